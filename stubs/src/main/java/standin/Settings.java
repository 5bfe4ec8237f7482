/*
 * The stand-ins' one settings file (Java properties): the servers, the directory objects and the
 * signed-in identity. It is standin.properties on the class path (kept in stubs/), or the file
 * that the system property standin.settings names.
 */
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class Settings
{
    private static Properties props;

    private Settings()
    {
    }

    public static synchronized Properties get()
    {
        if (props == null)
        {
            Properties p = new Properties();
            String file = System.getProperty("standin.settings");
            try (InputStream in = file != null ? new FileInputStream(file)
                    : Settings.class.getResourceAsStream("/standin.properties"))
            {
                if (in == null)
                    throw new IllegalStateException("standin.properties is not on the class path");
                p.load(in);
            }
            catch (IOException e)
            {
                throw new IllegalStateException("cannot read the stand-in settings: " + e.getMessage(), e);
            }
            props = p;
        }
        return props;
    }

    public static String value(String key)
    {
        String v = get().getProperty(key);
        return v == null ? null : v.trim();
    }

    public static String value(String key, String def)
    {
        String v = value(key);
        return v == null ? def : v;
    }

    /** A comma-separated list; empty when the key is missing. */
    public static List<String> list(String key)
    {
        List<String> out = new ArrayList<>();
        String v = value(key);
        if (v != null)
            for (String s : v.split(","))
                if (s.trim().length() > 0)
                    out.add(s.trim());
        return out;
    }
}

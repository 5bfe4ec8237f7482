/*
 * In-process stand-in for the storage server that the storage client (com.novell.nss.pluginClient)
 * talks to: one per server the settings list (server.<NAME>.version/build/snapDate/os/volumes/
 * afpOnline). It answers two management files:
 *
 *   file 4 (module information), read:
 *     <NSSReply><Module><Name>NSS</Name><Version>4.12</Version><Build>..</Build>
 *       <SnapDate>..</SnapDate><OS>Linux</OS></Module><Result value="0"/></NSSReply>
 *     (an element the settings give no value for is left out)
 *
 *   file 1 (commands), written then read: the request <NSSRequest> holds request groups, each
 *   answered in order in <NSSReply> by an element of the same name carrying <Result value="N"/>
 *   as its last child (0 = done):
 *     <AFP><GetServerConfiguration/></AFP>
 *       -> <AFP><GetServerConfiguration>[<IsOnline enabled="yes"/>]<Result value="0"/>
 *          </GetServerConfiguration><Result value="0"/></AFP>   (IsOnline only while AFP is online)
 *     <AFP><SetServerConfiguration><IsOnline enabled="yes|no"/></SetServerConfiguration></AFP>
 *       -> <AFP><SetServerConfiguration><Result value="0"/></SetServerConfiguration><Result value="0"/></AFP>
 *     <Volume><ListVolumes type="nss"/></Volume>
 *       -> <Volume><ListVolumes><VolumeName>VOL1</VolumeName>...<Result value="0"/></ListVolumes>
 *          <Result value="0"/></Volume>
 *   An unknown request element is answered with result 30002 (not supported); a request that is
 *   not XML with a lone <Result value="30100"/>.
 * The element names are the library's XML tag names (com/novell/nss/nssGadgetLib/NSSGadgetXmlTags).
 * AFP's online state starts from the settings and lives as long as the JVM.
 */
package standin;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public final class StorageServer
{
    public static final int FILE_COMMAND = 1;
    public static final int FILE_MODULES = 4;

    private static final int OK = 0;
    private static final int ERR_NOT_SUPPORTED = 30002;
    private static final int ERR_BAD_XML = 30100;

    private static final ResourceBundle TAGS = ResourceBundle.getBundle("com.novell.nss.nssGadgetLib.NSSGadgetXmlTags");

    /** AFP online state by server name (upper case). */
    private static final Map<String, Boolean> afpOnline = new ConcurrentHashMap<>();

    private StorageServer()
    {
    }

    /** The reply of the named server, or null when the server or the file does not exist. */
    public static String handle(String serverName, int file, String request)
    {
        String name = null;
        for (String n : Settings.list("servers"))
            if (n.equalsIgnoreCase(serverName))
                name = n;
        if (name == null)
            return null;

        Element reply = new Element(tag("TAG_NSSREPLY"));
        if (file == FILE_MODULES)
        {
            reply.addContent(module(name));
            reply.addContent(result(OK));
        }
        else if (file == FILE_COMMAND)
        {
            command(name, request, reply);
        }
        else
        {
            return null;
        }
        return new XMLOutputter().outputString(reply);
    }

    private static Element module(String name)
    {
        Element module = new Element(tag("TAG_MODULE"));
        module.addContent(new Element(tag("TAG_NAME")).setText("NSS"));
        String[][] info = { { "TAG_VERSION", "version" }, { "TAG_BUILD", "build" },
                { "TAG_SNAPDATE", "snapDate" }, { "TAG_OS", "os" } };
        for (String[] item : info)
        {
            String value = Settings.value("server." + name + "." + item[1]);
            if (value != null && value.length() > 0)
                module.addContent(new Element(tag(item[0])).setText(value));
        }
        return module;
    }

    private static void command(String name, String request, Element reply)
    {
        Element root;
        try
        {
            SAXBuilder builder = new SAXBuilder();
            builder.setExpandEntities(false);
            root = builder.build(new StringReader(String.valueOf(request))).getRootElement();
        }
        catch (JDOMException | IOException e)
        {
            reply.addContent(result(ERR_BAD_XML));
            return;
        }
        if (!root.getName().equals(tag("TAG_NSSREQUEST")))
        {
            reply.addContent(result(ERR_NOT_SUPPORTED));
            return;
        }
        for (Object o : root.getChildren())
        {
            Element group = (Element) o;
            Element answer = new Element(group.getName());
            int code = OK;
            if (group.getName().equals(tag("TAG_AFP")))
            {
                for (Object c : group.getChildren())
                    answer.addContent(afp(name, (Element) c));
            }
            else if (group.getName().equals(tag("TAG_VOLUME")))
            {
                for (Object c : group.getChildren())
                    answer.addContent(volume(name, (Element) c));
            }
            else
            {
                code = ERR_NOT_SUPPORTED;
            }
            reply.addContent(answer.addContent(result(code)));
        }
    }

    private static Element afp(String name, Element req)
    {
        Element answer = new Element(req.getName());
        int code = OK;
        if (req.getName().equals(tag("TAG_GETSERVERCONFIGURATION")))
        {
            if (isAfpOnline(name))
                answer.addContent(new Element(tag("TAG_ISONLINE")).setAttribute(tag("ATR_ENABLED"), "yes"));
        }
        else if (req.getName().equals(tag("TAG_SETSERVERCONFIGURATION")))
        {
            Element online = req.getChild(tag("TAG_ISONLINE"));
            if (online != null)
                afpOnline.put(name.toUpperCase(), "yes".equalsIgnoreCase(online.getAttributeValue(tag("ATR_ENABLED"))));
        }
        else
        {
            code = ERR_NOT_SUPPORTED;
        }
        return answer.addContent(result(code));
    }

    private static Element volume(String name, Element req)
    {
        Element answer = new Element(req.getName());
        int code = OK;
        if (req.getName().equals(tag("TAG_LISTVOLUMES")))
        {
            for (String vol : Settings.list("server." + name + ".volumes"))
                answer.addContent(new Element(tag("TAG_VOLUMENAME")).setText(vol));
        }
        else
        {
            code = ERR_NOT_SUPPORTED;
        }
        return answer.addContent(result(code));
    }

    private static boolean isAfpOnline(String name)
    {
        return afpOnline.computeIfAbsent(name.toUpperCase(),
                k -> Boolean.parseBoolean(Settings.value("server." + name + ".afpOnline", "false")));
    }

    private static Element result(int code)
    {
        return new Element(tag("TAG_RESULT")).setAttribute(tag("TAG_VALUE"), String.valueOf(code));
    }

    private static String tag(String id)
    {
        return TAGS.getString(id);
    }
}

/*
 * In-memory stand-in for the directory (tree) the admin is signed in to, built from the settings:
 * directory.tree (the root's name), directory.objects (fully typed names) and directory.acl (ACL
 * entries present at start, `object|protected attribute|trustee|rights;...`). Names are found
 * typed or not, with or without a leading dot, in any case. Updates are kept in memory and logged.
 */
package standin;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.D;

public final class Directory
{
    public static final String ACL = "ACL";

    private static ObjectEntry root;
    /** typed name and attributes of each object, by entry */
    private static final Map<ObjectEntry, String> typed = new IdentityHashMap<>();
    private static final Map<ObjectEntry, List<ObjectAttribute>> attrs = new IdentityHashMap<>();

    private Directory()
    {
    }

    private static synchronized void load()
    {
        if (root != null)
            return;
        NDSNamespace ns = new NDSNamespace();
        for (String name : Settings.list("directory.objects"))
        {
            StringBuilder plain = new StringBuilder();
            for (String part : name.split("\\."))
                plain.append(plain.length() > 0 ? "." : "").append(part.substring(part.indexOf('=') + 1));
            ObjectEntry entry = new ObjectEntry(plain.toString(), ns);
            typed.put(entry, name);
            attrs.put(entry, new ArrayList<>());
        }
        for (String acl : Settings.value("directory.acl", "").split(";"))
        {
            String[] f = acl.split("\\|");
            if (f.length != 4)
                continue;
            ObjectEntry entry = lookup(f[0].trim());
            if (entry == null)
                throw new IllegalStateException("directory.acl names an unknown object: " + f[0]);
            ObjectAttribute a = attribute(attrs.get(entry));
            a.addComponent(new ValueList(f[1].trim(), f[2].trim(), Long.parseLong(f[3].trim())));
        }
        root = new ObjectEntry(Settings.value("directory.tree"), ns);
    }

    /** "AdminNamespace" / "NDSNamespace": the tree's root entry. */
    public static Object lookupService(String name)
    {
        load();
        return "AdminNamespace".equals(name) || "NDSNamespace".equals(name) ? root : null;
    }

    /** The object with that name, or null. */
    public static synchronized ObjectEntry find(String name)
    {
        load();
        return name == null ? null : lookup(name);
    }

    private static ObjectEntry lookup(String name)
    {
        String[] want = (name.startsWith(".") ? name.substring(1) : name).split("\\.");
        for (Map.Entry<ObjectEntry, String> e : typed.entrySet())
        {
            String[] have = e.getValue().split("\\.");
            boolean same = have.length == want.length;
            for (int i = 0; same && i < have.length; i++)
                same = want[i].indexOf('=') >= 0 ? want[i].trim().equalsIgnoreCase(have[i])
                        : want[i].trim().equalsIgnoreCase(have[i].substring(have[i].indexOf('=') + 1));
            if (same)
                return e.getKey();
        }
        return null;
    }

    /** CN=admin.O=Corp; null for the root or an entry the directory does not hold. */
    public static synchronized String typedName(ObjectEntry entry)
    {
        load();
        return typed.get(entry);
    }

    /** A copy of the object's attributes. */
    public static synchronized List<ObjectAttribute> attributes(ObjectEntry entry)
    {
        List<ObjectAttribute> copy = new ArrayList<>();
        for (ObjectAttribute a : attrs.get(entry))
            copy.add(copy(a));
        return copy;
    }

    /** Stores the object's attributes, logging each one that changed. */
    public static synchronized void store(ObjectEntry entry, List<ObjectAttribute> changed)
    {
        List<ObjectAttribute> kept = new ArrayList<>();
        for (ObjectAttribute a : changed)
        {
            kept.add(copy(a));
            String before = null;
            for (ObjectAttribute old : attrs.get(entry))
                if (old.getName().equalsIgnoreCase(a.getName()))
                    before = old.getComponents().toString();
            if (!a.getComponents().toString().equals(before))
                D.log("Directory: " + typed.get(entry) + " " + a.getName() + " " + before + " -> "
                        + a.getComponents());
        }
        attrs.put(entry, kept);
    }

    private static ObjectAttribute attribute(List<ObjectAttribute> list)
    {
        for (ObjectAttribute a : list)
            if (a.getName().equalsIgnoreCase(ACL))
                return a;
        ObjectAttribute a = new ObjectAttribute(ACL);
        list.add(a);
        return a;
    }

    private static ObjectAttribute copy(ObjectAttribute a)
    {
        ObjectAttribute c = new ObjectAttribute(a.getName());
        for (ValueList v : a.getComponents())
            c.addComponent(new ValueList(v.getValues().toArray()));
        return c;
    }
}

/*
 * Stand-in for the CIM client library's instance (javax.wbem.cim.CIMInstance, the pre-JSR-48 API):
 * the properties of one object of a CIM class, some of them its keys.
 */
package javax.wbem.cim;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class CIMInstance implements Serializable
{
    private final String className;
    private final List<String> keyNames;
    private final Vector<CIMProperty> properties = new Vector<>();

    public CIMInstance(String className, String... keyNames)
    {
        this.className = className;
        this.keyNames = Arrays.asList(keyNames);
    }

    public String getClassName()
    {
        return className;
    }

    /** The property by name (ignoring case), or null. */
    public CIMProperty getProperty(String name)
    {
        for (CIMProperty p : properties)
            if (p.getName().equalsIgnoreCase(name))
                return p;
        return null;
    }

    public Vector getProperties()
    {
        return new Vector<>(properties);
    }

    /** The key properties (the same objects getProperties holds). */
    public Vector getKeys()
    {
        Vector<CIMProperty> keys = new Vector<>();
        for (CIMProperty p : properties)
            if (keyNames.contains(p.getName()))
                keys.add(p);
        return keys;
    }

    /** Sets the named property's value, adding the property when the instance has none of that name. */
    public void setProperty(String name, CIMValue value)
    {
        CIMProperty p = getProperty(name);
        if (p != null)
            p.setValue(value);
        else
            properties.add(new CIMProperty(name, value));
    }
}

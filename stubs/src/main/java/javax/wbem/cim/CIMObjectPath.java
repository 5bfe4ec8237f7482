/*
 * Stand-in for the CIM client library's object path (javax.wbem.cim.CIMObjectPath, the pre-JSR-48
 * API): the class an operation addresses, with optional key values.
 */
package javax.wbem.cim;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class CIMObjectPath implements Serializable
{
    private String objectName;
    private final Map<String, CIMValue> keys = new LinkedHashMap<>();

    public CIMObjectPath(String className)
    {
        this.objectName = className;
    }

    public String getObjectName()
    {
        return objectName;
    }

    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }

    public void addKey(String name, CIMValue value)
    {
        keys.put(name, value);
    }
}

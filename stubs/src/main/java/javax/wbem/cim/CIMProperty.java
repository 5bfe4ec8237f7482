/*
 * Stand-in for the CIM client library's property (javax.wbem.cim.CIMProperty, the pre-JSR-48 API):
 * a named value of an instance.
 */
package javax.wbem.cim;

import java.io.Serializable;

public class CIMProperty implements Serializable
{
    private final String name;
    private CIMValue value;

    public CIMProperty(String name, CIMValue value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public CIMValue getValue()
    {
        return value;
    }

    public void setValue(CIMValue value)
    {
        this.value = value;
    }
}

/*
 * Stand-in for the CIM client library's method argument (javax.wbem.cim.CIMArgument, the pre-JSR-48
 * API): a named value passed to an extrinsic method.
 */
package javax.wbem.cim;

import java.io.Serializable;

public class CIMArgument implements Serializable
{
    private final String name;
    private final CIMValue value;

    public CIMArgument(String name, CIMValue value)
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
}

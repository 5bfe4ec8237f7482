/*
 * Stand-in for the CIM client library's data type (javax.wbem.cim.CIMDataType, the pre-JSR-48 API):
 * a type code whose text form is the CIM type name (string, boolean, uint32, real32).
 */
package javax.wbem.cim;

import java.io.Serializable;

public class CIMDataType implements Serializable
{
    public static final int UINT32 = 4;
    public static final int STRING = 8;
    public static final int BOOLEAN = 9;
    public static final int REAL32 = 10;
    public static final int NULL = -1;

    private final int type;

    public CIMDataType(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }

    public String toString()
    {
        switch (type)
        {
        case UINT32:
            return "uint32";
        case STRING:
            return "string";
        case BOOLEAN:
            return "boolean";
        case REAL32:
            return "real32";
        default:
            return "null";
        }
    }
}

/*
 * Stand-in for the CIM client library's value (javax.wbem.cim.CIMValue, the pre-JSR-48 API): a value
 * with its CIM type. Its text form quotes a string value ("abc"); other values print plainly.
 */
package javax.wbem.cim;

import java.io.Serializable;

public class CIMValue implements Serializable
{
    private final Object value;
    private final CIMDataType type;

    /** The type follows the value: String, Boolean, UnsignedInt32 or Float. */
    public CIMValue(Object value)
    {
        this(value, new CIMDataType(value instanceof String ? CIMDataType.STRING
                : value instanceof Boolean ? CIMDataType.BOOLEAN
                : value instanceof UnsignedInt32 ? CIMDataType.UINT32
                : value instanceof Float ? CIMDataType.REAL32 : CIMDataType.NULL));
    }

    public CIMValue(Object value, CIMDataType type)
    {
        this.value = value;
        this.type = type;
    }

    public Object getValue()
    {
        return value;
    }

    public CIMDataType getType()
    {
        return type;
    }

    public String toString()
    {
        if (value != null && type.getType() == CIMDataType.STRING)
            return "\"" + value + "\"";
        return String.valueOf(value);
    }
}

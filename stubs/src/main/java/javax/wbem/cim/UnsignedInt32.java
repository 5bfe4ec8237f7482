/*
 * Stand-in for the CIM client library's uint32 value (javax.wbem.cim.UnsignedInt32, the pre-JSR-48
 * API): a number from 0 to 4294967295.
 */
package javax.wbem.cim;

public class UnsignedInt32 extends Number
{
    private final long value;

    public UnsignedInt32(long value)
    {
        if (value < 0 || value > 0xFFFFFFFFL)
            throw new NumberFormatException("not a uint32: " + value);
        this.value = value;
    }

    public int intValue()
    {
        return (int) value;
    }

    public long longValue()
    {
        return value;
    }

    public float floatValue()
    {
        return value;
    }

    public double doubleValue()
    {
        return value;
    }

    public String toString()
    {
        return Long.toString(value);
    }
}

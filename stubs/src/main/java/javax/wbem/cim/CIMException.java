/*
 * Stand-in for the CIM client library's exception (javax.wbem.cim.CIMException, the pre-JSR-48 API):
 * a failure with its CIM error identifier (e.g. CIM_ERR_FAILED, NO_SUCH_PRINCIPAL).
 */
package javax.wbem.cim;

public class CIMException extends Exception
{
    private final String id;

    public CIMException(String id)
    {
        this(id, id);
    }

    public CIMException(String id, String message)
    {
        super(message);
        this.id = id;
    }

    public String getID()
    {
        return id;
    }
}

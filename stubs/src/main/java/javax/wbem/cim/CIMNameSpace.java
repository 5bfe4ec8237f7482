/*
 * Stand-in for the CIM client library's name space (javax.wbem.cim.CIMNameSpace, the pre-JSR-48
 * API): the URL of a CIM object manager, https://<host>:5989.
 */
package javax.wbem.cim;

import java.io.Serializable;
import java.net.URI;

public class CIMNameSpace implements Serializable
{
    private final String url;

    public CIMNameSpace(String url)
    {
        this.url = url;
    }

    /** The host part of the URL, or null when the URL has none. */
    public String getHost()
    {
        try
        {
            return new URI(url).getHost();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public String toString()
    {
        return url;
    }
}

/*
 * Stand-in for the CIM client library's user principal (javax.wbem.client.UserPrincipal, the
 * pre-JSR-48 API): the name a CIM client signs in with.
 */
package javax.wbem.client;

import java.io.Serializable;

public class UserPrincipal implements Serializable
{
    private final String name;

    public UserPrincipal(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}

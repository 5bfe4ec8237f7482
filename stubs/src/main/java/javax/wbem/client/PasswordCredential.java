/*
 * Stand-in for the CIM client library's password credential (javax.wbem.client.PasswordCredential,
 * the pre-JSR-48 API): the password a CIM client signs in with.
 */
package javax.wbem.client;

import java.io.Serializable;

public class PasswordCredential implements Serializable
{
    private final String password;

    public PasswordCredential(String password)
    {
        this.password = password;
    }

    public String getUserPassword()
    {
        return password;
    }
}

/*
 * Stand-in for the CIM client library's client (javax.wbem.client.CIMClient, the pre-JSR-48 API):
 * a signed-in connection to the CIM object manager of the host in its name space. The object
 * manager is the in-process stand-in standin.CimObjectManager; nothing goes over the network.
 */
package javax.wbem.client;

import java.util.Enumeration;

import javax.wbem.cim.CIMArgument;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMValue;

import standin.CimObjectManager;

public class CIMClient
{
    private final CimObjectManager cimom;

    /** Connects and signs in; fails with CIMException when the host has no object manager or the sign-in is refused. */
    public CIMClient(CIMNameSpace nameSpace, UserPrincipal principal, PasswordCredential credential)
            throws CIMException
    {
        cimom = CimObjectManager.connect(nameSpace.getHost(), principal == null ? null : principal.getName(),
                credential == null ? null : credential.getUserPassword());
    }

    public Enumeration enumerateInstances(CIMObjectPath path) throws CIMException
    {
        return cimom.enumerateInstances(path.getObjectName());
    }

    /** Deep, local-only, qualifier, class-origin and property-list choices change nothing here. */
    public Enumeration enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly,
            boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) throws CIMException
    {
        return cimom.enumerateInstances(path.getObjectName());
    }

    /** The methods in use have no output arguments, so outArgs is left as it is. */
    public CIMValue invokeMethod(CIMObjectPath path, String methodName, CIMArgument[] inArgs, CIMArgument[] outArgs)
            throws CIMException
    {
        if (path == null)
            throw new CIMException("CIM_ERR_INVALID_PARAMETER", "no object path");
        return cimom.invokeMethod(path.getObjectName(), methodName, inArgs);
    }

    public void setInstance(CIMObjectPath path, CIMInstance instance) throws CIMException
    {
        cimom.setInstance(path.getObjectName(), instance);
    }
}

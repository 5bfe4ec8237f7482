/*
 * Stand-in for the host web framework's authentication broker: signed in as the identity named in
 * the stand-ins' settings, handing out the directory stand-in's objects.
 */
package com.novell.emframe.dev;

import java.io.Serializable;

import standin.Directory;
import standin.Settings;

public class AuthenticationBroker implements Serializable
{
    /** {user, password} of the signed-in identity. */
    public String[] getIdentity()
    {
        return new String[] { Settings.value("identity.user"), Settings.value("identity.password") };
    }

    /** "AdminNamespace": the directory's root ObjectEntry. */
    public Object getProtocolObject(String name)
    {
        return Directory.lookupService(name);
    }

    /** "NDSNamespace": the directory's root ObjectEntry. */
    public Object getAPIObject(String name)
    {
        return Directory.lookupService(name);
    }
}

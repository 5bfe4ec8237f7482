/*
 * Stand-in for the storage server client's entry point: the address of a named server, from the
 * stand-ins' settings (server.<NAME>.address).
 */
package com.novell.nss.pluginClient;

import com.novell.emframe.dev.AuthenticationBroker;

import standin.Settings;

public class NSSClient
{
    /** The server could not be found. */
    private static final int ERR_SERVER_NOT_FOUND = 30501;

    public static String getServerIPAddress(AuthenticationBroker broker, String serverName)
        throws NSSClientException
    {
        if (serverName != null)
        {
            for (String name : Settings.list("servers"))
            {
                String address = Settings.value("server." + name + ".address");
                if (name.equalsIgnoreCase(serverName.trim()) && address != null)
                    return address;
            }
        }
        throw new NSSClientException(ERR_SERVER_NOT_FOUND);
    }
}

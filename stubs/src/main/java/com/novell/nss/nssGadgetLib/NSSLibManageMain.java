/*
 * Stand-in for the storage gadget library's server manager: opens a storage server by name (the
 * servers the stand-ins' settings list) and keeps the one opened last.
 */
package com.novell.nss.nssGadgetLib;

import com.novell.nss.pluginClient.NSSClientException;
import com.novell.nss.pluginClient.NSSServer;

import standin.Settings;

public class NSSLibManageMain
{
    /** No server name was given. */
    private static final int ERR_NO_SERVER_NAME = 30521;
    /** The server could not be found. */
    private static final int ERR_SERVER_NOT_FOUND = 30501;

    private NSSServer server;

    /** Opens the named server (case ignored) and makes it the current one. */
    public NSSServer openServer(String serverName) throws NSSClientException
    {
        if (serverName == null || serverName.trim().length() == 0)
            throw new NSSClientException(ERR_NO_SERVER_NAME);
        for (String name : Settings.list("servers"))
        {
            if (name.equalsIgnoreCase(serverName.trim()))
            {
                server = new NSSServer(name, Settings.value("server." + name + ".address"));
                return server;
            }
        }
        throw new NSSClientException(ERR_SERVER_NOT_FOUND);
    }

    public NSSServer getServer()
    {
        return server;
    }

    /** The current server when it has that name, else the named server opened anew. */
    public NSSServer getServer(String serverName) throws NSSClientException
    {
        if (server != null && server.getName().equalsIgnoreCase(serverName))
            return server;
        return openServer(serverName);
    }

    public void cleanup()
    {
        server = null;
    }
}

/*
 * Stand-in for the storage server client's server handle: a server's name and address, and the
 * exchange of its management files with the in-process stand-in storage server
 * (standin.StorageServer).
 */
package com.novell.nss.pluginClient;

import standin.StorageServer;

public class NSSServer
{
    /** The server did not answer. */
    private static final int ERR_NO_REPLY = 30506;

    private final String name;
    private final String address;
    private String snapDate;

    public NSSServer(String name, String address)
    {
        this.name = name;
        this.address = address;
    }

    public String getName()
    {
        return name;
    }

    public void setSnapDate(String snapDate)
    {
        this.snapDate = snapDate;
    }

    /** The reply to reading a management file. */
    public String read(int file) throws NSSClientException
    {
        return writeThenRead(file, null);
    }

    /** The reply to writing a request to a management file; 30506 when the server does not answer. */
    public String writeThenRead(int file, String request) throws NSSClientException
    {
        String reply = address == null ? null : StorageServer.handle(name, file, request);
        if (reply == null)
            throw new NSSClientException(ERR_NO_REPLY);
        return reply;
    }
}

/*
 * Stand-in for the storage server client's exception: a client-side failure carrying a client
 * error code (30500-30699). The second constructor takes a second number along with the code; only
 * the code is kept.
 */
package com.novell.nss.pluginClient;

public class NSSClientException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public NSSClientException(int errorCode)
    {
        this(errorCode, 0);
    }

    public NSSClientException(int errorCode, int kind)
    {
        super("storage client error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}

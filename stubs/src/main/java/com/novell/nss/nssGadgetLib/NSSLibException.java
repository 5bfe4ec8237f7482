/*
 * Stand-in for the storage gadget library's exception: a failure carrying a numeric error code.
 */
package com.novell.nss.nssGadgetLib;

public class NSSLibException extends Exception
{
    private static final long serialVersionUID = 1L;

    protected int errorCode;

    public NSSLibException(int errorCode)
    {
        super("storage library error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}

/*
 * Stand-in for the directory API's exception: raised by the directory stand-in for a name or
 * attribute it does not hold.
 */
package com.novell.admin.common.exceptions;

public class SPIException extends Exception
{
    private static final long serialVersionUID = 1L;

    public SPIException(String message)
    {
        super(message);
    }
}

/*
 * Stand-in for the host web framework's debug log: writes to standard error when the system
 * property afp.debug is true.
 */
package com.novell.emframe.dev;

public class D
{
    public static void log(String text)
    {
        if (Boolean.getBoolean("afp.debug"))
            System.err.println("[D] " + text);
    }
}

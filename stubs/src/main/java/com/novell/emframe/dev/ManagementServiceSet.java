/*
 * Stand-in for the host web framework's per-user attribute store, kept in the HTTP session.
 */
package com.novell.emframe.dev;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;

public class ManagementServiceSet implements Serializable
{
    private static final String KEY = ManagementServiceSet.class.getName();

    private final ConcurrentHashMap<String, Object> attributes = new ConcurrentHashMap<>();

    public static synchronized ManagementServiceSet getManagementServiceSet(HttpSession session)
    {
        ManagementServiceSet set = (ManagementServiceSet) session.getAttribute(KEY);
        if (set == null)
        {
            set = new ManagementServiceSet();
            session.setAttribute(KEY, set);
        }
        return set;
    }

    public Object getAttribute(String name)
    {
        return attributes.get(name);
    }

    /** A null value removes the attribute. */
    public void setAttribute(String name, Object value)
    {
        if (value == null)
            attributes.remove(name);
        else
            attributes.put(name, value);
    }

    public void removeAttribute(String name)
    {
        attributes.remove(name);
    }
}

/*
 * Stand-in for the storage gadget library's breadcrumb: one entry of a task's trail, its display
 * name, its link ("&nextState=<state>" plus any extra parameters) and the task ID it belongs to.
 */
package com.novell.nss.nssGadgetLib;

import java.io.Serializable;

public class Breadcrumb implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String displayName;
    private final String link;
    private final String instanceID;

    public Breadcrumb(String displayName, String link, String instanceID)
    {
        this.displayName = displayName;
        this.link = link;
        this.instanceID = instanceID;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getLink()
    {
        return link;
    }

    public String getInstanceID()
    {
        return instanceID;
    }
}

/*
 * Stand-in for the directory console's object entry: one object of the directory stand-in
 * (standin.Directory). The root entry's name is the tree's name; any other entry's name is its
 * full dotted name without types (admin.Corp).
 */
package com.novell.application.console.snapin;

import java.io.Serializable;

import com.novell.admin.ns.AdminNamespace;

public class ObjectEntry implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String name;
    private final AdminNamespace namespace;

    public ObjectEntry(String name, AdminNamespace namespace)
    {
        this.name = name;
        this.namespace = namespace;
    }

    public String getName()
    {
        return name;
    }

    public AdminNamespace getAdminNamespace()
    {
        return namespace;
    }

    public AdminNamespace getNamespace()
    {
        return namespace;
    }
}

/*
 * Stand-in for the directory API's attribute definition (schema): the attribute's name.
 */
package com.novell.admin.ns.nds;

import java.io.Serializable;

public class NDSAttributeDefinition implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String name;

    public NDSAttributeDefinition(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}

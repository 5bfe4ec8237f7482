/*
 * Stand-in for the directory API's object attribute: a named attribute with its components.
 */
package com.novell.admin.ns;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObjectAttribute implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String name;
    private final List<ValueList> components = new ArrayList<>();

    public ObjectAttribute(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void addComponent(ValueList value)
    {
        components.add(value);
    }

    public List<ValueList> getComponents()
    {
        return components;
    }
}

/*
 * Stand-in for the directory API's object details: a copy of one object's attributes, written
 * back with NDSNamespace.update.
 */
package com.novell.admin.ns;

import java.io.Serializable;
import java.util.List;

import com.novell.application.console.snapin.ObjectEntry;

public class NSObject implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ObjectEntry entry;
    private final List<ObjectAttribute> attributes;

    public NSObject(ObjectEntry entry, List<ObjectAttribute> attributes)
    {
        this.entry = entry;
        this.attributes = attributes;
    }

    public ObjectEntry getObjectEntry()
    {
        return entry;
    }

    /** The attribute of that name (any case), or null. */
    public ObjectAttribute getAttribute(String name)
    {
        for (ObjectAttribute a : attributes)
            if (a.getName().equalsIgnoreCase(name))
                return a;
        return null;
    }

    public void addAttribute(ObjectAttribute attribute)
    {
        attributes.add(attribute);
    }

    public List<ObjectAttribute> getAttributes()
    {
        return attributes;
    }
}

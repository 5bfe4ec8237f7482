/*
 * Stand-in for the directory API's namespace: finds objects of the directory stand-in
 * (standin.Directory) by name.
 */
package com.novell.admin.ns;

import java.io.Serializable;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.application.console.snapin.ObjectEntry;

import standin.Directory;

public class AdminNamespace implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The object with the given name (typed or not, with or without a leading dot, any case),
     * tried as a full name and then below the given context.
     */
    public ObjectEntry getObjectEntry(ObjectEntry context, String name) throws SPIException
    {
        ObjectEntry entry = Directory.find(name);
        if (entry == null && context != null && Directory.typedName(context) != null)
            entry = Directory.find(name + "." + Directory.typedName(context));
        if (entry == null)
            throw new SPIException("no such object: " + name);
        return entry;
    }
}

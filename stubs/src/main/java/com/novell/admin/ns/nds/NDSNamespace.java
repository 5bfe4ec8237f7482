/*
 * Stand-in for the directory API's NDS namespace: lookup, details, schema and update of the
 * objects of the directory stand-in (standin.Directory).
 */
package com.novell.admin.ns.nds;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.ObjectEntry;

import standin.Directory;

public class NDSNamespace extends AdminNamespace
{
    private static final long serialVersionUID = 1L;

    public ObjectEntry getObjectEntry(String name) throws SPIException
    {
        return getObjectEntry(null, name);
    }

    /** CN=admin.O=Corp */
    public String getFullyTypedName(ObjectEntry entry) throws SPIException
    {
        return Directory.typedName(held(entry));
    }

    public NSObject getDetails(ObjectEntry entry) throws SPIException
    {
        return new NSObject(entry, Directory.attributes(held(entry)));
    }

    public NDSAttributeDefinition getAttributeDefinition(ObjectEntry entry, String attribute)
            throws SPIException
    {
        held(entry);
        if (!Directory.ACL.equalsIgnoreCase(attribute))
            throw new SPIException("no such attribute: " + attribute);
        return new NDSAttributeDefinition(Directory.ACL);
    }

    public void update(NSObject object) throws SPIException
    {
        Directory.store(held(object.getObjectEntry()), object.getAttributes());
    }

    private static ObjectEntry held(ObjectEntry entry) throws SPIException
    {
        if (entry == null || Directory.typedName(entry) == null)
            throw new SPIException("no such object: " + (entry == null ? null : entry.getName()));
        return entry;
    }
}

/*
 * Stand-in for the directory API's ACL helper: one ACL entry as a value list.
 */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.ValueList;

public class ObjectACLFacade
{
    /** An ACL entry: the protected attribute, the trustee and its rights. */
    public static ValueList createValueList(String protectedAttribute, String trustee, long rights)
    {
        return new ValueList(protectedAttribute, trustee, rights);
    }
}

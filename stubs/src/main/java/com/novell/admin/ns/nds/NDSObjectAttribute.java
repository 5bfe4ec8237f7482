/*
 * Stand-in for the directory API's attribute built from a schema definition.
 */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.ObjectAttribute;

public class NDSObjectAttribute extends ObjectAttribute
{
    private static final long serialVersionUID = 1L;

    public NDSObjectAttribute(NDSAttributeDefinition definition)
    {
        super(definition.getName());
    }
}

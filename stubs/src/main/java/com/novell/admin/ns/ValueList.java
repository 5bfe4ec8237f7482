/*
 * Stand-in for the directory API's value list: the values of one component of an attribute (for
 * an ACL entry: protected attribute, trustee, rights).
 */
package com.novell.admin.ns;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ValueList implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<Object> values = new ArrayList<>();

    public ValueList(Object... values)
    {
        for (Object v : values)
            this.values.add(v);
    }

    public List<Object> getValues()
    {
        return values;
    }

    public String toString()
    {
        return values.toString();
    }
}

/*
 * Holds one AFP volume's name and alias, set either by index through setStringValue or directly;
 * the alias setter normalizes incoming text before storing it.
 */
package com.novell.afp.managelib;

import org.owasp.encoder.Encode;

public class AFPVol
{
    private String name = null;
    private String aliasName = null;

    /**
     * Positions match setStringValue: index 0 goes to setName, index 1 goes to setAliasName, and
     * any other index is ignored.
     */
    public static String[] stringPropertyNames = {
        "Name",
        "Value"
    };
    public void setStringValue (int whichString, String value)
    {
        switch (whichString)
        {
        default:
            break;
        case 0:
            setName(value);
            break;
        case 1:
            setAliasName(value);
            break;
        }
    }

    public String getName()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getAliasName()
    {
        return aliasName;
    }

    public void setAliasName (String aliasName)
    {
        // If the alias contains any double quote, its first and last characters are dropped; for
        // example, "Docs" with surrounding quotes becomes Docs. Tabs are then removed and the
        // result is Java-escaped.
        if (aliasName != null && aliasName.indexOf('\"') != -1)
        {
            aliasName = aliasName.substring(1, aliasName.length() -1);
        }
        if (aliasName != null)
        {
            aliasName = aliasName.replaceAll("\t", "");
            aliasName = Encode.forJava(aliasName);
        }
        this.aliasName = aliasName;
    }
}

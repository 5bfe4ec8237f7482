/*
 * Stand-in for the host web framework's data-table cell: a value (what a selection posts) and
 * the text shown.
 */
package com.novell.emframe.dev.dataTable;

import java.io.Serializable;

public abstract class TableCell implements Serializable
{
    public abstract String getValue();

    public abstract String getDisplay();
}

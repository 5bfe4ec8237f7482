/*
 * Stand-in for the host web framework's plain-text data-table cell.
 */
package com.novell.emframe.dev.dataTable;

public class TextTableCell extends TableCell
{
    private final String value;
    private final String display;

    public TextTableCell(String value, String display)
    {
        this.value = value;
        this.display = display;
    }

    public String getValue()
    {
        return value;
    }

    public String getDisplay()
    {
        return display;
    }
}

/*
 * Stand-in for the host web framework's XML writing helpers. Text is escaped; CDATA sections are
 * split where the text itself holds "]]>".
 */
package com.novell.emframe.dev;

public class XmlUtils
{
    public static void writeStartTag(String tag, StringBuffer buf)
    {
        buf.append('<').append(tag).append('>');
    }

    public static void writeEndTag(String tag, StringBuffer buf)
    {
        buf.append("</").append(tag).append('>');
    }

    public static void writeTag(String tag, String value, StringBuffer buf)
    {
        writeStartTag(tag, buf);
        buf.append(escape(value));
        writeEndTag(tag, buf);
    }

    public static void writeCDataTag(String tag, String value, StringBuffer buf)
    {
        writeStartTag(tag, buf);
        buf.append("<![CDATA[").append(String.valueOf(value).replace("]]>", "]]]]><![CDATA[>")).append("]]>");
        writeEndTag(tag, buf);
    }

    private static String escape(String value)
    {
        if (value == null)
            return "";
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

/*
 * Stand-in for the host web framework's utilities: a message for the host to show, and the
 * unpacking of a packed selection list.
 */
package com.novell.emframe.dev;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class eMFrameUtils
{
    /** Request attribute under which the host stand-in finds {type, title, text}. */
    public static final String MESSAGE_ATTRIBUTE = "eMFrame.message";

    public static void setMessage(String type, String title, String text, TaskContext context)
    {
        context.getRequest().setAttribute(MESSAGE_ATTRIBUTE, new String[] { type, title, text });
    }

    /**
     * A packed list is its items, each URL-encoded (UTF-8), joined by ';' — what a page builds
     * with encodeURIComponent and join(';'). Empty items are dropped.
     */
    public static String[] unpack(String packed, TaskContext context)
    {
        List<String> items = new ArrayList<>();
        for (String item : packed.split(";"))
        {
            if (item.length() > 0)
                items.add(URLDecoder.decode(item, StandardCharsets.UTF_8));
        }
        return items.toArray(new String[0]);
    }
}

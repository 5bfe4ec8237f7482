/*
 * Stand-in for the storage gadget library's main class: its constants, its string, client-message
 * and XML-tag resource bundles, the XML request/reply logging and the breadcrumb trail kept in the
 * library session.
 */
package com.novell.nss.nssGadgetLib;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.novell.emframe.dev.D;
import com.novell.emframe.dev.TaskContext;

public class NSSLib
{
    public static final String ON_ACTION = "on";
    public static final String ATTR_YES = "yes";
    public static final String ATTR_NO = "no";

    /** The library's own strings (titles, button labels). */
    static final String STRINGS = "com.novell.nss.nssGadgetLib.NSSLibStrings";
    /** The storage client's messages, "nssClientError.<code>". */
    static final String CLIENT_STRINGS = "com.novell.nss.pluginClient.NSSClientStrings";
    /** The library's XML tag names (the storage server's request and reply elements). */
    static final String XML_TAGS = "com.novell.nss.nssGadgetLib.NSSGadgetXmlTags";

    protected NSSLibSession nssLibSession;

    public NSSLib(NSSLibSession nssLibSession)
    {
        this.nssLibSession = nssLibSession;
    }

    /** A string of the bundle, or null when the bundle or the key is missing. */
    public static String getString(ResourceBundle res, String key)
    {
        if (res == null || key == null)
            return null;
        try
        {
            return res.getString(key);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }

    /** The library's strings in the locale of the session's task context. */
    public static ResourceBundle getNSSLibResouceBundle(NSSLibSession nssLibSession)
    {
        return ResourceBundle.getBundle(STRINGS, locale(nssLibSession));
    }

    /** A client message, or null when the key is missing. */
    public static String getClientString(NSSLibSession nssLibSession, String key)
    {
        return getString(ResourceBundle.getBundle(CLIENT_STRINGS, locale(nssLibSession)), key);
    }

    /** A client message with the error code filled in for {0}. */
    public static String getClientString(NSSLibSession nssLibSession, String key, int errorCode)
    {
        String text = getClientString(nssLibSession, key);
        return text == null ? null : MessageFormat.format(text, String.valueOf(errorCode));
    }

    public static ResourceBundle setUpGadgetResourceBundle(String path)
    {
        return ResourceBundle.getBundle(path);
    }

    /** A tag name of the library's own XML tags. */
    public static String getXMLTag(String tagId)
    {
        return getXMLTag(tagId, ResourceBundle.getBundle(XML_TAGS));
    }

    public static String getXMLTag(String tagId, ResourceBundle xmlTagRes)
    {
        return getString(xmlTagRes, tagId);
    }

    public static void printXMLRequestString(String where, String request)
    {
        D.log(where + " request: " + request);
    }

    public static void printXMLReplyString(String where, NSSXMLElement reply)
    {
        D.log(where + " reply: " + reply);
    }

    public static String getFromGadget(NSSLibSession nssLibSession)
    {
        return nssLibSession.getFromGadget();
    }

    /** Pushes a crumb whose link is "&nextState=" + nextState, followed by extra when given. */
    @SuppressWarnings("unchecked")
    public static void addBreadcrumb(NSSLibSession nssLibSession, String displayName, String nextState,
                                     String extra, String taskId)
    {
        String link = "&nextState=" + nextState + (extra != null ? extra : "");
        nssLibSession.getBreadCrumbList().add(new Breadcrumb(displayName, link, taskId));
    }

    /** Pops the last crumb pushed, if any. */
    public static void removeBreadcrumb(NSSLibSession nssLibSession)
    {
        ArrayList list = nssLibSession.getBreadCrumbList();
        if (!list.isEmpty())
            list.remove(list.size() - 1);
    }

    /** Makes the pushed crumbs the trail the pages show. */
    public static void createBreadcrumbs(NSSLibSession nssLibSession)
    {
        nssLibSession.setBreadcrumbs(nssLibSession.getBreadCrumbList());
    }

    static Locale locale(NSSLibSession nssLibSession)
    {
        TaskContext context = nssLibSession == null ? null : nssLibSession.getTaskContext();
        Locale loc = context == null ? null : context.getLocale();
        return loc == null ? Locale.getDefault() : loc;
    }
}

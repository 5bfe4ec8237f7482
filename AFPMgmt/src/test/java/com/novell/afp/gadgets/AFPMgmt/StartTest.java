/*
 * Checks how the task starts and ends through Browser. Opening it yields frame sources for
 * navigation and content and a server selection page in the browser's language. Cancel is reached
 * from the link in the stored navigation frame. An error page offers a link back that reloads the
 * task's frameset.
 */
package com.novell.afp.gadgets.AFPMgmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

/** Opening the task, and the host's ways out: cancel and the error message page. */
class StartTest
{
    @Test
    void openingTheTaskShowsFramesetAndServerSelectionInTheBrowsersLanguage() throws Exception
    {
        // Each language gets a new Browser, so only its Accept-Language header decides which
        // strings appear.
        for (String lang : new String[] { "de", "fr" })
        {
            Browser b = new Browser(lang);
            // An empty query sends only taskId, which returns the frameset.
            String frameset = b.get("");
            assertTrue(Browser.frame(frameset, "navigation").endsWith("nextState=navButtonState"), frameset);
            assertTrue(Browser.frame(frameset, "content").endsWith("nextState=AFPMainPageContent"), frameset);

            // open() fetches the frameset again, stores the navigation frame in b.navigation and
            // returns the content frame.
            String page = b.open();
            String info = ResourceBundle.getBundle("com.novell.afp.managelib.AFPStrings", Locale.forLanguageTag(lang))
                    .getString("AFPMgmtPageInfo");
            assertTrue(page.contains(info), page);
            assertTrue(page.contains("name=\"server\"") && page.contains("value=\"AFPSelectServer\"")
                    && page.contains("name=\"connect\" value=\"true\""), page);
            // the trail holds the task's root crumb alone, which the tag prints as nothing
            assertTrue(!page.contains("breadcrumb"), page);
        }
    }

    @Test
    void cancelEndsTheTask() throws Exception
    {
        Browser b = new Browser("en");
        b.open();
        // The regex accepts only an href ending in nextState=CancelAFPMainPage, taken from the
        // navigation frame that open() stored.
        String cancel = Browser.find(b.navigation, "href=\"([^\"]*nextState=CancelAFPMainPage)\"");
        assertNotNull(cancel, b.navigation);
        assertTrue(b.get(cancel).contains("The task has ended."));
    }

    @Test
    void anErrorShowsTheHostsMessageWithAWorkingLinkBack() throws Exception
    {
        Browser b = new Browser("en");
        b.open();
        // An empty server name is enough to reach the host's error page.
        String page = b.post("nextState", "AFPSelectServer", "connect", "true", "server", "");
        assertTrue(page.contains("class=\"message error\""), page);
        String back = Browser.find(page, "<a href=\"([^\"]*)\"");
        // The link is HTML-escaped with &amp;, and Browser.get unescapes it before sending.
        assertEquals("frameservice?taskId=afp.EnableDisableAFP&amp;nextState=AFPMainPage", back);
        // Following the link yields a frameset again, so the task can go on after the error.
        assertNotNull(Browser.frame(b.get(back), "content"));
    }
}

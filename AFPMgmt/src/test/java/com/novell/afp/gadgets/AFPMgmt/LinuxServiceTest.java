/*
 * Runs the Linux service pages through Browser sessions and checks them by markup fragments and
 * English AFPStrings texts. The connect, status and breadcrumb helpers are package-visible and are
 * also imported by ContextTest and VolumeTest. Several tests change server state, such as stopping
 * the service or saving configuration. Each test therefore uses a server no other test in this
 * class touches.
 */
package com.novell.afp.gadgets.AFPMgmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;
import org.owasp.encoder.Encode;

/**
 * The Linux service jobs through AFPMainMgmt: start and stop, reload, statistics and log, the
 * configuration tab, and the Linux page in other languages. Each test has its own
 * Linux server of standin-test.properties.
 */
class LinuxServiceTest
{
    /**
     * English bundle, matching the "en" browsers. The language test loads its own bundles.
     */
    private static final ResourceBundle AFP = ResourceBundle.getBundle("com.novell.afp.managelib.AFPStrings", Locale.ENGLISH);

    /** Opens the task in a new session and connects to the server. */
    static String connect(Browser b, String server) throws Exception
    {
        // Opening first loads the frameset, navigation and content frames in the new session
        // before the server choice is posted. The returned page is the one after connecting.
        b.open();
        return b.post("nextState", "AFPSelectServer", "connect", "true", "server", server);
    }

    static String status(String page)
    {
        // Text of the afpStatus span, or null when the page has none.
        return Browser.find(page, "<span id=\"afpStatus\">([^<]*)</span>");
    }

    static String breadcrumb(String page)
    {
        // (?s) lets the lazy group span lines and stop at the first closing div.
        String trail = Browser.find(page, "(?s)<div class=\"breadcrumb\">(.*?)</div>");
        // Tags, &nbsp; and &gt; become spaces, whitespace runs collapse and the ends are trimmed.
        // For example, "<a>AFP</a>&nbsp;&gt;&nbsp;<b>ServerStatistics</b>" gives "AFP
        // ServerStatistics". With no breadcrumb div the result is "".
        return trail == null ? "" : trail.replaceAll("(?s)<[^>]*>|&nbsp;|&gt;", " ").replaceAll("\\s+", " ").trim();
    }

    @Test
    void startAndStopFollowTheStatusAndRefuseTheStateItIsIn() throws Exception
    {
        Browser b = new Browser("en");
        assertEquals(AFP.getString("afpRunningStatus"), status(connect(b, "LNX2")));

        // LNX2 starts out running, so a start request is refused with nssError.30023.
        String page = b.post("nextState", "AFPStartStopServer", "AFPEnabled", "on");
        assertTrue(page.contains("class=\"message error\"") && page.contains(AFP.getString("nssError.30023")), page);

        // A stop succeeds and returns to the tab named by AFPViewName, here the volume tab.
        page = b.post("nextState", "AFPStartStopServer", "AFPEnabled", "off", "AFPViewName", "AFPVolTab");
        assertEquals(AFP.getString("afpStoppedStatus"), status(page));
        assertTrue(page.contains("<div id=\"AFPVolTab\" class=\"tab active\">"), page);
        // With AFPEnabled left out, as an unticked box would send it, the request is a stop. The
        // service is already stopped, so the answer is nssError.30024.
        page = b.post("nextState", "AFPStartStopServer");
        assertTrue(page.contains(AFP.getString("nssError.30024")), page);

        // Starting again brings the status back to running, leaving LNX2 as it was found.
        assertEquals(AFP.getString("afpRunningStatus"), status(b.post("nextState", "AFPStartStopServer", "AFPEnabled", "on")));
    }

    @Test
    void reloadReloadsTheRunningService() throws Exception
    {
        Browser b = new Browser("en");
        connect(b, "LNX3");
        // Reload keeps the service running and returns to the posted tab with no message box of
        // any class.
        String page = b.post("nextState", "AFPReloadLink", "AFPViewName", "AFPContextTab");
        assertEquals(AFP.getString("afpRunningStatus"), status(page));
        assertTrue(page.contains("<div id=\"AFPContextTab\" class=\"tab active\">") && !page.contains("class=\"message"), page);
        page = b.post("nextState", "AFPLogLink");
        // The log page shows the reload's own line, which proves the reload reached the service.
        assertTrue(page.contains("AFPReloadService: configuration reloaded"), page);
    }

    @Test
    void statisticsAndTheLastLogLinesThenBack() throws Exception
    {
        Browser b = new Browser("en");
        connect(b, "LNX3");
        // Reloading first puts a line into the log before it is read.
        b.post("nextState", "AFPReloadLink");
        String page = b.post("nextState", "AFPLogLink");
        for (String label : new String[] { "availability", "athreads", "numConnections", "lratio", "eratio" })
            assertTrue(page.contains("<td>" + AFP.getString(label) + "</td>"), label + ": " + page);
        // With the default length the log shows more than one line, counted by splitting the pre
        // block on "\n".
        assertTrue(Browser.find(page, "(?s)<pre id=\"log\">(.*?)</pre>").split("\n").length > 1, page);
        assertEquals("AFP ServerStatistics", breadcrumb(page));

        // numOfLogs is echoed back into its field and cuts the log to exactly one line. The page
        // stays on statistics.
        page = b.post("nextState", "AFPLogLink", "numOfLogs", "1");
        assertTrue(page.contains("name=\"numOfLogs\" value=\"1\""), page);
        assertEquals(1, Browser.find(page, "(?s)<pre id=\"log\">(.*?)</pre>").split("\n").length, page);
        assertEquals("AFP ServerStatistics", breadcrumb(page));

        // Cancel from statistics returns to the configuration tab and clears the breadcrumb.
        page = b.post("nextState", "CancelAFPLinuxStatPage");
        assertTrue(page.contains("<div id=\"AFPConfigTab\" class=\"tab active\">"), page);
        assertEquals("", breadcrumb(page));
    }

    @Test
    void savedConfigurationIsShownAndCancelKeepsIt() throws Exception
    {
        Browser b = new Browser("en");
        connect(b, "LNX4");
        // what the page posts: indexes for the choices, "on" for ticked boxes, unticked ones left out
        String page = b.post("nextState", "AFPSaveConfigProps", "AFPViewName", "AFPConfigTab", "Authuam", "1",
                "MinThreads", "6", "MaxThreads", "64", "ReconnectPeriod", "10", "AfpVersion", "3", "SharingRights", "2",
                "GuestUserName", "guest", "ProxyUserName", "CN=afpproxy.O=Corp", "GuestLogin", "on",
                "CountOnOffspring", "on", "error", "on", "status", "on");
        // Both the save response and a fresh connect to LNX4 must show the saved values, so the
        // save persisted beyond the page.
        for (String p : new String[] { page, b.post("nextState", "AFPSelectServer", "connect", "true", "server", "LNX4") })
        {
            // Authuam "1" shows as Cleartext, position 1 of AFP.AFP_SupportedAuths.
            assertTrue(p.contains("<option value=\"1\" selected>" + AFP.getString("Cleartext") + "</option>"), p);
            assertTrue(p.contains("name=\"MinThreads\" value=\"6\"") && p.contains("name=\"MaxThreads\" value=\"64\""), p);
            // Boxes that were not posted (Cpl, debug, log) come back unticked, and the posted ones
            // come back ticked.
            assertTrue(p.contains("name=\"GuestLogin\" checked>") && p.contains("name=\"Cpl\">"), p);
            assertTrue(p.contains("name=\"error\" checked>") && p.contains("name=\"debug\">")
                    && p.contains("name=\"status\" checked>") && p.contains("name=\"log\">"), p);
        }

        // The MinThreads 9 sent with Cancel is dropped, and the saved 6 is shown again.
        page = b.post("nextState", "CancelAFPLinuxConfigPage", "MinThreads", "9");
        assertTrue(page.contains("name=\"MinThreads\" value=\"6\"")
                && page.contains("<div id=\"AFPConfigTab\" class=\"tab active\">"), page);
    }

    @Test
    void theLinuxPageInGermanAndFrench() throws Exception
    {
        for (String lang : new String[] { "de", "fr" })
        {
            ResourceBundle res = ResourceBundle.getBundle("com.novell.afp.managelib.AFPStrings", Locale.forLanguageTag(lang));
            String page = connect(new Browser(lang), "LNX3");
            // Makes sure the localized bundle really differs from English, so the page checks
            // below cannot pass on English text.
            assertFalse(res.getString("ConfigTabTitle").equals(AFP.getString("ConfigTabTitle")), lang);
            // The page is compared with the HTML-encoded form of each string, since accented
            // characters may appear escaped in the markup.
            for (String key : new String[] { "ConfigTabTitle", "VolConfigTabTitle", "afpRunningStatus", "viewStatistics", "AuthLabel" })
                assertTrue(page.contains(Encode.forHtml(res.getString(key))), lang + " " + key + ": " + page);
        }
    }
}

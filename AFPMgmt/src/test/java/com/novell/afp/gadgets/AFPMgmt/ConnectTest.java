package com.novell.afp.gadgets.AFPMgmt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

/**
 * Choosing and connecting to a server, and on NetWare enabling or disabling AFP, and the rules
 * the connect rests on: the OS type the storage module reports, and the connection errors
 * AFPMgmt.buildMainPageXML maps to 30038. The servers are in standin-test.properties.
 */
class ConnectTest
{
    private static final ResourceBundle AFP = ResourceBundle.getBundle("com.novell.afp.managelib.AFPStrings", Locale.ENGLISH);
    private static final ResourceBundle CLIENT = ResourceBundle.getBundle("com.novell.nss.pluginClient.NSSClientStrings");

    /** Opens the task in a new session and connects to the server. */
    private static String connect(Browser b, String server) throws Exception
    {
        b.open();
        return b.post("nextState", "AFPSelectServer", "connect", "true", "server", server);
    }

    private static boolean shows(String page, boolean afpEnabled)
    {
        return page.contains("value=\"AFPChangeServerState\"")
                && page.contains("<span id=\"afpStatus\" class=\"" + (afpEnabled ? "enabled" : "disabled") + "\">")
                && page.contains(afpEnabled ? "value=\"on\" checked>" : "value=\"on\">");
    }

    @Test
    void aLinuxServerOpensTheLinuxPage() throws Exception
    {
        String page = connect(new Browser("en"), "LNX1");
        assertTrue(page.contains("<title>" + AFP.getString("AFPLinuxAdminTitle") + "</title>"), page);
        assertTrue(!page.contains("AFPChangeServerState") && !page.contains("value=\"AFPSelectServer\""), page);
    }

    @Test
    void aNetWareServerShowsWhetherAFPIsEnabledAndDisablingAndEnablingIt() throws Exception
    {
        Browser b = new Browser("en");
        String page = connect(b, "NWC1");
        assertTrue(shows(page, true), page);

        // the box left unticked disables
        page = b.post("nextState", "AFPChangeServerState");
        assertTrue(page.contains("class=\"message success\"") && page.contains(AFP.getString("afpDisabledSuccessBody")), page);
        page = b.post("nextState", "AFPSelectServer", "connect", "true", "server", "NWC1");
        assertTrue(shows(page, false), page);

        page = b.post("nextState", "AFPChangeServerState", "AFPEnabled", "on");
        assertTrue(page.contains(AFP.getString("afpEnabledSuccessBody")), page);
        page = b.post("nextState", "AFPSelectServer", "connect", "true", "server", "NWC1");
        assertTrue(shows(page, true), page);
    }

    @Test
    void mistakesInTheServerChosenGiveTheirMessages() throws Exception
    {
        String[][] cases = { { "", "30521" }, { "NOSUCHSRV", "30501" }, { "OLDC1", "30517" } };
        for (String[] c : cases)
        {
            Browser b = new Browser("en");
            String page = connect(b, c[0]);
            assertTrue(page.contains("class=\"message error\"")
                    && page.contains(CLIENT.getString("nssClientError." + c[1])), c[0] + ": " + page);
            // the link back opens the server selection again: nothing is left of the failed choice
            String frameset = b.get(Browser.find(page, "<a href=\"([^\"]*)\""));
            assertTrue(b.get(Browser.frame(frameset, "content")).contains("value=\"AFPSelectServer\""), c[0]);
        }
    }

    @Test
    void theOSTypeTheStorageModuleReports() throws Exception
    {
        // none reported: a NetWare server (this one has AFP offline)
        assertTrue(shows(connect(new Browser("en"), "NOOSC1"), false));
        // an unknown one: 30523
        String page = connect(new Browser("en"), "ODDC1");
        assertTrue(page.contains(CLIENT.getString("nssClientError.30523")), page);
    }

    @Test
    void aStorageServiceThatDoesNotAnswerGivesTheAccessMessage30038() throws Exception
    {
        // no reply (30506) becomes 30516 in getNSSVersion, which buildMainPageXML maps to 30038
        String page = connect(new Browser("en"), "MUTEC1");
        assertTrue(page.contains("class=\"message error\"") && page.contains(AFP.getString("nssError.30038")), page);
    }
}

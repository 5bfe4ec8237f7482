/*
 * Runs the context tab of the AFP task through Browser sessions against Linux servers and checks
 * the pages that come back, plus the directory's ACL for the proxy user. The connect and
 * breadcrumb helpers come from LinuxServiceTest. Each test builds its own Browser, so cookies and
 * session state never pass between tests. Adding always opens the context wizard before posting
 * CreateContext, following the page flow.
 */
package com.novell.afp.gadgets.AFPMgmt;

import static com.novell.afp.gadgets.AFPMgmt.LinuxServiceTest.breadcrumb;
import static com.novell.afp.gadgets.AFPMgmt.LinuxServiceTest.connect;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

import com.novell.admin.ns.ObjectAttribute;
import com.novell.afp.managelib.AFPContextData;

import standin.Directory;

/**
 * The context jobs through AFPMainMgmt: add, remove and the wizard's Cancel, and the
 * lower-casing of the context's types. Each server is one of standin-test.properties.
 */
class ContextTest
{
    /**
     * English strings, matching the "en" Accept-Language that every Browser in this class sends.
     */
    private static final ResourceBundle AFP = ResourceBundle.getBundle("com.novell.afp.managelib.AFPStrings", Locale.ENGLISH);

    /**
     * Looks for the context's selection checkbox, which carries the context twice: with each '='
     * written as %3D in value and raw in data-value. For example, "o=Corp" needs value="o%3DCorp"
     * data-value="o=Corp". Only '=' is escaped.
     */
    private static boolean listed(String page, String context)
    {
        return page.contains("name=\"SelectedContexts\" value=\"" + context.replace("=", "%3D") + "\" data-value=\"" + context + "\"");
    }

    /**
     * The wizard page from the first post is thrown away. The page returned is the one after
     * CreateContext, so callers see the context table or the error message.
     */
    private static String add(Browser b, String context) throws Exception
    {
        b.post("nextState", "ContextWizard", "AFPViewName", "AFPContextTab");
        return b.post("nextState", "CreateContext", "Context", context);
    }

    /** The ACL entries of the directory object, as text. */
    private static String acl(String object)
    {
        // Joins the components of every attribute whose name equals Directory.ACL, ignoring case.
        // The result is "" when the object has no ACL entry.
        StringBuilder entries = new StringBuilder();
        for (ObjectAttribute a : Directory.attributes(Directory.find(object)))
            if (Directory.ACL.equalsIgnoreCase(a.getName()))
                entries.append(a.getComponents());
        return entries.toString();
    }

    @Test
    void addTwoContextsWithLowerCaseTypesAndTheProxyUserAsTrustee() throws Exception
    {
        Browser b = new Browser("en");
        // the server's configuration names CN=afpproxy.O=Corp as the proxy user
        assertTrue(connect(b, "LNX8").contains("name=\"ProxyUserName\" value=\"CN=afpproxy.O=Corp\""));
        // Before anything is added, O=Corp has no ACL entry naming the proxy user. The check at
        // the end of the add can therefore only pass if the add created it.
        assertFalse(acl("O=Corp").contains("CN=afpproxy.O=Corp"));

        String page = b.post("nextState", "ContextWizard", "AFPViewName", "AFPContextTab");
        // While the wizard is open, the breadcrumb reads "AFP " followed by the localized
        // ContextTitle.
        assertEquals("AFP " + AFP.getString("ContextTitle"), breadcrumb(page));
        page = b.post("nextState", "CreateContext", "Context", "OU=Sales.O=Corp");
        page = add(b, "O=Corp");
        // The types come back lower-cased and the values keep their case: "OU=Sales.O=Corp" is
        // listed as "ou=Sales.o=Corp". ou=Eng.o=Corp is not added here, so LNX8 already lists it.
        assertTrue(listed(page, "ou=Sales.o=Corp") && listed(page, "o=Corp") && listed(page, "ou=Eng.o=Corp"), page);
        // After a successful create, the context tab is active again and the breadcrumb is empty.
        assertTrue(page.contains("<div id=\"AFPContextTab\" class=\"tab active\">") && breadcrumb(page).isEmpty(), page);
        assertTrue(acl("O=Corp").contains("CN=afpproxy.O=Corp"), acl("O=Corp"));

        page = add(b, "");
        assertTrue(page.contains("class=\"message error\"") && page.contains(AFP.getString("createAFPContextError")), page);
        // ou=Eng.o=Corp is already in the list, so adding it again gives nssError.30028 rather
        // than a second row.
        page = add(b, "OU=Eng.O=Corp");
        assertTrue(page.contains("class=\"message error\"") && page.contains(AFP.getString("nssError.30028")), page);
        // a context the directory does not hold is added as typed
        assertTrue(listed(add(b, "OU=Gone.O=Corp"), "OU=Gone.O=Corp"));
    }

    /**
     * Removes the context added here together with the one LNX9 already holds, in a single post.
     */
    @Test
    void removeTwoAtOnce() throws Exception
    {
        Browser b = new Browser("en");
        connect(b, "LNX9");
        assertTrue(listed(add(b, "OU=Sales.O=Corp"), "ou=Sales.o=Corp"));
        // SelectedContexts joins the checkbox values with ';', each keeping '=' as %3D.
        // Browser.post URL-encodes the whole value once more.
        String page = b.post("nextState", "RemoveAFPContexts", "AFPViewName", "AFPContextTab",
                "SelectedContexts", "ou%3DSales.o%3DCorp;ou%3DEng.o%3DCorp");
        assertTrue(!listed(page, "ou=Sales.o=Corp") && !listed(page, "ou=Eng.o=Corp")
                && page.contains("<div id=\"AFPContextTab\" class=\"tab active\">"), page);
    }

    @Test
    void cancelInTheWizardReturnsToTheContextTab() throws Exception
    {
        Browser b = new Browser("en");
        connect(b, "LNX9");
        // The wizard is opened with AFPViewName set to AFPConfigTab, yet Cancel lands on the
        // context tab. The return tab does not follow the posted view name.
        b.post("nextState", "ContextWizard", "AFPViewName", "AFPConfigTab");
        String page = b.post("nextState", "CancelAFPLinuxContextWizPage");
        assertTrue(page.contains("<div id=\"AFPContextTab\" class=\"tab active\">") && breadcrumb(page).isEmpty(), page);
    }

    @Test
    void onlyTheTypesAreLowerCased()
    {
        // AFPContextData is built with null here, and this conversion runs without one. Only the
        // part before each '=' is lower-cased: CN, OU and O become cn, ou and o, and Admin, Sales
        // and Corp keep their case.
        assertEquals("cn=Admin.ou=Sales.o=Corp", new AFPContextData(null).convertContainertoLowerCase("CN=Admin.OU=Sales.O=Corp"));
    }
}

/*
 * Runs the volume tab and its wizard through Browser sessions on Linux servers: create, edit,
 * delete, desktop reset and Cancel. A last test checks AFPVol's alias-name rules directly. Table
 * checks rest on the row markup: a checkbox whose data-value is the volume, then two cells, the
 * second of which holds the share name. LNX6 is used by three tests, and only the edit test
 * changes it, renaming the DATA share.
 */
package com.novell.afp.gadgets.AFPMgmt;

import static com.novell.afp.gadgets.AFPMgmt.LinuxServiceTest.breadcrumb;
import static com.novell.afp.gadgets.AFPMgmt.LinuxServiceTest.connect;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

import com.novell.afp.managelib.AFPVol;

/**
 * The volume jobs through AFPMainMgmt: create, edit, delete, desktop reset and the
 * wizard's Cancel, and the rules they rest on. Each server is one of standin-test.properties.
 */
class VolumeTest
{
    /**
     * English bundle, matching the "en" browsers.
     */
    private static final ResourceBundle AFP = ResourceBundle.getBundle("com.novell.afp.managelib.AFPStrings", Locale.ENGLISH);

    /** The volume table's row of vol, as "VOL|Share", or null. */
    private static String row(String page, String vol)
    {
        // Matches the checkbox's data-value, skips the next cell and captures the one after it. A
        // USERS row shared as "User Homes" gives "USERS|User Homes", and a missing row gives null.
        String share = Browser.find(page, "data-value=\"" + vol + "\"></td>\\s*<td>[^<]*</td>\\s*<td>([^<]*)</td>");
        return share == null ? null : vol + "|" + share;
    }

    private static boolean error(String page, String text)
    {
        // Requires both an error box and the exact text as a paragraph, so a partial match inside
        // other text does not count.
        return page.contains("class=\"message error\"") && page.contains("<p>" + text + "</p>");
    }

    @Test
    void createTwoVolumesAndTheMistakes() throws Exception
    {
        Browser b = new Browser("en");
        connect(b, "LNX5");
        // Asking for a new volume shows the wizard under the newShareTitle heading.
        String page = b.post("nextState", "AFPVolWizard", "AFPAction", "new", "AFPViewName", "AFPVolTab");
        assertTrue(page.contains("<h1>" + AFP.getString("newShareTitle") + "</h1>"), page);
        // The page after the first create is not checked. The second create happens only after the
        // wizard is opened again.
        page = b.post("nextState", "CreateVolume", "Name", "USERS", "Value", "User Homes");
        b.post("nextState", "AFPVolWizard", "AFPAction", "new");
        page = b.post("nextState", "CreateVolume", "Name", "HOME", "Value", "Home");
        // Both rows appear after the second create, with their share names as typed.
        assertEquals("USERS|User Homes", row(page, "USERS"));
        assertEquals("HOME|Home", row(page, "HOME"));
        assertTrue(page.contains("<div id=\"AFPVolTab\" class=\"tab active\">") && breadcrumb(page).isEmpty(), page);

        // The invalid-volume message has its placeholder filled with invalidVolumeType, which is
        // how the page shows it.
        String invalid = MessageFormat.format(AFP.getString("createAFPInvalidVolError"), AFP.getString("invalidVolumeType"));
        // An empty name gives createAFPVolError, NOPE and LNX5.NOPE give the invalid-volume text,
        // and VOL1 gives nssError.30036.
        String[][] cases = { { "", AFP.getString("createAFPVolError") }, { "NOPE", invalid }, { "LNX5.NOPE", invalid },
                { "VOL1", AFP.getString("nssError.30036") } };
        for (String[] c : cases)
        {
            // The wizard is reopened before every create, as the page flow requires.
            b.post("nextState", "AFPVolWizard", "AFPAction", "new");
            page = b.post("nextState", "CreateVolume", "Name", c[0], "Value", "X");
            assertTrue(error(page, c[1]), c[0] + ": " + page);
        }
        // a dotted name is checked by its part after the dot
        b.post("nextState", "AFPVolWizard", "AFPAction", "new");
        // LNX5.DATA is accepted and listed under its full dotted name.
        assertEquals("LNX5.DATA|Dotted", row(b.post("nextState", "CreateVolume", "Name", "LNX5.DATA", "Value", "Dotted"), "LNX5.DATA"));
    }

    @Test
    void editAShareName() throws Exception
    {
        Browser b = new Browser("en");
        connect(b, "LNX6");
        // The edit wizard opens with the name read-only and the current share name, "Data", filled
        // in.
        String page = b.post("nextState", "AFPVolWizard", "AFPAction", "edit", "AFPViewName", "AFPVolTab", "SelectedVols", "DATA");
        assertTrue(page.contains("name=\"Name\" value=\"DATA\" readonly") && page.contains("name=\"Value\" value=\"Data\""), page);
        page = b.post("nextState", "EditVolume", "SelectedVols", "DATA", "Name", "DATA", "Value", "Project Data");
        assertEquals("DATA|Project Data", row(page, "DATA"));
        // Saving an edit returns to the table with an empty breadcrumb.
        assertEquals("", breadcrumb(page));
        // an edit that keeps the share name leaves it as it is
        b.post("nextState", "AFPVolWizard", "AFPAction", "edit", "AFPViewName", "AFPVolTab", "SelectedVols", "DATA");
        page = b.post("nextState", "EditVolume", "SelectedVols", "DATA", "Name", "DATA", "Value", "Project Data");
        assertEquals("DATA|Project Data", row(page, "DATA"));
    }

    @Test
    void deleteTwoAtOnce() throws Exception
    {
        Browser b = new Browser("en");
        connect(b, "LNX7");
        // SelectedVols lists the volumes joined by ';'. Both rows vanish, and the volume tab stays
        // active.
        String page = b.post("nextState", "AFPVolDelete", "AFPViewName", "AFPVolTab", "SelectedVols", "VOL1;DATA");
        assertTrue(row(page, "VOL1") == null && row(page, "DATA") == null && page.contains("AFPVolTab\" class=\"tab active"), page);
    }

    @Test
    void resetADesktopFromTheTableAndFromTheResetPage() throws Exception
    {
        Browser b = new Browser("en");
        connect(b, "LNX6");
        String success = "<p>" + AFP.getString("resetAFPVolSuccess") + "</p>";
        // From the table, AFPVolReset takes the volume from SelectedVols and stays on the volume
        // tab.
        String page = b.post("nextState", "AFPVolReset", "AFPViewName", "AFPVolTab", "SelectedVols", "VOL1");
        assertTrue(page.contains(success) && page.contains("AFPVolTab\" class=\"tab active"), page);

        // From the wizard, AFPAction ResetDeskTop opens the reset page, and its breadcrumb names
        // resetDeskTopTitle.
        page = b.post("nextState", "AFPVolWizard", "AFPAction", "ResetDeskTop");
        assertEquals("AFP " + AFP.getString("resetDeskTopTitle"), breadcrumb(page));
        // The reset page posts ResetDesktop with the volume in Name. This constant and the wizard
        // action above differ in case.
        page = b.post("nextState", "ResetDesktop", "Name", "DATA");
        assertTrue(page.contains(success) && breadcrumb(page).isEmpty(), page);

        b.post("nextState", "AFPVolWizard", "AFPAction", "ResetDeskTop");
        // Resetting a volume the server does not have gives nssError.30030.
        assertTrue(error(b.post("nextState", "ResetDesktop", "Name", "NOPE"), AFP.getString("nssError.30030")));
    }

    @Test
    void cancelInTheWizardReturnsToTheVolumeTab() throws Exception
    {
        Browser b = new Browser("en");
        connect(b, "LNX6");
        // The wizard is opened with AFPViewName AFPConfigTab, yet Cancel returns to the volume
        // tab.
        String page = b.post("nextState", "AFPVolWizard", "AFPAction", "new", "AFPViewName", "AFPConfigTab");
        assertEquals("AFP " + AFP.getString("newShareTitle"), breadcrumb(page));
        page = b.post("nextState", "CancelAFPLinuxVolWizPage");
        assertTrue(page.contains("<div id=\"AFPVolTab\" class=\"tab active\">") && breadcrumb(page).isEmpty(), page);
    }

    @Test
    void aliasNameDropsEnclosingQuotesAndTabs()
    {
        AFPVol vol = new AFPVol();
        // The enclosing quotes and the embedded tab are removed: "Mac<tab>Docs" in quotes becomes
        // "MacDocs".
        vol.setAliasName("\"Mac\tDocs\"");
        assertEquals("MacDocs", vol.getAliasName());
        // The Java literal holds one backslash, and the getter returns it doubled: Back\slash
        // becomes Back\\slash.
        vol.setAliasName("Back\\slash");
        assertEquals("Back\\\\slash", vol.getAliasName());
    }
}

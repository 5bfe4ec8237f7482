/*
 * Builds the data behind the AFP main page: the server configuration plus two tables, one of
 * volumes (name and alias) and one of contexts (name). buildMainPage reads the config through a
 * WBEM client and stores the fetched volume and context lists in the AFPSession. It then turns
 * those stored lists into TableCell arrays set as request attributes. refreshPage rebuilds the
 * tables from the session without fetching, so it relies on lists stored by an earlier
 * buildMainPage. saveConfigData writes the config and leaves both tables empty.
 */
package com.novell.afp.managelib;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.dataTable.TableCell;
import com.novell.emframe.dev.dataTable.TextTableCell;

import java.text.MessageFormat;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.owasp.encoder.Encode;

public class AFPMainTabData
{
    private AFPSession afpSession;
    public String sortColumn;
    public String sortDirection;

    // columns of the main page's table
    public static String afpNameSortColumn = "0";
    public static String afpPathSortColumn = "1";

    public AFPMainTabData (AFPSession afpSession)
    {
        this.afpSession = afpSession;
    }

    public void buildMainPage (HttpServletRequest req) throws Exception
    {

        AFPWbemClient Wc;
        AFPConfigData cimConfigData = null;

        String serverName = afpSession.getServer ();
        // With no server selected, both tables are set empty and AFPConfigTableData is set to
        // null.
        if (serverName != null && serverName.length () > 0)
        {

            TaskContext context = afpSession.getTaskContext ();

            try
            {
                Wc = new AFPWbemClient (context, serverName);

                cimConfigData = AFPConfigManagement.getAFPConfigData (Wc, afpSession);
            }
            catch (Exception e)
            {
                // Any failure while reading the config is replaced by a localized message, so the
                // original exception's detail is not passed on.
                String errStr = MessageFormat.format(AFP.getString(afpSession, "getCIMServerDataError"), null);
                throw new Exception(errStr);
            }

            // The lists are stored in the session first because the table builders read from the
            // session, not from these locals; setAFPVolumes ignores null, so a null fetch leaves
            // the previously stored list in use.
            ArrayList itemList = AFPVolumeManagement.getAFPVolumes (afpSession, req);
            afpSession.setAFPVolumes(itemList);
            buildVolTable (req);

            itemList = AFPContextManagement.getAFPContexts (afpSession, req);
            afpSession.setAFPContexts(itemList);
            buildContextTable (req);
        }
        else
        {
            serverName = "";
            this.buildEmptyTable(req, "AFPVolTableData");
            this.buildEmptyTable(req, "AFPContextTableData");
        }

        req.setAttribute ("AFPConfigTableData", cimConfigData);
    }

    private void buildEmptyTable (HttpServletRequest req, String name)
    {
        // A zero-row array gives the page a table with no rows rather than a missing attribute.
        TableCell tableData[][] = new TableCell[0][0];
        req.setAttribute (name, tableData);
    }

    public void saveConfigData (HttpServletRequest req) throws Exception
    {
        try
        {
            AFPWbemClient Wc;

            TaskContext context = afpSession.getTaskContext ();
            String serverName = afpSession.getServer ();

            Wc = new AFPWbemClient (context, serverName);
            AFPConfigManagement.setAFPConfigData (Wc, afpSession, req);
        }
        catch (Exception e)
        {
            throw new Exception(MessageFormat.format (AFP.getString(afpSession, "setAFPConfigError"), null));
        }

        // After a save, the tables are not rebuilt; the page gets empty volume and context tables.
        this.buildEmptyTable(req, "AFPVolTableData");
        this.buildEmptyTable(req, "AFPContextTableData");
    }

    public void refreshPage(HttpServletRequest req) throws Exception
    {
        buildVolTable(req);

        buildContextTable(req);
    }

    private void buildVolTable (HttpServletRequest req) throws Exception
    {
        ArrayList itemList = afpSession.getAFPVolumes();
        int cnt = (itemList != null ? itemList.size() : 0);

        // Rows start as zero-length arrays and are filled only for non-null entries, so trailing
        // rows stay empty when the list holds nulls; for example, three items with one null give
        // rows of length 2, 2 and 0.
        TableCell[][] tableData = new TableCell[cnt][0];

        if (cnt > 0)
        {
            // create array
            AFPVol[] allVolumes =
                (AFPVol[])(itemList.toArray(new AFPVol[itemList.size()]));
            int row=0;
            for (int i=0; i < allVolumes.length; i++)
            {
                AFPVol obj = allVolumes[i];
                if (obj != null)
                {
                    tableData[row] = new TableCell[2];
                    String name = obj.getName();
                    tableData[row][0] = new TextTableCell (name, name);
                    String aliasName = obj.getAliasName();
                    tableData[row][1] = new TextTableCell (aliasName, aliasName);
                    row++;
                }
            }
        }
        req.setAttribute ("AFPVolTableData", tableData);
    }

    private void buildContextTable (HttpServletRequest req) throws Exception
    {
        ArrayList itemList = afpSession.getAFPContexts();
        int cnt = (itemList != null ? itemList.size() : 0);

        TableCell[][] tableData = new TableCell[cnt][0];

        if (cnt > 0)
        {
            // create array
            AFPContext[] allContexts =
                (AFPContext[])(itemList.toArray(new AFPContext[itemList.size()]));
            int row=0;
            for (int i=0; i < allContexts.length; i++)
            {
                AFPContext obj = allContexts[i];
                if (obj != null)
                {
                    tableData[row] = new TableCell[1];
                    // Context names are Java-escaped here, while volume names are used as stored
                    // and aliases are escaped earlier in AFPVol.setAliasName.
                    String name = Encode.forJava(obj.getName());
                    tableData[row][0] = new TextTableCell (name, name);
                    row++;
                }
            }
        }
        req.setAttribute ("AFPContextTableData", tableData);
    }

}

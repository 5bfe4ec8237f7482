/*
 * Fetches AFP server statistics and log text through a WBEM client built from the session's server
 * and task context. It hands the result to the page as the request attribute AFPLogStatData. The
 * number of log lines comes from the numOfLogs request parameter, or else from the default held by
 * a fresh AFPStatLog.
 */
package com.novell.afp.managelib;

import com.novell.emframe.dev.D;
import com.novell.emframe.dev.TaskContext;

import javax.servlet.http.HttpServletRequest;

public class AFPLogStatTabData
{
    private AFPSession afpSession;

    public AFPLogStatTabData (AFPSession afpSession)
    {
        this.afpSession = afpSession;
    }

    public void populateData (HttpServletRequest req) throws Exception
    {
        AFPWbemClient Wc;
        AFPStatLog cimStatLog = new AFPStatLog();

        String numOfLogEntries = req.getParameter("numOfLogs");

        // When the parameter is absent, the default count is read from the new AFPStatLog before
        // that object is replaced by the server's one; a non-numeric parameter makes
        // Integer.parseInt throw below.
        if (numOfLogEntries == null)
            numOfLogEntries = cimStatLog.getNumOfLogs() + "";

        // get cimserver info
        String serverName = afpSession.getServer ();
        TaskContext context = afpSession.getTaskContext();

        try
        {
            Wc = new AFPWbemClient (context, serverName);
            // The stats object returned here replaces the default one, so the log text and count
            // are set on the server's object that ends up in the request.
            cimStatLog = AFPDaemonManagement.getAFPServerStats (Wc, afpSession);

            String logs = AFPDaemonManagement.getAFPServerLogs (Wc, afpSession, Integer.parseInt(numOfLogEntries));
            D.log ("populateData::logs::" + logs);
            cimStatLog.setLogEntry (logs.trim());
            cimStatLog.setNumOfLogs(Integer.parseInt(numOfLogEntries));
        }
        catch (Exception e)
        {
            throw e;
        }

        req.setAttribute ("AFPLogStatData", cimStatLog);
    }

    public void refreshPage (HttpServletRequest req) throws Exception
    {
    }
}

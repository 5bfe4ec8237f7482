/*
 * Builds a task context and AFP session on mock HTTP objects, then gives AFPGetStatus a client
 * whose status property is each of four values other than "true" and "false". Every call must
 * throw, and the message must equal the localized server-data error text.
 */
package com.novell.afp.managelib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.ManagementServiceSet;
import com.novell.emframe.dev.TaskContext;

import java.text.MessageFormat;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * AFPGetStatus accepts only the exact texts "true" and "false" from the server; anything else is
 * the server-data error, not a stopped service.
 */
class AFPDaemonManagementTest
{
    @Test
    void statusOtherThanTrueOrFalseIsAServerDataError() throws Exception
    {
        MockHttpServletRequest req = new MockHttpServletRequest();
        TaskContext ctx = new TaskContext(req, "afp.EnableDisableAFP", new AuthenticationBroker());
        AFPSession session = new AFPSession(ManagementServiceSet.getManagementServiceSet(req.getSession()));
        session.setTaskContext(ctx);
        // Formatting with no arguments applies MessageFormat's quoting rules, so the expected text
        // matches a message built by formatting the same string.
        String expected = MessageFormat.format(AFP.getString(session, "getCIMServerDataError"), (Object[]) null);

        // A missing status, an empty one, the right word in the wrong case, and an unrelated word.
        for (String status : new String[] { null, "", "TRUE", "running" })
        {
            // The anonymous subclass overrides getCIMProperty to return the status under test in
            // place of a server reply; the loop variable is effectively final, so the class can
            // capture it.
            AFPWbemClient wc = new AFPWbemClient(ctx, "LINUXSRV")
            {
                public String getCIMProperty(AFPSession afpSession)
                {
                    return status;
                }
            };
            Exception e = assertThrows(Exception.class, () -> AFPDaemonManagement.AFPGetStatus(wc, session));
            // The third argument labels a failure with the status that caused it.
            assertEquals(expected, e.getMessage(), "status " + status);
        }
    }
}

/*
 * Calls AFPMainMgmt directly with a Spring mock request instead of going through Browser. Before
 * execute it puts a "warning" error type into the session's ManagementServiceSet, which sends the
 * task down its non-"error" message branch.
 */
package com.novell.afp.gadgets.AFPMgmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.ManagementServiceSet;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

/**
 * The message branch the pages cannot reach: an error whose type is not "error" is shown on
 * storage/DisplayMessage.jsp and the task goes on (the "error" type is in StartTest).
 */
class ErrorTypeTest
{
    @Test
    void anyOtherErrorTypeShowsTheMessageOnThePage()
    {
        MockHttpServletRequest req = new MockHttpServletRequest();
        req.setParameter("nextState", "AFPVolWizard");
        req.setParameter("AFPAction", "bogus");
        TaskContext context = new TaskContext(req, Browser.TASK, new AuthenticationBroker());
        AFPMainMgmt task = new AFPMainMgmt();
        task.init(context, new Document(new Element("task")));
        // The error type is read from the session's ManagementServiceSet under "nss.NSSErrorType".
        // It has to be set after init and before execute.
        ManagementServiceSet.getManagementServiceSet(req.getSession()).setAttribute("nss.NSSErrorType", "warning");

        // execute returns true here: the task goes on, and its page is the message JSP.
        assertTrue(task.execute(context, new Properties()));
        assertEquals("storage/DisplayMessage.jsp", task.getUIPage());
        // The NSSMgmt request attribute ends with ", bogus", the AFPAction value posted above.
        assertTrue(((String) req.getAttribute("NSSMgmt")).endsWith(", bogus"), (String) req.getAttribute("NSSMgmt"));
        // No host message attribute is set, so the message is not routed to the host's error page.
        assertNull(req.getAttribute(eMFrameUtils.MESSAGE_ATTRIBUTE));
    }
}

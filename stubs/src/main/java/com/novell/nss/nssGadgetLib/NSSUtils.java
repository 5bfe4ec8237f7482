/*
 * Stand-in for the storage gadget library's utilities: which error codes are client codes, the
 * XML of a message, and the XML of the navigation frame's buttons.
 *
 * buildNavigationButtonXml returns (storage/NavigationButton.jsp reads it from the request
 * attribute "NSSMgmt"):
 *
 *   <NSSMgmt>
 *     <NavigationButtons taskId="afp.EnableDisableAFP">
 *       <Button name="Cancel" label="Cancel" nextState="CancelAFPMainPage"/>
 *     </NavigationButtons>
 *   </NSSMgmt>
 *
 * taskId is the task context's task ID. The Cancel button's nextState is "Cancel" followed by the
 * nextState of the first (root) breadcrumb of the session; with no breadcrumb there is no button.
 * Its label is the library string NavCancelButton in the request's locale. A page posts the
 * button as frameservice?taskId=<taskId>&nextState=<nextState> (to the whole frameset).
 *
 * displayMessage returns:
 *
 *   <NSSMgmt>
 *     <Message type="error" fromGadget="" nextState="AFPMainPage" title="" detail="" link=""
 *              fromWizard="false" continueWizard="false" closeWizard="false">text</Message>
 *   </NSSMgmt>
 */
package com.novell.nss.nssGadgetLib;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import com.novell.emframe.dev.ManagementServiceSet;
import com.novell.emframe.dev.TaskContext;

public class NSSUtils
{
    /** Client error codes are 30500-30699; every other code is the server's. */
    public static boolean isNSSClientException(int errorCode)
    {
        return errorCode >= 30500 && errorCode <= 30699;
    }

    public static String displayMessage(String type, String msg, String fromGadget, String nextState,
                                        String title, String detail, String link, boolean isFromWizard,
                                        boolean continueWizard, boolean closeWizard)
    {
        Element message = new Element("Message");
        message.setAttribute("type", nz(type));
        message.setAttribute("fromGadget", nz(fromGadget));
        message.setAttribute("nextState", nz(nextState));
        message.setAttribute("title", nz(title));
        message.setAttribute("detail", nz(detail));
        message.setAttribute("link", nz(link));
        message.setAttribute("fromWizard", String.valueOf(isFromWizard));
        message.setAttribute("continueWizard", String.valueOf(continueWizard));
        message.setAttribute("closeWizard", String.valueOf(closeWizard));
        message.setText(nz(msg));
        return new XMLOutputter().outputString(new Element("NSSMgmt").addContent(message));
    }

    public static String displayMessage(String type, String msg, String nextState, boolean isFromWizard,
                                        boolean continueWizard, boolean closeWizard)
    {
        return displayMessage(type, msg, "", nextState, "", "", "", isFromWizard, continueWizard, closeWizard);
    }

    public static String buildNavigationButtonXml(HttpServletRequest req, TaskContext context)
    {
        NSSLibSession session = new NSSLibSession(
                ManagementServiceSet.getManagementServiceSet(context.getSession()));
        Element buttons = new Element("NavigationButtons");
        buttons.setAttribute("taskId", nz(context.getTaskId()));

        ArrayList list = session.getBreadCrumbList();
        if (!list.isEmpty())
        {
            String link = ((Breadcrumb) list.get(0)).getLink();
            String rootState = link.substring(link.indexOf('=') + 1);
            if (rootState.indexOf('&') >= 0)
                rootState = rootState.substring(0, rootState.indexOf('&'));
            ResourceBundle res = ResourceBundle.getBundle(NSSLib.STRINGS, req.getLocale());
            Element cancel = new Element("Button");
            cancel.setAttribute("name", "Cancel");
            cancel.setAttribute("label", nz(NSSLib.getString(res, "NavCancelButton")));
            cancel.setAttribute("nextState", "Cancel" + rootState);
            buttons.addContent(cancel);
        }
        return new XMLOutputter().outputString(new Element("NSSMgmt").addContent(buttons));
    }

    private static String nz(String s)
    {
        return s == null ? "" : s;
    }
}

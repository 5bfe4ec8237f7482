/*
 * Drives the Linux AFP management gadget as a state machine over one shared AFPSession. init
 * resets the session according to which task last used it, reads the starting state from the XML
 * template, and builds the AFPMgmt and tab-data helpers, all bound to that same session. execute
 * reads the nextState request parameter and runs the matching branch, which performs an action
 * through the helpers and then stores page XML in the "NSSMgmt" request attribute or picks a JSP.
 * execute relies on the objects made in init, so init must run first. Exceptions are turned into
 * an error or a warning page.
 */
package com.novell.afp.gadgets.AFPMgmt;

import com.novell.afp.managelib.AFP;
import com.novell.afp.managelib.AFPContextData;
import com.novell.afp.managelib.AFPLogStatTabData;
import com.novell.afp.managelib.AFPMainTabData;
import com.novell.afp.managelib.AFPSession;
import com.novell.afp.managelib.AFPVolTabData;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.D;
import com.novell.emframe.dev.ManagementServiceSet;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.nss.nssGadgetLib.NSSLib;
import com.novell.nss.nssGadgetLib.NSSUtils;

import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.jdom.Document;
import org.jdom.Element;

////////////////////////////////////////////////////////////////////////////////
 // This class handles the incoming requests from the webController and provides
 // all the necessary navigation within the tasks. This is done using the
 // nextState variable and using it through a defined state machine. Based on
 // the state the necessary values are read from the request parameters and
 // processed.
 ////////////////////////////////////////////////////////////////////////////////
public class AFPLinuxMainMgmt extends Task {

   private static final long serialVersionUID=-6297731479230665750L;

   /**
    * Created in init and handed to every helper, so the view name, selected volumes and actions
    * set here are seen by all of them.
    */
   private AFPSession       afpSession;
   /**
    * Created only while null, so one AFPMgmt survives repeated init calls on the same task object.
    */
   private AFPMgmt          afpMgmt;
   private String           initialState=null; // Initial state is null
                       // so that it can be set based on the xml parameter
   private static ResourceBundle xmlTagRes;
   /**
    * The four tab-data helpers below are rebuilt on each init, each over the current afpSession.
    */
   private AFPMainTabData   afpMainTabData=null;
   private AFPVolTabData    afpVolTabData=null;
   private AFPContextData   afpContextTabData=null;
   private AFPLogStatTabData afpLogStatTabData=null;

   public AFPLinuxMainMgmt() {
      super();
   }

 ////////////////////////////////////////////////////////////////////////////////
 // Function: Initializes the task.
 // 1. Creates an AFPSession object
 // 2. Sets the initial state
 ////////////////////////////////////////////////////////////////////////////////
   public void init(TaskContext context,Document xmlTemplate) {
      Element rbsEle, configEle, root;
      // Stays true when the session has no recorded task id, so a first visit clears the whole
      // session.
      boolean clearAll=true;
      String lastTask;

      // execute needs this bundle to resolve the main-page-content state tag.
      xmlTagRes=AFP.setUpGadgetResourceBundle();

      HttpSession session=context.getSession();

      ManagementServiceSet msSet = ManagementServiceSet.getManagementServiceSet(session);
      // The session wrapper is built from the management service set that belongs to this HTTP
      // session.
      afpSession = new AFPSession(msSet);

      lastTask=afpSession.getTaskId();
      // If the last task id starts with the Linux AFP prefix, only task variables are cleared and
      // the rest of the session is kept; a task id from any other task clears everything.
      if (lastTask != null)
         clearAll=!lastTask.startsWith(AFP.AFP_TASK_PREFIX_LINUX);

      if (clearAll == true)
         afpSession.clearAll();
      else
         afpSession.clearTaskVariables();

      afpSession.setViewName(null);
      // Records this task's id, which the next init compares against the prefix above.
      afpSession.setTaskId(context.getTaskId());

      AuthenticationBroker broker=afpSession.getAuthBroker();
      // An authentication broker already on the session is kept; the context's broker is used only
      // when none is stored.
      if (broker == null) {
         broker=context.getAuthenticationBroker();
         afpSession.setAuthBroker(broker);
      }

      // Walks root, then rbs-xml-info, then config-data, then initialState; if any level is
      // missing, initialState is left as it was, so a value read by an earlier init stays in
      // place.
      root=xmlTemplate.getRootElement();
      if (root != null) {
         rbsEle=root.getChild("rbs-xml-info");
         if (rbsEle != null) {
            configEle=rbsEle.getChild("config-data");
            if (configEle != null) {
               initialState=configEle.getChildTextTrim("initialState");
            }
         }
      }

      if (initialState == null)
         initialState="AFPLinuxMainPage";

      if (afpMgmt == null) {
         afpMgmt = new AFPMgmt(afpSession);
      }

      afpMainTabData = new AFPMainTabData(afpSession);

      afpVolTabData = new AFPVolTabData(afpSession);

      afpContextTabData = new AFPContextData(afpSession);

      afpLogStatTabData = new AFPLogStatTabData(afpSession);

      // Remove all breadcrumbs and add the root breadcrumb entry
      afpSession.clearBreadCrumbList();
      // Seeds the trail with one root entry whose target state is AFPLinuxMainPage, so following
      // it reopens the frame set.
      NSSLib.addBreadcrumb(afpSession,AFP.getString(afpSession,"AFPDisplayNameLinux"),"AFPLinuxMainPage",null,afpSession.getTaskId());

   }

 ////////////////////////////////////////////////////////////////////////////////
 // Function: The execute method looks at the current state and handles the
 // flow from state to state based upon the current state.
 // This is the meat of the gadget.
 ////////////////////////////////////////////////////////////////////////////////

   public boolean execute(TaskContext context,Properties data) {
      D.log("*** execute - enter");

      HttpServletRequest req=context.getRequest();
      // Exposes the session objects as request attributes so the rendered JSPs can read them.
      req.setAttribute("nssLibSession",afpSession.getNSSLibSession());
      req.setAttribute(AFP.AFP_SESSION,afpSession);

      String nextState=req.getParameter("nextState");
      // A missing parameter or the literal "initialState" maps to the configured starting state,
      // and the view name is then taken from the request.
      if (nextState == null || nextState.equalsIgnoreCase("initialState")) {
         nextState=initialState;
         afpSession.setViewName(req,false);
      }

      // Stored on every request, before dispatch, so the helpers work with this request's context.
      afpSession.setTaskContext(context);

      String xmlString;

      D.log("AFPLinuxMainMgmt:execute():nextstate>>"+nextState);

      try {
         // Every branch that renders a page returns true; branches that end the task return false.
         if (nextState.equalsIgnoreCase("navButtonState")) {
            D.log("*** execute - buildNavigationButtonXml");
            xmlString=NSSUtils.buildNavigationButtonXml(req,context);
            D.log("xmlString = "+xmlString);
            D.log("*** end buildNavigationButtonXml");

            req.setAttribute("NSSMgmt",xmlString);
            setUIPage("storage/NavigationButton.jsp");
            return(true);
         }
         else if (nextState.equalsIgnoreCase(NSSLib.getXMLTag("TAG_AFPMAINPAGECONTENT",xmlTagRes)) || nextState.equalsIgnoreCase("AFPSelectServer")) {
            boolean selServer=nextState.equalsIgnoreCase("AFPSelectServer");
            // AFPSelectServer wipes the session, but the view name is saved first and restored
            // afterwards so it survives the wipe.
            if (selServer == true) {
               String viewName=afpSession.getViewName();
               cleanupSessionVariables();
               afpSession.setViewName(viewName);
            }
            afpMgmt.setMainPage(req,selServer);
            // Whatever view the request asked for, the main page is always shown on the
            // configuration tab.
            afpSession.setViewName("AFPConfigTab");

            D.log("*** execute - afpMgmt.buildMainPageXML");
            xmlString=afpMgmt.buildMainPageXML(req);
            D.log("xmlString = "+xmlString);
            D.log("*** end afpMgmt.buildMainPageXML");

            req.setAttribute("NSSMgmt",xmlString);
            afpMainTabData.buildMainPage(req);
            setUIPage("afp/AFPLinuxMgmt.jsp");
            return(true);
         }
         else if (nextState.equalsIgnoreCase("AFPChangeServerState")) {
            // The requested action is stored on the session first so that buildSaveAFPSettingsXML
            // can act on it before the page is rebuilt.
            afpSession.setNSSAction(req);
            afpSession.setViewName(req,false);
            afpMgmt.buildSaveAFPSettingsXML(req);
            D.log("*** execute - afpMgmt.buildMainPageXML");
            xmlString=afpMgmt.buildMainPageXML(req);
            D.log("xmlString = "+xmlString);

            afpMainTabData.buildMainPage(req);
            D.log("*** end afpMgmt.buildMainPageXML");

            req.setAttribute("NSSMgmt",xmlString);
            setUIPage("afp/AFPLinuxMgmt.jsp");
            return(true);
         }
         else if (nextState.equalsIgnoreCase("CancelAFPMainPage")) {
            // Clears all session data and breadcrumbs and returns false without choosing a page.
            afpSession.clearAll();
            afpSession.clearBreadCrumbList();
            return(false);
         }
         else if (nextState.equalsIgnoreCase("AFPLinuxMainPage")) {
            // Creates the manager only if init left none, and in that case also starts on the
            // configuration tab.
            if (afpMgmt == null) {
               afpMgmt = new AFPMgmt(afpSession);
               afpSession.setViewName("AFPConfigTab");
            }
            xmlString=afpMgmt.buildFrameSetXML();
            req.setAttribute("NSSMgmt",xmlString);
            afpSession.setViewName(req,false);

            setUIPage("storage/NSSFrameSet.jsp");
            return(true);
         }
         else if (nextState.equalsIgnoreCase("AFPSaveConfigProps")) {
            afpSession.setViewName("AFPConfigTab");
            // Saves first and rebuilds afterwards, so the page shows the stored values.
            afpMainTabData.saveConfigData(req);
            afpMainTabData.buildMainPage(req);

            xmlString=afpMgmt.buildMainPageXML(req);
            D.log("xmlString = "+xmlString);
            req.setAttribute("NSSMgmt",xmlString);

            setUIPage("afp/AFPLinuxMgmt.jsp");
            return(true);
         }
         else if (nextState.equalsIgnoreCase("CancelAFPLinuxConfigPage") || nextState.equalsIgnoreCase("CancelAFPLinuxLogPage")) {
            // Cancelling the config or log page returns to the configuration tab and leaves the
            // breadcrumb trail unchanged.
            afpSession.setViewName("AFPConfigTab");
            xmlString=afpMgmt.buildMainPageXML(req);
            afpMainTabData.buildMainPage(req);

            req.setAttribute("NSSMgmt",xmlString);
            setUIPage("afp/AFPLinuxMgmt.jsp");
            return(true);
         }
         else if (nextState.equalsIgnoreCase("CancelAFPLinuxStatPage")) {
            afpSession.setViewName("AFPConfigTab");
            xmlString=afpMgmt.buildMainPageXML(req);
            afpMainTabData.buildMainPage(req);
            req.setAttribute("NSSMgmt",xmlString);
            // Drops a breadcrumb entry and redraws the trail; the AFPLogLink branch is where the
            // statistics entry is added.
            NSSLib.removeBreadcrumb(afpSession);
            NSSLib.createBreadcrumbs(afpSession);

            setUIPage("afp/AFPLinuxMgmt.jsp");
            return(true);
         }
         else if (nextState.equalsIgnoreCase("AFPLogLink")) {
            // Adds a statistics entry to the trail before the log and statistics data is loaded
            // and the trail is drawn.
            NSSLib.addBreadcrumb(afpSession,"ServerStatistics","ServerStatistics",null,afpSession.getTaskId());
            afpLogStatTabData.populateData(req);
            setUIPage("afp/AFPMgmtLog.jsp");
            NSSLib.createBreadcrumbs(afpSession);
            return(true);
         }
         else if (nextState.equalsIgnoreCase("AFPVolWizard")) {
            // The wizard mode is read from the request into the session and then fetched back as
            // the action string.
            afpSession.setAFPAction(req);
            afpSession.setViewName(req,false);
            afpMainTabData.buildMainPage(req);

            String action=afpSession.getAFPAction();
            if ("new".equalsIgnoreCase(action)) {
               afpVolTabData.buildCreateWizardPage();
               setUIPage("afp/AFPVolumeWizard.jsp");
               return(true);
            }
            else if ("edit".equalsIgnoreCase(action)) {
               // In edit mode the volumes chosen in the request are stored before the edit wizard
               // is filled in.
               afpSession.setSelectedVols(req);
               afpVolTabData.buildEditWizardPage(req);
               setUIPage("afp/AFPVolumeWizard.jsp");
               return(true);
            }
            else {
               // Any action other than new or edit is an error; a null action is shown using the
               // undefinedActionTitle text. For example, the action "copy" is placed in argument 0
               // of the invalidShareWizAction pattern, and the thrown exception goes to the catch
               // block below.
               if (action == null)
                  action=AFP.getString(afpSession,"undefinedActionTitle");
               String text=AFP.getString(afpSession,"invalidShareWizAction");
               String[] args={ action };

               String message=MessageFormat.format(text,args);
               throw new Exception(message);
            }
         }
         else if (nextState.equalsIgnoreCase("CreateVolume")) {
            // After the volume is created, the main page is rebuilt so the list includes it.
            afpVolTabData.doCreateVolume(req);
            xmlString=afpMgmt.buildMainPageXML(req);
            afpMainTabData.buildMainPage(req);
            req.setAttribute("NSSMgmt",xmlString);
            setUIPage("afp/AFPLinuxMgmt.jsp");
            return(true);
         }
         else if (nextState.equalsIgnoreCase("EditVolume")) {
            // The selection is read from the request before editing, because doEditVol follows it.
            afpSession.setSelectedVols(req);
            afpVolTabData.doEditVol(req);
            xmlString=afpMgmt.buildMainPageXML(req);
            afpMainTabData.buildMainPage(req);

            req.setAttribute("NSSMgmt",xmlString);
            setUIPage("afp/AFPLinuxMgmt.jsp");
            return(true);
         }
         else if (nextState.equalsIgnoreCase("AFPVolDelete")) {
            // Delete and reset both act on the volumes selected in the request, then rebuild the
            // main page and restore the requested view.
            afpSession.setSelectedVols(req);
            afpVolTabData.doDeleteVols(req);
            xmlString=afpMgmt.buildMainPageXML(req);
            afpMainTabData.buildMainPage(req);
            req.setAttribute("NSSMgmt",xmlString);
            afpSession.setViewName(req,false);
            setUIPage("afp/AFPLinuxMgmt.jsp");
            return(true);
         }
         else if (nextState.equalsIgnoreCase("AFPVolReset")) {
            afpSession.setSelectedVols(req);
            afpVolTabData.doResetDesktopVol(req);

            xmlString=afpMgmt.buildMainPageXML(req);
            afpMainTabData.buildMainPage(req);

            req.setAttribute("NSSMgmt",xmlString);
            afpSession.setViewName(req,false);
            setUIPage("afp/AFPLinuxMgmt.jsp");
            return(true);
         }
         else if (nextState.equalsIgnoreCase("ContextWizard")) {
            // Uses the view from the request and then fills in the context wizard.
            afpSession.setViewName(req,false);
            afpContextTabData.buildWizardPage();
            setUIPage("afp/AFPContextConfigWizard.jsp");
            return(true);
         }
         else if (nextState.equalsIgnoreCase("CancelAFPLinuxVolWizPage")) {
            // Cancelling the volume wizard returns to the volume tab instead of the configuration
            // tab.
            afpSession.setViewName("AFPVolTab");
            xmlString=afpMgmt.buildMainPageXML(req);
            afpMainTabData.buildMainPage(req);

            req.setAttribute("NSSMgmt",xmlString);
            NSSLib.removeBreadcrumb(afpSession);
            NSSLib.createBreadcrumbs(afpSession);

            setUIPage("afp/AFPLinuxMgmt.jsp");
            return(true);
         }
         else if (nextState.equalsIgnoreCase("CreateContext")) {
            // Adding or removing contexts is followed by a full main-page rebuild so the context
            // list is current.
            afpContextTabData.addContext(req);
            xmlString=afpMgmt.buildMainPageXML(req);
            afpMainTabData.buildMainPage(req);
            req.setAttribute("NSSMgmt",xmlString);
            setUIPage("afp/AFPLinuxMgmt.jsp");
            return(true);
         }
         else if (nextState.equalsIgnoreCase("RemoveAFPContexts")) {
            afpContextTabData.removeContexts(req);
            xmlString=afpMgmt.buildMainPageXML(req);
            afpMainTabData.buildMainPage(req);
            req.setAttribute("NSSMgmt",xmlString);
            afpSession.setViewName(req,false);

            setUIPage("afp/AFPLinuxMgmt.jsp");
            return(true);
         }
         else if (nextState.equalsIgnoreCase("CancelAFPLinuxContextWizPage")) {
            // Cancelling the context wizard returns to the context tab and removes a breadcrumb
            // entry.
            afpSession.setViewName("AFPContextTab");

            D.log("*** execute - afpMgmt.buildMainPageXML");
            xmlString=afpMgmt.buildMainPageXML(req);
            D.log("xmlString = "+xmlString);
            D.log("*** end afpMgmt.buildMainPageXML");

            afpMainTabData.buildMainPage(req);
            req.setAttribute("NSSMgmt",xmlString);
            NSSLib.removeBreadcrumb(afpSession);
            NSSLib.createBreadcrumbs(afpSession);

            setUIPage("afp/AFPLinuxMgmt.jsp");
            return(true);
         }

         // A nextState that matches no branch returns false and sets no page.
         return(false);

      }
      catch (Exception e) {
         // Chooses the state that the error page links back to, using the frame set page when none
         // is recorded.
         String fromGadget=NSSLib.getFromGadget(afpSession);
         if (fromGadget == null || fromGadget.length() == 0)
            fromGadget="AFPLinuxMainPage";
         String errType=afpSession.getNSSErrorType();
         // The error type is cleared right after it is read, so a later request starts with none.
         afpSession.clearNSSErrorType();
         // Only the value "error" selects the error title; any other value is handled as a
         // warning.
         String title=errType.equals("error") ? AFP.getString(afpSession,"NSSErrorTitle") : AFP.getString(afpSession,"NSSWarningTitle");

         if (errType.equals("error")) {
            // For example, a task id T with no recorded gadget gives
            // "frameservice?taskId=T&nextState=AFPLinuxMainPage".
            String url="frameservice?taskId="+context.getTaskId()+"&nextState="+fromGadget;
            req.setAttribute("GeneralMsg.Url",url);
            eMFrameUtils.setMessage(errType,title,e.getMessage(),context);
         }
         else {
            D.log("*** execute - Warning exception thrown");
            D.log("xmlString = "+e.getMessage());
            D.log("*** end Warning exception thrown");
            // For a warning, the exception text is used directly as the page content and a message
            // page is rendered, so this path returns true.
            req.setAttribute("NSSMgmt",e.getMessage());
            setUIPage("storage/DisplayMessage.jsp");
            return(true);
         }
         // The error path has already set a framework message, so it returns false without
         // choosing a page.
         return(false);
      }
      
   }

   /**
    * Clears every session value, including the view name, which is why the AFPSelectServer branch
    * saves that name before calling this.
    */
   private void cleanupSessionVariables() {
      afpSession.clearAll();
   }

}

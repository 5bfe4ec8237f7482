/*
 * A management task that runs in a web session and serves a multi-page AFP administration screen.
 * init builds one AFPSession over the HTTP session's management services, then passes that same
 * instance to AFPMgmt and the four tab-data helpers, so they all share its state. execute reads
 * the request's nextState, calls those helpers to apply changes or build XML, puts the XML into
 * the "NSSMgmt" request attribute and picks a JSP through setUIPage. init must run before execute,
 * since execute uses the session and helpers that init creates. Exceptions are turned into either
 * an error redirect or an inline warning page.
 */
package com.novell.afp.gadgets.AFPMgmt;

import com.novell.afp.managelib.AFP;
import com.novell.afp.managelib.AFPContextData;
import com.novell.afp.managelib.AFPDaemonManagement;
import com.novell.afp.managelib.AFPLogStatTabData;
import com.novell.afp.managelib.AFPMainTabData;
import com.novell.afp.managelib.AFPSession;
import com.novell.afp.managelib.AFPVolTabData;
import com.novell.afp.managelib.AFPWbemClient;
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

/**
 * The instance fields carry the objects built in init into every later execute call on the same
 * task.
 */
public class AFPMainMgmt extends Task
{

	private static final long serialVersionUID = 295994969133506331L;

	/**
	 * Static, so one bundle is shared by every instance; each init reassigns it. execute uses it
	 * to resolve the main-page-content state tag.
	 */
	private static ResourceBundle xmlTagRes;

	/**
	 * Used when a request has no nextState, or asks for "initialState" explicitly.
	 */
	private String initialState = null;

	/**
	 * A single wrapper over the session's management services, shared by every helper below.
	 */
	private AFPSession afpSession;

	/**
	 * Created lazily: init and both frameset branches build it only when it is still null.
	 */
	private AFPMgmt afpMgmt;

	private AFPMainTabData afpMainTabData = null;

	private AFPVolTabData afpVolTabData = null;

	private AFPContextData afpContextTabData = null;

	private AFPLogStatTabData afpLogStatTabData = null;

	/**
	 * Resets or keeps session state, chooses the start state and seeds the breadcrumb trail with
	 * the main page.
	 */
	public void init(TaskContext tContext, Document initXML)
	{
		xmlTagRes = AFP.setUpGadgetResourceBundle();

		HttpSession hSession = tContext.getSession();
		ManagementServiceSet mss = ManagementServiceSet
				.getManagementServiceSet(hSession);
		this.afpSession = new AFPSession(mss);

		// setup the session for this task
		String oldTaskID = afpSession.getTaskId();
		// A null previous id clears everything. An id starting with AFP_TASK_PREFIX keeps the
		// session and clears only task variables. Any other id also clears everything.
		boolean clearSession = true;
		if (oldTaskID != null)
			if (!oldTaskID.startsWith(AFP.AFP_TASK_PREFIX))
				clearSession = true;
			else
				clearSession = false;

		if (clearSession)
			afpSession.clearAll();
		else
			afpSession.clearTaskVariables();
		// Written after the clear step. The prefix check above reads this id on the next init.
		afpSession.setTaskId(tContext.getTaskId());
		afpSession.setViewName(null);

		AuthenticationBroker aBroker = afpSession.getAuthBroker();
		// An authentication broker already in the session is reused; the task context's broker is
		// fetched and stored only when none is present.
		if (aBroker == null)
		{
			aBroker = tContext.getAuthenticationBroker();
			// save it into the session
			afpSession.setAuthBroker(aBroker);
		}
		// setup the initial state
		Element rootNode = initXML.getRootElement();
		// Any missing level of rbs-xml-info/config-data/initialState leaves initialState null, so
		// the default below applies. An empty element yields an empty string, which skips the
		// default.
		if (rootNode != null)
		{
			Element xmlRBSinfo = rootNode.getChild("rbs-xml-info");
			if (xmlRBSinfo != null)
			{
				Element configData = xmlRBSinfo.getChild("config-data");
				if (configData != null)
				{
					this.initialState = configData.getChildTextTrim("initialState");
				}

			}
		}
		if (this.initialState == null)
			this.initialState = "AFPMainPage";

		// initialize the afpMgmt object
		if (this.afpMgmt == null)
			afpMgmt = new AFPMgmt(afpSession);

		// All four helpers are rebuilt on each init around the same afpSession.
		this.afpMainTabData = new AFPMainTabData(afpSession);

		this.afpVolTabData = new AFPVolTabData(afpSession);

		this.afpContextTabData = new AFPContextData(afpSession);

		this.afpLogStatTabData = new AFPLogStatTabData(afpSession);

		// clear bread crumbs list so we are starting from the new page

		afpSession.clearBreadCrumbList();
		// The trail was just emptied, so this crumb becomes its root and points back to the
		// AFPMainPage state.
		NSSLib.addBreadcrumb(afpSession, AFP.getString(afpSession,
				"AFPGenericDisplayName"), "AFPMainPage", null, afpSession
				.getTaskId());
	}

	/**
	 * Returns true when a UI page has been chosen for rendering. Returns false on cancel, on an
	 * unmatched state, or after an error message has been set.
	 */
	public boolean execute(TaskContext tContext, Properties props)
	{

		HttpServletRequest request = tContext.getRequest();

		// Set before dispatch so that the JSP chosen by any branch can read both session objects.
		request.setAttribute("nssLibSession", afpSession.getNSSLibSession());
		request.setAttribute(AFP.AFP_SESSION, afpSession);

		String nextState = request.getParameter("nextState");
		// State names are compared case-insensitively throughout. On the fallback path the view
		// name is also taken from the request.
		if (nextState == null || nextState.equalsIgnoreCase("initialState"))
		{
			nextState = this.initialState;
			// now go ahead and set the viewName
			afpSession.setViewName(request, false);
		}

		// Stored on every request, so helpers called below see the current context.
		afpSession.setTaskContext(tContext);

		D.log("AFPMainMgmt:execute():nextstate>>" + nextState);
		try
		{
			// Builds navigation-button XML for this request and ends at once; the AFP helpers are
			// not involved.
			if (nextState.equalsIgnoreCase("navButtonState"))
			{
				String xmlString = NSSUtils.buildNavigationButtonXml(request,
						tContext);

				D.log("*** execute - buildNavigationButtonXml");
				D.log("xmlString = " + xmlString);
				D.log("*** end buildNavigationButtonXml");

				request.setAttribute("NSSMgmt", xmlString);
				setUIPage("storage/NavigationButton.jsp");
				return true;
			} else if (nextState.equalsIgnoreCase(
					AFP.getXMLTag("TAG_AFPMAINPAGECONTENT", xmlTagRes)) || nextState.equalsIgnoreCase("AFPSelectServer"))
			{
				// Selecting a server wipes all session variables. The view name is saved
				// beforehand and restored afterwards, so it is the only value kept.
				boolean selectServer = nextState.equalsIgnoreCase("AFPSelectServer");
				if (selectServer)
				{
					String viewName = afpSession.getViewName();
					//user selects a new server so clean up all session variables
					cleanupSessionVariables();
					//maintain original viewname
					this.afpSession.setViewName(viewName);
				}
				this.afpMgmt.setMainPage(request, selectServer);

				D.log("*** execute - afpMgmt.buildMainPageXML");
				String xmlString = this.afpMgmt.buildMainPageXML(request);
				D.log("xmlString = " + xmlString);
				D.log("*** end afpMgmt.buildMainPageXML");

				request.setAttribute("NSSMgmt", xmlString);

				//if a server is selected, we need to decide which page to display
				if(this.afpSession.getServer() != null)
				{
					// Once a server is chosen, a "Linux" OS type gets the tabbed Linux page with
					// the config tab loaded. Any other OS type gets AFPMgmt.jsp. With no server
					// chosen, the selection page is shown.
					String osType = this.afpSession.getOSType();
					if("Linux".equals(osType))
					{
						this.afpSession.setViewName("AFPConfigTab");
						this.afpMainTabData.buildMainPage(request);
						setUIPage("afp/AFPLinuxMgmt.jsp");
						return true;
						
					}
					else
					{
						setUIPage("afp/AFPMgmt.jsp");
						return true;
					}
				}
				else
				{
					setUIPage("afp/AFPServerSelection.jsp");
					return true;
				}
			}
			else if (nextState.equalsIgnoreCase("AFPChangeServerState"))
			{
				// save the new settings

				// first update NSSLib session from the request
				this.afpSession.setNSSAction(request);
				// The action read from the request just above decides what this save applies.
				this.afpMgmt.buildSaveAFPSettingsXML(request);
				
				return true;

			}
			else if (nextState.equalsIgnoreCase("AFPStartStopServer"))
			{
				// save the new settings

				// first update NSSLib session from the request
				this.afpSession.setNSSAction(request);
				// Saving happens before the rebuild, so the returned XML and the main tab reflect
				// the new start/stop state.
				this.afpSession.setViewName(request, false);
				this.afpMgmt.buildSaveAFPSettingsXML(request);

				D.log("*** execute - afpMgmt.buildMainPageXML");
				String xmlString = this.afpMgmt.buildMainPageXML(request);
				D.log("xmlString = " + xmlString);
				this.afpMainTabData.buildMainPage(request);

				D.log("*** end afpMgmt.buildMainPageXML");
				request.setAttribute("NSSMgmt", xmlString);
				setUIPage("afp/AFPLinuxMgmt.jsp");
				return true;
			}
			else if (nextState.equalsIgnoreCase("AFPReloadLink"))
			{

				// first update NSSLib session from the request
				this.afpSession.setNSSAction(request);
				this.afpSession.setViewName(request, false);
				// The WBEM client is bound to the session's selected server, and the reload
				// targets that server before the page is rebuilt.
				AFPWbemClient afpWbemClient = new AFPWbemClient(tContext, this.afpSession.getServer());
				AFPDaemonManagement.AFPReload(afpWbemClient, this.afpSession);

				D.log("*** execute - afpMgmt.buildMainPageXML");
				String xmlString = this.afpMgmt.buildMainPageXML(request);
				D.log("xmlString = " + xmlString);
				this.afpMainTabData.buildMainPage(request);

				D.log("*** end afpMgmt.buildMainPageXML");
				request.setAttribute("NSSMgmt", xmlString);
				setUIPage("afp/AFPLinuxMgmt.jsp");
				return true;
			}
			else if (nextState.equalsIgnoreCase("CancelAFPMainPage"))
			{
				// User clicks on the X button or cancel button

				//remove all task variables from session
				this.afpSession.clearAll();

				// Everything is cleared and false is returned, so no page is rendered for this
				// task.
				this.afpSession.clearBreadCrumbList();
				return false;
			}
			else if (nextState.equalsIgnoreCase("AFPMainPage"))
			{
				// Can be reached before any helper exists, hence the lazy creation.
				if (this.afpMgmt == null)
					this.afpMgmt = new AFPMgmt(this.afpSession);
				
				String xmlString = this.afpMgmt.buildFrameSetXML();

				request.setAttribute("NSSMgmt", xmlString);
				setUIPage("storage/NSSFrameSet.jsp");
				return true;
			}
			else if (nextState.equalsIgnoreCase("AFPLinuxMainPage"))
			{
				//initialize the afpMgmt object
				if (this.afpMgmt == null)
				{
					// The view defaults to the config tab only when the manager is newly created.
					// The call after the XML build below then applies the view from the request.
					this.afpMgmt = new AFPMgmt(this.afpSession);
					this.afpSession.setViewName("AFPConfigTab");
				}
				String xmlString = this.afpMgmt.buildFrameSetXML();

				request.setAttribute("NSSMgmt", xmlString);
				this.afpSession.setViewName(request, false);
				setUIPage("storage/NSSFrameSet.jsp");
				return true;

			}
			else if (nextState.equalsIgnoreCase("AFPSaveConfigProps"))
			{
				this.afpSession.setViewName("AFPConfigTab");
				// The data is saved first, so the rebuilt main tab and XML show the stored values.
				this.afpMainTabData.saveConfigData(request);
				this.afpMainTabData.buildMainPage(request);

				String xmlString = this.afpMgmt.buildMainPageXML(request);
				D.log("xmlString = " + xmlString);
				request.setAttribute("NSSMgmt", xmlString);
				setUIPage("afp/AFPLinuxMgmt.jsp");
				return true;
			}
			else if (nextState.equalsIgnoreCase("CancelAFPLinuxConfigPage") || nextState.equalsIgnoreCase("CancelAFPLinuxLogPage"))
			{
				// Cancelling the config or log page returns to the config tab. The breadcrumb
				// trail is left unchanged here, unlike in the statistics cancel below.
				this.afpSession.setViewName("AFPConfigTab");
				String xmlString = this.afpMgmt.buildMainPageXML(request);

				this.afpMainTabData.buildMainPage(request);
				request.setAttribute("NSSMgmt", xmlString);

				setUIPage("afp/AFPLinuxMgmt.jsp");
				return true;
			}
			else if (nextState.equalsIgnoreCase("CancelAFPLinuxStatPage"))
			{
				this.afpSession.setViewName("AFPConfigTab");
				String xmlString = this.afpMgmt.buildMainPageXML(request);

				this.afpMainTabData.buildMainPage(request);
				request.setAttribute("NSSMgmt", xmlString);

				// Drops the last crumb and regenerates the trail, undoing the crumb added when the
				// statistics page was opened.
				NSSLib.removeBreadcrumb(this.afpSession);
				NSSLib.createBreadcrumbs(this.afpSession);
				setUIPage("afp/AFPLinuxMgmt.jsp");
				return true;
			}
			else if (nextState.equalsIgnoreCase("AFPLogLink"))
			{

				// Added before populateData(); if that throws, the crumb stays in the trail. Only the
				// first visit adds it: the page's own refresh posts numOfLogs.
				if (request.getParameter("numOfLogs") == null)
					NSSLib.addBreadcrumb(afpSession, "ServerStatistics",
							"ServerStatistics", null, afpSession.getTaskId());
				// Loads the log and statistics data from the request for AFPMgmtLog.jsp.
				this.afpLogStatTabData.populateData(request);

				setUIPage("afp/AFPMgmtLog.jsp");
				// Regenerated after any crumb has been added above, so the page shows the updated
				// trail.
				NSSLib.createBreadcrumbs(afpSession);
				return true;
			}
			else if (nextState.equalsIgnoreCase("AFPVolWizard"))
			{
				// The action is copied from the request into the session first, then read back to
				// pick the wizard.
				this.afpSession.setAFPAction(request);
				this.afpSession.setViewName(request, false);
				this.afpMainTabData.buildMainPage(request);

				//maintain the current action based on the link 
				String action = this.afpSession.getAFPAction();

				// "new" opens an empty create wizard, "edit" loads the selected volumes, and
				// "ResetDeskTop" opens the desktop-reset page. All three are matched
				// case-insensitively.
				if ("new".equalsIgnoreCase(action))
				{
					this.afpVolTabData.buildCreateWizardPage();
					setUIPage("afp/AFPVolumeWizard.jsp");
					return true;
				}
				else if ("edit".equalsIgnoreCase(action))
				{
					this.afpSession.setSelectedVols(request);
					this.afpVolTabData.buildEditWizardPage(request);
					setUIPage("afp/AFPVolumeWizard.jsp");
					return true;
				}
				else if ("ResetDeskTop".equalsIgnoreCase(action))
				{
					this.afpVolTabData.buildCreateDesktopResetWizardPage();
					setUIPage("afp/AFPDTReset.jsp");
					return true;
				}
				else
				{
					// Example: with no action, the localized "undefinedActionTitle" text is
					// substituted into the invalidShareWizAction pattern. The resulting exception
					// reaches the catch block below.
					if (action == null)
						action = AFP.getString(this.afpSession,"undefinedActionTitle");
					String text = AFP.getString(this.afpSession,"invalidShareWizAction");
					Object[] args = { action };
					String message = MessageFormat.format(text, args);
					throw new Exception(message);
				}
			}
			else if (nextState.equalsIgnoreCase("CreateVolume"))
			{
				//commit the wizard data
				this.afpVolTabData.doCreateVolume(request);

				// The change is committed first, so the rebuilt page lists the new volume.
				String xmlString = this.afpMgmt.buildMainPageXML(request);

				this.afpMainTabData.buildMainPage(request);
				request.setAttribute("NSSMgmt", xmlString);

				setUIPage("afp/AFPLinuxMgmt.jsp");
				return true;

			}
			else if (nextState.equalsIgnoreCase("EditVolume"))
			{
				//commit the EditVolume wizard data
				this.afpSession.setSelectedVols(request);
				// The selection is read from the request before the edit is committed.
				this.afpVolTabData.doEditVol(request);

				String xmlString = this.afpMgmt.buildMainPageXML(request);

				this.afpMainTabData.buildMainPage(request);
				request.setAttribute("NSSMgmt", xmlString);

				setUIPage("afp/AFPLinuxMgmt.jsp");
				return true;

			}
			else if (nextState.equalsIgnoreCase("AFPVolDelete"))
			{
				// The selected volumes are deleted before both page builds. The view name is then
				// taken from the request so the same tab stays open.
				this.afpSession.setSelectedVols(request);
				this.afpVolTabData.doDeleteVols(request);
				//rebuild the main xml content
				String xmlString = this.afpMgmt.buildMainPageXML(request);
				this.afpMainTabData.buildMainPage(request);
				request.setAttribute("NSSMgmt", xmlString);

				this.afpSession.setViewName(request, false);
				setUIPage("afp/AFPLinuxMgmt.jsp");
				return true;
			}
			else if (nextState.equalsIgnoreCase("AFPVolReset"))
			{
				this.afpSession.setSelectedVols(request);
				// Resets the desktop of the volumes selected in the request.
				this.afpVolTabData.doResetDesktopVol(request);
				//rebuild the main xml content
				String xmlString = this.afpMgmt.buildMainPageXML(request);

				this.afpMainTabData.buildMainPage(request);
				request.setAttribute("NSSMgmt", xmlString);

				this.afpSession.setViewName(request, false);
				setUIPage("afp/AFPLinuxMgmt.jsp");
				return true;

			}
			else if (nextState.equalsIgnoreCase("ResetDesktop"))
			{
				// Unlike AFPVolReset, no selection is read from the request first.
				this.afpVolTabData.doResetDesktop(request);
				//rebuild the main xml content
				String xmlString = this.afpMgmt.buildMainPageXML(request);

				this.afpMainTabData.buildMainPage(request);
				request.setAttribute("NSSMgmt", xmlString);

				this.afpSession.setViewName(request, false);
				setUIPage("afp/AFPLinuxMgmt.jsp");
				return true;

			}
			else if (nextState.equalsIgnoreCase("ContextWizard"))
			{

				this.afpSession.setViewName(request, false);
				// Only builds the wizard. The context is added later by the CreateContext state.
				this.afpContextTabData.buildWizardPage();

				setUIPage("afp/AFPContextConfigWizard.jsp");
				return true;

			}
			else if (nextState.equalsIgnoreCase("CancelAFPLinuxVolWizPage"))
			{

				// Returns to the volume tab and removes the wizard's crumb.
				this.afpSession.setViewName("AFPVolTab");

				String xmlString = this.afpMgmt.buildMainPageXML(request);
				this.afpMainTabData.buildMainPage(request);
				request.setAttribute("NSSMgmt", xmlString);
				NSSLib.removeBreadcrumb(this.afpSession);
				NSSLib.createBreadcrumbs(this.afpSession);
				setUIPage("afp/AFPLinuxMgmt.jsp");
				return true;
			}
			else if (nextState.equalsIgnoreCase("CreateContext"))
			{
				//commit the wizard data
				this.afpContextTabData.addContext(request);

				// Rebuilt after addContext, so the new context appears in the list.
				String xmlString = this.afpMgmt.buildMainPageXML(request);
				this.afpMainTabData.buildMainPage(request);
				request.setAttribute("NSSMgmt", xmlString);
				setUIPage("afp/AFPLinuxMgmt.jsp");
				return true;
			}
			else if (nextState.equalsIgnoreCase("RemoveAFPContexts"))
			{
				// Removes the contexts named in the request, then rebuilds the page.
				this.afpContextTabData.removeContexts(request);

				String xmlString = this.afpMgmt.buildMainPageXML(request);
				this.afpMainTabData.buildMainPage(request);
				request.setAttribute("NSSMgmt", xmlString);

				this.afpSession.setViewName(request, false);
				setUIPage("afp/AFPLinuxMgmt.jsp");
				return true;
			}
			else if (nextState.equalsIgnoreCase("CancelAFPLinuxContextWizPage"))
			{
				this.afpSession.setViewName("AFPContextTab");

				D.log("*** execute - afpMgmt.buildMainPageXML");
				String xmlString = this.afpMgmt.buildMainPageXML(request);
				D.log("xmlString = " + xmlString);
				D.log("*** end afpMgmt.buildMainPageXML");

				this.afpMainTabData.buildMainPage(request);
				request.setAttribute("NSSMgmt", xmlString);
				NSSLib.removeBreadcrumb(this.afpSession);
				// The current list is written back into the session before the trail is
				// regenerated.
				this.afpSession.setBreadcrumbs(this.afpSession.getBreadCrumbList());
				NSSLib.createBreadcrumbs(this.afpSession);
				setUIPage("afp/AFPLinuxMgmt.jsp");
				return true;
			}

			// Any state not matched above ends here without choosing a page.
			return false;
		}
		catch (Exception e)
		{
			//default nextState to the main page if no originating gadget is known
			String fromGadget = NSSLib.getFromGadget(this.afpSession);
			// Both null and empty are treated as unknown and fall back to the main page.
			if (fromGadget == null || fromGadget.length() == 0)
				fromGadget = "AFPMainPage";
			// Read, then cleared at once, so a later request does not inherit this error type.
			String nssErrorType = this.afpSession.getNSSErrorType();
			this.afpSession.clearNSSErrorType();
			String errorTitle = (nssErrorType.equals("error")) ? AFP.getString(
					this.afpSession, "NSSErrorTitle") : AFP.getString(
					this.afpSession, "NSSWarningTitle");

			if (nssErrorType.equals("error"))
			{
				// Example: for task id T with no known originating gadget, the link is
				// frameservice?taskId=T&nextState=AFPMainPage.
				String url = "frameservice?taskId=" + tContext.getTaskId()
						+ "&nextState=" + fromGadget;
				request.setAttribute("GeneralMsg.Url", url);

				// The framework shows the message with the link set above, and false is returned
				// so this task renders no page of its own.
				eMFrameUtils.setMessage(nssErrorType, errorTitle, e
						.getMessage(), tContext);
				return false;
			}
			else
			{
				//show the warning on the page itself
				D.log("*** execute - Warning exception thrown");
				D.log("xmlString = " + e.getMessage());
				D.log("*** end Warning exception thrown");

				// For a warning, the exception message itself becomes the content of the generic
				// display page, and rendering continues.
				request.setAttribute("NSSMgmt", e.getMessage());
				setUIPage("storage/DisplayMessage.jsp");

				return true;
			}
		}
	}

	/**
	 * Clears the whole session, not only task variables; the server-selection branch restores the
	 * view name afterwards.
	 */
	private void cleanupSessionVariables()
	{
		this.afpSession.clearAll();
	}
}

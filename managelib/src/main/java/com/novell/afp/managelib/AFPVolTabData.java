package com.novell.afp.managelib;

import com.novell.emframe.dev.D;
import com.novell.nss.nssGadgetLib.NSSLib;
import com.novell.nss.pluginClient.NSSServer;

import java.text.MessageFormat;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Handle the AFP Additional object tab.
 *
 */
public class AFPVolTabData {

    /**
     *  AFP session object.
     */
    private AFPSession afpSession = null;

    /**
     * Constructor
     *
     * @param afpSession AFP session object
     */
    public AFPVolTabData(AFPSession afpSession) {
    // The session is kept for the life of this object; every method below reads and clears state
    // through it.
    this.afpSession = afpSession;
    }
    
    /**
     * Build the HTML for the edit share wizard page
     *
     * @param req - HttpServletRequest
     * @exception Exception
     */
    public void buildEditWizardPage(HttpServletRequest req) throws Exception {
		  
	// With no Name parameter, the action and selection are first stored from the request, because
	// getSelectedAFPVol(req) reads the selection back from the session. With a Name, the volume is
	// looked up by that name directly.
	AFPVol obj = null;
	String selectedVol = req.getParameter("Name");
	if(selectedVol == null) {
	    afpSession.setAFPAction(req);
	    afpSession.setSelectedVols(req);
	    obj = getSelectedAFPVol(req);
	} else {
	    obj = getSelectedAFPVol(selectedVol);
	}
	AFPSelectServer selServer = afpSession.getSelectServer();
	if (selServer != null){
	    selServer.setSelectedVol(obj);
	}
	
	afpSession.setViewName(req,false);
	
	// The crumb must be added before createBreadcrumbs rebuilds the trail, or the new page would
	// not appear in it.
	NSSLib.addBreadcrumb(afpSession, AFP.getString(afpSession, "editShareTitle"), "AFPVolWizard",
			     null, afpSession.getTaskId());
	NSSLib.createBreadcrumbs(afpSession);
    }

    /**
     * Get the selected share information
     *
     * @param req - HttpServletRequest
     */
    public AFPVol getSelectedAFPVol(HttpServletRequest req) throws Exception {
		
	// Only the first selected name is matched, ignoring case. A missing selection, a missing
	// volume cache and no match all raise the same error.
	String[] objList = afpSession.getSelectedVols();
	if (objList == null) {
	    throw new Exception(MessageFormat.format(AFP.getString(afpSession, "noSelectedVolError"), null));
	}
	ArrayList itemList = afpSession.getAFPVolumes();
	if (itemList == null) {
	    throw new Exception(MessageFormat.format(AFP.getString(afpSession, "noSelectedVolError"), null));
	}
	AFPVol obj = null;
	for (int i=0; i<itemList.size(); i++) {
            obj = (AFPVol)itemList.get(i);
	    if(obj != null) {
		String vol = obj.getName();
		if(vol != null && vol.equalsIgnoreCase(objList[0])) {
		    break;
		}
	    } 
	    // This resets obj on every pass that did not break, so after the loop obj is non-null only
	    // on a match.
	    obj = null;
	}
	if(obj == null) {
	    throw new Exception(MessageFormat.format(AFP.getString(afpSession, "noSelectedVolError"), null));
	}

	return obj;
    }

    /**
     * Get the selected share information
     *
     * @param volName - name of the volume to look up
     */
    public AFPVol getSelectedAFPVol(String  volName) throws Exception {
		
	// This is the same search as the request overload, but by the given name. A null name never
	// matches, so it ends in the error below.
	ArrayList itemList = afpSession.getAFPVolumes();
	if (itemList == null) {
	    throw new Exception(MessageFormat.format(AFP.getString(afpSession, "noSelectedVolError"), null));
	}
	AFPVol obj = null;
	for (int i=0; i<itemList.size(); i++) {
            obj = (AFPVol)itemList.get(i);
	    if(obj != null) {
		String vol = obj.getName();
		if(vol != null && vol.equalsIgnoreCase(volName)) {
		    break;
		}
	    } 
	    obj = null;
	}
	if(obj == null) {
	    throw new Exception(MessageFormat.format(AFP.getString(afpSession, "noSelectedVolError"), null));
	}

	return obj;
    }
    
    /**
     * Build the HTML for the new share wizard page
     */
    public void buildCreateWizardPage() {

	AFP.addBreadcrumb(afpSession, AFP.getString(afpSession,"newShareTitle"), "AFPVolWizard",
			  null, afpSession.getTaskId());
	NSSLib.createBreadcrumbs(afpSession);
    }

    /**
     * Build the HTML for the desktop reset wizard page
     */
    public void buildCreateDesktopResetWizardPage() {

	AFP.addBreadcrumb(afpSession, AFP.getString(afpSession,"resetDeskTopTitle"), "AFPVolWizard",
			  null, afpSession.getTaskId());
	NSSLib.createBreadcrumbs(afpSession);
    }
    
    /**
     * Do the create operation
     *
     * @param req - HttpServletRequest
     */
    public void doCreateVolume(HttpServletRequest req) throws Exception {
		
	// Get the information for the new Volume from the request
	String name = req.getParameter("Name");
	// Both Name and Value must be non-empty before anything is sent to the server.
	if (name == null || name.length() == 0){
	    String text = AFP.getString(afpSession, "createAFPVolError");
	    String message = MessageFormat.format(text,null);
	
	    throw new Exception(message);
	}

	String alias = req.getParameter("Value");
	if (alias == null || alias.length() == 0){
	    String text = AFP.getString(afpSession,"createAFPVolError");
	    String message = MessageFormat.format(text,null);
	
	    throw new Exception(message);
	}

		
	//check to see if the volume is of any type other than afp
	// if so, error out since we cannot convert any other
	// type but afp

	ArrayList volumeList = null;
	// A failure to list the server volumes is only logged. volumeList then stays null, the type
	// check below is skipped, and the create goes ahead.
	try {
	    AFPStorageMain manage = null;
	    NSSServer  server = null;
	    AFPSelectServer selServer = afpSession.getSelectServer();
	    if (selServer != null){
		manage = AFPUtils.getManageObject(afpSession);
		server = AFPUtils.getServerObject(afpSession);
	    }
	    volumeList = manage.buildServerMessageAFP.listServerVolumes(server);
	} catch (Exception e) {
	    //do not throw an exception for this error!!
	    D.log ("could not get the list of server volumes!");
	} 
	// The name is checked by the part after its first dot, e.g. "SRV.VOL1" gives "VOL1"; with no
	// dot the whole name is used. An empty list rejects every name.
	if((volumeList != null) && 
	   ((volumeList.size() == 0) || 
	    ((volumeList.size() != 0) && (!volumeList.contains(name.substring(name.indexOf('.')+1,name.length())))))){
	
	    String text = AFP.getString(afpSession,"createAFPInvalidVolError");
	    String msg = AFP.getString(afpSession,"invalidVolumeType");
	    String[] args = {msg};
	    String message = MessageFormat.format(text,args);
					
	    throw new Exception(message);			
	}
 		
	// On success the cached list is cleared before it is reloaded from the server, so the table
	// shows the new share.
	AFPVolumeManagement.addAFPVol(afpSession, name, alias);

	// Clear the cache and go back to the previous view
	afpSession.clearAFPVolumes();
	afpSession.clearAFPAction();

	AFP.removeBreadcrumb(afpSession);
	NSSLib.createBreadcrumbs(afpSession);

	// Reload the table contents
	ArrayList itemList = AFPVolumeManagement.getAFPVolumes(afpSession, req);
	afpSession.setAFPVolumes(itemList);
    }
    
    /**
     * Do the edit operation
     *
     * @param req - HttpServletRequest
     */
    public void doEditVol(HttpServletRequest req) throws Exception {
	// The edit sends a fresh AFPVol holding only the name and alias taken from the request.
	AFPVol modAFPVol = new AFPVol();
	AFPVol vol = getSelectedAFPVol(req);
	if (vol == null) {
	    String text = AFP.getString(afpSession, "editAFPVolError");
	    String message = MessageFormat.format(text,null);
	    
	    throw new Exception(message);
	}
	
	// Get the information for the new Volume from the request
	String name = req.getParameter("Name");
	if (name == null || name.length() == 0){
	    String text = AFP.getString(afpSession, "editAFPVolError");
	    String message = MessageFormat.format(text,null);
	
	    throw new Exception(message);
	}
	modAFPVol.setName(name);
	String aliasName = req.getParameter("Value");
	String prevAliasName = vol.getAliasName();
	if(prevAliasName != null && prevAliasName.equals(aliasName)){
	    modAFPVol.setAliasName(" ");
	} else {	
	    modAFPVol.setAliasName(aliasName);
	}
	
	modifyShare(modAFPVol);

	// Clear the cache and go back to the previous view
	afpSession.clearAFPVolumes();
	// Unlike create, edit also drops the selection, since it was made on a specific volume.
	afpSession.clearSelectedVols();
	afpSession.clearAFPAction();

	AFP.removeBreadcrumb(afpSession);
	NSSLib.createBreadcrumbs(afpSession);

	// Reload the table contents
	ArrayList itemList = AFPVolumeManagement.getAFPVolumes(afpSession, req);
	afpSession.setAFPVolumes(itemList);
    }

    /**
     * Do the desktop reset operation for the selected volume
     *
     * @param req - HttpServletRequest
     */
    public void doResetDesktopVol(HttpServletRequest req) throws Exception {
		// The entry rule is the same as buildEditWizardPage: without Name, the selection comes
		// from the request through the session.
		AFPVol obj = null;

		// find out if called directly, or via the launch wizard instead
		String selectedVol = req.getParameter("Name");
		if(selectedVol == null) {
			afpSession.setAFPAction(req);
			afpSession.setSelectedVols(req);
	    	obj = getSelectedAFPVol(req);
		} else {
			obj = getSelectedAFPVol(selectedVol);
		}
		AFPSelectServer selServer = afpSession.getSelectServer();
		if (selServer != null){
			selServer.setSelectedVol(obj);
		}

		String name = obj.getName();
		AFPVolumeManagement.resetAFPVol(afpSession,name);

		// Clear the cache and go back to the previous view
		afpSession.clearAFPVolumes();
		afpSession.clearSelectedVols();
		afpSession.clearAFPAction();
	
		// Only the wizard pushed a crumb; a reset straight from the table has none to drop.
		if (selectedVol != null)
			AFP.removeBreadcrumb(afpSession);
		NSSLib.createBreadcrumbs(afpSession);

		// Reload the table contents
		ArrayList itemList = AFPVolumeManagement.getAFPVolumes(afpSession, req);
		afpSession.setAFPVolumes(itemList);
	}

    /**
     * Do the desktop reset operation for the volume named in the request
     *
     * @param req - HttpServletRequest
     */
    public void doResetDesktop(HttpServletRequest req) throws Exception {
		// Get the volume name from the request
		String volume = req.getParameter("Name");
		// The name is passed to the server as given, with no lookup in the cached list. The cache
		// is left as it is; the reset page's crumb is dropped.
		D.log("The resetting the volume name = "+volume);
		AFPVolumeManagement.resetAFPVol(afpSession,volume);
		AFP.removeBreadcrumb(afpSession);
		NSSLib.createBreadcrumbs(afpSession);
	}

    /*
     *  Modify the Share
     *  
     *  @param vol Information needed to edit a share
     */
    private void modifyShare(AFPVol vol) throws Exception {
	if (vol == null) {
	    String text = AFP.getString(afpSession, "editAFPVolError");
	    String message = MessageFormat.format(text,null);
	    
	    throw new Exception(message);
	}
	AFPVolumeManagement.modifyAFPVol(afpSession, vol);
    }

    /**
     * Do the delete operation
     *
     * @param req - HttpServletRequest
     */
    public void doDeleteVols(HttpServletRequest req) throws Exception {
		
	// All selected names go to the server in one delete call. Unlike create and edit, the
	// breadcrumb is not removed here.
	afpSession.setSelectedVols(req);
	String[] selectedVols = afpSession.getSelectedVols();
	AFPVolumeManagement.deleteAFPVol(afpSession, selectedVols);

	// Clear the cache and go back to the previous view
	afpSession.clearAFPVolumes();
	afpSession.clearSelectedVols();
	afpSession.clearAFPAction();

	// Reload the table contents
	ArrayList itemList = AFPVolumeManagement.getAFPVolumes(afpSession, req);
	afpSession.setAFPVolumes(itemList);
    }
    
    /**
     * Do any cleanup for the AFP Additional object Tab
     */
    public void cleanup(){
	  
	// Clear the selected AFP vols if any
	// Do this for New, Edit and Delete operations
	afpSession.clearAFPAction();
	// The selection is cleared along with the action, so a later edit page cannot pick up a stale
	// volume.
	afpSession.clearSelectedVols();
	NSSLib.removeBreadcrumb(afpSession);
    }
}

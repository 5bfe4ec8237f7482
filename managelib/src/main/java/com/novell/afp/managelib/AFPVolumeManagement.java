package com.novell.afp.managelib;

import com.novell.emframe.dev.D;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;
import javax.wbem.cim.UnsignedInt32;

/**
 * Performs the lookup of CIM AFP volume instances
 * 
 */
public class AFPVolumeManagement {

    /**
     * Get the list of AFP Volumes.
     * 
     * @param afpSession - AFP session
     * @param req - HttpServletRequest
     *
     * @return ArrayList - AFP Volumes for the selected server
     * 
     * @exception Exception - Error retrieving volume list
     */
    public static ArrayList getAFPVolumes(AFPSession afpSession, HttpServletRequest req)
	 throws Exception {

	TaskContext context = afpSession.getTaskContext();
	String serverName = afpSession.getServer();

	// Create the AFPWbemClient object
	AFPWbemClient wc;
	try {
	   // If the client cannot be created, the cause is dropped and only the localized message is
	   // thrown.
	   wc = new AFPWbemClient(context, serverName);
	} catch (Exception e) {
	   String errStr = MessageFormat.format(AFP.getString(afpSession,"getAFPVolumesError"),null);
	   throw new Exception(errStr);
	}
	 
	// When the server returns no instances, this stays empty; a null enumeration is treated as an
	// error instead.
	ArrayList returnValues = new ArrayList();   
	  
	try {
	    // Get the AFPVol instances on this server
	    Enumeration instances = wc.getVolConfig(afpSession);
	      
	    // Process the CIMInstances returned
	    if(instances == null) {
		String text = AFP.getString(afpSession,"getAFPVolumesError");
		String message = MessageFormat.format(text,null);
		
		throw new Exception(message);
	    }
	    while(instances.hasMoreElements()) {
		AFPVol tempVol = new AFPVol();
		CIMInstance curInstance = (CIMInstance)instances.nextElement();
		
		CIMProperty property = null;
		
		// Position i in stringPropertyNames is the index passed to setStringValue, so the two must
		// stay in the same order. An absent property or null value leaves that field unset, and a
		// present value is cast to String.
		for(int i=0; i < AFPVol.stringPropertyNames.length; i++) {
		    property = curInstance.getProperty(AFPVol.stringPropertyNames[i]);
		    if(property != null) {
			CIMValue value = property.getValue();
			if(value != null) {
			    String stringValue = (String) value.getValue();
			    tempVol.setStringValue(i,stringValue);
			}
		    }
		}
		returnValues.add(tempVol);
	    }
	} catch (CIMException e) {
	    // Only CIM errors are rewrapped here; the null-enumeration error above passes through
	    // unchanged.
	    String text = AFP.getString(afpSession,"getAFPVolumesError");
	    String message = MessageFormat.format(text,null);

	    throw new Exception(message);
	}
	return returnValues;
    }

    /**
     * Add an AFP Volume.
     * 
     * @param afpSession - AFP session 
     * @param volName Volume Name
     * @param aliasName Alias Name
     * 
     * @exception Exception - Error adding a volume entry
     */
    public static void addAFPVol(AFPSession afpSession, String volName, String aliasName)
	 throws Exception {
	  
	try {
	    TaskContext context = afpSession.getTaskContext();
	    String serverName = afpSession.getServer();
				
	    // Create the AFPWbemClient object
	    AFPWbemClient wc = new AFPWbemClient(context, serverName);

	    // get the return value after the creation of a share
	    
	    CIMValue result = wc.createAFPVol(afpSession, volName, aliasName);
	    D.log("in AFPVolumeManagement:The return val after adding a volume entry is::"+ result.getValue());    
	    // For the server status, 0 means success, 1 and 3 map to specific error strings, and any
	    // other value gives the generic create error.
	    int returnVal = ((UnsignedInt32)result.getValue()).intValue();
	    
	    if (returnVal != 0) {		
		if(returnVal == 1){
		    throw new Exception(AFPUtils.getErrorString(afpSession, AFPException.ERR_AFP_DUPLICATE_VOL_ENTRY));
		} else if (returnVal == 3){
		    throw new Exception(AFPUtils.getErrorString(afpSession, AFPException.ERR_SHARED_VOLUME_DUPLICATE_ENTRY));
		} else {
		    throw new Exception(MessageFormat.format(AFP.getString(afpSession, "createAFPVolError"), null)); 
		}
	    }	      
	} catch (Exception e) {
	    throw e;
	}
    
    }

    /**
     * Modify the passed in AFP Volume.
     * 
     * @param afpSession - AFP session
     * @param vol Information needed to modify a volume
     * 
     * @exception Exception - Error modifying volume
     */
    public static void modifyAFPVol(AFPSession afpSession, AFPVol vol) throws Exception {					
	// Any failure, including client creation, is reported as the single edit error, so the
	// server's reason is not shown.
	try {
	    TaskContext context = afpSession.getTaskContext();
	    String serverName = afpSession.getServer();
				
	    // Create the AFPWbemClient object
	    AFPWbemClient wc = new AFPWbemClient(context, serverName);
	    wc.modifyAFPVol(afpSession, vol);
	} catch (Exception e) {
	    String text = AFP.getString(afpSession, "editAFPVolError");
	    String message = MessageFormat.format(text,null);
	    
	    throw new Exception(message);
	}
    }

    /**
     * reset the AFP DeskTop for the passed in AFP Volume name.
     * 
     * @param afpSession - AFP session
     * @param name name of the AFP volume to reset
     * 
     * @exception Exception - Error resetting volume
     */
    public static void resetAFPVol(AFPSession afpSession, String name) throws Exception {
	try {
	    TaskContext context = afpSession.getTaskContext();
	    String serverName = afpSession.getServer();
				
	    // Create the AFPWbemClient object
	    AFPWbemClient wc = new AFPWbemClient(context, serverName);

	    //Get the exit status after invoking the desktop reset

	    CIMValue result = wc.resetAFPVol(afpSession,name);
	    // Status 0 posts a success message to the task context; 1 and 6 map to specific error
	    // strings, and anything else gives the generic reset error.
	    int returnVal = ((UnsignedInt32)result.getValue()).intValue();
	    if (returnVal != 0) {		
		if(returnVal == 1) {
		    throw new Exception(AFPUtils.getErrorString(afpSession, AFPException.ERR_AFP_DESKTOPRESET_NOICONS));
		} else if (returnVal == 6){
		    throw new Exception(AFPUtils.getErrorString(afpSession, AFPException.ERR_AFP_DESKTOPRESET_INVALIDVOLUME));
		} else {
		    throw new Exception(MessageFormat.format(AFP.getString(afpSession, "resetAFPVolError"), null));  
		}
	    } else {
		//the reset has succeeded, so post a success message

		String sMsg = AFP.getString(afpSession, "resetAFPVolSuccess");
		eMFrameUtils.setMessage("success", AFP.getString(afpSession, "SuccessTitle"), sMsg, context);
		return;
	    }
	} catch (Exception e) {
	    throw e;
	}
    }
    /**
     * Delete the passed in  AFP Volume.
     * 
     * @param afpSession - AFP session
     * @param vols Array of Share name(s) to delete
     * 
     * @exception Exception - Error deleting volume
     */
    public static void deleteAFPVol(AFPSession afpSession, String[] vols)
	throws Exception {	
			
	try {
	    TaskContext context = afpSession.getTaskContext();
	    String serverName = afpSession.getServer();
				
	    // Create the AFPWbemClient object
	    AFPWbemClient wc = new AFPWbemClient(context, serverName);
	    // The whole array goes in one call, and any failure is reported once, without saying which
	    // name failed.
	    wc.deleteAFPVol(afpSession, vols);
	} catch (Exception e) {
	    String text = AFP.getString(afpSession, "deleteAFPVolError");
	    String message = MessageFormat.format(text,null);
	    
	    throw new Exception(message);
	}
    } 
}

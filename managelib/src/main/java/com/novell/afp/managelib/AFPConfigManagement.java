/*
 * Reads the AFP server configuration from CIM instances into an AFPConfigData object and writes
 * HTTP form changes back. getAFPConfigData keeps the last enumerated instance in the static
 * curInstance; setAFPConfigData calls it first, then sets properties on that same instance and
 * sends it back, so the write depends on that shared field. Both methods are synchronized on the
 * class, which keeps one read-modify-write from mixing with another call. Form values are
 * translated first: index parameters go through AFP lookup tables, the log checkboxes go through
 * computeLogBitVal, and the rest go through checkAndConvertValueIfSupported.
 */
package com.novell.afp.managelib;

import com.novell.emframe.dev.D;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMValue;

public class AFPConfigManagement {
    /**
     * Holds the last instance from the most recent getAFPConfigData; if that enumeration is empty
     * it keeps what an earlier call left, or null.
     */
    static CIMInstance curInstance;

/**
 * Gets the configuration data for the server
 */
	public static synchronized AFPConfigData getAFPConfigData(AFPWbemClient afpClient, AFPSession afpSession) throws Exception { 
		// With no instances, this fresh object with every int property at -1 is returned.
		AFPConfigData afpConfData = new AFPConfigData();
		
		try { 
			Class[] argType = new Class[1]; 
			argType[0]= (new String()).getClass();
	 		Enumeration instances = afpClient.getConfigData(afpSession);
	 		
	 		while (instances.hasMoreElements()) {
	 			curInstance = (CIMInstance) instances.nextElement();
                // Each instance's result replaces afpConfData, so only the last instance's data is
                // returned.
                afpConfData = (AFPConfigData) AFPUtils.getAFPConfigFromInstance(
                        afpConfData.toString(), curInstance);
                }
            return afpConfData;
	 		}
	 	catch(CIMException exception) {
	 		D.log("CIMException in getAFPConfigData in AFPConfigManagement "+exception.getID());
	 		String text = AFP.getString(afpSession, "getAFPConfigError"); 
			String message = MessageFormat.format(text, null);
	 		throw new Exception(message);
	 	} catch (Exception e) {
	 		e.printStackTrace();
			D.log("Exception in getAFPConfigData in AFPConfigManagement: " + e.getMessage());
			throw new Exception(e);
		}	 	
	}
	
	public static synchronized void setAFPConfigData(AFPWbemClient afpClient, AFPSession afpSession, HttpServletRequest req) throws Exception {
		try {
			
            String propertyValue="";

            // Reloads curInstance and supplies the current values that decide which properties the
            // server supports.
            AFPConfigData afpConfData = getAFPConfigData(afpClient,  afpSession);
            Class aFPClass = afpConfData.getClass();
            Method[] methods = aFPClass.getMethods();
            
            String[] properties = AFPConfigData.stringPropertyNames;
            for(int i = 0; i < properties.length; i++) {
                String propertyName = properties[i];
                // Null when the form does not send this field.
                propertyValue = req.getParameter(propertyName);
                if(propertyName.equalsIgnoreCase("Authuam") 
                   || "AfpVersion".equalsIgnoreCase(propertyName)
                   || propertyName.equalsIgnoreCase("SharingRights")){
                    // These three arrive as indexes into the AFP tables; for example Authuam "2"
                    // selects AFP.AFP_SupportedAuths[2]. A missing or non-numeric index throws and
                    // stops the whole update before anything is sent.
                    if("Authuam".equalsIgnoreCase(propertyName)){
                        propertyValue = AFP.AFP_SupportedAuths[Integer.parseInt(propertyValue)];
                    }
                    else if("SharingRights".equalsIgnoreCase(propertyName)){
                        propertyValue = AFP.AFP_SupportedRights[Integer.parseInt(propertyValue)];
                    }
                    else if("AfpVersion".equalsIgnoreCase(propertyName)){
                        
                        propertyValue = AFP.AFP_SupportedVersions[Integer.parseInt(propertyValue)];
                    }
                }
                else if("LogType".equalsIgnoreCase(propertyName)){                    
                   // Built from four checkboxes, not from a LogType parameter.
                   propertyValue = computeLogBitVal(req)+"";     
                }
                else {
                    propertyValue = checkAndConvertValueIfSupported(afpConfData, methods, properties[i], propertyValue);
                   
                    // Null means the property is unreported or has no getter, so it is left
                    // unchanged on the instance.
                    if(propertyValue == null) {
                        continue;
                    }
     
                }
               /**
                * The new value for the property is set here
                */
                CIMValue cimValue = new CIMValue(propertyValue);
                // Only the shared instance changes here; nothing reaches the server until the loop
                // finishes, so a failure partway sends nothing.
                curInstance.setProperty(properties[i], cimValue);
            }
            afpClient.setConfigData(afpSession, curInstance);
	 	}
		 catch(CIMException exception) {
            D.log("CIMException in getAFPConfigData in AFPConfigManagement "+exception.getID());
            String text = AFP.getString(afpSession, "setAFPConfigError"); 
            String message = MessageFormat.format(text, null);
            throw new Exception(message);
        } catch (Exception e) {
            D.log("Exception in getAFPConfigData in AFPConfigManagement: " + e.getMessage());
            throw new Exception(e);
        }	 	
	}	
	
	/**
	 * Each checkbox sent as "on" sets one bit, error first as the most significant; for example
	 * error and log checked gives "1001", which is 9. AFPConfigData.setLogType decodes the same
	 * order.
	 */
	public static int computeLogBitVal(HttpServletRequest req) {
	    int bitVal = 0;
	    String bitString = null;
	    char[] bitArray = "0000".toCharArray();
	    
	    String[] logTypes = {"error", "debug", "status", "log"};
	    for(int i=0; i< logTypes.length; i++ ) {
	    	if("on".equalsIgnoreCase(req.getParameter(logTypes[i])))
	    		bitArray[i]='1'; 
	    }
	    bitString = new String(bitArray);
	   	bitVal = Integer.parseInt(bitString, 2);	
	
	    return bitVal;
	}
	/**
	 * This method checks whether the value can be set for the property. The 
	 * other constraint is that if a property is supported and if the value of
	 * the property is null we set it to false. 
	 */
	public static String checkAndConvertValueIfSupported(AFPConfigData afpConfData, Method[] methods, String propertyName, 
	                    String valueToBeConverted) throws Exception {
	    int intValue=-1;
	    String strValue = null;
	    Object o = null;
	    // The name is matched as a substring of method names, and the first match in getMethods
	    // order is used; that array has no defined order.
	    propertyName = "get"+propertyName;
	    try {
	    for(int i=0; i < methods.length; i++) {
	           
	        if(methods[i].getName().indexOf(propertyName) !=-1) {
	            o = methods[i].invoke(afpConfData);
	            // For an int getter, -1 means unreported and returns null to skip; an absent value
	            // returns "false", as for an unchecked checkbox; "on" returns "true"; any other
	            // text passes through. Example: GuestLogin is 0 and its parameter is absent,
	            // giving "false".
	            if(o!=null && ((methods[i].getReturnType())+"").equals("int")) {
	                intValue = Integer.parseInt(o.toString());
	                if(intValue == -1) 
	                    return null;
	            	else if(valueToBeConverted == null) 
	                    return "false";
	            	else if(valueToBeConverted.equals("on"))
	                   return "true";
	            	else return valueToBeConverted;
	            }
	            else if(o!=null && ((methods[i].getReturnType())+"").indexOf("String") != -1){
	                strValue = o.toString();
	                // The "notSet" sentinel means the server never reported this String property.
	                if(strValue.equalsIgnoreCase("notSet"))
	                    return null;
	            	else return valueToBeConverted;
	            }
	           else return null;
	        }
        }
	    } catch(Exception e) {
	        D.log("Exception while checking for configuration setting validness for - "+ propertyName + " - " + e.getLocalizedMessage());
	        throw new Exception(e);
	    }
	    // No method matched, so the caller skips this property.
	    return null;
       
    }

}

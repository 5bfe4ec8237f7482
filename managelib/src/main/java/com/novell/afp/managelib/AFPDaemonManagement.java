package com.novell.afp.managelib;

import com.novell.emframe.dev.D;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;
import javax.wbem.cim.UnsignedInt32;

/**
 * Static helpers that drive the AFP service through the WBEM client. Each one turns CIM and other
 * failures into an Exception that carries a localized message.
 */
public class AFPDaemonManagement {

	/**
	 * Returns true only when the server reports exactly "true". Null, any other text, or a CIM
	 * failure raises an Exception instead of returning false.
	 */
	public static boolean AFPGetStatus(AFPWbemClient wc,
			AFPSession afpSession) throws Exception {
		
		String status = null;
		
		try
		{
			//Get the AFP Server Status
			status = wc.getCIMProperty (afpSession);
			
			if ((status == null) || 
					((status == "") || 
					(!status.equals("true") && !status.equals("false")))) {
				//Since there is no valid data, the CIM server access failed.
				String errorString = AFP.getString(afpSession,
				"getCIMServerDataError");
				// The generic catch below catches this throw, so its message passes through
				// MessageFormat there.
				throw new Exception(errorString);
			}
		}
		catch (CIMException e)
		{
			D.log("in AFPDaemonManagement:CIMException in AFPGetStatus: " + e.getID());
			String message = MessageFormat.format(AFP.getString(afpSession, "getCIMServerDataError"),null);
			throw new Exception(message);
		}
		catch (Exception e)
		{
			D.log("in AFPDaemonManagement:Exception in AFPGetStatus: " + e.getMessage());
			String message = MessageFormat.format(e.getMessage(),null);
			throw new Exception(message);
		}
		// status is non-null here, because every other path above has thrown.
		if (status.equals("true")){
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * This method starts the AFP server
	 * @param client
	 * @param afpSession
	 * @throws Exception
	 */
	public static void AFPStart(AFPWbemClient client, AFPSession afpSession) throws Exception {

		// Any failure inside the try, including the two checks below, is replaced by the
		// startAFPError message, so callers never see the ERR_AFP_START_GENERIC text.
		String status = null;

		try {
			//Start the AFP Server
			CIMValue cimVal = client.startService();

			D.log("in AFPDaemonManagement:The return val after starting is>>>"+cimVal.getValue());
			// The start call must return an UnsignedInt32. Anything else fails the cast and ends
			// as startAFPError.
			int returnVal = ((UnsignedInt32) cimVal.getValue()).intValue();
			//Check the return value for success or failure
			if (returnVal != 0){
				throw new Exception(AFPUtils.getErrorString(afpSession, AFPException.ERR_AFP_START_GENERIC));
			}
			//Wait 2 sec before checking the new server state
			Thread.sleep(2000);

			// The pause above gives the service time to change state. Any status other than "true"
			// after it counts as a failed start.
			status = client.getCIMProperty(afpSession);
			D.log("in AFPDaemonManagement:The status after starting is>>>"+status);
			if (!status.equals("true")){
				throw new Exception(AFPUtils.getErrorString(afpSession, AFPException.ERR_AFP_START_GENERIC));
			}
		}catch (CIMException e){
			D.log("in AFPDaemonManagement:CIMException in AFPStart: " + e.getID());
			String errorString = AFP.getString(afpSession, "startAFPError");
			String message = MessageFormat.format(errorString ,null);
			throw new Exception(message);
		}
		catch (Exception e)
		{
			D.log("in AFPDaemonManagement:Exception in AFPStart: " + e.getMessage());
			String message = MessageFormat.format(AFP.getString(afpSession, "startAFPError"),null);
			throw new Exception(message);
		}
	}

	/**
	 * This method stops the AFP Server
	 * @param client
	 * @param afpSession
	 * @throws Exception
	 */
	public static void AFPStop(AFPWbemClient client, AFPSession afpSession) throws Exception {

		// As in AFPStart, every failure in the try ends as the stopAFPError message.
		String status = null;

		try {
			//Stop the AFP Service
			CIMValue cimVal = client.stopService();

			D.log("in AFPDaemonManagement:The return val after stopping is>>>"+cimVal.getValue());
			int returnVal = ((UnsignedInt32) cimVal.getValue()).intValue();
			//Check the return value for success or failure
			if (returnVal != 0){
				throw new Exception(AFPUtils.getErrorString(afpSession, AFPException.ERR_AFP_STOP_GENERIC));

			}

			// There is no pause before this check. Only "true" counts as still running, so any
			// other text is taken as stopped.
			status = client.getCIMProperty(afpSession);
			D.log("in AFPDaemonManagement:The status after stopping is>>>"+status);
			if (status.equals("true")){
				throw new Exception(AFPUtils.getErrorString(afpSession, AFPException.ERR_AFP_STOP_GENERIC));
			}
		}catch (CIMException e){
			D.log("CIMException in AFPStop in AFPDaemonManagement " + e.getID());
			String errorString = AFP.getString(afpSession, "stopAFPError");
			String message = MessageFormat.format(errorString ,null);
			throw new Exception(message);
		}
		catch (Exception e)
		{
			D.log("Exception in AFPStop in AFPDaemonManagement: " + e.getMessage());
			String message = MessageFormat.format(AFP.getString(afpSession, "stopAFPError"),null);
			throw new Exception(message);
		}
	}
	
	/**
	 * Reading the configuration data and returning AFPConfigData
	 * @param client
	 * @param afpSession
	 * @return AFPConfigData
	 * @throws Exception
	 */
	public static AFPConfigData getAFPConfigData(AFPWbemClient client, AFPSession afpSession) throws Exception {
		// Each CIM instance is a Name/Value pair, and its Name selects a String setter on
		// AFPConfigData by reflection. A single missing setter aborts the whole read.
		AFPConfigData afpConfData = new AFPConfigData();
		String methodName = null;
		try {
			CIMProperty propertyName;
			CIMProperty propertyValue;
			CIMValue value;
			Class aFPClass = afpConfData.getClass();
			Class [] argType = new Class[1];
			argType[0] = new String().getClass();
			String []args = new String[1];
			/**
			 * Reading all the configuration data instances
			 */
			Enumeration e = client.getConfigData(afpSession);
			while (e.hasMoreElements()) {
				CIMInstance curInstance = (CIMInstance) e.nextElement();
				propertyName = null;
				propertyValue = null;
				String s;
				propertyName = curInstance.getProperty("Name");
				propertyValue = curInstance.getProperty("Value");

				// Instances that lack Name or Value are logged and skipped. An instance whose
				// Value holds null is skipped without logging.
				if((propertyName!=null)&&(propertyValue!=null))
				{
					value = propertyValue.getValue();
					if(value !=null){
						// The Value must hold a String, otherwise the cast fails and the read
						// aborts.
						s = (String)value.getValue();
						// convertToGetSetFormat drops the first and last character of this text
						// form of Name.
						methodName = convertToGetSetFormat(propertyName.getValue().toString());
						Method methodToBeInvoked = aFPClass.getMethod("set"+methodName, argType);
						args[0] = s;
						methodToBeInvoked.invoke(afpConfData, args);
					}
				}
				else
				{
					D.log("property came null");
				}
			}
		} catch (NoSuchMethodException nsm) {
			D.log("No such method exists to invoke - set"+methodName+"()");
			throw new Exception(nsm);
		} catch (CIMException e){
			D.log("CIMException in getAFPConfigData in AFPDaemonManagement " + e.getID());
			String errorString = AFP.getString(afpSession, "getCIMServerDataError");
			String message = MessageFormat.format(errorString ,null);
			throw new Exception(message);
		}
		catch (Exception e)
		{
			D.log("Exception in getAFPConfigData in AFPDaemonManagement: " + e.getMessage());
			throw new Exception(e);
		}
		return afpConfData;
	}
	
	/**
	 * Drops the first and last character, then converts Name_Of_Method to NameOfMethod
	 * For example : OPLOCKS_ENABLED to OplocksEnabled 
	 * @param toBeConverted
	 * @return methodName
	 */
	public static String convertToGetSetFormat(String toBeConverted){

		// Input must be at least two characters long. Example: "\"OPLOCKS_ENABLED\"" becomes
		// OPLOCKS_ENABLED, then OplocksEnabled.
		toBeConverted = toBeConverted.substring(1, toBeConverted.length()-1);

		StringBuffer formattedString = new StringBuffer();

		//Split the string into words at underscores
		StringTokenizer strToken = new StringTokenizer(toBeConverted,"_");

		while(strToken.hasMoreTokens()){

			String temp = strToken.nextToken();


			// The first letter of each word keeps its case, so "\"oplocks_enabled\"" gives
			// oplocksenabled. Repeated underscores produce no empty words.
			formattedString.append(temp.charAt(0));
			formattedString.append(temp.substring(1, temp.length()).toLowerCase());
		}

		return formattedString.toString();
	}
	
	/**
	 * Reading and returning the Statistics Log Data in AFPStatLog object
	 * @param client
	 * @param afpSession
	 * @return AFPStatLog
	 * @throws Exception
	 */
	 public static AFPStatLog getAFPServerStats(AFPWbemClient client, AFPSession afpSession) throws Exception {
		// Every instance is searched for every statistics name. A later instance overwrites an
		// earlier value at the same index.
		Enumeration e = client.getServerStatistics(afpSession);
		CIMInstance curInstance = null;
		AFPStatLog afpStatLog = new AFPStatLog();
		while (e.hasMoreElements()) {
			CIMProperty prop = null;
			curInstance = (CIMInstance) e.nextElement();
			int i=0;
			while(i<AFPStatLog.stringPropertyNames.length){
				System.out.println("");
				prop = curInstance.getProperty(AFPStatLog.stringPropertyNames[i]);
				if(prop!=null){
					// Concatenating with "" turns a null inner value into the text "null".
					afpStatLog.setPropertyValue(i, prop.getValue().getValue()+"");
				}
				i++;
			}

		}
		return afpStatLog;
	}
	 
	 /**
	 * Gets the given number of server logs as a String
	 * @param client
	 * @param afpSession
	 * @param numOflogs
	 * @return the server logs
	 * @throws Exception
	 */
	public static String getAFPServerLogs(AFPWbemClient client, AFPSession afpSession, int numOflogs) throws Exception {

		String logs = null;
		// Unlike the other operations here, CIM failures are not translated and reach the caller
		// as thrown.
		CIMValue cimVal = client.getLogs(numOflogs, afpSession);
		logs = cimVal.getValue().toString();
		D.log("in AFPDaemonManagement:The return val after getting server logs is>>>"+cimVal.getValue());
		return logs;
	}
	
	/**
	 * Reloads the AFP Server and returns the result of the reload
	 * @param client
	 * @param afpSession
	 * @throws Exception
	 */
	public static String AFPReload(AFPWbemClient client, AFPSession afpSession) throws Exception {
		// The two-second pause runs before every reload. The result is the text form of whatever
		// the reload call returns.
		String status = null;
		try {
			//Wait 2 sec before reloading
			Thread.sleep(2000);
			//Reload the AFP Server
			CIMValue cimVal = client.reloadService();
			status = cimVal.getValue().toString();
			D.log("in AFPDaemonManagement:The return val after reloading the server is>>>"+cimVal.getValue());
		} catch (CIMException e){
			D.log("CIMException in AFPReload in AFPDaemonManagement " + e.getID());
			String errorString = AFP.getString(afpSession, "reloadAFPError");
			String message = MessageFormat.format(errorString ,null);
			throw new Exception(message);
		}
		catch (Exception e)
		{
			D.log("Exception in AFPReload in AFPDaemonManagement: " + e.getMessage());
			String message = MessageFormat.format(AFP.getString(afpSession, "reloadAFPError"),null);
			throw new Exception(message);
		}
		return status;
	}

}

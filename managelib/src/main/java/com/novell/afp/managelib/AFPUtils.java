package com.novell.afp.managelib;

import com.novell.emframe.dev.D;
import com.novell.nss.nssGadgetLib.NSSUtils;
import com.novell.nss.pluginClient.NSSClientException;
import com.novell.nss.pluginClient.NSSServer;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Vector;

import javax.wbem.cim.CIMDataType;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;

/**
 * Utility class to invoke several utility methods from all other classes
 *
 */
public class AFPUtils extends NSSUtils
{
	/**
	 * Get the error string for an error code specified
	 * @param afpSession
	 * @param errorCode
	 * @return String
	 */
	public static String getErrorString(AFPSession afpSession, int errorCode)
	{
		// Client codes come from the client properties. Other codes come from "nssError.<code>",
		// or from "evmsError.<code>" on Linux for codes 1 to 124. Example: 5 on Linux looks up
		// evmsError.5, while 125 looks up nssError.125.
		String errMsg = null;

		boolean isClientException = isNSSClientException(errorCode);

		// If it is a server error get the correct message based on the
		// OS type.
		if (!isClientException)
		{
			String osType = afpSession.getOSType();

			String startErrTag = "nssError.";

			if ("Linux".equalsIgnoreCase(osType) && (errorCode >= 1) && (errorCode <= 124))
				startErrTag = "evmsError.";

			errMsg = AFP.getString(afpSession, (startErrTag + Integer
					.toString(errorCode)));
		}
		else
		// Other wise Client Errors are retrieved from the client properties
		// file.
		{
			errMsg = AFP.getClientString(afpSession, "nssClientError."
					+ Integer.toString(errorCode));
		}

		// If unknown entry use the default message.
		if ((errMsg == null) || (errMsg.length() <= 0))
		{
			// A null or empty lookup falls back to the unknownError text, with the code filled in.
			if (!isClientException)
				errMsg = MessageFormat.format(AFP.getString(afpSession,
						"nssError.unknownError"),
						new String[] { String.valueOf(errorCode) });
			else
				errMsg = AFP.getClientString(afpSession,
						"nssClientError.unknownError", errorCode);

		}

		return errMsg;
	}
	
	/**
	 * These overloads resolve the code to a message and pass empty strings for the fields they do
	 * not use.
	 */
	public static String displayMessage(AFPSession afpSession, int code, String type, String nextState)
	{
		String errMsg = getErrorString(afpSession, code);
		return(displayMessage(type, errMsg, "", nextState, "", "", "",
				false, false, false));
	}

	public static String displayMessage(AFPSession afpSession, int code, String type, String nextState, boolean isFromWizard)
	{
		String errMsg = getErrorString(afpSession, code);
		return(displayMessage(type, errMsg, "", nextState, "", "", "",
				isFromWizard, false, false));
	}

	public static String displayMessage(AFPSession afpSession, int code, String type, String fromGadget, boolean isFromWizard, boolean continueWizard, boolean closeWizard)
	{
		String msg = getErrorString(afpSession, code);
		return(displayMessage(type, msg, fromGadget, "", "", "", "",
				isFromWizard, continueWizard, closeWizard));
	}

	public static String displayMessage(AFPSession afpSession, int code, String type, String nextState, boolean isFromWizard, boolean continueWizard)
	{
		String errMsg = getErrorString(afpSession, code);
		return(displayMessage(type, errMsg, nextState, isFromWizard, continueWizard, false));
	}

	/**
	 * Get the NSS Server Object.
	 * @param afpSession AFP Session Object
	 * @return NSSServer Object
	 */
	public static NSSServer getServerObject(AFPSession afpSession)
		throws Exception
	{
		// Both exception kinds are reduced to the message for their code. If no server is
		// selected, or the selected one returns null, this throws noServerError.
		NSSServer server = null;

		AFPSelectServer selServer = afpSession.getSelectServer();
		if (selServer != null)
		{
			try
			{
				server = selServer.getServer();
			}
			catch (NSSClientException e)
			{
				throw new Exception(getErrorString(afpSession, e.getErrorCode()));
			}
			catch (AFPException e)
			{
				throw new Exception(getErrorString(afpSession, e.getErrorCode()));
			}
		}

		if (server == null)
			throw new Exception(AFP.getString(afpSession, "noServerError"));

		return(server);
	}

	/**
	 * Get the Apple File Protocol Manager Object.
	 * @param afpSession AFP Session Object
	 * @return AFPStorageMain Object
	 */
	public static AFPStorageMain getManageObject(AFPSession afpSession)
		throws Exception
	{
		// If no server is selected, or it has no manager, this throws noManagerError.
		AFPStorageMain manage = null;

		AFPSelectServer selServer = afpSession.getSelectServer();
		if (selServer != null)
		{
			manage = selServer.getManager();
		}

		if (manage == null)
			throw new Exception(AFP.getString(afpSession, "noManagerError"));

		return(manage);
	}
	
	/**
	 * Utility method to convert the returned CIMInstance into a java object
	 * @param className
	 * @param instance
	 * @return Object target 
	 */
	public static Object getAFPConfigFromInstance(String className, CIMInstance instance)
	{

		//Reflection related data
		Object target = null;
		// className is resolved in this package only and needs a public no-argument constructor.
		// Errors are only logged, so the result can be null or only partly filled.
		Class targetClass = null;
		String classPath = "com.novell.afp.managelib.";
		classPath = classPath.concat(className);
		String methodName = null;

		try	{
			
			targetClass = Class.forName(classPath);

			//Get the property names from the instance
			Vector props = instance.getProperties();
			Vector keys = instance.getKeys();
			target = targetClass.newInstance();
			
			for(int i=0;i<props.size();i++){

				CIMProperty prop = (CIMProperty)props.elementAt(i);
				
				//we want only non key properties
				if((prop != null)&&(!keys.contains(prop))
						&&(!prop.getName().equalsIgnoreCase("CreationClassName"))
						&&(prop.getValue() != null)){
					
					methodName = null;
					// An empty property name throws here and ends the loop through the outer
					// catch.
					methodName = convertToGetSetFormat(prop.getName().toString());
					target = convertDataType(prop.getValue().getType(), targetClass,prop.getValue(), methodName,target);
				}
			}
		}catch(Exception e){
			D.log("Some error occured while retrieving the AFP Config Data for "+ methodName+"()"+" - "+e.getLocalizedMessage());
		}
		return target;
	}
	
	/**
	 * Converts a property name to a method name suffix by upper-casing its first character
	 * For Eg: guestUserName to GuestUserName 
	 * @param toBeConverted
	 * @return methodName
	 */
	public static String convertToGetSetFormat(String toBeConverted){
		
		// Only the first character is upper-cased and underscores remain, unlike the version in
		// AFPDaemonManagement. Example: guestUserName becomes GuestUserName. An empty name throws.
		return toBeConverted.substring(0, 1).toUpperCase()+toBeConverted.substring(1, toBeConverted.length());
	}
	
	/**
	 * This method invokes the set method named by methodName on the target object
	 * with the value converted to a String, and returns the target object
	 * @param dataType
	 * @param classType
	 * @param value
	 * @param methodName
	 * @param targetObject
	 * @return Object targetObject
	 */
	public static Object convertDataType(CIMDataType dataType, Class classType, CIMValue value, String methodName,Object targetObject){
		
		// The setter must take one String. A missing setter or a failed call is only logged, and
		// the object is returned as it was.
		Class [] argType = new Class[1];
		argType[0] = new String().getClass();
		String []args = new String[1];
		
		try
		{
			if(methodName!=null && 	methodName.equals("GuestUserName")){
				String tempVal = value.getValue().toString();
				// Quotes are removed only when both ends have one.
				if(tempVal != null && tempVal.startsWith("\"") && tempVal.endsWith("\"")){
					tempVal = tempVal.substring(1, tempVal.length()-1);
				}
				argType[0] = new String().getClass();
				Method methodToBeInvoked = classType.getMethod("set"+methodName, argType);
				args[0] = tempVal;
				methodToBeInvoked.invoke(targetObject, args);
			}else{
				// For string types the first and last character are dropped unconditionally,
				// whether or not they are quotes.
				String tempVal = value.toString();
				if("string".equalsIgnoreCase(dataType.toString())){
					tempVal = tempVal.substring(1, tempVal.length()-1);
				}else if("boolean".equalsIgnoreCase(dataType.toString())){
					
				}
				
				argType[0] = new String().getClass();
				Method methodToBeInvoked = classType.getMethod("set"+methodName, argType);
				args[0] = tempVal;
				methodToBeInvoked.invoke(targetObject, args);
			}

		} catch (NoSuchMethodException nsm) {
			D.log("No such method exists to invoke - set"+methodName+"()");
		}catch(Exception e){
			D.log("Error occured Durinng the funtion invoke");
		}
		return targetObject;
	}

}

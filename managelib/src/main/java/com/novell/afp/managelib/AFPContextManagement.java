/*
 * Lists, adds and removes AFP contexts on a server through an AFPWbemClient built from the
 * session's task context and server name. Each method creates its own client, and failures surface
 * as Exceptions whose messages come from AFP.getString resource keys for the session.
 */
package com.novell.afp.managelib;

import com.novell.emframe.dev.D;
import com.novell.emframe.dev.TaskContext;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;
import javax.wbem.cim.UnsignedInt32;

public class AFPContextManagement
{

	/**
	 * This function retrieves the exported management objects for contexts
	 * @param afpSession
	 * @param req
	 * @return
	 * @throws Exception
	 */
	public static ArrayList getAFPContexts(AFPSession afpSession,
			HttpServletRequest req) throws Exception
	{
		AFPWbemClient wc = null;
		
		TaskContext context = afpSession.getTaskContext();
		String serverName = afpSession.getServer();	
		
		try
		{
			wc = new AFPWbemClient(context,serverName);
			
		} catch (Exception e)
		{
			
			// Any failure to build the client is replaced by the localized list error, so callers
			// never see the underlying cause.
			String errStr = MessageFormat.format(AFP.getString(afpSession, "getAFPContextsError"), (String[]) null);
			throw new Exception (errStr);
		}
		ArrayList<AFPContext> returnValues = new ArrayList<AFPContext>();
		
		try
		{
			Enumeration instances = wc.getContextConfig(afpSession);
			// A null enumeration counts as an error: the "noClientInstancesError" text fills the
			// {0} slot of the list error message.
			if (instances == null)
			{
				String text = AFP.getString(afpSession, "getAFPContextsError");
				String msg = AFP.getString(afpSession, "noClientInstancesError");
				String[] args = {msg};
				String message = MessageFormat.format(text, args);
				throw new Exception(message);
			}

			while (instances.hasMoreElements())
			{
				// An instance without the name property still adds an unnamed AFPContext, but one
				// whose property value is null is skipped by the continue before anything is
				// added.
				AFPContext tempCtx = new AFPContext();
				CIMInstance curInstance = (CIMInstance) instances.nextElement();
				CIMProperty property = curInstance.getProperty(AFPContext.ContextName);
				if (property != null)
				{
												
					CIMValue value = property.getValue();
					if (value == null)
						continue;
																				
						String name = (String) value.getValue();						
						tempCtx.setName(name);
												
				}				
				returnValues.add(tempCtx);
			}
		}//try
		
		catch (CIMException e)
		{
			// Only CIMException is translated here; other exceptions, such as the one thrown for a
			// null enumeration, reach the caller unchanged.
			String text = AFP.getString(afpSession, "getAFPContextsError");
			String message = MessageFormat.format(text, (String[]) null);
			throw new Exception(message);
		}
		return returnValues;
	}//getAFPContexts

	
	/**
	 * This function adds the given AFP context
	 * @param afpSession
	 * @param ctx
	 * @throws Exception
	 */
	public static void addAFPContext(AFPSession afpSession, String ctx) throws Exception
	{
		try
		{
			TaskContext context = afpSession.getTaskContext();
			String serverName = afpSession.getServer();	
			
			AFPWbemClient wc = new AFPWbemClient(context,serverName);				
			CIMValue result = wc.createAFPContext(afpSession,ctx);
			D.log("in AFPContextManagement:The return val after adding a context entry is::"+result.getValue());
			// The provider's status is read as an UnsignedInt32: 0 means success, 1 becomes a
			// duplicate-entry error, and any other code gives the generic create error.
			int returnVal = ((UnsignedInt32)(result.getValue())).intValue();
			
			switch(returnVal)
			{
			case 0: //NO_ERR_OK
			break;
			case 1: //ERR
				throw new Exception (AFPUtils.getErrorString(afpSession,AFPException.ERR_AFP_DUPLICATE_ENTRY)); 
			default:
				String text = AFP.getString(afpSession, "createAFPContextError");
				String message = MessageFormat.format(text, (String[]) null);
				throw new Exception(message);
			}				
		}		
		catch (Exception e)
		{
			// Rethrows unchanged, so the duplicate and create errors thrown above reach the caller
			// as they are.
			throw e;
		}

	}//addAFPContext

	
	
	
	/**
	 * This function removes the AFP contexts that are exported 
	 * @param afpSession
	 * @param contexts
	 * @throws Exception
	 */
	public static void removeContext(AFPSession afpSession, String[] contexts) throws Exception
	{
		
		try
		{
			TaskContext context = afpSession.getTaskContext();
			String serverName = afpSession.getServer();	
			
			AFPWbemClient wc = new AFPWbemClient(context,serverName);

			// Any failure here, including building the client, is reported with the
			// "deleteAFPVolError" message text.
			wc.deleteAFPContexts(afpSession, contexts);
		}
		catch (Exception e)
		{
 			String text = AFP.getString(afpSession, "deleteAFPVolError");
			String message = MessageFormat.format(text, (String[]) null);
			throw new Exception(message);
		}
		
	}//removeContext

}//AFPContextManagement

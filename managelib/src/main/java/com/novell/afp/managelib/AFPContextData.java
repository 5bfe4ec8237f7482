/*
 * Handles the web pages that add and remove AFP contexts. addContext looks up the named directory
 * container and, when a proxy user has been set in AFPConfigData, adds that user to the
 * container's ACL. It then registers the context with AFPContextManagement, reloads the session's
 * context list and rebuilds the breadcrumbs. removeContexts stores the selection from the request
 * in the session and passes it to AFPContextManagement.removeContext.
 */
package com.novell.afp.managelib;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.nss.nssGadgetLib.NSSLib;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class AFPContextData {
	
	/**
	 * Every directory, breadcrumb and context call goes through this session.
	 */
	private AFPSession afpSession = null;
	
	/**
     * Constructor
     */
	
	public AFPContextData(AFPSession afpSession) {		
		this.afpSession = afpSession;
	}
	
	/**
	 * The breadcrumb must be added before createBreadcrumbs rebuilds the trail.
	 */
	public void buildWizardPage() {
		NSSLib.addBreadcrumb(afpSession, 
				   AFP.getString(afpSession, "ContextTitle"),
	               "ContextWizard", null, afpSession.getTaskId());
			
	    NSSLib.createBreadcrumbs(afpSession);
	}
	
	public void addContext(HttpServletRequest req) throws Exception {				
		String name = req.getParameter("Context");
		if(name!=null && name.length()!=0) {
			AuthenticationBroker broker = afpSession.getAuthBroker();
			ObjectEntry rootOE =  (ObjectEntry) broker.getAPIObject("NDSNamespace");
			NDSNamespace ns = (NDSNamespace)rootOE.getNamespace();
			ObjectEntry contextOE = null;
			String contextName = "";
			ObjectAttribute ACLAttribute = null;
			// Static, so this holds the value from the last AFPConfigData.setProxyUserName call in
			// this JVM, made by any session.
			String ProxyUserInfo = AFPConfigData.getProxyUserName();
			// A failed lookup is only printed; contextOE stays null, the ACL step is skipped and
			// the name is registered as typed.
			try {
				contextOE = ns.getObjectEntry(name);
				contextName = ns.getFullyTypedName(contextOE);
			} catch (SPIException e) {
				e.printStackTrace();
			}

			//Setting the proxyuser the admin has selected as the Trustee for all AFP contexts
			//found in the directory
			if(contextOE != null && ProxyUserInfo != null && !" ".equals(ProxyUserInfo)){
			  ValueList val = ObjectACLFacade.createValueList("CN", ProxyUserInfo, 67L);
			  try {
				  NSObject nsObj = ns.getDetails(contextOE);
				  ACLAttribute = nsObj.getAttribute("ACL");
				  // An existing ACL attribute gets the new value added; otherwise a new attribute
				  // is built from the schema definition. If building it fails, the error is
				  // printed and the update still runs.
				  if(ACLAttribute!=null){
					  ACLAttribute.addComponent(val);
				  }else {
					  try {
						  NDSAttributeDefinition ndsAttrDef = (NDSAttributeDefinition)(Object)ns.getAttributeDefinition(contextOE, "ACL");
						  ObjectAttribute objAttr = new NDSObjectAttribute(ndsAttrDef);
						  objAttr.addComponent(val);
						  nsObj.addAttribute(objAttr);
					  } catch (SPIException e) {
						  e.printStackTrace();
					  }					 
				  }       					    
				  // An SPIException from reading or updating the object becomes a localized error
				  // that stops the context from being added.
				  ns.update(nsObj);
			  } catch (SPIException e) {
				  e.printStackTrace();
				  String text = AFP.getString(afpSession, "createAFPContextError");
				  Object[] args={e.getMessage()};
				  throw new Exception(MessageFormat.format(text, args));
			  }
			}
			// Uses the fully typed name with only its type labels lowered, instead of the raw
			// request text.
			if(contextName !=null && !"".equals(contextName)) 
					name = convertContainertoLowerCase(contextName);
			
			AFPContextManagement.addAFPContext(afpSession, name);
			// Clearing and reloading keeps the session's list matching the server after the add.
			afpSession.clearAFPContexts();
			ArrayList itemList = AFPContextManagement.getAFPContexts(afpSession, req);
			afpSession.setAFPContexts(itemList);
			
			AFP.removeBreadcrumb(afpSession);
			NSSLib.createBreadcrumbs(afpSession); 
		} else {
				String text = AFP.getString(afpSession, "createAFPContextError"); 
			    String msg = AFP.getString(afpSession, "missingContextNameError");
		    Object[] args={msg};
		    String message = MessageFormat.format(text, args);
			throw new Exception(message);			
		}
	}
	
   	public void removeContexts (HttpServletRequest req) throws Exception {
		
	   // Must run before getSelectedContexts, which reads what this call stored.
	   afpSession.setSelectedContexts(req);
   
	   String[] selectedContexts = afpSession.getSelectedContexts();
	   	try {
	   		AFPContextManagement.removeContext(afpSession, selectedContexts);
	   	} catch (Exception e) {
			throw e;
		}
   }
   
   /**
    * Lowers only the part before '=' in each dot-separated part; for example "OU=Staff.O=Org"
    * becomes "ou=Staff.o=Org". A part without '=' makes substring(0, -1) throw, and an empty
    * string makes deleteCharAt(-1) throw.
    */
   public String convertContainertoLowerCase(String context) {	 
	   StringTokenizer strToken = new StringTokenizer(context, ".");
	   StringBuffer resultString = new StringBuffer();
	   String temp  = "";
	   while (strToken.hasMoreTokens()) {
		   temp = strToken.nextToken();
		   int pos = temp.indexOf('=');
		   resultString.append(temp.substring(0, pos).toLowerCase()
				   +temp.substring(pos, temp.length()));
		   resultString.append(".");
	   }
	   // Drops the extra dot added after the last part.
	   resultString.deleteCharAt(resultString.length()-1);
	   return resultString.toString();
   }
}

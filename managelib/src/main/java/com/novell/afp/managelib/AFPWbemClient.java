package com.novell.afp.managelib;

import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.D;
import com.novell.emframe.dev.TaskContext;
import com.novell.nss.pluginClient.NSSClient;
import com.novell.nss.pluginClient.NSSClientException;

import java.text.MessageFormat;
import java.util.Enumeration;

import javax.wbem.cim.CIMArgument;
import javax.wbem.cim.CIMDataType;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

/**--------------------------------------------------------------------------
 * WBEM client for managing the AFP service.
 *
 * The parameters of AFPWbemClient (task context, server name) are used
 * to establish a CIMClient connection to the server's CIM Object Manager.
 *
 *--------------------------------------------------------------------------
 */
public class AFPWbemClient
{
    //----------------------------------------------------------------------
    // AFP attributes
    //----------------------------------------------------------------------
	private static String HTTPS_STRING = "https://";
	private static String HTTPS_PORT = ":5989";
    protected TaskContext AFPTaskContext = null;
    protected UserPrincipal principal = null;
    protected PasswordCredential cred = null;
    protected CIMNameSpace cns = null;
    protected String uriHostOrIP = null;
    /**
     * This is static and is overwritten with a freshly built path by each service call before that
     * call uses it.
     */
    protected static CIMObjectPath cop = null;
    private AuthenticationBroker broker = null;

    private ObjectEntry treeOE = null;
    protected ObjectEntry mOE = null;
    protected ObjectEntry mParentOE = null;
	protected AdminNamespace mNS = null;
	protected NSObject mNSObject = null;
    protected ObjectEntry userOE = null;

    /**
     * Each AFPWbemClient holds its own connection, set once by its constructor. The null checks
     * below only catch the case where the constructor has not got that far.
     */
    private CIMClient client;
    
    public static final int CLIENT_TYPE_GENERIC = 0;
    public static final int CLIENT_TYPE_CIMOM = 1;
    public static final int CLIENT_TYPE_JCIFS = 2;
    public static final int CLIENT_TYPE_NJCL = 3;
                
    //----------------------------------------------------------------------
    // AFP Constants 
    //----------------------------------------------------------------------

    private static final String AFP_DaemonService = "Novell_AFPDaemonService";
    private static final String AFP_ConfigData    = "Novell_AFPConfigSetting";
    private static final String AFP_VolData       = "Novell_AFPVolumeSetting";
    private static final String AFP_ContextData   = "Novell_AFPContextSetting";

	/**
	 * These strings are the parameter names the server methods receive. Volume add, edit and
	 * delete send key and value, while the desktop reset sends Volume.
	 */
	private static String VolumeName = "key";
	private static String VolResetParam = "Volume";
    private static String ShareName = "value";
    private static String AddAFPVolEntry = "AFPAddVolumeRecord";
    private static String DeleteAFPVolEntry = "AFPDeleteVolumeRecord";
    private static String EditAFPVolEntry = "AFPEditVolumeRecord";
    private static String ResetDesktopAFPVol = "AFPDesktopVolReset";
	
	private static String ContextName = "Context";
	private static String AddAFPCtxEntry = "AFPAddContextEntry";
	private static String DeleteAFPCtxEntry = "AFPDeleteContextEntry";

	/**
	 * This is the parameter name for AFPGetLogs and is sent exactly as written, case included.
	 */
	private static String NumOfLogs = "numOflines";
	private static String AFPGetLogs = "AFPGetLogs";  
    
    /*--------------------------------------------------------------------------
	 *   This constructor is for use with WBEM client.
	 *
     *   The server connection is established by calling CIMClient from
     *   the WBEM SDK. The parameters of AFPWbemClient (task context,
     *   server name) are used to establish the CIMClient connection.
     *   CIM failures are mapped to NSSClientException codes.
     *--------------------------------------------------------------------------
     */
	public AFPWbemClient (TaskContext context, String ServerName) throws 
						CIMException, NSSClientException, Exception
    {
	    // Java requires the subclass handlers ahead of Exception. CIMException is translated into
	    // an NSSClientException code; NSSClientException and all other exceptions are logged and
	    // rethrown unchanged.
	    try
        {
            AFPTaskContext = context;
            broker = AFPTaskContext.getAuthenticationBroker();
            // The identity array must hold at least two entries, name then password. A shorter
            // array fails here and leaves through the generic handler.
            String [] auth = broker.getIdentity();
            String uName = auth[0];
            String password = auth[1];

            uriHostOrIP = NSSClient.getServerIPAddress(broker,ServerName);

            //----------------------------------------------------------------------
            // get the user's Object Entry
            //----------------------------------------------------------------------
            treeOE = (ObjectEntry)broker.getProtocolObject(
                "AdminNamespace");
            mNS = treeOE.getAdminNamespace();
            // uName comes from the broker identity, but the principal below uses the name of the
            // entry found here, not uName itself.
            userOE = mNS.getObjectEntry( treeOE, uName );
            String user = userOE.getName();

            //----------------------------------------------------------------------
            // set up the WBEM Client connection information
            //----------------------------------------------------------------------
            principal = new UserPrincipal(user);      // UserName As appears in eDir FDN
            cred = new PasswordCredential(password);

			cns = new CIMNameSpace(HTTPS_STRING+uriHostOrIP+HTTPS_PORT);   //set up name space for client connection
			client = new CIMClient(cns, principal, cred);
        }
        catch (CIMException cimEx)
        {
            // getID returns the CIM error identifier that the branches below compare against.
            D.log("AFPWbemClient constructor - CIM Exception: " + cimEx.getID() + "\n");
             // idea here is to map to certain AFP exceptions
            int errorCode;
            // first confirm user is a valid CIM Server User

            if(cimEx.getID().equals("NO_SUCH_PRINCIPAL"))
            {
                errorCode = 30600;
            }
            else if (cimEx.getID().equals("INVALID_CREDENTIAL") )
            {
                errorCode = 30601;
            }
            else if (cimEx.getID().equals("CIM_ERR_ACCESS_DENIED"))
            {
                errorCode = 30602;
            }
            else
            {
                // Any CIM error ID other than the three named above falls back to this code.
                errorCode = 30603;
            }
            // Only the mapped code travels with the new exception; the CIM error ID survives only
            // in the log line above.
            throw new NSSClientException(errorCode, 1);
        }
        catch (NSSClientException nssClientException)
        {
            // This exception is passed on unchanged, so its code reaches the caller as the server
            // lookup produced it.
            D.log("AFPWbemClient constructor - NSSClient Exception: " + nssClientException.getMessage() + "\n");
            throw nssClientException;
        }
        catch (Exception e)
        {
            D.log("AFPWbemClient constructor -  Exception: " + e.getMessage() + "\n");
            throw e;
        }
	}
	/*--------------------------------------------------------------------------
     * This method will return an object path which needs to be passed 
     * into client.invokeMethod()
     *--------------------------------------------------------------------------
     */ 
    private CIMObjectPath createAFP_DaemonServiceObject()
    {
        // This local shadows the static cop; only the callers set the field. On any exception the
        // method logs and returns null, so invokeMethod then receives a null path.
        CIMObjectPath cop = null;
        try
        {
            cop = new CIMObjectPath(AFP_DaemonService);
            cop.setObjectName(AFP_DaemonService);
            cop.addKey("CreationClassName", new CIMValue(AFP_DaemonService));
            // Together the four keys select the daemon instance by class, service name and hosting
            // system.
            cop.addKey("Name", new CIMValue("novell-afptcpd"));
            cop.addKey("SystemCreationClassName", new CIMValue("OMC_UnitaryComputerSystem"));
            cop.addKey("SystemName", new CIMValue("uriHostOrIP"));
        }
        catch(Exception ex){
			D.log("Exception in createAFP_DaemonServiceObject: "+ex);
        }
        return cop;
    }           
    /*----------------------------------------------------------------------
	 *  CIM function getCIMProperty
     *  purpose: get the status of the service (running or not)
     *  call: getCIMProperty() 
     *  returns: String 
	 *--------------------------------------------------------------------------
     */
	public String getCIMProperty(AFPSession afpSession) throws 
        Exception
    {
        String str = null;
        Enumeration en = null;
        /*==========================================================
        	Novell_AFPDaemonService provides a "Start Service", must 
            drill down and dig out the "Started" property.
            		- Novell_AFPDaemonService
                        - Name       novell-afptcpd
                        - Started    true/false
        ==========================================================*/
        try
        {            
            en = client.enumerateInstances(new CIMObjectPath(AFP_DaemonService) , false, false, 
                                           false, true, null);
            // A null enumeration is raised as the generic server-data message and then caught and
            // rethrown with that same message by the handler below.
            if(en == null){
                String text = AFP.getString(afpSession, "getCIMServerDataError");
                // With null arguments the text still passes through MessageFormat. A lone
                // apostrophe in the resource text is dropped, and any {n} placeholder is left as
                // written.
                String message = MessageFormat.format(text, null );
    			throw new Exception(message);
            }
            while (en.hasMoreElements())
            {
                CIMInstance ci = (CIMInstance) en.nextElement();     // pull out CIMInstance
                CIMProperty pr1 = ci.getProperty("Name");            // pull out "Name"
                // This is a substring match, so any Name containing novell-afptcpd qualifies, and
                // the first such instance wins. If no instance matches, the method returns null
                // instead of throwing.
                if(pr1.getValue().getValue().toString().indexOf("novell-afptcpd")!= -1)
                {
                    CIMProperty pr2 = ci.getProperty("Started");     // pull out "Started"
                    str = pr2.getValue().getValue().toString() ;     // get property value
                    break;
                }
            }
        }
        catch(CIMException e)
        {
			D.log("CIMException in getCIMProperty: "+e.getID());
            // The missing-class and access-denied cases each get their own message; every other
            // CIM ID shares the generic one thrown below.
            if("CIM_ERR_INVALID_CLASS".equalsIgnoreCase(e.getID())){
                throw new Exception(AFPUtils.getErrorString(afpSession, AFPException.ERR_AFP_NOT_INSTALLED));
            }
			else if("CIM_ERR_ACCESS_DENIED".equalsIgnoreCase(e.getID())){
                throw new Exception(AFPUtils.getErrorString(afpSession, AFPException.ERR_AFP_ACCESS_DENIED));
			}
            String text = AFP.getString(afpSession, "getCIMServerDataError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
        }
        catch(Exception e)
        {
			D.log("Exception in getCIMProperty: "+e.getMessage());
            throw new Exception(MessageFormat.format(AFP.getString(afpSession, "getCIMServerDataError"), null ));
        }
        return   str;
    }
    /*----------------------------------------------------------------------
	 *   Start service method  
      *  call: client.invokeMethod(cop, "AFPStartService", null, null)
     *  returns: CIMValue 
	 *--------------------------------------------------------------------------
     */

    public CIMValue startService() throws CIMException
	{
        CIMValue result = null;
        CIMArgument [] outArgs = new CIMArgument[1];
        String buf = null;
        CIMValue bufValue = new CIMValue(buf, new CIMDataType(CIMDataType.STRING));
        outArgs[0] = new CIMArgument("buf", bufValue);
        // The path is stored in the shared static field before the call. If building it failed,
        // the call receives null.
        cop = createAFP_DaemonServiceObject();           // create CIMObjectPath for CIMObject
        result = client.invokeMethod(cop,"AFPStartService", null, null);
		return result;
	}
    /*----------------------------------------------------------------------
	 *   Stop service method  
      *  call: client.invokeMethod(cop, "AFPStopService", null, outArgs)
     *  returns: CIMValue 
	 *--------------------------------------------------------------------------
     */
	public CIMValue stopService()  throws CIMException
	{
        CIMValue result = null;
        // This one-slot array is passed as the output argument list and holds a STRING-typed null
        // value under the name buf.
        CIMArgument [] outArgs = new CIMArgument[1];
        String buf = null;
        CIMValue bufValue = new CIMValue(buf, new CIMDataType(CIMDataType.STRING));
        outArgs[0] = new CIMArgument("buf", bufValue);
        cop = createAFP_DaemonServiceObject();           // create CIMObjectPath for CIMObject
        result = client.invokeMethod(cop,"AFPStopService", null, outArgs);
		return result;
	}
    /*----------------------------------------------------------------------
	 *   Reload service method  
     *  call: reloadService() 
     *  returns: CIMValue 
	 *--------------------------------------------------------------------------
     */

	public CIMValue reloadService() throws CIMException
	{
        CIMValue result = null;
        cop = createAFP_DaemonServiceObject();           // create CIMObjectPath for CIMObject
        result = client.invokeMethod(cop,"AFPReloadService", null, null);
		return result;
	}
    /*----------------------------------------------------------------------
	 *   Get Logs method  
     * Executes the method AFPGetLogs which takes a single parameter which is the 
     * number of lines to be returned, and returns the method's result.
     * call: getLogs(int numOfLogs, AFPSession afpSession) 
     * returns: CIMValue 
	 *--------------------------------------------------------------------------
     */
	public CIMValue getLogs(int numOfLogs, AFPSession afpSession) throws Exception
	{
		CIMValue result = null; 
        // When no connection was ever made, this fails with a localized message before any CIM
        // call is attempted.
        if(client == null){
            String text = AFP.getString(afpSession, "noClientError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
        CIMArgument argumentList[] = new CIMArgument[1];
		// The count is sent as a string under the parameter name numOflines; for example 50
		// becomes "50".
		CIMValue numOfLogLines = new CIMValue(numOfLogs+"");
        argumentList[0] = new CIMArgument(NumOfLogs, numOfLogLines);
		try{
            cop = createAFP_DaemonServiceObject();           // create CIMObjectPath for CIMObject
            result = client.invokeMethod(cop,AFPGetLogs, argumentList, null);
		}
		catch(Exception ce){
			D.log("Exception in getLogs:: "+ce.getLocalizedMessage());
            String text = AFP.getString(afpSession, "getAFPLogsError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
		return result;
	}
	/*----------------------------------------------------------------------
	 * Get Server Statistics
     * Returns an enumeration of CIMInstances for the Novell_AFPDaemonService class of CIMObjects
     * using the enumerateInstances method of javax.wbem.client.CIMClient.
     *--------------------------------------------------------------------------
     */
public Enumeration getServerStatistics(AFPSession afpSession) throws Exception
	{
		Enumeration instances = null;
        if(client == null){
            String text = AFP.getString(afpSession, "noClientError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
        try{
            CIMObjectPath configFilePath = new CIMObjectPath(AFP_DaemonService);           // create CIMObjectPath for CIMObject
            // Only a null enumeration counts as an error; an empty one is returned to the caller
            // as is.
            instances = client.enumerateInstances(configFilePath);
            if(instances == null){
                String text = AFP.getString(afpSession, "getCIMServerDataError");
                String message = MessageFormat.format(text, null );
    			throw new Exception(message);
            }
		}
		catch(Exception e){
			D.log("Exception in getServerStatistics:: "+e.getLocalizedMessage());
            String text = AFP.getString(afpSession, "getCIMServerDataError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
		return instances;
	}

	/*----------------------------------------------------------------------
	 * Get the configuration data from CIM Server
     * Returns an enumeration of CIMInstances for the Novell_AFPConfigSetting 
     * class of CIMObjects using the enumerateInstances method of 
     * javax.wbem.client.CIMClient.
     *--------------------------------------------------------------------------
     */
	public Enumeration getConfigData(AFPSession afpSession) throws Exception
	{
		Enumeration instances = null;
        if(client == null){
            String text = AFP.getString(afpSession, "noClientError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
        try{
            CIMObjectPath configFilePath = new CIMObjectPath(AFP_ConfigData);         // create CIMObjectPath for CIMObject
            // As with the daemon query, an empty enumeration is returned and only null is
            // rejected.
            instances = client.enumerateInstances(configFilePath);
            if(instances == null){
                String text = AFP.getString(afpSession, "getCIMServerDataError");
                String message = MessageFormat.format(text, null );
    			throw new Exception(message);
            }
		}
		catch(Exception e){
			D.log("Exception in getConfigData:: "+e.getLocalizedMessage());
            String text = AFP.getString(afpSession, "getCIMServerDataError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
		return instances;
	}
	/*----------------------------------------------------------------------
	 * Set the configuration data to CIM Server data structure
     * Set an instance of the Novell_AFPConfigSetting class on CIMServer
     * to the updated data
     * using the setInstance method of javax.wbem.client.CIMClient.
     *--------------------------------------------------------------------------
     */
    
    public void setConfigData(AFPSession afpSession, CIMInstance instanceToBeSet) throws Exception
	{
		 
        if(client == null){
            String text = AFP.getString(afpSession, "noClientError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
		try{
            CIMObjectPath configFilePath = new CIMObjectPath(AFP_ConfigData);     // create CIMObjectPath for CIMObject
            client.setInstance(configFilePath, instanceToBeSet);
		}
		catch(Exception ce){
			D.log("Exception in setConfigData:: "+ce.getLocalizedMessage());
            // A failed write reports the same server-data message as the read methods.
            String text = AFP.getString(afpSession, "getCIMServerDataError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
		
	}
	/*----------------------------------------------------------------------
	 * Get the volume configuration data from CIM Server
     * Returns an enumeration of CIMInstances for the Novell_AFPVolumeSetting class 
     * of CIMObjects on the CIM server using the enumerateInstances method of 
     * javax.wbem.client.CIMClient.
     *--------------------------------------------------------------------------
     */
	public Enumeration getVolConfig (AFPSession afpSession) throws Exception
	{
		Enumeration instances = null;
        if(client == null){
            String text = AFP.getString(afpSession, "noClientError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
        try{
            CIMObjectPath volFilePath = new CIMObjectPath(AFP_VolData);       // create CIMObjectPath for CIMObject
            // An empty volume list is a valid result here; only a null enumeration raises the
            // error.
            instances = client.enumerateInstances(volFilePath);
            if(instances == null){
                String text = AFP.getString(afpSession, "getCIMServerDataError");
                String message = MessageFormat.format(text, null );
    			throw new Exception(message);
            }
		}
		catch(Exception e){
			D.log("Exception in getVolConfig:: "+e.getLocalizedMessage());
            String text = AFP.getString(afpSession, "getCIMServerDataError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		} 
        return instances;
	}
	 /*----------------------------------------------------------------------
	 * This function invokes method AFPAddVolumeRecord on CIM server by passing
     * volume name and volume alias name. The method is able to add the volume to the
     * volume list.
     * call: client.invokeMethod(volConfigFilePath, AddAFPVolEntry, argumentList, null)
	 *--------------------------------------------------------------------------
     */  
    public CIMValue createAFPVol(AFPSession afpSession, 
                                 String volName, 
                                 String aliasName) throws Exception
	{
		CIMValue result = null; 
        if(client == null){
            String text = AFP.getString(afpSession, "noClientError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
		try{
            // The volume and alias values are not checked locally, and any failure of the call is
            // reported as the create-volume message.
            CIMObjectPath volConfigFilePath = new CIMObjectPath(AFP_VolData);     // create CIMObjectPath for CIMObject
            CIMArgument argumentList[] = new CIMArgument[2];
            CIMValue volNameValue = new CIMValue(volName);
            argumentList[0] = new CIMArgument(VolumeName, volNameValue);
            CIMValue aliasValue = new CIMValue(aliasName);
            argumentList[1] = new CIMArgument(ShareName, aliasValue);
			result = client.invokeMethod(volConfigFilePath,AddAFPVolEntry, argumentList, null);
		}
		catch(Exception ce){
			D.log("Exception in createAFPVol:: "+ce.getLocalizedMessage());
            String text = AFP.getString(afpSession, "createAFPVolError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
		return result;
	}
	/*----------------------------------------------------------------------
	 * Modify the afp volume properties
     * Invoke method AFPEditVolumeRecord on the CIMServer with updated volume 
     * properties(ie. alias name). The method is able to modify the volume properties

     * call: client.invokeMethod(volPath, EditAFPVolEntry, argumentList, null)
	 * @param afpSession, what session to work under
     * @param vol, the vol that has modified preferences
	 *--------------------------------------------------------------------------
     */
    public void modifyAFPVol(AFPSession afpSession, AFPVol vol) throws Exception
	{
        if(client == null){
            String text = AFP.getString(afpSession, "noClientError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
        String name = vol.getName();
        // This check runs before any server call, so a null or empty name yields the edit error
        // without contacting the server.
        if((name==null) || (name.length()==0)){
            String text = AFP.getString(afpSession, "editAFPVolError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
        String alias = vol.getAliasName();
        CIMArgument argumentList[] = new CIMArgument[2];
        CIMValue nameVal = new CIMValue(name);
        argumentList[0] = new CIMArgument(VolumeName, nameVal);
        // With a null alias the second slot stays null, and the two-element array is still sent.
        if(alias != null){
            CIMValue aliasValue = new CIMValue(alias);
            argumentList[1] = new CIMArgument(ShareName, aliasValue);
        }
		try{
            CIMObjectPath  volPath = new CIMObjectPath(AFP_VolData);          // create CIMObjectPath for CIMObject
            client.invokeMethod(volPath, EditAFPVolEntry, argumentList, null);
		}
		catch(Exception e){
			D.log("Exception in modifyAFPVol:: "+e.getLocalizedMessage());
            String text = AFP.getString(afpSession, "editAFPVolError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
		return;
	}
	
    /*------------------------------------------------------------------------- 
	 *reset volume properties
     *Invoke method AFPDesktopVolReset on the CIM server to reset the desktop
     *of the named volume.
     *call: client.invokeMethod(volPath, ResetDesktopAFPVol, argumentList, null)
	 *--------------------------------------------------------------------------
     */
	public CIMValue resetAFPVol(AFPSession afpSession, String volName) throws Exception
	{
		CIMValue result = null;
        if(client == null){
            String text = AFP.getString(afpSession, "noClientError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
        // Null or empty names are refused locally with the reset error; the server is not called.
        if((volName==null) || (volName.length()==0)){
            String text = AFP.getString(afpSession, "resetAFPVolError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
        else
        {
            CIMArgument argumentList[] = new CIMArgument[1];
            CIMValue nameVal = new CIMValue(volName);
            argumentList[0] = new CIMArgument(VolResetParam, nameVal);
    		try{
                CIMObjectPath volPath = new CIMObjectPath(AFP_VolData);         // create CIMObjectPath for CIMObject
                result = client.invokeMethod(volPath, ResetDesktopAFPVol, argumentList, null);
    		}
    		catch(Exception e){
    			D.log("CIMException in resetAFPVol:: "+e.getLocalizedMessage());
                String text = AFP.getString(afpSession, "resetAFPVolError");
                String message = MessageFormat.format(text, null );
    			throw new Exception(message);
    		}
    		return result;
        }
	}

	
	
	/*----------------------------------------------------------------------
	 * Delete afp Volume
     * Invoke method AFPDeleteVolumeRecord on the CIM server to delete the volume.
	 * @param afpSession, what session to work under
     * @param vols, an array of volume names to delete
	 *--------------------------------------------------------------------------
     */
	public void deleteAFPVol(AFPSession afpSession, String[] vols) throws Exception
	{
		if(client == null){
            String text = AFP.getString(afpSession, "noClientError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
        // An empty array is rejected the same way as null instead of being treated as nothing to
        // do.
        if((vols==null) || (vols.length==0)){
            String text = AFP.getString(afpSession, "deleteAFPVolError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
        else 
        {
            try{
                //delete the volumes one at a time
                    CIMArgument argumentList[] = new CIMArgument[1];
                    CIMObjectPath volPath = new CIMObjectPath(AFP_VolData);          // create CIMObjectPath for CIMObject
                    for(int i=0; i<vols.length; i++){
                        argumentList[0] = new CIMArgument(VolumeName, new CIMValue(vols[i]));
                        client.invokeMethod(volPath, DeleteAFPVolEntry, argumentList, null);
                    }
            }
            catch(Exception e){
                D.log("Exception in deleteAFPVol:: "+e.getLocalizedMessage());
                String text = AFP.getString(afpSession, "deleteAFPVolError");
                String message = MessageFormat.format(text, null );
                throw new Exception(message);
            }
        }           
		return;
	}
	  /*----------------------------------------------------------------------
	   * Create context by invoking method AFPAddContextEntry on the CIM server 
       * with the context to be added.
       * call: client.invokeMethod(contextPath, AddAFPCtxEntry, argumentList, null)
	   *--------------------------------------------------------------------------
      */  
	public CIMValue createAFPContext(AFPSession afpSession, String ctx) throws Exception
	{
		CIMValue result = null;
        if(client == null){
            String text = AFP.getString(afpSession, "noClientError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
		try{
            // The context value is not checked locally, and any failure is reported as the
            // create-context message.
            CIMObjectPath contextPath = new CIMObjectPath(AFP_ContextData);     // create CIMObjectPath for CIMObject
            CIMArgument argumentList[] = new CIMArgument[1];
            CIMValue ctxValue = new CIMValue(ctx);
            argumentList[0] = new CIMArgument(ContextName, ctxValue);
			result = client.invokeMethod(contextPath, AddAFPCtxEntry, argumentList, null);
		}
		catch(Exception ce){
			D.log("Exception occured while adding the context::"+ce.getLocalizedMessage());
            String text = AFP.getString(afpSession, "createAFPContextError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		} 
		return result;
	}
    // returns CIMInstance Enumeration 
	public Enumeration getContextConfig(AFPSession afpSession) throws Exception
	{
		Enumeration instances = null;
        if(client == null){
            String text = AFP.getString(afpSession, "noClientError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
        try{
            CIMObjectPath ctxFilePath = new CIMObjectPath(AFP_ContextData);       // create CIMObjectPath for CIMObject
			// An empty context list is returned unchanged; only null raises the error.
			instances = client.enumerateInstances(ctxFilePath);
            if(instances == null){
                String text = AFP.getString(afpSession, "getCIMServerDataError");
                String message = MessageFormat.format(text, null );
    			throw new Exception(message);
            }
		}
		catch(Exception e){
			D.log("Exception in getContextConfig:: "+e.getLocalizedMessage());
            String text = AFP.getString(afpSession, "getCIMServerDataError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
        } 
		return instances;
	}
	/*----------------------------------------------------------------------
	 * Delete afp context
     * Invoke method AFPDeleteContextEntry on the CIM server to delete the context.
	 * @param afpSession, what session to work under
     * @param contexts, an array of strings representing contexts to delete
	 *--------------------------------------------------------------------------
     */
	public void deleteAFPContexts(AFPSession afpSession, String[] contexts) 
        throws Exception
	{
		if(client == null){
            String text = AFP.getString(afpSession, "noClientError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
        if((contexts==null) || (contexts.length==0)){
            String text = AFP.getString(afpSession, "deleteAFPContextError");
            String message = MessageFormat.format(text, null );
			throw new Exception(message);
		}
        else
        {
            try{
                 CIMArgument argumentList[] = new CIMArgument[1];
                 CIMObjectPath contextPath = new CIMObjectPath(AFP_ContextData);
                 // Deletion stops at the first failing context, and contexts already removed
                 // remain removed.
                 for(int i=0; i<contexts.length; i++){
                     argumentList[0] = new CIMArgument(ContextName, new CIMValue(contexts[i]));
                     client.invokeMethod(contextPath, DeleteAFPCtxEntry,
                                                 argumentList, null);
                 }
    		}catch(CIMException e){
    			D.log("Exception in deleteAFPContexts:: "+e.getLocalizedMessage());
                String text = AFP.getString(afpSession, "deleteAFPContextError");
                String message = MessageFormat.format(text, null );
    			throw new Exception(message);
    		}        
        }
		return;
	}
}

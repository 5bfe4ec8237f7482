/*
 * AFP builds on NSSLib and gathers the string and integer constants that AFP management code uses
 * as page names, action names, configuration property keys, statistic keys, and lists of allowed
 * values. It also provides localized string lookup. The constructor passes an AFPSession's
 * NSSLibSession to NSSLib. getString reads the AFP strings bundle first and falls back to the
 * NSSLib bundle when the key yields null or an empty string. setUpGadgetResourceBundle hands the
 * gadget XML tag bundle path to the inherited overload.
 */
package com.novell.afp.managelib;

import com.novell.emframe.dev.TaskContext;
import com.novell.nss.nssGadgetLib.NSSLib;
import com.novell.nss.nssGadgetLib.NSSLibSession;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Apart from the constructor, every member is static, so the constants and lookups can be used
 * without an instance.
 */
public class AFP extends NSSLib
{
	
	/**
	 * These three task prefixes and EditContext, AFP_SESSION and the three arrays below are not
	 * final, so code can reassign them at run time, unlike the other constants.
	 */
	public static String  AFP_TASK_PREFIX = "afp.";
	public static String  AFP_TASK_PREFIX_LINUX = "afp.LinuxAFP";
	public static String  AFP_TASK_PREFIX_NETWARE = "afp.EnableDisableAFP";	
	
	public final static String ACTIVE_STATE= "Active";
	public final static String ALL = "all";
	public final static String BASIC = "basic";
	public final static String AFP_MAIN_PAGE = "AFPMainPage";	
	public final static String AFP_LINUX_MAIN_PAGE = "AFPLinuxMainPage";
	public final static String AFP_CHANGE_SERVER_STATE = "AFPChangeServerState";	
	/**
	 * The value "ResetDesktop" differs only in letter case from ResetDeskTop's value
	 * "ResetDeskTop", so the two keys never compare equal.
	 */
	public final static String RESETDESKTOP = "ResetDesktop";	
	public final static String AFP_STARTSTOP_SERVER = "AFPStartStopServer";	
	public final static String AFP_SELECT_SERVER = "AFPSelectServer";	
	public final static String AFP_SAVE_CONFIG_PROPS = "AFPSaveConfigProps";	
	public final static String CANCEL_AFP_MAIN_PAGE = "CancelAFPMainPage";
	public final static String CANCEL_AFP_LINUX_CONFIG_PAGE = "CancelAFPLinuxConfigPage";
	public final static String CANCEL_AFP_LINUX_STAT_PAGE = "CancelAFPLinuxStatPage";
	public final static String CANCEL_AFP_LINUX_LOG_PAGE = "CancelAFPLinuxLogPage";
	public final static String CANCEL_AFP_LINUX_VOLWIZ_PAGE = "CancelAFPLinuxVolWizPage";
	public final static String CANCEL_AFP_LINUX_CTXWIZ_PAGE = "CancelAFPLinuxContextWizPage";
	public final static String NEXT_STATE	= "nextState";		
	public final static String AFPGadgetXMLPath  = "com.novell.afp.gadgets.AFPMgmt.AFPGadgetXmlTags";
	public final static String AFPStringPath     = "com.novell.afp.managelib.AFPStrings";	
	public final static String AFPViewName		= "AFPViewName";
	public final static String AFPConfigTab		= "AFPConfigTab";
	public final static String AFPStatTab		= "AFPStatTab";
	public final static String AFPVolTab		= "AFPVolTab";	
	public final static String NewVol			= "NewVol";
	public final static String EditVol			= "EditVol";
	public final static String DeleteVol		= "DeleteVol";
	public final static String ResetDeskTop		= "ResetDeskTop";	
	public final static String AFPAction		= "AFPAction";
	public final static String NewAction		= "new";
	public final static String NextAction		= "next";
	public final static String DeleteAction		= "delete";
	public final static String EditAction 		= "edit";
	public final static String ResetAction 		= "reset";
	public final static String AFP_VOL_WIZARD 	= "AFPVolWizard";	
	public final static String AFPVolDelete		= "AFPVolDelete";	
	public final static String AFPVolReset 		= "AFPVolReset";
	public final static String AFPConfigTableDataName = "AFPConfigTableData";
	public final static String SortAFPShareColumn     = "SortAFPShareColumn";
	public final static String SortAFPShareDirection		= "SortAFPShareDirection";	
	public final static String SortAFPShares = "SortAFPShares";
	public final static String AFPVolTableDataName = "AFPVolTableData";
	public final static String SelectedVols = "SelectedVols";
	public final static String AFPContextTableDataName = "AFPContextTableData";
	public final static String AFPContextTab 			= "AFPContextTab";
	public final static String CONTEXT_WIZARD 		= "ContextWizard";
	public final static String AddAFPContext 		= "AddAFPContext";
	public final static String RemoveAFPContexts 	= "RemoveAFPContexts";
	public final static String SelectedContexts 	= "SelectedContexts";
	public final static String SelectedContextIndices = "SelectedContextIndices";
	public final static String AddContext = "AddContext";	
	public final static String SortAFPContexts = "sortAFPContexts";
	
	public static String EditContext = "EditCOntext";
	public final static String SortAFPContextColumn		= "sortAFPContextColumn";
	public final static String SortAFPContextDirection	= "sortAFPContextDirection";
	
	
	/**
	 * AFPReloadLink ("AFPReloadLink") and AFPreloadLink ("AFPreloadID") differ only in case by
	 * name but hold different values, so choose by value.
	 */
	public final static String AFPReloadLink			= "AFPReloadLink";	
	public final static String AFPLogLink				= "AFPLogLink";	
	public final static String AFPActionToBeDone				= "AFPActiontoBeDone";	
	
	/**
	 * These four link constants hold values ending in "ID", not the constant names.
	 */
	public final static String AFPstartLink			= "AFPstartID";	
	public final static String AFPstopLink				= "AFPstopID";
	public final static String AFPreloadLink			= "AFPreloadID";	
	public final static String AFPviewlogLink			= "AFPviewlogID";
	

	
	/**
	 * Property keys are the string values, which do not always match the constant names; here the
	 * key is "Authuam".
	 */
	public final static String AuthenticationModule      = "Authuam";
	public final static String MinThreads              = "MinThreads";
	public final static String MaxThreads              = "MaxThreads";
	public final static String ReconnectPeriod         = "ReconnectPeriod";
	public final static String AfpVersion              = "AfpVersion";
	public final static String LogType				 = "LogType";
	public final static String Debug					 = "Debug";
	public final static String GuestLogin				 = "GuestLogin";  
	public final static String GuestUserName           = "GuestUserName";
	public final static String RenameAndDeleteInhibit  = "RenameAndDeleteInhibit";
	public final static String SharingRights           = "SharingRights";
	public final static String ManageWorldRights       = "ManageWorldRights";
	public final static String Auditlog				 = "Auditlog";
	public final static String UnloadTimeCheck		 = "UnloadTimeCheck";
	public final static String Cpl					 = "Cpl";
	public final static String CountOnOffspring		 = "CountOnOffspring";
	public final static String Exportallvolumes		 = "Exportallvolumes";	
	public final static String Subtreesearch		 = "Subtreesearch";		
	public final static String ProxyUserName		 = "ProxyUserName";		
	

	 public final static String AUTH_TWOWAY        	= "two-way";
	 public final static String AUTH_RANDEX 		    = "random";
	 public final static String AUTH_CLEARTEXT     	= "cleartext";
	 public final static String AUTH_DHX           	= "DHX";
	 public final static String AUTH_DHX2          	= "DHX2";
	
	
	 /**
	  * True has separate constants for values read in and written out, though both now hold
	  * "true".
	  */
	 public final static String    BOOL_TRUE_FROMCIM			= "true";
	 public final static String    BOOL_TRUE_TOCIM			= "true";
	 public final static String    BOOL_FALSE_TOCIM			= "false";
	
	 /**
	  * Log type masks read as four bits from high to low: error 8, debug 4, status 2, log 1, which
	  * is the order AFPConfigData.setLogType decodes. LOG_ALL 0xF sets all four flags.
	  * LOG_DEBUG_ERROR 0xD (1101) leaves status clear, LOG_STATUS_ERROR 0xB (1011) leaves debug
	  * clear, and LOG_STATUS_DEBUG 0x7 (0111) leaves error clear.
	  */
	 public final static int LOG_ALL                 = 0x0000000F;
	 public final static int LOG_DEBUG_ERROR         = 0x0000000D;
	 public final static int LOG_STATUS_ERROR        = 0x0000000B;
	 public final static int LOG_STATUS_DEBUG        = 0x00000007;	
	
	 /* AFP Version support  */  	
	 public final static String VERSION_SUPPORT_22      = "2.2";
	 public final static String VERSION_SUPPORT_30      = "3.0";
	 public final static String VERSION_SUPPORT_31      = "3.1";
	 public final static String VERSION_SUPPORT_ALL    = "All";

	 public final static String RIGHTS_NO    		 = "No";
	 public final static String RIGHTS_ALL    		 = "All";
	 public final static String RIGHTS_DEFAULT  	 = "Default";
	
		 
	 
	/**
	 * Index 0 is "All", followed by the specific versions in ascending order; code that walks this
	 * array sees that order.
	 */
	public static String[] AFP_SupportedVersions  = 
	{
		VERSION_SUPPORT_ALL,
		VERSION_SUPPORT_22,
		VERSION_SUPPORT_30,
		VERSION_SUPPORT_31   	
	};
	
	/**
	 * The order here differs from the declaration order above: cleartext comes before random.
	 */
	public static String[] AFP_SupportedAuths 	= 
	{
		AUTH_TWOWAY,
		AUTH_CLEARTEXT,
		AUTH_RANDEX,
		AUTH_DHX,
		AUTH_DHX2
	};
	
	/**
	 * RIGHTS_ALL holds "All", the same string as VERSION_SUPPORT_ALL, so a bare value cannot tell
	 * the two lists apart.
	 */
	public static String[] AFP_SupportedRights  = 
	{	
		RIGHTS_ALL,
		RIGHTS_NO,
		RIGHTS_DEFAULT
	};
 
	
	
	/**
	 * Name and value keys are generic ("Name", "Value") rather than specific to volumes.
	 */
	public  final static String VolName                 = "Name";
	public final static String AliasName  			 = "Value";

	
	
		
		
	public final static String AFPCleanup = "AFPCleanup"; 
	public final static String CREATE_VOL = "CreateVolume";
	public final static String EDIT_VOL  = "EditVolume";
	public final static String AFPVolCreateCleanup = "AFPVolCreateCleanup";
	public final static String AFPEditVolPageCleanup = "AFPEditVolPageCleanup";

	/* Context specific */ 
	public final static String ContextName			 = "Context";
	public final static String CREATE_CTX     = "CreateContext";
	
	public static final String AFPLogStatData = "AFPLogStatData";
	
	/* Statistics specific */
	 public final static String ActiveThreads = "ActiveThreads";
	 public final static String LoadRatio = "LoadRatio";
	 public final static String Availability = "Availability";
	 public final static String Connections = "Connections";
	 /**
	  * The key is "Efficiency_Ratio", not "Efficiency".
	  */
	 public final static String Efficiency = "Efficiency_Ratio";
	
	public final static String NSSERROR = "nssError.";
	public static String AFP_SESSION = "afpSession";
	
	 // Constructor
			public AFP (AFPSession afpSession)
			{
				// afpSession must not be null, because getNSSLibSession is called on it before
				// NSSLib is built.
				super(afpSession.getNSSLibSession());
			}

			
			/**
			 * Retrieve the string resource object for the AFP strings,
			 * using the task context's locale when one is available
			 * 
			 */
			public static ResourceBundle getNSSResouceBundle(NSSLibSession nssLibSession)
			{
				// nssLibSession must not be null, since getTaskContext is called on it directly.
				ResourceBundle res 	= null;
				Locale loc = null;
				TaskContext context = nssLibSession.getTaskContext();			
				if(context != null)
				{
					loc= context.getLocale();
				}				
				
				// A null context or a null locale skips this locale-specific lookup and leaves res
				// null.
				if(loc != null)
				{
					// getBundle falls back through parent locales and the default locale on its
					// own; it throws MissingResourceException instead of returning null when the
					// bundle cannot be found.
					res = ResourceBundle.getBundle(AFPStringPath, loc);
				}								
				
				// Because getBundle never returns null, this branch runs only when no locale was
				// found. For example, with a null TaskContext the bundle for the JVM default
				// locale is loaded.
				if(res == null)
				{
					res = ResourceBundle.getBundle(AFPStringPath);					
				}
			
				return res; 
			}
			/*
			 * Get resource string from given AFPSession
			 */
			public static String getString(AFPSession sesh, String key)
			{
				// The bundle is fetched again on each call; ResourceBundle.getBundle keeps its own
				// cache, so repeated loads do not reread the files.
				ResourceBundle res 	= getNSSResouceBundle(sesh.getNSSLibSession());
				
				String str = getString(res, key);				
				// An empty string counts as missing, so a key defined as blank in the AFP strings
				// still falls through to the NSSLib bundle.
				if(str == null || str.length() == 0)
				{
					// The fallback uses the same NSSLibSession, so its lookup depends on that
					// session's task context in whatever way NSSLib resolves it.
					res = NSSLib.getNSSLibResouceBundle(sesh.getNSSLibSession());
					str = getString(res, key);					
				}
				// The result of the second lookup is returned without a further check, so callers
				// may still get null or an empty string.
				return str;
			}
			
			/**
			 *  This method is to set up the gadget XML tag resource bundle
			 */
			public static ResourceBundle setUpGadgetResourceBundle( ) 
			{
				// The gadget XML tag bundle is always loaded from AFPGadgetXMLPath; no locale or
				// session is involved here.
				return setUpGadgetResourceBundle(AFPGadgetXMLPath);
				
			}
			

}

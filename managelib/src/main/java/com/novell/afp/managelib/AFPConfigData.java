/*
 * Holds the AFP server configuration as integer codes, each made from a string value by its own
 * setter. setPropertyValue routes a numeric property id to the matching setter, and each setter
 * turns text such as "true", "All" or a number into an int. Every int field starts at -1 until a
 * setter runs, and AFPConfigManagement reads that -1 through the getters to skip properties the
 * server never reported. setLogType splits one four-bit number into the error, debug, status and
 * log flags. The proxy user name is static, so every instance shares it.
 */
package com.novell.afp.managelib;

import com.novell.emframe.dev.D;

public class AFPConfigData {
	
	/**
	 * -1 means the property was never set; AFPConfigManagement.checkAndConvertValueIfSupported
	 * calls the int getters by reflection and skips any property that still returns -1.
	 */
	private int authuam=-1;
	private int minThreads=-1;
	private int maxThreads=-1;
	private int reconnectPeriod=-1;
	private int afpVersion=-1;
	private int unicodeTable=-1;
	private int logtype=-1;
	private int sharingRights=-1;
	private int log=-1;
	private int debug=-1;
	private int status=-1;
	private int error=-1;
	private int guestLogin=-1;
	private int renameAndDeleteInhibit = -1;
	private int manageWorldRights = -1;
	private int auditlog = -1;
	private int exportallvolumes = -1;
	private int subtreesearch = -1;
	private int countOnOffspring = -1;
	private int unloadTimeCheck = -1;
	private int crossprotocollock = -1;
	/**
	 * "notSet" is the String counterpart of -1: checkAndConvertValueIfSupported skips a String
	 * getter whose result equals it, ignoring case, which also covers the static proxy name's
	 * "notset".
	 */
	private String guestUserName = "notSet";
	public static String proxyUserName = "notset";
	
	/**
	 * AFPConfigManagement uses these both as request parameter names and as CIM property names;
	 * apart from Authuam, AfpVersion, SharingRights and LogType, each is prefixed with "get" to
	 * find its getter here, so "Cpl" reaches getCpl.
	 */
	public static String[] stringPropertyNames = {
		"Authuam","MinThreads","MaxThreads","ReconnectPeriod","AfpVersion","LogType","GuestLogin","GuestUserName",
		"RenameAndDeleteInhibit","CountOnOffspring","SharingRights","UnloadTimeCheck","ManageWorldRights","Auditlog","Cpl","Exportallvolumes","Subtreesearch","ProxyUserName"
	};
	
	/**
	 * Property ids for setPropertyValue; their order is independent of the order of
	 * stringPropertyNames.
	 */
	public static final int AUTH_MODULE = 0;
	public static final int MIN_THREADS = 1;
	public static final int MAX_THREADS = 2;
	public static final int RECONNECT_PERIOD = 3;
	public static final int AFP_VERSION = 4;
	public static final int ENABLE_LOG = 5;
	public static final int ENABLE_DEBUG = 6;
	public static final int ALLOW_GUEST_LOGIN = 7;
	public static final int GUEST_USER_NAME = 8;
	public static final int RENAME_DELETE_INHIBIT = 9;
	public static final int NOSHARINGRIGHT = 10;
	public static final int NOMANAGEWORLDRIGHT = 11;
	public static final int AUDIT = 12;
	public static final int EXPORTALLVOLUMES = 13;
	public static final int NOCOUNTOFFSPRING = 14;
	public static final int NOUNLOADTIMECHECK = 15;
	public static final int CROSSPROTOCOLLOCK = 16;
	public static final int SUBTREE_SEARCH = 17;
	public static final int PROXY_USER_NAME = 18;
	

/**
 * Sets the specified property 
 * @param prop
 * @param currentValue
 */
	
	public void setPropertyValue(int prop, String currentValue) {
		// An id with no case, such as 19, is silently ignored.
		switch(prop) {
			case AUTH_MODULE:
				setAuthuam(currentValue);
				break;
			case MIN_THREADS:
				setMinThreads(currentValue);
				break;
			case MAX_THREADS:
				setMaxThreads(currentValue);
				break;
			case RECONNECT_PERIOD:
				setReconnectPeriod(currentValue);
				break;
			case AFP_VERSION:
				setAfpVersion(currentValue);
				break;
			case ENABLE_LOG:
				setLog(currentValue);
				break;
			case ENABLE_DEBUG:
				setDebug(currentValue);
				break;
			case ALLOW_GUEST_LOGIN:
				setGuestLogin(currentValue);
				break;
			case GUEST_USER_NAME:
				setGuestUserName(currentValue);
				break;
			case RENAME_DELETE_INHIBIT:
				setRenameAndDeleteInhibit(currentValue);
				break;
			case NOSHARINGRIGHT:
				setSharingRights(currentValue);
				break;
			case NOMANAGEWORLDRIGHT:
				setManageWorldRights(currentValue);
				break;
			case AUDIT:
				setAuditlog(currentValue);
				break;
			case EXPORTALLVOLUMES:
				setExportallvolumes(currentValue);
				break;
			case NOCOUNTOFFSPRING:
				setCountOnOffspring(currentValue);
				break;
			case NOUNLOADTIMECHECK:
				setUnloadTimeCheck(currentValue);
				break;
			case CROSSPROTOCOLLOCK:
				setCpl(currentValue);
				break;
			case SUBTREE_SEARCH:
				setSubtreesearch(currentValue);
				break;
			case PROXY_USER_NAME:
				setProxyUserName(currentValue);
				break;				
		}
	}
	
	public int getAuditlog() {
		return auditlog;
	}

	/**
	 * Boolean-style setter: only "true", in any case, gives 1, and null or any other text gives 0,
	 * so after any call the field is never -1 again; the later setters of this shape follow the
	 * same rule.
	 */
	public void setAuditlog(String auditlog) {
		if(auditlog!=null && auditlog.equalsIgnoreCase("true"))
			this.auditlog = 1;
		else 
			this.auditlog = 0;
	}
	
	public int getExportallvolumes() {
		return exportallvolumes;
	}

	public void setExportallvolumes(String exportallvolumes) {
		if(exportallvolumes!=null && exportallvolumes.equalsIgnoreCase("true"))
			this.exportallvolumes = 1;
		else 
			this.exportallvolumes = 0;
	}
	
	public int getSubtreesearch() {
		return subtreesearch;
	}

	public void setSubtreesearch(String subtreesearch) {
		if(subtreesearch!=null && subtreesearch.equalsIgnoreCase("true"))
			this.subtreesearch = 1;
		else 
			this.subtreesearch = 0;
	}
	
	/**
	 * Static, so AFPContextData.addContext can read it without an instance.
	 */
	public static String getProxyUserName() {
		return proxyUserName;
	}

	/**
	 * Null is stored as a single space, which AFPContextData.addContext treats as no proxy user.
	 */
	public void setProxyUserName(String proxyUser) {
		if(proxyUser == null)
			proxyUserName = " ";
		else 
		    proxyUserName = proxyUser;
		D.log("Proxy UserName for AFP is: " + proxyUserName);
	}

	public int getSharingRights() {
		return sharingRights;
	}

	/**
	 * The constant is on the left, so null is accepted; null or text matching none of the three
	 * leaves the earlier value, possibly -1.
	 */
	public void setSharingRights(String sharingRights) {
		if("All".equalsIgnoreCase(sharingRights))
			this.sharingRights = 0;
		else if("Default".equalsIgnoreCase(sharingRights))
			this.sharingRights = 2;
		else if("No".equalsIgnoreCase(sharingRights))
			this.sharingRights = 1;
	}

	public int getAfpVersionSupport() {
		return afpVersion;
	}

	/**
	 * Unmatched text leaves the earlier value; for example "4.0" after "3.1" keeps 3.
	 */
	public void setAfpVersion(String afpVersion) {
		if("All".equalsIgnoreCase(afpVersion))
			this.afpVersion = 0;
		else if ("2.2".equalsIgnoreCase(afpVersion))
			this.afpVersion = 1;
		else if ("3.0".equalsIgnoreCase(afpVersion))
			this.afpVersion = 2;
		else if ("3.1".equalsIgnoreCase(afpVersion))
			this.afpVersion = 3;		
	}

	public int getGuestLogin() {
		return guestLogin;
	}

	public void setGuestLogin(String guestLogin) {
		if(guestLogin!=null && guestLogin.equalsIgnoreCase("true"))
			this.guestLogin = 1;
		else 
			this.guestLogin = 0;
	}
	
	public String getGuestUserName() {
		return guestUserName;
	}
	
	/**
	 * Null becomes a single space, so the field never holds null.
	 */
	public void setGuestUserName(String guestUserName) {
		if(guestUserName == null)
			this.guestUserName = " ";
		else this.guestUserName = guestUserName;
	}

	
	public int getAuthuam() {
		return authuam;
	}

	/**
	 * equalsIgnoreCase is called on the argument itself, so null throws NullPointerException; an
	 * unmatched name leaves the earlier code.
	 */
	public void setAuthuam(String authUam) {
		if(authUam.equalsIgnoreCase("two-way"))
			this.authuam = 0; 
		else if(authUam.equalsIgnoreCase("cleartext"))
			this.authuam = 1;
		else if(authUam.equalsIgnoreCase("random"))
			this.authuam = 2;
		else if (authUam.equalsIgnoreCase("DHX"))
			this.authuam = 3; 
		else if (authUam.equalsIgnoreCase("DHX2"))
			this.authuam = 4; 
	}

	public int getLog() {
		return log;
	}

	public void setLog(String log) {
		if(log!=null && log.equalsIgnoreCase("true"))
			this.log = 1;
		else 
			this.log = 0;
	}

	public int getMaxThreads() {
		return maxThreads;
	}

	public void setMaxThreads(String maxThreads) {
		// Integer.parseInt throws NumberFormatException on null or non-numeric text, and the field
		// keeps its earlier value.
		this.maxThreads = Integer.parseInt(maxThreads);		
	}

	public int getMinThreads() {
		return minThreads;
	}

	public void setMinThreads(String minThreads) {
		// Parsed the same way as setMaxThreads; nothing here compares the two thread counts.
		this.minThreads = Integer.parseInt(minThreads);
	}
	
	public int getManageWorldRights() {
		return manageWorldRights;
	}

	public void setManageWorldRights(String noManageWorldRights) {
		if(noManageWorldRights!=null && noManageWorldRights.equalsIgnoreCase("true"))
			this.manageWorldRights = 1;
		else 
			this.manageWorldRights = 0;
	}

	public int getReconnectPeriod() {
		return reconnectPeriod;
	}

	public void setReconnectPeriod(String reconnectPeriod) {
		this.reconnectPeriod = Integer.parseInt(reconnectPeriod);		
	}

	public int getRenameAndDeleteInhibit() {
		return renameAndDeleteInhibit;
	}
	
	public void setRenameAndDeleteInhibit(String renameDeleteInhibit) {
		if(renameDeleteInhibit!=null && renameDeleteInhibit.equalsIgnoreCase("true"))
			this.renameAndDeleteInhibit = 1;
		else 
			this.renameAndDeleteInhibit = 0;
	}
	
	public int getUnicodeTable() {
		return unicodeTable;
	}
	
	/**
	 * The array index becomes the stored code, so "greek" is stored as 7.
	 */
	public static String[] supportedLangs = {"english", "roman", "cyrillic", "turkish", "iceland", "hebrew", "arabic",
	            "greek", "thai", "japanese", "korean", "chinsimp", "chintrad", "FCS_table"};
	
	public void setUnicodeTable(String unicodeTable) {
		// Starts at 0, so null or an unknown name falls back to index 0 ("english"); the names are
		// distinct, so at most one entry matches.
		this.unicodeTable = 0;
		 for(int i=0; i<supportedLangs.length; i++) {
			 if(supportedLangs[i].equalsIgnoreCase(unicodeTable))
				 this.unicodeTable=i;
		 }
	}
	
	public int getLogtype() {
		return logtype;
	}

	/**
	 * Example: "5" becomes binary "101", padded to "0101", giving error=0, debug=1, status=0,
	 * log=1, so the leftmost bit is error, the same order computeLogBitVal encodes. Null is
	 * treated as 0 and clears all four flags.
	 */
	public void setLogType(String logtype) {		
		int bitVal = 0;
		if(logtype != null)
			bitVal = Integer.parseInt(logtype);
		String check = Integer.toBinaryString(bitVal);
		// Padding to at least four digits puts each flag at a fixed position; for a value above
		// 15, such as 16 ("10000"), the four flags are read from the highest bits and later digits
		// match no case.
		for(int len=check.length() ; len < 4 ; len++) {
			check = "0" + check;
		}
		char[] bitString = check.toCharArray();
		for(int i=0 ; i < bitString.length ; i++) {
			if(bitString[i] == '1'){
				switch(i) {
				
				case 0:
					this.error=1;
					break;
				case 1:
					this.debug=1;
					break;
				case 2:
					this.status=1;
					break;
				case 3:
					this.log=1;
					break;
				}
			}
			else{
				switch(i) {				
					case 0:
						this.error=0;
						break;
					case 1:
						this.debug=0;
						break;
					case 2:
						this.status=0;
						break;
					case 3:
						this.log=0;
						break;
				}				
			}
		}		
		// The original number is stored, not the padded bit string.
		this.logtype=bitVal;
	}
	
	public int getError() {
		return error;
	}
	
	/**
	 * No case in setPropertyValue calls this; setLogType sets the same field directly.
	 */
	public void setError(boolean error) {
		if(error)
			this.error=1;
		else
			this.error=0;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(boolean status) {
		if(status)
			this.status=1;
		else
			this.status=0;
	}

	public int getDebug() {
		return debug;
	}

	/**
	 * setLogType also writes debug and log, so whichever of the two calls runs last decides these
	 * fields.
	 */
	public void setDebug(String debug) {
		if(debug!=null && debug.equalsIgnoreCase("true"))
			this.debug = 1;
		else 
			this.debug = 0;
	}
	
	/**
	 * AFPConfigManagement passes this string, not the object, to
	 * AFPUtils.getAFPConfigFromInstance.
	 */
	public String toString() { return "AFPConfigData"; }
	
	public int getCountOnOffspring() {
		return countOnOffspring;
	}

	public void setCountOnOffspring(String countOnOffspring) {
		if(countOnOffspring!=null && countOnOffspring.equalsIgnoreCase("true"))
			this.countOnOffspring = 1;
		else 
			this.countOnOffspring = 0;
	}
	
	public int getUnloadTimeCheck() {
		return unloadTimeCheck;
	}

	public void setUnloadTimeCheck(String unloadTimeCheck) {
		if(unloadTimeCheck!=null && unloadTimeCheck.equalsIgnoreCase("true"))
			this.unloadTimeCheck = 1;
		else 
			this.unloadTimeCheck = 0;
	}
	
	public int getCpl() {
		return crossprotocollock;
	}

	/**
	 * Stores under the name Cpl, matching the "Cpl" entry in stringPropertyNames.
	 */
	public void setCpl(String crossprotocollock) {
		if(crossprotocollock!=null && crossprotocollock.equalsIgnoreCase("true"))
			this.crossprotocollock = 1;
		else 
			this.crossprotocollock = 0;
	}

}

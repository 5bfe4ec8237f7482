/*
 * Wraps an integer error code in an NSSLibException subtype and defines the AFP code constants,
 * all between 30000 and 30280. A caller throws it with a constant, and AFPUtils.getServerObject
 * reads the code back through getErrorCode. It then turns the code into message text with
 * getErrorString, which, when the code is not classed as a client error, looks up "nssError." plus
 * the code.
 */
package com.novell.afp.managelib;

import com.novell.nss.nssGadgetLib.NSSLibException;

/**
 * Exception carrying an AFP error code
 */
public class AFPException extends NSSLibException
{

	/**
	 * Fixed so that serialized instances stay compatible when this class is recompiled.
	 */
	private static final long serialVersionUID = -2164183331724911040L;

	// Error Codes
	public static final int OK = 30000;
	public static final int ERR_NOT_IMPLEMENTED = 30002;

	public static final int ERR_MISSING_SERVER = 30018;
	public static final int ERR_MISSING_MANAGE = 30019;

	public static final int ERR_UNSUPPORTED_OS_TYPE = 30020;
	public static final int ERR_USE_OTHER_LINK_NETWARE = 30021;
	public static final int ERR_USE_OTHER_LINK_LINUX = 30022;
	public static final int ERR_ALREADY_STARTED = 30023;
	public static final int ERR_ALREADY_STOPPED = 30024;
	public static final int ERR_AFP_NOT_INSTALLED = 30025;
	/**
	 * AFPDaemonManagement passes these two codes to AFPUtils.getErrorString when a start or stop
	 * call returns nonzero or the status read afterwards disagrees.
	 */
	public static final int ERR_AFP_START_GENERIC = 30026;
	public static final int ERR_AFP_STOP_GENERIC = 30027;
	
	public static final int ERR_AFP_DUPLICATE_ENTRY = 30028;
	public static final int ERR_AFP_DESKTOPRESET_NOICONS = 30029;
	public static final int ERR_AFP_DESKTOPRESET_INVALIDVOLUME = 30030;
	public static final int ERR_AFP_DESKTOPRESET_SOCKETFAILURE = 30031;
	public static final int ERR_AFP_DESKTOPRESET_CONNECTFAILURE = 30032;
	public static final int ERR_AFP_DESKTOPRESET_WRITEFAILURE = 30033;
	public static final int ERR_AFP_DESKTOPRESET_READFAILURE = 30034;
	public static final int ERR_AFP_DESKTOPRESET_RESETFAILURE = 30035;
	public static final int ERR_AFP_DUPLICATE_VOL_ENTRY = 30036;

	public static final int ERR_SHARED_VOLUME_DUPLICATE_ENTRY = 30037;

    public static final int ERR_AFP_ACCESS_DENIED = 30038;

	/**
	 * Parsing and result-checking codes start a separate block at 30101.
	 */
	public static final int ERR_NO_BUFFER_TO_PARSE = 30101;
	public static final int ERR_MISSING_REQUIRED_ATTRIBUTE = 30102;
	public static final int ERR_MISSING_REQUIRED_TAG = 30103;
	public static final int ERR_MISSING_REQUIRED_CONTENT = 30104;
	public static final int ERR_BAD_RESULT_VALUE = 30105;
	public static final int ERR_CANNOT_GET_DETAILS = 30280;
	
	/**
	 * Constructor for an exception object by accepting an error code as input
	 * @param errorCode
	 */
	public AFPException(int errorCode)
	{
		super(errorCode);
	}
	
	/**
	 * Returns the error code of an exception object
	 * @return errorCode
	 */
	public int getErrorCode()
	{
		// Reads the errorCode field inherited from NSSLibException, which the constructor sets
		// through super.
		return this.errorCode;
	}

}

package com.novell.afp.managelib;

import com.novell.nss.nssGadgetLib.NSSLibException;
import com.novell.nss.nssGadgetLib.NSSXMLElement;
import com.novell.nss.pluginClient.NSSClientException;
import com.novell.nss.pluginClient.NSSServer;

import java.util.ArrayList;

/** Helper class builds XML commands for AFP Management functions. */
public class BuildXMLCmdAFP extends BuildAFPManageCmd {

	/** Retrieves the version of NSS from the server
	 * @param afpSession - the current AFPSession object, holds vars used to create this command.
	 * @param server - the NSSServer holding the session needed to process this command.
	 * @return String - the NSS version reported by the server
	 * @exception NSSClientException generic exception for any failure
	 * @exception AFPException generic exception for any failure in the AFP module back end*/
	public String getNSSVersion(AFPSession afpSession, NSSServer server) throws NSSClientException, AFPException {
		String version = null, osType=null;
		NSSXMLElement 	nssInfo = null;
		String snapDate = null;
	
		// These indexes must match the array positions the tags are stored at below, since results
		// are read back by the same index.
		final int BUILD=0, VERSION=1, SNAPDATE=2, OSTYPE=3;
		AFPXMLTagList tagList[] = new AFPXMLTagList[4];
	
		tagList[BUILD] 		= new AFPXMLTagList("TAG_BUILD", 		4);
		tagList[VERSION] 	= new AFPXMLTagList("TAG_VERSION", 		4);
		tagList[SNAPDATE] 	= new AFPXMLTagList("TAG_SNAPDATE", 	4);
		tagList[OSTYPE] 	= new AFPXMLTagList("TAG_OS", 			1);
	
		try{
			// get the info from the server
			NSSXMLElement nss = XMLRead(server, 4);
	
			AFP.printXMLReplyString("getNSSVersion", nss);

	        // loop thru the tags returned
	        while((nssInfo = nss.getNextTag()) != null) {

	        	// Only TAG_MODULE children are read. If several appear, the last one's values win.
	        	// If none appears, the returned version is null and the OS type defaults to
	        	// NetWare.
	        	if(nssInfo.getTagName().equals(AFP.getXMLTag("TAG_MODULE"))) {

	        		// check each of the ones we want
	        		nssInfo.getTagContents(tagList);

	        		// pull out the data from the list
	        		version = tagList[VERSION].getTagContent(); // get version

	    			// The OS tag is optional. When it is absent, osType stays null and falls back
	    			// to NetWare below.
	    			if(tagList[OSTYPE].tagFound()){
	    				osType = tagList[OSTYPE].getTagContent(); 	// linux or netware
	    			}


	    			if(tagList[SNAPDATE].tagFound()){
	    				snapDate = tagList[SNAPDATE].getTagContent();
	    				// Only a non-empty snap date is stored on the server, so an empty or
	    				// missing one leaves any earlier value in place.
	    				if (snapDate!=null && snapDate.length()>0){
	    					//remember this snapDate as the version snapDate
	    					server.setSnapDate(snapDate);
						}
	    			}
	        	}
	        }

			// Sometimes plugin does not return the OS for us to use. If plugin did, it will be there.
			// If it is missing, assume a NetWare server.
			if (osType==null)
				osType="NetWare";

			// The comparison ignores case, but the session stores the string exactly as the server
			// sent it. Any other value throws before the session's OS type is changed.
			if (!osType.equalsIgnoreCase("Linux") && !osType.equalsIgnoreCase("NetWare"))
				throw new NSSClientException(30523);

			//We have a valid OSType, set it in AFPSession.
			afpSession.setOSType(osType);

			//return the version
			return version;

		}catch (NSSClientException e) {
			// The 30523 thrown above is also caught here. It is rethrown unchanged because only
			// 30501 and 30506 are mapped to 30516.
			int err = e.getErrorCode();
			if ((err == 30501) ||
			        (err == 30506)) {
				// getting the version from Plugin failed
				throw new NSSClientException(30516);
			} else {
				throw e;
			}
		}catch (AFPException e) {
			throw e;
		}catch (NSSLibException e) {
			// The library error code is kept and rewrapped as an AFPException.
			throw new AFPException(e.getErrorCode());
		}
	}

	/**
	 * Emits a self-closing element whose enabled attribute is AFP.ATTR_YES or AFP.ATTR_NO. The tag
	 * name is appended as given.
	 */
	private void addAttrEnabledTag(StringBuffer buf, String tagName, boolean tagBool) {
		String stateString = tagBool ? AFP.ATTR_YES : AFP.ATTR_NO;
		buf.append("<" + tagName + " " + AFP.getXMLTag("ATR_ENABLED") + "=\"" + stateString + "\"/>");
	}	
	
	/** Gets the configuration information for the given AFP server.
	 * @param server - the NSSServer holding the session needed to process this command.
	 * @return NSSXMLElement XML Element Object holding list of configuration information tags.
	 * @exception NSSClientException
	 * @exception AFPException*/
	public NSSXMLElement getServerConfiguration(NSSServer server) 	throws NSSClientException, AFPException {

		// The request nests NSSRequest, AFP and an empty GetServerConfiguration element, and the
		// closing tags below must mirror that order.
		StringBuffer buf = new StringBuffer("<" + AFP.getXMLTag("TAG_NSSREQUEST") + ">" + "<" +						// Start Request Root Element <NSSRequest>
									 AFP.getXMLTag("TAG_AFP") + ">" + "<"  +			// Start AFP Element <AFP>
									 AFP.getXMLTag("TAG_GETSERVERCONFIGURATION") + "/>");	// Empty GetServerConfiguration Element
		// Closing Tags
		buf.append("</" + AFP.getXMLTag("TAG_AFP") + ">" +
				   "</" + AFP.getXMLTag("TAG_NSSREQUEST") + ">");

		AFP.printXMLRequestString("getServerConfiguration",buf.toString());
		try {
			// get the info from the server
			NSSXMLElement element = XMLWriteThenRead(server, 1, buf.toString());
			AFP.printXMLReplyString("getServerConfiguration", element);

			// Check "AFP" tag in the XML result
			String tagName = AFP.getXMLTag("TAG_AFP");
			// Each reply level is checked before the next level is read from it.
			NSSXMLElement afpElement = element.getTagElement(tagName);
			XMLCheckTagAndResult(tagName, afpElement);
			// Check "GetServerConfiguration" tag in the XML result
			tagName = AFP.getXMLTag("TAG_GETSERVERCONFIGURATION");
			NSSXMLElement infoElement = afpElement.getTagElement(tagName);
			XMLCheckTagAndResult(tagName, infoElement);

			// Only the inner GetServerConfiguration element is returned, not the whole reply.
			return infoElement;

		} catch (NSSClientException e) {
			 throw e;

		} catch (AFPException e) {
			 throw e;
		}
	}


	/** Sets the configuration information for the for the given AFP server.
	 * @param server - the NSSServer holding the session needed to process this command.
	 * @param isOnline - integer, 1 sets the server Online, 0 sets it Not Online, any other value sends no online setting
	 * @exception NSSClientException
	 * @exception AFPException*/
	public void setServerConfiguration(NSSServer server, int isOnline) 	throws NSSClientException, AFPException {


		StringBuffer buf = new StringBuffer("<" + AFP.getXMLTag("TAG_NSSREQUEST") + ">" + "<" +						// Start Request Root Element <NSSRequest>
									 AFP.getXMLTag("TAG_AFP") + ">" + "<"  +			// Start AFP Element <AFP>
									 AFP.getXMLTag("TAG_SETSERVERCONFIGURATION") + ">");	// Start SetServerConfiguration Element

		// Check if online value is one
		if(isOnline == 1) {
			// When isOnline is neither 1 nor 0, no IsOnline element is added and an empty
			// SetServerConfiguration is sent.
			addAttrEnabledTag(buf, AFP.getXMLTag("TAG_ISONLINE"), true);
		}
		// Check if online value is zero and pass it as no
		else if(isOnline == 0) {
			addAttrEnabledTag(buf, AFP.getXMLTag("TAG_ISONLINE"), false);
		}
		// Closing Tags & Attribute
		buf.append("</" + AFP.getXMLTag("TAG_SETSERVERCONFIGURATION") + ">" +
					"</" + AFP.getXMLTag("TAG_AFP") + ">" +
					"</" + AFP.getXMLTag("TAG_NSSREQUEST") + ">");   					// Closing Root Element


		try {
			AFP.printXMLRequestString("setServerConfiguration", buf.toString());

			// get the info from the server
			NSSXMLElement element = XMLWriteThenRead(server, 1, buf.toString());
			AFP.printXMLReplyString("setServerConfiguration", element);

			// Check "AFP" tag in the XML result
			String tagName = AFP.getXMLTag("TAG_AFP");
			NSSXMLElement afpElement = element.getTagElement(tagName);
			// The reply is only checked here, and nothing from it is returned.
			XMLCheckTagAndResult(tagName, afpElement);

			// Check "SetServerConfiguration" tag in the XML result
			tagName = AFP.getXMLTag("TAG_SETSERVERCONFIGURATION");
			NSSXMLElement setConfigElement = afpElement.getTagElement(tagName);
			XMLCheckTagAndResult(tagName, setConfigElement);

		} catch (NSSClientException e) {
			throw e;
		} catch (AFPException e) {
			throw e;
		}

	}


	/**
	* 	Retrieves a list of volumes on this server.<br>
	*	@param server the NSSServer that has a NSS session needed to process this command.
	* 	@return an ArrayList holding the names of all the NSS volumes on the server.<br>
	* 	@exception NSSClientException generic exception for any failure while accessing the server
	* 	@exception NSSLibException failure in the NSS library
	**/
	public ArrayList listServerVolumes(NSSServer server) 		throws NSSClientException, NSSLibException {

		NSSXMLElement 	volumes;
		ArrayList volList = new ArrayList();

		final int NAME=0;
		AFPXMLTagList tagList[] = new AFPXMLTagList[1];

		tagList[NAME] 		= new AFPXMLTagList("TAG_VOLUMENAME", 4);

		//Open Tags
		StringBuffer buf = new StringBuffer("<" + AFP.getXMLTag("TAG_NSSREQUEST") + ">" +    		 		// Start Request
									 "<" + AFP.getXMLTag("TAG_VOLUME") + ">" +				// Start Volume Tag
									 "<" + AFP.getXMLTag("TAG_LISTVOLUMES") + " " +
									 AFP.getXMLTag("ATR_TYPE")+ "=\"nss\">");

		// Closing Tags & Attributes
		buf.append("</" + AFP.getXMLTag("TAG_LISTVOLUMES") + ">" +
                   "</" + AFP.getXMLTag("TAG_VOLUME") + ">" +			// Closing Volume Tag
				   "</" + AFP.getXMLTag("TAG_NSSREQUEST") + ">");   	// Closing Root Element

		AFP.printXMLRequestString("listServerVolumes",buf.toString());

		try {
			volumes = XMLWriteThenRead(server, 1, buf.toString());
			AFP.printXMLReplyString("listServerVolumes", volumes);
			// Check the first 2 elements
			String tagName = AFP.getXMLTag("TAG_VOLUME");
			// From here on, volumes refers to the Volume element, and its first child is expected
			// to be the ListVolumes element.
			volumes = volumes.getTagElement(tagName);
			XMLCheckTagAndResult(tagName, volumes);

		} catch(NSSClientException e) {
			// if NSSClient exception, then throw it
			throw e;
		} catch(NSSLibException e) {
			// if NSSLib exception, then throw it
			throw e;
		}

		// Check for List tag
		volumes = volumes.getNextTag();
		// A missing or differently named first child yields an empty list, not an error.
		if( volumes != null &&  volumes.getTagName().equals(AFP.getXMLTag("TAG_LISTVOLUMES"))){
			NSSXMLElement vol;

			// loop through the list and find all the volume names
			while((vol = volumes.getNextTag()) != null) {
				if(vol.getTagName().equals(AFP.getXMLTag("TAG_VOLUMENAME"))) {
					// Only VolumeName children are collected, in reply order, and duplicates are
					// kept.
					volList.add(vol.getTagValue() );
				}
			}
		}

		// Never null; it is empty when the server lists no volumes.
		return volList;

	}


} // END class BuildXMLCmdAFP

package com.novell.afp.managelib;

import com.novell.nss.nssGadgetLib.NSSXMLElement;
import com.novell.nss.pluginClient.NSSClientException;
import com.novell.nss.pluginClient.NSSServer;

import javax.servlet.http.HttpServletRequest;

/**
 * Server properties.
 * This object will help set/get values to/from server.
 */

public class AFPServer
{
    /**
     * Fetched at most once per instance while non-null. clearAFPProperties resets it.
     */
    private NSSXMLElement                 serverConfigElement = null;  // Holds the XML elements retrieved from the server
    /**
     * -1 means not yet set. The request-based setter stores 1 for online and 0 for anything else.
     */
    private int                 isAFPOnline         = -1;


    /**
    * Default Constructor
    */
    public AFPServer()
    {
        this.serverConfigElement = null;
        this.isAFPOnline = -1;
    }


    /**
     * After this call, the next getter fetches the configuration from the server again.
     */
    public void clearAFPProperties(NSSServer server)
    {
        //clear the configuration
        serverConfigElement = null;
    }

    /**
     * getServerConfiguration - to obtain the configuration for the server
     *                                          in the format of <NSSXMLElement>
     * @param server the server whose configuration is to be obtained
     * @param manage the manager to do the operation
     * @exception NSSClientException
     * @exception AFPException
     */

    public void getServerConfiguration(NSSServer server, AFPStorageMain manage)
        throws NSSClientException, AFPException
    {
        // A fetch runs only when nothing is cached. A null result stays uncached, so the next call
        // tries again.
        if (serverConfigElement == null)
        {
            try
            {
                serverConfigElement = manage.buildServerMessageAFP.getServerConfiguration(server);
            }
            catch (NSSClientException e)
            {
                throw e;
            }
            catch (AFPException e)
            {
                throw e;
            }
        }
    }

    /**
     * getEnabledAttr - is a config element enabled - checks whether the tag exists in the configuration
     *
     * @param server - NSSServer being managed
     * @param manage - AFPStorageMain class
     * @param tagIDString - String representation of tag ID AFP.TAG_*
     * @return true if enabled false otherwise
     */
    public boolean getEnabledAttr(NSSServer server,
                                         AFPStorageMain manage,
                                         String tagIDString
                                         )
        throws NSSClientException, AFPException
    {
        if (serverConfigElement == null)
        {
            try
            {
                getServerConfiguration(server, manage);
                // A configuration that could not be obtained reports "not enabled" instead of
                // failing.
                if (serverConfigElement == null)
                {
                    return false;
                }
            }
            catch (NSSClientException e)
            {
                throw e;
            }
            catch (AFPException e)
            {
                throw e;
            }
        }

        // The tag's presence alone counts as enabled; its value is not read.
        String tagName = com.novell.afp.managelib.AFP.getXMLTag(tagIDString);
        NSSXMLElement  element = serverConfigElement.getTagElement(tagName);
        if (element == null)
        {
            return false;
        }

        return true;
    }


    /**
     * getValueStringFromXMLConfiguration - to obtain a desired
     *                                                         value of the server configuration in string format.
     *
     * @param server the server whose configuration is to obtained
     * @param manage the manager to do the operation
     * @param valueAttr - true - get values attribute - false get text
     * @param tagIDString character string value for nodes in config XML
     * @return the attribute or text value of the tag, or null if it is not found

     */
    public String getValueStringFromXMLConfiguration(NSSServer server,
                                                         AFPStorageMain manage,
                                                         String tagIDString,
                                                         boolean valueAttr
                                                         )
            throws NSSClientException, AFPException
    {
        String attrValue = null;

        //obtain the configuration from the server if not cached
        if (serverConfigElement == null)
        {
            try
            {
                getServerConfiguration(server, manage);
                // A configuration that could not be obtained yields null, the same result as a
                // missing tag.
                if (serverConfigElement == null)
                {
                    return null;
                }
            }
            catch (NSSClientException e)
            {
                throw e;
            }
            catch (AFPException e)
            {
                throw e;
            }
        }

        // go find tag and set attribute based on tag
        String tagName = com.novell.afp.managelib.AFP.getXMLTag(tagIDString);
        NSSXMLElement  element = serverConfigElement.getTagElement(tagName);
        if (element == null)
        {
            return null;
        }

        // true reads the element's TAG_VALUE attribute; false reads its text content.
        if (valueAttr == true)
        {

            attrValue = element.getTagAttribute(com.novell.afp.managelib.AFP.getXMLTag("TAG_VALUE") );
        }
        else
        {
            attrValue = element.getTagValue();
        }


        return attrValue;
    }

    /**
    * Returns if AFP is online/offline.
    * @return Returns the isAFPOnline.
    */
    public int getIsAFPOnline()
    {
        return isAFPOnline;
    }

    /**
    * Sets the isAFPOnline.
    * @param isAFPOnline The isAFPOnline to set.
    */
    public void setIsAFPOnline( int isAFPOnline)
    {
        this.isAFPOnline = isAFPOnline;
    }

   /**
     * Sets the isAFPOnline
     * @param req request identifier
     * @param tag  online/offline
     */
    public void  setIsAFPOnline(HttpServletRequest req, String tag)
    {
        String afp = req.getParameter(tag);

        // Only ON_ACTION counts as online, case ignored. A missing parameter or any other value
        // stores 0.
        if( afp != null && afp.equalsIgnoreCase(com.novell.afp.managelib.AFP.ON_ACTION))
        {
            this.setIsAFPOnline(1);
        }
        else
        {
            this.setIsAFPOnline(0);
        }
    }
}

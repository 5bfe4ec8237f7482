/*
 * Stand-in for the storage gadget library's command base: sends XML requests to a storage server
 * through NSSServer, parses the replies, and checks the result code each reply element carries
 * (a child element TAG_RESULT whose TAG_VALUE attribute is 0 on success).
 */
package com.novell.nss.nssGadgetLib;

import com.novell.nss.pluginClient.NSSClientException;
import com.novell.nss.pluginClient.NSSServer;

public class NSSLibManageCmd
{
    /** The XML is missing one or more required tags. */
    private static final int ERR_MISSING_REQUIRED_TAG = 30103;
    /** The XML result value is invalid. */
    private static final int ERR_BAD_RESULT_VALUE = 30105;

    protected NSSLibSession nssLibSession;

    public void setNSSLibSession(NSSLibSession nssLibSession)
    {
        this.nssLibSession = nssLibSession;
    }

    /** Reads one of the server's management files and returns the reply's root element. */
    public NSSXMLElement XMLRead(NSSServer server, int fileToUse)
        throws NSSClientException, NSSLibException
    {
        return NSSXMLElement.parse(server.read(fileToUse));
    }

    /** Writes a request to one of the server's management files and returns the reply's root element. */
    public NSSXMLElement XMLWriteThenRead(NSSServer server, int fileToUse, String writeString)
        throws NSSClientException, NSSLibException
    {
        return NSSXMLElement.parse(server.writeThenRead(fileToUse, writeString));
    }

    /** The element must exist and carry result 0; otherwise its code is thrown. */
    public void XMLCheckTagAndResult(String inputTag, NSSXMLElement xmlDoc)
        throws NSSLibException
    {
        if (xmlDoc == null)
            throw new NSSLibException(ERR_MISSING_REQUIRED_TAG);
        checkResult(xmlDoc);
    }

    /** As XMLCheckTagAndResult, but a missing element is fine. */
    public void XMLCheckOptionalTagAndResult(String inputTag, NSSXMLElement xmlDoc)
        throws NSSLibException
    {
        if (xmlDoc != null)
            checkResult(xmlDoc);
    }

    private static void checkResult(NSSXMLElement xmlDoc) throws NSSLibException
    {
        NSSXMLElement result = xmlDoc.getTagElement(NSSLib.getXMLTag("TAG_RESULT"));
        if (result == null)
            throw new NSSLibException(ERR_MISSING_REQUIRED_TAG);
        int code;
        try
        {
            code = Integer.parseInt(String.valueOf(result.getTagAttribute(NSSLib.getXMLTag("TAG_VALUE"))).trim());
        }
        catch (NumberFormatException e)
        {
            throw new NSSLibException(ERR_BAD_RESULT_VALUE);
        }
        if (code != 0)
            throw new NSSLibException(code);
    }
}

/*
 * Stand-in for the storage gadget library's tag list entry: a tag ID (a key of the library's XML
 * tag names), filled by NSSXMLElement.getTagContents with whether the tag was found and its text.
 * The content type the constructor takes is not needed for that and is not kept.
 */
package com.novell.nss.nssGadgetLib;

public class NSSXMLTagList
{
    private final String tagId;
    private boolean found;
    private String content;

    public NSSXMLTagList(String tagId, int type)
    {
        this.tagId = tagId;
    }

    String getTagId()
    {
        return tagId;
    }

    void setResult(boolean found, String content)
    {
        this.found = found;
        this.content = content;
    }

    public boolean tagFound()
    {
        return found;
    }

    /** The tag's text, or null when it was not found. */
    public String getTagContent()
    {
        return content;
    }
}

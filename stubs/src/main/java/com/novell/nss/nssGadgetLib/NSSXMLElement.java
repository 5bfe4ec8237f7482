/*
 * Stand-in for the storage gadget library's XML element: one element of a storage server reply
 * (parsed with JDOM), with lookup of child elements by name, a cursor over the children, its
 * text and attributes.
 */
package com.novell.nss.nssGadgetLib;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class NSSXMLElement
{
    private final Element element;
    private int next;

    NSSXMLElement(Element element)
    {
        this.element = element;
    }

    /** The root element of a reply; 30100 (the XML buffer is invalid) when it does not parse. */
    static NSSXMLElement parse(String xml) throws NSSLibException
    {
        try
        {
            SAXBuilder builder = new SAXBuilder();
            builder.setExpandEntities(false);
            return new NSSXMLElement(builder.build(new StringReader(xml)).getRootElement());
        }
        catch (JDOMException | IOException e)
        {
            throw new NSSLibException(30100);
        }
    }

    /** The first child element of that name, or null. */
    public NSSXMLElement getTagElement(String tagName)
    {
        Element child = tagName == null ? null : element.getChild(tagName);
        return child == null ? null : new NSSXMLElement(child);
    }

    /** The next child element on each call, null after the last one. */
    public NSSXMLElement getNextTag()
    {
        List children = element.getChildren();
        if (next >= children.size())
            return null;
        return new NSSXMLElement((Element) children.get(next++));
    }

    public String getTagName()
    {
        return element.getName();
    }

    public String getTagValue()
    {
        return element.getTextTrim();
    }

    /** The attribute's value, or null. */
    public String getTagAttribute(String name)
    {
        return name == null ? null : element.getAttributeValue(name);
    }

    /** For each entry, whether a child element with the entry's tag name exists, and its text. */
    public void getTagContents(NSSXMLTagList[] tagList)
    {
        for (NSSXMLTagList tag : tagList)
        {
            NSSXMLElement child = getTagElement(NSSLib.getXMLTag(tag.getTagId()));
            tag.setResult(child != null, child == null ? null : child.getTagValue());
        }
    }

    public String toString()
    {
        return new XMLOutputter().outputString(element);
    }
}

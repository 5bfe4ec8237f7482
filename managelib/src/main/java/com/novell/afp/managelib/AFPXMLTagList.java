package com.novell.afp.managelib;

import com.novell.nss.nssGadgetLib.NSSXMLTagList;

/**
 * A tag of a storage server reply to look for, by its tag ID, with what was found for it.
 */
public class AFPXMLTagList extends NSSXMLTagList
{
	public AFPXMLTagList(String tagId, int type)
	{
		super(tagId, type);
	}
}

package com.oblatro.portal.product.li.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

/**
 * The Class LetterOfIndemnityListPortlet.
 */
public class LetterOfIndemnityListPortlet extends AbstractHistoryPortlet 
{
	/** Constant for the folder containing all the listdef files */
	public static final String LISTDEF_FOLDER = "trade/listdef/customer/LI/";
	/**
	 * Return the root folder where we can find the listdef files
	 * @return String
	 */
	public String getListdefRootFolder()
	{
		return LISTDEF_FOLDER;
	}
}

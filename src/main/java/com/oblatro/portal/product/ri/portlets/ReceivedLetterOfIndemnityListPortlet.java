/*
 * Supplies the inherited history-list portlet with a private constant naming the list-definition
 * root folder for RI product lists.
 */
package com.oblatro.portal.product.ri.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

public class ReceivedLetterOfIndemnityListPortlet extends AbstractHistoryPortlet{
	
	private static final String LISTDEF_FOLDER = "trade/listdef/customer/RI/" ;
	@Override
	public String getListdefRootFolder()
	{
		return LISTDEF_FOLDER;
	}

	
}

/*
 * Supplies the inherited history-list portlet with the fixed list-definition root folder used for
 * SG product lists.
 */
package com.oblatro.portal.product.sg.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

public class ShippingGuaranteeListPortlet extends AbstractHistoryPortlet
{
	private static final String LISTDEF_FOLDER = "trade/listdef/customer/SG/" ;
		
	@Override
	public String getListdefRootFolder()
		{
			return LISTDEF_FOLDER;
		}
	
}

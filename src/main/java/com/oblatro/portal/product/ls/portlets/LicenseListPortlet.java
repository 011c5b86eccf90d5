/*
 * Supplies the inherited history-list portlet with the fixed list-definition root folder used for
 * LS product lists.
 */
package com.oblatro.portal.product.ls.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

public class LicenseListPortlet extends AbstractHistoryPortlet
{
   public static final String LISTDEF_FOLDER = "trade/listdef/customer/LS/";
	@Override
	public String getListdefRootFolder()
	{
		return LISTDEF_FOLDER;
	}
}

/*
 * Supplies the inherited history-list portlet with the list-definition root folder for SE product
 * lists, held in a static field.
 */
package com.oblatro.portal.product.se.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

public class SecureEmailListPortlet extends AbstractHistoryPortlet
{
	private static String LISTDEF_FOLDER = "trade/listdef/customer/SE/";

    @Override
    public String getListdefRootFolder()
    {
        return LISTDEF_FOLDER;
    }
}

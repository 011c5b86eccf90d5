/*
 * Directs the inherited history-list portlet to cash/listdef/customer/CMEQ/ as its list-definition
 * root folder.
 */
package com.oblatro.portal.cash.product.cmeq.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

public class CashManagementListPortlet extends AbstractHistoryPortlet
{

    public static final String LISTDEF_FOLDER = "cash/listdef/customer/CMEQ/";

    @Override
    public String getListdefRootFolder()
    {
        return LISTDEF_FOLDER;
    }

}

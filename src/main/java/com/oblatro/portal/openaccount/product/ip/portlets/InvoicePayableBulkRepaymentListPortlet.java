/*
 * Overrides getListdefRootFolder to return the same IP list-definition folder as the bulk finance
 * list portlet, adding no other behaviour.
 */
package com.oblatro.portal.openaccount.product.ip.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

public class InvoicePayableBulkRepaymentListPortlet extends AbstractHistoryPortlet
{

    public static final String LISTDEF_FOLDER = "openaccount/listdef/customer/IP/";
    

    @Override 
    public String getListdefRootFolder()
    {
    	return LISTDEF_FOLDER;
    }
}

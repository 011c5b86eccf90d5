/*
 * Points an inherited history-list portlet at the IP list-definition folder by overriding
 * getListdefRootFolder to return a constant path, the same folder the bulk repayment list portlet
 * returns.
 */
package com.oblatro.portal.openaccount.product.ip.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InvoicePayableBulkFinanceListPortlet extends AbstractHistoryPortlet
{
    private static final Logger   LOG            = LoggerFactory.getLogger(InvoicePayableBulkFinanceListPortlet.class);

    public static final String LISTDEF_FOLDER = "openaccount/listdef/customer/IP/";
    

    @Override 
    public String getListdefRootFolder()
    {
    	return LISTDEF_FOLDER;
    }
}

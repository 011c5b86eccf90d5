/*
 * Extends AbstractHistoryPortlet and overrides getListdefRootFolder to return the fixed folder
 * core/listdef/bank/AM/, held in a public constant.
 */
package com.oblatro.portal.systemfeatures.customer.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

public class AccountsManagementBankListPortlet extends
	 AbstractHistoryPortlet 
{
    public static final String LISTDEF_FOLDER = "core/listdef/bank/AM/";
    
    @Override
    public String getListdefRootFolder()
    {
	return LISTDEF_FOLDER;
    }
    
}

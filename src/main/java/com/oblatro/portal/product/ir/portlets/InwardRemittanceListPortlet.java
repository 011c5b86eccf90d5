package com.oblatro.portal.product.ir.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

/**
 * The Class InwardRemittanceListPortlet.
 */
public class InwardRemittanceListPortlet extends AbstractHistoryPortlet
{
    /** Constant for the folder containing all the listdef files */
    private static final String LISTDEF_FOLDER = "trade/listdef/customer/IR/";

    @Override
    public String getListdefRootFolder()
    {
        return LISTDEF_FOLDER;
    }

}

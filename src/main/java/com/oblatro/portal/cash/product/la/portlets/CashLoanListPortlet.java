package com.oblatro.portal.cash.product.la.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

/**
 * This portlet is for rendering Cash loan inquiry and history.
 */
public class CashLoanListPortlet extends AbstractHistoryPortlet{

    /**
     * Cash Loan list definitions folder.
     */
    public static final String LISTDEF_FOLDER = "cash/listdef/customer/LA/";

    /**
     * Get the root folder for Cash Loan definition files.
     */
    @Override
    public String getListdefRootFolder() {
        return LISTDEF_FOLDER;
    }

    /**
     * Performs the process for Cash loan inquiry history.
     */
    public ElementContainer inquiryLAHistory(RunData data){
        // History is always queried as LA, without reading any product code from the request.
        return super.inquiryHistory(data, "LA");
    }

    /**
     * Performs the process for fetching the action thread for a given cash Loan transaction.
     */
    public ElementContainer inquiryLAThreadHistory(RunData data){
        // Thread history is fixed to LA as well.
        return super.inquiryThreadHistory(data, "LA");
    }
}

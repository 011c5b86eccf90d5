package com.oblatro.portal.cash.product.fb.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

/**
 * This portlet is for rendering fee and billing screen.
 */
public class FeesAndBillingListPortlet extends AbstractHistoryPortlet {

    /**
     * FeesAndBilling list definitions folder.
     */
    public static final String LISTDEF_FOLDER = "cash/listdef/customer/FB/";

    /**
     * Fees And Billing Screen name.
     */
    private static String SCREEN_NAME = "";

    /**
     * Get the root folder for Fees and billing list definition files.
     */
    @Override
    public String getListdefRootFolder() {
        // Returns the fixed customer FB folder. This class has no inquiry override, so product
        // routing is left to the base class.
        return LISTDEF_FOLDER;
    }
}

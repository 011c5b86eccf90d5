package com.oblatro.portal.cash.product.ft.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.product.util.builder.ProductFactory;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

/**
 * This portlet is for rendering fund Transfer inquiry and history.
 */
public class FundTransferListPortlet extends AbstractHistoryPortlet {

    /**
     * FundTransfer list definitions folder.
     */
    public static final String LISTDEF_FOLDER = "cash/listdef/customer/FT/";

    /**
     * Get the root folder for FundTransfer definition files.
     */
    @Override
    public String getListdefRootFolder() {
        return LISTDEF_FOLDER;
    }

    /**
     * Performs the process FundTransfer inquiry history.
     */
    @Override
    public ElementContainer inquiryHistory(RunData data){
        String productCode = "";
        // On the admin and message-centre screens the product code is taken from the request. On
        // every other screen it is derived from the reference id.
        if("TradeAdminScreen".equals(data.getScreen())){
            productCode = data.getParameters().getString("productcode");
        } else if ("MessageCenterScreen".equals(data.getScreen())){
        	productCode = data.getParameters().getString("productcode"); 
        }else {
        	String refId = data.getParameters().getString("referenceid");
        	productCode = ProductFactory.getProductCode(refId);
        }
        // The resolved code may be null if the request lacks the parameter.
        return super.inquiryHistory(data, productCode);
    }

    /**
     * Performs the process FundTransfer inquiry history.
     */
    public ElementContainer inquiryTOHistory(RunData data){
        // Always uses FT, whatever product or reference the request carries.
        return super.inquiryHistory(data, "FT");
    }

    /**
     * Performs the process for fetching the action thread for a given FundTransfer transaction.
     */
    public ElementContainer inquiryTOThreadHistory(RunData data){
        // The thread history is likewise fixed to FT, independent of the request parameters.
        return super.inquiryThreadHistory(data, "FT");
    }
}

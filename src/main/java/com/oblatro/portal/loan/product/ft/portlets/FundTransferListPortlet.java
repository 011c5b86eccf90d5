package com.oblatro.portal.loan.product.ft.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.product.util.builder.ProductFactory;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

/**
 * History portlet for FT files. Its list definitions are read from LISTDEF_FOLDER.
 */
public class FundTransferListPortlet extends AbstractHistoryPortlet {

	
	/** the path of the folder containing all the FT listdef structures */
	public static final String LISTDEF_FOLDER = "trade/listdef/customer/FT/";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
		}
	
	/**
	 * Returns the <code>ElementContainer</code> used to display the inquiry of
	 * audited or transmitted files. The product code is taken from the request
	 * on the admin and message center screens, otherwise it is derived from
	 * the reference id.
	 * 
	 * @param data
	 *            <code>RunData</code> used for the history
	 */
	@Override
	public ElementContainer inquiryHistory(RunData data) {
		
		// The admin and message center screens pass productcode directly. Every other screen
		// derives it from referenceid. If the parameter is absent, null is passed on.
		String productCode;
		if("TradeAdminScreen".equals(data.getScreen())){
			productCode=data.getParameters().getString("productcode");
		}
		else if("MessageCenterScreen".equals(data.getScreen())){
			productCode=data.getParameters().getString("productcode");
		}
		else{
			String refId=data.getParameters().getString("referenceid");
			productCode = ProductFactory.getProductCode(refId);
		}
		return super.inquiryHistory(data, productCode);
		}


	/**
	 * Returns the <code>ElementContainer</code> used to display the inquiry of
	 * audited or transmitted FT files.
	 * 
	 * @param data
	 *            <code>RunData</code> used for the history
	 */
	public ElementContainer inquiryTOHistory(RunData data) {
		// Same history inquiry, but with the product code fixed to FT instead of taken from the
		// request.
		return super.inquiryHistory(data, "FT");
	}


	/**
	 * Thread history, always for product code FT.
	 */
	public ElementContainer inquiryTOThreadHistory(RunData data) {
		return super.inquiryThreadHistory(data, "FT");
	}
}

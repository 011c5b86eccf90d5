package com.oblatro.portal.treasury.product.ft.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.product.util.builder.ProductFactory;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

/**
 * History portlet for fund transfers. List definitions are read from LISTDEF_FOLDER.
 */
public class FundTransferListPortlet extends AbstractHistoryPortlet {

	public static final String LISTDEF_FOLDER= "treasury/listdef/customer/FT/";

	
	/**
	 * Gets the listdef Root folder
	 * 
	 * @return String the listdef root folder
	 */
	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ElementContainer inquiryHistory(RunData data) {
		String productCode;
		// On the trade admin and message center screens the product code is posted directly.
		// Elsewhere it is derived from the reference id.
		if("TradeAdminScreen".equals(data.getScreen()))
		{
			productCode = data.getParameters().getString("productcode");
		}
		else if("MessageCenterScreen".equals(data.getScreen()))
		{
			productCode = data.getParameters().getString("productcode");
		}
		else
		{
		String refId = data.getParameters().getString("referenceid");
		productCode = ProductFactory.getProductCode(refId);
		}
		return super.inquiryHistory(data, productCode);
	}
	
	/**
	 * This is to inquire the list of Treasury outward transfer transactions history
	 */
	public ElementContainer inquiryTOHistory(RunData data)
	{
		// Always uses product code "FT", whatever the request carries.
		return super.inquiryHistory(data,"FT");
	}

	/**
	 * This method is to show the list of transactions belonging to particular threadref id.
	 */
	public ElementContainer inquiryTOThreadHistory(RunData data)
	{
		return super.inquiryThreadHistory(data, "FT");
	}
}

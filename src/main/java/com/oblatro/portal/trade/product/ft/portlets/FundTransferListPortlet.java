package com.oblatro.portal.trade.product.ft.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.product.util.builder.ProductFactory;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

/**
 * Fund Transfer List Portlet. This inherits the overall mechanism of preparing the listitems that are displayed on
 * every screen that involves Filters/Listviewdef.
 * 
 */
public class FundTransferListPortlet extends AbstractHistoryPortlet {

	/**
	 * The path to the directory in which the product list portlet list files are located.
	 */
	public static final String LISTDEF_FOLDER = "trade/listdef/customer/FT/";

	/**
	 * Returns the path to the directory in which the portlet is located.
	 * 
	 * @return The root folder in which the list files for this portlet are located.
	 */
	@Override
	public String getListdefRootFolder() {

		return LISTDEF_FOLDER;
	}

	/**
	 * Chooses the product code used to filter the history. On the trade admin and message center
	 * screens it arrives as the productcode request parameter; on any other screen it is derived
	 * from the referenceid parameter.
	 */
	@Override
	public ElementContainer inquiryHistory(final RunData data) {
		String productCode;
		if ("TradeAdminScreen".equals(data.getScreen())) {
			// the product code is passed as a request parameter
			productCode = data.getParameters().getString("productcode");
		} else if ( "MessageCenterScreen".equals(data.getScreen())) {
			productCode = data.getParameters().getString("productcode");
		} else {
			final String refId = data.getParameters().getString("referenceid");
			productCode = ProductFactory.getProductCode(refId);
		}
		
		return super.inquiryHistory(data,productCode);
	}

	/**
	 * Always queries with the fixed product code FT, whatever the screen or request parameters.
	 */
	public ElementContainer inquiryTOHistory(final RunData data) {
		return super.inquiryHistory(data, "FT");
	}

	public ElementContainer inquiryTOThreadHistory(final RunData data) {
		return super.inquiryThreadHistory(data, "FT");
	}

}

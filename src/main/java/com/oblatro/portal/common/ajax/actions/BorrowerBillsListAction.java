/*
 * Returns the bills list JSON from the loan list portlet for an AJAX request, with no ajaxoption
 * dispatch: every call asks the same portlet, and info logs bracket the work on entry and exit.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.product.ln.portlets.LoanListPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class BorrowerBillsListAction
 */
public class BorrowerBillsListAction extends com.oblatro.portal.common.ajax.actions.AjaxAction{

	private static final Logger LOG = LoggerFactory.getLogger(BorrowerBillsListAction.class);

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
	 */
	@Override
	public void doPerform(RunData data) throws Exception {
		LOG.info("Invoking: com.oblatro.portal.common.ajax.actions.BorrowerBillsListAction.doPerform()");
		// Casting a null lookup result is allowed in Java, so a missing portlet reaches the null
		// check below rather than failing here.
		LoanListPortlet portlet = (LoanListPortlet) PortletFactory.getPortlet("LoanListPortlet", data);
		JSONObject json = new JSONObject();
		// With no portlet the response is a bare {}; this action adds no items fallback.
		if (portlet != null)
		{
			json = portlet.getBillsListJSON(data);
		}

		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");        
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
        LOG.info("Exiting: com.oblatro.portal.common.ajax.actions.BorrowerBillsListAction.doPerform()");

	}

}

/*
 * Answers an Ajax request for a loan's activity history as JSON. It loads the master loan file
 * named by the ref_id parameter, takes its back-office reference and asks LoanListPortlet for the
 * activities of that reference. When the portlet is missing or the reference is blank, the reply
 * is "items" set to an empty string. The reply is written with no-cache headers, a JSON content
 * type and UTF-8 bytes in temporary template info.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.product.ln.common.MasterLoanFile;
import com.oblatro.portal.product.ln.portlets.LoanListPortlet;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoanActivitiesHistoryAction extends AjaxAction {

    private static final Logger LOG = LoggerFactory.getLogger(LoanActivitiesHistoryAction.class);

    /**
     * Process an Ajax request for Loan Activities History
     *
     * @param data RunData
     * @throws Exception Throws exception on an Ajax request
     */
    @Override
	public void doPerform( RunData data) throws Exception {
        LOG.info("Invoking: com.oblatro.portal.common.ajax.actions.LoanActivitiesHistoryAction.doPerform()");

        final LoanListPortlet portlet = (LoanListPortlet) PortletFactory.getPortlet("LoanListPortlet", data);
        JSONObject json = new JSONObject();

        final String referencId = data.getParameters().getString("ref_id");
        final MasterLoanFile masterFile = new MasterLoanFile();
        masterFile.retrieveFileFromExisting(referencId);
        // If getBo_ref_id() returns null this call throws before the blank check below is reached.
        final String boRefId = masterFile.getBo_ref_id().toString();
        if ((null != portlet) && StringUtils.isNotBlank(boRefId)) {
            // The portlet's object replaces the empty one, so its shape decides the whole reply.
            json = portlet.getActualActivitiesJSON(boRefId,data);
        } else {
            // The fallback sets "items" to an empty string, not an empty array.
            json.put("items", "");
        }

        // Stops caching, so the history is fetched again on each request.
        data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
        LOG.info("Exiting: com.oblatro.portal.common.ajax.actions.LoanActivitiesHistoryAction.doPerform()");
    }

}

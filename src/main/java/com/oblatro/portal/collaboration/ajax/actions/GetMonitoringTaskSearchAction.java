/*
 * Answers an Ajax request by choosing a customer, bank or counterparty task-monitoring portlet
 * from the "ajaxoption" parameter and taking its task list as JSON. It then sends no-cache headers
 * and passes the JSON to the response template as UTF-8 bytes with a JSON content type.
 */
package com.oblatro.portal.collaboration.ajax.actions;

import com.oblatro.portal.collaboration.customer.portlets.TasksMonitoringListPortlet;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.core.portal.factory.PortletFactory;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetMonitoringTaskSearchAction extends AjaxAction {
	private static final Logger LOG = LoggerFactory
		.getLogger(GetMonitoringTaskSearchAction.class);
	/**
	 * (non-Javadoc)
	 * 
	 * @see org.apache.turbine.modules.Action#doPerform(org.apache.turbine
	 *      .util.RunData)
	 */
	@Override
	public void doPerform(final RunData data) throws Exception {

		// get the ajax option pass in parameter
		final String option = data.getParameters().getString("ajaxoption");

		// Stays an empty object when the option is missing, empty or not one of the three codes,
		// so such requests get "{}" back.
		JSONObject json = new JSONObject();

		if (option != null && !"".equals(option)) {
			if ("MONITORINGTASKS".equals(option)) {
				// use portlet implementation
			    LOG.warn("Deprecated method.");
				// The cast expects PortletFactory to return the customer portlet class for this
				// name; a different class would throw ClassCastException.
				final TasksMonitoringListPortlet mblp = (TasksMonitoringListPortlet) PortletFactory
						.getPortlet("CustomerTasksMonitoringListPortlet", data);
				json = mblp.getMonitoringTaskListJSON(data);
			} else if ("BANKMONITORINGTASKS".equals(option)) {
				// use portlet implementation
			    LOG.warn("Deprecated method.");
				final com.oblatro.portal.collaboration.bank.portlets.TasksMonitoringListPortlet mblp = (com.oblatro.portal.collaboration.bank.portlets.TasksMonitoringListPortlet) PortletFactory
						.getPortlet("BankTasksMonitoringListPortlet", data);
				json = mblp.getMonitoringTaskListJSON(data);
			} else if ("CPMONITORINGTASKS".equals(option)) {
				// use portlet implementation
			    LOG.warn("Deprecated method.");
				final com.oblatro.portal.collaboration.counterparty.portlets.TasksMonitoringListPortlet mblp = (com.oblatro.portal.collaboration.counterparty.portlets.TasksMonitoringListPortlet) PortletFactory
						.getPortlet("CounterpartyTasksMonitoringListPortlet",
								data);
				json = mblp.getMonitoringTaskListJSON(data);
			}
		}

		// Set http header to disable cache
		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		// A date in the past makes caches treat the response as already expired.
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");

		// set template data to be dynamically inserted in the template
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		// The bytes are encoded in UTF-8 to match the charset declared in the content type above.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				json.toString().getBytes("UTF-8"));
	}
}

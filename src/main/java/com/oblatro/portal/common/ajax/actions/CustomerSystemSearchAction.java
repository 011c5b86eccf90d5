/*
 * Serves the customer system features screens. The ajaxoption parameter selects which portlet
 * method builds the JSON, covering roles, authorisations, users, entities, accounts, products,
 * phrases, counterparties, banks, payees and facilities. Only users that GTPSecurity.isCustomer
 * accepts get data. For anyone else, or for a missing or unknown option, the reply is an empty
 * JSON object. Each branch fetches a portlet from PortletFactory by name with the current request
 * and casts it, so the name and class must agree. Payee options go to the payee list portlet and
 * all others go to the system features list portlet.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.systemfeatures.customer.portlets.CSFCustomerPayeeListPortlet;
import com.oblatro.portal.systemfeatures.customer.portlets.CustomerSystemFeaturesListPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * The Class CustomerSystemSearchAction.
 */
public class CustomerSystemSearchAction extends AjaxAction {

	private static final Logger LOG = LoggerFactory.getLogger(CustomerSystemSearchAction.class);

	@Override
	public void doPerform(RunData data) throws Exception {
		String option;
		JSONObject json;

		option = data.getParameters().getString("ajaxoption");

		json = new JSONObject();

		// The customer check comes first, so a non-customer never reaches a portlet, even with a
		// valid option.
		if (GTPSecurity.isCustomer(data) && (option != null) && (!"".equals(option))) {
			if ("ROLE".equals(option)) {
				// Still served, but every call logs a warning.
				LOG.warn("Deprecated method.");
				/** Deprecated method */
				json = ((CustomerSystemFeaturesListPortlet) PortletFactory.getPortlet(
						"CustomerSystemFeaturesListPortlet", data)).getRolesData(data);
			} else if ("AUTHOR".equals(option)) {
				json = ((CustomerSystemFeaturesListPortlet) PortletFactory.getPortlet(
						"CustomerSystemFeaturesListPortlet", data)).getAuthoData(data);
			} else if ("PERM".equals(option)) {
				json = ((CustomerSystemFeaturesListPortlet) PortletFactory.getPortlet(
						"CustomerSystemFeaturesListPortlet", data)).getUserJSON(data);
			} else if ("AUTHEN".equals(option)) {
				json = ((CustomerSystemFeaturesListPortlet) PortletFactory.getPortlet(
						"CustomerSystemFeaturesListPortlet", data)).getAuthenticationJSON(data);
			} else if ("USRENT".equals(option)) {
				json = ((CustomerSystemFeaturesListPortlet) PortletFactory.getPortlet(
						"CustomerSystemFeaturesListPortlet", data)).getUserEntityJSON(data);
			} else if ("USRACC".equals(option)) {
				json = ((CustomerSystemFeaturesListPortlet) PortletFactory.getPortlet(
						"CustomerSystemFeaturesListPortlet", data)).getUserAccountJSON(data);
			} else if ("USRPRODUCT".equals(option)) {
				json = ((CustomerSystemFeaturesListPortlet) PortletFactory.getPortlet(
						"CustomerSystemFeaturesListPortlet", data)).getProductJSON(data);
			} else if ("USRPHRASES".equals(option)) {
				json = ((CustomerSystemFeaturesListPortlet) PortletFactory.getPortlet(
						"CustomerSystemFeaturesListPortlet", data)).getPhraseJSON(data);
			} else if ("USRENTITIES".equals(option)) {
				json = ((CustomerSystemFeaturesListPortlet) PortletFactory.getPortlet(
						"CustomerSystemFeaturesListPortlet", data)).getEntityJSON(data);
			} else if ("COUNTERP".equals(option)) {
				json = ((CustomerSystemFeaturesListPortlet) PortletFactory.getPortlet(
						"CustomerSystemFeaturesListPortlet", data)).getCounterpartyJSON(data);
			} else if ("BANK".equals(option)) {
				json = ((CustomerSystemFeaturesListPortlet) PortletFactory.getPortlet(
						"CustomerSystemFeaturesListPortlet", data)).getBankJSON(data);
			} else if ("ACCOUNTS".equals(option)) {
				json = ((CustomerSystemFeaturesListPortlet) PortletFactory.getPortlet(
						"CustomerSystemFeaturesListPortlet", data)).getAccountsJSON(data);
			} else if ("BILLP".equals(option) || "DDA".equals(option)) {
				json = ((CSFCustomerPayeeListPortlet) PortletFactory.getPortlet("CSFCustomerPayeeListPortlet", data))
						.getCustomerPayeeJSON(data);
			} else if ("BILLP".equals(option) || "DDA".equals(option)) {
                json = ((CSFCustomerPayeeListPortlet) PortletFactory.getPortlet("CSFCustomerPayeeListPortlet", data))
                        .getCustomerPayeeJSON(data);
            } else if ("PR_BILLP".equals(option) || "PR_DDA".equals(option)) {
                json = ((CSFCustomerPayeeListPortlet) PortletFactory.getPortlet("CSFCustomerPayeeListPortlet", data))
                        .getMasterPayeeJSON(data);
            } else if ("USRFACILITY".equals(option)) {
                json = ((CustomerSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "CustomerSystemFeaturesListPortlet", data)).getFacilityJSON(data);
            }
		}

		// The headers forbid caching so each reply reflects current data, and the body goes out as
		// UTF-8 JSON through the template keys.
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
	}
}

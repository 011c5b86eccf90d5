/*
 * Returns the HTML detail view of one account, but only for an account found among the logged-in
 * user's accounts; any other id gets a localized not-permitted message. Both responses are
 * uncached.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.product.ab.portlets.AccountDetailsPortlet;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;

public class AccountAdditionalDetailsAction extends AjaxAction {

	@Override
	public void doPerform(RunData data) throws Exception {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String accountId = data.getParameters().getString("accountfeatureid"); 
		String result;
		// Added before the portlet call so the portlet sees this option among the request
		// parameters.
		data.getParameters().add("option","ENTITY_ACCOUNT_DETAILS_DISPLAY");
		
		UserAccountSet accountSet = user.getAccounts();

		// A missing or non-numeric id makes the Integer conversion throw NumberFormatException.
		Account account = accountSet.getAccounts().get(
				new Integer(accountId));

		if (account != null) {
		AccountDetailsPortlet portlet =(AccountDetailsPortlet) PortletFactory.getPortlet("AccountDetailsPortlet",data);
			result = portlet.openAccountDisplayForEntity(data).toString();
			setResponse(data, result, RESPONSE_MIME_TYPE_HTML, true);
		} else {
			setResponse(data, Localization.getGTPString(language,
					"ERROR_ACTION_NOT_PERMITTED"), RESPONSE_MIME_TYPE_HTML,
					true);
		}
	}

}

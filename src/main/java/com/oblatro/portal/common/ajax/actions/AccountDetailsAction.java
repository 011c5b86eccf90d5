/*
 * Renders an account's detail popup as HTML. For an account the logged-in user holds, the
 * account's XML is wrapped in a static_account element and transformed through the XSLTService
 * with the detail popup stylesheet. Any other id gets a localized not-permitted message; both
 * responses are uncached.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.util.Hashtable;

import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public class AccountDetailsAction extends AjaxAction {

	@Override
	public void doPerform(RunData data) throws Exception {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String accountId = data.getParameters().getString("account_id");

		UserAccountSet accountSet = user.getAccounts();
		// Looking the id up in the user's own account set is what limits access; a missing or
		// non-numeric id throws NumberFormatException.
		Account account = accountSet.getAccounts().get(new Integer(accountId));

		if (account != null) {
			String result = null;
			Hashtable<String, Object> dic = new Hashtable<String, Object>();
            // The run data reaches the transform through this map, under the key rundata.
            dic.put("rundata", data);
           
            String xmlString = new StringBuilder("<static_account>")
            .append(account.toXML(language)).append("</static_account>").toString();
            String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_ACCOUNT_DETAIL_POPUP_URL;		
            result = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).
            transform(new StreamSource(new StringReader(xmlString)), PortalResources.getResource(stylesheetURL), dic);
			setResponse(data, result, RESPONSE_MIME_TYPE_HTML, true);
		} else {
			setResponse(data, Localization.getGTPString(language, "ERROR_ACTION_NOT_PERMITTED"),
					RESPONSE_MIME_TYPE_HTML, true);
		}
	}

}

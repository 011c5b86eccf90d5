/*
 * Returns JSON for a single loan tranche, chosen by the tranche number together with the account,
 * legal owner, bank and branch from the request. A bank name is taken from the user's company
 * relations and passed, with the user id, to the loan summary portlet. The string that portlet
 * builds is sent as UTF-8 with headers that prevent caching.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.product.ln.view.portlets.LoanListPortlet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;

import java.util.Iterator;

import org.apache.turbine.util.RunData;

public class GetLoanTrencheDetail extends AjaxAction {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache
	 * .turbine.util.RunData)
	 */
	@Override
	public void doPerform(RunData data) throws Exception {

		String jsonStr = "";
		String acctId = data.getParameters().getString("acctNo");
		String legalIdNo = data.getParameters().getString("legalIdNo");
		String legalIdType = data.getParameters().getString("legalIdtype");
		String legalOwnerCountry = data.getParameters().getString("legalOwnerCountry");
		String bankId = data.getParameters().getString("bankId");
		String branchNo = data.getParameters().getString("branchNo");
		String trancheNo = data.getParameters().getString("trancheNo");

		GTPUser user = (GTPUser) data.getUser();
		GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
		String bankAbbvName = "";
		CompanySet bankSet = GTPSecurity.getRelations(company);

		// Only the first related company is used; with no relations the bank name stays an empty
		// string.
		for (final Iterator itr = bankSet.elements(); itr.hasNext();) {
			GTPCompany bank = (GTPCompany) itr.next();
			bankAbbvName = bank.getAbbv_name();
			break;
		}

		// The portlet registered as "LoanSummaryPortlet" must be a LoanListPortlet, or the cast
		// throws ClassCastException.
		jsonStr = ((LoanListPortlet)PortletFactory.getPortlet("LoanSummaryPortlet", data))
			.getLoanSummaryTranche(acctId, legalIdNo, legalIdType, legalOwnerCountry, bankId, branchNo, trancheNo,
				user.getIdAsString(), bankAbbvName);

		// No-cache headers and a past expiry date keep browsers from reusing earlier tranche data.
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonStr.getBytes("UTF-8"));
	}
}

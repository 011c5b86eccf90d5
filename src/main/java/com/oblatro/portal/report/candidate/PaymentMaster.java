/*
 * Report candidate named "payment_master" over MasterPaymentTerm objects, reachable only by that
 * alias, with no references and field names passed through. Access is open to every user, and each
 * request adds a global filter on company_id set to the user's company.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.openaccount.product.baseline.util.MasterPaymentTerm;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;

import java.util.Vector;

import org.apache.turbine.util.RunData;

public class PaymentMaster extends Candidate 
{
	protected PaymentMaster() 
	{
		super("payment_master");
		type = MasterPaymentTerm.class;
		instance = new MasterPaymentTerm();		
	}

	@Override
	public String[] getAliases() {
		Vector aliases = new Vector(1);
		aliases.add("payment_master");
		return (String[]) aliases.toArray(new String[1]);
	}

	@Override
	public ReferenceField getReference(String fieldName) {
		return null;
	}

	@Override
	public String getTranslatedFieldName(String aName) {
		return aName;
	}

	@Override
	public boolean hasPermission(RunData runData) {
		return true;
	}
	
	@Override
	public void updateExecutionContext(RunData runData, ListDef listDef) {
		GTPUser user = (GTPUser)runData.getUser();
		Filter filter;
		filter = new Filter();
		// The filter is registered before its company criterion is added; the list keeps the same
		// object, so the criterion still applies.
		filter.setGlobal(true);
		filters.add(filter);
		filter.add("company_id", Criteria.EQUAL, user.getCompanyId());
	}
}

/*
 * Builds the report candidate for loan transactions. The constructor loads the loan product class
 * by its fixed name, instantiates it as the BulkObject and adds a global filter on product code
 * "LN". getReference attaches the main bank, charge or payment candidates through joins on ref_id
 * and tnx_id. getTranslatedFieldName maps generic names to borrower columns and to amount names
 * taken from the product instance. updateExecutionContext runs the superclass step, then appends
 * up to two extra global filters that depend on the user and the request parameters.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Loan extends Transaction {
	private static final Logger LOG = LoggerFactory.getLogger(Loan.class);

	private static final String TRANSACTION_TYPE_CODE = "tnx_type_code";

	protected Loan() {
		super("loan");
		try {
			// A failure to load or instantiate the class is only logged, so the candidate is still
			// built with its product filter.
			type = CandidateFactory.class.getClassLoader().loadClass("com.oblatro.portal.product.ln.common.Loan");
			instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate Loan] " + "The product Loan" + " was not found in the classpath.");
		}
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, "LN");
		filters.add(filter);
		productCode = "LN";
	}

	@Override
	public String[] getAliases() {
		Vector<String> aliases = new Vector<String>(3);
		aliases.add("Loan");
		aliases.add("loan");
		aliases.add("LNTnx");
		return aliases.toArray(new String[3]);
	}

	@Override
	public ReferenceField getReference(String fullName) {
		// Expects reference@column, e.g. "Payment@amt" selects the payment candidate and its amt
		// field. A name without '@' makes substring throw.
		String name = fullName.substring(0, fullName.indexOf('@'));

		if ("MainBank".equals(name)) {
			Candidate ref = CandidateFactory.newCandidate("bank");

			Filter filter = new Filter();
			filter.setGlobal(true);
			// Role code "01" is fixed here instead of being read from ProductFactory.
			filter.add("role_code", Criteria.EQUAL, "01");
			ref.addFilter(filter);

			filter = new Filter();
			filter.addJoin("ref_id", ref, "ref_id", "MainBank");
			filter.addJoin("tnx_id", ref, "tnx_id", "MainBank");

			return new ReferenceField("MainBank", ref.getField(new Column(fullName.substring(fullName.indexOf('@') + 1))), ref, filter);
		} else if ("Charge".equals(name)) {
			Candidate ref = CandidateFactory.newCandidate("Chargeborrower");

			Filter filter = new Filter();
			// Charge and Payment use addOuterJoin where MainBank uses addJoin; any other name is
			// passed to Transaction.
			filter.addOuterJoin("ref_id", ref, "ref_id", "Charge");
			filter.addOuterJoin("tnx_id", ref, "tnx_id", "Charge");

			return new ReferenceField("Charge", ref.getField(new Column(fullName.substring(fullName.indexOf('@') + 1))), ref, filter);
		} else if ("Payment".equals(name)) {
			Candidate ref = CandidateFactory.newCandidate("payment");

			Filter filter = new Filter();
			filter.addOuterJoin("ref_id", ref, "ref_id", "Payment");
			filter.addOuterJoin("tnx_id", ref, "tnx_id", "Payment");

			return new ReferenceField("Payment", ref.getField(new Column(fullName.substring(fullName.indexOf('@') + 1))), ref, filter);
		}
		return super.getReference(fullName);
	}

	@Override
	public String getTranslatedFieldName(String N) {
		if (N.equals("amt")) {
			// Amount, currency and liability names come from the loaded product instance, which
			// must be a Product for these casts.
			return ((Product) instance).getAmtName();
		}
		if ((N.equals("cur_code"))) {
			return ((Product) instance).getCurCodeName();
		}
		if (N.equals("liab_amt")) {
			return ((Product) instance).getLiabAmtName();
		}
		if (N.equals("counterparty_name")) {
			return " ";
		}
		if (N.equals("counterparty_address_line_1")) {
			return " ";
		}
		if (N.equals("counterparty_address_line_2")) {
			return " ";
		}
		if (N.equals("counterparty_dom")) {
			return " ";
		}
		if (N.equals("counterparty_reference")) {
			return " ";
		}
		if (N.equals("customer_name")) {
			return "borrower_name";
		}
		if (N.equals("customer_address_line_1")) {
			return "borrower_address_line_1";
		}
		if (N.equals("customer_address_line_2")) {
			return "borrower_address_line_2";
		}
		if (N.equals("customer_dom")) {
			return "borrower_dom";
		}
		if (N.equals("customer_reference")) {
			return "borrower_reference";
		}
		if (N.equals("creation_date")) {
			return "iss_date";
		}
		// Loans also rename maturity_date, to ln_maturity_date.
		if (N.equals("maturity_date")) {
			return "ln_maturity_date";
		}
		return N;
	}

	@Override
	public boolean hasPermission(RunData rundata) {
		GTPUser user = (GTPUser) rundata.getUser();
		// Company type "03" needs ln_access, "01" or "02" need tradeadmin_ln_access, and any other
		// type is refused.
		if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) rundata).getUserAcl(), "ln_access", ((GTPUser) rundata.getUser()).getEntities());
		}
		if (("01".equals(user.getCompanyType())) || ("02".equals(user.getCompanyType()))) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) rundata).getUserAcl(), "tradeadmin_ln_access", ((GTPUser) rundata.getUser()).getEntities());
		}
		return false;
	}

	private void createLoanPaymentFilter(RunData rundata) {
		GTPUser user = (GTPUser) rundata.getUser();
		// Only company type "03" users are restricted. Each call appends a new global filter
		// excluding tnx_type_code "13" when ln_payment_access is missing.
		if ("03".equals(user.getCompanyType())) {
			// Hides loan payments if the user has no payment access
			if (!GTPSecurityCheck.hasPermission(((GTPRunData) rundata).getUserAcl(), "ln_payment_access", ((GTPUser) rundata.getUser()).getEntities())) {
				Filter filter = new Filter();
				filter.setGlobal(true);
				filter.add(TRANSACTION_TYPE_CODE, Criteria.DIFFERENT, "13");
				filters.add(filter);
			}
		}
	}

	private void createLoanDrawdownFilterForRejectedScreen(RunData rundata) {
		GTPUser user = (GTPUser) rundata.getUser();
		// Every condition must hold: company type "03", operation TRANSACTION_MAINTENANCE, option
		// REJECTED, tnx_type_code_dropdown "01" and no sub_tnx_type_code_parameter. Each
		// isNotEmpty check runs before its equals, so a missing parameter gives false rather than
		// calling equals on null. E.g. those three values with no sub type add a filter keeping
		// rows whose sub_tnx_type_code is null.
		if (("03".equals(user.getCompanyType()))
			&& (StringUtils.isNotEmpty(rundata.getParameters().getString("operation")))
			&& (rundata.getParameters().getString("operation").equals("TRANSACTION_MAINTENANCE"))
			&& (StringUtils.isNotEmpty(rundata.getParameters().getString("option")))
			&& ("REJECTED".equals(rundata.getParameters().getString("option")))
			&& (StringUtils.isNotEmpty(rundata.getParameters().getString("tnx_type_code_dropdown")))
			&& (rundata.getParameters().getString("tnx_type_code_dropdown").equals("01"))
			&& (StringUtils.isEmpty(rundata.getParameters().getString("sub_tnx_type_code_parameter")))
			) {
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.addIsNull("sub_tnx_type_code");
			filters.add(filter);
		}
	}

	@Override
	public void updateExecutionContext(RunData rundata, ListDef listdef) {
		// The superclass step runs first, then the payment and drawdown filters are appended to
		// filters in that order; each call appends them anew.
		super.updateExecutionContext(rundata, listdef);
		createLoanPaymentFilter(rundata);
		createLoanDrawdownFilterForRejectedScreen(rundata);
	}
}

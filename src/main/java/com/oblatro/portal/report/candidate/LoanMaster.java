/*
 * Describes loan master rows as a report candidate named loan_master. The constructor loads the
 * loan master product class by reflection and adds a global filter that keeps only LN rows whose
 * ln_access_type is not B. getReference turns a "Reference@field" name into a field of a joined
 * candidate for MainBank, Charge or Payment, and passes any other name to the superclass.
 * getTranslatedFieldName maps generic report field names onto loan columns, and hasPermission
 * picks the ACL permission to check from the user's company type.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This candidate defines the common report properties that can be applied to all
 * the Loans. The name provided for the table is 'loan_master'.<br>
 * 
 */
public class LoanMaster extends Master {

	/**
	 * the list logging.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(LoanMaster.class);

	/**
	 * A class-loading or instantiation failure is only logged, so construction still completes and
	 * the product filter below is still registered.
	 */
	protected LoanMaster() {
		super("loan_master");
		try {
			type = CandidateFactory.class.getClassLoader().loadClass(
					"com.oblatro.portal.product.ln.common.MasterLoan");
			instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG
					.warn("[Candidate LoanMaster] The product LoanMaster was not found in the classpath.");
		}
		// The filter is appended to the inherited filters list, so every query on this candidate
		// carries both conditions.
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, "LN");
		filter.add("ln_access_type", Criteria.DIFFERENT, "B");
		filters.add(filter);
		productCode = "LN";
	}

	@Override
	public String[] getAliases() {
		// The target array is sized exactly for the three aliases added here.
		Vector aliases = new Vector(3);
		aliases.add("LoanMaster");
		aliases.add("loan_master");
		aliases.add("LN");
		return (String[]) aliases.toArray(new String[3]);
	}

	@Override
	public ReferenceField getReference(final String fieldName) {
		// fieldName must contain '@': with no '@', indexOf returns -1 and substring(0, -1) throws
		// StringIndexOutOfBoundsException. For example, "MainBank@name" gives reference "MainBank"
		// and field "name".
		String referenceName = fieldName.substring(0,
				fieldName.indexOf('@'));
		// The bank_master candidate is narrowed by its own global role_code filter before it is
		// joined to the loan on ref_id under the alias MainBank.
		if (referenceName.equals("MainBank")) {
			final Candidate bank = CandidateFactory
					.newCandidate("bank_master");
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, "01");
			bank.addFilter(filter);
			filter = new Filter();
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");
			return new ReferenceField("MainBank", bank
					.getField(new Column(fieldName.substring(fieldName
							.indexOf('@') + 1))), bank, filter);
		} else if (referenceName.equals("Charge")) {
			// Charge rows are attached with addOuterJoin on ref_id, unlike the addJoin used for
			// MainBank.
			final Candidate charge = CandidateFactory
					.newCandidate("ChargeborrowerMaster");
			final Filter filter = new Filter();
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
			return new ReferenceField("Charge", charge
					.getField(new Column(fieldName.substring(fieldName
							.indexOf('@') + 1))), charge, filter);
		} else if ("Payment".equals(referenceName)) {
			// Payment mirrors Charge: payment_master is attached with addOuterJoin on ref_id.
			final Candidate payment = CandidateFactory
					.newCandidate("payment_master");
			final Filter filter = new Filter();
			filter.addOuterJoin("ref_id", payment, "ref_id", "Payment");
			return new ReferenceField("Payment",
					payment.getField(new Column(fieldName.substring(fieldName
							.indexOf('@') + 1))), payment, filter);
		}
		// Any other reference name is resolved by Master.
		return super.getReference(fieldName);
	}

	@Override
	public String getTranslatedFieldName(String fieldName) {
		// The amount, currency and liability column names come from the product instance loaded in
		// the constructor, cast to Product.
		if (fieldName.equals("amt")) {
			return ((Product) instance).getAmtName();
		} else if (fieldName.equals("cur_code")) {
			return ((Product) instance).getCurCodeName();
		} else if (fieldName.equals("liab_amt")) {
			return ((Product) instance).getLiabAmtName();
		} else if (fieldName.equals("counterparty_name")) {
			// Each of the five counterparty fields maps to a single space instead of a column
			// name.
			return " ";
		} else if (fieldName.equals("counterparty_address_line_1")) {
			return " ";
		} else if (fieldName.equals("counterparty_address_line_2")) {
			return " ";
		} else if (fieldName.equals("counterparty_dom")) {
			return " ";
		} else if (fieldName.equals("counterparty_reference")) {
			return " ";
		} else if (fieldName.equals("customer_name")) {
			// Customer fields map to the matching borrower_ columns.
			return "borrower_name";
		} else if (fieldName.equals("customer_address_line_1")) {
			return "borrower_address_line_1";
		} else if (fieldName.equals("customer_address_line_2")) {
			return "borrower_address_line_2";
		} else if (fieldName.equals("customer_dom")) {
			return "borrower_dom";
		} else if (fieldName.equals("customer_reference")) {
			return "borrower_reference";
		} else if (fieldName.equals("creation_date")) {
			// creation_date is read from appl_date for loans.
			return "appl_date";
		}
		// Names with no mapping pass through unchanged.
		return fieldName;
	}

	@Override
	public boolean hasPermission(RunData runData) {
		final GTPUser user = (GTPUser) runData.getUser();
		// Company type "03" checks ln_access, types "01" and "02" check tradeadmin_ln_access, and
		// any other type, including null, is denied. Both checks pass the user's entities.
		if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData)
					.getUserAcl(), "ln_access",((GTPUser) runData.getUser()).getEntities());
		} else if ("01".equals(user.getCompanyType())
				|| "02".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData)
					.getUserAcl(), "tradeadmin_ln_access" ,((GTPUser) runData.getUser()).getEntities());
		} else {
			return false;
		}
	}
}

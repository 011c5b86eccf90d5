/*
 * Builds the report candidate for listed-option transactions. At class load it asks ProductFactory
 * for the "LO" transaction product to learn its class name. Each constructor loads that class,
 * creates the BulkObject instance and adds a global product_code filter. Report queries then
 * resolve aliases, map generic field names to this product's columns, join the main bank or charge
 * candidates through getReference, and gate access by company type and ACL.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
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

public class ListedOption extends Transaction {
	private static final Logger LOG = LoggerFactory.getLogger(ListedOption.class);

	private static final String PRODUCT_CODE = "LO";
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
	/**
	 * Set once by the static block below from the class of the product that ProductFactory builds.
	 * It stays null when that call throws, and then the constructor's loadClass fails and is
	 * caught.
	 */
	private static String PRODUCT_CLASS_NAME;
	static {
		try {
			final Object dummyProduct = ProductFactory.newTransactionProduct(PRODUCT_CODE);
			PRODUCT_CLASS_NAME = dummyProduct.getClass().getName();
		} catch (Exception e) {
			PRODUCT_CLASS_NAME = null;
			LOG.error("List Framework, unable to initialize ListedOption");
		}
	}

	public ListedOption() {
		super("listed_option");
		try {
			// A failure to load or instantiate the class is only logged, so construction still
			// succeeds and the product filter below is still added.
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate ListedOption] " + "The product ListedOption was not found in the classpath.");
		}
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, "LO");
		filters.add(filter);
		productCode = PRODUCT_CODE;
	}

	@Override
	public String[] getAliases() {
		Vector<String> aliases = new Vector<String>(3);
		aliases.add("ListedOption");
		aliases.add("listed_option");
		aliases.add("LOTnx");
		return aliases.toArray(new String[3]);
	}

	@Override
	public ReferenceField getReference(String fullName) {
		// fullName has the form reference@column, e.g. "MainBank@name" gives name "MainBank" and
		// column "name". Without an '@', indexOf returns -1 and substring throws.
		String name = fullName.substring(0, fullName.indexOf('@'));
		if (name.equalsIgnoreCase("MainBank")) {
			Candidate ref = CandidateFactory.newCandidate("bank");

			Filter filter = new Filter();
			filter.setGlobal(true);
			// Only the bank row whose role_code equals ProductFactory's main-bank role code for
			// "LO" is joined.
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			ref.addFilter(filter);

			filter = new Filter();
			filter.addJoin("ref_id", ref, "ref_id", "MainBank");
			filter.addJoin("tnx_id", ref, "tnx_id", "MainBank");

			return new ReferenceField("MainBank", ref.getField(new Column(fullName.substring(fullName.indexOf('@') + 1))), ref, filter);
		} else {
			// Unlike MainBank, this name is matched case-sensitively. The ChargeApplicant
			// candidate is attached with outer joins on ref_id and tnx_id, and any other name
			// falls through to Transaction.
			if (name.equals("Charge")) {
				Candidate ref = CandidateFactory.newCandidate("ChargeApplicant");

				Filter filter = new Filter();
				filter.addOuterJoin("ref_id", ref, "ref_id", "Charge");
				filter.addOuterJoin("tnx_id", ref, "tnx_id", "Charge");

				return new ReferenceField("Charge", ref.getField(new Column(fullName.substring(fullName.indexOf('@') + 1))), ref, filter);
			}
			return super.getReference(fullName);
		}
	}

	@Override
	public String getTranslatedFieldName(String N) {
		if (N.equals("amt")) {
			return "notional_amt";
		}

		if ((N.equals("cur_code"))) {
			return "notional_cur_code";
		}

		if (N.equals("liab_amt")) {
			return "notional_amt";
		}

		// Counterparty fields map to a single space instead of a column name.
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
			return "applicant_name";
		}

		if (N.equals("customer_address_line_1")) {
			return "applicant_address_line_1";
		}

		if (N.equals("customer_address_line_2")) {
			return "applicant_address_line_2";
		}

		if (N.equals("customer_dom")) {
			return "applicant_dom";
		}

		if (N.equals("customer_reference")) {
			return "applicant_reference";
		}

		if (N.equals("creation_date")) {
			return "appl_date";
		}

		return N;
	}

	@Override
	public boolean hasPermission(RunData rundata) {
		GTPUser user = (GTPUser) rundata.getUser();
		// Company type "03" is checked against lo_access, and types "01" or "02" against
		// tradeadmin_lo_access. Any other type is refused.
		if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) rundata).getUserAcl(), "lo_access", ((GTPUser) rundata.getUser()).getEntities());
		}

		if (("01".equals(user.getCompanyType())) || ("02".equals(user.getCompanyType()))) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) rundata).getUserAcl(), "tradeadmin_lo_access", ((GTPUser) rundata.getUser()).getEntities());
		}
		return false;
	}

}

/*
 * Report source for credit default swap transactions, product code "CS", built on Transaction. At
 * class load, ProductFactory supplies the main bank role code and the product class name. The
 * constructor loads that class for type and instance and adds a global product_code filter, so
 * only "CS" transactions are listed. getReference adds main bank and charge joins before falling
 * back to the parent, and getTranslatedFieldName maps generic column names to this product's
 * columns. hasPermission picks the required permission by company type.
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

/**
 * List Framework
 */
public class CreditDefaultSwap extends Transaction {

	/**
	 * Category for log messages.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(CreditDefaultSwap.class);

	/**
	 * Product code for Credit Default Swap transaction.
	 */
	private static final String PRODUCT_CODE = "CS";
	/**
	 * Computed once, when the class loads.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory
			.getMainBankRoleCode(PRODUCT_CODE);

	private static String PRODUCT_CLASS_NAME = null;
	static {
		// If building the product throws, the error is only logged and the class name stays null.
		try {
			PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass()
					.getName();
		} catch (Exception ex) {

			LOG.error("List Framework, unable to initialize CreditDefaultSwap");
		}

	}

	public CreditDefaultSwap() {
		super("credit_default_swap");
		try {
			// Loaded through CandidateFactory's class loader. A null name makes loading fail; the
			// catch then logs a warning and leaves type and instance unassigned by this class.
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) (type.newInstance());
		} catch (Exception e) {
			LOG
					.warn("[Candidate CreditDefaultSwap] The product CreditDefaultSwap was not found in the classpath.");
		}
		Filter filter = new Filter();
		filter.setGlobal(true);
		// Global filter that keeps only rows with product code "CS".
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		filters.add(filter);

		// Records "CS" in the productCode field inherited from the parent.
		productCode = PRODUCT_CODE;
	}

	@Override
	public String[] getAliases() {

		// Three names map to this source, including "CSTnx".
		Vector aliases = new Vector(3);
		aliases.add("CreditDefaultSwap");
		aliases.add("credit_default_swap");
		aliases.add("CSTnx");
		return (String[]) aliases.toArray(new String[3]);
	}

	@Override
	public ReferenceField getReference(String aFieldName) {

		// The field name must contain '@', or substring throws.
		String referenceName = aFieldName.substring(0, aFieldName.indexOf('@'));

		// 1. Check if this a Reference of 1 of the single child entity
		// references
		if (referenceName.equalsIgnoreCase("MainBank")) {

			// The bank candidate is first limited to rows with the main bank role code and then
			// joined on both ref_id and tnx_id, giving the main bank of that exact transaction.
			Candidate bank = CandidateFactory.newCandidate("bank");

			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);

			filter = new Filter();
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");
			filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

			return new ReferenceField("MainBank", bank.getField(new Column(
					aFieldName.substring(aFieldName.indexOf('@') + 1))), bank, filter);

		} else if (referenceName.equals("Charge")) {

			// Matched case-sensitively, unlike MainBank; the ChargeApplicant candidate is exposed
			// under the alias "Charge".
			Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");

			Filter filter = new Filter();
			// Left outer join on the charge table by ref_id and tnx_id
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");

			// With ref_id alone, charges of every transaction sharing the reference would match.
			filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");

			return new ReferenceField("Charge", charge.getField(new Column(
					aFieldName.substring(aFieldName.indexOf('@') + 1))), charge, filter);
		}

		// 2. if not, continue
		return super.getReference(aFieldName);
	}

	@Override
	public String getTranslatedFieldName(String aFieldName) {

		// 1. Check if this is the exceptions
		if (aFieldName.equals("amt")) {
			// Both amt and liab_amt read notional_amt, and cur_code reads notional_cur_code.
			return "notional_amt";
		} else if (aFieldName.equals("cur_code")) {
			return "notional_cur_code";
		} else if (aFieldName.equals("liab_amt")) {
			return "notional_amt";

		} else if (aFieldName.equals("counterparty_name")) {
			// The counterparty fields map to a single space instead of a column name.
			return " ";
		} else if (aFieldName.equals("counterparty_address_line_1")) {
			return " ";
		} else if (aFieldName.equals("counterparty_address_line_2")) {
			return " ";
		} else if (aFieldName.equals("counterparty_dom")) {
			return " ";
		} else if (aFieldName.equals("counterparty_reference")) {
			return " ";
		} else if (aFieldName.equals("customer_name")) {
			// The customer_* fields map to the matching applicant_* columns.
			return "applicant_name";
		} else if (aFieldName.equals("customer_address_line_1")) {
			return "applicant_address_line_1";
		} else if (aFieldName.equals("customer_address_line_2")) {
			return "applicant_address_line_2";
		} else if (aFieldName.equals("customer_dom")) {
			return "applicant_dom";
		} else if (aFieldName.equals("customer_reference")) {
			return "applicant_reference";
		}

		else if (aFieldName.equals("creation_date")) {
			// creation_date reads appl_date; any name not listed passes through unchanged.
			return "appl_date";
		}

		// 2. if not, continue
		return aFieldName;
	}

	@Override
	public boolean hasPermission(RunData runData) {
		String permissionPrefix;
		GTPUser user = (GTPUser) runData.getUser();

		// Type "03" needs cs_access, and types "01" and "02" need tradeadmin_cs_access, each
		// checked against the user's ACL and entities. Any other type, including null, is refused.
		if ( "03".equals(user.getCompanyType())) {
			permissionPrefix = "cs_access";
				//Check if the customer has permission to view CS transactions
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData)
						.getUserAcl(), permissionPrefix, ((GTPUser) runData.getUser())
						.getEntities());
		} 
		else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())){
			permissionPrefix = "tradeadmin_cs_access";
				//Check if the Bank has permission to view CS transactions
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData)
						.getUserAcl(), permissionPrefix, ((GTPUser) runData.getUser())
						.getEntities());
		}
			 
		return false;
	}
}

/*
 * Report-list candidate for transactions with product code TS. The static block resolves the
 * product's transaction bulk class name, and the constructor loads and instantiates that class and
 * adds a global product_code filter. getReference turns "MainBank@column" and "Charge@column"
 * names into joined sub-candidates. getTranslatedFieldName maps generic report fields onto this
 * product's columns, and hasPermission gates access by company type.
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
 * The candidate for TRS.
 */
public class TotalReturnSwap extends Transaction {

	private final static Logger LOG = LoggerFactory
			.getLogger(TotalReturnSwap.class);

	private static final String PRODUCT_CODE = "TS";

	/**
	 * Resolved at class initialization outside the try block below, so an exception here is not
	 * caught by it; used as the role_code value for MainBank references.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory
			.getMainBankRoleCode(PRODUCT_CODE);

	/**
	 * Remains null if the lookup in the static block throws, since that failure is only logged.
	 */
	private static String PRODUCT_CLASS_NAME = null;

	static {
		try {
			PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(
					PRODUCT_CODE).getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize TotalReturnSwap");
		}
	}  

	/**
	 * Constructor.
	 */
	public TotalReturnSwap() {
		super("total_return_swap");
		
		try {
			// Any failure loading or instantiating the class is logged as a warning and swallowed,
			// so construction still goes on to add the product filter.
			this.type = CandidateFactory.class.getClassLoader().loadClass(
					PRODUCT_CLASS_NAME);
			this.instance = (BulkObject) this.type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate TRS] The product TRS was not found in the classpath.");
		}

		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		this.filters.add(filter);
		this.productCode = PRODUCT_CODE;
	}

	/**
	 * Get Aliases for this Product
	 * 
	 * @return String[] aliases
	 */
	public String[] getAliases() {
		Vector<String> aliases = new Vector<String>(3);
		aliases.add("total_return_swap");
		aliases.add("ts");
		aliases.add("TSTnx");
		return aliases.toArray(new String[3]);
	}

	/**
	 * Get Reference
	 * 
	 * @param fieldName
	 * @return ReferenceField reference
	 */
	public ReferenceField getReference(String fieldName) {
		// Splits at the first '@': "MainBank@abbv_name" gives reference "MainBank" and column
		// "abbv_name". Without an '@', indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		// MainBank matches case-insensitively, Charge only exactly; any other prefix is passed to
		// the superclass.
		if (referenceName.equalsIgnoreCase("MainBank")) {
			// MainBank.abbv_name
			Candidate bank = CandidateFactory.newCandidate("bank");
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);

			// join conditions : ref_id fields
			filter = new Filter();
			// The bank row is joined on both ref_id and tnx_id under the alias MainBank.
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");
			filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

			return new ReferenceField("MainBank", bank
					.getField(new Column(fieldName.substring(fieldName
							.indexOf('@') + 1))), bank, filter);
		} else if (referenceName.equals("Charge")) {
			// Charge.reference
			Candidate charge = CandidateFactory
					.newCandidate("ChargeApplicant");

			Filter filter = new Filter();
			// Charge is attached with addOuterJoin on the same two keys, rather than the addJoin
			// used for MainBank.
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
			filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");
			return new ReferenceField("Charge", charge
					.getField(new Column(fieldName.substring(fieldName
							.indexOf('@') + 1))), charge, filter);
		}

		return super.getReference(fieldName);
	}

	/**
	 * Get Translated Field Name
	 * 
	 * @param fieldName
	 * @return String field name
	 */
																						
	public String getTranslatedFieldName(String fieldName) {
		// Both amt and liab_amt map to funding_leg_notional_amt, so requesting either yields the
		// same column.
		if (fieldName.equals("amt"))
			return "funding_leg_notional_amt";
		if (fieldName.equals("cur_code"))
			return "funding_leg_notional_cur_code";

		if (fieldName.equals("liab_amt"))
			return "funding_leg_notional_amt";
		// Counterparty fields map to a single-space string instead of a column name.
		if (fieldName.equals("counterparty_name"))
			return " ";
		if (fieldName.equals("counterparty_address_line_1"))
			return " ";
		if (fieldName.equals("counterparty_address_line_2"))
			return " ";
		if (fieldName.equals("counterparty_dom"))
			return " ";
		if (fieldName.equals("counterparty_reference"))
			return " ";

		// Customer fields map to applicant columns and creation_date to appl_date; any unlisted
		// name, such as "ref_id", comes back unchanged.
		if (fieldName.equals("customer_name"))
			return "applicant_name";
		if (fieldName.equals("customer_address_line_1"))
			return "applicant_address_line_1";
		if (fieldName.equals("customer_address_line_2"))
			return "applicant_address_line_2";
		if (fieldName.equals("customer_dom"))
			return "applicant_dom";
		if (fieldName.equals("customer_reference"))
			return "applicant_reference";
		if (fieldName.equals("creation_date"))
			return "appl_date";
		return fieldName;
	}

	/**
	 * Has Permission
	 * 
	 * @param runData
	 * @return boolean hasPermission
	 */
	public boolean hasPermission(RunData runData) {
		// Company type "03" needs ts_access and "01" or "02" needs tradeadmin_ts_access, each
		// checked against the user's ACL and entities; any other type, null included, returns
		// false.
		final GTPUser user = (GTPUser) runData.getUser();
		if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData)
				    .getUserAcl(), "ts_access", ((GTPUser) runData.getUser()).getEntities());

		} else if ("01".equals(user.getCompanyType())
				|| "02".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData)
				    .getUserAcl(), "tradeadmin_ts_access", ((GTPUser) runData.getUser()).getEntities());
		} else {
			return false;
		}
	}
}

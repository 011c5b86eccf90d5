/*
 * Describes letter-of-indemnity master rows to the report framework as a Master candidate named
 * "letter_of_indemnity_master". A static block records the class name of the LI master product.
 * The constructor loads and instantiates that class, then adds a global product_code filter for
 * "LI". getReference joins bank_master and ChargeApplicantMaster candidates on ref_id only,
 * getTranslatedFieldName maps generic names to LI master columns, and hasPermission uses the same
 * company-type rule as the LI transaction candidate.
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

public class LetterOfIndemnityMaster extends Master {

	private final static Logger LOG = LoggerFactory.getLogger(LetterOfIndemnityMaster.class);

	private static final String PRODUCT_CODE = "LI";

	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

	/**
	 * Null if the static block fails; the constructor loads the class by this name.
	 */
	private static String PRODUCT_CLASS_NAME = null;

	//
	// Initialize product class name
	//
	static {
		try {
			// newMasterProduct yields the master variant of the LI product. Errors are only
			// logged.
			PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize LetterOfIndemnityMaster");
		}

	}

	protected LetterOfIndemnityMaster() {

		super("letter_of_indemnity_master");

		try {
			// Failures are logged as a warning, and the product filter and productCode below are
			// still set.
			this.type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			this.instance = (BulkObject) this.type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate LetterOfIndemnityMaster] The product "
					+ "MasterLetterOfIndemnity was not found in the " + "classpath.");
		}

		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		this.filters.add(filter);

		this.productCode = PRODUCT_CODE;

	}

	/**
	 * @see Candidate#getAliases()
	 */
	public String[] getAliases() {

		Vector aliases = new Vector(3);
		aliases.add("LetterOfIndemnityMaster");
		aliases.add("letter_of_indemnity_master");
		// The bare product code "LI" is an alias, so that name resolves to this master candidate.
		aliases.add("LI");

		return (String[]) aliases.toArray(new String[3]);

	}

	/**
	 * @see Candidate#getReference(String)
	 */
	public ReferenceField getReference(String fieldName) {

		// fieldName needs an '@', or substring(0, -1) throws. For "MainBank@name", the reference
		// is "MainBank" and the column is "name".
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

		// Exact-case match; other spellings and other reference names go to Master.getReference.
		if (referenceName.equals("MainBank")) {
			Candidate bank = CandidateFactory.newCandidate("bank_master");
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);

			filter = new Filter();
			// Joined on ref_id alone, with the main bank role filter kept on the bank candidate.
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");

			return new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), bank, filter);
		} else if (referenceName.equals("Charge")) {

			Candidate charge = CandidateFactory.newCandidate("ChargeApplicantMaster");
			Filter filter = new Filter();
			// Uses addOuterJoin on ref_id against the master charge candidate.
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");

			return new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), charge, filter);
		}

		return super.getReference(fieldName);
	}

	/**
	 * Same mapping as the LI transaction candidate but without a maturity_date case. So
	 * "maturity_date" returns unchanged, like any unlisted name, while "creation_date" becomes
	 * "iss_date".
	 */
	public String getTranslatedFieldName(String fieldName) {

		// /////////////////////////////////////
		// We get the field name for each current product
		// /////////////////////////////////////
		if (fieldName.equals("amt")) {
			return ProductFactory.getTnxAmtName(PRODUCT_CODE);

		}

		if (fieldName.equals("cur_code")) {
			return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);

		}

		if (fieldName.equals("liab_amt")) {
			return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);

		}

		if (fieldName.equals("counterparty_name")) {
			return ProductFactory.getCounterpartyName(PRODUCT_CODE);

		}

		// /////////////////////////////////////
		// We get the field name for LI
		// /////////////////////////////////////
		if (fieldName.equals("counterparty_address_line_1")) {
			return "beneficiary_address_line_1";

		}

		if (fieldName.equals("counterparty_address_line_2")) {
			return "beneficiary_address_line_2";

		}

		if (fieldName.equals("counterparty_dom")) {
			return "beneficiary_dom";

		}

		if (fieldName.equals("counterparty_reference")) {
			return "beneficiary_reference";

		}

		if (fieldName.equals("customer_name")) {
			return ProductFactory.getCustomerName(PRODUCT_CODE);

		}

		if (fieldName.equals("customer_address_line_1")) {
			return "applicant_address_line_1";

		}

		if (fieldName.equals("customer_address_line_2")) {
			return "applicant_address_line_2";

		}

		if (fieldName.equals("customer_dom")) {
			return "applicant_dom";

		}

		if (fieldName.equals("customer_reference")) {
			return "applicant_reference";

		}

		if (fieldName.equals("creation_date")) {
			return "iss_date";

		}

		return fieldName;

	}

	/**
	 * "03" requires "li_access", and "01" or "02" require "tradeadmin_li_access", checked with the
	 * user's ACL and entities. Any other or null company type gives false.
	 */
	public boolean hasPermission(RunData runData) {

		// Casts assume a GTPRunData holding a GTPUser; otherwise ClassCastException is thrown.
		GTPUser user = (GTPUser) runData.getUser();
		if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck
					.hasPermission((((GTPRunData) runData)).getUserAcl(), "li_access", ((GTPUser) runData.getUser()).getEntities());
		}
		if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission((((GTPRunData) runData)).getUserAcl(), "tradeadmin_li_access", ((GTPUser) runData.getUser()).getEntities());
		}

		return false;

	}
}

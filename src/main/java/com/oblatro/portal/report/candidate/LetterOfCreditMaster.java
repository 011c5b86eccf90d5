/*
 * Describes letter-of-credit master rows to the report framework as a Master candidate named
 * "letter_of_credit_master". A static block records the class name of the LC master product. The
 * constructor loads and instantiates that class, then adds a global product_code filter for "LC".
 * getReference builds joins to bank_master and ChargeApplicantMaster candidates keyed on ref_id
 * alone, getTranslatedFieldName maps generic report names to LC master columns, and hasPermission
 * applies the same company-type rule as the LC transaction candidate.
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

public class LetterOfCreditMaster extends Master {

	private final static Logger LOG = LoggerFactory.getLogger(LetterOfCreditMaster.class);

	private static final String LC_PRODUCT_CODE = "LC";

	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(LC_PRODUCT_CODE);

	/**
	 * Stays null if the static block fails; the constructor uses it for class loading.
	 */
	private static String PRODUCT_CLASS_NAME = null;

	//
	// Initialize product class name
	//
	static {
		// Uses newMasterProduct rather than newTransactionProduct, so the recorded class is the
		// master variant. Errors are logged, not thrown.
		try {
			PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(LC_PRODUCT_CODE).getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize LetterOfCreditMaster");
		}

	}

	protected LetterOfCreditMaster() {

		super("letter_of_credit_master");

		try {
			// Failures are logged as a warning, and construction continues with the filter and
			// productCode below.
			this.type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			this.instance = (BulkObject) this.type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate LetterOfCreditMaster] The product "
					+ "LetterOfCreditMaster was not found in the classpath.");
		}

		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, LC_PRODUCT_CODE);
		this.filters.add(filter);

		this.productCode = LC_PRODUCT_CODE;

	}

	/**
	 * @see Candidate#getAliases()
	 */
	public String[] getAliases() {

		Vector aliases = new Vector(3);
		aliases.add("LetterOfCreditMaster");
		aliases.add("letter_of_credit_master");
		// The third alias is the bare product code "LC", so a request for "LC" resolves to this
		// master candidate.
		aliases.add("LC");

		return (String[]) aliases.toArray(new String[3]);

	}

	/**
	 * @see Candidate#getReference(String)
	 */
	public ReferenceField getReference(String fieldName) {

		// fieldName needs an '@', or substring(0, -1) throws. For "Charge@amt", the reference is
		// "Charge" and the column is "amt".
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

		// Matched exactly here, so "mainbank@..." falls through to Master.getReference.
		if (referenceName.equals("MainBank")) {
			Candidate bank = CandidateFactory.newCandidate("bank_master");
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);

			filter = new Filter();
			// Joined on ref_id only, because these candidates have no tnx_id join.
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
	 * Mapping matches the LC transaction candidate, except that there is no address_line_4 case
	 * and maturity_date maps to "exp_date". Unlisted names return unchanged.
	 */
	public String getTranslatedFieldName(String fieldName) {

		// /////////////////////////////////////
		// We get the field name for each current product
		// /////////////////////////////////////
		if (fieldName.equals("amt")) {
			return ProductFactory.getTnxAmtName(LC_PRODUCT_CODE);

		}

		if (fieldName.equals("cur_code")) {
			return ProductFactory.getTnxCurCodeName(LC_PRODUCT_CODE);

		}

		if (fieldName.equals("liab_amt")) {
			return ProductFactory.getTnxLiabAmtName(LC_PRODUCT_CODE);

		}

		if (fieldName.equals("counterparty_name")) {
			return ProductFactory.getCounterpartyName(LC_PRODUCT_CODE);

		}

		// /////////////////////////////////////
		// We get the field name for LC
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
			return ProductFactory.getCustomerName(LC_PRODUCT_CODE);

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

		if (fieldName.equals("maturity_date")) {
			// For example, "maturity_date" becomes "exp_date" here, while "creation_date" becomes
			// "iss_date".
			return "exp_date";

		}

		return fieldName;

	}

	/**
	 * "03" requires "lc_access", and "01" or "02" require "tradeadmin_lc_access", checked against
	 * the user's ACL and entities. Any other or null company type yields false.
	 */
	public boolean hasPermission(RunData runData) {
		// Casts assume a GTPRunData carrying a GTPUser; otherwise ClassCastException is thrown.
		GTPUser user = (GTPUser) runData.getUser();
		if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission((((GTPRunData) runData)).getUserAcl(), "lc_access", ((GTPUser) runData.getUser()).getEntities());
			}
		if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission((((GTPRunData) runData)).getUserAcl(), "tradeadmin_lc_access", ((GTPUser) runData.getUser()).getEntities());
			}
		
		return false;

	}

	}

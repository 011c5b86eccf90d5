/*
 * Describes letter-of-credit transaction rows to the report framework as a Transaction candidate
 * named "letter_of_credit". A static block records the class name of the LC transaction product.
 * The constructor loads and instantiates that class, then adds a global product_code filter for
 * "LC". getReference turns "Reference@column" names into joins to bank, charge or attachment
 * candidates, getTranslatedFieldName maps generic report field names to LC columns, and
 * hasPermission picks the required access right from the user's company type.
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

public class LetterOfCredit extends Transaction {

	private final static Logger LOG = LoggerFactory.getLogger(LetterOfCredit.class);

	private static final String PRODUCT_CODE = "LC";

	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

	/**
	 * Stays null if the static block below fails; the constructor reads it to load the product
	 * class.
	 */
	private static String PRODUCT_CLASS_NAME = null;

	//
	// Initialize product class name
	//
	static {
		// Creates one LC transaction product only to learn its runtime class name; any exception
		// is logged, leaving the name null.
		try {
			PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize LetterOfCredit");
		}

	}

	protected LetterOfCredit() {

		super("letter_of_credit");

		try {
			// Any failure to load or instantiate is caught and logged as a warning, so the filter
			// and productCode below are still set.
			this.type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			this.instance = (BulkObject) this.type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate LetterOfCredit] The product "
					+ "LetterOfCredit was not found in the classpath.");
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
		aliases.add("LetterOfCredit");
		aliases.add("letter_of_credit");
		aliases.add("LCTnx");

		// The array passed to toArray already has room for the three aliases, so that same array
		// is filled and returned.
		return (String[]) aliases.toArray(new String[3]);

	}

	/**
	 * @see Candidate#getReference(String)
	 */
	public ReferenceField getReference(String fieldName) {

		// fieldName must contain '@', because indexOf returns -1 otherwise and substring(0, -1)
		// throws StringIndexOutOfBoundsException. For "MainBank@name", the reference is "MainBank"
		// and the bank column is "name".
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

		// Matched ignoring case, so "mainbank@name" also lands here, while "Charge" below must
		// match exactly.
		if (referenceName.equalsIgnoreCase("MainBank")) {
			Candidate bank = CandidateFactory.newCandidate("bank");
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);

			// A new filter carries the join, while the role filter stays on the bank candidate.
			// Joining on both ref_id and tnx_id ties the bank row to this transaction, not only to
			// the reference.
			filter = new Filter();
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");
			filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

			return new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), bank, filter);
		} else if (referenceName.equals("Charge")) {

			Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");
			Filter filter = new Filter();
			// Uses addOuterJoin, where MainBank and Attachment use addJoin, on the same ref_id and
			// tnx_id pair.
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
			filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");

			return new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName
					.indexOf('@') + 1))), charge, filter);
		} else if (referenceName.equalsIgnoreCase("Attachment")) {
			Candidate attachment = CandidateFactory.newCandidate("attachment");
			Filter filter = new Filter();
			filter.addJoin("ref_id", attachment, "ref_id", "Attachment");
			filter.addJoin("tnx_id", attachment, "tnx_id", "Attachment");
			return new ReferenceField("Attachment", attachment.getField(new Column(fieldName.substring(fieldName.
					indexOf('@') + 1))), attachment, filter);
		}

		// Any other reference name, such as "Foo@x", goes to Transaction.getReference.
		return super.getReference(fieldName);
	}

	/**
	 * Amount, currency, liability amount, counterparty name and customer name come from
	 * ProductFactory for "LC". Other listed names map to fixed beneficiary or applicant columns,
	 * and unlisted names return unchanged.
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

		if (fieldName.equals("counterparty_address_line_4")) {
			return "beneficiary_address_line_4";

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

		if (fieldName.equals("customer_address_line_4")) {
			return "applicant_address_line_4";

		}

		if (fieldName.equals("customer_reference")) {
			return "applicant_reference";

		}

		if (fieldName.equals("creation_date")) {
			return "iss_date";

		}

		// Listed explicitly, though the result equals the fallthrough, whereas creation_date above
		// becomes "iss_date".
		if (fieldName.equals("maturity_date")) {
			return "maturity_date";

		}

		return fieldName;

	}

	/**
	 * Company type "03" needs "lc_access", "01" or "02" need "tradeadmin_lc_access", and any other
	 * type, including null, gets false. Each check passes the user's ACL and entities to
	 * GTPSecurityCheck.
	 */
	public boolean hasPermission(RunData runData) {

		// runData must be a GTPRunData holding a GTPUser, or the casts throw ClassCastException.
		GTPUser user = (GTPUser) runData.getUser();
		if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission((((GTPRunData) runData)).getUserAcl(), "lc_access", ((GTPUser) runData
					.getUser()).getEntities());
		}
		if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission((((GTPRunData) runData)).getUserAcl(), "tradeadmin_lc_access",
					((GTPUser) runData.getUser()).getEntities());
		}

		return false;

	}

}

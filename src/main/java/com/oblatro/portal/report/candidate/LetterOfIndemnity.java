/*
 * Describes letter-of-indemnity transaction rows to the report framework as a Transaction
 * candidate named "letter_of_indemnity". A static block records the class name of the LI
 * transaction product. The constructor loads and instantiates that class, then adds a global
 * product_code filter for "LI". getReference resolves MainBank and Charge references into joins on
 * ref_id and tnx_id, getTranslatedFieldName maps generic field names to LI columns, and
 * hasPermission requires an LI access right chosen by company type.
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

public class LetterOfIndemnity extends Transaction {

	private final static Logger LOG = LoggerFactory.getLogger(LetterOfIndemnity.class);

	private static final String PRODUCT_CODE = "LI";

	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

	/**
	 * Null until the static block succeeds; the constructor loads the class by this name.
	 */
	private static String PRODUCT_CLASS_NAME = null;

	//
	// Initialize product class name
	//
	static {
		// Instantiates one LI transaction product just to read its class name. Any exception is
		// logged and leaves the name null.
		try {
			PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize LetterOfIndemnity");
		}

	}

	protected LetterOfIndemnity() {

		super("letter_of_indemnity");

		try {
			// Any loading or instantiation error is caught and logged, so the product filter below
			// is still added.
			this.type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			this.instance = (BulkObject) this.type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate LetterOfIndemnity] The product "
					+ "LetterOfIndemnity was not found in the classpath.");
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
		aliases.add("LetterOfIndemnity");
		aliases.add("letter_of_indemnity");
		// Aliases cover the class name, the source name passed to super, and "LITnx"; the presized
		// array is filled and returned.
		aliases.add("LITnx");

		return (String[]) aliases.toArray(new String[3]);

	}

	/**
	 * @see Candidate#getReference(String)
	 */
	public ReferenceField getReference(String fieldName) {

		// fieldName must contain '@', because without it indexOf gives -1 and substring throws.
		// For "MainBank@name", the reference is "MainBank" and the column is "name".
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

		// Case-insensitive match, while "Charge" must match exactly; there is no Attachment case,
		// so it reaches Transaction.getReference.
		if (referenceName.equalsIgnoreCase("MainBank")) {
			Candidate bank = CandidateFactory.newCandidate("bank");
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);

			// The join filter is separate from the role filter on the bank candidate. Pairing
			// ref_id with tnx_id binds the bank row to this transaction.
			filter = new Filter();
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");
			filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

			return new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), bank, filter);
		} else if (referenceName.equals("Charge")) {

			Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");
			Filter filter = new Filter();
			// Uses addOuterJoin rather than addJoin, on the same key pair.
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
			filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");

			return new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName
					.indexOf('@') + 1))), charge, filter);
		}

		return super.getReference(fieldName);
	}

	/**
	 * Amount, currency, liability, counterparty name and customer name come from ProductFactory
	 * for "LI". Other listed names map to beneficiary or applicant columns, and unlisted names
	 * pass through.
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

		if (fieldName.equals("maturity_date")) {
			// "maturity_date" becomes "exp_date", and creation_date above becomes "iss_date".
			return "exp_date";

		}

		return fieldName;

	}

	/**
	 * "03" needs "li_access", and "01" or "02" need "tradeadmin_li_access", checked with the
	 * user's ACL and entities. Any other or null company type returns false.
	 */
	public boolean hasPermission(RunData runData) {

		// runData must be a GTPRunData with a GTPUser, or the casts throw ClassCastException.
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

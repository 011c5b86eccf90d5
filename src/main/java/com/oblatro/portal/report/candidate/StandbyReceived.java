/*
 * Puts standby received transactions (product code "SR") into the report framework, built on
 * Transaction rather than Master. The static block resolves the transaction product class once.
 * The constructor loads it, keeps an instance and appends a global product_code filter.
 * getReference joins the main bank and the beneficiary charge candidates on both ref_id and
 * tnx_id, so a reference matches the same transaction and not just the same record.
 * getTranslatedFieldName maps generic names to SR columns, with counterparty fields on the
 * applicant side and customer fields on the beneficiary side. hasPermission checks the sr
 * permissions by company type.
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

public class StandbyReceived extends Transaction {

	
	
	private static final Logger LOG = LoggerFactory.getLogger(StandbyReceived.class);
	private static final String PRODUCT_CODE = "SR";
	/**
	 * Role code for the SR main bank, computed at class load and used to filter the bank
	 * candidate.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

	/**
	 * Null if the transaction product lookup throws. The constructor's class load then fails and
	 * only a warning is logged.
	 */
	private static String PRODUCT_CLASS_NAME = null;
	static {
		try {
			// Uses newTransactionProduct, not newMasterProduct as the master classes do, so the
			// bound class is the transaction product.
			PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();

		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize StandbyReceived");
		}
	}

	protected StandbyReceived() {
		super("standby_received");
		try {
            // With a null class name the load throws and is caught, and type and instance are left
            // unset.
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate StandbyReceived] The product StandbyReceived was not found in the classpath.");

		}
		// To match the product code
		Filter filter = new Filter();
		// Global filter appended to the inherited list, limiting results to product_code "SR".
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		filters.add(filter);
		productCode = PRODUCT_CODE;

	}

	@SuppressWarnings("rawtypes")
	@Override
	public String[] getAliases() {
		// The third alias is "SRTnx", not "SR", which StandbyReceivedMaster uses.
		Vector aliases = new Vector(3);
		aliases.add("StandbyReceived");
		aliases.add("standby_received");
		aliases.add("SRTnx");
		return (String[]) aliases.toArray(new String[3]);
	}

	@Override
	public ReferenceField getReference(String fieldName) {
		// fieldName must contain '@', or the substring call below throws. For "Charge@amt" the
		// reference is "Charge" and the column is "amt".
		ReferenceField ref = null;
		// Extract the reference name
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		// Case-insensitive here, so "mainbank@name" also matches; the Charge test below is
		// case-sensitive.
		if (referenceName.equalsIgnoreCase("MainBank")) {
			// Uses the "bank" candidate, not "bank_master", with a fresh instance per call so its
			// role filter is not shared.
			Candidate bank = CandidateFactory.newCandidate("bank");
			// Add the main bank filter
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);
			// Create the join between the SR object and the reference table
			filter = new Filter();
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");
			// The second join condition on tnx_id, added to the same filter, ties the bank row to
			// this transaction as well as to the reference.
			filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");
			ref = new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName
					.indexOf('@') + 1))), bank, filter);
		} else if (referenceName.equals("Charge")) {
			// Beneficiary charges, joined on ref_id and tnx_id with addOuterJoin under the alias
			// "Charge".
			Candidate charge = CandidateFactory.newCandidate("ChargeBeneficiary");

			// Create the join between the SR object and the Charge table
			Filter filter = new Filter();
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
			filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");

			ref = new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName
					.indexOf('@') + 1))), charge, filter);

		} else {
			// Other prefixes are resolved by Transaction.
			ref = super.getReference(fieldName);
		}
		return ref;
	}

	// Map generic field names to the SR-specific column names
	@Override
	public String getTranslatedFieldName(String fieldName) {
		// Unlisted names are returned as they are.
		String translatedName = fieldName;

		if (fieldName.equals("amt")) {

			// Amount, currency, liability and party names come from ProductFactory for "SR"; the
			// address, domicile and reference fields are fixed names.
			translatedName = ProductFactory.getTnxAmtName(PRODUCT_CODE);

		} else if (fieldName.equals("cur_code")) {

			translatedName = ProductFactory.getTnxCurCodeName(PRODUCT_CODE);

		} else if (fieldName.equals("liab_amt")) {

			translatedName = ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);

		} else if (fieldName.equals("counterparty_name")) {

			translatedName = ProductFactory.getCounterpartyName(PRODUCT_CODE);

		} else if (fieldName.equals("counterparty_address_line_1")) {

			// For received standbys the counterparty is on the applicant columns, the reverse of
			// StandbyIssuedMaster.
			translatedName = "applicant_address_line_1";

		} else if (fieldName.equals("counterparty_address_line_2")) {

			translatedName = "applicant_address_line_2";

		} else if (fieldName.equals("counterparty_address_line_4")) {

			translatedName = "applicant_address_line_4";

		} else if (fieldName.equals("counterparty_dom")) {

			translatedName = "applicant_dom";

		} else if (fieldName.equals("counterparty_reference")) {

			translatedName = "applicant_reference";

		} else if (fieldName.equals("customer_name")) {

			translatedName = ProductFactory.getCustomerName(PRODUCT_CODE);

		} else if (fieldName.equals("customer_address_line_1")) {

			// The customer is on the beneficiary columns.
			translatedName = "beneficiary_address_line_1";

		} else if (fieldName.equals("customer_address_line_2")) {

			translatedName = "beneficiary_address_line_2";

		} else if (fieldName.equals("customer_address_line_4")) {

			translatedName = "beneficiary_address_line_4";

		} else if (fieldName.equals("customer_dom")) {

			translatedName = "beneficiary_dom";

		} else if (fieldName.equals("customer_reference")) {

			translatedName = "beneficiary_reference";

		} else if (fieldName.equals("creation_date")) {

			// creation_date is read from iss_date.
			translatedName = "iss_date";

		}

		return translatedName;
	}

	
	/**
     * The context rule to determine if a user has the permission to access the
     * result. The permission is checked against the user's entities.
     * 
     * @param runData
     *            holds the current session information
     * @return true if the user has the permission to see the master reference
     *         of this candidate
     */
	@Override
	public boolean hasPermission(RunData runData) {
		// Casts the session and user to GTPRunData and GTPUser. A null company type matches no
		// code and returns false.
		GTPUser user = (GTPUser) runData.getUser();
		if ("03".equals(user.getCompanyType())) {
			// Company type "03" needs sr_access over the user's entities.
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
					"sr_access", ((GTPUser) runData.getUser()).getEntities());
		} else if ("01".equals(user.getCompanyType())
				|| "02".equals(user.getCompanyType())) {
			// Company types "01" and "02" need tradeadmin_sr_access.
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
					"tradeadmin_sr_access", ((GTPUser) runData.getUser()).getEntities());
		}
		// Every other company type is denied.
		return false;
    }

}

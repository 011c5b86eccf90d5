/*
 * Puts standby issued master records (product code "SI") into the report framework. The static
 * block resolves the product class name once at class load. The constructor loads that class,
 * keeps an instance of it and appends a global product_code filter. getReference builds joined
 * reference fields for the "MainBank" and "Charge" prefixes and hands every other prefix to
 * Master. getTranslatedFieldName maps generic report field names onto this product's columns, and
 * hasPermission grants access by company type. The static fields must be set before a constructor
 * runs, because the constructor reads PRODUCT_CLASS_NAME.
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

public class StandbyIssuedMaster extends Master {

	
	
	private static final Logger LOG = LoggerFactory.getLogger(StandbyIssuedMaster.class);
	private static final String PRODUCT_CODE = "SI";
	/**
	 * Computed once at class load from the product code, then used as the role_code value when the
	 * main bank candidate is filtered.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

	/**
	 * Stays null if the product lookup in the static block throws; only an error is logged, and
	 * class loading carries on.
	 */
	private static String PRODUCT_CLASS_NAME = null;
	static {
		try {
			// Builds a product instance only to read its runtime class name; the instance itself
			// is discarded.
			PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();

		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize StandbyIssuedMaster");
		}
	}

	protected StandbyIssuedMaster() {
		super("standby_issued_master");
		try {
            // Loads through CandidateFactory's class loader. If the static lookup failed, the name
            // is null, the load throws, the exception is caught below and type and instance are
            // not set here.
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate StandbyIssuedMaster] The product StandbyIssuedMaster was not found in the classpath.");

		}
		// To match the product code
		Filter filter = new Filter();
		// Marked global and appended to the inherited filter list, so results are limited to rows
		// whose product_code equals "SI".
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		filters.add(filter);
		productCode = PRODUCT_CODE;

	}

	@SuppressWarnings("rawtypes")
	@Override
	public String[] getAliases() {
		// Three lookup names for this candidate. toArray fills the supplied array of exactly
		// three, so it is returned as given.
		Vector aliases = new Vector(3);
		aliases.add("StandbyIssuedMaster");
		aliases.add("standby_issued_master");
		aliases.add("SI");
		return (String[]) aliases.toArray(new String[3]);
	}

	@Override
	public ReferenceField getReference(String fieldName) {
		// fieldName must contain '@', or the substring call below throws. The text before it picks
		// the reference and the text after it names the column, e.g. "MainBank@name" gives
		// reference "MainBank" and column "name".
		ReferenceField ref = null;
		// Extract the reference name
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		// Case-sensitive match, so "mainbank@name" falls through to Master.
		if (referenceName.equals("MainBank")) {
			// A new bank_master candidate on each call, so the role filter added to it stays local
			// to this reference.
			Candidate bank = CandidateFactory.newCandidate("bank_master");
			// Add the main bank filter
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);
			// Create the join between the SI object and the reference table
			filter = new Filter();
			// Joined on ref_id alone under the alias "MainBank", using addJoin where the Charge
			// branch uses addOuterJoin.
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");
			ref = new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName
					.indexOf('@') + 1))), bank, filter);
		} else if (referenceName.equals("Charge")) {
			Candidate charge = CandidateFactory.newCandidate("ChargeApplicantMaster");

			// Create the join between the SI object and the Charge table
			Filter filter = new Filter();
			// Outer join on ref_id only, under the alias "Charge", against the applicant charge
			// master candidate.
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");

			ref = new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName
					.indexOf('@') + 1))), charge, filter);

		} else {
			// Any other prefix is resolved by Master.
			ref = super.getReference(fieldName);
		}
		return ref;
	}

	// Map generic field names to the SI-specific column names
	@Override
	public String getTranslatedFieldName(String fieldName) {
		// Starts as the input, so any name not listed below is returned unchanged.
		String translatedName = fieldName;

		if (fieldName.equals("amt")) {

			// Amount, currency, liability, counterparty name and customer name come from
			// ProductFactory for "SI"; the other mappings are fixed column names.
			translatedName = ProductFactory.getTnxAmtName(PRODUCT_CODE);

		} else if (fieldName.equals("cur_code")) {

			translatedName = ProductFactory.getTnxCurCodeName(PRODUCT_CODE);

		} else if (fieldName.equals("liab_amt")) {

			translatedName = ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);

		} else if (fieldName.equals("counterparty_name")) {

			translatedName = ProductFactory.getCounterpartyName(PRODUCT_CODE);

		} else if (fieldName.equals("counterparty_address_line_1")) {

			// Here counterparty fields map to beneficiary columns and customer fields to applicant
			// columns; both standby received classes map them the other way round.
			translatedName = "beneficiary_address_line_1";

		} else if (fieldName.equals("counterparty_address_line_2")) {

			translatedName = "beneficiary_address_line_2";

		} else if (fieldName.equals("counterparty_address_line_4")) {

			translatedName = "beneficiary_address_line_4";

		} else if (fieldName.equals("counterparty_dom")) {

			translatedName = "beneficiary_dom";

		} else if (fieldName.equals("counterparty_reference")) {

			translatedName = "beneficiary_reference";

		} else if (fieldName.equals("customer_name")) {

			translatedName = ProductFactory.getCustomerName(PRODUCT_CODE);

		} else if (fieldName.equals("customer_address_line_1")) {

			translatedName = "applicant_address_line_1";

		} else if (fieldName.equals("customer_address_line_2")) {

			translatedName = "applicant_address_line_2";

		} else if (fieldName.equals("customer_address_line_4")) {

			translatedName = "applicant_address_line_4";

		} else if (fieldName.equals("customer_dom")) {

			translatedName = "applicant_dom";

		} else if (fieldName.equals("customer_reference")) {

			translatedName = "applicant_reference";

		} else if (fieldName.equals("creation_date")) {

			// creation_date is reported from the iss_date column.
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
		// Requires runData to be a GTPRunData and its user a GTPUser, because both are cast. A
		// null company type matches no code and ends in false.
		GTPUser user = (GTPUser) runData.getUser();
		if ("03".equals(user.getCompanyType())) {
			// Company type "03" needs si_access for the user's entities.
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
					"si_access", ((GTPUser) runData.getUser()).getEntities());
		} else if ("01".equals(user.getCompanyType())
				|| "02".equals(user.getCompanyType())) {
			// Company types "01" and "02" need tradeadmin_si_access instead.
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
					"tradeadmin_si_access", ((GTPUser) runData.getUser()).getEntities());
		}
		// Every other company type is refused.
		return false;
    }

}

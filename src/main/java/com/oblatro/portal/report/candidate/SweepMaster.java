/*
 * Describes SP master rows to the list framework, in parallel with the transaction-level Sweep
 * candidate. A static step finds the SP master product class name. The constructor instantiates
 * that class and adds a global product_code filter of "SP". References resolve to the master
 * variants of the bank, charge and sweep account candidates, joined on ref_id alone. Field
 * translation and the permission rules match the transaction candidate.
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
 * Candidate corresponding to the main SP master transaction
 */
public class SweepMaster extends Master {
	private static final Logger LOG = LoggerFactory
			.getLogger(SweepMaster.class);

	// SP Product code
	private static final String PRODUCT_CODE = "SP";
	// SP Product Main Bank Role Code
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

	/**
	 * Stays null if the master product lookup in the static block throws; that failure is only
	 * logged.
	 */
	private static String PRODUCT_CLASS_NAME = null;
	static {
		try {
			// Uses newMasterProduct rather than a transaction product, so the loaded class is the
			// SP master type.
			PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();

		} catch (Exception ex) {
			LOG.error("List Framework, unable to initialize SweepMaster");
		}
	}

	protected SweepMaster() {
		super("sweep_master");

		// A failed load or instantiation is logged as a warning and construction continues, so the
		// product_code filter below is still registered.
		try {
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate SweepMaster] The product SweepMaster was not found in the classpath.");
		}

		// Every query on this candidate is restricted to product_code "SP"; productCode is set to
		// match.
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		filters.add(filter);
		productCode = PRODUCT_CODE;
	}

	public String[] getAliases() {
		// Besides its two names, this candidate also answers to the bare product code "SP", where
		// the transaction candidate uses "SPTnx".
		Vector aliases = new Vector(3);
		aliases.add("SweepMaster");
		aliases.add("sweep_master");
		aliases.add(PRODUCT_CODE);

		return (String[]) aliases.toArray(new String[3]);
	}

	/**
	 * Method defines the join between this candidate and the referenced
	 * entity.
	 * 
	 * @param fieldName
	 * @return Reference
	 */
	public ReferenceField getReference(String fieldName) {
		// Expects "Reference@column", e.g. "Charge@amt" gives reference "Charge" and column "amt".
		// A name without '@' makes substring throw StringIndexOutOfBoundsException.
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

		// Unlike the transaction candidate, "MainBank" here is matched case-sensitively.
		if (referenceName.equals("MainBank")) {
			Candidate bank = CandidateFactory.newCandidate("bank_master");
			
			// Restricts the bank_master candidate to rows whose role_code equals the SP main bank
			// role code.
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);

			// The master join pairs the bank on ref_id only; there is no tnx_id pair.
			filter = new Filter();
			filter.addJoin("ref_id", bank, "ref_id",
					"MainBank");
			return new ReferenceField("MainBank", bank
					.getField(new Column(fieldName.substring(fieldName
							.indexOf('@') + 1))), bank, filter);
		} else if (referenceName.equals("Charge")) {
			// Uses the outer-join form on ref_id alone, aliased "Charge".
			Candidate charge = CandidateFactory
					.newCandidate("ChargeApplicantMaster");
			Filter filter = new Filter();
			filter.addOuterJoin("ref_id", charge, "ref_id",
					"Charge");
			return new ReferenceField("Charge", charge
					.getField(new Column(fieldName.substring(fieldName
							.indexOf('@') + 1))), charge, filter);
		} else if (referenceName.equals("SweepAccount")) {
			// The sweep account reference resolves to the SweepAccountMaster candidate,
			// outer-joined on ref_id under the alias "SweepAccount".
			Candidate sweepAccount = CandidateFactory
					.newCandidate("SweepAccountMaster");
			Filter filter = new Filter();
			filter.addOuterJoin("ref_id", sweepAccount,
					"ref_id", "SweepAccount");
			return new ReferenceField("SweepAccount", sweepAccount
					.getField(new Column(fieldName.substring(fieldName
							.indexOf('@') + 1))), sweepAccount, filter);
		}

		// Every other prefix is handed to the superclass.
		return super.getReference(fieldName);
	}

	/**
	 * Method translates a field name from the instance definition of this
	 * candidate to the common field name.
	 * 
	 * @param fieldName
	 * @return String Translated field
	 */
	public String getTranslatedFieldName(String fieldName) {
		// "liab_amt" maps to the ProductFactory liability column for "SP". The four counterparty
		// detail fields return " ", and "customer_reference" maps to "applicant_reference".
		if (fieldName.equals("amt")) {
			return ProductFactory.getTnxAmtName(PRODUCT_CODE);
	    	} else if (fieldName.equals("cur_code")) {
			return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
	    	} else if (fieldName.equals("liab_amt")) {
			return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
		} else if (fieldName.equals("counterparty_name")) {
			return ProductFactory.getCounterpartyName(PRODUCT_CODE);
	    	} else if ((fieldName.equals("counterparty_address_line_1")))
	    		// counterparty details are left blank for SP
	    		return " ";
	    	else if ((fieldName.equals("counterparty_address_line_2")))
			return " ";
	    	else if ((fieldName.equals("counterparty_dom")))
			return " ";
	    	else if ((fieldName.equals("counterparty_reference")))
			return " ";
	    	else if (fieldName.equals("customer_name"))
			return ProductFactory.getCustomerName(PRODUCT_CODE);
	    	else if (fieldName.equals("customer_address_line_1"))
			return "applicant_address_line_1";
	    	else if (fieldName.equals("customer_address_line_2"))
			return "applicant_address_line_2";
	    	else if (fieldName.equals("customer_dom"))
			return "applicant_dom";
	    	else if (fieldName.equals("customer_reference"))
			return "applicant_reference";
	    	else if (fieldName.equals("creation_date"))
			return "iss_date";
		// Names not listed above are returned as given.
		return fieldName;
	}

	/**
	 * Casts runData and its user without checks, so callers must supply a GTPRunData whose user is
	 * a GTPUser.
	 */
	public boolean hasPermission(RunData runData) {

		GTPUser user = (GTPUser) runData.getUser();

		// "03" needs "sp_access", and "01" or "02" need "tradeadmin_sp_access"; each is checked
		// against the user's entities.
		if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData)
					.getUserAcl(), "sp_access", ((GTPUser) runData.getUser())
					.getEntities());
		} else if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData)
					.getUserAcl(), "tradeadmin_sp_access", ((GTPUser) runData
					.getUser()).getEntities());
		}

		// Every other company type, null included, gets no access.
		return false;
	}
}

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
 * Report candidate for payable invoice transactions (product code IP). It mirrors Invoice, but the
 * buyer and seller roles are swapped in the party joins and charges.
 */
public class InvoicePayable extends Transaction {

	private static final Logger LOG = LoggerFactory.getLogger(InvoicePayable.class);
	private static final String PRODUCT_CODE = "IP";
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

	/**
	 * The class name is fixed here rather than taken from ProductFactory, so it is never null.
	 */
	private static final String PRODUCT_CLASS_NAME = "com.oblatro.portal.openaccount.product.ip.common.InvoicePayable";

	protected InvoicePayable() {
		// -- call super constructor, the candidate name is 'invoice_payable'
		super("invoice_payable");

		// -- get the class of the product
		try {
			// A failure here is only logged. The product_code filter is still added.
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate Invoice Payable] The product InvoicePayable was not found in the classpath.");
		}

		// -- Add filter product_code = IP
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		filters.add(filter);
		productCode = PRODUCT_CODE;
	}

	/**
	 * Returns the candidate's aliases. These aliases can used with the method
	 * getAlias() of each field.
	 */
	@Override
	public String[] getAliases() {
		Vector aliases = new Vector(3);
		aliases.add("InvoicePayable");
		aliases.add("invoice_payable");
		// "IPTnx" mirrors the "INTnx" alias of Invoice.
		aliases.add("IPTnx");
		return (String[]) aliases.toArray(new String[3]);
	}

	/**
	 * Returns a reference field. It can be defined using a composite key and
	 * the method addJoin()
	 * 
	 * @param fieldName
	 *            the name of the filed behind a Reference field
	 */
	@Override
	public ReferenceField getReference(String fieldName) {
		// fieldName must contain '@', as in "Charge@amt"; otherwise substring(0, -1) throws. Only
		// MainBank and fscm_prog are matched ignoring case.
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		if (referenceName.equalsIgnoreCase("MainBank")) {
			// -- Build Bank entity
			Candidate bank = CandidateFactory.newCandidate("bank");

			// -- Add filter on the main bank role code
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);

			// -- Assign the filter to the candidate
			bank.addFilter(filter);

			// -- Add Join Conditions
			filter = new Filter();
			// The bank row is matched on both ref_id and tnx_id, tying it to one transaction.
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");
			filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

			// -- Build the reference
			return new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName
					.indexOf('@') + 1))), bank, filter);
		} else if (referenceName.equals("Charge")) {
			// -- Build Charge entity
			Candidate charge = CandidateFactory.newCandidate("ChargeBuyer");

			// -- Add Outer Join Conditions
			Filter filter = new Filter();
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
			filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");

			// -- Build the reference
			return new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName
					.indexOf('@') + 1))), charge, filter);
		} else if (referenceName.equals("AllowanceTax")) {
			// -- Build allowance & tax entity
			Candidate allowance = CandidateFactory.newCandidate("AllowanceTax");
					
			// -- Add Join Conditions
			Filter filter = new Filter();
			// Joined on ref_id only, and the reference is named "Allowance".
			filter.addJoin("ref_id", allowance, "ref_id", "Allowance");
			
			// -- Build the reference
			return new ReferenceField("Allowance", allowance.getField(new Column(fieldName
					.substring(fieldName.indexOf('@') + 1))), allowance, filter);
		} else if (referenceName.equals("Counterparty")) {
			// -- Build Static Beneficiary entity
			Candidate staticBeneficiary = CandidateFactory.newCandidate("static_beneficiary");

			// -- Add Join Conditions
			Filter filter = new Filter();
			// Counterparty is matched through seller_abbv_name, the opposite of Invoice.
			filter.addOuterJoin("seller_abbv_name", staticBeneficiary, "abbv_name", "StaticBeneficiary");
			filter.addOuterJoin("company_id", staticBeneficiary, "company_id", "StaticBeneficiary");

			// -- Build the reference
			return new ReferenceField("StaticBeneficiary", staticBeneficiary.getField(new Column(
					fieldName.substring(fieldName.indexOf('@') + 1))), staticBeneficiary, filter);
		} else if (referenceName.equals("MyParty")) {
			// -- Build Static Beneficiary entity
			Candidate staticBeneficiary = CandidateFactory.newCandidate("static_beneficiary");

			// -- Add Join Conditions
			Filter filter = new Filter();
			// MyParty is matched through buyer_abbv_name, the opposite of Invoice. It shares the
			// reference name "StaticBeneficiary" with Counterparty.
			filter.addOuterJoin("buyer_abbv_name", staticBeneficiary, "beneficiary_company_abbv_name", "StaticBeneficiary");

			// -- Build the reference
			return new ReferenceField("StaticBeneficiary", staticBeneficiary.getField(new Column(
					fieldName.substring(fieldName.indexOf('@') + 1))), staticBeneficiary, filter);

		} else if ("fscm_prog".equalsIgnoreCase(referenceName)) {
	    	// -- Build the FSCM program object
	    	Candidate fscmProgram = CandidateFactory.newCandidate("fscm_prog");
	
	    	// Add Join Conditions
            Filter filter = new Filter();
            String programId = "program_id";
            filter.addJoin(programId, fscmProgram, programId, "fscm_prog");
            return new ReferenceField ("fscm_prog", fscmProgram.getField(new Column(
                    fieldName.substring(fieldName.indexOf('@') + 1))), fscmProgram, filter);
		} else {
			// Names not listed above are resolved by Transaction.
			return super.getReference(fieldName);
		}
	}

	/**
	 * Returns the translated name of the specified field. Fields without a
	 * translation are returned unchanged; 'maturity_date' maps to null.
	 * 
	 * @param fieldName
	 *            the name of a field that needs to be translated
	 * @return the translated name
	 */
	@Override
	public String getTranslatedFieldName(String fieldName) {
		// Comparing from the constant avoids a NullPointerException, so a null fieldName falls
		// through and null is returned.
		if ("amt".equals(fieldName))
			return ProductFactory.getTnxAmtName(PRODUCT_CODE);

		// -- Currency Code
		if ("cur_code".equals(fieldName))
			return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);

		// -- Liability amount
		if ("liab_amt".equals(fieldName))
			return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);

		// -- Counterparty (seller) details
		if ("counterparty_name".equals(fieldName))
			return ProductFactory.getCounterpartyName(PRODUCT_CODE);
		if ("counterparty_address_line_1".equals(fieldName))
			return "seller_address_line_1";
		if ("counterparty_address_line_2".equals(fieldName))
			return "seller_address_line_2";
		if ("counterparty_dom".equals(fieldName))
			return "seller_dom";
		if ("counterparty_reference".equals(fieldName))
			return "seller_reference";

		// -- Customer (buyer) details
		if ("customer_name".equals(fieldName))
			return ProductFactory.getCustomerName(PRODUCT_CODE);
		if ("customer_address_line_1".equals(fieldName))
			return "buyer_address_line_1";
		if ("customer_address_line_2".equals(fieldName))
			return "buyer_address_line_2";
		if ("customer_dom".equals(fieldName))
			return "buyer_dom";
		if ("customer_reference".equals(fieldName))
			return "buyer_reference";

		if ("creation_date".equals(fieldName))
			return "iss_date";
		// Callers must handle a null result for maturity_date.
		if ("maturity_date".equals(fieldName))
			return null;

		return fieldName;
	}

	@Override
	public boolean hasPermission(RunData runData) {
		// runData must be a GTPRunData and its user a GTPUser; otherwise the casts throw
		// ClassCastException.
		return GTPSecurityCheck.hasProductPermission(((GTPRunData) runData).getUserAcl(), 
													((GTPUser)runData.getUser()).getCompanyType(), PRODUCT_CODE, null, ((GTPUser)runData.getUser()).getEntities());
	}

}

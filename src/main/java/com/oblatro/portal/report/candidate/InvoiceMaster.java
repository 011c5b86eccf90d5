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
 * Master-level report candidate for invoices (product code IN). The product class comes from
 * newMasterProduct rather than newTransactionProduct.
 */
public class InvoiceMaster extends Master {

	private static final Logger LOG = LoggerFactory.getLogger(InvoiceMaster.class);
	private static final String PRODUCT_CODE = "IN";
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

	/**
	 * Stays null if the factory call fails. The constructor then has no class name to load and
	 * only logs a warning.
	 */
	private static String PRODUCT_CLASS_NAME = null;
	static {
		try {
			PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize InvoiceMaster");
		}
	}

	protected InvoiceMaster() {
		// -- call super constructor, the candidate name is 'invoice_master'
		super("invoice_master");

		// -- get the class of the product
		try {
			// A failure here is only logged. The product_code filter below is still added.
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate InvoiceMaster] The product InvoiceMaster was not found in the classpath.");
		}

		// -- Add filter product_code = IN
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
		aliases.add("InvoiceMaster");
		aliases.add("invoice_master");
		// The third alias equals the product code "IN", while the transaction candidate uses
		// "INTnx".
		aliases.add("IN");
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
		// fieldName must contain '@', as in "MainBank@name"; otherwise substring(0, -1) throws.
		// Unlike Invoice, MainBank is matched case-sensitively here.
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		if (referenceName.equals("MainBank")) {
			// -- Build Bank entity
			Candidate bank = CandidateFactory.newCandidate("bank_master");

			// -- Add filter on the main bank role code
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);

			// -- Assign the filter to the candidate
			bank.addFilter(filter);

			// -- Add Join Conditions
			filter = new Filter();
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");

			// -- Build the reference
			return new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName
					.indexOf('@') + 1))), bank, filter);
		} else if (referenceName.equals("Charge")) {
			// -- Build Charge entity
			Candidate charge = CandidateFactory.newCandidate("ChargeSellerMaster");

			// -- Add Outer Join Conditions
			Filter filter = new Filter();
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");

			// -- Build the reference
			return new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName
					.indexOf('@') + 1))), charge, filter);
		} else if (referenceName.equals("AllowanceTaxMaster")) {
			// -- Build allowance & tax entity
			Candidate allowance = CandidateFactory.newCandidate("AllowanceTaxMaster");
					
			// -- Add Join Conditions
			Filter filter = new Filter();
			filter.addJoin("ref_id", allowance, "ref_id", "Allowance");
			
			// -- Build the reference
			return new ReferenceField("Allowance", allowance.getField(new Column(fieldName
					.substring(fieldName.indexOf('@') + 1))), allowance, filter);
		} else if (referenceName.equals("Counterparty")) {
			// -- Build Static Beneficiary entity
			Candidate staticBeneficiary = CandidateFactory.newCandidate("static_beneficiary");

			// -- Add Join Conditions
			Filter filter = new Filter();
			// Counterparty is matched through buyer_abbv_name plus company_id, as in Invoice.
			filter.addOuterJoin("buyer_abbv_name", staticBeneficiary, "abbv_name", "StaticBeneficiary");
			filter.addOuterJoin("company_id", staticBeneficiary, "company_id", "StaticBeneficiary");

			// -- Build the reference
			return new ReferenceField("StaticBeneficiary", staticBeneficiary.getField(new Column(
					fieldName.substring(fieldName.indexOf('@') + 1))), staticBeneficiary, filter);
		} else if (referenceName.equals("MyParty")) {
			// -- Build Static Beneficiary entity
			Candidate staticBeneficiary = CandidateFactory.newCandidate("static_beneficiary");

			// -- Add Join Conditions
			Filter filter = new Filter();
			// MyParty shares the reference name "StaticBeneficiary" with Counterparty.
			filter.addOuterJoin("seller_abbv_name", staticBeneficiary, "beneficiary_company_abbv_name", "StaticBeneficiary");

			// -- Build the reference
			return new ReferenceField("StaticBeneficiary", staticBeneficiary.getField(new Column(
					fieldName.substring(fieldName.indexOf('@') + 1))), staticBeneficiary, filter);
			
		} else if (referenceName.equalsIgnoreCase("fscm_prog")) {
			// -- Build the FSCM program object
			Candidate fscmProgram = CandidateFactory.newCandidate("fscm_prog");

			// Add Join Conditions
			Filter filter = new Filter();
			filter.addJoin("program_id", fscmProgram, "program_id", "fscm_prog");

			// -- Build the reference
			return new ReferenceField("fscm_prog", fscmProgram.getField(new Column(fieldName
					.substring(fieldName.indexOf('@') + 1))), fscmProgram, filter);
		} else {
			// Names not listed above are resolved by Master.
			return super.getReference(fieldName);
		}
	}

	/**
	 * Returns the translated name of the specified field. Fields without a
	 * translation are returned unchanged.
	 * 
	 * @param fieldName
	 *            the name of a field that needs to be translated
	 * @return the translated name
	 */
	@Override
	public String getTranslatedFieldName(String fieldName) {
		// A null fieldName throws NullPointerException here.
		if (fieldName.equals("amt"))
			return ProductFactory.getTnxAmtName(PRODUCT_CODE);

		// -- Currency Code
		if (fieldName.equals("cur_code"))
			return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);

		// -- Liability amount
		if (fieldName.equals("liab_amt")||fieldName.equals("liab_amt_in_base_ccy"))
			return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);

		// -- Counterparty (seller) details
		if (fieldName.equals("counterparty_name"))
			return ProductFactory.getCounterpartyName(PRODUCT_CODE);
		if (fieldName.equals("counterparty_address_line_1"))
			return "seller_address_line_1";
		if (fieldName.equals("counterparty_address_line_2"))
			return "seller_address_line_2";
		if (fieldName.equals("counterparty_dom"))
			return "seller_dom";
		if (fieldName.equals("counterparty_reference"))
			return "seller_reference";

		// -- Customer (buyer) details
		if (fieldName.equals("customer_name"))
			return ProductFactory.getCustomerName(PRODUCT_CODE);
		if (fieldName.equals("customer_address_line_1"))
			return "buyer_address_line_1";
		if (fieldName.equals("customer_address_line_2"))
			return "buyer_address_line_2";
		if (fieldName.equals("customer_dom"))
			return "buyer_dom";
		if (fieldName.equals("customer_reference"))
			return "buyer_reference";

		if (fieldName.equals("creation_date"))
			return "iss_date";

		// Unlike Invoice, maturity_date has no mapping here and is returned unchanged.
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

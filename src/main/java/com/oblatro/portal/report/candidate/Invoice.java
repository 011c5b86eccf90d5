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
 * Report candidate for invoice transactions (product code IN). Every query built from it is
 * limited to rows whose product_code is IN.
 */
public class Invoice extends Transaction {

	private static final Logger LOG = LoggerFactory.getLogger(Invoice.class);
	private static final String PRODUCT_CODE = "IN";
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

	/**
	 * Stays null if the factory call below fails. The constructor then has no class name to load
	 * and only logs a warning.
	 */
	private static String PRODUCT_CLASS_NAME = null;
	static {
		try {
			PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize Invoice");
		}
	}

	protected Invoice() {
		// -- call super constructor, the candidate name is 'invoice'
		super("invoice");

		// -- get the class of the product
		try {
			// A failure here is only logged. The candidate is still built and still gets its
			// product filter, but type and instance are not set by this constructor.
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate Invoice] The product Invoice was not found in the classpath.");
		}

		// -- Add filter product_code = IN
		Filter filter = new Filter();
		// This filter is added even when the product class could not be loaded.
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
		// The third alias is "INTnx", while the master candidate uses "IN". toArray grows the
		// array if more aliases are added, so the size 3 is not a hard limit.
		Vector aliases = new Vector(3);
		aliases.add("Invoice");
		aliases.add("invoice");
		aliases.add("INTnx");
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
		// fieldName must have the form "Reference@column". For example, "MainBank@name" gives
		// reference "MainBank" and column "name". Without an '@', indexOf returns -1 and substring
		// throws StringIndexOutOfBoundsException. Only MainBank and fscm_prog are matched ignoring
		// case; the other names must match exactly.
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		if (referenceName.equalsIgnoreCase("MainBank")) {
			// -- Build Bank entity
			Candidate bank = CandidateFactory.newCandidate("bank");

			// -- Add filter on the main bank role code
			Filter filter = new Filter();
			filter.setGlobal(true);
			// The role filter is attached to the bank candidate itself. The join conditions go
			// into a separate new Filter.
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);

			// -- Assign the filter to the candidate
			bank.addFilter(filter);

			// -- Add Join Conditions
			filter = new Filter();
			// The bank row is matched on both ref_id and tnx_id, so it is tied to one transaction
			// rather than only to the reference.
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");
			filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

			// -- Build the reference
			return new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName
					.indexOf('@') + 1))), bank, filter);
		} else if (referenceName.equals("Charge")) {
			// -- Build Charge entity
			Candidate charge = CandidateFactory.newCandidate("ChargeSeller");

			// -- Add Outer Join Conditions
			Filter filter = new Filter();
			// Charges come from ChargeSeller; the payable candidate uses ChargeBuyer. Unlike
			// MainBank, these use addOuterJoin.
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
			// Joined on ref_id only. The lookup key is "AllowanceTax", but the reference is named
			// "Allowance".
			filter.addJoin("ref_id", allowance, "ref_id", "Allowance");
			
			// -- Build the reference
			return new ReferenceField("Allowance", allowance.getField(new Column(fieldName
					.substring(fieldName.indexOf('@') + 1))), allowance, filter);
		} else if (referenceName.equals("Counterparty")) {
			// -- Build Static Beneficiary entity
			Candidate staticBeneficiary = CandidateFactory.newCandidate("static_beneficiary");

			// -- Add Join Conditions
			Filter filter = new Filter();
			// Counterparty is matched through buyer_abbv_name plus company_id. InvoicePayable uses
			// seller_abbv_name here instead.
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
			// MyParty matches seller_abbv_name against beneficiary_company_abbv_name on that
			// single key. It shares the reference name "StaticBeneficiary" with Counterparty.
			filter.addOuterJoin("seller_abbv_name", staticBeneficiary, "beneficiary_company_abbv_name", "StaticBeneficiary");

			// -- Build the reference
			return new ReferenceField("StaticBeneficiary", staticBeneficiary.getField(new Column(
					fieldName.substring(fieldName.indexOf('@') + 1))), staticBeneficiary, filter);
			
		} else if ("fscm_prog".equalsIgnoreCase(referenceName)) {
			// -- Build the FSCM program object
			Candidate fscmProgram = CandidateFactory.newCandidate("fscm_prog");

			// Add Join Conditions
			Filter filter = new Filter();
			filter.addJoin("program_id", fscmProgram, "program_id", "fscm_prog");

			// -- Build the reference
			return new ReferenceField("fscm_prog", fscmProgram.getField(new Column(fieldName
					.substring(fieldName.indexOf('@') + 1))), fscmProgram, filter);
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
		// A null fieldName throws NullPointerException here, whereas InvoicePayable returns null
		// for it. Example: "counterparty_dom" becomes "seller_dom".
		if (fieldName.equals("amt"))
			return ProductFactory.getTnxAmtName(PRODUCT_CODE);

		// -- Currency Code
		if (fieldName.equals("cur_code"))
			return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);

		// -- Liability amount
		if (fieldName.equals("liab_amt"))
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
		// Callers must handle a null result for maturity_date.
		if (fieldName.equals("maturity_date"))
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

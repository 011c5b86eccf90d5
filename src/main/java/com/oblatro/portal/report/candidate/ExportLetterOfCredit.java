/*
 * Describes export letter of credit transactions to the report framework as the candidate
 * export_letter_of_credit, restricted by a global filter to product code EL. The EL transaction
 * product's class name is resolved once during class initialization and instantiated per
 * constructor call as the BulkObject. getReference resolves MainBank@ aliases through the bank
 * candidate and Charge@ aliases through ChargeBeneficiary, joining on ref_id and tnx_id.
 * getTranslatedFieldName maps counterparty names onto applicant columns and customer names onto
 * beneficiary columns, and hasPermission checks the EL access permissions.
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

public class ExportLetterOfCredit extends Transaction {

	private static final Logger LOG = LoggerFactory
			.getLogger(ExportLetterOfCredit.class);

	private static final String PRODUCT_CODE = "EL";
	
	/**
	 * Evaluated outside a try block during class initialization, so a failing lookup stops the
	 * class from initializing; the value is used by the MainBank role_code filter.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
	
	private static String PRODUCT_CLASS_NAME = null;

	static {

		try {
			// Only the class name survives, and the product object created here is dropped; on
			// failure PRODUCT_CLASS_NAME stays null.
			PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize ExportLetterOfCredit");
		}
	}
	
	/**
	 * Product constructor - add table, filters, and so on..
	 */
	protected ExportLetterOfCredit() {
	
		super("export_letter_of_credit");		
		// Failures while loading or instantiating are logged as a warning, and the constructor
		// still installs the product filter.
		try {
			this.type = CandidateFactory.class.getClassLoader().loadClass(
					PRODUCT_CLASS_NAME);
			this.instance = (BulkObject) this.type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate ExportLetterOfCredit] The product ExportLetterOfCredit was not found in the classpath.");
		}
		
		
		final Filter filter = new Filter();
		filter.setGlobal(true);
		
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		this.filters.add(filter);
		
		this.productCode = PRODUCT_CODE;
	}
	
	public String[] getAliases() {
		Vector aliases = new Vector(3);
		aliases.add("ExportLetterOfCredit");
		aliases.add("export_letter_of_credit");
		aliases.add("ELTnx");
		return ((String[]) aliases.toArray(new String[3]));
	}
	
	public ReferenceField getReference(String alias) {
		// Splits prefix@column, e.g. Charge@amt gives Charge and amt; an alias lacking @ throws
		// StringIndexOutOfBoundsException.
		String bankName = alias.substring(0, alias.indexOf('@'));				
		// The MainBank match ignores case, while Charge must match exactly.
		if (bankName.equalsIgnoreCase("MainBank")){
			Candidate candidate = CandidateFactory.newCandidate("bank");
			Filter filter = new Filter();
			filter.setGlobal(true);				
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);			
			candidate.addFilter(filter);
			
			// Add joins
			filter = new Filter();	
			// Both keys are joined so that each transaction row matches the main bank row of the
			// same transaction.
			filter.addJoin("ref_id", candidate, "ref_id", "MainBank");
			filter.addJoin("tnx_id", candidate, "tnx_id", "MainBank");
							
			return new ReferenceField("MainBank",candidate.getField(new Column(alias.substring(alias.indexOf('@') + 1))), candidate, filter);		
		} else if (bankName.equals("Charge")){

			Candidate candidate = CandidateFactory.newCandidate("ChargeBeneficiary");
				
			// Left non-global, unlike the product filter, and linked to ChargeBeneficiary through
			// outer joins on ref_id and tnx_id.
			final Filter filter = new Filter();
						
			// Add joins
			filter.addOuterJoin("ref_id", candidate, "ref_id","Charge");
			filter.addOuterJoin("tnx_id", candidate, "tnx_id","Charge");
					
			return new ReferenceField("Charge",
					candidate.getField(new Column(alias.substring(alias
							.indexOf('@') + 1))), candidate, filter);
		
		} else {
			return super.getReference(alias);
		}
	}
	
	/**
	 * Counterparty details map to applicant columns and customer details to beneficiary columns,
	 * creation_date maps to iss_date, and maturity_date keeps its name. Unmatched names come back
	 * unchanged, and null throws NullPointerException.
	 */
	public String getTranslatedFieldName(String fieldName) {
		if(fieldName.equals("amt")){
			return ProductFactory.getTnxAmtName(PRODUCT_CODE);
		} else if (fieldName.equals("cur_code")) {
			return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
		} else if (fieldName.equals("liab_amt")) {
			return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
		} else if (fieldName.equals("counterparty_name")) {
			return ProductFactory.getCounterpartyName(PRODUCT_CODE);
		} else if (fieldName.equals("counterparty_address_line_1")) {
			return "applicant_address_line_1";
		} else if (fieldName.equals("counterparty_address_line_2")) {
			return "applicant_address_line_2";
		} else if (fieldName.equals("counterparty_address_line_4")) {
			return "applicant_address_line_4";
		} else if (fieldName.equals("counterparty_dom")) {
			return "applicant_dom";
		} else if (fieldName.equals("counterparty_reference")) {
			return "applicant_reference";
		} else if (fieldName.equals("customer_name")) {
			return ProductFactory.getCustomerName(PRODUCT_CODE);
		}else if (fieldName.equals("customer_address_line_1")) {
			return "beneficiary_address_line_1";
		} else if (fieldName.equals("customer_address_line_2")) {
			return "beneficiary_address_line_2";
		} else if (fieldName.equals("customer_address_line_4")) {
			return "beneficiary_address_line_4";
		} else if (fieldName.equals("customer_dom")) {
			return "beneficiary_dom";
		} else if (fieldName.equals("customer_reference")) {
			return "beneficiary_reference";
		} else if (fieldName.equals("creation_date")) {
			return "iss_date";
		}else if (fieldName.equals("maturity_date")) {
			return "maturity_date";
		} else {
			return fieldName;
		}
	}
	
	
	/**
	 * 03 requires el_access, and 01 or 02 require tradeadmin_el_access on the user's ACL and
	 * entities; any other company type returns false.
	 */
	public boolean hasPermission(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		if("03".equals(user.getCompanyType())){
			return GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),	"el_access", ((GTPUser) data.getUser()).getEntities());
		} else if ("01".equals((user.getCompanyType())) || "02".equals((user.getCompanyType()))) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),	"tradeadmin_el_access", ((GTPUser) data.getUser()).getEntities());
		} else {
		
	       return false;
	   }
	}
}

/*
 * Describes export letter of credit master records to the report framework as the candidate
 * export_letter_of_credit_master, restricted by a global filter to product code EL. During class
 * initialization the EL master product's class name is taken from ProductFactory, and each
 * constructor loads and instantiates that class as the BulkObject. getReference joins bank_master
 * and ChargeBeneficiaryMaster on ref_id alone. getTranslatedFieldName maps generic names onto
 * applicant and beneficiary columns, and hasPermission checks EL access.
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

public class ExportLetterOfCreditMaster extends Master {

	private static final Logger LOG = LoggerFactory
			.getLogger(ExportLetterOfCreditMaster.class);
	
	private static final String PRODUCT_CODE = "EL";
	
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

	/**
	 * Null until the static block below assigns it; a failed lookup leaves it null.
	 */
	private static String PRODUCT_CLASS_NAME = null;

	static {

		try {
			PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize ExportLetterOfCreditMaster");
		}
	}

	/**
	 * Product constructor - add table, filters, and so on..
	 */
	protected ExportLetterOfCreditMaster() {
		super("export_letter_of_credit_master");
		
		// Any exception from loading or instantiating is logged, not rethrown, so the global
		// product filter below is still added.
		try {
			this.type = CandidateFactory.class.getClassLoader().loadClass(
					PRODUCT_CLASS_NAME);
			this.instance = (BulkObject) this.type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate ExportLetterOfCreditMaster] The product ExportLetterOfCreditMaster was not found in the classpath.");
		}
				
		final Filter filter = new Filter();
		filter.setGlobal(true);
		
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);	
	
		this.filters.add(filter);	
		this.productCode = PRODUCT_CODE;
	}
	
	public String[] getAliases() {
		Vector aliases = new Vector(3);
		aliases.add("ExportLetterOfCreditMaster");
		aliases.add("export_letter_of_credit_master");
		// The bare product code EL is also accepted as an alias.
		aliases.add("EL");
		return ((String[]) aliases.toArray(new String[3]));
	}
	
	public ReferenceField getReference(String alias) {
		// The alias is split at the first @, e.g. MainBank@name gives MainBank and name; without
		// @, substring throws StringIndexOutOfBoundsException.
		String bankName = alias.substring(0, alias.indexOf('@'));				
		// Both prefixes here are matched with case-sensitive equals, so mainbank@name falls
		// through to Master.
		if (bankName.equals("MainBank")){
			Candidate candidate = CandidateFactory.newCandidate("bank_master");
			Filter filter = new Filter();
			filter.setGlobal(true);				
			// Restricts the bank_master candidate itself to the main bank role; the join filter
			// built next holds only the ref_id join.
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);			
			candidate.addFilter(filter);
			
			// Add joins
			filter = new Filter();	
			filter.addJoin("ref_id", candidate, "ref_id", "MainBank");			
							
			return new ReferenceField("MainBank",candidate.getField(new Column(alias.substring(alias.indexOf('@') + 1))), candidate, filter);		
		} else if (bankName.equals("Charge")){

			Candidate candidate = CandidateFactory.newCandidate("ChargeBeneficiaryMaster");
			// Not marked global; the charge candidate is linked only by an outer join on ref_id.
			final Filter filter = new Filter();
			// Add joins
			filter.addOuterJoin("ref_id", candidate, "ref_id","Charge");			
					
			return new ReferenceField("Charge",
					candidate.getField(new Column(alias.substring(alias
							.indexOf('@') + 1))), candidate, filter);
		
		} else {
			return super.getReference(alias);
		}
	}
	
	/**
	 * Counterparty details resolve to applicant columns and customer details to beneficiary
	 * columns. creation_date becomes iss_date and maturity_date becomes exp_date, so a
	 * maturity_date column reads exp_date. Unmatched names return unchanged, and a null name
	 * throws NullPointerException.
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
			return "exp_date";
		} else {
			return fieldName;
		}
	}
	
	
	/**
	 * Company type 03 requires el_access, and 01 or 02 require tradeadmin_el_access, each checked
	 * against the user's ACL and entities; other types get false, and data that is not a
	 * GTPRunData with a GTPUser fails the casts.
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

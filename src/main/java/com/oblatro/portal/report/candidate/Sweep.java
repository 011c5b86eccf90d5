/*
 * Describes SP transaction rows to the list framework as a candidate. Class loading resolves the
 * SP product class name once. Each construction instantiates that class and adds a global
 * product_code filter of "SP". getReference turns a "Reference@column" field name into a joined
 * candidate plus a join filter. getTranslatedFieldName maps common column names onto SP columns,
 * and hasPermission chooses the access right to test from the user's company type.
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
 * Candidate corresponding to the main SP transaction
 */
public class Sweep extends Transaction {
	private static final Logger LOG = LoggerFactory
			.getLogger(Sweep.class);

	// SP Product code
	private static final String PRODUCT_CODE = "SP";
	// SP Product Main Bank Role Code
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

	/**
	 * Written once by the static block below; it stays null if the product lookup throws, because
	 * that failure is only logged.
	 */
	private static String PRODUCT_CLASS_NAME = null;
	static {
		try {
			// Builds a throwaway SP transaction product only to read its runtime class name, which
			// the constructor later loads by name.
			PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();

		} catch (Exception ex) {
			LOG.error("List Framework, unable to initialize Sweep");
		}
	}

	protected Sweep() {
		super("sweep");

		try {
			// Failures here are logged as warnings, not thrown, so the candidate is still built
			// and still gets its product filter.
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate Sweep] The product Sweep was not found in the classpath.");
		}

		// The global filter limits every query on this candidate to rows whose product_code is
		// "SP"; productCode holds the same value.
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		filters.add(filter);
        productCode = PRODUCT_CODE;
    }

	@Override
	public String[] getAliases() {
		// The target array is sized exactly to the three aliases, so toArray fills and returns
		// that array.
		Vector aliases = new Vector(3);
		aliases.add("Sweep");
		aliases.add("sweep");
		aliases.add("SPTnx");
		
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

		// The field name must contain '@': for "MainBank@name" the reference is "MainBank" and the
		// column is "name". Without '@', indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

		// Only this match ignores case; "Charge" and "SweepAccount" must match exactly.
		if (referenceName.equalsIgnoreCase("MainBank")) {
			Candidate bank = CandidateFactory.newCandidate("bank");

			// This filter stays on the bank candidate and keeps only bank rows whose role_code
			// equals the SP main bank role code.
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);

			// A second filter carries the join itself, pairing the bank on both ref_id and tnx_id
			// under the alias "MainBank".
			filter = new Filter();
				filter.addJoin("ref_id", bank, "ref_id",
						"MainBank");
				filter.addJoin("tnx_id", bank, "tnx_id",
						"MainBank");

			// The text after '@' becomes the column looked up on the bank candidate.
			return new ReferenceField("MainBank",
					bank.getField(new Column(fieldName.substring(fieldName
							.indexOf('@') + 1))), bank, filter);
		}

		if (referenceName.equals("Charge")) {
			Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");

			Filter filter = new Filter();
			// Charge and SweepAccount use addOuterJoin instead of addJoin, still keyed on ref_id
			// and tnx_id, with the alias equal to the reference name.
			filter.addOuterJoin("ref_id", charge, "ref_id",
					"Charge");
			filter.addOuterJoin("tnx_id", charge, "tnx_id",
					"Charge");

			return new ReferenceField("Charge",
					charge.getField(new Column(fieldName.substring(fieldName
							.indexOf('@') + 1))), charge, filter);
		} else if (referenceName.equals("SweepAccount")) {
			Candidate sweepAccount = CandidateFactory.newCandidate("SweepAccount");

			Filter filter = new Filter();
			filter.addOuterJoin("ref_id", sweepAccount, "ref_id",
					"SweepAccount");
			filter.addOuterJoin("tnx_id", sweepAccount, "tnx_id",
					"SweepAccount");

			return new ReferenceField("SweepAccount",
					sweepAccount.getField(new Column(fieldName.substring(fieldName
							.indexOf('@') + 1))), sweepAccount, filter);
		}

		// Any other prefix, such as "charge" in lower case, is resolved by the superclass.
		return super.getReference(fieldName);
	}
	  /**
	   * Method translates a field name from the instance definition of this candidate
	   * to the common field name.
	   * @param fieldName
	   * @return String Translated field
	   */
	  public String getTranslatedFieldName(String fieldName)
	  {
		// Amount, currency, liability, counterparty-name and customer-name columns come from
		// ProductFactory for "SP". Counterparty address, dom and reference return a single space,
		// customer fields map to applicant columns, and creation_date maps to iss_date.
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
		// Unmatched names pass through unchanged, e.g. "ref_id" returns "ref_id".
		return fieldName;
	  }
	  public boolean hasPermission(RunData runData){

		  // The user must be a GTPUser and runData a GTPRunData, otherwise the casts throw
		  // ClassCastException.
		  GTPUser user=(GTPUser)runData.getUser();
		  
		  // Company type "03" is checked against "sp_access", and "01" or "02" against
		  // "tradeadmin_sp_access", in both cases for the user's entities.
		  if("03".equals(user.getCompanyType())){
			  return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "sp_access", ((GTPUser)runData.getUser()).getEntities());
		  }else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()) ){
			  return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "tradeadmin_sp_access", ((GTPUser)runData.getUser()).getEntities());
		  }
		  
		// Any other company type, including null, is denied, since "03".equals(null) is false.
		return false;
	  } 
}

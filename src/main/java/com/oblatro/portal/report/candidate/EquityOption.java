/*
 * Report candidate for Equity Option transactions (product code EO). It loads the transaction
 * product class named by ProductFactory, restricts rows with a global product_code filter, and
 * maps generic report columns onto the product's own columns. Fields written as MainBank@x or
 * Charge@x are resolved by building a bank or charge candidate joined on ref_id and tnx_id; all
 * other references go to Transaction. Access depends on the user's company type and ACL.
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
 * Equity Option Transaction candidate class.
 *
 */
public class EquityOption extends Transaction {
	
	private static final Logger LOG = LoggerFactory.getLogger(EquityOption.class);
	private static final String PRODUCT_CODE = "EO";
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
	/**
	 * Resolved once when the class loads. If the factory throws, the error is only logged and this
	 * stays null, and that null is what the constructor passes to loadClass.
	 */
	private static String PRODUCT_CLASS_NAME = null;
	static {
		try {
			PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize "+EquityOption.class.getSimpleName());
		}
	}
	
	public EquityOption() {
		super("equity_option");

		try {
			// If loading or instantiation throws, a warning is logged and type and instance keep
			// whatever the Transaction constructor gave them.
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject)type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate "+EquityOption.class.getSimpleName()+"] The product "+EquityOption.class.getSimpleName()+" was not found in the classpath.");
		}

		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		filters.add(filter);
		
		productCode = PRODUCT_CODE;
    }
	
	public String[] getAliases() {
		Vector<String> aliases = new Vector<String>(3);
		
		aliases.add("EquityOption");
		aliases.add("equity_option");
		aliases.add("EOTnx");

		return aliases.toArray(new String[3]);
	}

	@Override
	public ReferenceField getReference(String fieldScriptName)
	{
		// field script names have the form Reference@field
		String referenceName = fieldScriptName.substring(0, fieldScriptName.indexOf('@'));
		
		// MainBank is matched case-insensitively, while "Charge" below must match exactly, so
		// "charge@amt" falls through to super.getReference.
		if (referenceName.equalsIgnoreCase("MainBank")) {
			Candidate bank = CandidateFactory.newCandidate("bank");
			Filter filter = new Filter();
			filter.setGlobal(true);
			// Limits the bank candidate to rows carrying the main-bank role code for EO.
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);

			filter = new Filter();
			// The join matches on both ref_id and tnx_id under the alias MainBank.
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");
			filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");
			
			return new ReferenceField("MainBank",
											 bank.getField(new Column(fieldScriptName.substring(fieldScriptName.indexOf('@')+1))),
											 bank,
											 filter); 
		} 
		else if (referenceName.equals("Charge")) {
			Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");
			Filter filter = new Filter();
			// Uses addOuterJoin where MainBank uses addJoin, with the alias Charge on a
			// ChargeApplicant candidate.
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
			filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");
			return new ReferenceField("Charge",
											 charge.getField(new Column(fieldScriptName.substring(fieldScriptName.indexOf('@')+1))),
											 charge,
											 filter);
		}
		else {
			return super.getReference(fieldScriptName);
		}
	}

	public String getTranslatedFieldName(String column) {
		
		// amt and liab_amt both become notional_amt, counterparty_* columns become a single space,
		// customer_* columns become applicant_*, and creation_date becomes appl_date. Any other
		// name, such as ref_id, is returned unchanged, and a null column throws
		// NullPointerException.
		if (column.equals("amt"))
			return "notional_amt"; 
		else if (column.equals("cur_code"))
			return "notional_cur_code";
		else if (column.equals("liab_amt"))
			return "notional_amt";
		else if (column.equals("counterparty_name"))
			return " ";
		else if (column.equals("counterparty_address_line_1"))
			return " ";
		else if (column.equals("counterparty_address_line_2"))
			return " ";
		else if (column.equals("counterparty_dom"))
			return " ";
		else if (column.equals("counterparty_reference"))	
			return " ";			
		else if (column.equals("customer_name"))
			return "applicant_name";
		else if (column.equals("customer_address_line_1"))
			return "applicant_address_line_1";
		else if (column.equals("customer_address_line_2"))
			return "applicant_address_line_2";
		else if (column.equals("customer_dom"))
			return "applicant_dom";
		else if (column.equals("customer_reference"))
			return "applicant_reference";
		else if (column.equals("creation_date"))	
			return "appl_date";
		else 
			return column;
	}


	@Override
	public boolean hasPermission(RunData runData)
	{
 		GTPUser user = ((GTPUser)runData.getUser());
		// Company type "03" is checked against eo_access, and "01" or "02" against
		// tradeadmin_eo_access. Any other type, including null, is refused. The casts require a
		// GTPRunData carrying a GTPUser.
		if("03".equals(user.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "eo_access", ((GTPUser)runData.getUser()).getEntities());
		}
		else
		{
			if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()))
			{
				return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "tradeadmin_eo_access", ((GTPUser)runData.getUser()).getEntities());
			}
		}
		return false;
	}
}

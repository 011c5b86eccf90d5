/*
 * Report candidate for Equity Swap transactions (product code ES). It loads the transaction
 * product class named by ProductFactory, adds a global product_code filter, and translates generic
 * report columns into funding-leg and applicant columns. MainBank@x and Charge@x fields are
 * resolved by building a bank or ChargeApplicant candidate joined on ref_id and tnx_id; other
 * references are delegated to Transaction. Access depends on company type and ACL.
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

public class EquitySwap extends Transaction {
	
	private static final Logger LOG = LoggerFactory.getLogger(EquitySwap.class);
	private static final String PRODUCT_CODE = "ES";
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
	/**
	 * Computed once at class load. A factory exception is only logged and leaves this null, and
	 * the constructor then passes that null to loadClass.
	 */
	private static String PRODUCT_CLASS_NAME = null;
	static {
		try {
			PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize EquitySwap");
		}
	}
	
	public EquitySwap() {
		super("equity_swap");

		try {
			// A failure here is logged with the product code, and type and instance stay as the
			// Transaction constructor left them.
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject)type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate "+PRODUCT_CODE+"] The product "+PRODUCT_CODE+" was not found in the classpath.");
		}

		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		filters.add(filter);
		
		productCode = PRODUCT_CODE;
    }
	
	public String[] getAliases() {
		Vector<String> aliases = new Vector<String>(3);
		
		aliases.add("equity_swap");
		// Only the lowercase "es" is an alias here, whereas EquitySwapMaster uses es_master and
		// ES.
		aliases.add("es");
		aliases.add("ESTnx");

		return aliases.toArray(new String[3]);
	}

	@Override
	public ReferenceField getReference(String fieldScriptName)
	{
		// field script names have the form Reference@field
		String referenceName = fieldScriptName.substring(0, fieldScriptName.indexOf('@'));
		
		// This test ignores case, but the "Charge" test below does not, so "charge@amt" goes to
		// super.getReference.
		if (referenceName.equalsIgnoreCase("MainBank")) {
			Candidate bank = CandidateFactory.newCandidate("bank");
			Filter filter = new Filter();
			filter.setGlobal(true);
			// Restricts the bank candidate to the main-bank role code for ES.
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);

			filter = new Filter();
			// The join matches the bank row on both ref_id and tnx_id under the alias MainBank.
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
			// Outer joins are used here, where MainBank uses addJoin, aliased Charge.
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
		
		// amt and liab_amt both map to funding_leg_notional_amt, and cur_code maps to its currency
		// column. counterparty_* columns become a single space, customer_* columns become
		// applicant_*, and creation_date becomes appl_date. Other names such as ref_id are
		// returned as given, and a null column throws NullPointerException.
		if (column.equals("amt"))
			return "funding_leg_notional_amt"; 
		else if (column.equals("cur_code"))
			return "funding_leg_notional_cur_code";
		else if (column.equals("liab_amt"))
			return "funding_leg_notional_amt";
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
		// Company type "03" needs es_access, while "01" or "02" needs tradeadmin_es_access. Any
		// other value, including null, is refused. The casts require a GTPRunData with a GTPUser.
		if("03".equals(user.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "es_access", ((GTPUser)runData.getUser()).getEntities());
		}
		else
		{
			if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()))
			{
				return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "tradeadmin_es_access", ((GTPUser)runData.getUser()).getEntities());
			}
		}
		return false;
	}
}

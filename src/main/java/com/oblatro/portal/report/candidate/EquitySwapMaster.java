/*
 * Report candidate for Equity Swap master records (product code ES). It loads the master product
 * class from ProductFactory, filters rows globally on product_code, and maps generic report
 * columns onto master columns, several of them named by ProductFactory. It has no reference fields
 * and leaves the execution context unchanged. Access is decided by company type and ACL.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Master candidate for the Equity Swap product.
 */
public class EquitySwapMaster extends Candidate {
	
	private static final Logger LOG = LoggerFactory.getLogger(EquitySwapMaster.class);

	public static final String SUMMIT_TRADE_TYPE = "EXOTIC";
	public static final String SUMMIT_TRADE_SUB_TYPE = "ETRS";
	private static final String PRODUCT_CODE = "ES";
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
	/**
	 * Filled once at class load from the master product. If the factory throws, the error is
	 * logged and this remains null.
	 */
	private static String PRODUCT_CLASS_NAME = null;
	static {
		try {
			PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize EquitySwapMaster");
		}
	}
	
	public EquitySwapMaster() {
		super("equity_swap_master");

		try {
			// Loading or instantiation failures are logged as a warning, and type and instance
			// keep the values from the Candidate constructor.
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject)type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate "+PRODUCT_CODE+" Master] The product "+PRODUCT_CODE+" Master was not found in the classpath.");
		}

		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		filters.add(filter);
    }
	
	public String[] getAliases() {
		Vector<String> aliases = new Vector<String>(3);

		aliases.add("equity_swap_master");
		aliases.add("es_master");
		// The plain product code ES is the third alias, beside equity_swap_master and es_master.
		aliases.add(PRODUCT_CODE);

		return aliases.toArray(new String[3]);
	}

	public ReferenceField getReference(String fieldScriptName)
	{
		// No reference fields exist, so any name, including MainBank@..., returns null.
		return null;
	}

	public String getTranslatedFieldName(String column) {

		// amt, cur_code, liab_amt, counterparty_name and customer_name are named by ProductFactory
		// for ES. The remaining counterparty_* columns map to beneficiary_*, customer_* columns
		// map to applicant_*, and creation_date maps to iss_date. Unknown names such as ref_id
		// pass through unchanged, and null throws NullPointerException.
		if (column.equals("amt"))
			return ProductFactory.getTnxAmtName(PRODUCT_CODE); 
		else if (column.equals("cur_code"))
			return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
		else if (column.equals("liab_amt"))
			return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
		else if (column.equals("counterparty_name"))
			return ProductFactory.getCounterpartyName(PRODUCT_CODE);
		else if (column.equals("counterparty_address_line_1"))
			return "beneficiary_address_line_1";
		else if (column.equals("counterparty_address_line_2"))
			return "beneficiary_address_line_2";
		else if (column.equals("counterparty_dom"))
			return "beneficiary_dom";
		else if (column.equals("counterparty_reference"))	
			return "beneficiary_reference";			
		else if (column.equals("customer_name"))
			return ProductFactory.getCustomerName(PRODUCT_CODE);
		else if (column.equals("customer_address_line_1"))
			return "applicant_address_line_1";
		else if (column.equals("customer_address_line_2"))
			return "applicant_address_line_2";
		else if (column.equals("customer_dom"))
			return "applicant_dom";
		else if (column.equals("customer_reference"))
			return "applicant_reference";
		else if (column.equals("creation_date"))	
			return "iss_date";
		else 
			return column;
	}


	@Override
	public boolean hasPermission(RunData runData)
	{
		GTPUser user = ((GTPUser)runData.getUser());
		// Type "03" is checked against es_access, and "01" or "02" against tradeadmin_es_access.
		// Every other company type, null included, yields false. runData must be a GTPRunData
		// holding a GTPUser.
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
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.report.candidate.Candidate#updateExecutionContext(org.apache.turbine.util.RunData, com.oblatro.portal.report.ListDef)
	 */
	
	@Override
	public void updateExecutionContext(RunData runData, ListDef listdef)
	{
		// Do nothing 
	}
}

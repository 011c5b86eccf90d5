/*
 * Defines the FX options master list candidate. At class load it asks ProductFactory for the FP
 * master product and keeps its class name. Each constructor call loads and instantiates that class
 * and adds a global product_code filter for FP. Report aliases map to product columns through
 * getTranslatedFieldName, hasPermission gates access by company type, and no reference joins or
 * runtime filters are added.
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
 * This class provides list definition service routines for FX Options master
 * list.
 */
public class FXOptionsMaster extends Candidate 
{
	
	private static final Logger LOG = LoggerFactory.getLogger(FXOptionsMaster.class);
	
	/*
	 * GLOBAL DATA
	 */
    /**
     * FX Option master transactions
     */
    public static final String SUMMIT_TRADE_TYPE = "FXOPT_TR";
    public static final String SUMMIT_TRADE_SUB_TYPE = "INDEX_FP";
	private static final String PRODUCT_CODE = "FP";
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
	/**
	 * Starts null and is set only by the static block below; this initializer comes earlier in the
	 * source and so runs first, which means the block's value is kept.
	 */
	private static String PRODUCT_CLASS_NAME = null;
    
    static
    {
    	try
		{
			// If building the product throws, the error is only logged and the name stays null for
			// every later constructor call.
			PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();
		}
		catch (Exception e)
		{
			LOG.error("List Framework, unable to initialize "+"SwapMaster");
		}
    	
    }
	
	/**
	 * Constructor of the class.
	 */
	public FXOptionsMaster() 
	{
		super("fx_options_master");
		
		try 
		{
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			// A failure to load or instantiate the class is caught and logged, so construction
			// carries on and the product_code filter is still added.
			instance = (BulkObject) type.newInstance();
		} 
		catch (Exception e) 
		{
			LOG.warn("[Candidate FXOptionsMaster] The product FXOptionsMaster was not found in the classpath.");
		}
		 
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL,FXOptionsMaster.PRODUCT_CODE);
		filters.add(filter);
	}

	/**
	 * Returns different aliases for the candidate.
	 * 
	 * @return The whole list of aliases.
	 */
	@Override
	public String[] getAliases()
	{
		Vector aliases = new Vector(3);
		aliases.add("FXOptionsMaster");
		aliases.add("fx_options_master");
		aliases.add("FP");
		return (String[]) aliases.toArray(new String[3]);
	}

	@Override
	public ReferenceField getReference(String fieldName){
		// No references are exposed: every name, such as MainBank@name, yields null.
		return null;
	}

	@Override
	public String getTranslatedFieldName(String fieldName){
		// Amount, currency and party names come from ProductFactory for FP, and address and
		// reference aliases map to fixed beneficiary_ or applicant_ columns. creation_date becomes
		// iss_date, and any other name, for example ref_id, passes through unchanged.
		if(fieldName.equals("amt")){
			return ProductFactory.getTnxAmtName(PRODUCT_CODE);
		}
		else if(fieldName.equals("cur_code")){
			return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
		}
		else if(fieldName.equals("liab_amt")){
			return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
		}
		else if(fieldName.equals("counterparty_name")){
			return ProductFactory.getCounterpartyName(PRODUCT_CODE);
		}
		else if(fieldName.equals("counterparty_address_line_1")){
			return "beneficiary_address_line_1";
		}
		else if(fieldName.equals("counterparty_address_line_2")){
			return "beneficiary_address_line_2";
		}
	   	else if(fieldName.equals("counterparty_dom")){
			return "beneficiary_dom";
		}
	   	else if(fieldName.equals("counterparty_reference")){
			return "beneficiary_reference";
		}
		else if(fieldName.equals("customer_name")){
			return ProductFactory.getCustomerName(PRODUCT_CODE);
		}
		else if(fieldName.equals("customer_address_line_1")){
			return "applicant_address_line_1";
		}
		else if(fieldName.equals("customer_address_line_2")){
			return "applicant_address_line_2";
		}
	   	else if(fieldName.equals("customer_dom")){
			return "applicant_dom";
		}
	   	else if(fieldName.equals("customer_reference")){
			return "applicant_reference";
		}
		else if(fieldName.equals("creation_date")){
			return "iss_date";
		}
		else return fieldName;
	}

	@Override
	public boolean hasPermission(RunData runData) 
	{
		GTPUser user = (GTPUser) runData.getUser();
		// Company type 03 needs fp_access, and 01 or 02 need tradeadmin_fp_access, each checked
		// against the user's ACL and entities. Any other type, null included, returns false.
		// runData must be a GTPRunData for the cast.
		if("03".equals(user.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "fp_access", ((GTPUser)runData.getUser()).getEntities());
		} 
		 if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()) )
		 {
			 return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "tradeadmin_fp_access",((GTPUser)runData.getUser()).getEntities());
		 }
		return false;
	}

	/**
	 * Adds no runtime criteria, so only the constructor's product_code filter narrows the list.
	 */
	@Override
	public void updateExecutionContext(RunData runData, ListDef listdef){
	}
}

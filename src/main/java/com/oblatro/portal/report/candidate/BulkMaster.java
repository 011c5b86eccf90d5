/*
 * Describes bulk master records to the report list framework. A static block resolves the bulk
 * master product's class name through ProductFactory. The constructor loads that class by name,
 * instantiates it as a BulkObject, and adds a global "BK" product_code filter. getReference
 * resolves "Alias@column" names against main-bank, charge and fund-transfer master candidates.
 * getTranslatedFieldName maps generic field names to product columns. hasPermission computes a
 * bulk flag and a trade-admin flag, then returns the one that fits the user's company type.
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
 * 
 *  <b>Candidate Objects</b>
 *  
 *	BulkMaster<br>
 *	
 */
public class BulkMaster extends Master
{
	private static final Logger LOG = LoggerFactory.getLogger(BulkMaster.class);
	
    private static final String BK_PRODUCT_CODE = "BK";
    
    private static final String MAIN_BANK_ROLE_CODE = 
    	ProductFactory.getMainBankRoleCode(BK_PRODUCT_CODE);
        
    /**
     * If the static block fails, this stays null and the constructor's lookup has no class name to
     * load.
     */
    private static String PRODUCT_CLASS_NAME = null;
    static
	{
		try
		{
			PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(BK_PRODUCT_CODE).getClass().getName();
		}
		catch (Exception e)
		{
			LOG.error("List Framework, unable to initialize BulkMaster");
		}
	}
    
    protected  BulkMaster()	
    {
        super("bulk_master");
        
        // A missing class, a failed instantiation or a class that is not a BulkObject all end in
        // the warning below. The product filter and productCode are still set.
        try{        	
            this.type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            this.instance = (BulkObject)type.newInstance();
        }catch(Exception e){
            LOG.warn("[Candidate BulkMaster] The product BulkMaster was not found in the classpath.");
        }
        
        Filter filter;

        filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, BK_PRODUCT_CODE);
        this.filters.add(filter);

    	this.productCode = BK_PRODUCT_CODE;
    }
    
    /**
     * get aliases
     * @return aliases
     */
    @Override
	public String[] getAliases(){
	    
    	Vector aliases = new Vector(3);
	    aliases.add("BulkMaster");
	    aliases.add("bulk_master");
	    aliases.add("TransactionBulkMaster");
	    aliases.add("transaction_bulk_master");

	    aliases.add(BK_PRODUCT_CODE);
	    
	    // Five aliases do not fit the three-slot array, so toArray returns a new five-element
	    // array and all five are kept.
	    return (String[])aliases.toArray(new String[3]);
	}
    
   /**
     * get reference
     * @param fieldName
     * @return ReferenceField
     */
    @Override
    public ReferenceField getReference(String fieldName){         
        Candidate reference;
        Filter filter; 
        ReferenceField refField;
        // fieldName must contain '@', or substring throws. For example, "FundTransfer@amt" selects
        // the FundTransfer branch and column "amt".
        String refName = fieldName.substring(0, fieldName.indexOf('@'));

        if (refName.equals("MainBank")){

        	reference = CandidateFactory.newCandidate("bank_master");
            filter = new Filter();
            filter.setGlobal(true);
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
            reference.addFilter(filter);

        	filter = new Filter();
        	// The main bank is joined on ref_id alone, with no transaction key.
        	filter.addJoin("ref_id", reference, "ref_id", "MainBank");

        	refField = new ReferenceField("MainBank",
        			reference.getField(new Column(
        					fieldName.substring(fieldName.indexOf('@')+1))), reference, filter);
        }         
        else if (refName.equals("Charge")){

            reference = CandidateFactory.newCandidate("ChargeApplicantMaster");
            filter = new Filter();
            filter.addOuterJoin("ref_id", reference, "ref_id", "Charge");
        	// No transaction reference
        	refField = new ReferenceField("Charge",
        			reference.getField(new Column(fieldName.substring(fieldName.indexOf('@')+1))), reference, filter);
        }
        else if (refName.equals("FundTransfer"))
        {
        	reference = CandidateFactory.newCandidate("fund_transfer_master");
        	filter = new Filter();
        	// Pairs this candidate's ref_id with the fund transfer's bulk_ref_id, so fund
        	// transfers are found through their bulk reference.
        	filter.addOuterJoin("ref_id", reference, "bulk_ref_id", "FundTransfer");
        	refField = new ReferenceField("FundTransfer",
        			reference.getField(new Column(fieldName.substring(fieldName.indexOf('@')+1))), reference, filter);
        }
        else
        {
            // Any other alias, including a different letter case, goes to the parent.
            refField = super.getReference(fieldName);
        }
	    return refField;
    }
    
	/**
	 * get translated field name
	 * @param field
	 * @return String
	 */
    @Override
	public String getTranslatedFieldName(String field){
		// field must not be null, since equals is called on it. Unlike the transaction candidate,
		// account_name has no mapping here, so it is returned unchanged.
		if (field.equals("amt")){
			return ProductFactory.getTnxAmtName(BK_PRODUCT_CODE);
		}
		if (field.equals("cur_code")){
			return ProductFactory.getTnxCurCodeName(BK_PRODUCT_CODE);
		}
		if (field.equals("liab_amt")){
			return ProductFactory.getTnxLiabAmtName(BK_PRODUCT_CODE);
		}
		if (field.equals("customer_name")){
			return ProductFactory.getCustomerName(BK_PRODUCT_CODE);
		}
		if (field.equals("customer_address_line_1")){
			return "applicant_address_line_1";
		}
		if (field.equals("customer_address_line_2")){
			return "applicant_address_line_2";
		}
		if (field.equals("customer_dom")){
			return "applicant_dom";
		}
		if (field.equals("customer_reference")){
			return "applicant_reference";
		}
		if (field.equals("creation_date")){
			return "appl_date";
		}
		if (field.equals("maturity_date")){
			return "value_date";
    	}
		return field;
    }

	/**
	 * user has access permission
	 * @param runData
	 * @return boolean
	 */
    @Override
	public boolean hasPermission(RunData runData)
    {
		// Both flags are computed up front, so ACL checks run whatever the company type. Within
		// each group, || stops at the first right found.
		boolean hasBulkPermission = false;
		boolean hasTradeAdminBulkPermission = false;
		
		GTPUser user = (GTPUser)runData.getUser();
		
		// Check Bulk Permissions (Non-Trade Admin)
		
		if(GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), 
	          							  "bk_access",
	   		                              ((GTPUser) runData.getUser()).getEntities())
	   		|| GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), 
	   		                                  "bk_inbf_access",
	   		                                  ((GTPUser) runData.getUser()).getEntities())
	   		|| GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), 
		                                      "bk_inbr_access",
		                                      ((GTPUser) runData.getUser()).getEntities())
		    || GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), 
		                                      "bk_ipbr_access",
		                                      ((GTPUser) runData.getUser()).getEntities())
		    || GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), 
		                                      "bk_ipbf_access",
		                                      ((GTPUser) runData.getUser()).getEntities()))
	    {
	    	hasBulkPermission = true;
	    }
	    
		// Check Trade Admin Bulk Permissions
		
		if(GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), 
	          							  "tradeadmin_bk_access",
		                                  ((GTPUser) runData.getUser()).getEntities())
		|| GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), 
	                                      "tradeadmin_bk_inbf_access",
	                                      ((GTPUser) runData.getUser()).getEntities())
		|| GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), 
	                                      "tradeadmin_bk_inbr_access",
	                                      ((GTPUser) runData.getUser()).getEntities())                                      
	    || GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), 
	                                      "tradeadmin_bk_ipbf_access",
	                                      ((GTPUser) runData.getUser()).getEntities())
	    || GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), 
	                                      "tradeadmin_bk_ipbr_access",
	                                      ((GTPUser) runData.getUser()).getEntities()))    
	    {
	    	hasTradeAdminBulkPermission = true;
	    }

    	// Company types "03" and "06" use the bulk flag, and "01" and "02" use the trade-admin
    	// flag. Any other type, or a null type, falls through to false. For example, a "03" user
    	// holding only tradeadmin_bk_access is refused.
    	if("03".equals(user.getCompanyType()))
		{
			return hasBulkPermission;   
	    }
    	else	
    	{
    		if("01".equals(user.getCompanyType()) 
    				|| 
    		   "02".equals(user.getCompanyType()))
    	   	{
    			return hasTradeAdminBulkPermission;
    	   	}
    		else
	    	{	
    			if("06".equals(user.getCompanyType()))
    			{
    				return hasBulkPermission;
    			}
    		}		    	
    	}

	    return false;
    }
}

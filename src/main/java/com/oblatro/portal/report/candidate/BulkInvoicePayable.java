/*
 * Describes bulk invoice-payable transactions to the report list framework. The no-arg constructor
 * binds the Bulk product type and instance, records product code "BK" in productCode and adds a
 * global product_code filter to the inherited filters. getReference turns an "Alias@column" name
 * into a field of a joined bank or charge candidate, and getTranslatedFieldName maps generic field
 * names to this product's column names. hasPermission decides access from the user's company type
 * and ACL. updateExecutionContext adds company, entity, sub-product and status filters, but only
 * for customer users.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.value.StringValue;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 *  <b>Candidate Objects</b>
 *  
 *	BulkInvoicePayable<br>
 *	
 */
public class BulkInvoicePayable extends Transaction
{
	private static final Logger LOG = LoggerFactory.getLogger(BulkInvoicePayable.class);
	
	private static final String PRODUCT_CODE = "BK";
	
	/**
	 * Computed once when the class loads; getReference uses it to keep only the main-bank row from
	 * the joined bank candidate.
	 */
	private static final String MAIN_BANK_ROLE_CODE = 
		ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
	
	private static final String BULK_INVOICE_PAYABLE            = 
		"bulk_invoice_payable";
	
	/**
	 * The generic names from here to ACCOUNT_NAME are the keys getTranslatedFieldName accepts; the
	 * applicant_*, appl_date and value_date constants are what several of those keys become.
	 */
	private static final String AMT                             = "amt";
	private static final String CUR_CODE                        = "cur_code";
	private static final String LIAB_AMT                        = "liab_amt";
	
	private static final String CUSTOMER_NAME                   = "customer_name";
	
	private static final String CUSTOMER_ADDRESS_LINE_1         = "customer_address_line_1";
	private static final String CUSTOMER_ADDRESS_LINE_2         = "customer_address_line_2";
	
	private static final String CUSTOMER_DOM                    = "customer_dom";
	private static final String CUSTOMER_REFERENCE              = "customer_reference";
	
	private static final String CREATION_DATE                   = "creation_date";
	private static final String MATURITY_DATE			        = "maturity_date";
	
	private static final String ACCOUNT_NAME                    = "account_name";
	
	private static final String APPLICANT_ADDRESS_LINE_1        = "applicant_address_line_1";
	private static final String APPLICANT_ADDRESS_LINE_2        = "applicant_address_line_2";
	
	private static final String APPLICANT_DOM                   = "applicant_dom";
	private static final String APPLICANT_REFERENCE             = "applicant_reference";
	
	private static final String APPL_DATE                       = "appl_date";
	private static final String VALUE_DATE                      = "value_date";
	
	private static final String TNX_STAT_CODE                   = "tnx_stat_code";
	private static final String INP_DTTM                        = "inp_dttm";
	
    protected  BulkInvoicePayable()
    {
        super(BULK_INVOICE_PAYABLE);
        // Any exception here is only logged. Construction carries on, so the product filter and
        // productCode are still set even when type or instance is not.
        try
        {
            this.type = com.oblatro.portal.product.bk.common.Bulk.class;
            this.instance = new com.oblatro.portal.product.bk.common.Bulk();
        }
        catch (Exception e)
        {
            LOG.error(e.getMessage(), e);
            LOG.warn("[Candidate Bulk] The product Bulk was not found in the classpath.");
        }
        Filter filter;
        filter = new Filter();
        // A global filter limits every query on this candidate to "BK" rows.
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        this.filters.add(filter);
    	
    	this.productCode = PRODUCT_CODE;
    }
    
    /**
     * This constructor sets only the name. It adds no product filter and sets none of type,
     * instance or productCode.
     */
    protected  BulkInvoicePayable(String name)
    {
        super(name);
    }				
    
    @Override
	public String[] getAliases()
    {
        List aliases = new ArrayList(2);
        aliases.add("Bulk_Invoice_Payable");
        aliases.add(BULK_INVOICE_PAYABLE);
        // Exactly two aliases fit the two-slot array, so toArray fills and returns that array.
        return (String[])aliases.toArray(new String[2]);
    }
   
    @Override
	public ReferenceField getReference(String referenceName)
    {
        Candidate bank = null;
        Filter filter = null;
        ReferenceField reference = null;
        
        // referenceName must contain '@'. Without it, indexOf returns -1 and substring throws. For
        // example, "MainBank@name" gives alias "MainBank" and column "name".
        String alias = referenceName.substring(0, referenceName.indexOf('@'));
         
        // "MainBank" is matched case-insensitively, but "Charge" below must match exactly.
        if (alias.equalsIgnoreCase("MainBank"))
        {
        	bank = CandidateFactory.newCandidate("bank");
            filter = new Filter();
            filter.setGlobal(true);
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
            bank.addFilter(filter);
        	    
        	filter = new Filter();
        	// The bank row is joined on both ref_id and tnx_id, so it belongs to the same
        	// transaction as the listed row.
        	filter.addJoin("ref_id", bank, "ref_id", "MainBank");
        	filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");
        	
            reference = new ReferenceField("MainBank",
                    bank.getField(new Column(
                    referenceName.substring(referenceName.indexOf('@')+1))),
                    bank, filter);   
        }
        else if (alias.equals("Charge"))
        {
            Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");
            filter = new Filter();
            // Charge uses addOuterJoin on the same two keys, where the bank uses addJoin.
            filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
        	filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");
        	
            reference = new ReferenceField("Charge",
            charge.getField(new Column(
                    referenceName.substring(referenceName.indexOf('@')+1))),
                    charge, filter);
        }
        else
        {			             
            // Any other alias, or a different case of "Charge", is passed to the parent.
            reference = super.getReference(referenceName);	
        }
        return reference;
    }
    
    @Override
	public String getTranslatedFieldName(String fieldName)
	{
		// Checks run in order and the first match wins. For example, "creation_date" returns
		// "appl_date", and a name not listed comes back unchanged. account_name is resolved
		// through the instance field productCode, which the no-arg constructor sets to "BK".
		if(AMT.equals(fieldName))
			return ProductFactory.getTnxAmtName(PRODUCT_CODE);
		else	
		if(CUR_CODE.equals(fieldName))
			return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
		else
		if(LIAB_AMT.equals(fieldName))
			return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
		else
		if(CUSTOMER_NAME.equals(fieldName))
			return ProductFactory.getCustomerName(PRODUCT_CODE);
		else
		if(CUSTOMER_ADDRESS_LINE_1.equals(fieldName))
			return APPLICANT_ADDRESS_LINE_1;
		else
		if(CUSTOMER_ADDRESS_LINE_2.equals(fieldName))
			return APPLICANT_ADDRESS_LINE_2;
		else
		if(CUSTOMER_DOM.equals(fieldName))
			return APPLICANT_DOM;
		else
		if(CUSTOMER_REFERENCE.equals(fieldName))
			return APPLICANT_REFERENCE;
		else
		if(CREATION_DATE.equals(fieldName))
			return APPL_DATE;
		else
		if(MATURITY_DATE.equals(fieldName))
			return VALUE_DATE;
		else
		if(ACCOUNT_NAME.equals(fieldName))
			return ProductFactory.getTnxAccountName(productCode);
		else
			return fieldName;
	}
	
    @Override
	public boolean hasPermission(RunData runData)
    {	
		GTPUser user = (GTPUser)runData.getUser();
    	
    	// Customer users need either bk_ipbf_access or bk_ipbr_access for their entities. Users of
    	// company type "01" or "02" need the tradeadmin_ forms of the same two rights. Any other
    	// company type returns false.
    	if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
    		// customer user
			if(!GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), 
					"bk_ipbf_access",
					((GTPUser) runData.getUser()).getEntities())
						&& !GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), 
								"bk_ipbr_access",
								((GTPUser) runData.getUser()).getEntities()))
			{
				return false;
			}
			
			return true;
    	}
    	else if ("01".equals(user.getCompanyType()) ||
    			 "02".equals(user.getCompanyType())) {
			if(!GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), 
					"tradeadmin_bk_ipbf_access",
					((GTPUser) runData.getUser()).getEntities())
						&& !GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), 
								"tradeadmin_bk_ipbr_access",
								((GTPUser) runData.getUser()).getEntities()))
			{
				return false;
			}
			
			return true;    		
    	}
		
		return false;
    }
    
    @Override
	public void updateExecutionContext(RunData runData, ListDef listdef)
	{
    	GTPUser user = (GTPUser)runData.getUser();
    	GTPAccessControlList userAcl = ((GTPRunData)runData).getUserAcl();
    	
    	// Only customer users get filters here. For every other company type this method adds
    	// nothing.
    	if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
    		// customer user, restricted by company and entities
    	
	    	Filter filter;
	    	
	        filter = new Filter();
	        filter.setGlobal(true);
	        filter.add("company_id", Criteria.EQUAL, user.getCompanyId());
	        addFilter(filter);
	     
	        filter = new Filter();
	        filter.setGlobal(true);
	        // Restricts rows to child product code "IP" on top of the company filter.
	        filter.add("child_product_code", Criteria.EQUAL, "IP");
	        addFilter(filter);
	        
    		filter = new Filter();
    		filter.setGlobal(true);
    		// With setOr, the entity or sub-product criteria built into this filter are
    		// alternatives to one another.
    		filter.setOr(true);
    		
	    	Set<String> subProductSet = null;
	    	// Users with entities get entity-based criteria. When the product has no sub-product
	    	// codes, buildEntityFilter is used, subProductSet stays null, and that null is passed
	    	// to buildEntityAccountFilter.
	    	if (user.hasEntities()) {
	    		if (!ProductFactory.getSubProductCode(productCode).isEmpty()) {
	    			subProductSet = buildEntitySubproductFilter(user, userAcl, filter);
	    		}
	    		else {
	    			buildEntityFilter(user, userAcl, filter);
	    		}
				buildEntityAccountFilter(user, subProductSet);
	    	}
	    	else {
	            // Users without entities get a new, non-OR global filter in place of the one
	            // above. It holds sub-product criteria plus a requirement that entity is null.
	            filter = new Filter();
	            filter.setGlobal(true);

	            subProductSet = buildSubproductFilter(user, userAcl, filter);            
	            filter.addIsNull("entity");
	            buildAccountFilter(user, subProductSet);
	    	}    	
	    	// Adds whichever filter the branch above left in the variable.
	    	addFilter(filter);
	
	        // Transactions in status 05 or 06 are only shown when they have an input date
	        filter = new Filter();
	        filter.setGlobal(true);
			
			StringValue[] bankSideTnxStatCodes = {
				new StringValue("05"),
				new StringValue("06")
			};
			// The same two status values are used in both halves, so the not-in and in criteria
			// cover complementary cases.
			filter.addNotIn(TNX_STAT_CODE, bankSideTnxStatCodes);
	        
			Filter bankSideFilter = new Filter();
			bankSideFilter.setGlobal(true);
			bankSideFilter.addIsNotNull(INP_DTTM);
			bankSideFilter.addIn(TNX_STAT_CODE, bankSideTnxStatCodes);
			
			// With setOr, a row passes if its status is outside 05/06, or if it matches the nested
			// filter. For example, status "05" with a null inp_dttm fails both and is dropped.
			filter.setOr(true);
	        filter.add(bankSideFilter);
	
	        addFilter(filter);
    	}
	}
}

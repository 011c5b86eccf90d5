/*
 * Defines the "bulk_invoice" List Framework candidate over BK transactions, built from Transaction
 * with a compile-time reference to the bulk product class. It offers main bank and charge
 * references, maps generic field names to BK columns, and grants access when either of two invoice
 * rights is held. updateExecutionContext adds per-user global filters, but only for customer and
 * counterparty users: company, child product code "IN", entity and sub-product permissions, and a
 * rule on transaction status codes.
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
 * Candidate for List Framework, applicative product BULK INVOICES.
 * This candidate is derived from Transaction candidate.
 */
public class BulkInvoice extends Transaction 
{
    private static final Logger LOG = LoggerFactory.getLogger(BulkInvoice.class);
    /**
     * Product Code
     */
    private static final String PRODUCT_CODE = "BK";

    /**
     * The system parameter Main Bank Role Code
     */
    private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
    
    /*
     * List of fields available within standard list categories.
     */

    private static final String BULK_INVOICE = "bulk_invoice";
    /**
     * Used twice in the status filter of updateExecutionContext, once for the IN test and once for
     * the NOT IN test.
     */
    private static final String TNX_STAT_CODE = "tnx_stat_code";
    
    /*
     * Products specifics
     */
    private static final String INP_DTTM = "inp_dttm";
    /**
     * These generic names, together with INP_DTTM and those below, are the inputs
     * getTranslatedFieldName recognises.
     */
    private static final String AMT = "amt";
    private static final String CUR_CODE = "cur_code";
    private static final String LIAB_AMT = "liab_amt";
    private static final String CUSTOMER_NAME = "customer_name";
    private static final String CUSTOMER_ADDRESS_LINE_1 = "customer_address_line_1";
    private static final String CUSTOMER_ADDRESS_LINE_2 = "customer_address_line_2";
    private static final String CUSTOMER_DOM = "customer_dom";
    private static final String CUSTOMER_REFERENCE = "customer_reference";
    private static final String CREATION_DATE = "creation_date";
    private static final String MATURITY_DATE = "maturity_date";
    private static final String ACCOUNT_NAME = "account_name";
    /**
     * These are the BK column names the customer and date fields translate to.
     */
    private static final String APPLICANT_ADDRESS_LINE_1 = "applicant_address_line_1";
    private static final String APPLICANT_ADDRESS_LINE_2 = "applicant_address_line_2";
    private static final String APPLICANT_DOM = "applicant_dom";
    private static final String APPLICANT_REFERENCE = "applicant_reference";
    private static final String APPL_DATE = "appl_date";
    private static final String VALUE_DATE = "value_date";

    /**
     * Constructor. It allows to initialize a Bulk candidate for List Framework.
     */
    protected BulkInvoice() 
    {
        super(BULK_INVOICE);
        try 
        {
            // The product class is referenced directly, so no class loader lookup by name is
            // needed; the catch only logs construction failures.
            type = com.oblatro.portal.product.bk.common.Bulk.class;
            instance = new com.oblatro.portal.product.bk.common.Bulk();
        }
        catch (Exception e) 
        {
        	LOG.error(e.getMessage(), e);
            LOG.warn("[Candidate Bulk] The product Bulk was not found in the classpath.");
        }
        
        // Add the product filter
        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        filters.add(filter);
        // As in Bulk, the global product_code filter and productCode are set only by the
        // no-argument constructor, not by BulkInvoice(String).
        productCode = PRODUCT_CODE;
    }

    /**
     * Constructor. It allows to extend a Bulk candidate for List Framework.
     * @param str The name of the candidate
     */
    protected BulkInvoice(String str) 
    {
        super(str);
    }

    /**
     * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
     */
    public String[] getAliases() 
    {
    	List<String> aliases = new ArrayList<String>(2);
        aliases.add("Bulk_Invoice");
        aliases.add("bulk_invoice");
        
        // Both aliases fit the two-element array, so toArray returns that array filled.
        return aliases.toArray(new String[2]);
    }

    /**
     * @see com.oblatro.portal.report.candidate.Candidate#getReference(String)
     */
    public ReferenceField getReference(String str) 
    {
        // str must contain '@' or substring throws; only the MainBank prefix ignores case.
        String strObjectName = str.substring(0, str.indexOf('@'));
        if(strObjectName.equalsIgnoreCase("MainBank"))
        {
            Candidate bank = CandidateFactory.newCandidate("bank");
            Filter filter = new Filter();
            filter.setGlobal(true);
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
            bank.addFilter(filter);

            filter = new Filter();
            filter.addJoin("ref_id", bank, "ref_id", "MainBank");
            filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

            return new ReferenceField("MainBank", bank.getField(new Column(str.substring(
                    str.indexOf('@') + 1))), bank, filter);
        }
        else if(strObjectName.equals("Charge"))
        {
            Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");

            Filter filter = new Filter();
            filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
            filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");
            return new ReferenceField("Charge", charge.getField(new Column(str.substring(
                    str.indexOf('@') + 1))), charge, filter);
        }
        else
        {
            // Unlike Bulk, FundTransfer and Counterparty are not handled here and fall through to
            // Transaction.
            return super.getReference(str);
        }
    }

    /**
     * @see com.oblatro.portal.report.candidate.Transaction#getTranslatedFieldName(String)
     */
    public String getTranslatedFieldName(String name) 
    {
        // Same mapping as Bulk except that "bo_deal_name" has no entry and comes back unchanged;
        // for example "maturity_date" gives "value_date".
        if (AMT.equals(name))
        {
            return ProductFactory.getTnxAmtName(PRODUCT_CODE);
        }
        else if (CUR_CODE.equals(name)) 
        {
            return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
        }               
        else if (LIAB_AMT.equals(name))
        {    
            return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
        } 
        else if (CUSTOMER_NAME.equals(name))
        {
            return ProductFactory.getCustomerName(PRODUCT_CODE);
        }
        else if (CUSTOMER_ADDRESS_LINE_1.equals(name))
        {
            return APPLICANT_ADDRESS_LINE_1;
        }
        else if (CUSTOMER_ADDRESS_LINE_2.equals(name))
        {
            return APPLICANT_ADDRESS_LINE_2;
        }
        else if (CUSTOMER_DOM.equals(name))
        {
            return APPLICANT_DOM;
        }
        else if (CUSTOMER_REFERENCE.equals(name))
        {
            return APPLICANT_REFERENCE;
        }
        else if (CREATION_DATE.equals(name))
        {
            return APPL_DATE;
        }
        else if (MATURITY_DATE.equals(name))
        {
            return VALUE_DATE;
        }
        else if (ACCOUNT_NAME.equals(name))
        {
            // Reads the productCode field, which only the no-argument constructor sets to "BK".
            return ProductFactory.getTnxAccountName(productCode);
        }
        else
        {
            return name;
        }
    }

	/** 
	 * @see com.oblatro.portal.report.candidate.Candidate#hasPermission(RunData)
	 */
	public boolean hasPermission(RunData data) {
		// Assumes a GTPUser and a GTPRunData, as the casts throw otherwise.
		GTPUser user = (GTPUser)data.getUser();
			if(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())){
				// Grants access when either the bk_inbf_access or the bk_inbr_access right is held
				// for the user's entities, and refuses it only when both checks fail.
				if(!(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
					"bk_inbf_access", 
					((GTPUser)data.getUser()).getEntities())) &&
					!(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					"bk_inbr_access", 
						((GTPUser)data.getUser()).getEntities()))) {
					return false;
				} else {
					return true;
				}
			}
			else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())){
				// Company types "01" and "02" use the same either-or rule with the tradeadmin_
				// rights; any other company type is refused.
				if(!(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
                    "tradeadmin_bk_inbf_access", 
                    ((GTPUser)data.getUser()).getEntities())) &&
                    !(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                    "tradeadmin_bk_inbr_access", 
                        ((GTPUser)data.getUser()).getEntities()))) {
                    return false;
                } else {
                    return true;
                }
			}
			else{
				return false;
			}
	}
	
	/**
     * @see com.oblatro.portal.report.candidate.Transaction#updateExecutionContext(RunData, ListDef)
     */
    public void updateExecutionContext(RunData data, ListDef listdef) 
    {
    	// Add the company filter to the context 
    	final GTPUser user = (GTPUser)data.getUser();
    	// Cast before the company-type check, so a non-GTPRunData fails even for users who would
    	// get no filters.
    	final GTPAccessControlList userAcl = ((GTPRunData) data).getUserAcl();
    	
    	// Users of other company types get no extra filters from this method.
    	if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType()))
    	{
    		// Company filter
    		Filter filter = new Filter();
    		filter.setGlobal(true);
    		// Limits rows to the user's own company.
    		filter.add("company_id",Criteria.EQUAL, user.getCompanyId());
    		this.addFilter(filter);
    		
            // Restrict the listing to IN child products
            filter = new Filter();
            filter.setGlobal(true);
            // Only rows whose child_product_code is "IN" are listed.
            filter.add("child_product_code", Criteria.EQUAL, "IN");
            addFilter(filter);
            
            // This filter is set to OR before the entity helpers receive it, so the conditions
            // they add are alternatives.
            filter = new Filter();
            filter.setGlobal(true);
            filter.setOr(true);
            
    		//Add Entity(Account) - Sub Product Permissions Check
            Set<String> subProductSet = null;
            // With entities, the sub-product variant is used only when ProductFactory reports
            // sub-product codes for productCode; otherwise subProductSet stays null when passed to
            // buildEntityAccountFilter.
            if(user.hasEntities()) {
            	if(!ProductFactory.getSubProductCode(productCode).isEmpty()){
                	subProductSet = buildEntitySubproductFilter(user, userAcl, filter);
            	} else {
            		buildEntityFilter(user, userAcl, filter);	
            	}
            	
            	buildEntityAccountFilter(user, subProductSet);
            } else {
            	// Without entities, the OR filter is discarded and a fresh global filter, not set
            	// to OR, gets the sub-product conditions plus an entity IS NULL test.
            	filter = new Filter();
            	filter.setGlobal(true);

            	subProductSet = buildSubproductFilter(user, userAcl, filter);
            	filter.addIsNull("entity");
            	
            	buildAccountFilter(user, subProductSet);
            }
            
            // Whichever filter the branch above left in the variable is the one added.
            this.addFilter(filter);
            
            // A row passes this OR filter when its status is neither "05" nor "06", or when it
            // matches filter_11; status "03" passes, while "05" passes only if inp_dttm is set.
            filter = new Filter();
    		filter.setGlobal(true);

    		// Tnx status codes for bank side action
    		final StringValue[] bankSideTnxStatCodes =
    		{
    				new StringValue("05"),
    				new StringValue("06")
    		};

            // First filter: from static list of bank side initiated status codes
    		final Filter filter_11 = new Filter();
    		// filter_11 is not set to OR and holds both the non-null inp_dttm test and the 05/06
    		// membership test.
    		filter_11.setGlobal(true);
    		filter_11.addIsNotNull(INP_DTTM);
    		filter_11.addIn(TNX_STAT_CODE, bankSideTnxStatCodes);
    		filter.addNotIn(TNX_STAT_CODE, bankSideTnxStatCodes);
    		// Marking the outer filter OR makes the NOT IN test and filter_11 alternatives.
    		filter.setOr(true);
    		filter.add(filter_11);

            // Added last, after the company, child product and entity filters.
            this.addFilter(filter);

    	}
    }
}

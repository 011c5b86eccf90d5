/*
 * Bulk template candidate for product code "BK", built like the other template candidates: the
 * static block resolves the template class, the constructor instantiates it and filters on
 * product_code, getReference resolves MainBank itself, and other references go to Template. Only
 * customer columns are translated, to applicant columns, so counterparty fields pass through
 * unchanged. Access needs bk_access or tradeadmin_bk_access, chosen by company type.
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
 * Represents a list candidate based on the BKTemplate.
 */
public class TemplateBulk extends Template
{
    private static final Logger LOG = LoggerFactory.getLogger(TemplateBulk.class);
	private static final String PRODUCT_CODE = "BK";
	/**
	 * Per-product role code used as the role_code filter value in the MainBank join.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
    private static String PRODUCT_CLASS_NAME = null;
    
    /**
     * On failure only an error is logged and PRODUCT_CLASS_NAME stays null, so the constructor's
     * loadClass throws and falls into its catch.
     */
    static
    {
        try
        {
            PRODUCT_CLASS_NAME = ProductFactory.newTemplate(PRODUCT_CODE).getClass().getName();
        }
        catch(Exception e)
        {
            LOG.error("List Framework, unable to initialize " + "TemplateBulk");
        }
    }

	protected TemplateBulk() 
	{
		super("template_bulk");
		
	    try 
	    {
	    	// Any load or instantiation failure is only logged as a warning, so the candidate is
	    	// still built with its product filter.
	    	this.type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
	        this.instance = (BulkObject) this.type.newInstance();
	    } 
	    catch (Exception e) 
	    {
	    	LOG.warn("[Candidate TemplateBulk] The product TemplateBulk was not found in the classpath.");
	    }
	    
    	final Filter filter = new Filter();
    	filter.setGlobal(true);
    	filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
    	this.filters.add(filter);
    	
    	// Must be "BK" before updateExecutionContext looks up sub-product codes with it.
    	this.productCode = PRODUCT_CODE;
	}

    public String[] getAliases() 
    {
        // Five names, including the transaction-bulk forms, resolve to this candidate.
        final Vector aliases = new Vector(5);

        aliases.add("TemplateBulk");
        aliases.add("template_bulk");
        aliases.add("TemplateTransactionBulk");
        aliases.add("template_transaction_bulk");
        aliases.add("BKTemplate");

        return (String[]) aliases.toArray(new String[aliases.size()]);
    }
    
    public ReferenceField getReference(String name) 
    {
    	ReferenceField ref;
    	String referenceName = name.substring(0, name.indexOf('@'));
    	
    	// "MainBank@xyz" joins bank_template on template_id and company_id, restricted to
    	// MAIN_BANK_ROLE_CODE, and reads column xyz; any other prefix goes to Template and may
    	// return null.
    	if(referenceName.equalsIgnoreCase("MainBank"))
    	{
    		Candidate bank = CandidateFactory.newCandidate("bank_template");
    		Filter filter = new Filter();
    	    filter.setGlobal(true);
    	    filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
    		bank.addFilter(filter);
    		
    		filter = new Filter();
    		filter.addJoin(TEMPLATE_ID, bank, TEMPLATE_ID, "MainBank");
    		filter.addJoin(COMPANY_ID, bank, COMPANY_ID, "MainBank");
    		
    		ref = new ReferenceField("MainBank", bank.getField(new Column(name.substring(name.indexOf('@')+1))), bank, filter);    		
    	}
    	else
    		ref = super.getReference(name);
    	
   		return ref;
    }

    public String getTranslatedFieldName(final String field)
    {
        if (field.equals("customer_name"))
	    {
	        return ProductFactory.getTemplateCounterpartyName(PRODUCT_CODE);
	    }
	    else if (field.equals("customer_address_line_1"))
	    {
	        return "applicant_address_line_1";
	    }
	    else if (field.equals("customer_address_line_2"))
	    {
	        return "applicant_address_line_2";
	    }
	    else if (field.equals("customer_dom"))
	    {
	        return "applicant_dom";
	    }
	    else if (field.equals("customer_reference"))
	    {
	        return "applicant_reference";
	    }
        return field;
    }
    
    /**
     * "03" needs bk_access and "01" or "02" need tradeadmin_bk_access, checked against the ACL and
     * the user's entities; other types are refused.
     */
    public boolean hasPermission(RunData runData) 
    {
        final GTPUser user = (GTPUser) runData.getUser();
        if ("03".equals(user.getCompanyType()))
        {
            return GTPSecurityCheck.hasPermission(  ((GTPRunData)runData).getUserAcl(), "bk_access", ((GTPUser) runData.getUser()).getEntities());
        }
        else
            if ("01".equals(user.getCompanyType())
                || "02".equals(user.getCompanyType()))
            {
                return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "tradeadmin_bk_access", ((GTPUser) runData.getUser()).getEntities());
            }
        return false;
    }
}

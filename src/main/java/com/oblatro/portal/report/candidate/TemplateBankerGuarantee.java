/*
 * Banker guarantee template candidate for product code "BG". The static block resolves the
 * product's template class name once; the constructor loads and instantiates it and adds a global
 * product_code filter, and the inherited Template logic does the rest. getReference resolves
 * MainBank itself and passes every other name to Template. getTranslatedFieldName maps generic
 * counterparty and customer columns to beneficiary and applicant columns, and hasPermission checks
 * a BG access right chosen by company type.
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
 * Represents a list candidate based on the BGTemplate.
 */
public class TemplateBankerGuarantee extends Template
{
    private static final Logger LOG = LoggerFactory.getLogger(TemplateBankerGuarantee.class);
	private static final String PRODUCT_CODE = "BG";
	/**
	 * Resolved once at class load and used directly as the MainBank role_code, instead of the
	 * business-code lookup Template uses for other bank roles.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
    private static String PRODUCT_CLASS_NAME = null;
    
    /**
     * If the factory throws, PRODUCT_CLASS_NAME stays null and only an error is logged; the
     * constructor's loadClass then throws and is caught, so type and instance are not assigned
     * there.
     */
    static
    {
        try
        {
            PRODUCT_CLASS_NAME = ProductFactory.newTemplate(PRODUCT_CODE).getClass().getName();
        }
        catch(Exception e)
        {
            LOG.error("List Framework, unable to initialize " + "TemplateBankerGuarantee");
        }
    }

	protected TemplateBankerGuarantee() 
	{
		super("template_banker_guarantee");
		
	    try 
	    {
	    	// Loads through CandidateFactory's class loader; newInstance needs an accessible
	    	// no-arg constructor, and any failure is only logged as a warning, so construction
	    	// still completes.
	    	this.type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
	        this.instance = (BulkObject) this.type.newInstance();
	    } 
	    catch (Exception e) 
	    {
	    	LOG.warn("[Candidate TemplateBankerGuarantee] The product TemplateBankerGuarantee was not found in the classpath.");
	    }
	    
    	// Global filter limiting rows to product_code BG, appended to the inherited filters list.
    	final Filter filter = new Filter();
    	filter.setGlobal(true);
    	filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
    	this.filters.add(filter);
    	
    	// updateExecutionContext passes this.productCode to ProductFactory.getSubProductCode, so
    	// it must hold "BG" by then, not the candidate name given to super.
    	this.productCode = PRODUCT_CODE;
	}

    /**
     * Returns the three names this candidate answers to, including the lower-case form passed to
     * super.
     */
    public String[] getAliases() 
    {
        final Vector aliases = new Vector(3);

        aliases.add("TemplateBankerGuarantee");
        aliases.add("template_banker_guarantee");
        aliases.add("BGTemplate");

        return (String[])aliases.toArray(new String[aliases.size()]);
    }
    
    /**
     * MainBank uses the per-product role code from ProductFactory and the same template_id and
     * company_id join as getBankReference, with the alias fixed to "MainBank"; "MainBank@xyz"
     * reads column xyz of the main-bank row. Other names go to Template.getReference and may
     * return null.
     */
    public ReferenceField getReference(String name) 
    {
    	ReferenceField ref;
    	String referenceName = name.substring(0, name.indexOf('@'));
    	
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
        if (field.equals("counterparty_name"))
        {
            return ProductFactory.getCounterpartyName(PRODUCT_CODE);
        }
        else if (field.equals("counterparty_address_line_1"))
        {
            return "beneficiary_address_line_1";
        }
        else if (field.equals("counterparty_address_line_2"))
        {
            return "beneficiary_address_line_2";
        }
        else if (field.equals("counterparty_address_line_4"))
        {
            return "beneficiary_address_line_4";
        }
        else if (field.equals("counterparty_dom"))
        {
            return "beneficiary_dom";
        }
        else if (field.equals("counterparty_reference"))
        {
            return "beneficiary_reference";
        }
        else if (field.equals("customer_name"))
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
	    else if (field.equals("customer_address_line_4"))
	    {
	        return "applicant_address_line_4";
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
     * Company type "03" needs bg_access and types "01" or "02" need tradeadmin_bg_access, each
     * checked against the user's ACL and entities; any other type is refused.
     */
    public boolean hasPermission(RunData runData) 
    {
        final GTPUser user = (GTPUser) runData.getUser();
        if ("03".equals(user.getCompanyType()))
        {
            return GTPSecurityCheck.hasPermission(  ((GTPRunData)runData).getUserAcl(), "bg_access", ((GTPUser) runData.getUser()).getEntities());
        }
        else
            if ("01".equals(user.getCompanyType())
                || "02".equals(user.getCompanyType()))
            {
                return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "tradeadmin_bg_access", ((GTPUser) runData.getUser()).getEntities());
            }
        return false;
    }
}

/*
 * Cap/floor template candidate for product code "CF", with the same setup as the other template
 * candidates: static resolution of the template class, instantiation and a product_code filter in
 * the constructor, a MainBank reference of its own, and Template for other references. Unlike the
 * banker guarantee and bulk candidates, its constructor is public. Its field translation points
 * amounts at the pay-leg notional, sends the counterparty fields to a single space and maps
 * customer fields and creation_date to applicant columns.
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
 * Represents a list candidate based on the CFTemplate.
 */
public class TemplateCapFloor extends Template
{
    private static final Logger LOG = LoggerFactory.getLogger(TemplateCapFloor.class);
	private static final String PRODUCT_CODE = "CF";
	/**
	 * Per-product role code for the MainBank role_code filter.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
    private static String PRODUCT_CLASS_NAME = null;
    
    /**
     * A factory failure leaves PRODUCT_CLASS_NAME null with an error logged, and the constructor's
     * class load then throws into its catch.
     */
    static
    {
        try
        {
            PRODUCT_CLASS_NAME = ProductFactory.newTemplate(PRODUCT_CODE).getClass().getName();
        }
        catch(Exception e)
        {
            LOG.error("List Framework, unable to initialize " + "TemplateCapFloor");
        }
    }

	public TemplateCapFloor() 
	{
		super("template_cap_floor");
		
	    try 
	    {
	    	// Failures here are only logged as a warning; the product_code filter and productCode
	    	// below are still set.
	    	this.type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
	        this.instance = (BulkObject) this.type.newInstance();
	    } 
	    catch (Exception e) 
	    {
	    	LOG.warn("[Candidate TemplateCapFloor] The product TemplateCapFloor was not found in the classpath.");
	    }
	    
    	final Filter filter = new Filter();
    	filter.setGlobal(true);
    	filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
    	this.filters.add(filter);
    	
    	// Overwrites productCode with "CF", which updateExecutionContext hands to
    	// ProductFactory.getSubProductCode.
    	this.productCode = PRODUCT_CODE;
	}

    public String[] getAliases() 
    {
        final Vector aliases = new Vector(3);

        aliases.add("TemplateCapFloor");
        aliases.add("template_cap_floor");
        aliases.add("CFTemplate");

        // Three aliases, the last in product-code form, "CFTemplate".
        return (String[])aliases.toArray(new String[aliases.size()]);
    }
    
    public ReferenceField getReference(String name) 
    {
    	ReferenceField ref;
    	String referenceName = name.substring(0, name.indexOf('@'));
    	
    	// "MainBank@xyz" reads column xyz of the bank_template row with the main-bank role, joined
    	// on template_id and company_id; other prefixes go to Template and may return null.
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

    /**
     * amt and liab_amt both map to pay_leg_notional_amt, and cur_code maps to
     * pay_leg_notional_cur_code. The five counterparty fields listed each return a single space
     * instead of a column name. customer_name maps to the fixed "applicant_name" rather than a
     * ProductFactory lookup, creation_date maps to appl_date, and unlisted fields come back
     * unchanged.
     */
    public String getTranslatedFieldName(final String field)
    {
        if (field.equals("amt"))
	    {
	        return "pay_leg_notional_amt";
	    }
	    else if (field.equals("cur_code"))
	    {
	        return "pay_leg_notional_cur_code";
	    }
	    else if (field.equals("liab_amt"))
	    {
	        return "pay_leg_notional_amt";
	    }
        else if (field.equals("counterparty_name"))
        {
            return " ";
        }
        else if (field.equals("counterparty_address_line_1"))
        {
            return " ";
        }
        else if (field.equals("counterparty_address_line_2"))
        {
            return " ";
        }
        else if (field.equals("counterparty_dom"))
        {
            return " ";
        }
        else if (field.equals("counterparty_reference"))
        {
            return " ";
        }
        else if (field.equals("customer_name"))
	    {
	        return "applicant_name";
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
        else if (field.equals("creation_date"))
        {
            return "appl_date";
        }
        return field;
    }
    
    /**
     * "03" needs cf_access and "01" or "02" need tradeadmin_cf_access, checked against the user's
     * ACL and entities; any other company type is refused.
     */
    public boolean hasPermission(RunData runData) 
    {
        final GTPUser user = (GTPUser) runData.getUser();
        if ("03".equals(user.getCompanyType()))
        {
            return GTPSecurityCheck.hasPermission(  ((GTPRunData)runData).getUserAcl(), "cf_access", ((GTPUser) runData.getUser()).getEntities());
        }
        else
            if ("01".equals(user.getCompanyType())
                || "02".equals(user.getCompanyType()))
            {
                return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "tradeadmin_cf_access", ((GTPUser) runData.getUser()).getEntities());
            }
        return false;
    }
}

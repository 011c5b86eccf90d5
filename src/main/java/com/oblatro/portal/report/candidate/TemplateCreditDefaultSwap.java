/*
 * Exposes credit default swap templates, product code "CS", as a report candidate. The static
 * initializer asks ProductFactory for a CS template and keeps its class name. Each constructor
 * call loads that class, instantiates it as a BulkObject and adds a global product_code filter.
 * getReference resolves "MainBank@column" names against a bank_template candidate,
 * getTranslatedFieldName maps shared report field names onto CS columns, and hasPermission picks
 * the access right from the user's company type.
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

public class TemplateCreditDefaultSwap extends Template
{
	/** The logger. */
	private static final Logger	LOG					= LoggerFactory
															.getLogger(TemplateCreditDefaultSwap.class);
	private static final String PRODUCT_CODE = "CS";
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
	
	/**
	 * Static initializers run in textual order, so this null is assigned first and the static
	 * block further down then overwrites it. Moving that block above this line would leave the
	 * name null, as does a failure of ProductFactory.newTemplate.
	 */
	private static String PRODUCT_CLASS_NAME = null;
	
	/**
	 * Instantiates a new credit default swap candidate.
	 */
	public TemplateCreditDefaultSwap()
	{
		super("template_credit_default_swap");
		
		try
		{
			// If the class name is null, the class cannot be loaded or instantiation fails, the
			// exception is only logged and construction goes on to the filter setup.
			type = CandidateFactory.class.getClassLoader().loadClass(
					PRODUCT_CLASS_NAME);
		
			instance = (BulkObject) type.newInstance();
		}
		catch (Exception e)
		{
			LOG.warn("[Candidate TemplateCreditDefaultSwap] The product TemplateCreditDefaultSwap"
					+ " was not found in the classpath.");
		}

		// Global filter that limits every row of this candidate to product_code "CS".
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		filters.add(filter);
		productCode = PRODUCT_CODE;
	 	
        
	}
	
	static {    
		try {
			PRODUCT_CLASS_NAME = ProductFactory.newTemplate(PRODUCT_CODE).getClass().getName();
		} catch (Exception exception) {
			LOG.error("List Framework, unable to initialize TemplateCreditDefaultSwap");            
		}
	}
	
    /* (non-Javadoc)
     * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
     */
    public String[] getAliases() {
            Vector aliases = new Vector(3);
            aliases.add("TemplateCreditDefaultSwap");
            aliases.add("template_credit_default_swap");
            aliases.add("CSTemplate");
            return (String[]) aliases.toArray(new String[3]);
    }
	
    /* (non-Javadoc)
     * @see com.oblatro.portal.report.candidate.Candidate#getReference(java.lang.String)
     */
    public ReferenceField getReference(String fieldName) 
	{
		// fieldName must contain '@': the text before it picks the reference and the text after it
		// the column, so "MainBank@name" gives reference "MainBank" and column "name". Without
		// '@', indexOf returns -1 and substring throws.
		String referenceName = fieldName.substring(0,fieldName.indexOf('@'));
		
		if(referenceName.equalsIgnoreCase("MainBank"))
		{
			// A new bank_template candidate is built on each call and narrowed to the main-bank
			// role code of product CS.
			Candidate bank = CandidateFactory.newCandidate("bank_template");
			
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code",Criteria.EQUAL,MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);
			
			// Links template_id and company_id of this candidate to the same columns of the bank
			// candidate, under the alias MainBank.
			filter = new Filter();
			filter.addJoin("template_id",bank,"template_id","MainBank");
			filter.addJoin("company_id",bank,"company_id","MainBank");
	        
			return new ReferenceField("MainBank",bank.getField(new Column(fieldName.substring(fieldName.indexOf('@')+1))),bank, filter);
		}
		else
		{
			return super.getReference(fieldName);
		}
	}
	
	/**
	 * amt and liab_amt both give pay_leg_notional_amt, every counterparty_* field gives a single
	 * space, customer_* fields give applicant_* and creation_date gives appl_date. Any other name
	 * comes back unchanged, e.g. "status" stays "status".
	 */
	@Override
	public String getTranslatedFieldName(String fieldName)
	{
		// TODO : Manage cross product pooling of names
		if (fieldName.equals("amt")) 
		{
			return "pay_leg_notional_amt";
		} 
		else if(fieldName.equals("cur_code"))
		{
			return "pay_leg_notional_cur_code";
		} 
		else if(fieldName.equals("liab_amt"))
		{
			return "pay_leg_notional_amt";
		} 
		else if (fieldName.equals("counterparty_name"))
		{
			return " ";
		}
		else if (fieldName.equals("counterparty_address_line_1"))
		{
			return " ";
		}
		else if (fieldName.equals("counterparty_address_line_2"))
		{
			return " ";
		}
		else if (fieldName.equals("counterparty_dom"))
		{
			return " ";
		}
		else if (fieldName.equals("counterparty_reference"))
		{
			return " ";
		}
		else if (fieldName.equals("customer_name"))
		{
			return "applicant_name";
		}
		else if (fieldName.equals("customer_address_line_1"))
		{
			return "applicant_address_line_1";
		}
		else if (fieldName.equals("customer_address_line_2"))
		{
			return "applicant_address_line_2";
		}
		else if (fieldName.equals("customer_dom"))
		{
			return "applicant_dom";
		}
		else if (fieldName.equals("customer_reference"))
		{
			return "applicant_reference";
		}
		else if (fieldName.equals("creation_date"))
		{
			return "appl_date";
		}
		return fieldName;
	}

	/**
	 * Company type "03" needs cs_access, while "01" and "02" need tradeadmin_cs_access, checked
	 * against the user's ACL and entities. Any other type, null included, is refused; runData must
	 * be a GTPRunData holding a GTPUser, or the casts throw.
	 */
	@Override
	public boolean hasPermission(RunData runData)
	{
		GTPUser user = (GTPUser)runData.getUser();
		if("03".equals(user.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "cs_access", ((GTPUser) runData.getUser()).getEntities());
		}
		else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "tradeadmin_cs_access", ((GTPUser) runData.getUser()).getEntities());
		}
		return false;
	}	
}

/*
 * Describes the report candidate for templates of product code "FT". It limits queries to that
 * product and offers two extra references: "MainBank@column", via a bank_template candidate
 * filtered to the main bank role, and "Counterparty@column", via outer joins to a Counterparty
 * candidate. Generic field names are translated to beneficiary and applicant columns. Access
 * depends on company type. The static block resolves the product class name once, and each
 * construction loads that class and a sample instance.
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
 * The filters that are applied on TemplateFundTransfer tables.
 */
public class TemplateFundTransfer extends Template
{
	private static final Logger LOG = LoggerFactory.getLogger(TemplateFundTransfer.class);

	private static final String PRODUCT_CODE = "FT";

	/**
	 * Evaluated once at class load; getReference filters bank rows on this role_code for the main
	 * bank.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
	private static String PRODUCT_CLASS_NAME = null;

	static
	{
		// On failure PRODUCT_CLASS_NAME stays null and an error is logged; class initialisation is
		// not aborted.
		try
		{
			PRODUCT_CLASS_NAME = ProductFactory.newTemplate(PRODUCT_CODE).getClass().getName();
		}
		catch (Exception e)
		{
			LOG.error("List Framework, unable to initialize " + TemplateFundTransfer.class.getSimpleName());
		}
	}


	protected TemplateFundTransfer()
    {
        super("template_fund_transfer");
		// Loads and instantiates the product class through CandidateFactory's class loader. Any
		// exception only produces a warning, so the product filter is still added even though type
		// and instance are left unset by this constructor.
		try
		{
			type = (Class<BulkObject>)CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		}
		catch (Exception e)
		{
			LOG.warn("[Candidate " + TemplateFundTransfer.class.getSimpleName() + "] The product " + TemplateFundTransfer.class.getSimpleName() + " was not found in the classpath.");
		}

		Filter filter = null;
		filter = new Filter();
		// The global product_code = "FT" condition joins the inherited filters list and so applies
		// to every query of this candidate.
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);

		filters.add(filter);
		productCode = PRODUCT_CODE;

    }

	/**
	 * @see Template#getAliases()
	 */
	public String[] getAliases()
	{
		Vector<String> aliases = new Vector<String>(3);

		aliases.add("TemplateFundTransfer");
		aliases.add("template_fund_transfer");
		aliases.add("FTTemplate");

		// Exactly three aliases fill the three-slot array: class name, "template_fund_transfer"
		// and "FTTemplate".
		return aliases.toArray(new String[3]);
	}

	/**
	 * @param fieldName
	 * @return ReferenceField
	 */
	public ReferenceField getReference(String fieldName)
	{
		Filter filter = null;
		// fieldName must hold an '@', or substring(0, -1) throws StringIndexOutOfBoundsException.
		// For "Counterparty@abc" the reference is "Counterparty" and the column "abc".
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		// This prefix test ignores case, unlike the Counterparty test below; unmatched names reach
		// Template.
		if (referenceName.equalsIgnoreCase("MainBank"))
		{
			Candidate bank = CandidateFactory.newCandidate("bank_template");
      		filter = new Filter();
			filter.setGlobal(true);
			// Only bank rows whose role_code is the main bank role for "FT" take part.
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);

			// A new filter joins on both template_id and company_id under the alias "MainBank".
			filter = new Filter();
			filter.addJoin("template_id", bank, "template_id", "MainBank");
			filter.addJoin("company_id", bank, "company_id", "MainBank");

			return new ReferenceField("MainBank",
							    bank.getField(new Column(fieldName.substring(fieldName.indexOf('@')+1))),
							    bank,
							    filter);
		}
		else if (referenceName.equals("Counterparty")){
			Candidate counterparty = CandidateFactory.newCandidate("Counterparty");
			filter = new Filter();
			// Outer joins on ref_id and tnx_id, with no filter on the counterparty rows, so a row
			// is linked only to counterparties of the same reference and transaction.
			filter.addOuterJoin("ref_id", counterparty, "ref_id", "Counterparty");
			filter.addOuterJoin("tnx_id", counterparty, "tnx_id", "Counterparty");

			return new ReferenceField("Counterparty",
					counterparty.getField(new Column(fieldName.substring(fieldName.indexOf('@')+1))),
					counterparty,
					filter);
		}
		else return super.getReference(fieldName);
	}

	/**
	 * @param fieldName
	 * @return the translated Field Name
	 */

    public String getTranslatedFieldName(String fieldName)
    {
		// Counterparty fields map to beneficiary columns and customer fields to applicant columns.
		// Both name fields are resolved through ProductFactory for "FT". Names not listed are
		// returned unchanged.
		if(fieldName.equals("counterparty_name")){
    	    return ProductFactory.getCounterpartyName(PRODUCT_CODE);
    	}else if(fieldName.equals("counterparty_address_line_1")){
    	    return "beneficiary_address_line_1";
    	}else if(fieldName.equals("counterparty_address_line_2")){
    	    return "beneficiary_address_line_2";
    	}else if(fieldName.equals("counterparty_dom")){
    	    return "beneficiary_dom";
    	}else if(fieldName.equals("counterparty_reference")){
    	    return "beneficiary_reference";
    	}else if(fieldName.equals("customer_name")){
    	    return ProductFactory.getTemplateCounterpartyName(PRODUCT_CODE);
    	}else if(fieldName.equals("customer_address_line_1")){
    	    return "applicant_address_line_1";
    	}else if(fieldName.equals("customer_address_line_2")){
    	    return "applicant_address_line_2";
    	}else if(fieldName.equals("customer_dom")){
    	    return "applicant_dom";
    	}else if(fieldName.equals("customer_reference")){
    	    return "applicant_reference";
    	}
		return fieldName;
    }

	/**
	 * To determine the visible permission on TemplateFundTransfer
	 * @param runData
	 */
	public boolean hasPermission(RunData runData){
		// Requires a GTPRunData whose user is a GTPUser; other types make the casts throw
		// ClassCastException.
		GTPUser user = (GTPUser)runData.getUser();
		// Company type "03" is checked for "ft_access", and "01" or "02" for
		// "tradeadmin_ft_access", using the user's ACL and entities. Any other type, null
		// included, yields false.
		if ("03".equals(user.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(),
					"ft_access",((GTPUser)runData.getUser()).getEntities());
		}
		else if ("01".equals(user.getCompanyType()) ||
				"02".equals(user.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(),
						"tradeadmin_ft_access",((GTPUser)runData.getUser()).getEntities());
		}else
		{
			return false;
		}

	}

}

/*
 * Describes the report candidate for templates of product code "EC". Every query of it is pinned
 * to that product. "MainBank@column" references are resolved against a bank_template candidate,
 * and generic counterparty and customer field names are translated to drawee and drawer columns.
 * Visibility is granted by company type and access right. The static block resolves the product
 * class name once, and each constructor uses it to load the type and a sample instance before
 * adding the product filter.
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
 * The filters that are applied on TemplateExportCollection tables.
 */
public class TemplateExportCollection extends Template
{
	private static final Logger LOG = LoggerFactory.getLogger(TemplateExportCollection.class);

	private static final String PRODUCT_CODE = "EC";

	/**
	 * Resolved once at class load from the product code; used as the role_code value that selects
	 * the main bank in getReference.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
	private static String PRODUCT_CLASS_NAME = null;

	/**
	 * Runs once per class load. If ProductFactory fails, PRODUCT_CLASS_NAME stays null and only an
	 * error is logged, so the class itself still loads.
	 */
	static
	{
		try
		{
			PRODUCT_CLASS_NAME = ProductFactory.newTemplate(PRODUCT_CODE).getClass().getName();
		}
		catch (Exception e)
		{
			LOG.error("List Framework, unable to initialize " + TemplateExportCollection.class.getSimpleName());
		}
	}


	protected TemplateExportCollection()
    {
        super("template_export_collection");
		// Loads the product class through CandidateFactory's class loader and creates one instance
		// of it. Any failure is only logged, so the candidate is still built with its product
		// filter, but this constructor then sets neither type nor instance.
		try
		{
			type = (Class<BulkObject>)CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		}
		catch (Exception e)
		{
			LOG.warn("[Candidate " + TemplateExportCollection.class.getSimpleName() + "] The product " + TemplateExportCollection.class.getSimpleName() + " was not found in the classpath.");
		}

		Filter filter = null;
		filter = new Filter();
		// The filter is global and requires product_code = "EC"; it goes into the inherited
		// filters list so that every query of this candidate carries it.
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

		aliases.add("TemplateExportCollection");
		aliases.add("template_export_collection");
		aliases.add("ECTemplate");

		// The vector and the target array are both sized three, so the result is exactly the class
		// name, the table name and "ECTemplate".
		return aliases.toArray(new String[3]);
	}

	/**
	 * @param fieldName
	 * @return ReferenceField
	 */
	public ReferenceField getReference(String fieldName)
	{
		Filter filter = null;
		// fieldName must contain '@': with none, indexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException. For "MainBank@abc" the reference name is "MainBank" and
		// the bank column asked for is "abc".
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		// The comparison ignores case, so "mainbank@abc" matches too; every other prefix is handed
		// to Template.
		if (referenceName.equalsIgnoreCase("MainBank"))
		{
			Candidate bank = CandidateFactory.newCandidate("bank_template");
      		filter = new Filter();
			filter.setGlobal(true);
			// Restricts the bank candidate to rows whose role_code equals the main bank role for
			// "EC".
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);

			// A fresh filter carries the join itself: each row is matched to the bank on both
			// template_id and company_id, under the alias "MainBank".
			filter = new Filter();
			filter.addJoin("template_id", bank, "template_id", "MainBank");
			filter.addJoin("company_id", bank, "company_id", "MainBank");

			return new ReferenceField("MainBank",
							    bank.getField(new Column(fieldName.substring(fieldName.indexOf('@')+1))),
							    bank,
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
		// Counterparty fields become drawee columns and customer fields become drawer columns,
		// except the two name fields, whose columns come from ProductFactory. Unlisted names are
		// returned unchanged. A null fieldName throws NullPointerException at the first equals.
		if(fieldName.equals("counterparty_name")){
    	    return ProductFactory.getCounterpartyName(PRODUCT_CODE);
    	}else if(fieldName.equals("counterparty_address_line_1")){
    	    return "drawee_address_line_1";
    	}else if(fieldName.equals("counterparty_address_line_2")){
    	    return "drawee_address_line_2";
    	}else if(fieldName.equals("counterparty_address_line_4")){
    	    return "drawee_address_line_4";
    	}else if(fieldName.equals("counterparty_dom")){
    	    return "drawee_dom";
    	}else if(fieldName.equals("counterparty_reference")){
    	    return "drawee_reference";
    	}else if(fieldName.equals("customer_name")){
    	    return ProductFactory.getTemplateCounterpartyName(PRODUCT_CODE);
    	}else if(fieldName.equals("customer_address_line_1")){
    	    return "drawer_address_line_1";
    	}else if(fieldName.equals("customer_address_line_2")){
    	    return "drawer_address_line_2";
    	}else if(fieldName.equals("customer_address_line_4")){
    	    return "drawer_address_line_4";
    	}else if(fieldName.equals("customer_dom")){
    	    return "drawer_dom";
    	}else if(fieldName.equals("customer_reference")){
    	    return "drawer_reference";
    	}
		return fieldName;
    }

	/**
	 * To determine the visible permission on TemplateExportCollection
	 * @param runData
	 */
	public boolean hasPermission(RunData runData){
		// runData must be a GTPRunData whose user is a GTPUser, or the casts throw
		// ClassCastException.
		GTPUser user = (GTPUser)runData.getUser();
		// Company type "03" needs "ec_access", while "01" and "02" need "tradeadmin_ec_access";
		// both are checked against the user's ACL and entities. Any other type, including null,
		// gets false.
		if ("03".equals(user.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(),
					"ec_access",((GTPUser)runData.getUser()).getEntities());
		}
		else if ("01".equals(user.getCompanyType()) ||
				"02".equals(user.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(),
						"tradeadmin_ec_access",((GTPUser)runData.getUser()).getEntities());
		}
		else
		{
			return false;
		}

	}

}

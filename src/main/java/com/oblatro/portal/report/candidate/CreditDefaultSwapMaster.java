/*
 * Plugs the master records of product code CS into the report list framework. When the class
 * loads, the static block asks ProductFactory for a master product and keeps only its class name.
 * Each constructor call loads that class, keeps a fresh instance of it and adds a product_code
 * filter. getTranslatedFieldName maps generic report field names onto this product's columns, and
 * hasPermission picks the access right to check from the user's company type.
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

public class CreditDefaultSwapMaster extends Candidate
{
	private static final Logger LOG = LoggerFactory.getLogger(CreditDefaultSwapMaster.class);

	public static final String SUMMIT_TRADE_TYPE = "MUST_TR";

	public static final String SUMMIT_TRADE_SUB_TYPE = "SN_CDS";

	private static final String PRODUCT_CODE = "CS";

	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

	private static String PRODUCT_CLASS_NAME = null;
	/**
	 * Runs once, when the class loads. The product instance is built only to learn its concrete
	 * class name. If the factory throws, the name stays null and only an error is logged.
	 */
	static
	{
		try
		{
			PRODUCT_CLASS_NAME = ProductFactory
				.newMasterProduct(PRODUCT_CODE)
				.getClass()
				.getName();
		}
		catch (Exception e1)
		{
			LOG.error("List Framework, unable to initialize CreditDefaultSwapMaster");
		}
	}

	public CreditDefaultSwapMaster()
	{
		super("credit_default_swap_master");
		try
		{
			// If the static lookup failed, loading the class throws here. The catch below only
			// logs a warning, so construction still completes and the filter is still added.
			this.type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			this.instance = (BulkObject) this.type.newInstance();

		}
		catch (Exception e)
		{
			LOG.warn("[Candidate CreditDefaultSwapMaster] The product CreditDefaultSwapMaster was not found in the classpath.");
		}
		Filter filter = new Filter();

		// The filter is global, so the product_code = CS restriction applies to every list built
		// from this candidate.
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		this.filters.add(filter);
	}
	
	public String[] getAliases()
	{
		Vector<String> aliases = new Vector<String>(3);
		aliases.add("CreditDefaultSwapMaster");
		aliases.add("credit_default_swap_master");
		aliases.add(PRODUCT_CODE);

		// The array already holds exactly three slots, so toArray fills that array and returns it.
		return aliases.toArray(new String[3]);
	}

	public ReferenceField getReference(String columnName)
	{

		// No reference column is resolved: null is returned for every column name.
		return null;
	}
	
	public String getTranslatedFieldName(String fieldName)
	{
		// fieldName must not be null, because equals is called on it. Counterparty fields map to
		// beneficiary_* columns and customer fields to applicant_* columns. For example,
		// "customer_dom" gives "applicant_dom", while an unlisted name such as "status" comes back
		// unchanged.
		if (fieldName.equals("amt"))
		{
			return	ProductFactory.getTnxAmtName(PRODUCT_CODE);
		}
		else if (fieldName.equals("cur_code"))
		{
			return	ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
		}
		else if (fieldName.equals("liab_amt"))
		{
			return	ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
		}
		else if(fieldName.equals("counterparty_name"))
			return	ProductFactory.getCounterpartyName(PRODUCT_CODE);
		else if(fieldName.equals("counterparty_address_line_1"))
			return	"beneficiary_address_line_1";
		else if(fieldName.equals("counterparty_address_line_2"))
			return	"beneficiary_address_line_2";
		else if(fieldName.equals("counterparty_dom"))
			return	"beneficiary_dom";
		else if(fieldName.equals("counterparty_reference"))
			return	"beneficiary_reference";
		else if(fieldName.equals("customer_name"))
			return	ProductFactory.getCustomerName(PRODUCT_CODE);
		else if(fieldName.equals("customer_address_line_1"))
			return	"applicant_address_line_1";
		else if(fieldName.equals("customer_address_line_2"))
			return	"applicant_address_line_2";
		else if(fieldName.equals("customer_dom"))
			return	"applicant_dom";
		else if(fieldName.equals("customer_reference"))
			return	"applicant_reference";
		else if(fieldName.equals("creation_date"))
			return	"iss_date";
		else
			return fieldName;
	}

	public boolean hasPermission(RunData runData)
	{
		GTPUser user = ((GTPUser) runData.getUser());
		// Company type "03" needs cs_access, and types "01" and "02" need tradeadmin_cs_access.
		// Both are checked against the user's entities. Any other type, null included, is refused.
		if ("03".equals(user.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission( ((GTPRunData) runData).getUserAcl(), "cs_access", ((GTPUser) runData.getUser()).getEntities());
		}
		else if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission( ((GTPRunData) runData).getUserAcl(), "tradeadmin_cs_access", ((GTPUser) runData.getUser()).getEntities());
		}
		else{
			return false;
		}
	}

	public void updateExecutionContext(RunData data, ListDef listDef){

	}
}

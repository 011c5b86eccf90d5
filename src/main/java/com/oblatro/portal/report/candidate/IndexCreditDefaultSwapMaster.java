/*
 * Describes CX master records to the report list framework. The static block asks ProductFactory
 * once for a CX master product and keeps its class name. Each constructor loads that class through
 * CandidateFactory's class loader for the bulk instance and filters rows to product code CX. Field
 * translation draws on ProductFactory for the main amount and party names and on beneficiary and
 * applicant columns for the rest. Permission follows the user's company type, and no reference
 * fields are resolved.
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

public class IndexCreditDefaultSwapMaster extends Candidate {
	
	private static final Logger LOG = LoggerFactory.getLogger(IndexCreditDefaultSwapMaster.class);

	/**
	 * Summit trade type
	 */
    public static final String SUMMIT_TRADE_TYPE = "MUST_TR";

	/**
	 * Summit trade sub type
	 */
    public static final String SUMMIT_TRADE_SUB_TYPE = "INDEX_CDS";
    
	/**
	 * Product Code
	 */
	private static final String PRODUCT_CODE = "CX";

	/**
	 * Main Bank Role Code
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

	/** Product Class Name **/
	private static String PRODUCT_CLASS_NAME = null;
   
	/** Static fields must be initialized only once. */
	static
	{
		// A failure is only logged and leaves PRODUCT_CLASS_NAME null, so the class still loads
		// and the constructor later logs its warning.
		try
		{
			Object productMaster = ProductFactory.newMasterProduct(PRODUCT_CODE);
			PRODUCT_CLASS_NAME = productMaster.getClass().getName();
		}
		catch (Exception e)
		{
			LOG.error("List Framework, unable to initialize SwapMaster");
		}
	}
	
	/**
	 * Constructor.
	 */
	public IndexCreditDefaultSwapMaster()
	{
		super("index_credit_default_swap_master");

		// Exceptions from the class load or instantiation are caught, so the product code filter
		// below is added even when instance is not assigned here.
		try
		{
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			this.instance = (BulkObject) type.newInstance();
		}
		catch (Exception e)
		{
			LOG.warn("[Candidate IndexCreditDefaultSwapMaster] The product IndexCreditDefaultSwapMaster was not found in the classpath.");
		}

		final Filter filter = new Filter();

		// Adds the condition product_code = CX to this candidate's filters.
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);

		filters.add(filter);
	}


	@Override
	public String[] getAliases()
	{
		// Unlike the transaction candidate, the third alias is the bare product code CX with no
		// Tnx suffix.
		final Vector aliases = new Vector(3);

		aliases.add("IndexCreditDefaultSwapMaster");
		aliases.add("index_credit_default_swap_master");
		aliases.add(PRODUCT_CODE);

		return (String[]) aliases.toArray(new String[3]);
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.report.candidate.Candidate#getReference(java.lang.String)
	 */
	@Override
	public ReferenceField getReference(final String field)
	{
		// Returns null for every field, including "MainBank@..." forms, without consulting the
		// superclass.
		return null;
	}
	
	
	/**
	 * Nothing to update for this candidate.
	 */
	@Override
	public void updateExecutionContext(final RunData rundata, final ListDef listdef)
	{
	}


	/**
	 * Maps the generic report field names to the columns of this product.
	 */
	@Override
	public String getTranslatedFieldName(final String fieldName)
	{
		// Amount, currency, liability, counterparty name and customer name are looked up in
		// ProductFactory for CX. The other counterparty fields map to beneficiary columns,
		// customer fields to applicant columns, and creation_date to iss_date. Any other name is
		// returned as given, and a null name throws on equals.
		if (fieldName.equals("amt"))
		{
			return ProductFactory.getTnxAmtName(PRODUCT_CODE);
		}
		else if (fieldName.equals("cur_code"))
		{
			return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
		}
		else if (fieldName.equals("liab_amt"))
		{
			return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
		}
		else if (fieldName.equals("counterparty_name"))
		{
			return ProductFactory.getCounterpartyName(PRODUCT_CODE);
		}
		else if (fieldName.equals("counterparty_address_line_1"))
		{
			return "beneficiary_address_line_1";
		}
		else if (fieldName.equals("counterparty_address_line_2"))
		{
			return "beneficiary_address_line_2";
		}
		else if (fieldName.equals("counterparty_dom"))
		{
			return "beneficiary_dom";
		}
		else if (fieldName.equals("counterparty_reference"))
		{
			return "beneficiary_reference";
		}
		else if (fieldName.equals("customer_name"))
		{
			return ProductFactory.getCustomerName(PRODUCT_CODE);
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
			return "iss_date";
		}
		else
		{
			return fieldName;
		}
	}
	
	@Override
	public boolean hasPermission(final RunData data)
	{
		// data must be a GTPRunData with a GTPUser, or the casts throw. Company type 03 needs
		// cx_access, and types 01 and 02 need tradeadmin_cx_access, each checked against the
		// user's entities; every other type gets false.
		final GTPUser gtpUser = (GTPUser) data.getUser();
		if ("03".equals(gtpUser.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "cx_access",
					((GTPUser) data.getUser()).getEntities());
		}
		if ("01".equals(gtpUser.getCompanyType())
				|| "02".equals(gtpUser.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					"tradeadmin_cx_access", ((GTPUser) data.getUser()).getEntities());
		}
		return false;
	}
}

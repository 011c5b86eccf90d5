/*
 * Defines the factoring transaction list candidate for product code FA. At class load it resolves
 * the transaction product's class name through ProductFactory. Each constructor call loads and
 * instantiates that class and adds a global product_code filter. getReference builds joins to the
 * main bank and charge candidates on ref_id and tnx_id, getTranslatedFieldName maps generic report
 * aliases to product columns, and hasPermission gates access by company type.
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
 * This class provides list definition service routines for Factoring detailed
 * list.
 */
public class Factoring extends Transaction
{
	private static final Logger LOG = LoggerFactory.getLogger(Factoring.class);
	
	/*
	 * GLOBAL DATA
	 */
	private static final String PRODUCT_CODE = "FA";
	/**
	 * Resolved once from PRODUCT_CODE, a constant that is already set at this point; it feeds the
	 * MainBank reference filter.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
	/**
	 * Null until the static block assigns it; it stays null if building the product throws.
	 */
	private static String PRODUCT_CLASS_NAME = null;
	
	static
    {
    	try
		{
			PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
		}
		catch (Exception e)
		{
			LOG.error("List Framework, unable to initialize Factoring");
		}
    	
    }

	/**
	 * Constructor of the class.
	 */
	protected Factoring() 
	{
		super("factoring");
		try
		{
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			// A load or instantiation failure is only logged, so the candidate is still built with
			// its filter and productCode.
			instance = (BulkObject) type.newInstance();
		}
		catch (Exception e)
		{
			LOG.warn("[Candidate Factoring] The product Factoring was not found in the classpath.");
		}
		 
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL,Factoring.PRODUCT_CODE);
		filters.add(filter);
		
		productCode = PRODUCT_CODE;
	}

	/**
	 * Returns different aliases for the candidate.
	 * 
	 * @return The whole list of aliases.
	 */
	@Override
	public String[] getAliases() 
	{
		Vector aliases = new Vector(3);
		aliases.add("Factoring");
		aliases.add("factoring");
		aliases.add("FATnx");

		return (String[]) aliases.toArray(new String[3]);
	}

	/**
	 * Returns the reference field for the given field name granted it is an
	 * exposed reference.
	 * 
	 * @param fieldName
	 *            Name of the field referenced
	 * @return The reference field
	 */
	@Override
	public ReferenceField getReference(String fieldName) 
	{
		// fieldName has the form Reference@column and must contain '@', otherwise substring(0, -1)
		// throws; MainBank@name gives reference MainBank and column name.
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		// MainBank is matched ignoring case, while Charge below must match exactly.
		if (referenceName.equalsIgnoreCase("MainBank"))
		{
			Candidate bank = CandidateFactory.newCandidate("bank");
			
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			
			// The role_code filter goes on the bank candidate itself, so only bank rows with the
			// main bank role take part. The second filter then joins them on both ref_id and
			// tnx_id.
			bank.addFilter(filter);
			
			filter = new Filter();
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");
			filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");
			
			return new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), bank, filter);
		}
		if (referenceName.equals("Charge")) 
		{			
			Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");
			
			Filter filter = new Filter();
			// Charge rows link through addOuterJoin on the same two keys, where MainBank uses
			// addJoin.
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
			filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");

			return new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),charge, filter);
		}
		// Any other reference name is resolved by the Transaction superclass.
		return super.getReference(fieldName);
	}

	/**
	 * Returns the real field name from the given aliased field name.
	 * 
	 * @param fieldName
	 *            The aliased field name
	 * @return The translated field name
	 */
	@Override
	public String getTranslatedFieldName(String fieldName) 
	{
		// Amount, currency, counterparty and customer names come from ProductFactory for FA.
		// Address, domicile and reference aliases map to fixed beneficiary_ and applicant_
		// columns; for example, customer_dom becomes applicant_dom.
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
			// creation_date reads from iss_date; names with no alias, such as ref_id, are returned
			// unchanged.
			return "iss_date";
		}
		else 
		{
			return fieldName;
		}
	}

	/**
	 * This method is used for security check.
	 * 
	 * @param runData
	 *            The run data.
	 * @return True is the user running the list has permissions for this
	 *         candidate. False otherwise.
	 */
	@Override
	public boolean hasPermission(RunData runData) 
	{
		GTPUser user = (GTPUser) runData.getUser();
		// Company type 03 needs fa_access, and 01 or 02 need tradeadmin_fa_access, each checked
		// against the user's ACL and entities. Any other type, null included, is refused. runData
		// must be a GTPRunData for the casts.
		if("03".equals(user.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "fa_access", ((GTPUser)runData.getUser()).getEntities());
		}
		 
		 if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()) )
		 {
			 return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "tradeadmin_fa_access",((GTPUser)runData.getUser()).getEntities());
		 }
		return false;
	}

}

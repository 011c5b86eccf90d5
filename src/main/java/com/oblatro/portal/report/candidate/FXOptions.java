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
 * This class provides list definition service routines for FX Options detailed list.
 */
public class FXOptions extends Transaction 
{
	
	/**
	 * Shared by all instances; only the static block and the constructor write to it.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(FXOptions.class);
	
	/*
	 * GLOBAL DATA
	 */
	private static final String PRODUCT_CODE = "FP";
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
	private static String PRODUCT_CLASS_NAME = null;
	
	/**
	 * Resolves the product class name once, when the class loads. If the factory throws, the name
	 * stays null and only an error is logged, so every constructor call then ends in its own catch
	 * with no product type.
	 */
	static
    {
    	try
		{
			PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
		}
		catch (Exception e)
		{
			LOG.error("List Framework, unable to initialize FXOptions");
		}
    	
    }

	/**
	 * Constructor of the class.
	 */
	public FXOptions() 
	{
		super("fx_options");
		
		try 
		{
			// A failed lookup leaves type and instance unassigned. Construction still goes on, so
			// the product filter and product code are always set.
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		} 
		catch (Exception e) 
		{
			LOG.warn("[Candidate FXOptions] The product FXOptions was not found in the classpath.");
		} 
		
		// Global filter: every list built on this candidate is limited to rows with product code
		// FP.
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL,FXOptions.PRODUCT_CODE);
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
		// Names this candidate is found by. "FPTnx" keeps it apart from FXOptionsMaster, which
		// takes the bare "FP".
		Vector aliases = new Vector(3);
		aliases.add("FXOptions");
		aliases.add("fx_options");
		aliases.add("FPTnx");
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
		// The field name must hold an '@'. Without one, indexOf gives -1 and substring throws. For
		// example, "MainBank@name" splits into reference "MainBank" and column "name".
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		// "MainBank" is matched ignoring case, "Charge" only with exact case.
		if (referenceName.equalsIgnoreCase("MainBank"))
		{
			Candidate bank = CandidateFactory.newCandidate("bank");
			
			// This filter goes on the bank candidate, so only the FP main-bank role row is joined.
			// Both ref_id and tnx_id must match.
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			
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
			// Outer joins, so a transaction without a charge row is still listed.
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
			filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");

			return new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),charge, filter);
		}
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
		// Both "amt" and "liab_amt" translate to notional_amt. Each counterparty name translates
		// to a single space, not a column name.
		if (fieldName.equals("amt")) 
		{
			return "notional_amt";
		} 
		else if (fieldName.equals("cur_code")) 
		{
			return "notional_cur_code";
		}
		else if (fieldName.equals("liab_amt"))
		{
			return "notional_amt";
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
			// Here creation_date is the application date. The master list uses iss_date.
			return "appl_date";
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
	 *         candidate. False otherwise
	 */
	@Override
	public boolean hasPermission(RunData runData) 
	{
		// Company type "03" needs fp_access, and "01" or "02" needs tradeadmin_fp_access. Any
		// other type, including a null one, is denied.
		GTPUser user = (GTPUser) runData.getUser();
		if("03".equals(user.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "fp_access", ((GTPUser)runData.getUser()).getEntities());
		} 
		 if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()) )
		 {
			 return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "tradeadmin_fp_access",((GTPUser)runData.getUser()).getEntities());
		 }
		return false;
	}
}

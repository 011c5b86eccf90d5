/*
 * Plugs transactions of product code CR into the report list framework as a Transaction candidate,
 * with the same structure used for CN. The static block resolves the transaction product class
 * name once, and the constructor loads that class, adds a global product_code = CR filter and sets
 * productCode. Column names of the form "Prefix@field" are resolved by getReference into joins
 * with bank or static beneficiary candidates. Generic field names are mapped to buyer and seller
 * columns, and access comes from the product permission check for CR.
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

public class CreditNoteCR extends Transaction{
	
	private static final Logger LOG = LoggerFactory.getLogger(CreditNoteCR.class);
	private static final String PRODUCT_CODE = "CR";

	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

	private static String PRODUCT_CLASS_NAME = null;

	/**
	 * Executes once. On failure, PRODUCT_CLASS_NAME remains null, so the constructor's loadClass
	 * throws and only a warning is logged.
	 */
	static
	{
		try
		{
			PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE)
					.getClass().getName();
		}
		catch (Exception e1)
		{
			LOG.error("List Framework, unable to initialize Credit note");
		}
	}


	protected CreditNoteCR()
	{
		super("credit_note_cr");
		try
		{
			this.type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			this.instance = (BulkObject) this.type.newInstance();
		}
		catch (Exception e)
		{
			LOG.warn("[Candidate Invoice] The product Credit note was not found in the classpath.");
		}
		Filter filter = new Filter();

		// Being global, this filter keeps every list from this candidate to CR rows only.
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		this.filters.add(filter);

		// The product code is recorded only after the filter has been added.
		this.productCode = PRODUCT_CODE;

	}


	public String[] getAliases()
	{
		Vector<String> aliases = new Vector<String>(3);
		aliases.add("CreditNoteCR");
		aliases.add("credit_note_cr");
		aliases.add("CRTnx");

		return aliases.toArray(new String[3]);
	}

	public ReferenceField getReference(String columnName)
	{
		// A '@' is required in columnName. With "MainBank@name", the reference is "MainBank" and
		// the field is "name". Without '@', substring(0, -1) throws.
		String reference = columnName.substring(0, columnName.indexOf('@'));
		// This branch ignores case, unlike the two below.
		if (reference.equalsIgnoreCase("MainBank"))
		{
			Candidate mainbank = CandidateFactory.newCandidate("bank");
			Filter filter = new Filter();
			filter.setGlobal(true);
			// Restricts the joined bank candidate to the main bank role. The join then matches on
			// ref_id and tnx_id, so the bank row must belong to the same transaction.
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			mainbank.addFilter(filter);
			filter = new Filter();
			filter.addJoin("ref_id", mainbank, "ref_id", "MainBank");
			filter.addJoin("tnx_id", mainbank, "tnx_id", "MainBank");
			return new ReferenceField("MainBank", mainbank.getField(new Column(columnName.substring(columnName.indexOf('@') + 1))), mainbank, filter);
		}
		else if (reference.equals("Counterparty"))
		{
			Candidate beneficiary = CandidateFactory.newCandidate("static_beneficiary");

			Filter filter = new Filter();
			// These are outer joins, so rows without a static beneficiary entry survive. The buyer
			// abbreviation and company_id both have to agree.
			filter.addOuterJoin("buyer_abbv_name", beneficiary, "abbv_name", "StaticBeneficiary");
			filter.addOuterJoin("company_id", beneficiary, "company_id", "StaticBeneficiary");

			return new ReferenceField("StaticBeneficiary", beneficiary.getField(new Column(columnName.substring(columnName.indexOf('@') + 1))), beneficiary, filter);
		}
		else if (reference.equals("MyParty"))
		{
			Candidate beneficiary = CandidateFactory.newCandidate("static_beneficiary");

			Filter filter = new Filter();
			// Joins on the seller abbreviation against the beneficiary company abbreviation only.
			filter.addOuterJoin("seller_abbv_name", beneficiary, "beneficiary_company_abbv_name", "StaticBeneficiary");

			return new ReferenceField("StaticBeneficiary", beneficiary.getField(new Column(columnName.substring(columnName.indexOf('@') + 1))), beneficiary, filter);
		}
		else
			return super.getReference(columnName);
	}


	public String getTranslatedFieldName(String fieldName)
	{
		// A null fieldName throws on equals. Counterparty names map to seller_* and customer names
		// to buyer_*, so "customer_reference" gives "buyer_reference". "maturity_date" yields
		// null, and any other name is returned as given.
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
			return	"seller_address_line_1";
		else if(fieldName.equals("counterparty_address_line_2"))
			return	"seller_address_line_2";
		else if(fieldName.equals("counterparty_dom"))
			return	"seller_dom";
		else if(fieldName.equals("counterparty_reference"))
			return	"seller_reference";
		else if(fieldName.equals("customer_name"))
			return	ProductFactory.getCustomerName(PRODUCT_CODE);
		else if(fieldName.equals("customer_address_line_1"))
			return	"buyer_address_line_1";
		else if(fieldName.equals("customer_address_line_2"))
			return	"buyer_address_line_2";
		else if(fieldName.equals("customer_dom"))
			return	"buyer_dom";
		else if(fieldName.equals("customer_reference"))
			return	"buyer_reference";
		else if(fieldName.equals("creation_date"))
			return	"iss_date";
		else if(fieldName.equals("maturity_date"))
			return null;
		else
			return fieldName;
	}

	public boolean hasPermission(RunData runData)
	{
		 // Grants access from product code CR, the user's company type and entities. It needs a
		 // GTPRunData and a GTPUser, since both casts are unchecked.
		 return GTPSecurityCheck.hasProductPermission(((GTPRunData) runData).getUserAcl(),((GTPUser) runData.getUser()).getCompanyType(), PRODUCT_CODE, null, ((GTPUser) runData.getUser()).getEntities());
	}

}

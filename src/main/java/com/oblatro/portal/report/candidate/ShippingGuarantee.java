/*
 * Describes shipping-guarantee transaction records to the report framework. A static block derives
 * the product class name from a newly built SG transaction product. The constructor then loads
 * that class, creates an instance and adds a global product_code filter for "SG". References to
 * the main bank and to charges are joined on both ref_id and tnx_id, which ties them to the same
 * transaction. Generic field names are mapped to beneficiary and applicant columns. Access depends
 * on company type and a matching ACL permission.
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

public class ShippingGuarantee extends Transaction {

	private static final Logger LOG = LoggerFactory.getLogger(ShippingGuarantee.class);

	private static final String PRODUCT_CODE = "SG";
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
	/**
	 * Stays null if the static block fails; the constructor then attempts to load a class with a
	 * null name inside its try block.
	 */
	private static String PRODUCT_CLASS_NAME = null;

	static {
		// Building a transaction product here supplies the concrete class name. Any exception is
		// logged as an error and leaves the name null, and class initialisation does not fail.
		try {
			PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize " +
					"ShippingGuarantee");
		}
	}

	protected ShippingGuarantee() {
		super("shipping_guarantee");

		// Load or instantiation failures are logged as warnings only; the filter and product code
		// are still set afterwards.
		try
		{
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject)type.newInstance();
		}
		catch(Exception e)
		{
			LOG.warn("[Candidate ShippingGuarantee] The product ShippingGuarantee was not found in the classpath.");
		}

		// The global filter appended here matches product_code equal to SG.
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		filters.add(filter);

		productCode = PRODUCT_CODE;
	}

	public String[] getAliases()
	{
		Vector aliases = new Vector(3);
		aliases.add("ShippingGuarantee");
		aliases.add("shipping_guarantee");
		aliases.add("SGTnx");
		// The three names include "SGTnx" for the transaction level. The three-slot array is
		// filled by toArray and returned.
		return (String[])aliases.toArray(new String[3]);
	}

	/**
	 * The part before '@' selects the reference and the rest names the column, so "Charge@amt"
	 * gives the reference "Charge" and the column "amt". A name without '@' makes substring throw
	 * StringIndexOutOfBoundsException. "MainBank" is matched ignoring case, "Charge" exactly.
	 */
	public ReferenceField getReference(String fieldName)
	{
		ReferenceField reference = null;
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		if (referenceName.equalsIgnoreCase("MainBank")) {
			Candidate c = CandidateFactory.newCandidate("bank");
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			c.addFilter(filter);
			filter = new Filter();
			// Both keys are joined, so the bank row must share this row's ref_id and tnx_id.
			filter.addJoin("ref_id", c, "ref_id", "MainBank");
			filter.addJoin("tnx_id", c, "tnx_id", "MainBank");
			reference = new ReferenceField("MainBank", c.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), c, filter);
		}
		else if (referenceName.equals("Charge")) {
			Candidate c = CandidateFactory.newCandidate("ChargeApplicant");
			Filter filter = new Filter();
			// Charges use outer joins on the same two keys that the bank uses.
			filter.addOuterJoin("ref_id", c, "ref_id", "Charge");
			filter.addOuterJoin("tnx_id", c, "tnx_id", "Charge");
			reference = new ReferenceField("Charge", c.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), c, filter);
		}
		else {
			reference = super.getReference(fieldName);
		}
		return reference;
	}

	public String getTranslatedFieldName(String fieldName)
	{
		if (fieldName.equals("amt"))
			return ProductFactory.getTnxAmtName(PRODUCT_CODE);
		if (fieldName.equals("cur_code"))
			return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
		if (fieldName.equals("liab_amt"))
			return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
		if (fieldName.equals("counterparty_name"))
			return ProductFactory.getCounterpartyName(PRODUCT_CODE);
		if (fieldName.equals("counterparty_address_line_1"))
			return "beneficiary_address_line_1";
		if (fieldName.equals("counterparty_address_line_2"))
			return "beneficiary_address_line_2";
		if (fieldName.equals("counterparty_address_line_4"))
			return "beneficiary_address_line_4";
		if (fieldName.equals("counterparty_dom"))
			return "beneficiary_dom";
		if (fieldName.equals("counterparty_reference"))
			return "beneficiary_reference";
		if (fieldName.equals("customer_name"))
			return ProductFactory.getCustomerName(PRODUCT_CODE);
		if (fieldName.equals("customer_address_line_1"))
			return "applicant_address_line_1";
		if (fieldName.equals("customer_address_line_2"))
			return "applicant_address_line_2";
		if (fieldName.equals("customer_address_line_4"))
			return "applicant_address_line_4";
		if (fieldName.equals("customer_dom"))
			return "applicant_dom";
		if (fieldName.equals("customer_reference"))
			return "applicant_reference";
		if (fieldName.equals("creation_date"))		//used instead of Transaction.getTranslatedFieldName
			return "iss_date";
		if (fieldName.equals("maturity_date"))		//used instead of Transaction.getTranslatedFieldName
			return "exp_date";
		return fieldName;
	}
	
	/**
	 * Company type "03" needs sg_access, and "01" or "02" need tradeadmin_sg_access. Any other
	 * type gives false, and so does a null type, because equals is called on the literal.
	 */
	public boolean hasPermission(RunData rundata)
	{
		final GTPUser user = ((GTPUser)rundata.getUser());
		if("03".equals(user.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission(((GTPRunData)rundata).getUserAcl(), "sg_access",
				((GTPUser)rundata.getUser()).getEntities());
		}
		else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission(((GTPRunData)rundata).getUserAcl(), "tradeadmin_sg_access",
				((GTPUser)rundata.getUser()).getEntities());
		}
		else
		{
			return false;
		}
	}
}

/*
 * Describes sell-order master records to the report framework. The constructor loads and
 * instantiates the product class by name and adds a global filter that keeps rows whose
 * product_code is "SO". getReference turns "Name@column" field names into joined bank or charge
 * fields. getTranslatedFieldName maps generic report field names onto this product's columns.
 * hasPermission checks the user's ACL for the SO product. The inherited type, instance, filters
 * and productCode fields are all set once, in the constructor.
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

public class SellOrderMaster extends Master {

	private static final Logger LOG = LoggerFactory.getLogger(SellOrderMaster.class);

	private static final String SO_PRODUCT_CODE = "SO";
	/**
	 * Computed once when the class is initialised and reused for every MainBank reference built by
	 * getReference.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(SO_PRODUCT_CODE);
	private static final String PRODUCT_CLASS_NAME = "com.oblatro.portal.openaccount.product.so.common.MasterSellOrder";
	protected SellOrderMaster() {
		super("sell_order_master");

		// Any exception thrown while loading or instantiating the product class is only logged as
		// a warning. Construction continues, so the filter and product code below are set even
		// when the class is absent.
		try
		{
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject)type.newInstance();
		}
		catch(Exception e)
		{
			LOG.warn("[Candidate SellOrderMaster] The product SellOrderMaster was not found in the classpath.");
		}

		// Marked global and appended to the inherited filter list; it matches product_code equal
		// to SO.
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, SO_PRODUCT_CODE);
		filters.add(filter);

		productCode = SO_PRODUCT_CODE;
	}

	public String[] getAliases()
	{
		Vector aliases = new Vector(3);
		aliases.add("SellOrderMaster");
		aliases.add("sell_order_master");
		aliases.add(SO_PRODUCT_CODE);
		// The array passed in has exactly three slots, so toArray fills it and returns it.
		return (String[])aliases.toArray(new String[3]);
	}

	/**
	 * The name must contain '@'. For "MainBank@name", the reference is "MainBank" and the column
	 * is "name". With no '@', indexOf gives -1 and substring throws
	 * StringIndexOutOfBoundsException. "MainBank" matches in any letter case, "Charge" only
	 * exactly, and any other reference goes to the superclass.
	 */
	public ReferenceField getReference(String fieldName)
	{
		ReferenceField reference = null;
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		if (referenceName.equalsIgnoreCase("MainBank")) {
			// The bank candidate is first narrowed to the main-bank role and then joined to this
			// record on ref_id.
			Candidate c = CandidateFactory.newCandidate("bank_master");
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			c.addFilter(filter);
			filter = new Filter();
			filter.addJoin("ref_id", c, "ref_id", "MainBank");
			reference = new ReferenceField("MainBank", c.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), c, filter);
		}
		else if (referenceName.equals("Charge")) {
			Candidate c = CandidateFactory.newCandidate("ChargeSellerMaster");
			Filter filter = new Filter();
			// Charges are attached through addOuterJoin on ref_id, not through the addJoin used
			// for the bank.
			filter.addOuterJoin("ref_id", c, "ref_id", "Charge");
			reference = new ReferenceField("Charge", c.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), c, filter);
		}
		else {
			reference = super.getReference(fieldName);
		}
		return reference;
	}

	/**
	 * Checks run in order and the first match wins; a name not listed comes back unchanged.
	 * Counterparty fields map to buyer columns and customer fields to seller columns, so
	 * "customer_dom" becomes "seller_dom".
	 */
	public String getTranslatedFieldName(String fieldName)
	{
		if (fieldName.equals("amt"))
			return ProductFactory.getTnxAmtName(SO_PRODUCT_CODE);
		if (fieldName.equals("cur_code"))
			return ProductFactory.getTnxCurCodeName(SO_PRODUCT_CODE);
		if (fieldName.equals("liab_amt"))
			return ProductFactory.getTnxLiabAmtName(SO_PRODUCT_CODE);
		if (fieldName.equals("counterparty_name"))
			return ProductFactory.getCounterpartyName(SO_PRODUCT_CODE);
		if (fieldName.equals("counterparty_address_line_1"))
			return "buyer_address_line_1";
		if (fieldName.equals("counterparty_address_line_2"))
			return "buyer_address_line_2";
		if (fieldName.equals("counterparty_dom"))
			return "buyer_dom";
		if (fieldName.equals("counterparty_reference"))
			return "buyer_reference";
		if (fieldName.equals("customer_name"))
			return ProductFactory.getCustomerName(SO_PRODUCT_CODE);
		if (fieldName.equals("customer_address_line_1"))
			return "seller_address_line_1";
		if (fieldName.equals("customer_address_line_2"))
			return "seller_address_line_2";
		if (fieldName.equals("customer_dom"))
			return "seller_dom";
		if (fieldName.equals("customer_reference"))
			return "seller_reference";
		if (fieldName.equals("creation_date"))
			return "iss_date";
		if (fieldName.equals("creation_date"))
			return "iss_date";
		return fieldName;
	}

	public boolean hasPermission(RunData rundata)
	{
		// The casts require rundata to be a GTPRunData whose user is a GTPUser; otherwise they
		// throw ClassCastException.
		return GTPSecurityCheck.hasProductPermission(((GTPRunData)rundata).getUserAcl(), ((GTPUser)rundata.getUser()).getCompanyType(), SO_PRODUCT_CODE, null, ((GTPUser)rundata.getUser()).getEntities());
	}
}

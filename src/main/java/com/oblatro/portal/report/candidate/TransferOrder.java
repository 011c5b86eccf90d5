/*
 * Report-list candidate for transactions with product code TO. The static block resolves the
 * transaction bulk class name, and the protected constructor loads and instantiates that class,
 * adds a global product_code filter and records the product code. getReference builds MainBank and
 * Charge sub-candidates joined on ref_id and tnx_id. getTranslatedFieldName maps generic fields
 * through ProductFactory or fixed column names, and hasPermission checks TO access rights by
 * company type.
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
 * The candidate for Transfer Order.
 */
public class TransferOrder extends Transaction {

	private final static Logger LOG = LoggerFactory
			.getLogger(TransferOrder.class);

	private static final String PRODUCT_CODE = "TO";

	/**
	 * Computed at class initialization outside the try block below; it becomes the role_code
	 * filter value for MainBank references.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory
			.getMainBankRoleCode(PRODUCT_CODE);

	/**
	 * Remains null if newTransactionProduct throws, because that exception is only logged.
	 */
	private static String PRODUCT_CLASS_NAME = null;

	static {
		try {
			PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(
					PRODUCT_CODE).getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize TransferOrder");
		}
	}  

	/**
	 * Constructor.
	 */
	protected TransferOrder() {
		super("transfer_order");

		try {
			// Loads the class through CandidateFactory's class loader. A failure is logged as a
			// warning and does not stop the filter and product code from being set below.
			this.type = CandidateFactory.class.getClassLoader().loadClass(
					PRODUCT_CLASS_NAME);

			this.instance = (BulkObject) this.type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate TransferOrder] The product TransferOrder was not found in the classpath.");
		}

		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		// The global filter keeps this candidate to product code TO.
		this.filters.add(filter);
		
		this.productCode = PRODUCT_CODE;
	}

	/**
	 * Get Aliases
	 * 
	 * @return String[] aliases
	 */
	public String[] getAliases() {
		Vector<String> aliases = new Vector<String>(3);
		aliases.add("TransferOrder");
		aliases.add("transfer_order");
		aliases.add("TOTnx");
		return aliases.toArray(new String[3]);
	}

	/**
	 * Get Reference
	 * 
	 * @param fieldName
	 * @return ReferenceField reference
	 */
	public ReferenceField getReference(String fieldName) {
		// For "Charge@reference" this gives reference "Charge" and column "reference". A name
		// lacking '@' makes substring(0, -1) throw.
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		// MainBank is compared ignoring case, Charge exactly; other prefixes fall through to the
		// superclass.
		if (referenceName.equalsIgnoreCase("MainBank")) {
			// MainBank.abbv_name
			Candidate bank = CandidateFactory.newCandidate("bank");
			Filter filter = new Filter();
			filter.setGlobal(true);
			// The bank candidate is narrowed to the main-bank role code for TO before it is
			// joined.
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);

			// join conditions : ref_id fields
			filter = new Filter();
			// Joined on ref_id and tnx_id under the alias MainBank, so the bank row is matched per
			// transaction key pair.
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");
			filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

			return new ReferenceField("MainBank", bank
					.getField(new Column(fieldName.substring(fieldName
							.indexOf('@') + 1))), bank, filter);
		} else if (referenceName.equals("Charge")) {
			// Charge.reference
			Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");

			Filter filter = new Filter();
			// Charge uses addOuterJoin on both keys, where MainBank uses addJoin.
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
			filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");
			return new ReferenceField("Charge", charge
					.getField(new Column(fieldName.substring(fieldName
							.indexOf('@') + 1))), charge, filter);
		}

		return super.getReference(fieldName);
	}

	/**
	 * Get Translated Field Name
	 * 
	 * @param fieldName
	 * @return String field name
	 */
																						 
	public String getTranslatedFieldName(String fieldName) {
		// amt, cur_code, liab_amt, counterparty_name and customer_name are resolved by
		// ProductFactory for TO.
		if (fieldName.equals("amt"))
			return ProductFactory.getTnxAmtName(PRODUCT_CODE);
		if (fieldName.equals("cur_code"))
			return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
		if (fieldName.equals("liab_amt"))
			return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
		if (fieldName.equals("counterparty_name"))
			return ProductFactory.getCounterpartyName(PRODUCT_CODE);
		// The remaining counterparty fields map to a single-space string instead of a column.
		if (fieldName.equals("counterparty_address_line_1"))
			return " ";
		if (fieldName.equals("counterparty_address_line_2"))
			return " ";
		if (fieldName.equals("counterparty_dom"))
			return " ";
		if (fieldName.equals("counterparty_reference"))
			return " ";
		if (fieldName.equals("customer_name"))
			return ProductFactory.getCustomerName(PRODUCT_CODE);
		if (fieldName.equals("customer_address_line_1"))
			return "applicant_address_line_1";
		if (fieldName.equals("customer_address_line_2"))
			return "applicant_address_line_2";
		if (fieldName.equals("customer_dom"))
			return "applicant_dom";
		if (fieldName.equals("customer_reference"))
			return "applicant_reference";
		// Customer fields map to applicant columns and creation_date to iss_date; unlisted names
		// return as given.
		if (fieldName.equals("creation_date"))
			return "iss_date";
		return fieldName;
	}

	/**
	 * Has Permission
	 * 
	 * @param runData
	 * @return boolean hasPermission
	 */
	public boolean hasPermission(RunData runData) {
		// Type "03" is checked against to_access and "01" or "02" against tradeadmin_to_access,
		// using the user's ACL and entities; any other company type gets false.
		final GTPUser user = (GTPUser) runData.getUser();
		if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData)
				    .getUserAcl(), "to_access", ((GTPUser) runData.getUser()).getEntities());

		} else if ("01".equals(user.getCompanyType())
				|| "02".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData)
				    .getUserAcl(), "tradeadmin_to_access", ((GTPUser) runData.getUser()).getEntities());
		} else {
			return false;
		}
	}
}

/*
 * Report-list candidate for master records with product code TS, extending Candidate directly. The
 * static block resolves the master bulk class name through newMasterProduct, and the constructor
 * loads and instantiates that class and adds a global product_code filter. Field names are
 * translated to master columns, partly through ProductFactory lookups, and access is gated by
 * company type. It resolves no references and leaves the execution context untouched.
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

/**
 * The candidate for TRS.
 */
public class TotalReturnSwapMaster extends Candidate {

	private final static Logger LOG = LoggerFactory
			.getLogger(TotalReturnSwapMaster.class);

	public static final String SUMMIT_TRADE_TYPE = "EXOTIC";

	public static final String SUMMIT_TRADE_SUB_TYPE = "TRS";

	private static final String PRODUCT_CODE = "TS";

	private static final String MAIN_BANK_ROLE_CODE = ProductFactory
			.getMainBankRoleCode(PRODUCT_CODE);

	/**
	 * Remains null if newMasterProduct throws, since that failure is only logged.
	 */
	private static String PRODUCT_CLASS_NAME = null;

	static {
		try {
			PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE)
					.getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize TotalReturnSwapMaster");
		}
	}

	/**
	 * Constructor.
	 */
	public TotalReturnSwapMaster() {
		super("total_return_swap_master");
		
		try {
			this.type = CandidateFactory.class.getClassLoader().loadClass(
					PRODUCT_CLASS_NAME);
			// Any failure loading or instantiating the class is logged and swallowed, so type and
			// instance are not assigned here, yet the product filter is still added.
			this.instance = (BulkObject) this.type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate TotalReturnSwapMaster] The product TotalReturnSwapMaster was not found in the classpath.");
		}

		Filter filter = new Filter();
		filter.setGlobal(true);
		// The global filter restricts this candidate to product code TS.
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		this.filters.add(filter);
	}

	/**
	 * Get Aliases
	 * 
	 * @return String[] aliases
	 */
	public String[] getAliases() {
		Vector<String> aliases = new Vector<String>(3);
		aliases.add("total_return_swap_master");
		aliases.add("ts_master");
		aliases.add("TS");
		return aliases.toArray(new String[3]);
	}

	/**
	 * Get Reference with field name
	 * 
	 * @param fieldName
	 * @return ReferenceField reference, always null
	 */
	public ReferenceField getReference(String fieldName) {
		// Every field name yields null, so names such as "MainBank@reference" get no join from
		// this candidate.
		return null;
	}

	/**
	 * Get Translated Field Name
	 * 
	 * @param fieldName
	 * @return String field name
	 */
				   
	public String getTranslatedFieldName(String fieldName) {
		// amt, cur_code, liab_amt, counterparty_name and customer_name come from ProductFactory
		// lookups for TS. The other counterparty fields map to beneficiary columns and the other
		// customer fields to applicant columns.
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
		if (fieldName.equals("customer_dom"))
			return "applicant_dom";
		if (fieldName.equals("customer_reference"))
			return "applicant_reference";
		// Master records take creation_date from iss_date; any unlisted name passes through
		// unchanged.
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
		// Company type "03" needs ts_access and "01" or "02" needs tradeadmin_ts_access, both
		// checked with the user's ACL and entities; every other type, null included, is refused.
		final GTPUser user = (GTPUser) runData.getUser();
		if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData)
				    .getUserAcl(), "ts_access", ((GTPUser) runData.getUser()).getEntities());

		} else if ("01".equals(user.getCompanyType())
				|| "02".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData)
				    .getUserAcl(), "tradeadmin_ts_access", ((GTPUser) runData.getUser()).getEntities());
		} else {
			return false;
		}
	}

	/**
	 * Update Execution Context
	 * 
	 * @param runData
	 * @param listdef
	 */
	public void updateExecutionContext(RunData runData, ListDef listdef) {
		// Dont do anything
	}
}

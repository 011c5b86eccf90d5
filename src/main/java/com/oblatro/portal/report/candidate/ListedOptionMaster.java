/*
 * Builds the report candidate for listed-option master records, set up like the transaction
 * candidate but from ProductFactory's master product for "LO". The product class name is found
 * once at class load, and each constructor loads that class, instantiates it and adds a global
 * product_code filter. Field translation takes amount, currency, liability, counterparty name and
 * customer name from ProductFactory. No references resolve, and access depends on company type and
 * ACL.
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

public class ListedOptionMaster extends Candidate {

	private static final Logger LOG = LoggerFactory.getLogger(ListedOptionMaster.class);

	public static final String SUMMIT_TRADE_TYPE = "FUTURE_TR";
	public static final String SUMMIT_TRADE_SUB_TYPE = "O";

	private static final String PRODUCT_CODE = "LO";
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
	/**
	 * Null when ProductFactory.newMasterProduct throws; the constructor's class load then fails
	 * and is only logged.
	 */
	private static String PRODUCT_CLASS_NAME;
	static {
		try {
			final Object dummyProduct = ProductFactory
					.newMasterProduct(PRODUCT_CODE);
			PRODUCT_CLASS_NAME = dummyProduct.getClass().getName();
		} catch (Exception e) {
			PRODUCT_CLASS_NAME = null;
			LOG.error("List Framework, unable to initialize ListedOptionMaster");
		}
	}

	public ListedOptionMaster() {
		super("listed_option_master");
		try {
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate ListedOptionMaster] " + "The product ListedOptionMaster"
					+ " was not found in the classpath.");
		}
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, "LO");
		filters.add(filter);
	}

	@Override
	public void updateExecutionContext(RunData rundata, ListDef listdef) {
	}

	@Override
	public String[] getAliases() {
		Vector<String> aliases = new Vector<String>(3);
		aliases.add("ListedOptionMaster");
		aliases.add("listed_option_master");
		// The short alias is the bare product code "LO", whereas the transaction candidate uses
		// "LOTnx".
		aliases.add("LO");
		return aliases.toArray(new String[3]);
	}

	@Override
	public ReferenceField getReference(String fullName) {
		// Returns null for every name, so this candidate offers no joined references.
		return null;
	}

	@Override
	public String getTranslatedFieldName(String N) {
		if (N.equals("amt")) {
			// Amount, currency and liability column names come from ProductFactory for product
			// code "LO" rather than being fixed here.
			return ProductFactory.getTnxAmtName(PRODUCT_CODE);
		}

		if (N.equals("cur_code")) {
			return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
		}

		if (N.equals("liab_amt")) {
			return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
		}

		if (N.equals("counterparty_name")) {
			return ProductFactory.getCounterpartyName(PRODUCT_CODE);
		}

		if (N.equals("counterparty_address_line_1")) {
			// Counterparty address, domicile and reference map to beneficiary columns, while the
			// counterparty name comes from ProductFactory.
			return "beneficiary_address_line_1";
		}

		if (N.equals("counterparty_address_line_2")) {
			return "beneficiary_address_line_2";
		}

		if (N.equals("counterparty_dom")) {
			return "beneficiary_dom";
		}

		if (N.equals("counterparty_reference")) {
			return "beneficiary_reference";
		}

		if (N.equals("customer_name")) {
			return ProductFactory.getCustomerName(PRODUCT_CODE);
		}

		if (N.equals("customer_address_line_1")) {
			return "applicant_address_line_1";
		}

		if (N.equals("customer_address_line_2")) {
			return "applicant_address_line_2";
		}

		if (N.equals("customer_dom")) {
			return "applicant_dom";
		}

		if (N.equals("customer_reference")) {
			return "applicant_reference";
		}

		if (N.equals("creation_date")) {
			// creation_date maps to iss_date here, whereas the transaction candidate uses
			// appl_date.
			return "iss_date";
		}

		return N;
	}

	@Override
	public boolean hasPermission(RunData rundata) {
		GTPUser user = (GTPUser) rundata.getUser();
		// Same rule as the transaction candidate: "03" needs lo_access, "01" or "02" need
		// tradeadmin_lo_access, and other types get false.
		if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) rundata).getUserAcl(), "lo_access", ((GTPUser) rundata.getUser()).getEntities());
		}
		if (("01".equals(user.getCompanyType())) || ("02".equals(user.getCompanyType()))) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) rundata).getUserAcl(), "tradeadmin_lo_access", ((GTPUser) rundata.getUser()).getEntities());
		}
		return false;
	}

}

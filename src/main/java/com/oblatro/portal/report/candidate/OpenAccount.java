/*
 * Describes FO transaction rows as a report candidate named open_account. At class load it takes
 * the main bank role code and the transaction product's class name from ProductFactory. The
 * constructor loads that class by reflection and restricts rows to product_code FO. getReference
 * joins a bank or ChargeApplicant candidate on both ref_id and tnx_id, field names are translated
 * through ProductFactory, and permission is a product check for FO.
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
 * This candidate defines the common report properties that can be applied to all
 * the OpenAccount product. The name provided for the table is 'open_account'.
 * 
 */
public class OpenAccount extends Transaction {

	/**
	 * the list logging.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(OpenAccount.class);

	/**
	 * The product code is used for the filter, the role code, field-name lookups and the
	 * permission check.
	 */
	private static final String PRODUCT_CODE = "FO";

	/**
	 * Resolved once when the class is loaded and reused by every MainBank reference.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory
			.getMainBankRoleCode(PRODUCT_CODE);

	/**
	 * Stays null if the static lookup fails; the constructor's loadClass then fails and is caught
	 * there.
	 */
	private static String PRODUCT_CLASS_NAME = null;
	
	static {
		// Initialize Product class name
		try {
			// A product instance is built only to record its runtime class name.
			PRODUCT_CLASS_NAME = ProductFactory
					.newTransactionProduct(PRODUCT_CODE).getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize OpenAccount");
		}
	}
	

	protected OpenAccount() {
		super("open_account");
		try {
			// The class is loaded through CandidateFactory's class loader, and a failure only logs
			// a warning.
			type = CandidateFactory.class.getClassLoader().loadClass(
					PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG
					.warn("[Candidate OpenAccount] The product OpenAccount was not found in the classpath.");
		}
		// Only FO rows are kept, added to the inherited filters list.
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		filters.add(filter);
		productCode = PRODUCT_CODE;
	}

	@Override
	public String[] getAliases() {
		// Three aliases, matching the array size passed to toArray.
		Vector aliases = new Vector(3);
		aliases.add("OpenAccount");
		aliases.add("open_account");
		aliases.add("FOTnx");
		return (String[]) aliases.toArray(new String[3]);
	}

	@Override
	public ReferenceField getReference(final String fieldName) {
		// fieldName must contain '@', otherwise substring(0, -1) throws
		// StringIndexOutOfBoundsException; "MainBank@name" yields reference "MainBank" and field
		// "name".
		String referenceName = fieldName.substring(0,
				fieldName.indexOf('@'));
		// MainBank is matched ignoring case, so "mainbank@name" also resolves, while Charge must
		// match exactly.
		if (referenceName.equalsIgnoreCase("MainBank")) {
			// The bank candidate is filtered to the FO main bank role code, and both ref_id and
			// tnx_id are joined so the bank row belongs to the same transaction.
			final Candidate bank = CandidateFactory.newCandidate("bank");
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);
			filter = new Filter();
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");
			filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");
			return new ReferenceField("MainBank", bank
					.getField(new Column(fieldName.substring(fieldName
							.indexOf('@') + 1))), bank, filter);
		} else if (referenceName.equals("Charge")) {
			// ChargeApplicant rows are attached with addOuterJoin on both ref_id and tnx_id.
			final Candidate charge = CandidateFactory
					.newCandidate("ChargeApplicant");
			final Filter filter = new Filter();
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
			filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");
			return new ReferenceField("Charge", charge
					.getField(new Column(fieldName.substring(fieldName
							.indexOf('@') + 1))), charge, filter);
		}
		// Any other reference name goes to Transaction.
		return super.getReference(fieldName);
	}

	@Override
	public String getTranslatedFieldName(final String fieldName) {
		// Amount, currency, liability and counterparty column names are looked up from
		// ProductFactory by product code.
		if (fieldName.equals("amt")) {
			return ProductFactory.getTnxAmtName(PRODUCT_CODE);
		} else if (fieldName.equals("cur_code")) {
			return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
		} else if (fieldName.equals("liab_amt")) {
			return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
		} else if (fieldName.equals("counterparty_name")) {
			return ProductFactory.getCounterpartyName(PRODUCT_CODE);
		} else if (fieldName.equals("creation_date")) {
			// creation_date is read from iss_date; unmapped names pass through unchanged.
			return "iss_date";
		}
		return fieldName;
	}

	@Override
	public boolean hasPermission(RunData runData) {
		// Grants access per ProductFactory-independent ACL rules for FO, given the user's company
		// type and entities, with null as the fourth argument.
		return GTPSecurityCheck.hasProductPermission(((GTPRunData) runData)
				.getUserAcl(), ((GTPUser) runData.getUser()).getCompanyType(),
				PRODUCT_CODE, null,((GTPUser) runData.getUser()).getEntities());
	}
}

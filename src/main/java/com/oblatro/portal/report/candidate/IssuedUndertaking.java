/*
 * Maps issued-undertaking transactions (product code "BG") into the list framework. The static
 * block resolves the transaction product class name once, and each constructor call loads and
 * instantiates that class and adds a global product_code filter. getReference turns "Name@column"
 * fields into joined bank, charge, variation or party candidates and falls back to Transaction for
 * other names. getTranslatedFieldName maps generic customer and counterparty names onto applicant
 * and beneficiary columns. updateExecutionContext adds company, entity or sub-product, and
 * transaction-status filters for customer-type users and defers to Transaction for all others.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.value.StringValue;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Set;
import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IssuedUndertaking extends Transaction {

	private static final Logger LOG = LoggerFactory
			.getLogger(IssuedUndertaking.class);
	private static final String PRODUCT_CODE = "BG";
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory
			.getMainBankRoleCode(PRODUCT_CODE);

	/**
	 * Stays null when the static block fails; the constructor's class load then throws, and that
	 * is caught with only a warning logged.
	 */
	private static String PRODUCT_CLASS_NAME = null;

	static {
		try {
			// Only the class name is kept; the product object created here is discarded.
			PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE)
					.getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize BankerGuarantee");
		}
	}

	protected IssuedUndertaking() {
		super("issued_undertaking");

		try {
			// The class is loaded through CandidateFactory's class loader. newInstance needs an
			// accessible no-argument constructor, and any failure leaves type and instance
			// unassigned here.
			type = CandidateFactory.class.getClassLoader().loadClass(
					PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate BankerGuarantee] The product BankerGuarantee was not found in the classpath.");
		}

		Filter filter = new Filter();
		// Being global, this product_code = "BG" filter applies to every query built on this
		// candidate.
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		// productCode is read again in updateExecutionContext to look up the product's sub-product
		// codes.
		productCode = PRODUCT_CODE;

		filters.add(filter);

	}

	@Override
	public String[] getAliases() {
		Vector aliases = new Vector(3);
		aliases.add("IssuedUndertaking");
		aliases.add("issued_undertaking");
		aliases.add("BGTnx");
		return (String[]) aliases.toArray(new String[3]);
	}

	@Override
	public ReferenceField getReference(String field) {
		// A field name with no '@' makes substring throw before any reference is checked.
		String referenceName = field.substring(0, field.indexOf('@'));

		// Only "MainBank" is compared case-insensitively; "Charge", "Variation" and
		// "CUBeneProductPartyDetails" must match exactly.
		if (referenceName.equalsIgnoreCase("MainBank")) {
			Candidate bank = CandidateFactory.newCandidate("bank");
			Filter filter = new Filter();
			filter.setGlobal(true);
			// The role_code filter is attached to the bank candidate itself, so only the bank row
			// with the main bank role takes part in the join.
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);

			bank.addFilter(filter);

			filter = new Filter();
			// Joined on both ref_id and tnx_id with addJoin, whereas the charge, variation and
			// party references below use addOuterJoin.
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");
			filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

			// The part after '@' names the column on the bank candidate, so "MainBank@x" reads
			// column x of the main bank row.
			return new ReferenceField("MainBank", bank.getField(new Column(
					field.substring(field.indexOf('@') + 1))), bank, filter);
		} else if (referenceName.equals("Charge")) {
			Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");
			Filter filter = new Filter();
			// Both keys are needed to tie a charge row to a single transaction of the reference,
			// not to every transaction sharing the ref_id.
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
			filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");

			return new ReferenceField("Charge", charge.getField(new Column(
					field.substring(field.indexOf('@') + 1))), charge, filter);
		} else if (referenceName.equals("Variation")) {
			Candidate variation = CandidateFactory.newCandidate("Variation");
			Filter filter = new Filter();

			filter.addOuterJoin("ref_id", variation, "ref_id", "Variation");
			filter.addOuterJoin("tnx_id", variation, "tnx_id", "Variation");

			return new ReferenceField("Variation",
					variation.getField(new Column(field.substring(field
							.indexOf('@') + 1))), variation, filter);
		}
		if (referenceName.equals("CUBeneProductPartyDetails")) {
			// the counter-undertaking's beneficiary (party type 05, as IssuedUndertakingFile retrieves it)
			Candidate party = CandidateFactory.newCandidate("ProductPartyDetails");
			Filter filter = new Filter();
			filter.addOuterJoin("ref_id", party, "ref_id", "CUBeneProductPartyDetails");
			// The extra type_code condition is attached only to the tnx_id join pair.
			filter.addOuterJoin("tnx_id", party, "tnx_id", "CUBeneProductPartyDetails", "type_code", "05");

			return new ReferenceField("CUBeneProductPartyDetails",
					party.getField(new Column(field.substring(field
							.indexOf('@') + 1))), party, filter);
		}
		// Any other reference name is resolved by Transaction.
		return super.getReference(field);
	}

	/**
	 * Field translation for product_code specific variations in the DB
	 */
	@Override
	public String getTranslatedFieldName(String fieldName) {
		String returnValue = "";

		// A null fieldName throws NullPointerException at this switch.
		switch (fieldName) {
			case "customer_reference":
				returnValue = "applicant_reference";
				break;
			case "customer_dom":
				returnValue = "applicant_dom";
				break;
			case "counterparty_dom":
				returnValue = "beneficiary_dom";
				break;
			case "customer_address_line_1":
				returnValue = "applicant_address_line_1";
				break;
			case "customer_address_line_2":
				returnValue = "applicant_address_line_2";
				break;
			case "customer_address_line_4":
				returnValue = "applicant_address_line_4";
				break;
			case "counterparty_reference":
				returnValue = "beneficiary_reference";
				break;
			case "counterparty_address_line_1":
				returnValue = "beneficiary_address_line_1";
				break;
			case "counterparty_address_line_2":
				returnValue = "beneficiary_address_line_2";
				break;
			case "counterparty_address_line_4":
				returnValue = "beneficiary_address_line_4";
				break;
			case "creation_date":
				returnValue = "appl_date";
				break;
			// Qualified names of the form "IssuedUndertaking@column" are reduced to the bare
			// column, since this candidate owns it.
			case "IssuedUndertaking@sub_product_code":
				returnValue = "sub_product_code";
				break;
			case "IssuedUndertaking@alt_applicant_dom":
				returnValue = "alt_applicant_dom";
				break;
			// the generic amount and currency of the Open API's event list
			case "amt":
				returnValue = "bg_amt";
				break;
			case "cur_code":
				returnValue = "bg_cur_code";
				break;
			default:
				// if fieldName not found, keep looking for translated field
				returnValue = super.getTranslatedFieldName(fieldName);
				break;
		}
		return returnValue;
	}

	@Override
	public boolean hasPermission(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		// Company type "03" is checked against "bg_access", types "01" and "02" against
		// "tradeadmin_bg_access"; any other or null type is refused.
		if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					"bg_access", ((GTPUser) data.getUser()).getEntities());
		} else if ("01".equals(user.getCompanyType()) || ("02".equals(user.getCompanyType()))) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					"tradeadmin_bg_access",
					((GTPUser) data.getUser()).getEntities());
		}
		return false;
	}

	@Override
	public void updateExecutionContext(RunData data, ListDef listdef) {
        Filter filter = null;
		GTPUser user = (GTPUser) data.getUser();
        GTPAccessControlList acl = ((GTPRunData) data).getUserAcl();
		// Users whose company type is not in CUSTOMER_COUNTERPARTY_TYPE_LIST get only
		// Transaction's filters, and none of those below.
		if (!DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(
				user.getCompanyType())) {
			super.updateExecutionContext(data, listdef);
			return;
		}

		// Add the company filter
        filter = new Filter ();
        filter.setGlobal(true);
		filter.add("company_id", Criteria.EQUAL, user.getCompanyId());
		addFilter(filter);

		filter = new Filter ();
		filter.setGlobal(true);
        // Conditions added to this filter by the entity builders are combined with OR.
        filter.setOr (true);
		Set<String> subProductSet = null;
        if (user.hasEntities())
        {
			// The sub-product variant runs when the product has sub-product codes, unless Swift
			// 2019 is enabled and the request option is "CLAIM_PROCESSING". For example, with
			// Swift 2019 enabled and option "CLAIM_PROCESSING", buildEntityFilter is used instead.
			if (!ProductFactory.getSubProductCode(productCode).isEmpty()
					&& (!DefaultResourceProvider.isSwift2019Enabled()
							|| !"CLAIM_PROCESSING"
									.equals(data.getParameters().getString("option")))) {
				subProductSet = buildEntitySubproductFilter(user, acl, filter);
			} else {
				buildEntityFilter(user, acl, filter);
			}
			// subProductSet is still null when buildEntityFilter was used.
			buildEntityAccountFilter(user, subProductSet);
        } else {
    		// Users without entities get a fresh filter that is not set to OR, replacing the one
    		// created above.
    		filter = new Filter ();
    		filter.setGlobal(true);
			// With Swift 2019 enabled and option "CLAIM_PROCESSING", no sub-product filter is
			// built and subProductSet stays null for the account filter.
			if (!DefaultResourceProvider.isSwift2019Enabled()
					|| !"CLAIM_PROCESSING".equals(data.getParameters().getString("option"))) {
				subProductSet = buildSubproductFilter(user, acl, filter);
			}
			// Restricts these users to rows whose entity is null.
			filter.addIsNull("entity");
			buildAccountFilter(user, subProductSet);
        }
		// Adds whichever of the two filters was built in the branch above.
		addFilter(filter);

		// Add the negative tnx stat code filter (for global availability)
        filter = new Filter();
        filter.setGlobal(true);
    	StringValue[] bankSideTnxStatCodes = {new StringValue("05"),
    			new StringValue("06")};
		filter.addNotIn("tnx_stat_code", bankSideTnxStatCodes);

		// Records with tnx_stat_code 05 or 06 are only included when inp_dttm is set
		final String INP_DTTM = "inp_dttm";
		Filter tnxStatCodeNotNullInpDttmFilter = new Filter ();
		tnxStatCodeNotNullInpDttmFilter.setGlobal(true);
		tnxStatCodeNotNullInpDttmFilter.addIsNotNull(INP_DTTM);
		tnxStatCodeNotNullInpDttmFilter.addIn("tnx_stat_code", bankSideTnxStatCodes);

		// The combined condition is "tnx_stat_code NOT IN (05, 06) OR (inp_dttm IS NOT NULL AND
		// tnx_stat_code IN (05, 06))". For example, a row with status "05" and a null inp_dttm is
		// excluded, while status "03" always passes this filter.
		filter.setOr(true);
		filter.add (tnxStatCodeNotNullInpDttmFilter);

		addFilter (filter);
	} 
}

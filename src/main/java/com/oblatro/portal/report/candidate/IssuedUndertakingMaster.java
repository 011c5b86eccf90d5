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

public class IssuedUndertakingMaster extends Master {

	private static final Logger LOG = LoggerFactory
			.getLogger(IssuedUndertakingMaster.class);
	private static final String PRODUCT_CODE = "BG";
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory
			.getMainBankRoleCode(PRODUCT_CODE);

	/**
	 * Stays null if the static block fails, which makes the constructor's class load throw and log
	 * only a warning.
	 */
	private static String PRODUCT_CLASS_NAME = null;

	static {
		try {
			// Uses newMasterProduct, not newTransactionProduct, so the loaded type is the master
			// product class.
			PRODUCT_CLASS_NAME = ProductFactory
					.newMasterProduct(PRODUCT_CODE).getClass().getName();
		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize BankerGuarantee");
		}
	}

	protected IssuedUndertakingMaster() {
		super("issued_undertaking_master");

		try {
			type = CandidateFactory.class.getClassLoader().loadClass(
					PRODUCT_CLASS_NAME);
			// On failure, type and instance are left unassigned and only a warning is logged.
			instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate BankerGuaranteeMaster] The product BankerGuaranteeMaster was not found in the classpath.");
		}

		Filter filter = new Filter();
		filter.setGlobal(true);
		// This global filter limits every query on this candidate to BG master rows.
		filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
		filters.add(filter);
		// productCode is kept for the parent class's use.
		productCode = PRODUCT_CODE;
	}

	@Override
	public String[] getAliases() {
		Vector aliases = new Vector(3);
		aliases.add("IssuedUndertakingMaster");
		aliases.add("issued_undertaking_master");
		aliases.add("BG");
		// "BG" on its own is an alias of the master candidate.
		return (String[]) aliases.toArray(new String[3]);
	}

	@Override
	public ReferenceField getReference(String field) {
		// A field name without '@' makes substring throw StringIndexOutOfBoundsException.
		String referenceName = field.substring(0, field.indexOf('@'));

		// Unlike IssuedUndertaking, "MainBank" is matched case-sensitively here.
		if (referenceName.equals("MainBank")) {
			Candidate bank = CandidateFactory.newCandidate("bank_master");
			Filter filter = new Filter();
			filter.setGlobal(true);
			// Placed on the bank_master candidate, so only the main bank role row is joined.
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);

			bank.addFilter(filter);

			filter = new Filter();
			// Master rows are joined on ref_id only; no tnx_id pair is added.
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");

			return new ReferenceField("MainBank", bank.getField(new Column(
					field.substring(field.indexOf('@') + 1))), bank, filter);
		} else if (referenceName.equals("Charge")) {
			Candidate charge = CandidateFactory
					.newCandidate("ChargeApplicantMaster");
			Filter filter = new Filter();
			// The outer join keeps master rows that have no charge row.
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");

			return new ReferenceField("Charge", charge.getField(new Column(
					field.substring(field.indexOf('@') + 1))), charge, filter);
		} else if (referenceName.equals("Variation")) {
			Candidate variation = CandidateFactory.newCandidate("VariationMaster");
			Filter filter = new Filter();

			// The outer join keeps master rows that have no variation row.
			filter.addOuterJoin("ref_id", variation, "ref_id", "Variation");

			return new ReferenceField("Variation",
					variation.getField(new Column(field.substring(field.indexOf('@') + 1))),
					variation, filter);
		}
		// Any unmatched reference name is resolved by Master.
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
			case "customer_name":
				// The column name comes from ProductFactory for product "BG" rather than from a
				// fixed string.
				returnValue = ProductFactory.getCustomerName("BG");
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
			case "creation_date":
				returnValue = "appl_date";
				break;
			// Qualified "IssuedUndertaking@column" names also map to the bare column on the master
			// candidate.
			case "IssuedUndertaking@sub_product_code":
				returnValue = "sub_product_code";
				break;
			case "IssuedUndertaking@alt_applicant_dom":
				returnValue = "alt_applicant_dom";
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
		// Company type "03" needs "bg_access", types "01" and "02" need "tradeadmin_bg_access",
		// and every other type is refused.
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
}

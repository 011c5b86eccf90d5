/*
 * Registers the master-level report candidate for product code LA under cash_loan_master,
 * extending Master. Its protected constructor loads the master product class named in the static
 * block and adds a global product_code filter. MainBank and Charge references resolve against the
 * bank_master and ChargeApplicantMaster candidates, joined on ref_id alone, and other names go to
 * Master. Field translation and the company-type permission check give the same results as the
 * loan transaction candidate.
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

public class CashLoanMaster extends Master {

	private static final Logger LOG = LoggerFactory.getLogger(CashLoanMaster.class);
    private static final String PRODUCT_CODE = "LA";
    private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
    /**
     * Null if the static block throws; loading in the constructor then fails, and that failure is
     * only logged.
     */
    private static String PRODUCT_CLASS_NAME = null;

    static {

        try {
            // The master product is built once, only to learn its runtime class name.
            PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();
        } catch (Exception e) {
            LOG.error("List Framework, unable to initialize CashLoanMaster");
        }
    }

    protected CashLoanMaster() {
        super("cash_loan_master");

        try {
            // Load or instantiation failures are caught and logged; type can end up set without
            // instance when only newInstance fails.
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            instance = (BulkObject) type.newInstance();
        } catch (Exception e) {
        	LOG.warn("[Candidate CashLoanMaster] The product CashLoanMaster was not found in the classpath.");
        }

        // add product filters
        Filter filter = new Filter();
        // Global filter limiting rows to product_code = LA, with productCode set to the same code.
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        filters.add(filter);
        productCode = PRODUCT_CODE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getAliases() {

        // Three aliases; the array given to toArray has exactly three slots.
        Vector aliases = new Vector(3);

        aliases.add("CashLoanMaster");
        aliases.add("cash_loan_master");
        aliases.add("LA");
        return (String[]) aliases.toArray(new String[3]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ReferenceField getReference(String fieldName) {

        // Splits at the first '@': MainBank@name_1 gives MainBank and name_1. Without an '@',
        // substring(0, -1) throws StringIndexOutOfBoundsException.
        String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

        ReferenceField ref;

        // Both reference names match case-sensitively here, so mainbank@name_1 falls through to
        // Master.
        if (referenceName.equals("MainBank")) {
            // member of a syntetic rules
            Candidate bank = CandidateFactory.newCandidate("bank_master");
            Filter filter = new Filter();

            filter.setGlobal(true);
            // The bank_master candidate is filtered globally to this product's main bank role
            // code.
            filter.add("role_code", Criteria.EQUAL, CashLoanMaster.MAIN_BANK_ROLE_CODE);
            bank.addFilter(filter);

            filter = new Filter();
            // Joins on ref_id only; unlike the transaction candidate, there is no tnx_id join.
            filter.addJoin("ref_id", bank, "ref_id", "MainBank");

            // fieldName = MainBank@name_1
            ref = new ReferenceField("MainBank",
                    bank.getField(
                            new Column(fieldName.substring(fieldName.indexOf('@') + 1))),
                    bank, filter);

            return ref;
        } else if (referenceName.equals("Charge")) {
            // member of a syntetic rules
            Candidate charge = CandidateFactory.newCandidate(
                    "ChargeApplicantMaster");

            // Charge columns come from ChargeApplicantMaster, attached through addOuterJoin on
            // ref_id alone.
            Filter filter = new Filter();

            filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");

            // fieldName = Charge@charge_amt
            ref = new ReferenceField("Charge",
                    charge.getField(
                            new Column(fieldName.substring(
                                    fieldName.indexOf('@') + 1))),
                    charge, filter);

            return ref;
        }

        // Any other reference is resolved by Master.
        return super.getReference(fieldName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTranslatedFieldName(String fieldName) {

    	// Amount, currency, liability, counterparty name and customer name columns are taken from
    	// ProductFactory for LA.
    	if (fieldName.equals("amt")) {
            // wildcard
            return ProductFactory.getTnxAmtName(PRODUCT_CODE);
        } else if (fieldName.equals("cur_code")) {
            // wildcard
            return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
        } else if (fieldName.equals("liab_amt")) {
            // wildcard
            return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
        } else if (fieldName.equals("counterparty_name")) {
            return ProductFactory.getCounterpartyName(PRODUCT_CODE);
        } else if (fieldName.equals("counterparty_address_line_1")) {
            // The other counterparty fields return a single space instead of a column name.
            return " ";
        } else if (fieldName.equals("counterparty_address_line_2")) {
            return " ";
        } else if (fieldName.equals("counterparty_dom")) {
            return " ";
        } else if (fieldName.equals("counterparty_reference")) {
            return " ";
        } else if (fieldName.equals("customer_name")) {
            return ProductFactory.getCustomerName(PRODUCT_CODE);
        } else if (fieldName.equals("customer_address_line_1")) {
            return "applicant_address_line_1";
        } else if (fieldName.equals("customer_address_line_2")) {
            return "applicant_address_line_2";
        } else if (fieldName.equals("customer_dom")) {
            return "applicant_dom";
        } else if (fieldName.equals("customer_reference")) {
            return "applicant_reference";
        } else if (fieldName.equals("creation_date")) {
            // creation_date reads iss_date.
            return "iss_date";
        }

    	// Unlisted names pass through unchanged.
    	return fieldName;
    }

    @Override
    public boolean hasPermission(RunData runData) {

        // Type 03 tests la_access, and types 01 or 02 test tradeadmin_la_access; the casts require
        // a GTPUser and a GTPRunData.
        GTPUser user = (GTPUser) runData.getUser();
        if ("03".equals(user.getCompanyType())) {
            return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
                    "la_access", ((GTPUser) runData.getUser()).getEntities());
        } else if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())) {
            return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
                    "tradeadmin_la_access", ((GTPUser) runData.getUser()).getEntities());
        }

        // Other or null company types are refused.
        return false;
    }
}

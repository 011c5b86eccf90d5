/*
 * Registers the transaction-level report candidate for product code CF under the table name
 * cap_floor. Construction loads the product class whose name the static block found once, then
 * adds a global product_code filter so queries are limited to this product. getReference turns
 * MainBank@ and Charge@ names into ReferenceFields joined on ref_id and tnx_id and hands any other
 * name to Transaction. getTranslatedFieldName maps the report's generic column names onto this
 * product's own columns, and hasPermission picks the access right to test from the user's company
 * type.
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

public class CapFloor extends Transaction {

	private static final Logger LOG = LoggerFactory.getLogger(CapFloor.class);
    private static final String PRODUCT_CODE = "CF";
    private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
    /**
     * Stays null when the static block below throws; the constructor's loadClass then fails, and
     * that failure is only logged.
     */
    private static String PRODUCT_CLASS_NAME = null;

    static {

        // Runs once per class load; the product is created only to capture its runtime class name,
        // which the constructor later loads by name.
        try {
            PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
        } catch (Exception e) {
            LOG.error("List Framework, unable to initialize CapFloor");
        }
    }

    public CapFloor() {
        super("cap_floor");

        // If loadClass succeeds but newInstance fails, type is set while instance is not; either
        // failure is caught after a warning, and construction goes on to add the filter.
        try {
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            instance = (BulkObject) type.newInstance();
        } catch (Exception e) {
        	LOG.warn("[Candidate CapFloor] The product CapFloor was not found in the classpath.");
        }

        // Add product filters
        Filter filter = new Filter();
        // The filter is marked global and restricts rows to product_code = CF; productCode is
        // given the same code for the parent class.
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        productCode = PRODUCT_CODE;
        filters.add(filter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getAliases() {
        Vector aliases = new Vector(3);

        aliases.add("CapFloor");
        aliases.add("cap_floor");
        aliases.add("CFTnx");

        return (String[]) aliases.toArray(new String[3]);
    }

    @Override
    public ReferenceField getReference(String fieldName) {
        ReferenceField ref;

        // Expects the Reference@column form: for MainBank@name_1 the '@' is at index 8, giving
        // reference MainBank and column name_1. A name without '@' makes indexOf return -1, and
        // substring then throws StringIndexOutOfBoundsException.
        String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

        // Matched case-insensitively, unlike the Charge branch below, which needs exact case.
        if (referenceName.equalsIgnoreCase("MainBank")) {
            // member of a syntetic rules
            Candidate bank = CandidateFactory.newCandidate("bank");
            Filter filter = new Filter();

            filter.setGlobal(true);
            // The bank candidate gets its own global filter on the main bank role code, so only
            // rows with that role take part in the join.
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
            bank.addFilter(filter);

            filter = new Filter();
            // A second, separate filter carries the join; matching on both ref_id and tnx_id ties
            // each bank row to one transaction rather than only to the reference.
            filter.addJoin("ref_id", bank, "ref_id", "MainBank");
            filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

            // fieldName = MainBank@name_1
            ref = new ReferenceField(
                "MainBank",
                bank.getField(
                    new Column(fieldName.substring(fieldName.indexOf('@') + 1))), bank, filter);

            return ref;
        } else if (referenceName.equals("Charge")) {
            // member of a syntetic rules
            Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");

            Filter filter = new Filter();

            // Charge columns come from the ChargeApplicant candidate and are attached with
            // addOuterJoin instead of addJoin, on the same ref_id and tnx_id pair; no role filter
            // is applied here.
            filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
            filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");

            // fieldName = Charge@charge_amt
            ref = new ReferenceField(
                "Charge",
                charge.getField(
                    new Column(fieldName.substring(fieldName.indexOf('@') + 1))), charge, filter);

            return ref;
        }

        // Any other reference name is resolved by Transaction.
        return super.getReference(fieldName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTranslatedFieldName(String fieldName) {

    	// Both amt and liab_amt map to notional_amt, and cur_code maps to notional_cur_code; these
    	// names are fixed here rather than fetched from ProductFactory.
    	if (fieldName.equals("amt")) {
            // wildcard
            return "notional_amt";
        } else if (fieldName.equals("cur_code")) {
            // wildcard
            return "notional_cur_code";
        } else if (fieldName.equals("liab_amt")) {
            // wildcard
            return "notional_amt";
        } else if (fieldName.equals("counterparty_name")) {
            // The five counterparty fields return a single space instead of a column name.
            return " ";
        } else if (fieldName.equals("counterparty_address_line_1")) {
            return " ";
        } else if (fieldName.equals("counterparty_address_line_2")) {
            return " ";
        } else if (fieldName.equals("counterparty_dom")) {
            return " ";
        } else if (fieldName.equals("counterparty_reference")) {
            return " ";
        } else if (fieldName.equals("customer_name")) {
            // Customer fields map to the applicant columns, and creation_date maps to appl_date.
            return "applicant_name";
        } else if (fieldName.equals("customer_address_line_1")) {
            return "applicant_address_line_1";
        } else if (fieldName.equals("customer_address_line_2")) {
            return "applicant_address_line_2";
        } else if (fieldName.equals("customer_dom")) {
            return "applicant_dom";
        } else if (fieldName.equals("customer_reference")) {
            return "applicant_reference";
        } else if (fieldName.equals("creation_date")) {
            return "appl_date";
        }

    	// Names not listed come back unchanged.
    	return fieldName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasPermission(RunData runData) {

        // Assumes the user is a GTPUser and runData is a GTPRunData; the casts throw
        // ClassCastException otherwise.
        GTPUser user = (GTPUser) runData.getUser();
        // Company type 03 is checked against cf_access, and types 01 and 02 against
        // tradeadmin_cf_access, each over the user's entities; "03".equals accepts null, so a null
        // type reaches the final false.
        if ("03".equals(user.getCompanyType())) {
            return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
                    "cf_access", ((GTPUser) runData.getUser()).getEntities());
        } else if ("01".equals(user.getCompanyType())
                || "02".equals(user.getCompanyType())) {
            return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
                    "tradeadmin_cf_access", ((GTPUser) runData.getUser()).getEntities());
        }

        // Every other company type is refused.
        return false;
    }
}

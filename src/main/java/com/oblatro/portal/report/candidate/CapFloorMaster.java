/*
 * Registers the master-level report candidate for product code CF under the table name
 * cap_floor_master, with its product class taken from ProductFactory.newMasterProduct. The
 * constructor loads that class by name and adds a global product_code filter. Field names are
 * translated to this product's columns, several of them through ProductFactory lookups, and access
 * depends on the user's company type. No reference field can be resolved, and the
 * execution-context hook does nothing.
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

public class CapFloorMaster extends Candidate {

	private static final Logger LOG = LoggerFactory.getLogger(CapFloorMaster.class);
    public static final String SUMMIT_TRADE_TYPE = "CAPTR";
    private static final String PRODUCT_CODE = "CF";
    private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
    /**
     * Null if the static block throws; the constructor's load then fails, and that failure is only
     * logged.
     */
    private static String PRODUCT_CLASS_NAME = null;

    static {

        try {
            // The master product is instantiated once, only to record its runtime class name.
            PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();
        } catch (Exception e) {
            LOG.error("List Framework, unable to initialize CapFloorMaster");
        }
    }

    public CapFloorMaster() {
        super("cap_floor_master");

        try {
            // A failed load or instantiation is caught and logged, and construction continues with
            // the filter; if only newInstance fails, type is set without instance.
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            instance = (BulkObject) type.newInstance();
        } catch (Exception e) {
        	LOG.warn("[Candidate CapFloorMaster] The product CapFloorMaster was not found in the classpath.");
        }

        // Add filter on productCode.
        Filter filter = new Filter();
        // Global filter restricting rows to product_code = CF.
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        filters.add(filter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getAliases() {

        // Three aliases; toArray fills the supplied three-element array exactly.
        Vector aliases = new Vector(3);

        aliases.add("CapFloorMaster");
        aliases.add("cap_floor_master");
        aliases.add("CF");
        return (String[]) aliases.toArray(new String[3]);
    }

    @Override
    public ReferenceField getReference(String fieldName) {
        // Returns null for every name, including the MainBank@ and Charge@ forms, and does not
        // defer to Candidate.
        return null;
    }

    @Override
    public String getTranslatedFieldName(String fieldName) {

    	// amt, cur_code and liab_amt, along with counterparty_name and customer_name, are looked
    	// up from ProductFactory by product code, so their column names are decided there.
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
            // The remaining counterparty fields map to the beneficiary columns, and the customer
            // fields map to the applicant columns.
            return "beneficiary_address_line_1";
        } else if (fieldName.equals("counterparty_address_line_2")) {
            return "beneficiary_address_line_2";
        } else if (fieldName.equals("counterparty_dom")) {
            return "beneficiary_dom";
        } else if (fieldName.equals("counterparty_reference")) {
            return "beneficiary_reference";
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
            // creation_date reads iss_date here.
            return "iss_date";
        }

        // Unlisted names pass through unchanged.
        return fieldName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasPermission(RunData runData) {

        // Type 03 checks cf_access, and types 01 or 02 check tradeadmin_cf_access. Any other type,
        // including null, returns false. The casts require a GTPUser and a GTPRunData.
        GTPUser user = (GTPUser) runData.getUser();

        if ("03".equals(user.getCompanyType())) {
            return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
                    "cf_access", ((GTPUser) runData.getUser()).getEntities());
        } else if ("01".equals(user.getCompanyType())
                || "02".equals(user.getCompanyType())) {
            return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
                    "tradeadmin_cf_access", ((GTPUser) runData.getUser()).getEntities());
        }

        return false;
    }

    /**
     *
     * {@inheritDoc}
     *
     */
    @Override
    public void updateExecutionContext(RunData runData, ListDef listdef) {
        // Leaves the execution context untouched for any run data and list definition, in place of
        // the inherited behaviour.
        return;
    }
}

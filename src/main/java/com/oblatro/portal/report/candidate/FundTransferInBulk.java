/*
 * Variant of the fund transfer candidate that takes its field definitions from the BK product
 * class while still filtering rows on product code FT. The parent constructor runs first and sets
 * up the FT product, then this constructor replaces type and instance, so getField reflects on the
 * bulk product.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;

import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A candidate for fund transfers held within a bulk.
 */
public class FundTransferInBulk extends FundTransfer {

    private static final Logger LOG = LoggerFactory
            .getLogger(FundTransferInBulk.class);

    private static final String PRODUCT_CODE = "BK";

    private static String PRODUCT_CLASS_NAME = null;

    // Declared here, so it hides the name inherited from the parent candidate
    protected String name = "fundtransfer_in_bulk";

    static {
        try {
            PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(
                    PRODUCT_CODE).getClass().getName();
        } catch (Exception ex) {
            LOG.error("List Framework, unable to initialize " + "Bulk");
        }
    }

    protected FundTransferInBulk() {

        super();
        // Overwrites the FT product loaded by super(); if loading throws, whatever was not yet
        // reassigned keeps the parent's value.
        try {
            type = CandidateFactory.class.getClassLoader().loadClass(
                    PRODUCT_CLASS_NAME);
            instance = (BulkObject) type.newInstance();
        } catch (Exception e) {
            LOG.warn("[Candidate FundTransferInBulk] The product "
                    + "FundTransferInBulk was not found in the classpath.");
        }
        // Adds a second product_code FT filter next to the one the parent constructor already
        // added, and sets productCode to FT again.
        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL,
                "FT");
        filters.add(filter);
        productCode = "FT";
    }

    @Override
    public boolean hasPermission(RunData runData) {

        return super.hasPermission(runData);
    }

    @Override
    public void updateExecutionContext(RunData runData, ListDef listdef) {
    }

    @Override
    public String[] getAliases() {

        Vector aliases = new Vector(3);
        aliases.add("fundtransfer_in_bulk");
        // Only one alias, so toArray fills the String[1].
        return (String[]) aliases.toArray(new String[1]);
    }
}

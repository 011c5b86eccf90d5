/*
 * Registers the transaction-level report candidate for product code LA under the table name
 * cash_loan; its constructor is protected, so it can be called only from this package or from
 * subclasses. Construction loads the product class whose name the static block derived, then adds
 * a global product_code filter. getReference turns MainBank@ and Charge@ names into
 * ReferenceFields joined on ref_id and tnx_id and passes other names to Transaction.
 * getTranslatedFieldName maps generic report columns to this product's columns, and hasPermission
 * tests la_access or tradeadmin_la_access depending on company type.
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

public class CashLoan extends Transaction {

	private static final Logger LOG = LoggerFactory.getLogger(CashLoan.class);
    private static final String PRODUCT_CODE = "LA";
    private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
    /**
     * Left null if the static block throws; the constructor's loadClass then fails, and that
     * failure is only logged.
     */
    private static String PRODUCT_CLASS_NAME = null;

    static {

        try {
            // Instantiates the product once, only to capture its runtime class name.
            PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
        } catch (Exception e) {
            LOG.error("List Framework, unable to initialize Loan");
        }
    }

    protected CashLoan() {
        super("cash_loan");

        try {
            // A failed load or instantiation is caught and logged, and construction goes on to add
            // the filter; if only newInstance fails, type is set but instance is not.
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            instance = (BulkObject) type.newInstance();
        } catch (Exception e) {
        	LOG.warn("[Candidate CashLoan] The product Loan was not found in the classpath.");
        }

        // Add product filters
        Filter filter = new Filter();
        // The global filter keeps only rows with product_code = LA; productCode is set to the same
        // code after the filter is added.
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

        // Three aliases fill the three-element array passed to toArray.
        Vector aliases = new Vector(3);

        aliases.add("CashLoan");
        aliases.add("cash_loan");
        aliases.add("LATnx");
        return (String[]) aliases.toArray(new String[3]);
    }

    @Override
    public ReferenceField getReference(String fieldName) {
        ReferenceField ref;

        // For Charge@charge_amt the '@' sits at index 6, so the reference is Charge and the column
        // is charge_amt. A name without '@' gives indexOf -1, and substring throws
        // StringIndexOutOfBoundsException.
        String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

        // MainBank matches in any case; Charge below must match exactly.
        if (referenceName.equalsIgnoreCase("MainBank")) {
            // member of a syntetic rules
            Candidate bank = CandidateFactory.newCandidate("bank");
            Filter filter = new Filter();

            filter.setGlobal(true);
            // Limits the bank candidate to this product's main bank role code before the join.
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
            bank.addFilter(filter);

            filter = new Filter();
            // The join filter is a new object, distinct from the role filter already attached to
            // the bank candidate; joining on ref_id and tnx_id pairs each bank row with one
            // transaction.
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

            // Charges come from ChargeApplicant through addOuterJoin on ref_id and tnx_id, with no
            // role restriction.
            filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
            filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");

            // fieldName = Charge@charge_amt
            ref = new ReferenceField(
                "Charge",
                charge.getField(
                    new Column(fieldName.substring(fieldName.indexOf('@') + 1))), charge, filter);

            return ref;
        }

        // Other reference names are resolved by Transaction.
        return super.getReference(fieldName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTranslatedFieldName(String fieldName) {

    	// The amount, currency, liability, counterparty name and customer name columns come from
    	// ProductFactory lookups for LA.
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
            // The other four counterparty fields return a single space instead of a column name.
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
            // The remaining customer fields map directly to the applicant columns.
            return "applicant_address_line_1";
        } else if (fieldName.equals("customer_address_line_2")) {
            return "applicant_address_line_2";
        } else if (fieldName.equals("customer_dom")) {
            return "applicant_dom";
        } else if (fieldName.equals("customer_reference")) {
            return "applicant_reference";
        } else if (fieldName.equals("creation_date")) {
            // creation_date maps to iss_date.
            return "iss_date";
        }

    	// Unlisted names return unchanged.
    	return fieldName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasPermission(RunData runData) {

        // The casts require a GTPUser and a GTPRunData; type 03 tests la_access, and types 01 or
        // 02 test tradeadmin_la_access, over the user's entities.
        GTPUser user = (GTPUser) runData.getUser();
        if ("03".equals(user.getCompanyType())) {
            return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
                    "la_access", ((GTPUser) runData.getUser()).getEntities());
        } else if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())) {
            return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
                    "tradeadmin_la_access", ((GTPUser) runData.getUser()).getEntities());
        }

        // Any other company type, or a null one, gets false.
        return false;
    }
}

/*
 * Describes fund transfer transaction rows to the report list framework: which rows qualify, who
 * may see them, and how a requested column becomes a field. A column name first goes through
 * getTranslatedFieldName. getField then builds a marker field, hands names containing '@' to
 * getReference to join another candidate, or reads a BulkField by reflection from the product
 * instance loaded in the constructor. That instance depends on the static block finding the
 * product class name, and a global filter added at construction keeps only rows whose product_code
 * is FT.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.Field;
import com.oblatro.portal.report.field.FieldFactory;
import com.oblatro.portal.report.field.NullCField;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A base candidate for managing fund_transfer_tnx objects.
 */
public class FundTransfer extends Transaction {

    private static final Logger LOG = LoggerFactory
            .getLogger(FundTransfer.class);

    /**
     * Product code used for the ProductFactory lookups, the row filter and the third alias.
     */
    private static final String PRODUCT_CODE = "FT";

    /**
     * Resolved once at class load; getReference filters the joined bank candidate on this role
     * code.
     */
    private static final String MAIN_BANK_ROLE_CODE = ProductFactory
            .getMainBankRoleCode(PRODUCT_CODE);

    /**
     * Stays null if the static block fails; the constructor's class lookup by this name then
     * cannot succeed and only a warning is logged.
     */
    private static String PRODUCT_CLASS_NAME = null;

    static {
        // A new FT transaction product is created only to learn its concrete class name; any
        // failure is logged and swallowed so this class still initialises.
        try {
            PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(
                    PRODUCT_CODE).getClass().getName();
        } catch (Exception ex) {
            LOG.error("List Framework, unable to initialize " + "FundTransfer");
        }
    }

    protected FundTransfer() {
        super("fund_transfer");
        // Loads the product class through CandidateFactory's class loader and keeps a blank
        // instance; getField reads BulkField definitions from this instance by reflection, and
        // when that reflection throws it returns a NullCField instead.
        try {
            type = CandidateFactory.class.getClassLoader().loadClass(
                    PRODUCT_CLASS_NAME);
            instance = (BulkObject) type.newInstance();
        } catch (Exception e) {
            LOG.warn("[Candidate FundTransfer] The product FundTransfer was "
                    + "not found in the classpath.");
        }
        // Global filter limiting rows to product_code FT; subclasses that call this constructor
        // inherit it.
        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        filters.add(filter);
        // Instance field read by getTranslatedFieldName for account_name, so a subclass can
        // reassign it after super().
        productCode = PRODUCT_CODE;
    }

    /**
     * Names under which this candidate can be requested; with exactly three entries, toArray fills
     * and returns the supplied String[3], the third being FTTnx.
     */
    @Override
    public String[] getAliases() {
        Vector aliases = new Vector(3);
        aliases.add("FundTransfer");
        aliases.add("fund_transfer");
        aliases.add(PRODUCT_CODE + "Tnx");
        return (String[]) aliases.toArray(new String[3]);
    }

    /**
     * Access depends on company type: type 03 needs ft_access or treasury_ft_access, types 01 and
     * 02 need at least one of three tradeadmin_ft permissions, and any other type is refused. Each
     * check passes the user's ACL and entities to GTPSecurityCheck.
     */
    @Override
    public boolean hasPermission(RunData runData) {
        GTPUser user = (GTPUser) runData.getUser();

        if ("03".equals(user.getCompanyType())) {
            // Denied only when both permissions are missing.
            if (!GTPSecurityCheck.hasPermission(((GTPRunData) runData)
                    .getUserAcl(), "ft_access",
                    ((GTPUser) runData.getUser()).getEntities())
                    && !GTPSecurityCheck.hasPermission(
                            ((GTPRunData) runData).getUserAcl(),
                            "treasury_ft_access",
                            ((GTPUser) runData.getUser()).getEntities())) {
                return false;
            }
            return true;
        }

        if ("01".equals(user.getCompanyType())
                || "02".equals(user.getCompanyType())) {

            // All three checks must fail to deny; a single granted permission is enough.
            if (!GTPSecurityCheck.hasPermission(((GTPRunData) runData)
                    .getUserAcl(), "tradeadmin_ft_access", ((GTPUser) runData
                    .getUser()).getEntities())

                    && !GTPSecurityCheck.hasPermission(
                            ((GTPRunData) runData).getUserAcl(),
                            "tradeadmin_ft_trint_access",
                            ((GTPUser) runData.getUser()).getEntities())

                    && !GTPSecurityCheck.hasPermission(
                            ((GTPRunData) runData).getUserAcl(),
                            "tradeadmin_ft_trtpt_access",
                            ((GTPUser) runData.getUser()).getEntities())) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Resolves a report column in stages: translate the name, then return a marker, a joined
     * reference or a reflected product field. Returns null when translation gives null or the
     * reference cannot be resolved.
     */
    @Override
    public Field getField(Column column) {
        String fieldName = column.getName();
        String translatedFieldName = getTranslatedFieldName(fieldName);

        if (translatedFieldName == null) {
            LOG.error("[FundTransfer.getField] Unknown field: " + fieldName
                    + " on Candidate: " + this.name);
            return null;
        }

        // A marker column has no backing data; it gets a StringCField built with null and named
        // marker.
        if (translatedFieldName.equals("marker")) {
            StringCField marker = new StringCField(null);
            marker.setName("marker");
            return marker;
        }

        // A name like Counterparty@counterparty_name addresses a column of another candidate; on
        // failure the error is logged but the null is still returned to the caller.
        if (translatedFieldName.indexOf('@') != -1) {
            ReferenceField ref = getReference(translatedFieldName);
            if (ref == null) {
                LOG
                        .error("[FundTransfer.getField] Unknown reference: "
                                + fieldName + " on Candidate: " + this.name);
            }
            return ref;
        }

        BulkField bulkField = null;
        // Reads the field named after the translated column from the product instance; any
        // reflection failure, such as no field of that name, yields a NullCField carrying the
        // translated name rather than an error.
        try {
            bulkField = (BulkField) type.getField(translatedFieldName).get(
                    instance);
        } catch (Exception e) {
            return new NullCField(translatedFieldName);
        }

        SimpleField field = FieldFactory.createField(bulkField);

        // Amount fields need their currency column, which is resolved through this same getField
        // and so is translated too; if the currency name were cur_code it would map through
        // ProductFactory.getTnxCurCodeName.
        if (field instanceof AmountCField) {
            AmountCField amountField = (AmountCField) field;
            amountField.setCurrencyField(getField(new Column(amountField
                    .getCurrency())));
        }

        return field;
    }

    /**
     * Expects a name containing '@': the text before it picks the joined candidate and the text
     * after it is the column asked of that candidate. Without '@', substring(0, -1) throws
     * StringIndexOutOfBoundsException. For example CrossReference@x gives referenceName
     * CrossReference and column x; unmatched prefixes go to Transaction.
     */
    @Override
    public ReferenceField getReference(String fieldName) {
        String referenceName = fieldName
                .substring(0, fieldName.indexOf('@'));

        // MainBank and CrossReference match ignoring case, Charge and Counterparty only exactly.
        if (referenceName.equalsIgnoreCase("MainBank")) {
            Candidate bank = CandidateFactory.newCandidate("bank");

            // The role_code filter is attached to the bank candidate itself, while the second
            // Filter holds the ref_id and tnx_id joins and travels with the ReferenceField.
            Filter filter = new Filter();
            filter.setGlobal(true);
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);

            bank.addFilter(filter);

            filter = new Filter();
            filter.addJoin("ref_id", bank, "ref_id", "MainBank");
            filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

            return new ReferenceField("MainBank",
                    bank.getField(new Column(fieldName.substring(fieldName
                            .indexOf('@') + 1))), bank, filter);
        } else if (referenceName.equals("Charge")) {
            Candidate charge = CandidateFactory
                    .newCandidate("ChargeApplicant");

            Filter filter = new Filter();
            // Charge and Counterparty are linked with addOuterJoin on ref_id and tnx_id, whereas
            // MainBank uses addJoin.
            filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
            filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");

            return new ReferenceField("Charge",
                    charge.getField(new Column(fieldName.substring(fieldName
                            .indexOf('@') + 1))), charge, filter);
        } else if (referenceName.equals("Counterparty")) {
            Candidate counterparty = CandidateFactory
                    .newCandidate("Counterparty");

            Filter filter = new Filter();
            filter.addOuterJoin("ref_id", counterparty, "ref_id", "Counterparty");
            filter.addOuterJoin("tnx_id", counterparty, "tnx_id", "Counterparty");

            return new ReferenceField("Counterparty",
                    counterparty.getField(new Column(fieldName.substring(fieldName
                            .indexOf('@') + 1))), counterparty, filter);
        } else if (referenceName.equalsIgnoreCase("CrossReference")) {
            Candidate crossReference = CandidateFactory
                    .newCandidate("CrossReference");

            Filter filter = new Filter();
            // Links this transaction's ref_id, tnx_id and product_code to the cross reference's
            // child_ columns.
            filter.addOuterJoin("ref_id", crossReference,
                    "child_ref_id", "CrossReference");
            filter.addOuterJoin("tnx_id", crossReference,
                    "child_tnx_id", "CrossReference");
            filter.addOuterJoin("product_code", crossReference,
                    "child_product_code", "CrossReference");

            return new ReferenceField("CrossReference",
                    crossReference.getField(new Column(fieldName
                            .substring(fieldName.indexOf('@') + 1))),
                    crossReference, filter);
        }
        return super.getReference(fieldName);
    }

    /**
     * Maps generic report column names to this product's columns and returns unknown names
     * unchanged. ProductFactory supplies the amount, currency, liability, customer and account
     * names; counterparty_name becomes a reference through the Counterparty join, and the other
     * counterparty_ and customer_ columns map to beneficiary_ and applicant_ columns.
     */
    @Override
    public String getTranslatedFieldName(String fieldName) {
        if (fieldName.equals("amt")) {
            return ProductFactory.getTnxAmtName(PRODUCT_CODE);
        } else if (fieldName.equals("cur_code")) {
            return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
        } else if (fieldName.equals("liab_amt")) {
            // Falls back to the generic liab_amt name when the product defines no liability
            // column; getField then finds it by reflection or returns NullCField.
            if (ProductFactory.getTnxLiabAmtName(PRODUCT_CODE) != null) {
                return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
            } else {
                return fieldName;
            }
        } else if (fieldName
                .equals("counterparty_name")) {
            return "Counterparty@counterparty_name";
        } else if (fieldName
                .equals("counterparty_address_line_1")) {
            return "beneficiary_address_line_1";
        } else if (fieldName
                .equals("counterparty_address_line_2")) {
            return "beneficiary_address_line_2";
        } else if (fieldName.equals("counterparty_dom")) {
            return "beneficiary_dom";
        } else if (fieldName
                .equals("counterparty_reference")) {
            return "beneficiary_reference";
        } else if (fieldName.equals("customer_name")) {
            return ProductFactory.getCustomerName(PRODUCT_CODE);
        } else if (fieldName
                .equals("customer_address_line_1")) {
            return "applicant_address_line_1";
        } else if (fieldName
                .equals("customer_address_line_2")) {
            return "applicant_address_line_2";
        } else if (fieldName.equals("customer_dom")) {
            return "applicant_dom";
        } else if (fieldName
                .equals("customer_reference")) {
            return "applicant_reference";
        } else if (fieldName.equals("creation_date")) {
            return "iss_date";
        } else if (fieldName.equals("account_name")) {
            // Uses the productCode field rather than PRODUCT_CODE, so the value set in the
            // constructor decides the lookup.
            return ProductFactory.getTnxAccountName(productCode);
        } else if (fieldName.equals("maturity_date")
                || "value_date".equals(fieldName)) {
            return "iss_date";
        } else {
            return fieldName;
        }
    }
}

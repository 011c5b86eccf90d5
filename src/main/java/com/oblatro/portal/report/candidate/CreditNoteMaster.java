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
 * A Credit Note master based product candidate to be bulk-loaded.
 */
public class CreditNoteMaster extends Master {

    /**
     * The class used to log LOG messages.
     */
    private static final Logger LOG = LoggerFactory.getLogger(CreditNoteMaster.class); 

    /**
     * The product code for the credit note module (<code>CN</code>).
     */
   
    private static final String PRODUCT_CODE = "CN";

    /**
     * The role_code value for the "consuming bank", known as the main bank.
     */
    private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

    /**
     * The name of the class that belongs in the list extension module.
     */
    private static String PRODUCT_CLASS_NAME = null;

    /**
     * Initializes the value PRODUCT_CLASS_NAME.
     */
    static {
        // Any exception from the product factory is only logged, so PRODUCT_CLASS_NAME stays null
        // and class initialisation still completes.
        try {
            // The class name is read from a product instance built only for this, so the candidate
            // binds to whatever master class the factory returns for "CN".
            PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();
        } catch (Exception e) {
            LOG.error("List Framework, unable to initialize " + "Credit note");
        }
    }

    /**
     * Constructs a new instance.
     */
    protected CreditNoteMaster() {
        // The name "credit_note_master" is also registered as one of the aliases below, so both
        // resolve to this candidate.
        super("credit_note_master");
        // Lets find out if the product was excluded
        try {
            // Any failure here, including a null or missing class name, is caught and only logged.
            // The type and instance are then left as the superclass set them, and the product
            // filter below is still added.
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            // The loaded class needs an accessible no-argument constructor and must implement
            // BulkObject. Otherwise the exception is caught by the handler below.
            instance = (BulkObject) type.newInstance();
        } catch (Exception e) {
            LOG.warn("[Candidate Credit Note master] The product " + "Credit Note master was not found in the classpath.");
        }
        // We only list credit note records. We need to check the product code 
        Filter filter = new Filter();
        // The filter is global, so every query built on this candidate is limited to "CN" rows,
        // including queries that join it through references.
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        filters.add(filter);
        
        // productCode always matches the code used in the filter above.
        productCode = PRODUCT_CODE;
    }

    /**
     * Returns the known aliases.
     * @return The aliases, not null, not empty.
     * @see Candidate#getAliases()
     */
    @Override
    public String[] getAliases() {
        // The bare product code is an alias too, so a lookup by "CN" resolves to this master
        // candidate.
        Vector<String> aliases = new Vector<String>(3);
        aliases.add("CreditNoteMaster");
        aliases.add("credit_note_master");
        aliases.add(PRODUCT_CODE);
        // The array is sized to exactly the three aliases, so it has no trailing null entries.
        return aliases.toArray(new String[3]);
    }

    /**
     * Returns a known reference candidate or a more generic one.
     * @param fieldName The fully qualified name of the referenced candidate, not null, not empty, in the 
     *                  form <code>alias@fieldName</code>
     * @return The reference, or null if not found
     * @see Candidate#getReference(String)
     */
    @Override
    public ReferenceField getReference(String fieldName) {
        // fieldName must contain '@'. Without it indexOf returns -1 and substring throws. For
        // "MainBank@name" the prefix is "MainBank" and the column is "name".
        String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
        // The match is case-sensitive, so "mainbank" falls through to the superclass.
        if (referenceName.equals("MainBank")) {
            Candidate bank = CandidateFactory.newCandidate("bank_master");
            // we only consider the consuming bank
            Filter filter = new Filter();  
            filter.setGlobal(true);
            // This restriction sits on the bank candidate itself, so only the main bank row can be
            // joined.
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
            bank.addFilter(filter);
            // A separate filter carries the join on ref_id. Reusing the first one would mix the
            // join into the bank's own restriction.
            filter = new Filter();
            filter.addJoin("ref_id", bank, "ref_id", "MainBank");
            
            return new ReferenceField("MainBank", 
                    bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), bank, filter);
        } else if (referenceName.equals("Counterparty")) {
            Candidate staticBeneficiary = CandidateFactory.newCandidate("static_beneficiary");
            Filter filter = new Filter();
            // Counterparty uses outer joins, so credit notes without a matching static beneficiary
            // are still listed. A match needs both buyer_abbv_name and company_id to agree.
            filter.addOuterJoin("buyer_abbv_name", staticBeneficiary, "abbv_name", "StaticBeneficiary");
            filter.addOuterJoin("company_id", staticBeneficiary, "company_id", "StaticBeneficiary");
            return new ReferenceField("StaticBeneficiary", 
                    staticBeneficiary.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), staticBeneficiary, filter);
        } else if (referenceName.equals("MyParty")) {
            Candidate staticBeneficiary = CandidateFactory.newCandidate("static_beneficiary");
            Filter filter = new Filter();
            // MyParty matches seller_abbv_name to beneficiary_company_abbv_name only, with no
            // company_id condition.
            filter.addOuterJoin("seller_abbv_name", staticBeneficiary, "beneficiary_company_abbv_name", "StaticBeneficiary");
            return new ReferenceField("StaticBeneficiary", 
                    staticBeneficiary.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), staticBeneficiary, filter);
        }
        // Unknown prefixes are delegated to the superclass, which may still return null.
        return super.getReference(fieldName);
    }

    /**
     * Returns the translated field name.
     * @param fieldName The original field name, not null, not empty
     * @return The translated name, not null, not empty
     * @see Candidate#getTranslatedFieldName(String)
     */
    @Override
    public String getTranslatedFieldName(String fieldName) {
        // Generic names map to credit note columns. Counterparty fields map to seller columns and
        // customer fields to buyer columns. Names not listed are returned unchanged.
        if (fieldName.equals("amt")) {
            return ProductFactory.getTnxAmtName(PRODUCT_CODE);
        } else if (fieldName.equals("cur_code")) {
            return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
        } else if (fieldName.equals("liab_amt")) {
            return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
        } else  if (fieldName.equals("counterparty_name")) {
            return ProductFactory.getCounterpartyName(PRODUCT_CODE);
        } else if (fieldName.equals("counterparty_address_line_1")) {
            return "seller_address_line_1";
        } else if (fieldName.equals("counterparty_address_line_2")) {
            return "seller_address_line_2";
        } else if (fieldName.equals("counterparty_dom")) {
            return "seller_dom";
        } else if (fieldName.equals("counterparty_reference")) {
            return "seller_reference";
        } else if (fieldName.equals("customer_name")) {
            return ProductFactory.getCustomerName(PRODUCT_CODE);
        } else if (fieldName.equals("customer_address_line_1")) {
            return "buyer_address_line_1";
        } else if (fieldName.equals("customer_address_line_2")) {
            return "buyer_address_line_2";
        } else if (fieldName.equals("customer_dom")) {
            return "buyer_dom";
        } else if (fieldName.equals("customer_reference")) {
            return "buyer_reference";
        } else if (fieldName.equals("creation_date")) {
            // For credit notes, the generic creation date is the issue date.
            return "iss_date";
        }
        return fieldName;
    }

    /**
     * Returns whether this candidate is available to the user represented by the given run data.
     * @param runData The user, not null
     * @return boolean
     * @see Candidate#hasPermission(RunData)
     */
    @Override
    public boolean hasPermission(RunData runData) {
        // if user has permission to access product 
     
        return GTPSecurityCheck.hasProductPermission(((GTPRunData)runData).getUserAcl(),((GTPUser)runData.getUser()).getCompanyType(), PRODUCT_CODE, null,((GTPUser)runData.getUser()).getEntities());      
        
    }
}

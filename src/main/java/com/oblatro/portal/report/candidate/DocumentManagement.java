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
 * A Document management based product candidate to be bulk-loaded.
 */
public class DocumentManagement extends Transaction {
	
    /**
     * The class used to log LOG messages.
     */
    private static final Logger LOG = LoggerFactory.getLogger(DocumentManagement.class); 

    /**
     * The product code for the Document management module (<code>DM</code>).
     */
   
    private static final String PRODUCT_CODE = "DM";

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
        // Any exception is only logged, so PRODUCT_CLASS_NAME stays null and class initialisation
        // still completes.
        try {
            // A transaction product is built here rather than a master product, so this candidate
            // binds to the transaction class for "DM".
            PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
        } catch (Exception e) {
            LOG.error("List Framework, unable to initialize " + "DocumentManagement");
        }
    }

    /**
     * Constructs a new instance.
     */
    protected DocumentManagement() {
        // The name "document_management" is also registered as one of the aliases below.
        super("document_management");
        // Lets find out if the product was excluded
        try {
            // Any failure here, including a null or missing class name, is caught and only logged.
            // The type and instance are left as the superclass set them, and the product filter is
            // still added.
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            instance = (BulkObject) type.newInstance();
        } catch (Exception e) {
            LOG.warn("[Candidate DocumentManagement] The product " + "DocumentManagement was not found in the classpath.");
        }
        // We only list "DM" transactions. We need to check the product code 
        Filter filter = new Filter();
        filter.setGlobal(true);
        // The filter is global, so every query on this candidate, including joined ones, is
        // limited to "DM" rows.
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        filters.add(filter);
        
        productCode = PRODUCT_CODE;
    }

    /**
     * Returns the known aliases.
     * @return The aliases, not null, not empty.
     * @see Candidate#getAliases()
     */
    @Override
    public String[] getAliases() {
        Vector<String> aliases = new Vector<String>(3);
        aliases.add("DocumentManagement");
        aliases.add("document_management");
        // "DMTnx" is used instead of the bare code, which DocumentManagementMaster registers as
        // its alias.
        aliases.add("DMTnx");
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
        String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
        // The match ignores case, unlike DocumentManagementMaster, which matches "MainBank"
        // exactly.
        if (referenceName.equalsIgnoreCase("MainBank")) {
            // The transaction-level "bank" candidate is used here, not "bank_master".
            Candidate bank = CandidateFactory.newCandidate("bank");
            // we only consider the consuming bank
            Filter filter = new Filter();  
            filter.setGlobal(true);
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
            bank.addFilter(filter);
            filter = new Filter();
            filter.addJoin("ref_id", bank, "ref_id", "MainBank");
            // Joining on tnx_id as well as ref_id ties the bank row to the same transaction, not
            // just the same reference.
            filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");
            // The join is further limited to rows with tnx_type_code "18".
            filter.add("tnx_type_code", Criteria.EQUAL, "18");
            return new ReferenceField("MainBank", 
                    bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), bank, filter);
        }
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
        if (fieldName.equals("amt")) {
            // For "DM", the generic amount is dm_amt and the creation date is appl_date. Other
            // names pass through unchanged.
            return "dm_amt";
        } else if (fieldName.equals("creation_date")) {
            return "appl_date";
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
    	GTPUser user = (GTPUser)runData.getUser();
    	// Company type "03" needs dm_access, while "01" and "02" need tradeadmin_dm_access. Any
    	// other type, including null, is denied.
    	if ( "03".equals(user.getCompanyType() ) )
    	{
    		return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "dm_access" ,((GTPUser)runData.getUser()).getEntities() );
    	}
    	else if ( "01".equals(user.getCompanyType() ) || "02".equals( user.getCompanyType()  )  )
    	{
    		return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "tradeadmin_dm_access" ,((GTPUser)runData.getUser()).getEntities() );
    	}
    	else 
    		return false;
    }
}

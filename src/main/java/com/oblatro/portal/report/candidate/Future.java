/*
 * Describes the report candidate for transaction records with product code FU. The static block
 * resolves the transaction product's class name, and each constructor call loads and instantiates
 * that class, then adds a global product_code filter and stores the product code. Report fields of
 * the form Candidate@column are resolved by getReference, either to a main bank or charge
 * candidate joined on ref_id and tnx_id, or by the parent Transaction. getTranslatedFieldName
 * renames generic report field names to this product's columns, and hasPermission picks which
 * permission to check from the user's company type.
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

public class Future extends Transaction {
	
	 static private final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(Future.class);
	//Class name to be used by reflection class loader
	 private static String PRODUCT_CLASS_NAME = null;
	 /**
	  * Product code used by the row filter, by every ProductFactory call and by
	  * MAIN_BANK_ROLE_CODE, which is computed from it on the next declaration during class
	  * initialisation.
	  */
	 private static final String PRODUCT_CODE = "FU";
	//Main Bank role code
	 private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

    //Static constructor to initialise class name
    static {
        try {
        	// Only the class name of a freshly built transaction product is kept. On failure the
        	// error is logged and the name stays null, so each later constructor call fails its
        	// own load inside its catch and does not assign type or instance.
        	PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
        } catch (Exception ex) {
        	LOG.error("List Framework, unable to initialize Future");
        }
    }
   public Future() {
        super("future");

	    try {
            // Loads through the factory's class loader and creates a new instance for each
            // candidate. Any exception is logged as a warning and construction carries on, so the
            // filter below is still added.
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
        	instance = (BulkObject)type.newInstance();
        } catch (Exception ex) {
            // problems with class
        	LOG.warn("[Candidate Future] The product Future was not found in the classpath.");
        }

        // Global filter limiting this candidate to rows whose product_code is FU.
        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        filters.add(filter);


        productCode = PRODUCT_CODE;
    }

    /**
     * Returns the three strings in insertion order, copied into a String array of length three.
     */
    public String[] getAliases() {
        Vector aliases = new Vector(3);
        aliases.add("Future");
        aliases.add("future");
        aliases.add("FUTnx");
        return (String[]) aliases.toArray(new String[3]);
    }
   
    public ReferenceField getReference(String field) {

        // The field must contain '@': the text before it names the referenced candidate and the
        // text after it names the column. For example MainBank@name gives candidate MainBank and
        // column name. Without '@', indexOf gives -1 and substring throws.
        String candidateName = field.substring(0, field.indexOf('@'));

        // Matched regardless of case, so mainbank@name also takes this branch, whereas Charge
        // below must match exactly.
        if (candidateName.equalsIgnoreCase("MainBank")) {
            // A new bank candidate gets a global filter on the FU main bank role code. A second
            // filter joins it to this candidate on both ref_id and tnx_id under alias MainBank, so
            // only the main bank row of the same transaction is referenced.
            Candidate bank = CandidateFactory.newCandidate("bank");

            Filter filter = new Filter();
            filter.setGlobal(true);
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
            bank.addFilter(filter);

            filter = new Filter();
            filter.addJoin("ref_id", bank, "ref_id", "MainBank");
            filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");              

            return new ReferenceField("MainBank", bank.getField(new Column(field.substring(field.indexOf('@') + 1))), bank, filter);
        } else if (candidateName.equals("Charge")) {
            Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");
            Filter filter = new Filter();
            // Attached with addOuterJoin rather than addJoin, on the same two keys under alias
            // Charge.
            filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
            filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");              
            return new ReferenceField("Charge", charge.getField(new Column(field.substring(field.indexOf('@') + 1))), charge, filter);
        }else {
            // Any other prefix is handled by the parent Transaction logic.
            return super.getReference(field);
        }
    }
    
    /**
     * Exact, case-sensitive mapping. amt and liab_amt both become notional_amt, and cur_code
     * becomes notional_cur_code. Every counterparty field becomes a single space. Customer fields
     * map to applicant columns and creation_date to appl_date. Any unlisted name is returned
     * unchanged.
     */
    public String getTranslatedFieldName(String field) {
            if (field.equals("amt")) {
                return "notional_amt";
            } else if (field.equals("cur_code")) {
                return "notional_cur_code";
            } else if (field.equals("liab_amt")) {
                return "notional_amt";
            } else if (field.equals("counterparty_name")) {
                return " "; // no counterparty on Future
            } else if (field.equals("counterparty_address_line_1")) {
                return " ";
            } else if (field.equals("counterparty_address_line_2")) {
                return " ";
            } else if (field.equals("counterparty_dom")) {
                return " ";
            } else if (field.equals("counterparty_reference")) {
                return " ";
            } else if (field.equals("customer_name")) {
                return "applicant_name";
            } else if (field.equals("customer_address_line_1")) {
                return "applicant_address_line_1";
            } else if (field.equals("customer_address_line_2")) {
                return "applicant_address_line_2";
            } else if (field.equals("customer_dom")) {
                return "applicant_dom";
            } else if (field.equals("customer_reference")) {
                return "applicant_reference";
            } else if (field.equals("creation_date")) {
                return "appl_date";
            } else{
                return field;
            }
        }

    @Override
    public boolean hasPermission(RunData data) {
        // The casts require data to be a GTPRunData whose user is a GTPUser; otherwise a
        // ClassCastException is thrown. Company type 03 is checked against fu_access, and types 01
        // and 02 against tradeadmin_fu_access, each using the user's ACL and entities. Any other
        // type, including null, is denied.
        GTPUser user = (GTPUser) data.getUser();
        
        if("03".equals(user.getCompanyType())){
        	return GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "fu_access", ((GTPUser)data.getUser()).getEntities());
        }else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())){
        	return GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "tradeadmin_fu_access", ((GTPUser)data.getUser()).getEntities());
        }
        else return false;
    }
}

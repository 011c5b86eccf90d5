/*
 * Exposes received undertakings (product code "BR") to the report list framework as a transaction
 * candidate. Static setup asks ProductFactory for the main bank role code and the transaction
 * product class name. The constructor loads that class, limits every query to the product code
 * with a global filter, and records the code. getReference builds joined sub-candidates for names
 * of the form prefix@column, getTranslatedFieldName renames generic customer and counterparty
 * fields to beneficiary and applicant columns, and hasPermission chooses the required permission
 * from the user's company type.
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

public class ReceivedUndertaking extends Transaction {

    private static final Logger LOG = LoggerFactory.getLogger(ReceivedUndertaking.class);
    
    private static final String PRODUCT_CODE = "BR";
    
    /**
     * Main bank role
     */
    private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

    /** Product class name */
    private static String PRODUCT_CLASS_NAME = null;
    static {
        // LOG is declared above this block, so it is already initialized when the catch logs. If
        // the factory throws, the name stays null, and that null is what the constructor passes to
        // loadClass.
        try {
            PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
        } catch (Exception e) {
           
            LOG.error("List Framework, unable to initialize receivedUndertaking");
        }
    }

    protected ReceivedUndertaking() {
        super("received_undertaking");
        
        // The class is loaded by name through CandidateFactory's class loader and instantiated
        // reflectively. A failure is only logged as a warning, leaving type and instance as the
        // superclass left them.
        try {
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            instance = (BulkObject)type.newInstance();
        }
        catch (Exception e) {
            LOG.warn("[Candidate receivedUndertaking] The product received Undertaking was not found in the classpath.");
        }

        // The global filter pins every query on this candidate to product_code = "BR". It is
        // appended to the inherited filters list, so any filters already there stay in force.
        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        filters.add(filter);
        productCode = PRODUCT_CODE;
    }
    
    public String[] getAliases() {
        
        // Result: {"receivedundertaking", "received_undertaking", "BRTnx"}, with the last alias
        // built from the product code.
        Vector aliases = new Vector(3);
        aliases.add("receivedundertaking");
        aliases.add("received_undertaking");
        aliases.add(PRODUCT_CODE+"Tnx");
        
        return (String[])aliases.toArray(new String[0]);
    }
    
    public ReferenceField getReference(String name){
        
        // name must contain '@': the part before it selects the reference and the part after it
        // names the column, so "MainBank@name" gives reference "MainBank" and column "name".
        // Without '@', indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        String referenceName = name.substring(0, name.indexOf('@'));
        // Main bank
        if (referenceName.equalsIgnoreCase("MainBank")){
        
            // Only this branch matches case-insensitively. The bank candidate gets a global filter
            // on the main bank role code, so only bank rows with that role take part in the join.
            Candidate bank = CandidateFactory.newCandidate("bank");
            Filter filter = new Filter();
            filter.setGlobal(true);
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
            bank.addFilter(filter);
            
            // A new filter carries the join conditions on both ref_id and tnx_id, tying each bank
            // row to the same transaction and not only to the same reference.
            filter = new Filter();
            filter.addJoin("ref_id", bank, "ref_id", "MainBank");
            filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");
            
            return new ReferenceField("MainBank", bank.getField(new Column(name.substring(name.indexOf('@')+1))), bank, filter);

        }else if (referenceName.equals("Charge")){
            
            Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");
            Filter filter = new Filter();
            // Charge and RuVariation use addOuterJoin where MainBank uses addJoin, each on ref_id
            // and tnx_id, under the alias given as the reference name.
            filter.addOuterJoin("ref_id", charge , "ref_id", "Charge");
            filter.addOuterJoin("tnx_id", charge , "tnx_id", "Charge");
            return new ReferenceField("Charge", charge.getField(new Column(name.substring(name.indexOf('@')+1))), charge, filter);
            
        } else if (referenceName.equals("RuVariation")){
            Candidate variation = CandidateFactory.newCandidate("RuVariation");
            Filter filter = new Filter();
            filter.addOuterJoin("ref_id", variation , "ref_id", "RuVariation");
            filter.addOuterJoin("tnx_id", variation , "tnx_id", "RuVariation");
            return new ReferenceField("RuVariation", variation.getField(new Column(name.substring(name.indexOf('@')+1))), variation, filter);
            } else {
            
            // Any other prefix, for example "Applicant@name", is resolved by the superclass.
            return super.getReference(name);
            
        }

    }

    public String getTranslatedFieldName(String name){

        String returnValue;
        // A switch on a String throws NullPointerException for a null name. Generic customer names
        // map to beneficiary columns and counterparty names to applicant columns, so
        // "customer_reference" becomes "beneficiary_reference".
        switch(name) {
        // Dates
        case "creation_date":
            returnValue = "appl_date";
            break;

        // Main applicant, main contact, local contact, fax contact
        case "customer_address_line_1":
            returnValue = "beneficiary_address_line_1";
            break;
        case "customer_address_line_2":
            returnValue = "beneficiary_address_line_2";
            break;
        case "customer_address_line_4":
            returnValue = "beneficiary_address_line_4";
            break;
        case "customer_reference":
            returnValue = "beneficiary_reference";
            break;
        case "customer_dom":
            returnValue = "beneficiary_dom";
            break;

        // Counterparty
        case "counterparty_address_line_1":
            returnValue = "applicant_address_line_1";
            break;
        case "counterparty_address_line_2":
            returnValue = "applicant_address_line_2";
            break;
        case "counterparty_address_line_4":
            returnValue = "applicant_address_line_4";
            break;
        case "counterparty_reference":
            returnValue = "applicant_reference";
            break;
        case "counterparty_dom":
            returnValue = "applicant_dom";
            break;
        // The qualified name is reduced to the plain column before any superclass lookup.
        case "ReceivedUndertaking@sub_product_code":
                    returnValue = "sub_product_code";
                break;
        // Default
        default:
            // Names not listed here, such as "customer_address_line_3", fall back to the
            // superclass mapping.
            returnValue = super.getTranslatedFieldName(name);
        }
        return returnValue;
    }

    /**
     * Says if the user has the permission to use this candidate.
     * Customer users need br_access, bank users tradeadmin_br_access.
     */
    public boolean hasPermission(RunData data){

        // data must be a GTPRunData and its user a GTPUser, or the casts throw ClassCastException.
        // Both checks pass the user's ACL and entities to GTPSecurityCheck.
        GTPUser user = (GTPUser)data.getUser();

        if ("03".equals(user.getCompanyType())){

            return GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "br_access", ((GTPUser) data.getUser()).getEntities());
        } else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())){

            return GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "tradeadmin_br_access", ((GTPUser) data.getUser()).getEntities());
        }

        // A company type other than "01", "02" or "03", including null, denies access.
        return false;
    }
}

/*
 * Master-record counterpart for received undertakings (product code "BR"). Static setup takes the
 * class name from ProductFactory.newMasterProduct, and getReference joins the master variants of
 * the sub-candidates ("bank_master", "ChargeApplicantMaster", "RuVariationMaster") on ref_id
 * alone. The constructor's product-code filter, the field renaming and the company-type permission
 * check match the transaction candidate.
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

public class ReceivedUndertakingMaster extends Master {

    private static final Logger LOG = LoggerFactory.getLogger(ReceivedUndertakingMaster.class);
    
    private static final String PRODUCT_CODE = "BR";
    
    /**
     * Main bank role
     */
    private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

    /** Product class name */
    private static String PRODUCT_CLASS_NAME = null;
    static {
        // LOG is declared above this block, so the catch can log. If the factory throws, the name
        // stays null, and that null is what the constructor passes to loadClass.
        try {
            PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();
        } catch (Exception e) {
           
            LOG.error("List Framework, unable to initialize ReceivedUndertaking");
        }
    }

    protected ReceivedUndertakingMaster() {
        super("received_undertaking_master");
        
        try {
            // The class is loaded through CandidateFactory's class loader and instantiated
            // reflectively. A failure only logs a warning, leaving type and instance unchanged.
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            instance = (BulkObject)type.newInstance();
        }
        catch (Exception e) {
            LOG.warn("[Candidate ReceivedUndertakingMaster] The product ReceivedUndertakingMaster was not found in the classpath.");
        }

        // The global filter restricts every query to product_code = "BR" and is added to the
        // inherited filters list.
        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        filters.add(filter);
        productCode = PRODUCT_CODE;
    }
    
    public String[] getAliases() {
        
        // Result: {"ReceivedUndertakingMaster", "received_undertaking_master", "BR"}, where the
        // last alias is the bare product code without a "Tnx" suffix.
        Vector aliases = new Vector(3);
        aliases.add("ReceivedUndertakingMaster");
        aliases.add("received_undertaking_master");
        aliases.add(PRODUCT_CODE);
        
        return (String[])aliases.toArray(new String[0]);
    }
    
    public ReferenceField getReference(String name){
        
        
        // name must contain '@'. For "Charge@amount", the reference is "Charge" and the column is
        // "amount". Without '@', substring throws StringIndexOutOfBoundsException.
        String referenceName = name.substring(0, name.indexOf('@'));

        // Main bank
        if (referenceName.equals("MainBank")){


            // Matching is case-sensitive here, so "mainbank@name" falls through to the superclass.
            // The bank_master candidate is filtered globally to the main bank role code.
            Candidate bank = CandidateFactory.newCandidate("bank_master");
            Filter filter = new Filter();
            filter.setGlobal(true);
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
            bank.addFilter(filter);

            // Only ref_id is joined, with the reference name "MainBank" as alias, since master
            // rows are matched by reference alone.
            filter = new Filter();
            filter.addJoin("ref_id", bank, "ref_id", referenceName);

            return new ReferenceField(referenceName, bank.getField(new Column(name.substring(name.indexOf('@')+1))), bank, filter);

        }else if (referenceName.equals("Charge")){

            Candidate charge = CandidateFactory.newCandidate("ChargeApplicantMaster");
            Filter filter = new Filter();
            // Charge and RuVariation use addOuterJoin on ref_id, where MainBank uses addJoin.
            filter.addOuterJoin("ref_id", charge , "ref_id", "Charge");
            return new ReferenceField("Charge", charge.getField(new Column(name.substring(name.indexOf('@')+1))), charge, filter);
            
        } else if (referenceName.equals("RuVariation")){
            Candidate variation = CandidateFactory.newCandidate("RuVariationMaster");
            Filter filter = new Filter();
            filter.addOuterJoin("ref_id", variation , "ref_id", "RuVariation");
            return new ReferenceField("RuVariation", variation.getField(new Column(name.substring(name.indexOf('@')+1))), variation, filter);
        } else {

            // Any other prefix is resolved by the superclass.
            return super.getReference(name);

        }


    }

    public String getTranslatedFieldName(String name){

        String returnValue;
        // A null name throws NullPointerException at the switch. For example, "counterparty_dom"
        // becomes "applicant_dom" and "creation_date" becomes "appl_date".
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
        case "ReceivedUndertaking@sub_product_code":
                    returnValue = "sub_product_code";
                break;


        default:
            // Unlisted names, such as "counterparty_address_line_3", go to the superclass mapping.
            returnValue = super.getTranslatedFieldName(name);
        }
        return returnValue;

    }

    /**
     * Says if the user has the permission to use this candidate.
     * Customer users need br_access, bank users tradeadmin_br_access.
     */
    public boolean hasPermission(RunData data){

        // data must be a GTPRunData and its user a GTPUser, or the casts throw. The user's ACL and
        // entities go to GTPSecurityCheck.
        GTPUser user = (GTPUser)data.getUser();

        if ("03".equals(user.getCompanyType())){

            return GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "br_access", ((GTPUser) data.getUser()).getEntities());
        } else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())){

            return GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "tradeadmin_br_access", ((GTPUser) data.getUser()).getEntities());
        }

        // Any other company type, including null, denies access.
        return false;
    }
    
    
}

/*
 * Describes the report candidate for master records with product code BR, built on Master. The
 * static block resolves the master product class name. The protected constructor loads and
 * instantiates that class, adds a global product_code filter and stores the product code.
 * getReference links master-kind main bank and charge candidates on ref_id only, unlike the
 * transaction candidate, which also joins tnx_id. getTranslatedFieldName follows the BR
 * transaction mapping except that maturity_date passes through unchanged, and hasPermission uses
 * the same company type rules.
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

public class GuaranteeReceivedMaster extends Master {
	static private final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(GuaranteeReceivedMaster.class);
	//Class name to be used by reflection class loader
	 private static String PRODUCT_CLASS_NAME = null;
	 private static final String PRODUCT_CODE = "BR";
	//Main Bank role code
	 private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

    //Static constructor to initialise class name
    static {
        try {
         	// Only the master product's class name is kept. A failure is logged and the name stays
         	// null.
         	PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();
         } catch (Exception ex) {
         	LOG.error("List Framework, unable to initialize GuaranteeReceived");
         }
    }
    protected GuaranteeReceivedMaster() {
        super("guarantee_received_master");

            try {
	    // Any load or instantiation exception is logged as a warning, and the filter and
	    // productCode below are still set.
	    type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            instance = (BulkObject)type.newInstance();
            } catch (Exception ex) {
                // problems with class
                LOG.warn("[Candidate GuaranteeReceivedMaster] The product BankerGuaranteeMaster was not found in the classpath.");
        	}
  
        // Global filter restricting rows to product_code BR.
        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        filters.add(filter);
        productCode = PRODUCT_CODE;
    }

    /**
     * Three aliases in order; the third is the bare product code BR.
     */
    public String[] getAliases() {
        Vector aliases = new Vector(3);
        aliases.add("GuaranteeReceivedMaster");
        aliases.add("guarantee_received_master");
        aliases.add(PRODUCT_CODE);

        return (String[]) aliases.toArray(new String[3]);
    }

    public ReferenceField getReference(String field) {

        // Text before '@' selects the referenced candidate and text after it the column. A field
        // without '@' makes substring throw. Unlike GuaranteeReceived, MainBank must match with
        // exact case here.
        String candidateName = field.substring(0, field.indexOf('@'));
        if (candidateName.equals("MainBank")) {
            // Uses the bank_master candidate with a global filter on the BR main bank role code,
            // joined to this candidate on ref_id alone under alias MainBank.
            Candidate bank = CandidateFactory.newCandidate("bank_master");
            Filter filter = new Filter();
            filter.setGlobal(true);
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
            bank.addFilter(filter);

            filter = new Filter();
            filter.addJoin("ref_id", bank, "ref_id", "MainBank");

            return new ReferenceField("MainBank", bank.getField(new Column(field.substring(field.indexOf('@') + 1))), bank, filter);
        } else if (candidateName.equals("Charge")) {
            // ChargeApplicantMaster is attached with addOuterJoin on ref_id only, under alias
            // Charge.
            Candidate charge = CandidateFactory.newCandidate("ChargeApplicantMaster");
            Filter filter = new Filter();
            filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
            return new ReferenceField("Charge", charge.getField(new Column(field.substring(field.indexOf('@') + 1))), charge, filter);
        } else {
            // Other prefixes are resolved by Master.
            return super.getReference(field);
        }
    }
    
    public String getTranslatedFieldName(String field) {

        if (field.equals("amt")) {
            return ProductFactory.getTnxAmtName(PRODUCT_CODE);
        } else if (field.equals("cur_code")) {
            return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
        } else if (field.equals("liab_amt")) {
            return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
        } else if (field.equals("counterparty_name")) {
            return ProductFactory.getCounterpartyName(PRODUCT_CODE);
        } else if (field.equals("counterparty_address_line_1")) {
            return "applicant_address_line_1";
        } else if (field.equals("counterparty_address_line_2")) {
            return "applicant_address_line_2";
        }else if (field.equals("counterparty_address_line_4")) {
            return "applicant_address_line_4";
        }else if (field.equals("counterparty_dom")) {
            return "applicant_dom";
        } else if (field.equals("counterparty_reference")) {
            return "applicant_reference";
        } else if (field.equals("customer_name")) {
            return ProductFactory.getCustomerName(PRODUCT_CODE);
        } else if (field.equals("customer_address_line_1")) {
            return "beneficiary_address_line_1";
        } else if (field.equals("customer_address_line_2")) {
            return "beneficiary_address_line_2";
        }else if (field.equals("customer_address_line_4")) {
            return "beneficiary_address_line_4";
        }else if (field.equals("customer_dom")) {
            return "beneficiary_dom";
        } else if (field.equals("customer_reference")) {
            return "beneficiary_reference";
        } else if (field.equals("creation_date")) {
            return "appl_date";
        } else {
            return field;
        }
    }

    @Override
    public boolean hasPermission(RunData data) {
        // Requires GTPRunData and GTPUser. Company type 03 needs br_access, and types 01 and 02
        // need tradeadmin_br_access, checked against the user's ACL and entities. Any other type,
        // null included, is refused.
        GTPUser user = (GTPUser) data.getUser();
        
        if("03".equals(user.getCompanyType())){
        	return GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "br_access", ((GTPUser)data.getUser()).getEntities());
        }else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())){
        	return GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "tradeadmin_br_access", ((GTPUser)data.getUser()).getEntities());
        }
        else return false;
    }
}

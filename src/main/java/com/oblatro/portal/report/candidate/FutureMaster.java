/*
 * Describes the report candidate for master records with product code FU, built directly on
 * Candidate. The static block resolves the master product's class name. Each constructor call
 * loads and instantiates that class and adds a global product_code filter. The remaining overrides
 * answer report queries: no references are exposed, the execution context is left untouched, and
 * generic field names are translated partly through ProductFactory. Access is checked with the
 * same company type rules as the Future transaction candidate.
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

public class FutureMaster extends Candidate {
	 static private final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(FutureMaster.class);
    //Trade summit data type
    public  static final String SUMMIT_TRADE_TYPE = "FUTURE_TR";
    
    //Trade summit sub type
    public  static final String SUMMIT_TRADE_SUB_TYPE = "F";
    
	//Class name to be used by reflection class loader
	 private static String PRODUCT_CLASS_NAME = null;
	 private static final String PRODUCT_CODE = "FU";
	//Main Bank role code
	 private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

    //Static constructor to initialise class name
    static {
        try {
        	// Uses newMasterProduct, so the class the constructor loads is the master product
        	// class. A failure is only logged and leaves the name null.
        	PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();
        } catch (Exception ex) {
        	LOG.error("List Framework, unable to initialize FutureMaster");
        }
    }
   public FutureMaster() {
        super("future_master");

	    try {
            // Any exception from loading or instantiating is logged, and construction continues so
            // the product_code filter is still added. Unlike Future, no productCode is stored
            // here.
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
        	instance = (BulkObject)type.newInstance();
        } catch (Exception ex) {
            // problems with class
        	LOG.warn("[Candidate FutureMaster] The product FutureMaster was not found in the classpath.");
        }

        // Global filter restricting rows to product_code FU.
        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        filters.add(filter);
    }

    /**
     * Three aliases in order; the third is the bare product code FU.
     */
    public String[] getAliases() {
        Vector aliases = new Vector(3);
        aliases.add("FutureMaster");
        aliases.add("future_master");
        aliases.add(PRODUCT_CODE);
        return (String[]) aliases.toArray(new String[3]);
    }
   
    /**
     * Always returns null, so this candidate resolves no Candidate@column references, MainBank and
     * Charge included.
     */
    public ReferenceField getReference(String field) {
    	return null;
    }
    
    /**
     * Exact-match translation. Amount, currency, liability, counterparty name and customer name
     * come from ProductFactory for FU. The other counterparty fields map to beneficiary columns
     * and customer fields to applicant columns. creation_date maps to iss_date, and anything else
     * is returned as given.
     */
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
            return "beneficiary_address_line_1";
        } else if (field.equals("counterparty_address_line_2")) {
            return "beneficiary_address_line_2";
        } else if (field.equals("counterparty_dom")) {
            return "beneficiary_dom";
        } else if (field.equals("counterparty_reference")) {
            return "beneficiary_reference";
        } else if (field.equals("customer_name")) {
            return ProductFactory.getCustomerName(PRODUCT_CODE);
        } else if (field.equals("customer_address_line_1")) {
            return "applicant_address_line_1";
        } else if (field.equals("customer_address_line_2")) {
            return "applicant_address_line_2";
        } else if (field.equals("customer_dom")) {
            return "applicant_dom";
        } else if (field.equals("customer_reference")) {
            return "applicant_reference";
        } else if (field.equals("creation_date")) {
            return "iss_date";
        } else {
            return field;
        }
    }

    /**
     * Overridden to do nothing, so this candidate makes no changes to the execution context.
     */
    @Override
    public void updateExecutionContext(RunData runData, ListDef listDef) {
        return;
        
    }

    @Override
    public boolean hasPermission(RunData data) {
        // Both casts require the Turbine objects to be the GTP subclasses. Company type 03 needs
        // fu_access, and types 01 or 02 need tradeadmin_fu_access, evaluated against the user's
        // ACL and entities. Every other type, including null, returns false.
        GTPUser user = (GTPUser) data.getUser();
        
        if("03".equals(user.getCompanyType())){
        	return GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "fu_access", ((GTPUser)data.getUser()).getEntities());
        }else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())){
        	return GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "tradeadmin_fu_access", ((GTPUser)data.getUser()).getEntities());
        }
        else return false;
    }
}

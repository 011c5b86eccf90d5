/*
 * Describes banker guarantee master records, product code BG, as a report candidate. Its product
 * class comes from ProductFactory.newMasterProduct, and the constructor instantiates it and adds a
 * global product_code filter. getReference resolves MainBank and Charge references against master
 * candidates joined on ref_id alone. getTranslatedFieldName maps generic names onto BG columns,
 * and hasPermission checks company type and ACL.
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

public class BankerGuaranteeMaster extends Master {
	private static final Logger LOG = LoggerFactory.getLogger(BankerGuaranteeMaster.class);
	private static final String PRODUCT_CODE = "BG";	
	/**
	 * Looked up once at class load and used as the role_code value in every MainBank join.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
	private static String PRODUCT_CLASS_NAME = null;
	
	static {
		// If ProductFactory throws, PRODUCT_CLASS_NAME stays null and only an error is logged,
		// leaving the constructor with no class name to load.
		try {
			//Class of the product must be retrieved by provider
			PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();

		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize BankerGuarantee"); //$NON-NLS-1$
		}
	}

	protected BankerGuaranteeMaster() {
		super("banker_guarantee_master"); //$NON-NLS-1$

		try {
			// Any failure here is logged as a warning, and the product filter below is still
			// added.
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate BankerGuaranteeMaster] The product BankerGuaranteeMaster was not found in the classpath."); //$NON-NLS-1$
		}
		
        // Every list built from this candidate is limited to product_code = BG.
        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE); //$NON-NLS-1$
		filters.add(filter);
        productCode = PRODUCT_CODE;
	}
	
    public String[] getAliases(){
			Vector aliases = new Vector(3);
			 aliases.add("BankerGuaranteeMaster"); //$NON-NLS-1$
			 aliases.add("banker_guarantee_master"); //$NON-NLS-1$
			 aliases.add("BG"); //$NON-NLS-1$
			
			 // The array is sized to the three aliases, so toArray fills it in place.
			 return (String[])aliases.toArray(new String[3]);
	}
	
	 public ReferenceField getReference(String fieldName){
		// fieldName must contain '@'. For MainBank@name, the reference is MainBank and the column
		// is name. Without '@', substring throws.
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		// Matched case-sensitively, unlike the transaction candidate's MainBank test.
		if (referenceName.equals("MainBank")) { //$NON-NLS-1$
			// Build of criteria to select the main bank
			Candidate  bank = CandidateFactory.newCandidate("bank_master"); //$NON-NLS-1$
	        Filter filter = new Filter();
			filter.setGlobal(true);
		    // Only bank_master rows with the BG main bank role code qualify.
		    filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE); //$NON-NLS-1$
			bank.addFilter(filter);			
			
			filter = new Filter();
			// Master rows link to their bank by ref_id only; there is no tnx_id join.
			filter.addJoin("ref_id", bank, "ref_id", "MainBank"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			ReferenceField ref = new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), bank, filter); //$NON-NLS-1$
			
			return ref;
		}
		if (referenceName.equals("Charge")){ //$NON-NLS-1$
			// Charge data comes from ChargeApplicantMaster, outer-joined on ref_id alone.
			Candidate charge = CandidateFactory.newCandidate("ChargeApplicantMaster"); //$NON-NLS-1$
			Filter filter = new Filter();
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        	ReferenceField ref = new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), charge, filter); //$NON-NLS-1$
			
			return ref;
		}
		return super.getReference(fieldName);
	}
	
	public String getTranslatedFieldName(String fieldName) {
		
        // fieldName must be non-null, since only this first comparison tolerates null. Amount,
        // currency, liability and the two party names are looked up for BG in ProductFactory.
        if ("amt".equals(fieldName)) //$NON-NLS-1$
        {
            return ProductFactory.getTnxAmtName(PRODUCT_CODE);
        } 
        if (fieldName.equals("cur_code"))  //$NON-NLS-1$
        {
            return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);            
        }
        if (fieldName.equals("liab_amt"))  //$NON-NLS-1$
        {
            return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
        }
        // receiver information
        if (fieldName.equals("counterparty_name"))  //$NON-NLS-1$
        {
            return ProductFactory.getCounterpartyName(PRODUCT_CODE);
        }
        if (fieldName.equals("counterparty_address_line_1"))  //$NON-NLS-1$
        {
            return "beneficiary_address_line_1"; //$NON-NLS-1$
        }
        if (fieldName.equals("counterparty_address_line_2"))  //$NON-NLS-1$
        {
            return "beneficiary_address_line_2"; //$NON-NLS-1$
        }
        // No address_line_4 case exists here, so counterparty_address_line_4 and
        // customer_address_line_4 pass through unchanged.
        if (fieldName.equals("counterparty_dom"))  //$NON-NLS-1$
        {
            return "beneficiary_dom"; //$NON-NLS-1$
        }
        if (fieldName.equals("counterparty_reference"))  //$NON-NLS-1$
        {
            return "beneficiary_reference"; //$NON-NLS-1$
        }
        // initiator information
        if (fieldName.equals("customer_name"))  //$NON-NLS-1$
        {
            return ProductFactory.getCustomerName(PRODUCT_CODE);
        }
        if (fieldName.equals("customer_address_line_1"))  //$NON-NLS-1$
        {
            return "applicant_address_line_1"; //$NON-NLS-1$
        }
        if (fieldName.equals("customer_address_line_2"))  //$NON-NLS-1$
        {
            return "applicant_address_line_2"; //$NON-NLS-1$
        }
        if (fieldName.equals("customer_dom"))  //$NON-NLS-1$
        {
            return "applicant_dom"; //$NON-NLS-1$
        }
        if (fieldName.equals("customer_reference"))  //$NON-NLS-1$
        {
            return "applicant_reference"; //$NON-NLS-1$
        }
        // dates which are different depends on products
        if (fieldName.equals("creation_date"))  //$NON-NLS-1$
        {
            // creation_date becomes appl_date and maturity_date becomes exp_date.
            return "appl_date"; //$NON-NLS-1$
        }
        if (fieldName.equals("maturity_date"))  //$NON-NLS-1$
        {
            return "exp_date"; //$NON-NLS-1$
        }
		// Any unlisted name is returned as given.
		return fieldName;
	}

    public boolean hasPermission(RunData runData) {
    	GTPUser user = (GTPUser)runData.getUser();
    	
    	// Type 03 needs bg_access and types 01 or 02 need tradeadmin_bg_access. Other types, null
    	// included, get false.
    	if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(),"bg_access", 
													((GTPUser)runData.getUser()).getEntities());  
    	} else if ("01".equals(user.getCompanyType())||"02".equals(user.getCompanyType())){
			return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(),"tradeadmin_bg_access", 
					((GTPUser)runData.getUser()).getEntities());
		} else {
			return false;
		}
	}

}

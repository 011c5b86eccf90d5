/*
 * Describes banker guarantee transactions, product code BG, as a report candidate. Class loading
 * resolves the transaction product class once through ProductFactory. Each constructor call then
 * loads and instantiates that class and adds a global filter that keeps only BG rows. getReference
 * turns names of the form Reference@column into fields joined from the main bank or charge
 * candidates. getTranslatedFieldName maps the report's generic column names onto BG columns, and
 * hasPermission gates access by company type and ACL.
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

public class BankerGuarantee extends Transaction {
	private static final Logger LOG = LoggerFactory.getLogger(BankerGuarantee.class);
	private static final String PRODUCT_CODE = "BG";	
	/**
	 * Resolved once at class load and reused as the role_code value in every MainBank join.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
	private static String PRODUCT_CLASS_NAME = null;
	
	static {
		// Runs before any constructor. If ProductFactory throws, PRODUCT_CLASS_NAME stays null, an
		// error is logged, and the constructor has no class name to load.
		try {
			//Class of the product must be retrieved by provider
			PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();

		} catch (Exception e) {
			LOG.error("List Framework, unable to initialize BankerGuarantee"); //$NON-NLS-1$
		}
	}
	
	protected BankerGuarantee() {
		super("banker_guarantee"); //$NON-NLS-1$

		try {
			// Loaded through CandidateFactory's class loader. On any failure a warning is logged,
			// type and instance are not assigned here, and construction still goes on to add the
			// product filter.
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate BankerGuarantee] The product BankerGuarantee was not found in the classpath."); //$NON-NLS-1$
		}
		
        // A global filter that limits every list built from this candidate to product_code = BG.
        // productCode records the same code.
        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE); //$NON-NLS-1$
        productCode =  PRODUCT_CODE;
		filters.add(filter);
	}

	
    public String[] getAliases(){
		Vector aliases = new Vector(3);
		 aliases.add("BankerGuarantee"); //$NON-NLS-1$
		 aliases.add("banker_guarantee"); //$NON-NLS-1$
		 aliases.add("BGTnx"); //$NON-NLS-1$
		
		 // The array is sized to the three aliases above, so toArray fills it in place.
		 return (String[])aliases.toArray(new String[3]);
	}
	
	 public ReferenceField getReference(String fieldName){
		 // fieldName must contain '@'. For MainBank@name, the part before it picks the reference
		 // and name is the column read from the joined candidate. With no '@', indexOf gives -1
		 // and substring throws.
		 String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		// Matched ignoring case, unlike Charge below, which must match exactly.
		if (referenceName.equalsIgnoreCase("MainBank"))
		{
			// Build of criteria to select the main bank
			
			Candidate  bank = CandidateFactory.newCandidate("bank"); //$NON-NLS-1$
	        Filter filter = new Filter();
			filter.setGlobal(true);
		    // Only bank rows with the BG main bank role code qualify, so banks in other roles on
		    // the same transaction are excluded.
		    filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE); //$NON-NLS-1$
			bank.addFilter(filter);			
			
			filter = new Filter();

	        // Joins on both ref_id and tnx_id, so the bank row must match the transaction's pair
	        // of keys and not only its ref_id.
	        filter.addJoin("ref_id", bank, "ref_id", "MainBank"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
			filter.addJoin("tnx_id", bank, "tnx_id", "MainBank"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			ReferenceField ref = new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), bank, filter); //$NON-NLS-1$
			
			return ref;
		}
		if (referenceName.equals("Charge")){ //$NON-NLS-1$
			Candidate charge = CandidateFactory.newCandidate("ChargeApplicant"); //$NON-NLS-1$
			Filter filter = new Filter();
			// Charge fields come from ChargeApplicant through addOuterJoin on the same ref_id and
			// tnx_id pair; no role filter applies.
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        	filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        	ReferenceField ref = new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), charge, filter); //$NON-NLS-1$
			
			return ref;
		}
		return super.getReference(fieldName);
	}

	
	public String getTranslatedFieldName(String fieldName) {
		
        // fieldName must be non-null, because only this first test is written null-safe. Amount,
        // currency, liability, counterparty name and customer name come from ProductFactory for
        // BG. The rest are fixed names; for example, customer_dom becomes applicant_dom.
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
        if (fieldName.equals("counterparty_address_line_4"))  //$NON-NLS-1$
        {
            return "beneficiary_address_line_4"; //$NON-NLS-1$
        }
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
        if (fieldName.equals("customer_address_line_4"))  //$NON-NLS-1$
        {
            return "applicant_address_line_4"; //$NON-NLS-1$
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
            return ("appl_date"); //$NON-NLS-1$
        }
        if (fieldName.equals("maturity_date"))  //$NON-NLS-1$
        {
            return ("exp_date"); //$NON-NLS-1$
        }
		// Any unlisted name, such as ref_id, is returned unchanged.
		return fieldName;
	}

	
    public boolean hasPermission(RunData runData) {
    	GTPUser user = (GTPUser)runData.getUser();
    	
    	// Company type 03 needs bg_access, and types 01 or 02 need tradeadmin_bg_access, each
    	// checked against the user's entities. Any other type, null included, is refused. runData
    	// must be a GTPRunData whose user is a GTPUser, or the casts throw.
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

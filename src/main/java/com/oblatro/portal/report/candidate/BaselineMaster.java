/*
 * Describes baseline master records, product code BN, as a report candidate. The constructor loads
 * a fixed class by name and adds a global product_code = BN filter. getReference resolves MainBank
 * and Charge references through joins on ref_id. getTranslatedFieldName maps generic names onto
 * buyer and seller columns. hasPermission admits only company types 01 and 02 holding
 * tradeadmin_tsu_access.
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

public class BaselineMaster extends Master {
	private static final Logger LOG = LoggerFactory.getLogger(BaselineMaster.class);
	
	protected BaselineMaster() {
		super("baseline_master"); //$NON-NLS-1$

		try {
			// The class is named directly rather than looked up through ProductFactory. A failure
			// is logged as a warning, and construction continues to add the BN filter.
			type = CandidateFactory.class.getClassLoader().loadClass("com.oblatro.portal.tsu.common.MasterBaseline"); //$NON-NLS-1$
			instance = (BulkObject) type.newInstance();
		} catch (Exception e) {
			LOG.warn("[Candidate BaselineMaster] The product BaselineMaster was not found in the classpath."); //$NON-NLS-1$
		}
		
        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, "BN"); //$NON-NLS-1$
		filters.add(filter);
        // getTranslatedFieldName later reads productCode for the counterparty and customer name
        // lookups.
        productCode = "BN";
	}
	
    public String[] getAliases(){
			Vector aliases = new Vector(3);
			 aliases.add("BaselineMaster"); //$NON-NLS-1$
			 aliases.add("baseline_master"); //$NON-NLS-1$
			 aliases.add("BN"); //$NON-NLS-1$
			
			 return (String[])aliases.toArray(new String[3]);
	}
	
	 public ReferenceField getReference(String fieldName){
		// fieldName must contain '@'. For Charge@amt, the reference is Charge and the column is
		// amt. Without '@', substring throws.
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		if (referenceName.equals("MainBank"))
		{
			// Build of criteria to select the main bank
			
			Candidate  bank = CandidateFactory.newCandidate("bank_master"); //$NON-NLS-1$
	        Filter filter = new Filter();
			filter.setGlobal(true);
		    // The main bank role is the literal 01 here rather than a ProductFactory lookup.
		    filter.add("role_code", Criteria.EQUAL, "01"); //$NON-NLS-1$
			bank.addFilter(filter);			
			
			filter = new Filter();

	        // Bank rows are matched on ref_id alone.
	        filter.addJoin("ref_id", bank, "ref_id", "MainBank"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
			ReferenceField ref = new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), bank, filter); //$NON-NLS-1$
			
			return ref;
		}
		if (referenceName.equals("Charge")){ //$NON-NLS-1$
			Candidate charge = CandidateFactory.newCandidate("ChargeApplicantMaster"); //$NON-NLS-1$
			Filter filter = new Filter();
			// Charge data comes from ChargeApplicantMaster through addOuterJoin on ref_id.
			filter.addOuterJoin("ref_id", charge, "ref_id", "Charge"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        	ReferenceField ref = new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), charge, filter); //$NON-NLS-1$
			
			return ref;
		}
		return super.getReference(fieldName);
	}
	
	public String getTranslatedFieldName(String fieldName) {
		
        if (fieldName.equals("amt")) //$NON-NLS-1$
        {
            // amt becomes ordered_amt. cur_code, liab_amt and creation_date map to themselves,
            // which is the same result the final fall-through would give.
            return("ordered_amt"); //$NON-NLS-1$
        } 
        if (fieldName.equals("cur_code"))  //$NON-NLS-1$
        {
            return ("cur_code"); //$NON-NLS-1$
        }
        if (fieldName.equals("liab_amt"))  //$NON-NLS-1$
        {
            return ("liab_amt"); //$NON-NLS-1$
        }
        // receiver information
        if (fieldName.equals("counterparty_name"))  //$NON-NLS-1$
        {
            // Uses the productCode field, which the constructor sets to BN.
            return ProductFactory.getCounterpartyName(productCode); 
        }
        if (fieldName.equals("counterparty_address_line_1"))  //$NON-NLS-1$
        {
            // Counterparty address, domicile and reference map to seller_ columns; the customer
            // ones below map to buyer_ columns.
            return ("seller_address_line_1"); //$NON-NLS-1$
        }
        if (fieldName.equals("counterparty_address_line_2"))  //$NON-NLS-1$
        {
            return ("seller_address_line_2"); //$NON-NLS-1$
        }
        if (fieldName.equals("counterparty_dom"))  //$NON-NLS-1$
        {
            return ("seller_dom"); //$NON-NLS-1$
        }
        if (fieldName.equals("counterparty_reference"))  //$NON-NLS-1$
        {
            return ("seller_reference"); //$NON-NLS-1$
        }
        // initiator information
        if (fieldName.equals("customer_name"))  //$NON-NLS-1$
        {
            return ProductFactory.getCustomerName(productCode); 
        }
        if (fieldName.equals("customer_address_line_1"))  //$NON-NLS-1$
        {
            return ("buyer_address_line_1"); //$NON-NLS-1$
        }
        if (fieldName.equals("customer_address_line_2"))  //$NON-NLS-1$
        {
            return ("buyer_address_line_2"); //$NON-NLS-1$
        }
        if (fieldName.equals("customer_dom"))  //$NON-NLS-1$
        {
            return ("buyer_dom"); //$NON-NLS-1$
        }
        if (fieldName.equals("customer_reference"))  //$NON-NLS-1$
        {
            return ("buyer_reference"); //$NON-NLS-1$
        }
        // dates which are different depends on products
        if (fieldName.equals("creation_date"))  //$NON-NLS-1$
        {
            return ("creation_date"); //$NON-NLS-1$
        }
		// maturity_date and other unlisted names are returned unchanged.
		return fieldName;
	}

    public boolean hasPermission(RunData runData) {
    	GTPUser user = (GTPUser)runData.getUser();
    	// Company type 03 is always refused. Types 01 or 02 need tradeadmin_tsu_access for the
    	// user's entities, and any other type, null included, gets false.
    	if ("03".equals(user.getCompanyType())) {
    		return false;
    	} else if ("01".equals(user.getCompanyType())||"02".equals(user.getCompanyType())){
			return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(),"tradeadmin_tsu_access", 
					((GTPUser)runData.getUser()).getEntities());
		} else {
			return false;
		}
	}

}

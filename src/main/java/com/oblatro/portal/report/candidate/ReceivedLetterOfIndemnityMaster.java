/*
 * Exposes received letter-of-indemnity master records, product code "RI", as a report candidate
 * alongside the transaction candidate. A static block resolves the master class name from the
 * product factory. The constructor then loads and instantiates that class and adds a global
 * product_code filter. getReference joins bank_master or ChargeApplicantMaster data for
 * "prefix@column" names, getTranslatedFieldName maps generic names onto beneficiary and applicant
 * columns, and hasPermission chooses the permission by company type.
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

public class ReceivedLetterOfIndemnityMaster extends Master {
    private static final Logger LOG = LoggerFactory.getLogger( ReceivedLetterOfIndemnityMaster.class );

    private static final String PRODUCT_CODE = "RI";
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode( PRODUCT_CODE );
	private static String PRODUCT_CLASS_NAME = null;
	// Resolve the master class through the product factory
	static
	{
		try
		{
			// This runs after LOG and the null initialiser above, because static initialisers
			// execute in textual order. If newMasterProduct throws, the error is logged and
			// PRODUCT_CLASS_NAME stays null.
			Object masterProduct = ProductFactory.newMasterProduct( PRODUCT_CODE );
			PRODUCT_CLASS_NAME = masterProduct.getClass().getName();
		}
		catch (Exception e) {
			LOG.error( "List Framework, unable to initialize ReceivedLetterOfIndemnityMaster" );
		}
	}
    
    protected ReceivedLetterOfIndemnityMaster() {
    	super("received_letter_of_indemnity_master");
    	// The constructor uses the name resolved by the static block. Any exception from loading
    	// or instantiating is caught and only logged as a warning, and the filter and product code
    	// are set regardless.
    	try {
    		this.type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
    		this.instance = (BulkObject) this.type.newInstance();
    	} catch(Exception e) {
    		LOG.warn ("[Candidate ReceivedLetterOfIndemnityMaster] The product MasterReceivedLetterOfIndemnity was not found in the classpath.");
    	}
        // This global filter keeps only product_code RI rows.
        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        filters.add(filter);
        productCode = PRODUCT_CODE;
    }

    public String[] getAliases() {
    	Vector aliases = new Vector(3);
        aliases.add("ReceivedLetterOfIndemnityMaster");
        aliases.add("received_letter_of_indemnity_master");
        // The short alias "RI" belongs to the master candidate, while the transaction candidate
        // uses "RITnx".
        aliases.add("RI");
        return (String[]) aliases.toArray(new String[3]);
    }

	public ReferenceField getReference(String name) {
		// The name must contain '@', or substring throws StringIndexOutOfBoundsException. Both
		// "MainBank" and "Charge" match case-sensitively here, unlike the transaction candidate's
		// MainBank check.
		String fieldReference = name.substring(0, name.indexOf('@'));
		if(fieldReference.equals("MainBank")) {
			// The role_code filter restricts bank_master to the main-bank role. The join then
			// links on ref_id only, with no tnx_id join as in the transaction candidate.
			Candidate bank = CandidateFactory.newCandidate("bank_master");
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);
			filter = new Filter();
			filter.addJoin("ref_id", bank, "ref_id", "MainBank");
			return new ReferenceField("MainBank",
					bank.getField(new Column(name.substring(name.indexOf('@') + 1))),
					bank, filter);
		}
	    else if (fieldReference.equals("Charge")) {
            // Charges come from ChargeApplicantMaster through an outer join on ref_id. Any other
            // prefix is resolved by Master.
            Candidate charge = CandidateFactory.newCandidate("ChargeApplicantMaster");
            Filter filter = new Filter();
            filter.addOuterJoin("ref_id", charge,
                    "ref_id", "Charge");
            ReferenceField ref = new ReferenceField("Charge",   //alias
                    charge.getField(new Column(name.substring(name.indexOf('@') + 1))),   //column name directly
                    charge, filter);  //candidate
            return ref;
        }
		return super.getReference(name);
	}

	public String getTranslatedFieldName(String name) {
		// The mapping matches the transaction candidate: ProductFactory supplies the RI amount,
		// currency, liability and name columns. Counterparty fields map to beneficiary_ columns,
		// customer fields map to applicant_ columns, creation_date maps to iss_date, and all other
		// names pass through.
		if (name.equals("amt")) {
            return ProductFactory.getTnxAmtName(PRODUCT_CODE);
        } else if (name.equals("cur_code")) {
            return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
        } else if (name.equals("liab_amt")) {
            return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
        } else if (name.equals("counterparty_name")) {
            return ProductFactory.getCounterpartyName(PRODUCT_CODE);
        } else if (name.equals("counterparty_address_line_1")) {
            return "beneficiary_address_line_1";
        } else if (name.equals("counterparty_address_line_2")) {
            return "beneficiary_address_line_2";
        } else if (name.equals("counterparty_dom")) {
            return "beneficiary_dom";
        } else if (name.equals("counterparty_reference")) {
            return "beneficiary_reference";
        } else if (name.equals("customer_name")) {
            return ProductFactory.getCustomerName(PRODUCT_CODE);
        } else if (name.equals("customer_address_line_1")) {
            return "applicant_address_line_1";
        } else if (name.equals("customer_address_line_2")) {
            return "applicant_address_line_2";
        } else if (name.equals("customer_dom")) {
            return "applicant_dom";
        } else if (name.equals("customer_reference")) {
            return "applicant_reference";
        } else if (name.equals("creation_date")) {
            return "iss_date";
        }
		return name;
	}
	public boolean hasPermission(RunData rundata) {
		GTPUser user = (GTPUser) rundata.getUser();
	    // Company type "03" needs ri_access, "01" or "02" need tradeadmin_ri_access, and any other
	    // or null type gets false. The literal-first equals calls avoid a NullPointerException.
	    if ("03".equals(user.getCompanyType())) {
	    	return GTPSecurityCheck.hasPermission(((GTPRunData) rundata).getUserAcl(), 
					"ri_access", 
					((GTPUser) rundata.getUser()).getEntities());
	    }
	    if ("01".equals(user.getCompanyType())
	    		|| "02".equals(user.getCompanyType())) {
	    	return GTPSecurityCheck.hasPermission(((GTPRunData) rundata).getUserAcl(), 
	    			"tradeadmin_ri_access", 
	    			((GTPUser) rundata.getUser()).getEntities());
	    }
	    return false;
    }

}

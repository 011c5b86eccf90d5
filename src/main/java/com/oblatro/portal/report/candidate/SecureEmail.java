/*
 * Builds a report candidate on top of Transaction for secure email transactions. The constructor
 * loads the product's bulk class by reflection, adds a global product_code = SE filter and records
 * the product code. getReference resolves "Prefix@column" names for four prefixes by creating a
 * sub-candidate with a join filter, and passes any other prefix to Transaction. Field names are
 * translated to SE columns, and access depends on company type.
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

/**
 * This class is a candidate to access the secure email transactions (product code SE).<br>
 * It is based on the 'Transaction' Candidate.
 */
public class SecureEmail extends Transaction
{

	// Private constants ---------------------------------------------------------------------------

	/** The logger associated to this class */
	private static final Logger LOG = LoggerFactory.getLogger(SecureEmail.class);

	
	// Constructors --------------------------------------------------------------------------------
	
	/**
	 * Constructor
	 */
	protected SecureEmail()
    {
		super("secure_email");

		try
		{
			// The class is loaded by name and then instantiated. Any failure, including a class
			// that cannot be instantiated, is only logged as a warning, so the candidate is still
			// built.
			type = CandidateFactory.class.getClassLoader().loadClass(
                    "com.oblatro.portal.product.se.common.SecureEmail");
			instance = (BulkObject) type.newInstance();
		}
		catch (final Exception ex)
		{
			LOG.warn("[Candidate SecureEmail] The product SecureEmail was not found " +
					"in the classpath.");
		}

		// The SE filter is added whether or not the reflective loading above succeeded.
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, "SE");
		filters.add(filter);
		
		productCode = "SE";
    }

	// Public methods ------------------------------------------------------------------------------
	
    /**
     * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
     */
	public String[] getAliases()
    {
		Vector aliases = new Vector(3);
		aliases.add("SecureEmail");
		aliases.add("secure_email");
		aliases.add("SETnx");
		return (String[]) aliases.toArray(new String[aliases.size()]);
    }

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getReference(String)
	 */
	public ReferenceField getReference(final String name)
    {
		// The name must contain '@', otherwise indexOf returns -1 and substring throws. For
		// example, "MainBank@name" gives the prefix "MainBank" and the column "name". Prefixes are
		// matched ignoring case.
		final String refName = name.substring(0, name.indexOf('@'));
        if (refName.equalsIgnoreCase("MainBank"))
        {
        	// The bank rows are first narrowed to role_code 01, then joined on both ref_id and
        	// tnx_id so that each transaction meets only its own bank row.
        	Candidate bankCandidate = CandidateFactory.newCandidate("bank");
        	Filter filter = new Filter();
        	filter.setGlobal(true);
        	filter.add("role_code", Criteria.EQUAL, "01");
            bankCandidate.addFilter(filter);

        	filter = new Filter();
            filter.addJoin("ref_id", bankCandidate, "ref_id", "MainBank");
            filter.addJoin("tnx_id", bankCandidate, "tnx_id", "MainBank");
    
            return new ReferenceField(
            		"MainBank",
            		bankCandidate.getField(
            				new Column(name.substring(name.indexOf('@') + 1))),
            		bankCandidate,
            		filter);
        }
        if (refName.equalsIgnoreCase("Attachment"))
        {
        	// Attachments use a plain join on both keys, unlike ProductError and Bulk below, which
        	// use outer joins.
        	Candidate attachmentCandidate = CandidateFactory.newCandidate("attachment");
        	
        	Filter filter = new Filter();
            filter.addJoin("ref_id", attachmentCandidate, "ref_id", "Attachment");
            filter.addJoin("tnx_id", attachmentCandidate, "tnx_id", "Attachment");
    
            return new ReferenceField(
            		"Attachment",
            		attachmentCandidate.getField(
            				new Column(name.substring(name.indexOf('@') + 1))),
            		attachmentCandidate,
            		filter);
        }

        if (refName.equalsIgnoreCase("ProductError"))
        {
        	// The outer join on ref_id and tnx_id lets transactions without any error row still
        	// appear in the report.
        	Candidate productErrorCandidate = CandidateFactory.newCandidate("ProductError");
        	
        	Filter filter = new Filter();
            filter.addOuterJoin(
            		"ref_id",
            		productErrorCandidate,
            		"ref_id",
            		"ProductError");
            filter.addOuterJoin(
                    "tnx_id",
                    productErrorCandidate,
                    "tnx_id",
                    "ProductError");
    
            return new ReferenceField(
            		"ProductError",
            		productErrorCandidate.getField(
            				new Column(name.substring(name.indexOf('@') + 1))),
            		productErrorCandidate,
            		filter);
        }
        if (refName.equalsIgnoreCase("Bulk"))
        {
        	Candidate bulkCandidate = CandidateFactory.newCandidate("transaction_bulk");
            Filter filter = new Filter();
            // This link uses a single key: the transaction's ref_id is matched against the bulk
            // candidate's upload_file_id.
            filter.addOuterJoin("ref_id", bulkCandidate, "upload_file_id", "Bulk");
            return new ReferenceField(
            		"Bulk",
            		bulkCandidate.getField(
            				new Column(name.substring(name.indexOf('@') + 1))),
            		bulkCandidate,
            		filter);
        }
        // Any other prefix, or a non-matching case-insensitive name, is resolved by Transaction.
        return super.getReference(name);
    }

    /**
     * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(String)
     */
    public String getTranslatedFieldName(String fieldName)
    {
    	// Maps generic transaction names onto the SE columns, for example amt to se_amt and
    	// iss_date to exec_date. maturity_date returns null because SE has no such column, and
    	// unknown names pass through unchanged.
    	if (fieldName.equals("amt")) {
    		return "se_amt";
    	} else if (fieldName.equals("cur_code")) {
    		return "se_cur_code";
    	} else if (fieldName.equals("parent_ref_id")) {
			return "ref_id";
		} else if (fieldName.equals("parent_tnx_id")) {
			return "tnx_id";
    	} else if (fieldName.equals("iss_date")) {
    		return "exec_date";
    	} else if (fieldName.equals("maturity_date")) {
    		return null; 
    	} else if (fieldName.equals("account_name")) {
    		
    		// Resolved through ProductFactory using the "SE" code that the constructor stored.
    		return ProductFactory.getTnxAccountName(productCode); 
    	}	else {
    		return fieldName;
    	}
    	
    }

    /**
     * @see com.oblatro.portal.report.candidate.Candidate#hasPermission(org.apache.turbine.util.RunData)
     * Company type 03 needs the "se_access" permission, company types 01 and 02 need the
     * "tradeadmin_se_access" permission; any other company type has no access.
     */
    public boolean hasPermission(final RunData runData)
    {
    	// runData must be a GTPRunData, or the casts below throw. Comparing the literals first
    	// keeps a null company type safe, and it simply falls through to false. For example, type
    	// "02" is checked against tradeadmin_se_access.
    	final GTPUser user = (GTPUser) runData.getUser();
		if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "se_access",
					((GTPUser) runData.getUser()).getEntities());
		}
		else if ("01".equals(user.getCompanyType())
				|| "02".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "tradeadmin_se_access",
					((GTPUser) runData.getUser()).getEntities());
		}
		return false;
    }

}

/*
 * Defines the "bulk_file_upload" List Framework candidate, a Bulk subclass over the same BK
 * product. It uses Bulk's bare constructor and then does its own product class loading and global
 * product_code filter setup. It has a single alias and replaces Bulk's references with two: the
 * inputting user and the cross reference. getReference returns null for any other prefix.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Candidate for List Framework, product BULK_FILE_UPLOAD.
 */
public class BulkFileUpload extends Bulk 
{
	
    private static final Logger LOG = LoggerFactory.getLogger(BulkFileUpload.class);
    
    
    
    /**
     * Product Code
     */
    private static final String PRODUCT_CODE = "BK";


    /**
     * Resolved once at class load the same way as in Bulk; it stays null if the factory throws.
     */
    private static String PRODUCT_CLASS_NAME = null;
    
    static
    {
        try 
        {
            PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
        }
        catch (Exception e)
        {
            LOG.error("List Framework, unable to initialize Bulk");
        }
    }
    
    /**
     * Constructor. It allows to initialize a Bulk candidate for List Framework.
     */
    protected BulkFileUpload() 
    {
        // The Bulk(String) constructor does no setup, so the class loading, the product filter and
        // productCode below are needed for this candidate to be limited to BK rows.
        super("bulk_file_upload");
        try 
        {
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            instance = (BulkObject) type.newInstance();
        }
        catch (Exception e) 
        {
            LOG.warn("[Candidate Bulk] The product Bulk was not found in the classpath.");
        }
        
        // Add the product filter
        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        filters.add(filter);
        productCode = PRODUCT_CODE;
    }

    
    /**
     * @see com.oblatro.portal.report.candidate.Bulk#getAliases()
     */
    public String[] getAliases() {
        // Only one alias is added even though the Vector is sized for three, so toArray fills the
        // one-element array as given.
        Vector aliases = new Vector(3);
        aliases.add("bulk_file_upload");
        return (String[]) aliases.toArray(new String[1]);
    }
    
    
    /**
     * @see com.oblatro.portal.report.candidate.Bulk#getReference(String)
     */
    public ReferenceField getReference(String str) 
    {
        // As in Bulk, str must contain '@' or substring throws; "Inputter@login" selects the
        // column "login" of the User candidate.
        String strObjectName = str.substring(0, str.indexOf('@'));
        if(strObjectName.equalsIgnoreCase("Inputter"))
        {
            Candidate user = CandidateFactory.newCandidate("User");
            
            Filter filter = new Filter();
            // Links inp_user_id to the user's user_id through an outer join.
            filter.addOuterJoin("inp_user_id", user, "user_id", "Inputter");
            return new ReferenceField("Inputter", user.getField(new Column(str.substring(
                    str.indexOf('@') + 1))), user, filter);
        }
        else if(strObjectName.equalsIgnoreCase("CrossReference"))
        {
            Candidate crossReference = CandidateFactory.newCandidate("CrossReference");
            final Filter filter = new Filter();
    		// The bulk row's ref_id, tnx_id and product_code must all match the cross reference's
    		// child columns.
    		filter.addJoin("ref_id", crossReference, "child_ref_id", "CrossReference");
    		filter.addJoin("tnx_id", crossReference, "child_tnx_id", "CrossReference");
    		filter.addJoin("product_code", crossReference, "child_product_code", "CrossReference");

            return new ReferenceField("CrossReference", crossReference.getField(new Column(str.substring(
                    str.indexOf('@') + 1))), crossReference, filter);
        }
        else
        {
           // No fallback to Bulk or Transaction here, so callers get null for MainBank, Charge and
           // every other prefix.
           return null;
        }
    }
    
}

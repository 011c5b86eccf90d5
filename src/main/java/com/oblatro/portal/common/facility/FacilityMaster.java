/*
 * Represents one facility record stored in GTP_FACILITY, with a companion object data table, keyed
 * by facility_id alone. The constructor creates every field, and the three amounts are each built
 * with the name cur_code so they refer to the record's currency field. defaultValue sets a branch
 * code and, when the key is still null, draws a fresh id from a database sequence. Records load
 * through initialize with the inherited retrieveFromDB, and toExportedXML writes every field in
 * declaration order, ending with a hand-built status element.
 */
package com.oblatro.portal.common.facility;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.PresentationData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;

/**
 * Implements Facility and adds fields the interface lacks, such as owner_id, outstanding_amt and
 * status.
 */
public class FacilityMaster extends BulkObject implements Facility
{    
   
    // ****************************************************
    // Attributes
    // ****************************************************
	public IdField 	      	        facility_id;
	public IdField 			        owner_id;
	public StringField 		        facility_reference;
	public StringField 		        brch_code;
	public StringField              company_abbv_name;
	public StringField              bank_abbv_name;
	public StringField 		        facility_description;
	public CurrencyField 		    cur_code;
	public AmountField 		        facility_amt;
	public AmountField 		        utilised_amt;
	public AmountField 		        outstanding_amt;
	public DateField 			    review_date;
	public StringField 			    facility_pricing_details;
	public StringField              bo_reference;
	public StringField              status; 
	
	/**
	 * Built in the constructor around this object; setPresentationFields can replace it.
	 */
	private PresentationData        presentationFields = null;
	
	
    // ****************************************************
    // Constructor
    // ****************************************************
	public FacilityMaster ()
	{
		super ();
		facility_id 	       = new IdField ();
		owner_id               = new IdField ();
		// Each StringField is given a size, ranging from 1 for status up to 250 for
		// facility_pricing_details.
		facility_reference 	   = new StringField(20);
		brch_code 	           = new StringField(5);
		company_abbv_name 	   = new StringField(35);
		bank_abbv_name 	       = new StringField(35);
		facility_description   = new StringField(80);
		cur_code 		       = new CurrencyField ();
		// Each amount receives the name of the currency field rather than the field object, so all
		// three refer to cur_code by name.
		facility_amt 		   = new AmountField ("cur_code");
		utilised_amt           = new AmountField ("cur_code");
		outstanding_amt        = new AmountField ("cur_code");
		review_date 		   = new DateField ();
		facility_pricing_details  =new StringField(250);
		bo_reference           = new StringField(35);
		status                 = new StringField(1);
		// Created after every field is assigned, so the object passed in already holds all its
		// fields.
		presentationFields     = new PresentationData(this);
		initAllFields ();
	}
	
	
    // ****************************************************
    // Utilities
    // ****************************************************    
	public final void defaultValue(RunData data) throws GTPException
	{
	    // The branch code is overwritten with 00001 on every call, even when one is already set.
	    getBrch_code().setValue("00001");
        // getKey returns facility_id, so a new id is drawn only when none is set and an existing
        // id is kept.
        if (getKey().isNull())           getKey().setValue (generateId());
	}
	

    public String getAuditType()
    {
        // Fixed audit type code for facility records; FacilityEntity returns null instead.
        return "37";
    }
    
    
	public StringField getBank_abbv_name() 
	{
		return bank_abbv_name;
	}


	public StringField getBo_reference() 
	{
		return bo_reference;
	}


	public StringField getBrch_code()
	{
		return brch_code;
	}


	public StringField getCompany_abbv_name()
	{
		return company_abbv_name;
	}


	public CurrencyField getCur_code() 
	{
		return cur_code;
	}

	public String getDatabaseTableName ()
    {
        return "GTP_FACILITY";
    }
	

	public AmountField getFacility_amt() 
	{
		return facility_amt;
	}


	public StringField getFacility_description() 
	{
		return facility_description;
	}


	public IdField getFacility_id () 
	{
		return facility_id;
	}


	public StringField getFacility_pricing_details() 
	{
		return facility_pricing_details;
	}


	public StringField getFacility_reference() 
	{
		return facility_reference;
	}


	/**
	 * The field is named status but is exposed as facility_status, matching the element written by
	 * toExportedXML.
	 */
	public StringField getFacility_status() 
	{
	    return status;
	}


	/**
	 * The single key field, which defaultValue fills and isEmpty and isValid test.
	 */
	public IdField getKey() 
	{
	    return getFacility_id ();
	}
	
	public List getKeys ()
    {
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add ("facility_id");
        return arrayOfKeys;
    }
	
	public String getObjectDataTableName() 
	{
		return "GTP_FACILITY_OBJECTDATA";
	}


	public AmountField getOutstanding_amt() 
	{
		return outstanding_amt;
	}


	public IdField getOwner_id() 
	{
        return owner_id;
    }


    public PresentationData getPresentationFields () 
    {
        return presentationFields;
    }


    public DateField getReview_date() 
	{
		return review_date;
	}


	public AmountField getUtilised_amt() 
	{
		return utilised_amt;
	}


	public boolean isEmpty() 
	{
        // A record is empty exactly when it has no facility_id, so isValid always returns the
        // opposite.
        return facility_id.isNull ();
	}


	public boolean isValid()
	{
		if (facility_id.isNull ()) return false;
		else                       return true;
	}


	protected boolean hasObjectData () 
	{
		// Always true for this class; the companion table name comes from getObjectDataTableName.
		return true;
	}


	protected void initialize(Map keys) throws GTPException    
	{
		// getReferences turns the map of key values into references before the inherited load
		// runs.
		retrieveFromDB (getReferences (keys)); 
	}


	public void setBank_abbv_name( StringField bank_abbv_name ) 
	{
		this.bank_abbv_name = bank_abbv_name;
	}


	public void setBo_reference( StringField bo_reference ) 
	{
		this.bo_reference = bo_reference;
	}


	public void setBrch_code( StringField brch_code )
	{
		this.brch_code = brch_code;
	}


	public void setCompany_abbv_name( StringField company_abbv_name )
	{
		this.company_abbv_name = company_abbv_name;
	}


	public void setCur_code( CurrencyField cur_code ) 
	{
		this.cur_code = cur_code;
	}


	public void setFacility_amt( AmountField facility_amt )
	{
		this.facility_amt = facility_amt;
	}


	public void setFacility_description( StringField facility_description )
	{
		this.facility_description = facility_description;
	}


	public void setFacility_id( IdField facility_id ) 
	{
		this.facility_id = facility_id;
	}


	public void setFacility_pricing_details( StringField facility_pricing_details ) 
	{
		this.facility_pricing_details = facility_pricing_details;
	}


	public void setFacility_reference( StringField facility_reference ) 
	{
		this.facility_reference = facility_reference;
	}


	public void setFacility_status( StringField status ) 
	{
		this.status = status;
	}
	

	public void setOutstanding_amt( AmountField outstanding_amt ) 
	{
		this.outstanding_amt = outstanding_amt;
	}


	public void setOwner_id( IdField owner_id ) 
	{
        this.owner_id = owner_id;
    }


    public void setPresentationFields ( PresentationData presentationFields ) 
    {
        this.presentationFields = presentationFields;
    }


    public void setReview_date( DateField review_date ) 
	{
		this.review_date = review_date;
	}


	public void setUtilised_amt( AmountField utilised_amt ) 
	{
		this.utilised_amt = utilised_amt;
	}


	public String toExportedXML ()
    {
        StringBuffer sb = new StringBuffer();
        // Fields are appended in declaration order, and each field writes its own XML.
        sb.append (facility_id.toExportedXML());
        sb.append (owner_id.toExportedXML());
        sb.append (facility_reference.toExportedXML());
        sb.append (brch_code.toExportedXML());
        sb.append (company_abbv_name.toExportedXML());
        sb.append (bank_abbv_name.toExportedXML());
        sb.append (facility_description.toExportedXML());
        sb.append (cur_code.toExportedXML());
        sb.append (facility_amt.toExportedXML());
        sb.append (utilised_amt.toExportedXML());
        sb.append (outstanding_amt.toExportedXML());
        sb.append (review_date.toExportedXML());
        sb.append (facility_pricing_details.toExportedXML());
        sb.append (bo_reference.toExportedXML());
        // status is written by hand so that its element is named facility_status rather than after
        // the field.
        sb.append("<facility_status>")
				.append(status.getValue()) 
				.append("</facility_status>");
        return sb.toString();
    }


    private final Integer generateId() throws GTPException
    {
        try
        {
            // Ids come from the GTP_FEATURES_SEQ sequence through Utils.getNextId and are boxed as
            // an Integer.
            return new Integer (Utils.getNextId("GTP_FEATURES_SEQ"));
        }
        catch (Exception  e)
        {
       	 // Any exception raised while fetching the id is wrapped in a GTPException together with
       	 // the original exception.
       	 throw new GTPException (null, "MasterPayee.generateId", e);
        }
    }


}

package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

public class LimitProduct extends TransactionElementProduct {
	/**
	 * limit_id
	 */
	public IdField 		limit_id					= new IdField();
	/**
	 * facility_id
	 */
	public IdField 		facility_id				= new IdField();
	/**
	 * facility reference
	 */
	public StringField		facility_reference	= new StringField(20);
	/**
	 * limit reference
	 */
	public StringField		limit_reference		= new StringField(20);
	/**
	 * currency code
	 */
	public CurrencyField	cur_code				= new CurrencyField();
	/**
	 * booking amount
	 */
	public AmountField	 	booking_amt			= new AmountField("cur_code");
	 public LimitProduct() {
		        initAllFields();
	 }
	 

	public LimitProduct(MasterLimitProduct master) throws GTPException {
		this();
		if (master != null) {
			completeWith(master);
			tnx_id.setValue(null);
		}
	}
	
	public AmountField getBooking_amt() {
		return booking_amt;
	}

	public CurrencyField getCur_code() {
		return cur_code;
	}

	/**
	 * getter for database table name
	 * @return String
	 */
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_LIMIT_TNX";
	}

	public IdField getFacility_id() {
		return facility_id;
	}

	public StringField getFacility_reference() {
		return facility_reference;
	}

    /**
     * @return List
     */
    public List getKeys() {
    	List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("tnx_id");
        arrayOfKeys.add("ref_id");
        return arrayOfKeys;
    }

	public IdField getLimit_id() {
		return limit_id;
	}

	public StringField getLimit_reference() {
		return limit_reference;
	}
	
	 /**
	  * @return boolean
	  */
	 public boolean isEmpty() {
		 if(brch_code.isNull() &&
				 company_id.isNull() &&
				 ref_id.isNull() &&
				 tnx_id.isNull() &&
				 limit_reference.isNull() &&
				 facility_reference.isNull()) {
			 return true;
		 } else {
			 return false;
		 }
	 }
	 
	 /**
	  * @return boolean
	  */
	 public boolean isValid() {
	  if(!brch_code.isNull() &&
	   !ref_id.isNull() &&
	   !tnx_id.isNull() && !facility_id.isNull() && 
	   !limit_id.isNull() && 
	   !limit_reference.isNull() &&
	   !facility_reference.isNull()
	    ) {
	   return true;
	  } else {
	   return false;
	  }
	 }
	 
	 /**
	  * Retrieves the limit of the given transaction.
	  * @param  referenceId
	  * @param  tnxId
	  * @throws com.oblatro.portal.common.tracer.GTPException 
	  */
	 public void retrieveLimitFromTnx(String referenceId, String tnxId) throws GTPException {
	  BulkReferencesSet refs = new BulkReferencesSet();
	  refs.add(new BulkReference("ref_id", referenceId));
	  refs.add(new BulkReference("tnx_id", tnxId));
	  retrieveFromDB(refs);
	 }
	 
	 /**
	  * setter for cur_code field
	  * @param new_cur_code
	  */
	 public void setCur_code(final CurrencyField new_cur_code) {
	  cur_code = new_cur_code;
	 }
	 
	 /**
	  * setter for booking_amt field
	  * @param new_booking_amt
	  */
	 public void setBooking_amt(final AmountField new_booking_amt) {
	  booking_amt = new_booking_amt;
	 }

	 public void setFacility_id(final IdField new_facility_id) {
		  facility_id = new_facility_id;
		 }

	 public void setFacility_reference(final StringField new_facility_reference) {
		  facility_reference = new_facility_reference;
		 }

	 public void setLimit_id(final IdField new_limit_id) {
		 limit_id = new_limit_id;
		}

	public void setLimit_reference(final StringField new_limit_reference) {
		 limit_reference = new_limit_reference;
		}


}

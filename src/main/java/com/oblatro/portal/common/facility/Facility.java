/*
 * Declares the core attributes of a facility, each held as a typed field object and read or
 * replaced through paired getters and setters; FacilityMaster in this package implements it.
 */
package com.oblatro.portal.common.facility;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;

public interface Facility 
{
	StringField getCompany_abbv_name ();
	StringField getBank_abbv_name ();
	StringField getBrch_code ();
	StringField getFacility_reference ();
	CurrencyField getCur_code ();
	/**
	 * In FacilityMaster both amounts are built with the name cur_code, linking them to the
	 * currency field that getCur_code returns.
	 */
	AmountField getFacility_amt ();
	AmountField getUtilised_amt ();
	DateField getReview_date ();
	StringField getFacility_description ();
	
	void setCompany_abbv_name (StringField company_abbv_name);
	void setBank_abbv_name (StringField bank_abbv_name);
	void setBrch_code (StringField brch_code);
	void setFacility_reference (StringField facility_reference);
	void setCur_code (CurrencyField cur_code);
	void setFacility_amt (AmountField facility_amt);
	void setUtilised_amt (AmountField utilised_amt);
	void setReview_date (DateField review_date);
	void setFacility_description (StringField facility_description);
}

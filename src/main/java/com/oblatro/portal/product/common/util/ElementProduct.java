package com.oblatro.portal.product.common.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;

/**
 * base class for ElementProduct
 * 
 * All master Element products and ICS Element Products should extend this class
 * 
 *
 */
public abstract class ElementProduct extends BulkObject{

	/**
	 * These three key fields are shared by every master and transaction element.
	 */
	public StringField brch_code = new StringField();
	public IdField company_id = new IdField();
	public ReferenceIdField ref_id = new ReferenceIdField();
	
	/**
	 * Get The branch code
	 * @return the branch code field
	 */
	public StringField getBrch_code(){
		return brch_code;
	}
	
	public IdField getCompany_id() {
		return company_id;
	}
	
	public ReferenceIdField getRef_id(){
		return ref_id;
	}
	
	/**
	 * The setters copy only the value into the existing field object, so field references already
	 * handed out by the getters stay bound to this element.
	 */
	public void setBrch_code(StringField brch_code){
		this.brch_code.setValue(brch_code.getValue());
	}
	
	
	public void setCompany_id(IdField company_id) {
		this.company_id.setValue(company_id.getValue());
	}
	
	/**
	 * Only the string value is copied into the ReferenceIdField, so any StringField may be passed
	 * in.
	 */
	public void setRef_id(StringField ref_id){
		this.ref_id.setValue(ref_id.getValue());
	}
}

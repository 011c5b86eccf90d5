/*
 * Base for template element records: each carries branch code, company id and template id fields
 * and reports audit type "14". It extends BulkObject directly rather than ElementProduct, and
 * loading is always done through initialize.
 */
package com.oblatro.portal.product.common.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.Map;

/**
 * Base Pojo Class for all Template Element Products
 * 
 *
 */
public abstract class TemplateElementProduct extends BulkObject{

	public StringField brch_code = new StringField();
	public IdField company_id = new IdField();
	public StringField template_id = new StringField();
	
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
	 */
	@Override
	public String getAuditType() {
		return "14";
	}
	
	
	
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
	
	public StringField getTemplate_id() {
		return template_id;
	}

	@Override
	public final void initialize(Map keys) throws GTPException {
		// Because initialize is final, every subclass builds its lookup from the given keys and
		// reads from the database the same way.
		retrieveFromDB(getReferences(keys));
	}
	
	public void setBrch_code(StringField brch_code){
		// Stores the passed field object itself, so caller and instance share it afterwards;
		// ElementProduct's setters copy only the value.
		this.brch_code = brch_code;
	}
	
	
	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	
	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}
}

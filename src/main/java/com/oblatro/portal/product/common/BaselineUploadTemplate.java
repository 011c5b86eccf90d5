/*
 * Holds one row of the GTP_BASELINE_UPLOAD_TEMPLATE table as typed field objects: ids, branch, a
 * binary definition, description, name and code-list fields. The constructor prepares every field
 * through initAllFields. Getters hand out the field objects themselves. Setters swap in the
 * caller's object, so the template and the caller then share one instance, and later changes
 * through either side show in both.
 */
package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.List;
import java.util.Map;

public class BaselineUploadTemplate extends BulkObject {
	
	public IdField company_id = new IdField();
	public StringField upload_template_id = new StringField(10);
	public StringField brch_code = new StringField(5);
	public BinaryField definition = new BinaryField();
	public StringField description = new StringField(800);
	/**
	 * executable and default_template draw their codes from the same N034 list, invoice_type from
	 * N047 and product_code from N001.
	 */
	public CodeField executable = new CodeField("N034");
	public StringField name = new StringField(35);
	public CodeField product_code = new CodeField("N001");
	public CodeField default_template = new CodeField("N034");
	public CodeField invoice_type = new CodeField("N047");
	
	
	/**
	 * Field initializers run before this body, so initAllFields finds every field object already
	 * created.
	 */
	public BaselineUploadTemplate(){
		initAllFields();
	}

	/**
	 * Returns the same fixed audit type, "01", that Batch returns.
	 */
	public String getAuditType() {
		return "01";
	}

	public StringField getBrch_code() {
		return brch_code;
	}

	public IdField getCompany_id() {
		return company_id;
	}

	public String getDatabaseTableName() {
		return "GTP_BASELINE_UPLOAD_TEMPLATE";
	}

	public CodeField getDefault_template() {
		return default_template;
	}

	public BinaryField getDefinition() {
		return definition;
	}

	public StringField getDescription() {
		return description;
	}

	public CodeField getExecutable() {
		return executable;
	}

	public CodeField getInvoice_type() {
		return invoice_type;
	}

	public List getKeys() {
		return null;
	}

	public StringField getName() {
		return name;
	}
	public CodeField getProduct_code() {
		return product_code;
	}
	
	public StringField getUpload_template_id() {
		return upload_template_id;
	}

	protected void initialize(Map keys) throws GTPException {
	}

	public boolean isEmpty() {
		return false;
	}

	public boolean isValid() {
		return false;
	}

	/**
	 * Replaces the whole field object rather than copying its value, unlike Bank's setters.
	 * Passing null makes getBrch_code return null; the other setters here behave the same way.
	 */
	public void setBrch_code(StringField brch_code) {
		this.brch_code = brch_code;
	}

	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	public void setDefault_template(CodeField default_template) {
		this.default_template = default_template;
	}

	public void setDefinition(BinaryField definition) {
		this.definition = definition;
	}

	public void setDescription(StringField description) {
		this.description = description;
	}

	public void setExecutable(CodeField executable) {
		this.executable = executable;
	}

	public void setInvoice_type(CodeField invoice_type) {
		this.invoice_type = invoice_type;
	}

	public void setName(StringField name) {
		this.name = name;
	}

	public void setProduct_code(CodeField product_code) {
		this.product_code = product_code;
	}

	public void setUpload_template_id(StringField upload_template_id) {
		this.upload_template_id = upload_template_id;
	}

}

/*
 * Maps one saved form draft onto the GTP_AUTOSAVE table through the BulkObject persistence layer.
 * The row's identity is not fixed: getKeys uses whichever identifying fields currently hold a
 * value, and getNonPersistedFields leaves out the empty ones when writing. The serialized form
 * goes in form_data, stamped with last_updated_date_time. Loading runs through initialize, which
 * turns a key map into references and reads the matching row, while saving passes straight to the
 * inherited saveIntoDB.
 */
package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BinaryFieldExtended;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.util.ObjectUtils;

public class AutoSave extends BulkObject{
	public IdField user_id = new IdField();
	public ReferenceIdField reference_id = new ReferenceIdField();
	public StringField product_code = new StringField(5);
	public StringField sub_product_code = new StringField(5);
	public StringField tnx_type_code = new StringField(2);
	public StringField option_value = new StringField();
	public StringField version_no = new StringField();
	public BinaryFieldExtended form_data = new BinaryFieldExtended();
	public TimeField last_updated_date_time = new TimeField();

	public AutoSave() {
		initAllFields();
	}

	public IdField getUser_id() {
		return user_id;
	}

	public void setUser_id(IdField user_id) {
		this.user_id = user_id;
	}

	public ReferenceIdField getReference_id() {
		return reference_id;
	}

	public void setReference_id(ReferenceIdField reference_id) {
		this.reference_id = reference_id;
	}

	public StringField getProduct_code() {
		return product_code;
	}

	public void setProduct_code(StringField product_code) {
		this.product_code = product_code;
	}

	public StringField getSub_product_code() {
		return sub_product_code;
	}

	public void setSub_product_code(StringField sub_product_code) {
		this.sub_product_code = sub_product_code;
	}

	public StringField getTnx_type_code() {
		return tnx_type_code;
	}

	public void setTnx_type_code(StringField tnx_type_code) {
		this.tnx_type_code = tnx_type_code;
	}

	/**
	 * The accessor names drop the "_value" suffix of the option_value field they read and write.
	 */
	public StringField getOption() {
		return option_value;
	}

	public void setOption(StringField option) {
		this.option_value = option;
	}

	/**
	 * Reads and writes the version_no field despite the shorter name.
	 */
	public StringField getVersion() {
		return version_no;
	}

	public void setVersion(StringField version) {
		this.version_no = version;
	}

	public BinaryFieldExtended getForm_data() {
		return form_data;
	}

	public void setForm_data(BinaryFieldExtended form_data) {
		this.form_data = form_data;
	}

	public TimeField getLast_updated_date_time() {
		return last_updated_date_time;
	}

	public void setLast_updated_date_time(TimeField last_updated_date_time) {
		this.last_updated_date_time = last_updated_date_time;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_AUTOSAVE";
	}

	@Override
	public String getAuditType(){
		// Returning null gives this object no audit type.
		return null;
	}
	
	@Override 
	public List<String> getKeys() {
		// Only identifying fields that hold a value become keys, so the row lookup narrows as more
		// of them are set. For example, with user_id and reference_id set and the rest empty, the
		// result is [user_id, reference_id]. The order of the calls below fixes the order of the
		// keys.
		List<String> arrayOfKeys= new ArrayList<String>();
		getNonEmptyValue(arrayOfKeys, user_id, "user_id");
		getNonEmptyValue(arrayOfKeys, reference_id, "reference_id");
		getNonEmptyValue(arrayOfKeys, product_code, "product_code");
		getNonEmptyValue(arrayOfKeys, sub_product_code, "sub_product_code");
		getNonEmptyValue(arrayOfKeys, tnx_type_code, "tnx_type_code");
		getNonEmptyValue(arrayOfKeys, option_value, "option_value");
		getNonEmptyValue(arrayOfKeys, version_no, "version_no");
		return arrayOfKeys;
	}
	
	@Override
	public List<String> getNonPersistedFields() {
		// These are the exact complement of the keys above, except user_id, which is never listed.
		// With only user_id and reference_id set, this returns product_code, sub_product_code,
		// tnx_type_code, option_value and version_no.
		List<String> nonPersistedFieldKeys= new ArrayList<String>();
		getEmptyValue(nonPersistedFieldKeys, reference_id, "reference_id");
		getEmptyValue(nonPersistedFieldKeys, product_code, "product_code");
		getEmptyValue(nonPersistedFieldKeys, sub_product_code, "sub_product_code");
		getEmptyValue(nonPersistedFieldKeys, tnx_type_code, "tnx_type_code");
		getEmptyValue(nonPersistedFieldKeys, option_value, "option_value");
		getEmptyValue(nonPersistedFieldKeys, version_no, "version_no");
		return nonPersistedFieldKeys;
	}
	
	/**
	 * Spring's ObjectUtils.isEmpty treats null, an empty string, and an empty array, collection,
	 * map or Optional as empty.
	 */
	private void getNonEmptyValue(List<String> keyList, BulkField bulk, String fieldName) {
		if(!ObjectUtils.isEmpty(bulk.getValue())){
			keyList.add(fieldName);
		}
	}

	private void getEmptyValue(List<String> keyList, BulkField bulk, String fieldName) {
		if(ObjectUtils.isEmpty(bulk.getValue())){
			keyList.add(fieldName);
		}
	}

	@Override
	public boolean isEmpty() {
		// By De Morgan this is true as soon as any one of user_id, form_data or
		// last_updated_date_time is null. For example, a draft with a user and form data but no
		// timestamp counts as empty.
		return !(!user_id.isNull()
				&& !form_data.isNull() && !last_updated_date_time.isNull());
	}

	@Override
	public boolean isValid() {
		// This differs from isEmpty in testing form_data through getMyValue rather than isNull,
		// and needs all three values present.
		return (!user_id.isNull()
				&& form_data.getMyValue() != null && !last_updated_date_time.isNull());
	}

	@Override
	protected void initialize(Map keys) throws GTPException 
	{

		// The caller's key map is turned into references, and the row that matches them is loaded
		// into these fields.
		retrieveFromDB(getReferences(keys));
	}

	public void saveIntoDB() throws GTPException 
	{
		super.saveIntoDB();
	}
}

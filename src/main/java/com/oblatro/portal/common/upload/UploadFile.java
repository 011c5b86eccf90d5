/*
 * Maps one row of the GTP_UPLOAD_FILE table onto BulkObject field objects, with loading, saving
 * and XML/JSON export delegated to the base class. file_id is the only key, and ordering, equality
 * and hashing all use it alone. An ErrorSet travels with the record and is saved or exported
 * alongside it when the caller asks.
 */
package com.oblatro.portal.common.upload;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.ErrorSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Object mapping on the GTP_UPLOAD_FILE database table.
 *
 * @see BulkObject
 *
 */

public class UploadFile extends BulkObject implements Comparable
{

	/**
	 * The sole database key; compareTo, equals, hashCode and retrieveFromDB all depend on it being
	 * set.
	 */
	public StringField file_id = new StringField();
	public StringField file_name = new StringField();
	public IdField attachment_id = new IdField();
	public TimeField inp_dttm = new TimeField();
	public IdField user_id = new IdField();
	public IdField company_id = new IdField();
	public IntegerField file_size = new IntegerField();
	public StringField md5_sum = new StringField();
	public CodeField status = new CodeField("N???");
	public StringField entity = new StringField();
	public StringField description = new StringField();
	public StringField reference = new StringField();
	public StringField act_no = new StringField();
	public StringField bank_code = new StringField();
	public StringField branch_code = new StringField();
	public DateField value_date = new DateField();
	public StringField file_type = new StringField();
	public CodeField product = new CodeField("N001");
	public CodeField sub_product = new CodeField("N047");
	/**
	 * Kept apart from the mapped fields; saveIntoDB, toExportedXML and toJSON include it only on
	 * request, while toXML always appends it.
	 */
	private ErrorSet errors = new ErrorSet();

	@Override
	public int compareTo(Object otherUploadFile) {

		// Identical references return 0 without reading the fields; otherwise the order follows
		// the compareTo of the two file_id values.
		if(this == otherUploadFile)
			return 0;

		UploadFile oFile = (UploadFile) otherUploadFile;

		return this.file_id.getValue().compareTo(oFile.file_id.getValue());
	}

	@Override
	public boolean equals(Object otherUploadFile) {

		// Two records are equal when their file_id values are equal, matching a zero from
		// compareTo, whatever the other fields hold.
		if(otherUploadFile == null)
			return false;

		UploadFile oFile = (UploadFile) otherUploadFile;
		return oFile.file_id.getValue().equals(this.file_id.getValue());

	}

	public StringField getAct_no() {
		return act_no;
	}
	public IdField getAttachment_id() {
		return attachment_id;
	}
	
	@Override
	public String getAuditType() {
		return "01";
	}

	public StringField getBank_code() {
		return bank_code;
	}
	public StringField getBranch_code() {
		return branch_code;
	}
	public IdField getCompany_id() {
		return this.company_id;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_UPLOAD_FILE";
	}

	public StringField getDescription() {
		return description;
	}
	public StringField getEntity() {
		return this.entity;
	}
	
	public ErrorSet getErrors() {
		return errors;
	}

	public StringField getFile_id() {
		return file_id;
	}
	public StringField getFile_name() {
		return file_name;
	}
	public IntegerField getFile_size() {
		return file_size;
	}
	public StringField getFile_type() {
		return this.file_type;
	}
	public TimeField getInp_dttm() {
		return this.inp_dttm;
	}

	@Override
	public List getKeys() {
		// The single key matches the requirement on retrieveFromDB that file_id be set before
		// loading.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("file_id");
		return arrayOfKeys;
	}

	public StringField getMd5_sum() {
		return this.md5_sum;
	}	
	public CodeField getProduct() {
		return product;
	}
	public StringField getReference() {
		return reference;
	}
	public CodeField getStatus() {
		return this.status;
	}

	public CodeField getSub_product() {
		return this.sub_product;
	}

	public IdField getUser_id() {
		return user_id;
	}
	public DateField getValue_date() {
		return value_date;
	}

	@Override
	public int hashCode() {
		final int prime  = 31;
		int result = 1;
		// hash on file id only
		result = prime * result + ((file_id == null) ? 0 : file_id.hashCode());
		return result;
	}

	@Override
	public boolean isEmpty() {
		// Empty needs both file_id and file_name null, and valid needs both set, so a record with
		// only one of them set is neither empty nor valid.
		if (file_id.isNull() && file_name.isNull()){
			return true;
		}
		return false;
	}

	@Override
	public boolean isValid() {
		return !file_id.isNull() && !file_name.isNull();
	}

	/**
	 * Loads an UploadFile record from the database. The primary key of the
	 * object (file_id) has to be set before invoking this method.
	 * 
	 * @param referencesSet -
	 *            BulkReferencesSet, maintained to avoid infinite recursion.
	 * @param retrieveErrors -
	 *            Boolean field indicating whether to retrieve errors or not (currently not used)
	 * @return the result of the load
	 * @exception GTPException -
	 *                If the record cannot be loaded for any reason.
	 */
	public boolean retrieveFromDB(BulkReferencesSet referencesSet,boolean retrieveErrors) throws GTPException
	{
		return super.retrieveFromDB(referencesSet);
	}

	public void saveIntoDB(boolean saveErrors) throws GTPException
	{
		// The record row is saved before the error set, so an exception from the base save leaves
		// the errors unsaved.
		super.saveIntoDB();
		if(saveErrors){
			this.errors.saveIntoDB();
		}	
	}

	public void setAct_no(StringField act_no) {
		this.act_no = act_no;
	}
	public void setAttachment_id(IdField attachment_id) {
		this.attachment_id = attachment_id;
	}

	public void setBank_code(StringField bank_code) {
		this.bank_code = bank_code;
	}

	public void setBranch_code(StringField branch_code) {
		this.branch_code = branch_code;
	}

	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	public void setDescription(StringField description) {
		this.description = description;
	}

	public void setEntity(StringField entity) {
		this.entity = entity;
	}

	public void setErrors(ErrorSet errors) {
		this.errors = errors;
	}

	public void setFile_id(StringField file_id) {
		this.file_id = file_id;
	}

	public void setFile_name(StringField file_name) {
		this.file_name = file_name;
	}

	public void setFile_size(IntegerField file_size) {
		this.file_size = file_size;
	}

	public void setFile_type(StringField file_type) {
		this.file_type = file_type;
	}

	public void setInp_dttm(TimeField inp_dttm) {
		this.inp_dttm = inp_dttm;
	}

	public void setMd5_sum(StringField md5_sum) {
		this.md5_sum = md5_sum;
	}

	public void setProduct(CodeField product) {
		this.product = product;
	}

	public void setReference(StringField reference) {
		this.reference = reference;
	}

	public void setStatus(CodeField status) {
		this.status = status;
	}
	public void setSub_product(CodeField sub_product) {
		this.sub_product = sub_product;
	}

	public void setUser_id(IdField user_id) {
		this.user_id = user_id;
	}

	public void setValue_date(DateField value_date) {
		this.value_date = value_date;
	}

	public String toExportedXML(boolean includeErrors){

		StringBuilder xmlString = new StringBuilder();
		// The exported form starts with an XML declaration carrying the default encoding and wraps
		// the base export in upload_file_record; toXML uses the same wrapper without the
		// declaration.
		xmlString.append("<?xml version=\"1.0\" encoding=\"");
		xmlString.append(DefaultResourceProvider.DEFAULT_ENCODING);
		xmlString.append("\"?>");
		xmlString.append("<upload_file_record>");
		xmlString.append(super.toExportedXML());
		if(includeErrors){
			xmlString.append(this.errors.toExportedXML());	
		}
		xmlString.append("</upload_file_record>");
		return xmlString.toString();

	}


	public JSONObject toJSON(String language, boolean includeErrors){

		JSONObject result = null;

		try {

			// Errors go under the "errors" key of the base object's JSON only when includeErrors
			// is true.
			result = super.toJSON(language);
			if(includeErrors){
				result.put("errors", this.errors.toJSON(language));	
			}

		} catch (Exception e) {

			new GTPException(null,"Unable to build JSON representation of: " + getClass().getName(), e);
		}

		return result;
	}

	public String toXML(String language){

		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<upload_file_record>");
		xmlString.append(super.toXML(language));
		xmlString.append(this.errors.toXML(language));
		xmlString.append("</upload_file_record>");
		return xmlString.toString();

	}
	/**
	 * The key map is turned into a references set and loaded through the base single-argument
	 * retrieveFromDB, so the two-argument overload above is not involved.
	 */
	protected void initialize(Map keys) throws GTPException {
		//call this method
		//of the BulkObject super-class which in turn makes db calls
		//to load the object.
		retrieveFromDB(getReferences(keys));	
	}
}

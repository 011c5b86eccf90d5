/*
 * Maps one row of the GTP_CUSTOMIZED_COLUMN table as a bulk object whose public fields hold the
 * column values, with the column details kept in a binary field. New rows take their id from
 * generateId, which draws on a database sequence. getKeys builds the business key at call time
 * from whichever key fields hold values. isEmpty and isValid both depend only on
 * customized_column_id, so they always give opposite answers.
 */
package com.peltedex.portal.user.column.cutomization;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BinaryFieldExtended;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.util.ObjectUtils;

/**
 * A business object used for customizing logic of Columns
 */

@SuppressWarnings({"unchecked", "rawtypes"})
public class GTPCustomizedColumn extends BulkObject {


    /**
	 * Generates the next unique id for this business object
	 * 
	 * @return unique id
	 */
	public static Integer generateId() throws GTPException
	{

		// Initialize returned id with null value
		Integer id = null;
		// Any failure from the sequence lookup is wrapped in a GTPException, so callers handle one
		// checked type and never receive a null id from a failed call.
		try
		{
			// Return next id
			id = Utils.getNextId("GTP_CUSTOMIZED_COLUMN_SEQ");
		}
		catch (Exception e)
		{
			// Wrap caught exception
			throw new GTPException("Error while generating Id", e);
		}


		return id;

	}


	// The primary id is not part of getKeys; it only drives isEmpty and isValid.
	public IdField customized_column_id = new IdField();
	public IdField user_id = new IdField();
	public IdField company_id = new IdField();
	public StringField product_code = new StringField(10);
	public StringField sub_product_code = new StringField(10);
	public StringField list_name = new StringField(200);
	// Not a key field, so its content never affects which row getKeys identifies.
	public BinaryFieldExtended column_details = new BinaryFieldExtended();
	public DateField modified = new DateField();
	public StringField tab_name = new StringField(50);
	public StringField widget_code = new StringField(50);
	public StringField option_name = new StringField(50);

	/**
	 * Retrieves the type of the fields' audit
	 * 
	 * @return audit type
	 */

	public String getAuditType() {
		// No audit type is given for this object.
		return null;
	}

	/**
	 * Retrieves the table's name where the fields should be stored
	 * 
	 * @return table name
	 */
	public String getDatabaseTableName() {
		return "GTP_CUSTOMIZED_COLUMN";
	}


	// The key list follows a fixed order and holds only the names of set fields. For example, with
	// user_id 7, product_code FX and every other key field empty, the result is [user_id,
	// product_code]. If all are empty, the list is empty. company_id, column_details and modified
	// are never keys.
	public List<String> getKeys(){
		List arrayOfKeys = new ArrayList<String>();

		getNonEmptyValue(arrayOfKeys,user_id,"user_id");
		getNonEmptyValue(arrayOfKeys,product_code,"product_code");
		getNonEmptyValue(arrayOfKeys,sub_product_code,"sub_product_code");
		getNonEmptyValue(arrayOfKeys,widget_code,"widget_code");
		getNonEmptyValue(arrayOfKeys,option_name,"option_name");
		getNonEmptyValue(arrayOfKeys,list_name,"list_name");
		getNonEmptyValue(arrayOfKeys,tab_name,"tab_name");
		return arrayOfKeys;
	}

	private void getNonEmptyValue(List<String> keyList,BulkField bulk,String fieldName){
		// Spring's ObjectUtils.isEmpty treats null, an empty string and an empty array or
		// collection as empty, so a field holding "" is left out of the key.
		if(!ObjectUtils.isEmpty(bulk.getValue())){
			keyList.add(fieldName);
		}
	}


	/**
	 * Checks if business object is empty
	 * 
	 * @return true if empty, false otherwise
	 */

	public boolean isEmpty() {
		// The object is empty exactly when no id has been set, whatever the other fields hold.
		return customized_column_id.isNull();
	}


	/**
	 * Checks if business object is valid
	 * 
	 * @return true if valid, false otherwise
	 */

	public boolean isValid() {
		return !customized_column_id.isNull();
	}

	// Nothing to set up from args because every field is created where it is declared.
	protected void initialize(Map args) throws GTPException {
	}


	public IdField getUserId() {
		return user_id;
	}

	// Replaces the field instance itself rather than its value, so getKeys and the persistence
	// code read whichever instance was set last.
	public void setUserId(IdField user_id) {
		this.user_id = user_id;
	}
	public IdField getCustomizedColumnId() {
		return customized_column_id;
	}

	public void setCustomizedColumnId(IdField customized_column_id) {
		this.customized_column_id = customized_column_id;
	}

	public IdField getCompanyId() {
		return company_id;
	}


	public void setCompanyId(IdField company_id) {
		this.company_id = company_id;
	}


	public StringField getProductCode() {
		return product_code;
	}


	public void setProductCode(StringField product_code) {
		this.product_code = product_code;
	}


	public StringField getSubProductCode() {
		return sub_product_code;
	}


	public void setSubProductCode(StringField sub_product_code) {
		this.sub_product_code = sub_product_code;
	}


	public StringField getListdefName() {
		return list_name;
	}


	public void setListdefName(StringField list_name) {
		this.list_name = list_name;
	}


	public BinaryFieldExtended getColumnDetails() {
		return column_details;
	}


	public void setColumnDetails(BinaryFieldExtended column_details) {
		this.column_details = column_details;
	}


	public DateField getModified() {
		return modified;
	}


	public void setModified(DateField modified) {
		this.modified = modified;
	}


	public StringField getTabName() {
		return tab_name;
	}


	public void setTabName(StringField tab_name) {
		this.tab_name = tab_name;
	}


	public StringField getWidgetCode() {
		return widget_code;
	}


	public void setWidgetCode(StringField widget_code) {
		this.widget_code = widget_code;
	}


	public StringField getOptionName() {
		return option_name;
	}


	public void setOptionName(StringField option_name) {
		this.option_name = option_name;
	}
}

/*
 * Row shape that ObjectDataMaster and its subclasses install as their bulk type and instance. It
 * holds an id, name, type code, one value column per kind and an owner, read from the fixed table
 * GTP_PRODUCT_OBJECTDATA. Unlike ObjectDataBulk, it has no transaction id and no setter for its
 * table name.
 */
package com.oblatro.portal.report.candidate.objectdata;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.List;
import java.util.Map;

public class ObjectDataMasterBulk extends BulkObject {
	public IdField ref_id = new IdField();
	public StringField name = new StringField();
	/**
	 * ObjectDataMaster adds a global filter on "type" that compares this field with the subclass's
	 * type code, such as "date" or "integer".
	 */
	public StringField type = new StringField();
	public StringField string_value = new StringField();
	public DecimalField decimal_value = new DecimalField();
	public DateField time_value = new DateField();
	public TextField text_value = new TextField();
	public StringField owner = new StringField();

	public ObjectDataMasterBulk() {
		super();
		initAllFields();
	}

	public boolean isEmpty() {
		return false;
	}

	public boolean isValid() {
		boolean isValid = false;
		return isValid;
	}

	@Override
	public String getDatabaseTableName() {
		// The name is fixed here, while ObjectDataBulk keeps its table name in a field that can be
		// changed.
		return "GTP_PRODUCT_OBJECTDATA";
	}

	public String getAuditType() {
		return "01";
	}

	public List getKeys() {
		return null;
	}

	protected void initialize(Map keys) throws GTPException {

	}
}

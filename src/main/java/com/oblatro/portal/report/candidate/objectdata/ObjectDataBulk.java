/*
 * Describes one object-data row for the report layer. Its fields are a reference id, a transaction
 * id, name, type code, one value field per kind (string, decimal, date, text) and an owner. The
 * table name defaults to GTP_PRODUCT_OBJECTDATA_TNX and can be replaced through
 * setDatabaseTableName. The value field names are the strings that the ObjectData* candidates
 * return from getTranslatedFieldName, so a candidate name resolves to one of these fields.
 */
package com.oblatro.portal.report.candidate.objectdata;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.List;
import java.util.Map;

public class ObjectDataBulk extends BulkObject {
	public ReferenceIdField ref_id = new ReferenceIdField();
	public TransactionIdField tnx_id = new TransactionIdField();
	public StringField name = new StringField();
	public StringField type = new StringField();
	public StringField string_value = new StringField();
	public DecimalField decimal_value = new DecimalField();
	public DateField time_value = new DateField();
	public TextField text_value = new TextField();
	public StringField owner = new StringField();

	/**
	 * getDatabaseTableName reads this field on every call, so a table name set later is what
	 * callers see from then on.
	 */
	String databaseTableName = "GTP_PRODUCT_OBJECTDATA_TNX";
	public ObjectDataBulk() {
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
		return databaseTableName;
	}

	public String getAuditType() {
		return "01";
	}

	public List getKeys() {
		return null;
	}

	protected void initialize(Map keys) throws GTPException {

	}

	public void setDatabaseTableName(String tableName) {
		this.databaseTableName = tableName;
	}
}

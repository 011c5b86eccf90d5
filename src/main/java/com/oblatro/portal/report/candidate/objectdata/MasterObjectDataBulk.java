/*
 * Bulk-object mapping of the GTP_MASTER_OBJECTDATA table, with one public field per column, used
 * as the row type of MasterObjectData candidates. The constructor calls initAllFields after the
 * field initialisers have run. The remaining methods return fixed answers: no key list, never
 * empty, never valid, audit type 01.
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

public class MasterObjectDataBulk extends BulkObject {

	// Database fields.
	public IdField element_id = new IdField();
    public StringField name = new StringField();
    public StringField type = new StringField();
    public StringField string_value = new StringField();
    public DecimalField decimal_value = new DecimalField();
    public DateField time_value = new DateField();
    public TextField text_value = new TextField();
    public StringField owner = new StringField();

    protected void initialize(Map hashMap) throws GTPException {
	}

	public String getAuditType() {
		return "01";
	}

	public String getDatabaseTableName() {
		return "GTP_MASTER_OBJECTDATA";
	}

	/**
	 * Callers get null here, not an empty list, so they must check before iterating.
	 */
	public List getKeys() {
		return null;
	}

	public boolean isEmpty() {
		return false;
	}

	public boolean isValid() {
		return false;
	}

	public MasterObjectDataBulk() {
		initAllFields();
	}
}

/*
 * Column holder for rows of GTP_COMPANY_ROLE_VIEW, with one public field per column and audit type
 * "03". The key, emptiness and validity methods return fixed values, and initialize does nothing.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.List;
import java.util.Map;

public class CompanyRolePermissionBulk extends BulkObject {

	public CompanyRolePermissionBulk() {
		super();
		// Field initializers run right after super(), so initAllFields sees every field below
		// already created.
		initAllFields();
	}

	public String getAuditType() {
		return "03";
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_COMPANY_ROLE_VIEW";
	}

	public List getKeys() {
		// No key columns are declared for this view.
		return null;
	}

	public boolean isEmpty() {
		return false;
	}

	public boolean isValid() {
		return false;
	}

	protected void initialize(Map keys) throws GTPException {
	}

	public IdField company_id = new IdField();
	public IdField company_group = new IdField();
	public StringField abbv_name = new StringField();
	public StringField actv_flag = new StringField();
	public StringField address_line_1 = new StringField();
	public StringField address_line_2 = new StringField();
	public StringField dom = new StringField();
	public StringField country = new StringField();
	public StringField phone = new StringField();
	public StringField iso_code = new StringField();
	public IdField owner_id = new IdField();
	public StringField base_cur_code = new StringField();
	public StringField language = new StringField();
	public StringField rolename = new StringField();
	public IdField role_id = new IdField();
	public StringField role_description = new StringField();
	public StringField permission = new StringField();

}

package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds rows of GTP_USER_ROLE_VIEW, the roles and permissions of the users, read by the
 * UserRolePermission candidate. Each public field is a column of the view.
 */
public class UserRolePermissionBulk extends BulkObject {

	public IdField company_id = new IdField();
	public IdField user_id = new IdField();
	public StringField login_id = new StringField();
	public StringField first_name = new StringField();
	public StringField last_name = new StringField();
	public StringField permission = new StringField();
	public StringField rolename = new StringField();
	public IdField role_id = new IdField();

	public UserRolePermissionBulk() {
		super();
		initAllFields();
	}

	/**
	 * Audited as user data.
	 */
	public String getAuditType() {
		return "02";
	}

	public String getDatabaseTableName() {
		return "GTP_USER_ROLE_VIEW";
	}

	/**
	 * A row is identified by the user and the role.
	 */
	public List getKeys() {
		List keys = new ArrayList(2);
		keys.add("user_id");
		keys.add("role_id");
		return keys;
	}

	public boolean isEmpty() {
		return user_id.isNull() && role_id.isNull();
	}

	public boolean isValid() {
		return !user_id.isNull() && !role_id.isNull();
	}

	/**
	 * The row holds no inner bulk object, so there is nothing to initialise from the map.
	 */
	protected void initialize(Map parameters) throws GTPException {
	}
}

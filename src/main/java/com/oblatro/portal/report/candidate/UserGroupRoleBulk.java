package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Row object for GTP_USER_GROUP_ROLE used by the UserGroupRole candidate: the roles a user holds
 * in a group, with the authorisation limit attached to the role. Each public field is a column.
 */
public class UserGroupRoleBulk extends BulkObject {

	public IdField user_id = new IdField();
	public IdField group_id = new IdField();
	public IdField role_id = new IdField();
	public AmountField limit_amt = new AmountField("limit_cur_code");
	public StringField limit_cur_code = new StringField();

	public UserGroupRoleBulk() {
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
		return "GTP_USER_GROUP_ROLE";
	}

	/**
	 * A row is identified by the user, the group and the role.
	 */
	public List getKeys() {
		List keys = new ArrayList(3);
		keys.add("user_id");
		keys.add("group_id");
		keys.add("role_id");
		return keys;
	}

	public boolean isEmpty() {
		return user_id.isNull() && group_id.isNull() && role_id.isNull();
	}

	public boolean isValid() {
		return !user_id.isNull() && !group_id.isNull() && !role_id.isNull();
	}

	/**
	 * The row holds no inner bulk object, so there is nothing to initialise from the map.
	 */
	protected void initialize(Map parameters) throws GTPException {
	}
}

package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import org.apache.turbine.util.RunData;

/**
 * Report candidate over the roles held by users in their groups (GTP_USER_GROUP_ROLE). The role
 * itself is reached through the "Role" reference, e.g. the column "Role@rolename".
 */
public class UserGroupRole extends Candidate
{
	private static final String ROLE = "Role";

	protected UserGroupRole()
	{
		super(USER_GROUP_ROLE);
		type = UserGroupRoleBulk.class;
		instance = new UserGroupRoleBulk();
	}

	@Override
	public String[] getAliases()
	{
		String[] aliases = { "usergrouprole", "userGroupRole", USER_GROUP_ROLE };
		return aliases;
	}

	/**
	 * "Role@field" joins the role on role_id; any other reference name gives null.
	 */
	@Override
	public ReferenceField getReference(String fieldName)
	{
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		if (referenceName.equalsIgnoreCase(ROLE))
		{
			Candidate role = CandidateFactory.newCandidate(ROLE);
			Filter filter = new Filter();
			filter.addJoin("role_id", role, "role_id", ROLE);
			return new ReferenceField(ROLE,
					role.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), role, filter);
		}
		return null;
	}

	@Override
	public String getTranslatedFieldName(String fieldName)
	{
		return fieldName;
	}

	/**
	 * Like the Role candidate, open to every user: the lists that use it are protected by their
	 * own permission.
	 */
	@Override
	public boolean hasPermission(RunData runData)
	{
		return true;
	}

	/**
	 * The roles add no filter of their own: they are restricted by the user or company they are
	 * joined to.
	 */
	@Override
	public void updateExecutionContext(RunData runData, ListDef listDef)
	{
	}
}

package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.resources.PermissionsResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.turbine.util.RunData;

/**
 * List candidate over GTP_USER_ROLE_VIEW rows, held as UserRolePermissionBulk. The company role
 * lists reach it through their "UserRolePermission" reference, joined on role and company.
 */
public class UserRolePermission extends Candidate {

	protected UserRolePermission() {
		super("userrolepermission");
		type = UserRolePermissionBulk.class;
		instance = new UserRolePermissionBulk();
	}

	@Override
	public String[] getAliases() {
		String[] aliases = { "userrolepermission", USER_ROLE_PERMISSION };
		return aliases;
	}

	/**
	 * No reference fields are exposed; null for every name.
	 */
	@Override
	public ReferenceField getReference(String fieldName) {
		return null;
	}

	@Override
	public String getTranslatedFieldName(String column) {
		return column;
	}

	/**
	 * Requires user_role_access on the user's entities.
	 */
	@Override
	public boolean hasPermission(RunData runData) {
		return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
				PermissionsResourceProvider.USER_ROLE_PERMISSION_ACCESS, ((GTPUser) runData.getUser()).getEntities());
	}

	/**
	 * Like EntityRolePermission, the rows add no filter of their own: the lists restrict them
	 * through the company they are joined to.
	 */
	@Override
	public void updateExecutionContext(RunData runData, ListDef listdef) {
	}
}

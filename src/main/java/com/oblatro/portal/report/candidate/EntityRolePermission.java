/*
 * Report candidate for entity role permissions, whose rows are described by
 * EntityRolePermissionBulk. It has no reference fields, passes column names through unchanged and
 * leaves the execution context untouched, so the access check is the only rule it adds.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class EntityRolePermission extends Candidate {


	protected EntityRolePermission() {
		super("entityrolepermission");
		
		type = EntityRolePermissionBulk.class;

		instance = new EntityRolePermissionBulk();
	}


    @Override
    public String[] getAliases() {
        List<String> aliases = new ArrayList<String>(2);

        aliases.add("entityrolepermission");
        aliases.add("EntityRolePermission");

        return aliases.toArray(new String[2]);
    }


	@Override
	public ReferenceField getReference(String fieldScriptName) {

		return null;
	}

	@Override
	public String getTranslatedFieldName(String column) {
		return column;
	}


	@Override
	public boolean hasPermission(RunData runData)
	{
		// Granted only when the user's ACL holds entity_role_access for the user's entities.
		// runData must be a GTPRunData whose user is a GTPUser, or the casts throw
		// ClassCastException.
		return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "entity_role_access", ((GTPUser)runData.getUser()).getEntities());
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.report.candidate.Candidate#updateExecutionContext(org.apache.turbine.util.RunData, com.oblatro.portal.report.ListDef)
	 */
	
	@Override
	public void updateExecutionContext(RunData runData, ListDef listdef)
	{
		// Do nothing 
	}
   

}

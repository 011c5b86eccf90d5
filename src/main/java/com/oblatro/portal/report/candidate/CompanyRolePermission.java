/*
 * Report source over company roles and their permissions, backed by CompanyRolePermissionBulk.
 * getReference joins entity-level or user-level role permissions on both role_id and company_id,
 * or outer-joins linked banks. Access requires company_role_access for the user's entities, and
 * each request limits rows to those owned by the user's company.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class CompanyRolePermission extends Candidate {

	protected CompanyRolePermission() {
		super("companyrolepermission");
		type = CompanyRolePermissionBulk.class;
		instance = new CompanyRolePermissionBulk();
	}

	@Override
	public String[] getAliases() {
		List aliases = new ArrayList(2);
		aliases.add("companyrolepermission");
		aliases.add("CompanyRolePermission");
		return (String[]) aliases.toArray(new String[2]);
	}

	@Override
	public ReferenceField getReference(String aFieldName) {

		// The field name must contain '@'; the part before it picks the reference and the part
		// after it names the column.
		String referenceName = aFieldName.substring(0, aFieldName.indexOf('@'));

		// Only this prefix is matched ignoring case; "UserRolePermission" and "LinkedBank" must
		// match exactly.
		if (referenceName.equalsIgnoreCase("EntityRolePermission")) {

			Candidate entityRolePermission = CandidateFactory.newCandidate("EntityRolePermission");
			Filter filter = new Filter();
			// Joining on both role and company pairs each row with the same role in the same
			// company, not with a same-numbered role elsewhere.
			filter.addJoin("role_id", entityRolePermission, "role_id", "EntityRolePermission");
			filter.addJoin("company_id", entityRolePermission, "company_id", "EntityRolePermission");
			return new ReferenceField("EntityRolePermission", entityRolePermission.getField(new Column(aFieldName
					.substring(aFieldName.indexOf('@') + 1))), entityRolePermission, filter);

		} else if (referenceName.equals("UserRolePermission")) {

			Candidate userRolePermission = CandidateFactory.newCandidate("UserRolePermission");
			Filter filter = new Filter();
			filter.addJoin("role_id", userRolePermission, "role_id", "UserRolePermission");
			filter.addJoin("company_id", userRolePermission, "company_id", "UserRolePermission");
			return new ReferenceField("UserRolePermission",
					userRolePermission.getField(new Column(aFieldName.substring(aFieldName.indexOf('@') + 1))), userRolePermission,
					filter);

		} else if (referenceName.equals("LinkedBank")) {
			Candidate linkedBank = CandidateFactory.newCandidate("LinkedBank");

			Filter filter = new Filter();
			// Outer join from company_id to the linked bank's customer_id.
			filter.addOuterJoin("company_id", linkedBank, "customer_id", "LinkedBank");

			return new ReferenceField("LinkedBank", linkedBank.getField(new Column(aFieldName.substring(aFieldName
					.indexOf('@') + 1))), linkedBank, filter);
		}

		return null;
	}

	@Override
	public String getTranslatedFieldName(String aName) {

		return aName;
	}

	@Override
	public boolean hasPermission(RunData runData) {

		// The permission is checked against the request's ACL and the user's entities.
		return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "company_role_access", ((GTPUser) runData
				.getUser()).getEntities());
	}

	@Override
	public void updateExecutionContext(RunData runData, ListDef listdef) {

		GTPUser user = (GTPUser) runData.getUser();

		// Only the User company
		Filter filter = new Filter();
		filter.setGlobal(true);
		// The filter is added before its criterion is set; because it is the same object, the
		// later add still takes effect.
		filters.add(filter);
		filter.add("owner_id", Criteria.EQUAL, user.getCompanyId());
	}
}

/*
 * Defines the facility entity list candidate, bound directly to the common FacilityEntity class
 * and a new instance of it rather than to a product looked up by code. It exposes no references,
 * leaves field names unchanged and adds no runtime filters.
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

public class FacilityEntity extends Candidate 
{

	/**
	 * Constructor of the class.
	 */
	protected FacilityEntity()
	{
		super("facilityentity");
		type = com.oblatro.portal.common.facility.FacilityEntity.class;
		instance = new com.oblatro.portal.common.facility.FacilityEntity();
	}

	@Override
	public String[] getAliases() 
	{
		List aliases = new ArrayList(2);
		aliases.add("facilityentity");
		aliases.add("FacilityEntity");
		return (String[]) aliases.toArray(new String[2]);
	}

	@Override
	public ReferenceField getReference(String referenceName)
	{
		return null;
	}

	@Override
	public String getTranslatedFieldName(String aliasedName)
	{
		return aliasedName;
	}

	@Override
	public boolean hasPermission(RunData runData)
	{

		// Access depends only on sy_bank_facility_access in the user's ACL for their entities,
		// whatever the company type.
		return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "sy_bank_facility_access",((GTPUser)runData.getUser()).getEntities());
	}

	@Override
	public void updateExecutionContext(RunData runData, ListDef listdef) 
	{
	}

}

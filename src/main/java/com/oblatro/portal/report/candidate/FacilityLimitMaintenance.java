/*
 * Defines the facility limit maintenance list candidate over FacilityMaster records. getReference
 * lets columns be read from LimitMaster or FacilityEntity through an outer join on FACILITY_ID.
 * hasPermission picks the bank or the customer facility right depending on whether the user is a
 * customer. updateExecutionContext narrows the list to the user's own company or bank before
 * execution.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.facility.FacilityMaster;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class FacilityLimitMaintenance extends Candidate 
{

	/**
	 * Constructor of the class.
	 */
	protected FacilityLimitMaintenance() 
	{
		super("facilitylimitmaintenance");
		type = FacilityMaster.class;
		instance = new FacilityMaster();
	}

	@Override
	public String[] getAliases() 
	{
		List aliases = new ArrayList(2);
		aliases.add("facilitylimitmaintenance");
		aliases.add("FacilityLimitMaintenance");
		return (String[]) aliases.toArray(new String[2]);
	}

	@Override
	public ReferenceField getReference(String referenceName) 
	{
		// The name must contain '@': the text before it picks the candidate and the text after it
		// the column, so LimitMaster@status reads status from LimitMaster. Without an '@',
		// substring(0, -1) throws.
		String candidateReference = referenceName.substring(0, referenceName.indexOf('@'));

		if ("LimitMaster".equalsIgnoreCase(candidateReference))
		{
			Candidate facilityLimit = CandidateFactory.newCandidate("LimitMaster");
			Filter filter = new Filter();
			filter.addOuterJoin(FACILITY_ID,facilityLimit, FACILITY_ID, "LimitMaster");
			return new ReferenceField("LimitMaster",facilityLimit.getField(new Column(referenceName.substring(referenceName.indexOf('@') + 1))), facilityLimit, filter);
		}
		else if( "FacilityEntity".equalsIgnoreCase(candidateReference))
		{
			
			Filter filter = new Filter();		
			Candidate facilityEntity = CandidateFactory.newCandidate("FacilityEntity");
			
			filter.addOuterJoin(FACILITY_ID, facilityEntity, FACILITY_ID, "FacilityEntity");
			
			return new ReferenceField("FacilityEntity",facilityEntity.getField(new Column(referenceName.substring(referenceName.indexOf('@') + 1)))
																	,facilityEntity, filter);
		}
		
		// Names other than LimitMaster or FacilityEntity, both matched ignoring case, give null.
		return null;
	}

	@Override
	public String getTranslatedFieldName(String aliasedName) 
	{
		// Only facility_cur_code and facility_status are renamed, to cur_code and status; all
		// other names pass through.
		if("facility_cur_code".equals(aliasedName))
		{
			return "cur_code";
		}
		if("facility_status".equals(aliasedName))
		{
			return "status";
		}
		return aliasedName;
	}

	@Override
	public boolean hasPermission(RunData runData) 
	{

		// Customers need sy_cust_facility_access and non-customers need sy_bank_facility_access;
		// holding only the other right gives false.
		if((GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "sy_bank_facility_access", ((GTPUser)runData.getUser()).getEntities())	// Bank facility management & mantenance access
				&& !GTPSecurity.isCustomer(runData))
			||(GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "sy_cust_facility_access", ((GTPUser)runData.getUser()).getEntities())	// facility management & mantenance access
				&& GTPSecurity.isCustomer(runData)))
		{
			return true;
		}
		return false;
	}


	@Override
	public void updateExecutionContext(RunData runData, ListDef listdef) 
	{
		GTPUser user = (GTPUser)runData.getUser();
		Filter filter = new Filter();
		filter.setGlobal(true);
		
		String companyType = user.getCompanyType();
		
		// The checks run in order. Membership in the customer counterparty type list wins, then
		// type 01 matches on bank_abbv_name, and every other type matches on owner_id.
		if(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(companyType))
		{
			filter.add("company_abbv_name", Criteria.EQUAL, user.getCompany_abbv_name());
		}
		else if("01".equals(companyType))
		{
			filter.add("bank_abbv_name", Criteria.EQUAL, user.getCompany_abbv_name());
		}
		else
		{
			filter.add("owner_id", Criteria.EQUAL,user.getCompanyId());
		}
		
		// Each call appends one more global filter to filters.
		filters.add(filter);
	}
}

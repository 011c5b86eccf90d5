/*
 * Report candidate over systemfeatures StaticBank objects. updateExecutionContext always adds a
 * global company_id filter; for the openAPI channel it narrows that filter by optional entity,
 * name, abbreviation and bank id parameters, otherwise it adds a second global filter whose entity
 * IN list holds the user's entities that pass the sy_popup_bank_add company permission check, plus
 * "*". getReference turns an ObjectDataString@<name> reference into an outer join against
 * MasterObjectDataString rows for that name.
 */
package com.oblatro.portal.report.candidate.systemfeatures;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.candidate.CandidateFactory;
import com.oblatro.portal.report.candidate.objectdata.MasterObjectData;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.value.StringValue;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StaticBank extends Candidate {

	/**
	 * Constructor
	 */
	public StaticBank() {
		super("StaticBank");
	
		// Fully qualified because this candidate class shares the simple name StaticBank.
		this.type = com.oblatro.portal.systemfeatures.common.StaticBank.class;
		this.instance = new com.oblatro.portal.systemfeatures.common.StaticBank();
		
	}
	private static final Logger LOG = LoggerFactory.getLogger(StaticBank.class);
	/*
	 * Method getAliases return the aliases
	 * 
	 */
	public String[] getAliases() {
		final List alias = new ArrayList(2);

		alias.add("staticBank");
		alias.add("StaticBank");
		return (String[]) alias.toArray(new String[2]);
	}

	/*
	 * Method getReference return the string object data field from a reference
	 * defined as ObjectDataString@<name>.
	 */
	public ReferenceField getReference(final String referenceName) {
		// Only references starting with "ObjectDataString" resolve; every other name returns null.
		if (referenceName.startsWith("ObjectDataString")) {
			final MasterObjectData objectData = (MasterObjectData) CandidateFactory
					.newCandidate("MasterObjectDataString");
			// For "ObjectDataString@code", the object-data candidate, its name filter and the
			// returned field all use "code"; without '@' the whole reference name is used.
			objectData.setName(referenceName.substring(referenceName.indexOf('@') + 1));
			Filter filter = new Filter();
			filter.addOuterJoin("name", referenceName.substring(referenceName.indexOf('@') + 1));
			// The name filter goes on the object-data candidate itself, while the join filter
			// built next links this bank's bank_id to its element_id as an outer join, so banks
			// without that value are kept.
			objectData.getFilters().add(filter);
			filter = new Filter();
			filter.addOuterJoin("bank_id", objectData, "element_id", referenceName);
			return new ReferenceField(referenceName, objectData.getField(new Column(referenceName
					.substring(referenceName.indexOf('@') + 1))), objectData, filter);

		} else
			return null;
	}

	public String getTranslatedFieldName(String aName) {
		return aName;
	}

	/*
	 * Method hasPermission return true
	 * 
	 */
	public boolean hasPermission(RunData runData) {
		
		return true;
	}

	/*
	 * Method updateExecutionContext update the context
	 * 
	 */
	public void updateExecutionContext(RunData runData, ListDef listDef) {
		final GTPUser user = (GTPUser) runData.getUser();

		final String channel = runData.getParameters().getString("channel");
		Filter filter = new Filter();
		filter.setGlobal(true);
		filters.add(filter);
		filter.add("company_id", Criteria.EQUAL, user.getCompanyId());
		if ("openAPI".equals(channel)) {
			final String entityShortName = runData.getParameters().getString("entity");
			final String name = runData.getParameters().getString("name");
			final String shortName = runData.getParameters().getString("bank_abbv_name");
			final String bankId = runData.getParameters().getString("featureid");

			if (entityShortName != null)
				filter.add("entity", Criteria.EQUAL, entityShortName);

			if (name != null)
				filter.add("name", Criteria.EQUAL, name);

			if (shortName != null)
				filter.add("abbv_name", Criteria.EQUAL, shortName);

			if (bankId != null)
				filter.add("bank_id", Criteria.EQUAL, bankId);

		}
		else{
			 // A fresh global filter, added through addFilter, carries the entity criteria; the
			 // company filter added above stays in place alongside it.
			 filter = new Filter();
			filter.setGlobal(true);
			filter.setOr(true);
			buildEntityFilter(user, filter,runData);
			addFilter(filter);
		}
	}
	
	private void buildEntityFilter(final GTPUser user, final Filter filter, final RunData runData) {
		// Stays empty when the user has no entities, in which case only "*" reaches the final IN
		// list.
		List entityList = new ArrayList();

		filter.addIn("entity", (StringValue[]) entityList.toArray(new StringValue[entityList.size()]));

		final List entityListToBeFilled = new ArrayList();
		if (user.hasEntities()) {
			entityList = user.getEntities();
		}
	
			checkEntityPermission(entityListToBeFilled, entityList,runData);
		

		// The IN list holds the permitted entities' abbreviated names plus "*", e.g. ["A", "B",
		// "*"] when entities A and B both pass the check.
		filter.addIn("entity", (StringValue[]) entityListToBeFilled
				.toArray(new StringValue[entityListToBeFilled.size()]));

	}
	private void checkEntityPermission(final List entityListTobeFilled, final List entityList, RunData runData) {

		final StringBuffer entityGroupName = new StringBuffer();
		for (Iterator ite = entityList.iterator(); ite.hasNext();) {
			final com.oblatro.portal.entity.common.Entity entity = (com.oblatro.portal.entity.common.Entity) ite.next();

			entityGroupName.append(entity.getCompany_abbv_name().getStringValue()).append('/').append(
					entity.getAbbv_name().getValue());

			
				try {
					
					String permission = "sy_popup_bank_add";
					// The check receives the same request and permission name for every entity,
					// not the entity itself.
					if(GTPSecurityCheck.hasCompanyPermission(runData, permission))
					{
						entityListTobeFilled.add(new StringValue(entity.getAbbv_name().getValue()));
					}
				} catch (Exception e) {
					LOG.error(e.getMessage(),e);
				}

			
			entityGroupName.setLength(0);
		}
		// Appended last and unconditionally, so the list is never empty.
		entityListTobeFilled.add(new StringValue("*"));

	}
}

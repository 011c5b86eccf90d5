/*
 * Builds a report candidate over the static phrase type whose query is limited by the current
 * user. On each execution, updateExecutionContext adds global filters for the user's company, for
 * the entities the user may see plus the wildcard "*", and for phrase type 01, plus 02 with the
 * sy_dynamic_phrase_access company permission. Reference names starting with ObjectDataString
 * resolve to a master object data candidate that is outer-joined by the text after '@'.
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
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StaticPhrase extends Candidate {

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#Candidate(String)
	 */
	public StaticPhrase() {
		super("StaticPhrase");
		// The fully qualified name is needed because this candidate class has the same simple name
		// as the domain class it wraps.
		this.type = com.oblatro.portal.systemfeatures.common.StaticPhrase.class;
		this.instance = new com.oblatro.portal.systemfeatures.common.StaticPhrase();
	}

	protected Map	exclusions;

	protected String	allowedValuesString;

	protected StringValue[]	allowedValues;

    protected String allowedValuesLabelsString;
	
    protected String [] allowedValuesLabels;

	private static final Logger LOG = LoggerFactory.getLogger(StaticPhrase.class);
	
	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
	 */
	public String[] getAliases() {
		// Both spellings resolve to this candidate, and the returned array always has exactly two
		// entries.
		List aliases = new ArrayList(2);
		aliases.add("StaticPhrase");
		aliases.add("staticPhrase");
		return (String[]) aliases.toArray(new String[2]);
	}
	
	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getReference(String)
	 */
	public ReferenceField getReference(String referenceName) {
		// Only names with this prefix resolve, and any other name yields null. The part after the
		// first '@' is the object data name, so "ObjectDataString@Title" gives "Title". A name
		// with no '@' keeps the whole string, because indexOf returns -1 and substring(0) is the
		// full name.
		if (referenceName.startsWith("ObjectDataString")) {
			MasterObjectData objectData = (MasterObjectData) CandidateFactory
					.newCandidate("MasterObjectDataString");
			objectData.setName(referenceName.substring(referenceName
					.indexOf('@') + 1));
			// This first filter stays on the object data candidate and restricts it to rows with
			// that name through an outer join.
			Filter filter = new Filter();
			filter.addOuterJoin("name", referenceName.substring(referenceName
					.indexOf('@') + 1));
			objectData.getFilters().add(filter);
			filter = new Filter();
			// This second filter is returned with the reference. It outer-joins this candidate's
			// bank_id to the object data's element_id under the reference name.
			filter.addOuterJoin("bank_id", objectData, "element_id",
					referenceName);
			return new ReferenceField(referenceName, objectData
					.getField(new Column(referenceName.substring(referenceName
							.indexOf('@') + 1))), objectData, filter);
		}
		return null;
	}
	
	public String getTranslatedFieldName(String aName) {
		// Field names pass through unchanged, so the lookup key and the displayed name are the
		// same.
		return aName;
	}

	/**
	 * Access to this candidate is always granted.
	 * 
	 * @param runData the runData
	 * @return always true
	 */
	public boolean hasPermission(RunData runData) {
		return true;
	}
		
	/**
	 * Updates the Execution Context based on the current user.
	 * The filters added are:
	 * <ul>
	 *   <li>a company_id = &lt;user_company_id&gt; filter</li>
	 *   <li>an entity filter on the entities the user may access, plus "*"</li>
	 *   <li>a phrase_type filter: standard phrases ("01") for everyone, dynamic
	 *       phrases ("02") only with the sy_dynamic_phrase_access permission</li>
	 * </ul>
	 * @see com.oblatro.portal.report.candidate.Candidate#updateExecutionContext
	 *      (RunData, ListDef)
	 */
	public void updateExecutionContext(RunData runData, ListDef listDef) {
		
		// The session user must be a GTPUser, otherwise the cast throws ClassCastException.
		GTPUser user = (GTPUser) runData.getUser();
		Filter filter = new Filter();
		filter.setGlobal(true);
		this.filters.add(filter);
		// Only rows whose company_id equals the user's company match.
		filter.add("company_id", Criteria.EQUAL,user.getCompanyId());
				
		filter = new Filter();
		Filter phraseTypeFilter = new Filter();
		this.filters.add(phraseTypeFilter);
		phraseTypeFilter.setGlobal(true);
		phraseTypeFilter.setOr(true);
		filter.setGlobal(true);
		filter.setOr(true);
		
		// The entity and phrase type value lists are filled before addFilter registers both
		// filters.
		buildEntityFilter(user, filter, runData);
		buildPhraseTypeFilter(phraseTypeFilter, runData);
		this.addFilter (filter);
		this.addFilter (phraseTypeFilter);
	}
	
	private void buildEntityFilter(GTPUser user, Filter filter, RunData runData) {
		List entityList = new ArrayList ();
		filter.addIn("entity",
				(StringValue[]) entityList.toArray(new StringValue[entityList
				.size()]));
		
		List entityListToBeFilled = new ArrayList ();
		// A user without entities keeps the empty list, so only "*" reaches the filter.
		if(user.hasEntities())
			entityList = user.getEntities();
		
		//Now check for the permission to get the entities.
		checkEntityPermission(entityListToBeFilled,entityList,runData);
		
		filter.addIn("entity",
				(StringValue[]) entityListToBeFilled.toArray(new StringValue[entityListToBeFilled
					.size()]));
	}
	
	private void buildPhraseTypeFilter(Filter phraseTypeFilter, RunData runData) {
		
		List phraseTypeToBeFilled = new ArrayList ();
		String permission = "sy_dynamic_phrase_access";
		//All user can see standard phrases
			phraseTypeToBeFilled.add(new StringValue("01"));
		//But only phrases admin can see dynamic phrases
		if (GTPSecurityCheck.hasCompanyPermission(runData, permission))
			phraseTypeToBeFilled.add(new StringValue("02"));
		
		phraseTypeFilter.addIn("phrase_type", (StringValue [])phraseTypeToBeFilled.toArray
				(new StringValue[phraseTypeToBeFilled.size()]));
		
	}
	
	private void checkEntityPermission(List entityListTobeFilled, List entityList, RunData runData){
		StringBuffer entityGroupName = new StringBuffer();
		Iterator ite = entityList.iterator();
		while(ite.hasNext()) {
			com.oblatro.portal.entity.common.Entity entity = (com.oblatro.portal.entity.common.Entity)ite.next();
			entityGroupName.append(entity.getCompany_abbv_name().getStringValue()).append('/')
			.append(entity.getAbbv_name().getValue());
			try{
			String permission = "sy_popup_bank_add";
			// The same company-level permission is checked for every entity, so a user gets either
			// all of their entities or none of them. A failing check is logged and skips only that
			// entity.
			if (GTPSecurityCheck.hasCompanyPermission(runData, permission))
				entityListTobeFilled.add(new StringValue(entity.getAbbv_name().getValue()));
			
			}catch (Exception e) {
				LOG.error(e.getMessage(), e);
				}
			entityGroupName.setLength(0);
		}
		
		// The wildcard is appended even when no entity passed the check.
		entityListTobeFilled.add(new StringValue("*"));
	}
}

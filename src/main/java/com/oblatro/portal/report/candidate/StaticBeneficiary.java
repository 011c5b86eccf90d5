/*
 * Puts static beneficiary records into the report framework, bound directly to the systemfeatures
 * StaticBeneficiary class rather than a class found by product code. getReference resolves three
 * name prefixes: string and clob object data, joined from beneficiary_id to element_id, and the
 * company, joined on company_id. Any other prefix yields null. hasPermission never refuses. Rows
 * are narrowed only when updateExecutionContext adds a company_id filter, for users whose company
 * type is in DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.objectdata.MasterObjectData;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class StaticBeneficiary extends Candidate {

	public StaticBeneficiary() {
		super("static_beneficiary");
		// Type and instance are assigned directly, so no class lookup can fail here, unlike the
		// standby candidates.
		this.type = com.oblatro.portal.systemfeatures.common.StaticBeneficiary.class;
		this.instance = new com.oblatro.portal.systemfeatures.common.StaticBeneficiary();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public String[] getAliases() {
		// Two lookup names; toArray fills the supplied two-element array.
		List aliases = new ArrayList(2);
		aliases.add("static_beneficiary");
		aliases.add("StaticBeneficiary");
		return (String[]) aliases.toArray(new String[2]);

	}

	/**
	 * The text after the first '@' names the data item or column. With no '@', indexOf gives -1,
	 * so +1 gives 0 and the whole name is used. Prefixes are tested with startsWith, and anything
	 * unmatched returns null without consulting Candidate.
	 */
	@Override
	public ReferenceField getReference(String referenceName) {
		// join between the beneficiary and the objectData
		// table : beneficiary_id = element_id
		if (referenceName.startsWith("ObjectDataString")) {

			// For "ObjectDataString@remarks" the object-data candidate is named "remarks",
			// restricted on name, then joined from beneficiary_id to element_id under the alias
			// "ObjectDataString@remarks".
			MasterObjectData objectData = (MasterObjectData) CandidateFactory.newCandidate("MasterObjectDataString");
			objectData.setName(referenceName.substring(referenceName.indexOf('@') + 1));

			Filter filter = new Filter();
			filter.addOuterJoin("name", referenceName.substring(referenceName.indexOf('@') + 1));
			// Added to the new object-data candidate's own filters, not to this candidate's.
			objectData.getFilters().add(filter);

			filter = new Filter();
			filter.addOuterJoin("beneficiary_id", objectData, "element_id", referenceName);

			return new ReferenceField(referenceName, objectData.getField(new Column(referenceName
					.substring(referenceName.indexOf('@') + 1))), objectData, filter);
		} else if (referenceName.startsWith("ObjectDataClob")) {

			// The same steps as the string branch, against the clob object-data candidate.
			MasterObjectData objectData = (MasterObjectData) CandidateFactory.newCandidate("MasterObjectDataClob");
			objectData.setName(referenceName.substring(referenceName.indexOf('@') + 1));

			Filter filter = new Filter();
			filter.addOuterJoin("name", referenceName.substring(referenceName.indexOf('@') + 1));
			objectData.getFilters().add(filter);

			filter = new Filter();
			filter.addOuterJoin("beneficiary_id", objectData, "element_id", referenceName);

			return new ReferenceField(referenceName, objectData.getField(new Column(referenceName
					.substring(referenceName.indexOf('@') + 1))), objectData, filter);
		} else if (referenceName.startsWith("Company")) {

			// Any name starting with "Company" reaches here; the join on company_id always uses
			// the alias "Company".
			Candidate company = CandidateFactory.newCandidate("company");

			Filter filter = new Filter();
			filter.addJoin("company_id", company, "company_id", "Company");
			return new ReferenceField(
				"Company",
				company.getField(new Column(referenceName
					.substring(referenceName.indexOf('@') + 1))),
				company,
				filter);
		} 
		
		else {
			return null;
		}
	}

	// Map object data field names to their column names
	@Override
	public String getTranslatedFieldName(String fieldName) {
		// Only conditions_early_payment, in either object-data form, is renamed to
		// terms_conditions; every other name passes through unchanged.
		String translatedName = fieldName;

		// terms & conditions
		if (fieldName.equals("ObjectDataString@conditions_early_payment")) {
			translatedName = "terms_conditions";
		} else if (fieldName.equals("ObjectDataClob@conditions_early_payment")) {
			translatedName = "terms_conditions";
		}
		return translatedName;
	}

	/**
	 * The context rule to determine if a user has the permission to access the
	 * result. This candidate always grants access.
	 * 
	 * @param runData
	 *            holds the current session information
	 * @return true if the user has the permission to see the master reference
	 *         of this candidate
	 */
	@Override
	public boolean hasPermission(RunData runData) {
		return true;
	}
	
	@Override
	public void updateExecutionContext(RunData runData, ListDef listDef) {
		
		// Casts the session user to GTPUser to read its company type and id.
		GTPUser user = (GTPUser) runData.getUser();
		
		// Each qualifying call appends one more global filter on the user's company_id, and
		// earlier filters stay in the list. Company types outside the list get no extra filter.
		if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())){
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("company_id", Criteria.EQUAL, user.getCompanyId());
			this.filters.add(filter);
		}
    }

}

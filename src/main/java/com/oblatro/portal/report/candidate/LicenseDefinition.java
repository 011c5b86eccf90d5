/*
 * Exposes license definitions as a list candidate named "LicenseDefinition", backed by the common
 * license LicenseDefinition class. Field names pass through unchanged, every user is permitted,
 * and no execution-time filters are added. "LicenseMaster@column" fields resolve through a join on
 * ls_def_id.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class LicenseDefinition extends Candidate {

	protected LicenseDefinition() {
		super("LicenseDefinition");
		// Fully qualified because this candidate class has the same simple name.
		type = com.oblatro.portal.common.license.LicenseDefinition.class;
		instance = new com.oblatro.portal.common.license.LicenseDefinition();
	}

	@Override
	public String[] getAliases() {
		List aliases = new ArrayList(2);
		aliases.add("LicenseDefinition");
		aliases.add("License_Definition");
		return (String[]) aliases.toArray(new String[2]);
	}

	@Override
	public String getTranslatedFieldName(String fieldName) {
		// Field names are used as column names with no translation.
		return fieldName;
	}

	@Override
	public boolean hasPermission(RunData runData) {
		// No permission check is made for this candidate.
		return true;
	}

	@Override
	public void updateExecutionContext(RunData data, ListDef listdef) {
		// This method is intentionally left empty
	}

	@Override
	public ReferenceField getReference(String fieldName) {
		// A name without '@' makes substring throw before the reference is checked.
		String referenceName = fieldName
				.substring(0, fieldName.indexOf('@'));
		// Matched case-insensitively; the text after '@' selects the LicenseMaster column.
		if (referenceName.equalsIgnoreCase("LicenseMaster")) {
			Candidate lsMaster = CandidateFactory.newCandidate("LicenseMaster");
			Filter filter = new Filter();
			filter.addJoin("ls_def_id", lsMaster, "ls_def_id", "LicenseMaster");
			return new ReferenceField("LicenseMaster",
					lsMaster.getField(new Column(fieldName
							.substring(fieldName.indexOf('@') + 1))), lsMaster,
					filter);

		}
		// Every reference name other than LicenseMaster yields null.
		return null;
	}

}

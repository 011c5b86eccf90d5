/*
 * Candidate for "integer" object data. It hands the type code and its own name to ObjectData, and
 * maps its candidate name onto decimal_value.
 */
package com.oblatro.portal.report.candidate.objectdata;

import java.util.ArrayList;
import java.util.List;

public class ObjectDataNumber extends ObjectData {

	public ObjectDataNumber() {
		super("integer", "ObjectDataNumber");
	}

	@Override
	public String[] getAliases() {
		List<String> result = new ArrayList<String>(1);
		result.add("ObjectDataNumber");
		return result.toArray(new String[result.size()]);
	}

	@Override
	public String getTranslatedFieldName(String name) {
		String fieldName;
		// The match ignores case: with cname "Amount", "AMOUNT" gives decimal_value, and "owner"
		// stays "owner".
		if (name.equalsIgnoreCase(cname)) {
			fieldName = "decimal_value";
		} else {
			fieldName = name;
		}
		return fieldName;
	}
}

/*
 * Candidate for "string" object data. It hands the type code and its own name to ObjectData, and
 * maps its candidate name onto string_value.
 */
package com.oblatro.portal.report.candidate.objectdata;

import java.util.Vector;

public class ObjectDataString extends ObjectData {

	public ObjectDataString() {
		super("string", "ObjectDataString");
	}

	@Override
	public String[] getAliases() {
		Vector result = new Vector<String>(1);
		result.add("ObjectDataString");
		return (String[]) result.toArray(new String[result.size()]);
	}

	@Override
	public String getTranslatedFieldName(String name) {
		String fieldName;
		// The match ignores case; names other than cname, such as "type", are returned unchanged.
		if (name.equalsIgnoreCase(cname)) {
			fieldName = "string_value";
		} else {
			fieldName = name;
		}
		return fieldName;
	}
}

/*
 * Master candidate for rows of type "string" in GTP_PRODUCT_OBJECTDATA. It overrides the inherited
 * mapping, which would return "string", so that its candidate name resolves to string_value.
 */
package com.oblatro.portal.report.candidate.objectdata;

import java.util.Vector;

public class ObjectDataStringMaster extends ObjectDataMaster {

	public ObjectDataStringMaster() {
		super("string", "ObjectDataStringMaster");
	}

	@Override
	public String[] getAliases() {
		Vector result = new Vector<String>(1);
		result.add("ObjectDataStringMaster");
		return (String[]) result.toArray(new String[result.size()]);
	}

	@Override
	public String getTranslatedFieldName(String name) {
		String fieldName;
		// cname is null until setName is called, so before that no name matches and each input is
		// returned unchanged.
		if (name.equalsIgnoreCase(cname)) {
			fieldName = "string_value";
		} else {
			fieldName = name;
		}
		return fieldName;
	}
}

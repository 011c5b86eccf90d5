/*
 * Master candidate for "text" rows, filtered by ObjectDataMaster on type "text". It maps its
 * candidate name to the text_value column rather than to the type code.
 */
package com.oblatro.portal.report.candidate.objectdata;

import java.util.Vector;

public class ObjectDataClobMaster extends ObjectDataMaster {

	public ObjectDataClobMaster() {
		super("text", "ObjectDataClobMaster");
	}

	@Override
	public String[] getAliases() {
		Vector result = new Vector<String>(1);
		result.add("ObjectDataClobMaster");
		return (String[]) result.toArray(new String[result.size()]);
	}

	@Override
	public String getTranslatedFieldName(String name) {
		String fieldName;
		// cname stays null until setName is called, and equalsIgnoreCase(null) is false, so every
		// name passes through unchanged until then.
		if (name.equalsIgnoreCase(cname)) {
			fieldName = "text_value";
		} else {
			fieldName = name;
		}
		return fieldName;
	}
}

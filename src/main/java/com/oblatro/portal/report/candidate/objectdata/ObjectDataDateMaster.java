/*
 * Master candidate for rows of type "date" in GTP_PRODUCT_OBJECTDATA. It overrides the inherited
 * mapping, which would return the type code "date", so that the candidate name resolves to
 * time_value.
 */
package com.oblatro.portal.report.candidate.objectdata;

import java.util.ArrayList;
import java.util.List;

public class ObjectDataDateMaster extends ObjectDataMaster {

	public ObjectDataDateMaster() {
		super("date", "ObjectDataDateMaster");
	}

	@Override
	public String[] getAliases() {
		List<String> result = new ArrayList<String>(1);
		result.add("ObjectDataDateMaster");
		return result.toArray(new String[result.size()]);
	}

	@Override
	public String getTranslatedFieldName(String name) {
		String fieldName;
		// cname is null until setName is called, so before that no name matches and every input is
		// returned as given.
		if (name.equalsIgnoreCase(cname)) {
			fieldName = "time_value";
		} else {
			fieldName = name;
		}
		return fieldName;
	}
}

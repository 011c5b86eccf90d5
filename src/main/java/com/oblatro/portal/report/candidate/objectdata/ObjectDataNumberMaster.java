/*
 * Master candidate for rows of type "integer". It overrides the inherited mapping, which would
 * return "integer", so that the candidate name resolves to the decimal_value column instead.
 */
package com.oblatro.portal.report.candidate.objectdata;

import java.util.Vector;

public class ObjectDataNumberMaster extends ObjectDataMaster {

	public ObjectDataNumberMaster() {
		super("integer", "ObjectDataNumberMaster");
	}

	@Override
	public String[] getAliases() {
		Vector result = new Vector<String>(1);
		result.add("ObjectDataNumberMaster");
		return (String[]) result.toArray(new String[result.size()]);
	}

	@Override
	public String getTranslatedFieldName(String name) {
		String fieldName;

		// With cname "Amount", "amount" gives decimal_value. While cname is still null from before
		// setName, every name comes back unchanged.
		if (name.equalsIgnoreCase(cname)) {
			fieldName = "decimal_value";
		} else {
			fieldName = name;
		}

		return fieldName;
	}
}

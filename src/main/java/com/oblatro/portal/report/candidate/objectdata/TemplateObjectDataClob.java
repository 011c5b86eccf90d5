/*
 * Template candidate for "text" rows, filtered by TemplateObjectData on that type code. It maps
 * its candidate name to text_value instead of the inherited type code.
 */
package com.oblatro.portal.report.candidate.objectdata;

import java.util.Vector;

public class TemplateObjectDataClob extends TemplateObjectData {

	public TemplateObjectDataClob() {
		super("text", "TemplateObjectDataClob");
	}

	@Override
	public String[] getAliases() {
		Vector result = new Vector<String>(1);
		result.add("TemplateObjectDataClob");
		return (String[]) result.toArray(new String[result.size()]);
	}

	@Override
	public String getTranslatedFieldName(String name) {
		String fieldName;
		// cname is null until setName is called, and equalsIgnoreCase(null) is false, so every
		// name passes through unchanged until then.
		if (name.equalsIgnoreCase(cname)) {
			fieldName = "text_value";
		} else {
			fieldName = name;
		}
		return fieldName;
	}
}

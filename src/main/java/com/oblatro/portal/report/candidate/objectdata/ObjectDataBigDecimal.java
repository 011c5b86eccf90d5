/*
 * Object-data candidate for rows of type decimal, using the parent's bulk type and table and
 * mapping its labelled field to decimal_value.
 */
package com.oblatro.portal.report.candidate.objectdata;

import java.util.Vector;

public class ObjectDataBigDecimal extends ObjectData {

	public ObjectDataBigDecimal(){
		super("decimal", "ObjectDataBigDecimal");
	}

	public String[] getAliases() {
		Vector aliases = new Vector(1);
		aliases.add("ObjectDataBigDecimal");

		return (String []) aliases.toArray(new String[1]);
	}

	
	public String getTranslatedFieldName(String fieldName) {
		if (fieldName.equalsIgnoreCase(cname)) {
			return "decimal_value";
		}
		return fieldName;
	}

}

/*
 * Master variant of the decimal object-data candidate: built through ObjectDataMaster with type
 * code decimal, it maps its labelled field to decimal_value and answers to one alias.
 */
package com.oblatro.portal.report.candidate.objectdata;

import java.util.Vector;

public class ObjectDataBigDecimalMaster extends ObjectDataMaster {

	public ObjectDataBigDecimalMaster(){
		super("decimal", "ObjectDataBigDecimalMaster");
	}

	public String[] getAliases() {
		Vector aliases = new Vector(1);
		aliases.add("ObjectDataBigDecimalMaster");

		return (String []) aliases.toArray(new String[1]);
	}

	
	public String getTranslatedFieldName(String fieldName) {
		if (fieldName.equalsIgnoreCase(cname)) {
			return "decimal_value";
		}
		return fieldName;
	}

}

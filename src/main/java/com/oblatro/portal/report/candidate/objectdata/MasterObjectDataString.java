/*
 * Master object-data candidate for rows of type string, whose labelled field reads from
 * string_value.
 */
package com.oblatro.portal.report.candidate.objectdata;

import java.util.Vector;

public class MasterObjectDataString extends MasterObjectData {

	public MasterObjectDataString(){
		super("string", "MasterObjectDataString");
	}
	
	public String[] getAliases() {
		Vector aliases = new Vector(1);
		aliases.add("MasterObjectDataString");
		
		// With one element in the Vector, toArray fills and returns the supplied one-slot array.
		return (String []) aliases.toArray(new String[1]);
	}
	
	public String getTranslatedFieldName(String fieldName) {
		if (fieldName.equalsIgnoreCase(cname)) {
			return "string_value";
		}
		return fieldName;
	}
}

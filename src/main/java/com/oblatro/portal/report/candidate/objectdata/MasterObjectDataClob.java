/*
 * Master object-data candidate for type code text, mapping its labelled field to the text_value
 * column.
 */
package com.oblatro.portal.report.candidate.objectdata;

import java.util.Vector;

public class MasterObjectDataClob extends MasterObjectData {
	
	public MasterObjectDataClob(){
		super("text", "MasterObjectDataClob");
	}
	
	public String[] getAliases() {
		Vector aliases = new Vector(1);
		aliases.add("MasterObjectDataClob");
		
		return (String []) aliases.toArray(new String[1]);
	}
	
	public String getTranslatedFieldName(String fieldName) {
		// For example, after setName("remarks") a request for REMARKS yields text_value; other
		// names pass through unchanged.
		if (fieldName.equalsIgnoreCase(cname)) {
			return "text_value";
		}
		return fieldName;
	}
}

/*
 * Abstract report candidate over object-data rows, mirroring MasterObjectData but using
 * ObjectDataBulk and letting callers change the bulk object's table. The constructor adds a global
 * outer-equal filter on the type column, and subclasses map the setName label onto a value column.
 */
package com.oblatro.portal.report.candidate.objectdata;

import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.field.ReferenceField;

import org.apache.turbine.util.RunData;

public abstract class ObjectData extends Candidate {

	protected String    typeCode;
	protected String    cname;
	
	
	protected ObjectData(String typeCode, String name) {
		super(name);
		this.type = ObjectDataBulk.class;
		this.instance = new ObjectDataBulk();
		this.typeCode = typeCode;
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("type", Criteria.OUTER_EQUAL, typeCode);
		filters.add(filter);
	}

	
	public String getName() {
		return cname;
	}
	
	
	public ReferenceField getReference(String relativeTemplate) {
		return null;
	}
	
	
	/**
	 * The match ignores case; while cname is null no name matches, and a null fieldName throws.
	 */
	public String getTranslatedFieldName(String fieldName) {
		if (fieldName.equalsIgnoreCase(cname)) {
			return typeCode;
		}
		return fieldName;
	}
	
	
	public boolean hasPermission(RunData data) {
		return true;
	}

	
	public void setDatabaseTableName(String databaseTableName) {
		((ObjectDataBulk)instance).setDatabaseTableName(databaseTableName);
	}

	
	public void setName(String name) {
		cname = name;
	}

	
	public void updateExecutionContext(RunData data, ListDef def) {
	}
}

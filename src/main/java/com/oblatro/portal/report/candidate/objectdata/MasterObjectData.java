/*
 * Abstract report candidate over master object-data rows. The constructor binds the row type to
 * MasterObjectDataBulk and adds a global filter on the type column. Subclasses choose the type
 * code and the value column. The column label set through setName is what getTranslatedFieldName
 * matches when it maps a report field onto a column.
 */
package com.oblatro.portal.report.candidate.objectdata;

import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.field.ReferenceField;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MasterObjectData extends Candidate {

	private static final Logger LOG = LoggerFactory.getLogger(MasterObjectData.class);


	protected String    typeCode;
	protected String    cname;
	
	
	/**
	 * name becomes the candidate name given to Candidate; the column label in cname stays null
	 * until setName is called.
	 */
	protected MasterObjectData(String typeCode, String name) {
		super(name);
		this.type = MasterObjectDataBulk.class;
		this.instance = new MasterObjectDataBulk();
		this.typeCode = typeCode;
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("type", Criteria.OUTER_EQUAL, typeCode);
		filters.add(filter);
	}

	
	public String[] getAliases() {
		LOG.warn("ObjectData.getAliases should be implemented.");
		return new String[0];
	}
	
	
	public String getName() {
		return cname;
	}
	
	
	public ReferenceField getReference(String relativeTemplate) {
		return null;
	}
	
	
	public String getTranslatedFieldName(String fieldName) {
		if (fieldName.equalsIgnoreCase(cname)) {
			return typeCode;
		}
		return fieldName;
	}
	
	
	public boolean hasPermission(RunData data) {
		return true;
	}

	
	public void setName(String name) {
		cname = name;
	}

	
	public void updateExecutionContext(RunData data, ListDef def) {
	}
}

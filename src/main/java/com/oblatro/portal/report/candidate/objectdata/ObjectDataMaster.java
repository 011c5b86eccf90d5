package com.oblatro.portal.report.candidate.objectdata;

import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.field.ReferenceField;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ObjectDataMaster extends Candidate {

	private static final Logger LOG = LoggerFactory.getLogger(ObjectDataMaster.class);

	protected String typeCode;
	protected String cname;

	protected ObjectDataMaster(String typeCode, String candidateName) {
		super(candidateName);
		type = ObjectDataMasterBulk.class;
		instance = new ObjectDataMasterBulk();

		this.typeCode = typeCode;
		// add mandatory filter for objectData under any domain
		Filter cf = new Filter();
		cf.setGlobal(true);
		cf.add("type", Criteria.OUTER_EQUAL, typeCode);
		filters.add(cf);
	}

	/**
	 * No execution context update is needed.
	 */
	@Override
	public void updateExecutionContext(RunData data, ListDef ld) {
	}

	// TO BE OVERRIDDEN BY EACH IMPLEMENTATION
	@Override
	public String[] getAliases() {
		LOG.warn("ObjectData.getAliases should be implemented.");
		return new String[0];
	}

	@Override
	public ReferenceField getReference(String name) {
		return null;
	}

	@Override
	public String getName() {
		return cname;
	}

	public void setName(String cname) {
		this.cname = cname;
	}

	/**
	 * Returns the type code for the candidate name; other names are returned
	 * unchanged.
	 */
	@Override
	public String getTranslatedFieldName(String name) {
		if (name.equalsIgnoreCase(cname)) {
			return typeCode;
		} else {
			return name;
		}
	}

	/**
	 * Returns true if the current user can access this resource.
	 */
	@Override
	public boolean hasPermission(RunData data) {
		return true;
	}

}

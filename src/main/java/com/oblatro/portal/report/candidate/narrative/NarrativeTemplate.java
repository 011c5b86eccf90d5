/*
 * Report candidate for template narratives. Each subclass supplies a business type code and a
 * candidate name. The constructor fixes the row type to TemplateNarrative and adds one global
 * filter that keeps only rows of that code. The defaults here offer no reference fields, keep
 * field names as given, grant permission to every request and leave the execution context
 * unchanged.
 */
package com.oblatro.portal.report.candidate.narrative;

import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.product.common.TemplateNarrative;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.field.ReferenceField;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NarrativeTemplate extends Candidate {

	private static final Logger LOG = LoggerFactory.getLogger(NarrativeTemplate.class);


	/**
	 * Create a NarrativeTemplate candidate.
	 * @param typeCode the business code of the narrative type
	 * @param instanceData the name of the candidate
	 */
	protected NarrativeTemplate(String typeCode, String instanceData) {
		super(instanceData);
		this.type = TemplateNarrative.class;
		this.instance = new TemplateNarrative();
		Filter filter = new Filter();
		filter.setGlobal(true);
		// The filter compares type_code with the value the business code resolves to, not with the
		// code string itself.
		filter.add("type_code", Criteria.EQUAL, BusinessCodesResourceProvider.getValueOfBusinessCode(typeCode));
		filters.add(filter);
	}


	public String[] getAliases() {
		LOG.warn("Narrative.getAliases should be implemented.");
		return new String[0];
	}
	
	public ReferenceField getReference(String relativeTemplate) {
		return null;
	}
	
	public String getTranslatedFieldName(String fieldName) {
		return fieldName;
	}


	@Override
	public boolean hasPermission(RunData data) {
		return true;
	}


	@Override
	public void updateExecutionContext(RunData data, ListDef def) {
	}
}

/*
 * Report candidate over the GTP_PARAM_DATA table that exposes each plain column as a string field.
 * It registers its own class as its type, answers to two aliases, grants permission to every
 * request and adds no filters to the execution context. Marker columns, '@' references and
 * getReference are not supported: they log an error and return null.
 */
package com.oblatro.portal.report.candidate.systemfeatures;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.candidate.CandidateFactory;
import com.oblatro.portal.report.field.Field;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.StringCField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParamData extends Candidate {
	private static final Logger LOG = LoggerFactory.getLogger(ParamData.class);
	
	/**
	 * Constructor
	 * 
	 */
	public ParamData() {
		super();

		name = "paramData";
		try {
			// The class is loaded by name through CandidateFactory's class loader; if that fails,
			// the error is only logged and type keeps whatever value the superclass constructor
			// left.
			type = CandidateFactory.class.getClassLoader().loadClass(ParamData.class.getName());
		} catch (ClassNotFoundException e) {
			LOG.error("[Candidate ParamData] The candidate ParamData was not found in the classpath.");
		}
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
	 */
	public String[] getAliases() {
		final List<String> aliases = new ArrayList<String>(2);
		aliases.add("paramData");
		aliases.add("param_data");
		return aliases.toArray(new String[2]);
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getField(com.oblatro.portal.report.Column)
	 */
	public Field getField(final Column column) {
		final String name = column.getName();
		// A null column name throws here; "marker" and any name containing '@', such as "a@b",
		// yield null and an error log instead of a field.
		if (!"marker".equals(name) && !name.contains("@")) {
			final StringCField field = new StringCField(name);
			// getTranslatedFieldName is the identity in this class, so the field keeps the column
			// name.
			field.setName(getTranslatedFieldName(name));
			return field;
		} else {
			LOG.error("[Candidate ParamData] Cannot handle marker or reference field");
			return null;
		}
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getReference(java.lang.String)
	 */
	public ReferenceField getReference(String name) {
		LOG.error("[Candidate ParamData] Method getReference not implemented");
		return null;
	}

	/**
	 * @return The database table name
	 * @see com.oblatro.portal.report.candidate.Candidate#getDatabaseTableName()
	 */
	public String getDatabaseTableName() {
		return "GTP_PARAM_DATA";
	}
	
	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#hasPermission(org.apache.turbine.util.RunData)
	 */
	public boolean hasPermission(final RunData runData) {
		return true;
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#updateExecutionContext(org.apache.turbine.util.RunData,
	 *      com.oblatro.portal.report.ListDef)
	 */
	public void updateExecutionContext(final RunData runData, final ListDef listDef) {
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(java.lang.String)
	 */
	public String getTranslatedFieldName(final String name) {
		return name;
	}
}

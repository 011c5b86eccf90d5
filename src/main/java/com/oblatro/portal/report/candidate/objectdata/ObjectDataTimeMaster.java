/*
 * ObjectDataMaster counterpart of the time object-data candidate: the same "time" argument, a
 * single Master alias, and the same translation of cname to "time_value".
 */
package com.oblatro.portal.report.candidate.objectdata;

import java.util.ArrayList;
import java.util.List;

public class ObjectDataTimeMaster extends ObjectDataMaster {

	private static final String OBJECT_DATA_TIME_MASTER = "ObjectDataTimeMaster";

	public ObjectDataTimeMaster() {
		super("time", OBJECT_DATA_TIME_MASTER);

	}

	/**
	 * @return The aliases for the candidate.
	 * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
	 */
	public String[] getAliases() {
		final List alias = new ArrayList(1);

		alias.add(OBJECT_DATA_TIME_MASTER);
		return (String[]) alias.toArray(new String[1]);
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(java.lang.String)
	 */
	@Override
	public String getTranslatedFieldName(String name) {
		// Case-insensitive match against the inherited cname; every other name is returned as
		// given, and a null name throws.
		if (name.equalsIgnoreCase(cname)) {
			return "time_value";
		}
		return name;
	}

}

/*
 * ObjectData candidate built with "time" and its alias: getAliases returns that alias alone, and
 * getTranslatedFieldName maps a field name matching the inherited cname to "time_value".
 */
package com.oblatro.portal.report.candidate.objectdata;

import java.util.ArrayList;
import java.util.List;

public class ObjectDataTime extends ObjectData {

    private static final String OBJECT_DATA_TIME = "ObjectDataTime";

    public ObjectDataTime() {
        super("time", OBJECT_DATA_TIME);

    }

    /**
     * @return The aliases for the candidate.
     * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
     */
    public String[] getAliases() {
        final List alias = new ArrayList(1);

        alias.add(OBJECT_DATA_TIME);
        return (String[]) alias.toArray(new String[1]);
    }

    /**
     * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(java.lang.String)
     */
    @Override
    public String getTranslatedFieldName(String name) {
        // The comparison ignores case, so any casing of cname maps to "time_value"; other names
        // pass through unchanged, and a null name throws.
        if (name.equalsIgnoreCase(cname)) {
            return "time_value";
        }
        return name;
    }

}

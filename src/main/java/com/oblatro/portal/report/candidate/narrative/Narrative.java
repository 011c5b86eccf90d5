/*
 * Base report candidate for product Narrative records of one narrative type. The protected
 * constructor looks up the value of the business-code name a subclass gives it. It stores a global
 * type_code filter on that value once per instance, so updateExecutionContext has nothing to add
 * per request.
 */
package com.oblatro.portal.report.candidate.narrative;

import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.field.ReferenceField;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("serial")
public class Narrative extends Candidate {

    private static final Logger LOG = LoggerFactory.getLogger(Narrative.class);

    /**
     * Only subclasses construct this class. Each one passes an N009 business-code name and its
     * candidate name.
     */
    protected Narrative(String narrativeTypeToUse, String name) {
        super(name);
        type = com.oblatro.portal.product.common.Narrative.class;
        instance = new com.oblatro.portal.product.common.Narrative();
        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("type_code", Criteria.OUTER_EQUAL, BusinessCodesResourceProvider
                .getValueOfBusinessCode(narrativeTypeToUse));
        filters.add(filter);
    }

    @Override
    public String[] getAliases() {
        // Subclasses override this method. The base version returns an empty array and logs a
        // warning on every call.
        LOG.warn("Narrative.getAliases should be implemented.");
        return new String[0];
    }

    @Override
    public ReferenceField getReference(String field) {
        return null;
    }

    @Override
    public String getTranslatedFieldName(String field) {
        return field;
    }

    @Override
    public boolean hasPermission(RunData data) {
        return true;
    }

    @Override
    public void updateExecutionContext(RunData data, ListDef list) {
        // The type_code filter is already set up in the constructor
    }
}

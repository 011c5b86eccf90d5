/*
 * Report candidate over MasterNarrative records limited to one narrative type. The constructor
 * fixes the record class, a template instance and a global outer-join filter on type_code. The
 * overrides then answer with fixed values: no aliases, no references, field names unchanged,
 * permission always granted and no change to the execution context. Subclasses supply the business
 * code key and the name, and override getAliases.
 */
package com.oblatro.portal.report.candidate.narrative;

import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.field.ReferenceField;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NarrativeMaster extends Candidate {

    private static final Logger LOG = LoggerFactory.getLogger(NarrativeMaster.class);

    /**
     * Builds a master narrative candidate restricted to one narrative type.
     *
     * @param typeCode
     *            the type code
     * @param  name the name
     */
    protected NarrativeMaster(String typeCode, String name) {
        super(name);
        type = MasterNarrative.class;
        instance = new MasterNarrative();

        // The key is turned into its stored value by the provider before it is joined, so
        // subclasses pass the key name, not the column value.
        Filter f = new Filter();
        f.setGlobal(true);
        f.addOuterJoin("type_code",
                BusinessCodesResourceProvider.getValueOfBusinessCode(typeCode));
        filters.add(f);
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
     */
    @Override
    public String[] getAliases() {
        // Warns on every call and returns an empty array, never null.
        LOG.warn("Narrative.getAliases should be implemented.");
        return new String[0];
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.report.candidate.Candidate#getReference(java.lang.String)
     */
    @Override
    public ReferenceField getReference(String fieldName) {
        // No field of this candidate maps to a reference, so callers get null for every name.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(java.lang.String)
     */
    @Override
    public String getTranslatedFieldName(String fieldName) {
        return fieldName;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.report.candidate.Candidate#hasPermission(org.apache.turbine.util.RunData)
     */
    @Override
    public boolean hasPermission(RunData data) {
        // Access is not restricted by the request data.
        return true;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.report.candidate.Candidate#updateExecutionContext(org.apache.turbine.util.RunData, com.oblatro.portal.report.ListDef)
     */
    @Override
    public void updateExecutionContext(RunData rundata, ListDef listdef) {
        // no need for implementation here
    }
}

package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.Vector;

import org.apache.turbine.util.RunData;

/**
 * A cross reference based product candidate to be bulk-loaded.
 */
public class CrossReference extends Candidate {
    /**
     * Constructs a new instance.
     */
    protected CrossReference() {
        // The type and instance are fixed classes, so unlike the product candidates there is no
        // classpath lookup that could fail.
        super("crossreference");
        this.type = com.oblatro.portal.product.common.CrossReference.class;
        this.instance = new com.oblatro.portal.product.common.CrossReference();
    }

    /**
     * Returns the known aliases.
     * @return The aliases, not null, not empty.
     * @see Candidate#getAliases()
     */
    @Override
    public String[] getAliases() {
        Vector<String> aliases = new Vector<String>(3);
        aliases.add("crossreference");
        aliases.add("CrossReference");
        aliases.add("ProductCrossReference");
        // The array is sized to exactly the three aliases, so it has no trailing nulls.
        return aliases.toArray(new String[3]);
    }

    /**
     * Returns a known reference candidate.
     * @param fieldName The fully qualified name of the referenced candidate, not null, not empty, in the 
     *                  form <code>alias@fieldName</code>
     * @return The reference, or null if not found
     * @see Candidate#getReference(String)
     */
    @Override
    public ReferenceField getReference(String fieldName) {
        // fieldName must contain '@', or substring throws. For "FeesAndBillingMaster@amt" the
        // column is "amt".
        String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
        // The match ignores case, so "feesandbillingmaster" also resolves.
        if (referenceName.equalsIgnoreCase("FeesAndBillingMaster")) {
            Candidate feesAndBilling = CandidateFactory.newCandidate("FeesAndBillingMaster");
            Filter filter = new Filter();
            // Both joins are outer joins, so a cross reference without fees and billing data is
            // still listed. A match needs ref_id and product_code to agree.
            filter.addOuterJoin("ref_id", feesAndBilling, "ref_id", "CrossReference");
            filter.addOuterJoin("product_code", feesAndBilling, "product_code", "CrossReference");
            return new ReferenceField("CrossReference", 
                    feesAndBilling.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), feesAndBilling, filter);
        }
        // Any other prefix returns null, with no superclass fallback.
        return null;
    }

    /**
     * Returns the translated field name.
     * @param fieldName The original field name, not null, not empty
     * @return The translated name, not null, not empty
     * @see Candidate#getTranslatedFieldName(String)
     */
    @Override
    public String getTranslatedFieldName(String fieldName) {
        return fieldName;
    }

    /**
     * Returns whether this candidate is available to the user represented by the given run data.
     * This implementation always returns true.
     * @param runData The user, not null
     * @return boolean
     * @see Candidate#hasPermission(RunData)
     */
    @Override
    public boolean hasPermission(RunData runData) {
        // No permission check is made; any user may use this candidate.
        return true;
    }

    /**
     * Updates the execution context.
     * @param runData The current user, not null
     * @param def The list definition to be run, not null
     * @see Candidate#updateExecutionContext(RunData, ListDef)
     */
    @Override
    public void updateExecutionContext(RunData runData, ListDef def) {
        // ignore this call.
    }
}

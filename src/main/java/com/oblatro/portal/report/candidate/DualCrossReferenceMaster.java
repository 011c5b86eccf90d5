package com.oblatro.portal.report.candidate;

import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.Vector;

import org.apache.turbine.util.RunData;

/**
 * A dual cross reference master based product candidate to be bulk-loaded.
 */
public class DualCrossReferenceMaster extends Candidate {
    /**
     * Constructs a new instance.
     */
    protected DualCrossReferenceMaster() {
        // This candidate shares MasterCrossReference with "crossreference_master" and differs only
        // in name and aliases.
        super("dualcrossreference_master");
        // The type and instance are fixed classes, so construction never depends on the classpath.
        this.type = MasterCrossReference.class;
        this.instance = new MasterCrossReference();
    }

    /**
     * Returns the known aliases.
     * @return The aliases, not null, not empty.
     * @see Candidate#getAliases()
     */
    @Override
    public String[] getAliases() {
        Vector<String> aliases = new Vector<String>(3);
        aliases.add("dualcrossreference_master");
        aliases.add("DualCrossReferenceMaster");
        aliases.add("ProductDualCrossReferenceMaster");
        // The array is sized to exactly the three aliases, so it has no trailing nulls.
        return aliases.toArray(new String[3]);
    }

    /**
     * Returns a known reference candidate; this candidate has none.
     * @param fieldName The fully qualified name of the referenced candidate, not null, not empty, in the 
     *                  form <code>alias@fieldName</code>
     * @return Always null
     * @see Candidate#getReference(String)
     */
    @Override
    public ReferenceField getReference(String fieldName) {
        // This candidate exposes no references, so any "alias@field" lookup ends here with null.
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
        // Field names are used as given, with no column mapping.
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

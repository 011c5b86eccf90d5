package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * A document based product candidate to be bulk-loaded.
 */
public class Document extends Candidate {
    /**
     * Constructs a new instance.
     */
    protected Document() {
        // The type and instance are fixed classes, so construction never depends on the classpath.
        super("document");
        this.type = com.oblatro.portal.product.common.Document.class;
        this.instance = new com.oblatro.portal.product.common.Document();
    }

    /**
     * Returns the known aliases.
     * @return The aliases, not null, not empty.
     * @see Candidate#getAliases()
     */
    @Override
    public String[] getAliases() {
        List<String> aliases = new ArrayList<String>(2);
        aliases.add("document");
        aliases.add("Document");
        // The array is sized to exactly the two aliases, so it has no trailing nulls.
        return aliases.toArray(new String[2]);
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

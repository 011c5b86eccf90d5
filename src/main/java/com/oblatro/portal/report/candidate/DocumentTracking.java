/*
 * Defines the report candidate "document_tracking", whose type is its own class loaded by name
 * through CandidateFactory's class loader. No product instance is created. The candidate answers
 * to a single alias. It returns null for references and field translations, refuses permission to
 * every user, and leaves the execution context untouched.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentTracking extends Master {

    private static final Logger LOG = LoggerFactory.getLogger(LoanBill.class);

    public DocumentTracking() {

        super("document_tracking");

        try {
            // Only type is set here; instance is not assigned in this constructor. A loading
            // failure is logged as a warning.
            type = CandidateFactory.class.getClassLoader().loadClass(
                    DocumentTracking.class.getName());
        } catch (Exception e) {

            LOG.warn("[Candidate Facility] The class Facility was not found in the classpath.");
        }
    }

    @Override
    public String[] getAliases() {
       String[]temp={"document_tracking"};
        return temp;
    }

    @Override
    public ReferenceField getReference(String referenceName) {
        return null;
    }

    @Override
    public String getTranslatedFieldName(String fieldName) {
        // Returns null for every field name, not the input name.
        return null;
    }

    @Override
    public boolean hasPermission(RunData runData) {
        // Refuses every request, so this candidate's own check never grants access.
        return false;
    }

    @Override
    public void updateExecutionContext(RunData runData, ListDef listDef) {

    }

}

package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.Field;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.StringCField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The beneficiary File Upload Candidate manages the access
 * to the Beneficiary File Upload used by the portal.
 * 
 */
public class BeneficiaryFileUpload extends Candidate {
    /** The logger. */
    private static final Logger LOG = LoggerFactory
            .getLogger(BeneficiaryFileUpload.class);

    /**
     * Is a protected constructor which is used by the CandidateFactory on the getter method to
     * create a new candidate when there is no one already created for this runData.
     */

    protected BeneficiaryFileUpload() {
        super();
        name = "beneficiaryFileUpload";
        try {
            type = CandidateFactory.class.getClassLoader().loadClass(
                    BeneficiaryFileUpload.class.getName());
        } catch (ClassNotFoundException e) {
            LOG
                    .error("[Candidate ParamData] The candidate ParamData was not found in the classpath.");
        }
    }

    /**
     * Return an array of String containing all the aliases used for this candidate.
     * 
     * @return the array of string for all the aliases used by this candidate.
     */
    public String[] getAliases() {
        List<String> aliases = new ArrayList<String>(2);
        aliases.add("bene_file_upload");
        aliases.add("beneficiaryFileUpload");
        return aliases.toArray(new String[aliases.size()]);
    }

    /**
     * Return the field based on the column information.
     * 
     * @param column The column definition of the field to include in the candidate.
     * 
     * @return The field created for the candidate
     */
    public Field getField(final Column column) {
        Field field = null;
        String fieldName = column.getName();
        if ("marker".equals(fieldName) || fieldName.contains("@")) {
            LOG.error("[Candidate ParamData] Cannot handle marker or reference field");
        } else {
            field = new StringCField(fieldName);
            ((StringCField) field).setName(getTranslatedFieldName(fieldName));
        }
        return field;
    }

    /**
     * Get the candidate's reference field which is built from a candidate name and a field in
     * reference to this field.
     * 
     * @param referenceName the name of the reference with an @ syntax
     * 
     * @return The reference field with some join information
     */
    public ReferenceField getReference(final String referenceName) {
        LOG.error("[Candidate ParamData] Method getReference not implemented");
        return null;
    }

    /**
     * Return the physical table name where to store data for this candidate.
     * 
     * @return The GTP_BENE_FILE_UPLOAD table name.
     */
    public String getDatabaseTableName() {
        return "GTP_BENE_FILE_UPLOAD";
    }

    /**
     * Check the permission to use the beneficiary file upload.
     * 
     * @param runData the run data
     * 
     * @return always true
     */
    public boolean hasPermission(final RunData runData) {
        return true;
    }

    /**
     * Must be overwritten by candidates which check filters on applyFilterToCriteria we need to
     * apply a global filter about the selected group, customer
     * 
     * @param runData the run data where all the information is stored (request parameters +
     *        permissions ...)
     * @param listDef current List Definition
     */
    public void updateExecutionContext(final RunData runData, final ListDef listDef) {
        // Nothing to add right now
    }
    
    /**
     * Return the translated name of field, which is the field name itself.
     * 
     * @param fieldName the field to translate
     * @return the unchanged field name
     */
    public String getTranslatedFieldName(final String fieldName) {
        return fieldName;
    }
}

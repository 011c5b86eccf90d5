package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * Class BaselineUploadTemplate
 */
public class BaselineUploadTemplate extends Candidate {

    private static final String BASELINEUPLOADTEMPLATE = "baselineuploadtemplate"; //$NON-NLS-1$
    
    /**
     * Instantiates a new <code>BaselineUploadTemplate</code> bulk object to store templates for upload such as balance or beneficiary.
     */

    protected BaselineUploadTemplate() {
        super(BASELINEUPLOADTEMPLATE);
        type = com.oblatro.portal.product.common.BaselineUploadTemplate.class;
        instance = new com.oblatro.portal.product.common.BaselineUploadTemplate();
    }

    /**
     * getAliases
     * @return the aliases
     */
    
    public String[] getAliases() {
        List aliases = new ArrayList(2);
        aliases.add(BASELINEUPLOADTEMPLATE);
        aliases.add("BaselineUploadTemplate"); //$NON-NLS-1$

        return (String[]) aliases.toArray(new String[2]);
    }

    /**
     * getReference
     * @param referenceName the name
     * @return the reference
     */
    
    public ReferenceField getReference(String referenceName) {
        return null;
    }

    /**
     * getTranslatedFieldName
     * @param fieldName the name
     * @return the translated field name
     */
    
    public String getTranslatedFieldName(String fieldName) {
        return fieldName;
    }

    /**
     * hasPermission
     * @param runData the data
     * @return the boolean
     */
    
    public boolean hasPermission(RunData runData) {
        // Every user passes. Visibility is limited only by the filter added in
        // updateExecutionContext.
        return true;
    }

    /**
     * updateExecutionContext
     * @param runData the data
     * @param listdef the listdef
     */
    
    public void updateExecutionContext(RunData runData, ListDef listdef) {
        // runData must carry a GTPUser, or the cast throws.
        GTPUser user = (GTPUser) runData.getUser();

        // templates of the user's company or default templates
        Filter filterOnCompanyId = new Filter();
        filterOnCompanyId.setGlobal(true);
        filterOnCompanyId.add("company_id", Criteria.EQUAL, user.getCompanyId()); //$NON-NLS-1$
        // Switched on between the two criteria, so a row qualifies by either one. The user's
        // company ID or default_template "Y" is enough.
        filterOnCompanyId.setOr(true);
        filterOnCompanyId.add("default_template", Criteria.EQUAL, "Y"); //$NON-NLS-1$
        addFilter(filterOnCompanyId);        
    }
}

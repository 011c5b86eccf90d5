/*
 * Exposes the company table to the report framework, backed directly by GTPExtendedCompany rather
 * than by a class loaded by name. Only the CounterPartyProgram reference can be resolved, field
 * names are used unchanged, every caller is permitted, and the execution-context hook is empty.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPExtendedCompany;

import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

public class Company extends Candidate {

	protected Company() {

        super("company");
        type = GTPExtendedCompany.class;
        instance = new GTPExtendedCompany();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getAliases() {

        Vector aliases = new Vector(3);

        aliases.add("company");
        aliases.add("Company");

        // Two aliases; the array passed to toArray is sized to match.
        return (String[]) aliases.toArray(new String[2]);
    }

    @Override
    public ReferenceField getReference(String fieldName) {
        // Requires an '@', otherwise substring throws; StringUtils.equals also accepts a null
        // name.
        String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
        if(StringUtils.equals(referenceName, "CounterPartyProgram")) {
            Candidate counterpartyProgram = CandidateFactory.newCandidate("CounterPartyProgram");
            Filter filter = new Filter();
            // Uses addOuterJoin from company_id to the program candidate's cpty_customer_id.
            filter.addOuterJoin("company_id", counterpartyProgram, "cpty_customer_id", "CounterPartyProgram");
            return new ReferenceField(
                "CounterPartyProgram",
                counterpartyProgram.getField(
                    new Column(fieldName.substring(fieldName.indexOf('@') + 1))), counterpartyProgram, filter);
        }

        // Any other reference name yields null.
        return null;
    }


    @Override
    public String getTranslatedFieldName(String fieldName) {
        return fieldName;
    }

    @Override
    public boolean hasPermission(RunData runData) {
        // Grants access for any RunData without looking at the user.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateExecutionContext(RunData runData, ListDef listDef) {
    }
}

/*
 * Report candidate over product Charge records whose global filter depends on the current user.
 * The constructors set the inherited type and instance. updateExecutionContext reads the GTPUser
 * from RunData and always requires created_in_session to outer-equal "Y". It adds a
 * bearer_role_code criterion only for company type "03", using the bearer code that each subclass
 * passes in.
 */
package com.oblatro.portal.report.candidate.charge;

import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;

import java.util.Vector;

import org.apache.turbine.util.RunData;

@SuppressWarnings("serial")
public class Charge extends Candidate {

    /**
     * Matched against bearer_role_code. It is null with the no-argument constructor.
     */
    private String bearerTypeCode;

    public Charge() {
        super("charge");
        type = com.oblatro.portal.product.common.Charge.class;
        instance = new com.oblatro.portal.product.common.Charge();
    }

    public Charge(String bearerTypeCode, String name) {
        super(name);
        type = com.oblatro.portal.product.common.Charge.class;
        instance = new com.oblatro.portal.product.common.Charge();
        this.bearerTypeCode = bearerTypeCode;
    }

    @Override
    public String[] getAliases() {
        Vector aliases = new Vector(3);
        aliases.add("charge");
        aliases.add("Charge");
        aliases.add("ProductCharge");
        return (String[]) aliases.toArray(new String[3]);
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
        // The cast requires the RunData user to be a GTPUser; any other user type throws
        // ClassCastException.
        GTPUser user = (GTPUser) data.getUser();

        Filter filter = new Filter();
        filter.setGlobal(true);
        filters.add(filter);
        filter.add("created_in_session", Criteria.OUTER_EQUAL, "Y");
        // For other company types no bearer restriction is added, so every bearer role passes. For
        // example, ChargeApplicant with code "01" then filters exactly like plain Charge.
        if ("03".equals(user.getCompanyType())) {
            filter.add("bearer_role_code", Criteria.OUTER_EQUAL, this.bearerTypeCode);
        }
    }
}

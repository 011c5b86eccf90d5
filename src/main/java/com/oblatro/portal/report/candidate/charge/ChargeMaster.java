/*
 * Report candidate for MasterCharge records. Unlike Charge, it adds no created_in_session
 * criterion. updateExecutionContext adds a global filter only when the current GTPUser has company
 * type "03", and that filter restricts bearer_role_code to the code the subclass passed in.
 */
package com.oblatro.portal.report.candidate.charge;

import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;

import java.util.Vector;

import org.apache.turbine.util.RunData;

@SuppressWarnings("serial")
public class ChargeMaster extends Candidate {

    /**
     * Bearer role code set by subclasses, such as "01" from ChargeApplicantMaster. It is null with
     * the no-argument constructor.
     */
    private String bearerTypeCode;

    public ChargeMaster() {
        super("charge_master");
        type = MasterCharge.class;
        instance = new MasterCharge();
    }

    public ChargeMaster(String bearerTypeCode, String name) {
        super(name);
        type = MasterCharge.class;
        instance = new MasterCharge();
        this.bearerTypeCode = bearerTypeCode;
    }

    @Override
    public String[] getAliases() {
        Vector aliases = new Vector(3);
        aliases.add("charge_master");
        aliases.add("ChargeMaster");
        aliases.add("ProductChargeMaster");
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
        GTPUser user = (GTPUser) data.getUser();

        // For any other company type, including a null one, this call leaves filters unchanged.
        if ("03".equals(user.getCompanyType())) {
            Filter filter = new Filter();
            filter.setGlobal(true);
            filter.add("bearer_role_code", Criteria.OUTER_EQUAL, this.bearerTypeCode);
            // Each qualifying call appends a fresh filter, so repeated calls on one instance
            // accumulate filters.
            filters.add(filter);
        }
    }
}

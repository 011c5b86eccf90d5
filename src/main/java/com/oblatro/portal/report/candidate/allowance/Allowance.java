/*
 * Report candidate that exposes the baseline Allowance product type to the report engine,
 * restricted to one allowance type code. Each constructor sets the inherited type and instance to
 * that product class and a fresh object of it. updateExecutionContext then appends a global filter
 * requiring allowance_type to equal typeCode.
 */
package com.oblatro.portal.report.candidate.allowance;

import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.Vector;

import org.apache.turbine.util.RunData;

@SuppressWarnings("serial")
public class Allowance extends Candidate {

    /**
     * Value matched against allowance_type. It stays null when the no-argument constructor is
     * used, and that null then becomes the filter value.
     */
    private String typeCode;

    public Allowance() {
        super("Allowance");
        type = com.oblatro.portal.openaccount.product.baseline.util.Allowance.class;
        instance = new com.oblatro.portal.openaccount.product.baseline.util.Allowance();
    }

    public Allowance(String typeCode, String name) {
        super(name);
        type = com.oblatro.portal.openaccount.product.baseline.util.Allowance.class;
        instance = new com.oblatro.portal.openaccount.product.baseline.util.Allowance();
        this.typeCode = typeCode;
    }

    @Override
    public String[] getAliases() {
        // The three names under which this candidate can be looked up. Subclasses such as
        // AllowanceTax replace this list with their own.
        Vector aliases = new Vector(3);
        aliases.add("allowance");
        aliases.add("Allowance");
        aliases.add("ProductAllowance");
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

        // allowance_type always belong to this candidate
        Filter filter = new Filter();
        filter.setGlobal(true);
        filters.add(filter);
        filter.add("allowance_type", Criteria.EQUAL, this.typeCode);
    }

}

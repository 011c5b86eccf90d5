/*
 * Plain candidate named "ru_variation_master" over MasterRuVariation. Type and instance point at
 * that class, two aliases are registered, and references, field renaming, permissions and
 * execution context take their simplest form.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.product.common.MasterRuVariation;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class RuVariationMaster extends Candidate {
    
    protected RuVariationMaster() {
        super("ru_variation_master");

        type = MasterRuVariation.class;
        instance = new MasterRuVariation();
    }
    
    public String[] getAliases() {
    
        List aliases = new ArrayList(2);
        
        aliases.add("ru_variation_master");
        aliases.add("RuVariationMaster");
                
        return (String[])aliases.toArray(new String[0]);
    }
    
    public ReferenceField getReference(String name){

        // No reference is ever resolved, so a name like "Charge@amount" also yields null.
        return null;

    }

    public String getTranslatedFieldName(String name) {
        // Names pass through unchanged, so "ref_id" stays "ref_id".
        return name;
    }

    /**
     * Says if the user has the permission to use this candidate; always granted.
     */
    public boolean hasPermission(RunData data){
        return true;
    }

    /**
     * Leaves the execution context as it is.
     */
    public void updateExecutionContext(RunData data, ListDef list){
    }

}

/*
 * Exposes product party details to the report list framework as a transaction candidate with no
 * extra wiring. Type and instance point at the common product class, and references, field
 * renaming, permissions and execution context all take their simplest form.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class ProductPartyDetails extends Transaction {
   
    public ProductPartyDetails(){
        super("ProductPartyDetails");

        // Both fields are assigned after the super call, so they replace anything the superclass
        // constructor set for them.
        type = com.oblatro.portal.product.common.ProductPartyDetails.class;
        instance = new com.oblatro.portal.product.common.ProductPartyDetails(); 

    }
    
    public String[] getAliases() {
    
        List aliases = new ArrayList(2);
        
        aliases.add("ProductPartyDetails");
        aliases.add("Product_Party_Details");
                
        return (String[])aliases.toArray(new String[0]);
    }
    
    public ReferenceField getReference(String name){

    // No name resolves to a reference here, including names with an '@' part, so callers always
    // get null.
    return null;

    }

    public String getTranslatedFieldName(String name) {
    return name;
    }

    /**
     * Says if the user has the permission to use this candidate; always granted.
     */
    public boolean hasPermission(RunData data){
    return true;
    }

    public void updateExecutionContext(RunData data, ListDef list){
    }
    
}

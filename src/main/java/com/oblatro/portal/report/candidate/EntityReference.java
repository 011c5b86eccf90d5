/*
 * Report candidate for entity references. It is backed by the product-side EntityReference type
 * and exposes no reference fields. Column names pass through unchanged, every user is allowed, and
 * the execution context is left as it is.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.Vector;

import org.apache.turbine.util.RunData;

/**
 * Entity reference candidate. Provides no references.
 *
 */
public class EntityReference extends Candidate {

    protected EntityReference() {
        super("EntityReference");
        
        // type and instance both refer to the product EntityReference class, not to this candidate
        // class.
        type = com.oblatro.portal.product.util.EntityReference.class;

        instance = new com.oblatro.portal.product.util.EntityReference();
    }
	
   
	@Override
	public String[] getAliases() {
		Vector<String> aliases = new Vector<String>(3);
		aliases.add("entityreference");
		aliases.add("entityReference");
		aliases.add("EntityReference");

		return aliases.toArray(new String[3]);
	}

	@Override
	public ReferenceField getReference(String aName) {
		return null;
	}

	@Override
	public String getTranslatedFieldName(String aName) {
		return aName;
	}

	@Override
	public boolean hasPermission(RunData runData) {
		return true;
	}


	@Override
	public void updateExecutionContext(RunData runData, ListDef listDef) {
	}

}

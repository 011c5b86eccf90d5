/*
 * Exposes batches as a report candidate backed by the product Batch bulk object. getReference
 * links a batch either to its maker's user record or to object data rows selected by name, and
 * returns null for any other reference. hasPermission requires batch_operation. For company type
 * 03 only, updateExecutionContext adds global filters that limit rows to the user's company and to
 * the user's entities or to batches with no entity.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.objectdata.ObjectData;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.value.StringValue;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * Candidate class for the Batch bulk object
 */
public class Batch extends Candidate {

	
	/**
	 * Column name used on both sides of the object data join.
	 */
	private static String BATCH_ID = "batch_id";
	/**
	 * Prefix that routes a reference to the object data branch of getReference.
	 */
	private static String BATCH_OBJECT_DATA = "BatchObjectData";
    protected Batch() {
        super("batch"); //$NON-NLS-1$
        type = com.oblatro.portal.product.common.Batch.class;
        instance = new com.oblatro.portal.product.common.Batch();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.report.Candidate#getAliases()
     */
    public String[] getAliases() {
        List aliases = new ArrayList(2);
        aliases.add("batch"); //$NON-NLS-1$
        aliases.add("Batch"); //$NON-NLS-1$

        return (String[]) aliases.toArray(new String[2]);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.report.Candidate#getReference(java.lang.String)
     * 
     * User
     */
    public ReferenceField getReference(String fieldName) {
        // fieldName must contain '@', or substring throws. For User@login_id, the reference is
        // User and the column is login_id.
        String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		if (referenceName.equalsIgnoreCase("User"))  { //$NON-NLS-1$

            Candidate user = CandidateFactory.newCandidate("User"); //$NON-NLS-1$
                  
            Filter filter = new Filter();
             // batch_maker_id is joined to user_id, so User@ fields describe the batch's maker.
             filter.addJoin("batch_maker_id", user, "user_id", "User");  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    
            ReferenceField ref = null;	
           
            	ref = new ReferenceField("User", user.getField(new Column(fieldName.substring( (fieldName.indexOf('@') + 1) ))), user, filter);//$NON-NLS-1$
              
			return ref;
		} else if (referenceName.startsWith(BATCH_OBJECT_DATA)) {
		
			// For BatchObjectDataString@amount, a candidate named BatchObjectDataString is created
			// and given the name amount. It is filtered on that name, then outer-joined on
			// batch_id using the whole fieldName as its label.
			ObjectData objectData = (ObjectData)CandidateFactory.newCandidate(referenceName);
			objectData.setName(fieldName.substring( (fieldName.indexOf('@') + 1) ));

			Filter filter = new Filter();
			filter.addOuterJoin("name", fieldName.substring( (fieldName.indexOf('@') + 1) ));
			objectData.getFilters().add(filter);
			 filter = new Filter();

        	filter.addOuterJoin(BATCH_ID, objectData, BATCH_ID, fieldName);

		   return new ReferenceField(fieldName, objectData.getField(new Column(fieldName.substring( (fieldName.indexOf('@') + 1) ))), objectData, filter);
		}

        else {
            // Unknown references return null here; there is no superclass fallback.
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.report.Candidate#getTranslatedFieldName(java.lang.String)
     */
    public String getTranslatedFieldName(String aName) {
		
        return aName;
    }

    /**
     * hasPermission
     * @param runData the data
     * @return the boolean
     */
    
    public boolean hasPermission(RunData runData) {
    	return GTPSecurityCheck.hasPermission( ((GTPRunData)runData).getUserAcl(),"batch_operation",
                ((GTPUser) runData.getUser()).getEntities());        
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Candidate#updateExecutionContext(org.apache
	 * .turbine.util.RunData, com.oblatro.portal.report.ListDef)
	 */
	public void updateExecutionContext(RunData runData, ListDef listDef) {
		
		GTPUser user = (GTPUser) runData.getUser();
		GTPAccessControlList userAcl = ((GTPRunData)runData).getUserAcl();
		
		// Users of other company types get no extra filters from this method.
		if ("03".equals(user.getCompanyType())) {  
			// Filter on main company of user 
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("company_id", Criteria.EQUAL,user.getCompanyId());
			addFilter(filter);
			
			// Filter on company shared and security brought by user
			filter = new Filter();
			filter.setGlobal(true);
			// setOr is set before any criterion is added, so the entity IN test and the IS NULL
			// test are alternatives. With entities A and B, a row qualifies when entity_abbv_name
			// is A, B or null.
			filter.setOr(true);
			
			// Without entities, only the IS NULL test remains, so the user sees only batches with
			// no entity.
			if (user.hasEntities()) {
				buildEntityFilter(user, userAcl, filter);
			}
			
			// No security by default
			filter.addIsNull("entity_abbv_name");
			
			addFilter(filter);
			
		}
		
	}
	

	private void buildEntityFilter(GTPUser user, GTPAccessControlList userAcl,
			Filter filter) {
		List entityList = new ArrayList();
		
		// Each entity's abbreviated name becomes one StringValue in the IN list.
		Iterator ite = user.getEntities().iterator();
		while (ite.hasNext()) {
			Entity entity = (Entity)ite.next(); 
			entityList.add(new StringValue(entity.getAbbv_name().getValue()));
		}
		filter.addIn("entity_abbv_name", (StringValue[])entityList.toArray(new StringValue[entityList.size()]));
	}
}

/*
 * Builds and holds the extended-attribute transaction object for a user. completeWith copies the
 * user's fields and non-persisted fields into the held ExtendableGTPUserTnxImpl. It then writes
 * only the user's perm storage as a <static_user> XML document and parses it with the
 * extended-user save stylesheet. The first extended-user transaction object in the result supplies
 * object data, which is cloned into the held object and back to the user. save and update delegate
 * to the held object.
 */
package com.oblatro.portal.security.db;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GTPExtendedUserFileTnx implements BulkObjectHolder{


	ExtendableGTPUserTnxImpl extendedUserTnx = new ExtendableGTPUserTnxImpl();

	public GTPExtendedUserFileTnx (){
		super();
	}
	
	public void completeWith(GTPUser user) throws GTPException{
		// The user must be an ExtendableGTPUserTnxImpl here, or the cast throws
		// ClassCastException.
		getExtendedUserTnx().completeWith((ExtendableGTPUserTnxImpl)user);	
		getExtendedUserTnx().setNonPersistedFields(((BulkObject)user).getNonPersistedFields());
		//build the object data from the user's perm storage
		populateObjectDataFromPermStorage(user);
	}
	
	@Override
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {
 
		List companyTemp;	

		if ((companyTemp = (List)bulkObjects
				.get(TechnicalResourceProvider.CLASS_EXTENDED_USER_TNX)) != null){
			// Only the first listed object is used. A missing entry changes nothing, while an
			// empty list throws NoSuchElementException.
			setExtendedUserTnx((ExtendableGTPUserTnxImpl) companyTemp.iterator().next());
        }	
	}
	public ExtendableGTPUserTnxImpl getExtendedUserTnx(){
		return extendedUserTnx;
	}

	public void save() throws GTPException{
		getExtendedUserTnx().saveIntoDB();
	}
	
	public void setExtendedUserTnx(ExtendableGTPUserTnxImpl tnx){
		// Takes a cloneBulk copy, not cloneForMaster as GTPExtendedUserFile does, and then re-owns
		// it.
		extendedUserTnx.setObjectData((ObjectData) tnx.getObjectData().cloneBulk());
		extendedUserTnx.getObjectData().setOwner(extendedUserTnx);
	}
	public void update() throws GTPException{
		getExtendedUserTnx().update();
	}


	private void populateObjectDataFromPermStorage(GTPUser user)  throws GTPException{
		
		String language = user.getLanguage();
		
		StringBuilder xmlString= new StringBuilder();
		xmlString.append("<static_user>");			
			
			for ( Iterator ite = user.getPermStorage().keySet().iterator(); ite.hasNext(); ) {
				String key = (String) ite.next();
				// Each perm value must be non-null. Keys become lowercase tags with escaped
				// values, for example TNX_ID giving <tnx_id>…</tnx_id>.
				String value= user.getPerm(key).toString();
				xmlString.append("<" + key.toLowerCase() + ">")
				.append( ConvertTools.normalizeExportedXML(value))
				.append("</" + key.toLowerCase() + ">");
			}
			
		// The document holds only perm storage; the held object's current object data is never
		// appended, whatever isPasswordChanged says.
		xmlString.append("</static_user>");
	    Map bulkObjects=null;
	    
	     try {
	          bulkObjects = GTPDocumentParser.getBulkObjects(xmlString.toString(),
	        		  PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_EXTENDED_USER_SAVE_URL),language);
	    }
	    catch(IOException ioe){
	      throw new GTPException(ioe);
	      
	    }   	
	    // The held object is filled first; the user then receives a separate clone whose owner is
	    // set to the user.
	    fillFileWith(bulkObjects);
	    
	    ((BulkObject)user).setObjectData((ObjectData) getExtendedUserTnx().getObjectData().cloneBulk());
	    ((BulkObject)user).getObjectData().setOwner(((BulkObject)user));

	}

	
}

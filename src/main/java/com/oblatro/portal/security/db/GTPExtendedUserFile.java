/*
 * Builds and holds the extended-attribute object for a user. completeWith copies the user's base
 * and non-persisted fields into the held ExtendableGTPUserImpl. It then writes the user's perm
 * storage as a <static_user> XML document and parses it with the extended-user save stylesheet.
 * From the parse result it takes the object data of the first extended-user transaction object.
 * Clones of that data go first to the held object and then back to the user. save and update
 * delegate to the held object, so completeWith has to run first to fill its object data.
 */
package com.oblatro.portal.security.db;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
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

public class GTPExtendedUserFile implements BulkObjectHolder{


	/**
	 * Created once with the holder; setExtendedUser replaces only its object data, never the
	 * instance.
	 */
	ExtendableGTPUserImpl extendedUser = new ExtendableGTPUserImpl();

	public GTPExtendedUserFile (){
		super();
	}
	
	public void completeWith(GTPUser user) throws GTPException{
		
		// The user must be both an AbstractUserImpl and a BulkObject, or these casts throw
		// ClassCastException.
		getExtendedUser().completeWith((AbstractUserImpl)user);
		getExtendedUser().setNonPersistedFields(((BulkObject)user).getNonPersistedFields());
		populateObjectDataFromPermStorage(user);
	}
	
	
	@Override
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {
 
		List companyTemp;	

		if ((companyTemp = (List)bulkObjects
				.get(TechnicalResourceProvider.CLASS_EXTENDED_USER_TNX)) != null){
			// Only the first element of the list is used. A missing entry leaves the object data
			// unchanged, while an empty list throws NoSuchElementException.
			setExtendedUser((ExtendableGTPUserTnxImpl) companyTemp.iterator().next());
        }	
	}
	public ExtendableGTPUserImpl getExtendedUser(){
		return extendedUser;
	}

	public void save() throws GTPException{
		getExtendedUser().saveIntoDB();
	}
	
	public void setExtendedUser(ExtendableGTPUserTnxImpl tnx){
		// The clone is re-owned so its owner is extendedUser, not the transaction object it came
		// from.
		extendedUser.setObjectData(tnx.getObjectData().cloneForMaster());
		extendedUser.getObjectData().setOwner(extendedUser);
	}
	public void update() throws GTPException{
		getExtendedUser().update();
	}


	private void populateObjectDataFromPermStorage(GTPUser user)  throws GTPException{
		boolean passwordChanged=false;
		
		String language = user.getLanguage();
		
		StringBuilder xmlString= new StringBuilder();
		xmlString.append("<static_user>");			
			
			for ( Iterator ite = user.getPermStorage().keySet().iterator(); ite.hasNext(); ) {
				String key = (String) ite.next();
				// Every perm value must be non-null, since toString is called on it.
				String value= user.getPerm(key).toString();
				// The key is lowercased to form the tag and the value is escaped, so a perm
				// TNX_STATUS gives <tnx_status>…</tnx_status>.
				xmlString.append("<" + key.toLowerCase() + ">")
				.append( ConvertTools.normalizeExportedXML(value))
				.append("</" + key.toLowerCase() + ">");
			}
			
			
		// If temp isPasswordChanged holds Boolean.TRUE, the held object data is left out.
		// Otherwise its XML is appended inside <static_user> so that it goes through the parse as
		// well.
		if(user.getTemp("isPasswordChanged")!=null && (((Boolean)user.getTemp("isPasswordChanged")).booleanValue())){
			passwordChanged=true;
		}

		if(passwordChanged==false){
			xmlString.append(getExtendedUser().getObjectData().toXML(language));
		}
		xmlString.append("</static_user>");
	    Map bulkObjects=null;
	    
	     try {
	          // An IOException from the stylesheet or the parse is rethrown wrapped in a
	          // GTPException.
	          bulkObjects = GTPDocumentParser.getBulkObjects(xmlString.toString(),
	        		  PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_EXTENDED_USER_SAVE_URL),language);
	    }
	    catch(IOException ioe){
	      throw new GTPException(ioe);
	      
	    }   	
	    // The held object is filled first; the user then gets its own clone of the result, owned
	    // by the user.
	    fillFileWith(bulkObjects);
	    ((BulkObject)user).setObjectData(getExtendedUser().getObjectData().cloneForMaster());
	    ((BulkObject)user).getObjectData().setOwner(((BulkObject)user));
	    return;
	}

	
}

/*
 * Builds an extended company record from a company. completeWith wraps the company's XML in a
 * company element and parses it with the extended-company save stylesheet into bulk objects.
 * fillFileWith copies the first extended-company transaction object it finds into the held
 * GTPExtendedCompany. The company then receives its own clone of that object data. save and delete
 * act on the held record.
 */
package com.oblatro.portal.security;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.jfree.util.Log;

public class GTPExtendedCompanyFile implements BulkObjectHolder{

	/**
	 * Created empty and never replaced: setExtendedCompany completes this same instance with
	 * parsed values.
	 */
	GTPExtendedCompany extendedCompany = new GTPExtendedCompany();
	
	public void completeWith(GTPCompany company) throws GTPException{
		String language = company.getLanguage();
		StringBuilder companyXML = new StringBuilder();
		
		companyXML.append("<company>"
							+ company.toXML(language)
						+"</company>"); //$NON-NLS-1$
		
		Map bulkObjects ;
		try {
			// The company's language is used both to produce its XML and to parse it.
			bulkObjects = GTPDocumentParser.getBulkObjects( companyXML.toString(), 
						   PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_EXTENDED_COMPANY_SAVE_URL), 
						   language); 
		}
		catch (IOException ioe){
			// The IOException is logged and then wrapped, so callers only deal with GTPException.
			Log.error(ioe);
			throw new GTPException(ioe);
		}
		
		// This must run before the clone below, because the clone is taken from the object data
		// that this call sets.
		fillFileWith(bulkObjects);
		
		((BulkObject) company).setObjectData(
				(ObjectData)getExtendedCompany().getObjectData().cloneBulk());
		//Make the company the owner of its cloned object data
		((BulkObject) company).getObjectData().setOwner((BulkObject) company);
	}
	
	public void delete() throws GTPException{
		getExtendedCompany().deleteObjectData();
	}
	

	@Override
	public void fillFileWith(Map< String, Object > bulkObjects) throws GTPException {
		List companyTemp ;
		// Only the list under the extended-company transaction class key is read, and only its
		// first element, so that list is expected to be non-empty. Without the key, the held
		// record is left unchanged.
		if ((companyTemp = (List) bulkObjects.get(TechnicalResourceProvider.CLASS_EXTENDED_COMPANY_TNX)) != null){
			setExtendedCompany((GTPExtendedCompanyTnx) companyTemp.iterator().next());
		}
	}

	public GTPExtendedCompany getExtendedCompany() {
		return extendedCompany;
	}

	public void save() throws GTPException {
		getExtendedCompany().saveIntoDB();
		
	}

	public void setExtendedCompany(GTPExtendedCompanyTnx extendedCompany) throws GTPException {
		// The transaction's values are merged into the held instance first, and then its object
		// data is replaced with a master clone of the transaction's object data.
		this.extendedCompany.completeWith(extendedCompany);
		this.extendedCompany.setObjectData(extendedCompany.getObjectData().cloneForMaster());
	}
	
	
	
}

/*
 * Does the same parse-and-fill work as the non-transaction holder, but for company transactions.
 * The company's XML is parsed through the extended-company save stylesheet. The first
 * extended-company transaction object found becomes the held object, and the company is given a
 * bulk clone of its object data, owned by the company. save writes the held object through its
 * saveIntoDB.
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

public class GTPExtendedCompanyFileTnx implements BulkObjectHolder{

	/**
	 * This starts as a new instance, and fillFileWith swaps it for the parsed object whenever a
	 * matching list exists.
	 */
	GTPExtendedCompanyTnx extendedCompanyTnx = new GTPExtendedCompanyTnx();

	
	public void completeWith(GTPCompanyTnx company) throws GTPException {
		String language = company.getLanguage();
		StringBuilder companyXML = new StringBuilder();
		
		companyXML.append("<company>"
							+ company.toXML(language)
						+"</company>"); //$NON-NLS-1$
		
		Map bulkObjects ;
		try {
			bulkObjects = GTPDocumentParser.getBulkObjects( companyXML.toString(), 
						   PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_EXTENDED_COMPANY_SAVE_URL), 
						   language); 
		}
		catch (IOException ioe){
			Log.error(ioe);
			throw new GTPException(ioe);
		}
		
		// After this call the held object is usually the parsed instance itself, so the clone
		// below carries the parsed data.
		fillFileWith(bulkObjects);
		
		((BulkObject) company).setObjectData(
				(ObjectData)getExtendedCompanyTnx().getObjectData().cloneBulk());
		//Make the company the owner of its cloned object data
		((BulkObject) company).getObjectData().setOwner((BulkObject) company);
		
	}

	@Override
	public void fillFileWith(Map< String, Object > bulkObjects) throws GTPException {
		List companyTemp ;
		// Only the first element of the list is used. When the key is absent, the current held
		// object stays.
		if ((companyTemp = (List) bulkObjects.get(TechnicalResourceProvider.CLASS_EXTENDED_COMPANY_TNX)) != null){
			setExtendedCompanyTnx((GTPExtendedCompanyTnx) companyTemp.iterator().next());
		}
	}

	public GTPExtendedCompanyTnx getExtendedCompanyTnx() {
		return extendedCompanyTnx;
	}

	public void save() throws GTPException{
		// saveIntoDB deletes and then re-saves the object data.
		getExtendedCompanyTnx().saveIntoDB();
	}

	public void setExtendedCompanyTnx(GTPExtendedCompanyTnx extendedCompanyTnx) {
		// The reference is stored without copying, so the caller and this holder share one
		// instance.
		this.extendedCompanyTnx = extendedCompanyTnx;
	}
	
}

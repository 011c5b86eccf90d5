/*
 * Collects parsed client availability records and saves them one by one. fillFileWith appends
 * every record found in the parser's map under the FAClientAvailInfo class name, and process then
 * checks each record's company id and calls saveIntoDB in list order. The six audit getters return
 * null and both validate methods do nothing.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;

public class FAClientAvailInfoHolder implements StaticDataFile
{
	private final ArrayList<FAClientAvailInfo> clientAvailInfo = new ArrayList<FAClientAvailInfo>();
	
	/**
	 * Adds a record to this holder.
	 * @param transInfo
	 */
	public void add(FAClientAvailInfo transInfo){
		clientAvailInfo.add(transInfo);
	}
	
	/**
	 * Appends after any records already held, so two calls keep both batches; a map without the
	 * key leaves the holder unchanged.
	 */
	public void fillFileWith(Map bulkObjects) {
		Object transactionList = bulkObjects.get(FAClientAvailInfo.class.getName());
		if (transactionList != null) {
			Iterator ite = ((List)transactionList).iterator();
			while (ite.hasNext()) {
				FAClientAvailInfo faClientAvailInfo = (FAClientAvailInfo)ite.next(); 
				this.add(faClientAvailInfo);
			}
			return;
		}
		
	}
	
	public GTPCompany getAuditCompany() throws GTPException {
		return null;
	}

	public String getAuditItem_Id1() {
		return null;
	}

	public String getAuditItem_Id2() {
		return null;
	}

	public String getAuditProduct_code() {
		return null;
	}

	public String getAuditText(RunData data) {
		return null;
	}

	public String getAuditType() {
		return null;
	}

	/**
	 * Returns the holder's own list, not a copy.
	 */
	public ArrayList<FAClientAvailInfo> getClientAvailInfo() {
		return clientAvailInfo;
	}

	public void process() throws Exception {
		for (FAClientAvailInfo tempClientAvailInfo : this.getClientAvailInfo())
		{
			// Checked per record inside the loop, so records before the first one with a null
			// company id are already saved when the exception stops the run.
			if (tempClientAvailInfo.getCompany_id().isNull())
				throw new CompanyNotFoundException("Technical error, cannot import your message because the customer does not exist in Oblatro Portal");
			
			tempClientAvailInfo.saveIntoDB();
		}		
	}

	public void validate() throws GTPBusinessValidationException {
	}

	public void validateContext(Map<String, Object> context)
			throws GTPBusinessValidationException {
	}

}

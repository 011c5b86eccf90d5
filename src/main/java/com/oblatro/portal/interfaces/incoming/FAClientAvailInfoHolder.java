/*
 * Collects parsed client availability records into a list and saves them one at a time.
 * fillFileWith takes the list stored under the record class's name in the parsed bulk map and
 * appends each element. process then walks the list in insertion order, throwing
 * CompanyNotFoundException at the first record whose company id is null and calling saveIntoDB on
 * the others. The audit getters return null, the two retrieval methods throw
 * MethodNotImplementedException, and both validation hooks do nothing.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;

public class FAClientAvailInfoHolder implements StaticDataFile {

	/**
	 * Kept in insertion order. The getter returns this same list, so callers can change what
	 * process will save.
	 */
	private final ArrayList<FAClientAvailInfo> clientAvailInfo = new ArrayList<FAClientAvailInfo>();
	
	/**
	 * @param transInfo
	 */
	public void add(FAClientAvailInfo transInfo) {
		clientAvailInfo.add(transInfo);
	}

	/**
	 * @param bulkObjects
	 */
	@Override
	public void fillFileWith(Map bulkObjects) {
		// This is the same key the record's XML constructor uses: the fully qualified record class
		// name.
		Object transactionList = bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientAvailInfo");
		
		// An absent entry leaves the list unchanged. Calling this twice with the same map appends
		// the same records twice.
		if (transactionList != null) {
			Iterator ite = ((List) transactionList).iterator();

			while (ite.hasNext()) {
				FAClientAvailInfo faClientAvailInfo = (FAClientAvailInfo) ite.next();
				add(faClientAvailInfo);
			}
		}
		else 
			return;

											
	}

	
	/**
	 * Returns the audited company if any
	 */
	@Override
	public GTPCompany getAuditCompany() throws GTPException {
		return null;
	}


	/**
	 * Returns the first audit item id, none here
	 */
	@Override
	public String getAuditItem_Id1() {
		return null;
	}

	/**
	 * Returns the second audit item id, none here
	 */
	@Override
	public String getAuditItem_Id2() {
		return null;
	}

	/**
	 * Gets the Audit product code
	 */
	@Override
	public String getAuditProduct_code() {
		return null;
	}

	/**
	 * Gets the Audit text
	 */
	@Override
	public String getAuditText(RunData data) {
		return null;
	}

	/**
	 * Gets the Audit type
	 */
	@Override
	public String getAuditType() {
		return null;
	}

	/**
	 * Gets the clientAvailInfo
	 */
	public ArrayList<FAClientAvailInfo> getClientAvailInfo() {
		return clientAvailInfo;
	}

	@Override
	public void process() throws Exception {
		for (FAClientAvailInfo tempClientAvailInfo : getClientAvailInfo()) {
			// When this exception is thrown, every earlier record in the list has already been
			// passed to saveIntoDB.
			if (tempClientAvailInfo.getCompany_id().isNull()) {
				throw new CompanyNotFoundException("Technical error, cannot import your message because the customer does not exist in Oblatro Portal");
			}
			else
				tempClientAvailInfo.saveIntoDB();
		}
		
	}

	public void retrieveDataFileFromDB(BulkReferencesSet references) throws GTPException {
		throw new MethodNotImplementedException();
	}

	public BulkReferencesSet getSpecificFields(Object object) throws GTPException {
		throw new MethodNotImplementedException();
	}

	/**
	 * No checks run here, so any list content passes.
	 */
	@Override
	public void validate() throws GTPBusinessValidationException {
		
	}

	@Override
	public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException {
		
	}

}

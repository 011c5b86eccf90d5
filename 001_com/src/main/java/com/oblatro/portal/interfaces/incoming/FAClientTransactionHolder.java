/*
 * Gathers parsed incoming client transaction records and stores each one in the database.
 * fillFileWith copies the records that a bulk parse placed in a map under the FAClientTransaction
 * class name into an internal list. process then walks that list in insertion order, requiring
 * each record to carry a company id and giving it a freshly generated transaction id before saving
 * it. All six audit accessors return null and both validation hooks do nothing.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;

public class FAClientTransactionHolder implements StaticDataFile {
	/**
	 * Filled by add and fillFileWith and returned as-is by getClientTransaction, so callers can
	 * change its contents; process reads it in order.
	 */
	private final ArrayList<FAClientTransaction> clientTransaction = new ArrayList<FAClientTransaction>();
	
	public void add(FAClientTransaction transInfo) {
		clientTransaction.add(transInfo);
	}

	public void fillFileWith(Map bulkObjects) {
		// The key is the fully qualified class name. A missing key leaves the list untouched,
		// while a present value must be a List of FAClientTransaction or the casts fail.
		Object transactionList = bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientTransaction");
		if (transactionList != null){
			FAClientTransaction clientTnx;
			for (Iterator ite = ((List) transactionList).iterator(); ite.hasNext();) {
				clientTnx = (FAClientTransaction) ite.next();
				add(clientTnx);
			}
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

	public ArrayList<FAClientTransaction> getClientTransaction() {
		return clientTransaction;
	}


	public void process() throws Exception {
		for (FAClientTransaction faClientTransaction : getClientTransaction()){
			// The check runs per record, so records earlier in the list are already saved when a
			// later one without a company id stops the loop with CompanyNotFoundException.
			if (faClientTransaction.getCompany_id().isNull()){
				throw new CompanyNotFoundException("Technical error, cannot import your message because the customer does not exist in Oblatro Portal");
			}
			
			// Any id parsed from the input is replaced before saveIntoDB, so the stored row
			// carries the generated id.
			faClientTransaction.setTnx_id(new TransactionIdField(TransactionIdGenerator.generate()));
			faClientTransaction.saveIntoDB();
		}
	}

	public void validate() throws GTPBusinessValidationException {}
	
	public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException {}
	
	public void retrieveDataFileFromDB(BulkReferencesSet references) throws GTPException {
		throw new MethodNotImplementedException();
	}

	public BulkReferencesSet getSpecificFields(Object object) throws GTPException {
		throw new MethodNotImplementedException();
	}
}

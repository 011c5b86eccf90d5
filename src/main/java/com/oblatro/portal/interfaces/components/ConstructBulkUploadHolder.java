/*
 * Takes the secure-email file and the bulk-upload holder from the shared environment, decides from
 * profile settings whether errors reject the whole file, and fires the holder onward. The object
 * passed to handle is ignored, so both inputs must already be stored under "product" and
 * "holderobj". In most cases the holder's transaction product list is rebuilt from its processed
 * bulk files. When rejection applies and the file has errors, the processed bulks are instead
 * deleted and cleared along with the file's cross references.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.incoming.BulkUploadHolder;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

public class ConstructBulkUploadHolder extends AbstractObjectProducer implements ObjectConsumer{

	private static final String INTERFACE_PRODUCT_ENVIRONMENT = "product";

	private static final String HOLDER_OBJ = "holderobj";
	 
	private static final org.slf4j.Logger LOG= LoggerFactory.getLogger(ConstructBulkUploadHolder.class);
	
	/**
	 * Settings lookup rule: when the entity abbreviation is empty, they are read for the company
	 * found by company id, with entity left null. Otherwise they are read for the entity found by
	 * abbreviation and company id, with company left null.
	 */
	@Override
	public void handle(Object object) throws InterfaceException {
		
		LOG.debug("getting this ConstructBulkUploadHolder done");
		SecureEmailFile seFile = (SecureEmailFile) this.getEnvironment().getEntry(INTERFACE_PRODUCT_ENVIRONMENT);
		BulkUploadHolder bulkUploadHolder = (BulkUploadHolder) this.getEnvironment().getEntry(HOLDER_OBJ);
		bulkUploadHolder.setSeFile(seFile);
		Entity entity = null;
		GTPCompany company = null;
		try {
						
			String entityAbbvName=seFile.getEntity().getStringValue();
			if (StringUtils.isEmpty(entityAbbvName)) {
				company = GTPSecurity.getCompany( (seFile.getCompany_id().getValue().intValue()) );
			 
			} else {
				entity = Entity.retrieveFromAbbvName(entityAbbvName, seFile.getCompany_id().getStringValue());
			}		
				boolean rejectFileOnError=BulkUtils.getCompanyProfileSettings(company, entity);
				remapTransactionProductFiles(bulkUploadHolder,rejectFileOnError,seFile );
			
		} catch (GTPException e) {
			LOG.error("Exception occured while Constructing the BulkUploadHolder Object "+e);
			// If a lookup fails, the code falls back to reject-on-error, so an errored file still
			// has its bulks removed.
			remapTransactionProductFiles(bulkUploadHolder, true, seFile);
		}
		// The holder is fired in both outcomes, including when its bulks were deleted and the list
		// left empty.
		this.fire(bulkUploadHolder);
		
	}
	
	/**
	 * The transaction list is cleared first, so it ends holding either all processed bulk files or
	 * nothing. Example: with three processed bulks and one error, a false setting keeps all three
	 * in the list, while a true setting deletes all three and leaves the list empty.
	 */
	private void remapTransactionProductFiles(BulkUploadHolder bulkUploadHolder, boolean rejectFileOnError, SecureEmailFile seFile) {
		//Clean up the holder transaction list before the loop operation.
		bulkUploadHolder.getListOfTransactionProductFiles().clear();
		if(!rejectFileOnError){
			LOG.info("rejectFileOnError is false. so, setting only those bulk Files to be persisted");
			bulkUploadHolder.getListOfTransactionProductFiles().addAll(bulkUploadHolder.getProcessedbulkfiles());
		} else {
			if(seFile.getErrors().size() > 0 ){ // remove all the other bulks and SE errrors as this will not be persisted .
				LOG.info("rejectFileOnError is true and there are errors. so, removed all bulks from the bulkUploadHolder, nothing to do here ");
				for(BulkFile bfile: bulkUploadHolder.getProcessedbulkfiles()){
					try {
						// A failed delete is only logged and the loop carries on; the bulk is
						// still dropped from the processed list below.
						bfile.delete();
					} catch (GTPException e) {
						LOG.info("Error while deleting the saved bulks while the SE is failed");
					}
				}
				bulkUploadHolder.getProcessedbulkfiles().clear();
				// getSeFile returns the seFile set on the holder in handle, so the file's own
				// cross references are emptied here.
				bulkUploadHolder.getSeFile().getCrossReferences().clear();
				return;
			}
			// nothing has happened. so, set the bulk files back if they have been cleared earlier
 		    bulkUploadHolder.getListOfTransactionProductFiles().addAll(bulkUploadHolder.getProcessedbulkfiles());
			LOG.info("rejectFileOnError is true and there are no errors. so, setting all the bulk Files to be persisted");
		}
	}

}

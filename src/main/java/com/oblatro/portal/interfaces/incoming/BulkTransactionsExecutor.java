/*
 * Routes each bulk from an uploaded BulkUploadHolder to downstream consumers, then forwards the
 * holder itself. Each bulk is tagged with the environment's local-service flag and given its
 * account details. A bulk whose product status is not 01, 25 or 03 and whose sub-status is not 10
 * is not fired; instead it is linked to the holder's secure email file through a cross reference.
 * Every other bulk has its validation steps loaded and is fired with save_transaction false. After
 * the loop the object is fired with save_transaction true, so consumers can read that entry to
 * tell the two kinds of event apart.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.FileSet;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Iterator;

public class BulkTransactionsExecutor extends AbstractObjectProducer implements ObjectConsumer 
{
    /**
     * Keys of environment entries shared with the other producers and consumers in the chain.
     */
    private static final String SAVE_BULK = "save_bulk";
    private static final String SAVE_TRANSACTION = "save_transaction";
    private static final String IS_FROM_LOCAL_SERVICE = "is_from_local_service";

    @Override
    public void handle(Object object) throws InterfaceException 
    {
        if (object instanceof BulkUploadHolder)
        {
            BulkUploadHolder bulkUploadHolder = (BulkUploadHolder) object;

            // When save_bulk is false the list is emptied, so the loop below does nothing and only
            // the holder is fired; the entry is unboxed directly and is expected to hold a
            // Boolean.
            Object saveBulk = getEnvironment().getEntry(SAVE_BULK);
            if(!(Boolean)saveBulk)
            {
                bulkUploadHolder.getListOfTransactionProductFiles().clear();
            }
            
            // Defaults the local-service flag to false, so the unboxing inside the loop has a
            // value when no earlier step set it.
            if(this.getEnvironment().getEntry("is_from_local_service")==null)
            {
            	this.getEnvironment().setEntry(IS_FROM_LOCAL_SERVICE, false);
            }
            
            
         // all messages related to bulk products should be processed before all single messages (Transactions other than bulks)
            Iterator<TransactionProductFile> itr = bulkUploadHolder.getListOfTransactionProductFiles().iterator();
            while (itr.hasNext()){
                // Each entry is cast to BulkFile, so the list must hold only bulks, which is what
                // fillFileWith adds.
                BulkFile bkFile = (BulkFile) itr.next();
                Boolean local_service_tnx = false;
                local_service_tnx = (Boolean) getEnvironment().getEntry("is_from_local_service");
                // Each bulk records the flag as a Y or N string field on its product data.
                if(local_service_tnx){
                	bkFile.getProduct().getObjectData().addField("is_from_local_service", new StringField("Y"));
                }else{
                	bkFile.getProduct().getObjectData().addField("is_from_local_service", new StringField("N"));
                	this.getEnvironment().setEntry(IS_FROM_LOCAL_SERVICE, false);
                }
                
            	fillAdditionalInfo (bkFile);
                // Example: product status 02 with sub-status 05 passes all four tests, so the bulk
                // is only cross-referenced and skipped; product status 03, or any status with
                // sub-status 10, falls through and is fired.
                if (!"01".equals(bkFile.getProd_stat_code().getStringValue())
                				&& !"25".equals(bkFile.getProd_stat_code().getStringValue())
                                && !"03".equals(bkFile.getProd_stat_code().getStringValue())
                                && !"10".equals(bkFile.getSub_tnx_stat_code().getStringValue()))
                {
                	// The bulk is recorded as the child and the holder's secure email file as the
                	// parent, with type code 02.
                	CrossReference crossRef = new CrossReference();
            		crossRef.setChild_product_code(bkFile.getProduct_code());
            		crossRef.getChild_tnx_id().setValue(bkFile.getTnx_id().getStringValue());
 					crossRef.getChild_ref_id().setValue(bkFile.getRef_id().getStringValue());
 					
 					crossRef.getRef_id().setValue(bulkUploadHolder.getSeFile().getRef_id().getStringValue());
 					crossRef.getTnx_id().setValue(bulkUploadHolder.getSeFile().getTnx_id().getStringValue());
 					crossRef.getProduct_code().setValue(bulkUploadHolder.getSeFile().getProduct_code().getStringValue());
 					
 					crossRef.getType_code().setValue("02");

 					bulkUploadHolder.getSeFile().getCrossReferences().add(crossRef);
 					
 					// The record number is set to the count of child transactions in the bulk's
 					// file set, so a bulk with 12 children gets 12.
 					bkFile.getBulk().getRecord_number().setValue(Integer.valueOf(bkFile.getProduct_file_set().size()));
                	continue;
                }
                // Validation steps are loaded for the bulk and for each of its children before it
                // is fired.
                updateValidationSteps(bkFile);

                // The flag is false only while a single bulk is fired and is set back to true
                // below before the holder is fired; that final fire also happens when the object
                // is not a BulkUploadHolder.
                getEnvironment().setEntry(SAVE_TRANSACTION, false);
                fire(bkFile);

            }
        }
        
        getEnvironment().setEntry(SAVE_TRANSACTION, true);
        fire(object);

    }

	/**
	 * Delegates to BulkUtils and runs before the status check, so bulks that are fired and bulks
	 * that are only cross-referenced both carry their account details.
	 */
	private void fillAdditionalInfo(BulkFile bkFile) {
    	// fill the account details of the bulk
    	BulkUtils.fillAccountDetails(bkFile);
    }
    

	/**
	 * Loads validation steps by ref id and tnx id, first for the bulk and then for every child in
	 * its file set; a GTPException from any of them stops the rest and is rethrown wrapped in
	 * InterfaceException.
	 */
	public void updateValidationSteps (BulkFile bulkFile) throws InterfaceException{
    	try {
			//Get validation steps of the bulk
			bulkFile.retrieveListOfValidationSteps(bulkFile.getRef_id().getValue(), bulkFile.getTnx_id().getValue());
			//Get validation steps of the single transactions
			FileSet<TransactionProductFile> fileSet = bulkFile.getProduct_file_set();
			for (TransactionProductFile transactionProductFile : fileSet) {
				transactionProductFile.retrieveListOfValidationSteps(transactionProductFile.getRef_id().getValue(), transactionProductFile.getTnx_id().getValue());
			}
		} catch (GTPException e) {
			throw new InterfaceException(e);
		}
    }
    

}

/*
 * Collects the secure email file and the bulk files parsed from an upload, merges each with what
 * is already stored, then saves them and creates master files where allowed. fillFileWith must run
 * before process, because it fills seFile and the list of transaction product files that process
 * walks. Each saved file then goes through createMaster, which turns its transaction status code
 * into an operation plus bank and signed flags, and asks the file whether a master may be built.
 * The audit, validation and lookup methods required by StaticDataFile either do nothing, return
 * null or throw MethodNotImplementedException.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;

public class BulkUploadHolder implements StaticDataFile {
    
    /**
     * Filled only by add, with the bulk entries from fillFileWith. process saves only the BulkFile
     * entries in it.
     */
    private List<TransactionProductFile> listOfTransactionProductFiles;
    private SecureEmailFile seFile;  
    public Map<String,BulkFile> bulkfiles=new HashMap<String,BulkFile>();
    public Map<Integer, Map<String, String>> maplist= new HashMap<Integer, Map<String, String>>();

    public Map<Integer, Map<String, String>> getMaplist() {
		return maplist;
	}

	public void setMaplist(Map<Integer, Map<String, String>> maplist) {
		this.maplist = maplist;
	}

	public List<BulkFile> Processedbulkfiles =new ArrayList<BulkFile>();

	public List<BulkFile> getProcessedbulkfiles() {
		return Processedbulkfiles;
	}

	public void setProcessedbulkfiles(List<BulkFile> processedbulkfiles) {
		Processedbulkfiles = processedbulkfiles;
	}

	public Map<String, BulkFile> getBulkfiles() {
		return bulkfiles;
	}

	public void setBulkfiles(Map<String, BulkFile> bulkfiles) {
		this.bulkfiles = bulkfiles;
	}

	public SecureEmailFile getSeFile() {
		return seFile;
	}

	public void setSeFile(SecureEmailFile seFile) {
		this.seFile = seFile;
	}

	/**
	 * Starts with an empty list and a new SecureEmailFile, so process has a secure email file to
	 * save even when the upload held no secure email entry.
	 */
	public BulkUploadHolder(){
        this.listOfTransactionProductFiles = new ArrayList<TransactionProductFile>();
        this.seFile = new SecureEmailFile();
    }
 
    /**
     * @return the listOfTransactionProductFiles
     */
    public List<TransactionProductFile> getListOfTransactionProductFiles(){
        return listOfTransactionProductFiles;
    }

    /**
     * @param listOfTransactionProductFiles the listOfTransactionProductFiles to
     * set
     */
    public void setListOfTransactionProductFiles(List<TransactionProductFile> listOfTransactionProductFiles){
        this.listOfTransactionProductFiles = listOfTransactionProductFiles;
    }

    /**
     * Lists are looked up by fully qualified class name, and a missing key skips that kind. Each
     * secure email file is merged with the stored one found by its references when that stored one
     * is not empty. seFile is overwritten for each entry, so with two entries only the second is
     * kept.
     */
    @Override
    public void fillFileWith(Map<String,Object> bulkObjects) throws GTPException{

        Iterator ite;
        Object seList = bulkObjects.get("com.oblatro.portal.product.se.common.SecureEmailFile");
        if (seList != null){
            ite = ((List) seList).iterator();
            while (ite.hasNext()){
                SecureEmailFile seFile = (SecureEmailFile) ite.next();
                SecureEmailFile seFileExisting = new SecureEmailFile();
                seFileExisting.retrieveFileFromDB(seFile.getSecureEmail().getReferences());
                if (!seFileExisting.isEmpty()){
                    seFile.getSecureEmail().completeWith(seFileExisting.getSecureEmail());
                }
                this.seFile = seFile;
            }
        }

        // A bulk file whose references already exist in the database is completed from the stored
        // copy, which is read with false as the second argument. Every bulk file, new or existing,
        // is then added to the list.
        Object bulkList = bulkObjects.get("com.oblatro.portal.product.bk.common.BulkFile");
        if (bulkList != null){
            ite = ((List) bulkList).iterator();
            while (ite.hasNext()){   
                BulkFile bulkFile = (BulkFile) ite.next();
                
                    if (bulkFile.getBulk().existsInDB(bulkFile.getBulk().getReferences()))
                    {
                    	BulkFile bkFileExisting = new BulkFile();
                    	bkFileExisting.retrieveFileFromDB(bulkFile.getBulk().getReferences(),false);
                    	bulkFile.completeWith(bkFileExisting);
                    }                
                add(bulkFile);
            }
        }
    }

    /**
     * Casts to TransactionProductFile, so an element of another type fails with
     * ClassCastException.
     */
    private void add(Object object){
        listOfTransactionProductFiles.add((TransactionProductFile) object);
    }

    /**
     * Saves each BulkFile in list order and tries to create its master straight after, then does
     * the same for seFile. An exception from any save or master creation stops the remaining
     * steps.
     */
    @Override
    public void process() throws Exception{
        Iterator itr = listOfTransactionProductFiles.iterator();
        while (itr.hasNext()){
            TransactionProductFile productFile = (TransactionProductFile) itr.next();
            if( productFile instanceof BulkFile)
            {
                productFile.save();
                createMaster(productFile);
            }
            
        }

        seFile.save();
        createMaster(seFile);
    }

    /**
     * Does nothing when ref_id is null or empty. Otherwise the status code picks the arguments for
     * canCreateMaster: for example, 04 gives SUBMIT with isBank and isSigned both true, and 05
     * gives SAVE with isBank true and isSigned false. A code outside 01 to 06, null included,
     * throws InterfaceException before any master is built.
     */
    private void createMaster(TransactionProductFile productFile) throws InterfaceException, GTPException{

        // Get corresponding Master File
        if( productFile.getRef_id().getStringValue() != null && productFile.getRef_id().getStringValue().length() > 0 )
        {
            String operation;
            boolean isBank;
            boolean isSigned;

            if( "01".equals(productFile.getTnx_stat_code().getValue()) )
            {
                operation = "SAVE";
                isBank = false;
                isSigned = true;
            }
            else if( "02".equals(productFile.getTnx_stat_code().getValue()) )
            {
                operation = "SUBMIT";
                isBank = false;
                isSigned = false;
            }
            else if( "03".equals(productFile.getTnx_stat_code().getValue()) )
            {
                operation = "SUBMIT";
                isBank = false;
                isSigned = true;
            }
            else if( "04".equals(productFile.getTnx_stat_code().getValue()) )
            {
                operation = "SUBMIT";
                isBank = true;
                isSigned = true;
            }
            else if( "05".equals(productFile.getTnx_stat_code().getValue()) )
            {
                operation = "SAVE";
                isBank = true;
                isSigned = false;
            }
            else if( "06".equals(productFile.getTnx_stat_code().getValue()) )
            {
                operation = "SUBMIT";
                isBank = true;
                isSigned = false;
            }
            else
            {
                throw new InterfaceException("Transaction status code: "+productFile.getTnx_stat_code()+" not supported");
            }
            
            // ProductFactory builds the master from the product file, and it is saved only when
            // the file allows it for these three values.
            if( productFile.canCreateMaster(operation, isBank, isSigned)){
                MasterProductFile masterFile = ProductFactory.newMasterProductFile(productFile);
                masterFile.save();
            }    
        }
    }

    /**
     * No business validation is done here, so validate and validateContext accept any content.
     */
    @Override
    public void validate() throws GTPBusinessValidationException{

    }

    /**
     * Each audit getter returns null, so this holder supplies no audit details itself.
     */
    @Override
    public String getAuditItem_Id1(){
        return null;
    }

    @Override
    public String getAuditItem_Id2(){
        return null;
    }

    @Override
    public String getAuditProduct_code(){
        return null;
    }

    @Override
    public String getAuditText(RunData data){
        return null;
    }

    @Override
    public String getAuditType(){
        return null;
    }

    @Override
    public GTPCompany getAuditCompany() throws GTPException{
        return null;
    }

    @Override
    public void validateContext(Map<String,Object> context) throws GTPBusinessValidationException{

    }

    /**
     * Reading back from the database and extracting specific fields are not offered; both throw
     * MethodNotImplementedException.
     */
    @Override
    public void retrieveDataFileFromDB(BulkReferencesSet references) throws GTPException{
        throw new MethodNotImplementedException();
    }

    @Override
    public BulkReferencesSet getSpecificFields(Object object) throws GTPException{
        throw new MethodNotImplementedException();
    }

 
}

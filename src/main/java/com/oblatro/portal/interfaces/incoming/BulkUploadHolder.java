/*
 * Collects the secure email file and the bulk files of one upload, merges them with their stored
 * copies, and saves them with their master records. fillFileWith reads lists keyed by class name
 * from the parsed objects and completes each secure email and each bulk with what the database
 * already holds. It keeps only the last secure email but every bulk, in order. process then saves
 * each bulk and its master, followed by the secure email file and its master. maplist carries
 * line-number-to-reference pairs that BulkUploadXmlFields merges in and renders as XML.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.tracer.GTPException;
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

public class BulkUploadHolder implements StaticDataFile
{
	public Map<String,BulkFile> bulkfiles = new HashMap<String, BulkFile>();
	//Map of line numbers to reference IDs, used to build the flexi XML for each child
	public Map<Integer,Map<String,String>> maplist = new HashMap<Integer,Map<String,String>>();
    /**
	 * @return the maplist
	 */
	public Map<Integer, Map<String, String>> getMaplist() {
		return maplist;
	}

	/**
	 * @param maplist the maplist to set
	 */
	public void setMaplist(Map<Integer, Map<String, String>> maplist) {
		// Replaces the map reference, so entries merged into the previous map are no longer
		// reachable through this holder.
		this.maplist = maplist;
	}
		
	public List<BulkFile> Processedbulkfiles = new ArrayList<BulkFile>(); 

	/**
	 * @return the processedbulkfiles
	 */
	public List<BulkFile> getProcessedbulkfiles() {
		return Processedbulkfiles;
	}

	/**
	 * @param processedbulkfiles the processedbulkfiles to set
	 */
	public void setProcessedbulkfiles(List<BulkFile> processedbulkfiles) {
		Processedbulkfiles = processedbulkfiles;
	}

	/**
	 * @return the bulkfiles
	 */
	public Map<String,BulkFile> getBulkfiles() {
		return bulkfiles;
	}

	/**
	 * @param bulkfiles the bulkfiles to set
	 */
	public void setBulkfiles(Map<String,BulkFile> bulkfiles) {
		this.bulkfiles = bulkfiles;
	}
    /** The secure email file. */
    private SecureEmailFile seFile;

    /** The list of bulks and product files. */
    private List<TransactionProductFile> listOfTransactionProductFiles;
    
    public SecureEmailFile getSeFile()
    {
        return seFile;
    }

    public void setSeFile(SecureEmailFile seFile)
    {
        this.seFile = seFile;
    }

    /**
     * Create an instance
     */
    public BulkUploadHolder()
    {
        // Starts with an empty list and a new, unsaved SecureEmailFile, so getSeFile and the list
        // are non-null before fillFileWith runs.
        this.listOfTransactionProductFiles = new ArrayList<TransactionProductFile>();
        this.seFile = new SecureEmailFile();
    }

    /**
     * @return the listOfTransactionProductFiles
     * @category getter
     */
    public List<TransactionProductFile> getListOfTransactionProductFiles()
    {
        return listOfTransactionProductFiles;
    }

    /**
     * setter
     * 
     * @param listOfTransactionProductFiles
     *            the list to set
     */
    public void setListOfTransactionProductFiles(List<TransactionProductFile> listOfTransactionProductFiles)
    {
        this.listOfTransactionProductFiles = listOfTransactionProductFiles;
    }

    /**
     * Fill file with.
     * 
     * @param bulkObjects "MAP BULK OBJECTS"
     * @throws GTPException the GTP Exception
     */
    @SuppressWarnings("unchecked")
    public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException
    {
        // Objects are looked up by fully qualified class name; a missing key leaves the secure
        // email file or the list as it was.
        Object seList = bulkObjects.get(SecureEmailFile.class.getName());

        if (seList != null)
        {
            Iterator<SecureEmailFile> ite = ((List<SecureEmailFile>) seList).iterator();
            while (ite.hasNext())
            {
                SecureEmailFile seFile =  ite.next();
                SecureEmailFile seFileExisting = new SecureEmailFile();
                // The stored copy is looked up with the incoming file's references; an empty
                // result means there is nothing to merge.
                seFileExisting.retrieveFileFromDB(seFile.getSecureEmail().getReferences());
                
               // if email is retrieved from db
				if (!seFileExisting.isEmpty()) {				   
					// merge the file with the existing file.
				     seFile.getSecureEmail().completeWith(seFileExisting.getSecureEmail());
				}
				// Each secure email overwrites the field, so when the list holds several only the
				// last is kept.
				this.seFile = seFile;				
            }
        }

        Object bulkList = bulkObjects.get(BulkFile.class.getName());
        if (bulkList != null)
        {
            Iterator<BulkFile> ite = ((List<BulkFile>) bulkList).iterator();
            while (ite.hasNext())
            {               
                BulkFile bulkFile = ite.next();
				//If bulk is already existing
				if (bulkFile.getBulk().existsInDB(bulkFile.getBulk().getReferences())) {
					BulkFile bkFileExisting = new BulkFile();
					bkFileExisting.retrieveFileFromDB(bulkFile.getBulk().getReferences(), false);

	                bulkFile.completeWith(bkFileExisting);					
				}

                // Bulks are appended in the order given, which is the order
                // BulkTransactionsExecutor later walks and fires them.
                this.add(bulkFile);
            }
        }
    }
    
    private void add(Object object)
    {     
            // The cast to TransactionProductFile throws ClassCastException for any other type.
            this.listOfTransactionProductFiles.add((TransactionProductFile) object);        
    }

    /**
     * @see com.oblatro.portal.systemfeatures.common.StaticDataFile#process()
     */
    public void process() throws Exception
    {
        // Only BulkFile entries are saved here, each followed at once by its master; the secure
        // email file is saved last, so its master is created after all bulk masters.
        Iterator<?> itr = this.listOfTransactionProductFiles.iterator();
        while (itr.hasNext())
        {
         TransactionProductFile productFile = (TransactionProductFile) itr.next();
         if(productFile instanceof BulkFile){
        	 productFile.save();
        	 this.createMaster(productFile);
        	 
         }
        }
        
        this.seFile.save();
        this.createMaster(this.seFile);
    }

    /**
     * Maps the transaction status code to an operation plus bank and signature flags, then asks
     * the file whether a master may be created. Example: status 04 gives SUBMIT by the bank,
     * signed; status 05 gives SAVE by the bank, unsigned. A null or empty ref id skips the whole
     * check, and any code outside 01 to 06 raises InterfaceException.
     */
    private void createMaster(TransactionProductFile productFile) throws InterfaceException, GTPException
    {
        boolean isBank;
        boolean isSigned;
        String operation;
        if (productFile.getRef_id().getStringValue() != null && productFile.getRef_id().getStringValue().length() > 0)
        {
            if ("01".equals(productFile.getTnx_stat_code().getValue()))
            {
                operation = "SAVE";
                isBank = false;
                isSigned = true;
            }
            else if ("02".equals(productFile.getTnx_stat_code().getValue()))
            {
                operation = "SUBMIT";
                isBank = false;
                isSigned = false;
            }
            else if ("03".equals(productFile.getTnx_stat_code().getValue()))
            {
                operation = "SUBMIT";
                isBank = false;
                isSigned = true;
            }
            else if ("04".equals(productFile.getTnx_stat_code().getValue()))
            {
                operation = "SUBMIT";
                isBank = true;
                isSigned = true;
            }
            else if ("05".equals(productFile.getTnx_stat_code().getValue()))
            {
                operation = "SAVE";
                isBank = true;
                isSigned = false;
            }
            else if ("06".equals(productFile.getTnx_stat_code().getValue()))
            {
                operation = "SUBMIT";
                isBank = true;
                isSigned = false;
            }
            else
            {
                throw new InterfaceException("Transaction status code: " + productFile.getTnx_stat_code() + " not supported");
            }

            // The master is built from the product file by ProductFactory and saved only when
            // canCreateMaster allows it.
            if (productFile.canCreateMaster(operation, isBank, isSigned))
            {
                MasterProductFile masterFile = ProductFactory.newMasterProductFile(productFile);
                masterFile.save();
            }
        }
    }

    /**
     * @see com.oblatro.portal.systemfeatures.common.StaticDataFile#validate()
     */
    public void validate() throws GTPBusinessValidationException
    {

    }

   
    /**
     * These audit accessors return null, so this holder supplies no audit ids, product code, text,
     * type or company.
     */
    public String getAuditItem_Id1()
    {
        return null;
    }

    public String getAuditItem_Id2()
    {
        return null;
    }

    public String getAuditProduct_code()
    {
        return null;
    }

    public String getAuditText(RunData data)
    {
        return null;
    }

    public String getAuditType()
    {
        return null;
    }

    @Override
    public GTPCompany getAuditCompany() throws GTPException
    {
        return null;
    }

	/**
	 * Context validation does nothing and throws nothing.
	 */
	@Override
	public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException {
		
	}
}

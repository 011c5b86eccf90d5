package com.peltedex.portal.swift2020.migration;

import com.peltedex.portal.swift2020.common.MigrationAudit;
import com.peltedex.portal.swift2020.common.Swift2020MigrationAudit;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.FileSet;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.NextAuthoriser;
import com.oblatro.portal.product.common.ValidationStep;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.ru.common.MasterReceivedUndertakingFile;
import com.oblatro.portal.product.ru.common.ReceivedUndertakingFile;
import com.oblatro.portal.product.si.common.MasterStandbyIssuedFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.sr.common.MasterStandbyReceivedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class migrates standby issued (SI) records into the BG product and standby received (SR)
 * records into the BR product. newRefId and customerCountry are overwritten on each call to
 * migrateStandbyTransaction and read by every transform, so one instance should run one reference
 * at a time.
 */
public class StandByMigration {
	
	/**
     * The Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(StandByMigration.class);

	/**
	 * This is set per reference only for the SI and SR product codes. Every fill and transform
	 * method below reads it as the ref_id for the copied records.
	 */
	private String newRefId;
	
	/**
	 * This is filled by fetchCustomerCountry, from a lookup when the master record lacks its own country.
	 */
	private String customerCountry;

	public String getCustomerCountry() {
		return customerCountry;
	}

	public void setCustomerCountry(String customerCountry) {
		this.customerCountry = customerCountry;
	}

	public String getNewRefId() {
		return newRefId;
	}

	public void setNewRefId(String newRefId) {
		this.newRefId = newRefId;
	}

	/**
	 * This method is used to migrate the transactions for the stand by Products and covers the complete migration
	 * of the transaction from a legacy produt to a new 2020 product.
	 * 
	 * Employs below steps to migrate
	 * 
	 * 1. Retrieve the Master file
	 * 2. Check if the master file migration flag is already set, if not them proceed
	 * 3. Retrieve all the transactions id's for the given Refrence_id
	 * 4. Generate new refernce id for the new product
	 * 5. Using old master file data transform it into new master file
	 * 6. Add the transformed file into fileset
	 * 7. For each tnx id in the list of tnx id's
	 *    a. Retreive the complete tnx from the database
	 *    b. Transform the tnx	 
	 *    c. Add the original and the tramsformed file into fileset
	 * 8. Save the fileset
	 * 9. Insert the audit in the database
	 * @param productCode
	 * @param refId
	 * @throws GTPException
	 */	
	public void migrateStandbyTransaction(String productCode, String refId) throws GTPException {
		
		LOG.info("START - migrateStandbyTransaction " + refId);
		
		FileSet<File> product_file_set = new FileSet<File>();
		MasterProductFile masterFile = null;
		
		// Failures while fetching the master record are rethrown before the try-finally below, so
		// no audit row is written for them.
		MigrationAudit migrationAudit = new MigrationAudit();
		
		try {
			masterFile = ProductFactory.newMasterProductFile(productCode);
			masterFile.retrieveFileFromExisting(refId);
			// Auditing prerequisites
			migrationAudit.setOldID(refId);
			migrationAudit.setCompanyId(masterFile.getCompany_id().getValue());
			migrationAudit.setCompanyName(masterFile.getCompany_name().getValue());
			migrationAudit.setBoRefId(masterFile.getBo_ref_id().getValue());
			migrationAudit.setProductCode(productCode);
		} catch (GTPException e1) {
			LOG.error("Error fetching master details", e1);
			throw e1;
		}

		//Check if transaction is already migrated or not for given ref_id
		if (isAlreadyMigrated(masterFile)) {
			LOG.debug("Transaction is already migrated for given ref_id: " + masterFile.getRef_id());
			return;
		}

		try {
			List<String> transactionList = null;
			try {
				// Fetch Transaction_id list for given Reference_id 
				transactionList = MigrationUtils.retrieveTransactionIdsFromRefId(refId);
			} catch (GTPException e1) {
				LOG.error("Error fetching transaction id's list for the given ref_id : " + refId, e1);
				throw e1;
			}

			// The generated reference prefix matches the product code of the new files built in
			// the fill methods: SI becomes BG and SR becomes BR.
			if(productCode.equals("SI")) {
				setNewRefId(ReferenceIdGenerator.generate("BG"));
			}else if(productCode.equals("SR")) {
				setNewRefId(ReferenceIdGenerator.generate("BR"));
			}
			
			// This must run before migrateMasterProductFile, because every fill method writes
			// getCustomerCountry into the new applicant or beneficiary country.
			fetchCustomerCountry(masterFile);
			
			MasterProductFile finalMasterFile = null;
			try {
				//Fill master Product File
				finalMasterFile = migrateMasterProductFile(productCode, masterFile);
			} catch (GTPException e1) {
				LOG.error("Error Transforming the master file of product " + productCode, e1);
				throw e1;
			}
			
			//Add the transformed master record
			product_file_set.add(finalMasterFile);
			//Add the original master record
			product_file_set.add(masterFile);
			
			//Iterate over the list of Transaction ids to migrate the lcs data on purticular transaction basis 
			for (Iterator<String> ite = transactionList.iterator(); ite.hasNext();) {
				String tnxId = ite.next();
				TransactionProductFile tnxFile = null;
				TransactionProductFile finalTnxFile = null;
				
				try {
					//Transaction File fetching as is	
					tnxFile	= ProductFactory.newTransactionProductFile(productCode);
					tnxFile.retrieveFileFromTnx(refId, tnxId);
					//Retrieve list of Auth
					tnxFile.retrieveListOfNextAuthorisers(refId, tnxId);
				} catch (GTPException e1) {
					LOG.error("Error fetching transaction details", e1);
					throw e1;
				}
				
				try {
					//Based on product file transform the Transaction Data
					finalTnxFile = migrateTransactionFile(productCode, tnxFile);
				} catch (GTPException e1) {
					LOG.error("Error Transforming the transaction file of product " + productCode, e1);
					throw e1;
				}
				
				//Transformed tnx File
				product_file_set.add(finalTnxFile);
				//Original tnx File
				product_file_set.add(tnxFile);
			}				
			
			// Save all the data
			if (!(product_file_set.isEmpty())) {
				// At this point the set always holds at least the two master entries added above.
				product_file_set.save();
			}
			// Once the save is done mark audit flags.
			migrationAudit.setMigratedFlag("Y");
			// The audit links the old ref_id to the reference generated for this run.
			migrationAudit.setNewID(getNewRefId());
			migrationAudit.setMigCategory(productCode+"_DATA_MIGRATION");
			migrationAudit.setSubCategory(productCode+"_DATA_COPIED");
		} catch (GTPException e) { 
			// In case there is an exception scenario mark the flags accordingly
			migrationAudit.setMigratedFlag("N");
			migrationAudit.setMigCategory(productCode+"_DATA_MIGRATION");
			migrationAudit.setSubCategory(productCode+"_DATA_FAILED");
			migrationAudit.setErrorCode("09");
			migrationAudit.setAuditException(e);
			LOG.error("Error in migrating the record of product : " + productCode + " having refernce id: " + refId, e);
			throw e;
		}
		finally {
			//Push the audit either failure or success with all the information 
			Connection con = null;
			try {
				con = PoolBrokerService.getConnection();
				con.setAutoCommit(false);
				Swift2020MigrationAudit.insertMigrationAudit(con, migrationAudit);
			} catch (GTPException e) {
				LOG.error("Error in record audit");
			} catch (Exception e) {
				LOG.error("Error in recording data in Audit");
			} finally {
				Utils.closeResources(con);
			}
		}
		// This is reached only on success, because every failure path above rethrows.
		LOG.info("END - migrateStandbyTransaction " + refId);
	}
	
	/**
	 * This is a hepler method using which we can iterate all the transactions in a list and call the single ref_id method for migration. 
	 * 
	 * @param productCode
	 * @param refIdList
	 * @throws GTPException
	 */
	public void migrateMultipleTransactions(String productCode, List<String> refIdList) throws GTPException {
		LOG.info("START - migrateMultipleTransactions");
		for (Iterator<String> ite = refIdList.iterator(); ite.hasNext();) {
			String refId = ite.next();
			// The loop stops at the first reference that throws. References processed before it
			// keep their saved migration and audit rows.
			this.migrateStandbyTransaction(productCode, refId);
		}
		LOG.info("End - migrateMultipleTransactions");
	}
	
	/**
	 * This a helper method to migrate Standby transactions using back office reference Id's.
	 * The responsibility of retreiving the list of ref_id's is delegated to {@link MigrationUtils#retrieveRefIdsFromBoRefIds(String, List)} and calls {@link StandByMigration#migrateMultipleTransactions(String, List)} to trigger the migration
	 * @param productCode
	 * @param boRefIdList
	 * @throws GTPException
	 */
	public void migrateMultipleTransactionsUsingBoRefId(String productCode, List<String> boRefIdList) throws GTPException {
		LOG.info("START - migrateMultipleTransactionsUsingBoRefId");
		// The back office references are resolved to ref_ids first. Each resulting ref_id is then
		// migrated separately.
		List<String> refIdList = MigrationUtils.retrieveRefIdsFromBoRefIds(productCode, boRefIdList);
		this.migrateMultipleTransactions(productCode, refIdList);
	}
	
	/**
	 * This a helper method to migrate Standby transactions using customer reference ( master_ref).
	 * The responsibility of retreiving the list of ref_id's is delegated to {@link MigrationUtils#retrieveRefIdsFromCustReferences(String, String)} and calls {@link StandByMigration#migrateMultipleTransactions(String, List)} to trigger the migration
	 * @param productCode
	 * @param custRef
	 * @throws GTPException
	 */
	
	public void migrateMultipleTransactionsUsingCustomerReference(String productCode, String custRef) throws GTPException {
		LOG.info("START - migrateMultipleTransactionsUsingCustomerReference");
		// All ref_ids found for the customer reference are migrated one by one, in the order
		// returned.
		List<String> refIdList = MigrationUtils.retrieveRefIdsFromCustReferences(productCode, custRef);
		this.migrateMultipleTransactions(productCode, refIdList);
	}

	/**
	 * This is main helper method to invoke the data transformation depending on the easch type of transaction of Standby product.
	 * 
	 * @param productCode
	 * @param tnxFile
	 * @return
	 * @throws GTPException
	 */
	private TransactionProductFile migrateTransactionFile(String productCode, TransactionProductFile tnxFile)
			throws GTPException {
		TransactionProductFile finalTnxFile = null;
		// Only SI and SR are mapped. Any other product code returns null.
		if(productCode.equals("SI")) {
			finalTnxFile = fillIUTnxFile(tnxFile);
		}else if(productCode.equals("SR")) {
			finalTnxFile = fillRUTnxFile(tnxFile);
		}
		return finalTnxFile;
	}

	/**
	 * This is main helper method to invoke the data transformation depending on the easch type of master record of Standby product.
	 * 
	 * @param productCode
	 * @param masterFile
	 * @return
	 * @throws GTPException
	 */
	private MasterProductFile migrateMasterProductFile(String productCode, MasterProductFile masterFile)
			throws GTPException {
		// Only SI and SR are mapped. Any other product code returns null.
		MasterProductFile masterFinalFile = null;
		
		//Fill the existing transaction into new file for the master table
		if(productCode.equals("SI")) {
			masterFinalFile = fillMasterIUFile(masterFile);
		}else if(productCode.equals("SR")) {
			masterFinalFile = fillMasterRUTnxFile(masterFile);
		}
		
		return masterFinalFile;
	}

	/**
	 * This method is responsible for transformation of the complete transaction from standby issued to the IU product code.
	 * 
	 * @param tnxFile
	 * @return
	 * @throws GTPException
	 */
	private IssuedUndertakingFile fillIUTnxFile(TransactionProductFile tnxFile) throws GTPException {
		//Cast the Tnx file to source doument transaction.
		StandbyIssuedFile standbyTnxFile = (StandbyIssuedFile)tnxFile;
		//Create the Destination file transaction product
		IssuedUndertakingFile finalTnxFile = (IssuedUndertakingFile)ProductFactory.newTransactionProductFile("BG");
		//Set the new generated reference id
		finalTnxFile.getRef_id().setValue(getNewRefId());
		
		//Basic table data transformation happen here.
		StandbyIssuedMigration stndbyMigration = new StandbyIssuedMigration();
			stndbyMigration.transformLCtoIUtnxData(standbyTnxFile, finalTnxFile);
			// This is set after the base transform, so the derived country overrides whatever that
			// transform copied into this field.
			finalTnxFile.getIssuedUndertaking().getApplicant_country().setValue(getCustomerCountry());
			//Bank data 
			stndbyMigration.transformTnxBanks(standbyTnxFile, finalTnxFile);
		
		//Other files transformation happens here.
		transformTnxCharges(standbyTnxFile, finalTnxFile);
		// Each helper re-stamps the copied child records with newRefId, so that value must already
		// be set.
		transformTnxCrossReferences(standbyTnxFile, finalTnxFile);
		transformTnxAttachments(standbyTnxFile, finalTnxFile);
		transformTnxJurisdiction(standbyTnxFile, finalTnxFile);
		transformTnxAuthoriser(standbyTnxFile, finalTnxFile);
		stndbyMigration.transformTnxNarratives(standbyTnxFile, finalTnxFile);
		
		return finalTnxFile;
	}
	
	/**
	 * This method is responsible for transformation of the complete transaction from standby received to the RU product code.
	 * 
	 * @param tnxFile
	 * @return
	 * @throws GTPException
	 */
	private ReceivedUndertakingFile fillRUTnxFile(TransactionProductFile tnxFile) throws GTPException {
		//Cast the Tnx file to source doument transaction.
		StandbyReceivedFile standbyTnxFile = (StandbyReceivedFile)tnxFile;
		
		//Create the Destination file transaction product
		ReceivedUndertakingFile finalTnxFile = (ReceivedUndertakingFile)ProductFactory.newTransactionProductFile("BR");
		
		//Set the new generated reference id
		finalTnxFile.getRef_id().setValue(getNewRefId());
		
		//Basic table data transformation happen here.
		StandbyReceivedMigration stndbyMigration = new StandbyReceivedMigration();
		// The base data is transformed before the derived beneficiary country and the banks are
		// set.
		stndbyMigration.transformELtoRUtnxData(standbyTnxFile, finalTnxFile);
			//Derived value to be set
		finalTnxFile.getReceivedUndertaking().getBeneficiary_country().setValue(getCustomerCountry());
			//Bank data 
		stndbyMigration.transformTnxBanks(standbyTnxFile, finalTnxFile);
		
		//Other files transformation happens here.
		transformTnxCharges(standbyTnxFile, finalTnxFile);
		transformTnxCrossReferences(standbyTnxFile, finalTnxFile);
		transformTnxAttachments(standbyTnxFile, finalTnxFile);
		transformTnxJurisdiction(standbyTnxFile, finalTnxFile);
		transformTnxAuthoriser(standbyTnxFile, finalTnxFile);
		stndbyMigration.transformTnxNarratives(standbyTnxFile, finalTnxFile);
		
		return finalTnxFile;
	}
	
	/**
	 * This is a master data transformation of the complete transaction from standby issued to the IU product code.
	 * 
	 * @param masterFile
	 * @return
	 * @throws GTPException
	 */
	private MasterIssuedUndertakingFile fillMasterIUFile(MasterProductFile masterFile) throws GTPException {
		// Cast the MasterFile file to source doument transaction.
		MasterStandbyIssuedFile standbyFile = (MasterStandbyIssuedFile)masterFile;
		
		// Create the Destination file transaction product
		MasterIssuedUndertakingFile finalFile = (MasterIssuedUndertakingFile) ProductFactory.newMasterProductFile("BG");
		
		//Set the new generated reference id
		finalFile.getRef_id().setValue(getNewRefId());
		
		//Basic Master table data transformation happen here.
		StandbyIssuedMigration stndbyMigration = new StandbyIssuedMigration();
			stndbyMigration.transformLCtoIUMasterData(standbyFile, finalFile);
			// This is set after the base master transform, so the derived country overrides the
			// copied value.
			finalFile.getIssuedUndertaking().getApplicant_country().setValue(getCustomerCountry());
			//Bank data 
			stndbyMigration.transformMasterBanks(standbyFile, finalFile);
		
		//Other files transformation happens here.
		transformMasterCharges(standbyFile, finalFile);
		// Cross references take the product code of the new master file, so it must already be BG
		// or BR when this runs.
		transforMasterCrossReferences(standbyFile, finalFile);
		stndbyMigration.transformMasterNarratives(standbyFile, finalFile);
		
		return finalFile;	
	}
	
	/**
	 * This is a master data transformation of the complete transaction from standby received to the RU product code.
	 * 
	 * @param masterFile
	 * @return
	 * @throws GTPException
	 */
	private MasterReceivedUndertakingFile fillMasterRUTnxFile(MasterProductFile masterFile) throws GTPException {
		
		//Cast the Tnx file to source doument transaction.
		MasterStandbyReceivedFile standbyFile = (MasterStandbyReceivedFile)masterFile;
		
		//Create the Destination file transaction product
		MasterReceivedUndertakingFile finalMasterFile = (MasterReceivedUndertakingFile) ProductFactory.newMasterProductFile("BR");
		
		//Set the new generated reference id
		finalMasterFile.getRef_id().setValue(getNewRefId());
		
		//Basic table data transformation happen here.
		StandbyReceivedMigration stndbyMigration = new StandbyReceivedMigration();
			stndbyMigration.transformELtoRUMasterData(standbyFile, finalMasterFile);
			// This is set after the base master transform, so the derived country overrides the
			// copied value.
			finalMasterFile.getReceivedUndertaking().getBeneficiary_country().setValue(getCustomerCountry());
			//Bank data 
			stndbyMigration.transformMasterBanks(standbyFile, finalMasterFile);
		
		//Other files transformation happens here.
		transformMasterCharges(standbyFile, finalMasterFile);
		transforMasterCrossReferences(standbyFile, finalMasterFile);
		stndbyMigration.transformMasterNarratives(standbyFile, finalMasterFile);
		
		return finalMasterFile;
	}
	
	/**
	 * Every transform wraps any exception in a GTPException. The catch in
	 * migrateStandbyTransaction handles only GTPException, and it is the only place that sets the
	 * failed-audit flags before the audit row is written.
	 */
	private void transformTnxCharges(TransactionProductFile standbyTnxFile, TransactionProductFile finalTnxFile) throws GTPException {
		try {
			//Use the new reference id
			String newReference = getNewRefId();
			
			//get the list of charges
			finalTnxFile.getListOfCharges().addAll(standbyTnxFile.getListOfCharges());
			//Modify the records individually
			for (Iterator itr = finalTnxFile.getListOfCharges().iterator(); itr.hasNext();) {
				Charge chrg = (Charge)itr.next();
				chrg.getRef_id().setValue(newReference);
			}
		} catch (Exception e) {
			throw new GTPException("Error transforming the tnx charges for ref_id " + standbyTnxFile.getRef_id().getValue(), e);
		}
		
	}
	
	private void transformMasterCharges(MasterProductFile standbyMasterFile, MasterProductFile finalMasterFile) throws GTPException {
		try {
			//Use the new reference id
			String newReference = getNewRefId();
			
			//get the list of charges
			finalMasterFile.getListOfCharges().addAll(standbyMasterFile.getListOfCharges());
			//Modify the records individually
			for (Iterator itr = finalMasterFile.getListOfCharges().iterator(); itr.hasNext();) {
				MasterCharge chrg = (MasterCharge)itr.next();
				chrg.getRef_id().setValue(newReference);
			}
		} catch (Exception e) {
			throw new GTPException("Error transforming the master charges for ref_id " + standbyMasterFile.getRef_id().getValue(), e);
		}
		
	}

	private void transformTnxCrossReferences(TransactionProductFile standbyTnxFile, TransactionProductFile finalTnxFile) throws GTPException {		
		try {
			//Use the new reference id
			String newReference = getNewRefId();
			
			//get the list of cross REferences
			finalTnxFile.setCrossReferences(standbyTnxFile.getCrossReferences());
			
			for (Iterator itr = finalTnxFile.getCrossReferences().iterator(); itr.hasNext();) {
				CrossReference crossReference = (CrossReference) itr.next();
				crossReference.getRef_id().setValue(newReference);
				crossReference.getChild_ref_id().setValue(newReference);
				//Populate the child product code with the new product code
				crossReference.setChild_product_code(finalTnxFile.getProduct_code());
				crossReference.setProduct_code(finalTnxFile.getProduct_code());
				// tnx_id is taken from the source transaction, so the copied cross reference stays
				// tied to the same transaction id.
				crossReference.getTnx_id().setValue(standbyTnxFile.getTnx_id().getValue());
				//Nullify the current cross reference id
				crossReference.getCross_reference_id().setValue(null);
			}
		} catch (Exception e) {
			throw new GTPException("Error in transaforming master Narratives for ref_id " + standbyTnxFile.getRef_id().getValue(), e);
		}
	}
	
	private void transforMasterCrossReferences(MasterProductFile standbyMasterFile, MasterProductFile finalMasterFile) throws GTPException {
		try {
			//Use the new reference id
			String newReference = getNewRefId();
			
			//get the list of master cross references
			finalMasterFile.setCrossReferences(standbyMasterFile.getCrossReferences());
			
			for (Iterator itr = finalMasterFile.getCrossReferences().iterator(); itr.hasNext();) {
				MasterCrossReference crossReference = (MasterCrossReference) itr.next();
				crossReference.getRef_id().setValue(newReference);
				crossReference.getChild_ref_id().setValue(newReference);
				//Populate the child product code with the new product code
				crossReference.setChild_product_code(finalMasterFile.getProduct_code());
				crossReference.setProduct_code(finalMasterFile.getProduct_code());
				//Nullify the current cross reference id
				crossReference.getCross_reference_id().setValue(null);
			}
		} catch (Exception e) {
			throw new GTPException("Error in transaforming master Cross References for ref_id " + standbyMasterFile.getRef_id().getValue(), e);
		}
	}

	private void transformTnxAttachments(TransactionProductFile standbyTnxFile, TransactionProductFile finalTnxFile) throws GTPException {
		try {
			//Use the new reference id
			String newReference = getNewRefId();
			
			//get the list of attachments
			finalTnxFile.getListOfAttachments().addAll(standbyTnxFile.getListOfAttachments());
			//Modify the records individually, loading the attachment data first
			for (Iterator itr = finalTnxFile.getListOfAttachments().iterator(); itr.hasNext();) {
				Attachment attachment = (Attachment)itr.next();
				// The attachment data is loaded while the attachment still has its source ref_id
				// and attachment_id, because both are replaced on the next two lines.
				attachment.retrieveAttachmentData();
				attachment.getRef_id().setValue(newReference);
				// The copy gets a freshly generated attachment id, so it does not share an id with
				// the source attachment, which is saved in the same file set.
				attachment.getAttachment_id().setValue(Attachment.generateId());
			}
		} catch (Exception e) {
			throw new GTPException("Error in transaforming tnx Attachments for ref_id " + standbyTnxFile.getRef_id().getValue(), e);
		}
	}

	private void transformTnxJurisdiction(TransactionProductFile standbyTnxFile, TransactionProductFile finalTnxFile) throws GTPException {
		try {
			String newReference = getNewRefId();
			finalTnxFile.getValidationSteps().addAll(standbyTnxFile.getValidationSteps());
			
			//Modify the records individually
			for (Iterator itr = finalTnxFile.getValidationSteps().iterator(); itr.hasNext();) {
				ValidationStep validationStep = (ValidationStep)itr.next();
				// Only ref_id is changed on validation steps. Every other field is kept as copied.
				validationStep.getRef_id().setValue(newReference);
			}
		} catch (Exception e) {
			throw new GTPException("Error in transaforming tnx Jurisdiction for ref_id " + standbyTnxFile.getRef_id().getValue(), e);
		}
	}

	private void transformTnxAuthoriser(TransactionProductFile standbyTnxFile, TransactionProductFile finalTnxFile) throws GTPException {
		try {
			String newReference = getNewRefId();
			finalTnxFile.getListOfNextAuthorisers().addAll(standbyTnxFile.getListOfNextAuthorisers());
			
			//Modify the records individually
			for (Iterator itr = finalTnxFile.getListOfNextAuthorisers().iterator(); itr.hasNext();) {
				NextAuthoriser nextAuthoriser = (NextAuthoriser)itr.next();
				nextAuthoriser.getRef_id().setValue(newReference);
				//Change product_code to the new product code
				nextAuthoriser.setProduct_code(finalTnxFile.getProduct_code());
			}
		} catch (Exception e) {
			throw new GTPException("Error in transaforming tnx Authoriser for ref_id " + standbyTnxFile.getRef_id().getValue(), e);
		}
	}

	/**
	 * Method to check if transaction is already migrated for given ref_id
	 * 
	 * 
	 * @param masterFile
	 * @return
	 */
	private boolean isAlreadyMigrated(MasterProductFile masterFile) {
		// A reference counts as migrated only when its flag is exactly "Y". A null or any other
		// value, or a master of any other type, returns false.
		if(masterFile instanceof MasterStandbyIssuedFile)
		{
			return ((MasterStandbyIssuedFile)masterFile).getLetterOfCredit().getMigration_flag().getValue()!= null &&
					((MasterStandbyIssuedFile)masterFile).getLetterOfCredit().getMigration_flag().getValue().equals("Y");
		}else if(masterFile instanceof MasterStandbyReceivedFile)
		{
			return ((MasterStandbyReceivedFile)masterFile).getExportLetterOfCredit().getMigration_flag().getValue()!= null &&
					((MasterStandbyReceivedFile)masterFile).getExportLetterOfCredit().getMigration_flag().getValue().equals("Y");
		}else
		{
		return false;
		}
	}
	
	private void fetchCustomerCountry(MasterProductFile masterFile) throws GTPException {
		// The country is looked up only when the master record's own applicant (SI) or beneficiary
		// (SR) country is null. Otherwise customerCountry takes the master record's own country.
		if((masterFile instanceof MasterStandbyIssuedFile && 
				((MasterStandbyIssuedFile)masterFile).getLetterOfCredit().getApplicant_country().isNull())
						||
				(masterFile instanceof MasterStandbyReceivedFile && 
						((MasterStandbyReceivedFile)masterFile).getExportLetterOfCredit().getBeneficiary_country().isNull())
						) {
			setCustomerCountry(MigrationUtils.retrieveApplicantCountry(masterFile));
		} else if (masterFile instanceof MasterStandbyIssuedFile) {
			setCustomerCountry(((MasterStandbyIssuedFile)masterFile).getLetterOfCredit().getApplicant_country().getValue());
		} else if (masterFile instanceof MasterStandbyReceivedFile) {
			setCustomerCountry(((MasterStandbyReceivedFile)masterFile).getExportLetterOfCredit().getBeneficiary_country().getValue());
		}
	}
	
}

/*
 * Handles a standard, amendable bulk upload after the general checks have passed. It validates
 * every child transaction; when any child has errors, it copies them to the wrapping secure email.
 * It then either keeps the whole bulk as a draft or moves the failing children into a second saved
 * bulk. The choice comes from the bulk's entity flag, or from the company when the bulk names no
 * entity. The two-argument processBulkFile records that choice in instance fields that the
 * three-argument overload then reads, so both must run on the same instance in that order.
 */
package com.oblatro.portal.product.bk.processor;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.bk.validation.TransactionValidation;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.FileSet;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.common.ValidationStep;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is class used when the bulk file is uploaded in STANDARD mode and AMENDABLE = Yes
 * 
 *
 */

public class ProcessAmendableBulkFile implements BulkProcessor
{
	 
	private static final Logger LOG = LoggerFactory.getLogger(ProcessAmendableBulkFile.class);
	/**
	 * Name of the entity field holding the draft-on-error flag. The value 01 selects draft mode;
	 * anything else, including an absent field, selects the split.
	 */
	private static final String BULK_DRAFT_ON_ERROR = "bulk_draft_on_error";
	private static final String BULK_DRAFT_ON_ERROR_VALUE = "01";
	private static final String OVERRIDE_DUPLICATE_REFERENCE  = "override_duplicate_reference";
	
	/**
	 * Set when failing children must be moved to a separate bulk. Neither flag is ever reset, so
	 * one instance serves one bulk.
	 */
	private boolean bulkSeparatelyErrorTnx;
	private boolean bulkAsDraft;
	
	/**
	 * A child counts as failed when its error list is non-empty. Every child is cast to
	 * FundTransferFile, so a child of another type fails the cast.
	 */
	public boolean hasChildTnxError(TransactionProductFile file)
	{
	    if (((FundTransferFile)file).getErrors().size() > 0)
		return true;
	    else
		return false;
	}

	/**
	 * Nothing to do for amendable bulks; the flexi processor uses this overload to drop failing
	 * children.
	 */
	public void processBulkFile(BulkFile bulkFile) throws GTPException
	{
		// Don't have to implement anything
		
	}
  
	/**
	 * Returns true when the bulk should still be saved. It is always true when no child has
	 * errors, and false only when the split leaves the original with no children. Example: four
	 * children with one failing in split mode moves that one to a new bulk, leaves three, and
	 * returns true.
	 */
	public boolean processBulkFile(BulkFile bulkFile, SecureEmailFile secureEmailFile) throws GTPException
	{
		boolean childHasError = false;
		String entityAbbvName = bulkFile.getEntity().getStringValue();
		Entity entity = null;
		
		GTPCompany company = null; 
		// An empty entity name means the flags are read from the secure email's company; otherwise
		// they come from the entity found by name within the bulk's company.
		if(StringUtils.isEmpty(entityAbbvName))
		{
			company = GTPSecurity.getCompany(secureEmailFile.getCompany_id().getValue().intValue());
		}
		else
		{
			entity = Entity.retrieveFromAbbvName(entityAbbvName, bulkFile.getCompany_id().getStringValue());
		}
		TransactionValidation tnxValidation = new TransactionValidation();
		// Validation must run first, because the loop below only reads the errors it attaches to
		// each child.
		tnxValidation.validateBulkFileTransactions(bulkFile,secureEmailFile);
		// Stops at the first failing child, since one is enough to trigger the error handling.
		for (TransactionProductFile currentProductFile : bulkFile.getProduct_file_set()) 
		{
			if(hasChildTnxError(currentProductFile))
			{
				childHasError = true;
				break;
			}
		}
		if(childHasError)
		{
			// Errors are copied to the secure email before any child is moved, so every child's
			// errors are recorded.
			BulkUtils.copyErrorsWithLineNum(bulkFile, secureEmailFile);
			
			// The company flag is used only when no entity was looked up and a company was loaded.
			if(entity==null && company!=null)
			{
				//Get The Flags from the company
				String bulkDraftOnError = company.getBulkDraftOnError();
				
				// Only the exact value 01 selects draft mode; null, empty or any other value falls
				// through to the split.
				if( !StringUtils.isEmpty(bulkDraftOnError) && bulkDraftOnError.equals(BULK_DRAFT_ON_ERROR_VALUE))
				{
					LOG.debug("[validateBulkFile] - Flag set at company to validate bulk is --> Bulk draft on any error)");
					bulkAsDraft = true;
				}
				else
				{
					LOG.debug("[validateBulkFile] - Flag set at company to validate bulk is --> Bulk error and successful transaction separetely)");
					bulkSeparatelyErrorTnx = true;
				}
			}
			else
			{
				if(entity.getObjectData().getField(BULK_DRAFT_ON_ERROR)!=null && entity.getObjectData().getField(BULK_DRAFT_ON_ERROR).getStringValue().equals(BULK_DRAFT_ON_ERROR_VALUE)) 
				{
					LOG.debug("[validateBulkFile] - Flag set at entity to validate bulk is --> Bulk draft on any error)");
					bulkAsDraft = true;
				}
				else
				{
					LOG.debug("[validateBulkFile] - Flag set at entity to validate bulk is --> Bulk error and successful transaction separetely)");
					bulkSeparatelyErrorTnx = true;	
				}
				
			}
			// Acts on whichever of the two flags was just set.
			processBulkFile(bulkFile,secureEmailFile, false);
			// Status 25 is stored on the secure email whenever any child failed, in both modes.
			updateSecureEmailStatus(secureEmailFile, "25");
			// Draft mode removes no children, so this is true only when the split moved every
			// child out.
			if(bulkFile.getProduct_file_set().size() == 0)
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Applies the mode chosen earlier. Split mode gives the original bulk status 02 and, when it
	 * is saved from an upload, moves the failing children out. Draft mode gives it status 01. With
	 * neither flag set, nothing changes.
	 */
	public void processBulkFile(BulkFile bulkFile, SecureEmailFile secureEmailFile, boolean rebulk) throws GTPException 
	{
		if(bulkSeparatelyErrorTnx)
		{
			LOG.debug("[processBulkFile] - Setting the status of bulk, about to do re bulk");
			bulkFile.getTnx_stat_code().setValue("02");
			// Without the save-from-upload flag, the status changes but the children stay in
			// place.
			if(bulkFile.isSaveBulkFromUpload())
			doReBulk(bulkFile,secureEmailFile);
		}
		else if(bulkAsDraft)
		{
			LOG.debug("[processBulkFile] - Setting the status of bulk as incomplete (draft)");
			bulkFile.getTnx_stat_code().setValue("01");
		}
	}

	public void updateSecureEmailStatus(SecureEmailFile seFile,	String prodStatCode) 
	{
		seFile.getSecureEmail().getProd_stat_code().setValue(prodStatCode);		
	}
	
	/**
	 * Builds a second bulk holding only the failing children, with new reference and transaction
	 * IDs and status 01, and saves it. The valid children stay in the original.
	 */
	private void doReBulk(BulkFile bulkFile, SecureEmailFile secureEmailFile) throws GTPException 
	{
		LOG.debug("[doReBulk] - About to start rebulk");
		Iterator itr = bulkFile.getProduct_file_set().iterator();
		FileSet<TransactionProductFile> errorTnx = new FileSet<TransactionProductFile>();
		// The copy starts with the original's children, so they are cleared and only the failing
		// ones are added below.
		BulkFile newBulkFile = new BulkFile(bulkFile,false);
		newBulkFile.getProduct_file_set().clear();
		newBulkFile.getBulk().getRef_id().setValue(ReferenceIdGenerator.generate("BK"));
		newBulkFile.getBulk().getTnx_id().setValue(TransactionIdGenerator.generate());
		newBulkFile.getBulk().getTnx_stat_code().setValue("01");
		while(itr.hasNext())
		{
			TransactionProductFile productFile = (TransactionProductFile) itr.next();
			// Each moved child is re-pointed at the new bulk's reference and transaction IDs
			// before it leaves the original.
			if(productFile.getErrors().size()>0)
			{
				productFile.getTransactionProduct().getBulk_ref_id().setValue(newBulkFile.getRef_id().getStringValue());
				productFile.getTransactionProduct().getBulk_tnx_id().setValue(newBulkFile.getTnx_id().getStringValue());
				errorTnx.add(productFile);// Adding child to a new objectBulkFile.
				// Removing through the iterator keeps the loop valid while the original set
				// shrinks.
				itr.remove();
			}
		}
		//Setting child errors to new BulkFile.
		newBulkFile.getProduct_file_set().addAll(errorTnx);
		// The record number equals the count of moved children, for example 1 when one of four
		// failed.
		newBulkFile.getBulk().getRecord_number().setValue(errorTnx.size());
		// Setting the inputter details to the new bulk file
		setDefaultInputter(newBulkFile);
		
		// The additional-instructions narrative is copied under the new bulk's IDs, so it is
		// stored against the new bulk.
		Narrative nartv=new Narrative();
		nartv.completeWith(bulkFile.getNarrative_additional_instructions());
		nartv.getRef_id().setValue(newBulkFile.getRef_id().getValue());
		nartv.getTnx_id().setValue(newBulkFile.getTnx_id().getValue());
		
		newBulkFile.setNarrative_additional_instructions(nartv);
		
		// Links the new bulk to the secure email, so both bulks trace back to the same upload.
		setUploadedFile(newBulkFile,secureEmailFile);
		
		BulkUtils.fillAccountDetails(newBulkFile);
		// Both totals are recomputed, since each bulk now holds only part of the uploaded
		// children.
		BulkUtils.reCalculateBulkAmount(newBulkFile,true);
		
     // Setting amount for original recalculate because some tnx will be made separately not all at once
		BulkUtils.reCalculateBulkAmount(bulkFile,false);
		
		// Link the issuing bank to the reference of the new bulk
		newBulkFile.getIssuing_bank().getRef_id().setValue(newBulkFile.getRef_id().getStringValue());
		// Only the new bulk is saved here; the original is not saved by this method.
		newBulkFile.save();
	}

	/**
	 * Adds a validation step recording the inputter: type 03, status R, action 01. It is numbered
	 * one past the existing steps, so two steps present gives 3. A bulk in any status other than
	 * 01 or 02 gets no step.
	 */
	private void setDefaultInputter(BulkFile bulkFile) 
	{
		if("01".equals(bulkFile.getTnx_stat_code().getStringValue()) 
		|| "02".equals(bulkFile.getTnx_stat_code().getStringValue()))	
		{
			int lastValidatioNo = bulkFile.getValidationSteps().size();
			String typeCode = "03";//Save as Draft bulk.
			ValidationStep newValidStep = new ValidationStep();
			newValidStep.getBrch_code().setValue(bulkFile.getBrch_code().getValue());
			newValidStep.getCompany_id().setValue(bulkFile.getCompany_id().getValue());
			newValidStep.getProduct_code().setValue(bulkFile.getProduct_code().getValue());
			newValidStep.getRef_id().setValue(bulkFile.getRef_id().getValue());
			newValidStep.getTnx_id().setValue(bulkFile.getTnx_id().getValue());
			newValidStep.getType().setValue(typeCode);
			newValidStep.getUser_id().setValue(bulkFile.getInp_user_id().getValue());
			newValidStep.getValidation_dttm().setValue(bulkFile.getInp_dttm().getValue());
			newValidStep.getValidation_no().setValue(lastValidatioNo+1);
			newValidStep.getStatus().setValue("R");
			newValidStep.getAction().setValue("01");
			newValidStep.getTnx_stat_code().setValue(bulkFile.getTnx_stat_code().getValue());
			newValidStep.getSub_tnx_stat_code().setValue(bulkFile.getSub_tnx_stat_code().getValue());
			bulkFile.getValidationSteps().add(newValidStep);
		}
	}
	
	/** This method wiil do mapping between the old bulk and new invalid tnx savable bulk to the original(wrapper) Secure email file. */
	private void setUploadedFile(BulkFile newBulkFile, SecureEmailFile secureEmailFile) 
	{
		// Cross reference of type 02 from the secure email (parent IDs and product) to the new
		// bulk (child IDs and product code).
		CrossReference crossRef = new CrossReference();
		crossRef.setChild_product_code(newBulkFile.getProduct_code());
		crossRef.getChild_tnx_id().setValue(newBulkFile.getTnx_id().getStringValue());
		crossRef.getChild_ref_id().setValue(newBulkFile.getRef_id().getStringValue());
		
		crossRef.getRef_id().setValue(secureEmailFile.getRef_id().getStringValue());
		crossRef.getTnx_id().setValue(secureEmailFile.getTnx_id().getStringValue());
		crossRef.getProduct_code().setValue(secureEmailFile.getProduct_code().getStringValue());
		crossRef.getType_code().setValue("02");
		secureEmailFile.getCrossReferences().add(crossRef);
		
	}

}

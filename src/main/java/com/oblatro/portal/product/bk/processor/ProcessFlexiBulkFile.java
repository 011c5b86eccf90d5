/*
 * Handles a flexi-mode bulk upload. It validates every child transaction and, if the bulk or any
 * child has errors, copies them to the secure email. It then applies the reject flag from the
 * bulk's entity, or from the company when no entity is named. Flag 01 rejects the whole file, flag
 * 02 drops the failing children and recomputes the total, and any other value keeps the bulk as it
 * is. The one-argument processBulkFile does the dropping.
 */
package com.oblatro.portal.product.bk.processor;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.bk.validation.TransactionValidation;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is class used when the bulk file is uploaded in FLEXI mode.
 *
 *
 */
public class ProcessFlexiBulkFile implements BulkProcessor
{
	 
	private static final Logger LOG = LoggerFactory.getLogger(ProcessFlexiBulkFile.class);
	/**
	 * Entity field holding the reject flag: 01 rejects the file, 02 rejects only the failing
	 * transactions.
	 */
	private static final String REJECT_FILE_ON_ERROR = "reject_file_on_error";
	private static final String REJECT_FILE_ON_ERROR_VALUE = "01";
	private static final String REJECT_TNX_WITH_ERROR_VALUE = "02";
	
	public boolean hasChildTnxError(TransactionProductFile file)
	{
	    if(file.getErrors().size()>0) 
		{
			return true;
		}
	    else
		{
			return false;
		}
	}
	
	/**
	 * Errors on the bulk itself only stop it being saved from the upload; failing children are
	 * removed from the set either way.
	 */
	public void processBulkFile(BulkFile bulkFile) throws GTPException
	{
		if(bulkFile.getErrors().size()>0)
		{
			bulkFile.setSaveBulkFromUpload(false);
		}
		Iterator itr = bulkFile.getProduct_file_set().iterator();
		while (itr.hasNext()) 
		{
			TransactionProductFile productFile = (TransactionProductFile) itr.next();
			if (productFile.getErrors().size() > 0) {
				LOG.debug("[processBulkFile] - Removing Transaction From Bulk file, as error exists for transaction");
				itr.remove();// Removing the child product file from set if having any error
			}
		}
	}

	/**
	 * Returns false when the file is rejected, or when dropping failing children leaves none;
	 * otherwise true. Example with flag 02: five children with two failing leaves three,
	 * recomputes the amount and returns true.
	 */
	public boolean processBulkFile(BulkFile bulkFile, SecureEmailFile secureEmailFile) throws GTPException 
	{
		boolean childHasError = false;
		String entityAbbvName = bulkFile.getEntity().getStringValue();
		Entity entity = null;
		GTPCompany company = null; 
		if(StringUtils.isEmpty(entityAbbvName))
		{
			company = GTPSecurity.getCompany(secureEmailFile.getCompany_id().getValue().intValue());
		}
		else
		{
			entity = Entity.retrieveFromAbbvName(entityAbbvName, bulkFile.getCompany_id().getStringValue());
		}
		TransactionValidation tnxValidation = new TransactionValidation();
		tnxValidation.validateBulkFileTransactions(bulkFile,secureEmailFile);
		for (TransactionProductFile currentProductFile : bulkFile.getProduct_file_set())
		{
			if(hasChildTnxError(currentProductFile))
			{
				childHasError = true;
				break;
			}
		}
		// Errors on the bulk itself are treated like child errors
		if(hasChildTnxError(bulkFile))
		{
			// A bulk with no failing children but errors of its own also takes the flag-driven
			// path.
			childHasError = true;
		}
		if(childHasError)
		{
			BulkUtils.copyErrorsWithLineNum(bulkFile, secureEmailFile);
			
			if(entity==null)
			{
				// The checks need a loaded company with a non-null flag. If neither value matches,
				// nothing is dropped and true is returned with the errors left in place.
				if(company!=null && company.getRejectFileOnError()!= null 
				&& company.getRejectFileOnError().equals(REJECT_FILE_ON_ERROR_VALUE))
				{
					// Secure email status 01 marks the rejected file, and false tells the caller
					// not to save the bulk.
					updateSecureEmailStatus(secureEmailFile,"01");
					LOG.info("[validateBulkFile] - Returning False, Donot save any bulk as flag set is Reject File On Error");
					return false;
				}
				else if(company!=null && company.getRejectFileOnError()!= null 
				&& company.getRejectFileOnError().equals(REJECT_TNX_WITH_ERROR_VALUE))
				{
					LOG.info("[validateBulkFile] - Flag set is Reject tnx with errors,next process the bulk");
					processBulkFile(bulkFile);
					//Bulk the amount for this new bulk which after omitting the error tnx
					BulkUtils.reCalculateBulkAmount(bulkFile,false);
					// Every child failed, so nothing is left to save.
					if(bulkFile.getProduct_file_set().size() == 0)
					{
						return false;
					}
				}
			}
			else
			{
				// An absent entity field skips both branches and keeps the bulk unchanged.
				if(entity.getObjectData().getField(REJECT_FILE_ON_ERROR)!=null && entity.getObjectData().getField(REJECT_FILE_ON_ERROR).getStringValue().equals(REJECT_FILE_ON_ERROR_VALUE))
				{
					updateSecureEmailStatus(secureEmailFile,"01");
					LOG.info("[validateBulkFile] - Returning False, Donot save any bulk as flag set is Reject File On Error");
					return false;
				}
				else if(entity.getObjectData().getField(REJECT_FILE_ON_ERROR)!=null && entity.getObjectData().getField(REJECT_FILE_ON_ERROR).getStringValue().equals(REJECT_TNX_WITH_ERROR_VALUE))
				{
					LOG.info("[validateBulkFile] - Flag set is Reject tnx with errors,next process the bulk");
					processBulkFile(bulkFile);
					//Bulk the amount for this new bulk which after omitting the error tnx
					BulkUtils.reCalculateBulkAmount(bulkFile,false);
					if(bulkFile.getProduct_file_set().size() == 0)
					{
						return false;
					}
				}
			}
		}
		return true;
	}

	public void updateSecureEmailStatus(SecureEmailFile seFile,	String prodStatCode) 
	{
		seFile.getSecureEmail().getProd_stat_code().setValue(prodStatCode);
	}

	
}

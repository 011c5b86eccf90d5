/*
 * Routes an uploaded bulk to the processor for its mode, after a validator from the factory runs
 * the general checks. If those checks return false, processing ends with false; otherwise the
 * chosen processor's result is returned.
 */
package com.oblatro.portal.product.bk.processor;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.se.common.SecureEmail;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.validator.NCBulkFileUploadValidatorFactory;
import com.oblatro.portal.product.validator.NCBulkFileUploadValidatorServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessBulk 
{
	private static final Logger LOG = LoggerFactory.getLogger(ProcessBulk.class);
	
	private static final String AMENDABLE = "amendable";

	/**
	 * Format STANDARD selects the amendable or non-amendable processor, based on the secure
	 * email's amendable field; every other format goes to the flexi processor. A new processor is
	 * created per call, so per-bulk state does not carry over.
	 */
	public static boolean validateAndProcessBulk(BulkFile bulkFile,SecureEmailFile seFile, String format) throws GTPException 
	{
		NCBulkFileUploadValidatorServiceImpl ncbulkfileuploadvalidator = NCBulkFileUploadValidatorFactory.getBulkFileUploadValidatorInstance();
		boolean needFurthurProcess = ncbulkfileuploadvalidator.processBulkFile(bulkFile, seFile, format); 
		if(needFurthurProcess)
		{
			LOG.debug("Successfully passed the general validations ");
			if(format.equals("STANDARD"))
			{
				if(isFileAmendable(seFile))
				{
					ProcessAmendableBulkFile processFile = new ProcessAmendableBulkFile();
					return processFile.processBulkFile(bulkFile, seFile);
				}
				else
				{
					ProcessNonAmendableBulkFile processFile = new ProcessNonAmendableBulkFile();
					return processFile.processBulkFile(bulkFile, seFile);
				}
			}
			else
			{
				ProcessFlexiBulkFile processFile = new ProcessFlexiBulkFile();
				return processFile.processBulkFile(bulkFile, seFile);
			}
		}
		else
		{
			return false;
		}
	} 
	
	/**
	 * Only a field value of exactly Y counts as amendable; a missing field or any other value
	 * means not amendable.
	 */
	private static boolean isFileAmendable(SecureEmailFile seFile)
	{
		SecureEmail se = seFile.getSecureEmail();
		if(se.getObjectData().getField(AMENDABLE)!=null)
		{
			if("Y".equals(se.getObjectData().getField(AMENDABLE).getStringValue()))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		
		return false;
	}

}

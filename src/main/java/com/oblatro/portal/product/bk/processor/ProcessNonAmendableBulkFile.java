/*
 * Decides what is kept of an uploaded bulk file once its transactions have been validated. The
 * two-argument processBulkFile runs TransactionValidation, checks each child transaction and then
 * the bulk itself for errors, and when any are found copies them with line numbers onto the secure
 * email file. It then reads the reject_file_on_error setting, from the entity named by the bulk
 * or, when no entity name is given, from the company of the secure email file. "01" rejects the
 * whole file, while "02" prunes failing transactions through the one-argument processBulkFile and
 * recalculates the amount. The boolean result tells the caller whether any bulk is left to save.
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

public class ProcessNonAmendableBulkFile implements BulkProcessor {
	private static final Logger		LOG						= LoggerFactory
																	.getLogger(ProcessNonAmendableBulkFile.class);
	/**
	 * Parameters for Description flag, Whether bulk should be rejected if
	 * error is found in bulk or errors should be found at transaction level
	 */
	private static final String	REJECT_FILE_ON_ERROR			= "reject_file_on_error";
	/**
	 * With this flag value, any error rejects the whole file; it is compared against both the
	 * company setting and the entity setting.
	 */
	private static final String	REJECT_FILE_ON_ERROR_VALUE		= "01";
	/**
	 * With this flag value, the bulk is kept and only the transactions that carry errors are
	 * dropped.
	 */
	private static final String	REJECT_TNX_WITH_ERROR_VALUE		= "02";
	@Override
	public boolean hasChildTnxError(TransactionProductFile file) {
		if (file.getErrors().size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void processBulkFile(BulkFile bulkFile) {

		// Bulk-level errors stop the bulk from being saved from upload, but the loop below still
		// prunes the erroring transactions.
		if (bulkFile.getErrors().size() > 0) {
			bulkFile.setSaveBulkFromUpload(false);
		}

		Iterator itr = bulkFile.getProduct_file_set().iterator();
		// Removing through the iterator rather than the set avoids a
		// ConcurrentModificationException. For example, a bulk of three transactions where one has
		// errors ends with two.
		while (itr.hasNext()) {
			TransactionProductFile productFile = (TransactionProductFile) itr
					.next();
			if (productFile.getErrors().size() > 0) {
				LOG.debug("[processBulkFile] - Removing Transaction From Bulk file, as error exists for transaction");
				itr.remove();
			}
		}
	}

	@Override
	public boolean processBulkFile(BulkFile bulkFile,
			SecureEmailFile secureEmailFile) throws GTPException {

		boolean childHasError = false;

		LOG.debug("[validateBulkFile] - About to start validating the incoming bulk file ");

		// A null or empty abbreviation selects the company settings; otherwise the entity is
		// looked up by abbreviation and the bulk's company id. Only one of entity and company is
		// assigned.
		String entityAbbvName = bulkFile.getEntity().getStringValue();
		Entity entity = null;
		GTPCompany company = null;
		if (StringUtils.isEmpty(entityAbbvName)) {
			company = GTPSecurity.getCompany(secureEmailFile.getCompany_id().getValue()
					.intValue());
		} else {
			entity = Entity.retrieveFromAbbvName(entityAbbvName, bulkFile
					.getCompany_id().getStringValue());
		}

		// Validate transactions of the bulkfile
		TransactionValidation tnxValidation = new TransactionValidation();
		// Validation must run first because the error checks below read the errors it records on
		// the bulk and its transactions.
		tnxValidation.validateBulkFileTransactions(bulkFile, secureEmailFile);

		// Stops at the first erroring child; the bulk-level errors are checked separately below.
		for (TransactionProductFile currentProductFile : bulkFile
				.getProduct_file_set()) {
			if (hasChildTnxError(currentProductFile)) {
				childHasError = true;
				break;
			}
		}

		if (hasChildTnxError(bulkFile)) {
			childHasError = true;
		}

		if (childHasError) {
			// Errors are copied before the flag is read, so the secure email file carries them in
			// every branch, including when the flag is unset.
			BulkUtils.copyErrorsWithLineNum(bulkFile, secureEmailFile);
			if (null == entity) {
				// If the flag is missing or holds any other value, neither branch runs and the
				// method falls through to return true with the bulk unchanged.
				if ((null != company.getRejectFileOnError()
						&& company.getRejectFileOnError().equals(
								REJECT_FILE_ON_ERROR_VALUE))) {
					updateSecureEmailStatus(secureEmailFile,
							REJECT_FILE_ON_ERROR_VALUE);
					LOG.debug("[validateBulkFile] - Returning False, Donot save any bulk as flag set is Reject File On Error");
					return false;
				} else if ((null != company.getRejectFileOnError()
						&& company
								.getRejectFileOnError()
								.equals(ProcessNonAmendableBulkFile.REJECT_TNX_WITH_ERROR_VALUE))) {
					LOG.debug("[validateBulkFile] - Flag set is Reject tnx with errors,next process the bulk");
					// The order matters: erroring transactions are pruned first, the amount is
					// recalculated over what remains, and then the status codes are set.
					this.processBulkFile(bulkFile);
					BulkUtils.reCalculateBulkAmount(bulkFile, false);
					bulkFile.getTnx_stat_code().setValue("02");
					updateSecureEmailStatus(secureEmailFile, "25");
					// If every transaction was removed, nothing is left to save, so false is
					// returned even though the file was not rejected outright.
					if (bulkFile.getProduct_file_set().size() == 0){
						return false;
					}
				}
			} else {
				// This is the same decision as the company branch, but the flag is read from the
				// entity's object data; the null check on getField runs before getStringValue.
				if (null != entity.getObjectData().getField(
						ProcessNonAmendableBulkFile.REJECT_FILE_ON_ERROR)
						&& entity
								.getObjectData()
								.getField(
										ProcessNonAmendableBulkFile.REJECT_FILE_ON_ERROR)
								.getStringValue().equals(
										ProcessNonAmendableBulkFile.REJECT_FILE_ON_ERROR_VALUE)) {
					updateSecureEmailStatus(secureEmailFile,
							REJECT_FILE_ON_ERROR_VALUE);
					LOG.debug("[validateBulkFile] - Returning False, Donot save any bulk as flag set is Reject File On Error");
					return false;
				} else if (null != entity.getObjectData().getField(
						ProcessNonAmendableBulkFile.REJECT_FILE_ON_ERROR)
						&& entity
								.getObjectData()
								.getField(
										ProcessNonAmendableBulkFile.REJECT_FILE_ON_ERROR)
								.getStringValue().equals(
										ProcessNonAmendableBulkFile.REJECT_TNX_WITH_ERROR_VALUE)) {
					LOG.debug("[validateBulkFile] - Flag set is Reject tnx with errors,next process the bulk");
					this.processBulkFile(bulkFile);
					// On the entity path the bulk amount is recalculated after pruning, as on
					// the company path.
					BulkUtils.reCalculateBulkAmount(bulkFile, false);
					bulkFile.getTnx_stat_code().setValue("02");
					updateSecureEmailStatus(secureEmailFile, "25");
					if (bulkFile.getProduct_file_set().size() == 0){
						return false;
					}
				}
			}
		}
		// Reached when there are no errors, when "02" left at least one transaction, or when no
		// recognised flag is set.
		return true;
	}

	@Override
	public void updateSecureEmailStatus(SecureEmailFile seFile,
			String prodStatCode) {
		LOG.debug(new StringBuilder(
				"[updateSecureEmailStatus] - Setting secure email prod stat code to ")
				.append(prodStatCode).toString());
		// Only the secure email's product status code changes; the value comes from the caller,
		// here "01" or "25".
		seFile.getSecureEmail().getProd_stat_code().setValue(prodStatCode);
	}

}

/*
 * Declares five checks, each applied to a BulkFile together with a SecureEmailFile. Every check
 * returns void and declares GTPException, so it can only signal its outcome by returning normally
 * or throwing. The interface fixes no order between the checks, and it leaves open whether
 * validateProductFile runs the other four.
 */
package com.oblatro.portal.product.bk.validation;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;

import org.apache.turbine.services.Service;

/**
 * Service interface which validates bulk transaction files.
 */
public interface TransactionValidationService extends Service {

	void validateProductFile(BulkFile bulkFile, SecureEmailFile secureEmailFile) throws GTPException;

	void validateDuplicateCustRef(BulkFile bulkFile, SecureEmailFile secureEmailFile)
			throws GTPException;

	void validateNegativeAmount(BulkFile bulkFile, SecureEmailFile secureEmailFile)
			throws GTPException;

	void validateBulkAndDebitCurrency(BulkFile bulkFile, SecureEmailFile secureEmailFile)
			throws GTPException;

	void validateAccounts(BulkFile bulkFile, SecureEmailFile secureEmailFile) throws GTPException;

}

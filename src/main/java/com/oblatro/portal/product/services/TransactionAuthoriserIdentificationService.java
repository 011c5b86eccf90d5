package com.oblatro.portal.product.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.List;

import org.apache.turbine.services.Service;

/**
 * Identifies probable authorisers/approvers for Transactions.
 * 
 */
public interface TransactionAuthoriserIdentificationService extends Service {
	/** The symbolic name of the service. */
	public static final String SERVICE_NAME = "TransactionAuthoriserIdentificationService"; //$NON-NLS-1$

	/**
	 * Gets the formatted message for user notification process.
	 * 
	 * @param transactionFile
	 *            the transaction
	 * @param language
	 *            the current login user preferred language
	 * @return Object[] message arguments
	 */
	Object[] getNotificationMessageArguments(TransactionProductFile transactionFile,
			String language) throws GTPException;

	/**
	 * Gets the users probably interested in the transaction.
	 * 
	 * @param transactionFile
	 *            the transaction
	 * @return List<GTPUser> set of users - probables approvers
	 */
	List<GTPUser> getNotificationUsers(TransactionProductFile transactionFile)
			throws GTPException;
}

/*
 * Declares bulk approval and bulk rejection of transactions, plus a lookup of the reauthentication
 * type. Each is driven by the caller's GTPRunData. Approve and reject both return
 * MultiTransactionSubmissionResponse.
 */
package com.peltedex.openapi.api.services.transactionservice;

import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeOpenApiResponse;
import com.peltedex.openapi.model.transactionsapproval.MultiTransactionSubmissionResponse;
import com.peltedex.openapi.model.transactionsapproval.ReauthResponseValuesMultiReject;
import com.peltedex.openapi.model.transactionsapproval.ReauthResponseValuesMultiSubmit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.security.NoSuchAlgorithmException;

import javax.validation.Valid;

public interface TransactionService {

	MultiTransactionSubmissionResponse approveMultipleTransaction(GTPRunData rundata,
			@Valid ReauthResponseValuesMultiSubmit values) throws GTPException, NoSuchAlgorithmException;

	/**
	 * Takes ReauthResponseValuesMultiReject rather than the submit model, so reject requests carry
	 * their own validated shape.
	 */
	MultiTransactionSubmissionResponse rejectMultipleTransaction(GTPRunData rundata,
			@Valid ReauthResponseValuesMultiReject values) throws GTPException, NoSuchAlgorithmException;

	/**
	 * Needs only the run data and no request body. Unlike the two methods above, it declares the
	 * broad Exception.
	 */
	public ReauthenticationTypeOpenApiResponse getReauthType(GTPRunData rundata) throws GTPException, Exception;
	
}

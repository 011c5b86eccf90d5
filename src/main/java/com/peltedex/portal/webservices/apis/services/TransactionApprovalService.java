/*
 * Contract for approving or rejecting several transactions in one call; in the implementation
 * shown, processTransactions fills "list_keys" in the run data and hands off to
 * approveTransactions or rejectTransactions.
 */
package com.peltedex.portal.webservices.apis.services;

import com.peltedex.portal.webservices.apis.pojo.request.SubmissionRequest;
import com.peltedex.portal.webservices.apis.pojo.response.SubmissionResponse;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;

import org.apache.turbine.util.RunData;

public interface TransactionApprovalService {

	public SubmissionResponse approveTransactions(RunData runData) throws GTPBusinessValidationException;

	public SubmissionResponse rejectTransactions(RunData runData) throws GTPBusinessValidationException;

    SubmissionResponse processTransactions(RunData data, SubmissionRequest submissionRequest) throws GTPBusinessValidationException;
}

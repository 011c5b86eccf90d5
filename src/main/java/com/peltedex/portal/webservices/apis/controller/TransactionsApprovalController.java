package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.portal.webservices.apis.pojo.request.SubmissionRequest;
import com.peltedex.portal.webservices.apis.pojo.response.SubmissionResponse;
import com.peltedex.portal.webservices.apis.services.TransactionApprovalService;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The type Transactions approval controller.
 */
@Controller
public class TransactionsApprovalController implements TransactionsApprovalApi {

    /**
     * The Log.
     */
    private static final Logger LOG = LoggerFactory.getLogger(TransactionsApprovalController.class);

    /**
     * Open api run data open api run data.
     */
    @Autowired
    OpenApiRunData openAPIRunData;

    /**
     * Service transaction approval service.
     */
    @Autowired
    @Qualifier("severalTransactionService")
    TransactionApprovalService service;

    /**
     * Api allows corporate user to request batch transaction approval.
     * @param submissionRequest Submission Request object whose details are to be uploaded.
     * @return ResponseEntity object
     * @throws GTPBusinessValidationException the gtpbusiness validation exception
     */
    @Override
    public ResponseEntity<SubmissionResponse> batchTransactionApproval(@ApiParam(value = "Allows a corporate user to submit multiple transactions pending for approval" ,required=true )  @Valid @RequestBody SubmissionRequest submissionRequest) throws GTPBusinessValidationException {

        // The run data comes from the open API context, not from the request body.
        GTPRunData data = openAPIRunData.getGtpRundata();
        LOG.info("processing transactions");
        // The action is set to "RunSubmission" before the service call. Moving it below
        // processTransactions would leave it unset while transactions are processed.
        openAPIRunData.getGtpRundata().setAction("RunSubmission");
        SubmissionResponse response = service.processTransactions(data, submissionRequest);

        // Once the service returns, the status is always 200. GTPBusinessValidationException is
        // not caught here and propagates to the caller of this method.
        return new ResponseEntity<>(response, HttpStatus.OK);
    }


}

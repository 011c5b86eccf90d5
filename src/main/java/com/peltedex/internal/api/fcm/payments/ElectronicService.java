/*
 * Declares the electronic payment operations used by the API layer: starting single and batch
 * payments, adding, updating and deleting instruments, changing batch headers, uploading bulk
 * files, and moving payments and batches through status, send, scrap, approve, reject, verify,
 * reminder and close steps. Every operation takes the caller's GTPRunData and returns its outcome
 * as a JSONObject. Operations on existing payments name them by one paymentReferenceNumber plus an
 * array of reference numbers, and instrument-level ones add an instrumentPaymentReference.
 */
package com.peltedex.internal.api.fcm.payments;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.openapi.api.payments.model.AddInstrumentRequest;
import com.peltedex.openapi.api.payments.model.BatchHeaderRequest;
import com.peltedex.openapi.api.payments.model.ModifyBatchHeaderRequest;
import com.peltedex.openapi.api.payments.model.PaymentDetailRequest;
import com.peltedex.openapi.model.beneficiaries.FcmBeneficiaryStatusRequest;
import com.peltedex.openapi.model.payments.FCMPaymentDashboardStatusRequest;
import com.oblatro.portal.services.rundata.GTPRunData;

import javax.validation.Valid;

import org.json.JSONObject;
import org.springframework.web.multipart.MultipartFile;

public interface ElectronicService {

	JSONObject postInitiateSingleElectronicPaymentTransfer(@Valid PaymentDetailRequest bodyJson, GTPRunData data,
			String idempotencyKey) throws JsonProcessingException;

	JSONObject postInitiateBatchPaymentTransfer(@Valid BatchHeaderRequest bodyJson, GTPRunData data)
			throws JsonProcessingException;

	JSONObject postInitiateAddElectronicInstrument(AddInstrumentRequest bodyJson, GTPRunData data, String idempotencyKey)
			throws JsonProcessingException;

	/**
	 * Takes no reference number at all, only the run data and an idempotency key.
	 */
	JSONObject electronicBatchClose(GTPRunData data, String idempotencyKey);

	/**
	 * The uploaded file and its interface code arrive as separate arguments.
	 */
	JSONObject postBulkPaymentFileupload(String debtorIdentification, @Valid MultipartFile file, String interfaceCode, GTPRunData data);

	/**
	 * Shares its parameter shape with the batch status, send and scrap operations: one reference,
	 * a status request body and a reference array.
	 */
	JSONObject fcmPaymentStatus(String paymentReferenceNumber, FcmBeneficiaryStatusRequest bodyJson, GTPRunData data,
			String[] paymentReferenceNumbers);

	JSONObject postModifySinglePaymentTransfer(String paymentReferenceNumber, PaymentDetailRequest paymentDetailRequest,
			GTPRunData data);

	JSONObject getPaymentsDetail(GTPRunData data, String paymentReferenceNumber, String instrumentPaymentReference);

	JSONObject updateElectronicInstrument(AddInstrumentRequest bodyJson, GTPRunData data)
			throws JsonProcessingException;

	/**
	 * The same method serves every dashboard action; packageName and debtorIdentification are passed
	 * on with the request.
	 */
	JSONObject fcmPaymentDashboardAction(GTPRunData data, FCMPaymentDashboardStatusRequest bodyJson, String packageName,
			String debtorIdentification);

	JSONObject getPaymentsOverviewDetail(GTPRunData data, String liquidationDateDuration);

	JSONObject fcmBatchPaymentStatus(String paymentReferenceNumber, FcmBeneficiaryStatusRequest bodyJson, GTPRunData data,
			String[] paymentReferenceNumbers);

	JSONObject fcmDeleteInstrument(String paymentReferenceNumber, FcmBeneficiaryStatusRequest bodyJson, GTPRunData data,
			String[] paymentReferenceNumbers, String instrumentPaymentReference);

	JSONObject updateElectronicBatchHeader(@Valid ModifyBatchHeaderRequest bodyJson, GTPRunData data)
			throws JsonProcessingException;

	JSONObject fcmSendBatchPayment(String paymentReferenceNumber, FcmBeneficiaryStatusRequest bodyJson, GTPRunData data,
			String[] paymentReferenceNumbers);

	JSONObject fcmScrapBatchPayment(String paymentReferenceNumber, FcmBeneficiaryStatusRequest bodyJson, GTPRunData data,
			String[] paymentReferenceNumbers);

	JSONObject fcmBatchPaymentApproveRejectVerifyInstrument(String paymentReferenceNumber, FcmBeneficiaryStatusRequest bodyJson,
			GTPRunData data, String[] paymentReferenceNumbers, String instrumentPaymentReference);

	JSONObject fcmPaymentSendReminder(String paymentReferenceNumber, FcmBeneficiaryStatusRequest bodyJson, GTPRunData data,
			String[] paymentReferenceNumbers, String instrumentPaymentReference);

	/**
	 * Multiple-batch counterpart of electronicBatchClose that takes an array of reference numbers
	 * and no idempotency key.
	 */
	JSONObject electronicMultipleBatchClose(GTPRunData data, String[] paymentReferenceNumbers);

}

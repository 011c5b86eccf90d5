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

/**
 * Payment operations for the current user. Each one takes the request's run data and returns its
 * result as a JSONObject.
 */
public interface ElectronicService {

	JSONObject postInitiateSingleElectronicPaymentTransfer(@Valid PaymentDetailRequest bodyJson, GTPRunData data,
			String accountId) throws JsonProcessingException;

	JSONObject postInitiateBatchPaymentTransfer(@Valid BatchHeaderRequest bodyJson, GTPRunData data)
			throws JsonProcessingException;

	JSONObject postInitiateAddElectronicInstrument(AddInstrumentRequest bodyJson, GTPRunData data, String accountId)
			throws JsonProcessingException;

	/**
	 * Closes one batch. electronicMultipleBatchClose takes several batch ids in one call.
	 */
	JSONObject electronicBatchClose(GTPRunData data, String batchId);

	/**
	 * The uploaded file and its payload string arrive as separate arguments.
	 */
	JSONObject postBulkPaymentFileupload(String accountId, @Valid MultipartFile file, String payload, GTPRunData data);

	JSONObject fcmPaymentStatus(String accountId, FcmBeneficiaryStatusRequest bodyJson, GTPRunData data,
			String[] beneficiaryDetails);

	JSONObject postModifySinglePaymentTransfer(String instrumentId, PaymentDetailRequest paymentDetailRequest,
			GTPRunData data);

	JSONObject getPaymentsDetail(GTPRunData data, String transactionId, String accountId);

	JSONObject updateElectronicInstrument(AddInstrumentRequest bodyJson, GTPRunData data)
			throws JsonProcessingException;

	/**
	 * The same method serves every dashboard action, chosen by action and productCode.
	 */
	JSONObject fcmPaymentDashboardAction(GTPRunData data, FCMPaymentDashboardStatusRequest bodyJson, String action,
			String productCode);

	JSONObject getPaymentsOverviewDetail(GTPRunData data, String accountId);

	JSONObject fcmBatchPaymentStatus(String accountId, FcmBeneficiaryStatusRequest bodyJson, GTPRunData data,
			String[] beneficiaryDetails);

	JSONObject fcmDeleteInstrument(String accountId, FcmBeneficiaryStatusRequest bodyJson, GTPRunData data,
			String[] beneficiaryDetails, String actionType);

	JSONObject updateElectronicBatchHeader(@Valid ModifyBatchHeaderRequest bodyJson, GTPRunData data)
			throws JsonProcessingException;

	JSONObject fcmSendBatchPayment(String accountId, FcmBeneficiaryStatusRequest bodyJson, GTPRunData data,
			String[] beneficiaryDetails);

	JSONObject fcmScrapBatchPayment(String accountId, FcmBeneficiaryStatusRequest bodyJson, GTPRunData data,
			String[] beneficiaryDetails);

	JSONObject fcmBatchPaymentApproveRejectVerifyInstrument(String accountId, FcmBeneficiaryStatusRequest bodyJson,
			GTPRunData data, String[] beneficiaryDetails, String action);

	JSONObject fcmPaymentSendReminder(String accountId, FcmBeneficiaryStatusRequest bodyJson, GTPRunData data,
			String[] beneficiaryDetails, String productType);

	JSONObject electronicMultipleBatchClose(GTPRunData data, String[] batchId);

}

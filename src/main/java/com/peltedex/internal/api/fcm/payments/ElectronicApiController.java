/*
 * Exposes the electronic payment endpoints of ElectronicApi by passing each request to
 * ElectronicService and turning the JSON the service returns into a Spring ResponseEntity. Every
 * handler follows the same path. It takes the GTPRunData from OpenApiRunData, and some handlers
 * first add path values to its parameters. It then passes that data, with the request body or
 * arguments, to one service method and reads the "code" and "response" keys of the result
 * ("messageResponse" for file upload). When both keys are present, the response text becomes the
 * body and the code, through Utils.getHttpStatus, becomes the status. Otherwise the handler falls
 * back to a bare status (501 for most, 200 for some), and three handlers also pass through results
 * that lack a code.
 */
package com.peltedex.internal.api.fcm.payments;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.payments.model.AddInstrumentRequest;
import com.peltedex.openapi.api.payments.model.BatchHeaderRequest;
import com.peltedex.openapi.api.payments.model.ModifyBatchHeaderRequest;
import com.peltedex.openapi.api.payments.model.PaymentDetailRequest;
import com.peltedex.openapi.model.beneficiaries.FcmBeneficiaryStatusRequest;
import com.peltedex.openapi.model.payments.FCMPaymentDashboardStatusRequest;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.payments.fcm.model.FileUploadResponse;
import com.oblatro.portal.payments.fcm.model.PaymentResponse;
import com.oblatro.portal.payments.fcm.model.PaymentResponseInstrument;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.multipart.MultipartFile;

/**
 * Apart from the three key constants, the controller's fields hold only injected beans; each
 * call's context travels in the GTPRunData it fetches from openAPIRunData.
 */
@Controller
public class ElectronicApiController implements ElectronicApi {
	
	@Autowired
	ObjectMapper objectMapper;
	
	/**
	 * Supplies the GTPRunData that every handler fetches first and hands to the service;
	 * parameters the handlers add to it reach the service through that same object.
	 */
	@Autowired
	private OpenApiRunData openAPIRunData;
	
	/**
	 * Does the work behind each endpoint and reports back as a JSONObject or null, which the
	 * handlers inspect for the code and response keys.
	 */
	@Autowired
	 ElectronicService electronicService ;

	/**
	 * Key of the status code in a service result; it is read with get(...).toString(), so a
	 * numeric 400 and a string "400" both reach Utils.getHttpStatus as "400".
	 */
	private static final String CODE = "code";
	/**
	 * Key of the body text in a service result; every handler except the file upload requires it,
	 * together with CODE, before it uses the service's status.
	 */
	private static final String RESPONSE = "response";
	/**
	 * Body key used only by the bulk file upload handler, which checks it instead of RESPONSE; an
	 * upload result that carries "response" but no "messageResponse" therefore falls back to 501.
	 */
	private static final String MESSAGE_RESPONSE = "messageResponse";

	/**
	 * Constructor - ElectronicApiController
	 */
	public ElectronicApiController() {
	}

	/**
	 * Closes the batch named by paymentReferenceNumber. The reference is put into the run data
	 * parameters before the service call, because the service receives it only through data, not
	 * as its own argument. Example: a result {"code":"200","response":"..."} returns that response
	 * text with the status mapped from "200". A null result, or one missing either key, returns
	 * 501 with no body.
	 */
	@Override
	public ResponseEntity<PaymentResponse> electronicBatchClose(@Size(max = 20) String paymentReferenceNumber,
			String idempotencyKey) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		data.getParameters().add("paymentReferenceNumber", paymentReferenceNumber);
		JSONObject paymentResponse = electronicService.electronicBatchClose(data,idempotencyKey);
		if (paymentResponse != null && paymentResponse.has(CODE) && paymentResponse.has(RESPONSE)) {
			// The raw ResponseEntity constructor lets the service's string stand as the body under
			// the PaymentResponse signature.
			return new ResponseEntity(paymentResponse.getString(RESPONSE), Utils.getHttpStatus(paymentResponse.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	/**
	 * Adds an instrument to the payment identified by paymentReferenceNumber. As with batch close,
	 * the reference goes into the run data parameters first, and the body and idempotency key are
	 * passed alongside. A JsonProcessingException from the service is not caught here and reaches
	 * the caller.
	 */
	@Override
	public ResponseEntity<PaymentResponseInstrument> postInitiateAddElectronicInstrument(
			@Size(max = 20) String paymentReferenceNumber, AddInstrumentRequest addInstrument,
			String idempotencyKey) throws  JsonProcessingException {
		GTPRunData data = openAPIRunData.getGtpRundata();
		data.getParameters().add("paymentReferenceNumber", paymentReferenceNumber);
		JSONObject paymentResponse = electronicService.postInitiateAddElectronicInstrument(addInstrument, data,idempotencyKey);
		if (paymentResponse != null && paymentResponse.has(CODE) && paymentResponse.has(RESPONSE)) {
			return new ResponseEntity(paymentResponse.getString(RESPONSE), Utils.getHttpStatus(paymentResponse.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	
	/**
	 * Starts a batch transfer from the validated header request; unlike the reference-based
	 * handlers it adds nothing to the run data parameters and passes no idempotency key.
	 */
	@Override
	public ResponseEntity<PaymentResponse> postInitiateBatchPaymentTransfer(@Valid BatchHeaderRequest initiateBatchTransfers) throws JsonProcessingException {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject paymentResponse = electronicService.postInitiateBatchPaymentTransfer(initiateBatchTransfers,data);
		if (paymentResponse != null && paymentResponse.has(CODE) && paymentResponse.has(RESPONSE)) {
			return new ResponseEntity(paymentResponse.getString(RESPONSE), Utils.getHttpStatus(paymentResponse.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	/**
	 * Starts a single transfer; the idempotency key is forwarded as a service argument, while the
	 * run data is passed exactly as fetched.
	 */
	@Override
	public ResponseEntity<PaymentResponse> postInitiateSingleElectronicPaymentTransfer(PaymentDetailRequest initiateSinglePaymentTransfer,String idempotencyKey) throws  JsonProcessingException {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject paymentResponse = electronicService.postInitiateSingleElectronicPaymentTransfer(initiateSinglePaymentTransfer,data,idempotencyKey);
		if (paymentResponse != null && paymentResponse.has(CODE) && paymentResponse.has(RESPONSE)) {
			return new ResponseEntity(paymentResponse.getString(RESPONSE), Utils.getHttpStatus(paymentResponse.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	/**
	 * Uploads a bulk payment file for the debtor under the given interface code. Unlike the other
	 * handlers, it reads "messageResponse" instead of "response". Because it uses
	 * get(...).toString(), the body is the text form of whatever value the service stored there,
	 * whether a string or nested JSON.
	 */
	@Override
	public ResponseEntity<FileUploadResponse> postBulkPaymentFileupload(String debtorIdentification, @Valid MultipartFile file,String interfaceCode) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject paymentResponse= electronicService.postBulkPaymentFileupload(debtorIdentification,file, interfaceCode, data);
		if (paymentResponse != null && paymentResponse.has(CODE) && paymentResponse.has(MESSAGE_RESPONSE)) {
			return new ResponseEntity(paymentResponse.get(MESSAGE_RESPONSE).toString(), Utils.getHttpStatus(paymentResponse.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	/**
	 * Changes payment status through fcmPaymentStatus, forwarding the reference, the validated
	 * status request and the reference array. When the result is null or lacks a key it answers
	 * 200 with no body rather than 501. The verify, verifier-reject, multi-approve,
	 * multi-checker-reject and send-to-bank handlers share this service call and this fallback.
	 */
	@Override
	public ResponseEntity<String> fcmPaymentStatus(String paymentReferenceNumber,
			UUID xRequestID, String ifMatch, @Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest,
			String[] paymentReferenceNumbers) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmPaymentStatus(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.OK);
	}
	
	/**
	 * Changes batch status through fcmBatchPaymentStatus; unlike the fcmPaymentStatus callers, a
	 * missing or incomplete result yields 501. The batch approve and reject handlers below call
	 * the same service method with the same arguments.
	 */
	@Override
	public ResponseEntity<String> fcmBatchPaymentStatus(String paymentReferenceNumber,
			UUID xRequestID, String ifMatch, @Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest,
			String[] paymentReferenceNumbers) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmBatchPaymentStatus(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	
	/**
	 * Deletes an instrument, adding instrumentReferenceNumber to the arguments of
	 * fcmDeleteInstrument; all references go as arguments, and nothing is added to the run data
	 * parameters.
	 */
	@Override
	public ResponseEntity<String> fcmDeleteInstrument(String paymentReferenceNumber ,UUID xRequestID, String ifMatch,
			@Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, String[] paymentReferenceNumbers,
			String instrumentReferenceNumber) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmDeleteInstrument(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers, instrumentReferenceNumber);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	/**
	 * Approval calls fcmBatchPaymentStatus with the same arguments as fcmBatchPaymentStatus above,
	 * with nothing in them marking an approval. The service can therefore tell the two apart only
	 * through the status request body or the run data.
	 */
	@Override
	public ResponseEntity<String> fcmBatchPaymentStatusApprove(String paymentReferenceNumber,
			UUID xRequestID, String ifMatch, @Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest,
			String[] paymentReferenceNumbers) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmBatchPaymentStatus(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	/**
	 * Rejection uses the identical call and 501 fallback as the batch approval handler above.
	 */
	@Override
	public ResponseEntity<String> fcmBatchPaymentStatusReject(String paymentReferenceNumber,
			UUID xRequestID, String ifMatch, @Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest,
			String[] paymentReferenceNumbers) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmBatchPaymentStatus(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	/**
	 * Modifies a single transfer; here the reference is passed to the service as an argument
	 * instead of being added to the run data parameters, and no idempotency key is involved.
	 */
	@Override
	public ResponseEntity<PaymentResponse> postModifySinglePaymentTransfer(@Size(max = 20) String paymentReferenceNumber,PaymentDetailRequest modifyPaymentTransfer) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject paymentResponse = electronicService.postModifySinglePaymentTransfer(paymentReferenceNumber, modifyPaymentTransfer,data); 
		if (paymentResponse != null && paymentResponse.has(CODE) && paymentResponse.has(RESPONSE)) {
			return new ResponseEntity(paymentResponse.getString(RESPONSE), Utils.getHttpStatus(paymentResponse.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	/**
	 * Reads payment details, optionally narrowed to one instrument by instrumentPaymentReference.
	 * A result is handled in one of three ways: null gives 501, a result with code and response
	 * gives the response text with the mapped status, and anything else gives 200.
	 */
	@Override
	public ResponseEntity<Object> getPaymentsDetail(String paymentReferenceNumber,
			String instrumentPaymentReference,
			String pageSize, String first) throws Exception {
		GTPRunData data= openAPIRunData.getGtpRundata();
		JSONObject response = electronicService.getPaymentsDetail(data, paymentReferenceNumber, instrumentPaymentReference);
		if(response != null) {
			if(response.has(CODE) && response.has(RESPONSE)) {
				// The body comes from get(...).toString(), so a JSON object or array stored under
				// "response" is returned as its JSON text rather than failing a string read.
				return new ResponseEntity<>(response.get(RESPONSE).toString(),Utils.getHttpStatus(response.get(CODE).toString()));
			}else {
				// Without a code, the body is the response value if present, else the whole result
				// as JSON text. Example: {"response":{"items":[]}} returns {"items":[]} with 200,
				// while {"items":[]} returns itself with 200.
				return new ResponseEntity<>(response.has(RESPONSE) ? response.get(RESPONSE).toString() : response.toString(),HttpStatus.OK);
			}
		} else {
			return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
		}
	}
	 /**
	  * Applies a dashboard action for the given package and debtor, with the same three-way result
	  * handling as getPaymentsDetail.
	  */
	 @Override
    public ResponseEntity<String> paymentDashboardAction(
            UUID xRequestID,
            String ifMatch,
            @Valid FCMPaymentDashboardStatusRequest fcmPaymentDashboardStatusRequest,
            String packageName, String debtorIdentification) {
		 GTPRunData data = openAPIRunData.getGtpRundata();
		 JSONObject response = electronicService.fcmPaymentDashboardAction(data, fcmPaymentDashboardStatusRequest, packageName, debtorIdentification);
		 if(response != null) {
				if(response.has(CODE) && response.has(RESPONSE)) {
					return new ResponseEntity<>(response.getString(RESPONSE), Utils.getHttpStatus(response.get(CODE).toString()));
				} else {
					// Here the JSONObject itself, not its text, becomes the body, so how it is
					// written out depends on the configured HTTP message converters;
					// getPaymentsOverviewDetail does the same.
					return new ResponseEntity(response , HttpStatus.OK);
				}
			} else {
				return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
			}
    }
	/**
	 * Updates one instrument within a payment. Both references are added to the run data
	 * parameters before the call, since the service receives only the request body and data. A
	 * null or incomplete result answers 200 with no body.
	 */
	@Override
	public ResponseEntity<PaymentResponseInstrument> updateElectronicInstrument(
			@Size(max = 20) String paymentReferenceNumber, @Size(max = 20) String instrumentPaymentReference,
			AddInstrumentRequest addInstrument) throws JsonProcessingException{
		GTPRunData data = openAPIRunData.getGtpRundata();
		data.getParameters().add("paymentReferenceNumber", paymentReferenceNumber);
		data.getParameters().add("instrumentPaymentReference", instrumentPaymentReference);
		JSONObject paymentResponse = electronicService.updateElectronicInstrument(addInstrument,data);
		if (paymentResponse != null && paymentResponse.has(CODE) && paymentResponse.has(RESPONSE)) {
			return new ResponseEntity(paymentResponse.getString(RESPONSE), Utils.getHttpStatus(paymentResponse.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.OK);
	}
	/**
	 * Builds the payments overview for liquidationDateDuration, which is passed straight to the
	 * service; result handling matches paymentDashboardAction.
	 */
	@Override
	public ResponseEntity<Object> getPaymentsOverviewDetail(String liquidationDateDuration)
			throws Exception {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject response = electronicService.getPaymentsOverviewDetail(data, liquidationDateDuration);
		if(response != null) {
			if(response.has(CODE) && response.has(RESPONSE)) {
				return new ResponseEntity<>(response.get(RESPONSE).toString(),Utils.getHttpStatus(response.get(CODE).toString()));
			} else {
				return new ResponseEntity<>(response, HttpStatus.OK);
			}
		} else {
			return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
		}
	}
	/**
	 * Updates a batch header. The reference is placed in the run data parameters first, and, as
	 * with updateElectronicInstrument, an incomplete result yields 200.
	 */
	@Override
	public ResponseEntity<PaymentResponseInstrument> updateElectronicBatchHeader(
			@Size(max = 20) String paymentReferenceNumber, @Valid ModifyBatchHeaderRequest modifyReq) throws  JsonProcessingException{
		GTPRunData data = openAPIRunData.getGtpRundata();
		data.getParameters().add("paymentReferenceNumber", paymentReferenceNumber);
		JSONObject paymentResponse = electronicService.updateElectronicBatchHeader(modifyReq,data);
		if (paymentResponse != null && paymentResponse.has(CODE) && paymentResponse.has(RESPONSE)) {
			return new ResponseEntity(paymentResponse.getString(RESPONSE), Utils.getHttpStatus(paymentResponse.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.OK);
	}
	/**
	 * Sends a batch through fcmBatchPaymentApproveRejectVerifyInstrument. Several handlers below
	 * pass the same five arguments in the same order, so only the request body and run data
	 * distinguish their actions. Each of them falls back to 501.
	 */
	@Override
	public ResponseEntity<String> fcmSendBatchPayment(String paymentReferenceNumber,UUID xRequestID, String ifMatch, @Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest,
			String[] paymentReferenceNumbers, String instrumentReferenceNumber) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmBatchPaymentApproveRejectVerifyInstrument(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers, instrumentReferenceNumber);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	/**
	 * Scrapping a batch uses the shared call above, with the instrument reference in the fifth
	 * position.
	 */
	@Override
	public ResponseEntity<String> fcmScrapBatchPayment(String paymentReferenceNumber, UUID xRequestID, String ifMatch,
			@Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, String[] paymentReferenceNumbers,
			String instrumentReferenceNumber) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmBatchPaymentApproveRejectVerifyInstrument(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers, instrumentReferenceNumber);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	@Override
	public ResponseEntity<String> fcmBatchPaymentApproveInstrument(String paymentReferenceNumber, UUID xRequestID, String ifMatch,
			@Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, String[] paymentReferenceNumbers,
			String instrumentReferenceNumber) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmBatchPaymentApproveRejectVerifyInstrument(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers, instrumentReferenceNumber);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	@Override
	public ResponseEntity<String> fcmBatchPaymentRejectInstrument(String paymentReferenceNumber, UUID xRequestID, String ifMatch,
			@Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, String[] paymentReferenceNumbers,
			String instrumentReferenceNumber) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmBatchPaymentApproveRejectVerifyInstrument(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers, instrumentReferenceNumber);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	@Override
	public ResponseEntity<String> fcmBatchPaymentVerifyInstrument(String paymentReferenceNumber, UUID xRequestID, String ifMatch,
			@Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, String[] paymentReferenceNumbers,
			String instrumentReferenceNumber) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmBatchPaymentApproveRejectVerifyInstrument(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers, instrumentReferenceNumber);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	/**
	 * Sends a reminder through its own service method, fcmPaymentSendReminder, taking the same
	 * arguments as the instrument actions; the fallback is 501.
	 */
	@Override
	public ResponseEntity<String> fcmPaymentSendReminder(String paymentReferenceNumber, UUID xRequestID, String ifMatch,
			@Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, String[] paymentReferenceNumbers,
			String instrumentReferenceNumber) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmPaymentSendReminder(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers, instrumentReferenceNumber);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	/**
	 * The fifth argument here is named instrumentPaymentReference but fills the same position as
	 * instrumentReferenceNumber in the handlers above.
	 */
	@Override
	public ResponseEntity<String> fcmBatchPaymentVerifyReject(String paymentReferenceNumber, UUID xRequestID, String ifMatch,
			@Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, String[] paymentReferenceNumbers,
			String instrumentPaymentReference) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmBatchPaymentApproveRejectVerifyInstrument(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers, instrumentPaymentReference);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	/**
	 * Single-payment verification and its reject counterpart reuse the batch instrument call,
	 * passing the instrument reference in the fifth position.
	 */
	@Override
	public ResponseEntity<String> fcmSinglePaymentVerify(String paymentReferenceNumber, UUID xRequestID, String ifMatch,
			@Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, String[] paymentReferenceNumbers,
			String instrumentPaymentReference) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmBatchPaymentApproveRejectVerifyInstrument(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers, instrumentPaymentReference);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	@Override
	public ResponseEntity<String> fcmSinglePaymentVerifyReject(String paymentReferenceNumber, UUID xRequestID, String ifMatch,
			@Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, String[] paymentReferenceNumbers,
			String instrumentPaymentReference) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmBatchPaymentApproveRejectVerifyInstrument(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers, instrumentPaymentReference);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	/**
	 * Verification goes through fcmPaymentStatus rather than the approve-reject-verify call, and
	 * so falls back to 200 like fcmPaymentStatus.
	 */
	@Override
	public ResponseEntity<String> fcmPaymentVerify(String paymentReferenceNumber, UUID xRequestID, String ifMatch,
			@Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, String[] paymentReferenceNumbers) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmPaymentStatus(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.OK);
	}
	@Override
	public ResponseEntity<String> fcmPaymentVerifierReject(String paymentReferenceNumber, UUID xRequestID, String ifMatch,
			@Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, String[] paymentReferenceNumbers) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmPaymentStatus(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.OK);
	}
	/**
	 * Closes several batches. The single reference goes into the run data parameters and the array
	 * is passed as an argument, so the service receives both; reference "B1" with array
	 * ["B1","B2"] gives one parameter entry and a two-element argument.
	 */
	@Override
	public ResponseEntity<PaymentResponse> electronicMultipleBatchClose(@Size(max = 20) String paymentReferenceNumber, String[] paymentReferenceNumbers) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		data.getParameters().add("paymentReferenceNumber", paymentReferenceNumber);
		JSONObject paymentResponse = electronicService.electronicMultipleBatchClose(data,paymentReferenceNumbers);
		if (paymentResponse != null && paymentResponse.has(CODE) && paymentResponse.has(RESPONSE)) {
			return new ResponseEntity(paymentResponse.getString(RESPONSE), Utils.getHttpStatus(paymentResponse.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	/**
	 * Approves through fcmBatchPaymentApproveRejectVerifyInstrument with null as the instrument
	 * reference, the form used by the payment-level checker handlers instead of naming an
	 * instrument.
	 */
	@Override
	public ResponseEntity<String> fcmPaymentStatusApprove(String paymentReferenceNumber, UUID xRequestID, String ifMatch,
			@Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, String[] paymentReferenceNumbers) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmBatchPaymentApproveRejectVerifyInstrument(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers,null);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	/**
	 * Checker rejection mirrors the approval above, also passing null as the instrument reference
	 * and falling back to 501.
	 */
	@Override
	public ResponseEntity<String> fcmPaymentStatusCheckerReject(String paymentReferenceNumber, UUID xRequestID, String ifMatch,
			@Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, String[] paymentReferenceNumbers) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmBatchPaymentApproveRejectVerifyInstrument(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers,null);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}
	/**
	 * Multi-approve goes through fcmPaymentStatus, not the null-instrument call used by single
	 * approve, and so returns 200 when the result is null or incomplete.
	 */
	@Override
	public ResponseEntity<String> fcmPaymentStatusMultiApprove(String paymentReferenceNumber, UUID xRequestID, String ifMatch,
			@Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, String[] paymentReferenceNumbers) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmPaymentStatus(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.OK);
	}
	/**
	 * Multi checker rejection matches multi-approve in both its service call and its 200 fallback.
	 */
	@Override
	public ResponseEntity<String> fcmPaymentStatusMultiCheckerReject(String paymentReferenceNumber, UUID xRequestID, String ifMatch,
			@Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, String[] paymentReferenceNumbers) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmPaymentStatus(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.OK);
	}
	
	/**
	 * Sending to the bank reuses fcmPaymentStatus with the same arguments as the status and verify
	 * handlers. The action is distinguished only by the request body and run data, and the
	 * fallback is 200.
	 */
	@Override
	public ResponseEntity<String> fcmPaymentSendToBank(String paymentReferenceNumber, UUID xRequestID, String ifMatch,
			@Valid FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, String[] paymentReferenceNumbers) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = electronicService.fcmPaymentStatus(paymentReferenceNumber, fcmBeneficiaryStatusRequest, data, paymentReferenceNumbers);
		if (jsonObject != null && jsonObject.has(CODE) && jsonObject.has(RESPONSE)) {
			return new ResponseEntity<>(jsonObject.getString(RESPONSE), Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		}
		return new ResponseEntity<>(HttpStatus.OK);
	}
}

/*
 * Declares the Spring MVC endpoints under /fcm/payments for creating single and batch electronic
 * payments, adding, updating and deleting batch instruments, closing batches, uploading bulk
 * files, reading detail and overview data, and a set of PUT status actions on payments, batches
 * and instruments. Most status actions share one parameter shape: a path reference, optional
 * X-Request-ID and If-Match headers, a validated FcmBeneficiaryStatusRequest body and an optional
 * paymentReferenceNumbers array. The action is chosen by the last path segment. Some create and
 * close calls bind an optional Idempotency-Key header instead.
 */
package com.peltedex.internal.api.fcm.payments;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.oblatro.portal.payments.fcm.model.FileUploadResponse;
import com.oblatro.portal.payments.fcm.model.PaymentResponse;
import com.oblatro.portal.payments.fcm.model.PaymentResponseInstrument;
import com.peltedex.openapi.api.payments.model.AddInstrumentRequest;
import com.peltedex.openapi.api.payments.model.BatchHeaderRequest;
import com.peltedex.openapi.api.payments.model.ModifyBatchHeaderRequest;
import com.peltedex.openapi.api.payments.model.PaymentDetailRequest;
import com.peltedex.openapi.model.beneficiaries.FcmBeneficiaryStatusRequest;
import com.peltedex.openapi.model.payments.FCMPaymentDashboardStatusRequest;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import java.util.UUID;
import javax.validation.Valid;
import javax.validation.constraints.Size;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring MVC mappings and Swagger metadata of the fcm-payments API, implemented by ElectronicApiController.
 */
@Api(value = "fcm-payments", description = "the fcm-payments API")
public interface ElectronicApi {

  @ApiOperation(value = "Electronic batch close", nickname = "electronicBatchClose", notes = "Electronic batch close", response = PaymentResponse.class, tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/electronic/batch/{paymentReferenceNumber}/close", produces = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<PaymentResponse> electronicBatchClose(@Size(max = 20) @PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "Idempotency-Key", required = false) String idempotencyKey);

  /**
   * Adds one instrument to an existing batch. The batch comes from the path and the instrument
   * from a JSON AddInstrumentRequest body, which goes through bean validation before the method
   * runs, so a body that fails its constraints never reaches the implementation. Idempotency-Key
   * is optional and may be null.
   */
  @ApiOperation(value = "Post initiate add electronic instrument", nickname = "postInitiateAddElectronicInstrument", notes = "Post initiate add electronic instrument", response = PaymentResponseInstrument.class, tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/electronic/batch/{paymentReferenceNumber}/instruments", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<PaymentResponseInstrument> postInitiateAddElectronicInstrument(@Size(max = 20) @PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @Valid @RequestBody AddInstrumentRequest addInstrument, @RequestHeader(value = "Idempotency-Key", required = false) String idempotencyKey) throws JsonProcessingException;

  /**
   * Creates a batch from a validated BatchHeaderRequest. This signature binds neither an
   * Idempotency-Key header nor a path reference, so the batch is described entirely by the body.
   */
  @ApiOperation(value = "Post initiate batch payment transfer", nickname = "postInitiateBatchPaymentTransfer", notes = "Post initiate batch payment transfer", response = PaymentResponse.class, tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/electronic/batch", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<PaymentResponse> postInitiateBatchPaymentTransfer(@Valid @RequestBody BatchHeaderRequest initiateBatchTransfers) throws JsonProcessingException;

  /**
   * Creates one electronic payment from a validated PaymentDetailRequest posted to the collection
   * path. The modify call uses the same body type but targets an existing reference through the
   * path with PUT.
   */
  @ApiOperation(value = "Post initiate single electronic payment transfer", nickname = "postInitiateSingleElectronicPaymentTransfer", notes = "Post initiate single electronic payment transfer", response = PaymentResponse.class, tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/electronic", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<PaymentResponse> postInitiateSingleElectronicPaymentTransfer(@Valid @RequestBody PaymentDetailRequest initiateSinglePaymentTransfer, @RequestHeader(value = "Idempotency-Key", required = false) String idempotencyKey) throws JsonProcessingException;

  @ApiOperation(value = "Post bulk payment fileupload", nickname = "postBulkPaymentFileupload", notes = "Post bulk payment fileupload", response = FileUploadResponse.class, tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/bulk-file-upload", produces = { "application/json" }, consumes = { "multipart/form-data" }, method = RequestMethod.POST)
  ResponseEntity<FileUploadResponse> postBulkPaymentFileupload(@RequestParam(value = "debtorIdentification", required = false) String debtorIdentification, @Valid @RequestParam(value = "file") MultipartFile file, @RequestParam(value = "interfaceCode", required = false) String interfaceCode);

  /**
   * Updates the status of one payment; the path gives the reference and the body carries the
   * change. Spring converts X-Request-ID from text to UUID, so a malformed value fails conversion
   * and the method is not called, while If-Match is passed through as a raw string.
   * paymentReferenceNumbers binds repeated query parameters or one comma-separated value, so
   * ?paymentReferenceNumbers=A,B gives a two-element array, and it is null when absent.
   */
  @ApiOperation(value = "Fcm payment status", nickname = "fcmPaymentStatus", notes = "Fcm payment status", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/{paymentReferenceNumber}/status", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmPaymentStatus(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers);

  /**
   * Takes the same parameters as the single payment status call but is mapped under the literal
   * /batch/ segment, so batch references are routed here.
   */
  @ApiOperation(value = "Fcm batch payment status", nickname = "fcmBatchPaymentStatus", notes = "Fcm batch payment status", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/batch/{paymentReferenceNumber}/status", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmBatchPaymentStatus(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers);

  @ApiOperation(value = "Fcm delete instrument", nickname = "fcmDeleteInstrument", notes = "Fcm delete instrument", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/batch/{paymentReferenceNumber}/instruments/{instrumentReferenceNumber}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.DELETE)
  ResponseEntity<String> fcmDeleteInstrument(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers, @PathVariable("instrumentReferenceNumber") String instrumentReferenceNumber);

  /**
   * Approves a whole batch with the parameters of the batch status call; the /approve suffix of
   * the path selects this mapping.
   */
  @ApiOperation(value = "Fcm batch payment status approve", nickname = "fcmBatchPaymentStatusApprove", notes = "Fcm batch payment status approve", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/batch/{paymentReferenceNumber}/approve", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmBatchPaymentStatusApprove(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers);

  /**
   * Rejects a whole batch with the same parameters as the batch approve call, told apart only by
   * the /reject path suffix.
   */
  @ApiOperation(value = "Fcm batch payment status reject", nickname = "fcmBatchPaymentStatusReject", notes = "Fcm batch payment status reject", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/batch/{paymentReferenceNumber}/reject", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmBatchPaymentStatusReject(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers);

  @ApiOperation(value = "Post modify single payment transfer", nickname = "postModifySinglePaymentTransfer", notes = "Post modify single payment transfer", response = PaymentResponse.class, tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/electronic/{paymentReferenceNumber}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<PaymentResponse> postModifySinglePaymentTransfer(@Size(max = 20) @PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @Valid @RequestBody PaymentDetailRequest modifyPaymentTransfer);

  /**
   * Reads one payment. pageSize and first are bound as raw strings, so any numeric parsing or
   * range check is left to the implementation, and instrumentPaymentReference is null when absent.
   * Spring prefers a literal segment over a path variable, so GET /fcm/payments/overview goes to
   * the overview method below rather than here with paymentReferenceNumber "overview".
   */
  @ApiOperation(value = "Get payments detail", nickname = "getPaymentsDetail", notes = "Get payments detail", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/{paymentReferenceNumber}", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<Object> getPaymentsDetail(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestParam(value = "instrumentPaymentReference", required = false) String instrumentPaymentReference, @RequestParam(value = "pageSize", required = false) String pageSize, @RequestParam(value = "first", required = false) String first) throws Exception;

  /**
   * Binds no path reference. Apart from the optional X-Request-ID and If-Match headers, its inputs
   * are the validated FCMPaymentDashboardStatusRequest body and the optional packageName and
   * debtorIdentification query values, each null when omitted.
   */
  @ApiOperation(value = "Payment dashboard action", nickname = "paymentDashboardAction", notes = "Payment dashboard action", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/dashboard-action", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> paymentDashboardAction(@RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FCMPaymentDashboardStatusRequest fcmPaymentDashboardStatusRequest, @RequestParam(value = "packageName", required = false) String packageName, @RequestParam(value = "debtorIdentification", required = false) String debtorIdentification);

  @ApiOperation(value = "Update electronic instrument", nickname = "updateElectronicInstrument", notes = "Update electronic instrument", response = PaymentResponseInstrument.class, tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/electronic/batch/{paymentReferenceNumber}/instruments/{instrumentPaymentReference}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<PaymentResponseInstrument> updateElectronicInstrument(@Size(max = 20) @PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @Size(max = 20) @PathVariable("instrumentPaymentReference") String instrumentPaymentReference, @Valid @RequestBody AddInstrumentRequest addInstrument) throws JsonProcessingException;

  /**
   * Returns overview data for the one optional liquidationDateDuration query value, which is
   * passed as a raw string and is null when omitted; its format is interpreted by the
   * implementation.
   */
  @ApiOperation(value = "Get payments overview detail", nickname = "getPaymentsOverviewDetail", notes = "Get payments overview detail", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/overview", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<Object> getPaymentsOverviewDetail(@RequestParam(value = "liquidationDateDuration", required = false) String liquidationDateDuration) throws Exception;

  @ApiOperation(value = "Update electronic batch header", nickname = "updateElectronicBatchHeader", notes = "Update electronic batch header", response = PaymentResponseInstrument.class, tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/electronic/batch/{paymentReferenceNumber}", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<PaymentResponseInstrument> updateElectronicBatchHeader(@Size(max = 20) @PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @Valid @RequestBody ModifyBatchHeaderRequest modifyReq) throws JsonProcessingException;

  /**
   * Sends one instrument of a batch. Like the other batch instrument actions, it takes the shared
   * status parameters plus an instrumentReferenceNumber path variable, and the final segment picks
   * the action: send, scrap, approve, reject, verify or reminder.
   */
  @ApiOperation(value = "Fcm send batch payment", nickname = "fcmSendBatchPayment", notes = "Fcm send batch payment", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/batch/{paymentReferenceNumber}/instruments/{instrumentReferenceNumber}/send", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmSendBatchPayment(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers, @PathVariable("instrumentReferenceNumber") String instrumentReferenceNumber);

  /**
   * Scraps one instrument of a batch, with the same parameters as the send call and routed by the
   * /scrap suffix.
   */
  @ApiOperation(value = "Fcm scrap batch payment", nickname = "fcmScrapBatchPayment", notes = "Fcm scrap batch payment", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/batch/{paymentReferenceNumber}/instruments/{instrumentReferenceNumber}/scrap", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmScrapBatchPayment(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers, @PathVariable("instrumentReferenceNumber") String instrumentReferenceNumber);

  /**
   * Approves a single instrument rather than the whole batch; the batch-wide approve has no
   * instruments segment in its path.
   */
  @ApiOperation(value = "Fcm batch payment approve instrument", nickname = "fcmBatchPaymentApproveInstrument", notes = "Fcm batch payment approve instrument", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/batch/{paymentReferenceNumber}/instruments/{instrumentReferenceNumber}/approve", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmBatchPaymentApproveInstrument(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers, @PathVariable("instrumentReferenceNumber") String instrumentReferenceNumber);

  /**
   * Rejects a single instrument; its batch-wide counterpart is fcmBatchPaymentStatusReject, whose
   * path lacks the instruments segment.
   */
  @ApiOperation(value = "Fcm batch payment reject instrument", nickname = "fcmBatchPaymentRejectInstrument", notes = "Fcm batch payment reject instrument", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/batch/{paymentReferenceNumber}/instruments/{instrumentReferenceNumber}/reject", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmBatchPaymentRejectInstrument(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers, @PathVariable("instrumentReferenceNumber") String instrumentReferenceNumber);

  /**
   * Verifies one batch instrument with the same parameters as the other instrument actions.
   */
  @ApiOperation(value = "Fcm batch payment verify instrument", nickname = "fcmBatchPaymentVerifyInstrument", notes = "Fcm batch payment verify instrument", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/batch/{paymentReferenceNumber}/instruments/{instrumentReferenceNumber}/verify", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmBatchPaymentVerifyInstrument(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers, @PathVariable("instrumentReferenceNumber") String instrumentReferenceNumber);

  /**
   * Sends a reminder for one batch instrument, with the same parameters as the other instrument
   * actions and routed by the /reminder suffix.
   */
  @ApiOperation(value = "Fcm payment send reminder", nickname = "fcmPaymentSendReminder", notes = "Fcm payment send reminder", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/batch/{paymentReferenceNumber}/instruments/{instrumentReferenceNumber}/reminder", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmPaymentSendReminder(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers, @PathVariable("instrumentReferenceNumber") String instrumentReferenceNumber);

  @ApiOperation(value = "Fcm batch payment verify reject", nickname = "fcmBatchPaymentVerifyReject", notes = "Fcm batch payment verify reject", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/batch/{paymentReferenceNumber}/instruments/{instrumentPaymentReference}/verifier-reject", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmBatchPaymentVerifyReject(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers, @PathVariable("instrumentPaymentReference") String instrumentPaymentReference);

  /**
   * Verifies an instrument of a single payment, so the path has no /batch/ segment. Its instrument
   * variable is named instrumentPaymentReference.
   */
  @ApiOperation(value = "Fcm single payment verify", nickname = "fcmSinglePaymentVerify", notes = "Fcm single payment verify", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/{paymentReferenceNumber}/instruments/{instrumentPaymentReference}/verify", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmSinglePaymentVerify(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers, @PathVariable("instrumentPaymentReference") String instrumentPaymentReference);

  /**
   * Verifier rejection for an instrument of a single payment. It pairs with the verify call above
   * and differs only in the /verifier-reject suffix.
   */
  @ApiOperation(value = "Fcm single payment verify reject", nickname = "fcmSinglePaymentVerifyReject", notes = "Fcm single payment verify reject", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/{paymentReferenceNumber}/instruments/{instrumentPaymentReference}/verifier-reject", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmSinglePaymentVerifyReject(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers, @PathVariable("instrumentPaymentReference") String instrumentPaymentReference);

  /**
   * Verifies a whole payment with no instrument segment; the instrument-level variant adds
   * /instruments/{instrumentPaymentReference}.
   */
  @ApiOperation(value = "Fcm payment verify", nickname = "fcmPaymentVerify", notes = "Fcm payment verify", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/{paymentReferenceNumber}/verify", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmPaymentVerify(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers);

  /**
   * Verifier rejection of a whole payment, the payment-level counterpart of the instrument
   * verifier-reject calls.
   */
  @ApiOperation(value = "Fcm payment verifier reject", nickname = "fcmPaymentVerifierReject", notes = "Fcm payment verifier reject", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/{paymentReferenceNumber}/verifier-reject", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmPaymentVerifierReject(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers);

  @ApiOperation(value = "Electronic multiple batch close", nickname = "electronicMultipleBatchClose", notes = "Electronic multiple batch close", response = PaymentResponse.class, tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/electronic/batch/{paymentReferenceNumber}/multi-close", produces = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<PaymentResponse> electronicMultipleBatchClose(@Size(max = 20) @PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers);

  /**
   * Approves one payment. The checker reject, multi-approve and multi-reject calls below share its
   * parameters and differ only in their path suffix.
   */
  @ApiOperation(value = "Fcm payment status approve", nickname = "fcmPaymentStatusApprove", notes = "Fcm payment status approve", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/{paymentReferenceNumber}/approve", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmPaymentStatusApprove(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers);

  /**
   * Checker rejection of one payment, mapped to /reject, with the same parameters as the approve
   * call.
   */
  @ApiOperation(value = "Fcm payment status checker reject", nickname = "fcmPaymentStatusCheckerReject", notes = "Fcm payment status checker reject", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/{paymentReferenceNumber}/reject", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmPaymentStatusCheckerReject(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers);

  /**
   * Bulk approve. The path still names one reference, and paymentReferenceNumbers, bound from
   * repeated or comma-separated query values, is the only multi-valued input.
   */
  @ApiOperation(value = "Fcm payment status multi approve", nickname = "fcmPaymentStatusMultiApprove", notes = "Fcm payment status multi approve", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/{paymentReferenceNumber}/multi-approve", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmPaymentStatusMultiApprove(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers);

  /**
   * Bulk counterpart of the checker reject, routed by /multi-reject and taking the same parameters
   * as the multi-approve call.
   */
  @ApiOperation(value = "Fcm payment status multi checker reject", nickname = "fcmPaymentStatusMultiCheckerReject", notes = "Fcm payment status multi checker reject", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/{paymentReferenceNumber}/multi-reject", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmPaymentStatusMultiCheckerReject(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers);

  /**
   * Sends one payment to the bank, with the same parameters as the other payment-level status
   * calls and routed by the /send-to-bank suffix.
   */
  @ApiOperation(value = "Fcm payment send to bank", nickname = "fcmPaymentSendToBank", notes = "Fcm payment send to bank", tags = { "fcm-payments", })
  @RequestMapping(value = "/fcm/payments/{paymentReferenceNumber}/send-to-bank", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<String> fcmPaymentSendToBank(@PathVariable("paymentReferenceNumber") String paymentReferenceNumber, @RequestHeader(value = "X-Request-ID", required = false) UUID xRequestID, @RequestHeader(value = "If-Match", required = false) String ifMatch, @Valid @RequestBody FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, @RequestParam(value = "paymentReferenceNumbers", required = false) String[] paymentReferenceNumbers);
}

/*
 * Turbine service contract for payment operations, obtained through Payments.getInstance under the
 * name "PaymentsService". Every method has the same shape: a map of API constants, a payload
 * object and a JSONObject go in, and an untyped Object comes out. The interface leaves the types
 * of the payload and the result to the implementer and the caller. Because of this, the contract
 * sets no order between the calls and shares no state. Exactly three methods declare a checked
 * exception.
 */
package com.oblatro.portal.payments.services;

import java.util.Map;

import org.apache.turbine.services.Service;
import org.json.JSONObject;

public interface PaymentsService extends Service {

	/**
	 * Unlike the other methods, this one names its payload parameter "payload" rather than
	 * "finalPayload". It declares no checked exception, like most members.
	 */
	public Object postInitiateSingleElectronicPaymentTransfer(
			Map<String, String> paymentsApiConstants, Object payload, JSONObject json);

	public Object initiateBatchPaymentTransfer(Map<String, String> paymentsApiConstants,
			Object finalPayload, JSONObject json);

	public Object initiateAddElectronicInstrument(Map<String, String> paymentsApiConstants,
			Object finalPayload, JSONObject json);

	public Object updateElectronicInstrument(Map<String, String> apiConstants, Object finalPayload,
			JSONObject json);

	public Object updateElectronicBatchHeader(Map<String, String> apiConstants, Object finalPayload,
			JSONObject json);

	public Object electronicBatchClose(Map<String, String> apiConstants, Object finalPayload,
			JSONObject json);

	public Object getBeneficiaryBulkFileListingScreen(Map<String, String> paymentsApiConstants,
			Object finalPayload, JSONObject json);

	public Object postBulkPaymentFileupload(Map<String, String> paymentsApiConstants,
			Object finalPayload, JSONObject json);

	public Object getPaymentDetails(Map<String, String> apiConstants, Object finalPayload,
			JSONObject json);

	/**
	 * May throw any checked Exception, so every caller must catch or rethrow it.
	 */
	public Object getAllTab(Map<String, String> paymentsApiConstants, Object finalPayload,
			JSONObject json) throws Exception;

	public Object fcmPaymentStatus(Map<String, String> apiConstants, Object finalPayload,
			JSONObject json);

	public Object postModifySinglePaymentTransfer(Map<String, String> paymentsApiConstants,
			Object finalPayload, JSONObject json);

	/**
	 * Also declares throws Exception, which callers must handle just as for getAllTab.
	 */
	public Object paymentsOverviewSummaryWidget(Map<String, String> paymentsApiConstants,
			Object finalPayload, JSONObject json) throws Exception;

	/**
	 * The last of the three methods that declare a checked Exception.
	 */
	public Object getPaymentApprovalSummary(Map<String, String> paymentsApiConstants,
			Object finalPayload, JSONObject json) throws Exception;

	/**
	 * Like all the remaining methods, this returns an Object whose type callers must know in order
	 * to cast it.
	 */
	public Object paymentDashboardAction(Map<String, String> paymentsApiConstants,
			Object finalPayload, JSONObject json);

	public Object getPaymentOverviewDetails(Map<String, String> paymentsApiConstants,
			Object finalPayload, JSONObject json);

	public Object fcmBatchPaymentStatus(Map<String, String> paymentsApiConstants,
			Object finalPayload, JSONObject json);

	public Object fcmDeleteInstrument(Map<String, String> paymentsApiConstants, Object finalPayload,
			JSONObject json);

	public Object fcmSendBatchPayment(Map<String, String> paymentsApiConstants, Object finalPayload,
			JSONObject json);

	public Object fcmScrapBatchPayment(Map<String, String> paymentsApiConstants,
			Object finalPayload, JSONObject json);

	public Object fcmPaymentSendReminder(Map<String, String> paymentsApiConstants,
			Object finalPayload, JSONObject json);

}

/*
 * Exposes the REST handlers for payment beneficiaries. Each handler takes the per-request
 * GTPRunData from openAPIRunData, hands it to paymentBeneficiariesService, and wraps what comes
 * back in a ResponseEntity. Handlers addressed by groupId write that id into the run data's
 * parameters before delegating, rather than passing it as an argument. Service results that are
 * JSONObjects carry a "code" string and a "response" payload; the code is turned into the HTTP
 * status and the payload becomes the body. postCreateBeneficiaryAccount is the one handler that
 * does real work: it merges per-account results into a single success message or a single error
 * document with counts.
 */
package com.peltedex.internal.api.genericproduct.beneficaries;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.internal.api.genericproduct.model.BeneficiaryReturn;
import com.peltedex.internal.api.genericproduct.model.MessagesResponse;
import com.peltedex.internal.api.genericproduct.model.ReauthSubmission;
import com.peltedex.openapi.api.beneficiary.validation.BeneficiaryValidationUtils;
import com.peltedex.openapi.api.payment.beneficiary.model.BeneficiarySubmission;
import com.peltedex.openapi.api.payment.beneficiary.model.InitiateBeneficiaryRequest;
import com.peltedex.openapi.api.payment.beneficiary.model.ModifyBeneficiaryRequest;
import com.peltedex.openapi.model.beneficiaries.FcmBeneficiaryFavouriteRequest;
import com.peltedex.openapi.model.beneficiaries.FcmBeneficiaryReminderRequest;
import com.peltedex.openapi.model.beneficiaries.FcmBeneficiaryStatusRequest;
import com.peltedex.openapi.model.transactionsapproval.MultiTransactionSubmissionResponse;
import com.peltedex.openapi.model.transactionsapproval.ReauthResponseValuesMultiReject;
import com.peltedex.openapi.model.transactionsapproval.ReauthResponseValuesMultiSubmit;
import com.oblatro.portal.beneficiaries.fcm.model.BeneficiaryResponse;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class PaymentBeneficiariesApiController extends ExceptionHandlerControllerForRestAPI implements PaymentBeneficiariesApi {

	/**
	 * JSON keys used only by postCreateBeneficiaryAccount to find the beneficiary limit in the
	 * returned data and strip grouping commas from its amount.
	 */
	private static final String LIMIT_ON_AMOUNT = "limitOnAmount";
	private static final String BENEFICIARY_LIMIT = "beneficiaryLimit";
	private static final Logger log = LoggerFactory.getLogger(PaymentBeneficiariesApiController.class);
	/**
	 * Set once through the constructor and read only in createBeneficiary, which checks the Accept
	 * header.
	 */
	private final HttpServletRequest request;
	
	/**
	 * Keys of the JSONObjects returned by the service: CODE holds a status string that is mapped
	 * to an HTTP status, and RESPONSE holds the body text.
	 */
	private static final String CODE = "code";
	private static final String RESPONSE = "response";
	private static final String DATA = "data";
	/**
	 * Status codes are compared and written as strings, so a result counts as successful only when
	 * its code renders exactly as "200".
	 */
	private static final String HTTPSTATUS_200 = "200";
	private static final String HTTPSTATUS_400 = "400";
	private static final String ERRORS = "errors";
	/**
	 * Keys of the summary object that postCreateBeneficiaryAccount adds under CARD_RESPONSE when
	 * any account fails.
	 */
	private static final String SUCCESS_ACCOUNTS = "successAccounts";
	private static final String FAILED_ACCOUNTS = "failedAccounts";
	private static final String BENE_CODE = "beneficiaryCode";
	private static final String BENE_NAME = "beneficiaryName";
	private static final String TOTAL_ACCOUNTS = "totalAccounts";
	private static final String CARD_RESPONSE = "cardResponse";
	/**
	 * The slash is part of the key text itself; it is not a path separator.
	 */
	private static final String CLIENT_ID =  "client_id/name";
	
	/**
	 * Assigned by field injection and again by the constructor. It is used only to bind a created
	 * account's data to BeneficiaryResponse.
	 */
	@Autowired
	ObjectMapper objectMapper;
	
	@Autowired
	private OpenApiRunData openAPIRunData;
	
	@Autowired
	private PaymentBeneficiariesService paymentBeneficiariesService;

	@Autowired
	BeneficiaryValidationUtils beneficiaryValidationUtils;

	/**
	 * Spring supplies the request dependency here, so request can stay final while the other
	 * dependencies come from field injection.
	 */
	@Autowired
	public PaymentBeneficiariesApiController(ObjectMapper objectMapper, HttpServletRequest request) {
		this.objectMapper = objectMapper;
		this.request = request;
	}
	
	/**
	 * This method creates a new beneficiary creation request.
	 * @param beneficiaryRequest creates a new beneficiary creation request.
	 * @param idempotencyKey a unique ID of the request, unique to the call, as determined by the initiating party.
	 * @return the service response, or NOT_IMPLEMENTED when no Accept header is sent
	 */
	@Override
	public ResponseEntity<MessagesResponse> createBeneficiary(
			@ApiParam(value = "Allow corporate user to save or submit a new beneficiary creation request", required = true) @Valid @RequestBody BeneficiarySubmission beneficiaryRequest,
			@ApiParam(value = "A unique ID of the request, unique to the call, as determined by the initiating party. "
					+ "A UUID must be set in this header to uniquely identify the request. Idempotency key will be valid for 24 hours", required = true) @RequestHeader(value = "Idempotency-Key", required = true) UUID idempotencyKey) throws Exception {
		// getHeader yields null only when the header is absent, so any Accept value, even an empty
		// one, lets the request through; without the header the service is never called.
		String accept = request.getHeader("Accept");
		if (accept != null)
		{
			// Run data is per request. The idempotency key is not forwarded to the service here.
			GTPRunData data = openAPIRunData.getGtpRundata();				
			MessagesResponse MessagesResponse = paymentBeneficiariesService.createBeneficiary(beneficiaryRequest, data);
			return new ResponseEntity<>(MessagesResponse, HttpStatus.OK);
		}else
		{
			return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
		}
	}
	
	/**
	 * This method deletes a particular beneficiary
	 * @param groupId unique identifier to identifiy the beneficiary
	 * @return the service response
	 */
	@Override
	public ResponseEntity<MessagesResponse> deleteBeneficiary(
            @Size(max=22)String groupId) throws GTPException{
		GTPRunData data = openAPIRunData.getGtpRundata();	
		// The service receives groupId only through the run data's parameters, so this line must
		// run before the delete call.
		data.getParameters().setString("groupId", groupId);	
	   	MessagesResponse MessagesResponse = paymentBeneficiariesService.deleteBeneficiary(data);
		return new ResponseEntity<>(MessagesResponse, HttpStatus.OK);
	}
	
	@Override
	public ResponseEntity<MessagesResponse> updateBeneficiary(
			@ApiParam(value = "Update existing beneficiary", required=true )  @Valid @RequestBody BeneficiarySubmission beneficiaryRequest
	,@Size(max=22) @ApiParam(value = "Unique account Id of the beneficiary generated by the system. This account Id will be used to update/delete/view beneficiary.",required=true )  @PathVariable("groupId") String groupId
) throws Exception {
		GTPRunData data = openAPIRunData.getGtpRundata();	
		// Same hand-off as in delete: groupId goes into the parameters before updateBeneficiary
		// reads the run data.
		data.getParameters().setString("groupId", groupId);	
	   	MessagesResponse MessagesResponse = paymentBeneficiariesService.updateBeneficiary(beneficiaryRequest, data);
		return new ResponseEntity<>(MessagesResponse, HttpStatus.OK);
	}

	/**
	 * This method fetches the details of a payment beneficiary.
	 * @param groupId The unique group Id of the payment beneficiary
	 * @param event The event (master/ transaction) for which the details are fetched
	 * @return Object contains the payment beneficiary details.
	 */
	@Override
	public ResponseEntity<BeneficiarySubmission> viewBeneficiaryDetails(
			@ApiParam(value = "Unique Id of the beneficiary generated by the system. This group Id will be used to update/delete/view beneficiary.",required=true )  @PathVariable("groupId") String groupId

			,@NotNull @ApiParam(value = "The event (master/ transaction) for which the details has to be fetched"	,required=true )  @Valid @RequestParam(value = "event", required = true) String event) {

	// Unlike the update and delete handlers, groupId and event are passed to the service as
	// arguments and are not stored in the parameters.
	GTPRunData data = openAPIRunData.getGtpRundata();	
		log.info("validating input params and fetching beneficiaries");
		BeneficiarySubmission beneficiaries = paymentBeneficiariesService.getBeneficiaries(data, groupId, event);	
		return new ResponseEntity<>(beneficiaries, HttpStatus.OK);
	}
	
	/**
	 * This method approves multiple beneficiaries
	 * @param multiBeneficiaryApprove reauthentication values for the beneficiaries to approve
	 * @return Object 
	 */
	@Override
	public ResponseEntity<MultiTransactionSubmissionResponse> approveMultipleBeneficiary(
			@ApiParam(value = "Allow corporate user to send reauthentication mode value", required = true) @Valid @RequestBody ReauthResponseValuesMultiSubmit multiBeneficiaryApprove) throws GTPException, NoSuchAlgorithmException {
	// The bulk approve, return and reject handlers pass the reauthentication payload through
	// unchanged and always answer 200 with the service's aggregate response.
	GTPRunData data = openAPIRunData.getGtpRundata();
   		MultiTransactionSubmissionResponse multiTransactionSubmissionResponse = 
   				paymentBeneficiariesService.approveMultipleBeneficiary(data , multiBeneficiaryApprove);
		return new ResponseEntity<>(multiTransactionSubmissionResponse, HttpStatus.OK);
	}
	
	@Override
	public ResponseEntity<MultiTransactionSubmissionResponse> returnMultipleBeneficiary(
			@ApiParam(value = "Allow corporate user to send reauthentication mode value", required = true) @Valid @RequestBody ReauthResponseValuesMultiReject multiBeneficiaryReject)
					throws GTPException, NoSuchAlgorithmException {
	GTPRunData data = openAPIRunData.getGtpRundata();
   		MultiTransactionSubmissionResponse multiTransactionSubmissionResponse = 
   				paymentBeneficiariesService.returnMultipleBeneficiary(data , multiBeneficiaryReject);
		return new ResponseEntity<>(multiTransactionSubmissionResponse, HttpStatus.OK);
	}
	
	@Override
	public ResponseEntity<MultiTransactionSubmissionResponse> rejectMultipleBeneficiary(
			@ApiParam(value = "Allow corporate user to send reauthentication mode value", required = true) @Valid @RequestBody ReauthResponseValuesMultiReject multiBeneficiaryReject)
					throws GTPException, NoSuchAlgorithmException {
	GTPRunData data = openAPIRunData.getGtpRundata();
   		MultiTransactionSubmissionResponse multiTransactionSubmissionResponse = 
   				paymentBeneficiariesService.rejectMultipleBeneficiary(data , multiBeneficiaryReject);
		return new ResponseEntity<>(multiTransactionSubmissionResponse, HttpStatus.OK);
	}
	
	
	@Override
	public ResponseEntity<BeneficiarySubmission> rejectBeneficiary(
	@Size(max=22) String groupId,
	@Valid BeneficiaryReturn returnComments) throws GTPException, NoSuchAlgorithmException {
		GTPRunData data = openAPIRunData.getGtpRundata();	
		// groupId goes into the run data before the service call, as in the other
		// single-beneficiary actions.
		data.getParameters().setString("groupId", groupId);
		MessagesResponse MessagesResponse = paymentBeneficiariesService.rejectBeneficiary(returnComments, data);
		// The raw ResponseEntity lets a MessagesResponse body go out under the declared
		// BeneficiarySubmission type; clients receive the MessagesResponse serialization.
		return new ResponseEntity(MessagesResponse, HttpStatus.OK);
	}
	
	@Override
	public ResponseEntity<BeneficiarySubmission> returnBeneficiaries(
			@Valid BeneficiaryReturn returnComments
			,@Size(max=22) String groupId)
					throws GTPException, NoSuchAlgorithmException {
		GTPRunData data = openAPIRunData.getGtpRundata();	
		// Same parameter hand-off and raw-typed response as rejectBeneficiary, with the argument
		// order reversed in the signature.
		data.getParameters().setString("groupId", groupId);
		MessagesResponse MessagesResponse = paymentBeneficiariesService.returnBeneficiary(returnComments, data);
		return new ResponseEntity(MessagesResponse, HttpStatus.OK);
		}
	@Override
	public ResponseEntity<BeneficiarySubmission> approveBeneficiary(
			@Size(max = 22) String groupId, @Valid ReauthSubmission reauthenticationRequest) throws Exception {
		
		GTPRunData data = openAPIRunData.getGtpRundata();	
		// The reauthentication values travel as an argument, while groupId travels through the
		// run-data parameters.
		data.getParameters().setString("groupId", groupId);
		
		MessagesResponse MessagesResponse = paymentBeneficiariesService.approveBeneficiary(reauthenticationRequest, data);
		return new ResponseEntity(MessagesResponse, HttpStatus.OK);
	}
	
/**
 * This method fetches the beneficiary account details by validating the input parameters
 * @param associationId The unique Id of the association
 * @param fetchAccounts fetch accounts based on the input
 * @return object with beneficiary account details
 * @throws Exception Exception thrown during beneficiary fetch request
 */
	@Override
	public ResponseEntity<Object> getBeneficiaryAccountDetails(String associationId,
			String fetchAccounts) throws Exception{
		
	GTPRunData data = openAPIRunData.getGtpRundata();	
		log.info("validating input params and fetching beneficiaries");
		// Boolean.valueOf gives true only for "true" in any letter case. Null, "yes" or "1" all
		// become false, so a missing fetchAccounts means false.
		boolean fetchAccountsList = Boolean.valueOf(fetchAccounts);
		Object response = paymentBeneficiariesService.getBeneficiaryAccounts(data, associationId, fetchAccountsList);	
		// A null service result yields 501 with no body.
		if(response != null) {
			// The result is wrapped in a JSONObject only to look for a code entry. When one is
			// present, its string picks the HTTP status and the original object is still the body.
			if(new JSONObject(response).has(CODE)) {
				return new ResponseEntity<>(response, beneficiaryValidationUtils.getHttpStatus(new JSONObject(response).getString(CODE)));

				}else {
				return new ResponseEntity<>(response, HttpStatus.OK);
				}
			}else {
				return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
			}
	}
	
	/**
	 * This method will approve the beneficiary by the execution of FCM API.
	 *
	 * @param associationId   association id
	 * @param xRequestID      Unique id generated for the request in UUID format .Token
	 * @param ifMatch         If-Match header value
	 * @param fcmBeneficiaryStatusRequest FCMBeneficiaryStatusRequest
	 * @param associationIds assocation id
	 * @param beneficiaryId benficiary id
	 * @return response body with the status code from the service
	 */
	@Override
	public ResponseEntity<String> fcmApproveBeneficiary(@Size(max = 10) String associationId,UUID xRequestID, String ifMatch,
													   FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, String[] associationIds, String beneficiaryId) {

		// associationIds and beneficiaryId are forwarded alongside the single associationId;
		// xRequestID and ifMatch are not used here.
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = paymentBeneficiariesService.fcmApproveBeneficiary(associationId, fcmBeneficiaryStatusRequest, data, associationIds, beneficiaryId);
		// Both keys must be present; a null result, or one missing either key, gives 501 with no
		// body.
		if (null != jsonObject && jsonObject.has(CODE) && jsonObject.has(RESPONSE))
			return new ResponseEntity<>(jsonObject.getString(RESPONSE),
					beneficiaryValidationUtils.getHttpStatus(jsonObject.get(CODE).toString()));
		else {
			// 501 here means the service returned nothing usable, not that the route lacks an
			// implementation.
			return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
		}
    }
	
	/**
	 * This Method is to mark a beneficiary/beneficiaires as favorite beneficiaries.
	 *
	 * @param associationId association id
	 * @param fcmBeneficiaryFavoriteRequest Request object for make beneficiary as favorite feature
	 * @return response body with the status code from the service
	 */
	@Override
	public ResponseEntity<String> fcmFavouriteBeneficiary(@Size(max = 10) String associationId, FcmBeneficiaryFavouriteRequest fcmBeneficiaryFavoriteRequest) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		// The service's JSONObject is read directly for its response text and code, with no
		// presence check as in the approve handler.
		JSONObject jsonObject = paymentBeneficiariesService.fcmFavouriteBeneficiary(associationId, fcmBeneficiaryFavoriteRequest, data);
		return new ResponseEntity<>(jsonObject.getString(RESPONSE),
				beneficiaryValidationUtils.getHttpStatus(jsonObject.get(CODE).toString()));
	}
	
	/**
	 * This Method is to find all marked favorites beneficiary count.
	 *
	 * @return favorites beneficiary count response with the status code from the service
	 */
	@Override
	public ResponseEntity<Object> getFavBeneficiaryCount() throws Exception {
		GTPRunData data = openAPIRunData.getGtpRundata();
		// Same code/response mapping as the favourite handler: the count comes back as the
		// response string.
		JSONObject jsonObject = paymentBeneficiariesService.fcmFavouriteBeneficiaryCount(data);
		return new ResponseEntity<>(jsonObject.getString(RESPONSE),
				beneficiaryValidationUtils.getHttpStatus(jsonObject.get(CODE).toString()));
	}
	
	/**
	 * This method is used to delete a beneficiary.
	 *
	 * @param associationId association id
	 * @param xRequestID    Unique id generated for the request in UUID format .Token
	 * @return the delete/hide response code from the backend
	 */
	@Override
	public ResponseEntity<String> fcmDeleteBeneficiary(String associationId, UUID xRequestID) throws Exception {
		GTPRunData data = openAPIRunData.getGtpRundata();
		// Unlike the other FCM handlers, the status is resolved through Utils.getHttpStatus rather
		// than beneficiaryValidationUtils.
		JSONObject jsonObject = paymentBeneficiariesService.fcmDeleteBeneficiary(associationId, data);
			// When the result is null or lacks code or response, the handler falls through to 200
			// with an empty body instead of 501.
			if (null != jsonObject && jsonObject.has(CODE) && jsonObject.has(RESPONSE))
				return new ResponseEntity<>(jsonObject.getString(RESPONSE),
						Utils.getHttpStatus(jsonObject.get(CODE).toString()));
		return new ResponseEntity<>(HttpStatus.OK);
	}
	
	/**
	 * This method is used to create a beneficiary account.
	 *
	 * @param createBeneficiaries beneficiary and its accounts to create
	 * @param idempotencyKey Token
	 * @return the created beneficiary, or the collected errors when any account fails
	 */
	@Override
	public ResponseEntity<MessagesResponse> postCreateBeneficiaryAccount(InitiateBeneficiaryRequest createBeneficiaries, String idempotencyKey) throws JsonMappingException, JsonProcessingException, JSONException {

		GTPRunData data = openAPIRunData.getGtpRundata();
		// The service returns one JSONObject per account submitted for the beneficiary. Each
		// carries a code and a response.
		List<JSONObject> response = paymentBeneficiariesService.postCreateBeneficiaryAccount(createBeneficiaries, data, idempotencyKey);
		// The first result doubles as the template for the combined answer, in both the success
		// and the failure path.
		JSONObject defaultAccountData = response.get(0);
		int successAccounts = 0;
		int failedAccounts = 0;
		JSONArray errArr = new JSONArray();
		// Each result is re-parsed from its string form. For example, codes "200", "400", "200"
		// give successAccounts 2 and failedAccounts 1, and only the second result's errors are
		// collected.
		for(Object objJSON: response) {
			JSONObject newResponse = new JSONObject(objJSON.toString());
			if(newResponse.get(CODE).toString().equals(HTTPSTATUS_200))
			{
				successAccounts++;
			}
			else
			{
				failedAccounts++;
				// A failed result's response is itself JSON text whose errors array is copied
				// entry by entry into errArr, so errors from all failed accounts end up in one
				// array.
				String jsonObjectString = newResponse.get(RESPONSE).toString();
				JSONObject responseJSON = new JSONObject(jsonObjectString);
				JSONArray errJSON = responseJSON.getJSONArray(ERRORS);
				for(Object err: errJSON) {
					JSONObject errArray = new JSONObject(err.toString());
					errArr.put(errArray);
				}
			}
		}
		// This is the same object as defaultAccountData, since both come from get(0), so the edits
		// below also show through defaultAccountData.
		JSONObject defaultData = response.get(0);
		// When any account failed, the first result's response becomes the combined error
		// document: its errors are replaced by all collected errors, and a cardResponse summary is
		// added.
		if(failedAccounts != 0) {
			String jsonObjectString = defaultData.get(RESPONSE).toString();
			JSONObject responseJSON = new JSONObject(jsonObjectString);
			responseJSON.put(ERRORS, errArr);

			JSONObject cardResponseJSON = new JSONObject();
			cardResponseJSON.put(CLIENT_ID, createBeneficiaries.getClientId());
			cardResponseJSON.put(BENE_CODE, createBeneficiaries.getBeneficiaryId());
			cardResponseJSON.put(BENE_NAME, createBeneficiaries.getBeneficiaryName());
			// With the example above, the summary reads totalAccounts 3, successAccounts 2 and
			// failedAccounts 1, plus the client id, beneficiary code and beneficiary name from the
			// request.
			cardResponseJSON.put(TOTAL_ACCOUNTS, successAccounts+failedAccounts);
			cardResponseJSON.put(SUCCESS_ACCOUNTS, successAccounts);
			cardResponseJSON.put(FAILED_ACCOUNTS, failedAccounts);

			responseJSON.put(CARD_RESPONSE, cardResponseJSON);

			defaultData.put(RESPONSE, responseJSON);
			// The code is forced to "400" even if the first account itself succeeded, so any
			// single failure turns the whole call into an error.
			defaultData.put(CODE, HTTPSTATUS_400);
		}

		if (response.size() > 0)
		{
			// After the merge, a failure always meets this test, and the merged JSON text goes out
			// with the status mapped from "400".
			if(failedAccounts != 0 && defaultData.has(CODE) && !defaultData.get(CODE).toString().equals(HTTPSTATUS_200) && defaultData.has(RESPONSE)) {
				return new ResponseEntity(defaultData.get(RESPONSE).toString(), beneficiaryValidationUtils.getHttpStatus(defaultData.get(CODE).toString()));
			} else if(failedAccounts == 0 && defaultAccountData.has(CODE) && defaultAccountData.get(CODE).toString().equals(HTTPSTATUS_200) && defaultAccountData.has(RESPONSE)){
				String json = defaultAccountData.get(RESPONSE).toString();
				JSONObject obj = new JSONObject(json);
				BeneficiaryResponse returnResponse = new BeneficiaryResponse();
				MessagesResponse msgResponse = new MessagesResponse();
				// Unknown properties are ignored so that fields in data with no counterpart in
				// BeneficiaryResponse do not stop binding.
				objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				// A missing or blank data entry skips binding, leaving an empty
				// BeneficiaryResponse and therefore an empty message.
				if(obj.has(DATA) && StringUtils.isNotBlank(obj.get(DATA).toString())) {					
					JSONObject returnData = (JSONObject) obj.get(DATA);
					if(returnData.has(BENEFICIARY_LIMIT)) {
						JSONObject beneficiaryLImit = (JSONObject) returnData.get(BENEFICIARY_LIMIT);
						if(beneficiaryLImit.has(LIMIT_ON_AMOUNT)) {
							// Grouping commas are stripped before binding, so for example
							// "1,250,000.00" becomes "1250000.00".
							beneficiaryLImit.put(LIMIT_ON_AMOUNT, beneficiaryLImit.getString(LIMIT_ON_AMOUNT).replaceAll(",", ""));
						}
						returnData.put(BENEFICIARY_LIMIT, beneficiaryLImit);
					}
					returnResponse = objectMapper.readValue(returnData.toString(), BeneficiaryResponse.class);
				}
				// The message fields are filled only when the bound account has an association id;
				// otherwise an empty MessagesResponse is still returned with 200.
				if(returnResponse != null && returnResponse.getBankAccount() != null && returnResponse.getBankAccount().getAssociationId() != null) {
					msgResponse.setAssociationId(returnResponse.getBankAccount().getAssociationId());
					msgResponse.setBeneficiaryId(createBeneficiaries.getBeneficiaryId());
					msgResponse.setBeneficiaryName(createBeneficiaries.getBeneficiaryName());
					msgResponse.setClientId(createBeneficiaries.getClientId());
					// The success text is looked up under the SUCCESS_SUBMIT_BENEFICIARY key in
					// the signed-in user's language, which requires the run data's user to be a
					// GTPUser.
					msgResponse.setUserLangaugeMessage(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(), "SUCCESS_SUBMIT_BENEFICIARY"));
				}
				return new ResponseEntity<>(msgResponse,HttpStatus.OK);
			}

		}

		// Reached when every account succeeded but the first result has no response entry.
		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);

	}
	
	/**
	 * This method is used to Modify a beneficiary account.
	 *
	 * @param xRequestID Unique id generated for the request in UUID format
	 * @param modifyBeneficiary beneficiary modification request
	 * @return the service response
	 */
	@Override
	public ResponseEntity<MessagesResponse> putModifyBeneficiary(UUID xRequestID, ModifyBeneficiaryRequest modifyBeneficiary) {
		GTPRunData data = openAPIRunData.getGtpRundata();	
		// xRequestID is accepted but not forwarded; only the request body and run data reach the
		// service.
		MessagesResponse MessagesResponse = paymentBeneficiariesService.putModifyBeneficiary(modifyBeneficiary, data);
		return new ResponseEntity<>(MessagesResponse, HttpStatus.OK);
	}
	
	/**
	 * This method get beneficiary details by beneficiaryId.
	 *
	 * @param beneficiaryId id of the beneficiary
	 * @return the beneficiary details response
	 */
	@Override
	public ResponseEntity<Object> getBeneDetailsByBeneId(
			@NotNull @Valid String beneficiaryId) throws Exception {
	GTPRunData data = openAPIRunData.getGtpRundata();	
		// Same pattern as getBeneficiaryAccountDetails: a code entry chooses the status, its
		// absence means 200, and null means 501.
		Object response = paymentBeneficiariesService.getBeneDetailsByBeneId(data, beneficiaryId);	
		if(response != null) {
			if(new JSONObject(response).has(CODE)) {
				return new ResponseEntity<>(response, beneficiaryValidationUtils.getHttpStatus(new JSONObject(response).getString(CODE)));

			}else {
				return new ResponseEntity<>(response, HttpStatus.OK);
			}
		}else {
			return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
		}
	}
	
	/**
	 * This method get beneficiary Account details by beneficiaryId.
	 *
	 * @param beneficiaryId id of the beneficiary
	 * @return Response string
	 */
	@Override
	public ResponseEntity<Object> getBeneAccountDetailsByBeneId(
			@NotNull @Valid String beneficiaryId) throws Exception {
	GTPRunData data = openAPIRunData.getGtpRundata();	
		Object response = paymentBeneficiariesService.getBeneAccountDetailsByBeneId(data, beneficiaryId);	
		if(response != null) {
			if(new JSONObject(response).has(CODE)) {
				return new ResponseEntity<>(response, beneficiaryValidationUtils.getHttpStatus(new JSONObject(response).getString(CODE)));
			}else {
				// Unlike the detail lookup, the success body here is the result's string form
				// rather than the object itself.
				return new ResponseEntity<>(response.toString(), HttpStatus.OK);
			}
		}else {
			return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
		}
	}

	@Override
	public ResponseEntity<String> fcmSendReminderBeneficiary(String associationId, UUID xRequestID, String ifMatch,
			@Valid FcmBeneficiaryReminderRequest fcmBeneficiaryStatusRequest) throws JSONException {
		GTPRunData data = openAPIRunData.getGtpRundata();
		JSONObject jsonObject = null;
		// Any service failure is logged at info level and swallowed, leaving jsonObject null so
		// the handler answers 501 instead of propagating the error.
		try {
			jsonObject = paymentBeneficiariesService.sendFCMBeneReminder(data, associationId, fcmBeneficiaryStatusRequest);
		} catch (Exception e) {
			log.info("Exception in send reminder of beneficiary {}", e.getMessage());
		}
		// Reading the code and response can also throw JSONException, for example when the
		// response value is not a string; that case also ends in 501.
		try {
			if (null != jsonObject && jsonObject.has(CODE) && jsonObject.has(RESPONSE))
				return new ResponseEntity<>(jsonObject.getString(RESPONSE),
						beneficiaryValidationUtils.getHttpStatus(jsonObject.get(CODE).toString()));
		} catch (JSONException e) {
			log.info("Exception in send reminder of beneficiary {}", e.getMessage());
		}

		return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
	}


}

/*
 * Handles REST requests that approve or reject one transaction, and passes requests for several
 * transactions to a service. For a single transaction, the run data from OpenApiRunData carries
 * everything. The controller validates the login and the id, puts the id into the request
 * parameters, and checks entity setup and permissions. When reauthentication is enabled, it copies
 * the reauthentication values in. It then blocks transactions that are already submitted and runs
 * a Turbine action. Afterwards it reads the template temp values that the action left behind, and
 * either maps them to a SubmissionResponse or throws. The REQUEST-FROM header value INTERNAL
 * switches validation, error and response formats throughout, and the exception handlers turn
 * failures into audited error bodies.
 */
package com.peltedex.openapi.api.transactionsapproval;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.TransactionsService;
import com.peltedex.openapi.api.services.reauthenticationtypeservice.ReauthenticationTypeService;
import com.peltedex.openapi.api.services.transactionservice.TransactionService;
import com.peltedex.openapi.api.transactionsapproval.validation.ValidateTransactionId;
import com.peltedex.openapi.api.validation.common.reauth.ReauthHashKeyGenAndValidatorService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.reauthenticationtype.AdditionalFieldsDetails;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeResponse;
import com.peltedex.openapi.model.transactionsapproval.MultiTransactionSubmissionResponse;
import com.peltedex.openapi.model.transactionsapproval.ReauthResponseValues;
import com.peltedex.openapi.model.transactionsapproval.ReauthResponseValuesMultiReject;
import com.peltedex.openapi.model.transactionsapproval.ReauthResponseValuesMultiSubmit;
import com.peltedex.openapi.model.transactionsapproval.ReauthValue;
import com.peltedex.openapi.model.transactionsapproval.SubmissionResponse;
import com.peltedex.openapi.model.transactionsapproval.TransactionApprovalWithReauthKey;
import com.peltedex.openapi.model.transactionsapproval.TransactionRejection;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.peltedex.openapi.model.validation.internal.ErrorResponsesForRestAPI;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.ReauthAPIException;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.SendCommunication;

import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.modules.ActionLoader;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Controller for the POST operations that approve and reject transactions.
 * 
 *
 */

@Controller
public class TransactionApiController implements TransactionApi  {

    /**
     * Serves as both the path variable name and the id key in the JSON response.
     */
    private static final String TRANSACTION_ID = "transactionId";
    private static final String MESSAGE = "message";
    private static final String STATUS = "approvalStatus";
    /**
     * Localization key. When its localized text equals the action's message, approveTransaction
     * still reports the transaction as approved.
     */
    private static final String MESSAGE_PENDINGSUBMISSIONMOBILE_KO = "message.pendingsubmissionmobile.ko";
    /**
     * Injected through the constructor. Its REQUEST-FROM header is compared with INTERNAL_REQUEST
     * in most branches to pick internal or open API behaviour.
     */
    private final HttpServletRequest request;
    private static final String INTERNAL_REQUEST = "INTERNAL";
    private static final String INPUT_PARAMETER_NOT_VALID_KEY = "INVALID_INPUT_PARAMETER";
    private static final String REQUEST_FROM = "REQUEST-FROM";
    private static final String REAUTH_ENABLED = "reauth.enabled";
    private static final String TRANSACTION_STATUS = "transactionStatus";
    private static final String TRANSACTION_SUB_STATUS = "transactionSubStatus";
    private static final String PRODUCT_VALIDATOR = "Product Validator, user entity check, user: ";
    private static final String IN_CONTEXT = " in the context of product: ";
    private static final String FROM_COMPANY = " from company: ";
    /**
     * Parameter name under which getReauthValues copies the transaction id before the
     * reauthentication type is looked up.
     */
    private static final String OTP_TNX_ID = "otpTnxid";

    @Autowired
    AjaxActionProvider ajaxActionProvider;
    
    /**
     * Used here only to look up a reference id in checkSetUpBeforeApprovalRejection.
     */
    @Autowired
    TransactionsService transactionService;

    /**
     * Supplies the GTPRunData for the current request; every endpoint and handler reads its state
     * from here.
     */
    @Autowired
    OpenApiRunData openAPIRunData;
    
    @Autowired
    AppendJSONResponse appendJSONResponse;

    @Autowired
    ValidateTransactionId validateTransactionId;

    @Autowired
    ObjectMapper objectMapper;

    @Autowired
    SendCommunication sendCommunication;
    
    @Autowired
    ReauthenticationTypeService reauthenticationTypeService;

    /**
     * Used only by the two multi-transaction endpoints, which delegate all their work to it.
     */
    @Autowired
    TransactionService tnxService;

    @Autowired
    ReauthHashKeyGenAndValidatorService reauthHashKeyGenAndValidatorService;

    @Autowired
    public TransactionApiController(HttpServletRequest request) {
    	this.request = request;
    }


    /**
     * Turns a ValidationFieldException into a 400 body that carries its validation failures. The
     * run data is audited with "O" before the response is built.
     */
    @ExceptionHandler(ValidationFieldException.class)
    public ResponseEntity<ErrorResponse> exceptionHandler(ValidationFieldException ex) {
        ErrorResponse error = new ErrorResponse();
        error.setMessage("Input Parameter is not valid");
        error.status(HttpStatus.BAD_REQUEST.value());
        error.setValidationFailure(ex.getValidationFailure());
        Audit.audit(openAPIRunData.getGtpRundata(), "O");
        return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);

    }

    /**
     * Internal callers get English text for the invalid-input key, plus the same key localized to
     * the logged-in user's language, which requires the run data user to be a GTPUser. Other
     * callers get the raw exception message.
     */
    @ExceptionHandler(MethodArgumentNotValidException.class)
    public ResponseEntity<ErrorResponsesForRestAPI> exceptionHandler(MethodArgumentNotValidException ex) {
        ErrorResponsesForRestAPI error = new ErrorResponsesForRestAPI();
		if (INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM))) {
			error.setMessage(Localization.getGTPString("en",
					INPUT_PARAMETER_NOT_VALID_KEY));
			error.setTitle(Localization.getGTPString("en",
					INPUT_PARAMETER_NOT_VALID_KEY));
	        error.setDetail(Localization.getGTPString("en",
					INPUT_PARAMETER_NOT_VALID_KEY));
	        error.setTitleKey(INPUT_PARAMETER_NOT_VALID_KEY);
			error.setUserLanguage(((GTPUser) openAPIRunData.getGtpRundata().getUser()).getLanguage());
			error.setUserLanguageTitle(Localization.getGTPString(((GTPUser) openAPIRunData.getGtpRundata().getUser()).getLanguage(),
					INPUT_PARAMETER_NOT_VALID_KEY));
		} else {
			error.setMessage(ex.getMessage());
		}
        error.status(HttpStatus.BAD_REQUEST.value());
        Audit.audit(openAPIRunData.getGtpRundata(), "O");
        return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);

    }

    /**
     * Mapped only to IOException although the parameter is typed Exception. It answers 500 with
     * the exception message and audits first, like the other handlers.
     */
    @ExceptionHandler(IOException.class)
    public ResponseEntity<ErrorResponse> IOException(Exception ex) {
        ErrorResponse error = new ErrorResponse();
        error.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        error.setMessage(ex.getMessage());
        Audit.audit(openAPIRunData.getGtpRundata(), "O");
        return new ResponseEntity<>(error, HttpStatus.INTERNAL_SERVER_ERROR);

    }

    /**
     * A body that cannot be read or parsed becomes a 400 carrying the converter's message.
     */
    @ExceptionHandler(HttpMessageNotReadableException.class)
    public ResponseEntity<ErrorResponse> exceptionHandler(HttpMessageNotReadableException ex) {
        ErrorResponse error = new ErrorResponse();
        error.setMessage(ex.getMessage());
        error.status(HttpStatus.BAD_REQUEST.value());
        Audit.audit(openAPIRunData.getGtpRundata(), "O");
        return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);

    }


	/**
	 * Approves one transaction by running the RunSubmissionMobile action, then reading its
	 * outcome. The outcome arrives as JSON in the "xmlHttpRequestResponse" temp, with "messageKey"
	 * and "REST_API_MESSAGE" temps beside it. Each path either returns 200 or throws.
	 */
	@Override
	public ResponseEntity<SubmissionResponse> approveTransaction(@Size(max = 20) @ApiParam(value = "The unique identifier of a transaction", required = true) @PathVariable(TRANSACTION_ID) String transactionId,
			@Valid @ApiParam(value = "The approve Comments to be provided for approve a transaction back to the authorizer ", required = false) @RequestBody ReauthResponseValues approveComment)
			throws DataBackendException, UnknownEntityException, GTPException, Exception {

		GTPRunData data = openAPIRunData.getGtpRundata();
		request.setAttribute("language", "en");

		// Login is validated before any parameter is written into the run data.
		validateTransactionId.validateLogin(data);

		// tnxid must be present before getReauthValues, which reads it back to look up the
		// reauthentication type.
		data.getParameters().add("tnxid", transactionId);
		data.getParameters().add("channel", "restAPI");

		if (INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM))) {
			validateTransactionId.validateTransactionIdForRestAPI(transactionId, openAPIRunData.getGtpRundata());
		} else {
			validateTransactionId.validateTransactionId(transactionId);
		}
		// Checks entity setup or product access permission before anything reaches the action.
		checkSetUpBeforeApprovalRejection(data, transactionId);

		// Copy the reauthentication values into the request parameters

		if(isReauthEnabled()) {

			// Copies the reference key, the secret and any additional fields into the parameters,
			// or throws a validation failure when they do not fit the user's reauthentication
			// mode.
			getReauthValues(approveComment.getReauth(), data);

		}

		JSONObject resJSON = new JSONObject();
		// list_keys is read before the action runs and is split later into reference id and
		// transaction id.
		String listKeys = data.getParameters().getString("list_keys");
		// Throws when the parameters show a submitted status code, so the action never runs for
		// such a transaction.
		throwExceptionIfTransactionSubmitted(data);


		data.getParameters().setString("autoForward", "Y");

		// Runs the named action against the shared run data; its results come back only through
		// template temps.
		ActionLoader.getInstance().exec(data, "RunSubmissionMobile");

		String messageCode = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		OpenAPIUtil.isUserActive(data, messageCode);

		// The cast requires the action's response text to be a JSON object.
		JsonParser jsonParser = new JsonParser();
		JsonObject responseToParse = (JsonObject) jsonParser
				.parse(data.getTemplateInfo().getTemp("xmlHttpRequestResponse").toString());
		// When reauthentication is on and the action set REST_API_MESSAGE, the outcome is treated
		// as a failed reauthentication unless the user's mode is NO_REAUTH. Gson's toString keeps
		// the quotes of a string value, so they are stripped before the emptiness test. A
		// non-empty message becomes the exception text; otherwise AUTHENTICATION_FAILED is used.
		if ((isReauthEnabled()) && data.getTemplateInfo().getTemp("REST_API_MESSAGE") != null
				&& !("NO_REAUTH".equals(OpenAPIUtil.getReAuthMode(data.getGtpUser())))) {
			if (responseToParse.get(MESSAGE) != null
					&& StringUtils.isNotEmpty(responseToParse.get(MESSAGE).toString().replace("\"", ""))) {

				throw new ReauthAPIException(responseToParse.get(MESSAGE).toString());

			}
			throw new ReauthAPIException("AUTHENTICATION_FAILED");

		}
		// Matches only the JSON boolean true. The string "true" would print as "\"true\"" and fall
		// through to the next branch.
		if (responseToParse.get("status") != null
				&& responseToParse.get("status").toString().equals("true")) {
			resJSON.put(STATUS, "approved");
		} else if (Localization.getString(
				INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM))
						? ((GTPUser) openAPIRunData.getGtpRundata().getUser()).getLanguage()
						: "en",
				MESSAGE_PENDINGSUBMISSIONMOBILE_KO).equals(responseToParse.get(MESSAGE).toString().replace("\"", ""))) {
			resJSON.put(STATUS, "approved");
		} else if ("NOT_PART_OF_AUTH_MATRIX_MESSAGE".equals(data.getTemplateInfo().getTemp("messageKey"))) {
			resJSON.put(STATUS, "Not part of Auth Matrix");
		} else if ("DAILY_LIMIT_EXCEEDED_MESSAGE".equals(data.getTemplateInfo().getTemp("messageKey"))) {
			resJSON.put(STATUS, "Daily Limit Exceeded");
		} else if ("AUTH_LIMIT_EXCEEDED_MESSAGE".equals(data.getTemplateInfo().getTemp("messageKey"))) {
			resJSON.put(STATUS, "Authorisation Limit Exceeded");

		} else if (data.getTemplateInfo().getTemp("messageKey") != null) {
			if (INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM))) {

				List<ValidationFailureForRestAPI> validationFailures = OpenAPIUtil.addFailureDetailsForRestAPI(data,
						data.getTemplateInfo().getTemp("messageKey").toString(), null, null, null,
						(Object[]) data.getTemplateInfo().getTemp("messageArgs"));
				throw new ValidationFieldExceptionForRestAPI(validationFailures);
			} else {
				List<ValidationFailure> validationFailures = OpenAPIUtil.addFailureDetails(
						data.getTemplateInfo().getTemp("messageKey").toString(), null, null, null,
						(Object[]) data.getTemplateInfo().getTemp("messageArgs"));
				throw new ValidationsFieldsException(validationFailures);

			}

		}

		else {

			GTPBusinessValidationException gtpBusinessValidationException = new GTPBusinessValidationException(new StringBuilder()
					.append("Unauthorized access to approve transaction ").append(transactionId).toString());

			throw gtpBusinessValidationException;
		}

		// Internal callers get a structured message object built from messageKey; others get the
		// action's message with quotes stripped.
		if (INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM))) {
			resJSON.put("messageResponse", getInternalMessageResponse(data));
		} else {
			resJSON.put(MESSAGE, responseToParse.get(MESSAGE).toString().replace("\"", ""));
		}

		resJSON.put(TRANSACTION_ID, transactionId);

		// Only internal responses carry the status and sub-status codes, taken from template temps
		// that the action must have set.
		if (INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM))) {
			resJSON.put(TRANSACTION_STATUS, data.getTemplateInfo().getTemp("tnxstatus").toString());
			resJSON.put(TRANSACTION_SUB_STATUS, data.getTemplateInfo().getTemp("sub_tnx_stat_code").toString());
		}

		// list_keys must hold at least two tokens separated by underscores. For "FT0001_42", refId
		// is "FT0001" and tnxId is "42".
		StringTokenizer st = new StringTokenizer(listKeys, "_");
		String refId = st.nextToken();
		String tnxId = st.nextToken();

		// A reference whose first two characters are "FT" causes the fund transfer file to be
		// loaded for that reference and transaction.
		if (StringUtils.isNotBlank(refId) && "FT".equals(refId.substring(0, 2))) {
		    FundTransferFile theFile = new FundTransferFile();
		    theFile.retrieveFileFromTnx(refId,tnxId);
		}
		
		// resJSON is converted into SubmissionResponse through Jackson, so its keys must match
		// that type's properties.
		return new ResponseEntity<SubmissionResponse>(
				objectMapper.readValue(resJSON.toString(), SubmissionResponse.class), HttpStatus.OK);
	}



	/**
	 * Rejects one transaction. Unlike approval, the comments are validated first with
	 * channel-specific rules, before tnxid is added.
	 */
	@Override
	public ResponseEntity<SubmissionResponse> rejectTransaction(
			@Size(max = 20) @ApiParam(value = "The unique identifier of a transaction", required = true) @PathVariable("transactionId") String transactionId,
			@Valid @ApiParam(value = "The Rejection Comments to be provided for rejecting a transaction back to the authorizer ", required = true) @RequestBody TransactionRejection rejectComments)
			throws DataBackendException, UnknownEntityException, GTPException, Exception {


		GTPRunData data = openAPIRunData.getGtpRundata();
		validateTransactionId.validateLogin(data);
		data.getParameters().add("channel", "restAPI");

		if (INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM))) {
			validateTransactionId.validateRejectComments(rejectComments.getComments());
		} else {
			validateTransactionId.validateRejectCommentsForOpenApi(rejectComments.getComments());
		}


		data.getParameters().add("tnxid", transactionId);

		if (INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM))) {
			validateTransactionId.validateTransactionIdForRestAPI(transactionId, openAPIRunData.getGtpRundata());
		} else {
			validateTransactionId.validateTransactionId(transactionId);
		}
		checkSetUpBeforeApprovalRejection(data, transactionId);
		// Reauthentication values are copied only when the reauth.enabled property is true.
		if(isReauthEnabled()) {

			// Copy the reauthentication values into the request parameters
			getReauthValues(rejectComments.getReauth(), data);

		}

		JSONObject resJSON = new JSONObject();
		// Here the language attribute is set only after validation and reauthentication handling,
		// later than in approveTransaction.
		request.setAttribute("language", "en");


		data.getParameters().getString("list_keys");
		throwExceptionIfTransactionSubmitted(data);

		// The reject comments are copied into the returnComments parameter before the action runs.
		data.getParameters().setString("returnComments", rejectComments.getComments().getRejectComments());

		// Loads the named action through the loader and performs it on the shared run data.
		ActionLoader.getInstance().getInstance("ReturnPendingTransactionMobile").doPerform(data);

		String messageCode = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		OpenAPIUtil.isUserActive(data, messageCode);
		// In this method any REST_API_MESSAGE counts as a failed reauthentication, whether or not
		// reauth is enabled. PASSWORD mode is checked first so that it gets its own error code.
		if ("PASSWORD".equals(OpenAPIUtil.getReAuthMode(data.getGtpUser()))
				&& data.getTemplateInfo().getTemp("REST_API_MESSAGE") != null) {
			throw new ReauthAPIException("AUTHENTICATION_FAILED_PASSWORD");

		}
		if (data.getTemplateInfo().getTemp("REST_API_MESSAGE") != null) {

			throw new ReauthAPIException("AUTHENTICATION_FAILED");

		}

		JsonParser jsonParser = new JsonParser();
		JsonObject responseToParse = (JsonObject) jsonParser
				.parse(data.getTemplateInfo().getTemp("xmlHttpRequestResponse").toString());

		// A true status returns 200 with "rejected". A message key becomes a validation failure
		// without arguments, and anything else is refused as unauthorized.
		if (responseToParse.get("status") != null
				&& responseToParse.get("status").toString().equals("true")) {

			resJSON.put(STATUS, "rejected");
			if (INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM))) {
				resJSON.put("messageResponse", getInternalMessageResponse(data));
			} else {
				resJSON.put(MESSAGE, responseToParse.get(MESSAGE).toString().replace("\"", ""));
			}
			resJSON.put(TRANSACTION_ID, transactionId);

			return new ResponseEntity<SubmissionResponse>(
					objectMapper.readValue(resJSON.toString(), SubmissionResponse.class), HttpStatus.OK);

		}else if (data.getTemplateInfo().getTemp("messageKey") != null) {
			if (INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM))) {

				List<ValidationFailureForRestAPI> validationFailures = OpenAPIUtil.addFailureDetailsForRestAPI(data,
						data.getTemplateInfo().getTemp("messageKey").toString(), null, null, null, null);
				throw new ValidationFieldExceptionForRestAPI(validationFailures);
			} else {
				List<ValidationFailure> validationFailures = OpenAPIUtil.addFailureDetails(
						data.getTemplateInfo().getTemp("messageKey").toString(), null, null, null, null);
				throw new ValidationsFieldsException(validationFailures);

			}

		}

		else {

			GTPBusinessValidationException gtpBusinessValidationException = new GTPBusinessValidationException(new StringBuilder()
					.append("Unauthorized access to reject transaction ").append(transactionId).toString());

			throw gtpBusinessValidationException;
		}


	}

    /**
     * Builds the internal message object from messageKey, which must be set, with English text and
     * text in the user's language. Jackson serializes it and org.json parses it back, so it can be
     * nested inside resJSON.
     */
    private JSONObject getInternalMessageResponse(GTPRunData data) throws Exception {
		MessageResponseForRestAPI messageResponse = new MessageResponseForRestAPI();
		messageResponse.setMessage(Localization.getString("en",
				data.getTemplateInfo().getTemp("messageKey").toString()));
		messageResponse.setMessageKey(data.getTemplateInfo().getTemp("messageKey").toString());
		messageResponse.setUserLanguage(((GTPUser) data.getUser()).getLanguage());
		messageResponse.setUserLangaugeMessage(
				Localization.getString(((GTPUser) data.getUser()).getLanguage(), data.getTemplateInfo().getTemp("messageKey").toString()));

        String jsonString = objectMapper.writeValueAsString(messageResponse);

        return new JSONObject(jsonString);
    }

    /**
     * Applies the reauthentication rules in a fixed order. Example: mode OTP, type OTP, a
     * reference key and a blank secret. The key is added and validated, the secret block is
     * skipped, and the REAUTH_REQUIRED check then throws. When reauth is null, only the type
     * lookup can fail.
     */
    private void getReauthValues(ReauthValue reauth, GTPRunData data) throws Exception {

        String transactionId = data.getParameters().getString("tnxid");
        // Copies the transaction id under otpTnxid before the type lookup.
        data.getParameters().setString(OTP_TNX_ID, transactionId);
       
        String reauthType = getReauthType(data, transactionId);
		// An empty type, including the empty string returned when no session attribute exists,
		// ends with REAUTH_MODE_UNDEFINED.
		if (StringUtils.isEmpty(reauthType)) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"REAUTH_MODE_UNDEFINED", "REAUTH", null, null, null));
		}


		// The OTP path needs both the user's mode and the transaction's type to be OTP. The
		// reference key is validated against the "transaction" parameter, not tnxid.
		if ("OTP".equals(data.getGtpUser().getReauthMode())&&reauthType.equals("OTP") && (!(reauth == null))) {

			String reauthHashKey = reauth.getReferenceKey();
			data.getParameters().add("reauth_otp_referenceKey", reauth.getReferenceKey());
			
			transactionId = data.getParameters().getString("transaction");
			reauthHashKeyGenAndValidatorService.validateReauthHashKeyForTransactions(transactionId,  reauthHashKey, data);

			if (!(reauth.getAdditionalFields() == null)) {
				List<AdditionalFieldsDetails> additionalFields = reauth.getAdditionalFields();
				for (AdditionalFieldsDetails afd : additionalFields) {
					data.getParameters().add(afd.getName(), afd.getValue());
				}
			}
		}


        // Any mode other than NO_REAUTH passes a non-blank secret on as reauth_otp_response,
        // together with any additional fields.
        if(!("NO_REAUTH".equals(data.getGtpUser().getReauthMode())) && (!(reauth == null)) && (StringUtils.isNotBlank(reauth.getReauthSecret()))) {			
			data.getParameters().add("reauth_otp_response", reauth.getReauthSecret());
			if(!(reauth.getAdditionalFields()==null)) {
				List<AdditionalFieldsDetails> additionalFields = reauth.getAdditionalFields();
				for(AdditionalFieldsDetails afd : additionalFields) {
					data.getParameters().add(afd.getName(), afd.getValue());
				}
			}
		}


		// An OTP-type transaction with a blank secret is rejected for every mode except NO_REAUTH.
		if (!("NO_REAUTH".equals(data.getGtpUser().getReauthMode()))
            	&& !(reauth == null)
				&&(StringUtils.isBlank(reauth.getReauthSecret()))&&reauthType.equals("OTP")) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTH_REQUIRED", "reauth",
					null, null, null));
		}
        // A NO_REAUTH user must not send a secret.
        if (("NO_REAUTH".equals(data.getGtpUser().getReauthMode())) && (!(reauth == null))
				&& (!(StringUtils.isBlank(reauth.getReauthSecret())))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTH_NOT_REQUIRED_FORNOREAUTH", "reauth",
					null, null, null));
			
        }
       
		// A reference key is refused for PASSWORD users, and for NO_REAUTH users in the next
		// check.
		if (("PASSWORD".equals(data.getGtpUser().getReauthMode())) && (!(reauth == null))
				&& (!(StringUtils.isBlank(reauth.getReferenceKey())))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,"REAUTHREFKEY_NOT_REQUIRED", "ReauthReferenceKey",
					null, null, null));
			
		  }
		if (("NO_REAUTH".equals(data.getGtpUser().getReauthMode())) && (!(reauth == null))
				&& (!(StringUtils.isBlank(reauth.getReferenceKey())))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,"REAUTHREFKEY_NOT_REQUIRED", "ReauthReferenceKey",
					null, null, null));
			
		  }


	  }

	/**
	 * Internal requests read the type from a session attribute keyed by transaction id, or "" when
	 * it is absent. Other requests ask the service using list_keys and take the first item, which
	 * must exist.
	 */
	private String getReauthType(GTPRunData data, String transactionId) throws NoSuchAlgorithmException, Exception {

		if (INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM))) {
			return data.getSession().getAttribute(transactionId) != null
					? (String) data.getSession().getAttribute(transactionId)
					: "";
		} else {
			String listKeys = data.getParameters().getString("list_keys");

			ReauthenticationTypeResponse reauthenticationTypeResponse = reauthenticationTypeService
					.getReauthenticationTypeOpenApiSubmit(data, listKeys);

			return reauthenticationTypeResponse.getItems().get(0).getReauthenticationType();

		}
	}


    /**
     * Reads the reauth.enabled property; it is false when the property is unset.
     */
    public boolean isReauthEnabled() {
    		    	
        return JetspeedResources.getBoolean(REAUTH_ENABLED, false);
    }

	/**
	 * Always answers 501 with no body.
	 */
	@Override
	public ResponseEntity<SubmissionResponse> postTransactionTransactionIdApproveWithRekey(String transactionId,
	    TransactionApprovalWithReauthKey transactionApprovalWithReauthKey) {
	  return new ResponseEntity<SubmissionResponse>(HttpStatus.NOT_IMPLEMENTED);
	}
	/**
	 * Refuses a transaction whose request parameters show sub-status "05" or status "01". The run
	 * data is audited before the exception is thrown.
	 */
	public void throwExceptionIfTransactionSubmitted(GTPRunData data) throws GTPBusinessValidationException {

	  if ("05".equals(data.getParameters().getString("sub_tnx_stat_code"))
			  || "01".equals(data.getParameters().getString("tnx_stat_code"))) {

	    GTPBusinessValidationException gtpBusinessValidationException = new GTPBusinessValidationException(new StringBuilder()
		  .append("Unauthorized access for the transaction ").append(data.getParameters().getString("tnxid")).toString());
	    Audit.audit(data, "O");
	    
	    throw gtpBusinessValidationException;

	  }

	}
	
	/**
	 * The first two characters of the reference id give the product code, for example "FT" gives
	 * permission "ft_access". The permission check applies only when the user has no entities or
	 * the transaction's entity is blank; otherwise OpenAPIUtil validates the setup.
	 */
	private void checkSetUpBeforeApprovalRejection(GTPRunData data, String transactionId) throws GTPException {
		GTPUser user = data.getGtpUser();

		String referenceId = transactionService.retrieveReferenceId(transactionId);
		// Requires a reference id of at least two characters.
		String productCode = referenceId.substring(0, 2);

		TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile(productCode);
		tnxFile.retrieveFileFromTnxWithoutChildren(referenceId, transactionId);

		String entity = tnxFile.getEntity().getValue();

		if (user.getEntities().isEmpty() || StringUtils.isBlank(entity)) {
			String apiPermission = new StringBuilder(productCode.toLowerCase()).append("_access")
					.toString();
			if (!GTPSecurityCheck.hasPermission(openAPIRunData.getGtpRundata(), apiPermission,
					tnxFile.getEntity().getValue(), String.valueOf(user.getCompanyId()))) {
						GTPException gtpExc = new GTPException(new StringBuilder().append(PRODUCT_VALIDATOR)
								.append(user.getUserName()).append(FROM_COMPANY).append(user.getCompany_abbv_name())
								.append(" does not have access").append(IN_CONTEXT).append(referenceId)
								.append(" (").append(tnxFile.getSub_product_code().getValue()).append(").").toString());
						throw gtpExc;

			}
		} else {
			OpenAPIUtil.validateSetup(data, tnxFile);
            
        }
	}

	/**
	 * Sets the run data action to RunSubmission before delegating, which rejectMultipleTransaction
	 * does not do.
	 */
	@Override
	public ResponseEntity<MultiTransactionSubmissionResponse> approveMultipleTransaction(
			@ApiParam(value = "Allow corporate user to send reauthentication mode value", required = true) @Valid @RequestBody ReauthResponseValuesMultiSubmit multiTransactionApprove) throws GTPException, NoSuchAlgorithmException

	{
		GTPRunData data = openAPIRunData.getGtpRundata();
		openAPIRunData.getGtpRundata().setAction("RunSubmission");
		
		MultiTransactionSubmissionResponse multiTransactionSubmissionResponse = tnxService
				.approveMultipleTransaction(data,multiTransactionApprove);       

        return new ResponseEntity<>(multiTransactionSubmissionResponse,HttpStatus.OK);

	}

	/**
	 * Passes the run data and the request body straight to the service and returns its result with
	 * 200.
	 */
	@Override
	public ResponseEntity<MultiTransactionSubmissionResponse> rejectMultipleTransaction(
			@ApiParam(value = "Allow corporate user to send reauthentication mode value", required = true) @Valid @RequestBody ReauthResponseValuesMultiReject multiTransactionReject)
					throws GTPException, NoSuchAlgorithmException {
		
		GTPRunData data = openAPIRunData.getGtpRundata();		
		MultiTransactionSubmissionResponse multiTransactionSubmissionResponse = tnxService
				.rejectMultipleTransaction(data,multiTransactionReject);

        return new ResponseEntity<>(multiTransactionSubmissionResponse,HttpStatus.OK);

	}


}

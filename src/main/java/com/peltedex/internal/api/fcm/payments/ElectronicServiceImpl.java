/*
 * Forwards payment operations to a synchronous interface service and returns its reply as a
 * JSONObject. Public methods fill a fresh HashMap with the user, the run data, a target component
 * naming the operation and, where needed, a request payload, reference numbers or an idempotency
 * key, then hand it to process on the payments interface. The reply string is parsed into an
 * envelope whose code and response keys some methods read to add message keys, localized text or a
 * formatted date. Methods taking an array of references call the service once per reference and
 * fold the replies into one synthetic envelope.
 */
package com.peltedex.internal.api.fcm.payments;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.payments.model.AddInstrumentRequest;
import com.peltedex.openapi.api.payments.model.BatchHeaderRequest;
import com.peltedex.openapi.api.payments.model.ModifyBatchHeaderRequest;
import com.peltedex.openapi.api.payments.model.PaymentDetailRequest;
import com.peltedex.openapi.model.beneficiaries.FcmBeneficiaryStatusRequest;
import com.peltedex.openapi.model.payments.FCMPaymentDashboardStatusRequest;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.core.project.util.DateUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceServiceManager;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.validation.Valid;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ElectronicServiceImpl implements ElectronicService {

    /**
     * Map key for the caller's idempotency key. Only the single-payment, add-instrument and
     * batch-close methods set it.
     */
    private static final String X_REQUEST_ID = "X-Request-ID";
    /**
     * Static monitors, so every instance in the class loader shares them. Each guards only its own
     * kind of call, so a single-payment call and a batch-close call can still run at the same
     * time. A lock is held for the whole backend round trip, so concurrent callers of that method
     * wait in turn.
     */
    private static final Object singlePaymentLock = new Object();
    private static final Object addInstrumentLock = new Object();
    private static final Object batchCloseLock = new Object();

    /**
     * Keys of the parameter map handed to process. Changing one of these strings changes the key
     * under which the receiving side finds that value.
     */
    private static final String LIQUIDATION_DATE_DURATION = "liquidationDateDuration";
    private static final String INTERFACE_PAYMENT_SERVICE = "payments";
    private static final String TARGET_COMPONENT = "targetComponent";
    private static final String PAYMENT_REF_NUMBER = "paymentReferenceNumber";
    private static final String INSTRUMENT_REF_NUMBER = "instrumentPaymentReference";
    private static final String RUN_DATA = "runData";
    private static final String USER_DATA = "userData";
    private static final String REQUEST = "request";
    private static final String INTERFACE_CODE = "interfaceCode";
    private static final String DEBTORIDENTIFICATION = "debtorIdentification";
    private static final String FILE = "file";

    /**
     * Language used to look up DATE_FORMAT, so request dates are parsed with the English pattern
     * whatever the user's language.
     */
    private static final String LANG_ENG = "EN";
    private static final String DATE_FORMAT = "DATE_FORMAT";
    /**
     * The Z is quoted literal text, so it is printed as is. convertRequestDate formats with this
     * pattern in the JVM default zone, not in UTC.
     */
    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * Keys of the envelope returned by process: code holds the numeric status and response holds
     * the backend body. Most methods here read that body as a JSON string.
     */
    private static final String RESPONSE = "response";
    @SuppressWarnings("squid:S1075")
    private static final String CODE = "code";
    /**
     * Localization keys. The batch-close method stores the key itself in the response, while the
     * bulk-upload method resolves its key to text.
     */
    private static final String BULK_PAYMENT_FILE_SUCCESSFUL_SUBMIT = "BULK_PAYMENT_FILE_SUCCESSFUL_SUBMIT";
    private static final String BATCH_PAYMENT_SUCCESSFUL_SUBMIT = "BATCH_PAYMENT_SUCCESSFUL_SUBMIT";
    private static final String BATCH_PAYMENT_FAILED_SUBMIT = "BATCH_PAYMENT_FAILED_SUBMIT";
    /**
     * Status codes matched by the switches in electronicBatchClose and postBulkPaymentFileupload.
     * Any other code falls to default and leaves the reply without an added message.
     */
    private static final int HTTP_SUCCESS_CODE = 200;
    private static final int HTTP_SUCCESS_CODE_201 = 201;
    private static final int HTTP_ERROR_CODE_400 = 400;
    private static final int HTTP_ERROR_CODE_401 = 401;
    private static final int HTTP_ERROR_CODE_404 = 404;
    private static final int HTTP_ERROR_CODE_500 = 500;
    private static final int HTTP_ERROR_CODE_501 = 501;
    @SuppressWarnings("squid:S1075")
    private static final String API_RESP_ITEM_KEY = "items";
    @SuppressWarnings("squid:S1075")
    private static final String API_RESP_ERROR_KEY = "errors";
    @SuppressWarnings("squid:S1075")
    private static final String API_RESP_DESCP_KEY = "description";
    /**
     * Prefix of the localization key built from a backend error code. For example, a description
     * AB-12 gives FCM_ERROR_AB_12.
     */
    private static final String FCM_ERROR_PREFIX = "FCM_ERROR_";

    private static final String FILE_REFERENCE_NUMBER = "fileReferenceNumber";
    private static final String FILE_NAME = "fileName";
    private static final String USER_LANGUAGE = "userLanguage";
    /**
     * The key is spelled as it stands, and readers of the reply must use this exact spelling.
     */
    private static final String USER_LANGAUGE_MESSAGE = "userLangaugeMessage";
    private static final String MESSAGE = "message";
    private static final String DATA_KEY = "data";
    private static final String MESSAGE_RESPONSE = "messageResponse";
    /**
     * Language of the English fallback text that the bulk-upload reply carries under message.
     */
    private static final String DEFAULT_LANGUAGE_EN = "en";
    /**
     * Keys used by formatPaymentDetailsResponse to find the header entry's execution date and
     * store its formatted copy.
     */
    private static final String PAYMENT_DETAILS = "paymentDetail";
    private static final String REQUESTED_EXECUTION_DATE = "requestedExecutionDate";
    private static final String FORMATTED_REQUESTED_EXECUTION_DATE = "formattedRequestedExecutionDate";
    @Autowired
    ObjectMapper objectMapper;
    private static final Logger LOG = LoggerFactory.getLogger(ElectronicServiceImpl.class);

    /**
     * Method for initiate a single payment transfer
     * 
     */

    @Override
    public JSONObject postInitiateSingleElectronicPaymentTransfer(
            PaymentDetailRequest initiateSinglePaymentTransfer, GTPRunData data, String idempotencyKey)
            throws JsonProcessingException {
        // Parameter map for the backend call: user and run data, and the idempotency key under
        // X-Request-ID. The JSON payload and target component are added below.
        Map<String, Object> map = new HashMap<>();
        map.put(USER_DATA, data.getGtpUser());
        map.put(RUN_DATA, data);
        map.put(X_REQUEST_ID, idempotencyKey);

        // A local mapper with NON_NULL inclusion drops unset fields from the payload. The pretty
        // printer only adds whitespace and line breaks.
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        // Rewrites the requested execution date before serializing, so the payload carries the
        // converted value. The date and the time both get the same ISO string. Only ParseException
        // is caught, and in that case the raw value is sent unchanged.
        try {
            String rawDate = initiateSinglePaymentTransfer.getRequestedExecutionDate();
            String effectiveDate = convertRequestDate(rawDate);
            initiateSinglePaymentTransfer.setRequestedExecutionDate(effectiveDate);
            initiateSinglePaymentTransfer.setRequestedExecutionTime(effectiveDate);
        } catch (ParseException e) {
            LOG.error("Parse Exception - Not able to parse date", e);
        }
        // Serialization must come after the date rewrite. A JsonProcessingException here reaches
        // the caller before any backend call is made.
        String jsonPayLoad = mapper.writerWithDefaultPrettyPrinter()
                .writeValueAsString(initiateSinglePaymentTransfer);

        // Here the request travels as a JSON string, while several other methods put the request
        // object itself into the map.
        map.put(REQUEST, jsonPayLoad);
        map.put(TARGET_COMPONENT, "postInitiateSingleElectronicPaymentTransfer");

        // The service is fetched from its manager on each call. process receives the interface
        // name, a null second argument and the parameter map.
        SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        String msgResponse = null;
        // Holds singlePaymentLock for the backend call, so only one single-payment initiation runs
        // at a time across all threads.
        synchronized (singlePaymentLock) {
            msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
        }
        // A null reply yields an empty JSONObject with no code key, so callers must not assume
        // code is present. A reply that is not JSON makes the JSONObject constructor throw
        // JSONException.
        JSONObject jsonObject = new JSONObject();
        if (msgResponse != null) {
            jsonObject = new JSONObject(msgResponse);
            return jsonObject;
        }
        return jsonObject;
    }

    /**
     * Method for initiate a batch payment transfer
     * 
     */

    @Override
    public JSONObject postInitiateBatchPaymentTransfer(@Valid BatchHeaderRequest initiateBatchTransfers,
            GTPRunData data) throws JsonProcessingException {
        // Any execution date or time the caller supplied is overwritten. The date becomes now and
        // the time becomes now plus one minute, both converted by DateUtils for GMT.
        Map<String, Object> map = new HashMap<>();
        // Pick the current system date
        Date date = new Date();
        String effectiveDate = DateUtils.convertDatetoISOFormat(date,"GMT");
        initiateBatchTransfers.setRequestedExecutionDate(effectiveDate);

        // Time as Current + 1 minute for FCM
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add rolls over larger fields. For example, 23:59:30 becomes 00:00:30, and the
        // time then lies on the day after the date string.
        c.add(Calendar.MINUTE, 1);

        // ISO format of time (c) 
        String effectiveTime = DateUtils.convertDatetoISOFormat(c.getTime(),"GMT");
        initiateBatchTransfers.setRequestedExecutionTime(effectiveTime);
    

        // Unlike single-payment initiation, this call passes no idempotency key and takes no lock.
        map.put(USER_DATA, data.getGtpUser());
        map.put(RUN_DATA, data);

        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        String jsonPayLoad = mapper.writerWithDefaultPrettyPrinter()
                .writeValueAsString(initiateBatchTransfers);

        map.put(REQUEST, jsonPayLoad);
        map.put(TARGET_COMPONENT, "initiateBatchPaymentTransfer");

        SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        // The reply is returned as parsed, or as an empty object when process returns null.
        String msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
        JSONObject jsonObject = new JSONObject();
        if (msgResponse != null) {
            jsonObject = new JSONObject(msgResponse);
            return jsonObject;
        }
        return jsonObject;
    }

    /**
     * Method for Add electronic instrument to the payment transfer
     * 
     */

    @SuppressWarnings("squid:S1192")
    @Override
    public JSONObject postInitiateAddElectronicInstrument(AddInstrumentRequest addInstrument, GTPRunData data,
            String idempotencyKey) throws JsonProcessingException {
        // Same date rewrite as single-payment initiation: date and time both get the converted
        // string, and on ParseException the raw date is kept.
        Map<String, Object> map = new HashMap<>();
        try {
            String rawDate = addInstrument.getRequestedExecutionDate();
            String effectiveDate = convertRequestDate(rawDate);
            addInstrument.setRequestedExecutionDate(effectiveDate);
            addInstrument.setRequestedExecutionTime(effectiveDate);
        } catch (ParseException e) {
            LOG.error("Parse Exception - Not able to parse date", e);
        }
        map.put(USER_DATA, data.getGtpUser());
        map.put(RUN_DATA, data);
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        String jsonPayLoad = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(addInstrument);

        map.put(REQUEST, jsonPayLoad);
        map.put(TARGET_COMPONENT, "initiateAddElectronicInstrument");
        map.put(X_REQUEST_ID, idempotencyKey);
        // The batch reference comes from the request parameters in the run data, not from a method
        // argument.
        map.put(PAYMENT_REF_NUMBER, data.getParameters().getString(PAYMENT_REF_NUMBER));

        SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        String msgResponse = null;
        // Serializes add-instrument calls on addInstrumentLock, independent of the other two
        // locks.
        synchronized (addInstrumentLock) {
            msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
        }
        JSONObject jsonObject = new JSONObject();
        if (msgResponse != null) {
            jsonObject = new JSONObject(msgResponse);
            return jsonObject;
        }
        return jsonObject;
    }

    /**
     * Method for Electronic batch close of the payment transfer
     * 
     */
    @Override
    public JSONObject electronicBatchClose(GTPRunData data, String idempotencyKey) {

        // Sends no request body. The call carries only the user, the run data, the reference taken
        // from the request parameters and the idempotency key.
        Map<String, Object> map = new HashMap<>();
        map.put(USER_DATA, data.getGtpUser());
        map.put(RUN_DATA, data);
        map.put(TARGET_COMPONENT, "electronicBatchClose");
        map.put(PAYMENT_REF_NUMBER, data.getParameters().getString(PAYMENT_REF_NUMBER));
        map.put(X_REQUEST_ID, idempotencyKey);
        SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        String msgResponse = null;
        // Serializes batch-close calls on batchCloseLock. electronicMultipleBatchClose uses the
        // same target component without this lock.
        synchronized (batchCloseLock) {
            msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
        }
        JSONObject jsonObject = new JSONObject();
        if (msgResponse != null) {
            jsonObject = new JSONObject(msgResponse);
        }
        // Reads the backend body, which must be a string holding a JSON object. With a null reply
        // jsonObject is empty, and getString throws JSONException.
        JSONObject response = new JSONObject(jsonObject.getString(RESPONSE));

        // Handle success reponse and build error messages for errors
        if (jsonObject.get(CODE) != null) {
            switch (jsonObject.getInt(CODE)) {
                case HTTP_SUCCESS_CODE:
                case HTTP_SUCCESS_CODE_201:
                    // Stores the localization key itself, not translated text.
                    response.put(USER_LANGAUGE_MESSAGE, BATCH_PAYMENT_SUCCESSFUL_SUBMIT);
                    break;

                case HTTP_ERROR_CODE_400:
                case HTTP_ERROR_CODE_401:
                case HTTP_ERROR_CODE_404:
                case HTTP_ERROR_CODE_500:
                case HTTP_ERROR_CODE_501:
                    // For example, code 404 puts BATCH_PAYMENT_FAILED_SUBMIT under
                    // userLangaugeMessage inside the body.
                    response.put(USER_LANGAUGE_MESSAGE, BATCH_PAYMENT_FAILED_SUBMIT);
                    break;
                default:
                    break;
            }

            // The body is written back as a string, so callers still parse response as a string
            // and find the added key inside it.
            jsonObject.put(RESPONSE, response.toString());
        }

        return jsonObject;
    }

    /**
     * Method for bulk payment transfer file upload
     * 
     */

    @Override
    public JSONObject postBulkPaymentFileupload(String debtorIdentification, @Valid MultipartFile file,
            String interfaceCode, GTPRunData data) {
        // The cast requires the run data's user to be a GTPUser. Its language selects the
        // localized message below.
        String language = ((GTPUser) data.getUser()).getLanguage();
        Map<String, Object> map = new HashMap<>();
        map.put(USER_DATA, data.getGtpUser());
        map.put(RUN_DATA, data);
        // The upload is passed as the MultipartFile object itself, together with the debtor
        // identification and interface code.
        map.put(FILE, file);
        map.put(DEBTORIDENTIFICATION, debtorIdentification);
        map.put(INTERFACE_CODE, interfaceCode);
        map.put(TARGET_COMPONENT, "postBulkPaymentFileupload");
        SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        String msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
        JSONObject jsonObject = new JSONObject();
        if (msgResponse != null) {
            jsonObject = new JSONObject(msgResponse);
        }
        JSONObject messageResponse = new JSONObject();
        // Requires response to be present and to hold a string. A null reply leaves jsonObject
        // empty, so get throws JSONException.
        String apiResponse = (String) jsonObject.get(RESPONSE);
        JSONObject apiResponseJson = new JSONObject(apiResponse);
        String localisedMessage = "";
        String descMsg = "";
        StringBuilder localisedMessageBuilder = new StringBuilder();
        // check status code for success message
        if (jsonObject.get(CODE) != null) {
            switch (jsonObject.getInt(CODE)) {
                case HTTP_SUCCESS_CODE:
                case HTTP_SUCCESS_CODE_201:
                    // Builds two success texts: the template in the user's language and the
                    // English template, each with {0} replaced by the minutes value from
                    // DefaultResourceProvider.
                    String mins = DefaultResourceProvider.FILE_UPLOAD_MINS;
                    // get localised message based on login user language
                    localisedMessage = Localization.getGTPString(language, BULK_PAYMENT_FILE_SUCCESSFUL_SUBMIT);

                    localisedMessage = localisedMessage.replace("{0}", mins);
                    String defaultMsg = Localization.getGTPString(DEFAULT_LANGUAGE_EN, BULK_PAYMENT_FILE_SUCCESSFUL_SUBMIT);
                    defaultMsg = defaultMsg.replace("{0}", mins);
                    // English text goes under message and the user-language text under
                    // userLangaugeMessage. The language code is returned alongside them.
                    messageResponse.put(MESSAGE, defaultMsg);
                    messageResponse.put(USER_LANGAUGE_MESSAGE, localisedMessage);
                    messageResponse.put(USER_LANGUAGE, language);
                    // File name and reference are copied from response.data. A success body
                    // without data or either field throws JSONException.
                    messageResponse.put(FILE_NAME, ((JSONObject) apiResponseJson.get(DATA_KEY)).get(FILE_NAME).toString());
                    messageResponse.put(FILE_REFERENCE_NUMBER,
                            ((JSONObject) apiResponseJson.get(DATA_KEY)).get(FILE_REFERENCE_NUMBER).toString());
                    jsonObject.put(MESSAGE_RESPONSE, messageResponse);
                    break;

                case HTTP_ERROR_CODE_400:
                case HTTP_ERROR_CODE_401:
                case HTTP_ERROR_CODE_404:
                case HTTP_ERROR_CODE_500:
                case HTTP_ERROR_CODE_501:
                    // check errors response for error message
                    if (apiResponseJson.has(API_RESP_ITEM_KEY)) {
                        JSONArray jsonArray = apiResponseJson.getJSONArray(API_RESP_ITEM_KEY);
                        String itemsArrayString = jsonArray.get(0).toString();
                        JSONObject descObj = new JSONObject(itemsArrayString);
                        descMsg = descObj.get(API_RESP_DESCP_KEY).toString();
                        String[] descMsgArray = descMsg.split("-");
                        localisedMessageBuilder.append(FCM_ERROR_PREFIX).append(descMsgArray[0]).append("_")
                                .append(descMsgArray[1]);
                    } else {
                        // Without items, errors is read as an object and its first key is split
                        // the same way. org.json does not define key order, so with several keys
                        // any one may be taken.
                        String errorKey = new JSONObject(apiResponseJson.get(API_RESP_ERROR_KEY).toString()).keys().next();
                        String[] errorKeyArray = errorKey.split("-");
                        localisedMessageBuilder.append(FCM_ERROR_PREFIX).append(errorKeyArray[0]).append("_")
                                .append(errorKeyArray[1]);

                    }
                    // The built key is resolved in the user's language and in English. The result
                    // has the same shape as the success case, minus file name and reference.
                    localisedMessage = Localization.getGTPString(language, localisedMessageBuilder.toString());
                    messageResponse.put(MESSAGE, Localization.getGTPString(DEFAULT_LANGUAGE_EN, localisedMessageBuilder.toString()));
                    messageResponse.put(USER_LANGAUGE_MESSAGE, localisedMessage);
                    messageResponse.put(USER_LANGUAGE, language);
                    jsonObject.put(MESSAGE_RESPONSE, messageResponse);
                    break;
                // Other codes add no messageResponse, and the envelope is returned as parsed.
                default:
                    break;
            }

        }
        return jsonObject;
    }

    /**
     * Method for Payment status
     * 
     */

    @SuppressWarnings("squid:S3776")
    @Override
    public JSONObject fcmPaymentStatus(String paymentReferenceNumber,
            FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, GTPRunData data, String[] paymentReferenceNumbers) {
        // The request object goes into the map as is, not serialized. The same map is reused for
        // every backend call below.
        Map<String, Object> map = new HashMap<>();
        map.put(USER_DATA, data.getGtpUser());
        map.put(RUN_DATA, data);
        map.put(REQUEST, fcmBeneficiaryStatusRequest);
        map.put(TARGET_COMPONENT, "fcmPaymentStatus");
        
        SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        JSONObject jsonObject = new JSONObject();
        String msgResponse = "";
        JSONObject paymentsReferenceErrorMap = new JSONObject();        
        
        // A non-empty array selects the per-reference loop. Otherwise the single reference
        // argument is used.
        if (paymentReferenceNumbers != null && paymentReferenceNumbers.length > 0) {
            LOG.info("Inside multi beneficiary approval/reject flow");
            for (int i = 0; i < paymentReferenceNumbers.length; i++) {
                // Only the reference key changes between iterations, so each call carries the same
                // request and user. Calls run one after another, and an exception from process
                // ends the loop and propagates.
                map.put(PAYMENT_REF_NUMBER, paymentReferenceNumbers[i]);
                msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
            	LOG.info("messageResponse - for paymentReferenceNumbers " + paymentReferenceNumber + " " +msgResponse);
                JSONObject msgJson = new JSONObject(msgResponse);
                // Each reply must hold response as a string of a JSON object. This parsing sits
                // outside the try, so a malformed reply aborts the whole loop.
                String responseStr = (String) msgJson.get(RESPONSE);
                JSONObject response = new JSONObject(responseStr);
                try {
                    // Only the first error's description is recorded per reference. Exceptions
                    // inside this block are logged and the reference is then recorded as failed
                    // with its raw errors value.
                    if (response.has(API_RESP_ERROR_KEY)) {               
                        JSONArray errArray = response.getJSONArray(API_RESP_ERROR_KEY);
                        if(errArray.length() > 0) {
                        	JSONObject errObj = (JSONObject) errArray.get(0);
                        	LOG.info(errObj.toString());
                        	// A reference listed twice keeps only the last error recorded for it,
                        	// since put replaces the key. References whose body has no errors, or
                        	// an empty errors array, count as succeeded whatever their code.
                        	paymentsReferenceErrorMap.put(paymentReferenceNumbers[i],errObj.get(API_RESP_DESCP_KEY));
                        }
                    }
                } catch (Exception e) {
                	LOG.error(e.toString());
                	paymentsReferenceErrorMap.put(paymentReferenceNumbers[i], String.valueOf(response.opt(API_RESP_ERROR_KEY)));
                }
        	}
        
        LOG.info("paymentsReferenceErrorMap: "+" ");
        // Any recorded error turns the whole result into a synthetic 400 whose response is the
        // error map as a string. For example, refs A and B with only B failing with description d
        // give response {"B":"d"}. References that succeeded are not listed.
        if (paymentsReferenceErrorMap.length() > 0) {
    	jsonObject = new JSONObject();
        jsonObject.put(CODE, HTTP_ERROR_CODE_400);
        jsonObject.put(RESPONSE, paymentsReferenceErrorMap.toString());
    	LOG.info(paymentsReferenceErrorMap.toString());
        return jsonObject;
        }else {
            // With no errors the result is a 200 whose response is the last reference's full reply
            // envelope string, code included. Earlier replies are dropped.
            jsonObject = new JSONObject();
            jsonObject.put(CODE, HTTP_SUCCESS_CODE);
            jsonObject.put(RESPONSE, msgResponse);
        	return jsonObject;
        }
    }
        else {
	        // Single path: one call with the argument reference, and the reply is returned
	        // unchanged. Any code other than 200, including 201, is logged as an error. A null
	        // reply returns an empty object.
	        map.put(PAYMENT_REF_NUMBER, paymentReferenceNumber);
	        msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
	        LOG.info("messageResponse - "+msgResponse);
	        if (msgResponse != null) {
	            jsonObject = new JSONObject(msgResponse);
	            int responseCode = jsonObject.getInt(CODE);
	            if (responseCode != HTTP_SUCCESS_CODE) {
	                LOG.error(new StringBuilder().append("Error response from FCM for ").append(fcmBeneficiaryStatusRequest.getEvent()).append(" paymentReferenceNumber : ")
	                        .append(paymentReferenceNumber).append(" : ").append(msgResponse).toString());
	            }
	        }
            return jsonObject;
        }
    }

    /**
     * Method for Modify single payment transfer
     * 
     */

    @Override
    public JSONObject postModifySinglePaymentTransfer(String paymentReferenceNumber,
            PaymentDetailRequest modifyPaymentTransfer, GTPRunData data) {
        // Same date rewrite as initiation, but the modified request object itself, not a JSON
        // string, goes into the map with the reference argument. No lock or idempotency key is
        // used.
        Map<String, Object> map = new HashMap<>();
        map.put(USER_DATA, data.getGtpUser());
        map.put(RUN_DATA, data);
        try {
            String rawDate = modifyPaymentTransfer.getRequestedExecutionDate();
            String effectiveDate = convertRequestDate(rawDate);
            modifyPaymentTransfer.setRequestedExecutionDate(effectiveDate);
            modifyPaymentTransfer.setRequestedExecutionTime(effectiveDate);
        } catch (ParseException e) {
            LOG.error("Parse Exception - Not able to parse date", e);
        }
        map.put(REQUEST, modifyPaymentTransfer);
        map.put(PAYMENT_REF_NUMBER, paymentReferenceNumber);
        map.put(TARGET_COMPONENT, "postModifySinglePaymentTransfer");
        SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        String msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
        JSONObject jsonObject = new JSONObject();
        if (msgResponse != null) {
            jsonObject = new JSONObject(msgResponse);
            return jsonObject;
        }
        return jsonObject;
    }

    /**
     * Method for fetching Single/Batch payment details
     * 
     */

    @Override
    public JSONObject getPaymentsDetail(GTPRunData data, String paymentReferenceNumber, String instrumentPaymentReference) {
        // Passes both references as given. A non-null reply is reshaped by
        // formatPaymentDetailsResponse before it is returned.
        Map<String, Object> map = new HashMap<>();
        map.put(USER_DATA, data.getGtpUser());
        map.put(RUN_DATA, data);
        map.put(TARGET_COMPONENT, "getPaymentDetails");
        map.put(INSTRUMENT_REF_NUMBER, instrumentPaymentReference);
        map.put(PAYMENT_REF_NUMBER, paymentReferenceNumber);
        SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        String msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
        JSONObject jsonObject = new JSONObject();
        if (msgResponse != null) {
            jsonObject = new JSONObject(msgResponse);
            return formatPaymentDetailsResponse(jsonObject);

        }
        return jsonObject;
    }

    /**
     * Treats the first entry of response.data.paymentDetail as the header. The header is removed,
     * given a formattedRequestedExecutionDate from its requestedExecutionDate, and appended at the
     * end, so [H, I1, I2] becomes [I1, I2, H]. If any level is missing, the envelope comes back
     * untouched.
     */
    private JSONObject formatPaymentDetailsResponse(JSONObject jsonObject) {
        JSONObject dataObj = null;
        String requestedExecutionDateFormatted = null;
        String requestedExecutionDate = null;
        JSONObject respObj = null;
        JSONArray paymentDetailArr = null;
        JSONObject paymentHeaderObj = null;
        // Response and data are re-parsed from their string form, so they are copies. Edits reach
        // jsonObject only through the puts at the end.
        if (jsonObject != null && jsonObject.has(RESPONSE)) {
            respObj = new JSONObject(jsonObject.get(RESPONSE).toString());
        }

        if (respObj != null && respObj.has(DATA_KEY)) {
            dataObj = new JSONObject(respObj.get(DATA_KEY).toString());
        }

        if (dataObj != null && dataObj.has(PAYMENT_DETAILS)) {
            paymentDetailArr = new JSONArray(dataObj.get(PAYMENT_DETAILS).toString());
            // An empty array leaves no header, so nothing is changed.
            if (paymentDetailArr.length() != 0) {
                paymentHeaderObj = (JSONObject) paymentDetailArr.get(0);
                paymentDetailArr.remove(0);
            }

        }

        // If the header lacks requestedExecutionDate, the removal above stays in the copy and the
        // envelope keeps its original array order.
        if (dataObj != null && respObj != null && jsonObject != null && paymentDetailArr != null
                && paymentHeaderObj != null && paymentHeaderObj.has(REQUESTED_EXECUTION_DATE)) {

            requestedExecutionDate = paymentHeaderObj.get(REQUESTED_EXECUTION_DATE).toString();
            // OffsetDateTime.parse needs an ISO-8601 value with an offset. A value without one
            // throws DateTimeParseException, which is not caught here.
            OffsetDateTime odt = OffsetDateTime.parse(requestedExecutionDate);
            Instant instant = odt.toInstant();
            Date date = Date.from(instant);
            // ConvertTools decides the display format. The original requestedExecutionDate field
            // is kept alongside the formatted one.
            requestedExecutionDateFormatted = ConvertTools.dateToDateString(date);

            paymentHeaderObj.put(FORMATTED_REQUESTED_EXECUTION_DATE, requestedExecutionDateFormatted);
            paymentDetailArr.put(paymentHeaderObj);
            dataObj.put(PAYMENT_DETAILS, paymentDetailArr);
            respObj.put(DATA_KEY, dataObj);
            // Response is now stored as a JSONObject, not in the string form the other envelopes
            // carry.
            jsonObject.put(RESPONSE, respObj);

        }
        return jsonObject;
    }

    /**
     * Formats now with the English DATE_FORMAT pattern and parses it back, which cuts it to that
     * pattern's precision. It can then be compared with the input parsed the same way.
     */
    private String convertRequestDate(String date) throws ParseException {
        String date1 = new SimpleDateFormat(Localization.getGTPString(LANG_ENG, DATE_FORMAT)).format(new Date());
        Date d1 = new SimpleDateFormat(Localization.getGTPString(LANG_ENG, DATE_FORMAT)).parse(date1);
        // A value the pattern cannot parse throws ParseException. Every caller shown catches and
        // logs it, then keeps the raw date.
        Date date2 = new SimpleDateFormat(Localization.getGTPString(LANG_ENG, DATE_FORMAT)).parse(date);
        Calendar calendar = Calendar.getInstance();
        // If the input matches now at the pattern's precision, the current time is used; otherwise
        // the parsed input is used. With a date-only pattern, today's date yields now and any
        // other day yields midnight of that day in the JVM zone.
        if (d1.compareTo(date2) == 0) {
            calendar.setTime(new Date());
        } else {
            calendar.setTime(date2);
        }
        // Output uses the ISO pattern in the default zone. For example, local midnight prints as
        // T00:00:00.000Z even when that zone is not UTC.
        SimpleDateFormat sdf = new SimpleDateFormat(ISO_FORMAT);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(calendar.getTime()).toString();

    }

    /**
     * Method for sending payment dashboard data to FCM 
     */
    @Override
    public JSONObject fcmPaymentDashboardAction(GTPRunData data,
            FCMPaymentDashboardStatusRequest fcmPaymentDashboardStatusRequest, String packageName, String debtorIdentification) {
        // Passes the request object, package name and debtor identification as given, and returns
        // the reply unchanged. packageName and debtorIdentification are literal keys, the latter
        // equal to DEBTORIDENTIFICATION.
        Map<String, Object> map = new HashMap<>();
        map.put(USER_DATA, data.getGtpUser());
        map.put(RUN_DATA, data);

        map.put(TARGET_COMPONENT, "paymentDashboardAction");
        map.put(REQUEST, fcmPaymentDashboardStatusRequest);
        map.put("packageName", packageName);
        map.put("debtorIdentification", debtorIdentification);
        SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        String msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
        JSONObject jsonObject = new JSONObject();
        if (msgResponse != null) {
            jsonObject = new JSONObject(msgResponse);
            return jsonObject;
        }
        return jsonObject;

    }

    /**
     * Method for update payments electronic instrument
     * 
     */
    @Override
    public JSONObject updateElectronicInstrument(AddInstrumentRequest addInstrument, GTPRunData data)
            throws JsonProcessingException {
        // Same date rewrite and JSON serialization as add instrument. Both the batch and
        // instrument references come from the request parameters, and no lock or idempotency key
        // is used.
        Map<String, Object> map = new HashMap<>();
        try {
            String rawDate = addInstrument.getRequestedExecutionDate();
            String effectiveDate = convertRequestDate(rawDate);
            addInstrument.setRequestedExecutionDate(effectiveDate);
            addInstrument.setRequestedExecutionTime(effectiveDate);
        } catch (ParseException e) {
            LOG.error("Parse Exception - Not able to parse date", e);
        }
        map.put(USER_DATA, data.getGtpUser());
        map.put(RUN_DATA, data);
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        String jsonPayLoad = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(addInstrument);
        map.put(REQUEST, jsonPayLoad);
        map.put(TARGET_COMPONENT, "updateElectronicInstrument");
        map.put(PAYMENT_REF_NUMBER, data.getParameters().getString(PAYMENT_REF_NUMBER));
        map.put(INSTRUMENT_REF_NUMBER, data.getParameters().getString(INSTRUMENT_REF_NUMBER));

        SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        String msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
        JSONObject jsonObject = new JSONObject();
        if (msgResponse != null) {
            jsonObject = new JSONObject(msgResponse);
            // Non-200 replies are only logged with the instrument reference, and the envelope is
            // returned unchanged. A reply without code makes getInt throw JSONException.
            int responseCode = jsonObject.getInt(CODE);
            if (responseCode != HTTP_SUCCESS_CODE) {
                LOG.error(new StringBuilder().append("Error response from FCM for  instrumentReferenceNumber : ")
                        .append(data.getParameters().getString(INSTRUMENT_REF_NUMBER)).append(" : ")
                        .append(msgResponse).toString());
            }
        }

        return jsonObject;

    }

    /**
     * Method for fetching payment overview details
     * 
     */

    @Override
    public JSONObject getPaymentsOverviewDetail(GTPRunData data, String liquidationDateDuration) {
        // The duration string is forwarded as is. The reply is returned as parsed, or as an empty
        // object on null.
        Map<String, Object> map = new HashMap<>();
        map.put(USER_DATA, data.getGtpUser());
        map.put(RUN_DATA, data);
        map.put(TARGET_COMPONENT, "getPaymentOverviewDetails");
        map.put(LIQUIDATION_DATE_DURATION, liquidationDateDuration);
        SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        String msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
        JSONObject jsonObject = new JSONObject();
        if (msgResponse != null) {
            jsonObject = new JSONObject(msgResponse);

        }
        return jsonObject;
    }

    /**
     * Method to call FCM backend api for sending instrument approval/reject status
     */

    @SuppressWarnings("squid:S3776")
    @Override
    public JSONObject fcmBatchPaymentStatus(String paymentReferenceNumber,
    		FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, GTPRunData data, String[] paymentReferenceNumbers) {
    	// Same per-reference loop and synthetic 400/200 result as fcmPaymentStatus, addressed to
    	// the fcmBatchPaymentStatus component.
    	Map<String, Object> map = new HashMap<>();
    	map.put(USER_DATA, data.getGtpUser());
    	map.put(RUN_DATA, data);
    	map.put(REQUEST, fcmBeneficiaryStatusRequest);
    	map.put(TARGET_COMPONENT, "fcmBatchPaymentStatus");
    
    	SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
    	JSONObject jsonObject = new JSONObject();
    	String msgResponse = "";
    	JSONObject paymentsReferenceErrorMap = new JSONObject();        
    
    	if (paymentReferenceNumbers != null && paymentReferenceNumbers.length > 0) {
    		LOG.info("Inside multi beneficiary approval/reject flow");
    		for (int i = 0; i < paymentReferenceNumbers.length; i++) {
    			// Each call carries the same request, and a reply whose response is missing or
    			// malformed aborts the loop.
    			map.put(PAYMENT_REF_NUMBER, paymentReferenceNumbers[i]);
    			msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
    			LOG.info("messageResponse - for paymentReferenceNumbers " + paymentReferenceNumber + " " +msgResponse);
    			JSONObject msgJson = new JSONObject(msgResponse);
    			String responseStr = (String) msgJson.get(RESPONSE);
    			JSONObject response = new JSONObject(responseStr);
    			try {
    				if (response.has(API_RESP_ERROR_KEY)) {               
    					JSONArray errArray = response.getJSONArray(API_RESP_ERROR_KEY);
    					if(errArray.length() > 0) {
    						JSONObject errObj = (JSONObject) errArray.get(0);
    						LOG.info(errObj.toString());
    						paymentsReferenceErrorMap.put(paymentReferenceNumbers[i],errObj.get(API_RESP_DESCP_KEY));
    					}
    				}
    			} catch (Exception e) {
    				LOG.error(e.toString());
    				paymentsReferenceErrorMap.put(paymentReferenceNumbers[i], String.valueOf(response.opt(API_RESP_ERROR_KEY)));
    			}
    		}

    		LOG.info("paymentsReferenceErrorMap: "+" ");
    		// An error for any reference gives 400 with the error map. Otherwise the result is 200
    		// with the last reply envelope as its response.
    		if (paymentsReferenceErrorMap.length() > 0) {
    			jsonObject = new JSONObject();
    			jsonObject.put(CODE, HTTP_ERROR_CODE_400);
    			jsonObject.put(RESPONSE, paymentsReferenceErrorMap.toString());
    			LOG.info(paymentsReferenceErrorMap.toString());
    			return jsonObject;
    		}else {
    			jsonObject = new JSONObject();
    			jsonObject.put(CODE, HTTP_SUCCESS_CODE);
    			jsonObject.put(RESPONSE, msgResponse);
    			return jsonObject;
    		}
    	}
    	else {
    		// Single path: one call for the argument reference, with non-200 codes only logged and
    		// a null reply giving an empty object.
    		map.put(PAYMENT_REF_NUMBER, paymentReferenceNumber);
    		msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
    		LOG.info("messageResponse - "+msgResponse);
    		if (msgResponse != null) {
    			jsonObject = new JSONObject(msgResponse);
    			int responseCode = jsonObject.getInt(CODE);
    			if (responseCode != HTTP_SUCCESS_CODE) {
    				LOG.error(new StringBuilder().append("Error response from FCM for ").append(fcmBeneficiaryStatusRequest.getEvent()).append(" paymentReferenceNumber : ")
    						.append(paymentReferenceNumber).append(" : ").append(msgResponse).toString());
    			}
    		}
    		return jsonObject;
    	}
    }

    /**
     * Method to call FCM backend api for instrument discard 
    */
    @SuppressWarnings("squid:S3776")
	@Override
	public JSONObject fcmDeleteInstrument(String paymentReferenceNumber,
			FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, GTPRunData data, String[] paymentReferenceNumbers, String instrumentPaymentReference) {
		// Same per-reference loop and result shape as fcmPaymentStatus, addressed to the
		// fcmDeleteInstrument component.
		Map<String, Object> map = new HashMap<>();
		map.put(USER_DATA, data.getGtpUser());
		map.put(RUN_DATA, data);
		map.put(REQUEST, fcmBeneficiaryStatusRequest);
		map.put(TARGET_COMPONENT, "fcmDeleteInstrument");
        
        SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        JSONObject jsonObject = new JSONObject();
        String msgResponse = "";
        JSONObject paymentsReferenceErrorMap = new JSONObject();        
        // The instrument reference is added once and stays the same for every reference in the
        // loop. When it is null the key is left out of the map.
        if(instrumentPaymentReference != null) {
        	map.put(INSTRUMENT_REF_NUMBER, instrumentPaymentReference);
        }
        
        if (paymentReferenceNumbers != null && paymentReferenceNumbers.length > 0) {
        	LOG.info("Inside instrument discard flow");
    		for (int i = 0; i < paymentReferenceNumbers.length; i++) {
    			map.put(PAYMENT_REF_NUMBER, paymentReferenceNumbers[i]);
    			msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
             	LOG.info("messageResponse - for paymentReferenceNumbers " + paymentReferenceNumber + " " +msgResponse);
                JSONObject msgJson = new JSONObject(msgResponse);
                String responseStr = (String) msgJson.get(RESPONSE);
                JSONObject response = new JSONObject(responseStr);
                try {
                    if (response.has(API_RESP_ERROR_KEY)) {               
                        JSONArray errArray = response.getJSONArray(API_RESP_ERROR_KEY);
                        if(errArray.length() > 0) {
                        	JSONObject errObj = (JSONObject) errArray.get(0);
                        	LOG.info(errObj.toString());
                        	paymentsReferenceErrorMap.put(paymentReferenceNumbers[i],errObj.get(API_RESP_DESCP_KEY));
                        }
                    }
                } catch (Exception e) {
                	LOG.error(e.toString());
                	paymentsReferenceErrorMap.put(paymentReferenceNumbers[i], String.valueOf(response.opt(API_RESP_ERROR_KEY)));
                }
        	}
        
        LOG.info("paymentsReferenceErrorMap: "+" ");
        // An error for any reference makes the whole result a 400 listing only the failed
        // references. Otherwise it is a 200 carrying the last reply envelope.
        if (paymentsReferenceErrorMap.length() > 0) {
    	jsonObject = new JSONObject();
        jsonObject.put(CODE, HTTP_ERROR_CODE_400);
        jsonObject.put(RESPONSE, paymentsReferenceErrorMap.toString());
    	LOG.info(paymentsReferenceErrorMap.toString());
        return jsonObject;
        }else {
            jsonObject = new JSONObject();
            jsonObject.put(CODE, HTTP_SUCCESS_CODE);
            jsonObject.put(RESPONSE, msgResponse);
        	return jsonObject;
        }
    }
        	else {
	        // Single path: the reply is returned unchanged, and non-200 codes are logged with the
	        // event from the request.
	        map.put(PAYMENT_REF_NUMBER, paymentReferenceNumber);
	        msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
	        LOG.info("messageResponse - "+msgResponse);
	        if (msgResponse != null) {
	            jsonObject = new JSONObject(msgResponse);
	            int responseCode = jsonObject.getInt(CODE);
	            if (responseCode != HTTP_SUCCESS_CODE) {
	                LOG.error(new StringBuilder().append("Error response from FCM for ").append(fcmBeneficiaryStatusRequest.getEvent()).append(" paymentReferenceNumber : ")
	                        .append(paymentReferenceNumber).append(" : ").append(msgResponse).toString());
	            }
	        }
            return jsonObject;
        }
    }

    /**
     * Method for update payments electronic batch header
     * 
     */
    @Override
    public JSONObject updateElectronicBatchHeader(@Valid ModifyBatchHeaderRequest modifyReq, GTPRunData data)
            throws JsonProcessingException {
    	// Overwrites date and time as postInitiateBatchPaymentTransfer does: now, and now plus one
    	// minute, converted for GMT.
    	Map<String, Object> map = new HashMap<>();
        // Pick the current system date
        Date date = new Date();
        String effectiveDate = DateUtils.convertDatetoISOFormat(date,"GMT");
        modifyReq.setRequestedExecutionDate(effectiveDate);

    	
        // Time as Current + 1 minute for FCM
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MINUTE, 1);

        // ISO format of time (c) 
        String effectiveTime = DateUtils.convertDatetoISOFormat(c.getTime(),"GMT");
        modifyReq.setRequestedExecutionTime(effectiveTime);
    	map.put(USER_DATA, data.getGtpUser());
        map.put(RUN_DATA, data);
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        String jsonPayLoad = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(modifyReq);
        map.put(REQUEST, jsonPayLoad);
        map.put(TARGET_COMPONENT, "updateElectronicBatchHeader");
        // The batch reference comes from the request parameters. Non-200 replies below are logged
        // with it and still returned.
        map.put(PAYMENT_REF_NUMBER, data.getParameters().getString(PAYMENT_REF_NUMBER));
        SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        String msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
        JSONObject jsonObject = new JSONObject();
        if (msgResponse != null) {
            jsonObject = new JSONObject(msgResponse);
            int responseCode = jsonObject.getInt(CODE);
            if (responseCode != HTTP_SUCCESS_CODE) {
                LOG.error(new StringBuilder().append("Error response from FCM for  paymentReferenceNumber : ")
                        .append(data.getParameters().getString(PAYMENT_REF_NUMBER)).append(" : ")
                        .append(msgResponse).toString());
            }
        }

        return jsonObject;

    }
    
    /**
     * Method to call FCM backend api to send Batch for approval
     */
    @SuppressWarnings("squid:S3776")
	@Override
	public JSONObject fcmSendBatchPayment(String paymentReferenceNumber,
			FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, GTPRunData data, String[] paymentReferenceNumbers) {
		// Same per-reference loop and result shape as fcmPaymentStatus, addressed to the
		// fcmSendBatchPayment component.
		Map<String, Object> map = new HashMap<>();
		map.put(USER_DATA, data.getGtpUser());
		map.put(RUN_DATA, data);
		map.put(REQUEST, fcmBeneficiaryStatusRequest);
		map.put(TARGET_COMPONENT, "fcmSendBatchPayment");
        
        SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        JSONObject jsonObject = new JSONObject();
        String msgResponse = "";
        JSONObject paymentsReferenceErrorMap = new JSONObject();        
        
        if (paymentReferenceNumbers != null && paymentReferenceNumbers.length > 0) {
        	LOG.info("Inside Batch send flow");
    		for (int i = 0; i < paymentReferenceNumbers.length; i++) {
    			map.put(PAYMENT_REF_NUMBER, paymentReferenceNumbers[i]);
    			msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
             	LOG.info("messageResponse - for paymentReferenceNumbers " + paymentReferenceNumber + " " +msgResponse);
                JSONObject msgJson = new JSONObject(msgResponse);
                String responseStr = (String) msgJson.get(RESPONSE);
                JSONObject response = new JSONObject(responseStr);
                try {
                    if (response.has(API_RESP_ERROR_KEY)) {               
                        JSONArray errArray = response.getJSONArray(API_RESP_ERROR_KEY);
                        if(errArray.length() > 0) {
                        	JSONObject errObj = (JSONObject) errArray.get(0);
                        	LOG.info(errObj.toString());
                        	paymentsReferenceErrorMap.put(paymentReferenceNumbers[i],errObj.get(API_RESP_DESCP_KEY));
                        }
                    }
                } catch (Exception e) {
                	LOG.error(e.toString());
                	paymentsReferenceErrorMap.put(paymentReferenceNumbers[i], String.valueOf(response.opt(API_RESP_ERROR_KEY)));
                }
        	}
        
        LOG.info("paymentsReferenceErrorMap: "+" ");
        // An error for any reference gives 400 with the error map. Otherwise the result is 200
        // with the last reply envelope.
        if (paymentsReferenceErrorMap.length() > 0) {
    	jsonObject = new JSONObject();
        jsonObject.put(CODE, HTTP_ERROR_CODE_400);
        jsonObject.put(RESPONSE, paymentsReferenceErrorMap.toString());
    	LOG.info(paymentsReferenceErrorMap.toString());
        return jsonObject;
        }else {
            jsonObject = new JSONObject();
            jsonObject.put(CODE, HTTP_SUCCESS_CODE);
            jsonObject.put(RESPONSE, msgResponse);
        	return jsonObject;
        }
    }
        else {
	        // Single path: one call, reply returned unchanged, non-200 codes logged.
	        map.put(PAYMENT_REF_NUMBER, paymentReferenceNumber);
	        msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
	        LOG.info("messageResponse - "+msgResponse);
	        if (msgResponse != null) {
	            jsonObject = new JSONObject(msgResponse);
	            int responseCode = jsonObject.getInt(CODE);
	            if (responseCode != HTTP_SUCCESS_CODE) {
	                LOG.error(new StringBuilder().append("Error response from FCM for ").append(fcmBeneficiaryStatusRequest.getEvent()).append(" paymentReferenceNumber : ")
	                        .append(paymentReferenceNumber).append(" : ").append(msgResponse).toString());
	            }
	        }
            return jsonObject;
        }
    }
    

    /**
     * Method to call FCM backend api for Batch Scrap 
    */
    @SuppressWarnings("squid:S3776")
	@Override
	public JSONObject fcmScrapBatchPayment(String paymentReferenceNumber,
			FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, GTPRunData data, String[] paymentReferenceNumbers) {
		// Same per-reference loop and result shape as fcmPaymentStatus, addressed to the
		// fcmScrapBatchPayment component.
		Map<String, Object> map = new HashMap<>();
		map.put(USER_DATA, data.getGtpUser());
		map.put(RUN_DATA, data);
		map.put(REQUEST, fcmBeneficiaryStatusRequest);
		map.put(TARGET_COMPONENT, "fcmScrapBatchPayment");
        
        SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        JSONObject jsonObject = new JSONObject();
        String msgResponse = "";
        JSONObject paymentsReferenceErrorMap = new JSONObject();        
        
        if (paymentReferenceNumbers != null && paymentReferenceNumbers.length > 0) {
        	LOG.info("Inside Batch Scrap flow");
    		for (int i = 0; i < paymentReferenceNumbers.length; i++) {
    			map.put(PAYMENT_REF_NUMBER, paymentReferenceNumbers[i]);
    			msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
             	LOG.info("messageResponse - for paymentReferenceNumbers " + paymentReferenceNumber + " " +msgResponse);
                JSONObject msgJson = new JSONObject(msgResponse);
                String responseStr = (String) msgJson.get(RESPONSE);
                JSONObject response = new JSONObject(responseStr);
                try {
                    if (response.has(API_RESP_ERROR_KEY)) {               
                        JSONArray errArray = response.getJSONArray(API_RESP_ERROR_KEY);
                        if(errArray.length() > 0) {
                        	JSONObject errObj = (JSONObject) errArray.get(0);
                        	LOG.info(errObj.toString());
                        	paymentsReferenceErrorMap.put(paymentReferenceNumbers[i],errObj.get(API_RESP_DESCP_KEY));
                        }
                    }
                } catch (Exception e) {
                	LOG.error(e.toString());
                	paymentsReferenceErrorMap.put(paymentReferenceNumbers[i], String.valueOf(response.opt(API_RESP_ERROR_KEY)));
                }
        	}
        
        LOG.info("paymentsReferenceErrorMap: "+" ");
        // An error for any reference gives 400 with the error map. Otherwise the result is 200
        // with the last reply envelope.
        if (paymentsReferenceErrorMap.length() > 0) {
    	jsonObject = new JSONObject();
        jsonObject.put(CODE, HTTP_ERROR_CODE_400);
        jsonObject.put(RESPONSE, paymentsReferenceErrorMap.toString());
    	LOG.info(paymentsReferenceErrorMap.toString());
        return jsonObject;
        }
        else {
            jsonObject = new JSONObject();
            jsonObject.put(CODE, HTTP_SUCCESS_CODE);
            jsonObject.put(RESPONSE, msgResponse);
        	return jsonObject;
        }
    }
        	else {
	         	// Single path: one call, reply returned unchanged, non-200 codes logged with the
	         	// event name.
	         	map.put(PAYMENT_REF_NUMBER, paymentReferenceNumber);
	         	msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
	         	LOG.info("messageResponse - "+msgResponse);
	         	if (msgResponse != null) {
	             jsonObject = new JSONObject(msgResponse);
	             int responseCode = jsonObject.getInt(CODE);
	             if (responseCode != HTTP_SUCCESS_CODE) {
	                 LOG.error(new StringBuilder().append("Error response from FCM for ").append(fcmBeneficiaryStatusRequest.getEvent()).append(" paymentReferenceNumber : ")
	                         .append(paymentReferenceNumber).append(" : ").append(msgResponse).toString());
	             }
	         }
             return jsonObject;
         }
    }
    
    /**
     * Method to call FCM backend api for Approve Reject instruments 
    */
    @SuppressWarnings("squid:S3776")
	@Override
	public JSONObject fcmBatchPaymentApproveRejectVerifyInstrument(String paymentReferenceNumber,
    		FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, GTPRunData data, String[] paymentReferenceNumbers, String instrumentPaymentReference) {
        // Same per-reference loop and result shape as fcmDeleteInstrument, including the optional
        // instrument reference.
        Map<String, Object> map = new HashMap<>();
		map.put(USER_DATA, data.getGtpUser());
		map.put(RUN_DATA, data);
		map.put(REQUEST, fcmBeneficiaryStatusRequest);
		// Uses the same target component as fcmDeleteInstrument. The two methods therefore build
		// maps with the same keys and differ only in the values passed in.
		map.put(TARGET_COMPONENT, "fcmDeleteInstrument");
        
		SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
		JSONObject jsonObject = new JSONObject();
		String msgResponse = "";
		JSONObject paymentsReferenceErrorMap = new JSONObject();        
        
		if(instrumentPaymentReference != null) {
			map.put(INSTRUMENT_REF_NUMBER, instrumentPaymentReference);
		}
        
		if (paymentReferenceNumbers != null && paymentReferenceNumbers.length > 0) {
			LOG.info("Inside instrument Approve flow");
			for (int i = 0; i < paymentReferenceNumbers.length; i++) {
				map.put(PAYMENT_REF_NUMBER, paymentReferenceNumbers[i]);
				msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
				LOG.info("messageResponse - for paymentReferenceNumbers " + paymentReferenceNumber + " " +msgResponse);
				JSONObject msgJson = new JSONObject(msgResponse);
				String responseStr = (String) msgJson.get(RESPONSE);
				JSONObject response = new JSONObject(responseStr);
				try {
					if (response.has(API_RESP_ERROR_KEY)) {               
						JSONArray errArray = response.getJSONArray(API_RESP_ERROR_KEY);
						if(errArray.length() > 0) {
							JSONObject errObj = (JSONObject) errArray.get(0);
							LOG.info(errObj.toString());
							paymentsReferenceErrorMap.put(paymentReferenceNumbers[i],errObj.get(API_RESP_DESCP_KEY));
						}
					}
				} catch (Exception e) {
					LOG.error(e.toString());
					paymentsReferenceErrorMap.put(paymentReferenceNumbers[i], String.valueOf(response.opt(API_RESP_ERROR_KEY)));
				}
			}

			LOG.info("paymentsReferenceErrorMap: "+" ");
			// An error for any reference gives 400 with the error map. Otherwise the result is 200
			// with the last reply envelope.
			if (paymentsReferenceErrorMap.length() > 0) {
				jsonObject = new JSONObject();
				jsonObject.put(CODE, HTTP_ERROR_CODE_400);
				jsonObject.put(RESPONSE, paymentsReferenceErrorMap.toString());
				LOG.info(paymentsReferenceErrorMap.toString());
				return jsonObject;
			}else {
				jsonObject = new JSONObject();
				jsonObject.put(CODE, HTTP_SUCCESS_CODE);
				jsonObject.put(RESPONSE, msgResponse);
				return jsonObject;
			}
		}
		else {
			map.put(PAYMENT_REF_NUMBER, paymentReferenceNumber);
			msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
			LOG.info("messageResponse - "+msgResponse);
			if (msgResponse != null) { 
				jsonObject = new JSONObject(msgResponse);
				int responseCode = jsonObject.getInt(CODE);
				if (responseCode != HTTP_SUCCESS_CODE) {
					LOG.error(new StringBuilder().append("Error response from FCM for ").append(fcmBeneficiaryStatusRequest.getEvent()).append(" paymentReferenceNumber : ")
							.append(paymentReferenceNumber).append(" : ").append(msgResponse).toString());
				}
			}
			return jsonObject;
		}
	}

    /**
     * Method to call FCM backend api to fire payment reminder
    */
	@Override
	public JSONObject fcmPaymentSendReminder(String paymentReferenceNumber,
			FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, GTPRunData data, String[] paymentReferenceNumbers, String instrumentPaymentReference) {
		// Makes one backend call for the single reference argument and returns the envelope
		// unchanged. Non-200 codes are only logged.
		Map<String, Object> map = new HashMap<>();
		map.put(USER_DATA, data.getGtpUser());
		map.put(RUN_DATA, data);
		map.put(REQUEST, fcmBeneficiaryStatusRequest);
		map.put(TARGET_COMPONENT, "fcmPaymentSendReminder");
        
		SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
		JSONObject jsonObject = new JSONObject();
		String msgResponse = "";

		map.put(PAYMENT_REF_NUMBER, paymentReferenceNumber);
		msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
		LOG.info("messageResponse - "+msgResponse);
		if (msgResponse != null) { 
			jsonObject = new JSONObject(msgResponse);
			int responseCode = jsonObject.getInt(CODE);
			if (responseCode != HTTP_SUCCESS_CODE) {
				LOG.error(new StringBuilder().append("Error response from FCM for ").append(fcmBeneficiaryStatusRequest.getEvent()).append(" paymentReferenceNumber : ")
					.append(paymentReferenceNumber).append(" : ").append(msgResponse).toString());
			}
		}
		return jsonObject;
	}

	/**
	 * Runs the batch-close component once per reference, collecting errors as fcmPaymentStatus
	 * does. It uses neither the lock and idempotency key of electronicBatchClose nor its message
	 * key.
	 */
	@Override
	public JSONObject electronicMultipleBatchClose(GTPRunData data, String[] paymentReferenceNumbers) {
		Map<String, Object> map = new HashMap<>();
        map.put(USER_DATA, data.getGtpUser());
        map.put(RUN_DATA, data);
        map.put(TARGET_COMPONENT, "electronicBatchClose");

        SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
        JSONObject jsonObject = new JSONObject();
        String msgResponse = "";
        JSONObject paymentsReferenceErrorMap = new JSONObject();        
        
        if (paymentReferenceNumbers != null && paymentReferenceNumbers.length > 0) {
    	    LOG.info("Inside multi payments Submit flow");
    		for (int i = 0; i < paymentReferenceNumbers.length; i++) {
            	map.put(PAYMENT_REF_NUMBER, paymentReferenceNumbers[i]);
            	msgResponse = (String) service.process(INTERFACE_PAYMENT_SERVICE, null, map);
            	LOG.info(new StringBuilder ().append("messageResponse  ").append(msgResponse).toString());
                JSONObject msgJson = new JSONObject(msgResponse);
                String responseStr = (String) msgJson.get(RESPONSE);
                JSONObject response = new JSONObject(responseStr);
                try {
                    if (response.has(API_RESP_ERROR_KEY)) {    
                           
                        JSONArray errArray = response.getJSONArray(API_RESP_ERROR_KEY);
                        if(errArray.length() > 0) {
                        	JSONObject errObj = (JSONObject) errArray.get(0);
                        	LOG.info(errObj.toString());
                           	paymentsReferenceErrorMap.put(paymentReferenceNumbers[i],errObj.get(API_RESP_DESCP_KEY));
                        }
                    }
                } catch (Exception e) {
                	LOG.error(e.toString());
                	paymentsReferenceErrorMap.put(paymentReferenceNumbers[i], String.valueOf(response.opt(API_RESP_ERROR_KEY)));
                }
        	}
        
        LOG.info("paymentsReferenceErrorMap: "+" ");
        // An error for any reference gives 400 with the error map. Otherwise the result is 200
        // with the last reply envelope string.
        if (paymentsReferenceErrorMap.length() > 0) {
    	jsonObject = new JSONObject();
        jsonObject.put(CODE, HTTP_ERROR_CODE_400);
        jsonObject.put(RESPONSE, paymentsReferenceErrorMap.toString());
    	LOG.info(paymentsReferenceErrorMap.toString());
        return jsonObject;
        }else {
            jsonObject = new JSONObject();
            jsonObject.put(CODE, HTTP_SUCCESS_CODE);
            jsonObject.put(RESPONSE, msgResponse);
        	return jsonObject;
        }
    }
    	// A null or empty array makes no backend call and returns an empty object with no code
    	// key.
    	return jsonObject;
	}
}

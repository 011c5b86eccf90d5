/*
 * Approves or rejects a batch of transactions submitted through the REST API, checks any
 * reauthentication data sent with them, and lists which reauthentication types apply to a
 * transaction. Each batch call first validates the payloads, then writes a comma-separated key
 * list and reauth values into the request parameters of the shared GTPRunData. A ListDef then
 * reads those parameters to submit or return the transactions. Its accepted, rejected, failed and
 * business-validation maps are then turned into one localized message per transaction. The order
 * matters: list_keys and the reauth parameters must be in data before the ListDef action runs.
 */
package com.peltedex.openapi.api.services.transactionservice;

import com.peltedex.openapi.api.services.TransactionsService;
import com.peltedex.openapi.api.services.reauthenticationtypeservice.ReauthenticationTypeService;
import com.peltedex.openapi.api.validation.common.reauth.ReauthHashKeyGenAndValidatorService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.reauthenticationtype.AdditionalFieldsDetails;
import com.peltedex.openapi.model.reauthenticationtype.AuthenticationMode;
import com.peltedex.openapi.model.reauthenticationtype.MultiTransactionSubmissionPayload;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeOpenApiResponse;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeResponse;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypesOpenApi;
import com.peltedex.openapi.model.transactionsapproval.Comments;
import com.peltedex.openapi.model.transactionsapproval.MessageResponse;
import com.peltedex.openapi.model.transactionsapproval.MultiSubmissionResponse;
import com.peltedex.openapi.model.transactionsapproval.MultiTransactionResponse;
import com.peltedex.openapi.model.transactionsapproval.MultiTransactionSubmissionResponse;
import com.peltedex.openapi.model.transactionsapproval.ReauthResponseValuesMultiReject;
import com.peltedex.openapi.model.transactionsapproval.ReauthResponseValuesMultiSubmit;
import com.peltedex.openapi.model.transactionsapproval.ReauthValue;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.ReauthAPIException;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean; it keeps no per-request state of its own, and everything for one call
 * travels in the GTPRunData passed in.
 */
@Service
public class TransactionServiceImpl implements TransactionService {

    private static final Logger LOG = LoggerFactory.getLogger(TransactionServiceImpl.class);

    /**
     * Action names passed to constructResponse; only APPROVE is compared, so any other value
     * selects the reject message keys.
     */
    private static final String APPROVE = "approve";
    private static final String REJECT = "reject";
    /**
     * Message keys for approval results: CLIENT_* is used when the user's company type is in the
     * customer counterparty list, BANK_* otherwise, with OK, KO and ERR for accepted, rejected and
     * failed transactions.
     */
    private static final String CLIENT_MESSAGE_KEY_OK = "message.api.submitmultiple.client.ok";
    private static final String CLIENT_MESSAGE_KEY_KO = "message.api.submitmultiple.client.ko";
    private static final String CLIENT_MESSAGE_KEY_ERR = "message.api.submitmultiple.client.error";
    private static final String BANK_MESSAGE_KEY_OK = "message.api.submitmultiple.bank.ok";
    private static final String BANK_MESSAGE_KEY_KO = "message.api.submitmultiple.bank.ko";
    private static final String BANK_MESSAGE_KEY_ERR = "message.api.submitmultiple.bank.error";

    /**
     * Reject counterparts of the approval keys above, chosen by the same company-type test when
     * the action is not APPROVE.
     */
    private static final String REJECTCLIENT_MESSAGE_KEY_OK = "message.api.rejectmultiple.client.ok";
    private static final String REJECTCLIENT_MESSAGE_KEY_KO = "message.api.rejectmultiple.client.ko";
    private static final String REJECTCLIENT_MESSAGE_KEY_ERR = "message.api.rejectmultiple.client.error";
    private static final String REJECTBANK_MESSAGE_KEY_OK = "message.api.rejectmultiple.bank.ok";
    private static final String REJECTBANK_MESSAGE_KEY_KO = "message.api.rejectmultiple.bank.ko";
    private static final String REJECTBANK_MESSAGE_KEY_ERR = "message.api.rejectmultiple.bank.error";

    /**
     * Used only for an approved, accepted transaction of a customer user whose sub transaction
     * type code is "87".
     */
    private static final String REMITTANCE_MESSAGE_KEY = "message.approvemultiple.client.ok";

    /**
     * Configuration key read by isReauthEnabled; when it is absent, reauthentication handling is
     * skipped.
     */
    private static final String REAUTH_ENABLED = "reauth.enabled";
    /**
     * Request parameter that receives the comma-joined event ids being reauthenticated.
     */
    private static final String OTP_TNX_ID = "otpTnxid";
    /**
     * Message of the ReauthAPIException thrown when the ListDef reports that reauthentication did
     * not pass.
     */
    private static final String AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED";
    /**
     * Checks the OTP reference key sent by the client against the joined event ids; used only on
     * the OTP path of getReauthValues.
     */
    @Autowired
    ReauthHashKeyGenAndValidatorService reauthHashKeyGenAndValidatorService;

    @Autowired
    ReauthenticationTypeService reauthenticationTypeService;


    /**
     * Loads transaction details into data by event id; in getReauthType its return value also
     * supplies the list keys.
     */
    @Autowired
    TransactionsService transactionService;


    /**
     * Runs validation, key building, optional reauth, a status check for keys starting with "LN",
     * and then the submit action, in that order. Any failing step throws and stops every later
     * one.
     */
    @Override
    public MultiTransactionSubmissionResponse approveMultipleTransaction(GTPRunData data,
                                                                         ReauthResponseValuesMultiSubmit multiTransactionApprove) throws GTPException, NoSuchAlgorithmException {
        // Marks the request as coming from the REST channel; the reject path sets "openAPI" here
        // instead.
        data.getParameters().setString("channel", "restAPI");
        ArrayList<MultiTransactionSubmissionPayload> payloadList = multiTransactionApprove.getMultiTransactionSubmissionPayload();
        OpenAPIUtil.validatePayloadforMultiApprove(payloadList,data);
        // For payloads (R1, E1, P, S, 2) and (R2, E2, P, S, 1) this gives
        // "R1_E1_P_S_2,R2_E2_P_S_1,", which ListDef reads back from list_keys.
        String listKeys = prepareListKeys(payloadList);
        data.getParameters().setString("list_keys", listKeys);
        ReauthValue reauth = multiTransactionApprove.getReauth();

        // Must run before approveTransactions so that the reauth parameters are already in data
        // when severalSubmitAction reads them.
        if (isReauthEnabled()) {
            getReauthValues(payloadList, data, reauth);
        }
        // Only the first two characters of the key list are tested, which come from the first
        // payload's id; listKeys needs at least two characters or substring throws.
        if ("LN".equals(listKeys.substring(0, 2))) {
            String[] productArray = listKeys.split(",");
            for (int i = 0; i < productArray.length; i++) {
                // The trailing comma yields no empty element because String.split drops trailing
                // empty strings. Index 1 is the event id when the id holds no underscore, e.g.
                // "R1_E1_P_S_2" gives "E1".
                String lnTnxId = productArray[i].split("_")[1];
                transactionService.retrieveOpenApiFTTransactionDetails(lnTnxId, data);
                // Runs once per transaction, so the status check reads whatever status parameters
                // the retrieval call left in data for that event.
                throwExceptionIfTransactionSubmitted(data);
            }

        }
        return approveTransactions(data);
    }


    /**
     * To prepare List keys for each transaction
     */
    private String prepareListKeys(ArrayList<MultiTransactionSubmissionPayload> payloadList) {
        // Joins id, eventId, productCode, subProductCode and version with "_" and ends every key
        // with ",". The comma is kept on the last key too.
        StringBuilder listKeys = new StringBuilder();
        for (MultiTransactionSubmissionPayload multiTnxPayload : payloadList) {
            String listKeyTemp = String.join("_", multiTnxPayload.getId(), multiTnxPayload.getEventId(), multiTnxPayload.getProductCode(),
                    multiTnxPayload.getSubProductCode(), multiTnxPayload.getVersion());
            // The duplicate test is a plain substring search of the text built so far, so a key is
            // skipped and logged whenever its text already appears anywhere in it.
            if (!listKeys.toString().contains(listKeyTemp)) {
                listKeys = listKeys.append(listKeyTemp).append(",");
            } else
                LOG.error(new StringBuilder("Duplicate transaction : ").append(listKeyTemp).toString());
        }
        return listKeys.toString();
    }

    /**
     * Reads the flag from Jetspeed configuration, defaulting to false.
     */
    public boolean isReauthEnabled() {
        return JetspeedResources.getBoolean(REAUTH_ENABLED, false);
    }

    /**
     * Copies the client's reauth data into request parameters and rejects combinations that do not
     * fit. It compares the user's reauth mode with the type stored in the session under the joined
     * event ids. Parameters are added before the checks that may throw, so a later exception can
     * follow earlier additions.
     */
    private void getReauthValues(ArrayList<MultiTransactionSubmissionPayload> payloadList, GTPRunData data, ReauthValue reauth)
            throws GTPException, NoSuchAlgorithmException {

        // Event ids keep payload order, so the joined string, e.g. "E1,E2", only matches a session
        // attribute stored under the same ids in the same order.
        String[] transactionId = payloadList.stream().map(payload -> payload.getEventId()).toArray(String[]::new);

        data.getParameters().add("tnxid", StringUtils.join(transactionId, ","));
        data.getSession().setAttribute("tnxid", StringUtils.join(transactionId, ","));


        String reauthenticationType = OpenAPIUtil.getReAuthMode(data.getGtpUser());
        String validTransactions = StringUtils.join(transactionId, ",");
        // Reauth type recorded in the session for exactly this set of event ids; an absent
        // attribute becomes "".
        String reauthType = data.getSession().getAttribute(validTransactions) != null
                ? (String) data.getSession().getAttribute(validTransactions) : "";
        data.getParameters().setString(OTP_TNX_ID, validTransactions);

        // Without a session type for these ids the request fails with REAUTH_MODE_UNDEFINED before
        // any reauth secret is read.
        if (StringUtils.isEmpty(reauthType)) {
            throw new ValidationFieldExceptionForRestAPI(
                    OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTH_MODE_UNDEFINED", "REAUTH", null, null, null));
        }

        // Any mode other than NO_REAUTH forwards a non-blank secret as reauth_otp_response,
        // together with each additional name/value field.
        if (!"NO_REAUTH".equals(reauthenticationType) && (reauth != null && StringUtils.isNotBlank(reauth.getReauthSecret()))) {
            data.getParameters().add("reauth_otp_response", reauth.getReauthSecret());
            if (reauth.getAdditionalFields() != null) {
                List<AdditionalFieldsDetails> additionalFields = reauth.getAdditionalFields();
                for (AdditionalFieldsDetails afd : additionalFields) {
                    data.getParameters().add(afd.getName(), afd.getValue());
                }
            }
        }
        // OTP in both the user mode and the session type: the reference key is stored and
        // validated against the joined ids. The validation runs before the blank-secret check
        // below, so a bad key fails first.
        if ("OTP".equals(reauthenticationType) && reauth != null && reauthType.equals("OTP")) {
            String reauthHashKey = reauth.getReferenceKey();
            data.getParameters().add("reauth_otp_referenceKey", reauthHashKey);
            reauthHashKeyGenAndValidatorService.validateReauthHashKeyForTransactions(validTransactions, reauthHashKey, data);
            if (reauth.getAdditionalFields() != null) {
                List<AdditionalFieldsDetails> additionalFields = reauth.getAdditionalFields();
                for (AdditionalFieldsDetails afd : additionalFields) {
                    data.getParameters().add(afd.getName(), afd.getValue());
                }
            }
        }

        // Covers a session type of NO_REAUTH while the user mode requires reauth; a non-blank
        // secret is forwarded the same way as in the first block.
        if (!"NO_REAUTH".equals(reauthenticationType) && reauthType.equals("NO_REAUTH")) {
            if ((reauth != null && StringUtils.isNotBlank(reauth.getReauthSecret()))) {
                data.getParameters().add("reauth_otp_response", reauth.getReauthSecret());
                if (reauth.getAdditionalFields() != null) {
                    List<AdditionalFieldsDetails> additionalFields = reauth.getAdditionalFields();
                    for (AdditionalFieldsDetails afd : additionalFields) {
                        data.getParameters().add(afd.getName(), afd.getValue());
                    }
                }
            }
        }

        // Only throws when reauth is present with a blank secret and the session type is OTP. A
        // null reauth passes this check.
        if (!"NO_REAUTH".equals(reauthenticationType) && (reauth != null && StringUtils.isBlank(reauth.getReauthSecret())
                && reauthType.equals("OTP"))) {
            throw new ValidationFieldExceptionForRestAPI(
                    OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTH_REQUIRED", "reauth", null, null, null));
        }

        // A user whose mode is NO_REAUTH may not send a secret.
        if ("NO_REAUTH".equals(reauthenticationType) && (reauth != null && StringUtils.isNotBlank(reauth.getReauthSecret()))) {
            throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
                    "REAUTH_NOT_REQUIRED_FORNOREAUTH", "reauth", null, null, null));
        }

        // PASSWORD and NO_REAUTH modes may not send a reference key; both cases raise the same
        // REAUTHREFKEY_NOT_REQUIRED error.
        if ("PASSWORD".equals(reauthenticationType) && (reauth != null && StringUtils.isNotBlank(reauth.getReferenceKey()))) {
            throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTHREFKEY_NOT_REQUIRED",
                    "ReauthReferenceKey", null, null, null));
        }

        if ("NO_REAUTH".equals(reauthenticationType) && (reauth != null && StringUtils.isNotBlank(reauth.getReferenceKey()))) {
            throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTHREFKEY_NOT_REQUIRED",
                    "ReauthReferenceKey", null, null, null));
        }

    }

    /**
     * Builds a fresh ListDef from list_keys, rechecks status, submits, checks the user is still
     * active using the message code left in template temp, then builds the response.
     */
    public MultiTransactionSubmissionResponse approveTransactions(RunData data)
            throws GTPBusinessValidationException, GTPException {


        ListDef list = new ListDef();
        list.setListKeys(data.getParameters().getString("list_keys"));
        LOG.debug("in listdef several submit action for approval");
        // Reads the status parameters from the last transaction loaded into data. If none was
        // loaded, it checks whatever data already held.
        throwExceptionIfTransactionSubmitted(data);
        // Fills the ListDef's accepted, rejected, failed and business-validation maps and its
        // reauth result, which constructResponse reads.
        list.severalSubmitAction(data);
        // Message code under REST_API_MESSAGE in template temp, passed to isUserActive; it may be
        // null.
        String messageCode = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
        OpenAPIUtil.isUserActive((GTPRunData) data, messageCode);
        return constructResponse(data, list, APPROVE);
    }


    /**
     * Blocks a transaction whose sub_tnx_stat_code is "05" or whose tnx_stat_code is "01", reading
     * both from request parameters.
     */
    public void throwExceptionIfTransactionSubmitted(RunData data) throws GTPBusinessValidationException {
        if ("05".equals(data.getParameters().getString("sub_tnx_stat_code"))
                || "01".equals(data.getParameters().getString("tnx_stat_code"))) {
            GTPBusinessValidationException gtpBusinessValidationException = new GTPBusinessValidationException(
                    new StringBuilder(
                            "Unauthorized access for the transaction ")
                            .append(data.getParameters().getString("tnxid"))
                            .toString());
            // The audit entry is written before the exception is thrown, so it is recorded even
            // though the call fails.
            Audit.audit(data, "O");
            throw gtpBusinessValidationException;
        }
    }

    /**
     * Turns the ListDef result into one response entry per transaction: accepted entries first,
     * then rejected, failed and business-validation rejects. Every file must be a
     * TransactionProductFile or the cast throws.
     */
    private MultiTransactionSubmissionResponse constructResponse(RunData data, ListDef list, String action) throws ReauthAPIException {
        MultiTransactionSubmissionResponse responses = new MultiTransactionSubmissionResponse();
        MultiSubmissionResponse multiTransactionSubmissionRespons = new MultiSubmissionResponse();
        List<MultiTransactionResponse> responseList = new ArrayList<>();
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String message = null;

        // When reauth did not pass and no failure message is set, no exception is thrown and the
        // response has an empty list.
        if (list.isReauthPassed()) {
            if (!list.acceptedFiles.isEmpty()) {
                for (ProductFile file : list.acceptedFiles.keySet()) {
                    TransactionProductFile tnxFile = (TransactionProductFile) file;
                    MultiTransactionResponse response = new MultiTransactionResponse();
                    MessageResponse messageResponse = new MessageResponse();
                    response.setId(tnxFile.getRef_id().getStringValue());
                    response.setEventId(tnxFile.getTnx_id().getStringValue());
                    if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
                        // A customer user approving an accepted file with sub type "87" gets
                        // "message.approvemultiple.client.ok". Rejecting the same file gets the
                        // reject client OK key.
                        if ("87".equals(tnxFile.getSub_tnx_type_code().getValue())) {
                            message = APPROVE.equalsIgnoreCase(action) ? REMITTANCE_MESSAGE_KEY : REJECTCLIENT_MESSAGE_KEY_OK;
                            response.setMessageResponse(setCommonMessageResponse(message, language, messageResponse, user));
                        } else {
                            message = APPROVE.equalsIgnoreCase(action) ? CLIENT_MESSAGE_KEY_OK : REJECTCLIENT_MESSAGE_KEY_OK;
                            response.setMessageResponse(setCommonMessageResponse(message, language, messageResponse, user));
                        }
                    } else {
                        message = APPROVE.equalsIgnoreCase(action) ? BANK_MESSAGE_KEY_OK : REJECTBANK_MESSAGE_KEY_OK;
                        response.setMessageResponse(setCommonMessageResponse(message, language, messageResponse, user));
                    }
                    responseList.add(response);
                }

            }
            // Rejected files get the KO key. A bank user approving gets
            // "message.api.submitmultiple.bank.ko".
            if (!list.rejectedFiles.isEmpty()) {
                for (ProductFile file : list.rejectedFiles.keySet()) {
                    TransactionProductFile tnxFile = (TransactionProductFile) file;
                    MultiTransactionResponse response = new MultiTransactionResponse();
                    MessageResponse messageResponse = new MessageResponse();
                    response.setId(tnxFile.getRef_id().getStringValue());
                    response.setEventId(tnxFile.getTnx_id().getStringValue());
                    if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
                        message = APPROVE.equalsIgnoreCase(action) ? CLIENT_MESSAGE_KEY_KO : REJECTCLIENT_MESSAGE_KEY_KO;
                        response.setMessageResponse(setCommonMessageResponse(message, language, messageResponse, user));
                    } else {
                        message = APPROVE.equalsIgnoreCase(action) ? BANK_MESSAGE_KEY_KO : REJECTBANK_MESSAGE_KEY_KO;
                        response.setMessageResponse(setCommonMessageResponse(message, language, messageResponse, user));
                    }
                    responseList.add(response);
                }

            }

            // Failed files get the ERR key for the same company-type and action pair.
            if (!list.failedFiles.isEmpty()) {
                for (ProductFile file : list.failedFiles.keySet()) {
                    TransactionProductFile tnxFile = (TransactionProductFile) file;
                    MultiTransactionResponse response = new MultiTransactionResponse();
                    MessageResponse messageResponse = new MessageResponse();
                    response.setId(tnxFile.getRef_id().getStringValue());
                    response.setEventId(tnxFile.getTnx_id().getStringValue());
                    if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
                        message = APPROVE.equalsIgnoreCase(action) ? CLIENT_MESSAGE_KEY_ERR : REJECTCLIENT_MESSAGE_KEY_ERR;
                        response.setMessageResponse(setCommonMessageResponse(message, language, messageResponse, user));
                    } else {
                        message = APPROVE.equalsIgnoreCase(action) ? BANK_MESSAGE_KEY_ERR : REJECTBANK_MESSAGE_KEY_ERR;
                        response.setMessageResponse(setCommonMessageResponse(message, language, messageResponse, user));
                    }
                    responseList.add(response);
                }
            }

            // Only this map is null-checked; the other three maps are read directly.
            if (list.businessValidationRejectFiles != null && !list.businessValidationRejectFiles.isEmpty()) {
                for (ProductFile file : list.businessValidationRejectFiles.keySet()) {
                    MessageResponse messageResponse = new MessageResponse();
                    TransactionProductFile tnxFile = (TransactionProductFile) file;
                    MultiTransactionResponse response = new MultiTransactionResponse();
                    response.setId(tnxFile.getRef_id().getStringValue());

                    // The map value is cast to GTPBusinessValidationException, and its message is
                    // either used as a message key or replaced below.
                    message = ((GTPBusinessValidationException) list.businessValidationRejectFiles.get(tnxFile)).getMessage();
                    // capturing version mismatch case
                    response.setEventId(tnxFile.getTnx_id().getStringValue());
                    // The exception message itself becomes the message key only for
                    // VERSION_TAG_MISMATCH; any other message is replaced by the generic ERR key.
                    if ("VERSION_TAG_MISMATCH".equals(message)) {
                        response.setMessageResponse(setCommonMessageResponse(message, language, messageResponse, user));
                    } else if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
                        message = APPROVE.equalsIgnoreCase(action) ? CLIENT_MESSAGE_KEY_ERR : REJECTCLIENT_MESSAGE_KEY_ERR;
                        response.setMessageResponse(setCommonMessageResponse(message, language, messageResponse, user));
                    } else {
                        message = APPROVE.equalsIgnoreCase(action) ? BANK_MESSAGE_KEY_ERR : REJECTBANK_MESSAGE_KEY_ERR;
                        response.setMessageResponse(setCommonMessageResponse(message, language, messageResponse, user));
                    }
                    responseList.add(response);
                }
            }

        } else {
            // A blank reauth failure message leaves the response empty instead of throwing.
            if (StringUtils.isNotBlank(list.getReauthFailureMessage())) {
                throw new ReauthAPIException(AUTHENTICATION_FAILED);
            }
        }
        // Entries keep the order in which they were added above.
        multiTransactionSubmissionRespons.addAll(responseList);
        responses.setMultiTransactionSubmissionResponse(multiTransactionSubmissionRespons);
        return responses;
    }

    /**
     * Fills the given MessageResponse in place and returns it. The message key is resolved twice:
     * once in English and once in the user's language.
     */
    private MessageResponse setCommonMessageResponse(String message, String language, MessageResponse messageResponse, GTPUser user) {
        messageResponse.setMessageKey(message);
        // Resolved in "en" whatever the user's language, so clients always get an English text
        // next to the localized one.
        messageResponse.setMessage(Localization.getGTPString("en", message));
        messageResponse.setUserLangaugeMessage(Localization.getGTPString(language, message));
        messageResponse.setUserLanguage(user.getLanguage());
        return messageResponse;
    }


    /**
     * Same flow as approveMultipleTransaction, with one extra step: reject comments are required
     * before the keys or reauth values are touched.
     */
    @Override
    public MultiTransactionSubmissionResponse rejectMultipleTransaction(GTPRunData data,
                                                                        @Valid ReauthResponseValuesMultiReject multiTransactionReject) throws GTPException, NoSuchAlgorithmException {
        // Marks the request as coming from the "openAPI" channel, unlike the "restAPI" value set
        // for approvals.
        data.getParameters().setString("channel", "openAPI");
        ArrayList<MultiTransactionSubmissionPayload> payloadList = multiTransactionReject.getMultiTransactionSubmissionPayload();
        OpenAPIUtil.validatePayloadforMultiApprove(payloadList,data);
        // getComments() must not be null, because validateRejectComments calls getRejectComments
        // on it directly.
        validateRejectComments(multiTransactionReject.getComments(), data);
        // Stored under returnComments once the comments have passed validation.
        data.getParameters().setString("returnComments", multiTransactionReject.getComments().getRejectComments());
        String listKeys = prepareListKeys(payloadList);
        data.getParameters().setString("list_keys", listKeys);
        ReauthValue reauth = multiTransactionReject.getReauth();

        if (isReauthEnabled()) {
            getReauthValues(payloadList, data, reauth);
        }
        // Same "LN" status loop as in approval, and the only status check on the reject path,
        // since rejectTransactions does not call throwExceptionIfTransactionSubmitted.
        if ("LN".equals(listKeys.substring(0, 2))) {
            String[] productArray = listKeys.split(",");
            for (int i = 0; i < productArray.length; i++) {
                String lnTnxId = productArray[i].split("_")[1];
                transactionService.retrieveOpenApiFTTransactionDetails(lnTnxId, data);
                throwExceptionIfTransactionSubmitted(data);
            }

        }
        // Reached only if validation, reauth and the status loop all completed without throwing.
        return rejectTransactions(data);
    }

    /**
     * Whitespace-only comments count as blank and raise REJECTCOMMENTS_REQUIRED for the
     * rejectComments field.
     */
    private void validateRejectComments(Comments comments, GTPRunData data) {
        if (StringUtils.isBlank(comments.getRejectComments())) {
            throw new ValidationFieldExceptionForRestAPI(
                    OpenAPIUtil.addFailureDetailsForRestAPI(data, "REJECTCOMMENTS_REQUIRED", "rejectComments", null, null, null));
        }

    }

    /**
     * Mirrors approveTransactions but calls severalReturnAction and passes REJECT, so
     * constructResponse picks the reject message keys.
     */
    private MultiTransactionSubmissionResponse rejectTransactions(GTPRunData data)
            throws GTPBusinessValidationException, GTPException {
        ListDef list = new ListDef();
        list.setListKeys(data.getParameters().getString("list_keys"));
        LOG.debug("in listdef several submit action for reject");
        // Fills the same ListDef maps that constructResponse reads.
        list.severalReturnAction(data);
        String messageCode = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
        OpenAPIUtil.isUserActive(data, messageCode);
        return constructResponse(data, list, REJECT);
    }

    /**
     * Looks up the list keys for the event id in the tnxid parameter, stores them as list_keys,
     * and maps each reauthentication mode returned for them to its type and reference key.
     */
    @Override
    public ReauthenticationTypeOpenApiResponse getReauthType(GTPRunData data) throws GTPException, Exception {

        ReauthenticationTypeOpenApiResponse reauthTypeResponseOpenApi = new ReauthenticationTypeOpenApiResponse();
        String transactionId = data.getParameters().getString("tnxid");
        // A null result means no transaction was found for this user and event, which is reported
        // as AUTHORISATION_FAILURE.
        String listKeys = transactionService.retrieveOpenApiFTTransactionDetails(transactionId, data);
        // Thrown before the try block, so it reaches the caller unwrapped.
        if (listKeys == null) {
            throw new ReauthAPIException("AUTHORISATION_FAILURE");
        }
        data.getParameters().setString("list_keys", listKeys);
        List<ReauthenticationTypesOpenApi> reauthTypeList = new ArrayList<>();
        try {
            ReauthenticationTypeResponse reauthTypeResponse =
                    reauthenticationTypeService.getReauthenticationTypeOpenApiSubmit(data, listKeys);
            List<AuthenticationMode> itemList = reauthTypeResponse.getItems();
            // An empty item list yields a response whose types list is empty, not null.
            for (AuthenticationMode item : itemList) {
                ReauthenticationTypesOpenApi reauthTypesOpenApi = new ReauthenticationTypesOpenApi();
                reauthTypesOpenApi.setReauthenticationType(item.getReauthenticationType());
                reauthTypesOpenApi.setReferenceKey(item.getReferenceKey());
                reauthTypeList.add(reauthTypesOpenApi);
            }
            reauthTypeResponseOpenApi.setTypes(reauthTypeList);
        } catch (GTPException e) {
            throw new GTPException(e.getMessage(), e);
        } catch (Exception e) {
            throw new Exception(e.getMessage(), e);
        }
        return reauthTypeResponseOpenApi;
    }

}

/*
 * Serves the audit endpoints declared in AuditsApi. Each call first turns the access token into a
 * GTPUser through UserService, then builds a GTPRunData for that user through GetUserDetails and
 * checks the login against it. The search path checks paging, the result name and the dates, and
 * gathers every field failure into one ValidationFieldException. It then copies the filters into
 * the run data's parameters under fixed keys and hands that run data to AuditsService with limit
 * and offset. The submit path checks the body's enums and binding errors, then passes the run data
 * and body to AuditsService to be saved.
 */
package com.peltedex.openapi.audits;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.AuditsService;
import com.peltedex.openapi.api.services.UserService;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.audits.AuditList;
import com.peltedex.openapi.model.audits.AuditRequest;
import com.peltedex.openapi.model.audits.MessageResponse;
import com.peltedex.openapi.model.bookmarks.validation.CommonValidation;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * AuditsApiController is the rest implementaion class for AuditsApi interface.
 *
 */
@Controller
public class AuditsApiController implements AuditsApi {

    /**
     * Resolves the access token, together with the current request, into the calling GTPUser.
     */
    @Autowired
    UserService userService;
    /**
     * Builds the GTPRunData for a resolved user; that run data later carries the search filters to
     * the service.
     */
    @Autowired
    GetUserDetails getUserDetails;
    @Autowired
    CommonValidation commonValidation;
    @Autowired
    AuditsService auditsService;
    @Autowired
    RestAPISessionHandler restAPISessionHandler;
    /**
     * Spring injects a proxy that resolves to the request of the current thread, so this singleton
     * controller can use it on every call.
     */
    @Autowired
    HttpServletRequest httpServletRequest;
    /** The response of the current call, which the audit search action writes its headers to. */
    @Autowired
    HttpServletResponse httpServletResponse;

    /**
     * Used only for the debug line written after a search completes.
     */
    private static final Logger LOG = LoggerFactory.getLogger(AuditsApiController.class);

    @Autowired
    public AuditsApiController(ObjectMapper objectMapper, HttpServletRequest request) {
    }

    /**
     * This key carries the "user" query parameter, the user whose audits are searched, not the
     * caller's own login.
     */
    private static final String LOGIN = "login";
    private static final String RESULT = "result";
    /**
     * The "product" query parameter is stored under this key.
     */
    private static final String PRODUCT = "searchaction";
    /**
     * The fromDate query parameter is stored under this key, with null replaced by an empty
     * string.
     */
    private static final String FROM_DATE = "dttm_begin";
    private static final String TO_DATE = "dttm_end";
    /**
     * The primaryIdentifier query parameter is stored under this key.
     */
    private static final String REFERENCE = "reference";
    private static final String SECONDARY_IDENTIFIER = "secondaryReference";

    @Autowired
    OpenApiRunData openAPIRunData;


    /**
     * API for getting list of audits for the particular user.
     *
     */
    @Override
    public ResponseEntity<AuditList> getAudits(@ApiParam(value = "Access token to be passed as a header", required = true) @RequestHeader(value = "Authorization", required = true) String authorization,
                                               @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
                                               @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset,
                                               @ApiParam(value = "Search for specific audit result. SUCCESSFUL: General message for any action succesfully performed TECHNICALFAILURE: Technical error while performing any action SIGNAUTHORIZATION: User has authorisation to release the transaction AWAITINGBANKCONFIRMATION: Awaiting back office conformation on the transaction status CONTEXTFAILURE: If user does not have the rights to access the Product for transaction SIGNFAILURE: User does not have authorization to release the transaction MIXEDSIGNAUTHORIZATION: Successfull submission of multiple transactions JURISDICTIONFAILURE: Security failures in case of Non PAB beneficiaries being transferred to PAB PENDING: Pending transactions for approvals fetched from Webservices SIGNUNAUTHENTICATED:  Authentication failure from Bank Admin screens REAUTHENTICATIONFAILURE: Authentication failures during reauthentication REAUTHENTICATIONSUCCESS: Authentication success during reauthentication BUSINESSVALIDATIONERROR: Transactions submission failures due to a business use case scenario FAILURE: Failures due to other reasons"
                                               , allowableValues = "SUCCESSFUL, TECHNICALFAILURE, SIGNAUTHORIZATION, AWAITINGBANKCONFIRMATION, CONTEXTFAILURE, SIGNFAILURE, MIXEDSIGNAUTHORIZATION, JURISDICTIONFAILURE, PENDING, SIGNUNAUTHENTICATED, REAUTHENTICATIONFAILURE, REAUTHENTICATIONSUCCESS, BUSINESSVALIDATIONERROR, BUSINESSERROR, INVALIDOLDPASSWORD, FAILURE") @Valid @RequestParam(value = "result", required = false) String result,
                                               @ApiParam(value = "From date to which the audit to be fetched") @Valid @RequestParam(value = "fromDate", required = false) String fromDate,
                                               @ApiParam(value = "To date to which the audit to be fetched") @Valid @RequestParam(value = "toDate", required = false) String toDate,
                                               @ApiParam(value = "The product for which the audit has to be fetched") @Valid @RequestParam(value = "product", required = false) String product,
                                               @ApiParam(value = "The user for which the audit has to be fetched") @Valid @RequestParam(value = "user", required = false) String user,
                                               @ApiParam(value = "Primary Identifier for the audit action to be fetched") @Valid @RequestParam(value = "primaryIdentifier", required = false) String primaryIdentifier,
                                               @ApiParam(value = "Secondary Identifier for the audit action to be fetched") @Valid @RequestParam(value = "secondaryIdentifier", required = false) String secondaryIdentifier) throws Exception {

        // The caller's language, read from this user below, selects the localized date messages.
        GTPUser users = userService.fetchUserDetails(authorization, httpServletRequest);
        // Unlike the submit path, this passes the live response, so the run data can write to the
        // current reply.
        GTPRunData data = getUserDetails.getRunData(httpServletRequest, httpServletResponse, users);
        commonValidation.validateLogin(data, "Login", "User has not logged in");
        // Collects the result and date failures below so the client receives them all in one
        // error; the login and offset/limit checks do not add to this list.
        List<ValidationFailure> vf = new ArrayList<>();
        // Limit and offset are Integer values that Spring has already defaulted to 10 and 0 when
        // they are absent.
        commonValidation.validateRequestParam(offset, limit, "Offset / Limit", "Please make valid entry for Offset / Limit");
        // StringUtils.isNotEmpty is false for both null and "", so an absent result skips the
        // check and adds no failure.
        if (StringUtils.isNotEmpty(result) && !CommonValidation.validateInputResultParam(result)) {
            ValidationFailure vfid = new ValidationFailure();
            vfid.setField("result");
            vfid.setDescription("Result Enum value is not a valid input");
            vf.add(vfid);
        }
        String language = users.getLanguage();
        boolean isDateValid = true;
        // Null dates become "", so the format checks and the date comparison below always receive
        // strings.
        String fromValDate = fromDate != null ? fromDate : "";
        String toValDate = toDate != null ? toDate : "";
        // A malformed fromDate is reported under the field name "fromValueDate" and clears
        // isDateValid, which suppresses the order check.
        if (StringUtils.isNotEmpty(fromValDate) && !CommonValidation.isValidDateFormat(fromValDate)) {
            ValidationFailure vfid = new ValidationFailure();
            vfid.setField("fromValueDate");
            vfid.setDescription(Localization.getGTPString(language, "INVALID_DATE_FORMAT"));
            vf.add(vfid);
            isDateValid = false;
        }
        if (StringUtils.isNotEmpty(toValDate) && !CommonValidation.isValidDateFormat(toValDate)) {
            ValidationFailure vfid = new ValidationFailure();
            vfid.setField("toValueDate");
            vfid.setDescription(Localization.getGTPString(language, "INVALID_DATE_FORMAT"));
            vf.add(vfid);
            isDateValid = false;
        }
        // The order check runs only when neither date failed its format check, and it takes the
        // to-date first. For example, a valid from-date with a malformed to-date gives one format
        // failure and no order failure.
        if (isDateValid && !CommonValidation.validateTransactionDateInformation(toValDate, fromValDate)) {
            ValidationFailure vfid = new ValidationFailure();
            vfid.setField("toDate");
            vfid.setDescription(Localization.getGTPString(language, "TO_DATE_GREATOR_FROM_DATE"));
            vf.add(vfid);
        }
        // Any collected failure stops the search here, before the run data parameters are touched.
        if (vf.size() > 0) {
            throw new ValidationFieldException(vf);
        }
        // May store null when no user filter was sent.
        data.getParameters().add(LOGIN, user);
        // ResultEnum.valueOf throws IllegalArgumentException unless the string matches a constant
        // name exactly, including case. It runs only after validateInputResultParam accepted the
        // value; an absent result stores "".
        String resVal = StringUtils.isNotEmpty(result) ? Utils.getAuditResult(AuditRequest.ResultEnum.valueOf(result).toString()) : "";
        data.getParameters().setString(RESULT, resVal);
        data.getParameters().add(PRODUCT, product);
        // The dates are read again from the raw parameters with the same null-to-empty rule as
        // fromValDate and toValDate.
        data.getParameters().add(FROM_DATE, fromDate != null ? fromDate : "");
        data.getParameters().add(TO_DATE, toDate != null ? toDate : "");
        data.getParameters().add(REFERENCE, primaryIdentifier);
        data.getParameters().add(SECONDARY_IDENTIFIER, secondaryIdentifier);
        // Paging travels as method arguments rather than run data parameters; per the API
        // description, offset 0 starts at the first record, so offset 20 with limit 10 asks for up
        // to ten rows from the 21st record on.
        AuditList auditList = auditsService.getAuditList(data, limit, offset);
        LOG.debug("AuditsApiController::getAudits");
        // A normal return is always 200; every failure leaves this method as an exception.
        return new ResponseEntity<AuditList>(auditList, HttpStatus.OK);
    }

    /**
     * API for submitting the audit log for the transactions performed by the user.
     *
     */
    @Override
    public ResponseEntity<MessageResponse> submitauditApplicationjson(@ApiParam(value = "Allow corporate user to send an audit entry of the action performed in the application", required = true) @Valid @RequestBody AuditRequest auditRequest,
                                                                      @ApiParam(value = "Access token to be passed as a header", required = true) @RequestHeader(value = "authorization", required = true) String authorization,
                                                                      BindingResult bindingResult
    ) throws Exception {
        MessageResponse messageResponse = null;
        GTPUser user = userService.fetchUserDetails(authorization, httpServletRequest);
        // Passes null where the search path passes the live response, so this run data has no
        // response attached.
        GTPRunData data = getUserDetails.getRunData(httpServletRequest, null, user);
        commonValidation.validateLogin(data, "Login", "User has not logged in");
        // The body's result and event type are checked before the binding errors are examined.
        commonValidation.validateResultEnum(auditRequest.getResult());
        commonValidation.validateEvenTypeEnum(auditRequest.getEventType());
        // Binding errors come from the @Valid check on the request body and are wrapped whole into
        // the exception.
        if (bindingResult.hasErrors()) {
            throw new ValidationFieldException(bindingResult);
        }
        // Only reached once login, both enum checks and body binding have passed; the service's
        // reply becomes the response body.
        messageResponse = auditsService.saveAuditData(data, auditRequest);
        return new ResponseEntity<MessageResponse>(messageResponse, HttpStatus.OK);
    }

}

/*
 * Turns exceptions thrown while serving REST API requests into error bodies paired with an HTTP
 * status, through Spring @ExceptionHandler methods; Spring picks the handler whose declared
 * exception type is closest to the thrown one, so the Exception handler only catches what no
 * narrower handler matches. Most handlers build one of several error models, fill its type, title
 * and detail with English text from Localization, and add a title in the requesting user's
 * language read from the injected OpenApiRunData. Most handlers then call Audit.audit on that same
 * run data with a one-letter code. The static encodeErrorResponse overloads copy the exception's
 * message into the body, URL-encoding it with ESAPI when it matches a configured pattern. The
 * InvocationTargetException handler tests substrings of the wrapped exception's message to choose
 * between authorisation, input and technical responses.
 */
package com.oblatro.portal.webservices.apis.exception.internal;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.exceptions.internal.ErrorResponseForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.peltedex.openapi.model.validation.internal.ErrorResponsesForRestAPI;
import com.peltedex.portal.openapi.exceptions.CommonEtagException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.validation.PermissionNotFoundException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.exception.ExceptionHandlerController;
import com.oblatro.portal.webservices.apis.exception.OAuthTokenException;
import com.oblatro.portal.webservices.apis.exception.ReauthAPIException;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.exception.SessionInvalidException;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.owasp.esapi.ESAPI;
import org.owasp.esapi.errors.EncodingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.FieldError;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingRequestHeaderException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;

/**
 * Exception handler for Error Handling
 */
public class ExceptionHandlerControllerForRestAPI {
    
    /** The http servlet request. */
    @Autowired
    HttpServletRequest httpServletRequest;

    /** Autowiring the exceptionBuilder instance. */
    @Autowired
    RestExceptionBuilder restExceptionBuilder;
    
    /**
     * Autowire OpenApi Run data.
     */
    @Autowired
    OpenApiRunData openApiRunData;

    
    /** The invalid input key. */
    private static final String INVALID_INPUT_KEY="INVALID_INPUT";
    
    /**
     * Localization key behind most 400 responses; the key itself is also sent as titleKey so
     * clients can match on it without parsing localized text.
     */
    private static final String INPUT_PARAMETER_NOT_VALID_KEY = "INVALID_INPUT_PARAMETER";
    
    /**
     * Key for the 412 response built when a CommonEtagException reports a version tag mismatch.
     */
    private static final String VERSION_TAG_MISMATCH_KEY = "VERSION_TAG_MISMATCH";

    /**
     * Key for the title of the 405 response; that response's type and detail still use
     * INPUT_PARAMETER_NOT_VALID_KEY.
     */
    private static final String HTTP_ERROR_KEY = "HTTP_METHOD_NOT_SUPPORTED";
    
    /**
     * Key behind the 500 responses that return localized text instead of only the raw exception
     * message.
     */
    private static final String TECHNICAL_ERROR_KEY = "TECHNICAL_ERROR";
    
    /** Logger instance for logging the events for this class. */
    private static final Logger LOG = LoggerFactory.getLogger(ExceptionHandlerControllerForRestAPI.class);
    
    /**
     * Key sent as type, title and titleKey in every 401 authorisation response built here.
     */
    private static final String AUTHORISATION_FAILURE = "AUTHORISATION_FAILURE";
    
    /**
     * Matched case-sensitively as a substring of exception messages, so "Does Not Have Access"
     * would not trigger the authorisation branch.
     */
    private static final String UNAUTHORIZED_ACCESS = "does not have access";
    
    /**
     * Checked only in the GTPException handler, as an alternative to UNAUTHORIZED_ACCESS.
     */
    private static final String UNAUTHORIZED_ACCESS_FOR_TRANSACTION = "unauthorized access for the transaction";
    
    /**
     * Serves as both the substring searched in the wrapped exception's message and the
     * localization key for the failure text put into the causes list.
     */
    private static final String ERROR_ON_FEE_OR_PRINCIPAL_ACCOUNT = "Error while validating Fee or principal account";
    
    /**
     * Field name reported in the causes list when a loan or fee/principal account failure is
     * mapped to a 400.
     */
    private static final String PRINCIPAL_OR_FEE_ACCOUNT = "principal_or_fee_act_no";
    
    /**
     * Used as a substring test and, with "=" appended, as the separator after which the reference
     * value is cut out of the message.
     */
    private static final String REF_ID = "ref_id";
    
    /**
     * Must appear together with REF_ID in the wrapped message for the invocation handler to answer
     * with a reference-specific 401.
     */
    private static final String SECURITY_EXCEPTION = "Security Exception";
    
    /**
     * Lower case on purpose: callers lowercase the exception message before testing it, making
     * this match case-insensitive.
     */
    private static final String UNAUTHORIZED = "unauthorized";
    
    /**
     * Substring whose presence in the wrapped exception's message routes the invocation handler
     * into its first loan branch, ahead of every other test.
     */
    private static final String LOANERRORMESSAGE="can't get data from back office";
    private static final String FEE_OR_PRINCIPAL_ACCOUNT_ERROR="Error while validating Fee or principal account";
    /**
     * Key of the localized generic message that several invocation branches expose as the detail
     * in place of the original exception text.
     */
    public static final String RETRIEVE_ERROR_MSG="ERROR_MSG_PRODUCTFILE_RETRIEVE";
    /**
     * Prefix stripped from the wrapped message, leaving the rest as the failure text; "Loan
     * Validation Error Message:Amount too high" becomes "Amount too high".
     */
    private static final String LOAN_VALIDATION_ERROR_MESSAGE="Loan Validation Error Message:";
    /**
     * Fixed-size list from Arrays.asList: elements can be replaced but not added or removed;
     * entries are lower case and compared against a lowercased message.
     */
    public static final List<String> ERROR_MESSAGES_FILTER_LIST=Arrays.asList("exception", "technical", "error");
  
    /**
     * Validation field exception handler.
     * 
     * @param ex
     *            the ex
     * @return the response entity
     */
    @ExceptionHandler(ValidationFieldException.class)
    public ResponseEntity<ErrorResponsesForRestAPI> validationFieldExceptionHandler(ValidationFieldException ex) {
        // The response message stays the localized input-parameter text; the exception contributes
        // only its validation failure list, copied as-is.
        ErrorResponsesForRestAPI error = new ErrorResponsesForRestAPI();
        error.setType(Localization.getGTPString("en",
                INPUT_PARAMETER_NOT_VALID_KEY));
        error.setMessage(Localization.getGTPString("en",
                INPUT_PARAMETER_NOT_VALID_KEY));
        error.status(HttpStatus.BAD_REQUEST.value());
        error.setValidationFailure(ex.getValidationFailure());
        error.setTitle(
                Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
		error.setTitleKey(INPUT_PARAMETER_NOT_VALID_KEY);
		// The user object from the run data is cast to GTPUser to read the language; run data
		// without a user of that type fails with an exception inside the handler itself.
		error.setUserLanguage(
				((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage());
		error.setUserLanguageTitle(Localization.getGTPString(
				((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), INPUT_PARAMETER_NOT_VALID_KEY));
        error.setDetail(Localization.getGTPString("en",
                INPUT_PARAMETER_NOT_VALID_KEY));
        LOG.debug(ExceptionUtils.getStackTrace(ex));
        // Audit
        Audit.audit(openApiRunData.getGtpRundata(), "O");
        return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);
    }

    /**
     * @param ex invocation target exception
     * @return the response entity
     * @throws EncodingException 
     */
    @ExceptionHandler(InvocationTargetException.class)
    public ResponseEntity<com.peltedex.openapi.model.validation.ErrorResponse> exceptionHandler(InvocationTargetException ex) throws EncodingException {
        // Branches run in a fixed order, and the first match wins: loan back-office text, loan
        // validation prefix, "does not have access", fee/principal account text, "Security
        // Exception" with "ref_id", business validation, any other Exception, then the remaining
        // Throwables; a message holding both loan and access text therefore ends up in the loan
        // branch.
        ErrorResponsesForRestAPI error = new ErrorResponsesForRestAPI();
        // isNotBlank guards the contains call, so a wrapped exception with a null or blank message
        // skips this test and the next one.
        if (StringUtils.isNotBlank((ex.getTargetException().getLocalizedMessage()))
				&& ex.getTargetException().getLocalizedMessage().contains(LOANERRORMESSAGE)) {
			error.setUserLanguage(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage());
			ErrorResponseForRestAPI errorField = new ErrorResponseForRestAPI();
			errorField.setType(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
			errorField.setTitle(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
			// The causes list gets one entry naming PRINCIPAL_OR_FEE_ACCOUNT as the field with the
			// localized input-parameter text; the remaining arguments are null.
			errorField.setCausesRest(OpenAPIUtil.addFailureDetailsForRestAPI(openApiRunData.getGtpRundata(),
					Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY), PRINCIPAL_OR_FEE_ACCOUNT, null,
					null, null));
			errorField.setTitleKey(INPUT_PARAMETER_NOT_VALID_KEY);
			errorField.setUserLanguageTitle(
					Localization.getGTPString(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(),
							INPUT_PARAMETER_NOT_VALID_KEY));
			errorField.setDetail(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
			// Overwrites the detail set just above with the unencoded text of an Exception
			// wrapping the target; e.g. a target "pkg.LoanEx: can't get data from back office"
			// gives "Exception: pkg.LoanEx: can't get data from back office".
			encodeErrorResponseForLoan(new Exception(ex.getTargetException()), errorField);
			errorField.status(HttpStatus.BAD_REQUEST.value());
			Audit.audit(openApiRunData.getGtpRundata(), "O");
			return new ResponseEntity(errorField, HttpStatus.BAD_REQUEST);
		} else if (StringUtils.isNotBlank(ex.getTargetException().getLocalizedMessage())
				&& ex.getTargetException().getLocalizedMessage().contains(LOAN_VALIDATION_ERROR_MESSAGE)) {
			ErrorResponseForRestAPI errorField = new ErrorResponseForRestAPI();
			errorField.setType(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
			errorField.setTitle(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
			// Only the prefix is removed; replace drops every occurrence, so "Loan Validation
			// Error Message:Rate invalid" yields the cause text "Rate invalid".
			errorField.setCausesRest(OpenAPIUtil.addFailureDetailsForRestAPI(openApiRunData.getGtpRundata(),
					ex.getTargetException().getLocalizedMessage().replace(LOAN_VALIDATION_ERROR_MESSAGE, ""),null,null,
					null, null));
			errorField.setTitleKey(INPUT_PARAMETER_NOT_VALID_KEY);
			errorField.setUserLanguageTitle(
					Localization.getGTPString(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(),
							INPUT_PARAMETER_NOT_VALID_KEY));
			errorField.setDetail(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
			// The detail written here replaces the one set just above, so the client sees the
			// localized RETRIEVE_ERROR_MSG text in the user's language rather than the loan
			// message.
			encodeErrorResponse(new Exception(Localization.getFormattedString(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), RETRIEVE_ERROR_MSG, 
					null)), errorField);
			errorField.status(HttpStatus.BAD_REQUEST.value());
			Audit.audit(openApiRunData.getGtpRundata(), "O");
			return new ResponseEntity(errorField, HttpStatus.BAD_REQUEST);
		}else {
		// The fallback body gets the message of an Exception wrapping the target; for a target
		// "pkg.Biz: does not have access" the message is "Exception: pkg.Biz: does not have
		// access", encoded only if it matches the configured pattern.
		encodeErrorResponse(new Exception(ex.getTargetException()), error);
        LOG.debug(ExceptionUtils.getStackTrace(ex));
        error.setUserLanguage(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage());
        // Tests the message produced by encodeErrorResponse above rather than the raw target
        // message; the phrase has only letters and spaces, and the encoder turns spaces back into
        // spaces, so it still matches after encoding.
        if (error.getMessage().contains(UNAUTHORIZED_ACCESS)) {
            error.setType(Localization.getGTPString("en", AUTHORISATION_FAILURE));
            error.setMessage(Localization.getGTPString("en", AUTHORISATION_FAILURE));
            error.setTitle(Localization.getGTPString("en", AUTHORISATION_FAILURE));
            error.setTitleKey(AUTHORISATION_FAILURE);
            error.setUserLanguageTitle(Localization.getGTPString(
                    ((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), AUTHORISATION_FAILURE));
            error.setDetail(Localization.getGTPString("en", AUTHORISATION_FAILURE));
            error.setStatus(HttpStatus.UNAUTHORIZED.value());
            Audit.audit(openApiRunData.getGtpRundata(), "C");
            return new ResponseEntity(error, HttpStatus.UNAUTHORIZED);
        	}else if (StringUtils.isNotBlank((ex.getTargetException().getLocalizedMessage()))&& ex.getTargetException().getLocalizedMessage().contains(ERROR_ON_FEE_OR_PRINCIPAL_ACCOUNT)) {
			// The causes entry carries the localized fee/principal text against
			// PRINCIPAL_OR_FEE_ACCOUNT, while the detail is then overwritten with the target's own
			// message, encoded when it matches the pattern.
			ErrorResponseForRestAPI errorField = new ErrorResponseForRestAPI();
			errorField.setType(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
			errorField.setTitle(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
			errorField.setCausesRest(OpenAPIUtil.addFailureDetailsForRestAPI(openApiRunData.getGtpRundata(),
					Localization.getGTPString("en", ERROR_ON_FEE_OR_PRINCIPAL_ACCOUNT), PRINCIPAL_OR_FEE_ACCOUNT, null,
					null, null));
			errorField.setTitleKey(INPUT_PARAMETER_NOT_VALID_KEY);
			errorField.setUserLanguageTitle(
					Localization.getGTPString(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(),
							INPUT_PARAMETER_NOT_VALID_KEY));
			errorField.setDetail(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
			encodeErrorResponse(new Exception(ex.getTargetException().getLocalizedMessage()), errorField);
			errorField.status(HttpStatus.BAD_REQUEST.value());
			Audit.audit(openApiRunData.getGtpRundata(), "O");
			return new ResponseEntity(errorField, HttpStatus.BAD_REQUEST);
		}else if (StringUtils.isNotBlank((ex.getTargetException().getLocalizedMessage()))
				&& ex.getTargetException().getLocalizedMessage().contains(SECURITY_EXCEPTION)
				&& ex.getTargetException().getLocalizedMessage().contains(REF_ID)){
			// Answers 401 instead of 400 because the wrapped message reports a security failure
			// tied to a reference value.
			ErrorResponseForRestAPI errorField = new ErrorResponseForRestAPI();
			errorField.setType(Localization.getGTPString("en", AUTHORISATION_FAILURE));
			errorField.setTitle(Localization.getGTPString("en", AUTHORISATION_FAILURE));
			errorField.setCausesRest(OpenAPIUtil.addFailureDetailsForRestAPI(openApiRunData.getGtpRundata(),
					AUTHORISATION_FAILURE, REF_ID,
					StringUtils.substringAfterLast(ex.getTargetException().getLocalizedMessage(),REF_ID+"="),
					null,null));
			errorField.setTitleKey(AUTHORISATION_FAILURE);
			errorField.setUserLanguageTitle(
					Localization.getGTPString(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(),
							AUTHORISATION_FAILURE));
			errorField.setDetail(Localization.getGTPString("en", AUTHORISATION_FAILURE));
			errorField.setStatus(HttpStatus.UNAUTHORIZED.value());
			Audit.audit(openApiRunData.getGtpRundata(), "C");
			return new ResponseEntity(errorField, HttpStatus.UNAUTHORIZED);
		 	}else if ( ex.getTargetException() instanceof GTPBusinessValidationException) {
				// Lowercases the business message and looks for "exception", "technical" or
				// "error"; "Account ERROR in file" contains "error", giving TECHNICAL_ERROR and
				// status 500, while "Amount too high" gives INPUT_PARAMETER_NOT_VALID and status
				// 400.
				boolean isTechnicalError=ERROR_MESSAGES_FILTER_LIST
						.stream().anyMatch(key -> ex.getTargetException().getMessage().toLowerCase().contains(key));
		        ErrorResponseForRestAPI errorField = new ErrorResponseForRestAPI();
				errorField.setType(Localization.getGTPString("en", isTechnicalError? TECHNICAL_ERROR_KEY:INPUT_PARAMETER_NOT_VALID_KEY));
				errorField.setTitle(Localization.getGTPString("en", isTechnicalError? TECHNICAL_ERROR_KEY:INPUT_PARAMETER_NOT_VALID_KEY));
				errorField.setCausesRest(OpenAPIUtil.addFailureDetailsForRestAPI(openApiRunData.getGtpRundata(),
						null, null,null, null, null));
				errorField.setTitleKey(isTechnicalError? TECHNICAL_ERROR_KEY:INPUT_PARAMETER_NOT_VALID_KEY);
				// For a non-technical message the exception's message itself is used as the
				// localization key for the user's title, while the English type and title still
				// use INPUT_PARAMETER_NOT_VALID_KEY.
				errorField.setUserLanguageTitle(
						Localization.getGTPString(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(),
								isTechnicalError? TECHNICAL_ERROR_KEY:ex.getTargetException().getMessage()));
				errorField.setDetail(Localization.getGTPString("en", ex.getTargetException().getLocalizedMessage()));
				// Replaces the detail set just above with the localized RETRIEVE_ERROR_MSG text,
				// so the business message never reaches the client's detail field.
				encodeErrorResponse(new Exception(Localization.getFormattedString(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), 
						RETRIEVE_ERROR_MSG, null)), errorField);
				// The body status and the ResponseEntity status come from the same flag, so they
				// always agree.
				errorField.status(isTechnicalError?HttpStatus.INTERNAL_SERVER_ERROR.value():HttpStatus.BAD_REQUEST.value());
				Audit.audit(openApiRunData.getGtpRundata(), "O");
				return new ResponseEntity(errorField, isTechnicalError? HttpStatus.INTERNAL_SERVER_ERROR:HttpStatus.BAD_REQUEST);
		}	
			else if ((ex.getTargetException() instanceof GTPException) || (ex.getTargetException() instanceof Exception)) {		        ErrorResponseForRestAPI errorField = new ErrorResponseForRestAPI();
				// Any wrapped Exception not caught by an earlier test lands here with a 500; the
				// GTPException test adds nothing because GTPException targets that reach this
				// point are also Exceptions.
				errorField.setType(Localization.getGTPString("en", TECHNICAL_ERROR_KEY));
				errorField.setTitle(Localization.getGTPString("en", TECHNICAL_ERROR_KEY));
				errorField.setCausesRest(OpenAPIUtil.addFailureDetailsForRestAPI(openApiRunData.getGtpRundata(),
						null, null,null, null, null));
				errorField.setTitleKey(TECHNICAL_ERROR_KEY);
				errorField.setUserLanguageTitle(
						Localization.getGTPString(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(),TECHNICAL_ERROR_KEY));
				errorField.setDetail(Localization.getGTPString("en", TECHNICAL_ERROR_KEY));
				encodeErrorResponse(new Exception(Localization.getFormattedString(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), 
						RETRIEVE_ERROR_MSG, null)), errorField);
				errorField.status(HttpStatus.INTERNAL_SERVER_ERROR.value());
				Audit.audit(openApiRunData.getGtpRundata(), "O");
				return new ResponseEntity(errorField, HttpStatus.INTERNAL_SERVER_ERROR);

			} else {
			// Reached only when the target is a Throwable that is not an Exception, such as an
			// Error; it answers 400 with the generic retrieve message as detail.
			ErrorResponseForRestAPI errorField = new ErrorResponseForRestAPI();
			errorField.setType(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
			errorField.setTitle(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
			errorField.setCausesRest(OpenAPIUtil.addFailureDetailsForRestAPI(openApiRunData.getGtpRundata(),
					null, null,null, null, null));
			errorField.setTitleKey(INPUT_PARAMETER_NOT_VALID_KEY);
			errorField.setUserLanguageTitle(
					Localization.getGTPString(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(),INPUT_PARAMETER_NOT_VALID_KEY));
			errorField.setDetail(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
			encodeErrorResponse(new Exception(Localization.getFormattedString(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), 
					RETRIEVE_ERROR_MSG, null)), errorField);
			errorField.status(HttpStatus.BAD_REQUEST.value());
			Audit.audit(openApiRunData.getGtpRundata(), "O");
			return new ResponseEntity(errorField, HttpStatus.BAD_REQUEST);

		}
		}

    }

    /**
     * GTP exception handler.
     * 
     * @param ex
     *            the ex
     * @return the response entity
     * @throws EncodingException 
     */
    @ExceptionHandler(GTPException.class)
    public ResponseEntity<ErrorResponsesForRestAPI> exceptionHandler(GTPException ex) throws EncodingException {
        ErrorResponsesForRestAPI error = new ErrorResponsesForRestAPI();
        // The language is set before branching because both the 401 and the 500 responses carry
        // it.
        error.setUserLanguage(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage());
        // Either phrase, matched case-sensitively anywhere in the message, turns the failure into
        // a 401 authorisation response with no exception text exposed.
        if (ex.getMessage().contains(UNAUTHORIZED_ACCESS) || ex.getMessage().contains(UNAUTHORIZED_ACCESS_FOR_TRANSACTION)) {
            error.setType(Localization.getGTPString("en", AUTHORISATION_FAILURE));
            error.setMessage(Localization.getGTPString("en", AUTHORISATION_FAILURE));
            error.setTitle(Localization.getGTPString("en", AUTHORISATION_FAILURE));
            error.setTitleKey(AUTHORISATION_FAILURE);
            error.setUserLanguageTitle(Localization.getGTPString(
                    ((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), AUTHORISATION_FAILURE));
            error.setDetail(Localization.getGTPString("en", AUTHORISATION_FAILURE));
            error.setStatus(HttpStatus.UNAUTHORIZED.value());
            // Audit
            Audit.audit(openApiRunData.getGtpRundata(), "C");
            LOG.debug(ExceptionUtils.getStackTrace(ex));
            return new ResponseEntity<>(error,HttpStatus.UNAUTHORIZED);
        } else {
        	// Every GTPException without the access phrases becomes a 500 technical error.
        	error.setType(Localization.getGTPString("en", TECHNICAL_ERROR_KEY));
            error.setMessage(Localization.getGTPString("en", TECHNICAL_ERROR_KEY));
            error.setTitle(
                    Localization.getGTPString("en", TECHNICAL_ERROR_KEY));
            error.setTitleKey(TECHNICAL_ERROR_KEY);
            error.setUserLanguageTitle(Localization.getGTPString(
                    ((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), TECHNICAL_ERROR_KEY));
            error.setDetail(Localization.getGTPString("en", TECHNICAL_ERROR_KEY));
            LOG.debug(ExceptionUtils.getStackTrace(ex));
            error.status(HttpStatus.INTERNAL_SERVER_ERROR.value());
            // Runs after the localized message was set, so the exception's own message (short
            // class name prefix plus text, encoded when it matches the pattern) replaces it.
            encodeErrorResponse(ex, error);
            Audit.audit(openApiRunData.getGtpRundata(), "O");
            return new ResponseEntity<>(error, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Default exception handler.
     * 
     * @param ex
     *             the ex
     * @return the response entity
     * @throws EncodingException
     * @example For unhandled exception
     */
    @ExceptionHandler(Exception.class)
    public ResponseEntity<com.peltedex.openapi.model.validation.ErrorResponse> exceptionHandler(Exception ex)
            throws EncodingException {
        // The fallback body carries only the status and the exception message, without type, title
        // or user-language fields.
        com.peltedex.openapi.model.validation.ErrorResponse error = new com.peltedex.openapi.model.validation.ErrorResponse();
        LOG.info("Inside ExceptionHandlerController -> Exception.class");
        error.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        // Audit
        Audit.audit(openApiRunData.getGtpRundata(), "O");
        // The audit entry is written before the message is encoded, so an EncodingException thrown
        // here still leaves the audit in place.
        encodeErrorResponse(ex, error);
        // Logs the stack trace at info level, whereas the narrower handlers log at debug.
        LOG.info(ExceptionUtils.getStackTrace(ex));      
        return new ResponseEntity<>(error, HttpStatus.INTERNAL_SERVER_ERROR);
    }

    /**
     * 
     * @param ex MissingServletRequestParameterException
     * @return ResponseEntity
     * @example required request parameter exception
     */
    @ExceptionHandler(MissingServletRequestParameterException.class)
    public ResponseEntity<ErrorResponsesForRestAPI> exceptionHandler(MissingServletRequestParameterException ex) {
        // Defaults to English and skips the audit when no run data is available, so this handler
        // still answers when run data was never set up.
        String language = "en";
        if (openApiRunData != null && openApiRunData.getGtpRundata() != null) {
            language = ((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage();
            // Audit
            Audit.audit(openApiRunData.getGtpRundata(), "O");
        }
        ErrorResponsesForRestAPI error = new ErrorResponsesForRestAPI();
        error.setType(Localization.getGTPString("en",
                INPUT_PARAMETER_NOT_VALID_KEY));
        error.setTitle(Localization.getGTPString("en",
                INPUT_PARAMETER_NOT_VALID_KEY));
        error.setTitleKey(INPUT_PARAMETER_NOT_VALID_KEY);
        error.setUserLanguage(language);
        error.setUserLanguageTitle(Localization.getGTPString(language, INPUT_PARAMETER_NOT_VALID_KEY));
        error.setDetail(Localization.getGTPString("en",
                INPUT_PARAMETER_NOT_VALID_KEY));
        // Uses Spring's own message unencoded, which names the missing request parameter.
        error.setMessage(ex.getMessage());
        error.status(HttpStatus.BAD_REQUEST.value());
        LOG.debug(ExceptionUtils.getStackTrace(ex));
        return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);
    }
    
    /**
     * Handles business validation exceptions.
     * 
     * @param ex
     *            the ex
     * @return the response entity
     * @throws EncodingException 
     */

    @ExceptionHandler(GTPBusinessValidationException.class)
    public ResponseEntity<com.peltedex.openapi.model.validation.internal.ErrorResponsesForRestAPI> 
    gtpBusinessValidationExceptionHandler(Exception ex) throws EncodingException {
        // The declared parameter is Exception, but Spring routes only
        // GTPBusinessValidationException here because of the annotation value.
        ErrorResponsesForRestAPI error = new ErrorResponsesForRestAPI();
        error.setUserLanguage(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage());
        // "unauthorized" is matched case-insensitively, the access phrase case-sensitively; "User
        // UNAUTHORIZED for branch" therefore produces a 401.
        if (ex.getMessage().toLowerCase().contains(UNAUTHORIZED) || ex.getMessage().contains(UNAUTHORIZED_ACCESS)) {
            error.setType(Localization.getGTPString("en", AUTHORISATION_FAILURE));
            error.setMessage(Localization.getGTPString("en", AUTHORISATION_FAILURE));
            error.setTitle(Localization.getGTPString("en", AUTHORISATION_FAILURE));
            error.setTitleKey(AUTHORISATION_FAILURE);
            error.setUserLanguageTitle(Localization.getGTPString(
                    ((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), AUTHORISATION_FAILURE));
            error.setDetail(Localization.getGTPString("en", AUTHORISATION_FAILURE));
            error.setStatus(HttpStatus.UNAUTHORIZED.value());
            Audit.audit(openApiRunData.getGtpRundata(), "C");
            return new ResponseEntity<>(error, HttpStatus.UNAUTHORIZED);
            
        } else {
        // Business validation failures not about authorisation answer 400; the localized message
        // set here is later replaced by encodeErrorResponse.
        error.setMessage(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
        error.setType(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
        error.status(HttpStatus.BAD_REQUEST.value());
        error.setTitle(
                Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
		error.setTitleKey(INPUT_PARAMETER_NOT_VALID_KEY);
		error.setUserLanguageTitle(Localization.getGTPString(
				((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), INPUT_PARAMETER_NOT_VALID_KEY));
        error.setDetail(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
        LOG.debug(ExceptionUtils.getStackTrace(ex));
        // Audit
        OpenAPIUtil.updateAuditForExceptions(openApiRunData.getGtpRundata());
        Audit.audit(openApiRunData.getGtpRundata(), "O");
        error.setStatus(HttpStatus.BAD_REQUEST.value());
        // Overwrites the localized message with the exception's own message, URL-encoded when it
        // matches the configured pattern.
        encodeErrorResponse(ex, error);
        return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);
        }
    }

    /**
     * Constraint validation exception handler.
     * 
     * @param ex
     *            the ex
     * @return the response entity
     * @throws EncodingException 
     */
    @ExceptionHandler(MethodArgumentNotValidException.class)
    public ResponseEntity<ErrorResponsesForRestAPI> exceptionHandler(MethodArgumentNotValidException ex)
            throws EncodingException {
        // Type, title and detail use INVALID_INPUT_KEY while titleKey and the user-language title
        // use INPUT_PARAMETER_NOT_VALID_KEY, so the two title fields can carry different texts.
        ErrorResponsesForRestAPI errorResponse = new ErrorResponsesForRestAPI();
        errorResponse.setDetail(Localization.getGTPString("en", INVALID_INPUT_KEY));
        errorResponse.setTitle(Localization.getGTPString("en", INVALID_INPUT_KEY));
		errorResponse.setTitleKey(INPUT_PARAMETER_NOT_VALID_KEY);
		errorResponse.setUserLanguage(
				((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage());
		errorResponse.setUserLanguageTitle(Localization.getGTPString(
				((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), INPUT_PARAMETER_NOT_VALID_KEY));
        errorResponse.setType(Localization.getGTPString("en", INVALID_INPUT_KEY));
        errorResponse.status(HttpStatus.BAD_REQUEST.value());
        encodeErrorResponse(ex, errorResponse);
        
        // Spring's message for this exception lists every binding error and can grow long; above
        // 1024 characters it is replaced by the first field error's default message, and left
        // as-is when only object-level errors exist.
        if(ex.getMessage().length()>1024 && ex.getBindingResult().hasFieldErrors()) {
        	errorResponse.setMessage(ex.getBindingResult().getFieldError().getDefaultMessage());
        }
        for (FieldError fieldError : ex.getBindingResult().getFieldErrors()) {
            if(fieldError.getDefaultMessage() != null) {
            	// Builds the per-field text from the constraint code and its message; code
            	// "NotNull" with "must not be null" gives "NotNull validation failure, must not be
            	// null", and a field without a default message gets the whole exception message
            	// instead.
            	errorResponse.addFieldValidationFailures(fieldError.getField(), String.join("", fieldError.getCode()+" validation failure, ", fieldError.getDefaultMessage()));
            }else {
            	errorResponse.addFieldValidationFailures(fieldError.getField(), ex.getMessage());
            }
        }
       
        LOG.debug(ExceptionUtils.getStackTrace(ex));
        // Audit
        Audit.audit(openApiRunData.getGtpRundata(), "O");
        return new ResponseEntity<>(errorResponse, HttpStatus.BAD_REQUEST);
    }


    /**
     * Argument type mismatch exception handler.
     * 
     * @param ex
     *            the ex
     * @return the response entity
     * @throws EncodingException 
     */
    @ExceptionHandler(MethodArgumentTypeMismatchException.class)
    public ResponseEntity<ErrorResponsesForRestAPI> exceptionHandler(MethodArgumentTypeMismatchException ex)
            throws EncodingException {
        // A path or query value that cannot be converted to the parameter's type ends here as a
        // 400 with Spring's conversion message as the response message.
        ErrorResponsesForRestAPI error = new ErrorResponsesForRestAPI();
        error.status(HttpStatus.BAD_REQUEST.value());
        error.setTitle(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
		error.setTitleKey(INPUT_PARAMETER_NOT_VALID_KEY);
		error.setUserLanguage(
				((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage());
		error.setUserLanguageTitle(Localization.getGTPString(
				((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), INPUT_PARAMETER_NOT_VALID_KEY));
        error.setType(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
        encodeErrorResponse(ex, error);
        error.setDetail(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
        LOG.debug(ExceptionUtils.getStackTrace(ex));
        // Audit
        Audit.audit(openApiRunData.getGtpRundata(), "O");
        return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);
    }

    /**
     * I/O failures during request handling are reported as 500 with the exception's message, using
     * the same minimal body as the Exception fallback.
     */
    @ExceptionHandler(IOException.class)
    public ResponseEntity<com.peltedex.openapi.model.validation.ErrorResponse> ioException(Exception ex) throws EncodingException {
        com.peltedex.openapi.model.validation.ErrorResponse error = new com.peltedex.openapi.model.validation.ErrorResponse();
        LOG.info("Inside ExceptionHandlerController -> IOException.class");
        error.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        encodeErrorResponse(ex, error);
        LOG.debug(ExceptionUtils.getStackTrace(ex));
        // Audit
        Audit.audit(openApiRunData.getGtpRundata(), "O");
        return new ResponseEntity<>(error, HttpStatus.INTERNAL_SERVER_ERROR);
    }

    /**
     * Unreadable request bodies answer 400; this handler sets no message, so the parse error text
     * never reaches the client.
     */
    @ExceptionHandler(HttpMessageNotReadableException.class)
    public ResponseEntity<ErrorResponsesForRestAPI> httpMessageNotReadableExceptionHandler(
            HttpMessageNotReadableException ex) throws EncodingException {
        ErrorResponsesForRestAPI error = new ErrorResponsesForRestAPI();
        error.setTitle(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
		error.setTitleKey(INPUT_PARAMETER_NOT_VALID_KEY);
		error.setUserLanguage(
				((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage());
		error.setUserLanguageTitle(Localization.getGTPString(
				((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), INPUT_PARAMETER_NOT_VALID_KEY));
        error.setType(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
        error.setDetail(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
        error.status(HttpStatus.BAD_REQUEST.value());
        LOG.debug(ExceptionUtils.getStackTrace(ex));
        // Audit
        Audit.audit(openApiRunData.getGtpRundata(), "O");
        return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);
    }

    /**
     * Type and detail reuse the input-parameter text while the message carries Spring's text
     * naming the unsupported method.
     */
    @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
    public ResponseEntity<ErrorResponsesForRestAPI> httpRequestMethodNotSupportedException(
            HttpRequestMethodNotSupportedException ex) throws EncodingException {
        ErrorResponsesForRestAPI error = new ErrorResponsesForRestAPI();
        error.setType(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
        error.setDetail(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
        encodeErrorResponse(ex, error);
        // Answers with 405 and HTTP_METHOD_NOT_SUPPORTED as the title key.
        error.status(HttpStatus.METHOD_NOT_ALLOWED.value());
        error.setTitle(Localization.getGTPString("en", HTTP_ERROR_KEY));
		error.setTitleKey(HTTP_ERROR_KEY);
		error.setUserLanguage(
				((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage());
		error.setUserLanguageTitle(Localization.getGTPString(
				((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), HTTP_ERROR_KEY));
        LOG.debug(ExceptionUtils.getStackTrace(ex));
        // Audit
        Audit.audit(openApiRunData.getGtpRundata(), "O");
        return new ResponseEntity<>(error, HttpStatus.METHOD_NOT_ALLOWED);
    }

    /**
     * The message is the literal "SESSION_INVALID" rather than a localized text, and no
     * user-language fields are filled.
     */
    @ExceptionHandler(SessionInvalidException.class)
    public ResponseEntity<com.peltedex.openapi.model.validation.ErrorResponse> sessionExceptionHandler(SessionInvalidException ex) {
        com.peltedex.openapi.model.validation.ErrorResponse error = new com.peltedex.openapi.model.validation.ErrorResponse();
        error.setStatus(HttpStatus.UNAUTHORIZED.value());
        error.setMessage("SESSION_INVALID");
        // Audit
        Audit.audit(openApiRunData.getGtpRundata(), "O");
        return new ResponseEntity<>(error, HttpStatus.UNAUTHORIZED);
    }

    /**
     * Always answers 401; whether a cause entry is added depends on the message and the
     * exception's key and argument.
     */
    @ExceptionHandler(UnauthorizedException.class)
    public ResponseEntity<com.peltedex.openapi.model.validation.ErrorResponse> unauthorizedException(UnauthorizedException ex) {
        ErrorResponseForRestAPI error = new ErrorResponseForRestAPI();
        String value = ex.getMessageArg();
        // A cause naming the message key and its argument is added only when the message contains
        // "unauthorized" in any case and both key and argument are non-blank; otherwise the causes
        // list is left unset.
        if ((ex.getMessage().toLowerCase().contains(UNAUTHORIZED))
                && (StringUtils.isNotBlank(ex.getMessageKey()) && StringUtils.isNotBlank(value))) {
            error.setCausesRest(OpenAPIUtil.addFailureDetailsForRestAPI(openApiRunData.getGtpRundata(), UNAUTHORIZED,
                    ex.getMessageKey(), value, new ArrayList<ValidationFailureForRestAPI>(), null));
        }
        error.setType(Localization.getGTPString("en", AUTHORISATION_FAILURE));
        error.setTitle(Localization.getGTPString("en", AUTHORISATION_FAILURE));
        error.setTitleKey(AUTHORISATION_FAILURE);
        error.setUserLanguage(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage());
        error.setUserLanguageTitle(Localization.getGTPString(
                ((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), AUTHORISATION_FAILURE));
        error.setDetail(Localization.getGTPString("en", AUTHORISATION_FAILURE));
        // Audit
        Audit.audit(openApiRunData.getGtpRundata(), "C");
        return new ResponseEntity(error, HttpStatus.UNAUTHORIZED);
    }

    /**
     * Unknown entities are reported as invalid input (400) with the exception's message as the
     * response message.
     */
    @ExceptionHandler(UnknownEntityException.class)
    public ResponseEntity<ErrorResponsesForRestAPI> exceptionHandler(UnknownEntityException ex) throws EncodingException {
        ErrorResponsesForRestAPI error = new ErrorResponsesForRestAPI();
        error.setTitle(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
		error.setTitleKey(INPUT_PARAMETER_NOT_VALID_KEY);
		error.setUserLanguage(
				((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage());
		error.setUserLanguageTitle(Localization.getGTPString(
				((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), INPUT_PARAMETER_NOT_VALID_KEY));
        error.setType(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
        error.setDetail(Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
        encodeErrorResponse(ex, error);
        error.status(HttpStatus.BAD_REQUEST.value());
        LOG.debug(ExceptionUtils.getStackTrace(ex));
        // Audit
        Audit.audit(openApiRunData.getGtpRundata(), "O");
        return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);
    }

    /**
     * Back-end data failures answer 500 with only the status and the exception's message.
     */
    @ExceptionHandler(DataBackendException.class)
    public ResponseEntity<com.peltedex.openapi.model.validation.ErrorResponse> exceptionHandler(DataBackendException ex) throws EncodingException {
        com.peltedex.openapi.model.validation.ErrorResponse error = new com.peltedex.openapi.model.validation.ErrorResponse();
        LOG.info("Inside ExceptionHandlerController -> DataBackendException.class");
        encodeErrorResponse(ex, error);
        error.status(HttpStatus.INTERNAL_SERVER_ERROR.value());
        LOG.debug(ExceptionUtils.getStackTrace(ex));
        // Audit
        Audit.audit(openApiRunData.getGtpRundata(), "O");
        return new ResponseEntity<>(error, HttpStatus.INTERNAL_SERVER_ERROR);

    }

    /**
     * Same 500 response shape as the DataBackendException handler.
     */
    @ExceptionHandler(TurbineException.class)
    public ResponseEntity<com.peltedex.openapi.model.validation.ErrorResponse> exceptionHandler(TurbineException ex) throws EncodingException {
        com.peltedex.openapi.model.validation.ErrorResponse error = new com.peltedex.openapi.model.validation.ErrorResponse();
        LOG.info("Inside ExceptionHandlerController -> TurbineException.class");
        encodeErrorResponse(ex, error);
        error.status(HttpStatus.INTERNAL_SERVER_ERROR.value());
        LOG.debug(ExceptionUtils.getStackTrace(ex));
        // Audit
        Audit.audit(openApiRunData.getGtpRundata(), "O");
        return new ResponseEntity<>(error, HttpStatus.INTERNAL_SERVER_ERROR);

    }
    /**
     * Method to encode error response
     * 
     * @param ce
     *            throwable
     * @param error
     *            ErrorResponse
     * @throws EncodingException 
     */
    public static void encodeErrorResponse(Exception ce, com.peltedex.openapi.model.validation.ErrorResponse error) throws EncodingException {
        boolean encodeMsg = false;
        // The pattern comes from DefaultResourceProvider and is compiled on every call; find()
        // means a match anywhere in the message is enough to trigger encoding.
        Pattern p = Pattern.compile(DefaultResourceProvider.OPENAPI_ENCODE_MESSAGE_REGEX);
        Matcher m = p.matcher(ExceptionUtils.getMessage(ce));
        encodeMsg = m.find();
        if (encodeMsg) {
            // ExceptionUtils.getMessage prefixes the short class name, so an IllegalStateException
            // with "a b<c" becomes "IllegalStateException: a b<c"; encodeForURL turns that into
            // "IllegalStateException%3A+a+b%3Cc", and replacing "+" gives
            // "IllegalStateException%3A a b%3Cc"; a literal "+" was already encoded as "%2B" and
            // stays so.
            String errorMessage = ESAPI.encoder().encodeForURL(ExceptionUtils.getMessage(ce)).replaceAll("\\+", " ");
            LOG.debug("encoded string:{}", errorMessage);
            error.setMessage(errorMessage);
        } else {
            // Without a pattern match the message is copied unencoded, still with the class name
            // prefix.
            error.setMessage(ExceptionUtils.getMessage(ce));
        }
    }
    
    /**
     * Method to encode error response
     * 
     * @param ce
     *            throwable
     * @param error
     *            ErrorResponse
     * @throws EncodingException 
     */
    public static void encodeErrorResponse(Exception ce, ErrorResponsesForRestAPI error) throws EncodingException {
        // Same logic as the overload above, chosen when the static type of the body is
        // ErrorResponsesForRestAPI; it writes the message field.
        boolean encodeMsg = false;
        Pattern p = Pattern.compile(DefaultResourceProvider.OPENAPI_ENCODE_MESSAGE_REGEX);
        Matcher m = p.matcher(ExceptionUtils.getMessage(ce));
        encodeMsg = m.find();
        if (encodeMsg) {
            String errorMessage = ESAPI.encoder().encodeForURL(ExceptionUtils.getMessage(ce)).replaceAll("\\+", " ");
            LOG.debug("encoded string:{}", errorMessage);
            error.setMessage(errorMessage);
        } else {
            error.setMessage(ExceptionUtils.getMessage(ce));
        }
    }
    /**
     * Method to encode error response with ErrorResponse object
     * 
     * @param ce
     *            throwable
     * @param error
     *            ErrorResponse
     * @throws EncodingException 
     */
    public static void encodeErrorResponse(Exception ce,
            com.peltedex.openapi.model.exceptions.ErrorResponse error) throws EncodingException {
        // Unlike the two overloads above, this one writes the detail field, not the message.
        boolean encodeMsg = false;
        Pattern p = Pattern.compile(DefaultResourceProvider.OPENAPI_ENCODE_MESSAGE_REGEX);
        Matcher m = p.matcher(ExceptionUtils.getMessage(ce));
        encodeMsg = m.find();
        if (encodeMsg) {
            String errorMessage = ESAPI.encoder().encodeForURL(ExceptionUtils.getMessage(ce)).replaceAll("\\+", " ");
            LOG.debug("encoded string: {}", errorMessage);
            error.setDetail(errorMessage);
        } else {
            error.setDetail(ExceptionUtils.getMessage(ce));
        }
    }

    /**
     * Takes the same pattern test as the other overloads, but writes the unencoded message to the
     * detail either way; a match only adds a debug log line.
     */
    public static void encodeErrorResponseForLoan(Exception ce, ErrorResponseForRestAPI error) {
		boolean encodeMsg = false;
		Pattern p = Pattern.compile(DefaultResourceProvider.OPENAPI_ENCODE_MESSAGE_REGEX);
		Matcher m = p.matcher(ExceptionUtils.getMessage(ce));
		encodeMsg = m.find();
		if (encodeMsg) {
			LOG.debug("encoded string: {}", ExceptionUtils.getMessage(ce));
			error.setDetail(ExceptionUtils.getMessage(ce));
		} else {
			error.setDetail(ExceptionUtils.getMessage(ce));
		}
	}

    /**
     * This method encodes the error message for display using ESAPI encoder
     * 
     * @param ce
     * @param error
     * @throws EncodingException
     */
    public static void encodeErrorResponse(Exception ce, ErrorResponseForRestAPI error) throws EncodingException {
        // Overload used for ErrorResponseForRestAPI bodies; it writes the detail field, replacing
        // any detail set earlier in the calling handler.
        boolean encodeMsg = false;
        Pattern p = Pattern.compile(DefaultResourceProvider.OPENAPI_ENCODE_MESSAGE_REGEX);
        Matcher m = p.matcher(ExceptionUtils.getMessage(ce));
        encodeMsg = m.find();
        if (encodeMsg) {
            String errorMessage = ESAPI.encoder().encodeForURL(ExceptionUtils.getMessage(ce)).replaceAll("\\+", " ");
            LOG.debug("encoded string: {}", errorMessage);
            error.setDetail(errorMessage);
        } else {
            error.setDetail(ExceptionUtils.getMessage(ce));
        }
    }

    /**
     * Field-level failures collected by the exception become the causes list as-is, under a 400
     * input-parameter response.
     */
    @ExceptionHandler(ValidationFieldExceptionForRestAPI.class)
    public ResponseEntity<ErrorResponseForRestAPI> validationFieldExceptionHandler(
            ValidationFieldExceptionForRestAPI ex) {
        ErrorResponseForRestAPI error = new ErrorResponseForRestAPI();
        error.setType(Localization.getGTPString("en",
                INPUT_PARAMETER_NOT_VALID_KEY));
        error.status(HttpStatus.BAD_REQUEST.value());
        error.setCausesRest(ex.getValidationFailure());
        error.setTitleKey(INPUT_PARAMETER_NOT_VALID_KEY);
        error.setTitle(
                Localization.getGTPString("en", INPUT_PARAMETER_NOT_VALID_KEY));
        error.setDetail(Localization.getGTPString("en",
                INPUT_PARAMETER_NOT_VALID_KEY));
        error.setUserLanguage(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage());
        error.setUserLanguageTitle(Localization.getGTPString(
                ((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), INPUT_PARAMETER_NOT_VALID_KEY));
        LOG.debug(ExceptionUtils.getStackTrace(ex));
        // Audit
        Audit.audit(openApiRunData.getGtpRundata(), "O");
        return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);
    }

    /**
     * Returns the exception message unencoded with a 401 and audit code "C".
     */
    @ExceptionHandler(OAuthTokenException.class)
    public ResponseEntity<ErrorResponse> oauthExceptionHandler(OAuthTokenException ex) {
        ErrorResponse error = new ErrorResponse();
        error.setStatus(HttpStatus.UNAUTHORIZED.value());
        error.setMessage(ex.getMessage());
        // Audit
        Audit.audit(openApiRunData.getGtpRundata(), "C");
        return new ResponseEntity<>(error, HttpStatus.UNAUTHORIZED);
    }

    /**
     * 
     * @param ex MissingRequestHeaderException
     * @return ResponseEntity
     * @throws EncodingException 
     * @example required header exception
     */
    @ExceptionHandler(MissingRequestHeaderException.class)
    public ResponseEntity<ErrorResponseForRestAPI> exceptionHandler(MissingRequestHeaderException ex)
            throws EncodingException {
        // Spring raises this for any required header that is absent; the response is chosen from
        // the HTTP method alone, not from which header was missing.
        ErrorResponseForRestAPI errorResponse = new ErrorResponseForRestAPI();

        List<ValidationFailureForRestAPI> vf = new ArrayList<>();

        // A PUT request without its header is reported as a missing If-Match version tag with
        // status 428; every other method is reported as a missing Idempotency-Key with 400.
        if ("PUT".equals(httpServletRequest.getMethod())) {
            setErrorResponse(errorResponse, "VERSION_TAG_MISSING");
            errorResponse.status(HttpStatus.PRECONDITION_REQUIRED.value());
            errorResponse.setCausesRest(OpenAPIUtil.addFailureDetailsForRestAPI(openApiRunData.getGtpRundata(),
                    "VERSION_TAG_MISSING", "If-Match", "", vf, null));
            // Encode error message
            encodeErrorResponse(ex, errorResponse);

            Audit.audit(openApiRunData.getGtpRundata(), "O");
            return new ResponseEntity<>(errorResponse, HttpStatus.PRECONDITION_REQUIRED);
        }
        // The empty list vf is passed for the existing failures, and an empty string as the field
        // value, since the header had no value.
        setErrorResponse(errorResponse, "IDEMPOTENCY_KEY_MISSING");
        errorResponse.status(HttpStatus.BAD_REQUEST.value());
        errorResponse.setCausesRest(OpenAPIUtil.addFailureDetailsForRestAPI(openApiRunData.getGtpRundata(),
                "IDEMPOTENCY_KEY_MISSING", "Idempotency-Key", "", vf, null));
        // Encode error message
        encodeErrorResponse(ex, errorResponse);

        Audit.audit(openApiRunData.getGtpRundata(), "O");

        return new ResponseEntity<>(errorResponse, HttpStatus.BAD_REQUEST);
    }

    /**
     * Fills type, detail and title with the English text for key, titleKey with the key itself,
     * and the title in the user's language; callers that encode afterwards replace the detail.
     */
    private void setErrorResponse(ErrorResponseForRestAPI errorResponse, String key) {

        errorResponse.setType(Localization.getGTPString("en", key));
        errorResponse.setDetail(Localization.getGTPString("en", key));
        errorResponse.setTitleKey(key);
        errorResponse.setTitle(Localization.getGTPString("en", key));
        errorResponse.setUserLanguage(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage());
        errorResponse.setUserLanguageTitle(
                Localization.getGTPString(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), key));
    }

    /**
     * Version tag mismatch exception handler.
     * 
     * @param ex
     *            the ex
     * @return the response entity
     * @throws EncodingException 
     */
    @ExceptionHandler(CommonEtagException.class)
    public ResponseEntity<ErrorResponseForRestAPI> exceptionHandler(CommonEtagException ex) throws EncodingException {
        // A version tag mismatch answers 412 Precondition Failed and reports the exception's error
        // code, field name and value as the cause.
        ErrorResponseForRestAPI errorResponse = new ErrorResponseForRestAPI();
        errorResponse.setDetail(Localization.getGTPString("en", VERSION_TAG_MISMATCH_KEY));
        errorResponse.setTitleKey(VERSION_TAG_MISMATCH_KEY);
        errorResponse.setTitle(Localization.getGTPString("en", VERSION_TAG_MISMATCH_KEY));
        errorResponse.setUserLanguage(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage());
        errorResponse.setUserLanguageTitle(Localization.getGTPString(
                ((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(), VERSION_TAG_MISMATCH_KEY));
        errorResponse.setType(Localization.getGTPString("en", VERSION_TAG_MISMATCH_KEY));
        errorResponse.status(HttpStatus.PRECONDITION_FAILED.value());
        // String.valueOf turns a null field value into the text "null" in the cause.
        errorResponse.setCausesRest(OpenAPIUtil.addFailureDetailsForRestAPI(openApiRunData.getGtpRundata(),
                ex.getErrorCode(), ex.getFieldName(), String.valueOf(ex.getFieldValue()), null, null));
      
        // Encode error message
        encodeErrorResponse(ex, errorResponse);
        
        Audit.audit(openApiRunData.getGtpRundata(), "O");
        return new ResponseEntity<>(errorResponse, HttpStatus.PRECONDITION_FAILED);
    }

    /**
     * Handle the exception raised through Reauth API
     * 
     * @param ex
     *            the ex
     * @return the response entity
     */

    @ExceptionHandler(ReauthAPIException.class)
    public ResponseEntity<ErrorResponsesForRestAPI> gtpBusinessValidationExceptionHandler(ReauthAPIException ex) {
        // Reads the language through getGtpUser() instead of casting getUser(), unlike the other
        // handlers.
        ErrorResponsesForRestAPI error = new ErrorResponsesForRestAPI();
        String userLanguage = openApiRunData.getGtpRundata().getGtpUser().getLanguage();
        // The exception message is itself a localization key; the detail further down keeps the
        // raw key, while type, title and message carry its English text.
        error.setMessage(Localization.getGTPString("en", ex.getMessage()));
        error.setType(Localization.getGTPString("en", ex.getMessage()));
        error.status(HttpStatus.UNAUTHORIZED.value());
        error.setTitle(Localization.getGTPString("en", ex.getMessage()));
        error.setTitleKey(ex.getMessage());
        error.setUserLanguage(userLanguage);
        error.setUserLanguageTitle(Localization.getGTPString(userLanguage, ex.getMessage()));
        error.setDetail(ex.getMessage());
        // The exact key REAUTHENTICATION_FAILED_PASSWORD is audited with code "G"; every other
        // reauthentication failure uses "C".
        if ("REAUTHENTICATION_FAILED_PASSWORD".equals(ex.getMessage())) {
            Audit.audit(openApiRunData.getGtpRundata(), "G");            
        } else {
            Audit.audit(openApiRunData.getGtpRundata(), "C");     
        }           
        return new ResponseEntity<>(error, HttpStatus.UNAUTHORIZED);
    }

    /**
     * The declared parameter is Exception, but only PermissionNotFoundException is routed here;
     * its message serves as the localization key for type, title, detail and the user's title.
     */
    @ExceptionHandler(PermissionNotFoundException.class)
    public ResponseEntity<ErrorResponsesForRestAPI> permissionExceptionHandler(
            Exception ex) {
        ErrorResponseForRestAPI error = new ErrorResponseForRestAPI();
        error.setType(Localization.getGTPString("en",
                ex.getMessage()));
        error.status(HttpStatus.UNAUTHORIZED.value());
        error.setTitle(Localization.getGTPString("en",
                ex.getMessage()));
        error.setDetail(Localization.getGTPString("en", 
                ex.getMessage()));
        // The cause always reports "INVALID_PERMISSION" against the field "User Permission" with
        // no value, whatever the exception's message says.
        error.setCausesRest(OpenAPIUtil.addFailureDetailsForRestAPI(openApiRunData.getGtpRundata(), 
                "INVALID_PERMISSION", "User Permission", null, null,null));
        error.setTitleKey(ex.getMessage());
        error.setUserLanguage(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage());
        error.setUserLanguageTitle(Localization.getGTPString(((GTPUser) openApiRunData.getGtpRundata().getUser()).getLanguage(),
        		ex.getMessage()));
        LOG.debug(ExceptionUtils.getStackTrace(ex));
        return new ResponseEntity(error, HttpStatus.UNAUTHORIZED);

    }
}

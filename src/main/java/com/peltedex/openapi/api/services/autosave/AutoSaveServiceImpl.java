/*
 * Stores, updates, reads and deletes a user's auto-saved form data through the REST API. Records
 * are keyed by the current user's id plus reference id, product code, sub-product code,
 * transaction type code, version and option. Each public method first takes the run data from the
 * injected OpenApiRunData, whose user supplies the id and language. Creation checks the key
 * fields, the form data and a per-user configuration before saving through AutoSave, while update
 * saves without these checks. Retrieval filters on the non-blank keys, and deletion runs a SQL
 * DELETE that matches NULL columns for null keys. The isTestMode overloads skip the database step
 * and leave the response message unset.
 */
package com.peltedex.openapi.api.services.autosave;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.peltedex.openapi.model.autosave.AutoSaveRequestResponse;
import com.peltedex.openapi.model.autosave.AutoSaveSubmissionResponse;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.AutoSave;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Default implementation of {@link AutoSaveService}.
 * 
 */
@Service
public class AutoSaveServiceImpl implements AutoSaveService {

    /**
     * Localization key for the delete confirmation, used both as the message key and to look up
     * its English and user-language text.
     */
    private static final String DELETE_GROUP_MESSAGE_RESPONSE = "DELETE_GROUP_MESSAGE_RESPONSE";

    /** Logger. */
    private static final Logger log = LoggerFactory.getLogger(AutoSaveServiceImpl.class);
    
	/**
	 * Localization key for the failure when all six key fields are blank; deletion also uses it
	 * when no row matched.
	 */
	private static final String INPUT_PARAMETER_NOT_ENTERED_FOR_AUTOSAVE = "INPUT_PARAMETER_NOT_ENTERED_FOR_AUTOSAVE";
	
	private static final String INPUT_PARAMETER_FORMDATA_NOT_ENTERED_FOR_AUTOSAVE = "INPUT_PARAMETER_FORMDATA_NOT_ENTERED_FOR_AUTOSAVE";

	private static final String AUTOSAVE_NOT_ENABLED = "AUTOSAVE_NOT_ENABLED";

    private static final String AUTOSAVE_REQUEST_SUCCESSFULLY_CREATED = "AUTOSAVE_REQUEST_SUCCESSFULLY_CREATED";

    private static final String AUTOSAVE_REQUEST_SUCCESSFULLY_UPDATED = "AUTOSAVE_REQUEST_SUCCESSFULLY_UPDATED";
	
    /**
     * DATA_1 values in the user's configuration that keep auto-save enabled; any other non-blank
     * value disables it.
     */
    private static final String[] AUTO_SAVE_CONFIG_PARAMS = new String[] { "A", "AM" };

	private static final String TABLE_AUTOSAVE = "gtp_autosave";

	/**
	 * The first %s is the table, and each later %s gets "= ?" or "IS NULL" from
	 * substituteWhereQuery, so the count of ? placeholders equals the count of non-null keys. The
	 * column order here must match the order of whereValues in deleteAutosavedFormData.
	 */
	private static final String DELETE_AUTOSAVE_RECORD = "DELETE FROM %s WHERE user_id %s AND reference_id %s AND product_code %s AND sub_product_code %s "
			+ "AND tnx_type_code %s AND version_no %s AND option_value %s";
	
    /**
     * Source of the per-request GTPRunData; its user is cast to GTPUser, so it must be set before
     * any service method runs.
     */
    @Autowired
    OpenApiRunData openAPIRunData;
    
    /**
     * {@inheritDoc}
     * 
     * @throws GTPException
     * 
     */
    @Override
    public AutoSaveSubmissionResponse createAutoSave(@Valid AutoSaveRequestResponse autoSave) throws GTPException {
        // The interface entry points pass isTestMode false so the database step runs.
        return createAutoSave(autoSave, false);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws GTPException
     */
    @Override
    public AutoSaveSubmissionResponse updateAutoSave(@Valid AutoSaveRequestResponse autoSave) throws GTPException {
        return updateAutoSave(autoSave, false);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws GTPException
     */
    @Override
    public AutoSaveRequestResponse getAutoSavedData(@Valid AutoSaveRequestResponse autoSave) throws GTPException {
        return getAutoSavedData(autoSave, false);
    }

    /**
     * Builds the AutoSave record, stamps it with the current time, validates it, and only outside
     * test mode saves it and fills in the localized message and response details.
     */
    public AutoSaveSubmissionResponse createAutoSave(@Valid AutoSaveRequestResponse autoSave, boolean isTestMode)
            throws GTPException {
        GTPRunData data = openAPIRunData.getGtpRundata();
        AutoSaveSubmissionResponse autoSaveResponse = new AutoSaveSubmissionResponse();
        AutoSave autoSaveRequest = new AutoSave();
        autoSaveRequest.setUser_id(new IdField(data.getUser().getId()));
        autoSaveRequest.setReference_id(new ReferenceIdField(autoSave.getReferenceId()));
        autoSaveRequest.setProduct_code(new StringField(autoSave.getProductCode()));
        autoSaveRequest.setSub_product_code(new StringField(autoSave.getSubProductCode()));
        autoSaveRequest.setTnx_type_code(new StringField(autoSave.getTnxTypeCode()));
        autoSaveRequest.setOption(new StringField(autoSave.getOption()));
        autoSaveRequest.setVersion(new StringField(autoSave.getVersion()));
        // Null form data stays null here, so validateFormData can report it as a validation
        // failure. getBytes uses the platform default charset, which matches the new String
        // decoding in getAutoSavedData.
        autoSaveRequest.getForm_data().setMyValue(autoSave.getFormData() != null ? autoSave.getFormData().getBytes() : null);
        autoSaveRequest.setLast_updated_date_time(new TimeField(getCurrentDateTime()));
        // Copies the timestamp back in the field's string form, so the echoed request shows the
        // same time that was saved.
        autoSave.setLastUpdatedDateTime(autoSaveRequest.getLast_updated_date_time().getStringValue());
        // Checks run in this order: key fields, then form data, then configuration. The first
        // failure throws, so nothing is saved.
        validateAutoSaveRequest(autoSaveRequest, autoSave, data);
        if (!isTestMode) {
            autoSaveRequest.saveIntoDB();
            autoSaveResponse.setMessage(Localization.getFormattedString(((GTPUser) data.getUser()).getLanguage(),
                    AUTOSAVE_REQUEST_SUCCESSFULLY_CREATED, null));
            // The response details are the request object itself, which now carries the timestamp.
            autoSaveResponse.setResponseDetails(autoSave);
        }
        return autoSaveResponse;
    }

	private void validateAutoSaveRequest(AutoSave autoSaveRequest, AutoSaveRequestResponse autoSaveApiReq, GTPRunData data) throws GTPException {
		validateRequestDetails(autoSaveApiReq, data);
		validateFormData(autoSaveApiReq, data);
		validateConfigurationForAutoSave(data);
	}

    /**
     * This method will validate configuration for autosave.
     * 
     * @param data
     * @throws GTPException
     */
	private void validateConfigurationForAutoSave(GTPRunData data) throws GTPException {
		// Looks up the best-matching cached parameter set for branch "00001" and parameter "P753",
		// keyed by the user's id.
		GTPUser gtpUser = (GTPUser) data.getUser();
		ParameterKey pKey = new ParameterKey();
		pKey.setBrch_code("00001");
		pKey.setParm_id("P753");
		pKey.addKey("KEY_1", gtpUser.getIdAsString());
		List<ParameterData> paramDataList = ParameterData.retrieveBestMatchParameterSetFromCache(pKey);
		// A missing parameter set or a blank DATA_1 leaves auto-save enabled. Only a non-blank
		// value outside A/AM rejects: "A" passes, while "N" throws AUTOSAVE_NOT_ENABLED.
		if (!paramDataList.isEmpty()) {
			String autoSaveConfig = paramDataList.get(0).getData("DATA_1");
			if (StringUtils.isNotBlank(autoSaveConfig)) {
				if (!Arrays.asList(AUTO_SAVE_CONFIG_PARAMS).contains(autoSaveConfig)) {
					log.info("Auto Save is not enabled for this user");
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
							AUTOSAVE_NOT_ENABLED, null, null, null, null));
				}
			}
		}
	}

	/**
	 * This method will validate request details like productcode,subproduct code etc
	 * 
	 * @param autoSaveApiReq
	 * @param data
	 * @throws ValidationFieldExceptionForRestAPI
	 */
	private void validateRequestDetails(AutoSaveRequestResponse autoSaveApiReq, GTPRunData data)
			throws ValidationFieldExceptionForRestAPI {
		String productCode = autoSaveApiReq.getProductCode();
		String subProductCode = autoSaveApiReq.getSubProductCode();
		String option = autoSaveApiReq.getOption();
		String refId = autoSaveApiReq.getReferenceId();
		String version = autoSaveApiReq.getVersion();
		String tnxTypeCode = autoSaveApiReq.getTnxTypeCode();
		// Rejects only when all six are blank (null, empty or whitespace only). A request with
		// productCode "SE" and nothing else passes.
		if (StringUtils.isBlank(productCode) && StringUtils.isBlank(subProductCode) && StringUtils.isBlank(option)
				&& StringUtils.isBlank(refId) && StringUtils.isBlank(version) && StringUtils.isBlank(tnxTypeCode)) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					INPUT_PARAMETER_NOT_ENTERED_FOR_AUTOSAVE, null, null, null, null));
		}
	}

	/**
	 * This method will validate form data for autosave.
	 * 
	 * @param autoSaveApiReq
	 * @param data
	 */
	private void validateFormData(AutoSaveRequestResponse autoSaveApiReq, GTPRunData data) {
		String formData = autoSaveApiReq.getFormData();
		// Whitespace-only form data is rejected as well as null or empty.
		if (StringUtils.isBlank(formData)) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					INPUT_PARAMETER_FORMDATA_NOT_ENTERED_FOR_AUTOSAVE, null, null, null, null));
		}
	}

    /**
     * Builds the same record as createAutoSave but runs none of its validation. A GTPException
     * from building or from update() is logged and passed to toECS with the user's language, not
     * rethrown. The caller then receives a response with no message or details.
     */
    public AutoSaveSubmissionResponse updateAutoSave(@Valid AutoSaveRequestResponse autoSave, boolean isTestMode) {
        GTPRunData data = openAPIRunData.getGtpRundata();
        GTPUser gtpUser = (GTPUser) data.getUser();
        AutoSaveSubmissionResponse autoSaveResponse = new AutoSaveSubmissionResponse();
        try {
            AutoSave autoSaveRequest = new AutoSave();
            autoSaveRequest.setUser_id(new IdField(data.getUser().getId()));
            autoSaveRequest.setReference_id(new ReferenceIdField(autoSave.getReferenceId()));
            autoSaveRequest.setProduct_code(new StringField(autoSave.getProductCode()));
            autoSaveRequest.setSub_product_code(new StringField(autoSave.getSubProductCode()));
            autoSaveRequest.setTnx_type_code(new StringField(autoSave.getTnxTypeCode()));
            autoSaveRequest.setOption(new StringField(autoSave.getOption()));
            autoSaveRequest.setVersion(new StringField(autoSave.getVersion()));
            autoSaveRequest.getForm_data().setMyValue(autoSave.getFormData().getBytes());
            autoSaveRequest.setLast_updated_date_time(new TimeField(getCurrentDateTime()));
            autoSave.setLastUpdatedDateTime(autoSaveRequest.getLast_updated_date_time().getStringValue());
            if (!isTestMode) {
                autoSaveRequest.update();
                autoSaveResponse.setMessage(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(),
                        AUTOSAVE_REQUEST_SUCCESSFULLY_UPDATED));
                autoSaveResponse.setResponseDetails(autoSave);
            }
        } catch (GTPException e) {
            log.error(e.getMessage());
            String error = "Error while auto saving";
            GTPException gtpException = new GTPException(data, error, e);
            gtpException.toECS(gtpUser.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
        return autoSaveResponse;
    }

    
    /**
     * Current wall-clock time with millisecond precision.
     */
    private Timestamp getCurrentDateTime() {
		return new Timestamp(new Date().getTime());
	}
	/**
	 * This method is used to add reference to bulkreference set  
	 * @param bulkRef
	 * @param field
	 * @param value
	 */ 
	private void addReferenceToBulkReferenceSet(BulkReferencesSet bulkRef, String field, String value) {
		// Blank values are left out, so the lookup filters only on the keys the caller supplied.
		if (StringUtils.isNotBlank(value)) {
			bulkRef.add(new BulkReference(field, value));
		}
	}

    /**
     * Builds a filter from the user id plus the non-blank keys, checks that some key was given,
     * then loads the matching record. Its decoded form data and timestamp are copied onto the same
     * request object, which is returned. Outside test mode, if the stored form data is null the
     * returned formData is null.
     */
    public AutoSaveRequestResponse getAutoSavedData(@Valid AutoSaveRequestResponse autoSave, boolean isTestMode)
            throws GTPException {
        GTPRunData data = openAPIRunData.getGtpRundata();
        AutoSave autoSaveRequest = new AutoSave();
        BulkReferencesSet referencesSet = new BulkReferencesSet();
        // The user id is always part of the filter, so only the calling user's rows can match.
        referencesSet.add(new BulkReference("user_id", new BigDecimal(data.getUser().getId())));

		addReferenceToBulkReferenceSet(referencesSet, "reference_id", autoSave.getReferenceId());
		addReferenceToBulkReferenceSet(referencesSet, "product_code", autoSave.getProductCode());
		addReferenceToBulkReferenceSet(referencesSet, "sub_product_code", autoSave.getSubProductCode());
		addReferenceToBulkReferenceSet(referencesSet, "tnx_type_code", autoSave.getTnxTypeCode());
		addReferenceToBulkReferenceSet(referencesSet, "option_value", autoSave.getOption());
		addReferenceToBulkReferenceSet(referencesSet, "version_no", autoSave.getVersion());
        
        // Runs after the reference set is built, but throws before any database access when all
        // keys are blank.
        validateRequestDetails(autoSave, data);
        if (!isTestMode) {
            autoSaveRequest.retrieveFromDB(referencesSet);
			autoSave.setFormData(autoSaveRequest.getForm_data().getMyValue() != null
					? new String(autoSaveRequest.getForm_data().getMyValue())
					: null);
            autoSave.setLastUpdatedDateTime(Objects.nonNull(autoSaveRequest.getLast_updated_date_time())
                    ? autoSaveRequest.getLast_updated_date_time().getStringValue() : null);
        }
        return autoSave;
    }
    
	/**
	 * Validates the keys, builds and binds a DELETE for exactly the given key values, and reports
	 * zero deleted rows as a validation failure. On success it returns a message in English and in
	 * the user's language.
	 */
	@Override
	public AutoSaveSubmissionResponse deleteAutosavedFormData(AutoSaveRequestResponse autoSave) throws GTPException {
		GTPRunData data = openAPIRunData.getGtpRundata();
		validateRequestDetails(autoSave, data);
		// Order must follow the columns in DELETE_AUTOSAVE_RECORD. With referenceId null and the
		// rest set, reference_id renders as IS NULL and the six remaining values bind to ?
		// placeholders 1 to 6.
		String[] whereValues = { String.valueOf(data.getUser().getId()), autoSave.getReferenceId(),
				autoSave.getProductCode(), autoSave.getSubProductCode(), autoSave.getTnxTypeCode(),
				autoSave.getVersion(), autoSave.getOption() };
		String query = String.format(DELETE_AUTOSAVE_RECORD,
									 TABLE_AUTOSAVE,
									 substituteWhereQuery(String.valueOf(data.getUser().getId())),
									 substituteWhereQuery(autoSave.getReferenceId()),
									 substituteWhereQuery(autoSave.getProductCode()),
									 substituteWhereQuery(autoSave.getSubProductCode()),
									 substituteWhereQuery(autoSave.getTnxTypeCode()),
									 substituteWhereQuery(autoSave.getVersion()),
									 substituteWhereQuery(autoSave.getOption())
									);
		
		try (Connection con = PoolBrokerService.getConnection();
             PreparedStatement pstmt = con.prepareStatement(query);)
        {
			// Bind the non-null values to their placeholders in order
			int paramIndex = 1;
			for (String value : whereValues) {
				// Null values are skipped because their clause was rendered as IS NULL with no
				// placeholder, which keeps paramIndex aligned.
				if (value != null) {
					pstmt.setString(paramIndex++, value);
				}
			}
            // No matching row is reported with the same key as blank input, not as a server error.
            if (pstmt.executeUpdate() == 0) {
                throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
                        					INPUT_PARAMETER_NOT_ENTERED_FOR_AUTOSAVE, null, null, null, null));
            }
		AutoSaveSubmissionResponse response = new AutoSaveSubmissionResponse();
		MessageResponseForRestAPI messageResponse = new MessageResponseForRestAPI();
		//EN language message
		messageResponse.setMessageKey(DELETE_GROUP_MESSAGE_RESPONSE);
		// The English text is always set so clients get it whatever the user's language.
		messageResponse.setMessage(Localization.getFormattedString("en", DELETE_GROUP_MESSAGE_RESPONSE, null));
		//Message in the user's language
		messageResponse.setUserLangaugeMessage(Localization.getFormattedString(((GTPUser) data.getUser()).getLanguage(),
																			   DELETE_GROUP_MESSAGE_RESPONSE, null));
		messageResponse.setUserLanguage(((GTPUser) data.getUser()).getLanguage());
		response.setResponseDetails(messageResponse);
		
		return response;
		
        } catch (ValidationFieldExceptionForRestAPI e) {
			// Rethrown unchanged so the generic catch below does not wrap the validation failure.
			throw e;
        } catch (Exception e) { 
			// Any other failure, including SQL errors, is wrapped with the query text for the log.
			throw new GTPException("Error while deleting Autosaved data: " + query, e);
        }
		
	}
	
	/**
	 * Null keys map to IS NULL because "= NULL" never matches in SQL. An empty string is not null,
	 * so it gets "= ?" and is bound as "".
	 */
	private static String substituteWhereQuery(String referenceId) {
		if (referenceId == null) {
			return "IS NULL";
		} else {
			return "= ?";
		}
	}
	
	
	/**
	 * Returns obj unchanged when non-null. On null, message is used as the failure key in the
	 * thrown validation exception.
	 */
	public static <T> T requireNonNull(T obj, String message, GTPRunData data) throws ValidationFieldExceptionForRestAPI {
		if (obj == null) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, message, null, null, null, null));
		}
		return obj;
	}
	
	/**
	 * Maps null to "" and returns any other value as is.
	 */
	public static String ifNullReturnEmptyString(String value) {
		return value != null ? value : "";
	}

}

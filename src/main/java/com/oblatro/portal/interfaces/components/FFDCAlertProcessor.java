package com.oblatro.portal.interfaces.components;

import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.components.ffdc.alerts.model.NotificationData;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.json.JSONObject;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class FFDCAlertProcessor {
	
	private static final org.slf4j.Logger LOG = LoggerFactory
			.getLogger(FFDCAlertProcessor.class);
	
	/**
	 * Read once when the class loads, so later configuration changes are not picked up.
	 */
	private static final String TOKEN_ENDPOINT=JetspeedResources.getString("ffdc.alerts.token.url");

	/**
	 * Requests an access token from the configured token endpoint.
	 * 
	 * @return the access token, or null if the token request did not return OK
	 */
	private static String getAccessToken() {
		// Client-credentials form request. RestTemplate throws on 4xx and 5xx, so null is returned
		// only for other non-OK statuses.
		String accessToken = null;
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		MultiValueMap<String, String> multiValuedMap = new LinkedMultiValueMap<>();
        multiValuedMap.add("grant_type", JetspeedResources.getString("ffdc.alerts.authorization.granttype"));
        multiValuedMap.add("client_id", JetspeedResources.getString("ffdc.alerts.client.id"));
        multiValuedMap.add("client_secret", JetspeedResources.getString("ffdc.alerts.client.secret"));

		HttpEntity<MultiValueMap<String, String>> postRequestEntity = new HttpEntity<>(
				multiValuedMap, headers);
		RestTemplate restTemplate = new RestTemplate();
		ResponseEntity<String> authTokenResult = restTemplate.exchange(
				TOKEN_ENDPOINT, HttpMethod.POST, postRequestEntity,
				String.class);
		if (authTokenResult.getStatusCode() == HttpStatus.OK) {
			accessToken = String.valueOf(authTokenResult.getBody());
			JSONObject token = new JSONObject(accessToken);
			// The body must be JSON containing access_token, or getString throws.
			accessToken = token.getString("access_token");
			LOG.info("Retrieved Access Token.");
		}
		return accessToken;
	}

	/**
	 * Posts the alert to the given event endpoint; errors are only logged.
	 * 
	 * @param request
	 * @param eventEndPoint
	 */
	public static void postAlertToFFDC(String request, String eventEndPoint) {
		try {
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			// A fresh token is requested for every post, and none is cached.
			headers.setBearerAuth(getAccessToken());
			HttpEntity<?> postRequestEntity = new HttpEntity<Object>(
					request, headers);

			RestTemplate restTemplate = new RestTemplate();
			ResponseEntity<String> postResult = restTemplate
					.exchange(eventEndPoint, HttpMethod.POST, postRequestEntity,
							String.class);
			LOG.info("Status code --> {}", postResult.getStatusCode());
		} catch (Exception e) {
			LOG.error("Error occured while posting HTTP request", e);
		}
	}
	
	private static final String SQL_INSERT_ALERT = "insert into GTP_FFDC_ALERT"
			+ " (ALERT_ID, ALERT_TYPE, TENANT, ALERT_DTTM, PRODUCT_CODE, REF_ID, TNX_ID) values (?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Stores an alert of the given type (the handler's alerttype) about the product file: the
	 * alert takes the file's product code, reference and, for a transaction file, transaction id,
	 * is validated, then saved as a row of GTP_FFDC_ALERT.
	 * 
	 * @param file the product file the alert is about
	 * @param notificationData the alert
	 * @param alertType the alert type (01 submission, 02 calendar)
	 */
	public static void saveAlert(ProductFile file, NotificationData notificationData, String alertType) throws Exception {
		notificationData.setProductCode(file.getProduct_code().getValue());
		notificationData.setRefId(file.getRef_id().getValue());
		if (file instanceof TransactionProductFile) {
			notificationData.setTnxId(((TransactionProductFile) file).getTnx_id().getValue());
		}
		validate(notificationData);
		Connection connection = null;
		PreparedStatement stmt = null;
		try {
			int alertId = Utils.getNextId("GTP_FFDC_ALERT_SEQ");
			connection = PoolBrokerService.getConnection();
			stmt = connection.prepareStatement(SQL_INSERT_ALERT);
			stmt.setInt(1, alertId);
			stmt.setString(2, alertType);
			stmt.setString(3, notificationData.getTenant());
			stmt.setTimestamp(4, Timestamp.from(Instant.parse(notificationData.getTimestamp())));
			stmt.setString(5, notificationData.getProductCode());
			stmt.setString(6, notificationData.getRefId());
			stmt.setString(7, notificationData.getTnxId());
			stmt.executeUpdate();
			LOG.info("FFDC alert {} saved ({} {})", alertId, notificationData.getEventType(), notificationData.getRefId());
		} finally {
			Utils.closeResources(connection, stmt);
		}
	}

	/**
	 * Validates the notification data and throws if any constraint is violated.
	 * 
	 * @param notificationData
	 */
	public static void validate (NotificationData notificationData) throws Exception {
		
		 List<ValidationFailure> vflist = new ArrayList<ValidationFailure>();
		
		 // Builds a new validator factory on every call.
		 Validator validator = Validation.buildDefaultValidatorFactory()
				 .getValidator();
		 
		// validate request
		 Set<ConstraintViolation<Object>> violations = null;
	
		 violations = validator.validate((Object) notificationData);
		
		// add failures
		if (violations != null && !violations.isEmpty()) {
			vflist.addAll(generateValidationFailures(violations));

			LOG.info("Validation failure Error : {}", vflist);

			// The message lists each failure as field and message. Their order follows the
			// violation set and is not fixed.
			throw new Exception("Validation Field Error : "+vflist.toString());
		}
		
	}
	
	/**
	 * Adds a validation failure to the given list, or to a new list if none is given.
	 * 
	 * @param field
	 * @param description
	 * @param vfList
	 * @return the list the failure was added to
	 */
	public static List<ValidationFailure> addFailureDetails(String field,
			String description, List<ValidationFailure> vfList) {
		// Adds to the given list in place and returns it. A null list gets a new one, which the
		// caller must keep from the return value.
		List<ValidationFailure> failList = null;
		if (vfList != null) {
			failList = vfList;
		} else {
			failList = new ArrayList<ValidationFailure>();
		}
		ValidationFailure vf = new ValidationFailure(field, description);
		failList.add(vf);
		return failList;
	}
	

	/**
	 * 
	 * @param violations
	 * @return List<ValidationFailure>
	 */
	public static List<ValidationFailure> generateValidationFailures(
			Set<ConstraintViolation<Object>> violations) {
		List<ValidationFailure> failures = new ArrayList<>();
		// One failure per violation, keyed by its property path.
		for (ConstraintViolation<Object> violation : violations) {
			addFailureDetails(violation.getPropertyPath().toString(),
					violation.getMessage(), failures);
		}

		return failures;
	}
	
	
	
}

/*
 * Builds the JSON request body for a user provisioning call. The caller passes a HashMap holding a
 * GTPUserFile under USER_FILE, plus an API name. The name chooses how the request object is built.
 * A Jackson mapper then writes that object out from its fields alone.
 */
package com.oblatro.portal.interfaces.fcm.util;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FCMInterfaceUtil {

	private static final Logger LOG = LoggerFactory.getLogger(FCMInterfaceUtil.class);

	public static final String USER_FILE = "USER_FILE";

	/**
	 * @param object
	 * @param apiName
	 * @param envConstants
	 * @return the request object serialized as a JSON string
	 * @throws InterfaceException
	 */
	public static String getRequestObjectForUserProvisioining(final Object object,
			String apiName, Map<String, String> envConstants) throws InterfaceException {

		LOG.info("FCMInterfaceUtil - getRequestObjectForUserProvisioining Start.");

		String jsonPayLoad = null;

		// Throws ClassCastException unless the object is a HashMap or a subclass of it.
		Map objectMap = (HashMap) object;

		Object requestService = null;
		GTPUserFile userFile = (GTPUserFile) objectMap.get(USER_FILE);


		// Under DECISION_API, or any name not matched below, requestService stays null, and
		// Jackson writes a null value as the text null.
		if ("DECISION_API".equals(apiName)) {

			LOG.info("FCMInterfaceUtil - enableDisableFCCFCMUser");

		} else if ("USER_CHECK_API".equals(apiName)) {

			LOG.info("FCMInterfaceUtil - processCheckFCMUser");
			requestService = processCheckFCMUser(userFile, envConstants);
		}

		ObjectMapper mapper = new ObjectMapper();
		// Serialises every field whatever its access modifier and ignores getters, setters and
		// creators, so the JSON mirrors the object's fields exactly.
		mapper.setVisibility(mapper.getSerializationConfig().getDefaultVisibilityChecker()
				.withFieldVisibility(JsonAutoDetect.Visibility.ANY).withGetterVisibility(JsonAutoDetect.Visibility.NONE)
				.withSetterVisibility(JsonAutoDetect.Visibility.NONE)
				.withCreatorVisibility(JsonAutoDetect.Visibility.NONE));

		try {
			jsonPayLoad = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(requestService);

		} catch (JsonProcessingException e) {
			LOG.error(e.getMessage(), e);
			// Serialisation failures are rethrown as InterfaceException, with the Jackson error
			// kept as the cause.
			throw new InterfaceException(
					"FCMInterfaceUtil - Exception occured while converting the payload from java to json string",
					e);
		}

		LOG.info("FCMInterfaceUtil - getRequestObjectForUserProvisioining End.");
		return jsonPayLoad;
	}

	/**
	 * @param userFile
	 * @param envConstants
	 * @return
	 * @throws InterfaceException
	 */
	private static Object processCheckFCMUser(GTPUserFile userFile, Map<String, String> envConstants)
			throws InterfaceException {

		// Throws NullPointerException when no user file was stored under USER_FILE, and a
		// non-String temp value fails the cast.
		String operationType = (String) userFile.getTemp("operation_type");
		Object requestService = null;

		LOG.debug("Operation type is {}", operationType);
		if ("02".equals(operationType)) {
		}

		return requestService;
	}
}

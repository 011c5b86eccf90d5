package com.oblatro.portal.interfaces.components.userprovisioning;

import com.oblatro.portal.interfaces.components.payment.APIConstants;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.fcm.util.FCMInterfaceUtil;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/************************************
 * Builds the user check API request payload for operation type "02"
 * and fires it to the next component.
 *************************************/
public class FCMUserCheckProcessor extends AbstractObjectProducer implements ObjectConsumer {

	private static final Logger LOG = LoggerFactory.getLogger(FCMUserCheckProcessor.class);
	public static final String USER_FILE = "USER_FILE";
	private static final String REST_API_TYPE = "apiType";
	private static final String REST_ENDPOINT = "endpoint";

	@Override
	public void init() throws InitializationException {

	}

	/************************
	 * Prepares the JSON payload from the user file in the received map
	 * and stores the REST endpoint and API type in the environment.
	 * An empty payload is fired when nothing applies.
	 *************************/
	@Override
	public void handle(Object object) throws InterfaceException {

		LOG.info("FCMUserCheckProcessor - Start of the processing");
		String jsonPayLoad = "";
		if (object instanceof HashMap) {
			Map map = (HashMap) object;
			// A non-HashMap input or a map without USER_FILE skips straight to firing "". The
			// endpoint and API type entries are then left as they were.
			if (map.get(USER_FILE) != null) {
				GTPUserFile userFile = (GTPUserFile) map.get(USER_FILE);
				// The value must be a String or null, or the cast throws ClassCastException.
				String operationType = (String) userFile.getTemp("operation_type");
				// Only "02" builds a request. A missing or empty operation type fails the check
				// and leaves the payload empty.
				if (StringUtils.isNotEmpty(operationType) && "02".equals(operationType)) {
					Map<String, String> envConstants = new HashMap<String, String>();
					jsonPayLoad = FCMInterfaceUtil.getRequestObjectForUserProvisioining(object,
							"USER_CHECK_API", envConstants);
					// These reads come after envConstants is passed to the utility, so the order
					// must be kept.
					this.getEnvironment().setEntry(APIConstants.REST_ENDPOINT.toString(),
							envConstants.get(REST_ENDPOINT));
					this.getEnvironment().setEntry(REST_API_TYPE, envConstants.get(REST_API_TYPE));
				}
			}

		}
		LOG.info("FCMUserCheckProcessor - Json Payload to API Component {}", jsonPayLoad);
		this.fire(jsonPayLoad);

	}

}

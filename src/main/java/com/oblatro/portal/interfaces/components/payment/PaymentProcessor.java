/*
 * Turns an incoming payment object into a pretty-printed JSON payload and passes it on with fire.
 * A fee request always goes to PaymentISOService.getPaymentFees, while a TransactionProductFile is
 * routed by the request.from value read in init to the standing order template, terminate or
 * create call. Each service call gets a fresh map, and that map's "url" entry is copied into the
 * environment afterwards. The terminate and create paths also store the file's reference and
 * transaction ids there. init must run before handle, since the routing field is only set there.
 */
package com.oblatro.portal.interfaces.components.payment;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.payment.services.PaymentFeesRequest;
import com.oblatro.portal.payment.services.PaymentISOService;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaymentProcessor extends AbstractObjectProducer implements ObjectConsumer {
	
	/**
	 * define API request
	 */
	public enum APIRequestEnum {
		
		/**
		 * The value string, not the constant name, is what handle compares with the configured
		 * request.from text, so a property of so_create selects the create branch while SOCREATE
		 * does not.
		 */
		GETFEE("get_fee"),
		SOTEMPLATE("so_template"),
		SOTERMINATE("so_terminate"),
		SOCREATE("so_create");
		
		private String value;
		
		APIRequestEnum(String value) {
			this.value = value;
		}
		
		@Override
		public String toString() {
			return String.valueOf(this.value);
		}
	}

	private static final Logger LOG = LoggerFactory.getLogger(PaymentProcessor.class);
	/**
	 * Key read back from the map passed to each service call; a missing entry yields null, and
	 * that null is then stored in the environment.
	 */
	private static final String FFC_URL = "url";
	private static final String REQUEST_FROM = "request.from";
	/**
	 * Environment keys for the file's reference and transaction ids, set only on the standing
	 * order terminate and create paths.
	 */
	private static final String REF_ID = "refId";
	private static final String TNX_ID = "tnxId";
	
	/** This String determines which request is built: so template, so terminate or so create */
	private String apiRequestFrom;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handle(Object object) throws InterfaceException {
		
		LOG.debug("PaymentProcessor - Start of the processing");
		Object requestService = null;

		// Fee requests are checked first and by type alone, so the configured request.from value
		// does not affect them.
		if (object instanceof PaymentFeesRequest) {
			LOG.debug("PaymentProcessor -Fee request Processing");
			final PaymentFeesRequest<?> feesRequest = (PaymentFeesRequest<?>) object;
			try {
				// A fresh map per call keeps entries from one request out of the next; the URL is
				// read from it only after the service returns.
				final Map<String, String> apiConstants = new HashMap<>();
				requestService = PaymentISOService.getInstance().getPaymentFees(feesRequest, apiConstants);
				getEnvironment().setEntry(APIConstants.API_FFC_URL.toString(), apiConstants.get(FFC_URL));
			} catch (final GTPException exception) {
				LOG.debug("PaymentProcessor -Exception occured while processing payment fee Request");
				LOG.error(exception.getMessage(), exception);
				// The GTPException is wrapped in InterfaceException and thrown before fire, so no
				// payload goes out for a failed call.
				throw new InterfaceException("PaymentProcessor -Exception occured while processing payment fee Request", exception);
			}
			LOG.debug("PaymentProcessor -Fee request Processing Completed");
		} 
		else if (APIRequestEnum.SOTEMPLATE.toString().equals(apiRequestFrom) && object instanceof TransactionProductFile) {
				
				try {
					final Map<String, String> apiConstants = new HashMap<>();
					requestService = PaymentISOService.getInstance().createPaymentPayload((TransactionProductFile) object, apiConstants);
					getEnvironment().setEntry(APIConstants.API_FFC_URL.toString(), apiConstants.get(FFC_URL));
				} catch (final GTPException exception) {
					LOG.error(exception.getMessage(), exception);
					throw new InterfaceException("PaymentProcessor -Exception occured while creating payment payload", exception);
				}
			}
		
			else if (APIRequestEnum.SOTERMINATE.toString().equals(apiRequestFrom) && object instanceof TransactionProductFile) {				
				try {
					final Map<String, String> apiConstants = new HashMap<>();
					requestService = PaymentISOService.getInstance().terminateStandingOrder((TransactionProductFile) object, apiConstants);
					// Ids are stored only after the service call returns, so a GTPException leaves
					// these environment entries unset for this file.
					getEnvironment().setEntry(REF_ID, ((TransactionProductFile) object).getRef_id().getStringValue());
					getEnvironment().setEntry(TNX_ID, ((TransactionProductFile) object).getTnx_id().getStringValue());
					getEnvironment().setEntry(APIConstants.API_FFC_URL.toString(), apiConstants.get(FFC_URL));
				} catch (final GTPException exception) {
					LOG.error(exception.getMessage(), exception);
					throw new InterfaceException("PaymentProcessor -Exception occured while terminating standing order", exception);
				}
		}
			//create standing order payload
			else if (APIRequestEnum.SOCREATE.toString().equals(apiRequestFrom) && object instanceof TransactionProductFile) {
			
				try {
					final Map<String, String> apiConstants = new HashMap<>();
					requestService = PaymentISOService.getInstance().createStandingOrderPayload((TransactionProductFile) object, apiConstants);
					getEnvironment().setEntry(REF_ID, ((TransactionProductFile) object).getRef_id().getStringValue());
					getEnvironment().setEntry(TNX_ID, ((TransactionProductFile) object).getTnx_id().getStringValue());
					getEnvironment().setEntry(APIConstants.API_FFC_URL.toString(), apiConstants.get(FFC_URL));
				} catch (final GTPException exception) {
					LOG.error(exception.getMessage(), exception);
					throw new InterfaceException("PaymentProcessor -Exception occured while creating payment payload", exception);
				}
			}		
			
		//convert payload from java object to json string
		final ObjectMapper mapper = new ObjectMapper();
		// Serialization reads fields directly at any visibility and ignores getX getters, setters
		// and creators, so private fields without getters are written while values that exist only
		// as getX methods are not.
		mapper.setVisibility(mapper.getSerializationConfig().getDefaultVisibilityChecker()
				.withFieldVisibility(JsonAutoDetect.Visibility.ANY).withGetterVisibility(JsonAutoDetect.Visibility.NONE)
				.withSetterVisibility(JsonAutoDetect.Visibility.NONE).withCreatorVisibility(JsonAutoDetect.Visibility.NONE));

		String jsonPayLoad;
		try {
			// When no branch matched, requestService is still null and Jackson writes the text
			// null, which is fired like any other payload.
			jsonPayLoad = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(requestService);					
		} catch (final JsonProcessingException exception) {
			LOG.error(exception.getMessage(), exception);
			throw new InterfaceException(
					"PaymentProcessor -Exception occured while converting the payload from java to json string",
					exception);
		}
		LOG.debug("PaymentProcessor -Json Payload to API Component {}", jsonPayLoad);
		// The JSON string, not the original object, is what the next component receives.
		fire(jsonPayLoad);
	}

	@Override
	public void init() throws InitializationException {
		// Read once; a missing property leaves the field null, so every TransactionProductFile
		// skips all three standing order branches and only fee requests get a service call.
		apiRequestFrom = getConfiguration().getProperty(REQUEST_FROM);
	}
}

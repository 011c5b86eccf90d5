package com.oblatro.portal.interfaces.components.fcm.payments;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.report.generic.GenericInput;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * This class is responsible for constructing the request data and sending it
 * to Payments Service
 * </p>
 *
 */
public class PaymentsProcessor extends AbstractObjectProducer implements ObjectConsumer
{
	/**
	 * Fully qualified name used by reflection; the class is loaded by name on every
	 * non-static-data request.
	 */
	private static final String PAYMENTS_SERVICE = "com.oblatro.portal.payments.services.PaymentsService";

	private static final Logger LOG = LoggerFactory.getLogger(PaymentsProcessor.class);
	private static final String TARGETCOMPONENT = "targetComponent";
	/**
	 * Passed as the first argument to every invoked service method; nothing in this class fills
	 * it.
	 */
	Map<String,String> envConstants = new HashMap<String,String>();
	private static final String FILTER_PARAM = "filterParam";
	private static final String USER_DATA = "userData";
	private static final String RUN_DATA = "runData";
	private static final String MODULE = "module";
	private static final String GET_EXTERNAL_STATIC_DATA = "getExternalStaticData";

	@Override
	public void init() throws InitializationException
	{
	}
	/*
	*  Resolves the target method name from the incoming object and, except for
	*  external static data requests, invokes that method on the payments service
	*  by reflection and fires its result.
	*/
	@Override
	public void handle(Object object) throws InterfaceException
	{
		JSONObject jsonObj = new JSONObject();
		try
		{
			final Object requestService;
			final Method methodInvoker;
			// Input that is neither a HashMap nor a GenericInput leaves this empty, so the
			// reflective lookup below fails and nothing is fired.
			String methodName = "";
			if (object instanceof HashMap)
			{
				//FOR PP HANDLER CALL
				Map <String, String> map = (HashMap) object;
				// The map must hold a targetComponent entry; without it this throws and the
				// generic catch logs and rethrows it as an InterfaceException.
				methodName = map.get(TARGETCOMPONENT).toString();
			}
			else if(object instanceof GenericInput)
			{
				methodName = ((GenericInput) object).getTargetComponent();
				RunData data = ((GenericInput) object).getRunData() ;
				// Requires the run data to be a GTPRunData; any other RunData fails the cast.
				jsonObj.put(USER_DATA, ((GTPRunData)data).getGtpUser());
				jsonObj.put(RUN_DATA, data);
				// filterParam and module are copied only when present, so the service sees an
				// absent key rather than a null value.
				if(data.getParameters().get(FILTER_PARAM) != null){
					jsonObj.put(FILTER_PARAM, data.getParameters().get(FILTER_PARAM));
				}
				if(data.getParameters().get(MODULE) != null){
					jsonObj.put(MODULE, data.getParameters().get(MODULE));					
				}			 
			}

			// This branch reads run data from a GenericInput, so it only completes for
			// GenericInput input.
			if(GET_EXTERNAL_STATIC_DATA.equals(methodName)){
				JSONObject jobj = new JSONObject();
				RunData data = ((GenericInput) object).getRunData();
				jobj.put(RUN_DATA, data);
				fire(jobj);
			}
			else{
			// getDeclaredMethod searches only the service class itself, not its superclasses, and
			// the signature must be exactly (Map, Object, JSONObject).
			methodInvoker = Class.forName(PAYMENTS_SERVICE).getDeclaredMethod(methodName, Map.class,Object.class,JSONObject.class);
			requestService = methodInvoker.invoke(Utils.getPaymentsServiceInstance(),envConstants,object,jsonObj);
			fire(requestService);
			}

		}
		catch (InterfaceException e)
		{
			// InterfaceException is logged and rethrown; any other exception is logged and
			// rethrown wrapped in an InterfaceException, without firing.
			LOG.error("handle method in PaymentsProcessor Exception: ", e);
			throw new InterfaceException(e.getMessage(), e);
		}
		catch (Exception e)
		{
			LOG.error("handle method in PaymentsProcessor Exception: ", e);
			throw new InterfaceException(e.getMessage(), e);
		}
	}
}

/*
 * Turns an incoming request into a call on the beneficiaries service and fires the result to this
 * producer's listeners. handle takes a target name from a HashMap or a GenericInput and gathers
 * user data, RunData and an optional filter into a JSONObject. It then finds a service method of
 * that name by reflection and invokes it. The name getExternalStaticData skips the service and
 * fires only the RunData. Every failure is logged and rethrown as an InterfaceException.
 */
package com.oblatro.portal.interfaces.components.beneficiaryprovisioning;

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

public class BeneficiaryProcessor extends AbstractObjectProducer implements ObjectConsumer {

	private static final String BENEFICIARIES_SERVICE = "com.oblatro.portal.beneficiaries.services.BeneficiariesService";
	private static final String GET_EXTERNAL_STATIC_DATA = "getExternalStaticData";
    private static final String FILTER_PARAM="filterParam";
    private static final String USER_DATA = "userData";
    private static final String RUN_DATA = "runData";
    
	private static final String TARGETCOMPONENT = "targetComponent";

	private static final Logger LOG = LoggerFactory.getLogger(BeneficiaryProcessor.class);

	/**
	 * Passed as the first argument to every invoked service method; nothing in this class adds
	 * entries, so it reaches the service empty.
	 */
	Map<String, String> envConstants = new HashMap<String, String>();

	@Override
	public void init() throws InitializationException {
		
	}

	@Override
	public void handle(Object obj) throws InterfaceException {
        final JSONObject jsonObj = new JSONObject();
		try {
			Method m;
			Object requestService = null;
	        String targetComponent = "";
	    
			if (obj instanceof HashMap){
				Map bd = (HashMap)obj;
				// A map without the targetComponent key makes get return null, and toString then
				// fails into the catch below.
				targetComponent = bd.get(TARGETCOMPONENT).toString();
			}else if (obj instanceof GenericInput){
                targetComponent = ((GenericInput) obj).getTargetComponent();
                RunData rData = ((GenericInput) obj).getRunData();
                jsonObj.put(USER_DATA,((GTPRunData)rData).getGtpUser());
                jsonObj.put(RUN_DATA,rData);
                
                // The filter is put only when the request carries it; otherwise jsonObj has no
                // filterParam key.
                if(rData.getParameters().get(FILTER_PARAM) != null){
	                jsonObj.put(FILTER_PARAM,rData.getParameters().get(FILTER_PARAM));
                }
                
            }
			
			// This branch reads RunData from obj as a GenericInput, and the user data and filter
			// gathered above are not sent.
			if(GET_EXTERNAL_STATIC_DATA.equals(targetComponent)) {
				JSONObject jobj= new JSONObject();
				RunData rData = ((GenericInput) obj).getRunData();
				jobj.put(RUN_DATA,rData);
				
				fire(jobj);
				
			}else {

              // The target component names the service method to invoke
              final Class<?> acceptanceServiceClass = Class.forName(BENEFICIARIES_SERVICE);
              // getDeclaredMethod finds only methods declared on that class itself with exactly
              // these three parameter types. An unknown name throws NoSuchMethodException,
              // including the empty name left when obj is neither a HashMap nor a GenericInput.
              m = acceptanceServiceClass.getDeclaredMethod(targetComponent, Map.class, Object.class, JSONObject.class);
  
              requestService = m.invoke(Utils.getBeneficiariesServiceInstance(), envConstants, obj, jsonObj);
				fire(requestService);
			}
		} catch (InterfaceException e) {
			LOG.error("handle method in BeneficiaryProcessor Exception: ", e);
			throw new InterfaceException(e.getMessage(),e);
		} catch (Exception e) {
			// Reflection failures land here, including an InterfaceException thrown by the invoked
			// method, because invoke wraps it in InvocationTargetException. They are logged and
			// passed to the caller as an InterfaceException.
			LOG.error("handle method in BeneficiaryProcessor Exception: ", e);
			throw new InterfaceException(e.getMessage(), e);
		}

	}

}

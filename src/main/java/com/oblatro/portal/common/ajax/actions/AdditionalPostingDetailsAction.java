/*
 * Returns additional posting details as uncached HTML, computed from all request parameters and
 * the logged-in user.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.cash.common.services.AdditionalPostingDetails;
import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdditionalPostingDetailsAction extends AjaxAction {

	private static final Logger LOG = LoggerFactory.getLogger(AdditionalPostingDetailsAction.class);

	@Override
	public void doPerform(RunData data) throws Exception {
		GTPUser user = (GTPUser) data.getUser();
		String additionalPostingDetails = null;
		Map<String, String> credentials = new HashMap<String, String>();
		
		try{
			// Every parameter is copied as its toString value, so the service receives a plain
			// string map.
			Iterator ite = data.getParameters().keySet().iterator();
			while(ite.hasNext()){
				String key=ite.next().toString();
				credentials.put(key, data.getParameters().getObject(key).toString());
			}
			additionalPostingDetails = AdditionalPostingDetails.getAdditionalPostingDetails(credentials, user);
		} catch(Exception e){
			LOG.error("AdditionalPostingDetailsAction Ajax -> Error in Getting the Additional posting details", e);
			throw e;
		}
		setResponse(data, additionalPostingDetails, RESPONSE_MIME_TYPE_HTML, true);
	}

}

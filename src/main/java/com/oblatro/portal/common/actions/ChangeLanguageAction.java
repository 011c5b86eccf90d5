package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.device.TargetDeviceUtils;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 *
 * Action to change the language of the user. this will take in the language
 * from the request parameters and match it against the configured list of
 * languages and change the user preference, else will set the default language
 * for the user. The user is only saved if the language differs from the
 * current one.
 *
 */
public class ChangeLanguageAction extends AjaxAction {

	// Property Constants
	/** The Constant MESSAGE. */
	private static final String MESSAGE = "message";

	/** The Constant STATUS. */
	private static final String STATUS = "status";

	/** The Constant USER_LANGUAGE. */
	private static final String USER_LANGUAGE = "userLanguage";

	/** The Constant LANGUAGE. */
	private static final String LANGUAGE = "language";

	/** The Constant TOKEN. */
	private static final String TOKEN = "token";

	/**
	 * Perform the Action.
	 *
	 * @param data
	 *            the data
	 * @throws Exception
	 *             the exception
	 * @see AjaxAction#doPerform(RunData)
	 */
	@Override
	public void doPerform(RunData data) throws Exception{

		GTPUser user = (GTPUser) data.getUser();
		
		String existingLanguage = user.getLanguage();

		String userSelectedLanguage = data.getParameters().getString(LANGUAGE);
		JSONObject resultJSON = new JSONObject();
		Audit.audit(data, "Y");

		// Only a change of language is saved; an equal value, including both being null, skips the
		// save and answers "same language" with status 1.
		if (!StringUtils.equals(userSelectedLanguage, existingLanguage)) {
			final List<String> languages =  DefaultResourceProvider.AVAILABLE_LANGUAGES;
			// An empty or missing parameter is not rejected; like an unconfigured language, it
			// falls back to the default language.
			if(	(StringUtils.isNotEmpty(userSelectedLanguage) && !languages.contains(userSelectedLanguage) )
			|| StringUtils.isEmpty(userSelectedLanguage)){
				// Set to default Language as the language user selected is not present in configuration, 
				// then default language environment variable will be set and used.
				user.setLanguage(DefaultResourceProvider.LANGUAGE);
			} else {
			user.setLanguage(userSelectedLanguage);
			}
			try {
				// If the save or the commit throws, the catch reports status 0 and audits "C"
				// instead of "Y".
				PoolBrokerService.beginTransaction(); 	 	
				GTPSecurity.saveUser(user);
				PoolBrokerService.commitTransaction(); 	 	
				Audit.updateContext(data, user, "Y", true);

				String channel = null;
			    if (DefaultResourceProvider.REST_API_ENABLED) {
			    	// find the source parameter in request
			    	channel = data.getParameters().getString("channel");
			    }

				// Status and language are added only for mobile devices or the "restAPI" channel,
				// and the channel is read only when REST_API_ENABLED; other callers get just the
				// token on success.
				if(TargetDeviceUtils.getTargetDeviceService()
						.getTargetDevice(data).isMobile() || (channel != null && channel.equals("restAPI"))){
					resultJSON.put(STATUS, 1); // the transaction was successful
					resultJSON.put(USER_LANGUAGE, user.getLanguage());
				}
			} catch (Exception e) {
				user.setLanguage(existingLanguage);
				Audit.updateContext(data, user, "C", true);
				resultJSON.put(STATUS, 0);
			}
		} else {
			resultJSON.put(STATUS, 1);
			resultJSON.put(MESSAGE, "same language");
			resultJSON.put(USER_LANGUAGE, user.getLanguage());
			Audit.updateContext(data, user, "Y", true);
		}

		// Reached on every path: success, failed save and same language.
		Audit.saveContext(data);

		// Every response carries a newly generated security token.
		resultJSON.put(TOKEN, SecurityUtils.generateSecurityToken(data));
		// Disable caching
		data.getResponse().setHeader("Cache-Control",
		        "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires",
		        "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp(
		        "xmlHttpRequestResponseContentType",
		        "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
		        resultJSON.toString().getBytes("UTF-8"));
	}
}

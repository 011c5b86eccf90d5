/*
 * Switches the logged-in user's language to the value of the "language" request parameter and
 * writes a JSON reply into the template info for the Ajax response. An empty, missing or
 * unsupported code stops the request with an exception whose message is localized. A valid new
 * code is saved inside a database transaction. If the save fails, the user keeps the old language
 * and the reply reports status 0. On every path that does not throw, the audit context is updated
 * and then saved before the reply is written.
 */
package com.oblatro.portal.webservices.apis.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class RestAPIChangeLanguageAction extends AjaxAction{
	
	@Override
	public void doPerform(final RunData data) throws Exception{
		
		GTPUser user = (GTPUser) data.getUser();		
		final String existingLanguage = user.getLanguage();
		final String userSelectedLanguage = data.getParameters().getString("language");
		JSONObject resultJSON = new JSONObject();
		
		// Called before any validation, so it is reached even for requests that later end in an
		// exception.
		Audit.audit(data, "Y");
		// Change to a new requested language
		if( !StringUtils.equals(userSelectedLanguage, existingLanguage) )
		{

			// The condition below reduces to "empty or null, or not in AVAILABLE_LANGUAGES". For
			// example, "xx" fails when it is not in the list, and an empty value fails whatever
			// the list holds.
			final List<String> languages = DefaultResourceProvider.AVAILABLE_LANGUAGES;
			// If Language is not supported then do not change.
			if ((StringUtils.isNotEmpty(userSelectedLanguage) && !languages.contains(userSelectedLanguage)) || StringUtils.isEmpty(userSelectedLanguage))
			{
				
				// The error text is looked up in the requested code when one was given, and in
				// "en" otherwise.
				if(userSelectedLanguage!=null && !userSelectedLanguage.isEmpty()) {
					throw new Exception(Localization.getString(userSelectedLanguage,
							"INVALID_LANGUAGE"));
				}else {
					throw new Exception(Localization.getString("en", "INVALID_LANGUAGE"));				
				}
				
			} else {
				
				// The user object takes the new language before the save; if the save fails it
				// is set back to the existing language and the reply reports status 0.
				user.setLanguage(userSelectedLanguage);

				try
				{
					// Save is done under TRSL.
					PoolBrokerService.beginTransaction();
					GTPSecurity.saveUser(user);
					PoolBrokerService.commitTransaction();
					Audit.updateContext(data, user, "Y", true);
					// The JSON keys are themselves localized strings, looked up in the user's
					// language. After a successful save that is already the new language, so key
					// names change with the language.
					resultJSON.put(Localization.getString(user.getLanguage(),
							"REST_API_STATUS"), 1);
					resultJSON.put(Localization.getString(user.getLanguage(),
							"USER_LANGUAGE"), user.getLanguage());
					
				} catch (Exception e)
				{
					// Only the in-memory language is restored here, and the audit context is
					// marked "C" instead of "Y".
					user.setLanguage(existingLanguage);
					Audit.updateContext(data, user, "C", true);
					resultJSON.put(Localization.getString(user.getLanguage(),
							"REST_API_STATUS"), 0);
				}
			}
		} 
		// Same language no further action required.
		else
		{
			// This branch is also taken when both the parameter and the current language are null,
			// because StringUtils.equals treats two nulls as equal.
			resultJSON.put(Localization.getString(user.getLanguage(),
					"REST_API_STATUS"), 1);
			resultJSON.put(Localization.getString(user.getLanguage(),
					"REST_API_MESSAGE"), Localization.getString(user.getLanguage(),
							"SAME_LANGUAGE"));
			resultJSON.put(Localization.getString(user.getLanguage(),
					"USER_LANGUAGE"), user.getLanguage());
			Audit.updateContext(data, user, "Y", true);
		}
		
		Audit.saveContext(data);
		
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		// The bytes are encoded as UTF-8 to match the content type set just above.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));
		
	}

}

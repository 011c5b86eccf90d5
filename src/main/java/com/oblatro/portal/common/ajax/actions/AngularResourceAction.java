/*
 * Builds a JSON description of the signed-in user for Angular templates and hands it to the
 * response layer as UTF-8 bytes in the template temp "xmlHttpRequestResponse". User and company
 * fields are added only when the user has both a name and a company abbreviation. Entity fields
 * are added only for customer sessions. The login-flow language is added in every case, so an
 * anonymous request still gets a one-key object.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides ajax interface to check resource for angular templates.
 *
 *
 */
public class AngularResourceAction extends AjaxAction {

	private static final String COMPANY_NAME = "companyName";
	private static final String LANGUAGE = "language";
	/**
	 * The Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(AngularResourceAction.class);

	@Override
	public void doPerform(final RunData data) throws Exception {
		LOG.debug("Method Enter: Angular Resource action");
		final GTPUser user = (GTPUser) data.getUser();
		final String userLanguageOnLoginFlow = LoginUtils.getUserLanguageOnLoginFlow(data);
		final JSONObject responseJSON = new JSONObject();
		
		// Without a name or a company abbreviation the whole profile block is skipped, and the
		// response holds only the language key.
		if (user != null && StringUtils.isNotEmpty(user.getName()) && StringUtils.isNotEmpty(user.getCompany_abbv_name())) {
			// Null or empty names become empty strings, so the userFirstName and userLastName keys
			// are always present in the profile.
			final String firstName = StringUtils.isEmpty(user.getFirstName()) ? "" : user.getFirstName();
			final String lastName = StringUtils.isEmpty(user.getLastName()) ? "" : user.getLastName();
			responseJSON.put("userFirstName", firstName);
			responseJSON.put("userLastName", lastName);
			responseJSON.put("userId", user.getIdAsString());
			responseJSON.put("userEmail", user.getEmail());
			if(StringUtils.isNotEmpty(user.getCompany_abbv_name())) {
				responseJSON.put("username", user.getUserName());
				final GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
				responseJSON.put("companyAbbvName", company.getAbbv_name());
				responseJSON.put("companyName", company.getName());
				responseJSON.put("companyEmail", company.getEmail());
			} else {
				responseJSON.put("username", firstName + " " + lastName);
			}
			
			if(GTPSecurity.isCustomer(data)){
				// Counts the user's "BG" entities; user_entities is the list size, or 0 when the
				// list is empty.
				final List userEntList = user.getEntities("BG");
				int entCount = 0;
				String entity_name = null;
				if(!userEntList.isEmpty())
					entCount = userEntList.size();
				
				responseJSON.put("user_entities", entCount);
					
				// entity_name is sent only when there is exactly one entity, so with three
				// entities the client gets user_entities 3 and no entity_name.
				if(!userEntList.isEmpty() && userEntList.size()==1){
					
					final Entity userEntity=(Entity)userEntList.get(0);
					entity_name=userEntity.getAbbv_name().getValue();
					responseJSON.put("entity_name", entity_name);
				}

			}
		}
		
		responseJSON.put(LANGUAGE, userLanguageOnLoginFlow);		
		
		LOG.debug("Response Json data " + responseJSON.toString());
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", responseJSON.toString().getBytes("UTF-8"));
		LOG.debug("Method Exit: Angular Resource action");
	}
}

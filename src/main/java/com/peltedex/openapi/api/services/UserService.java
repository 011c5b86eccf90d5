/*
 * Resolves the calling portal user for the REST services, taking it from a token or from the HTTP
 * session according to a global flag. It also defines display labels passed to header validation.
 */
package com.peltedex.openapi.api.services;

import com.fasterxml.jackson.annotation.JsonValue;
import com.peltedex.openapi.model.bookmarks.validation.CommonValidation;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;

import javax.servlet.http.HttpServletRequest;

import org.apache.turbine.util.TurbineException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserService {

	@Autowired
	CommonValidation commonValidation;

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	public enum UserServiceConstants {
		LOGIN("Login"), TOKEN("Token"), ACCESSTOKEN("Access Token");

		private String value;

		private UserServiceConstants(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

	}

	public GTPUser fetchUserDetails(String authorization, HttpServletRequest httpServletRequest)
			throws TurbineException {
		GTPUser user = null;
		// With the flag on, the Authorization value goes through validateEmptyHeader and is then
		// resolved as a token. Otherwise the header is ignored and the user comes from the
		// request's session.
		if (DefaultResourceProvider.CASH_UNIFICATION) {
			commonValidation.validateEmptyHeader(authorization, UserServiceConstants.LOGIN.toString(),
					UserServiceConstants.ACCESSTOKEN.toString());
			user = (GTPUser) restAPISessionHandler.getGTPUserFromToken(authorization);
		} else {
			user = restAPISessionHandler.getGTPUserFromSession(httpServletRequest, null);
		}
		return user;
	}
}

/*
 * Contract for filling a supplied UserDetails from a portal user, with the current request
 * available for header-dependent fields.
 */
package com.peltedex.openapi.api.corporateprofile;

import com.peltedex.openapi.model.corporateprofile.UserDetails;
import com.oblatro.portal.security.GTPUser;

import javax.servlet.http.HttpServletRequest;

public interface UserDetailsApiService {
	
	  UserDetails getUserDetails(UserDetails userDetails, GTPUser user, HttpServletRequest request) throws Exception;

}

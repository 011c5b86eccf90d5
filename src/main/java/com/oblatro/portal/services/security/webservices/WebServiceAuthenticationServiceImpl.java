/*
 * Authenticates web-service credentials in two stages, and one class backs all four service types.
 * First it resolves the company: by the user's bank when FB SSO is on, otherwise by the entered
 * company name. It then checks that the entered name matches the company's abbreviation. Second it
 * verifies the password, either through the FB SSO service followed by a plain user lookup, or
 * through GTPSecurity in a single call. Each caught failure is logged and rethrown as a bare
 * Exception carrying only the message.
 */
package com.oblatro.portal.services.security.webservices;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.FBSSOUserAuthenticationService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebServiceAuthenticationServiceImpl extends TurbineBaseService
		implements LSClientAuthenticationService, ListDefAuthenticationService,
		ProvisioningAuthenticationService, InquiryAuthenticationService {

	/** Logger */
	private static final Logger LOG = LoggerFactory
			.getLogger(WebServiceAuthenticationServiceImpl.class);

	@Override
	public GTPUser authenticate(String companyName, String userName,
			String password) throws Exception {

		GTPUser user = null;
		GTPCompany company = null;
		try {
			if (DefaultResourceProvider.FB_SSO_ENABLED) {
				// With SSO on, the company comes from userName alone, so companyName is checked
				// only by the test below.
				company = GTPSecurity.getBankForBankUser(userName);			
			} else {
				company = GTPSecurity.getCompany(companyName);
			}	
			
			// An empty companyName or abbreviation skips the check, and case is ignored, so "abc"
			// matches "ABC".
			if (StringUtils.isNotEmpty(companyName)
					&& StringUtils.isNotEmpty(company.getAbbv_name())
					&& (!companyName.equalsIgnoreCase(company.getAbbv_name()))) {
				throw(new GTPException("Entered company is not a valid bank"));
			}
		} catch (GTPException e) {
			LOG.error("Error while retreiving the company", e);
			throw(new Exception(e.getMessage()));
		}
		try {
			if (DefaultResourceProvider.FB_SSO_ENABLED) {
				((FBSSOUserAuthenticationService) TurbineServices
						.getInstance().getService("FBSSOUserAuthenticationService"))
						.authenticateSSOCredentials(userName, password);
				// The SSO call has already checked the password, so the user is loaded without it.
				user = GTPSecurity.getUser(userName, company);
			} else {
				// This call checks the password and loads the user together.
				user = GTPSecurity.getAuthenticatedUser(userName, password, company);
			}
		} catch (DataBackendException e) {
			LOG.error("data backend exception while retreiving the user details", e);
			throw new Exception(e.getMessage());
		} catch (UnknownEntityException e) {
			LOG.error("UnknownEntityException while retreiving the user details", e);
			throw new Exception(e.getMessage());
		} catch (PasswordMismatchException e) {
			LOG.error("PasswordMismatchException while retreiving the user details", e);
			throw new Exception(e.getMessage());
		} catch(GTPException e) {
			LOG.error("Credentials exception", e);
			throw new Exception(e.getMessage());
		}
		return user;
	}
}

/*
 * Login step that sends an emailed one-time password. amINext picks it for a reset-password
 * request or for users whose reauthentication mode is OTP, and records its mode name on the user.
 * buildMyScreen adds the user and company to the login XML and returns the OTP stylesheet.
 * handleMyMode asks the MultiFactorAuthenticationService to send the code.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.ILoginHandler;
import com.oblatro.portal.common.services.MultiFactorAuthenticationService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtpHandler implements ILoginHandler{

	private static final Logger LOG = LoggerFactory.getLogger(OtpHandler.class);
	
	private static final String OTP = "otp_auth";
	private static final String CREDENTIALS = "credentials";
	private static final String RESET_PASSKEY = "reset-password";

	@Override
	public boolean amINext(RunData data, GTPUser user) throws GTPException {
		// The grouping is reset AND (customer-list type OR "02" OR ("01" AND email present)), so
		// only type "01" needs an email here; for example, reset-password with type "02" and no
		// email still selects this step.
		if(RESET_PASSKEY.equals(data.getParameters().getString(CREDENTIALS)) && ((DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())
				|| "02".equals(user.getCompanyType()))
				|| ("01".equals(user.getCompanyType())
						&& StringUtils.isNotEmpty(user.getEmail())))) {
			user.setTemp("mode", myModeName());
			return true;
		}
		// Outside a reset, the mode check ignores case, and every accepted company type needs a
		// non-empty email.
		boolean isEmailOTPUser = "OTP".equalsIgnoreCase(user.getReauthMode())
				&& (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())
						|| "02".equals(user.getCompanyType())
						|| "01".equals(user.getCompanyType()))
				&& StringUtils.isNotEmpty(user.getEmail());
		if (isEmailOTPUser) {
			user.setTemp("mode", myModeName());
			return true;
		}
		return false;
	}

	@Override
	public URL buildMyScreen(RunData data, StringBuilder xmlResult, HashMap dic) throws GTPException {
		// the page of the mode (GTPLoginScreen): the user and company the form posts again
		xmlResult.append("<username>").append(SecurityUtils.encodeHTML(data.getUser().getName())).append("</username>");
		// Both values are HTML-encoded before they go into the XML.
		xmlResult.append("<company>").append(SecurityUtils.encodeHTML(((GTPUser) data.getUser()).getCompany_abbv_name()))
				.append("</company>");
		try {
			return myScreen();
		} catch (IOException e) {
			// The IOException from loading the stylesheet is replaced by a GTPException with an
			// empty message, and its cause is not passed on.
			throw new GTPException("", false);
		}
	}

	@Override
	public GTPUser handleMyMode(RunData data) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();

		try {
			LOG.info("Preparing to trigger the Email service class - Start");
			final MultiFactorAuthenticationService emailOtpService = ( MultiFactorAuthenticationService)TurbineServices.getInstance().getService("MultiFactorAuthenticationService");
			emailOtpService.sendEmailOtp(data);
		} catch (Exception e) {
			// A sending failure does not stop the login flow: it is logged, audited with "E" and
			// flagged in the OTP_SEND_ERROR parameter, and the same user is returned.
			LOG.error("Exeption occured while calling the interface: ", e);
			Audit.audit(data, "E");
			data.getParameters().add("OTP_SEND_ERROR", "true");
		}

		return user;
	}

	@Override
	public String myModeName() {
		return OTP;
	}

	public URL myScreen() throws IOException {
		return PortalResources.getResource("/core/xsl/SY/sy_login_otp.xsl");
	}

	@Override
	public void populatePreRequisitsForMyMode(RunData data) throws GTPException {
	}

}

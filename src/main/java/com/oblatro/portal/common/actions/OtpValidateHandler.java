/*
 * Login step that checks an emailed one-time password and records the outcome in the audit trail.
 * amINext follows the same company-type, email and reset-password rules as OtpHandler, but under
 * its own mode name. handleMyMode asks the MultiFactorAuthenticationService to validate the code,
 * then reads the valid request parameter to choose between a success and a failure audit context.
 * The two contexts are built the same way and differ only in their outcome label.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.ILoginHandler;
import com.oblatro.portal.common.services.MultiFactorAuthenticationService;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.LoginAuditItem;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtpValidateHandler implements ILoginHandler {
	
	/**
	 * Mode name stored on the user under the "mode" temp key when this step is chosen.
	 */
	private static final String OTP_VALIDATE = "otp_auth_validate";
	/**
	 * Labels that start each line of the audit context text.
	 */
	private static final String USERNAME = "UserName";
	private static final String DATE_TIME = "Date and Time";
	private static final String MFA = "2FA Mode";
	private static final String MSG = "message";
	/**
	 * The success and failure texts go both into item_id1 and into the MESSAGE line of the
	 * context.
	 */
	private static final String MFA_SUCCESS = "2FA Success";
	private static final String MFA_FAILED = "2FA Failed";
	private static final String VALID = "valid";
	
	private static final String CREDENTIALS = "credentials";
	private static final String RESET_PASSKEY = "reset-password";
	
	private static final Logger LOG = LoggerFactory.getLogger(OtpValidateHandler.class);
	

	@Override
	public boolean amINext(RunData data, GTPUser user) throws GTPException {
		// Precedence is reset AND (customer-list type OR "02" OR ("01" AND email present)), so
		// only type "01" needs an email during a reset.
		if(RESET_PASSKEY.equals(data.getParameters().getString(CREDENTIALS)) && ((DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())
				|| "02".equals(user.getCompanyType()))
				|| ("01".equals(user.getCompanyType())
						&& StringUtils.isNotEmpty(user.getEmail())))) {
			user.setTemp("mode", myModeName());
			return true;
		}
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
	public URL buildMyScreen(final RunData data, final StringBuilder xmlResult, @SuppressWarnings("rawtypes") final HashMap dic) throws GTPException {
		// the page of the mode (GTPLoginScreen): the user and company the form posts again
		xmlResult.append("<username>").append(SecurityUtils.encodeHTML(data.getUser().getName())).append("</username>");
		xmlResult.append("<company>").append(SecurityUtils.encodeHTML(((GTPUser) data.getUser()).getCompany_abbv_name()))
				.append("</company>");
		try {
			return myScreen();
		} catch (IOException e) {
			throw new GTPException("", false);
		}
	}

	@Override
	public GTPUser handleMyMode(final RunData data) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		
		try {
			LOG.info("Preparing to trigger the EmailOtp validate service class - Start");
			final MultiFactorAuthenticationService emailOtpService = ( MultiFactorAuthenticationService)TurbineServices.getInstance().getService("MultiFactorAuthenticationService");
			emailOtpService.validateEmailOtp(data);
		} catch (Exception e) {
			// A validation error is logged, audited with "E" and flagged in OTP_VERIFY_ERROR
			// instead of being thrown; the outcome is then decided by the valid parameter alone.
			LOG.error("Exeption occured while validating the OTP: ", e);
			Audit.audit(data, "E");
			data.getParameters().add("OTP_VERIFY_ERROR", "true");
		}
		
		// Any non-empty valid parameter counts as success; if it is absent or empty, the failure
		// path writes an "N" audit and then updates the context with "N".
		if(StringUtils.isNotEmpty(data.getParameters().get(VALID))) {
			Audit.updateContext(data, getOtpValidateSuccessAuditContext(data), "Y");
		} else {
			Audit.audit(data, "N");
			Audit.updateContext(data, getOtpValidateFailAuditContext(data), "N");
		}
		
		return user;
	}

	@Override
	public void populatePreRequisitsForMyMode(RunData data) throws GTPException {
	}

	@Override
	public String myModeName() {
		return OTP_VALIDATE;
	}

	public URL myScreen() throws IOException {
		return PortalResources.getResource("/core/xsl/SY/sy_login_otp_validate.xsl");
	}
	
	/**
	 * Builds a LoginAuditItem of type "50". Its item_id1 is the user name from the request
	 * parameters joined by a dash to the outcome label, and its item_id2 is the company name from
	 * the same parameters.
	 */
	protected Auditable getOtpValidateSuccessAuditContext(final RunData data) {
		GTPUser user = (GTPUser)data.getUser();
		AuditItem item = new LoginAuditItem();
		item.getItem_id1().setValue(new StringBuilder(String.valueOf(LoginUtils.getUserNameFromDataParameters(data))).append("-").append(MFA_SUCCESS).toString());
		
		item.getItem_id2().setValue(LoginUtils.getCompanyNameFromDataParameters(data));
		item.getType().setValue("50");

		StringBuilder buffer = new StringBuilder();
		buffer.append(USERNAME)
				.append(": ").append(user.getFirstName()).append(user.getLastName()).append("\n");
		// Timestamp.toString prints local time as yyyy-mm-dd hh:mm:ss.fffffffff.
		buffer.append(DATE_TIME)
				.append(": ")
				.append(new Timestamp(System.currentTimeMillis()))
				.append("\n");
		
		buffer.append(MFA)
		.append(": ")
		.append("Email (").append(user.getEmail()).append(")")
		.append("\n");
		
		// MSG is upper-cased, so this line reads "MESSAGE: 2FA Success" and ends with a newline
		// like the others.
		buffer.append(MSG.toUpperCase())
		.append(": ")
		.append(MFA_SUCCESS)
		.append("\n");

		item.getContext().setValue(buffer.toString());
		return item;
	}
	
	/**
	 * Same layout as the success context, with 2FA Failed in item_id1 and in the MESSAGE line.
	 */
	protected Auditable getOtpValidateFailAuditContext(final RunData data) {
		GTPUser user = (GTPUser)data.getUser();
		AuditItem item = new LoginAuditItem();
		item.getItem_id1().setValue(new StringBuilder(String.valueOf(LoginUtils.getUserNameFromDataParameters(data))).append("-").append(MFA_FAILED).toString());
		
		item.getItem_id2().setValue(LoginUtils.getCompanyNameFromDataParameters(data));
		item.getType().setValue("50");

		StringBuilder buffer = new StringBuilder();
		buffer.append(USERNAME)
				.append(": ").append(user.getFirstName()).append(user.getLastName()).append("\n");
		buffer.append(DATE_TIME)
				.append(": ")
				.append(new Timestamp(System.currentTimeMillis()))
				.append("\n");
		
		buffer.append(MFA)
		.append(": ")
		.append("Email (").append(user.getEmail()).append(")")
		.append("\n");
		
		buffer.append(MSG.toUpperCase())
		.append(": ")
		.append(MFA_FAILED)
		.append("\n");

		item.getContext().setValue(buffer.toString());
		return item;
	}

}

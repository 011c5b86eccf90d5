package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.ILoginHandler;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.StaticDataProvisioningUtils;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.LoginAuditItem;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;

import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class SingleSessionModeHandler.
 */

public class SingleSessionModeHandler implements ILoginHandler {

	/** LOG. */
	private static final Logger LOG = LoggerFactory
			.getLogger(SingleSessionModeHandler.class);

	/**
	 * Am i next.
	 * 
	 * @param data
	 *            the data
	 * @param user
	 *            the user
	 * @return true, if successful
	 * @throws GTPException
	 *             the gTP exception
	 */
	@Override
	public boolean amINext(final RunData data, final GTPUser user)
			throws GTPException {
		// Check for the user FirstLoggedIntime
		LoginUtils.checkUserFirstLoggedIn(user);

		// This handler takes over only when the template carries browser_exit "Y" and
		// intermediate.screen.browser.close is enabled. Any other combination, including a missing
		// value, returns false.
		final String browerExit = data.getTemplateInfo().getString(
				"browser_exit");
		if (null != browerExit) {
			if ("Y".equals(browerExit)) {
				if (JetspeedResources
						.getBoolean("intermediate.screen.browser.close")) {
					return true;
				}
			}
		}
		LOG.debug("The user " + user.getName()
				+ " is Not logging in for the first time.");
		return false;
	}

	/**
	 * Builds the my screen.
	 * 
	 * @param data
	 *            the data
	 * @param xmlResult
	 *            the xml result
	 * @param dic
	 *            the dic
	 * @return the uRL
	 * @throws GTPException
	 *             the gTP exception
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public URL buildMyScreen(final RunData data, final StringBuilder xmlResult,
			final HashMap dic) throws GTPException {
		URL stylesheet = null;
		try {
			populateDataForMyScreen(data, xmlResult, dic);
			stylesheet = myScreen();
		} catch (final IOException e) {
			// The IOException from resolving the stylesheet is replaced by a GTPException with an
			// empty message, and the cause is not kept.
			throw new GTPException("", false);
		}
		return stylesheet;
	}

	/**
	 * Handle my mode.
	 * 
	 * @param data
	 *            the data
	 * @return the gTP user
	 * @throws GTPException
	 *             the gTP exception
	 */
	@Override
	public GTPUser handleMyMode(final RunData data) throws GTPException {
		final GTPUser user = (GTPUser) data.getUser();

		
		LoginUtils.checkUserFirstLoggedIn(user);

		// Returns the session user unchanged after repeating the first-login check.
		user.getTemp("mode");
		return user;
	}

	/**
	 * My mode name.
	 * 
	 * @return the string
	 */
	@Override
	public String myModeName() {
		// The same key that amINext reads from the template info.
		return "browser_exit";
	}

	/**
	 * My screen.
	 * 
	 * @return the uRL
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public URL myScreen() throws IOException {

		return PortalResources.getResource(
				URLAliasesResourceProvider.STYLESHEET_SY_LOGIN_BROWSER_EXIT_URL);
	}

	/**
	 * Populate pre requisits for my mode.
	 * 
	 * @param data
	 *            the data
	 */
	@Override
	public void populatePreRequisitsForMyMode(final RunData data) {
		data.setScreen(LoginUtils.LOGIN_SCREEN_CLASS);

	}

	/**
	 * Change contact details.
	 * 
	 * @param data
	 *            the data
	 * @param user
	 *            the user
	 * @throws GTPException
	 *             the gTP exception
	 */
	protected void changeContactDetails(final RunData data, final GTPUser user)
			throws GTPException {

		// External user flow, only contact details
		// e-mail and phone number are modifiable.
		final String phone = data.getParameters().getString("phone", "");
		final String email = data.getParameters().getString("email", "");

		// Phone and email are both mandatory. An absent parameter defaults to "" and is rejected
		// before the user is touched.
		if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(email)) {
			LOG.error("Save Conatact Details: missing mandatory Email or Phone data.");
			throw new GTPException("", false);
		}
		// Only changed values are written to the user object. Nothing is persisted here.
		if (!phone.equals(user.getPhone())) {
			user.setPhone(phone);
		}
		if (!email.equals(user.getEmail())) {
			user.setEmail(email);
		}

	}

	/**
	 * Gets the login change password audit context.
	 * 
	 * @param data
	 *            the data
	 * @return Auditable
	 */
	protected Auditable getLoginChangePasswordAuditContext(final RunData data) {
		final AuditItem item = new LoginAuditItem();

		// Example: user name "jdoe" gives "jdoe-Password Change". A null name becomes
		// "null-Password Change" through String.valueOf.
		item.getItem_id1().setValue(
				new StringBuilder(
						String.valueOf(LoginUtils.getUserNameFromDataParameters(data)))
						.append("-").append("Password Change").toString());
		item.getItem_id2().setValue(
				LoginUtils.getCompanyNameFromDataParameters(data));
		item.getType().setValue("02");

		final StringBuilder buffer = new StringBuilder();
		buffer.append("login_id".toUpperCase()).append(": ")
				.append(item.getItem_id1().getValue()).append("\n");

		buffer.append("company_abbv_name".toUpperCase()).append(": ")
				.append(item.getItem_id2().getValue()).append("\n");
		// The date recorded is when this audit context is built, not a stored change time.
		buffer.append("Password Chage".toUpperCase()).append(": ")
				.append(new Date()).append("\n");
		item.getContext().setValue(buffer.toString());

		return item;
	}

	/**
	 * Gets the user set question anwer.
	 * 
	 * @param data
	 *            the data
	 * @return Map<String, Map<String, String>>
	 */
	protected Map<String, Map<String, String>> getUserSetQuestionAnwer(
			final RunData data) {
		// Keys are question indexes as strings from "1" up to totalquestions. Each value is a
		// one-entry map from question to answer, and missing parameters become empty strings. A
		// count of zero or less gives an empty map.
		Map<String, Map<String, String>> map = null;
		final int totalQuestions;
		map = new HashMap<String, Map<String, String>>();
		totalQuestions = data.getParameters().getInt("totalquestions");
		for (int i = 1; i <= totalQuestions; i++) {
			final String question = data.getParameters().getString(
					new StringBuilder("question_").append(i).toString(), "");
			final String answer = data.getParameters().getString(
					new StringBuilder("answer_").append(i).toString(), "");
			final Map<String, String> questionAnswerMap = new HashMap<String, String>();
			questionAnswerMap.put(question, answer);
			map.put(Integer.toString(i), questionAnswerMap);
		}
		return map;
	}

	/**
	 * Extension hook, empty by default. It runs after standard provisioning, so overrides can
	 * replace the fields set there.
	 */
	protected void populateCustomDataInUserFile(final RunData data,
			final GTPUserFile userFile, final String action)
			throws GTPException {
		// Implement in client if required
	}

	/**
	 * Populate data for my screen.
	 * 
	 * @param data
	 *            the data
	 * @param xmlResult
	 *            the xml result
	 * @param dic
	 *            the dic
	 * @throws GTPException
	 *             the gTP exception
	 * @throws CompanyNotFoundException 
	 */
	@SuppressWarnings("rawtypes")
	protected void populateDataForMyScreen(final RunData data,
			final StringBuilder xmlResult, final HashMap dic)
			throws GTPException, CompanyNotFoundException {
		final String url = (String) dic.get("url");
		dic.put("url", url);
		
		SecurityUtils.populatePasswordPolicy(dic);
		final GTPUser user = (GTPUser) data.getUser();
		// The company is looked up by the user's abbreviated name. An unknown name raises
		// CompanyNotFoundException.
		final GTPCompany company = GTPSecurity.getCompany(((GTPUser) data
				.getUser()).getCompany_abbv_name());
		// Every value is HTML-encoded before it is placed in the XML fragment.
		xmlResult.append("<username>");
		xmlResult.append(SecurityUtils.encodeHTML(user.getName()));
		xmlResult.append("</username>");
		xmlResult.append("<company>");
		xmlResult.append(SecurityUtils.encodeHTML(company.getAbbv_name()));
		xmlResult.append("</company>");

		xmlResult.append("<phone>");
		xmlResult.append(SecurityUtils.encodeHTML(user.getPhone()));
		xmlResult.append("</phone>");

		xmlResult.append("<email>");
		xmlResult.append(SecurityUtils.encodeHTML(user.getEmail()));
		xmlResult.append("</email>");

	}

	protected void populateUserFileForProvisioning(final GTPUserFile userFile, final RunData data,
			final GTPUser user, final String action,
			final Map<String, GTPRoleSet> groupRoleMap,
			final Map<String, GTPRoleSet> entityRoleMap) throws GTPException {
		StaticDataProvisioningUtils.populateUserFileForProvisioning(userFile,
				user, action, groupRoleMap, entityRoleMap);
		populateCustomDataInUserFile(data, userFile, action);
	}

}

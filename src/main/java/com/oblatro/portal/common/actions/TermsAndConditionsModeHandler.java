package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.ILoginHandler;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.LoginAuditItem;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.turbine.Turbine;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class TermsAndConditionsModeHandler.
 */

public class TermsAndConditionsModeHandler implements ILoginHandler {

	/** LOG. */
	private static final Logger LOG = LoggerFactory
			.getLogger(TermsAndConditionsModeHandler.class);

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
		// Only customer and counterparty company types are checked. Users of other company types
		// are never sent to the terms page.
		if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
				.contains(user.getCompanyType())) {
			final SimpleDateFormat sdf = new SimpleDateFormat(
					"dd-MM-yyyy HH:mm:ss");
			Date termsCondModifiedDate = null;
			// Comparing config date with the user accept last date
			try {
				// The config value carries no seconds, so ":00" is appended to fit the pattern.
				// For example, the default "02-02-1999 00:00" becomes "02-02-1999 00:00:00".
				termsCondModifiedDate = sdf.parse(String.valueOf(Turbine.getConfiguration()
						.getString("terms_condition_date",
								"02-02-1999 00:00")).concat(":00"));
			} catch (final ParseException e) {
				LoginUtils.setErrorMessageOnScreen(data,
						"ACTION_USER_LOGIN_TECHNICAL_ERROR");
				throw new GTPException("ParseException at validateTermdAndConditions"
						,e);
			}
			final Timestamp termsCondModifiedTimeStamp = new Timestamp(
					termsCondModifiedDate.getTime());
			// Check if the user accepted date is null and the
			// Terms and conditions modified date is later than the last
			// acceptance date

			if ((user.getTermsCondAcceptDate() == null)
					|| termsCondModifiedTimeStamp
							.after(user.getTermsCondAcceptDate())) {
				user.setTemp("mode", myModeName());

				LoginUtils.setErrorMessageOnScreen(data,
						"ACCEPT_TERMS_CONDITION");
				LOG.debug("Terms Conditions to be accepted for the user "
						+ user.getName()
						+ " - Sending it to Terms and Conditions Page.");
				return true;
			}
		}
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

		// Only the value "on" counts as acceptance. Anything else, including a missing flag, sets
		// the message and throws.
		if ((data.getParameters().getString("tandcflag") != null)
				&& data.getParameters().getString("tandcflag").equals("on")) {
			final SimpleDateFormat sdf = new SimpleDateFormat(
					"dd-MM-yyyy HH:mm:ss");
			// Comparing config date with the user accept last date
			Date termsCondModifiedDate;
			try {
				termsCondModifiedDate = sdf.parse(String.valueOf(Turbine.getConfiguration()
						.getString("terms_condition_date",
								"02-02-1999 00:00")).concat(":00"));
			} catch (final ParseException e) {

				LoginUtils.setErrorMessageOnScreen(data,
						"ACCEPT_TERMS_CONDITION");
				throw new GTPException("", e);
			}

			final Timestamp termsCondModifiedTimeStamp = new Timestamp(
					termsCondModifiedDate.getTime());

			Timestamp termsCondAcceptedTimeStamp = new Timestamp(
					new Date().getTime());

			// The stored date is the later of now and the configured modification date. A date set
			// in the future therefore still satisfies amINext, because after() is strict.
			termsCondAcceptedTimeStamp = termsCondModifiedTimeStamp
					.after(termsCondAcceptedTimeStamp) ? termsCondModifiedTimeStamp
					: termsCondAcceptedTimeStamp;
			user.setTermsCondtAcceptDate(termsCondAcceptedTimeStamp);

			try {
				// The user is persisted before auditing. A persistence failure shows the message
				// and throws, so no audit entry is written.
				GTPSecurity.updateUser(user);
			} catch (final UnknownEntityException e) {
				LoginUtils.setErrorMessageOnScreen(data,
						"ACCEPT_TERMS_CONDITION");
				throw new GTPException("", e);
			} catch (final DataBackendException e) {
				LoginUtils.setErrorMessageOnScreen(data,
						"ACCEPT_TERMS_CONDITION");
				throw new GTPException("", e);
			}
			// data.getUser() is the same user object, so the audit records the acceptance date
			// just set.
			Audit.updateContext(data, getLoginTandCAcceptanceAuditContext(data),
					"Y");
			return user;
		} else {
			LoginUtils.setErrorMessageOnScreen(data, "ACCEPT_TERMS_CONDITION");
			LOG.debug("Terms Conditions to be accepted for the user "
					+ user.getName()
					+ " - Sending it to Terms and Conditions Page.");
			throw new GTPException("", false);
		}
	}

	/**
	 * My mode name.
	 * 
	 * @return the string
	 */
	@Override
	public String myModeName() {
		// Stored in the user's "mode" temp by amINext.
		return "accept_terms";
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
				URLAliasesResourceProvider.STYLESHEET_SY_ACCEPT_TERMS_CONDITION_URL);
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
	 * Method getLoginTandCAcceptanceAuditContext.
	 * 
	 * @param data
	 * @return
	 */
	protected Auditable getLoginTandCAcceptanceAuditContext(final RunData data) {
		final Date tandcacceptance = ((GTPUser) data.getUser())
				.getTermsCondAcceptDate();
		final AuditItem item = new LoginAuditItem();

		item.getItem_id1().setValue(
				new StringBuilder(
						String.valueOf(LoginUtils.getUserNameFromDataParameters(data)))
						.append("-").append("T&C Acceptance").toString());
		item.getItem_id2().setValue(
				LoginUtils.getCompanyNameFromDataParameters(data));
		item.getType().setValue("02");

		final StringBuilder buffer = new StringBuilder();
		buffer.append("login_id".toUpperCase()).append(": ")
				.append(item.getItem_id1().getValue()).append("\n");

		buffer.append("company_abbv_name".toUpperCase()).append(": ")
				.append(item.getItem_id2().getValue()).append("\n");
		buffer.append("terms_conds_accept_date".toUpperCase()).append(": ")
				.append(tandcacceptance).append("\n");
		item.getContext().setValue(buffer.toString());

		return item;
	}

	/**
	 * Audit context of a login whose user declined the terms and conditions: as the acceptance
	 * context, without an acceptance date.
	 * 
	 * @param data
	 * @return
	 */
	public static Auditable getDeclinedTandCAcceptanceAuditContext(final RunData data) {
		final AuditItem item = new LoginAuditItem();

		item.getItem_id1().setValue(
				new StringBuilder(
						String.valueOf(LoginUtils.getUserNameFromDataParameters(data)))
						.append("-").append("T&C Declined").toString());
		item.getItem_id2().setValue(
				LoginUtils.getCompanyNameFromDataParameters(data));
		item.getType().setValue("02");

		final StringBuilder buffer = new StringBuilder();
		buffer.append("login_id".toUpperCase()).append(": ")
				.append(item.getItem_id1().getValue()).append("\n");
		buffer.append("company_abbv_name".toUpperCase()).append(": ")
				.append(item.getItem_id2().getValue()).append("\n");
		item.getContext().setValue(buffer.toString());

		return item;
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
	 */
	@SuppressWarnings("rawtypes")
	protected void populateDataForMyScreen(final RunData data,
			final StringBuilder xmlResult, final HashMap dic) {
		final String username = data.getUser().getName();
		final String companyname = ((GTPUser) data.getUser())
				.getCompany_abbv_name();

		xmlResult.append("<username>");
		xmlResult.append(SecurityUtils.encodeHTML(username));
		xmlResult.append("</username>");

		xmlResult.append("<company>");
		xmlResult.append(SecurityUtils.encodeHTML(companyname));
		xmlResult.append("</company>");

	}


}

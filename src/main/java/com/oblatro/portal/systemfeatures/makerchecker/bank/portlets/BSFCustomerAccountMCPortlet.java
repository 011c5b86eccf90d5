/*
 * Shows a bank user the read-only maker-checker view of one customer company named by "featureid".
 * The request is refused when the name is missing, or when the company is neither in the bank's
 * relation set nor owned by the user's company. Otherwise the company XML gets a create_admin Y/N
 * flag, goes through the company display stylesheet with view-mode parameters, and is returned as
 * markup. Any exception during lookup or rendering gives a generic not-found message.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * Portlet for the bank's customer accounts in maker-checker mode. It shows the master view of a
 * customer company attached to or owned by the bank.
 */
public class BSFCustomerAccountMCPortlet extends ActionPortlet {
	/**
	 * Evaluated once when the portlet instance is built and fixed for its life; it reaches the
	 * stylesheet as isMakerCheckerMode.
	 */
	protected final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	private static final String FORM_VIEW_MODE = "view";
	private static final String DISPLAYMODE = "displaymode";
	protected static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
	protected static final String MC_HIDE_STANDARD_MENU = "hideStandardMenu";
	protected static final String COMPANY_TYPE = "companyType";

	/** Company type of the customers. */
	private static final String CUSTOMER_COMPANY_TYPE = "03";

	/**
	 * Display the customer account "featureid" (company abbreviated name) in view mode.
	 *
	 * @param data RunData object
	 * @return the customer account form
	 */
	public ElementContainer displayCustomerAccountMC(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation");
		// The feature name and display action fill the placeholders of each of the three error
		// messages this method can return.
		Object args[] = { Localization.getGTPString(language, "FEATURES_CUSTOMER"),
				Localization.getGTPString(language, "FEATURES_ACTION_DISPLAY") };

		// A null default tells a missing parameter apart; an empty string is not null and goes on
		// to the lookup.
		final String companyName = data.getParameters().getString("featureid", null);
		if (companyName == null) {
			return new GTPException(data, "Display Customer Account").toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		try {
			// The customer is looked up as a type "03" company; the bank comes from the user's own
			// company and type.
			final GTPCompany customerCompany = GTPSecurity.getCompany(companyName, CUSTOMER_COMPANY_TYPE);
			final GTPCompany currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			final CompanySet customers = GTPSecurity.getRelations(currentBank);

			// The customer must be attached to or owned by the bank
			if (!customers.contains(companyName)
					&& (customerCompany.getOwner_id() == null
							|| !customerCompany.getOwner_id().equals(new Integer(user.getCompanyId())))) {
				// Reached when the name is not in the bank's relation set and the customer's owner
				// id is null or differs from the user's company id.
				return new GTPException(data, new StringBuilder("Display Customer Account, company : ")
						.append(companyName).append(" (").append(customerCompany.getIdAsInt()).append(").")
						.toString()).toECS(language, "FEATURES_BELONG_KO", args);
			}

			// Build the XML data describing the customer
			StringBuilder xmlResult = new StringBuilder();
			xmlResult.append("<static_company>");
			xmlResult.append(customerCompany.toXML(language));
			xmlResult.append("<create_admin>");
			// Y only when the customer's default admin login exists and holds the global
			// sy_admin_user role; otherwise N, giving for example <create_admin>N</create_admin>.
			if (GTPSecurity.accountExists(DefaultResourceProvider.CUSTOMER_ADMIN_LOGIN, customerCompany)) {
				GTPUser customerAdmin = GTPSecurity.getUser(DefaultResourceProvider.CUSTOMER_ADMIN_LOGIN,
						customerCompany);
				GTPAccessControlList adminJurisdiction = GTPSecurity.getACL(customerAdmin);
				if (!adminJurisdiction.hasRole("sy_admin_user", "global")) {
					xmlResult.append("N");
				} else {
					xmlResult.append("Y");
				}
			} else {
				xmlResult.append("N");
			}
			xmlResult.append("</create_admin>");
			xmlResult.append("</static_company>");

			Map dic = new HashMap();
			dic.put("nextscreen", data.getScreen());
			dic.put("option", "CUSTOMER_ACCOUNT_MAINTENANCE");
			dic.put("rundata", data);
			dic.put(DISPLAYMODE, FORM_VIEW_MODE);
			dic.put("collaborationmode", "none");
			dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
			dic.put(MC_HIDE_STANDARD_MENU, "true");
			dic.put("hideMasterViewLink", "true");
			// The token seed is the company abbreviated name joined to the user id with no
			// separator, e.g. "BANK1" and "42" give "BANK142".
			dic.put("token", SecurityUtils.generateSecurityToken(
					new StringBuilder().append(user.getCompany_abbv_name()).append(user.getIdAsString()).toString(),
					data));
			dic.put(COMPANY_TYPE, user.getCompanyType());

			// Runs before the transformation, so the audit context holds the customer even if
			// rendering then fails.
			Audit.updateContext(data, customerCompany);
			// transform data with XSLT and send it back
			final String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
					.transform(new StreamSource(new StringReader(xmlResult.toString())),
							PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_DISPLAY_COMPANY_URL),
							dic);
			return new ElementContainer(new ClearElement(content));
		} catch (Exception e) {
			// Only the class, message key, user and operation go to the logging helper; the
			// exception object is not passed on.
			MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
			return new ElementContainer(new ClearElement(
					MessageFormat.format(Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}
	}
}

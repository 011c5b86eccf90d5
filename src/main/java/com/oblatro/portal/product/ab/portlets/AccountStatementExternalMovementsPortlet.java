/*
 * Renders the external movement list for one account picked by request parameters, plus a title
 * that shows the selected date range. getContent and getTitle each resolve the account through
 * getRequestedAccount, which loads the user's accounts from the database, matches them against
 * featureid, account number, owner type, BIC and entity, or account_id, and writes account_no back
 * into the request for the list definition filters. getContent then checks the permission, the
 * "View STMT" property and the owner type, rewrites create_date and create_date2 as dd/MM/yyyy,
 * and runs the list definition. getTitle parses those two parameters as dd/MM/yyyy, the form
 * getContent writes back.
 */
package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * External account statement portlet retrieve the accounts and the
 * available movement details for the authenticated user
 * 
 */
public class AccountStatementExternalMovementsPortlet extends ActionPortlet {

	/** The LOGGER. */
	private static final Logger LOG = LoggerFactory
			.getLogger(AccountStatementExternalMovementsPortlet.class);

	/** The listdef folder. */
	public static final String LISTDEF_FOLDER = "cash/listdef/customer/AB/";

	/** The listdef extension. */
	public static final String LISTDEF_EXT = ".xml";

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("deprecation")
	public ConcreteElement getContent(RunData data) {
		GTPUser user = (GTPUser) data.getUser();

		// The account lookup runs first; if it fails, the portlet shows the localized global list
		// error instead of any content.
		Account searchAcct = null;
		try {
			searchAcct = getRequestedAccount(data);
		} catch (GTPException e1) {
			final GTPException gtpException = new GTPException(data,
					"AccountStatementExternalMovementsPortlet",
					// NON-NLS
					e1);

			return gtpException.toECS(user.getLanguage(),
					// NON-NLS
					"ERROR_MSG_GLOGAL_LIST");
		}

		// The optional entity parameter scopes both the permission group and the account property
		// lookup below.
		final String searchEntity = data.getParameters().get("entity");

		// sdf1 reads the incoming yyyy-MM-dd form and sdf2 produces the dd/MM/yyyy form that the
		// list definition and getTitle receive.
		final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		final SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");

		String requestedDateRange = data.getParameters().get("stmtrange");
		// stmtrange is only tested for presence; its value is not used here, but without it, or
		// without a resolved account, the method renders nothing.
		if (requestedDateRange != null && searchAcct != null) {

			try {
				String permissionGroup;
				// With an entity, the group is "<company abbreviation>/<entity abbreviation>";
				// without one, the permission is checked against "global".
				if (searchEntity != null) {
					Entity entity = user.getEntity(searchEntity);
					permissionGroup = entity.getCompany_abbv_name()
							.getStringValue() + "/" + entity.getAbbv_name().getValue(); // NON-NLS
				} else {
					permissionGroup = "global"; // NON-NLS
				}
				// A missing permission hides the portlet by returning null rather than showing an
				// error.
				if (!GTPSecurityCheck.hasPermission(user.getACL(),
						"ab_external_account_statement_access", // NON-NLS
						permissionGroup)) {
					return null;
				}

				final String accountOwnerType = searchAcct.getOwner_type()
						.getValue();

				UserAccountSet userAccounts = user.getAccounts();
				
				// The entity id passed is null when no entity was requested, so the property is
				// looked up without entity scope.
				List<String> viewStmt = userAccounts.getAccountProperties(searchAcct
						.getAccount_id().getValue(), (searchEntity == null) ? null : user.getEntity(searchEntity)
						.getEntity_id().getValue(), "View STMT");
				// Statements are shown only when the first "View STMT" value is exactly "Y"; an
				// empty list or any other first value returns null.
				if (viewStmt.size() <= 0 || viewStmt.size() > 0 && !viewStmt.get(0).equals("Y"))
					return null;

					// Only accounts whose owner type is "05" get this list; any other owner type
					// renders nothing.
					if (!"05".equals(accountOwnerType)) { // NON-NLS
						return null;
					}
					
					// Both of these initial reads are overwritten by either branch of the try
					// below.
					String create_date_from = data.getParameters().get("create_date");
					String create_date_to = data.getParameters().get("create_date2");
					// Both dates are first parsed as yyyy-MM-dd; if either fails, both are
					// re-parsed as dd/MM/yyyy, so values already in display form pass through
					// unchanged. A failure in the fallback, or a missing parameter, reaches the
					// outer catch and shows the error element.
					try {
						create_date_from = sdf2.format(sdf1.parse(data.getParameters().getString("create_date"))).toString();
						create_date_to = sdf2.format(sdf1.parse(data.getParameters().getString("create_date2"))).toString();
						
					} catch (final Exception e) {
						create_date_from = sdf2.format(sdf2.parse(data.getParameters().getString("create_date"))).toString();
						create_date_to = sdf2.format(sdf2.parse(data.getParameters().getString("create_date2"))).toString();
					}
					// Writing the normalized values back means the list definition filters and
					// getTitle both see dd/MM/yyyy.
					data.getParameters().setString("create_date", create_date_from);
					data.getParameters().setString("create_date2", create_date_to);
					
					final String listDefFilename = "accountStatementExternalMovements";
					// The definition is read from the classpath at
					// cash/listdef/customer/AB/accountStatementExternalMovements.xml.
					final ListDef listdef = new ListDef(
							new ClassPathInputSource(
									// NON-NLS
									LISTDEF_FOLDER + listDefFilename
											+ LISTDEF_EXT));
					listdef.setViewerType("com.oblatro.portal.report.viewer.ViewerDojoAccountStatement");
						// An export_list_option other than "screen" (ignoring case) switches to
						// export: the option is copied into export_list, filename_option into
						// filename, and the portlet description is set on the list.
						if (data.getParameters().getString("export_list_option") != null && !data.getParameters().getString("export_list_option").equalsIgnoreCase("screen")) {

							data.getParameters().add("export_list", data.getParameters().getString("export_list_option"));
							data.getParameters().add("filename", data.getParameters().getString("filename_option"));
							listdef.setDescription(getDescription());
						}
						return (ElementContainer) listdef.execute(data);
				
				} catch (Exception e) {
					// Any failure in the permission check, date handling or list execution becomes
					// the localized global list error element.
					final GTPException gtpException = new GTPException(data,
							"AccountStatementExternalMovementsPortlet",
							// NON-NLS
							e);
	
					return gtpException.toECS(user.getLanguage(),
							// NON-NLS
							"ERROR_MSG_GLOGAL_LIST");
				}
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Element getTitle(RunData data) {
		final String language = ((GTPUser) data.getUser()).getLanguage();

		// A failed lookup is only logged here; the account stays null, so no title is produced.
		Account searchAccount = null;

		try {
			searchAccount = getRequestedAccount(data);
		} catch (GTPException e1) {
			
			LOG.error("Error searching accounts : AccountStatementExternalMovementsPortlet", e1); // NON-NLS
			
			
		}
		if (searchAccount != null) {

			String title;

			// A title_key init parameter overrides the default
			// PORTLET_EXTERNAL_ACCOUNT_STATEMENT_MOVEMENTS key.
			if (getPortletConfig() != null
					&& getPortletConfig().getInitParameter("title_key") != null) { // NON-NLS
				title = Localization.getGTPString(language,
						// NON-NLS
						getPortletConfig().getInitParameter("title_key")); // NON-NLS
			} else {
				title = Localization
						.getGTPString(language,
								"PORTLET_EXTERNAL_ACCOUNT_STATEMENT_MOVEMENTS"); // NON-NLS
			}
			
			final SimpleDateFormat dateRangeParser = new SimpleDateFormat("dd/MM/yyyy");
			final SimpleDateFormat dateRangeFormatter = new SimpleDateFormat("dd MMM yyyy");
			final String rawDateFrom = data.getParameters().getString("create_date");
			final String rawDateTo = data.getParameters().getString("create_date2");
			// These HTML-encoded raw values are what the title shows if reformatting fails; a
			// missing date shows as empty.
			String dateFrom = rawDateFrom == null ? "" : SecurityUtils.encodeHTML(rawDateFrom);
			String dateTo = rawDateTo == null ? "" : SecurityUtils.encodeHTML(rawDateTo);
			//Parse the incoming date range and format it to the required format
			
			try {
				// Each date is parsed as dd/MM/yyyy and rendered as "dd MMM yyyy" in the default
				// locale. If the second parse fails after the first succeeded, the title mixes a
				// reformatted start date with the encoded raw end date.
				dateFrom = dateRangeFormatter
				.format(dateRangeParser.parse(data.getParameters()
						.getString("create_date"))).toString();
				dateTo = dateRangeFormatter
				.format(dateRangeParser.parse(data.getParameters()
						.getString("create_date2"))).toString();
			} catch (Exception e) {
				GTPException.log("Error formatting title dates", e);
			}

			title += " - " + Localization.getGTPString(language, "DATEFROM_LABEL") //$NON-NLS-2$//$NON-NLS-1$
			+ " " //$NON-NLS-1$
			+ dateFrom
			+ " " //$NON-NLS-1$
			+ Localization.getGTPString(language, "DATETO_LABEL") //$NON-NLS-2$//$NON-NLS-1$
			+ " " //$NON-NLS-1$
			+ dateTo;
			
			// The finished title is also kept in the user's temp storage under
			// account_statement_movements_title.
			data.getUser().getTempStorage()
					.put("account_statement_movements_title", title);//$NON-NLS-1$
			return new ClearElement(title);
		}
		return null;
	}

	/**
	 * Gets the requested account from user accounts.
	 * 
	 * @param data
	 *            the data
	 * @return the requested account
	 */
	private Account getRequestedAccount(RunData data) throws GTPException {
		final GTPUser user = (GTPUser) data.getUser();
		// A fresh account set is built and loaded from the database on every call, so getTitle and
		// getContent each trigger their own load.
		final UserAccountSet userAccounts = new UserAccountSet(user);

		try {
			userAccounts.retrieveFromDB();
		} catch (GTPException e) {
			throw e;
		}

		final String featureId = data.getParameters().getString("featureid"); // NON-NLS
		// The account number, owner type, BIC and account id are HTML-encoded before being
		// compared with stored values; the entity parameter is used raw.
		final String accountNumber = SecurityUtils.encodeHTML(data
				.getParameters().get("account_no"));// NON-NLS

		final String entity = data.getParameters().get("entity"); // NON-NLS

		final String ownerType = SecurityUtils.encodeHTML(data.getParameters()
				.get("owner_type")); // NON-NLS
		final String bicCode = SecurityUtils.encodeHTML(data.getParameters()
				.getString("bic_code")); // NON-NLS
		final String accountId = SecurityUtils.encodeHTML(data.getParameters()
				.get("account_id")); // NON-NLS

		// When no entity resolves, the account is not restricted to any entity.
		final Entity userEntity = user.getEntity(entity);

		Account currentAccount;
		Account searchAcct = null;

		// Without featureid, every account is scanned. A featureid is used directly as the integer
		// key into the user's accounts; a non-numeric value throws NumberFormatException.
		if (featureId == null) {
			final Iterator<Account> accountsIter = userAccounts.getAccounts()
					.values().iterator();

			while (accountsIter.hasNext()) {
				currentAccount = accountsIter.next();

				// A number match needs a non-empty account number, an equal owner type, and a BIC
				// that is empty or equal to the account's ISO code.
				if (accountNumber != null
						&& !"".equals(accountNumber)
						&& accountNumber.equals(currentAccount.getAccount_no()
								.getValue())
						&& accountNumber.equals(currentAccount.getAccount_no()
								.getValue())
						&& ownerType.equals(currentAccount.getOwner_type()
								.getValue())
						&& ("".equals(bicCode) || bicCode
								.equals(currentAccount.getIso_code().getValue()))) {
					// Without an entity, the first match wins; with one, the account must also
					// belong to that entity, otherwise scanning continues.
					if (userEntity == null) {
						searchAcct = currentAccount;
						break;
					} else if (EntityAccountSet
							.checkEntityHasAccount(userEntity.getEntity_id()
									.getValue(), currentAccount.getAccount_id()
									.getValue(), userAccounts)) {
						searchAcct = currentAccount;
						break;
					}
				} else if (accountId != null && !"".equals(accountId)) {
					// Set account number for list def filters
					searchAcct = userAccounts.getAccounts().get(
							Integer.parseInt(accountId));
					// An id that is not one of the user's accounts resolves to none: the portlet shows nothing.
					if (searchAcct != null) {
						// The account_id fallback runs for each account that does not match by
						// number and has no break, so a later number match still overrides it. The
						// found account's number is written back for the list filters.
						data.getParameters().setString(
								"account_no", // NON-NLS
								SecurityUtils.encodeHTML(searchAcct.getAccount_no()
										.getValue()));
					}
				}
			}
		} else {
			searchAcct = userAccounts.getAccounts().get(
					Integer.parseInt(featureId));

			// Set account number for list def filters
			if (searchAcct != null) {

				data.getParameters().setString(
						"account_no", // NON-NLS
						SecurityUtils.encodeHTML(searchAcct.getAccount_no()
								.getValue()));
			}
		}

		// Null when nothing matched, which both callers treat as "render nothing".
		return searchAcct;
	}
}

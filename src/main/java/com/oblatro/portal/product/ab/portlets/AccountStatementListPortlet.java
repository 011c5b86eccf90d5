/*
 * Renders the statement list for one account and a title with the selected date range. getContent
 * checks ab_account_statement_access for the requested entity, or "global" when there is none. It
 * resolves the account by featureid or by account_id, owner type and BIC, adds the account number,
 * id and type to the request, applies the accountTypes exclusion and the "View STMT" property, and
 * delegates to getMovementDetails. That method picks the current or external permission and list
 * definition by owner type "05", normalizes the dates to dd/MM/yyyy and runs the list. getTitle
 * reads those dates as dd/MM/yyyy and stores the title in temp storage.
 */
package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Account statement portlet retrieve the accounts and available statements for
 * the authenticated user
 * 
 */
public class AccountStatementListPortlet extends ActionPortlet {

	/** The LOGGER. */
	private static final Logger LOG = LoggerFactory
			.getLogger(AccountStatementListPortlet.class);

	/** The ACCOUNT_STATEMENT listDef id. */
	private static final String ACCOUNT_STATEMENT = "accountStatement"; // NON-NLS

	/** The ACCOUNT_STATEMENT_EXTERNAL listDef id. */
	private static final String ACCOUNT_STATEMENT_EXTERNAL = "accountStatementExternal"; // NON-NLS

	/** The listdef folder. */
	public static final String LISTDEF_FOLDER = "cash/listdef/customer/AB/";

	/** The listdef extension. */
	public static final String LISTDEF_EXT = ".xml";
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ConcreteElement getContent(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String searchEntity = data.getParameters().get("entity"); //NON-NLS
		
		// This parser and formatter pair is passed to getMovementDetails, which turns yyyy-MM-dd
		// input into dd/MM/yyyy.
		SimpleDateFormat dateRangeParser = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dateRangeFormatter = new SimpleDateFormat("dd/MM/yyyy");
		
		// stmtrange is only checked for presence before any statement is rendered.
		String requestedDateRange = data.getParameters().get("stmtrange");
		String ownerType = SecurityUtils.encodeHTML(data.getParameters().get("owner_type")); // NON-NLS
		
		// accountTypes may carry several values; an account whose type is among them gets no
		// statement list from this portlet.
		String[] accountTypesShowDetailsOnly = data.getParameters().getStrings("accountTypes");
		List accountTypesShowDetailsOnlyList = null;
		if(accountTypesShowDetailsOnly!=null){
			accountTypesShowDetailsOnlyList = Arrays.asList(accountTypesShowDetailsOnly);
		}	

		try {

			Entity entity  = user.getEntity(searchEntity);
			String permissionGroup;
			
			// With an entity, the group is "<company abbreviation>/<entity abbreviation>";
			// otherwise the permission is checked against "global".
			if (entity != null) {
				permissionGroup = entity.getCompany_abbv_name().getStringValue()
						+ "/" + entity.getAbbv_name().getValue(); // NON-NLS
			} 
			else {
				permissionGroup = "global"; // NON-NLS
			}
			
			if (!GTPSecurityCheck.hasPermission(user.getACL(),
					"ab_account_statement_access", // NON-NLS
					permissionGroup)) {
				return null;
			}
			
			final UserAccountSet userAccounts = user.getAccounts();
			Account currentAccount;
			Account searchAcct=null;
			String accountId = null;
			// A featureid is an integer key into the user's accounts and skips the owner type and
			// BIC checks; a non-numeric value throws, and the catch below turns it into the error
			// element.
			if(data.getParameters().getString("featureid")!=null)
				searchAcct = userAccounts.getAccounts().get(
						Integer.parseInt(data.getParameters().getString("featureid")));
			else {
				accountId= SecurityUtils.encodeHTML(data.getParameters().get("account_id")); // NON-NLS
				String bicCode = SecurityUtils.encodeHTML(data.getParameters().getString("bic_code")); // NON-NLS
				final Iterator<Account> accountsIter = userAccounts.getAccounts().values().iterator();
			
				while (accountsIter.hasNext()) {
					currentAccount = accountsIter.next(); 
					
				// The scan keeps the first account whose id string and owner type are equal and
				// whose ISO code equals the BIC, or any account when the BIC is empty.
				if (accountId != null
						&& accountId.equals(currentAccount.getAccount_id()
								.getStringValue())
						&& ownerType.equals(currentAccount.getOwner_type()
								.getValue())
						&& ("".equals(bicCode) || bicCode
								.equals(currentAccount.getIso_code().getValue()))) {
						searchAcct = currentAccount;
						break;
					}
				}
			}
			
			if (searchAcct != null && requestedDateRange != null) {
				
				final String accountOwnerType = SecurityUtils.encodeHTML(searchAcct.getOwner_type().getValue());
				// retrieving account type
				final String accountType = SecurityUtils.encodeHTML(searchAcct.getAccount_type().getValue());
				// These values are added to the request before the exclusion and property checks,
				// so they are present even when the method then returns null.
				data.getParameters().add("account_no", SecurityUtils.encodeHTML(searchAcct.getAccount_no().getValue())); // NON-NLS
				data.getParameters().add("account_id", SecurityUtils.encodeHTML(searchAcct.getAccount_id().getStringValue())); // NON-NLS
				//put account type into request parameters
				data.getParameters().add("account_type", accountType); // NON-NLS
				// An account type listed in accountTypes returns null at this point.
				if(accountTypesShowDetailsOnlyList != null && !accountTypesShowDetailsOnlyList.isEmpty() && accountTypesShowDetailsOnlyList.contains(accountType)){
					return null;
				}
				
				// Check if View STMT access rights are given to user
				List<String> viewStmt = userAccounts.getAccountProperties(searchAcct.getAccount_id().getValue(),
						(entity == null) ? null : entity.getEntity_id().getValue(), "View STMT");
				// Statements need the first "View STMT" property value to be exactly "Y"; an empty
				// list or any other value hides the portlet.
				if (viewStmt.size() <= 0 || viewStmt.size() > 0 && !viewStmt.get(0).equals("Y")){
					return null;
					
				}

				if(accountTypesShowDetailsOnlyList == null || accountTypesShowDetailsOnlyList.isEmpty() || accountTypesShowDetailsOnlyList.contains(accountType))
				{
					if(accountTypesShowDetailsOnlyList!=null && !accountTypesShowDetailsOnlyList.isEmpty()){
					return null;
					}
				}
				
				return getMovementDetails(data,accountOwnerType,permissionGroup,dateRangeParser, dateRangeFormatter);
			}
		} catch (Exception e) {
			// Any exception during lookup, permission or list building becomes the localized
			// global list error element.
			final GTPException gtpException = new GTPException(data,
					"AccountStatementListPortlet", //NON-NLS
					e);

			return gtpException.toECS(user.getLanguage(),
					"ERROR_MSG_GLOGAL_LIST");
		}

		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Element getTitle(RunData data) {
		
		try {
			// Check the user has permission to access account statement for its entities
			GTPUser user = (GTPUser) data.getUser();
			// Unlike getContent, the title permission is checked against all of the user's
			// entities, not the requested one.
			if (!GTPSecurityCheck.hasPermission(user.getACL(),
					"ab_account_statement_access", user.getEntities())) {
				return null;
			}
			final String language = ((GTPUser) data.getUser())
					.getLanguage();

			// The title format uses the user's language as its locale, so the month abbreviation
			// is localized.
			final SimpleDateFormat titleDateFormat = new SimpleDateFormat(
					"dd MMM yyyy", new Locale(language)); //$NON-NLS-1$

			String title;

			if (getPortletConfig() != null
					&& getPortletConfig().getInitParameter("title_key") != null) { //NON-NLS
				title = Localization
						.getGTPString(language, getPortletConfig()
								.getInitParameter("title_key")); //NON-NLS
			} else {
				title = Localization.getGTPString(language,
						"PORTLET_ACCOUNT_STATEMENT"); //NON-NLS
			}
			String completeTitle = title;

			if (data.getParameters().get("create_date") != null && data.getParameters().get("create_date2") != null) {
				completeTitle = completeTitle + " - "; //$NON-NLS-1$
				SimpleDateFormat dateRangeFormatter = new SimpleDateFormat("dd/MM/yyyy");

				Date createFrom;
				Date createTo;
				
				// With a non-empty end date, the title reads "from <start> to <end>". With an
				// empty end date, it ends with the to-label and nothing after it. Both dates must
				// parse as dd/MM/yyyy, otherwise the catch drops the title entirely.
				if (data.getParameters().get("create_date2") != null && !"".equals(data.getParameters().get("create_date2"))) {
					createFrom = dateRangeFormatter.parse(data.getParameters().get("create_date"));
					createTo = dateRangeFormatter.parse(data.getParameters().get("create_date2"));
					// The parts are joined with &nbsp; entities because the title is emitted as
					// raw markup through ClearElement.
					completeTitle = completeTitle + Localization.getGTPString(language, "DATEFROM_LABEL") + "&nbsp;" //$NON-NLS-1$ //$NON-NLS-2$
					+ titleDateFormat.format(createFrom)
					+ "&nbsp;" 
					+ Localization.getGTPString(language, "DATETO_LABEL") + "&nbsp;"//$NON-NLS-1$ //$NON-NLS-2$
					+ titleDateFormat.format(createTo);
				}
				else {
					createFrom = dateRangeFormatter.parse(data.getParameters().get("create_date"));
					
					completeTitle = completeTitle + Localization.getGTPString(language, "DATEFROM_LABEL") + "&nbsp;" //$NON-NLS-1$ //$NON-NLS-2$
					+ titleDateFormat.format(createFrom)
					+ "&nbsp;" 
					+ Localization.getGTPString(language, "DATETO_LABEL") + "&nbsp;"; //$NON-NLS-1$ //$NON-NLS-2$
	
				}
			}

			// The title is also kept in temp storage under account_statement_title, including when
			// no date range was given.
			data.getUser().getTempStorage().put("account_statement_title", //$NON-NLS-1$
					completeTitle);

			// The wrapping div clears floats so the title sits on its own line.
			final Div container = new Div();
			container.setStyle("clear:both;float:none;");
			container.addElement(new ClearElement(completeTitle));
			return container;
		} catch (Exception e) {
			// A GTPException is built from the failure, and the portlet shows no title.
			new GTPException(data,
					"AccountStatementListPortlet", e); //NON-NLS
			return null;
		}
	}

	/**
	 * Get account statements details base on User Accounts data
	 * 
	 * @param data RunData			 
	 * @param accountOwnerType String
	 * @param permissionGroup String
	 * @return elements ECS 
	 */
	private ElementContainer getMovementDetails(RunData data, String accountOwnerType, String permissionGroup
			, SimpleDateFormat dateRangeParser, SimpleDateFormat dateRangeFormatter){
		LOG.info("getStatementDetails method start"); 
		String create_date_from = data.getParameters().get("create_date");
		String create_date_to = data.getParameters().get("create_date2");
		
		String requestedDateRange = data.getParameters().get("stmtrange");
		
		// Owner type "05" selects both the external permission and the external list definition;
		// any other type uses the current-account ones.
		final boolean isExternal = "05".equals(accountOwnerType); // NON-NLS
		
		final GTPUser user = (GTPUser) data.getUser();
		
		// Only one of the two permissions is checked, chosen by owner type; without it, nothing is
		// rendered.
		if (!isExternal
				&& !GTPSecurityCheck.hasPermission(user.getACL(),
				"ab_current_account_statement_access", // NON-NLS
				permissionGroup)) {
			return null;
		}
		
		if (isExternal
				&& !GTPSecurityCheck.hasPermission(user.getACL(),
				"ab_external_account_statement_access", // NON-NLS
				permissionGroup)) {
			return null;
		}
		
		try {
			// create_date is required: a missing value makes parse throw, which reaches
			// getContent's catch. An empty or missing create_date2 yields an empty end date
			// instead.
			create_date_from = dateRangeFormatter
			.format(dateRangeParser.parse(data.getParameters()
					.getString("create_date"))).toString();
			
			if (data.getParameters().getString("create_date2") != null && !"".equals(data.getParameters().getString("create_date2"))) { //NON-NLS
				create_date_to = dateRangeFormatter
						.format(dateRangeParser.parse(data.getParameters()
								.getString("create_date2"))).toString();
			} else {
				create_date_to = "";
			}
		} catch (final Exception e) {
			// The fallback re-reads both dates as dd/MM/yyyy so already-converted values are
			// accepted; a ParseException here is logged and renders nothing.
			try {
				create_date_from = dateRangeFormatter
				.format(dateRangeFormatter.parse(data.getParameters()
						.getString("create_date"))).toString();
				
						if (data.getParameters().getString("create_date2") != null && !"".equals(data.getParameters().getString("create_date2"))) { //NON-NLS
							create_date_to = dateRangeFormatter
									.format(dateRangeFormatter.parse(data.getParameters()
											.getString("create_date2"))).toString();
						} else {
							create_date_to = "";
						}
					} catch (ParseException e1) {
						LOG.error("Error while Parsing date string"); // NON-NLS						
						return null;
					}
		}
		// Writing the normalized values back lets the list filters and getTitle read dd/MM/yyyy.
		data.getParameters().setString("create_date", create_date_from);
		data.getParameters().setString("create_date2", create_date_to);
		LOG.info(requestedDateRange + "   date   " + create_date_from
				+ "  to " + create_date_to); // NON-NLS
		// The definition file is cash/listdef/customer/AB/ followed by accountStatementExternal or
		// accountStatement, plus .xml.
		final String listDefFilename = isExternal ? ACCOUNT_STATEMENT_EXTERNAL
				: ACCOUNT_STATEMENT;
		final ListDef listdef = new ListDef(
				new ClassPathInputSource(
						// NON-NLS
						LISTDEF_FOLDER + listDefFilename
								+ LISTDEF_EXT));
		listdef.setViewerType("com.oblatro.portal.report.viewer.ViewerDojoAccountStatement");
		// A "pdf" export_list adds the localized PDF label as export_list_option, which the next
		// check then copies back into export_list.
		if ("pdf".equalsIgnoreCase(data.getParameters().getString("export_list"))) {
     		data.getParameters().add("export_list_option", Localization.getGTPString(user.getLanguage(), "OUTPUT_FORMAT_PDF"));
     	}
		// A present option other than "screen" (ignoring case) turns the list into an export named
		// after filename_option and described by the portlet description.
		if (data.getParameters().getString("export_list_option") != null && !data.getParameters().getString("export_list_option").equalsIgnoreCase("screen")) {

			data.getParameters().add("export_list", data.getParameters().getString("export_list_option"));
			data.getParameters().add("filename", data.getParameters().getString("filename_option"));
			listdef.setDescription(getDescription());
		}
		LOG.info("getStatementDetails method end");
		return (ElementContainer) listdef.execute(data);
	}
	

}

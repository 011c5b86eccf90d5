package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyComparator;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.RoleComparator;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class BSFCustomerEntitiesListMCPortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory.getLogger(BSFCustomerEntitiesListMCPortlet.class);
	/**
	 * Every permission lookup and every anchor in this class uses this screen name, so changing it
	 * moves both together.
	 */
	private static String SCREEN_NAME = "";

	public JSONObject getJSON(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = ((GTPUser) data.getUser()).getLanguage();
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName = data.getParameters().getString("name");

		final JSONObject companiesJson = new JSONObject();
		try {
			final CompanyComparator comparator = new CompanyComparator();
			// The customer list comes back in the order of this descending comparator.
			comparator.setAscending(false);
			CompanySet customers = null;

			final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());

			customers = GTPSecurity.getCustomerList(currentCompany, comparator);

			// A null or empty search parameter skips its filter. Both filters may apply, one after
			// the other, to the same set.
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				customers.filter("ABBV_NAME", searchAbbvName);
			}

			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME", searchName);
			}

			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "MODIFY_FEATURES")).add(
							new RequestParameter("option", "CUSTOMER_AUTHENTICATION_MAINTENANCE")).add(
									new RequestParameter("featureid", "%"));

			// Permission is checked once with featureid "%", not per row. The one result decides
			// the edit action for every company in the list.
			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data
							.getUser()).getEntities());

			// The identifier and label values name keys within each item. The "ID" key put into
			// every row below must match identifier.
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");
			final JSONArray companiesArr = new JSONArray();

			for (Iterator itr = customers.elements(); itr.hasNext();) {
				final GTPCompany tmpCompany = (GTPCompany) itr.next();
				final String abbvName = tmpCompany.getAbbv_name();
				final String companyID = tmpCompany.getIdAsString();

				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES"))
						.add(new RequestParameter("option", "CUSTOMER_AUTHENTICATION_MAINTENANCE")).add(
								new RequestParameter("featureid", abbvName));
				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				StringBuilder actions = new StringBuilder();

				if (canModify) {
					actions.append(anchorModify);
				}

				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", companyID);

				final JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
				companiesArr.put(tmpCompanyJSONObj);
			}

			companiesJson.put("items", companiesArr);
		} catch (final Exception e) {
			// On failure, the returned object holds only what was put before the exception. The
			// "items" key is added only after the whole list has been built.
			LOG.error("Change customer Authentication", e);
			new GTPException(data, "Change customer Authentication", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	public JSONObject getPermissionsJSON(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final String searchLastName = data.getParameters().getString("last_name");
		final String searchFirstName = data.getParameters().getString("first_name");
		final String searchLoginId = data.getParameters().getString("loginId");

		final JSONObject usersJson = new JSONObject();

		try {
			final UserComparator comparator = new UserComparator();
			// Users are listed by LAST_NAME in descending order.
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			GTPUserSet users = null;

			final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());

			users = GTPSecurity.getUserList(currentCompany, comparator);

			// Each non-empty search parameter adds its own filter to the set, and the filters are
			// applied in turn.
			if (searchLastName != null && !"".equals(searchLastName)) {
				users.filter("LAST_NAME", searchLastName);
			}
			if (searchFirstName != null && !"".equals(searchFirstName)) {
				users.filter("FIRST_NAME", searchFirstName);
			}
			if (searchLoginId != null && !"".equals(searchLoginId)) {
				users.filter("LOGIN_ID", searchLoginId);
			}

			RequestParametersSet paramsModifySet;
			RequestParametersSet paramsDetailSet;

			paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "MODIFY_FEATURES"))
					.add(new RequestParameter("option", "PERMISSIONS_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));

			paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES"))
					.add(new RequestParameter("option", "PERMISSIONS_MAINTENANCE")).add(
							new RequestParameter("featureid", "%"));

			// Both permissions are checked once with featureid "%" before the loop, and apply
			// alike to every user row.
			final boolean canModify = GTPSecurityCheck
					.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
							.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser())
							.getEntities());

			final boolean canDisplay = GTPSecurityCheck
					.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
							.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser) data.getUser())
							.getEntities());

			// LOGIN_ID and NAME are put into every row below, matching the identifier and label
			// declared here.
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			final JSONArray usersArr = new JSONArray();

			for (Iterator itr = users.elements(); itr.hasNext();) {
				final GTPUser tmpUser = (GTPUser) itr.next();
				final String lastName = tmpUser.getLastName();
				final String firstName = tmpUser.getFirstName();
				final String loginName = tmpUser.getName();


				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				// The login name is HTML-encoded for the action parameters, but LOGIN_ID in the
				// row below carries it unencoded.
				paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES"))
						.add(new RequestParameter("option", "PERMISSIONS_MAINTENANCE")).add(
								new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES"))
						.add(new RequestParameter("option", "PERMISSIONS_MAINTENANCE")).add(
								new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

				final StringBuilder actions = new StringBuilder();

				if (canModify) {
					actions.append(anchorModify);
				}

				if (canDisplay) {
					actions.append(anchorDisplay);
				}

				// Missing names become "&nbsp;", so NAME always has last name, separator and first
				// name. For example, last name "A" with no first name gives "A&nbsp;&nbsp;".
				final String normalizedLastName = lastName != null ? lastName : "&nbsp;";
				final String normalizedFirstName = firstName != null ? firstName : "&nbsp;";

				final String normalizedLoginName = loginName != null ? loginName : "&nbsp;";
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", normalizedLoginName);
				extraJSONProperties.put("NAME", new StringBuilder(normalizedLastName).append("&nbsp;").append(
						normalizedFirstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());

				final JSONObject jsonData = JSONUtils.toJSON(extraJSONProperties);

				usersArr.put(jsonData);
			}
			usersJson.put("items", usersArr);
		} catch (final Exception e) {
			LOG.error("Change Permissions", e);
			new GTPException(data, "Change Permissions", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;
	}

	 public JSONObject getRateJSON(final RunData data) {
	        final GTPUser user = (GTPUser) data.getUser();
	        final String language = user.getLanguage();
	        final String searchIsoCode = data.getParameters().getString("iso_code");
	        final String searchName = data.getParameters().getString("name");

	        final JSONObject jsonData = new JSONObject();

	        try {
	            final CurrencyComparator comparator = new CurrencyComparator();
	            comparator.setOrder("asc");
	            comparator.setField("iso_code");

	            // The TreeSet sorts currencies by ascending iso_code and keeps only one currency
	            // per code that the comparator ranks as equal.
	            final Set currencyList = new TreeSet(comparator);
	            currencyList.addAll(CurrencyData.getAllCurrencies());

	            jsonData.put("identifier", "CURCODE");
	            jsonData.put("label", "CURCODE");
	            final JSONArray arr = new JSONArray();

	            for (Iterator ite = currencyList.iterator(); ite.hasNext();) {
	                final Currency currency = (Currency) ite.next();
	                final String isoCode = currency.getIso_code().getValue();
	                final String name = currency.getName().getValue();

	                String rateValue;
	                Rate rate = null;

	                try {
	                    // The rate is fetched before the search filter runs, so a missing rate is
	                    // logged even for currencies the filter later skips. When the rate is
	                    // missing, rate stays null and the euro branch below is never taken.
	                    rate = CurrencyData.getRate(currency);
	                    // A parity other than 1 is shown after the rate. For example, a formatted
	                    // rate of 1.25 with parity 100 becomes "1.25&nbsp;(100)".
	                    if (rate.getPaty_val().getValue().intValue() != 1) {
	                        rateValue = new StringBuilder(String.valueOf(ConvertTools.normalizeXML(rate.getValue(), language)))
	                        .append("&nbsp;").append("(").append(rate.getPaty_val().getValue()).append(")")
	                        .toString();
	                    } else {
	                        rateValue = ConvertTools.normalizeXML(rate.getValue(), language);
	                    }
	                } catch (final RateNotFoundException rnfe) {
	                    // A missing rate is shown as "&nbsp;" instead of aborting the whole list.
	                    LOG.error("", rnfe);
	                    rateValue = "&nbsp;";
	                }

	                // filtering part
	                if (((searchIsoCode != null
	                && !"".equals(searchIsoCode)
	                && !Utils.match(searchIsoCode.toUpperCase(), isoCode.toUpperCase())) ||
	                (searchName != null
	                && !"".equals(searchName)
	                && !Utils.match(searchName.toUpperCase(), name.toUpperCase())))) {
	                    continue;
	                }

	                final StringBuilder actions = new StringBuilder();
	                // A currency flagged "Y" here shows its euro rate with "(EUR)" in place of the
	                // value computed above, and it gets no edit action.
	                if (rate != null && rate.getEuro_in_currency() != null
	                        && "Y".equals(rate.getEuro_in_currency().getValue())) {

	                    rateValue = new StringBuilder(String.valueOf(ConvertTools.normalizeXML(rate.getEuro_rate().getValue(), language)))
	                    .append("&nbsp;").append("(EUR)").toString();

	                    actions.append("&nbsp;");

	                } else if (CurrencyData.getPivotCurrency().getIso_code().getValue().equals(isoCode)) {
	                    actions.append("&nbsp;");
	                    rateValue = "1";
	                } else {
	                    final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
	                    aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
	                    aModify.setClass("gridItemEdit");
	                    final RequestParametersSet paramsModifySet = new RequestParametersSet().add(
	                            new RequestParameter("operation", "MODIFY_FEATURES")).add(
	                                    new RequestParameter("option", "RATE_MAINTENANCE")).add(
	                                            new RequestParameter("featureid", SecurityUtils.encodeHTML(isoCode)));
	                    final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
	                    actions.append(anchorModify);
	                }

	                // This guarantees MIDRATE is never null, even if formatting yields no text.
	                rateValue = rateValue != null ? rateValue : "&nbsp;";
	                final Map extraJSONProperties = new HashMap();
	                extraJSONProperties.put("CURCODE", isoCode);
	                extraJSONProperties.put("NAME", name);
	                extraJSONProperties.put("MIDRATE", rateValue);
	                extraJSONProperties.put("ACTION", actions.toString());
	                final JSONObject tmpRateJSONObj = JSONUtils.toJSON(extraJSONProperties);
	                arr.put(tmpRateJSONObj);

	            }
	            jsonData.put("items", arr);
	        } catch (final Exception e) {
	            LOG.error("Change Rate", e);
	            new GTPException(data, "Change Rate", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
	        }
	        return jsonData;
	    }

	public JSONObject getRoleJSON(RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final String searchReference = data.getParameters().getString("reference");
		final JSONObject jsonData = new JSONObject();

		try {
			GTPRoleSet roles = null;


			final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			roles = GTPSecurity.getACL(currentCompany).getRoles();


			final RoleComparator comparator = new RoleComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("NAME");

			// Roles are sorted by NAME in descending order. Roles the comparator ranks as equal
			// collapse into one, so only one of any duplicate-name pair reaches the output.
			final Set sortedRoles = new TreeSet(comparator);

			Iterator itr = roles.elements();
			GTPRole tmpRole;
			String role = null;
			String roleDescription = null;
			Integer ownerId = null;

			// filtering roles
			while (itr.hasNext()) {
				tmpRole = (GTPRole) itr.next();
				role = tmpRole.getName();

				// The role filter applies only when a reference is given. Upper-casing both sides
				// makes the match ignore case.
				if ( (searchReference != null && !"".equals(searchReference))
						&& !Utils.match(searchReference.toUpperCase(), role.toUpperCase())) {
					continue;
				}

				sortedRoles.add(tmpRole);
			}

			itr = sortedRoles.iterator();

			RequestParametersSet paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES")).add(
					new RequestParameter("option", "ROLE_MAINTENANCE")).add(
							new RequestParameter("featureid", "%"));
			RequestParametersSet paramsDetailSet = new RequestParametersSet().add(
					new RequestParameter("operation", "DISPLAY_FEATURES")).add(
							new RequestParameter("option","ROLE_MAINTENANCE")).add(new RequestParameter("featureid",
									"%"));

			RequestParametersSet paramsDeleteSet = new RequestParametersSet().add(
					new RequestParameter("operation", "DELETE_FEATURES")).add(
							new RequestParameter("option", "ROLE_MAINTENANCE")).add(
									new RequestParameter("featureid", "%"));

			// Modify, display and delete permissions are each checked once with featureid "%" and
			// reused for every role row.
			final boolean canModify = GTPSecurityCheck
					.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
							.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser())
							.getEntities());
			final boolean canDisplay = GTPSecurityCheck
					.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
							.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser) data.getUser())
							.getEntities());
			final boolean canDelete = GTPSecurityCheck
					.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
							.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet), ((GTPUser) data.getUser())
							.getEntities());
			String roleDest = null;

			// REFERENCE and DESCRIPTION are put into every row below, matching the identifier and
			// label declared here.
			jsonData.put("identifier", "REFERENCE");
			jsonData.put("label", "DESCRIPTION");

			final JSONArray arr = new JSONArray();

			while (itr.hasNext()) {
				tmpRole = (GTPRole) itr.next();
				role = tmpRole.getName();
				roleDescription = tmpRole.getDescription();
				roleDest = tmpRole.getDest();
				// A role without a description shows its own name as the description.
				if (roleDescription == null) {
					roleDescription = role; 
				}
				ownerId = new Integer(tmpRole.getOwnerId());
				// These three role names are left out of the items array entirely, not just
				// stripped of their actions. No row, and no display link, is produced for them.
				if (!role.equals("sy_admin_user") && !role.equals("sy_bank_admin_user")
						&& !role.equals("sy_bank_group_admin_user")) {
						final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
						aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
						aModify.setClass("gridItemEdit");
						paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation",
						"MODIFY_FEATURES")).add(new RequestParameter("option", "ROLE_MAINTENANCE")).add(
								new RequestParameter("featureid", role));
						final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

						final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
						aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
						aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));

						paramsDeleteSet = new RequestParametersSet().add(
								new RequestParameter("operation", "DELETE_FEATURES")).add(
										new RequestParameter("option", "ROLE_MAINTENANCE")).add(
												new RequestParameter("featureid", role));
						// Deletion goes through a client-side confirmation that receives the
						// filtered role name and the POST arguments, instead of a plain POST
						// anchor.
						final A anchorDelete = new A().setHref(
								new StringBuilder("javascript:oblatro.confirmDelete('").append(
										ConvertTools.filterString(role)).append("',").append(
												AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet))
												.append(')').toString()).addElement(aDelete);

						final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
						aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
						paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation",
								"DISPLAY_FEATURES")).add(new RequestParameter("option", "ROLE_MAINTENANCE")).add(
										new RequestParameter("featureid", role));
						final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

						final StringBuilder actions = new StringBuilder();

						// Edit and delete links appear only for roles whose owner id equals the
						// user's company id, while the display link depends on the display
						// permission alone. So a role owned elsewhere gets at most a display link.
						if ((canModify || canDelete) && ownerId.compareTo(new Integer(user.getCompanyId())) == 0) {
							if (canModify) {
								actions.append(anchorModify);
							}

							if (canDelete) {
								actions.append(anchorDelete);
							}
						}

						if (canDisplay) {
							actions.append(anchorDisplay);
						}

						roleDescription = roleDescription != null ? roleDescription : "&nbsp;";
						// DEST shows the localized decode of the role's dest value, or "&nbsp;"
						// when it is null.
						roleDest = roleDest != null ? Localization.getDecode(language, "N051", roleDest) : "&nbsp;";
						final Map extraJSONProperties = new HashMap();
						extraJSONProperties.put("REFERENCE", role);
						extraJSONProperties.put("DESCRIPTION", roleDescription);
						extraJSONProperties.put("DEST", roleDest);
						extraJSONProperties.put("ACTION", actions.toString());

						final JSONObject jsonRoleData = JSONUtils.toJSON(extraJSONProperties);

						arr.put(jsonRoleData);
				}
			}
			jsonData.put("items", arr);
		} catch (Exception pce) {
			LOG.error("Change Role", pce);
			new GTPException(data, "Change Role", pce).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return jsonData;
	}
}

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
import com.oblatro.portal.common.license.LicenseCustomer;
import com.oblatro.portal.common.license.LicenseFile;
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
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the JSON grids for the bank system features screen: customers, license definitions, user
 * permissions and currency rates. Each row carries an ACTION cell of HTML links, and a link is
 * added only when the user holds the matching permission.
 */
public class BankSystemFeaturesListPortlet extends ActionPortlet{

	private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesListPortlet.class);

	/**
	 * Every permission check and every anchor in this class is built against this screen name.
	 * Changing it changes which permissions are looked up.
	 */
	private static String SCREEN_NAME = "";
	
	/**
	 * Get the Change Authentication of the JSON
	 * @param data : rundata
	 * @return JSONObject containing the change authentication list
	 */
	public JSONObject getJSON(RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = ((GTPUser) data.getUser()).getLanguage();
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName = data.getParameters().getString("name");

		JSONObject companiesJson= new JSONObject();
		RequestParametersSet paramsModifySet;
		try {

			final CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(false);

			final CompanySet customers;
			final GTPCompany currentCompany = GTPSecurity.getCompany(
					user.getCompany(), user.getCompanyType());

			customers = GTPSecurity.getCustomerList(currentCompany, comparator);
			// A missing or empty filter is ignored. When both filters are given, a customer must
			// match both.
			if(searchAbbvName != null && !"".equals(searchAbbvName)){
				customers.filter("ABBV_NAME", searchAbbvName);}

			if(searchName != null && !"".equals(searchName)){
				customers.filter("NAME", searchName);}

			// Permissions are checked once, with featureid "%", so a single check covers every
			// row. The per-row sets keep the same operation and option and carry the real feature
			// id.
			paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "CUSTOMER_AUTHENTICATION_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
							paramsModifySet), ((GTPUser) data.getUser()).getEntities());

			// The identifier names the key used to tell rows apart. It must match the "ID" key put
			// on each row below.
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");

			final JSONArray companiesArr = new JSONArray();
			final Iterator itr = customers.elements();
			while (itr.hasNext()) {
				final GTPCompany tmpCompany = (GTPCompany) itr.next();

				final String abbvName = tmpCompany.getAbbv_name();
				final String companyID = tmpCompany.getIdAsString();

				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
								.setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");

				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "CUSTOMER_AUTHENTICATION_MAINTENANCE"))
				.add(new RequestParameter("featureid", abbvName));

				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,
						paramsModifySet);

				final StringBuilder actions = new StringBuilder();

				if (canModify) {
					actions.append(anchorModify);
				}
				// ACTION is always present. It is empty when the user may not modify, so the grid
				// column still exists.
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", companyID);

				final JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
				companiesArr.put(tmpCompanyJSONObj);
			}
			companiesJson.put("items", companiesArr);
		}catch (Exception e){
			LOG.error("Change customer Authentication",e);
			// The error is rendered for the user, and the method still returns the partly built
			// object.
			new GTPException(data, "Change customer Authentication", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	/**
	 * Lists license definitions with their associated customers, localized type, and modify and
	 * delete links. When anything fails, the object is returned as built so far.
	 */
	public JSONObject getLicenseDefJSON(RunData data) {

		final String language = ((GTPUser) data.getUser()).getLanguage();
		final int company_id = ((GTPUser) data.getUser()).getCompanyId();
		JSONObject jsonData= new JSONObject();
		JSONArray arr;

		RequestParametersSet paramsModifySet,paramsDeleteSet;
		try {

			paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "LICENSE_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			paramsDeleteSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DELETE_FEATURES"))
			.add(new RequestParameter("option", "LICENSE_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			// Modify and delete are checked separately, so a row can show either link, both or
			// none.
			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
							paramsModifySet),((GTPUser) data.getUser()).getEntities());
			final boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
							paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());

			jsonData.put("identifier", "LSDEFID");
			jsonData.put("label", "NAME");
			arr = new JSONArray(); 
			final List<Map<String, Object>> rsetList = LicenseFile.getLicenseData(data);
			final Iterator rsetListItr = rsetList.iterator();
			while (rsetListItr.hasNext()) {
				final Map map = (HashMap<String, Object>)rsetListItr.next();

				final Integer lsDefId = (Integer) map.get("lsDefId");
				final String lsName = (String) map.get("lsName");
				final String lsType = (String) map.get("lsType");
				final StringBuilder customerBuffer = new StringBuilder();
				for (final Iterator ite = LicenseFile.retrieveAllCustomers(lsDefId).iterator(); ite.hasNext(); ) {
					final LicenseCustomer lsCust = (LicenseCustomer) ite.next();
					// A "*" customer replaces the rest of the list with the localized "valid for
					// all" text and ends the loop. Any names already appended before it stay in
					// front of that text.
					if ("*".equals(lsCust.getAbbv_name().getValue())) {
						customerBuffer.append(Localization.getGTPString(language, "VALID_FOR_ALL"));
						break;
					}
					customerBuffer.append(lsCust.getAbbv_name().getValue());
					// Entities that are empty or "**" are not shown. For example, ACME with entity
					// "**" and BETA with entity "E1" give "ACME, BETA (E1)".
					if (!"**".equals(lsCust.getEntity().getValue()) &&StringUtils.isNotEmpty(lsCust.getEntity().getValue())) {
						customerBuffer.append(" (").append(lsCust.getEntity().getValue()).append(')');
					}

					// The separator goes only between entries, so a normal list has no trailing
					// comma.
					if (ite.hasNext()) {
						customerBuffer.append(", ");
					}
				}

				final StringBuilder actions = new StringBuilder();

				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
								.setBorder(0)
								.setAlt(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "LICENSE_MAINTENANCE"))
				.add(new RequestParameter("featureid", String.valueOf(lsDefId)));

				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,
				paramsModifySet);

				final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
								.setBorder(0)
								.setAlt(Localization.getGTPString(language,"ACTION_USER_DELETE"));
								
				paramsDeleteSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "LICENSE_MAINTENANCE"))
				.add(new RequestParameter("featureid", String.valueOf(lsDefId)));

				// Delete does not post directly. It goes through a confirm dialog that receives
				// the license name and the POST arguments. The name is passed through
				// ConvertTools.filterString because it sits inside a quoted script argument.
				final A anchorDelete = 
					new A()
				.setHref("javascript:oblatro.confirmDelete('" +
						ConvertTools.filterString(lsName) + "'," +
						AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet) +
						')').addElement(aDelete);

				if (canModify) {
					actions.append(anchorModify);
				}
				if (canDelete) {
					actions.append(anchorDelete);
				}
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LSDEFID", lsDefId);
				extraJSONProperties.put("NAME", lsName);
				// The type is shown as its localized label from code table C026, looked up for the
				// current user's company id.
				extraJSONProperties.put("TYPE", Localization.getCodeData(language, String
								.valueOf(company_id), "*", "C026", lsType));
				extraJSONProperties.put("ASSOCIATED_CUSTOMERS", customerBuffer.toString());
				extraJSONProperties.put("ACTION", actions.toString());
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			jsonData.put("items", arr);

		}catch (Exception e){
			LOG.error("Change License Definitions",e);
			new GTPException(data, "Change License Definitions", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}
		return jsonData;
	}

	/**
	 * Lists the users of the current company, optionally filtered by last name, first name and
	 * login id. Each row gets modify and display links as permitted.
	 */
	public JSONObject getPermissionsJSON(RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String searchLastName = data.getParameters().getString("last_name");
		final String searchFirstName = data.getParameters().getString("first_name");
		final String searchLoginId = data.getParameters().getString("loginId");

		JSONObject usersJson= new JSONObject();
		RequestParametersSet paramsModifySet,paramsDetailSet;

		try {

			final UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");

			final GTPUserSet users;
			final GTPCompany currentCompany = GTPSecurity.getCompany(
					user.getCompany(), user.getCompanyType());

			users = GTPSecurity.getUserList(currentCompany, comparator);
			// Each non-empty filter narrows the list in turn, so a user must match every filter
			// given.
			if(searchLastName != null && !"".equals(searchLastName)){
				users.filter("LAST_NAME", searchLastName);}

			if(searchFirstName != null && !"".equals(searchFirstName)){
				users.filter("FIRST_NAME", searchFirstName);}

			if(searchLoginId != null && !"".equals(searchLoginId)){
				users.filter("LOGIN_ID", searchLoginId);}

			paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "PERMISSIONS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));

			paramsDetailSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
			.add(new RequestParameter("option", "PERMISSIONS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));

			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
							paramsModifySet),((GTPUser) data.getUser()).getEntities());

			// Display has its own permission, separate from modify.
			final boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
							paramsDetailSet),((GTPUser) data.getUser()).getEntities());

			// LOGIN_ID is the row identifier and must match the key put on each row below. If two
			// users share a login name, their rows share an identifier.
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");

			final JSONArray usersArr = new JSONArray();
			final Iterator itr = users.elements();
			while (itr.hasNext()) {
				final GTPUser tmpUser = (GTPUser) itr.next();

				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginName = tmpUser.getName();

				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
								.setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "PERMISSIONS_MAINTENANCE"))
				.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));

				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,
						paramsModifySet);

				final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
								.setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));

				paramsDetailSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
				.add(new RequestParameter("option", "PERMISSIONS_MAINTENANCE"))
				.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));

				final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME,
						paramsDetailSet);

				final StringBuilder actions = new StringBuilder();

				if (canModify) {
					actions.append(anchorModify);
				}

				if (canDisplay) {
					actions.append(anchorDisplay);
				}

				// Null name parts become "&nbsp;" so the cell is never empty. NAME is
				// "last&nbsp;first", e.g. "Smith&nbsp;John". A missing first name gives
				// "Smith&nbsp;&nbsp;".
				lastName = lastName != null ? lastName : "&nbsp;";
				firstName = firstName != null ? firstName : "&nbsp;";
				loginName = loginName != null ? loginName : "&nbsp;";
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", loginName);
				extraJSONProperties.put("NAME", new StringBuilder(String.valueOf(lastName)).append("&nbsp;").append(firstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			usersJson.put("items", usersArr);

		}catch (Exception e){
			LOG.error("Change Permissions",e);
			new GTPException(data, "Change Permissions", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;
	}

	/**
	 * Builds the JSON list of currencies with their rates, filtered by ISO code and name.
	 * @param data : rundata
	 * @return JSONObject containing the rate list
	 */
	public JSONObject getRateJSON(RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final String searchIsoCode = data.getParameters().getString("iso_code");
		final String searchName = data.getParameters().getString("name");

		JSONObject jsonData= new JSONObject();
		JSONArray arr;

		try{

			final CurrencyComparator comparator = 
				new CurrencyComparator();
			comparator.setOrder("asc");
			comparator.setField("iso_code");
			// Currencies are sorted by ISO code, ascending. Because this is a TreeSet, two
			// currencies that the comparator ranks as equal are kept only once.
			final Set currencyList = new TreeSet(comparator);

			currencyList.addAll(CurrencyData.getAllCurrencies());


			jsonData.put("identifier", "CURCODE");
			jsonData.put("label", "CURCODE");

			arr = new JSONArray();

			final Iterator ite = currencyList.iterator();
			while (ite.hasNext()) {
				final Currency currencyMapping = (Currency) ite.next();
				final String isoCode = currencyMapping.getIso_code().getValue();
				final String name = currencyMapping.getName().getValue();
				String rateValue;

				Rate rate = null;
				try {
					// If no rate is found, rate stays null and the cell shows "&nbsp;". A null
					// rate also skips the euro branch below.
					rate = CurrencyData.getRate(currencyMapping, null, false);
					// A parity that is missing or equal to 1 shows the bare rate. Any other parity
					// is appended, e.g. rate 1.2345 with parity 100 gives "1.2345&nbsp;(100)".
					if (rate.getPaty_val() == null || rate.getPaty_val().getValue() == null || rate.getPaty_val().getValue().intValue() == 1) {
						rateValue = ConvertTools.normalizeXML(rate.getValue(), language);
					} else {
						rateValue = new StringBuilder(String.valueOf(ConvertTools.normalizeXML(rate.getValue(), language)))
						.append("&nbsp;").append("(").append(rate.getPaty_val().getValue()).append(")").toString();
					}
				}catch (final RateNotFoundException rnfe) {
					LOG.error("",rnfe);
					rateValue = "&nbsp;";
				}

				// Both filters are matched on upper-cased text, so case is ignored. An empty or
				// missing filter accepts every currency. The filters run after the rate lookup, so
				// currencies that get filtered out are still looked up.
				if ((StringUtils.isEmpty(searchIsoCode) || Utils.match(searchIsoCode.toUpperCase(), isoCode.toUpperCase())) && 
						(StringUtils.isEmpty(searchName) || Utils.match(searchName.toUpperCase(), name.toUpperCase()))){


					final StringBuilder actions = new StringBuilder();

					// Currencies priced in euro show the euro rate tagged "(EUR)" and get no edit
					// link. The pivot currency always shows "1" and gets no edit link either.
					if (rate != null && rate.getEuro_in_currency() != null && "Y".equals(rate.getEuro_in_currency().getValue())) {
						rateValue = new StringBuilder(String.valueOf(ConvertTools.normalizeXML(rate.getEuro_rate().getValue(), language)))
						.append("&nbsp;").append("(EUR)").toString();
						actions.append("&nbsp;");
					} else if (CurrencyData.getPivotCurrency().getIso_code().getValue().equals(isoCode)) {
						actions.append("&nbsp;");
						rateValue = "1";
					} else if (!StringUtils.isEmpty(rateValue)) {
						final IMG aModify = new IMG(
								ImageResourceProvider.getImage("EDIT"))
								.setBorder(0);
						aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
						aModify.setClass("gridItemEdit");

						final RequestParametersSet paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation",
						"MODIFY_FEATURES")).add(
						new RequestParameter("option",
						"RATE_MAINTENANCE")).add(new RequestParameter("featureid",
								SecurityUtils.encodeHTML(isoCode)));

						final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,
								paramsModifySet);
						actions.append(anchorModify);
					}

					// Rows whose rate text is empty are left out of the list.
					if (!StringUtils.isEmpty(rateValue)){

						rateValue = rateValue != null ? rateValue : "&nbsp;";
						final Map extraJSONProperties = new HashMap();
						extraJSONProperties.put("CURCODE", isoCode);
						extraJSONProperties.put("NAME", name);
						extraJSONProperties.put("MIDRATE", rateValue);
						extraJSONProperties.put("ACTION", actions.toString());

						arr.put(JSONUtils.toJSON(extraJSONProperties));
					}
				}
			}
			jsonData.put("items", arr);
		}catch (Exception e){
			LOG.error("Change Rate",e);
			new GTPException(data, "Change Rate", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}

		return jsonData;
	}
}

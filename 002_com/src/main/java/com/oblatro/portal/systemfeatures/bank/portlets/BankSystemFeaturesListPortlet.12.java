package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet listing bank system features. Among others, it builds the JSON lists of
 * bank customer users for authentication, entity and permission maintenance, with
 * modify and display actions.
 */
public class BankSystemFeaturesListPortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesListPortlet.class);
	private static String SCREEN_NAME = "";

	/**
	 * Returns the customer user authentication list in a JSON object
	 */
	public JSONObject getCustomerUserAuthenticationJSON(RunData data) {
		// This cast runs outside the try block. If the user is not a GTPUser, the exception
		// reaches the caller instead of the error handler below.
		String language = ((GTPUser) data.getUser()).getLanguage();

		// Get search parameters from data
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		// The company defaults to null when the request does not carry it, and that value is
		// passed to getCompany unchanged.
		String companyAbbvName = data.getParameters().getString("company", null);

		// JSON object that holds the grid identifier, label and items
		JSONObject usersJson = new JSONObject();
		try {
			/**
			 * Loads the customer company and gets the list of users
			 */
			GTPCompany customerCompany = null;

			customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");

			UserComparator comparator = new UserComparator();
			// Users come back sorted by last name in descending order. The "items" array keeps
			// that order because the loop appends users as the iterator yields them.
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");

			GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);

			/**
			 * Updates Name and Login ID filters from user input
			 */
			if (searchLastName != null && !"".equals(searchLastName)) {
				users.filter("LAST_NAME", searchLastName);
			}

			if (searchFirstName != null && !"".equals(searchFirstName)) {
				users.filter("FIRST_NAME", searchFirstName);
			}

			if (searchLoginId != null && !"".equals(searchLoginId)) {
				users.filter("LOGIN_ID", searchLoginId);
			}

			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter(
							"operation",
							"MODIFY_FEATURES"))
					.add(new RequestParameter(
							"option",
							"CUSTOMER_USER_AUTHENTICATION_MAINTENANCE"))
					.add(new RequestParameter(
							"featureid", "%"))
					.add(new RequestParameter(
							"company", "%"));
			// The permission is checked once, before the loop, with "%" in place of the feature id
			// and company. Every row therefore gets the same set of actions. The per-row parameter
			// set built later is used only for the anchor, never for this check.
			boolean canModify = GTPSecurityCheck.hasPermission(
					((GTPRunData) data)
							.getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());

			/**
			 * Builds objects for the Grid
			 */
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			JSONArray usersArr = new JSONArray();
			Iterator itr = users.elements();

			while (itr.hasNext()) {
				GTPUser tmpUser = (GTPUser) itr.next();
				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginId = tmpUser.getName();

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
						.setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				// This reassignment replaces the placeholder set used for the permission check.
				// From here on the set holds this user's encoded login ID and company and serves
				// only the modify anchor.
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter(
								"operation",
								"MODIFY_FEATURES"))
						.add(new RequestParameter(
								"option",
								"CUSTOMER_USER_AUTHENTICATION_MAINTENANCE"))
						.add(new RequestParameter(
								"featureid",
								SecurityUtils.encodeHTML(loginId)))
						.add(new RequestParameter(
								"company",
								SecurityUtils.encodeHTML(companyAbbvName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
						SCREEN_NAME, paramsModifySet);

				StringBuilder actions = new StringBuilder();
				// With no modify right, ACTION is an empty string, and the row still appears in
				// the grid.
				if (canModify) {
					actions.append(anchorModify);
				}

				// The null substitutions run after the anchors are built, so the anchor parameters
				// carry the raw login ID, not "&nbsp;". Only the grid fields receive the
				// placeholder.
				lastName = (lastName != null) ? lastName : "&nbsp;";
				firstName = (firstName != null) ? firstName : "&nbsp;";
				loginId = (loginId != null) ? loginId : "&nbsp;";

				// Each grid item has exactly three fields: LOGIN_ID, NAME and ACTION. ACTION holds
				// the rendered anchor markup as a string.
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", loginId);
				// NAME is the last name, a non-breaking space, then the first name. For last name
				// "Smith" and a null first name this gives "Smith&nbsp;&nbsp;".
				extraJSONProperties.put("NAME", new StringBuilder(String
						.valueOf(lastName)).append("&nbsp;").append(firstName)
						.toString());
				extraJSONProperties.put("ACTION", actions.toString());

				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			usersJson.put("items", usersArr);

		} catch (Exception e) {
			LOG.error("Change Authentication", e);
			new GTPException(
					data,
					"Change Authentication",
					e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;
	}

	/**
	 * Returns the customer user entity list in a JSON object
	 */
	public JSONObject getCustomerUserEntityJSON(RunData data) {
		String language = ((GTPUser) data.getUser()).getLanguage();

		// Get search parameters from data
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		String companyAbbvName = data.getParameters().getString("company", null);

		// JSON object that holds the grid identifier, label and items
		JSONObject usersJson = new JSONObject();

		// This builds the same structure as the authentication list but adds a display action. Any
		// exception in here is logged under "Change Permissions".
		try {
			/**
			 * Loads the customer company and gets the list of users
			 */
			GTPCompany customerCompany = null;

			customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");

			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			GTPUserSet users = GTPSecurity.getUserList(customerCompany,
					comparator);

			/**
			 * Updates Name and Login ID filters from user input
			 */
			if (searchLastName != null && !"".equals(searchLastName)) {
				users.filter("LAST_NAME", searchLastName);
			}

			if (searchFirstName != null && !"".equals(searchFirstName)) {
				users.filter("FIRST_NAME", searchFirstName);
			}

			if (searchLoginId != null && !"".equals(searchLoginId)) {
				users.filter("LOGIN_ID", searchLoginId);
			}

			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter(
							"operation",
							"MODIFY_FEATURES"))
					.add(new RequestParameter(
							"option",
							"CUSTOMER_USER_ENTITIES_MAINTENANCE"))
					.add(new RequestParameter(
							"featureid", "%"))
					.add(new RequestParameter(
							"company", "%"));

			RequestParametersSet paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter(
							"operation",
							"DISPLAY_FEATURES"))
					.add(new RequestParameter(
							"option",
							"CUSTOMER_USER_ENTITIES_MAINTENANCE"))
					.add(new RequestParameter(
							"featureid", "%"))
					.add(new RequestParameter(
							"company", "%"));

			// Modify and display rights are checked separately, once for the whole list, using "%"
			// placeholders. A user may get either anchor, both, or neither, and the result is
			// identical for every row.
			boolean canModify = GTPSecurityCheck.hasPermission(
					((GTPRunData) data)
							.getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(
					((GTPRunData) data)
							.getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsDetailSet),
					((GTPUser) data.getUser()).getEntities());

			/**
			 * Builds objects for the Grid
			 */

			GTPUser tmpUser = null;
			Iterator itr = users.elements();

			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			JSONArray usersArr = new JSONArray();
			while (itr.hasNext()) {
				tmpUser = (GTPUser) itr.next();
				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginName = tmpUser.getName();

				// Building both actions anchors
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
						.setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter(
								"operation",
								"MODIFY_FEATURES"))
						.add(new RequestParameter(
								"option",
								"CUSTOMER_USER_ENTITIES_MAINTENANCE"))
						.add(new RequestParameter(
								"company",
								SecurityUtils.encodeHTML(companyAbbvName)))
						.add(new RequestParameter(
								"featureid",
								SecurityUtils.encodeHTML(loginName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
						SCREEN_NAME, paramsModifySet);

				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
						.setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language,
						"ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
						.add(new RequestParameter(
								"operation",
								"DISPLAY_FEATURES"))
						.add(new RequestParameter(
								"option",
								"CUSTOMER_USER_ENTITIES_MAINTENANCE"))
						.add(new RequestParameter(
								"company",
								SecurityUtils.encodeHTML(companyAbbvName)))
						.add(new RequestParameter(
								"featureid",
								SecurityUtils.encodeHTML(loginName)));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails,
						SCREEN_NAME, paramsDetailSet);

				StringBuilder actions = new StringBuilder();
				// The modify anchor always comes before the display anchor in the ACTION cell.
				if (canModify) {
					actions.append(anchorModify);
				}

				if (canDisplay) {
					actions.append(anchorDisplay);
				}

				lastName = (lastName != null) ? lastName : "&nbsp;";
				firstName = (firstName != null) ? firstName : "&nbsp;";
				loginName = (loginName != null) ? loginName : "&nbsp;";

				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", loginName);
				extraJSONProperties.put("NAME", new StringBuilder(String
						.valueOf(lastName)).append("&nbsp;").append(firstName)
						.toString());
				extraJSONProperties.put("ACTION", actions.toString());

				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			usersJson.put("items", usersArr);
		} catch (Exception e) {
			LOG.error("Change Permissions", e);
			new GTPException(
					data,
					"Change Permissions",
					e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;
	}
	
	/**
	 * Returns the customer user permission list in a JSON object
	 */
	public JSONObject getCustomerUserPermissionJSON(RunData data) {
		String language = ((GTPUser) data.getUser()).getLanguage();

		// Get search parameters from data
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		String companyAbbvName = data.getParameters().getString("company", null);

		// JSON object that holds the grid identifier, label and items
		JSONObject usersJson = new JSONObject();

		// This uses the same layout as the entity list, but both anchors and permission checks use
		// the permissions maintenance option.
		try {
			/**
			 * Loads the customer company and gets the list of users
			 */
			GTPCompany customerCompany = null;

			customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");

			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			GTPUserSet users = GTPSecurity.getUserList(customerCompany,
					comparator);

			/**
			 * Updates Name and Login ID filters from user input
			 */
			if (searchLastName != null && !"".equals(searchLastName)) {
				users.filter("LAST_NAME", searchLastName);
			}

			if (searchFirstName != null && !"".equals(searchFirstName)) {
				users.filter("FIRST_NAME", searchFirstName);
			}

			if (searchLoginId != null && !"".equals(searchLoginId)) {
				users.filter("LOGIN_ID", searchLoginId);
			}

			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter(
							"operation",
							"MODIFY_FEATURES"))
					.add(new RequestParameter(
							"option",
							"CUSTOMER_USER_PERMISSIONS_MAINTENANCE"))
					.add(new RequestParameter(
							"featureid", "%"))
					.add(new RequestParameter(
							"company", "%"));

			RequestParametersSet paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter(
							"operation",
							"DISPLAY_FEATURES"))
					.add(new RequestParameter(
							"option",
							"CUSTOMER_USER_PERMISSIONS_MAINTENANCE"))
					.add(new RequestParameter(
							"featureid", "%"))
					.add(new RequestParameter(
							"company", "%"));

			// This is checked once for every row, like the other lists. The row anchors below
			// carry the real company and login ID, and both are HTML-encoded.
			boolean canModify = GTPSecurityCheck.hasPermission(
					((GTPRunData) data)
							.getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(
					((GTPRunData) data)
							.getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsDetailSet),
					((GTPUser) data.getUser()).getEntities());

			/**
			 * Builds objects for the Grid
			 */

			Iterator itr = users.elements();

			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			JSONArray usersArr = new JSONArray();
			while (itr.hasNext()) {
				GTPUser tmpUser = (GTPUser) itr.next();
				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginName = tmpUser.getName();

				// Building both actions anchors
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
						.setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter(
								"operation",
								"MODIFY_FEATURES"))
						.add(new RequestParameter(
								"option",
								"CUSTOMER_USER_PERMISSIONS_MAINTENANCE"))
						.add(new RequestParameter(
								"company",
								SecurityUtils.encodeHTML(companyAbbvName)))
						.add(new RequestParameter(
								"featureid",
								SecurityUtils.encodeHTML(loginName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
						SCREEN_NAME, paramsModifySet);

				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
						.setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language,
						"ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
						.add(new RequestParameter(
								"operation",
								"DISPLAY_FEATURES"))
						.add(new RequestParameter(
								"option",
								"CUSTOMER_USER_PERMISSIONS_MAINTENANCE"))
						.add(new RequestParameter(
								"company",
								SecurityUtils.encodeHTML(companyAbbvName)))
						.add(new RequestParameter(
								"featureid",
								SecurityUtils.encodeHTML(loginName)));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails,
						SCREEN_NAME, paramsDetailSet);

				StringBuilder actions = new StringBuilder();
				if (canModify) {
					actions.append(anchorModify);
				}

				if (canDisplay) {
					actions.append(anchorDisplay);
				}

				// These substitutions also run after both anchors are built, so neither anchor
				// ever sees the "&nbsp;" placeholder.
				lastName = (lastName != null) ? lastName : "&nbsp;";
				firstName = (firstName != null) ? firstName : "&nbsp;";
				loginName = (loginName != null) ? loginName : "&nbsp;";

				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", loginName);
				extraJSONProperties.put("NAME", new StringBuilder(String
						.valueOf(lastName)).append("&nbsp;").append(firstName)
						.toString());
				extraJSONProperties.put("ACTION", actions.toString());

				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			usersJson.put("items", usersArr);
		} catch (Exception e) {
			LOG.error("Change Permissions", e);
			new GTPException(
					data,
					"Change Permissions",
					e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;
	}
}

package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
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
import java.util.Map;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class BSFCustomerEntitiesListMCPortlet extends ActionPortlet  
{
	private static final Logger LOG = LoggerFactory.getLogger(BSFCustomerEntitiesListMCPortlet.class);

	private static String SCREEN_NAME = "";

	/**
	 * Get a JSONObject containing list of customers that could be managed by a bank
	 * 
	 * @return JSONObject
	 */
	public JSONObject getBankPermissionsJSON(RunData data)
	{     
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();

		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");

		JSONObject companiesJson = new JSONObject();

		try 
		{
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(true);

			// The list that this portlet will use to display the customers list
			CompanySet customers = null;

			GTPCompany currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());

			customers = GTPSecurity.getBranchList(currentBank, comparator);
			customers.remove(currentBank);

			if (searchAbbvName != null && !"".equals(searchAbbvName))
			{
				customers.filter("ABBV_NAME", searchAbbvName);
			}

			if (searchName != null && !"".equals(searchName))
			{
				customers.filter("NAME", searchName);
			}

			// Prepare modify link  
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "BANK_PERMISSIONS_MAINTENANCE")).add(new RequestParameter("featureid", "%"));

			// Prepare details link
			RequestParametersSet paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "BANK_PERMISSIONS_MAINTENANCE")).add(new RequestParameter("featureid", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser)data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser)data.getUser()).getEntities());

			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");

			JSONArray companiesArr = new JSONArray();

			Iterator itr = customers.elements();

			while (itr.hasNext())
			{
				GTPCompany tmpBank = (GTPCompany)itr.next();

				String abbvName = tmpBank.getAbbv_name();
				String bankId = tmpBank.getIdAsString();

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "BANK_PERMISSIONS_MAINTENANCE")).add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "BANK_PERMISSIONS_MAINTENANCE")).add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

				StringBuilder actions = new StringBuilder();

				if (canModify) actions.append(anchorModify);
				if (canDisplay) actions.append(anchorDisplay);

				Map extraJSONProperties = new HashMap();

				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", bankId);

				JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpBank, extraJSONProperties);

				companiesArr.put(tmpCompanyJSONObj);
			}

			companiesJson.put("items", companiesArr);

			return companiesJson;
		}
		catch (Exception e)
		{
			LOG.error("Change bank permissions", e);
			(new GTPException(data, "Change bank permissions", e)).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return companiesJson;
	}
	
	
	public JSONObject getBankUserAuthenticationJSON(RunData data)
	{
		final String language = ((GTPUser)data.getUser()).getLanguage();

		final String searchLastName = data.getParameters().getString("last_name");
		final String searchFirstName = data.getParameters().getString("first_name");
		final String searchLoginId = data.getParameters().getString("loginId");
		JSONObject usersJson = new JSONObject();
		final String companyAbbvName = data.getParameters().getString("company", null);

		try
		{
			GTPCompany customerCompany = null;

			customerCompany = GTPSecurity.getCompany(companyAbbvName, "01");

			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");

			final GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);

			if (searchLastName != null && !"".equals(searchLastName))
			{
				users.filter("LAST_NAME", searchLastName);
			}
			if (searchFirstName != null && !"".equals(searchFirstName))
			{
				users.filter("FIRST_NAME", searchFirstName);
			}
			if (searchLoginId != null && !"".equals(searchLoginId))
			{
				users.filter("LOGIN_ID", searchLoginId);
			}

			// Prepare modify link
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "BANK_USER_AUTHENTICATION_MAINTENANCE")).add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser)data.getUser()).getEntities());

			Iterator itr = users.elements();

			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			JSONArray usersArr = new JSONArray();

			while (itr.hasNext())
			{
				GTPUser tmpUser = (GTPUser)itr.next();

				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginId = tmpUser.getName();

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "BANK_USER_AUTHENTICATION_MAINTENANCE")).add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginId))).add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				StringBuilder actions = new StringBuilder();

				if (canModify) actions.append(anchorModify);
				
				lastName=lastName != null ? lastName : "&nbsp;";
				firstName=firstName != null ? firstName : "&nbsp;";
				loginId=loginId != null ? loginId : "&nbsp;";
				
				Map extraJSONProperties = new HashMap();
				
				extraJSONProperties.put("LOGIN_ID", loginId);
				extraJSONProperties.put("NAME", new StringBuilder(lastName).append("&nbsp;").append(firstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());

				usersArr.put(JSONUtils.toJSON(extraJSONProperties));

			}

			usersJson.put("items", usersArr);

			return usersJson;
		}
		catch (Exception e)
		{
			LOG.error("Change Authentication", e);
			(new GTPException(data, "Change Authentication", e)).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return usersJson;
	}

	
	public JSONObject getBankUserPermissionJSON(RunData data)
	{

		String language = ((GTPUser)data.getUser()).getLanguage();
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		String companyAbbvName = data.getParameters().getString("company", null);

		JSONObject usersJson = new JSONObject();
		try
		{
			GTPCompany customerCompany = null;

			customerCompany = GTPSecurity.getCompany(companyAbbvName, "01");

			IMG imageUp = new IMG(ImageResourceProvider.getImage("UP")).setBorder(0);

			imageUp.setTitle(Localization.getGTPString(language, "SORT_ASC"));

			IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN")).setBorder(0);

			imageDown.setTitle(Localization.getGTPString(language, "SORT_DESC"));

			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");

			GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);

			if (searchLastName != null && !"".equals(searchLastName))
			{
				users.filter("LAST_NAME", searchLastName);
			}
			if (searchFirstName != null && !"".equals(searchFirstName))
			{
				users.filter("FIRST_NAME", searchFirstName);
			}
			if (searchLoginId != null && !"".equals(searchLoginId))
			{
				users.filter("LOGIN_ID", searchLoginId);
			}

			// Prepare modify link
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "BANK_USER_PERMISSIONS_MAINTENANCE")).add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));

			// Prepare details link
			RequestParametersSet paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "BANK_USER_PERMISSIONS_MAINTENANCE")).add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser)data.getUser()).getEntities());			
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser)data.getUser()).getEntities());

			Iterator itr = users.elements();

			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			JSONArray usersArr = new JSONArray();
			while (itr.hasNext())
			{
				GTPUser tmpUser = (GTPUser)itr.next();
				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginName = tmpUser.getName();

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "BANK_USER_PERMISSIONS_MAINTENANCE")).add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName))).add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "BANK_USER_PERMISSIONS_MAINTENANCE")).add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName))).add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

				StringBuilder actions = new StringBuilder();

				if (canModify) actions.append(anchorModify);
				if (canDisplay) actions.append(anchorDisplay);
				
				lastName=lastName != null ? lastName : "&nbsp;";
				firstName=firstName != null ? firstName : "&nbsp;";
				loginName=loginName != null ? loginName : "&nbsp;";

				Map extraJSONProperties = new HashMap();
				
				
				extraJSONProperties.put("LOGIN_ID", loginName);
				extraJSONProperties.put("NAME", new StringBuilder(lastName).append("&nbsp;").append(firstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());

				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}

			usersJson.put("items", usersArr);

			return usersJson;
		}
		catch (Exception e)
		{
			LOG.error("Change Permissions", e);
			(new GTPException(data, "Change Permissions", e)).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return usersJson;
	}

	
	public JSONObject getBankUserProfileJSON(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		String companyAbbvName = data.getParameters().getString("company", null);

		JSONObject usersJson = new JSONObject();
		try
		{
			GTPCompany customerCompany = null;
			customerCompany = GTPSecurity.getCompany(companyAbbvName, "01");

			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");

			GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);

			if (searchLastName != null && !"".equals(searchLastName))
			{
				users.filter("LAST_NAME", searchLastName);
			}
			if (searchFirstName != null && !"".equals(searchFirstName))
			{
				users.filter("FIRST_NAME", searchFirstName);
			}
			if (searchLoginId != null && !"".equals(searchLoginId))
			{
				users.filter("LOGIN_ID", searchLoginId);
			}

			// Prepare modify link
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE")).add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));

			// Prepare details link
			RequestParametersSet paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE")).add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));

			// Prepare delete link
			RequestParametersSet paramsDeleteSet = new RequestParametersSet().add(new RequestParameter("operation", "DELETE_FEATURES")).add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE")).add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser)data.getUser()).getEntities());			
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser)data.getUser()).getEntities());
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet), ((GTPUser)data.getUser()).getEntities());
			
			Iterator itr = users.elements();

			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			JSONArray usersArr = new JSONArray();
			
			while (itr.hasNext())
			{
				GTPUser tmpUser = (GTPUser)itr.next();

				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginName = tmpUser.getName();
				int userId = tmpUser.getId();

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE")).add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName))).add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet().add(new RequestParameter("operation", "DELETE_FEATURES")).add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE")).add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName))).add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				A anchorDelete = new A().setHref(new StringBuilder("javascript:oblatro.confirmDelete('").append(ConvertTools.filterString(lastName)).append(" ").append(ConvertTools.filterString(firstName)).append("',").append(AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)).append(')').toString()).addElement(aDelete);

				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE")).add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName))).add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

				StringBuilder actions = new StringBuilder();

				if (canModify) actions.append(anchorModify);
				if (canDelete && data.getUser().getId() != userId) actions.append(anchorDelete);
				if (canDisplay) actions.append(anchorDisplay);
				
				lastName=lastName != null ? lastName : "&nbsp;";
				firstName=firstName != null ? firstName : "&nbsp;";
				loginName=loginName != null ? loginName : "&nbsp;";

				Map extraJSONProperties = new HashMap();
				
				
				extraJSONProperties.put("LOGIN_ID", loginName);
				extraJSONProperties.put("NAME", new StringBuilder(lastName).append("&nbsp;").append(firstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());

				
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}

			usersJson.put("items", usersArr);

			return usersJson;
		}
		catch (Exception e)
		{
			LOG.error("List Bank User Account", e);
			(new GTPException(data, "List Bank User Account", e)).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return usersJson;
	}

	

}

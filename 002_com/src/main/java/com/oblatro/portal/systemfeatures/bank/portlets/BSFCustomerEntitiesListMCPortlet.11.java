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
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Font;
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
	// Screen Name
	private static String SCREEN_NAME = "";
    
    /**
	 * Returns the Customer permission data in JSON format
	 **/
	public JSONObject getCustomerPermissionJSON(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		JSONObject companiesJson = new JSONObject();
		try
		{
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(false);
			
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			CompanySet companies = GTPSecurity.getCustomerList(currentCompany, comparator);
			CompanySet customers = GTPSecurity.getRelationList(currentCompany, comparator);

			customers.add(companies);
			
			// Setting filters in the list if parameters have been entered in order to filter the result
			if (searchAbbvName != null && !"".equals(searchAbbvName))
			{
				customers.filter("ABBV_NAME", searchAbbvName);
			}
			
			if (searchName != null && !"".equals(searchName))
			{
				customers.filter("NAME", searchName);
			}
	
			// Test if the user has the permission to modify / display permissions of customers
			RequestParametersSet paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_PERMISSIONS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsDetailSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_PERMISSIONS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
				((GTPUser)data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
				((GTPUser)data.getUser()).getEntities());

			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");
			
			JSONArray companiesArr = new JSONArray();
			
			Iterator itr = customers.elements();
			while (itr.hasNext())
			{
				GTPCompany tmpCompany = (GTPCompany) itr.next();
				
				String abbvName = tmpCompany.getAbbv_name();
				String companyId = tmpCompany.getIdAsString();

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_PERMISSIONS_MAINTENANCE"))
					.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_PERMISSIONS_MAINTENANCE"))
					.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

				Font actionsCell = new Font();
				StringBuilder actions = new StringBuilder();
				
				if (companies.contains(tmpCompany))
				{
					if (canModify)
					{
						actionsCell.addElement(anchorModify);
						actions.append(anchorModify);
					}
					
					if (canDisplay)
					{
						actionsCell.addElement(anchorDisplay);
						actions.append(anchorDisplay);
					}
				}
				else
				{
					if (canDisplay)
					{
						actionsCell.addElement(anchorDisplay);
						actions.append(anchorDisplay);
					}
				}
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", companyId);
				
				JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
				
				companiesArr.put(tmpCompanyJSONObj);
			}
			
			companiesJson.put("items", companiesArr);	
		}
		catch (Exception e)
		{
			LOG.error("Change Customer Permissions", e);
			GTPException MyException = new GTPException(data, "Change Customer Permissions", e);
			MyException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}
	
	
	/**
	 * Returns the customer references data in JSON format
	 */
	public JSONObject getCustomerReferencesJSON(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = ((GTPUser)data.getUser()).getLanguage();
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		JSONObject companiesJson = new JSONObject();
		try
		{
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(false);
			
			// We get the list of all the customers
			CompanySet customers = null;
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			customers = GTPSecurity.getCustomerList(currentCompany, comparator);
			
			// Setting filters in the list if parameters have been entered in order to filter the result
			if (searchAbbvName != null && !"".equals(searchAbbvName))
			{
				customers.filter("ABBV_NAME", searchAbbvName);
			}
			
			if (searchName != null && !"".equals(searchName))
			{
				customers.filter("NAME", searchName);
			}
	
			// Test if the user has the permission to modify / display references of customers
			RequestParametersSet paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_REFERENCES_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsDetailSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_REFERENCES_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
				((GTPUser)data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
				((GTPUser)data.getUser()).getEntities());

			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");
			
			JSONArray companiesArr = new JSONArray();
			
			Iterator itr = customers.elements();
			while (itr.hasNext())
			{
				GTPCompany tmpCompany = (GTPCompany) itr.next();
				
				String abbvName = tmpCompany.getAbbv_name();
				String companyId = tmpCompany.getIdAsString();
				
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_REFERENCES_MAINTENANCE"))
					.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_REFERENCES_MAINTENANCE"))
					.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));

				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);
				
				StringBuilder actions = new StringBuilder();
				
				if (canModify)
				{
					actions.append(anchorModify);
				}
				
				if (canDisplay)
				{
					actions.append(anchorDisplay);
				}
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", companyId);
				
				JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
				
				companiesArr.put(tmpCompanyJSONObj);
			}
			
			companiesJson.put("items", companiesArr);			
		}
		catch (Exception e)
		{
			LOG.error("Change Customer Bank", e);
			GTPException MyException = new GTPException(data, "Change Customer Bank", e);
			MyException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	
	/**
	 * Returns the customer users authentication
	 */
	public JSONObject getCustomerUserAuthenticationJSON(RunData data)
	{
		String language = ((GTPUser)data.getUser()).getLanguage();

		// Search parameters
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		
		String companyAbbvName = data.getParameters().getString("company", null);
		
		JSONObject usersJson = new JSONObject();
		
		try
		{
			GTPCompany customerCompany = null;
			customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");
			
			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);
			
			// Setting filters in the user list if parameters have been entered in order to filter the result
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

			// Permissions for Modification
			RequestParametersSet paramsModifySet = new RequestParametersSet()
										 .add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_USER_AUTHENTICATION_MAINTENANCE"))
									   .add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser)data.getUser()).getEntities());
			
			
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			
			JSONArray usersArr = new JSONArray();
			
			Iterator itr = users.elements();
			while (itr.hasNext())
			{
				GTPUser tmpUser = (GTPUser) itr.next();
				
				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginId = tmpUser.getName();

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
										.add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_USER_AUTHENTICATION_MAINTENANCE"))
									  .add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginId)))
									  .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				StringBuilder actions = new StringBuilder();
				
				if (canModify)
				{
					actions.append(anchorModify);
				}
				
				lastName = lastName != null ? lastName : "&nbsp;";
				firstName = firstName != null ? firstName : "&nbsp;";
				loginId = loginId != null ? loginId : "&nbsp;";
				
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", loginId);
				extraJSONProperties.put("NAME", new StringBuilder(String.valueOf(lastName)).append("&nbsp;").append(firstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());
				
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			
			usersJson.put("items", usersArr);
			
		}
		catch (Exception e)
		{
			LOG.error("Change Authentication", e);
			GTPException MyException = new GTPException(data, "Change Authentication", e);
			MyException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		
		return usersJson;
	}

	
	/**
	 * Returns the customer users entities
	 */
	public JSONObject getCustomerUserEntityJSON(RunData data)
	{
		String language = ((GTPUser)data.getUser()).getLanguage();

	    // Search parameters
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		
		String companyAbbvName = data.getParameters().getString("company", null);
		
		JSONObject usersJson = new JSONObject();

		try
		{
			GTPCompany customerCompany = null;
			customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");
			
			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);

			// Setting filters in the user list if parameters have been entered in order to filter the result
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

			// Permissions for Modification
			RequestParametersSet paramsModifySet = new RequestParametersSet()
										 .add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_USER_ENTITIES_MAINTENANCE"))
									   .add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));

			// Display permissions
			RequestParametersSet paramsDetailSet = new RequestParametersSet()
										   .add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_USER_ENTITIES_MAINTENANCE"))
									     .add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));
			
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser)data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser)data.getUser()).getEntities());

			Iterator itr = users.elements();
			GTPUser tmpUser = null;
			
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			
			JSONArray usersArr = new JSONArray();
			
			while (itr.hasNext())
			{
				tmpUser = (GTPUser) itr.next();
				
				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginName = tmpUser.getName();

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
										.add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_USER_ENTITIES_MAINTENANCE"))
									  .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
									  .add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);


				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
										.add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_USER_ENTITIES_MAINTENANCE"))
										.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
										.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));

				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);
				
				StringBuilder actions = new StringBuilder();
				
				if (canModify)
				{
					actions.append(anchorModify);
				}
				
				if (canDisplay)
				{
					actions.append(anchorDisplay);
				}
				
				lastName = lastName != null ? lastName : "&nbsp;";
				firstName = firstName != null ? firstName : "&nbsp;";
				loginName = loginName != null ? loginName : "&nbsp;";
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", loginName);
				extraJSONProperties.put("NAME", new StringBuilder(String.valueOf(lastName)).append("&nbsp;").append(firstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());
				
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));				
			}
			
			usersJson.put("items", usersArr);
		}
		catch (Exception e)
		{
			LOG.error("Change Permissions", e);
			GTPException MyException = new GTPException(data, "Change Permissions", e);
			MyException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		
		return usersJson;
	}
	
}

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
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Builds the JSON data for the bank, bank permission and bank user list views,
// including their search filters, action links and permission checks.
public class BankSystemFeaturesListPortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesListPortlet.class);
	
	private static String SCREEN_NAME = "";

	public JSONObject getBankJSON(RunData data){

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		String option = data.getParameters().getString("option");
		JSONObject companiesJson = new JSONObject();

		try{

			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(true);
			
			//Load the list of branches of the current bank
			final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(),
					user.getCompanyType());
			final CompanySet customers = GTPSecurity.getBranchList(currentCompany, comparator);
			
			//Apply the search filters
            if (searchAbbvName != null && !"".equals(searchAbbvName)) {
                customers.filter("ABBV_NAME", searchAbbvName);
            }

            if (searchName != null && !"".equals(searchName)) {
            	customers.filter("NAME", searchName);
            }
            
            RequestParametersSet paramsModifySet = new RequestParametersSet()
            		.add(new RequestParameter("option", SecurityUtils.encodeHTML(option)))
            		.add(new RequestParameter("company", "%"));
			
			GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
							paramsModifySet), ((GTPUser) data.getUser())
					.getEntities());

			//Bank Items Header
			companiesJson.put("identifier","ID");
			companiesJson.put("label","COMPANY_NAME");
			
			final JSONArray companiesArr = new JSONArray();
			final Iterator itr = customers.elements();
			
			while (itr.hasNext()) {

				final GTPCompany tmpCompany = (GTPCompany) itr.next();

				//To avoid the list to contain the current company user.
				if (tmpCompany.getIdAsInt() == currentCompany.getIdAsInt()) {					
					continue;
				}
			
				String abbvName = tmpCompany.getAbbv_name();
				abbvName = (abbvName!=null) ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;";
				String companyId = tmpCompany.getIdAsString();

				paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("option", SecurityUtils.encodeHTML(option)))
					.add(new RequestParameter("company", abbvName)); 
			
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("SCREEN",AnchorBuilder.getRelativeURL(SCREEN_NAME, paramsModifySet));
				extraJSONProperties.put("ID", companyId);
				
				//Add the item for the current bank
				JSONObject tmpCompanyJSONObj = null;
				if (data.getParameters().get("option").toString().equals("BANK_ALERT_MAINTENANCE") || data.getParameters().get("option").toString().equals("BANK_AUTHORISATION_MAINTENANCE")){	
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties, data.getParameters().get("option").toString());
				}
				else{
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
				}
				companiesArr.put(tmpCompanyJSONObj);

			}
			
			companiesJson.put("items",companiesArr);
		
		}
		catch(Exception e)
		{
			LOG.error("List Banks",e);
			new GTPException(data, "List Banks", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return companiesJson;
	}

	public JSONObject getBankPermissionsJSON(RunData data) {
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		//Retrieve parameters from grid
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		
		JSONObject companiesJson = new JSONObject();
		
		try {
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(true);
			
			CompanySet customers = null;
			GTPCompany currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			
			//Load the list of branches
			customers = GTPSecurity.getBranchList(currentBank, comparator);
			//remove the entry of the main company
			customers.remove(currentBank);
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				customers.filter("ABBV_NAME", searchAbbvName);
			}

			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME", searchName);
			}			

			RequestParametersSet paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
					.add(new RequestParameter("option","BANK_PERMISSIONS_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));
			
			RequestParametersSet paramsDetailSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
						.add(new RequestParameter("option","BANK_PERMISSIONS_MAINTENANCE"))
						.add(new RequestParameter("featureid", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
			
			//Bank Items Header
			companiesJson.put("identifier","ID");
			companiesJson.put("label","COMPANY_NAME");
			
			final JSONArray companiesArr = new JSONArray();
			final Iterator itr = customers.elements();

			while (itr.hasNext()) {

				final GTPCompany tmpBank = (GTPCompany) itr.next();

				//Get Bank Info
				String abbvName = tmpBank.getAbbv_name();
				String bankId = tmpBank.getIdAsString();

				//Modify icon
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");

				paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","MODIFY_FEATURES"))
					.add(new RequestParameter("option","BANK_PERMISSIONS_MAINTENANCE"))                      
					.add(new RequestParameter("featureid",SecurityUtils.encodeHTML(abbvName)));

				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				//Details icon
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));

				paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter("operation","DISPLAY_FEATURES"))
					.add(new RequestParameter("option","BANK_PERMISSIONS_MAINTENANCE"))                      
					.add(new RequestParameter("featureid",SecurityUtils.encodeHTML(abbvName)));

				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);
				//List All The Actions She/He Can Do
				StringBuilder actions = new StringBuilder();

				if (canModify) {
					actions.append(anchorModify);
				}
				if (canDisplay) {
					actions.append(anchorDisplay);
				}
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", bankId);
				
				//Add the item for the current bank
				JSONObject tmpCompanyJSONObj = null;
				if (data.getParameters().get("option").toString().equals("BANK_PERMISSIONS_MAINTENANCE"))
				{	
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpBank, extraJSONProperties, data.getParameters().get("option").toString());
				}
				else{
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpBank, extraJSONProperties);
				}
				companiesArr.put(tmpCompanyJSONObj);				
			}
			companiesJson.put("items",companiesArr);
		} 
		catch (Exception e) 
		{
			LOG.error("Change bank permissions",e);
			new GTPException(data, "Change bank permissions", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}	

		return companiesJson;
	}

	public JSONObject getBankUserAuthenticationJSON(RunData data){
		
		String language = ((GTPUser)data.getUser()).getLanguage();
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		JSONObject usersJson = new JSONObject();

		String companyAbbvName = data.getParameters().getString("company", null);

		try{

			GTPCompany customerCompany = null;
			customerCompany = GTPSecurity.getCompany(companyAbbvName, "01");
			
			//to order the user list
			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");

			final GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);

			// Apply search filter
			if (searchLastName != null && !"".equals(searchLastName)) {
				users.filter("LAST_NAME", searchLastName);
			}

			if (searchFirstName != null && !"".equals(searchFirstName)) {
				users.filter("FIRST_NAME", searchFirstName);
			}

			if (searchLoginId != null && !"".equals(searchLoginId)) {
				users.filter("LOGIN_ID", searchLoginId);
			}

			//Checks for modifications permissions
			RequestParametersSet paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
	     		.add(new RequestParameter("option", "BANK_USER_AUTHENTICATION_MAINTENANCE"))
	     		.add(new RequestParameter("featureid","%"))
	     		.add(new RequestParameter("company","%")); // Hard properties

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data)
					.getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());


			final Iterator itr = users.elements();

			//headers
			usersJson.put("identifier","LOGIN_ID");
			usersJson.put("label","NAME");

			JSONArray usersArr = new JSONArray();

			while (itr.hasNext()) {

				GTPUser tmpUser = (GTPUser) itr.next();

				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginId = tmpUser.getName();
								
		    	//MODIFY 
		    	IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
		    	aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				
				paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","MODIFY_FEATURES"))
					.add(new RequestParameter("option","BANK_USER_AUTHENTICATION_MAINTENANCE"))                      
					.add(new RequestParameter("featureid",SecurityUtils.encodeHTML(loginId)))
					.add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)));
				
				//Get URL for the modify page
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
			     
				StringBuilder actions = new StringBuilder();
				
				if (canModify) {
					actions.append(anchorModify);
				}
				
				lastName = (lastName!=null) ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
				firstName = (firstName!=null) ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
				loginId = (loginId!=null) ? SecurityUtils.encodeHTML(loginId) : "&nbsp;";
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID",loginId);
				extraJSONProperties.put("NAME",lastName+"&nbsp;"+firstName);
				extraJSONProperties.put("ACTION",actions.toString());
				
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			usersJson.put("items",usersArr);
			}
		catch(Exception e)
		{
			LOG.error("Change Authentication",e);
			new GTPException(data, "Change Authentication", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return usersJson;
	}

	public JSONObject getBankUserPermissionJSON(RunData data){
		
		String language = ((GTPUser)data.getUser()).getLanguage();
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");

		String companyAbbvName = data.getParameters().getString("company", null);

		JSONObject usersJson = new JSONObject();

		try{

			GTPCompany customerCompany = null;
			
			customerCompany = GTPSecurity.getCompany(companyAbbvName, "01");

			//sort up and sort down images
			IMG imageUp = new IMG(ImageResourceProvider.getImage("UP"))
					.setBorder(0);
			imageUp.setTitle(Localization.getGTPString(language, "SORT_ASC"));

			IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN"))
					.setBorder(0);
			imageDown.setTitle(Localization.getGTPString(language, "SORT_DESC"));	

			//to order the user list
			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");

			final GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);

			// Apply search filter
			if (searchLastName != null && !"".equals(searchLastName)) {
				users.filter("LAST_NAME", searchLastName);
			}

			if (searchFirstName != null && !"".equals(searchFirstName)) {
				users.filter("FIRST_NAME", searchFirstName);
			}

			if (searchLoginId != null && !"".equals(searchLoginId)) {
				users.filter("LOGIN_ID", searchLoginId);
			}

			//Checks for modifications permissions
			RequestParametersSet paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
	     		.add(new RequestParameter("option", "BANK_USER_PERMISSIONS_MAINTENANCE"))
	     		.add(new RequestParameter("featureid","%"))
	     		.add(new RequestParameter("company","%")); // Hard properties
			
			RequestParametersSet paramsDetailSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
	     		.add(new RequestParameter("option", "BANK_USER_PERMISSIONS_MAINTENANCE"))
	     		.add(new RequestParameter("featureid","%"))
	     		.add(new RequestParameter("company","%")); // Hard properties


			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data)
					.getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());

			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data)
					.getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
					((GTPUser) data.getUser()).getEntities());

			final Iterator itr = users.elements();

			//headers
			usersJson.put("identifier","LOGIN_ID");
			usersJson.put("label","NAME");

			JSONArray usersArr = new JSONArray();

			while (itr.hasNext()) {

				GTPUser tmpUser = (GTPUser) itr.next();

				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginName = tmpUser.getName();

		    	//MODIFY 
		    	IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
		    	aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				
				paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","MODIFY_FEATURES"))
					.add(new RequestParameter("option","BANK_USER_PERMISSIONS_MAINTENANCE"))
					.add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)))
					.add(new RequestParameter("featureid",SecurityUtils.encodeHTML(loginName)));
				
				//Get URL for the modify page
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
			     
		    	//DISPLAY
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language,"ACTION_USER_DISPLAY"));

				paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter("operation","DISPLAY_FEATURES"))
					.add(new RequestParameter("option","BANK_USER_PERMISSIONS_MAINTENANCE"))
					.add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)))
					.add(new RequestParameter("featureid",SecurityUtils.encodeHTML(loginName)));

				//Get URL for the display page
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

				StringBuilder actions = new StringBuilder();
				
				if (canModify) {
					actions.append(anchorModify);
				}
				if (canDisplay) {
					actions.append(anchorDisplay);
				}

				lastName = (lastName!=null) ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
				firstName = (firstName!=null) ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
				loginName = (loginName!=null) ? SecurityUtils.encodeHTML(loginName) : "&nbsp;";
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID",loginName);
				extraJSONProperties.put("NAME",lastName+"&nbsp;"+firstName);
				extraJSONProperties.put("ACTION",actions.toString());
				
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			usersJson.put("items",usersArr);
			}
		catch(Exception e)
		{
			LOG.error("Change Permissions",e);
			new GTPException(data, "Change Permissions", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return usersJson;
	}

}

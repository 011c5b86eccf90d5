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
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bg.common.BankerGuaranteeDocumentSet;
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
 * Deprecated portlet that builds the JSON rows for three maintenance grids. Each method returns an
 * object with "identifier", "label" and an "items" array, and each row carries its action links as
 * HTML in "ACTION".
 */
@Deprecated
public class BSFCustomerEntitiesListMCPortlet extends ActionPortlet
{
	private static final Logger LOG = LoggerFactory.getLogger(BSFCustomerEntitiesListMCPortlet.class);
	private static String SCREEN_NAME = "";
	
	public JSONObject getCustomerUserPermissionJSON(RunData data)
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
			
			// The company is looked up from the request's "company" parameter; the same raw value
			// later goes, HTML-encoded, into every row's links.
			customerCompany = GTPSecurity.getCompany(companyAbbvName,"03");
			
			
			UserComparator comparator = new UserComparator();
			// Users are sorted by last name in descending order.
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			
			GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);
			
			// Each non-empty criterion is applied in turn to the same set, so all given criteria
			// must match. With no criteria, every user of the company is listed.
			if(searchLastName != null && !"".equals(searchLastName)) 
			{
				users.filter("LAST_NAME", searchLastName);
			}
			if(searchFirstName != null && !"".equals(searchFirstName)) 
			{
				users.filter("FIRST_NAME", searchFirstName);
			}
			if(searchLoginId != null && !"".equals(searchLoginId)) 
			{
				users.filter("LOGIN_ID", searchLoginId);
			}
			
			// These sets use "%" for featureid and company so they describe the generic
			// permission, not one row. Inside the loop the same variables are reassigned with the
			// concrete values used to build each row's link.
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_USER_PERMISSIONS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));
			
			RequestParametersSet paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_USER_PERMISSIONS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));
			
			// Permissions are checked once per request against the wildcard sets above. Every row
			// therefore shows the same links, and a row whose user lacks both permissions gets an
			// empty ACTION string.
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
			
	        // The iterator is taken only after filtering, so it walks the narrowed set.
	        Iterator itr = users.elements();
	        
	        usersJson.put("identifier", "LOGIN_ID");
	        usersJson.put("label", "NAME");
			JSONArray usersArr = new JSONArray();
			
	        while(itr.hasNext())
	        {
	        	GTPUser tmpUser = (GTPUser)itr.next();
		        
		        String lastName = tmpUser.getLastName();
		        String firstName = tmpUser.getFirstName();
		        String loginName = tmpUser.getName();
		        
		        final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
		        aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
		        aModify.setClass("gridItemEdit");
		        
		        paramsModifySet = new RequestParametersSet()
		        						.add(new RequestParameter("operation", "MODIFY_FEATURES"))
		        						.add(new RequestParameter("option", "CUSTOMER_USER_PERMISSIONS_MAINTENANCE"))
		        						.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
		        						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
		        
		        final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,paramsModifySet);
		       
		        final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
		        aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
		        paramsDetailSet = new RequestParametersSet()
		        						.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
		        						.add(new RequestParameter("option", "CUSTOMER_USER_PERMISSIONS_MAINTENANCE"))
		        						.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
		        						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
		        
		        final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails,SCREEN_NAME,paramsDetailSet);
		        
		        StringBuilder actions = new StringBuilder();
		        // Link order in the cell is modify, then display; a link is left out when its
		        // permission is missing.
		        if(canModify)
		        {
		        	actions.append(anchorModify);
		        }
		        if(canDisplay)
		        {
		        	actions.append(anchorDisplay);
		        }
		        
		        // Null name parts become "&nbsp;" so the grid cell is never blank. A null last
		        // name with first name "Ann" gives NAME "&nbsp;&nbsp;Ann". The anchors above were
		        // already built from the raw values.
		        final String tmpLastName = lastName != null ? lastName : "&nbsp;";
		        final String tmpFirstName = firstName != null ? firstName : "&nbsp;";
		        final String tmpLoginID = loginName != null ? loginName : "&nbsp;";
				
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", tmpLoginID);
				extraJSONProperties.put("NAME", new StringBuilder(tmpLastName).append("&nbsp;").append(tmpFirstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());
		        
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
	        }
	        usersJson.put("items",usersArr); 
	        return usersJson;
		}
		catch(Exception e) 
		{ 
			LOG.error("Change Permissions", e);
			GTPException ex = new GTPException(data, "Change Permissions", e);
			ex.toECS(language, "ERROR_MSG_GLOGAL_LIST"); 
		}      
		return usersJson;
	}
	
	/**
	 * Same as the permission list, but for user profile maintenance, adding a delete link between
	 * modify and display.
	 */
	public JSONObject getCustomerUserProfileJSON(RunData data) 
	{
		
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		
		final String searchLastName = data.getParameters().getString("last_name");
		final String searchFirstName = data.getParameters().getString("first_name");
		final String searchLoginId = data.getParameters().getString("loginId");
		final String companyAbbvName = data.getParameters().getString("company", null);
		
		JSONObject usersJson = new JSONObject();
		
		try
		{
			GTPCompany customerCompany = null;
			
			customerCompany = GTPSecurity.getCompany(companyAbbvName,"03");
			
			
			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			
			final GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);
			
			if(searchLastName != null && !"".equals(searchLastName)) 
			{
				users.filter("LAST_NAME", searchLastName);
			}
			if(searchFirstName != null && !"".equals(searchFirstName)) 
			{
				users.filter("FIRST_NAME", searchFirstName);
			}
			if(searchLoginId != null && !"".equals(searchLoginId)) 
			{
				users.filter("LOGIN_ID", searchLoginId);
			}
			
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));
			
			RequestParametersSet paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES"))
			.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));
			
			RequestParametersSet paramsDeleteSet = new RequestParametersSet().add(new RequestParameter("operation", "DELETE_FEATURES"))
			.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));
			
			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser()).getEntities());
			final boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
			final boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());
			
			final Iterator itr = users.elements();
	        
	        usersJson.put("identifier", "LOGIN_ID");
	        usersJson.put("label", "NAME");
			final JSONArray usersArr = new JSONArray();
			
	        while(itr.hasNext())
	        {
	        	GTPUser tmpUser = (GTPUser)itr.next();
		        
		        String lastName = tmpUser.getLastName();
		        String firstName = tmpUser.getFirstName();
		        String loginName = tmpUser.getName();
		       
		        final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
		        aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
		        aModify.setClass("gridItemEdit");

		        paramsModifySet = new RequestParametersSet()
		        				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
		        				.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"))
		        				.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
		        				.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
		        
		        final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,paramsModifySet);
		        
		        final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
		        aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
		        aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
		       
		        paramsDeleteSet = new RequestParametersSet()
		        				.add(new RequestParameter("operation", "DELETE_FEATURES"))
		        				.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"))
		        				.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
		        				.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
		        
		        // The delete link runs oblatro.confirmDelete with a quoted "last first" label and
		        // the POST arguments. The names pass through ConvertTools.filterString because
		        // they sit inside a single-quoted script string. They are used here before the
		        // "&nbsp;" substitution below.
		        final A anchorDelete = new A().setHref(new StringBuilder().append("javascript:oblatro.confirmDelete('").append(ConvertTools.filterString(lastName)).append(" ").append(ConvertTools.filterString(firstName)).append("',").append(AnchorBuilder.newPOSTArguments(SCREEN_NAME,paramsDeleteSet)).append(')').toString()).addElement(aDelete);
		        
		        final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
		        aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
		        
		        paramsDetailSet = new RequestParametersSet()
		        				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
		        				.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"))
		        				.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
		        				.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
		        
		        final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails,SCREEN_NAME,paramsDetailSet);
		        
		        
		        final StringBuilder actions = new StringBuilder();
		        
		        if(canModify)
		        {
		        	actions.append(anchorModify);
		        }
		        
		        // Link order in the cell is modify, delete, display.
		        if(canDelete)
		        {
		        	actions.append(anchorDelete);
		        }
		        
		        if(canDisplay)
		        {
		        	actions.append(anchorDisplay);
		        }
		        
		        lastName = lastName != null ? lastName : "&nbsp;";
		        firstName = firstName != null ? firstName : "&nbsp;";
		        loginName = loginName != null ? loginName : "&nbsp;";
				
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", loginName);
				extraJSONProperties.put("NAME", new StringBuilder(lastName).append("&nbsp;").append(firstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());
		        
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
	        }
	        usersJson.put("items",usersArr); 
	        return usersJson;
		}
		catch(Exception e) 
		{ 
			LOG.error("Change Customer User Account", e);
			GTPException ex = new GTPException(data, "Change Customer User Account", e);
			ex.toECS(language, "ERROR_MSG_GLOGAL_LIST"); 
		}      
		return usersJson;
	}
	
	/**
	 * Lists guarantee documents of the current user's company, with modify and delete links only;
	 * there is no display permission check in this grid.
	 */
	public JSONObject getGuaranteeJSON(RunData data) {
		
		String language = ((GTPUser)data.getUser()).getLanguage();
		final int company_id = ((GTPUser)data.getUser()).getCompanyId();
		final String searchName = data.getParameters().getString("name");
		JSONObject jsonData = new JSONObject();
		   
		try {
			BankerGuaranteeDocumentSet docs = BankerGuaranteeDocumentSet.loadAll(new BankerGuaranteeDocumentSet.NameComparator(true), company_id);
			// The name filter is applied only when a non-empty name is given; otherwise every
			// document is listed.
			if(searchName != null && !"".equals(searchName)) {
				docs.filter(searchName);
			}
			
			// Unlike the user grids, these permission sets carry no company parameter.
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			
			RequestParametersSet paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES"))
			.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			
			RequestParametersSet paramsDeleteSet = new RequestParametersSet().add(new RequestParameter("operation", "DELETE_FEATURES"))
			.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser()).getEntities());
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());
			
			jsonData.put("identifier", "GUARANTEEID");
			jsonData.put("label", "NAME");
			
			final JSONArray arr = new JSONArray();
			
			final Iterator itr = docs.iterator();
			
			while(itr.hasNext()) {
				
				ParameterData pData = (ParameterData) itr.next();
				
				String name = pData.getKeys().getKey("KEY_1");
				
				String textTypeDescriptionType = pData.getData("DATA_1");
				String textTypeDescription = null;
				// "01" and "02" pick the standard and non-standard labels. Any other value leaves
				// the type null, so TYPE is null and the identifier ends in the text "null".
				if(textTypeDescriptionType.equals("01"))
				{
					textTypeDescription = Localization.getGTPString(language, "XSL_GTEEDETAILS_TYPE_STANDARD");
				}
				else if(textTypeDescriptionType.equals("02"))
				{
					textTypeDescription = Localization.getGTPString(language, "XSL_GTEEDETAILS_TYPE_NON_STANDARD");
				}
				
				String customers = "";
				// Unless DATA_4 is exactly "Y", including when it is null, the associated
				// customers are read from the P227 parameter set keyed by this guarantee's name.
				// For "Y" an italic localized label is shown instead.
				if(!"Y".equals(pData.getData("DATA_4"))) {
					final StringBuilder customerBuffer = new StringBuilder();
					
					ParameterKey pKey = new ParameterKey();
					pKey.setBrch_code("00001");
					pKey.setCompany_id(company_id);
					pKey.setParm_id("P227"); 
					pKey.addKey("KEY_1", name);
					
					Iterator ite = ParameterData.retrieveAllParameterSet(pKey).iterator();
					
					while(ite.hasNext()) {
						ParameterData customerParamData = (ParameterData) ite.next();
						
						// Each entry is KEY_2, followed by " (KEY_3)" unless KEY_3 is "**". Two
						// entries give, for example, "C1 (E1), C2".
						customerBuffer.append(customerParamData.getKeys().getKey("KEY_2"));
						String entity = customerParamData.getKeys().getKey("KEY_3");
						if(!"**".equals(entity)) {
							customerBuffer.append(" (").append(entity).append(')');
						}
						// The separator is added only while more entries follow, so the text has
						// no trailing comma.
						if(ite.hasNext()) {
							customerBuffer.append(", ");
						}
					}
					customers = customerBuffer.toString();
				} else {
					customers = new StringBuilder("<i>").append(Localization.getGTPString(language, "GUARANTEE_STANDARD")).append("</i>").toString();
				}
				
				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0).setAlt(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
								.add(new RequestParameter("operation", "MODIFY_FEATURES"))
								.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"))
								.add(new RequestParameter("featureid", name));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,paramsModifySet);
				
				final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0).setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet()
								.add(new RequestParameter("operation", "DELETE_FEATURES"))
								.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"))
								.add(new RequestParameter("featureid", name));
				// The confirmation label is the filtered name, quoted inside the script call as in
				// the user profile grid.
				A anchorDelete = new A().setHref(new StringBuilder().append("javascript:oblatro.confirmDelete('").append(ConvertTools.filterString(name)).append("',")
								.append(AnchorBuilder.newPOSTArguments(SCREEN_NAME,paramsDeleteSet)).append(')').toString()).addElement(aDelete);
				
				final StringBuilder actions = new StringBuilder();
				
				if(canModify) {
					actions.append(anchorModify);
				}
				
				if(canDelete) {
					actions.append(anchorDelete);
				}
				
				Map extraJSONProperties = new HashMap();
				// The row identifier joins the name and the localized type text. The same name in
				// both types therefore still yields distinct identifiers, since the two label
				// texts are appended.
				extraJSONProperties.put("GUARANTEEID", new StringBuilder(String.valueOf(name)).append(textTypeDescription).toString());
				extraJSONProperties.put("NAME", name);
				extraJSONProperties.put("TYPE", textTypeDescription);
				extraJSONProperties.put("ASSOCIATED_CUSTOMERS", customers);
				extraJSONProperties.put("ACTION", actions.toString());
				
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			jsonData.put("items", arr);
			
			return jsonData;
		} catch (Exception e) { 
			LOG.error("Change Guarantee Documents", e);
			GTPException ex = new GTPException(data, "Change Guarantee Documents", e);
			ex.toECS(language, "ERROR_MSG_GLOGAL_LIST"); 
		}      
		return jsonData;
	}
}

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
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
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

public class BankSystemFeaturesListPortlet extends ActionPortlet 
{

	private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesListPortlet.class);

	private static String SCREEN_NAME = "";

	/**
	 * Builds the JSON grid data listing the entities of the requested company.
	 */
	public JSONObject getCustomerEntityDataJSON(RunData data) 
	{
		GTPUser user = (GTPUser) data.getUser();

		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String language = user.getLanguage();

		String companyAbbvName = data.getParameters().getString("company", null);
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		
		JSONObject jsonData = new JSONObject();
		try 
		{
			con = PoolBrokerService.getConnection();

			query.append("Select abbv_name, name");

			query.append(" from gtp_entity data");
			query.append(" where data.company_abbv_name = '");
			query.append(ConvertTools.prepareStringForQuery(companyAbbvName));
			query.append("'");
			if (searchAbbvName != null && !"".equals(searchAbbvName)) 
			{
				query.append(" and UPPER(data.abbv_name) like '");
				query.append(ConvertTools.prepareStringForQuery(
						searchAbbvName.replace('*', '%').toUpperCase()));
				query.append("' ");
			}
			
			if (searchName != null && !"".equals(searchName)) 
			{
				query.append(" and UPPER(data.name) like '");
				query.append(ConvertTools.prepareStringForQuery(
						searchName.replace('*', '%').toUpperCase()));
				query.append("' ");
			}
			query.append(" order by 1 asc");

			stmt = con.createStatement();

			// Execute statement
			rset = stmt.executeQuery(query.toString());
			jsonData.put("identifier", "ID");
			jsonData.put("label", "NAME");
			JSONArray arr = new JSONArray();
			int count = 0;
			while (rset.next()) 
			{
				count++;
				String entity = rset.getString(1);

				String description = rset.getString(2);
				
                IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
                aModify.setTitle(Localization.getGTPString(language, 
                        "ACTION_USER_MODIFY"));
                // append a class
                aModify.setClass("gridItemEdit");  
                RequestParametersSet paramsModifySet = 
                		new RequestParametersSet()
                .add(new RequestParameter("operation","MODIFY_FEATURES"))
                .add(new RequestParameter("option", GTPSecurity.isMakerCheckerEnabled() 
                        ? "CUSTOMER_ENTITY_MAINTENANCE_MC"
                        : "CUSTOMER_ENTITY_MAINTENANCE"))
                .add(new RequestParameter("featureid",entity))
                .add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)));
                A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, 
                        SCREEN_NAME, 
                        paramsModifySet);

                IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
                aDelete.setTitle(Localization.getGTPString(language, 
                        "ACTION_USER_DELETE"));
                aDelete.setAlt(Localization.getGTPString(language, 
                        "ACTION_USER_DELETE"));
                
                RequestParametersSet paramsDeleteSet = 
                		new RequestParametersSet()
                .add(new RequestParameter("operation","DELETE_FEATURES"))
                .add(new RequestParameter("option", "CUSTOMER_ENTITY_MAINTENANCE"))
                .add(new RequestParameter("featureid",
                        ConvertTools.filterString(entity.toString())))
                .add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)));
                
                //to use js confirmation box
                A anchorDelete = new A()
                        .setHref("javascript:oblatro.confirmDelete('"+
                                        ConvertTools.filterString(entity)+
                                        "',"
                                        +AnchorBuilder.newPOSTArguments(
                                                SCREEN_NAME, paramsDeleteSet) +
                                                ')').addElement(aDelete);

                IMG aDisplay = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
                aDisplay.setTitle(Localization.getGTPString(language, 
                        "ACTION_USER_DISPLAY"));
                RequestParametersSet paramsDisplaySet = 
                		new RequestParametersSet()
                .add(new RequestParameter("operation","DISPLAY_FEATURES"))
                .add(new RequestParameter("option","CUSTOMER_ENTITY_MAINTENANCE"))
                .add(new RequestParameter("featureid",entity.toString()))
                .add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)));
                A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDisplay, 
                        SCREEN_NAME, 
                        paramsDisplaySet);
                StringBuilder actions = new StringBuilder();
                actions.append(anchorModify);
                actions.append(anchorDelete);
                actions.append(anchorDisplay);
                
                description = (description !=null) ? description : "&nbsp;";
                
    			Map extraJSONProperties =  new HashMap();
    			extraJSONProperties.put("ABBVNAME", entity);
    			extraJSONProperties.put("NAME", description);
    			extraJSONProperties.put("ACTION", actions.toString());
    			extraJSONProperties.put("ID", new StringBuilder("Entity_").append(count).toString());

    			arr.put(JSONUtils.toJSON(extraJSONProperties));
				
			} // while

            jsonData.put("items", arr);
		}
		catch(Exception e) 
		{
			query = (query.length() == 0) ? query.append("??"):query;
			String error = new StringBuilder("Change Customer Entities (")
			.append(query.toString())
			.append(").")
			.toString();
			LOG.error("Change Customer Entities", e);
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		finally 
		{
			Utils.closeResources(con, stmt, rset);
		}

		return jsonData;
	}

	public JSONObject getCustomerJSON(RunData data) 
	{

		JSONObject companiesJson = null;
		GTPUser user = (GTPUser) data.getUser();

		String language = user.getLanguage();

		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		String option = data.getParameters().getString("option");


		companiesJson = new JSONObject();

		try 
		{
			CompanySet customers = null;
			CompanyComparator comparator = new CompanyComparator();
			// Prepare the comparator used to order the companies.
			comparator.setAscending(true);

			GTPCompany currentCompany = GTPSecurity.getCompany(
					user.getCompany(), user.getCompanyType());
			customers = GTPSecurity.getCustomerList(currentCompany, comparator);

			/**
			 * get the list of customers of current company. And filter the
			 * list if there's any filtering patterns.
			 */
			if (searchAbbvName != null && !"".equals(searchAbbvName)) 
				customers.filter("ABBV_NAME", searchAbbvName);
			if (searchName != null && !"".equals(searchName)) 
				customers.filter("NAME", searchName);

			RequestParametersSet paramsModifySet = 
                new RequestParametersSet()
                .add(new RequestParameter("option", option))
                .add(new RequestParameter("company", "%"));
		    GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
		    GTPRequestActionBinder.getPermissionFromParameters( SCREEN_NAME, 
	                paramsModifySet),
            ((GTPUser)data.getUser()).getEntities());

			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "COMPANY_NAME");
			JSONArray companiesArr = new JSONArray();
			for (Iterator itr = customers.elements(); itr.hasNext();) 
			{
				GTPCompany tmpCompany = (GTPCompany) itr.next();

				String abbvName = tmpCompany.getAbbv_name();
				abbvName = (abbvName !=null) ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;";
				
				String companyId = tmpCompany.getIdAsString();
				
				paramsModifySet = 
                    new RequestParametersSet()
                    .add(new RequestParameter("option", SecurityUtils.encodeHTML(option)))
                    .add(new RequestParameter("company", SecurityUtils.encodeHTML(abbvName)));

			    Map extraJSONProperties = new HashMap();
                		extraJSONProperties.put("SCREEN", AnchorBuilder.getRelativeURL( SCREEN_NAME, 
						paramsModifySet));
			    		extraJSONProperties.put("ID", companyId);
				
				JSONObject tmpCompanyJSONObj = null;
				
				String opt = data.getParameters().get("option").toString();
				
				if ("CUSTOMER_BOREFERENCE_MAINTENANCE".equals(opt) || "BANK_ACCOUNT_MAINTENANCE".equals(opt) ||
						"BANK_PERMISSIONS_MAINTENANCE".equals(opt) || "BANK_ALERT_MAINTENANCE".equals(opt) || "BANK_USER_PROFILE_MAINTENANCE_MC".equals(opt)
						|| "BANK_USER_AUTHENTICATION_MAINTENANCE_MC".equals(opt)){
				
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties, opt);
				} else {
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
					}
				
                companiesArr.put(tmpCompanyJSONObj);
			} // for itr
			
			companiesJson.put("items", companiesArr);

		}
		catch (Exception e) 
		{
			LOG.error("Select Customer Account", e);
			new GTPException(data, "Select Customer Account", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	public JSONObject getCustomerPermissionJSON(RunData data) 
	{
		JSONObject companiesJson = null;
		GTPUser user = (GTPUser) data.getUser();

		final String language = user.getLanguage();
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName = data.getParameters().getString("name");
		
		companiesJson = new JSONObject();

		try 
		{
			// Prepare the comparator used to order the companies.
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(false);

			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(),
					user.getCompanyType());
			CompanySet companies = GTPSecurity.getCustomerList(currentCompany,
					comparator);
			CompanySet customers = GTPSecurity.getRelationList(currentCompany,
					comparator);
			customers.add(companies);

			// filter here customers
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				customers.filter("ABBV_NAME", searchAbbvName);
			}
			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME", searchName);
			}
			
            RequestParametersSet paramsModifySet = 
                    new RequestParametersSet()
                    .add(new RequestParameter("operation","MODIFY_FEATURES"))
                    .add(new RequestParameter("option","CUSTOMER_PERMISSIONS_MAINTENANCE"))
                    .add(new RequestParameter("featureid","%"));
            RequestParametersSet paramsDetailSet = 
                    new RequestParametersSet()
                    .add(new RequestParameter("operation","DISPLAY_FEATURES"))
                    .add(new RequestParameter("option","CUSTOMER_PERMISSIONS_MAINTENANCE"))
                    .add(new RequestParameter("featureid","%"));
		    boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
		    GTPRequestActionBinder.getPermissionFromParameters( SCREEN_NAME, 
	                paramsModifySet),
            ((GTPUser)data.getUser()).getEntities());
            boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
		    GTPRequestActionBinder.getPermissionFromParameters( SCREEN_NAME, 
		            paramsDetailSet),
            ((GTPUser)data.getUser()).getEntities());

			companiesJson.put("identifier", "ID");
            companiesJson.put("label", "NAME");
            JSONArray companiesArr = new JSONArray();
			for (Iterator itr = customers.elements(); itr.hasNext();) 
			{
				GTPCompany tmpCompany = (GTPCompany) itr.next();
				String abbvName = tmpCompany.getAbbv_name();
			    String companyId = tmpCompany.getIdAsString();
				
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
                // append a class
                aModify.setClass("gridItemEdit");
                
                paramsModifySet = 
                        new RequestParametersSet()
                        .add(new RequestParameter("operation","MODIFY_FEATURES"))
                        .add(new RequestParameter("option","CUSTOMER_PERMISSIONS_MAINTENANCE"))
                        .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(abbvName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));         
				
				paramsDetailSet = 
                        new RequestParametersSet()
                        .add(new RequestParameter("operation","DISPLAY_FEATURES"))
                        .add(new RequestParameter("option","CUSTOMER_PERMISSIONS_MAINTENANCE"))
                        .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(abbvName)));
				    
                A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);
				
				Font actionsCell = new Font(); // this font will contain the
												// cell actions
				StringBuilder actions = new StringBuilder();
				
				// If the selected companies are our (selected company's)
				// customers, we display the modify and display actions.
				// Else, if they're relations (customers/suppliers that are not
				// our customers), we display only the display action.
				if (companies.contains(tmpCompany)) 
				{
					if(canModify)
					{
						actionsCell.addElement(anchorModify);
						actions.append(anchorModify);
					}
					if(canDisplay)
					{
						actionsCell.addElement(anchorDisplay);
						actions.append(anchorDisplay);
					}
				} 
				else
				{
					if(canDisplay)
					{
						actionsCell.addElement(anchorDisplay);
						actions.append(anchorDisplay);
					}
				}
				
				Map extraJSONProperties = new HashMap();
                extraJSONProperties.put("ACTION", actions.toString());
                extraJSONProperties.put("ID", companyId);
				JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
				companiesArr.put(tmpCompanyJSONObj );
			}
			companiesJson.put("items", companiesArr);
		} 
		catch (Exception e) 
		{
		    LOG.error("Change Customer Permissions", e);
			new GTPException(data, "Change Customer Permissions", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}


	public JSONObject getCustomerReferencesJSON(RunData data) 
	{

		JSONObject companiesJson = null;
		final GTPUser user = (GTPUser) data.getUser();
		final String language = ((GTPUser) data.getUser()).getLanguage();
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName = data.getParameters().getString("name");
		
		companiesJson = new JSONObject();

		try 
		{
			CompanyComparator comparator = new CompanyComparator();
			
			comparator.setAscending(false);

			CompanySet customers = null;
			GTPCompany currentCompany = GTPSecurity.getCompany(
					user.getCompany(), user.getCompanyType());
			customers = GTPSecurity.getCustomerList(currentCompany, comparator);

			// filter here customers
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				customers.filter("ABBV_NAME", searchAbbvName);
			}
			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME", searchName);
			}

            RequestParametersSet paramsModifySet = 
                    new RequestParametersSet()
                    .add(new RequestParameter("operation","MODIFY_FEATURES"))
                    .add(new RequestParameter("option","CUSTOMER_REFERENCES_MAINTENANCE"))
                    .add(new RequestParameter("featureid","%"));
            RequestParametersSet paramsDetailSet = 
                new RequestParametersSet()
                .add(new RequestParameter("operation","DISPLAY_FEATURES"))
                .add(new RequestParameter("option","CUSTOMER_REFERENCES_MAINTENANCE"))
                .add(new RequestParameter("featureid","%"));

            boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
		    GTPRequestActionBinder.getPermissionFromParameters( SCREEN_NAME, 
	                paramsModifySet),
            ((GTPUser)data.getUser()).getEntities());
            boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters( SCREEN_NAME, 
                    paramsDetailSet),
            ((GTPUser)data.getUser()).getEntities());

            companiesJson.put("identifier", "ID");
            companiesJson.put("label", "NAME");
            JSONArray companiesArr = new JSONArray();
			for (Iterator itr = customers.elements(); itr.hasNext();) 
			{
				GTPCompany tmpCompany = (GTPCompany) itr.next();
				String abbvName = tmpCompany.getAbbv_name();
                String companyId = tmpCompany.getIdAsString();
				
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				// append a class
                aModify.setClass("gridItemEdit");
                paramsModifySet = 
                        new RequestParametersSet()
                        .add(new RequestParameter("operation","MODIFY_FEATURES"))
                        .add(new RequestParameter("option","CUSTOMER_REFERENCES_MAINTENANCE"))
                        .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(abbvName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));  
                paramsDetailSet = 
                        new RequestParametersSet()
                        .add(new RequestParameter("operation","DISPLAY_FEATURES"))
                        .add(new RequestParameter("option","CUSTOMER_REFERENCES_MAINTENANCE"))
                        .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(abbvName)));
				
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);
				StringBuilder actions = new StringBuilder();
				if(canModify)
					actions.append(anchorModify);
				if(canDisplay)
					actions.append(anchorDisplay);
				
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
			new GTPException(data, "Change Customer Bank", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

}

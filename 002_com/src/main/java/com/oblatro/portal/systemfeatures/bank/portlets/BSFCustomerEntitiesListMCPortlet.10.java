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
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A portlet class that handles JSON stream for customers list using DIJIT grid.
 */
@Deprecated
public class BSFCustomerEntitiesListMCPortlet extends ActionPortlet 
{
	private static final Logger LOG = LoggerFactory.getLogger(BSFCustomerEntitiesListMCPortlet.class);
	private static String SCREEN_NAME = "";

	public JSONObject getCustomerBankJSON(RunData data) 
	{
		// Get the user of the request
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		// Get the search criteria from the request
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName		= data.getParameters().getString("name");

		// Construct the JSON Object to be returned
		JSONObject companiesJson = new JSONObject();

		try{

			final CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(false);

			CompanySet customers = null;
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			// The data provider based on the user company
			customers = GTPSecurity.getCustomerList(currentCompany, comparator);

			// Filter The data if needed
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				customers.filter("ABBV_NAME",searchAbbvName);
			}

			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME",  searchName);
			}

			RequestParametersSet paramsModifySet = 
				new RequestParametersSet()
			.add(new RequestParameter("operation","MODIFY_FEATURES"))
			.add(new RequestParameter("option","CUSTOMER_BANKS_MAINTENANCE"))
			.add(new RequestParameter("featureid","%"));

			RequestParametersSet paramsDetailSet = 
				new RequestParametersSet()
			.add(new RequestParameter("operation","DISPLAY_FEATURES"))
			.add(new RequestParameter("option","CUSTOMER_BANKS_MAINTENANCE"))
			.add(new RequestParameter("featureid","%"));

			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());	

			final boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
					((GTPUser) data.getUser()).getEntities());


			// Convert the data to JSON format
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");
			JSONArray companiesArr = new JSONArray();

			Iterator itr = customers.elements();
			while (itr.hasNext()) {
				final GTPCompany  tmpCompany = (GTPCompany) itr.next();
				final String abbvName = tmpCompany.getAbbv_name();
				final String companyId = tmpCompany.getIdAsString();

				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "CUSTOMER_BANKS_MAINTENANCE"))
				.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				final A anchorModify = 
					AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,paramsModifySet);

				final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
				.add(new RequestParameter("option", "CUSTOMER_BANKS_MAINTENANCE"))
				.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				final A anchorDisplay = 
					AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);


				StringBuilder actions = new StringBuilder();

				if(canModify)
				{
					actions.append(anchorModify);
				}
				if(canDisplay)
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
			LOG.error("Change Customer Bank",e);
			new GTPException(data, "Change Customer Bank", e)
			.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	public JSONObject getCustomerCounterpartyJSON(RunData data) 
	{
		JSONObject jsonData = new JSONObject();

		// Get the user of the request
		final GTPUser user = (GTPUser) data.getUser();
		Connection con 	= null;
		Statement  stmt = null;
		ResultSet  rset = null;

		StringBuilder query  = new StringBuilder();
		final String language = user.getLanguage();

		// Get the search criteria from the request
		final String searchCustomerAbbvName 		= data.getParameters().getString("customer_abbv_name");
		final String searchCustomerName 			= data.getParameters().getString("customer_name");
		final String searchCounterpartyAbbvName 	= data.getParameters().getString("counterparty_abbv_name");
		final String searchCounterpartyName 		= data.getParameters().getString("counterparty_name");
		final String searchEntity 					= data.getParameters().getString("entity");

		try
		{

			// Get a connection
			con = PoolBrokerService.getConnection();

			query.append("select counterparty.entity, counterparty.abbv_name, counterparty.name, ")
			.append(" counterparty.beneficiary_id, counterparty.beneficiary_company_abbv_name, ")
			.append(" customer.name, customer.abbv_name, customer.company_id, ")
			.append(" orgCustomer.abbv_name, orgCustomer.name ")
			.append(" from ")
			.append("GTP_COMPANY" + " orgCustomer, ")
			.append("GTP_MASTER_BENEFICIARY" + " counterparty ")
			.append("left outer join ").append("GTP_COMPANY")
			.append(" customer ON customer.abbv_name = counterparty.beneficiary_company_abbv_name ")
			.append(" where ")
			.append(" orgCustomer.company_id = counterparty.company_id")
			.append(" and orgCustomer.type = '" + "03" + "'");

			if (searchEntity != null && !"".equals(searchEntity))
				query.append(" and UPPER(counterparty.entity) like '")
				.append(ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase()))
				.append("' ");

			if (searchCustomerAbbvName != null && !"".equals(searchCustomerAbbvName))
				query.append(" and UPPER(orgCustomer.abbv_name) like '")
				.append(ConvertTools.prepareStringForQuery(searchCustomerAbbvName.replace('*', '%').toUpperCase()))
				.append("' ");

			if (searchCustomerName != null && !"".equals(searchCustomerName))
				query.append(" and UPPER(orgCustomer.name) like '")
				.append(ConvertTools.prepareStringForQuery(searchCustomerName.replace('*', '%').toUpperCase()))
				.append("' ");

			if (searchCounterpartyAbbvName != null && !"".equals(searchCounterpartyAbbvName))
				query.append(" and UPPER(counterparty.abbv_name) like '")
				.append(ConvertTools.prepareStringForQuery(searchCounterpartyAbbvName.replace('*', '%').toUpperCase()))
				.append("' ");

			if (searchCounterpartyName != null && !"".equals(searchCounterpartyName))
				query.append(" and UPPER(counterparty.name) like '")
				.append(ConvertTools.prepareStringForQuery(searchCounterpartyName.replace('*', '%').toUpperCase()))
				.append("' ");

			query.append(" order by 1 asc");

			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());

			int counter = 0;
			jsonData.put("identifier", "ID");
			jsonData.put("label", "CUSTOMERNAME");
			JSONArray arr = new JSONArray();

			while (rset.next()) 
			{
				// Read the DB values
				final String entity 				= rset.getString(1);
				final String counterpartyAbbvName 	= rset.getString(2);
				final String counterpartyName 		= rset.getString(3);
				final int counterpartyId 			= rset.getInt(4);

				String counterpartyCompanyName 		= rset.getString(5);
				final String orgCustomerAbbvName 	= rset.getString(9);
				final String orgCustomerName 		= rset.getString(10);

				// handle null values
				counterpartyCompanyName = counterpartyCompanyName != null ? counterpartyCompanyName : "&nbsp;";
				final String customerAbbvName = orgCustomerAbbvName != null ? orgCustomerAbbvName : "&nbsp;";
				final String customerName = orgCustomerName != null ? orgCustomerName : "&nbsp;";
				final String abbvName = counterpartyAbbvName != null ? counterpartyAbbvName : "&nbsp;";
				final String name = counterpartyName != null ? counterpartyName : "&nbsp;";
				final String ent = entity != null ? entity : "&nbsp;";

				final Input gridCheckbox = new Input().setType("checkbox");
				gridCheckbox.addAttribute("dojoType", "dijit.form.CheckBox");
				gridCheckbox.addAttribute("onclick", "fncCheckSelectAll(this)");

				final String id = new StringBuilder(String.valueOf(counterpartyId)).append("_").append(abbvName).toString();
				gridCheckbox.setClass("gridCheckbox");
				gridCheckbox.setName(id);
				gridCheckbox.setID(id);

				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ID", String.valueOf(++counter));
				extraJSONProperties.put("COUNTERPARTYCOMPANYNAME", counterpartyCompanyName);
				extraJSONProperties.put("CUSTOMERABBVNAME", customerAbbvName);
				extraJSONProperties.put("CUSTOMERNAME", customerName);
				extraJSONProperties.put("COUNTERPARTYABBVNAME", abbvName);
				extraJSONProperties.put("COUNTERPARTYNAME", name);
				extraJSONProperties.put("ENTITY", ent);
				extraJSONProperties.put("ACTION", gridCheckbox.toString());


				arr.put(JSONUtils.toJSON(extraJSONProperties));


			}

			jsonData.put("items", arr);

		}
		catch (Exception e)
		{
			query = query.length() == 0 ? query.append("??") : query;
			String error = new StringBuilder("Customer Counterparty Association: ").append(query.toString()).toString();
			LOG.error("Customer Counterparty Association: ",e);
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");

		}
		finally {
			Utils.closeResources(con, stmt, rset);
		}


		return jsonData;
	}

	// POUR RECUPERER LES ENTITY
	public JSONObject getCustomerEntityDataJSON (RunData data)
	{
		// Get the user of the request
		final GTPUser user 	 = (GTPUser) data.getUser();
		Connection con  	 = null;
		Statement  stmt  	 = null;
		ResultSet  rset  	 = null;
		StringBuilder  query = new StringBuilder();

		final String language   = user.getLanguage();
		final String companyAbbvName = data.getParameters().getString("company", null);

		// Get the search criteria from the request
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName		= data.getParameters().getString("name");

		// Construct the JSON Object to be returned
		JSONObject jsonData = new JSONObject();

		try
		{

			con = PoolBrokerService.getConnection();

			query.append("Select abbv_name, name")
			.append(" from gtp_entity data")
			.append(" where data.company_abbv_name = '")
			.append(companyAbbvName != null ? ConvertTools.prepareStringForQuery(companyAbbvName) : null)
			.append("'");

			if (searchAbbvName != null && !"".equals(searchAbbvName))
				query.append(" and UPPER(data.abbv_name) like '")
				.append(ConvertTools.prepareStringForQuery(searchAbbvName.replace('*', '%').toUpperCase()))
				.append("' ");

			if (searchName != null && !"".equals(searchName))
				query.append(" and UPPER(data.name) like '")
				.append(ConvertTools.prepareStringForQuery(searchName.replace('*', '%').toUpperCase()))
				.append("' ");

			query.append(" order by 1 asc");

			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());


			jsonData.put("identifier", "ID");
			jsonData.put("label", "NAME");
			JSONArray arr = new JSONArray();
			int count = 0;

			while (rset.next())
			{
				count++;
				final String entity = rset.getString(1);
				String description = rset.getString(2);

				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");

				RequestParametersSet paramsModifySet = 
					new RequestParametersSet()
				.add(new RequestParameter("operation","MODIFY_FEATURES"))
				.add(new RequestParameter("option","CUSTOMER_ENTITY_MAINTENANCE"))
				.add(new RequestParameter("featureid",entity))
				.add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)));

				final A anchorModify = 
					AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,paramsModifySet);

				final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));

				RequestParametersSet paramsDeleteSet = 
					new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "CUSTOMER_ENTITY_MAINTENANCE"))
				.add(new RequestParameter("featureid", ConvertTools.filterString (entity.toString())))
				.add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)));

				final A anchorDelete = new A().setHref("javascript:" + "oblatro.confirmDelete('"+ConvertTools.filterString (entity) + "'," +
						AnchorBuilder.newPOSTArguments(
								SCREEN_NAME,paramsDeleteSet) +")").addElement(aDelete);




				final IMG aDisplay = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0); 
				aDisplay.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));

				RequestParametersSet paramsDisplaySet = 
					new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
				.add(new RequestParameter("option", "CUSTOMER_ENTITY_MAINTENANCE"))
				.add(new RequestParameter("featureid", entity.toString()))
				.add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)));

				final A anchorDisplay = 
					AnchorBuilder.newPOSTAnchor(aDisplay, SCREEN_NAME, paramsDisplaySet);



				StringBuilder actions = new StringBuilder();
				actions.append(anchorModify).append(anchorDelete).append(anchorDisplay);


				description = description != null ? description : "&nbsp;";
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ABBVNAME", entity);
				extraJSONProperties.put("NAME", description);
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", new StringBuilder("Entity_").append(String.valueOf(count)).toString());

				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}

			jsonData.put("items", arr);

		}
		catch (Exception e)
		{
			query = query.length() == 0 ? query.append("??") : query;
			String error = new StringBuilder("Change Customer Entities (").append(query.toString()).append(").").toString();
			LOG.error("Change Customer Entities",e);
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");

		}
		finally {
			Utils.closeResources(con, stmt, rset);
		}


		return jsonData;
	}

	public JSONObject getCustomerJSON(RunData data) {

		// Get the user of the request
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		// Get the search criteria from the request
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName		= data.getParameters().getString("name");
		final String option   		= data.getParameters().getString("option");

		// Construct the JSON Object to be returned
		JSONObject companiesJson = new JSONObject();

		try{

			final CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(false);

			// The data provider based on the user company
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			CompanySet customers = GTPSecurity.getCustomerList(currentCompany, comparator);

			// Filter The data if needed
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				customers.filter("ABBV_NAME",searchAbbvName);
			}

			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME",  searchName);
			}

			RequestParametersSet paramsModifySet = 
				new RequestParametersSet()
			.add(new RequestParameter("option",option))
			.add(new RequestParameter("company","%"));

			GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());	


			final Iterator itr = customers.elements();

			// Convert the data to JSON format
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");
			JSONArray companiesArr = new JSONArray();

			while (itr.hasNext()) {
				final GTPCompany  tmpCompany = (GTPCompany) itr.next();
				String abbvName = tmpCompany.getAbbv_name();
				abbvName = abbvName != null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;";
				final String companyId = tmpCompany.getIdAsString();

				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("option",SecurityUtils.encodeHTML(option)))
				.add(new RequestParameter("company",SecurityUtils.encodeHTML(abbvName)));


				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("SCREEN", AnchorBuilder.getRelativeURL(SCREEN_NAME,paramsModifySet));
				extraJSONProperties.put("ID", companyId);

				JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);			
				companiesArr.put(tmpCompanyJSONObj);
			}  
			companiesJson.put("items", companiesArr);
		}
		catch (Exception e)
		{
			LOG.error("Select Customer Account",e);
			new GTPException(data, "Select Customer Account", e)
			.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}


		return companiesJson;
	}

}

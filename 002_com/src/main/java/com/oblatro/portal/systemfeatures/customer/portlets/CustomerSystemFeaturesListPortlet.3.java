package com.oblatro.portal.systemfeatures.customer.portlets;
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
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet that builds the JSON for the bank and beneficiary maintenance grids, giving each row
 * action links filtered by the user's permissions.
 */
public class CustomerSystemFeaturesListPortlet extends ActionPortlet 
{
	private static final Logger LOG = LoggerFactory.getLogger(CustomerSystemFeaturesListPortlet.class);
	private static String SCREEN_NAME = "";
	
	/**
	 * Returns the user's company banks matching the optional abbv_name, name and entity filters.
	 * Any failure is logged and reported, and the JSONObject is returned as filled so far, never
	 * null.
	 */
	public JSONObject getBankJSON(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		JSONObject jsonData;
		StringBuilder query = new StringBuilder();
		String language = user.getLanguage();
		int companyId = user.getCompanyId();
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		String searchEntity = data.getParameters().getString("entity");
		List entities;
		jsonData = new JSONObject();

		
		try
		{
			entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
			con = PoolBrokerService.getConnection();

			query.append("Select a.entity, a.abbv_name, a.name, a.bank_id") ;
			query.append(" from GTP_MASTER_BANK a");
			query.append(" where a.company_id = ?");
			List<String> queryParams = new ArrayList<String>();
			// A '*' typed by the user becomes the SQL LIKE wildcard, and the value is upper-cased
			// to compare against UPPER(column). For example "ab*" binds as "AB%".
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				query.append(" and UPPER(a.abbv_name) like ? ");
				queryParams.add(searchAbbvName.replace('*', '%').toUpperCase());
			}
			if (searchName != null && !"".equals(searchName)) {
				query.append(" and UPPER(a.name) like ? ");
				queryParams.add(searchName.replace('*', '%').toUpperCase());
			}
			if (searchEntity != null && !"".equals(searchEntity)) {
				query.append(" and UPPER(a.entity) like ? ");
				queryParams.add(searchEntity.replace('*', '%').toUpperCase());
			}
			if (!entities.isEmpty()) {
				// The literal '*' keeps rows whose entity is '*' next to the company's own
				// entities. The clause is skipped when the company has no entities, so every
				// entity then matches.
				query.append(" and a.entity in ('*'");
				for(Iterator ite = entities.iterator(); ite.hasNext();)
				{
					String entity = ((Entity)ite.next()).getAbbv_name().getValue();
					query.append(", ?");
					queryParams.add(entity);
				}
				query.append(")");
			}
			// Rows are sorted by entity, then abbv_name.
			query.append(" order by 1,2 asc");

			PreparedStatement pstmt = con.prepareStatement(query.toString());
			// Keeping the statement in stmt lets the finally block close it.
			stmt = pstmt;
			// Placeholder 1 is always the company id, and queryParams fill 2 onward in the order
			// their clauses were appended. Adding a clause without adding its value in the same
			// order shifts every later binding.
			pstmt.setInt(1, companyId);
			for (int i = 0; i < queryParams.size(); i++) {
				pstmt.setString(i + 2, queryParams.get(i));
			}
			rset = pstmt.executeQuery();
			RequestParametersSet paramsModifySet;
			RequestParametersSet paramsDeleteSet;
			RequestParametersSet paramsDetailSet;
			
			// These sets carry "%" as featureid only for the permission lookups below. Each row
			// rebuilds them with its real id.
			paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "BANKS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")); 
			paramsDeleteSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DELETE_FEATURES"))
			.add(new RequestParameter("option", "BANKS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")); 

			paramsDetailSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
			.add(new RequestParameter("option", "BANKS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));

			// Permissions are checked once per request, not per row, so every row gets the same
			// set of actions.
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser)data.getUser()).getEntities());
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
					((GTPUser)data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
					((GTPUser)data.getUser()).getEntities());

			// The identifier must name a key put into every item, here "ID".
			jsonData.put("identifier", "ID");
			jsonData.put("label", "NAME");
			JSONArray arr = new JSONArray();
			while (rset.next()) {
				String entity = rset.getString(1);
				String abbvName = rset.getString(2);
				String name = rset.getString(3);
				BigDecimal featuresId = rset.getBigDecimal(4);
				
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "BANKS_MAINTENANCE"))
				.add(new RequestParameter("featureid", featuresId.toString()));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language,"ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language,"ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "BANKS_MAINTENANCE"))
				.add(new RequestParameter("featureid", featuresId.toString()));
				//	we need to filter the string properly here
				A anchorDelete = new A().setHref(new StringBuilder("javascript:oblatro.confirmDelete('").append(ConvertTools.filterString(abbvName)).append("',").append(AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)).append(')').toString())
				.addElement(aDelete);
				
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language,"ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
				.add(new RequestParameter("option", "BANKS_MAINTENANCE"))
				.add(new RequestParameter("featureid", featuresId.toString()));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);


				// Links appear in modify, delete, display order, and only those the user may use
				// are added.
				StringBuilder actions = new StringBuilder();
				if(canModify) actions.append(anchorModify);
				if(canDelete) actions.append(anchorDelete);
				if(canDisplay) actions.append(anchorDisplay);

				abbvName = abbvName!= null ? abbvName : "&nbsp;";
				name = name!= null ? name : "&nbsp;";
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ID",featuresId);
				extraJSONProperties.put("ABBVNAME",SecurityUtils.encodeHTML(abbvName));
				// ENTITY is sent only when the company has entities, which matches the entity
				// filter applied in the query.
				if(!entities.isEmpty())
				{
					entity = entity!= null ? entity : "&nbsp;";
					extraJSONProperties.put("ENTITY",entity);
				}
				extraJSONProperties.put("NAME",SecurityUtils.encodeHTML(name));
				extraJSONProperties.put("ACTION",actions.toString());
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			jsonData.put("items", arr);
		}
		catch (Exception e) {
			// An empty query means the failure came before any SQL was built. "??" is logged in
			// its place so the message is never blank.
			query =  query.length() == 0 ? query.append("??") : query;
			String error = new StringBuilder().append("Maintain Banks, Exception : ").append(query.toString()).toString();
			LOG.error("Maintain Banks, Exception ", e);
			GTPException ex = new GTPException(data, error, e);
			ex.toECS(language, "ERROR_MSG_GLOGAL_LIST");

		} finally {
			// Runs on success and on failure, so the connection goes back even when the query
			// fails.
			Utils.closeResources(con, stmt, rset);
		}
		return jsonData;
	}
	
	/**
	 * Returns the company's beneficiaries using the same filtering, permission and row-building
	 * rules as getBankJSON.
	 */
	public JSONObject getCounterpartyJSON(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		JSONObject jsonData;
		StringBuilder query = new StringBuilder();
		String language = user.getLanguage();
		int companyId = user.getCompanyId();
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		// The entity filter is read from "search_entity" here, unlike "entity" in getBankJSON.
		String searchEntity = data.getParameters().getString("search_entity");
		List entities;
		jsonData = new JSONObject();
		
		try {
			entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
			
			con = PoolBrokerService.getConnection();

			query.append("Select a.entity, a.abbv_name, a.name, a.beneficiary_id") ;
			query.append(" from GTP_MASTER_BENEFICIARY a");
			query.append(" where a.company_id = ?");
			List<String> queryParams = new ArrayList<String>();
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				query.append(" and UPPER(a.abbv_name) like ? ");
				queryParams.add(searchAbbvName.replace('*', '%').toUpperCase());
			}
			if (searchName != null && !"".equals(searchName)) {
				query.append(" and UPPER(a.name) like ? ");
				queryParams.add(searchName.replace('*', '%').toUpperCase());
			}
			if (searchEntity != null && !"".equals(searchEntity)) {
				query.append(" and UPPER(a.entity) like ? ");
				queryParams.add(searchEntity.replace('*', '%').toUpperCase());
			}
			// The literal '*' keeps rows whose entity is '*' alongside the company's own entities.
			// With no company entities, no entity restriction applies.
			if (!entities.isEmpty()) {
				query.append(" and a.entity in ('*'");
				for(Iterator ite = entities.iterator(); ite.hasNext();)
				{
					String entity = ((Entity)ite.next()).getAbbv_name().getValue();
					query.append(", ?");
					queryParams.add(entity);
				}
				query.append(")");
			}
			query.append(" order by 1,2 asc");
			
			PreparedStatement pstmt = con.prepareStatement(query.toString());
			stmt = pstmt;
			// Placeholder 1 is the company id, and queryParams bind from 2 in the order their
			// clauses were appended.
			pstmt.setInt(1, companyId);
			for (int i = 0; i < queryParams.size(); i++) {
				pstmt.setString(i + 2, queryParams.get(i));
			}
			rset = pstmt.executeQuery();
			RequestParametersSet paramsModifySet;
			RequestParametersSet paramsDeleteSet;
			RequestParametersSet paramsDetailSet;
			
			// The "%" featureid is used only for the one-time permission checks. Rows rebuild
			// these sets with their own id.
			paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")); 
			paramsDeleteSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DELETE_FEATURES"))
			.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")); 
			paramsDetailSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
			.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			
			
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser)data.getUser()).getEntities());
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
					((GTPUser)data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
					((GTPUser)data.getUser()).getEntities());
			
			// Must match the key each item is stored under, here "REFERENCEID".
			jsonData.put("identifier", "REFERENCEID");
			jsonData.put("label", "NAME");
			JSONArray arr = new JSONArray();
			while (rset.next()) {
				String entity = rset.getString(1);
				String abbvName = rset.getString(2);
				String name = rset.getString(3);
				BigDecimal featuresId = rset.getBigDecimal(4);
				
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"))
				.add(new RequestParameter("featureid", featuresId.toString()));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language,"ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language,"ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"))
				.add(new RequestParameter("featureid", featuresId.toString()));
				//	we need to filter the string properly here
				A anchorDelete = new A().setHref(new StringBuilder("javascript:oblatro.confirmDelete('").append(ConvertTools.filterString(abbvName)).append("',").append(AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)).append(')').toString())
				.addElement(aDelete);
				
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language,"ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
				.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"))
				.add(new RequestParameter("featureid", featuresId.toString()));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);
				
				StringBuilder actions = new StringBuilder();
				if(canModify) actions.append(anchorModify);
				if(canDelete) actions.append(anchorDelete);
				if(canDisplay) actions.append(anchorDisplay);
				
				// Non-null values are HTML-encoded before being placed in the grid.
				abbvName = abbvName!= null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;";
				name = name!= null ? SecurityUtils.encodeHTML(name) : "&nbsp;";
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("REFERENCEID",featuresId);   
				extraJSONProperties.put("ABBVNAME",abbvName);
				// ENTITY is included only when the company has entities, as with the query's
				// entity restriction.
				if(!entities.isEmpty())
				{
					entity = entity!= null ? entity : "&nbsp;";
					extraJSONProperties.put("ENTITY",entity);
				}
				extraJSONProperties.put("NAME",name);
				extraJSONProperties.put("ACTION",actions.toString());				
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			jsonData.put("items", arr);		
		}
		catch (Exception e) {
			// "??" stands in for the SQL when the failure came before any query text was built.
			query =  query.length() == 0 ? query.append("??") : query;
			String error = new StringBuilder().append("Maintain Beneficiaries: ").append(query.toString()).toString();
			LOG.error("Maintain Beneficiaries", e);
			GTPException ex = new GTPException(data, error, e);
			ex.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} 
		finally 
		{
			Utils.closeResources(con, stmt, rset);
		}
		return jsonData;
	}
}

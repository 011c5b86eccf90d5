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
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;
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
 * Portlet listing the customer's entities and facilities for the system features screens
 */
public class CustomerSystemFeaturesListPortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory
			.getLogger(CustomerSystemFeaturesListPortlet.class);
	
	/** Screen Name */
	private static String SCREEN_NAME = "";

	/**
	 * Lists the entities of the user's company, with their action links, as grid JSON.
	 */
	@SuppressWarnings({ "unused", "rawtypes" })
	public JSONObject getEntityJSON(RunData data) {
		JSONObject jsonData = new JSONObject();
		final GTPUser user = (GTPUser)data.getUser();
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		// Parameters of the action links
		RequestParametersSet paramsSet = null;
		// Localized strings
		final String language =   user.getLanguage();

		final int companyId =  user.getCompanyId();
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName = data.getParameters().getString("name");

		try {
			con = PoolBrokerService.getConnection();
			query.append("Select name,abbv_name");
			query.append(" from gtp_entity ");
			query.append(" where company_id = '");
			query.append(companyId).append("' ");

			// A '*' typed by the user becomes the SQL '%' wildcard, and the value is upper-cased
			// to match UPPER(abbv_name), so the search ignores case. A null or empty value adds no
			// filter.
			if ((searchAbbvName != null) && (!"".equals(searchAbbvName))) {
				query.append(" and UPPER(abbv_name) like '");
				query.append(ConvertTools
						.prepareStringForQuery((searchAbbvName.replace('*',
								'%').toUpperCase())));
				query.append("' ");
			}

			// Same wildcard and case rules as the short name filter, applied to the full name.
			if ((searchName != null) && (!"".equals(searchName))) {
				query.append(" and UPPER(name) like '");
				query.append(ConvertTools
						.prepareStringForQuery((searchName.replace('*', '%')
								.toUpperCase())));
				query.append("' ");
			}

			// Column 1 is name, so rows come back sorted by full name rather than by short name.
			query.append(" order by 1 asc");

			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());

			// These sets use featureid "%" so that each permission is checked once per request,
			// not once per row. Every row therefore shows the same set of actions.
			RequestParametersSet	paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","MODIFY_FEATURES"))
					.add(new RequestParameter("option","ENTITIES_MAINTENANCE"))
					.add(new RequestParameter("featureid","%"));
			RequestParametersSet	paramsDisplaySet = new RequestParametersSet()
					.add(new RequestParameter("operation","DISPLAY_FEATURES"))
					.add(new RequestParameter("option","ENTITIES_MAINTENANCE"))
					.add(new RequestParameter("featureid","%"));
			RequestParametersSet	paramsDeleteSet = new RequestParametersSet()
					.add(new RequestParameter("operation","DELETE_FEATURES"))
					.add(new RequestParameter("option","ENTITIES_MAINTENANCE"))
					.add(new RequestParameter("featureid","%"));
			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),((GTPUser)data.getUser()).getEntities());
			final boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsDisplaySet),((GTPUser)data.getUser()).getEntities());
			final boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsDeleteSet),((GTPUser)data.getUser()).getEntities());

			// Grid header
			jsonData.put("identifier", "ABBVNAME");
			jsonData.put("label", "NAME");

			JSONArray arr = new JSONArray();
			// Grids
			while (rset.next()) {
				// Columns
				String description = rset.getString(1);
				String entity  = rset.getString(2);

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
	            aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
	            aModify.setClass("gridItemEdit");

				paramsSet = new RequestParametersSet();
	            paramsSet.add(new RequestParameter("operation","MODIFY_FEATURES"));
	            paramsSet.add(new RequestParameter("option","ENTITIES_MAINTENANCE"));
	            paramsSet.add(new RequestParameter("featureid",entity));
				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsSet);

	            IMG aDisplay = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
	            aDisplay.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsSet = new RequestParametersSet();
				paramsSet.add(new RequestParameter("operation","DISPLAY_FEATURES"));
				paramsSet.add(new RequestParameter("option","ENTITIES_MAINTENANCE"));
				paramsSet.add(new RequestParameter("featureid",entity));
				final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDisplay, SCREEN_NAME, paramsSet);


	            IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
	            aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
	            aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				paramsSet = new RequestParametersSet();
				paramsSet.add(new RequestParameter("operation","DELETE_FEATURES"));
				paramsSet.add(new RequestParameter("option","ENTITIES_MAINTENANCE"));
				// The delete parameters use the filtered short name, while the modify and display
				// links use the raw value.
				paramsSet.add(new RequestParameter("featureid", ConvertTools.filterString(entity)));

				// Delete goes through a client-side confirmation, which receives the filtered name
				// and the POST arguments built from the same parameters.
				A anchorDelete = new A().setHref("javascript:oblatro.confirmDelete('"
						+  ConvertTools.filterString(entity) + "',"
						+ AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsSet) + ')').addElement(aDelete);
				// Links are appended in the order modify, delete, display, whatever order the
				// permissions were checked in. With no permissions the action cell is empty.
				StringBuilder actions = new StringBuilder();
				if(canModify) {
				       actions.append(anchorModify);
				}

				if(canDelete) {
					actions.append(anchorDelete);
				}
				if(canDisplay) {
					actions.append(anchorDisplay);
				}                
				// Empty cells show a non-breaking space
				entity = (entity==null)?"&nbsp;":entity;
				description = (description==null)?"&nbsp;":description;
						// Add a new row for each entity
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ABBVNAME", entity);
				extraJSONProperties.put("NAME", description);
				extraJSONProperties.put("ACTION", actions.toString());
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}

			jsonData.put("items", arr);
		} catch (Exception e) {
			// The builder is still empty if the failure came before the query was assembled (for
			// example while getting the connection), so "??" keeps the logged message from ending
			// blank.
			query = query.length() == 0 ? query.append("??") : query;
			final String error = new StringBuilder("Maintain Entities, ").append("Exception : ").append(query.toString()).toString();
			LOG.error("Maintain Entities, Exception", e);
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		
		// On failure the error is reported through GTPException and the object is still returned,
		// holding only what was put before the exception.
		return jsonData;
	}
	
	/**
	 * Lists the customer's facilities as grid JSON, keyed on facility reference, filtered by the
	 * search parameters and the user's entities.
	 */
	@SuppressWarnings({"rawtypes" })
	public JSONObject getFacilityJSON(RunData data) {
		final GTPUser user = (GTPUser)data.getUser();
		final String language =   user.getLanguage();
		/** This is the identity of the logged user's customer */
		final String company = user.getCompany_abbv_name();
		final String entity = data.getParameters().getString("entity_name");
		final String bank = data.getParameters().getString("search_bank");
		final String status = data.getParameters().getString("search_status");
		final String searchFacilityRef = data.getParameters().getString("facilityReference");
		final String searchCurrency = data.getParameters().getString("facility_ccy");
		final String fromReviewDate = data.getParameters().getString("facilityReviewFromDate");
		final String toReviewDate = data.getParameters().getString("facilityReviewToDate");
		Timestamp searchFromReviewDate = null;
		Timestamp searchToReviewDate = null;
		
		Map<String, List> facliltyDataMap = new HashMap<>();
		JSONObject facliltyJson = new JSONObject();

		// A missing or empty date is passed on as null.
		if ((fromReviewDate != null) && (!"".equals(fromReviewDate))) {
			searchFromReviewDate = ConvertTools.stringDateToTimestamp(fromReviewDate,language);
		}

		if ((toReviewDate != null) && (!"".equals(toReviewDate))) {
			searchToReviewDate = ConvertTools.stringDateToTimestamp(toReviewDate,language);
		}
		List<Entity> entities = user.getEntities();
		final String option = data.getParameters().getString("option");
		
		try {
			facliltyDataMap = retrieveAllBySearchCriteria( company,
					entity,
                     bank,
                     status,
                     searchFacilityRef,
                     searchCurrency,
                     searchFromReviewDate,
                     searchToReviewDate,
                     entities);
			
			facliltyJson.put("identifier", "FACILITY_REFERENCE");
			facliltyJson.put("label", "BANK");

			JSONArray arr = getDisplayableList( data,company,
					facliltyDataMap, option );
			facliltyJson.put("items", arr);
		} catch (Exception e) {
			LOG.error("Select Customer Account", e);
			new GTPException(data, "Select Customer Account", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		// If the search or the row building fails, the result has no "items" and the error is
		// reported through GTPException.
		return facliltyJson;
	}
	
}

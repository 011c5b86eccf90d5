/*
 * Builds the channel list and news-item list screens of a news administration area, and the JSON
 * feeds that fill their grids. openChannelList and showListOfNews each render a search form, an
 * EnhancedDataGrid backed by an ItemFileReadStore whose URL names the NewsSearchAction Ajax action
 * with ajaxoption INTERNAL_CHANNELS or NEWS_LIST, and an Add button shown only when the user holds
 * the ADD permission. getChannelsJSON and getNewsListJSON query the news channel, topic and item
 * tables over a pooled JDBC connection, restricted to the user's company. They return
 * dojo-store-shaped JSON: an identifier plus an items array whose rows carry HTML action links
 * filtered by the user's modify and delete permissions. The feeds build links against the fixed
 * screen NewsScreen, while the two screens use the screen that served the request.
 */
package com.oblatro.portal.news.portlets;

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
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no per-instance state, so each method depends only on the RunData it receives plus the
 * static constants below.
 */
public class NewsListPortlet extends ActionPortlet {
	
	/**
	 * Sent as ajaxoption in the channel grid's store URL, and also passed to getSearchForm for the
	 * channel search form.
	 */
	private static final String SELECT_INTERNAL_CHANNELS_REQUEST = "INTERNAL_CHANNELS";
	
	/**
	 * Sent as ajaxoption in the news grid's store URL, and passed to getSearchForm for the news
	 * search form.
	 */
	private static final String SELECT_NEWS_LIST_REQUEST = "NEWS_LIST";
	
	/**
	 * Built once at class load from the engine's context and servlet paths; for example, context
	 * /portal and servlet /app give /portal/app/screen/AjaxScreen/action/NewsSearchAction. Both
	 * screen methods append their query string to it.
	 */
	private static String GET_NEWS_DATA_URL = new StringBuilder().append(
			EngineContext.getContextPath()).append(
			EngineContext.getServletPath()).append("/screen/AjaxScreen/action/NewsSearchAction")
			.toString();
	
	/**
	 * This is static and shared by every call. Each method declares its own local SCREEN_NAME
	 * (from data.getScreen() for the screens, "NewsScreen" for the JSON feeds) and uses that for
	 * its permission checks and anchors.
	 */
	private static String SCREEN_NAME = "";
	
	/**
	 * Gets the channels list of the user's company as JSON for the news screen.
	 */
	public JSONObject getChannelsJSON(RunData data){
		// Anchors and permission checks in this feed resolve against NewsScreen, whichever screen
		// served the request.
		final String SCREEN_NAME = "NewsScreen";
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		// Optional filters sent by the channel search form, whose fields are named channel_name
		// and title; null or empty means no filter on that column.
		String searchChannelName = data.getParameters().getString("channel_name");
		String searchTitle = data.getParameters().getString("title");
		Connection con = null ;
		Statement stmt = null; 
		ResultSet rset = null;
		// channeltype both restricts the query and is copied into every action link, so follow-up
		// screens stay on the same channel type.
		String channelType = data.getParameters().getString("channeltype");
		JSONObject resultJson = new JSONObject();
		try{
			// The pooled connection must go back to PoolBrokerService; the finally block releases
			// it on every path.
			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append(" Select channel_id, channel_name, description ");
			query.append(" From ").append("GTP_NEWS_CHANNEL");
			// Only channels of the requested type that belong to the user's own company are
			// listed. The quoted type text goes through ConvertTools.prepareStringForQuery first.
			query.append(" where channel_type = '").append(ConvertTools.prepareStringForQuery(channelType)).append("' ");
		    query.append(" and company_id = ").append(user.getCompanyId());
		    
		    // A '*' typed by the user becomes the SQL wildcard '%', and a trailing '%' is always
		    // added, so the filter is a case-insensitive prefix match: 'sp*rt' yields the pattern
		    // SP%RT%.
		    if(searchChannelName!=null && !"".equals(searchChannelName)){
				query.append(" and UPPER(channel_name) like '");
				query.append(ConvertTools.prepareStringForQuery(searchChannelName.replace('*', '%').toUpperCase()));
				query.append("%' ");
			}
			// The form field named title filters the description column, not channel_name; it uses
			// the same wildcard and prefix rule.
			if(searchTitle!=null && !"".equals(searchTitle)){
				query.append(" and UPPER(description) like '");
				query.append(ConvertTools.prepareStringForQuery(searchTitle.replace('*', '%').toUpperCase()));
				query.append("%' ");
			}
		    query.append(" order by channel_name ");
		    stmt = con.createStatement();
		    rset = stmt.executeQuery(query.toString());
		    // Tells the dojo store which item field is unique; it must match the CHANNEL_ID key
		    // set on each row below.
		    resultJson.put("identifier","CHANNEL_ID");
		    
		    RequestParametersSet paramsViewNewsSet = 
				new RequestParametersSet()
				.add(new RequestParameter("option", "NEWS"));
		    
		    // This set and the delete set below use featureid '%' rather than a real id, so each
		    // permission is computed once for the whole list. The per-row sets built in the loop
		    // carry the actual channel id.
		    RequestParametersSet paramsModifySet = 
				new RequestParametersSet()
				.add(new RequestParameter("option", "CHANNEL"))
				.add(new RequestParameter("operation", "MODIFY"))
				.add(new RequestParameter("featureid", "%"))
				.add(new RequestParameter("channeltype", channelType));
		    
			RequestParametersSet paramsDeleteSet = 
				new RequestParametersSet()
				.add(new RequestParameter("option", "CHANNEL"))
				.add(new RequestParameter("operation", "DELETE"))
				.add(new RequestParameter("featureid", "%"))
				.add(new RequestParameter("channeltype", channelType));
		    
			// Checked once before the loop and shared by every row, so the user sees the edit
			// icons on all channels or on none.
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data)
					.getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME,
							paramsModifySet),
							((GTPUser) data.getUser()).getEntities());
			
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data)
					.getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME,
							paramsDeleteSet),
							((GTPUser) data.getUser()).getEntities());
			
			JSONArray channelsArr = new JSONArray();
			// Rows arrive sorted by channel_name, and the grid receives them in that order.
			while(rset.next()){
				int channelId = rset.getInt(1);
				String title = rset.getString(2);
				String desc = rset.getString(3);
				
				// Put together all the actions:
		        // View News List
				IMG aViewsNews = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aViewsNews.setTitle(Localization.getGTPString(language,
						"ACTION_VIEW_NEWS"));
				aViewsNews.setClass("gridItemEdit");
				// The view link is added for every row with no permission check. It carries the
				// channel id as featureid, which showListOfNews reads to choose the channel.
				paramsViewNewsSet = 		
					new RequestParametersSet()
					.add(new RequestParameter("option", "NEWS"))
					.add(new RequestParameter("featureid", Integer.toString(channelId)))
					.add(new RequestParameter("channeltype", channelType));
				A anchorViewsNews = AnchorBuilder.newPOSTAnchor(aViewsNews,
						SCREEN_NAME, paramsViewNewsSet);
				
				// Modify
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_CHANNEL_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = 		
					new RequestParametersSet()
					.add(new RequestParameter("option", "CHANNEL"))
					.add(new RequestParameter("operation", "MODIFY"))
					.add(new RequestParameter("featureid", Integer.toString(channelId)))
					.add(new RequestParameter("channeltype", channelType));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
						SCREEN_NAME, paramsModifySet);
							
				// Delete
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language,
						"ACTION_CHANNEL_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language,
						"ACTION_CHANNEL_DELETE"));
				paramsDeleteSet = 		
					new RequestParametersSet()
					.add(new RequestParameter("option", "CHANNEL"))
					.add(new RequestParameter("operation", "DELETE"))
					.add(new RequestParameter("featureid", Integer.toString(channelId)))
					.add(new RequestParameter("channeltype", channelType));
				
				StringBuilder messageDelete = new StringBuilder();
				messageDelete.append(title);
				// The channel title is put inside a single-quoted JavaScript string passed to
				// oblatro.confirmDelete, so it goes through ConvertTools.filterString first. The
				// POST arguments follow as the second argument.
				A anchorDelete = new A().setHref(
						new StringBuilder("javascript:oblatro.confirmDelete('").append(
								ConvertTools.filterString(messageDelete.toString())).append("',").append(
								AnchorBuilder.newPOSTArguments(
										SCREEN_NAME, paramsDeleteSet)).append(')')
								.toString()).addElement(aDelete);
				
				
				// Create the set of actions for the object
				StringBuilder actions = new StringBuilder();
				// View comes first, then modify and delete when permitted; the icons appear in the
				// ACTION cell in this order.
				actions.append(anchorViewsNews);
				if(canModify){
					actions.append(anchorModify);
				}
				if(canDelete){
					actions.append(anchorDelete);
				}
				
				AnchorBuilder.newPOSTAnchor(title, SCREEN_NAME, paramsViewNewsSet);
				
				JSONObject channelsJSONObj = new JSONObject();
				// The text columns are HTML-encoded because the grid is configured with
				// escapeHTMLInData false. ACTION is left raw so its anchors render as links.
				channelsJSONObj.put("CHANNEL_ID", SecurityUtils.encodeHTML(Integer.toString(channelId)));
				channelsJSONObj.put("TITLE", SecurityUtils.encodeHTML(title));
				channelsJSONObj.put("CHANNEL_DESCRIPTION", SecurityUtils.encodeHTML(desc));
				channelsJSONObj.put("ACTION", actions.toString());
				channelsArr.put(channelsJSONObj);
			}
			// When nothing matches, items is an empty array, so the store still receives a
			// well-formed result.
			resultJson.put("items", channelsArr);
			stmt.close();
			PoolBrokerService.releaseConnection(con);
		}catch(Exception e){
			new GTPException(data, "Select Channels", e).toECS(
					language, "ERROR_MSG_GLOGAL_LIST");
		}finally {
			// Cleanup runs whether or not the query succeeded, and each close has its own catch so
			// a failed statement close does not skip the release.
			try {
				if(stmt != null) {
					try {
						stmt.close();
					} catch (Exception stmtExp) {
						new GTPException("Select channels, problem while closing the statment.",stmtExp);
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception genExp) {
				new GTPException("Select channels, problem while releasing the connection.",genExp);
			}
		}// end of try/catch/finally
		return resultJson;
	}
	
	/**
	 * Gets the news items of a channel as JSON for the news list grid.
	 */
	public JSONObject getNewsListJSON(RunData data){
		// As in the channel feed, anchors and permissions here use NewsScreen.
		final String SCREEN_NAME = "NewsScreen";
		GTPUser user = (GTPUser) data.getUser();
		Connection con = null ;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String language = user.getLanguage();
		// The news search form's fields are named news_title and alink; both filter as
		// case-insensitive prefix matches with '*' as a wildcard.
		String searchNewsTitle = data.getParameters().getString("news_title");
		String searchNewsLink = data.getParameters().getString("alink");
		// Optional sort column and direction; both are checked just below before they reach the
		// SQL.
		String orderCol = data.getParameters().getString("order_col");
		String orderType = data.getParameters().getString("order_type");
		// featureid is the channel id. If it is missing or not numeric, Integer.parseInt below
		// throws, the catch reports it, and an empty JSON object is returned.
		String channelId = data.getParameters().getString("featureid");
		String channelType = data.getParameters().getString("channeltype");
		// Sort column and direction go into the SQL as they are, so only plain values are accepted
		if(orderCol!=null && !orderCol.matches("[A-Za-z0-9_.]+")){
			orderCol = null;
		}
		// Any other direction, such as 'descending', is dropped; the column then sorts in the
		// database's default ascending order.
		if(orderType!=null && !"asc".equalsIgnoreCase(orderType) && !"desc".equalsIgnoreCase(orderType)){
			orderType = null;
		}
		JSONObject jsonData = new JSONObject();
		try{
			con = PoolBrokerService.getConnection();
			PoolBrokerService.getDBAdapter();
			query = new StringBuilder();
			// Items are reached through their topic, which links them to the channel and supplies
			// the logo file id.
			query.append("Select item.item_id, item.title, item.link, topic.img_file_id ");
			query.append(" from ").append("GTP_NEWS_ITEM").append(" item , ");
			query.append("GTP_NEWS_TOPIC").append(" topic ");
			query.append(" where topic.topic_id = item.topic_id and topic.channel_id = ");
			query.append(Integer.parseInt(channelId));
			// The sub-select keeps the channel inside the user's company, so a channel id from
			// another company returns no rows.
			query.append(" and topic.channel_id in (select channel_id from ").append("GTP_NEWS_CHANNEL");
			query.append(" where company_id = ").append(user.getCompanyId()).append(") ");
			if(searchNewsTitle!=null && !"".equals(searchNewsTitle)){
				query.append(" and UPPER(item.title) like '");
				query.append(ConvertTools.prepareStringForQuery(searchNewsTitle.replace('*', '%').toUpperCase()));
				query.append("%' ");
			}
			if(searchNewsLink!=null && !"".equals(searchNewsLink)){
				query.append(" and UPPER(item.link) like '");
				query.append(ConvertTools.prepareStringForQuery(searchNewsLink.replace('*', '%').toUpperCase()));
				query.append("%' ");
			}
			if(orderCol!=null && !"".equals(orderCol)){
				query.append(" order by ");
				query.append(orderCol);
			}
			// A direction is appended only after a column; a direction sent without a column is
			// ignored.
			if(orderCol!=null && !"".equals(orderCol) && orderType!=null && !"".equals(orderType)){
				query.append(" ");
				query.append(orderType);
			}
			// The default order by display_order desc applies whenever no sort column survived the
			// checks above.
			if(orderCol==null || "".equals(orderCol)){
				query.append(" order by display_order desc ");
			}
			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());
			
			// Modify
			RequestParametersSet paramsModifySet = 		
				new RequestParametersSet()
				.add(new RequestParameter("option", "NEWS"))
				.add(new RequestParameter("operation", "MODIFY"))
				.add(new RequestParameter("featureid", "%"))
				.add(new RequestParameter("channeltype", channelType));
							
			// Delete			
			RequestParametersSet paramsDeleteSet = 		
				new RequestParametersSet()
				.add(new RequestParameter("option", "NEWS"))
				.add(new RequestParameter("operation", "DELETE"))
				.add(new RequestParameter("featureid", "%"))
				.add(new RequestParameter("channeltype", channelType));
			
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), 
					GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsModifySet), 
							((GTPUser) data.getUser()).getEntities());
			
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data)
					.getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME,
							paramsDeleteSet),
							((GTPUser) data.getUser()).getEntities());
			
			// Both the identifier and the label use NEWS_ID, the integer key set on each row.
			jsonData.put("identifier","NEWS_ID");
			jsonData.put("label","NEWS_ID");
			
			JSONArray arr = new JSONArray();
			while(rset.next()){
				int itemId = rset.getInt(1);
				String title = rset.getString(2);
				String link = rset.getString(3);
				// getInt returns 0 for a NULL img_file_id, so such a row asks GetCustomerLogo for
				// logoid=0.
				int logoId = rset.getInt(4);
				
				// Modify
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_NEWS_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = 		
					new RequestParametersSet()
					.add(new RequestParameter("option", "NEWS"))
					.add(new RequestParameter("operation", "MODIFY"))
					.add(new RequestParameter("featureid", Integer.toString(itemId)))
					.add(new RequestParameter("channeltype", channelType));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME, paramsModifySet);
							
				// Delete
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language,
								"ACTION_NEWS_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language,
								"ACTION_NEWS_DELETE"));
				paramsDeleteSet = 		
					new RequestParametersSet()
					.add(new RequestParameter("option", "NEWS"))
					.add(new RequestParameter("operation", "DELETE"))
					.add(new RequestParameter("featureid", Integer.toString(itemId)))
					.add(new RequestParameter("channeltype", channelType));
				StringBuilder messageDelete = new StringBuilder();
				messageDelete.append(title);

				A anchorDelete = new A().setHref(
									new StringBuilder("javascript:oblatro.confirmDelete('").append(
											ConvertTools.filterString(messageDelete.toString())).append("',").append(
											AnchorBuilder.newPOSTArguments(
													SCREEN_NAME, paramsDeleteSet)).append(')')
											.toString()).addElement(aDelete);
								
				// Create the set of actions for the object
				StringBuilder actions = new StringBuilder();
				
				// Unlike the channel feed, there is no always-present view link, so a user without
				// modify or delete rights gets an empty ACTION cell.
				if(canModify){
					actions.append(anchorModify);
				}
				if(canDelete){
					actions.append(anchorDelete);
				}
				
				IMG aLogo = new IMG();
				// The logo is served by the GetCustomerLogo Ajax action with the topic's image id
				// and is drawn at 20 by 20 pixels.
				aLogo.setSrc(new StringBuilder().append(
						EngineContext.getContextPath()).append(
						EngineContext.getServletPath()).append("/screen/AjaxScreen/action/GetCustomerLogo?logoid=").append(logoId).toString());
				aLogo.setWidth(20);
				aLogo.setHeight(20);
				
				// Hashtable throws on null values, which is why a null link is stored as an empty
				// string.
				Map extraJSONProperties = new Hashtable();
				extraJSONProperties.put("NEWS_ID",new Integer(itemId));
				extraJSONProperties.put("LOGO",aLogo.toString());
				extraJSONProperties.put("NEWS_TITLE",SecurityUtils.encodeHTML(title));
				extraJSONProperties.put("LINK",link==null?"":SecurityUtils.encodeHTML(link));
				extraJSONProperties.put("ACTION", actions.toString());
				// JSONUtils.toJSON turns the map into the row object; NEWS_ID stays an Integer to
				// match the store identifier.
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			jsonData.put("items", arr);			
		}catch(Exception e){
			// The failing SQL is included in the error text. '??' appears when the query was never
			// built, for example when getConnection failed before the StringBuilder was refilled.
			query = query.length() == 0 ? query.append("??") : query;
			String error = new StringBuilder().append("Get list of News Items (").append(query.toString()).append(
					").").toString();
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}finally{
			// Each close failure is logged through GTPException and does not stop the connection
			// release that follows.
			try{
				if(stmt!=null){
					try {
						stmt.close();
						rset.close();
					} catch (Exception e) {
						new GTPException(data, e.toString());
					} 
				}
				PoolBrokerService.releaseConnection(con) ;
			}catch(Exception e){
				new GTPException(data, e.toString());
			}
		}
		return jsonData;
	}
	
	public ElementContainer openChannelList(RunData data) {
		// These screen methods bind the add link and its permission to the screen that served the
		// request, unlike the JSON feeds.
		final String SCREEN_NAME = data.getScreen();
		
		// Get the user and the language from the RunData
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		ElementContainer root = new ElementContainer();
		
		// option and channeltype are copied into the store URL so the feed sees the same values as
		// this screen.
		String option = data.getParameters().getString("option");
		data.getParameters().getString("featureid");
		String channelType = data.getParameters().getString("channeltype");
		
		// The two field names, channel_name and title, are the request parameters getChannelsJSON
		// filters on.
		FormFieldRow[] searchFormRows = new FormFieldRow[2];
		FormFieldRow channelTitleRow = new FormFieldRow("channel_name", Localization.getGTPString(language, "TITLE_LABEL"));
		TextBox abbvName = new TextBox("channel_name");
		abbvName.addAttribute("size", "10");
		abbvName.addAttribute("maxlength", "150");
		channelTitleRow.addElement(abbvName);
		searchFormRows[0]=channelTitleRow;
		
		FormFieldRow channelDescRow = new FormFieldRow("title", Localization.getGTPString(language, "CHANNEL_DESCRIPTION_LABEL"));
		TextBox title = new TextBox("title");
		title.addAttribute("size", "35");
		title.addAttribute("maxlength", "150");
		channelDescRow.addElement(title);
		searchFormRows[1]=channelDescRow;
		
		
		root.addElement(getSearchForm(searchFormRows, SELECT_INTERNAL_CHANNELS_REQUEST,data,false));
		// The store URL carries ajaxoption INTERNAL_CHANNELS plus option and channeltype. A
		// missing parameter is appended as the text null, because StringBuilder.append writes null
		// that way.
		final DataStore store = new ItemFileReadStore("selectCustomerStore",
				new StringBuilder().append(GET_NEWS_DATA_URL).append("?ajaxoption=")
						.append(SELECT_INTERNAL_CHANNELS_REQUEST).append("&option=")
						.append(option).append("&channeltype=")
						.append(channelType).toString());
		
		// An empty exclusion list keeps every header the factory returns for this grid.
		List headersToExclude = new ArrayList();
		
		final DataGridHeader[] headers = DataGridHeaderFactory
				.getDataGridHeaders(5, headersToExclude, language);
		
		// Set generic properties of the grid
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_CHANNELS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_CHANNELS_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_CHANNELS_DATA"));
		// Grid escaping is turned off so the ACTION anchors render; getChannelsJSON encodes the
		// text columns itself.
		customAttributes.put("escapeHTMLInData", "false");
		
		EnhancedDataGrid grid = new EnhancedDataGrid("selectChannelsGrid", store, headers, customAttributes);

		root.addElement(grid);
		
		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation","ADD"))
				.add(new RequestParameter("option","CHANNEL"))
				.add(new RequestParameter("channeltype",channelType));
		
		// ADD permission is looked up for this screen with operation ADD, option CHANNEL and the
		// current channeltype.
		boolean canAdd = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), 
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), 
						((GTPUser) data.getUser()).getEntities());
		
		// Build actions
		Div actions = new Div();
		actions.setClass("widgetContainer");
		actions.setStyle("float:right");

		// "Add a new channel" button
		DojoButton addButton = new DojoButton(Localization
				.getGTPString(language, "TABLE_ADD_CHANNEL"));
		// The anchor is built only for its href; the button navigates there with a GET from its
		// onClick handler.
		A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
		addButton.addAttribute("onClick", "location.href='"
				+ anchorAdd.getAttribute("href") + "'");
		// Without ADD permission the button is left out, but the empty right-floated container is
		// still added.
		if(canAdd){
			actions.addElement(addButton);
		}
		root.addElement(actions);
		
		return root;
	}
	
	public ElementContainer showListOfNews(RunData data){
		final String SCREEN_NAME = data.getScreen();
		
		// Get the user and the language from the RunData
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		ElementContainer root = new ElementContainer();
		
		// featureid is the channel id passed by the view link; it goes into both the store URL and
		// the add action.
		String featureid = data.getParameters().getString("featureid");
		String channelType = data.getParameters().getString("channeltype");
		
		FormFieldRow[] searchFormRows = new FormFieldRow[2];
		// The field names news_title and alink are the parameters getNewsListJSON filters on.
		FormFieldRow newsTitleRow = new FormFieldRow("news_title", Localization.getGTPString(language, "NEWS_TITLE"));
		TextBox newsTitle = new TextBox("news_title");
		newsTitle.addAttribute("size", "10");
		newsTitle.addAttribute("maxlength", "150");
		newsTitleRow.addElement(newsTitle);
		searchFormRows[0]=newsTitleRow;
		
		FormFieldRow newsLinkRow = new FormFieldRow("alink", Localization.getGTPString(language, "LINK"));
		TextBox link = new TextBox("alink");
		link.addAttribute("size", "35");
		link.addAttribute("maxlength", "150");
		newsLinkRow.addElement(link);
		searchFormRows[1]=newsLinkRow;
		
		root.addElement(getSearchForm(searchFormRows, SELECT_NEWS_LIST_REQUEST,data,false));
		// The store URL fixes option=NEWS and adds featureid and channeltype, so the feed lists
		// only this channel's items.
		final DataStore store = new ItemFileReadStore("selectNewsListStore",
				new StringBuilder().append(GET_NEWS_DATA_URL).append("?ajaxoption=")
						.append(SELECT_NEWS_LIST_REQUEST).append("&option=NEWS").append("&featureid=")
						.append(featureid).append("&channeltype=")
						.append(channelType).toString());
		
		List headersToExclude = new ArrayList();
		
		final DataGridHeader[] headers = DataGridHeaderFactory
				.getDataGridHeaders(6, headersToExclude, language);
		
		// Set generic properties of the grid
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_NEWS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_NEWS_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_NEWS_DATA"));
		// The feed HTML-encodes the title and link and leaves LOGO and ACTION as markup, which
		// needs escaping off.
		customAttributes.put("escapeHTMLInData", "false");
		
		EnhancedDataGrid grid = new EnhancedDataGrid("selectChannelsGrid", store, headers, customAttributes);

		root.addElement(grid);
		
		// The add action carries featureid and channeltype, so the add screen receives the channel
		// the new item belongs to.
		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation","ADD"))
				.add(new RequestParameter("option","NEWS"))
				.add(new RequestParameter("featureid",featureid))
				.add(new RequestParameter("channeltype",channelType));
		
		boolean canAdd = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), 
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), 
						((GTPUser) data.getUser()).getEntities());
		
		// Build actions
		Div actions = new Div();
		actions.setClass("widgetContainer");
		actions.setStyle("float:right");

		// "Add a new news item" button
		DojoButton addButton = new DojoButton(Localization
				.getGTPString(language, "TABLE_ADD_NEWS"));
		// As on the channel screen, the anchor supplies only the href that the button's onClick
		// navigates to.
		A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
		addButton.addAttribute("onClick", "location.href='"
				+ anchorAdd.getAttribute("href") + "'");
		// Users without ADD permission see no button, only the empty actions container.
		if(canAdd){
			actions.addElement(addButton);
		}
		root.addElement(actions);
		
		return root;
	}
}

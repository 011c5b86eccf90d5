/*
 * Builds the CR screens of the open-account portal. One part is an upload-template search page: a
 * name filter, a data grid fed over AJAX and an optional add button. Another part builds the JSON
 * rows for that grid, including per-row modify, delete and display links that depend on the user's
 * permissions. Two history views read transaction rows from the database: a flat list ordered by
 * back-office release time, and a tree built from cross-reference links. Each history view can be
 * exported as CSV instead of rendered. changeUploadTemplates stores the current screen in the
 * session, and getUploadTemplateJSON reads it back, so that method must have run earlier in the
 * same session.
 */
package com.oblatro.portal.openaccount.product.cr.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate;
import com.oblatro.portal.openaccount.product.ip.common.BaseLineTemplateSet;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.thread.TransactionThread;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Select;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This Portal portlet handles the features for the CR related main grids
 */
public class CreditNoteCRListPortlet extends AbstractHistoryPortlet
{
   /**
    * The folder where the listdef for this product are storred
    */
   public static final String LISTDEF_FOLDER = "openaccount/listdef/customer/CR/";

   /**
    * Max size to show the description of goods
    */
   public static int DESCRIPTION_OF_GOODS_SIZE = 65;

   public static String SEPARATOR = " ";
   
   public static String POSITION_CENTER = "center";
   public static String POSITION_RIGHT = "right";
   public static String POSITION_LEFT = "left";
   
   /**
    * Session attribute holding the screen set in changeUploadTemplates; empty until that method
    * has run. getUploadTemplateJSON uses it for its permission checks and action anchors.
    */
   private static final String SCREEN_NAME_ATTRIBUTE = "CreditNoteCRListPortlet.screenName";
   /**
    * Message code used twice: it is passed to the search form and appended to the store URL as
    * ajaxoption, which ties the form to the grid's data request.
    */
   private final static String TEMPLATE_REQUEST_MC = "CRTEMPLATESREQ";  
   /**
    * Name of the template-name text box. getUploadTemplateJSON reads the filter back from the
    * request under this same name.
    */
   private final static String PARAMETER_UTEMPLATE_NAME  = "upload_template_name";  
   /**
    * Built once when the class loads, from the engine context path and servlet path. The result
    * ends in "/screen/AjaxScreen/action/CreditNoteTemplateSearchAction", so grid data requests go
    * to the AJAX screen rather than to this portlet's screen.
    */
   private static String GET_CN_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath() 
		   														+ "/screen/AjaxScreen/action/CreditNoteTemplateSearchAction";

   /**
    * Build the upload templates search form, the templates grid and the add button
    * 
    * @param data : the GTP data
    * 
    * @return ElementContainer
    * 
    */
   public ElementContainer changeUploadTemplates(RunData data) {


		//Store the screen
		final String SCREEN_NAME = data.getScreen();
		// Grid data requests arrive on the AJAX screen, so data.getScreen() there would not name
		// this page. Saving the screen here lets getUploadTemplateJSON build its permission checks
		// and action anchors against the page the user actually sees.
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		GTPUser user = (GTPUser) data.getUser();

		String language = user.getLanguage();
		
		ElementContainer root = new ElementContainer();
		String operationCode = data.getParameters().getString("operation");
		
		

		// A single search row holding one 35-character text box. Its name,
		// PARAMETER_UTEMPLATE_NAME, is what getUploadTemplateJSON later reads as the template-name
		// filter.
		FormFieldRow[] searchFormRows = new FormFieldRow[1];
		FormFieldRow templateNameRow = new FormFieldRow("template_name", Localization.getGTPString(language, "XSL_REPORT_TEMPLATE_NAME"));
		TextBox searchTemplateName = new TextBox(PARAMETER_UTEMPLATE_NAME);
		searchTemplateName.addAttribute("size", "35");
		searchTemplateName.addAttribute("maxlength", "35");
		templateNameRow.addElement(searchTemplateName);
		searchFormRows[0] = templateNameRow;
		// The inherited search form is built with TEMPLATE_REQUEST_MC, the same code the data
		// store below sends as ajaxoption.
		root.addElement(getSearchForm(searchFormRows, TEMPLATE_REQUEST_MC, data, false));

		// Example URL: context path + servlet path +
		// "/screen/AjaxScreen/action/CreditNoteTemplateSearchAction?ajaxoption=CRTEMPLATESREQ".
		DataStore store = new QueryReadStore("poStore", GET_CN_DATA_URL + "?ajaxoption=" + TEMPLATE_REQUEST_MC);

		// The five field names NAME, DESCRIPTION, RELEASE, ACTION and TEMPLATE_ID are the keys
		// that getUploadTemplateJSON writes into each item. A header whose field has no matching
		// key shows an empty column.
		DataGridHeader[] headers = new DataGridHeader[5];
		DataGridHeader templateNameHeader = new DataGridHeader("NAME", "25%", Localization.getGTPString(language, "NAME"));

		headers[0] = templateNameHeader;
		headers[1] = new DataGridHeader("DESCRIPTION", "45%", Localization.getGTPString(language, "DESCRIPTION"), "oblatro.grid.formatSimpleHTML");
		headers[2] = new DataGridHeader("RELEASE", "15%", Localization.getGTPString(language, "IP_TEMPLATE_RELEASE"), "oblatro.grid.formatSimpleHTML");
		headers[2].addAttribute("classes", "align-center");
		// The ACTION column holds anchor markup, so it uses the HTML formatter and has a blank
		// title.
		DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;", "oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers[3] = actionHeader;
		// TEMPLATE_ID is hidden and 0% wide. It is kept as a column because the JSON declares it
		// as the store identifier.
		headers[4] = new DataGridHeader("TEMPLATE_ID", "0%", "");
		headers[4].addAttribute("hidden", "true");
		// Grid-level options: a localized caption, localized messages for empty and loading
		// states, and the name of a client-side sort rule.
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_IP_TEMPLATES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_IP_TEMPLATES_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_IP_TEMPLATES_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

			EnhancedDataGrid grid = new EnhancedDataGrid("ipUploadTemplatesGrid", store, headers, customAttributes);
			root.addElement(grid);
		

		// Add the ADD NEW TEMPLATE button
        RequestParametersSet paramsAddSet = new RequestParametersSet()
           .add(new RequestParameter("operation",  "UPLOAD_TEMPLATE_MAINTAIN_CR"))
           .add(new RequestParameter("option", "SCRATCH"))
           .add(new RequestParameter("productcode", "CR"));
           
        // The button appears only when the user's ACL grants the permission derived from this
        // screen plus the SCRATCH parameter set for the user's entities. Without that permission
        // the container ends with the grid.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), ((GTPUser) data.getUser()).getEntities())) 
        {
           	Div actions = new Div();
			actions.setClass("widgetContainer");
			actions.setStyle("float:right");
            DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_IP_TEMPLATES"));
            A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
            // The button is not wrapped in the anchor. Its onClick copies the GET anchor's href
            // into location.href, so clicking it navigates with the same operation, option and
            // productcode parameters.
            addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
            actions.addElement(addButton);
            root.addElement(actions);
         }

		return root;
	}

   
   /**
    * This method is used to return the root folder of the listdef for the current product
    * 
    * @return String : the root folder of this product listdef
    */
	@Override
	public String getListdefRootFolder()
	{
		return LISTDEF_FOLDER;
	}
	
	/**
	 * Returns the grid data as an object with identifier "TEMPLATE_ID", label "template_name" and
	 * an "items" array with one object per template. The screen name saved by
	 * changeUploadTemplates is used for every permission check and anchor. Any exception is turned
	 * into a GTPException, and the JSON built up to that point is still returned.
	 */
	public JSONObject getUploadTemplateJSON(RunData data) {
		
		// filterNull is applied because the session attribute is null until changeUploadTemplates
		// has stored it.
		final String SCREEN_NAME = ConvertTools.filterNull((String) data.getSession().getAttribute(SCREEN_NAME_ATTRIBUTE));
		GTPUser user = (GTPUser) data.getUser();
		StringBuilder query = new StringBuilder();
		String language = user.getLanguage();
		// The filter text and the operation code come straight from the request and are passed to
		// getTemplatesList below.
		String searchTemplateName =  data.getParameters().getString(PARAMETER_UTEMPLATE_NAME);	
		String operationCode =  data.getParameters().getString("operation");

		
		
		JSONObject jsonData = new JSONObject();
		try {
			// Check permissions for the modify, delete and display actions.
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(
					new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_CR")).add(
					new RequestParameter("featureid", "%")).add(new RequestParameter("productcode", "CR"));
		
			RequestParametersSet paramsDeleteSet = new RequestParametersSet().add(
					new RequestParameter("operation", "UPLOAD_TEMPLATE_DELETE")).add(
					new RequestParameter("featureid", "%"));
			RequestParametersSet paramsDisplaySet = new RequestParametersSet().add(
					new RequestParameter("operation", "DISPLAY_FEATURES")).add(
					new RequestParameter("option", "UPLOAD_TEMPLATE_MAINTAIN_CR")).add(
					new RequestParameter("featureid", "%")).add(new RequestParameter(
					"company", "%"));

			// Permissions are checked once, with featureid "%", before the loop. Each result then
			// applies to every row. The three parameter sets are reassigned inside the loop only
			// to build each row's anchors, not to check permissions again.
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data)
					.getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(
					SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser())
					.getEntities());
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data)
					.getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(
					SCREEN_NAME, paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());	
		
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data)
					.getUserAcl(),GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsDisplaySet), ((GTPUser) data.getUser())
							.getEntities());
			
			// These two keys tell the client store which field identifies an item and which field
			// labels it.
			jsonData.put("identifier", "TEMPLATE_ID");
			jsonData.put("label", "template_name");
			
			JSONArray arr = new JSONArray();

			BaseLineTemplateSet baseLineTemplateSet = new BaseLineTemplateSet();
			// Templates for product "CR", filtered by the request's name and operation. The loop
			// below adds one JSON item per template, in list order.
			List<UploadTemplate> uploadTemplateList = baseLineTemplateSet
					.getTemplatesList(user, "CR", searchTemplateName, operationCode);
			for (UploadTemplate uploadTemplate : uploadTemplateList) {
				
				String templateId = uploadTemplate.getUpload_template_id().getStringValue();
				String templateName = uploadTemplate.getName().getStringValue();
				String templateDescription = uploadTemplate.getDescription().getStringValue();
				String templateExecutable = uploadTemplate.getExecutable().getStringValue();
				IMG aDisplay = null;
				int accountId = 0;

				// The template name is passed to the client-side delete confirmation, so the
				// prompt can name the template.
				String entityName = templateName;


				
				IMG aModify = new IMG(ImageResourceProvider
						.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				
				// The modify anchor posts operation UPLOAD_TEMPLATE_MAINTAIN_CR with this
				// template's id as featureid, back to the saved screen.
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation",
								"UPLOAD_TEMPLATE_MAINTAIN_CR")).add(
								new RequestParameter("featureid", templateId)).add(
								new RequestParameter("productcode", "CR"));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,
						paramsModifySet);
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
						.setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language,"ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language,
						"ACTION_USER_DELETE"));

				// Only the delete parameters HTML-encode the template id. The modify and display
				// sets pass it as read.
				paramsDeleteSet = new RequestParametersSet().add(
						new RequestParameter("operation", "UPLOAD_TEMPLATE_DELETE")).add(
						new RequestParameter("featureid", SecurityUtils.encodeHTML(
										templateId)));

				// The delete link calls the client-side oblatro.confirmDelete with the POST
				// arguments instead of posting directly, so deletion goes through a confirmation
				// step.
				A anchorDelete = new A()
						.setHref(
								new StringBuilder()
										.append("javascript:oblatro.confirmDelete('")
										.append(ConvertTools
												.filterString(entityName))
										.append("',").append(
												AnchorBuilder.newPOSTArguments(
														SCREEN_NAME,
														paramsDeleteSet)).append(
												')').toString()).addElement(
								aDelete);
			    // The display anchor posts DISPLAY_FEATURES with option
			    // UPLOAD_TEMPLATE_MAINTAIN_CR, this template's id and an encoded empty company.
			    aDisplay = new IMG(ImageResourceProvider
						.getImage("DETAILS")).setBorder(0);
				aDisplay.setTitle(Localization.getGTPString(language,"ACTION_USER_DISPLAY"));
				paramsDisplaySet = new RequestParametersSet()
						.add(new RequestParameter("operation",
								"DISPLAY_FEATURES"))
						.add(new RequestParameter("option",
								"UPLOAD_TEMPLATE_MAINTAIN_CR"))
						.add(new RequestParameter("featureid",
								templateId))
						.add(new RequestParameter("company", SecurityUtils
								.encodeHTML("")));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDisplay,
						SCREEN_NAME, paramsDisplaySet);
			

			// The anchors are appended as HTML strings in the fixed order modify, delete, display,
			// each only if allowed. For example, canModify=true, canDelete=false and
			// canDisplay=true gives the edit link followed by the details link. A user with none
			// of the three permissions gets an empty ACTION cell.
			StringBuilder actions = new StringBuilder();
			if (canModify) {
				actions.append(anchorModify);
			}
			if (canDelete) {
				actions.append(anchorDelete);
			}
			if (canDisplay) {
				actions.append(anchorDisplay);
			}
			
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("TEMPLATE_ID", templateId);
			jsonObj.put("NAME", templateName);
			jsonObj.put("DESCRIPTION", templateDescription);
			// RELEASE shows the executable flag decoded through code table N034 in the user's
			// language, not the raw value.
			jsonObj.put("RELEASE", Localization.getDecode(language, "N034", templateExecutable));
			jsonObj.put("ACTION", actions.toString());
			arr.put(jsonObj);
			}
			jsonData.put("items", arr);
		} catch (Exception e) {
			// Nothing in this method appends to query, so on failure the message reads "Change
			// Entity (??).". The error markup from toECS is not returned; the caller still
			// receives jsonData, possibly without "items".
			if (query.length() == 0) {
				query = query.append("??");
			}
			String error = "Change Entity (" + query.toString() + ").";
			new GTPException(data, error, e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}

		return jsonData;
	}
   /**
    * Get the CR history for the transaction as a list table ordered by
    * back office release date
    * 
    * @param data : the GTP data
    * @return an element container which collects all the displayed elements
    */
   public ElementContainer inquiryCRHistory(RunData data) {
		// referenceid selects the transaction reference to list. export_list is both the selected
		// output format and, when present, the signal that the result is exported instead of
		// displayed.
		String language = ((GTPUser) data.getUser()).getLanguage();
		String refId = data.getParameters().getString("referenceid");
		String outputFormat = data.getParameters().getString("export_list");
		ElementContainer root = new ElementContainer();
		Table list_table;

		// Add switch to threads
		RelativeURI duriThreadHistory = new RelativeURI(EngineContext
				.getServerData());
		// The switch link reopens the same screen with mode=THREAD to show the tree view of the
		// same reference.
		duriThreadHistory.setScreen(data.getScreen());
		duriThreadHistory.addQueryData("mode",
				"THREAD");
		duriThreadHistory.addQueryData("operation",
				"LIST_INQUIRY");
		duriThreadHistory.addQueryData("option",
				"HISTORY");
		duriThreadHistory.addQueryData("referenceid",
				refId);
		A threadA = new A(duriThreadHistory.toString());
		threadA
				.addElement(Localization.getGTPString(language,
						"SWITCH_TO_THREADHISTORY"));
		// Header block: a blank row, then the switch link aligned right. It is placed above the
		// list inside top_table.
		Table tableHeader = new Table()
				.setCellSpacing("1")
				.setCellPadding("0")
				.setBorder("0")
				.setWidth("100%")
				.addElement(
						new TR().addElement(new TD().setColSpan(1)
								.addElement("&nbsp;")))
				.addElement(
						new TR().addElement(new TD().addElement(threadA)
								.setAlign("right")));
		Table top_table = null;
		Table list_table2 = null;
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		try {

			// The pooled connection and the statement and result set opened from it are released
			// in the finally block, on both the success and the error path.
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			top_table = new Table()
					.setBgColor(COLOR_BORDER_LIST).setCellPadding("0")
					.setCellSpacing("0").setBorder("0").setWidth("100%");
			list_table = new Table().setBgColor(COLOR_BORDER_LIST)
					.setCellPadding("3").setCellSpacing("1").setBorder("0")
					.setWidth("100%");
			TBody list = new TBody();
			// Eight title cells. The data row built in the loop adds its cells in this same order:
			// release time, type, status, currency, amount, input user, control user, release
			// user.
			list.addElement(new TR()
					.setBgColor(
							ColorResourceProvider
									.getResource("ROW_LIST_TITLE"))
					.addElement(
							new TD().setAlign("center").setWidth("10%")
									.setNoWrap(true).addElement(
											new Font().addElement(
													Localization.getGTPString(
															language,
															"RELEASE_DTTM"))
													.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("20%")
									.setNoWrap(true).addElement(
											new Font().addElement(
													Localization.getGTPString(
															language, "TYPE"))
													.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("17%")
									.setNoWrap(true).addElement(
											new Font().addElement(
													Localization.getGTPString(
															language, "STATUS"))
													.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("3%")
									.setNoWrap(true).addElement(
											new Font().addElement(
													Localization.getGTPString(
															language, "CURCODE"))
													.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("10%")
									.setNoWrap(true).addElement(
											new Font().addElement(
													Localization.getGTPString(
															language, "AMOUNT"))
													.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("20%")
									.setNoWrap(true).addElement(
											new Font().addElement(
													Localization.getGTPString(
															language,
															"INP_USER"))
													.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("20%")
									.setNoWrap(true).addElement(
											new Font().addElement(
													Localization.getGTPString(
															language,
															"CTL_USER"))
													.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("20%")
									.setNoWrap(true).addElement(
											new Font().addElement(
													Localization.getGTPString(
															language,
															"RLS_USER"))
													.setStyle("font-size: 8pt"))));
			// Selected columns by position: 1 release_dttm, 2 bo_release_dttm, 3 tnx_type_code, 4
			// sub_tnx_type_code, 5 tnx_stat_code, 6 prod_stat_code, 7 tnx_id, 8 tnx_amt, 9
			// tnx_cur_code, 10/11 input user last/first name, 12/13 release user last/first name.
			// The loop reads these positions, so reordering columns here means changing the
			// getters too.
			query
					.append("Select a.release_dttm, a.bo_release_dttm, a.tnx_type_code, a.sub_tnx_type_code,"
							+ " a.tnx_stat_code, a.prod_stat_code, a.tnx_id,");
			query.append(" a.tnx_amt, a.tnx_cur_code, ");
			query.append(dbAdapter.nullValue("b.last_name", "' '")).append(", ");
			query.append(dbAdapter.nullValue("b.first_name", "' '")).append(
					", ");
			query.append(dbAdapter.nullValue("d.last_name", "' '")).append(", ");
			query.append(dbAdapter.nullValue("d.first_name", "' '")).append(" ");

			// Left outer joins keep a transaction even when no input or release user row matches.
			// The name columns then go through dbAdapter.nullValue.
			query.append(" from ( ").append(
					"GTP_PRODUCT_CN_TNX").append(
					"  a left outer join GTP_USER b on a.inp_user_id = b.user_id) ");
			// Only rows for this reference with tnx_stat_code '04' and product_code 'CR' are
			// listed. The reference id is put through ConvertTools.prepareStringForQuery before it
			// is placed inside the quotes.
			query
					.append("  left outer join GTP_USER d on a.release_user_id = d.user_id ")

					.append(" where a.ref_id = '").append(
							ConvertTools.prepareStringForQuery(refId))
					.append("'")
					.append(" and   a.tnx_stat_code  = '").append(
							"04").append("'")
					.append(" and   a.product_code  = '").append(
							"CR")
					.append("'");

			// "order by 2" sorts by the second selected column, bo_release_dttm, ascending.
			query.append(" order by 2 ");
			// execute query in query buffer
			stmt = con.createStatement();
			// The SQL text goes through the DB adapter's outer-join rewriting before it is
			// executed.
			rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query
					.toString()));

			// Row colors alternate by toggling modulo between 0 and 1: the first row gets
			// COLOR_BG_LIST1, the second COLOR_BG_LIST2, the third LIST1 again.
			int modulo = 0;
			while (rset.next()) {
				Timestamp release_dttm = rset.getTimestamp(1);
				Timestamp bo_release_dttm = rset.getTimestamp(2);
				String tnxTypeCode = rset.getString(3);
				String subTnxTypeCode = rset.getString(4);
				String prodStatCode = rset.getString(6);
				String tnxId = rset.getString(7);
				BigDecimal tnxAmt = rset.getBigDecimal(8);
				String tnxCurCode = rset.getString(9);

				String inpUserName = "&nbsp;";
				// The input user cell stays &nbsp; unless the first name column is non-null. It is
				// then shown as first name then last name, each HTML-encoded.
				if (rset.getString(11) != null) {
					StringBuilder inpUserNameBuf = new StringBuilder();
					inpUserNameBuf.append(
							SecurityUtils.encodeHTML(rset.getString(11))).append(
							"&nbsp;").append(
							SecurityUtils.encodeHTML(rset.getString(10)));
					inpUserName = inpUserNameBuf.toString();
				}

				// The release user follows the same rule as the input user, using first name
				// column 13 and last name column 12.
				String rlsUserName = "&nbsp;";
				if (rset.getString(13) != null) {
					StringBuilder rlsUserNameBuf = new StringBuilder();
					rlsUserNameBuf.append(
							SecurityUtils.encodeHTML(rset.getString(13))).append(
							"&nbsp;").append(
							SecurityUtils.encodeHTML(rset.getString(12)));
					rlsUserName = rlsUserNameBuf.toString();
				}

				// A missing sub-type shows as &nbsp;; otherwise it is decoded through N003 and
				// shown after the type decoded through N002.
				String subTnxTypeCodeValue = (subTnxTypeCode == null) ? "&nbsp;"
						: Localization.getDecode(language, "N003",
								subTnxTypeCode);

				String color = (modulo == 0) ? COLOR_BG_LIST1
						: COLOR_BG_LIST2;
				if (modulo == 0) {
					modulo = 1;
				} else {
					modulo = 0;
				}
				// Type code "01" opens the FULL report; every other type opens SUMMARY.
				String optionReporting = "01"
						.equals(tnxTypeCode) ? "FULL" : "SUMMARY";
				// An empty formatted amount is replaced by &nbsp; so the cell is not left empty.
				String amt = (ConvertTools.normalizeXML(tnxAmt, tnxCurCode,
						language).length() != 0) ? ConvertTools.normalizeXML(
						tnxAmt, tnxCurCode, language) : "&nbsp;";

				Timestamp time;
				// Type "15", or a missing release_dttm, shows the back-office release time
				// instead. For example, type "01" with release_dttm set shows release_dttm, while
				// type "15" shows bo_release_dttm whatever release_dttm holds.
				if ("15".equals(tnxTypeCode) || release_dttm == null) {
					time = bo_release_dttm;
				} else {
					time = release_dttm;
				}
				// The time cell links to oblatro.popup.showReporting(option, 'CR', refId, tnxId),
				// with the ids passed through ConvertTools.filterString. The control user cell is
				// filled with &nbsp; for every row.
				list.addElement(new TR()
						.setBgColor(color)
						.addElement(
								new TD().setAlign("center").setNoWrap(true)
										.addElement(
												new A(
														new StringBuilder(
																"javascript:oblatro.popup.showReporting('")
																.append(
																		optionReporting)
																.append("','")
																.append(
																		"CR")
																.append("','")
																.append(
																		ConvertTools
																				.filterString(refId))
																.append("','")
																.append(
																		ConvertTools
																				.filterString(tnxId))
																.append("')")
																.toString())
														.addElement(
																new Font()
																		.addElement(
																				ConvertTools
																						.normalizeXML(
																								time,
																								data))
																		.setStyle(
																				"font-size: 8pt"))))
						.addElement(
								new TD().setAlign("center")
										.setNoWrap(true).addElement(
												new Font().addElement(
														Localization
																.getDecode(
																		language,
																		"N002",
																		tnxTypeCode)))
										.addElement("&nbsp;").addElement(
												subTnxTypeCodeValue).setStyle(
												"font-size: 8pt")).addElement(
								new TD().setAlign("center").setNoWrap(true)
										.addElement(
												new Font().addElement(Localization.getDecode(
																language,
																"N005",
																prodStatCode)))
										.setStyle("font-size: 8pt"))
						.addElement(
								new TD().setAlign("center").setNoWrap(true)
										.addElement(
												new Font().addElement(
														SecurityUtils
																.encodeHTML(tnxCurCode))
														.setStyle(
																"font-size: 8pt")))
						.addElement(
								new TD().setAlign("right").setNoWrap(true)
										.addElement(
												new Font().addElement(amt)
														.setStyle(
																"font-size: 8pt")))
						.addElement(
								new TD().setAlign("center").setNoWrap(true)
										.addElement(
												new Font().addElement(
														inpUserName).setStyle(
														"font-size: 8pt")))
						.addElement(
								new TD().setAlign("center").setNoWrap(true)
										.addElement(
												new Font().addElement("&nbsp;").setStyle("font-size: 8pt")))
						.addElement(
								new TD().setAlign("center").setNoWrap(true)
										.addElement(
												new Font().addElement(rlsUserName).setStyle("font-size: 8pt"))));

			}// while loop
			// list_table2 keeps the filled list table after the try block, because the export
			// branch at the end passes it to ExportListTable.
			list_table2 = list_table;
			list_table2.addElement(list);
			top_table
					.addElement(new TBody()
							.addElement(
									tableHeader)
							.addElement(
									new TR()
											.addElement(new TD()
													.addElement(
															list_table2))));
			RelativeURI duriReportingPopup = new RelativeURI(EngineContext
					.getServerData());
			duriReportingPopup.setScreen("ReportingPopup");
			// close buffers and connections
			rset.close();
			stmt.close();
			stmt = null;
		} catch (Exception e) {
			// On failure the method returns the error markup at once, so the export form below is
			// not built. The message includes the SQL text, or "??" if the query had not been
			// started.
			if (query.length() == 0) {
				query = query.append("??");
			}

			GTPException gtpException = new GTPException(data,
					"Inquiry CR History -" + query.toString(), e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		// The format selector has two options, "screen" (blank label) and "csv". The one matching
		// the request's export_list is preselected.
		Select selectOutput = new Select()
				.setName("export_list")
				.addElement(
						new Option("screen").addElement("&nbsp;").setSelected(
								"screen".equals(outputFormat)))
				.addElement(
						new Option("csv").addElement(
								Localization.getGTPString(language,
										"OUTPUT_FORMAT_CSV")).setSelected(
								"csv".equals(outputFormat)));

		// On change, the script records the selected value. For any value other than 'screen', it
		// points TransactionSearchForm's action at the current URI with a filename parameter. For
		// example, reference "ABC1" with csv gives "?filename=ABC1.csv".
		StringBuilder javaScriptCmd = new StringBuilder();
		javaScriptCmd.append("strCurrentFormat = document.TransactionSearchForm.").append(
				"export_list").append(".options[document.TransactionSearchForm.").append("export_list")
				.append(".selectedIndex].value ;");
		javaScriptCmd.append(" if (strCurrentFormat != '").append("screen").append("') ").append(
				" {document.TransactionSearchForm.action = '").append(
				getCurrentURI(data).toString()).append("?filename=").append(
				ConvertTools.filterString(refId)).append(".' + strCurrentFormat;}");
		selectOutput.setOnChange(javaScriptCmd.toString());
		// fncExportHistory submits TransactionSearchForm only when strCurrentFormat is no longer
		// 'screen'. The page loads with it set to 'screen'.
		root
				.addElement(new Script()
						.addElement("var strCurrentFormat = '")
						.addElement("screen")
						.addElement("';")
						.addElement("function fncExportHistory() {")
						.addElement("  if ( strCurrentFormat != '")
						.addElement("screen")
						.addElement(
								"') ")
						.addElement(
								" document.TransactionSearchForm.submit(); }"));
		Table search_table = new Table();
		search_table
				.addElement(
						new StringBuilder(String.valueOf(Localization.getGTPString(language,
								"OUTPUT_FORMAT"))).append(":").append("&nbsp;")
								.toString()).addElement(selectOutput)
				.addElement("&nbsp;&nbsp;")
				.addElement(
						new A("javascript:fncExportHistory()")
								.addElement(new IMG(ImageResourceProvider
										.getImage("FORMEXPORT")).setBorder(0)
										.setTitle("")));

		// The export controls are wrapped by completeForm. The scripts above refer to a form named
		// TransactionSearchForm.
		root.addElement(top_table).addElement(new P()).addElement(new P())
				.addElement(
						completeForm(data, new ElementContainer(search_table)));
		Utils.expireList(data);
		// A request without export_list returns the page. Any non-null value sends list_table2 to
		// ExportListTable in that format and returns null; an export failure returns the error
		// markup instead.
		if (data.getParameters().getString("export_list") == null)
			return root;
		else {
			try {
				ExportListTable.exportTable(data, list_table2, outputFormat);
				return null;
			} catch (GTPException gtpException) {
				return gtpException.toECS(((GTPUser) data.getUser())
						.getLanguage(), "ERROR_MSG_GLOGAL_EXPORT");
			}
		}
   }

	   
	/**
	 * Get the CR history for the transaction as a Thread Tree
	 * 
	 * @param data :
	 *            the GTP data
	 * @return an element container which collects all the displayed elements
	 */
	public ElementContainer inquiryCRThreadHistory(RunData data) {
	      // Reads the same reference, format and layout inputs as inquiryCRHistory. The difference
	      // is that rows are arranged into a tree of transactions.
	      String language = ((GTPUser) data.getUser()).getLanguage();
	      String refId = data.getParameters().getString("referenceid");
	      String outputFormat = data.getParameters().getString("export_list");
	      ElementContainer root = new ElementContainer();
	      // Add switch to threads
	      RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
	      // This switch link leaves out mode, so it opens the standard flat history for the same
	      // reference.
	      duriThreadHistory.setScreen(data.getScreen());
	      duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
	      duriThreadHistory.addQueryData("option", "HISTORY");
	      duriThreadHistory.addQueryData("referenceid", refId);
	      A threadA = new A(duriThreadHistory.toString());
	      threadA.addElement(Localization.getGTPString(language, "SWITCH_TO_STANDARDHISTORY"));
	      Table tableHeader = new Table().
	            setCellSpacing("1").
	            setCellPadding("0").
	            setBorder("0").
	            setWidth("100%").
	            addElement( new TR().addElement( new TD().setColSpan(1).addElement("&nbsp;"))).
	            addElement( new TR().addElement( new TD().addElement(threadA).setAlign("right")));
	      Table top_table = null;
	      Table list_table = null;
	      Connection con = null;
	      Statement stmt = null;
	      ResultSet rset = null;

	      StringBuilder query = new StringBuilder();
	      try
	      {
	         con = PoolBrokerService.getConnection();
	         DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
	         top_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("0").setCellSpacing("0").setBorder("0").setWidth(
	               "100%");
	         list_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("3").setCellSpacing("1").setBorder("0")
	               .setWidth("100%");
	         TBody list = new TBody();
	         list.addElement(
	               // Keep this columns synchronize with the "while(rset.next())" part below 
	                 new TR().setBgColor(COLOR_ROW_LIST_TITLE).
	                 addElement(new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(new Font().addElement(Localization.getGTPString(language, "RELEASE_DTTM")).setStyle("font-size: 8pt"))).
	                 addElement(new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(new Font().addElement(Localization.getGTPString(language, "TYPE")).setStyle("font-size: 8pt"))).
	                 addElement(new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(new Font().addElement(Localization.getGTPString(language, "STATUS")).setStyle("font-size: 8pt"))).
	                 addElement(new TD().setAlign("center").setWidth("5%").setNoWrap(true).addElement(new Font().addElement(Localization.getGTPString(language, "CURCODE")).setStyle("font-size: 8pt"))).
	                 addElement(new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(new Font().addElement(Localization.getGTPString(language, "AMOUNT")).setStyle("font-size: 8pt"))).
	                 addElement(new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(new Font().addElement(Localization.getGTPString(language, "INP_USER")).setStyle("font-size: 8pt"))).
	                 addElement(new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(new Font().addElement(Localization.getGTPString(language, "CTL_USER")).setStyle("font-size: 8pt"))).
	                 addElement(new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(new Font().addElement(Localization.getGTPString(language, "RLS_USER")).setStyle("font-size: 8pt")))
	               );


	         
	         StringBuilder whereClause = new StringBuilder();
				
	         // Column names come from ProductFactory for CR. When no column is defined, the
	         // literal SQL null is selected in its place, so the later positions do not shift. For
	         // example, a liability column named "liab_amt" gives "a.liab_amt".
	         String liabAmtLabel = ProductFactory.getTnxLiabAmtName("CR") == null ? "null" :  "a."+ProductFactory.getTnxLiabAmtName("CR");
	         String curCodeLabel = ProductFactory.getTnxCurCodeName("CR") == null ? "null" :  "a."+ProductFactory.getTnxCurCodeName("CR");         
				
	         String companyLabel = ProductFactory.getCustomerName("CR") != null ? "a."+ProductFactory.getCustomerName("CR") : "null";
	         String counterpartyLabel = ProductFactory.getCounterpartyName("CR") != null ? "a."+ProductFactory.getCounterpartyName("CR") : "null";

				// Same filter as the flat history: this reference, tnx_stat_code '04' and product
				// code 'CR'.
				whereClause.append(" where a.ref_id = '").append(ConvertTools.prepareStringForQuery(refId)).append("' ");
				whereClause.append("  and a.tnx_stat_code  = '").append("04").append("'");
				whereClause.append(" and a.product_code ='").append(ConvertTools.prepareStringForQuery("CR")).append("'");

	         //NB: Keep the order of these columns aligned with the tds created above!
	         StringBuilder selectColumns = new StringBuilder();
	         // Positions read below: 2 bo_release_dttm, 3 tnx_type_code, 5 prod_stat_code, 6
	         // tnx_amt, 7 tnx_cur_code, 8 sub_tnx_type_code, 9 tnx_id, 10-13 user names, and 21
	         // cross_ref.tnx_id after the seven product-specific columns 14-20.
	         selectColumns.append(" Select a.release_dttm, a.bo_release_dttm, a.tnx_type_code, a.tnx_stat_code, a.").append("prod_stat_code, ");
	         selectColumns.append(" a.tnx_amt, a.tnx_cur_code, a.sub_tnx_type_code, a.tnx_id,");
	         selectColumns.append(dbAdapter.nullValue("b.last_name", "' '")).append(", ");
	         selectColumns.append(dbAdapter.nullValue("b.first_name", "' '")).append(", ");
	         selectColumns.append(dbAdapter.nullValue("d.last_name", "' '")).append(", ");
	         selectColumns.append(dbAdapter.nullValue("d.first_name", "' '")).append(" "); 
	         selectColumns.append(",").append(liabAmtLabel ); 
	         selectColumns.append(",").append(curCodeLabel ); 
	         selectColumns.append(", a.cust_ref_id, a.entity, a.bo_ref_id"); 
			 selectColumns.append(",").append(companyLabel);
			 selectColumns.append(",").append(counterpartyLabel);
			 selectColumns.append(",").append("cross_ref.tnx_id");

	         query.append(selectColumns.toString());
	        
	         // The cross-reference join matches the child product, reference and transaction id
	         // with type_code '01'. It supplies the parent transaction id, or null when a
	         // transaction has no such link.
	         query.append(" from ((( ").append(ProductFactory.getTransactionTableName("CR")).append(" a ");
	         query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" cross_ref on a.product_code = cross_ref.child_product_code and a.ref_id = cross_ref.child_ref_id and a.tnx_id = cross_ref.child_tnx_id and cross_ref.type_code = '").append("01").append("') ");
	         query.append(" left outer join ").append("GTP_USER").append(" b on a.inp_user_id = b.user_id) ");
	         query.append(" left outer join ").append("GTP_USER").append(" d on a.release_user_id = d.user_id) ");
	         query.append(whereClause.toString());         
	         // Rows arrive ordered by bo_release_dttm, so threads are created and inserted in
	         // release order.
	         query.append(" order by 2 ");

	         stmt = con.createStatement();
	         rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));

		      
	         // Set a the level 1 father
	         HashMap rows = new HashMap();
	         // Synthetic root of the tree. The flattening loop below skips it by name, so it never
	         // becomes a table row.
	         TransactionThread rootThread = new TransactionThread("root");
	         while (rset.next())
	         {
	            Timestamp bo_release_dttm = rset.getTimestamp(2);
	            String tnxTypeCode = rset.getString(3);
	            String prodStatCode = rset.getString(5);
	            BigDecimal tnxAmt = rset.getBigDecimal(6);
	            String tnxCurCode = rset.getString(7);
	            String subTnxTypeCode = rset.getString(8);
	            String tnxId = rset.getString(9);
	            String fatherId = rset.getString(21);
	            
				// Names are shown last name first, then first name, each HTML-encoded, with no
				// null check. This differs from the flat view, which shows first name first.
				String inputUser  = SecurityUtils.encodeHTML(rset.getString(10))+ "&nbsp;" +SecurityUtils.encodeHTML(rset.getString(11));
				String releaseUser  = SecurityUtils.encodeHTML(rset.getString(12))+ "&nbsp;" +SecurityUtils.encodeHTML(rset.getString(13));

	            
	            String subTnxTypeCodeValue = subTnxTypeCode != null ? Localization.getDecode(language, "N003", subTnxTypeCode) : "&nbsp;";

				// The tree view always shows the back-office release time. It does not use the
				// type-"15" or null rule of the flat view.
				Timestamp date = bo_release_dttm;

	            String optionReporting = "01".equals(tnxTypeCode) ? "FULL" : "SUMMARY";
	            // A null amount is shown as &nbsp;. Otherwise it is formatted with its currency
	            // for the user's language.
	            String amt = tnxAmt != null ? ConvertTools.normalizeXML(tnxAmt, tnxCurCode, ((GTPUser) data.getUser()).getLanguage()):"&nbsp;";

	            // Cells are added in the same order as the eight title cells. The control user
	            // cell is &nbsp; for every row.
	            List cells = new ArrayList();
	            // Make sure it matches the header sequence
	            cells.add(new TD().setAlign("center").setNoWrap(true).addElement(new Span().addElement(new A(new StringBuilder("javascript:oblatro.popup.showReporting('").append(optionReporting).append(
	                  "','").append("CR").append("','").append(ConvertTools.filterString(refId)).append("','").append(ConvertTools.filterString(tnxId)).append(
	                  "')").toString()).addElement(new Font().addElement(ConvertTools.normalizeXML(date,data)).setStyle("font-size: 8pt")))));

	            cells.add(new TD().setAlign("center").setNoWrap(true).addElement(new Font().addElement(Localization.getDecode(language, "N002", tnxTypeCode))).
	                                                                  addElement("&nbsp;").
	                                                                  addElement(subTnxTypeCodeValue).
	                                                                  setStyle("font-size: 8pt"));
	            cells.add(new TD().setAlign("center").setNoWrap(true).addElement(new Font().addElement(Localization.getDecode(language, "N005", prodStatCode))).setStyle("font-size: 8pt"));
	            cells.add(new TD().setAlign("center").setNoWrap(true).addElement(new Font().addElement(SecurityUtils.encodeHTML(tnxCurCode)).setStyle("font-size: 8pt")));
	            cells.add(new TD().setAlign("right").setNoWrap(true).addElement(new Font().addElement(amt).setStyle("font-size: 8pt")));
		        cells.add(new TD().setAlign("center").setNoWrap(true).addElement(new Font().addElement( inputUser).setStyle("font-size: 8pt")));
	            cells.add(new TD().setAlign("center").setNoWrap(true).addElement(new Font().addElement("&nbsp;").setStyle("font-size: 8pt")));
	            cells.add(new TD().setAlign("center").setNoWrap(true).addElement(new Font().addElement(releaseUser).setStyle("font-size: 8pt")));
	            rows.put(SecurityUtils.encodeHTML(tnxId), cells);
	            
	            // Create a new transaction thread
	            TransactionThread thread = new TransactionThread(tnxId);
	            thread.setAge(bo_release_dttm);
	            thread.setFatherName(fatherId);

	            // Look for the father tnx_id
	            TransactionThread result = rootThread.insertMember(thread); 
	            if(result == null){
	               rootThread.getChildren().add(thread);
	            }
	         }
	         // Color alternation restarts from LIST1 and follows the flattened tree order, not the
	         // query order.
	         int modulo = 0;
	         List t_list = new ArrayList();
	         // The tree is flattened into t_list. Each entry's name is used to look up the cells
	         // stored earlier, and its depth drives the indentation.
	         rootThread.elements(t_list);
	         Iterator ite = t_list.iterator();
	         while(ite.hasNext()){
	            TransactionThread thread = (TransactionThread) ite.next();
	            if("root".equals(thread.getName())){
	               continue;
	            }
	            String color = (modulo == 0) ? ColorResourceProvider.getBackGroundList1() : ColorResourceProvider.getBackGroundList2();
	            if (modulo == 0)
	            {
	               modulo = 1;
	            }
	            else
	            {
	               modulo = 0;
	            }
	            List cells = (List)rows.get(thread.getName());
	            TR row = new TR().setBgColor(color);
	            boolean isFirstCell = true;
	            Iterator ite3 = cells.iterator();
	            while(ite3.hasNext()){
	               TD td = (TD)ite3.next();
	               if(isFirstCell){
	                  // Indent the first cell according to the thread depth
	                  String f_cell_content = td.elements().nextElement().toString();
	                  StringBuilder offset = new StringBuilder( "&nbsp;" );
	                  // Indentation is one &nbsp; plus three more per depth level. For example,
	                  // depth 2 gives 1 + 2 × 3 = 7 non-breaking spaces, followed by the arrow
	                  // image because depth is above 0.
	                  for (int i =0 ; i<thread.getDepth();i++){
	                     offset.append("&nbsp;&nbsp;&nbsp;");
	                  }
	                  td = new TD().addElement(offset.toString());
	                  if(thread.getDepth() >0 ){
	                     td.addElement( new IMG( ImageResourceProvider.getImage( "THEAD_ARROW_IMAGE" ))).addElement("&nbsp;");
	                  }
	                  td.addElement(f_cell_content);
	                  isFirstCell = false;
	               }
                   // Every cell after the first is added unchanged, so only the date column shows
                   // the tree structure.
                   row.addElement(td);  
	            }
	            list.addElement(row);
	         }
	         list_table.addElement(list);
	         // Unlike the flat view, the header table sits inside a TD with the background color
	         // from ColorResourceProvider.
	         top_table.addElement(new TBody().
	               addElement( new TR(new TD(tableHeader).setBgColor(ColorResourceProvider.getBackGroundColor()))).
	               addElement( new TR().addElement(new TD().addElement(list_table))));
	         RelativeURI duriReportingPopup = new RelativeURI(EngineContext.getServerData());
	         duriReportingPopup.setScreen("ReportingPopup");
	         // close buffers and connections
	         rset.close();
	         stmt.close();
	         stmt = null;
	      }
	      catch(Exception e)
	      {
	         if (query.length() == 0)
	         {
	            query = query.append("??");
	         }
	         // Same error handling as the flat view, with a different label before the SQL text.
	         GTPException gtpException = new GTPException(data, "Middle Office History List" +query.toString(), e);
	         return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
	      }
	      finally
	      {
	         Utils.closeResources(con, stmt, rset);
	      }
	      
	      // Output format
	      Select selectOutput = new Select()
            .setName("export_list")
            .addElement(new Option("screen").addElement("&nbsp;").setSelected("screen".equals(outputFormat)))
            .addElement(new Option("csv").addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_CSV")).setSelected("csv".equals(outputFormat)));

	      StringBuilder javaScriptCmd = new StringBuilder();
	      javaScriptCmd.append("strCurrentFormat = document.TransactionSearchForm.").append("export_list")
	      			   .append(".options[document.TransactionSearchForm.").append("export_list").append(".selectedIndex].value ;");
	      javaScriptCmd.append(" if (strCurrentFormat != '").append("screen").append("') ")
	      				.append(" {document.TransactionSearchForm.action = '").append(getCurrentURI(data).toString())
	      				.append("?filename=").append(ConvertTools.filterString(refId)).append(".' + strCurrentFormat;}");
	      selectOutput.setOnChange(javaScriptCmd.toString());
	      root.addElement(new Script()
	            .addElement("var strCurrentFormat = '").addElement("screen").addElement("';")
	            .addElement("function fncExportHistory() {")
	            .addElement("  if ( strCurrentFormat != '").addElement("screen").addElement("') ")
	            .addElement(" document.TransactionSearchForm.submit(); }"));
	      Table search_table = new Table();
	      search_table.addElement( new StringBuilder(String.valueOf(Localization.getGTPString(language, "OUTPUT_FORMAT"))).append(":").append("&nbsp;").toString())
            .addElement(selectOutput)
            .addElement("&nbsp;&nbsp;").addElement(
                  new A( "javascript:fncExportHistory()" ).addElement(
                        new IMG( ImageResourceProvider.getImage( "FORMEXPORT" )).setBorder(0).setTitle( "" )));

	      root.addElement(top_table).addElement(new P()).addElement(new P())
            .addElement(completeForm(data, new ElementContainer(search_table)));

	      Utils.expireList(data);
	      // Same export rule as the flat view: any export_list value exports list_table and
	      // returns null.
	      if (data.getParameters().getString("export_list") == null)
         return root;
	      else
	      {
	         try
	         {
	            ExportListTable.exportTable(data, list_table, outputFormat);
	            return null;
	         }
	         catch(GTPException gtpException){
	            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_EXPORT");
	         }
	      }
	      
	}
	   
}

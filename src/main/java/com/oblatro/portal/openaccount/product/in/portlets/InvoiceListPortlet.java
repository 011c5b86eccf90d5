/*
 * Renders the IN product's portal screens as Apache ECS markup and JSON: an upload-template search
 * grid, two views of one reference's released transactions, and a searchable list of discrepant
 * transactions. changeUploadTemplates stores the screen name in the session and builds the search
 * form, a grid that loads from the template search action, and an add button.
 * getUploadTemplateJSON reads that screen name back and emits rows under the grid's field names,
 * each with permission-checked links from generateParamModifySet and generateParamDisplaySet.
 * inquiryINHistory and inquiryINThreadHistory each run one SQL query, render a table, link to each
 * other and export it when export_list is sent.
 */
package com.oblatro.portal.openaccount.product.in.portlets;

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
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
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
import org.apache.ecs.html.Input;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inherits the list colours (COLOR_BORDER_LIST, COLOR_BG_LIST1, COLOR_BG_LIST2,
 * COLOR_ROW_LIST_TITLE) and the helpers getSearchForm, completeForm, buildAnchorSort and
 * getCurrentURI from AbstractHistoryPortlet. Every method takes its request, session and user from
 * the RunData argument. The screen name kept in the session is the value that links the template
 * methods across requests.
 */
public class InvoiceListPortlet extends AbstractHistoryPortlet 
{
	private static final Logger LOG = LoggerFactory.getLogger(InvoiceListPortlet.class);
	
	/**
	 * Returned unchanged by getListdefRootFolder.
	 */
	public static final String LISTDEF_FOLDER = "openaccount/listdef/customer/IN/";
	/**
	 * Session key shared by the template methods. Each changeUploadTemplates call overwrites the
	 * value, so the JSON rows build their anchors and permission lookups for whichever screen last
	 * rendered the grid in this session.
	 */
	private static final String SCREEN_NAME_ATTRIBUTE = "InvoiceListPortlet.screenName";
	/**
	 * Name of the search text box in changeUploadTemplates and of the request parameter that
	 * getUploadTemplateJSON passes to getTemplatesList as the name filter; both sides depend on
	 * this single value.
	 */
	private static final String PARAMETER_UTEMPLATE_NAME = "upload_template_name";
	/**
	 * Used twice: as the code of the search form built by getSearchForm and as the ajaxoption
	 * value in the grid store URL.
	 */
	private static final String TEMPLATE_REQUEST_MC = "INTEMPLATESREQ";
	/**
	 * Computed once when the class loads, from the engine's context path and servlet path.
	 * Example: context /portal and servlet /app give
	 * /portal/app/screen/AjaxScreen/action/BaseLineTemplateSearchAction.
	 */
	private static String GET_IN_DATA_URL = EngineContext.getContextPath() + 
	EngineContext.getServletPath() + "/screen/AjaxScreen/action/BaseLineTemplateSearchAction";
	
	/**
	 * Builds the upload templates search form and grid.
	 * @param data Rundata
	 * @return ElementContainer holding the search form, the grid and the add button
	 */

	@SuppressWarnings("unchecked")
	public ElementContainer changeUploadTemplates(RunData data) 
	{
		// Stored in the user's session. generateParamDisplaySet and getUploadTemplateJSON read it
		// for permission lookups and anchor targets. Before this method first runs, it is the empty
		// string.
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
        // The operation parameter picks between the simplified and the standard maintain flow. It
        // is forwarded in the grid URL and decides which parameters the add button carries.
        final String operationCode = 	data.getParameters().getString("operation");
		RequestParametersSet paramsAddSet = null;
		// A single search row: the template name box, limited to 15 characters both in display
		// size and input length.
		FormFieldRow[] searchFormRows = new FormFieldRow[1];
		FormFieldRow templateNameRow = new FormFieldRow(
				"template_name",
				Localization.getGTPString(language,"XSL_REPORT_TEMPLATE_NAME"));
		TextBox searchTemplateName = new TextBox(PARAMETER_UTEMPLATE_NAME);
		searchTemplateName.addAttribute("size", "15");
		searchTemplateName.addAttribute("maxlength","15");
		templateNameRow.addElement(searchTemplateName);
		
		searchFormRows[0] = templateNameRow;
		// The search form and the grid are added before the add button, so the button ends up
		// below the grid.
		root.addElement(getSearchForm(searchFormRows, TEMPLATE_REQUEST_MC, data,false));
		// Example: with operation UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN the store URL ends in
		// ?ajaxoption=INTEMPLATESREQ&operation=UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN, so the
		// search request sees the same flow as this page.
		String url = GET_IN_DATA_URL + "?ajaxoption=" + TEMPLATE_REQUEST_MC;
		url += "&operation=" + operationCode ;
		DataStore store = new QueryReadStore("inStore", url);
		// The five field names NAME, DESCRIPTION, RELEASE, ACTION and TEMPLATE_ID are the keys
		// getUploadTemplateJSON writes for every row, so renaming a header field also means
		// renaming the JSON key. The visible widths add up to 95 percent.
		DataGridHeader[] headers = new DataGridHeader[5];
		DataGridHeader templateNameHeader = new DataGridHeader("NAME", "25%", Localization.getGTPString(language,"NAME"));
		headers[0] = templateNameHeader;
		headers[1] = new DataGridHeader("DESCRIPTION", "45%", Localization.getGTPString(language,"DESCRIPTION"),"oblatro.grid.formatSimpleHTML");
		headers[2] = new DataGridHeader("RELEASE", "15%", Localization.getGTPString(language,"IP_TEMPLATE_RELEASE"),"oblatro.grid.formatSimpleHTML");
		headers[2].addAttribute("classes", "align-center");
		// The ACTION column uses the formatHTML formatter because its value is a string of anchor
		// markup built per row in getUploadTemplateJSON; the blank title leaves the header empty.
		DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;", "oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes","align-center");
		headers[3] = actionHeader;
		// Hidden zero-width column that carries the row key; getUploadTemplateJSON declares
		// TEMPLATE_ID as the store identifier.
		headers[4] = new DataGridHeader("TEMPLATE_ID", "0%", "");
		headers[4].addAttribute("hidden", "true");
		
		
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_IP_TEMPLATES_LIST"));  
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_IP_TEMPLATES_DATA"));  
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_IP_TEMPLATES_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn"); 
		EnhancedDataGrid grid = new EnhancedDataGrid("ipUploadTemplatesGrid", store, headers ,customAttributes);
		root.addElement(grid);
		
      // All three branches set option SCRATCH and productcode IN and differ only in the operation.
      // Only the simplified code keeps UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN; any other code,
      // including a missing one, gets UPLOAD_TEMPLATE_MAINTAIN_IN.
      if("UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN" .equals(operationCode)) {
			paramsAddSet = new RequestParametersSet()
            				.add(new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN"))
			      		    .add((new RequestParameter("option", "SCRATCH")))
			      		    .add(new RequestParameter("productcode", "IN"));
		}
		else if ("UPLOAD_TEMPLATE_MAINTAIN_IN".equals(operationCode)){
			paramsAddSet = new RequestParametersSet()
            				.add(new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_IN"))
			      		    .add((new RequestParameter("option", "SCRATCH")))
			      		    .add(new RequestParameter("productcode", "IN"));
		}
		else {
			paramsAddSet = new RequestParametersSet()
            				.add(new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_IN"))
			      		    .add((new RequestParameter("option", "SCRATCH")))
			      		    .add(new RequestParameter("productcode", "IN"));
		}

		
		// The add button is rendered only when the user's ACL grants the permission derived from
		// the current screen plus the add parameters, checked against the user's entities. Without
		// it the container holds just the search form and the grid.
		if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),((GTPUser)data.getUser()).getEntities()))
		{
			Div actions = new Div();
			actions.setClass("widgetContainer");
			actions.setStyle("float:right");
			DojoButton addButton = new DojoButton(Localization.getGTPString(language,"TABLE_ADD_NEW_IN_TEMPLATES"));
			// The GET anchor serves only to compute the URL. Its href is copied into the button's
			// onClick and the anchor itself is not added to the page.
			A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME,
					paramsAddSet);
			addButton.addAttribute("onClick", "location.href='"+anchorAdd.getAttribute("href")+"'");
			actions.addElement(addButton);
			root.addElement(actions);
		}			
			return root;
		}
	

	/**
	 * Generate Params Display Set and append the display anchor when permitted.
	 * @param data
	 * @param operationCode
	 * @param paramsDisplaySet
	 * @param templateId
	 * @param actions
	 * @param aDisplay
	 * @return the display parameters
	 */
	private RequestParametersSet generateParamDisplaySet( RunData data,String operationCode,
			RequestParametersSet paramsDisplaySet, String templateId,
			StringBuilder actions, IMG aDisplay) {
		// Reads the screen name stored by changeUploadTemplates; the same value names both the
		// permission being checked and the target of the display anchor.
		final String SCREEN_NAME = ConvertTools.filterNull((String) data.getSession().getAttribute(SCREEN_NAME_ATTRIBUTE));
		final RequestParametersSet paramDisplaySet;
		// For the two maintain operations the display link points at the maintain operation for
		// this template id, so viewing a default template opens the maintain screen. For any other
		// code the caller's set, with featureid %, is used unchanged.
		if ("UPLOAD_TEMPLATE_MAINTAIN_IN".equals(operationCode)) {
			paramDisplaySet = new RequestParametersSet()
			.add(new RequestParameter("operation",
					"UPLOAD_TEMPLATE_MAINTAIN_IN"))
			.add(new RequestParameter("featureid", templateId))
			.add(new RequestParameter("productcode", "IN"));
		} else {
			if ("UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN"
					.equals(operationCode)) {
				paramDisplaySet = new RequestParametersSet()
				.add(new RequestParameter("operation",
						"UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN"))
				.add(new RequestParameter("featureid", templateId))
				.add(new RequestParameter("productcode", "IN"));
			} else {
				paramDisplaySet = paramsDisplaySet;
			}
		}
		// The permission is derived from the chosen parameter set. For the maintain operations
		// this is the same check a modify link for the same template would need.
		final boolean canDisplayDefault = GTPSecurityCheck.hasPermission(
				((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(
						SCREEN_NAME, paramDisplaySet), ((GTPUser) data.getUser()).getEntities());
		// The POST anchor wraps the caller's image and is built whether or not permission is
		// granted; only the append below puts it on the page. Appending an ECS element to the
		// StringBuilder adds its HTML text.
		final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDisplay,
				SCREEN_NAME, paramDisplaySet);
		if (canDisplayDefault) {
			actions.append(anchorDisplay);
		}
		// Returned so the caller can keep the set it used. For an unrecognised operation code this
		// is the same object that was passed in.
		return paramDisplaySet;
	}

	/**
	 * Generate Params Modify Set
	 * @param operationCode
	 * @param templateId
	 * @return the modify parameters
	 */
	private RequestParametersSet generateParamModifySet(String operationCode, String templateId)
	{
		// Same mapping as the display set but without a fallback: the simplified operation maps to
		// itself, and any other code, including null, maps to UPLOAD_TEMPLATE_MAINTAIN_IN.
		// Example: a null code and template id 42 give operation UPLOAD_TEMPLATE_MAINTAIN_IN,
		// featureid 42, productcode IN.
		RequestParametersSet paramsModifySet = null;
		if(("UPLOAD_TEMPLATE_MAINTAIN_IN".equals(operationCode))){
			paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation","UPLOAD_TEMPLATE_MAINTAIN_IN"))
	    		.add(new RequestParameter("featureid", templateId))
	    		.add(new RequestParameter("productcode", "IN"));
		}
		else {
			if(("UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN".equals(operationCode))){
				paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN"))
		    		.add(new RequestParameter("featureid", templateId))
		    		.add(new RequestParameter("productcode", "IN"));
			}
			else {
				paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","UPLOAD_TEMPLATE_MAINTAIN_IN"))
		    		.add(new RequestParameter("featureid", templateId))
		    		.add(new RequestParameter("productcode", "IN"));
			}
		}
		return paramsModifySet;
	}
	
	/**
	 * Overrides the base class hook with this portlet's list definition folder.
	 */
	@Override
    public String getListdefRootFolder()
    {
        return LISTDEF_FOLDER;
    }	
	
	/**
	 * 
	 * Returns a JSON object containing the upload templates matching the search.
	 * 
	 * @param data The data.
	 * @return Upload templates list.
	 */

	public JSONObject getUploadTemplateJSON(RunData data) 
	{
		// Relies on the screen name stored by changeUploadTemplates; it becomes both the
		// permission context and the target of every anchor built below.
		final String SCREEN_NAME = ConvertTools.filterNull((String) data.getSession().getAttribute(SCREEN_NAME_ATTRIBUTE));
		final GTPUser user = (GTPUser) data.getUser();
		// Nothing is appended to query in this method, so the error path always reports it as ??.
		StringBuilder query = new StringBuilder();
		final String operationCode =  	data.getParameters().getString("operation");
		final String language = user.getLanguage();
		// Passed unchanged to getTemplatesList as the name filter typed into the search box.
		final String searchTemplateName = data.getParameters().getString(PARAMETER_UTEMPLATE_NAME);
		RequestParametersSet paramsModifySet = null;
		RequestParametersSet paramsDeleteSet = null;
		RequestParametersSet paramsDisplaySet = null;
		JSONObject jsonData = new JSONObject();
		
		try
		{
			// The modify and delete sets built here only feed the permission checks below and are
			// replaced inside the loop. The display set also serves as the fallback link
			// parameters that generateParamDisplaySet uses when the operation code matches neither
			// maintain operation. The delete operation is SIMPLIFIED_UPLOAD_TEMPLATE_DELETE for
			// the simplified code and UPLOAD_TEMPLATE_DELETE otherwise.
			if (("UPLOAD_TEMPLATE_MAINTAIN_IN".equals(operationCode)))
			{  
					 paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","UPLOAD_TEMPLATE_MAINTAIN_IN"))
					.add(new RequestParameter("featureid", "%"))
					.add(new RequestParameter("productcode", "IN"));
				 paramsDeleteSet = new RequestParametersSet()
					.add(new RequestParameter("operation","UPLOAD_TEMPLATE_DELETE"))
					.add(new RequestParameter("featureid", "%"));
				 	paramsDisplaySet = new RequestParametersSet()
				    .add(new RequestParameter("operation","DISPLAY_FEATURES"))
				    .add((new RequestParameter("option", "UPLOAD_TEMPLATE_MAINTAIN_IN")))
				    .add(new RequestParameter("featureid", "%"))
				    .add(new RequestParameter("company", "%"));
			}
			else {
				if (("UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN".equals(operationCode)))
				{
				  	paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN"))
					.add(new RequestParameter("featureid", "%"))
					.add(new RequestParameter("productcode", "IN"));
					paramsDeleteSet = new RequestParametersSet()
				    .add(new RequestParameter("operation","SIMPLIFIED_UPLOAD_TEMPLATE_DELETE"))
				    .add(new RequestParameter("featureid", "%"));
				    paramsDisplaySet = new RequestParametersSet()
				    .add(new RequestParameter("operation","DISPLAY_FEATURES"))
				    .add((new RequestParameter("option", "UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN")))
				    .add(new RequestParameter("featureid", "%"))
				    .add(new RequestParameter("company", "%"));
				}
				else
				{
					paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","UPLOAD_TEMPLATE_MAINTAIN_IN"))
					.add(new RequestParameter("featureid", "%"))
					.add(new RequestParameter("productcode", "IN"));
				    paramsDeleteSet = new RequestParametersSet()
				    .add(new RequestParameter("operation","UPLOAD_TEMPLATE_DELETE"))
				    .add(new RequestParameter("featureid", "%"));
					paramsDisplaySet = new RequestParametersSet()
				    .add(new RequestParameter("operation","DISPLAY_FEATURES"))
				    .add((new RequestParameter("option", "UPLOAD_TEMPLATE_MAINTAIN_IN")))
				    .add(new RequestParameter("featureid", "%"))
				    .add(new RequestParameter("company", "%"));
				}
		    }	

			// canModify and canDelete are computed once for the whole list with the wildcard sets,
			// so every non-default row gets the same combination of links.
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),((GTPUser)data.getUser()).getEntities());
			boolean canDelete =	GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),((GTPUser)data.getUser()).getEntities());
			@SuppressWarnings("unused")
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsDisplaySet),((GTPUser)data.getUser()).getEntities());
				
			
			// The object has identifier TEMPLATE_ID, label template_name and, after the loop, an
			// items array with one object per template.
			jsonData.put("identifier", "TEMPLATE_ID");
			jsonData.put("label", "template_name");
			JSONArray arr = new JSONArray();
			BaseLineTemplateSet baseLineTemplateSet = new BaseLineTemplateSet();
			@SuppressWarnings("unchecked")
			List<UploadTemplate> uploadTemplateList=baseLineTemplateSet.getTemplatesList(user,"IN",searchTemplateName,operationCode);
			for (UploadTemplate uploadTemplate : uploadTemplateList)
			{
				String templateId = uploadTemplate.getUpload_template_id().getStringValue();
				String templateName=uploadTemplate.getName().getStringValue();
				String templateDescription = uploadTemplate.getDescription().getStringValue();	
				String templateExecutable = uploadTemplate.getExecutable().getStringValue();
				String defaultTemplate = uploadTemplate.getDefault_template().getValue();
				A anchorDelete = new A();
				String entityName = templateName;
				StringBuilder actions = new StringBuilder();
					
				IMG aDisplay = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDisplay.setTitle(Localization.getGTPString(language,"ACTION_USER_DISPLAY"));
				
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				// Rebuilt per row so featureid carries this template's id instead of the wildcard
				// used for the permission check.
				paramsModifySet = generateParamModifySet(operationCode,
						templateId);

				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,
						paramsModifySet);
				// A template whose default flag is Y gets only a display link. Any other value,
				// including null, gets the modify and delete links.
				if(!"Y".equals(defaultTemplate))
				{
					IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
					aDelete.setTitle(Localization.getGTPString(language,"ACTION_USER_DELETE"));
					aDelete.setAlt(Localization.getGTPString(language,"ACTION_USER_DELETE"));
					
					// Only the simplified maintain operation maps to SIMPLIFIED_UPLOAD_TEMPLATE_DELETE.
					// Every other code, including a missing one, maps to UPLOAD_TEMPLATE_DELETE.
					if("UPLOAD_TEMPLATE_MAINTAIN_IN".equals(operationCode)){
					// The template id is HTML-encoded before it goes into featureid for the delete
					// set.
					paramsDeleteSet = new RequestParametersSet()
						.add(	new RequestParameter("operation",
									"UPLOAD_TEMPLATE_DELETE"
									))
									.add(	new RequestParameter("featureid",
											SecurityUtils.encodeHTML(templateId)));
					} else {
						if("UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN".equals(operationCode))
						{
						paramsDeleteSet = new RequestParametersSet()
						.add(	new RequestParameter("operation",
						"SIMPLIFIED_UPLOAD_TEMPLATE_DELETE"
						))
						.add(	new RequestParameter("featureid",
								SecurityUtils.encodeHTML(templateId)));
						}
						else 
						{
							paramsDeleteSet = new RequestParametersSet()
							.add(	new RequestParameter("operation",
							"UPLOAD_TEMPLATE_DELETE"
							))
							.add(	new RequestParameter("featureid",
									SecurityUtils.encodeHTML(templateId)));
						}
					}	
					
					// The delete link does not post directly; it calls oblatro.confirmDelete with
					// the filtered template name and the POST arguments. Example: a template named
					// Q1 gives javascript:oblatro.confirmDelete('Q1',<POST arguments>).
					anchorDelete = new A().setHref("javascript:oblatro.confirmDelete('"
				               + ConvertTools.filterString(entityName) + "',"
				               + AnchorBuilder.newPOSTArguments(SCREEN_NAME,paramsDeleteSet) + ')')
				     .addElement(aDelete);				
				
				// Modify is appended before delete, which fixes the order of the icons in the
				// ACTION cell. With neither permission the cell is an empty string.
				if (canModify)
				{
					actions.append(anchorModify);
				}
				if(canDelete)
				{
					actions.append(anchorDelete);
				}
				}
				else
				{
					// Default templates cannot be modified or deleted from here. The helper
					// appends a display link only if its own permission check passes, and its
					// return value replaces paramsDisplaySet for the next row.
					paramsDisplaySet = generateParamDisplaySet(data,operationCode,paramsDisplaySet,templateId,actions,aDisplay);
				}
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("TEMPLATE_ID", templateId);
				jsonObj.put("NAME", templateName);
				jsonObj.put("DESCRIPTION", templateDescription);
				// RELEASE shows the executable flag decoded through the N034 code table in the
				// user's language.
				jsonObj.put("RELEASE", Localization.getDecode(language, "N034",
						templateExecutable));
				// The actions string is raw anchor markup, rendered by the formatHTML formatter on
				// the ACTION column.
				jsonObj.put("ACTION", actions.toString());
				arr.put(jsonObj);
			}
			// items is written only after the loop has finished; an exception in any row leaves
			// the object with identifier and label but no items.
			jsonData.put("items", arr);
		}
		catch(Exception e)
		{
			// The logged message here reads Change Entity (??). After logging, the method returns
			// jsonData as it was when the exception was raised.
			query = query.length() == 0 ? query.append("??") : query;
			final String error = new StringBuilder(
					"Change Entity (").append(query.toString()).append(").").toString();
			LOG.error(error, e);
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return jsonData;		
	}
	
	
	/**
	 * Lists the released transactions of one IN reference.
	 * 
	 * <br>
	 * Queries the database for the released transactions of the reference
	 * and displays them with an export option.
	 * 
	 * @param data
	 *            The data.
	 * @return The ElementContainer containing an exception or the list, or
	 *         null once the list has been exported.
	 */

	public ElementContainer inquiryINHistory(RunData data) 
	{
		
		final String language = ((GTPUser) data.getUser()).getLanguage();
		// referenceid selects the IN reference whose transactions are listed. It is reused in the
		// thread-history link, in every report popup link and as the export file name.
		final String refId = data.getParameters().getString("referenceid");
		// export_list both preselects the output format in the selector and, when present at all,
		// makes the method export the table instead of returning the page.
		final String outputFormat = data.getParameters().getString("export_list");
		
		final ElementContainer root = new ElementContainer();
		
		// Thread History setup
		final RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
		duriThreadHistory.setScreen(data.getScreen());
		duriThreadHistory.addQueryData("mode", "THREAD");
		duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
		duriThreadHistory.addQueryData("option", "HISTORY");
		duriThreadHistory.addQueryData("referenceid", refId);
		final A threadA = new A(duriThreadHistory.toString());
		threadA.addElement(Localization.getGTPString(language, "SWITCH_TO_THREADHISTORY"));
		// Header table: an empty spacer row, then the switch link aligned right.
		final Table tableHeader = new Table().setCellSpacing("1").setCellPadding("0")
				.setBorder("0").setWidth("100%").addElement(
						new TR().addElement(new TD().setColSpan(1).addElement("&nbsp;"))).addElement(
						new TR().addElement(new TD().addElement(threadA)
								.setAlign("right")));

		Table top_table = null;
		Table list_table = null;
		// Declared before the try block so the finally block can hand them to Utils.closeResources
		// whatever step fails.
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		try
		{
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			top_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("0")
					.setCellSpacing("0").setBorder("0").setWidth("100%");
			// list_table stays in a variable after the try block because the export step at the
			// end hands it to ExportListTable.
			list_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("3")
					.setCellSpacing("1").setBorder("0").setWidth("100%");
			final TBody list = new TBody();
			// The eight title cells match, in order, the eight cells each data row appends below.
			list.addElement(new TR()
					.setBgColor(ColorResourceProvider.getResource("ROW_LIST_TITLE"))
					.addElement(
							new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
									new Font().addElement(Localization.getGTPString(language, "RELEASE_DTTM"))
											.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
									new Font().addElement(Localization.getGTPString(language, "TYPE"))
											.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("17%").setNoWrap(true).addElement(
									new Font().addElement(Localization.getGTPString(language, "STATUS"))
											.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("3%").setNoWrap(true).addElement(
									new Font().addElement(
											Localization.getGTPString(language, "CURCODE")).setStyle(
											"font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
									new Font().addElement(Localization.getGTPString(language, "AMOUNT"))
											.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
									new Font().addElement(Localization.getGTPString(language, "INP_USER"))
											.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
									new Font().addElement(Localization.getGTPString(language, "CTL_USER"))
											.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
									new Font().addElement(Localization.getGTPString(language, "RLS_USER"))
											.setStyle("font-size: 8pt"))));

			// Build the history query.
			query
					.append("Select a.release_dttm, a.bo_release_dttm, a.tnx_type_code,")
					.append(" a.sub_tnx_type_code, a.tnx_stat_code, a.prod_stat_code,")
					.append(" a.tnx_id,").append(" a.tnx_amt, a.tnx_cur_code, ")
					.append(dbAdapter.nullValue("b.last_name", "' '")).append(", ").append(
							dbAdapter.nullValue("b.first_name", "' '")).append(", ").append(
							dbAdapter.nullValue("c.last_name", "' '")).append(", ").append(
							dbAdapter.nullValue("c.first_name", "' '")).append(", ").append(
							dbAdapter.nullValue("d.last_name", "' '")).append(", ").append(
							dbAdapter.nullValue("d.first_name", "' '")).append(" ");
			// The select list fixes the positions the loop reads: 1 release_dttm, 2
			// bo_release_dttm, 3 type, 4 sub type, 6 product status, 7 tnx_id, 8 amount, 9
			// currency, then last and first names of the input (10, 11), control (12, 13) and
			// release (14, 15) users, each wrapped in nullValue with a single space. Left outer
			// joins keep a transaction when one of its user ids has no GTP_USER row.
			query.append(" from (( ").append("GTP_PRODUCT_PO_TNX").append(
					"  a left outer join GTP_USER b on a.inp_user_id = b.user_id) ");
			query.append("  left outer join GTP_USER c on a.ctl_user_id = c.user_id) ");
			query
					.append("  left outer join GTP_USER d on a.release_user_id = d.user_id ");

			// Only rows of this reference with tnx_stat_code 04 and product code IN are kept; the
			// reference id goes through prepareStringForQuery before it is placed between the
			// quotes.
			query.append(" where a.ref_id = '").append(
					ConvertTools.prepareStringForQuery(refId));
			query.append("'");
			query.append(" and   a.tnx_stat_code  = '").append("04")
					.append("'");
			query.append(" and   a.product_code  = '").append("IN")
					.append("'");
			// order by 2 sorts ascending on bo_release_dttm, the second selected column.
			query.append(" order by 2 ");

			stmt = con.createStatement();
			rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));
			// modulo alternates 0, 1, 0, so the first row gets COLOR_BG_LIST1, the second
			// COLOR_BG_LIST2 and the third COLOR_BG_LIST1 again.
			int modulo = 0;
			while (rset.next())
			{
				final Timestamp release_dttm = rset.getTimestamp(1);
				final Timestamp bo_release_dttm = rset.getTimestamp(2);
				final String tnxTypeCode = rset.getString(3);
				final String subTnxTypeCode = rset.getString(4);
				final String prodStatCode = rset.getString(6);
				final String tnxId = rset.getString(7);
				final BigDecimal tnxAmt = rset.getBigDecimal(8);
				final String tnxCurCode = rset.getString(9);
				String inpUserName = "&nbsp;";
				if(rset.getString(11)!=null)
				{
					StringBuilder inpUserNameBuf = new StringBuilder();
					// Shown as first name, non-breaking space, last name. For example, first "F"
					// and last "L" give "F&nbsp;L". A null first name leaves a single &nbsp; in
					// the cell.
					inpUserNameBuf.append(SecurityUtils.encodeHTML(rset.getString(11))).append("&nbsp;").append(SecurityUtils.encodeHTML(rset.getString(10)));
					inpUserName = inpUserNameBuf.toString();
				}
				String ctlUserName = "&nbsp;";
				if(rset.getString(13)!=null)
				{
					StringBuilder ctlUserNameBuf = new StringBuilder();
					ctlUserNameBuf.append(SecurityUtils.encodeHTML(rset.getString(13))).append("&nbsp;").append(SecurityUtils.encodeHTML(rset.getString(12)));
					ctlUserName = ctlUserNameBuf.toString();
				}
				String rlsUserName = "&nbsp;";
				if(rset.getString(15)!=null)
				{
					StringBuilder rlsUserNameBuf = new StringBuilder();
					rlsUserNameBuf.append(SecurityUtils.encodeHTML(rset.getString(15))).append("&nbsp;").append(SecurityUtils.encodeHTML(rset.getString(14)));
					rlsUserName = rlsUserNameBuf.toString();
				}
				// A missing sub type shows as a non-breaking space; otherwise it is decoded
				// through the N003 table.
				final String subTnxTypeCodeValue = (null == subTnxTypeCode) ? "&nbsp;"
						: Localization.getDecode(language, "N003", subTnxTypeCode);
				final String color;
				if (modulo == 0)
				{
					color = COLOR_BG_LIST1;
				}
				else
				{
					color = COLOR_BG_LIST2;
				}
				if (modulo == 0)
				{
					modulo = 1;
				}
				else
				{
					modulo = 0;
				}
				String optionReporting = "";
				// Type code 01 opens the FULL report in the popup; every other type opens the
				// SUMMARY report.
				if ("01".equals(tnxTypeCode))
				{
					optionReporting = "FULL";
				}
				else
				{
					optionReporting = "SUMMARY";
				}
				// An empty formatted amount becomes &nbsp; so the cell is still drawn.
				final String amt = (ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language)
						.length() != 0) ? ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language)
						: "&nbsp;";
				final Timestamp time;
				// The date column shows release_dttm unless the type code is 15 or that value is
				// null, in which case bo_release_dttm is shown. Example: type 01 with both dates
				// set shows release_dttm; type 15 always shows bo_release_dttm.
				if (!"15".equals(tnxTypeCode)
						&& release_dttm != null)
				{
					time = release_dttm;
				}
				else
				{
					time = bo_release_dttm;
				}
				// Cells in order: the date, linked to the report popup with the report option,
				// product IN, reference and transaction id; the decoded type plus sub type; the
				// N005 product status; currency; amount; then the input, control and release
				// users.
				list.addElement(new TR().setBgColor(color).addElement(
						new TD().setAlign("center").setNoWrap(true).addElement(
								new A("javascript:oblatro.popup.showReporting('" + optionReporting
										+ "','" + "IN" + "','"
										+ ConvertTools.filterString(refId) + "','"
										+ ConvertTools.filterString(tnxId) + "')").addElement(
										new Font().addElement(
												ConvertTools.normalizeXML(time, data)).setStyle(
												"font-size: 8pt")))).addElement(
						new TD().setAlign("center").setNoWrap(true).addElement(
								new Font().addElement(
										Localization.getDecode(language, "N002", tnxTypeCode))
										.addElement("&nbsp;").addElement(subTnxTypeCodeValue)
										.setStyle("font-size: 8pt"))).addElement(
						new TD().setAlign("center").setNoWrap(true).addElement(
								new Font().addElement(
										Localization.getDecode(language, "N005", prodStatCode))
										.setStyle("font-size: 8pt"))).addElement(
						new TD().setAlign("center").setNoWrap(true).addElement(
								new Font().addElement(SecurityUtils.encodeHTML(tnxCurCode)).setStyle(
										"font-size: 8pt"))).addElement(
						new TD().setAlign("right").setNoWrap(true).addElement(
								new Font().addElement(amt).setStyle("font-size: 8pt"))).addElement(
						new TD().setAlign("center").setNoWrap(true).addElement(
								new Font().addElement(inpUserName).setStyle("font-size: 8pt"))).addElement(
						new TD().setAlign("center").setNoWrap(true).addElement(
								new Font().addElement(ctlUserName).setStyle("font-size: 8pt"))).addElement(
						new TD().setAlign("center").setNoWrap(true).addElement(
								new Font().addElement(rlsUserName).setStyle("font-size: 8pt"))));
			}
			// The title row and the data rows share one TBody, so list_table holds both.
			list_table.addElement(list);
			top_table.addElement(new TBody().addElement(tableHeader).addElement(
					new TR().addElement(new TD().addElement(list_table))));
			final RelativeURI duriReportingPopup = new RelativeURI(EngineContext.getServerData());
			duriReportingPopup.setScreen("ReportingPopup");

			// Closed on the success path; the finally block still passes the connection, statement
			// and result set to Utils.closeResources on every path.
			rset.close();
			stmt.close();
			stmt = null;
		}
		catch (Exception e)
		{
			// The query text built so far goes into the error, or ?? when nothing was built yet;
			// the method then returns the error element instead of the list.
			query = query.length() == 0 ? query.append("??") : query;
			final GTPException gtpException = new GTPException(data, new StringBuilder(
					"Inquiry IN History -").append(
					query.toString()).toString(), e);
			LOG.error(gtpException.getMessage(),gtpException);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		// Two options: screen, shown as a blank entry, and csv; the option equal to export_list is
		// preselected.
		final Select selectOutput = new Select().setName("export_list").addElement(
				new Option("screen").addElement("&nbsp;").setSelected(
						"screen".equals(outputFormat))).addElement(
				new Option("csv").addElement(
						Localization.getGTPString(language, "OUTPUT_FORMAT_CSV")).setSelected(
						"csv".equals(outputFormat)));
		final StringBuilder javaScriptCmd = new StringBuilder();
		// On change the script records the selected value and, for any value but screen, retargets
		// the form to the current URI with a filename. For reference R7 and csv the action becomes
		// <current URI>?filename=R7.csv. The script addresses document.TransactionSearchForm, so
		// the form completeForm produces must carry that name.
		javaScriptCmd.append("strCurrentFormat = document.TransactionSearchForm.").append(
				"export_list").append(".options[document.TransactionSearchForm.").append(
				"export_list").append(".selectedIndex].value ;");
		javaScriptCmd.append(" if (strCurrentFormat != '").append(
				"screen").append("') ").append(" {document.TransactionSearchForm.action = '").append(
				getCurrentURI(data).toString()).append("?filename=").append(
				ConvertTools.filterString(refId)).append(".' + strCurrentFormat;}");
		selectOutput.setOnChange(javaScriptCmd.toString());

		// fncExportHistory submits only after a format other than screen was chosen; while the
		// variable still holds screen, clicking the export image does nothing.
		root.addElement(new Script().addElement("var strCurrentFormat = '").addElement(
				"screen").addElement("';").addElement(
				"function fncExportHistory() {").addElement("  if ( strCurrentFormat != '").addElement(
				"screen").addElement("') ").addElement(
				" document.TransactionSearchForm.submit(); }"));

		final Table search_table = new Table();
		search_table.addElement(
				new StringBuilder(Localization.getGTPString(language, "OUTPUT_FORMAT")).append(
						":").append("&nbsp;").toString()).addElement(selectOutput).addElement(
				"&nbsp;&nbsp;").addElement(
				new A("javascript:fncExportHistory()").addElement(new IMG(ImageResourceProvider
						.getImage("FORMEXPORT")).setBorder(0).setTitle("")));

		// Layout: the history table, two empty paragraphs, then the export form.
		root.addElement(top_table)
				.addElement(new P())
				.addElement(new P())
				.addElement(completeForm(data, new ElementContainer(search_table)));

		Utils.expireList(data);

		// Export of list table in CSV format.
		if (data.getParameters().getString("export_list") == null)
		{
			return root;
		}
		// Any non-null export_list reaches this point, whatever its value. The table built above
		// is handed to ExportListTable and null is returned, so the caller gets no page content;
		// an export failure is logged and returned as an error element instead.
		try
		{
			ExportListTable.exportTable(data, list_table, outputFormat);
		}
		catch (GTPException gtpException)
		{
			LOG.error(gtpException.getMessage(),gtpException);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_EXPORT");
		}

		return null;
	}

	/**
	 * Lists the same released IN transactions as inquiryINHistory, but as a tree: a transaction
	 * that is the child in a GTP_PRODUCT_CROSS_REF_TNX row of type 01 is indented under its
	 * parent. A first pass collects the cells and a thread node per transaction id, and a second
	 * pass walks the tree to emit rows in tree order. The export selector, script and export step
	 * work as in inquiryINHistory.
	 */
	public ElementContainer inquiryINThreadHistory(RunData data) {

		final String language = ((GTPUser) data.getUser()).getLanguage();
		final String refId = data.getParameters().getString("referenceid");
		final String outputFormat = data.getParameters().getString("export_list");

		final ElementContainer root = new ElementContainer();

		// Link back to the standard history: same screen, operation, option and reference, without
		// the mode parameter.
		final RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
		duriThreadHistory.setScreen(data.getScreen());
		duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
		duriThreadHistory.addQueryData("option", "HISTORY");
		duriThreadHistory.addQueryData("referenceid", refId);
		final A threadA = new A(duriThreadHistory.toString());
		threadA
				.addElement(Localization.getGTPString(language, "SWITCH_TO_STANDARDHISTORY"));

		final Table tableHeader = new Table().setCellSpacing("1").setCellPadding("0")
				.setBorder("0").setWidth("100%").addElement(
						new TR().addElement(new TD().setColSpan(1).addElement("&nbsp;"))).addElement(
						new TR().addElement(new TD().addElement(threadA)
								.setAlign("right")));

		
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
			
			top_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("0")
					.setCellSpacing("0").setBorder("0").setWidth("100%");
			list_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("3")
					.setCellSpacing("1").setBorder("0").setWidth("100%");
			final TBody list = new TBody();
			
			// Uses the inherited COLOR_ROW_LIST_TITLE; the eight headers line up with the eight
			// cells stored per transaction in the first pass.
			list.addElement(new TR()
					.setBgColor(COLOR_ROW_LIST_TITLE)
					.addElement(
							new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
									new Font().addElement(
											Localization.getGTPString(language, "RELEASE_DTTM"))
											.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
									new Font().addElement(Localization.getGTPString(language, "TYPE"))
											.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
									new Font().addElement(
											Localization.getGTPString(language, "STATUS"))
											.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("5%").setNoWrap(true).addElement(
									new Font().addElement(
											Localization.getGTPString(language, "CURCODE"))
											.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
									new Font().addElement(
											Localization.getGTPString(language, "AMOUNT"))
											.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
									new Font().addElement(
											Localization.getGTPString(language, "INP_USER"))
											.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
									new Font().addElement(
											Localization.getGTPString(language, "CTL_USER"))
											.setStyle("font-size: 8pt")))
					.addElement(
							new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
									new Font().addElement(
											Localization.getGTPString(language, "RLS_USER"))
											.setStyle("font-size: 8pt"))));
           final StringBuilder whereClause = new StringBuilder();
            
            
			// Each product-specific column falls back to the SQL literal null when ProductFactory
			// has no name for IN, so the select list always has the same number of columns and
			// cross_ref.tnx_id stays at position 23. Example: a liability column named x_amt is
			// selected as a.x_amt.
			final String liabAmtLabel = ProductFactory.getTnxLiabAmtName("IN") == null ? 
					"null"
					: new StringBuilder("a.").append(ProductFactory.getTnxLiabAmtName("IN")).toString();

			final String curCodeLabel = ProductFactory.getTnxCurCodeName("IN") == null ? 
					"null"
					: new StringBuilder("a.").append(ProductFactory.getTnxCurCodeName("IN")).toString();

			final String companyLabel = ProductFactory.getCustomerName("IN") != null ?
					new StringBuilder("a.").append(ProductFactory.getCustomerName("IN")).toString()
					: "null";

			final String counterpartyLabel = ProductFactory.getCounterpartyName("IN") != null ?
					new StringBuilder("a.").append(ProductFactory.getCounterpartyName("IN")).toString()
					: "null";
			
            // The where clause is built separately and appended after the joins; it keeps this
            // reference, status 04 and product IN.
            whereClause.append(" where a.ref_id = '").append(ConvertTools.prepareStringForQuery(refId)).append("' ");
			// released transactions only
			whereClause.append("  and a.tnx_stat_code  = '").append("04").append("'");
            whereClause.append(" and a.product_code ='").append(ConvertTools.prepareStringForQuery("IN")).append("'");
                
            
			// Read positions: 2 bo_release_dttm, 3 type, 5 product status, 6 amount, 7 currency, 8
			// sub type, 9 tnx_id, 10 to 15 last and first names of the input, control and release
			// users, and 23 the parent transaction id from the cross-reference join.
			final StringBuilder selectColumns = new StringBuilder();
			selectColumns.append(" Select a.release_dttm, a.bo_release_dttm, a.tnx_type_code, a.tnx_stat_code, a.prod_stat_code, ");
			selectColumns.append(" a.tnx_amt, a.tnx_cur_code, a.sub_tnx_type_code, a.tnx_id,");
			selectColumns.append(dbAdapter.nullValue("b.last_name", "' '")).append(", ");
			selectColumns.append(dbAdapter.nullValue("b.first_name", "' '")).append(", ");
			selectColumns.append(dbAdapter.nullValue("c.last_name", "' '")).append(", ");
			selectColumns.append(dbAdapter.nullValue("c.first_name", "' '")).append(", ");
			selectColumns.append(dbAdapter.nullValue("d.last_name", "' '")).append(", ");
			selectColumns.append(dbAdapter.nullValue("d.first_name", "' '")).append(" ");
			
			selectColumns.append(",").append(liabAmtLabel);
			selectColumns.append(",").append(curCodeLabel);
			selectColumns.append(", a.cust_ref_id, a.entity, a.bo_ref_id");
			selectColumns.append(",").append(companyLabel);
			selectColumns.append(",").append(counterpartyLabel);
			selectColumns.append(",").append("cross_ref.tnx_id");
			query.append(selectColumns.toString());

			// Four nested left outer joins keep every transaction even without a cross-reference
			// or user row. The cross-reference join matches this row as the child, so
			// cross_ref.tnx_id is null for a transaction with no type 01 parent.
			query.append(" from (((( ").append(ProductFactory.getTransactionTableName("IN")).append(" a ");
			query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" cross_ref on a.product_code = cross_ref.child_product_code and a.ref_id = cross_ref.child_ref_id and a.tnx_id = cross_ref.child_tnx_id and cross_ref.type_code = '01') ");
			query
					.append(" left outer join ").append("GTP_USER").append(" b on a.inp_user_id = b.user_id) ");
			query
					.append(" left outer join ").append("GTP_USER").append(" c on a.ctl_user_id = c.user_id) ");
			query
					.append(" left outer join ").append("GTP_USER").append(" d on a.release_user_id = d.user_id) ");
			query.append(whereClause.toString());
			// order by 2 feeds the rows to the tree in ascending bo_release_dttm order.
			query.append(" order by 2 ");

			stmt = con.createStatement();
			rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));

			// build hash table
			HashMap rows = new HashMap();
			// Synthetic root node; its name is what the second pass uses to skip it.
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
				String fatherId = rset.getString(23);
				// Each user is shown as last name, non-breaking space, first name.
				String inputUser = SecurityUtils.encodeHTML(rset.getString(10)) + "&nbsp;"
						+ SecurityUtils.encodeHTML(rset.getString(11));
				
				String controlUser = SecurityUtils.encodeHTML(rset.getString(12)) + "&nbsp;"
						+ SecurityUtils.encodeHTML(rset.getString(13));
				
				String releaseUser = SecurityUtils.encodeHTML(rset.getString(14)) + "&nbsp;"
						+ SecurityUtils.encodeHTML(rset.getString(15));
				String subTnxTypeCodeValue = (null != subTnxTypeCode) ? 
						Localization.getDecode(language, "N003", subTnxTypeCode) : "&nbsp;";
						
				// This view always shows bo_release_dttm as the date, whatever the type code.
				Timestamp date = bo_release_dttm;
				String optionReporting = "01".equals(tnxTypeCode) ? 
						"FULL" : "SUMMARY";
						
				// A null amount is shown as &nbsp;.
				String amt = tnxAmt != null ? ConvertTools.normalizeXML(tnxAmt,
						tnxCurCode, ((GTPUser) data.getUser()).getLanguage())
						: "&nbsp;";
				// add elements
				List cells = new ArrayList();
				// The first cell wraps the link in a Span so the second pass can take that span as
				// the cell's first child and rebuild the cell with indentation.
				cells.add(new TD().setAlign("center").setNoWrap(true).addElement(
						new Span().addElement(new A("javascript:oblatro.popup.showReporting('"
								+ optionReporting + "','" + "IN" + "','"
								+ ConvertTools.filterString(refId) + "','"
								+ ConvertTools.filterString(tnxId) + "')")
								.addElement(
										new Font().addElement(
												ConvertTools.normalizeXML(date, data))
												.setStyle("font-size: 8pt")))));
				cells.add(new TD().setAlign("center").setNoWrap(true).addElement(
						new Font().addElement(Localization.getDecode(language, "N002", tnxTypeCode)))
						.addElement("&nbsp;").addElement(subTnxTypeCodeValue).setStyle(
								"font-size: 8pt"));
				cells.add(new TD().setAlign("center").setNoWrap(true).addElement(
						new Font().addElement(Localization.getDecode(language, "N005", prodStatCode)))
						.setStyle("font-size: 8pt"));
				cells.add(new TD().setAlign("center").setNoWrap(true).addElement(
						new Font().addElement(SecurityUtils.encodeHTML(tnxCurCode)).setStyle("font-size: 8pt")));
				cells.add(new TD().setAlign("right").setNoWrap(true).addElement(
						new Font().addElement(amt).setStyle("font-size: 8pt")));
				cells.add(new TD().setAlign("center").setNoWrap(true).addElement(
						new Font().addElement(inputUser).setStyle("font-size: 8pt")));
				cells.add(new TD().setAlign("center").setNoWrap(true).addElement(
						new Font().addElement(controlUser).setStyle("font-size: 8pt")));
				cells.add(new TD().setAlign("center").setNoWrap(true).addElement(
						new Font().addElement(releaseUser).setStyle("font-size: 8pt")));
				// A second row with the same tnx_id would replace the earlier cell list in the
				// map.
				rows.put(tnxId, cells);
				// create thread
				TransactionThread thread = new TransactionThread(tnxId);
				thread.setAge(bo_release_dttm);
				thread.setFatherName(fatherId);
				TransactionThread result = rootThread.insertMember(thread);
				if (result == null)
				{
					rootThread.getChildren().add(thread);
				}
			}
			// Colours alternate in tree order, not query order, starting with the first background
			// colour.
			int modulo = 0;
			List t_list = new ArrayList();
			// elements fills t_list with the tree's nodes, the root included, which is why the
			// loop skips the root by name.
			rootThread.elements(t_list);
			Iterator ite = t_list.iterator();
			while (ite.hasNext())
			{
				TransactionThread thread = (TransactionThread) ite.next();
				if ("root".equals(thread.getName()))
				{
					continue;
				}
				String color = "";
				if (modulo == 0)
				{
					color = ColorResourceProvider.getBackGroundList1();
				}
				else
				{
					color = ColorResourceProvider.getBackGroundList2();
				}
				if (modulo == 0)
				{
					modulo = 1;
				}
				else
				{
					modulo = 0;
				}
				// The stored cells are added to the row in their original order, with only the
				// first one rebuilt.
				List cells = (List) rows.get(thread.getName());
				TR row = new TR().setBgColor(color);
				boolean isFirstCell = true;
				Iterator cellIterator = cells.iterator();
				while (cellIterator.hasNext())
				{
					TD td = (TD) cellIterator.next();
					if (isFirstCell)
					{

						// Only the first child of the original cell (the span holding the report
						// link) is kept. The rebuilt cell has no alignment or nowrap. The indent
						// is one &nbsp; plus three per depth level: depth 0 gives 1, depth 2 gives
						// 7, and depth above 0 also gets the arrow image.
						String f_cell_content = td.elements().nextElement().toString();
						StringBuilder offset = new StringBuilder("&nbsp;");
						for (int i = 0; i < thread.getDepth(); i++)
						{
							offset.append("&nbsp;&nbsp;&nbsp;");
						}
						td = new TD().addElement(offset.toString());
						if (thread.getDepth() > 0)
						{
							td.addElement(
									new IMG(ImageResourceProvider.getImage("THEAD_ARROW_IMAGE")))
									.addElement("&nbsp;");
						}
						td.addElement(f_cell_content);
						isFirstCell = false;
					}
					row.addElement(td);
				}
				list.addElement(row);
			}
			list_table.addElement(list);
			// The header table sits in its own cell with the background colour, above the cell
			// holding the list.
			top_table.addElement(new TBody().addElement(
					new TR(new TD(tableHeader).setBgColor(ColorResourceProvider.getBackGroundColor()))).addElement(
					new TR().addElement(new TD().addElement(list_table))));
			final RelativeURI duriReportingPopup = new RelativeURI(EngineContext.getServerData());
			duriReportingPopup.setScreen("ReportingPopup");

			rset.close();
			stmt.close();
			stmt = null;
		}
		catch (Exception e)
		{
			// The error text is Middle Office History List followed directly by the query built so
			// far, or ?? if nothing was built; the error element replaces the whole page.
			query = query.length() == 0 ? query.append("??") : query;

			GTPException gtpException = new GTPException(data, new StringBuilder(
					"Middle Office History List").append(
					query.toString()).toString(), e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} finally {
			Utils.closeResources(con, stmt);
		}

		// Export selector and script are built as in inquiryINHistory, with the reference id as
		// the export file name.
		final Select selectOutput = new Select().setName("export_list").addElement(
				new Option("screen").addElement("&nbsp;").setSelected(
						"screen".equals(outputFormat))).addElement(
				new Option("csv").addElement(
						Localization.getGTPString(language, "OUTPUT_FORMAT_CSV")).setSelected(
						"csv".equals(outputFormat)));
		final StringBuilder javaScriptCmd = new StringBuilder();
		javaScriptCmd.append("strCurrentFormat = document.TransactionSearchForm.").append(
				"export_list").append(".options[document.TransactionSearchForm.").append(
				"export_list").append(".selectedIndex].value ;");
		javaScriptCmd.append(" if (strCurrentFormat != '").append(
				"screen").append("') ").append(" {document.TransactionSearchForm.action = '").append(
				getCurrentURI(data).toString()).append("?filename=").append(
				ConvertTools.filterString(refId)).append(".' + strCurrentFormat;}");
		selectOutput.setOnChange(javaScriptCmd.toString());

		root.addElement(new Script().addElement("var strCurrentFormat = '").addElement(
				"screen").addElement("';").addElement(
				"function fncExportHistory() {").addElement("  if ( strCurrentFormat != '").addElement(
				"screen").addElement("') ").addElement(
				" document.TransactionSearchForm.submit(); }"));

		final Table search_table = new Table();
		search_table.addElement(
				new StringBuilder(Localization.getGTPString(language, "OUTPUT_FORMAT")).append(
						":&nbsp;").toString()).addElement(selectOutput).addElement(
				"&nbsp;&nbsp;").addElement(
				new A("javascript:fncExportHistory()").addElement(new IMG(ImageResourceProvider
						.getImage("FORMEXPORT")).setBorder(0).setTitle("")));

		root.addElement(top_table)
				.addElement(new P())
				.addElement(new P())
				.addElement(completeForm(data, new ElementContainer(search_table)));
		Utils.expireList(data);
		// Export of list table in CSV format.
		if (data.getParameters().getString("export_list") == null)
		{
			return root;
		}
		// As in inquiryINHistory, any non-null export_list sends list_table to the exporter and
		// null is returned; an export failure is logged and returned as an error element.
		try {
			ExportListTable.exportTable(data, list_table, outputFormat);
		} catch (GTPException gtpException) {
			LOG.error(gtpException.getMessage(),gtpException);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_EXPORT");
			}
		return null;
	}
	
	/**
	 * Open Existing IN discrepant list screen.
	 *
	 * <br>
	 * Displays a search form and the list of released IN transactions in
	 * discrepancy that have no pending follow-up transaction.
	 *
	 * @param data
	 *            The data.
	 * @return The ElementContainer containing an exception or the search form
	 *         and the list.
	 */

	public ElementContainer openExistingINDiscrepantList(RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();
		final ElementContainer root = new ElementContainer();

		Form search_form = null;
		Table search_table = null;
		Table top_table = null;
		Table list_table = null;
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		final String language = user.getLanguage();
		// option and tnxtype play no part in the query; they are copied into each row's link so
		// the next request receives them.
		final String option = data.getParameters().getString("option");
		final String tnxType = data.getParameters().getString("tnxtype");

		// Building the search info
		final String orderCol = data.getParameters().getString("order_col");
		// order_col and order_type are checked before they reach the SQL order clause: only digits
		// for the column, only asc or desc for the direction.
		final String orderType = data.getParameters().getString("order_type");
		// The search values are echoed back HTML-encoded into the form inputs, so the form shows
		// the last criteria; a missing value gives an empty input.
		final String searchRefId = data.getParameters().getString("ref_id");
		final String searchSellerName = data.getParameters().getString("seller_name");
		final String searchCurCode = data.getParameters().getString("tnx_cur_code");
		final String searchEntity = data.getParameters().getString("entity");

		// Search Form
		search_table = new Table().setCellSpacing("0").setCellPadding("0").setBorder("0");
		// The hint row appears unless lists.show.hint is set to false; its default is true.
		if (JetspeedResources.getBoolean("lists.show.hint", true))
		{
			search_table
					.addElement(new TR().addElement(new TD().addElement("&nbsp;")))
					.addElement(
							new TR().addElement(
									new TD().setColSpan(2).addElement(
											new Font().addElement(
													Localization.getGTPString(language,
															"LIST_HELP_SDATA"))
													.setStyle("font-size: 8pt"))));
		}

		search_table.addElement(new TR().addElement(new TD().addElement("&nbsp;"))).addElement(
				new TR().addElement(new TD().setNoWrap(true).addElement(
						new StringBuilder(Localization.getGTPString(language, "REFERENCEID")).append(
								":&nbsp;").toString())).addElement(
						new TD().addElement(new Input().setName("ref_id").setSize(
								12).setMaxlength(12).setValue(searchRefId != null ? SecurityUtils.encodeHTML(searchRefId) : ""))));

		// The entity input, the entity title cell and the entity data cell all depend on the same
		// hasEntities check, so the search form, the title row and each data row stay aligned.
		if(((GTPUser)data.getUser()).hasEntities())
		{
			search_table
				.addElement(
				    new TR()
					.addElement(
								new TD().setNoWrap(true)
								.addElement(
										new StringBuilder(
												Localization.getGTPString(language, "ENTITY"))
												.append(":&nbsp;").toString()))
												.addElement(
														new TD()
														.addElement(
																new Input().setName("entity")
																.setSize(12)
																.setMaxlength(12)
																.setValue(searchEntity != null ? SecurityUtils.encodeHTML(searchEntity) : "")))

			                    );

		}

		search_table
				.addElement(
						new TR()
								.addElement(
										new TD().setNoWrap(true)
												.addElement(
														new StringBuilder(
																Localization.getGTPString(language, "SELLER_NAME"))
																.append(":&nbsp;").toString()))
												.addElement(
														new TD()
																.addElement(
																		new Input().setName("seller_name")
																				.setSize(35)
																				.setMaxlength(35)
																				.setValue(searchSellerName != null ? SecurityUtils.encodeHTML(searchSellerName):""))))
				.addElement(
						new TR()
								.addElement(
										new TD().setNoWrap(true)
												.addElement(
														new StringBuilder(
																Localization.getGTPString(language, "CURCODE"))
																.append(":&nbsp;").toString()))
								.addElement(
										new TD()
												.addElement(
														new Input().setName("tnx_cur_code")
																.setSize(3)
                                                                .setMaxlength(3)
																.setValue(searchCurCode != null ? SecurityUtils.encodeHTML(searchCurCode):""))))
				.addElement(new TR().addElement(new TD().addElement("&nbsp;")))
				.addElement(
						new TR().addElement(new TD().setColSpan(2).addElement(
								new Input().setName("SUBMIT").setType("SUBMIT")
										.setValue(
												Localization.getGTPString(language,
														"ACTION_USER_SEARCH")))));
		// completeForm wraps the search table in the portlet's form; it is added to the page only
		// after the query succeeds.
		search_form = completeForm(data, new ElementContainer(search_table));

		try
		{
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			
			top_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("0")
					.setCellSpacing("0").setBorder("0").setWidth("100%");
			list_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("3")
					.setCellSpacing("1").setBorder("0").setWidth("100%");
			final TBody list = new TBody();
			final IMG imageUp = new IMG(ImageResourceProvider.getImage("UP")).setBorder(0);
			imageUp.setTitle(Localization.getGTPString(language, "SORT_ASC"));
			final IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN")).setBorder(0);
			imageDown.setTitle(Localization.getGTPString(language, "SORT_DESC"));
			// Sort anchors pass select-list positions: 1 ref_id, 3 seller_name, 4 tnx_cur_code, 5
			// tnx_amt, 6 iss_date, 7 entity; position 2, tnx_id, has no anchor.
			final A anchorRefIdAsc = buildAnchorSort("", data, "1", "asc")
					.addElement(imageUp);
			final A anchorRefIdDesc = buildAnchorSort("", data, "1", "desc")
					.addElement(imageDown);
			final A anchorSellerNameAsc = buildAnchorSort("", data, "3", "asc")
					.addElement(imageUp);
			final A anchorSellerNameDesc = buildAnchorSort("", data, "3", "desc")
					.addElement(imageDown);
			final A anchorCurCodeAsc = buildAnchorSort("", data, "4", "asc")
					.addElement(imageUp);
			final A anchorCurCodeDesc = buildAnchorSort("", data, "4", "desc")
					.addElement(imageDown);
			final A anchorAmtAsc = buildAnchorSort("", data, "5", "asc")
					.addElement(imageUp);
			final A anchorAmtDesc = buildAnchorSort("", data, "5", "desc")
					.addElement(imageDown);
			final A anchorIssDateAsc = buildAnchorSort("", data, "6", "asc")
					.addElement(imageUp);
			final A anchorIssDateDesc = buildAnchorSort("", data, "6", "desc")
					.addElement(imageDown);
			final A anchorEntityAsc = buildAnchorSort("", data, "7", "asc")
					.addElement(imageUp);
			final A anchorEntityDesc = buildAnchorSort("", data, "7", "desc")
					.addElement(imageDown);

			
			// Each title cell sits between an ascending and a descending arrow: reference,
			// optional entity, seller, currency, amount and issue date.
			final TR titleRow = new TR()
					.setBgColor(ColorResourceProvider.getResource("ROW_LIST_TITLE"))
					.addElement(
							new TD().setAlign("center").setWidth("5%").setNoWrap(true).addElement(
									anchorRefIdAsc).addElement(
									new Font().addElement(
											new StringBuilder("&nbsp;").append(
													Localization.getGTPString(language, "REFERENCEID")).append(
													"&nbsp;").toString()).setStyle("font-size: 8pt")).addElement(
									anchorRefIdDesc));
			
			if(((GTPUser)data.getUser()).hasEntities())
			{
			titleRow.addElement(
							new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
									anchorEntityAsc).addElement(
									new Font().addElement(
											new StringBuilder("&nbsp;").append(
													Localization.getGTPString(language, "ENTITY")).append(
													"&nbsp;").toString()).setStyle("font-size: 8pt")).addElement(
									anchorEntityDesc));
			}
					
					titleRow.addElement(
							new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
									anchorSellerNameAsc).addElement(
									new Font().addElement(
											new StringBuilder("&nbsp;").append(
													Localization.getGTPString(language, "SELLER_NAME")).append(
													"&nbsp;").toString()).setStyle("font-size: 8pt")).addElement(
									anchorSellerNameDesc))
					.addElement(
							new TD().setAlign("center").setWidth("5%").setNoWrap(true).addElement(
									anchorCurCodeAsc).addElement(
									new Font().addElement(
											new StringBuilder("&nbsp;").append(
													Localization.getGTPString(language, "CURCODE")).append(
													"&nbsp;").toString()).setStyle("font-size: 8pt")).addElement(
									anchorCurCodeDesc))
					.addElement(
							new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
									anchorAmtAsc).addElement(
									new Font().addElement(
											new StringBuilder("&nbsp;").append(
													Localization.getGTPString(language, "AMOUNT")).append(
													"&nbsp;").toString()).setStyle("font-size: 8pt")).addElement(
									anchorAmtDesc))
					.addElement(
							new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
									anchorIssDateAsc).addElement(
									new Font().addElement(
											new StringBuilder("&nbsp;").append(
													Localization.getGTPString(language, "ISS_DATE")).append(
													"&nbsp;").toString()).setStyle("font-size: 8pt")).addElement(
									anchorIssDateDesc));

			list.addElement(titleRow);

			// Build the discrepant transactions query.
			query = new StringBuilder();
			// Columns 1 ref_id, 2 tnx_id, 3 seller_name, 4 tnx_cur_code, 5 tnx_amt, 6 iss_date and
			// 7 entity match the indexes read in the loop and the sort positions above.
			query
					.append("Select a.ref_id, a.tnx_id, a.seller_name, ")
					.append(" a.tnx_cur_code, a.tnx_amt, a.iss_date, a.entity ").append(" from ")
					.append("GTP_PRODUCT_PO_TNX").append(" a ");
			// Rows are limited to the user's company and to transactions with no entity or one of
			// the user's entities. Example: entities A and B give and (a.entity is null or
			// a.entity in ( 'A','B') ); a user without entities sees only rows with a null entity.
			query.append(" where a.company_id = ");
			query.append(user.getCompanyId());
			query.append(" and (a.entity is null ");
			if (user.hasEntities())
			{
				boolean isFirst = true;
				query.append(" or a.entity in ( ");
				final Iterator ite = user.getEntities().iterator();
				while (ite.hasNext())
				{
					if (!isFirst)
					{
						query.append(",");
					}
					query.append("'").append(ConvertTools.prepareStringForQuery(((Entity)ite.next()).getAbbv_name().getValue()))
							.append("'");
					isFirst = false;
				}
				query.append(") ");
			}
			query.append(")");
            query.append(" and a.product_code = '").append("IN").append("'");
            // in discrepancy
            query.append(" and (a.prod_stat_code ='").append("12").append("'");
            query.append(" or a.prod_stat_code ='").append("21").append("')");
            // transmitted transaction
            query.append(" and a.tnx_stat_code ='").append("04").append("'");
            // not in a pending transaction
            query.append(" and a.tnx_id not in (");
            // The subquery lists the original transaction ids of other transactions on the same
            // reference and company that are pending, or transmitted with a product status other
            // than 01. Null ORG_TNX_ID values become the text null, because a NULL inside a NOT IN
            // list makes the test unknown for every row and would empty the result.
            query.append("Select distinct ")
					.append(dbAdapter.nullValue("ORG_TNX_ID", "'null'")).append(" ");
            query.append(" from ").append("GTP_PRODUCT_PO_TNX").append(" product ");
            query.append(" where product.company_id = ").append(user.getCompanyId());
            query.append(" and product.ref_id = a.ref_id");
            query.append(" and product.product_code = '").append("IN").append("'");
            query.append(" and ( (product.tnx_stat_code ='").append("04").append("'"); // transmitted
            query.append("        and product.prod_stat_code <> '").append("01").append("')"); // the product is not in accepted status (even if the tnx is transmitted)
            query.append("     or (product.tnx_stat_code <>'").append("04").append("'))"); // or the transaction is in pending
            query.append(" ) ");

    		// Each filter turns * into %, upper-cases the value and appends %, giving a
    		// case-insensitive prefix match. Example: reference in*7 becomes UPPER(a.ref_id) like
    		// 'IN%7%'. An empty or missing value adds no condition.
    		if (searchRefId != null && !"".equals(searchRefId))
    		{
    			query.append(" and UPPER(a.ref_id) like '").append(
    					ConvertTools.prepareStringForQuery(searchRefId.replace('*', '%').toUpperCase()));
    			query.append("%' ");
    		}
			if (searchEntity != null && !"".equals(searchEntity))
			{
				query.append(" and UPPER(a.entity) like '").append(
						ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase()));
				query.append("%' ");
			}
    		if (searchSellerName != null && !"".equals(searchSellerName))
    		{
    			query.append(" and UPPER(a.seller_name) like '").append(
    					ConvertTools.prepareStringForQuery(searchSellerName.replace('*', '%').toUpperCase()));
    			query.append("%' ");
    		}
    		if (searchCurCode != null && !"".equals(searchCurCode))
    		{
    			query.append(" and UPPER(a.tnx_cur_code) like '").append(
    					ConvertTools.prepareStringForQuery(searchCurCode.replace('*', '%').toUpperCase()));
    			query.append("%' ");
    		}

			// only column numbers and sort directions are accepted in the order clause
			if (orderCol != null && orderCol.matches("\\d+"))
			{
				query.append(" order by ");
				query.append(orderCol);
			}

			// The direction is appended in the case it was sent, after the order column.
			if (orderType != null && ("asc".equalsIgnoreCase(orderType) || "desc".equalsIgnoreCase(orderType)))
			{
				query.append(" ").append(orderType);
			}

			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());
			// Rows alternate COLOR_BG_LIST1 and COLOR_BG_LIST2, starting with the first.
			int modulo = 0;
			while (rset.next())
			{
				final String refId = rset.getString(1);
				final String tnxId = rset.getString(2);
				final String sellerName = rset.getString(3);
				final String curCode = rset.getString(4);
				final BigDecimal amt = rset.getBigDecimal(5);
				final Timestamp issDate = rset.getTimestamp(6);
				final String entity = rset.getString(7);

				final String color;

				if (modulo == 0)
				{
					color = COLOR_BG_LIST1;
				}
				else
				{
					color = COLOR_BG_LIST2;
				}

				if (modulo == 0)
				{
					modulo = 1;
				}
				else
				{
					modulo = 0;
				}

				// Each reference links to the current screen with option, tnxtype, referenceid,
				// tnxid and mode DISCREPANT.
				final RelativeURI duri_refId = new RelativeURI(EngineContext.getServerData());
				duri_refId.setScreen(data.getScreen());
				duri_refId.addQueryData("option", option);
				duri_refId.addQueryData("tnxtype", tnxType);
				duri_refId.addQueryData("referenceid", refId);
				duri_refId.addQueryData("tnxid", tnxId);
				duri_refId.addQueryData("mode", "DISCREPANT");

				final TR row = new TR().setBgColor(color)
						.addElement(
								new TD().setAlign("center").setNoWrap(true).addElement(
										new A(duri_refId.toString()).addElement(new Font()
												.addElement(SecurityUtils.encodeHTML(refId))
												.setStyle("font-size: 8pt"))));

				if(((GTPUser)data.getUser()).hasEntities())
				{
				row.addElement(
										new TD()
											.setAlign("center")
											.setNoWrap(true)
											.addElement( 
										          new Font()
											                  .addElement(SecurityUtils.encodeHTML(entity))
											    .setStyle("font-size: 8pt"))
			);
				}
				// The seller is left-aligned; the amount is right-aligned and formatted with its
				// currency and the user's language; the issue date is formatted for this request.
				row.addElement(
										new TD().setAlign("left").setNoWrap(true).addElement(
												new Font().addElement(SecurityUtils.encodeHTML(sellerName)).setStyle(
														"font-size: 8pt"))).addElement(
										new TD().setAlign("center").setNoWrap(true).addElement(
												new Font().addElement(SecurityUtils.encodeHTML(curCode)).setStyle(
														"font-size: 8pt"))).addElement(
										new TD().setAlign("right").setNoWrap(true).addElement(
												new Font().addElement(
														ConvertTools.normalizeXML(amt, curCode,
																language)).setStyle("font-size: 8pt"))).addElement(
										new TD().setAlign("center").setNoWrap(true).addElement(
												new Font().addElement(
														ConvertTools.normalizeXML(issDate, data)).setStyle(
														"font-size: 8pt")));
				list.addElement(row);
			}
			list_table.addElement(list);
			top_table.addElement(new TBody().addElement(new TR().addElement(new TD()
					.addElement(list_table))));

			rset.close();
			stmt.close();
			stmt = null;
		}
		catch (Exception e)
		{
			// On failure only the error element is returned; the search form is dropped with the
			// list.
			query = query.length() == 0 ? query.append("??") : query;
			GTPException gtpException = new GTPException(data, new StringBuilder(
					"Open Existing Discrepant IN List -").append(
					query.toString()).toString(), e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} finally {
			Utils.closeResources(con, stmt);
		}

		// display the searchform
		root.addElement(search_form);
		// Page order: search form, one empty paragraph, then the result table.
		root.addElement(new P());

		root.addElement(top_table);

		Utils.expireList(data);
		return root;
	}

}

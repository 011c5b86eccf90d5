/*
 * Renders the credit note ("CN") screens: an upload-template search page with a grid filled by
 * Ajax, the JSON rows for that grid, and two views of one reference's transaction history.
 * changeUploadTemplates saves the screen name in the session and builds a grid whose store queries
 * the template search action with the CNTEMPLATESREQ option. getUploadTemplateJSON reads that
 * screen name back to check modify, delete and display rights, and emits items keyed by the grid's
 * column field names. inquiryCNHistory lists a reference's transactions as a flat table, while
 * inquiryCNThreadHistory nests them under their cross-referenced parents. Each history view links
 * to the other, and both can export their table as CSV instead of returning the page.
 */
package com.oblatro.portal.openaccount.product.cn.portlets;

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
 * This Portlet is used for accessing the CN Transactions in OA with
 * different functions (i.e.) searching,executing, History related functions
 * Example: CN ListDef, CN History etc.
 */
public class CreditNoteListPortlet extends AbstractHistoryPortlet
{
   /**
    * Root folder for CN list definitions; getListdefRootFolder returns it, so the inherited list
    * code resolves CN list definitions under this path.
    */
   public static final String LISTDEF_FOLDER = "openaccount/listdef/customer/CN/";
   public static int DESCRIPTION_OF_GOODS_SIZE = 65;
   public static String SEPARATOR = " ";
   public static String POSITION_CENTER = "center";
   public static String POSITION_RIGHT = "right";
   public static String POSITION_LEFT = "left";

   /**
    * Request code used twice: as the search form's code and as the ajaxoption value sent by the
    * grid store, which ties the template search form to the Ajax action that returns its rows.
    */
   private static final String TEMPLATE_REQUEST_MC = "CNTEMPLATESREQ";

   /**
    * Session key under which changeUploadTemplates stores the current screen name, so
    * getUploadTemplateJSON, answered in a later Ajax request, can check permissions against that
    * same screen.
    */
   private static final String SCREEN_NAME_ATTRIBUTE = "CreditNoteListPortlet.screenName";

   /**
    * Name of the template-name search field; getUploadTemplateJSON reads the same parameter to
    * filter the templates, so the page and the row feed must both use this constant.
    */
   private static final String PARAMETER_UTEMPLATE_NAME = "upload_template_name";

   /**
    * Built once, when the class is initialized, from the engine context path and servlet path, so
    * it reflects whatever context is in place when the class is first loaded.
    */
   private static String GET_CN_DATA_URL = EngineContext.getContextPath()
         + EngineContext.getServletPath() + "/screen/AjaxScreen/action/"
         + "CreditNoteTemplateSearchAction";

   /**
    * Builds the upload template search page: a one-row search form, a data grid loaded through
    * Ajax, and an Add button shown only to users allowed to create templates. It must run before
    * getUploadTemplateJSON in the same session, because it records the screen name that method
    * reads back.
    */
   public ElementContainer changeUploadTemplates(RunData data)
   {
      final String SCREEN_NAME = data.getScreen();
      // Stored before anything else so the Ajax row feed, which is served under a different
      // screen, can rebuild the same permission checks against this screen.
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      GTPUser user = (GTPUser) data.getUser();

      final String language = user.getLanguage();
      final ElementContainer root = new ElementContainer();
      // Sized for the single template-name row added below; adding another search field means
      // enlarging this array.
      FormFieldRow[] searchFormRows = new FormFieldRow[1];
      data.getParameters().getString("operation");

      FormFieldRow templateNameRow = new FormFieldRow("template_name", Localization
            .getGTPString(language, "XSL_REPORT_TEMPLATE_NAME"));

      // Template name search field
      TextBox searchTemplateName = new TextBox(PARAMETER_UTEMPLATE_NAME);
      // Size and maximum length are both 35 characters, which caps the search term the user can
      // type.
      searchTemplateName.addAttribute("size", "35");
      searchTemplateName.addAttribute("maxlength", "35");
      templateNameRow.addElement(searchTemplateName);

      searchFormRows[0] = templateNameRow;

      // The form posts under TEMPLATE_REQUEST_MC, the same code the store sends as ajaxoption just
      // below.
      root.addElement(getSearchForm(searchFormRows, TEMPLATE_REQUEST_MC, data, false));

      //
      // Generate the URL for the Ajax query
      //
      DataStore store = new QueryReadStore("poStore", GET_CN_DATA_URL + "?ajaxoption="
            + TEMPLATE_REQUEST_MC);
      // Five columns; their field names NAME, DESCRIPTION, RELEASE, ACTION and TEMPLATE_ID must
      // match the keys getUploadTemplateJSON puts in each item, or the grid finds no value for
      // that column.
      final DataGridHeader[] headers = new DataGridHeader[5];

      // Define headers
      final DataGridHeader templateNameHeader = new DataGridHeader("NAME", "25%", Localization
            .getGTPString(language, "NAME"));

      headers[0] = templateNameHeader;
      // Description and release go through the simple HTML formatter, while the action column
      // below uses the full HTML formatter because its value is a string of anchor markup.
      headers[1] = new DataGridHeader("DESCRIPTION", "45%", Localization.getGTPString(language,
            "DESCRIPTION"), "oblatro.grid.formatSimpleHTML");
      headers[2] = new DataGridHeader("RELEASE", "15%", Localization.getGTPString(language,
            "IP_TEMPLATE_RELEASE"), "oblatro.grid.formatSimpleHTML");
      // Only the release and action columns are centred; name and description keep the default
      // alignment.
      headers[2].addAttribute("classes", "align-center");
      // The header text is a single non-breaking space, so the action column shows no visible
      // title.
      final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;",
            "oblatro.grid.formatHTML");
      actionHeader.addAttribute("classes", "align-center");
      headers[3] = actionHeader;
      // Zero-width hidden column carrying the template id, which the JSON feed declares as the
      // store's identifier.
      headers[4] = new DataGridHeader("TEMPLATE_ID", "0%", "");
      headers[4].addAttribute("hidden", "true");

      final Map<String, String> customAttributes = new HashMap<String, String>();
      // Caption and both messages use the IP template keys and are read through getString, while
      // the headers above use getGTPString.
      customAttributes.put("caption", Localization.getString(language,
            "TABLE_CAPTION_IP_TEMPLATES_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
            "TABLE_NO_IP_TEMPLATES_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
            "TABLE_LOADING_IP_TEMPLATES_DATA"));
      // Sorting is handed to a named client-side function rather than switched on or off with a
      // flag.
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      // Create the grid containing the list of matching upload templates
      final EnhancedDataGrid grid = new EnhancedDataGrid("ipUploadTemplatesGrid", store, headers,
            customAttributes);

      // Add the grid to the container
      root.addElement(grid);

      // Add the "Add" button to create a new upload template
      final RequestParametersSet paramsAddSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_CN")).add(
                  new RequestParameter("option", "SCRATCH")).add(
                  new RequestParameter("productcode", "CN"));
      // The right is checked against the same parameter set the button submits (operation
      // UPLOAD_TEMPLATE_MAINTAIN_CN, option SCRATCH, product CN), so the button only appears when
      // following it would pass the same check.
      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
            ((GTPUser) data.getUser()).getEntities()))
      {
         // Put the button in a widgetContainer
         final Div actions = new Div();
         // The widgetContainer class and the right float place the button beside the grid rather
         // than below the form fields.
         actions.setClass("widgetContainer");
         actions.setStyle("float:right");

         // Put the "Add..." button
         final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
               "TABLE_ADD_NEW_IP_TEMPLATES"));
         // The GET anchor is built only to obtain its href; the button navigates there itself
         // through onClick, and the anchor is never added to the page.
         final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href")
               + "'");

         // Add the button to the container
         actions.addElement(addButton);

         // Add the actions
         root.addElement(actions);
      }

      // Holds the search form, the grid and, only when the user has the add right, the Add button
      // container.
      return root;
   }

   /**
    * Tells the inherited history portlet code where the CN list definitions live.
    */
   @Override
   public String getListdefRootFolder()
   {
      return LISTDEF_FOLDER;
   }

   /**
    * Produces the JSON read by the grid built in changeUploadTemplates: an identifier and label
    * declaration plus one item per CN upload template matching the search name and operation code.
    * Each item's ACTION value is HTML holding only the modify, delete and display links the user
    * is allowed to use; on an exception the object is returned as built so far.
    */
   public JSONObject getUploadTemplateJSON(RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      // Read from the session because this request is answered under another screen; it relies on
      // changeUploadTemplates having stored the attribute earlier in the same session.
      final String SCREEN_NAME = ConvertTools.filterNull((String) data.getSession().getAttribute(SCREEN_NAME_ATTRIBUTE));

      // Never filled in this method; it only feeds the error message in the catch block.
      StringBuilder query = new StringBuilder();
      final String language = user.getLanguage();
      // Same parameter name as the search text box, so whatever the user typed arrives here; it is
      // passed on unchanged, including when absent.
      final String searchTemplateName = data.getParameters().getString(PARAMETER_UTEMPLATE_NAME);

      String operationCode = data.getParameters().getString("operation");
      JSONObject jsonData = new JSONObject();
      try
      {
         // The three permission sets use featureid "%" so that a single check per action covers
         // every template; the per-row anchors below carry the real template id.
         final RequestParametersSet paramsModifySet = new RequestParametersSet()
               .add(new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_CN")).add(
                     new RequestParameter("featureid", "%")).add(
                     new RequestParameter("productcode", "CN"));

         final RequestParametersSet paramsDeleteSet = new RequestParametersSet().add(
               new RequestParameter("operation", "UPLOAD_TEMPLATE_DELETE")).add(
               new RequestParameter("featureid", "%"));

         final RequestParametersSet paramsDisplaySet = new RequestParametersSet().add(
               new RequestParameter("operation", "DISPLAY_FEATURES")).add(
               new RequestParameter("option", "UPLOAD_TEMPLATE_MAINTAIN_CN")).add(
               new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));

         // Compute the permission to modify a template

         final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
               GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
               ((GTPUser) data.getUser()).getEntities());

         // Compute the permission to delete a template
         final boolean canDelete = GTPSecurityCheck
               .hasPermission(((GTPRunData) data).getUserAcl(),
                     GTPRequestActionBinder
                           .getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet), ((GTPUser) data
                           .getUser()).getEntities());

         // All three flags are computed once per request and reused for every row, so rows differ
         // only in the template id their links carry, never in which links they get.
         final boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
               GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDisplaySet),
               ((GTPUser) data.getUser()).getEntities());
         // identifier names the key that is unique per item, the same TEMPLATE_ID held by the
         // hidden grid column; label names the field the store treats as each item's label.
         jsonData.put("identifier", "TEMPLATE_ID");
         jsonData.put("label", "template_name");
         JSONArray arr = new JSONArray();
         BaseLineTemplateSet baseLineTemplateSet = new BaseLineTemplateSet();
         // Templates for product CN, filtered by the search name and the request's operation code;
         // an empty list yields an items array with no entries.
         List<UploadTemplate> uploadTemplateList = baseLineTemplateSet.getTemplatesList(user, "CN",
               searchTemplateName, operationCode);
         for (UploadTemplate uploadTemplate : uploadTemplateList)
         {

            // Extract infos
            final String templateId = uploadTemplate.getUpload_template_id().getStringValue();
            final String templateName = uploadTemplate.getName().getStringValue();
            final String templateDescription = uploadTemplate.getDescription().getStringValue();
            final String templateExecutable = uploadTemplate.getExecutable().getStringValue();
            final int accountId = 0;
            // The template name doubles as the entity name shown in the delete confirmation
            // prompt.
            final String entityName = templateName;

            // Add the "Modify" button
            final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
                  .setBorder(0);

            // The edit icon gets a localized tooltip and the gridItemEdit class, then is wrapped
            // in a POST anchor below.
            aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
            aModify.setClass("gridItemEdit");
            final RequestParametersSet paramsModifySet1 = new RequestParametersSet().add(
                  new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_CN")).add(
                  new RequestParameter("featureid", templateId)).add(
                  new RequestParameter("productcode", "CN"));
            // POST anchor to the maintenance operation with this template's id and product CN, the
            // same operation the canModify check used with a wildcard id.
            final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,
                  paramsModifySet1);

            // Add the "DELETE" button
            final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
                  .setBorder(0);
            aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));

            aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
            // The template id is HTML-encoded before being placed in the delete request, as it is
            // for the display request below.
            final RequestParametersSet paramsDeleteSet1 = new RequestParametersSet().add(
                  new RequestParameter("operation", "UPLOAD_TEMPLATE_DELETE")).add(
                  new RequestParameter("featureid", SecurityUtils.encodeHTML(templateId)));
            // The delete link calls the client-side confirm with the filtered template name
            // followed by the POST arguments, so the delete request is only sent after the user
            // confirms that named template.
            final A anchorDelete = new A().setHref("javascript:oblatro.confirmDelete('"
                  + ConvertTools.filterString(entityName) + "'," + AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet1) + ')')
                  .addElement(aDelete);

            // Add the "DISPLAY" button
            final IMG aDisplay = new IMG(ImageResourceProvider.getImage("DETAILS"))
                  .setBorder(0);

            aDisplay.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
            // The display request also sends company as an HTML-encoded empty value, mirroring the
            // wildcard company used in the canDisplay check.
            final RequestParametersSet paramsDisplaySet1 = new RequestParametersSet().add(
                  new RequestParameter("operation", "DISPLAY_FEATURES")).add(
                  new RequestParameter("option", "UPLOAD_TEMPLATE_MAINTAIN_CN"))
                  .add(
                        new RequestParameter("featureid", SecurityUtils.encodeHTML(templateId))).add(
                        new RequestParameter("company", SecurityUtils.encodeHTML("")));
            final A anchorDisplay = AnchorBuilder
                  .newPOSTAnchor(aDisplay, SCREEN_NAME, paramsDisplaySet1);
            // Create the set of actions
            final StringBuilder actions = new StringBuilder();
            // Anchors are appended in a fixed order, modify then delete then display; a user
            // holding only delete and display rights gets just those two icons, and a user with
            // none gets an empty string.
            if (canModify)
            {
               actions.append(anchorModify);
            }
            if (canDelete)
            {
               actions.append(anchorDelete);
            }
            if (canDisplay)
            {
               actions.append(anchorDisplay);
            }

            JSONObject jsonObj = new JSONObject();
            // These keys match the grid header field names set in changeUploadTemplates.
            jsonObj.put("TEMPLATE_ID", templateId);
            jsonObj.put("NAME", templateName);
            jsonObj.put("DESCRIPTION", templateDescription);
            // The executable flag is shown through localization table N034 in the user's language
            // rather than as its raw code.
            jsonObj.put("RELEASE", Localization.getDecode(language, "N034", templateExecutable));
            jsonObj.put("ACTION", actions.toString());
            arr.put(jsonObj);
         }
         // items is attached only after the loop completes, so an exception inside the loop leaves
         // the object with identifier and label but no items.
         jsonData.put("items", arr);
         return jsonData;
      }
      catch (Exception e)
      {
         // The exception is wrapped in a GTPException whose message carries the query text, or
         // "??" when that text is empty; the rendered error is not returned, and execution falls
         // through to the return below.
         query = (query.length() == 0 ? query.append("??") : query);
         final String error = "Change Entity (" + query.toString() + ").";
         final GTPException gtpException = new GTPException(data, error, e);
         gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      // Reached only after an exception; the object may hold identifier and label without any
      // items.
      return jsonData;

   }

   /**
    * Create the history screen
    *
    * @param data the turbine data.
    * @return the ECS container containing the list
    */
   public ElementContainer inquiryCNHistory(RunData data)
   {
      // Builds the flat history of every CN transaction of one reference with status code 04,
      // ordered by back-office release time, together with a link to the threaded view and a CSV
      // export selector. When export_list is present the table is exported and the method returns
      // null instead of the page.
      String language = ((GTPUser) data.getUser()).getLanguage();

      // Retrieve and test parameters
      final String refId = data.getParameters().getString("referenceid");
      // Requested output format, used to preselect the format option and passed to the exporter at
      // the end.
      final String outputFormat = data.getParameters().getString("export_list");

      // Format response
      ElementContainer root = new ElementContainer();

      // Create anchor to history view
      RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
      duriThreadHistory.setScreen(data.getScreen());
      // mode THREAD makes this link open the threaded history; the threaded view links back with
      // the same parameters minus this mode.
      duriThreadHistory.addQueryData("mode", "THREAD");
      duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
      duriThreadHistory.addQueryData("option", "HISTORY");
      duriThreadHistory.addQueryData("referenceid", refId);
      A threadA = new A(duriThreadHistory.toString());
      threadA.addElement(Localization.getGTPString(language, "SWITCH_TO_THREADHISTORY"));

      // Table header
      Table tableHeader = new Table().setCellSpacing("1").setCellPadding("0").setBorder("0")
            .setWidth("100%");
      tableHeader.addElement(new TR().addElement(new TD().setColSpan(1).addElement("&nbsp;")));
      tableHeader.addElement(new TR().addElement(new TD().addElement(threadA).setAlign("right")));

      // Declared outside the try so finally can close the database objects and the code after the
      // try can place both tables.
      Table top_table = null;
      Table list_table = null;
      Connection con = null;
      Statement stmt = null;
      ResultSet rset = null;
      String sub_tnx_type_code_value;
      Timestamp time, release_dttm, bo_release_dttm;
      String tnxTypeCode, subTnxTypeCode, prodStatCode, tnxId;
      // Kept outside the try so the catch can include the SQL text; it reads "??" when the failure
      // happens before any SQL has been appended.
      StringBuilder query = new StringBuilder();
      // Query for this transaction history
      try
      {
         // The pooled connection is released in finally through Utils.closeResources together with
         // the statement and result set.
         con = PoolBrokerService.getConnection();
         DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

         top_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("0")
               .setCellSpacing("0").setBorder("0").setWidth("100%");
         list_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("3").setCellSpacing(
               "1").setBorder("0").setWidth("100%");

         TBody list = new TBody();
         // Header row of eight columns, widths 10, 20, 17, 3, 10, 20, 20 and 20 percent; each data
         // row below must add its cells in this same order.
         list.addElement(new TR().setBgColor(ColorResourceProvider.getResource("ROW_LIST_TITLE"))
               .addElement(
                     new TD().setAlign("center").setWidth("10%").setNoWrap(true)
                           .addElement(
                                 new Font().addElement(
                                       Localization.getGTPString(language, "RELEASE_DTTM"))
                                       .setStyle("font-size: 8pt"))).addElement(
                     new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
                           new Font().addElement(Localization.getGTPString(language, "TYPE"))
                                 .setStyle("font-size: 8pt"))).addElement(
                     new TD().setAlign("center").setWidth("17%").setNoWrap(true).addElement(
                           new Font().addElement(Localization.getGTPString(language, "STATUS"))
                                 .setStyle("font-size: 8pt"))).addElement(
                     new TD().setAlign("center").setWidth("3%").setNoWrap(true).addElement(
                           new Font().addElement(Localization.getGTPString(language, "CURCODE"))
                                 .setStyle("font-size: 8pt"))).addElement(
                     new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
                           new Font().addElement(Localization.getGTPString(language, "AMOUNT"))
                                 .setStyle("font-size: 8pt"))).addElement(
                     new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
                           new Font().addElement(Localization.getGTPString(language, "INP_USER"))
                                 .setStyle("font-size: 8pt"))).addElement(
                     new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
                           new Font().addElement(Localization.getGTPString(language, "CTL_USER"))
                                 .setStyle("font-size: 8pt"))).addElement(
                     new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
                           new Font().addElement(Localization.getGTPString(language, "RLS_USER"))
                                 .setStyle("font-size: 8pt"))));

         // Column order fixes the numeric indexes read below: 1 release time, 2 back-office
         // release time, 3 type, 4 subtype, 5 transaction status, 6 product status, 7 transaction
         // id, 8 amount, 9 currency, then last and first names of the input user (10, 11), control
         // user (12, 13) and release user (14, 15).
         query
               .append("Select a.release_dttm, a.bo_release_dttm, a.tnx_type_code, a.sub_tnx_type_code, a.tnx_stat_code, a.prod_stat_code, a.tnx_id,");
         query.append(" a.tnx_amt, a.tnx_cur_code, ");
         // Each name column is wrapped in the adapter's null-value expression with a single space
         // as the default value.
         query.append(dbAdapter.nullValue("b.last_name", "' '")).append(", ");
         query.append(dbAdapter.nullValue("b.first_name", "' '")).append(", ");
         query.append(dbAdapter.nullValue("c.last_name", "' '")).append(", ");
         query.append(dbAdapter.nullValue("c.first_name", "' '")).append(", ");
         query.append(dbAdapter.nullValue("d.last_name", "' '")).append(", ");
         query.append(dbAdapter.nullValue("d.first_name", "' '")).append(" ");
         // The three left outer joins keep every transaction even when its input, control or
         // release user id has no matching user row.
         query.append(" from (( ").append("GTP_PRODUCT_CN_TNX").append("  a left outer join ")
               .append("GTP_USER").append(" b on a.inp_user_id = b.user_id) ");
         query.append("  left outer join ").append("GTP_USER").append(" c on a.ctl_user_id = c.user_id) ");
         query.append("  left outer join ").append("GTP_USER").append(" d on a.release_user_id = d.user_id ");
         // The reference id goes through prepareStringForQuery before being placed between quotes
         // in the SQL text.
         query.append(" where a.ref_id = '").append(ConvertTools.prepareStringForQuery(refId))
               .append("'");
         query.append(" and   a.tnx_stat_code  = '").append("04")
               .append("'");
         query.append(" and   a.product_code  = '").append("CN").append("'");

         // Orders by column position 2, the back-office release time.
         query.append(" order by 2 ");

         stmt = con.createStatement();
         // The adapter rewrites the query into the database's outer join syntax before it is
         // executed.
         rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));

         // Toggles 0, 1, 0, … so rows alternate colours: the first, third and fifth rows use
         // COLOR_BG_LIST1, the second and fourth COLOR_BG_LIST2.
         int modulo = 0;
         String color;
         String amt;
         while (rset.next())
         {
            release_dttm = rset.getTimestamp(1);
            bo_release_dttm = rset.getTimestamp(2);
            tnxTypeCode = rset.getString(3);
            subTnxTypeCode = rset.getString(4);
            prodStatCode = rset.getString(6);
            tnxId = rset.getString(7);
            final BigDecimal tnxAmt = rset.getBigDecimal(8);
            final String tnxCurCode = rset.getString(9);

            String inpUserName = "&nbsp;";
            // Shown as first name, non-breaking space, last name, each HTML-encoded; when the
            // first name is null the cell stays a single non-breaking space even if a last name
            // exists.
            if (rset.getString(11) != null)
            {
               final StringBuilder inpUserNameBuf = new StringBuilder();
               inpUserNameBuf.append(SecurityUtils.encodeHTML(rset.getString(11)))
                     .append("&nbsp;").append(SecurityUtils.encodeHTML(rset.getString(10)));
               inpUserName = inpUserNameBuf.toString();
            }

            String ctlUserName = "&nbsp;";
            // Same rule for the control user, using first name 13 and last name 12.
            if (rset.getString(13) != null)
            {
               final StringBuilder ctlUserNameBuf = new StringBuilder();
               ctlUserNameBuf.append(SecurityUtils.encodeHTML(rset.getString(13)))
                     .append("&nbsp;").append(SecurityUtils.encodeHTML(rset.getString(12)));
               ctlUserName = ctlUserNameBuf.toString();
            }

            String rlsUserName = "&nbsp;";
            // Same rule for the release user, using first name 15 and last name 14.
            if (rset.getString(15) != null)
            {
               final StringBuilder rlsUserNameBuf = new StringBuilder();
               rlsUserNameBuf.append(SecurityUtils.encodeHTML(rset.getString(15)))
                     .append("&nbsp;").append(SecurityUtils.encodeHTML(rset.getString(14)));
               rlsUserName = rlsUserNameBuf.toString();
            }

            // Subtype decoded through table N003; a null subtype becomes a non-breaking space so
            // the type cell still renders.
            sub_tnx_type_code_value = (subTnxTypeCode == null) ? "&nbsp;"
                  : Localization.getDecode(language, "N003", subTnxTypeCode);

            // Color
            color = (modulo == 0) ? COLOR_BG_LIST1 : COLOR_BG_LIST2;
            modulo = (modulo == 0) ? 1 : 0;
            // Type code 01 opens the full report in the popup; any other type opens the summary.
            final String optionReporting = ("01".equals(tnxTypeCode))?"FULL":"SUMMARY";
            // When the formatted amount comes back empty a non-breaking space is used, so the
            // amount cell keeps its height.
            amt = (ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language).length() != 0)
                  ? ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language)
                  : "&nbsp;";

            // check transaction status and type
            if ("15".equals(tnxTypeCode) || release_dttm == null)
            {
               time = bo_release_dttm;
            }
            else
            {
               time = release_dttm;
            }

            // Eight cells in header order; the time cell links to the reporting popup with the
            // report option, product CN, the filtered reference id and the filtered transaction
            // id.
            list.addElement(new TR().setBgColor(color).addElement(
                  new TD().setAlign("center").setNoWrap(true).addElement(
                        new A(
                              new StringBuilder("javascript:oblatro.popup.showReporting('").append(optionReporting)
                              .append("','").append("CN").append("','")
                              .append(ConvertTools.filterString(refId))
                              .append("','").append(ConvertTools.filterString(tnxId))
                              .append("')").toString()).addElement(
                              new Font().addElement(ConvertTools.normalizeXML(time, data))
                                    .setStyle("font-size: 8pt")))).addElement(
                  new TD().setAlign("center").setNoWrap(true).addElement(
                        new Font().addElement(Localization.getDecode(language, "N002", tnxTypeCode))
                              .addElement("&nbsp;").addElement(sub_tnx_type_code_value).setStyle(
                                    "font-size: 8pt"))).addElement(
                  new TD().setAlign("center").setNoWrap(true).addElement(
                        new Font().addElement(Localization.getDecode(language, "N005", prodStatCode))
                              .setStyle("font-size: 8pt"))).addElement(
                  new TD().setAlign("center").setNoWrap(true).addElement(
                        new Font().addElement(SecurityUtils.encodeHTML(tnxCurCode)).setStyle("font-size: 8pt"))).addElement(
                  new TD().setAlign("right").setNoWrap(true).addElement(
                        new Font().addElement(amt).setStyle("font-size: 8pt"))).addElement(
                  new TD().setAlign("center").setNoWrap(true).addElement(
                        new Font().addElement(inpUserName).setStyle("font-size: 8pt"))).addElement(
                  new TD().setAlign("center").setNoWrap(true).addElement(
                        new Font().addElement(ctlUserName).setStyle("font-size: 8pt"))).addElement(
                  new TD().setAlign("center").setNoWrap(true).addElement(
                        new Font().addElement(rlsUserName).setStyle("font-size: 8pt"))));
         }
         // list_table is also what the exporter receives later, so an export contains the title
         // and data rows but not the switch link.
         list_table.addElement(list);

         // top_table stacks the switch-link header above the list table.
         top_table.addElement(new TBody().addElement(tableHeader).addElement(
               new TR().addElement(new TD().addElement(list_table))));
         final RelativeURI duriReportingPopup = new RelativeURI(EngineContext.getServerData());
         duriReportingPopup.setScreen("ReportingPopup");

         // Closed here on success and stmt set to null; finally still calls closeResources with
         // all three objects.
         rset.close();
         stmt.close();
         stmt = null;
      }
      catch (Exception e)
      {
         // Returns the rendered error instead of the page; finally still releases the connection
         // before the method returns.
         query = (query.length() == 0 ? query.append("??") : query);
         final GTPException gtpException = new GTPException(data, "Inquiry CN History -"
               + query.toString(), e);
         return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      finally
      {
         // Runs on both the success and the error path.
         Utils.closeResources(con, stmt, rset);
      }

      // Output
      final Select selectOutput = new Select().setName("export_list").addElement(
            new Option("screen").addElement("&nbsp;").setSelected(
                  "screen".equals(outputFormat))).addElement(
            new Option("csv").addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_CSV"))
                  .setSelected("csv".equals(outputFormat)));
      // The onChange script stores the chosen format and, for any format other than screen, points
      // the form action at the current URI with filename set to the reference id plus the format;
      // for example reference ABC with csv gives ?filename=ABC.csv.
      final StringBuilder javaScriptCmd = new StringBuilder();
      javaScriptCmd.append("strCurrentFormat = document.TransactionSearchForm.").append("export_list")
            .append(".options[document.TransactionSearchForm.").append("export_list").append(".selectedIndex].value ;");
      javaScriptCmd.append(" if (strCurrentFormat != '").append("screen").append("') ").append(
            " {document.TransactionSearchForm.action = '").append(getCurrentURI(data).toString())
            .append("?filename=").append(ConvertTools.filterString(refId)).append(".'")
            .append(" + strCurrentFormat;}");

      selectOutput.setOnChange(javaScriptCmd.toString());

      // Declares strCurrentFormat as screen at page load; fncExportHistory submits the form only
      // once another format has been chosen, so clicking the export icon while screen is selected
      // does nothing.
      root.addElement(new Script().addElement("var strCurrentFormat = '")
            .addElement("screen").addElement("';").addElement(
                  "function fncExportHistory() {").addElement("  if ( strCurrentFormat != '")
            .addElement("screen").addElement("') ").addElement(
                  " document.TransactionSearchForm.submit(); }"));

      // Holds the format label, the selector and the export icon; the script expects the enclosing
      // form built by completeForm to be reachable as TransactionSearchForm.
      Table search_table = new Table();
      search_table.addElement(
            Localization.getGTPString(language, "OUTPUT_FORMAT") + ":&nbsp;")
            .addElement(selectOutput).addElement("&nbsp;&nbsp;").addElement(
                  new A("javascript:fncExportHistory()").addElement(
                        new IMG(ImageResourceProvider.getImage("FORMEXPORT"))
                              .setBorder(0).setTitle("")));

      // Format response
      root.addElement(top_table).addElement(new P()).addElement(new P()).addElement(
            completeForm(data, new ElementContainer(search_table)));

      // Reset list repeat parameter
      Utils.expireList(data);

      // Without export_list the built page is returned; with it, the table is exported in
      // outputFormat and the method returns null.
      if (data.getParameters().getString("export_list") == null)
      {
         return root;
      }

      try
      {
         // Exports list_table only, the title and data rows.
         ExportListTable.exportTable(data, list_table, outputFormat);
      }
      catch (GTPException gtpException)
      {
         // An export failure renders an error in the user's language instead of the page.
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_EXPORT");
      }

      // STOP HERE
      return null;
   }

   /**
    * Create the history screen
    *
    * @param data the turbine data.
    * @return the ECS container containing the list
    */
   public ElementContainer inquiryCNThreadHistory(RunData data)
   {
      // Builds the threaded history: the same reference's CN transactions with status 04, arranged
      // as a tree where each transaction sits under the parent named by its cross-reference row
      // and is indented by its depth. It links back to the flat view and offers the same export
      // selector and the same return-or-export behaviour.
      final String language = ((GTPUser) data.getUser()).getLanguage();

      // Retrieve and test parameters
      final String refId = data.getParameters().getString("referenceid");
      final String outputFormat = data.getParameters().getString("export_list");

      // Format response
      final ElementContainer root = new ElementContainer();

      // Create anchor to history view
      final RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
      duriThreadHistory.setScreen(data.getScreen());
      // No mode parameter here, so this link leads back to the standard flat history.
      duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
      duriThreadHistory.addQueryData("option", "HISTORY");
      duriThreadHistory.addQueryData("referenceid", refId);
      final A threadA = new A(duriThreadHistory.toString());
      threadA.addElement(Localization.getGTPString(language, "SWITCH_TO_STANDARDHISTORY"));

      // Table header
      final Table tableHeader = new Table().setCellSpacing("1").setCellPadding("0").setBorder("0")
            .setWidth("100%");
      tableHeader.addElement(new TR().addElement(new TD().setColSpan(1).addElement("&nbsp;")));
      tableHeader.addElement(new TR().addElement(new TD().addElement(threadA).setAlign("right")));

      Table top_table = null;
      Table list_table = null;
      Connection con = null;
      Statement stmt = null;
      ResultSet rset = null;
      Timestamp bo_release_dttm;

      String inputUser, controlUser, releaseUser, fatherId;
      StringBuilder query = new StringBuilder();

      // Query for this transaction history
      try
      {
         con = PoolBrokerService.getConnection();
         DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

         top_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("0").setCellSpacing(
               "0").setBorder("0").setWidth("100%");
         list_table = new Table().setBgColor(COLOR_BORDER_LIST).setCellPadding("3")
               .setCellSpacing("1").setBorder("0").setWidth("100%");

         final TBody list = new TBody();
         // Header row widths 20, 10, 10, 5, 10, 20, 20 and 20 percent; the cell list built for
         // each row must follow this order.
         list.addElement(new TR().setBgColor(COLOR_ROW_LIST_TITLE).addElement(
               new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
                     new Font().addElement(Localization.getGTPString(language, "RELEASE_DTTM"))
                           .setStyle("font-size: 8pt"))).addElement(
               new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
                     new Font().addElement(Localization.getGTPString(language, "TYPE")).setStyle(
                           "font-size: 8pt"))).addElement(
               new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
                     new Font().addElement(Localization.getGTPString(language, "STATUS"))
                           .setStyle("font-size: 8pt"))).addElement(
               new TD().setAlign("center").setWidth("5%").setNoWrap(true).addElement(
                     new Font().addElement(Localization.getGTPString(language, "CURCODE"))
                           .setStyle("font-size: 8pt"))).addElement(
               new TD().setAlign("center").setWidth("10%").setNoWrap(true).addElement(
                     new Font().addElement(Localization.getGTPString(language, "AMOUNT"))
                           .setStyle("font-size: 8pt"))).addElement(
               new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
                     new Font().addElement(Localization.getGTPString(language, "INP_USER"))
                           .setStyle("font-size: 8pt"))).addElement(
               new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
                     new Font().addElement(Localization.getGTPString(language, "CTL_USER"))
                           .setStyle("font-size: 8pt"))).addElement(
               new TD().setAlign("center").setWidth("20%").setNoWrap(true).addElement(
                     new Font().addElement(Localization.getGTPString(language, "RLS_USER"))
                           .setStyle("font-size: 8pt"))));
         final StringBuilder whereClause = new StringBuilder();
         // Query for this transaction history
         // get liab_amt, cur_code, customer and counterparty column names
         final String liabAmtLabel = (ProductFactory.getTnxLiabAmtName("CN") == null ? "null"
               : new StringBuilder("a.").append(ProductFactory.getTnxLiabAmtName("CN")).toString());
         final String curCodeLabel = (ProductFactory.getTnxCurCodeName("CN") == null ? "null"
               : new StringBuilder("a.").append(ProductFactory.getTnxCurCodeName("CN")).toString());
         final String companyLabel = (ProductFactory.getCustomerName("CN") != null ? new StringBuilder(
               "a.").append(ProductFactory.getCustomerName("CN")).toString() : "null");
         final String counterpartyLabel = (ProductFactory.getCounterpartyName("CN") != null ? new StringBuilder(
               "a.").append(ProductFactory.getCounterpartyName("CN")).toString() : "null");
         // The reference id is passed through prepareStringForQuery before being quoted, and the
         // same filter is applied to the product code.
         whereClause.append(" where a.ref_id = '").append(ConvertTools.prepareStringForQuery(refId))
               .append("' ");
         whereClause.append("  and a.tnx_stat_code  = '").append("04")
               .append("'");
         whereClause.append(" and a.product_code ='").append(
               ConvertTools.prepareStringForQuery("CN")).append("'");
         final StringBuilder selectColumns = new StringBuilder();
         // Positions: 1 release time, 2 back-office release, 3 type, 4 status, 5 product status, 6
         // amount, 7 currency, 8 subtype, 9 transaction id, 10–15 last and first names of input,
         // control and release users, 16 liability amount, 17 liability currency, 18 customer
         // reference, 19 entity, 20 back-office reference, 21 company, 22 counterparty, 23 parent
         // transaction id.
         selectColumns
               .append(" Select a.release_dttm, a.bo_release_dttm, a.tnx_type_code, a.tnx_stat_code, a.prod_stat_code, ");
         selectColumns
               .append(" a.tnx_amt, a.tnx_cur_code, a.sub_tnx_type_code, a.tnx_id,");
         // Attention!! The ordering in the select statement is CRUCIAL!!!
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
         // Column 23 is the parent id used to build the thread; it is null when the transaction
         // has no type 01 cross reference.
         selectColumns.append(",").append("cross_ref.tnx_id");

         query.append(selectColumns.toString());
         query.append(" from (((( ");
         // The transaction table name comes from the product factory rather than being written out
         // as in the flat view.
         query.append(ProductFactory.getTransactionTableName("CN")).append(" a ");
         // Matches this transaction as the child of a cross reference by product, reference and
         // transaction id, limited to type code 01; the outer join keeps transactions that have
         // none.
         query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX")
               .append(" cross_ref on a.product_code = cross_ref.child_product_code and a.ref_id = cross_ref.child_ref_id and a.tnx_id = cross_ref.child_tnx_id and cross_ref.type_code = '01') ");
         query.append(" left outer join ").append("GTP_USER").append(" b on a.inp_user_id = b.user_id) ");
         query.append(" left outer join ").append("GTP_USER").append(" c on a.ctl_user_id = c.user_id) ");
         query.append(" left outer join ").append("GTP_USER").append(" d on a.release_user_id = d.user_id) ");
         query.append(whereClause.toString());
         // Orders by column position 2, the back-office release time, which is also each node's
         // age.
         query.append(" order by 2 ");

         stmt = con.createStatement();
         rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));

         // Maps each transaction id to its list of eight cells; a repeated id keeps only the last
         // row's cells.
         HashMap rows = new HashMap();

         // A synthetic node named "root" collects the top-level transactions; it is skipped by
         // name when rows are emitted.
         TransactionThread t, rootThread = new TransactionThread("root");
         while (rset.next())
         {
            bo_release_dttm = rset.getTimestamp(2);
            final String tnxTypeCode = rset.getString(3);
            final String prodStatCode = rset.getString(5);
            final BigDecimal tnxAmt = rset.getBigDecimal(6);
            final String tnxCurCode = rset.getString(7);
            final String subTnxTypeCode = rset.getString(8);

            final String tnxId = rset.getString(9);

            // Parent id from the cross reference; null for a transaction that is not a child.
            fatherId = rset.getString(23);

            // Names are shown last name then first name, unlike the flat view, each HTML-encoded
            // and joined by a non-breaking space.
            inputUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString(10)))).append("&nbsp;")
                  .append(SecurityUtils.encodeHTML(rset.getString(11))).toString();
            controlUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString(12)))).append("&nbsp;")
                  .append(SecurityUtils.encodeHTML(rset.getString(13))).toString();
            releaseUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString(14)))).append("&nbsp;")
                  .append(SecurityUtils.encodeHTML(rset.getString(15))).toString();

            final String subTnxTypeCodeValue = (subTnxTypeCode != null) ? Localization.getDecode(
                  language, "N003", subTnxTypeCode) : "&nbsp;";

            // The thread view always shows the back-office release time, with no fallback to
            // release_dttm.
            final Timestamp time = bo_release_dttm;
            final String optionReporting = ("01".equals(tnxTypeCode))?"FULL":"SUMMARY";
            // A null amount shows a non-breaking space; otherwise the amount is formatted for its
            // currency and the user's language.
            final String amt = (tnxAmt != null) ? ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language).toString() : "&nbsp;";
            // Cells are built now but placed later, once the tree decides the display order.
            final List cells = new  ArrayList();

            // The link sits inside a Span so that later the whole span can be lifted out as the
            // first child of this cell.
            cells.add(new TD().setAlign("center").setNoWrap(true).addElement(
                  new Span().addElement(
                        new A(new StringBuilder("javascript:oblatro.popup.showReporting('").append(optionReporting)
                              .append("','").append("CN").append("','")
                              .append(ConvertTools.filterString(refId)).append(
                                    "','")
                              .append(ConvertTools.filterString(tnxId)).append("')").toString()
                              )
                              .addElement(
                                    new Font().addElement(ConvertTools.normalizeXML(time, data))
                                          .setStyle("font-size: 8pt")))));

            cells.add(new TD().setAlign("center").setNoWrap(true).addElement(
                  new Font().addElement(Localization.getDecode(language, "N002", tnxTypeCode))
                        .addElement("&nbsp;").addElement(subTnxTypeCodeValue).setStyle(
                              "font-size: 8pt")));

            cells.add(new TD().setAlign("center").setNoWrap(true).addElement(
                  new Font().addElement(Localization.getDecode(language, "N005", prodStatCode))
                        .setStyle("font-size: 8pt")));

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

            rows.put(tnxId, cells);

            // Each transaction becomes a thread node named by its id, aged by its back-office
            // release time, and naming its parent id.
            t = new TransactionThread(tnxId);
            t.setAge(bo_release_dttm);
            t.setFatherName(fatherId);

            // No parent found in the thread: attach directly to the root
            if (null == rootThread.insertMember(t))
            {
               // Reached when insertMember returns null; the node is then added directly to root's
               // children.
               rootThread.getChildren().add(t);
            }
         }

         /*
          * Create html table list from transactionThread List. The order is given
          * by the order in the t_list and thread level is given by
          * t.getDepth().
          */
         int modulo = 0;
         String color;
         final List t_list = new ArrayList();
         // The filled list includes the root node itself, which the loop below skips by its name.
         rootThread.elements(t_list);

         for (final Iterator ite = t_list.iterator(); ite.hasNext();)
         {
            t = (TransactionThread) ite.next();
            if ("root".equals(t.getName()))
            {
               continue;
            }

            // Color
            color = (modulo == 0) ? ColorResourceProvider.getBackGroundList1()
                  : ColorResourceProvider.getBackGroundList2();
            modulo = (modulo == 0) ? 1 : 0;
            // Looked up by node name, which is the transaction id used as the map key above.
            final List cells = (List) rows.get(t.getName());

            TR row = new TR().setBgColor(color);

            // Only the first cell is rebuilt, to carry the indentation and arrow; the others are
            // added unchanged.
            boolean isFirstCell = true;
            for (final Iterator ite3 = cells.iterator(); ite3.hasNext();)
            {
               TD td = (TD) ite3.next();

               if (isFirstCell)
               {

                  // Takes the first child of the original cell, the span holding the report link,
                  // as markup text.
                  String f_cell_content = td.elements().nextElement().toString();
                  StringBuilder offset = new StringBuilder("&nbsp;");

                  // Indentation is one non-breaking space plus three per level; depth 2 gives
                  // seven non-breaking spaces before the arrow.
                  for (int i = 0; i < t.getDepth(); i++)
                  {
                     offset.append("&nbsp;&nbsp;&nbsp;");
                  }

                  // The new cell replaces the original and does not carry over its centre
                  // alignment or no-wrap setting.
                  td = new TD().addElement(offset.toString());
                  // Top-level rows get no arrow; nested rows get the arrow image followed by a
                  // space.
                  if (t.getDepth() > 0)
                  {
                     td.addElement(
                           new IMG(
                                 ImageResourceProvider
                                       .getImage("THEAD_ARROW_IMAGE"))).addElement("&nbsp;");
                  }
                  td.addElement(f_cell_content);

                  isFirstCell = false;
               }
               row.addElement(td);
            }
            list.addElement(row);
         }
         // As in the flat view, list_table is the table the exporter receives.
         list_table.addElement(list);

         // The header row's cell is given the general background colour so the switch link does
         // not sit on the border colour.
         top_table.addElement(new TBody()
               .addElement(new TR(new TD(tableHeader).setBgColor(ColorResourceProvider
                     .getBackGroundColor())))
               .addElement(new TR().addElement(new TD().addElement(list_table))));
         final RelativeURI duriReportingPopup = new RelativeURI(EngineContext.getServerData());
         duriReportingPopup.setScreen("ReportingPopup");

         // Closed here on success and stmt set to null; finally still calls closeResources with
         // all three.
         rset.close();
         stmt.close();
         stmt = null;
      }
      catch (Exception e)
      {
         query = (query.length() == 0 ? query.append("??") : query);
         final GTPException gtpException = new GTPException(data, "Middle Office History List"
               + query.toString(), e);
         // Returns the rendered error instead of the page; finally runs first and releases the
         // connection.
         return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      finally
      {
         Utils.closeResources(con, stmt, rset);
      }

      // Output
      final Select selectOutput = new Select().setName("export_list").addElement(
            new Option("screen").addElement("&nbsp;").setSelected(
                  "screen".equals(outputFormat))).addElement(
            new Option("csv").addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_CSV"))
                  .setSelected("csv".equals(outputFormat)));
      // Same export script as the flat view: a non-screen format rewrites the form action to the
      // current URI with filename set to the reference id plus the format.
      final StringBuilder javaScriptCmd = new StringBuilder();
      javaScriptCmd.append("strCurrentFormat = document.TransactionSearchForm.").append("export_list")
            .append(".options[document.TransactionSearchForm.").append("export_list")
            .append(".selectedIndex].value ;");
      javaScriptCmd.append(" if (strCurrentFormat != '").append("screen").append("') ").append(
            " {document.TransactionSearchForm.action = '").append(getCurrentURI(data).toString())
            .append("?filename=").append(ConvertTools.filterString(refId))
            .append(".'").append(" + strCurrentFormat;}");

      selectOutput.setOnChange(javaScriptCmd.toString());

      root.addElement(new Script().addElement("var strCurrentFormat = '")
            .addElement("screen").addElement("';").addElement(
                  "function fncExportHistory() {").addElement("  if ( strCurrentFormat != '")
            .addElement("screen").addElement("') ").addElement(
                  " document.TransactionSearchForm.submit(); }"));

      Table search_table = new Table();
      search_table.addElement(
            Localization.getGTPString(language, "OUTPUT_FORMAT") + ":&nbsp;").addElement(selectOutput).addElement(
            "&nbsp;&nbsp;").addElement(
            new A("javascript:fncExportHistory()").addElement(
                  new IMG(ImageResourceProvider.getImage("FORMEXPORT")).setBorder(0)
                        .setTitle("")));

      // Format response
      root.addElement(top_table).addElement(new P()).addElement(new P()).addElement(
            completeForm(data, new ElementContainer(search_table)));

      // Reset list repeat parameter
      Utils.expireList(data);

      // Without export_list the page is returned; otherwise list_table is exported and null is
      // returned.
      if (data.getParameters().getString("export_list") == null)
         return root;

      try
      {
         ExportListTable.exportTable(data, list_table, outputFormat);
      }
      catch (GTPException gtpException)
      {
         // An export failure renders an error in the user's language instead of the page.
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_EXPORT");
      }

      // STOP HERE
      return null;
   }
}

/*
 * Builds the screens for IP upload templates and IP folders as ECS element trees.
 * changeUploadTemplates renders a search form, a grid whose QueryReadStore points at
 * GET_IP_DATA_URL, and an add button that only users with permission see; it also stores the
 * screen name in the session. getUploadTemplateJSON reads that session value back to run
 * permission checks and build each row's action anchors, so it gets an empty screen name unless
 * the page was rendered first in the same session. The other public methods run XML list
 * definitions under LISTDEF_FOLDER, group PO references into LCs through POGroupingService, or
 * reload a pending folder's cross references as list keys. Failures are turned into GTPException
 * ECS output, and are not rethrown.
 */
package com.oblatro.portal.openaccount.product.ip.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.Util;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate;
import com.oblatro.portal.openaccount.product.ip.common.BaseLineTemplateSet;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.OpenAccountFolderFile;
import com.oblatro.portal.openaccount.product.po.grouping.rule.POGroupingService;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.UL;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has no instance fields. Methods share state only through the session attribute and the request
 * parameters of the RunData they receive.
 */
public class InvoicePayableListPortlet extends AbstractHistoryPortlet {

    private static final Logger    LOG               = LoggerFactory.getLogger(InvoicePayableListPortlet.class);
    /**
     * InvoicePayable List Folder
     */
    public static final String     LISTDEF_FOLDER    = "openaccount/listdef/customer/IP/";
    /**
     * Session key written by changeUploadTemplates and read by getUploadTemplateJSON. Both must
     * use this same constant.
     */
    private static final String    SCREEN_NAME_ATTRIBUTE = "InvoicePayableListPortlet.screenName";
    /**
     * Passed as the message code of the search form and as the ajaxoption value in the grid store
     * URL.
     */
    private static final String    TEMPLATE_REQUEST_MC   = "IPTEMPLATESREQ";
    /**
     * Built once when the class loads, from the engine's context and servlet paths, with no query
     * string. changeUploadTemplates appends the query per request.
     */
    private static String GET_IP_DATA_URL = EngineContext.getContextPath()
            + EngineContext.getServletPath()
            + "/screen/AjaxScreen/action/BaseLineTemplateSearchAction";
    /**
     * The same parameter name appears as a literal in getUploadTemplateJSON. Renaming it means
     * changing both places.
     */
    private static final String    PARAMETER_UTEMPLATE_NAME= "upload_template_name";

    /**
     * Returns the search form, the template grid and, when permitted, the add button, in that
     * order.
     */
    public ElementContainer changeUploadTemplates(final RunData data) {
        // The screen is kept in the user's session. getUploadTemplateJSON builds its permission
        // checks and anchors from it, and sees an empty string if this method has not run yet.
        final String SCREEN_NAME = data.getScreen();
        data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final ElementContainer root = new ElementContainer();
        // May be null. The else branch below then picks the standard IP maintain operation.
        final String operationCode = data.getParameters().getString("operation");
        RequestParametersSet paramsAddSet = null;

        // Create the search form
        final FormFieldRow[] searchFormRows = new FormFieldRow[1];

        final FormFieldRow templateNameRow = new FormFieldRow("template_name", Localization
                .getGTPString(language, "XSL_REPORT_TEMPLATE_NAME"));
        // Both the visible width and the typed length are capped at 35 characters.
        TextBox searchTemplateName = new TextBox(PARAMETER_UTEMPLATE_NAME);
        searchTemplateName.addAttribute("size", "35");
        searchTemplateName.addAttribute("maxlength", "35");
        templateNameRow.addElement(searchTemplateName);
        searchFormRows[0] = templateNameRow;
        root.addElement(getSearchForm(searchFormRows, TEMPLATE_REQUEST_MC, data,
                false));
        // Example URL tail: ?ajaxoption=IPTEMPLATESREQ&operation=UPLOAD_TEMPLATE_MAINTAIN_IP. A
        // missing operation is appended as the text null, because Java string concatenation turns
        // null into "null".
        String url = GET_IP_DATA_URL + "?ajaxoption=" + TEMPLATE_REQUEST_MC;
        url += "&operation=" + operationCode;
        final DataStore store = new QueryReadStore("poStore", url);
        // The header field names NAME, DESCRIPTION, RELEASE, ACTION and TEMPLATE_ID must match the
        // keys that getUploadTemplateJSON puts in each item. Widths add up to 25+45+15+10+0 = 95%.
        final int numFields = 5;
        final DataGridHeader[] headers = new DataGridHeader[numFields];
        DataGridHeader nameHeader = new DataGridHeader("NAME",
                "25%", Localization.getGTPString(language, "NAME"));
        headers[0] = nameHeader;
        headers[1] = new DataGridHeader("DESCRIPTION",
                "45%", Localization.getGTPString(language, "DESCRIPTION"),
                "oblatro.grid.formatSimpleHTML");
        headers[2] = new DataGridHeader("RELEASE", 
                "15%", Localization.getGTPString(language, "IP_TEMPLATE_RELEASE"),
                "oblatro.grid.formatSimpleHTML");
        headers[2].addAttribute("classes", "align-center");
        DataGridHeader actionHeader = new DataGridHeader("ACTION",
                "10%", "&nbsp;", "oblatro.grid.formatHTML");
        actionHeader.addAttribute("classes", "align-center");
        headers[3] = actionHeader;
        // Zero width and hidden. It carries the row key that getUploadTemplateJSON declares as the
        // identifier.
        headers[4] = new DataGridHeader("TEMPLATE_ID", "0%", "");
        headers[4].addAttribute("hidden", "true");
        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language,
                "TABLE_CAPTION_IP_TEMPLATES_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language,
                "TABLE_NO_IP_TEMPLATES_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(
                language, "TABLE_LOADING_IP_TEMPLATES_DATA"));
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
        final EnhancedDataGrid grid = new EnhancedDataGrid("ipUploadTemplatesGrid", store, headers,customAttributes);
        root.addElement(grid);

        // Parameters for adding a new upload template
        if("UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IP".equals(operationCode)) {
            paramsAddSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IP"))
            .add(new RequestParameter("option", "SCRATCH"))
            .add(new RequestParameter("productcode", "IP"));
        } else if("UPLOAD_TEMPLATE_MAINTAIN_IP".equals(operationCode)) {
            paramsAddSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_IP"))
            .add(new RequestParameter("option", "SCRATCH"))
            .add(new RequestParameter("productcode", "IP"));
        } else {
            paramsAddSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_IP"))
            .add(new RequestParameter("option", "SCRATCH"))
            .add(new RequestParameter("productcode", "IP"));
        }

        // Show the add button only if the current user has permission to add a template
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
                ((GTPUser) data.getUser()).getEntities())) {
            final Div actions = new Div();
            actions.setClass("widgetContainer");
            actions.setStyle("float:right");
            DojoButton addButton = new DojoButton(Localization.getGTPString(language,"TABLE_ADD_NEW_IP_TEMPLATES"));
            A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
            // The button navigates with a plain GET by copying the href that AnchorBuilder built
            // for the same screen and parameters.
            addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
            actions.addElement(addButton);
            root.addElement(actions);
        }
        return root;
    }

    /**
     * This method will generate parameters for preview from the utemplate list select.
     */
    private RequestParametersSet generateParamDisplaySet(String operationCode, RequestParametersSet paramsDisplaySet, String templateId){
        // Every path reassigns this set, because the second condition is the negation of the
        // first. The result depends only on operationCode and templateId; the paramsDisplaySet
        // argument is not read.
        RequestParametersSet tempParamsDisplaySet = new RequestParametersSet();
        if(!"UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IP".equals(operationCode)) {
            tempParamsDisplaySet = new RequestParametersSet().add(
                    new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_IP"))
                    .add(new RequestParameter("featureid", templateId))
                    .add(new RequestParameter("productcode", "IP"));
        } else if ("UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IP".equals(operationCode)) {
            tempParamsDisplaySet = new RequestParametersSet().add(
                    new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IP"))
                    .add(new RequestParameter("featureid", templateId))
                    .add(new RequestParameter("productcode", "IP"));
        }
        return tempParamsDisplaySet;
    }
    /**
     * This method will generate parameters for Modify.
     */
    private RequestParametersSet generateParamModifySet(String operationCode, String templateId){
        // Same rule as the display set: the simplified code keeps its own operation, and every
        // other code, including null, maps to UPLOAD_TEMPLATE_MAINTAIN_IP with the given
        // featureid.
        RequestParametersSet paramsModifySet;
        if("UPLOAD_TEMPLATE_MAINTAIN_IP".equals(operationCode)) {
            paramsModifySet = new RequestParametersSet().add(
                    new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_IP"))
                    .add(new RequestParameter("featureid", templateId))
                    .add(new RequestParameter("productcode", "IP"));
        } else if ("UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IP".equals(operationCode)) {
            paramsModifySet = new RequestParametersSet().add(
                    new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IP"))
                    .add(new RequestParameter("featureid", templateId))
                    .add(new RequestParameter("productcode", "IP"));
        } else {
            paramsModifySet = new RequestParametersSet().add(
                    new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_IP"))
                    .add(new RequestParameter("featureid", templateId))
                    .add(new RequestParameter("productcode", "IP"));
        }
        return paramsModifySet;
    }

    /**
     * List definitions for this portlet are resolved under the IP customer folder.
     */
    @Override
    public String getListdefRootFolder() {
        return LISTDEF_FOLDER;
    }

    /**
     * Returns a JSON object with identifier, label and items. Each item holds the row fields that
     * the grid headers in changeUploadTemplates name.
     */
    public JSONObject getUploadTemplateJSON(RunData data) {
        final String SCREEN_NAME = ConvertTools.filterNull((String) data.getSession().getAttribute(SCREEN_NAME_ATTRIBUTE));
        final GTPUser user = (GTPUser) data.getUser();
        StringBuilder query = new StringBuilder();
        final String language = user.getLanguage();
        // The name filter is passed to getTemplatesList unchanged and may be null when the form
        // was not submitted.
        final String searchTemplateName = data.getParameters().getString("upload_template_name");
        final String operationCode = data.getParameters().getString("operation");
        RequestParametersSet paramsModifySet = null;
        RequestParametersSet paramsDeleteSet = null;
        RequestParametersSet paramsDisplaySet = null;

        JSONObject jsonData = new JSONObject();
        try {
          // These sets use featureid % so that modify and delete permissions are checked once for
          // the whole list, before any row is built. The display set here uses DISPLAY_FEATURES,
          // while rows later use generateParamDisplaySet.
          if("UPLOAD_TEMPLATE_MAINTAIN_IP".equals(operationCode)) {
              paramsModifySet = new RequestParametersSet().add(
                      new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_IP"))
                      .add(new RequestParameter("featureid", "%"))
                      .add(new RequestParameter("productcode", "IP"));
              paramsDeleteSet = new RequestParametersSet().add(
                      new RequestParameter("operation", "UPLOAD_TEMPLATE_DELETE"))
                      .add(new RequestParameter("featureid", "%"));
              paramsDisplaySet = new RequestParametersSet().add(
                      new RequestParameter("operation", "DISPLAY_FEATURES"))
                      .add(new RequestParameter("option", "UPLOAD_TEMPLATE_MAINTAIN_IP"))
                      .add(new RequestParameter("featureid", "%"))
                      .add(new RequestParameter("company", "%"));
          } else if ("UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IP".equals(operationCode)) {
              paramsModifySet = new RequestParametersSet().add(
                      new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IP"))
                      .add(new RequestParameter("featureid", "%"))
                      .add(new RequestParameter("productcode", "IP"));
              paramsDeleteSet = new RequestParametersSet().add(
                      new RequestParameter("operation", "SIMPLIFIED_UPLOAD_TEMPLATE_DELETE"))
                      .add(new RequestParameter("featureid", "%"));
              paramsDisplaySet = new RequestParametersSet().add(
                      new RequestParameter("operation", "DISPLAY_FEATURES"))
                      .add(new RequestParameter("option", "UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IP"))
                      .add(new RequestParameter("featureid", "%"))
                      .add(new RequestParameter("company", "%"));
          } else {
              paramsModifySet = new RequestParametersSet().add(
                      new RequestParameter("operation", "UPLOAD_TEMPLATE_MAINTAIN_IP"))
                      .add(new RequestParameter("featureid", "%"))
                      .add(new RequestParameter("productcode", "IP"));
              paramsDeleteSet = new RequestParametersSet().add(
                      new RequestParameter("operation", "UPLOAD_TEMPLATE_DELETE"))
                      .add(new RequestParameter("featureid", "%"));
              paramsDisplaySet = new RequestParametersSet().add(
                      new RequestParameter("operation", "DISPLAY_FEATURES"))
                      .add(new RequestParameter("option", "UPLOAD_TEMPLATE_MAINTAIN_IP"))
                      .add(new RequestParameter("featureid", "%"))
                      .add(new RequestParameter("company", "%"));

          }
          // Computed once and reused for every row. A row never gets a modify or delete anchor
          // that these page-level checks deny.
          boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                  GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
                  ((GTPUser) data.getUser()).getEntities());
          boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                  GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
                  ((GTPUser) data.getUser()).getEntities());
          GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                  GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDisplaySet),
                  ((GTPUser) data.getUser()).getEntities());
          jsonData.put("identifier", "TEMPLATE_ID");
          jsonData.put("label", "template_name");
          JSONArray arr = new JSONArray();

          // Fetches templates for product IP, filtered by name and operation code. An empty list
          // yields an empty items array.
          BaseLineTemplateSet baseLineTemplateSet = new BaseLineTemplateSet();
          List<UploadTemplate> uploadTemplateList =
                  baseLineTemplateSet.getTemplatesList(user, "IP", searchTemplateName, operationCode);

          for (UploadTemplate uploadTemplate : uploadTemplateList) {
              String templateId = uploadTemplate.getUpload_template_id().getStringValue();
              String templateName = uploadTemplate.getName().getStringValue();
              String templateDescription = uploadTemplate.getDescription().getStringValue();
              String templateExecutable = uploadTemplate.getExecutable().getStringValue();
              String defaultTemplate = uploadTemplate.getDefault_template().getValue();
              A anchorDelete = new A();
              String entityName = null;
              StringBuilder actions = new StringBuilder();
              IMG aDisplay = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
              aDisplay.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
              IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
              aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
              aModify.setClass("gridItemEdit");
              // Replaces the % set with one carrying the real template id, so the anchor posts for
              // this row only.
              paramsModifySet = generateParamModifySet(operationCode, templateId);
              A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
              // Any flag other than Y, including null, counts as non-default and offers modify and
              // delete. A row flagged Y offers only the display icon, subject to its own
              // permission check.
              if(!"Y".equals(defaultTemplate)) {
                  IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
                  aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
                  aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
                  if("UPLOAD_TEMPLATE_MAINTAIN_IP".equals(operationCode)) {
                      // The delete featureid is HTML-encoded before it goes into the anchor's
                      // javascript arguments.
                      paramsDeleteSet = new RequestParametersSet().add(
                              new RequestParameter("operation", "UPLOAD_TEMPLATE_DELETE"))
                              .add(new RequestParameter("featureid", SecurityUtils.encodeHTML(templateId)));
                  } else if ("UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IP".equals(operationCode)) {
                      paramsDeleteSet = new RequestParametersSet().add(
                              new RequestParameter("operation", "SIMPLIFIED_UPLOAD_TEMPLATE_DELETE"))
                              .add(new RequestParameter("featureid", SecurityUtils.encodeHTML(templateId)));
                  } else {
                      // Codes other than the two maintain codes get the standard delete
                      // operation here, as in the page-level canDelete check.
                      paramsDeleteSet = new RequestParametersSet().add(
                              new RequestParameter("operation", "UPLOAD_TEMPLATE_DELETE"))
                              .add(new RequestParameter("featureid", SecurityUtils.encodeHTML(templateId)));
                  }
                  // The href is a javascript: call to oblatro.confirmDelete with the entity name
                  // and the POST arguments for the delete operation. The image is nested inside
                  // the anchor.
                  anchorDelete.setHref("javascript:oblatro.confirmDelete('"
                          + ConvertTools.filterString(entityName)
                          + "',"
                          + AnchorBuilder.newPOSTArguments(SCREEN_NAME,
                          paramsDeleteSet) + ')').addElement(aDelete);
                  // Anchors are appended through their HTML string form. With both permissions the
                  // cell holds the modify anchor followed by the delete anchor.
                  if (canModify) {
                  actions.append(anchorModify);
                  }
                  if (canDelete) {
                  actions.append(anchorDelete);
                  }
              }
              else {
                  // For an operation code other than the two maintain codes,
                  // generateParamDisplaySet returns the standard IP maintain set.
                  paramsDisplaySet = generateParamDisplaySet(operationCode, paramsDisplaySet, templateId);
                  // Unlike modify and delete, display permission is checked per row, with the
                  // actual template id in the parameters.
                  boolean canDisplayDefault = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                          GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDisplaySet),
                          ((GTPUser) data.getUser()).getEntities());
                  A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDisplay,SCREEN_NAME,paramsDisplaySet);
                  if (canDisplayDefault) {
                      actions.append(anchorDisplay);
                  }
              }
              JSONObject jsonObj = new JSONObject();
              jsonObj.put("TEMPLATE_ID", templateId);
              jsonObj.put("NAME", templateName);
              jsonObj.put("DESCRIPTION", templateDescription);
              // The executable value is decoded through code table N034 into the user's language
              // before it is shown.
              jsonObj.put("RELEASE", Localization.getDecode(language,"N034",templateExecutable));
              // ACTION carries ready-made anchor HTML, rendered unescaped by the
              // oblatro.grid.formatHTML formatter on the ACTION column. If the user has no
              // permission for any action, the string is empty.
              jsonObj.put("ACTION", actions.toString());
              arr.put(jsonObj);
            }
            // Set only when the loop finishes. After an exception the returned object keeps any
            // keys already put but has no items.
            jsonData.put("items", arr);
        } catch (Exception e) {
            LOG.error(e.getMessage(),e);
            // Nothing is appended to query in the try block, so the logged context reads "Change
            // Entity (??).". The method still returns jsonData.
            query = (query.length() == 0 ? query.append("??") : query);
            final String error = "Change Entity (" + query.toString() + ").";
            new GTPException(data, error, e).toECS(language,
                    "ERROR_MSG_GLOGAL_LIST");
        }
        return jsonData;
    }


    /**
     * Runs the inquiryIP2Folder list definition and then adds a script that loads the
     * create_po_folder dojo binding once the page is ready.
     */
    public ElementContainer initiateIPFolder(RunData data) {
        ElementContainer container = new ElementContainer();
        try {
            String defFileName = "inquiryIP2Folder";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            container.addElement((Element) list.execute(data));

            Script binding = new Script();
            // The script tag is emitted without a language attribute.
            binding.removeAttribute("language");
            binding.addElement("dojo.ready(function(){dojo.require('oblatro.binding.trade.create_po_folder');})");
            container.addElement(binding);

            return container;
        } catch (Exception exception) {
            GTPException gtpException = new GTPException(data, "Initiate PO Folder", exception);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }
    
    /**
     * Runs the early payment list definition in the screen viewer type and adds no binding script.
     */
    public ElementContainer initiateIPFolderEarlyPayment(RunData data) {
        ElementContainer container = new ElementContainer();
        try {
            String defFileName = "inquiryIP2FolderEarlyPayment";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            list.setViewerType("screen");
            container.addElement((Element) list.execute(data));
            return container;
        } catch (Exception exception) {
            GTPException gtpException = new GTPException(data, "Initiate PO Folder", exception);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * First groups the POs selected in list_keys into LCs when that parameter is present. It then
     * always lists the POs still pending, unless the grouping step failed.
     */
    public ConcreteElement initiateLCsFromIPs(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        String plainParams = data.getParameters().get("list_keys");
        String templateid = data.getParameters().get("templateid");

        ElementContainer root = new ElementContainer();

        //Add tooltip CSS file required to display business information tooltip
        root.addElement(Util.getCSS(URLAliasesResourceProvider.CSS_TOOLTIP_URL));

        // group POs into folders and generate LCs out them if needed
        try {
            // A null or empty list_keys skips grouping, and the page shows only the pending PO
            // list.
            if (plainParams != null && !"".equals(plainParams)) {
                URLListKeys poReferences = new URLListKeys(plainParams);
                POGroupingService service = (POGroupingService) TurbineServices.getInstance().getService(
                        "POGroupingService");
                // Grouping runs in SAVE mode with the chosen template. The returned items are cast
                // to LetterOfCreditFile in severalInitAction. An empty failure list is passed, so
                // the failure section is never rendered from here.
                List lcs = service.groupPOsIntoLCs(data, poReferences, "SAVE",templateid);
                root.addElement(severalInitAction(data, user, new ArrayList(), lcs));
            }
        }

        catch (GTPException gtpException) {
            // GTPException errors are logged and rendered. Either catch returns early, which drops
            // the pending PO list.
            LOG.error(gtpException.getMessage(),gtpException);
            return gtpException.toECS(language, "");
        }

        catch (Exception exception) {
            // Other exceptions are wrapped and rendered without being logged here.
            return (new GTPException(exception)).toECS(language, "");
        }

        // list pending POs, available to group into LC
        try {
            // Reached only when grouping succeeded or was skipped. The list is appended after any
            // grouping results.
            String defFileName = "inquiryPO2LC";
            ListDef listDef = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            root.addElement((ElementContainer) listDef.execute(data));
            return root;
        } catch (Exception exception) {
            GTPException gtpException = new GTPException(data, "Open discrepancy LC", exception);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Reloads a draft folder from its reference and transaction ids. Its cross references are
     * turned into list keys, and the updateDraftIPFolder list definition is run with them.
     */
    public ElementContainer openPendingIPFolder(RunData data) {
        ElementContainer container = new ElementContainer();
        container.addElement((new Script()).setSrc(
                URLAliasesResourceProvider.getWebSource(URLAliasesResourceProvider.JAVASCRIPT_COM_FUNCTIONS_PO_URL)));

        //Add global CSS file required to display global tooltip and frame styles
        container.addElement(Util.getCSS(URLAliasesResourceProvider.CSS_TOOLTIP_URL));

        Script binding = new Script();
        binding.removeAttribute("language");
        binding.addElement("dojo.ready(function(){dojo.require('oblatro.binding.trade.create_po_folder');})");
        container.addElement(binding);

        String refId = data.getParameters().getString("referenceid");
        String tnxId = data.getParameters().getString("tnxid");

        try {
            OpenAccountFolderFile folder;
            // Creates a file of product code FO, which must be an OpenAccountFolderFile for this
            // cast to succeed.
            folder = (OpenAccountFolderFile) ProductFactory.newTransactionProductFile("FO");
            folder.retrieveFileFromTnx(refId, tnxId);
            String entity = folder.getEntity().getValue();

            URLListKeys listKeys = new URLListKeys();
            // Each cross reference becomes one key entry of ref id, tnx id and product code, in
            // that order. A folder with no cross references produces empty list keys.
            for (Iterator ite = folder.getCrossReferences().iterator(); ite.hasNext();) {
                CrossReference crossRef = (CrossReference) ite.next();
                // add one reference at a time
                List array = new ArrayList();
                array.add(crossRef.getRef_id().getValue());
                array.add(crossRef.getTnx_id().getValue());
                array.add(crossRef.getProduct_code().getValue());
                listKeys.addReference(array);
            }

            String defFileName = "updateDraftIPFolder";
            ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
            // These values are added to the request before execute so the list definition can read
            // them as ordinary parameters.
            data.getParameters().add("entity", entity);
            data.getParameters().add("folderid", refId);
            data.getParameters().add("cur_code", folder.getCur_code().getValue());
            data.getParameters().add("list_keys", listKeys.toString());
            container.addElement((ElementContainer) list.execute(data));
            return container;
        } catch (Exception exception) {
            GTPException gtpException = new GTPException(data, "Pending PO Folder", exception);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Renders one paragraph per created LC, with a link and the list of its PO references,
     * followed by a summary of failed files when there are any.
     */
    private ElementContainer severalInitAction(RunData data, GTPUser user, List failedFiles, List groupedAcceptedFiles) {
        String language = user.getLanguage();
        ElementContainer root = new ElementContainer();
        root.addElement(new BR());

        for (Iterator ite = groupedAcceptedFiles.iterator(); ite.hasNext();) {
            P para = new P();
            // Each grouped item must be a LetterOfCreditFile, or this cast fails.
            LetterOfCreditFile lcTnxFile = (LetterOfCreditFile) ite.next();

            A link = GTPMessage.buildTnxAnchor(lcTnxFile, "Y", null).addElement(lcTnxFile.getRef_id().getValue());
            // Message arguments: {0} is the localized LC label, {1} is the anchor HTML for the LC
            // reference, and {2} is the number of cross references. An LC built from 3 POs gives
            // {2}=3.
            Object[] args = { Localization.getString(user.getLanguage(), "N001_LC"), link.toString(),
                    new Integer(lcTnxFile.getCrossReferences().size()) };
            para.addElement((new P()).addElement((new B()).addElement(MessageFormat.format(Localization.getGTPString(
                    language, "message.ok.SaveMultiplePOFolderForLC"), args))));

            UL ulPO = new UL();

            for (Iterator iter = lcTnxFile.getCrossReferences().iterator(); iter.hasNext();) {
                ulPO.addElement(new LI().addElement(((CrossReference) iter.next()).getRef_id().getValue()));
            }
            root.addElement(para.addElement(ulPO));
        }

        if (!failedFiles.isEmpty()) {
            root.addElement(new BR());

            Object[] args = { Localization.getString(user.getLanguage(), "N001_LC"),
                    new Integer(failedFiles.size()) };
            root.addElement((new P()).addElement((new B()).addElement(MessageFormat.format(Localization.getGTPString(
                    language, "message.ko.SaveMultiplePOFolderForLC"), args))));

            UL ul = new UL();
            for (Iterator failedIterator = failedFiles.iterator(); failedIterator.hasNext();) {
                // Each failed item must be a MasterPurchaseOrderFile. Only its reference id is
                // listed.
                MasterPurchaseOrderFile masterPOFile = (MasterPurchaseOrderFile) failedIterator.next();
                ul.addElement((new LI()).addElement(masterPOFile.getRef_id().getValue()));
            }
            root.addElement((new P()).addElement(ul));
            // Both exits return the same container. The failure section is appended only when
            // failedFiles is non-empty.
            return root;
        }

        return root;
    }
}

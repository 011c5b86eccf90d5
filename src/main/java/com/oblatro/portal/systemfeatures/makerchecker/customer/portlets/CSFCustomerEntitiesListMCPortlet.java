/*
 * Renders a portlet screen that lists customer entities, with a search form, a grid that loads its
 * rows from an AJAX URL, and optional add and re-authentication controls. It also serves the JSON
 * that feeds such screens. changeCustomerEntityMC builds the page and records the current screen
 * name in the user's session. getEntityJSONMC and getCustomerMCJSON run on later requests and read
 * that name back through getScreenName, so the anchors and lists they build target the screen last
 * rendered in the session. Maker-checker mode is the instance flag combined with
 * CSFDualControlCheck for the user, and it decides the search rows, the grid columns and the row
 * actions; the instance flag alone picks the row data source.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.CustomerSearchListTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.EntityTnx;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entity.EntityFileTnx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class CSFCustomerEntitiesListMCPortlet.
 */
public class CSFCustomerEntitiesListMCPortlet extends ActionPortlet
{
   
   /** The Constant GET_BANK_CLIENT_DATA_URL. */
   protected static final String GET_BANK_CLIENT_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath()
   + "/screen/AjaxScreen/action/MCCustomerSystemSearchAction";
   
   /** The bank customer entity request (maker checker) ajax option. */
   protected static final String BANK_CUSTOMER_ENTITY_REQUEST_MC = "CENTMC";
   
   /** The wildcard character for search input. */
   protected static final String WILDCARD = "*";
   
   
   /** The maker checker enabled. */
   protected final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
   
   /**
    * Used both as the grid column field and as the field name read from each entity's object data,
    * so the row property and the maker-checker column share one key.
    */
   private static final String LEGAL_ID_NO = "legal_id_no";
   
   /** The session attribute holding the screen name rendered for the current user. */
   private static final String SCREEN_NAME_ATTRIBUTE = CSFCustomerEntitiesListMCPortlet.class.getName()
   + ".SCREEN_NAME";
   
   /**
    * Gets the screen name recorded in the current user's session.
    * 
    * @param data the data
    * 
    * @return the screen name, or "" when none has been rendered yet
    */
   private static String getScreenName(RunData data)
   {
      // Empty when changeCustomerEntityMC has not yet run in this session; callers then pass an
      // empty screen name on to anchor and list building.
      final Object screen = data.getSession().getAttribute(SCREEN_NAME_ATTRIBUTE);
      return screen == null ? "" : screen.toString();
   }
   
   /**
    * Change customer entity mc.
    * 
    * @param data the data
    * 
    * @return the element container
    * 
    * @throws Exception the exception
    */
   public ElementContainer changeCustomerEntityMC(RunData data) throws Exception
   {
      // The screen name is kept per request and recorded in the user's session for the JSON
      // methods.
      final String SCREEN_NAME = data.getScreen();
      // Stored first so that the JSON methods, which run on later requests, build anchors against
      // this screen and not against the screen of their own request. The key carries the class
      // name so it stays apart from other session attributes.
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();
      
      String companyAbbvName = user.getCompany();
      // An absent option becomes empty. The value is forwarded on the grid store's URL so the row
      // request receives the same option.
      String option = data.getParameters().getString("option", "");
      // Maker-checker applies only when the global setting and dual control for this user both
      // hold. The same combination is recomputed in each method that needs it, rather than being
      // passed along.
      final boolean isMakerCheckerEnabled = this.makerCheckerEnabled
      && CSFDualControlCheck.isDualControlEnabled(user);
      /*
       * Search form header
       */
      buildSearchFormCustomerEntities(data, language, root, companyAbbvName);
      /*
       * Grid data store
       */
      final DataStore store = new ItemFileReadStore("entityStore", 
            GET_BANK_CLIENT_DATA_URL 
            + "?ajaxoption=" 
            + BANK_CUSTOMER_ENTITY_REQUEST_MC 
            + "&option=" + option);
      
      /*
       * Entity data grid
       */
      final List headersToExclude = new ArrayList();
      
      // headersToExclude is always empty here, so the ACTION branch is always taken. With
      // maker-checker on, the columns are ENTITY 25%, NAME 25%, legal id 13%, STATUS 17%,
      // MAKER_USER 10% and ACTION 10%, which adds up to 100%. With it off, they are ENTITY 30%,
      // NAME 60% and ACTION 10%.
      final DataGridHeader[] headers = getDataGridHeader(
            isMakerCheckerEnabled, headersToExclude, language);
      
      // The grid options are a localized caption, localized empty and loading messages, and a
      // client-side sort rule name passed as canSort.
      final Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization
            .getString(language, "TABLE_CAPTION_ENTITIES_LIST"));
      customAttributes.put("noDataMessage", Localization
            .getString(language, "TABLE_NO_ENTITIES_DATA"));
      customAttributes.put("loadingMessage", Localization
            .getString(language, "TABLE_LOADING_ENTITIES_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnLastColumn");
      
      // The store and the grid go into the page together; the client fills the grid from the
      // store's URL after this container is returned.
      final EnhancedDataGrid grid = new EnhancedDataGrid("entityGrid", store, headers, customAttributes);
      root.addElement(grid);
      
      /*
       * Add New Feature button
       */
      final RequestParametersSet paramsAddSet = new RequestParametersSet().add(
            new RequestParameter("operation", "ADD_FEATURES")).add(
            new RequestParameter("option", "CUSTOMER_ENTITY_MAINTENANCE_MC"));
      
      // The add button appears only if the user's ACL grants the permission derived from this
      // screen plus operation ADD_FEATURES and option CUSTOMER_ENTITY_MAINTENANCE_MC, checked
      // against the user's entities. The same parameter set then builds the link, so the
      // permission checked and the link followed always match.
      if (GTPSecurityCheck.hasPermission(
            ((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
            ((GTPUser) data.getUser()).getEntities()))
      {
         final Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         final DojoButton addButton = new DojoButton(
               Localization.getGTPString(language, "TABLE_ADD_NEW_ENTITY"));
         final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         // Clicking the button navigates to the GET anchor's href. Only the button is added to the
         // page, not the anchor.
         addButton.addAttribute("onClick", "location.href='"
               + anchorAdd.getAttribute("href") + "'");
         actions.addElement(addButton);
         root.addElement(actions);
      }
      
      // The dialog markup and its script imports are added as a pair, so the client gets both or
      // neither.
      if(GTPSecurityCheck.isReauthenticationEnabled(true))
      {
         this.addReAuthenticationDialog(root, data);
         this.addReAuthJSImports(root, data);
      }
      
      return root;
   }
   
   
   /**
    * Gets the customer list as JSON.
    * 
    * @param data the data
    * 
    * @return the customer list JSON
    */
   public JSONObject getCustomerMCJSON(RunData data)
   {
      // Stays an empty object if the lookup throws.
      JSONObject companiesJson = new JSONObject();
      final String SCREEN_NAME = getScreenName(data);
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      try
      {
         // The screen name recorded by changeCustomerEntityMC is passed along, so the list is
         // built for that screen rather than for this AJAX request.
         companiesJson = CustomerSearchListTools.getCustomerList(data, user,
               SCREEN_NAME);
      }
      catch (Exception e )
      {
         // The error is rendered through GTPException and then swallowed, so the caller still
         // receives a JSON object.
         new GTPException(data, "Select Customer Account", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      return companiesJson;
   }
   
   


   /**
    * Gets the data grid header.
    * 
    * @param isMakerCheckerEnabled the maker checker enabled flag
    * @param excludedHeaders the headers to exclude
    * @param language the language
    * 
    * @return the data grid header
    */
   public DataGridHeader[] getDataGridHeader(final boolean isMakerCheckerEnabled,
         final List excludedHeaders, final String language)
   {
      // Columns depend on two conditions: maker-checker mode, and whether the exclusion list is
      // non-null and lacks ACTION. A null list takes the branch without ACTION.
      List headers = new ArrayList();
      if(isMakerCheckerEnabled)
      {
         // In maker-checker mode ENTITY is always the first column, at 25%.
         headers.add(new DataGridHeader("ABBVNAME", "25%", Localization.getGTPString(language,
               "ENTITY"), "oblatro.grid.formatSimpleHTML"));
         // With ACTION kept, the widths are 25+25+13+17+10+10, which gives 100%.
         if(excludedHeaders != null && !excludedHeaders.contains("ACTION"))
         {
            headers.add(new DataGridHeader("NAME", "25%",
                  Localization.getGTPString(language, "NAME"), "oblatro.grid.formatSimpleHTML"));
            // Keyed by legal_id_no, the same property getDisplayableEntityList writes for each
            // row.
            headers.add(new DataGridHeader(LEGAL_ID_NO, "13%",
                  Localization.getGTPString(language, "LEGALIDNO")));
            if(isMakerCheckerEnabled)
            {
               headers.add(new DataGridHeader("STATUS", "17%", Localization.getGTPString(language, 
                     "STATUS")));
               headers.add(new DataGridHeader("MAKER_USER", "10%", Localization.getGTPString(
                     language, "MAKER_USER")));
            }
            // ACTION has a blank title and an HTML formatter, so the anchor markup in each row
            // renders as links. The classes attribute centers it, and it is always added last.
            DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;",
                  "oblatro.grid.formatHTML");
            actionHeader.addAttribute("classes", "align-center");
            headers.add(actionHeader);
         }
         else
         {
            headers.add(new DataGridHeader("NAME", "40%",
                  Localization.getGTPString(language, "NAME"), "oblatro.grid.formatSimpleHTML"));
            headers.add(new DataGridHeader("LEGALIDNO", "30%", Localization.getGTPString(
                  language, "LEGALIDNO")));
            if(isMakerCheckerEnabled)
            {
               headers.add(new DataGridHeader("STATUS", "20%", Localization.getGTPString(language, 
                     "STATUS")));
               headers.add(new DataGridHeader("MAKER_USER", "10%", Localization.getGTPString(
                     language, "MAKER_USER")));
            }
         }
      }
      else
      {
         // Without maker-checker there are no legal id, status or maker columns. With ACTION the
         // widths are ENTITY 30%, NAME 60% and ACTION 10%.
         if(excludedHeaders != null && !excludedHeaders.contains("ACTION"))
         {
            headers.add(new DataGridHeader("ABBVNAME", "30%", Localization.getGTPString(language,
                  "ENTITY"), "oblatro.grid.formatSimpleHTML"));
            headers.add(new DataGridHeader("NAME", "60%",
                  Localization.getGTPString(language, "NAME"), "oblatro.grid.formatSimpleHTML"));
            DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;",
                  "oblatro.grid.formatHTML");
            actionHeader.addAttribute("classes", "align-center");
            headers.add(actionHeader);
         }
         else
         {
            // Without ACTION, NAME widens to 70% so the two columns fill the row.
            headers.add(new DataGridHeader("ABBVNAME", "30%", Localization.getGTPString(language,
                  "ENTITY"), "oblatro.grid.formatSimpleHTML"));
            headers.add(new DataGridHeader("NAME", "70%",
                  Localization.getGTPString(language, "NAME"), "oblatro.grid.formatSimpleHTML"));
         }
      }

      // The list becomes a typed array in insertion order, and that order is the left-to-right
      // column order.
      return (DataGridHeader [])headers.toArray(new DataGridHeader[0]);
   }


   /**
    * Gets the entityJSON.
    * 
    * @param data the data
    * 
    * @return the entity JSON
    */
   public JSONObject getEntityJSONMC(RunData data)
   {
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      JSONObject jsonData = new JSONObject();
      // The combined flag decides filtering and which properties each row carries. The data source
      // below follows the instance flag alone.
      final boolean isMakerCheckerEnabled = this.makerCheckerEnabled
      && CSFDualControlCheck.isDualControlEnabled(user);
      try
      {
         // The sort column, sort direction and both search terms come straight from the request,
         // and any of them may be null when absent.
         String orderCol = data.getParameters().getString("order_col");
         String orderType = data.getParameters().getString("order_type");
         String searchAbbvName = data.getParameters().getString("abbv_name");
         String searchName = data.getParameters().getString("name");

         
         JSONArray arr = null;
         List entityList = null;
         // With the global setting on, rows come from entity transactions; otherwise from plain
         // entities. In both branches the user's company is added to the request parameters just
         // before the query, which receives the whole request.
         if(makerCheckerEnabled)
         {
            
            EntityFileTnx entityFileTnx = new EntityFileTnx();
            data.getParameters().add("company", user.getCompany());
            entityList = entityFileTnx.getEntityTnx(data, searchName, searchAbbvName, orderCol, orderType);
         }
         else
         {
            
            EntityFile entityFile = new EntityFile();
            data.getParameters().add("company", user.getCompany());
            entityList = entityFile.getEntity(data, searchName, searchAbbvName, orderCol, orderType);  
         }
         // Its result is not kept, so any filtering by the search criteria acts on entityList
         // itself. It runs after the query and before the rows are built.
         MakerCheckerTools.filterOnSearchCriteriaBulk(data, isMakerCheckerEnabled, entityList);
         
         // build JSON array for grid
         arr = getDisplayableEntityList(data, user, language,
               isMakerCheckerEnabled, entityList);
         // ID serves as both identifier and label for the client store, matching the ID property
         // each row carries.
         jsonData.put("identifier", "ID");
         jsonData.put("label", "ID");
         jsonData.put("items", arr);
      }
      catch (Exception e)
      {
         // The error is rendered and swallowed. The returned object is empty if the failure came
         // before the three puts above.
         final String error = "Error while processing getEntityJSONMC()";
         new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      
      return jsonData;
   }

   /**
    * Builds the search form customer entities.
    * 
    * @param data the data
    * @param language the language
    * @param root the root
    * @param companyAbbvName the company abbv name
    */
   private void buildSearchFormCustomerEntities(RunData data, String language,
         ElementContainer root, String companyAbbvName)
   {
      // The form has four rows in maker-checker mode and two otherwise. Slots 0 and 1 always hold
      // the ID and name boxes built below.
      final boolean isMakerCheckerEnabled = this.makerCheckerEnabled
      && CSFDualControlCheck.isDualControlEnabled((GTPUser) data.getUser());
      FormFieldRow[] searchFormRows = null;
      if(isMakerCheckerEnabled)
      {
         searchFormRows = new FormFieldRow[4];
      }
      else
      {
         searchFormRows = new FormFieldRow[2];
      }

      final FormFieldRow abbvNameRow = new FormFieldRow("abbv_name",
            Localization.getGTPString(language, "ENTITY_ID_LABEL"));
      final TextBox abbvName = new TextBox("abbv_name");
      // Both boxes cap input at 35 characters; the ID box is only narrower on screen.
      abbvName.addAttribute("size", "20");
      abbvName.addAttribute("maxlength", "35");
      abbvNameRow.addElement(abbvName);
      searchFormRows[0] = abbvNameRow;
      
      final FormFieldRow nameRow = new FormFieldRow("name",
            Localization.getGTPString(language, "NAME_LABEL"));
      final TextBox name = new TextBox("name");
      name.addAttribute("size", "35");
      name.addAttribute("maxlength", "35");
      nameRow.addElement(name);
      searchFormRows[1] = nameRow;
      if(isMakerCheckerEnabled)
      {
         // specialCases stays empty, while the seven N002 statuses are passed as exclusions. Index
         // 2 is the first slot not yet filled by the two text rows.
         List specialCases = new ArrayList();

         List excludeSpecialCases = new ArrayList();
         excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
         excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);

         MakerCheckerTools.buildSearchFormCommon(language, searchFormRows,2,specialCases,excludeSpecialCases);
      }
      // The form is bound to the same AJAX option as the grid's store.
      root.addElement(getSearchForm(
            searchFormRows, BANK_CUSTOMER_ENTITY_REQUEST_MC, data, false));

   }
   
   /**
    * Adds the re authentication dialogs.
    * 
    * @param root the root
    * @param data the data parameter
    * 
    * @throws Exception the exception
    */
   protected void addReAuthenticationDialog(ElementContainer root, RunData data)
   throws Exception
   {
      // Appends the dialog markup ReauthTool produces for this request; any exception from it
      // reaches changeCustomerEntityMC's caller.
      root.addElement(ReauthTool.getReAuthDialog(data));
   }

   /**
    * Adds JS import statement for Reauthentication
    * 
    * @param root
    * @param data
    * @throws GTPException
    */
   protected void addReAuthJSImports(ElementContainer root, RunData data)
   throws GTPException
   {
      // Appends the script imports the re-authentication dialog needs, and lets GTPException
      // propagate.
      root.addElement(ReauthTool.addReAuthJSImports(data));
   }

   /**
    * Builds the grid rows for the given entities, with the actions the user may perform.
    * 
    * @param data the data
    * @param user the user object for getting the logged in user information
    * @param language the language in which the data to be displayed
    * @param isMCEnabled true if maker checker is enabled else false
    * @param entityList list of entities or entity transactions on which actions to be displayed based on
    *        the user rights
    * @return JSONArray
    * @throws JSONException
    * @throws Exception
    */
   protected JSONArray getDisplayableEntityList(RunData data, GTPUser user, String language,
         boolean isMCEnabled, List entityList) throws JSONException, Exception
   {
      // Holds one JSON object per list element, in list order.
      final JSONArray entitiesArray = new JSONArray();
      final String SCREEN_NAME = getScreenName(data);
      // Recomputed from the request's user, not from the user parameter. It decides whether
      // maker-checker actions and the STATUS and MAKER_USER properties appear in each row.
      final boolean isMakerCheckerEnabled = this.makerCheckerEnabled
      && CSFDualControlCheck.isDualControlEnabled((GTPUser) data.getUser());
      for (Iterator iterator = entityList.iterator(); iterator.hasNext();)
      {
         // Each element is either an Entity or, by elimination, treated as an EntityTnx; any other
         // type fails the cast below.
         final Object obj = iterator.next();
         EntityTnx entityTnx = null;
         Entity entity = null;
         int entityId = 0;
         String entityAbbvName = "";
         String entityName = "";
         String legalIdNo = "";
         String statusColumn = "";
         String makerUserName = "";
         // A Hashtable rejects null values. That is why each string above starts as "", and why
         // the name and maker fields are null-checked before use.
         final Map extraJSONProperties = new Hashtable();
         if(obj instanceof Entity)
         {
            entity = (Entity) obj;
            entityAbbvName = entity.getAbbv_name().getValue();
            entityId = entity.getEntity_id().getValue();
            entityName =
               entity.getName().getValue() == null ? "" : entity.getName().getValue();
            // The legal id comes from the entity's generic field data; if the field is missing, it
            // stays empty.
            StringField legalIdNoFiled = (StringField)entity.getObjectData().getField(LEGAL_ID_NO);
            if(legalIdNoFiled != null)
            {
               legalIdNo = legalIdNoFiled.getValue();
            }
         }
         else
         {
            entityTnx = (EntityTnx) obj;
            entityAbbvName = entityTnx.getAbbv_name().getValue();
            entityId = entityTnx.getEntity_id().getValue();
            entityName =
               entityTnx.getName().getValue() == null ? "" : entityTnx.getName().getValue();
            // For a transaction, the legal id is read from the stored entity. That entity is
            // looked up by abbreviated name within the transaction's company, whose id is resolved
            // from the company's abbreviated name.
            final String companyName =entityTnx.getCompany_abbv_name().getValue();
            final String company_id =GTPSecurity.getCompany(companyName).getIdAsString();
            entity = Entity.retrieveFromAbbvName(entityAbbvName,company_id);
            StringField legalIdNoFiled = (StringField)entity.getObjectData().getField(LEGAL_ID_NO);
            if(legalIdNoFiled != null)
            {
               legalIdNo = legalIdNoFiled.getValue();
            }
            if(entityTnx.getMakerUserName() != null)
            {
               makerUserName = entityTnx.getMakerUserName(); 
            }
         }
         final StringBuilder actions = new StringBuilder();
         A anchorCreateFrom;
         A anchorModifyDraft;
         A anchorModifyAwaiting;
         A anchorModifyReturned;
         A anchorDelete;
         A anchorDisplay;
         A anchorCancel;
         A anchorApproveOrRejectOrReturn;

         // Only a transaction whose status code is not 04 takes the maker-checker path. An Entity,
         // or a transaction with status 04, gets the plain edit, delete and display actions, keyed
         // by entity id with no transaction id.
         if (entityTnx != null && !"04".equals(entityTnx.getTnx_stat_code().getStringValue()))
         {
            // A missing maker or checker id becomes 0, so the checks below always receive a
            // number.
            Integer makerId = entityTnx.getMaker_id().getValue() == null ? 0
                  : entityTnx.getMaker_id().getValue().intValue();
            Integer checkerId = entityTnx.getChecker_id().getValue() == null ? 0
                  : entityTnx.getChecker_id().getValue().intValue();

            final String tnxStatCode = entityTnx.getTnx_stat_code().getValue();
            final String tnxTypeCode = entityTnx.getTnx_type_code().getValue();
            final String tnxId = entityTnx.getTnx_id().getValue();

            // If the company check passes, the status text comes from the type and status codes,
            // and the maker name is shown. Otherwise the row shows a locked message for the
            // maker's company type, and the maker name is blanked when that type is 01 or 02.
            if(MakerCheckerTools.isMakerCheckerCompanySame(data,
                  "COMPANY_SAME_OPERATION", makerId, checkerId))
            {
               makerUserName = entityTnx.getMakerUserName() == null ? "" : entityTnx
                     .getMakerUserName();
               statusColumn = MakerCheckerTools.getTransactionStatus(tnxTypeCode,
                     tnxStatCode, language);
            }
            else
            {
               // The maker is fetched by id and the result is dereferenced at once, so the maker
               // must resolve on this branch.
               final GTPUser makerUserDetails = GTPSecurity.getUser(makerId.toString());
               final String makerType = makerUserDetails.getCompanyType();
               statusColumn = MakerCheckerTools.getLockedStatusMessage(data, makerType);
               if(StringUtils.isNotBlank(makerType)
                     && ("01".equals(makerType) || "02"
                           .equals(makerType)))
               {
                  makerUserName = "";
               }

            }

            // Edit, cancel and check links need the combined flag. Each is added only when
            // buildAnchor returns an anchor, the operation is valid for the status and type codes,
            // and the company check passes. The fixed order here is the order of the links in the
            // ACTION cell.
            if(isMakerCheckerEnabled)
            {
               anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                     "MODIFY_DRAFT_FEATURES", "CUSTOMER_ENTITY_MAINTENANCE_MC",
                     Integer.toString(entityId), null, tnxId, null, "EDIT", null);
               if(anchorModifyDraft != null
                     && MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES",
                           tnxStatCode, tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data,
                           "MODIFY_DRAFT_FEATURES", makerId, checkerId))
               {
                  actions.append(anchorModifyDraft);
               }

               anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                     "MODIFY_AWAITING_FEATURES", "CUSTOMER_ENTITY_MAINTENANCE_MC",
                     Integer.toString(entityId), null, tnxId, null, "EDIT", null);
               if(anchorModifyAwaiting != null
                     && MakerCheckerTools.isValidOperation(
                           "MODIFY_AWAITING_FEATURES", tnxStatCode, tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data,
                           "MODIFY_AWAITING_FEATURES", makerId, checkerId))
               {
                  actions.append(anchorModifyAwaiting);
               }

               // Unlike the draft and awaiting edits, the returned edit, cancel and check links
               // also require isMakerCheckerSame to be false for this maker, checker and codes.
               anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                     "MAKER_MODIFY_FEATURES", "CUSTOMER_ENTITY_MAINTENANCE_MC",
                     Integer.toString(entityId), null, tnxId, null, "EDIT", null);
               if(anchorModifyReturned != null
                     && MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES",
                           tnxStatCode, tnxTypeCode)
                     && !MakerCheckerTools.isMakerCheckerSame(data,
                           "MAKER_MODIFY_FEATURES",
                           makerId, checkerId, tnxStatCode, tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data,
                           "MAKER_MODIFY_FEATURES", makerId, checkerId))
               {
                  actions.append(anchorModifyReturned);
               }

               // The abbreviated name is passed to the cancel anchor, as it is to the delete
               // anchor below; the other anchors pass null there.
               anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                     "CANCEL_FEATURES", "CUSTOMER_ENTITY_MAINTENANCE_MC",
                     Integer.toString(entityId), null, tnxId, null, "CANCEL",entityAbbvName);
               if(anchorCancel != null
                     && MakerCheckerTools.isValidOperation("CANCEL_FEATURES",
                           tnxStatCode, tnxTypeCode)
                     && !MakerCheckerTools.isMakerCheckerSame(data,
                           "CANCEL_FEATURES",
                           makerId, checkerId, tnxStatCode, tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data,
                           "CANCEL_FEATURES", makerId, checkerId))
               {
                  actions.append(anchorCancel);
               }
               
               anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                     "CHECK_FEATURES", "CUSTOMER_ENTITY_MAINTENANCE_MC",
                     Integer.toString(entityId), null, tnxId, null, "CHECK", null);
               if(anchorApproveOrRejectOrReturn != null
                     && MakerCheckerTools.isValidOperation("CHECK_FEATURES",
                           tnxStatCode, tnxTypeCode)
                     && !MakerCheckerTools
                           .isMakerCheckerSame(data, "CHECK_FEATURES",
                                 makerId, checkerId, tnxStatCode, tnxTypeCode)
                     && MakerCheckerTools.isMakerCheckerCompanySame(data,
                           "CHECK_FEATURES", makerId, checkerId))
               {
                  actions.append(anchorApproveOrRejectOrReturn);
                  
               }
            }

            // Display is considered whatever the maker-checker mode. It is keyed by entity id
            // without the transaction id and is added only when valid for the codes.
            anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                  "DISPLAY_FEATURES", "CUSTOMER_ENTITY_MAINTENANCE_MC",
                  Integer.toString(entityId), null, null, null, "DISPLAY", null);
            if(anchorDisplay != null && MakerCheckerTools.isValidOperation(
                  "DISPLAY_FEATURES", tnxStatCode, tnxTypeCode))
            {
               actions.append(anchorDisplay);
            }
         }
         else
         {
            // On the plain path, edit (MODIFY_FEATURES), delete and display are each appended only
            // when buildAnchor returns an anchor, in that order.
            anchorCreateFrom = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                  "MODIFY_FEATURES", "CUSTOMER_ENTITY_MAINTENANCE_MC",
                  Integer.toString(entityId), null, null, null, "EDIT", null);
            if(anchorCreateFrom != null)
            {
               actions.append(anchorCreateFrom);
            }

            anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                  "DELETE_FEATURES", "CUSTOMER_ENTITY_MAINTENANCE_MC",
                  Integer.toString(entityId), null, null, null, "DELETE",entityAbbvName);
            if(anchorDelete != null) 
            {
               actions.append(anchorDelete);
            }

            anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                  "DISPLAY_FEATURES", "CUSTOMER_ENTITY_MAINTENANCE_MC",
                  Integer.toString(entityId), null, null, null, "DISPLAY", null);
            if(anchorDisplay != null)
            {
               actions.append(anchorDisplay);
            }
         }

         // Text values are HTML-encoded because the grid renders these columns as HTML. ACTION
         // keeps its anchor markup for oblatro.grid.formatHTML.
         extraJSONProperties.put("ID", ConvertTools.normalizeXML(Integer.valueOf(entityId)));
         extraJSONProperties.put("ABBVNAME", SecurityUtils.encodeHTML(entityAbbvName));
         extraJSONProperties.put("NAME", SecurityUtils.encodeHTML(entityName));
         // Written under legal_id_no, the key of the legal id column in the maker-checker grid
         // with ACTION.
         extraJSONProperties.put(LEGAL_ID_NO, SecurityUtils.encodeHTML(legalIdNo));
         // STATUS and MAKER_USER are put without encoding, and only when the combined flag holds.
         // Rows without maker-checker therefore carry neither property.
         if(isMakerCheckerEnabled)
         {
            extraJSONProperties.put("STATUS", statusColumn);
            extraJSONProperties.put("MAKER_USER", makerUserName);
         }
         extraJSONProperties.put("ACTION", actions.toString());
         // JSONUtils turns the property map into the row object appended to the result.
         entitiesArray.put(JSONUtils.toJSON(extraJSONProperties));
      }
      return entitiesArray;
   }
}

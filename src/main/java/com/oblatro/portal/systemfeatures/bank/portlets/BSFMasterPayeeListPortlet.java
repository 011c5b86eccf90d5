/*
 * Builds the bank screen that lists master payees and serves the rows for its grid.
 * maintainMasterPayee renders a search form, a grid whose store URL points at the bank AJAX search
 * action, and an Add button shown only when the user holds that permission. getMasterPayeeJSON
 * reads the same parameter names the form fields use, loads matching records through
 * retrieveAllBySearchCriteria and turns them into store items with getDisplayableList. The
 * makerCheckerEnabled flag decides whether transaction records or plain payee records are loaded,
 * which columns are shown and which action links each row gets. The static SCREEN_NAME is written
 * by each list render and is the fallback screen for data requests that carry no listscreen
 * parameter.
 */
package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.payee.MasterPayee;
import com.oblatro.portal.common.payee.MasterPayeeFile;
import com.oblatro.portal.common.payee.MasterPayeeFileTnx;
import com.oblatro.portal.common.payee.MasterPayeeTnx;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dijit.form.ValidationTextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.SearchCriteria;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class BSFMasterPayeeListPortlet.
 */
public class BSFMasterPayeeListPortlet extends ActionPortlet {



   /** The Constant SELECT_MASTER_PAYEE_SEARCH. */

   private static final String SELECT_MASTER_PAYEE_SEARCH = "select gmp.master_payee_id,gmp.payee_code,"
            + "gmp.payee_name,p_cat.data_1, gmp.description,gmp.end_date,gmp.creation_date"
            + " from GTP_MASTER_PAYEE gmp left outer join GTP_PARAM_DATA p_cat on gmp.payee_category = p_cat.key_1 and p_cat.parm_id='P304' "
            + " where gmp.company_id = ? ";

   /**
    * Static, so every instance shares it: the screen of the last list render. getDisplayableList
    * uses it only when its request does not name the list screen, as the grid's store URL does.
    */
   private static String SCREEN_NAME = "";
   /**
    * Is approval maker checker enabled
    */
   private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

   /**
    * Request code for the master payee.
    */
   private static final String MASTER_PAYEE_REQUEST = "MASTER_PAYEE";

   /** The get bank data url. */
   private static String GET_BANK_DATA_URL = EngineContext.getContextPath()
            + EngineContext.getServletPath() + "/screen/AjaxScreen/action/BankSystemSearchAction";

   /**
    * Gets the masterPayee in JSON Format
    * 
    * @param runData
    *           the run data
    * @return the JSON Object
    */
   public JSONObject getMasterPayeeJSON(final RunData runData)
   {
      // The user supplies the language used for error messages and the company whose payees are
      // searched.
      final GTPUser user = (GTPUser) runData.getUser();
      final String language = user.getLanguage();
      final JSONObject customerPayeeJson = new JSONObject();
      final Integer companyId = user.getCompanyId();
      GTPCompany companyAbbvName = null;
      try
      {
         // If this lookup fails, the error is rendered and companyAbbvName stays null, so the
         // getAbbv_name call below throws inside the second try and the returned object carries no
         // items.
         companyAbbvName = GTPSecurity.getCompany(companyId.intValue());
      }
      catch (final GTPException e)
      {
         new GTPException(runData, "getMasterPayeeJSON", e).toECS(language,
                  "FEATURES_IDENTIFY_KO");
      }

      // These names match the search form fields: payee_code, payee_name, and "type" for the
      // category select, plus the screen option.
      final String payee_code = runData.getParameters().getString("payee_code");
      final String payeeName = runData.getParameters().getString("payee_name");
      final String category = runData.getParameters().getString("type");
      final String option = runData.getParameters().getString("option");

      try
      {
         // With maker-checker on, the list holds MasterPayeeTnx records; otherwise it holds
         // MasterPayee records. getDisplayableList handles both kinds.
         final List masterPayeeList = retrieveAllBySearchCriteria(payee_code, payeeName, category,
                  option, companyId, runData);
         if (makerCheckerEnabled)
         {
            // No result is kept from this call, so any filtering takes effect on the list passed
            // in.
            MakerCheckerTools.filterOnSearchCriteriaBulk(runData, makerCheckerEnabled,
                     masterPayeeList);
         }
         // "identifier" tells the client store that each item's ID key (the master payee id) is
         // its unique key; "label" names the BANK key.
         customerPayeeJson.put("identifier", "ID");
         customerPayeeJson.put("label", "BANK");
         // Start building the items
         final JSONArray arr = getDisplayableList(runData, companyAbbvName.getAbbv_name(),
                  masterPayeeList, option);
         customerPayeeJson.put("items", arr);
      }
      catch (final Exception e)
      {
         // Any failure, including retrieval, row building or the null company above, is rendered
         // as the generic list error. The method still returns the JSON object with whatever keys
         // were put before the failure.
         final String error = "Add Customer payees."; //$NON-NLS-1$
         new GTPException(runData, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST"); //$NON-NLS-1$
      }
      return customerPayeeJson;
   }

   /**
    * Construct master payee list
    * 
    * @param runData
    *           the run data
    * @return - ElementContainer filled with the search form and the master payees list
    * @throws GTPException
    */
   public ElementContainer maintainMasterPayee(final RunData runData) throws GTPException
   {
      // This request's screen, also passed to the data request for the anchors getDisplayableList builds.
      final String SCREEN_NAME = runData.getScreen();
      // Writing the static field affects every instance, so the most recent render's screen is the
      // fallback for later data requests.
      BSFMasterPayeeListPortlet.SCREEN_NAME = SCREEN_NAME;
      final GTPUser user = (GTPUser) runData.getUser();
      GTPSecurity.getCompany(user.getCompany_abbv_name());
      // The raw option value is handed to getSearchForm. The grid URL below uses a version that
      // defaults to an empty string.
      final String optionSelected = runData.getParameters().get("option");
      final String language = user.getLanguage();
      final ElementContainer root = new ElementContainer();
      String catDesc = null;
      // Holds the category descriptions already offered, so each description appears only once in
      // the select.
      final Set catDescSet = new HashSet();

      //Build form
      FormFieldRow[] searchFormRows = new FormFieldRow[3];
      if (makerCheckerEnabled)
      {
         // Five rows leave slots 3 and 4 for the status fields that buildSearchFormCommon fills
         // from index 3. Without maker-checker, only the three rows below are used.
         searchFormRows = new FormFieldRow[5];
      }
      else
      {
         searchFormRows = new FormFieldRow[3];
      }

      /**
       * Biller Code
       */
      int indexRow = 0;
      final FormFieldRow billerRow = new FormFieldRow("biller", Localization.getGTPString(language,
               "XSL_LABEL_PAYEE_CODE"));
      final ValidationTextBox payee_code = new ValidationTextBox("payee_code");
      payee_code.addAttribute("size", "8");
      payee_code.addAttribute("maxlength", "8");
      // The pattern accepts one to eight digits, matching the size and maxlength of 8 set above.
      payee_code.addAttribute("regular-expression", "[0-9]{1,8}");
      billerRow.addElement(payee_code);
      searchFormRows[indexRow++] = billerRow;

      /**
       * Payee Name
       */
      final FormFieldRow payeeRow = new FormFieldRow("payee_name", Localization.getGTPString(
               language, "PAYEE_LABEL"));
      final TextBox payeeName = new TextBox("payee_name");
      payeeName.addAttribute("size", "70");
      payeeName.addAttribute("maxlength", "70");
      payeeRow.addElement(payeeName);
      searchFormRows[indexRow++] = payeeRow;


      /**
       * Payee Category
       */
      final FormFieldRow categoryRow = new FormFieldRow("payee_category",
               Localization.getGTPString(language, "PAYEE_CATEGORY_LABEL"));
      // The blank first entry has the value "*" and a space as its label.
      final Option emptyOption = new Option("*").addElement(" ");
      final FilteringSelect payeeCategoryTypes = new FilteringSelect("type");
      payeeCategoryTypes.addElement(emptyOption);
      final ParameterKey catKey = new ParameterKey();

      // Selects the category parameter set P304, the same id the SQL constant joins on. Rows are
      // limited by branch "00001" and a wildcard company id, and KEY_2 is matched against the
      // user's company abbreviation.
      catKey.setParm_id("P304");
      catKey.setBrch_code("00001");
      catKey.setCompany_id("*");
      catKey.addKey("KEY_2", user.getCompany_abbv_name());

      // compSet stays null for non-group users. For group users it holds the branches of the
      // user's company and is passed into the parameter lookup.
      CompanySet compSet = null;
      if (GTPSecurity.isGroup(runData))
      {
         compSet = GTPSecurity.getBranches(GTPSecurity.getCompany(user.getCompany_abbv_name()));
      }

      final List list = ParameterData.retrieveSpecificColumnMatchParameterSet(catKey, compSet,
               runData);

      ParameterData cat = null;
      for (Iterator iterator = list.iterator(); iterator.hasNext();)
      {
         cat = (ParameterData) iterator.next();
         final String catCode = (String) cat.getKeys().get("KEY_1");
         catDesc = (String) cat.getData().get("DATA_1");

         // Duplicates are detected on the raw DATA_1 text, before localization. For example, if
         // codes 01 and 05 both carry "Utilities", only code 01 (whichever comes first) becomes an
         // option.
         if (catDescSet.contains(catDesc))
         {
            continue;
         }

         catDescSet.add(catDesc);
         final String langCatDesc = Localization.getDecode(language, "P304", catCode); // Dynamic localization capability.
         // use the localized description when one exists
         if (!langCatDesc.equals(catCode) && !langCatDesc.isEmpty())
         {
            catDesc = langCatDesc;
         }
         // The option value is the category code, which the search later compares against
         // gmp.payee_category.
         final Option option = new Option(catCode).addElement(catDesc);
         payeeCategoryTypes.addElement(option);
      }
      payeeCategoryTypes.addAttribute("size", "35");
      payeeCategoryTypes.addAttribute("maxlength", "35");
      categoryRow.addElement(payeeCategoryTypes);
      searchFormRows[indexRow++] = categoryRow;

   /**
    * New Status (only if approval is enabled)
    */
   if (makerCheckerEnabled)
   {
      // No special cases are added. The seven listed statuses are excluded from the status search
      // field built from row index 3.
      final List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
      final List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
      excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
      excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
      excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
      excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
      excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
      excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
      excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
      MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 3, specialCases,
               excludeSpecialCases);
   }

   root.addElement(getSearchForm(searchFormRows, optionSelected, runData, false));

      // Building the master payee list grid
      final String option = runData.getParameters().getString("option", "");
      // ajaxoption and option both carry the screen option, and listscreen carries this screen so
      // data requests build their row anchors for it. For example, option BILLP and screen S give
      // "?ajaxoption=BILLP&option=BILLP&listscreen=S".
      final DataStore store = new ItemFileReadStore("customerPayeeStore", GET_BANK_DATA_URL
               + "?ajaxoption=" + option + "&option=" + option + "&listscreen=" + SCREEN_NAME);

      final List headersToExclude = new ArrayList();


      // STATUS and MAKER_USER are hidden without maker-checker, and getDisplayableList fills those
      // keys only when maker-checker is on.
      if (!makerCheckerEnabled)
      {
         headersToExclude.add("STATUS");
         headersToExclude.add("MAKER_USER");

      }

      // The BANK column is shown only for group users, although every row still carries a BANK
      // value.
      if (!GTPSecurity.isGroup(runData))
      {
         headersToExclude.add("BANK");

      }

      // Header set 16, minus the excluded columns, defines the grid columns in the order the store
      // keys are read.
      DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(16, headersToExclude,
               language);

      final Map customAttributes = new HashMap();
      customAttributes.put("summary", Localization.getString(language,
               "TABLE_CAPTION_MASTER_PAYEE_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
               "TABLE_NO_MASTER_PAYEE_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
               "TABLE_LOADING_MASTER_PAYEE_DATA"));
      // The columns at indices 8 and 10 are passed as an array literal string. The client function
      // named by canSort uses it to refuse sorting on them.
      customAttributes.put("noSortColumnIndex", "[8,10]");
      customAttributes.put("canSort", "oblatro.grid.noSortEnabledOnColumn");
      // Cell HTML is not escaped by the grid because the ACTION cell holds anchor markup. Text
      // values are escaped server-side in getDisplayableList instead.
      customAttributes.put("escapeHTMLInData", "false");
      final Map comparators = new HashMap();
      // The date cells are formatted strings, so these columns use a date comparator instead of
      // text ordering.
      comparators.put("END_DATE", "oblatro.grid.sortDateColumn");
      comparators.put("ISSUE_DATE", "oblatro.grid.sortDateColumn");
      // The comparators are registered under the same id as the grid created below.
      addGridComparator(runData, "masterPayeeGrid", comparators);
      final EnhancedDataGrid grid = new EnhancedDataGrid("masterPayeeGrid", store, headers,
               customAttributes);
      root.addElement(grid);

      // add the action Add menu item
      final RequestParametersSet paramsAddSet = new RequestParametersSet().add(new RequestParameter(
               "operation", "ADD_FEATURES")).add(
               new RequestParameter("option", option));
      // if user has permission retrieve addnew button request parameters
      if (GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
               GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
               ((GTPUser) runData.getUser()).getEntities()))
      {
         // adding an action menu
         final Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
                  "TABLE_ADD_NEW_MASTER_PAYEE"));
         final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         // Only the anchor's href is used, as the button's navigation target; the anchor element
         // itself is not added to the page.
         addButton
                  .addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
         actions.addElement(addButton);
         // add action menu to the root
         root.addElement(actions);
      }

      return root;

   }


   /**
    * Builds the grid rows for the given master payees.
    * 
    * @param runData
    *           the run data
    * @param companyAbbvName
    *           the company abbreviated name
    * @param masterPayeeListList
    *           the master payees to display
    * @param option
    *           the screen option
    * @return the JSON array of grid rows
    * @throws JSONException
    * @throws Exception
    */
   private JSONArray getDisplayableList(final RunData runData, final String companyAbbvName,
            final List masterPayeeListList, final String option) throws JSONException, Exception
   {
      final JSONArray jsonArray = new JSONArray();
      final String language = ((GTPUser) runData.getUser()).getLanguage();
      // The listscreen parameter comes from the grid store URL. Calls without it fall back to the
      // screen of the last list render.
      final String SCREEN_NAME = runData.getParameters().getString("listscreen", BSFMasterPayeeListPortlet.SCREEN_NAME);
      MasterPayee masterPayee = null;
      MasterPayeeTnx masterPayeeTnx = null;
      for (final Iterator iterator = masterPayeeListList.iterator(); iterator.hasNext();)
      {
         final Object masterPayeeObject = iterator.next();
         String bank_name = null;
         String payee_id = null;
         String payee_code_value = null;
         String payee_name = null;
         String categoryName = null;
         String description = null;
         Timestamp end_date = null;
         Timestamp iss_date = null;

         // Both record kinds expose the same getters, so the two branches differ only in the cast.
         if (masterPayeeObject instanceof MasterPayeeTnx)
         {
            masterPayeeTnx = (MasterPayeeTnx) masterPayeeObject;
            bank_name = masterPayeeTnx.getBank_abbv_name().toString();                          // Bank
            payee_id = masterPayeeTnx.getMaster_payee_id().getValue().toString();               // Master Payee ID
            payee_code_value = masterPayeeTnx.getPayee_Code().getValue();                       // Biller Code
            payee_name = masterPayeeTnx.getPayee_name().getValue();                             // Payee Name
            categoryName = masterPayeeTnx.getPayee_category().getValue();                       // Payee Category
            description = masterPayeeTnx.getDescription().getValue();                           // Payee Description
            end_date = masterPayeeTnx.getEnd_date().getValue();                                 // End date
            iss_date = masterPayeeTnx.getCreation_date().getValue();                            // Creation date
         }
         else
         {
            masterPayee = (MasterPayee) masterPayeeObject;
            bank_name = masterPayee.getBank_abbv_name().toString();                             // Bank
            payee_id = masterPayee.getMaster_payee_id().getValue().toString();                  // Master Payee ID
            payee_code_value = masterPayee.getPayee_Code().getValue();                          // Biller Code
            payee_name = masterPayee.getPayee_name().getValue();                                // Payee Name
            categoryName = masterPayee.getPayee_category().getValue();                          // Payee Category
            description = masterPayee.getDescription().getValue();                              // Payee Description
            end_date = masterPayee.getEnd_date().getValue();                                    // End date
            iss_date = masterPayee.getCreation_date().getValue();                               // Creation date
         }

         String statusColumn = "";
         String makerUserNameColumn = "";
         final StringBuilder actions = new StringBuilder();
         // Transaction rows whose status code is not "04" get the maker-checker columns and
         // actions. Every other row gets the plain modify, delete and display links below.
         if (masterPayeeTnx != null && !"04".equals(masterPayeeTnx.getTnx_stat_code().getStringValue()))
         {
            final Integer makerId = masterPayeeTnx.getMaker_id().getValue();
            // A null checker id becomes 0 for the operation checks below. The company-same check
            // that follows receives the raw value, which may be null.
            final Integer checkerId =
                     masterPayeeTnx.getChecker_id().getValue() == null ? 0 : masterPayeeTnx
                              .getChecker_id().getValue().intValue();
            final String tnxStatCode = masterPayeeTnx.getTnx_stat_code().getValue();
            final String tnxTypeCode = masterPayeeTnx.getTnx_type_code().getValue();
            final String tnxId = masterPayeeTnx.getTnx_id().getValue();

            // When this check passes, the row shows the maker's name and the status decoded from
            // type and status code. Otherwise it shows only the locked message for "03" and an
            // empty maker column.
            if (MakerCheckerTools.isMakerCheckerCompanySame(runData,
                     "COMPANY_SAME_OPERATION", makerId, masterPayeeTnx
                              .getChecker_id().getValue()))
            {
               makerUserNameColumn = masterPayeeTnx.getMakerUserName() == null ? "" : masterPayeeTnx
                        .getMakerUserName();
               statusColumn = MakerCheckerTools.getTransactionStatus(tnxTypeCode, tnxStatCode,
                        language);
            }
            else
            {
               statusColumn = MakerCheckerTools.getLockedStatusMessage(runData,
                        "03");
            }
            A anchorModifyDraft = null;
            A anchorModifyAwaiting = null;
            A anchorModifyReturned = null;
            A anchorCancel = null;
            A anchorApproveOrRejectOrReturn = null;
            // Each maker-checker action is added only when buildAnchor returns non-null, the
            // operation is valid for the status and type, and the company check passes.
            // Returned-modify, cancel and check also require that isMakerCheckerSame is false. The
            // append order sets the link order in the cell.
            if (makerCheckerEnabled)
            {
               // The draft and awaiting edit links both use EDIT mode and carry the transaction id
               // along with the payee id.
               anchorModifyDraft =
                        MakerCheckerTools.buildAnchor(runData, SCREEN_NAME,
                                 "MODIFY_DRAFT_FEATURES", option,
                                 payee_id, null, tnxId, null, "EDIT", null);

               if (anchorModifyDraft != null
                        && MakerCheckerTools.isValidOperation(
                                 "MODIFY_DRAFT_FEATURES", tnxStatCode,
                                 tnxTypeCode)
                        && MakerCheckerTools.isMakerCheckerCompanySame(runData,
                                 "MODIFY_DRAFT_FEATURES", makerId,
                                 checkerId))
               {
                  actions.append(anchorModifyDraft);
               }

               anchorModifyAwaiting =
                        MakerCheckerTools.buildAnchor(runData, SCREEN_NAME,
                                 "MODIFY_AWAITING_FEATURES", option,
                                 payee_id, null, tnxId, null, "EDIT", null);

               if (anchorModifyAwaiting != null
                        && MakerCheckerTools.isValidOperation(
                                 "MODIFY_AWAITING_FEATURES",
                                 tnxStatCode, tnxTypeCode)
                        && MakerCheckerTools.isMakerCheckerCompanySame(runData,
                                 "MODIFY_AWAITING_FEATURES",
                                 makerId, checkerId))
               {
                  actions.append(anchorModifyAwaiting);
               }

               anchorModifyReturned =
                        MakerCheckerTools.buildAnchor(runData, SCREEN_NAME,
                                 "MAKER_MODIFY_FEATURES", option,
                                 payee_id, null, tnxId, null, "EDIT", null);

               if (anchorModifyReturned != null
                        && MakerCheckerTools.isValidOperation(
                                 "MAKER_MODIFY_FEATURES",
                                 tnxStatCode, tnxTypeCode)
                        && !MakerCheckerTools.isMakerCheckerSame(runData,
                                 "MAKER_MODIFY_FEATURES", makerId,
                                 checkerId, tnxStatCode, tnxTypeCode)
                        && MakerCheckerTools.isMakerCheckerCompanySame(runData,
                                 "MAKER_MODIFY_FEATURES", makerId,
                                 checkerId))
               {
                  actions.append(anchorModifyReturned);
               }

               anchorCancel =
                        MakerCheckerTools.buildAnchor(runData, SCREEN_NAME,
                                 "CANCEL_FEATURES", option, payee_id,
                                 null, tnxId, null, "CANCEL", null);

               if (anchorCancel != null
                        && MakerCheckerTools.isValidOperation(
                                 "CANCEL_FEATURES", tnxStatCode,
                                 tnxTypeCode)
                        && !MakerCheckerTools.isMakerCheckerSame(runData,
                                 "CANCEL_FEATURES", makerId,
                                 checkerId, tnxStatCode, tnxTypeCode)
                        && MakerCheckerTools.isMakerCheckerCompanySame(runData,
                                 "CANCEL_FEATURES", makerId,
                                 checkerId))
               {
                  actions.append(anchorCancel);
               }

               // A single CHECK link serves approve, reject and return.
               anchorApproveOrRejectOrReturn =
                        MakerCheckerTools.buildAnchor(runData, SCREEN_NAME,
                                 "CHECK_FEATURES", option, payee_id, null, tnxId,
                                 null, "CHECK", null);

               if (anchorApproveOrRejectOrReturn != null
                        && MakerCheckerTools.isValidOperation(
                                 "CHECK_FEATURES", tnxStatCode,
                                 tnxTypeCode)
                        && !MakerCheckerTools.isMakerCheckerSame(runData,
                                 "CHECK_FEATURES", makerId, checkerId,
                                 tnxStatCode, tnxTypeCode)
                        && MakerCheckerTools.isMakerCheckerCompanySame(runData,
                                 "CHECK_FEATURES", makerId, checkerId))
               {
                  actions.append(anchorApproveOrRejectOrReturn);
               }
            }
            // The display link carries no transaction id and is checked only for validity against
            // status and type. It is added even when maker-checker is off.
            final A anchorDisplay =
                     MakerCheckerTools.buildAnchor(runData, SCREEN_NAME,
                              "DISPLAY_FEATURES", option, payee_id,
                              null, null, null, "DISPLAY", null);

            if (anchorDisplay != null
                     && MakerCheckerTools.isValidOperation(
                              "DISPLAY_FEATURES", tnxStatCode,
                              tnxTypeCode))
            {
               actions.append(anchorDisplay);
            }
         }
         else
         {
            // Plain records skip the status and maker-checker tests. Each link appears whenever
            // buildAnchor returns one.
            final A anchorModify =
                     MakerCheckerTools.buildAnchor(runData, SCREEN_NAME,
                              "MODIFY_FEATURES", option, payee_id,
                              null, null, null, "EDIT", null);
            if (anchorModify != null)
            {
               actions.append(anchorModify);
            }
            final A anchorDelete =
                     MakerCheckerTools.buildAnchor(runData, SCREEN_NAME,
                              "DELETE_FEATURES", option, payee_id,
                              null, null, null, "DELETE", null);
            if (anchorDelete != null)
            {
               actions.append(anchorDelete);
            }
            final A anchorDisplay =
                     MakerCheckerTools.buildAnchor(runData, SCREEN_NAME,
                              "DISPLAY_FEATURES", option, payee_id,
                              null, null, null, "DISPLAY", null);
            if (anchorDisplay != null)
            {
               actions.append(anchorDisplay);
            }
         }
         final JSONObject jsonObj = new JSONObject();
         // Null text becomes an empty string before escaping, so every text key is present in the
         // item. payee_id gets no such default.
         bank_name = bank_name != null ? bank_name : "";
         payee_code_value = payee_code_value != null ? payee_code_value : "";
         payee_name = payee_name != null ? payee_name : "";
         description = description != null ? description : "";
         categoryName = categoryName != null ? categoryName : "";
         // Dates are formatted for the user's language. The grid's date comparator sorts these
         // strings.
         final String end_date_value = ConvertTools.timestampToDateString(end_date, language);
         final String iss_date_value = ConvertTools.timestampToDateString(iss_date, language);

         // Text fields are HTML-escaped because the grid is told not to escape cell data.
         jsonObj.put("BANK", StringEscapeUtils.escapeHtml(bank_name));
         jsonObj.put("ID", payee_id);
         jsonObj.put("PAYEE_CODE", StringEscapeUtils.escapeHtml(payee_code_value));
         jsonObj.put("PAYEE_NAME", StringEscapeUtils.escapeHtml(payee_name));
         jsonObj.put("PAYEE_CATEGORY", StringEscapeUtils.escapeHtml(categoryName));
         jsonObj.put("PAYEE_DESCRIPTION", StringEscapeUtils.escapeHtml(description));
         jsonObj.put("END_DATE", end_date_value);
         jsonObj.put("ISSUE_DATE", iss_date_value);
         // These keys are written only with maker-checker on, matching the columns kept in
         // maintainMasterPayee.
         if (makerCheckerEnabled)
         {
         jsonObj.put("STATUS", statusColumn);
         jsonObj.put("MAKER_USER", StringEscapeUtils.escapeHtml(makerUserNameColumn));
         }

         // ACTION is left unescaped so the concatenated anchors render as links.
         jsonObj.put("ACTION", actions.toString());
         jsonArray.put(jsonObj);
      }
      return jsonArray;
   }

   /**
    * Retrieve the appropriate masterPayee list
    * 
    * @param payee_code
    * @param payeeName
    * @param category
    * @param option
    * @param companyId
    * @param runData
    * @return - The complete list of Payees/Biller according to filter
    * @throws Exception
    */

   private List retrieveAllBySearchCriteria(final String payee_code, final String payeeName,
            final String category, final String option, final Integer companyId,
            final RunData runData) throws Exception
   {
      // General criteria and name criteria go to retrieveAll as separate lists. The name list
      // holds the payee name test together with the local name test.
      final ArrayList<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
      final ArrayList<SearchCriteria> searchCriteriaNameList = new ArrayList<SearchCriteria>();

      // StringUtils.isEmpty skips the filter for null or "", but a value of only spaces still adds
      // a LIKE criterion.
      if (!StringUtils.isEmpty(payee_code))
      {
         final SearchCriteria searchCustomerPayeeBankCriteria = new SearchCriteria();
         searchCustomerPayeeBankCriteria.setColumnName("gmp.payee_code");
         searchCustomerPayeeBankCriteria.setValue(payee_code);
         searchCustomerPayeeBankCriteria.setColumnDataType("STRING");
         searchCustomerPayeeBankCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
         searchCriteriaList.add(searchCustomerPayeeBankCriteria);
      }

      if (!StringUtils.isEmpty(payeeName))
      {
         final SearchCriteria searchCustomerPayeeNameCriteria = new SearchCriteria();
         searchCustomerPayeeNameCriteria.setColumnName("gmp.payee_name");
         searchCustomerPayeeNameCriteria.setValue(payeeName);
         searchCustomerPayeeNameCriteria.setColumnDataType("STRING");
         searchCustomerPayeeNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
         searchCriteriaNameList.add(searchCustomerPayeeNameCriteria);

         final SearchCriteria searchCustomerPayeeLocalNameCriteria = new SearchCriteria();
         // Unlike the other criteria, the local-name test carries logical operator 2 in relation
         // to the payee name test before it.
         searchCustomerPayeeLocalNameCriteria.setLogicalOperator(2);
         searchCustomerPayeeLocalNameCriteria.setColumnName("gmp.local_payee_name");
         searchCustomerPayeeLocalNameCriteria.setValue(payeeName);
         searchCustomerPayeeLocalNameCriteria.setColumnDataType("STRING");
         searchCustomerPayeeLocalNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
         searchCriteriaNameList.add(searchCustomerPayeeLocalNameCriteria);
      }

      if (!StringUtils.isEmpty(category))
      {
         final SearchCriteria searchCustomerCriteria = new SearchCriteria();
         searchCustomerCriteria.setColumnName("gmp.payee_category");
         searchCustomerCriteria.setValue(category);
         searchCustomerCriteria.setColumnDataType("STRING");
         searchCustomerCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
         searchCriteriaList.add(searchCustomerCriteria);
      }

      // The payee type criterion is always added, so each search is limited to one type. For
      // example, option "BILLP" gives "02", while any other option, including an empty one, gives
      // "01".
      SearchCriteria searchCustomerCriteria = new SearchCriteria();
      searchCustomerCriteria.setColumnName("gmp.payee_type");
      String payee_type = "01";
      if ("BILLP".equals(option))
      {
         payee_type = "02";
      }
      searchCustomerCriteria.setValue(payee_type);
      searchCustomerCriteria.setColumnDataType("STRING");
      searchCustomerCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
      searchCriteriaList.add(searchCustomerCriteria);

      MasterPayeeFileTnx masterPayeeTnxSet = null;
      MasterPayeeFile masterPayeeSet = null;
      List masterPayeeList = new ArrayList();

      // The record source follows makerCheckerEnabled, and getDisplayableList and the grid headers
      // depend on which kind comes back.
      if (makerCheckerEnabled)
      {
         masterPayeeTnxSet = new MasterPayeeFileTnx();
      // Retrieving the list to be displayed
         masterPayeeTnxSet.retrieveAll(searchCriteriaList, searchCriteriaNameList, companyId,
                  runData);
         masterPayeeList = masterPayeeTnxSet.getMasterPayeeTnxList();
      }
      else
      {
         masterPayeeSet = new MasterPayeeFile();
   // Retrieving the list to be displayed
         masterPayeeSet.retrieveAll(searchCriteriaList, searchCriteriaNameList, companyId, runData);
         masterPayeeList = masterPayeeSet.getMasterPayeeList();
      }
      return masterPayeeList;
   }
}

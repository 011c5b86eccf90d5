/*
 * Renders the bank-side screens for choosing a customer company and listing that company's users,
 * and serves the JSON that those screens' grids load. changeCustomerUserProfileMC, selectCustomer
 * and selectCustomerMC each build a search form and a Dojo grid whose store points at an Ajax
 * action URL, and each saves the current screen name in the session. getCustomerMCJSON and
 * getCustomerUserProfileJSONMC answer the grid requests. The second loads the company's user
 * transactions, sorts and filters them, and hands them to getDisplayableCustomerUserList, which
 * turns each user into a row of HTML-encoded columns and permission-gated action links built from
 * the saved screen name. The static makerCheckerEnabled flag, read once at class load, chooses the
 * header set, the size of the search form, and which columns and actions appear.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.CustomerSearchListTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.util.GTPUserTnxSet;
import com.oblatro.portal.security.util.UserTnxComparator;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All fields are static constants, so the session attribute under SCREEN_NAME_ATTRIBUTE is the
 * only state carried from a render call to the later Ajax calls.
 */
public class BSFCustomerUserListMCPortlet extends ActionPortlet
{
    /**
     * The session attribute holding the screen name rendered for the current user.
     */
    private static final String SCREEN_NAME_ATTRIBUTE = BSFCustomerUserListMCPortlet.class.getName() + ".SCREEN_NAME";

    /**
     * Ajax option for the customer user profile list.
     */
    private static final String BANK_CUSTOMER_USER_PROFILE_REQUEST_MC = "BCSTMRPROFMC";

    /**
     * Ajax option for the maker/checker customer selection.
     */
    private static final String SELECT_CUSTOMER_REQUEST_MC = "BCSTMRMC";
    
   /**
    * Ajax option used only by selectCustomer, for both its search form and its store. It is sent
    * to BankSystemSearchAction rather than to the maker/checker action.
    */
   private static final String SELECT_CUSTOMER_REQUEST = "BCSTMR";

    /**
     * Is Maker/Checker enabled.
     */
     protected static final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();   
     
    /**
     * Base Url to get banks
     */
    private static String GET_BANK_CLIENT_DATA_URL = EngineContext.getContextPath() +
                    EngineContext.getServletPath() + "/screen/AjaxScreen/action/" +
                    "MCBankSystemSearchAction";
    
   /**
    * Non-maker/checker counterpart of the URL above, used only by selectCustomer.
    */
   private static String GET_BANK_DATA_URL = EngineContext.getContextPath() +
    EngineContext.getServletPath() + "/screen/AjaxScreen/action/" +
    "BankSystemSearchAction";
       
    /**
     * method Display the List of Customer User Profiles .
     *
     * @param data The RunData instance
     * @return the element container holding the search form and the users grid
     */
    public ElementContainer changeCustomerUserProfileMC(RunData data)
    {
        // The screen is recorded in the user's session. getCustomerMCJSON and
        // getDisplayableCustomerUserList read the screen the user's last render stored, so one of
        // changeCustomerUserProfileMC, selectCustomer or selectCustomerMC must run before those
        // JSON calls in the same session.
        final String SCREEN_NAME = data.getScreen();
        // The attribute is stored before the company lookup, so an error render still updates the
        // screen name that later JSON calls will read.
        data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
        final GTPUser user        = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        // company is null when the request has no such parameter. option defaults to "" so the
        // store URL below always carries an option value.
        final String companyAbbvName = data.getParameters().getString("company", null);
        final String option = data.getParameters().getString("option", "");
        final ElementContainer root = new ElementContainer();        
        final GTPCompany customerCompany;
        try
        {
        	// The lookup is limited to the customer counterparty types, and the resolved company
        	// is needed later for its owner id in the add-button check.
        	customerCompany = GTPSecurity.getCompany(companyAbbvName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
        }       	
        catch (final CompanyNotFoundException e)
        {
            // Either failure returns only the error view, so neither the form nor the grid is
            // rendered when the company cannot be resolved.
            return new GTPException(data,
                    "List of Customer Authorisation, Company not found: " + companyAbbvName, e)
                    .toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
        catch (final GTPException e)
        {
            return new GTPException(data,
                    "List of Customer Authorisation" + companyAbbvName, e)
                    .toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
      
        // The form is added to root before the grid, so it renders above it.
        buildSearchFormCustomerUserProfile(data, language, root,companyAbbvName);

        // Both query values go through encodeQueryValue. For example, company "ACME CO" becomes
        // "ACME+CO", and a missing company becomes the literal text "null".
        final DataStore store = new ItemFileReadStore("bankCustomerUserProfileStore", GET_BANK_CLIENT_DATA_URL +
        "?ajaxoption=" + BANK_CUSTOMER_USER_PROFILE_REQUEST_MC +
        "&company=" + encodeQueryValue(companyAbbvName)+
        "&option=" + encodeQueryValue(option));
        final List headersToExclude = new ArrayList();
        // Header set 8 is used with maker/checker on and set 0 otherwise. Nothing is excluded
        // here, unlike the company grids, which drop ACTION.
        final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(
                (makerCheckerEnabled == true ? 8 : 0), headersToExclude, language);
        final Map customAttributes = new HashMap();

        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));

        customAttributes.put("noDataMessage", Localization.getString(language,
                "TABLE_NO_USER_DATA"));

        customAttributes.put("loadingMessage", Localization.getString(language,
            "TABLE_LOADING_USER_DATA"));
        // The unsortable column moves from fourth to sixth when maker/checker is on, matching the
        // two extra row fields STATUS and MAKER_USER that getDisplayableCustomerUserList adds in
        // that mode.
        if(makerCheckerEnabled){
            customAttributes.put("canSort", "oblatro.grid.noSortOnSixthColumn");
        }else {
            customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
        }
        final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserProfileGrid", store, headers,
        customAttributes);

        root.addElement(grid);

        // Render an add button if the user may add users and the customer is owned by the user's company
        final RequestParametersSet paramsAddSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "ADD_FEATURES"))
            .add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE_MC"))
            .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
        
        // Two conditions must both hold before the button is shown: the screen-level permission
        // for ADD_FEATURES against the user's entities, and, below, ownership of the customer
        // company.
        if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),GTPRequestActionBinder.getPermissionFromParameters(
                SCREEN_NAME, paramsAddSet),((GTPUser)data.getUser()).getEntities())) 
        {
            // Ownership means the customer company's owner id equals the logged-in user's company
            // id. The same test gates Modify and Delete for plain users in the row builder.
            if(customerCompany.getOwner_id().equals(user.getCompanyId()))
            {
	            // Add the button panel
	            final Div actions = new Div();
	            actions.setClass("widgetContainer portlet-list-screen-button");
	
	            final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
	                    "TABLE_ADD_NEW_USER"));
	            final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
	            // The anchor itself is never added to the page. Its href is only copied into the
	            // button's onClick, so the button alone does the navigation.
	            addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
	            actions.addElement(addButton);
	
	            root.addElement(actions);
            }
        }
        
        return root;
    }


    /**
     * Perform Select Company to get JSON data.
     * @param data RunData instance
     * @return JSONObject
     */
     public JSONObject getCustomerMCJSON(RunData data)
     {
      // The object starts empty, so a failure below returns {} rather than null.
      JSONObject companiesJson = new JSONObject();
      // This reads the screen saved by the last render in this session. It is "" if no render has
      // stored one.
      final String SCREEN_NAME = getScreenName(data);
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      try
      {
       companiesJson = CustomerSearchListTools.getCustomerList(data, user, SCREEN_NAME);
      }
      catch (final Exception e)
      {
       // The exception is wrapped and converted to an error view, but that view is not returned.
       // The caller receives the empty JSON object instead.
       final GTPException gtpe = new GTPException(data, "Select Customer Account", e);
       gtpe.toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      return companiesJson;
     }

       /**
     * Get the customer user profiles of the selected company as JSON data.
     * @param data RunData instance
     * @return JSONObject
     */
     public JSONObject getCustomerUserProfileJSONMC(RunData data)
     {
      final GTPUser loggedInUser = (GTPUser) data.getUser();
      final String language = loggedInUser.getLanguage();
      final String companyAbbvName = data.getParameters().getString("company", null);
      JSONObject usersJson = new JSONObject();
      // A local copy of the static flag is passed down to both the filter and the row builder.
      final boolean isMCEnabled = makerCheckerEnabled;

      try
      {
       final GTPCompany customerCompany = GTPSecurity.getCompany(companyAbbvName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
       // The same comparator is given to getUserTnxList and then used again in the explicit sort.
       // Sorting comes before filtering, so the rows that remain keep last-name order.
       final UserTnxComparator userTnxComparator = new UserTnxComparator("LAST_NAME", false);
       final GTPUserTnxSet usersTnxSet = GTPSecurity.getUserTnxList(customerCompany, userTnxComparator);
       
       usersTnxSet.sort(userTnxComparator);
       // The return value is not used, so any filtering by the request's search fields must act on
       // usersTnxSet itself.
       MakerCheckerTools.filterOnSearchCriteria(data, isMCEnabled, usersTnxSet);

       // These are the ItemFileReadStore keys: LOGIN_ID identifies each item and NAME labels it.
       // Dojo expects identifier values to be unique across items.
       usersJson.put("identifier", "LOGIN_ID");
       usersJson.put("label", "NAME");
       final JSONArray usersArr = getDisplayableCustomerUserList(data, loggedInUser, language, companyAbbvName, isMCEnabled, usersTnxSet);
       usersJson.put("items", usersArr);

      }
      catch (final Exception e)
      {
       final GTPException gtpe = new GTPException(data, "Change Customer User Account", e);
       gtpe.toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }

      return usersJson;
     }
  
     
     /**
      * Renders the non-maker/checker company picker. Unlike selectCustomerMC, option comes from
      * the caller rather than the request, and the grid queries BankSystemSearchAction. Row clicks
      * go through oblatro.grid.redirect.
      */
     public ElementContainer selectCustomer(final RunData data, final String option)
     {
         data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, data.getScreen());
         
         final GTPUser user        = (GTPUser) data.getUser();
         final String language = user.getLanguage();
         final ElementContainer root = new ElementContainer();     
         
         // Add parameters
         final FormFieldRow[] searchFormRows = new FormFieldRow[2];
         
         final FormFieldRow bank_abbv_nameRow = new FormFieldRow("abbv_name",
                 Localization.getGTPString(language, "ABBVNAME_LABEL"));
         final TextBox bank_abbv_name = new TextBox("abbv_name");
         bank_abbv_name.addAttribute("size", "10");
         bank_abbv_name.addAttribute("maxlength", "15");
         
         
         bank_abbv_nameRow.addElement(bank_abbv_name);
         searchFormRows[0] = bank_abbv_nameRow;
         
         final FormFieldRow nameRow = new FormFieldRow("name",
                 Localization.getGTPString(language, "NAME_LABEL"));
         final TextBox name = new TextBox("name");
         name.addAttribute("size", "35");
         name.addAttribute("maxlength", "35");
         
         nameRow.addElement(name);
         searchFormRows[1] = nameRow;
         
         
         // The same option string, SELECT_CUSTOMER_REQUEST, is passed to both the form and the
         // store URL below.
         root.addElement(getSearchForm(searchFormRows, SELECT_CUSTOMER_REQUEST, data, false));
                 
         // A QueryReadStore sends each fetch to the server as a query, unlike the
         // ItemFileReadStore used for the user grid.
         final DataStore store = new QueryReadStore("selectCustomerStore",
                 GET_BANK_DATA_URL +
                 "?ajaxoption=" + SELECT_CUSTOMER_REQUEST +
                 "&option=" + encodeQueryValue(option));
         final List headersToExclude = new ArrayList();
         // ACTION is dropped because whole rows act as links through onRowClick, so no per-row
         // action column is needed.
         headersToExclude.add("ACTION");
         final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(
                 2, headersToExclude, language);
         final Map customAttributes = new HashMap();

         customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));

         customAttributes.put("noDataMessage", Localization.getString(language,
                 "TABLE_NO_COMPANY_DATA"));

         customAttributes.put("loadingMessage", Localization.getString(language,
             "TABLE_LOADING_COMPANY_DATA"));

         customAttributes.put("class", "grid linkableGrid");
         customAttributes.put("onRowClick", "oblatro.grid.redirect");
         customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

         final EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerGrid", store, headers,
                 customAttributes);

         root.addElement(grid);
         return root;
     }
     
     /**
      * Maker/checker company picker. It has the same layout as selectCustomer, but reads option
      * from the request, queries MCBankSystemSearchAction, and takes the name field's maxlength
      * from a resource.
      */
     public ElementContainer selectCustomerMC(final RunData data)
     {
    	 data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, data.getScreen());

         final GTPUser user        = (GTPUser) data.getUser();
         final String language = user.getLanguage();
         final ElementContainer root = new ElementContainer();        
         
         final String option = data.getParameters().getString("option", "");
         
         // Add parameters
         final FormFieldRow[] searchFormRows = new FormFieldRow[2];

         final FormFieldRow idRow = new FormFieldRow("abbv_name",
                 Localization.getGTPString(language, "ABBVNAME_LABEL"));
         final TextBox id = new TextBox("abbv_name");
         id.addAttribute("size", "10");
         id.addAttribute("maxlength", "35");
         idRow.addElement(id);
         searchFormRows[0] = idRow;

         final FormFieldRow nameRow = new FormFieldRow("name",
                 Localization.getGTPString(language, "NAME_LABEL"));
         final TextBox name = new TextBox("name");
         name.addAttribute("size", "35");
         // The name limit comes from the MAXIMUM_ALLOWED_COMP_NAME resource instead of a fixed
         // number.
         name.addAttribute("maxlength", DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
         nameRow.addElement(name);
         searchFormRows[1] = nameRow;
          
         root.addElement(getSearchForm(searchFormRows, SELECT_CUSTOMER_REQUEST_MC, data, false));
         
      
         
         final DataStore store = new QueryReadStore("selectCustomerStore",
        		 GET_BANK_CLIENT_DATA_URL +
                 "?ajaxoption=" + SELECT_CUSTOMER_REQUEST_MC +
                 "&option=" + encodeQueryValue(option));
         final List headersToExclude = new ArrayList();
         headersToExclude.add("ACTION");
         final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(
                 2, headersToExclude, language);
         final Map customAttributes = new HashMap();

         customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));

         customAttributes.put("noDataMessage", Localization.getString(language,
                 "TABLE_NO_COMPANY_DATA"));

         customAttributes.put("loadingMessage", Localization.getString(language,
             "TABLE_LOADING_COMPANY_DATA"));

         customAttributes.put("class", "grid linkableGrid");
         customAttributes.put("onRowClick", "oblatro.grid.redirect");
         customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

         final EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerGrid", store, headers,
                 customAttributes);

         root.addElement(grid);
         return root;
     }
    
     /**
     * Build a search form for the customer user profiles.
     *
     * @param data        The RunData instance
     * @param language    The language
     * @param root        The root element container
     * @param companyAbbvName Company parent Id
     */
    protected void buildSearchFormCustomerUserProfile(final RunData data, final String language, final ElementContainer root,final String companyAbbvName)
    {
  
        // The array length must match the rows filled. Indices 0 to 4 are set below, and with
        // maker/checker on, buildSearchFormCommon fills from index 5, so 7 leaves it two slots.
        FormFieldRow[] searchFormRows = null;
        
        if (makerCheckerEnabled) {
           searchFormRows = new FormFieldRow[7];
       }
         else {
         searchFormRows = new FormFieldRow[5];
       }
      
        
        // The empty field name makes this a display-only row showing the HTML-encoded company, not
        // an input.
        final FormFieldRow companyRow = new FormFieldRow("",Localization.getGTPString(language,
        "COMPANY_LABEL"));
        companyRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
        searchFormRows[0] = companyRow;

        final FormFieldRow lastNameRow = new FormFieldRow("last_name",
        Localization.getGTPString(language, "LAST_NAME_LABEL"));
        final TextBox lastName = new TextBox("last_name");
        lastName.addAttribute("size", "20");
        lastName.addAttribute("maxlength", "20");
        lastNameRow.addElement(lastName);
        searchFormRows[1] = lastNameRow;

        final FormFieldRow firstNameRow = new FormFieldRow("first_name",
        Localization.getGTPString(language, "FIRST_NAME_LABEL"));
        final TextBox firstName = new TextBox("first_name");
        firstName.addAttribute("size", "20");
        firstName.addAttribute("maxlength", "20");
        firstNameRow.addElement(firstName);
        searchFormRows[2] = firstNameRow;

        final FormFieldRow loginIdRow = new FormFieldRow("loginId",
        Localization.getGTPString(language, "LOGIN_LABEL"));
        final TextBox loginId = new TextBox("loginId");
        loginId.addAttribute("size", "15");
        loginId.addAttribute("maxlength", "15");
        loginIdRow.addElement(loginId);
        searchFormRows[3] = loginIdRow;

        final FormFieldRow searchLoginStatusRow = new FormFieldRow("searchLoginStatus",Localization.getGTPString(language,
        "PROFILE_STATUS"));
        
        final Option active = new Option("A").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_YES"));
        final Option inactive = new Option("I").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_NO"));
        final Option lock = new Option("L").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_LOCKED"));
        final FilteringSelect outputTypes = new FilteringSelect("searchLoginStatus");
        // The blank "*" entry is added first, which shifts the index that selectOption(1) picks
        // among the options that follow.
        outputTypes.addElement(new Option("*").addElement("")); 
        outputTypes.addElement(active);
        outputTypes.addElement(inactive);
        outputTypes.addElement(lock);
        
        outputTypes.selectOption(1);
        searchLoginStatusRow.addElement(outputTypes);
        searchFormRows[4] = searchLoginStatusRow;
        if (makerCheckerEnabled) {
            // The two lists tell buildSearchFormCommon which statuses to add specially and which
            // to exclude from the status filter it writes starting at index 5.
            final List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
            final List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
            excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);

            specialCases.add(MakerCheckerStatus.N002_AAM);

            MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 5, specialCases, excludeSpecialCases);
        }
		// The form's request option matches the ajaxoption in the user store URL built in
		// changeCustomerUserProfileMC.
		root.addElement(getSearchForm(searchFormRows, BANK_CUSTOMER_USER_PROFILE_REQUEST_MC, data, false));
    }

    /**
     * Gets the screen name recorded in the current user's session.
     * @param data RunData instance
     * @return the screen name, or "" when none has been rendered yet
     */
    private static String getScreenName(final RunData data)
    {
        // A missing attribute yields "" rather than null, so the callers never pass null as the
        // screen name.
        final Object screen = data.getSession().getAttribute(SCREEN_NAME_ATTRIBUTE);
        return screen == null ? "" : screen.toString();
    }

    /**
     * Encodes a value for use in a URL query string.
     * @param value the value
     * @return the encoded value
     */
    private static String encodeQueryValue(final String value)
    {
        try
        {
            // String.valueOf turns null into "null" before encoding, and spaces become "+". For
            // example, "A B" becomes "A+B".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (final UnsupportedEncodingException e)
        {
            // Every Java runtime must support UTF-8, so this fallback does not run in practice.
            return "";
        }
    }

    /**
     * Gets the confirm content.
     * @param operationCode the operation code
     * @param tempUser The reference to user instance
     * @return String confirm content
     */
    protected String getConfirmContent(final String operationCode, final GTPUser tempUser)
    {
    	// Only DELETE_FEATURES and CANCEL_FEATURES produce text, and any other code returns null.
    	// For example, first name "Ann" with a null last name gives "Ann &nbsp;".
    	String confirmContent = null;
      		// Only delete and cancel get confirmation text; other operations return null. Names
      		// are HTML-encoded, and a missing name becomes "&nbsp;".
      		if("DELETE_FEATURES".equals(operationCode) || "CANCEL_FEATURES".equals(operationCode)) {
	          String lastName = tempUser.getLastName() != null ? SecurityUtils.encodeHTML(tempUser.getLastName()) : "&nbsp;";
	          String firstName = tempUser.getFirstName() != null ? SecurityUtils.encodeHTML(tempUser.getFirstName()) : "&nbsp;";
	          confirmContent = firstName + " " +lastName; 
	      }
      	return confirmContent;
    }
    
    /**
     * Fetch the displayable list of Customer Users.
     * @param data RunData instance
     * @param loggedInUser GTPUser instance
     * @param language language
     * @param companyAbbvName Company details
     * @param isMCEnabled Is maker checker enabled
     * @param usersTnxSet GTPUserTnx
     * @return JSONArray of the maker/checker processed users
     * @throws Exception exception
     */
    protected JSONArray getDisplayableCustomerUserList(final RunData data, final GTPUser loggedInUser, final String language,
                final String companyAbbvName, final boolean isMCEnabled, final GTPUserTnxSet usersTnxSet)
                throws Exception
    {
     final JSONArray usersArr = new JSONArray();
     final String SCREEN_NAME = getScreenName(data);
     // The company is looked up again here only for its owner id, which gates Modify and Delete on
     // plain user rows.
     final GTPCompany customerCompany = GTPSecurity.getCompany(companyAbbvName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
     // Elements may be GTPUserTnx, a GTPUser subtype carrying a pending transaction, or plain
     // GTPUser. Transaction rows get maker/checker status and actions, and plain users get Modify,
     // Delete and Display.
     final Iterator itr = usersTnxSet.elements();
     while (itr.hasNext())
     {
      GTPUser tempUser = null;
      GTPUserTnx tempUserTnx = null;
      final Object objUserTnx = itr.next();
      if (objUserTnx instanceof GTPUserTnx)
      {
       tempUserTnx = (GTPUserTnx) objUserTnx;
       tempUser = tempUserTnx;
      }
      else
      {
       tempUser = (GTPUser) objUserTnx;
      }


      String lastName = tempUser.getLastName();
      String firstName = tempUser.getFirstName();
      // The raw login name, or "&nbsp;" if it is missing, is what the anchors below receive. HTML
      // encoding for the LOGIN_ID column happens later.
      String loginName = tempUser.getName() != null ? tempUser.getName() : "&nbsp;";
      // The activation label is localised under "N020_" plus the flag. For example, flag "A" looks
      // up key "N020_A".
      String actvFlag = tempUser.getActvFlag() != null ? Localization.getGTPString(language,
                    "N020_" + tempUser.getActvFlag()) : "&nbsp;";

      String statusColumn = "";
     	final StringBuilder actions = new StringBuilder();
      String makerUserNameColumn = "";
        
      if (tempUserTnx != null)
      {
      	final Integer makerId = tempUserTnx.getMakerId();
	      final Integer checkerId = tempUserTnx.getCheckerId();
	      
       final String tnxStatCode = tempUserTnx.getTnxStatCode();
       final String tnxTypeCode = tempUserTnx.getTnxTypeCode();

	      // Maker name and transaction status are shown only when the COMPANY_SAME_OPERATION check
	      // passes. Otherwise the status column shows the locked message for "03" and the maker
	      // column stays "".
	      if(MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION", makerId, checkerId)) 
	      {
	          makerUserNameColumn = tempUserTnx.getMakerUserName() == null ? "" : SecurityUtils.encodeHTML(tempUserTnx.getMakerUserName());
	          statusColumn = MakerCheckerTools.getTransactionStatus(tempUserTnx.getTnxTypeCode(),
               tempUserTnx.getTnxStatCode(), language);
	      }
	      else
	      {
	          statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "03");
	      }
       // These five actions appear only with maker/checker on. Display, below, is offered for
       // transaction rows either way.
       if (isMCEnabled)
       {
        final A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                        "MODIFY_DRAFT_FEATURES", "CUSTOMER_USER_PROFILE_MAINTENANCE_MC", loginName,
                        companyAbbvName, null, null, "EDIT", null);
        // Each action follows the same pattern: the anchor must be built (not null), the type code
        // must not be "53", isValidOperation must accept the status and type, and then the
        // maker/checker checks must pass. Actions append in a fixed order: modify draft, modify
        // awaiting, maker modify, cancel, check.
        if (anchorModifyDraft != null && !"53".equals(tnxTypeCode))
        {
         //Modify Draft
         if(MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode)
          		 && MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_DRAFT_FEATURES", makerId, checkerId))
          {
          	actions.append(anchorModifyDraft);
          }
        }

        final A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                        "MODIFY_AWAITING_FEATURES", "CUSTOMER_USER_PROFILE_MAINTENANCE_MC", loginName,
                        companyAbbvName, null, null, "EDIT", null);
        if (anchorModifyAwaiting != null && !"53".equals(tnxTypeCode))
        {
          //Modify Awaiting
          if(MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES", tnxStatCode, tnxTypeCode)
          		 && MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_AWAITING_FEATURES", makerId, checkerId))
          {
          	actions.append(anchorModifyAwaiting);
          }
        }
        final A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                        "MAKER_MODIFY_FEATURES", "CUSTOMER_USER_PROFILE_MAINTENANCE_MC", loginName,
                        companyAbbvName, null, null, "EDIT", null);
        if (anchorModifyReturned != null &&  !"53".equals(tnxTypeCode))
        {
          //Maker Modify
          if(MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode)
          		 && !MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES",  makerId, checkerId, tnxStatCode, tnxTypeCode)
          		 && MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId)) 
          {
          	actions.append(anchorModifyReturned);
          }
        }

        final A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                        "CANCEL_FEATURES", "CUSTOMER_USER_PROFILE_MAINTENANCE_MC", loginName,
                        companyAbbvName, null, null, "CANCEL",
                        this.getConfirmContent("CANCEL_FEATURES", tempUserTnx));
        if (anchorCancel != null && !"53".equals(tnxTypeCode))
        {
         //Cancel
         if(MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
          		 && !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
          		 && MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId, checkerId)) 
          {
          	actions.append(anchorCancel);
          }
        }

        final A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                        "CHECK_FEATURES", "CUSTOMER_USER_PROFILE_MAINTENANCE_MC", loginName,
                        companyAbbvName, null, null, "CHECK", null);
        if (anchorApproveOrRejectOrReturn != null && !"53".equals(tnxTypeCode))
        {
          //Check
          if(MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode)
          		 && !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
          		 && MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId))
          {
          	actions.append(anchorApproveOrRejectOrReturn);
          }
        }
       }

       final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
            "DISPLAY_FEATURES", "CUSTOMER_USER_PROFILE_MAINTENANCE_MC", loginName,
            companyAbbvName, null, null, "DISPLAY", null);
       // Display on a transaction row skips both company checks. It needs only a built anchor, a
       // type code other than "53", and a valid operation.
       if (anchorDisplay != null && !"53".equals(tnxTypeCode))
       {
        //Display
        if(MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode))
      	{
      		actions.append(anchorDisplay);
      	}
       }
      }
      else
      {
       // Modify and Delete for plain users require the logged-in user's company to own the
       // customer company. Display, below, has no such condition.
       final A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                    "MODIFY_FEATURES", "CUSTOMER_USER_PROFILE_MAINTENANCE_MC", loginName,
                    companyAbbvName, null, null, "EDIT", null);
       if (anchorModify != null && 
      		 customerCompany.getOwner_id().equals(loggedInUser.getCompanyId()))
       {
      	actions.append(anchorModify);
       }

       final A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                    "DELETE_FEATURES", "CUSTOMER_USER_PROFILE_MAINTENANCE_MC", loginName,
                    companyAbbvName, null, null, "DELETE",
                   this.getConfirmContent("DELETE_FEATURES", tempUser));
       //Delete
       if (anchorDelete != null && 
      		 customerCompany.getOwner_id().equals(loggedInUser.getCompanyId()))
       {
      	actions.append(anchorDelete);
       }

       final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
                    "DISPLAY_FEATURES", "CUSTOMER_USER_PROFILE_MAINTENANCE_MC", loginName,
                    companyAbbvName, null, null, "DISPLAY", null);
       if (anchorDisplay != null)
       {
      	actions.append(anchorDisplay);
       }
      }


      // Encoding happens after the anchors are built, so the anchors receive raw values while the
      // JSON columns get encoded ones.
      lastName = lastName != null ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
      firstName = firstName != null ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
      loginName = loginName != null ? SecurityUtils.encodeHTML(loginName) : "&nbsp;";
      final String orgLoginName = tempUser.getOrgUsername();
      
      if(orgLoginName != null) {
    	  // For example, login "jdoe" with org username "ops1" becomes "jdoe (ops1)", with both
    	  // parts encoded.
    	  loginName = loginName + " (" + SecurityUtils.encodeHTML(orgLoginName) + ")";
      }
      
      // A Hashtable throws on a null value, so every value put here must be non-null. That is why
      // each column starts from "" or "&nbsp;" rather than null.
      final Map extraJSONProperties = new Hashtable();
      extraJSONProperties.put("LOGIN_ID", loginName);
      
      extraJSONProperties.put("NAME",Utils.getFirstNameLastName(firstName, lastName, false));
      extraJSONProperties.put("ACTV_FLAG", actvFlag);
      // STATUS and MAKER_USER are added only with maker/checker on, matching the wider header set
      // chosen in changeCustomerUserProfileMC.
      if (isMCEnabled)
      {
      	extraJSONProperties.put("STATUS", statusColumn);
      	extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
      }
      
      // The column holds the concatenated toString output of each appended anchor. It is "" when
      // no action qualified.
      extraJSONProperties.put("ACTION", actions.toString());
      
      // One JSON object is added per set element, in the set's iteration order.
      usersArr.put(JSONUtils.toJSON(extraJSONProperties));
     }

     return usersArr;
    }
}

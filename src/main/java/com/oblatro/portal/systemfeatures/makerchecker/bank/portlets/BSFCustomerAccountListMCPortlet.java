/*
 * Serves a bank user's list of customer companies as a searchable, paged Dojo grid, with
 * maker-checker columns and actions when that mode is on. changeCustomerAccountMC renders the
 * search form, the grid and an optional add button. The grid's store calls back through an AJAX
 * action URL that carries this portlet's request code, the option and the list screen, and
 * getBankCustomerAccountJSONMC answers that request. It fetches the customers through
 * retrieveAllBySearchCriteria, may filter and slice them in memory, and then turns each record
 * into a JSON row with action links through getDisplayableCustomerUserList.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.pagination.PaginationParams;
import com.oblatro.portal.common.pagination.PaginationResult;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.CustomerSearchListTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.SearchCriteria;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BSFCustomerAccountListMCPortlet extends ActionPortlet
{
    private static final Logger LOG = LoggerFactory.getLogger(BSFCustomerAccountListMCPortlet.class);
    
    /**
     * Static and overwritten on every changeCustomerAccountMC call, so one value is shared by all
     * users and threads. The row anchors built in getDisplayableCustomerUserList use the list
     * screen passed with the grid's request instead, and fall back on it only without one.
     */
    private static String SCREEN_NAME = "";

    /**
     * Request code used twice: as the identifier of the search form and as the ajaxoption value in
     * the grid's data URL, which keeps the form and the grid tied to the same request.
     */
    private static final String BANK_CUSTOMER_ACCOUNT_REQUEST_MC = "BCSTMRACCMC";
    
    /**
     * Read once per portlet instance when it is built. It decides the search form size, the number
     * of grid columns, the sort rule, the fetch method and whether STATUS and MAKER_USER are added
     * to each row.
     */
    private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
    
    /**
     * Built once when the class loads, from the engine's context and servlet paths plus the
     * AjaxScreen action path. Each grid request goes to this URL, and its query parameters are
     * appended in changeCustomerAccountMC.
     */
    private static String  GET_BANK_CLIENT_DATA_URL = new StringBuilder(String.valueOf(EngineContext.getContextPath())).append(EngineContext.getServletPath()).append("/screen/AjaxScreen/action/MCBankSystemSearchAction").toString();

    /**
     * URL-encodes a query value as UTF-8. Every Java platform must support UTF-8, so the checked
     * exception is only rethrown unchecked to satisfy the compiler.
     */
    private static String encodeUrlParam(String value)
    {
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    
    /**
     * Adds the customer search form to root. The first two rows are always abbreviated name and
     * name. In maker-checker mode two more slots are left for the shared actor and status rows.
     */
    private void buildSearchFrom(RunData data, String language, ElementContainer root)
    {
        FormFieldRow[] searchFormRows = null;
        // The array size must match what is filled: 2 rows normally, and 4 when maker-checker
        // hands slots from index 2 onward to MakerCheckerTools.
        if(makerCheckerEnabled){
            searchFormRows = new FormFieldRow[4];
        }
        else{
            searchFormRows = new FormFieldRow[2];
        }
        
        // Make abbv name row
        FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME"));

        TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "35");
        abbvName.addAttribute("maxlength","35");

        abbvNameRow.addElement(abbvName);

        searchFormRows[0] = abbvNameRow;
        
        // Make name row
        FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME"));

        TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        // The name box's maximum length comes from the configured maximum company name length, not
        // a fixed 35 as for the abbreviated name.
        name.addAttribute("maxlength", DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));

        nameRow.addElement(name);

        searchFormRows[1] = nameRow;    
        
        if(makerCheckerEnabled)
        {
            // Make actor row
            List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
            
            
            // Maker-checker statuses that the shared form builder is told to exclude from the
            // status choices on this screen; no special cases are added.
            List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
            excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
            
            // Index 2 is the first free slot after the abbreviated-name and name rows.
            MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 2, specialCases,excludeSpecialCases);
        }

        root.addElement(getSearchForm(searchFormRows,BANK_CUSTOMER_ACCOUNT_REQUEST_MC, data, false));
    }
    
    /* Change Customer Account tab. */
    public ElementContainer changeCustomerAccountMC(RunData data)
    {
        // The current screen is kept locally because the add-button permission check, the add
        // anchor and the grid's listscreen parameter all depend on it.
        final String screenName = data.getScreen();
        SCREEN_NAME = screenName;
    
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        ElementContainer root = new ElementContainer();

        // The option value defaults to an empty string when absent and is forwarded to the AJAX
        // request, where getDisplayableCustomerUserList uses it to pick the JSON conversion.
        String option = data.getParameters().getString("option", "");
        
        buildSearchFrom(data,language, root);

        // The store fetches rows from GET_BANK_CLIENT_DATA_URL with ajaxoption set to this
        // portlet's request code, so the AJAX action can route back to
        // getBankCustomerAccountJSONMC. Only option is URL-encoded here.
        DataStore store = new QueryReadStore("bankCustomerAccountStore", GET_BANK_CLIENT_DATA_URL+
                "?ajaxoption="+BANK_CUSTOMER_ACCOUNT_REQUEST_MC+
                "&option="+encodeUrlParam(option)+
                "&listscreen="+screenName);

        // Prepare headers
        List headersToExclude = new ArrayList();
        // Header set 7 is used in maker-checker mode and set 2 otherwise, with no headers
        // excluded. The set chosen has to match the ACTION, ID, STATUS and MAKER_USER keys each
        // row carries.
        DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(makerCheckerEnabled ? 7 : 2, headersToExclude, language);

        // Prepare custom attributes
        Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
        // HTML escaping is turned off because the ACTION cell holds anchor markup; the maker name
        // is HTML-encoded on its own before being placed in its cell.
        customAttributes.put("escapeHTMLInData", "false");
        if(makerCheckerEnabled){
            // The client-side sort rule name is passed as a string, and it differs by mode because
            // the maker-checker grid has more unsortable columns.
            customAttributes.put("canSort", "oblatro.grid.noSortOnThirdFourthAndFifthColumn");
        }
        else{
            customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
        }

        // Generate grid
        EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerAccountGrid", store, headers, customAttributes);
        root.addElement(grid);

        // Check whether permission for create is present or not.
        RequestParametersSet paramsAddSet =new RequestParametersSet()
          .add(new RequestParameter("operation", "ADD_FEATURES"))
          .add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE_MC"));
        // The add button is shown only when the user's ACL grants the permission derived from this
        // screen plus the ADD_FEATURES and CUSTOMER_ACCOUNT_MAINTENANCE_MC parameters. The same
        // parameter set builds the button's link, so the check and the target cannot drift apart.
        if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                GTPRequestActionBinder.getPermissionFromParameters(screenName, paramsAddSet),
                ((GTPUser)data.getUser()).getEntities()))
        {
             Div actions = new Div();
             actions.setClass("widgetContainer portlet-list-screen-button");

             DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_CUSTOMER"));
             A anchorAdd = AnchorBuilder.newGETAnchor(addButton, screenName, paramsAddSet);
             // The button navigates by setting location.href to the href of a GET anchor built for
             // the same screen and parameters.
             addButton.addAttribute("onClick", "location.href='"+anchorAdd.getAttribute("href")+"'");
             actions.addElement(addButton);

             root.addElement(actions);
        }

        return root;
    }
    
    /**
     * Filters companies by actor role. With maker-checker off, or when the actor is null or
     * ACTOR_ALL, the input set is returned unchanged. Otherwise only GTPCompanyTnx entries can
     * pass. Any other actor value returns an empty set.
     */
    private CompanySet filterByActor(CompanySet companySet, String searchActor){
        GTPCompanyTnx tmpCompanyTnx = null;
        CompanySet filterCompanySet = new CompanySet();
        if(makerCheckerEnabled)
        {
            if(searchActor == null || searchActor.equals("ACTOR_ALL")){
                return companySet;
            }
            
            Iterator itr = companySet.elements();
            while (itr.hasNext())
            {
                Object obj = itr.next();

                if (obj instanceof GTPCompanyTnx)
                {
                    //If Tnx record then cast that to object
                    tmpCompanyTnx = (GTPCompanyTnx) obj;
                    // The checker view keeps only transactions whose status code is 01.
                    if("ACTOR_CHECKER".equals(searchActor)){
                        if (tmpCompanyTnx.getTnxStatCode() != null && tmpCompanyTnx.getTnxStatCode().equals("01"))
                        {
                            filterCompanySet.add(tmpCompanyTnx);
                        }
                    }
                    else if ("ACTOR_MAKER".equals(searchActor)){
                        if (tmpCompanyTnx.getTnxStatCode() == null || // Committed Live Record, Master Record having no pending TRNX
                           (tmpCompanyTnx.getTnxStatCode() != null && tmpCompanyTnx.getTnxStatCode().equals("54")) || // Waiting for Bank Maintenance Approval
                           (tmpCompanyTnx.getTnxStatCode() != null && tmpCompanyTnx.getTnxStatCode().equals("02")) || // Return Tnx
                           (tmpCompanyTnx.getTnxStatCode() != null && tmpCompanyTnx.getTnxStatCode().equals("04")))// Draft Tnx
                        {
                            filterCompanySet.add(tmpCompanyTnx);
                        }
                    }
                }
            }
        }
        else{
            return companySet;
        }
        
        return filterCompanySet;
    }
    
    /**
     * Answers the grid's store request with JSON holding identifier, label, items and numRows.
     * Paging comes from the start and count parameters, and actor and status narrow the result in
     * memory.
     */
    public JSONObject getBankCustomerAccountJSONMC(RunData data){
        final GTPUser user = (GTPUser)data.getUser();
        final String language =  user.getLanguage();        
        
        final String searchAbbvName = data.getParameters().getString("abbv_name");
        final String searchName = data.getParameters().getString("name");
        String searchActor = data.getParameters().getString("actor");
        
        // build json data
        final String start = data.getParameters().getString("start");
        final String count = data.getParameters().getString("count");
        final String sortorder = data.getParameters().getString("sort");
        // These conversions run outside the try block, so a missing or non-numeric start or count
        // throws NumberFormatException to the caller instead of being reported through
        // GTPException.
        final int startIndex = new Integer(start);
        final int countIndex = new Integer(count);
        // The end index is exclusive. For example, start=20 and count=10 give endIndex 30, which
        // covers rows 20 through 29.
        final int endIndex = startIndex + countIndex;
        JSONObject companiesJson = new JSONObject();
        
        searchActor = data.getParameters().getString("actor");
        String searchStatus       = data.getParameters().getString("status");
        MakerCheckerStatus mCTransactionStatus = null;
        try{   
            if(!StringUtils.isEmpty(searchStatus)){
                // A non-empty status must name a MakerCheckerStatus constant; otherwise valueOf
                // throws, and the error is handled by the catch below.
                mCTransactionStatus = MakerCheckerStatus.valueOf(searchStatus);
                
            }
            PaginationResult paginatedResultObjects = null;
            String sortOrderSnippet = null;
            /*
             * Getting the sort order snippet on the basis of makerCheckerEnabled
             */
            if(makerCheckerEnabled){
                // Maker-checker queries get a sort snippet with a column prefix, while the plain
                // list uses the unprefixed form of the same sort parameter.
                sortOrderSnippet = CustomerSearchListTools.getSortOrderWithPrefix(sortorder);
            }
            else
            {
                sortOrderSnippet = CustomerSearchListTools.getSortOrder(sortorder);
            }

            PaginationParams paginationParameter = new PaginationParams(startIndex,endIndex,sortOrderSnippet);
            // Any actor or status filter fetches the whole set (count index 0) and pages it in memory below
            if((searchActor == null || "ACTOR_ALL".equals(searchActor)) && mCTransactionStatus == null){
                paginationParameter.setCountIndex(countIndex);
            }
            else{
                paginationParameter.setCountIndex(0);
            }
            // The comparator comes from the same sort parameter as the SQL snippet and orders the
            // in-memory CompanySet, so both orderings agree.
            CompanyComparator comparator = CustomerSearchListTools.getCompanyComparator(sortorder);
            GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
            CompanySet relationship = new CompanySet(comparator);
            // The empty set passed in is filled and returned by the helper, and its result then
            // replaces the local reference.
            paginatedResultObjects = retrieveAllBySearchCriteria(searchAbbvName, searchName, comparator, currentCompany, relationship, paginationParameter);
            
            relationship = (CompanySet)paginatedResultObjects.getResult();
            
            // Actor and status criteria from the request are applied by MakerCheckerTools over the
            // set's elements, and the size is read after that call.
            MakerCheckerTools.filterOnSearchCriteriaData(data, makerCheckerEnabled, relationship.elements());
            int sizeAfterFilter = relationship.size();
            JSONArray companiesArr = null;
         // Display records based on pagination and sorting applied on top of result set
            if(paginationParameter.getCountIndex() == 0 && makerCheckerEnabled ){
                int counter = 0;
                // Keep only the records of the requested page
                Iterator itr = relationship.elements();
                CompanySet relationship1 = new CompanySet(comparator);
                while (itr.hasNext())
                {
                    Object obj = itr.next();
                    // Every element is cast to GTPCompanyTnx, so this slicing relies on the
                    // maker-checker fetch returning transaction records only.
                    GTPCompanyTnx object = (GTPCompanyTnx) obj;
                    if(counter>=startIndex && counter < endIndex){
                        relationship1.add(object);
                    }
                    counter++;
                }
                relationship = relationship1;
            }
            companiesArr = getDisplayableCustomerUserList(data, user, language, makerCheckerEnabled, relationship);
            
            companiesJson.put("identifier", "ID");
            companiesJson.put("label", "COMPANY_NAME");
            companiesJson.put("items", companiesArr);
            
            // Set number of filtered records for temporary maintenance(customer provided actor and status filters) 
            if((searchActor == null || "ACTOR_ALL".equals(searchActor)) && (mCTransactionStatus == null || mCTransactionStatus == MakerCheckerStatus.N002_ALL)){
                companiesJson.put("numRows", paginatedResultObjects.getNumRows());
            }
            else{
                companiesJson.put("numRows", sizeAfterFilter);
            }
        }
        catch (final Exception e)
        {
            // Any failure is rendered through GTPException and its result is not used, so the
            // caller gets the JSON built up to that point, which may have no items or numRows.
            new GTPException(data, "Change Customer Account",e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
        } 
        return companiesJson;

    }

    /*
     * Builds the grid rows, with their action links, for the given companies.
     */
    private JSONArray getDisplayableCustomerUserList(RunData data, GTPUser loggedInUser, String language, boolean isMCEnabled, CompanySet relationship) throws Exception{
        // Each company yields one JSON object with ACTION links and ID, plus STATUS and MAKER_USER
        // in maker-checker mode.
        JSONArray usersArr = new JSONArray();        
        // This local name hides the static field. The listscreen parameter sent by the grid wins,
        // and the static value is used only when that parameter is absent.
        final String SCREEN_NAME = data.getParameters().getString("listscreen", BSFCustomerAccountListMCPortlet.SCREEN_NAME);
        GTPCompany tmpCompany = null;
        GTPCompanyTnx tmpCompanyTnx = null;
        Iterator itr = relationship.elements();
        
        while (itr.hasNext())
        {
            String abbvName = null;
            String companyId = null;            

            Object obj = itr.next();
            
            if (obj instanceof GTPCompanyTnx)
            {
                //If Tnx record then cast that to object
                tmpCompanyTnx = (GTPCompanyTnx) obj;
                // A transaction record also serves as the company itself, so company fields are
                // read from it either way.
                tmpCompany = tmpCompanyTnx;
            }
            else
            {
                // Else just cast it to GTPCompany object
                tmpCompany = (GTPCompany) obj;
                // The transaction reference is reset so a plain company is never judged by the
                // previous row's transaction.
                tmpCompanyTnx = null;
            }

            abbvName = tmpCompany.getAbbv_name();
            tmpCompany.getName();
            companyId = tmpCompany.getIdAsString();

            String statusColumn = "";
            String makerUserNameColumn = "";
            
            StringBuilder actions = new StringBuilder();
            // The pending-transaction branch covers only transaction records with a status code
            // other than 04. Drafts (04) and records with no status code are treated like
            // committed companies in the branch below.
            if (tmpCompanyTnx != null && tmpCompanyTnx.getTnxStatCode() != null && !"04".equals(tmpCompanyTnx.getTnxStatCode()))
            {
                
                Integer makerId = tmpCompanyTnx.getMakerId(); 
                Integer checkerId = tmpCompanyTnx.getCheckerId();
                String tnxStatCode = tmpCompanyTnx.getTnxStatCode();
                String tnxTypeCode = tmpCompanyTnx.getTnxTypeCode();
                                                                    
                // If the maker belongs to the same company as the current user, the maker's name
                // and the transaction status are shown. Otherwise the row shows the locked message
                // for code 02.
                if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION", makerId, checkerId))
                {
                    makerUserNameColumn = (tmpCompanyTnx.getMakerUserName() == null ? "" : SecurityUtils.encodeHTML(tmpCompanyTnx.getMakerUserName()));                
                    statusColumn = MakerCheckerTools.getTransactionStatus(tmpCompanyTnx.getTnxTypeCode(), tmpCompanyTnx.getTnxStatCode(), language);
                }
                else
                {
                    statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "02"); //return
                }

                if (isMCEnabled)
                {
                    A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_DRAFT_FEATURES", "CUSTOMER_ACCOUNT_MAINTENANCE_MC", abbvName, null, null, null, "EDIT",null);
                    // Every maker-checker link also needs a built anchor, a transaction type other
                    // than 53, an operation valid for the current status and type, and the company
                    // check. Modify-draft and modify-awaiting skip the maker/checker identity test
                    // that the return, cancel and check links apply.
                    if (anchorModifyDraft != null && !"53".equals(tnxTypeCode) && MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode))
                    {
                        if (MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_DRAFT_FEATURES", makerId, checkerId))
                        {
                            actions.append(anchorModifyDraft);
                        }                    
                    }
                    
                    A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_AWAITING_FEATURES", "CUSTOMER_ACCOUNT_MAINTENANCE_MC", abbvName, null, null, null, "EDIT",null);
                    if (anchorModifyAwaiting != null && !"53".equals(tnxTypeCode) && MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES", tnxStatCode, tnxTypeCode))
                    {
                        if (MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_AWAITING_FEATURES", makerId, checkerId))
                        {
                            actions.append(anchorModifyAwaiting);
                        }                    
                    }
                    
                    A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MAKER_MODIFY_FEATURES", "CUSTOMER_ACCOUNT_MAINTENANCE_MC", abbvName, null, null, null, "EDIT",null);
                    if (anchorModifyReturned != null && !"53".equals(tnxTypeCode) && MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode))
                    {
                        // The return-modify, cancel and check links are offered only when the
                        // maker/checker identity test for that operation fails, so the user's role
                        // in the transaction can hide them.
                        if (!MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode))
                        {
                            if (MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId))
                            {
                                actions.append(anchorModifyReturned);
                            }
                        }
                    }
                    
                    A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CANCEL_FEATURES", "CUSTOMER_ACCOUNT_MAINTENANCE_MC", abbvName, null, null, null, "CANCEL",abbvName);
                    if (anchorCancel != null && !"53".equals(tnxTypeCode) && MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode))
                    {
                        if (!MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode))
                        {
                            if (MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId, checkerId))
                            {
                                actions.append(anchorCancel);
                            }
                        }
                    }
                    
                    A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CHECK_FEATURES", "CUSTOMER_ACCOUNT_MAINTENANCE_MC", abbvName, null, null, null, "CHECK", null);
                    if (anchorApproveOrRejectOrReturn != null && !"53".equals(tnxTypeCode) && MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode))
                    {
                        if (!MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode))
                        {
                            if (MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId))
                            {
                                actions.append(anchorApproveOrRejectOrReturn);
                            }
                        }
                    }
                }
                
                // The display link for pending transactions skips the company check, but still
                // needs a type other than 53 and a status the operation accepts.
                A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES", "CUSTOMER_ACCOUNT_MAINTENANCE_MC", abbvName, null, null, null, "DISPLAY", null);
                if (anchorDisplay != null && !"53".equals(tnxTypeCode) && MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode))
                {
                    actions.append(anchorDisplay);
                }                
            }
            else
            {   
                // Modify and delete links are offered only for companies owned by the logged-in
                // user's company. Other owners' companies are logged and get only the display
                // link.
                if (tmpCompany.getOwner_id().intValue() == loggedInUser.getCompanyId())
                {
                    A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES", "CUSTOMER_ACCOUNT_MAINTENANCE_MC", abbvName, null, null, null, "EDIT", null);
                    if (anchorModify != null)
                    {
                        actions.append(anchorModify);
                    }                
                    
                    A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DELETE_FEATURES", "CUSTOMER_ACCOUNT_MAINTENANCE_MC", abbvName, null, null, null, "DELETE", abbvName);
                    if (anchorDelete != null)
                    {
                        actions.append(anchorDelete);
                    }                 
                }
                else
                {
                    LOG.info("Multibank Company " + tmpCompany.getAbbv_name() + " is not editable");
                }                
                
                A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES", "CUSTOMER_ACCOUNT_MAINTENANCE_MC", abbvName, null, null, null, "DISPLAY", null);
                if (anchorDisplay != null)
                {
                    actions.append(anchorDisplay);   
                }
            }

            abbvName = (abbvName!=null)? abbvName: "&nbsp;";                                
            
            // Hashtable rejects null values, so the company id and the action string must be
            // non-null here.
            Map extraJSONProperties = new Hashtable();
            extraJSONProperties.put("ACTION", actions.toString());
            extraJSONProperties.put("ID", companyId);
            if(makerCheckerEnabled)
            {
                extraJSONProperties.put("STATUS", statusColumn);
                extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
            }

            JSONObject tmpCompanyJSONObj;
            // The CUSTOMER_ACCOUNT_MAINTENANCE_MC option selects the JSON conversion that also
            // receives that option, and any other value uses the two-argument form.
            if(data.getParameters().get("option").toString().equals("CUSTOMER_ACCOUNT_MAINTENANCE_MC")){
                tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties, data.getParameters().get("option").toString());
            }
            else{
                tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
            }
            
            usersArr.put(tmpCompanyJSONObj);
        }
        
        return usersArr;
    }

    /**
     * Fills the given set with the current bank's customers that match the name and
     * abbreviated-name filters. It returns the set together with the total row count reported by
     * the security layer for the given page parameters.
     */
    private PaginationResult retrieveAllBySearchCriteria(String searchAbbvName, String searchName, CompanyComparator comparator, GTPCompany currentCompany, CompanySet relationship, PaginationParams paginationParameter) throws GTPException
    {
        List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
        PaginationResult paginationCurrentBank = null;
        PaginationResult finalPaginationCustomerList = new PaginationResult();


        try
        {
          DBAdapter  adapter = PoolBrokerService.getDBAdapter();
          adapter.getName();
        }
        catch (final Exception e)
        {
            new GTPException("Unable to build menu.",e);
        }
        
        // Name and abbreviated-name criteria go on the company table's columns.
        Utils.addNameAndABBVNameSearchCriterionToList("company.abbv_name",  "company.name", searchAbbvName,   searchName,  searchCriteriaList);

        // Display only Customer from list

        SearchCriteria searchCompanyTypeCriteria = new SearchCriteria();
        searchCompanyTypeCriteria.setColumnName("company.type");
        // Restricts results to company types in the configured customer and counterparty list,
        // using an IN operator on a string column.
        searchCompanyTypeCriteria.setValue(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
        searchCompanyTypeCriteria.setColumnDataType("STRING");
        searchCompanyTypeCriteria.setOperator(SearchCriteria.OPERATOR_IN);

        searchCriteriaList.add(searchCompanyTypeCriteria);

        // Display only Customer created by logged in Bank
        SearchCriteria searchOwnerIdCriteria = new SearchCriteria();
        searchOwnerIdCriteria.setColumnName("company.owner_id");
        // Restricts results to companies whose owner is the current bank, compared numerically by
        // its integer id.
        searchOwnerIdCriteria.setValue(String.valueOf(currentCompany.getIdAsInt()));
        searchOwnerIdCriteria.setColumnDataType("NUMBER");
        searchOwnerIdCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);

        searchCriteriaList.add(searchOwnerIdCriteria);
        
        if(makerCheckerEnabled){
            // In maker-checker mode the full criteria list, with name, type and owner, goes to the
            // status-aware query, which returns transaction records and a total row count.
            paginationCurrentBank = GTPSecurity.getCustomerListStatus(currentCompany, searchCriteriaList, comparator,paginationParameter);
            relationship.add((CompanySet) paginationCurrentBank.getResult());
            finalPaginationCustomerList.setNumRows(paginationCurrentBank.getNumRows());
        }
        else
        {
            List<SearchCriteria> searchCriteriaCustomerList = new ArrayList<SearchCriteria>();
            // The plain path builds a new list with only the name criteria, since getCustomerList
            // takes the current company and does not get the type and owner criteria built above.
            Utils.addNameAndABBVNameSearchCriterionToList("company.abbv_name",  "company.name", searchAbbvName,   searchName,  searchCriteriaCustomerList);

            paginationCurrentBank = GTPSecurity.getCustomerList(currentCompany,comparator,paginationParameter, searchCriteriaCustomerList, true);
            CompanySet customers = (CompanySet) paginationCurrentBank.getResult();
            finalPaginationCustomerList.setNumRows(paginationCurrentBank.getNumRows());
            relationship.add(customers);
        }
        
        // The caller's set, now filled and ordered by its comparator, becomes the result, and the
        // row count copied from the query travels with it.
        finalPaginationCustomerList.setResult(relationship);
        return finalPaginationCustomerList;
    }
}

/*
 * Builds the loan (LN) list screens of the portal as Apache ECS element trees, and serves the JSON
 * those screens read. The bills, documents and facilities methods each assemble a search area
 * followed by an EnhancedDataGrid. Each grid's ItemFileReadStore loads rows from one of the static
 * Ajax action URLs. The bills and documents search forms are handed the same URL their grid reads,
 * so criteria and data meet at one action. The get...JSON methods wrap lists from LoanUtils under
 * an items key, the two inquiry methods render XML list definitions found under LISTDEF_FOLDER,
 * and client behaviour comes from dojo modules that the generated scripts load once dojo is ready.
 */
package com.oblatro.portal.product.ln.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tools.MapSortingUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.DoubleDateTextBox;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.GridSearchCriteria;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.turbine.util.RunData;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet for the loan list screens, overriding getListdefRootFolder from AbstractHistoryPortlet;
 * every list method takes the current request's RunData and reads the user's language from its
 * GTPUser for all labels, headers and messages.
 */
public class LoanListPortlet extends AbstractHistoryPortlet {

    /** The logger. */
    private static final Logger LOG = LoggerFactory.getLogger(LoanListPortlet.class);

    /**
     * Returns an object of the form {"items": [...]}, whose array is whatever
     * LoanUtils.getActualActivitiesJSON yields for the given loan alias; items is the root key a
     * dojo ItemFileReadStore reads.
     */
    public JSONObject getActualActivitiesJSON(final String loanAlias,
        final RunData data) throws GTPException, JSONException{

        LOG.info("Invoking: com.oblatro.portal.product.ln.portlets.LoanListPortlet.getActualActivitiesJSON() ");
        JSONObject json = new JSONObject();
        json.put("items", LoanUtils.getActualActivitiesJSON(loanAlias,data));
        LOG.info("Exiting: com.oblatro.portal.product.ln.portlets.LoanListPortlet.getActualActivitiesJSON() ");

        return json;
    }

    /**
     * Same items wrapping as getActualActivitiesJSON, for the bill list; the request is its only
     * input, so any filtering has to come from RunData.
     */
    public JSONObject getBillsListJSON(final RunData data) throws GTPException, JSONException{

        LOG.info("Invoking: com.oblatro.portal.product.ln.portlets.LoanListPortlet.getBillsListJSON() ");
        JSONObject json = new JSONObject();
        json.put("items", LoanUtils.getBillsListJSON(data));
        LOG.info("Exiting: com.oblatro.portal.product.ln.portlets.LoanListPortlet.getBillsListJSON() ");

        return json;
    }

    /**
     * Same items wrapping, for the document tracking list LoanUtils derives from the request.
     */
    public JSONObject getDocTrackListJSON(final RunData data) throws GTPException, JSONException{

        LOG.info("Invoking: com.oblatro.portal.product.ln.portlets.LoanListPortlet.getDocTrackListJSON() ");
        JSONObject json = new JSONObject();
        json.put("items", LoanUtils.getDocTrackListJSON(data));
        LOG.info("Exiting: com.oblatro.portal.product.ln.portlets.LoanListPortlet.getDocTrackListJSON() ");

        return json;
    }

    /** The list definition folder. */
	public static final String LISTDEF_FOLDER = "loan/listdef/customer/LN/";
	/**
	 * Root folder for list definitions; the inquiry methods append a file name to it, e.g.
	 * loan/listdef/customer/LN/ + inquiryLNFacilityTransactions + .xml.
	 */
	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}

	/**
	 * The three action URLs are computed once, at class initialisation, from EngineContext's
	 * context and servlet paths; with /portal and /app (example values) this one becomes
	 * /portal/app/screen/AjaxScreen/action/LoanDocumentListAction, and a later change to those
	 * paths does not reach it.
	 */
	private static String GET_LOAN_DOCUMENTS_DATA_URL =
			EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen" +
			"/AjaxScreen/action/LoanDocumentListAction";

	/**
	 * Read by the bills grid store and also given to the bills search form.
	 */
	private static String GET_BORROWER_BILLS_DATA_URL =
			EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen" +
			"/AjaxScreen/action/BorrowerBillsListAction";

	/**
	 * Read by the facilities grid store; listOfFacilities builds no getSearchForm around it, only
	 * a GridSearchCriteria bar.
	 */
	private static String GET_LOAN_FACILITIES_DATA_URL =
			EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen" +
			"/AjaxScreen/action/GetBorrowerDeals";

    /**
     * Wraps the deals and facilities list from LoanUtils.getListOfDealsandFacilities under items,
     * the same shape as the other JSON methods.
     */
    public JSONObject getListOfDeals(final RunData data) throws GTPException, JSONException {
        LOG.info("Invoking: com.oblatro.portal.product.ln.portlets.LoanListPortlet.getListOfDeals() ");
        JSONObject json = new JSONObject();
        json.put("items", LoanUtils.getListOfDealsandFacilities(data));
        LOG.info("Exiting: com.oblatro.portal.product.ln.portlets.LoanListPortlet.getListOfDeals() ");
        return json;
    }

    /**
     * Generate the list of bills
     *
     * @param data
     *            RunData
     *
     * @throws Exception
     *
     * @return ElementContainer
     */
    public ConcreteElement listOfBills(final RunData data) throws Exception {
        LOG.info("Invoking: com.oblatro.portal.product.ln.portlets.LoanListPortlet.listOfBills()");

        // The request's user is cast to GTPUser; its language picks every localized label, column
        // title and message in this method.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        ElementContainer root = new ElementContainer();

        // Set up search criteria container
        FormFieldRow[] searchFormRows = new FormFieldRow[1];
        // index advances as rows are stored; the array holds exactly one row, so adding a field
        // means enlarging it or the assignment throws ArrayIndexOutOfBoundsException.
        int index = 0;

        // Cust referencevalue
        FilteringSelect borrowerRef = new FilteringSelect("custrefid");
        // required marks the borrower reference as a mandatory choice on the select.
        borrowerRef.addAttribute("required", "true");
        // To add customer ref drop down list. For this the common utils accepts the below parameters
        // 1) user 2) product, 3) functionality, 4) popUp, if 'true', then the customer refrence
        // list will be loaded for the pop up
        final boolean popUp = false;
        // Only the values of the returned map are used: its keys are ignored and every set is
        // flattened into one option list, so a reference present in two sets yields two options.
        final Map<String, Set<String>> custReferences = Utils.getCustRefSet(user,
                "LN", null, popUp);
        int count = 0;
        Option option = new Option();
        // An empty first option gives the select a blank entry ahead of the references.
        borrowerRef.addElement(option);
        // Add data from index
        final Iterator it = custReferences.values().iterator();
        while (it.hasNext()) {
            for (final String custRef : (Set<String>) it.next()) {
                count++;
                option = new Option(SecurityUtils.encodeHTML(custRef));
                option.addElement(custRef);
                borrowerRef.addElement(option);
            }
        }
        // No reference is selected by default
        borrowerRef.addAttribute("value", " ");

        FormFieldRow borrowerRefRow = new FormFieldRow("custrefid", Localization.getGTPString(
                language, "XSL_LOAN_BORROWER_REFERENCE"));
        borrowerRefRow.addElement(borrowerRef);

        searchFormRows[index++] = borrowerRefRow;

        // This store URL is the same one passed to getSearchForm below, so the grid and the search
        // form address one action.
        DataStore store = new ItemFileReadStore("borrowerBillStore",
                LoanListPortlet.GET_BORROWER_BILLS_DATA_URL);

        // Five columns; each header's first argument is the row field it shows, and only the bill
        // id column passes the client function name oblatro.grid.formatHTML.
        DataGridHeader[] headers = new DataGridHeader[5];

        // Create columns
        // col 1
        DataGridHeader headerBillRef =
            new DataGridHeader("bill_id", "10%", Localization.getGTPString(
                        language, "BILL_ID"), "oblatro.grid.formatHTML");
        // The classes attribute sets per-column alignment: bill id left, the two dates and the
        // currency centred, the amount right.
        headerBillRef.addAttribute("classes", "align-left");
        headers[0] = headerBillRef;

        // col 2
        DataGridHeader headerBillDate =
            new DataGridHeader("bill_date", "10%", Localization.getGTPString(
                        language, "BILL_DATE"));
        headerBillDate.addAttribute("classes", "align-center");
        headers[1] = headerBillDate;

        // col 3
        DataGridHeader headerBillDueDate =
            new DataGridHeader("bill_dueDate", "10%", Localization.getGTPString(
                        language, "BILL_DUEDATE"));
        headerBillDueDate.addAttribute("classes", "align-center");
        headers[2] = headerBillDueDate;

        // col 4
        DataGridHeader headerBillCurCode =
            new DataGridHeader("curr_code", "10%", Localization.getGTPString(
                        language, "BILL_CCY"));
        headerBillCurCode.addAttribute("classes", "align-center");
        headers[3] = headerBillCurCode;

        // col 5
        DataGridHeader headerBillAmount =
            new DataGridHeader("total_amount", "10%", Localization.getGTPString(
                        language, "BILL_DUEAMT"));
        headerBillAmount.addAttribute("classes",
            "align-right");
        headers[4] = headerBillAmount;

        // Custom attributes
        // Set the no data message
        Map customAttributes = new HashMap();
        // All three grids in this portlet use the same TABLE_NO_BCD_DATA key for their empty-grid
        // message.
        customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_BCD_DATA"));

        // Install comparators
        Map comparators = new HashMap();
        // Only the dates and the amount get custom sort functions; the keys repeat the header
        // field names bill_date, bill_dueDate and total_amount exactly.
        comparators.put("bill_date", "oblatro.grid.sortDateColumn");
        comparators.put("bill_dueDate", "oblatro.grid.sortDateColumn");
        comparators.put("total_amount", "oblatro.grid.sortAmountColumn");
        // Registered under loanBillsGrid, the same id passed to the EnhancedDataGrid below; the
        // two strings have to change together.
        addGridComparator(data, "loanBillsGrid", comparators);

        // Create grid
        EnhancedDataGrid grid = new EnhancedDataGrid("loanBillsGrid", store, headers, customAttributes);

        // Add search form to root
        root.addElement(getSearchForm(searchFormRows, LoanListPortlet.GET_BORROWER_BILLS_DATA_URL,
                data, true, Localization.getString(language, "LIST_HELP_BILL")));

        LOG.info("Exiting: com.oblatro.portal.product.ln.portlets.LoanListPortlet.listOfBills()");

        // Add grid to root
        root.addElement(grid);

        // The container holds the search form first and the grid second, which is their render
        // order.
        return root;
    }

    /**
     * This is where a widget will be constructed to hold the grid
     *
     * @param data
     *            RunData
     *
     * @throws Exception
     *
     * @return ElementContainer
     */
    public ConcreteElement listOfDocuments(final RunData data) throws Exception {
        LOG.info("Invoking: com.oblatro.portal.product.ln.portlets.LoanListPortlet.listOfDocuments()");

        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        ElementContainer root = new ElementContainer();

        // The search form is added before the script and the grid, so it renders above them.
        buildSearchFrom(data, language, root);
        Script myScript = new Script();
        // dojo.ready defers dojo.require of the document list binding module until dojo itself has
        // loaded.
        myScript.addElement("dojo.ready(function(){dojo.require('oblatro.binding.loan.loan_document_list');});");
        root.addElement(myScript);

        // Same URL as the one buildSearchFrom hands to getSearchForm.
        DataStore store = new ItemFileReadStore("documentTrackingStore",
                LoanListPortlet.GET_LOAN_DOCUMENTS_DATA_URL);

        // Six columns; document_date and due_date take fixed 6em widths, the rest percentages.
        DataGridHeader[] headers = new DataGridHeader[6];

        // Create columns
        // col 1
        DataGridHeader headerDocumentId =
                new DataGridHeader("document_id", "10%", Localization.getGTPString(
                        language, "DOCUMENT_ID"), "oblatro.grid.formatHTML");
        headerDocumentId.addAttribute("classes", "align-center");
        headers[0] = headerDocumentId;

        // col 2
        DataGridHeader headerFacilityType =
                new DataGridHeader("document_type", "15%", Localization.getGTPString(
                        language, "DOCUMENT_TYPE"));
        headerFacilityType.addAttribute("classes", "align-center");
        headers[1] = headerFacilityType;

        // col 3
        DataGridHeader headerFacilityrDate =
                new DataGridHeader("document_date", "6em", Localization.getGTPString(
                        language, "DOCUMENT_DATE"));
        headerFacilityrDate.addAttribute("classes", "align-center");
        headers[2] = headerFacilityrDate;

        // col 4
        DataGridHeader headerDocumentDueDate =
                new DataGridHeader("due_date", "6em", Localization.getGTPString(
                        language, "DUE_DATE"));
        headerDocumentDueDate.addAttribute("classes", "align-center");
        headers[3] = headerDocumentDueDate;

        // col 5
        DataGridHeader headerFacilityCcy =
                new DataGridHeader("customer", "15%", Localization.getGTPString(
                        language, "CUSTOMER"));
        headerFacilityCcy.addAttribute("classes", "align-center");
        headers[4] = headerFacilityCcy;

        // col 6
        DataGridHeader headerDocPurpose =
                new DataGridHeader("deal", "15%", Localization.getGTPString(
                        language, "DEAL_NAME"));
        headerDocPurpose.addAttribute("classes",
                "align-center");
        headers[5] = headerDocPurpose;

        // Custom attributes
        // Set the no data message
        Map customAttributes = new HashMap();
        customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_BCD_DATA"));

        Map comparators = new HashMap();
        comparators.put("document_date", "oblatro.grid.sortDateColumn");
        comparators.put("due_date", "oblatro.grid.sortDateColumn");
        // Registered under loanDocumentsGrid to match the grid id below; only the two date columns
        // get a date comparator.
        addGridComparator(data, "loanDocumentsGrid", comparators);

        // Create grid
        EnhancedDataGrid grid =
                new EnhancedDataGrid("loanDocumentsGrid", store, headers,
                        customAttributes);
        // Add grid to root
        root.addElement(grid);
        LOG.info("Exiting: com.oblatro.portal.product.ln.portlets.LoanListPortlet.listOfDocuments()");
        return root;
    }

    public ElementContainer listOfFacilities(final RunData data)
    throws GTPException {
    	 LOG.info("Invoking: com.oblatro.portal.product.ln.portlets.LoanListPortlet.listOfFacilities()");
    	 final ElementContainer root =new ElementContainer();
    	 final GTPUser user  =(GTPUser) data.getUser();
    	 final String language =user.getLanguage();

    	/**
    	 * field Row for Search Criteria Bar
    	 * */
    	 final Div searchInputs = new Div();
         searchInputs.setClass("widgetContainer");

         final P searchHelp = new P();
         searchHelp.addElement(Localization.getString(language, "LIST_HELP_DRAWDOWN"));

         searchInputs.addElement(searchHelp);
         //Borrower reference
         FilteringSelect borrowerRef = new FilteringSelect("custrefid");
         // Same reference lookup as in listOfBills, but each reference is then paired with a
         // description from GTPSecurityCheck.
         final Map<String, Set<String>> custReferences = Utils.getCustRefSet(user, "LN", null,false);
         int count = 0;

         // Keyed by reference, so a reference found in several sets ends up as one entry while
         // count grows once per occurrence; two sets each holding only A give one option and count
         // 2.
         final Map<String,String > customerRefMap  = new HashMap<String,String>();
         // Add data from index
         final Iterator it1 = custReferences.values().iterator();
         while(it1.hasNext())
         {
        	for (final String custRef : (Set<String>)it1.next())
        	{
        		// One description lookup per reference occurrence, made with the current request.
        		final String customerRefDescription = GTPSecurityCheck.getCustomerDescByReference(data,custRef);
        		count++;
        		customerRefMap.put(custRef,customerRefDescription);
        	}
         }
         // Options follow the iteration order of the map MapSortingUtils.sortByValue returns, not
         // the order in which references were collected.
         final Map <String,String> sortedCustRefMap = MapSortingUtils.sortByValue(customerRefMap);
         final Iterator iterator = sortedCustRefMap.entrySet().iterator();

             while(iterator.hasNext())
             {
            	final Map.Entry<String,String> entry = (Entry<String, String>)iterator.next();
            	// The option value is the encoded reference and its label the description, so the
            	// user picks by description while the reference is what the field carries.
            	final Option option = new Option(SecurityUtils.encodeHTML(entry.getKey()));
            	option.addElement(entry.getValue());
             	borrowerRef.addElement(option);
             }
            // Without a single reference or a configured default, nothing is preselected
             if(count !=1 && !DefaultResourceProvider.LOAN_BORROWER_REFRENCE_DEFAULT)
             {
            	 // An empty option gives the select a blank choice.
            	 borrowerRef.addElement(new Option());
            	 borrowerRef.addAttribute("value"," ");
             }

        FormFieldRow borrowerRefRow =new FormFieldRow("custrefid",
                Localization.getGTPString(language, "XSL_LOAN_BORROWER_REFERENCE"));
         borrowerRefRow.addElement(borrowerRef);
         searchInputs.addElement(borrowerRefRow);

         //facility/deal ID
         final FilteringSelect dealId =new FilteringSelect("dealid");
         // The deal select receives no options on the server side and starts with a single-space
         // value.
         dealId.addAttribute("value"," ");

         final FormFieldRow dealIdRow =new FormFieldRow("dealid",
        		 Localization.getGTPString(language,"DEAL_NAME_LABEL"));

         dealIdRow.addElement(dealId);
         searchInputs.addElement(dealIdRow);

         FormFieldRow searchButtonRow =new FormFieldRow("searchbutton","");
         String strSearchText = Localization.getGTPString(language, "ACTION_USER_SEARCH");
         DojoButton searchButton = new DojoButton(strSearchText);
         // A fixed id, fetch_deals, lets page script find the button; no form action is attached
         // to it here.
         searchButton.addAttribute("id", "fetch_deals");
         searchButton.addAttribute("title", strSearchText);
         searchButtonRow.addElement(searchButton);
         searchInputs.addElement(searchButtonRow);

         //Empty row to give space between row and grid/paging
         final FormFieldRow emptyRow =new FormFieldRow("",
                 "");
         searchInputs.addElement(emptyRow);
         /**
          * Build Up Search root
          * **/

         final GridSearchCriteria searchRootContainer =new GridSearchCriteria(searchInputs, true,language);
         // GridSearchCriteria wraps the whole search Div, taking the true flag and the language as
         // given; only its container is added to root.
         root.addElement(new ElementContainer(searchRootContainer.getSearchCriteriaContainer()));

     	Script myScript = new Script();
		// Requires the facilities binding module once dojo is ready; it sits after the search bar
		// and before the grid.
		myScript.addElement("dojo.ready(function(){dojo.require('oblatro.binding.loan.ln_list_facilities');});");
		root.addElement(myScript);

		DataStore loanFacilitiesStore  =
             new ItemFileReadStore("loanFacilitiesStore", LoanListPortlet.GET_LOAN_FACILITIES_DATA_URL);

		// Nine columns whose field names Facility, FCN, Borrower, Ccy, Total, Available, Expiry
		// Date, Maturity and Status are the keys the grid reads from each row the GetBorrowerDeals
		// action returns, the space in Expiry Date included.
		DataGridHeader[] loanFacilitiesColumns = new DataGridHeader[9];

		//col-1
         DataGridHeader headerFacilityName =
        		 new DataGridHeader("Facility", "30%", Localization.getGTPString(
                         language, "FACILITY"), "oblatro.grid.formatHTML");
         // Every facilities column is left-aligned, unlike the mixed alignments of the bills grid.
         headerFacilityName.addAttribute("classes", "align-left");
         loanFacilitiesColumns[0] = headerFacilityName;

         //col-2
         DataGridHeader headerFcn=
        		 new DataGridHeader("FCN", "6em", Localization.getGTPString(
                         language,"FCN"));
         headerFcn.addAttribute("classes", "align-left");
         loanFacilitiesColumns[1] = headerFcn;

         //col-3
         DataGridHeader headerBorrowerName=
        		 new DataGridHeader("Borrower", "20%", Localization.getGTPString(
                     language,"BORROWER_NAME"));
         headerBorrowerName.addAttribute("classes", "align-left");
         loanFacilitiesColumns[2] = headerBorrowerName;

         //col-4
         DataGridHeader headerCurrencyCode=
        		 new DataGridHeader("Ccy", "4em", Localization.getGTPString(
                     language,"CURCODE"));
         headerCurrencyCode.addAttribute("classes", "align-left");
         loanFacilitiesColumns[3] = headerCurrencyCode;

         //col-5
         DataGridHeader headerFacilityTotal=
        		 new DataGridHeader("Total", "9em", Localization.getGTPString(
                     language,"FACILITY_TOTAL"));
         headerFacilityTotal.addAttribute("classes", "align-left");
         loanFacilitiesColumns[4] = headerFacilityTotal;

         //col-6
         DataGridHeader headerFacilityAvailable=
        		 new DataGridHeader("Available", "9em", Localization.getGTPString(
                     language,"FACILITY_AVAILABLE"));
         headerFacilityAvailable.addAttribute("classes", "align-left");
         loanFacilitiesColumns[5] = headerFacilityAvailable;

         //col-7
         DataGridHeader headerExpiryDate=
        		 new DataGridHeader("Expiry Date", "6em", Localization.getGTPString(
                     language,"EXP_DATE"));
         headerExpiryDate.addAttribute("classes", "align-left");
         loanFacilitiesColumns[6] = headerExpiryDate;

         //col-8
         DataGridHeader headerMaturity=
        		 new DataGridHeader("Maturity", "6em", Localization.getGTPString(
                     language,"MATURITY"));
         headerMaturity.addAttribute("classes", "align-left");
         loanFacilitiesColumns[7] = headerMaturity;

         //col-9
         DataGridHeader headerStatus=
        		 new DataGridHeader("Status", "6em", Localization.getGTPString(
                     language,"STATUS"));
         headerStatus.addAttribute("classes", "align-left");
         loanFacilitiesColumns[8] = headerStatus;

         // Custom attributes
         // Set the no data message
         Map customAttributes = new HashMap();
         customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_BCD_DATA"));

         // No addGridComparator call is made for loanFacilitiesGrid, unlike the bills and
         // documents grids.
         final EnhancedDataGrid  loanGrid = new EnhancedDataGrid("loanFacilitiesGrid",loanFacilitiesStore, loanFacilitiesColumns, customAttributes);
         root.addElement(loanGrid);
         // the chart of the facilities, drawn and available (loan.ajax's GetFacilitiesAvailableAmountChartImage), asked
         // with the page's security token as the page's Ajax requests
         root.addElement(new IMG().setAlt(Localization.getGTPString(language, "FACILITIES_PORTLET_GRAPH_TITLE"))
                 .setID("facilities_chart"));
         root.addElement(new Script().addElement("dojo.ready(function(){var link = document.body.innerHTML.match(/commonToken\\/([0-9a-f]+)/);"
                 + " document.getElementById('facilities_chart').src = '" + EngineContext.getContextPath() + EngineContext.getServletPath()
                 + "/screen/AjaxScreen/action/GetFacilitiesAvailableAmountChartImage?token=' + (link ? link[1] : '');});"));

         LOG.info("Exiting: com.oblatro.portal.product.ln.portlets.LoanListPortlet.listOfFacilities()");
         return root;
    }

    /**
     * Generate list of Inquiry Open existing Facilities Transactions
     *
     * @param data
     *            RunData
     *
     * @return ElementContainer
     */
    public ElementContainer listOfFacilitiesOnInquiry(final RunData data) {

        try {
        	// Resolves to loan/listdef/customer/LN/inquiryLNFacilityTransactions.xml on the class
        	// path.
        	final String defFileName = "inquiryLNFacilityTransactions";
            final ListDef list = new ListDef(new ClassPathInputSource(LoanListPortlet.LISTDEF_FOLDER
                    + defFileName + ".xml"));
            // The viewer type is set before execute so the list is rendered with the TreeDojo
            // viewer.
            list.setViewerType("TreeDojo");
            // execute's result is cast to ElementContainer; a ClassCastException here is caught
            // below like any other failure.
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            // Any exception, including a missing or unreadable definition file, becomes a
            // GTPException rendered as an ECS block in the user's language under
            // ERROR_MSG_GLOGAL_LIST, so the caller receives markup instead of the exception.
            final GTPException gtpException = new GTPException(data,"Open Existing Facility List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),"ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Generate list of Inquiry Open existing Facilities Transactions for the middle office
     *
     * @param data
     *            RunData
     *
     * @return ElementContainer
     */
    public ElementContainer listOfFacilitiesOnInquiryForMiddleOffice(final RunData data) {

        try {
        	// Same flow as listOfFacilitiesOnInquiry; only the definition file differs,
        	// middelOfficeInquiryLNFacilityTransactions.xml in the same folder, and failures are
        	// rendered the same way.
        	final String defFileName = "middelOfficeInquiryLNFacilityTransactions";
            final ListDef list = new ListDef(new ClassPathInputSource(LoanListPortlet.LISTDEF_FOLDER
                    + defFileName + ".xml"));
            list.setViewerType("TreeDojo");
            return (ElementContainer) list.execute(data);
        } catch (Exception e) {
            final GTPException gtpException = new GTPException(data,"Open Existing Facility List", e);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),"ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Builds the document search form and adds it to the root container.
     *
     * @param data
     * @param language
     * @param root
     * @throws GTPException
     */
    private void buildSearchFrom(final RunData data, final String language,
            final ElementContainer root) throws GTPException {
        GTPUser user = (GTPUser) data.getUser();

        FormFieldRow[] searchFormRows = new FormFieldRow[5];
        int index = 0;

        FilteringSelect borrowerRef = new FilteringSelect("custrefid");
        boolean popUp = false;
        // Borrower options are built exactly as in listOfBills, blank first option included, but
        // without the required attribute.
        final Map<String, Set<String>> custReferences = Utils.getCustRefSet(user,
                "LN", null, popUp);
        int count = 0;
        Option option = new Option();
        borrowerRef.addElement(option);
        // Add data from index
         final Iterator it = custReferences.values().iterator();
         while(it.hasNext())
         {
            for (final String custRef : (Set<String>)it.next())
            {
               count++;
               option = new Option(SecurityUtils.encodeHTML(custRef));
               option.addElement(custRef);
               borrowerRef.addElement(option);
            }
         }
        borrowerRef.addAttribute("value"," ");

        FormFieldRow borrowerRefRow =new FormFieldRow("custrefid",
                Localization.getGTPString(language, "XSL_LOAN_BORROWER_REFERENCE"));
        borrowerRefRow.addElement(borrowerRef);
        searchFormRows[index++] = borrowerRefRow;

        // COl 2
        FormFieldRow postDocDateRow = new FormFieldRow("due_date", Localization.getGTPString(
                language, "LOAN_DOCUMENT_DUE_DATE_FROM"));
        // Second line
        DoubleDateTextBox postDateFrom = new DoubleDateTextBox("due_date",
                Localization.getGTPString(language, "LOAN_DOCUMENT_DUE_DATE_TO"));
        postDocDateRow.addAttribute("size", "20");
        postDocDateRow.addAttribute("maxlength", "20");
        postDocDateRow.addElement(postDateFrom);

        searchFormRows[index++] = postDocDateRow;
        //Col 3
        FormFieldRow docTypeRow =new FormFieldRow("document_type",
                Localization.getGTPString(language, "DOCUMENT_TYPE_LABEL"));
        // Free-text filters: document type accepts up to 102 characters, and the deal name below
        // up to 40.
        TextBox docType = new TextBox("document_type");
        docType.addAttribute("size", "35");
        docType.addAttribute("maxlength", "102");
        docTypeRow.addElement(docType);

        searchFormRows[index++] = docTypeRow;
        // col 4
        FormFieldRow dealNameRow = new FormFieldRow("deal", Localization.getGTPString(language,
                "DEAL_NAME_LABEL"));
        TextBox dealName = new TextBox("deal");
        dealName.addAttribute("size", "35");
        dealName.addAttribute("maxlength", "40");
        dealNameRow.addElement(dealName);
        // The rows go to getSearchForm with the documents URL, the same one the listOfDocuments
        // grid store reads.
        searchFormRows[index++] = dealNameRow;
        // Add search form to root
        root.addElement(getSearchForm(searchFormRows,
                LoanListPortlet.GET_LOAN_DOCUMENTS_DATA_URL,
                data, true,Localization.getString(language, "LIST_HELP_DOC_TRACK")));
    }

}

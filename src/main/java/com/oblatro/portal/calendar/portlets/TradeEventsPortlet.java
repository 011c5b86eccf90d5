/*
 * Renders a portlet with up to three sections for the signed-in user: today's calendar events,
 * pending transactions and recent notifications. Each section is shown unless its max init
 * parameter is 0. The pending and notification sections render either as a grid, whose store loads
 * rows later from an AJAX action URL, or as a list built on the server from a UNION query over the
 * transaction table of every product the user may access. Both queries build each product's SQL
 * text while appending the values for its ? placeholders to one list in the same order, so text
 * and bindings must stay aligned. Account and entity filters come from
 * getProductSubProductAccountNoMapping, getSubproductCodes and buildEntityWhereClause, and the
 * event summary filters its events in memory with the same account mapping.
 */
package com.oblatro.portal.calendar.portlets;

import com.oblatro.portal.calendar.common.EventManager;
import com.oblatro.portal.calendar.common.GTPCalendar;
import com.oblatro.portal.calendar.common.GTPEvent;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.StringUtil;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.util.db.SearchCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.H3;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.UL;
import org.apache.turbine.util.RunData;

/**
 * The only instance field is permission, which init sets; every other value is local to each call
 * and rebuilt from the RunData of the request.
 */
public class TradeEventsPortlet extends GTPRootPortlet {

	/**
	 * Column keys passed to DataGridHeader as field names; most of them are also looked up as
	 * localization keys for the header labels.
	 */
	public static final String GRID_HEADER_BO_REFERENCEID = "BO_REFERENCEID";
	/**
	 * Client-side function name passed as the fourth DataGridHeader argument for every grid column
	 * except CURRENCY in the pending grid.
	 */
	public static final String OBLATRO_GRID_FORMATHTML = "oblatro.grid.formatHTML";
	public static final String GRID_HEADER_AMOUNT = "AMOUNT";
	public static final String GRID_HEADER_CURRENCY = "CURRENCY";
	public static final String GRID_HEADER_STATUS = "STATUS";
	public static final String GRID_HEADER_TYPE = "TYPE";
	public static final String GRID_HEADER_DATE = "DATE";
	public static final String GRID_HEADER_REFERENCEID = "REFERENCEID";
	/**
	 * Client-side comparator name registered for the REFERENCEID column of both grids through
	 * addGridComparator.
	 */
	public static final String OBLATRO_GRID_SORTLINKCOLUMN = "oblatro.grid.sortLinkColumn";
	
	/**
	 * Init parameter names. A value of 0 for max_event, max_pending or max_notification hides that
	 * section in getContent, and a missing value leaves it shown; max_pending and max_notification
	 * also cap the rows, with 5 as the default.
	 */
	private static String MAX_PENDING = "max_pending";
	private static String MAX_NOTIFICATION = "max_notification";
	private static String MAX_EVENT = "max_event";
	/**
	 * Init parameters that choose between grid and list rendering; only the exact value grid
	 * selects the grid, and any other value or none gives the list.
	 */
	private static String PENDING_DISPLAY_MODE = "pending_display_mode";
	private static String NOTIFICATION_DISPLAY_MODE = "notification_display_mode";
    /**
     * Number of list items shown before later items get the hide class; a show-all toggle is added
     * once a list holds this many entries, and the same number is passed to the client toggle
     * script.
     */
    private static int MAX_LIST_SIZE = 10;
    /**
     * Batch size passed to StringUtil.chopped for the allowed account keys; each returned sublist
     * becomes its own IN list, and the lists are joined with OR, so sublists of 1000, 1000 and 500
     * give three IN groups.
     */
    private static final int LIST_SPLIT_SIZE = 1000;
    
    // permission configuration
    private static final String PERMISSION = "permission";
    /**
     * Permission name from the permission init parameter; when it is null, getContent renders
     * without any permission check.
     */
    private String permission;
    
	/**
	 * Converts Sub Products list to query as comma separated strings.
	 * @param subProducts
	 * @return the quoted, comma separated sub product codes
	 */
	private static StringBuilder convertToQueryFormat(List<String> subProducts){
		final StringBuilder whereInQuery = new StringBuilder();
		whereInQuery.append('\'');
		// Wraps the codes in single quotes with ',' between them, so [A, B, C] becomes
		// 'A','B','C'; the separator is written only between items, and an empty list yields just
		// the two quote characters.
		for (int i=0;i<subProducts.size();i++) {
			whereInQuery.append(subProducts.get(i));
			if(i!=subProducts.size()-1){
				whereInQuery.append("','");
			}
		}
		whereInQuery.append('\'');
		return whereInQuery;
	}
	
    /**
     * Appends the event summary, the pending section and the notification section in that order,
     * skipping any section that returns null; the whole portlet returns null only when the
     * permission check fails.
     */
    public ConcreteElement getContent(RunData data)
    {
        ElementContainer root = new ElementContainer();
        ElementContainer tmp = null;
        
        // The permission is checked against the user's ACL together with the user's entity list; a
        // null permission skips the check.
        if(permission != null && !GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
                permission, ((GTPUser) data.getUser()).getEntities()))
        {
            return null;
        }
        
		String maxEvent = this.getPortletConfig().getInitParameter(MAX_EVENT);  
      
        // A null parameter counts as enabled; Integer.parseInt throws NumberFormatException for a
        // non-numeric value, and nothing here catches it.
        if (maxEvent == null || Integer.parseInt(maxEvent) != 0) {
			tmp = sumOfEvents(data);
			if (tmp != null) {
				root.addElement(tmp);
			}
		}
        
        String maxPending = this.getPortletConfig().getInitParameter(MAX_PENDING);
        
		if (maxPending == null || Integer.parseInt(maxPending) != 0) {
			String pendingDisplayMode = this.getPortletConfig().getInitParameter(PENDING_DISPLAY_MODE);
			
			// The grid variant runs no query during this render, as its rows come later from the
			// AJAX data URL, while the list variant queries the database now.
			if("grid".equals(pendingDisplayMode))
			{
				tmp = pendingTransactionsGrid(data);
			}
			else
			{
				tmp = pendingTransactionsList(data);	
			}
	        if (tmp != null)
	        {
	            root.addElement(tmp);
	        }
		}
        String maxNotification = this.getPortletConfig().getInitParameter(MAX_NOTIFICATION);
        
		// Same enable rule as the pending section; the notification block is appended last, so the
		// page shows events, pending and notifications in that order.
		if (maxNotification == null || Integer.parseInt(maxNotification) != 0) {
			
			String notificationDisplayMode = this.getPortletConfig().getInitParameter(NOTIFICATION_DISPLAY_MODE);
			
			if("grid".equals(notificationDisplayMode))
			{
				tmp = recentNotificationsGrid(data);
			}
			else
			{
				tmp = recentNotificationsList(data);	
			}

	        if (tmp != null)
	        {
	            root.addElement(tmp);
	        }
		}
        return root;
    }

    /**
     * Reads the permission once at portlet initialization; if this has not run, permission stays
     * null and getContent makes no permission check.
     */
    @Override
    public void init() throws PortletException {
    	
        // Retrieve permission init param
        permission = this.getPortletConfig().getInitParameter(PERMISSION);
        
    }    

    /**
     * Builds only the shell of the pending grid: a title, a grid bound to a read store whose URL
     * asks the GetTradeEventData action for option=pending capped at max_entries, and a More link;
     * no database access happens here.
     */
    public ElementContainer pendingTransactionsGrid(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        ElementContainer root = new ElementContainer();
        
    	String gridID = "pendingTransactionsList_grid";
    	
    	// Optional request parameter holding inline CSS; it is HTML-encoded and put in front of
    	// the fixed declarations, so it must end with a semicolon or the appended overflow rule
    	// merges into its last declaration.
    	String dimensions = data.getParameters().getString("dimensions");
    	
    	if(dimensions != null)
    	{
    		root.setStyle(SecurityUtils.encodeHTML(dimensions) + "overflow:auto;position:relative");
    	}
        
        String max_param = this.getPortletConfig().getInitParameter(MAX_PENDING);
        // Defaults to 5 when max_pending is unset; getContent has already excluded 0, and the
        // value is forwarded to the action as max_entries.
        int max_entries = max_param == null ? 5 : Integer.parseInt(max_param);
        
        // The URL starts with the context and servlet paths, so it follows the deployment path;
        // option and max_entries are the only query parameters sent.
        String url = EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen/AjaxScreen/action/GetTradeEventData" + 
        				"?option=pending" +
        				"&max_entries=" + max_entries;
        
        // The store ID is fixed per grid, so two pending grids on one page would share the same
        // store ID.
        DataStore store = new ItemFileReadStore("tradeEventsPendingStore", url);
        
        RequestParametersSet titleSet = new RequestParametersSet()
        .add(new RequestParameter("operation","LIST_PENDING"));
        
        H3 Title = new H3(Localization.getGTPString(language,"LIST_TITLE_EVENTPENDING"));
        
        root.addElement( Title );
        
		// gridSizes and align are read by the same index as headers, so all three arrays must keep
		// the same length and column order; the widths here add up to 90%.
		String gridSizes[] = 
		{
				"20%","10%","15%","10%","20%","15%"
		};		
		
		// index is advanced after each header, which keeps each header paired with its width by
		// position; the last header does not advance it.
		DataGridHeader[] headers = new DataGridHeader[6];
		
		int index=0;
		
		String align[] = 
				{
						"center", "center", "center","center","right","center"
				};			
		
		headers[index] = new DataGridHeader(
				GRID_HEADER_REFERENCEID, gridSizes[index], Localization.getGTPString(language,GRID_HEADER_REFERENCEID),OBLATRO_GRID_FORMATHTML
				);index++;
		headers[index] = new DataGridHeader(
				GRID_HEADER_TYPE, gridSizes[index], Localization.getGTPString(language,GRID_HEADER_TYPE),OBLATRO_GRID_FORMATHTML
				);index++;
		// The status column label comes from the PRODUCT_STATUS key, not from the column key.
		headers[index] = new DataGridHeader(
				GRID_HEADER_STATUS, gridSizes[index], Localization.getGTPString(language,"PRODUCT_STATUS"),OBLATRO_GRID_FORMATHTML
				);index++;
		headers[index] = new DataGridHeader(
				GRID_HEADER_CURRENCY, gridSizes[index], Localization.getGTPString(language,"CURCODE")
				);index++;
		headers[index] = new DataGridHeader(
				GRID_HEADER_AMOUNT, gridSizes[index], Localization.getGTPString(language,"AMOUNT"),OBLATRO_GRID_FORMATHTML
				);index++;
		headers[index] = new DataGridHeader(
				GRID_HEADER_DATE, gridSizes[index], Localization.getGTPString(language,GRID_HEADER_DATE),OBLATRO_GRID_FORMATHTML
				);
				
		// Each header gets a CSS class built from its alignment, such as align-center; only the
		// AMOUNT column is right-aligned.
		for(int i=0;i<headers.length;i++)
		{
			headers[i].addAttribute("classes","align-" + align[i] );
		}

		// Custom grid attributes
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "LIST_TITLE_EVENTNOTIFICATION"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_TRANSACTION_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "DISPLAY_NO_PENDING"));
		// escapeHTMLInData false turns off the grid's HTML escaping of cell values, so markup in
		// the served rows, such as reference links, is rendered.
		customAttributes.put("autoHeight", "5");
		customAttributes.put("escapeHTMLInData", "false");
		
		// Comparators are keyed by column key, and columns not listed use the grid's default sort;
		// they are registered under gridID, which must match the ID given to the DataGrid.
		Map comparators = new HashMap();
		comparators.put(GRID_HEADER_REFERENCEID,OBLATRO_GRID_SORTLINKCOLUMN);
		comparators.put(GRID_HEADER_AMOUNT, "oblatro.grid.sortFloatColumn");
		comparators.put(GRID_HEADER_DATE, "oblatro.grid.sortDateColumn");
		
		addGridComparator( data, gridID, comparators );
		
		DataGrid grid = new DataGrid(gridID,store,headers,customAttributes);
		
		root.addElement(grid);
		
        // More link
        A anchorTitle2 = 
            AnchorBuilder.newGETAnchor(
                    Localization. getGTPString (language, "LIST_MORE"),
                    "MessageCenterScreen",
                    titleSet
            );
		

		// The More link opens MessageCenterScreen by GET with operation LIST_PENDING and sits in a
		// right-classed div below the grid.
		Div row = new Div();
		row.setClass("right");
		root.addElement(row.addElement(anchorTitle2));		
      
        return root;
    }

    /**
     * Builds the pending list on the server from queryPendingTransactions, one link item per row;
     * returns null when the query returns null, since the query reports its own errors, and an
     * error element when anything here throws.
     */
    public ElementContainer pendingTransactionsList(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        ElementContainer root = new ElementContainer();
        
        try {
        	UL pendingTransactions    = new UL();
        	pendingTransactions.setID("pendingTransactionsList");
        	
        	RequestParametersSet titleSet = new RequestParametersSet()
         	.add(new RequestParameter("operation","LIST_PENDING"));
        	
     		// Title link
     		A anchorTitle = AnchorBuilder.newGETAnchor
     		(
     				Localization. getGTPString (language, "LIST_TITLE_EVENTPENDING"),
     				"MessageCenterScreen",
     				titleSet
     				);  
            // The title itself links to MessageCenterScreen with operation LIST_PENDING, which
            // takes the place of the grid's More link.
            root.addElement(new H3().addElement(anchorTitle)); 
            
            int entryNb = 0;
            
            String maxParam = this.getPortletConfig().getInitParameter(MAX_PENDING);
            // Same default of 5 as the grid; this cap is applied while reading the result set, not
            // in the SQL.
            int maxEntries = maxParam == null ? 5 : Integer.parseInt(maxParam);
            ArrayList pendingTransactionList = queryPendingTransactions(data, maxEntries);
            
            if (pendingTransactionList != null) {
                Iterator iterator = pendingTransactionList.iterator();
                while (iterator.hasNext()) {
                    // Each row is the positional list from queryPendingTransactions with an empty
                    // placeholder at index 0, so index n holds select column n: 1 ref_id, 2
                    // product_code, 3 tnx_type_code, 4 tnx_id, 6 tnx_stat_code, 10
                    // sub_product_code.
                    ArrayList eachPendingTransaction = (ArrayList)iterator.next();
                    
            		// toString throws NullPointerException for a null column, and the catch below
            		// turns that into the error element; sub_product_code is cast rather than
            		// converted, so it may be null.
            		String referenceId       = eachPendingTransaction.get(1).toString();
            		String productCode       = eachPendingTransaction.get(2).toString();
            		String sub_product_code  = (String) eachPendingTransaction.get(10);
            		String tnxTypeCode       = eachPendingTransaction.get(3).toString();
            		String tnxId             = eachPendingTransaction.get(4).toString();
            		String tnxStatCode       = eachPendingTransaction.get(6).toString();
            		// Status 02 opens the transaction in UNSIGNED mode, and every other status
            		// returned by the query opens it in DRAFT mode.
            		String currentMode       = "02".equals(tnxStatCode) ? "UNSIGNED" : "DRAFT";
            		
                    String screen = null;

                    // The screen lookup tries the product plus sub product key first and falls
                    // back to the product key when the sub product is empty or has no screen;
                    // product XX with sub product YY tries XX_YY_SCREEN, then XX_SCREEN.
                    if (StringUtils.isEmpty(sub_product_code))
                    {
                    	screen = TechnicalResourceProvider.getTechnicalResource(productCode + "_SCREEN");
                    }
                    else
                    {
                    	screen = TechnicalResourceProvider.getTechnicalResource(productCode + "_" + sub_product_code +"_SCREEN");
                    }
                    
                    if (screen == null)
                    {
                        screen = TechnicalResourceProvider.getTechnicalResource(productCode + "_SCREEN");
                    }
                    
                    // referenceid and tnxid are HTML-encoded before they go into the request
                    // parameters; tnxtype and mode are added as read.
                    RequestParametersSet referenceSet = new RequestParametersSet()
                    .add(new RequestParameter("referenceid", SecurityUtils.encodeHTML(referenceId)))
                    .add(new RequestParameter("tnxid", SecurityUtils.encodeHTML(tnxId)))
                    .add(new RequestParameter("tnxtype", tnxTypeCode))
                    .add(new RequestParameter("mode", currentMode));
                    
                    // A POST anchor whose visible text is the encoded reference ID, targeting the
                    // resolved product screen.
                    A anchorReference = 
                        AnchorBuilder.newPOSTAnchor(                                    
                                new Span().addElement(SecurityUtils.encodeHTML(referenceId)),
                                    screen,
                                    referenceSet
                        );      
                    LI listOfPending=  new LI();

                    // Items from the eleventh onward (entryNb 10 and up) get the hide class, and
                    // the toggle link added below lets the client reveal them.
                    if (entryNb >= TradeEventsPortlet.MAX_LIST_SIZE)
                    {
                        listOfPending.setClass("hide");
                    }
                    listOfPending.addElement(anchorReference);
                    
                    Span fdText = new Span();

                    // The text after the link is the product code followed by the localized
                    // transaction type, decoded through Localization.getDecode with key N002.
                    fdText.addElement(" - ").
                       	   addElement(productCode).
                           addElement(" (").
                           addElement(Localization.getDecode(language, "N002", tnxTypeCode )).
                           addElement(")");

                    listOfPending.addElement(fdText);
                    pendingTransactions.addElement(listOfPending);
                    
                    entryNb++;
                    
                }

                // An empty result shows the DISPLAY_NO_PENDING message instead of an empty list,
                // and no toggle is added.
                if(entryNb != 0){
                	
                	root.addElement(pendingTransactions);

                    // The toggle holds a show span and a hide span whose IDs are the list ID plus
                    // _show and _hide, and the same list ID is passed to the toggle script
                    // together with MAX_LIST_SIZE.
                    if (entryNb >= TradeEventsPortlet.MAX_LIST_SIZE)
                    {
                        H3 showAllLink = new H3();
                        showAllLink.setClass("right");
                        A toggleExpandedList = new A();
                        toggleExpandedList.setHref("javascript:oblatro.grid.toggleExpandedList('pendingTransactionsList', " + MAX_LIST_SIZE + ");");
                        Span showAll = new Span();
                        showAll.setID("pendingTransactionsList_show");
                        showAll.addElement(Localization.getGTPString(language, "ACTION_USER_SHOW_ALL"));
                        toggleExpandedList.addElement(showAll);
                        Span hide = new Span();
                        hide.setID("pendingTransactionsList_hide");
                        hide.setClass("hide");
                        hide.addElement(Localization.getGTPString(language, "ACTION_USER_HIDE"));
                        toggleExpandedList.addElement(hide);
                        root.addElement(toggleExpandedList);
                    }
                }
                else
                {
                	root.addElement(new P()
                		.addElement(Localization.getGTPString(language,
                    	"DISPLAY_NO_PENDING")));
                }
            }
            else return null;
            
            // A clear div is appended after the list or the message, and the container is returned
            // through the addElement chain.
            return root.addElement(new Div("&nbsp;").setClass("clear"));
            
        } catch (Exception e) {
            // Any exception while building the list is wrapped in a GTPException with the request
            // data, and toECS renders the localized ERROR_MSG_GLOGAL_LIST message in place of the
            // section.
            GTPException gtpException = new GTPException(
                    data,
                    "Exception while constructing Pending Transactions List",
                    e);
            return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
    }
    
    /**
     * Returns at most maxEntries pending transactions for the user's company across every product
     * the user may access, newest input time first, each as a 13-item list with an empty string at
     * index 0 and select columns 1 to 12 after it. Returns null when no product passes the
     * permission check or on any failure, after reporting the failure with the query text.
     */
    public ArrayList queryPendingTransactions(RunData data, int maxEntries)
    {
        GTPUser user = (GTPUser)data.getUser();
        int companyId = user.getCompanyId();

        StringBuilder query = new StringBuilder();

        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        
        int entryNb = 0;
        
        // pStmtList collects every bound value of the whole UNION in placeholder order;
        // pStmtCommonList holds the values of the shared where clause and is appended once per
        // product part, because that clause text repeats in each part.
        ArrayList pStmtList = new ArrayList();
        ArrayList pStmtCommonList = new ArrayList();
        
        try {
            ArrayList productCodeList;
            ArrayList pendingTransactionsList = new ArrayList();
            connection = PoolBrokerService.getConnection();

            // Thirteen columns are selected, but only the first twelve are read into each row;
            // B.ref_id comes from the cross-reference join.
            String select =
                "Select A.ref_id, A.product_code, A.tnx_type_code, A.tnx_id, A.inp_dttm, A.tnx_stat_code, A.tnx_cur_code, A.tnx_amt, A.prod_stat_code, A.sub_product_code, A.sub_tnx_type_code, A.sub_tnx_stat_code, B.ref_id ";
            //
            //  Build where clause
            //
            StringBuilder tmpClause = new StringBuilder();
            // Shared where clause with six placeholders: company, two alternative tnx_stat_code
            // values, a tnx_stat_code paired with a prod_stat_code, and one excluded
            // tnx_type_code; rows with a bulk reference are left out.
            tmpClause.append(" where A.company_id = ? ");
            pStmtCommonList.add(new Integer(companyId));

            tmpClause.append(" and (A.tnx_stat_code = ? ").
            	append(" or A.tnx_stat_code = ? ").
            	append(" or (A.tnx_stat_code = ? ").
            	append(" and A.prod_stat_code = ? )").append(")")
                .append(" and A.bulk_ref_id is null ");
            // These values must stay in the order of the placeholders above: the two alternative
            // statuses first, then the status and product status pair.
            pStmtCommonList.add("01");
            pStmtCommonList.add("02");
            pStmtCommonList.add("04");
            pStmtCommonList.add("18");
           
            tmpClause.append(" and A.tnx_type_code <> ?");
            pStmtCommonList.add("54");
                      
            String whereClause = tmpClause.toString();

            boolean isFirst = true;
            	
            Enumeration enu = ProductFactory.getAvailableProducts();
            	
            String productCode = null;
            	
            // Pieces the DB adapter joins into one key of the form
            // entity:product_code:sub_product_code:applicant_act_no, with the entity part only for
            // users with entities; the key is compared with the strings from
            // getProductSubProductAccountNoMapping.
            final List<String> accountContext=new ArrayList<String>();
            	
            if(user.hasEntities()){
            	accountContext.add("A.entity");
            	accountContext.add("':'");
            }
            accountContext.add("A.product_code");
            accountContext.add("':'");
            accountContext.add("A.sub_product_code");
            accountContext.add("':'");
            accountContext.add("A.applicant_act_no");
            	
            // Products whose rows are restricted by account; other products are filtered only by
            // the shared clause and the entity and sub product clause.
            List<String> productList   = new ArrayList<String>();
            productList.add("BK");
            productList.add("FT");
            productList.add("SE");
            productList.add("TD");
            // Maps each of these product codes to the account keys the user may see; the map is
            // built once per query and used by every product part.
            final Map<String, List<String>> productCodeAccountNumberMap
            = getProductSubProductAccountNoMapping(user,productList);
            	
			// One SELECT part is appended per product that passes the permission check; isFirst
			// stays true until the first part is written, so UNION appears only between parts and
			// the query runs only if at least one part exists.
			while(enu.hasMoreElements())
			{	
				// Collects this part's own bindings in the order their placeholders follow the
				// shared clause.
				productCodeList = new ArrayList();
				productCode =(String) enu.nextElement();
					
	           	// Unpermitted products are skipped before any text or value is added, which keeps
	           	// text and bindings aligned; the permission name depends on whether the user is a
	           	// customer or counterparty.
	           	if(! GTPSecurityCheck.hasPermission(
                           ((GTPRunData) data).getUserAcl(),
                           GTPSecurityCheck.getProductPermission(
	                       productCode, (GTPSecurity.isCustomer(data) || GTPSecurity.isCounterparty(data))),
	                       ((GTPUser) data.getUser()).getEntities()))
	            {
	               continue;
	            }  
				if (!isFirst)
				{
					query.append(" UNION ");
				}
				query.append(select);
					
				query.append(" from ");
					
				query.append(ProductFactory.getTransactionTableName(productCode))
		           	 .append(" A");
					
				// A left outer join keeps transactions that have no cross-reference row, and
				// B.ref_id is null for them.
				query.append(" LEFT OUTER JOIN GTP_PRODUCT_CROSS_REF_TNX B");
				query.append(" ON A.REF_ID = B.CHILD_REF_ID");
					
				query.append(whereClause);
					
				query.append(" and A.product_code = ? ");
				productCodeList.add(productCode);
					
				// With no account mapping at all, an account-restricted product is limited to
				// globally allowed sub products on rows with no applicant account; two allowed
				// codes give (sub_product_code= ? and applicant_act_no is null
				// )or(sub_product_code= ? and applicant_act_no is null ) with both codes bound.
				if(productCodeAccountNumberMap.size() == 0 && productList.contains(productCode)) {
						
					final GTPAccessControlList userAcl =((GTPRunData) data).getUserAcl();
						
					final List<String> defaultGroupsubProducts = getSubproductCodes(productCode, userAcl, "global");
					final int listSize = defaultGroupsubProducts.size();
					// The group is added only when the product defines sub products; the loop
					// writes one placeholder group per allowed code, and addAll then binds the
					// codes in that same order.
					if(ProductFactory.getSubProductCode(productCode).size() > 0)
					{
						int count = 1;
						query.append("and (");
							
						for(String s: defaultGroupsubProducts)
						{
							query.append("(sub_product_code= ? ");
							query.append("and applicant_act_no is null )");
							if(count < listSize)
							{
								query.append("or");
							}
							count++;
						}
						productCodeList.addAll(defaultGroupsubProducts);

						query.append(")");
							
					}
				}
					
				// With a mapping for this product, each batch from chopped becomes an IN test on
				// the concatenated key followed by OR A.applicant_act_no is null; with no batches
				// the clause becomes and ( 1 = 0 ), which matches no row.
				if(productCodeAccountNumberMap.containsKey(productCode))
				{

					final List<List<String>> choppedLists = StringUtil.chopped(productCodeAccountNumberMap.get(productCode), LIST_SPLIT_SIZE);
						
						
					query.append(" and (");
	       			// orSize counts down so OR is written between batches but not after the last
	       			// one.
	       			int orSize = choppedLists.size();
					for (final List<String> list : choppedLists) {
						query.append(" ( ");
						// The concatenation syntax differs between databases, so the DB adapter
						// produces it instead of it being written inline.
						query.append(PoolBrokerService.getDBAdapter().concatValues(accountContext));
						query.append(" IN (");
						int count = 1;
						final int listSize     = list.size();
						for (final String s : list) {
							query.append(" ? ");
							if (count < listSize) {
								query.append(" , ");
							}
							count++;
						}
						query.append(" ))");
						query.append(" OR A.applicant_act_no is null");
						productCodeList.addAll(list);
						if(--orSize != 0) {
							query.append(" OR ");
						}
					}
					if(choppedLists.size()>0) {
						query.append(" )");
					}else {
						query.append(" 1 = 0 )");
					}

						
				}
		
				// The entity clause comes last in each part and adds its values to the same list
				// after the account values, matching its position in the text.
				final StringBuilder entityClause = buildEntityWhereClause(data, productCode, productCodeList);
		             
		        query.append(entityClause.toString());

		              
				isFirst = false;
				// Shared values go first and this part's values second, mirroring the shared where
				// clause followed by the product-specific text.
				pStmtList.addAll(pStmtCommonList);
				pStmtList.addAll(productCodeList);
					
			}
            // Sorts the whole UNION by its fifth column, inp_dttm, newest first; a position is
            // used because a UNION result has no table alias to qualify a column name.
            query.append(" order by 5 desc");

            // isFirst still true means no product part was written, so nothing runs and the method
            // reaches the final return null after the finally block.
            if (!isFirst)
        	{    	pstmt = connection.prepareStatement(query.toString());
        	        	
            		Utils.bindValueToPreparedStatement(pstmt, pStmtList);
        					
            		rset = pstmt.executeQuery();
        	        
        	        // rset.next() is evaluated before the count check, so after maxEntries rows
        	        // one more row is fetched and dropped; with maxEntries 5 the sixth call to
        	        // next ends the loop.
        	        while (rset.next() && (entryNb < maxEntries))
        	        {
        	            ArrayList eachPendingTransaction = new ArrayList();
        	            // The placeholder at index 0 shifts each column to the index equal to its
        	            // position in the select, which pendingTransactionsList relies on.
        	            eachPendingTransaction.add("");
                        eachPendingTransaction.add(rset.getString(1));
                        eachPendingTransaction.add(rset.getString(2));
                        eachPendingTransaction.add(rset.getString(3));
                        eachPendingTransaction.add(rset.getString(4));
                        // inp_dttm is kept as a Timestamp and tnx_amt as a BigDecimal; every other
                        // column is read as a string.
                        eachPendingTransaction.add(rset.getTimestamp(5));
                        eachPendingTransaction.add(rset.getString(6));
                        eachPendingTransaction.add(rset.getString(7));
                        eachPendingTransaction.add(rset.getBigDecimal(8));
                        eachPendingTransaction.add(rset.getString(9));
                        eachPendingTransaction.add(rset.getString(10));
                        eachPendingTransaction.add(rset.getString(11));
                        eachPendingTransaction.add(rset.getString(12));
                        
        	            pendingTransactionsList.add(eachPendingTransaction);  
        	            entryNb++;
        	        }
        	        return pendingTransactionsList;
        		}
			} catch (Exception e) {
					
			// An empty query shows as ?? in the error text, so the message always names a query.
			query = query.length() == 0 ? query.append("??") : query;
			final String error = "Pending Transactions  List, Query : " + query.toString();
			// The exception is reported here and not rethrown; callers only see null.
			new GTPException(data,error, e);		
			return null;
			
		} finally {
			// Cleanup closes the result set and statement and returns the connection to the pool
			// on success and failure alike; an error here is reported but does not replace the
			// value already being returned.
			try {

				if (rset != null)
					rset.close();
				if(pstmt!=null)
					pstmt.close();
				
				PoolBrokerService.releaseConnection(connection);
				
			} catch (Exception exc) {
				new GTPException(data, "Error while releasing connection", exc);
			}

		}

		return null;
    }
    
    /**
     * Same UNION scheme as queryPendingTransactions for released transactions: the bound status, a
     * non-null bo_release_dttm and the excluded types and sub product, newest release first,
     * capped at maxEntries. Rows hold an empty string at index 0 and the nine select columns at
     * indices 1 to 9; null is returned when no product is permitted or on error.
     */
    public ArrayList queryRecentNotifications(RunData data, int maxEntries)
    {
        GTPUser user = (GTPUser) data.getUser();
        int companyId = user.getCompanyId();
        
        String language = user.getLanguage();
        
        int entryNb = 0;

        StringBuilder query = new StringBuilder();
        
        ArrayList pStmtList = new ArrayList();
        ArrayList pStmtCommonList = new ArrayList();
        
        String select =
             "Select A.ref_id, A.bo_ref_id, A.tnx_type_code, A.prod_stat_code, A.product_code, A.tnx_id, A.bo_release_dttm, A.sub_product_code, A.sub_tnx_type_code ";

        //
        //  Build where clause
        //
        StringBuilder tmpClause = new StringBuilder();
        // Shared where clause with six placeholders, bound by the six values added alongside it in
        // text order.
        tmpClause.append(" where  A.company_id = ? ");
        pStmtCommonList.add(new Integer(companyId));
        
        tmpClause.append(" and  A.tnx_stat_code = ? ");
        pStmtCommonList.add("04");
        
        // Null sub_tnx_stat_code rows are kept explicitly, because a <> comparison with null is
        // not true in SQL and would drop them.
        tmpClause.append(" and  (A.sub_tnx_stat_code <> ? or A.sub_tnx_stat_code IS NULL)");
        pStmtCommonList.add("19");
        
        tmpClause.append(" and A.bo_release_dttm is not  null ");
        tmpClause.append(" and A.tnx_type_code not in  (?,?) ");
        // For the same reason, rows with a null sub_product_code are kept explicitly.
        tmpClause.append(" and (A.sub_product_code is null or A.sub_product_code not in  (?)) ");
        	pStmtCommonList.add("54");
        	pStmtCommonList.add("62");
        	pStmtCommonList.add("CTCHP");
        
        String whereClause = tmpClause.toString();

        Connection connection = null;
        PreparedStatement pstmt=null;
        ResultSet rset = null;

        try {
            ArrayList recentNotificationList = new ArrayList();
            connection = PoolBrokerService.getConnection();

            boolean isFirst = true;
            
            Enumeration enu = ProductFactory.getAvailableProducts();
        	
        	List<String> accountContext=new ArrayList<String>();
        	
        	if(user.hasEntities()){
        		accountContext.add("A.entity");
        		accountContext.add("':'");
        	}
        	accountContext.add("A.product_code");
        	accountContext.add("':'");
        	accountContext.add("A.sub_product_code");
        	accountContext.add("':'");
        	accountContext.add("A.applicant_act_no");
        	
        	String productCode = null;
        	
        	List<String> productList   = new ArrayList<String>();
        	
        	productList.add("BK");
        	productList.add("FT");
        	productList.add("SE");
        	productList.add("TD");
        	
        	final Map<String, List<String>> productCodeAccountNumberMap
        	= getProductSubProductAccountNoMapping(user,productList);
        	
            while(enu.hasMoreElements())          
            {
            	// This part's own bindings; their order must follow the placeholders appended
            	// after the shared clause.
            	ArrayList pStmtProductList = new ArrayList(); //Sequence is important
                productCode =(String) enu.nextElement();
                if(! GTPSecurityCheck.hasPermission(
                        ((GTPRunData) data).getUserAcl(),
                        GTPSecurityCheck.getProductPermission(
                        productCode, (GTPSecurity.isCustomer(data) || GTPSecurity.isCounterparty(data))),
                        ((GTPUser) data.getUser()).getEntities()))
                {
                 continue;
                }
                if (!isFirst)
                {
                    query.append(" UNION ");
                    
                }
                	query.append(select);
                
                	query.append(
                		" from ")
                		.append( ProductFactory.getTransactionTableName(productCode))
                		.append(" A");
                
                	query.append(whereClause);
                
                	// This part has no join, so product_code and the sub product and account
                	// columns below are written unqualified.
                	query.append(" and product_code= ? ");
                
                	pStmtProductList.add(productCode);

					// Same global sub product fallback as in queryPendingTransactions, used when
					// the user has no account mapping.
					if(productCodeAccountNumberMap.size() == 0 && productList.contains(productCode)) {
						
						final GTPAccessControlList userAcl =((GTPRunData) data).getUserAcl();
						
						final List<String> defaultGroupsubProducts = getSubproductCodes(productCode, userAcl, "global");
						final int listSize = defaultGroupsubProducts.size();
						if(ProductFactory.getSubProductCode(productCode).size() > 0)
						{
							int count = 1;
							query.append("and (");
							
							for(String s: defaultGroupsubProducts)
							{
								query.append("(sub_product_code= ? ");
								query.append("and applicant_act_no is null )");
								if(count < listSize)
								{
									query.append("or");
								}
								count++;
							}
							pStmtProductList.addAll(defaultGroupsubProducts);

							query.append(")");
							
						}
					}
					
					// Unlike the pending query, the null applicant account test appears once
					// before the batches, giving and (( applicant_act_no is null ) OR ( batch OR
					// batch )); with no batches the inner part is 1 = 0, which still keeps rows
					// with no applicant account.
					if(productCodeAccountNumberMap.containsKey(productCode))
					{

						final List<List<String>> choppedLists = StringUtil.chopped(productCodeAccountNumberMap.get(productCode), LIST_SPLIT_SIZE);
						
						
						query.append(" and (( applicant_act_no is null ) OR (");
	        			int orSize = choppedLists.size();
						for (final List<String> list : choppedLists) {
							query.append(" ( ");
							query.append(PoolBrokerService.getDBAdapter().concatValues(accountContext));
							query.append(" IN (");
							int count = 1;
							final int listSize     = list.size();
							for (final String s : list) {
								query.append(" ? ");
								if (count < listSize) {
									query.append(" , ");
								}
								count++;
							}
							query.append(" ))");
							pStmtProductList.addAll(list);
							if(--orSize != 0) {
								query.append(" OR ");
							}
						}
						if(choppedLists.size()>0) {
							query.append(" ))");
						}else {
							query.append(" 1 = 0 ))");
						}

						
					}
                
                	// Entity clause values are added after the account values, in the same order
                	// as their placeholders in the text.
                	final StringBuilder entityClause = buildEntityWhereClause(data, productCode, pStmtProductList);
	             
	              	query.append(entityClause.toString());
	              
			
                isFirst = false;
                pStmtList.addAll(pStmtCommonList);
                pStmtList.addAll(pStmtProductList);
              }
            // Sorts by bo_release_dttm, the seventh selected column, newest first.
            query.append( " order by 7 desc");
          
            if (!isFirst)
	        {
	        	pstmt = connection.prepareStatement(query.toString());
	        	
	        				
	        	Utils.bindValueToPreparedStatement(pstmt, pStmtList);
	        					
	        	rset = pstmt.executeQuery();
	        	// The cap is applied while reading, as in the pending query, so one extra row may
	        	// be fetched before the loop stops.
	        	while (rset.next() && (entryNb < maxEntries))
	        	{
	        			ArrayList eachRecentNotification = new ArrayList();
	        			eachRecentNotification.add("");
                        eachRecentNotification.add(rset.getString(1));
                        eachRecentNotification.add(rset.getString(2));
                        eachRecentNotification.add(rset.getString(3));
                        eachRecentNotification.add(rset.getString(4));
                        eachRecentNotification.add(rset.getString(5));
                        eachRecentNotification.add(rset.getString(6));
                        // bo_release_dttm is stored as a Timestamp at index 7, and
                        // recentNotificationsList casts it back.
                        eachRecentNotification.add(rset.getTimestamp(7));
                        eachRecentNotification.add(rset.getString(8));
                        eachRecentNotification.add(rset.getString(9));
	        			recentNotificationList.add(eachRecentNotification);
	        			entryNb++;
	        		}                    
	            return recentNotificationList;
	        }
	    }
	     catch (Exception e) {
			query = query.length() == 0 ? query.append("??") : query;
			final String error = "Recent Notification  List, Query : " + query.toString();
			new GTPException(data,error, e);		
			return null;
			
		} finally {
			try {
				if (rset != null)
					rset.close();
				if(pstmt!=null)
					pstmt.close();
				PoolBrokerService.releaseConnection(connection);
			} catch (Exception exc) {
				new GTPException(data, "Error while releasing connection", exc);
			}
		}

		return null;
    }

    /**
     * Grid counterpart of recentNotificationsList; like the pending grid it only emits markup and
     * a store URL with option=recentNotification, and the AJAX action supplies the rows.
     */
    public ElementContainer recentNotificationsGrid(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        ElementContainer root = new ElementContainer();
        
    	String gridID = "recentNotifications_grid";
    	
    	// Same dimensions handling as the pending grid: the encoded CSS must end with a semicolon
    	// before the fixed overflow rules.
    	String dimensions = data.getParameters().getString("dimensions");
    	
    	if(dimensions != null)
    	{
    		root.setStyle(SecurityUtils.encodeHTML(dimensions) + "overflow:auto;position:relative");
    	}
        
        String max_param = this.getPortletConfig().getInitParameter(MAX_NOTIFICATION);
        int max_entries = max_param == null ? 5 : Integer.parseInt(max_param);
        
        String url = EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen/AjaxScreen/action/GetTradeEventData" + 
        				"?option=recentNotification" +
        				"&max_entries=" + max_entries;
        
        DataStore store = new ItemFileReadStore("tradeEventsRecentNotificationStore", url);
        
        // The More link opens MessageCenterScreen with operation LIST_REPORT rather than the
        // pending operation.
        RequestParametersSet titleSet = new RequestParametersSet()
        .add(new RequestParameter("operation","LIST_REPORT"));
        
        H3 title = new H3().addElement(Localization.getGTPString(language,"LIST_TITLE_EVENTNOTIFICATION"));
    		
        root.addElement(title);
        
		// Five widths that add up to 100%, read by the same index as headers and align.
		String gridSizes[] = 
		{
				"22%","28%","20%","20%","10%"
		};		
		
		DataGridHeader[] headers = new DataGridHeader[5];
		
		int index=0;
		
		String align[] = 
				{
						"center", "center", "center","center","center"
				};			
		
		headers[index] = new DataGridHeader(
				GRID_HEADER_REFERENCEID, gridSizes[index], Localization.getGTPString(language,GRID_HEADER_REFERENCEID),OBLATRO_GRID_FORMATHTML
				);index++;
		headers[index] = new DataGridHeader(
				GRID_HEADER_BO_REFERENCEID, gridSizes[index], Localization.getGTPString(language,GRID_HEADER_BO_REFERENCEID),OBLATRO_GRID_FORMATHTML
				);index++;
		headers[index] = new DataGridHeader(
				GRID_HEADER_TYPE, gridSizes[index], Localization.getGTPString(language,GRID_HEADER_TYPE),OBLATRO_GRID_FORMATHTML
				);index++;
		headers[index] = new DataGridHeader(
				GRID_HEADER_DATE, gridSizes[index], Localization.getGTPString(language,GRID_HEADER_DATE),OBLATRO_GRID_FORMATHTML
				);index++;
		// The status label here comes from the STATUS key itself, while the pending grid uses
		// PRODUCT_STATUS.
		headers[index] = new DataGridHeader(
				GRID_HEADER_STATUS, gridSizes[index], Localization.getGTPString(language,GRID_HEADER_STATUS),OBLATRO_GRID_FORMATHTML
				);
				
		for(int i=0;i<headers.length;i++)
		{
			headers[i].addAttribute("classes","align-" + align[i] );
		}
		
		
		// Custom grid attributes
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "LIST_TITLE_EVENTNOTIFICATION"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_TRANSACTION_DATA"));
		customAttributes.put("noDataMessage", Localization.getString(language, "DISPLAY_NO_NOTIFICATIONS"));
		customAttributes.put("autoHeight", "5");
		customAttributes.put("escapeHTMLInData", "false");
		
		// Only the reference and date columns get custom comparators, as this grid has no amount
		// column.
		Map comparators = new HashMap();
		comparators.put(GRID_HEADER_REFERENCEID,OBLATRO_GRID_SORTLINKCOLUMN);
		comparators.put(GRID_HEADER_DATE, "oblatro.grid.sortDateColumn");
		
		addGridComparator( data, gridID, comparators );
		
		DataGrid grid = new DataGrid(gridID,store,headers,customAttributes);
		
		root.addElement(grid);
		
        // More link
        A anchorTitle2 = 
            AnchorBuilder.newGETAnchor(
                    Localization. getGTPString (language, "LIST_MORE"),
                    "MessageCenterScreen",
                    titleSet
            );
		

		Div row = new Div();
		row.setClass("align-right");
		root.addElement(row.addElement(anchorTitle2));
        
        return root;
    }

    /**
     * Lists up to max_notification released transactions, each as a history-inquiry link to its
     * product screen, the product and localized type, a bullet class chosen by prod_stat_code and
     * the formatted release date. Unlike the pending list, the UL is added even when empty, after
     * the no-notifications message.
     */
    public ElementContainer recentNotificationsList(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
        int companyId = user.getCompanyId();       
        String language = user.getLanguage();
        ElementContainer root = new ElementContainer();
        UL recentNotifications = new UL();
        recentNotifications.setID("recentNotifications");
        
        RequestParametersSet titleSet = new RequestParametersSet()
     	.add(new RequestParameter("operation","LIST_REPORT"));
        
		// Title link
		A anchorTitle = AnchorBuilder.newGETAnchor
		(
				Localization. getGTPString (language, "LIST_TITLE_EVENTNOTIFICATION"),
				"MessageCenterScreen",
				titleSet
				);    
        root.addElement(new H3().addElement(anchorTitle));
        
		int entryNb =0;
        
        try {
        	
	        String maxParam = this.getPortletConfig().getInitParameter(MAX_NOTIFICATION);
	        // Defaults to 5 when max_notification is unset; getContent has already excluded 0.
	        int maxEntries = maxParam == null ? 5 : Integer.parseInt(maxParam);
	        
	        ArrayList recentNotificationList = queryRecentNotifications(data, maxEntries);
	        
	        if (recentNotificationList != null) {
	            Iterator iterator = recentNotificationList.iterator();
	            while (iterator.hasNext()) {
	                ArrayList eachRecentNotification = (ArrayList)iterator.next();
	                
	        		// Indices follow the select order of queryRecentNotifications: 1 ref_id, 3
	        		// tnx_type_code, 4 prod_stat_code, 5 product_code, 7 bo_release_dttm, 8
	        		// sub_product_code.
	        		String referenceId  = eachRecentNotification.get(1).toString();
	        		String typeCode     = eachRecentNotification.get(3).toString();
	        		String productCode  = eachRecentNotification.get(5).toString();
	        		String sub_product_code  = (String) eachRecentNotification.get(8);
	        		String prodStatCode = eachRecentNotification.get(4).toString();
	        		Timestamp releaseDttm = (Timestamp) eachRecentNotification.get(7);
	        		
	        		// The release time is formatted for this user by Utils.transformNiceDate with
	        		// the MEDIUM and FULL style arguments.
	        		String dateText = Utils.transformNiceDate(releaseDttm, user, "MEDIUM", "FULL");
	                // Default bullet class, replaced below for certain status codes.
	                String bulletClass = "greentick-bullet";	                        
	                LI listOfNotifications=  new LI();
	                if (entryNb >= TradeEventsPortlet.MAX_LIST_SIZE)
	                {
	                    listOfNotifications.setClass("hide");
	                }
	                // The date div is appended after the link and text, so the date appears last
	                // in each item.
	                Div fdDate = new Div();
	                fdDate.setClass("notification-date");
	                fdDate.addElement(dateText);
	                
                    String screen = null;
                    // Same screen resolution as the pending list: product plus sub product key
                    // first, then the product key.
                    if (StringUtils.isEmpty(sub_product_code))
                    {
                    	screen = TechnicalResourceProvider.getTechnicalResource(productCode + "_SCREEN");
                    }
                    else
                    {
                    	screen = TechnicalResourceProvider.getTechnicalResource(productCode + "_" +sub_product_code +"_SCREEN");
                    }
                    
                    if (screen == null)
                    {
                        screen = TechnicalResourceProvider.getTechnicalResource(productCode + "_SCREEN");
                    }

                    // Links open the history inquiry of the reference, with product code and
                    // LIST_INQUIRY, rather than an edit mode as in the pending list.
                    RequestParametersSet referenceSet = new RequestParametersSet()
                    .add(new RequestParameter("referenceid", SecurityUtils.encodeHTML(referenceId)))
    		        .add(new RequestParameter("option", "HISTORY"))
    		        .add(new RequestParameter("productcode", productCode))
    		        .add(new RequestParameter("operation", "LIST_INQUIRY"));
                    
                    A anchorReference = 
                        AnchorBuilder.newPOSTAnchor(                                    
                        		new Span().addElement(SecurityUtils.encodeHTML(referenceId)),
                                    screen,
                                    referenceSet
                        );
                    
                    
                    listOfNotifications.addElement(anchorReference);
                    
                    Span fdText = new Span();

                    fdText.addElement(" - ").
                       	   addElement(productCode).
                           addElement(" (").
                           addElement(Localization.getDecode(language, "N002", typeCode )).
                           addElement(")");
                    
                    listOfNotifications.addElement(fdText);
                    // Two status codes select the red bullet class and two others the
                    // question-mark class; any other status keeps the green class.
                    if ("01".equals(prodStatCode)
	                    || "E7".equals(prodStatCode)) 
                    {
	                    bulletClass = "redtick-bullet";
	                    new IMG(ImageResourceProvider.getImage("REDTICK"));
	        		}
	                else if("18".equals(prodStatCode) 
	                		|| "98".equals(prodStatCode))
	                {
	                	bulletClass = "questionmark-bullet";
	                	new IMG(ImageResourceProvider.getImage("QUESTIONMARK"));
	                }
	                
	                listOfNotifications.setClass(bulletClass);
	                listOfNotifications.addElement(fdDate);
	                recentNotifications.addElement(listOfNotifications);
	                entryNb++;
	            }
	            // The no-notifications message is added before the list, which is still appended
	            // empty.
	            if(entryNb == 0)
	            {
	            	 root.addElement(new P()
		                	.addElement(Localization.getGTPString(language,
		                    	"DISPLAY_NO_NOTIFICATIONS")));
	            }
	            root.addElement(recentNotifications);

                // Same toggle as the pending list, with IDs formed from recentNotifications plus
                // _show and _hide.
                if (entryNb >= TradeEventsPortlet.MAX_LIST_SIZE)
                {
                    H3 showAllLink = new H3();
                    showAllLink.setClass("right");
                    A toggleExpandedList = new A();
                    toggleExpandedList.setHref("javascript:oblatro.grid.toggleExpandedList('recentNotifications', " + MAX_LIST_SIZE + ");");
                    Span showAll = new Span();
                    showAll.setID("recentNotifications_show");
                    showAll.addElement(Localization.getGTPString(language, "ACTION_USER_SHOW_ALL"));
                    toggleExpandedList.addElement(showAll);
                    Span hide = new Span();
                    hide.setID("recentNotifications_hide");
                    hide.setClass("hide");
                    hide.addElement(Localization.getGTPString(language, "ACTION_USER_HIDE"));
                    toggleExpandedList.addElement(hide);
                    root.addElement(toggleExpandedList);
                }
	        }
	        else return null;
	            
		            // The clear div is appended and the container returned through the addElement
		            // chain.
		            return root.addElement(new Div("&nbsp;").setClass("clear"));
        }
        catch (Exception e) {
            GTPException gtpException = new GTPException(
                    data,
                    "Exception while constructing Recent Notifications List",
                    e);
            return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
    }
    
    /**
     * Builds today's events section: a title that links to FullEventsScreen plus an add-event link
     * when permitted, then one item per product, transaction or static calendar event of the
     * current day, after removing account-bound events whose key is missing from the user's
     * mapping. Any exception replaces the whole section with an error element.
     */
    public ElementContainer sumOfEvents(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String timezone = user.getTimeZone();
        // Today's date in the user's time zone, as returned by Utils.getNiceDateYYYYMMDD; both
        // screen links send it as the date parameter.
        String date = Utils.getNiceDateYYYYMMDD(timezone);
        ElementContainer root = new ElementContainer();
        GTPCalendar calendar = new GTPCalendar();
        UL tblResult = new UL();
        tblResult.setID("sumOfEvents");
        
        //
        // Retrieve today's events
        //
        try{
	        // Build link for screen 'FullEventsScreen'
	        RequestParametersSet eventOftheDaySet = new RequestParametersSet()
	        .add(new RequestParameter("date",date))
	        .add(new RequestParameter("operation","LIST_FEATURES"));
	        
	        RequestParametersSet actionSet = new RequestParametersSet()
	        .add(new RequestParameter("operation", "ADD_FEATURES"))
    		.add(new RequestParameter("date", date));
	        
	        Element  eventsOftheDay = new ElementContainer()
	        		.addElement(Localization.getGTPString(language, "LIST_TITLE_EVENTTODAY"));
	        A a = null;
	        // The ADD_FEATURES permission on FullEventsScreen decides both links; without it the
	        // title stays plain text and a stays null.
	        if(GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),GTPRequestActionBinder.getPermissionFromParameters("FullEventsScreen", actionSet), ((GTPUser) data.getUser()).getEntities()))
	        {
	        	eventsOftheDay = 
			
		            AnchorBuilder.newPOSTAnchor(	eventsOftheDay,
		            								"FullEventsScreen",
		            								eventOftheDaySet
		            								);  
		        a =	 AnchorBuilder.newGETAnchor(Localization.getGTPString(language,"ADD_EVENT"),
				                "FullEventsScreen",
				                actionSet);
	        }
	
		// Title link
		H3 eventsOfTheDayLink = new H3();
		eventsOfTheDayLink.setClass("left");
		eventsOfTheDayLink.addElement(eventsOftheDay);
		
		H3 addEventLink = new H3();
		addEventLink.setClass("right");
		addEventLink.addElement(a);
		root.addElement( eventsOfTheDayLink )
		.addElement(addEventLink);
			
		root.addElement(new Div()
  			.setClass("clear")
  			);
		
        boolean entryFound = false;

        int entryNb =0;
        
            // The user's current date is passed as both the start and the end of the period to the
            // three event sources.
            Timestamp period = Utils.getUserDate(user.getTimeZone());
            
            List<GTPEvent> events = calendar.productEventList(data, period, period);

            List tnxEvents = calendar.productTnxEventList(data, period, period);

            // events also receives the transaction and static events, so the list returned by
            // productEventList must accept addAll and, below, removal through its iterator.
            events.addAll(tnxEvents);

            List staticEvents = GTPCalendar.staticEventList(data, period, period);
            
            events.addAll(staticEvents);
            
        	final List<String> productList   = new ArrayList<String>();
        	
        	productList.add("BK");
        	productList.add("FT");
        	productList.add("SE");
        	productList.add("TD");
        	
        	// Same product list and account mapping as the two queries, so events are checked
        	// against the same keys as transaction rows.
        	final Map<String, List<String>> productCodeAccountNumberMap
        	= getProductSubProductAccountNoMapping(user,productList);
    		// Drop account bound events whose account the user may not access
    		Iterator eventsIt = events.iterator();
    		// Only events with a reference in an account-restricted product are checked; each such
    		// event costs one getApplicantActNo query, and it is removed only when an account is
    		// found, the mapping for its product is not empty, and the built key is absent from
    		// it.
    		while (eventsIt.hasNext()) {
    			GTPEvent n = (GTPEvent)eventsIt.next();
    			if(n.getRef_id()!=null
    					&&productList.contains(n.getProduct_code())){
					// The product code is taken from the first two characters of the reference ID,
					// so substring throws for a reference shorter than two characters, which ends
					// in the catch below.
					String productCode=n.getRef_id().substring(0, 2);
					String eventEntity = n.getEntity();
		
					final String eventSubProductCode=n.getSubProduct_code();
					final String accountnumber = getApplicantActNo( n.getRef_id(), productCode);
						if(accountnumber != null 
							&&  productList.contains(productCode)) {	
				
						final List accountSubProdList = productCodeAccountNumberMap.get(productCode);
						// A missing or empty mapping for the product leaves the event in the list.
						if(accountSubProdList == null || accountSubProdList.isEmpty() || accountSubProdList.size() == 0) {
						}else{
							String accountSubProd = null;
							if(StringUtils.isNotEmpty(eventEntity)) {
								// Builds the key in the mapping's format, so entity E1, product
								// FT, sub product TINT and account 123 give E1:FT:TINT:123, or
								// FT:TINT:123 for an event with no entity.
								accountSubProd = eventEntity + ":" + productCode + ":" + eventSubProductCode + ":" + accountnumber;
							}else{
								accountSubProd = productCode + ":" + eventSubProductCode + ":" + accountnumber;
							}       
							
							if (accountSubProdList.contains(accountSubProd)) {                     
								
							}else{
								// Removal through the iterator lets the list shrink during the
								// loop without a ConcurrentModificationException.
								eventsIt.remove();
							}
						}
					}
            }
		}
		
    	Iterator iterator = events.iterator();
        while (iterator.hasNext())
        {
            GTPEvent event = (GTPEvent)iterator.next();
            LI itemEvents=  new LI();
            // Events from the eleventh onward get the hide class, as in the other lists.
            if (entryNb >= TradeEventsPortlet.MAX_LIST_SIZE)
            {
                itemEvents.setClass("hide");
            }
            String title;
            
            // The title is HTML-encoded before it is added as element content.
            title = SecurityUtils.encodeHTML(
                    EventManager.getFieldValue(event,"TITLE",language));
            
            RequestParametersSet referenceSet = null;
            
            // Events with a reference link to the product screen's history inquiry and show
            // reference then title; events without one link to FullEventsScreen in display mode
            // with the event date and ID.
            if(event.getRef_id() != null)
            {
            	String productCode = event.getRef_id().substring(0, 2);
            	
            	String sub_product_code = event.getSubProduct_code();
            	
            	String screen_alias;
            	
                // A null sub product or OTHER uses the product-level screen key; unlike the list
                // methods there is no fallback when the specific key has no resource.
                if (sub_product_code != null && !sub_product_code.equals("OTHER"))
                {
                    screen_alias = productCode + "_" + sub_product_code +"_SCREEN";
                }
                else
                {
                    screen_alias = productCode +"_SCREEN";
                }
                
            	String screen = TechnicalResourceProvider.getTechnicalResource(screen_alias);	
            	
        		referenceSet = new RequestParametersSet()
        		.add(new RequestParameter("referenceid", SecurityUtils.encodeHTML(event.getRef_id())))
		        .add(new RequestParameter("option", "HISTORY"))
		        .add(new RequestParameter("operation", "LIST_INQUIRY"))
		        .add(new RequestParameter("productcode", productCode))
		        .add(new RequestParameter("ref_id", event.getRef_id()));
        		
        		if(referenceSet != null)
   			    {
        			A anchorReference = 
                        AnchorBuilder.newPOSTAnchor(
                        		new Span().addElement(SecurityUtils.encodeHTML(event.getRef_id())),
                        		screen,
                                referenceSet
                        );
        			itemEvents.addElement(anchorReference);
        			itemEvents.addElement("&nbsp;-&nbsp;");
   			    }
        		
        		itemEvents.addElement(title);
            }
            
            else
            {
    			// getEvt_id must not be null here, since toString is called on it; a
    			// NullPointerException ends in the catch and replaces the section.
    			referenceSet = new RequestParametersSet()
    	        .add(new RequestParameter("operation","DISPLAY_FEATURES"))
    	        .add(new RequestParameter("date",ConvertTools.timestampToDateTimeString(event.getEvt_date())))
    	        .add(new RequestParameter("eventid",event.getEvt_id().toString()));
                if(referenceSet != null)
    		    {
	    			A anchorDisplayEvent = 
	                    AnchorBuilder.newPOSTAnchor(
	                    		new Span().addElement(SecurityUtils.encodeHTML(event.getTitle())),
	    	                    "FullEventsScreen",
	    	                    referenceSet
	                    );
	    			itemEvents.addElement(anchorDisplayEvent);
    		    }
            }
            
            tblResult.addElement(itemEvents);
            entryFound = true;

            entryNb++;
            
        }
        
        // With no events left after filtering, a message with class empty-list-notice replaces the
        // list.
        if(entryFound == false)
        {
            P noData = new P();
            noData.setClass("empty-list-notice");
            noData.addElement(Localization.getGTPString(language, "DISPLAY_NO_EVENTS" ));
            
            root.addElement(noData);
        }
        else
        {
            root. addElement(tblResult);
            // Same toggle as the other lists, with IDs formed from sumOfEvents plus _show and
            // _hide.
            if (entryNb >= TradeEventsPortlet.MAX_LIST_SIZE)
            {
                H3 showAllLink = new H3();
                showAllLink.setClass("right");
                A toggleExpandedList = new A();
                toggleExpandedList.setHref("javascript:oblatro.grid.toggleExpandedList('sumOfEvents', " + MAX_LIST_SIZE + ");");
                Span showAll = new Span();
                showAll.setID("sumOfEvents_show");
                showAll.addElement(Localization.getGTPString(language, "ACTION_USER_SHOW_ALL"));
                toggleExpandedList.addElement(showAll);
                Span hide = new Span();
                hide.setID("sumOfEvents_hide");
                hide.setClass("hide");
                hide.addElement(Localization.getGTPString(language, "ACTION_USER_HIDE"));
                toggleExpandedList.addElement(hide);
                root.addElement(toggleExpandedList);
            }
        }
        } catch (Exception e) { 
        	final GTPException gtpException = 
				new GTPException(data,"Trade Event Portlet, event summary, Exception : ", e);
			// Errors render the localized ERROR_MSG_GLOGAL_LIST message; this path returns before
			// the clear div is added.
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
        root.addElement(new Div("&nbsp;")
			.setClass("clear"));
        
		return root;
    }
    
    /**
     * Returns the entity and sub product filter for one product part and appends its bound values
     * to eachProdSpcfcList in placeholder order. Users without entities see rows with a null
     * entity, limited to globally allowed sub products when the product has any; users with
     * entities get per-entity sub product groups, or an entity IN list when the product has no sub
     * products.
     */
    private StringBuilder buildEntityWhereClause(RunData data,
            String productCode, ArrayList eachProdSpcfcList) {
    	// entity filter
        GTPUser user = (GTPUser)data.getUser();
        StringBuilder tmpClause=new StringBuilder();
        final GTPAccessControlList userAcl = ((GTPRunData) data).getUserAcl();
		// Sub products allowed under the global group; only the branch for users without entities
		// uses them.
		final List<String> defaultGroupsubProducts = getSubproductCodes(productCode, userAcl, "global");
    	boolean isFirst = true;
        if (user.hasEntities())
        {
        	StringBuilder entityGroup=new StringBuilder();
        	// For products with sub products, the clause is an OR of one group per entity: that
        	// entity's allowed sub products with an A.entity match, or, when an entity has none,
        	// an A.entity IN list built from the user's entities.
        	if(ProductFactory.getSubProductCode(productCode).size() > 0)
			{
	          	tmpClause.append(" and (");
	          	for (final Iterator itr=user.getEntities().iterator(); itr.hasNext(); ) 
	            {
	    			final Entity entity = (Entity) itr.next();
	    			// entityGroup is the company abbreviation and entity abbreviation joined by a
	    			// slash, such as C1/E1, and is the group name passed to the permission checks.
	    			entityGroup.append(entity.getCompany_abbv_name().getStringValue())
	                .append('/')
	                .append(entity.getAbbv_name().getValue());		
	    			final List<String> subProductList = getSubproductCodes(productCode, userAcl, entityGroup.toString());
    				// isFirst suppresses the or before the first entity group, so groups are
    				// joined only between each other.
    				if (isFirst) {
		             } else {
		            	 tmpClause.append(" or ");
		             }

                final int listSize = subProductList.size();

                if(listSize > 0)
                {
                	tmpClause.append(" (A.sub_product_code in (");
                	
                	int count = 1;
                	
                	for (final String s : subProductList) {
                		tmpClause.append(" ? ");
                		if (count < listSize) {
                			tmpClause.append(" , ");
                		}
                		count++;
                	}
                	
                	// Sub product codes are bound before the entity name, matching the order of
                	// their placeholders.
                	eachProdSpcfcList.addAll(subProductList);
                	
                	tmpClause.append(")");
	                
	                tmpClause.append(" and A.entity = ?");
	                eachProdSpcfcList.add(entity.getAbbv_name().getValue());
	                tmpClause.append(")");
                }
                else 
                {
                	final List<String> entityList = new ArrayList<String>();
                	for (final Iterator  ite=user.getEntities().iterator(); ite.hasNext(); ) 
        			{    
            			final Entity entity1 = (Entity) ite.next();
            			entityGroup.append(entity1.getCompany_abbv_name().getStringValue())
            	        .append('/')
            	        .append(entity1.getAbbv_name().getValue());
            			// An entity is included when the product permission holds for its own
            			// group or for the global group.
            			if(GTPSecurityCheck.hasProductPermission(userAcl, "03", productCode, null,
    							entityGroup.toString())
    							|| GTPSecurityCheck.hasProductPermission(userAcl, "03",
    							productCode, null, "global")) {
	            			entityList.add(entity1.getAbbv_name().getValue());
    					}
                        entityGroup.setLength(0);
        			}
                	
                	tmpClause.append("  A.entity in ( ");
        			
        			int count = 1;
        			
        			final int listSize1 = entityList.size();
        			
        			for (final String s : entityList) {
        				tmpClause.append(" ? ");
        				if (count < listSize1) {
        					tmpClause.append(" , ");
        				}
        				count++;
        			}
        				
        			eachProdSpcfcList.addAll(entityList);
        			tmpClause.append(")");
                }
                
                // entityGroup is cleared so the next entity starts its group name from empty.
                entityGroup.setLength(0);
                isFirst = false;
             }
          	// Closes the and ( group opened before the entity loop, then returns without reaching
          	// the IN-list branch below.
          	tmpClause.append(")");
          	return tmpClause;
           }	
	        // For products without sub products, the filter is one A.entity IN list of the user's
	        // entities that hold the product permission under their own group or globally.
	        final List<String> entityList = new ArrayList<String>();
		   	for (final Iterator  ite=user.getEntities().iterator(); ite.hasNext(); ) 
	    	{
	    		final Entity entity = (Entity) ite.next();
	    		entityGroup.append(entity.getCompany_abbv_name().getStringValue())
	            .append('/')
	            .append(entity.getAbbv_name().getValue());
				if(GTPSecurityCheck.hasProductPermission(userAcl, "03", productCode, null,
						entityGroup.toString())
						|| GTPSecurityCheck.hasProductPermission(userAcl, "03",
						productCode, null, "global")) {
	    			entityList.add(entity.getAbbv_name().getValue());
				}
	            entityGroup.setLength(0);
			}
			  	tmpClause.append(" and A.entity in ( ");
				
				int count = 1;
				
				final int listSize = entityList.size();
				
				for (final String s : entityList) {
					tmpClause.append(" ? ");
					if (count < listSize) {
						tmpClause.append(" , ");
					}
					count++;
				}
		
				eachProdSpcfcList.addAll(entityList);
				
				tmpClause.append(")");
           return tmpClause;
        }   
        else
        {
          // Users without entities see only rows with a null entity; the closing parentheses end
          // both the outer and group and the inner null-entity group.
          tmpClause.append(" and ((A.entity is null ");
          
          // The sub product IN list is added only when the product defines sub products, with the
          // global codes bound in list order.
          if (ProductFactory.getSubProductCode(productCode).size() > 0)
          {
          	tmpClause.append("and A.sub_product_code in ( ");
        	  
  			int count = 1;
  			
  			final int listSize = defaultGroupsubProducts.size();
  			
  			for (final String s : defaultGroupsubProducts) {
  				tmpClause.append(" ? ");
  				if (count < listSize) {
  					tmpClause.append(" , ");
  				}
  				count++;
  			}
	        eachProdSpcfcList.addAll(defaultGroupsubProducts);
          	tmpClause.append(")");
          }
          tmpClause.append("))");
          return tmpClause;
        }

	}
	/**
	 * Returns applicant_act_no of the first row for the reference in the product's master table,
	 * or null when there is no row or on error; each call opens and releases one pooled
	 * connection, and sumOfEvents calls it once per checked event.
	 */
	private String getApplicantActNo(
    		final String refId, 
    		final String productCode) {
    	Connection   		connection = null;
    	PreparedStatement	st         = null;
    	StringBuffer              query          = new StringBuffer();
    	List               		  values         = new ArrayList();
    	ResultSet			rs		 =null;
    	try 
    	{
    		connection = PoolBrokerService.getConnection();
    		query
    		.append("select applicant_act_no from ")
    		.append(ProductFactory.getMasterTableName(productCode))
    		.append(" where ref_id = ? ");
    		
    		// The table name is concatenated into the text, while the reference ID is bound as a
    		// parameter.
    		st = connection.prepareStatement(query.toString());
    		
    		st.setString(1, refId);
    		
    		rs = st.executeQuery();
    		
    		if (rs.next ()){
    			return rs.getString(1);
    		}
    	}
    	catch(final Exception e) {
    		// Errors are reported and fall through to the final return null.
    		new GTPException("Error while retrieveing reference ID", e);	    		
    	}
    	finally{
    		try{
    			if (rs != null)
   				rs.close();
   				if(st!=null)
   					st.close();
				PoolBrokerService.releaseConnection(connection);
				
   			}catch(final Exception exc){
   				new GTPException( "Error while releasing connection", exc);
   			}

    	}
		return null;
    }
    /**
     * Maps each requested product code to key strings of the form product property:account_no,
     * prefixed with entity abbreviation and a colon when the user has entities. Static company
     * accounts then add FT keys for each of the two FT sub products the user has permission for.
     * The map is empty when nothing matches, and the partial map is returned if static account
     * retrieval fails.
     */
    private Map<String, List<String>> getProductSubProductAccountNoMapping(GTPUser user, List<String> products) throws GTPException {
    	final UserAccountSet accounts= user.getAccounts();    		
    	List<String> accountProductSubProductCodes = new ArrayList<String>();
    	final Map<String, List<String>> productCodeAccountNumberMap = new HashMap<String, List<String>>();
    	// Lets entity IDs from the account set be turned into entity abbreviations for the key
    	// prefix.
    	final Map<Integer, Entity> entityMap = new HashMap<Integer, Entity>();
    	
    	if(user.hasEntities()) {
    		final List<Entity> entityList  = user.getEntities();
    		for(final Entity entity : entityList){
    			entityMap.put(entity.getEntity_id().getValue(),entity);
    		}
    	}

    	
    	// getUserAccounts is keyed by entity ID, and each value is a map keyed by account ID.
    	for(final Integer entityId : accounts.getUserAccounts().keySet()) {
    		String entityAbbvName = null;
    		if(user.hasEntities()){
    			entityAbbvName = entityMap.containsKey(entityId) ? entityMap.get(entityId).getAbbv_name().getValue() : null; 
    		}
    		// Entity 0, or an entity with no abbreviation (always the case for users without
    		// entities), takes the first branch and the rest the second; both branches build keys
    		// the same way.
    		if(entityId == 0 || StringUtils.isEmpty(entityAbbvName) )
    		{
    			 for(final Integer accountId :  
    				(Set<Integer>) ((Map) accounts.getUserAccounts().get(entityId)).keySet()) {
    				 // Product properties are read only for an account ID that is valid for its
    				 // entity.
    				 boolean isValidAcctId = com.oblatro.portal.common.tools.Utils.validateAcctIdWithEntityId(accountId, entityId);    
    				 if(isValidAcctId){
    					 accountProductSubProductCodes = accounts.getAccountProperties(accountId, entityId,"product");
    				 }
    				 for (final String accountProductSubProductCode : accountProductSubProductCodes) 
    				 {
    					 // The first two characters of each property value are its product code,
    					 // and only codes in products are kept, so a value starting with FT is
    					 // filed under FT.
    					 final String prodCode = accountProductSubProductCode.substring(0, 2);  
    					 final StringBuilder entityProductSubProductAccountNo = new StringBuilder(); 
    					 if(products.contains(prodCode)){  						 
    						 // The list for a product is created and stored on first use, and
    						 // later accounts append to that same list.
    						 List productSubProductAccountNoList = productCodeAccountNumberMap.get(prodCode);
    						 if( productSubProductAccountNoList == null) {
    							 productSubProductAccountNoList = new ArrayList<String>();  
    							 if(user.hasEntities()) {
    								 entityProductSubProductAccountNo.append(entityAbbvName+":");
    							 } 
    							 entityProductSubProductAccountNo.append(accountProductSubProductCode)
						           .append(":")
						          .append(accounts.getAccounts().get(accountId).getAccount_no().getValue());
    							productSubProductAccountNoList.add(
    				             entityProductSubProductAccountNo.toString()
    		                           );
    							productCodeAccountNumberMap.put(prodCode, productSubProductAccountNoList);
    						 }else { 
    							 if(user.hasEntities()) {
    								 entityProductSubProductAccountNo.append(entityAbbvName+":");
    							 } 
    							 entityProductSubProductAccountNo.append(accountProductSubProductCode)
    						           .append(":")
    						          .append(accounts.getAccounts().get(accountId).getAccount_no().getValue());
    							 productSubProductAccountNoList.add(
    									 entityProductSubProductAccountNo.toString()
    				                           );
    							 
    						 }
    					 }					
    				 }
    					
					}
    		}else if(accounts.getUserAccounts().get(entityId) != null){
    			for(final Integer accountId :  
    				(Set<Integer>) ((Map) accounts.getUserAccounts().get(entityId)).keySet()) {
    				boolean isValidAcctId = com.oblatro.portal.common.tools.Utils.validateAcctIdWithEntityId(accountId, entityId);  
    				if(isValidAcctId){
    					accountProductSubProductCodes = accounts.getAccountProperties(accountId, entityId,"product");
    				}
    				for (final String accountProductSubProductCode : accountProductSubProductCodes) 
    				 {
    					 final String prodCode = accountProductSubProductCode.substring(0, 2);     					 
    					 final StringBuilder entityProductSubProductAccountNo = new StringBuilder(); 
    					 if(products.contains(prodCode)) {
    						 List productSubProductAccountNoList = productCodeAccountNumberMap.get(prodCode);
    						 if( productSubProductAccountNoList == null) {
    							 productSubProductAccountNoList = new ArrayList<String>();     						 
    							 if(user.hasEntities()){
    								 entityProductSubProductAccountNo.append(entityAbbvName+":");
    							 }
    							 entityProductSubProductAccountNo.append(accountProductSubProductCode)
						           .append(":")
						          .append(accounts.getAccounts().get(accountId).getAccount_no().getValue());
    							productSubProductAccountNoList.add(entityProductSubProductAccountNo.toString());
    							productCodeAccountNumberMap.put(prodCode, productSubProductAccountNoList);
    						 }else { 
    							 
    							 if(user.hasEntities()){
    								 entityProductSubProductAccountNo.append(entityAbbvName+":");
    							 }
    							 entityProductSubProductAccountNo.append(accountProductSubProductCode)
    						           .append(":")
    						          .append(accounts.getAccounts().get(accountId).getAccount_no().getValue());
    							 productSubProductAccountNoList.add(entityProductSubProductAccountNo.toString());
    						 }
    						    						 
    					 }					
    				 }
    			}
    			
    		}
    		
    		
    	}
    	// The criteria restrict static accounts to the user's company and, for customer users, to
    	// the user's ID.
    	final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
    	final SearchCriteria searchCompanyCriteria = new SearchCriteria();
    	searchCompanyCriteria.setColumnName("c.company_id");
    	searchCompanyCriteria.setValue(String.valueOf(user
    			.getCompanyId()));
    	searchCompanyCriteria.setColumnDataType("NUMBER");
    	searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
    	searchCriteriaList.add(searchCompanyCriteria);

    	if (GTPSecurity.isCustomer(user)) {
    		final SearchCriteria searchUserCriteria = new SearchCriteria();
    		searchUserCriteria.setColumnName("ua.user_id");
    		searchUserCriteria.setValue(String.valueOf(user.getId()));
    		searchUserCriteria.setColumnDataType("NUMBER");
    		searchUserCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
    		searchCriteriaList.add(searchUserCriteria);
    	}
    	final AccountSet accountSet = new AccountSet();
    	try {
            // Customer users use the retrieval that also takes the user into account; other users
            // use the company plus entity retrieval.
            final List<Account> staticAccounts = GTPSecurity.isCustomer(user) ?
                     accountSet.retrieveCompanyStaticAccountsPlusUserPlusEntity(searchCriteriaList, null) :
                    	 accountSet.retrieveCompanyStaticAccountsPluEntity(searchCriteriaList, null);
            
            
    	for (final Iterator itr = staticAccounts.iterator(); itr.hasNext();) {
    		final Account account = (Account) itr.next();
    		 // Each static account appends to the FT list, creating it when absent; the list is
    		 // put back after each account, so a newly created list also ends up in the map.
    		 List productSubProductAccountNoList = productCodeAccountNumberMap.get("FT");
    		 if( productSubProductAccountNoList == null) {
    			 productSubProductAccountNoList = new ArrayList<String>();
    		 }

    		// For each of TINT and TTPT the user is permitted, the account adds one key per user
    		// entity, or a single key without an entity part, such as FT:TINT:123.
    		if (GTPSecurityCheck.hasProductPermission(
    				user.getACL(), 
    				user.getCompanyType(),  
    				"FT",
    				"TINT"
    				,user.getEntities())) {
                      if(user.hasEntities()){
                    	  for(final Iterator<Entity> itr1=user.getEntities().iterator(); itr1.hasNext(); ) 	                      		  
                    			{
                    		  final StringBuilder entityProductSubProductAccountNo = new StringBuilder(); 
	                    			final Entity entity = itr1.next();
	                    			entityProductSubProductAccountNo.append(entity.getAbbv_name().getValue()+":");
	                    			entityProductSubProductAccountNo.append("FT").append(":").append("TINT").append(":")
	                    			.append(account.getAccount_no().getValue());
	                    			productSubProductAccountNoList.add(entityProductSubProductAccountNo.toString());
                              }
                      }else{
                    	  productSubProductAccountNoList.add("FT:TINT:" + account.getAccount_no().getValue());
                      }
    		}
    		if (GTPSecurityCheck.hasProductPermission(
    				user.getACL(), 
    				user.getCompanyType(),  
    				"FT",
    				"TTPT"
    				,user.getEntities()))
    		{
    			
                if(user.hasEntities())
                {
              	  for(final Iterator<Entity> itr1=user.getEntities().iterator(); itr1.hasNext(); ) 	                      			  
              			{
              		  final StringBuilder entityProductSubProductAccountNo = new StringBuilder(); 
                  			final Entity entity = itr1.next();
                  			entityProductSubProductAccountNo.append(entity.getAbbv_name().getValue()+":");
                  			entityProductSubProductAccountNo.append("FT").append(":").append("TTPT").append(":")
                  			.append(account.getAccount_no().getValue());
                  			productSubProductAccountNoList.add(entityProductSubProductAccountNo.toString());
                        }
                }else{
              	  productSubProductAccountNoList.add("FT:TTPT:" + account.getAccount_no().getValue());
                }
    			
    		}
   		 	productCodeAccountNumberMap.put("FT", productSubProductAccountNoList);
    		}
    	return productCodeAccountNumberMap;
    	} catch (GTPException e) {
    		new GTPException("Error while creating mapping of product code and allowed account numbers.", e);
    	}
		return productCodeAccountNumberMap; 
    }
    /**
     * Returns the product's sub product codes, in ProductFactory order, for which the ACL grants
     * permission under entityGroup or under the global group; called with global, both checks ask
     * the same group.
     */
    private List getSubproductCodes(final String productCode, 
    		GTPAccessControlList userAcl,
    		final String entityGroup) {
		final List subProductList = new ArrayList<String>();
		for (final Iterator iterator = ProductFactory
				.getSubProductCode(productCode).iterator(); iterator.hasNext();) {
			final String subProductCode = (String) iterator.next();
			if (GTPSecurityCheck.hasProductPermission(
					userAcl, "03",
					productCode, subProductCode,
					entityGroup) || GTPSecurityCheck.hasProductPermission(
					userAcl, "03",
					productCode, subProductCode,
					"global")) {
				subProductList.add(subProductCode);
			}

		}
		return subProductList;
	}

}

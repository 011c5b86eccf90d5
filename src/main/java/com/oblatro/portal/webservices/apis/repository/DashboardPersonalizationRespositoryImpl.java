/*
 * Builds a user's dashboard widget list for one category by combining widget rows from
 * GTP_WIDGET_DETAILS with the permission names returned by DashboardWidgetService.
 * getallWidgetDetails picks a query for the category, reads each row into a WidgetDetails and keys
 * the results by widget ID. While doing so, it lets trade-category transaction widgets displace
 * same-named widgets from other categories. getDashboardDataFilter then keeps only the widgets
 * whose permission name the user holds, and getAllPermissionWidget wraps that list with a success
 * message. The injected service must be present before getAllPermissionWidget runs, while
 * getallWidgetDetails works without it.
 */
package com.oblatro.portal.webservices.apis.repository;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardPersonalizationResponse;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardWidgetResponse;
import com.oblatro.portal.webservices.apis.pojo.response.WidgetDetails;
import com.oblatro.portal.webservices.apis.services.DashboardWidgetService;

import java.io.ByteArrayOutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This class holds implementation of DashboardPersonalizationRepository to fetch widget details from GTP DB
 * and filter them by the user's widget permissions.
 *
 */
@Component
public class DashboardPersonalizationRespositoryImpl implements DashboardPersonalizationRepository{

	
	static final String SELECT_GTP_USER_PREFERENCES =  "SELECT USER_ID , LOGIN_ID, COMPANY_ID , COMPANY_ABBV_NAME , SHOW_LANDING_PAGE , "+
														"SHOW_HORIZONTAL_MENU , GLOBAL_DASHBOARD1 , GLOBAL_DASHBOARD2 , GLOBAL_DASHBOARD3 "+
														"FROM GTP_USER_PREFERENCES";
	
	static final String GTP_USER_PREFERENCES_WHERE_CLAUSE = "  WHERE USER_ID = ? ";
	
	static final String SELECT_WIDGET_DETAILS =  "SELECT WIDGET_ID , WIDGET_COLUMN, WIDGET_ROW , WIDGET_SELECTOR , PERMISSION_NAME,DASHBOARD_CATEGORY, WIDGET_CONFIG ,WIDGET_NAME FROM GTP_WIDGET_DETAILS";

	static final String UPDATE_GTP_PREFERENCES =  "UPDATE GTP_USER_PREFERENCES SET ";
	
	static final String UPDATE_GTP_PREFERENCES_WHERE_CLAUSE = "WHERE USER_ID = ? ";
	
	static final String WIDGET_ID = "widgetId";
	
	static final String WIDGET_COLUMN = "widgetColumn";
	
	static final String WIDGET_ROW = "widgetRow";
	
	static final String PERMISSION_NAME = "permissionName";
	
	static final String WIDGET_NAME = "widgetName";
	
	static final String WIDGET_CONFIG = "widgetConfig";
	
	static final String COMPONENT_TYPE = "widgetSelector";
		
	static final String CARDS = "widgetDetailsList";

	static final String SUCCESS_MESSAGE = "success";

	/**
	 * The leading space lets this clause follow SELECT_WIDGET_DETAILS directly. Callers append a
	 * placeholder whose bound value may carry % wildcards.
	 */
	static final String SELECT_WIDGET_DETAILS_WHERE_CLAUSE = " WHERE DASHBOARD_CATEGORY like ";
	
	/**
	 * Also admits rows whose category contains all, so shared widgets appear for loan and for any
	 * other category except global and loanDeals.
	 */
	static final String SELECT_WIDGET_DETAILS_WHERE_CLAUSE_END = " or DASHBOARD_CATEGORY LIKE '%all%' ";
	
	/**
	 * There is no trailing space here; the global branch appends " (" and one placeholder for each
	 * excluded category.
	 */
	static final String SELECT_WIDGET_DETAILS_WHERE_NOT_IN = " WHERE DASHBOARD_CATEGORY NOT IN";

	static final String GLOBAL = "global";
	
	static final String LOAN = "loan";
	
	static final String TRADE = "trade";
	
	/**
	 * These four permissions pair with the four widget names below. A trade-category widget
	 * holding one of them replaces the same-named widget from another category.
	 */
	static final String PENDING_APPROVAL_PERMISSION = "pending_approval_access";
	
	static final String TRANSACTION_INPROGRESS_PERMISSION = "transactions_in_progress_access";
	
	static final String BANK_REJECTED_TRANSACTION_PERMISSION = "bank_rejected_transactions_access";
	
	static final String BANK_APPROVED_TRANSACTION_PERMISSION = "bank_approved_transactions_access";
	
	static final String REJECTED_TNX_WIDGET = "rejectedTransactions";
	
	static final String TNX_IN_PROGRESS_WIDGET = "transactionInProgress";
	
	static final String APPROVED_TNX_WIDGET = "approvedTransactionsByBank";
	
	static final String PENDING_APPROVAL_WIDGET = "pendingApproval";

	private static final Logger LOG = LoggerFactory.getLogger(DashboardPersonalizationRespositoryImpl.class);
	
	/**
	 * Supplies the permission names the user is allowed for the category; only
	 * getDashboardDataFilter uses it.
	 */
	@Autowired
	private DashboardWidgetService dashboardwidgetservice;
	
	@Override
	public DashboardPersonalizationResponse getAllPermissionWidget(RunData runData, String Dashboard_category) throws GTPException{
		DashboardPersonalizationResponse dashboardpersonzalizationresponse = new DashboardPersonalizationResponse();
		// The list is built before the message is set. A GTPException from filtering propagates,
		// so no partial response is returned.
		dashboardpersonzalizationresponse.setWidgetDetailsList(getDashboardDataFilter(runData,Dashboard_category));
		dashboardpersonzalizationresponse.setMessage(SUCCESS_MESSAGE);
		return dashboardpersonzalizationresponse;
	}
	
	/**
	 * This method gives the Filter Card List Such As Loan , Trade for each user 
	 * @param runData
	 * @return Filterdata
	 * @throws GTPException 
	 */
	private List<WidgetDetails> getDashboardDataFilter(RunData runData,String Dashboard_category) throws GTPException{
		LOG.info(" Entered into getDashboardData : DashboardPersonalizationRespositoryImpl");
		// Permission names come from the service and widget rows come from the database; both
		// lookups use the same category string.
		DashboardWidgetResponse dashboardwidgetpermission = dashboardwidgetservice.getDashboardWidget(runData,Dashboard_category);
		Map<Integer, WidgetDetails> widgetmap = getallWidgetDetails(Dashboard_category);
		List<String>dashboardpermissionlist = dashboardwidgetpermission.getDashboardWidgetList();
		List<WidgetDetails> finalwidgetdetailslist = new ArrayList<>();
		// Iteration follows the HashMap's order, which this code never sorts, so the returned list
		// has no guaranteed order by ID.
		for (Map.Entry<Integer, WidgetDetails> entry : widgetmap.entrySet()) {
			// A widget is kept only if its exact permission name is in the list. contains uses
			// case-sensitive equals, unlike the case-insensitive checks in getallWidgetDetails.
			if(dashboardpermissionlist.contains(entry.getValue().getPermissionName()))
			{
				// The copy leaves out the dashboard category. That field stays null and, under
				// NON_NULL, is omitted from the JSON.
				WidgetDetails widgetdet = new WidgetDetails();
				widgetdet.setWidgetId( entry.getValue().getWidgetId());
				widgetdet.setWidgetColumn( entry.getValue().getWidgetColumn());
				widgetdet.setWidgetRow( entry.getValue().getWidgetRow());
				widgetdet.setWidgetSelector( entry.getValue().getWidgetSelector());
				widgetdet.setPermissionName( entry.getValue().getPermissionName());
				widgetdet.setWidgetName( entry.getValue().getWidgetName());
				widgetdet.setWidgetConfig( entry.getValue().getWidgetConfig());
				finalwidgetdetailslist.add(widgetdet);
			}
			
		}
		return finalwidgetdetailslist;
	}
	
	  /**
     * Retrieves the widget details for the given dashboard category from the database, keyed by widget ID.
     * @param dashboardCategory The dashboard category for which widgets are fetched.
     * @return map of widget ID to widget details
     * @throws GTPException Custom exception for handling DB or retrieval errors.
     */
 
    public Map<Integer, WidgetDetails> getallWidgetDetails(String dashboardCategory) throws GTPException {
        LOG.info(" Entered into getallWidgetDetails : GtpDashboardDetailsRepositoryImpl");
        Connection con = null;
        ResultSet rset = null;
        List<Object> bindValues = new ArrayList<>();
        PreparedStatement preparedStmt = null;
        StringBuilder sql = new StringBuilder();
        Map<Integer , WidgetDetails> widgetmap = new HashMap<>();
        // Categories excluded from the global view, so loanDeals widgets appear only when that
        // category is requested by name.
        List<String> notRequiredWidgetDashboardList = new ArrayList<>();
        notRequiredWidgetDashboardList.add("loanDeals");
        
        // The stream only serves as a buffer for PostgreSQL BLOB reads; the connection, statement
        // and result set are closed in finally instead.
        try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            con = PoolBrokerService.getConnection();
            // A null category throws here and surfaces as GTPException. For global the query ends
            // WHERE DASHBOARD_CATEGORY NOT IN (?) with loanDeals bound, so rows of every other
            // category, trade included, come back.
            if (dashboardCategory.equalsIgnoreCase(GLOBAL)) {
                sql.append(SELECT_WIDGET_DETAILS);
                if (!notRequiredWidgetDashboardList.isEmpty()) {
                    sql.append(SELECT_WIDGET_DETAILS_WHERE_NOT_IN).append(" (");
                    for (int i = 0; i < notRequiredWidgetDashboardList.size(); i++) {
                        if (i == 0) {
                            sql.append("?");
                        } else {
                            sql.append(", ?");
                        }
                        bindValues.add(notRequiredWidgetDashboardList.get(i));
                    }
                    sql.append(")");
                }
            } else if (dashboardCategory.equalsIgnoreCase("loanDeals")) {
                // loanDeals matches any category containing that text. No all clause is added, so
                // shared widgets are not included.
                sql.append(SELECT_WIDGET_DETAILS).append(SELECT_WIDGET_DETAILS_WHERE_CLAUSE).append("?");
                bindValues.add("%" + dashboardCategory + "%");
            } else if (dashboardCategory.equalsIgnoreCase(LOAN)) {
                // For loan the value is bound without wildcards, so LIKE matches the category
                // exactly as passed, plus any rows whose category contains all.
                sql.append(SELECT_WIDGET_DETAILS).append(SELECT_WIDGET_DETAILS_WHERE_CLAUSE).append("?").append(SELECT_WIDGET_DETAILS_WHERE_CLAUSE_END);
                bindValues.add(dashboardCategory);
            } else if (!dashboardCategory.equalsIgnoreCase(GLOBAL)) {
                // Any other category, for example trade, binds %trade%. This matches every
                // category containing that text, plus the all rows.
                sql.append(SELECT_WIDGET_DETAILS).append(SELECT_WIDGET_DETAILS_WHERE_CLAUSE).append("?").append(SELECT_WIDGET_DETAILS_WHERE_CLAUSE_END);
                bindValues.add("%" + dashboardCategory + "%");
            }
            preparedStmt = con.prepareStatement(sql.toString());

            // Values are bound in list order, which matches the order in which the placeholders
            // were appended.
            Utils.bindValueToPreparedStatement(preparedStmt, bindValues);
            rset = preparedStmt.executeQuery();

            final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

            String databaseAdaptor = dbAdapter.getName();

                while (rset.next()) {
                    WidgetDetails widgetDetails = new WidgetDetails();
                    widgetDetails.setWidgetId(rset.getInt("WIDGET_ID"));
                    widgetDetails.setWidgetColumn(rset.getInt("WIDGET_COLUMN"));
                    widgetDetails.setWidgetRow(rset.getInt("WIDGET_ROW"));
                    widgetDetails.setWidgetSelector(rset.getString("WIDGET_SELECTOR"));
                    widgetDetails.setPermissionName(rset.getString("PERMISSION_NAME"));
                    widgetDetails.setDashboardCategory(rset.getString("DASHBOARD_CATEGORY"));
                    widgetDetails.setWidgetName(rset.getString("WIDGET_NAME"));

                // The adapter name decides how WIDGET_CONFIG is read: on PostgreSQL it goes
                // through the adapter into the shared buffer, and on other databases through a
                // JDBC Blob.
                if ("DBPostgreSQL".contentEquals(databaseAdaptor)) {
                    // the buffer is shared across rows, so clear the previous row's config first
                    output.reset();
                    dbAdapter.retrieveBLOB(output, rset, "WIDGET_CONFIG");
                    widgetDetails.setWidgetConfig(new String(output.toByteArray()));
                } else {
                    // getBytes takes a 1-based position and an int length. A null BLOB leaves the
                    // config null.
                    Blob bdata = rset.getBlob("WIDGET_CONFIG");
                    if (bdata != null) {
                        widgetDetails.setWidgetConfig(new String(bdata.getBytes(1, (int) bdata.length())));
                    }
                }
                 
                // For a loan request, pending-approval widgets are skipped outright. These
                // comparisons call equalsIgnoreCase on the row's permission name, so a null
                // PERMISSION_NAME throws and the whole call fails with GTPException.
                if (LOAN.equalsIgnoreCase(dashboardCategory) && widgetDetails.getPermissionName().equalsIgnoreCase(PENDING_APPROVAL_PERMISSION)) {
                    continue;
                }
                else if (TRADE.equalsIgnoreCase(widgetDetails.getDashboardCategory()) && widgetDetails.getPermissionName().equalsIgnoreCase(BANK_REJECTED_TRANSACTION_PERMISSION)) {
                    // A trade widget holding one of the four paired permissions first removes any
                    // stored widget with the matching name, from any category, and then falls
                    // through to be stored under its own ID. Example: a non-trade
                    // rejectedTransactions row stored under ID 5, followed by a trade row with
                    // bank_rejected_transactions_access and ID 9, leaves only ID 9.
                    widgetmap.entrySet().removeIf(entry -> entry.getValue().getWidgetName().equalsIgnoreCase(REJECTED_TNX_WIDGET));
                } else if (TRADE.equalsIgnoreCase(widgetDetails.getDashboardCategory()) && widgetDetails.getPermissionName().equalsIgnoreCase(TRANSACTION_INPROGRESS_PERMISSION)) {
                    widgetmap.entrySet().removeIf(entry -> entry.getValue().getWidgetName().equalsIgnoreCase(TNX_IN_PROGRESS_WIDGET));
                } else if (TRADE.equalsIgnoreCase(widgetDetails.getDashboardCategory()) && widgetDetails.getPermissionName().equalsIgnoreCase(BANK_APPROVED_TRANSACTION_PERMISSION)) {
                    widgetmap.entrySet().removeIf(entry -> entry.getValue().getWidgetName().equalsIgnoreCase(APPROVED_TNX_WIDGET));
                } else if (TRADE.equalsIgnoreCase(widgetDetails.getDashboardCategory()) && widgetDetails.getPermissionName().equalsIgnoreCase(PENDING_APPROVAL_PERMISSION)) {
                    widgetmap.entrySet().removeIf(entry -> entry.getValue().getWidgetName().equalsIgnoreCase(PENDING_APPROVAL_WIDGET));
                } else if (isReplacedByTradeWidget(widgetmap, widgetDetails)) {
                    // This covers the reverse order. A non-trade row is dropped when a trade
                    // widget with the paired permission is already stored, so the trade widget
                    // wins whichever row arrives first.
                    continue;
                }
                // The widget ID is the key, so a later row with the same ID overwrites an earlier
                // one.
                widgetmap.put(widgetDetails.getWidgetId(), widgetDetails);
         }
        }
        catch (Exception e) {
            // Every failure, including the null cases above, is logged and then rethrown wrapped
            // in GTPException; the map is returned only on success.
            LOG.error("Exception Occured in GtpDashboardDetailsRepositoryImpl while performing database Operartion getallWidgetDetails : " + e.getMessage(), e);
            throw new GTPException("Exception Occured in GtpDashboardDetailsRepositoryImpl while performing database Operartion getallWidgetDetails : " , e);
        }
        finally {
            // Runs whether or not the query succeeded. Any of the three resources may still be
            // null here if an earlier step failed.
            Utils.closeResources(con, preparedStmt, rset);
        }
        return widgetmap;
    }

    /**
     * Decides whether a non-trade row should be dropped because a trade widget already covers it.
     * Trade rows return false at once. Otherwise the row's name is mapped to its paired
     * permission, and a name outside the four, null included, returns false. If a permission is
     * found, the stored values are scanned for a trade widget holding it, one linear pass per row.
     */
    private static boolean isReplacedByTradeWidget(Map<Integer, WidgetDetails> widgetmap, WidgetDetails widgetDetails) {
        if (TRADE.equalsIgnoreCase(widgetDetails.getDashboardCategory())) {
            return false;
        }
        String name = widgetDetails.getWidgetName();
        String permission = REJECTED_TNX_WIDGET.equalsIgnoreCase(name) ? BANK_REJECTED_TRANSACTION_PERMISSION
                : TNX_IN_PROGRESS_WIDGET.equalsIgnoreCase(name) ? TRANSACTION_INPROGRESS_PERMISSION
                : APPROVED_TNX_WIDGET.equalsIgnoreCase(name) ? BANK_APPROVED_TRANSACTION_PERMISSION
                : PENDING_APPROVAL_WIDGET.equalsIgnoreCase(name) ? PENDING_APPROVAL_PERMISSION : null;
        if (permission == null) {
            return false;
        }
        for (WidgetDetails existing : widgetmap.values()) {
            if (TRADE.equalsIgnoreCase(existing.getDashboardCategory()) && permission.equalsIgnoreCase(existing.getPermissionName())) {
                return true;
            }
        }
        return false;
    }
    
}

/*
 * Reads and writes per-user dashboards stored across three tables: a details table holding a JSON
 * blob with metadata, a mapping table holding ownership, visibility and the default flag, and a
 * widget catalogue. Reads resolve the user's default dashboard, falling back to the company-wide
 * one, then attach layout JSON and the list of private and company dashboards. Widget reads parse
 * the stored JSON cards and keep only those that pass permission and category checks. Create
 * validates the name, inserts the details row, inserts the mapping row and moves the default flag
 * to it, while update validates, rewrites the details row and renames the mapping row. Every step
 * opens its own pooled connection and closes it in finally, so nested calls hold several
 * connections at once, and the user's default client id is looked up in a second database and
 * cached on the user object.
 */
package com.oblatro.portal.webservices.apis.repository;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.portal.dashboard.GTPDashboardDetails;
import com.peltedex.portal.dashboard.GTPUserDashboard;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;
import com.oblatro.portal.webservices.apis.pojo.request.DashboardRequest;
import com.oblatro.portal.webservices.apis.pojo.request.DefaultDashboardRequest;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardData;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardResponse;
import com.oblatro.portal.webservices.apis.pojo.response.DashboardWidgetResponse;
import com.oblatro.portal.webservices.apis.pojo.response.DefaultDashboardResponse;
import com.oblatro.portal.webservices.apis.pojo.response.DefaultDashboardWidgetResponse;
import com.oblatro.portal.webservices.apis.pojo.response.GtpDashboardDetails;
import com.oblatro.portal.webservices.apis.pojo.response.GtpUserDashboard;
import com.oblatro.portal.webservices.apis.pojo.response.WidgetDetails;
import com.oblatro.portal.webservices.apis.services.DashboardWidgetService;
import com.oblatro.portal.webservices.apis.services.GtpDashboardDetailsService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring-managed singleton whose only instance state is the two injected services, so all request
 * data travels through parameters and the RunData user. SQL fragments below are joined in pairs, a
 * SELECT or UPDATE head plus a WHERE tail, before preparing. Their placeholder order must match
 * the order in which each method fills its bind list.
 */
@Component
public class GtpDashboardDetailsRepositoryImpl implements GtpDashboardDetailsRepository {

    /**
     * Combined with GTP_USER_DASHBOARD_WHERE_CLAUSE_DEFAULT for the user's own default, with
     * GTP_USER_DASHBOD_WHERE_CLAUSE for the company fallback, and with WHERE_CLAUSE or
     * WHERE_CLAUSE_NULL for dashboard lists.
     */
    static final String SELECT_GTP_USER_DASHBOARD = "SELECT * FROM GTP_USER_DASHBOARD";

    /**
     * Binds user id, company id and category in that order. Only rows flagged 'Y' qualify, so a
     * user who has dashboards but none flagged falls through to the company default.
     */
    static final String GTP_USER_DASHBOARD_WHERE_CLAUSE_DEFAULT = "  WHERE USER_ID = ? AND COMPANY_ID = ?"
            + " AND DASHBOARD_CATEGORY = ? AND DEFAULT_DASHBOARD = 'Y' ";
    /**
     * Company-level default: rows with no user id, bound as company id then category.
     */
    static final String GTP_USER_DASHBOD_WHERE_CLAUSE = "  WHERE COMPANY_ID = ? AND USER_ID IS NULL AND "
            + "DASHBOARD_CATEGORY = ? AND  DEFAULT_DASHBOARD = 'Y' ";
    static final String SELECT_GTP_DASHBOARD_DETAILS = "SELECT * FROM GTP_DASHBOARD_DETAILS";

    static final String SELECT_GTP_LAYOUT = "SELECT * FROM GTP_LAYOUT";

    static final String GTP_LAYOUT_WHERE_CLAUSE = "  WHERE LAYOUT_ID = ? ";

    /**
     * Bound as dashboard id then category, so a details row whose category differs from the
     * requested one is not returned even when the id matches.
     */
    static final String GTP_DASHBOARD_WHERE_CLAUSE = "  WHERE DASHBOARD_ID = ?  AND DASHBOARD_CATEGORY = ? ";
    /**
     * Together with UPDATE_GTP_USER_DASHBOARD this forms a two-step switch: first clear the flag
     * on every dashboard of the user in the category, then set it on one row.
     */
    static final String UPDATE_GTP_USER_DASHBOARD_NULL = "UPDATE GTP_USER_DASHBOARD SET DEFAULT_DASHBOARD = null ";
    static final String UPDATE_GTP_USER_DASHBOARD = "UPDATE GTP_USER_DASHBOARD SET DEFAULT_DASHBOARD = 'Y'";

    /**
     * The user, company and category conditions restrict the rename to a mapping row owned by the
     * caller. It has five placeholders, with the new name first.
     */
    static final String UPDATE_GTP_USER_DASHBOARD_RENAME = "UPDATE GTP_USER_DASHBOARD SET DASHBOARD_NAME = ? WHERE "
            + "USER_DASHBOARD_ID = ? AND USER_ID = ? AND COMPANY_ID = ? AND DASHBOARD_CATEGORY = ?";

    static final String UPDATE_GTP_USER_DASHBOARD_WHERE_CLAUSE = "  WHERE USER_ID = ? AND COMPANY_ID = ? "
            + "AND DASHBOARD_CATEGORY = ?";

    /**
     * Only a private row whose name and dashboard id both match gets the flag. A request with a
     * different name, or for a public dashboard, leaves nothing flagged after the clearing step.
     */
    static final String UPDATE_GTP_USER_DASHBOARD_WHERE_CLAUSE_NULL = "  WHERE USER_ID = ? AND COMPANY_ID = ? "
            + "AND DASHBOARD_CATEGORY = ? AND DASHBOARD_NAME = ? AND DASHBOARD_ID = ? "
            + "AND DASHBOARD_VISIBILITY = 'private' ";

    /**
     * WHERE_CLAUSE selects the user's own rows; WHERE_CLAUSE_NULL selects company-wide rows that
     * have no user id.
     */
    static final String WHERE_CLAUSE = " WHERE USER_ID = ? AND COMPANY_ID = ? AND DASHBOARD_CATEGORY = ? ";

    static final String WHERE_CLAUSE_NULL = " WHERE USER_ID IS NULL AND COMPANY_ID = ? AND DASHBOARD_CATEGORY = ? ";

    static final String DASHBOARD_NAME = "DASHBOARD_NAME";
    static final String USER_DASHBOARD_ID = "USER_DASHBOARD_ID";
    static final String DASHBOARD_ID = "DASHBOARD_ID";
    static final String DASHBOARD_VISIBILITY = "DASHBOARD_VISIBILITY";

    /**
     * The CREATED_USER_ID condition means only an update by the creator changes a row. The blob
     * comes first, matching the parameter order in updateDashboardDetails.
     */
    static final String UPDATE_GTP_DASHBOARD_DETAILS =
            "UPDATE GTP_DASHBOARD_DETAILS SET DASHBOARD_DATA = ?, DASHBOARD_NAME = ? WHERE DASHBOARD_ID = ? AND CREATED_USER_ID = ? ";

    /**
     * Eight placeholders, filled in column order by saveGtpUserDashboardData.
     */
    static final String INSERT_GTP_USER_DASHBOARD =
            "INSERT INTO GTP_USER_DASHBOARD (USER_DASHBOARD_ID ,COMPANY_ID , USER_ID , DASHBOARD_ID , DASHBOARD_NAME , "
                    + "DASHBOARD_VISIBILITY , DEFAULT_DASHBOARD , DASHBOARD_CATEGORY) values (?, ? ,? ,? ,? ,? ,? ,?)";
    /**
     * Twelve placeholders, filled positionally in saveGtpDashboardDetailsData. Adding a column
     * here requires adding a set call at the same position there.
     */
    static final String INSERT_GTP_DASHBOARD_DETAILS =
            "INSERT INTO GTP_DASHBOARD_DETAILS (DASHBOARD_ID ,DASHBOARD_TEMPLATE_ID, COMPANY_ID ,DASHBOARD_TYPE, "
                    + "CREATED_USER_ID ,DASHBOARD_NAME,LAYOUT_NAME,LAYOUT_ID, PARENT_DASHBOARD_ID, DASHBOARD_CATEGORY, "
                    + "DASHBOARD_VISIBILITY , DASHBOARD_DATA) values (? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? )";

    static final String SUCCESS_MESSAGE = "success";
    static final String FAILURE_MESSAGE = "failed";

    static final String UPDATE_GTP_USER_PREFERNCES =
            "UPDATE GTP_USER_PREFERENCES SET DEFAULT_DASHBOARDID = ? , " + "DASHBOARD_CATEGORY = ? ";

    static final String UPDATE_GTP_USER_PREFERNCES_WHERE_CLAUSE = "  WHERE USER_ID = ? AND COMPANY_ID = ? ";

    /**
     * Blob column holding a dashboard's JSON; written by the insert and update and read back in
     * getDashboardwidgetsData.
     */
    static final String DASHBOARD_DATA = "DASHBOARD_DATA";
    static final String LAYOUT_JSON = "LAYOUT_JSON";

    /**
     * The LEFT JOIN keeps a details row even when no mapping row points at it, in which case the
     * mapping columns read as SQL NULL. A details row referenced by several mapping rows comes
     * back once per mapping row.
     */
    static final String SELECT_GTP_DASHBOARD_WIDGETDETAILS =
            "SELECT GTP_DASHBOARD_DETAILS." + "*,GTP_USER_DASHBOARD.* FROM GTP_DASHBOARD_DETAILS LEFT"
                    + " JOIN GTP_USER_DASHBOARD  ON GTP_DASHBOARD_DETAILS.DASHBOARD_ID = GTP_USER_DASHBOARD.DASHBOARD_ID "
                    + "WHERE GTP_DASHBOARD_DETAILS.DASHBOARD_ID  = ? ";

    /**
     * Catalogue query whose rows feed getallWidgetDetails.
     */
    static final String SELECT_WIDGET_DETAILS =
            "SELECT WIDGET_ID , WIDGET_COLUMN, WIDGET_ROW , WIDGET_SELECTOR , PERMISSION_NAME, "
                    + "DASHBOARD_CATEGORY, WIDGET_NAME, WIDGET_CONFIG FROM GTP_WIDGET_DETAILS";
    /**
     * Followed by a single placeholder and then SELECT_WIDGET_DETAILS_WHERE_CLAUSE_END, so the
     * filter reads as "category LIKE ? or category LIKE '%all%'".
     */
    static final String SELECT_WIDGET_DETAILS_WHERE_CLAUSE = " WHERE DASHBOARD_CATEGORY like  ";

    static final String SELECT_WIDGET_DETAILS_WHERE_CLAUSE_END = " or " + "DASHBOARD_CATEGORY LIKE '%all%' ";

    /**
     * JSON keys read from the stored dashboard data. The array under widgetDetailsList holds one
     * object per card.
     */
    static final String CARDS = "widgetDetailsList";

    static final String WIDGET_ID = "widgetId";

    static final String WIDGET_COLUMN = "widgetColumn";

    static final String WIDGET_ROW = "widgetRow";
    static final String PERMISSION_NAME = "permissionName";
    static final String WIDGET_NAME = "widgetName";

    static final String WIDGET_CONFIG = "widgetConfig";
    static final String COMPONENT_TYPE = "widgetSelector";

    static final String DASHBOARD_CATEGORY = "DASHBOARD_CATEGORY";

    /**
     * Used when the request creates a new dashboard, so every name the user already has in the
     * category counts.
     */
    static final String DUPLICATE_CHECK_QUERY_CREATE = "SELECT * FROM GTP_USER_DASHBOARD WHERE COMPANY_ID = ? AND USER_ID = ? AND DASHBOARD_CATEGORY = ? ";

    /**
     * Used on update: the NOT IN placeholder takes the user-dashboard id being edited, so the
     * dashboard does not collide with its own current name.
     */
    static final String DUPLICATE_CHECK_QUERY_UPDATE = "SELECT * FROM GTP_USER_DASHBOARD WHERE COMPANY_ID = ? AND USER_ID = ? AND DASHBOARD_CATEGORY = ? AND USER_DASHBOARD_ID NOT IN (?)";

    /**
     * Category value that turns off category filtering in getallWidgetDetails and categoryCheck;
     * compared ignoring case.
     */
    static final String GLOBAL = "global";

    static final String DASH_NAME = "dashboardName";

    public static final String ZERO_ONE = "01";

    /**
     * Category for which permission lookup switches to the entity-user variant when the user has
     * entities.
     */
    public static final String DASHBOARD_TYPE_ACCOUNT_SUMMARY = "accSummary";

    public static final String BENEFICIARY_WIDGET_NAME = "beneficiaryApproval";
    /**
     * Looks up a user's client in the second database, matching the bound value against either the
     * rights-table user code or the user's SSO login id. The three LIKE conditions wrap an empty
     * pattern in wildcards, so they accept any non-null id or name.
     */
    private static final String SQL_FCM_FETCH_CLIENT_ID =
            "SELECT DISTINCT usr.usrclient AS DefaultClient\r\n" + "FROM client_service_setup cm\r\n"
                    + "LEFT JOIN userclientrights ucr\r\n" + "ON cm.client_id = ucr.ucrclient\r\n"
                    + "LEFT JOIN usermaster usr\r\n" + "ON ucr.ucruser          = usr.usrcode\r\n"
                    + "WHERE cm.client_type   IN ('M','S')\r\n" + "AND cm.valid_flag       ='Y'\r\n" + "" +
                    "AND cm.branding_pkg_type='N'\r\n" + "AND (ucr.ucruser = ?  or usr.usrssologinid = ?)\r\n"
                    + "AND (lower(cm.client_id) LIKE lower('%%')\r\n" + "OR lower(cm.client_name) LIKE lower('%%')\r\n"
                    + "OR lower(cm.client_short_name) LIKE lower('%%'))";

    /**
     * Name passed to PoolBrokerService.getConnection to reach the second database instead of the
     * default pool.
     */
    private static final String FCM_DB_ADAPTER = "fcm";
    /**
     * Key under which the looked-up client id is stored among the user's temp values.
     */
    private static final String DEFAULT_CLIENT = "defaultClient";
    private static final Logger LOG = LoggerFactory.getLogger(GtpDashboardDetailsRepositoryImpl.class);


    /**
     * Used only by getDashboardWidgets, to resolve the default dashboard when no id is given.
     */
    @Autowired
    private GtpDashboardDetailsService dashbaordDetailService;

    /**
     * Supplies the permission names a user may see for a category in getDashboardwidgetsData.
     */
    @Autowired
    private DashboardWidgetService dashboardwidgetService;

    /**
     * Returns the user's default dashboard details plus the list of dashboards the user can pick
     * from. For example, if the user has no row flagged 'Y' in a category, the company row with no
     * user id and flag 'Y' is used instead. The details for the chosen dashboard id are then read,
     * and the list holds private rows followed by company rows. A null RunData returns an empty
     * response without touching the database.
     */
    @Override
    public DefaultDashboardResponse getDefaultUserDashbaord(RunData data, String dashboardCategory)
            throws GTPException {

        LOG.info(" Entered into getDefaultUserDashbaord : GtpDashboardDetailsRepositoryImpl");

        Connection connection = null;
        ResultSet rset = null;
        PreparedStatement preparedStmt = null;
        StringBuilder sql = new StringBuilder();
        DefaultDashboardResponse response = new DefaultDashboardResponse();

        if (data == null) {
            return response;
        }
        GTPUser user = (GTPUser) data.getUser();
        List<GtpUserDashboard> userDashboardList = new ArrayList<>();
        // Set client id of a user in cache
        setClientIdToCache(user);

        try {
            connection = PoolBrokerService.getConnection();
            // The user's own default comes first; the binds below follow the user, company,
            // category order of the WHERE tail.
            sql.append(SELECT_GTP_USER_DASHBOARD).append(GTP_USER_DASHBOARD_WHERE_CLAUSE_DEFAULT);

            preparedStmt = connection.prepareStatement(sql.toString());
            List<Object> bindVariable = new ArrayList<>();
            bindVariable.add(user.getId());
            bindVariable.add(user.getCompanyId());
            bindVariable.add(dashboardCategory);
            Utils.bindValueToPreparedStatement(preparedStmt, bindVariable);
            rset = preparedStmt.executeQuery();

            while (rset.next()) {
                GtpUserDashboard userDashboard = new GtpUserDashboard();
                extracted(rset, userDashboardList, userDashboard);
            }

            // Falls back to the company-level default only when the user has no flagged row. The
            // fallback opens a second connection while this one is still open.
            if (userDashboardList.isEmpty()) {
                userDashboardList = getdefaultcorporateDashboard(data, dashboardCategory);
            }

        } catch (Exception e) {
            throw new GTPException("Exception Occured in GtpDashbaordDetailsRepositoryImpl while performing"
                    + " database Operartion getDefaultUserDashbaord", e);

        } finally {
            Utils.closeResources(connection, preparedStmt, rset);
        }

        // These run after the finally block has released this connection, and each opens its own.
        // filterDashboardCategory returns null when the list is empty or no details row matches
        // the category, which leaves the details field null.
        response.setGtpDashbaordDetails(filterDashboardCategory(dashboardCategory, userDashboardList));
        response.setGtpuserDashboard(getAllDashboard(data, dashboardCategory));

        return response;
    }

    /**
     * Copies one mapping row into the given object and appends it to the list. JDBC getInt returns
     * 0 for SQL NULL, so company-wide rows with no user id come back with userId 0.
     */
    private void extracted(ResultSet rset, List<GtpUserDashboard> userDashboardList, GtpUserDashboard userDashboard)
            throws SQLException {
        userDashboard.setUserDashboardId(rset.getInt(USER_DASHBOARD_ID));
        userDashboard.setCompanyId(rset.getInt("COMPANY_ID"));
        userDashboard.setUserId(rset.getInt("USER_ID"));
        userDashboard.setDashboardId(rset.getInt(DASHBOARD_ID));
        userDashboard.setDashboardName(rset.getString(DASHBOARD_NAME));
        userDashboard.setDashboardVisibility(rset.getString(DASHBOARD_VISIBILITY));
        userDashboard.setDefaultDashboard(rset.getString("DEFAULT_DASHBOARD"));
        userDashboardList.add(userDashboard);
    }

    /**
     * Reads the company-wide default rows, those with no user id and flag 'Y', for the category.
     * Returns an empty list, not null, when none exist.
     */
    public List<GtpUserDashboard> getdefaultcorporateDashboard(RunData runData, String dashboardCategory)
            throws GTPException {

        LOG.info(" Entered into getdefaultcorporateDashboard : GtpDashboardDetailsRepositoryImpl");

        Connection connection = null;
        ResultSet rset = null;
        PreparedStatement preparedStmt = null;
        StringBuilder sql = new StringBuilder();
        GTPUser user = (GTPUser) runData.getUser();
        List<GtpUserDashboard> userDashbaordList = new ArrayList<>();

        try {
            connection = PoolBrokerService.getConnection();
            sql.append(SELECT_GTP_USER_DASHBOARD).append(GTP_USER_DASHBOD_WHERE_CLAUSE);

            preparedStmt = connection.prepareStatement(sql.toString());

            List<Object> bindVar = new ArrayList<>();
            bindVar.add(user.getCompanyId());
            bindVar.add(dashboardCategory);
            Utils.bindValueToPreparedStatement(preparedStmt, bindVar);
            rset = preparedStmt.executeQuery();

            while (rset.next()) {
                GtpUserDashboard userDashboard = new GtpUserDashboard();
                extracted(rset, userDashbaordList, userDashboard);
            }

            return userDashbaordList;

        } catch (Exception e) {

            throw new GTPException(
                    "Exception Occured in GtpDashbaordDetailsRepositoryImpl while performing "
                            + "database Operartion getdefaultcorporateDashboard",
                    e);

        } finally {
            Utils.closeResources(connection, preparedStmt, rset);
        }
    }

    /**
     * Looks up the details row for each mapping entry in turn, matching both dashboard id and
     * category, and returns the last one found. With entries for dashboards 5 and 9 where only 5
     * has a row in the category, the result is 5's details; with both present it is 9's. An empty
     * list gives null. Each iteration opens and closes its own connection, and getLayoutJSON opens
     * another while it is held.
     */
    public GtpDashboardDetails filterDashboardCategory(String dashboardCategory,
            List<GtpUserDashboard> userDashboardList) throws GTPException {

        Connection connection = null;
        ResultSet rset = null;
        PreparedStatement preparedStmt = null;
        GtpDashboardDetails dashboardDetails = null;

        for (GtpUserDashboard userList : userDashboardList) {

            try {
                connection = PoolBrokerService.getConnection();
                StringBuilder sql = new StringBuilder();
                sql.append(SELECT_GTP_DASHBOARD_DETAILS).append(GTP_DASHBOARD_WHERE_CLAUSE);
                preparedStmt = connection.prepareStatement(sql.toString());

                List<Object> bindVar = new ArrayList<>();
                bindVar.add(userList.getDashboardId());
                bindVar.add(dashboardCategory);
                Utils.bindValueToPreparedStatement(preparedStmt, bindVar);
                rset = preparedStmt.executeQuery();

                while (rset.next()) {
                    dashboardDetails = new GtpDashboardDetails();

                    dashboardDetails.setDashboardId(rset.getInt(DASHBOARD_ID));
                    dashboardDetails.setDashboardTemplateId(rset.getInt("DASHBOARD_TEMPLATE_ID"));
                    dashboardDetails.setCompanyId(rset.getInt("COMPANY_ID"));
                    dashboardDetails.setDashboardType(rset.getString("DASHBOARD_TYPE"));
                    dashboardDetails.setCreatedUserId(rset.getInt("CREATED_USER_ID"));
                    dashboardDetails.setDashboardName(rset.getString(DASHBOARD_NAME));
                    dashboardDetails.setLayoutName(rset.getString("LAYOUT_NAME"));
                    dashboardDetails.setLayoutId(rset.getInt("LAYOUT_ID"));
                    dashboardDetails.setParentDashboardId(rset.getInt("PARENT_DASHBOARD_ID"));
                    dashboardDetails.setDashboardCategory(rset.getString(DASHBOARD_CATEGORY));
                    dashboardDetails.setDashboardVisibility(rset.getString("DASHBOARD_VISIBILITY"));
                    // Layout JSON comes from a separate table keyed by the layout id just read. A
                    // missing layout yields an empty string rather than an error.
                    int layoutID = dashboardDetails.getLayoutId();
                    dashboardDetails.setLayoutJSON(getLayoutJSON(layoutID));
                }
            } catch (Exception e) {
                throw new GTPException("Exception Occured in GtpDashboardDetailsRepositoryImpl while performing"
                        + " database Operartion filterDashboardCategory", e);

            } finally {
                Utils.closeResources(connection, preparedStmt, rset);
            }
        }
        return dashboardDetails;
    }

    /**
     * Reads the layout blob for an id and returns it re-serialised through JSONObject. Content
     * that is not a JSON object throws, and the catch wraps it as GTPException. Returns an empty
     * string when no row exists or the blob is empty; with several rows, the last non-empty one
     * wins.
     */
    private String getLayoutJSON(int layoutID) throws GTPException {

        Connection connection = null;
        ResultSet rset = null;
        PreparedStatement preparedStmt = null;
        String layoutJSONValue = "";
        try {
            // For each row, the buffer, the adapter and its name are passed to Utils.getBLOBData,
            // which returns the blob bytes.
            try (ByteArrayOutputStream output = new ByteArrayOutputStream();) {

                connection = PoolBrokerService.getConnection();
                DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
                String databaseAdaptor = dbAdapter.getName();
                StringBuilder sql = new StringBuilder();
                sql.append(SELECT_GTP_LAYOUT).append(GTP_LAYOUT_WHERE_CLAUSE);
                preparedStmt = connection.prepareStatement(sql.toString());

                List<Object> bindVar = new ArrayList<>();
                bindVar.add(layoutID);
                Utils.bindValueToPreparedStatement(preparedStmt, bindVar);
                rset = preparedStmt.executeQuery();

                while (rset.next()) {
                    byte[] bdata = null;
                    bdata = Utils.getBLOBData(rset, output, dbAdapter, databaseAdaptor, bdata);
                    if (bdata != null && bdata.length > 0) {
                        // Bytes are decoded with the platform default charset.
                        String blobString = new String(bdata);
                        JSONObject obj = new JSONObject(blobString);
                        layoutJSONValue = obj.toString();
                    }
                }

            }

        } catch (Exception e) {
            throw new GTPException(
                    "Exception Occured in GtpDashboardDetailsRepositoryImpl while performing database Operartion", e);

        } finally {
            Utils.closeResources(connection, preparedStmt, rset);
        }
        return layoutJSONValue;
    }

    /**
     * Makes the requested dashboard the user's default for its category in two updates: clear the
     * flag on all of the user's dashboards there, then set it on the requested one. The second
     * update runs only if the first touched at least one row, so a user with no dashboards in the
     * category gets a response with neither details nor message. The two updates run on separate
     * connections.
     */
    @Override
    public DefaultDashboardResponse saveDefaultDashbaord(RunData data,
            DefaultDashboardRequest defaultDashboardRequest) throws GTPException {
        LOG.info(" Entered into saveDefaultDashbaord : GtpDashboardDetailsRepositoryImpl");

        Connection connection = null;
        PreparedStatement statement = null;
        int rowsEffected = 0;
        GTPUser user = (GTPUser) data.getUser();
        StringBuilder sql = new StringBuilder();
        DefaultDashboardResponse defaultResponse = new DefaultDashboardResponse();

        try {
            connection = PoolBrokerService.getConnection();
            List<Object> bindVariable = new ArrayList<>();
            bindVariable.add(user.getId());
            bindVariable.add(user.getCompanyId());
            bindVariable.add(defaultDashboardRequest.getDashboardCategory());
            // Clears the flag on every dashboard of the user in the category, including the one
            // about to be flagged.
            sql.append(UPDATE_GTP_USER_DASHBOARD_NULL).append(UPDATE_GTP_USER_DASHBOARD_WHERE_CLAUSE);

            statement = connection.prepareStatement(sql.toString());
            Utils.bindValueToPreparedStatement(statement, bindVariable);
            rowsEffected = statement.executeUpdate();

            // Success fields are filled only when both steps changed rows; otherwise callers get a
            // response without a message.
            if (rowsEffected > 0) {
                if (saveDefaultDashbaordValue(data, defaultDashboardRequest)) {
                    GtpDashboardDetails dashboardDetails = new GtpDashboardDetails();
                    dashboardDetails.setDashboardId(defaultDashboardRequest.getDashboardId());
                    dashboardDetails.setDashboardName(defaultDashboardRequest.getDashboardName());
                    defaultResponse.setGtpDashbaordDetails(dashboardDetails);
                    defaultResponse.setMessage(GtpDashboardDetailsRepositoryImpl.SUCCESS_MESSAGE);
                }
            }

            LOG.info("saveDefaultDashbaord " + "GtpDashboardDetailsRepositoryImpl", rowsEffected);
        } catch (Exception e) {
            throw new GTPException("Exception Occured in GtpDashboardDetailsRepositoryImpl while performing"
                    + " database Operartion saveDefaultDashbaord", e);
        } finally {
            Utils.closeResources(connection, statement);
        }
        return defaultResponse;
    }

    /**
     * Sets the flag to 'Y' on the private mapping row matching user, company, category, name and
     * dashboard id. Returns true when at least one row changed. The bind order follows
     * UPDATE_GTP_USER_DASHBOARD_WHERE_CLAUSE_NULL.
     */
    public boolean saveDefaultDashbaordValue(RunData data, DefaultDashboardRequest defaultDashboardRequest)
            throws GTPException {

        LOG.info(" Entered into saveDefaultDashbaord : GtpDashboardDetailsRepositoryImpl");

        Connection connection = null;
        PreparedStatement statement = null;
        int rowsEffected = 0;
        GTPUser user = (GTPUser) data.getUser();
        StringBuilder sql = new StringBuilder();
        boolean updateStatus = false;

        try {
            connection = PoolBrokerService.getConnection();
            List<Object> bindVariable = new ArrayList<>();
            bindVariable.add(user.getId());
            bindVariable.add(user.getCompanyId());
            bindVariable.add(defaultDashboardRequest.getDashboardCategory());
            bindVariable.add(defaultDashboardRequest.getDashboardName());
            bindVariable.add(defaultDashboardRequest.getDashboardId());
            sql.append(UPDATE_GTP_USER_DASHBOARD).append(UPDATE_GTP_USER_DASHBOARD_WHERE_CLAUSE_NULL);

            statement = connection.prepareStatement(sql.toString());
            Utils.bindValueToPreparedStatement(statement, bindVariable);
            rowsEffected = statement.executeUpdate();
            if (rowsEffected > 0) {
                updateStatus = true;
            }

            LOG.info("{} row has been added in gtp_user_preferences table.", rowsEffected);
        } catch (Exception e) {
            throw new GTPException("Exception Occured in GtpDashboardDetailsRepositoryImpl while performing"
                    + " database Operartion saveDefaultDashbaordValue", e);
        } finally {
            Utils.closeResources(connection, statement);
        }
        return updateStatus;
    }

    /**
     * Renames the caller's mapping row identified by the user-dashboard id, and returns false when
     * no row matched, for example when the id belongs to another user or category. The name in the
     * details table is not touched here.
     */
    public boolean renameDashboard(RunData data, DashboardRequest dashboardRequest) throws GTPException {

        LOG.info(" Entered into renameDashbaord : GtpDashboardDetailsRepositoryImpl");

        Connection connection = null;
        PreparedStatement statement = null;
        int rowsEffected = 0;
        GTPUser user = (GTPUser) data.getUser();
        StringBuilder sql = new StringBuilder();
        boolean result = false;

        try {
            connection = PoolBrokerService.getConnection();
            List<Object> bindVariable = new ArrayList<>();
            bindVariable.add(dashboardRequest.getDashboardName());
            bindVariable.add(dashboardRequest.getUserDashboardId());
            bindVariable.add(user.getId());
            bindVariable.add(user.getCompanyId());
            bindVariable.add(dashboardRequest.getDashboardCategory());
            sql.append(UPDATE_GTP_USER_DASHBOARD_RENAME);

            statement = connection.prepareStatement(sql.toString());
            Utils.bindValueToPreparedStatement(statement, bindVariable);
            rowsEffected = statement.executeUpdate();

            if (rowsEffected > 0) {
                result = true;
            } else {
                result = false;
            }

            LOG.info("renameDashboard " + "GtpDashboardDetailsRepositoryImpl", rowsEffected);

        } catch (Exception e) {
            throw new GTPException("Exception Occured in GtpDashboardDetailsRepositoryImpl while performing"
                    + " database Operartion renameDashboard", e);
        } finally {
            Utils.closeResources(connection, statement);
        }
        return result;
    }

    /**
     * Returns the user's private rows, meaning every row with the user's id in the category,
     * followed by the company rows with no user id. The list from getPrivateDashboard is appended
     * to in place, and the two reads use separate connections.
     */
    public List<GtpUserDashboard> getAllDashboard(RunData runData, String dashboardCategory) throws GTPException {

        List<GtpUserDashboard> dashboardNameList = getPrivateDashboard(runData, dashboardCategory);

        LOG.info(" Entered into getAllDashboard : GtpDashboardDetailsRepositoryImpl");

        Connection connection = null;
        ResultSet rset = null;
        PreparedStatement preparedStmt = null;
        StringBuilder sql = new StringBuilder();
        GTPUser user = (GTPUser) runData.getUser();

        try {
            connection = PoolBrokerService.getConnection();
            sql.append(SELECT_GTP_USER_DASHBOARD);
            sql.append(WHERE_CLAUSE_NULL);

            preparedStmt = connection.prepareStatement(sql.toString());

            List<Object> bindVariable = new ArrayList<>();
            bindVariable.add(user.getCompanyId());
            bindVariable.add(dashboardCategory);
            Utils.bindValueToPreparedStatement(preparedStmt, bindVariable);
            rset = preparedStmt.executeQuery();

            while (rset.next()) {
                GtpUserDashboard userDashboard = new GtpUserDashboard();
                userDashboard.setUserDashboardId(rset.getInt(USER_DASHBOARD_ID));
                userDashboard.setDashboardId(rset.getInt(DASHBOARD_ID));
                userDashboard.setDashboardName(rset.getString(DASHBOARD_NAME));
                userDashboard.setDashboardVisibility(rset.getString("DASHBOARD_VISIBILITY"));
                dashboardNameList.add(userDashboard);
            }

            return dashboardNameList;

        } catch (Exception e) {
            throw new GTPException(
                    "Exception Occured in GtpDashboardDetailsRepositoryImpl while performing database Operartion getAllDashboard ",
                    e);

        } finally {
            Utils.closeResources(connection, preparedStmt, rset);
        }
    }

    /**
     * Same company-row query as the second half of getAllDashboard, but starting from an empty
     * list. checkDashboardNameExist uses it so a name cannot reuse a company dashboard's name.
     */
    public List<GtpUserDashboard> getPublicDashboards(RunData runData, String dashboardCategory) throws GTPException {

        List<GtpUserDashboard> dashboardNameList = new ArrayList<>();

        LOG.info(" Entered into getPublicDashboards : GtpDashboardDetailsRepositoryImpl");

        Connection connection = null;
        ResultSet rset = null;
        PreparedStatement preparedStmt = null;
        StringBuilder sql = new StringBuilder();
        GTPUser user = (GTPUser) runData.getUser();

        try {
            connection = PoolBrokerService.getConnection();
            sql.append(SELECT_GTP_USER_DASHBOARD);
            sql.append(WHERE_CLAUSE_NULL);

            preparedStmt = connection.prepareStatement(sql.toString());

            List<Object> bindVariable = new ArrayList<>();
            bindVariable.add(user.getCompanyId());
            bindVariable.add(dashboardCategory);
            Utils.bindValueToPreparedStatement(preparedStmt, bindVariable);
            rset = preparedStmt.executeQuery();

            while (rset.next()) {
                GtpUserDashboard userDashboard = new GtpUserDashboard();
                userDashboard.setUserDashboardId(rset.getInt(USER_DASHBOARD_ID));
                userDashboard.setDashboardId(rset.getInt(DASHBOARD_ID));
                userDashboard.setDashboardName(rset.getString(DASHBOARD_NAME));
                userDashboard.setDashboardVisibility(rset.getString("DASHBOARD_VISIBILITY"));
                dashboardNameList.add(userDashboard);
            }

            return dashboardNameList;

        } catch (Exception e) {
            throw new GTPException(
                    "Exception Occured in GtpDashboardDetailsRepositoryImpl while performing database Operartion getPublicDashboards ",
                    e);

        } finally {
            Utils.closeResources(connection, preparedStmt, rset);
        }
    }

    /**
     * Returns every mapping row the user owns in the category, whatever its visibility or default
     * flag, or an empty list when there are none.
     */
    public List<GtpUserDashboard> getPrivateDashboard(RunData runData, String dashboardCategory) throws GTPException {

        LOG.info(" Entered into getPrivateDashboard : GtpDashboardDetailsRepositoryImpl");

        Connection connection = null;
        ResultSet rset = null;
        PreparedStatement preparedStmt = null;
        StringBuilder sql = new StringBuilder();
        GTPUser user = (GTPUser) runData.getUser();
        List<GtpUserDashboard> userDashboardList = new ArrayList<>();

        try {
            connection = PoolBrokerService.getConnection();
            sql.append(SELECT_GTP_USER_DASHBOARD);
            sql.append(WHERE_CLAUSE);

            preparedStmt = connection.prepareStatement(sql.toString());

            List<Object> bindVariable = new ArrayList<>();
            bindVariable.add(user.getId());
            bindVariable.add(user.getCompanyId());
            bindVariable.add(dashboardCategory);
            Utils.bindValueToPreparedStatement(preparedStmt, bindVariable);
            rset = preparedStmt.executeQuery();

            while (rset.next()) {
                GtpUserDashboard userDashboard = new GtpUserDashboard();
                userDashboard.setUserDashboardId(rset.getInt(USER_DASHBOARD_ID));
                userDashboard.setDashboardId(rset.getInt(DASHBOARD_ID));
                userDashboard.setDashboardName(rset.getString(DASHBOARD_NAME));
                userDashboard.setDashboardVisibility(rset.getString(DASHBOARD_VISIBILITY));
                userDashboardList.add(userDashboard);
            }

            return userDashboardList;

        } catch (Exception e) {
            throw new GTPException(
                    "Exception Occured in GtpDashboardDetailsRepositoryImpl while performing"
                            + " database Operartion getPrivateDashboard",
                    e);

        } finally {
            Utils.closeResources(connection, preparedStmt, rset);
        }
    }

    /**
     * Validation throws before any write when the name is blank, contains punctuation or symbols,
     * or duplicates an existing name.
     */
    @Override
    public DashboardResponse createDashboard(RunData data, DashboardRequest dashboardRequest) throws GTPException {

        LOG.info(" Entered into createDashbaord : GtpDashboardDetailsRepositoryImpl");

        dashboardCommonValidations(data, dashboardRequest);

        return saveGtpDashboardDetailsData(data, dashboardRequest);
    }

    /**
     * Runs the same validation as create, then rewrites the details and renames the mapping row.
     * The duplicate check excludes the edited dashboard unless the request's saveNewDashboard flag
     * is "true".
     */
    @Override
    public DashboardResponse updateDashboard(RunData data, DashboardRequest dashboardRequest) throws GTPException {
        LOG.info(" Entered into updateDashbaord : GtpDashboardDetailsRepositoryImpl");
        DashboardResponse dashboardResponse = new DashboardResponse();
        dashboardCommonValidations(data, dashboardRequest);

        // The response built above is replaced by the one from updateDashboardDetails.
        dashboardResponse = updateDashboardDetails(data, dashboardRequest);

        return dashboardResponse;
    }

    /**
     * Checks the name in a fixed order and records at most one failure: blank, then punctuation or
     * symbol characters, then duplicate. Only a name that passes all three is trimmed in place on
     * the request, so later writes store the trimmed name. For example, "  Sales  " passes and
     * becomes "Sales", while "Sales!" fails as invalid without the duplicate query running. Any
     * recorded failure is raised as a ValidationFieldExceptionForRestAPI.
     */
    private void dashboardCommonValidations(RunData data, DashboardRequest dashboardRequest) throws GTPException {
        List<ValidationFailureForRestAPI> validFail = new ArrayList<>();

        if (StringUtils.isBlank(dashboardRequest.getDashboardName())) {
            OpenAPIUtil.addFailureDetailsForRestAPI((GTPRunData) data, "DASHBOARD_NAME_EMPTY",
                    GtpDashboardDetailsRepositoryImpl.DASH_NAME, dashboardRequest.getDashboardName(), validFail, null);
        } else if (validateDashboardName(dashboardRequest)) {
            OpenAPIUtil.addFailureDetailsForRestAPI((GTPRunData) data, "DASHBOARD_NAME_INVALID",
                    GtpDashboardDetailsRepositoryImpl.DASH_NAME, dashboardRequest.getDashboardName(), validFail, null);
        } else if (checkDashboardNameExist(data, dashboardRequest)) {
            OpenAPIUtil.addFailureDetailsForRestAPI((GTPRunData) data, "DASHBOARD_NAME_DUPLICATE",
                    GtpDashboardDetailsRepositoryImpl.DASH_NAME, dashboardRequest.getDashboardName(), validFail, null);
        } else {
            // Trimming happens after the checks. The duplicate check already ignores whitespace,
            // so this order does not change its outcome.
            dashboardRequest.setDashboardName(dashboardRequest.getDashboardName().trim());
        }

        if (!validFail.isEmpty()) {
            throw new ValidationFieldExceptionForRestAPI(validFail);
        }
    }

    /**
     * Returns true, meaning the name is rejected, when the name has at least one Unicode
     * punctuation or symbol character. "Q1-Report" returns true because of the hyphen; "Q1 Report"
     * returns false, since a space is in neither class.
     */
    private boolean validateDashboardName(DashboardRequest dashboardRequest) {
        boolean isMatch = false;
        String dashName = dashboardRequest.getDashboardName();
        String regex = "[\\p{P}\\p{S}]+";
        if (Pattern.compile(regex).matcher(dashName).find()) {
            return true;
        }

        return isMatch;
    }

    /**
     * Gathers the upper-cased names of the user's dashboards in the category (minus the edited one
     * on update) and of the company dashboards. Each is compared with the requested name after
     * removing all whitespace, ignoring case. For example, an existing "My  Board" and a requested
     * "myboard" reduce to the same letters, so the name counts as a duplicate. A null
     * saveNewDashboard value raises a NullPointerException, which the catch wraps as GTPException.
     */
    private boolean checkDashboardNameExist(RunData data, DashboardRequest dashboardRequest) throws GTPException {

        LOG.info(" Entered into checkDashboardNameExist : GtpDashboardDetailsRepositoryImpl");

        Connection connection = null;
        ResultSet rset = null;
        PreparedStatement preparedStmt = null;
        StringBuilder sql = new StringBuilder();
        GTPUser user = (GTPUser) data.getUser();
        boolean duplicateNameExist = false;

        try {
            connection = PoolBrokerService.getConnection();

            List<Object> bindVar = new ArrayList<>();
            bindVar.add(user.getCompanyId());
            bindVar.add(user.getId());
            bindVar.add(dashboardRequest.getDashboardCategory());
            // Only the literal "true", in any case, selects the create query. Any other value
            // takes the update path and binds the user-dashboard id as the fourth parameter.
            if (dashboardRequest.getSaveNewDashboard().equalsIgnoreCase("true")) {
                sql.append(DUPLICATE_CHECK_QUERY_CREATE);
            } else {
                bindVar.add(dashboardRequest.getUserDashboardId());
                sql.append(DUPLICATE_CHECK_QUERY_UPDATE);
            }

            preparedStmt = connection.prepareStatement(sql.toString());
            Utils.bindValueToPreparedStatement(preparedStmt, bindVar);
            rset = preparedStmt.executeQuery();

            List<String> nameList = new ArrayList<>();
            while (rset.next()) {
                nameList.add(rset.getString(DASHBOARD_NAME).toUpperCase());
            }

            // Company dashboards are added with no exclusion, so an edited dashboard cannot take a
            // company dashboard's name either.
            List<GtpUserDashboard> publicDashboardList = getPublicDashboards(data,
                    dashboardRequest.getDashboardCategory());
            Iterator<GtpUserDashboard> itr = publicDashboardList.iterator();

            while (itr.hasNext()) {
                nameList.add(itr.next().getDashboardName().toUpperCase());
            }

            // The isEmpty test only skips the stream when there is nothing to compare.
            if (!nameList.isEmpty()) {
                if (nameList.stream()
                        .anyMatch(name -> removeSpaceChar(name)
                                .equalsIgnoreCase(removeSpaceChar(dashboardRequest.getDashboardName())))) {
                    duplicateNameExist = true;
                }
            }

            return duplicateNameExist;

        } catch (Exception e) {
            throw new GTPException(
                    "Exception Occured in GtpDashbaordDetailsRepositoryImpl while performing "
                            + "database Operartion checkDashboardNameExist",
                    e);

        } finally {
            Utils.closeResources(connection, preparedStmt, rset);
        }
    }

    /**
     * Removes every whitespace character, not just leading and trailing ones, so "A B" and "AB"
     * compare equal.
     */
    private String removeSpaceChar(String dashboardName) {
        return dashboardName.replaceAll("\\s", "");
    }

    /**
     * Inserts the details row under a new id from GTPDashboardDetails.generateId, then the mapping
     * row, which in turn makes the new dashboard the default. The response carries the new id and
     * success texts only when both inserts report rows; otherwise it comes back empty. The
     * request's dashboard data object is serialised to JSON and stored as bytes in the platform
     * default charset.
     */
    private DashboardResponse saveGtpDashboardDetailsData(RunData data, DashboardRequest dashboardRequest)
            throws GTPException {

        LOG.info(" Entered into saveGtpDashboardDetailsData : GtpDashboardDetailsRepositoryImpl");

        Connection connection = null;
        PreparedStatement statement = null;
        int rowsEffected = 0;
        GTPUser user = (GTPUser) data.getUser();
        StringBuilder sql = new StringBuilder();
        JSONObject obj = new JSONObject(dashboardRequest.getDashboardDataObject());
        DashboardResponse dashboardResponse = new DashboardResponse();

        try {
            connection = PoolBrokerService.getConnection();
            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
            String databaseAdaptor = dbAdapter.getName();
            final byte[] byteContent = obj.toString().getBytes();
            sql.append(INSERT_GTP_DASHBOARD_DETAILS);
            Integer sequenceNumber = GTPDashboardDetails.generateId();

            statement = connection.prepareStatement(sql.toString());
            // Parameters are set positionally in the column order of INSERT_GTP_DASHBOARD_DETAILS;
            // paramNb reaches 13 after the blob.
            int paramNb = 1;
            statement.setInt(paramNb++, sequenceNumber);
            statement.setInt(paramNb++, dashboardRequest.getDashboardTemplateId());
            statement.setInt(paramNb++, user.getCompanyId());
            statement.setString(paramNb++, dashboardRequest.getDashboardType());
            statement.setInt(paramNb++, user.getId());
            statement.setString(paramNb++, dashboardRequest.getDashboardName());
            statement.setString(paramNb++, dashboardRequest.getLayoutName());
            // The layout id and the request's dashboard id are bound as strings, and the request's
            // dashboard id is stored in PARENT_DASHBOARD_ID.
            statement.setString(paramNb++, dashboardRequest.getLayoutId());
            statement.setString(paramNb++, dashboardRequest.getDashbaordId());
            statement.setString(paramNb++, dashboardRequest.getDashboardCategory());
            statement.setString(paramNb++, dashboardRequest.getDashboardVisibility());
            ByteArrayInputStream inputStream = new ByteArrayInputStream(byteContent);
            if (byteContent != null) {
                statement.setBinaryStream(paramNb++, inputStream, byteContent.length);
            } else {
                if ("DBPostgreSQL".contentEquals(databaseAdaptor)) {
                    statement.setNull(paramNb++, Types.BINARY);
                } else {
                    statement.setBlob(paramNb++, (Blob) null);
                }
            }
            rowsEffected = statement.executeUpdate();
            // The statement is closed before the follow-up insert opens its own connection, and
            // the reference is cleared so the finally block does not handle it again.
            statement.close();
            statement = null;
            if (rowsEffected > 0) {
                // The follow-up insert and the default switch run on their own connections while
                // this one stays open.
                if (saveGtpUserDashboardData(data, dashboardRequest, sequenceNumber)) {
                    dashboardResponse.setDashboardId(sequenceNumber.toString());
                    dashboardResponse.setDashboardName(dashboardRequest.getDashboardName());
                    dashboardResponse.setSuccessMessage(GtpDashboardDetailsRepositoryImpl.SUCCESS_MESSAGE);
                    dashboardResponse.setMessage("Dashboard Saved Successfully");
                }
            }

            LOG.info("{} row has been added in gtp_dashboard_Details table with dashbaord Id : .", sequenceNumber);

        } catch (Exception e) {
            throw new GTPException(
                    "Exception Occured in Dashboard Personzalition Repository while performing "
                            + "database Operartion saveGtpDashboardDetailsData",
                    e);

        } finally {
            Utils.closeResources(connection, statement);
        }
        return dashboardResponse;
    }

    /**
     * Inserts the mapping row that links the new details id to the user, then calls
     * saveDefaultDashbaord to make it the default. Returns true whenever the insert changed a row,
     * whatever the default step returned. That step flags the row only if its visibility is
     * private.
     */
    private boolean saveGtpUserDashboardData(RunData data, DashboardRequest dashboardRequest, Integer sequenceNumber)
            throws GTPException {

        LOG.info(" Entered into saveGtpUserDashboardData : GtpDashboardDetailsRepositoryImpl");

        Connection connection = null;
        PreparedStatement statement = null;
        int rowsEffected = 0;
        boolean insertSucess = false;
        GTPUser user = (GTPUser) data.getUser();
        StringBuilder sql = new StringBuilder();

        try {
            connection = PoolBrokerService.getConnection();
            // A separate id sequence for the mapping row; the id is also passed on in the default
            // request.
            Integer sequenceNumberUser = GTPUserDashboard.generateId();
            sql.append(INSERT_GTP_USER_DASHBOARD);
            List<Object> bindVariable = new ArrayList<>();
            bindVariable.add(sequenceNumberUser);
            bindVariable.add(user.getCompanyId());
            bindVariable.add(user.getId());
            bindVariable.add(sequenceNumber);
            bindVariable.add(dashboardRequest.getDashboardName());
            bindVariable.add(dashboardRequest.getDashboardVisibility());
            // The default flag is not set to 'Y' on insert; saveDefaultDashbaord below sets it
            // after clearing the others.
            bindVariable.add("");
            bindVariable.add(dashboardRequest.getDashboardCategory());

            statement = connection.prepareStatement(sql.toString());
            Utils.bindValueToPreparedStatement(statement, bindVariable);
            rowsEffected = statement.executeUpdate();

            if (rowsEffected > 0) {
                DefaultDashboardRequest defaultRequest = new DefaultDashboardRequest();
                defaultRequest.setDashboardCategory(dashboardRequest.getDashboardCategory());
                defaultRequest.setDashboardId(sequenceNumber);
                defaultRequest.setUserDashboardId(sequenceNumberUser);
                defaultRequest.setDashboardName(dashboardRequest.getDashboardName());
                // The default switch runs only after the mapping row exists, because its second
                // step finds that row by name and dashboard id.
                saveDefaultDashbaord(data, defaultRequest);
                insertSucess = true;
            }
            LOG.info("{} row has been added in gtp_user_dashboard table.", rowsEffected);

        } catch (Exception e) {
            throw new GTPException(
                    "Exception Occured in Dashboard Personzalition Repository while performing "
                            + "database Operartion saveGtpUserDashboardData",
                    e);

        } finally {
            Utils.closeResources(connection, statement);
        }
        return insertSucess;
    }

    /**
     * Overwrites the stored JSON and name of a details row created by the current user, then
     * renames the matching mapping row through renameDashboard. The response is filled only when
     * both steps changed rows. Updating another user's dashboard, or sending a mismatched
     * user-dashboard id, returns an empty response rather than an error. Any failure is logged and
     * rethrown as a GTPException carrying only the key ACTION_DASHBOARD_WIDGET.
     */
    private DashboardResponse updateDashboardDetails(RunData runData, DashboardRequest dashboardRequest)
            throws GTPException {

        LOG.info(" Entered into updateDashboardDetails : GtpDashboardDetailsRepositoryImpl");

        Connection connection = null;
        PreparedStatement statement = null;
        int rowsEffected = 0;
        GTPUser user = (GTPUser) runData.getUser();
        StringBuilder sql = new StringBuilder();
        JSONObject obj = new JSONObject(dashboardRequest.getDashboardDataObject());
        DashboardResponse dashboardResponse = new DashboardResponse();

        try {
            connection = PoolBrokerService.getConnection();
            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
            String databaseAdaptor = dbAdapter.getName();
            final byte[] byteContent = obj.toString().getBytes();
            sql.append(UPDATE_GTP_DASHBOARD_DETAILS);

            statement = connection.prepareStatement(sql.toString());
            int paramNb = 1;
            ByteArrayInputStream inputStream = new ByteArrayInputStream(byteContent);

            // The blob is parameter 1 here because UPDATE_GTP_DASHBOARD_DETAILS sets
            // DASHBOARD_DATA first.
            if (byteContent != null) {
                statement.setBinaryStream(paramNb++, inputStream, byteContent.length);
            } else {
                if ("DBPostgreSQL".contentEquals(databaseAdaptor)) {
                    statement.setNull(paramNb++, Types.BINARY);
                } else {
                    statement.setBlob(paramNb++, (Blob) null);
                }
            }
            statement.setString(paramNb++, dashboardRequest.getDashboardName());
            statement.setString(paramNb++, dashboardRequest.getDashbaordId());
            // Binds CREATED_USER_ID, which limits the update to the creator.
            statement.setInt(paramNb++, user.getId());
            rowsEffected = statement.executeUpdate();
            statement.close();
            statement = null;
            if (rowsEffected > 0) {
                // renameDashboard matches on the request's user-dashboard id, not on the details
                // id bound above.
                if (renameDashboard(runData, dashboardRequest)) {
                    dashboardResponse.setDashboardId(dashboardRequest.getDashbaordId());
                    dashboardResponse.setDashboardName(dashboardRequest.getDashboardName());
                    dashboardResponse.setSuccessMessage(GtpDashboardDetailsRepositoryImpl.SUCCESS_MESSAGE);
                    dashboardResponse.setMessage("Dashboard Saved Successfully");
                }
            }

            LOG.info("{} row has been updated in gtp dashbaord details table.", rowsEffected);

        } catch (Exception e) {
            LOG.error("Exception Occured in GtpDashboardDetailsRepositoryImpl in method updateDashboardDetails : "
                    + e.getMessage(), e);
            dashboardResponse.setSuccessMessage(GtpDashboardDetailsRepositoryImpl.FAILURE_MESSAGE);
            dashboardResponse.setSuccessMessage("Failed to save Dashboard Data");
            throw new GTPException("ACTION_DASHBOARD_WIDGET"); // NOSONAR
        } finally {
            Utils.closeResources(connection, statement);
        }
        return dashboardResponse;
    }

    /**
     * When the id is null or 0, the category's default dashboard is resolved through the service
     * and its id is used. If no default exists, the empty response is returned. For example,
     * dashboardId 0 with a default of 42 loads the widgets for 42. Any failure is logged and
     * replaced by a GTPException with the key ACTION_DASHBOARD_WIDGET.
     */
    @Override
    public DefaultDashboardWidgetResponse getDashboardWidgets(RunData runData, String dashboardCategory,
            Integer dashboardId) throws GTPException {
        LOG.info(" Entered into getDashboardWidgets : GtpDashboardDetailsRepositoryImpl");

        DefaultDashboardWidgetResponse dashboardpersonalizeresponse = new DefaultDashboardWidgetResponse();
        try {
            // Both null and 0 mean "use the default dashboard".
            if (dashboardId == null || dashboardId == 0) {
                DefaultDashboardResponse defaultDashboardResponse = dashbaordDetailService.getDefaultDashoard(runData,
                        dashboardCategory);
                if (defaultDashboardResponse != null && defaultDashboardResponse.getGtpDashbaordDetails() != null) {
                    int defaultDashboardId = defaultDashboardResponse.getGtpDashbaordDetails().getDashboardId();

                    dashboardpersonalizeresponse = getDashboardwidgetsData(runData, dashboardCategory,
                            defaultDashboardId);

                }

            } else {
                dashboardpersonalizeresponse = getDashboardwidgetsData(runData, dashboardCategory, dashboardId);

            }
        } catch (Exception e) {
            GtpDashboardDetailsRepositoryImpl.LOG
                    .error("Exception Occured in GtpDashboardDetailsRepositoryImpl in method  getDashboardWidgets : "
                            + e.getMessage(), e);

            throw new GTPException("ACTION_DASHBOARD_WIDGET"); // NOSONAR

        }

        return dashboardpersonalizeresponse;
    }

    /**
     * Loads the stored dashboard JSON and keeps only the cards the user may see. For each joined
     * row with non-empty data, a card in widgetDetailsList must name a permission in the service's
     * list or "no_permission", pass categoryCheck, and finally pass GTPSecurityCheck.hasPermission
     * on the trimmed permission name. For example, a card with permission "viewBalances" passes
     * the first test only if the list holds that exact string, and still needs hasPermission to
     * return true. Returns an empty response when no row has data.
     */
    public DefaultDashboardWidgetResponse getDashboardwidgetsData(RunData runData, String dashboardCategory,
            Integer dashboardId) throws GTPException, SQLException {

        DefaultDashboardWidgetResponse defaultDashboardWidgetResponse = new DefaultDashboardWidgetResponse();
        LOG.info(" Entered into getDashboardwidgetsData : GtpDashboardDetailsRepositoryImpl");
        Connection con = null;
        ResultSet rset = null;
        PreparedStatement preparedStmt = null;
        StringBuilder sql = new StringBuilder();
        GTPUser user = (GTPUser) runData.getUser();
        try (ByteArrayOutputStream output = new ByteArrayOutputStream();) {

            con = PoolBrokerService.getConnection();
            sql.append(SELECT_GTP_DASHBOARD_WIDGETDETAILS);
            preparedStmt = con.prepareStatement(sql.toString());
            List<Object> bindVariable = new ArrayList<>();
            bindVariable.add(dashboardId);
            Utils.bindValueToPreparedStatement(preparedStmt, bindVariable);
            rset = preparedStmt.executeQuery();
            // One list is created before the row loop, so cards from every joined row collect in
            // it, and the metadata set by setDashboardData reflects the last row with data.
            List<WidgetDetails> widgetdetaillistresponse = new ArrayList<>();
            DashboardData dashboardDataObject = new DashboardData();
            DashboardWidgetResponse dashboardwidgetPermission = null;

            // The entity-user variant is used only for the account summary category when the user
            // has at least one entity.
            if (dashboardCategory.equals(DASHBOARD_TYPE_ACCOUNT_SUMMARY) && (!(user.getEntities().size() == 0))) {
                dashboardwidgetPermission = dashboardwidgetService.getDashboardWidgetEntityUser(runData,
                        dashboardCategory);
            } else {
                dashboardwidgetPermission = dashboardwidgetService.getDashboardWidget(runData, dashboardCategory);
            }

            // Catalogue entries for the category, keyed by widget id; used both for the category
            // check and as the fallback config.
            Map<Integer, WidgetDetails> widgetMap = getallWidgetDetails(dashboardCategory);

            List<String> dashBoardPermissionList = dashboardwidgetPermission.getDashboardWidgetList();

            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
            String databaseAdaptor = dbAdapter.getName();

            while (rset.next()) {
                byte[] bdata = null;

                // PostgreSQL blobs are read through the adapter into the shared buffer, which is
                // reset per row so bytes from an earlier row do not carry over. Other databases
                // use the JDBC Blob, whose positions start at 1.
                if ("DBPostgreSQL".contentEquals(databaseAdaptor)) {
                    output.reset();
                    dbAdapter.retrieveBLOB(output, rset, DASHBOARD_DATA);
                    bdata = output.toByteArray();
                } else {
                    java.sql.Blob blobField = rset.getBlob(DASHBOARD_DATA);
                    if (blobField != null) {
                        bdata = rset.getBlob(DASHBOARD_DATA).getBytes(1, (int) rset.getBlob(DASHBOARD_DATA).length());
                    }
                }

                if (bdata != null && bdata.length > 0) {
                    String blobString = new String(bdata);
                    JSONObject obj = new JSONObject(blobString);
                    // getJSONArray throws if the key is missing or not an array, and the catch
                    // turns that into a GTPException.
                    JSONArray arr = obj.getJSONArray(CARDS);
                    for (int i = 0; i < arr.length(); i++) {
                        // The list test uses the permission name as stored, while hasPermission
                        // below gets it trimmed. "no_permission" cards skip only the list test.
                        if ((dashBoardPermissionList.contains(arr.getJSONObject(i).getString(PERMISSION_NAME)))
                                || "no_permission".equals(
                                        arr.getJSONObject(i).getString(GtpDashboardDetailsRepositoryImpl.PERMISSION_NAME))) {

                            if (categoryCheck(widgetMap, arr.getJSONObject(i).getInt(WIDGET_ID), dashboardCategory)) {
                                WidgetDetails widgetdet = new WidgetDetails();
                                widgetdet.setWidgetId(arr.getJSONObject(i).getInt(WIDGET_ID));
                                widgetdet.setWidgetColumn(arr.getJSONObject(i).getInt(WIDGET_COLUMN));
                                widgetdet.setWidgetRow(arr.getJSONObject(i).getInt(WIDGET_ROW));
                                widgetdet.setWidgetSelector(arr.getJSONObject(i).getString(COMPONENT_TYPE));
                                widgetdet.setPermissionName(arr.getJSONObject(i).getString(PERMISSION_NAME));
                                widgetdet.setWidgetName(arr.getJSONObject(i).getString(WIDGET_NAME));
                                // The card's own config wins unless it is empty, in which case the
                                // catalogue entry's config is used.
                                widgetdet.setWidgetConfig(
                                        getWidgetConfig(arr.getJSONObject(i), widgetMap.get(arr.getJSONObject(i).getInt(WIDGET_ID))));

                                String permissionName = (arr.getJSONObject(i).getString(PERMISSION_NAME)).trim();

                                // Final check against the user's permissions; a card that passed
                                // the earlier tests is still dropped here if this is false.
                                if (GTPSecurityCheck.hasPermission(runData, permissionName)) {
                                    widgetdetaillistresponse.add(widgetdet);
                                }
                            }
                        }
                    }

                    dashboardDataObject.setWidgetDetailsList(widgetdetaillistresponse);
                    defaultDashboardWidgetResponse.setDashboardDataObject(dashboardDataObject);
                    // Copies the mapping and details columns of the current row and fetches the
                    // layout JSON through a further connection.
                    setDashboardData(rset, defaultDashboardWidgetResponse);
                }
            }

        } catch (Exception e) {
            GtpDashboardDetailsRepositoryImpl.LOG.error(
                    "Exception Occured in GtpDashboardDetailsRepositoryImpl while performing getDashboardwidgetsData() : "
                            + e.getMessage(), e);
            throw new GTPException("Exception Occured in GtpDashboardDetailsRepositoryImpl while performing"
                    + " getDashboardwidgetsData() ", e);

        } finally {
            Utils.closeResources(con, preparedStmt, rset);
        }
        return defaultDashboardWidgetResponse;
    }

    /**
     * Reads the widget catalogue into a map keyed by widget id, where a later row with the same id
     * replaces an earlier one. For "global", in any case, every widget is read with no binds.
     * Otherwise the bind is the category wrapped in wildcards: "accSummary" becomes
     * "%accSummary%", and widgets whose category contains "all" are included too.
     */
    public Map<Integer, WidgetDetails> getallWidgetDetails(String dashboardCategory) throws GTPException {

        LOG.info(" Entered into getallWidgetDetails : GtpDashboardDetailsRepositoryImpl");
        Connection con = null;
        ResultSet rset = null;
        List<Object> bindValues = new ArrayList<>();
        PreparedStatement statement = null;
        StringBuilder sql = new StringBuilder();
        Map<Integer, WidgetDetails> widgetmap = new HashMap<>();

        try (ByteArrayOutputStream output = new ByteArrayOutputStream();) {
            con = PoolBrokerService.getConnection();

            // Exactly one of these two branches appends the query, so the SQL is never empty.
            if (dashboardCategory.equalsIgnoreCase(GLOBAL)) {
                sql.append(SELECT_WIDGET_DETAILS);
            }
            if (!dashboardCategory.equalsIgnoreCase(GLOBAL)) {

                sql.append(SELECT_WIDGET_DETAILS).append(SELECT_WIDGET_DETAILS_WHERE_CLAUSE).append("?")
                        .append(SELECT_WIDGET_DETAILS_WHERE_CLAUSE_END);

                // The wildcards go into the bound value rather than the SQL, so the category text
                // stays a bind parameter.
                bindValues.add("%" + dashboardCategory + "%");
            }

            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
            String databaseAdaptor = dbAdapter.getName();
            statement = con.prepareStatement(sql.toString());
            Utils.bindValueToPreparedStatement(statement, bindValues);
            rset = statement.executeQuery();

            while (rset.next()) {
                WidgetDetails widgetDetails = new WidgetDetails();

                widgetDetails.setWidgetId(rset.getInt("WIDGET_ID"));
                widgetDetails.setWidgetColumn(rset.getInt("WIDGET_COLUMN"));
                widgetDetails.setWidgetRow(rset.getInt("WIDGET_ROW"));
                widgetDetails.setWidgetSelector(rset.getString("WIDGET_SELECTOR"));
                widgetDetails.setPermissionName(rset.getString("PERMISSION_NAME"));
                widgetDetails.setDashboardCategory(rset.getString(DASHBOARD_CATEGORY));
                widgetDetails.setWidgetName(rset.getString("WIDGET_NAME"));
                // WIDGET_CONFIG is read through the adapter for PostgreSQL and as a JDBC Blob
                // otherwise. On the second path, a SQL NULL blob leaves the config unset.
                if ("DBPostgreSQL".contentEquals(databaseAdaptor)) {
                    output.reset();
                    dbAdapter.retrieveBLOB(output, rset, "WIDGET_CONFIG");
                    widgetDetails.setWidgetConfig(new String(output.toByteArray()));
                } else {
                    java.sql.Blob bdata = rset.getBlob("WIDGET_CONFIG");
                    if (bdata != null) {
                        widgetDetails.setWidgetConfig(new String(bdata.getBytes(1, (int) bdata.length())));
                    }
                }
                widgetmap.put(widgetDetails.getWidgetId(), widgetDetails);
            }

        } catch (Exception e) {
            LOG.error(
                    "Exception Occured in GtpDashboardDetailsRepositoryImpl while performing database Operartion getallWidgetDetails : "
                            + e.getMessage(),
                    e);
            throw new GTPException(
                    "Exception Occured in GtpDashboardDetailsRepositoryImpl while performing "
                            + "database Operartion getallWidgetDetails : ",
                    e);

        } finally {
            Utils.closeResources(con, statement, rset);
        }
        return widgetmap;

    }

    /**
     * Decides whether a card's widget belongs to the requested category. "global" accepts
     * everything. Otherwise the widget must be in the catalogue map, and its category string must
     * contain the requested category or "all", compared case-sensitively as substrings. For
     * example, a stored "accSummary,payments" accepts a request for "payments", while a widget
     * missing from the map is rejected.
     */
    private boolean categoryCheck(Map<Integer, WidgetDetails> widgetMap, int widgetId, String dashboardCategory) {
        boolean present = false;
        if (dashboardCategory.equalsIgnoreCase(GLOBAL)) {
            present = true;
        }
        if (!dashboardCategory.equalsIgnoreCase(GLOBAL)) {

            // contains is a substring test, so a request for "pay" would also match a stored
            // "payments".
            if (widgetMap.get(widgetId) != null
                    && (widgetMap.get(widgetId).getDashboardCategory().contains(dashboardCategory)
                            || widgetMap.get(widgetId).getDashboardCategory().contains("all"))) {
                present = true;
            } else {
                present = false;
            }
        }
        return present;
    }

    /**
     * Fills the response metadata from the current joined row. USER_DASHBOARD_ID reads 0 when the
     * LEFT JOIN found no mapping row, since JDBC getInt maps SQL NULL to 0.
     */
    private void setDashboardData(ResultSet rset, DefaultDashboardWidgetResponse dashboardpersonzalizationresponse)
            throws SQLException, GTPException {
        dashboardpersonzalizationresponse.setDashboardId(rset.getInt("DASHBOARD_ID"));
        dashboardpersonzalizationresponse.setUserDashboardId(rset.getInt("USER_DASHBOARD_ID"));
        dashboardpersonzalizationresponse.setDashboardName(rset.getString("DASHBOARD_NAME"));
        dashboardpersonzalizationresponse.setDashboardTemplateId(rset.getInt("DASHBOARD_TEMPLATE_ID"));
        dashboardpersonzalizationresponse.setLayoutId(rset.getInt("LAYOUT_ID"));
        dashboardpersonzalizationresponse.setLayoutName(rset.getString("LAYOUT_NAME"));
        dashboardpersonzalizationresponse.setDashboardVisibility(rset.getString(DASHBOARD_VISIBILITY));
        dashboardpersonzalizationresponse.setDashboardCategory(rset.getString(DASHBOARD_CATEGORY));
        dashboardpersonzalizationresponse.setParentDashboardId(rset.getInt("PARENT_DASHBOARD_ID"));
        int layoutID = dashboardpersonzalizationresponse.getLayoutId();
        dashboardpersonzalizationresponse.setLayoutJSON(getLayoutJSON(layoutID));
    }

    /**
     * Picks the config string for a card. If the card's widgetConfig value prints as empty, it
     * uses the catalogue entry's config. If the key holds anything else, it uses that value's
     * string form, serialising a JSON object or array. If the key is absent, it returns null. The
     * second parameter is the catalogue WidgetDetails for the card's id.
     */
    private String getWidgetConfig(JSONObject obj, WidgetDetails widgetMap) {
        if (obj.has(GtpDashboardDetailsRepositoryImpl.WIDGET_CONFIG)
                && (StringUtils.isEmpty(obj.get(GtpDashboardDetailsRepositoryImpl.WIDGET_CONFIG).toString()))) {
            return widgetMap.getWidgetConfig();
        } else {
            return obj.has(GtpDashboardDetailsRepositoryImpl.WIDGET_CONFIG)
                    ? obj.get(GtpDashboardDetailsRepositoryImpl.WIDGET_CONFIG).toString()
                    : null;
        }
    }
    
    /**
     * Looks up the client id only when none is stored or the stored value prints as empty, so a
     * lookup that found nothing is retried on the next call.
     */
    private void setClientIdToCache(GTPUser user) {
        if (user.getTemp(DEFAULT_CLIENT) == null || StringUtils.isEmpty(user.getTemp(DEFAULT_CLIENT).toString())) {
            user.setTemp(DEFAULT_CLIENT, getClientIdFromFCMDB(user.getUserName()));
        }
    }
    
    /**
     * Returns the first client id found for the user name in the second database, or an empty
     * string when none is found or the query fails. Failures are logged by message only and not
     * rethrown.
     */
    private String getClientIdFromFCMDB(String userId) {
        String clientId = "";
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            // Takes its connection from the adapter named by FCM_DB_ADAPTER, not from the default
            // pool.
            connection = PoolBrokerService.getConnection(FCM_DB_ADAPTER);
            StringBuilder query = new StringBuilder();
            query.append(SQL_FCM_FETCH_CLIENT_ID);
            statement = connection.prepareStatement(query.toString());
            
            // The same value is bound to both the rights-table user code and the SSO login id.
            statement.setString(1, userId);
            statement.setString(2, userId);
            
            resultSet = statement.executeQuery();
            // Only the first row is read. DISTINCT still allows several clients, and with no ORDER
            // BY the row returned first is not fixed.
            if (resultSet.next()) {
                clientId = resultSet.getString(1);
            }
            
        } catch (Exception e) {
            LOG.error(e.getMessage());
        } finally {
            Utils.closeResources(connection, statement, resultSet);
        }
        return clientId;
    }
}

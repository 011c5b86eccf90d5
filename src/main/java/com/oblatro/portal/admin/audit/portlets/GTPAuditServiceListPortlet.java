/*
 * Renders an audit search page and serves the audit rows behind it. auditActionList builds the
 * search form, the export drop-down, a Dojo grid and a detail dialog. The grid's store URL points
 * at the AuditSearchAction Ajax screen with ajaxoption AUDIT or AUDITLOGIN. getAuditJSON and
 * getAuditLoginJSON turn the request parameters into an RSQL query through generateSearchString,
 * fetch Audit records from AuditProcessor and turn each record into one JSON row. The csv, xls and
 * pdf exports reuse those same rows. Login and company filters are first resolved to id lists by
 * SQL, and the dttm_begin/dttm_end parameters are decoded and shifted between time zones in the
 * same way in several methods.
 */
package com.oblatro.portal.admin.audit.portlets;

import com.peltedex.auditservice.model.Audit;
import com.peltedex.auditservice.model.AuditItem;
import com.oblatro.portal.calendar.common.GTPDojoCalendar;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.ExternalProductUtils;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.DojoDropDownButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.common.xmltools.FOTools;
import com.oblatro.portal.core.project.util.DateUtils;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.components.AuditProcessor;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Select;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.Table;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.jfree.util.Log;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class has no instance fields. Each method reads the request filters, the user and the
 * session from the RunData it is given, and the static fields are only read after class
 * initialisation.
 */
public class GTPAuditServiceListPortlet extends ActionPortlet {

    private static final Logger LOG = LoggerFactory.getLogger(GTPAuditServiceListPortlet.class);
    /**
     * Maps the user's company type code to the comma-separated domain list used in the
     * domain=in=(...) clause. A company type with no entry appends the literal text null inside
     * the parentheses.
     */
    private static Map<String, String> domainMap = initializeDomainMap();

    /**
     * Company types 01 and 02 get the three domains bank, customer_bank and customer. Type 03 gets
     * only customer_bank and customer.
     */
    private static Map<String, String> initializeDomainMap() {

        Map<String, String> domainMap = new HashMap<String, String>();
        // The values are joined with commas and have no trailing comma, because an RSQL =in= list
        // separates its values with commas. This builder yields "bank,customer_bank,customer".
        final StringBuilder bankList = new StringBuilder();
        bankList.append("bank").append(",");
        bankList.append("customer_bank").append(",");
        bankList.append("customer");

        final StringBuilder customerList = new StringBuilder();
        customerList.append("customer_bank").append(",");
        customerList.append("customer");

        domainMap.put("01", bankList.toString());
        domainMap.put("02", bankList.toString());
        domainMap.put("03", customerList.toString());

        return domainMap;
    }
    private static final String USER_TIME_ZONE = "userBankTimeZone";
    private static final String UTF_8 = "UTF-8";
    private static final String LIST_PRODUCT = "LIST_PRODUCT";
    private static final String LIST_SYSTEM_FEATURES = "LIST_SYSTEM_FEATURES";
    /**
     * Compared with the string DefaultResourceProvider.AUDIT_EXTERNAL_PRODUCT. When they match,
     * ExternalProductUtils supplies extra action codes in getAuditJSON and extra product options
     * in the search drop-down.
     */
    public static final String AUDIT_EXTERNAL_PRODUCT_TRUE = "true";
    /**
     * Sent as the second argument of the client showAuditDialog link, as the ajaxoption of the
     * grid store URL and as the request name given to getSearchForm for the non-login lists.
     */
    private static final String AUDIT_REQUEST = "AUDIT";
    /**
     * Used in place of AUDIT_REQUEST for the ajaxoption and the search form when the scope is
     * module_login.
     */
    private static final String AUDIT_LOGIN_REQUEST = "AUDITLOGIN";
    /**
     * Label text of the blank "any" options in the action and result drop-downs.
     */
    public static final String OPTION_VALUE = "";
    /**
     * Module names checked by isExternalLiquidity and isKTPLiquidityEnabled. The checks call
     * contains on these constants, so they are substring tests.
     */
    private static final String KTP_MODULE = "module_ktp";
    private static final String LIQUIDITY_MODULE = "module_liquidity";
    /**
     * Modules kept out of the action drop-down when DefaultResourceProvider.CASH_UNIFICATION is
     * on.
     */
    private static final List<String> CASH_MODULES = initializeCashModules();
    /**
     * Modules kept out of the action drop-down when DefaultResourceProvider.CASH_UNIFICATION is
     * off.
     */
    private static final List<String> FCM_MODULES = initializeFCMModules();
    private static final String BANKANDCOMPANY = "BANKANDCOMPANY";
    /**
     * Computed once when the class is initialised, so EngineContext must already hold the context
     * and servlet paths by then. With context /portal and servlet /gtp the value is
     * /portal/gtp/screen/AjaxScreen/action/AuditSearchAction.
     */
    private static String GET_AUDIT_DATA_URL = new StringBuilder(String.valueOf(EngineContext.getContextPath()))
            .append(EngineContext.getServletPath()).append("/screen/AjaxScreen/action/AuditSearchAction").toString();
    /**
     * Field names of the audit service query language. Each clause built by generateSearchString
     * is one of these names, then an operator, then a value.
     */
    private static final String AUDIT_SERVICE_DOMAIN = "domain";
    private static final String AUDIT_SERVICE_RESULT = "result";
    private static final String AUDIT_SERVICE_COMPANY_ID = "company_id";
    private static final String AUDIT_SERVICE_OWNER_ID = "owner_id";
    private static final String AUDIT_SERVICE_SCOPE = "scope";
    private static final String AUDIT_SERVICE_MODULE = "module";
    private static final String AUDIT_SERVICE_ACTION_CODE = "action_code";
    /**
     * Dotted path into the audit's items collection, matched against the Reference filter.
     */
    private static final String AUDIT_SERVICE_IDENTIFIER = "items.item_id1";
    private static final String AUDIT_SERVICE_IP_ADDRESS = "ip_addr";
    private static final String AUDIT_SERVICE_DATE_TIME = "date_time";
    /**
     * Used both to format the date_time bounds in the query and to parse the date_time strings
     * returned on each audit.
     */
    private static final String AUDIT_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Sort argument given to AuditProcessor so that the newest audits come first. The duplicate
     * removal in getAuditJSON depends on this order to keep the newest copy of a row.
     */
    private static final String AUDIT_DATE_TIME_SORT = "date_time desc";
    /**
     * RSQL operators: ";" joins clauses with AND and "," with OR. A query with two filters reads
     * domain=in=(customer_bank,customer);result=="Y".
     */
    private static final String RSQL_OPERATOR_EQUAl = "==";
    private static final String RSQL_OPERATOR_AND = ";";
    private static final String RSQL_OPERATOR_OR = ",";
    private static final String RSQL_OPERATOR_IN = "=in=";
    private static final String RSQL_OPERATOR_GREATER_EQUAL = "=ge=";
    private static final String RSQL_OPERATOR_LESS_THAN_EQUAL = "=le=";
    private static final String AUDIT_SERVICE_LOGIN = "login";
    private static final String AUDIT_SERVICE_USER_ID = "user_id";
    private static final String AUDIT_SERVICE_COMPANY = "company";
    /**
     * Prefix removed from a module name before it is matched against the module field, so
     * module_bulk is searched as module=="bulk".
     */
    private static final String MODULE_ = "module_";

    /**
     * Built once at class initialisation. Membership is tested with List.contains, so a module
     * matches only if its name is exactly equal.
     */
    private static List<String> initializeCashModules() {
        final List<String> cashModules = new ArrayList<String>();
        cashModules.add("module_billPayment");
        cashModules.add("module_bulk");
        cashModules.add("module_cancelPostDated");
        cashModules.add("module_cancelPostDatedBulk");
        cashModules.add("module_cancelPostDated_TD");
        cashModules.add("module_fundTransfer");
        cashModules.add("module_paperinstruments");
        cashModules.add("module_postDated");
        cashModules.add("module_recurringPayment");
        cashModules.add("module_remittance");
        cashModules.add("module_termDeposit");
        cashModules.add("module_chequeservices");
        cashModules.add("module_bill");
        return cashModules;
    }

    /**
     * Exact-name list read by isFCMmodule.
     */
    private static List<String> initializeFCMModules() {
        final List<String> fcmModules = new ArrayList<String>();
        fcmModules.add("module_fcm_balance_reporting");
        fcmModules.add("module_fcm_payments");
        fcmModules.add("module_fcm_liquidity");
        fcmModules.add("module_fcm_receivables");
        fcmModules.add("module_fcm_SCF");
        fcmModules.add("module_fcm_loan");
        fcmModules.add("module_fcm_cashflow_forecast");
        fcmModules.add("module_fcm_positive_pay");
        fcmModules.add("module_fcm_check_management");
        fcmModules.add("module_fcm_bank_reports");
        fcmModules.add("module_fcm_imaging");
        fcmModules.add("module_fcm_limits");
        fcmModules.add("module_fcm_portal");
        fcmModules.add("module_fcm_mobile_banking");
        fcmModules.add("module_fcm_sub_accounts");
        fcmModules.add("module_fcm_TPFA");
        return fcmModules;
    }

    /**
     * Method to check whether module is FCM module or not.
     *
     * @param module
     * @return fcm Flag
     */
    private boolean isFCMmodule(String module) {
        // True only when the module name equals an entry of FCM_MODULES.
        boolean fcmFlag = false;
        if(FCM_MODULES.contains(module))
        {
            fcmFlag = true;
        }
        return fcmFlag;
    }

    /**
     * Method to check whether module is Liquidity for FCM or not.
     * @param module
     * @return
     */
    private boolean isExternalLiquidity(String module) {
        // The test is reversed against a normal membership check: it asks whether the module name
        // is a substring of "module_ktp" or "module_liquidity". So module_bulk gives true,
        // module_ktp gives false, and an empty name gives false because every string contains "".
        // A null module throws NullPointerException from contains.
        if(!KTP_MODULE.contains(module) && !LIQUIDITY_MODULE.contains(module))
        {
            return true;
        }
        return false;
    }
    /**
     * Checks whether the module fits the configured liquidity back office.
     *
     * @param module module name
     * @return true or false
     */
    private boolean isKTPLiquidityEnabled(String module)
    {
        boolean liquidityFlag = false;
        // When LIQUIDITY_BACK_OFFICE_KTP is on, only names contained in "module_liquidity" give
        // false. When it is off, only names contained in "module_ktp" give false. So module_ktp is
        // offered only with the KTP back office, and module_liquidity only without it.
        if(DefaultResourceProvider.LIQUIDITY_BACK_OFFICE_KTP && !LIQUIDITY_MODULE.contains(module))
        {
            liquidityFlag = true;
        }
        else if (!DefaultResourceProvider.LIQUIDITY_BACK_OFFICE_KTP && !KTP_MODULE.contains(module))
        {
            liquidityFlag = true;
        }
        return liquidityFlag;
    }
    /**
     * Method to Check Company Module Permission
     *
     * @param data
     * @param module
     * @return true/false accordingly
     */
    private boolean hasCompanyModulePermissions(RunData data, String module)  {
        // Reads the permission names bound to the module and returns true at the first one the
        // user's company holds. A module with no bound permissions gives false. auditActionList
        // may call this twice for the same module while building the drop-down.
        Vector permissions = GTPRequestActionBinder.getModulePermissions(module);

        for(int i = 0; i < permissions.size(); i++) {
            if(GTPSecurityCheck.hasCompanyPermission(data, (String) permissions.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     *
     * Method to get the Default Date of the User Time zone
     *
     */
    private String getDefaultDate(GTPUser user)
    {
        // String.valueOf turns a missing user_bank_time_zone temp value into the text "null"
        // before it reaches Utils.getUserDate. The date is formatted the way auditActionList fills
        // an empty date field, but here it always uses this temp value, whatever the
        // DISPLAY_DATETIME_IN_USER_TIMEZONE setting. getAuditJSON compares the submitted dates
        // with this string to decide isDefault.
        final String userBankTimeZone = String.valueOf(user.getTemp("user_bank_time_zone"));
     final Timestamp searchDateBegin = Utils.getUserDate(userBankTimeZone);
     return ConvertTools.timestampToDateString(searchDateBegin, user.getLanguage());
    }

    /**
     * Returns the store document for the login list: identifier and label set to ID, plus an items
     * array of LOGIN and LOGOUT audits filtered by the request parameters. Item keys match the
     * grid header field names set in auditActionList. A failure outside the per-row handling
     * returns the object without items.
     */
    public JSONObject getAuditLoginJSON(RunData data) {

        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        // SimpleDateFormat is not thread-safe. These two instances are local to the call and are
        // only used by the sequential stream below. outdfm takes its pattern from the localized
        // AUDIT_DATE_FORMAT string.
        final SimpleDateFormat indfm = new SimpleDateFormat(AUDIT_DATE_TIME_PATTERN);
        final SimpleDateFormat outdfm = new SimpleDateFormat(Localization.getGTPString(language, "AUDIT_DATE_FORMAT"));
        String currentCompanyType = user.getCompanyType();
        // operation and option are only read to build a RequestParametersSet for each row.
        final String operation = data.getParameters().getString("operation");
        final String option = data.getParameters().getString("option");
        String searchResult = data.getParameters().getString("result");

        if ("*".equals(searchResult)) {
            searchResult = "";
        }

        Timestamp searchDateBegin = null;
        Timestamp searchDateEnd = null;

        final StringBuilder query = new StringBuilder();
        final JSONObject jsonData = new JSONObject();

        try {

            String userBankTimeZone = null;
            // The zone is the session's userBankTimeZone attribute when
            // DISPLAY_DATETIME_IN_USER_TIMEZONE is off, and the user's user_bank_time_zone temp
            // value when it is on. String.valueOf writes a missing session attribute as "null".
            if(!DefaultResourceProvider.DISPLAY_DATETIME_IN_USER_TIMEZONE){
                // Convert back-end time to user timezone
                userBankTimeZone = String.valueOf(data.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone"));
            } else {
                // Convert back-end time to Bank timezone
                userBankTimeZone = (String) user.getTemp("user_bank_time_zone");
            }
            // The parameters are URL-decoded once more, so a date that arrives percent-encoded,
            // like dd%2Fmm%2Fyyyy, becomes dd/mm/yyyy before it is parsed in the user's language
            // format.
            final String dateBeginString =URLDecoder.decode(data.getParameters().getString("dttm_begin",""), UTF_8);
            final String dateEndString =URLDecoder.decode(data.getParameters().getString("dttm_end",""), UTF_8);


            if (!StringUtils.isEmpty(dateBeginString)) {
                searchDateBegin = ConvertTools.stringDateToTimestamp(dateBeginString, language);
                searchDateBegin = DateUtils.convertTimeZoneDate(searchDateBegin, userBankTimeZone, TimeZone.getDefault());
            }

            // The end date is moved to 23:59:59 before the zone shift, so the whole last day falls
            // inside the range.
            if (!StringUtils.isEmpty(dateEndString)) {
                searchDateEnd = ConvertTools.stringDateToTimestamp(dateEndString, language);
                searchDateEnd.setHours(23);
                searchDateEnd.setMinutes(59);
                searchDateEnd.setSeconds(59);
                searchDateEnd = DateUtils.convertTimeZoneDate(searchDateEnd, userBankTimeZone, TimeZone.getDefault());
            }
            // The login list is always limited to these two action codes, which
            // generateSearchString places in action_code=in=(LOGIN,LOGOUT).
            final StringBuilder methodsList = new StringBuilder();
            methodsList.append("LOGIN").append(",");
            methodsList.append("LOGOUT");

            // ItemFileReadStore reads identifier to learn which property is each item's key. The
            // ID value comes from the audit id.
            jsonData.put("identifier", "ID");
            jsonData.put("label", "ID");

            JSONArray arr = new JSONArray();
            final String scope = AUDIT_SERVICE_LOGIN;
            // An empty result means a login or company filter matched no ids, or the query could
            // not be built. In that case no audits are fetched and items stays an empty array.
            final String searchQuery = generateSearchString(data, methodsList.toString(), scope, false);
            AuditProcessor auditProcessor = new AuditProcessor();

            if(StringUtils.isNotBlank(searchQuery)) {
                // The query is sent with the newest-first sort and the arguments Integer.MAX_VALUE
                // and 0.
                List<Audit> audits= auditProcessor.getAuditList(data, searchQuery,
                        AUDIT_DATE_TIME_SORT, Integer.MAX_VALUE, 0);

                // A GTPException on one audit is reported and only that row is skipped. Any other
                // runtime exception leaves the lambda and reaches the outer catch. Because items
                // is put after the loop, the returned object then has no items at all.
                audits.stream().forEach(audit -> {

                    try {

                        // The id goes through intValue(), so it is an integer-valued BigDecimal,
                        // and its text is what the dialog link and the ID key use.
                        final BigDecimal auditId = new BigDecimal(audit.getAuditId().intValue());


                    final String timestamp = audit.getDateTime();
                    final String actionCode = audit.getActionCode();

                    // Decodes the raw result code through code table N019 for the user's language.
                    // The branch below may decode this text again.
                    String result = Localization.getDecode(language, "N019", audit.getResult());
                    // Looks up the company of every row. Its short name is shown only to users
                    // whose company type is not 03.
                    final String companyName = GTPSecurity.getCompany(audit.getCompanyId().intValue()).getAbbv_name();
                    // Looks up the user of every row to get the login name. When no user is found
                    // the login becomes an empty string further down.
                    final GTPUser gtpUser = Utils.retrieveUserData(audit.getUserId());
                    String login = gtpUser != null ? gtpUser.getUserName() : null;
                    // The IP address is read only when IP auditing is on, and otherwise stays
                    // empty.
                    String ipAddress = DefaultResourceProvider.AUDITING_IPADDRESS_ENABLED ?audit.getIpAddr() : "";

                    if(StringUtils.isNotEmpty(login)) {
                        // Removes every '#' from the login, so #ADMIN# becomes ADMIN.
                        login = login.replaceAll("[#]", "");
                    }

                    // xml not support blank tag content
                    final String systemId = !CollectionUtils.isEmpty(audit.getItems()) ? SecurityUtils.encodeHTML(audit
                            .getItems().stream().findFirst().get().getItemId1()) : "&nbsp;";


                    new RequestParametersSet().add(new RequestParameter("operation", operation))
                        .add(new RequestParameter("option", option)).add(new RequestParameter("featureid", auditId.toString()));
                    // The action cell is a link that opens the detail dialog for this audit id,
                    // e.g. oblatro.showAuditDialog('1234','AUDIT').
                    final A anchorActionCode = new A("javascript:oblatro.showAuditDialog('" + auditId.toString() + "','" + AUDIT_REQUEST + "');");

                    // When ENABLE_VALID_AUTHORIZERS_VIEW is off, a result equal to S (ignoring
                    // case) is replaced by the N019 text for F. Any other non-null result goes
                    // through N019 again. When the flag is on, the result is decoded again in the
                    // same way. A null result becomes an empty string.
                    if (!DefaultResourceProvider.ENABLE_VALID_AUTHORIZERS_VIEW) {
                        if (result != null && result.equalsIgnoreCase("S")) {
                            result = Localization.getDecode(language, "N019", "F");
                        } else {
                            result = result != null ? Localization.getDecode(language, "N019", result) : "";
                        }
                    }
                    else{
                        result = result != null ? Localization.getDecode(language, "N019", result) : "";
                    }
                    // A null IP, or one that Utils.isValidIPAddress rejects, is shown as an empty
                    // string.
                    ipAddress = ipAddress != null && Utils.isValidIPAddress(ipAddress) ?  ipAddress : "";


                    // The login is HTML-encoded before it is placed in the row. A missing login
                    // becomes an empty string, whereas getAuditJSON uses &nbsp; here.
                    login = login != null ? SecurityUtils.encodeHTML(login) : "";



                    // The zone is chosen again for each row by the same rule used for the search
                    // dates.
                    String localUserBankTimeZone = null;
                    if(!DefaultResourceProvider.DISPLAY_DATETIME_IN_USER_TIMEZONE) {
                        // Convert back-end time to user timezone
                        localUserBankTimeZone = String.valueOf(data.getSession()
                                .getAttribute("turbine.AccessControlList.userBankTimeZone"));


                    }
                    else {
                        // Convert back-end time to Bank timezone
                        localUserBankTimeZone = (String) user.getTemp("user_bank_time_zone");
                    }
                    // Parses date_time with indfm as server-default-zone time and renders it in
                    // the chosen zone with the localized outdfm pattern. A missing date_time
                    // becomes an empty string.
                    final String strtimestamp = timestamp != null ? DateUtils.convertTimeZoneDate(timestamp, TimeZone.getDefault(),
                            indfm, localUserBankTimeZone, outdfm) : "";


                    // xml not support blank tag content
                    final String strsystemId = systemId != null ? SecurityUtils.encodeHTML(systemId) : "";

                    // These keys must match the field names of the grid headers in auditActionList
                    // and the column lists of the csv and xls exports.
                    final Map<String, Object> extraJSONProperties = new HashMap<String, Object>();
                    extraJSONProperties.put("ID", auditId);
                    extraJSONProperties.put("DATE", strtimestamp);
                    extraJSONProperties.put("IDENTIFIER", strsystemId);
                    // The company column is filled only for company types other than 03.
                    // auditActionList hides that column for type 03.
                    if (!"03".equals(currentCompanyType)) {
                        String strcompanyName = companyName != null ? SecurityUtils.encodeHTML(companyName) : "";
                        extraJSONProperties.put("BANK_COMPANY_COLUMN", strcompanyName);

                    }
                    // ACTION_USER carries HTML, which the grid renders with oblatro.grid.formatHTML
                    // because escapeHTMLInData is false.
                    extraJSONProperties.put("ACTION_USER", anchorActionCode.addElement(Localization.getGTPString(language, actionCode)).toString());
                    // The login is already encoded at this point. An unknown user leaves an empty
                    // string.
                    extraJSONProperties.put("USER", login);
                    extraJSONProperties.put("AUDIT_RESULT", result);
                    // The IPADDRESS key exists only while IP auditing is on. The exports read it
                    // under the same condition.
                    if (DefaultResourceProvider.AUDITING_IPADDRESS_ENABLED) {
                        extraJSONProperties.put("IPADDRESS", ipAddress);
                    }
                    arr.put(JSONUtils.toJSON(extraJSONProperties));
                    } catch (GTPException e) {
                        final String error = new StringBuilder("Audit Action List, Query: ").append(query.toString()).toString();
                        // toECS reports the row's error with the ERROR_MSG_GLOGAL_LIST message
                        // key. The loop then goes on with the next audit.
                        final GTPException gtpException = new GTPException(data, error, e);
                        gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
                    }
                      });
            }
            // Reached only when the loop finished without an exception other than GTPException.
            jsonData.put("items", arr);

        } catch (final Exception e) {
            final String error = new StringBuilder("Audit Action List, Query: ").append(query.toString()).toString();
            // The returned object keeps identifier and label but has no items, so callers that
            // read items with getJSONArray will throw.
            final GTPException gtpException = new GTPException( data, error, e);
            gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
        return jsonData;
    }

    /**
     * Returns the store document for the product, system feature and other lists. The scope comes
     * from the operation parameter. The searchaction filter is resolved to a module, to a list of
     * external action codes or to a single action code. The rows are built as in the login list,
     * with extra fields for the openAPI channel. items is stored only for users who hold
     * audit_access, after duplicate rows are removed.
     */
    public JSONObject getAuditJSON(RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final SimpleDateFormat indfm = new SimpleDateFormat(AUDIT_DATE_TIME_PATTERN);

        final SimpleDateFormat outdfm = new SimpleDateFormat(Localization.getGTPString(language, "AUDIT_DATE_FORMAT"));

        String currentCompanyType = user.getCompanyType();


        final String operation = data.getParameters().getString("operation");
        final String option =  data.getParameters().getString("option");

        // These parameters are read only to work out isDefault. generateSearchString reads them
        // again on its own.
        final String searchLogin = data.getParameters().getString("login");
        final String searchCompany = data.getParameters().get("company");
        String searchAction = data.getParameters().getString("searchaction");
        final String searchReference = data.getParameters().getString("reference");
        String searchResult = data.getParameters().getString("result");
        String searchIPAddress = null;
        // The IP filter is read only when IP auditing is on, so otherwise it counts as empty for
        // isDefault.
        if (DefaultResourceProvider.AUDITING_IPADDRESS_ENABLED) {
            searchIPAddress = data.getParameters().getString("ipaddress");
        }
        // "*" is the form's "any" choice. Clearing it lets isDefault treat it as empty.
        if ("*".equals(searchResult)) {
            searchResult = "";
        }

        Timestamp searchDateBegin = null;
        Timestamp searchDateEnd = null;

        final StringBuilder query = new StringBuilder();

        final JSONObject jsonData = new JSONObject();

        String userBankTimeZone = null;
        // Same zone rule as in the login list: the session attribute when the flag is off, the
        // user temp value when it is on.
        if(!DefaultResourceProvider.DISPLAY_DATETIME_IN_USER_TIMEZONE) {
            // Convert back-end time to user timezone
            userBankTimeZone = String.valueOf(data.getSession()
                    .getAttribute("turbine.AccessControlList.userBankTimeZone"));


        }
        else {
            // Convert back-end time to Bank timezone
            userBankTimeZone = (String) user.getTemp("user_bank_time_zone");
        }
        try {
            final String dateBeginString = URLDecoder.decode(data.getParameters().getString("dttm_begin",""), UTF_8);
            final String dateEndString = URLDecoder.decode(data.getParameters().getString("dttm_end",""), UTF_8);


            if (!StringUtils.isEmpty(dateBeginString)) {
                searchDateBegin = ConvertTools.stringDateToTimestamp(dateBeginString, language);
                searchDateBegin = DateUtils.convertTimeZoneDate(searchDateBegin, userBankTimeZone, TimeZone.getDefault());
            }

            // The end date is set to 23:59:59 so that the last selected day is included, then
            // shifted from the user's zone to the server zone.
            if (!StringUtils.isEmpty(dateEndString)) {
                searchDateEnd = ConvertTools.stringDateToTimestamp(dateEndString, language);
                searchDateEnd.setHours(23);
                searchDateEnd.setMinutes(59);
                searchDateEnd.setSeconds(59);
                searchDateEnd = DateUtils.convertTimeZoneDate(searchDateEnd, userBankTimeZone, TimeZone.getDefault());
            }

            // Select product code
            final Select selectAction = new Select();
            selectAction.setName("searchaction");


            //For shortcuts in different tabs
            String scope = null;
            // LIST_PRODUCT gives scope product and LIST_SYSTEM_FEATURES gives system_features. Any
            // other operation, null included, gives other. This scope goes into the query and can
            // differ from the scope auditActionList used to render the page.
            if( LIST_PRODUCT.equalsIgnoreCase(operation)) {
                scope = "product";
            } else if(LIST_SYSTEM_FEATURES.equalsIgnoreCase(operation)) {
                scope = "system_features";
            } else {
                scope = "other";
            }

            // Starts from the customer modules of the scope, kept in a sorted set.
            SortedSet modules = new TreeSet(GTPRequestActionBinder.getModules(scope, "customer"));

            // Exactly one pair is removed. With isSwift2019Enabled() on, the bankerGuarantee and
            // guaranteeReceived modules go. With it off, the issuedUndertaking and
            // receivedUndertaking modules go. getModulesForAudit applies the same rule.
            if(DefaultResourceProvider.isSwift2019Enabled())
            {
                if (modules.contains("module_bankerGuarantee"))
                {
                    modules.remove("module_bankerGuarantee");
                }
                if (modules.contains("module_guaranteeReceived"))
                {
                    modules.remove("module_guaranteeReceived");
                }
            }
            else
            {
                if (modules.contains("module_issuedUndertaking"))
                {
                    modules.remove("module_issuedUndertaking");
                }
                if (modules.contains("module_receivedUndertaking"))
                {
                    modules.remove("module_receivedUndertaking");
                }
            }


            // Company types 01 and 02 also get bank modules. These are product modules for
            // LIST_PRODUCT and system_features modules for every other operation, so the other
            // scope gets system feature modules too. getModulesForAudit uses the scope itself
            // instead.
            if("01".equals(currentCompanyType) || "02".equals(currentCompanyType)) {

                modules.addAll(GTPRequestActionBinder.getModules( LIST_PRODUCT.equalsIgnoreCase(operation) ?
                        "product" :
                            "system_features", "bank"));

            }

            if(!"LIST_OTHER".equalsIgnoreCase(operation)) {
                // First option is all
                selectAction.addElement(new Option("*").setSelected("*".equals(searchAction)).addElement("&nbsp;"));
            }

            final StringBuilder methodsList = new StringBuilder();

            // In LIST_OTHER an empty or "*" action becomes module_ajax, so the other list always
            // searches one module. The form offers no "*" option there for the same case.
            if((searchAction == null || "*".equals(searchAction) || searchAction.isEmpty()) && "LIST_OTHER".equalsIgnoreCase(operation)) {
                searchAction = "module_ajax";
            }
            // isDefault is true only when no action, reference, result, login, company or IP
            // filter is set, and both dates equal getDefaultDate, that is the form's prefilled
            // dates.
            final boolean isDefault = (searchAction == null || "*".equals(searchAction) || searchAction.isEmpty())
            && dateBeginString != null && getDefaultDate(user).equals(dateBeginString)
            && dateEndString != null && getDefaultDate(user).equals(dateEndString)
            && (searchReference == null || "".equals(searchReference))
            && (searchResult == null || "".equals(searchResult))
            && (searchLogin == null || "".equals(searchLogin))
            && (searchCompany == null || "".equals(searchCompany))
            && (searchIPAddress == null || "".equals(searchIPAddress));

            boolean isSearchActionModule = false;
            // Runs only for a concrete action outside the openAPI channel. If the action is a name
            // in the module set, the query later filters on the module field. Otherwise it filters
            // on action_code.
            if (searchAction != null && !"*".equals(searchAction) && !searchAction.isEmpty() && !"openAPI".equals(data.getParameters().getString("channel"))) {

                isSearchActionModule = modules.contains(searchAction);

                // With external products on, every ACTIONCODE row whose DATA_1 equals the chosen
                // action adds its DATA_2 to a comma list. Two matching rows with codes A1 and A2
                // give "A1,A2". A non-empty list takes precedence over searchaction in
                // generateSearchString.
                if(AUDIT_EXTERNAL_PRODUCT_TRUE.equals(DefaultResourceProvider.AUDIT_EXTERNAL_PRODUCT)){
                    final LargeParameterData auditaction = ExternalProductUtils.auditFCMactionSearch(user, "ACTIONCODE");
                    final List<Map<String, String>> result = auditaction.getData();
                    final Iterator<Map<String, String>> ite = result.iterator();

                    while(ite.hasNext()){
                        final Map<String,String> obj = ite.next();
                        // A row without DATA_1 throws NullPointerException here, which reaches the
                        // outer catch and ends the request without items.
                        if(obj.get("DATA_1").equals(searchAction)){
                            if(methodsList.length() > 0) {
                                methodsList.append(",");
                            }
                            methodsList.append(obj.get("DATA_2"));
                        }
                    }
                }

            } else {
                // With the openAPI channel, or with no concrete action, methodsList stays empty
                // and isSearchActionModule stays false. In that case generateSearchString filters
                // on action_code == searchaction whenever searchaction is set and is not "*".
                if (isDefault) {
                    methodsList.append("");
                }
            }
            jsonData.put("identifier", "ID");
            jsonData.put("label", "ID");

            final JSONArray arr = new JSONArray();
            // Gets the query string. A blank result skips the fetch, and then items is never put
            // because the audit_access block sits inside the same if.
            final String searchQuery = generateSearchString(data, methodsList.toString(), scope, isSearchActionModule);
            AuditProcessor auditProcessor = new AuditProcessor();

            if(StringUtils.isNotBlank(searchQuery)) {
                // Newest audits first. The duplicate removal below relies on this order.
                List<Audit> audits= auditProcessor.getAuditList(data, searchQuery,
                        AUDIT_DATE_TIME_SORT, Integer.MAX_VALUE, 0);
                // Same per-row error handling as the login list: a GTPException skips only its
                // row, and other runtime exceptions end the request through the outer catch.
                audits.stream().forEach(audit -> {

                    try {

                        final BigDecimal auditId = new BigDecimal(audit.getAuditId().intValue());

                    // Not final, because an LNCDS context adds a suffix to it below.
                    String actionCode = audit.getActionCode();
                    String result = Localization.getDecode(language, "N019", audit.getResult());
                    final GTPUser gtpUser = Utils.retrieveUserData(audit.getUserId());
                    String login = gtpUser != null ? gtpUser.getUserName() : null;
                    final String timestamp = audit.getDateTime();
                    final String companyName = GTPSecurity.getCompany(audit.getCompanyId().intValue()).getAbbv_name();
                    // The IP address is read only when IP auditing is on.
                    String ipaddress = DefaultResourceProvider.AUDITING_IPADDRESS_ENABLED ?audit.getIpAddr() : "";

                    if(StringUtils.isNotEmpty(login)) {
                        // Every '#' is removed from the login name.
                        login = login.replaceAll("[#]", "");
                    }
                    // These three stay null outside the openAPI channel, and so does context,
                    // which also means no LNCDS suffix is applied there.
                    String secondaryIdentifier=null;
                    String eventType=null;
                    String context=null;

                    // Prefer the master item's identifier, otherwise the first item's
                    String systemId = !CollectionUtils.isEmpty(audit.getItems()) ? audit
                            .getItems().stream().filter(auditItem -> AuditItem.MasterEnum.Y.equals(auditItem.getMaster())).findFirst()
                            .orElse(audit.getItems().stream().findFirst().get()).getItemId1() : "";
                    // openAPI rows also carry the first item's second identifier, context and type
                    // code (N087). Outside that channel these stay null.
                    if("openAPI".equals(data.getParameters().getString("channel"))){
                        secondaryIdentifier = !CollectionUtils.isEmpty(audit.getItems()) ? SecurityUtils.encodeHTML(audit
                                .getItems().stream().findFirst().get().getItemId2()) : "&nbsp;";
                        // The event type is taken as it is, without HTML encoding. A missing or
                        // empty type gives &nbsp;.
                        eventType = !CollectionUtils.isEmpty(audit.getItems()) && StringUtils.isNotEmpty(audit.getItems().stream().findFirst().get().getType())
                                ? audit.getItems().stream().findFirst().get().getType() : "&nbsp;";
                        context = !CollectionUtils.isEmpty(audit.getItems()) ? SecurityUtils.encodeHTML(audit
                                .getItems().stream().findFirst().get().getContext()) : "&nbsp;";

                    }

                    // A context containing LNCDS adds _LNCDS to the action code, so SUBMIT becomes
                    // SUBMIT_LNCDS. That changes the localization key used for the link text, and
                    // the plain code sent to openAPI.
                    if(!StringUtils.isEmpty(context) && context!= null && context.indexOf("LNCDS")> -1){
                        actionCode =actionCode +"_"+ "LNCDS";
                    }

                    new RequestParametersSet().add(new RequestParameter("operation", operation))
                    .add(new RequestParameter("option", option)).add(new RequestParameter("featureid", auditId.toString()));
                    // The link carries the audit id and AUDIT. For id 1234 it reads
                    // showAuditDialog('1234','AUDIT').
                    final A anchorActionCode = new A("javascript:oblatro.showAuditDialog('" + auditId.toString() + "','" + AUDIT_REQUEST + "');");

                    // The branches differ from the login list: openAPI keeps the raw code, and a
                    // missing result or login gives &nbsp; instead of an empty string.
                    if("openAPI".equals(data.getParameters().getString("channel")))
                    {
                        // openAPI hands the result's code, which the Open API service decodes.
                        result = audit.getResult() != null ? audit.getResult() : "&nbsp;";                }
                        else if (!DefaultResourceProvider.ENABLE_VALID_AUTHORIZERS_VIEW) {
                            if (result != null && result.equalsIgnoreCase("S")) {
                                result = Localization.getDecode(language, "N019", "F");
                            } else {
                                result = result != null ? Localization.getDecode(language, "N019", result) : "&nbsp;";
                            }
                        }
                        else{
                            result = result != null ? Localization.getDecode(language, "N019", result) : "&nbsp;";
                        }
                        login = login != null ? SecurityUtils.encodeHTML(login) : "&nbsp;";

                        // The date display zone is chosen again for each row by the flag rule.
                        String localUserBankTimeZone = null;
                        if(!DefaultResourceProvider.DISPLAY_DATETIME_IN_USER_TIMEZONE) {
                            // Convert back-end time to user timezone
                            localUserBankTimeZone = String.valueOf(data.getSession()
                                    .getAttribute("turbine.AccessControlList.userBankTimeZone"));


                        }
                        else {
                            // Convert back-end time to Bank timezone
                            localUserBankTimeZone = (String) user.getTemp("user_bank_time_zone");
                        }
                        // The service date is parsed with indfm in the server zone and written in
                        // the chosen zone with outdfm. A missing date gives &nbsp;.
                        final String strtimestamp = timestamp != null ? DateUtils.convertTimeZoneDate(timestamp,
                                TimeZone.getDefault(), indfm, localUserBankTimeZone, outdfm) : "&nbsp;";


                        // substringBetween takes the text between "Product Code - " and " ,", so
                        // "Product Code - BG , Ref - X1" gives BG and a null systemId gives null.
                        // With isSwift2019Enabled() on, String.replace changes every BG in the
                        // identifier to IU, giving "Product Code - IU , Ref - X1".
                        String productCode = StringUtils.substringBetween(systemId, "Product Code - ", " ,");
                        if("BG".equals(productCode) && DefaultResourceProvider.isSwift2019Enabled()){
                            String replaceProductCode = systemId.replace("BG", "IU");
                            systemId =  replaceProductCode;
                        }


                        String strsystemId = systemId != null ? SecurityUtils.encodeHTML(systemId) : "&nbsp;";

                        // An invalid IP is shown as &nbsp; only when IP auditing is on.
                        if (DefaultResourceProvider.AUDITING_IPADDRESS_ENABLED) {
                            // The IP is checked only while IP auditing is on. A null or invalid
                            // value is shown as &nbsp;.
                            ipaddress = ipaddress != null && Utils.isValidIPAddress(ipaddress) ? ipaddress : "&nbsp;";
                        }
                        // The keys must stay in step with the grid headers, the csv and xls column
                        // lists and auditActionExport.
                        final Map<String, Object> extraJSONProperties = new HashMap<String, Object>();
                        extraJSONProperties.put("ID", auditId);
                        extraJSONProperties.put("DATE", strtimestamp);
                        extraJSONProperties.put("IDENTIFIER", strsystemId);
                        // The company column is left out for company type 03, whose grid column is
                        // hidden.
                        if (!"03".equals(currentCompanyType)) {
                            final String strcompanyName = companyName != null ? SecurityUtils.encodeHTML(companyName) : "&nbsp;";
                            extraJSONProperties.put("BANK_COMPANY_COLUMN", strcompanyName);
                        }
                        // The link text is the localized action code, including any _LNCDS suffix.
                        extraJSONProperties.put("ACTION_USER", anchorActionCode.addElement(Localization.getGTPString(language, actionCode)).toString());

                        extraJSONProperties.put("USER", login);
                        extraJSONProperties.put("AUDIT_RESULT", result);
                        if (DefaultResourceProvider.AUDITING_IPADDRESS_ENABLED) {
                            extraJSONProperties.put("IPADDRESS", ipaddress);
                        }
                        // For openAPI, ACTION_USER is overwritten with the plain action code,
                        // without the link, and the three item fields are added.
                        if("openAPI".equals(data.getParameters().getString("channel"))){
                            extraJSONProperties.put("ACTION_USER", actionCode);
                            extraJSONProperties.put("SECONDARY_IDENTIFIER", secondaryIdentifier);
                            extraJSONProperties.put("EVENTTYPE", eventType);
                            extraJSONProperties.put("CONTEXT", context);
                        }
                        arr.put(JSONUtils.toJSON(extraJSONProperties));

                    } catch (GTPException ex1) {
                        final String error1 = new StringBuilder("Audit Action List, Query: ").append(query.toString()).toString();
                        final GTPException gtpException1 = new GTPException( data, error1, ex1);
                        gtpException1.toECS(language, "ERROR_MSG_GLOGAL_LIST");
                    }
                      });

                    // Duplicates are removed only for users holding audit_access, and items is
                    // stored only inside this block. Without that permission the returned object
                    // has identifier and label but no items.
                    if(GTPSecurityCheck.hasPermission(data, "audit_access")){
                        // Remove duplicate entries (same date, identifier, result and user)
                        for (int i = 0; i < arr.length(); i++) {
                            final JSONObject obj1 = arr.getJSONObject(i);
                            for (int j = i + 1; j < arr.length(); j++) {
                                final JSONObject obj2 = arr.getJSONObject(j);
                                if(obj1.get("DATE").equals(obj2.get("DATE")) && obj1.get("IDENTIFIER").equals(obj2.get("IDENTIFIER"))&& obj1.get("AUDIT_RESULT").equals(obj2.get("AUDIT_RESULT"))&& obj1.get("USER").equals(obj2.get("USER")))
                                {
                                    // After a removal the next row shifts into slot j, so j--
                                    // makes the loop test that slot again. If rows 1 and 2 both
                                    // match row 0, both are removed.
                                    arr.remove(j);
                                    j--;
                                }
                            }
                        }

                        // A GTPException from an individual row does not stop this step. Only the
                        // rows that were built are stored.
                        jsonData.put("items", arr);
                    }
            }

        } catch (final Exception e) {


            final String error = new StringBuilder("Audit Action List, Query: ").append(query.toString()).toString();
            // Any exception that reaches here, including a JSONException from the duplicate check,
            // leaves jsonData with no items.
            final GTPException gtpException = new GTPException( data, error, e);
            gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");


        }
        return jsonData;
    }


    /**
     * Turns grid rows into export rows. ACTION_USER loses its HTML and becomes ACTION.
     * AUDIT_RESULT becomes RESULT, and BANK_COMPANY_COLUMN becomes BANKANDCOMPANY when isBank is
     * set. The input must contain items. getString throws JSONException for any key that is read
     * but missing, so isBank must be set only for rows that carry a company, and IPADDRESS must be
     * present while IP auditing is on.
     */
    public JSONObject auditActionExport(JSONObject object, String scope, boolean isBank) {

        String action="";
        final JSONArray JsonArray = new JSONArray();
        final JSONArray items = object.getJSONArray("items");
        for (int i=0;i<items.length();i++){
            final JSONObject item = items.getJSONObject(i);
            final JSONObject jsonObj1 = new JSONObject();
             // The pattern removes every <...> tag. Quoted attribute values may contain '>' and
             // still stay inside the tag. A link such as <a
             // href="javascript:f('1','AUDIT');">Login</a> becomes Login.
             action = Pattern.compile("<(?:\"[^\"]*\"['\"]*|'[^']*'['\"]*|[^'\">])+>")
                    .matcher(item.getString("ACTION_USER"))
                    .replaceAll("");

            jsonObj1.put("ACTION", action);
            jsonObj1.put("DATE",item.getString("DATE"));
            jsonObj1.put("USER",item.getString("USER"));
            // Login rows carry no identifier, so the column is left out for the module_login
            // scope.
            if(!"module_login".equals(scope)){
                jsonObj1.put("IDENTIFIER",item.getString("IDENTIFIER"));
            }
            jsonObj1.put("RESULT",item.getString("AUDIT_RESULT"));
            if(isBank){
                jsonObj1.put(BANKANDCOMPANY,item.getString("BANK_COMPANY_COLUMN"));
            }
            if (DefaultResourceProvider.AUDITING_IPADDRESS_ENABLED) {
                jsonObj1.put("IPADDRESS", item.getString("IPADDRESS"));
            }
            JsonArray.put(jsonObj1);
        }

        JSONObject jsonData= new JSONObject();
        jsonData.put("items", JsonArray);
        return jsonData;
    }


    /**
     * Method to construct RSQL search string to be passed as query paramter to fetch audit data from audit service
     *
     * @param runData
     * @param actionCodes
     * @param scope
     * @param isSearchActionModule
     * @return
     */
    private String generateSearchString(RunData runData, String actionCodes, String scope, boolean isSearchActionModule) {
        // Clauses are joined with ";" in a fixed order: domain, result, user ids, company ids,
        // scope, action or module, reference, company restriction, date bounds, IP. For a type 03
        // user of company 42 with result Y, scope product and both dates, the query reads
        // domain=in=(customer_bank,customer);result=="Y";scope==product;company_id==42;date_time=ge=...;date_time=le=...
        // An empty string means "fetch nothing".
        GTPUser user = (GTPUser) runData.getUser();
        String companyType = user.getCompanyType();
        String language = user.getLanguage();
        String result = runData.getParameters().get("result");
        String login = runData.getParameters().get("login");
        String searchCompany = runData.getParameters().get("company");
        String searchReference = runData.getParameters().getString("reference");
        String searchAction = runData.getParameters().getString("searchaction");
        StringBuilder searchString = new StringBuilder();
        try {
            searchString.append(AUDIT_SERVICE_DOMAIN);
            searchString.append(RSQL_OPERATOR_IN);
            // The domain clause always comes first, so every later clause can start with ";".
            searchString.append(new StringBuilder("(").append(domainMap.get(user.getCompanyType())).append(")").toString());
            if(StringUtils.isNotEmpty(result)) {
                searchString.append(RSQL_OPERATOR_AND);
                searchString.append(AUDIT_SERVICE_RESULT);
                searchString.append(RSQL_OPERATOR_EQUAl);
                // The result comes straight from the request and is quoted. A "*" from the form
                // reaches this point as the value "*".
                searchString.append(quoteRsqlValue(result));
            }
            if(StringUtils.isNotEmpty(login)) {
                // The login pattern is resolved to user ids by SQL. If it matches no user, the
                // whole query becomes empty, so no rows are shown instead of rows from every user.
                String usersList = getUsersList(runData);
                if(StringUtils.isNotBlank(usersList)) {
                    searchString.append(RSQL_OPERATOR_AND);
                    searchString.append(AUDIT_SERVICE_USER_ID);
                    searchString.append(RSQL_OPERATOR_IN);
                    searchString.append("(");
                    searchString.append(usersList);
                    searchString.append(")");

                } else {
                    return "";
                }
            }

            if(StringUtils.isNotEmpty(searchCompany)) {
                // The company pattern is resolved to company ids in the same way, and an empty
                // match also returns an empty query.
                String companyList = getCompanyList(runData);
                if(StringUtils.isNotBlank(companyList)) {
                    searchString.append(RSQL_OPERATOR_AND);
                    searchString.append(AUDIT_SERVICE_COMPANY_ID);
                    searchString.append(RSQL_OPERATOR_IN);
                    searchString.append("(");
                    searchString.append(companyList);
                    searchString.append(")");
                } else {
                    return "";
                }

            }

            // The scope comes from code (product, system_features, other or login) and is appended
            // without quotes.
            if(StringUtils.isNotEmpty(scope)) {
                searchString.append(RSQL_OPERATOR_AND);
                searchString.append(AUDIT_SERVICE_SCOPE);
                searchString.append(RSQL_OPERATOR_EQUAl);
                searchString.append(scope);
            }
            // An explicit list of action codes wins. It is placed in an =in= list without quotes,
            // as in action_code=in=(LOGIN,LOGOUT).
            if(StringUtils.isNotEmpty(actionCodes)) {
                searchString.append(RSQL_OPERATOR_AND);
                searchString.append(AUDIT_SERVICE_ACTION_CODE);
                searchString.append(RSQL_OPERATOR_IN);
                searchString.append(new StringBuilder("(").append(actionCodes).append(")").toString());
            } else if(StringUtils.isNotEmpty(searchAction) && !"*".equals(searchAction)) {
                searchString.append(RSQL_OPERATOR_AND);
                // A module choice drops its prefix and targets the module field, so module_bulk
                // gives module=="bulk". Any other choice, such as RunBatch, gives
                // action_code=="RunBatch".
                if(isSearchActionModule) {
                    searchAction = searchAction.replace(MODULE_, "");
                    searchString.append(AUDIT_SERVICE_MODULE);
                } else {
                    searchString.append(AUDIT_SERVICE_ACTION_CODE);
                }
                searchString.append(RSQL_OPERATOR_EQUAl);
                searchString.append(quoteRsqlValue(searchAction));
            }
            // The reference is matched exactly against the first identifier of the audit items.
            if(StringUtils.isNotEmpty(searchReference)) {
                searchString.append(RSQL_OPERATOR_AND);
                searchString.append(AUDIT_SERVICE_IDENTIFIER);
                searchString.append(RSQL_OPERATOR_EQUAl);
                searchString.append(quoteRsqlValue(searchReference));
            }


            // Type 03 users with a positive company id see only their own company. Types 01 and 02
            // see their own company or the companies they own, as in (company_id==7,owner_id==7).
            // Any other type, or type 03 with id 0, gets no company restriction.
            if ((user.getCompanyId() > 0) && StringUtils.equals(companyType, "03")) {
                searchString.append(RSQL_OPERATOR_AND);
                searchString.append(AUDIT_SERVICE_COMPANY_ID);
                searchString.append(RSQL_OPERATOR_EQUAl);
                searchString.append(user.getCompanyId());
            } else if(StringUtils.equals(companyType, "01") || StringUtils.equals(companyType, "02")) {
                searchString.append(RSQL_OPERATOR_AND);
                searchString.append("(");
                searchString.append(AUDIT_SERVICE_COMPANY_ID);
                searchString.append(RSQL_OPERATOR_EQUAl);
                searchString.append(user.getCompanyId());
                searchString.append(RSQL_OPERATOR_OR);
                searchString.append(AUDIT_SERVICE_OWNER_ID);
                searchString.append(RSQL_OPERATOR_EQUAl);
                searchString.append(user.getCompanyId());
                searchString.append(")");
            }



            Timestamp searchDateBegin = null;
            Timestamp searchDateEnd = null;

            // The dates are URL-decoded here separately from the callers, which repeat the same
            // conversion only for their own use.
            final String dateBeginString = URLDecoder.decode(runData.getParameters().getString("dttm_begin",""), UTF_8);
            final String dateEndString = URLDecoder.decode(runData.getParameters().getString("dttm_end",""), UTF_8);

            String userBankTimeZone = null;
            if(!DefaultResourceProvider.DISPLAY_DATETIME_IN_USER_TIMEZONE) {
                // Convert back-end time to user timezone
                userBankTimeZone = String.valueOf(runData.getSession()
                        .getAttribute("turbine.AccessControlList.userBankTimeZone"));
            }
            else {
                // Convert back-end time to Bank timezone
                userBankTimeZone = (String) user.getTemp("user_bank_time_zone");
            }

            // Formats in the JVM default zone, which is the target zone of the conversions below.
            // The bounds therefore reach the service as server-local times.
            SimpleDateFormat auditServiceDateformat = new SimpleDateFormat(AUDIT_DATE_TIME_PATTERN);

            if (!StringUtils.isEmpty(dateBeginString)) {
                searchDateBegin = ConvertTools.stringDateToTimestamp(dateBeginString, language);
                searchDateBegin = DateUtils.convertTimeZoneDate(searchDateBegin, userBankTimeZone, TimeZone.getDefault());
                searchString.append(RSQL_OPERATOR_AND);
                searchString.append(AUDIT_SERVICE_DATE_TIME);
                searchString.append(RSQL_OPERATOR_GREATER_EQUAL);
                searchString.append(auditServiceDateformat.format(searchDateBegin));

            }

            // The upper bound is 23:59:59 of the end day in the user's zone, shifted to server
            // time, so the last day is included.
            if (!StringUtils.isEmpty(dateEndString)) {
                searchDateEnd = ConvertTools.stringDateToTimestamp(dateEndString, language);
                searchDateEnd.setHours(23);
                searchDateEnd.setMinutes(59);
                searchDateEnd.setSeconds(59);
                searchDateEnd = DateUtils.convertTimeZoneDate(searchDateEnd, userBankTimeZone, TimeZone.getDefault());

                searchString.append(RSQL_OPERATOR_AND);
                searchString.append(AUDIT_SERVICE_DATE_TIME);
                searchString.append(RSQL_OPERATOR_LESS_THAN_EQUAL);
                searchString.append(auditServiceDateformat.format(searchDateEnd));
            }

            // The IP filter is added only while IP auditing is on, and it is quoted like the other
            // free-text values.
            if(DefaultResourceProvider.AUDITING_IPADDRESS_ENABLED && StringUtils.isNotEmpty(runData.getParameters().getString("ipaddress"))) {
                searchString.append(RSQL_OPERATOR_AND);
                searchString.append(AUDIT_SERVICE_IP_ADDRESS);
                searchString.append(RSQL_OPERATOR_EQUAl);
                searchString.append(quoteRsqlValue(runData.getParameters().getString("ipaddress")));
            }

        } catch(Exception e) {
            // A failed build is logged and reported with toECS. It returns an empty string, which
            // makes the callers skip the fetch.
            Log.error(new StringBuilder("Exception while creating RSQL search string: ")
                    .append(searchString).toString());
            final GTPException gtpException = new GTPException(e);
            gtpException.toECS(language,"ERROR_MSG_GLOGAL_LIST");
            return "";
        }
        return searchString.toString();
    }

    /**
     * Wraps a user supplied value in double quotes so that RSQL operators inside it are treated as text.
     */
    private static String quoteRsqlValue(String value) {
        // Backslashes are escaped before quotes. Otherwise the backslashes added for the quotes
        // would be doubled. The value a"b\c becomes "a\"b\\c". A null value throws
        // NullPointerException, and the callers check for emptiness first.
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /*
      * This method returns the company id's from
      * the DB for search companies
      */
     String getCompanyList(RunData runData) throws Exception {
         final String searchCompany = runData.getParameters().get("company");
         Connection con = null;
         PreparedStatement stmt  = null;
         ResultSet rset = null;
         String query = null;
         List<Object> bindVarList = new ArrayList<Object>();

         String companiesString = null;
         try {
             query = "select company_id from GTP_COMPANY where abbv_name like ?";
             bindVarList.add(searchCompany.replace('*', '%').toUpperCase());
             // The statement and result set are closed and the connection is released explicitly,
             // then Utils.closeResources runs again in finally for every outcome.
             con = PoolBrokerService.getConnection();
             stmt = con.prepareStatement(query);
             Utils.bindValueToPreparedStatement(stmt, bindVarList);

             rset = stmt.executeQuery();
             final StringBuilder sb = new StringBuilder();
             while (rset.next()) {
                 final BigDecimal userId = new BigDecimal(rset.getString("company_id"));

                 sb.append(userId).append(",");
             }
             rset.close();
             stmt.close();
             PoolBrokerService.releaseConnection(con);
             companiesString = sb.toString();
             // Removes the trailing comma, so 12,15, becomes 12,15. With no rows the string stays
             // empty.
             if (companiesString != null && companiesString.length() > 0) {
                 companiesString = companiesString.substring(0, companiesString
                         .length() - 1);
             }
             return companiesString;
         } catch (final Exception e) {
             LOG.error("Error getting company details", e.getMessage());
             throw e;
         } finally {
             Utils.closeResources(con, stmt, rset);
         }
     }
    /**
     * Returns the comma separated user ids matching the searched login.
     *
     * @param runData request data object
     */
    String getUsersList(RunData runData) throws Exception {
        final GTPUser user = (GTPUser) runData.getUser();
        final String login = runData.getParameters().get("login");
        Connection con = null;
        PreparedStatement stmt  = null;
        ResultSet rset = null;
        String usersString = null;
        String query = null;
        List<Object> bindVarList = new ArrayList<Object>();

        try {
            // The user's company is looked up again by its short name, and its type chooses the
            // query.
            GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());

            // Type 03 searches only the users of its own company.
            if(StringUtils.equals(company.getType(), "03")) {
                query = "select user_id from GTP_USER where company_id = ? and login_id like ?";
                bindVarList.add(company.getIdAsInt());
                bindVarList.add(login.replace('*', '%').toUpperCase());
            } else if(StringUtils.equals(company.getType(), "01")
                    || StringUtils.equals(company.getType(), "02")){
                // Types 01 and 02 search their own users together with the users of every company
                // whose owner_id is their company id. The binds follow the placeholder order: id,
                // pattern, id, pattern.
                final StringBuilder queryBuilder = new StringBuilder();
                queryBuilder.append("select user_id from GTP_USER where company_id = ? and login_id like ? ");
                queryBuilder.append("UNION ALL ");

                queryBuilder.append("SELECT gtpUser.user_id FROM GTP_USER gtpUser JOIN GTP_COMPANY company ")
                .append("ON gtpUser.company_id = company.company_id ").append("WHERE company.owner_id = ? ")
                .append("AND gtpUser.login_id like ? ");

                query = queryBuilder.toString();
                bindVarList.add(company.getIdAsInt());
                // The '*' wildcard becomes '%' and the pattern is upper-cased, so adm* looks for
                // login ids LIKE 'ADM%'.
                bindVarList.add(login.replace('*', '%').toUpperCase());
                bindVarList.add(company.getIdAsInt());
                bindVarList.add(login.replace('*', '%').toUpperCase());
            }
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(query);
            Utils.bindValueToPreparedStatement(stmt, bindVarList);

            rset = stmt.executeQuery();
            final StringBuilder sb = new StringBuilder();
            while (rset.next()) {
                final BigDecimal userId = new BigDecimal(rset.getString("user_id"));

                sb.append(userId).append(",");
            }
            rset.close();
            stmt.close();
            PoolBrokerService.releaseConnection(con);

            // The ids are joined with commas, and the trailing comma is removed at the end.
            usersString = sb.toString();
            if (usersString != null && usersString.length() > 0) {
                usersString = usersString.substring(0, usersString.length() - 1);
            }
            return usersString;
        } catch (final GTPException e) {
            LOG.error("Error getting user details", e.getMessage());
            throw e;
        } catch (final SQLException e) {
            LOG.error("Error getting user details", e.getMessage());
            throw e;
        } catch (Exception e) {
            LOG.error("Error getting user details", e.getMessage());
            throw e;
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
    }


    /**
     * Builds the whole list page for a scope. When export_list is csv, xls or pdf, the export is
     * first written to the response from the same JSON rows the grid uses. The method then still
     * builds and returns the page container, in this order: module options, dates, search form,
     * export drop-down, grid, dialog, script.
     */
    public ElementContainer auditActionList(RunData data, String scope) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        String currentCompanyType = user.getCompanyType();
        final String option = data.getParameters().getString("option");
        final String operation = data.getParameters().getString("operation");
        // Modules for the action drop-down. For company types 01 and 02 the bank modules of the
        // same scope are added.
        final Set modules = getModulesForAudit(user, scope);
        final boolean isCustomer = GTPSecurity.isCustomer(data);
        // A missing export_list becomes an empty string, which selects no export branch. The
        // hidden form field sends "screen" for a normal search.
        String exportList = data.getParameters().getString("export_list");
        if (exportList == null) {
            exportList = "";
        }
        try {

            if (exportList.equals("csv") || exportList.equals("xls") || exportList.equals("pdf")) {

                final JSONObject jsonData;
                // The login scope uses the fixed LOGIN/LOGOUT query. Every other scope uses the
                // filtered audit query.
                if ("module_login".equals(scope)) {
                    jsonData = getAuditLoginJSON(data);
                } else {
                    jsonData = getAuditJSON(data);
                }

                if (exportList.equals("csv")) {
                    // Column keys in export order. The company column appears only for
                    // non-customer users, the identifier only outside login, and the IP only while
                    // IP auditing is on.
                    final List<String> arrayList = new ArrayList<String>();
                    arrayList.add("ACTION_USER");
                    arrayList.add("DATE");
                    arrayList.add("USER");
                    if (!GTPSecurity.isCustomer(user)) {
                        arrayList.add("BANK_COMPANY_COLUMN");
                    }
                    if (!"module_login".equals(scope)) {
                        arrayList.add("IDENTIFIER");
                    }
                    arrayList.add("AUDIT_RESULT");
                    if (DefaultResourceProvider.AUDITING_IPADDRESS_ENABLED) {
                        arrayList.add("IPADDRESS");
                    }
                    Table table = JSONUtils.toTable(jsonData, language, arrayList);
                    // The file name is passed through a template temp value before ExportListTable
                    // writes the csv.
                    data.getTemplateInfo().setTemp("export_file_name", "audit.csv");
                    ExportListTable.exportTable(data, table, "csv");
                } else if (exportList.equals("xls")) {

                    // The xls content type and attachment headers are set before the output stream
                    // is opened.
                    data.getResponse().setContentType("application/vnd.ms-excel");
                    data.getResponse().setHeader("Content-Disposition", "attachment; filename=inquiry.xls");
                    final OutputStream output = data.getResponse().getOutputStream();
                    final List<String> arrayList = new ArrayList<String>();
                    arrayList.add("ACTION_USER");
                    arrayList.add("DATE");
                    arrayList.add("USER");
                    if (!GTPSecurity.isCustomer(user)) {
                        arrayList.add("BANK_COMPANY_COLUMN");
                    }
                    if (!"module_login".equals(scope)) {
                        arrayList.add("IDENTIFIER");
                    }
                    arrayList.add("AUDIT_RESULT");
                    if (DefaultResourceProvider.AUDITING_IPADDRESS_ENABLED) {
                        arrayList.add("IPADDRESS");
                    }

                    JSONUtils.toXLS(jsonData, language, output, arrayList);

                }

                else {



                    // The pdf is built from the JSON turned into XML by org.json, wrapped in an
                    // audit_item root element, run through the audit PDF stylesheet into XSL-FO
                    // and then rendered by FOTools. An array such as items becomes one repeated
                    // <items> element per row.
                    final JSONObject temp = jsonData;
                    String xsl_fo = null;
                    try {
                        final String fileName = "audit";
                        final StringBuffer xmlString = new StringBuffer();
                        final String  xml =  XML.toString(new JSONObject(temp.toString()));
                        xmlString.append("<audit_item>");
                        xmlString.append(xml);
                        xmlString.append("</audit_item>");


                        data.getResponse().setHeader("Accept-Ranges", "bytes");
                        data.getResponse().setContentType("application/pdf");
                        data.getResponse().setHeader("Content-disposition",new StringBuilder("attachment; filename=").append(fileName).append(".pdf").toString());
                        final HashMap parameters = new HashMap();
                        // The substring indices read the first eight characters as year (0-4),
                        // month (4-6) and day (6-8), and rebuild them as day/month/year. yyyyMMdd
                        // becomes dd/MM/yyyy.
                        String time = ConvertTools.timestampToDateTimeString( new Timestamp(System.currentTimeMillis())).substring(0, 8);
                        time = new StringBuilder(String.valueOf(time.substring(6))).append("/").append(time.substring(4, 6)).append("/").append(time.substring(0, 4)).toString();
                        parameters.put("systemDate", time);
                        parameters.put("operation", operation);
                        parameters.put("base_url", URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.IMAGES_FOLDER_URL));
                        // The filter descriptions from getCriteriaDescriptions become stylesheet
                        // parameters next to the date, operation, image base URL, user and
                        // language.
                        parameters.putAll(getCriteriaDescriptions(data, language));
                        parameters.put("user", data.getUser());
                        parameters.put("language", language);


                        final String styleSheet = URLAliasesResourceProvider.STYLESHEET_AUDIT_IP_PDF_URL;
                        final URL stylesheetURL = PortalResources.getResource(styleSheet);

                        // A transform failure is only logged. xsl_fo then stays null and is still
                        // passed to buildPDFfromFO.
                        try {
                            xsl_fo = ((XSLTService) TurbineServices.getInstance()
                                    .getService("XSLTService"))

                                    .transform(

                                            new StreamSource(new StringReader(xmlString.toString())),
                                            stylesheetURL, parameters);

                        } catch (final org.apache.turbine.services.InstantiationException e) {
                            LOG.error(e.getMessage(),e);
                        } catch (final Exception e) {
                            LOG.error(e.getMessage(),e);
                        }
                        FOTools.buildPDFfromFO(xsl_fo, data.getResponse().getOutputStream());

                    } catch (final JSONException e) {
                        LOG.error(e.getMessage(),e);

                    } catch (final Exception ee) {
                        LOG.error(ee.getMessage(),ee);
                    }

                }
            }
        } catch (final GTPException ex) {

            LOG.error("Maintain AuditList", ex);
            new GTPException(data, "Maintain AuditList", ex).toECS(language, "ERROR_MSG_GLOGAL_LIST");

        } catch (final IOException ioex) {

            LOG.error("Maintain AuditList", ioex);
            new GTPException(data, "Maintain AuditList", ioex).toECS(language, "ERROR_MSG_GLOGAL_LIST");

        }


        // Only modules the company has permission for are kept, keyed by module name with the
        // localized label as value.
        final Map<String, String> tempMap = new HashMap<String, String>();
        final Iterator itr = modules.iterator();
        while (itr.hasNext()) {
            final String module = (String) itr.next();

            // Show only those options where the user has permissions
            if (hasCompanyModulePermissions(data, module)) {
                tempMap.put(module, Localization.getGTPString(language, module));
            }

        }

        // Sort by Value
        final Set<Map.Entry<String, String>> moduleEntrySet = tempMap.entrySet();
        final List<Map.Entry<String, String>> moduleEntryList = new ArrayList<Map.Entry<String, String>>(
                moduleEntrySet);
        // Sorted by the localized label. Two modules with the same label are ordered by module
        // name, which keeps the order stable.
        Collections.sort(moduleEntryList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                if (o1.getValue().equals(o2.getValue())) {
                    return o1.getKey().compareTo(o2.getKey());
                } else {
                    return o1.getValue().compareTo(o2.getValue());
                }
            }
        });

        // Root
        final ElementContainer root = new ElementContainer();

        // Are there any date parameters?
        String userBankTimeZone = null;
        // Same zone rule as the JSON methods: the session attribute when
        // DISPLAY_DATETIME_IN_USER_TIMEZONE is off, the user temp value when it is on.
        if(!DefaultResourceProvider.DISPLAY_DATETIME_IN_USER_TIMEZONE) {
            // Convert back-end time to user timezone
            userBankTimeZone = String.valueOf(data.getSession()
                    .getAttribute("turbine.AccessControlList.userBankTimeZone"));


        }
        else {
            // Convert back-end time to Bank timezone
            userBankTimeZone = (String) user.getTemp("user_bank_time_zone");
        }
        Timestamp searchDateBegin = null;
        Timestamp searchDateEnd = null;
        String dateFromValue = "";
        String dateToValue = "";
        // An empty date field is filled with the current date in that zone, formatted for the
        // user's language. These values go both into the form and into the store URL, so the first
        // grid load is limited to that date range.
        try {
            dateFromValue = URLDecoder.decode(data.getParameters().getString("dttm_begin",""), UTF_8);
            if (!StringUtils.isEmpty(dateFromValue)) {
                searchDateBegin = ConvertTools.stringDateToTimestamp(dateFromValue, language);
                searchDateBegin = DateUtils.convertTimeZoneDate(searchDateBegin, userBankTimeZone, TimeZone.getDefault());
            } else {
                searchDateBegin = Utils.getUserDate(userBankTimeZone);
                dateFromValue = ConvertTools.timestampToDateString(searchDateBegin, language);
            }
            dateToValue= URLDecoder.decode(data.getParameters().getString("dttm_end",""), UTF_8);
            if (!StringUtils.isEmpty(dateToValue)) {
                searchDateEnd = ConvertTools.stringDateToTimestamp(dateToValue, language);
                searchDateEnd.setHours(23);
                searchDateEnd.setMinutes(59);
                searchDateEnd.setSeconds(59);
                searchDateEnd = DateUtils.convertTimeZoneDate(searchDateEnd, userBankTimeZone, TimeZone.getDefault());
            } else {
                searchDateEnd = Utils.getUserDate(userBankTimeZone);
                dateToValue = ConvertTools.timestampToDateString(searchDateEnd, language);
            }
        } catch (UnsupportedEncodingException encodingExc) {
            // If UTF-8 decoding is refused, the platform default decoding is used instead and only
            // the raw dates are kept.
            dateFromValue = URLDecoder.decode(data.getParameters().getString("dttm_begin",""));
            dateToValue = URLDecoder.decode(data.getParameters().getString("dttm_end",""));
            LOG.error(
                    "Decoding using supplied scheme(UTF-8) was failed. "
                            , encodingExc);
        } catch (final Exception exception) {
            LOG.error("Error occured in the conversion of Date/Timestamp.",
                    exception);
        }

        FormFieldRow[] searchFormRows=null;
        int index = 0;

        // The array sizes match the rows added below. Outside login there are 9 rows for company
        // types other than 03 (action, from, to, user, company, reference, result, IP, export) and
        // 8 for type 03. The login scope has 7 and 6. With IP auditing off, the last slot stays
        // null.
        if (!"module_login".equals(scope)) {

            if (!"03".equals(currentCompanyType)) {
                searchFormRows = new FormFieldRow[9];
            } else {
                searchFormRows = new FormFieldRow[8];
            }

            // Product code
            FormFieldRow actionRow = null;
            // The same drop-down is labelled "product" in the product scope and "action"
            // elsewhere.
            if("product".equals(scope)) {
                actionRow = new FormFieldRow("result", Localization.getGTPString(language, "XSL_JURISDICTION_PRODUCT"));
            }
            else{
                actionRow = new FormFieldRow("result", Localization.getGTPString(language, "ACTION_USER_LABEL"));
            }
            final FilteringSelect selectProductCode = new FilteringSelect("searchaction");
            selectProductCode.addAttribute("required", "false");
            // LIST_OTHER offers no "*" option. getAuditJSON matches this by replacing an empty
            // action with module_ajax.
            if(!"LIST_OTHER".equalsIgnoreCase(operation)) {
                selectProductCode.addElement(new Option("*").addElement(OPTION_VALUE));
            }

            final Iterator modulesIterator = moduleEntryList.iterator();

            while (modulesIterator.hasNext()) {
                final Map.Entry<String, String> m = (Map.Entry<String, String>) modulesIterator.next();
                final String module = m.getKey();

                boolean fcmFlag = false;
                boolean liquidityKTPFCCFlag = false;
                boolean liquidityFcmFlag =false;

                fcmFlag = isFCMmodule(module);
                liquidityFcmFlag = isExternalLiquidity(module);
                // The three flags decide below which modules are offered under each
                // CASH_UNIFICATION setting.
                liquidityKTPFCCFlag = isKTPLiquidityEnabled(module);

                //Hide modules based on cash unification flag
                if (hasCompanyModulePermissions(data, module) && DefaultResourceProvider.CASH_UNIFICATION && !CASH_MODULES.contains(module) && liquidityFcmFlag) {
                    {
                        selectProductCode
                        .addElement(new Option(module).addElement(Localization.getGTPString(language, module)));
                    }
                }
                else if (hasCompanyModulePermissions(data, module) && !(DefaultResourceProvider.CASH_UNIFICATION) && !(fcmFlag) && liquidityKTPFCCFlag)
                {
                    {
                        selectProductCode
                        .addElement(new Option(module).addElement(Localization.getGTPString(language, module)));
                    }
                }
            }
            // Workflow processes available for search
            if(LIST_PRODUCT.equalsIgnoreCase(operation) || LIST_SYSTEM_FEATURES.equalsIgnoreCase(operation))
            {
                selectProductCode.addElement(new Option("RunSubmission").addElement(Localization.getGTPString(language, "RunSubmission")));
                selectProductCode.addElement(new Option("RunSubmissionMobile").addElement(Localization.getGTPString(language, "RunSubmissionMobile")));
                // The treasury multi-submission options appear only for customers whose company
                // holds the matching module permission.
                if(hasCompanyModulePermissions(data,"module_foreignExchange") && isCustomer) {
                    selectProductCode.addElement( new Option("TreasuryMultipleSubmission").addElement(Localization.getGTPString(language, "TreasuryMultipleSubmission")));
                }
                if(hasCompanyModulePermissions(data,"module_treasuryFundTransfer") && isCustomer) {
                    selectProductCode.addElement(new Option("TreasuryMultipleFTSubmission").addElement(
                            Localization.getGTPString(language, "TreasuryMultipleFTSubmission")));
                }
                if(hasCompanyModulePermissions(data,"module_treasuryTermDeposit") && isCustomer) {
                    selectProductCode.addElement(new Option("TreasuryMultipleTDSubmission").addElement(
                            Localization.getGTPString(language, "TreasuryMultipleTDSubmission")));
                }
                selectProductCode.addElement(new Option("InterfaceProcessing").addElement(Localization.getGTPString(language, "InterfaceProcessing")));
                selectProductCode.addElement(new Option("DeactivateInactiveUserProfile").addElement(Localization.getGTPString(language, "DeactivateInactiveUserProfile")));
                selectProductCode.addElement(new Option("RunReSubmission").addElement(Localization.getGTPString(language, "RunReSubmission")));
                selectProductCode.addElement(new Option("EntityMigrationMultipleSubmission").addElement(
                        Localization.getGTPString(language, "EntityMigrationMultipleSubmission")));
                selectProductCode.addElement(new Option("RunDelete").addElement(Localization.getGTPString(language, "RunDelete")));
                // The batch options and the external product options are offered only in the
                // product list.
                if(LIST_PRODUCT.equalsIgnoreCase(operation))
                {
                    selectProductCode.addElement(new Option("OpenBatchInitiationsMCList").addElement(Localization.getGTPString(language, "OpenBatchInitiationsMCList")));
                    selectProductCode.addElement(new Option("RunBatch").addElement(Localization.getGTPString(language, "RunBatch")));
                    selectProductCode.addElement(new Option("RunDeleteBatch").addElement(Localization.getGTPString(language, "RunDeleteBatch")));
                    selectProductCode.addElement(new Option("OpenBatchInquiryMCList").addElement(Localization.getGTPString(language, "OpenBatchInquiryMCList")));
                    selectProductCode.addElement(new Option("SubmitBatchMC").addElement(Localization.getGTPString(language, "SubmitBatchMC")));
                    selectProductCode.addElement(new Option("OpenBatchInfoMCList").addElement(Localization.getGTPString(language, "OpenBatchInfoMCList")));
                    selectProductCode.addElement(new Option("RunCancel").addElement(Localization.getGTPString(language, "RunCancel")));
                    // Each external PRODUCT row adds its DATA_1 as an option. getAuditJSON later
                    // maps that value to action codes through the ACTIONCODE lookup.
                    if(AUDIT_EXTERNAL_PRODUCT_TRUE.equals(DefaultResourceProvider.AUDIT_EXTERNAL_PRODUCT)) {
                        final LargeParameterData auditaction = ExternalProductUtils.auditFCMactionSearch(user, "PRODUCT");
                        final List<Map<String, String>> result = auditaction.getData();
                        final Iterator<Map<String, String>> ite = result.iterator();

                        while (ite.hasNext()) {
                            final Map<String, String> obj = ite.next();
                            selectProductCode.addElement(new Option(obj.get("DATA_1")).addElement(Localization.getGTPString(language, obj.get("DATA_1"))));
                        }

                    }
                }
            }

            // The bank business date calendar configuration is attached to the action row, so it
            // is absent in the login scope, which has no action row.
            actionRow.addElement(selectProductCode);
            actionRow.addElement(GTPDojoCalendar.addBankBusinessDateConfig(data));
            searchFormRows[index] = actionRow;
            index++;
        } else {
            if (!"03".equals(currentCompanyType)) {
                searchFormRows = new FormFieldRow[7];
            } else {
                searchFormRows = new FormFieldRow[6];
            }
        }

        // Date From
        final String datePatternConstraint = new StringBuilder("{datePattern:'").append(Localization.getGTPString(language, "DATE_FORMAT")).append("'}").toString();
        final FormFieldRow dateFromRow = new FormFieldRow("dttm_begin", Localization.getGTPString(language, "DATEFROM_LABEL"));
        final TextBox dateFrom = new TextBox("dttm_begin");
        dateFrom.addAttribute("dojoType", "dijit.form.DateTextBox");
        dateFrom.addAttribute("size", "10");
        dateFrom.addAttribute("maxlength", "10");
        dateFrom.addAttribute("displayedValue", dateFromValue);
        // Both date boxes use the same client validator for the start/end pair. displayedValue and
        // value both carry the prefilled date.
        dateFrom.addAttribute("isValid", "oblatro.validateSearchStartEndDates");
        dateFrom.addAttribute("constraints", datePatternConstraint);
        dateFrom.setClass("nofocusonerror");
        dateFrom.setValue(dateFromValue);
        dateFromRow.addElement(dateFrom);

        searchFormRows[index] = dateFromRow;
        index++;

        // Date To
        final FormFieldRow dateToRow = new FormFieldRow("dttm_end", Localization.getGTPString(language, "DATETO_LABEL"));
        final TextBox dateTo = new TextBox("dttm_end");
        dateTo.addAttribute("dojoType", "dijit.form.DateTextBox");
        dateTo.addAttribute("size", "10");
        dateTo.addAttribute("maxlength", "10");
        dateTo.addAttribute("displayedValue", dateToValue);
        dateTo.addAttribute("isValid", "oblatro.validateSearchStartEndDates");
        dateTo.addAttribute("constraints", datePatternConstraint);
        dateTo.setClass("nofocusonerror");
        dateTo.setValue(dateToValue);

        dateToRow.addElement(dateTo);
        searchFormRows[index] = dateToRow;
        index++;

        // Login
        final FormFieldRow userRow = new FormFieldRow("login", Localization.getGTPString(language, "USER_LABEL"));
        final TextBox userField = new TextBox("login");
        userField.addAttribute("size", "10");
        userField.addAttribute("maxlength", "32");

        userRow.addElement(userField);
        searchFormRows[index] = userRow;
        index++;

        // The company filter is offered only to company types other than 03, and only those types
        // send a company parameter that leads to getCompanyList.
        if (!"03".equals(currentCompanyType)) {
            // Company Name
            final FormFieldRow companyNameRow = new FormFieldRow("company", Localization.getGTPString(language,
                    "COMPANY_LABEL"));
            final TextBox companyName = new TextBox("company");
            companyName.addAttribute("size", "10");
            companyName.addAttribute("maxlength", "35");
            companyNameRow.addElement(companyName);
            searchFormRows[index] = companyNameRow;
            index++;
        }

        // The reference filter is left out in the login scope, where rows have no identifier.
        if (!"module_login".equals(scope)) {

            // Reference ID
            final FormFieldRow refIdRow = new FormFieldRow("reference", Localization.getGTPString(language, "IDENTIFIER_LABEL"));
            final TextBox refId = new TextBox("reference");
            refId.addAttribute("size", "20");
            refId.addAttribute("maxlength", "200");
            refIdRow.addElement(refId);
            searchFormRows[index] = refIdRow;
            index++;
        }

        // Audit Result
        final FormFieldRow actionResultRow = new FormFieldRow("result", Localization.getGTPString(language,
                "AUDIT_RESULT_LABEL"));

        // The blank first option means "any". The remaining values are result codes shown with
        // their N019 text.
        final FilteringSelect selectActionResult = new FilteringSelect("result");
        selectActionResult.addElement(new Option("").addElement(OPTION_VALUE));
        selectActionResult.addElement(new Option("Y").addElement(Localization.getDecode(language, "N019", "Y")));
        selectActionResult.addElement(new Option("N").addElement(Localization.getDecode(language, "N019", "N")));
        selectActionResult.addElement(new Option("E").addElement(Localization.getDecode(language, "N019", "E")));
        selectActionResult.addElement(new Option("M").addElement(Localization.getDecode(language, "N019", "M")));
        selectActionResult.addElement(new Option("P").addElement(Localization.getDecode(language, "N019", "P")));
        selectActionResult.addElement(new Option("U").addElement(Localization.getDecode(language, "N019", "U")));
        selectActionResult.addElement(new Option("R").addElement(Localization.getDecode(language, "N019", "R")));
        selectActionResult.addElement(new Option("Z").addElement(Localization.getDecode(language, "N019", "Z")));
        selectActionResult.addElement(new Option("V").addElement(Localization.getDecode(language, "N019", "V")));
        selectActionResult.addElement(new Option("A").addElement(Localization.getDecode(language, "N019", "A")));
        selectActionResult.addElement(new Option("F").addElement(Localization.getDecode(language, "N019", "F")));
        selectActionResult.addElement(new Option("C").addElement(Localization.getDecode(language, "N019", "C")));
        selectActionResult.addElement(new Option("O").addElement(
                Localization.getDecode(language, "N019", "O")));
        // G and H are offered outside the login scope only. S is offered only when
        // ENABLE_VALID_AUTHORIZERS_VIEW is on, which matches the rows showing S as F when it is
        // off.
        if ("system_features".equals(scope) || "other".equals(scope) || "product".equals(scope)) {
            selectActionResult.addElement(new Option("G").addElement(Localization.getDecode(language, "N019", "G")));
            selectActionResult.addElement(new Option("H").addElement(Localization.getDecode(language, "N019", "H")));
            if (DefaultResourceProvider.ENABLE_VALID_AUTHORIZERS_VIEW) {
                selectActionResult.addElement(new Option("S").addElement(Localization.getDecode(language, "N019", "S")));
            }

        }
        actionResultRow.addElement(selectActionResult);
        searchFormRows[index] = actionResultRow;
        index++;
        if (DefaultResourceProvider.AUDITING_IPADDRESS_ENABLED) {
            // IP Address
            final FormFieldRow ipAddressRow = new FormFieldRow("IPaddress", Localization.getGTPString(language, "AUDIT_IPADDRESS_LABEL"));
            final TextBox ipAddressField = new TextBox("IPaddress");
            ipAddressField.addAttribute("size", "10");
            ipAddressField.addAttribute("maxlength", "32");

            ipAddressRow.addElement(ipAddressField);
            searchFormRows[index] = ipAddressRow;
            index++;
        }

        final FormFieldRow outputFormatRow = new FormFieldRow();

        // Hidden field that carries the export format. Its default value "screen" matches none of
        // csv, xls or pdf, so a plain submit renders the page.
        final TextBox export = new TextBox("export_list");

        export.setClass("hide");

        export.setValue("screen");



        outputFormatRow.addElement(export);




        searchFormRows[index++] = outputFormatRow;
        final Div exportContainer = new Div();
        exportContainer.setClass("widgetContainer clear exportContainer");

        // Drop Down button
        final DojoDropDownButton dropDownButton = new DojoDropDownButton();
        dropDownButton.addElement(new Span(Localization.getGTPString(language, "ACTION_USER_DOWNLOAD_FILE")));
        dropDownButton.setStyle("float:right;");

        // Export format dialog
        final Div tooltipDialog = new Div();
        tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
        tooltipDialog.setStyle("outline: none;cursor:pointer;");
        tooltipDialog.setClass("toolTipFromDropDown");

        // Each link calls the client exportListToFormat function with its format. The href does
        // nothing, so only the onclick handler acts.
        final A csvOption = new A().addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_CSV"));
        csvOption.setOnClick("oblatro.exportListToFormat('csv');");
        csvOption.setHref("javascript:void(0);return false;");

        final A xlsOption = new A().addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_XLS"));
        xlsOption.setOnClick("oblatro.exportListToFormat('xls');");
        xlsOption.setHref("javascript:void(0);return false;");


        final A pdfOption = new A().addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_PDF"));
        pdfOption.setOnClick("oblatro.exportListToFormat('pdf');");
        pdfOption.setHref("javascript:void(0);return false;");

        final Div bookmarkContent = new Div();
        bookmarkContent .addElement(csvOption).addElement(new BR()).addElement(pdfOption).addElement(new BR()).addElement(xlsOption);


        tooltipDialog.addElement(bookmarkContent);

        dropDownButton.addElement(tooltipDialog);

        exportContainer.addElement(dropDownButton);




        // The request name given to the search form is AUDITLOGIN for the login scope and AUDIT
        // otherwise. The same choice is used for the store URL below.
        root.addElement(this.getSearchForm(searchFormRows, "module_login".equals(scope) ? AUDIT_LOGIN_REQUEST
                : AUDIT_REQUEST, data, true));


        root.addElement(exportContainer);

        // Data Grid
        final String encoding=JetspeedResources.getString("default.charset");
        String encodedDateFrom = "";
        String encodedDateTo = "";
        String encodedOption = "";
        String encodedOperation = "";

        try {
            encodedDateFrom = URLEncoder.encode(dateFromValue,encoding);
            encodedDateTo = URLEncoder.encode(dateToValue,encoding);
            // String.valueOf turns a missing option or operation into the text "null" in the URL.
            encodedOption = URLEncoder.encode(String.valueOf(option), encoding);
            encodedOperation = URLEncoder.encode(String.valueOf(operation), encoding);
        } catch (final UnsupportedEncodingException e) {
            encodedDateFrom = URLEncoder.encode(dateFromValue);
            encodedDateTo = URLEncoder.encode(dateToValue);
            encodedOption = URLEncoder.encode(String.valueOf(option));
            encodedOperation = URLEncoder.encode(String.valueOf(operation));
            LOG.error(new StringBuilder("Encoding using supplied scheme(")
                    .append(encoding)
                    .append(") failed. ").toString(), e);
        }


        final String ajaxoption = "module_login".equals(scope) ? AUDIT_LOGIN_REQUEST : AUDIT_REQUEST;
        // The operation is passed along so that getAuditJSON derives the same list type. A product
        // list gives a URL like
        // ...AuditSearchAction?ajaxoption=AUDIT&dttm_begin=...&dttm_end=...&option=...&operation=LIST_PRODUCT.
        final String storeUrl =  GET_AUDIT_DATA_URL + "?ajaxoption=" + ajaxoption + "&dttm_begin=" + encodedDateFrom +
                "&dttm_end=" + encodedDateTo + "&option=" + encodedOption + "&operation=" + encodedOperation;

        final DataStore store = new ItemFileReadStore("productAuditStore", storeUrl);

        DataGridHeader[] headers=null;


        // Seven slots. Slot 6 is filled only when IP auditing is on, and otherwise stays null.
        headers = new DataGridHeader[7];

        // ACTION column
        final DataGridHeader actionHeader = new DataGridHeader("ACTION_USER","13%", Localization.getGTPString(language,
                "ACTION_USER"),"oblatro.grid.formatHTML");
        actionHeader.addAttribute("classes", "align-center");
        headers[0] = actionHeader;

        // DATE column
        final DataGridHeader dateHeader = new DataGridHeader("DATE","13%", Localization.getGTPString(language, "DATE"));
        dateHeader.addAttribute("classes", "align-center");
        headers[1] = dateHeader;

        // USER column
        final DataGridHeader userHeader = new DataGridHeader("USER","15%", Localization.getGTPString(language, "USER"),
                "oblatro.grid.formatSimpleHTML");
        userHeader.addAttribute("classes", "align-center");
        headers[2] = userHeader;

        // Bank/Company column
        final DataGridHeader companyHeader = new DataGridHeader("BANK_COMPANY_COLUMN","15%",
                Localization.getGTPString(language, "BANK_COMPANY_COLUMN"));
        // The company column is always declared, so the column positions stay the same, and it is
        // hidden for company type 03, whose rows carry no company.
        if ("03".equals(currentCompanyType)) {
            companyHeader.addAttribute("hidden", "true");
        } else {
            companyHeader.addAttribute("classes", "align-center");
        }
        headers[3] = companyHeader;

        // Identifier column
        final DataGridHeader systemIdHeader = new DataGridHeader("IDENTIFIER","14%",
                Localization.getGTPString(language, "IDENTIFIER"),"oblatro.grid.formatSimpleHTML");
        // The identifier column is hidden in the login scope, whose rows carry only an encoded
        // first itemId1.
        if ("module_login".equals(scope)) {
            systemIdHeader.addAttribute("hidden", "true");
        } else {
            systemIdHeader.addAttribute("classes", "align-center");
        }
        headers[4] = systemIdHeader;

        // Audit Result column
        final DataGridHeader resultHeader = new DataGridHeader("AUDIT_RESULT","15%",
                Localization.getGTPString(language, "AUDIT_RESULT"));
        resultHeader.addAttribute("classes", "align-center");
        headers[5] = resultHeader;

        // IP address column
        if (DefaultResourceProvider.AUDITING_IPADDRESS_ENABLED) {
            final DataGridHeader IPAddressHeader = new DataGridHeader("IPADDRESS", "15%",
                    Localization.getGTPString(language, "IPADDRESS"));
            IPAddressHeader.addAttribute("classes", "align-center");
            headers[6] = IPAddressHeader;

        }
        final Map customAttributes = new HashMap();
        customAttributes.put("caption",
                Localization.getString(language, "TABLE_CAPTION_AUDIT_LOGIN_ACTIONS_LIST"));
        customAttributes.put("noDataMessage",
                Localization.getString(language, "TABLE_NO_AUDIT_DATA"));
        customAttributes.put("loadingMessage",
                Localization.getString(language, "TABLE_LOADING_AUDIT_DATA"));
        // HTML escaping in the grid is turned off so the action link renders. The other text
        // values are HTML-encoded when the rows are built.
        customAttributes.put("escapeHTMLInData", "false");
        final Map comparators = new HashMap();
        comparators.put("ACTION_USER", "oblatro.grid.sortLinkColumn");

        // Registers the custom sort for the link column under the grid ID used just below.
        addGridComparator(data, "productAuditGrid", comparators);

        final EnhancedDataGrid grid = new EnhancedDataGrid("productAuditGrid", store, headers,customAttributes);

        root.addElement(grid);

        // Dialog

        root.addElement(auditDialog(data));

        final Script script = new Script();
        script.removeAttribute("language");
        // Loads the client audit module once the page is ready. The dialog link functions called
        // from the rows come from there.
        script.addElement("dojo.ready(function(){dojo.require('oblatro.system.audit');});");
        root.addElement(script);

        return root;
    }

    /**
     * Customer modules of the scope, with the same undertaking/guarantee pair removed as in
     * getAuditJSON. Company types 01 and 02 also get the bank modules of the same scope. The set
     * is sorted by module name. auditActionList filters it again by permission.
     */
    public Set getModulesForAudit(final GTPUser user, final String scope) {
        final SortedSet modules = new TreeSet(GTPRequestActionBinder.getModules(scope,
                "customer"));



        if(DefaultResourceProvider.isSwift2019Enabled())
        {
            if (modules.contains("module_bankerGuarantee"))
            {
                modules.remove("module_bankerGuarantee");
            }
            if (modules.contains("module_guaranteeReceived"))
            {
                modules.remove("module_guaranteeReceived");
            }
        }
        else
        {
            if (modules.contains("module_issuedUndertaking"))
            {
                modules.remove("module_issuedUndertaking");
            }
            if (modules.contains("module_receivedUndertaking"))
            {
                modules.remove("module_receivedUndertaking");
            }
        }


        if("01".equals(user.getCompanyType())
                || "02".equals(user.getCompanyType())) {

            modules.addAll(GTPRequestActionBinder.getModules(scope, "bank"));
        }
        return modules;
    }

    /**
     * Get search criteria descriptions
     * @param data
     * @param language
     * @throws Exception
     */
    private HashMap getCriteriaDescriptions( RunData data, String language)
    throws Exception {
        // Collects printable descriptions of the active filters as PDF stylesheet parameters. Only
        // non-empty filters are added. The result is decoded through N019 and the action is
        // localized. The dates are read raw, without URL decoding.
        final HashMap results = new HashMap();
        final String searchLogin = data.getParameters().getString("login");
        final String searchCompany = data.getParameters().getString("company");
        final String searchResult = data.getParameters().getString("result");
        String searchIPAddress = null;
        if (DefaultResourceProvider.AUDITING_IPADDRESS_ENABLED) {
            searchIPAddress = data.getParameters().getString("ipaddress");
        }
        final String searchReference = data.getParameters().getString("reference");
        final String searchAction = data.getParameters().getString("searchaction");
        final String dateBeginString = data.getParameters().getString("dttm_begin");
        final String dateEndString = data.getParameters().getString("dttm_end");

        // Decode Result

        final String searchResultStr = searchResult != null && !"".equals(searchResult) ? Localization.getDecode(language, "N019", searchResult) :null;
        // isbank is always present, so the stylesheet can check it even when no filter is set.
        results.put("isbank", GTPSecurity.isBank(data));
        if (searchLogin != null && !"".equals(searchLogin)) {
            results.put("login", searchLogin);
        }
        if (searchCompany != null && !"".equals(searchCompany)) {
            results.put("company", searchCompany);
        }
        if (searchResultStr != null && !"".equals(searchResultStr)) {
            results.put("result", searchResultStr);
        }
        // The IP filter is described only while IP auditing is on.
        if (DefaultResourceProvider.AUDITING_IPADDRESS_ENABLED && searchIPAddress != null
                && !"".equals(searchIPAddress)) {
            results.put("ipaddress", searchIPAddress);
        }
        if (searchReference != null && !"".equals(searchReference)) {
            results.put("reference", searchReference);
        }
        // The "*" action means "any", so it is not described.
        if (searchAction != null && !"".equals(searchAction) && !"*".equals(searchAction)) {
            results.put("actioncode", Localization.getGTPString(language, searchAction));
        }

        // Dates
        Timestamp searchDateBegin = null;
        // A missing parameter, or the literal text "null", leaves that side of the range unset.
        if (dateBeginString != null && !"null".equals(dateBeginString)) {
            searchDateBegin = ConvertTools.stringDateToTimestamp(dateBeginString, language);
        }

        // Dates
        Timestamp searchDateEnd = null;
        if (dateEndString != null && !"null".equals(dateEndString)) {
            searchDateEnd = ConvertTools.stringDateToTimestamp(dateEndString, language);
        }
        // If at least one side is set, a line of the form "<DATEFROM> start <DATETO> end" is
        // written, with "-" for a side that formats to an empty string.
        if (searchDateBegin != null || searchDateEnd != null) {
            final String beginDate = ConvertTools.timestampToDateString(searchDateBegin, language);
            final String endDate = ConvertTools.timestampToDateString(searchDateEnd, language);

            final StringBuilder date = new StringBuilder();
            date.append(Localization.getGTPString(language, "DATEFROM"));
            date.append(" ");
            date.append("".equals(beginDate) ? "-" : beginDate);
            date.append(" ");
            date.append(Localization.getGTPString(language, "DATETO"));
            date.append(" ");
            date.append("".equals(endDate) ? "-" : endDate);

            results.put("search_date", date.toString());
        }
        return results;
    }

    /**
     * Login list. The fixed module_login scope selects the LOGIN/LOGOUT query and drops the action
     * and reference filters.
     */
    public ElementContainer auditActionLoginList(RunData data) {
        return auditActionList(data, "module_login");
    }

    /**
     * Other list. getAuditJSON derives its own scope from the operation parameter, not from this
     * argument.
     */
    public ElementContainer auditActionOtherList(RunData data) {
        return auditActionList(data, "other");
    }

    /**
     * Product list. The product scope labels the action drop-down with the product label.
     */
    public ElementContainer auditActionProductList(RunData data) {
        return auditActionList(data, "product");
    }

    /**
     * System features list. The scope chooses the modules offered and the extra result options G
     * and H.
     */
    public ElementContainer auditActionSystemFeaturesList(RunData data) {
        return auditActionList(data, "system_features");
    }

    /**
     * Builds the hidden detail dialog markup. Each labelled field has an empty span with a fixed
     * ID, such as dateSpan or actionSpan, and itemsDiv is left empty. The IP row exists only while
     * IP auditing is on.
     */
    public Div auditDialog(final RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final Div container = new Div();
        container.setID("auditContainer");
        container.setClass("hide");
        final Div auditDialogContent = new Div();
        auditDialogContent.setID("auditDialogContent");
        final Div tableContainer = new Div();
        tableContainer.setID("tableContainer");

        final Div dateDiv = new Div();
        dateDiv.setID("dateDiv");
        dateDiv.addElement(new B().addElement(new StringBuilder(String.valueOf(Localization.getGTPString(language, "DATE"))).append(": &nbsp;").toString())).addElement(
                new Span().setID("dateSpan"));
        tableContainer.addElement(dateDiv);

        final Div actionDiv = new Div();
        actionDiv.setID("actionDiv");
        actionDiv.addElement(new B().addElement(new StringBuilder(String.valueOf(Localization.getGTPString(language, "ACTION_USER"))).append(": &nbsp;").toString())).addElement(
                new Span().setID("actionSpan"));


        tableContainer.addElement(actionDiv);

        final Div userDiv = new Div();
        userDiv.setID("userDiv");
        userDiv.addElement(new B().addElement(new StringBuilder(String.valueOf(Localization.getGTPString(language, "USER_LABEL"))).append("&nbsp;").toString())).addElement(
                new Span().setID("userSpan"));
        tableContainer.addElement(userDiv);

        final Div companyDiv = new Div();
        companyDiv.setID("companyDiv");
        companyDiv.addElement(new B().addElement(new StringBuilder(String.valueOf(Localization.getGTPString(language, "COMPANY"))).append(": &nbsp;").toString())).addElement(
                new Span().setID("companySpan"));
        tableContainer.addElement(companyDiv);

        final Div resultDiv = new Div();
        resultDiv.setID("resultDiv");
        resultDiv.addElement(new B().addElement(new StringBuilder(String.valueOf(Localization.getGTPString(language, "AUDIT_RESULT_LABEL"))).append("&nbsp;").toString())).addElement(
                new Span().setID("resultSpan"));
        tableContainer.addElement(resultDiv);

        if (DefaultResourceProvider.AUDITING_IPADDRESS_ENABLED) {
            final Div ipaddressDiv = new Div();
            ipaddressDiv.setID("ipaddressDiv");
            ipaddressDiv.addElement(new B().addElement(
                    new StringBuilder(String.valueOf(Localization.getGTPString(language, "AUDIT_IPADDRESS_LABEL")))
                            .append("&nbsp;")
                            .toString()))
                    .addElement(new Span().setID("ipaddressSpan"));
            tableContainer.addElement(ipaddressDiv);
        }

        final Div contextDiv = new Div();
        contextDiv.setID("contextDiv");
        contextDiv.addElement(new B().addElement(new StringBuilder(String.valueOf(Localization.getGTPString(language, "AUDIT_CONTEXT"))).append(" &nbsp;").toString())).addElement(
                new Span().setID("contextSpan")).addElement(new BR()).addElement("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;").addElement(new Span().setID("contextSpan"));
        tableContainer.addElement(contextDiv);

        final Div productDiv = new Div();
        productDiv.setID("productDiv");
        productDiv.addElement(new B().addElement(new StringBuilder(String.valueOf(Localization.getGTPString(language, "PRODUCTCODE_LABEL"))).append("&nbsp;").toString())).addElement(
                new Span().setID("productSpan"));
        tableContainer.addElement(productDiv);

        final Div itemsDiv = new Div();
        itemsDiv.setID("itemsDiv");
        tableContainer.addElement(itemsDiv);

        auditDialogContent.addElement(tableContainer);
        final Div buttons = new Div();
        buttons.setID("auditDialogButtons");
        buttons.setClass("dijitDialogPaneActionBar");

        final DojoButton okButton = new DojoButton(Localization.getGTPString(language, "OK"));
        // The OK button hides the widget with ID xhrDialog when the mouse button is released.
        okButton.addAttribute("onmouseup", "dijit.byId('xhrDialog').hide()");
        okButton.setID("auditButton");

        buttons.addElement(okButton);

        container.addElement(auditDialogContent);
        container.addElement(buttons);

        return container;
    }
}

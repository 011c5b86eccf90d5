/*
 * Finds statement requests whose FILE_UPLOAD_STATUS is "0" and produces each one by replaying the
 * account balance screen's portlet flow inside a synthetic Turbine request. handle drives the work
 * row by row. It marks the row "1", builds fresh run data, impersonates the row's user, runs the
 * statement listdef, then invokes the screen's portlet twice: first with operation
 * LIST_STATEMENTS_DETAILS, then with LIST_STATEMENTS. The run data's parameters are the only state
 * shared between steps, and later steps remove or overwrite keys set earlier, so the call order
 * matters. Each row ends as "2" with its attachment id stored, or as "3".
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.cash.product.ab.common.AccountStatementSE;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletControl;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletControlFactory;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.api.registrymarkup.Parameter;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.apache.turbine.Turbine;
import org.apache.turbine.services.rundata.TurbineRunDataFacade;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.parser.ParameterParser;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Trigger account statement async api service call
 *
 */
public class AsyncAccountStatementDataProcessor extends AbstractObjectProducer
        implements ObjectConsumer {

    private static final Logger      LOG                                     =
            LoggerFactory.getLogger(AsyncAccountStatementDataProcessor.class);

    /**
     * Sets the status of one request row, matched on its ref and tnx ids. handle writes "1" when
     * it starts a row, "2" when restAPI_success is "true" and "3" on any other outcome; the
     * pending read selects "0".
     */
    private static final String FILE_UPLOAD_STATUS_UPDATE_QUERY =
            "UPDATE GTP_PRODUCT_SE_TNX gpst SET FILE_UPLOAD_STATUS = ?  WHERE gpst.REF_ID = ? AND gpst.tnx_id = ?";
    
    /**
     * Stores the attachment_id parameter that handle finds on the run data after a successful run.
     */
    private static final String FILE_ATTACHMENT_ID_UPDATE_QUERY =
            "UPDATE GTP_PRODUCT_SE_TNX gpst SET ATTACHMENT_ID = ?  WHERE gpst.REF_ID = ? AND gpst.tnx_id = ?";

    /**
     * Inner joins keep only requests whose account number and input user exist in GTP_ACCOUNT and
     * GTP_USER. getUserStatementPeriodList reads the 16 columns by position, so reordering this
     * SELECT means changing those reads too.
     */
    private static final String ACCOUNT_DETAILS_LIST_QUERY =
            "SELECT gpst.account_number,gpst.statement_start_date, gpst.statement_end_date, ga.account_id, ga.account_type," + 
            "ga.owner_type, gpst.ref_id, gpst.tnx_id, gpst.brch_code, gpst.entity, gpst.document_type, gpst.statement_file_name, gu.user_id, gu.login_id," + 
            " gu.company_abbv_name, gu.company_id from GTP_PRODUCT_SE_TNX gpst join GTP_ACCOUNT ga on gpst.account_number = ga.account_no join" + 
            " GTP_USER gu on gpst.inp_user_id = gu.user_id WHERE gpst.FILE_UPLOAD_STATUS = ?";

    /**
     * Classpath resource that callListdef loads; setDataParametersForListdef also passes it as the
     * "listdef" parameter.
     */
    private static final String ACCOUNT_STATEMENT_LISTDEF =
            "cash/listdef/customer/AB/asyncAccountStatement.xml";

    /**
     * Same listdef path without the .xml suffix, sent under the listdefXmlName parameter key.
     */
    private static final String ACCOUNT_STATEMENT_LISTDEF_NAME =
            "cash/listdef/customer/AB/asyncAccountStatement";

    /**
     * Viewer class set on the ListDef; callListdef casts the execute result to a JSONObject and
     * reads its "items" array.
     */
    private static final String ACCOUNT_STATEMENT_VIEWER_NAME =
            "com.oblatro.portal.report.viewer.ViewerJSONAccountStatement";

    private static final String LISTDEF_NAME        = "listdefXmlName";

    /**
     * Key for the portlet class name in the map that getPortletMethodAndName builds and
     * callPortlet reads.
     */
    private static final String CLASSNAME           = "className";

    /**
     * Key for the portlet method name in the same map; callPortlet looks that method up by
     * reflection.
     */
    private static final String METHOD_NAME         = "methodName";

    /**
     * Compared case-sensitively against the row's document type; only an exact match is sent as
     * export_list SWIFT.
     */
    private static final String MT940               = "MT940";
    
    private static final String SWIFT               = "swift";
    
    /**
     * Value of the stmtrange parameter. handle removes stmtrange before the second portlet call,
     * so only the details call sees it.
     */
    private static final String STMT_RANGE_VALUE    = "2";
    
    /**
     * Operation for the first portlet call on each row.
     */
    private static final String OPERATION_LIST_STATEMENTS_DETAILS = "LIST_STATEMENTS_DETAILS";
    
    /**
     * Operation for the second portlet call; handle swaps it in after the first call.
     */
    private static final String OPERATION_LIST_STATEMENTS = "LIST_STATEMENTS";
    
    /**
     * Sent as the "screen" parameter and also used as the lookup key for the screen descriptor
     * that names the portlet class and method.
     */
    private static final String ACCOUNT_BALANCE_SCREEN_NAME    = "AccountBalanceScreen";


    /**
     * Consumer entry point; the passed object is not read, and each call processes every row that
     * is pending at the moment of the read.
     */
    @Override
    public void handle(Object object) throws InterfaceException {

        List<AccountStatementSE> accountDetailsList = null;

        try {
            // The pending rows are read once, up front; rows that become pending during the loop
            // wait for the next handle call.
            accountDetailsList = getUserStatementPeriodList();

            for (AccountStatementSE acc : accountDetailsList) {
                // The per-row try lets a failing row be marked "3" while the loop moves on to the
                // remaining rows.
                try {

                // Marking the row "1" first takes it out of the "0"-only selection, so a later
                // handle call does not pick it up again mid-run.
                updateFileStatus(acc.getSeRefId(), acc.getSeTnxId(), "1");

                // New run data per row, created with no request or response, so parameters and
                // user never carry over from the previous row.
                GTPRunData runData =
                        (GTPRunData) TurbineRunDataFacade.getService()
                            .getRunData(null, null,
                                Turbine.getTurbineServletConfig());

                // Must run before the listdef and portlets, which read the user, ACL and company
                // parameter that it puts on the run data.
                setUser(runData, acc);

                setDataParametersForListdef(runData, acc);

                callListdef(runData);

                // Removes the listdef's date values before the portlet step writes create_date and
                // create_date2 again in ISO form.
                runData.getParameters().remove("create_date2");
                runData.getParameters().remove("create_date");
                setDataParametersForPortlet(runData, acc);
                
                // Resolved from the current parameters, which now carry operation
                // LIST_STATEMENTS_DETAILS.
                Map<String, String> screenDescriptorMap =
                        getPortletMethodAndName(runData);

                callPortlet(screenDescriptorMap, runData);
                
                // Clears the range so that only the first (details) call received it.
                runData.getParameterParser().remove("stmtrange");
                
                runData.getParameterParser().remove("operation");
                
                runData.getParameters().setString("operation", OPERATION_LIST_STATEMENTS);
                
                // The descriptor is looked up again because the lookup takes the parameters, which
                // now hold operation LIST_STATEMENTS.
                screenDescriptorMap =
                        getPortletMethodAndName(runData);
                
                callPortlet(screenDescriptorMap, runData);
                
                

                // Only a case-insensitive "true" counts as success; a missing value or any other
                // text marks the row "3".
                if ((runData.getParameters().getString("restAPI_success") != null) && (runData.getParameters().getString("restAPI_success").equalsIgnoreCase("true"))) {

                    updateFileStatus(acc.getSeRefId(), acc.getSeTnxId(), "2");
                    updateAttachmentIdSE(acc.getSeRefId(), acc.getSeTnxId(), runData.getParameters().getString("attachment_id"));
                }

                else
                    updateFileStatus(acc.getSeRefId(), acc.getSeTnxId(), "3");

                } catch (TurbineException | NoSuchMethodException | PortletException
                        | IllegalAccessException | InvocationTargetException e) {
                    // Reached when a reflective portlet call, the portlet itself or the user setup
                    // fails; the row is then marked "3".
                    LOG.error("Error while processing statement row ", e);
                    try {
                        updateFileStatus(acc.getSeRefId(), acc.getSeTnxId(), "3");
                    } catch (GTPException ex) {
                        // If this update also fails, the row keeps whatever status it last had,
                        // and the failure is only logged.
                        LOG.error("Error while updating file status ", ex);
                    }
                }
            }
        }

        catch (TurbineException e) {

            // Reached when the pending rows cannot be read; a row's portlet or update failure is
            // handled inside the loop, which marks that row "3" and goes on.
            LOG.error("Error while retrieving data ", e);

        }

    }

    /**
     * Builds the row's user onto the run data. A blank user instance carries the id and company id
     * for the company lookup; the stored user loaded by id is then overwritten with the row's id,
     * company and login name. Its ACL and entities are then derived from those values. The ACL is
     * set on both the run data and the user. The "company" parameter takes the abbreviated name
     * from the company record rather than the one on the row.
     */
    private void setUser(GTPRunData runData, AccountStatementSE acc)
            throws TurbineSecurityException, TurbineException, GTPException {

        GTPUser user = GTPSecurity.getUserInstance();

        user.setId(acc.getUserId());
        user.setCompanyId(acc.getCompanyId());

        GTPCompany company = GTPSecurity.getCompany(user.getCompanyId());

        // The stored user is fetched by the string form of the numeric id; for example, user id 42
        // is looked up as "42".
        GTPUser fakeUser =
                GTPSecurity.getUser(String.valueOf(user.getId()));

        fakeUser.setId(acc.getUserId());
        fakeUser.setCompany_abbv_name(acc.getCompanyAbbvName());
        fakeUser.setCompanyId(acc.getCompanyId());
        fakeUser.setName(acc.getUserLoginId());

        // Computed only after the id, company and login name have been copied, so the ACL reflects
        // the row's user.
        GTPAccessControlList userAcl = GTPSecurity.getACL(fakeUser);
        runData.setUserAcl(userAcl);
        fakeUser.setACL(userAcl);

        // Entities are fetched by company id and by the login name set just above, so this call
        // has to follow setName.
        fakeUser.setEntities(Entity.retrieveFromUser(
                Integer.toString(fakeUser.getCompanyId()), fakeUser.getName()));

        runData.setUser(fakeUser);
        runData.getParameters().setString("company", company.getAbbv_name());
    }

    /**
     * Runs the account statement listdef and returns its items.
     * 
     * @param data
     *            the run data
     * @return a JSON object holding the listdef items
     */
    public JSONObject callListdef(GTPRunData data) {

        // Parses the listdef XML from the classpath on every call; nothing is cached between rows.
        ListDef list =
                new ListDef(new ClassPathInputSource(ACCOUNT_STATEMENT_LISTDEF));

        list.setViewerType(ACCOUNT_STATEMENT_VIEWER_NAME);

        // Set on the run data before execute so that the listdef run sees the flag.
        data.getParameters().setString("skipPaginationAsyncListdef", "true");

        JSONObject jsonResult = new JSONObject();
        JSONObject resultJSON = (JSONObject) list.execute(data);
        // org.json's getJSONArray throws JSONException when the result has no "items" key.
        JSONArray itemArray = resultJSON.getJSONArray("items");

        // Only the items array is copied into the returned object; any other keys of the listdef
        // result are dropped.
        jsonResult.put("items", itemArray);

        return jsonResult;
    }

    /**
     * Fills the listdef filters from the row. add appends a value under a key, while setString
     * replaces it; because the run data is new for each row, both leave one value here.
     */
    private void setDataParametersForListdef(GTPRunData data,
            AccountStatementSE acc) {

        data.getParameters().add(LISTDEF_NAME,
                ACCOUNT_STATEMENT_LISTDEF_NAME);

        data.getParameters().add("listdef", ACCOUNT_STATEMENT_LISTDEF);

        data.getParameters().setString("account_type", acc.getAccountType());

        data.getParameters().setString("account_no", acc.getAccountNo());

        // The account id is an int from the query and is sent as its decimal string.
        data.getParameters().setString("account_id",
                String.valueOf(acc.getAccountId()));

        data.getParameters().add("owner_type", acc.getOwnerType());

        // the statement form's bank: any (the portlets read it as the form posts it, empty)
        data.getParameters().setString("bic_code", "");

        data.getParameters().add("entity", acc.getSeEntity());

        // The end date goes under create_date2 and the start date under create_date, in the plain
        // date format; handle removes both before the portlet step writes them again as ISO dates.
        data.getParameters().setString("create_date2",
                ConvertTools.timestampToDateString(acc.getEndDate()));

        data.getParameters().setString("create_date",
                ConvertTools.timestampToDateString(acc.getStartDate()));

        data.getParameters().add("screen", ACCOUNT_BALANCE_SCREEN_NAME);
    }

    /**
     * Prepares the parameters for the first portlet call. It installs a response that discards
     * output, sets the period twice (ISO dates under create_date/create_date2, plain dates under
     * start_date/end_date) and identifies the request row by ref_id/tnx_id for the portlet. It
     * also sets operation LIST_STATEMENTS_DETAILS and the export format.
     */
    private void setDataParametersForPortlet(GTPRunData runData,
            AccountStatementSE acc) {
        // The run data was created without a response, so the portlets get this placeholder
        // instead.
        runData.setResponse(setResponseData());
        runData.getParameterParser().remove("operation");

        runData.getParameters().setString("create_date",
                ConvertTools.timestampToIsoDateString(acc.getStartDate()));

        runData.getParameters().setString("create_date2",
                ConvertTools.timestampToIsoDateString(acc.getEndDate()));

        runData.getParameters().setString("start_date",
                ConvertTools.timestampToDateString(acc.getStartDate()));

        runData.getParameters().setString("end_date",
                ConvertTools.timestampToDateString(acc.getEndDate()));

        runData.getParameters().setString("ref_id", acc.getSeRefId());

        runData.getParameters().setString("tnx_id", acc.getSeTnxId());

        runData.getParameters().setString("brch_code", acc.getSeBranchCode());

        runData.getParameters().setString("doc_type", acc.getSeDocType());

        runData.getParameters().setString("statement_file_name",
                acc.getSeStatementFileName());

        runData.getParameters().setString("operation",
                OPERATION_LIST_STATEMENTS_DETAILS);

        runData.getParameters().add("pagetype", "FORM");

        // "MT940" is sent as export_list SWIFT; any other document type, including null, is sent
        // unchanged, so "mt940" in lower case is not mapped.
        if ((acc.getSeDocType() != null
                && acc.getSeDocType().equals(MT940))) {
            runData.getParameters().add("export_list", SWIFT);
        }

        else
            runData.getParameters().add("export_list", acc.getSeDocType());

        // Added here for the details call; handle removes it before the LIST_STATEMENTS call.
        runData.getParameters().add("stmtrange", STMT_RANGE_VALUE);

        // callPortlet adds channel "openAPI" again before each invocation, on top of this value.
        runData.getParameters().add("channel", "openAPI");
        
        runData.getParameters().add("option", "ASTMT");

    }

    /**
     * Get user statement period list from the db.
     * 
     * @return the list of user's statement period
     * @throws GTPException
     *             the java base exception
     */
    public List<AccountStatementSE> getUserStatementPeriodList()
            throws GTPException {

        // Returns an empty list when no row has status "0".
        ArrayList<AccountStatementSE> accountDetailsList =
                new ArrayList<AccountStatementSE>();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {

            con = PoolBrokerService.getConnection();
            StringBuilder query = new StringBuilder();
            query.append(ACCOUNT_DETAILS_LIST_QUERY);

            pstmt = con.prepareStatement(query.toString());

            // Binds the single placeholder: only rows with FILE_UPLOAD_STATUS "0" are selected.
            pstmt.setString(1, "0");
            rs = pstmt.executeQuery();
            accountDetailsList.clear();
            // Columns are read by position in SELECT order; JDBC getInt returns 0 for a SQL NULL
            // account id, user id or company id.
            while (rs.next()) {
                AccountStatementSE tempAccount = new AccountStatementSE();
                tempAccount.setAccountNo(rs.getString(1));
                tempAccount.setStartDate(rs.getTimestamp(2));
                tempAccount.setEndDate(rs.getTimestamp(3));
                tempAccount.setAccountId(rs.getInt(4));
                tempAccount.setAccountType(rs.getString(5));
                tempAccount.setOwnerType(rs.getString(6));
                tempAccount.setSeRefId(rs.getString(7));
                tempAccount.setSeTnxId(rs.getString(8));
                tempAccount.setSeBranchCode(rs.getString(9));
                tempAccount.setSeEntity(rs.getString(10));
                tempAccount.setSeDocType(rs.getString(11));
                tempAccount.setSeStatementFileName(rs.getString(12));
                tempAccount.setUserId(rs.getInt(13));
                tempAccount.setUserLoginId(rs.getString(14));
                tempAccount.setCompanyAbbvName(rs.getString(15));
                tempAccount.setCompanyId(rs.getInt(16));
                

                accountDetailsList.add(tempAccount);

            }

            // The finally block still runs after this return and closes the connection, statement
            // and result set.
            return accountDetailsList;

        }

        catch (Exception e) {
            // Any failure, from getting a pooled connection to mapping a row, is wrapped in a
            // GTPException.
            throw new GTPException(null, "Error retriving data from accounts",
                    e);
        }

        finally {
            Utils.closeResources(con, pstmt, rs);
        }

    }

    /**
     * Call request portlet for LIST operation.
     * 
     * @param screenDescriptorMap
     *            the screen descriptor map
     * @param data
     *            the run data
     * @throws NoSuchMethodException
     *             exception when method not found
     * @throws PortletException
     *             exception during listdef parsering
     * @throws IllegalAccessException
     *             the method constructor can't be accessed
     * @throws InvocationTargetException
     *             the method requested failed at invocation time
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void callPortlet(Map<String, String> screenDescriptorMap,
            RunData data) throws NoSuchMethodException, PortletException,
                    IllegalAccessException, InvocationTargetException {

        // Only a public method whose single parameter is exactly RunData matches, because
        // getMethod is called with this signature.
        Class[] argumentsClasses = new Class[] {RunData.class};

        // The portlet is built from the class name in the descriptor map and wrapped in a control,
        // which gives access to its config.
        PortletControl thePortletControl = PortletControlFactory.getInstance(
                PortletFactory.getPortlet(screenDescriptorMap.get(CLASSNAME),
                        data));

        // The registry entry is looked up under the same class name; getParameters turns a missing
        // entry into an empty set of init parameters.
        Entry regEntry = PortletRegistry.getInstance()
                .getEntry(screenDescriptorMap.get(CLASSNAME));

        Dictionary<String, String> initParams = getParameters(regEntry);

        Enumeration<String> iter = initParams.keys();

        while (iter.hasMoreElements()) {
            String key = iter.nextElement();
            String value = initParams.get(key);

            // Init parameters are copied into the portlet's config before the method runs, so the
            // portlet can read them during the call.
            thePortletControl.getPortletConfig().setInitParameter(key, value);
        }

        // Throws NoSuchMethodException when the descriptor's method name does not exist with a
        // RunData parameter; handle catches it and marks the row "3".
        Method portletMethod = thePortletControl.getPortlet().getClass()
                .getMethod(screenDescriptorMap.get(METHOD_NAME),
                        argumentsClasses);

        Object[] arguments = new Object[] {data};
        // Added right before every invocation, so both portlet calls of a row carry this channel.
        data.getParameters().add("channel", "openAPI");
        // An exception thrown inside the portlet method arrives wrapped in
        // InvocationTargetException and propagates to handle.
        portletMethod.invoke(thePortletControl.getPortlet(), arguments);

    }

    /**
     * Copies the registry entry's name/value parameters into a Hashtable. For duplicate names the
     * later value wins, and a null name or value makes Hashtable throw NullPointerException.
     */
    private Dictionary getParameters(Entry entry) {

        Hashtable hash = new Hashtable();

        if (entry != null) {
            Parameter param[] = entry.getParameter();

            for (int i = 0; i < param.length; i++) {
                hash.put(param[i].getName(), param[i].getValue());
            }
            return hash;
        }

        else
            return hash;

    }

    /**
     * Asks the request binder for the descriptor of the account balance screen under the current
     * parameters. From it, the second class and method names go into the map, so a change to the
     * operation parameter can lead to a different target.
     */
    private Map<String, String> getPortletMethodAndName(GTPRunData data) {
        ParameterParser parameters = data.getParameters();

        GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder
                .getScreenDescriptor(
                ACCOUNT_BALANCE_SCREEN_NAME, parameters);

        Map<String, String> screenDescriptorMap = new HashMap<String, String>();
        String className = screenDescriptor.getSecondClassName();
        String methodName = screenDescriptor.getSecondMethodName();
        screenDescriptorMap.put(CLASSNAME, className);
        screenDescriptorMap.put(METHOD_NAME, methodName);

        return screenDescriptorMap;
    }

    /**
     * Updates the status of one request row. A count of zero (no row for that ref/tnx pair) raises
     * a GTPException, which the catch below catches and rewraps with the generic message, so
     * callers see it as the cause.
     */
    private void updateFileStatus(String refId, String tnxId, String status)
            throws GTPException {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            con = PoolBrokerService.getConnection();
            StringBuilder query = new StringBuilder();
            query.append(FILE_UPLOAD_STATUS_UPDATE_QUERY);

            pstmt = con.prepareStatement(query.toString());

            pstmt.setString(1, status);
            pstmt.setString(2, refId);
            pstmt.setString(3, tnxId);

            // executeUpdate returns the affected row count; zero means no row matched the ref/tnx
            // pair.
            if (pstmt.executeUpdate() == 0) {

                throw new GTPException("Error while updating file status: "
                        + query.toString());

            }

            else
                return;

        }

        catch (Exception e) {
            throw new GTPException(null, "Error while updating file status", e);
        }

        finally {
            Utils.closeResources(con, pstmt, rs);
        }
    }
    
    /**
     * Stores the attachment id on the row with the same zero-row check and rewrapping as
     * updateFileStatus.
     */
    private void updateAttachmentIdSE(String refId, String tnxId, String id)
            throws GTPException {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            con = PoolBrokerService.getConnection();
            StringBuilder query = new StringBuilder();
            query.append(FILE_ATTACHMENT_ID_UPDATE_QUERY);

            pstmt = con.prepareStatement(query.toString());

            pstmt.setString(1, id);
            pstmt.setString(2, refId);
            pstmt.setString(3, tnxId);

            if (pstmt.executeUpdate() == 0) {

                throw new GTPException(
                        "Error while updating file attachment id: "
                                + query.toString());

            }

            else
                return;

        }

        catch (Exception e) {
            throw new GTPException(null, "Error while updating file attachment id:", e);
        }

        finally {
            Utils.closeResources(con, pstmt, rs);
        }
    }
    
    // No-op response used while invoking the portlets outside of a real request.
    private HttpServletResponse setResponseData() {
        // Setters and header methods do nothing, and the getters return null, 0 or false, so the
        // portlets run without any output reaching a client.
        HttpServletResponse res = new HttpServletResponse() {

            @Override
            public void setLocale(Locale locale) {

            }

            @Override
            public void setContentType(String type) {

            }

            @Override
            public void setContentLengthLong(long length) {

            }
            
            @Override
            public void setContentLength(int length) {

            }

            @Override
            public void setCharacterEncoding(String encoding) {

            }

            @Override
            public void setBufferSize(int size) {

            }

            @Override
            public void resetBuffer() {

            }
            
            @Override
            public void reset() {

            }

            // Returning false tells calling code that the response has not been committed yet.
            @Override
            public boolean isCommitted() {
                return false;
            }

            @Override
            public PrintWriter getWriter() throws IOException {
                return null;
            }

            @Override
            public ServletOutputStream getOutputStream() throws IOException {

                ServletOutputStream outputStream;

                outputStream = new ServletOutputStream() {
                    @Override
                    public void write(int b) throws IOException {

                    }

                    @Override
                    public void setWriteListener(WriteListener listener) {

                    }

                    @Override
                    public boolean isReady() {
                        return false;
                    }
                };

                outputStream.write("".getBytes());

                return null;
            }

            @Override
            public Locale getLocale() {
                return null;
            }
            
            @Override
            public String getContentType() {
                return null;
            }

            @Override
            public String getCharacterEncoding() {
                return null;
            }

            @Override
            public int getBufferSize() {
                return 0;
            }

            @Override
            public void flushBuffer() throws IOException {

            }

            @Override
            public void setStatus(int sc, String sm) {

            }

            @Override
            public void setStatus(int sc) {

            }

            @Override
            public void setIntHeader(String name, int value) {

            }

            @Override
            public void setHeader(String name, String value) {

            }

            @Override
            public void setDateHeader(String name, long date) {

            }

            @Override
            public void sendRedirect(String location) throws IOException {

            }

            @Override
            public void sendError(int sc, String msg) throws IOException {

            }

            @Override
            public void sendError(int sc) throws IOException {

            }

            @Override
            public int getStatus() {
                return 0;
            }

            @Override
            public Collection<String> getHeaders(String name) {
                return null;
            }

            @Override
            public Collection<String> getHeaderNames() {
                return null;
            }

            @Override
            public String getHeader(String name) {
                return null;
            }

            @Override
            public String encodeUrl(String url) {
                return null;
            }

            @Override
            public String encodeURL(String url) {
                return null;
            }

            @Override
            public String encodeRedirectUrl(String url) {
                return null;
            }

            @Override
            public String encodeRedirectURL(String url) {
                return null;
            }

            @Override
            public boolean containsHeader(String name) {
                return false;
            }

            @Override
            public void addIntHeader(String name, int value) {

            }

            @Override
            public void addHeader(String name, String value) {

            }

            @Override
            public void addDateHeader(String name, long date) {

            }

            @Override
            public void addCookie(Cookie cookie) {

            }

        };
        return res;
    }

}

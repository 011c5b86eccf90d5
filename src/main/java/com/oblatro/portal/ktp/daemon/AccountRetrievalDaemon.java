/*
 * Exports account, customer and entity identifiers to three XML files, once a day within a time
 * window. Before `run` can work, `init` must store the configuration and parse the start hour and
 * minute. Each `run` checks whether KTP is enabled and whether the current time lies inside the
 * window. If so, `exportAccounts` builds `accounts.xml`, `customers.xml` and `entities.xml` in
 * memory, in that order, and writes each one to the configured export directory. Exceptions from
 * the export are logged by `run` and never rethrown, and the result code moves from 3 to 1.
 */
package com.oblatro.portal.ktp.daemon;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Daemon to retrieve accounts and export the list into a file <br>
 *
 *
 */
public class AccountRetrievalDaemon implements Daemon {

    /** LOG. */
    private static final Logger LOG = LoggerFactory
            .getLogger(AccountRetrievalDaemon.class);

    /** SQL_SELECT_ALL_ACCOUNTS. */
    private static final String SQL_SELECT_ALL_ACCOUNTS = "select distinct a.account_id,a.acct_name, a.account_no,"
            + "a.owner_type,a.account_type,a.format,a.cur_code,a.description\t"
            + "from GTP_ACCOUNT a where 1=1";

    /** Export directory parameter name. */
    private static final String EXPORT_DIRECTORY = "export.directory";
    /**
     * Parameter names for the daily start of the export window; when a value is missing or empty,
     * `init` uses 0.
     */
    private static final String TIME_HOUR = "time.hour";
    private static final String TIME_MINUTE = "time.minute";

    /** Company Legal Id Type Filter to be exported. */
    private static final String LEGAL_ID_TYPE_FILTER = "company.legal.id.type.filter";

    /**
     * Starts each of the three files and declares UTF-8, the same charset the writers encode with.
     */
    private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

    /** config daemon config. */
    private DaemonConfig config;

    /** daemon entry. */
    private DaemonEntry entry;

    /**
     * Legal id type filter. An empty or missing value lets every customer through, but entities
     * are exported only on an exact match, so a missing filter leaves `entities.xml` with just its
     * root element.
     */
    private String legalIdTypeFilter;

    /**
     * Start of the daily window, parsed once in `init` and read by `isProcessToBeRun` on every
     * run.
     */
    private int timeHour;
    private int timeMinute;

    /** result daemon result code. */
    private int result;
    /** status daemon status code. */
    private int status;

    /**
     * Constructor
     */
    public AccountRetrievalDaemon() {
        super();
    }

    /**
     * getDaemonConfig Method
     *
     * @return DaemonConfig
     */
    @Override
    public DaemonConfig getDaemonConfig() {
        return this.config;
    }

    /**
     * Method getDaemonEntry.
     *
     * @return DaemonEntry
     */
    @Override
    public DaemonEntry getDaemonEntry() {
        return this.entry;
    }

    /**
     * Method getMessage.
     *
     * @return String
     */
    @Override
    public String getMessage() {
        return "JMS to GTP Daemon - JMS Queue Receiver";
    }

    /**
     * Method getResult.
     *
     * @return int
     */
    @Override
    public int getResult() {
        return this.result;
    }

    /**
     * Method getStatus.
     *
     * @return int
     */
    @Override
    public int getStatus() {
        return this.status;
    }

    /**
     * Method init.
     *
     * @param aConfig
     *            config
     * @param anEntry
     *            entry
     *
     * @see com.oblatro.portal.core.daemon.Daemon#init(DaemonConfig, DaemonEntry)
     */
    @Override
    public void init(final DaemonConfig aConfig, final DaemonEntry anEntry) {

        // These fields must be set first, because `isProcessToBeRun`, `checkDirectoriesAccessible`
        // and `exportAccounts` all read parameters through `config`.
        this.config = aConfig;
        this.entry = anEntry;

        this.legalIdTypeFilter = this.config
                .getParameter(LEGAL_ID_TYPE_FILTER);
        String hour = this.config.getParameter(TIME_HOUR);
        // Null or empty becomes "0"; any other non-numeric text makes `parseInt` throw
        // `NumberFormatException` out of `init`.
        hour = StringUtils.isEmpty(hour) ? "0" : hour;
        this.timeHour = Integer.parseInt(hour);
        String minute = this.config.getParameter(TIME_MINUTE);
        minute = StringUtils.isEmpty(minute) ? "0" : minute;
        this.timeMinute = Integer.parseInt(minute);
        LOG.info("Init AccountRetrievalDaemon {}", Integer.valueOf(this.timeMinute));

        // Nothing is skipped here when KTP is off, because `run` checks the flag again on every
        // call.
        if (!DefaultResourceProvider.isKTPEnabled()) {
            LOG.info(
                    "AccountRetrievalDaemon daemon is not active as KTP is not enabled (see liquidity.back.office.ktp configuration property).");
        }
    }

    /**
     * Returns true only when now is strictly after today's hour:minute:00 and strictly before that
     * time plus the `interval` parameter in seconds. For example, with hour 2, minute 30 and
     * interval 600, the window is 02:30:00 to 02:40:00. A missing `interval` makes `parseInt`
     * throw, and `run` logs the exception.
     */
    private boolean isProcessToBeRun() {
        final int interval = Integer.parseInt(getDaemonConfig().getParameter(
                "interval"));
        // The window is anchored to today's date. With 23:55 and interval 600, the end rolls to
        // 00:05 the next day, but a run at 00:02 compares against today's 23:55 start and returns
        // false.
        final Calendar currentTime = Calendar.getInstance();
        final int currentYear = currentTime.get(Calendar.YEAR);
        final int currentMonth = currentTime.get(Calendar.MONTH);
        final int currentDate = currentTime.get(Calendar.DATE);

        log(new StringBuilder().append("Current time: ").append(currentTime.getTimeInMillis())
                .toString());

        final Calendar startTime = Calendar.getInstance();
        startTime.set(currentYear, currentMonth, currentDate, this.timeHour,
                this.timeMinute, 0);
        log(new StringBuilder().append("Start time: ").append(startTime.getTimeInMillis())
                .toString());

        final Calendar endTime = Calendar.getInstance();
        endTime.set(currentYear, currentMonth, currentDate, this.timeHour,
                this.timeMinute, 0);
        endTime.add(Calendar.SECOND, interval);
        log(new StringBuilder().append("End time: ").append(endTime.getTimeInMillis())
                .toString());

        // Both comparisons are strict, so an instant equal to either bound is outside the window.
        if (currentTime.after(startTime) && currentTime.before(endTime)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Daemon Main process
     */
    @Override
    public void run() {
        // 3 marks a run in progress. Because the catch below swallows every exception,
        // `setResult(1)` is reached whether or not the export succeeded.
        setResult(3);
        log("Entering daemon");

        try {
            // KTP is checked first, so the window and the export are skipped entirely when it is
            // disabled.
            if (DefaultResourceProvider.isKTPEnabled()) {
                if (isProcessToBeRun()) {
                    exportAccounts();
                }
            }

        } catch (final Exception e) {
            // Catches `GTPException` and `IOException` from the export, plus runtime exceptions
            // such as a bad `interval` number, and logs them with their stack trace.
            error("Error : ", e);
        }

        log("Leaving daemon");
        setResult(1);
    }

    /**
     * Method setResult.
     *
     * @param aResult
     *            int
     */
    @Override
    public void setResult(final int aResult) {
        this.result = aResult;
    }

    /**
     * Method setStatus.
     *
     * @param aStatus
     *            int
     */
    @Override
    public void setStatus(final int aStatus) {
        this.status = aStatus;
    }

    /**
     * Error method
     *
     * @param message
     *            the message
     */
    private void error(final String message) {
        LOG.error("{}", message);
    }

    /**
     * Error method
     *
     * @param message
     *            the message
     */
    private void error(final String message, final Exception e) {
        LOG.error("{}", message, e);
    }

    /**
     * Log method
     *
     * @param message
     *            the message
     */
    private void log(final String message) {
        // Messages are emitted only at debug level, although callers build their strings before
        // this check.
        if (LOG.isDebugEnabled()) {
            LOG.debug("{}", message);
        }
    }

    /**
     * @throws GTPException
     * @throws IOException
     *             exportAccounts Method
     */
    private void exportAccounts() throws GTPException, IOException {

        log("Start accounts export");

        // When the directory is missing, no file is written and no exception is raised; the only
        // trace is the error log.
        if (checkDirectoriesAccessible()) {

            final File exportDir = new File(this.config.getParameter(EXPORT_DIRECTORY));

            final StringBuilder exportedAccountsStr = new StringBuilder();
            exportedAccountsStr.append(XML_DECLARATION);
            exportedAccountsStr.append("<accounts>\n");

            // A failure here throws before anything is written. A failure in a later step leaves
            // the files written earlier already replaced.
            final List<Account> accountsList = retrieveAllBySearchCriteria();

            Iterator<Account> accountsIterator = accountsList.iterator();
            while (accountsIterator.hasNext()) {
                Account account = accountsIterator.next();
                exportedAccountsStr.append("<account>")
                        .append(account.getAccount_no().getValue())
                        .append("</account>\n");
            }

            exportedAccountsStr.append("</accounts>\n");

            // `FileOutputStream` truncates an existing file, so each export fully replaces the
            // previous `accounts.xml`.
            final File exportedAccountsFile = new File(exportDir, "accounts.xml");

            // Try-with-resources closes and flushes the writer. The catch logs which file failed
            // and rethrows, so `run` logs the same exception again.
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(exportedAccountsFile), StandardCharsets.UTF_8));) {
                writer.append(exportedAccountsStr);
            } catch (IOException ioe) {
                LOG.error("Error when exporting accounts.");
                throw ioe;
            }

            final StringBuilder exportedCorporatesStr = new StringBuilder();
            exportedCorporatesStr.append(XML_DECLARATION);
            exportedCorporatesStr.append("<customers>\n");

            // The criteria list is passed empty.
            final List searchCriteriaList = new ArrayList<>();
            final CompanyComparator comparator = new CompanyComparator();
            final CompanySet customers = GTPSecurity.getCustomerListStatus(
                    searchCriteriaList, comparator);

            Iterator<GTPCompany> customersIterator = customers.elements();
            while (customersIterator.hasNext()) {
                GTPCompany company = customersIterator.next();

                final String legalIdType = company.getLegalIdType();

                // An empty filter exports every customer; otherwise only exact, case-sensitive
                // equality passes. A customer whose legal id type is null never matches a
                // non-empty filter.
                final boolean isCompanyToBeExported = StringUtils
                        .isEmpty(this.legalIdTypeFilter)
                        || (!StringUtils.isEmpty(this.legalIdTypeFilter) && this.legalIdTypeFilter
                                .equals(legalIdType));

                if (isCompanyToBeExported) {
                    exportedCorporatesStr.append("<customer>")
                            .append(company.getLegalIdNo())
                            .append("</customer>\n");
                }

            }

            exportedCorporatesStr.append("</customers>\n");

            final File exportedCustomersFile = new File(exportDir,
                    "customers.xml");
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(exportedCustomersFile), StandardCharsets.UTF_8));) {
                writer.append(exportedCorporatesStr);
            } catch (IOException ioe) {
                LOG.error("Error when exporting customers.");
                throw ioe;
            }

            final StringBuilder exportedEntitiesStr = new StringBuilder();
            exportedEntitiesStr.append(XML_DECLARATION);
            exportedEntitiesStr.append("<entities>\n");

            // A fresh iterator over the same customer set, with no second query. Entities are
            // looked up for every customer, including those the customer filter left out of
            // `customers.xml`.
            customersIterator = customers.elements();
            while (customersIterator.hasNext()) {
                GTPCompany company = customersIterator.next();

                // One entity lookup per customer, keyed by the company id as a string.
                final List<Entity> entities = Entity
                        .retrieveFromCompany(company.getIdAsString());

                Iterator<Entity> entitiesIterator = entities.iterator();

                while (entitiesIterator.hasNext()) {
                    Entity entity = entitiesIterator.next();

                    BulkField entityLegalIdTypefield = entity.getObjectData()
                            .getField("legal_id_type");

                    // Unlike the customer check, a null filter excludes every entity, and an
                    // entity with no `legal_id_type` field is skipped.
                    if (entityLegalIdTypefield != null
                            && this.legalIdTypeFilter != null
                            && this.legalIdTypeFilter
                                    .equals(entityLegalIdTypefield
                                            .getStringValue())) {

                        BulkField entityLegalIdfield = entity.getObjectData()
                                .getField("legal_id_no");
                        final String entityLegalId = entityLegalIdfield
                                .getStringValue();

                        // Entities whose legal id number is null or empty are left out of the
                        // file.
                        if (!StringUtils.isEmpty(entityLegalId)) {
                            exportedEntitiesStr.append("<entity>")
                                    .append(entityLegalId)
                                    .append("</entity>\n");
                        }
                    }

                }

            }

            exportedEntitiesStr.append("</entities>\n");

            final File exportedEntitiesFile = new File(exportDir,
                    "entities.xml");
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(exportedEntitiesFile), StandardCharsets.UTF_8));) {
                writer.append(exportedEntitiesStr);
            } catch (IOException ioe) {
                LOG.error("Error when exporting entities.");
                throw ioe;
            }
        }

    }

    /**
     * @throws GTPException
     *             retrieveAllBySearchCriteria Method
     */
    private List<Account> retrieveAllBySearchCriteria() throws GTPException {

        // Three criteria go into the account query: the active flag equals "Y", the owner type is
        // in the customer treasury list, and the account type differs from "12".
        final List<SearchCriteria> searchCriteriaList = new ArrayList<>();

        final SearchCriteria searchAccountActiveCriteria = new SearchCriteria();
        searchAccountActiveCriteria.setColumnName("a.actv_flag");
        searchAccountActiveCriteria.setValue("Y");
        searchAccountActiveCriteria.setColumnDataType("STRING");
        searchAccountActiveCriteria
                .setOperator(SearchCriteria.OPERATOR_EQUAL);
        searchCriteriaList.add(searchAccountActiveCriteria);

        // Filter the account based on account owner type
        final SearchCriteria searchAccount = new SearchCriteria();
        searchAccount.setColumnName("a.owner_type");
        // Uses the IN operator with a list constant taken from `DefaultResourceProvider`.
        searchAccount.setValue(DefaultResourceProvider
                .CUSTOMER_TREASURY_ACCOUNT_TYPE_LIST);
        searchAccount.setColumnDataType("STRING");
        searchAccount.setOperator(SearchCriteria.OPERATOR_IN);
        searchCriteriaList.add(searchAccount);

        final SearchCriteria searchAccountDescriptionCriteria = new SearchCriteria();
        searchAccountDescriptionCriteria.setColumnName("a.account_type");
        searchAccountDescriptionCriteria
                .setValue("12");
        searchAccountDescriptionCriteria.setColumnDataType("STRING");
        searchAccountDescriptionCriteria
                .setOperator(SearchCriteria.OPERATOR_NOT_EQUAL);
        searchCriteriaList.add(searchAccountDescriptionCriteria);

        return retrieveAllAccounts(searchCriteriaList);
    }

    /**
     * checkDirectoriesAccessible Method
     */
    private boolean checkDirectoriesAccessible() {
        final String exportDirectoryPath = this.config.getParameter(EXPORT_DIRECTORY);
        // Only existence is tested, not whether the path is a writable directory. A missing
        // parameter gives `new File(null)`, which throws `NullPointerException` up to `run`.
        if (!new File(exportDirectoryPath).exists()) {
            error(new StringBuilder().append("Unable to access directory ").append(exportDirectoryPath)
                    .toString());
        }
        return new File(exportDirectoryPath).exists();
    }

    /**
     * Retrieve all accounts by search criteria
     *
     * @param searchCriteriaList
     *            search criteria
     * @return list of accounts
     * @throws GTPException
     */
    private List<Account> retrieveAllAccounts(
            final List<SearchCriteria> searchCriteriaList) throws GTPException {

        // Declared outside the try so that the `finally` block can close whichever resources were
        // opened.
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        final List<Account> listAccount = new ArrayList<>();

        try {
            con = PoolBrokerService.getConnection();

            final StringBuilder query = new StringBuilder();
            query.append(SQL_SELECT_ALL_ACCOUNTS);

            // The criteria are rendered into the SQL after `where 1=1`, then `ORDER BY` is
            // appended, and bind values are set from parameter index 1 using the same list. The
            // list order must therefore match the placeholder order in the text.
            Utils.filterCriteriaBind(searchCriteriaList, query);

            query.append(" ORDER BY a.acct_name ");

            pstmt = con.prepareStatement(query.toString());

            Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 1);
            rs = pstmt.executeQuery();

            Account tempAccount;

            while (rs.next()) {
                tempAccount = new Account();
                // Only columns 1 (`account_id`), 3 (`account_no`), 7 (`cur_code`) and 8
                // (`description`) are mapped. The other selected columns are read by the query but
                // not copied onto `Account`.
                tempAccount.getAccount_id().setValue(
                        Integer.valueOf(rs.getInt(1)));
                tempAccount.getAccount_no().setValue(rs.getString(3));
                tempAccount.getDescription().setValue(rs.getString(8));
                tempAccount.getCur_code().setValue(rs.getString(7));
                listAccount.add(tempAccount);
            }

        } catch (final Exception e) {
            // Any failure, SQL or otherwise, is wrapped in a `GTPException`, and any rows already
            // read are discarded.
            throw new GTPException(null,
                    "Error retriving data from accounts", e);
        } finally {
            // Runs on success and on failure alike, releasing the connection, statement and result
            // set opened above.
            Utils.closeResources(con, pstmt, rs);
        }
        return listAccount;
    }

}

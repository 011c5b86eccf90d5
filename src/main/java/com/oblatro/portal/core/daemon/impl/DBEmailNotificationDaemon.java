package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.components.DBEmailNotificationRecord;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.instanceid.Instance;
import com.oblatro.portal.services.instanceid.InstanceListener;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @DaemonEntry dependencies=""
 * 
 * @DaemonElement param=interfaces required=false description="Comma separated list of names of
 *                interfaces to trigger"
 */

public class DBEmailNotificationDaemon implements Daemon, InstanceListener {

  /**
   * MFe Logger
   */
  private static final Logger LOG = LoggerFactory.getLogger(DBEmailNotificationDaemon.class);

  private static final String TYPE_CODE_DB_EMAIL_NOTIFICATION = "99";

  /**
   * MSSQL caps rows with a literal TOP 100, while the Oracle and PostgreSQL queries bind the cap as
   * parameter 4 (set to 100 below); keep the limits in step.
   */
  private static final String SQL_SELECT_DB_EMAIL_NOTIFICATIONS_MSSQL = new StringBuilder(
      "select top 100 keys."
          + "output_id" + ", keys." + "key_2" + " , content." + "content" + " from ")
              .append("GTP_OUTPUT_KEYS").append(" keys ").append("join ")
              .append("GTP_OUTPUT_CONTENT").append(" content ")
              .append("on " + " keys." + "output_id" + " = content." + "output_id" + " ")
              .append(" where ").append("key_1" + " = ? and " + "key_2" + " <> ? and "
                  + "type_code" + " " + " = ? ")
              .toString();

  private static final String SQL_SELECT_DB_EMAIL_NOTIFICATIONS_ORACLE =
      new StringBuilder("select keys." + "output_id"
          + ", keys." + "key_2" + " , content." + "content" + " from ")
              .append("GTP_OUTPUT_KEYS").append(" keys ").append("join ")
              .append("GTP_OUTPUT_CONTENT").append(" content ")
              .append("on " + " keys." + "output_id" + " = content." + "output_id" + " ")
              .append(" where ").append("key_1" + " = ? and " + "key_2" + " <> ? and "
                  + "type_code" + " " + " = ? and ROWNUM <= ?")
              .toString();

  private static final String SQL_SELECT_DB_EMAIL_NOTIFICATIONS_POSTGRESQL =
      "select keys.output_id, keys.key_2 , content.content from GTP_OUTPUT_KEYS keys join "
          + "GTP_OUTPUT_CONTENT content on  keys.output_id = content.output_id  where key_1 = ? and "
          + "key_2 <> ? and type_code  = ? limit ?";

  /**
   * The IN list is appended at runtime from the output ids; only the key_2 value is a bound
   * parameter, so its index is 1.
   */
  private static final String SQL_UPDATE_DB_EMAIL_NOTIFICATION_STATUS_INPROGRESS =
      "update " + "gtp_output_keys" + "  set " + "key_2" + " = ? where "
          + "output_id" + " in ";

  private static final String LOG_PREFIX = "DBEmailNotificationDaemon: ";

  /**
   * Current status for this Daemon
   *
   */
  private int status = 1;

  /**
   * Current result for this Daemon
   *
   */
  private int result = 0;

  /**
   * Reference to DaemonConfig
   */
  private DaemonConfig config = null;

  /**
   * Reference to DaemonEntry
   */
  private DaemonEntry entry = null;

  /**
   * {@inheritDoc}
   */
  @Override
  public DaemonConfig getDaemonConfig() {
    return this.config;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DaemonEntry getDaemonEntry() {
    return this.entry;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getMessage() {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getResult() {
    return this.result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getStatus() {
    return this.status;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void init(final DaemonConfig configArg, final DaemonEntry entryArg) {
    this.config = configArg;
    this.entry = entryArg;
  }

  /**
   * Only logs the change; the master check is repeated on each run.
   */
  @Override
  public void instanceChange(final boolean bMaster) {
    LOG.info(new StringBuilder("Instance change message recieved :")
        .append(Boolean.valueOf(bMaster)).toString());
  }

  public void invokeInterface() throws Exception {

    final String interfaceNameList = getDaemonConfig().getParameter("interfaces");

    // With no "interfaces" parameter, StringUtils.split returns null; no record is then read or
    // marked in progress.
    final String[] interfaceNames = StringUtils.split(interfaceNameList, ',');
    if (interfaceNames == null) {
      LOG.info(LOG_PREFIX + "no interfaces configured, leaving the DB Email Notifications pending.");
      return;
    }

    final List<DBEmailNotificationRecord> dbEmailNotificationRecords =
        retrieveDBEmailNotifications();
    LOG.info(new StringBuilder("Number of DB Email Notifications to send:")
        .append(dbEmailNotificationRecords.size()).toString());
    if (!dbEmailNotificationRecords.isEmpty()) {
      // Rows are marked "03" before any interface runs, and the select excludes key_2 "03", so a
      // record whose trigger fails is not picked up again. If this update fails the exception is
      // rethrown and no record is sent.
      updateStatusToPending(dbEmailNotificationRecords);

      for (final DBEmailNotificationRecord transactionFile : dbEmailNotificationRecords) {
        LOG.info("Send DB Email Notification Start");

        if (triggerInterfaces(interfaceNames, transactionFile)) {

          LOG.info("Interface Succesfully Triggered");
        } else {

          LOG.info("Interface Not Triggered");
        }
        LOG.info("Send DB Email Notification End");
      }
    }

  }

  /**
   * Marks the given records as in progress ("03"); errors are logged and rethrown.
   */
  private void updateStatusToPending(
      final List<DBEmailNotificationRecord> dbEmailNotificationRecords) throws Exception {
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      // Initial capacity is only a size hint; the builder grows as needed.
      final StringBuilder items = new StringBuilder(dbEmailNotificationRecords.size() * 3);
      items.append(SQL_UPDATE_DB_EMAIL_NOTIFICATION_STATUS_INPROGRESS).append("(");
      for (int i = 0; i < dbEmailNotificationRecords.size(); i++) {
        final DBEmailNotificationRecord dbEmailNotificationRecord =
            dbEmailNotificationRecords.get(i);
        items.append(dbEmailNotificationRecord.getOutputId());
        if (i < (dbEmailNotificationRecords.size() - 1)) {
          items.append(", ");
        }
      }
      items.append(")");
      con = PoolBrokerService.getConnection();
      ps = con.prepareStatement(items.toString());
      ps.setString(1, "03");

      final int updateCount = ps.executeUpdate();
      LOG.info(new StringBuilder("No of records updated to INPROGRESS:").append(updateCount)
          .toString());
    } catch (final Exception e) {
      LOG.error("Error while updating the DBEmailNotifications status to INPROGRESS", e);
      throw e;
    } finally {
      Utils.closeResources(con, ps, rs);
    }
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void run() {
    try {

      // Only the master instance reads and sends notifications; on other instances the result is
      // left unchanged and only the status is reset to 2.
      if (Instance.isMasterInstance()) {

        /**
         * Setting the status to running
         */
        setStatus(3);

        /** Invokes the configured interfaces */

        invokeInterface();

        setResult(1);
      }

      else {

        LOG.info(LOG_PREFIX
            + "slave instance. not running the DeferredSubmissionDaemon. leaving the daemon.");

      }

    } catch (

    final Exception e) {
      LOG.error("Exception");
      setResult(2);
    } finally {
      /**
       * Setting the status to not running
       */
      setStatus(2);

    }

  }

  /**
   * Set the result
   *
   * @param result
   */
  public void setResult(final int result) {
    this.result = result;
  }

  /**
   * Set the execution status
   *
   * @param status
   */
  public void setStatus(final int status) {
    this.status = status;
  }

  /**
   * Reads up to 100 DB email notifications not yet in progress; on error throws.
   */
  private List<DBEmailNotificationRecord> retrieveDBEmailNotifications() throws GTPException {
    final List<DBEmailNotificationRecord> dbEmailNotificationRecordList =
        new ArrayList<DBEmailNotificationRecord>();
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;

    try {
      con = PoolBrokerService.getConnection();

      final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
      final String databaseAdaptor = dbAdapter.getName();
      // Only the Oracle, Oracle8i, PostgreSQL and MSSQL adapters are handled; any other adapter
      // throws here, the exception is caught below and rethrown.
      final boolean postgreSQL = "DBPostgreSQL".equals(databaseAdaptor);
      if (("DBOracle".equals(databaseAdaptor))
          || ("DBOracle8i".equals(databaseAdaptor)) || postgreSQL) {

        ps = con.prepareStatement(postgreSQL ? SQL_SELECT_DB_EMAIL_NOTIFICATIONS_POSTGRESQL
            : SQL_SELECT_DB_EMAIL_NOTIFICATIONS_ORACLE);
        // key_1 must be "FT" and key_2 must not be "03", which excludes rows already marked in
        // progress.
        ps.setString(1, "FT");
        ps.setString(2, "03");
        ps.setString(3, TYPE_CODE_DB_EMAIL_NOTIFICATION);
        ps.setInt(4, 100);

      } else if ("DBMSSQL".equals(databaseAdaptor)) {

        ps = con.prepareStatement(SQL_SELECT_DB_EMAIL_NOTIFICATIONS_MSSQL);
        ps.setString(1, "FT");
        ps.setString(2, "03");
        ps.setString(3, TYPE_CODE_DB_EMAIL_NOTIFICATION);
      } else {
        throw new UnsupportedOperationException("Other Database specific queries not handled");
      }
      rs = ps.executeQuery();
      while (rs.next()) {
        // The output id is read as an int and is later written into the update's IN list as a
        // number.
        final int outputid = rs.getInt(1);
        final String targetCompanent = rs.getString(2);
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PostgreSQL keeps the content as bytea, which is read as bytes, not as a Blob.
        if ((postgreSQL ? rs.getBytes(3) : rs.getBlob(3)) != null) {

          // Oracle and PostgreSQL adapters read the content through the adapter by the column name
          // "content"; otherwise column 3 is streamed in 10000-byte chunks.
          if ("DBOracle".equals(databaseAdaptor)
              || "DBOracle8i".equals(databaseAdaptor)
              || "DBPostgreSQL".contentEquals(databaseAdaptor)) {
            dbAdapter.retrieveBLOB(output, rs, "content");
          }

          else {
            final Blob blob = rs.getBlob(3);
            final InputStream instream = blob.getBinaryStream();
            int length = -1;
            final byte buffer[] = new byte[10000];
            while ((length = instream.read(buffer)) != -1) {
              output.write(buffer, 0, length);
            }
            instream.close();

          }

        } else {

          LOG.error(
              new StringBuilder(
                  "DB Email Notification Content found null in the database for outputid:")
                      .append(outputid).toString());
        }
        final DBEmailNotificationRecord dbEmailNotificationRecord =
            new DBEmailNotificationRecord(outputid, targetCompanent, output.toString());
        dbEmailNotificationRecordList.add(dbEmailNotificationRecord);
      }

    } catch (final Exception e) {
      LOG.error("Error while retrieving DBEmailNotifications from database", e);
      throw new GTPException("Error while retrieving DBEmailNotifications from database", e);
    } finally {
      Utils.closeResources(con, ps, rs);
    }
    return dbEmailNotificationRecordList;
  }

  /**
   * Runs each named interface asynchronously with the given record.
   *
   * @return true if all interfaces were triggered, false on any error
   */
  private boolean triggerInterfaces(final String[] interfaceNames,
      final DBEmailNotificationRecord file) {
    try {
      // Stops at the first interface that throws; interfaces already run for this record are not
      // undone, and the method returns false.
      for (final String interfaceName : interfaceNames) {
        final Interface intface = Interfaces.getInterface(interfaceName.trim());
        intface.setAsynchronous(true);
        final Environment environment = intface.getEnvironment();
        environment.setEntry("language", JetspeedResources.getString("locale.default.language"));
        intface.run(file);
      }

      return true;
    } catch (final Exception e) {
      LOG.error("Error while triggering interfaces", e);
      return false;
    }
  }


}

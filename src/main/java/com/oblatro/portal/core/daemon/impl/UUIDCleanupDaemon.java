package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UUIDCleanupDaemon implements Daemon
{
   private static final Logger LOG = LoggerFactory.getLogger(UUIDCleanupDaemon.class);

   private DaemonConfig config;
   private DaemonEntry entry;
   private int result;
   private int status;
   private boolean initialized;
   private static final String LOG_PREFIX = "UUIDCleanupDaemon";

   /** Query used to delete the UUIDs created more than 24 hours ago. */
   private static final String SQL_DELETE_UUID = "DELETE FROM GTP_RESOURCE_UUID where CREATION_DATE < ?";

   /**
    * LOG MESSAGE
    *
    * @param message MESSAGE TO PUT IN THE LOG
    */
   private void log(String message)
   {
      if (LOG.isDebugEnabled())
      {
         LOG.debug(String.format("%s - %s", LOG_PREFIX, message));
      }
   }

   /**
    * GET DAEMON CONFIG
    *
    * @return DAEMON CONFIG
    */
   @Override
   public DaemonConfig getDaemonConfig()
   {
      return config;
   }

   /**
    * GET DAEMON ENTRY
    *
    * @return DAEMON ENTRY
    */
   @Override
   public DaemonEntry getDaemonEntry()
   {
      return entry;
   }

   /**
    * GET MESSAGE.
    *
    * @return A MESSAGE DESCRIBING THE DAEMON
    */
   @Override
   public String getMessage()
   {
      return "UUID clean up UUID daemon";
   }

   /**
    * GET RESULT.
    */
   @Override
   public int getResult()
   {
      return result;
   }

   /**
    * GET STATUS.
    */
   @Override
   public int getStatus()
   {
      return status;
   }

   /**
    * INITIALIZES THE DAEMON WITH ITS CONFIGURATION
    *
    * @param config Config
    * @param entry Entry
    */
   @Override
   public void init(DaemonConfig config, DaemonEntry entry)
   {
      this.config = config;
      this.entry = entry;
      setInitialized(true);
   }

   /**
    * RUN.
    * {@inheritDoc}
    */
   @Override
   public void run()
   {
      if (!isInitialized())
      {
         return;
      }
      log("Entering clean up UUID daemon");
      setResult(3);
      cleanupUUID();
   }

   /**
    * Deletes the UUIDs created more than 24 hours ago
    */
   public void cleanupUUID()
   {
      Connection conn = null;
      PreparedStatement psmt = null;
      ResultSet rSet = null;
      try
      {
         conn = PoolBrokerService.getConnection();
         psmt = conn.prepareStatement(SQL_DELETE_UUID);
         psmt.setTimestamp(1, new java.sql.Timestamp(System.currentTimeMillis() - 24L * 60 * 60 * 1000));
         psmt.executeUpdate();
         setResult(1);
         log("Leaving clean up UUID daemon");
      }
      catch (Exception e)
      {
         LOG.error("Exception occured while clean up UUID - UUIDCleanupDaemon", e);
      }
      finally
      {
         // $$ Close DB resources.
         Utils.closeResources(conn, psmt, rSet);
      }
   }

   /**
    * getter : Ensures the configuration has been passed to the instance before it is running.
    *
    * @return boolean
    */
   public boolean isInitialized()
   {
      return initialized;
   }

   /**
    * Setter : Set the result of the daemon
    *
    * @param result In.
    */
   public void setResult(int result)
   {
      this.result = result;
   }

   /**
    * Setter : Set the status of the daemon
    *
    * @param status In.
    */
   public void setStatus(int status)
   {
      this.status = status;
   }

   /**
    * Allows to set the 'initialized' state of the daemon
    *
    * @param initialized
    */
   private void setInitialized(boolean initialized)
   {
      this.initialized = initialized;
   }

}

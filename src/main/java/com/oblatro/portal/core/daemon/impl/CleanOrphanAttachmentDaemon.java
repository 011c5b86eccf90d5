package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.dms.DMSAttachmentService;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.instanceid.Instance;
import com.oblatro.portal.services.instanceid.InstanceListener;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>This class is the daemon in charge of deleting the temporary attachments
 * of transactions and news. They are identified as temporary attachments
 * (the upload date is older than the configured age and the status is not NULL).</p>
 *
 */
public class CleanOrphanAttachmentDaemon implements Daemon,InstanceListener
{
    /**
     * The logger used by this class.
     */
    private final static Logger LOG = LoggerFactory.getLogger(CleanOrphanAttachmentDaemon.class);
    
    private static final String LOG_PREFIX = "CleanOrphanAttachment Daemon: ";
    /**
     * <p>SimpleDateFormat for time pattern.</p>
     * <hr>
     * <p><div class="ext-sep">yyyyMMdd</div></p>
     * <hr>
     */
    public final static String SIMPLE_DATE_TIME_FORMAT = "yyyyMMdd";

    /**
     * The current status of the daemon.
     */
    private int status = 1;
    
    /**
     *  The result code returned after the daemon execution.
     */
    private int result = 0;

    /**
     * The current configuration of the daemon.
     */
    private DaemonConfig config = null;

    /**
     * The current daemon entry being run
     */
    private DaemonEntry entry = null;
    
    /**
     * The age a temporary attachment must reach before it is deleted
     */
    private long TIME_DAY ;
    private long TIME_HOUR ;
    private long TIME_MINUTES;
    private long DAY_MILLISECONDS;

    /**
     * Retrieves the daemons configuration information.
     * @return the daemons configuration
     */
    public DaemonConfig getDaemonConfig()
    {
        return config;
    }

    /**
     * Return the DaemonEntry being processed by this daemon instance
     * @return The DaemonEntry associated with this daemon instance
     */
    public DaemonEntry getDaemonEntry()
    {
        return entry;
    }

    /**
     *  Returns a message indicating what the Daemon did.
     *  @return a message
     */
    public String getMessage() {
        return null;
    }

    /**
     * Returns the result code.
     * @return The result code
     */
    public int getResult()
    {
        return result;
    }

    /**
     * Returns the current Daemon status.
     * @return the Daemon status code
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * Initializes a daemon with this context implementation.
     *
     * @param conf The configuration of the requesting daemon.
     * @param entry The daemon entry associated with this daemon
     */
    public void init(DaemonConfig conf, DaemonEntry entry)
    {
    		this.config = conf;
    		this.entry = entry;
    		
    		String day = JetspeedResources.getString("daemon.cleanorphanattachmentdaemon.deleted.file.time.day");
    		// A missing or empty setting counts as zero; a non-numeric value makes parseLong throw
    		// out of init.
    		day = StringUtils.isEmpty(day) ? "0" : day;
    		TIME_DAY = Long.parseLong(day);
    		
    		String hour = JetspeedResources.getString("daemon.cleanorphanattachmentdaemon.deleted.file.time.hour");
    		hour = StringUtils.isEmpty(hour) ? "0" : hour;
    		TIME_HOUR = Long.parseLong(hour);
    		
    		String minute = JetspeedResources.getString("daemon.cleanorphanattachmentdaemon.deleted.file.time.minute");
    		minute = StringUtils.isEmpty(minute) ? "0" : minute;
    		TIME_MINUTES = Long.parseLong(minute);
    		
    		// Converts the configured age to milliseconds: 1 day, 2 hours, 30 minutes gives
    		// ((1*24+2)*60+30)*60*1000 = 95,400,000. All zero means the cutoff is the moment of
    		// the run.
    		DAY_MILLISECONDS = (((TIME_DAY * 24 + TIME_HOUR) * 60 + TIME_MINUTES ) * 60 * 1000) ;
	}
    
    /**
     * Sets the result code.
     * @param result The result code
     */
    public void setResult(int result)
    {
        this.result = result;
    }

    /**
     *  Sets the status of this Daemon.
     *  @param status The daemon status
     */
    public void setStatus(int status)
    {
        this.status = status;
        
    }
    
    private void log(String message) {
        LOG.info(LOG_PREFIX + message);
    }
    
    private void error(final String msg, final Exception e) {
        LOG.error(LOG_PREFIX + msg, e);
    }

    /**
     * This is main part of the daemon. It does the processing of the daemon.
     *
     */
	public void run()
	{
		this.log("Entering daemon");
		
		// Do not run if not master instance
		if (!Instance.isMasterInstance())
		{
			this.log("Leaving daemon");
			return;
		}
		
	    // Result is 3 while running, 1 after a successful run and 2 after an error.
	    this.setResult(3);
	    
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		
		try
		{
			// The cutoff is computed once so every select and delete below uses the same
			// timestamp.
			Timestamp time = new Timestamp(System.currentTimeMillis() - DAY_MILLISECONDS);

			// Get connection
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			
			DMSAttachmentService dmsService = ((DMSAttachmentService) TurbineServices.getInstance().getService("DMSAttachmentService"));
			boolean dmsEnabled = dmsService.isDMSEnabled();
			
			String repositoryId;
			String objectId;
			
			// DMS documents must be removed before the delete below drops the rows that hold their
			// ids.
			if (dmsEnabled)
			{
				query.append("select dms_id, doc_id from ").append("GTP_ATTACHMENT_TNX");
				query.append(" where status is not null ");
				query.append(" and upload_date < ").append(dbAdapter.toTimestamp(time)); 

				stmt = con.createStatement();
				rset = stmt.executeQuery(query.toString());
				
				while (rset.next()) {
					repositoryId = rset.getString(1);
					objectId = rset.getString(2);
					
					// Rows lacking either id skip the DMS call but are still deleted by the
					// statement that follows.
					if (repositoryId != null && objectId != null) {
						// Column 1 (dms_id) goes in as the second argument and doc_id as the
						// first.
						dmsService.deleteAttachment(objectId, repositoryId);
					}
				}
				rset.close();
				stmt.close();
				// Nulled after closing so the finally block does not close it a second time.
				stmt = null;
			}
			
			// The buffer is reset before each statement, so the error log shows the statement that
			// failed.
			query.setLength(0);
			query.append("delete from ").append("GTP_ATTACHMENT_TNX");
			query.append(" where status is not null ");
			query.append(" and upload_date < ").append(dbAdapter.toTimestamp(time)); 
			
			stmt = con.createStatement();
			stmt.executeUpdate(query.toString());
			stmt.close();
			stmt = null;
			
			if (dmsEnabled)
			{
				query.setLength(0);
				query.append("select dms_id, doc_id from ").append("GTP_NEWS_ATTACHMENT");
				query.append(" where status is not null ");
				query.append(" and upload_date < ").append(dbAdapter.toTimestamp(time)); 

				stmt = con.createStatement();
				rset = stmt.executeQuery(query.toString());
				
				while (rset.next()) {
					repositoryId = rset.getString(1);
					objectId = rset.getString(2);
					
					if (repositoryId != null && objectId != null) {
						dmsService.deleteAttachment(objectId, repositoryId);
					}
				}
				rset.close();
				stmt.close();
				stmt = null;
			}
			
			query.setLength(0);
			query.append("delete from ").append("GTP_NEWS_ATTACHMENT");
			query.append(" where status is not null ");
			query.append(" and upload_date < ").append(dbAdapter.toTimestamp(time)); 
			
			stmt = con.createStatement();
			stmt.executeUpdate(query.toString());
			stmt.close();
			stmt = null;
			this.setResult(1);
		}
		catch (Exception e)
		{
			// Errors are logged and the result set to 2; a failure in an earlier step skips every later step.
			this.error("An error occurs during the process, query: " + query.toString(), e);
			this.setResult(2);
		}
		finally
		{
		    if (stmt != null) {
		        try {
		            stmt.close();
		        } catch (Exception e) {
		            this.error("error in closing resource", e);
		        }
		    }
		    
		    try {
                // The connection is released on both the success and the failure path.
                PoolBrokerService.releaseConnection(con);
            } catch (Exception e) {
                this.error("error in closing resource", e);
            }
		}
		
		this.log("Leaving daemon");
	}

    /**
     * Invoked when an instance change has taken place.
     *
     * @param bMaster true if we are now running on the master instance, else false.
     */
    public void instanceChange(boolean bMaster)
    {
    	// Only logs the change; master status is checked again at the start of each run.
    	this.log("Instance change message recieved :" + bMaster);
    }
}

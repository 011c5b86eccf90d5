package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>This daemon class reads the messages from the staging tables of
 * GTP DB and imports them into GTP DB.
 */
public class OUTPUTToGTPInterfaceDaemon implements Daemon {
    /**
     * Link to Logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(OUTPUTToGTPInterfaceDaemon.class);
  
    /**
     * Prefix added to every logged message
     */
    private static final String LOG_PREFIX = "OUTPUT daemon: ";

    /**
     * Constant used in the db XML field to reference the interface name
     */
    private static final String INTERFACE_PRODUCT="interface.product";


    /**
     * Constant used in the db XML field to reference the encoding
     */
    private static final String ENCODING="encoding";

    /**
     * Constant used in the db XML field to reference the extractor
     */
    private static final String EXTRACTOR="extractor";

    /**
     * Constant used in the db XML field to reference the errorflag
     */
    private static final String ERROR_FLAG="errorflag";

    /**
     * Constant used for the maximum treatment
     */
    private static final String MAX_TREATMENT="maxtreatment";

    /**
     * Constant used to know if a file merge must be skipped during the parsing (avoids to wait that the file is in DB)
     */
    private static final String SKIP_FILE="skipfile";
    
    /**
     * set up the extractor
     */
    private String extractor = "xmlin";
    /**
     * set up the extractor flag
     */
    private String extractorFlag = "xmlinerror";

    /**
     * interface name to read for
     */
    private String interfaceName = "xmlin";
    
    /**
     * max number of treatments
     */
    private int maxTreatment = 0;

    /**
     * skip or not the file merge during the message parsing
     */
    private boolean skipFile = false;
    
    /**
     * The config associated with this daemon
     */
    private DaemonConfig config;

    /**
     * The entry associated with this daemon
     */
    private DaemonEntry entry;

    /**
     * The result associated with this daemon
     */
    private int result;

    /**
     * The status associated with this daemon
     */
    private int status;

    /**
     * Structure used to store and count the messages with errors
     */
    private final HashMap errors = new HashMap();


    /**
     * <p>Test if all the given attachments are present in the database. The file_name parameter will be read to check all the referenced attachments.
     *
     * <p>If the skipFile constant is set to true, this will theoretically always return true.
     *
     * @param attachmentList a comma separated list of attachment file names.
     * @return true if all the attachments exists in database; false otherwise
     */
    private boolean attachmentsExist(final String attachmentList) {
        // A null or empty list, or skipFile set, returns true without touching the database, so
        // the import proceeds.
        if (attachmentList == null || attachmentList.length() == 0 || skipFile) {
            return true;
        }

        final String[] tokens = attachmentList.split(",");

        boolean allAttachmentsExist = true;
        String currentFilename = "";

        Connection con = null;
        PreparedStatement stmt = null;

        final List bindVariable = new ArrayList();
        try {
            con = PoolBrokerService.getConnection();
            // The loop stops at the first attachment not found. Blank tokens, such as the middle
            // one in "a,,b", are skipped.
            for (int i = 0; i < tokens.length && allAttachmentsExist; i++) {
                currentFilename = tokens[i].trim();
                if (!"".equals(currentFilename)) {
                    final StringBuilder query = new StringBuilder();

                    query.append("select 1 ")
                            .append(" from ")
                            .append("GTP_ATTACHMENT_TNX")
                            .append(" where ")
                            .append(" file_name= ? ")
                            .append(" and company_id=-1");

                    // one bound value per query
                    bindVariable.clear();
                    bindVariable.add(currentFilename);

                    stmt = con.prepareStatement(query.toString());

                    Utils.bindValueToPreparedStatement(stmt, bindVariable);

                    final ResultSet rset = stmt.executeQuery();

                    // An attachment counts as present when at least one row matches its name for
                    // company -1.
                    allAttachmentsExist = rset.next();

                    rset.close();

                    stmt.close();
                    // Cleared so that the finally block does not close a statement that is already
                    // closed.
                    stmt = null;
                }
            }
        } catch (Exception e) {
            // The exception is logged and the attachments are treated as not verified, so the
            // method returns false.
            allAttachmentsExist = false;
            error(new StringBuilder("Unable to check if attachment: ").append(currentFilename).append(" exists.").toString());
        }finally{
           if(stmt != null){
             try{
               stmt.close();
             }catch(Exception exc){
               GTPException.log("Error in closing resource", exc);
             }
           }
           try{
             PoolBrokerService.releaseConnection(con);
           }catch(Exception exc){
             GTPException.log("Error in closing resource", exc);
           }
        }

        return allAttachmentsExist;
    }

    /**
    * This is a simple method to log the messages with ERROR privilege
    * @param message Message to log
    */
    private void error(final String message) {
        LOG.error(new StringBuilder().append(LOG_PREFIX).append(message).toString());
    }

    /**
     * Flag the output with the give flag in the GTP_OUTPUT_EXTRACTION table
     * @param output_id the output id
     * @param flag the flag
     */
    private void flagOutput(final int output_id,
                                   final String flag)
    {
        Connection con = null;
        PreparedStatement ps = null;
        try
        {
            con = PoolBrokerService.getConnection();
            final StringBuilder statementString = new StringBuilder();
            statementString.append("insert into  ")
                           .append("GTP_OUTPUT_EXTRACTION")
                           .append(" (output_id, extractor, extraction_dttm)")
                           .append(" values (? , ? , ?)");

            ps = con.prepareStatement(statementString.toString());
            ps.setInt(1, output_id);
            ps.setString(2, flag);
            ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
            ps.executeUpdate();
        }
        catch(final Exception e)
        {
            // The failure is logged and swallowed. An output left unflagged is selected again on
            // the next run.
            error(new StringBuilder().append("Unable to update gtp_output_key, output_id: ").append(
                            output_id).toString());
        }
        finally{
            if(ps != null){
                try{
                    ps.close();
                }catch(Exception exc){
                   GTPException.log("Error in closing resource", exc);
                }
            }
            try{
              PoolBrokerService.releaseConnection(con);
            }catch(Exception exc){
               GTPException.log("Error in closing resource", exc);
            }
         }
    }

    /**
    * This method is used to gets the config associated with this daemon
    *
    * @return the config associated with this daemon
    */
    public DaemonConfig getDaemonConfig() {
        return config;
    }

    /**
    * This method is used to gets the entry found in the queue and associated with this daemon
    *
    * @return the entry found in the queue associated with this daemon
    */
    public DaemonEntry getDaemonEntry() {
        return entry;
    }

    /**
    * This method gets a user oriented message
    *
    * @return a user oriented message
    */
    public String getMessage() {
        return "JMS to GTP Daemon - JMS Queue Receiver";
    }

    /**
    * This method gets the result associated with this daemon
    *
    * @return the result associated with this daemon
    */
    public int getResult() {
        return result;
    }

    /**
    * This method gets the status associated with this daemon
    *
    * @return the status associated with this daemon
    */
    public int getStatus() {
        return status;
    }

    /**
     * This method is used to import the message using the requested methods
     *
     * @param xml The XML String that will be imported
     * @param output_id the id of the output being imported
     */
    private void importProduct(final String xml, final int output_id) {
        trace(xml);

        //initialize and launch a GTP interface
        try
        {
            Interface anInterface = Interfaces.getInterface(interfaceName);

            // The language entry is set on the interface environment before every import.
            anInterface.getEnvironment().setEntry("language", JetspeedResources.getString("locale.default.language"));

            // The success flag is written only after run returns without an InterfaceException. If
            // that insert fails, the row stays selectable and is imported again on a later run.
            anInterface.run(xml);

            // Flag the output in the GTP_OUTPUT_EXTRACTION table to mark the message as read
            flagOutput(output_id, extractor);
            // Logging
            log("message successfully imported.");
        }catch(final InterfaceException ie)
        {
           // The failure is not rethrown, so run goes on with the next rows. The try count lives
           // only in this instance's errors map, keyed by the decimal text of output_id.
           LOG.error("Error occured", ie);

           // update the creation dttm to move to the next record
           updateOutput(output_id);

           // Increment the error counter
           if (!errors.containsKey(new StringBuilder().append(output_id).toString())) {
             errors.put(new StringBuilder().append(output_id).toString(), new Integer(1));
           }
           // A failed import counts one try per output_id, and the first failure stores 1. With
           // maxTreatment 2, failures one and two raise the count to 2 and 3, and the third
           // failure sees 3 > 2, so the message is flagged after maxTreatment + 1 failures. With
           // the default 0, the first failure flags it.
           final int tries = ((Integer)errors.get(new StringBuilder().append(output_id).toString())).intValue();

           // if above maxtreatment, flag as error
           if (tries > maxTreatment) {
               // Flagging with extractorFlag takes the row out of the run query for good, because
               // that query skips outputs extracted under either extractor or extractorFlag.
               flagOutput(output_id, extractorFlag);
               errors.remove(new StringBuilder().append(output_id).toString());
           } else {
               errors.put(new StringBuilder().append(output_id).toString(), new Integer(tries+1));
           }
        }

    }

    /**
    * Method used to initialize the daemon
    *
    * @param aConfig The config for this daemon
    * @param anEntry The daemon entry for this daemon
    */
    public void init(final DaemonConfig aConfig, final DaemonEntry anEntry) {
        config = aConfig;
        entry = anEntry;

       // initialize the extractor, skipfile if present

        if (config.getParameter(EXTRACTOR) != null) {
            extractor = config.getParameter(EXTRACTOR);
        }

        if (config.getParameter(ERROR_FLAG) != null) {
            extractorFlag = config.getParameter(ERROR_FLAG);
        }

        if (config.getParameter(INTERFACE_PRODUCT) != null) {
           interfaceName = config.getParameter(INTERFACE_PRODUCT);
        }

        if (config.getParameter(MAX_TREATMENT) != null) {
            // maxtreatment must be an integer; a non-numeric value makes init throw
            // NumberFormatException.
            maxTreatment = Integer.parseInt(config.getParameter(MAX_TREATMENT));
        }

        if (config.getParameter(SKIP_FILE) != null) {
            // Only the exact string "true" turns skipping on; any other value turns it off.
            skipFile = "true".equals(config.getParameter(SKIP_FILE));
        }
    }

    /**
    * This is a simple method to log the messages with INFORMATION privilege
    * @param message Message to log
    */
    private void log(final String message) {
        LOG.info(new StringBuilder().append(LOG_PREFIX).append(message).toString());
    }

    /**
    * This is the main method used to run the Daemon
    */
    public void run() {
        // Result is 3 while running and set to 1 at the end. It is also set to 1 when the loop
        // failed, since the exception is caught.
        setResult(3);

        log("Entering daemon");

        Connection con = null;
        PreparedStatement stmt = null;
        final StringBuilder query = new StringBuilder();
        int output_id = -1;
        try {
            con = PoolBrokerService.getConnection();
            query.append("select keys.file_name, keys.output_id, content.content ")
                 .append("from ")
                 .append("GTP_OUTPUT_KEYS").append(" keys, ")
                 .append("GTP_OUTPUT_CONTENT").append(" content ")
                 .append("where ")
                 .append(" keys.company_id=-1 ")
                 .append(" and keys.type_code='02' ")
                 .append(" and keys.sub_type_code='01' ")
                 .append(" and keys.output_id=content.output_id ")
                 .append(" and keys.output_id not in (select ")
                 .append(" extraction.output_id ")
                 .append(" from ").append("GTP_OUTPUT_EXTRACTION").append(" extraction, ")
                 .append("GTP_OUTPUT_KEYS").append(" keys ")
                 .append(" where ")
                 .append(" extraction.output_id=keys.output_id ")
                 .append(" and extraction.extractor in (?, ?))");

            final DBAdapter adapter = PoolBrokerService.getDBAdapter();
            // Rows come oldest first. updateOutput resets creation_dttm to now, which sends a
            // deferred or failed row to the back of the next run's order.
            query.append(" order by keys.creation_dttm asc");

            stmt = con.prepareStatement(query.toString());
            // Outputs already flagged with either the success extractor or the error extractor are
            // excluded, so a flagged output is never selected again.
            stmt.setString(1, extractor);
            stmt.setString(2, extractorFlag);

            final ResultSet rset = stmt.executeQuery();

            final String encoding = getDaemonConfig().getParameter(ENCODING);

            while(rset.next()) {
                final String fileNames = rset.getString(1);
                output_id = rset.getInt(2);

                /*
                 * Check if all the referenced attachments exist.
                 */
                if (attachmentsExist(fileNames))
                {
                    final ByteArrayOutputStream output = new ByteArrayOutputStream();

                    /*
                     * Specific Oracle business for Blob retrieve.
                     */
                    final String databaseAdaptor = adapter.getName();
                    // Oracle and PostgreSQL adapters, matched by name, read the BLOB through the adapter by
                    // column name. Other databases stream the JDBC Blob in 10000-byte chunks.
                    if("DBOracle".equals(databaseAdaptor) || "DBOracle8i".equals(databaseAdaptor)
                            || "DBPostgreSQL".equals(databaseAdaptor)){
                        adapter.retrieveBLOB(output, rset, "content");
                    } else {
                        final Blob blob = rset.getBlob(3);
                        final InputStream instream = blob.getBinaryStream();
                        int length = -1;
                        final byte[] buffer = new byte[10000];
                        while ((length = instream.read(buffer)) != -1) {
                            output.write(buffer, 0, length);
                        }
                        instream.close();
                    }

                    String xml = null;
                    // Without an encoding parameter, the bytes are decoded with the platform
                    // default charset.
                    if (encoding != null && encoding.length() > 0) {
                        xml = output.toString(encoding);
                    } else {
                        xml = output.toString();
                    }

                    importProduct(xml, output_id);
                }
                else{
                  // Missing attachments defer the row by moving its creation date to now. This
                  // does not touch the error counter, so a row can wait for its files through any
                  // number of runs.
                  updateOutput(output_id);
                }
            }

            rset.close();

        } catch (Exception e) {
          // Any exception ends the whole loop. The row read last gets the error flag so it is not
          // selected again, and the remaining rows wait for the next run. A value of -1 means no
          // row had been read yet.
          if(output_id != -1){
            flagOutput(output_id, extractorFlag);
          }
          error(new StringBuilder("An error occurs during the process, query: ").append(query.toString()).toString());
          LOG.debug(new StringBuilder().append("OUTPUTToGTPInterfaceDaemon: ").append(e.getMessage()).toString());
        }finally{
          if(stmt != null){
              try{
               stmt.close();              
              }catch(Exception exc){
                GTPException.log("Error in closing resource", exc);
              }
          }
          try{
            PoolBrokerService.releaseConnection(con);
          }catch(Exception exc){
             GTPException.log("Error in closing resource", exc);
          }
        }

        log("Leaving daemon");

        setResult(1);
    }

    /**
    * This method is to set the result associated with this daemon
    *
    * @param aResult the result associated with this daemon
    */
    public void setResult(final int aResult) {
        result = aResult;
    }

    /**
    * This method is to set the status associated with this daemon
    *
    * @param aStatus the status associated with this daemon
    */
    public void setStatus(final int aStatus) {
        status = aStatus;
    }

    /**
     * This method is tracing the xml message before it is imported
     *
     * @param xml The XML message
     */
    private void trace(final String xml) {
        // indexOf returns -1 when the tag is absent, so i becomes 7, and i > 7 means "<ref_id>"
        // was found. For "<ref_id> AB1 </ref_id>" at index 0, i is 8 and the text up to the next
        // '<' trims to "AB1".
        int i = xml.indexOf("<ref_id>") + 8;
        String ref_id;

        if (i > 7) {
            ref_id = xml.substring(i, xml.indexOf('<', i)).trim();
        } else {
            ref_id = "#undefined#";
        }

        i = xml.indexOf("<tnx_id>") + 8;
        String tnx_id;

        if (i > 7) {
            tnx_id = xml.substring(i, xml.indexOf('<', i)).trim();
        } else {
            tnx_id = "#undefined#";
        }

        // "<bo_ref_id>" is 11 characters long, so an absent tag gives 10 and the test is i > 10.
        i = xml.indexOf("<bo_ref_id>") + 11;
        String bo_ref_id;

        if (i > 10) {
            bo_ref_id = xml.substring(i, xml.indexOf('<', i)).trim();
        } else {
            bo_ref_id = "#undefined#";
        }

        log( new StringBuilder().append("About to import the xml message (length: ")
                                .append(xml.length()).append(") bearing the ref_id: ").append(ref_id)
                                .append(", tnx_id: ").append(tnx_id)
                                .append(" and bo_ref_id: ").append(bo_ref_id).toString()
          );
    }

    /**
     * Update the creation date to move to the next messages ...
     * @param output_id the message id to move away
     */
    private void updateOutput(final int output_id)
    {
        Connection con = null;
        PreparedStatement stmt = null;

        final List bindVariable = new ArrayList();

        try {
            con = PoolBrokerService.getConnection();

            final DBAdapter adapter = PoolBrokerService.getDBAdapter();
            final StringBuilder query = new StringBuilder();

            query.append("update ")
                    .append("GTP_OUTPUT_KEYS").append(" set ")
                    .append(" creation_dttm = ")
                    .append(adapter.toTimestamp(new Timestamp(System.currentTimeMillis())))
                    .append(" where ")
                    .append(" output_id= ? ");

            bindVariable.add(new Integer(output_id));

            stmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            stmt.executeUpdate();
        } catch (Exception e) {
            error(new StringBuilder().append("Unable to update gtp_output_key, output_id: ").append(
                    output_id).toString());
        }finally{
         if(stmt != null){
           try{
            stmt.close();
           }catch(Exception exc){
              GTPException.log("Error in closing resource", exc);
           }
         }
         try{
           PoolBrokerService.releaseConnection(con);
         }catch(Exception exc){
            GTPException.log("Error in closing resource", exc);
         }
       }
    }
}

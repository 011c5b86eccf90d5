/*
 * Runs a stored report definition for the current user and saves its output under a new output id,
 * all in one database transaction. handle takes every input from environment entries, not from its
 * argument. It inserts a key row, builds and runs the list, converts the XML output to JSON when
 * asked, then writes the bytes as the content row. The content write follows one of two paths,
 * chosen by the database adapter's name. objectToString encodes with the charset that init stores,
 * so init has to run before handle, and exceptions are rolled back and logged rather than
 * rethrown.
 */
package com.oblatro.portal.interfaces.components.report;

import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.StreamInputSource;
import com.oblatro.portal.report.common.Report;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class executes a report and stores its result, as XML or JSON, in the GTP_OUTPUT_KEYS
 * and GTP_OUTPUT_CONTENT tables.
 */
public class ReportExtractor extends AbstractObjectProducer
                          implements ObjectConsumer
{

   /**
    * LOG - logger
    */
   private static final Logger LOG = LoggerFactory.getLogger(ReportExtractor.class);

   /**
    * encoding
    */
   private String encoding;

   /**
    * No setup happens here; the encoding is filled in later by init.
    */
   public ReportExtractor()
   {
      super();
   }

   /**
    * The object argument is never read; report id, time string, output format and run data all
    * come from the environment. On success both rows are committed; on any exception the
    * transaction is rolled back and the method returns normally.
    */
   @Override
   public void handle(final Object object) throws InterfaceException
   {
      LOG.info("START method handle");
      // The run data's user supplies the company id and user id written into the key row. These
      // lookups sit outside the try, so a failure here leaves handle before the database or the
      // catch blocks are reached.
      final GTPRunData runData = (GTPRunData)getEnvironment().getEntry("rundata");
      final GTPUser user = (GTPUser)runData.getUser();

      final int companyId = user.getCompanyId();
      final int userId = user.getId();

      Connection conn = null;
      PreparedStatement psmt = null;

      final String reportId = (String)getEnvironment().getEntry("reportid");
      final String timeInMillis = (String)getEnvironment().getEntry(TechnicalResourceProvider.TIME_IN_MILLI_SEC);
      final String outputFormat = (String)getEnvironment().getEntry("outputFormat");

      ByteArrayInputStream inputStream = null;

      try
      {
         // The same sequence value keys both the GTP_OUTPUT_KEYS row and the GTP_OUTPUT_CONTENT
         // row, which is what links the two.
         final int outputId = Utils.getNextId("GTP_OUTPUT_SEQ");


         StringBuilder statementString = new StringBuilder();
         statementString.append("insert into ")
         .append("GTP_OUTPUT_KEYS")
         .append(" (OUTPUT_ID, BRCH_CODE, COMPANY_ID, TYPE_CODE, KEY_1, KEY_2, KEY_3,KEY_4, CREATION_DTTM) VALUES(")
         .append("?, ?, ?, ?, ?, ?, ?, ?, ?)");

         if (LOG.isDebugEnabled()) {
            LOG.debug(new StringBuilder().append("query to insert GTP_OUTPUT_KEYS: ").append(statementString.toString()).toString());
         }
         conn = PoolBrokerService.getConnection();

         // The transaction opens before the first insert, so the key row and the content row are
         // committed or rolled back together.
         PoolBrokerService.beginTransaction();

         psmt = conn.prepareStatement(statementString.toString());
         int paramNb = 1;
         // Bind order follows the column list: KEY_1 gets the report id, KEY_2 the time string,
         // KEY_3 the user id as text and KEY_4 the requested format.
         psmt.setInt(paramNb++, outputId);
         psmt.setString(paramNb++,"00001");
         psmt.setInt(paramNb++, companyId);
         psmt.setString(paramNb++, "55");
         psmt.setString(paramNb++, reportId);
         psmt.setString(paramNb++, timeInMillis);
         psmt.setString(paramNb++, String.valueOf(userId));
         psmt.setString(paramNb++, outputFormat);
         psmt.setTimestamp(paramNb++, new Timestamp(System.currentTimeMillis()));

         psmt.executeUpdate();

         // This statement is closed here because psmt is reassigned below, and the finally block
         // only closes the last statement assigned.
         psmt.close();

         String xmlString = null;

         // The definition is fetched only for a non-empty id; otherwise xmlString is still null
         // when the list source is built.
         if(reportId != null && reportId.length() != 0)
         {
            if (LOG.isDebugEnabled()) {
               LOG.debug(new StringBuilder().append("Retrieving report having report id ").append(reportId).toString());
            }
            final Report report = new Report();
            report.retrieve(reportId);
            // The report's stored definition is an XML string that StreamInputSource wraps as the
            // ListDef input.
            xmlString = report.getDefinition().getValue();
         }

         final StreamInputSource st = new StreamInputSource(xmlString);
         final ListDef list = new ListDef(st);

         // The JSON branch below parses this output with XML.toJSONObject, so the viewer type has
         // to stay XML for that conversion to work.
         list.setViewerType("XML");
         list.pageSize = 0;
         // every row of the report: no page, so no query limited to one
         list.limitRows = false;
         String result = list.execute(runData).toString();

         JSONObject soapDatainJsonObject = null;
         // The comparison is null-safe and ignores case, so "json" or "Json" select JSON, while
         // null or any other value keeps the XML text.
         final boolean isJsonOutput = StringUtils.equalsIgnoreCase(outputFormat, "JSON");

         //convert XML result to JSON result
         if(isJsonOutput)
         {
            if (LOG.isDebugEnabled()) {
               LOG.debug(new StringBuilder().append("converting XML result to JSON result and source XML is ").append(result.toString()).toString());
            }
            // The org.json converter turns elements into keys and numeric text into numbers, e.g.
            // <row><id>7</id></row> becomes {"row":{"id":7}}.
            soapDatainJsonObject = XML.toJSONObject(result.toString());
            result = soapDatainJsonObject.toString();
         }

         //get DB and save the result in the table
         final String databaseAdaptor = PoolBrokerService.getDBAdapter().getName();

         // result is a String here, so objectToString encodes it with the charset set in init; it
         // never returns null and yields at least an empty array.
         final byte[] xmlbytes = objectToString(result);

           // The check is an exact, case-sensitive match on the adapter name; every other adapter
           // takes the plain insert branch.
           if("DBOracle8i".equals(databaseAdaptor)) {

               //create blob : insert into GTP_OUTPUT_CONTENT  (OUTPUT_ID, CONTENT) VALUES (?, empty_blob())
               if (LOG.isDebugEnabled()) {
                  LOG.debug(new StringBuilder().append("db adaptor is ").append(databaseAdaptor).toString());
               }

               statementString = new StringBuilder();
               statementString.append("insert into ")
               .append("GTP_OUTPUT_CONTENT")
               .append(" (OUTPUT_ID, CONTENT) VALUES (?, empty_blob()) ");

               if (LOG.isDebugEnabled()) {
                  LOG.debug(new StringBuilder().append("query to insert content ").append(statementString.toString()).toString());
               }
               // The row is first inserted with an empty BLOB so the locking select below can find
               // it; saveBLOB then writes the bytes into that row's CONTENT column on the same
               // connection.
               psmt = conn.prepareStatement(statementString.toString());
               psmt.setInt(1, outputId);

               psmt.executeUpdate();

               //SELECT CONTENT FROM GTP_OUTPUT_CONTENT WHERE OUTPUT_ID = <outputId> with the adapter's lock clause
               statementString = new StringBuilder();
               // outputId is appended as a number rather than bound, and the adapter's own lock
               // clause follows it.
               statementString.append("SELECT CONTENT FROM ")
               .append("GTP_OUTPUT_CONTENT")
               .append(" WHERE OUTPUT_ID = ")
               .append(outputId)
               .append(PoolBrokerService.getDBAdapter().getLockString());

            //oracle update with blob
               PoolBrokerService.getDBAdapter().saveBLOB(conn, statementString.toString(), "CONTENT", xmlbytes);

           } else
         {

                 //insert into GTP_OUTPUT_CONTENT  (OUTPUT_ID, CONTENT) VALUES (?, ?)
                 if (LOG.isDebugEnabled()) {
                    LOG.debug(new StringBuilder().append("db adaptor is ").append(databaseAdaptor).toString());
                 }
               statementString = new StringBuilder();
               statementString.append("insert into ")
               .append("GTP_OUTPUT_CONTENT")
               .append(" (OUTPUT_ID, CONTENT) VALUES (?, ?) ");

               if (LOG.isDebugEnabled()) {
                  LOG.debug(new StringBuilder().append("query to insert content ").append(statementString.toString()).toString());
               }
               psmt = conn.prepareStatement(statementString.toString());
               psmt.setInt(1, outputId);

               inputStream = new ByteArrayInputStream(xmlbytes);
             if (xmlbytes != null) {
               // The length passed is the encoded byte count, not the character count of result;
               // e.g. one accented character in UTF-8 adds two bytes.
               psmt.setBinaryStream(2, inputStream, xmlbytes.length);
             } else {
               psmt.setBlob(2, (java.sql.Blob)null);
             }
               psmt.executeUpdate();

           }
      // Commit happens only after both inserts succeed; any exception before this line goes to a
      // rollback instead.
      PoolBrokerService.commitTransaction();
      }
      catch (SQLException se){
         // A SQLException and any other exception are handled alike: a rollback is tried, a failed
         // rollback is logged on its own, and the original message is logged without rethrowing.
         try{
            PoolBrokerService.rollbackTransaction();
        }catch(Exception e){
           LOG.error("Sql Exception occured ", e);
        }
         LOG.error(new StringBuilder().append("Sql Exception occured ").append(se.getMessage()).toString());
      }
      catch (Exception e){
         try{
            PoolBrokerService.rollbackTransaction();
        }catch(Exception ex){
           LOG.error("Sql Exception occured ", ex);
        }
         LOG.error(new StringBuilder().append("Exception occured ").append(e.getMessage()).toString());
      }
      finally
      {
         // Cleanup runs on every path: the stream and the last statement are closed with their
         // errors only logged, and the connection is handed back to the pool.
         if(inputStream != null){
            try {
               inputStream.close();
            } catch (IOException e) {
               LOG.error(new StringBuilder().append("IO Exception occured while closing the input stream  ").append(e.getMessage()).toString());
            }
         }
         if(psmt != null){
            try {
               psmt.close();
            } catch (SQLException e) {
               LOG.error(new StringBuilder().append("SQL Exception occured while closing prepared statement  ").append(e.getMessage()).toString());
            }
         }

         PoolBrokerService.releaseConnection(conn);
      }
   }

   @Override
   public void init()
   {
      // objectToString passes this name to String.getBytes, which throws NullPointerException for
      // a null name instead of falling back, so this must run before handle.
      this.encoding = Interfaces.getEncoding();
   }

   /**
    * Utility method which converts the object to bytes. If the encoding is
    * not supported, we use the platform encoding instead.
    * @param object the object to convert
    * @return the bytes of the object
    */
   protected byte[] objectToString(final Object object)
   {
         // Null input gives an empty array with a warning, a byte[] is returned as the same array,
         // and anything else is encoded from its toString(); e.g. "é" is 2 bytes in UTF-8 but 1 in
         // ISO-8859-1.
         if (object == null)
         {
            LOG.warn("Object is null. No data to convert to bytes");
            return new byte[0];
         }

         if (object instanceof byte[])
         {
            return (byte[])object;
         }

         byte[] objectBytes;
         try
         {
            objectBytes = object.toString().getBytes(encoding);
         }
         catch (final UnsupportedEncodingException e)
         {
            // Only an unknown charset name reaches this fallback; the platform default charset
            // then decides the bytes, which can differ between machines.
            LOG.warn(new StringBuilder().append("The encoding ").append(encoding).append(" is not supported.").toString(), e);
            objectBytes = object.toString().getBytes(); // Fallback to the
            // platform default
            // encoding
         }
         return objectBytes;
      }
}

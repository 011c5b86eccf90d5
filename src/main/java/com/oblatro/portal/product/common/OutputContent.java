/*
 * Carries the binary content of one output, stored in GTP_OUTPUT_CONTENT under an output id. The
 * generic BulkObject hooks are stubbed: no key list, no initialisation, and constant false for
 * isEmpty and isValid. Content is read only through retrieveOutputContent, which runs its own
 * query on a pooled connection and stores the bytes in the content field.
 */
package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OutputContent extends BulkObject
{

   private static final Logger LOG = LoggerFactory
   .getLogger(OutputContent.class);

   public IdField output_id = new IdField();

   /**
    * Receives the bytes read by retrieveOutputContent.
    */
   public BinaryField content = new BinaryField();

   public OutputContent()
   {
      initAllFields();
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
    */
   @Override
   public String getAuditType()
   {
      return "01";
   }

   /**
    * @return the contents
    */
   public BinaryField getContent()
   {
      return this.content;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
    */
   @Override
   public String getDatabaseTableName()
   {
      return "GTP_OUTPUT_CONTENT";
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
    */
   @Override
   public List getKeys()
   {
      // Returns null rather than a key list; loading by id goes through retrieveOutputContent
      // instead.
      return null;
   }

   /**
    * @return the output_id
    */
   public IdField getOutput_id()
   {
      return this.output_id;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
    */
   @Override
   protected void initialize(final Map keys) throws GTPException
   {
      // not implemented
   }

   @Override
   public boolean isEmpty()
   {
      // Always false, whatever the fields hold; isValid below is likewise always false.
      return false;
   }


   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
    */
   @Override
   public boolean isValid()
   {
      return false;
   }


   /**
    * @param companyId the output id to load the content for
    * @throws GTPException
    */

   public void retrieveOutputContent(final String companyId) throws GTPException
   {
      Connection connection = null;
      PreparedStatement statement = null;
      ResultSet rset = null;
      try
      {
         connection = PoolBrokerService.getConnection();

      final StringBuilder sql = new StringBuilder();
      sql.append("select content from gtp_output_content where output_id=?");
      statement = connection.prepareStatement(sql.toString());
      // The argument is bound as the output_id value of the query.
      statement.setString(1, companyId);
      rset = statement.executeQuery();
      // Only the first row is read; when no row matches, content keeps whatever value it had.
      if (rset.next())
      {

         content.setValue(rset.getBytes("CONTENT"));
      }

      rset.close();
   }
   catch (final Exception e)
   {

      // Any failure, from getting the connection to reading bytes, is rethrown as a GTPException
      // carrying the cause.
      throw new GTPException(
            "Utils: unable to retrive counterparty",
            e);
   }
   finally
   {
      // Runs on success and failure. Close and release errors are logged only, so they never hide
      // the result or the GTPException above.
      if (statement != null)
      {
         try
         {
            statement.close();
         }
         catch (final Exception ee)
         {
            LOG.error( "Unable to close the statement"
               + statement, ee);
         }
      }

      try
      {
         PoolBrokerService.releaseConnection(connection);
      }
      catch (final Exception eee)
      {
         LOG.error(
            "Unable to close the connection"
               + connection, eee);
      }
   }
   }

   /**
    * @param content
    */
   public void setContent(final BinaryField content)
   {
      this.content = content;
   }

   /**
    * @param output_id
    */
   public void setOutput_id(final IdField output_id)
   {
      this.output_id = output_id;
   }

}

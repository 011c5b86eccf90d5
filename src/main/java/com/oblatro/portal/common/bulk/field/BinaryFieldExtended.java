/*
 * Adds raw byte storage to the binary bulk field and moves it between JDBC and a byte array.
 * retrieve() fills myValue through retrieveBlob(), which either hands the read to the pooled
 * database adapter or streams the BLOB itself, and populate() binds myValue back into a prepared
 * statement. The name and temp flag are set only after the bytes have been read, so a failed read
 * leaves them unchanged.
 */
package com.oblatro.portal.common.bulk.field;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class BinaryFieldExtended extends BinaryField 
{
   private byte[] myValue;

   public byte[] getMyValue()
   {
      return myValue;
   }

   public void setMyValue(byte[] myValue)
   {
      this.myValue = myValue;
   }

   /**
    * @see com.oblatro.portal.common.bulk.field.BinaryField#retrieve(com.oblatro.portal.common.bulk.BulkObject, java.sql.ResultSet, int, java.lang.String)
    */
   public void retrieve(BulkObject bulkObject, ResultSet rset, int index, String fieldName) throws SQLException
   {
      // myValue can be null here when the plain JDBC path finds a NULL column.
      setMyValue(retrieveBlob(rset, fieldName));

      setName(fieldName);
      setTemp(false);
   }

   /**
    * Read the BLOB column into a byte array, delegating to the database adapter
    * for Oracle and PostgreSQL.
    */
   protected byte[] retrieveBlob(ResultSet rset, String fieldname) throws SQLException
   {
      DBAdapter dbAdapter = null; 

      String databaseAdaptor = null;
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      byte[] buffer = null;
      try
      {
         dbAdapter = PoolBrokerService.getDBAdapter();

         databaseAdaptor = dbAdapter.getName();

         // For these adapter names the adapter writes the column straight into output, so the
         // manual read below is skipped.
         if("DBOracle".equals(databaseAdaptor) ||
            "DBOracle8i".equals(databaseAdaptor) ||
            "DBPostgreSQL".contentEquals(databaseAdaptor))
         {
            dbAdapter.retrieveBLOB(output, rset, fieldname);
         }
         else
         {
            Blob blob = rset.getBlob(fieldname);
            // Only this path returns null for a NULL column; the adapter path always returns the
            // array that was collected, which may be empty.
            if(blob == null)
            {
               return null;
            }
            try (InputStream instream = blob.getBinaryStream())
            {
               int length = -1;         
               // The column is copied in chunks of up to 10000 bytes, so a 25000-byte BLOB takes
               // three reads before read() returns -1.
               buffer = new byte[10000];
               while((length = instream.read(buffer)) != -1)
               {
                  output.write(buffer, 0, length);
               }
            }
         }
      }
      catch (Exception e)
      {
         // Every exception from the block, including read failures, is rethrown as SQLException
         // with the adapter name and the original cause attached; the name is null if the adapter
         // lookup itself failed.
         throw new SQLException("Unable to load the database adaptor " + databaseAdaptor, e);
      }

      return output.toByteArray();           
   }

   /**
    * @see com.oblatro.portal.common.bulk.field.BinaryField#populate(java.sql.PreparedStatement, int)
    */
   public void populate(PreparedStatement ps, int index) throws SQLException
   {
      if(myValue != null)
      {
         ByteArrayInputStream inputStream = new ByteArrayInputStream(myValue);
         // The stream length is passed from the array so the driver knows how many bytes to send.
         ps.setBinaryStream(index, inputStream, myValue.length);
      }
      else
      {
         // A null array is bound as a null stream of length zero, not through setNull.
         ps.setBinaryStream(index, null, 0);
      }
   }
}

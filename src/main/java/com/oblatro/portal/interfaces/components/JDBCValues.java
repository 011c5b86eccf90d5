package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.ByteArrayOutputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

/**
 * Subclass of ArrayList containing all informations that were extracted by JDBC component
 */
public class JDBCValues extends ArrayList
{
   private final static org.slf4j.Logger LOG = LoggerFactory.getLogger(JDBCValues.class);

   private class NullValue {
   }

   private static final long serialVersionUID = 8044901969730025242L;

   protected static final int BLOB_BUFFER_SIZE = 10 * 1000;

   /**
    * @param rset
    *           ResultSet containing the rows result of a query to a data base
    * @exception Exception
    */
   public JDBCValues(ResultSet rset) throws Exception
   {
      Object value = null;
      String name = null;
      int type = 0;
      int i = 0;
      try
      {
         // Get the meta data
         ResultSetMetaData metaData = rset.getMetaData();
         // Get the number of columns
         int columnsNumber = metaData.getColumnCount();
         // Loop on each rows
         while (rset.next())
         {
            // Line
            List line = new ArrayList();
            // Column
            List element = null;
            // Loop on each columns
            for (i = 1; i <= columnsNumber; i++)
            {
               // Do not carry over the value of the previous column
               value = null;

               // Get the name of the column
               name = metaData.getColumnName(i);
               
               // Get the type of the column
               type = metaData.getColumnType(i);
               
               // If it is string type
               if ((type == Types.NVARCHAR) || (type == Types.VARCHAR) || (type == Types.CLOB))
               {
                  value = rset.getString(i);
               }
               // If it is date type
               else if (type == Types.DATE)
               {
                  value = rset.getDate(i);
               }
               else if (type == Types.TIME)
               {
                  value = rset.getTime(i);
               }
               else if (type == Types.TIMESTAMP)
               {
                  value = rset.getTimestamp(i);
               }
               // If it is numeric type
               else if ((type == Types.DECIMAL) || (type == Types.NUMERIC) )
               {
                  value = rset.getBigDecimal(i);
               }
               // If it is BLOB type
               else if ((type == Types.LONGVARBINARY) || (type == Types.VARBINARY) || (type == Types.BINARY)
                        || (type == Types.BLOB))
               {
                  DBAdapter dbAdpater = PoolBrokerService.getDBAdapter();
                  ByteArrayOutputStream output = new ByteArrayOutputStream();
                  dbAdpater.retrieveBLOB(output, rset, name);
                  value = (output.toByteArray());
               }
               else
               {
                  value = rset.getObject(i);
                  LOG.warn(new StringBuilder().append(" JDBCValues, unknown type : ").append(type)
                           .append(" for column : ").append(name).toString());
               }

               if (value == null) {
                  value = new NullValue();
               }
               
               // Put value in element and column
               element = new ArrayList();
               element.add(0, name);
               element.add(1, value);
               line.add(i - 1, element);
            }
            // Put the line in this object
            this.add(line);
         }
         if (LOG.isDebugEnabled()) {
            LOG.debug(new StringBuilder().append("JDBC Values, count :").append(this.size()).toString()); 
         }
      }
      catch (Exception e)
      {
         LOG.error(new StringBuilder().append("\n JDBCValues : exception:  ").append(e.toString())
                  .append("; name/value").append(name).append("/").append(value).toString(), e);
         throw e;
      }
   }

   /**
    * @param linePos
    *           position of the row that we are looking for
    * @param columnPos
    *           position of the column that we are looking for
    * @return element identify by his column and row
    */
   public List getElement(int linePos, int columnPos)
   {
      return (List) this.getLine(linePos).get(columnPos);
   }

   /**
    * @param linePos
    *           position of the row that we are looking for
    * @return line
    */
   public List getLine(int linePos)
   {
      return (List) this.get(linePos);
   }

   /**
    * @param element
    *           <ul>
    *           <li><b>[0]</b> : name
    *           <li><b>[1]</b> : value
    *           </ul>
    * @return name of column
    */
   public String getName(List element)
   {
      return (String) element.get(0);
   }

   /**
    * @param element
    *           <ul>
    *           <li><b>[0]</b> : name
    *           <li><b>[1]</b> : value
    *           </ul>
    * @return value of column
    */
   public Object getValue(List element)
   {
      if (isNullValue(element))
      {
         return null;
      }
      else
      {
         return element.get(1);
      }
   }
   
   public boolean isNullValue(int columnPos) {
      List element = (List)this.get(columnPos);
      Object object = element.get(1);
      return (NullValue.class.getName().equals(object.getClass().getName()));
   }
   
   /**
    * @param element
    *           <ul>
    *           <li><b>[0]</b> : name
    *           <li><b>[1]</b> : value
    *           </ul>
    * @return boolean
    */
   public boolean isNullValue(List element)
   {
      if (element.get(1) == null || element.get(1) instanceof NullValue)
      {
         return true;
      }
      return false;
   }
}

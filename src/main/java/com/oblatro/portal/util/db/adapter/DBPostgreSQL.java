/*
 * Builds PostgreSQL-specific SQL fragments for a database-neutral adapter base class: ||
 * concatenation, COALESCE defaults, UPPER for case-insensitive comparison, TO_DATE and
 * TO_TIMESTAMP literals from Java timestamps, and sequence-based keys through nextval. Most
 * methods only build strings that callers splice into larger statements, and arguments go in as
 * given; toLiteral is the only method that doubles quotes. A few methods work on JDBC directly.
 * lockTable takes row locks that unlockTable releases by committing. The LOB readers fetch column
 * bytes from a result set, and the LOB writers stream a value into the first row of a query in
 * blocks of 10000.
 */
package com.oblatro.portal.util.db.adapter;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DBPostgreSQL extends DBAbstractAdapter
{
   /** Representation of null. */
   private static final String NULL_STRING = "NULL";
   /** Delimiter used for String. */
   private static final char STRING_DELIMITER = '\'';
   /**
    * Returned by the CLOB readers, and written by retrieveBLOB, when the column is SQL NULL.
    */
   private static final String EMPTY_STRING = ""; //$NON-NLS-1$

   /**
    * {@inheritDoc}
    */
   @Override
   public String concatValues(List<String> values)
   {
      StringBuilder buf = new StringBuilder();
      for (String value : values)
      {
         // The separator goes before every value except the first, so [a, b, c] gives a||b||c, one
         // value is returned alone, and an empty list gives an empty string.
         if (buf.length() > 0)
         {
            buf.append("||");
         }
         buf.append(value);
      }
      return buf.toString();
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public String escapeLike(String concatValues)
   {
      // The text is returned unchanged, with no ESCAPE clause and no escaping of % or _.
      return concatValues;
   }

   @Override
   public String getCountQuery(String query)
   {
      // The query becomes a named derived table, for example select a from t gives select count(*)
      // from (select a from t) alias.
      return "select count(*) from (" + query + ") alias";
   }

   @Override
   public String getIDMethodType()
   {
      // Keys come from a sequence through getSequenceSql rather than from an autoincrement column,
      // which is why getIdSqlForAutoIncrement returns null.
      return "sequence";
   }
   
   /**
    * Gets the SQL command required by the ID broker to generate a new primary key
    * value for tables that uses an autoincremented field.
    * 
    * @return always null
    */
   public String getIdSqlForAutoIncrement()
   {
      return null;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getLockCreateSql(String tableName, long waitTime)
   {
      StringBuilder sql = new StringBuilder();

      sql.append("SELECT * FROM ").append(tableName).append(" FOR UPDATE ");
      // PostgreSQL has no WAIT clause (lockWaitTimesupported is false): ("T", 5) gives
      // "SELECT * FROM T FOR UPDATE ", and the caller bounds the wait with a query timeout.
      if (this.lockWaitTimesupported())
      {
         sql.append(" WAIT ");
         sql.append(Long.toString(waitTime));
      }
      return sql.toString();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getLockString()
   {
      // Callers append this to a SELECT to lock the rows it reads until the transaction ends; the
      // spaces on both sides let it be concatenated directly.
      return " FOR UPDATE ";
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getLockUpdateSql(String tableName)
   {

      StringBuilder sql = new StringBuilder();
      // Both values are left as placeholders that the caller binds in order, time then host info.
      // There is no WHERE clause, so every row of the table is updated.
      sql.append("UPDATE ").append(tableName).append(" SET TIME = ? , HOSTINFO= ? ");
      return sql.toString();
   }

   /**
    * Gets the representation of null for this adapter.
    * 
    * @return the string representation
    */
   public String getNullValue()
   {
      return NULL_STRING;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getQueryWithOuterJoins(String noJoinQuery)
   {
      return noJoinQuery;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getSequenceSql(Object sequenceName)
   {
      // The cast requires a String name, and any other type throws ClassCastException. For example
      // seq_user gives select nextval('seq_user'), whose one-row result is the next key.
      return "select nextval('" + (String) sequenceName + "')";
   }

   /**
    * Gets the String delimiter for this adapter.
    * 
    * @return the string delimiter
    */
   public char getStringDelimiter()
   {
      return STRING_DELIMITER;
   }

   /**
    * Returns a String with the PostgreSQL expression that ignores lower and uppercase letters.
    * 
    * @param in the String to use in the generated String
    * @return the generated String
    */
   public String ignoreCase(String in)
   {
      // Callers wrap both sides of a comparison, for example UPPER(name) = UPPER('x'), so letter
      // case is ignored.
      return new StringBuilder("UPPER(").append(in).append(")").toString();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String integerToCharacters(String columnName)
   {
      // For example id gives CAST (id AS VARCHAR), so a numeric column can be concatenated or
      // compared with text.
      return new StringBuilder("CAST (").append(columnName).append(" AS VARCHAR)").toString();
   }

   /**
    * Locks the given table by selecting its rows FOR UPDATE.
    */
   public void lockTable(Connection con, String table) throws SQLException
   {
      PreparedStatement pstatement = null;
      try
      {
         StringBuilder stmt = new StringBuilder();

         // Selecting next_id FOR UPDATE locks every row of the table, so the table must have a
         // next_id column. The lock outlives the closed statement until unlockTable commits; with
         // autocommit on, the lock would end with the statement.
         stmt.append("SELECT next_id FROM ").append(table).append(" FOR UPDATE");
         pstatement = con.prepareStatement(stmt.toString());
         pstatement.executeQuery();
      }
      finally
      {
         if (pstatement != null)
         {
            try
            {
               pstatement.close();
            }
            catch (Exception exc)
            {
               // A close failure is logged and swallowed, so it cannot replace an exception thrown
               // by the query.
               GTPException.log("Error in closing resource", exc);
            }
         }

      }
   }

   @Override
   public boolean lockWaitTimesupported()
   {
      // Returning false makes getLockCreateSql leave out the WAIT clause.
      return false;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String nullValue(String columnName, String value)
   {
      // COALESCE (amount, 0) gives 0 where amount is NULL. The value goes in as SQL text, so a
      // string default must already be a quoted literal.
      return new StringBuilder("COALESCE (").append(columnName).append(", ").append(value).append(")").toString();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int retrieveBLOB(OutputStream output, ResultSet rset, String columnName) throws SQLException, IOException
   {
      // The whole column is read into memory at once rather than streamed from a Blob.
      byte b[] = rset.getBytes(columnName);
      if (b != null)
      {
         output.write(b);
      }
      else
      {
         output.write(EMPTY_STRING.getBytes());
      }

      // A NULL column writes nothing and returns 0; otherwise the result is the number of bytes
      // written.
      return b != null ? b.length : 0;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String retrieveCLOB(ResultSet rset, int index) throws SQLException, IOException
   {
      // Bytes are decoded with the platform default charset, and a NULL column gives an empty
      // string, never null.
      byte b[] = rset.getBytes(index);
      if (b != null)
      {
         return new String(b);
      }
      else
      {
         return EMPTY_STRING;
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String retrieveCLOB(ResultSet rset, String columnName) throws SQLException, IOException
   {
      // Same as the index version, with the column looked up by name.
      byte b[] = rset.getBytes(columnName);
      if (b != null)
      {
         return new String(b);
      }
      else
      {
         return EMPTY_STRING;
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void saveBLOB(Connection connection, String requestString, String columnName, byte[] buffer)
         throws SQLException, IOException
   {
      OutputStream outstream = null;
      // requestString must be a query that selects the LOB column. Only its first row is written,
      // and if there is no row nothing is written.
      PreparedStatement pstmt = connection.prepareStatement(requestString);
      try
      {
         ResultSet rset = pstmt.executeQuery();
         try
         {
            int length = 0;
            int byteCounter = 0;
            if (rset.next())
            {
               Blob blob = rset.getBlob(columnName);
               // JDBC LOB positions start at 1, so writing begins at the start of the stored value
               // and overwrites it from there.
               outstream = blob.setBinaryStream(1);
               length = buffer.length;

               int blockSize = 10000;
               // A buffer of 25000 bytes is written as 10000, 10000, then 5000: the block shrinks
               // once fewer than a full block remain. A 0-byte buffer skips the loop.
               int currentBlockSize = length > blockSize ? blockSize : length;
               while (byteCounter < length)
               {
                  outstream.write(buffer, byteCounter, currentBlockSize);
                  byteCounter += currentBlockSize;
                  if ((length - byteCounter) < currentBlockSize)
                  {
                     currentBlockSize = length - byteCounter;
                  }
               }
               outstream.close();

            }
         }
         finally
         {
            if (outstream != null)
            {
               outstream.close();
            }
            // Resources are released from the innermost out even if writing fails: the stream,
            // then the result set, then the statement in the outer finally.
            rset.close();
         }
      }
      finally
      {
         pstmt.close();
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void saveCLOB(Connection connection, String requestString, String columnName, String value)
         throws SQLException, IOException
   {
      Writer outstream = null;
      PreparedStatement pstmt = connection.prepareStatement(requestString);
      try
      {
         ResultSet rset = pstmt.executeQuery();
         try
         {
            int length = 0;
            int byteCounter = 0;
            if (rset.next())
            {
               // The length counts chars, so here the blocks are 10000 characters, and an empty
               // value writes nothing.
               length = value.length();
               Clob clob = rset.getClob(1);
               outstream = clob.setCharacterStream(1);

               int blockSize = 10000;
               int currentBlockSize = length > blockSize ? blockSize : length;

               while (byteCounter < length && currentBlockSize != 0)
               {
                  outstream.write(value, byteCounter, currentBlockSize);
                  byteCounter += currentBlockSize;
                  if ((length - byteCounter) < currentBlockSize)
                  {
                     currentBlockSize = (length - byteCounter);
                  }
               }
               outstream.close();

            }
         }
         finally
         {
            if (outstream != null)
            {
               outstream.close();
            }
            rset.close();
         }
      }
      finally
      {
         pstmt.close();
      }

   }

   @Override
   public String substring(String column, int startIndex, int length)
   {
      // SUBSTR positions start at 1, so (code, 1, 3) gives SUBSTR(code, 1, 3), the first three
      // characters.
      return new StringBuilder("SUBSTR(").append(column).append(", ").append(startIndex).append(", ").append(length)
            .append(")").toString();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String testEqualCondition(String leftOperandCondition, String rightOperandCondition, String thenValue, String elseValue)
   {
      // Only the right operand is quoted as a string literal: (a, X, 1, 0) gives (case when a= 'X'
      // then 1 else 0 end).
      return new StringBuilder("(case when ").append(leftOperandCondition).append("= '").append(rightOperandCondition).append(
            "' then ").append(thenValue).append(" else ").append(elseValue).append(" end)").toString();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toDate(String column)
   {
      // DATE(column) drops the time of day, so comparisons work on whole days.
      return new StringBuilder("DATE(").append(column).append(")").toString();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toDate(java.sql.Timestamp date)
   {
      String dateString;
      if (date != null)
      {
         // Each call builds its own formatter because SimpleDateFormat is not thread-safe.
         // Formatting uses the JVM default time zone.
         SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
         Date newDate = new Date(date.getTime());
         dateString = formatter.format(newDate);
      }
      else
      {
         dateString = "";
      }

      // The Java pattern yyyyMMdd and the SQL mask YYYYMMDD describe the same eight digits, so the
      // database reads back the same day without its time. A null date still produces a TO_DATE
      // call, with empty text.
      return new StringBuilder("TO_DATE('").append(dateString).append("', 'YYYYMMDD')").toString();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toDateBindValue(java.sql.Timestamp date)
   {
      String dateString;
      if (date != null)
      {
         SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
         Date newDate = new Date(date.getTime());
         dateString = formatter.format(newDate);
      }
      else
      {
         dateString = "";
      }

      // Only the eight digits are returned, for binding into the placeholder that toDateClause
      // produces.
      return dateString;
   }

   @Override
   public String toDateClause()
   {
      return "TO_DATE(?, 'YYYYMMDD')";
   }

   /**
    * Formats a number as an integer literal.
    * 
    * @param number the number to format
    * @return the formatted number, or NULL when the number is null
    */
   @Override
   public String toInteger(java.math.BigDecimal number)
   {
      if (number != null)
      {
         // Explicit symbols keep '.' and ASCII digits whatever the default locale is, so the
         // output stays a valid SQL number.
         DecimalFormatSymbols symbols = new DecimalFormatSymbols();
         symbols.setDecimalSeparator('.');
         symbols.setDigit('#');
         symbols.setZeroDigit('0');
         // The pattern has no fraction part and no grouping, so the value is rounded half-even:
         // 2.5 gives "2" and 3.5 gives "4".
         DecimalFormat formatter = new DecimalFormat("##############################0");
         formatter.setDecimalFormatSymbols(symbols);
         return formatter.format(number);
      }
      else
      {
         // The unquoted keyword makes the caller's SQL store a real NULL.
         return NULL_STRING;
      }
   }

   /**
    * Returns the given Integer unchanged.
    * 
    * @param number The Integer number to be transformed.
    * @return The same Integer number.
    */
   public Integer toInteger(Integer number)
   {
      return number;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toLiteral(String literal)
   {
      // Embedded quotes are doubled. abc gives 'abc', O'Brien gives 'O''Brien'.
      return new StringBuilder(String.valueOf(STRING_DELIMITER)).append(String.valueOf(literal).replace("'", "''")).append(STRING_DELIMITER).toString();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toMonth(String column)
   {
      // TO_CHAR with MM gives the month as two-digit text, for example 03.
      return new StringBuilder("TO_CHAR(DATE(").append(column).append("), 'MM')").toString();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toMonth(java.sql.Timestamp date)
   {
      String dateString;
      if (date != null)
      {
         SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
         Date newDate = new Date(date.getTime());
         dateString = formatter.format(newDate);
      }
      else
      {
         dateString = "";
      }
      // Same as the column version, but applied to a date literal built the same way toDate builds
      // one.
      return new StringBuilder("TO_CHAR(TO_DATE('").append(dateString).append("', 'YYYYMMDD'), 'MM')").toString();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toNumber(java.math.BigDecimal number)
   {
      if (number != null)
      {
         DecimalFormatSymbols symbols = new DecimalFormatSymbols();
         symbols.setDecimalSeparator('.');
         symbols.setDigit('#');
         symbols.setZeroDigit('0');
         // Up to eight fraction digits are kept and trailing zeros are dropped: 12.50 gives 12.5
         // and 7.000 gives 7. Further digits are rounded half-even.
         DecimalFormat formatter = new DecimalFormat("##############################0.########");
         formatter.setDecimalFormatSymbols(symbols);
         return formatter.format(number);
      }
      else
      {
         return "NULL";
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toTimestamp(String column)
   {
      // The column must hold 14-digit text in the YYYYMMDDHH24MISS form, which is the same form
      // toTimestamp(Timestamp) writes.
      return new StringBuilder("TO_TIMESTAMP(").append(column).append(", 'YYYYMMDDHH24MISS')").toString();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toTimestamp(java.sql.Timestamp date)
   {
      String timestampString;
      if (date != null)
      {
         // HH is the 24-hour clock, matching HH24 in the SQL mask, and milliseconds are dropped.
         SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
         Date newDate = new Date(date.getTime());
         timestampString = formatter.format(newDate);
      }
      else
      {
         timestampString = "";
      }

      return new StringBuilder("TO_TIMESTAMP('").append(timestampString).append("', 'YYYYMMDDHH24MISS')").toString();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toUpperCase(String in)
   {
      return new StringBuilder("UPPER(").append(in).append(")").toString();
   }

   /**
    * Releases the table lock by committing the connection.
    */
   public void unlockTable(Connection con, String table) throws SQLException
   {
      // Committing ends the transaction. This releases every row lock taken on this connection,
      // not only those from lockTable, and commits all other pending work.
      con.commit();
   }

   @Override
   public String getSystemDateType()
   {
      // In PostgreSQL, CURRENT_TIMESTAMP is the start time of the current transaction, so it has
      // the same value for every statement in that transaction.
      return " CURRENT_TIMESTAMP ";
   }

   @Override
   public boolean isTimestamp()
   {
      return true;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getTodaysForReleaseDate(String field)
   {
      return field;
   }

   public String toTimestamp(String column, String format)
   {
      // format goes in as SQL text, so it must carry its own quotes, for example 'YYYY-MM-DD'.
      return new StringBuilder(" TO_TIMESTAMP(").append(column).append(", ").append(format).append(")").toString();
   }

   /**
    * Formats a number as a long literal.
    * 
    * @param number the number to format
    * @return the formatted number, or NULL when the number is null
    */
   @Override
   public String toLong(Long number)
   {
      if (number != null)
      {
         DecimalFormatSymbols symbols = new DecimalFormatSymbols();
         symbols.setDecimalSeparator('.');
         symbols.setDigit('#');
         symbols.setZeroDigit('0');
         DecimalFormat formatter = new DecimalFormat("##############################0");
         formatter.setDecimalFormatSymbols(symbols);
         // The pattern is the same integer pattern toInteger uses, but a long has no fraction, so
         // no rounding happens.
         return formatter.format(number.longValue());
      }
      else
      {
         return NULL_STRING;
      }
   }
}

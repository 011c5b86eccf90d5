package com.oblatro.portal.report.processor.sql;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Index;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.BigDecimalCField;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.DateCField;
import com.oblatro.portal.report.field.FieldVisitor;
import com.oblatro.portal.report.field.IntegerCField;
import com.oblatro.portal.report.field.LongCField;
import com.oblatro.portal.report.field.NullCField;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.ResultSet;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FieldVisitor to retrieve a Field values from a ResultSet SQL object. <br/>
 * <br/>
 * 
 */
public class FieldVisitorResultSetRetrieval implements FieldVisitor {
   
   private static final Logger LOG = LoggerFactory.getLogger(FieldVisitorResultSetRetrieval.class);;
   
   /**
    * Empty <code>String</code>
    */
   private static final String EMPTY_STRING = "";
   
   /**
    * Column identifying the field in the Shape.
    */
   private final Column column;
   
   /**
    * Current index (position) in the ResultSet.
    */
   private final Index index;

   /**
    * ResultSet to retrieve the value from.
    */
   private final ResultSet rset;

   /**
    * Record in which the field value must be stored.
    */
   private final Record record;

   /**
    * Default Constructor.
    * 
    * @param column
    *            the column identifying the field.
    * @param index
    *            current index in the <code>rset</code> to get values of the
    *            field.
    * @param rset
    *            the currently opened result set.
    * @param record
    *            the record in which the field value is stored.
    */
   public FieldVisitorResultSetRetrieval(Column column, Index index, 
      ResultSet rset, Record record) {
      this.column = column;
      this.index = index;
      this.rset = rset;
      this.record = record;
   }

   /**
    * Retrieve the AmountCField value from the ResultSet. The
    * <code>index</code> instance variable is incremented with 2. It must have
    * been successfully called a preceding statement (
    * <code>ResultSet.next()</code> ).
    * 
    * @param field
    *            the model to extract the value to.
    */
   public void visit(AmountCField field) {

      try {
         // Index is shared across all fields of a row. Each visit must advance it by exactly the
         // number of columns FieldAdderVisitorSQL selected for that field type.
         final BigDecimal value = rset.getBigDecimal(index.getIndex());

         // The currency sits in the column directly after the amount, so an amount consumes two
         // positions. For example, index 5 reads the amount at 5 and the currency at 6, leaving
         // the index at 7.
         index.setIndex(index.getIndex() + 1);

         final String currency = rset.getString(index.getIndex());
         index.setIndex(index.getIndex() + 1);

         field.setValue(value);
         field.setCurrency(currency);

         // Register the currency with the field.
         field.addToCurrencies(currency);

         // Add the field to the record
         record.add(column, field);

      } catch (final Exception e) {
         LOG.error("Error occured", e);
      }

   }

   /**
    * Retrieve the BigDecimalCField value from the ResultSet. The
    * <code>index</code> variable is incremented with 1. It must have been
    * successfully called a preceding statement ( <code>ResultSet.next()</code>
    * ).
    * 
    * @param field
    *            the model to extract the value to.
    */
   public void visit(BigDecimalCField field) {

      try {
         final BigDecimal value = rset.getBigDecimal(index.getIndex());
         index.setIndex(index.getIndex() + 1);

         field.setValue(value);

         // Add the field to the record
         record.add(column, field);
      } catch (final Exception e) {
         LOG.error("Error occured", e);
      }

   }

   /**
    * Retrieve the ClobField value from the ResultSet. The <code>index</code>
    * variable is incremented with 1. It must have been successfully called a
    * preceding statement ( <code>ResultSet.next()</code> ).
    * 
    * @param field
    *            the model to extract the value to.
    */
   public void visit(ClobCField field) {

      try {
         String value = EMPTY_STRING;

         String databaseAdaptor = PoolBrokerService.getDBAdapter().getName();
         // The Oracle adapters read the CLOB through the adapter's own method. All other databases
         // use the JDBC Clob stream below.
         if ("DBOracle".equals(databaseAdaptor)
            || "DBOracle8i".equals(databaseAdaptor)) {
            value = PoolBrokerService.getDBAdapter().retrieveCLOB(rset, index.getIndex());
         } else {
            // Standard way to retrieve a CLOB...
            final Clob clob = rset.getClob(index.getIndex());
            // An SQL NULL CLOB leaves the value as the empty string.
            if (clob != null) {
               // The buffer is four bytes per character, so a CLOB of 10 characters gets 40 bytes.
               // Any unfilled bytes are zero, and trim() strips them together with surrounding
               // whitespace.
               final byte[] buffer = new byte[(int) clob.length() * 4];
               final InputStream instream = clob.getAsciiStream();
               int offset = 0;
               int count;
               while (offset < buffer.length
                  && (count = instream.read(buffer, offset, buffer.length - offset)) > 0) {
                  offset += count;
               }
               value = new String(buffer).trim();
               instream.close();
            }
         }

         // The index moves one position whichever branch read the value, including the null case.
         index.setIndex(index.getIndex() + 1);

         field.setValue(value);

         // Add the field to the record
         record.add(column, field);

      } catch (final Exception e) {
         LOG.error("Error occured", e);
      }
   }

   /**
    * Retrieve the DateCField value from the ResultSet. The <code>index</code>
    * variable is incremented with 1. It must have been successfully called a
    * preceding statement ( <code>ResultSet.next()</code> ).
    * 
    * @param field
    *            the model to extract the value to.
    */
   public void visit(DateCField field) {

      try {
         // The timestamp keeps its time part, and SQL NULL gives a null value.
         final Date value = rset.getTimestamp(index.getIndex());
         index.setIndex(index.getIndex() + 1);

         field.setValue(value);

         // Add the field to the record
         record.add(column, field);
      } catch (final Exception e) {
         LOG.error("Error occured", e);
      }

   }

   /**
    * Retrieve the IntegerCField value from the ResultSet. The <code>index</code>
    * variable is incremented with 1. It must have been successfully called a
    * preceding statement ( <code>ResultSet.next()</code> ).
    * 
    * @param field
    *            the field to extract the value to.
    */
   public void visit(IntegerCField field) {

      try {
         // getInt returns 0 for SQL NULL, so a null column is stored as 0, not as null.
         final Integer value = new Integer(rset.getInt(index.getIndex()));
         index.setIndex(index.getIndex() + 1);

         field.setValue(value);

         // Add the field to the record
         record.add(column, field);
      } catch (final Exception e) {
         LOG.error("Error occured", e);
      }

   }

   /**
    * Extract the <code>LongCField</code> value from the <code>rset</code>
    * variable at the index of <code>index</code> variable. The <code>index</code>
    * variable is incremented with 1 (see {@link LongCField#retrieve(ResultSet, Index)}).
    * 
    * @param field
    *            the field to extract the value to.
    */
   public void visit(LongCField field) {
      field.retrieve(rset, index);

      // Add the field to the record
      record.add(column, field);
   }

   /**
    * Increment the <code>index</code> without modifying the <code>field</code>
    * value which must be null.
    * 
    * @param field
    *            the field to remain null.
    */
   public void visit(NullCField field) {
      try {
         // This skips the literal NULL column selected for this field, keeping later positions
         // aligned.
         index.setIndex(index.getIndex() + 1);
      } catch (final Exception e) {
         LOG.error("Error occured", e);
      }
   }

   /**
    * Does nothing.
    * 
    * @param field
    *            the field to do nothing with.
    */
   public void visit(ReferenceField field) {
      // The reference field is a logical field: no retrieval is therefore
      // needed.
   }

   /**
    * Retrieve the StringCField value from the ResultSet. The <code>index</code>
    * variable is incremented with 1. It must have been successfully called a
    * preceding statement ( <code>ResultSet.next()</code> ).
    * 
    * @param field
    *            the field to extract the value to.
    */
   public void visit(StringCField field) {
      try {
         // SQL NULL is stored as a null String, unlike CLOBs, which fall back to the empty string.
         final String value = rset.getString(index.getIndex());
         index.setIndex(index.getIndex() + 1);
         field.setValue(value);

         // Add the field to the record
         record.add(column, field);

      } catch (final Exception e) {
         LOG.error("Error occured", e);
      }
   }
}

package com.oblatro.portal.report.processor.sql;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Index;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.aggregate.Aggregate;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.candidate.CandidateFactory;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.Field;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.SimpleField;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Candidate actually corresponding to a database table in the global SQL
 * statement.<br/>
 * <br/>
 * 
 * 
 */
public class CandidateSQL implements Comparable {

   /**
    * Logger
    */
   private static final Logger LOG = LoggerFactory.getLogger(CandidateSQL.class);;

   /**
    * An alias in the global SQL statement.
    */
   private String alias;

   /**
    * Correspondent Candidate.
    */
   private final Candidate candidate;

   /**
    * References to other Candidates from this Candidate.
    */
   private Map referencedCandidates;

   /**
    * Creates a new CandidateSQL from a Candidate, without initializing its
    * <code>alias</code> attribute.
    * 
    * @param candidate
    *           the Candidate object to which this CandidateSQL refers.
    */
   public CandidateSQL(Candidate candidate) {
      super();
      this.candidate = candidate;
      // The alias stays null until addToClause runs. Until then getAlias, compareTo, equals and
      // hashCode all throw, so the object must not go into a hashed or sorted collection before it
      // is aliased.
      setAlias(null);
   }

   /**
    * Add the candidate to the FROM clause of the SQL statement: sets the
    * alias of the candidate from the clause and, if the candidate has a
    * database table, adds the table with its alias to the FROM list.
    * 
    * @param clause
    *           the SQL clause to which the candidate is added.
    */
   public void addToClause(SqlClause clause) {

      // Get the next available alias.
      setAlias(clause.getNextAlias());

      // The alias is taken even when there is no table, so every candidate added to a clause can
      // be aliased.
      final String tableName = candidate.getDatabaseTableName();
      // A candidate without a database table gets an alias but adds no FROM entry.
      if (tableName != null) {
         // The FROM entry has the form "TABLE alias", so fields added later can be written as
         // alias.column.
         clause.getFrom().add(tableName + ' ' + getAlias());
      }

   }

   /**
    * Add the candidate field matching the column to the SQL statement.
    * 
    * @param clause
    *           the SQL clause to be run on the database.
    * @param column
    *           the column whose field is added.
    */
   public void addToFields(SqlClause clause, Column column) {

      // The Aggregate class is a subclass of Column : we have to treat them
      // separately.
      if (!(column instanceof Aggregate) && !column.isAction()
         && !column.isUsersAction() && !column.isBulkUploadAction()
         && !column.isImage() && !column.isDownloadAction()) {

         // Aggregates, actions, images and download columns select nothing here. A column for
         // which the candidate has no field is also skipped without error.
         final Field field = candidate.getField(column);
         if (field != null) {
            field.accept(new FieldAdderVisitorSQL(clause, this, column));
         }
      }
      // Nothing to do for Actions and Images

   }

   /**
    * Retrieve the column value from the ResultSet and add it to the record.
    * If the field has a decode key, is a CLOB or the column has a currency,
    * the column index is set to <code>-pos</code>.
    * 
    * @param column
    *           the column whose value is retrieved.
    * @param index
    *           current index in the ResultSet.
    * @param rset
    *           the currently opened ResultSet.
    * @param record
    *           the record in which the value is stored.
    * @param pos
    *           the position of the column.
    */
   public void addValueToRecord(Column column, Index index,
      ResultSet rset, Record record, int pos) {

      try {
         // Unpack the field value from the opened ResultSet.
         Field field = getField(column);
         // Reference fields are followed down to the field they point to. Only that final field
         // reads values from the result set.
         while (field instanceof ReferenceField) {
            field = ((ReferenceField) field).getField();
         }

         final FieldVisitorResultSetRetrieval rsVisitor = new FieldVisitorResultSetRetrieval(column, index, rset, record);
         field.accept(rsVisitor);

         // The visitor has already read the value by this point. If the final field is not a
         // SimpleField, the cast fails after retrieval and the failure is logged and rethrown.
         final SimpleField sField = (SimpleField) field;
         // A negative index marks a column whose value needs post-processing: a decode key, a CLOB
         // or a currency. This matches the sign flipping done in FieldAdderVisitorSQL.
         if (sField.getDecodeKey() != null || sField instanceof ClobCField
            || column.getCurrency() != null) {
            // Field has a ModelDecoder
            column.setIndex(-pos);
         }

      } catch (final Exception e) {
         // Failures are logged and rethrown, so no record is built with a missing column or with
         // later columns read at a shifted index.
         LOG.error("Error occured", e);
         throw new IllegalStateException("Error occured", e);
      }

   }

   /**
    * Default comparator.<br/>
    * The comparison is based on the {@link #getAlias() alias} instance
    * variables.
    * 
    * @param o
    *           the Object to compare with.
    * 
    * @return zero if the aliases are equal, a negative integer if this
    *         Candidate is less than the passed Object, and a positive
    *         integer if this Candidate is greater than the passed Object.
    */
   public int compareTo(Object o) {

      if (o instanceof CandidateSQL) {
         // This reads the field directly, so a candidate without an alias fails here with a
         // NullPointerException. An argument without an alias fails inside its getAlias.
         return alias.compareTo(((CandidateSQL) o).getAlias());
      }
      else {
         throw new ClassCastException();
      }

   }

   /**
    * Default equals method.<br/>
    * Note : for this test, the aliases are compared, and not the wrapped
    * candidates. Two CandidateSQL objects for the same database table or the
    * same Candidate object are therefore not equal if their aliases differ.
    * 
    * @param obj
    *           the object to compare with.
    * 
    * @return <tt>true</tt> if <tt>obj</tt> is a CandidateSQL object with the
    *         same alias.
    */
   public boolean equals(Object obj) {

      // Equality depends on the alias alone. Two wrappers of the same Candidate with different
      // aliases are unequal, and wrappers of different Candidates with the same alias are equal.
      if (obj == null || getClass() != obj.getClass()) {
         return false;
      }
      else {
         // Used compares only the alias and not the wrappedCandidate.
         if (compareTo(obj) == 0) {
            return true;
         }
         else {
            return false;
         }
      }

   }

   /**
    * Returns an instance variable.
    * 
    * @return the value of the {@link #alias alias} instance variable.
    */
   public String getAlias() {
      // This fails fast instead of letting a null alias reach the generated SQL.
      if (this.alias == null) {
         throw new NullPointerException("Alias on a candidate was asked before initialization.");
      }
      return alias;
   }

   /**
    * Get the aliases.
    * 
    * @return aliases.
    */
   public String[] getAliases() {
      return candidate.getAliases();
   }

   /**
    * Returns an instance variable.
    * 
    * @return the value of the <code>candidate</code> instance variable.
    */
   public Candidate getCandidate() {
      return candidate;
   }

   /**
    * Get the database table name.
    * 
    * @return database table name.
    */
   public String getDatabaseTableName() {
      return candidate.getDatabaseTableName();
   }

   /**
    * Get the Field corresponding to the passed Column, for this candidate.
    * 
    * @param column
    *           the column to get the name from.
    * 
    * @return the Field.
    */
   public Field getField(Column column) {
      return candidate.getField(column);
   }

   /**
    * Get the Field corresponding to the passed Column, from the passed
    * ResultSet.
    * 
    * @param column
    *           the column to get the name from.
    * @param index
    *           current index.
    * @param rset
    *           the currently opened ResultSet.
    * 
    * @return the SimpleField.
    */
   public SimpleField getField(Column column, Index index, ResultSet rset) {

      SimpleField result = null;

      // Unpack the field value from the opened ResultSet.
      try {
         Field field = getField(column);
         // This unwraps the same way as addValueToRecord. If the read fails after the cast, the
         // field is still returned, possibly without a value. If the cast fails, null is returned.
         while (field instanceof ReferenceField) {
            field = ((ReferenceField) field).getField();
         }
         result = (SimpleField) field;

         result.retrieve(rset, index);

      } catch (final Exception e) {
         LOG.error("Error occured", e);
      }

      return result;

   }

   /**
    * Get the type of the <code>fieldName</code> passed. The field can be a
    * one level field or a multi level field
    * 
    * @param fieldName
    *           name of the field.
    * 
    * @return a Class containing the class of the corresponding field.
    */
   public Class getFieldType(String fieldName) {
      return candidate.getFieldType(fieldName);
   }

   /**
    * Returns the name of the Candidate this object wraps.
    * 
    * @return the name of the Candidate this object wraps.
    */
   public final String getName() {
      return candidate.getName();
   }

   /**
    * Get a referenced candidate from this Candidate.
    * 
    * @param referenceName
    *           name of the reference to the referenced candidate.
    * 
    * @return the referenced candidate if it has already been added, null
    *         otherwise.
    */
   private final CandidateSQL getReferencedCandidate(String referenceName) {

      if (referencedCandidates == null) {
         return null;
      }

      // The map is created on first insertion, so a null map means no references have been stored.
      return (CandidateSQL) referencedCandidates.get(referenceName);

   }

   /**
    * Get a referenced candidate from this one. If the candidate has not yet
    * been stored, it is created from the passed Candidate through the
    * CandidateFactory.
    * 
    * @param referenceName
    *           name of the reference.
    * @param newCandidate
    *           the new Candidate to create if the referenced candidate has not
    *           yet been stored.
    * 
    * @return the referenced candidate.
    */
   public CandidateSQL getReferencedCandidate(String referenceName,
      Candidate newCandidate) {

      if (!hasReferencedCandidate(referenceName)) {
         // Only one CandidateSQL is created per reference name. Later calls return the stored one
         // and ignore newCandidate. The new wrapper has no alias until it is added to a clause.
         putReferencedCandidate(referenceName, CandidateFactory.newCandidateSQL(newCandidate));
      }
      return getReferencedCandidate(referenceName);

   }

   /**
    * Returns the hash code for this object.<br/>
    * The hashcode is computed from the hashcode of the {@link #alias alias}
    * instance variable.
    * 
    * @return the hash code for this object.
    */
   public int hashCode() {
      // This throws before an alias is set, consistent with equals comparing aliases.
      return getAlias().hashCode();
   }

   /**
    * Check if a referenced candidate exists for this Candidate.
    * 
    * @param referenceName
    *           the referenced candidate to be get.
    * 
    * @return <code>true</code> if the referenced candidate is available.
    */
   public boolean hasReferencedCandidate(String referenceName) {

      if (referencedCandidates == null) {
         return false;
      }

      return referencedCandidates.containsKey(referenceName);

   }

   /**
    * Store a referenced candidate under the given reference name.
    * 
    * @param referenceName
    *           name of the reference.
    * @param referencedCandidate
    *           the candidate to store.
    */
   private final void putReferencedCandidate(String referenceName, CandidateSQL referencedCandidate) {

      if (referencedCandidates == null) {
         // The map is created lazily because most candidates never hold references.
         referencedCandidates = new HashMap();
      }

      referencedCandidates.put(referenceName, referencedCandidate);

   }

   /**
    * Sets an instance variable.
    * 
    * @param alias
    *           the new value of the <code>alias</code> instance variable.
    */
   public void setAlias(String alias) {
      this.alias = alias;
   }

   public String toString() {
      // This reads the field directly, so before aliasing it prints "null" rather than throwing.
      return candidate.toString() + '.' + this.alias;
   }
}

package com.oblatro.portal.report;

import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.viewer.Viewer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A record is a collection of {@link SimpleField columns} that correspond to the same database row.
 * It's implemented and stored as a map where the keys are {@link Column} objects and values are
 * {@link SimpleField fields}. The {@link #get} method will always return a {@link SimpleField},
 * even if there is no value. To check if a record contains a certain column the
 * {@link #containsColumn} method is to be used.<br/>
 */
public class Record extends ProcessorNode {
   /**
    * One instance is returned by every record for every missing column, so callers must not change
    * it.
    */
   private static final StringCField EMPTY_FIELD = new StringCField("");
   /**
    * Created on the first add; until then lookups behave as if the record were empty.
    */
   private Map hash;
   private GroupInfo groupInfo;
   private boolean printed = true;
   private String onSelectionChangedScript;

   /**
    * Constructor.
    */
   public Record() {
      super("record");
   }

   @Override
   public Object accept(final Viewer viewer) {
      return viewer.visit(this);
   }

   /**
    * Adds a value to the hash map, where the key is the specified column.
    * 
    * @param column
    *           Column
    * @param value
    *           SimpleField
    */
   public final void add(final Column column, final SimpleField value) {
      if (hash == null) {
         hash = new HashMap();
      }
      // Adding a column that is already present replaces its field. A null value is stored as
      // such, so containsColumn reports true while get returns the empty field.
      hash.put(column, value);
   }

   /**
    * Indicates whether a column is present in this row.
    * 
    * @param column
    *           Column
    * @return boolean
    */
   public final boolean containsColumn(final Column column) {
      if (hash == null) {
         return false;
      } else {
         return hash.containsKey(column);
      }
   }

   /**
    * Returns the corresponding {@link SimpleField} for the specified column. If the record doesn't
    * contain the column in the hash map, it will return a default {@link SimpleField}.
    * 
    * @param column
    *           the column to look for.
    * @return the field for the specified column.
    * @see #containsColumn
    */
   public final SimpleField get(final Column column) {
      if (hash == null) {
         return EMPTY_FIELD;
      }

      // A stored null and an absent column both give EMPTY_FIELD; use containsColumn to tell them
      // apart.
      final SimpleField value = (SimpleField) hash.get(column);

      return value != null ? value : EMPTY_FIELD;
   }

   /**
    * Get the value of a the column with the specified column name.
    * 
    * @param columnName
    *           String
    * @return the field, or null if no column has that name
    * @see #containsColumn
    */
   public final SimpleField getColumnValue(final String columnName) {
      // Names match ignoring case, and the first hit in map iteration order wins, which is
      // unspecified when two columns differ only in case. A record with no columns added yet gives
      // null.
      if (getHash() == null) {
         return null;
      }
      for (final Iterator ite = getHash().keySet().iterator(); ite.hasNext();) {
         final Column currentColumn = (Column) ite.next();
         final String currentColumnName = currentColumn.getName();
         if (currentColumnName.equalsIgnoreCase(columnName)) {
            return get(currentColumn);
         }
      }
      return null;
   }

   /**
    * Returns the value of groupInfo.
    * 
    * @return GroupInfo
    */
   public GroupInfo getGroupInfo() {
      return groupInfo;
   }

   /**
    * Returns the value of hash.
    * 
    * @return Map
    */
   private Map getHash() {
      return hash;
   }

   /**
    * Returns the value of onSelectionChangedScript.
    * 
    * @return String
    */
   public String getOnSelectionChangedScript() {
      return onSelectionChangedScript;
   }

   /**
    * Returns the value of printed.
    * 
    * @return boolean
    */
   public final boolean isPrinted() {
      return printed;
   }

   /**
    * sets the groupInfo.
    * 
    * @param groupInfo
    *           The groupInfo to be set.
    */
   public void setGroupInfo(final GroupInfo groupInfo) {
      this.groupInfo = groupInfo;
   }

   /**
    * sets the onSelectionChangedScript.
    * 
    * @param onSelectionChangedScript
    *           The onSelectionChangedScript to be set.
    */
   public void setOnSelectionChangedScript(final String onSelectionChangedScript) {
      this.onSelectionChangedScript = onSelectionChangedScript;
   }

   /**
    * Sets the value of printed.
    * 
    * @param value
    *           The value to be set.
    */
   public final void setPrinted(final boolean value) {
      printed = value;
   }

   /**
    * The record's {@link Map#toString} representation.
    * 
    * @see java.util.Map#toString
    * @return String
    */
   @Override
   public String toString() {
      return hash == null ? "{}" : hash.toString();
   }

   /**
    * Create an indexed map of cell position in the record, keyed by column name.
    * 
    * @return Map
    */
   public final Map<String, Integer> getCellIndices() {

      // The index is the child position, the same index the record comparators pass to getChild.
      // If two cells share a column name, the later position wins.
      final Map<String, Integer> store = new HashMap<String, Integer>();

      for (int i = 0; i < getChildren().size(); i++) {
         store.put(((Cell) getChildren().get(i)).getColumn().getName(), i);
      }
      return store;
   }
}

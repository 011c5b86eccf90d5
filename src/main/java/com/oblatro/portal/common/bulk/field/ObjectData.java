/*
 * Holds a bulk object's additional fields as a name-keyed table of BulkField instances and stores
 * them as rows of the owner's object-data table, one row per field. retrieve rebuilds each field
 * from a row's name, type and scope columns. save inserts rows at once on its own pooled
 * connection, while saveBatch only queues inserts on statements kept in a caller-supplied map.
 * delete removes stored rows matched by the owner's non-null key values. Inserts and deletes both
 * consult the owner's isPersisted, and the XML and audit renderers walk the same table, so its
 * enumeration order sets their output order.
 */
package com.oblatro.portal.common.bulk.field;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.MultiBankUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.StringReader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//CHECKSTYLE:OFF
public class ObjectData implements BulkField {

  private static final Logger LOG =
      LoggerFactory.getLogger(ObjectData.class);

  // Object owner of this Field
  private BulkObject myOwner;

  /**
   * Maps each field name to its BulkField; as a Hashtable it rejects null keys and values, and its
   * enumeration order, not insertion order, drives every loop in this class.
   */
  private Hashtable fieldsCollector = null;


  public ObjectData() {
    fieldsCollector = new Hashtable();
  }

  /**
   * Stamps the name and the current owner onto the field before storing it, replacing any field
   * already held under that name; a later setOwner on this container does not update fields
   * already added.
   */
  public final void addField(String fieldName, BulkField field) {
    field.setName(fieldName);
    fieldsCollector.put(fieldName, field);
    field.setOwner(getOwner());
  }

  /**
   * The clone keeps only master-scope fields, as built by cloneForMaster.
   */
  public BulkField cloneBulk() {

    return cloneForMaster();
  }

  /*
   * Return a clone of object data containing only the persistent data.
   */
  public ObjectData cloneForMaster() {
    // The copy shares the same field instances rather than copies of them, and its owner is left
    // unset.
    ObjectData objectDataCopy = new ObjectData();

    final Enumeration enumeration = keys();
    while (enumeration.hasMoreElements()) {
      final String name = (String) enumeration.nextElement();
      final BulkField bulkField = (BulkField) fieldsCollector.get(name);
      // Transaction-scoped fields are dropped, so only master-scope fields survive the clone.
      if (!bulkField.isTransactionOnly()) {
        objectDataCopy.getFieldsCollector().put(name, bulkField);
      }
    }
    return objectDataCopy;
  }

  /**
   * Compares against every stored field using equals, scanning the whole table.
   */
  public boolean contains(BulkField field) {
    return fieldsCollector.containsValue(field);
  }

  public boolean contains(String fieldName) {
    return fieldsCollector.containsKey(fieldName);
  }

  public void delete(BulkObject bulkObject) throws GTPException {
    // Builds a DELETE on the owner's object-data table whose WHERE clause matches each non-null
    // key value; for keys id and branch with branch null, the clause becomes the mapped id column
    // = ? and binds only the id value.
    List currentKeys = bulkObject.getKeys();
    StringBuilder objectDataWhereClause = new StringBuilder();
    Connection con = null;
    PreparedStatement pstmt = null;
    StringBuilder mdlStatement = null;
    ArrayList whereClauseValues = new ArrayList();

    try {

      boolean isFirst = true;

      for (Iterator keyIterator = currentKeys.iterator(); keyIterator.hasNext();) {
        String fieldName = (String) keyIterator.next();
        // Key values are read by reflection from the owner's public field of that name; a missing
        // field ends up in the catch below and is rethrown as GTPException.
        BulkField fieldValue =
            (BulkField) bulkObject.getClass().getField(fieldName).get(bulkObject);

        // null key fields are left out of the where clause
        if (fieldValue != null) {

          if (!isFirst) {
            // add the AND
            objectDataWhereClause.append(" AND ");
          }

          // keyName1 = ? AND keyName2 = ?
          objectDataWhereClause.append(bulkObject.getObjectDataKeyName(fieldName)).append(" = ? ");
          // Values are collected in placeholder order so the positional binding at the end lines
          // up.
          whereClauseValues.add(fieldValue.getValue());

          // now it's not true anymore
          isFirst = false;
        }
      }

      // Filter on those bulkFied which are persisted
      Enumeration<String> allFields;
      String key;

      // Fields the owner does not persist are excluded by name, so their stored rows survive the
      // delete; their names bind after the key values, matching the placeholder order.
      if (bulkObject.getNonPersistedFields().size() > 0) {
        final ArrayList<String> excludedFromDelete = new ArrayList<String>();
        allFields = getFieldsCollector().keys();
        while (allFields.hasMoreElements()) {

          key = allFields.nextElement();
          if (!bulkObject.isPersisted(key)) {
            excludedFromDelete.add(key);
          }
        }
        if (excludedFromDelete.size() > 0) {
          objectDataWhereClause.append(" AND name not in (");
          objectDataWhereClause.append(Utils.preparePlaceHolders(excludedFromDelete.size()));
          objectDataWhereClause.append(" ) ");
          for (String excludedField : excludedFromDelete) {
            whereClauseValues.add(excludedField);
          }
        }
      }
      // do not execute the query if the where clause returned empty
      // => avoid deleting everything
      if (!isFirst) {
        // Only a clause with at least one key condition runs; the name exclusion alone never
        // triggers a delete.
        con = PoolBrokerService.getConnection();
        mdlStatement = new StringBuilder();
        mdlStatement.append("DELETE FROM ").append(bulkObject.getObjectDataTableName())
            .append(" WHERE ").append(objectDataWhereClause.toString());
        pstmt = con.prepareStatement(mdlStatement.toString());
        Utils.bindValueToPreparedStatement(pstmt, whereClauseValues);
        pstmt.execute();
        pstmt.close();
        // Nulling the closed statement leaves the finally block to close only one still open after
        // an exception.
        pstmt = null;
      }
    } catch (Exception e) {
      // When the failure comes before the query text exists, the message says so instead of
      // showing a partial statement.
      if (mdlStatement == null) {
        mdlStatement = new StringBuilder().append("No Statement");
      }
      String error =
          new StringBuilder("DeletePrevious, Exception, Query : ").append(
              mdlStatement.toString()).toString();
      throw new GTPException(error, e);
    } finally {
      // The connection and any open statement are released whether the delete succeeded or failed.
      Utils.closeResources(con, pstmt);
    }
  }

  /**
   * Generates a string for an audit.
   * 
   * @return String
   * @param data
   */
  public final String getAuditText(RunData data) {
    // Writes one NAME: value line per field in table order, skipping id, transaction id, binary,
    // temporary, audit-excluded and empty fields; code fields show their decoded label followed by
    // the raw code in brackets, and date and time fields are re-rendered in the bank time zone
    // taken from the request.
    StringBuilder result = new StringBuilder();
    TimeZone bankTz = MultiBankUtils.retreiveRespectiveBankTimeZone(data);
    if (fieldsCollector != null) {
      final Enumeration enumeration = fieldsCollector.elements();

      while (enumeration.hasMoreElements()) {
        final BulkField field = (BulkField) enumeration.nextElement();
        String value = field.getStringValue();

        if (!(field instanceof IdField) 
            && !(field instanceof TransactionIdField) 
                && !(field instanceof BinaryField) 
                    && field != null && !field.isTemp() 
                        && !Audit.getExcludeFields().contains(field.getName())
                            && !StringUtils.isEmpty(value)) {
                              
          if (field instanceof CodeField && !StringUtils.isEmpty(value)) {
            StringBuilder modifiedvalue = 
                new StringBuilder(Localization.getDecode(DefaultResourceProvider.LANGUAGE, ((CodeField) field).getPrefix(), value))
                .append('(').append(value).append(')');
            value = modifiedvalue.toString();
          }
          // Date and time values are cast to Timestamp, so those fields must hold one when
          // audited.
          if (field instanceof DateField) {
            value = Utils.transformOnlyNiceDate((Timestamp) field.getValue(),
                    bankTz);
          }
          if (field instanceof TimeField) {
            value = Utils.transformNiceDateWithTimeZone((Timestamp) field.getValue(),
                    bankTz);
          }
          // Names are upper-cased, so a field named amount with value 100 appears as AMOUNT: 100
          // on its own line.
          result.append(field.getName().toUpperCase()).append(": ").append(value).append("\n");
          
        }

      }
    }

    return result.toString();
  }

  public BulkField getField(String fieldName) {
    return (BulkField) fieldsCollector.get(fieldName);
  }

  public String getFields() {
    return null;
  }

  public Hashtable getFieldsCollector() {
    return fieldsCollector;
  }

  public String getName() {
    return null;
  }

  public String getObjectDataType() {
    return "objectdata";
  }

  /**
   * Returns the owner of this field.
   */
  public BulkObject getOwner() {
    return myOwner;
  }

  public List getParametersForQuery() {
    return new ArrayList();
  }

  /**
   * The container has no scalar value, so getValue also yields null through this method.
   */
  public String getStringValue() {
    return null;
  }

  public Object getValue() {

    return getStringValue();
  }

  public String getValueForQuery() {
    return null;
  }

  public String getValuesForQuery() {
    return null;
  }

  public boolean isClob() {
    return false;
  }

  /*
   * (non-Javadoc)
   * @see com.oblatro.portal.common.bulk.field.BulkField#isNull()
   */
  public final boolean isNull() {
    // Counts as null when the table is missing or empty, or when every field in it is null; the
    // first non-null field ends the scan.
    boolean returnMe = true;
    if ((fieldsCollector == null) || fieldsCollector.isEmpty()) {
      returnMe = true;
    } else {
      final Enumeration enu = fieldsCollector.keys();
      while (enu.hasMoreElements()) {
        final String name = (String) enu.nextElement();
        final BulkField field = (BulkField) fieldsCollector.get(name);
        if (!field.isNull()) {
          returnMe = false;
          break;
        }
      }
    }
    return returnMe;
  }

  /**
   * Always temporary and transaction-only, and the matching setters below ignore their argument,
   * so these flags cannot be changed on the container.
   */
  public boolean isTemp() {
    return true;
  }

  public boolean isTransactionOnly() {
    return true;
  }

  public Enumeration keys() {
    return getFieldsCollector().keys();
  }

  /**
   * Binds the reference's value at the given position only when it is non-null; otherwise that
   * parameter is left unset.
   */
  public void populate(PreparedStatement stmt, BulkReference obj, int count) throws SQLException {
    if (obj.getValue() != null) {
      stmt.setString(count, obj.getValue());
    }
  }

  public void populate(PreparedStatement ps, int index) throws SQLException {
    // $$ not implemented
  }

  /**
   * Empties the table but keeps the same map and owner.
   */
  public void reset() {
    fieldsCollector.clear();
  }

  public void retrieve(BulkObject bulkObject, ResultSet rset, int index, String fieldName)
      throws SQLException {

    // Rebuilds one field from the current row: od_col_name gives its name, od_col_type picks the
    // field class through the factory, and the field reads its own value by that name with index
    // -1; a row whose name is null adds nothing.
    String name = rset.getString("od_col_name");

    if (name != null) {
      String type = rset.getString("od_col_type");

      BulkField bulkField = BulkFieldFactory.newAdditionalField(type);

      bulkField.retrieve(bulkObject, rset, -1, name);

      String owner = rset.getString("scope");

      // Scope transaction marks the field transaction-only; any other scope, including null,
      // leaves it master.
      bulkField.setTransactionOnly("transaction".equals(owner));
      bulkField.setOwner(bulkObject);
      addField(name, bulkField);
    }

  }

  /**
   * @param bulkObject
   * @throws GTPException
   */
  public void save(BulkObject bulkObject) throws GTPException {

    StringBuilder statementString = null;
    Connection con = null;
    PreparedStatement ps = null;
    try {
      // Opens its own pooled connection and inserts one row per field that is neither temporary
      // nor null and that the owner persists; each statement runs at once and is closed before the
      // next.
      con = PoolBrokerService.getConnection();

      // Key values are gathered once, in the order of the cached key list and skipping null keys,
      // and bind after each field's own parameters in every non-text insert.
      List commonValues = new ArrayList();
      // Get the where clause values (same for each insert)

      final Iterator ite =
        com.oblatro.portal.core.cache.FAOApplicationCacheUtils.getBulkObjectKeys(bulkObject).iterator();
      String fieldName;
      while (ite.hasNext()) {
        fieldName = (String) ite.next();
        final BulkField bulkField =
            (BulkField) bulkObject.getClass().getField(fieldName).get(bulkObject);

        if (bulkField != null) {
          commonValues.add(bulkField.getValue());
        }
      }

      final Enumeration enumeration = getFieldsCollector().elements();
      BulkField bulkField;
      while (enumeration.hasMoreElements()) {
        bulkField = (BulkField) enumeration.nextElement();
        if (bulkField.isTemp() || bulkField.isNull()
            || !bulkObject.isPersisted(bulkField.getName())) {
          // do nothing if the BulkField is temporary.
        } else {
          List values = new ArrayList();
          // Non-text fields use a cached insert built for this owner and field; text fields take
          // the branch below.
          if (!bulkField.isClob()) {

            statementString = new StringBuilder();
            statementString.append(com.oblatro.portal.core.cache.FAOApplicationCacheUtils
                .getBulkObjectCachedInsertQuery(true, bulkObject, bulkField));
            // Get the current insert field parameter values

            values.addAll(bulkField.getParametersForQuery());

            // append the value of the persisted fields from the current object
            values.addAll(commonValues);
            ps = con.prepareStatement(statementString.toString());
            Utils.bindValueToPreparedStatement(ps, values);
            ps.execute();
            ps.close();
            ps = null;
          } else {
            // specific insert for text_fields
            // build the query dynamically for each value of additional fields

            StringBuilder keyFields = new StringBuilder();
            StringBuilder keyValues = new StringBuilder();

            // The column list and placeholders include only keys whose value on the owner is
            // non-null, and the binding loop below skips the same keys, keeping counts equal: two
            // non-null keys give two key placeholders plus four for name, type, scope and
            // text_value.
            Iterator ite1 = bulkObject.getKeys().iterator();

            while (ite1.hasNext()) {
              fieldName = (String) ite1.next();
              if (bulkObject.getClass().getField(fieldName).get(bulkObject) != null) {
                fieldName = bulkObject.getObjectDataKeyName(fieldName);
                keyFields.append(fieldName).append(", ");
                keyValues.append("?, ");
              }
            }

            final StringBuilder statement = new StringBuilder();
            statement.append("insert into ").append(bulkObject.getObjectDataTableName())
                .append(" (").append(keyFields.toString()).append(" ").append("name").append(",")
                .append("type").append(",").append("scope").append(",").append("text_value")
                .append(") values(").append(keyValues.toString()).append("?, ?, ?, ?)");
            ps = con.prepareStatement(statement.toString());

            int paramNb = 1;
            BulkField bulkObjectField;

            Iterator ite2 = bulkObject.getKeys().iterator();
            while (ite2.hasNext()) {

              fieldName = (String) ite2.next();

              bulkObjectField = (BulkField) bulkObject.getClass().getField(fieldName).get(bulkObject);
              if (bulkObjectField != null) {
                bulkObjectField.populate(ps, paramNb++);
              }
            }
            // After the key values, name, type and scope fill the next three positions, leaving
            // the last one for the text.
            ps.setString(paramNb++, bulkField.getName());
            ps.setString(paramNb++, bulkField.getObjectDataType());
            ps.setString(paramNb++, bulkField.isTransactionOnly() ? "transaction" : "master");

            // The cast relies on every field reporting isClob being a TextField.
            String text = ((TextField) bulkField).getValue();
            // if the text contains a value
            if (text != null) {
              // Text is streamed with its character length as the declared size; a null text binds
              // a null CLOB instead.
              final int textLength = text.length();
              StringReader reader = new StringReader(text);
              ps.setCharacterStream(paramNb++, reader, textLength);
            } else {
              ps.setClob(paramNb++, (Clob) null);
            }
            // Execute the statement
            ps.executeUpdate();
            ps.close();
            ps = null;
          }
        }
      }
    } catch (Exception e) {
      // Any failure, including reflection on a missing key field, is wrapped with the last query
      // text built, which is null if it came before the first non-text insert.
      throw new GTPException(null,
          new StringBuilder("Unable to Save ObjectData, query =").append(statementString).toString(),
          e);
    } finally {
      Utils.closeResources(con, ps);
    }


  }

  /**
   * @param bulkObject
   * @throws GTPException
   */
  public void saveBatch(Connection con, Map<String, PreparedStatement> psMap, BulkObject bulkObject)
      throws GTPException {

    // Applies the same selection and binding rules as save, but uses the caller's connection and
    // statement map and only adds rows to batches; executing, committing and closing are left to
    // the caller, and this method closes nothing.
    List commonValues = new ArrayList();
    try {
      // Get the where clause values (same for each insert)
      final Iterator ite =
        com.oblatro.portal.core.cache.FAOApplicationCacheUtils.getBulkObjectKeys(bulkObject).iterator();
      String fieldName;
      while (ite.hasNext()) {
        fieldName = (String) ite.next();
        final BulkField bulkField =
            (BulkField) bulkObject.getClass().getField(fieldName).get(bulkObject);
        if (bulkField != null) {
          commonValues.add(bulkField.getValue());
        }
      }
      final Enumeration enumeration = getFieldsCollector().elements();
      Object obj;
      while (enumeration.hasMoreElements()) {
        obj = enumeration.nextElement();
        // Entries that are not BulkField instances are skipped here, whereas save casts every
        // entry.
        if (!(obj instanceof BulkField)) {
          continue;
        }
        BulkField bulkField = (BulkField) obj;
        if (bulkField.isTemp() || bulkField.isNull()
            || !bulkObject.isPersisted(bulkField.getName())) {
          // do nothing if the BulkField is temporary.
        } else {
          List values = new ArrayList();
          if (!bulkField.isClob()) {

            // Get the current insert field parameter values
            values.addAll(bulkField.getParametersForQuery());

            // append the value of the persisted fields from the current object
            values.addAll(commonValues);
            // Non-text inserts take their statement for this owner and field from the map, so
            // repeated calls append rows to that statement's batch.
            PreparedStatement psmt =
              BulkObject.getInsertPreparedStatementFromMap(con, psMap, true, bulkObject, bulkField);

            Utils.bindValueToPreparedStatement(psmt, values);
            psmt.addBatch();
          } else {
            // specific insert for text_fields
            // build the query dynamically for each value of additional fields

            StringBuilder keyFields = new StringBuilder();
            StringBuilder keyValues = new StringBuilder();

            Iterator ite1 = bulkObject.getKeys().iterator();

            while (ite1.hasNext()) {
              fieldName = (String) ite1.next();
              if (bulkObject.getClass().getField(fieldName).get(bulkObject) != null) {
                fieldName = bulkObject.getObjectDataKeyName(fieldName);
                keyFields.append(fieldName).append(", ");
                keyValues.append("?, ");
              }
            }

            final StringBuilder statement = new StringBuilder();
            statement.append("insert into ").append(bulkObject.getObjectDataTableName())
                .append(" (").append(keyFields.toString()).append(" ").append("name").append(",")
                .append("type").append(",").append("scope").append(",").append("text_value")
                .append(") values(").append(keyValues.toString()).append("?, ?, ?, ?)");
  

            // Each text insert gets its statement through the map from the generated SQL and has
            // its row added to that statement's batch at the end.
            PreparedStatement ps =
              BulkObject.getPreparedStatementFromMap(con, psMap, statement.toString());
            
           

            int paramNb = 1;
            BulkField bulkObjectField;

            Iterator ite2 = bulkObject.getKeys().iterator();
            while (ite2.hasNext()) {

              fieldName = (String) ite2.next();

              bulkObjectField = (BulkField) bulkObject.getClass().getField(fieldName).get(bulkObject);
              if (bulkObjectField != null) {
                bulkObjectField.populate(ps, paramNb++);
              }
            }
            ps.setString(paramNb++, bulkField.getName());
            ps.setString(paramNb++, bulkField.getObjectDataType());
            ps.setString(paramNb++, bulkField.isTransactionOnly() ? "transaction" : "master");
            String text = ((TextField) bulkField).getValue();
            // if the text contains a value
            if (text != null) {
              final int textLength = text.length();
              StringReader reader = new StringReader(text);
              ps.setCharacterStream(paramNb++, reader, textLength);
            } else {
              ps.setClob(paramNb++, (Clob) null);
            }
            ps.addBatch();
          }
        }
      }
    } catch (Exception e) {
      // The failure is logged without the cause and rethrown wrapped; rows queued before it stay
      // in their batches.
      LOG.error("Error while Adding Insert ObjectData Statement to Batch");
      throw new GTPException("Error while Adding Insert ObjectData Statement to Batch", e);
    }
  }

  public void setFieldsCollector(Hashtable fieldsCollector) {
    this.fieldsCollector = fieldsCollector;
  }

  public void setName(String name) {}

  /**
   * Sets the owner of this field.
   * 
   * @param newOwner BulkObject
   */
  public void setOwner(BulkObject newOwner) {
    myOwner = newOwner;
  }

  public void setTemp(boolean state) {}

  public void setTransactionOnly(boolean state) {}

  public void setValue(String newValue, String language) {}

  public void setValue(String newValue, String customAttribute, String language) {}

  /**
   * @param field_name param String
   */
  public String toExportedObjectDataXML(String field_name) {
    // Ignores the given name and emits each contained field's own export element.
    return toExportedXML();
  }

  /**
   * Convert to export XML format.
   * 
   * @return String
   */
  public final String toExportedXML() {
    StringBuilder result = new StringBuilder();
    if (fieldsCollector != null) {
      final Enumeration enumeration = fieldsCollector.keys();

      while (enumeration.hasMoreElements()) {
        // Each field is exported under its table key, which addField also sets as the field's
        // name.
        final String name = (String) enumeration.nextElement();
        final BulkField field = (BulkField) fieldsCollector.get(name);

        result.append(field.toExportedObjectDataXML(name));
      }
    }

    return result.toString();
  }

  /**
   * @param language String
   */
  public Object toJSON(String language) {
    // Returns the live table itself, so callers see and can change the stored fields.
    return getFieldsCollector();
  }

  public String toString() {
    return fieldsCollector.toString();
  }

  /**
   * Convert to xml format.
   * 
   * @param language <code>String</code>
   * @return String
   */
  public final String toXML(String language) {
    // Fields named cycleStartDate_ or interestDueAmt_ are grouped into cycle_start_dates and
    // interest_due_amts wrappers placed after all other fields, which render through their own
    // toXML; each grouped entry gets a zero-based position counted per group in table order.
    StringBuilder result = new StringBuilder();
    if (fieldsCollector != null) {
      int pos1 = 0;
      int pos2 = 0;

      StringBuffer cyclestartDates = new StringBuffer();
      StringBuffer interestDueAmt = new StringBuffer();

      boolean interest_tag_found = false;
      boolean cycle_tag_found = false;

      final Enumeration enumeration = fieldsCollector.elements();

      while (enumeration.hasMoreElements()) {
        final BulkField entry = (BulkField) enumeration.nextElement();
        // The loan alias is the text after the first underscore with underscores turned into
        // spaces: cycleStartDate_Home_Loan gives Home Loan; a name without an underscore gives
        // indexOf -1, so the whole name is used.
        String loanAlias =
            entry.getName().toString().substring(entry.getName().toString().indexOf("_") + 1)
                .replace("_", " ");
        if (entry.getName().toString().startsWith("cycleStartDate_")) {

          if (!cycle_tag_found) {
            cyclestartDates.append("<cycle_start_dates>");
            cycle_tag_found = true;
          }

          cyclestartDates.append("<cycleStartDate>").append(
              new StringBuilder("<position>").append(pos1).append("</position>").toString())
              .append("<loan_alias>").append(SecurityUtils.encodeHTML(loanAlias)).append(
                  "</loan_alias>").append("<value>").append(entry.getValue()).append("</value>")
              .append("</cycleStartDate>");

          pos1++;

        } else if (entry.getName().toString().startsWith("interestDueAmt_")) {

          if (!interest_tag_found) {
            interestDueAmt.append("<interest_due_amts>");
            interest_tag_found = true;
          }

          interestDueAmt.append("<interestDueAmt>").append(
              new StringBuilder("<position>").append(pos2).append("</position>").toString())
              .append("<loan_alias>").append(SecurityUtils.encodeHTML(loanAlias)).append(
                  "</loan_alias>").append("<value>").append(entry.getValue()).append("</value>")
              .append("</interestDueAmt>");

          pos2++;
        } else {
          result.append(entry.toXML(language));
        }
        
      }


      // Wrappers are closed only if opened, so a group with no entries adds nothing to the output.
      if (cycle_tag_found) {
        cyclestartDates.append("</cycle_start_dates>");
      }

      if (interest_tag_found) {
        interestDueAmt.append("</interest_due_amts>");
      }

      result.append(cyclestartDates).append(interestDueAmt);

    }

    return result.toString();
  }

  public void removeField(String fieldName) {
    // Removing a name that is not present leaves the table unchanged.
    if (fieldsCollector != null && fieldsCollector.containsKey(fieldName)) {
      fieldsCollector.remove(fieldName);
    }
  }

}

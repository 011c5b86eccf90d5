package com.oblatro.portal.common.bulk;

import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.tracer.GTPException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility Class holding references to all declared fields of the bulk.
 */
public class BulkFields {
  /**
   * Logger for this class.
   */
  private static final Logger LOG =
    LoggerFactory.getLogger(BulkFields.class);

  /**
   * Fields holder.
   */
  private static ConcurrentHashMap bulkfields =
    new ConcurrentHashMap();

  /**
   * Clob Fields holder.
   */
  private static ConcurrentHashMap clobfields =
    new ConcurrentHashMap();

  /**
   * Returns all the custom (BulkField typed) bulk fields.
   * @param bulk The bulk
   * @return An array of BulkFields
   */
  public static Field[] getAllfields(BulkObject bulk) {
    // Results are cached per concrete class, so the first instance seen decides the field list for
    // every later instance of that class.
    Object fields = bulkfields.get(bulk.getClass());
    if (fields != null) {
      return (Field[]) fields;
    }
    ArrayList list = new ArrayList();
    // getFields returns only public fields, inherited ones included.
    Field[] allFields = bulk.getClass().getFields();
    for (int counter = 0; counter < allFields.length; counter++) {
      try {
        Field field = allFields[counter];
        // A field declared as BulkField is kept even when null on this instance; otherwise the
        // test is on this instance's value.
        if ((BulkField.class.isAssignableFrom(field.getType())
            || allFields[counter].get(bulk) instanceof BulkField) &&
            (!"objectData".equals(allFields[counter].getName()))) {
          list.add(field);
        }
      } catch (IllegalAccessException exc) {
        LOG.error("Field: " + allFields[counter] + " is not accessible.", exc);
      }
    }
    allFields = (Field[]) list.toArray(new Field[0]);
    bulkfields.put(bulk.getClass(), allFields);
    return allFields;
  }


  /**
   * Return the list of clob fields.
   * @param bulk the bulk
   * @return list of clob
   * @throws GTPException exception
   */
  public static final List getClobFields(BulkObject bulk)
  throws GTPException {
    // The cached list itself is returned, so a caller that modifies it changes what later calls
    // see.
    if (clobfields.containsKey(bulk.getClass())) {
      return (List) clobfields.get(bulk.getClass());
    }
    ArrayList list = new ArrayList();
    Field[] fields = BulkFields.getAllfields(bulk);
    BulkField field = null;
    boolean complete = true;
    for (int i = 0; i < fields.length; i++) {
      try {
        // Checked again because a listed field can be null on this instance; such fields are
        // skipped, and the list is then not cached.
        if (fields[i].get(bulk) instanceof BulkField) {
          field = (BulkField) fields[i].get(bulk);
          if (field.isClob()) {
            list.add(field.getName());
          }
        } else {
          complete = false;
        }
      } catch (IllegalAccessException e) {
        throw new GTPException(null,
            "get Clob Fields, Illegal Access Exception, name=" + fields[i].getName());
      }
    }
    if (complete) {
      clobfields.put(bulk.getClass(), list);
    }
    return list;
  }
  
}

package com.oblatro.portal.common.bulk;

import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.Timestamp;

/** A {@code BulkReference} specifies how to identify a particular field in a bulk through the {@code name} of a field of the bulk, and the {@code value} that this field must have.
 *
 * @see BulkReferencesSet
 */
public class BulkReference {
  /**
   * TYPE_STRING.
   */
  public static final String TYPE_STRING="STRING";
  
  /**
   * TYPE_BIGDECIMAL.
   */
  public static final String TYPE_BIGDECIMAL="BIGDECIMAL";
  
  /**
   * TYPE_TIMESTAMP.
   */
  public static final String TYPE_TIMESTAMP="TIMESTAMP";
  
  /**
   * name.
   */
  private String name;
  
  /**
   * value.
   */
  private String value;
  
  /**
   * isEqual.
   */
  private boolean isEqual=true;
  
  /**
   * type.
   */
  private String type=TYPE_STRING;
  
  /**
   * bigDecimalValue.
   */
  private BigDecimal bigDecimalValue;
  
  /**
   * timestampValue.
   */
  private Timestamp timestampValue;
  
  /** 
   * Default constructor.
   */
  public BulkReference() {
  }
  
  /** 
   * Creates an empty {@code BulkReference} with {@code aName} name.
   *
   * @param aName Name
   */
  public BulkReference(String aName) {
    // With a null value this reference is empty, so toSQLCriteria gives 1 = 1 until a value is
    // set.
    name=aName;
    type=TYPE_STRING; 
    value = null;
  }
  
  /** 
   * Creates a {@code BulkReference} with {@code aName} name and a decimal value.
   *
   * @param aName Name
   * @param bigDecimalValue value
   */
  public BulkReference(String aName, BigDecimal bigDecimalValue) {
    name=aName;
    type=TYPE_BIGDECIMAL;
    isEqual=true;
    // Also sets value to the decimal's toString; a null decimal leaves value null.
    setBigDecimalValue(bigDecimalValue);
  }

  /** 
   * Creates a {@code BulkReference} with {@code aName} name and {@code aValue} value.
   *
   * @param aName Name
   * @param aValue Value
   */
  public BulkReference(String aName, String aValue) {
    // type keeps its TYPE_STRING default.
    name=aName;
    value=aValue;
    isEqual=true;
  }

  /** 
   * Creates a {@code BulkReference} with {@code aName} name and {@code aValue} value
   * and specifies the equallity condition of the {@code aValue}.
   * 
   * @param aName Name
   * @param aValue Value
   * @param equality whether or not it is equal
   */
  public BulkReference(String aName, String aValue, boolean equality) {
    name=aName;
    value=aValue;
    isEqual=equality;
  }

  /** 
   * Creates a {@code BulkReference} with {@code aName} name and {@code aValue} value.
   *
   * @param aName Name
   * @param aValue Value
   */
  public BulkReference(String aName, Timestamp aValue) {
    name=aName;
    type=TYPE_TIMESTAMP;
    isEqual=true;
    setTimestampValue(aValue);
  }

  /**
   * Compares this reference with {@code object} for equality of type, name, value and equality condition.
   * Two references of the same type with no value are considered equal.
   *
   * @param object Object
   * @return true if equal
   */
  public boolean equals(Object object) {
    if (object instanceof BulkReference) {
      // isEqual takes part in equality, so x = 1 and x <> 1 compare unequal.
      boolean areTypesIdentical=type.equals(((BulkReference)object).getType());
      boolean areValuesIdentical=false;
      if (areTypesIdentical){
        // With no value the names are not compared either; the hashCode of 0 for such references
        // matches this.
        if (value==null) {
          if (((BulkReference)object).getValue()==null) {
            return true;
          }
          return false;
        }
        if (type.equals(TYPE_STRING)) {
          areValuesIdentical=value.equals(((BulkReference)object).getValue());
        }
        else if (type.equals(TYPE_BIGDECIMAL)) {
          // BigDecimal.equals compares scale too: 1.0 and 1.00 differ here, though both mean one.
          areValuesIdentical=(bigDecimalValue!=null) ? bigDecimalValue.equals(((BulkReference)object).getBigDecimalValue())
                                                     : value.equals(((BulkReference)object).getValue());
        }
        else if (type.equals(TYPE_TIMESTAMP)) {
          areValuesIdentical=timestampValue.equals(((BulkReference)object).getTimestampValue());
        }
        if (name.equals(((BulkReference)object).getName()) && areTypesIdentical && areValuesIdentical
            && isEqual==((BulkReference)object).isEqual()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * getBigDecimalValue.
   * 
   * @return BigDecimal
   */
  public BigDecimal getBigDecimalValue() {
    return bigDecimalValue;
  }

  /**
   * Returns the name of the field of the bulk.
   *
   * @return Name of the field of the bulk.
   */
  public String getName() {
    return name;
  }
  
  /**
   * Gets timestamp value.
   * 
   * @return timestamp value.
   */
  public Timestamp getTimestampValue() {
    return timestampValue;
  }

  /**
   * Returns the type of the field of the bulk, one of the {@code TYPE_} constants.
   *
   * @return Type of the field of the bulk.
   */
  public String getType() {
    return type;
  }

  /**
   * Returns the value of the field of the bulk.
   *
   * @return Value of the field of the bulk.
   */
  public String getValue() {
    return value;
  }

  /**
   * Computes a hash code for this bulkReference.
   *
   * @return hashcode
   */
  public int hashCode() {
    // Sums the name and value hashes; every reference without a value hashes to 0, in line with
    // equals.
    return (value != null) ? (name.hashCode() + value.hashCode()) : 0;
  }

  /**
   * Checks if the current {@code BulkReference} is empty or not.
   *
   * @return true if not null field name and value
   */
  public boolean isEmpty() {
    return getValue() == null || getName() == null;
  }

  /**
   * Returns {@code true} if the criteria specified by this {@code BulkReference} 
   * must have the same value as the value of the field, and {@code false} otherwise.
   *
   * @return true if equal with ref value
   */
  public boolean isEqual() {
    return isEqual;
  }

  /**
   * setBigDecimalValue.
   * @param decimal value
   */
  public void setBigDecimalValue(BigDecimal decimal) {
    bigDecimalValue = decimal;
    // value mirrors the decimal's toString, e.g. 1E+3 for new BigDecimal("1E+3"); a null argument
    // leaves the previous value.
    if (decimal!=null) {
      value = decimal.toString();
    }
  }

  /**
   * Sets the field name for this {@code BulkReference}.
   *
   * @param newName Name of the field of the bulk.
   */
  public void setName(String newName) {
    name = newName;
  }
  
  /**
   * Sets timestamp value.
   * @param timestamp timestamp value
   */
  public void setTimestampValue(Timestamp timestamp) {
    timestampValue = timestamp;
    // value mirrors Timestamp.toString in yyyy-mm-dd hh:mm:ss.fffffffff form; a null argument
    // leaves the previous value.
    if (timestamp!=null) {
      value = timestamp.toString();
    }
  }

  /**
   * Sets the field type for this {@code BulkReference}.
   *
   *
   * @param newType Type of the field of the bulk, one of the {@code TYPE_} constants.
   */
  public void setType(String newType) {
    type = newType;
  }

  /**
   * Sets the field value for this {@code BulkReference}.
   *
   *
   * @param newValue Value of the field of the bulk.
   */
  public void setValue(String newValue) {
    value = newValue;
  }

  /**
   * Returns this {@code BulkReference} as an SQL String.
   *
   * @return this {@code BulkReference} as an SQL String.
   * @param adapter DBAdapter
   */
  public String toSQLCriteria(DBAdapter adapter) {
    // 1 = 1 is always true, so an empty reference can be ANDed into a WHERE clause without
    // narrowing it.
    if (isEmpty()) {
      return "1 = 1";
    }

    if (value == null) {
      return (getName()) + (isEqual() ? " IS NULL" : " IS NOT NULL");
    } 

    String operator=isEqual() ? " = " : " <> ";
    // Example: name ref, value O'Neil, isEqual false gives ref <> 'O''Neil'.
    if (type.equals(TYPE_STRING)) {
      // Single quotes are doubled so the value stays inside the SQL literal
      return new StringBuilder(getName()).append(operator).append("'")
                                                     .append(getValue().replace("'", "''"))
                                                     .append("'")
                                                     .toString();
    }
    else if (type.equals(TYPE_BIGDECIMAL)) {
      // Numbers and timestamps are rendered by the adapter, so their literal form follows the
      // database in use.
      return new StringBuilder(getName()).append(operator).append(adapter.toInteger(getBigDecimalValue()))
                                                     .toString();
    }
    else if (type.equals(TYPE_TIMESTAMP)) {
      return new StringBuilder(getName()).append(operator)
                                                  .append(adapter.toTimestamp(getTimestampValue()))
                                                  .toString();
    }
    // Any type other than the three constants yields no condition.
    return "1 = 1";
  }
}

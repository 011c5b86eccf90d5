package com.oblatro.portal.common.bulk.field;

/**
 * This Class is a Type of StringField and is used to represent the Transaction ID.
 */
public class TransactionIdField extends StringField {

  /** Variable to store Transaction Id length. */
  int length = 20;

  /**
   * Constructor.
   */
  public TransactionIdField() {
    super();
  }

  /**
   * Constructor.
   * 
   * @param value TxID
   */
  public TransactionIdField(String value) {
    super(value);
  }

  /**
   * Clones a Transaction ID field.
   * 
   * @return a copy of the Transaction Id field
   */
  @Override
  public BulkField cloneBulk() {
    // The copy has no length limit. Only the value is carried over, not the name, owner or scope
    // flags.
    TransactionIdField field = new TransactionIdField();
    field.setValue(getValue());
    return field;
  }

}

package com.oblatro.portal.common.bulk.field;

/**
 * The purpose of this class is to create fields for representing a Reference ID.
 */
public class ReferenceIdField extends StringField {

  /** Variable containing Reference Id length. */
  private static int maxLength = 20;

  /**
   * Constructor.
   */
  public ReferenceIdField() {
    // Passes the 20-character limit up, so setValue rejects longer values.
    super(maxLength);
  }

  /**
   * Constructor.
   * 
   * @param value the string value
   */
  public ReferenceIdField(String value) {
    // The implicit super() leaves the parent limit at -1, so this value is stored without a length
    // check.
    setValue(value);
  }

  /**
   * Clone a Reference ID object.
   * 
   * @return an identical clone of object
   */
  @Override
  public BulkField cloneBulk() {
    // The copy gets the 20 limit first, so setValue throws InvalidDataException for a value over
    // 20 characters.
    ReferenceIdField field = new ReferenceIdField();
    field.setValue(getValue());
    return field;
  }

  /**
   * Accessor.
   * 
   * @return the max length
   */
  @Override
  public int getMaxLength() {
    return maxLength;
  }

}

package com.oblatro.portal.common.bulk.field;

public class BeneficiaryGroupIdField extends StringField {

  /**
   * Shared by all instances and returned by getMaxLength, so every instance reports a limit of 20
   * characters.
   */
  private static int maxLength = 20;

  /**
   * Constructor method for creating a new instance of the class and setting
   * the field maximum length.
   */
  public BeneficiaryGroupIdField()
  {
	  super(maxLength);
  }

  /**
   * Constructor method for creating a new instance of the class with an
   * existing String value.
   *
   * @param value existing beneficiary group id.
   */
  public BeneficiaryGroupIdField(String value)
  {
      setValue(value);
  }

  /**
   * @see com.oblatro.portal.common.bulk.field.BulkField#cloneBulk()
   */
  public BulkField cloneBulk()
  {
      // Built through the no-argument constructor so the copy gets the length limit. Only the
      // value is carried over to the copy.
      BeneficiaryGroupIdField field = new BeneficiaryGroupIdField();
      field.setValue(getValue());
      return field;
  }

  /**
   * Retrieve the maximum length of the beneficiary group id field.
   *
   * @return integer value of the maximum length of the field.
   *
   * @see com.oblatro.portal.common.bulk.field.StringField#getMaxLength()
   */
  public int getMaxLength()
  {
      return maxLength;
  }
}

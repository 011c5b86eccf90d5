/*
 * A row holds one ValuesType, whose values sit in a raw List with no setter.
 */
package com.oblatro.portal.opics.model.subscription;

public interface RowType {

  public com.oblatro.portal.opics.model.subscription.RowType.ValuesType getValues();

  public void setValues(com.oblatro.portal.opics.model.subscription.RowType.ValuesType value);

  public interface ValuesType {

    public java.util.List getValue();

  }

}

/*
 * Each row holds one nested ValuesType, whose values are reachable only through a raw List.
 */
package com.oblatro.portal.opics.model.cmeq;

import java.util.List;

public interface RowType
{
  public RowType.ValuesType getValues ();

  public void setValues (RowType.ValuesType value);
  /**
   * Has no setter, so callers change values only through the List returned by getValue.
   */
  public interface ValuesType
  {
    public List getValue();

  }

}

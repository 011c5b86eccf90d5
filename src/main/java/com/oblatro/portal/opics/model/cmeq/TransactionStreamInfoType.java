/*
 * Pairs a name string with a raw content List that can only be read through its getter.
 */
package com.oblatro.portal.opics.model.cmeq;

import java.util.List;

public interface TransactionStreamInfoType
{
  public java.lang.String getName ();

  public void setName (java.lang.String value);

  public List getContent();

}

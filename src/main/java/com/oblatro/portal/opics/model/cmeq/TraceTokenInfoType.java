/*
 * Carries a transaction ID, sequence level and ID as strings, together with a raw content List
 * that has no setter.
 */
package com.oblatro.portal.opics.model.cmeq;

import java.util.List;

public interface TraceTokenInfoType
{
  public java.lang.String getTransactionId ();

  public void setTransactionId (java.lang.String value);

  public java.lang.String getSequenceLevel ();

  public void setSequenceLevel (java.lang.String value);

  public java.lang.String getId ();

  public void setId (java.lang.String value);

  public List getContent();

}

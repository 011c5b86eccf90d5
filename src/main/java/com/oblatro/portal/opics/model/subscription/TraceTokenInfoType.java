/*
 * Trace token with transaction id, sequence level and id as Strings, alongside a raw content List
 * that has no setter.
 */
package com.oblatro.portal.opics.model.subscription;

public interface TraceTokenInfoType {

  public java.lang.String getTransactionId();

  public void setTransactionId(java.lang.String value);

  public java.lang.String getSequenceLevel();

  public void setSequenceLevel(java.lang.String value);

  public java.lang.String getId();

  public void setId(java.lang.String value);

  public java.util.List getContent();

}

/*
 * Stream info: a String name plus a raw content List.
 */
package com.oblatro.portal.opics.model.subscription;

public interface TransactionStreamInfoType {

  public java.lang.String getName();

  public void setName(java.lang.String value);

  public java.util.List getContent();

}

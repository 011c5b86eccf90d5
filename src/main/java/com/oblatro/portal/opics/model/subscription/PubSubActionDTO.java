/*
 * Carries a publish/subscribe action as six independent String properties, each with a getter and
 * setter, so values such as the publication method stay untyped. It is the content of both
 * PubSubActionDtoSubscriptionTransaction and PubSubActionDtoType.
 */
package com.oblatro.portal.opics.model.subscription;

public interface PubSubActionDTO {

  public java.lang.String getFilters();

  public void setFilters(java.lang.String value);

  public java.lang.String getPublicationMethod();

  public void setPublicationMethod(java.lang.String value);

  public java.lang.String getClientMEXAddress();

  public void setClientMEXAddress(java.lang.String value);

  public java.lang.String getBlotterId();

  public void setBlotterId(java.lang.String value);

  public java.lang.String getUserID();

  public void setUserID(java.lang.String value);

  public java.lang.String getDestination();

  public void setDestination(java.lang.String value);

}

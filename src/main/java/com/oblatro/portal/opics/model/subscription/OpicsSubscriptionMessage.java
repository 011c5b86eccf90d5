/*
 * Content model for a subscription message: a HeaderType plus a nested MessageType, each read and
 * replaced through a getter and setter pair.
 */
package com.oblatro.portal.opics.model.subscription;

public interface OpicsSubscriptionMessage {

  public com.oblatro.portal.opics.model.subscription.HeaderType getHeader();

  public void setHeader(com.oblatro.portal.opics.model.subscription.HeaderType value);

  public com.oblatro.portal.opics.model.subscription.OpicsSubscriptionMessage.MessageType getMessage();

  public void setMessage(com.oblatro.portal.opics.model.subscription.OpicsSubscriptionMessage.MessageType value);

  /**
   * Groups the message payload: a data collection, a PubSubActionDtoType wrapper, a type string
   * and an error collection. ObjectFactory builds it through
   * createOpicsSubscriptionMessageMessageType.
   */
  public interface MessageType {

    public com.oblatro.portal.opics.model.subscription.DataCollectionType getDataCollection();

    public void setDataCollection(com.oblatro.portal.opics.model.subscription.DataCollectionType value);

    public com.oblatro.portal.opics.model.subscription.PubSubActionDtoType getPubSubActionDto();

    public void setPubSubActionDto(com.oblatro.portal.opics.model.subscription.PubSubActionDtoType value);

    /**
     * Type is a plain String; this interface imposes no set of allowed values.
     */
    public java.lang.String getType();

    public void setType(java.lang.String value);

    public com.oblatro.portal.opics.model.subscription.ErrorCollectionType getErrors();

    public void setErrors(com.oblatro.portal.opics.model.subscription.ErrorCollectionType value);

  }

}

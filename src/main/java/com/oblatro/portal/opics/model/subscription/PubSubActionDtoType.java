/*
 * Wraps one PubSubActionDTO; MessageType refers to this wrapper, not to the DTO directly.
 */
package com.oblatro.portal.opics.model.subscription;

public interface PubSubActionDtoType {

  public com.oblatro.portal.opics.model.subscription.PubSubActionDTO getPubSubActionDto();

  public void setPubSubActionDto(com.oblatro.portal.opics.model.subscription.PubSubActionDTO value);

}

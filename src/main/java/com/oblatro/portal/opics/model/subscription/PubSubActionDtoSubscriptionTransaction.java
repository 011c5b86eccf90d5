/*
 * Element form of PubSubActionDTO, which rootTagMap binds to the PubSubActionDto tag.
 */
package com.oblatro.portal.opics.model.subscription;

public interface PubSubActionDtoSubscriptionTransaction extends javax.xml.bind.Element,
    com.oblatro.portal.opics.model.subscription.PubSubActionDTO {

}

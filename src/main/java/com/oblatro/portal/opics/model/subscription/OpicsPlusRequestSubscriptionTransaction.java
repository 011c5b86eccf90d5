/*
 * Element form of OpicsSubscriptionMessage, which rootTagMap binds to the OpicsPlusRequest tag.
 */
package com.oblatro.portal.opics.model.subscription;

public interface OpicsPlusRequestSubscriptionTransaction extends javax.xml.bind.Element,
    com.oblatro.portal.opics.model.subscription.OpicsSubscriptionMessage {

}

/*
 * Combines ItemType with the JAXB Element marker and adds no members of its own.
 */
package com.oblatro.portal.opics.model.subscription;

import javax.xml.bind.Element;

public interface ItemSubscriptionTransaction extends Element, ItemType {

}

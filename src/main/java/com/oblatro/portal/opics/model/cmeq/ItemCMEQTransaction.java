/*
 * Joins the JAXB Element marker with the ItemType properties, adding no members.
 */
package com.oblatro.portal.opics.model.cmeq;

import javax.xml.bind.Element;

public interface ItemCMEQTransaction extends Element, ItemType
{
}

/*
 * Joins the message shape with Element so it can be a root.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import javax.xml.bind.Element;

public interface OpicsPlusRequestCMEQBalTransaction
    extends Element, com.oblatro.portal.opics.model.cmeqbal.OpicsCMEQBALMessage
{


}

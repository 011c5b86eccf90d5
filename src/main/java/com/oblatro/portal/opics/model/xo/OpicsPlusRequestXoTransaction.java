/*
 * Marks the OpicsPlusRequest root element: an OpicsXoMessage that is also a JAXB Element.
 */
package com.oblatro.portal.opics.model.xo;

import javax.xml.bind.Element;

public interface OpicsPlusRequestXoTransaction
    extends Element, OpicsXoMessage 
{


}

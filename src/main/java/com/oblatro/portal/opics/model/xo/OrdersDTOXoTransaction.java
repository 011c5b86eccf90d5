/*
 * Marks the OrdersDTO root element: OrdersDTO content that is also a JAXB Element.
 */
package com.oblatro.portal.opics.model.xo;

import javax.xml.bind.Element;

public interface OrdersDTOXoTransaction
    extends Element, OrdersDTO 
{


}

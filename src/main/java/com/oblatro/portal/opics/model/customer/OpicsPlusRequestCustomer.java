/*
 * Types the OpicsPlusRequest root element: a customer message that is also a JAXB Element.
 */
package com.oblatro.portal.opics.model.customer;

import javax.xml.bind.Element;

public interface OpicsPlusRequestCustomer
    extends Element, OpicsCustomerMessage
{


}

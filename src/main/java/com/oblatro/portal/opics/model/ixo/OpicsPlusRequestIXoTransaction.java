/*
 * Root element type for OpicsPlusRequest, combining the JAXB Element marker with the message
 * interface.
 */
package com.oblatro.portal.opics.model.ixo;

import javax.xml.bind.Element;

public interface OpicsPlusRequestIXoTransaction extends Element, OpicsIXoMessage {
    
}

/*
 * Marks an OpicsASOEMessage as a JAXB root element under the unqualified tag OpicsPlusRequest.
 */
package com.oblatro.portal.opics.model.asoe;

import javax.xml.bind.Element;

public interface OpicsPlusRequestASOETransaction extends Element,
        OpicsASOEMessage {

}

/*
 * Marks the OpicsPlusRequest root document as a JAXB Element, adding no members.
 */
package com.oblatro.portal.opics.model.eofxs;

import javax.xml.bind.Element;

public interface OpicsPlusRequestFxEoTransaction
    extends Element, OpicsEOFXTransactionMessage {
}

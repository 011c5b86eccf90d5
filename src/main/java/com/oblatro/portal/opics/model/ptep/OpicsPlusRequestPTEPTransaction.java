package com.oblatro.portal.opics.model.ptep;

import javax.xml.bind.Element;

/**
 * <p>Java content class for OpicsPlusRequest element declaration.</p>
 */
public interface OpicsPlusRequestPTEPTransaction
        extends Element, OpicsPTEPMessage {


}

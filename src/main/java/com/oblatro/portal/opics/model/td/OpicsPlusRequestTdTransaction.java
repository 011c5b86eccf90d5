/*
 * Types the OpicsPlusRequest root element as an OpicsTdMessage carrying header and message.
 */
package com.oblatro.portal.opics.model.td;

import javax.xml.bind.Element;

/**
 * Adds no members; ObjectFactory's rootTagMap binds the no-namespace OpicsPlusRequest tag here.
 */
public interface OpicsPlusRequestTdTransaction
    extends Element, OpicsTdMessage
{


}

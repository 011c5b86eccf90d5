package com.oblatro.portal.opics.model.instructions;

import javax.xml.bind.Element;

/**
 * Content interface for the OpicsPlusRequest root element.
 *
 */
public interface OpicsPlusRequestInstruction
    extends Element, OpicsInstructionMessage
{


}

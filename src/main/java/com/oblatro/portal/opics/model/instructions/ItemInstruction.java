/*
 * Combines ItemType with javax.xml.bind.Element and declares no members of its own.
 */
package com.oblatro.portal.opics.model.instructions;

import javax.xml.bind.Element;

public interface ItemInstruction extends Element, ItemType {
	    
	}

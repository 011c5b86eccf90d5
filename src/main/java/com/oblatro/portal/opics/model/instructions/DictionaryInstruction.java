/*
 * Combines DictionaryType with javax.xml.bind.Element and declares no members of its own.
 */
package com.oblatro.portal.opics.model.instructions;

import javax.xml.bind.Element;

public interface DictionaryInstruction extends Element, DictionaryType {
	
}

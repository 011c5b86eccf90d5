package com.oblatro.portal.opics.model.ptep.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * Optional JAXB object that can be created by {@link GrammarInfo}. 
 * With this object, apps can validate
 * its content against the grammar even without marshalling it.
 * 
 */
public interface ValidatableObject extends XMLSerializable{
	/**
	 * Validates against the grammar directly, so the object never has to be serialized to XML
	 * first.
	 */
	DocumentDeclaration createRawValidator();
	
	/** primary interface of this JAXBObject */
	Class getPrimaryInterface();
}

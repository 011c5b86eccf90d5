/*
 * An XMLSerializable that can also supply a raw MSV validator declaration and its primary
 * interface class.
 */
package com.oblatro.portal.opics.model.cmeq.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

public interface ValidatableObject extends XMLSerializable {
	
	DocumentDeclaration createRawValidator();

	
	Class getPrimaryInterface();
}

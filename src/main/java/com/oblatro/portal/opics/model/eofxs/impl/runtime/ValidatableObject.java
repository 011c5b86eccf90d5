package com.oblatro.portal.opics.model.eofxs.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * Extends XMLSerializable, so every validatable object must also supply all three serialize
 * methods.
 */
public interface ValidatableObject
	extends	XMLSerializable {
	/**
	 * Creates a new SAX event handler to perform the validation of the children.
	 *
	 * <p>
	 * By transforming the validation to SAX events, one can transforms the
	 * validation behavior depending on what Validator object is given.
	 */
		public	DocumentDeclaration	createRawValidator();
		
	/**
	 * Gets the interface implemented by this class.
	 */
		public	Class		getPrimaryInterface();
}

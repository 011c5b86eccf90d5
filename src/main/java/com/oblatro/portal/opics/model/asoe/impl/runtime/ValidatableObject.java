package com.oblatro.portal.opics.model.asoe.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * Classes that implement this interface can be validated.
 */
public interface ValidatableObject extends XMLSerializable
{
	/**
	 * Creates the validator for the schema constraints.
	 */
	DocumentDeclaration createRawValidator();

  /**
   * Returns the primary interface.
   */
  public Class getPrimaryInterface();
}

/*
 * A serializable object that can also build a raw MSV validator and report its primary interface.
 */
package com.oblatro.portal.opics.model.instructions.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

public interface ValidatableObject extends XMLSerializable {
  public DocumentDeclaration createRawValidator();
  
  public Class getPrimaryInterface();
}

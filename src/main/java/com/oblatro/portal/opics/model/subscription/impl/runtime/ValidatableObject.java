package com.oblatro.portal.opics.model.subscription.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * A serializable object that can also be checked against the grammar through its own raw
 * validator.
 */
abstract public interface ValidatableObject extends XMLSerializable
{
    /**
     * Creates a new validator that does NOT do full-blown IDREF/ID constraint
     * checking.
     */
    DocumentDeclaration createRawValidator();

    /**
     * Primary interface that this class implements.
     */
    Class getPrimaryInterface();
}

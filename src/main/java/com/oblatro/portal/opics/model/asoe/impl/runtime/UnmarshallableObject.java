package com.oblatro.portal.opics.model.asoe.impl.runtime;

/**
 * Interface for objects that are unmarshallable.
 */
public interface UnmarshallableObject
{
  /**
   * Creates the {@link UnmarshallingEventHandler} that unmarshals
   * this element and the subtree under it.
   */
  UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context);
}

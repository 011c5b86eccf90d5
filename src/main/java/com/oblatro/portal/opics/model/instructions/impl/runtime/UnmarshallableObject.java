/*
 * Lets an object create an unmarshalling event handler for a given unmarshalling context.
 */
package com.oblatro.portal.opics.model.instructions.impl.runtime;

public interface UnmarshallableObject {
  public abstract UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context);
}

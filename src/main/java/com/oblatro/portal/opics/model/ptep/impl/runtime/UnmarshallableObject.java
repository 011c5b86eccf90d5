package com.oblatro.portal.opics.model.ptep.impl.runtime;

/**
 * Interface that JAXB-generated classes assume.
 * 
 *
 */
public interface UnmarshallableObject {
	/** creates the event handler for the unmarshaller. */
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context);
}

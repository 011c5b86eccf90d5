/*
 * Lets an object supply an UnmarshallingEventHandler bound to a given UnmarshallingContext.
 */
package com.oblatro.portal.opics.model.cmeq.impl.runtime;

public interface UnmarshallableObject {
	
	
	UnmarshallingEventHandler createUnmarshaller( UnmarshallingContext context );

}

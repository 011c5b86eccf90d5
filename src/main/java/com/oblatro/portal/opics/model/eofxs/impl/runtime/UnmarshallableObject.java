/*
 * Lets an object supply its own unmarshalling event handler, built against a shared unmarshalling
 * context.
 */
package com.oblatro.portal.opics.model.eofxs.impl.runtime;

public interface UnmarshallableObject
{
	UnmarshallingEventHandler createUnmarshaller( UnmarshallingContext context );
}

package com.oblatro.portal.opics.model.subscription.impl.runtime;

/**
 * Base interface implemented by all implementation classes that
 * can be unmarshalled.
 */
public interface UnmarshallableObject
{
	/**
	 * Creates a new UnmarshallingEventHandler that works together with 
	 * the owner object.
	 * 
	 * @param context
	 *        unmarshalling context.
	 * @return
	 *        the new handler.
	 */
	public abstract UnmarshallingEventHandler createUnmarshaller(
			UnmarshallingContext context);
}

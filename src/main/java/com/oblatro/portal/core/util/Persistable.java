package com.oblatro.portal.core.util;

/**
 * An object able to save its state and restore it later.
 *
 */
public interface Persistable
{
	/**
	 * Saves the state of the object.
	 */
	public void save();

	/**
	 * Restores the state last saved.
	 */
	public void restore();
}

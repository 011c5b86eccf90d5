package com.oblatro.portal.security;

/**
 *
 * Provides an object model standard admin API.
 *
 */
public interface GTPPermission {

	/**
	 * Numeric id of the permission, kept apart from its name.
	 */
	public int getId();

	/**
	 * Gets the name of the Permission object.
	 *
	 * @return A String with the name.
	 */

	public String getName();

	public void setId(int i);

	/**
	 * Sets the name of the Permission object.
	 */
	public void setName(String name);

}

package com.oblatro.portal.security;

/**
 * 
 *
 * Provides an object model standard admin API.
 * 
 */
public interface GTPGroup {

	
	/**
	 * Id of the owning company, separate from the group's own id.
	 */
	public int getCompanyId();

	
	public int getId();

	/**
	 * Gets the name of the Group object.
	 *
	 * @return A String with the name.
	 */
	public String getName();

	public void setCompanyId(int i);

	
	public void setId(int value);

	
	/**
	 * Sets the name of the Group object.
	 *
	 * @param value A String with the name.
	 */
	public void setName(String value);
}

/*
 * Describes a field by its name and its location, both settable strings.
 */
package com.oblatro.portal.opics.model.subscription;

public interface FieldType
{
	public String getName();
	public void setName(String newValue);
	
    public String getLocation();
	public void setLocation(String newValue);
}

/*
 * Holds one key and its value as two settable strings.
 */
package com.oblatro.portal.opics.model.subscription;

public interface ItemType
{
	public String getValue();
	public void setValue(String newValue);
    
	public String getKey();
	public void setKey(String newValue);
}

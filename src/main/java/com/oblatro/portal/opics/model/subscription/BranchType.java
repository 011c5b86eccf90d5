/*
 * Gives a branch one property, its name, with getter and setter.
 */
package com.oblatro.portal.opics.model.subscription;

public interface BranchType
{

	public String getName();
	public void setName(String newValue);

}

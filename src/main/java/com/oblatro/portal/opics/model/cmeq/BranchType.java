/*
 * Declares one String name property with a getter and setter.
 */
package com.oblatro.portal.opics.model.cmeq;

public interface BranchType
{

	public String getName();
	public void setName(String newValue);

}

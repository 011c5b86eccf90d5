/*
 * Holds a single branch name, read and replaced through one getter and setter pair.
 */
package com.oblatro.portal.opics.model.eofxs;

public interface BranchType {

	String getName();
	
	void setName(String value);

}

/*
 * Wraps a single PTEPDTO value behind a getter and setter pair.
 */
package com.oblatro.portal.opics.model.ptep;

public interface PTEPType {	
	public PTEPDTO getPTEPDTO();
	
	public void setPTEPDTO(PTEPDTO value);
}

/*
 * Pairs a String name with a raw content List that has no setter.
 */
package com.oblatro.portal.opics.model.ptep;

import java.util.List;

public interface TransactionStreamInfoType {
	public String getName();
	
	public void setName(String value);
	
	public List getContent();
}

/*
 * Carries the String properties TransactionId, SequenceLevel and Id, plus a raw List from
 * getContent with no setter.
 */
package com.oblatro.portal.opics.model.ptep;

import java.util.List;

public interface TraceTokenInfoType {
	
	public String getTransactionId();
	
	public void setTransactionId(String value);
	
	public String getSequenceLevel();
	
	public void setSequenceLevel(String value);
	
	public String getId();
	
	public void setId(String value);
	
	public List getContent();
}

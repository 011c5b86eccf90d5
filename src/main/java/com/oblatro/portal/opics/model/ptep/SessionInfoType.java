/*
 * Carries five String session properties, including OverrideRegionalSettings as text rather than a
 * boolean, plus a raw List from getContent that has no setter.
 */
package com.oblatro.portal.opics.model.ptep;

import java.util.List;

public interface SessionInfoType {
	public String getCultureTag();
	
	public void setCultureTag(String value);
	
	public String getBranch();
	
	public void setBranch(String value);
	
	public String getInstanceID();
	
	public void setInstanceID(String value);
	
	public String getOverrideRegionalSettings();
	
	public void setOverrideRegionalSettings(String value);
	
	public List getContent();
	
	public String getSrID();
	
	public void setSrID(String value);
}

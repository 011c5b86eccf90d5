/*
 * Exposes a raw List from getInteruption with no setter. It nests InteruptionType, which holds
 * String Name, Screen, Template and MsgID properties plus a ParamCollectionType of parameters.
 */
package com.oblatro.portal.opics.model.ptep;

import java.util.List;

public interface UIInteruptionsType {
	
	public interface InteruptionType {
		
		public String getName();
		
		public void setName(String value);
		
		public String getScreen();
		
		public void setScreen(String value);
		
		public String getTemplate();
		
		public void setTemplate(String value);
		
		public String getMsgID();
		
		public void setMsgID(String value);	
		
		public ParamCollectionType getParams();
		
		public void setParams(ParamCollectionType value);
	}
	
	public List getInteruption();
}

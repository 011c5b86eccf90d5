/*
 * Extends JSONResultData with an array of CodeFieldValue items. Unlike the list-based responses
 * here, the array has no default and stays null until setItems is called.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.CodeFieldValue;
import com.oblatro.portal.webservices.apis.pojo.response.JSONResultData;

public class CodeFieldResponse extends JSONResultData 
{
  
      private  CodeFieldValue[] items; 

	/**
	 * @return the items
	 */
	public CodeFieldValue[] getItems() {
		return items;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(CodeFieldValue[] items) {
		// Stores the caller's array reference, so later changes to that array show through
		// getItems.
		this.items = items;
	} 
   
}

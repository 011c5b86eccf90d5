/*
 * Holds a page of EntityListItems with a numRows count kept as text. The count and the array are
 * set independently.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class EntityListResponseData extends JSONResultData {

	private String numRows;
	private EntityListItems items[];

	public String getNumRows() {
		return numRows;
	}

	public void setNumRows(String numRows) {
		this.numRows = numRows;
	}

	public EntityListItems[] getItems() {
		return items;
	}

	public void setItems(EntityListItems[] items) {
		this.items = items;
	}
}

/*
 * Pairs an array of CollaborationUserDetails with a numRows count held as text. The two are set
 * separately, so the count need not match the array length.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class CollaborationUsersResponse extends JSONResultData {

	private CollaborationUserDetails items[];
	private String numRows;
	public CollaborationUserDetails[] getItems() {
		return items;
	}
	public void setItems(CollaborationUserDetails[] items) {
		this.items = items;
	}
	public String getNumRows() {
		return numRows;
	}
	public void setNumRows(String numRows) {
		this.numRows = numRows;
	}
	
}

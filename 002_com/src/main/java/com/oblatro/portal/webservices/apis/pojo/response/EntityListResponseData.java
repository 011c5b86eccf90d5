/*
 * Carries the entity list entries, bound from the JSON key items, as an array.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class EntityListResponseData extends JSONResultData{

	private EntityListItems[] items;

	public EntityListItems[] getItems() {
		return items;
	}

	public void setItems(EntityListItems[] items) {
		this.items = items;
	}
}

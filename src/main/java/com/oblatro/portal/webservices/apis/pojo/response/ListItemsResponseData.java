package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * One cell of a list row: the column name, its value and the localised column label. The action
 * cell of a row carries box_ref, the reference of the transaction the row opens.
 */
public class ListItemsResponseData extends RestAPIResponseObjectData {

	private String name;

	private String value;

	private String label;

	private String box_ref;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getBox_ref() {
		return box_ref;
	}

	public void setBox_ref(String box_ref) {
		this.box_ref = box_ref;
	}
}

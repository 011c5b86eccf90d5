package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * A labelled group of detail objects. The object array is shared by reference and null until set.
 */
public class TransactionDetailsSections extends RestAPIResponseObjectData {

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the object
	 */
	public TransactionDetailsObject[] getObject() {
		return object;
	}

	/**
	 * @param object the object to set
	 */
	public void setObject(TransactionDetailsObject[] object) {
		this.object = object;
	}

	private String label;
	
	private TransactionDetailsObject [] object;
	
}

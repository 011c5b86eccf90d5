package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * One transaction's details, with labelled sections plus the key details. Both stay null until
 * set.
 */
public class TransactionDetailsRecord extends RestAPIResponseObjectData {

	/**
	 * @return the sections
	 */
	public TransactionDetailsSections[] getSections() {
		// Returns the stored array itself, so changes to its elements affect this record.
		return sections;
	}

	/**
	 * @param sections the sections to set
	 */
	public void setSections(TransactionDetailsSections[] sections) {
		this.sections = sections;
	}

	/**
	 * @return the key_details
	 */
	public TransactionDetailsKeyDetails getKey_details() {
		return key_details;
	}

	/**
	 * @param key_details the key_details to set
	 */
	public void setKey_details(TransactionDetailsKeyDetails key_details) {
		this.key_details = key_details;
	}

	private TransactionDetailsSections[] sections;
	
	private TransactionDetailsKeyDetails key_details;
	
}

package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Response item for one entity. Both fields are plain strings with no checks and default to null.
 */
public class ReferenceDataEntities extends RestAPIResponseObjectData {

	/**
	 * @return the abbv_name
	 */
	public String getAbbv_name() {
		return abbv_name;
	}

	/**
	 * @param abbv_name the abbv_name to set
	 */
	public void setAbbv_name(String abbv_name) {
		this.abbv_name = abbv_name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	private String abbv_name;
	
	private String name;

}

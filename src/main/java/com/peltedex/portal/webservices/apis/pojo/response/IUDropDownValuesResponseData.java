/*
 * Adds a list of DropdownObject options to ResultData. It starts as an empty ArrayList, and the
 * setter swaps in the caller's own list by reference, so passing null makes the getter return
 * null.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.DropdownObject;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import java.util.ArrayList;
import java.util.List;

public class IUDropDownValuesResponseData extends ResultData {
	private List<DropdownObject> dropdownOptions = new ArrayList<>();

	/**
	 * @return the dropdownOptions
	 */
	public List<DropdownObject> getDropdownOptions() {
		return dropdownOptions;
	}

	/**
	 * @param dropdownOptions
	 *            the dropdownOptions to set
	 */
	public void setDropdownOptions(List<DropdownObject> dropdownOptions) {
		this.dropdownOptions = dropdownOptions;
	}

}

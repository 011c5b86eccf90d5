package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.DropdownOptions;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import java.util.ArrayList;
import java.util.List;

/**
 * Result payload holding a list of DropdownOptions on top of ResultData; the list starts as an
 * empty ArrayList rather than null.
 */
public class BusinessCodesResponseData extends ResultData {

	private List<DropdownOptions> dropdownOptions = new ArrayList<DropdownOptions>();

	/**
	 * Returns the stored list itself, so callers can fill it with add calls instead of building a
	 * new list.
	 */
	public List<DropdownOptions> getDropdownOptions() {
		return dropdownOptions;
	}

	public void setDropdownOptions(List<DropdownOptions> dropdownOptions) {
		this.dropdownOptions = dropdownOptions;
	}

}

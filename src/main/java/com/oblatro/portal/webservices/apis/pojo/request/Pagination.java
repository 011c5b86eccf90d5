package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * userData block of the list requests: the caller fields of UserData plus the paging window.
 * count and start are kept as the text received; the controllers default and check them.
 */
public class Pagination extends UserData {

	private String count;

	private String start;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}
}

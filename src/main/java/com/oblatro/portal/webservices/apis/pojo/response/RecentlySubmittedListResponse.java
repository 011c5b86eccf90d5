/*
 * Carries an array of recently submitted items and a row count on top of ResultData. numRows is
 * set separately and is not checked against the array's length; the no-argument constructor leaves
 * it at 0.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Arrays;

public class RecentlySubmittedListResponse extends ResultData {

	private RecentlySubmittedListResponseData[] recentlySubmittedList;
	private int numRows;

	public RecentlySubmittedListResponse() {
	}

	/**
	 * @param recentlySubmittedList
	 * @param numRows
	 */
	public RecentlySubmittedListResponse(RecentlySubmittedListResponseData[] recentlySubmittedList,
			int numRows) {
		// Stores the caller's array reference as given.
		this.recentlySubmittedList = recentlySubmittedList;
		this.numRows = numRows;
	}

	public RecentlySubmittedListResponseData[] getRecentlySubmittedList() {
		return recentlySubmittedList;
	}

	public void setRecentlySubmittedList(RecentlySubmittedListResponseData[] recentlySubmittedList) {
		this.recentlySubmittedList = recentlySubmittedList;
	}

	public int getNumRows() {
		return numRows;
	}

	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}

	@Override
	public String toString() {
		// Arrays.toString renders each item through its own toString, or null when the array is
		// unset.
		return new StringBuilder("RecentlySubmittedListResponse [")
				.append("recentlySubmittedList=").append(Arrays.toString(this.recentlySubmittedList))
				.append(", numRows=").append(this.numRows)
				.append("]").toString();
	}

}

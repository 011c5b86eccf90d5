/*
 * Adds an array of syndicated news entries and a count to the inherited ResultData fields.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class SyndicatedNewsResponseData extends ResultData {

	private SyndicatedNewsResponseDataList[] syndicatedNews;
	/**
	 * Set separately from the array, so it need not equal syndicatedNews.length; callers must keep
	 * the two in step.
	 */
	private int numOfNews;

	

	public SyndicatedNewsResponseDataList[] getSyndicatedNews() {
		return syndicatedNews;
	}

	public void setSyndicatedNews(
			SyndicatedNewsResponseDataList[] syndicatedNews) {
		this.syndicatedNews = syndicatedNews;
	}

	public int getNumOfNews() {
		return numOfNews;
	}

	public void setNumOfNews(int numOfNews) {
		this.numOfNews = numOfNews;
	}

}

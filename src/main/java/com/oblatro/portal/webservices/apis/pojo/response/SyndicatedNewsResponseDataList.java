/*
 * Holds one news entry as nine plain text fields with getters and setters and no logic of its own.
 * Every field starts null, so any value the source does not set stays null. It extends
 * RestAPIResponseObjectData, so it can be carried wherever that common response type is expected.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * One syndicated news item: its text and link and, when the feed has one, its image (Base64 data
 * with title, link and size).
 */
public class SyndicatedNewsResponseDataList extends RestAPIResponseObjectData {

	private String newsTitle;

	private String newsDescription;

	private String newsLink;

	private String newsTopic;

	private String imageTitle;

	private String imageLink;

	/**
	 * The image content is held as text, and this class neither encodes nor decodes it.
	 */
	private String image;

	/**
	 * Height and width are strings, not numbers, so no numeric parsing or range check is done
	 * here.
	 */
	private String imageHeight;

	private String imageWidth;

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsDescription() {
		return newsDescription;
	}

	public void setNewsDescription(String newsDescription) {
		this.newsDescription = newsDescription;
	}

	public String getNewsLink() {
		return newsLink;
	}

	public void setNewsLink(String newsLink) {
		this.newsLink = newsLink;
	}

	public String getNewsTopic() {
		return newsTopic;
	}

	public void setNewsTopic(String newsTopic) {
		this.newsTopic = newsTopic;
	}

	public String getImageTitle() {
		return imageTitle;
	}

	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(String imageHeight) {
		this.imageHeight = imageHeight;
	}

	public String getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(String imageWidth) {
		this.imageWidth = imageWidth;
	}
}

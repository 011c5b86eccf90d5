/*
 * Leaf menu entry holding a label, URL and permission string, used as the element type of
 * ChildMenuDetails.subMenus; it has no children of its own.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class ChildSubMenuDetails {

	private String subMenuLabel;
	private String subMenuUrl;
	private String subMenuPermission;

	public String getSubMenuLabel() {
		return subMenuLabel;
	}

	public void setSubMenuLabel(final String subMenuLabel) {
		this.subMenuLabel = subMenuLabel;
	}

	public String getSubMenuUrl() {
		return subMenuUrl;
	}

	public void setSubMenuUrl(final String subMenuUrl) {
		this.subMenuUrl = subMenuUrl;
	}

	public String getSubMenuPermission() {
		return subMenuPermission;
	}

	public void setSubMenuPermission(final String subMenuPermission) {
		this.subMenuPermission = subMenuPermission;
	}

	@Override
	public String toString() {
		// Prints the fields in the order permission, URL, label, under the heading ClassPojo, with
		// null fields shown as "null".
		return "ClassPojo [subMenuPermission = " + subMenuPermission
				+ ", subMenuUrl = " + subMenuUrl + ", subMenuLabel = "
				+ subMenuLabel + "]";
	}
}

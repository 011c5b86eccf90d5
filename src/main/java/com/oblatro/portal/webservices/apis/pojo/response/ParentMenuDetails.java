/*
 * Holds one top-level menu entry: its label, a permission string and an array of
 * ParentSubMenuDetails entries beneath it.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Arrays;

public class ParentMenuDetails {
	private String menuLabel;
	private String menuPermission;
	/**
	 * Second level of the menu tree; each entry can in turn hold its own ChildMenuDetails array.
	 */
	private ParentSubMenuDetails[] subMenus;
	public String getMenuLabel() {
		return menuLabel;
	}
	public void setMenuLabel(String menuLabel) {
		this.menuLabel = menuLabel;
	}
	public ParentSubMenuDetails[] getSubMenus() {
		return subMenus;
	}
	public void setSubMenus(ParentSubMenuDetails[] subMenus) {
		this.subMenus = subMenus;
	}
	public String getMenuPermission() {
		return menuPermission;
	}
	public void setMenuPermission(String menuPermission) {
		this.menuPermission = menuPermission;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ParentMenuDetails [");
		builder.append("menuLabel=");
		builder.append(this.menuLabel);
		builder.append(", menuPermission=");
		builder.append(this.menuPermission);
		builder.append(", subMenus=");
		// Arrays.toString delegates to each submenu's toString, so the whole nested tree is
		// printed, or null if unset.
		builder.append(Arrays.toString(this.subMenus));
		builder.append("]");
		return builder.toString();
	}
}

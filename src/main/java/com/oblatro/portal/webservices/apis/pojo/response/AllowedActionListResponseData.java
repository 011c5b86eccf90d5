package com.oblatro.portal.webservices.apis.pojo.response;

/**
  * AllowedActionListResponseData response pojo
 */
public class AllowedActionListResponseData  extends ResultData{
	/**
	 * Both values are single strings, not lists, and this class never splits them into individual
	 * actions or menus.
	 */
	private String allowedactions;
    private String menus;
	/**
	 * @return the allowedactions
	 */
	public String getAllowedactions() {
		return allowedactions;
	}
	/**
	 * @param allowedactions the allowedactions to set
	 */
	public void setAllowedactions(String allowedactions) {
		this.allowedactions = allowedactions;
	}
	/**
	 * @return the menus
	 */
	public String getMenus() {
		return menus;
	}
	/**
	 * @param menus the menus to set
	 */
	public void setMenus(String menus) {
		this.menus = menus;
	}
}

/*
 * Describes one submenu entry under a top-level menu: its label, permission, URL data, deep-link
 * settings, product codes and an array of ChildMenuDetails forming the next level of the tree. All
 * fields are plain values with no checks, so any combination may be set, and nothing here ties
 * deepLinking to the deep-link key or processor. Apart from the boolean deepLinking, which starts
 * false, every field starts null. toString writes out all 22 fields, nesting children through
 * Arrays.toString.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Arrays;

/**
 * Class representing the Submenu details for the parent menu.
 */
public class ParentSubMenuDetails {

	private String subMenuLabel;
	private String subMenuPermission;
	/**
	 * Held alongside routerLink and deepLinkingUrlKey; this class decides no precedence between
	 * these URL fields.
	 */
	private String subMenuUrl;
	/**
	 * Primitive, so it reads false unless set and, unlike the other fields, can never be null.
	 */
	private boolean deepLinking;
	private String deepLinkingUrlKey;
	private String deepLinkingProductProcessor;
	/**
	 * Same property name as ParentMenuDetails.subMenus but one level deeper, holding
	 * ChildMenuDetails rather than ParentSubMenuDetails.
	 */
	private ChildMenuDetails[] subMenus;
	private String routerLink;
	private String productCode;
	private String subProductCode;
	private String option;
	private String widgetCode;
	private String navMenu;
	private String securityType;
	private String target;
	private String httpMethod;
	private String ssoToken;
	private String urlType;
	private String queryParameter;
	private String category;
	private String operation;
	/**
	 * A String, not a boolean, so any text value, including null, is passed through as is.
	 */
	private String disableBreadCrumbUrl;

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getUrlType() {
		return urlType;
	}

	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}

	public String getQueryParameter() {
		return queryParameter;
	}

	public void setQueryParameter(String queryParameter) {
		this.queryParameter = queryParameter;
	}

	/**
	 * Setter for the boolean deepLinking; its getter is isDeepLinking further down, and together
	 * they follow the JavaBeans pattern for a boolean property named deepLinking.
	 */
	public void setDeepLinking(boolean deepLinking) {
		this.deepLinking = deepLinking;
	}

	/**
	 * @return the widgetCode
	 */
	public String getWidgetCode() {
		return widgetCode;
	}

	/**
	 * @param widgetCode the widgetCode to set
	 */
	public void setWidgetCode(String widgetCode) {
		this.widgetCode = widgetCode;
	}

	public String getSubMenuLabel() {
		return subMenuLabel;
	}

	public void setSubMenuLabel(String subMenuLabel) {
		this.subMenuLabel = subMenuLabel;
	}

	public String getSubMenuPermission() {
		return subMenuPermission;
	}

	public void setSubMenuPermission(String subMenuPermission) {
		this.subMenuPermission = subMenuPermission;
	}

	public String getSubMenuUrl() {
		return subMenuUrl;
	}

	public void setSubMenuUrl(String subMenuUrl) {
		this.subMenuUrl = subMenuUrl;
	}

	/**
	 * Returns the stored array itself, so callers that modify its elements change this object too.
	 */
	public ChildMenuDetails[] getSubMenus() {
		return subMenus;
	}

	public void setSubMenus(ChildMenuDetails[] subMenus) {
		this.subMenus = subMenus;
	}

	public String getRouterLink() {
		return routerLink;
	}

	public void setRouterLink(String routerLink) {
		this.routerLink = routerLink;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getSubProductCode() {
		return subProductCode;
	}

	public void setSubProductCode(String subProductCode) {
		this.subProductCode = subProductCode;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getNavMenu() {
		return navMenu;
	}

	public void setNavMenu(String navMenu) {
		this.navMenu = navMenu;
	}

	/**
	 * Uses the is prefix because the field is a primitive boolean.
	 */
	public boolean isDeepLinking() {
		return this.deepLinking;
	}

	public String getDeepLinkingUrlKey() {
		return deepLinkingUrlKey;
	}

	public void setDeepLinkingUrlKey(String deepLinkingUrlKey) {
		this.deepLinkingUrlKey = deepLinkingUrlKey;
	}

	public String getDeepLinkingProductProcessor() {
		return deepLinkingProductProcessor;
	}

	public void setDeepLinkingProductProcessor(
			String deepLinkingProductProcessor) {
		this.deepLinkingProductProcessor = deepLinkingProductProcessor;
	}

	public String getSecurityType() {
		return securityType;
	}

	public void setSecurityType(String securityType) {
		this.securityType = securityType;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	public String getSsoToken() {
		return ssoToken;
	}

	public void setSsoToken(String ssoToken) {
		this.ssoToken = ssoToken;
	}

	public String getDisableBreadCrumbUrl() {
		return disableBreadCrumbUrl;
	}

	public void setDisableBreadCrumbUrl(String disableBreadCrumbUrl) {
		this.disableBreadCrumbUrl = disableBreadCrumbUrl;
	}

	/**
	 * Output order differs from declaration order (category and operation follow option, and
	 * queryParameter comes last), so read fields by label rather than by position.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ParentSubMenuDetails [");
		builder.append("subMenuLabel=");
		builder.append(this.subMenuLabel);
		builder.append(", subMenuPermission=");
		builder.append(this.subMenuPermission);
		builder.append(", subMenuUrl=");
		builder.append(this.subMenuUrl);
		builder.append(", deepLinking=");
		builder.append(this.deepLinking);
		builder.append(", deepLinkingUrlKey=");
		builder.append(this.deepLinkingUrlKey);
		builder.append(", deepLinkingProductProcessor=");
		builder.append(this.deepLinkingProductProcessor);
		builder.append(", subMenus=");
		// Prints each child through its own toString, or null when the array is unset.
		builder.append(Arrays.toString(this.subMenus));
		builder.append(", routerLink=");
		builder.append(this.routerLink);
		builder.append(", productCode=");
		builder.append(this.productCode);
		builder.append(", subProductCode=");
		builder.append(this.subProductCode);
		builder.append(", option=");
		builder.append(this.option);
		builder.append(", category=");
		builder.append(this.category);
		builder.append(", operation=");
		builder.append(this.operation);
		builder.append(", widgetCode=");
		builder.append(this.widgetCode);
		builder.append(", navMenu=");
		builder.append(this.navMenu);
		builder.append(", securityType=");
		builder.append(this.securityType);
		builder.append(", target=");
		builder.append(this.target);
		builder.append(", httpMethod=");
		builder.append(this.httpMethod);
		builder.append(", ssoToken=");
		builder.append(this.ssoToken);
		builder.append(", urlType=");
		builder.append(this.urlType);
		builder.append(", disableBreadCrumbUrl=");
		builder.append(this.disableBreadCrumbUrl);
		builder.append(", queryParameter=");
		builder.append(this.queryParameter);
		builder.append("]");
		return builder.toString();
	}
}

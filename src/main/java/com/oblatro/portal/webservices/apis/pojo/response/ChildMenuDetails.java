/*
 * Describes one menu entry: its label, permission and URL, a set of link settings (deep linking
 * flag, URL key, product processor, security type, target, HTTP method, token, URL type and query
 * parameter), and an array of ChildSubMenuDetails entries beneath it, which gives a two-level
 * menu. Every member is a plain field with a getter and setter, so callers fill it field by field.
 * Nothing is derived or checked, and any field except deepLinking may stay null. toString renders
 * the whole entry, nested entries included.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Arrays;

public class ChildMenuDetails {

	private String subMenuLabel;
	private String subMenuPermission;
	private String subMenuUrl;
	/**
	 * Primitive boolean, so an entry whose flag was never set reads false, while every String
	 * field and the array default to null.
	 */
	private boolean deepLinking;
    private String deepLinkingUrlKey;
    private String deepLinkingProductProcessor;
	private String securityType;
	private String target;
	private String httpMethod;
	private String ssoToken;
	private String urlType;
	private String queryParameter;
	/**
	 * Stored and returned as the same array reference, so changing its elements through the
	 * setter's argument or the getter's result alters this entry.
	 */
	private ChildSubMenuDetails[] subMenus;


	public String getSubMenuLabel() {
		return subMenuLabel;
	}

	public void setSubMenuLabel(final String subMenuLabel) {
		this.subMenuLabel = subMenuLabel;
	}

	public String getSubMenuPermission() {
		return subMenuPermission;
	}

	public void setSubMenuPermission(final String subMenuPermission) {
		this.subMenuPermission = subMenuPermission;
	}

	public String getSubMenuUrl() {
		return subMenuUrl;
	}

	public void setSubMenuUrl(final String subMenuUrl) {
		this.subMenuUrl = subMenuUrl;
	}

	public ChildSubMenuDetails[] getSubMenus() {
		return subMenus;
	}

	public void setSubMenus(final ChildSubMenuDetails[] subMenus) {
		this.subMenus = subMenus;
	}

	/**
	 * @return the deepLinking
	 */
	public boolean isDeepLinking() {
		// Named with the is prefix because the property is a primitive boolean, which JavaBeans
		// introspection reads as the property deepLinking.
		return deepLinking;
	}

	/**
	 * @param deepLinking the deepLinking to set
	 */
	public void setDeepLinking(final boolean deepLinking) {
		this.deepLinking = deepLinking;
	}

	/**
	 * @return the deepLinkingUrlKey
	 */
	public String getDeepLinkingUrlKey() {
		return deepLinkingUrlKey;
	}

	/**
	 * @param deepLinkingUrlKey the deepLinkingUrlKey to set
	 */
	public void setDeepLinkingUrlKey(final String deepLinkingUrlKey) {
		this.deepLinkingUrlKey = deepLinkingUrlKey;
	}

	/**
	 * @return the deepLinkingProductProcessor
	 */
	public String getDeepLinkingProductProcessor() {
		return deepLinkingProductProcessor;
	}

	/**
	 * @param deepLinkingProductProcessor the deepLinkingProductProcessor to set
	 */
	public void setDeepLinkingProductProcessor(
			final String deepLinkingProductProcessor) {
		this.deepLinkingProductProcessor = deepLinkingProductProcessor;
	}

	/**
	 * @return the securityType
	 */
	public String getSecurityType() {
		return securityType;
	}

	/**
	 * @param securityType the securityType to set
	 */
	public void setSecurityType(final String securityType) {
		this.securityType = securityType;
	}

	/**
	 * @return the target
	 */
	public String getTarget() {
		return target;
	}

	/**
	 * @param target the target to set
	 */
	public void setTarget(final String target) {
		this.target = target;
	}

	/**
	 * @return the httpMethod
	 */
	public String getHttpMethod() {
		return httpMethod;
	}

	/**
	 * @param httpMethod the httpMethod to set
	 */
	public void setHttpMethod(final String httpMethod) {
		this.httpMethod = httpMethod;
	}

	/**
	 * @return the ssoToken
	 */
	public String getSsoToken() {
		return ssoToken;
	}

	/**
	 * @param ssoToken the ssoToken to set
	 */
	public void setSsoToken(final String ssoToken) {
		this.ssoToken = ssoToken;
	}

	/**
	 * @return the urlType
	 */
	public String getUrlType() {
		return urlType;
	}

	/**
	 * @param urlType the urlType to set
	 */
	public void setUrlType(final String urlType) {
		this.urlType = urlType;
	}

	/**
	 * @return the queryParameter
	 */
	public String getQueryParameter() {
		return queryParameter;
	}

	/**
	 * @param queryParameter the queryParameter to set
	 */
	public void setQueryParameter(final String queryParameter) {
		this.queryParameter = queryParameter;
	}

	@Override
	public String toString() {
		// String fields that are null are appended as the text null, and the boolean as true or
		// false.
		final StringBuilder builder = new StringBuilder();
		builder.append("ChildMenuDetails [subMenuLabel=");
		builder.append(subMenuLabel);
		builder.append(", subMenuPermission=");
		builder.append(subMenuPermission);
		builder.append(", subMenuUrl=");
		builder.append(subMenuUrl);
		builder.append(", deepLinking=");
		builder.append(deepLinking);
		builder.append(", deepLinkingUrlKey=");
		builder.append(deepLinkingUrlKey);
		builder.append(", deepLinkingProductProcessor=");
		builder.append(deepLinkingProductProcessor);
		builder.append(", securityType=");
		builder.append(securityType);
		builder.append(", target=");
		builder.append(target);
		builder.append(", httpMethod=");
		builder.append(httpMethod);
		builder.append(", ssoToken=");
		builder.append(ssoToken);
		builder.append(", urlType=");
		builder.append(urlType);
		builder.append(", queryParameter=");
		builder.append(queryParameter);
		builder.append(", subMenus=");
		// Arrays.toString prints null for an unset array, otherwise each child through
		// ChildSubMenuDetails.toString, for example [ClassPojo [subMenuPermission = p, subMenuUrl
		// = u, subMenuLabel = l]].
		builder.append(Arrays.toString(subMenus));
		builder.append("]");
		return builder.toString();
	}

}

/*
 * Collects shared string constants for the REST layer: slash-prefixed path fragments for widget,
 * dashboard, search, transaction and chatbot endpoints, then dotted names under a common
 * dashboardvisualization prefix, then plain camel-case key names. With only static final fields
 * and a private constructor, the class is read through static references and never instantiated.
 */
package com.oblatro.portal.webservices.apis.config;

public class UxRestApiURIConstants 
{

	/**
	 * Private so no code outside the class can create an instance; super() only runs Object's
	 * constructor.
	 */
	private UxRestApiURIConstants() {
		super();
	}
	
	/**
	 * These are compile-time constants, so Java inlines their values into each class that uses
	 * them; after changing one, every class referring to it must be recompiled or it keeps the old
	 * value.
	 */
	public static final String GET_WIDGETS = "/widgets";
	public static final String SAVE_WIDGETS = "/savePreference";
	public static final String PERMISSION_WIDGETS = "/permissionWidget";
	public static final String CHATBOT_URL="/chatBotSession";
	public static final String NEWS_ATTACHMENT="/newsAttachment";
	public static final String PARAM_DATA="/paramData";
	public static final String CHATBOT_ACCESS="/chatbotAccess";
	public static final String SEARCH="/search";
	public static final String TRANSACTION_DETAILS="/transactionDetails";
	public static final String ACTION_DETAILS="/actionDetails";
	public static final String TRANSACTION_SEARCH="/searchTransactions";
	public static final String APPROVED_TRANSACTIONS="/bankApprovedTransactions";
	public static final String BENEFICIARY_DETAILS="beneficiaryDetails";
	public static final String ACCOUNT_STATMENT="/accountstatment";
	public static final String USER_AUTHORIZATION_DETAILS="/userAuthorizationDetails";
	public static final String DASHBOARD_DETAILS = "/getDashboard";
	public static final String GET_DEFAULT_DASHBOARD = "/getDefaultDashbaord";
	public static final String SAVE_DEFAULT_DASHBOARD = "/saveDefaultDashboard";
	public static final String CREATE_DASHBOARD = "/createDashboard";
	public static final String UPDATE_DASHBOARD ="/updateDashboard";
	public static final String DASHBOARD_WIDGETS ="/dashboardWidgets";
	public static final String LANDING_PAGE_DATA ="/landingPageData";
	public static final String EMBED_TOKEN="/embedToken";
	public static final String DYNAMIC_PHRASES ="/dynamicPhrases";
	public static final String DASHBOARD_NUDGETS ="/nudgets";
	
	/**
	 * Unlike the path constants above, these values are dotted names sharing the
	 * dashboardvisualization prefix, one for each setting such as token URL, client id, scope and
	 * grant type.
	 */
	public static final String DASHBOARDVISUALSERVICE_USERNAME="dashboardvisualization.username";
	public static final String DASHBOARDVISUALSERVICE_PSWD="dashboardvisualization.pswd";
	public static final String DASHBOARDVISUALSERVICE_SERVICEPRINCIPLE = "dashboardvisualization.servicePrinciple";
	public static final String DASHBOARDVISUALSERVICE_TOKENURL = "dashboardvisualization.tokenUrl";
	public static final String DASHBOARDVISUALSERVICE_EMBEDTOKENURL = "dashboardvisualization.embedTokenUrl";
	public static final String DASHBOARDVISUALSERVICE_CLIENTID = "dashboardvisualization.clientId";
	public static final String DASHBOARDVISUALSERVICE_CLIENTSECRET = "dashboardvisualization.clientSecret";
	public static final String DASHBOARDVISUALSERVICE_RESOURCE = "dashboardvisualization.resource";
	public static final String DASHBOARDVISUALSERVICE_SCOPE= "dashboardvisualization.scope";
	public static final String DASHBOARDVISUALSERVICE_GRANTTYPE="dashboardvisualization.granttype";
	public static final String DASHBOARDVISUALSERVICE_ACCESSLEVEL="dashboardvisualization.accesslevel";
	public static final String DASHBOARDVISUALSERVICE_EMBEDREPORT="dashboardvisualization.embedReport";
	public static final String DASHBOARDVISUALSERVICE_ROLES="dashboardvisualization.roles";
	/**
	 * Plain camel-case names without slash or prefix; field names don't always match their values,
	 * for example NAVPANE_ENABLED holds navigationPaneEnabled, and EMBEDTOKEN differs from the
	 * path EMBED_TOKEN only by the missing slash.
	 */
	public static final String EMBEDTOKEN="embedToken";
	public static final String EMBEDURL="embedUrl";
	public static final String REPORTID="reportId";
	public static final String FILTERPANE_ENABLED = "filterPaneEnabled";
	public static final String NAVPANE_ENABLED = "navigationPaneEnabled";
	public static final String INCOTERMS_DETAILS="incotermDetails";
}

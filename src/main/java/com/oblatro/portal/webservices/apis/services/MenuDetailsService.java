/*
 * Builds the JSON navigation menu that the Angular client renders for the logged-in user.
 * getMainMenu takes one of two paths. When a stored menu is configured for the user's company and
 * bank, it loads a menu id and per-module JSON blobs from the database and prunes them by
 * permission. Otherwise it walks the in-memory main menu factory and picks each entry's URL or
 * router link from product, type and screen lists read from configuration. Both paths then append
 * landing-page cards as extra groups. Most methods read the RunData stored by init or refresh, so
 * one of those must run before getMainMenu.
 */
package com.oblatro.portal.webservices.apis.services;

import com.peltedex.internal.api.deeplinking.DeepLinkingServiceImpl;
import com.peltedex.internal.api.deeplinking.model.DeepLinkingDataModel;
import com.peltedex.internal.api.deeplinking.model.DeepLinkingDetails;
import com.peltedex.internal.api.deeplinking.model.DeepLinkingValue;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.MainMenu;
import com.oblatro.portal.common.binder.MainMenuEntry;
import com.oblatro.portal.common.binder.MainMenuFactory;
import com.oblatro.portal.common.binder.MenuEntry;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.GTPApplicationData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.common.tools.SecuredTokenUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.cache.CachedObject;
import org.apache.turbine.services.pull.RunDataApplicationTool;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Used both as a Spring service and as a Turbine pull tool; the data field holds the current
 * request's RunData and is read by the menu builders, the permission checks and the error
 * reporting below.
 */
@Service
public class MenuDetailsService implements RunDataApplicationTool{
	
	private static final String URL_TYPE = "urlType";
	private static final String SUB_MENU_URL = "subMenuUrl";
	private static final String SSO_TOKEN = "ssoToken";
	private static final String SSO = "SSO";
	private static final String SECURITY_TYPE = "securityType";
	private static final String DEEP_LINKING = "deepLinking";
	private static final String SUB_MENU_PERMISSION2 = "subMenuPermission";
	private static final String SUB_MENUS = "subMenus";
	private static final String MAIN = "main";
	private static final String FCM_MAIN = "fcm-main";
	private static final String HREF = "href";
	/**
	 * Set only by init and refresh; getMainMenu takes its user and ACL from this field rather than
	 * from its own argument.
	 */
	private RunData data;
	private static final Logger LOG = LoggerFactory.getLogger(MenuDetailsService.class);
	/**
	 * Holds the same key as SUB_MENUS, and SUB_MENU_PERMISSION matches SUB_MENU_PERMISSION2, so
	 * the two names of each pair address the same JSON field.
	 */
	private static final String SUB_MENU = "subMenus";
	private static final String SUB_MENU_PERMISSION = "subMenuPermission";
	private static final String SUB_MENU_LABEL = "subMenuLabel";
	private static final String ROUTER_LINK = "routerLink";
	/**
	 * Configuration key for the Power BI route prefix; DEFAULT_POWERBIURL is used when it is
	 * unset.
	 */
	private static final String POWERBI_PRODUCTS_URL = "angular.powerBIComponents.Url";
	private static final String UNDERSCORE_STRING = "_";
	private static final String DEFAULT_POWERBIURL = "data-visualization";
	private static final String ADMIN_MODULE = "MODULE_ADMINISTRATION_SERVICES";
	private static final String FCM_MODULE = "MODULE_FCM";
	private static final String MENU_LABEL = "menuLabel";
	private static final String PRODUCT_LISTING ="productListing";
	private static final String TAB_PANEL_LISTING = "tabPanelListing";
	private static final String WIDGET_CODE = "widgetCode";
	private static final String GENERAL = "GENERAL";
	private static final String PRODUCT_CODE = "productCode";
	private static final String SUB_PRODUCT_CODE = "subProductCode";
	private static final String OPTION = "option";
    /**
     * Computed once at class load as context path + servlet path + "#/", so every Angular route
     * built below is a hash route under the servlet, for example contextPath + servletPath +
     * "#/productListing?...".
     */
    private static final String ANGULAR_MENU_START_URL = new StringBuilder(String.valueOf(EngineContext.getContextPath())).append(EngineContext.getServletPath()).append("#/").toString();
    private static final String NAVMENU = "navMenu";
    private static final String  MODULE_LOAN_FACILITY = "MODULE_LOAN_FACILITY";
    private static final String DISABLE_BREADCRUMB_URL = "disableBreadCrumbUrl";
    private static final String LN_SCREEN = "LN_SCREEN";
    private static final String LN_ACCESS_PERMISSION = "ln_access"; 
    private static final String CATEGORY = "category";
    private static final String OPERATION = "operation";
    private static final String DEEPLINKING_URL_KEY = "deepLinkingUrlKey";
    private static final String DEEPLINKING_PRODUCT_PROCESSOR = "deepLinkingProductProcessor";
    /**
     * Read once at class load, though the product-listing branch in getMainMenu also calls
     * isSwift2019Enabled directly.
     */
    private static final boolean swift2019Enabled = DefaultResourceProvider.isSwift2019Enabled() ;
    /**
     * Titles of Power BI menu entries; a main-menu title found here is routed to the
     * data-visualization component.
     */
    private List<String> customProdList = RestAPIUtils.getListOfPowerBIComponents();
	public static final String AMPERSAND = "&";
	public static final String ESCAPED_AMPERSAND = "&amp;";
	public static final String DASHBOARD = "dashboard";
	public static final String DASHBOARD_NAME = "dashboardName";
	public static final String STATIC = "static";
	/**
	 * MENU_KEY receives "main" or "fcm-main" and MENU_TYPE the user type "customer" or "bank".
	 */
	public static final String MENU_DETAILS_QUERY= " select MENU_ID, MENU_KEY, MENU_TYPE from GTP_MENU_NAVIGATION where MENU_KEY = ? " + "and MENU_TYPE = ?";
	public static final String MENU_DETAILS_DATA_QUERY= "select MENU_MODULE_NAME, MENU_NAVIGATION_DATA, MENU_ORDER, DASHBOARD_TYPE" +
			" from GTP_MENU_NAVIGATION_DETAILS where MENU_ID = ?";

	/**
	 * Builds the personalized menu data as a JSON object
	 * 
	 * @param data
	 * @return JSONObject
	 * @throws GTPException
	 */
	public JSONObject getMainMenu(RunData data)throws GTPException{
		LOG.info(" calling getMainMenu method to get menu details");
		JSONArray jsonIndividualSubMenuArray = new JSONArray();
		JSONObject jsonResult = new JSONObject();
		String finalJSONResult = null;


		// The user comes from this.data, while the data argument feeds the bank name, the
		// common-header check and getAllMenuItems; both are expected to hold the same request.
		GTPUser user = (GTPUser) this.data.getUser();
		String language = user.getLanguage();
		A anchor = null;
		MainMenuFactory mainMenuFactory = MainMenuFactory.getInstance();
		// Must run before getMenus so that the loan facility entry is part of the menus read next.
		addMenusForAngular(mainMenuFactory);
		LinkedHashMap<String , Iterator<MainMenuEntry>> menu = mainMenuFactory.getMenus();
		HashMap<String, String> getMenuRef = new HashMap<>();
		String menuKey = null;

		String userType = null;
		// Company type "03" is sent to the database as "customer" and "01" as "bank"; any other
		// type leaves userType null, so the MENU_TYPE match finds no row.
		if("03".equals(user.getCompanyType())) {
			userType = "customer";
		} else if("01".equals(user.getCompanyType())) {
			userType = "bank";
		}

		String bankAbbvName = Utils.getBankAbbvName(data);
		// When true, the database path is taken and the response carries fetchFromDatabase = true;
		// otherwise the key is absent and the factory path builds the menu.
		boolean isMenuConfiguredDB = Utils.getMenuConfiguration(user.getCompanyId(), bankAbbvName);
		if(isMenuConfiguredDB) {
			jsonResult.put("fetchFromDatabase", true);
			// This loop only picks the menu key: fcm-main under cash unification and main
			// otherwise, and only if the factory has a menu of that name. If none matches, menuKey
			// stays null and the lookup below finds no menu.
			for (Map.Entry<String, Iterator<MainMenuEntry>> menus : menu.entrySet()) {
				if(DefaultResourceProvider.CASH_UNIFICATION) {
					if (FCM_MAIN.equalsIgnoreCase(menus.getKey())) {
						menuKey = FCM_MAIN;
					}
				} else {
					if (MAIN.equalsIgnoreCase(menus.getKey())) {
						menuKey = MAIN;
					}
				}
			}

			// The menu row supplies MENU_ID; each detail row then carries one module's navigation
			// JSON under MENU_NAVIGATION_DATA, which is absent when its blob was empty.
			JSONObject jsonFromDb = getMenuDetailsFromDB(user, menuKey, userType);
			JSONArray jsonDataFromMenu = getMenuJsonData(jsonFromDb, user);
			for (int j = 0; j < jsonDataFromMenu.length(); j++) {
				JSONObject jsonObj = jsonDataFromMenu.getJSONObject(j);
				JSONObject menusNavigation = jsonObj.optJSONObject("MENU_NAVIGATION_DATA");
				if(menusNavigation == null) {
					continue;
				}
				JSONArray menuArray = menusNavigation.getJSONArray("menus");
				for (int l = 0; l < menuArray.length(); l++) {
					JSONObject menuData = menuArray.getJSONObject(l);
					// Each top-level menu is pruned in place; it is kept only when at least one
					// sub-menu survives the permission checks, since processSubMenusJsonData
					// writes back an empty list when none do.
					processSubMenusJsonData(user, menuData);
					if(menuData.has(SUB_MENUS)) {
						JSONArray menuDataAfterPermCheck = (JSONArray) menuData.get(SUB_MENUS);
						if (menuDataAfterPermCheck.length() > 0) {
							jsonIndividualSubMenuArray.put(menuData);
						}
					}
				}
			}
		}else {
			// Factory path: the menu tree comes from the menu factory instead of the database.
			Iterator<MainMenuEntry> menuIterator = null;
			if(DefaultResourceProvider.CASH_UNIFICATION) {
				menuIterator = menu.get(FCM_MAIN);
			} else {
				menuIterator = menu.get(MAIN);
			}
			// The first pass over the main menu collects ref -> title for each entry a customer or
			// counterparty may see. Other user types collect nothing, so every group below is
			// skipped and only customized cards can appear.
			while(menuIterator.hasNext()){
				MainMenuEntry menuItems = menuIterator.next();
				if(GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user)){
					if(menuItems != null && menuItems.getPermission() != null){
						if(GTPSecurityCheck.hasPermission(((GTPRunData)this.data).getUserAcl(), menuItems.getPermission(), user.getEntities())){
							getMenuRef.put(menuItems.getRef(), menuItems.getTitle());
						}	
					}
				}
			}

			// Each named factory menu becomes a group only when its key matches, ignoring case,
			// the ref of a permitted main entry, whose title becomes menuLabel. For example, a
			// permitted main entry with ref "payments" and title "MODULE_PAYMENTS" lets the menu
			// keyed "payments" through with that label.
			for (Map.Entry<String, Iterator<MainMenuEntry>> menus : menu.entrySet()) {
				JSONObject jsonSubMenuResult = new JSONObject();
				JSONArray jsonIndividualArray = new JSONArray();
				boolean loopCheck = true;
				for(Map.Entry<String, String> map :getMenuRef.entrySet()) {
					if (menus.getKey().equalsIgnoreCase(map.getKey())) {
						jsonSubMenuResult.put(MENU_LABEL, map.getValue());
						loopCheck = false;
					}
				}
				if(loopCheck) {
					continue;
				}
				Iterator<MainMenuEntry> mainMenuEntry = menus.getValue();
				while(mainMenuEntry.hasNext()) {
					MainMenuEntry menuEntry = mainMenuEntry.next();
					if(GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user)){
						if(menuEntry != null && menuEntry.getPermission() != null){
							if(GTPSecurityCheck.hasPermission(((GTPRunData)this.data).getUserAcl(), menuEntry.getPermission(), user.getEntities())){
								// An entry needs to pass the liquidity rule and have a modernUx
								// flag that is null or true; an entry marked modernUx false is
								// left out of the Angular menu.
								if(liquidtyCheck(menuEntry) && (menuEntry.getModernUx()== null || menuEntry.getModernUx())) {

									// Collects the entry's configured parameters; they feed the
									// anchor URL and the static, nav-menu and deep-linking
									// handlers.
									RequestParametersSet params = new RequestParametersSet();
									if(menuEntry.hasParameters()){
										Iterator<String> ite = menuEntry.parameterKeys();
										while(ite.hasNext()){
											String name = ite.next();
											params.add(new RequestParameter(name,menuEntry.getParameter(name)));
										}
									}

									JSONObject jsonObj = new JSONObject();
									JSONArray thirdandFourthLevel = new JSONArray();
									// These configuration lists are read again for each permitted
									// entry; prodList decides which product codes go to the
									// Angular product listing.
									List<String> prodList = Arrays.asList(getListOfProductsInAngular());
									String[] accountsScreenList = getListOfAccountScreensInAngular();
									String[] viewAllScreenList = getListOfViewAllScreens();
									String menuTitle =menuEntry.getTitle();
									// With the common header, or with the UX add-on disabled, the
									// product, account and view-all branches emit a full
									// subMenuUrl; otherwise the product and account branches give
									// only routerLink and codes.
									boolean isCommonHeader = new GTPApplicationData().isCommonHeader(data);
									boolean isUXAddonEnabled = DefaultResourceProvider.ENABLE_UXADDON;
									if(menuEntry.getScreen() != null) {
										anchor =AnchorBuilder.newGETAnchor(Localization.getGTPString(
												language, menuEntry.getTitle()),
												TechnicalResourceProvider.getTechnicalResource(menuEntry.getScreen()),
												params);
										List<Object> swiftProductCodes = new ArrayList<>();
										// The product code is the title's last two characters, so
										// titles must be at least two characters long.
										// getSwiftProductCodes returns [code, skip flag], and a
										// set flag drops the entry through the continue below.
										swiftProductCodes =	getSwiftProductCodes(menuEntry.getTitle().substring(menuTitle.length()  - 2 ));

										String productCode = swiftProductCodes.get(0).toString();
										boolean isSwiftProduct = (boolean) swiftProductCodes.get(1);
										String accountsAngularScreen = menuEntry.getTitle();
										String viewAllAngularScreen = menuEntry.getDescription();
										if(isSwiftProduct) {continue;}
										else if(prodList.contains(productCode) && (swift2019Enabled || (!"BG".equals(productCode) && !"BR".equals(productCode)))) { 
												List<String> subProducts = ProductFactory.getSubProductCode(productCode);
												String subproductCode = null;
												// Keeps the last sub-product returned, or null when
												// there are none.
												for (String subProductCodeValue: subProducts) {
													subproductCode = subProductCodeValue;
												};
												if(DefaultResourceProvider.isSwift2019Enabled() && (
														"BG".equals(productCode) || "BR".equals(productCode))) {
													subproductCode = null;

												} else if("LN".equals(productCode)) {
													subproductCode = null;
													StringBuilder strHref = new StringBuilder(ANGULAR_MENU_START_URL);
													strHref.append(PRODUCT_LISTING).append("?").append(PRODUCT_CODE).append("=").append(productCode).append("&");
													strHref.append(OPTION).append("=").append("GENERAL").toString();
													jsonObj.put(SUB_MENU_URL, strHref);
												}
												// Example: product "XY" with last sub-product "S1"
												// gives
												// ...#/productListing?productCode=XY&subProductCode=S1&option=GENERAL;
												// with no sub-product that pair is omitted.
												if(isCommonHeader || !isUXAddonEnabled) {
													StringBuilder strHref = new StringBuilder(ANGULAR_MENU_START_URL);
													strHref.append(PRODUCT_LISTING).append("?").append(PRODUCT_CODE).append("=").append(productCode).append("&");
													if(StringUtils.isNotEmpty(subproductCode)) {
														strHref.append(SUB_PRODUCT_CODE).append("=").append(subproductCode).append("&");
													}
													strHref.append(OPTION).append("=").append("GENERAL").toString();
													jsonObj.put(SUB_MENU_URL, strHref);
												}
												jsonObj.put(ROUTER_LINK, PRODUCT_LISTING );
												jsonObj.put(PRODUCT_CODE, productCode);
												jsonObj.put(SUB_PRODUCT_CODE, subproductCode);
												jsonObj.put(OPTION, GENERAL);
										}
										else if(menuEntry.getType() != null && (DASHBOARD.equalsIgnoreCase(menuEntry.getType()) || STATIC.equalsIgnoreCase(menuEntry.getType()))) {
											handleStaticDataMenus(jsonObj, menuEntry, params, prodList, isCommonHeader);
										}
										else if(StringUtils.isNotEmpty(menuEntry.getNavMenu()) || ("false").equals(menuEntry.getNavMenu())) {
											handleNavMenu(jsonObj, menuEntry, prodList, params, language);
										}
										else if(customProdList.contains(menuEntry.getTitle()) && !(menuEntry.getTitle().equals(FCM_MODULE))) {
											String title = menuEntry.getTitle();
											String routerLink = DEFAULT_POWERBIURL;
											if(title.contains(UNDERSCORE_STRING)) {
												routerLink = new StringBuilder(JetspeedResources.getString(POWERBI_PRODUCTS_URL, DEFAULT_POWERBIURL)).append("/")
														.append(title.substring(title.indexOf(UNDERSCORE_STRING)+1, title.lastIndexOf(UNDERSCORE_STRING))).toString();
											}
											jsonObj.put(ROUTER_LINK, routerLink );
										} else if(Arrays.asList(accountsScreenList).contains(accountsAngularScreen)) {
											if(isCommonHeader || !isUXAddonEnabled) {
												StringBuilder strHref = new StringBuilder(ANGULAR_MENU_START_URL);
												strHref.append(TAB_PANEL_LISTING).append("?").append(PRODUCT_CODE).append("=").append("").append("&");
												if(StringUtils.isNotEmpty(accountsAngularScreen)) {
													strHref.append(WIDGET_CODE).append("=").append(accountsAngularScreen);
												}
												jsonObj.put(SUB_MENU_URL, strHref);
											}
											jsonObj.put(ROUTER_LINK, TAB_PANEL_LISTING);
											jsonObj.put(PRODUCT_CODE, "");
											jsonObj.put(WIDGET_CODE, accountsAngularScreen);
										}
										else if((Arrays.asList(viewAllScreenList).contains(viewAllAngularScreen)) && (isCommonHeader || !isUXAddonEnabled)) {
											StringBuilder strHref = new StringBuilder(ANGULAR_MENU_START_URL);
											strHref.append(PRODUCT_LISTING).append("?").append("dashboardType").append("=").append("GLOBAL");
											if(StringUtils.isNotEmpty(viewAllAngularScreen)) {
												strHref.append("&").append(OPTION).append("=").append(viewAllAngularScreen);
											}
											jsonObj.put(SUB_MENU_URL, strHref);
										}
										else {
											// Legacy screens: the binder's menu elements for the
											// screen become the third and fourth levels, filtered
											// by permission, with URLs based on the anchor href.
											// menuLabel is always present here, because a group
											// only gets this far after it was set.
											thirdandFourthLevel = getAllMenuItems(data, GTPRequestActionBinder.
													getMenuElements(TechnicalResourceProvider.
															getTechnicalResource(menuEntry.getScreen())),anchor.getAttribute(HREF),jsonSubMenuResult.get(MENU_LABEL).toString(),menuEntry.getTitle());
											String subMenuUrl =  anchor.getAttribute(HREF);
											// The anchor href comes HTML-escaped, so "&amp;" is
											// turned back into "&" for the client.
											if(StringUtils.isNotEmpty(subMenuUrl) && subMenuUrl.contains(ESCAPED_AMPERSAND)) {
												subMenuUrl  = subMenuUrl.replaceAll(ESCAPED_AMPERSAND, AMPERSAND);
											}
											jsonObj.put(SUB_MENU_URL, subMenuUrl);
										}					
									}
									else{
										// Entries without a screen get an empty URL and no deeper
										// levels.
										jsonObj.put(SUB_MENU_URL, "");
									}
									if(StringUtils.isNotEmpty(menuEntry.getNavMenu()) || ("false").equals(menuEntry.getNavMenu())) {
										jsonObj.put(NAVMENU, menuEntry.getNavMenu());
									}
									// External URL entries are resolved through deep linking from
									// their parameters; for SSO links a session token is added to
									// the entry as well.
									if(menuEntry.getTitle().equals("EXTERNAL_URL")){
										jsonObj.put(DEEP_LINKING,true);
										jsonObj.put(SUB_MENU_PERMISSION2,menuEntry.getPermission());
										jsonObj.put(DEEPLINKING_URL_KEY,params.getString(DEEPLINKING_URL_KEY));
										jsonObj.put(DEEPLINKING_PRODUCT_PROCESSOR,params.getString(DEEPLINKING_PRODUCT_PROCESSOR));
										// Returns the same object, with subMenuUrl, urlType and
										// securityType taken from the deep-linking record when one
										// matches the URL key.
										jsonObj = checkAndSetDeepLinking(data, user, jsonObj);
										if(params.getString(SECURITY_TYPE) != null && SSO.equals(params.getString(SECURITY_TYPE))) {
											updateSessionAttrubutes(data, jsonObj);
										}
									}
									jsonObj.put(SUB_MENU_LABEL, menuEntry.getTitle());
									jsonObj.put(SUB_MENU_PERMISSION, menuEntry.getPermission());
									jsonObj.put(SUB_MENU, thirdandFourthLevel);
									jsonIndividualArray.put(jsonObj);


								}
							}
						}
					}	
				}
				// Groups whose entries were all filtered out are dropped.
				jsonSubMenuResult.put(SUB_MENU, jsonIndividualArray);
				if(jsonIndividualArray.length() > 0 ) {
					jsonIndividualSubMenuArray.put(jsonSubMenuResult);
				}
			}
		}
		// Landing-page cards are appended after the menu groups on both paths.
		JSONArray jsonCustomizedMenuArray = getCustomizedMenuItems(user);
		if(jsonCustomizedMenuArray.length() > 0) {
			jsonIndividualSubMenuArray = concatArray(jsonIndividualSubMenuArray, jsonCustomizedMenuArray); 
		}
		jsonResult.put("menus", jsonIndividualSubMenuArray);
		finalJSONResult = jsonResult.toString();
		if(LOG.isDebugEnabled())
			LOG.debug(" menu details response in json format {}: ",finalJSONResult);
		return jsonResult;
	}
	
	/**
	 * Returns a two-element list: the product code to use and a flag that hides the entry. With
	 * the 2019 SWIFT switch on, IU and RU become BG and BR and are kept, while BG and BR
	 * themselves are hidden. With the switch off, IU and RU are hidden and every code passes
	 * unchanged. Example: switch on, "IU" -> ["BG", false].
	 */
	private List<Object> getSwiftProductCodes(String productCode) {
		List<Object> productCodeDetails = new ArrayList<>();
		boolean swiftEnabledProduct = false;
		String localProductCode = productCode;
		if(swift2019Enabled) {
			switch(productCode){
			case "IU" : localProductCode = "BG";
			break;
			case "RU" : localProductCode = "BR";
			break;
			case "BG" : swiftEnabledProduct = true ;	
			break;
			case "BR" : swiftEnabledProduct = true ;	
			break;
			default : swiftEnabledProduct = false;
			}
		} else if (!swift2019Enabled && ("IU".equals(productCode) || "RU".equals(productCode))) {
			swiftEnabledProduct = true;
		}
		productCodeDetails.add(localProductCode);
		productCodeDetails.add(swiftEnabledProduct);
		return productCodeDetails;
	}


	/**
	 * Applies only when the entry's productCode parameter is an Angular product; otherwise jsonObj
	 * is left untouched. The anchor href becomes a hash route, for example
	 * .../screen/X?productcode=AB&amp;y=1 -> .../#/X?productCode=AB&y=1.
	 */
	private void handleNavMenu(JSONObject jsonObj, MainMenuEntry menuEntry, List<String> prodList, RequestParametersSet params, String language) {
		String productCode = params.getString("productCode");
		if((StringUtils.isNotEmpty(menuEntry.getNavMenu()) || ("false").equals(menuEntry.getNavMenu())) && prodList.contains(productCode)) {
			A subMenuUrl =AnchorBuilder.newGETAnchor(Localization.getGTPString(language,
					menuEntry.getTitle()), TechnicalResourceProvider.getTechnicalResource(menuEntry.getScreen()),params);
			String url = subMenuUrl.getAttribute(HREF);
			jsonObj.put(SUB_MENU_URL,url.replaceAll("/screen", "#").
					replaceAll("&amp;","&").replaceAll("productcode", PRODUCT_CODE));
			jsonObj.put(ROUTER_LINK, PRODUCT_LISTING);
		}
	}

	/**
	 * Builds the route of a dashboard or static entry from its parameters, each defaulting to ""
	 * when empty. The first matching case wins: an Angular product, then a category, then an
	 * explicit subMenuUrl, then the dashboard type. Afterwards routerLink, the breadcrumb flag,
	 * widget, sub-product and operation are copied only when non-blank, and option is always
	 * written.
	 */
	private void handleStaticDataMenus(JSONObject jsonObj, MainMenuEntry entry, RequestParametersSet params, List<String> prodList, boolean isCommonHeader) {
		String productCode = params.getString("productCode");
		String subProductCode =  StringUtils.isNotEmpty(params.getString(SUB_PRODUCT_CODE)) ?  params.getString(SUB_PRODUCT_CODE) : "";
		String option =  StringUtils.isNotEmpty(params.getString(OPTION)) ?  params.getString(OPTION) : "";
		String category = StringUtils.isNotEmpty(params.getString(CATEGORY)) ?  params.getString(CATEGORY) : "";
		String routerLink = StringUtils.isNotEmpty(params.getString(ROUTER_LINK)) ?  params.getString(ROUTER_LINK) : "";
		String widgetCode = StringUtils.isNotEmpty(params.getString(WIDGET_CODE)) ?  params.getString(WIDGET_CODE) : "";
		String dashboardName = StringUtils.isNotEmpty(params.getString(DASHBOARD_NAME)) ?  params.getString(DASHBOARD_NAME) : "";
		String subMenuUrl = StringUtils.isNotEmpty(params.getString("subMenuUrl")) ?  params.getString("subMenuUrl") : "";
		String operation = StringUtils.isNotEmpty(params.getString(OPERATION)) ?  params.getString(OPERATION) : "";
		String disableUrlLink = StringUtils.isNotEmpty(params.getString(DISABLE_BREADCRUMB_URL)) ?  params.getString(DISABLE_BREADCRUMB_URL) : "";
		StringBuilder strHref = new StringBuilder(ANGULAR_MENU_START_URL);

		if(prodList.contains(productCode)) {
			// Without the common header, a product entry gets its productCode but no URL.
			if(isCommonHeader) {
				strHref.append(routerLink).append("?").append(PRODUCT_CODE).append("=").append(productCode).append("&");
				if(StringUtils.isNotBlank(subProductCode)) { strHref.append(SUB_PRODUCT_CODE).append("=").append(subProductCode).append("&");}
				if(StringUtils.isNotBlank(widgetCode)) { strHref.append(WIDGET_CODE).append("=").append(widgetCode).append("&");}
				strHref.append(OPTION).append("=").append(option).toString();
				jsonObj.put(SUB_MENU_URL, strHref);
			}
			jsonObj.put(PRODUCT_CODE, productCode);
		} else if(StringUtils.isNotBlank(category)) {
			strHref.append(routerLink).append("?").append(OPTION).append("=").append(params.getString(OPTION)).append("&").append(CATEGORY).append("=").append(category).toString();
			jsonObj.put(CATEGORY, category);
			jsonObj.put(SUB_MENU_URL, strHref);
		} else if(StringUtils.isNotBlank(subMenuUrl)) {
			// An explicit subMenuUrl parameter is only prefixed with the context and servlet path,
			// not routed through "#/".
			String subMenuUrlValue = new StringBuilder(String.valueOf(EngineContext.getContextPath())).append(EngineContext.getServletPath()).append(subMenuUrl).toString();
			jsonObj.put(SUB_MENU_URL, subMenuUrlValue);
		} else if(DASHBOARD.equalsIgnoreCase(entry.getType())) {
			// Example: dashboardName "overview" with option "GENERAL" yields
			// ...#/dashboard/overview, while option "DAILY" adds ?option=DAILY. dashboardName wins
			// over operation when both are set.
			strHref.append(DASHBOARD).append("/");
			if(StringUtils.isNotBlank(dashboardName)) {
				strHref.append(dashboardName);
			} else if(StringUtils.isNotBlank(operation)) {
				strHref.append(operation);
			}
			if(StringUtils.isNotBlank(option) && !option.equalsIgnoreCase(GENERAL)) {
				strHref.append("?").append(OPTION).append("=").append(option).toString();
			}
			jsonObj.put(SUB_MENU_URL, strHref);
		}

		if(StringUtils.isNotBlank(routerLink)) {
			jsonObj.put(ROUTER_LINK, routerLink);
		}
		if(StringUtils.isNotBlank(disableUrlLink)) {
			jsonObj.put(DISABLE_BREADCRUMB_URL, disableUrlLink);
		}
		if(StringUtils.isNotBlank(widgetCode)) {
			jsonObj.put(WIDGET_CODE, widgetCode);
		}
		if(StringUtils.isNotBlank(subProductCode)) {
			jsonObj.put(SUB_PRODUCT_CODE, subProductCode);
		}
		if(StringUtils.isNotBlank(operation)) {
			jsonObj.put(OPERATION, operation);
		}
		jsonObj.put(OPTION, option);
	}

	/**
	 * Reuses the session's SSOTOKEN, or generates one for the user and stores it in the session
	 * when absent; either way the token goes into the menu entry. The cache entry keyed by the
	 * token is then replaced with a CachedObject keyed by the session id, and the JSESSIONID
	 * cookie value is copied into the session.
	 */
	private void updateSessionAttrubutes(RunData data, JSONObject jsonObj) throws GTPException {
		LOG.info("Entering updateSessionAttrubutes method.");
		GTPUser user= (GTPUser)data.getUser();
		HttpSession session = null; 
		session = data.getRequest().getSession();
		String sessionId = session.getId();
		String securedToken = null;
		@SuppressWarnings("deprecation")
		CachedObject cachedObject = new CachedObject(sessionId);
		ApplicationCache applicationCache = ApplicationCache.getInstance();
		if (session.getAttribute("SSOTOKEN") != null) {
			securedToken = session.getAttribute("SSOTOKEN").toString();
			jsonObj.put(SSO_TOKEN, securedToken);
		} else {
			securedToken = SecuredTokenUtils.generateSecurityToken(user);
			session.removeAttribute("SSOTOKEN");
			session.setAttribute("SSOTOKEN", securedToken);
			jsonObj.put(SSO_TOKEN, securedToken);
		}
		applicationCache.removeFromCache(securedToken);
		applicationCache.updateCacheData(securedToken, cachedObject);
		LOG.info("Generated secured token");
		HttpServletRequest request = data.getRequest();
		Cookie[] cookies = request.getCookies();

		if(cookies != null) {
			for(Cookie cookie : cookies) {

				if(cookie.getName() != null && cookie.getName().equals("JSESSIONID")) {

					if(LOG.isDebugEnabled()) {
						LOG.debug("JsessionId used during redirection to FCM ..."); 
					}
					data.getRequest().getSession().setAttribute("JSESSIONID", cookie.getValue());
				}
			}
		}


	}

	/**
	 * Applies deep linking, context path and SSO token to up to three levels of sub-menus. Each
	 * level's list is replaced with the entries that passed the permission check. The entries
	 * themselves are changed in place.
	 */
	private void processSubMenusJsonData(GTPUser user, JSONObject menuData) throws GTPException {
		
		if(menuData.has(SUB_MENUS)) {
			JSONArray firstSubMenuArray = new JSONArray();
			JSONArray subMenuArray = (JSONArray) menuData.get(SUB_MENUS);
			for(int firstLevel = 0; firstLevel < subMenuArray.length(); firstLevel++) {
				JSONObject firstSub = subMenuArray.getJSONObject(firstLevel);
				// checkAndSetDeepLinking returns null when the permission is missing or denied;
				// the entry is still updated in place but not kept, and its children are processed
				// but vanish with it. setContextPath runs after deep linking so that a resolved
				// internal URL gets the prefix.
				JSONObject firstObj = checkAndSetDeepLinking(data, user, firstSub);
				setContextPath(firstSub);
				if(firstObj != null) {
					firstSubMenuArray.put(firstObj);							
				}
				// Each SSO entry gets a freshly generated token, whatever its permission result,
				// separate from the session token used on the factory path.
				if(firstSub.has(SECURITY_TYPE) && SSO.equals(firstSub.get(SECURITY_TYPE))) {
					String securedToken = SecuredTokenUtils.generateSecurityToken(user);
					firstSub.put(SSO_TOKEN, securedToken);
				}
				if(firstSub.has(SUB_MENUS)) {
					JSONArray secondSubMenuArrayTemp = new JSONArray();
					JSONArray secondSubMenuArray = (JSONArray) firstSub.get(SUB_MENUS);
					for(int secondLevel = 0; secondLevel < secondSubMenuArray.length(); secondLevel++) {
						JSONObject secondSub = secondSubMenuArray.getJSONObject(secondLevel);
						JSONObject secondObj = checkAndSetDeepLinking(data, user, secondSub);
						setContextPath(secondSub);
						if(secondObj != null) { 
							secondSubMenuArrayTemp.put(secondObj);
						}
						if(secondSub.has(SECURITY_TYPE) && SSO.equals(secondSub.get(SECURITY_TYPE))) {
							String securedToken = SecuredTokenUtils.generateSecurityToken(user);
							secondSub.put(SSO_TOKEN, securedToken);
						}
						if(secondSub.has(SUB_MENUS)) {
							JSONArray thirdSubMenuArrayTemp = new JSONArray();
							JSONArray thirdSubMenuArray = (JSONArray) secondSub.get(SUB_MENUS);
							for(int thirdLevel = 0; thirdLevel < thirdSubMenuArray.length(); thirdLevel++) {
								JSONObject thirdSub = thirdSubMenuArray.getJSONObject(thirdLevel);
								JSONObject thirdObj = checkAndSetDeepLinking(data, user, thirdSub);
								setContextPath(thirdSub);
								if(thirdObj != null) { thirdSubMenuArrayTemp.put(thirdObj);
								}
								if(thirdSub.has(SECURITY_TYPE) && SSO.equals(thirdSub.get(SECURITY_TYPE))) {
									String securedToken = SecuredTokenUtils.generateSecurityToken(user);
									thirdSub.put(SSO_TOKEN, securedToken);
								}
							}
							secondSub.put(SUB_MENUS, thirdSubMenuArrayTemp);
						}
					}
					firstSub.put(SUB_MENUS, secondSubMenuArrayTemp);
				}
			}
			// An empty list is written when nothing passed, which makes getMainMenu drop the whole
			// menu.
			if(firstSubMenuArray.length() > 0) {
				menuData.put(SUB_MENUS, firstSubMenuArray);
			} else {
				menuData.put(SUB_MENUS, new JSONArray());
			}
		}

	}

	/**
	 * Prefixes an internal subMenuUrl with the context and servlet path, so "/screen/X" becomes
	 * contextPath + servletPath + "/screen/X". External URLs and missing or null URLs are left
	 * unchanged. The edit is in place, so each entry must pass through here only once.
	 */
	private void setContextPath(JSONObject secondSub) {
		if(secondSub.has(SUB_MENU_URL) && !secondSub.isNull(SUB_MENU_URL)) {
			if(secondSub.has(URL_TYPE) && !secondSub.isNull(URL_TYPE) && "External".equalsIgnoreCase((String) secondSub.get(URL_TYPE))) {
				secondSub.put(SUB_MENU_URL, secondSub.get(SUB_MENU_URL));
			} else {
				String subMenuUrl = new StringBuilder(String.valueOf(EngineContext.getContextPath())).append(EngineContext.getServletPath()).append(secondSub.getString(SUB_MENU_URL)).toString();
				secondSub.put(SUB_MENU_URL, subMenuUrl);					
			}
		}
	}

	/**
	 * Permission is checked against the user of data; the user argument only feeds the
	 * deep-linking key. Returns the entry when permitted, with its deep-link fields overwritten if
	 * a matching record exists, and null otherwise.
	 */
	private JSONObject checkAndSetDeepLinking(RunData data, GTPUser user, JSONObject sub) throws GTPException {
		if(sub.has(SUB_MENU_PERMISSION) && !sub.isNull(SUB_MENU_PERMISSION) &&
				GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
						(String)sub.get(SUB_MENU_PERMISSION), ((GTPUser)data.getUser()).getEntities())) {
			if(sub.has(DEEP_LINKING) && sub.getBoolean(DEEP_LINKING)) {
				DeepLinkingDataModel deepLinkingData = getDeepLinkingData(data, user, sub);
				if(deepLinkingData != null) {
					sub.put(SUB_MENU_URL, deepLinkingData.getData3());
					sub.put(URL_TYPE, deepLinkingData.getData2());
					sub.put(SECURITY_TYPE, deepLinkingData.getData4());
				}
			}
			return sub;
		}
		return null;
	}

	/**
	 * Both deepLinkingUrlKey and deepLinkingProductProcessor must be present, or get throws. The
	 * key uses parameter "P710", the company id and branch "00001", and adds the processor as
	 * KEY_1 when it is non-blank. The first record, across all details, whose data1 equals the URL
	 * key ignoring case is returned, or null.
	 */
	private DeepLinkingDataModel getDeepLinkingData(RunData data, GTPUser user, JSONObject sub) throws GTPException {
		String deepLinkingUrlKey = (String)sub.get(DEEPLINKING_URL_KEY);
		String deepLinkingProductProcessor = (String)sub.get(DEEPLINKING_PRODUCT_PROCESSOR);
		LargeParameterKey key = new LargeParameterKey();
		key.setParm_id("P710");
		key.setCompany_id(user.getCompanyId());
		key.setBrch_code("00001");
		int count = 1;
		List<String> keysList = Arrays.asList(deepLinkingProductProcessor);
		StringBuilder keyBuilder = new StringBuilder("KEY_");
		for (Iterator iterator = keysList.iterator(); iterator.hasNext();) {
			String keyValue = (String) iterator.next();
			if (StringUtils.isNotBlank(keyValue)) {
				key.addKey(keyBuilder.append(count).toString(), keyValue);
			}
			// Trims the builder back to "KEY_", so a following key would be KEY_2 rather than
			// KEY_12.
			keyBuilder.setLength(4);
			count++;
		}
		DeepLinkingServiceImpl deepLinkingServiceImpl = new DeepLinkingServiceImpl();
		DeepLinkingValue deepLinkingData = deepLinkingServiceImpl.getDeepLinkingData(data, key, deepLinkingUrlKey);
		for(DeepLinkingDetails deepLink : deepLinkingData.getDeepLinkingDetails()) {
			DeepLinkingDataModel dpData = deepLink.getDeepLinkingDataList().stream().filter(dp -> dp.getData1().equalsIgnoreCase(deepLinkingUrlKey)).findAny().orElse(null);
			if(dpData != null) {
				return dpData;
			}
		}
		return null;
	}

	/**
	 * Reads every detail row for the menu id found by getMenuDetailsFromDB. The blob is decoded
	 * with the platform default charset and parsed as JSON. Any failure, including a missing
	 * MENU_ID when no menu row was found, is reported through GTPException.toECS, and the rows
	 * read so far are returned.
	 */
	private JSONArray getMenuJsonData(JSONObject jsonObject, GTPUser user) {
		JSONArray jarr = new JSONArray();
		JSONObject obj;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			String query = "select MENU_MODULE_NAME, MENU_NAVIGATION_DATA, MENU_ORDER, DASHBOARD_TYPE from GTP_MENU_NAVIGATION_DETAILS where MENU_ID = ?";
			stmt = con.prepareStatement(query);
			stmt.setInt(1, (int) jsonObject.get("MENU_ID"));
			rset = stmt.executeQuery();

			while (rset.next()) {
				obj = new JSONObject();

				byte[] bdata = null;
				obj.put("MENU_MODULE_NAME", rset.getString("MENU_MODULE_NAME"));
				Blob blobField = rset.getBlob("MENU_NAVIGATION_DATA");
				if(blobField!=null) {
					bdata = rset.getBlob("MENU_NAVIGATION_DATA").getBytes(1,(int)rset.getBlob("MENU_NAVIGATION_DATA").length());
				}
				if(bdata != null && bdata.length > 0) {
					String blobString = new String(bdata);
					JSONObject jsonObj = new JSONObject(blobString);
					obj.put("MENU_NAVIGATION_DATA", jsonObj);
				}
				obj.put("MENU_ORDER", rset.getInt("MENU_ORDER"));
				obj.put("DASHBOARD_TYPE", rset.getString("DASHBOARD_TYPE"));
				jarr.put(obj);
			}
		} catch (Exception e) {
			String error = "Getting Menu Navigation Details, Query: " + MENU_DETAILS_QUERY;
			GTPException gtpException = new GTPException(data , error , e);
			gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		return jarr;
	}

	/**
	 * Returns MENU_ID, MENU_KEY and MENU_TYPE of the matching row. If several rows match, the last
	 * one read wins; with none, or on a failure reported as in getMenuJsonData, the object is
	 * empty.
	 */
	private JSONObject getMenuDetailsFromDB(GTPUser user, String menuKey, String userType) {
		JSONObject obj = new JSONObject();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(MENU_DETAILS_QUERY);
			stmt.setString(1, menuKey);
			stmt.setString(2, userType);

			rset = stmt.executeQuery();
			while (rset.next()) {
				obj.put("MENU_ID", rset.getInt("MENU_ID"));
				obj.put("MENU_KEY", rset.getString("MENU_KEY"));
				obj.put("MENU_TYPE", rset.getString("MENU_TYPE"));
			}
		} catch (Exception e) {
			String error = "Getting Menu Navigation Details, Query: " + MENU_DETAILS_QUERY;
			GTPException gtpException = new GTPException(data , error , e);
			gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		return obj;
	}
	/**
	 * True for any title other than the two liquidity modules. The KTP module passes only when
	 * LIQUIDITY_BACK_OFFICE_KTP is set and the plain module only when it is not, so at most one of
	 * the two is shown.
	 */
	private boolean liquidtyCheck(MainMenuEntry menuEntry) {
		if((!(menuEntry.getTitle().equals("MODULE_LIQUIDITY_KTP_SERVICES") || menuEntry.getTitle().equals("MODULE_LIQUIDITY_SERVICES")))||(menuEntry.getTitle().equals("MODULE_LIQUIDITY_KTP_SERVICES") && DefaultResourceProvider.LIQUIDITY_BACK_OFFICE_KTP)||(menuEntry.getTitle().equals("MODULE_LIQUIDITY_SERVICES") && !DefaultResourceProvider.LIQUIDITY_BACK_OFFICE_KTP)){
			return true;
		}
		return false;
	}

	/**
	 * Turns the binder's menu elements of a legacy screen into third-level entries, each with a
	 * permitted fourth level; Module is the group label and subModule the entry title.
	 */
	public JSONArray getAllMenuItems(RunData data, List entryList,String screenUrl,String Module,String subModule) 
	{
		JSONArray totalList = new JSONArray();
		// A screen that the binder does not know (the helpdesk CRM's MainMenu) has no menu elements, so no
		// further level.
		if (entryList == null) {
			return totalList;
		}

		try {

			for(Iterator elementsIterator = entryList.iterator(); elementsIterator.hasNext();) {
				MenuEntry entry = (MenuEntry)elementsIterator.next();

				// In the administration module, only the element named like the current sub-module
				// is kept, so each admin entry shows just its own branch.
				if(ADMIN_MODULE.equalsIgnoreCase(Module)){
					if(subModule.equals(entry.entryName)){

					}else{
						continue;
					}
				}
				JSONObject thirdLevelMenus = new JSONObject();

				if(entry.entryName !=null && entry.entryName.length() != 0){
					boolean hasRight = false;

					// A denied action hides the element, and a permitted action counts only when
					// the element has no sub-entries. Otherwise the element is shown when at least
					// one sub-entry is permitted or has no permission.
					if(entry.entryAction !=null && entry.entryAction.length() != 0){
						String permission  =GTPRequestActionBinder.getPermissionFromAction(entry.entryAction);

						if(permission!=null ){
							if(!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), permission, ((GTPUser)data.getUser()).getEntities())){
								continue;
							}
						}
						if(permission!=null){
							if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), permission, ((GTPUser)data.getUser()).getEntities())){
								if (entry.entries.isEmpty()){
									hasRight = true;
								}
							}
						}
					}

					if(entry.entries!=null){

						Iterator subEntriesIterator = entry.entries.iterator();


						while(subEntriesIterator.hasNext()){

							MenuEntry subEntry = (MenuEntry)subEntriesIterator.next();
							String permission  =GTPRequestActionBinder.getPermissionFromAction(subEntry.getEntryAction());

							if(permission!=null ){
								if(!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), permission, ((GTPUser)data.getUser()).getEntities())){
									continue;
								}
							}
							hasRight = true;

						}
					}

					if(!hasRight){
						continue;
					}
					thirdLevelMenus.put(SUB_MENU_LABEL, entry.entryName);  

					if(entry.entryAction !=null && entry.entryAction.length() != 0)
					{	
						thirdLevelMenus.put(SUB_MENU_PERMISSION, GTPRequestActionBinder.getPermissionFromAction(entry.entryAction));
					}

					boolean isExistSubMenu = false;
					if(entry.entries!=null){					
						Iterator subEntriesIterator1 = entry.entries.iterator();	
						while(subEntriesIterator1.hasNext()){				

							MenuEntry subEntry =(MenuEntry)subEntriesIterator1.next();
							String permission  =GTPRequestActionBinder.getPermissionFromAction(subEntry.getEntryAction());

							if(permission!=null ){
								if(!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), permission, ((GTPUser)data.getUser()).getEntities())){
									continue;
								}
							}
							isExistSubMenu = true;
						}
					}
					// An element with no visible sub-entry links directly: the query of its
					// relative URL replaces the query of screenUrl. Example: screenUrl
					// "/p/screen/A?x=1" and relative "/screen/B?y=2" give "/p/screen/A?y=2"; a
					// relative URL without "?" is appended whole.
					if(!isExistSubMenu){
						StringBuilder newScreenUrl = new StringBuilder(screenUrl);
						if(screenUrl.contains("?")) {
							newScreenUrl.replace(screenUrl.indexOf('?'), screenUrl.length(), "");
						}
						StringBuilder thirdLevelURL = new StringBuilder(AnchorBuilder.getRelativeURL(data.getScreen(),GTPRequestActionBinder.getParametersFromAction(entry.getEntryAction())));
						if(thirdLevelURL.toString().contains("?") && thirdLevelURL.indexOf("?") != 0) {
							thirdLevelURL.replace(0, thirdLevelURL.toString().indexOf('?'), "");
						}
						String thirdLevelUrl =newScreenUrl.append(thirdLevelURL).toString();	
						thirdLevelMenus.put(SUB_MENU_URL, thirdLevelUrl); 	
					}


					// Fourth-level URLs are built the same way from each permitted sub-entry; the
					// element is added only inside this block, so it needs a non-null entry list.
					if(entry.entries!=null){
						JSONArray forthLevelMenus = new JSONArray();
						Iterator subEntriesIterator = entry.entries.iterator();			

						while(subEntriesIterator.hasNext()){				

							MenuEntry subEntry = (MenuEntry)subEntriesIterator.next();
							String permission  =GTPRequestActionBinder.getPermissionFromAction(subEntry.getEntryAction());

							if(permission!=null ){
								if(!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), permission, ((GTPUser)data.getUser()).getEntities())){
									continue;
								}
							}
							JSONObject objTemp = new JSONObject();

							StringBuilder newScreenUrl = new StringBuilder(screenUrl);
							if(screenUrl.contains("?")) {
								newScreenUrl.replace(screenUrl.indexOf('?'), screenUrl.length(), "");
							}
							StringBuilder fourthLevelURL = new StringBuilder(AnchorBuilder.getRelativeURL(data.getScreen(),GTPRequestActionBinder.getParametersFromAction(subEntry.getEntryAction())));
							if(fourthLevelURL.toString().contains("?") && fourthLevelURL.indexOf("?") != 0) {
								fourthLevelURL.replace(0, fourthLevelURL.toString().indexOf('?'), "");
							}
							objTemp.put(SUB_MENU_LABEL, subEntry.entryName);
							objTemp.put(SUB_MENU_URL, newScreenUrl.append(fourthLevelURL).toString());
							forthLevelMenus.put(objTemp);
						}
						thirdLevelMenus.put(SUB_MENUS, forthLevelMenus);
						totalList.put(thirdLevelMenus);

					}	

				}

			}
		} catch (JSONException e) {
			// JSON failures are logged, and the elements built so far are returned.
			LOG.error("Error while building Menu",e);

		}
		return totalList;
	}

	/**
	 * Only customers see cards, and only cards whose DATA_6 permission they hold. Each card
	 * becomes its own group labelled by DATA_2, with a single entry: URL DATA_1, label DATA_4,
	 * permission DATA_6 and no sub-menus.
	 */
	protected JSONArray getCustomizedMenuItems(GTPUser user) throws GTPException {
		List<Map<String, String>> cardData = Utils.landingPageCards(data);
		JSONArray jsonCustomIndividualSubMenuArray = new JSONArray();

		Iterator<Map<String, String>> ite = cardData.iterator();
		while(ite.hasNext()) {
			Map<String, String> obj =  ite.next();
			if(GTPSecurity.isCustomer(user) && obj.containsKey("DATA_6")){
				if(GTPSecurityCheck.hasPermission(((GTPRunData)this.data).getUserAcl(), obj.get("DATA_6"), user.getEntities())) {
					JSONObject jsonCustomObj = new JSONObject();
					JSONArray subMenus = new JSONArray();
					JSONObject jsonCustomSubMenuResult = new JSONObject();
					JSONArray jsonCustomIndividualArray = new JSONArray();
					jsonCustomSubMenuResult.put(MENU_LABEL, obj.get("DATA_2"));
					jsonCustomObj.put(SUB_MENU_URL, obj.get("DATA_1"));
					jsonCustomObj.put(SUB_MENU_LABEL, obj.get("DATA_4"));
					jsonCustomObj.put(SUB_MENU_PERMISSION, obj.get("DATA_6"));
					jsonCustomObj.put(SUB_MENUS, subMenus);
					jsonCustomIndividualArray.put(jsonCustomObj);
					jsonCustomSubMenuResult.put(SUB_MENUS, jsonCustomIndividualArray);
					jsonCustomIndividualSubMenuArray.put(jsonCustomSubMenuResult);
				}
			}
		}
		return jsonCustomIndividualSubMenuArray;
	}


	public void init(Object rundata){
		// Stores the request RunData used by getMainMenu and its helpers; init or refresh must run
		// before getMainMenu.
		data=(RunData)rundata;
	}


	@Override
	public void refresh(RunData rundata){
		// Rebinds the tool to a new request, so the next menu is built for that request's user.
		data=rundata;

	}
	public String[] getListOfProductsInAngular() {
		// Product codes handled by the Angular product listing; a code outside this list keeps its
		// legacy screen URL.
		return Turbine.getConfiguration().getStringArray("angular.products");
	}


	public String[] getListOfAccountScreensInAngular()
	{
		return Turbine.getConfiguration().getStringArray("angular.account.screens");
	}
	public String[] getListOfViewAllScreens()
	{
		return DefaultResourceProvider.ANGULAR_VIEW_ALL_SCREENS;
	}

	/**
	 * Returns a new array with the menu groups first and the cards after; neither input is
	 * changed.
	 */
	private JSONArray concatArray(JSONArray jsonIndividualSubMenuArray, JSONArray jsonCustomizedMenuArray) {
		JSONArray jsonConcatResultArray = new JSONArray();
		for(int i = 0; i < jsonIndividualSubMenuArray.length(); i++){
			jsonConcatResultArray.put(jsonIndividualSubMenuArray.get(i));
		}
		for(int i = 0; i < jsonCustomizedMenuArray.length(); i++){
			jsonConcatResultArray.put(jsonCustomizedMenuArray.get(i));
		}
		return jsonConcatResultArray;
	}

	/**
	 * Adds a loan facility entry (permission ln_access, screen LN_SCREEN) to the "loan" menu
	 * unless an entry with that title, ignoring case, is already there; the check keeps repeated
	 * menu builds from adding it twice.
	 */
	private void addMenusForAngular(MainMenuFactory mainMenuFactory) {
		MainMenu mainMenu = mainMenuFactory.getMainMenu("loan");
		MainMenuEntry menuItems = new MainMenuEntry();
		Iterator<MainMenuEntry> iterator = mainMenu.entries();
		boolean contains = false;
		while(iterator.hasNext()) {
			MainMenuEntry entry =	iterator.next();
			if(entry.getTitle().equalsIgnoreCase(MODULE_LOAN_FACILITY)){
				contains = true;
				break;
			} 
		}
		if(!contains) {
			menuItems.setPermission(LN_ACCESS_PERMISSION);
			menuItems.setScreen(LN_SCREEN);
			menuItems.setTitle(MODULE_LOAN_FACILITY);
			mainMenu.add(menuItems);
		} 
	}

	
}

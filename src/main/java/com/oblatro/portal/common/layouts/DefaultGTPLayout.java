package com.oblatro.portal.common.layouts;

import com.oblatro.portal.Version;
import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Head;
import org.apache.ecs.html.Link;
import org.apache.ecs.html.Meta;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.turbine.Turbine;
import org.apache.turbine.modules.Layout;
import org.apache.turbine.modules.NavigationLoader;
import org.apache.turbine.modules.ScreenLoader;
import org.apache.turbine.util.RunData;

/**
 * Default layout building the HTML page (head, navigations, screen, scripts and styles).
 *
 */
public class DefaultGTPLayout extends Layout {

	protected static final String BROWSER_CACHE = "browser.cache";
	protected static final String CSS_TYPE = "text/css";
	
	protected static final String CHARSET_PREAMBLE = "text/html;charset=";

	protected static final String DOJO_TYPE_ATTRIBUTE = "dojoType";
	// PAGE TYPE KEY
	protected static final String PAGETYPE_KEY = "PAGETYPE";

	// Popup page parameter
	protected static final String POPUP_PAGE = "POPUP";
	protected static final String OVERLAY_PAGE = "OVERLAY";

	// Help Popup page parameter
	protected static final String HELP_POPUP_PAGE = "HELP_POPUP";
	
	// HOME page
	protected static final String HOME_PAGE = "HOME";	
	
	// Forward slash
	protected static final String FORWARD_SLASH = "/";
	
	protected static final String USER_THEME_KEY = "theme_key";
	protected static final String USER_NAVIGATIONS_KEY = "navigations_key";

	// Dojo modes
	protected static final String DEBUG_ALL_MODE = "DEBUG_ALL";
	protected static final String PRODUCTION_MODE = "PROD";
	protected static final String DEBUG_MODE = "DEBUG";

	// CSS media types
	protected static final String MEDIA_SCREEN = "screen";
	protected static final String MEDIA_PRINT = "print";

	// The page header
	protected static final String HEAD = JetspeedResources
			.getString("site.header.default");

	// Charset
	protected static final String CHARSET = JetspeedResources.getString(
            "locale.default.charset", "UTF-8");

	// The top navigation
	protected static final String TOP = JetspeedResources.getString(
            "navigations.top");

	// The bottom navigation
	protected static final String BOTTOM = JetspeedResources.getString(
            "navigations.bottom");

	/**
	 * Quoted because it is inserted directly into the djConfig JavaScript.
	 */
	protected static final String DEFAULT_DOJO_LOCALE = "'en-us'";

	/**
	 * Appended to asset URLs so that a new version produces new URLs and bypasses cached copies.
	 */
	protected static final String VERSION_SUFFIX = "?v="+Version.getVersion();
	
	// Welcome page
	protected static final String WELCOME_PAGE_CSS = "welcome.css";
	
	// Welcome page css for RTL
	protected static final String WELCOME_PAGE_CSS_RTL = "welcome_rtl.css";
	
	/**
	 * lang and pageType are per-request state kept in instance fields. doBuild sets them before
	 * any other method reads them, so one instance must not build two pages at once.
	 */
	protected String lang;

	protected String pageType;
	/**
	 * Override to insert additional item into the header tag
	 * 
	 * @param head
	 */
	protected void addCustomerHeader(Head head) {

	}

	protected void browserCache(RunData data) throws Exception {
		// If we are in production, disable the browser cache
		if (!JetspeedResources.getBoolean(BROWSER_CACHE, false)) {
			// Disable browser caching
			HttpServletResponse hsr = data.getResponse();

			
			// For a CSV export request the no-cache headers are skipped and the flag is removed so
			// it does not carry into later processing. Expires is still set either way.
			if ("true".equals(data.getParameters().get("csvExport"))){
	            data.getParameters().remove("csvExport");
                } else{
                    hsr.setHeader("Cache-Control",
                            "no-cache, no-store, must-revalidate, private");
                    hsr.setHeader("Pragma", "no-cache");
                }
			// A date of 0 is the epoch, so the response is already expired.
			hsr.setDateHeader("Expires", 0);
		}
	}


	protected Meta cacheControl(RunData data) throws Exception {
		Meta cacheControl = new Meta();
		cacheControl.setHttpEquiv("Cache-Control");
		cacheControl.setContent("max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		return cacheControl;
	}
	
	protected Meta charsetMeta(RunData data) throws Exception {
		Meta charsetMeta = new Meta();
		charsetMeta.setHttpEquiv("content-type");
		// The charset is lowercased; for example "UTF-8" gives "text/html;charset=utf-8".
		charsetMeta.setContent(CHARSET_PREAMBLE + CHARSET.toLowerCase());
		return charsetMeta;
	}
		
	/**
	 * @see org.apache.turbine.modules.Layout#doBuild(org.apache.turbine.util.RunData)
	 */
	public void doBuild(RunData data) throws Exception {

		GTPUser user = (GTPUser) data.getUser();
		
		// An empty or missing page type is written back to the request parameters as HOME, so
		// later code reading PAGETYPE sees the same value as this layout.
		pageType = data.getParameters().getString(PAGETYPE_KEY);
		
		if(pageType == null || pageType.equals("")){
			data.getParameters().setString(PAGETYPE_KEY,HOME_PAGE);
			pageType = HOME_PAGE;
		}

		lang = (user == null?DefaultResourceProvider.LANGUAGE:user.getLanguage());
		
		// Let's get possible user selected language during the login flow
		String userselectedLanguage = data.getParameters().getString("userselectedLanguage", "");
		String userLanguageOnLoginFlow = LoginUtils.getUserLanguageOnLoginFlow(data);
		
		// Precedence: a request parameter beats the login-flow value, which beats the user's own
		// language. With no user, the default LANGUAGE is used.
		if (StringUtils.isEmpty(userselectedLanguage) && StringUtils.isNotEmpty(userLanguageOnLoginFlow)) {
			userselectedLanguage = userLanguageOnLoginFlow;
		}
		
		// let's get all the available languages from the configuration file.
		String[] languages = Turbine.getConfiguration().getStringArray("languages");

		// If user selects the wrong languages, use default language.
		if (StringUtils.isNotEmpty(userselectedLanguage) 
				&& !Arrays.asList(languages).contains(userselectedLanguage)) {
			// An unknown value is replaced by the default rather than dropped, so it still
			// overrides the user's own language.
			userselectedLanguage = DefaultResourceProvider.LANGUAGE;
		}
		
		if (StringUtils.isNotEmpty(userselectedLanguage)){
			lang = userselectedLanguage;
		}
		
		// Must run before initHTMLPage and setupPageResources: the navigation and theme lookups
		// read the DashboardPSML value this stores.
		setupUserDashboard(data);
		
		// Init the page
		initHTMLPage(data);

		// Setup all the page resources
		setupPageResources(data);
		
	}
	
	protected Meta expiresMeta(RunData data) throws Exception {
		Meta expires = new Meta();
		expires.setHttpEquiv("Expires");
		expires.setContent("Mon, 26 Jul 1997 05:00:00 GMT");
		return expires;
	}
	
	/** 
	 * get the specific navigation , if customer NavOptionId exist in the parameters table , override system default ones , 
	 * otherwise use system default
	 * @param data
	 * @return list
	 * @throws GTPException 
	 * */
	public List getSpecificNavigations(RunData data) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		
		List result = new ArrayList();
		// default settings
		result.add(0, JetspeedResources.getString("services.GTPDefaultTemplateService.default.navigation.top"));
		result.add(1, JetspeedResources.getString("services.GTPDefaultTemplateService.default.navigation.bottom"));
		
		// For welcome page, use the default navigation presentation
		if(!user.hasLoggedIn()) {
			return result;
		}
		
		// The cache is bypassed when the dashboard feature is on, because KEY_4 depends on a
		// dashboard that can change between requests.
		if (user.getTemp(USER_NAVIGATIONS_KEY) != null &&
				!Utils.isSmartPortalEnabled(user)) {
			return (List) user.getTemp(USER_NAVIGATIONS_KEY);
		}
		
		// load the specific navigations if it exist in parameters table , if not , use system default ones
		GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
		ParameterKey keys = new ParameterKey();
		keys.setParm_id("P242");
		keys.setBrch_code("00001");
		keys.setCompany_id("*");
		keys.addKey("KEY_1",company.getType());
		
		// for bank , the KEY_2 is bank , for others customers , the KEY_2 should be their bank
		if (!GTPSecurity.isGroup(user)) {		
			// For a non-group user the company must have a non-null owner id, otherwise intValue()
			// throws.
			GTPCompany owner = Utils.retrieveCompanyData(company.getOwner_id().intValue());	
			keys.addKey("KEY_2",owner.getAbbv_name());
		} else {		       
			keys.addKey("KEY_2","*");
		}
		
		keys.addKey("KEY_3",company.getAbbv_name());
		
		if (Utils.isSmartPortalEnabled(user)) {
			// Uses default dashboard.
			String userDashboard = JetspeedResources.getString("smartPortal.default.dashboard","CUSTOMER"); 
			
			// Priority:
			// 1. KEY_4 with temp variable
			// 2. KEY_4 with perm variable
			// 3. KEY_4 * as default
			if (user.getTemp("DashboardPSML") != null &&
					!user.getTemp("DashboardPSML").toString().isEmpty()) {
				userDashboard = (String) user.getTemp("DashboardPSML");
			} else if (user.getPerm("home_dashboard") != null &&
					!user.getPerm("home_dashboard").toString().isEmpty()) {
				userDashboard = (String) user.getPerm("home_dashboard");
			}
			
			keys.addKey("KEY_4",userDashboard);
		} else {		       
			keys.addKey("KEY_4","*");
		}
		
		List templates = ParameterData.retrieveBestMatchParameterSet(keys);
		if(templates == null || templates.size() == 0){
			//use default template
		}else{
			String top = ((ParameterData)templates.get(0)).getData("DATA_1");
			String bottom = ((ParameterData)templates.get(0)).getData("DATA_2");
			// A value of "**" means keep the default template for that slot. Any other value,
			// including null, replaces it.
			if(!"**".equals(top)){
				result.set(0, top);		
			}
			if(!"**".equals(bottom)){
				result.set(1, bottom);		
			}	
		}
		
		// The same list object is returned from the cache on later calls, so callers must not
		// modify it.
		user.getTempStorage().put(USER_NAVIGATIONS_KEY, result);
		return result;
	}
	
	
	/** 
	 * get the specific theme , if customer theme id exist in the parameters table , override system default theme , 
	 * otherwise use system default Theme
	 *  @param data
	 *  @return string
	 *  @throws GTPException 
	 *  */
	public String getSpecificTheme(RunData data) throws GTPException {
		
		GTPUser user = (GTPUser) data.getUser();
		if(!user.hasLoggedIn()) {
			return JetspeedResources.getString("dojo.css.theme");
		}
		if (user.getTemp(USER_THEME_KEY) != null &&
				!Utils.isSmartPortalEnabled(user)) {
			return user.getTemp(USER_THEME_KEY).toString();
		}
		// load the specific theme if it exist in parameters table , if not , use system default ones
		GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
		ParameterKey keys = new ParameterKey();
		keys.setParm_id("P240");
		keys.setBrch_code("00001");
		keys.setCompany_id("*");
		keys.addKey("KEY_1",company.getType());

		// for bank , the KEY_2 is bank , for others customers , the KEY_2 should be their bank
		if (!GTPSecurity.isGroup(user)) {		
			GTPCompany owner = Utils.retrieveCompanyData(company.getOwner_id().intValue());	
			keys.addKey("KEY_2",owner.getAbbv_name());
		} else {		       
			keys.addKey("KEY_2","*");
		}
		keys.addKey("KEY_3",company.getAbbv_name());
		
		if (Utils.isSmartPortalEnabled(user)) {
			// Uses default dashboard.
			String userDashboard = JetspeedResources.getString("smartPortal.default.dashboard", "CUSTOMER");
			
			// Priority:
			// 1. KEY_4 with temp variable
			// 2. KEY_4 with perm variable
			// 3. KEY_4 * as default
			if (user.getTemp("DashboardPSML") != null &&
					!user.getTemp("DashboardPSML").toString().isEmpty()) {
				userDashboard = (String) user.getTemp("DashboardPSML");
			} else if (user.getPerm("home_dashboard") != null &&
					!user.getPerm("home_dashboard").toString().isEmpty()) {
				userDashboard = (String) user.getPerm("home_dashboard");
			}
			
			keys.addKey("KEY_4",userDashboard);
		} else {		       
			keys.addKey("KEY_4","*");
		}
		
		List themes = ParameterData.retrieveBestMatchParameterSet(keys);
		if(themes == null || themes.size() == 0){
			//use default theme
		}else{
			String specificTheme = ((ParameterData)themes.get(0)).getData("DATA_1");
			// A matching row with a null DATA_1 falls through, and the default theme is cached
			// instead.
			if(specificTheme != null){
				user.getTempStorage().put(USER_THEME_KEY, specificTheme);
				return specificTheme;
			}
		}
		// use default theme if cannot find KEY_4 specific one
		user.getTempStorage().put(USER_THEME_KEY, JetspeedResources.getString("dojo.css.theme"));
		return JetspeedResources.getString("dojo.css.theme");
	}

	
	protected Meta ie10Downgrade(RunData data) throws Exception {
		
		Meta ie10Downgrade = null;
		
		if (isIe10AndAbove(data) && DefaultResourceProvider.IE11_DOWNGRADE_ACCESSIBILITY){
			
			ie10Downgrade = new Meta();
			ie10Downgrade.setHttpEquiv("X-UA-Compatible");
			ie10Downgrade.setContent("IE=EmulateIE9");
			
		}
		
		return ie10Downgrade;
		
	}

	/**
	 * The meta tags for the header of the page
	 *
	 * @param data
	 * @return
	 * @throws Exception
	 */
	protected Meta ieParserCompatibility(RunData data) throws Exception {

		Meta ieParserCompatibility = new Meta();
		
		// These screens and options get IE=10 mode; every other page gets edge mode.
		if("PHRASES_MAINTENANCE".equals(data.getParameters().getString("option")) || 
				"NewsScreen".equals(data.getScreen()) || 
				"BankSystemFeaturesScreen".equals(data.getScreen()) ||
				"LetterOfCreditScreen".equals(data.getScreen()) ||
				"StandbyIssuedScreen".equals(data.getScreen()) ||
				"CUSTOMER_ACCOUNT_MAINTENANCE_MC".equals(data.getParameters().getString("option"))	){

			ieParserCompatibility.setContent("IE=10,chrome=1");	
		} else {
			if(DefaultResourceProvider.CHROMEFRAME_ENABLE){
				ieParserCompatibility.setContent("IE=edge");
			} else{
				ieParserCompatibility.setContent("IE=edge,chrome=1");
			}
		}
		
		ieParserCompatibility.setHttpEquiv("X-UA-Compatible");
		return ieParserCompatibility;
	}

	/**
	 * Initialise the basic html page (everything in the body), there are two
	 * cases, popup and not popup. Override this method if you do not want to
	 * use these templates.
	 *
	 * @param data
	 * @throws Exception
	 */
	protected void initHTMLPage(RunData data) throws Exception {

		boolean hasNavigation = true;
		
		// Popup pages still evaluate both navigations but never add them to the layout.
		if (POPUP_PAGE.equalsIgnoreCase(pageType) 
			|| HELP_POPUP_PAGE.equalsIgnoreCase(pageType)) {
			hasNavigation = false;
		} 

		ConcreteElement screen = null;
		try {
			// Get the screen (required!)
			screen = ScreenLoader.getInstance().eval(data, data.getScreen());
		} catch (ClassNotFoundException e) {
			// If this is the standard screen, the screen stays missing
			if (!"StandardScreen".equals(data.getScreen())) {
				// Instead we will simply use the standard screen instead!
				screen = ScreenLoader.getInstance().eval(data,
						"StandardScreen");
			}
		}

		if (!OVERLAY_PAGE.equalsIgnoreCase(pageType)){

			// Set the layout
			data.setLayout(data.getLayout());

			// Get navigations
			List templates = getSpecificNavigations(data);

			// Get the top navigation
			data.getTemplateInfo().setNavigationTemplate(templates.get(0).toString());
			
			ConcreteElement topNav = NavigationLoader.getInstance().eval(data,TOP);
			
			// Add the page title to the title runData slot
			data.getPage().getTitle().addElement(data.getTitle());

			// Get the bottom navigation
			data.getTemplateInfo().setNavigationTemplate(templates.get(1).toString());
			
			ConcreteElement bottomNav = NavigationLoader.getInstance().eval(data, BOTTOM);

			// Set up the layout
			Div layout = new Div();
			layout.setID("layout");

			// Remove bg colour from the body tag as it is controlled by the
			// DIV with the ID set to layout
			data.getPage().getBody().removeAttribute("bgcolor");

			// If a top navigation is found then set it otherwise ignore it
			if (topNav != null && hasNavigation) {
				layout.addElement(topNav);
			}
			
			ElementContainer sm = new ElementContainer();
			// Add the message
			if (data.hasMessage()){
				sm.addElement(new P());		
				sm.addElement(ScreenLoader.getInstance().eval(data,
				"ShowMessage"));	   		 
				sm.addElement(new P());	
			}
			
			layout.addElement(sm);

			// Add the screen (if we have one)
			if (screen != null) {
				layout.addElement(screen);
			}

			// Add a bottom navigation if we have one
			if (bottomNav != null && hasNavigation) {
				layout.addElement(bottomNav);
			}

			// Add the layout to the body
			data.getPage().getBody().addElement(layout);
			
		}else {
			// In overlay mode, we remove unnecessary info as head and doctype
			data.getPage().setDoctype(null);
			// The overlay page has no head. setupPageResources returns early for overlays, so no
			// head is added back later.
			data.getPage().setHead(null);
			data.getPage().getBody().setClass("popup");
			
			// Add the screen (if we have one)
			if (screen != null) {
				data.getPage().getBody().addElement(screen);
			}
			
			
		}
	}

	private boolean isIe10AndAbove(RunData data) {
		boolean returnValue = false;
		if (StringUtils.isNotBlank(data.getUserAgent())) {

			String uaString = data.getUserAgent().toLowerCase().trim();

			// IE11
			if (uaString.contains("mozilla") && uaString.contains("trident")) {
				returnValue = true;
			}
			// IE10
			else if (uaString.contains("msie 10")) {
				returnValue = true;
			}
		}
		return returnValue;
	}

	/***
	 * Setup up the CSS link for the given media and the body class
	 * 
	 * @param data
	 * @param media
	 * @param user
	 * @param clientTheme
	 * @param debugMode
	 * @return
	 * @throws Exception
	 */
	protected Link setUpCSS(RunData data, String media, GTPUser user, String clientTheme, String debugMode) throws Exception {
		
		// Theme
		// if debugMode is not PROD, JAVASCRIPT_DEBUG_SRC_URL is used instead of JAVASCRIPT_SRC_URL
                String CSS_BASE_URL = URLAliasesResourceProvider.JAVASCRIPT_SRC_URL + URLAliasesResourceProvider.CSS_SRC_URL;
        
        if(!PRODUCTION_MODE.equalsIgnoreCase(debugMode)) {
			CSS_BASE_URL = URLAliasesResourceProvider.JAVASCRIPT_DEBUG_SRC_URL + URLAliasesResourceProvider.CSS_SRC_URL;
		}
		
        // Supports languages in RTL
       
        String textDir = Localization.getGTPString(lang, "TEXT_DIRECTION");
        String textDirSuffix;
        // Only "rtl", in any case, produces a suffix; every other direction yields "". Example:
        // theme "claro" in RTL gives "claro_rtl.css", giving the href <CSS
        // base>/claro/claro_rtl.css?v=<version>.
        if(StringUtils.isEmpty(textDir) || !"rtl".equals(textDir.toLowerCase())){
        	textDir ="";
        	textDirSuffix = "";
        } else {
        	textDir = textDir.toLowerCase();
        	// Side effect: the html dir attribute is set on each call, including the print call.
        	data.getPage().getHtml().setDir(textDir);
        	textDirSuffix = "_" + textDir;
        }
        
        String themeName = clientTheme + textDirSuffix + ".css";
        
        // Users who are not logged in get the welcome stylesheet, still inside the client theme's
        // folder.
        if(user == null || !user.hasLoggedIn()){
        	themeName = "rtl".equals(textDir) ? WELCOME_PAGE_CSS_RTL : WELCOME_PAGE_CSS;
        }
        
		// The print link returns before the body class is touched, so only the screen call sets it
		// and the class is not appended twice.
		if (MEDIA_PRINT.equals(media)){
			Link customPrintCss = new Link();
			customPrintCss.setRel("stylesheet");
			customPrintCss.setType(CSS_TYPE);
			customPrintCss.setMedia(MEDIA_PRINT);
			customPrintCss.setHref(URLAliasesResourceProvider.getWebSource(
					CSS_BASE_URL + "/" + clientTheme + "/" + themeName) + VERSION_SUFFIX);
			
			return customPrintCss;
			
		}

		Link customCss = new Link();
		customCss.setRel("stylesheet");
		customCss.setType(CSS_TYPE);
		customCss.setMedia(MEDIA_SCREEN);
		customCss.setHref(URLAliasesResourceProvider.getWebSource(
				CSS_BASE_URL + "/" + clientTheme + "/" + themeName) + VERSION_SUFFIX);
		
		// The final class value for the body tag is now handled here
		String bodyClass = data.getPage().getBody().getAttribute("class");
		// An existing class is kept and a space is added. Example: "popup" with base theme "base"
		// and theme "claro" becomes "popup base claro notready".
		bodyClass = (bodyClass == null) ? "" : (bodyClass + " ");			
							
		String baseTheme = JetspeedResources.getString("dojo.css.base.theme");
		if(baseTheme != null){
			// Changing clientTheme here affects only the body class, because both hrefs were
			// already built.
			clientTheme = baseTheme + " " + clientTheme;
		}
		// Add a class to hide the body until we have set the layout etc.
		data.getPage().getBody().setClass(bodyClass + "" + clientTheme + 
										" notready");
		
		// Add the ID to the page
		data.getPage().getBody().setID("body");	
			
		return customCss;
		
	}
			
	/***
	 * Setup up the Javascript for Dojo and Oblatro
	 * 
	 * @param data
	 * @param user
	 * @param includeFirebugLite
	 * @param debugMode
	 * @return
	 * @throws Exception
	 */
	protected Script setUpJavaScript(RunData data, GTPUser user, String includeFirebugLite, String debugMode) throws Exception {
		
		// The dojo script
		Script dojoJs = new Script();
		dojoJs.removeAttribute("language");

		String bankAbbvName = Utils.getBankAbbvName(data);
		boolean isBankSpecificLocalizationEnabled = DefaultResourceProvider.BANK_SPECIFIC_LOCALIZATION_ENABLED;
		
		
		String dojoCDN = JetspeedResources.getString("dojo.cdn.url");
		if(dojoCDN != null && !"".equals(dojoCDN)){
			dojoJs.setSrc(dojoCDN + VERSION_SUFFIX);
		}else if(DEBUG_ALL_MODE.equalsIgnoreCase(debugMode)){
			dojoJs.setSrc(URLAliasesResourceProvider.getWebSource(URLAliasesResourceProvider.JAVASCRIPT_DEBUG_SRC_URL + URLAliasesResourceProvider.JAVASCRIPT_DOJO_BASE_URL)
				+ VERSION_SUFFIX);
		}else{
			dojoJs.setSrc(URLAliasesResourceProvider.getWebSource(URLAliasesResourceProvider.JAVASCRIPT_SRC_URL + URLAliasesResourceProvider.JAVASCRIPT_DOJO_BASE_URL)
				+ VERSION_SUFFIX);
		}
		
		/*
		 * If the language is set to 'en' use en-gb as default otherwise use
		 * en-us...
		 */
		String locale = DEFAULT_DOJO_LOCALE;
		// The locale is wrapped in single quotes because it is inserted as a JavaScript string
		// literal. Examples: "fr" becomes 'fr-fr', and a null lang keeps 'en-us'.
		if ("en".equalsIgnoreCase(lang)){
			locale = "'en-gb'";
		}
		else if( "us".equalsIgnoreCase(lang)){
			locale = "'en-us'";
		}
		else if( "zh".equalsIgnoreCase(lang)){
			locale = "'zh-cn'";
		}
		else if(lang != null){
			locale = "'" + lang.toLowerCase() + "-" + lang.toLowerCase() + "'";
		}
		
		String cacheBust = Version.getBuildNumber();
		boolean reloadJs = JetspeedResources.getBoolean("dev.browser.nocache", false);

		// Outside production, a random cache bust forces the browser to reload the scripts
		if(!PRODUCTION_MODE.equalsIgnoreCase(debugMode) && reloadJs) {
			Random randomno = new Random();

			// obtain an Integer between [1 , maxint]
			Integer random = randomno.nextInt(Integer.MAX_VALUE) + 1;

			cacheBust = random.toString();
		}

		dojoJs.addAttribute("djConfig", "parseOnLoad: false,locale:" + locale + ",isDebug: " + includeFirebugLite +
				", popup: false" +
				", cacheBust: " + cacheBust);
						
		String bundle = "oblatro";			
		
		Script script = new Script();
		script.removeAttribute("language");
		
		// Add the new modulePaths
		String MODULES_SRC_URL = "dojo.modules.paths";
		
		if(!PRODUCTION_MODE.equalsIgnoreCase(debugMode)) {
			MODULES_SRC_URL = "dojo.modules.paths.debug";
		}
		
		Iterator iter = Turbine.getConfiguration().getList(MODULES_SRC_URL).iterator();
		
		while(iter.hasNext()) {
			String path = (String)iter.next();
			String namespace = path;
			
			// A trailing slash is trimmed and the last segment becomes the namespace. Example:
			// "/js/oblatro/" registers "oblatro" at context + "/js/oblatro". A path without a slash is
			// used as both namespace and path.
			if(path.lastIndexOf("/") != -1){
				if(path.charAt(path.length() - 1) == '/') {
					path = path.substring(0, path.length() - 1);
				}
				
				namespace = path.substring(path.lastIndexOf("/") + 1);
			}
			
			
			script.addElement("dojo.registerModulePath('" + namespace + "', '" + 
					EngineContext.getContextPath() + path + "');");
		}
				
		script.addElement("dojo.requireLocalization('" + bundle + "', 'common', " + locale + ");");
		script.addElement("dojo.requireLocalization('" + bundle + "', 'client', " + locale + ");");
		
		script.addElement("oblatro._config = (oblatro._config) || {};dojo.mixin(oblatro._config, { context: '" +
				EngineContext.getContextPath() + 
				"', servlet: '" + EngineContext.getServletPath() + "', client:'" + bundle + "'});");
				
		script.addElement("oblatro._config = (oblatro._config) || {};dojo.mixin(oblatro._config, {bankBusinessDate : '"
				+ Utils.getBankBusinessDate(data) + "'});" );

		
		String mixinFunction = "dojo.ready(function(){oblatro._config = oblatro._config || {};" +
								"oblatro._config.businessDateForBank = oblatro._config.businessDateForBank || {" + 
								Utils.getAllBankBusinessDate(data) + "};});";
		script.addElement(mixinFunction);

		if (JetspeedResources.getBoolean("localization.display.keys", false)){
			script.addElement("oblatro._config = (oblatro._config) || {};dojo.mixin(oblatro._config, { showKey:'true', " +
					"bankAbbvNamePrefix : '" + bankAbbvName + "', " +
					"bankSpecificLocalizationEnabled : '" + isBankSpecificLocalizationEnabled + "'});");
		}
		else {
			script.addElement("oblatro._config = (oblatro._config) || {};dojo.mixin(oblatro._config, { showKey:'false', " +
					"bankAbbvNamePrefix : '" + bankAbbvName + "', " +
					"bankSpecificLocalizationEnabled : '" + isBankSpecificLocalizationEnabled + "'});");
		}	
		
		script.addElement("dojo.ready(function(){oblatro.onLoad();});");
		
		List layers = new ArrayList();
		
		// PROD loads oblatro_base plus the custom layers for logged-in, non-LOGIN pages. DEBUG loads
		// dojo_core. Any other mode loads no layer scripts.
		if(PRODUCTION_MODE.equalsIgnoreCase(debugMode)) {
			layers.add("oblatro_base");
			
			// Add the application specific layers if we are not on the login page
			if(!"LOGIN".equalsIgnoreCase(pageType) && user.hasLoggedIn()){
				layers.addAll(Turbine.getConfiguration().getList("dojo.layers.custom"));
			}
		}
		else if(DEBUG_MODE.equalsIgnoreCase(debugMode)) {
			layers.add("dojo_core");
		}
		
		// Add the layers
		iter = layers.iterator();
		ElementContainer layerScripts = new ElementContainer();
		
		while(iter.hasNext()) {
			String layerName = (String)iter.next();
			
			// Now add each layer
			Script layer = new Script();
			layer.removeAttribute("language");
			layer.setSrc(URLAliasesResourceProvider.getWebSource(
					URLAliasesResourceProvider.JAVASCRIPT_SRC_URL + 
					"/dojo/" + layerName + ".js"
					+ VERSION_SUFFIX));
			
			layerScripts.addElement(layer);
		}
		
		// Load the scripts for dojo
		if (!PRODUCTION_MODE.equalsIgnoreCase(debugMode)) {
											
			data.getPage().getBody().addElement(layerScripts);
			script.addElement("dojo.require('oblatro._base');");
			
			// The user must be non-null on this path.
			if (user.hasLoggedIn()){
				script.addElement("dojo.require('oblatro.common');");
			}
			script.addElement("dojo.require('oblatro._bootstrap');");											
			
			data.getPage().getBody().addElement(script);
		}
		else {
			// The layers first: the script sets oblatro._config, which the oblatro_base layer defines
			data.getPage().getBody().addElement(layerScripts);
			data.getPage().getBody().addElement(script);
		}
		
		// Add the dojo script
		return dojoJs;
		
	}
		
	/**
	 * Setup up all the resources.
	 *
	 * @param data
	 * @throws Exception
	 */
	protected void setupPageResources(RunData data) throws Exception {
		ConcreteElement header = NavigationLoader.getInstance().eval(data,
				HEAD);

		// Disable the browser cache if false
		browserCache(data);

		// If we have a header and we are not the overlay window, lets assume we
		// are in webtop mode.
		if (header == null || OVERLAY_PAGE.equalsIgnoreCase(pageType)) {																		
			// Cache headers are already applied at this point, so overlays and header-less pages
			// still get them.
			return;
		}

		GTPUser user = (GTPUser) data.getUser();
		
		String debugMode = JetspeedResources.getString("dojo.mode");
		String includeFirebugLite = JetspeedResources
				.getString("dojo.firebuglite");
	
		// Theme
		String clientTheme = getSpecificTheme(data);

		if (lang != null) {
			data.getPage().getHtml().addAttribute("lang", lang);
		}
		
		// Set the charset of the page
		data.setCharSet(CHARSET);
		
		// Set up a header
		Head head = new Head();
		head.addElement(data.getPage().getTitle());

		Meta ie11DowngradeStr = ie10Downgrade(data);

		// The downgrade meta and the compatibility meta are exclusive; only one X-UA-Compatible
		// tag is emitted.
		if (ie11DowngradeStr != null) {
			head.addElement(ie11DowngradeStr);
		}
		else {
			// Add the IE only compatibility meta tag
			head.addElement(ieParserCompatibility(data));
		}

		// addCustomerHeader
		addCustomerHeader(head);

		// If we are in production, disable the browser cache
		if (!JetspeedResources.getBoolean(BROWSER_CACHE, false)) {
			// Disable browser caching
			head.addElement(cacheControl(data));
			head.addElement(expiresMeta(data));
		}
		
		// charset
		head.addElement(charsetMeta(data));
	
		// Screen CSS
		head.addElement(setUpCSS(data, MEDIA_SCREEN, user, clientTheme, debugMode));
		
		// Only print for logged users
		if(user != null && user.hasLoggedIn()){
			// The print stylesheet is only added for logged-in users.
			head.addElement(setUpCSS(data, MEDIA_PRINT, user, clientTheme, debugMode));
		}

		head.addElement(header);

		// The dojo script & co
		head.addElement(setUpJavaScript(data, user, includeFirebugLite, debugMode));

		// The head is replaced as a whole, so anything added to the page head earlier is dropped.
		data.getPage().setHead(head);

		
	}
	
	
	protected void setupUserDashboard(RunData data) throws Exception {
		
		GTPUser user = (GTPUser) data.getUser();
		
		// Only do this if Smart Portal is enabled for the user
		if (!Utils.isSmartPortalEnabled(user)) {
			return;
		}
		String psml = data.getParameters().get("PSML");
		// Only a non-empty PSML parameter replaces the stored dashboard. Without one, the value
		// from an earlier request stays in use.
		if (psml != null && !psml.isEmpty()) {
			user.setTemp("DashboardPSML", data.getParameters().get("PSML"));
		}
	}	

}

/*
 * Builds the HTML that loads the single-page front-end bundle, and holds the rules that decide
 * when that front end is used. The static block runs once: it reads the bundle's index.html, takes
 * the content hash of each bundle file, and fixes ready-made script and stylesheet tags in static
 * fields. The build methods then pick one bundle set per request (non-ES, ES5 for older browsers,
 * or the default) and join those tags into a head part and a body part. The boolean helpers
 * compare product codes, company dashboard types and configuration flags to choose between this
 * front end and the classic screens.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.Version;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.Div;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UXUtils {
	
	private static final String	RESTPORTAL = "restportal";	
	private static final String LINK_REL_STYLESHEET_TYPE_TEXT_CSS_HREF = "<link rel='stylesheet' type='text/css' href='";
	private static final Logger LOG =  LoggerFactory.getLogger(UXUtils.class);
	
	/**
	 * Request parameter that getHeadPartOfAngularHTML reads; when present, it overrides the
	 * language the caller passes in.
	 */
	private static final String DOJO_ANGULAR_LANGUAGE = "dojolanguage";
	private static final String PATH_START = "<script type=\"text/javascript\" src = \"";
	private static final String PATH_END = "\"></script>";
	/**
	 * Read from configuration once, at class load; it is compared only with PRODUCTION_MODE, so
	 * changing the setting needs a restart.
	 */
	private static final String DOJO_DEBUG_MODE = JetspeedResources.getString("dojo.mode");
	private static final String PRODUCTION_MODE = "PROD";
	private static final String SUB_DOMAIN_THEME_FOLDER = "/content/js-src/oblatro/themes/";
	/**
	 * The theme folder with the debug source alias swapped for the normal source alias;
	 * getStyleCSS uses it in PROD mode.
	 */
	private static final String SUB_DOMAIN_THEME_FOLDER_PROD = SUB_DOMAIN_THEME_FOLDER.replace(URLAliasesResourceProvider.JAVASCRIPT_DEBUG_SRC_URL, URLAliasesResourceProvider.JAVASCRIPT_SRC_URL);
	private static final String FORWARD_SLASH ="/";
	/**
	 * Each bundle prefix ends with a dot: retrieveHash takes the text right after the prefix as
	 * the hash, and getPathForFileWithBuildNumber drops that last character to get the plain file
	 * name.
	 */
	private static final String RUNTIME_ES5 = "runtime-es5.";
	private static final String RUNTIME_ES2015 = "runtime-es2015.";
	private static final String RUNTIME_NOES = "runtime.";
	private static final String POLLYFILLS_ES5 = "polyfills-es5.";
	private static final String POLLYFILLS_ES2015 = "polyfills-es2015.";
	private static final String POLLYFILLS_NOES = "polyfills.";
	private static final String SCRIPTS = "scripts.";
	/**
	 * Has the same text as SCRIPTS (and STYLES_NOES as STYLES), so both names share one entry in
	 * the hash map of the static block.
	 */
	private static final String SCRIPTS_NOES = "scripts.";
	private static final String MAIN_ES2015 = "main-es2015.";
	private static final String MAIN_ES5 = "main-es5.";
	private static final String MAIN_NOES = "main.";
	private static final String STYLES_ES5 = "styles-es5.";
	private static final String STYLES_ES2015 = "styles-es2015.";
	private static final String STYLES_NOES = "styles.";
	private static final String STYLES = "styles.";	
	private static final String VENDOR_ES5 = "vendor-es5.";
	private static final String VENDOR_ES2015 = "vendor-es2015.";
	private static final String VENDOR_NOES = "vendor.";

	private static final String JS_FILE_EXT = ".js";
	private static final String CSS_FILE_EXT = ".css";

	/**
	 * Computed once from the context path and the content alias; PONYFILL_CDN below reads it, so
	 * it must stay declared above that field.
	 */
	private static final String FCCUI_CONTENT_LOCATION = EngineContext.getContextPath() + URLAliasesResourceProvider.UXUI_CONTENT_LOCATION;
	
	/**
	 * Each of these holds a complete script or link tag, fixed once in the static block and then
	 * joined into pages as is.
	 */
	public static final String RUNTIME_ES5_JS_PATH;
	public static final String RUNTIME_ES2015_JS_PATH;
	public static final String RUNTIME_NOES_JS_PATH;
	public static final String POLLYFILLS_ES5_JS_PATH;
	public static final String POLLYFILLS_ES2015_JS_PATH;
	public static final String POLLYFILLS_NOES_JS_PATH;
	public static final String SCRIPTS_JS_PATH;
	public static final String SCRIPTS_NOES_JS_PATH;
	public static final String MAIN_ES2015_JS_PATH;
	public static final String MAIN_ES5_JS_PATH;
	public static final String MAIN_NOES_JS_PATH;
	public static final String STYLES_ES5_JS_PATH;
	public static final String STYLES_ES2015_JS_PATH;
	public static final String STYLES_NOES_JS_PATH;
	public static final String STYLES_CSS_PATH;
	public static final String VENDOR_ES5_JS_PATH;
	public static final String VENDOR_ES2015_JS_PATH;
	public static final String VENDOR_NOES_JS_PATH;
	public static final String CRYPTO_HTML;
	public static final String WIDGET_HTML;
	public static final String VIDEO_CHAT;
	
	
	public static final String FALSE = "false";
	public static final String PONYFILL_CDN = FCCUI_CONTENT_LOCATION + "/assets/js/css-vars-ponyfill@2/";
	public static final String CSS_VAR_PONYFILL_CDN;
	/**
	 * Set to true by the static block when index.html names neither runtime variant and mentions
	 * neither "es2015" nor "es5"; when true, every build method takes the non-ES bundle set before
	 * any browser check.
	 */
	public static boolean LATEST_NON_ES_BUILDS = false;
	/**
	 * Holds the value of each <code>_SCREEN field read by reflection in the static block; it stays
	 * null if the class lookup fails, and keeps whatever entries were added before any later
	 * failure.
	 */
	public static List<String> angularProductScreens = null;
	private static final String PRIMEICONS_CSS_PATH;
	/**
	 * Hides the first element with class "header", if there is one.
	 */
	private static final String JS_SCRIPT_ONE = "<script>document.getElementsByClassName('header')[0] ? document.getElementsByClassName('header')[0].style.display = 'none' : '';</script>";
	private static final String FONT_AWESOME_CSS_PATH;
	private static final String JS_SCRIPT_TWO;
	private static final String JS_SCRIPT_LOGIN_ONE = "<script>document.getElementsByTagName('app-root')[0].style.display = 'block';</script>";
	private static final String VIEW_PORT = "<meta name='viewport' content='width=device-width, initial-scale=1'>";
	private static final String FAV_ICON = "<link rel='icon' type='image/x-icon' href='favicon.ico'>";
	private static final String ANGULAR_OVERRIDES_CSS_PATH;
	private static final String HEADER_JS_ONE;
	private static final String COMMON_HEADER_HTML_HEADER_PART;
	/**
	 * Added to the common header only when isLegacyBrowser is true.
	 */
	private static final String ZONE_SCRIPT_STATEMENT = "<script>__Zone_enable_cross_context_check = true;</script>";
	
	/**
	 * Field values depend on order: each blank final must be assigned before a later line reads
	 * it, so COMMON_HEADER_HTML_HEADER_PART has to come last.
	 */
	static 
	{
		Map<String, String> listOfHashes = new HashMap<String, String>();
		try {
			// Calls init only when getInit returns true; any failure is logged and class loading
			// goes on.
			if (TurbineServices.getInstance().getService("CryptoService").getInit() == true ) {
				TurbineServices.getInstance().getService("CryptoService").init();
			}
		}catch (Exception ex) {
			LOG.error("Exception in initializing the crypto service", ex);
		}	
		// The stream is read in 4096-byte chunks until read returns -1; try-with-resources closes
		// it even when a step below throws.
		try (final InputStream in = URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.UXUI_CONTENT_LOCATION+"/index.html").openStream())
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] bites = new byte[4096];
			int n;
			while ((n = in.read(bites)) != -1) {
				out.write(bites, 0, n);
			}
			// The new String constructor without a charset decodes with the platform default
			// charset.
			String strIndexFileContent = new String(out.toByteArray());
			listOfHashes.put(RUNTIME_ES5, retrieveHash(strIndexFileContent, RUNTIME_ES5, JS_FILE_EXT));
			listOfHashes.put(RUNTIME_ES2015, retrieveHash(strIndexFileContent, RUNTIME_ES2015, JS_FILE_EXT));
			listOfHashes.put(POLLYFILLS_ES5, retrieveHash(strIndexFileContent, POLLYFILLS_ES5, JS_FILE_EXT));
			listOfHashes.put(POLLYFILLS_ES2015, retrieveHash(strIndexFileContent, POLLYFILLS_ES2015, JS_FILE_EXT));
			listOfHashes.put(SCRIPTS, retrieveHash(strIndexFileContent, SCRIPTS, JS_FILE_EXT));
			listOfHashes.put(SCRIPTS, retrieveHash(strIndexFileContent, SCRIPTS, JS_FILE_EXT));
			listOfHashes.put(MAIN_ES2015, retrieveHash(strIndexFileContent, MAIN_ES2015, JS_FILE_EXT));
			listOfHashes.put(MAIN_ES5, retrieveHash(strIndexFileContent, MAIN_ES5, JS_FILE_EXT));
			listOfHashes.put(STYLES_ES5, retrieveHash(strIndexFileContent, STYLES_ES5, JS_FILE_EXT));
			listOfHashes.put(STYLES_ES2015, retrieveHash(strIndexFileContent, STYLES_ES2015, JS_FILE_EXT));
			// The styles entry is first looked up with the .css extension.
			listOfHashes.put(STYLES, retrieveHash(strIndexFileContent, STYLES, CSS_FILE_EXT));
			//If the style file is maked as js
			if(strIndexFileContent.contains("<script src=\"styles.")) {
				listOfHashes.put(STYLES, retrieveHash(strIndexFileContent.substring(strIndexFileContent.indexOf("<script src=\"styles.")), STYLES, JS_FILE_EXT));
			}
			listOfHashes.put(VENDOR_ES5, retrieveHash(strIndexFileContent, VENDOR_ES5, JS_FILE_EXT));
			listOfHashes.put(VENDOR_ES2015, retrieveHash(strIndexFileContent, VENDOR_ES2015, JS_FILE_EXT));
			listOfHashes.put(RUNTIME_NOES, retrieveHash(strIndexFileContent, RUNTIME_NOES, JS_FILE_EXT));
			listOfHashes.put(POLLYFILLS_NOES, retrieveHash(strIndexFileContent, POLLYFILLS_NOES, JS_FILE_EXT));
			listOfHashes.put(MAIN_NOES, retrieveHash(strIndexFileContent, MAIN_NOES, JS_FILE_EXT));
			listOfHashes.put(VENDOR_NOES, retrieveHash(strIndexFileContent, VENDOR_NOES, JS_FILE_EXT));
			
			// Each map value here comes from retrieveHash, which returns "" rather than null, so
			// contentEquals cannot receive null at this point.
			if("".contentEquals(listOfHashes.get(RUNTIME_ES5))
				&& "".contentEquals(listOfHashes.get(RUNTIME_ES2015))
				&& !strIndexFileContent.contains("es2015")
				&& !strIndexFileContent.contains("es5")) {
				LATEST_NON_ES_BUILDS = true;
			}
		}
		catch (IOException e) {
			LOG.debug(e.getMessage());
		}
		
		// buildPathForFile uses the hash when one was found and the build number when not; the
		// result is wrapped in a script tag, or in a link tag for STYLES_CSS_PATH.
		RUNTIME_ES5_JS_PATH = PATH_START+buildPathForFile(listOfHashes, RUNTIME_ES5, JS_FILE_EXT)+PATH_END;
		RUNTIME_ES2015_JS_PATH = PATH_START+buildPathForFile(listOfHashes, RUNTIME_ES2015, JS_FILE_EXT)+PATH_END;
		POLLYFILLS_ES5_JS_PATH = PATH_START+buildPathForFile(listOfHashes, POLLYFILLS_ES5, JS_FILE_EXT)+PATH_END;
		POLLYFILLS_ES2015_JS_PATH = PATH_START+buildPathForFile(listOfHashes, POLLYFILLS_ES2015, JS_FILE_EXT)+PATH_END;
		SCRIPTS_JS_PATH = PATH_START+buildPathForFile(listOfHashes, SCRIPTS, JS_FILE_EXT)+PATH_END;
		MAIN_ES2015_JS_PATH = PATH_START+buildPathForFile(listOfHashes, MAIN_ES2015, JS_FILE_EXT)+PATH_END;
		MAIN_ES5_JS_PATH = PATH_START+buildPathForFile(listOfHashes, MAIN_ES5, JS_FILE_EXT)+PATH_END;
		STYLES_ES5_JS_PATH = PATH_START+buildPathForFile(listOfHashes, STYLES_ES5, JS_FILE_EXT)+PATH_END;
		STYLES_ES2015_JS_PATH = PATH_START+buildPathForFile(listOfHashes, STYLES_ES2015, JS_FILE_EXT)+PATH_END;
		STYLES_CSS_PATH = LINK_REL_STYLESHEET_TYPE_TEXT_CSS_HREF+buildPathForFile(listOfHashes, STYLES, CSS_FILE_EXT)+"'>";
		VENDOR_ES5_JS_PATH = PATH_START+buildPathForFile(listOfHashes, VENDOR_ES5, JS_FILE_EXT)+PATH_END;
		VENDOR_ES2015_JS_PATH = PATH_START+buildPathForFile(listOfHashes, VENDOR_ES2015, JS_FILE_EXT)+PATH_END;
		RUNTIME_NOES_JS_PATH = PATH_START+buildPathForFile(listOfHashes, RUNTIME_NOES, JS_FILE_EXT)+PATH_END;
		POLLYFILLS_NOES_JS_PATH = PATH_START+buildPathForFile(listOfHashes, POLLYFILLS_NOES, JS_FILE_EXT)+PATH_END;
		SCRIPTS_NOES_JS_PATH = PATH_START+buildPathForFile(listOfHashes, SCRIPTS, JS_FILE_EXT)+PATH_END;
		STYLES_NOES_JS_PATH = PATH_START+buildPathForFile(listOfHashes, STYLES, JS_FILE_EXT)+PATH_END;
		MAIN_NOES_JS_PATH = PATH_START+buildPathForFile(listOfHashes, MAIN_NOES, JS_FILE_EXT)+PATH_END;
		VENDOR_NOES_JS_PATH = PATH_START+buildPathForFile(listOfHashes, VENDOR_NOES, JS_FILE_EXT)+PATH_END;
		
		// The hashes are needed only while the fields above are built.
		listOfHashes.clear();
		listOfHashes = null;
		
		// Appended as a query string to the fixed asset tags below.
		String buildNum = Version.getBuildNumber();
		
		String cryptoJSPath = FCCUI_CONTENT_LOCATION + "/assets/js/crypto/";
		String widgetJSPath = FCCUI_CONTENT_LOCATION + "/assets/js/widget/";
		String videoChatJSPath = FCCUI_CONTENT_LOCATION + "/assets/js/chat/";
		CRYPTO_HTML = PATH_START+cryptoJSPath+"rsa.js?"+buildNum+PATH_END + PATH_START+cryptoJSPath+"jsbn.js?"+buildNum+PATH_END +
				PATH_START+cryptoJSPath+"prng4.js?"+buildNum+PATH_END + PATH_START+cryptoJSPath+"rng.js?"+buildNum+PATH_END;
		WIDGET_HTML = PATH_START+ widgetJSPath+"fcmwidget.js?"+buildNum+PATH_END;
		VIDEO_CHAT = PATH_START+ videoChatJSPath+"videoChat.js?"+buildNum+PATH_END;
		CSS_VAR_PONYFILL_CDN = PATH_START+PONYFILL_CDN+"css-vars-ponyfill@2.js?"+buildNum+PATH_END;
		
		
		try {
			// The provider class is looked up by name, and each screen value is read from its
			// static field <code>_SCREEN, so a code with no such field ends the loop through the
			// catch below.
			Class technicalResourceProvider = Class.forName("com.oblatro.portal.common.resources.TechnicalResourceProvider");
			angularProductScreens = new ArrayList<String>();
			for(String strProduct : JetspeedResources.getStringAsArray("angular.products")) {
				// Codes FT, BG, BR, BK and SE are skipped and never get a screen entry.
				if(!(strProduct.equals("FT") || strProduct.equals("BG") || strProduct.equals("BR") || strProduct.equals("BK") || "SE".equals(strProduct))) {
					angularProductScreens.add(technicalResourceProvider.getDeclaredField(strProduct+"_SCREEN").get(null).toString());
				}
			}
		} catch (Exception ex) {
			LOG.debug(ex.getMessage());
		}		
		PRIMEICONS_CSS_PATH	= LINK_REL_STYLESHEET_TYPE_TEXT_CSS_HREF + FCCUI_CONTENT_LOCATION + "/assets/primeicons.css?" + Version.getBuildNumber()+"'/>";
		FONT_AWESOME_CSS_PATH = LINK_REL_STYLESHEET_TYPE_TEXT_CSS_HREF + FCCUI_CONTENT_LOCATION + "/assets/font-awesome/font-awesome-all.css?" + Version.getBuildNumber()+"'/>";
		// Declares the context path, servlet path and REST servlet URI (default "restportal") as
		// page variables; the head builder puts it inside a script block.
		JS_SCRIPT_TWO = "var CONTEXT_PATH='" + EngineContext.getContextPath()+"'"+";var SERVLET_NAME="+"'"+EngineContext.getServletPath()+"'"
											+";var RESTPORTAL_NAME="+"'/"+JetspeedResources.getString("restapi.servleturi",RESTPORTAL)+"'";
		
		// In PROD mode the override sheet comes from /content/js/oblatro/themes/, otherwise from
		// SUB_DOMAIN_THEME_FOLDER; both use the configured theme name and the build number.
		ANGULAR_OVERRIDES_CSS_PATH = PRODUCTION_MODE.equals(DOJO_DEBUG_MODE) ? LINK_REL_STYLESHEET_TYPE_TEXT_CSS_HREF+
				EngineContext.getContextPath()+ "/content/js/oblatro/themes/" +DefaultResourceProvider.FCCUI_DOJO_CSS_THEME+"/angular_override.css?"+Version.getBuildNumber()+"'>":
			LINK_REL_STYLESHEET_TYPE_TEXT_CSS_HREF+
				EngineContext.getContextPath()+ SUB_DOMAIN_THEME_FOLDER +DefaultResourceProvider.FCCUI_DOJO_CSS_THEME+"/angular_override.css?"+Version.getBuildNumber()+"'>";
		

		HEADER_JS_ONE = "<script>dontShowAngularFooterComponent = true; window.dontShowRouter=true;window.dontShowAngularFooterComponent=true;"
				+ "window.CONTEXT_PATH='" + EngineContext.getContextPath()+"';"
				+ "window.SERVLET_NAME='"+EngineContext.getServletPath()+"';"
				+ "window.RESTPORTAL_NAME='/"+ JetspeedResources.getString("restapi.servleturi",RESTPORTAL)+"';</script>";
		// Uses STYLES_CSS_PATH, so the common header always links the hashed styles sheet,
		// whatever getStyleCSS would return.
		COMMON_HEADER_HTML_HEADER_PART = VIEW_PORT+FAV_ICON+PRIMEICONS_CSS_PATH+STYLES_CSS_PATH+ANGULAR_OVERRIDES_CSS_PATH+FONT_AWESOME_CSS_PATH+"<body>"+HEADER_JS_ONE;
		 
	}

	/**
	 * Not meant to be created; every member is static.
	 */
	private UXUtils() {}

	/**
	 * Method to know if selected product/subproduct combination is eligible for
	 * Angular module
	 * @param theProductCode
	 * @param theSubProductCode
	 * @return : If selected product/subproduct combination is eligible for Angular module or not
	 * @throws GTPException
	 */
	public static boolean isAngularProductUrl(String theProductCode, String theSubProductCode, Integer theCompanyID)
			throws GTPException {
		// The company is loaded first, so a lookup failure throws GTPException before any flag is
		// checked.
		GTPCompany gtpCompany = GTPSecurity.getCompany(theCompanyID);
		boolean isModernDashboard = false;
		if (Objects.nonNull(gtpCompany.getDashboard_screen_type())) {
			// isModernDashboard is true only for dashboard type "02"; a null type leaves it false.
			isModernDashboard = gtpCompany.getDashboard_screen_type().equals("02") ? true: false;
		}
		// Get products and subproducts in whose screens FCCUI can be used
		List<String> regularProducts = DefaultResourceProvider.ANGULAR_PRODUCTS;
		List<String> regularSubProducts = DefaultResourceProvider.ANGULAR_SUB_PRODUCTS;

		// Check if selected product is angular product
		boolean isProductPartoftheList = regularProducts.contains(theProductCode);

		// Check if selected subproduct is angular subproduct
		boolean isSubProdPartofthelist = regularSubProducts.contains(theSubProductCode);

		// With a blank sub-product, only the homepage flag, the dashboard type and the product
		// list count; otherwise the sub-product must also be listed. For example, a listed product
		// with sub-product "" returns true when ANGULAR_HOMEPAGE is set and the type is "02".
		if (StringUtils.isBlank(theSubProductCode)) {
			if (DefaultResourceProvider.ANGULAR_HOMEPAGE && isModernDashboard && isProductPartoftheList)
				return true;
			else
				return false;
		} else {
			if (DefaultResourceProvider.ANGULAR_HOMEPAGE && isModernDashboard && isProductPartoftheList
					&& isSubProdPartofthelist)
				return true;
			else
				return false;
		}
	}

	/**
	 * Method to know if selected product/subproduct combination is eligible for
	 * Angular module
	 * @param theProductCode
	 * @param theSubProductCode
	 * @return : If selected product/subproduct combination is eligible for Angular module or not
	 * @throws GTPException
	 */
	public static boolean isAngularProductUrlCheck(String theProductCode, String theSubProductCode, Integer theCompanyID)
			throws GTPException {
		// Get products and subproducts in whose screens FCCUI can be used
		List<String> regularProducts = DefaultResourceProvider.ANGULAR_PRODUCTS;
		List<String> regularSubProducts = DefaultResourceProvider.ANGULAR_SUB_PRODUCTS;

		// Check if selected product is angular product
		boolean isProductPartoftheList = regularProducts.contains(theProductCode);

		// Check if selected subproduct is angular subproduct
		boolean isSubProdPartofthelist = regularSubProducts.contains(theSubProductCode);

		// Same rule as isAngularProductUrl but without the dashboard-type condition; the company
		// ID is not consulted here.
		if (StringUtils.isBlank(theSubProductCode)) {
			if (DefaultResourceProvider.ANGULAR_HOMEPAGE && isProductPartoftheList)
				return true;
			else
				return false;
		} else {
			if (DefaultResourceProvider.ANGULAR_HOMEPAGE && isProductPartoftheList
					&& isSubProdPartofthelist)
				return true;
			else
				return false;
		}
	}
	
	/**
	 * Answers from the two configured approve-permission lists; nothing here throws GTPException.
	 */
	public static boolean approvePermissionExist(String theProductCode, String theSubProductCode)
			throws GTPException {
		// Get products and subproducts that has approve/submit permission
		// implemented
		List<String> regularProducts = DefaultResourceProvider.PRODUCTS_APPROVE_PERMISSION;
		List<String> regularSubProducts = DefaultResourceProvider.SUB_PRODUCTS_APPROVE_PERMISSION;

		// Check if selected product is on the list
		boolean isProductPartoftheList = regularProducts.contains(theProductCode);

		// Check if selected subproduct is on the list
		boolean isSubProdPartofthelist = regularSubProducts.contains(theSubProductCode);

		// A blank sub-product needs only a listed product; otherwise both codes must be listed.
		if (StringUtils.isBlank(theSubProductCode)) {
			return isProductPartoftheList;
		} else {
			if ((isProductPartoftheList && isSubProdPartofthelist))
				return true;
			else
				return false;
		}
	}	
	
	/**
	 * Uses the hash only when it is non-blank and longer than one character; otherwise, and for a
	 * key missing from the map (null), it falls back to the build-number URL.
	 */
	private static String buildPathForFile(Map<String, String> listOfHashes, String fileName, String fileExtension) {

		String strHash = listOfHashes.get(fileName);
		if(StringUtils.isNotBlank(strHash) && strHash.length()>1) {
			return getPathForFileWithHash(strHash, fileName, fileExtension);
		}
		return getPathForFileWithBuildNumber(fileName, fileExtension);
	}
	
	/**
	 * Builds context path + content alias + "/" + prefix + hash + extension; for example, prefix
	 * "main-es2015." with hash "abc123" gives .../main-es2015.abc123.js.
	 */
	private static String getPathForFileWithHash(String hash, String fileName, String fileExtension) {

		if(StringUtils.isNotBlank(hash)) {
			return EngineContext.getContextPath() + URLAliasesResourceProvider.UXUI_CONTENT_LOCATION +FORWARD_SLASH+ fileName + hash + fileExtension;
		}
		else {
			return "";
		}
	}
	
	/**
	 * Drops the prefix's trailing dot and adds the build number as a query, so "main-es2015."
	 * becomes .../main-es2015.js?<build>; it returns "" when no build number is set, which leaves
	 * the script tag with an empty src.
	 */
	private static String getPathForFileWithBuildNumber(String fileName, String fileExtension) {

		String buildNum = Version.getBuildNumber();
		
		if(StringUtils.isNotBlank(buildNum)) {
			return EngineContext.getContextPath()+ URLAliasesResourceProvider.UXUI_CONTENT_LOCATION+FORWARD_SLASH+ fileName.substring(0, fileName.length()-1)+ fileExtension+ "?" + buildNum;
		}
		else {
			return "";
		}
	}
	
	/**
	 * Finds the first place the prefix occurs and returns the text from the end of the prefix up
	 * to the next extension after it; it returns "" when the prefix is missing.
	 */
	private static final String retrieveHash(String strIndexFileContent, String fileName,String fileExtension) {

		String strRet = "";
		try {
			// For "<script src=\"runtime.x9.js\">" and prefix "runtime.", the text starts after
			// "runtime." and ends at ".js", giving "x9". If no extension follows, indexOf gives
			// -1, substring throws, and the catch keeps "".
			strRet = strIndexFileContent.contains(fileName)? strIndexFileContent.substring((strIndexFileContent.indexOf(fileName) + fileName.length()),strIndexFileContent.indexOf(fileExtension, strIndexFileContent.indexOf(fileName))):"";
			if (LOG.isDebugEnabled()) {
			LOG.debug(String.format("HASH value for the fileName %s with fileExtension %s is  %s ", fileName,fileExtension,strRet));
			}
		}catch (Exception ex) {
			LOG.debug(ex.getMessage());
		}
		return strRet;
	}

	/**
	 * Returns true when the User-Agent contains "MSIE", "Opera" or "Trident", and false otherwise.
	 */
	public static boolean  isLegacyBrowser(RunData data) {
		try {
			String userAgent = data.getRequest().getHeader("User-Agent");
			if (userAgent.indexOf("MSIE") == -1) {
				if (userAgent.indexOf("Opera") == -1) {
					if (userAgent.indexOf("Trident") == -1)
						return false;
					else
						return true;
				}
				return true;
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * SUBDOMAIN_ANGULAR takes priority; only when it is off and subdomain themes are allowed is
	 * the stylesheet taken from the theme folder named by the argument.
	 */
	private static String getStyleCSS(String subdmoainCSSThemeFolder) {
		if(DefaultResourceProvider.SUBDOMAIN_ANGULAR) {
			return STYLES_CSS_PATH;
		} else if (DefaultResourceProvider.DOJO_CSS_THEME_SUBDOMAIN_ALLOWED) {
			// PROD mode reads from SUB_DOMAIN_THEME_FOLDER_PROD, other modes from
			// SUB_DOMAIN_THEME_FOLDER; both add the folder, "/", the styles file and the build
			// number.
			return PRODUCTION_MODE.equals(DOJO_DEBUG_MODE) ?
					LINK_REL_STYLESHEET_TYPE_TEXT_CSS_HREF+ EngineContext.getContextPath() + SUB_DOMAIN_THEME_FOLDER_PROD + subdmoainCSSThemeFolder+ FORWARD_SLASH+ STYLES + CSS_FILE_EXT+"?"+Version.getBuildNumber()+"'/>" 
					: LINK_REL_STYLESHEET_TYPE_TEXT_CSS_HREF+ EngineContext.getContextPath()+ SUB_DOMAIN_THEME_FOLDER + subdmoainCSSThemeFolder+FORWARD_SLASH+ STYLES + CSS_FILE_EXT+"?"+Version.getBuildNumber()+"'/>";
		} 
		else {
			return STYLES_CSS_PATH;
		}
	}
	

	/**
	 * Chooses the bundle set, builds the head with its open script block, adds the dashboard
	 * variable, closes the script and head, and appends the body. The body is always built as
	 * logged in, so the widget and video chat scripts are included.
	 */
	public static String buildAngularHomeHtml (RunData data, String subDomainThemeFolderName, String dojoAngularLang, boolean isUserLoggedIn) {
	
		String dashboardUrl = JetspeedResources.getString("global.dashboard.url");
		String globalDashboard = EngineContext.getServletPath()+dashboardUrl;
		String stylesjs = null;
		String vendorjs = null;
		String stylescss = null;
		String runtimejs = null;
		String polyfillsjs = null;
		String scriptsjs = null;
		String mainjs = null;
		String strHtml = null;
		Boolean insighstPage = false;
		// check if the insights page is rendered
		if(data.getSession().getAttribute("angular_page") != null) {
			insighstPage = (Boolean) data.getSession().getAttribute("angular_page");
		}
		
		// The non-ES set wins over the browser check. In prod mode only the stylesheet is chosen,
		// and the styles, vendor and scripts bundles are left null because the body part leaves
		// them out.
		if(LATEST_NON_ES_BUILDS) {
			runtimejs = RUNTIME_NOES_JS_PATH;
			polyfillsjs = POLLYFILLS_NOES_JS_PATH;			
			if(DefaultResourceProvider.FCCUI_ANGULAR_PROD_MODE) {
				stylescss = getStyleCSS(subDomainThemeFolderName);
			}	
			else {
				stylesjs = STYLES_NOES_JS_PATH;
				scriptsjs = SCRIPTS_NOES_JS_PATH;
				vendorjs = VENDOR_NOES_JS_PATH;
				stylescss = getStyleCSS(subDomainThemeFolderName);
			}
			mainjs = MAIN_NOES_JS_PATH;
		} else if (isLegacyBrowser(data)){ 
			runtimejs = RUNTIME_ES5_JS_PATH;
			polyfillsjs = POLLYFILLS_ES5_JS_PATH;			
			if(DefaultResourceProvider.FCCUI_ANGULAR_PROD_MODE) {
				stylescss = getStyleCSS(subDomainThemeFolderName);
			}
			else {
				stylesjs = STYLES_ES5_JS_PATH;
				vendorjs = VENDOR_ES5_JS_PATH;
				stylescss = getStyleCSS(subDomainThemeFolderName);
			}
			mainjs = MAIN_ES5_JS_PATH; 
		} else {
			runtimejs = RUNTIME_NOES_JS_PATH;
			polyfillsjs = POLLYFILLS_NOES_JS_PATH;			
			if(DefaultResourceProvider.FCCUI_ANGULAR_PROD_MODE) {
				stylescss = getStyleCSS(subDomainThemeFolderName);
			}	
			else {
				stylesjs = STYLES_NOES_JS_PATH;
				scriptsjs = SCRIPTS_NOES_JS_PATH;
				vendorjs = VENDOR_NOES_JS_PATH;
				stylescss = getStyleCSS(subDomainThemeFolderName);
			}
			mainjs = MAIN_NOES_JS_PATH;
		} 
		
		strHtml = getHeadPartOfAngularHTML(data, dojoAngularLang, stylescss);
		// The head part leaves its script block open, so this variable and the closing tags must
		// be appended in this order.
		if(!insighstPage) {
			strHtml= strHtml+";var GLOBAL_DASHBOARD='"+globalDashboard +"'";
		}
		strHtml = strHtml + ";</script></head>";
		strHtml = strHtml + getBodyPartOfAngularHtml(runtimejs, polyfillsjs, stylesjs, scriptsjs, vendorjs,mainjs, true);
		return strHtml;
	}

	/**
	 * Returns markup ending inside an open script element; callers must append ";</script></head>"
	 * themselves.
	 */
	private static String getHeadPartOfAngularHTML(RunData data, String dojoAngularLang, String stylecss) {
		// the language parameter comes from the request and is written into a script block
		return "<html><head><meta charset='utf-8'><base href=''/>"+PRIMEICONS_CSS_PATH+stylecss+
				JS_SCRIPT_ONE+FONT_AWESOME_CSS_PATH+CSS_VAR_PONYFILL_CDN+"<script>"+JS_SCRIPT_TWO
				+";var DOJO_ANGULAR_LANGUAGE= "+ "'" + (data.getParameters().getString(DOJO_ANGULAR_LANGUAGE)!=null?SecurityUtils.encodeJavaScript(data.getParameters().getString(DOJO_ANGULAR_LANGUAGE)):dojoAngularLang)+"'";
	}
	/**
	 * Unlike the home head, this one closes its own script and head, and sets the base href to the
	 * context path plus the servlet URL pattern. Only nextScreen is passed through
	 * encodeJavaScript.
	 */
	private static String getHeadPartOfAngularLogin(String stylescss, String dojoLogoutCheck, String nextScreen, String siteKey, int captchaVersion) {
		
		return "<html><head><meta charset='utf-8'><base href='"+ EngineContext.getContextPath() + DefaultResourceProvider.ANGULAR_SERVLET_URLPATTERN+"'/>"+
				PRIMEICONS_CSS_PATH+stylescss+JS_SCRIPT_ONE+JS_SCRIPT_LOGIN_ONE+FONT_AWESOME_CSS_PATH+"<script>"+"var CONTEXT_PATH="+ "'" + EngineContext.getContextPath()+"'" +";var LOGOUT_CHECK="+ "'" + dojoLogoutCheck+"'"
				+";"+ "var SERVLET_NAME="+"'"+EngineContext.getServletPath()+"';"+ "var RESTPORTAL_NAME="+"'/"+JetspeedResources.getString("restapi.servleturi",RESTPORTAL)+"';"+
				"var NEXT_SCREEN= "+ "'" + SecurityUtils.encodeJavaScript(nextScreen)+"'"+";var SITE_KEY= "+ "'" + siteKey +"'"
				+";var CAPTCHA_VERSION= "+ "'" + captchaVersion +"'"+";</script>"+"</head>";
	}
	
	/**
	 * Writes app-root, then the crypto scripts when client-side encryption is on, then the widget
	 * and video chat scripts for logged-in pages, then runtime and polyfills, then styles, vendor
	 * and scripts outside prod mode, and main last.
	 */
	private static String getBodyPartOfAngularHtml(String runtimejs, String polyfillsjs, String stylesjs, String scriptsjs, String vendorjs,String mainjs, boolean isUserLoggedIn) {
		// The ES5 and prod-mode paths leave scriptsjs null, so it is set to "" to keep "null" out
		// of the page.
		scriptsjs = scriptsjs == null? "" : scriptsjs;
		return "<body><app-root></app-root>"+ (DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION ? CRYPTO_HTML:"") + (isUserLoggedIn ? WIDGET_HTML+VIDEO_CHAT:"")+runtimejs+polyfillsjs
				+(!DefaultResourceProvider.FCCUI_ANGULAR_PROD_MODE ?
				stylesjs+vendorjs+scriptsjs:"")+mainjs+"</body></html>";
	}
	
	/**
	 * Same bundle choice as buildAngularHomeHtml, but the body is built as not logged in, so the
	 * widget and video chat scripts are left out.
	 */
	public static String buildLoginPageAngularHTML(RunData data, String subDomainThemeFolderName, String dojoLogoutCheck, String nextScreen, String siteKey, int captchaVersion) {

		String runtimejs = null;
		String polyfillsjs = null;
		String stylesjs = null;
		String stylescss = null; 
		String vendorjs = null;
		String mainjs = null;
		String scriptsjs = null;
		if(LATEST_NON_ES_BUILDS) {
			runtimejs = RUNTIME_NOES_JS_PATH;
			polyfillsjs = POLLYFILLS_NOES_JS_PATH;			
			if(DefaultResourceProvider.FCCUI_ANGULAR_PROD_MODE) {
				stylescss = getStyleCSS(subDomainThemeFolderName);
			}	
			else {
				stylesjs = STYLES_NOES_JS_PATH;
				scriptsjs = SCRIPTS_NOES_JS_PATH;
				vendorjs = VENDOR_NOES_JS_PATH;
				stylescss = getStyleCSS(subDomainThemeFolderName);
			}
			mainjs = MAIN_NOES_JS_PATH;
		} else if (isLegacyBrowser(data)){ 
			runtimejs = RUNTIME_ES5_JS_PATH;
			polyfillsjs = POLLYFILLS_ES5_JS_PATH;			
			if(DefaultResourceProvider.FCCUI_ANGULAR_PROD_MODE) {
				stylescss = getStyleCSS(subDomainThemeFolderName);
			}
			else {
				stylesjs = STYLES_ES5_JS_PATH;
				vendorjs = VENDOR_ES5_JS_PATH;
				stylescss = getStyleCSS(subDomainThemeFolderName);
			}
			mainjs = MAIN_ES5_JS_PATH; 
		} else {
			runtimejs = RUNTIME_NOES_JS_PATH;
			polyfillsjs = POLLYFILLS_NOES_JS_PATH;			
			if(DefaultResourceProvider.FCCUI_ANGULAR_PROD_MODE) {
				stylescss = getStyleCSS(subDomainThemeFolderName);
			}	
			else {
				stylesjs = STYLES_NOES_JS_PATH;
				scriptsjs = SCRIPTS_NOES_JS_PATH;
				vendorjs = VENDOR_NOES_JS_PATH;
				stylescss = getStyleCSS(subDomainThemeFolderName);
			}
			mainjs = MAIN_NOES_JS_PATH;
		}
		String strHtml = getHeadPartOfAngularLogin(stylescss, dojoLogoutCheck, nextScreen, siteKey, captchaVersion);

		strHtml = strHtml+getBodyPartOfAngularHtml(runtimejs, polyfillsjs, stylesjs, scriptsjs,vendorjs ,mainjs, false);
		return strHtml;
	}
	
	public static String buildCommonHeaderHTML (RunData data) {
		String runtimejs = null;
		String polyfillsjs = null;
		String stylesjs = null;
		String vendorjs = null;
		String mainjs = null;
		String strHtml = null;
		String scriptsjs = null;
		if(LATEST_NON_ES_BUILDS) {
			runtimejs = RUNTIME_NOES_JS_PATH;
			polyfillsjs = POLLYFILLS_NOES_JS_PATH;			
			if(DefaultResourceProvider.FCCUI_ANGULAR_PROD_MODE) {
				// This value is not written out in prod mode, because the body part leaves
				// stylesjs out then.
				stylesjs = getStyleCSS("");
			}	
			else {
				stylesjs = STYLES_NOES_JS_PATH;
				scriptsjs = SCRIPTS_NOES_JS_PATH;
				vendorjs = VENDOR_NOES_JS_PATH;
			}
			mainjs = MAIN_NOES_JS_PATH;
		} else if (isLegacyBrowser(data)){ 
			runtimejs = RUNTIME_ES5_JS_PATH;
			polyfillsjs = POLLYFILLS_ES5_JS_PATH;			
			if(DefaultResourceProvider.FCCUI_ANGULAR_PROD_MODE) {
				stylesjs = getStyleCSS("");
			}	
			else {
				stylesjs = STYLES_ES5_JS_PATH;
				vendorjs = VENDOR_ES5_JS_PATH;
			}
			mainjs = MAIN_ES5_JS_PATH; 
		} else {
			runtimejs = RUNTIME_NOES_JS_PATH;
			polyfillsjs = POLLYFILLS_NOES_JS_PATH;			
			if(DefaultResourceProvider.FCCUI_ANGULAR_PROD_MODE) {
				stylesjs = getStyleCSS("");
			}	
			else {
				stylesjs = STYLES_NOES_JS_PATH;
				scriptsjs = SCRIPTS_NOES_JS_PATH;
				vendorjs = VENDOR_NOES_JS_PATH;
			}
			mainjs = MAIN_NOES_JS_PATH;
		} 

		// isLegacyBrowser is checked again here, on its own, to decide whether to add the zone
		// flag script.
		strHtml = COMMON_HEADER_HTML_HEADER_PART+(isLegacyBrowser(data) ?ZONE_SCRIPT_STATEMENT:"")+"<app-root></app-root>";
		strHtml = strHtml+ getBodyPartOfAngularHtml(runtimejs, polyfillsjs, stylesjs, scriptsjs, vendorjs,mainjs, true);
		return strHtml;
	}

	/**
	 * Returns the CSS theme folder for the subdomain of the request
	 * @param data
	 * @param gtpUser
	 * @return the Sudomain Css Theme Folder
	 */
	public static String getSubdomianCssThemeFolder(RunData data, GTPUser gtpUser) {
		String subdomainname = "";
		// When subdomain themes are off, the result is always "" and gtpUser is not used.
		if(DefaultResourceProvider.DOJO_CSS_THEME_SUBDOMAIN_ALLOWED){
			try {
				// The theme is looked up from the subdomain of the request's server name and from
				// the user's login state.
				subdomainname = Utils.getSubdomianTheme(PatternCompileUtils.getSubDomainName(data.getServerName()),
						gtpUser, gtpUser.hasLoggedIn());	
				if(subdomainname == null) {
					subdomainname = "";
				}
			}catch(GTPException e)
			{
				// On failure the theme stays "" and only an error line is logged.
				LOG.error("Subdomain return null theme name");
			}			
			return subdomainname;
		}
		else {
			return subdomainname;
		}
	}

	/**
	 * Returns a Div with one script that, once dojo is ready, merges the front-end flags and
	 * product lists into oblatro._config.
	 */
	public static Div setAngularConfig(RunData data) throws GTPException
	{
		
		GTPUser user = (GTPUser) data.getUser();
		GTPCompany company = GTPSecurity.getCompany(user.getCompanyId());
		boolean isClassicDashboard = false;
		// isClassicDashboard is true only when the UX add-on is on and the type is "01"; it then
		// forces fccuiEnabled to 'false'.
		if (Objects.nonNull(company.getDashboard_screen_type()) && DefaultResourceProvider.ENABLE_UXADDON) {
			isClassicDashboard = company.getDashboard_screen_type().equals("01") ? true: false;
		}
		Div scripts = new Div();
		String angularProducts = DefaultResourceProvider.getResource("ANGULAR_PRODUCTS");
		boolean isFirst = true;
		// Only on FundTransferScreen is the product list rebuilt without the FT and SE entries.
		if ("FundTransferScreen".equals(data.getParameters().getString("screen"))) {
			// Brackets are stripped and the list split on commas, so spaces stay: "[FT, LC, SE,
			// BG]" becomes " LC, BG". If every entry contains FT or SE, isFirst stays true and the
			// original bracketed string is kept.
			String[] strAngularProdArray = angularProducts.replace("[", "").replace("]", "").split(",");
			for (int iAngularProd = 0; iAngularProd < strAngularProdArray.length; iAngularProd++) {
				if (!isFirst) {
					if (strAngularProdArray[iAngularProd].contains("FT")
							|| strAngularProdArray[iAngularProd].contains("SE")) {
					} else {
						angularProducts += "," + strAngularProdArray[iAngularProd];
					}
				} else {
					if (strAngularProdArray[iAngularProd].contains("FT")
							|| strAngularProdArray[iAngularProd].contains("SE")) {
					} else {
						angularProducts = strAngularProdArray[iAngularProd];
						isFirst = false;
					}
				}
			}

		}
		//Setup angular related configs
		scripts.addElement("<script>" + "dojo.ready(function(){" + "oblatro._config = oblatro._config || {};"
				+ "dojo.mixin(oblatro._config, {fccuiEnabled : '"
				+ (isClassicDashboard ? "false" : DefaultResourceProvider.getResource("ANGULAR_HOMEPAGE")) + "', swift2018Enabled : '"
				+ DefaultResourceProvider.isSwift2018Enabled() + "', swift2019Enabled : '"
				+ DefaultResourceProvider.isSwift2019Enabled() + "', angularProducts : '" + angularProducts
				+ "', restrictedangularproductcode : '"
				+ DefaultResourceProvider.getResource("RESTRICTED_ANGULAR_PRODUCTCODE")
				+ "', restrictedangularscreen : '" + DefaultResourceProvider.getResource("RESTRICTED_ANGULAR_SCREEN")
				+ "', angularSubProducts : '" + DefaultResourceProvider.getResource("ANGULAR_SUB_PRODUCTS")
				+ "', uxaddonEnabled: '" + DefaultResourceProvider.getResource("ENABLE_UXADDON") + "' "+ "}); " + "}); " + "</script>");
		return scripts;
	}
	
	/**
	 * Maps each available language to the given format resolved for that language, with no
	 * arguments.
	 */
	public static Map dateFormatMap(String format) {
		Map<String, String> listOfFormat = new HashMap<String, String>();

		for(String lan : DefaultResourceProvider.AVAILABLE_LANGUAGES) {			
			listOfFormat.put(lan, Localization.getFormattedString(lan, format, null));
		}
		
		return listOfFormat;
	}
	/**
	 * Returns the shared static list itself, not a copy, and it may be null.
	 */
	public static List<String> getAngularProductScreens(){
		return angularProductScreens;
	}
	/**
	 * With both the homepage flag and the UX add-on on, the result depends on company type and
	 * dashboard type; with only the homepage flag on, it is true; otherwise it is false. A failed
	 * company lookup is logged and returns false.
	 */
	public static boolean isAngularHome (GTPUser user, RunData data) {
		
		boolean classicUXHomeCorporateCheck = false;
		GTPCompany company = null;
		boolean classicUXHome = false;
		boolean isClassicUXHome = false;
		try {
			if (DefaultResourceProvider.ANGULAR_HOMEPAGE && DefaultResourceProvider.ENABLE_UXADDON ) {
				company = GTPSecurity.getCompany(user.getCompany());
				String dashboardScreenType = company.getDashboard_screen_type();

				// Company type "03" counts as classicUXHomeCorporateCheck when its dashboard type
				// is blank or "01".
				if ("03".equalsIgnoreCase(user.getCompanyType())) {
					if (StringUtils.isBlank(dashboardScreenType) || (StringUtils.isNotBlank(dashboardScreenType)
							&& "01".equalsIgnoreCase(dashboardScreenType))) {
						classicUXHomeCorporateCheck = true;
					}
				}
				if ("01".equalsIgnoreCase(user.getCompanyType())
						|| "02".equalsIgnoreCase(user.getCompanyType())
						|| classicUXHomeCorporateCheck) {
					classicUXHome = true;
				}

				// For example, type "01" with a blank dashboard type gives classicUXHome true and
				// a result of false, while type "03" with dashboard "02" gives false, then true.
				isClassicUXHome = !classicUXHome;

				// Dashboard type "02" forces true whatever the company type.
				if (StringUtils.isNotBlank(dashboardScreenType) && "02".equalsIgnoreCase(dashboardScreenType)) {
					isClassicUXHome = true;
				}
			} else if (DefaultResourceProvider.ANGULAR_HOMEPAGE && !DefaultResourceProvider.ENABLE_UXADDON) {
				isClassicUXHome = true;
			}
		} catch (CompanyNotFoundException e1) {
			LOG.error("Exception caught in Class - GTPHome, " + "Method - doBuild() - Company not found", e1);
		} catch (GTPException e1) {
			LOG.error("Exception caught in Class - GTPHome, " + "Method - doBuild()", e1);
		}
		return isClassicUXHome;
	}
}

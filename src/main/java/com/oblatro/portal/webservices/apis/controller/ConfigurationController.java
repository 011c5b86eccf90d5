/*
 * Serves portal settings and localized texts to the browser client as JSON through three GET
 * endpoints, and appendJSONResponse wraps each result. The class initializer runs once at load. It
 * reads four key whitelists from JetspeedResources, merges the public keys into the customer list,
 * and caches resource bundles and company-less code data per available language. /configuration
 * and /getConfigurationDetails filter values through those whitelists according to whether the
 * request carries a logged-in user. Bank-specific theme names, texts and links come from
 * getSubdomainParameters, which looks up a parameter set by subdomain for anonymous callers and by
 * bank abbreviation for logged-in ones.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.localization.db.DatabaseResourceBundle;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.PatternCompileUtils;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.common.tools.UXUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The Swagger annotation only documents the service; each endpoint gets its URL from the
 * GetMapping annotation on its own method.
 */
@Api(value = "", description = "This service will provide the portal configuration details")
@Controller
public class ConfigurationController {
	/**
	 * Turns the JSONObject built by each endpoint into the response string that the endpoint
	 * returns, so every endpoint's output passes through this bean.
	 */
	@Autowired
	AppendJSONResponse appendJSONResponse;
	@Autowired
	GetUserDetails userDetails;
	
	@Autowired
	RestExceptionBuilder restExceptionBuilder;
	
	@Autowired
	OpenApiRunData openAPIRunData;

	private static final Logger LOG = LoggerFactory.getLogger(ConfigurationController.class);
	/**
	 * Holds configuration property names, not JSON output names, that anonymous callers may see.
	 * It is read once at class load from "configkeys.public.whitelist", so editing that property
	 * has no effect until the class is loaded again.
	 */
	private static List<String> publicConfigWhitelistKeys = new ArrayList<>(
	        Arrays.asList(JetspeedResources.getStringAsArray("configkeys.public.whitelist")));
	/**
	 * Holds the property names visible to logged-in callers. It is wrapped in a new ArrayList
	 * because the list from Arrays.asList is fixed-size, and the addAll in the static block would
	 * throw UnsupportedOperationException on it.
	 */
	private static List<String> secureConfigCustomerWhiteListKeys = new ArrayList<>(
	        Arrays.asList(JetspeedResources.getStringAsArray("configkeys.secure.customer.whitelist")));
	/**
	 * Consulted only by getConfigurationDetails, and only for logged-in callers; the
	 * /configuration endpoint checks the customer list alone.
	 */
	private static List<String> secureConfigBeneWhiteListKeys = new ArrayList<>(
	        Arrays.asList(JetspeedResources.getStringAsArray("configkeys.secure.bene.whitelist")));
	/**
	 * Like the bene list, this grants extra keys to logged-in callers of getConfigurationDetails
	 * only.
	 */
	private static List<String> secureConfigPaymentsWhiteListKeys = new ArrayList<>(
	        Arrays.asList(JetspeedResources.getStringAsArray("configkeys.secure.payments.whitelist")));
	/**
	 * Compared case-insensitively with DOJO_DEBUG_MODE; a match makes getConfiguration rewrite
	 * image paths from the debug script base URL to the regular one.
	 */
	private static final String PRODUCTION_MODE = "PROD";
	/**
	 * These strings are both the JSON names sent to the client and the keys of the map that
	 * getSubdomainParameters returns. Their spellings are part of the response, so renaming one
	 * changes what clients receive.
	 */
	private static final String SUBDOMAIN_BANK_NAME = "subdomianbankname";
	private static final String SUBDOMAIN_TRADE_MESSAGE_LOGIN = "sudomaintradeMessagelogin";
	private static final String SUBDOMAIN_HOME_URL = "subdomainhomeurls";
	private static final String SUBDOMAIN_LOGIN_PAGE_SUPPORT_URL = "subdomainloginPageSupportUs";
	private static final String SUBDOMAIN_THEME_NAME = "subdomianthemename";
	private static final String SUBDOMAIN_LOGIN_ALLOWED = "subdomainloginallowed";
	private static final String SUBDOMAIN_LOGIN_IMAGE_NAME_HEADER = "subdomainloginimagenameheader";
	/**
	 * The path segment that getConfiguration replaces with the bank's theme name. Example: with
	 * theme "abc", the path "/img/demobank/logo.png" becomes "/img/abc/logo.png".
	 */
	private static final String DEFAULT_BANK = "demobank";
	private static final String SUBDOMAIN_ABOUTUS_URL = "subdomainaboutusurl";
	private static final String SUBDOMAIN_PRI_POL_URL = "subdomainpripolurl";
	private static final String SUBDOMAIN_TERMS_URL = "subdomaintermsurl";
	private static final String SUBDOMAIN_COCKIE_URL = "subdomaincockieurl";
	private static final String SUBDOMAIN_CONTACT_US_URL = "subdomaincontactusurl";
	/**
	 * Joins the owner bank abbreviation to a bundle key when localized texts are selected by
	 * prefix.
	 */
	private static final String DOT = ".";
	/**
	 * Stays null unless DOJO_CSS_THEME_SUBDOMAIN_ALLOWED is true at class load.
	 * getlocalizationdetails reads it only under the same flag, so that read never meets a null
	 * map.
	 */
	private static Map<String, DatabaseResourceBundle> languagesMap = null;
	/**
	 * Maps each available language to its code data with no company. Each entry is filled once at
	 * class load and then read by addCodeDataLocalization for company-less lookups.
	 */
	private static Map<String,Map<String,ArrayList<CodeData>>> codeDataLanguageMap = null;
	private static final String CHOOSE_BANK_THEME = "chooseBankTheme";
	/**
	 * Both names are passed to UXUtils.dateFormatMap; the maps it returns are sent under
	 * "dateFormat" and "timezoneDateTimeFormat" without any whitelist check.
	 */
	private static final String DATE_FORMAT = "DATE_FORMAT";
	private static final String TIMEZONE_DATE_TIME_FORMAT = "TIMEZONE_DATE_TIME_FORMAT";
	private static final String SHOW_DATE_PICKER ="showDatePickerInAddDocuments";
	private static final String EQUIVALENT_CURRENCY_LIST ="equivalentCurrencyList";
	/**
	 * The MT700 and MT701 values are put straight into the result, without a whitelist check, so
	 * anonymous and logged-in callers both receive them.
	 */
	private static final String MT700_MAX_FILE_LIMIT="MT700FileUploadMaxLimit";
	private static final String MT701_MAX_FILE_LIMIT="MT701FileUploadMaxLimit";
	private static final String MT700_ALLOWED_FILE_EXTENSIONS="MT700AllowedFileExtensions";
	
	static {
	    // Static initializers run in textual order, so the four lists above are already filled
	    // here. After this merge, a logged-in caller of /configuration sees every public key as
	    // well as the customer-only ones.
	    secureConfigCustomerWhiteListKeys.addAll(publicConfigWhitelistKeys);

	    final List<String> availableLanguages = DefaultResourceProvider.AVAILABLE_LANGUAGES;
	    // Bundles are loaded only when subdomain theming is on, because only the themed branch of
	    // getlocalizationdetails reads them.
	    if (DefaultResourceProvider.DOJO_CSS_THEME_SUBDOMAIN_ALLOWED) {
	        languagesMap = new HashMap<>();
	        for (String lan : availableLanguages) {
	            // Each bundle pairs the "GTP_LOCALIZATION" name with a Locale built from the
	            // language code, and the map is keyed by that same code.
	            languagesMap.put(lan, new DatabaseResourceBundle("GTP_LOCALIZATION", new Locale(lan)));
	        }
	    }
	    
	    // This cache is built for every available language, whatever the theming flag. A language
	    // absent from the list makes addCodeDataLocalization fall back to a live fetch.
	    codeDataLanguageMap = new HashMap<String,Map<String,ArrayList<CodeData>>>();
	    for(String lan :availableLanguages) {
	    	codeDataLanguageMap.put(lan, CodeData.fetchListLanguage(lan, null));
	    }

	}
	/**
	 * Builds one flat JSON object in stages: image paths chosen by debug mode and themed by bank,
	 * subdomain branding values, a long run of whitelist-filtered settings, a theme chosen from
	 * the login state, and finally a few unconditional values. A later put with the same key
	 * replaces the earlier value, so the order of these stages decides which value the client
	 * receives.
	 */
	@GetMapping(value = "/configuration", produces = "application/json")
	public @ResponseBody String getConfiguration(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		LOG.debug("Enter getConfiguration method ");
		
		 // This login flag decides whether the session user is read and which parameter-set key
		 // getSubdomainParameters uses.
		 boolean isUserLoggedIn = RestAPIUtils.isUserLoggedInFromRequest(request);
		
		JSONObject resultJson = new JSONObject();
		Configuration turbineConfig = Turbine.getConfiguration();
		// This flag is passed to every chkWhiteListAndAdd call, where it selects the public or the
		// customer whitelist.
		boolean bUserLoggedIn = RestAPIUtils.isUserLoggedInFromRequest(request);
		String debugMode = DefaultResourceProvider.DOJO_DEBUG_MODE;
		// Stays "" unless subdomain theming is on. The later call at the logged-in theme step
		// still passes it, but getSubdomainParameters ignores the subdomain name for logged-in
		// callers.
		String subdomainame = "";
		String loginLogoFilePath="";
		String loginImageFilePath="";
		String dashboardBg="";
		String landingFooterBG="";
		String pdfImagePath="";
		String pdfWatermarkImagePath="";
		// Both maps are computed up front but added only at the end, outside the whitelist
		// filtering.
		Map dateFormat = UXUtils.dateFormatMap(DATE_FORMAT);
		Map timezoneDateTimeFormat = UXUtils.dateFormatMap(TIMEZONE_DATE_TIME_FORMAT);
		// In PROD mode every occurrence of the debug script base URL in each path is replaced with
		// the regular base. A path that does not contain the debug base passes through
		// String.replace unchanged.
		if(PRODUCTION_MODE.equalsIgnoreCase(debugMode)){
			loginLogoFilePath = DefaultResourceProvider.SITE_HEADER_LOGO_KEY.replace(URLAliasesResourceProvider.JAVASCRIPT_DEBUG_SRC_URL, URLAliasesResourceProvider.JAVASCRIPT_SRC_URL);
			loginImageFilePath = DefaultResourceProvider.LOGIN_BACKGROUND_IMAGE_FILE_PATH.replace(URLAliasesResourceProvider.JAVASCRIPT_DEBUG_SRC_URL, URLAliasesResourceProvider.JAVASCRIPT_SRC_URL);
			dashboardBg = DefaultResourceProvider.DASHBOARD_BACKGROUND_IMAGE.replace(URLAliasesResourceProvider.JAVASCRIPT_DEBUG_SRC_URL, URLAliasesResourceProvider.JAVASCRIPT_SRC_URL);
			landingFooterBG = DefaultResourceProvider.LANDING_FOOTER_BACKGROUND.replace(URLAliasesResourceProvider.JAVASCRIPT_DEBUG_SRC_URL, URLAliasesResourceProvider.JAVASCRIPT_SRC_URL);
			pdfImagePath = DefaultResourceProvider.MINI_STATEMENT_IMAGE.replace(URLAliasesResourceProvider.JAVASCRIPT_DEBUG_SRC_URL, URLAliasesResourceProvider.JAVASCRIPT_SRC_URL);
			pdfWatermarkImagePath = DefaultResourceProvider.PDF_WATERMARK_IMAGE.replace(URLAliasesResourceProvider.JAVASCRIPT_DEBUG_SRC_URL, URLAliasesResourceProvider.JAVASCRIPT_SRC_URL);
		}else{
			loginLogoFilePath = DefaultResourceProvider.SITE_HEADER_LOGO_KEY;
			loginImageFilePath = DefaultResourceProvider.LOGIN_BACKGROUND_IMAGE_FILE_PATH;
			dashboardBg = DefaultResourceProvider.DASHBOARD_BACKGROUND_IMAGE;
			landingFooterBG = DefaultResourceProvider.LANDING_FOOTER_BACKGROUND;
			pdfImagePath = DefaultResourceProvider.MINI_STATEMENT_IMAGE;
			pdfWatermarkImagePath = DefaultResourceProvider.PDF_WATERMARK_IMAGE;
		}
		// This branch resolves the bank's theme and branding links, and then points the image
		// paths chosen above at that theme's folder.
		if (DefaultResourceProvider.DOJO_CSS_THEME_SUBDOMAIN_ALLOWED) {
			GTPUser user = null;
			String bankAbbvaName= null;
			String userCompType = null;
			// The bank abbreviation depends on the company type. For "03" it is the owner bank's
			// abbreviation, for "02" or "01" it is the user's own company abbreviation, and for
			// any other type it stays null.
			if(isUserLoggedIn){
					user = (GTPUser) request.getSession().getAttribute("turbine.user");
					userCompType = user.getCompanyType();
					if(userCompType.equals("03")) {
						bankAbbvaName = user.getOwnerBankAbbvname();
					}else if(userCompType.equals("02") || userCompType.equals("01")){
						bankAbbvaName =user.getCompany_abbv_name();
					}
			}
			// The subdomain comes from the host name of the request. It only drives the lookup
			// when the caller is anonymous.
			subdomainame = PatternCompileUtils.getSubDomainName(request.getServerName());
			// When no parameter set matches, this map is empty, so every get below returns null.
			Map<String,String> paramdataMap = getSubdomainParameters(subdomainame,isUserLoggedIn,bankAbbvaName,userCompType);
			String themeName = paramdataMap.get(SUBDOMAIN_THEME_NAME);
			// commons-lang StringUtils.replace returns the text unchanged when the replacement is
			// null. With no matching parameter set, the paths therefore keep their "demobank"
			// segment.
			loginLogoFilePath = StringUtils.replace(loginLogoFilePath, DEFAULT_BANK, themeName);
			loginImageFilePath = StringUtils.replace(loginImageFilePath, DEFAULT_BANK, themeName);
			dashboardBg = StringUtils.replace(dashboardBg, DEFAULT_BANK, themeName);
			landingFooterBG = StringUtils.replace(landingFooterBG, DEFAULT_BANK, themeName);
			pdfImagePath= StringUtils.replace(pdfImagePath, DEFAULT_BANK, themeName);
			pdfWatermarkImagePath=StringUtils.replace(pdfWatermarkImagePath, DEFAULT_BANK, themeName);
			// Tells the client whether subdomain branding is active; the else branch sends false.
			resultJson.put(SUBDOMAIN_LOGIN_ALLOWED, true);
			// org.json's put removes the key when the value is null. A branding field missing from
			// the parameter set is therefore left out of the response instead of being sent as
			// null.
			resultJson.put(SUBDOMAIN_BANK_NAME, paramdataMap.get(SUBDOMAIN_BANK_NAME));
			resultJson.put(SUBDOMAIN_TRADE_MESSAGE_LOGIN, paramdataMap.get(SUBDOMAIN_TRADE_MESSAGE_LOGIN));
			resultJson.put(SUBDOMAIN_HOME_URL, paramdataMap.get(SUBDOMAIN_HOME_URL));
			resultJson.put(SUBDOMAIN_LOGIN_PAGE_SUPPORT_URL, paramdataMap.get(SUBDOMAIN_LOGIN_PAGE_SUPPORT_URL));
			resultJson.put(SUBDOMAIN_LOGIN_IMAGE_NAME_HEADER, paramdataMap.get(SUBDOMAIN_LOGIN_IMAGE_NAME_HEADER));

			resultJson.put(SUBDOMAIN_ABOUTUS_URL, paramdataMap.get(SUBDOMAIN_ABOUTUS_URL));
			resultJson.put(SUBDOMAIN_PRI_POL_URL, paramdataMap.get(SUBDOMAIN_PRI_POL_URL));
			resultJson.put(SUBDOMAIN_TERMS_URL, paramdataMap.get(SUBDOMAIN_TERMS_URL));
			resultJson.put(SUBDOMAIN_COCKIE_URL, paramdataMap.get(SUBDOMAIN_COCKIE_URL));
			resultJson.put(SUBDOMAIN_CONTACT_US_URL, paramdataMap.get(SUBDOMAIN_CONTACT_US_URL));
			// This theme value can be overwritten later. For logged-in callers the step at the end
			// of the method always puts CHOOSE_BANK_THEME again.
			resultJson.put(CHOOSE_BANK_THEME, themeName);
		} else {
			resultJson.put(SUBDOMAIN_LOGIN_ALLOWED, false);
		}
                // These three values are sent whatever the login state, because they bypass
                // chkWhiteListAndAdd.
                resultJson.put(MT700_MAX_FILE_LIMIT , DefaultResourceProvider.MT700_MAX_FILES_ALLOWED);
                resultJson.put(MT701_MAX_FILE_LIMIT , DefaultResourceProvider.MT701_MAX_FILES_ALLOWED);
                resultJson.put(MT700_ALLOWED_FILE_EXTENSIONS , DefaultResourceProvider.MT700_FILE_EXTENSIONS_ALLOWED);
		// Sent unconditionally under this name. The same value also goes through the whitelist
		// under "LOCALIZATION_DISPLAY_KEYS" further down.
		resultJson.put("displayLocalizationKeys", DefaultResourceProvider.LOCALIZATION_DISPLAY_KEYS);
		// From here, each call gives the JSON name, the value and the property name that is
		// checked against the whitelist. Example: "sessionIdleTimeout" appears only when
		// "session.idle.timeout" is on the list for the caller's login state. Turbine's getString
		// returns null for an absent property, and the key is then left out.
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "sessionIdleTimeout",
		        turbineConfig.getString("session.idle.timeout"), "session.idle.timeout");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "angularProducts", DefaultResourceProvider.ANGULAR_PRODUCTS,
		        "angular.products");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "invalidSessionLandingPages",
		        DefaultResourceProvider.SESSION_INVALID_LANDING_PAGES, "session.invalid.landing.pages");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "angularSubProducts",
		        DefaultResourceProvider.ANGULAR_SUB_PRODUCTS, "angular.subProducts");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "enableUxAddOn", DefaultResourceProvider.ENABLE_UXADDON,
		        "enable.uxaddon");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "productCardsRoutingEnable",
		        DefaultResourceProvider.PRODUCT_CARDS_ROUTING_ENABLE, "products.cards.routing.enable");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "LOCALIZATION_DISPLAY_KEYS",
		        DefaultResourceProvider.LOCALIZATION_DISPLAY_KEYS, "localization.display.keys");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "useMidRate", DefaultResourceProvider.USE_MIDRATE_EXCHANGERATE,
		        "exchange.rate.use.midrate");
		
		// This sends the logo path after the PROD rewrite and the theme substitution above, not
		// the raw configured value.
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "logoFilePath", loginLogoFilePath, "site.header.logo");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "landingContainer1Url",
		        turbineConfig.getString("landingpage.mediaurl.first"), "landingpage.mediaurl.first");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "landingContainer2Url",
		        turbineConfig.getString("landingpage.mediaurl.second"), "landingpage.mediaurl.second");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "loginImageFilePath", loginImageFilePath, 
		"login.backgroundimage.file.path");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "starRatingSize", DefaultResourceProvider.STAR_RATING_SIZE,
		        "star.rating.size");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "enableLogoutRating",
		        DefaultResourceProvider.ENABLE_LOGOUT_RATING_FEATURE, "enable.logout.rating.feature");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "feedbackCharLength",
		        DefaultResourceProvider.FEEDBACK_CHAR_LENGTH, "feedback.char.length");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "homeUrl", DefaultResourceProvider.HOME_URL, "home.url");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "currencyDecimalplacesThree",
		        DefaultResourceProvider.CURRENCY_DECIMALPLACES_THREE, "currency.decimalplaces.three");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "currencyDecimalplacesZero",
		        DefaultResourceProvider.CURRENCY_DECIMALPLACES_ZERO, "currency.decimalplaces.zero");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "globalDashboardUrl",
		        DefaultResourceProvider.GLOBAL_DASHBOARD_URL, "global.dashboard.url");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "showLandingPage", DefaultResourceProvider.LANDING_PAGE_ENABLE,
		        "show.landing.page");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "passwordMinLength",
		        DefaultResourceProvider.PASSWORD_MIMIMUM_LENGTH,
		        "services.GTPSecurityService.secure.passwords.minlength");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "passwordMaxLength",
		        DefaultResourceProvider.PASSWORD_MAXIMUM_LENGTH,
		        "services.GTPSecurityService.secure.passwords.maxlength");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "loginPageSupportUs",
		        turbineConfig.getString("login.page.supportUs"), "login.page.supportUs");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "landingFooterBG", landingFooterBG, 
		        "landing.footer.BG");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "dashboardBG", dashboardBg, 
				"dashboard.backgroundimage");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "aboutUs", turbineConfig.getString("footer.aboutUs"),
		        "footer.aboutUs");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "minUserAccounts",
		        turbineConfig.getString("min.user.accounts"), "min.user.accounts");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "maxNumberOfGroups",
		        turbineConfig.getString("maxValue.account.group"), "maxValue.account.group");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "privacyPolicy",
		        turbineConfig.getString("footer.privacy.policy"), "footer.privacy.policy");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "isSplitChargeEnabled",
		        DefaultResourceProvider.CHARGE_SPLITTING_LC, "charge.splitting.lc");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "nameTradeLength",
		        DefaultResourceProvider.NAME_TRADE_LENGTH, "name.trade.length");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "address1TradeLength",
		        DefaultResourceProvider.ADDRESS1_TRADE_LENGTH, "address1.trade.length");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "address2TradeLength",
		        DefaultResourceProvider.ADDRESS2_TRADE_LENGTH, "address2.trade.length");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "domTradeLength", DefaultResourceProvider.DOM_TRADE_LENGTH,
		        "dom.trade.length");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "address4TradeLength",
		        DefaultResourceProvider.ADDRESS4_TRADE_LENGTH, "address4.trade.length");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "termsConditions",
		        turbineConfig.getString("footer.terms.conditions"), "footer.terms.conditions");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "cookiePolicy",
		        turbineConfig.getString("footer.cookie.policy"), "footer.cookie.policy");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "contactUs", turbineConfig.getString("footer.contactUs"),
		        "footer.contactUs");
		// getList returns every value configured for "layout.option", so the client receives a
		// collection rather than a single string.
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "selectedLayout", turbineConfig.getList("layout.option"),
		        "layout.option");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "dhlTrackingURL",
		        turbineConfig.getString("dhl.awb.tracking.url"), "dhl.awb.tracking.url");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "BeneficiaryAddressRegex",
		        turbineConfig.getString("beneficiary.address.regex"), "beneficiary.address.regex");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "BeneficiaryNameRegex",
		        turbineConfig.getString("beneficiary.name.regex"), "beneficiary.name.regex");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "BeneficiaryNameLength",
		        turbineConfig.getString("beneficiary.name.length"), "beneficiary.name.length");

		// These SWIFT patterns come from DefaultResourceProvider.getResource, not from the Turbine
		// configuration, but the whitelist check still uses the property names given here.
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "swiftZChar",
		        DefaultResourceProvider.getResource("SWIFT_VALIDATION_REGEX_ZCHAR"), "SWIFT_VALIDATION_REGEX_ZCHAR");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "BeneficiaryAbbvNameRegex",
		        turbineConfig.getString("bank.abbvname.validation.regex"), "bank.abbvname.validation.regex");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "swiftXChar",
		        DefaultResourceProvider.getResource("SWIFT_VALIDATION_REGEX"), "SWIFT_VALIDATION_REGEX");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "weekStartDay",
		        DefaultResourceProvider.getResource("CALENDAREVENTS_WEEK_START_DAY"), "CALENDAREVENTS_WEEK_START_DAY");
		// getBoolean returns a primitive, which is autoboxed to Boolean before it reaches
		// chkWhiteListAndAdd's Object parameter.
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "descOfGoodsMandatory",
				turbineConfig.getBoolean("stand.by.lc.desc.of.goods.mandatory"), "stand.by.lc.desc.of.goods.mandatory");		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "placementAccountEnabled",
				turbineConfig.getBoolean("td.placementaccount.enabled"), "td.placementaccount.enabled");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "docReqMandatory",
				turbineConfig.getBoolean("stand.by.lc.documents.required.mandatory"), "stand.by.lc.documents.required.mandatory");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "swiftExtendedNarrativeEnable",
                turbineConfig.getBoolean("swift.extended.narrative.enable"), "swift.extended.narrative.enable");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "swiftXCharacterSet",
                turbineConfig.getString("swift.validation.regex"), "swift.validation.regex");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "customerReferenceRegex",
                turbineConfig.getString("customer.reference.regex"), "customer.reference.regex");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "customerReferenceLength",
                turbineConfig.getString("customer.reference.length"), "customer.reference.length");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "customerReferenceTradeLength",
                turbineConfig.getString("customer.reference.trade.length"), "customer.reference.trade.length");


        chkWhiteListAndAdd(resultJson, bUserLoggedIn, "ContactPersonPhoneNumber",
        turbineConfig.getString("ec.bankdetails.contactperson.phonenumber"), "ec.bankdetails.contactperson.phonenumber");
        
        chkWhiteListAndAdd(resultJson, bUserLoggedIn, "ShipmentPeriodConfig",
                turbineConfig.getString("shipment.period.standard"), "shipment.period.standard");
        
        chkWhiteListAndAdd(resultJson, bUserLoggedIn, "purchaseOrderReference",
        turbineConfig.getString("purchase.order.reference.enabled"), "purchase.order.reference.enabled");
	
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "purchaseOrderAssistanceEnable",
				DefaultResourceProvider.PURCHASE_ORDER_ASSISTANT, "purchase.order.assistant");
				
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "nonNumericCurrencyValidator",
				DefaultResourceProvider.NON_NUMERIC_CURRENCY_VALIDATOR, "non.numeric.currency.validator");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "customerReferenceTradeRegex",
                turbineConfig.getString("customer.reference.trade.validation.regex"), 
                "customer.reference.trade.validation.regex");
        chkWhiteListAndAdd(resultJson, bUserLoggedIn, "nonSwiftAddrLength",
                turbineConfig.getString("nonSwift.address.length"), "nonSwift.address.length");
        
        chkWhiteListAndAdd(resultJson, bUserLoggedIn, "bigSwiftCode",
            turbineConfig.getString("swiftCode.regex"), "swiftCode.regex");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "EventListPageOptions",
                DefaultResourceProvider.EVENT_LISITNG_PAGESIZEOPTIONS, "event.listing.page.size.options");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "FileUploadMaxLimit",
				DefaultResourceProvider.FILE_UPLOAD_MAX_LIMIT, "fileupload.max.limit");
		
		// The limit is sent as its string form, so the client receives text here and not a JSON
		// number.
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "FileUploadMaxSize",
				DefaultResourceProvider.FILE_UPLOAD_SIZE_PER_FILE_MAX_LIMIT.toString(), "FILE_UPLOAD_SIZE_PER_FILE_MAX_LIMIT");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "FileUploadRegex",
				DefaultResourceProvider.ATTACHMENT_SECTION_FILE_DETAILS_TITLE_REGEX, 
				"attachment.section.file.details.title.regex");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "TradeIssuingBankNameOrAbbvName",
				DefaultResourceProvider.ISSUINGBANK_NAME_OR_ABBVNAME.toString(), 
				"trade.issuingbank.nameorabbvname");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "enableRecaptchaForLogin",
				DefaultResourceProvider.ENABLE_RECPATCHA_FOR_LOGIN, 
				"enable.login.recaptcha");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "enableForgotPasswordRecaptcha",
				DefaultResourceProvider.ENABLE_FORGOTPASSWORD_RECAPTCHA, 
				"enable.forgotPassword.recaptcha");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "docViewerMimeType",
				DefaultResourceProvider.DOC_VIEWER_MIME_TYPES, "doc.viewer.mime.types");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "isBillReferenceEnabled",
				DefaultResourceProvider.BILL_REFERENCE_ENABLED, "show.billReference");
		
         chkWhiteListAndAdd(resultJson, bUserLoggedIn, "showAvailableAmount",
                DefaultResourceProvider.AVAILABLE_AMOUNT_ENABLED, "display.available.amount");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "isApplicableRulesMandatory",
				turbineConfig.getBoolean("applicablerules.mandatory"), "applicablerules.mandatory");
		
		// This name and property were already added earlier. put replaces the earlier value, so if
		// the two calls ever pass different values, the later call decides what the client gets.
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "currencyDecimalplacesThree",
				DefaultResourceProvider.CURRENCY_DECIMALPLACES_THREE, "currency.decimalplaces.three");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "currencyDecimalplacesZero",
				DefaultResourceProvider.CURRENCY_DECIMALPLACES_ZERO, "currency.decimalplaces.zero");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "nonNumericCurrencyValidator",
				DefaultResourceProvider.NON_NUMERIC_CURRENCY_VALIDATOR, "non.numeric.currency.validator");
		
		// Example: `"pdf", "zip"` becomes `"pdf"`. The zip entry is removed together with its
		// `, ` separator, whether it follows or precedes another entry in the configured list.
		if(StringUtils.contains(DefaultResourceProvider.UPLOADSERVICE_EXTENSIONS_ALLOWED, "\"zip\"") && !DefaultResourceProvider.UPLOADSERVICE_ALLOW_ZIP) {
			// The removal order covers every position. Removing `, "zip"` first handles zip at the
			// end or in the middle, removing `"zip", ` then handles zip at the front, and removing
			// the bare `"zip"` handles a list holding only zip, which becomes "". Example: `"pdf",
			// "zip", "doc"` becomes `"pdf", "doc"`.
			final String allowedExtensions = StringUtils.remove(StringUtils.remove(StringUtils.remove(DefaultResourceProvider.UPLOADSERVICE_EXTENSIONS_ALLOWED, ", \"zip\""), "\"zip\", "), "\"zip\"");
			chkWhiteListAndAdd(resultJson, bUserLoggedIn, "validFileExtensions",allowedExtensions , "uploadService.extensions.allowed");
		} else {
			// Used when the list has no quoted "zip" entry or when zip uploads are allowed; the
			// configured list is then sent as it stands.
			chkWhiteListAndAdd(resultJson, bUserLoggedIn, "validFileExtensions",DefaultResourceProvider.UPLOADSERVICE_EXTENSIONS_ALLOWED , "uploadService.extensions.allowed");
		}

		//ministatement implementation
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "ministatementImageFilePath",turbineConfig.getString("ministatement.backgroundimage.file.path") , "ministatement.backgroundimage.file.path");
		
		// These ministatement settings come straight from the Turbine configuration. Each one is
		// sent only when its property name is on the list for the caller's login state.
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "Minimonth",turbineConfig.getString("ministatment.month.difference") , "ministatment.month.difference");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "MiniCount",turbineConfig.getString("ministatment.row.count") , "ministatment.row.count");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "ministatementCreditImage",turbineConfig.getString("ministatment.credit.image") , "ministatment.credit.image");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "ministatementDebitImage",turbineConfig.getString("ministatment.debit.image") , "ministatment.debit.image");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "bankAdressMiniStmt",turbineConfig.getString("bankadrrs.pdf.ministmt") , "bankadrrs.pdf.ministmt");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "pdfDateFormat",turbineConfig.getString("ministmt.PDFDateFormat") , "ministmt.PDFDateFormat");
		// Both PDF paths carry the PROD rewrite and the theme substitution applied at the top of
		// the method.
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "pdfImagePath",pdfImagePath , "ministmt.PDFImage");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "pdfWatermarkImagePath",pdfWatermarkImagePath , "pdf.watermark.path");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "namedminLength",turbineConfig.getString("named.minLength") , "named.minLength");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "namedmaxLength",turbineConfig.getString("named.maxLength") , "named.maxLength");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "minGroupAccounts", turbineConfig.getString("min.accounts.group.user"), "min.accounts.group.user");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "namedregex",turbineConfig.getString("named.regex") , "named.regex");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "blacklistSpecialcharRegex",turbineConfig.getString("blacklist.specialchar.regex") , "blacklist.specialchar.regex");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "showStepper",turbineConfig.getString("enable.stepper") , "enable.stepper");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "deepLinkUrl",turbineConfig.getString("deep.link.url.params") , "deep.link.url.params");
		// The "enableUxaddon" entry below repeats the value sent earlier as "enableUxAddOn". JSON
		// names are case-sensitive, so the client receives both names.
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "enableFccui", DefaultResourceProvider.ANGULAR_HOMEPAGE, "enable.fccui");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "enableUxaddon", DefaultResourceProvider.ENABLE_UXADDON, "enable.uxaddon");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "displayInactiveAccounts",turbineConfig.getBoolean("customer.inactive.account.UserAccount.display"),"customer.inactive.account.UserAccount.display");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "showLicenseSection",DefaultResourceProvider.SHOW_LICENSE_SECTION_TRADE_PRODUCT,"show.license.section.trade.products");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "forgotpasswordShow",DefaultResourceProvider.FORGOTPASSWORD_SHOW, "FORGOTPASSWORD_SHOW");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "captchaversion",DefaultResourceProvider.CAPTCHA_VERSION, "services.recaptcha.version");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "captchaprovider",DefaultResourceProvider.CAPTCHA_PROVIDER, "captcha.provider");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "emailRegex",DefaultResourceProvider.EMAIL_FORMAT_REGEX, "EMAIL_FORMAT_REGEX");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "tradeGoodsDescFieldLength",
				DefaultResourceProvider.TRADE_GOODS_DESCRIPTION_FIELD_LENGTH, "trade.goods_description.field.length");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "swiftVersion",
				DefaultResourceProvider.SWIFT_VERSION, "swift.version");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "swiftNarrativeFilterValue",
                DefaultResourceProvider.SWIFT_NARRATIVE_FILTER_VALUES, "swift.narrative.filter.values");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "courierTrackingFeatureEnabled",
                DefaultResourceProvider.COURIER_TRACKING_FEATURE_ENABLED, "courier.tracking.feature.enabled");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "showCustomHeader",
                DefaultResourceProvider.SHOW_CUSTOM_HEADER, "show.custom.header");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "enableCounterSection",
                DefaultResourceProvider.IS_COUNTER_UNDERTAKING_ENABLED, "trade.iu.counter.undertaking.enable");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "confChargesEnabled",
                DefaultResourceProvider.CONFIRMATION_CHARGES_ENABLED, "trade.confirmation.charges.enabled");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "shipmentNamedPlaceLength",
		        DefaultResourceProvider.SHIPMENT_NAMED_PLACE_LENGTH, "shipment.named.place.length");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "enableSettlementAmount",
				DefaultResourceProvider.IS_SETTLEMENT_AMT_EDITABLE, "is.settlement.amt.editable");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "displayConfirmationDialog",
		        DefaultResourceProvider.CONFIRMATION_DIALOG_DISPLAY, "confirmation.dialog.display");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "listDataDownloadOptions",
		        DefaultResourceProvider.LIST_DATA_DOWNLOAD_OPTIONS, "listData.download.options");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "listDataDownloadOptionsIncludeMT940",
		        DefaultResourceProvider.LIST_DATA_DOWNLOAD_OPTIONS_INCLUDE_MT940, "listData.download.options.include.mt940");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "listDataPDFMaxColForPortraitMode",
		        DefaultResourceProvider.LIST_DATA_PDF_MODE_PORTRAIT_COLUMN_COUNT, "listData.pdf.mode.portrait.column.count");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "listDataExcelDateFormat",
		        DefaultResourceProvider.LIST_DATA_EXCEL_DATE_FORMATE, "listData.excel.dateFormat");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "listDataMaxRecordsDownload",
		        DefaultResourceProvider.LIST_DATA_MAX_RECORDS_DOWNLOAD, "listData.max.records.download");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "accountStatementPdfLimit",
			DefaultResourceProvider.ACCOUNT_STATEMENT_PDF_RECORD_LIMIT, "account.statement.pdf.limit");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "accountStatementShowDetails",
			DefaultResourceProvider.ACCOUNT_STATEMENT_SHOW_DETAILS, "account.statement.show.details");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "equivalentCurrencyList",
			DefaultResourceProvider.BANK_EQUIVALENT_CURRENCY_LIST, "bank.equivalent.currency.list");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "favrouiteAccountTypes",
			DefaultResourceProvider.FAVROUITE_ACCOUNTTYPES, "favrouite.accounttypes");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "groupAccountTypes",
			DefaultResourceProvider.ALLOWED_ACCOUNT_TYPES_FOR_GROUP, "accounttypes.allowed.for.group");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "statementsFromPastNDays",
			DefaultResourceProvider.STATEMENTS_FROM_PAST_N_DAYS, "statements.from.past.n.days");

		//Column to freeze in UXList Configurable Field
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "freezeColumnMaxLimit",
				DefaultResourceProvider.FREEZE_COLUMN_MAXLIMIT, "freeze.column.maxLimit");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "companySearchCaseSensitiveEnable",
		        DefaultResourceProvider.COMPANY_ABBV_NAME_SEARCH_CASE_SENSITIVE_ENABLE, "company.abbvname.search.case.sensitive.enable");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "userSearchCaseSensitiveEnable",
		        DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE, "user.search.case.sensitive.enable");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "interestRateUrl",turbineConfig.getString("fixed.deposit.interest.link") , "fixed.deposit.interest.link");

		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "chequeNumberLength",
                turbineConfig.getString("cheque.number.length"), "cheque.number.length");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "tradeStaticAccounts",
                DefaultResourceProvider.TRADE_ACCOUNT_SOURCE_STATIC, "trade.account.source.static");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "duplicateBeneNameValidation",
                turbineConfig.getBoolean("duplicate.beneficiary.name.validation"), "duplicate.beneficiary.name.validation");
        
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "collectorNameMaxLength",
                turbineConfig.getString("collector.name.max.length"), "collector.name.max.length");        
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "collectorIdMaxLength",
                turbineConfig.getString("collector.id.max.length"), "collector.id.max.length");
  	    chkWhiteListAndAdd(resultJson, bUserLoggedIn, "isIBANAccountNumberValidationEnabled",
  	            turbineConfig.getBoolean("iban.accountnumber.validation.enabled"), 
  	            "iban.accountnumber.validation.enabled");
       chkWhiteListAndAdd(resultJson, bUserLoggedIn, "iBANAccoutNumberRegex",
	            turbineConfig.getString("iban.accountnumber.validation.regex"), 
	            "iban.accountnumber.validation.regex");
  	    chkWhiteListAndAdd(resultJson, bUserLoggedIn, "duplicateBeneAccValidation",
  	            turbineConfig.getBoolean("duplicate.beneficiary.account.validation"), 
  	            "duplicate.beneficiary.account.validation");
       chkWhiteListAndAdd(resultJson, bUserLoggedIn, "beneValidationAccNoRegex",
  	   turbineConfig.getString("beneficiary.validation.accountno.regex"),
  	   "beneficiary.validation.accountno.regex");
  	   chkWhiteListAndAdd(resultJson, bUserLoggedIn, "beneNameValidationRegex",
  	  	turbineConfig.getString("beneficiary.validation.regex"),
  	    "beneficiary.validation.regex");
  	   chkWhiteListAndAdd(resultJson, bUserLoggedIn, "beneAddValidationRegex",
  	  	turbineConfig.getString("beneficiary.validation.address.regex"),
  	    "beneficiary.validation.address.regex");
  	   
  	   // getStringArray returns every configured value of the property as a String array.
  	   chkWhiteListAndAdd(resultJson, bUserLoggedIn, "beneIBANIncludedProducts",
		  	turbineConfig.getStringArray("beneficiary.IBANvalidation.included.products"),
		    "beneficiary.IBANvalidation.included.products");


		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "originalCopyRequired",
		DefaultResourceProvider.COLLECTION_DOCUMENTDETAILS_FIRST_MAIL_REQUIRED, 
		"collection.documentdetails.first.mail.required");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "photoCopyRequired",
		DefaultResourceProvider.DOCUMENTDETAILS_SECOND_MAIL_REQUIRED, 
		"collection.documentdetails.second.mail.required");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "lnAllowPartialInterestPayment",
		DefaultResourceProvider.PARTIAL_INTEREST_PAYMENT_ALLOWED,
		"partial.interest.payment.allowed");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "lnPrincipalePaymentMandatory",
		DefaultResourceProvider.PRINCIPAL_PAYMENT_MANDATORY,
		"principal.payment.mandatory");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "viewAllScreens",
		DefaultResourceProvider.ANGULAR_VIEW_ALL_SCREENS, "angular.viewall.screens");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "showListdefSearch",
				DefaultResourceProvider.SHOW_LISTDEF_SEARCH, "show.listdef.search");

        chkWhiteListAndAdd(resultJson, bUserLoggedIn, "enableCustomizeColumn",
                DefaultResourceProvider.ENABLE_CUSTOMIZE_COLUMN, "enable.customize.column");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "beneMaxFavLimit",
			DefaultResourceProvider.FCM_BENE_FAV_MAX_LIMIT, "beneficiary.favourite.limit");
			
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "dateRangeFormat",
			DefaultResourceProvider.DATE_RANGE_FORMAT, "date.range.format");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "accstmtSearchPeriod",
			DefaultResourceProvider.ACCOUNT_STATEMENT_SEARCH_PERIOD, "account.statement.search.period");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "noTopBene",
			DefaultResourceProvider.FCM_BENE_TOP_MAX_LIMIT, "beneficiary.top.limit");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "topBeneRecodslimit",
			DefaultResourceProvider.FCM_BENE_TOP_MAX_RECORD_LIMIT, "beneficiary.top.record.limit");
				
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "fcmUpcomingPaymentsDurationInDays",
			DefaultResourceProvider.UPCOMING_PAYMENTS_DURATION_IN_DAYS, "fcm.upcoming.payments.durationInDays");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "DisplayIssuerRefName",
				DefaultResourceProvider.ISSUER_REFERENCE_NAME, "display.issuer.reference.name");
				
		// These flags are filtered like the rest of the list. A property that is on neither
		// whitelist is never sent.
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "trustedTypeEnable",
			DefaultResourceProvider.TRUSTED_TYPES_ENABLE, "trustedTypes.enable");
			
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "angularAccountScreens",
			DefaultResourceProvider.ANGULAR_ACCOUNT_SCREENS, "angular.account.screens");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "AdvancedFilter",
			DefaultResourceProvider.MAX_ADVANCED_FILTER, "maximize.advancedfilter");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "RecurringPaymentEndDate",
			DefaultResourceProvider.RECURRING_PAYMENT_BY_END_DATE, "recurring.payment.by.endDate");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "RecurringPaymentBothFields",
			DefaultResourceProvider.RECURRING_PAYMENT_ALLOW_BOTH_FIELDS, "recurring.payment.allow.both.fields");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "enableGlobalRoleCheck",
                DefaultResourceProvider.ENABLE_GLOBAL_LVL_ROLE_CHECK, "enable.global.lvl.role.check");

		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "DisplayIssuerRefName",
				DefaultResourceProvider.ISSUER_REFERENCE_NAME, "display.issuer.reference.name");		
				
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "pdfFontFilePath",
				DefaultResourceProvider.PDF_FONT_FILE_PATH, "pdf.font.file.path");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "ssoEnabled",
				DefaultResourceProvider.SSO_ENABLED, "sso.enabled");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "attachmentFileTitleRegex",
				DefaultResourceProvider.ATTACHMENT_SECTION_FILE_DETAILS_TITLE_REGEX,
										"attachment.section.file.details.title.regex");
		// The encryption flag, key timeout and field list are separate properties, and each one
		// needs its own whitelist entry to reach the client.
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "clientSideSensitiveFieldsEncryption",
				DefaultResourceProvider.ENABLE_CLIENT_SIDE_SENSITIVE_FIELDS_ENCRYPTION,
				"enable.client.side.sensitive.fields.encryption");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "clientSideEncryptionKeyTimeOut",
				DefaultResourceProvider.CLIENT_SIDE_ENCRYPTION_KEY_TIMEOUT,
				"client.side.encryption.key.timeout");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "listClientSideFieldsEncryption",
				DefaultResourceProvider.LIST_CLIENT_SIDE_FIELDS_ENCRYPTION,
				"list.client.side.sensitive.fields.encryption");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "exportFinanceDefaultCurrency",
				DefaultResourceProvider.EXPORT_FINANCE_DEFAULT_CURRENCY, "export.finance.default.amount.currency");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "importFinanceDefaultCurrency",
				DefaultResourceProvider.IMPORT_FINANCE_DEFAULT_CURRENCY, "import.finance.default.amount.currency");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "accountStatementDeleteFrequency",
				DefaultResourceProvider.ACCOUNT_STATEMENT_DELETE_FREQUENCY, "accountstatement.delete.frequency");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "invalidateSessionAfterPwdChange",
				DefaultResourceProvider.INVALIDATE_SESSION_AFTER_PASS_WORD_CHANGE, "invalidate.session.after.password.change");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "amendChargesDefault", DefaultResourceProvider.AMEND_CHARGES_DEFAULT, "amend.charges.default");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn,"showDialogBoxAfterPwdChange",
				DefaultResourceProvider.SHOW_DIALOG_BOX_AFTER_PASSWORD_CHANGE, "show.dialog.box.after.password.change");
		
		chkWhiteListAndAdd(resultJson, bUserLoggedIn, "tradeAmendRestricted", DefaultResourceProvider.TRADE_AMEND_RESTRICTED, "trade.amend.restriction.enabled");
		chkWhiteListAndAdd(resultJson, bUserLoggedIn,"sgCurrencyModification",
				DefaultResourceProvider.SG_CURRENCY_MODIFICATION, "sg.currency.modification");
		
				chkWhiteListAndAdd(resultJson, bUserLoggedIn, "currencyDecimalplacesThree",
						DefaultResourceProvider.CURRENCY_DECIMALPLACES_THREE, "currency.decimalplaces.three");
				
				chkWhiteListAndAdd(resultJson, bUserLoggedIn, "currencyDecimalplacesZero",
						DefaultResourceProvider.CURRENCY_DECIMALPLACES_ZERO, "currency.decimalplaces.zero");
				
				 chkWhiteListAndAdd(resultJson, bUserLoggedIn, "currencyExchangeratewidgetDisplay",
							DefaultResourceProvider.CURRENCY_EXCHANGERATEWIDGET_DISPLAY,
							"currency.exchangeratewidget.display");
						
				chkWhiteListAndAdd(resultJson, bUserLoggedIn, "listdefActionIconsDisplay",
						DefaultResourceProvider.LISTDEF_ACTION_ICONS_ENABLE,
						"listdef.action.icons.enable");

				// Only anonymous callers without subdomain theming get these three values. The
				// theme is filtered here under the property name "active.theme", while the
				// logged-in path below puts the theme directly.
				if (!(DefaultResourceProvider.DOJO_CSS_THEME_SUBDOMAIN_ALLOWED)) {
					if(!isUserLoggedIn) {
					chkWhiteListAndAdd(resultJson, bUserLoggedIn, CHOOSE_BANK_THEME,
						DefaultResourceProvider.CHOOSE_BANK_THEME, "active.theme");
						chkWhiteListAndAdd(resultJson, bUserLoggedIn, "clientSidePasswordEncryption",
						DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION, 
						"enable.client.side.password.encryption");
						chkWhiteListAndAdd(resultJson, bUserLoggedIn,"isOIDCEnabled", 
						DefaultResourceProvider.OIDC_ENABLED,"oidc.enabled");
					}
					
				}
				
				// For a logged-in caller the theme is resolved from the bank abbreviation whatever
				// the theming flag. This put replaces any theme written in the subdomain branch.
				if(isUserLoggedIn) {

					GTPUser user = null;
					String bankAbbvaName= null;
					String userCompType = null;
					user = (GTPUser) request.getSession().getAttribute("turbine.user");
					userCompType = user.getCompanyType();
					if(userCompType.equals("03")) {
						bankAbbvaName = user.getOwnerBankAbbvname();
					}else if(userCompType.equals("02") || userCompType.equals("01")){
						bankAbbvaName =user.getCompany_abbv_name();
					}
					// In the logged-in branch of getSubdomainParameters the subdomain argument is
					// ignored, so passing "" here when theming is off does not change the lookup.
					Map<String,String> paramdataMap = getSubdomainParameters(subdomainame,isUserLoggedIn,bankAbbvaName,userCompType);
					String themeName = paramdataMap.get(SUBDOMAIN_THEME_NAME);
					// StringUtils.isEmpty is true for both null and "". A missing parameter set or
					// an empty theme therefore falls back to the configured default theme.
					if(!StringUtils.isEmpty(themeName)) {
						
						resultJson.put(CHOOSE_BANK_THEME, themeName);							
					
					}else {
						resultJson.put(CHOOSE_BANK_THEME, DefaultResourceProvider.CHOOSE_BANK_THEME);
					}
					
				}

		// These values are put last and bypass the whitelist, so they reach every caller and
		// replace any earlier entry with the same name.
		resultJson.put("dateFormat", dateFormat);
		resultJson.put("timezoneDateTimeFormat", timezoneDateTimeFormat);
		resultJson.put(SHOW_DATE_PICKER, DefaultResourceProvider.SET_SHOW_DOCUMENT_DATE_PICKER);
		resultJson.put("currencyList", DefaultResourceProvider.ALL_CURRENCY_LIST_ISO_CODES);
		resultJson.put("rowDisplayLimit", DefaultResourceProvider.PAGINATION_DISPLAY_LIMIT);
				
		// The whole object is handed to appendJSONResponse, which builds the response string that
		// is returned.
		return appendJSONResponse.addSuccessResponse(resultJson);
	}
	/*
	 * The key, value from the config file is added if the context key is present
	 * in the whitelist for the caller's login state. If adding fails, the value
	 * is sent as null
	 */
	private static void chkWhiteListAndAdd(JSONObject rJSON, boolean bUserLoggedIn, String key, Object value,
	        String contextKey) {
		// A logged-in caller is checked against the customer list only, and that list already
		// holds every public key. The bene and payments lists play no part here.
		try {

			if ((bUserLoggedIn && secureConfigCustomerWhiteListKeys.contains(contextKey))
			        || (!bUserLoggedIn && publicConfigWhitelistKeys.contains(contextKey))) {
				rJSON.put(key, value);
			}
		} catch (JSONException | SecurityException | IllegalArgumentException ex) {
			// JSONObject.NULL keeps the key in the output with a JSON null. A plain null value in
			// the put above would instead remove the key.
			rJSON.put(key, JSONObject.NULL);
		}
	}

	/*
	 * Returns the values of the requested keys that are whitelisted for the
	 * caller; other known keys are returned as null
	 */
	@GetMapping(value = "/getConfigurationDetails", produces = "application/json")
	public @ResponseBody String getConfigurationDetails(HttpServletRequest request, HttpServletResponse response,
			@RequestParam(value = "configuredKey", required = true) String configuredKey) throws Exception {
		
		// Unlike /configuration, each requested key is both the property name that is looked up
		// and the name used in the response.
		LOG.info("Entered into getConfigurationDetails: method");
		JSONObject resultJSON = new JSONObject();
		List<ValidationFailure> validationObjList=new ArrayList<ValidationFailure>();
		// An empty parameter is rejected by throwing ValidationFieldException before any lookup or
		// login check takes place.
		if(configuredKey.isEmpty()) {
			throw new ValidationFieldException(validationObjList);
		}
		// Each token is handled independently. A key requested twice is written twice with the
		// same result, so the output holds it once.
		ArrayList<String> configuredKeysList = (ArrayList<String>) RestAPIUtils.getStringTokenList(configuredKey);
		boolean userLoggedIn = RestAPIUtils.isUserLoggedInFromRequest(request);

		configuredKeysList.forEach(key -> {
			// A key counts as allowed for a logged-in caller when any of the three secure lists
			// holds it, and for an anonymous caller only when the public list does. Example: a
			// logged-in request for a key listed only under payments returns its value.
			final boolean whitelisted = (userLoggedIn && secureConfigCustomerWhiteListKeys.contains(key))
					|| (userLoggedIn && secureConfigBeneWhiteListKeys.contains(key))
					|| (!userLoggedIn && publicConfigWhitelistKeys.contains(key))
					|| (userLoggedIn && secureConfigPaymentsWhiteListKeys.contains(key));
			try {
				if (whitelisted) {
					// The value is first read through DefaultResourceProvider.getResourceValue. If
					// that throws any of the caught exceptions, the catch block retries the same
					// decision against the Turbine configuration.
					resultJSON.put(key, DefaultResourceProvider.getResourceValue(key));
				} else if (DefaultResourceProvider.getResourceValue(key) != null) {
					resultJSON.put(key, JSONObject.NULL);
				}
			} catch (JSONException | NoSuchFieldException | SecurityException | IllegalArgumentException
					| IllegalAccessException ex) {
				if (whitelisted) {
					// Turbine returns null for an absent property, and the put then leaves the key
					// out.
					resultJSON.put(key, Turbine.getConfiguration().getString(key));
				} else if (Turbine.getConfiguration().containsKey(key)) {
					resultJSON.put(key, JSONObject.NULL);
				}
			}
		});

		return appendJSONResponse.addSuccessResponse(resultJSON);
	}
/**
 * Builds a lookup on parameter set "P240" for branch "00001" and company "*", with one data key
 * chosen from the login state. It then maps the DATA_1 to DATA_11 columns of the best match to the
 * branding names.
 */
private Map<String,String> getSubdomainParameters(String subdomainName, boolean isUserloggenIn,String bankAbbvname,String companyType) throws GTPException {
		
		Map<String,String> paramDataMap = new HashMap<String,String>();
		ParameterKey keys = new ParameterKey();
		keys.setParm_id("P240");
		keys.setBrch_code("00001");
		keys.setCompany_id("*");
		// A logged-in caller is matched on the bank abbreviation, under KEY_2 for company type
		// "03" or "01" and under KEY_3 for "02". Any other type adds no key. An anonymous caller
		// is matched on the subdomain under KEY_1.
		if(isUserloggenIn) {
			// companyType must be non-null whenever isUserloggenIn is true, because equals is
			// called on it directly.
			if(companyType.equals("03") || companyType.equals("01")){
				keys.addKey("KEY_2",bankAbbvname);
			}else if(companyType.equals("02")){
				keys.addKey("KEY_3",bankAbbvname);
			}
		}else {
			keys.addKey("KEY_1",subdomainName);
		}
		
		// Only the first entry of the best-match result is read below.
		List paramData = ParameterData.retrieveBestMatchParameterSetFromCache(keys);
		// A null or empty result leaves the empty map created above, so callers get null from
		// every get instead of an exception.
		if (paramData != null && paramData.size() != 0) {
			paramDataMap = new HashMap<String, String>();
			
			// The column order fixes the meaning: DATA_1 holds the theme name, DATA_2 the bank
			// name, and DATA_3 to DATA_11 the message, URL, image and footer-link values, in the
			// order they are put.
			paramDataMap.put(SUBDOMAIN_THEME_NAME, ((ParameterData) paramData.get(0)).getData("DATA_1"));
			paramDataMap.put(SUBDOMAIN_BANK_NAME, ((ParameterData) paramData.get(0)).getData("DATA_2"));
			paramDataMap.put(SUBDOMAIN_TRADE_MESSAGE_LOGIN, ((ParameterData) paramData.get(0)).getData("DATA_3"));
			paramDataMap.put(SUBDOMAIN_HOME_URL, ((ParameterData) paramData.get(0)).getData("DATA_4"));
			paramDataMap.put(SUBDOMAIN_LOGIN_PAGE_SUPPORT_URL, ((ParameterData) paramData.get(0)).getData("DATA_5"));
			paramDataMap.put(SUBDOMAIN_LOGIN_IMAGE_NAME_HEADER, ((ParameterData) paramData.get(0)).getData("DATA_6"));
			paramDataMap.put(SUBDOMAIN_ABOUTUS_URL, ((ParameterData) paramData.get(0)).getData("DATA_7"));
			paramDataMap.put(SUBDOMAIN_PRI_POL_URL, ((ParameterData) paramData.get(0)).getData("DATA_8"));
			paramDataMap.put(SUBDOMAIN_TERMS_URL, ((ParameterData) paramData.get(0)).getData("DATA_9"));
			paramDataMap.put(SUBDOMAIN_COCKIE_URL, ((ParameterData) paramData.get(0)).getData("DATA_10"));
			paramDataMap.put(SUBDOMAIN_CONTACT_US_URL, ((ParameterData) paramData.get(0)).getData("DATA_11"));
		}

		
		return paramDataMap;
	}
	/**
	 * Returns localized texts for one language. Company-less code descriptions are always
	 * included. With subdomain theming on, bundle texts prefixed by the owner bank's abbreviation
	 * and that bank's own code data are added as well.
	 */
	@GetMapping(value = "/getlocalizationdetails", produces = "application/json")
	public @ResponseBody String getlocalizationdetails(HttpServletRequest request,
			HttpServletResponse response,@RequestParam(value = "language", required = true) String language) throws Exception  {
		
		boolean isUserLoggedIn = RestAPIUtils.isUserLoggedInFromRequest(request);
		
		JSONObject resultJSON = new JSONObject();
		// These company-less descriptions go in first. Bank bundle texts or company code data with
		// the same key replace them, so the most specific text wins.
		addCodeDataLocalization(resultJSON, language, null);
		if (DefaultResourceProvider.DOJO_CSS_THEME_SUBDOMAIN_ALLOWED) {

			GTPUser user = null;
			String bankAbbvName= null;
			String userCompType = null;
			if(isUserLoggedIn){
				user = (GTPUser) request.getSession().getAttribute("turbine.user");
				userCompType = user.getCompanyType();
				// Uses the same company-type rule that getConfiguration applies inline.
				bankAbbvName = getBankAbbName(userCompType, user);
			}
			// The subdomain name only matters for anonymous callers; a logged-in caller is matched
			// on bankAbbvName.
			Map<String,String> paramdataMap = getSubdomainParameters(PatternCompileUtils.getSubDomainName(request.getServerName()),
					isUserLoggedIn,bankAbbvName,userCompType);
			// DATA_2 of the matched parameter set names the bank whose prefixed texts and company
			// code data are returned. It is null when nothing matched.
			String ownerbankAbbvName = paramdataMap.get(SUBDOMAIN_BANK_NAME);
			// languagesMap was filled under the same flag, so it is non-null here. A language that
			// is not in AVAILABLE_LANGUAGES gives a null bundle and skips this step.
			final DatabaseResourceBundle databaseResourceBundle = languagesMap.get(language);
			if (databaseResourceBundle != null) {
				Enumeration keynum = databaseResourceBundle.getKeys(new Locale(language));

				// Collections.list copies the Enumeration into a list so that it can be streamed
				// and filtered.
				final List<String> allkeys = Collections.list(keynum);

				if (!allkeys.isEmpty()) {

					// Keys are selected by a leading prefix, and only that leading prefix is
					// stripped. Example: with bank abbreviation "ABC",
					// bundle key "ABC.loginTitle" is returned as "loginTitle".
					List<String> filteredList = allkeys.stream()
							.filter(str -> str.startsWith(ownerbankAbbvName + DOT)).collect(Collectors.toList());
					// With a null bank name, the string concatenation makes the prefix "null.", so
					// only keys that start with that text are matched.
					for (int i = 0; i < filteredList.size(); i++) {
						resultJSON.put(
								filteredList.get(i).substring((ownerbankAbbvName + DOT).length()),
								databaseResourceBundle.handleGetObject(filteredList.get(i)));

					}
				}
			}
			// The owner bank's company id selects its company-specific code data, which is added
			// on top of the company-less entries written at the start.
			final String ownerCompanyId = GTPSecurity.getCompany(ownerbankAbbvName).getIdAsString();
			if(ownerCompanyId != null) {
				addCodeDataLocalization(resultJSON, language, GTPSecurity.getCompany(ownerbankAbbvName).getIdAsString());
			}
		}
		
		
		return appendJSONResponse.addSuccessResponse(resultJSON);
	
	}

	/**
	 * Maps company type "03" to the owner bank's abbreviation, "02" and "01" to the user's own
	 * company abbreviation, and any other type to null. A switch on a null String throws
	 * NullPointerException, so callers pass a non-null type.
	 */
	private String getBankAbbName(String userCompType, GTPUser user) {
		switch (userCompType) {
		case "03":
			return user.getOwnerBankAbbvname();
		case "02":
			return user.getCompany_abbv_name();
		case "01":
			return user.getCompany_abbv_name();
		default:
			break;
		}
		return null;
	}
	/**
	 * Writes one entry per code value, keyed by code id, code value, product code and sub product
	 * code joined with underscores, with the long description as its value. Example: id "A1",
	 * value "B", product "P" and sub product "S" give the key "A1_B_P_S".
	 */
	private void addCodeDataLocalization(final JSONObject resultJSON,final String language, final String compnayId) {
		Map<String,ArrayList<CodeData>> codeDataLocalizationMap = null;
		// code data without a company is cached per language at startup
		if(compnayId == null) {
			// A null company id means the company-less data cached at class load can be reused
			// without a fetch.
			codeDataLocalizationMap = codeDataLanguageMap.get(language);
		}
		// A fresh fetch happens when a company id is given or when the cache has no entry for the
		// language.
		if(codeDataLocalizationMap == null) {
			codeDataLocalizationMap=CodeData.fetchListLanguage(language,compnayId);
		}
		 Iterator<String> it = codeDataLocalizationMap.keySet().iterator();
	      while (it.hasNext()){
	         String codeId = it.next();
	         ArrayList<CodeData> codedatavalues =codeDataLocalizationMap.get(codeId);
	         for(int i=0;i<codedatavalues.size();i++){
	        	 CodeData codeData = codedatavalues.get(i);
	        	 // A null field becomes the text "null" in the key through string concatenation.
	        	 // Two code values with the same composed key keep only the one put last.
	        	 final String keylocal = codeData.getCode_id()+"_"+codeData.getCode_val()+"_"+codeData.getProduct_code()+"_"+codeData.getSub_product_code();
	        	 resultJSON.put(keylocal,codeData.getLong_desc());
	         }
	      }
	}	
	

}

/*
 * Exposes request-scoped helpers to Velocity templates as a Turbine pull tool. Turbine hands the
 * current RunData to init or refresh, and the no-argument methods read it from the data field,
 * while several others take a RunData argument and ignore the field. Most methods resolve a value
 * from the logged-in GTPUser, its company, the session, request parameters or static
 * configuration, and return a string or flag for the page. Logo, header and menu methods choose
 * branding or navigation by company type, and language and time methods pick a locale and time
 * zone by a fixed precedence with configured fallbacks.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.Version;
import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.common.binder.BookmarkMenu;
import com.oblatro.portal.common.binder.MainMenu;
import com.oblatro.portal.common.binder.MainMenuDojoVisitor;
import com.oblatro.portal.common.binder.MainMenuFactory;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.File;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.pull.RunDataApplicationTool;
import org.apache.turbine.services.servlet.TurbineServlet;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link GTPApplicationData} is responsible for
 * supporting variable transformation in vm. It is an application
 * tool that is called from within Turbine to transform something
 * to a string
 *
 */
public class GTPApplicationData implements RunDataApplicationTool
{
	/** Logger */
	private static final Logger LOG = LoggerFactory.getLogger(GTPApplicationData.class);
	// rundata
	private RunData data;
	
	 protected static final String USER_THEME_KEY = "theme_key";
	 
	 /**
	  * System property name whose value, the platform file separator, joins the logo directory to
	  * the logo file name in getBankLogoPath.
	  */
	 private static final String APPEND_FOLDER_PATH = "file.separator";
	 
	  private static final String IMAGE_PATH = "/content/banklogos/";
	  
	  /**
	   * Returned by getLogoStringBasedOnTheme when no single parameter row selects another logo
	   * type, and when the row's DATA_1 equals DEFAULT_BANK.
	   */
	  private  static final String DEFAULT_LOGO = "defaultlogo";
	  
	  /**
	   * Returned when the parameter row's DATA_2 is "N" and its DATA_1 theme is not DEFAULT_BANK.
	   */
	  private static final String THEME_LOGO = "themelogo";
		 
	  /**
	   * Theme name compared case-sensitively with DATA_1 to choose between THEME_LOGO and
	   * DEFAULT_LOGO.
	   */
	  private static final String DEFAULT_BANK = "demobank";
	  
	  /**
	   * DATA_2 value that getLogoStringBasedOnTheme returns as is, so templates receive "Y"
	   * itself.
	   */
	  private static final String MULTIPLE_LOGO_YES = "Y";
	  
	  private static final String MULTIPLE_LOGO_NO = "N";
	  
  private static final String USER_BANK_TIME_ZONE = "userBankTimeZone";
  /**
   * Key into the user's temporary storage whose value, read as a Date, getLastLogin formats.
   */
  private final String previousLoginTime = "PREVIOUS_LOGIN_TIME";
  
	
   /**
    * Request parameter name; a non-empty value makes getRedirectScreen return CLASSIC_UX_HOME
    * instead of ANGULAR_HOME.
    */
   private static final String CLASSIC_SCREEN_HOME = "screen";
   
   private static final String CLASSIC_UX_HOME = "classicUXHome";
   
   private static final String ANGULAR_HOME = "angularHome";

	/**
	 * Returns the application {version} string extracted from a string like:
	 * {version}[.buildnumber][-CLIENTNAME]
	 *
	 * The build number and the client name are appended only when requested and present.
	 */
	public String getAppVersion(boolean includeBuildNumber, boolean includeClientName)
	{
		String rawVersion = getVersion();
		String fullVersion = "";
		String appVersion = "";
		String clientName = "";
		// Only the text before the first hyphen and the text between the first and second hyphens
		// are kept, e.g. "5.2.117-CLIENT" gives fullVersion "5.2.117" and clientName "CLIENT".
		if (rawVersion.indexOf('-') != -1) {
			fullVersion = rawVersion.split("-")[0];
			clientName = rawVersion.split("-")[1];
		} else {
			fullVersion = rawVersion;
		}
		String buildNum = "";
		// The last dot separates the build number, so "5.2.117" gives appVersion "5.2" and
		// buildNum "117"; with no dot the whole string is the version and there is no build
		// number.
		if (fullVersion.indexOf('.') != -1) {
			appVersion = fullVersion.substring(0, fullVersion.lastIndexOf('.'));
			buildNum = fullVersion.substring(fullVersion.lastIndexOf('.') + 1);
		} else {
			appVersion = fullVersion;
		}
		// Separators are added only to non-empty parts, so flags (true, false) on "5.2.117-CLIENT"
		// yield "5.2.117", and on "5.2" yield "5.2" with no trailing dot.
		String validateBuildNumber = StringUtils.isNotEmpty(buildNum) ? new StringBuilder(".").append(buildNum).toString() : "";
		String validateClientName = StringUtils.isNotEmpty(clientName) ? new StringBuilder("-").append(clientName).toString() : "";
		appVersion = new StringBuilder(appVersion)
		.append(includeBuildNumber ? validateBuildNumber : "")
		.append(includeClientName ? validateClientName : "")
		.toString();
		return appVersion;
	}

	/**
	 * Get the kind of logo to display for the user's company theme
	 *
	 * @return the logo type, or the default theme when the user has not logged in
	 * @throws GTPException
	 */
	public String getLogoStringBasedOnTheme(RunData data)
			throws GTPException {

		GTPUser user = (GTPUser) data.getUser();
		final GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
		String theme = "";

		// Anonymous users get the configured dojo.css.theme value rather than one of the logo
		// types.
		if (!user.hasLoggedIn()){
			return JetspeedResources.getString("dojo.css.theme");
		}

		// Looks up parameter P240 on branch 00001 for any company; KEY_1 carries the company type,
		// and the remaining keys are narrowed or wildcarded below according to the kind of user.
		final ParameterKey keys = new ParameterKey();
		keys.setParm_id("P240");
		keys.setBrch_code("00001");
		keys.setCompany_id("*");
		keys.addKey("KEY_1", company.getType());

		// Bank users match on their own abbreviated name; all others use the wildcard.
		if (GTPSecurity.isBank(user)) {
			keys.addKey("KEY_3", company.getAbbv_name());
		} else {
			keys.addKey("KEY_3", "*");
		}

		// Non-group users match on the abbreviated name of their company's owner, loaded by owner
		// id; group users use the wildcard.
		if (!GTPSecurity.isGroup(user)) {
			final GTPCompany owner = Utils.retrieveCompanyData(company.getOwner_id().intValue());

			keys.addKey("KEY_2", owner.getAbbv_name());
		} else {
			keys.addKey("KEY_2", "*");
		}

		keys.addKey("KEY_4", "*");

		List<ParameterData> set = ParameterData
		.retrieveBestMatchParameterSetFromCache(keys);

		// Only a single best-match row is used; no rows or several rows fall through to
		// DEFAULT_LOGO.
		if (set.size() == 1) {
			final ParameterData paramData = set.get(0);
			String multipleLogo = null;
			// DATA_1 is read only when DATA_2 is present; a DATA_2 other than "Y" or "N" also
			// falls through to DEFAULT_LOGO.
			if(null != paramData.getData("DATA_2") ){
				multipleLogo = paramData.getData("DATA_2").toString();
				theme = paramData.getData("DATA_1").toString();

					if(multipleLogo.equals(MULTIPLE_LOGO_YES)){
					  // To get bank logo
					  return MULTIPLE_LOGO_YES;
					}
					else if(multipleLogo.equals(MULTIPLE_LOGO_NO) && !theme.equals(DEFAULT_BANK)){
						return THEME_LOGO;
					}
					else if(multipleLogo.equals(MULTIPLE_LOGO_NO) && theme.equals(DEFAULT_BANK)){
					  return DEFAULT_LOGO;
					}
			}
		}

		return DEFAULT_LOGO;
	}


	/**
	 * Retrieves Bank Logo Image Path to display on Banner & top Header
	 * @param rundata
	 * @return the relative path of the bank logo, or "logo" when none is found
	 */
	public  String getBankLogoPath(RunData rundata){
		String logo = "logo";

		GTPUser user = (GTPUser) rundata.getUser();

		String path = null;
		String bankAbbvName = null;
		// Company types 03 and 06 take their owner bank's abbreviated name and type 01 its own;
		// any other type, or a blank owner name, leaves bankAbbvName null and the method returns
		// "logo".
		if ("03".equals(user.getCompanyType()) || "06".equals(user.getCompanyType())) {
			if(StringUtils.isNotBlank(user.getOwnerBankAbbvname())){
				bankAbbvName = user.getOwnerBankAbbvname();
			}
        } else if ("01".equals(user.getCompanyType())) {
					bankAbbvName = user.getCompany_abbv_name();
		}
		LOG.info("bank abbreivated name: {}", bankAbbvName);
		if(StringUtils.isNotBlank(bankAbbvName)){
			// The logo file is the abbreviated name plus .png, e.g. DEMOBANK gives DEMOBANK.png,
			// with the name's case kept as stored.
			String logoFileName = new StringBuilder(bankAbbvName).append(".png").toString();
			String absolutePath=null;
			String relativeImageLocation = TurbineServlet.getRealPath(JetspeedResources.getString("bank.multiple.logo.path"));
			LOG.info(new StringBuilder("logo location : ").append(relativeImageLocation).toString());
			// Existence is checked on disk at the servlet real path of bank.multiple.logo.path,
			// joined by the platform separator to the file name.
			absolutePath = relativeImageLocation.concat(System.getProperty(APPEND_FOLDER_PATH)).concat(logoFileName);
			LOG.info(new StringBuilder("Absolute path of the logo  : ").append(absolutePath).toString());
			File logofile = new File(absolutePath);
			if(logofile.exists()){
				 // The returned link is the relative form of the configured path with the file
				 // name appended directly; the default path in this call applies only when the
				 // property is unset.
				 path = new StringBuilder(URLAliasesResourceProvider.getRelativeLink(JetspeedResources.getString("bank.multiple.logo.path", "/content/banklogos/logo.png"))).append(logoFileName).toString(); 
				return path;
			}
		}

		return logo;
	 }


	/**
	 * Formats the current instant as the bank business date and time. It uses the bank time zone
	 * from the session, else DefaultResourceProvider.TIMEZONE, and the user's language, else the
	 * system language; TimeZone.getTimeZone gives GMT for an unknown id.
	 */
	public String getBankTime() {
		GTPUser user = (GTPUser) data.getUser();
		Object bankTimeZoneAttribute = data.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone");
		String userBankTimeZone = (bankTimeZoneAttribute != null ? String.valueOf(bankTimeZoneAttribute) : null);
		String timeZoneId = (userBankTimeZone != null ? userBankTimeZone : DefaultResourceProvider.TIMEZONE);
		TimeZone timezone = TimeZone.getTimeZone(timeZoneId);
		String language = (user.getLanguage() != null?user.getLanguage():DefaultResourceProvider.SYSTEM_LANGUAGE);
		return Utils.getBankBusinessDateAndTimezone(new Timestamp(new Date().getTime()),timezone , language);
	}
	/**
	 * True only when showing the bank date is enabled and the session bank time zone differs,
	 * ignoring case, from the value in the user's temporary storage under user_bank_time_zone.
	 */
	public Boolean showBankDate(){
		String userBankTimeZone = String.valueOf(data.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone"));
		String userTimezone = ((String)data.getUser().getTemp("user_bank_time_zone"));
		if(DefaultResourceProvider.SHOW_BANK_DATETIME && !userBankTimeZone.equalsIgnoreCase(userTimezone))
			return true;
		else
			return false;
	}	
	
	public String getBookmarkMenu(){
		return BookmarkMenu.build(data);
	}

	public String getContextPath() {
		return EngineContext.getContextPath();
	}

	/**
	 * Get the REST API servlet URI
	 *
	 * @return the configured REST API servlet URI, "restportal" by default
	 */
	public String getRestPortalPath(){
		return JetspeedResources.getString("restapi.servleturi", "restportal");
	}

	/*
	 * Returns the users locale
	 */
	public String getLanguage(){
		final GTPUser user = (GTPUser)data.getUser();
		
		// Precedence, lowest first: the default language; a userselectedLanguage request parameter
		// found in the configured languages; the user's stored language; and, for a user who has
		// not logged in and has no stored language, the language from the login flow.
		String forcedLanguage = data.getParameters().getString("userselectedLanguage", "");
		String language = DefaultResourceProvider.LANGUAGE;
		String[] languages = Turbine.getConfiguration().getStringArray("languages");
		
		// An unlisted requested language is replaced by the default, e.g. "xx" with languages
		// en,fr gives DefaultResourceProvider.LANGUAGE.
		if(StringUtils.isNotEmpty(forcedLanguage) && !Arrays.asList(languages).contains(forcedLanguage)) {
			forcedLanguage = DefaultResourceProvider.LANGUAGE;
		}
		if(StringUtils.isNotEmpty(forcedLanguage)) {
			language = forcedLanguage;
		}
		
		if (user != null){
			final String userLanguage = user.getLanguage();
			// A stored user language overrides the request parameter; the login-flow lookup runs
			// only when it is null.
			if (userLanguage != null){
				language = userLanguage;
			}
			else if (!user.hasLoggedIn()){
				  final String languageOnLoginFlow = LoginUtils.getUserLanguageOnLoginFlow(data);
				  if(languageOnLoginFlow != null) {
					  language = languageOnLoginFlow;
				  }
			}
		}
		return language;
	}

	/*
	 * Gets the available languages defined globally
	 */
	public String[] getLanguages(){
		return Turbine.getConfiguration().getStringArray("languages");
	}

	/*
	 * Gets the number of available languages defined globally
	 */
	public int getLanguagesLength(){
		return Turbine.getConfiguration().getStringArray("languages").length;
	}


	public String getLastLogin(){
		final GTPUser user = (GTPUser)data.getUser();
		Date lastLogin=(Date)user.getTemp(previousLoginTime);

		// With no previous login time stored the result is an empty string; otherwise the date is
		// formatted for the user with SHORT date and time styles.
		if (lastLogin!=null){
			return Utils.transformNiceDate(new Timestamp(lastLogin.getTime()), user, "SHORT", "SHORT");
		} else {
			return "";
		}
	}

	public String[] getListOfDashBoards(){
		return JetspeedResources.getStringAsArray("smartPortal.available.dashboards");
	}

	public String getDefaultDashBoard(){
		final GTPUser user = (GTPUser)data.getUser();
		// Dashboard precedence: the DashboardPSML entry in temporary storage, then the
		// home_dashboard permanent setting, then smartPortal.default.dashboard from configuration.
		if (user.getTempStorage().get("DashboardPSML")!=null){
			return user.getTempStorage().get("DashboardPSML").toString();
		} else if (user.getPerm("home_dashboard") != null){
			return (String)user.getPerm("home_dashboard");
		} else {
			return JetspeedResources.getString("smartPortal.default.dashboard");
		}
	}


	/*
	 * Returns a given menu as ECS, based on the language
	 */
	public String getMainMenu(String menuId)
	{
		final GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();

		final MainMenu menu = MainMenuFactory.getInstance().getMainMenu(menuId);
		// Only customer and counterparty users get menu markup, which the visitor builds by
		// walking the menu with the current request and the user's language; other users, an
		// unknown menu id or no ECS output give an empty string.
		if (GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user)){
			if (menu != null){
				MainMenuDojoVisitor visitor = new MainMenuDojoVisitor();
				visitor.setRundata(data);
				visitor.setLanguage(language);
				menu.accept(visitor);
				
				if (visitor.getECS() != null)
				{
					return visitor.getECS().toString();
				}
			} else {
				LOG.warn("No menu defined for: {}", menuId);
			}
		}
		 return "";
	}

	/* Present local time */
	public long getPresentTime(){
		Date date = new Date();
		return date.getTime();
	}

	public String getServletPath(){
		return EngineContext.getServletPath();
	}

	/**
	 * get the time out of menu for reset.
	 */

	public int getTopElementHandlerResetTimeout(){
		return DefaultResourceProvider.PORTAL_TOP_ELEMENT_HANDLER_RESET_TIMEOUT;
	}

	public String getVersion() {
		return Version.getVersion();
	}

	/**
	 * Retrieves the build number of the currently deployed application
	 */
	public String getBuildNumber() {
		return Version.getBuildNumber();
	}
	

	/**
	 * Initializes the object, its important that
	 * this is here since it cant be put in the constructor without
	 * reconfiguring Turbine
	 *
	 * @param rundata Turbine form data
	 */
	public void init(Object rundata)
	{
		// Stores the RunData that the no-argument methods read, so it must run before any of them;
		// refresh replaces it later.
		this.data = (RunData)rundata;
	}
	public boolean isCommonHeader(RunData data){
		boolean headerVisibility = false;  

		GTPUser user = (GTPUser) data.getUser();
		// The header can be shown only to logged-in users while the Angular homepage is enabled,
		// and company types 01 and 02 never see it.
		if (DefaultResourceProvider.ANGULAR_HOMEPAGE && user.hasLoggedIn()) {
			if("01".equalsIgnoreCase(user.getCompanyType()) || "02".equalsIgnoreCase(user.getCompanyType())){
				headerVisibility=false;
			}else if(!DefaultResourceProvider.ENABLE_UXADDON){ 
				headerVisibility=DefaultResourceProvider.SHOW_COMMON_HEADER;
			}else{	
				try {
					final GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());	
					if(company == null){	
						headerVisibility = false;
					}else {

						String dashboardScreenType = company.getDashboard_screen_type();
						if(StringUtils.isNotBlank(dashboardScreenType) && !"01".equalsIgnoreCase(dashboardScreenType)){	
							headerVisibility = true;
						}
					}
				}catch(GTPException e){
					// A failed company lookup is logged and leaves the header hidden.
					LOG.error(e.getMessage());
				}

			}

		}
		return headerVisibility;
	}


	public String getCommonHeaderContent(RunData data) {
		return UXUtils.buildCommonHeaderHTML(data);
	}

	
	public boolean usePollyFillsForAngular(RunData data) {
		// For Angular Performance with IE
		String userAgent = data.getRequest().getHeader("User-Agent");
		
		// Substring checks on the User-Agent: MSIE, Trident or Opera turn polyfills on, and a
		// missing header turns them off.
		if (userAgent != null && (userAgent.indexOf("MSIE") != -1 || userAgent.indexOf("Opera") != -1 || userAgent.indexOf("Trident") != -1)) {
			return true;
		}
		
		return false;
	}
	
	/*
	 * Returns if accessibility is enabled
	 */
	 public boolean isAccessibilityEnabled(){
		return DefaultResourceProvider.ACCESSIBILITY_ENABLED;
	 }

	 /*
	  * Returns if skip to links is enabled
	  */
	 public boolean isAccessibilityLinksEnabled(){
		return DefaultResourceProvider.ACCESSIBILITY_SKIPTO_LINKS_ENABLED;
	 }

	 public boolean isLanguageImagesEnabled(){
		  return Boolean.parseBoolean(DefaultResourceProvider.getResource("LANGUAGE_FLAGS_DISPLAY_ENABLED"));
	}
	 /*
     * Returns if the focus goes to top of the header or first h1 of the screen
     */
    public boolean isTopElementFirstH1(){
        return DefaultResourceProvider.PORTAL_TOPELEMENT_FIRST_H1;
    }

    /*
     * Returns if the focus goes to _top of the header before showing popup
     */

    public boolean isTopElementToBeFocussed(){
        return DefaultResourceProvider.PORTAL_TOP_ELEMENT_TO_BE_FOCUSSED;
    }

	/**
	 * Refreshes the object
	 */
	public void refresh(RunData rundata)
	{
		this.data = rundata;
	}

	public boolean isToPreventTableHeaderFocusAlways() {
		return DefaultResourceProvider.ALWAYS_PREVENT_TABLE_HEADER_FOCUS;
	}
	
	public boolean isFloatingFormSummaryMenuEnabled(){
		return DefaultResourceProvider.FLOATING_FORMSUMMARY_MENU_ENABLED;
	}
	
	public boolean isTitleToDisplayInTableImageIcons() {
		
		return DefaultResourceProvider.TABLE_INTERNAL_IMAGES_TITLE_DISPLAY;
	}

	public String getRedirectScreen() { 
		// A missing or empty screen parameter sends the user to the Angular home; any other value
		// sends them to the classic UX home.
		String screenNameDojo = data.getParameters().getString(CLASSIC_SCREEN_HOME) != null ? data.getParameters().getString(CLASSIC_SCREEN_HOME) : "";
		if (StringUtils.isNotEmpty(screenNameDojo)) {
			return CLASSIC_UX_HOME;
		} else {
			return ANGULAR_HOME;
		}
	}
}

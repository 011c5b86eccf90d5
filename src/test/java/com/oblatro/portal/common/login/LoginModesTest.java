package com.oblatro.portal.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The log-in jobs through HTTP, in the portal web application started in an embedded Jetty on a database
 * of its own (as PortalWebApplicationTest), with the mode-driven log-in selected as README says (GTPLoginAction,
 * GTPLoginScreen, GTPExtendedSessionValidator and the modes of services.LoginModesService.login.modes).
 */
public class LoginModesTest {

	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

	private static final String DATABASE = "portal_test_" + Long.toHexString(System.nanoTime());

	private static Server server;

	private static Path webapp;

	private static String base;

	private static Properties messages = new Properties();

	/** session.timeout of the portal, in seconds: longer than any pause between the requests of a test. */
	private static final int IDLE_TIMEOUT = 5;

	@BeforeClass
	public static void start() throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			st.execute("create database " + DATABASE);
		}
		int port;
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		webapp = Files.createTempDirectory("portal-webapp");
		copy(new File("src/main/webapp").toPath(), webapp);
		Path conf = webapp.resolve("WEB-INF/conf/TurbineResources.properties");
		String text = new String(Files.readAllBytes(conf), StandardCharsets.ISO_8859_1);
		text = text.replace("5432/portal?", "5432/" + DATABASE + "?")
				// the OpenID Connect provider's stand-in /oidc/ of this portal
				.replace("http://localhost:8080/oidc/", "http://localhost:" + port + "/oidc/")
				.replace("\naction.login=GTPLoginUserSimple\n", "\naction.login=GTPLoginAction\n")
				.replace("\nscreen.login=GTPLogin\n", "\nscreen.login=GTPLoginScreen\n")
				.replace("\naction.sessionvalidator=GTPSessionValidator\n", "\naction.sessionvalidator=GTPExtendedSessionValidator\n")
				.replace("\nlanguages=en\n", "\nlanguages=en,fr\n")
				.replace("\nreauth.enabled=false\n", "\nreauth.enabled=true\n")
				.replace("\nis.reauth.enabled=false\n", "\nis.reauth.enabled=true\n")
				.replace("\nsession.timeout=1800\n", "\nsession.timeout=" + IDLE_TIMEOUT + "\n")
				// the checker's return of a transaction is re-authenticated too
				+ "\nservices.GTPAuthenticationService.action.return=true\n";
		Files.write(conf, text.getBytes(StandardCharsets.ISO_8859_1));

		server = new Server(port);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		try (InputStream in = LoginModesTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
			messages.load(in);
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			st.execute("drop database if exists " + DATABASE + " with (force)");
		}
		if (webapp != null) {
			try (Stream<Path> paths = Files.walk(webapp)) {
				paths.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	@Test
	public void wrongPasswordsLockTheUser() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLoginScreen", 200);
		String page = null;
		for (int i = 0; i < 5; i++) {
			page = read(post("company=DEMOCUST&username=LOCKME&password=wrong"));
			assertFalse(page.contains("DEMOCUST / LOCKME"));
		}
		assertTrue(page, page.contains(messages.getProperty("ACTION_USER_LOGIN_LOCKED")));
		assertEquals("L", userFlag("LOCKME"));
		// the right password no longer opens the home page
		page = read(post("company=DEMOCUST&username=LOCKME&password=demo1234"));
		assertTrue(page.contains(messages.getProperty("ACTION_USER_LOGIN_LOCKED")));
		assertFalse(page.contains("DEMOCUST / LOCKME"));
	}

	@Test
	public void secondLogInOfTheUserEndsTheFirstSession() throws Exception {
		CookieManager first = new CookieManager();
		CookieHandler.setDefault(first);
		assertTrue(logIn("DEMOCUST", "TWICE", "demo1234").contains("DEMOCUST / TWICE"));

		CookieHandler.setDefault(new CookieManager());
		String page = logIn("DEMOCUST", "TWICE", "demo1234");
		assertTrue(page, page.contains("DEMOCUST / TWICE"));
		assertTrue(page.contains(messages.getProperty("LOGIN_SESSIONS_REMOVED")));

		// the first browser's session no longer belongs to the user
		CookieHandler.setDefault(first);
		HttpURLConnection home = open("/portal/screen/GTPHome");
		page = home.getResponseCode() == 302 ? get("/portal/screen/GTPHome", 200) : read(home);
		assertFalse(page.contains("DEMOCUST / TWICE"));
	}

	@Test
	public void userLogsOutAndTheSessionEnds() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String home = logIn("DEMOCUST", "LEAVER", "demo1234");
		Matcher logout = Pattern.compile("href='([^']*GTPExtendedLogoutUser[^']*)'").matcher(home);
		assertTrue(home, logout.find());
		String page = get(logout.group(1), 200);
		assertTrue(page, page.contains(messages.getProperty("ACTION_USER_LOGIN_OUT")));
		assertTrue(page.contains(messages.getProperty("SESSION_DURATION")) && !page.contains("&amp;#x"));

		HttpURLConnection again = open("/portal/screen/GTPHome");
		page = again.getResponseCode() == 302 ? get("/portal/screen/GTPHome", 200) : read(again);
		assertFalse(page.contains("DEMOCUST / LEAVER"));
	}

	@Test
	public void idleSessionEnds() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		assertTrue(logIn("DEMOCUST", "IDLER", "demo1234").contains("DEMOCUST / IDLER"));
		assertTrue(get("/portal/screen/GTPHome", 200).contains("DEMOCUST / IDLER"));

		Thread.sleep((IDLE_TIMEOUT + 2) * 1000L);
		HttpURLConnection home = open("/portal/screen/GTPHome");
		String page = home.getResponseCode() == 302 ? get("/portal/screen/GTPHome", 200) : read(home);
		assertFalse(page, page.contains("DEMOCUST / IDLER"));
		assertTrue(page, page.contains("name=\"company\""));
		String expired = messages.getProperty("MSG_SESSION_TIME_OUT");
		assertTrue(page, page.contains(expired.substring(0, expired.indexOf(':'))));
	}

	@Test
	public void mainMenuShowsTheEntriesOfTheUsersPermissions() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String home = logIn("DEMOCUST", "MARKER", "demo1234");
		assertTrue(home, home.contains("class='menu'") && home.contains(">" + messages.getProperty("MENU_LC_CREATE") + "<"));
		assertTrue(home.contains(">" + messages.getProperty("MENU_LN") + "<"));

		// a role with the portal access only: the menu without the products' entries
		CookieHandler.setDefault(new CookieManager());
		home = logIn("DEMOCUST", "VIEWER", "demo1234");
		assertTrue(home, home.contains("DEMOCUST / VIEWER") && home.contains("class='menu'"));
		assertFalse(home, home.contains(">" + messages.getProperty("MENU_LC_CREATE") + "<"));
		assertFalse(home.contains(">" + messages.getProperty("MENU_LN") + "<"));
	}

	/**
	 * the user opens "My dashboard" from the main menu: the page of widgets (the welcome with the loan shortcuts,
	 * the carousel, the quick transfer form, the loan calculator); without a session the log-in is shown instead.
	 */
	@Test
	public void userOpensTheDashboardOfWidgets() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String home = logIn("DEMOCUST", "VIEWER", "demo1234");
		Matcher link = Pattern.compile("href='([^']*)'>" + messages.getProperty("MENU_DASHBOARD") + "<").matcher(home);
		assertTrue(home, link.find());
		String dashboard = link.group(1).replace("&amp;", "&");
		String page = get(dashboard, 200);
		assertTrue(page, page.contains("Welcome, Viewing User") && page.contains(messages.getProperty("PORTLET_DASHBOARD_TITLE")));
		assertTrue(page, page.contains("id=\"carousel\"") || page.contains("id='carousel'"));
		assertTrue(page, page.contains("fromSelect") && page.contains("loanAmountSlider"));
		// the stocks widget embeds the chart site of the settings stocks.chart.*: the portal's stand-in, which it serves
		assertTrue(page, page.contains("<script src='/content/stocks/wikichart.js'") && page.contains("embedWikichart('/content/stocks/quotes.csv'"));
		assertTrue(get("/content/stocks/wikichart.js", 200).contains("function embedWikichart("));

		CookieHandler.setDefault(new CookieManager());
		HttpURLConnection anonymous = open(dashboard);
		page = anonymous.getResponseCode() == 302 ? get("/portal/screen/GTPLoginScreen", 200) : read(anonymous);
		assertFalse(page, page.contains("loanAmountSlider"));
	}

	/**
	 * the dashboard's most visited pages (FavouritesProductsListPortlet): a user that has visited none of the pages
	 * kept (bindings marked favourite) is told so; USER opens the new import LC form of the menu twice and the widget
	 * links it, under the product and the page's name.
	 */
	@Test
	public void userSeesItsMostVisitedPagesOnTheDashboard() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String page = dashboard(logIn("DEMOCUST", "VIEWER", "demo1234"));
		assertTrue(page, page.contains(messages.getProperty("DISPLAY_NO_FAVOURITES")));

		CookieHandler.setDefault(new CookieManager());
		String home = logIn("DEMOCUST", "USER", "demo1234");
		Matcher create = Pattern.compile("href='([^']*)'>" + messages.getProperty("MENU_LC_CREATE") + "<").matcher(home);
		assertTrue(home, create.find());
		get(create.group(1).replace("&amp;", "&"), 200);
		get(create.group(1).replace("&amp;", "&"), 200);
		page = dashboard(home);
		assertFalse(page, page.contains(messages.getProperty("DISPLAY_NO_FAVOURITES")));
		Matcher visited = Pattern.compile("<a href='([^']*)'><div class=\"fl-widget-display fl-widget-name\">([^<]*)</div>").matcher(page);
		assertTrue(page, visited.find());
		assertEquals(messages.getProperty("LC_CREATE_SCRATCH"), visited.group(2));
		assertEquals(create.group(1).replace("&amp;", "&"), visited.group(1).replace("&amp;", "&"));
		assertTrue(page, page.contains("<div class='fl-widget-product'>LC</div>") || page.contains("<div class=\"fl-widget-product\">LC</div>"));
	}

	/**
	 * the user rearranges the widgets of its dashboard (UserPreferencesAction, operation SAVE: the dashboard and the
	 * widgets of each column); its own page is kept and shown after the next log-in; a dashboard that does not exist
	 * is refused and nothing is kept.
	 */
	@Test
	public void userArrangesTheDashboardAndSeesItAfterTheNextLogIn() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String home = logIn("DEMOCUST", "ARRANGER", "demo1234");
		String page = dashboard(home);
		assertTrue(page, page.indexOf("Welcome, Arranging User") < page.indexOf("loanAmountSlider"));
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(home, token.find());
		String positions = "&token=" + token.group(1) + "&portletPositions=" + URLEncoder.encode("LoanCalculatorPortlet,DashboardPortlet;CarouselPortlet,QuickTransferPortlet", "UTF-8")
				+ "&themeColor=blue&textColor=black&fontType=Arial&fontSize=12";

		read(postForm("/portal/screen/AjaxScreen/action/UserPreferencesAction", "operation=SAVE&PSML=nosuch" + positions));
		assertEquals(0, ownPages("ARRANGER"));

		read(postForm("/portal/screen/AjaxScreen/action/UserPreferencesAction", "operation=SAVE&PSML=dashboard" + positions));
		assertEquals(1, ownPages("ARRANGER"));

		// the saved user has logged in before and has no password expiry: the log-in asks for a new password first
		CookieHandler.setDefault(new CookieManager());
		home = logIn("DEMOCUST", "ARRANGER", "demo1234");
		if (home.contains("name=\"password_confirm\"")) {
			home = read(post("company=DEMOCUST&username=ARRANGER&password=demo1234&password_value=secret5678&password_confirm=secret5678"));
		}
		page = dashboard(home);
		assertTrue(page, page.indexOf("loanAmountSlider") < page.indexOf("Welcome, Arranging User"));
		assertTrue(page, page.indexOf("Welcome, Arranging User") < page.indexOf("fromSelect"));
	}

	/**
	 * the user's preferences of the lists, in the portal session: a saved filter of a list (the user's default
	 * one, read back when the list asks for it), the columns chosen for a list, and the only account of a product
	 * that fills the form (SetDefaultAccount; none when the user has several); a filter name the user already gave
	 * is refused and not kept.
	 */
	@Test
	public void userSavesListPreferencesAndSeesThemApplied() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String home = logIn("DEMOCUST", "USER", "demo1234");
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(home, token.find());
		String filter = "/restportal/savePreference?ProductCode=LC&ListName=lcOpenList&PreferenceName=Dollars&defaultPreference=Y";
		String answer = read(postJsonTo(filter, "{\"lc_cur_code\":\"USD\"}"));
		assertTrue(answer, answer.contains("SUCCESS"));
		answer = read(postJsonTo(filter, "{\"lc_cur_code\":\"EUR\"}"));
		assertTrue(answer, answer.contains("FAILED") && answer.contains("already exists"));
		answer = read(getJson("/restportal/savePreference?ProductCode=LC&ListName=lcOpenList"));
		assertTrue(answer, answer.contains("Dollars") && answer.contains("USD") && !answer.contains("EUR"));

		String columns = "ProductCode=LC&WidgetCode=LCLIST&ListName=lcOpenList";
		answer = read(postJsonTo("/restportal/saveCustomizeColumn?" + columns, "[\"ref_id\",\"lc_amt\"]"));
		assertTrue(answer, answer.contains("SUCCESS"));
		answer = read(getJson("/restportal/getCustomizeColumn?" + columns));
		assertTrue(answer, answer.contains("lc_amt"));

		answer = read(postForm("/portal/screen/AjaxScreen/action/SetDefaultAccount", "product_code=FT&sub_product_code=TPT&token=" + token.group(1)));
		assertTrue(answer, answer.contains("\"oneAccount\":true") && answer.contains("applicant_act_no"));
		answer = read(postForm("/portal/screen/AjaxScreen/action/SetDefaultAccount", "product_code=FT&sub_product_code=INT&token=" + token.group(1)));
		assertTrue(answer, answer.contains("\"oneAccount\":false"));
	}

	/**
	 * the widgets of the REST dashboards (GTP_WIDGET_DETAILS): the catalogue of a category shows those of the user's
	 * permissions only; a dashboard saved with its cards answers them, with the catalogue's configuration, and without
	 * the card of a permission the user lacks.
	 */
	@Test
	public void userSavesADashboardOfWidgetsOfItsPermissions() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		logIn("DEMOCUST", "USER", "demo1234");
		String answer = read(getJson("/restportal/permissionWidget?dashboardType=trade"));
		assertTrue(answer, answer.contains("\"importLetterOfCredit\"") && answer.contains("\"accountSummary\"")
				&& !answer.contains("bankAlerts"));

		String card = "{\"widgetId\":%d,\"widgetColumn\":1,\"widgetRow\":%d,\"widgetSelector\":\"%s\",\"permissionName\":\"%s\","
				+ "\"widgetName\":\"%s\",\"widgetConfig\":\"\"}";
		answer = read(postJsonTo("/restportal/createDashboard", "{\"dashboardTemplateId\":0,\"dashboardType\":\"custom\","
				+ "\"dashboardName\":\"Trade view\",\"layoutId\":\"1\",\"layoutName\":\"twoColumns\",\"dashboardVisibility\":\"private\","
				+ "\"saveNewDashboard\":\"true\",\"dashboardCategory\":\"trade\",\"dashboardDataObject\":{\"widgetDetailsList\":["
				+ String.format(card, 2, 1, "transaction-list", "lc_access", "importLetterOfCredit") + ","
				+ String.format(card, 3, 2, "alert-list", "sy_alert_access", "bankAlerts") + "]}}"));
		assertTrue(answer, answer.contains("Dashboard Saved Successfully"));
		answer = read(getJson("/restportal/dashboardWidgets?dashboardCategory=trade"));
		assertTrue(answer, answer.contains("\"dashboardName\":\"Trade view\"") && answer.contains("\"importLetterOfCredit\"")
				&& answer.contains("lcOpenList") && !answer.contains("bankAlerts"));
	}

	private static HttpURLConnection getJson(String path) throws Exception {
		HttpURLConnection con = open(path);
		con.setRequestProperty("Content-Type", "application/json");
		con.setRequestProperty("Accept", "application/json");
		return con;
	}

	/** The dashboard that the main menu's "My dashboard" of the page opens. */
	private static String dashboard(String home) throws Exception {
		Matcher link = Pattern.compile("href='([^']*)'>" + messages.getProperty("MENU_DASHBOARD") + "<").matcher(home);
		assertTrue(home, link.find());
		return get(link.group(1).replace("&amp;", "&"), 200);
	}

	/** The pages of the user's own in GTP_USER_PROFILE. */
	private static int ownPages(String login) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select count(*) from GTP_USER_PROFILE where USER_NAME = ?")) {
			ps.setString(1, login);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getInt(1) : 0;
			}
		}
	}

	/**
	 * from a phone the log-in screen is the mobile one; its log-in answers the user as JSON; a user whose role
	 * lacks the mobile channel, or a wrong password, is refused with the code's message.
	 */
	@Test
	public void userLogsInFromAMobileDevice() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String form = read(mobile("/portal/screen/GTPLoginScreen", null));
		assertTrue(form, form.contains("id=\"mobileloginform\"") && form.contains("name=\"password\""));
		HttpURLConnection con = mobile("/portal/screen/GTPLoginScreen/action/GTPLoginAction", "company=DEMOCUST&username=USER&password=demo1234");
		String answer = read(con);
		assertEquals(answer, 200, con.getResponseCode());
		assertTrue(answer, answer.contains("\"username\":\"USER\"") && answer.contains("\"company\":\"DEMOCUST\""));

		CookieHandler.setDefault(new CookieManager());
		con = mobile("/portal/screen/GTPLoginScreen/action/GTPLoginAction", "company=DEMOCUST&username=VIEWER&password=demo1234");
		answer = read(con);
		assertEquals(answer, 401, con.getResponseCode());
		assertTrue(answer, answer.contains(messages.getProperty("NO_MOBILE_ACCESS")));

		CookieHandler.setDefault(new CookieManager());
		con = mobile("/portal/screen/GTPLoginScreen/action/GTPLoginAction", "company=DEMOCUST&username=USER&password=wrong");
		answer = read(con);
		assertEquals(answer, 401, con.getResponseCode());
		assertFalse(answer, answer.contains("USER"));
	}

	/**
	 * the mobile channel after its log-in (the terms ticked as the log-in's next mode asks): its resources (the
	 * user and the session's token), the balances of the user's accounts, the products offered and the pending list;
	 * the balances without the token are refused with the code's message.
	 */
	@Test
	public void mobileUserSeesTheResourcesBalancesAndPendingList() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String answer = read(mobile("/portal/screen/GTPLoginScreen/action/GTPLoginAction", "company=DEMOCUST&username=USER&password=demo1234"));
		if (answer.contains("\"mode\":\"accept_terms\"")) {
			answer = read(mobile("/portal/screen/GTPLoginScreen/action/GTPLoginAction", "company=DEMOCUST&username=USER&tandcflag=on"));
		}
		assertTrue(answer, answer.contains("\"username\":\"USER\"") && !answer.contains("\"mode\""));
		answer = read(mobile("/portal/screen/MobileResourceScreen/action/MobileResourceAction", null));
		Matcher token = Pattern.compile("\"commonToken\":\"([0-9a-f]+)\"").matcher(answer);
		assertTrue(answer, token.find() && answer.contains("DEMOCUST / Customer User"));

		HttpURLConnection con = mobile("/portal/screen/AjaxScreen/action/GetAccountBalanceByTypeMobile", "start=0&count=10");
		answer = read(con);
		assertEquals(answer, 417, con.getResponseCode());
		assertTrue(answer, answer.contains("empty Token") && !answer.contains("0060000001"));
		answer = read(mobile("/portal/screen/AjaxScreen/action/GetAccountBalanceByTypeMobile", "start=0&count=10&token=" + token.group(1)));
		assertTrue(answer, answer.contains("\"acct_type\":\"01\",\"label\":\"Current account\"") && answer.contains("USD 200,550.75"));
		answer = read(mobile("/portal/screen/AjaxScreen/action/GetAccountBalancesForTypeMobile", "start=0&count=10&account_type=01&token=" + token.group(1)));
		assertTrue(answer, answer.contains("0060000002") && answer.contains("\"sum\""));
		answer = read(mobile("/portal/screen/AjaxScreen/action/GetAccountBalancesForTypeMobile", "start=0&count=10&account_type=03&token=" + token.group(1)));
		assertTrue(answer, answer.contains("\"sum\"") && answer.contains("\"items\":[]"));
		// the statement of an account (GetAccountStatementMobileJSONData, value 1: the latest movements, newest first)
		answer = read(mobile("/portal/screen/AjaxScreen/action/GetAccountStatementMobileJSONData", "start=0&count=10&value=1&account_id=60&token=" + token.group(1)));
		assertTrue(answer, answer.indexOf("Supplier payment Contoso Ltd") > 0
				&& answer.indexOf("Supplier payment Contoso Ltd") < answer.indexOf("Office rent December") && answer.contains("\"limit_range\":\"90\""));

		answer = read(mobile("/portal/screen/AjaxScreen/action/GetStaticDataMobile", "token=" + token.group(1)));
		assertTrue(answer, answer.contains("\"product_code\":\"FT\""));
		answer = read(mobile("/portal/screen/AjaxScreen/action/GetPendingListMobile", "start=0&count=10&token=" + token.group(1)));
		assertTrue(answer, answer.contains("\"numRows\":") && answer.contains("\"items\":["));
		answer = read(mobile("/portal/screen/AjaxScreen/action/MobileInternalNewsAction", "token=" + token.group(1)));
		assertTrue(answer, answer.contains("New cut-off times") && answer.contains("Announcements"));
	}

	/**
	 * the menu of the mobile channel (MenuBuilderMobile on MobileResourceScreen, menu/module_mobile.xml): the
	 * entries whose permission the user holds, each with the Ajax action the phone calls and its icon, and a new token;
	 * without a log-in no entry.
	 */
	@Test
	public void mobileUserGetsItsMenu() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String answer = read(mobile("/portal/screen/GTPLoginScreen/action/GTPLoginAction", "company=DEMOCUST&username=USER&password=demo1234"));
		if (answer.contains("\"mode\":\"accept_terms\"")) {
			read(mobile("/portal/screen/GTPLoginScreen/action/GTPLoginAction", "company=DEMOCUST&username=USER&tandcflag=on"));
		}
		answer = read(mobile("/portal/screen/MobileResourceScreen/action/MobileResourceAction", null));
		Matcher token = Pattern.compile("\"commonToken\":\"([0-9a-f]+)\"").matcher(answer);
		assertTrue(answer, token.find());

		org.json.JSONObject menu = new org.json.JSONObject(read(mobile("/portal/screen/MobileResourceScreen/action/MenuBuilderMobile", "")));
		assertEquals("en", menu.getString("language"));
		assertTrue(menu.toString(), menu.getString("token").length() > 0);
		org.json.JSONArray items = menu.getJSONArray("menus");
		assertEquals(menu.toString(), 3, items.length());
		assertEquals("MOBILE_MENU_ACCOUNTS", items.getJSONObject(0).getString("label"));
		assertEquals("GetAccountBalanceByTypeMobile", items.getJSONObject(0).getString("url"));
		assertEquals("accounts", items.getJSONObject(0).getString("icon"));
		assertEquals("GetPendingListMobile", items.getJSONObject(1).getString("url"));

		// without a log-in: no entry
		CookieHandler.setDefault(new CookieManager());
		HttpURLConnection con = mobile("/portal/screen/MobileResourceScreen/action/MenuBuilderMobile", "");
		assertFalse(read(con).contains("MOBILE_MENU_"));
	}

	/**
	 * the graphs of the mobile channel (GetMobileGraphDataAction): the balances of the user's accounts per account
	 * type and entity, in the user's currency; a user without the account summary's permission gets no graph
	 * ("permission" false).
	 */
	@Test
	public void mobileUserSeesTheGraphOfItsAccounts() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String answer = read(mobile("/portal/screen/GTPLoginScreen/action/GTPLoginAction", "company=DEMOCUST&username=USER&password=demo1234"));
		if (answer.contains("\"mode\":\"accept_terms\"")) {
			read(mobile("/portal/screen/GTPLoginScreen/action/GTPLoginAction", "company=DEMOCUST&username=USER&tandcflag=on"));
		}
		answer = read(mobile("/portal/screen/MobileResourceScreen/action/MobileResourceAction", null));
		Matcher token = Pattern.compile("\"commonToken\":\"([0-9a-f]+)\"").matcher(answer);
		assertTrue(answer, token.find());
		JSONArray graphs = new JSONArray(read(mobile("/portal/screen/AjaxScreen/action/GetMobileGraphDataAction", "token=" + token.group(1))));
		JSONObject graph = graphs.getJSONObject(0);
		assertEquals(graph.toString(), "true", graph.getString("permission"));
		assertTrue(graph.toString(), graph.toString().contains("Current account") && graph.toString().contains("DEMOCUST")
				&& graph.getString("header").startsWith("Balances of your accounts in "));
		// the outstanding amounts per product (OutstandingAmountGraphData)
		graph = graphs.getJSONObject(1);
		assertTrue(graph.toString(), graph.getString("header").startsWith("Outstanding amounts per product in ")
				&& graph.toString().contains("\"LC\""));

		CookieHandler.setDefault(new CookieManager());
		String home = logIn("DEMOCUST", "VIEWER", "demo1234");
		token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(home, token.find());
		graph = new JSONArray(read(postForm("/portal/screen/AjaxScreen/action/GetMobileGraphDataAction", "token=" + token.group(1))))
				.getJSONObject(0);
		assertEquals(graph.toString(), "false", graph.getString("permission"));
	}

	/**
	 * a checker approves on the mobile channel the LC that USER submitted (it waits for a second authoriser): the
	 * pending list shows it, RunSubmissionMobile sends it to the bank and it leaves the list; the maker's own approval
	 * of the LC, its entity DEMOCUST's, is only saved.
	 */
	@Test
	public void mobileCheckerApprovesAPendingTransaction() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String record = lcRecord(logIn("DEMOCUST", "USER", "demo1234"), "PO-MOBILE", "21000.00");
		Matcher tnx = Pattern.compile("<tnx_id>([^<]*)</tnx_id>").matcher(record);
		assertTrue(record, tnx.find());
		read(postForm("/portal/screen/LetterOfCreditScreen", "tnxtype=01&operation=SUBMIT&transactiondata="
				+ URLEncoder.encode("<lc_tnx_record>" + record + "</lc_tnx_record>", "UTF-8")));
		String refId;
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select REF_ID from GTP_PRODUCT_LC_TNX where TNX_ID = ?")) {
			ps.setString(1, tnx.group(1));
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue(rs.next());
				refId = rs.getString(1);
			}
		}
		String keys = refId + "_" + tnx.group(1) + "_LC";

		// the maker's own approval of its entity's LC is only saved: it waits for the entity's verifier
		String answer = read(mobile("/portal/screen/AjaxScreen/action/RunSubmissionMobile", "list_keys=" + keys + "&token=" + mobileToken("USER")));
		assertTrue(answer, answer.contains("\"status\":false") && answer.contains(messages.getProperty("message.pendingsubmissionmobile.ko")));

		String token = mobileToken("CHECKER");
		answer = read(mobile("/portal/screen/AjaxScreen/action/GetPendingListMobile", "start=0&count=10&token=" + token));
		assertTrue(answer, answer.contains("\"value\":\"" + refId + "\"") && answer.contains("\"value\":\"PO-MOBILE\""));
		answer = read(mobile("/portal/screen/AjaxScreen/action/RunSubmissionMobile", "list_keys=" + keys + "&token=" + token));
		assertTrue(answer, answer.contains("\"status\":true") && answer.contains(messages.getProperty("message.pendingsubmissionmobile.ok")));
		answer = read(mobile("/portal/screen/AjaxScreen/action/GetPendingListMobile", "start=0&count=10&token=" + token));
		assertFalse(answer, answer.contains(refId));
	}

	/**
	 * the phone opens a transaction (GetPendingTransactionMobile, view loan/xsl/mobile/LN/ln_create_mobile.xsl):
	 * V70's loan drawdown of DEMOCUST with the list_keys of acting on it; a reference not of the company is refused.
	 */
	@Test
	public void mobileUserOpensATransaction() throws Exception {
		String ids = "&tnxid=26020000000001&token=" + mobileToken("USER");
		String answer = read(mobile("/portal/screen/AjaxScreen/action/GetPendingTransactionMobile", "referenceid=LN2602000001" + ids));
		assertTrue(answer, answer.contains("\"bo_ref_id\":\"LOAN-DEMO-0001\"") && answer.contains("\"list_keys\":\"LN2602000001"));
		answer = read(mobile("/portal/screen/AjaxScreen/action/GetPendingTransactionMobile", "referenceid=LN2602000099" + ids));
		assertTrue(answer, answer.contains("\"error\":\"" + messages.getProperty("UNAUTHORISED_ACTION")));
	}

	/**
	 * a checker returns a pending transaction to its maker on the phone, with the reason; with the return
	 * re-authenticated (action.return), a wrong password of REAUTHER (mode PASSWORD) returns nothing.
	 */
	@Test
	public void mobileCheckerReturnsAPendingTransactionToTheMaker() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String record = lcRecord(logIn("DEMOCUST", "USER", "demo1234"), "PO-RETURN", "17000.00");
		read(postForm("/portal/screen/LetterOfCreditScreen", "tnxtype=01&operation=SUBMIT&transactiondata="
				+ URLEncoder.encode("<lc_tnx_record>" + record + "</lc_tnx_record>", "UTF-8")));
		String tnxId = record.replaceAll(".*<tnx_id>([^<]*)</tnx_id>.*", "$1");
		String refId = record.replaceAll(".*<ref_id>([^<]*)</ref_id>.*", "$1");
		String keys = "list_keys=" + refId + "_" + tnxId + "_LC&returncomments=" + URLEncoder.encode("Wrong amount", "UTF-8");

		String token = mobileToken("REAUTHER");
		String answer = read(mobile("/portal/screen/AjaxScreen/action/GetPendingListMobile", "start=0&count=10&token=" + token));
		assertTrue(answer, answer.contains("\"value\":\"PO-RETURN\""));
		answer = read(mobile("/portal/screen/AjaxScreen/action/ReturnPendingTransactionMobile", keys + "&reauth_password=wrong&token=" + token));
		assertTrue(answer, answer.contains("\"status\":false") && answer.contains(messages.getProperty("REAUTHENTICATION_ERROR_PRODUCT_MSG_03")));
		answer = read(mobile("/portal/screen/AjaxScreen/action/ReturnPendingTransactionMobile", keys + "&reauth_password=demo1234&token=" + token));
		assertTrue(answer, answer.contains("\"status\":true") && answer.contains(messages.getProperty("message.ok.ReturnPendingTransaction")));
		answer = read(mobile("/portal/screen/AjaxScreen/action/GetPendingListMobile", "start=0&count=10&token=" + token));
		assertFalse(answer, answer.contains("PO-RETURN"));
	}

	/** Logs the user of DEMOCUST in on the mobile channel (in a new cookie jar), ticking the terms if asked: the session's token. */
	private static String mobileToken(String user) throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String answer = read(mobile("/portal/screen/GTPLoginScreen/action/GTPLoginAction", "company=DEMOCUST&username=" + user + "&password=demo1234"));
		if (answer.contains("\"mode\":\"accept_terms\"")) {
			answer = read(mobile("/portal/screen/GTPLoginScreen/action/GTPLoginAction", "company=DEMOCUST&username=" + user + "&tandcflag=on"));
		}
		answer = read(mobile("/portal/screen/MobileResourceScreen/action/MobileResourceAction", null));
		Matcher token = Pattern.compile("\"commonToken\":\"([0-9a-f]+)\"").matcher(answer);
		assertTrue(answer, token.find());
		return token.group(1);
	}

	/** A request of a phone's browser: a GET, or a POST of the form given. */
	private static HttpURLConnection mobile(String path, String form) throws Exception {
		HttpURLConnection con = open(path);
		con.setRequestProperty("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 16_0 like Mac OS X) AppleWebKit/605.1.15"
				+ " (KHTML, like Gecko) Version/16.0 Mobile/15E148 Safari/604.1");
		if (form != null) {
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			try (OutputStream out = con.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		return con;
	}

	/**
	 * a user whose re-authentication mode is OTP gives, after the password, the one-time password sent by e-mail
	 * (the mail simulator's 11111111); a wrong one is refused and the log-in stays at that step.
	 */
	@Test
	public void userLogsInWithAOneTimePassword() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String page = logIn("DEMOCUST", "OTPUSER", "demo1234");
		assertTrue(page, page.contains("id=\"otpform\""));
		page = read(post("company=DEMOCUST&username=OTPUSER"));
		assertTrue(page, page.contains("id=\"otpvalidateform\""));

		page = read(post("company=DEMOCUST&username=OTPUSER&password=22222222"));
		assertTrue(page, page.contains(messages.getProperty("LOGIN_OTP_INVALID")) && page.contains("id=\"otpvalidateform\""));
		assertFalse(page.contains("GTPExtendedLogoutUser"));

		// the home page, with the header's log-out
		page = read(post("company=DEMOCUST&username=OTPUSER&password=11111111"));
		assertTrue(page, page.contains("DEMOCUST / OTPUSER") && page.contains("GTPExtendedLogoutUser"));
	}

	@Test
	public void userChangesTheLanguage() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		assertTrue(logIn("DEMOCUST", "LINGUIST", "demo1234").contains(">Home</a>"));

		// a client (no page offers a language choice) posts the Ajax action ChangeLanguageAction in the portal session
		String answer = read(postForm("/portal/screen/AjaxScreen/action/ChangeLanguageAction", "language=fr"));
		assertTrue(answer, answer.contains("\"token\""));
		String home = get("/portal/screen/GTPHome", 200);
		assertTrue(home, home.contains(">Accueil</a>"));

		// a language the portal does not offer: the default one
		read(postForm("/portal/screen/AjaxScreen/action/ChangeLanguageAction", "language=xx"));
		assertTrue(get("/portal/screen/GTPHome", 200).contains(">Home</a>"));
	}

	/**
	 * the labels of the screens renamed (UpdateLocalizationAction, GTP_USER_LOCALIZATION, read again at the
	 * portal's start): the header's "Log out" is renamed in the user's language and shown so; an empty name gives the
	 * bundle's text back; without the session's token nothing is renamed.
	 */
	@Test
	public void userRenamesALabelOfTheScreens() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String home = logIn("DEMOCUST", "USER", "demo1234");
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(home, token.find());
		read(postForm("/portal/screen/AjaxScreen/action/UpdateLocalizationAction", "xslname=LOGOUT&newname=Sign+off"));
		assertFalse(get("/portal/screen/GTPHome", 200).contains(">Sign off</a>"));

		String answer = read(postForm("/portal/screen/AjaxScreen/action/UpdateLocalizationAction", "xslname=LOGOUT&newname=Sign+off&token=" + token.group(1)));
		assertTrue(answer, answer.contains("\"response\":true"));
		assertTrue(get("/portal/screen/GTPHome", 200).contains(">Sign off</a>"));
		assertEquals(1, count("select count(*) from GTP_USER_LOCALIZATION where KEY = 'LOGOUT' and VALUE = 'Sign off' and COMPANY = '*' and LANGUAGE = 'en'"));

		read(postForm("/portal/screen/AjaxScreen/action/UpdateLocalizationAction", "xslname=LOGOUT&newname=&token=" + token.group(1)));
		assertTrue(get("/portal/screen/GTPHome", 200).contains(">" + messages.getProperty("LOGOUT") + "</a>"));
		assertEquals(0, count("select count(*) from GTP_USER_LOCALIZATION where KEY = 'LOGOUT'"));
	}

	private static int count(String sql) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	private static HttpURLConnection postForm(String path, String form) throws Exception {
		HttpURLConnection con = open(path);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("X-Requested-With", "XMLHttpRequest");
		try (OutputStream out = con.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return con;
	}

	@Test
	public void userBookmarksAPage() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String home = logIn("DEMOCUST", "MARKER", "demo1234");
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(home, token.find());
		String bookmark = "formContent=" + URLEncoder.encode("<bookmarks><bookmark_0>InquiryLCTransactions</bookmark_0>"
				+ "<bookmark_name_0>My letters of credit</bookmark_name_0><action>SAVE</action></bookmarks>", "UTF-8")
				+ "&bookmarkAction=SAVE";

		// without the session's token: refused, nothing saved
		read(postForm("/portal/screen/BookmarkMenuScreen", bookmark));
		assertEquals(0, bookmarks("MARKER"));

		String answer = read(postForm("/portal/screen/BookmarkMenuScreen", bookmark + "&token=" + token.group(1)));
		assertTrue(answer, answer.contains("LetterOfCreditScreen"));
		assertEquals(1, bookmarks("MARKER"));
	}

	/**
	 * the bookmarks widget (BookmarkScreen: BookmarkAction keeps the list posted, BookmarkPortlet answers it): two
	 * bookmarks are listed with their links, a list without the first removes it, an empty list leaves none.
	 */
	@Test
	public void userKeepsItsBookmarksInTheWidget() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(logIn("DEMOCUST", "USER", "demo1234"));
		assertTrue(token.find());
		String answer = read(postForm("/portal/screen/BookmarkScreen", "bookmarkAction=SAVE&token=" + token.group(1) + "&formContent="
				+ URLEncoder.encode("<bookmarks><bookmark_0>InquiryLCTransactions</bookmark_0><bookmark_1>LN_BILLS</bookmark_1>"
						+ "<action>SAVE</action></bookmarks>", "UTF-8")));
		assertTrue(answer, answer.contains(">Import letters of credit<") && answer.contains("LetterOfCreditScreen")
				&& answer.contains(">Loan bills<"));
		answer = read(postForm("/portal/screen/BookmarkScreen", "bookmarkAction=DELETE&token=" + token.group(1) + "&formContent="
				+ URLEncoder.encode("<bookmarks><bookmark_0>LN_BILLS</bookmark_0><action>DELETE</action></bookmarks>", "UTF-8")));
		assertTrue(answer, !answer.contains(">Import letters of credit<") && answer.contains(">Loan bills<"));
		answer = read(postForm("/portal/screen/BookmarkScreen", "bookmarkAction=DELETE&token=" + token.group(1) + "&formContent="
				+ URLEncoder.encode("<bookmarks><action>DELETE</action></bookmarks>", "UTF-8")));
		assertTrue(answer, answer.contains(messages.getProperty("PORTLET_BOOKMARK_EMPTY")));
	}

	/** The bookmarks (P220 rows) of the user. */
	private static int bookmarks(String login) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select count(*) from GTP_LARGE_PARAM_DATA d, GTP_LARGE_PARAM_KEY k, GTP_USER u"
						+ " where d.PARAM_ID = k.PARAM_ID and k.PARM_ID = 'P220' and k.KEY_1 = cast(u.USER_ID as varchar) and u.LOGIN_ID = ?")) {
			ps.setString(1, login);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getInt(1) : 0;
			}
		}
	}

	@Test
	public void bankUserChangesThePasswordAtFirstLogIn() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLoginScreen", 200);
		String page = read(post("company=DEMOBANK&username=NEWADMIN&password=demo1234"));
		assertTrue(page, page.contains(messages.getProperty("ACTION_USER_PASSWORD_EXPIRED")));
		assertTrue(page.contains("name=\"password_confirm\""));
		assertFalse(page.contains("class='menu'"));

		// the confirmation differs: the code's message, the same step again
		page = read(post("company=DEMOBANK&username=NEWADMIN&password=demo1234&password_value=secret5678&password_confirm=secret9999"));
		assertTrue(page, page.contains(messages.getProperty("FEATURES_INVALID_CONFIRM_PASSWORD")));
		assertTrue(page.contains("name=\"password_confirm\""));

		page = read(post("company=DEMOBANK&username=NEWADMIN&password=demo1234&password_value=secret5678&password_confirm=secret5678"));
		assertTrue(page, page.contains("DEMOBANK / NEWADMIN"));
		assertTrue(page.contains("class='menu'"));
	}

	@Test
	public void customerUserAcceptsTheTermsBeforeTheHomePage() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLoginScreen", 200);
		String page = read(post("company=DEMOCUST&username=NEWUSER&password=demo1234"));
		assertTrue(page, page.contains("name=\"tandcflag\""));
		assertFalse(page.contains("DEMOCUST / NEWUSER"));

		// not ticked: the code's message, the terms again
		page = read(post("company=DEMOCUST&username=NEWUSER"));
		assertTrue(page, page.contains(messages.getProperty("ACCEPT_TERMS_CONDITION")));
		assertTrue(page.contains("name=\"tandcflag\""));

		page = read(post("company=DEMOCUST&username=NEWUSER&tandcflag=on"));
		assertTrue(page, page.contains("DEMOCUST / NEWUSER"));
	}

	@Test
	public void userChangesThePasswordInSession() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		assertTrue(logIn("DEMOCUST", "CHANGEME", "demo1234").contains("DEMOCUST / CHANGEME"));

		// the current password is wrong: the code's message, nothing changes
		String answer = postJson("/restportal/password/change/",
				"{\"userData\":{},\"requestData\":{\"password\":\"wrong\",\"changepassword\":\"secret5678\",\"confirmpassword\":\"secret5678\"}}");
		assertTrue(answer, answer.contains(messages.getProperty("PASSWORD_MISMATCH")));

		answer = postJson("/restportal/password/change/",
				"{\"userData\":{},\"requestData\":{\"password\":\"demo1234\",\"changepassword\":\"secret5678\",\"confirmpassword\":\"secret5678\"}}");
		assertTrue(answer, answer.contains(messages.getProperty("SUCCESSFULL_PASSWORD_CHANGE")));

		// the next log-in takes the new password only
		CookieHandler.setDefault(new CookieManager());
		assertFalse(logIn("DEMOCUST", "CHANGEME", "demo1234").contains("DEMOCUST / CHANGEME"));
		String page = logIn("DEMOCUST", "CHANGEME", "secret5678");
		assertTrue(page, page.contains("DEMOCUST / CHANGEME"));
	}

	@Test
	public void userResetsAForgottenPassword() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String reset = "/restportal/credentials/reset-password?credentials=reset-password";
		String who = "{\"details\":{\"corporateId\":\"DEMOCUST\",\"email\":\"forgot@democust.example\"},\"userId\":\"FORGOT\",\"language\":\"en\",";

		// a wrong captcha: the code's message
		String answer = read(postJsonTo(reset, who + "\"captcha\":\"0000\",\"mode\":\"forgot_password\"}"));
		assertTrue(answer, answer.contains(messages.getProperty("INVALID_CAPTCHA")));

		answer = read(postJsonTo(reset, who + "\"captcha\":\"1111\",\"mode\":\"forgot_password\"}"));
		assertTrue(answer, answer.contains("\"nextMode\":\"otp_auth\""));
		answer = read(postJsonTo(reset, who + "\"mode\":\"otp_auth\"}"));
		assertTrue(answer, answer.contains(messages.getProperty("OTP_SENT")));
		answer = read(postJsonTo(reset, who + "\"mode\":\"otp_auth_validate\",\"otpSubmission\":\"11111111\"}"));
		assertTrue(answer, answer.contains("\"nextMode\":\"reset_password\""));
		answer = read(postJsonTo(reset, who + "\"mode\":\"reset_password\",\"password\":{\"newPassword\":\"secret5678\",\"confirmPassword\":\"secret5678\"}}"));
		assertTrue(answer, answer.contains(messages.getProperty("PASS_CHANGE_SUCCESS")));

		// the reset password opens the log-in
		CookieHandler.setDefault(new CookieManager());
		assertFalse(logIn("DEMOCUST", "FORGOT", "demo1234").contains("DEMOCUST / FORGOT"));
		String page = logIn("DEMOCUST", "FORGOT", "secret5678");
		assertTrue(page, page.contains("DEMOCUST / FORGOT"));
	}

	@Test
	public void userAnswersItsSecurityQuestionsAndSetsANewPassword() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String login = get("/portal/screen/GTPLoginScreen", 200);
		Matcher link = Pattern.compile("href=\"([^\"]*GTPResetPassword[^\"]*)\"").matcher(login);
		assertTrue(login, link.find());
		String stored = password("ANSWERER");
		String page = get(link.group(1), 200);
		page = read(postReset(page, "company=DEMOCUST&username=ANSWERER&token-key=" + URLEncoder.encode(field(page, "token-key"), "UTF-8")));
		assertTrue(page, page.contains("Which city were you born in?") && page.contains("Which of these is a currency?"));

		// a wrong answer: the code's message, the questions again and the password unchanged
		page = read(postReset(page, answers(page, "Paris")));
		assertTrue(page, page.contains(messages.getProperty("ACTION_RESETPASSWORD_DISPLAY_QUESTIONS")));
		assertTrue(page, page.contains("Which city were you born in?") && !page.contains("password_value"));
		assertEquals(stored, password("ANSWERER"));

		page = read(postReset(page, answers(page, "Lyon")));
		assertTrue(page, page.contains(messages.getProperty("ACTION_RESETPASSWORD_CHANGE_PASSWORD")));
		page = read(postReset(page, "password_value=secret5678&password_confirm=secret5678"));
		assertTrue(page, page.contains(messages.getProperty("ACTION_RESETPASSWORD_PASSWORD_CHANGE_SUCCESSFUL")));

		// the new password logs in, the old one no more
		CookieHandler.setDefault(new CookieManager());
		assertFalse(logIn("DEMOCUST", "ANSWERER", "demo1234").contains("DEMOCUST / ANSWERER"));
		page = logIn("DEMOCUST", "ANSWERER", "secret5678");
		assertTrue(page, page.contains("DEMOCUST / ANSWERER"));
	}

	/** Posts a form of the forgotten password's page with its token, the answer followed to its page. */
	private static HttpURLConnection postReset(String page, String fields) throws Exception {
		Matcher form = Pattern.compile("<form action=\"([^\"]*)\"[^>]* id=\"\\w*passwordform\"").matcher(page);
		assertTrue(page, form.find());
		HttpURLConnection con = open(form.group(1).replace("&amp;", "&"));
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write((fields + "&token=" + field(page, "token")).getBytes(StandardCharsets.UTF_8));
		}
		if (con.getResponseCode() == 302) {
			String location = con.getHeaderField("Location");
			return open(location.startsWith("http") ? new URL(location).getFile() : location);
		}
		return con;
	}

	/** The answers of the questions page: the user's question answered so, the fact question's right option. */
	private static String answers(String page, String answer) throws Exception {
		return "totalopinionquestions=" + field(page, "totalopinionquestions") + "&totalfactquestions="
				+ field(page, "totalfactquestions") + "&question_number_1=" + field(page, "question_number_1")
				+ "&answer_1=" + URLEncoder.encode(answer, "UTF-8") + "&question_number_fa_1=" + field(page, "question_number_fa_1") + "&option_1=Euro";
	}

	/** The value of a hidden field of a page. */
	private static String field(String page, String name) {
		Matcher m = Pattern.compile("<input[^>]* name=\"" + name + "\"[^>]*>").matcher(page);
		assertTrue(page, m.find());
		return attribute(m.group(), "value");
	}

	private static String password(String login) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select PASSWORD_VALUE from GTP_USER where LOGIN_ID = ?")) {
			ps.setString(1, login);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	@Test
	public void userReauthenticatesToSubmitALetterOfCredit() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String home = logIn("DEMOCUST", "REAUTHER", "demo1234");
		// the page asks whether a submission is re-authenticated, then for the re-authentication content (with the
		// session's token)
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(home, token.find());
		String answer = read(postForm("/portal/screen/AjaxScreen/action/Reauthentication", "actioncode=submit&token=" + token.group(1)));
		assertTrue(answer, answer.contains(">true<"));
		answer = read(postForm("/portal/screen/AjaxScreen/action/ReAuthenticationAjax", "productCode=LC&transactionTypeCode=01"
				+ "&operation=SUBMIT&currency=USD&amount=125000.00&token=" + token.group(1)));
		assertTrue(answer, answer.contains("name=\"reauth_password\""));

		String record = lcRecord(home, "PO-REAUTH", "125000.00");
		Matcher tnx = Pattern.compile("<tnx_id>([^<]*)</tnx_id>").matcher(record);
		assertTrue(record.toString(), tnx.find());

		// a wrong password: the code's message, nothing saved
		String page = read(postForm("/portal/screen/LetterOfCreditScreen", "tnxtype=01&operation=SUBMIT&transactiondata="
				+ URLEncoder.encode("<lc_tnx_record>" + record + "<reauth_password>wrong</reauth_password></lc_tnx_record>", "UTF-8")));
		assertTrue(page, page.contains(messages.getProperty("REAUTHENTICATION_ERROR_PRODUCT_MSG_03")));
		assertEquals(0, transactions(tnx.group(1)));

		page = read(postForm("/portal/screen/LetterOfCreditScreen", "tnxtype=01&operation=SUBMIT&transactiondata="
				+ URLEncoder.encode("<lc_tnx_record>" + record + "<reauth_password>demo1234</reauth_password></lc_tnx_record>", "UTF-8")));
		assertFalse(page, page.contains(messages.getProperty("REAUTHENTICATION_ERROR_PRODUCT_MSG_03")));
		assertEquals(1, transactions(tnx.group(1)));
	}

	/**
	 * a user whose re-authentication mode is OTP asks for the one-time password of its saved LC's submission
	 * (mailed by the bundle sendEmailSubmitTransactionOtp, the simulator's 1111); a wrong one does not submit it.
	 */
	@Test
	public void userSubmitsALetterOfCreditWithAOneTimePassword() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		logIn("DEMOCUST", "OTPUSER", "demo1234");
		read(post("company=DEMOCUST&username=OTPUSER"));
		String home = read(post("company=DEMOCUST&username=OTPUSER&password=11111111"));
		String record = lcRecord(home, "PO-OTP", "98000.00");
		read(postForm("/portal/screen/LetterOfCreditScreen", "tnxtype=01&operation=SAVE&transactiondata="
				+ URLEncoder.encode("<lc_tnx_record>" + record + "</lc_tnx_record>", "UTF-8")));
		String tnxId = record.replaceAll(".*<tnx_id>([^<]*)</tnx_id>.*", "$1");
		String refId = record.replaceAll(".*<ref_id>([^<]*)</ref_id>.*", "$1");
		String subProduct = record.replaceAll(".*<sub_product_code>([^<]*)</sub_product_code>.*", "$1");
		StringBuilder payload = new StringBuilder();
		for (String[] f : new String[][] {{"product_code", "LC"}, {"sub_product_code", subProduct}, {"operation", "SUBMIT"},
				{"tnxtype", "01"}, {"lc_cur_code", "USD"}, {"lc_amt", "98000.00"}, {"ref_id", refId}, {"tnx_id", tnxId}}) {
			payload.append(payload.length() == 0 ? "" : ",").append("{\"name\":\"" + f[0] + "\",\"value\":\"" + f[1] + "\"}");
		}
		String answer = read(postJsonTo("/restportal/reauthentication-type", "{\"transactionPayload\":[" + payload + "]}"));
		Matcher key = Pattern.compile("\"referenceKey\":\"([^\"]+)\"").matcher(answer);
		assertTrue(answer, answer.contains("\"OTP\"") && key.find());
		answer = read(postJsonTo("/restportal/generate-reauthentication-code",
				"{\"reauthenticationMode\":\"OTP\",\"referenceKey\":\"" + key.group(1) + "\"}"));
		assertTrue(answer, answer.contains(messages.getProperty("REAUTH_MESSAGE")));
		String mail = storedMail("otpuser@democust.example");
		assertTrue(mail, mail.contains(messages.getProperty("SUBMIT_TRANSACTION_OTP_EMAIL_SUBJECT")) && mail.contains(" 1111."));

		String submit = "tnxtype=01&operation=SUBMIT&reauth_otp_referenceKey=" + key.group(1) + "&transactiondata="
				+ URLEncoder.encode("<lc_tnx_record>" + record + "</lc_tnx_record>", "UTF-8") + "&reauth_otp_response=";
		String page = read(postForm("/portal/screen/LetterOfCreditScreen", submit + "2222"));
		assertTrue(page, page.contains(messages.getProperty("REAUTHENTICATION_ERROR_PRODUCT_MSG_03")));
		assertEquals("01", tnxStatus(tnxId));
		page = read(postForm("/portal/screen/LetterOfCreditScreen", submit + "1111"));
		assertFalse(page, page.contains(messages.getProperty("REAUTHENTICATION_ERROR_PRODUCT_MSG_03")));
		assertFalse("01".equals(tnxStatus(tnxId)));
	}

	/** The mail stored for DBEmailNotificationDaemon to the address. */
	private static String storedMail(String address) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select c.CONTENT from GTP_OUTPUT_KEYS k join GTP_OUTPUT_CONTENT c"
						+ " on c.OUTPUT_ID = k.OUTPUT_ID where k.TYPE_CODE = '99' order by k.OUTPUT_ID desc")) {
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					String mail = new String(rs.getBytes(1), StandardCharsets.UTF_8);
					if (mail.contains("<message_to>" + address + "</message_to>")) {
						return mail;
					}
				}
				return "";
			}
		}
	}

	private static String tnxStatus(String tnxId) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select TNX_STAT_CODE from GTP_PRODUCT_LC_TNX where TNX_ID = ?")) {
			ps.setString(1, tnxId);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/**
	 * the UX log-in's access token (/restportal/getaccesstoken): for the logged-in user of the session, an
	 * authorization code of the OpenID Connect provider (its stand-in) exchanged for a JWT that the portal's decoder
	 * verifies against the provider's key set and that names the user; without a logged-in user (before the log-in,
	 * after the OIDC log-out), no token.
	 */
	@Test
	public void loggedInUserGetsAnAccessTokenOfTheOpenIdProvider() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLoginScreen", 200);
		HttpURLConnection con = getJson("/restportal/getaccesstoken");
		String answer = read(con);
		assertTrue(answer, answer.contains("FAILED") && answer.contains("Unauthorized access"));

		String home = logIn("DEMOCUST", "USER", "demo1234");
		Matcher logout = Pattern.compile("href='([^']*)GTPExtendedLogoutUser(/commonToken/[0-9a-f]+)").matcher(home);
		assertTrue(home, logout.find());
		con = getJson("/restportal/getaccesstoken");
		String token = read(con);
		assertEquals(token, 200, con.getResponseCode());
		org.springframework.security.oauth2.jwt.Jwt jwt = new com.peltedex.openapi.security.oidc.FCCMultipleJWKSSupport().decode(token);
		assertEquals("portal-ux", jwt.getClaimAsString("client_id"));
		try (Connection db = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = db.createStatement();
				ResultSet rs = st.executeQuery("select USER_ID from GTP_USER where LOGIN_ID = 'USER' and COMPANY_ABBV_NAME = 'DEMOCUST'")) {
			assertTrue(rs.next());
			assertEquals(rs.getString(1), jwt.getSubject());
		}
		// the OIDC log-out ends the session and sends the UX to its log-out page: no token any more
		con = open(logout.group(1) + "OidcSSOLogoutUser" + logout.group(2));
		assertEquals(302, con.getResponseCode());
		assertTrue(con.getHeaderField("Location"), con.getHeaderField("Location").endsWith("/portal#/logout"));
		answer = read(getJson("/restportal/getaccesstoken"));
		assertTrue(answer, answer.contains("Unauthorized access"));
	}

	/** the user named by an access token: the provider's token names it, the same claims unsigned are refused. */
	@Test
	public void accessTokenNamesItsUserOnlyWhenSigned() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		logIn("DEMOCUST", "USER", "demo1234");
		String token = read(getJson("/restportal/getaccesstoken"));
		com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler handler = new com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler();
		assertEquals("USER", handler.getGTPUserFromToken("Bearer " + token).getName());
		String unsigned = new com.nimbusds.jwt.PlainJWT(com.nimbusds.jwt.JWTParser.parse(token).getJWTClaimsSet()).serialize();
		try {
			handler.getGTPUserFromToken("Bearer " + unsigned);
			fail("the unsigned token named a user");
		} catch (org.apache.turbine.util.TurbineException e) {
		}
	}

	/** a session still at the one-time password step of the log-in gets no list and no record count of a list. */
	@Test
	public void listsNeedTheWholeLogIn() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		assertTrue(logIn("DEMOCUST", "OTPUSER", "demo1234").contains("id=\"otpform\""));
		assertEquals(401, getJson("/restportal/countRecords?Name=trade/listdef/customer/LC/inquiryLCTransactions").getResponseCode());
		assertEquals(401, getJson("/restportal/listdata?Name=trade/listdef/customer/LC/inquiryLCTransactions").getResponseCode());
	}

	/**
	 * the user opens an attached PDF for signing (GTPSignPDFScreen hands the document over, in its pop-up layout);
	 * a user without dm_sign is refused with the code's message.
	 */
	@Test
	public void userOpensAnAttachedPdfForSigning() throws Exception {
		String ids = "?attachmentid=19001&referenceid=LC2612000000190&tnxid=26120000000190";
		CookieHandler.setDefault(new CookieManager());
		logIn("DEMOCUST", "VIEWER", "demo1234");
		String page = get("/portal/screen/GTPSignPDFScreen" + ids, 200);
		assertTrue(page, page.contains(messages.getProperty("DM_DOCUMENT_SIGN_UNAUTHORISED")) && !page.contains("%PDF"));

		CookieHandler.setDefault(new CookieManager());
		logIn("DEMOCUST", "USER", "demo1234");
		HttpURLConnection con = open("/portal/screen/GTPSignPDFScreen" + ids);
		page = read(con);
		assertEquals("application/pdf", con.getContentType());
		assertTrue(page, page.startsWith("%PDF-1.4 sales contract"));
	}

	/**
	 * the signed PDF posted back (GTPSaveSignedPDFScreen) is stored in the file-system DMS, named by the attachment
	 * of the transaction, and is the document opened next; posted without opening the document first, it is refused.
	 */
	@Test
	public void userSavesTheSignedPdf() throws Exception {
		String ids = "?attachmentid=19001&referenceid=LC2612000000190&tnxid=26120000000190";
		String signed = "%PDF-1.4 sales contract, signed by USER";
		CookieHandler.setDefault(new CookieManager());
		logIn("DEMOCUST", "USER", "demo1234");
		String page = read(postPdf("/portal/screen/GTPSaveSignedPDFScreen" + ids, signed));
		assertTrue(page, page.contains(messages.getProperty("DM_DOCUMENT_SAVE_KO")));

		read(open("/portal/screen/GTPSignPDFScreen" + ids));
		page = read(postPdf("/portal/screen/GTPSaveSignedPDFScreen" + ids, signed));
		assertTrue(page, page.contains("close();"));
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("select DMS_ID, DOC_ID, REF_ID, TNX_ID from GTP_ATTACHMENT_TNX where ATTACHMENT_ID = 19001")) {
			assertTrue(rs.next());
			assertEquals("LC2612000000190/26120000000190", rs.getString(3) + "/" + rs.getString(4));
			assertTrue(rs.getString(1) != null && new File("dms/" + rs.getString(2) + "/contract.pdf").exists());
		}
		assertEquals(signed, read(open("/portal/screen/GTPSignPDFScreen" + ids)));
	}

	private static HttpURLConnection postPdf(String path, String content) throws Exception {
		HttpURLConnection con = open(path);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/pdf");
		try (OutputStream out = con.getOutputStream()) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		}
		return con;
	}

	private static String attribute(String attributes, String name) {
		Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(attributes);
		return m.find() ? m.group(1).replace("&amp;", "&") : null;
	}

	/** The rows of the transaction in the LC transaction table. */
	private static int transactions(String tnxId) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select count(*) from GTP_PRODUCT_LC_TNX where TNX_ID = ?")) {
			ps.setString(1, tnxId);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getInt(1) : 0;
			}
		}
	}

	private static HttpURLConnection postJsonTo(String path, String body) throws Exception {
		HttpURLConnection con = open(path);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json");
		con.setRequestProperty("Accept", "application/json");
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return con;
	}

	/** The new import LC form of the home page's menu, filled as the user types it: its record as the form posts it. */
	private static String lcRecord(String home, String customerReference, String amount) throws Exception {
		Matcher create = Pattern.compile("href='([^']*)'>" + messages.getProperty("MENU_LC_CREATE") + "<").matcher(home);
		assertTrue(home, create.find());
		String form = get(create.group(1).replace("&amp;", "&"), 200);
		// the form's fields as the page gives them (a drop-down: its selected or first option), then the typed values
		String fieldset = form.substring(form.indexOf("<fieldset id=\"lc_tnx_record\">"), form.indexOf("</fieldset>"));
		java.util.Map<String, String> fields = new java.util.LinkedHashMap<>();
		Matcher m = Pattern.compile("<(input|select|textarea)([^>]*)>").matcher(fieldset);
		while (m.find()) {
			String name = attribute(m.group(2), "name");
			String value = attribute(m.group(2), "value");
			if ("select".equals(m.group(1))) {
				Matcher option = Pattern.compile("<option value=\"([^\"]*)\"( selected)?")
						.matcher(fieldset.substring(m.end(), fieldset.indexOf("</select>", m.end())));
				while (option.find() && (value == null || option.group(2) != null)) {
					value = option.group(1);
				}
			}
			fields.put(name, value == null ? "" : value);
		}
		fields.put("cust_ref_id", customerReference);
		fields.put("beneficiary_name", "Shanghai Machine Parts Ltd");
		fields.put("beneficiary_address_line_1", "88 Nanjing Road");
		fields.put("beneficiary_country", "CN");
		fields.put("lc_cur_code", "USD");
		fields.put("lc_amt", amount);
		fields.put("exp_date", "30/06/2027");
		fields.put("last_ship_date", "31/05/2027");
		fields.put("cr_avl_by_code", "03");
		fields.put("narrative_description_goods", "500 gearboxes");
		// as the form's script posts them: the fields in their order, "a/b" fields next to each other inside one element a
		StringBuilder record = new StringBuilder();
		String parent = null;
		for (java.util.Map.Entry<String, String> f : fields.entrySet()) {
			String[] path = f.getKey().split("/");
			String group = path.length == 2 ? path[0] : null;
			if (!java.util.Objects.equals(parent, group)) {
				record.append(parent != null ? "</" + parent + ">" : "").append(group != null ? "<" + group + ">" : "");
				parent = group;
			}
			String name = path[path.length - 1];
			record.append("<" + name + ">" + f.getValue().replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">");
		}
		record.append(parent != null ? "</" + parent + ">" : "");
		return record.toString();
	}

	/** Logs in through the login modes, accepting the terms and conditions when they are asked; the page shown. */
	private static String logIn(String company, String user, String password) throws Exception {
		get("/portal/screen/GTPLoginScreen", 200);
		String page = read(post("company=" + company + "&username=" + user + "&password=" + password));
		if (page.contains("name=\"tandcflag\"")) {
			page = read(post("company=" + company + "&username=" + user + "&tandcflag=on"));
		}
		return page;
	}

	private static String postJson(String path, String body) throws Exception {
		HttpURLConnection con = open(path);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(path, 200, con.getResponseCode());
		return read(con);
	}

	private static String userFlag(String login) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select ACTV_FLAG from GTP_USER where LOGIN_ID = ?")) {
			ps.setString(1, login);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** Posts a form of the log-in screen to the log-in action; the answer followed to its page. */
	private static HttpURLConnection post(String form) throws Exception {
		HttpURLConnection con = open("/portal/screen/GTPLoginScreen/action/GTPLoginAction");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		if (con.getResponseCode() == 302) {
			String location = con.getHeaderField("Location");
			return open(location.startsWith("http") ? new URL(location).getFile() : location);
		}
		return con;
	}

	private static String get(String path, int status) throws Exception {
		HttpURLConnection con = open(path);
		assertEquals(path, status, con.getResponseCode());
		return read(con);
	}

	private static HttpURLConnection open(String path) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		con.setInstanceFollowRedirects(false);
		con.setRequestProperty("Accept-Language", "en");
		return con;
	}

	private static String read(HttpURLConnection con) throws Exception {
		try (InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	private static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target);
				}
			}
		}
	}

	/**
	 * the phone opens an import LC (GetPendingTransactionMobile, view trade/xsl/mobile/details_mobile.xsl): the
	 * LC that USER submitted for its entity DEMOCUST, on whose group it holds lc_lcstd_access (V352), with the
	 * list_keys of acting on it; the same LC without an entity is refused (no lc_lcstd_access on the global group).
	 */
	@Test
	public void mobileUserOpensAnImportLetterOfCredit() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String home = logIn("DEMOCUST", "USER", "demo1234");
		String[] refs = new String[2];
		for (int i = 0; i < 2; i++) {
			// the form gives the user's entity DEMOCUST; the second LC is emptied of it, the company's
			String record = lcRecord(home, "PO-PHONE", "12000.00");
			record = i == 0 ? record : record.replace("<entity>DEMOCUST</entity>", "<entity></entity>");
			read(postForm("/portal/screen/LetterOfCreditScreen", "tnxtype=01&operation=SUBMIT&transactiondata="
					+ URLEncoder.encode("<lc_tnx_record>" + record + "</lc_tnx_record>", "UTF-8")));
			refs[i] = "referenceid=" + record.replaceAll(".*<ref_id>([^<]*)</ref_id>.*", "$1") + "&tnxid=" + record.replaceAll(".*<tnx_id>([^<]*)</tnx_id>.*", "$1");
		}
		String token = "&token=" + mobileToken("USER");
		String answer = read(mobile("/portal/screen/AjaxScreen/action/GetPendingTransactionMobile", refs[0] + token));
		assertTrue(answer, answer.contains("\"beneficiary_name\":\"Shanghai Machine Parts Ltd\"") && answer.contains("\"lc_amt\":\"12,000.00\"")
				&& answer.contains("\"entity\":\"DEMOCUST\"") && answer.contains("\"list_keys\":\"" + refs[0].substring(12, 24) + "_"));
		answer = read(mobile("/portal/screen/AjaxScreen/action/GetPendingTransactionMobile", refs[1] + token));
		assertTrue(answer, answer.contains("\"error\":\"" + messages.getProperty("UNAUTHORISED_ACTION")));
	}

	/**
	 * a list screen's re-authentication (ReAuthenticationAjax GET_REAUTH_DIALOG, view
	 * core/xsl/SY/sy_reauthentication_dialog_listscreen.xsl) before the selected transactions are submitted
	 * (RunSubmission): REAUTHER (mode PASSWORD) submits USER's LC with its password; a wrong one submits nothing.
	 */
	@Test
	public void userReauthenticatesToSubmitFromAList() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String record = lcRecord(logIn("DEMOCUST", "USER", "demo1234"), "PO-LIST", "14000.00");
		read(postForm("/portal/screen/LetterOfCreditScreen", "tnxtype=01&operation=SUBMIT&transactiondata="
				+ URLEncoder.encode("<lc_tnx_record>" + record + "</lc_tnx_record>", "UTF-8")));
		String ref = record.replaceAll(".*<ref_id>([^<]*)</ref_id>.*", "$1");
		String keys = "list_keys=" + ref + "_" + record.replaceAll(".*<tnx_id>([^<]*)</tnx_id>.*", "$1") + "_LC";
		CookieHandler.setDefault(new CookieManager());
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(logIn("DEMOCUST", "REAUTHER", "demo1234"));
		assertTrue(token.find());
		String dialog = read(postForm("/portal/screen/AjaxScreen/action/ReAuthenticationAjax", "reauth_operation=GET_REAUTH_DIALOG"
				+ "&productCode=LC&operation=SUBMIT&" + keys + "&token=" + token.group(1)));
		assertTrue(dialog, new org.json.JSONObject(dialog).getString("html_response").contains("name=\"reauth_password\""));
		String answer = read(postForm("/portal/screen/AjaxScreen/action/RunSubmission", keys + "&reauth_password=wrong&token=" + token.group(1)));
		assertTrue(answer, answer.contains("serverMessage") && !answer.contains(ref));
		answer = read(postForm("/portal/screen/AjaxScreen/action/RunSubmission", keys + "&reauth_password=demo1234&token=" + token.group(1)));
		assertTrue(answer, answer.contains(messages.getProperty("message.submitmultiple.client.ko")) && answer.contains(ref));
	}

	/**
	 * the phone opens a fund transfer (GetPendingTransactionMobile, view of STYLESHEET_FT_INT_DETAILS_URL's
	 * phone variant cash/xsl/mobile/details_mobile.xsl): USER's internal transfer with its values; the same transfer
	 * moved to another company (LYONTEX, 530) is refused by the action's context check.
	 */
	@Test
	public void mobileUserOpensAFundTransfer() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		String home = logIn("DEMOCUST", "USER", "demo1234");
		Matcher create = Pattern.compile("href='([^']*)'>" + messages.getProperty("MENU_FT_CREATE_INT") + "<").matcher(home);
		assertTrue(home, create.find());
		String form = get(create.group(1).replace("&amp;", "&"), 200);
		form = form.substring(form.indexOf("<fieldset id=\"ft_tnx_record\">"));
		String typedValues = "|cust_ref_id=TRF-PHONE|applicant_act_no=0060000001|applicant_act_name=Demo Customer Operating|applicant_act_cur_code=USD"
				+ "|counterparty_act_no=0060000002|counterparty_cur_code=USD|ft_cur_code=USD|ft_amt=730.00|iss_date=" + java.time.LocalDate.now(java.time.ZoneOffset.UTC)
				.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		StringBuilder record = new StringBuilder("<ft_tnx_record>");
		String parent = null;
		Matcher m = Pattern.compile("<(input|select)([^>]*)>").matcher(form.substring(0, form.indexOf("</fieldset>")));
		while (m.find()) {
			String[] path = attribute(m.group(2), "name").split("/");
			Matcher option = Pattern.compile("<option value=\"([^\"]*)\"").matcher(form.substring(m.end()));
			String value = "select".equals(m.group(1)) && option.find() ? option.group(1) : attribute(m.group(2), "value");
			Matcher typed = Pattern.compile("\\|" + path[path.length - 1] + "=([^|]*)").matcher(typedValues);
			value = typed.find() ? typed.group(1) : value;
			String group = path.length == 2 ? path[0] : null;
			if (!java.util.Objects.equals(parent, group)) {
				record.append(parent != null ? "</" + parent + ">" : "").append(group != null ? "<" + group + ">" : "");
				parent = group;
			}
			record.append("<" + path[path.length - 1] + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + path[path.length - 1] + ">");
		}
		record.append(parent != null ? "</" + parent + ">" : "").append("</ft_tnx_record>");
		read(postForm("/portal/screen/FundTransferScreen", "tnxtype=01&operation=SUBMIT&transactiondata=" + URLEncoder.encode(record.toString(), "UTF-8")));
		String keys = "referenceid=" + record.toString().replaceAll(".*?<ref_id>([^<]*)</ref_id>.*", "$1") + "&tnxid="
				+ record.toString().replaceAll(".*?<tnx_id>([^<]*)</tnx_id>.*", "$1") + "&token=";
		String answer = read(mobile("/portal/screen/AjaxScreen/action/GetPendingTransactionMobile", keys + mobileToken("USER")));
		assertTrue(answer, answer.contains("\"cust_ref_id\":\"TRF-PHONE\"") && answer.contains("\"ft_amt\":730,")
				&& answer.contains("\"counterparty_act_no\":\"0060000002\"") && answer.contains("\"list_keys\":\"FT"));
		String ref = keys.substring(12, 24);
		assertTrue(new java.io.File("daemon/outgoing/product", ref + "_" + keys.replaceAll(".*tnxid=([0-9]+).*", "$1") + ".xml").delete());
		assertEquals(1, count("with moved as (update gtp_product_ft_tnx set company_id = 530 where ref_id = '" + ref + "' returning 1) select count(*) from moved"));
		answer = read(mobile("/portal/screen/AjaxScreen/action/GetPendingTransactionMobile", keys + mobileToken("USER")));
		assertTrue(answer, answer.contains(messages.getProperty("ERROR_MSG_PRODUCTFILE_SYNCHRONISATION")) && !answer.contains("TRF-PHONE"));
	}
}

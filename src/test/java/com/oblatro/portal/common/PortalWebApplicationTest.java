package com.oblatro.portal.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import org.junit.Test;

/**
 * Starts the portal web application (src/main/webapp) in an embedded Jetty, as mvn jetty:run does, on a database
 * of its own on the local PostgreSQL (the web application's configuration with only the database name changed),
 * and goes through the log-in of the seeded customer user: the Turbine servlet, the login action, the session
 * validator, the access controller, the home page with its menu, the log-out and their audit.
 */
public class PortalWebApplicationTest {

	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

	private static final String DATABASE = "portal_test_" + Long.toHexString(System.nanoTime());

	private static Server server;

	private static Path webapp;

	private static String base;

	private static Properties messages = new Properties();

	@BeforeClass
	public static void start() throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			st.execute("create database " + DATABASE);
		}
		webapp = Files.createTempDirectory("portal-webapp");
		copy(new File("src/main/webapp").toPath(), webapp);
		Path conf = webapp.resolve("WEB-INF/conf/TurbineResources.properties");
		String text = new String(Files.readAllBytes(conf), StandardCharsets.ISO_8859_1);
		Files.write(conf, text.replace("5432/portal?", "5432/" + DATABASE + "?").getBytes(StandardCharsets.ISO_8859_1));

		server = new Server(0);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		try (InputStream in = PortalWebApplicationTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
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
	public void customerUserLogsInSeesHomePageAndMenuAndLogsOut() throws Exception {
		CookieHandler.setDefault(new CookieManager());

		String login = get("/portal/screen/GTPLogin", 200);
		assertTrue(login.contains("name=\"username\""));
		assertTrue(login.contains("name=\"password\""));

		HttpURLConnection post = logIn("DEMOCUST", "USER", "demo1234");
		assertEquals(302, post.getResponseCode());
		assertTrue(post.getHeaderField("Location").contains("/portal/screen/GTPHome"));

		String home = get("/portal/screen/GTPHome", 200);
		assertTrue(home.contains("DEMOCUST / USER"));
		assertTrue(home.contains("class='menu'"));
		assertTrue(home.contains(">" + messages.getProperty("MENU_HOME") + "</a>"));

		Matcher logout = Pattern.compile("href='([^']*GTPExtendedLogoutUser[^']*)'").matcher(home);
		assertTrue(logout.find());
		String afterLogout = get(logout.group(1), 200);
		assertTrue(afterLogout.contains("name=\"password\""));
		assertFalse(afterLogout.contains("DEMOCUST / USER"));

		// the session is over: the home page no longer belongs to the user
		HttpURLConnection again = open("/portal/screen/GTPHome");
		String page = again.getResponseCode() == 302 ? get("/portal/screen/GTPHome", 200) : read(again);
		assertFalse(page.contains("DEMOCUST / USER"));
		assertTrue(audited("LOGIN", "Y"));
		assertTrue(audited("LOGOUT", "Y"));
	}

	@Test
	public void wrongPasswordIsRefusedWithTheLoginMessage() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);

		HttpURLConnection post = logIn("DEMOCUST", "USER", "wrong");
		assertEquals(200, post.getResponseCode());
		String page = read(post);
		String message = messages.getProperty("ACTION_USER_LOGIN_NACK");
		assertNotNull(message);
		assertTrue(page.contains(message));
		assertFalse(page.contains("DEMOCUST / USER"));
		assertTrue(audited("LOGIN", "N"));
	}

	@Test
	public void unknownCompanyIsRefusedWithTheLoginMessage() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);

		// the log-in page comes back with the refusal (the page's bank time zone falls back to the default one)
		HttpURLConnection post = logIn("NOSUCHCO", "USER", "demo1234");
		assertEquals(200, post.getResponseCode());
		String page = read(post);
		assertTrue(page, page.contains(messages.getProperty("ACTION_USER_LOGIN_NACK")) && !page.contains("Exception"));
		assertFalse(page.contains("NOSUCHCO / USER"));
	}

	@Test
	public void loggedInUserCallsTheRestApi() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		assertEquals(302, logIn("DEMOCUST", "USER", "demo1234").getResponseCode());
		String home = get("/portal/screen/GTPHome", 200);

		// the REST API's caller is the portal user of the session; the language's name is the code data N061 and the
		// account the customer's, both seeded by V3__rest.sql
		String languages = postJson("/restportal/availablelanguage/list/", "{\"userData\":{}}");
		assertTrue(languages, languages.contains("\"languages\":[{\"id\":\"en\",\"value\":\"English\"}]"));
		assertTrue(languages.contains("\"response\":\"" + messages.getProperty("REST_API_SUCCESS") + "\""));

		// the session's token, which the portal's pages hand on (the header's log-out link carries it)
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(token.find());
		String accounts = postJson("/restportal/account/transfer/list/?token=" + token.group(1),
				"{\"userData\":{},\"requestData\":{\"option\":\"account\",\"drCr\":\"debit\",\"productTypes\":\"FT:INT\",\"entity\":\"DEMOCUST\"}}");
		assertTrue(accounts, accounts.contains("\"ACCOUNTNO\":\"0012345678\",\"DESCRIPTION\":\"Current account\""));
		assertTrue(accounts.contains("\"CURCODE\":\"USD\""));
	}

	@Test
	public void customerGetsTheIncoTermsOfItsBank() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		assertEquals(302, logIn("DEMOCUST", "USER", "demo1234").getResponseCode());
		// the inco terms of code data C034 (V156) by year, for the bank the customer is attached to
		String answer = get("/restportal/undertaking/staticdata/incoterms", 200);
		assertTrue(answer, answer.contains("\"bank\":\"DEMOBANK\""));
		assertTrue(answer, answer.contains("{\"year\":\"2020\",\"values\":[\"CFR\",\"CIF\",\"CIP\",\"CPT\",\"DAP\",\"DDP\",\"DPU\",\"EXW\",\"FAS\",\"FCA\",\"FOB\"]}"));
	}

	@Test
	public void restApiCallWithoutSessionIsRefused() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		// the controller's own check: no user in the session, no run data
		String answer = postJson("/restportal/availablelanguage/list/", "{\"userData\":{}}");
		assertTrue(answer, answer.contains("\"errorMessage\":\"" + messages.getProperty("LOGGEDIN_ERROR_MESSAGE") + "\""));
		assertTrue(answer.contains("\"response\":\"" + messages.getProperty("REST_API_FAILED") + "\""));
	}

	@Test
	public void customerUserAddsAnAccountToFavouritesOnce() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		assertEquals(302, logIn("DEMOCUST", "USER", "demo1234").getResponseCode());

		// the account that V150 links to the user; the favourite flag of the link is set
		HttpURLConnection add = addFavourite("1");
		assertEquals(200, add.getResponseCode());
		assertTrue(read(add).contains("Favourite has been successfully added"));

		// ValidateFavourites refuses a second add of the same account
		HttpURLConnection again = addFavourite("1");
		assertEquals(400, again.getResponseCode());
		assertTrue(read(again).contains("This account is already in Favourites"));
	}

	/** the token pool popup of a user's security token (Ajax GetTokenDetailsPopup); an unknown popup answers nothing. */
	@Test
	public void userOpensTheTokenPoolPopup() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		assertEquals(302, logIn("DEMOCUST", "USER", "demo1234").getResponseCode());
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(get("/portal/screen/GTPHome", 200));
		assertTrue(token.find());
		String popup = "/portal/screen/AjaxScreen/action/GetTokenDetailsPopup?option=token_pool&token=" + token.group(1);
		String answer = get(popup + "&popupType=LIST_DATA", 200);
		assertTrue(answer, answer.contains("token_pooldata_grid") && answer.contains("name='token_serial_no_1'")
				&& answer.contains(messages.getProperty("XSL_TOKEN_SERIAL_NO")) && answer.contains(messages.getProperty("HEADER_TOKEN_STATUS")));
		assertEquals("", get(popup + "&popupType=OTHER", 200));
	}

	/**
	 * A page of each entry of the main menu of the customer's user and checker and of the bank's administrator shows
	 * its titles, labels and messages: none holds the mark of a key that the bundle lacks (#&'KEY'#&).
	 */
	@Test
	public void everyMenuEntryShowsItsTexts() throws Exception {
		for (String user : new String[] {"DEMOCUST/USER", "DEMOCUST/CHECKER", "DEMOBANK/ADMIN"}) {
			CookieHandler.setDefault(new CookieManager());
			get("/portal/screen/GTPLogin", 200);
			assertEquals(user, 302, logIn(user.split("/")[0], user.split("/")[1], "demo1234").getResponseCode());
			String home = get("/portal/screen/GTPHome", 200);
			assertFalse(user, home.contains("#&"));
			String menu = home.substring(home.indexOf("<ul class='menu'>"));
			Matcher entry = Pattern.compile("<a href='(/[^']*)'").matcher(menu.substring(0, menu.indexOf("</div>")));
			while (entry.find()) {
				String page = read(open(entry.group(1).replace("&amp;", "&")));
				assertFalse(user + " " + entry.group(1) + "\n" + page, page.contains("#&"));
			}
		}
	}

	/**
	 * Each entry of the main menu of the customer's checker and of the bank's administrator opens its page, none the
	 * error page (e.g. the checker's "Loan summary", with the user's currency; "Group system parameters" only in a
	 * group's menu).
	 */
	@Test
	public void everyMenuEntryOpensWithoutAnError() throws Exception {
		for (String user : new String[] {"DEMOCUST/CHECKER", "DEMOCUST/LNVIEWER", "DEMOBANK/ADMIN"}) {
			CookieHandler.setDefault(new CookieManager());
			get("/portal/screen/GTPLogin", 200);
			logIn(user.split("/")[0], user.split("/")[1], "demo1234").getResponseCode();
			String menu = get("/portal/screen/GTPHome", 200);
			menu = menu.substring(menu.indexOf("<ul class='menu'>"));
			Matcher entry = Pattern.compile("<a href='(/[^']*)'").matcher(menu.substring(0, menu.indexOf("</div>")));
			while (entry.find()) {
				String page = read(open(entry.group(1).replace("&amp;", "&")));
				assertFalse(user + " " + entry.group(1), page.contains(messages.getProperty("ERROR_MSG_HEADER")));
			}
		}
	}

	private static HttpURLConnection addFavourite(String accountId) throws Exception {
		HttpURLConnection con = open("/restportal/add-favourite/accountId/" + accountId);
		con.setRequestMethod("POST");
		con.setRequestProperty("Accept", "application/json");
		con.setRequestProperty("Content-Type", "application/json");
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write("{}".getBytes(StandardCharsets.UTF_8));
		}
		return con;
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

	/** Whether GTP_AUDIT holds an entry of the customer company for the action with the result. */
	private static boolean audited(String action, String result) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				PreparedStatement ps = con.prepareStatement(
						"select count(*) from GTP_AUDIT where action_code = ? and result = ? and company_id = 2")) {
			ps.setString(1, action);
			ps.setString(2, result);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() && rs.getInt(1) > 0;
			}
		}
	}

	private static HttpURLConnection logIn(String company, String user, String password) throws Exception {
		HttpURLConnection con = open("/portal/screen/GTPHome/action/GTPLoginUserSimple");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		String form = "company=" + company + "&username=" + user + "&password=" + URLEncoder.encode(password, "UTF-8")
				+ "&nextscreen=GTPHome";
		try (OutputStream out = con.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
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
}

/*
 * Runs the portal web application in an embedded Jetty against a freshly created PostgreSQL
 * database, with a temporary copy of its configuration rewritten for the header-driven SSO log-in,
 * OpenID Connect token checks and the browser_exit mode. start must run before any test, because
 * it fills the shared static server, base address and message bundle, and stop undoes its work.
 * Each test makes plain HTTP calls through open, post, get and read, sets a new default
 * CookieManager to act as a fresh browser and checks the pages against English bundle texts.
 * Redirects are handled by hand, so the tests see 302 answers themselves.
 */
package com.oblatro.portal.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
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
 * The dummy SSO log-in through HTTP: the portal web application in an embedded Jetty on a database of
 * its own, with the mode-driven log-in of LoginModesTest and its credentials mode handled by DummySSOModeHandler with
 * sso.enabled=true, as README says. The user and company come as the request headers username and companyid.
 */
public class DummySSOLoginTest {

	/**
	 * Server address with no database; start and stop append the maintenance database postgres,
	 * and the database is created and dropped through it.
	 */
	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

	/**
	 * A name unique to this run, in the form portal_test_ plus the hex of nanoTime (a nanoTime of
	 * 255 gives portal_test_ff), so that runs never share data.
	 */
	private static final String DATABASE = "portal_test_" + Long.toHexString(System.nanoTime());

	private static Server server;

	private static Path webapp;

	private static String base;

	/**
	 * The English bundle the assertions look texts up in, so they follow the bundle instead of
	 * hard-coded strings.
	 */
	private static Properties messages = new Properties();

	@BeforeClass
	public static void start() throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			st.execute("create database " + DATABASE);
		}
		// The port is picked before Jetty starts because the rewritten configuration must name it
		// in the /oidc/ address; binding port 0 lets the system choose a free one.
		int port;
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// The web application is copied so that the rewrite below changes only the temporary copy,
		// never src/main/webapp.
		webapp = Files.createTempDirectory("portal-webapp");
		copy(new File("src/main/webapp").toPath(), webapp);
		Path conf = webapp.resolve("WEB-INF/conf/TurbineResources.properties");
		// Read and written as ISO-8859-1, the encoding properties files use, so every byte is
		// written back unchanged.
		String text = new String(Files.readAllBytes(conf), StandardCharsets.ISO_8859_1);
		// Each key is matched with its surrounding newlines so that only the whole setting line is
		// replaced; String.replace does nothing when a line differs, which is why two of the
		// replacements are asserted next.
		text = text.replace("5432/portal?", "5432/" + DATABASE + "?")
				// the REST API takes the access tokens of the OpenID Connect provider (its stand-in /oidc/ of this portal)
				.replace("http://localhost:8080/oidc/", "http://localhost:" + port + "/oidc/")
				.replace("\noidc.enabled=false\n", "\noidc.enabled=true\n")
				.replace("\naction.login=GTPLoginUserSimple\n", "\naction.login=GTPLoginAction\n")
				.replace("\nscreen.login=GTPLogin\n", "\nscreen.login=GTPLoginScreen\n")
				.replace("\naction.sessionvalidator=GTPSessionValidator\n", "\naction.sessionvalidator=GTPExtendedSessionValidator\n")
				.replace("\nservices.LoginModesService.login.modes.credentials.classname=com.oblatro.portal.common.actions.NormalModeHandler\n",
						"\nservices.LoginModesService.login.modes.credentials.classname=com.oblatro.portal.common.actions.DummySSOModeHandler\n")
				.replace("\nsso.enabled=false\n", "\nsso.enabled=true\n")
				// the screen 'continue in a new session' after the credentials
				.replace("\nintermediate.screen.browser.close=false\n", "\nintermediate.screen.browser.close=true\n")
				.replace("\nservices.LoginModesService.login.modes=credentials,", "\nservices.LoginModesService.login.modes=credentials,browser_exit,");
		// Fails at once if the SSO flag or handler was not switched, because otherwise the tests
		// would run against the normal password log-in.
		assertTrue(text.contains("\nsso.enabled=true\n") && text.contains("DummySSOModeHandler"));
		Files.write(conf, text.getBytes(StandardCharsets.ISO_8859_1));

		server = new Server(port);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		// Loads classes from the test classpath before the web application's own, and makes a
		// failed deployment throw from start instead of serving error pages.
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		// Uses the connector's actual port, the same one reserved above, as the prefix for every
		// request path.
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		try (InputStream in = DummySSOLoginTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
			messages.load(in);
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		// server is null when start failed before creating it; the database and the temporary copy
		// are still removed.
		if (server != null) {
			server.stop();
		}
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			// with (force) ends the connections the portal still holds, which would otherwise
			// block the drop.
			st.execute("drop database if exists " + DATABASE + " with (force)");
		}
		if (webapp != null) {
			try (Stream<Path> paths = Files.walk(webapp)) {
				// Reverse order deletes each file before its directory, since File.delete fails on
				// a directory that is not empty.
				paths.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	@Test
	public void userLogsInThroughTheSSOHeadersAndLogsOut() throws Exception {
		// A new default cookie jar acts as a browser without a session; HttpURLConnection keeps
		// cookies through it across requests.
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLoginScreen");
		// no password: the SSO front trusts the user and company it hands on
		String page = read(post("DEMOCUST", "USER", ""));
		// A first log-in shows the terms form; the same headers are posted again with the box
		// ticked.
		if (page.contains("name=\"tandcflag\"")) {
			page = read(post("DEMOCUST", "USER", "tandcflag=on"));
		}
		assertTrue(page, page.contains("DEMOCUST / USER"));
		assertTrue(page.contains("class='menu'"));

		Matcher logout = Pattern.compile("href='([^']*GTPExtendedLogoutUser[^']*)'").matcher(page);
		assertTrue(page, logout.find());
		page = get(logout.group(1));
		assertTrue(page, page.contains(messages.getProperty("ACTION_USER_LOGIN_OUT")));
		// After the log-out the home page may redirect to the log-in; the redirect is followed
		// with a new request, and neither answer may show the user.
		HttpURLConnection again = open("/portal/screen/GTPHome");
		page = again.getResponseCode() == 302 ? get("/portal/screen/GTPHome") : read(again);
		assertFalse(page.contains("DEMOCUST / USER"));
	}

	@Test
	public void unknownUserIsRefused() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLoginScreen");
		String page = read(post("DEMOCUST", "NOBODY", ""));
		assertTrue(page, page.contains(messages.getProperty("ACTION_USER_LOGIN_NACK")));
		assertFalse(page.contains("class='menu'"));
	}

	@Test
	public void secondLogInOfTheUserContinuesInANewSession() throws Exception {
		// The first browser's jar is kept so that the test can switch back to it later.
		CookieManager first = new CookieManager();
		CookieHandler.setDefault(first);
		get("/portal/screen/GTPLoginScreen");
		String page = read(post("DEMOCUST", "TWICE", ""));
		if (page.contains("name=\"tandcflag\"")) {
			page = read(post("DEMOCUST", "TWICE", "tandcflag=on"));
		}
		assertTrue(page, page.contains("DEMOCUST / TWICE") && page.contains("class='menu'"));

		// another browser: the other session is closed, the user goes on in this one
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLoginScreen");
		page = read(post("DEMOCUST", "TWICE", ""));
		// The second browser gets the continue-in-a-new-session screen, because the other session
		// was removed, and gets no menu yet.
		assertTrue(page, page.contains("id=\"continue_new_session\""));
		assertTrue(page, page.contains(messages.getProperty("LOGIN_SESSIONS_REMOVED")));
		assertFalse(page.contains("class='menu'"));
		// Choosing the browser_exit mode continues the log-in in this browser's session.
		page = read(post("DEMOCUST", "TWICE", "mode=browser_exit"));
		if (page.contains("name=\"tandcflag\"")) {
			page = read(post("DEMOCUST", "TWICE", "tandcflag=on"));
		}
		assertTrue(page, page.contains("DEMOCUST / TWICE") && page.contains("class='menu'"));

		// the first browser's session no longer belongs to the user
		CookieHandler.setDefault(first);
		HttpURLConnection home = open("/portal/screen/GTPHome");
		page = home.getResponseCode() == 302 ? get("/portal/screen/GTPHome") : read(home);
		assertFalse(page.contains("DEMOCUST / TWICE"));
	}

	/**
	 * with oidc.enabled the REST API takes the OpenID Connect provider's access token: a call of the session without
	 * one, or with a forged one, is refused (401); the token that /restportal/getaccesstoken gives the user opens it.
	 */
	@Test
	public void restCallsNeedTheAccessTokenOfTheOpenIdProvider() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLoginScreen");
		String page = read(post("DEMOCUST", "CHECKER", ""));
		if (page.contains("name=\"tandcflag\"")) {
			page = read(post("DEMOCUST", "CHECKER", "tandcflag=on"));
		}
		assertTrue(page, page.contains("DEMOCUST / CHECKER"));
		String path = "/restportal/savePreference?ProductCode=LC&ListName=lcOpenList";
		// A call with no Authorization header must be refused even though the session is logged
		// in.
		assertEquals(401, rest(path, null).getResponseCode());

		String token = get("/restportal/getaccesstoken");
		HttpURLConnection con = rest(path, token);
		assertEquals(read(con), 200, con.getResponseCode());
		// A JWT has three dot-separated parts; reversing only the signature keeps the header and
		// claims but breaks the signature. For example, a.b.xyz becomes a.b.zyx.
		String[] parts = token.split("\\.");
		String forged = parts[0] + "." + parts[1] + "." + new StringBuilder(parts[2]).reverse();
		assertEquals(401, rest(path, forged).getResponseCode());
	}

	/**
	 * A GET with a JSON content type that sends a Bearer header only when a token is given, so
	 * null tests the missing-token case.
	 */
	private static HttpURLConnection rest(String path, String token) throws Exception {
		HttpURLConnection con = open(path);
		con.setRequestProperty("Content-Type", "application/json");
		if (token != null) {
			con.setRequestProperty("Authorization", "Bearer " + token);
		}
		return con;
	}

	/** Posts to the log-in action with the SSO headers; the answer followed to its page. */
	private static HttpURLConnection post(String company, String user, String form) throws Exception {
		// Posts the form with the companyid and username headers that the SSO handler reads in
		// place of a password.
		HttpURLConnection con = open("/portal/screen/GTPLoginScreen/action/GTPLoginAction");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("companyid", company);
		con.setRequestProperty("username", user);
		try (OutputStream out = con.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		if (con.getResponseCode() == 302) {
			String location = con.getHeaderField("Location");
			return open(location.startsWith("http") ? new URL(location).getFile() : location);
		}
		return con;
	}

	/**
	 * Does no status check, unlike a read after getResponseCode.
	 */
	private static String get(String path) throws Exception {
		return read(open(path));
	}

	private static HttpURLConnection open(String path) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		// Redirects are not followed automatically so that callers can assert on the 302. The
		// Accept-Language header keeps pages in English to match the bundle.
		con.setInstanceFollowRedirects(false);
		con.setRequestProperty("Accept-Language", "en");
		return con;
	}

	private static String read(HttpURLConnection con) throws Exception {
		// For 400 and above the body comes from the error stream, because getInputStream throws
		// for those codes.
		try (InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			// The bytes are collected first and decoded once as UTF-8, so a multibyte character
			// split across two buffers still decodes correctly.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Files.walk visits each directory before its contents, so the directory exists before its
	 * files are copied into the same relative path under to.
	 */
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

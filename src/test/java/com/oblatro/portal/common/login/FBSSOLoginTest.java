package com.oblatro.portal.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The FB single sign-on log-in through HTTP, in the portal web application started in an
 * embedded Jetty on a database of its own, set as README says (fusionbanking.sso.enabled, action.login=FBSSOLoginAction,
 * action.sessionvalidator=FBSSOSessionValidator, the credentials mode FBSSOModeHandler; the single sign-on is its
 * stand-in /fbsso/ of the same application). The log-in action is the portal's one, so this portal cannot be the one of
 * the other log-in tests.
 */
public class FBSSOLoginTest {

	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

	private static final String DATABASE = "portal_test_" + Long.toHexString(System.nanoTime());

	private static Server server;

	private static Path webapp;

	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			st.execute("create database " + DATABASE);
		}
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		webapp = Files.createTempDirectory("portal-webapp");
		copy(new File("src/main/webapp").toPath(), webapp);
		Path conf = webapp.resolve("WEB-INF/conf/TurbineResources.properties");
		String text = new String(Files.readAllBytes(conf), StandardCharsets.ISO_8859_1);
		text = text.replace("5432/portal?", "5432/" + DATABASE + "?")
				.replace("http://localhost:8080/fbsso/", "http://localhost:" + port + "/fbsso/")
				.replace("\nfusionbanking.sso.enabled=false\n", "\nfusionbanking.sso.enabled=true\n")
				.replace("\naction.login=GTPLoginUserSimple\n", "\naction.login=FBSSOLoginAction\n")
				.replace("\nscreen.login=GTPLogin\n", "\nscreen.login=GTPLoginScreen\n")
				.replace("\naction.sessionvalidator=GTPSessionValidator\n", "\naction.sessionvalidator=FBSSOSessionValidator\n")
				.replace("\nservices.LoginModesService.login.modes.credentials.classname=com.oblatro.portal.common.actions.NormalModeHandler\n",
						"\nservices.LoginModesService.login.modes.credentials.classname=com.oblatro.portal.common.actions.FBSSOModeHandler\n");
		assertTrue(text.contains("FBSSOModeHandler") && text.contains("\nfusionbanking.sso.enabled=true\n"));
		Files.write(conf, text.getBytes(StandardCharsets.ISO_8859_1));

		server = new Server(port);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + port;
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

	/**
	 * a page of the portal opened without a session sends the browser to the single sign-on's log-in page, which
	 * refuses a wrong password and, with the right one, sends it back to the portal (FBSSOSessionValidator hands the
	 * request to FBSSOLoginAction): the bank user's first log-in (a new password), then its home page; the portal's
	 * log-out ends the single sign-on's session too.
	 */
	@Test
	public void bankUserLogsInThroughTheSingleSignOnAndLogsOut() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		HttpURLConnection con = open("/portal/screen/GTPHome");
		assertEquals(302, con.getResponseCode());
		String login = new URL(con.getHeaderField("Location")).getFile();
		assertTrue(login, login.startsWith("/fbsso/login?redirectTo="));
		String redirectTo = read(open(login)).replaceAll("(?s).*name=\"redirectTo\" value=\"([^\"]*)\".*", "$1")
				.replace("&amp;", "&");
		String form = "redirectTo=" + URLEncoder.encode(redirectTo, "UTF-8") + "&userName=NEWADMIN&password=";
		assertEquals(401, post("/fbsso/login", form + "wrong").getResponseCode());

		String page = read(follow(post("/fbsso/login", form + "fbsso1234")));
		assertTrue(page, page.contains("name=\"password_confirm\""));
		page = read(follow(post("/portal/screen/GTPLoginScreen/action/FBSSOLoginAction",
				"username=NEWADMIN&password=demo1234&password_value=secret5678&password_confirm=secret5678")));
		assertTrue(page, page.contains("DEMOBANK / NEWADMIN"));
		assertTrue(ssoSession().contains("\"sessionPresent\":\"true\""));

		read(open("/portal/screen/GTPLoginScreen/action/FBSSOLogoutUser"));
		assertTrue(ssoSession().contains("\"sessionPresent\":\"false\""));
	}

	/** the single sign-on's log-in page keeps the whole address to send the browser back to, query string included. */
	@Test
	public void singleSignOnKeepsTheQueryStringToReturnTo() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		HttpURLConnection con = open("/portal/screen/GTPHome?option=A&tnxtype=01");
		assertEquals(302, con.getResponseCode());
		String page = read(open(new URL(con.getHeaderField("Location")).getFile()));
		assertTrue(page, page.contains("queryString=option%3DA%26tnxtype%3D01\""));
	}

	/** The single sign-on's session of NEWADMIN, as the portal asks it. */
	private static String ssoSession() throws Exception {
		HttpURLConnection con = open("/fbsso/SessionAvailabilityService");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = con.getOutputStream()) {
			out.write("{\"osUserName\":\"NEWADMIN\"}".getBytes(StandardCharsets.UTF_8));
		}
		return read(con);
	}

	private static HttpURLConnection follow(HttpURLConnection con) throws Exception {
		while (con.getResponseCode() == 302) {
			con = open(new URL(new URL(base), con.getHeaderField("Location")).getFile());
		}
		return con;
	}

	private static HttpURLConnection post(String path, String form) throws Exception {
		HttpURLConnection con = open(path);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return con;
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
			for (int n; in != null && (n = in.read(buffer)) > 0;) {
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

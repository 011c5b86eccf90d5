package com.oblatro.portal.admin;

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
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The information jobs (issue 30: audit trail, news, reports) through HTTP as the browser posts them, in the portal web
 * application started in an embedded Jetty on a database of its own (as PortalWebApplicationTest). The settings that
 * point at this machine (the audit service's stand-in, the token service) are given the port of the test's server.
 */
public class InformationJobsTest {

	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

	private static final String DATABASE = "portal_test_" + Long.toHexString(System.nanoTime());

	private static Server server;

	private static Path webapp;

	private static String base;

	private static Properties messages = new Properties();

	private static String token;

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
		Files.write(conf, text.replace("5432/portal?", "5432/" + DATABASE + "?")
				.replace("http://localhost:8080/", "http://localhost:" + port + "/").getBytes(StandardCharsets.ISO_8859_1));

		server = new Server(port);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + port;
		try (InputStream in = InformationJobsTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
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

	/**
	 * J2: the customer's user logs in and out; the bank's administrator finds both in the audit list (its grid's Ajax
	 * action), filtered by the login and today's date, and exports them as PDF. A login that matches no user lists
	 * nothing.
	 */
	@Test
	public void bankSeesTheLogInsAndLogOutsOfTheCustomer() throws Exception {
		String home = logIn("DEMOCUST", "USER");
		Matcher logout = Pattern.compile("href='([^']*GTPExtendedLogoutUser[^']*)'").matcher(home);
		assertTrue(logout.find());
		get(logout.group(1).replace("&amp;", "&"), 200);

		// the grid's store: the Ajax action with the dates (today) and the bindings of the page
		String page = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_AUDIT_LOGIN"), 200);
		Matcher store = Pattern.compile("/portal/screen/AjaxScreen/action/AuditSearchAction\\?[^'\"]*").matcher(page);
		assertTrue(page, store.find());
		String search = store.group().replace("&amp;", "&") + "&token=" + token;
		String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		assertTrue(search, search.contains("dttm_begin=" + enc(today)));
		JSONArray rows = new JSONObject(get(search + "&login=USER", 200)).getJSONArray("items");
		String actions = "";
		for (int i = 0; i < rows.length(); i++) {
			assertEquals("USER", rows.getJSONObject(i).getString("USER"));
			assertEquals("DEMOCUST", rows.getJSONObject(i).getString("BANK_COMPANY_COLUMN"));
			actions += rows.getJSONObject(i).getString("ACTION_USER");
		}
		assertTrue(actions, actions.contains(">" + messages.getProperty("LOGIN") + "<")
				&& actions.contains(">" + messages.getProperty("LOGOUT") + "<"));

		HttpURLConnection pdf = post("/portal/screen/AuditScreen", "option=AUDIT&operation=LIST_LOGIN&export_list=pdf&token=" + token
				+ "&login=USER&dttm_begin=" + enc(today) + "&dttm_end=" + enc(today));
		assertEquals(200, pdf.getResponseCode());
		assertEquals("application/pdf", pdf.getContentType());
		assertTrue(read(pdf).startsWith("%PDF"));

		assertEquals(0, new JSONObject(get(search + "&login=NOBODY", 200)).getJSONArray("items").length());
	}

	private static String menuLink(String home, String title) {
		Matcher link = Pattern.compile("href='([^']*)'>" + messages.getProperty(title) + "<").matcher(home);
		assertTrue(title, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/** Logs a user in and returns the home page, with the main menu (and its token). */
	private static String logIn(String company, String login) throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		HttpURLConnection con = post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=" + company + "&username=" + login + "&password=demo1234&nextscreen=GTPHome");
		assertEquals(302, con.getResponseCode());
		String home = get("/portal/screen/GTPHome", 200);
		Matcher m = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(home, m.find());
		token = m.group(1);
		assertFalse(home.contains("#&'"));
		return home;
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

	private static String enc(String value) throws Exception {
		return URLEncoder.encode(value, "UTF-8");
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
			return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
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

package com.oblatro.portal.cash;

import static org.junit.Assert.assertEquals;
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
 * The cash jobs of the customer user (issue 26: accounts, balances, statements, fund transfers), through HTTP as the
 * browser posts them, in the portal web application started in an embedded Jetty on a database of its own (as
 * PortalWebApplicationTest).
 */
public class CashManagementTest {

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
		try (InputStream in = CashManagementTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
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
	public void accountSummaryShowsTheBalancesOfTheCustomersAccounts() throws Exception {
		String summary = get(menuLink(logIn(), "MENU_AB_SUMMARY"), 200);
		assertTrue(summary, Pattern.compile(">0060000001<.*?>Operating account<.*?>USD<.*?>152,340.75<.*?>150,840.75<",
				Pattern.DOTALL).matcher(summary).find());
		assertTrue(summary, Pattern.compile(">0060000002<.*?>Payroll account<.*?>USD<.*?>48,210.00<", Pattern.DOTALL)
				.matcher(summary).find());
	}

	@Test
	public void accountStatementShowsTheMovementsOfThePeriod() throws Exception {
		// the search form of the menu entry, posted for the operating account and December 2026 (the values its
		// account picker and date range put into the form)
		String search = menuLink(logIn(), "MENU_AB_STATEMENT");
		assertTrue(get(search, 200).contains("id='TransactionSearchForm'"));
		HttpURLConnection con = post(search, "entity=DEMOCUST&account_id=60&owner_type=01&bic_code=&account_no=0060000001"
				+ "&stmtrange=5&create_date=2026-12-01&create_date2=2026-12-31");
		assertEquals(200, con.getResponseCode());
		String page = read(con);
		// the movements grid loads its rows from its store with its query
		Matcher store = Pattern.compile("url='([^']*GetAccountStatementJSONData[^']*)'").matcher(page);
		Matcher query = Pattern.compile("query=\"\\{([^}]*)\\}\"").matcher(page);
		assertTrue(page, store.find() && query.find());
		// the page's session token, which the portal's scripts add to their Ajax requests
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(token.find());
		StringBuilder form = new StringBuilder("start=0&count=50&token=" + token.group(1));
		Matcher pair = Pattern.compile("(\\w+):'([^']*)'").matcher(query.group(1));
		while (pair.find()) {
			form.append('&').append(pair.group(1)).append('=').append(pair.group(2));
		}
		con = post(store.group(1), form.toString());
		assertEquals(200, con.getResponseCode());
		String rows = read(con);
		assertTrue(rows, Pattern.compile("Payment received from Northwind Traders.*?25,000.00.*?Office rent December.*?18,500.00"
				+ ".*?Supplier payment Contoso Ltd", Pattern.DOTALL).matcher(rows).find());
		assertTrue(rows, !rows.contains("Payroll funding"));
	}

	private static String menuLink(String home, String title) {
		Matcher link = Pattern.compile("href='([^']*)'>" + messages.getProperty(title) + "<").matcher(home);
		assertTrue(title, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/** Logs the customer user in and returns the home page, with the main menu. */
	private static String logIn() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		HttpURLConnection con = post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=DEMOCUST&username=USER&password=demo1234&nextscreen=GTPHome");
		assertEquals(302, con.getResponseCode());
		return get("/portal/screen/GTPHome", 200);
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

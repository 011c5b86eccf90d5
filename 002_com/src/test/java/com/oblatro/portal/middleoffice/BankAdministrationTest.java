package com.oblatro.portal.middleoffice;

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
import java.util.LinkedHashMap;
import java.util.Map;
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
 * The bank administration jobs of the bank administrator (DEMOBANK/ADMIN), through HTTP as the browser posts them, in
 * the portal web application started in an embedded Jetty on a database of its own (as PortalWebApplicationTest).
 */
public class BankAdministrationTest {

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
		try (InputStream in = BankAdministrationTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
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

	/** G1: the bank opens a customer's submitted LC from its pending list and reports it back as new (issued). */
	@Test
	public void bankReportsASubmittedLCBackToTheCustomer() throws Exception {
		String ref = customerSubmitsAnLC();

		String home = logIn("DEMOBANK", "ADMIN");
		String pending = get(menuLink(home, "MENU_TRADEADMIN_PENDING"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(pending);
		assertTrue(pending, link.find());
		String reporting = link.group(1).replace("&amp;", "&");
		String form = get(reporting, 200);
		Map<String, String> record = formFields(form, "lc_tnx_record");
		assertEquals(form, ref, record.get("ref_id"));
		record.put("prod_stat_code", "03");
		record.put("bo_ref_id", "ILC-2027-0001");
		String done = postRecord("/portal/screen/TradeAdminScreen", "productcode=LC&tnxtype=" + record.get("tnx_type_code")
				+ "&operation=SUBMIT", "lc_tnx_record", record);
		assertTrue(done, done.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_SUBMIT"),
				ref, record.get("tnx_id"))));

		// the customer's list shows the transaction processed by the bank; the bank's pending list no longer holds it
		String row = lcListRow(logIn("DEMOCUST", "USER"), ref);
		assertTrue(row, row.contains(">" + messages.getProperty("N004_04") + "<"));
		assertTrue(!get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200).contains(">" + ref + "<"));
		// a transaction already reported is not opened for reporting again (canAccessProductForReporting)
		String again = get(reporting, 200);
		assertTrue(again, again.contains(messages.getProperty("UNAUTHORISED_ACTION")) && !again.contains("lc_tnx_record"));
	}

	/** The customer creates and submits an import LC (as ImportLetterOfCreditTest); returns its reference. */
	private static String customerSubmitsAnLC() throws Exception {
		String home = logIn("DEMOCUST", "USER");
		Map<String, String> record = formFields(get(menuLink(home, "MENU_LC_CREATE"), 200), "lc_tnx_record");
		record.put("beneficiary_name", "Shanghai Machine Parts Ltd");
		record.put("lc_cur_code", "USD");
		record.put("lc_amt", "125000.00");
		record.put("exp_date", "30/06/2027");
		record.put("narrative_description_goods", "500 gearboxes, model GX-40");
		String submitted = postRecord("/portal/screen/LetterOfCreditScreen",
				"tnxtype=" + record.get("tnx_type_code") + "&operation=SUBMIT", "lc_tnx_record", record);
		assertTrue(submitted, lcListRow(home, record.get("ref_id")) != null);
		// DEMOCUST does not authorise its own transactions: the checker approves it from the message centre
		String checker = logIn("DEMOCUST", "CHECKER");
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(checker);
		assertTrue(checker, token.find());
		String approved = post("/portal/screen/AjaxScreen/action/RunSubmission", "token=" + token.group(1) + "&list_keys="
				+ record.get("ref_id") + "_" + record.get("tnx_id") + "_LC", 200);
		assertTrue(approved, approved.contains(messages.getProperty("message.submitmultiple.client.ok")));
		return record.get("ref_id");
	}

	private static String lcListRow(String home, String ref) throws Exception {
		String list = get(menuLink(home, "MENU_LC_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'><td align=\"center\">" + ref + "</td>.*?</tr>").matcher(list);
		return row.find() ? row.group() : null;
	}

	private static String menuLink(String home, String title) {
		Matcher link = Pattern.compile("href='([^']*)'>" + messages.getProperty(title) + "<").matcher(home);
		assertTrue(title + "\n" + home, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/**
	 * The fields of a form's fieldset in their order, with the values the page gives them (a drop-down: its selected or
	 * first option).
	 */
	private static Map<String, String> formFields(String form, String fieldset) {
		Map<String, String> fields = new LinkedHashMap<>();
		int start = form.indexOf("<fieldset id=\"" + fieldset + "\">");
		assertTrue(form, start >= 0);
		String record = form.substring(start, form.indexOf("</fieldset>", start));
		Matcher m = Pattern.compile("<(input|select|textarea)([^>]*)>").matcher(record);
		while (m.find()) {
			String name = attribute(m.group(2), "name");
			String value = attribute(m.group(2), "value");
			if ("select".equals(m.group(1))) {
				String options = record.substring(m.end(), record.indexOf("</select>", m.end()));
				Matcher selected = Pattern.compile("<option value=\"([^\"]*)\"( selected)?").matcher(options);
				while (selected.find() && (value == null || selected.group(2) != null)) {
					value = selected.group(1);
				}
			} else if ("textarea".equals(m.group(1))) {
				value = record.substring(m.end(), record.indexOf("</textarea>", m.end()));
			}
			fields.put(name, value == null ? "" : value.replace("&amp;", "&"));
		}
		return fields;
	}

	private static String attribute(String attributes, String name) {
		Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(attributes);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * Posts a record as the forms' script does (transactiondata: the fields in their order, "a/b" fields next to each
	 * other inside one element a) with the other parameters of the form.
	 */
	private static String postRecord(String path, String parameters, String root, Map<String, String> record)
			throws Exception {
		StringBuilder xml = new StringBuilder("<" + root + ">");
		String parent = null;
		for (Map.Entry<String, String> field : record.entrySet()) {
			String[] names = field.getKey().split("/");
			String group = names.length == 2 ? names[0] : null;
			if (!java.util.Objects.equals(parent, group)) {
				xml.append(parent != null ? "</" + parent + ">" : "").append(group != null ? "<" + group + ">" : "");
				parent = group;
			}
			String name = names[names.length - 1];
			String value = field.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			xml.append("<" + name + ">" + value + "</" + name + ">");
		}
		xml.append(parent != null ? "</" + parent + ">" : "").append("</" + root + ">");
		return post(path, parameters + "&transactiondata=" + enc(xml.toString()), 200);
	}

	/** Logs a user in and returns the home page, with the main menu. */
	private static String logIn(String company, String user) throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=" + company + "&username=" + user + "&password=demo1234&nextscreen=GTPHome", 302);
		return get("/portal/screen/GTPHome", 200);
	}

	private static String post(String path, String form, int status) throws Exception {
		HttpURLConnection con = open(path);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(path, status, con.getResponseCode());
		return read(con);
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

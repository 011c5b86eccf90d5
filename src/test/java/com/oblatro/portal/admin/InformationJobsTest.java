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
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.htmlunit.BrowserVersion;
import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The information jobs (audit trail, news, online help, reports, courier tracking,
 * insights) through HTTP as the browser posts them, in the portal web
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

	/** The SMTP server of this machine that the scheduled reports' mail goes to (components.xml reportmailsender). */
	private static com.icegreen.greenmail.util.GreenMail smtp;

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
				.replace("http://localhost:8080/", "http://localhost:" + port + "/")
				// a bank invoice's details from the bank's invoice server (its stand-in on this server)
				.replace("invoice.payment.service.validation=false", "invoice.payment.service.validation=true")
				.getBytes(StandardCharsets.ISO_8859_1));

		int smtpPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			smtpPort = socket.getLocalPort();
		}
		Path components = webapp.resolve("config/incoming/components.xml");
		Files.write(components, new String(Files.readAllBytes(components), StandardCharsets.UTF_8)
				.replace("<property name=\"smtp.port\">2525<", "<property name=\"smtp.port\">" + smtpPort + "<")
				.getBytes(StandardCharsets.UTF_8));
		smtp = new com.icegreen.greenmail.util.GreenMail(new com.icegreen.greenmail.util.ServerSetup(smtpPort, "127.0.0.1",
				com.icegreen.greenmail.util.ServerSetup.PROTOCOL_SMTP));
		smtp.start();

		server = new Server(port);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + port;
		// the courier's tracking API (P99A, V114) is the stand-in of this server
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement()) {
			st.executeUpdate("update GTP_PARAM_DATA set DATA_1 = replace(DATA_1, 'localhost:8080', 'localhost:" + port
					+ "') where PARM_ID = 'P99A'");
			// and so is the Power BI embed token service of the insights (P314, V115)
			st.executeUpdate("update GTP_LARGE_PARAM_DATA set DATA_4 = replace(DATA_4, 'localhost:8080', 'localhost:" + port
					+ "') where PARAM_ID = 'P314000001'");
		}
		try (InputStream in = InformationJobsTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
			messages.load(in);
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
		if (smtp != null) {
			smtp.stop();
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
	 * the customer's user logs in and out; the bank's administrator finds both in the audit list (its grid's Ajax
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

	/**
	 * a failed log-in is audited without a user: the blank search (and its CSV) still lists every log-in of the day,
	 * the failed one with no user name.
	 */
	@Test
	public void bankSeesAFailedLogInInTheBlankSearch() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		read(post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=DEMOCUST&username=CHECKER&password=Wrong99pw&nextscreen=GTPHome"));
		String page = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_AUDIT_LOGIN"), 200);
		Matcher store = Pattern.compile("/portal/screen/AjaxScreen/action/AuditSearchAction\\?[^'\"]*").matcher(page);
		assertTrue(page, store.find());
		JSONArray rows = new JSONObject(get(store.group().replace("&amp;", "&") + "&token=" + token, 200)).getJSONArray("items");
		String users = "";
		for (int i = 0; i < rows.length(); i++) {
			users += "[" + rows.getJSONObject(i).getString("USER") + "]";
		}
		assertTrue(users, users.contains("[]") && users.contains("[ADMIN]"));
		String today = enc(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
		String csv = read(post("/portal/screen/AuditScreen", "option=AUDIT&operation=LIST_LOGIN&export_list=csv&token=" + token
				+ "&dttm_begin=" + today + "&dttm_end=" + today));
		assertEquals(csv, rows.length() + 1, csv.trim().split("\n").length);
	}

	/**
	 * the audit search in a browser: with the form's default Result ("any", posted empty) "Search" lists the log-ins.
	 */
	@Test
	public void bankSearchesTheLogInsWithAnyResult() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage list = browserLogIn(browser, "DEMOBANK", "ADMIN").getAnchorByText(messages.getProperty("MENU_AUDIT_LOGIN")).click();
			((HtmlElement) list.getElementById("submitButton")).click();
			browser.waitForBackgroundJavaScript(10000);
			String grid = list.getElementById("productAuditGrid").asNormalizedText();
			assertTrue(grid, grid.contains(messages.getProperty("LOGIN")) && grid.contains("ADMIN"));
		}
	}

	/**
	 * the audit search in a browser by the dates typed (the grid's store URL holds today's): 2020 lists no log-in, from
	 * 2021 to today lists the administrator's.
	 */
	@Test
	public void bankSearchesTheLogInsOfTheDatesTyped() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage list = browserLogIn(browser, "DEMOBANK", "ADMIN").getAnchorByText(messages.getProperty("MENU_AUDIT_LOGIN")).click();
			String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
			String[][] ranges = {{"01/01/2020", "31/12/2020"}, {"01/01/2021", today}};
			for (String[] range : ranges) {
				for (int i = 0; i < 2; i++) {
					HtmlInput date = (HtmlInput) list.getElementsByName(i == 0 ? "dttm_begin" : "dttm_end").get(0);
					date.setValue("");
					date.type(range[i]);
				}
				((HtmlElement) list.getElementById("submitButton")).click();
				browser.waitForBackgroundJavaScript(10000);
				String grid = list.getElementById("productAuditGrid").asNormalizedText();
				assertEquals(grid, range[1].equals(today), grid.contains(messages.getProperty("LOGIN")) && grid.contains("ADMIN"));
			}
		}
	}

	/**
	 * a report designed in the browser ("Create a report": no description, the columns reference, beneficiary and
	 * amount, the maximum of the amount) and run from "Run a report": its "Search", the sort arrows of two columns
	 * (the amount up, then the beneficiary down) and output format PDF post the report's id (reportid) with the
	 * search form; the rows come in the order asked, under the maximum of the amounts.
	 */
	@Test
	public void customerSearchesSortsAndExportsAReportInTheBrowser() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage home = browserLogIn(browser, "DEMOCUST", "USER");
			HtmlPage form = home.getAnchorByText(messages.getProperty("MENU_REPORTS_CREATE")).click();
			((HtmlInput) form.getElementById("name")).type("Browser LCs");
			((HtmlSelect) form.getElementById("single_product")).setSelectedAttribute("LC", true);
			((HtmlSelect) form.getElementById("executable_flag")).setSelectedAttribute("Y", true);
			((HtmlInput) form.getElementById("column.1")).type("ref_id");
			((HtmlInput) form.getElementById("column.2")).type("beneficiary_name");
			((HtmlInput) form.getElementById("column.3")).type("lc_amt");
			((HtmlSelect) form.getElementsByName("aggregates/aggregate.1/type").get(0)).setSelectedAttribute("maximum", true);
			((HtmlInput) form.getElementById("aggregate.1")).type("lc_amt");
			((HtmlElement) form.getFirstByXPath("//form[@id='reportform']//button[@type='submit']")).click();
			HtmlPage list = home.getAnchorByText(messages.getProperty("MENU_REPORTS_EXECUTE")).click();
			browser.waitForBackgroundJavaScript(10000);
			HtmlPage report = list.getAnchorByText("Browser LCs").click();
			HtmlPage searched = ((HtmlElement) report.getFirstByXPath("//input[@name='SUBMIT']")).click();
			String rows = searched.asNormalizedText();
			assertTrue(rows, rows.indexOf("LC2412000001") < rows.indexOf("LC2501000001") && rows.contains("lc_amt (maximum)\t80,000.00"));
			// the arrows of each column: up, then down; the amount up, then the beneficiary down
			HtmlPage sorted = sort(browser, searched, 4);
			rows = sorted.asNormalizedText();
			assertTrue(rows, rows.indexOf("LC2502000002") < rows.indexOf("LC2501000001") && rows.indexOf("LC2501000001") < rows.indexOf("LC2412000001"));
			sorted = sort(browser, sorted, 3);
			rows = sorted.asNormalizedText();
			assertTrue(rows, rows.indexOf("LC2502000002") < rows.indexOf("LC2412000001") && rows.indexOf("LC2412000001") < rows.indexOf("LC2501000001"));
			((HtmlSelect) sorted.getElementsByName("export_list").get(0)).setSelectedAttribute("pdf", true);
			Page pdf = ((HtmlElement) sorted.getFirstByXPath("//input[@name='SUBMIT']")).click();
			assertEquals("application/pdf", pdf.getWebResponse().getContentType());
		}
		// the company's reports as the other report tests expect them
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement()) {
			st.executeUpdate("delete from GTP_REPORT where NAME = 'Browser LCs'");
		}
	}

	/** Clicks the sort arrow at the position given on the report's page; the page that comes back. */
	private static HtmlPage sort(WebClient browser, HtmlPage report, int arrow) throws Exception {
		((HtmlElement) report.getByXPath("//a[starts-with(@href, 'javascript:fncSortList')]").get(arrow)).click();
		browser.waitForBackgroundJavaScript(5000);
		return (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
	}

	/**
	 * the charts of a report's groups (ViewerChart): a report of the import LCs totalled per currency, designed with
	 * each chart type the designer offers (3D bar, line, pie, 3D pie, time; bar in customerDesignsAndRunsAReport),
	 * comes as a PNG image and an SVG drawing; a report that is not the company's draws nothing.
	 */
	@Test
	public void customerDrawsTheChartsOfItsReports() throws Exception {
		for (String graph : new String[] {"bar3d", "line", "pie", "pie3d", "time"}) {
			String form = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_CREATE"), 200);
			String reportId = formFields(form, "report_record").get("reportId");
			String design = "<report_record><reportId>" + reportId + "</reportId><name>Chart " + graph + "</name>"
					+ "<description>Import LCs per currency</description><single_product>LC</single_product><executable_flag>Y</executable_flag>"
					+ "<columns><column><column>ref_id</column></column><column><column>lc_cur_code</column></column>"
					+ "<column><column>lc_amt</column></column></columns>"
					+ "<aggregates><aggregate><type>sum</type><column>lc_amt</column></aggregate></aggregates>"
					+ "<groups><group><column>lc_cur_code</column><graph>" + graph + "</graph></group></groups></report_record>";
			read(post("/portal/screen/ReportDesignerScreen", formToken(form) + "&option=SCRATCH&operation=SAVE&transactiondata=" + enc(design)));
			HttpURLConnection png = open("/portal/screen/AjaxScreen/action/GetChartImage?reportid=" + reportId + "&token=" + token);
			assertEquals(graph, 200, png.getResponseCode());
			assertTrue(graph, read(png).startsWith("\u0089PNG"));
			String svg = get("/portal/screen/AjaxScreen/action/GetChartSVG?reportid=" + reportId + "&token=" + token, 200);
			assertTrue(graph + svg, svg.contains("<svg"));
		}
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement()) {
			st.executeUpdate("insert into GTP_REPORT (BRCH_CODE, COMPANY_ID, REPORT_ID, NAME, EXECUTABLE_FLAG, EDITABLE_FLAG, DEFINITION)"
					+ " values ('00001', 1, 'RP99999998', 'Bank chart', 'Y', 'Y', '<listdef><column name=\"ref_id\"/><candidate name=\"LC\"/></listdef>')");
		}
		assertFalse(read(open("/portal/screen/AjaxScreen/action/GetChartImage?reportid=RP99999998&token=" + token)).startsWith("\u0089PNG"));
		// the company's reports as the other report tests expect them
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement()) {
			st.executeUpdate("delete from GTP_REPORT where NAME like 'Chart %' or REPORT_ID = 'RP99999998'");
		}
	}

	/**
	 * the portlet actions' audit: the customer's user saves an import LC, the bank's administrator a news channel;
	 * the audit's "Product actions" list the LC's save by USER, its "Other actions" the channel's save by ADMIN (not
	 * among the product actions). A customer may not open the audit.
	 */
	@Test
	public void bankSeesTheAuditedActionsOfTheUsers() throws Exception {
		String form = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_LC_CREATE"), 200);
		Map<String, String> lc = formFields(form, "lc_tnx_record");
		lc.put("cust_ref_id", "PO-AUDIT");
		lc.put("beneficiary_name", "Audit Tools Ltd");
		lc.put("lc_cur_code", "USD");
		lc.put("lc_amt", "12000.00");
		String saved = postRecord("/portal/screen/LetterOfCreditScreen", formToken(form) + "&tnxtype=01&operation=SAVE",
				"lc_tnx_record", lc);
		assertTrue(saved, saved.contains("id='gtpMessage'") && saved.contains("PO-AUDIT"));
		assertFalse(get("/portal/screen/AuditScreen?option=AUDIT&operation=LIST_PRODUCT", 200).contains("AuditSearchAction"));

		String home = logIn("DEMOBANK", "ADMIN");
		Matcher add = Pattern.compile("location.href='([^']*)'").matcher(get(menuLink(home, "MENU_NEWS_CHANNELS"), 200));
		assertTrue(add.find());
		form = get(add.group(1).replace("&amp;", "&"), 200);
		Map<String, String> channel = formFields(form, "channel_record");
		channel.put("channel_name", "Audited channel");
		channel.put("topic.new/title", "Audit");
		assertTrue(postRecord("/portal/screen/NewsScreen", formToken(form) + "&option=CHANNEL&operation=SAVE&channeltype=01",
				"channel_record", channel).contains(messages.getProperty("ACTION_SAVE_CHANNEL_SUCCESSFUL")));

		String products = auditActions(menuLink(home, "MENU_AUDIT_PRODUCT"), "USER");
		assertTrue(products, products.contains(">" + messages.getProperty("LC_SAVE") + "<"));
		String others = auditActions(menuLink(home, "MENU_AUDIT_OTHER"), "ADMIN");
		assertTrue(others, others.contains(">" + messages.getProperty("NewsChannelSave") + "<"));
		assertFalse(auditActions(menuLink(home, "MENU_AUDIT_PRODUCT"), "ADMIN").contains(messages.getProperty("NewsChannelSave")));
	}

	/**
	 * a content portlet configured by its parameters (FileReportPortlet, DraftsReportPortlet of the registry on the
	 * dashboard): the customer's user saves an import LC and "My dashboard" lists it among the company's drafts; a user
	 * without the message centre's permission (VIEWER) has no drafts widget.
	 */
	@Test
	public void customerSeesItsDraftsOnTheDashboard() throws Exception {
		String home = logIn("DEMOCUST", "USER");
		String form = get(menuLink(home, "MENU_LC_CREATE"), 200);
		Map<String, String> lc = formFields(form, "lc_tnx_record");
		lc.put("cust_ref_id", "PO-DRAFT-WIDGET");
		lc.put("beneficiary_name", "Widget Parts Ltd");
		lc.put("lc_cur_code", "USD");
		lc.put("lc_amt", "4500.00");
		assertTrue(postRecord("/portal/screen/LetterOfCreditScreen", formToken(form) + "&tnxtype=01&operation=SAVE",
				"lc_tnx_record", lc).contains("PO-DRAFT-WIDGET"));
		String dashboard = get(menuLink(home, "MENU_DASHBOARD"), 200);
		assertTrue(dashboard, dashboard.contains("Drafts of the company") && dashboard.contains(">PO-DRAFT-WIDGET<"));

		dashboard = get(menuLink(logIn("DEMOCUST", "VIEWER"), "MENU_DASHBOARD"), 200);
		assertFalse(dashboard, dashboard.contains("PO-DRAFT-WIDGET"));
	}

	/**
	 * a row's detail dialog: the bank's administrator opens the log-in of DEMOCUST's user from the list (the row's
	 * oblatro.showAuditDialog link: AuditScreen operation DETAILS); an audit the service does not hold is an error.
	 */
	@Test
	public void bankOpensTheDetailsOfAnAudit() throws Exception {
		logIn("DEMOCUST", "USER");
		String actions = auditActions(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_AUDIT_LOGIN"), "USER");
		Matcher id = Pattern.compile("showAuditDialog\\('([0-9]+)','(AUDIT)'\\)").matcher(actions);
		assertTrue(actions, id.find());
		String details = "/portal/screen/AuditScreen?option=" + id.group(2) + "&operation=DETAILS&PAGETYPE=OVERLAY&auditId=";
		String page = get(details + id.group(1), 200);
		JSONObject audit = new JSONObject(page.substring(page.indexOf('{'), page.lastIndexOf('}') + 1));
		assertTrue(page, audit.getString("user").startsWith("USER (") && audit.getString("company").startsWith("DEMOCUST ("));
		assertTrue(page, audit.getString("action").matches(messages.getProperty("LOGIN") + "|" + messages.getProperty("LOGOUT")));
		page = get(details + "999999", 200);
		assertTrue(page, page.contains("\"error\""));
	}

	/** The actions of a login that an audit list's grid (its Ajax action) shows today. */
	private static String auditActions(String list, String login) throws Exception {
		String page = get(list, 200);
		Matcher store = Pattern.compile("/portal/screen/AjaxScreen/action/AuditSearchAction\\?[^'\"]*").matcher(page);
		assertTrue(page, store.find());
		JSONArray rows = new JSONObject(get(store.group().replace("&amp;", "&") + "&token=" + token + "&login=" + login, 200))
				.getJSONArray("items");
		String actions = "";
		for (int i = 0; i < rows.length(); i++) {
			actions += rows.getJSONObject(i).getString("ACTION_USER");
		}
		return actions;
	}

	/**
	 * the bank's administrator adds an internal news channel with a topic (the channel list shows it), then a news
	 * item in the channel that Demo Customer reads (Demo Bank news); the customer's home page shows the item. A topic
	 * whose link is not http(s) is refused with the code's message and the channel is not saved.
	 */
	@Test
	public void bankPublishesNewsThatTheCustomerReads() throws Exception {
		String channels = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_NEWS_CHANNELS"), 200);
		Matcher add = Pattern.compile("location.href='([^']*)'").matcher(channels);
		assertTrue(channels, add.find());
		String addChannel = add.group(1).replace("&amp;", "&");
		String form = get(addChannel, 200);
		Map<String, String> channel = formFields(form, "channel_record");
		channel.put("channel_name", "Trade finance rates");
		channel.put("description", "Rates and fees of trade finance");
		channel.put("topic.new/title", "Fees");
		// a link whose words hold "script" (description) is a plain link, saved
		channel.put("topic.new/link", "https://bank.example.com/fees/description");
		String saved = postRecord("/portal/screen/NewsScreen", formToken(form) + "&option=CHANNEL&operation=SAVE&channeltype=01",
				"channel_record", channel);
		assertTrue(saved, saved.contains(messages.getProperty("ACTION_SAVE_CHANNEL_SUCCESSFUL")));

		Matcher store = Pattern.compile("/portal/screen/AjaxScreen/action/NewsSearchAction\\?[^'\"]*").matcher(channels);
		assertTrue(channels, store.find());
		String list = get(store.group().replace("&amp;", "&") + "&token=" + token, 200);
		assertTrue(list, list.contains("\"Trade finance rates\"") && list.contains("\"Demo Bank news\""));

		// a news item in Demo Bank news (channel 1, which Demo Customer reads): the add button of its list
		String items = get("/portal/screen/NewsScreen?option=NEWS&featureid=1&channeltype=01", 200);
		add = Pattern.compile("location.href='([^']*)'").matcher(items);
		assertTrue(items, add.find());
		form = get(add.group(1).replace("&amp;", "&"), 200);
		Map<String, String> item = formFields(form, "news_record");
		assertEquals("1", item.get("topic_id"));
		item.put("title", "New fees for import letters of credit");
		item.put("description", "From 1 March the issuance fee is 0.1%.");
		saved = postRecord("/portal/screen/NewsScreen", formToken(form) + "&option=NEWS&operation=SAVE&channeltype=01",
				"news_record", item);
		assertTrue(saved, saved.contains(messages.getProperty("ACTION_SAVE_NEWS_ITEM_SUCCESSFUL")));

		String home = logIn("DEMOCUST", "USER");
		assertTrue(home, home.contains("New fees for import letters of credit") && home.contains("the issuance fee is 0.1%"));

		// a topic link that is not http(s): refused (NewsChannelFile.fillNewsWith), nothing saved
		logIn("DEMOBANK", "ADMIN");
		form = get(addChannel, 200);
		channel = formFields(form, "channel_record");
		channel.put("channel_name", "Refused channel");
		channel.put("topic.new/title", "Files");
		channel.put("topic.new/link", "ftp://files.example.com/");
		String refused = postRecord("/portal/screen/NewsScreen", formToken(form) + "&option=CHANNEL&operation=SAVE&channeltype=01",
				"channel_record", channel);
		assertTrue(refused, refused.contains(messages.getProperty("NM_ERROR_001")));
		assertFalse(get(store.group().replace("&amp;", "&") + "&token=" + token, 200).contains("Refused channel"));
	}

	/**
	 * the customer opens the online help from the main menu: the corporate help lists its sections; a section's
	 * link shows its text. A section of the bank's help is refused to the customer.
	 */
	@Test
	public void customerReadsTheOnlineHelp() throws Exception {
		String help = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_HELP_CONTENTS"), 200);
		assertTrue(help, help.contains("Corporate help"));
		Matcher section = Pattern.compile("href=\"([^\"]*featureid=101)\">Import letters of credit<").matcher(help);
		assertTrue(help, section.find());
		// the tree of the sections beside it (the page's store: the Ajax action GetHelpMenu)
		Matcher menu = Pattern.compile("/portal/screen/AjaxScreen/action/GetHelpMenu\\?sectionid=10").matcher(help);
		assertTrue(help, menu.find());
		String tree = get(menu.group() + "&token=" + token, 200);
		assertTrue(tree, tree.contains("Import letters of credit") && tree.contains("Message centre"));
		String lc = get(section.group(1).replace("&amp;", "&"), 200);
		assertTrue(lc, lc.contains("Create from scratch: type the beneficiary"));

		String bank = get("/portal/screen/OnlineHelpScreen?option=SECTIONS_MAINTENANCE&operation=DISPLAY_FEATURES&featureid=201", 200);
		assertTrue(bank, bank.contains(messages.getProperty("ERROR_MSG_ONLINEHELP_NOT_ALLOWED"))
				&& !bank.contains("Pending customer submissions"));
	}

	/**
	 * the customer asks the Ajax action GetHelpSection for a section of the bank's help: it is refused, as the help
	 * page and the Help menu refuse it; a section of the corporate help shows its text.
	 */
	@Test
	public void customerIsRefusedABankHelpSection() throws Exception {
		logIn("DEMOCUST", "USER");
		String corporate = get("/portal/screen/AjaxScreen/action/GetHelpSection?sectionid=101&token=" + token, 200);
		assertTrue(corporate, corporate.contains("Create from scratch: type the beneficiary"));
		String bank = get("/portal/screen/AjaxScreen/action/GetHelpSection?sectionid=201&token=" + token, 200);
		assertFalse(bank, bank.contains("Pending customer submissions"));
	}

	/**
	 * search: the customer searches the online help (its search form) for a word of a section's text: the results
	 * link the section. A search the index can't run (a leading wildcard) comes back with the code's message.
	 */
	@Test
	public void customerSearchesTheOnlineHelp() throws Exception {
		String help = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_HELP_CONTENTS"), 200);
		assertTrue(help, help.contains("name='search'") && help.contains("SEARCH_FEATURES"));
		String found = read(post("/portal/screen/OnlineHelpScreen", "operation=SEARCH_FEATURES&featureid=10&search=authorisation&token=" + token));
		assertTrue(found, found.contains("featureid=102") && found.contains("Message centre"));
		assertFalse(found, found.contains("featureid=101"));

		String refused = read(post("/portal/screen/OnlineHelpScreen", "operation=SEARCH_FEATURES&featureid=10&search=%28authorisation&token=" + token));
		assertTrue(refused, refused.contains(messages.getProperty("TOO_MANY_RESULTS")));
	}

	/**
	 * maintenance: the bank's administrator opens "Maintain the online help" (the root section's form), the
	 * corporate help's form and its "Add a sub-section", types a title and a text and saves: the section shows, and the
	 * customer finds it in the corporate help. Its deletion removes it; deleting it again is refused with the code's
	 * message.
	 */
	@Test
	public void bankMaintainsTheOnlineHelp() throws Exception {
		String root = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_HELP_MAINTENANCE"), 200);
		Matcher link = Pattern.compile("href=\"([^\"]*featureid=10)\">Corporate help<").matcher(root);
		assertTrue(root, link.find());
		String corporate = get(link.group(1).replace("&amp;", "&"), 200);
		link = Pattern.compile("href=\"([^\"]*ADD_FEATURES[^\"]*)\">" + messages.getProperty("HELP_ADD_SECTION") + "<").matcher(corporate);
		assertTrue(corporate, link.find());
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		Map<String, String> section = formFields(form, "help_section");
		assertEquals("10", section.get("parent_id"));
		String id = section.get("section_id");
		section.put("title", "Letters of indemnity");
		section.put("content", "Choose Letter of indemnity, then Create: type the shipment and the carrier.");
		String operation = "&option=SECTIONS_MAINTENANCE&operation=";
		String saved = postRecord("/portal/screen/OnlineHelpScreen", formToken(form) + operation + "SAVE_FEATURES&featureid=" + id,
				"help_section", section);
		assertTrue(saved, saved.contains("type the shipment and the carrier"));

		logIn("DEMOCUST", "USER");
		String help = get("/portal/screen/OnlineHelpScreen?option=SECTIONS_MAINTENANCE&operation=DISPLAY_FEATURES&featureid=10", 200);
		assertTrue(help, help.contains("featureid=" + id + "\">Letters of indemnity<"));

		logIn("DEMOBANK", "ADMIN");
		String deleted = read(post("/portal/screen/OnlineHelpScreen", "token=" + token + operation + "DELETE_FEATURES&featureid=" + id));
		assertTrue(deleted, deleted.contains("Import letters of credit") && !deleted.contains("Letters of indemnity"));
		String again = read(post("/portal/screen/OnlineHelpScreen", "token=" + token + operation + "DELETE_FEATURES&featureid=" + id));
		assertTrue(again, again.contains(messages.getProperty("ERROR_MSG_DELETEHELPSECTION_DELETE")));
	}

	/**
	 * the customer's user designs a report of his import LCs (columns, a criteria, a total, a group
	 * drawn as a bar chart) in the report designer
	 * and saves it; "Run a report" lists it (the grid's Ajax action); its name runs it on screen and the output format
	 * exports it as CSV, Excel and PDF; "Maintain your reports" lists it and deletes it; its chart
	 * (the total per currency) comes as PNG, SVG and PDF. A second report of the same name is refused with the code's message.
	 */
	@Test
	public void customerDesignsAndRunsAReport() throws Exception {
		String form = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_CREATE"), 200);
		Map<String, String> fields = formFields(form, "report_record");
		String reportId = fields.get("reportId");
		assertTrue(form, reportId.matches("RP[0-9]{8}") && form.contains("<option value=\"LC\">"));
		// the design as the form's script posts it (create_report.xsl)
		String design = "<report_record><reportId>" + reportId + "</reportId><name>My import LCs</name>"
				+ "<description>Import LCs in USD</description><single_product>LC</single_product><executable_flag>Y</executable_flag>"
				+ "<columns><column><column>ref_id</column></column><column><column>beneficiary_name</column></column>"
				+ "<column><column>lc_cur_code</column></column><column><column>lc_amt</column></column></columns>"
				+ "<filters><filter><column>lc_cur_code</column><operator>equal</operator><value>USD</value></filter></filters>"
				+ "<aggregates><aggregate><type>sum</type><column>lc_amt</column></aggregate></aggregates>"
				+ "<groups><group><column>lc_cur_code</column><graph>bar</graph></group></groups></report_record>";
		String saved = read(post("/portal/screen/ReportDesignerScreen", formToken(form) + "&option=SCRATCH&operation=SAVE&transactiondata="
				+ enc(design)));
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
				messages.getProperty("FEATURES_REPORT"), messages.getProperty("FEATURES_ACTION_SAVE"))));

		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_EXECUTE"), 200);
		Matcher store = Pattern.compile("/portal/screen/AjaxScreen/action/ReportDesignerDataSearchAction\\?[^'\"]*").matcher(list);
		assertTrue(list, store.find());
		JSONArray rows = new JSONObject(get(store.group().replace("&amp;", "&") + "&token=" + token, 200)).getJSONArray("items");
		assertEquals(1, rows.length());
		assertEquals(reportId, rows.getJSONObject(0).getString("ID"));
		assertTrue(rows.toString(), rows.getJSONObject(0).get("REPORT_NAME").toString().contains("My import LCs"));

		String run = "/portal/screen/ReportDesignerScreen?option=EXISTING&operation=REPORT_EXECUTE&reportid=" + reportId + "&token=" + token;
		String report = get(run, 200);
		assertTrue(report, report.contains("LC2501000001") && report.contains("Hamburg Tools GmbH") && report.contains("50"));
		String csv = get(run + "&export_list=csv&filename=lcs.csv", 200);
		assertTrue(csv, csv.contains("LC2501000001") && csv.contains("Hamburg Tools GmbH"));
		HttpURLConnection xls = open(run + "&export_list=xls&filename=lcs.xls");
		assertEquals(200, xls.getResponseCode());
		assertTrue(read(xls).startsWith("\u00d0\u00cf\u0011\u00e0"));
		HttpURLConnection pdf = open(run + "&export_list=pdf&filename=lcs.pdf");
		assertEquals(200, pdf.getResponseCode());
		assertTrue(read(pdf).startsWith("%PDF"));

		// the chart of its groups (the total of each currency) as PNG, SVG and PDF
		HttpURLConnection png = open("/portal/screen/AjaxScreen/action/GetChartImage?reportid=" + reportId + "&token=" + token);
		assertEquals(200, png.getResponseCode());
		assertTrue(read(png).startsWith("\u0089PNG"));
		String svg = get("/portal/screen/AjaxScreen/action/GetChartSVG?reportid=" + reportId + "&token=" + token, 200);
		assertTrue(svg, svg.contains("<svg") && svg.contains("USD"));
		HttpURLConnection chart = open("/portal/screen/AjaxScreen/action/GetChartPDF?reportid=" + reportId + "&token=" + token);
		assertEquals(200, chart.getResponseCode());
		assertTrue(read(chart).startsWith("%PDF"));

		// "Maintain your reports" lists it with its preview and delete links; a report of the bank is neither shown nor
		// deleted
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement()) {
			st.executeUpdate("insert into GTP_REPORT (BRCH_CODE, COMPANY_ID, REPORT_ID, NAME, EXECUTABLE_FLAG, EDITABLE_FLAG, DEFINITION)"
					+ " values ('00001', 1, 'RP99999999', 'Bank report', 'Y', 'Y', '<listdef><column name=\"ref_id\"/><candidate name=\"LC\"/></listdef>')");
		}
		String maintain = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_MAINTAIN"), 200);
		Matcher updateStore = Pattern.compile("/portal/screen/AjaxScreen/action/ReportDesignerDataSearchAction\\?[^'\"]*").matcher(maintain);
		assertTrue(maintain, updateStore.find());
		String updates = get(updateStore.group().replace("&amp;", "&") + "&token=" + token, 200);
		assertTrue(updates, updates.contains("REPORT_DELETE") && updates.contains(reportId) && updates.contains("My import LCs"));
		Matcher preview = Pattern.compile("href='([^']*operation=REPORT_PREVIEW[^']*)'").matcher(updates.replace("\\/", "/"));
		assertTrue(updates, preview.find());
		String previewed = get(preview.group(1).replace("&amp;", "&") + "&token=" + token, 200);
		assertTrue(previewed, previewed.contains("LC2501000001"));
		assertTrue(get("/portal/screen/ReportDesignerScreen?option=EXISTING&operation=REPORT_PREVIEW&reportid=RP99999999&token=" + token, 200)
				.contains(messages.getProperty("REPORT_NO_ACCESS")));
		// its modify link opens the design in the form; a new description and a column fewer are saved and run so
		String edit = postLink(updates, "REPORT_DESIGN_UPDATE");
		Map<String, String> current = formFields(edit, "report_record");
		assertEquals(reportId, current.get("reportId"));
		assertEquals("My import LCs", current.get("name"));
		assertEquals("LC", current.get("single_product"));
		assertEquals("beneficiary_name", current.get("columns/column.2/column"));
		assertEquals("USD", current.get("filters/filter.1/value"));
		assertEquals("lc_amt", current.get("aggregates/aggregate.1/column"));
		assertEquals("bar", current.get("groups/group.1/graph"));
		current.put("description", "Import LCs in USD by reference");
		current.put("columns/column.2/column", "");
		saved = read(post("/portal/screen/ReportDesignerScreen", "token=" + token + "&option=SCRATCH&operation=SAVE&transactiondata="
				+ enc(designOf("report_record", current))));
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
				messages.getProperty("FEATURES_REPORT"), messages.getProperty("FEATURES_ACTION_SAVE"))));
		String rerun = get(run, 200);
		assertTrue(rerun, rerun.contains("LC2501000001") && !rerun.contains("Hamburg Tools GmbH"));
		assertTrue(read(post("/portal/screen/ReportDesignerScreen", "option=EXISTING&operation=REPORT_DESIGN_UPDATE&reportid=RP99999999&token="
				+ token)).contains(messages.getProperty("REPORT_NO_ACCESS")));
		String args[] = {messages.getProperty("FEATURES_REPORT"), messages.getProperty("FEATURES_ACTION_DELETE")};
		String notDeleted = read(post("/portal/screen/ReportDesignerScreen", "option=EXISTING&operation=REPORT_DELETE&reportid=RP99999999&token=" + token));
		assertTrue(notDeleted, notDeleted.contains(messages.getProperty("GENERAL_COMPANY_ERROR_001")));

		// the same name again: refused, nothing saved
		form = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_CREATE"), 200);
		String again = formFields(form, "report_record").get("reportId");
		saved = read(post("/portal/screen/ReportDesignerScreen", formToken(form) + "&option=SCRATCH&operation=SAVE&transactiondata="
				+ enc(design.replace(reportId, again))));
		assertTrue(saved, saved.contains(messages.getProperty("DUPLICATE_REPORT_NAME")));
		assertEquals(1, new JSONObject(get(store.group().replace("&amp;", "&") + "&token=" + token, 200)).getJSONArray("items").length());

		// its delete: the report is no longer listed
		String deleted = read(post("/portal/screen/ReportDesignerScreen", "option=EXISTING&operation=REPORT_DELETE&reportid=" + reportId + "&token=" + token));
		assertTrue(deleted, deleted.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"), (Object[]) args)));
		assertEquals(0, new JSONObject(get(store.group().replace("&amp;", "&") + "&token=" + token, 200)).getJSONArray("items").length());
	}

	/**
	 * outputs: the customer's report exported as XML and JSON, its checked rows (list_keys) printed (XSL-FO, PDF)
	 * and zipped (the PDFs of the LC and its transactions). A zip of no checked rows writes nothing.
	 */
	@Test
	public void customerExportsAReportAsXMLJSONPrintAndZip() throws Exception {
		String form = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_CREATE"), 200);
		String reportId = formFields(form, "report_record").get("reportId");
		String design = "<report_record><reportId>" + reportId + "</reportId><name>LCs to export</name>"
				+ "<description>Import LCs</description><single_product>LC</single_product><executable_flag>Y</executable_flag>"
				+ "<columns><column><column>ref_id</column></column><column><column>beneficiary_name</column></column></columns>"
				+ "</report_record>";
		read(post("/portal/screen/ReportDesignerScreen", formToken(form) + "&option=SCRATCH&operation=SAVE&transactiondata=" + enc(design)));
		String run = "/portal/screen/ReportDesignerScreen?option=EXISTING&operation=REPORT_EXECUTE&reportid=" + reportId + "&token=" + token;

		String xml = get(run + "&export_list=xml&filename=lcs.xml", 200);
		assertTrue(xml, xml.contains("LC2501000001") && xml.contains("Hamburg Tools GmbH"));
		String json = get(run + "&export_list=json", 200);
		assertTrue(json, json.contains("LC2501000001") && json.contains("Hamburg Tools GmbH"));
		HttpURLConnection print = open(run + "&export_list=print&list_keys=LC2501000001_25011000000001_LC");
		assertEquals(200, print.getResponseCode());
		assertEquals("application/pdf", print.getContentType());
		assertTrue(read(print).startsWith("%PDF"));
		HttpURLConnection zip = open(run + "&export_list=zip&list_keys=LC2501000001_*_LC");
		assertEquals(200, zip.getResponseCode());
		assertEquals("application/zip", zip.getContentType());
		String files = read(zip);
		assertTrue(files, files.startsWith("PK") && files.contains("LC2501000001/LC2501000001.pdf"));
		// a later zip holds the files of its own keys alone
		files = read(open(run + "&export_list=zip&list_keys=LC2501000001_25011000000001_LC"));
		assertTrue(files, files.contains("LC2501000001_25011000000001") && !files.contains("25011000000009"));

		assertEquals("", get(run + "&export_list=zip", 200));
		post("/portal/screen/ReportDesignerScreen", "option=EXISTING&operation=REPORT_DELETE&reportid=" + reportId + "&token=" + token).getResponseCode();
	}

	/**
	 * templates: "Report templates" lists the company's templates (the grid's Ajax action) with their preview link,
	 * which runs the template's list definition; another company's template is refused.
	 */
	@Test
	public void customerPreviewsAReportTemplate() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_TEMPLATES"), 200);
		Matcher store = Pattern.compile("/portal/screen/AjaxScreen/action/ReportDesignerDataSearchAction\\?[^'\"]*").matcher(list);
		assertTrue(list, store.find());
		String rows = get(store.group().replace("&amp;", "&") + "&token=" + token, 200).replace("\\/", "/");
		assertTrue(rows, rows.contains("Import LCs by beneficiary"));
		String previewed = postLink(rows, "REPORT_PREVIEW");
		assertTrue(previewed, previewed.contains("LC2501000001") && previewed.contains("Hamburg Tools GmbH"));

		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement()) {
			st.executeUpdate("insert into GTP_TEMPLATE_REPORT (BRCH_CODE, COMPANY_ID, TEMPLATE_ID, NAME, TYPE, DEFINITION)"
					+ " values ('00001', 1, 'TP99999999', 'Bank template', '03', '<listdef><column name=\"ref_id\"/><candidate name=\"LC\"/></listdef>')");
		}
		assertTrue(get("/portal/screen/ReportDesignerScreen?option=TEMPLATE&operation=REPORT_PREVIEW&templateid=TP99999999&token=" + token, 200)
				.contains(messages.getProperty("REPORT_NO_ACCESS")));
	}

	/**
	 * templates: the customer's user adds a report template from "Report templates" (the designer's form saves it as
	 * a template), modifies its description and deletes it; a template of the bank is not deleted (the code's message).
	 */
	@Test
	public void customerMaintainsAReportTemplate() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_TEMPLATES"), 200);
		Matcher add = Pattern.compile("location.href = '([^']*REPORT_DESIGN_NEW[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("value=\"TEMPLATE\"") && form.contains("value=\"SAVE_TEMPLATE\""));
		String templateId = formFields(form, "report_record").get("reportId");
		String design = "<report_record><reportId>" + templateId + "</reportId><name>My LC template</name>"
				+ "<description>LCs and amounts</description><single_product>LC</single_product><executable_flag>Y</executable_flag>"
				+ "<columns><column><column>ref_id</column></column><column><column>lc_amt</column></column></columns></report_record>";
		String[] args = {messages.getProperty("FEATURES_REPORT_TEMPLATE"), messages.getProperty("FEATURES_ACTION_SAVE")};
		String saved = read(post("/portal/screen/ReportDesignerScreen", formToken(form) + "&option=TEMPLATE&operation=SAVE_TEMPLATE&transactiondata="
				+ enc(design)));
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"), (Object[]) args)));

		Matcher store = Pattern.compile("/portal/screen/AjaxScreen/action/ReportDesignerDataSearchAction\\?[^'\"]*").matcher(list);
		assertTrue(list, store.find());
		String rows = get(store.group().replace("&amp;", "&") + "&token=" + token, 200);
		assertTrue(rows, rows.contains("My LC template") && rows.contains("LCs and amounts"));

		// its modify icon opens it in the form; a new description is saved under the same template
		form = postLink(rows, "MODIFY_TEMPLATE", templateId);
		Map<String, String> current = formFields(form, "report_record");
		assertEquals(templateId, current.get("reportId"));
		assertEquals("My LC template", current.get("name"));
		assertEquals("lc_amt", current.get("columns/column.2/column"));
		current.put("description", "LCs with their amounts");
		saved = read(post("/portal/screen/ReportDesignerScreen", formToken(form) + "&option=TEMPLATE&operation=SAVE_TEMPLATE&transactiondata="
				+ enc(designOf("report_record", current))));
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"), (Object[]) args)));
		rows = get(store.group().replace("&amp;", "&") + "&token=" + token, 200);
		assertTrue(rows, rows.contains("LCs with their amounts") && !rows.contains("LCs and amounts"));

		// the bank's template is not the company's: not deleted
		String refused = read(post("/portal/screen/ReportDesignerScreen", "option=TEMPLATE&operation=DELETE_TEMPLATE&templateid=TP00000002&token=" + token));
		assertTrue(refused, refused.contains(messages.getProperty("GENERAL_COMPANY_ERROR_001")));
		// its delete icon removes it
		args[1] = messages.getProperty("FEATURES_ACTION_DELETE");
		String deleted = postLink(rows, "DELETE_TEMPLATE", templateId);
		assertTrue(deleted, deleted.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"), (Object[]) args)));
		assertFalse(get(store.group().replace("&amp;", "&") + "&token=" + token, 200).contains("My LC template"));
	}

	/**
	 * from a template: "Reports from bank templates" lists the templates that Demo Bank offers its customers (the
	 * grid's Ajax action); the templates checked in it (list_keys, as the grid's button posts them) become the
	 * customer's reports, which "Run a report" lists and runs; the same template again gets a name of its own. A post
	 * without templates adds nothing. The customer deletes the reports at the end.
	 */
	@Test
	public void customerAddsAReportFromABankTemplate() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_FROM_TEMPLATES"), 200);
		Matcher store = Pattern.compile("/portal/screen/AjaxScreen/action/ReportDesignerDataSearchAction\\?[^'\"]*").matcher(list);
		assertTrue(list, store.find());
		JSONArray templates = new JSONObject(get(store.group().replace("&amp;", "&") + "&token=" + token, 200)).getJSONArray("items");
		assertEquals(templates.toString(), 1, templates.length());
		assertEquals("TP00000002", templates.getJSONObject(0).getString("ID"));

		String added = read(post("/portal/screen/ReportDesignerScreen", "token=" + token + "&option=UPLOAD&operation=REPORT_SAVE&list_keys=TP00000002"));
		assertTrue(added, added.contains(messages.getProperty("LIST_HELP_UPLOAD_RESULT")) && added.contains("<i>1</i>"));
		added = read(post("/portal/screen/ReportDesignerScreen", "token=" + token + "&option=UPLOAD&operation=REPORT_SAVE&list_keys=TP00000002"));
		assertTrue(added, added.contains("<i>1</i>"));

		String reports = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_EXECUTE"), 200);
		store = Pattern.compile("/portal/screen/AjaxScreen/action/ReportDesignerDataSearchAction\\?[^'\"]*").matcher(reports);
		assertTrue(reports, store.find());
		String rows = get(store.group().replace("&amp;", "&") + "&token=" + token, 200);
		assertTrue(rows, rows.contains("Import LC amounts<") && rows.contains("Import LC amounts[1]<"));
		String id = new JSONObject(rows).getJSONArray("items").getJSONObject(0).getString("ID");
		String report = get("/portal/screen/ReportDesignerScreen?option=EXISTING&operation=REPORT_EXECUTE&reportid=" + id + "&token=" + token, 200);
		assertTrue(report, report.contains("LC2501000001") && !report.contains("Hamburg Tools GmbH"));

		String none = read(post("/portal/screen/ReportDesignerScreen", "token=" + token + "&option=UPLOAD&operation=REPORT_SAVE"));
		assertTrue(none, none.contains("<i>0</i>"));

		// the customer deletes them again (the other jobs' lists start empty)
		JSONArray items = new JSONObject(rows).getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			post("/portal/screen/ReportDesignerScreen", "option=EXISTING&operation=REPORT_DELETE&reportid=" + items.getJSONObject(i).getString("ID")
					+ "&token=" + token).getResponseCode();
		}
		assertEquals(0, new JSONObject(get(store.group().replace("&amp;", "&") + "&token=" + token, 200)).getJSONArray("items").length());
	}

	/**
	 * schedule: the customer's user schedules a report of his (daily, at the next minute of the bank's time, as CSV,
	 * to a file) from "Schedule your reports"; the list shows it, its job row runs through ReportsScheduler at that
	 * minute and the output bundle writes the report's file; the delete icon removes the schedule. A schedule of a
	 * report that is not the company's is refused with the code's message.
	 */
	@Test
	public void customerSchedulesAReport() throws Exception {
		String form = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_CREATE"), 200);
		String reportId = formFields(form, "report_record").get("reportId");
		String design = "<report_record><reportId>" + reportId + "</reportId><name>Daily LCs</name>"
				+ "<description>LCs every day</description><single_product>LC</single_product><executable_flag>Y</executable_flag>"
				+ "<columns><column><column>ref_id</column></column><column><column>lc_amt</column></column></columns></report_record>";
		read(post("/portal/screen/ReportDesignerScreen", formToken(form) + "&option=SCRATCH&operation=SAVE&transactiondata=" + enc(design)));

		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_SCHEDULE"), 200);
		Matcher add = Pattern.compile("location.href ?= ?'([^']*REPORT_DESIGN_SCHEDULE[^']*)'").matcher(list);
		assertTrue(list, add.find());
		form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("<option value=\"" + reportId + "\">Daily LCs<"));
		Map<String, String> schedule = formFields(form, "schedule_report");
		assertEquals("-1", schedule.get("job_id"));
		File file = new File("daemon/outgoing/reports/Daily LCs.csv");
		file.delete();
		// the next minute in the bank's time zone (GMT)
		java.util.Calendar at = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
		at.add(java.util.Calendar.MINUTE, at.get(java.util.Calendar.SECOND) > 50 ? 2 : 1);
		schedule.put("report_id", reportId);
		schedule.put("report_name", "Daily LCs");
		schedule.put("frequency", "0");
		schedule.put("hour", Integer.toString(at.get(java.util.Calendar.HOUR_OF_DAY)));
		schedule.put("minute", Integer.toString(at.get(java.util.Calendar.MINUTE)));
		schedule.put("viewer", "csv");
		schedule.put("output", "ReportToFile");
		schedule.put("email", "user@democust.example");
		String[] args = {messages.getProperty("FEATURES_SCHEDULE"), messages.getProperty("FEATURES_ACTION_SAVE")};
		String saved = read(post("/portal/screen/ReportDesignerScreen", formToken(form) + "&option=EXISTING&operation=REPORT_SAVE_SCHEDULE&transactiondata="
				+ enc(designOf("schedule_report", schedule))));
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"), (Object[]) args)));

		Matcher store = Pattern.compile("/portal/screen/AjaxScreen/action/ReportDesignerDataSearchAction\\?[^'\"]*").matcher(list);
		assertTrue(list, store.find());
		String rows = get(store.group().replace("&amp;", "&") + "&token=" + token, 200);
		assertTrue(rows, rows.contains("Daily LCs") && rows.contains(messages.getProperty("N060_0")));

		// at that minute the scheduler runs it: the report's file
		for (int i = 0; i < 150 && !file.exists(); i++) {
			Thread.sleep(1000);
		}
		assertTrue(file.toString(), file.exists());
		Thread.sleep(1000);
		String csv = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(csv, csv.contains("LC2501000001"));
		file.delete();

		// a report that is not the company's: refused
		schedule.put("report_id", "RP99999998");
		String refused = read(post("/portal/screen/ReportDesignerScreen", formToken(form) + "&option=EXISTING&operation=REPORT_SAVE_SCHEDULE&transactiondata="
				+ enc(designOf("schedule_report", schedule))));
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_KO"), (Object[]) args)));

		// its delete icon removes the schedule; the report goes too
		postLink(rows, "REPORT_DELETE_SCHEDULE");
		assertFalse(get(store.group().replace("&amp;", "&") + "&token=" + token, 200).contains("Daily LCs"));
		post("/portal/screen/ReportDesignerScreen", "option=EXISTING&operation=REPORT_DELETE&reportid=" + reportId + "&token=" + token).getResponseCode();
	}

	/**
	 * extraction (ReportExtractor): the customer's user schedules two reports at the next minute as JSON to "the
	 * report's data kept for the web services" (bundle ReportExtraction); the one kept is extracted into
	 * GTP_OUTPUT_KEYS/CONTENT (type 55) with its data; the one whose report is gone before the minute extracts nothing
	 * and its schedule goes.
	 */
	@Test
	public void customerSchedulesTheExtractionOfAReport() throws Exception {
		String[] ids = new String[2];
		Map<String, String> schedule = null;
		java.util.Calendar at = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
		at.add(java.util.Calendar.MINUTE, at.get(java.util.Calendar.SECOND) > 45 ? 2 : 1);
		for (int i = 0; i < 2; i++) {
			String form = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_CREATE"), 200);
			ids[i] = formFields(form, "report_record").get("reportId");
			read(post("/portal/screen/ReportDesignerScreen", formToken(form) + "&option=SCRATCH&operation=SAVE&transactiondata=" + enc(
					"<report_record><reportId>" + ids[i] + "</reportId><name>Extracted " + i + "</name><description>LCs</description>"
					+ "<single_product>LC</single_product><executable_flag>Y</executable_flag><columns><column><column>ref_id</column>"
					+ "</column></columns></report_record>")));
			Matcher add = Pattern.compile("location.href ?= ?'([^']*REPORT_DESIGN_SCHEDULE[^']*)'")
					.matcher(get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_SCHEDULE"), 200));
			assertTrue(add.find());
			form = get(add.group(1).replace("&amp;", "&"), 200);
			assertTrue(form, form.contains("value=\"ReportExtraction\""));
			schedule = formFields(form, "schedule_report");
			schedule.put("report_id", ids[i]);
			schedule.put("report_name", "Extracted " + i);
			schedule.put("frequency", "0");
			schedule.put("hour", Integer.toString(at.get(java.util.Calendar.HOUR_OF_DAY)));
			schedule.put("minute", Integer.toString(at.get(java.util.Calendar.MINUTE)));
			schedule.put("viewer", "json");
			schedule.put("output", "ReportExtraction");
			read(post("/portal/screen/ReportDesignerScreen", formToken(form) + "&option=EXISTING&operation=REPORT_SAVE_SCHEDULE&transactiondata="
					+ enc(designOf("schedule_report", schedule))));
		}
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement()) {
			assertEquals(1, st.executeUpdate("delete from GTP_REPORT where REPORT_ID = '" + ids[1] + "'"));
			String content = null;
			for (int i = 0; i < 150 && content == null; i++) {
				Thread.sleep(1000);
				try (ResultSet rs = st.executeQuery("select c.CONTENT, k.KEY_4 from GTP_OUTPUT_KEYS k join GTP_OUTPUT_CONTENT c"
						+ " on c.OUTPUT_ID = k.OUTPUT_ID where k.TYPE_CODE = '55' and k.KEY_1 = '" + ids[0] + "'")) {
					content = rs.next() ? rs.getString(2) + new String(rs.getBytes(1), StandardCharsets.UTF_8) : null;
				}
			}
			assertTrue(content, content != null && content.startsWith("json{") && content.contains("LC2501000001"));
			// the second report's job runs beside the first one's and may end after it
			int left = 1;
			for (int i = 0; i < 150 && left != 0; i++) {
				try (ResultSet rs = st.executeQuery("select (select count(*) from GTP_OUTPUT_KEYS where KEY_1 = '" + ids[1]
						+ "'), (select count(*) from GTP_LARGE_PARAM_KEY where PARM_ID = 'P202' and KEY_1 = '" + ids[1] + "')")) {
					assertTrue(rs.next());
					left = rs.getInt(1) + rs.getInt(2);
				}
				if (left != 0) {
					Thread.sleep(1000);
				}
			}
			assertEquals(0, left);
			st.executeUpdate("delete from GTP_LARGE_PARAM_KEY where PARM_ID = 'P202' and KEY_1 = '" + ids[0] + "'");
			st.executeUpdate("delete from GTP_REPORT where REPORT_ID = '" + ids[0] + "'");
		}
	}

	/**
	 * the payment of a bank invoice asks the bank's invoice server (its stand-in) for the
	 * invoice: the bank has received USD 250.00 since, so the form offers the USD 1,000.00 due and the portal's invoice
	 * is brought in line; an invoice the server does not answer is not offered for payment.
	 */
	@Test
	public void bankInvoiceIsPaidAsTheBankHoldsIt() throws Exception {
		String invoices = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_FB_LIST"), 200);
		Matcher link = Pattern.compile("<a href=['\"]([^'\"]*)['\"][^>]*>(FB26\\d+)</a>").matcher(invoices);
		Map<String, String> links = new java.util.HashMap<>();
		while (link.find()) {
			links.put(link.group(2), link.group(1).replace("&amp;", "&"));
		}
		String form = get(links.get("FB2612000001"), 200);
		assertTrue(form, formFields(form, "ft_tnx_record").get("ft_amt").startsWith("1,000.00"));
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("select RECD_AMT, DUE_AMT from GTP_PRODUCT_FB where REF_ID = 'FB2612000001'")) {
			assertTrue(rs.next());
			assertEquals(0, rs.getBigDecimal(1).compareTo(new java.math.BigDecimal("250")));
			assertEquals(0, rs.getBigDecimal(2).compareTo(new java.math.BigDecimal("1000")));
		}
		assertTrue(get(links.get("FB2611000001"), 200).contains(messages.getProperty("BANK_INVOICE_CONNECTION_PROBLEM")));
	}

	/**
	 * schedule by mail: the customer's user schedules a report of his (daily, at the next minute, as CSV) to be
	 * mailed to his address; at that minute ReportsScheduler sends it through the SMTP server of this machine with the
	 * report's file attached. A schedule whose address is not an e-mail address sends nothing.
	 */
	@Test
	public void customerGetsAScheduledReportByMail() throws Exception {
		String form = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_CREATE"), 200);
		String reportId = formFields(form, "report_record").get("reportId");
		String design = "<report_record><reportId>" + reportId + "</reportId><name>Mailed LCs</name>"
				+ "<description>LCs by mail</description><single_product>LC</single_product><executable_flag>Y</executable_flag>"
				+ "<columns><column><column>ref_id</column></column><column><column>lc_amt</column></column></columns></report_record>";
		read(post("/portal/screen/ReportDesignerScreen", formToken(form) + "&option=SCRATCH&operation=SAVE&transactiondata=" + enc(design)));

		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_SCHEDULE"), 200);
		Matcher add = Pattern.compile("location.href ?= ?'([^']*REPORT_DESIGN_SCHEDULE[^']*)'").matcher(list);
		assertTrue(list, add.find());
		form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("<option value=\"ReportToMail\">"));
		Map<String, String> schedule = formFields(form, "schedule_report");
		java.util.Calendar at = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
		at.add(java.util.Calendar.MINUTE, at.get(java.util.Calendar.SECOND) > 50 ? 2 : 1);
		schedule.put("report_id", reportId);
		schedule.put("report_name", "Mailed LCs");
		schedule.put("frequency", "0");
		schedule.put("hour", Integer.toString(at.get(java.util.Calendar.HOUR_OF_DAY)));
		schedule.put("minute", Integer.toString(at.get(java.util.Calendar.MINUTE)));
		schedule.put("viewer", "csv");
		schedule.put("output", "ReportToMail");
		String[] args = {messages.getProperty("FEATURES_SCHEDULE"), messages.getProperty("FEATURES_ACTION_SAVE")};
		for (String email : new String[] {"user@democust.example", "not an address"}) {
			schedule.put("email", email);
			String saved = read(post("/portal/screen/ReportDesignerScreen", formToken(form)
					+ "&option=EXISTING&operation=REPORT_SAVE_SCHEDULE&transactiondata=" + enc(designOf("schedule_report", schedule))));
			assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"), (Object[]) args)));
		}

		// at that minute: the mail with the report's file
		assertTrue(smtp.waitForIncomingEmail(150000, 1));
		Thread.sleep(3000);
		javax.mail.internet.MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("user@democust.example", mails[0].getAllRecipients()[0].toString());
		assertEquals("Your report Mailed LCs", mails[0].getSubject());
		javax.mail.Multipart parts = (javax.mail.Multipart) mails[0].getContent();
		javax.mail.BodyPart file = parts.getBodyPart(parts.getCount() - 1);
		assertEquals("Mailed LCs.csv", file.getFileName());
		String csv = new String(org.apache.commons.io.IOUtils.toByteArray(file.getInputStream()), StandardCharsets.UTF_8);
		assertTrue(csv, csv.contains("LC2501000001"));
		post("/portal/screen/ReportDesignerScreen", "option=EXISTING&operation=REPORT_DELETE&reportid=" + reportId + "&token=" + token).getResponseCode();
	}

	/**
	 * parameters: the customer's user sets the header and footer lines of his reports' PDF (the document
	 * parameters); the form shows them again. A post without the parameters is refused with the code's message.
	 */
	@Test
	public void customerSetsTheReportLayout() throws Exception {
		String form = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_PARAMETERS"), 200);
		Map<String, String> fields = formFields(form, "report_parameters_record");
		assertEquals("", fields.get("data_4"));
		fields.put("data_4", "Demo Customer - trade reporting");
		fields.put("data_3", "Confidential");
		String args[] = {messages.getProperty("FEATURES_DOCUMENT_PARAMETERS"), messages.getProperty("FEATURES_ACTION_UPDATE")};
		String saved = postRecord("/portal/screen/ReportDesignerScreen", formToken(form) + "&option=PARAMETERS&operation=SAVE",
				"report_parameters_record", fields);
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"), (Object[]) args)));
		form = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_REPORTS_PARAMETERS"), 200);
		fields = formFields(form, "report_parameters_record");
		assertEquals("Demo Customer - trade reporting", fields.get("data_4"));
		assertEquals("Confidential", fields.get("data_3"));
		assertEquals("", fields.get("data_5"));

		String refused = read(post("/portal/screen/ReportDesignerScreen", formToken(form) + "&option=PARAMETERS&operation=SAVE"));
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_KO"), (Object[]) args)));
	}

	/**
	 * widget: the customer opens "Track a shipment" (AWBTrackingPortlet): its form opens the courier's tracking page
	 * (dhl.awb.tracking.url, here the courier's stand-in) with the air waybill number typed.
	 */
	@Test
	public void customerTracksAShipmentFromTheWidget() throws Exception {
		String page = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_AWB_TRACKING"), 200);
		Matcher form = Pattern.compile("<form([^>]* id=\"awbtrackingform\"[^>]*)>").matcher(page);
		assertTrue(page, form.find() && page.contains("name=\"AWB\""));
		String action = attribute(form.group(1), "action");
		assertTrue(action, action.startsWith(base + "/couriertracking/"));
		String tracked = get(action.substring(base.length()) + "?AWB=2345678901", 200);
		assertTrue(tracked, tracked.contains("\"id\":\"2345678901\""));
	}

	/**
	 * the customer's user tracks a shipment by its air waybill number through the REST API (the courier's API is
	 * the stand-in): the answer carries the shipment's status and one event per look-up. A number that is not an air
	 * waybill number comes back with the courier's 400 and its message.
	 */
	@Test
	public void customerTracksAShipment() throws Exception {
		logIn("DEMOCUST", "USER");
		String track = "/restportal/courierTracking?courierPartnerAbbvName=DHL&courierTrackingNumber=";
		get(track + "1234567890", 200);
		JSONObject answer = new JSONObject(get(track + "1234567890", 200));
		assertEquals(answer.toString(), "SUCCESS", answer.getString("response"));
		JSONObject shipment = new JSONObject(answer.getString("apiData")).getJSONArray("shipments").getJSONObject(0);
		assertEquals("1234567890", shipment.getString("id"));
		assertEquals("transit", shipment.getJSONObject("status").getString("statusCode"));
		assertEquals(2, shipment.getJSONArray("events").length());

		JSONObject wrong = new JSONObject(new JSONObject(get(track + "12AB", 200)).getString("apiData"));
		assertEquals(400, wrong.getInt("statusCode"));
		assertTrue(wrong.toString(), wrong.getString("message").contains("An air waybill number has 10 digits"));
	}

	/** a tracking number holding a '#' reaches the courier whole: its 400 names the number sent. */
	@Test
	public void trackingNumberIsSentWhole() throws Exception {
		logIn("DEMOCUST", "USER");
		String answer = get("/restportal/courierTracking?courierPartnerAbbvName=DHL&courierTrackingNumber="
				+ URLEncoder.encode("12#AB", "UTF-8"), 200);
		assertTrue(answer, new JSONObject(new JSONObject(answer).getString("apiData")).getString("message").contains("12#AB"));
	}

	/**
	 * the customer's user opens the insights of his trade persona through the REST API: the embed token of the
	 * Power BI report (the token services are the stand-in) grants the company's report, dataset and role to the
	 * customer. A persona without a report is refused.
	 */
	@Test
	public void customerGetsTheInsightsEmbedToken() throws Exception {
		logIn("DEMOCUST", "USER");
		HttpURLConnection con = open("/restportal/embedToken");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json");
		con.setRequestProperty("Accept", "application/json");
		try (OutputStream out = con.getOutputStream()) {
			out.write("{\"productKey\":\"Trade\"}".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, con.getResponseCode());
		JSONObject answer = new JSONObject(read(con));
		assertEquals("b5c1e8f2-0c3a-4b8e-9d2f-7a1e3c5b9d01", answer.getString("reportId"));
		assertTrue(answer.toString(), answer.getString("embedUrl").contains("reportEmbed?reportId=b5c1e8f2"));
		JSONObject grant = new JSONObject(new String(java.util.Base64.getDecoder().decode(answer.getString("embedToken")),
				StandardCharsets.UTF_8));
		assertEquals("View", grant.getString("accessLevel"));
		assertEquals("DEMOCUST", grant.getString("customData"));
		assertEquals("CustomerTrade", grant.getJSONArray("roles").getString(0));
		assertEquals("c7e3a1b9-2d4f-4c6e-8b1a-9f0d3e5c7a23", grant.getJSONArray("datasets").getString(0));

		con = open("/restportal/embedToken");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json");
		con.setRequestProperty("Accept", "application/json");
		try (OutputStream out = con.getOutputStream()) {
			out.write("{\"productKey\":\"Unknown\"}".getBytes(StandardCharsets.UTF_8));
		}
		String refused = read(con);
		assertTrue(refused, con.getResponseCode() != 200 || refused.contains("FAILED"));
		assertFalse(refused, refused.contains("embedToken\":\""));
	}

	/**
	 * the customer opens the bank's information from the help menu: the page of the portal's file (its content
	 * portlet) and the frame of the bank's rates page, which the web application serves.
	 */
	@Test
	public void customerReadsTheBankInformation() throws Exception {
		String page = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_BANK_INFORMATION"), 200);
		assertTrue(page, page.contains("Trade services desk: +44 20 7946 0000"));
		Matcher frame = Pattern.compile("<iframe[^>]* src='([^']*)'").matcher(page);
		assertTrue(page, frame.find());
		assertTrue(get(frame.group(1), 200).contains("EUR/USD"));
	}

	/**
	 * the syndicated news: "Bank information" shows the news channel of the content provider banknews
	 * (JetspeedContent: its RSS turned into HTML by its stylesheet), each item linked; a customer's user reads it.
	 */
	@Test
	public void customerReadsTheSyndicatedNews() throws Exception {
		String page = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_BANK_INFORMATION"), 200);
		assertTrue(page, page.contains("Trade finance news") && page.contains("class=\"syndicated-news\""));
		assertTrue(page, page.contains(">New rules for documentary credits published</a>")
				&& page.contains("Container rates fell for the third week in a row."));
		Matcher link = Pattern.compile("href=\"([^\"]*)\">Shipping rates").matcher(page);
		assertTrue(page, link.find());
		assertTrue(get(link.group(1), 200).contains("EUR/USD"));
	}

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

	/** The security token that a form posts (its hidden field token). */
	private static String formToken(String form) {
		Matcher m = Pattern.compile("<input([^>]* name=\"token\"[^>]*)>").matcher(form);
		assertTrue(form, m.find());
		return "token=" + attribute(m.group(1), "value");
	}

	private static String attribute(String attributes, String name) {
		Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(attributes);
		return m.find() ? m.group(1) : null;
	}

	/** Posts a form's fields as its script does: transactiondata holds them, "group.N/name" inside one group. */
	private static String postRecord(String path, String parameters, String root, Map<String, String> record)
			throws Exception {
		StringBuilder xml = new StringBuilder("<" + root + ">");
		String parent = null;
		for (Map.Entry<String, String> field : record.entrySet()) {
			String[] names = field.getKey().split("/");
			String group = names.length == 2 ? names[0] : null;
			if (!java.util.Objects.equals(parent, group)) {
				xml.append(parent != null ? "</" + parent.split("\\.")[0] + ">" : "")
						.append(group != null ? "<" + group.split("\\.")[0] + ">" : "");
				parent = group;
			}
			String name = names[names.length - 1];
			String value = field.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			xml.append("<" + name + ">" + value + "</" + name + ">");
		}
		xml.append(parent != null ? "</" + parent.split("\\.")[0] + ">" : "").append("</" + root + ">");
		HttpURLConnection con = post(path, parameters + "&transactiondata=" + enc(xml.toString()));
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** Posts the parameters of a list's link (oblatro.post) whose operation is the one given, with the values given. */
	private static String postLink(String rows, String operation, String... values) throws Exception {
		Matcher link = Pattern.compile("\\{action: '([^']*)', params: \\[([^\\]]*value:'" + operation + "'[^\\]]*)\\]")
				.matcher(rows.replace("\\/", "/"));
		boolean found;
		while ((found = link.find()) && !java.util.Arrays.stream(values).allMatch(v -> link.group(2).contains("value:'" + v + "'"))) {
		}
		assertTrue(rows, found);
		String form = "token=" + token;
		for (Matcher param = Pattern.compile("\\{name:'([^']*)',value:'([^']*)'\\}").matcher(link.group(2)); param.find();) {
			form += "&" + param.group(1) + "=" + enc(param.group(2));
		}
		return read(post(link.group(1), form));
	}

	/** The XML of a form's fields as its script (create_report.xsl) makes it: "a.N/b/c" nests c in b in a. */
	private static String designOf(String root, Map<String, String> fields) {
		StringBuilder xml = new StringBuilder("<" + root + ">");
		java.util.List<String> open = new java.util.ArrayList<>();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			String[] path = field.getKey().split("/");
			int same = 0;
			while (same < open.size() && same < path.length - 1 && open.get(same).equals(path[same])) {
				same++;
			}
			while (open.size() > same) {
				xml.append("</" + open.remove(open.size() - 1).split("\\.")[0] + ">");
			}
			for (int g = same; g < path.length - 1; g++) {
				open.add(path[g]);
				xml.append("<" + path[g].split("\\.")[0] + ">");
			}
			String name = path[path.length - 1];
			xml.append("<" + name + ">" + field.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">");
		}
		while (!open.isEmpty()) {
			xml.append("</" + open.remove(open.size() - 1).split("\\.")[0] + ">");
		}
		return xml.append("</" + root + ">").toString();
	}

	/**
	 * the customer opens the helpdesk from the help menu (its project, FAQ and topic) and asks a question in the
	 * topic; the bank's user answers it and the FAQ's topic lists the question with its answer. The customer may not
	 * answer (the code's message, nothing saved).
	 */
	@Test
	public void customerAsksAQuestionThatTheBankAnswers() throws Exception {
		String projects = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_HELPDESK_CRM"), 200);
		String faqs = get(href(projects, "Trade finance helpdesk"), 200);
		String topic = get(href(get(href(faqs, "Letters of credit"), 200), "Amendments"), 200);
		String form = get(href(topic, messages.getProperty("DISPLAYONETOPIC_ADDNEWQUESTION")), 200);
		assertTrue(form, form.contains("name='question_value'"));
		String asked = read(post("/portal/screen/DisplayOneTopic/action/AddNewQuestion",
				"faq_id=1&topic_id=1&question_value=" + enc("How long does an amendment take?") + "&submit2=Save&token=" + token));
		assertTrue(asked, asked.contains(messages.getProperty("ADDNEWQUESTION_CREATE")));
		String question = href(asked, "How long does an amendment take\\? \\(0\\)");
		// the customer may not answer
		String refused = read(post("/portal/screen/DisplayQuestionAnswer/action/AddNewAnswer",
				"question_id=1000&answer_value=" + enc("Two days.") + "&submit2=Save&token=" + token));
		assertTrue(refused, refused.contains(messages.getProperty("ADDNEWANSWER_NOADDPERM")));

		get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_HELPDESK_CRM"), 200);
		String open = get(question, 200);
		assertTrue(open, open.contains(messages.getProperty("DISPLAYQUESTIONANSWER_NOANSWER")));
		String answerForm = get(href(open, messages.getProperty("DISPLAYQUESTIONANSWER_ADDANSWER")), 200);
		assertTrue(answerForm, answerForm.contains("writeRichText('answer_value'"));
		String answered = read(post("/portal/screen/DisplayQuestionAnswer/action/AddNewAnswer",
				"question_id=1000&answer_value=" + enc("Two working days once the beneficiary accepts it.") + "&submit2=Save&token=" + token));
		assertTrue(answered, answered.contains(messages.getProperty("ADDNEWANSWER_NEWANSWER"))
				&& answered.contains("Two working days once the beneficiary accepts it."));

		// the FAQ lists the question with its one answer (the customer's refused answer was not saved)
		logIn("DEMOCUST", "USER");
		String faq = get(href(faqs, "Letters of credit"), 200);
		assertTrue(faq, faq.contains("How long does an amendment take? (1)"));
		assertTrue(get(question, 200).contains("Two working days once the beneficiary accepts it."));
		// the helpdesk search finds the question by one of its words
		String found = read(post("/portal/screen/SearchResults", "search=" + enc("long") + "&token=" + token));
		assertTrue(found, found.contains(">How long does an amendment take?<"));
	}

	/**
	 * the customer posts a question into a topic of another company's helpdesk project: it is refused with the code's
	 * message and nothing is saved.
	 */
	@Test
	public void customerMayNotAskInAnotherCompanysTopic() throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", ""); Statement st = con.createStatement()) {
			st.executeUpdate("insert into GTP_PROJECT (PROJECT_ID, PROJECT_VALUE, USER_ID) values (990, 'Payments helpdesk', 1)");
			st.executeUpdate("update GTP_CUSTOMER_BANK set PROJECT_ID = 990 where CUSTOMER_ID = 130 and BANK_ID = 132");
			st.executeUpdate("insert into GTP_FAQ (FAQ_ID, PROJECT_ID, FAQ_VALUE, USER_ID) values (990, 990, 'Payments', 1)");
			st.executeUpdate("insert into GTP_TOPIC (TOPIC_ID, FAQ_ID, TOPIC_VALUE, USER_ID) values (990, 990, 'Cut-off times', 1)");
		}
		String faqs = get(href(get(menuLink(logIn("DEMOCUST", "USER"), "MENU_HELPDESK_CRM"), 200), "Trade finance helpdesk"), 200);
		get(href(get(href(faqs, "Letters of credit"), 200), "Amendments"), 200);
		String refused = read(post("/portal/screen/DisplayOneTopic/action/AddNewQuestion",
				"faq_id=990&topic_id=990&question_value=" + enc("When is the cut-off?") + "&submit2=Save&token=" + token));
		assertTrue(refused, refused.contains(messages.getProperty("DELETETOPIC_NOTFOUND")));
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", ""); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("select count(*) from GTP_QUESTION where TOPIC_ID = 990")) {
			assertTrue(rs.next() && rs.getInt(1) == 0);
		}
	}

	/**
	 * maintenance: the bank adds a FAQ to the project and a topic to it; the customer's helpdesk lists them.
	 */
	@Test
	public void bankAddsAFaqAndATopicThatTheCustomerSees() throws Exception {
		String projects = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_HELPDESK_CRM"), 200);
		String faqs = get(href(projects, "Trade finance helpdesk"), 200);
		String form = get(href(faqs, messages.getProperty("DISPLAYFAQS_ADDNEWFAQ")), 200);
		assertTrue(form, form.contains("name='faq_value'"));
		String added = read(post("/portal/screen/DisplayFaqs/action/AddNewFaq",
				"project_id=2&faq_value=" + enc("Guarantees") + "&submit2=Save&token=" + token));
		assertTrue(added, added.contains(messages.getProperty("ADDNEWFAQ_FAQCREATE")));
		String topics = get(href(added, "Guarantees"), 200);
		String topicForm = get(href(topics, messages.getProperty("DISPLAYTOPICS_ADDNEWTOPIC")), 200);
		assertTrue(topicForm, topicForm.contains("name='topic_value'"));
		Matcher faqId = Pattern.compile("name='faq_id' type='HIDDEN' value='([0-9]+)'").matcher(topicForm);
		assertTrue(topicForm, faqId.find());
		String topic = read(post("/portal/screen/DisplayOneTopic/action/AddNewTopic",
				"faq_id=" + faqId.group(1) + "&topic_value="
						+ enc("Bid bonds") + "&submit2=Save&token=" + token));
		assertTrue(topic, topic.contains("/faq_id/" + faqId.group(1) + "/topic_id/1000'>Bid bonds<"));

		String customerFaqs = get(href(get(menuLink(logIn("DEMOCUST", "USER"), "MENU_HELPDESK_CRM"), 200), "Trade finance helpdesk"), 200);
		assertTrue(get(href(customerFaqs, "Guarantees"), 200).contains(">Bid bonds<"));
	}

	/**
	 * projects: the bank adds a project (linked to its customer relations that have none), modifies and deletes it;
	 * a customer may not add one.
	 */
	@Test
	public void bankAddsModifiesAndDeletesAProject() throws Exception {
		logIn("DEMOCUST", "USER");
		String refused = read(post("/portal/screen/DisplayProjects/action/AddNewProject",
				"project_value=" + enc("Customer project") + "&submit2=Save&token=" + token));
		assertTrue(refused, refused.contains(messages.getProperty("ADDNEWPRJ_NOADDPERM")));

		String projects = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_HELPDESK_CRM"), 200);
		String form = get(href(projects, messages.getProperty("DISPLAYPROJECTS_ADDNEWPRJ")), 200);
		assertTrue(form, form.contains("name='project_value'"));
		String added = read(post("/portal/screen/DisplayProjects/action/AddNewProject",
				"project_value=" + enc("Cash management helpdesk") + "&submit2=Save&token=" + token));
		assertTrue(added, added.contains(messages.getProperty("ADDNEWPRJ_CREATE")));
		String edit = get(modifyLink(added, "Cash management helpdesk", "DISPLAYPROJECTS_MODIFY"), 200);
		assertTrue(edit, edit.contains(">Cash management helpdesk<"));
		String saved = read(post("/portal/screen/DisplayProjects/action/UpdateProject", "project_value="
				+ enc("Cash helpdesk") + "&submit3=" + enc(messages.getProperty("EDITPRJ_SAVE")) + "&token=" + token));
		assertTrue(saved, saved.contains(">Cash helpdesk<") && !saved.contains(">Cash management helpdesk<"));
		get(modifyLink(saved, "Cash helpdesk", "DISPLAYPROJECTS_MODIFY"), 200);
		String deleted = read(post("/portal/screen/DisplayProjects/action/UpdateProject",
				"submit2=" + enc(messages.getProperty("EDITPRJ_DELETE")) + "&token=" + token));
		assertTrue(deleted, deleted.contains(messages.getProperty("UPDATEPRJ_PRJDELETE")) && !deleted.contains(">Cash helpdesk<"));
	}

	/**
	 * edit and delete: the bank modifies and deletes an answer, a question, a topic and a FAQ of its helpdesk; a
	 * customer may not modify a FAQ.
	 */
	@Test
	public void bankModifiesAndDeletesTheHelpdeskEntries() throws Exception {
		String projects = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_HELPDESK_CRM"), 200);
		get(href(projects, "Trade finance helpdesk"), 200);
		String faqs = read(post("/portal/screen/DisplayFaqs/action/AddNewFaq",
				"project_id=2&faq_value=" + enc("Collections") + "&submit2=Save&token=" + token));
		String topicForm = get(href(get(href(faqs, "Collections"), 200), messages.getProperty("DISPLAYTOPICS_ADDNEWTOPIC")), 200);
		Matcher faqId = Pattern.compile("name='faq_id' type='HIDDEN' value='([0-9]+)'").matcher(topicForm);
		assertTrue(topicForm, faqId.find());
		String topics = read(post("/portal/screen/DisplayOneTopic/action/AddNewTopic",
				"faq_id=" + faqId.group(1) + "&topic_value=" + enc("Documents") + "&submit2=Save&token=" + token));
		String topic = get(href(topics, "Documents"), 200);
		Matcher topicId = Pattern.compile("/topic_id/([0-9]+)").matcher(href(topics, "Documents"));
		assertTrue(topicId.find());
		get(href(topic, messages.getProperty("DISPLAYONETOPIC_ADDNEWQUESTION")), 200);
		String asked = read(post("/portal/screen/DisplayOneTopic/action/AddNewQuestion", "faq_id=" + faqId.group(1)
				+ "&topic_id=" + topicId.group(1) + "&question_value=" + enc("Which documents?") + "&submit2=Save&token=" + token));
		String question = href(asked, "Which documents\\? \\(0\\)");
		get(href(get(question, 200), messages.getProperty("DISPLAYQUESTIONANSWER_ADDANSWER")), 200);
		Matcher questionId = Pattern.compile("/question_id/([0-9]+)").matcher(question);
		assertTrue(questionId.find());
		String answered = read(post("/portal/screen/DisplayQuestionAnswer/action/AddNewAnswer", "question_id="
				+ questionId.group(1) + "&answer_value=" + enc("The invoice.") + "&submit2=Save&token=" + token));

		// the answer: modified, then deleted
		String answerForm = get(modifyLink(answered, "The invoice.", "DISPLAYQUESTIONANSWER_MODIFY"), 200);
		Matcher answerId = Pattern.compile("name='answer_id' type='HIDDEN' value='([0-9]+)'").matcher(answerForm);
		assertTrue(answerForm, answerId.find());
		String save = "answer_id=" + answerId.group(1) + "&answer_value=" + enc("The invoice and the bill of lading.")
				+ "&savetype=Html&submit3=" + enc(messages.getProperty("EDITANSWER_SAVE")) + "&token=" + token;
		String answer = read(post("/portal/screen/DisplayQuestionAnswer/action/UpdateAnswer", save));
		assertTrue(answer, answer.contains(messages.getProperty("UPDATEANSWER_ANSWERUPDATE")));
		// the same save posted again (its form's buttons are spent) saves nothing and says so
		String again = read(post("/portal/screen/DisplayQuestionAnswer/action/UpdateAnswer", save));
		assertTrue(again, again.contains(messages.getProperty("UPDATEANSWER_NOVALIDANSWER"))
				&& !again.contains(messages.getProperty("UPDATEANSWER_ANSWER") + "null"));
		String page = get(question, 200);
		assertTrue(page, page.contains("The invoice and the bill of lading."));
		get(modifyLink(page, "The invoice and the bill of lading.", "DISPLAYQUESTIONANSWER_MODIFY"), 200);
		read(post("/portal/screen/DisplayQuestionAnswer/action/UpdateAnswer", "answer_id=" + answerId.group(1)
				+ "&submit2=" + enc(messages.getProperty("EDITANSWER_DELETE")) + "&token=" + token));
		page = get(question, 200);
		assertTrue(page, page.contains(messages.getProperty("DISPLAYQUESTIONANSWER_NOANSWER")));
		// the search still finds the question whose answer was deleted
		String found = read(post("/portal/screen/SearchResults", "search=" + enc("which") + "&token=" + token));
		assertTrue(found, found.contains(">Which documents?<"));

		// the question
		get(modifyLink(page, "Which documents\\?", "DISPLAYQUESTIONANSWER_MODIFY"), 200);
		String renamed = read(post("/portal/screen/DisplayQuestionAnswer/action/UpdateQuestion", "question_value="
				+ enc("Which documents are needed?") + "&submit3=" + enc(messages.getProperty("EDITQUESTION_SAVE")) + "&token=" + token));
		assertTrue(renamed, renamed.contains("Which documents are needed?"));
		get(modifyLink(get(question, 200), "Which documents are needed\\?", "DISPLAYQUESTIONANSWER_MODIFY"), 200);
		String gone = read(post("/portal/screen/DisplayQuestionAnswer/action/UpdateQuestion",
				"submit2=" + enc(messages.getProperty("EDITQUESTION_DELETE")) + "&token=" + token));
		assertFalse(gone, get(href(topics, "Documents"), 200).contains("Which documents"));

		// the topic
		get(href(get(href(topics, "Documents"), 200), messages.getProperty("DISPLAYONETOPIC_MODIFYTOPIC")), 200);
		String topicSaved = read(post("/portal/screen/DisplayOneTopic/action/UpdateTopic", "topic_value="
				+ enc("Shipping documents") + "&submit3=" + enc(messages.getProperty("EDITTOPIC_SAVE")) + "&token=" + token));
		assertTrue(topicSaved, topicSaved.contains(">Shipping documents<"));
		get(href(get(href(topicSaved, "Shipping documents"), 200), messages.getProperty("DISPLAYONETOPIC_MODIFYTOPIC")), 200);
		String topicGone = read(post("/portal/screen/DisplayOneTopic/action/UpdateTopic",
				"submit2=" + enc(messages.getProperty("EDITTOPIC_DELETE")) + "&token=" + token));
		assertFalse(topicGone, topicGone.contains(">Shipping documents<"));

		// the FAQ: a customer may not modify it; the bank renames and deletes it
		logIn("DEMOCUST", "USER");
		get(href(get(href(get(menuLink(logIn("DEMOCUST", "USER"), "MENU_HELPDESK_CRM"), 200), "Trade finance helpdesk"), 200),
				"Collections"), 200);
		String notAllowed = read(post("/portal/screen/DisplayFaqs/action/UpdateFaq", "faq_value=" + enc("Mine")
				+ "&submit3=" + enc(messages.getProperty("EDITFAQ_SAVE")) + "&token=" + token));
		assertTrue(notAllowed, notAllowed.contains(messages.getProperty("UPDATEFAQ_NOMODIFYPERM")));
		// nor open its form: the FAQs show again with the message
		String noForm = get("/portal/screen/EditFaq/action/SetAll/project_id/2/faq_id/" + faqId.group(1), 200);
		assertTrue(noForm, noForm.contains(messages.getProperty("EDITFAQ_NOMODIFYPERM")) && noForm.contains(">Collections<"));
		faqs = get(href(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_HELPDESK_CRM"), 200), "Trade finance helpdesk"), 200);
		get(modifyLink(faqs, "Collections", "DISPLAYFAQS_MODIFY"), 200);
		String faqSaved = read(post("/portal/screen/DisplayFaqs/action/UpdateFaq", "faq_value=" + enc("Documentary collections")
				+ "&submit3=" + enc(messages.getProperty("EDITFAQ_SAVE")) + "&token=" + token));
		assertTrue(faqSaved, faqSaved.contains(">Documentary collections<"));
		get(modifyLink(faqSaved, "Documentary collections", "DISPLAYFAQS_MODIFY"), 200);
		String faqGone = read(post("/portal/screen/DisplayFaqs/action/UpdateFaq",
				"submit2=" + enc(messages.getProperty("EDITFAQ_DELETE")) + "&token=" + token));
		assertFalse(faqGone, faqGone.contains(">Documentary collections<"));
	}

	/** the answer's form shows the text of the answer as it was typed, markup characters and all. */
	@Test
	public void bankOpensAnAnswerWithMarkupCharactersInItsForm() throws Exception {
		String projects = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_HELPDESK_CRM"), 200);
		String topic = get(href(get(href(get(href(projects, "Trade finance helpdesk"), 200), "Letters of credit"), 200), "Amendments"), 200);
		get(href(topic, messages.getProperty("DISPLAYONETOPIC_ADDNEWQUESTION")), 200);
		String question = href(read(post("/portal/screen/DisplayOneTopic/action/AddNewQuestion", "faq_id=1&topic_id=1&question_value="
				+ enc("How many copies?") + "&submit2=Save&token=" + token)), "How many copies\\? \\(0\\)");
		Matcher questionId = Pattern.compile("/question_id/([0-9]+)").matcher(question);
		assertTrue(questionId.find());
		get(href(get(question, 200), messages.getProperty("DISPLAYQUESTIONANSWER_ADDANSWER")), 200);
		String answered = read(post("/portal/screen/DisplayQuestionAnswer/action/AddNewAnswer", "question_id=" + questionId.group(1)
				+ "&answer_value=" + enc("Invoice & \"packing list\" <2 copies>") + "&submit2=Save&token=" + token));
		String form = get(modifyLink(answered, "<2 copies>", "DISPLAYQUESTIONANSWER_MODIFY"), 200);
		assertTrue(form, form.contains("'Invoice &amp; &quot;packing list&quot; &lt;2 copies&gt;'"));
	}

	/** The modify link that follows the given text (a project's, FAQ's, question's or answer's). */
	private static String modifyLink(String page, String text, String title) {
		Matcher link = Pattern.compile(text + "<.*?href='([^']*)'>" + messages.getProperty(title) + "<", Pattern.DOTALL)
				.matcher(page);
		assertTrue(page, link.find());
		return link.group(1);
	}

	private static String href(String page, String text) {
		Matcher link = Pattern.compile("href='([^']*)'>" + text + "<").matcher(page);
		assertTrue(page, link.find());
		return link.group(1);
	}

	private static String menuLink(String home, String title) {
		Matcher link = Pattern.compile("href='([^']*)'>" + messages.getProperty(title) + "<").matcher(home);
		assertTrue(title, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/** A browser that runs the pages' scripts and, as a browser does, goes on past a script that fails. */
	private static WebClient browser() {
		WebClient browser = new WebClient(BrowserVersion.FIREFOX);
		browser.getOptions().setCssEnabled(false);
		browser.getOptions().setThrowExceptionOnScriptError(false);
		browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
		return browser;
	}

	/** Logs a user in through the log-in form of the browser and returns the home page. */
	private static HtmlPage browserLogIn(WebClient browser, String company, String login) throws Exception {
		HtmlPage page = browser.getPage(base + "/portal/screen/GTPLogin");
		((HtmlInput) page.getElementsByName("company").get(0)).type(company);
		((HtmlInput) page.getElementsByName("username").get(0)).type(login);
		((HtmlInput) page.getElementsByName("password").get(0)).type("demo1234");
		return ((HtmlElement) page.getFirstByXPath("//input[@type='submit']")).click();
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

	/**
	 * the help menu's "Insights" (InsightsPortlet.getPowerBIReport) hands the customer to the route of its trade
	 * persona on the portal's page, whose script asks the embed token (REST embedToken) and opens the report's embed URL
	 * with it: the stand-in shows the report with what the token grants; a token it did not issue is refused.
	 */
	@Test
	public void customerOpensTheInsightsOfItsPersona() throws Exception {
		HttpURLConnection con = open(menuLink(logIn("DEMOCUST", "USER"), "MENU_INSIGHTS"));
		assertEquals(302, con.getResponseCode());
		assertEquals(base + "/portal#/data-visualization/trade", con.getHeaderField("Location"));
		con = open("/restportal/embedToken");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json");
		con.setRequestProperty("Accept", "application/json");
		try (OutputStream out = con.getOutputStream()) {
			out.write("{\"productKey\":\"trade\"}".getBytes(StandardCharsets.UTF_8));
		}
		JSONObject answer = new JSONObject(read(con));
		String embed = answer.getString("embedUrl").replace("http://localhost:8080", "") + "&token=";
		String report = get(embed + enc(answer.getString("embedToken")), 200);
		assertTrue(report, report.contains("<h1>Report b5c1e8f2-0c3a-4b8e-9d2f-7a1e3c5b9d01</h1>")
				&& report.contains("<dt>roles</dt><dd>[\"CustomerTrade\"]</dd>") && report.contains("<dt>customData</dt><dd>DEMOCUST</dd>"));
		get(embed + enc(java.util.Base64.getEncoder().encodeToString("{\"reports\":[]}".getBytes(StandardCharsets.UTF_8))), 401);
	}

	/**
	 * the customer opens the Help menu in US English (help language us): the tree is the corporate help, as in English.
	 */
	@Test
	public void customerOpensTheHelpMenuInUsEnglish() throws Exception {
		logIn("DEMOCUST", "USER");
		String menu = get("/portal/screen/AjaxScreen/action/GetHelpMenu?helplanguage=us&token=" + token, 200);
		assertTrue(menu, menu.contains("Corporate help"));
	}
}

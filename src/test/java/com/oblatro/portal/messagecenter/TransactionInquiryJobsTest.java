/*
 * Starts the portal web application in an embedded Jetty on a free port, pointed at a freshly
 * created PostgreSQL database and a temporary document folder. It drives the application over HTTP
 * as a browser would: logging users in, following menu links found in the returned HTML, posting
 * forms and Ajax actions, and reading the answers. The default cookie handler and the static token
 * carry the session between calls; every login replaces both, so each request runs as whichever
 * user logged in last. Pages are inspected with regular expressions, and stored rows are checked
 * by querying the test database directly.
 */
package com.oblatro.portal.messagecenter;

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
import java.sql.ResultSet;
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
 * The search, inquiry and history of transactions, their attachments and templates through HTTP
 * as the browser posts them, in the portal web application started in an embedded Jetty on a database of its own (as
 * PortalWebApplicationTest), on the import LCs that the demo user USER makes.
 */
public class TransactionInquiryJobsTest {

	/**
	 * The maintenance database postgres is used to create and drop the test database, because
	 * PostgreSQL cannot drop a database over a connection to that same database.
	 */
	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

	/**
	 * Unique per run, taken in hex from the nanosecond clock, so two runs, or a database left by
	 * an aborted run, do not collide.
	 */
	private static final String DATABASE = "portal_test_" + Long.toHexString(System.nanoTime());

	private static Server server;

	private static Path webapp;

	private static Path dms;

	private static String base;

	/**
	 * Loaded in start from the English bundle. Tests compare page text with these labels, which
	 * lines up because every request sends Accept-Language en.
	 */
	private static Properties messages = new Properties();

	/**
	 * The commonToken of the latest login. Ajax, download and list requests append it, and logIn,
	 * logInCompany and saveTask overwrite it.
	 */
	private static String token;

	@BeforeClass
	public static void start() throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			// The web application's configuration is rewritten below to point at this database, so
			// it must exist before the server starts.
			st.execute("create database " + DATABASE);
		}
		webapp = Files.createTempDirectory("portal-webapp");
		// Works on a copy, so the rewritten configuration never touches the source tree.
		copy(new File("src/main/webapp").toPath(), webapp);
		Path conf = webapp.resolve("WEB-INF/conf/TurbineResources.properties");
		String text = new String(Files.readAllBytes(conf), StandardCharsets.ISO_8859_1);
		dms = Files.createTempDirectory("portal-dms");
		// Both replacements depend on those exact substrings in the properties file. The file is
		// read and written as ISO-8859-1, the encoding of Java properties files, so every other
		// character passes through byte for byte.
		Files.write(conf, text.replace("5432/portal?", "5432/" + DATABASE + "?")
				.replace("DMSImpl1.directory=dms/", "DMSImpl1.directory=" + dms + "/").getBytes(StandardCharsets.ISO_8859_1));

		// Port 0 lets the system pick a free port, and the real port is read back from the
		// connector once the server has started.
		server = new Server(0);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		// Parent-first loading makes the web application use the test classpath's classes. The
		// startup flag turns a failed deployment into an exception from start, rather than a
		// server that answers with errors.
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		// The bundle is read from the test classpath, not from the copied webapp.
		try (InputStream in = TransactionInquiryJobsTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
			messages.load(in);
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		// Null when start failed before creating the server; the database drop and folder deletion
		// still run.
		if (server != null) {
			server.stop();
		}
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			// with (force) ends any connections the web application's pool still holds; without
			// it, the drop fails while a session is connected.
			st.execute("drop database if exists " + DATABASE + " with (force)");
		}
		for (Path folder : new Path[] { webapp, dms }) {
			if (folder != null) {
				try (Stream<Path> paths = Files.walk(folder)) {
					// Reverse order visits children before their parent directories, so each
					// directory is already empty when it is deleted.
					paths.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
				}
			}
		}
	}

	@Test
	public void searchFiltersTheTransactionsOnTheValuesTypedAndExportsThem() throws Exception {
		// Two new LCs with distinct customer references and expiry dates, submitted by the maker
		// and left awaiting authorisation.
		Map<String, String> first = submitLC("USER", "PO-6001", "30/06/2027");
		Map<String, String> second = submitLC("USER", "PO-6002", "31/12/2028");
		String menu = menuLink(logIn("USER"), "MENU_LC_SEARCH");
		// Appends ? only when the menu link has no query string, so every parameter below can
		// start with &.
		String search = menu + (menu.contains("?") ? "" : "?");

		// The range 01/06/2027 to 31/07/2027 contains the first LC's expiry, 30/06/2027, but not
		// the second's, 31/12/2028.
		String byExpiry = get(search + "&exp_date=" + enc("01/06/2027") + "&exp_date2=" + enc("31/07/2027"), 200);
		assertTrue(byExpiry, row(byExpiry, first.get("ref_id")) != null);
		assertEquals(null, row(byExpiry, second.get("ref_id")));
		String byReference = get(search + "&ref_id=" + second.get("ref_id"), 200);
		assertTrue(row(byReference, second.get("ref_id")).contains(">PO-6002<"));
		assertEquals(null, row(byReference, first.get("ref_id")));
		// Status 04 lists LC2501000001 from the database's existing data, while the LCs just
		// submitted are absent.
		String byStatus = get(search + "&tnx_stat_code=04", 200);
		assertTrue(row(byStatus, "LC2501000001") != null);
		assertEquals(null, row(byStatus, first.get("ref_id")));

		// LC* is a wildcard reference. With status 02, the export holds both new LCs and leaves
		// out the status-04 LC2501000001.
		String csv = get(search + "&ref_id=" + enc("LC*") + "&tnx_stat_code=02&export_list=csv&filename=lc.csv", 200);
		assertTrue(csv, csv.contains(first.get("ref_id")) && csv.contains("PO-6002") && !csv.contains("LC2501000001"));
	}

	/** the bank's report on an LC (V28's LC2502000002, transaction type 15) shows its type as text in the search. */
	@Test
	public void searchShowsTheTypeOfTheBanksReport() throws Exception {
		String menu = menuLink(logIn("USER"), "MENU_LC_SEARCH");
		String list = get(menu + (menu.contains("?") ? "" : "?") + "&ref_id=LC2502000002&tnx_stat_code=04", 200);
		String row = row(list, "LC2502000002");
		// The cell must show the type's label from the bundle, not the raw code 15.
		assertTrue(list, row != null && row.contains(">" + messages.getProperty("N002_15") + "<") && !row.contains(">15<"));
	}

	@Test
	public void inquiryShowsTheHistoryOfTheReference() throws Exception {
		String home = logIn("USER");
		String menu = menuLink(home, "MENU_LC_SEARCH");
		String list = get(menu + (menu.contains("?") ? "" : "?") + "&tnx_stat_code=04", 200);
		// The reference cell links to the inquiry page; the link's &amp; entities are turned back
		// into & before it is requested.
		Matcher link = Pattern.compile("href='([^']*)'>LC2501000001<").matcher(row(list, "LC2501000001"));
		assertTrue(list, link.find());
		String inquiry = get(link.group(1).replace("&amp;", "&"), 200);
		// The inquiry page embeds the URL its history grid loads. That URL is requested directly
		// with the current token appended, and the JSON answer's TYPE and STATUS hold bundle
		// labels.
		Matcher store = Pattern.compile("(/portal/screen/AjaxScreen/action/HistoryListSearchAction\\?[^'\"]*)").matcher(inquiry);
		assertTrue(inquiry, store.find());
		String history = get(store.group(1).replace("&amp;", "&") + "&token=" + token, 200);
		assertTrue(history, history.contains("\"TYPE\":\"" + messages.getProperty("N002_01"))
				&& history.contains("\"STATUS\":\"" + messages.getProperty("N005_03") + "\"") && history.contains("50,000.00"));
	}

	@Test
	public void guaranteeSearchExportAndHistory() throws Exception {
		String menu = menuLink(logIn("USER"), "MENU_BG_SEARCH");
		String search = menu + (menu.contains("?") ? "" : "?");
		// Issued guarantees (status 04) include the existing guarantee with its beneficiary shown;
		// the status-02 search must not list it.
		String issued = get(search + "&tnx_stat_code=04", 200);
		assertTrue(issued, row(issued, "BG2501000001") != null && row(issued, "BG2501000001").contains(">City of Nantes<"));
		String pending = get(search + "&tnx_stat_code=02", 200);
		assertEquals(null, row(pending, "BG2501000001"));
		String csv = get(search + "&ref_id=" + enc("BG25*") + "&tnx_stat_code=04&export_list=csv&filename=bg.csv", 200);
		assertTrue(csv, csv.contains("BG2501000001") && csv.contains("City of Nantes"));

		// Same path as for the LC: cell link, inquiry page, history URL, then JSON showing the
		// amount with thousands separators.
		Matcher link = Pattern.compile("href='([^']*)'>BG2501000001<").matcher(row(issued, "BG2501000001"));
		assertTrue(issued, link.find());
		String inquiry = get(link.group(1).replace("&amp;", "&"), 200);
		Matcher store = Pattern.compile("(/portal/screen/AjaxScreen/action/HistoryListSearchAction\\?[^'\"]*)").matcher(inquiry);
		assertTrue(inquiry, store.find());
		String history = get(store.group(1).replace("&amp;", "&") + "&token=" + token, 200);
		assertTrue(history, history.contains("\"TYPE\":\"" + messages.getProperty("N002_01")) && history.contains("25,000.00"));
	}

	@Test
	public void exportLCSearchExportAndHistory() throws Exception {
		String menu = menuLink(logIn("USER"), "MENU_EL_SEARCH");
		String search = menu + (menu.contains("?") ? "" : "?");
		// The export LC is looked up through the EL* wildcard, and the same search with status 02
		// must not list it.
		String issued = get(search + "&ref_id=" + enc("EL*") + "&tnx_stat_code=04", 200);
		assertTrue(issued, row(issued, "EL2502000001") != null && row(issued, "EL2502000001").contains(">Shanghai Importers Co<"));
		assertEquals(null, row(get(search + "&tnx_stat_code=02", 200), "EL2502000001"));
		String csv = get(search + "&ref_id=" + enc("EL*") + "&tnx_stat_code=04&export_list=csv&filename=el.csv", 200);
		assertTrue(csv, csv.contains("EL2502000001") && csv.contains("Shanghai Importers Co"));

		Matcher link = Pattern.compile("href='([^']*)'>EL2502000001<").matcher(row(issued, "EL2502000001"));
		assertTrue(issued, link.find());
		String inquiry = get(link.group(1).replace("&amp;", "&"), 200);
		Matcher store = Pattern.compile("(/portal/screen/AjaxScreen/action/HistoryListSearchAction\\?[^'\"]*)").matcher(inquiry);
		assertTrue(inquiry, store.find());
		String history = get(store.group(1).replace("&amp;", "&") + "&token=" + token, 200);
		assertTrue(history, history.contains("80,000.00"));
	}

	@Test
	public void exportCollectionSearchExportAndHistory() throws Exception {
		String menu = menuLink(logIn("USER"), "MENU_EC_SEARCH");
		String search = menu + (menu.contains("?") ? "" : "?");
		String issued = get(search + "&ref_id=" + enc("EC*") + "&tnx_stat_code=04", 200);
		assertTrue(issued, row(issued, "EC2501000001") != null && row(issued, "EC2501000001").contains(">Nagoya Machinery KK<"));
		assertEquals(null, row(get(search + "&tnx_stat_code=02", 200), "EC2501000001"));
		String csv = get(search + "&ref_id=" + enc("EC*") + "&tnx_stat_code=04&export_list=csv&filename=ec.csv", 200);
		assertTrue(csv, csv.contains("EC2501000001") && csv.contains("Nagoya Machinery KK"));

		Matcher link = Pattern.compile("href='([^']*)'>EC2501000001<").matcher(row(issued, "EC2501000001"));
		assertTrue(issued, link.find());
		String inquiry = get(link.group(1).replace("&amp;", "&"), 200);
		Matcher store = Pattern.compile("(/portal/screen/AjaxScreen/action/HistoryListSearchAction\\?[^'\"]*)").matcher(inquiry);
		assertTrue(inquiry, store.find());
		String history = get(store.group(1).replace("&amp;", "&") + "&token=" + token, 200);
		assertTrue(history, history.contains("24,000.00"));
	}

	@Test
	public void attachmentIsUploadedOnTheFormViewedAndDeleted() throws Exception {
		Map<String, String> record = openCreateForm(logIn("USER"));
		// Uploads with the title Invoice, so the row queried below is found by that title together
		// with the form's ref_id and tnx_id.
		String uploaded = upload(record, "invoice.txt", "Commercial invoice 4711");
		// The success answer is script-like text with single-quoted keys; the numeric attachment
		// id is taken from id:'…'.
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(uploaded);
		assertTrue(uploaded, uploaded.contains("'status':'success'") && uploaded.contains("name:'invoice.txt'") && id.find());
		String docId = query("select doc_id from gtp_attachment_tnx where attachment_id = " + id.group(1) + " and ref_id = '"
				+ record.get("ref_id") + "' and tnx_id = '" + record.get("tnx_id") + "' and title = 'Invoice'");
		// The stored document is a folder named by doc_id under the temporary DMS directory that
		// start configured.
		assertTrue(Files.isDirectory(dms.resolve(docId)));

		// The download returns the file's bytes, read here as UTF-8, which must equal what was
		// uploaded.
		String viewed = get("/portal/screen/GTPHome/action/GTPDownloadFile/attachmentid/" + id.group(1), 200);
		assertEquals("Commercial invoice 4711", viewed);

		// Deletion must remove both the attachment row and the document folder.
		HttpURLConnection con = post("/portal/screen/AjaxScreen/action/DeleteAttachmentById", "token=" + token + "&attachmentId=" + id.group(1));
		assertEquals("{\"isDeleted\":true}", read(con));
		assertEquals(null, query("select doc_id from gtp_attachment_tnx where attachment_id = " + id.group(1)));
		assertTrue(!Files.exists(dms.resolve(docId)));
	}

	/** a file of another company's transaction (the upload moved to Lyon Textiles' invoice of V246) is not given */
	@Test
	public void attachmentOfAnotherCompanyIsNotGiven() throws Exception {
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(upload(openCreateForm(logIn("USER")), "lyon.txt", "Invoice of Lyon Textiles"));
		assertTrue(id.find());
		// The update ends with returning because query uses executeQuery, which needs a result
		// set. Moving the row to another company's transaction means USER's download must not
		// contain the file.
		query("update gtp_attachment_tnx set ref_id = 'FB2612000002', tnx_id = '26120100000002', company_id = 530 where attachment_id = "
				+ id.group(1) + " returning attachment_id");
		String refused = get("/portal/screen/GTPHome/action/GTPDownloadFile/attachmentid/" + id.group(1), 200);
		assertTrue(refused, !refused.contains("Invoice of Lyon Textiles"));
	}

	@Test
	public void infectedFileIsRefused() throws Exception {
		Map<String, String> record = openCreateForm(logIn("USER"));
		// The standard antivirus test string. The upload must refuse it with the bundle's
		// malicious-file message and store no row.
		String refused = upload(record, "eicar.com", "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*");
		assertTrue(refused, refused.contains("'status':'failure'") && refused.contains(messages.getProperty("ERROR_UPLOAD_MALICIOUS_FILE_MSG")));
		assertEquals("0", query("select count(*) from gtp_attachment_tnx where ref_id = '" + record.get("ref_id") + "'"));
	}

	@Test
	public void templateSavedFromTheFormMakesANewLC() throws Exception {
		Map<String, String> record = openCreateForm(logIn("USER"));
		record.put("beneficiary_name", "Ningbo Gear Works");
		record.put("lc_cur_code", "EUR");
		record.put("lc_amt", "80000.00");
		record.put("narrative_description_goods", "300 gear boxes");
		record.put("template_id", "TPL-GEARS");
		record.put("template_description", "Gear boxes from Ningbo");
		// SAVE_TEMPLATE also sends the form's referenceid and tnxid. The success message is the
		// bundle pattern with the template id filled in.
		String saved = postForm("SAVE_TEMPLATE", record);
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.LC_SAVE_TEMPLATE"), "TPL-GEARS")));
		assertEquals("Gear boxes from Ningbo", query("select template_description from gtp_template_lc where template_id = 'TPL-GEARS'"));
		// The database joins the three columns with ||, giving one string such as EUR 80000.00
		// followed by the beneficiary name.
		assertEquals("EUR 80000.00 Ningbo Gear Works", query("select lc_cur_code || ' ' || lc_amt || ' ' || beneficiary_name from gtp_template_lc where template_id = 'TPL-GEARS'"));

		// A fresh login gives a new session and token before the template list is opened.
		String templates = get(menuLink(logIn("USER"), "MENU_LC_TEMPLATE"), 200);
		Matcher link = Pattern.compile("href='([^']*)'>TPL-GEARS<").matcher(templates);
		assertTrue(templates, link.find() && templates.contains(">Gear boxes from Ningbo<"));
		// Opening the template yields a create form prefilled from it but carrying a new
		// reference, which is checked below.
		Map<String, String> fromTemplate = formFields(get(link.group(1).replace("&amp;", "&"), 200));
		assertEquals("Ningbo Gear Works", fromTemplate.get("beneficiary_name"));
		assertEquals("300 gear boxes", fromTemplate.get("narrative_description_goods"));
		assertTrue(!record.get("ref_id").equals(fromTemplate.get("ref_id")));
		// Currency, amount and expiry are set again before submitting; the assertions only rely on
		// the beneficiary and goods coming from the template.
		fromTemplate.put("lc_cur_code", "EUR");
		fromTemplate.put("lc_amt", "85000.00");
		fromTemplate.put("exp_date", "30/06/2027");
		String submitted = postForm("SUBMIT", fromTemplate);
		// The answer must mention the new reference, and the stored transaction must carry the
		// template's beneficiary.
		assertTrue(submitted, submitted.contains(fromTemplate.get("ref_id")));
		assertEquals("Ningbo Gear Works", query("select beneficiary_name from gtp_product_lc_tnx where ref_id = '" + fromTemplate.get("ref_id") + "'"));
	}

	@Test
	public void approvedTransactionIsInProgressInTheMessageCentre() throws Exception {
		Map<String, String> record = submitLC("USER", "PO-6003", "30/06/2027");
		// The in-progress link comes from USER's home page. It is reused after the checker logs
		// in, so the second request runs in the checker's session.
		String inProgress = menuLink(logIn("USER"), "MENU_MC_IN_PROGRESS");
		assertEquals(null, row(get(inProgress, 200), record.get("ref_id")));
		logIn("CHECKER");
		// list_keys names the transaction by reference, transaction id and product code, joined by
		// underscores.
		HttpURLConnection con = post("/portal/screen/AjaxScreen/action/RunSubmission",
				"token=" + token + "&list_keys=" + record.get("ref_id") + "_" + record.get("tnx_id") + "_LC");
		assertTrue(read(con).contains(messages.getProperty("message.submitmultiple.client.ok")));
		String row = row(get(inProgress, 200), record.get("ref_id"));
		// Once approved, the row appears with the customer reference and the bundle's label for
		// status code 03.
		assertTrue(row, row.contains(">PO-6003<") && row.contains(">" + messages.getProperty("N004_03") + "<"));
	}

	@Test
	public void standbyLCSearchByExpiryExportAndHistory() throws Exception {
		String menu = menuLink(logIn("USER"), "MENU_SI_SEARCH");
		String search = menu + (menu.contains("?") ? "" : "?");
		// The expiry range combined with status 04 includes SI2501000001 but not SI2501000002.
		String byExpiry = get(search + "&exp_date=" + enc("01/09/2027") + "&exp_date2=" + enc("31/12/2027") + "&tnx_stat_code=04", 200);
		assertTrue(byExpiry, row(byExpiry, "SI2501000001") != null && row(byExpiry, "SI2501000001").contains(">Kowloon Properties Ltd<"));
		assertEquals(null, row(byExpiry, "SI2501000002"));
		String csv = get(search + "&ref_id=" + enc("SI25*") + "&tnx_stat_code=04&export_list=csv&filename=si.csv", 200);
		assertTrue(csv, csv.contains("SI2501000001") && csv.contains("Harbour Fuels Ltd"));

		Matcher link = Pattern.compile("href='([^']*)'>SI2501000001<").matcher(row(byExpiry, "SI2501000001"));
		assertTrue(byExpiry, link.find());
		String inquiry = get(link.group(1).replace("&amp;", "&"), 200);
		Matcher store = Pattern.compile("(/portal/screen/AjaxScreen/action/HistoryListSearchAction\\?[^'\"]*)").matcher(inquiry);
		assertTrue(inquiry, store.find());
		String history = get(store.group(1).replace("&amp;", "&") + "&token=" + token, 200);
		assertTrue(history, history.contains("120,000.00"));
	}

	@Test
	public void templateIsChangedAndDeletedFromTheList() throws Exception {
		Map<String, String> record = openCreateForm(logIn("USER"));
		record.put("beneficiary_name", "Ningbo Valve Works");
		record.put("narrative_description_goods", "200 valves");
		record.put("template_id", "TPL-VALVES");
		record.put("template_description", "Valves from Ningbo");
		postForm("SAVE_TEMPLATE", record);
		String templates = get(menuLink(logIn("USER"), "MENU_LC_TEMPLATE"), 200);

		// the template's modify icon opens it in the form; saved again under its name with the beneficiary changed
		Map<String, String> modified = formFields(read(post("/portal/screen/LetterOfCreditScreen", iconParameters(templates, "MODIFY_TEMPLATE", "TPL-VALVES"))));
		assertEquals("Ningbo Valve Works", modified.get("beneficiary_name"));
		assertEquals("200 valves", modified.get("narrative_description_goods"));
		modified.put("beneficiary_name", "Ningbo Valve Works Co");
		modified.put("template_id", "TPL-VALVES");
		modified.put("template_description", "Valves from Ningbo");
		String saved = postForm("SAVE_TEMPLATE", modified);
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.LC_SAVE_TEMPLATE"), "TPL-VALVES")));
		assertEquals("Ningbo Valve Works Co", query("select beneficiary_name from gtp_template_lc where template_id = 'TPL-VALVES'"));

		// its delete icon removes it; a template the company does not have is not deleted
		String deleted = read(post("/portal/screen/LetterOfCreditScreen", iconParameters(templates, "DELETE_TEMPLATE", "TPL-VALVES")));
		assertTrue(deleted, deleted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.LC_DELETE_TEMPLATE"), "TPL-VALVES")));
		assertEquals(null, query("select beneficiary_name from gtp_template_lc where template_id = 'TPL-VALVES'"));
		// The same delete parameters, posted again after the template is gone, must return the
		// error message.
		String refused = read(post("/portal/screen/LetterOfCreditScreen", iconParameters(templates, "DELETE_TEMPLATE", "TPL-VALVES")));
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("message.error.LC_DELETE_TEMPLATE"), "TPL-VALVES")));
	}

	/** The parameters the list's icon of the operation posts for the template (oblatro.post), with the token. */
	private static String iconParameters(String list, String operation, String templateId) throws Exception {
		// Matches the first params: [ … ] array whose text contains both quoted values. The two
		// alternatives allow the operation before or after the template id, and [^\]]* keeps the
		// match inside one array.
		Matcher icon = Pattern.compile("params: \\[([^\\]]*'" + operation + "'[^\\]]*'" + templateId + "'[^\\]]*|[^\\]]*'" + templateId + "'[^\\]]*'"
				+ operation + "'[^\\]]*)\\]").matcher(list);
		assertTrue(list, icon.find());
		StringBuilder form = new StringBuilder("token=" + token);
		// Each {name:'x',value:'y'} pair becomes &x=y with the value URL-encoded; names are
		// appended exactly as found.
		Matcher param = Pattern.compile("\\{name:'([^']*)',value:'([^']*)'\\}").matcher(icon.group(1));
		while (param.find()) {
			form.append("&" + param.group(1) + "=" + enc(param.group(2)));
		}
		return form.toString();
	}

	/** Uploads a file to the transaction of the form's record as the form's script posts it; the answer. */
	private static String upload(Map<String, String> record, String name, String content) throws Exception {
		// The boundary must not occur in any part's content; the nanosecond clock makes it differ
		// from call to call.
		String boundary = "----portal" + System.nanoTime();
		StringBuilder body = new StringBuilder();
		// The fields are sent in this order before the file part; file_title Invoice is the title
		// the attachment test queries by.
		String[][] fields = { { "token", token }, { "operation", "UPLOAD" }, { "att_ref_id", record.get("ref_id") }, { "att_tnx_id", record.get("tnx_id") },
				{ "attachmentgroup", "" }, { "attachment_type", "attachment" }, { "validation_type", "" }, { "file_name", "" },
				{ "file_title", "Invoice" } };
		for (String[] field : fields) {
			body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n");
		}
		// The file part comes last, and the closing boundary carries the trailing -- that ends the
		// multipart body; every part line ends in CRLF, as multipart requires.
		body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
				+ "\"\r\nContent-Type: text/plain\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n");
		HttpURLConnection con = open("/portal/screen/GTPUploadScreen");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// A non-200 answer fails here, before the body is read.
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** The row of a list that shows the reference, or null. */
	private static String row(String list, String ref) {
		// Finds the first white-background row whose first cell holds exactly the reference,
		// linked or not. .*? stops at that row's own </tr>, and because . excludes line breaks,
		// the row must sit on one line of the HTML. Returns the whole row text, or null.
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'><td align=.center.>(<a [^>]*>)?" + ref + "(</a>)?</td>.*?</tr>").matcher(list);
		return row.find() ? row.group() : null;
	}

	/** The maker creates an import LC from the menu and submits it; it waits for another authorisation. */
	private static Map<String, String> submitLC(String login, String custRef, String expiry) throws Exception {
		// Each call logs in again, so the maker's session and token replace any earlier ones.
		Map<String, String> record = openCreateForm(logIn(login));
		record.put("cust_ref_id", custRef);
		record.put("beneficiary_name", "Shanghai Machine Parts Ltd");
		record.put("lc_cur_code", "USD");
		record.put("lc_amt", "125000.00");
		record.put("exp_date", expiry);
		record.put("narrative_description_goods", "500 gearboxes, model GX-40");
		String submitted = postForm("SUBMIT", record);
		// The answer must carry the bundle's message.ko.LC_SUBMIT text filled with the reference,
		// transaction id, product LC and customer reference.
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ko.LC_SUBMIT"),
				record.get("ref_id"), record.get("tnx_id"), "LC", custRef)));
		return record;
	}

	private static String query(String sql) throws Exception {
		// Opens its own connection to the test database on every call, outside the web
		// application's pool. Returns the first column of the first row, or null; because
		// executeQuery needs a result set, the updates in this class end with returning.
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** Opens the create form from the main menu and returns the fields of its record. */
	private static Map<String, String> openCreateForm(String home) throws Exception {
		return formFields(get(menuLink(home, "MENU_LC_CREATE"), 200));
	}

	private static String menuLink(String home, String title) {
		// The link is found by its visible text, the English label for the menu key, and the &amp;
		// entities in its href are decoded before use.
		Matcher link = Pattern.compile("href='([^']*)'>" + messages.getProperty(title) + "<").matcher(home);
		assertTrue(title, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/**
	 * The fields of the form's record (fieldset lc_tnx_record) in their order, with the values the page gives them (a
	 * drop-down: its selected or first option).
	 */
	private static Map<String, String> formFields(String form) {
		Map<String, String> fields = new LinkedHashMap<>();
		// Parsing is limited to the record's fieldset, so other inputs on the page are not
		// collected.
		String record = form.substring(form.indexOf("<fieldset id=\"lc_tnx_record\">"), form.indexOf("</fieldset>"));
		// Each input, select or textarea tag gives one entry keyed by its name attribute. A later
		// tag with the same name overwrites the value but keeps the first position in the
		// LinkedHashMap.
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
				// A textarea's value is the raw text up to its closing tag, not a value attribute.
				value = record.substring(m.end(), record.indexOf("</textarea>", m.end()));
			}
			// A missing value becomes an empty string, so postForm still sends the element. &amp;
			// is decoded, and other entities are left as they are.
			fields.put(name, value == null ? "" : value.replace("&amp;", "&"));
		}
		return fields;
	}

	private static String attribute(String attributes, String name) {
		// The leading space stops name from matching the end of another attribute, such as
		// data-name. Only double-quoted values are found.
		Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(attributes);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * Posts the record as the form's script does (transactiondata: the fields in their order, "a/b" fields next to
	 * each other inside one element a) with the button pressed (operation).
	 */
	private static String postForm(String operation, Map<String, String> record) throws Exception {
		StringBuilder xml = new StringBuilder("<lc_tnx_record>");
		String parent = null;
		for (Map.Entry<String, String> field : record.entrySet()) {
			// A key with exactly one slash, such as a/x, goes into element a. Any other key has no
			// group and uses its last segment as the element name.
			String[] path = field.getKey().split("/");
			String group = path.length == 2 ? path[0] : null;
			// Opens a group element only when the group changes, so consecutive keys a/x and a/y
			// share one <a>, while a/x, b, a/y produce two separate a elements. The field order
			// comes from formFields' LinkedHashMap.
			if (!java.util.Objects.equals(parent, group)) {
				xml.append(parent != null ? "</" + parent + ">" : "").append(group != null ? "<" + group + ">" : "");
				parent = group;
			}
			String name = path[path.length - 1];
			// & is escaped first, so the entities produced for < and > are not escaped a second
			// time.
			String value = field.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			xml.append("<" + name + ">" + value + "</" + name + ">");
		}
		// Closes a group still open after the last field.
		xml.append(parent != null ? "</" + parent + ">" : "").append("</lc_tnx_record>");
		// The whole XML travels URL-encoded in one parameter. tnxtype comes from the record's
		// tnx_type_code, and only SAVE_TEMPLATE adds the reference and transaction ids.
		HttpURLConnection con = post("/portal/screen/LetterOfCreditScreen", "tnxtype=" + record.get("tnx_type_code")
				+ "&transactiondata=" + enc(xml.toString()) + "&operation=" + operation
				+ ("SAVE_TEMPLATE".equals(operation) ? "&referenceid=" + record.get("ref_id") + "&tnxid=" + record.get("tnx_id") : ""));
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** Logs a user of the demo customer in and returns the home page, with the main menu (and its token). */
	private static String logIn(String login) throws Exception {
		// A new default cookie manager drops the previous user's cookies, so each login starts a
		// fresh session for every later HttpURLConnection.
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		HttpURLConnection con = post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=DEMOCUST&username=" + login + "&password=demo1234&nextscreen=GTPHome");
		// Redirects are not followed (see open), so a successful login shows as 302, and the home
		// page is then fetched explicitly.
		assertEquals(302, con.getResponseCode());
		String home = get("/portal/screen/GTPHome", 200);
		// The token is the hex value after commonToken/ in the home page, stored for later Ajax
		// calls.
		Matcher m = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(home, m.find());
		token = m.group(1);
		return home;
	}

	private static HttpURLConnection post(String path, String form) throws Exception {
		// No Content-Type is set; HttpURLConnection then sends application/x-www-form-urlencoded
		// for a POST body, which is the format of the form strings passed here.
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
		// The path serves as the failure message, so a wrong status names the request that
		// received it.
		assertEquals(path, status, con.getResponseCode());
		return read(con);
	}

	private static HttpURLConnection open(String path) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		// Redirects are left to the caller so that login's 302 can be asserted, and the English
		// language header makes pages match the loaded bundle.
		con.setInstanceFollowRedirects(false);
		con.setRequestProperty("Accept-Language", "en");
		return con;
	}

	private static String read(HttpURLConnection con) throws Exception {
		// Error statuses deliver their body on the error stream, so a 4xx or 5xx answer is still
		// read instead of getInputStream throwing.
		try (InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Stops when read returns -1 at the end of the stream. The body is decoded as UTF-8 in
			// one piece, so multi-byte characters split across buffers stay intact.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	private static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> paths = Files.walk(from)) {
			// Files.walk visits each directory before its contents, so every target folder exists
			// before files are copied into it. Files.copy fails if a target already exists, which
			// the new temporary folder rules out.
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

	@Test
	public void bankSeesInItsTaskMonitoringTheTaskTheCustomerGaveIt() throws Exception {
		// Six months from today, formatted as dd/MM/yyyy, keeps the expiry in the future whenever
		// the test runs.
		String expiry = java.time.LocalDate.now().plusMonths(6).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		Map<String, String> record = submitLC("USER", "PO-TASKS-1", expiry);
		// The first task is type 03, assigned to the bank through the assignee fields. Its id
		// becomes the to-do list id passed to the second task, a public task (02) with no
		// assignee.
		String todoList = saveTask(record, null, "03", "<public_tasks_details_assignee_type_1>02</public_tasks_details_assignee_type_1>"
				+ "<public_tasks_details_bank_assignee_abbv_name_1>DEMOBANK</public_tasks_details_bank_assignee_abbv_name_1>",
				"Send the original bill of lading");
		saveTask(record, todoList, "02", "", "Internal: call the forwarder");
		// the customer's user may not open the bank's task monitoring
		assertTrue(!get("/portal/screen/TradeAdminScreen?option=TASKS_MONITORING", 200).contains("BANKMONITORINGTASKS"));

		// the bank: its ongoing tasks on its home page, the task monitoring from its menu, each with the task given to it
		String home = logInCompany("DEMOBANK", "ADMIN");
		// The bank admin's home page refers to the ongoing-tasks Ajax action, which must list the
		// task assigned to the bank but not the customer's public one.
		assertTrue(home, home.contains("GetOngoingBankTasks"));
		String ongoing = read(post("/portal/screen/AjaxScreen/action/GetOngoingBankTasks", "token=" + token));
		assertTrue(ongoing, ongoing.contains("Send the original bill of lading") && ongoing.contains(record.get("ref_id"))
				&& !ongoing.contains("call the forwarder"));
		// The SCREEN value in the JSON entry is a path that opens the transaction, and it is
		// requested as is.
		Matcher screen = Pattern.compile("\"SCREEN\":\"([^\"]*)\"").matcher(ongoing);
		assertTrue(ongoing, screen.find());
		String transaction = get(screen.group(1), 200);
		assertTrue(transaction, transaction.contains(record.get("ref_id")) && transaction.contains("PO-TASKS-1"));
		String page = get(menuLink(home, "MENU_TRADEADMIN_TASKS_MONITORING"), 200);
		assertTrue(page, page.contains("GetMonitoringTaskSearchAction?ajaxoption=BANKMONITORINGTASKS"));
		String tasks = read(post("/portal/screen/AjaxScreen/action/GetMonitoringTaskSearchAction", "token=" + token
				+ "&ajaxoption=BANKMONITORINGTASKS&ref_id=" + record.get("ref_id")));
		// In the Java source, \\\" is a backslash followed by a quote, matching the escaped quote
		// before the reference in the answer's script text.
		assertTrue(tasks, tasks.contains("Send the original bill of lading") && tasks.contains("text: \\\"" + record.get("ref_id"))
				&& !tasks.contains("call the forwarder"));
	}

	/**
	 * USER gives a task (type 01 private, 02 public, 03 assigned: the assignee's fields) on the transaction, in its
	 * to-do list (none yet: the task's id); returns the task's id.
	 */
	private static String saveTask(Map<String, String> record, String todoList, String type, String assignee, String description) throws Exception {
		// Logs USER in again on every call, so the token used below is fresh even after another
		// user's session.
		logIn("USER");
		// GetTaskId returns the new id as plain text, trimmed of surrounding whitespace.
		String taskId = read(post("/portal/screen/AjaxScreen/action/GetTaskId", "token=" + token)).trim();
		// Without a to-do list, the task's own id serves as the list id. Every detail field
		// carries the suffix _1, for the single task row.
		String task = "<task_record><ref_id>" + record.get("ref_id") + "</ref_id><tnx_id>" + record.get("tnx_id") + "</tnx_id>"
				+ "<postSave>Y</postSave><public_tasks><todo_list_id>" + (todoList != null ? todoList : taskId) + "</todo_list_id>"
				+ "<public_tasks_details_task_id_1>" + taskId + "</public_tasks_details_task_id_1>"
				+ "<public_tasks_details_type_1>" + type + "</public_tasks_details_type_1>" + assignee
				+ "<public_tasks_details_issue_date_1></public_tasks_details_issue_date_1>"
				+ "<public_tasks_details_email_notification_1>N</public_tasks_details_email_notification_1>"
				+ "<public_tasks_details_description_1>" + description + "</public_tasks_details_description_1>"
				+ "</public_tasks></task_record>";
		// SaveTask answers with the text true on success.
		assertEquals("true", read(post("/portal/screen/AjaxScreen/action/SaveTask", "token=" + token + "&xml_string=" + enc(task))).trim());
		return taskId;
	}

	/** Logs a user of a company in and returns the home page (and its token). */
	private static String logInCompany(String company, String login) throws Exception {
		// Follows the same steps as logIn but with the company given, which lets the bank's user
		// log in.
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		assertEquals(302, post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=" + company + "&username=" + login + "&password=demo1234&nextscreen=GTPHome").getResponseCode());
		String home = get("/portal/screen/GTPHome", 200);
		Matcher m = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(home, m.find());
		token = m.group(1);
		return home;
	}

	/**
	 * the bank's account import (xmlin, dropped into the portal's file daemon) brings the payroll account's
	 * statement; its closing balance at or above V455's threshold makes a balance alert (AlertProcessor, P204) that the
	 * message centre's "Alerts" lists (openMCAlertsList) and the alerts of the day show (AlertsListPortlet); a balance
	 * below the threshold makes none.
	 */
	@Test
	public void balanceAboveTheThresholdIsAnAlertOfTheMessageCentre() throws Exception {
		// The first statement's closing balance reaches the threshold and the second's is below
		// it, so exactly one alert row for the account must result.
		dropAccountStatement("62500.00");
		dropAccountStatement("1200.00");
		assertEquals("1", query("select count(*) from gtp_alert where account_no = '0060000002'"));
		String alerts = get(menuLink(logIn("USER"), "MENU_MC_ALERTS"), 200);
		// The alert text is the bundle's BAOB pattern filled with the account, the formatted
		// balance, the direction label and the threshold.
		assertTrue(alerts, alerts.contains(java.text.MessageFormat.format(messages.getProperty("BAOB"), "0060000002", "USD 62,500.00",
				messages.getProperty("BALANCE_ALERT_ONLINE_SUPERIOR"), "USD 50,000.00")));
		assertTrue(alerts, alerts.contains(messages.getProperty("LIST_TITLE_ALERTS")) && alerts.contains(">Balance alert<"));
		// Filtering on a different account must hide that alert.
		String other = get("/portal/screen/MessageCenterScreen?option=ALERTS&account_no=0060000001", 200);
		assertTrue(other, !other.contains("62,500.00"));
	}

	/** the history of a reference shows its outstanding chart, the image of GetOutstandingChartImage. */
	@Test
	public void historyOfAReferenceShowsItsOutstandingChart() throws Exception {
		logIn("USER");
		String history = get("/portal/screen/MessageCenterScreen?option=HISTORY&productcode=LC&referenceid=LC2501000001", 200);
		// The chart URL sits in an alt attribute, with & or &amp; between its parameters. Group 1
		// starts at /screen, so /portal is put in front of it.
		Matcher chart = Pattern.compile("alt='[^']*(/screen/AjaxScreen/action/GetOutstandingChartImage\\?referenceid=LC2501000001&(amp;)?productcode=LC)'")
				.matcher(history);
		assertTrue(history, chart.find());
		HttpURLConnection con = open("/portal" + chart.group(1).replace("&amp;", "&") + "&token=" + token);
		assertEquals("image/png", con.getContentType());
		// The PNG signature starts with byte 0x89 followed by PNG. Decoded as UTF-8, that lone
		// byte becomes U+FFFD, hence the expected prefix.
		assertTrue(read(con).startsWith("\uFFFDPNG"));
	}

	/** The bank's import of the payroll account with a statement whose closing balance is the amount, as the portal's file daemon takes it. */
	private static void dropAccountStatement(String balance) throws Exception {
		// Today's date, as dd/MM/yyyy, is used for both the statement's and the balance's value
		// date.
		String today = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
		String xml = "<accounts><account><bo_cust_number>DEMOCUST01</bo_cust_number><bank_abbv_name>DEMOBANK</bank_abbv_name>"
				+ "<account_no>0060000002</account_no><cur_code>USD</cur_code><description>Payroll account</description>"
				+ "<acct_name>Demo Customer Payroll</acct_name><account_type>01</account_type><owner_type>01</owner_type>"
				+ "<brch_code>00001</brch_code><actv_flag>Y</actv_flag><statement><brch_code>00001</brch_code><type>02</type>"
				+ "<description>Payroll</description><value_date>" + today + "</value_date><balance><type>02</type><value_date>" + today
				+ "</value_date><cur_code>USD</cur_code><amt>" + balance + "</amt></balance></statement></account></accounts>";
		// Relative to the working directory: the folder the file daemon polls.
		Path incoming = new File("daemon/incoming").toPath();
		Files.createDirectories(incoming);
		// The file is written as a temporary file in the parent folder and then moved in, so the
		// daemon never sees a half-written XML file.
		Path temp = Files.createTempFile(incoming.getParent(), "acct", ".tmp");
		Files.write(temp, xml.getBytes(StandardCharsets.UTF_8));
		String name = "accounts" + System.nanoTime() + ".xml";
		Files.move(temp, incoming.resolve(name));
		// Polls up to 150 times at 200 ms, 30 seconds in all, for the daemon to take the file; the
		// assertion fails if it is still there.
		for (int i = 0; i < 150 && Files.exists(incoming.resolve(name)); i++) {
			Thread.sleep(200);
		}
		assertTrue(!Files.exists(incoming.resolve(name)));
	}

	/**
	 * the customer's display of V456's facility exports its limits (Ajax GetLimitData, as CSV) and an import
	 * LC reads the facility's limit details (Ajax GetLimitsJSONDataAction); a user without the import LC permission
	 * (LNVIEWER) gets neither.
	 */
	@Test
	public void facilityLimitsAreExportedAndReadForAnImportLC() throws Exception {
		String page = get(menuLink(logIn("USER"), "MENU_CSF_FACILITIES"), 200);
		// The facility list page carries its own hidden token, which the search below uses.
		Matcher listToken = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(page);
		assertTrue(page, listToken.find());
		String rows = get("/portal/screen/AjaxScreen/action/CustomerSystemSearchAction?ajaxoption=USRFACILITY&option=FACILITY_MAINTENANCE&token="
				+ listToken.group(1), 200);
		// Finds the params array of facility 4560's row, which must offer DISPLAY_FEATURES; that
		// row's token is taken for the display post.
		Matcher row = Pattern.compile("params: \\[[^\\]]*name:'featureid',value:'4560'[^\\]]*\\]").matcher(rows);
		assertTrue(rows, row.find() && row.group().contains("value:'DISPLAY_FEATURES'"));
		Matcher link = Pattern.compile("name:'token',value:'([0-9a-f]+)'").matcher(row.group());
		assertTrue(row.group(), link.find());
		String display = read(post("/portal/screen/CustomerSystemFeaturesScreen",
				"option=FACILITY_MAINTENANCE&operation=DISPLAY_FEATURES&featureid=4560&company=DEMOCUST&token=" + link.group(1)));
		// The display page links to a CSV export, and the link already carries a token.
		Matcher export = Pattern.compile("href=\"(/portal/screen/AjaxScreen/action/GetLimitData\\?option=csv[^\"]*)\"").matcher(display);
		assertTrue(display, export.find());
		String csv = get(export.group(1).replace("&amp;", "&"), 200);
		assertTrue(csv, csv.contains("LIM-WGT-LC") && csv.contains("300,000.00") && csv.contains("220,000.00"));
		// The limits JSON endpoint takes the current login's token.
		String limits = "/portal/screen/AjaxScreen/action/GetLimitsJSONDataAction?productCode=LC&subProduct=LCSTD&facility=FAC-WGT-01"
				+ "&facilityId=4560&entity=DEMOCUST&token=";
		String details = get(limits + token, 200);
		assertTrue(details, details.contains("\"LIM-WGT-LC\":[") && details.contains("300000") && details.contains("220000"));
		logIn("LNVIEWER");
		// After LNVIEWER logs in, the export link is reused with its token swapped for LNVIEWER's,
		// and neither answer may contain the limit.
		assertTrue(!get(export.group(1).replace("&amp;", "&").replaceAll("token=[0-9a-f]+", "token=" + token), 200).contains("LIM-WGT-LC"));
		assertTrue(!get(limits + token, 200).contains("LIM-WGT-LC"));
	}

	/**
	 * the inquiry of a reference offers the actions on it (ProductHistoryActions); its "Amend" opens the
	 * amendment of the LC. A user who may not save import LCs (LNVIEWER) is offered none.
	 */
	@Test
	public void inquiryOfAReferenceOffersTheActionsOnIt() throws Exception {
		// The three-argument get logs the named user in before requesting the page.
		String inquiry = get("/portal/screen/LetterOfCreditScreen?option=HISTORY&operation=LIST_INQUIRY&referenceid=LC2501000001", 200, "USER");
		// Captures the params array of the onclick whose link text is the Amend label.
		Matcher amend = Pattern.compile("params: \\[([^\\]]*)\\]\\}\\);\"?'?>" + messages.getProperty("ACTION_USER_AMEND_TNX") + "<").matcher(inquiry);
		assertTrue(inquiry, amend.find() && amend.group(1).contains("value:'LC2501000001'"));
		StringBuilder form = new StringBuilder("token=" + token);
		Matcher param = Pattern.compile("\\{name:'([^']*)',value:'([^']*)'\\}").matcher(amend.group(1));
		while (param.find()) {
			form.append("&" + param.group(1) + "=" + enc(param.group(2)));
		}
		// Posting those parameters returns the amendment form; the assertions expect the same
		// reference and tnx_type_code 03.
		Map<String, String> amendment = formFields(read(post("/portal/screen/LetterOfCreditScreen", form.toString())));
		assertEquals("LC2501000001", amendment.get("ref_id"));
		assertEquals("03", amendment.get("tnx_type_code"));
		String viewer = get("/portal/screen/LetterOfCreditScreen?option=HISTORY&operation=LIST_INQUIRY&referenceid=LC2501000001", 200, "LNVIEWER");
		// The viewer's inquiry page must not show the Amend label at all.
		assertTrue(viewer, !viewer.contains(">" + messages.getProperty("ACTION_USER_AMEND_TNX") + "<"));
	}

	/** the history of an LC shows the claim reference of its events as their event reference. */
	@Test
	public void historyShowsTheClaimReferenceOfTheEvents() throws Exception {
		// Sets the claim reference on every transaction row of LC2501000001; returning gives
		// executeQuery its result set.
		query("update GTP_PRODUCT_LC_TNX set CLAIM_REFERENCE = 'CLM-4711' where REF_ID = 'LC2501000001' returning REF_ID");
		try {
			String inquiry = get("/portal/screen/LetterOfCreditScreen?option=HISTORY&operation=LIST_INQUIRY&referenceid=LC2501000001", 200, "USER");
			Matcher store = Pattern.compile("(/portal/screen/AjaxScreen/action/HistoryListSearchAction\\?[^'\"]*)").matcher(inquiry);
			assertTrue(inquiry, store.find());
			String history = get(store.group(1).replace("&amp;", "&") + "&token=" + token, 200);
			assertTrue(history, history.contains("\"EVENT_REF\":\"CLM-4711\""));
		} finally {
			// Resets the column even when the assertions fail, so other tests that read this
			// history see it unchanged.
			query("update GTP_PRODUCT_LC_TNX set CLAIM_REFERENCE = null where REF_ID = 'LC2501000001' returning REF_ID");
		}
	}

	private static String get(String path, int status, String login) throws Exception {
		// Logs in as the given user before the plain get, so the token and cookies belong to that
		// user.
		logIn(login);
		return get(path, status);
	}

	/**
	 * the specimen of a guarantee type of the bank (V174's ADVANCE-STD) as PDF through ReportingPopup's
	 * PDF_SPECIMEN (PDFDocumentPopupPortlet), from a guarantee of the customer (V34's BG2501000001); a type without a
	 * specimen answers that none is defined.
	 */
	@Test
	public void specimenOfAGuaranteeTypeIsSentAsPDF() throws Exception {
		logIn("USER");
		// The specimen answer must be application/pdf and begin with the %PDF header.
		HttpURLConnection con = open("/portal/screen/ReportingPopup?option=PDF_SPECIMEN&productcode=BG&referenceid=BG2501000001&featureid=ADVANCE-STD&token=" + token);
		String pdf = read(con);
		assertEquals(pdf, "application/pdf", con.getContentType());
		assertTrue(pdf.startsWith("%PDF"));
		// An unknown feature id must still answer with status 200, carrying the bundle's
		// SPECIMEN_UNDEFINED text.
		String none = get("/portal/screen/ReportingPopup?option=PDF_SPECIMEN&productcode=BG&referenceid=BG2501000001&featureid=NO-SUCH-TYPE&token=" + token, 200);
		assertTrue(none, none.contains(messages.getProperty("SPECIMEN_UNDEFINED")));
	}
}

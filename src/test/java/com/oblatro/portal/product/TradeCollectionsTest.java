/*
 * Runs the portal web application in an embedded Jetty on a newly created PostgreSQL database and
 * drives its trade screens over plain HTTP, posting forms the way the browser's scripts do. start
 * creates the database, copies the webapp into a temporary directory with its connection URL
 * pointed at that database, starts the server on a free port and loads the English messages, and
 * stop undoes all three. Each test logs in, which resets the cookie jar and stores the session
 * token in a static field. It then follows menu links scraped from the home page, reads a form's
 * record with formFields, changes some fields and posts them back through postForm. It checks the
 * answer's message text, the row in a transaction list or a direct SQL query. All tests share one
 * database, and many expect existing transactions such as EC2501000001 that no test creates.
 */
package com.oblatro.portal.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
 * The trade jobs (export collection, ...) of the customer user, through HTTP as the browser posts them, in
 * the portal web application started in an embedded Jetty on a database of its own (as PortalWebApplicationTest).
 */
public class TradeCollectionsTest {

	/**
	 * JDBC URL of the local server without a database name. Appending "postgres" gives the
	 * maintenance database used to create and drop the test database, and appending DATABASE gives
	 * the one query reads.
	 */
	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

	/**
	 * One name per run, built from the hex form of nanoTime (a nanoTime of 255 gives
	 * portal_test_ff), so a database left over by an earlier run does not clash. It holds only
	 * lowercase letters, digits and underscores, which lets it go unquoted into the create and
	 * drop statements.
	 */
	private static final String DATABASE = "portal_test_" + Long.toHexString(System.nanoTime());

	/**
	 * Null until start has built it, which is why stop checks it before stopping; the database is
	 * dropped either way.
	 */
	private static Server server;

	/**
	 * Temporary copy of src/main/webapp that the server runs from, so the properties rewrite never
	 * touches the source tree; stop deletes it.
	 */
	private static Path webapp;

	private static String base;

	/**
	 * English portal messages used to build the expected page texts from their keys. They are
	 * loaded in start, so menuLink, message and every assertion that reads them depend on start
	 * having run.
	 */
	private static Properties messages = new Properties();

	/** The session's token (commonToken of the home page), which the Ajax actions read. */
	private static String token;

	/**
	 * The steps run in order: the database must exist and the copied properties must name it
	 * before server.start, since the web application reads its configuration while starting.
	 */
	@BeforeClass
	public static void start() throws Exception {
		// CREATE DATABASE cannot run inside the database it creates, so the statement goes through
		// the maintenance database.
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			st.execute("create database " + DATABASE);
		}
		// The configuration is rewritten in a copy, so the real webapp directory keeps pointing at
		// its own database.
		webapp = Files.createTempDirectory("portal-webapp");
		copy(new File("src/main/webapp").toPath(), webapp);
		// Only the "5432/portal?" part of the JDBC URL in this file is swapped for the test
		// database. If the text is not found, the replace changes nothing and the application
		// keeps its configured database.
		Path conf = webapp.resolve("WEB-INF/conf/TurbineResources.properties");
		// ISO-8859-1 maps every byte to one char and back, so reading and writing with it leaves
		// every byte outside the replaced text unchanged, whatever encoding the file uses.
		String text = new String(Files.readAllBytes(conf), StandardCharsets.ISO_8859_1);
		Files.write(conf, text.replace("5432/portal?", "5432/" + DATABASE + "?").getBytes(StandardCharsets.ISO_8859_1));

		// Port 0 lets the operating system choose a free port; the real port is read back from the
		// connector once the server is running.
		server = new Server(0);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		// With parent-first loading, classes present on the test's classpath are taken from it
		// rather than from the web application's own libraries.
		context.setParentLoaderPriority(true);
		// A web application that fails to deploy makes server.start throw, so the whole class
		// fails here instead of every request getting an error page.
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		// The port is only known after start; it becomes part of base.
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		// Loaded from the classpath. If the resource is missing, in is null and Properties.load
		// throws, failing start.
		try (InputStream in = TradeCollectionsTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
			messages.load(in);
		}
	}

	/**
	 * Runs even when start failed part way, so each step tolerates what start may not have
	 * created.
	 */
	@AfterClass
	public static void stop() throws Exception {
		// Stopping the server first closes the application's connections before the database is
		// dropped.
		if (server != null) {
			server.stop();
		}
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			// "if exists" lets the drop pass when the create never ran, and "with (force)" ends
			// any connection still open on the database so the drop does not wait or fail.
			st.execute("drop database if exists " + DATABASE + " with (force)");
		}
		if (webapp != null) {
			try (Stream<Path> paths = Files.walk(webapp)) {
				// Reverse order puts each path after its children, so files and subdirectories are
				// deleted before the directory holding them; File.delete on a non-empty directory
				// would return false. Failed deletes are ignored.
				paths.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	/**
	 * The same record is saved and then submitted, so the draft written by SAVE becomes the
	 * submitted transaction under the same reference and transaction ids.
	 */
	@Test
	public void customerCreatesAnExportCollection() throws Exception {
		String home = logIn();
		// ref_id and tnx_id are not typed: they come from the hidden fields of the new form that
		// the server filled in.
		Map<String, String> record = fillNewEC(openForm(menuLink(home, "MENU_EC_CREATE"), "ec"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		// The server-assigned reference begins with the product code.
		assertTrue(ref, ref.startsWith("EC"));

		// message fills in the reference, the transaction id, the first two letters of the
		// reference ("EC") and the customer reference, in the order the message texts expect.
		String saved = postForm("ExportCollectionScreen", "ec", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.EC_SAVE", ref, tnx, "INV-2027-15")));
		String submitted = postForm("ExportCollectionScreen", "ec", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.EC_SUBMIT", ref, tnx, "INV-2027-15")));

		// listRow finds the list row by its transaction id. The checks then show that the typed
		// amount 18500.00 is listed as 18,500.00, and that the codes are shown as their N022_02
		// and N004_02 message texts.
		String row = listRow(menuLink(home, "MENU_EC_LIST"), tnx);
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">Osaka Trading KK<"));
		assertTrue(row, row.contains(">USD<") && row.contains(">18,500.00<"));
		assertTrue(row, row.contains(">" + messages.getProperty("N022_02") + "<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/**
	 * The transaction was never listed after the refused submit, which is how the test checks that
	 * the refusal left nothing behind.
	 */
	@Test
	public void exportCollectionOnAnUnknownDraweeCountryIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewEC(openForm(menuLink(home, "MENU_EC_CREATE"), "ec"));
		// "XX" is not a country code the application accepts, so the submit must be refused.
		record.put("drawee_country", "XX");
		String submitted = postForm("ExportCollectionScreen", "ec", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("message.error")));
		// listRow returns null when no row holds the transaction id.
		assertNull(listRow(menuLink(home, "MENU_EC_LIST"), record.get("tnx_id")));
	}

	/**
	 * The message form is opened on the existing collection EC2501000001 rather than on a new one.
	 */
	@Test
	public void customerSendsAMessageToTheBankOnAnExportCollection() throws Exception {
		String home = logIn();
		// the export collection menu's entry (the import LC menu's entry has the same title)
		Matcher entry = Pattern.compile("href='([^']*ExportCollectionScreen[^']*)'>" + messages.getProperty("MENU_EC_MESSAGE") + "<").matcher(home);
		// find stops at the first match, so the pattern anchors on ExportCollectionScreen in the
		// href to skip the same-titled entry of the other menu.
		assertTrue(home, entry.find());
		// Links on the page are HTML-escaped, so &amp; is turned back into & before the link is
		// requested.
		String list = get(entry.group(1).replace("&amp;", "&"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>EC2501000001</a>").matcher(list);
		assertTrue(list, link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "ec");
		// The form opened from this menu entry carries transaction type code "13", which postForm
		// sends as tnxtype.
		assertEquals("13", record.get("tnx_type_code"));
		record.put("free_format_text", "Please present the documents to the drawee again.");
		String submitted = postForm("ExportCollectionScreen", "ec", "SUBMIT", record);
		// The customer reference INV-1000 is not typed by the test: it comes from the existing
		// collection through the form's prefilled field.
		assertTrue(submitted, submitted.contains(message("message.ko.EC_SUBMIT", "EC2501000001", record.get("tnx_id"), "INV-1000")));

		String row = listRow(menuLink(home, "MENU_EC_LIST"), record.get("tnx_id"));
		// The new row's type cell shows the N002_13 text, the same type the form carried as "13".
		assertTrue(row, row.contains(">" + messages.getProperty("N002_13") + "<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/**
	 * Opens the amendment form on the existing collection, whose type code is "03", and checks
	 * that the amended amount and type reach the list.
	 */
	@Test
	public void customerAmendsAnExportCollection() throws Exception {
		String home = logIn();
		Matcher link = Pattern.compile("<a href='([^']*)'>EC2501000001</a>").matcher(get(menuLink(home, "MENU_EC_AMEND"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "ec");
		assertEquals("03", record.get("tnx_type_code"));
		// Typed without grouping (26500.00) and expected in the list with it (26,500.00).
		record.put("ec_amt", "26500.00");
		record.put("amd_details", "Freight added to the invoice.");
		String submitted = postForm("ExportCollectionScreen", "ec", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.EC_SUBMIT", "EC2501000001", record.get("tnx_id"), "INV-1000")));

		String row = listRow(menuLink(home, "MENU_EC_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">26,500.00<") && row.contains(">" + messages.getProperty("N002_03") + "<"));
	}

	/**
	 * The refused amendment must leave no row for the form's transaction id.
	 */
	@Test
	public void amendmentOfAnExportCollectionToABadAmountIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Matcher link = Pattern.compile("<a href='([^']*)'>EC2501000001</a>").matcher(get(menuLink(home, "MENU_EC_AMEND"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "ec");
		// The amount holds the letter O in place of zeros, so it is not a number and the submit is
		// refused.
		record.put("ec_amt", "26,5OO");
		String submitted = postForm("ExportCollectionScreen", "ec", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("message.error")));
		assertNull(listRow(menuLink(home, "MENU_EC_LIST"), record.get("tnx_id")));
	}

	/**
	 * Same save-then-submit flow as the export collection, on the shipping guarantee screen and
	 * its "sg" record.
	 */
	@Test
	public void customerRequestsAShippingGuarantee() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewSG(openForm(menuLink(home, "MENU_SG_CREATE"), "sg"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		assertTrue(ref, ref.startsWith("SG"));

		String saved = postForm("ShippingGuaranteeScreen", "sg", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.SG_SAVE", ref, tnx, "BL-77")));
		String submitted = postForm("ShippingGuaranteeScreen", "sg", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.SG_SUBMIT", ref, tnx, "BL-77")));

		String row = listRow(menuLink(home, "MENU_SG_LIST"), tnx);
		// The bill of lading number typed in fillNewSG shows in the list row next to the
		// beneficiary name.
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">Pacific Lines Pte<") && row.contains(">PLX-4471<"));
		assertTrue(row, row.contains(">USD<") && row.contains(">62,000.00<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/**
	 * Same save-then-submit flow on the letter of indemnity screen and its "li" record.
	 */
	@Test
	public void customerRequestsALetterOfIndemnity() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewLI(openForm(menuLink(home, "MENU_LI_CREATE"), "li"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		assertTrue(ref, ref.startsWith("LI"));

		String saved = postForm("LetterOfIndemnityScreen", "li", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.LI_SAVE", ref, tnx, "BL-98")));
		String submitted = postForm("LetterOfIndemnityScreen", "li", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.LI_SUBMIT", ref, tnx, "BL-98")));

		String row = listRow(menuLink(home, "MENU_LI_LIST"), tnx);
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">Nippon Ocean Lines<") && row.contains(">NOL-5521<"));
		assertTrue(row, row.contains(">USD<") && row.contains(">27,500.00<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/**
	 * The unknown country is put in the beneficiary's address, the field fillNewLI set to a valid
	 * code.
	 */
	@Test
	public void letterOfIndemnityToAnUnknownCountryIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewLI(openForm(menuLink(home, "MENU_LI_CREATE"), "li"));
		record.put("beneficiary_country", "XX");
		String submitted = postForm("LetterOfIndemnityScreen", "li", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("message.error")));
		assertNull(listRow(menuLink(home, "MENU_LI_LIST"), record.get("tnx_id")));
	}

	/** The new letter of indemnity's form filled in as the customer types it. */
	private static Map<String, String> fillNewLI(Map<String, String> record) {
		// Each put replaces a field the page already gave, so the LinkedHashMap keeps it in the
		// page's order and postForm posts it there. A key the page lacked would be added at the
		// end of the record.
		record.put("cust_ref_id", "BL-98");
		record.put("beneficiary_name", "Nippon Ocean Lines");
		record.put("beneficiary_address_line_1", "2-7 Kaigan, Minato-ku");
		record.put("beneficiary_country", "JP");
		record.put("li_cur_code", "USD");
		record.put("li_amt", "27500.00");
		record.put("bol_number", "NOL-5521");
		record.put("shipping_mode", "01");
		record.put("goods_desc", "60 pallets of machine parts");
		return record;
	}

	/**
	 * Same save-then-submit flow on the licence screen; the list row shows the licence number and
	 * the beneficiary typed in fillNewLS.
	 */
	@Test
	public void customerRegistersAnImportLicence() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewLS(openForm(menuLink(home, "MENU_LS_CREATE"), "ls"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		assertTrue(ref, ref.startsWith("LS"));

		String saved = postForm("LicenseScreen", "ls", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.LS_SAVE", ref, tnx, "IMP-77")));
		String submitted = postForm("LicenseScreen", "ls", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.LS_SUBMIT", ref, tnx, "IMP-77")));

		String row = listRow(menuLink(home, "MENU_LS_LIST"), tnx);
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">MOFCOM-2026-0412<") && row.contains(">Shenzhen Optics Ltd<"));
		assertTrue(row, row.contains(">USD<") && row.contains(">90,000.00<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/**
	 * Dates are day/month/year, so a valid_to of 01/01/2028 falls before fillNewLS's valid_from of
	 * 01/03/2028 and is refused with LS_ERROR_001.
	 */
	@Test
	public void licenceValidToBeforeValidFromIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewLS(openForm(menuLink(home, "MENU_LS_CREATE"), "ls"));
		record.put("valid_to_date", "01/01/2028");
		String submitted = postForm("LicenseScreen", "ls", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("LS_ERROR_001")));
		assertNull(listRow(menuLink(home, "MENU_LS_LIST"), record.get("tnx_id")));
	}

	/**
	 * Only SAVE is posted for the first amount, so the transaction stays a draft and is listed
	 * under the drafts menu entry.
	 */
	@Test
	public void customerReopensALicenceDraftFromTheDraftsChangesItsAmountAndSubmitsIt() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewLS(openForm(menuLink(home, "MENU_LS_CREATE"), "ls"));
		record.put("ls_amt", "8450000.00");
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		// The answer to the save is not checked here; the later drafts list shows whether it was
		// saved.
		postForm("LicenseScreen", "ls", "SAVE", record);

		// the draft's reference in the drafts list opens it in its form; the new amount is the licence's, total and transaction's
		Matcher link = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(get(menuLink(home, "MENU_MC_DRAFT"), 200));
		assertTrue(ref, link.find());
		// The draft reopens under the same transaction id, so the submit that follows updates the
		// saved draft rather than creating another.
		Map<String, String> draft = openForm(link.group(1).replace("&amp;", "&"), "ls");
		assertEquals(tnx, draft.get("tnx_id"));
		draft.put("ls_amt", "9120000.00");
		String submitted = postForm("LicenseScreen", "ls", "SUBMIT", draft);
		assertTrue(submitted, submitted.contains(message("message.ko.LS_SUBMIT", ref, tnx, "IMP-77")));
		// trunc drops the decimals, so the three amounts compare as plain integers whatever scale
		// the columns have: 9120000.00 becomes "9120000". The draft amount 8450000.00 must appear
		// in none of them.
		assertEquals("9120000 9120000 9120000", query("select trunc(ls_amt) || ' ' || trunc(total_amt) || ' ' || trunc(tnx_amt)"
				+ " from gtp_product_ls_tnx where tnx_id = '" + tnx + "'"));
	}

	/** The new licence's form filled in as the customer types it. */
	private static Map<String, String> fillNewLS(Map<String, String> record) {
		record.put("entity", "DEMOCUST");
		record.put("cust_ref_id", "IMP-77");
		record.put("ls_number", "MOFCOM-2026-0412");
		record.put("beneficiary_name", "Shenzhen Optics Ltd");
		record.put("beneficiary_address_line_1", "88 Keji Road, Nanshan");
		record.put("beneficiary_country", "CN");
		record.put("ls_cur_code", "USD");
		record.put("ls_amt", "90000.00");
		record.put("valid_from_date", "01/03/2028");
		record.put("valid_to_date", "31/12/2028");
		record.put("narrative_description_goods", "Optical lenses, HS 9001.90");
		return record;
	}

	/**
	 * Financing requests carry a module name, sent as an extra parameter after the record;
	 * FROM_IMPORT_SCRATCH is a request not tied to another transaction.
	 */
	@Test
	public void customerRequestsATradeFinancing() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewTF(openForm(menuLink(home, "MENU_TF_CREATE"), "tf"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		assertTrue(ref, ref.startsWith("TF"));

		String saved = postForm("FinancingRequestScreen", "tf", "SAVE", record, "&modulename=FROM_IMPORT_SCRATCH");
		assertTrue(saved, saved.contains(message("message.ok.TF_SAVE", ref, tnx, "IMP-2027-4")));
		String submitted = postForm("FinancingRequestScreen", "tf", "SUBMIT", record, "&modulename=FROM_IMPORT_SCRATCH");
		assertTrue(submitted, submitted.contains(message("message.ko.TF_SUBMIT", ref, tnx, "IMP-2027-4")));

		String row = listRow(menuLink(home, "MENU_TF_LIST"), tnx);
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">" + messages.getProperty("N014_01") + "<"));
		// Both amounts of fillNewTF are listed: 80,000.00 from fin_amt and 60,000.00 from req_amt.
		assertTrue(row, row.contains(">USD<") && row.contains(">80,000.00<") && row.contains(">60,000.00<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
		// the REST API finds its event among the company's (FinancingRequestFile.save gives its banks the company)
		String details = get("/restportal/transactions/" + tnx, 200);
		// The REST amount is "60000.00", the requested amount rather than the financed one, and it
		// is written without grouping.
		assertTrue(details, details.contains("\"referenceId\":\"" + ref + "\"") && details.contains("\"currency\":\"USD\"")
				&& details.contains("\"amount\":\"60000.00\"") && details.contains("\"productCode\":\"TRADE-FINANCING-REQUEST\""));
	}

	/**
	 * "View the transaction" of a financing requested from scratch (sub product OTHER, whose permission tf_other_access
	 * the customer's roles hold): its popup shows the request.
	 */
	@Test
	public void customerViewsAFinancingItRequestedFromScratch() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewTF(openForm(menuLink(home, "MENU_TF_CREATE"), "tf"));
		String submitted = postForm("FinancingRequestScreen", "tf", "SUBMIT", record, "&modulename=FROM_IMPORT_SCRATCH");
		// The pattern accepts either of the two popup functions and captures the option name the
		// page passes, which is then sent to ReportingPopup as is.
		Matcher view = Pattern.compile("oblatro\\.popup\\.show(?:Reporting|Preview)\\('([A-Z_]+)','TF','" + record.get("ref_id") + "','"
				+ record.get("tnx_id") + "'").matcher(submitted);
		assertTrue(submitted, view.find());
		String popup = get("/portal/screen/ReportingPopup?option=" + view.group(1) + "&productcode=TF&referenceid=" + record.get("ref_id")
				+ "&tnxid=" + record.get("tnx_id"), 200);
		// The caption joins the reference and transaction id with a space; the cells show the
		// customer reference and the OTHER sub product.
		assertTrue(popup, popup.contains("<caption>" + record.get("ref_id") + " " + record.get("tnx_id") + "</caption>")
				&& popup.contains("<td>IMP-2027-4</td>") && popup.contains("<td>OTHER</td>"));
		assertTrue(popup, !popup.contains(messages.getProperty("UNAUTHORISED_ACTION")));
	}

	/**
	 * Starts from the financing type chooser instead of the create menu entry, saves as a draft,
	 * then reopens the draft and submits it.
	 */
	@Test
	public void customerReopensAFinancingDraftFromTheDraftsChangesAndSubmitsIt() throws Exception {
		String home = logIn();
		// The chooser form is found by its id "tfselect" and its action attribute is posted to
		// directly.
		Matcher action = Pattern.compile("<form action=\"([^\"]*)\"[^>]*id=\"tfselect\"").matcher(get(menuLink(home, "MENU_TF_SELECT"), 200));
		assertTrue(action.find());
		// Posting tnxtype 01 with the chosen option returns the financing form itself, whose
		// record is parsed without a separate GET.
		Map<String, String> record = fillNewTF(formFields(read(post(action.group(1), "tnxtype=01&option=FROM_EXPORT_SCRATCH")), "tf"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		postForm("FinancingRequestScreen", "tf", "SAVE", record, "&modulename=FROM_EXPORT_SCRATCH");

		// the draft's reference in the drafts list opens it in its form, with the values saved and its type kept
		Matcher link = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(get(menuLink(home, "MENU_MC_DRAFT"), 200));
		assertTrue(ref, link.find());
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		// The reopened draft page must not contain "#&'" and must show the TF_PENDING text.
		assertTrue(form, !form.contains("#&'") && form.contains(messages.getProperty("TF_PENDING")));
		Map<String, String> draft = formFields(form, "tf");
		assertEquals(tnx, draft.get("tnx_id"));
		// The saved amount comes back formatted with a grouping separator, so the comparison uses
		// 60,000.00 rather than the typed 60000.00.
		assertEquals("60,000.00", draft.get("req_amt"));
		assertEquals("Import of 40 industrial sewing machines", draft.get("goods_desc"));
		// The module name is a hidden input outside the record, so it is read from the page's tag
		// and posted back as a parameter, keeping the draft's type.
		Matcher module = Pattern.compile("<input[^>]* name=\"modulename\"[^>]*>").matcher(form);
		assertTrue(form, module.find());
		draft.put("req_amt", "65000.00");
		String submitted = postForm("FinancingRequestScreen", "tf", "SUBMIT", draft, "&modulename=" + attribute(module.group(), "value"));
		assertTrue(submitted, submitted.contains(message("message.ko.TF_SUBMIT", ref, tnx, "IMP-2027-4")));
		String row = listRow(menuLink(home, "MENU_TF_LIST"), tnx);
		// The list shows the N014_02 text, where requests started from FROM_IMPORT_SCRATCH show
		// N014_01.
		assertTrue(row, row.contains(">" + messages.getProperty("N014_02") + "<") && row.contains(">65,000.00<"));
	}

	/**
	 * Same message flow as the export collection, on the existing financing TF2501000001 whose
	 * customer reference is FIN-2025.
	 */
	@Test
	public void customerSendsAMessageToTheBankOnAFinancing() throws Exception {
		String home = logIn();
		Matcher link = Pattern.compile("<a href='([^']*)'>TF2501000001</a>").matcher(get(menuLink(home, "MENU_TF_MESSAGE"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "tf");
		assertEquals("13", record.get("tnx_type_code"));
		record.put("free_format_text", "Please extend the maturity by thirty days.");
		String submitted = postForm("FinancingRequestScreen", "tf", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.TF_SUBMIT", "TF2501000001", record.get("tnx_id"), "FIN-2025")));

		String row = listRow(menuLink(home, "MENU_TF_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_13") + "<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/**
	 * A negative requested amount is refused with the INVALID_AMOUNT text and leaves no list row.
	 */
	@Test
	public void tradeFinancingOfANegativeAmountIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewTF(openForm(menuLink(home, "MENU_TF_CREATE"), "tf"));
		record.put("req_amt", "-60000.00");
		String submitted = postForm("FinancingRequestScreen", "tf", "SUBMIT", record, "&modulename=FROM_IMPORT_SCRATCH");
		assertTrue(submitted, submitted.contains(messages.getProperty("INVALID_AMOUNT")));
		assertNull(listRow(menuLink(home, "MENU_TF_LIST"), record.get("tnx_id")));
	}

	/**
	 * The customer's submits leave both financings waiting for approval; the checker then sends
	 * both in one RunSubmission call.
	 */
	@Test
	public void checkerSendsTheFinancingsRequestedFromScratchAndOnACollectionToTheBank() throws Exception {
		// the request from scratch (sub product OTHER) and the one on a collection (none) both find the matrix line
		String home = logIn();
		Map<String, String> scratch = fillNewTF(openForm(menuLink(home, "MENU_TF_CREATE"), "tf"));
		// A customer reference of its own lets the submit's message be told apart from the other
		// financing's.
		scratch.put("cust_ref_id", "IMP-2027-7");
		String submitted = postForm("FinancingRequestScreen", "tf", "SUBMIT", scratch, "&modulename=FROM_IMPORT_SCRATCH");
		assertTrue(submitted, submitted.contains(message("message.ko.TF_SUBMIT", scratch.get("ref_id"), scratch.get("tnx_id"), "IMP-2027-7")));
		// The second financing is opened from the import collection IC2601000001 and posted with
		// module FROM_IMPORT_COLLECTION.
		Matcher link = Pattern.compile("<a href='([^']*)'>IC2601000001</a>").matcher(get(menuLink(home, "MENU_TF_FROM_IC"), 200));
		assertTrue(link.find());
		Map<String, String> linked = openForm(link.group(1).replace("&amp;", "&"), "tf");
		linked.put("cust_ref_id", "IC-FIN-2");
		linked.put("req_amt", "10000.00");
		linked.put("tenor", "30");
		submitted = postForm("FinancingRequestScreen", "tf", "SUBMIT", linked, "&modulename=FROM_IMPORT_COLLECTION");
		assertTrue(submitted, submitted.contains(message("message.ko.TF_SUBMIT", linked.get("ref_id"), linked.get("tnx_id"), "IC-FIN-2")));

		// Logging in again drops the customer's cookies and replaces the static token with the
		// checker's, which the next Ajax call must send.
		logIn("CHECKER");
		// list_keys names each transaction as reference_transaction_product, with a comma between
		// the two.
		String approved = read(post("/portal/screen/AjaxScreen/action/RunSubmission", "token=" + token + "&list_keys="
				+ scratch.get("ref_id") + "_" + scratch.get("tnx_id") + "_TF," + linked.get("ref_id") + "_" + linked.get("tnx_id") + "_TF"));
		assertTrue(approved, approved.contains(messages.getProperty("message.submitmultiple.client.ok")));
		// Both status codes are "03", so the order in which string_agg joins them does not matter.
		assertEquals("03 03", query("select string_agg(tnx_stat_code, ' ') from gtp_product_tf_tnx where tnx_id in ('"
				+ scratch.get("tnx_id") + "', '" + linked.get("tnx_id") + "')"));
	}

	/**
	 * Carries one financing from the customer's submit through the checker's approval to the
	 * bank's report, then back to the customer's list.
	 */
	@Test
	public void bankReportsTheFinancingRequestedFromScratchAndTheCustomerSeesItProcessed() throws Exception {
		// the bank's matrix line of the financings covers the request from scratch (sub product OTHER) too
		String home = logIn();
		Map<String, String> record = fillNewTF(openForm(menuLink(home, "MENU_TF_CREATE"), "tf"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		postForm("FinancingRequestScreen", "tf", "SUBMIT", record, "&modulename=FROM_IMPORT_SCRATCH");
		logIn("CHECKER");
		String approved = read(post("/portal/screen/AjaxScreen/action/RunSubmission", "token=" + token + "&list_keys=" + ref + "_" + tnx + "_TF"));
		assertTrue(approved, approved.contains(messages.getProperty("message.submitmultiple.client.ok")));

		// The bank's administrator logs in under another company; the pending list must hold the
		// approved request.
		String pending = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(pending);
		assertTrue(pending, link.find());
		Map<String, String> report = openForm(link.group(1).replace("&amp;", "&"), "tf");
		// The bank's answer gives the product status 03 and its own reference, which is then read
		// back from gtp_product_tf.
		report.put("prod_stat_code", "03");
		report.put("bo_ref_id", "FIN-2027-0810");
		String done = postForm("TradeAdminScreen", "tf", "SUBMIT", report, "&productcode=TF");
		// This message takes only the reference and transaction id, so it is formatted directly
		// instead of through message.
		assertTrue(done, done.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_SUBMIT"), ref, tnx)));
		assertEquals("FIN-2027-0810", query("select bo_ref_id from gtp_product_tf where ref_id = '" + ref + "'"));
		// the answer's "View the transaction": the bank's view of the request (tradeadmin_tf_other_access)
		Matcher view = Pattern.compile("oblatro\\.popup\\.showReporting\\('([A-Z_]+)','TF','" + ref + "','" + tnx + "'").matcher(done);
		assertTrue(done, view.find());
		String popup = get("/portal/screen/ReportingPopup?option=" + view.group(1) + "&productcode=TF&referenceid=" + ref + "&tnxid=" + tnx, 200);
		assertTrue(popup, popup.contains("<td>FIN-2027-0810</td>") && popup.contains("<td>OTHER</td>"));
		// logIn() switches back to the customer, whose list must now show the N004_04 text for the
		// transaction.
		String row = listRow(menuLink(logIn(), "MENU_TF_LIST"), tnx);
		assertTrue(row, row.contains(">" + messages.getProperty("N004_04") + "<"));
	}

	/**
	 * The first submit asks for more than the collection's amount and is refused; the same record
	 * with a smaller amount is then accepted.
	 */
	@Test
	public void customerFinancesAnImportCollectionNotAboveItsAmount() throws Exception {
		String home = logIn();
		String collections = get(menuLink(home, "MENU_TF_FROM_IC"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>IC2601000001</a>").matcher(collections);
		assertTrue(collections, link.find());
		// Opening the financing from the collection's link prefills the cross reference, nested
		// under cross_reference in the posted XML, and the currency.
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "tf");
		assertEquals("IC2601000001", record.get("cross_reference/ref_id"));
		assertEquals("USD", record.get("fin_cur_code"));
		record.put("cust_ref_id", "IC-FIN-1");
		record.put("req_amt", "40000.00");
		record.put("tenor", "60");
		String refused = postForm("FinancingRequestScreen", "tf", "SUBMIT", record, "&modulename=FROM_IMPORT_COLLECTION");
		// 40,000.00 is above the collection's 31,600.00, so IC_ERROR_002 is expected and nothing
		// must be listed.
		assertTrue(refused, refused.contains(messages.getProperty("IC_ERROR_002")));
		assertNull(listRow(menuLink(home, "MENU_TF_LIST"), record.get("tnx_id")));

		// The record keeps the same transaction id, so the accepted submit reuses the id the
		// refused one did not save.
		record.put("req_amt", "25000.00");
		String submitted = postForm("FinancingRequestScreen", "tf", "SUBMIT", record, "&modulename=FROM_IMPORT_COLLECTION");
		assertTrue(submitted, submitted.contains(message("message.ko.TF_SUBMIT", record.get("ref_id"), record.get("tnx_id"), "IC-FIN-1")));
		String row = listRow(menuLink(home, "MENU_TF_LIST"), record.get("tnx_id"));
		// The row shows the collection's 31,600.00 as the financed amount and the requested
		// 25,000.00.
		assertTrue(row, row.contains(">31,600.00<") && row.contains(">25,000.00<") && row.contains(">" + messages.getProperty("N014_01") + "<"));
	}

	/**
	 * Same refuse-then-accept flow on a bill under the import LC LC2501000001, picked by its
	 * transaction id.
	 */
	@Test
	public void customerFinancesABillUnderAnImportLCNotAboveItsAmount() throws Exception {
		String home = logIn();
		String bills = get(menuLink(home, "MENU_TF_FROM_LC"), 200);
		// The LC's reference may appear on several rows, so the pattern also requires
		// tnxid=25011000000009 in the link to select one bill.
		Matcher link = Pattern.compile("<a href='([^']*tnxid=25011000000009[^']*)'>LC2501000001</a>").matcher(bills);
		assertTrue(bills, link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "tf");
		assertEquals("25011000000009", record.get("cross_reference/tnx_id"));
		record.put("cust_ref_id", "LC-FIN-1");
		record.put("req_amt", "40000.00");
		record.put("tenor", "90");
		String refused = postForm("FinancingRequestScreen", "tf", "SUBMIT", record, "&modulename=FROM_IMPORT_LC");
		assertTrue(refused, refused.contains(messages.getProperty("LC_ERROR_013")));
		assertNull(listRow(menuLink(home, "MENU_TF_LIST"), record.get("tnx_id")));

		record.put("req_amt", "30000.00");
		String submitted = postForm("FinancingRequestScreen", "tf", "SUBMIT", record, "&modulename=FROM_IMPORT_LC");
		assertTrue(submitted, submitted.contains(message("message.ko.TF_SUBMIT", record.get("ref_id"), record.get("tnx_id"), "LC-FIN-1")));
		String row = listRow(menuLink(home, "MENU_TF_LIST"), record.get("tnx_id"));
		// 40,000.00 was refused with LC_ERROR_013 and 30,000.00 accepted; the row lists 32,000.00
		// next to the requested amount.
		assertTrue(row, row.contains(">32,000.00<") && row.contains(">30,000.00<") && row.contains(">" + messages.getProperty("N014_01") + "<"));
	}

	/**
	 * Same refuse-then-accept flow on the export LC EL2502000001: 90,000.00 is refused with
	 * EL_ERROR_013, 64,000.00 accepted, and the row lists 80,000.00.
	 */
	@Test
	public void customerFinancesAnExportLCNotAboveItsAmount() throws Exception {
		String home = logIn();
		Matcher link = Pattern.compile("<a href='([^']*)'>EL2502000001</a>").matcher(get(menuLink(home, "MENU_TF_FROM_EL"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "tf");
		assertEquals("EL2502000001", record.get("cross_reference/ref_id"));
		record.put("cust_ref_id", "EL-FIN-1");
		record.put("req_amt", "90000.00");
		record.put("tenor", "120");
		String refused = postForm("FinancingRequestScreen", "tf", "SUBMIT", record, "&modulename=FROM_EXPORT_LC");
		assertTrue(refused, refused.contains(messages.getProperty("EL_ERROR_013")));
		assertNull(listRow(menuLink(home, "MENU_TF_LIST"), record.get("tnx_id")));

		record.put("req_amt", "64000.00");
		String submitted = postForm("FinancingRequestScreen", "tf", "SUBMIT", record, "&modulename=FROM_EXPORT_LC");
		assertTrue(submitted, submitted.contains(message("message.ko.TF_SUBMIT", record.get("ref_id"), record.get("tnx_id"), "EL-FIN-1")));
		String row = listRow(menuLink(home, "MENU_TF_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">80,000.00<") && row.contains(">64,000.00<") && row.contains(">" + messages.getProperty("N014_02") + "<"));
	}

	/**
	 * Same refuse-then-accept flow on the export collection EC2501000001: 30,000.00 is refused
	 * with EC_ERROR_011, 20,000.00 accepted, and the row lists 24,000.00.
	 */
	@Test
	public void customerFinancesAnExportCollectionNotAboveItsAmount() throws Exception {
		String home = logIn();
		Matcher link = Pattern.compile("<a href='([^']*)'>EC2501000001</a>").matcher(get(menuLink(home, "MENU_TF_FROM_EC"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "tf");
		assertEquals("EC2501000001", record.get("cross_reference/ref_id"));
		record.put("cust_ref_id", "EC-FIN-1");
		record.put("req_amt", "30000.00");
		record.put("tenor", "60");
		String refused = postForm("FinancingRequestScreen", "tf", "SUBMIT", record, "&modulename=FROM_EXPORT_COLLECTION");
		assertTrue(refused, refused.contains(messages.getProperty("EC_ERROR_011")));
		assertNull(listRow(menuLink(home, "MENU_TF_LIST"), record.get("tnx_id")));

		record.put("req_amt", "20000.00");
		String submitted = postForm("FinancingRequestScreen", "tf", "SUBMIT", record, "&modulename=FROM_EXPORT_COLLECTION");
		assertTrue(submitted, submitted.contains(message("message.ko.TF_SUBMIT", record.get("ref_id"), record.get("tnx_id"), "EC-FIN-1")));
		String row = listRow(menuLink(home, "MENU_TF_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">24,000.00<") && row.contains(">20,000.00<") && row.contains(">" + messages.getProperty("N014_02") + "<"));
	}

	@Test
	public void customerSettlesAnImportLetterOfCreditByAFundTransfer() throws Exception {
		// the import LC menu's "Settle a letter of credit" lists the issued LCs; the reference opens the
		// transfer copied from the LC (amount, currency, beneficiary, the LC's bank reference as the label)
		String home = logIn();
		// The settle entry lists issued LCs; the link opens an "ft" record prefilled from the LC.
		String lcs = get(menuLink(home, "MENU_TFT_SETTLE"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>LC2501000001</a>").matcher(lcs);
		assertTrue(lcs, link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "ft");
		record.put("cust_ref_id", "SETTLE-LC-1");
		record.put("applicant_act_no", "0060000001");
		record.put("counterparty/counterparty_act_no", "CN881200004455");
		// The issue date is today in UTC, written day/month/year as the form expects.
		record.put("iss_date", java.time.LocalDate.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
		// The prefilled amount is the LC's amount in its displayed form, with the grouping
		// separator.
		assertEquals("50,000.00", record.get("ft_amt"));
		assertEquals("ILC-DEMO-0001", record.get("counterparty/counterparty_label"));
		// an amount that is not above zero is refused and nothing is saved
		record.put("ft_amt", "-100.00");
		String refused = postForm("TradeFundTransferScreen", "ft", "SUBMIT", record);
		assertTrue(refused, refused.contains(messages.getProperty("message.error")));
		assertNull(listRow(menuLink(home, "MENU_TFT_LIST"), record.get("tnx_id")));
		// The formatted amount read from the page is posted back as is and accepted after the
		// negative one was refused.
		record.put("ft_amt", "50,000.00");
		String saved = postForm("TradeFundTransferScreen", "ft", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.TFT_SAVE", record.get("ref_id"), record.get("tnx_id"), "SETTLE-LC-1")));
		String submitted = postForm("TradeFundTransferScreen", "ft", "SUBMIT", record);
		// Here the submit answer uses the key message.ok.TFT_SUBMIT rather than the message.ko
		// keys of the other products.
		assertTrue(submitted, submitted.contains(message("message.ok.TFT_SUBMIT", record.get("ref_id"), record.get("tnx_id"), "SETTLE-LC-1")));
		String row = listRow(menuLink(home, "MENU_TFT_LIST"), record.get("tnx_id"));
		// The null check lets a missing row fail the assertion instead of throwing from contains.
		assertTrue(row, row != null && row.contains(">0060000001<") && row.contains(">USD<") && row.contains(">50,000.00<"));
	}

	/** The new financing request's form filled in as the customer types it. */
	private static Map<String, String> fillNewTF(Map<String, String> record) {
		// fin_amt 80000.00 is above req_amt 60000.00; the list tests expect both values.
		record.put("cust_ref_id", "IMP-2027-4");
		record.put("fin_cur_code", "USD");
		record.put("fin_amt", "80000.00");
		record.put("req_amt", "60000.00");
		record.put("tenor", "90");
		record.put("maturity_date", "30/09/2027");
		record.put("goods_desc", "Import of 40 industrial sewing machines");
		return record;
	}

	@Test
	public void customerInquiresAReceivedLetterOfIndemnity() throws Exception {
		// The remaining strings are values the list row must show as whole cells.
		inquiry("MENU_RI_LIST", "RI2601000001", "36,400.00", "Marseille Grain Traders SA", "MSK-88213");
	}

	@Test
	public void customerInquiresAnInwardRemittance() throws Exception {
		inquiry("MENU_IR_LIST", "IR2601000001", "48,250.00", "Hangzhou Silk Exports");
	}

	@Test
	public void customerInquiresAnImportCollection() throws Exception {
		// A value can also be a message text, here the N022_01 text read from the bundle.
		inquiry("MENU_IC_LIST", "IC2601000001", "31,600.00", "Foshan Ceramics Co", messages.getProperty("N022_01"));
	}

	@Test
	public void customerInquiresAReceivedStandbyLC() throws Exception {
		inquiry("MENU_SR_LIST", "SR2601000001", "150,000.00", "Kowloon Electronics Ltd", "HKSB-778120");
	}

	/**
	 * Each of the two pages is reached through a fresh login, and each value must be a whole cell
	 * (">value<").
	 */
	@Test
	public void customerEnquiresOnItsFactoringAccount() throws Exception {
		String page = get(menuLink(logIn(), "MENU_FA_AVAIL_INFO"), 200);
		for (String value : new String[] {"DC001", "Advance factoring", "Lyon Textiles SA", "D0042"}) {
			assertTrue(page, page.contains(">" + value + "<"));
		}
		String overdue = get(menuLink(logIn(), "MENU_FA_OVERDUE_INFO"), 200);
		// The overdue page lists the debtor's overdue and total amounts among its cells.
		for (String value : new String[] {"Lyon Textiles SA", "D0042", "30,000.00", "120,000.00"}) {
			assertTrue(overdue, overdue.contains(">" + value + "<"));
		}
	}

	@Test
	public void customerEnquiresTheInvoicesOfItsFactoringAccount() throws Exception {
		String page = get(menuLink(logIn(), "MENU_FA_INVOICE_INFO"), 200);
		// Two invoices of the account are listed, each with its number and amounts.
		for (String value : new String[] {"Lyon Textiles SA", "LT-2026-118", "50,000.00", "30,000.00", "LT-2026-131", "90,000.00"}) {
			assertTrue(page, page.contains(">" + value + "<"));
		}
	}

	@Test
	public void customerEnquiresTheDebtorPaymentsAndAContractWithoutPaymentsShowsNone() throws Exception {
		// The menu link is kept so that its contract can be swapped below.
		String link = menuLink(logIn(), "MENU_FA_DEBTOR_INFO");
		String page = get(link, 200);
		for (String value : new String[] {"LT-2026-118", "50,000.00", "20,000.00", "140,000.00", "Partial payment"}) {
			assertTrue(page, page.contains(">" + value + "<"));
		}
		// Swapping K01 for K99 in the link asks for a contract with no debtor payments; the page
		// must show the empty-list text and none of the first contract's rows.
		String none = get(link.replace("K01", "K99"), 200);
		assertTrue(none, none.contains(">No payment of the debtor.<") && !none.contains("LT-2026-118"));
	}

	/**
	 * The advance request form is read with one GET so that its availability, 64,000.00, can be
	 * checked before the record is parsed.
	 */
	@Test
	public void customerRequestsAnAdvanceOnItsFactoringAccount() throws Exception {
		String home = logIn();
		String form = get(menuLink(home, "MENU_FA_CREATE"), 200);
		assertTrue(form, form.contains("64,000.00"));
		Map<String, String> record = fillNewFA(formFields(form, "fa"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		assertTrue(ref, ref.startsWith("FA"));
		// The factoring screen also needs the main bank's abbreviated name, sent after the record.
		String submitted = postForm("FactoringScreen", "fa", "SUBMIT", record, "&main_bank_abbv_name=DEMOBANK");
		assertTrue(submitted, submitted.contains(message("message.ko.FA_SUBMIT", ref, tnx, "ADV-12")));

		String row = listRow(menuLink(home, "MENU_FA_LIST"), tnx);
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">USD<") && row.contains(">40,000.00<"));
		// The advance is credited to the account 0012345678 given in fillNewFA, which the row must
		// show.
		assertTrue(row, row.contains(">0012345678<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void factoringRequestToAnAccountOfAnotherCompanyIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewFA(openForm(menuLink(home, "MENU_FA_CREATE"), "fa"));
		// An account number that is not among the customer company's accounts makes the submit
		// fail with message.error.
		record.put("principal_act_no", "GB29DEMO60161331926819");
		String submitted = postForm("FactoringScreen", "fa", "SUBMIT", record, "&main_bank_abbv_name=DEMOBANK");
		assertTrue(submitted, submitted.contains(messages.getProperty("message.error")));
		assertNull(listRow(menuLink(home, "MENU_FA_LIST"), record.get("tnx_id")));
	}

	@Test
	public void customerWritesToTheFactorAboutAnAdvance() throws Exception {
		String home = logIn();
		// Opens the message form on the existing advance FA2501000001, whose customer reference is
		// ADV-01.
		Matcher link = Pattern.compile("<a href='([^']*)'>FA2501000001</a>").matcher(get(menuLink(home, "MENU_FA_MESSAGE"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "fa");
		assertEquals("13", record.get("tnx_type_code"));
		record.put("free_format_text", "Please credit the advance before the 15th.");
		String submitted = postForm("FactoringScreen", "fa", "SUBMIT", record, "&main_bank_abbv_name=DEMOBANK");
		assertTrue(submitted, submitted.contains(message("message.ko.FA_SUBMIT", "FA2501000001", record.get("tnx_id"), "ADV-01")));
		String row = listRow(menuLink(home, "MENU_FA_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_13") + "<"));
		// The typed text is stored as the narrative of type_code "12" of the new transaction.
		assertEquals("Please credit the advance before the 15th.", query("select text from gtp_product_narrative_tnx where tnx_id = '"
				+ record.get("tnx_id") + "' and type_code = '12'"));
	}

	/**
	 * Refuses the amendment with a foreign account, then accepts the same record once the
	 * customer's own account is restored.
	 */
	@Test
	public void customerAmendsAnAdvanceAndAnAccountOfAnotherCompanyIsRefused() throws Exception {
		String home = logIn();
		Matcher link = Pattern.compile("<a href='([^']*)'>FA2501000001</a>").matcher(get(menuLink(home, "MENU_FA_AMEND"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "fa");
		assertEquals("03", record.get("tnx_type_code"));
		record.put("fa_amt", "30000.00");
		record.put("principal_act_no", "GB29DEMO60161331926819");
		String refused = postForm("FactoringScreen", "fa", "SUBMIT", record, "&main_bank_abbv_name=DEMOBANK");
		assertTrue(refused, refused.contains(messages.getProperty("message.error")));
		// Nothing was saved under the form's transaction id, so the second submit can still use
		// it.
		assertNull(listRow(menuLink(home, "MENU_FA_LIST"), record.get("tnx_id")));
		record.put("principal_act_no", "0012345678");
		String submitted = postForm("FactoringScreen", "fa", "SUBMIT", record, "&main_bank_abbv_name=DEMOBANK");
		assertTrue(submitted, submitted.contains(message("message.ko.FA_SUBMIT", "FA2501000001", record.get("tnx_id"), "ADV-01")));
		String row = listRow(menuLink(home, "MENU_FA_LIST"), record.get("tnx_id"));
		// The row shows the amended 30,000.00 and the amendment's N002_03 type text.
		assertTrue(row, row.contains(">30,000.00<") && row.contains(">" + messages.getProperty("N002_03") + "<"));
	}

	/**
	 * Saves a new advance as a draft, reopens it from the drafts list and submits it with a new
	 * amount.
	 */
	@Test
	public void customerReopensAFactoringDraftFromTheDraftsChangesAndSubmitsIt() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewFA(openForm(menuLink(home, "MENU_FA_CREATE"), "fa"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		postForm("FactoringScreen", "fa", "SAVE", record, "&main_bank_abbv_name=DEMOBANK");

		// the draft's reference in the drafts list opens it in its form with the account's availability and currency
		Matcher link = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(get(menuLink(home, "MENU_MC_DRAFT"), 200));
		assertTrue(ref, link.find());
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		// The reopened draft shows the same availability as the new form.
		assertTrue(form, form.contains("64,000.00"));
		Map<String, String> draft = formFields(form, "fa");
		// The currency is not typed by the test: it comes back from the saved draft.
		assertEquals("USD", draft.get("fa_cur_code"));
		draft.put("fa_amt", "45000.00");
		String submitted = postForm("FactoringScreen", "fa", "SUBMIT", draft, "&main_bank_abbv_name=DEMOBANK");
		assertTrue(submitted, submitted.contains(message("message.ko.FA_SUBMIT", ref, tnx, "ADV-12")));
		String row = listRow(menuLink(home, "MENU_FA_LIST"), tnx);
		assertTrue(row, row.contains(">USD<") && row.contains(">45,000.00<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/** The new factoring request's form filled in as the customer types it: an advance to its current account. */
	private static Map<String, String> fillNewFA(Map<String, String> record) {
		// Only three fields are typed; the currency and the rest come from the page's own values.
		record.put("cust_ref_id", "ADV-12");
		record.put("fa_amt", "40000.00");
		record.put("principal_act_no", "0012345678");
		return record;
	}

	/**
	 * The list of the menu entry shows the reference the bank reported with its amount and values; the reference opens
	 * its inquiry, whose history (Ajax HistoryListSearchAction) holds the bank's transaction; a reference the bank has
	 * not reported has no history.
	 */
	private static void inquiry(String menu, String ref, String amount, String... values) throws Exception {
		// Logs in afresh, so history sends this session's token.
		String list = get(menuLink(logIn(), menu), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(list);
		// The reference's link and its amount must both be on the list page.
		assertTrue(list, link.find() && list.contains(">" + amount + "<"));
		for (String value : values) {
			assertTrue(value, list.contains(">" + value + "<"));
		}
		// The link opens the inquiry page, and history fetches the grid's data from it.
		String history = history(get(link.group(1).replace("&amp;", "&"), 200));
		// TYPE is matched without its closing quote, so the text only has to begin with the
		// N002_01 text; STATUS must equal the N005_03 text.
		assertTrue(history, history.contains("\"TYPE\":\"" + messages.getProperty("N002_01"))
				&& history.contains("\"STATUS\":\"" + messages.getProperty("N005_03") + "\"") && history.contains(amount));
		// The reference keeps its first six characters and ends in 999999 (RI2601000001 becomes
		// RI2601999999). replace changes every occurrence of it in the link, and the history for
		// that reference must be an empty items array.
		String other = history(get(link.group(1).replace("&amp;", "&").replace(ref, ref.substring(0, 6) + "999999"), 200));
		assertTrue(other, other.contains("\"items\":[]"));
	}

	/** The history that the inquiry page's grid loads (Ajax HistoryListSearchAction). */
	private static String history(String inquiry) throws Exception {
		// The store URL ends at the first quote of the page's attribute; its &amp; are unescaped
		// before the request.
		Matcher store = Pattern.compile("(/portal/screen/AjaxScreen/action/HistoryListSearchAction\\?[^'\"]*)").matcher(inquiry);
		assertTrue(inquiry, store.find());
		// The action reads the session's token, so the one stored by the latest logIn is appended.
		return get(store.group(1).replace("&amp;", "&") + "&token=" + token, 200);
	}

	/** The new shipping guarantee's form filled in as the customer types it. */
	private static Map<String, String> fillNewSG(Map<String, String> record) {
		// A new shipping guarantee whose bill of lading number and beneficiary the list test
		// checks.
		record.put("cust_ref_id", "BL-77");
		record.put("beneficiary_name", "Pacific Lines Pte");
		record.put("beneficiary_address_line_1", "1 Harbour Front");
		record.put("beneficiary_country", "SG");
		record.put("sg_cur_code", "USD");
		record.put("sg_amt", "62000.00");
		record.put("bol_number", "PLX-4471");
		record.put("shipping_mode", "01");
		record.put("goods_desc", "200 drums of palm oil");
		return record;
	}

	/** The new export collection's form filled in as the customer types it. */
	private static Map<String, String> fillNewEC(Map<String, String> record) {
		// A new export collection; the customer reference is the one the expected messages repeat.
		record.put("cust_ref_id", "INV-2027-15");
		record.put("ec_type_code", "01");
		record.put("term_code", "02");
		record.put("drawee_name", "Osaka Trading KK");
		record.put("drawee_address_line_1", "3-1 Umeda, Kita-ku");
		record.put("drawee_country", "JP");
		record.put("ec_cur_code", "USD");
		record.put("ec_amt", "18500.00");
		record.put("narrative_description_goods", "400 cartons of green tea");
		return record;
	}

	/**
	 * Answers the import collection with the sub type "09" and checks that the N003_09 text
	 * reaches the transactions list.
	 */
	@Test
	public void customerRefusesAnImportCollection() throws Exception {
		String home = logIn();
		String list = get(menuLink(home, "MENU_IC_RESPONSE"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>IC2601000001</a>").matcher(list);
		assertTrue(list, link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "ic");
		assertEquals("13", record.get("tnx_type_code"));
		record.put("sub_tnx_type_code", "09");
		record.put("free_format_text", "The tiles do not match the contract: we refuse the documents.");
		String submitted = postForm("ImportCollectionScreen", "ic", "SUBMIT", record);
		// This collection has no customer reference, so the message gets an empty one.
		assertTrue(submitted, submitted.contains(message("message.ko.IC_SUBMIT", "IC2601000001", record.get("tnx_id"), "")));

		String row = listRow(menuLink(home, "MENU_IC_TRANSACTIONS"), record.get("tnx_id"));
		assertTrue(row, row.contains(">IC2601000001<") && row.contains(">" + messages.getProperty("N003_09") + "<"));
		assertTrue(row, row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/**
	 * Replaces the form's token with "0" so the submit lacks the form's own token, and checks that
	 * nothing is saved.
	 */
	@Test
	public void importCollectionAnswerWithoutTheFormsTokenIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		String list = get(menuLink(home, "MENU_IC_RESPONSE"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>IC2601000001</a>").matcher(list);
		assertTrue(list, link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "ic");
		record.put("token", "0");
		record.put("free_format_text", "We accept the documents.");
		String submitted = postForm("ImportCollectionScreen", "ic", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("UNAUTHORISED_ACTION")));
		assertNull(listRow(menuLink(home, "MENU_IC_TRANSACTIONS"), record.get("tnx_id")));
	}

	@Test
	public void customerSendsAMessageToTheBankOnAReceivedStandbyLC() throws Exception {
		String home = logIn();
		// The home page is searched directly for the entry whose link goes to
		// StandbyReceivedScreen.
		Matcher entry = Pattern.compile("href='([^']*StandbyReceivedScreen[^']*)'>" + messages.getProperty("MENU_SR_MESSAGE") + "<").matcher(home);
		assertTrue(home, entry.find());
		String list = get(entry.group(1).replace("&amp;", "&"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>SR2601000001</a>").matcher(list);
		assertTrue(list, link.find());
		// This screen's form holds an "el" record, so that product name selects the fieldset and
		// the XML root element.
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "el");
		assertEquals("13", record.get("tnx_type_code"));
		record.put("free_format_text", "Please confirm the standby's expiry place.");
		String submitted = postForm("StandbyReceivedScreen", "el", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.SR_SUBMIT", "SR2601000001", record.get("tnx_id"), "")));

		String row = listRow(menuLink(home, "MENU_SR_TRANSACTIONS"), record.get("tnx_id"));
		assertTrue(row, row.contains(">SR2601000001<") && row.contains(">" + messages.getProperty("N002_13") + "<"));
		assertTrue(row, row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/**
	 * Same message flow on the existing shipping guarantee SG2601000001, whose customer reference
	 * is BL-MSK-7781.
	 */
	@Test
	public void customerSendsAMessageToTheBankOnAShippingGuarantee() throws Exception {
		String home = logIn();
		String list = get(menuLink(home, "MENU_SG_MESSAGE"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>SG2601000001</a>").matcher(list);
		assertTrue(list, link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "sg");
		assertEquals("13", record.get("tnx_type_code"));
		record.put("free_format_text", "The original bill of lading has arrived: please release the guarantee.");
		String submitted = postForm("ShippingGuaranteeScreen", "sg", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.SG_SUBMIT", "SG2601000001", record.get("tnx_id"), "BL-MSK-7781")));
		String row = listRow(menuLink(home, "MENU_SG_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">SG2601000001<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/**
	 * A copy opens under a new reference without the bank's reference; an unknown country refuses
	 * the save, then a valid one saves.
	 */
	@Test
	public void customerCopiesAShippingGuaranteeAndAnUnknownCountryIsRefused() throws Exception {
		String home = logIn();
		String list = get(menuLink(home, "MENU_SG_COPY"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>SG2601000001</a>").matcher(list);
		assertTrue(list, link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "sg");
		String ref = record.get("ref_id");
		// containsKey tells whether the copied form had a bo_ref_id field at all, not just whether
		// it was empty.
		assertTrue(ref, ref.startsWith("SG") && !"SG2601000001".equals(ref) && !record.containsKey("bo_ref_id"));
		assertEquals("Maersk Line", record.get("beneficiary_name"));
		record.put("cust_ref_id", "BL-MSK-9902");
		record.put("sg_cur_code", "USD");
		record.put("sg_amt", "41000.00");
		record.put("bol_number", "MSK-9902");
		record.put("beneficiary_country", "XX");
		String refused = postForm("ShippingGuaranteeScreen", "sg", "SAVE", record);
		assertTrue(refused, refused.contains(messages.getProperty("message.error")));
		// The refused save leaves no row, and the record keeps its ids for the retry below.
		assertNull(listRow(menuLink(home, "MENU_SG_LIST"), record.get("tnx_id")));

		record.put("beneficiary_country", "SG");
		String saved = postForm("ShippingGuaranteeScreen", "sg", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.SG_SAVE", ref, record.get("tnx_id"), "BL-MSK-9902")));
		String row = listRow(menuLink(home, "MENU_SG_LIST"), record.get("tnx_id"));
		// The beneficiary came from the copied guarantee, while the amount is the one typed here.
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">Maersk Line<") && row.contains(">41,000.00<"));
	}

	/**
	 * Copies the existing letter of indemnity and saves it under a new reference with new amount
	 * and bill of lading.
	 */
	@Test
	public void customerCopiesALetterOfIndemnity() throws Exception {
		String home = logIn();
		Matcher link = Pattern.compile("<a href='([^']*)'>LI2601000001</a>").matcher(get(menuLink(home, "MENU_LI_COPY"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "li");
		String ref = record.get("ref_id");
		assertTrue(ref, ref.startsWith("LI") && !"LI2601000001".equals(ref) && !record.containsKey("bo_ref_id"));
		record.put("cust_ref_id", "BL-COS-4410");
		record.put("li_cur_code", "USD");
		record.put("li_amt", "21500.00");
		record.put("bol_number", "COS-4410");
		String saved = postForm("LetterOfIndemnityScreen", "li", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.LI_SAVE", ref, record.get("tnx_id"), "BL-COS-4410")));
		String row = listRow(menuLink(home, "MENU_LI_LIST"), record.get("tnx_id"));
		// The beneficiary shown comes from the copied letter; only the amount and bill of lading
		// were typed.
		assertTrue(row, row.contains(">COSCO Shipping Lines<") && row.contains(">21,500.00<"));
	}

	/**
	 * Same message flow on the existing letter of indemnity, whose customer reference is
	 * BL-COS-3305.
	 */
	@Test
	public void customerSendsAMessageToTheBankOnALetterOfIndemnity() throws Exception {
		String home = logIn();
		String list = get(menuLink(home, "MENU_LI_MESSAGE"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>LI2601000001</a>").matcher(list);
		assertTrue(list, link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "li");
		assertEquals("13", record.get("tnx_type_code"));
		record.put("free_format_text", "The goods were delivered: please cancel the letter.");
		String submitted = postForm("LetterOfIndemnityScreen", "li", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.LI_SUBMIT", "LI2601000001", record.get("tnx_id"), "BL-COS-3305")));
		String row = listRow(menuLink(home, "MENU_LI_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">LI2601000001<") && row.contains(">" + messages.getProperty("N002_13") + "<"));
	}

	@Test
	public void customerAddsAnEventToTheTradeCalendarAndNotInThePast() throws Exception {
		String home = logIn();
		// the add link of the home page's events (TradeEventsPortlet), on the day shown
		String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
		String form = get("/portal/screen/FullEventsScreen?operation=ADD_FEATURES&date=" + today, 200);
		// The company id and form token are read from the add form's inputs, in which value comes
		// before name.
		Matcher company = Pattern.compile("value=\"([0-9]+)\" name=\"company_id\"").matcher(form);
		Matcher formToken = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(form);
		assertTrue(form, company.find() && formToken.find());
		java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
		// An event three days ahead is accepted, and one three days back is refused with
		// invalid_event_date.
		String saved = postEvent(formToken.group(1), company.group(1), java.time.LocalDate.now().plusDays(3).format(day), "Vessel ETA Rotterdam");
		assertTrue(saved, saved.contains(messages.getProperty("ACTION_SAVE_STATIC_DATA_SUCCESSFUL")));
		String past = postEvent(formToken.group(1), company.group(1), java.time.LocalDate.now().minusDays(3).format(day), "Past milestone");
		assertTrue(past, past.contains(messages.getProperty("invalid_event_date")));
		String list = get(menuLink(home, "MENU_CAL_LIST"), 200);
		// The list page names the grid's store URL and gives its own token, which the store and
		// the later modify and delete posts use.
		Matcher store = Pattern.compile("jsId='fullEventsStore' url='([^']*)'").matcher(list);
		Matcher listToken = Pattern.compile("id='token' readOnly='true' value='([^']*)'").matcher(list);
		assertTrue(list, store.find() && listToken.find());
		String events = read(post(store.group(1), "token=" + listToken.group(1)));
		// Without DOTALL, .*? stops at a line end, so the event id must be on the same line as the
		// event's confirmDelete call.
		Matcher event = Pattern.compile("confirmDelete\\('Vessel ETA Rotterdam',.*?name:'eventid',value:'([0-9]+)'").matcher(events);
		assertTrue(events, event.find() && !events.contains("Past milestone"));

		String modify = read(post("/portal/screen/FullEventsScreen", "operation=MODIFY_FEATURES&token=" + listToken.group(1)
				+ "&eventid=" + event.group(1) + "&date=" + today));
		assertTrue(modify, modify.contains("value=\"Vessel ETA Rotterdam\"") && modify.contains("value=\"" + event.group(1) + "\""));
		String deleted = read(post("/portal/screen/FullEventsScreen", "operation=DELETE_FEATURES&token=" + listToken.group(1)
				+ "&eventid=" + event.group(1)));
		assertTrue(deleted, deleted.contains(messages.getProperty("ACTION_DELETE_STATIC_DATA_SUCCESSFUL")));
		events = read(post(store.group(1), "token=" + listToken.group(1)));
		// Year-end cash review is an event the test did not create, which must still be listed
		// after the delete.
		assertTrue(events, !events.contains("Vessel ETA Rotterdam") && events.contains("Year-end cash review"));
	}

	/**
	 * Saves a recurring event, then modifies one occurrence, deletes it, and checks the title is
	 * gone from the events list.
	 */
	@Test
	public void customerModifiesAndDeletesTheOccurrencesOfARecurringEvent() throws Exception {
		String home = logIn();
		String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
		String form = get("/portal/screen/FullEventsScreen?operation=ADD_FEATURES&date=" + today, 200);
		Matcher company = Pattern.compile("value=\"([0-9]+)\" name=\"company_id\"").matcher(form);
		Matcher formToken = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(form);
		assertTrue(form, company.find() && formToken.find());
		java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
		// The series runs from tomorrow to twenty days ahead, so every occurrence lies in the
		// future.
		String start = java.time.LocalDate.now().plusDays(1).format(day);
		// Built inline because postEvent only writes one-date events; here date_type is R, with
		// the recursion fields.
		String xml = "<event_record><evt_id></evt_id><occurrence_id></occurrence_id><brch_code>00001</brch_code><company_id>"
				+ company.group(1) + "</company_id><evt_date>" + start + "</evt_date><title>Weekly shipment review</title><type>01</type>"
				+ "<date_type>R</date_type><start_date>" + start + "</start_date><end_date>" + java.time.LocalDate.now().plusDays(20).format(day)
				+ "</end_date><date_recursive_type>02</date_recursive_type><day_of_week>2</day_of_week><description>Review</description></event_record>";
		String saved = read(post("/portal/screen/FullEventsScreen", "operation=SAVE_FEATURES&token=" + formToken.group(1) + "&transactiondata=" + enc(xml)));
		assertTrue(saved, saved.contains(messages.getProperty("ACTION_SAVE_STATIC_DATA_SUCCESSFUL")));
		String list = get(menuLink(home, "MENU_CAL_LIST"), 200);
		Matcher store = Pattern.compile("jsId='fullEventsStore' url='([^']*)'").matcher(list);
		Matcher listToken = Pattern.compile("id='token' readOnly='true' value='([^']*)'").matcher(list);
		assertTrue(list, store.find() && listToken.find());
		String events = read(post(store.group(1), "token=" + listToken.group(1)));
		Matcher occurrence = Pattern.compile("occurrenceid=([0-9]+)").matcher(events);
		assertTrue(events, occurrence.find());
		// This local shadows the static session token; it holds the query suffix whose last
		// parameter is followed by the occurrence id.
		String token = "&token=" + listToken.group(1) + "&occurrenceid=";
		String modify = read(post("/portal/screen/FullEventsScreen", "operation=MODIFY_FEATURES&date=" + today + token + occurrence.group(1)));
		assertTrue(modify, modify.contains("value=\"Weekly shipment review\""));
		// An occurrence id that does not exist must not bring the delete's success text.
		String refused = read(post("/portal/screen/FullEventsScreen", "operation=DELETE_FEATURES" + token + "999999"));
		assertTrue(refused, !refused.contains(messages.getProperty("ACTION_DELETE_STATIC_DATA_SUCCESSFUL")));
		String deleted = read(post("/portal/screen/FullEventsScreen", "operation=DELETE_FEATURES" + token + occurrence.group(1)));
		assertTrue(deleted, deleted.contains(messages.getProperty("ACTION_DELETE_STATIC_DATA_SUCCESSFUL")));
		events = read(post(store.group(1), "token=" + listToken.group(1)));
		// The title must be gone from the list after deleting the one occurrence found; the event
		// that was not created here stays.
		assertTrue(events, !events.contains("Weekly shipment review") && events.contains("Year-end cash review"));
	}

	@Test
	public void customerSavesAnExportCollectionAsATemplateAndCreatesOneFromIt() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewEC(openForm(menuLink(home, "MENU_EC_CREATE"), "ec"));
		// the template's fields are those of the page's record
		record.replace("template_id", "OSAKA-SIGHT");
		record.replace("template_description", "Sight collections on Osaka Trading");
		String saved = postForm("ExportCollectionScreen", "ec", "SAVE_TEMPLATE", record);
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.EC_SAVE_TEMPLATE"), "OSAKA-SIGHT")));

		String templates = get(menuLink(home, "MENU_TEMPLATE_EC"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>OSAKA-SIGHT</a>").matcher(templates);
		assertTrue(templates, link.find() && templates.contains(">Sight collections on Osaka Trading<"));
		Map<String, String> fromTemplate = openForm(link.group(1).replace("&amp;", "&"), "ec");
		// A transaction opened from the template is a new one of type "01" with the template's
		// fields and a transaction id of its own.
		assertEquals("01", fromTemplate.get("tnx_type_code"));
		assertTrue(fromTemplate.toString(), "Osaka Trading KK".equals(fromTemplate.get("drawee_name"))
				&& !record.get("tnx_id").equals(fromTemplate.get("tnx_id")));
	}

	/**
	 * A repayment is posted from the message form of the existing financing, with the sub type
	 * "38".
	 */
	@Test
	public void customerRepaysPartOfAFinancing() throws Exception {
		String home = logIn();
		Matcher link = Pattern.compile("<a href='([^']*)'>TF2501000001</a>").matcher(get(menuLink(home, "MENU_TF_MESSAGE"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "tf");
		// The repayment currency is prefilled from the financing.
		assertEquals("USD", record.get("repayment_cur_code"));
		record.put("sub_tnx_type_code", "38");
		record.put("repayment_amt", "5000.00");
		String submitted = postForm("FinancingRequestScreen", "tf", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.TF_SUBMIT", "TF2501000001", record.get("tnx_id"), "FIN-2025")));

		String row = listRow(menuLink(home, "MENU_TF_LIST"), record.get("tnx_id"));
		// The amount is matched without the cell's delimiters, so 5,000.00 may appear anywhere in
		// the row.
		assertTrue(row, row.contains(">" + messages.getProperty("N003_38") + "<") && row.contains("5,000.00"));
	}

	@Test
	public void customerRequestsAChequeBook() throws Exception {
		String home = logIn();
		String form = get(menuLink(home, "MENU_SE_CQBKR"), 200);
		// The form limits the number of books to between 1 and 5, and offers the N018_04 text
		// among its options.
		assertTrue(form, form.contains("min=\"1\"") && form.contains("max=\"5\"") && form.contains(">" + messages.getProperty("N018_04") + "<"));
		Map<String, String> record = formFields(form, "se");
		record.put("applicant_act_no", "0012345678");
		record.put("no_of_cheque_books", "2");
		record.put("delivery_mode", "04");
		record.put("free_format_text", "Two books of 50 cheques");
		String submitted = postForm("SecureEmailScreen", "se", "SUBMIT", record, "&option=CQBKR");
		// The answer must hold the message.ko text and the request's reference.
		assertTrue(submitted, submitted.contains(messages.getProperty("message.ko")) && submitted.contains(record.get("ref_id")));
		String row = listRow(menuLink(home, "MENU_SE_LIST"), record.get("tnx_id"));
		assertTrue(row, row != null && row.contains(">" + messages.getProperty("N047_CQBKR") + "<") && row.contains(">0012345678<")
				&& row.contains(">" + messages.getProperty("N004_02") + "<"));

		// a request posted without the form's token is refused, nothing saved
		record = formFields(get(menuLink(home, "MENU_SE_CQBKR"), 200), "se");
		// remove returns the old value, so a non-null result shows the form did hold a token
		// field.
		assertTrue(record.toString(), record.remove("token") != null);
		record.put("applicant_act_no", "0012345678");
		record.put("no_of_cheque_books", "1");
		submitted = postForm("SecureEmailScreen", "se", "SUBMIT", record, "&option=CQBKR");
		assertTrue(submitted, submitted.contains(messages.getProperty("UNAUTHORISED_ACTION")));
		assertNull(listRow(menuLink(home, "MENU_SE_LIST"), record.get("tnx_id")));
	}

	@Test
	public void customerStopsCheques() throws Exception {
		String home = logIn();
		String form = get(menuLink(home, "MENU_SE_COCQS"), 200);
		// The form states the limit of 50 cheques, matched by its ": 50)" text.
		assertTrue(form, form.contains(">" + messages.getProperty("N115_02") + "<") && form.contains(": 50)"));
		Map<String, String> record = formFields(form, "se");
		record.put("applicant_act_no", "0012345678");
		record.put("cheque_type", "02");
		// From 100201 to 100260 is 60 cheques (100260 - 100201 + 1), above the limit of 50.
		record.put("cheque_number_from", "100201");
		record.put("cheque_number_to", "100260");
		record.put("free_format_text", "Cheque book lost");

		// 60 cheques, more than one request stops, are refused, nothing saved
		String refused = postForm("SecureEmailScreen", "se", "SUBMIT", record, "&option=COCQS");
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("FT_ERROR_107"), 50)));
		assertNull(listRow(menuLink(home, "MENU_SE_LIST"), record.get("tnx_id")));

		// Down to 100210 the range is 10 cheques, which is accepted.
		record.put("cheque_number_to", "100210");
		String submitted = postForm("SecureEmailScreen", "se", "SUBMIT", record, "&option=COCQS");
		assertTrue(submitted, submitted.contains(messages.getProperty("message.ko")) && submitted.contains(record.get("ref_id")));
		String row = listRow(menuLink(home, "MENU_SE_LIST"), record.get("tnx_id"));
		assertTrue(row, row != null && row.contains(">" + messages.getProperty("N047_COCQS") + "<") && row.contains(">0012345678<"));
	}

	/**
	 * Asks the Ajax static data action for licences sorted descending, which must still return
	 * LS2501000001.
	 */
	@Test
	public void licenceListSortedDescendingStillListsTheLicence() throws Exception {
		logIn();
		String licences = read(post("/portal/screen/AjaxScreen/action/GetStaticData", "token=" + token + "&option=license_item"
				+ "&product_code=LC&sub_product_code=LCSTD&cur_code=USD&beneficiary=" + enc("Ningbo Textiles Co") + "&ENTITY=DEMOCUST&order_type=desc"));
		assertTrue(licences, licences.contains("\"REFERENCEID\":\"LS2501000001\""));
	}

	@Test
	public void customerLinksALicenceToAnImportLC() throws Exception {
		String home = logIn();
		// The same lookup without sorting, whose answer gives the reference and bank reference the
		// record then links.
		String licences = read(post("/portal/screen/AjaxScreen/action/GetStaticData", "token=" + token + "&option=license_item"
				+ "&product_code=LC&sub_product_code=LCSTD&cur_code=USD&beneficiary=" + enc("Ningbo Textiles Co") + "&ENTITY=DEMOCUST"));
		assertTrue(licences, licences.contains("\"REFERENCEID\":\"LS2501000001\"") && licences.contains("\"BO_REF_ID\":\"ILS-DEMO-0001\""));
		Map<String, String> record = formFields(get(menuLink(home, "MENU_LC_CREATE"), 200), "lc");
		record.put("cust_ref_id", "PO-LS-1");
		record.put("beneficiary_name", "Ningbo Textiles Co");
		record.put("beneficiary_address_line_1", "9 Harbour Road");
		record.put("beneficiary_country", "CN");
		record.put("lc_cur_code", "USD");
		record.put("lc_amt", "30000.00");
		record.put("exp_date", "30/06/2027");
		record.put("last_ship_date", "31/05/2027");
		record.put("narrative_description_goods", "Cotton fabrics, HS 5208");
		// The "license/..." keys end up together inside one license element of the posted XML,
		// because postForm groups consecutive keys that share a prefix.
		record.put("license/ls_ref_id", "LS2501000001");
		record.put("license/bo_ref_id", "ILS-DEMO-0001");
		record.put("license/ls_number", "MOFCOM-2025-0101");
		// 40000.00 allocated against an LC amount of 30000.00 is refused with LC_ERROR_003.
		record.put("license/ls_allocated_amt", "40000.00");

		// more allocated to the licence than the LC's amount is refused, nothing saved
		String refused = postForm("LetterOfCreditScreen", "lc", "SUBMIT", record);
		assertTrue(refused, refused.contains(messages.getProperty("LC_ERROR_003")));
		// No link row exists for the refused LC's reference, so query returns null.
		assertEquals(null, query("select ls_ref_id from gtp_product_ls_link_tnx where ref_id = '" + record.get("ref_id") + "'"));

		record.put("license/ls_allocated_amt", "30000.00");
		String submitted = postForm("LetterOfCreditScreen", "lc", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.LC_SUBMIT", record.get("ref_id"), record.get("tnx_id"), "PO-LS-1")));
		// The FM format turns 30000 into "30000.00" without padding, matching the allocated amount
		// typed.
		assertEquals("LS2501000001 ILS-DEMO-0001 30000.00", query("select ls_ref_id || ' ' || bo_ref_id || ' ' || to_char(ls_allocated_amt, 'FM99999990.00')"
				+ " from gtp_product_ls_link_tnx where ref_id = '" + record.get("ref_id") + "' and tnx_id = '" + record.get("tnx_id") + "'"));

		// "Transactions linked to a licence": the licence's reference lists the LC with the amount allocated
		Matcher licence = Pattern.compile("<a href='([^']*)'>LS2501000001</a>").matcher(get(menuLink(home, "MENU_LS_LINKED"), 200));
		assertTrue(licence.find());
		// The licence's link opens the linked transactions list, which listRow searches for the
		// LC's transaction.
		String row = listRow(licence.group(1).replace("&amp;", "&"), record.get("tnx_id"));
		assertTrue(row, row != null && row.contains(">" + record.get("ref_id") + "<") && row.contains(">30,000.00<"));
	}

	/**
	 * Opens a new connection to the test database on each call and returns the first column of the
	 * first row as a string. It returns null when there is no row, and also when that value is SQL
	 * NULL.
	 */
	private static String query(String sql) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement(); java.sql.ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/**
	 * Amends the existing licence and checks that the new amount, end date and amendment type
	 * reach the list.
	 */
	@Test
	public void customerAmendsALicence() throws Exception {
		String home = logIn();
		Matcher link = Pattern.compile("<a href='([^']*)'>LS2501000001</a>").matcher(get(menuLink(home, "MENU_LS_AMEND"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "ls");
		assertEquals("03", record.get("tnx_type_code"));
		record.put("ls_amt", "65000.00");
		record.put("valid_to_date", "30/06/2029");
		record.put("amd_details", "Quota raised by the ministry.");
		String submitted = postForm("LicenseScreen", "ls", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.LS_SUBMIT", "LS2501000001", record.get("tnx_id"), "IMP-12")));

		String row = listRow(menuLink(home, "MENU_LS_LIST"), record.get("tnx_id"));
		// The list HTML-escapes each slash of the date as &#x2F;, so the expected text is written
		// that way.
		assertTrue(row, row.contains(">65,000.00<") && row.contains(">30&#x2F;06&#x2F;2029<") && row.contains(">" + messages.getProperty("N002_03") + "<"));
	}

	/**
	 * Same date check as for a new licence, this time on the amendment form of LS2501000001.
	 */
	@Test
	public void licenceAmendmentValidToBeforeValidFromIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Matcher link = Pattern.compile("<a href='([^']*)'>LS2501000001</a>").matcher(get(menuLink(home, "MENU_LS_AMEND"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "ls");
		record.put("valid_to_date", "01/01/2025");
		String submitted = postForm("LicenseScreen", "ls", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("LS_ERROR_001")));
		assertNull(listRow(menuLink(home, "MENU_LS_LIST"), record.get("tnx_id")));
	}

	/**
	 * Answers the bank's request on the licence; afterwards that request no longer offers a new
	 * answer.
	 */
	@Test
	public void customerAnswersTheBanksRequestOnALicence() throws Exception {
		String home = logIn();
		String requests = get(menuLink(home, "MENU_LS_ACTION_REQUIRED"), 200);
		// The licence's reference can head several requests, so the link is picked by the
		// transaction id 25013000000019.
		Matcher link = Pattern.compile("<a href='([^']*tnxid=25013000000019[^']*)'>LS2501000001</a>").matcher(requests);
		assertTrue(requests, link.find());
		String answer = link.group(1).replace("&amp;", "&");
		Map<String, String> record = openForm(answer, "ls");
		assertEquals("13", record.get("tnx_type_code"));
		// The form links the answer to the request through cross_reference_id 41900.
		assertEquals("41900", record.get("cross_reference/cross_reference_id"));
		record.put("free_format_text", "The quota certificate follows by courier.");
		String submitted = postForm("LicenseScreen", "ls", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.LS_SUBMIT", "LS2501000001", record.get("tnx_id"), "IMP-12")));
		String row = listRow(menuLink(home, "MENU_LS_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_13") + "<"));
		assertEquals("The quota certificate follows by courier.", query("select text from gtp_product_narrative_tnx where tnx_id = '"
				+ record.get("tnx_id") + "' and type_code = '12'"));
		// the request answered is no longer linked to a new answer
		assertTrue(!openForm(answer, "ls").containsKey("cross_reference/cross_reference_id"));
	}

	/**
	 * Saves a new licence as a template and creates another licence from it.
	 */
	@Test
	public void customerSavesALicenceAsATemplateAndCreatesOneFromIt() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewLS(openForm(menuLink(home, "MENU_LS_CREATE"), "ls"));
		record.put("template_id", "SHENZHEN-OPTICS");
		record.put("template_description", "Optics from Shenzhen");
		// The reference and transaction id go as parameters too, beside the record that already
		// holds them.
		String saved = postForm("LicenseScreen", "ls", "SAVE_TEMPLATE", record,
				"&referenceid=" + record.get("ref_id") + "&tnxid=" + record.get("tnx_id"));
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.LS_SAVE_TEMPLATE"), "SHENZHEN-OPTICS")));

		String templates = get(menuLink(home, "MENU_TEMPLATE_LS"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>SHENZHEN-OPTICS</a>").matcher(templates);
		assertTrue(templates, link.find() && templates.contains(">Optics from Shenzhen<"));
		Map<String, String> fromTemplate = openForm(link.group(1).replace("&amp;", "&"), "ls");
		assertEquals("01", fromTemplate.get("tnx_type_code"));
		// The licence opened from the template keeps the beneficiary and goods description of the
		// saved one, under a new transaction id.
		assertTrue(fromTemplate.toString(), "Shenzhen Optics Ltd".equals(fromTemplate.get("beneficiary_name"))
				&& "Optical lenses, HS 9001.90".equals(fromTemplate.get("narrative_description_goods"))
				&& !record.get("tnx_id").equals(fromTemplate.get("tnx_id")));
	}

	/** Posts a calendar event of one date (the form's event_record) as the form's script does. */
	private static String postEvent(String formToken, String company, String date, String title) throws Exception {
		// The title is written into the XML unescaped, so it must hold no <, > or &. date_type F
		// marks a single date, unlike the recurring test's R.
		String xml = "<event_record><evt_id></evt_id><occurrence_id></occurrence_id><brch_code>00001</brch_code><company_id>"
				+ company + "</company_id><evt_date>" + date + "</evt_date><title>" + title
				+ "</title><type>02</type><date_type>F</date_type><description>Milestone</description></event_record>";
		HttpURLConnection con = post("/portal/screen/FullEventsScreen", "operation=SAVE_FEATURES&token=" + formToken + "&transactiondata=" + enc(xml));
		// A refused date still returns 200; the refusal is only seen in the returned text.
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** The fields of the form at the link, as the page gives them. */
	private static Map<String, String> openForm(String link, String product) throws Exception {
		// Fails on a status other than 200, and on a page with no fieldset for the product.
		return formFields(get(link, 200), product);
	}

	/** The row of the transaction list at the link that shows the transaction, or null. */
	private static String listRow(String listLink, String tnx) throws Exception {
		// The link is fetched again on each call, so the row reflects the latest state.
		String list = get(listLink, 200);
		// The lookahead stops the first part at </tr>, so the cell matching the transaction id
		// must lie in the same row as the opening tag. Without DOTALL the whole row must sit on
		// one line, and only rows opened with exactly this white-background tag are found.
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>" + tnx + "<.*?</tr>").matcher(list);
		return row.find() ? row.group() : null;
	}

	/**
	 * Finds the link whose text is the message of the given key, taking the first match.
	 */
	private static String menuLink(String home, String title) {
		// The message text goes into the pattern as is, so characters with a meaning in regular
		// expressions would change the match.
		Matcher link = Pattern.compile("href='([^']*)'>" + messages.getProperty(title) + "<").matcher(home);
		// The key is used as the failure message, naming the entry that was not found.
		assertTrue(title, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/** The text of a message of the portal, its arguments the reference, transaction and customer reference. */
	private static String message(String key, String ref, String tnx, String custRef) {
		// MessageFormat fills {0} with the reference, {1} with the transaction id, {2} with the
		// first two letters of the reference and {3} with the customer reference. For
		// EC2501000001, {2} is "EC". The reference must be at least two characters long.
		return java.text.MessageFormat.format(messages.getProperty(key), ref, tnx, ref.substring(0, 2), custRef);
	}

	/**
	 * The fields of the form's record (fieldset <product>_tnx_record) in their order, with the values the page gives
	 * them (a drop-down: its selected or first option).
	 */
	private static Map<String, String> formFields(String form, String product) {
		// A LinkedHashMap keeps the fields in page order, which postForm relies on to group "a/b"
		// keys.
		Map<String, String> fields = new LinkedHashMap<>();
		// If the fieldset is missing, the assertion fails with the whole page as its message.
		int start = form.indexOf("<fieldset id=\"" + product + "_tnx_record\">");
		assertTrue(form, start >= 0);
		// The record ends at the first </fieldset> after the start, so a nested fieldset would cut
		// it short.
		String record = form.substring(start, form.indexOf("</fieldset>", start));
		// Group 1 is the tag name and group 2 its attributes; each of these tags adds one field.
		Matcher m = Pattern.compile("<(input|select|textarea)([^>]*)>").matcher(record);
		while (m.find()) {
			String name = attribute(m.group(2), "name");
			String value = attribute(m.group(2), "value");
			// A select starts from its value attribute if it has one, otherwise from its first
			// option, then moves on while the following options are marked selected. With options
			// A, B selected and C, value goes A, then B, then stops at C.
			if ("select".equals(m.group(1))) {
				String options = record.substring(m.end(), record.indexOf("</select>", m.end()));
				Matcher selected = Pattern.compile("<option value=\"([^\"]*)\"( selected)?").matcher(options);
				while (selected.find() && (value == null || selected.group(2) != null)) {
					value = selected.group(1);
				}
			} else if ("textarea".equals(m.group(1))) {
				// A textarea's value is the raw text up to its closing tag.
				value = record.substring(m.end(), record.indexOf("</textarea>", m.end()));
			}
			// A missing value becomes "", and &amp; is unescaped; a name repeated later overwrites
			// the value but keeps the first position.
			fields.put(name, value == null ? "" : value.replace("&amp;", "&"));
		}
		return fields;
	}

	private static String attribute(String attributes, String name) {
		// The leading space keeps " name" from matching the end of another attribute such as
		// data-name. Only double-quoted values are read; the first match wins and a missing
		// attribute gives null.
		Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(attributes);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * Posts the record as the form's script does (transactiondata: the fields in their order, "a/b" fields next to
	 * each other inside one element a) with the button pressed (operation).
	 */
	private static String postForm(String screen, String product, String operation, Map<String, String> record)
			throws Exception {
		// No extra parameters, for screens that need only the record.
		return postForm(screen, product, operation, record, "");
	}

	/** As above, with other parameters of the form (e.g. "&modulename=...") posted after the record. */
	private static String postForm(String screen, String product, String operation, Map<String, String> record,
			String parameters) throws Exception {
		// The root element is the product's record, for example ec_tnx_record.
		StringBuilder xml = new StringBuilder("<" + product + "_tnx_record>");
		String parent = null;
		for (Map.Entry<String, String> field : record.entrySet()) {
			// A key such as "cross_reference/ref_id" splits into the element to open and the field
			// inside it.
			String[] path = field.getKey().split("/");
			String group = path.length == 2 ? path[0] : null;
			// An element is closed and opened only when the group changes between consecutive
			// keys. Keys a, b/x, b/y and c give a, then b holding x and y, then c; if b/x and b/y
			// were not adjacent, b would be written twice.
			if (!java.util.Objects.equals(parent, group)) {
				xml.append(parent != null ? "</" + parent + ">" : "").append(group != null ? "<" + group + ">" : "");
				parent = group;
			}
			String name = path[path.length - 1];
			// & is escaped first, so the &lt; and &gt; added after it are not escaped again.
			String value = field.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			xml.append("<" + name + ">" + value + "</" + name + ">");
		}
		// The last group, if open, must be closed before the root.
		xml.append(parent != null ? "</" + parent + ">" : "").append("</" + product + "_tnx_record>");
		// tnxtype comes from the record's own tnx_type_code, which gives "null" if the form had
		// none. Only the XML is encoded, so the extra parameters must already be encoded.
		HttpURLConnection con = post("/portal/screen/" + screen, "tnxtype=" + record.get("tnx_type_code")
				+ "&transactiondata=" + enc(xml.toString()) + "&operation=" + operation + parameters);
		// A refusal also returns 200; the caller checks the page for the message.
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** Logs the customer user in and returns the home page, with the main menu. */
	private static String logIn() throws Exception {
		// The customer's ordinary user; other logins go through the overloads.
		return logIn("USER");
	}

	private static String logIn(String login) throws Exception {
		// The customer company, under which every customer test logs in.
		return logIn("DEMOCUST", login);
	}

	private static String logIn(String company, String login) throws Exception {
		// A new CookieManager as the default handler drops the previous session's cookies, so each
		// login starts a session of its own.
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		HttpURLConnection con = post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=" + company + "&username=" + login + "&password=demo1234&nextscreen=GTPHome");
		// Redirects are not followed, so a successful login shows as a 302 whose target is fetched
		// next.
		assertEquals(302, con.getResponseCode());
		String home = get("/portal/screen/GTPHome", 200);
		// The token is a hex string after commonToken/ in the home page; the Ajax actions need it.
		Matcher m = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(home, m.find());
		// Shared by all later calls until the next login, so the Ajax posts of a test must come
		// after its last logIn.
		token = m.group(1);
		return home;
	}

	private static HttpURLConnection post(String path, String form) throws Exception {
		// The request is sent only when the caller first reads the response, for example the
		// status or the body.
		HttpURLConnection con = open(path);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			// The body is written as UTF-8, the charset enc encodes with.
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return con;
	}

	private static String enc(String value) throws Exception {
		// Form encoding turns spaces into + and leaves * unchanged, which search relies on.
		return URLEncoder.encode(value, "UTF-8");
	}

	private static String get(String path, int status) throws Exception {
		HttpURLConnection con = open(path);
		// The path is the failure message, so a wrong status names the page that returned it.
		assertEquals(path, status, con.getResponseCode());
		return read(con);
	}

	private static HttpURLConnection open(String path) throws Exception {
		// Every path is relative to base, so absolute links from pages must start with /.
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		// Not following redirects lets logIn see the login's 302.
		con.setInstanceFollowRedirects(false);
		// Asks the application for English pages, matching the messages loaded from
		// portal_en.properties.
		con.setRequestProperty("Accept-Language", "en");
		return con;
	}

	private static String read(HttpURLConnection con) throws Exception {
		// For 400 and above the body comes from the error stream, since getInputStream would
		// throw.
		try (InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The loop ends when read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			// Pages are decoded as UTF-8.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	private static void copy(Path from, Path to) throws Exception {
		// Files.walk gives each directory before its contents, so the target directories exist
		// before files are copied into them.
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				// The relative path is resolved as a string, which gives the same relative layout
				// under the target directory. The start directory itself maps onto the target.
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					// Files.copy fails if the target file exists; the fresh temporary directory
					// has none.
					Files.copy(p, target);
				}
			}
		}
	}

	/**
	 * Chooses the export-from-scratch type, checks that the form carries it as its module, and
	 * checks that a negative amount is refused before a valid one is accepted.
	 */
	@Test
	public void customerChoosesTheTypeOfAFinancingBeforeRequestingIt() throws Exception {
		String home = logIn();
		String select = get(menuLink(home, "MENU_TF_SELECT"), 200);
		Matcher action = Pattern.compile("<form action=\"([^\"]*)\"[^>]*id=\"tfselect\"").matcher(select);
		// The chooser must offer FROM_EXPORT_SCRATCH among its values.
		assertTrue(select, action.find() && select.contains("value=\"FROM_EXPORT_SCRATCH\""));
		String form = read(post(action.group(1), "tnxtype=01&option=FROM_EXPORT_SCRATCH"));
		Matcher module = Pattern.compile("<input[^>]* name=\"modulename\"[^>]*>").matcher(form);
		// The module name the form receives must be the chosen option.
		assertTrue(form, module.find() && "FROM_EXPORT_SCRATCH".equals(attribute(module.group(), "value")));
		Map<String, String> record = fillNewTF(formFields(form, "tf"));
		record.put("cust_ref_id", "EXP-2027-9");
		record.put("req_amt", "-1.00");
		String refused = postForm("FinancingRequestScreen", "tf", "SUBMIT", record, "&modulename=FROM_EXPORT_SCRATCH");
		assertTrue(refused, refused.contains(messages.getProperty("INVALID_AMOUNT")));
		// The refused request must leave no row, the same check the other tests make with
		// assertNull.
		assertTrue(listRow(menuLink(home, "MENU_TF_LIST"), record.get("tnx_id")) == null);
		record.put("req_amt", "60000.00");
		String submitted = postForm("FinancingRequestScreen", "tf", "SUBMIT", record, "&modulename=FROM_EXPORT_SCRATCH");
		assertTrue(submitted, submitted.contains(message("message.ko.TF_SUBMIT", record.get("ref_id"), record.get("tnx_id"), "EXP-2027-9")));
		String row = listRow(menuLink(home, "MENU_TF_LIST"), record.get("tnx_id"));
		// Requests from export scratch are listed with the N014_02 text.
		assertTrue(row, row.contains(">" + messages.getProperty("N014_02") + "<") && row.contains(">60,000.00<"));
	}

	@Test
	public void customerSearchesTheShippingGuarantees() throws Exception {
		// Searches for the existing guarantee by its reference prefix and expects its customer
		// reference on the results page.
		search("MENU_SG_SEARCH", "SG2601000001", "BL-MSK-7781");
	}

	@Test
	public void customerSearchesTheLettersOfIndemnity() throws Exception {
		search("MENU_LI_SEARCH", "LI2601000001", "BL-COS-3305");
	}

	@Test
	public void customerSearchesTheFinancingRequests() throws Exception {
		search("MENU_TF_SEARCH", "TF2501000001", "FIN-2025");
	}

	@Test
	public void customerSearchesTheLicences() throws Exception {
		search("MENU_LS_SEARCH", "LS2501000001", "IMP-12");
	}

	/**
	 * The search of the menu entry, under its title, finds the reference the bank reported with its value by reference
	 * ("SG*") and status (04), not under another reference ("SG9*"), and exports it in CSV.
	 */
	private static void search(String menu, String ref, String value) throws Exception {
		// The query is appended with ? or &, depending on whether the menu link already has one.
		String link = menuLink(logIn(), menu);
		// The pattern is the product's two letters and *, for example "SG*"; URLEncoder leaves *
		// as is.
		String search = link + (link.contains("?") ? "&" : "?") + "ref_id=" + enc(ref.substring(0, 2) + "*");
		// The results must hold the reference and its value as whole cells, and not the text
		// "#&'".
		String found = get(search + "&tnx_stat_code=04", 200);
		assertTrue(found, found.contains(">" + ref + "<") && found.contains(">" + value + "<") && !found.contains("#&'"));
		// Putting 9 before * (SG9* instead of SG*) asks for references the expected one does not
		// match, so it must be absent.
		assertTrue(!get(search.replace("*", "9*") + "&tnx_stat_code=04", 200).contains(">" + ref + "<"));
		String csv = get(search + "&tnx_stat_code=04&export_list=csv&filename=search.csv", 200);
		// The CSV export with the same filters must hold the reference and the value.
		assertTrue(csv, csv.contains(ref) && csv.contains(value));
	}

	/**
	 * Saving with a foreign account is refused just like submitting; the corrected save then lists
	 * the draft with the N004_01 text.
	 */
	@Test
	public void customerSavesAFactoringRequestAsADraftAndAnAccountOfAnotherCompanyIsRefused() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewFA(openForm(menuLink(home, "MENU_FA_CREATE"), "fa"));
		record.put("principal_act_no", "GB29DEMO60161331926819");
		String refused = postForm("FactoringScreen", "fa", "SAVE", record, "&main_bank_abbv_name=DEMOBANK");
		assertTrue(refused, refused.contains(messages.getProperty("message.error")));
		assertNull(listRow(menuLink(home, "MENU_FA_LIST"), record.get("tnx_id")));
		record.put("principal_act_no", "0012345678");
		String saved = postForm("FactoringScreen", "fa", "SAVE", record, "&main_bank_abbv_name=DEMOBANK");
		assertTrue(saved, saved.contains(message("message.ok.FA_SAVE", record.get("ref_id"), record.get("tnx_id"), "ADV-12")));
		String row = listRow(menuLink(home, "MENU_FA_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">" + record.get("ref_id") + "<") && row.contains(">" + messages.getProperty("N004_01") + "<"));
	}

	/**
	 * Saves the answer as a draft with the sub type "08", then checks that a second form posted
	 * with a wrong token is refused.
	 */
	@Test
	public void customerSavesItsAnswerOnAnImportCollectionAsADraft() throws Exception {
		String home = logIn();
		Matcher link = Pattern.compile("<a href='([^']*)'>IC2601000001</a>").matcher(get(menuLink(home, "MENU_IC_RESPONSE"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "ic");
		record.put("sub_tnx_type_code", "08");
		record.put("free_format_text", "We accept the documents.");
		String saved = postForm("ImportCollectionScreen", "ic", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.IC_SAVE", "IC2601000001", record.get("tnx_id"), "")));
		String row = listRow(menuLink(home, "MENU_IC_TRANSACTIONS"), record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N003_08") + "<") && row.contains(">" + messages.getProperty("N004_01") + "<"));
		// A second form is opened from the same link, so its token is replaced on a record of its
		// own.
		Map<String, String> other = openForm(link.group(1).replace("&amp;", "&"), "ic");
		other.put("token", "0");
		assertTrue(postForm("ImportCollectionScreen", "ic", "SAVE", other).contains(messages.getProperty("UNAUTHORISED_ACTION")));
		// The refused save left no row under the second form's transaction id.
		assertNull(listRow(menuLink(home, "MENU_IC_TRANSACTIONS"), other.get("tnx_id")));
	}

	/**
	 * Same draft and wrong-token checks on the received standby's message form, whose record is
	 * "el".
	 */
	@Test
	public void customerSavesAMessageOnAReceivedStandbyLCAsADraft() throws Exception {
		String home = logIn();
		Matcher entry = Pattern.compile("href='([^']*StandbyReceivedScreen[^']*)'>" + messages.getProperty("MENU_SR_MESSAGE") + "<").matcher(home);
		assertTrue(home, entry.find());
		Matcher link = Pattern.compile("<a href='([^']*)'>SR2601000001</a>").matcher(get(entry.group(1).replace("&amp;", "&"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "el");
		record.put("free_format_text", "Please confirm the standby's expiry place.");
		String saved = postForm("StandbyReceivedScreen", "el", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.SR_SAVE", "SR2601000001", record.get("tnx_id"), "")));
		String row = listRow(menuLink(home, "MENU_SR_TRANSACTIONS"), record.get("tnx_id"));
		assertTrue(row, row.contains(">SR2601000001<") && row.contains(">" + messages.getProperty("N004_01") + "<"));
		Map<String, String> other = openForm(link.group(1).replace("&amp;", "&"), "el");
		other.put("token", "0");
		assertTrue(postForm("StandbyReceivedScreen", "el", "SAVE", other).contains(messages.getProperty("UNAUTHORISED_ACTION")));
		assertNull(listRow(menuLink(home, "MENU_SR_TRANSACTIONS"), other.get("tnx_id")));
	}

	/**
	 * Filters the events list by a title no event has; the answer must report zero rows and an
	 * empty items array.
	 */
	@Test
	public void customerSearchesTheEventsListForATitleThatNoEventHas() throws Exception {
		String list = get(menuLink(logIn(), "MENU_CAL_LIST"), 200);
		Matcher store = Pattern.compile("jsId='fullEventsStore' url='([^']*)'").matcher(list);
		// This local shadows the static session token; the list page gives the token the store
		// expects.
		Matcher token = Pattern.compile("id='token' readOnly='true' value='([^']*)'").matcher(list);
		assertTrue(list, store.find() && token.find());
		String events = read(post(store.group(1), "token=" + token.group(1) + "&TITLE=NoSuchEvent"));
		assertTrue(events, events.contains("\"numRows\":0") && events.contains("\"items\":[]"));
	}
}

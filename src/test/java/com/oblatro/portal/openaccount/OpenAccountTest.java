package com.oblatro.portal.openaccount;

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
 * The open account jobs (purchase order, ...) of the customer user, through HTTP as the browser posts them, in
 * the portal web application started in an embedded Jetty on a database of its own (as PortalWebApplicationTest).
 */
public class OpenAccountTest {

	/**
	 * Connection prefix of the local PostgreSQL server. The maintenance database "postgres" is
	 * appended to it to create and drop the test database, and DATABASE is appended wherever a
	 * test reads or writes the application's tables directly.
	 */
	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

	/**
	 * Name of the database for this run: the prefix plus System.nanoTime in hexadecimal, so a
	 * reading of 255 would give the suffix "ff". The same name replaces the database in the copied
	 * configuration, so the application and the tests' direct SQL use one database. It goes into
	 * SQL unquoted; it contains only lower-case letters, digits and underscores.
	 */
	private static final String DATABASE = "portal_test_" + Long.toHexString(System.nanoTime());

	/**
	 * Null until start creates it; stop checks for null so that a setup which failed early can
	 * still be torn down.
	 */
	private static Server server;

	/**
	 * Temporary copy of src/main/webapp that the server serves. Its configuration file is
	 * rewritten in place, so the source tree is never altered.
	 */
	private static Path webapp;

	/**
	 * Temporary folder that the rewritten configuration names as the document store directory, in
	 * place of the relative dms folder. It is deleted together with the webapp copy in stop.
	 */
	private static Path dms;

	/**
	 * Scheme, host and actual port of the started server; open puts it in front of every request
	 * path.
	 */
	private static String base;

	/**
	 * English portal messages, loaded once in start. Tests format expected texts from them by key,
	 * and menuLink matches menu anchors by these labels; this only works because every request
	 * asks for English through Accept-Language.
	 */
	private static Properties messages = new Properties();

	/**
	 * Order matters here: the database is created and the copied configuration rewritten before
	 * server.start deploys the application, because the deployed application is configured from
	 * that copy. The message bundle is loaded last and only once for all tests.
	 */
	@BeforeClass
	public static void start() throws Exception {
		// Connects to the maintenance database because the test database does not exist yet.
		// Try-with-resources closes the statement and connection before the server starts.
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			// CREATE DATABASE cannot run inside a transaction block; the default JDBC auto-commit
			// mode runs it on its own.
			st.execute("create database " + DATABASE);
		}
		// The application is served from a temporary directory so that its configuration can be
		// edited without touching the project's files.
		webapp = Files.createTempDirectory("portal-webapp");
		// A relative path, resolved against the process's working directory, which therefore has
		// to be the project root.
		copy(new File("src/main/webapp").toPath(), webapp);
		Path conf = webapp.resolve("WEB-INF/conf/TurbineResources.properties");
		// ISO-8859-1 maps each byte to one char and back, so every byte the two replacements do
		// not touch is written back exactly as it was read, whatever its encoding.
		String text = new String(Files.readAllBytes(conf), StandardCharsets.ISO_8859_1);
		dms = Files.createTempDirectory("portal-dms");
		// Two literal replacements. The JDBC URL segment "5432/portal?" becomes the same segment
		// naming DATABASE, and the DMS directory becomes the absolute temp folder followed by "/".
		// A replace whose search string is absent leaves the text unchanged.
		Files.write(conf, text.replace("5432/portal?", "5432/" + DATABASE + "?")
				.replace("DMSImpl1.directory=dms/", "DMSImpl1.directory=" + dms + "/").getBytes(StandardCharsets.ISO_8859_1));

		// Port 0 lets the operating system choose a free port; the real port is read back from the
		// connector after start.
		server = new Server(0);
		// Mounts the copied directory at context path "/", so the application's own paths such as
		// /portal/screen/... are requested unchanged.
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		// With parent loader priority the web application loads classes from the test classpath
		// first, so the classes of the current build are the ones served.
		context.setParentLoaderPriority(true);
		// Makes a deployment failure throw out of server.start, so setup fails at once instead of
		// the tests meeting an unavailable context.
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		// Server(int) creates a single ServerConnector, so index 0 is that connector; its local
		// port is known only after start.
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		// Read from the test classpath; Properties.load on a stream decodes ISO-8859-1 together
		// with unicode escapes.
		try (InputStream in = OpenAccountTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
			messages.load(in);
		}
	}

	/**
	 * The server is stopped before the database is dropped. Both steps are guarded so that
	 * teardown still runs after a partial setup.
	 */
	@AfterClass
	public static void stop() throws Exception {
		// Null when setup failed before the server was created.
		if (server != null) {
			server.stop();
		}
		// As with creation, dropping has to run while connected to a database other than the one
		// being dropped.
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			// IF EXISTS tolerates a setup that failed before the database was created. WITH
			// (FORCE) terminates any session still connected to it, which would otherwise make
			// DROP DATABASE fail.
			st.execute("drop database if exists " + DATABASE + " with (force)");
		}
		// A folder is null when setup failed before creating it.
		for (Path folder : new Path[] { webapp, dms }) {
			if (folder != null) {
				try (Stream<Path> paths = Files.walk(folder)) {
					// Files.walk lists a directory before its contents. Sorting in reverse puts
					// each child before its parent, because "a/b" sorts after "a", so every
					// directory is already empty when File.delete reaches it. File.delete reports
					// a failure by returning false, which is ignored here.
					paths.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
				}
			}
		}
	}

	/**
	 * Creates, saves and submits a new purchase order as the customer user, then checks the
	 * transaction list. The same map is posted twice. SAVE stores it under the tnx_id the new form
	 * issued, and SUBMIT posts that same tnx_id, so the list holds a single row for it. SAVE
	 * answers the "message.ok" text, while the maker's SUBMIT answers the "message.ko" text, which
	 * the tests in this file treat as the transaction now waiting for another user's
	 * authorisation.
	 */
	@Test
	public void customerCreatesAPurchaseOrder() throws Exception {
		String home = logIn();
		// menuLink finds the create entry by its English label, openForm scrapes the po fieldset
		// in page order, and fillNewPO overwrites or appends the typed fields. The hidden fields
		// the page supplied, such as ref_id, tnx_id and tnx_type_code, stay in the map, and
		// postForm sends them back.
		Map<String, String> record = fillNewPO(openForm(menuLink(home, "MENU_PO_CREATE"), "po"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		// The page issues the reference. Its first two letters are the product code, which message
		// also passes as the third argument of each text.
		assertTrue(ref, ref.startsWith("PO"));

		String saved = postForm("PurchaseOrderScreen", "po", "SAVE", record);
		// For a ref such as "PO2512000201" and its tnx id, message fills {0} with the ref, {1}
		// with the tnx id and {2} with "PO".
		assertTrue(saved, saved.contains(message("message.ok.PO_SAVE", ref, tnx)));
		String submitted = postForm("PurchaseOrderScreen", "po", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.PO_SUBMIT", ref, tnx)));

		// listRow looks only at white rows whose cell text is exactly the tnx id, and returns null
		// when no row matches.
		String row = listRow(menuLink(home, "MENU_PO_LIST"), tnx);
		// The ">" and "<" around each value require it to be the whole text of a cell, so a value
		// inside a longer cell does not match. The amount typed as 64250.00 is listed with
		// grouping and two decimals, as 64,250.00.
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">PO-2027-0042<") && row.contains(">Ningbo Garments Co Ltd<"));
		assertTrue(row, row.contains(">EUR<") && row.contains(">64,250.00<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/**
	 * An empty order number must be refused with PO_ERROR_001. The record was never saved before
	 * this SUBMIT, so a null from listRow shows that the refused submit stored nothing, not even a
	 * draft.
	 */
	@Test
	public void purchaseOrderWithoutItsNumberIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewPO(openForm(menuLink(home, "MENU_PO_CREATE"), "po"));
		// The order number is blanked after fillNewPO, so every other field is valid and only this
		// rule is tested.
		record.put("issuer_ref_id", "");
		String submitted = postForm("PurchaseOrderScreen", "po", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("PO_ERROR_001")));
		assertNull(listRow(menuLink(home, "MENU_PO_LIST"), record.get("tnx_id")));
	}

	/**
	 * Saves a draft, reopens it from the drafts list, checks that a refused submit leaves it a
	 * draft, then submits it for real.
	 */
	@Test
	public void customerReopensAPurchaseOrderDraftAndSubmitsIt() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewPO(openForm(menuLink(home, "MENU_PO_CREATE"), "po"));
		record.put("issuer_ref_id", "PO-2027-0077");
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		assertTrue(postForm("PurchaseOrderScreen", "po", "SAVE", record).contains(message("message.ok.PO_SAVE", ref, tnx)));

		// The drafts anchor must have a single-quoted href containing tnxid=<tnx> and the ref as
		// its whole text, so only this transaction's draft is taken. Group 1 is the href, which
		// the page HTML-escapes, so "&amp;" is turned back into "&" before the link is requested.
		Matcher draft = Pattern.compile("href='([^']*tnxid=" + tnx + "[^']*)'>" + ref + "<").matcher(get(menuLink(home, "MENU_PO_DRAFTS"), 200));
		assertTrue(draft.find());
		Map<String, String> reopened = openForm(draft.group(1).replace("&amp;", "&"), "po");
		// The reopened form must show the typed order number and keep the same tnx_id, which
		// proves it is the saved draft and not a new transaction.
		assertTrue(reopened.toString(), "PO-2027-0077".equals(reopened.get("issuer_ref_id")) && tnx.equals(reopened.get("tnx_id")));
		// without the order number the code refuses it and the draft stays a draft
		Map<String, String> wrong = new LinkedHashMap<>(reopened);
		// The bad value goes into a copy, so reopened stays exactly as the page gave it for the
		// valid submit further down.
		wrong.put("issuer_ref_id", "");
		assertTrue(postForm("PurchaseOrderScreen", "po", "SUBMIT", wrong).contains(messages.getProperty("PO_ERROR_001")));
		// After the refusal the draft is still listed under its tnx id.
		assertTrue(get(menuLink(home, "MENU_PO_DRAFTS"), 200).contains("tnxid=" + tnx));
		String submitted = postForm("PurchaseOrderScreen", "po", "SUBMIT", reopened);
		assertTrue(submitted, submitted.contains(message("message.ko.PO_SUBMIT", ref, tnx)));
		// After the valid submit the transaction has left the drafts list, and listRow on the next
		// line finds it in the general list.
		assertTrue(!get(menuLink(home, "MENU_PO_DRAFTS"), 200).contains("tnxid=" + tnx));
		assertTrue(listRow(menuLink(home, "MENU_PO_LIST"), tnx).contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/**
	 * A submitted order is returned by the second user. logIn replaces the JVM cookie store, so
	 * the maker's session is dropped and the checker works in a new one.
	 */
	@Test
	public void checkerReturnsAPurchaseOrderToItsMaker() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewPO(openForm(menuLink(home, "MENU_PO_CREATE"), "po"));
		record.put("issuer_ref_id", "PO-2027-0088");
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		// This order is submitted without a save first; the maker's answer is the "message.ko"
		// text.
		assertTrue(postForm("PurchaseOrderScreen", "po", "SUBMIT", record).contains(message("message.ko.PO_SUBMIT", ref, tnx)));

		home = logIn("DEMOCUST", "CHECKER");
		// The pending-list anchor must carry this tnx id, so only the transaction just submitted
		// is picked.
		Matcher pending = Pattern.compile("href='([^']*tnxid=" + tnx + "[^']*)'>" + ref + "<").matcher(get(menuLink(home, "MENU_PO_PENDING"), 200));
		assertTrue(pending.find());
		String form = get(pending.group(1).replace("&amp;", "&"), 200);
		// The checker's form must show the order number and offer the RETURN button; the form's
		// value attribute is matched exactly.
		assertTrue(form, form.contains("PO-2027-0088") && form.contains("value=\"RETURN\""));
		// formFields takes every field the checker's page shows, hidden ids included, so the post
		// below names the same transaction.
		Map<String, String> shown = formFields(form, "po");
		shown.put("return_comments", "Ask Ningbo for the 2027 prices");
		// RETURN is posted with mode=UNSIGNED appended after the operation parameter. The success
		// text is the "message.ok" one for PO_RETURN with the same ref and tnx id.
		String returned = postForm("PurchaseOrderScreen", "po", "RETURN", shown, "&mode=UNSIGNED");
		assertTrue(returned, returned.contains(message("message.ok.PO_RETURN", ref, tnx)));
		// Once returned, the transaction no longer appears among those waiting for authorisation.
		assertTrue(!get(menuLink(home, "MENU_PO_PENDING"), 200).contains("tnxid=" + tnx));
		// the same form again: the order waits no more, the code refuses it
		String again = postForm("PurchaseOrderScreen", "po", "RETURN", shown, "&mode=UNSIGNED");
		assertTrue(again, again.contains(messages.getProperty("UNAUTHORISED_ACTION")));
	}

	/**
	 * Saves the filled form as a template, then starts a new order from it. SAVE_TEMPLATE also
	 * gets referenceid and tnxid on the request. Its success text takes only the template id as
	 * argument, so it is formatted directly rather than through message.
	 */
	@Test
	public void purchaseOrderSavedAsATemplateMakesANewPurchaseOrder() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewPO(openForm(menuLink(home, "MENU_PO_CREATE"), "po"));
		record.put("template_id", "TPL-NINGBO");
		record.put("template_description", "Shirts from Ningbo");
		String saved = postForm("PurchaseOrderScreen", "po", "SAVE_TEMPLATE", record,
				"&referenceid=" + record.get("ref_id") + "&tnxid=" + record.get("tnx_id"));
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.PO_SAVE_TEMPLATE"), "TPL-NINGBO")));

		String templates = get(menuLink(home, "MENU_PO_TEMPLATE"), 200);
		// Template anchors are matched by their exact text, the template id, and the template's
		// description must be listed too.
		Matcher link = Pattern.compile("href='([^']*)'>TPL-NINGBO<").matcher(templates);
		assertTrue(templates, link.find() && templates.contains(">Shirts from Ningbo<"));
		// The template link opens a fresh form. Seller name and country come from the template,
		// while ref_id must differ from that of the record the template was saved from.
		Map<String, String> fromTemplate = openForm(link.group(1).replace("&amp;", "&"), "po");
		assertEquals("Ningbo Garments Co Ltd", fromTemplate.get("seller_name"));
		assertEquals("CN", fromTemplate.get("seller_country"));
		assertTrue(!record.get("ref_id").equals(fromTemplate.get("ref_id")));
		// The order number, buyer reference, currency and amount are set before submitting. The
		// list is then checked only for the new order number under the new form's tnx id.
		fromTemplate.put("issuer_ref_id", "PO-2027-0051");
		fromTemplate.put("buyer_reference", "DEMOCUST01");
		fromTemplate.put("total_cur_code", "EUR");
		fromTemplate.put("total_amt", "12000.00");
		String submitted = postForm("PurchaseOrderScreen", "po", "SUBMIT", fromTemplate);
		assertTrue(submitted, submitted.contains(message("message.ko.PO_SUBMIT", fromTemplate.get("ref_id"), fromTemplate.get("tnx_id"))));
		assertTrue(listRow(menuLink(home, "MENU_PO_LIST"), fromTemplate.get("tnx_id")).contains(">PO-2027-0051<"));
	}

	/**
	 * Works on a sell order the fresh database is expected to hold already, SO2501000001. It is
	 * opened from the existing orders list, a message goes into free_format_text, and the result
	 * is saved and submitted like a new transaction.
	 */
	@Test
	public void sellerSendsAMessageOnASellOrder() throws Exception {
		String home = logIn();
		String orders = get(menuLink(home, "MENU_SO_EXISTING"), 200);
		Matcher link = Pattern.compile("href='([^']*)'>SO2501000001<").matcher(orders);
		// The list must show the order with the buyer's order reference and the buyer name the
		// test expects.
		assertTrue(orders, link.find() && orders.contains(">LYON-PO-118<") && orders.contains(">Lyon Textiles SA<"));
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "so");
		assertEquals("SO2501000001", record.get("ref_id"));
		// The opened form issues a new tnx_id for this message, while ref_id stays that of the
		// existing order.
		String tnx = record.get("tnx_id");
		record.put("free_format_text", "Shipment of the 2000 metres on 20 December");

		// The sell order's own screen and the "so" fieldset are used; the expected texts name the
		// fixed reference rather than record.get("ref_id").
		String saved = postForm("SellOrderScreen", "so", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.SO_SAVE", "SO2501000001", tnx)));
		String submitted = postForm("SellOrderScreen", "so", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.SO_SUBMIT", "SO2501000001", tnx)));

		String row = listRow(menuLink(home, "MENU_SO_LIST"), tnx);
		// The new transaction's row repeats the order's reference, the buyer's order reference and
		// the existing order's amount.
		assertTrue(row, row.contains(">SO2501000001<") && row.contains(">LYON-PO-118<") && row.contains(">30,000.00<"));
		assertTrue(row, row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/**
	 * Same cycle as the purchase order return, on a transaction of the existing sell order. The
	 * text the maker typed must be shown on the checker's form.
	 */
	@Test
	public void checkerReturnsASellOrderTransactionToItsMaker() throws Exception {
		String home = logIn();
		Matcher link = Pattern.compile("href='([^']*)'>SO2501000001<").matcher(get(menuLink(home, "MENU_SO_EXISTING"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "so");
		record.put("free_format_text", "Partial shipment of 800 metres");
		String tnx = record.get("tnx_id");
		assertTrue(postForm("SellOrderScreen", "so", "SUBMIT", record).contains(message("message.ko.SO_SUBMIT", "SO2501000001", tnx)));

		// the second user opens it from the transactions awaiting its authorisation and returns it with a reason
		home = logIn("DEMOCUST", "CHECKER");
		Matcher pending = Pattern.compile("href='([^']*tnxid=" + tnx + "[^']*)'>SO2501000001<").matcher(get(menuLink(home, "MENU_SO_PENDING"), 200));
		assertTrue(pending.find());
		String form = get(pending.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("Partial shipment of 800 metres") && form.contains("value=\"RETURN\""));
		Map<String, String> shown = formFields(form, "so");
		shown.put("return_comments", "Say which 800 metres");
		String returned = postForm("SellOrderScreen", "so", "RETURN", shown, "&mode=UNSIGNED");
		assertTrue(returned, returned.contains(message("message.ok.SO_RETURN", "SO2501000001", tnx)));
		assertTrue(!get(menuLink(home, "MENU_SO_PENDING"), 200).contains("tnxid=" + tnx));
		// the same form again: the transaction waits no more, the code refuses it
		String again = postForm("SellOrderScreen", "so", "RETURN", shown, "&mode=UNSIGNED");
		assertTrue(again, again.contains(messages.getProperty("UNAUTHORISED_ACTION")));
	}

	/**
	 * Uploads a two-line file of purchase orders through the upload form. The format option
	 * UT99999999, labelled PO-DEFAULT, must be offered. The seller, buyer reference and currency
	 * go into the form record, and submit is set to "Y".
	 */
	@Test
	public void customerUploadsAFileOfPurchaseOrders() throws Exception {
		String home = logIn();
		String form = get(menuLink(home, "MENU_PO_UPLOAD"), 200);
		Map<String, String> record = formFields(form, "po");
		Matcher format = Pattern.compile("<option value=\"(UT99999999)\">PO-DEFAULT<").matcher(form);
		assertTrue(form, format.find());
		// The format id is written into the record by hand; the option found above only proves the
		// form offers it.
		record.put("upload_template_id", "UT99999999");
		record.put("seller_abbv_name", "NINGBOGAR");
		record.put("seller_name", "Ningbo Garments Co Ltd");
		record.put("seller_country", "CN");
		record.put("buyer_reference", "DEMOCUST01");
		record.put("total_cur_code", "EUR");
		record.put("submit", "Y");
		// Both lines share their first two columns, and the test expects them to become one order:
		// 1000 × 8.50 = 8500.00 and 200 × 12.00 = 2400.00, listed together as 10,900.00. Lines end
		// with CRLF.
		String uploaded = uploadFile(home, record, "orders.txt", "ORD-UP-1;PO-2027-0301;Cotton shirts;1000;8.50;8500.00\r\n"
				+ "ORD-UP-1;PO-2027-0301;Linen shirts;200;12.00;2400.00\r\n");
		// The upload answer carries the stored attachment's id as id:'<digits>'. The first match
		// is passed back as attids on the UPLOAD post.
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(uploaded);
		assertTrue(uploaded, id.find());

		String result = postForm("PurchaseOrderScreen", "po", "UPLOAD", record, "&attids=" + id.group(1));
		// The count argument 1 is the number of orders the answer must report as initiated.
		assertTrue(result, result.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.SubmitPOUploadInitiation"), 1)));
		// The created reference is "PO" followed by ten or more digits, then &nbsp; and the "save"
		// text. Pattern.quote keeps any regex characters of that text literal.
		Matcher ref = Pattern.compile("(PO[0-9]{10,})&nbsp;" + Pattern.quote(messages.getProperty("message.ok.SubmitPOUploadInitiation.save"))).matcher(result);
		assertTrue(result, ref.find());
		String list = get(menuLink(home, "MENU_PO_LIST"), 200);
		// The tempered group (?:(?!</tr>).)* keeps the reference within one row. Because "." does
		// not match line breaks, the row must sit on a single line of the page.
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>" + ref.group(1) + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">PO-2027-0301<") && row.group().contains(">10,900.00<"));
	}

	/**
	 * A file holding only a line break contains no orders, and the UPLOAD answer must carry the
	 * format mismatch error.
	 */
	@Test
	public void fileWithoutOrdersIsRefused() throws Exception {
		String home = logIn();
		Map<String, String> record = formFields(get(menuLink(home, "MENU_PO_UPLOAD"), 200), "po");
		record.put("upload_template_id", "UT99999999");
		record.put("seller_abbv_name", "NINGBOGAR");
		record.put("submit", "Y");
		// The file is uploaded through the same multipart post as real files, so only its content
		// differs.
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(uploadFile(home, record, "empty.txt", "\r\n"));
		assertTrue(id.find());
		String result = postForm("PurchaseOrderScreen", "po", "UPLOAD", record, "&attids=" + id.group(1));
		assertTrue(result, result.contains(messages.getProperty("ERROR_MESSAGE_FSCM_FILE_MISMATCH_UPLOAD_FORMAT")));
	}

	/**
	 * Hides the goods description section of the purchase order form through the form parameters,
	 * checks the create form and the parameters page, then shows the section again.
	 */
	@Test
	public void customerHidesASectionOfThePurchaseOrderForm() throws Exception {
		String home = logIn();
		String parameters = get(menuLink(home, "MENU_PO_FORM_PARAMETERS"), 200);
		// The parameters page must list the section under its localized name before anything is
		// saved.
		assertTrue(parameters, parameters.contains(messages.getProperty("PO_SECTION_GOODS_DESCRIPTION")));
		String saved = saveFormParameters("<hidden>goods_description</hidden>");
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
				messages.getProperty("FEATURES_PO_FORM_PARAMETER"), messages.getProperty("FEATURES_ACTION_SAVE"))));
		String form = get(menuLink(home, "MENU_PO_CREATE"), 200);
		// With the section hidden, the create form lacks the goods_desc field but still has other
		// fields, such as the seller's street.
		assertTrue(form, !form.contains("name=\"goods_desc\"") && form.contains("name=\"seller_street_name\""));
		// (?s) lets "." cross lines, and [^>]* keeps "checked" within the same tag as
		// id="goods_description", so the section's box must be ticked.
		assertTrue(get(menuLink(home, "MENU_PO_FORM_PARAMETERS"), 200).matches("(?s).*id=\"goods_description\"[^>]*checked.*"));

		// An empty hidden list shows every section again, leaving the form as the other purchase
		// order tests expect it.
		saveFormParameters("");
		assertTrue(get(menuLink(home, "MENU_PO_CREATE"), 200).contains("name=\"goods_desc\""));
	}

	/**
	 * Posts the company's section records. hidden is spliced in as raw XML, so it must already be
	 * well formed, e.g. "<hidden>goods_description</hidden>" or "" for none. The status is checked
	 * before the body is read.
	 */
	private static String saveFormParameters(String hidden) throws Exception {
		HttpURLConnection con = post("/portal/screen/PurchaseOrderScreen", "operation=FORM_PARAMETERS_SAVE&transactiondata="
				+ enc("<section_records><company_abbv_name>DEMOCUST</company_abbv_name>" + hidden + "</section_records>"));
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/**
	 * Same save-then-submit cycle as for purchase orders, on the invoice screen with fillNewIN.
	 * The list shows the typed 12400.00 as 12,400.00.
	 */
	@Test
	public void customerCreatesAnInvoice() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewIN(openForm(menuLink(home, "MENU_IN_CREATE"), "in"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		// The issued reference starts with "IN", which message also uses as its third argument.
		assertTrue(ref, ref.startsWith("IN"));

		String saved = postForm("InvoiceScreen", "in", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.IN_SAVE", ref, tnx)));
		String submitted = postForm("InvoiceScreen", "in", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.IN_SUBMIT", ref, tnx)));

		String row = listRow(menuLink(home, "MENU_IN_LIST"), tnx);
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">INV-88121<") && row.contains(">Lyon Textiles SA<"));
		assertTrue(row, row.contains(">EUR<") && row.contains(">12,400.00<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/**
	 * Like the purchase order draft test, except that the refused value is a due date earlier than
	 * the issue date (IN_ERROR_002), set on a copy of the reopened form.
	 */
	@Test
	public void customerReopensAnInvoiceDraftAndSubmitsIt() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewIN(openForm(menuLink(home, "MENU_IN_CREATE"), "in"));
		record.put("cust_ref_id", "REC-2027-77");
		record.put("issuer_ref_id", "INV-88177");
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		assertTrue(postForm("InvoiceScreen", "in", "SAVE", record).contains(message("message.ok.IN_SAVE", ref, tnx)));

		Matcher draft = Pattern.compile("href='([^']*tnxid=" + tnx + "[^']*)'>" + ref + "<").matcher(get(menuLink(home, "MENU_IN_DRAFTS"), 200));
		assertTrue(draft.find());
		Map<String, String> reopened = openForm(draft.group(1).replace("&amp;", "&"), "in");
		assertTrue(reopened.toString(), "INV-88177".equals(reopened.get("issuer_ref_id")) && tnx.equals(reopened.get("tnx_id")));
		// due before its date: the code refuses it and the draft stays a draft
		Map<String, String> wrong = new LinkedHashMap<>(reopened);
		// This due date precedes the issue date fillNewIN set, so the server must refuse the copy
		// while the draft stays listed.
		wrong.put("due_date", "30/11/2026");
		assertTrue(postForm("InvoiceScreen", "in", "SUBMIT", wrong).contains(messages.getProperty("IN_ERROR_002")));
		assertTrue(get(menuLink(home, "MENU_IN_DRAFTS"), 200).contains("tnxid=" + tnx));
		String submitted = postForm("InvoiceScreen", "in", "SUBMIT", reopened);
		assertTrue(submitted, submitted.contains(message("message.ko.IN_SUBMIT", ref, tnx)));
		assertTrue(!get(menuLink(home, "MENU_IN_DRAFTS"), 200).contains("tnxid=" + tnx));
	}

	/**
	 * The invoice payable is submitted directly, without a save, then returned by the checker from
	 * the pending list. A second RETURN of the same form must be refused because the transaction
	 * is no longer pending.
	 */
	@Test
	public void checkerReturnsAnInvoicePayableToItsMaker() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewIP(openForm(menuLink(home, "MENU_IP_CREATE"), "ip"));
		record.put("cust_ref_id", "PAY-2027-88");
		record.put("issuer_ref_id", "NGB-5588");
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		// The maker's SUBMIT answer is the "message.ko" text for IP_SUBMIT.
		assertTrue(postForm("InvoicePayableScreen", "ip", "SUBMIT", record).contains(message("message.ko.IP_SUBMIT", ref, tnx)));

		home = logIn("DEMOCUST", "CHECKER");
		Matcher pending = Pattern.compile("href='([^']*tnxid=" + tnx + "[^']*)'>" + ref + "<").matcher(get(menuLink(home, "MENU_IP_PENDING"), 200));
		assertTrue(pending.find());
		String form = get(pending.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("NGB-5588") && form.contains("value=\"RETURN\""));
		Map<String, String> shown = formFields(form, "ip");
		shown.put("return_comments", "Not received yet");
		String returned = postForm("InvoicePayableScreen", "ip", "RETURN", shown, "&mode=UNSIGNED");
		assertTrue(returned, returned.contains(message("message.ok.IP_RETURN", ref, tnx)));
		assertTrue(!get(menuLink(home, "MENU_IP_PENDING"), 200).contains("tnxid=" + tnx));
		// the same form again: the invoice payable waits no more, the code refuses it
		String again = postForm("InvoicePayableScreen", "ip", "RETURN", shown, "&mode=UNSIGNED");
		assertTrue(again, again.contains(messages.getProperty("UNAUTHORISED_ACTION")));
	}

	/**
	 * Passes the draft cycle a line total of 9000.00, which no longer matches the 9600.00 total
	 * fillNewIP set, so IP_ERROR_013 must refuse it.
	 */
	@Test
	public void customerReopensAnInvoicePayableDraftAndSubmitsIt() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewIP(openForm(menuLink(home, "MENU_IP_CREATE"), "ip"));
		record.put("cust_ref_id", "PAY-2027-77");
		record.put("issuer_ref_id", "NGB-5577");
		// No field is retyped for invoices payable; the reopened form keeps everything the draft
		// saved.
		draftReopenedAndSubmitted(home, "InvoicePayableScreen", "ip", record, "line_item/total_amt", "9000.00", "IP_ERROR_013");
	}

	/**
	 * Same return cycle as the other products, on a credit note submitted without a save.
	 */
	@Test
	public void checkerReturnsACreditNoteToItsMaker() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewCN(openForm(menuLink(home, "MENU_CN_CREATE"), "cn"));
		record.put("cn_reference", "CN-3388");
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		// The credit note's own number is set before submitting; the checker's form must show it.
		assertTrue(postForm("CreditNoteScreen", "cn", "SUBMIT", record).contains(message("message.ko.CN_SUBMIT", ref, tnx)));

		home = logIn("DEMOCUST", "CHECKER");
		Matcher pending = Pattern.compile("href='([^']*tnxid=" + tnx + "[^']*)'>" + ref + "<").matcher(get(menuLink(home, "MENU_CN_PENDING"), 200));
		assertTrue(pending.find());
		String form = get(pending.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("CN-3388") && form.contains("value=\"RETURN\""));
		Map<String, String> shown = formFields(form, "cn");
		shown.put("return_comments", "Wrong amount");
		String returned = postForm("CreditNoteScreen", "cn", "RETURN", shown, "&mode=UNSIGNED");
		assertTrue(returned, returned.contains(message("message.ok.CN_RETURN", ref, tnx)));
		assertTrue(!get(menuLink(home, "MENU_CN_PENDING"), 200).contains("tnxid=" + tnx));
		// the same form again: the credit note waits no more, the code refuses it
		String again = postForm("CreditNoteScreen", "cn", "RETURN", shown, "&mode=UNSIGNED");
		assertTrue(again, again.contains(messages.getProperty("UNAUTHORISED_ACTION")));
	}

	/**
	 * The draft cycle with an empty cn_amt as the bad value, which CN_ERROR_029 must refuse.
	 */
	@Test
	public void customerReopensACreditNoteDraftAndSubmitsIt() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewCN(openForm(menuLink(home, "MENU_CN_CREATE"), "cn"));
		record.put("cn_reference", "CN-3377");
		draftReopenedAndSubmitted(home, "CreditNoteScreen", "cn", record, "cn_amt", "", "CN_ERROR_029");
	}

	/**
	 * Same return cycle on an export open account submitted without a save.
	 */
	@Test
	public void checkerReturnsAnExportOpenAccountToItsMaker() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewEA(openForm(menuLink(home, "MENU_EA_CREATE"), "ea"));
		record.put("issuer_ref_id", "BL-2030-0088");
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		assertTrue(postForm("ExportOpenAccountScreen", "ea", "SUBMIT", record).contains(message("message.ko.EA_SUBMIT", ref, tnx)));

		home = logIn("DEMOCUST", "CHECKER");
		Matcher pending = Pattern.compile("href='([^']*tnxid=" + tnx + "[^']*)'>" + ref + "<").matcher(get(menuLink(home, "MENU_EA_PENDING"), 200));
		assertTrue(pending.find());
		String form = get(pending.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("BL-2030-0088") && form.contains("value=\"RETURN\""));
		Map<String, String> shown = formFields(form, "ea");
		shown.put("return_comments", "Check the payment term");
		String returned = postForm("ExportOpenAccountScreen", "ea", "RETURN", shown, "&mode=UNSIGNED");
		assertTrue(returned, returned.contains(message("message.ok.EA_RETURN", ref, tnx)));
		assertTrue(!get(menuLink(home, "MENU_EA_PENDING"), 200).contains("tnxid=" + tnx));
		// the same form again: the export open account waits no more, the code refuses it
		String again = postForm("ExportOpenAccountScreen", "ea", "RETURN", shown, "&mode=UNSIGNED");
		assertTrue(again, again.contains(messages.getProperty("UNAUTHORISED_ACTION")));
	}

	@Test
	public void customerReopensAnExportOpenAccountDraftAndSubmitsIt() throws Exception {
		// openPendingEA sets the amounts to those of the baseline's master, which a new one has not: they are typed again
		String home = logIn();
		// fillNewEA sets an issue date earlier than the expiry date; the helper's bad value puts
		// the expiry before the issue, which OA_ERROR_013 must refuse. total_amt and total_net_amt
		// are named as retyped, so they are copied from the filled record into the reopened form.
		Map<String, String> record = fillNewEA(openForm(menuLink(home, "MENU_EA_CREATE"), "ea"));
		record.put("issuer_ref_id", "BL-2030-0077");
		draftReopenedAndSubmitted(home, "ExportOpenAccountScreen", "ea", record, "exp_date", "01/02/2030", "OA_ERROR_013",
				"total_amt", "total_net_amt");
	}

	/** Saves the new record as a draft, reopens it from the product's drafts, submits it with the field's bad value
	 *  (refused with the error, still a draft), then as it was saved (awaiting authorisation, no more a draft); the
	 *  fields retyped are those the reopened form leaves empty. */
	private static void draftReopenedAndSubmitted(String home, String screen, String product, Map<String, String> record,
			String field, String bad, String error, String... retyped) throws Exception {
		// The upper-cased product builds the bundle and menu keys, e.g. "ip" gives
		// message.ok.IP_SAVE, MENU_IP_DRAFTS and message.ko.IP_SUBMIT.
		String p = product.toUpperCase();
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		// Saving first is what puts the record on the drafts list.
		assertTrue(postForm(screen, product, "SAVE", record).contains(message("message.ok." + p + "_SAVE", ref, tnx)));
		String drafts = menuLink(home, "MENU_" + p + "_DRAFTS");
		Matcher draft = Pattern.compile("href='([^']*tnxid=" + tnx + "[^']*)'>" + ref + "<").matcher(get(drafts, 200));
		assertTrue(draft.find());
		// The reopened fields come in the page's order, which postForm keeps when it builds the
		// XML.
		Map<String, String> reopened = openForm(draft.group(1).replace("&amp;", "&"), product);
		assertEquals(tnx, reopened.get("tnx_id"));
		// Each retyped name is copied from the record as it was first filled. A name the reopened
		// form lacks is appended at the end of the map.
		for (String name : retyped) {
			reopened.put(name, record.get(name));
		}
		// The bad value goes into a copy, so the valid submit below posts reopened unchanged.
		Map<String, String> wrong = new LinkedHashMap<>(reopened);
		wrong.put(field, bad);
		String refused = postForm(screen, product, "SUBMIT", wrong);
		assertTrue(refused, refused.contains(messages.getProperty(error)));
		// The refused submit must leave the draft listed under its tnx id.
		assertTrue(get(drafts, 200).contains("tnxid=" + tnx));
		String submitted = postForm(screen, product, "SUBMIT", reopened);
		assertTrue(submitted, submitted.contains(message("message.ko." + p + "_SUBMIT", ref, tnx)));
		// After the valid submit the transaction has left the drafts list.
		assertTrue(!get(drafts, 200).contains("tnxid=" + tnx));
	}

	/**
	 * Same return cycle on an invoice. A fresh cust_ref_id and order number keep its row distinct
	 * from those of the other invoice tests.
	 */
	@Test
	public void checkerReturnsAnInvoiceToItsMaker() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewIN(openForm(menuLink(home, "MENU_IN_CREATE"), "in"));
		record.put("cust_ref_id", "REC-2027-88");
		record.put("issuer_ref_id", "INV-88188");
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		assertTrue(postForm("InvoiceScreen", "in", "SUBMIT", record).contains(message("message.ko.IN_SUBMIT", ref, tnx)));

		home = logIn("DEMOCUST", "CHECKER");
		Matcher pending = Pattern.compile("href='([^']*tnxid=" + tnx + "[^']*)'>" + ref + "<").matcher(get(menuLink(home, "MENU_IN_PENDING"), 200));
		assertTrue(pending.find());
		String form = get(pending.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("INV-88188") && form.contains("value=\"RETURN\""));
		Map<String, String> shown = formFields(form, "in");
		shown.put("return_comments", "The buyer's street is wrong");
		String returned = postForm("InvoiceScreen", "in", "RETURN", shown, "&mode=UNSIGNED");
		assertTrue(returned, returned.contains(message("message.ok.IN_RETURN", ref, tnx)));
		assertTrue(!get(menuLink(home, "MENU_IN_PENDING"), 200).contains("tnxid=" + tnx));
		// the same form again: the invoice waits no more, the code refuses it
		String again = postForm("InvoiceScreen", "in", "RETURN", shown, "&mode=UNSIGNED");
		assertTrue(again, again.contains(messages.getProperty("UNAUTHORISED_ACTION")));
	}

	/**
	 * A due date earlier than the issue date must be refused with IN_ERROR_002, and nothing may be
	 * listed under the new form's tnx id.
	 */
	@Test
	public void invoiceDueBeforeItsDateIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewIN(openForm(menuLink(home, "MENU_IN_CREATE"), "in"));
		record.put("due_date", "30/11/2026");
		String submitted = postForm("InvoiceScreen", "in", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("IN_ERROR_002")));
		assertNull(listRow(menuLink(home, "MENU_IN_LIST"), record.get("tnx_id")));
	}

	/**
	 * Defines an invoice file format from the "Add" link of the format list, whose href contains
	 * SCRATCH and may be quoted either way. The form page gives the new format id and a token,
	 * both sent with UPLOAD_TEMPLATE_SAVE.
	 */
	@Test
	public void customerDefinesAnInvoiceFileFormat() throws Exception {
		String home = logIn();
		Matcher add = Pattern.compile("href=['\"]([^'\"]*SCRATCH[^'\"]*)['\"]").matcher(get(menuLink(home, "MENU_IN_UPLOAD_TEMPLATES"), 200));
		assertTrue(add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		// The id and token are read from the hidden fields' value attributes, which the page
		// writes before their names.
		Matcher id = Pattern.compile("value=\"([^\"]+)\" name=\"upload_template_id\"").matcher(form);
		Matcher token = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(form);
		assertTrue(form, id.find() && token.find());
		// Two string columns separated by ";" at positions 1 and 2, with length 0.
		String xml = "<upload_template><upload_template_id>" + id.group(1) + "</upload_template_id><product_code>IN</product_code>"
				+ "<name>IN-SEMICOLON</name><description>Invoices, one goods line a line</description><executable>Y</executable>"
				+ "<definition><delimiter type=\"delimited\">;</delimiter>"
				+ "<column><name>cust_ref_id</name><type>S</type><start>1</start><length>0</length></column>"
				+ "<column><name>issuer_ref_id</name><type>S</type><start>2</start><length>0</length></column></definition></upload_template>";
		// productcode=IN goes on the request as well as inside the template XML.
		HttpURLConnection con = post("/portal/screen/InvoiceScreen", "operation=UPLOAD_TEMPLATE_SAVE&productcode=IN&token=" + token.group(1)
				+ "&transactiondata=" + enc(xml));
		String saved = read(con);
		// The success text is FEATURES_ACTION_OK formatted with the upload format label and the
		// save action label.
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
				messages.getProperty("FEATURES_UPLOAD_FORMAT"), messages.getProperty("FEATURES_ACTION_SAVE"))));
		String formats = get(menuLink(home, "MENU_IN_UPLOAD_TEMPLATES"), 200);
		// The list must show the new format's name and description.
		assertTrue(formats, formats.contains("IN-SEMICOLON") && formats.contains("Invoices, one goods line a line"));
	}

	/**
	 * Defines a 19-column invoice format, uploads two lines and checks that the valid line creates
	 * an invoice and the invalid one is reported.
	 */
	@Test
	public void customerUploadsAFileOfInvoices() throws Exception {
		String home = logIn();
		saveINFileFormat(home, "IN-UPLOAD", "cust_ref_id", "issuer_ref_id", "fscm_programme_code", "buyer_abbv_name", "buyer_name",
				"buyer_street_name", "buyer_town_name", "buyer_country", "iss_date", "due_date", "total_cur_code", "total_amt",
				"total_net_cur_code", "total_net_amt", "line_item_product_name", "line_item_qty_val", "line_item_price_amt",
				"line_item_total_cur_code", "line_item_total_amt");

		// The upload form must offer the new format by name and already have submit set to "Y".
		String form = get(menuLink(home, "MENU_IN_UPLOAD"), 200);
		Map<String, String> record = formFields(form, "in");
		Matcher format = Pattern.compile("<option value=\"([^\"]+)\">IN-UPLOAD<").matcher(form);
		assertTrue(form, format.find() && "Y".equals(record.get("submit")));
		record.put("upload_template_id", format.group(1));
		// This string supplies the seven middle columns, from programme code to issue date, with
		// ";" at both ends so the surrounding values join correctly: 2 + 7 + 10 = 19 values per
		// line, as many as the format has columns.
		String line = ";DEMOSCF;LYONTEX;Lyon Textiles SA;4 Rue de la Republique;Lyon;FR;01/12/2026;";
		// The first line's due date comes after its issue date, and 200 × 15.00 = 3000.00 agrees
		// with its totals. The second line's due date precedes its issue date.
		Matcher att = Pattern.compile("id:'([0-9]+)'").matcher(uploadFile(home, record, "invoices.txt",
				"REC-UP-1;INV-UP-101" + line + "31/03/2031;EUR;3000.00;EUR;3000.00;Printed cotton;200;15.00;EUR;3000.00\r\n"
						+ "REC-UP-2;INV-UP-102" + line + "30/11/2026;EUR;900.00;EUR;900.00;Linen;60;15.00;EUR;900.00\r\n"));
		assertTrue(att.find());

		String result = postForm("InvoiceScreen", "in", "UPLOAD", record, "&attids=" + att.group(1));
		// The created reference, "IN" followed by ten or more digits, stands before &nbsp; and the
		// text the test expects beside each created invoice.
		Matcher ref = Pattern.compile("(IN[0-9]{10,})&nbsp;" + messages.getProperty("ERROR_MESSAGE_UPLOAD_INSUFFICIENT_PRIVELEGES_IN")).matcher(result);
		assertTrue(result, ref.find());
		String list = get(menuLink(home, "MENU_IN_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>" + ref.group(1) + "<.*?</tr>").matcher(list);
		// The created invoice's row shows the first line's number and 3,000.00.
		assertTrue(list, row.find() && row.group().contains(">INV-UP-101<") && row.group().contains(">3,000.00<"));
		// the second invoice falls due before its date (IN_ERROR_002): refused, nothing saved
		assertTrue(result, result.contains(java.text.MessageFormat.format(
				messages.getProperty("message.ok.SubmitIPUploadInitiation.recordsfailed"), 1)));
		assertTrue(list, !list.contains(">INV-UP-102<"));
		// The answer names the attachment of failed lines as name:'attachmentid',value:'<digits>'.
		// FAILED_UPLOADS returns that file's text.
		Matcher report = Pattern.compile("name:'attachmentid',value:'([0-9]+)'").matcher(result);
		assertTrue(result, report.find());
		String failed = read(post("/portal/screen/InvoiceScreen", "operation=DISPLAY_FEATURES&option=FAILED_UPLOADS&attachmentid=" + report.group(1)));
		// The report starts with the refused line as uploaded and contains its error text.
		assertTrue(failed, failed.startsWith("REC-UP-2;INV-UP-102") && failed.contains(messages.getProperty("IN_ERROR_002")));
	}

	/** Saves a released invoice file format of the columns, separated by ";", as the format's form posts it. */
	private static void saveINFileFormat(String home, String name, String... columns) throws Exception {
		// Each column becomes a string column at position i + 1 with length 0, e.g. three names
		// give positions 1, 2 and 3. The save answer is read but not checked; callers check the
		// format through the list or the upload form's options.
		Matcher add = Pattern.compile("href=['\"]([^'\"]*SCRATCH[^'\"]*)['\"]").matcher(get(menuLink(home, "MENU_IN_UPLOAD_TEMPLATES"), 200));
		assertTrue(add.find());
		String formatForm = get(add.group(1).replace("&amp;", "&"), 200);
		Matcher id = Pattern.compile("value=\"([^\"]+)\" name=\"upload_template_id\"").matcher(formatForm);
		Matcher token = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(formatForm);
		assertTrue(formatForm, id.find() && token.find());
		String xml = "<upload_template><upload_template_id>" + id.group(1) + "</upload_template_id><product_code>IN</product_code>"
				+ "<name>" + name + "</name><description>Invoices</description><executable>Y</executable>"
				+ "<definition><delimiter type=\"delimited\">;</delimiter>";
		// xml is built by string concatenation in the loop, which is enough for the few columns
		// passed.
		for (int i = 0; i < columns.length; i++) {
			xml += "<column><name>" + columns[i] + "</name><type>S</type><start>" + (i + 1) + "</start><length>0</length></column>";
		}
		read(post("/portal/screen/InvoiceScreen", "operation=UPLOAD_TEMPLATE_SAVE&productcode=IN&token=" + token.group(1)
				+ "&transactiondata=" + enc(xml + "</definition></upload_template>")));
	}

	/**
	 * Same as the full invoice upload, with a 12-column format and the UPLOAD_SIMPLE operation,
	 * which the simplified form must offer.
	 */
	@Test
	public void customerUploadsASimplifiedFileOfInvoices() throws Exception {
		String home = logIn();
		// Twelve columns: the values of each uploaded line below line up with them one to one.
		saveINFileFormat(home, "IN-SIMPLE", "cust_ref_id", "issuer_ref_id", "fscm_programme_code", "buyer_abbv_name", "buyer_name",
				"buyer_country", "iss_date", "due_date", "total_cur_code", "total_amt", "total_net_cur_code", "total_net_amt");
		String form = get(menuLink(home, "MENU_IN_UPLOAD_SIMPLE"), 200);
		Map<String, String> record = formFields(form, "in");
		Matcher format = Pattern.compile("<option value=\"([^\"]+)\">IN-SIMPLE<").matcher(form);
		assertTrue(form, format.find() && form.contains("value=\"UPLOAD_SIMPLE\""));
		record.put("upload_template_id", format.group(1));
		Matcher att = Pattern.compile("id:'([0-9]+)'").matcher(uploadFile(home, record, "invoices.txt",
				"REC-SMP-1;INV-SMP-201;DEMOSCF;LYONTEX;Lyon Textiles SA;FR;01/12/2026;31/03/2031;EUR;1200.00;EUR;1200.00\r\n"
						+ "REC-SMP-2;INV-SMP-202;DEMOSCF;LYONTEX;Lyon Textiles SA;FR;01/12/2026;30/11/2026;EUR;500.00;EUR;500.00\r\n"));
		assertTrue(att.find());

		// UPLOAD_SIMPLE tells the screen the file uses the simplified form; the record and attids
		// are posted as for UPLOAD.
		String result = postForm("InvoiceScreen", "in", "UPLOAD_SIMPLE", record, "&attids=" + att.group(1));
		Matcher ref = Pattern.compile("(IN[0-9]{10,})&nbsp;" + messages.getProperty("ERROR_MESSAGE_UPLOAD_INSUFFICIENT_PRIVELEGES_IN")).matcher(result);
		assertTrue(result, ref.find());
		String list = get(menuLink(home, "MENU_IN_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>" + ref.group(1) + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">INV-SMP-201<") && row.group().contains(">1,200.00<"));
		// the second invoice falls due before its date: refused, nothing saved
		assertTrue(result, result.contains(java.text.MessageFormat.format(
				messages.getProperty("message.ok.SubmitIPUploadInitiation.recordsfailed"), 1)));
		assertTrue(list, !list.contains(">INV-SMP-202<"));
		// the second user opens the uploaded (simplified) invoice from "Invoices pending authorisation"
		// (in_create_simplified.xsl) and returns it to its maker
		uploadReturned("InvoiceScreen", "in", "MENU_IN_PENDING", ref.group(1), "INV-SMP-201");
	}

	@Test
	public void customerListsItsProgrammes() throws Exception {
		// The customer's programme list must have a white row for the programme with the
		// customer's reference at the bank and its description.
		String list = get(menuLink(logIn(), "MENU_IN_PROGRAMMES"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>DEMOSCF<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">DEMOCUST01<") && row.group().contains(">Demo receivables programme<"));
		// the buyer's own copy of the programme is not the customer's
		assertTrue(list, !list.contains(">LYONTEX01<"));
	}

	/**
	 * Opens the approved invoice's financing form and requests 15000.00, less than the 16,000.00
	 * the eligible list shows.
	 */
	@Test
	public void customerRequestsTheFinancingOfAnApprovedInvoice() throws Exception {
		String home = logIn();
		Map<String, String> record = openFinancingRequest(home);
		String tnx = record.get("tnx_id");
		record.put("finance_requested_amt", "15000.00");
		String submitted = postForm("InvoiceScreen", "in", "SUBMIT", record, "&option=IN_FINANCE_REQUEST");
		// The reference is the existing invoice's, while the tnx id is the financing transaction
		// the form issued.
		assertTrue(submitted, submitted.contains(message("message.ko.IN_FINANCE_SUBMIT", "IN2511000001", tnx)));

		String row = listRow(menuLink(home, "MENU_IN_LIST"), tnx);
		// The row must show the label under N002_63 and the requested amount, formatted as
		// 15,000.00.
		assertTrue(row, row.contains(">IN2511000001<") && row.contains(">" + messages.getProperty("N002_63") + "<"));
		assertTrue(row, row.contains(">15,000.00<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/**
	 * 17000.00 exceeds the 16,000.00 listed as eligible and must be refused. IN_ERROR_017 takes
	 * the invoice reference as its only argument.
	 */
	@Test
	public void financingAboveTheEligibleAmountIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = openFinancingRequest(home);
		record.put("finance_requested_amt", "17000.00");
		String submitted = postForm("InvoiceScreen", "in", "SUBMIT", record, "&option=IN_FINANCE_REQUEST");
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("IN_ERROR_017"), "IN2511000001")));
		assertNull(listRow(menuLink(home, "MENU_IN_LIST"), record.get("tnx_id")));
	}

	/**
	 * Repays a financed invoice opened from the repayment menu. The form must come preset with the
	 * sub type, action and currency asserted below; only the amount is typed, equal to the
	 * 12,000.00 listed.
	 */
	@Test
	public void customerRepaysTheFinanceOfAnInvoice() throws Exception {
		String home = logIn();
		String invoices = get(menuLink(home, "MENU_IN_REPAYMENT"), 200);
		Matcher link = Pattern.compile("href='([^']*)'>IN2511000002<").matcher(invoices);
		assertTrue(invoices, link.find() && invoices.contains(">INV-77010<") && invoices.contains(">12,000.00<"));
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "in");
		assertEquals("A4", record.get("sub_tnx_type_code"));
		assertEquals("01", record.get("finance_repayment_action"));
		assertEquals("EUR", record.get("finance_repayment_cur_code"));
		String tnx = record.get("tnx_id");
		record.put("finance_repayment_amt", "12000.00");
		// option and subtnxtype are appended to the request, in addition to the record's own
		// fields.
		String submitted = postForm("InvoiceScreen", "in", "SUBMIT", record, "&option=IN_FINANCE_REPAYMENT_REQUEST&subtnxtype=A4");
		assertTrue(submitted, submitted.contains(message("message.ko.IN_REPAYMENT_SUBMIT", "IN2511000002", tnx)));

		String row = listRow(menuLink(home, "MENU_IN_LIST"), tnx);
		assertTrue(row, row.contains(">IN2511000002<") && row.contains(">INV-77010<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/** The financing request of V59's approved invoice, opened from the invoices eligible for finance. */
	private static Map<String, String> openFinancingRequest(String home) throws Exception {
		// Opens the approved invoice from the finance menu and checks that the form is a type 63
		// transaction in EUR before the caller types an amount.
		String invoices = get(menuLink(home, "MENU_IN_FINANCE"), 200);
		Matcher link = Pattern.compile("href='([^']*)'>IN2511000001<").matcher(invoices);
		assertTrue(invoices, link.find() && invoices.contains(">INV-77002<") && invoices.contains(">16,000.00<"));
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "in");
		assertEquals("63", record.get("tnx_type_code"));
		assertEquals("EUR", record.get("finance_requested_cur_code"));
		return record;
	}

	@Test
	public void bankListsTheProgrammesOfItsCustomers() throws Exception {
		// Logs in as the bank's administrator; its menu offers the programme list that the
		// customer's menu lacks.
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BSF_FSCM_PROGRAMMES"), 200);
		// Accepts any row colour. Two successful finds prove at least two rows for the programme,
		// one for each customer's copy.
		Matcher rows = Pattern.compile("<tr bgcolor='#[0-9A-F]+'>(?:(?!</tr>).)*>DEMOSCF<.*?</tr>").matcher(list);
		assertTrue(list, rows.find() && rows.find());
		// each customer's copy of the programme, with its reference at the bank
		assertTrue(list, list.contains(">DEMOCUST01<") && list.contains(">LYONTEX01<"));
		// the customer user has no such entry
		assertTrue(!logIn().contains(">" + messages.getProperty("MENU_BSF_FSCM_PROGRAMMES") + "<"));
	}

	@Test
	public void customerAddsACounterpartyToAProgrammePendingActivation() throws Exception {
		// Counts the bank's counterparty rows before adding counterparties from the customer's
		// programme list, then checks the file written for the back office and the bank's list.
		String bank = menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BSF_FSCM_PROGRAMME_COUNTERPARTIES");
		// Splitting on the row start gives one piece more than there are rows, e.g. three rows
		// give four pieces. Only the difference is used below.
		int before = get(bank, 200).split("<tr bgcolor=").length;
		String programmes = get(menuLink(logIn(), "MENU_IN_PROGRAMMES"), 200);
		// DEMOSCF's check box, whose key begins with the programme's id (the script's program_id)
		assertTrue(programmes, programmes.contains("oblatro.grid.addProgramCounterparty()") && Pattern.compile("name=.900_").matcher(programmes).find());
		// a counterparty that is no customer of the portal has no reference at the bank: refused
		assertTrue(addProgramCounterparty(programmes, "NINGBOGAR").contains("\"valid\":false"));
		// A counterparty that is a customer of the portal has a reference at the bank, so the
		// answer's JSON flag "valid" is true.
		assertTrue(addProgramCounterparty(programmes, "TEXLYON").contains("\"valid\":true"));
		// the association goes to the back office (bundle FSCMProgramCounterPartyAction: staticdataxmlout)
		boolean sent = false;
		// Scans the static data folder, relative to the working directory, for files whose names
		// start with the buyer's prefix. Any of them naming the added counterparty proves the
		// association was sent.
		for (File f : new File("daemon/outgoing/staticdata").listFiles((d, n) -> n.startsWith("LYONTEX_"))) {
			sent |= new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains("<abbv_name>TEXLYON</abbv_name>");
		}
		assertTrue(sent);
		// the bank sees DEMOSCF's association with LYONTEX waiting for its activation, and no other new row
		logIn("DEMOBANK", "ADMIN");
		String list = get(bank, 200);
		// Counts the cells holding the counterparty's reference at the bank: n such cells split
		// the page into n + 1 pieces.
		int added = list.split(">LYONTEX01<").length - 1;
		assertTrue(added > 0);
		// The total row count must have grown by exactly that many, so no other rows appeared.
		assertEquals(before + added, list.split("<tr bgcolor=").length);
		Matcher row = Pattern.compile("<tr bgcolor=(?:(?!</tr>).)*>LYONTEX01<.*?</tr>").matcher(list);
		// The new row belongs to the programme and shows "Inactive" and the operation code 01
		// until the bank activates it.
		assertTrue(list, row.find() && row.group().contains(">DEMOSCF<") && row.group().contains(">Inactive<") && row.group().contains(">01<"));
	}

	/** "Add a counterparty" of the programme list on DEMOSCF (its check box), as oblatro.grid.addProgramCounterparty posts it. */
	private static String addProgramCounterparty(String list, String counterparty) throws Exception {
		// The token is taken from a commonToken/<hex> path in the given page. The XML names
		// programme id 900, operation 01 and the counterparty's abbreviation, and the caller
		// checks the JSON "valid" flag of the answer.
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(list);
		assertTrue(list, token.find());
		HttpURLConnection con = post("/portal/screen/AjaxScreen/action/FSCMProgramCounterPartyAction", "token=" + token.group(1)
				+ "&option=fscm_program_counterparty&transactiondata=" + enc("<program_counterparty><program_id>900</program_id>"
				+ "<operation_type>01</operation_type><static_beneficiary><abbv_name>" + counterparty
				+ "</abbv_name></static_beneficiary></program_counterparty>"));
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** The new invoice's form filled in as the customer types it. */
	private static Map<String, String> fillNewIN(Map<String, String> record) {
		// The typed values agree with one another: 800 × 15.50 = 12400.00, equal to total_amt,
		// total_net_amt and line_item/total_amt, and the issue date precedes the due date. The
		// "line_item/..." keys become one nested line_item element in postForm.
		record.put("cust_ref_id", "REC-2027-7");
		record.put("issuer_ref_id", "INV-88121");
		record.put("fscm_programme_code", "DEMOSCF");
		record.put("buyer_abbv_name", "LYONTEX");
		record.put("buyer_name", "Lyon Textiles SA");
		record.put("buyer_street_name", "4 Rue de la Republique");
		record.put("buyer_town_name", "Lyon");
		record.put("buyer_country", "FR");
		record.put("iss_date", "01/12/2026");
		record.put("due_date", "31/03/2031");
		record.put("total_cur_code", "EUR");
		record.put("total_amt", "12400.00");
		record.put("total_net_cur_code", "EUR");
		record.put("total_net_amt", "12400.00");
		record.put("line_item/product_name", "Printed cotton");
		record.put("line_item/qty_val", "800");
		record.put("line_item/price_amt", "15.50");
		record.put("line_item/total_amt", "12400.00");
		record.put("goods_desc", "800 metres of printed cotton");
		return record;
	}

	/**
	 * Same save-then-submit cycle for an invoice payable. The list shows the seller's invoice
	 * number, currency USD and 9,600.00.
	 */
	@Test
	public void customerRegistersAnInvoicePayable() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewIP(openForm(menuLink(home, "MENU_IP_CREATE"), "ip"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		assertTrue(ref, ref.startsWith("IP"));

		String saved = postForm("InvoicePayableScreen", "ip", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.IP_SAVE", ref, tnx)));
		String submitted = postForm("InvoicePayableScreen", "ip", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.IP_SUBMIT", ref, tnx)));

		String row = listRow(menuLink(home, "MENU_IP_LIST"), tnx);
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">NGB-5521<") && row.contains(">Ningbo Garments Co Ltd<"));
		// No status label is checked for this row; the test checks only the amounts and the names.
		assertTrue(row, row.contains(">USD<") && row.contains(">9,600.00<"));
	}

	/**
	 * A line total of 9000.00 against a total of 9600.00 must be refused with IP_ERROR_013, and
	 * nothing may be listed.
	 */
	@Test
	public void invoicePayableWhoseAmountIsNotItsLinesIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewIP(openForm(menuLink(home, "MENU_IP_CREATE"), "ip"));
		record.put("line_item/total_amt", "9000.00");
		String submitted = postForm("InvoicePayableScreen", "ip", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("IP_ERROR_013")));
		assertNull(listRow(menuLink(home, "MENU_IP_LIST"), record.get("tnx_id")));
	}

	/**
	 * 7000.00 is under the 7,200.00 the eligible list shows for the invoice payable, so the
	 * financing request is accepted.
	 */
	@Test
	public void customerRequestsTheFinancingOfAnApprovedInvoicePayable() throws Exception {
		String home = logIn();
		Map<String, String> record = openIPFinancingRequest(home);
		String tnx = record.get("tnx_id");
		// Only the amount is typed; openIPFinancingRequest has checked the type code and currency.
		record.put("finance_requested_amt", "7000.00");
		String submitted = postForm("InvoicePayableScreen", "ip", "SUBMIT", record, "&option=IP_FINANCE_REQUEST");
		assertTrue(submitted, submitted.contains(message("message.ko.IP_FINANCE_SUBMIT", "IP2511000001", tnx)));

		String row = listRow(menuLink(home, "MENU_IP_LIST"), tnx);
		assertTrue(row, row.contains(">IP2511000001<") && row.contains(">" + messages.getProperty("N002_63") + "<"));
		assertTrue(row, row.contains(">7,000.00<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/**
	 * 8000.00 exceeds the 7,200.00 listed and must be refused. IP_ERROR_017 takes the reference as
	 * its only argument.
	 */
	@Test
	public void invoicePayableFinancingAboveTheEligibleAmountIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = openIPFinancingRequest(home);
		record.put("finance_requested_amt", "8000.00");
		String submitted = postForm("InvoicePayableScreen", "ip", "SUBMIT", record, "&option=IP_FINANCE_REQUEST");
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("IP_ERROR_017"), "IP2511000001")));
		assertNull(listRow(menuLink(home, "MENU_IP_LIST"), record.get("tnx_id")));
	}

	/**
	 * Settles the approved invoice payable in full. The amount equals the 9,000.00 listed, and the
	 * date lies before the one the form proposes, which openIPSettlement checks.
	 */
	@Test
	public void customerSettlesAnApprovedInvoicePayable() throws Exception {
		String home = logIn();
		Map<String, String> record = openIPSettlement(home);
		String tnx = record.get("tnx_id");
		record.put("settlement_amt", "9000.00");
		record.put("settlement_percentage", "100");
		record.put("settlement_date", "15/03/2031");
		String submitted = postForm("InvoicePayableScreen", "ip", "SUBMIT", record, "&option=IP_COLLECTIONS");
		// The answer uses the IP_COLLECTION_SUBMIT "message.ko" text, and the row shows the label
		// under N002_85.
		assertTrue(submitted, submitted.contains(message("message.ko.IP_COLLECTION_SUBMIT", "IP2511000001", tnx)));

		String row = listRow(menuLink(home, "MENU_IP_LIST"), tnx);
		assertTrue(row, row.contains(">IP2511000001<") && row.contains(">" + messages.getProperty("N002_85") + "<"));
		assertTrue(row, row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	/**
	 * The same settlement with a date later than the one the form proposes must be refused with
	 * IP_ERROR_024.
	 */
	@Test
	public void settlementAfterTheDueDateIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = openIPSettlement(home);
		record.put("settlement_amt", "9000.00");
		record.put("settlement_percentage", "100");
		record.put("settlement_date", "21/04/2031");
		String submitted = postForm("InvoicePayableScreen", "ip", "SUBMIT", record, "&option=IP_COLLECTIONS");
		assertTrue(submitted, submitted.contains(messages.getProperty("IP_ERROR_024")));
		assertNull(listRow(menuLink(home, "MENU_IP_LIST"), record.get("tnx_id")));
	}

	/**
	 * Repays the finance of an invoice payable opened from the repayment menu. The form must be
	 * preset with the sub type A4, action 01 and currency USD, and only the amount is typed.
	 */
	@Test
	public void customerRepaysTheFinanceOfAnInvoicePayable() throws Exception {
		String home = logIn();
		String invoices = get(menuLink(home, "MENU_IP_REPAYMENT"), 200);
		Matcher link = Pattern.compile("href='([^']*)'>IP2511000002<").matcher(invoices);
		assertTrue(invoices, link.find() && invoices.contains(">NGB-4418<") && invoices.contains(">5,000.00<"));
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "ip");
		assertEquals("A4", record.get("sub_tnx_type_code"));
		assertEquals("01", record.get("finance_repayment_action"));
		assertEquals("USD", record.get("finance_repayment_cur_code"));
		String tnx = record.get("tnx_id");
		record.put("finance_repayment_amt", "5000.00");
		String submitted = postForm("InvoicePayableScreen", "ip", "SUBMIT", record, "&option=IP_FINANCE_REPAYMENT_REQUEST&subtnxtype=A4");
		assertTrue(submitted, submitted.contains(message("message.ko.IP_REPAYMENT_SUBMIT", "IP2511000002", tnx)));

		String row = listRow(menuLink(home, "MENU_IP_LIST"), tnx);
		assertTrue(row, row.contains(">IP2511000002<") && row.contains(">NGB-4418<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void customerRequestsTheEarlyPaymentOfAnInvoice() throws Exception {
		// The early payment list is a grid. Its data comes from the GetJSONData URL in the page,
		// fetched with the buyer reference and the page's common token.
		String home = logIn();
		// the list of the invoices its suppliers raised (the customer's reference as the buyer's), a grid of GetJSONData
		String page = get(menuLink(home, "MENU_IP_EARLY_PAYMENT") + "&buyer_reference=DEMOCUST01", 200);
		// The grid URL is in single quotes; its first match is the list to fetch.
		Matcher grid = Pattern.compile("url='([^']*GetJSONData[^']*)'").matcher(page);
		Matcher common = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(page, grid.find() && common.find() && page.contains("oblatro.grid.post('EarlyPaymentRequestMultipleSubmission')"));
		String list = get(grid.group(1) + "&buyer_reference=DEMOCUST01&token=" + common.group(1), 200);
		// The grid must list the invoice with its seller's number, and not INV-77031, which the
		// bulk financing test finds under IN2511000004.
		assertTrue(list, list.contains("IN2511000003") && list.contains("NGB-4425") && !list.contains("INV-77031"));
		String answer = requestEarlyPayment(home, "IN2511000003");
		// The expected answer is the bundle text closed by "</b>" and followed by a list item
		// starting with the reference.
		assertTrue(answer, answer.contains(messages.getProperty("message.ko.SubmitMultipleIPEarlyPaymentRequest") + "</b><ul><li>IN2511000003"));
		list = get(menuLink(home, "MENU_IN_LIST"), 200);
		// The row shows the labels under N002_13 and N004_02, as for the bulk Ajax actions below.
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>IN2511000003<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">NGB-4425<") && row.group().contains(">6,000.00<"));
		assertTrue(row.group(), row.group().contains(">" + messages.getProperty("N002_13") + "<")
				&& row.group().contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void earlyPaymentOfAnUnknownInvoiceIsRefusedAndNothingIsSaved() throws Exception {
		// An unknown reference must produce a text containing ERROR_FONT that does not echo the
		// reference, and the invoice list must still lack it.
		String home = logIn();
		String answer = requestEarlyPayment(home, "IN2511000999");
		assertTrue(answer, answer.contains("ERROR_FONT") && !answer.contains("IN2511000999"));
		assertTrue(!get(menuLink(home, "MENU_IN_LIST"), 200).contains(">IN2511000999<"));
	}

	@Test
	public void customerRequestsTheFinancingOfInvoicesInBulk() throws Exception {
		String home = logIn();
		// The bulk financing Ajax action answers with the "unauthorized" bundle text followed by
		// the reference as a list item.
		String answer = ajax(home, "FinancingRequestMultipleSubmission", "IN2511000004");
		assertTrue(answer, answer.contains(messages.getProperty("message.unauthorized.SubmitMultipleINFinancingRequest")
				+ "</b><ul><li>IN2511000004"));
		String list = get(menuLink(home, "MENU_IN_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>IN2511000004<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">INV-77031<") && row.group().contains(">10,000.00<"));
		assertTrue(row.group(), row.group().contains(">" + messages.getProperty("N002_13") + "<")
				&& row.group().contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void bulkFinanceOfAnInvoiceNotEligibleIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		// split with limit -1 keeps trailing pieces, so the count is the number of cells holding
		// the reference plus one. An equal count afterwards shows that no new row appeared.
		int before = get(menuLink(home, "MENU_IN_LIST"), 200).split(">IN2511000003<", -1).length;
		String answer = ajax(home, "FinancingRequestMultipleSubmission", "IN2511000003");
		// The answer must be exactly the refusal text with one list item and nothing else.
		assertTrue(answer, answer.equals("<p><b>" + messages.getProperty("message.ko.SubmitMultipleINFinancingRequest")
				+ "</b><ul><li>IN2511000003</ul>"));
		assertEquals(before, get(menuLink(home, "MENU_IN_LIST"), 200).split(">IN2511000003<", -1).length);
	}

	/**
	 * Same Ajax cycle for the approved financing action on another invoice. The list row must show
	 * its seller's number and 4,000.00.
	 */
	@Test
	public void customerRequestsTheApprovedFinancingOfInvoices() throws Exception {
		String home = logIn();
		String answer = ajax(home, "ApprovedFinancingRequestMultipleSubmission", "IN2511000005");
		assertTrue(answer, answer.contains(messages.getProperty("message.unauthorized.SubmitMultipleIPApprovedFinancingRequest")
				+ "</b><ul><li>IN2511000005"));
		String list = get(menuLink(home, "MENU_IN_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>IN2511000005<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">NGB-4431<") && row.group().contains(">4,000.00<"));
		assertTrue(row.group(), row.group().contains(">" + messages.getProperty("N002_13") + "<")
				&& row.group().contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void approvedFinancingOfAnInvoiceNotEligibleIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		int before = get(menuLink(home, "MENU_IN_LIST"), 200).split(">IN2511000003<", -1).length;
		String answer = ajax(home, "ApprovedFinancingRequestMultipleSubmission", "IN2511000003");
		// assertEquals gives the exact expected text, so any other wording or extra item fails the
		// test.
		assertEquals("<p><b>" + messages.getProperty("message.ko.SubmitMultipleIPApprovedFinancingRequest")
				+ "</b><ul><li>IN2511000003</ul>", answer);
		assertEquals(before, get(menuLink(home, "MENU_IN_LIST"), 200).split(">IN2511000003<", -1).length);
	}

	/**
	 * A copy of the invoice held at another bank must be refused. "03/null" is what
	 * copyInvoiceAtAnotherBank stored, so equality shows the refusal left the copy untouched.
	 */
	@Test
	public void approvedFinancingOfAnInvoiceAtABankNotTheCustomersIsRefusedAndTheInvoiceIsKept() throws Exception {
		copyInvoiceAtAnotherBank("IN2511000005", "IN2511000905");
		assertTrue(ajax(logIn(), "ApprovedFinancingRequestMultipleSubmission", "IN2511000905").contains("ERROR_FONT"));
		assertEquals("03/null", invoiceStatus("IN2511000905"));
	}

	@Test
	public void earlyPaymentOfAnInvoiceAtABankNotTheCustomersIsRefusedAndTheInvoiceIsKept() throws Exception {
		copyInvoiceAtAnotherBank("IN2511000003", "IN2511000903");
		assertTrue(requestEarlyPayment(logIn(), "IN2511000903").contains("ERROR_FONT"));
		assertEquals("03/null", invoiceStatus("IN2511000903"));
	}

	@Test
	public void financingOfAnInvoiceAtABankNotTheCustomersIsRefusedAndTheInvoiceIsKept() throws Exception {
		copyInvoiceAtAnotherBank("IN2511000004", "IN2511000904");
		assertTrue(ajax(logIn(), "FinancingRequestMultipleSubmission", "IN2511000904").contains("ERROR_FONT"));
		assertEquals("03/null", invoiceStatus("IN2511000904"));
	}

	/** A copy of the seeded invoice, as approved, under another reference at UOBS, a bank that is not DEMOCUST's. */
	private static void copyInvoiceAtAnotherBank(String ref, String copy) throws Exception {
		// The temp table lives only for this connection and disappears when it closes, so every
		// call can create "po" again. The copy keeps all columns of the source row except its
		// reference, with status '03' and no finance flag, and gets a bank row with role '01'
		// naming a bank other than the customer's.
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement()) {
			st.execute("create temp table po as select * from GTP_PRODUCT_PO where REF_ID = '" + ref + "'; update po set REF_ID = '"
					+ copy + "', PROD_STAT_CODE = '03', FINANCE_REQUESTED_FLAG = null; insert into GTP_PRODUCT_PO select * from po;"
					+ " insert into GTP_PRODUCT_BANK (BRCH_CODE, REF_ID, ROLE_CODE, ABBV_NAME, NAME)"
					+ " values ('00001', '" + copy + "', '01', 'UOBS', 'UOB Singapore')");
		}
	}

	/** The invoice's status and finance requested flag, as stored. */
	private static String invoiceStatus(String ref) throws Exception {
		// The status and flag are joined with "/", and string concatenation renders a null flag as
		// "null", e.g. status 03 and no flag give "03/null". Null is returned when no row has the
		// reference.
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement();
				java.sql.ResultSet rs = st.executeQuery("select PROD_STAT_CODE, FINANCE_REQUESTED_FLAG from GTP_PRODUCT_PO"
						+ " where REF_ID = '" + ref + "'")) {
			return rs.next() ? rs.getString(1) + "/" + rs.getString(2) : null;
		}
	}

	@Test
	public void customerFinancesTheInvoicesTickedInTheListInOneBulk() throws Exception {
		// Finances a ticked invoice through the bulk form. The list's checkbox name begins with
		// the reference and an underscore, and its whole name is the key the list posts.
		String home = logIn();
		String list = get(menuLink(home, "MENU_IN_BULK_FINANCE"), 200);
		// The checkbox name is single-quoted; group 1 is the full key.
		Matcher box = Pattern.compile("name='(IN2512000007_[^']*)'").matcher(list);
		assertTrue(list, box.find() && list.contains(">INV-77045<") && list.contains(">4,800.00<")
				&& list.contains("/screen/InvoiceScreen?option=IN_BULK_FINANCE&"));
		// the ticked row opens the bulk form with the invoice, as the list's button does
		String form = get("/portal/screen/InvoiceScreen?option=IN_BULK_FINANCE&tnxtype=01&list_keys=" + enc(box.group(1)), 200);
		// The bulk form opened with that key must name the invoice in its invoice_ref_id field.
		assertTrue(form, form.contains("value=\"IN2512000007\" name=\"invoice_ref_id\""));
		// The bulk form's own fieldset is bk_tnx_record, so its fields are read under the product
		// "bk".
		Map<String, String> record = formFields(form, "bk");
		record.put("cust_ref_id", "BKF-2026-3");
		// postBulkFinance adds the ticked invoice as an item after the form's fields.
		String answer = postBulkFinance(record, "SUBMIT", "IN2512000007");
		assertTrue(answer, answer.contains(message("message.ko.IN_BK_FINANCE_SUBMIT", record.get("ref_id"), record.get("tnx_id"))));

		String row = listRow(menuLink(home, "MENU_IN_LIST"), "IN2512000007");
		// row != null is checked first, so a missing row fails the assertion instead of throwing.
		assertTrue(row, row != null && row.contains(">INV-77045<") && row.contains(">" + messages.getProperty("N002_63") + "<")
				&& row.contains(">4,800.00<"));
	}

	@Test
	public void bulkFinanceOfAnUnknownInvoiceIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		// The bulk form is opened without list_keys, so no invoice is ticked, and the unknown
		// reference is then posted as an item.
		Map<String, String> record = formFields(get("/portal/screen/InvoiceScreen?option=IN_BULK_FINANCE&tnxtype=01", 200), "bk");
		String answer = postBulkFinance(record, "SUBMIT", "IN2512000999");
		// ERROR_FONT must appear and the bulk record's own reference must not, so the refusal did
		// not report the record as created.
		assertTrue(answer, answer.contains("ERROR_FONT") && !answer.contains(record.get("ref_id")));
		assertTrue(!get(menuLink(home, "MENU_IN_LIST"), 200).contains(">IN2512000999<"));
	}

	@Test
	public void customerRepaysTheFinancesOfTheInvoicesTickedInTheListInOneBulk() throws Exception {
		String home = logIn();
		String list = get(menuLink(home, "MENU_IN_BULK_REPAYMENT"), 200);
		Matcher box = Pattern.compile("name='(IN2512000008_[^']*)'").matcher(list);
		assertTrue(list, box.find() && list.contains(">INV-77052<") && list.contains(">6,400.00<"));
		String form = get("/portal/screen/InvoiceScreen?option=IN_BULK_REPAYMENT&tnxtype=01&list_keys=" + enc(box.group(1)), 200);
		assertTrue(form, form.contains("value=\"IN2512000008\" name=\"invoice_ref_id\""));
		Map<String, String> record = formFields(form, "bk");
		// Today's date in the day/month/year pattern, so the repayment date is always today
		// whenever the test runs.
		record.put("bk_repay_date", new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()));
		String answer = postBulkFinance(record, "SUBMIT", "IN2512000008");
		// The bulk repayment answer uses the IN_BK_REPAYMENT_SUBMIT "message.ko" text with the
		// bulk record's ref and tnx id.
		assertTrue(answer, answer.contains(message("message.ko.IN_BK_REPAYMENT_SUBMIT", record.get("ref_id"), record.get("tnx_id"))));

		String row = listRow(menuLink(home, "MENU_IN_LIST"), "IN2512000008");
		assertTrue(row, row != null && row.contains(">INV-77052<") && row.contains(">" + messages.getProperty("N002_13") + "<")
				&& row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void bulkRepaymentOfAnUnknownInvoiceIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		// Same as the unknown bulk financing case, on the repayment form.
		Map<String, String> record = formFields(get("/portal/screen/InvoiceScreen?option=IN_BULK_REPAYMENT&tnxtype=01", 200), "bk");
		String answer = postBulkFinance(record, "SUBMIT", "IN2512000998");
		assertTrue(answer, answer.contains("ERROR_FONT") && !answer.contains(record.get("ref_id")));
		assertTrue(!get(menuLink(home, "MENU_IN_LIST"), 200).contains(">IN2512000998<"));
	}

	@Test
	public void customerFinancesTheInvoicesPayableTickedInTheListInOneBulk() throws Exception {
		// The invoice payable version of the bulk financing: the same steps on the IP screen,
		// where the form names the invoice in invoice_payable_ref_id.
		String home = logIn();
		String list = get(menuLink(home, "MENU_IP_BULK_FINANCE"), 200);
		Matcher box = Pattern.compile("name='(IP2512000007_[^']*)'").matcher(list);
		assertTrue(list, box.find() && list.contains(">NGB-4471<") && list.contains(">4,000.00<"));
		String form = get("/portal/screen/InvoicePayableScreen?option=IP_BULK_FINANCE&tnxtype=01&list_keys=" + enc(box.group(1)), 200);
		assertTrue(form, form.contains("value=\"IP2512000007\" name=\"invoice_payable_ref_id\""));
		Map<String, String> record = formFields(form, "bk");
		record.put("cust_ref_id", "BKF-IP-2026-1");
		String answer = postBulkFinance(record, "SUBMIT", "IP2512000007");
		assertTrue(answer, answer.contains(message("message.ko.IP_BK_FINANCE_SUBMIT", record.get("ref_id"), record.get("tnx_id"))));

		String row = listRow(menuLink(home, "MENU_IP_LIST"), "IP2512000007");
		assertTrue(row, row != null && row.contains(">NGB-4471<") && row.contains(">" + messages.getProperty("N002_63") + "<")
				&& row.contains(">4,000.00<"));
	}

	@Test
	public void bulkFinanceOfAnUnknownInvoicePayableIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		// The IP bulk financing form opened without list_keys, then posted with an unknown
		// reference.
		Map<String, String> record = formFields(get("/portal/screen/InvoicePayableScreen?option=IP_BULK_FINANCE&tnxtype=01", 200), "bk");
		String answer = postBulkFinance(record, "SUBMIT", "IP2512000999");
		assertTrue(answer, answer.contains("ERROR_FONT") && !answer.contains(record.get("ref_id")));
		assertTrue(!get(menuLink(home, "MENU_IP_LIST"), 200).contains(">IP2512000999<"));
	}

	@Test
	public void customerRepaysTheFinancesOfTheInvoicesPayableTickedInTheListInOneBulk() throws Exception {
		// The invoice payable version of the bulk repayment, with today's repayment date.
		String home = logIn();
		String list = get(menuLink(home, "MENU_IP_BULK_REPAYMENT"), 200);
		Matcher box = Pattern.compile("name='(IP2512000008_[^']*)'").matcher(list);
		assertTrue(list, box.find() && list.contains(">NGB-4493<") && list.contains(">3,200.00<"));
		String form = get("/portal/screen/InvoicePayableScreen?option=IP_BULK_REPAYMENT&tnxtype=01&list_keys=" + enc(box.group(1)), 200);
		assertTrue(form, form.contains("value=\"IP2512000008\" name=\"invoice_payable_ref_id\""));
		Map<String, String> record = formFields(form, "bk");
		record.put("bk_repay_date", new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()));
		String answer = postBulkFinance(record, "SUBMIT", "IP2512000008");
		assertTrue(answer, answer.contains(message("message.ko.IP_BK_REPAYMENT_SUBMIT", record.get("ref_id"), record.get("tnx_id"))));

		String row = listRow(menuLink(home, "MENU_IP_LIST"), "IP2512000008");
		assertTrue(row, row != null && row.contains(">NGB-4493<") && row.contains(">" + messages.getProperty("N002_13") + "<")
				&& row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void bulkRepaymentOfAnUnknownInvoicePayableIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		// The IP bulk repayment form opened without list_keys, then posted with an unknown
		// reference.
		Map<String, String> record = formFields(get("/portal/screen/InvoicePayableScreen?option=IP_BULK_REPAYMENT&tnxtype=01", 200), "bk");
		String answer = postBulkFinance(record, "SUBMIT", "IP2512000998");
		assertTrue(answer, answer.contains("ERROR_FONT") && !answer.contains(record.get("ref_id")));
		assertTrue(!get(menuLink(home, "MENU_IP_LIST"), 200).contains(">IP2512000998<"));
	}

	/** Posts the bulk form (financing or repayment) as its script does: the record's fields, then the ticked invoices. */
	private static String postBulkFinance(Map<String, String> record, String operation, String... invoices) throws Exception {
		// The record is written in the same way as in postForm, but only "&" and "<" are escaped
		// here.
		StringBuilder xml = new StringBuilder("<bk_tnx_record>");
		String parent = null;
		for (Map.Entry<String, String> field : record.entrySet()) {
			String[] path = field.getKey().split("/");
			// Single-part keys become direct children of bk_tnx_record. "a/b" keys go inside an
			// element a, which opens when the group changes and closes when it changes again or at
			// the end. A key of three or more parts counts as ungrouped and keeps only its last
			// part.
			String group = path.length == 2 ? path[0] : null;
			if (!java.util.Objects.equals(parent, group)) {
				xml.append(parent != null ? "</" + parent + ">" : "").append(group != null ? "<" + group + ">" : "");
				parent = group;
			}
			String name = path[path.length - 1];
			xml.append("<" + name + ">" + field.getValue().replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">");
		}
		// sub_product_code chooses the screen and option: "IPBR" gives the invoice payable screen
		// with IP_BULK_REPAYMENT, any other "IP..." gives IP_BULK_FINANCE, "INBR" gives the
		// invoice screen with IN_BULK_REPAYMENT, and anything else gives IN_BULK_FINANCE. A record
		// without that field throws.
		boolean payable = record.get("sub_product_code").startsWith("IP");
		String item = payable ? "invoice_payable" : "invoice";
		xml.append(parent != null ? "</" + parent + ">" : "").append("<" + item + "_items>");
		// Each ticked invoice becomes one item, e.g. IN2512000007 becomes
		// <invoice><invoice_ref_id>IN2512000007</invoice_ref_id></invoice> inside invoice_items.
		for (String invoice : invoices) {
			xml.append("<" + item + "><" + item + "_ref_id>" + invoice + "</" + item + "_ref_id></" + item + ">");
		}
		// The operation goes last on the request; the whole XML is URL-encoded as transactiondata.
		HttpURLConnection con = post(payable ? "/portal/screen/InvoicePayableScreen" : "/portal/screen/InvoiceScreen",
				"tnxtype=01&subproductcode=" + (payable ? "IP" : "IN") + "&option="
				+ (record.get("sub_product_code").equals("IPBR") ? "IP_BULK_REPAYMENT" : payable ? "IP_BULK_FINANCE"
						: record.get("sub_product_code").equals("INBR") ? "IN_BULK_REPAYMENT" : "IN_BULK_FINANCE")
				+ "&transactiondata=" + enc(xml + "</" + item + "_items></bk_tnx_record>") + "&operation=" + operation);
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	@Test
	public void customerGroupsItsPurchaseOrdersIntoAnLC() throws Exception {
		String home = logIn();
		String list = get(menuLink(home, "MENU_PO_LC_FROM_PO"), 200);
		// The list offers both orders and the 24,000.00 the test expects for them.
		assertTrue(list, list.contains(">PO2512000201<") && list.contains(">PO2512000202<") && list.contains(">24,000.00<"));
		// the user ticks the two orders' boxes and presses the list's button
		Matcher box = Pattern.compile("name='(PO25120002[0-9]{2}_[^']*)'").matcher(list);
		// The first two matching boxes are joined with a comma, as when the list posts several
		// ticked rows. With fewer than two matches a reference is missing and the assertion below
		// fails.
		String keys = box.find() ? box.group(1) : "";
		keys += box.find() ? "," + box.group(1) : "";
		assertTrue(list, keys.contains("PO2512000201_") && keys.contains("PO2512000202_")
				&& list.contains("oblatro.grid.post('LCFromPOMultipleSubmission')"));

		String answer = ajax(home, "LCFromPOMultipleSubmission", keys);
		// The answer links the new LC; its reference is "LC" followed by digits.
		Matcher lc = Pattern.compile(">(LC[0-9]+)</a>").matcher(answer);
		assertTrue(answer, lc.find() && answer.contains("<li>PO2512000201") && answer.contains("<li>PO2512000202"));
		// The expected text is formatted with the LC label, an empty second argument and the count
		// 2, and its first (label length + 2) characters are dropped. Only that remaining tail
		// must appear in the answer.
		assertTrue(answer, answer.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.SaveMultiplePOFolderForLC"),
				messages.getProperty("N001_LC"), "", 2).substring(messages.getProperty("N001_LC").length() + 2)));

		// The key names an order the LC just made already uses, so LC_ERROR_MSG_PO_ALREADY_USED is
		// expected.
		String again = ajax(home, "LCFromPOMultipleSubmission", "PO2512000201_*_PO_1");
		assertTrue(again, again.contains(messages.getProperty("LC_ERROR_MSG_PO_ALREADY_USED")));
	}

	/** Requests the early payment of the invoice as the list's Ajax call does, with the page's session token. */
	private static String requestEarlyPayment(String home, String ref) throws Exception {
		// The early payment action takes the invoice reference itself as its list key.
		return ajax(home, "EarlyPaymentRequestMultipleSubmission", ref);
	}

	/** Posts the list's Ajax action on the invoice, with the page's session token. */
	private static String ajax(String home, String action, String ref) throws Exception {
		// The token comes from a commonToken/<hex> path in the page given as home. list_keys is
		// sent as given; several keys are joined with commas, as in the LC test.
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(home, token.find());
		HttpURLConnection con = post("/portal/screen/AjaxScreen/action/" + action,
				"list_keys=" + ref + "&token=" + token.group(1));
		// Ajax answers are HTML fragments that callers match as text.
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** The settlement of V59's approved invoice payable, opened from the invoices payable to settle. */
	private static Map<String, String> openIPSettlement(String home) throws Exception {
		// Opens the approved invoice payable from the settlement menu and checks that the form is
		// type 85 in USD with a proposed settlement date, before the caller types the amount,
		// percentage and date.
		String invoices = get(menuLink(home, "MENU_IP_COLLECTION"), 200);
		Matcher link = Pattern.compile("href='([^']*)'>IP2511000001<").matcher(invoices);
		assertTrue(invoices, link.find() && invoices.contains(">NGB-4410<") && invoices.contains(">9,000.00<"));
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "ip");
		assertEquals("85", record.get("tnx_type_code"));
		assertEquals("USD", record.get("settlement_cur_code"));
		assertEquals("20/04/2031", record.get("settlement_date"));
		return record;
	}

	/** The financing request of V59's approved invoice payable, opened from the invoices payable eligible for finance. */
	private static Map<String, String> openIPFinancingRequest(String home) throws Exception {
		// Opens the approved invoice payable from the finance menu, where its eligible amount is
		// listed as 7,200.00, and checks the form's type 63 and USD currency.
		String invoices = get(menuLink(home, "MENU_IP_FINANCE"), 200);
		Matcher link = Pattern.compile("href='([^']*)'>IP2511000001<").matcher(invoices);
		assertTrue(invoices, link.find() && invoices.contains(">NGB-4410<") && invoices.contains(">7,200.00<"));
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "ip");
		assertEquals("63", record.get("tnx_type_code"));
		assertEquals("USD", record.get("finance_requested_cur_code"));
		return record;
	}

	/** The new invoice payable's form filled in as the customer types it. */
	private static Map<String, String> fillNewIP(Map<String, String> record) {
		// The typed values agree: 1200 × 8.00 = 9600.00, equal to total_amt, total_net_amt and the
		// line total, and the issue date precedes the due date.
		record.put("cust_ref_id", "PAY-2027-3");
		record.put("issuer_ref_id", "NGB-5521");
		record.put("fscm_programme_code", "DEMOSCF");
		record.put("seller_abbv_name", "NINGBOGAR");
		record.put("seller_name", "Ningbo Garments Co Ltd");
		record.put("seller_street_name", "12 Zhongshan Road");
		record.put("seller_town_name", "Ningbo");
		record.put("seller_country", "CN");
		record.put("iss_date", "01/12/2026");
		record.put("due_date", "28/02/2031");
		record.put("total_cur_code", "USD");
		record.put("total_amt", "9600.00");
		record.put("total_net_cur_code", "USD");
		record.put("total_net_amt", "9600.00");
		record.put("line_item/product_name", "Cotton shirts");
		record.put("line_item/qty_val", "1200");
		record.put("line_item/price_amt", "8.00");
		record.put("line_item/total_amt", "9600.00");
		record.put("goods_desc", "1200 cotton shirts");
		return record;
	}

	@Test
	public void customerSendsACreditNote() throws Exception {
		// Same save-then-submit cycle for a credit note. The list shows its number, the buyer, EUR
		// and 1,850.00.
		String home = logIn();
		Map<String, String> record = fillNewCN(openForm(menuLink(home, "MENU_CN_CREATE"), "cn"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		assertTrue(ref, ref.startsWith("CN"));

		String saved = postForm("CreditNoteScreen", "cn", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.CN_SAVE", ref, tnx)));
		String submitted = postForm("CreditNoteScreen", "cn", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.CN_SUBMIT", ref, tnx)));

		String row = listRow(menuLink(home, "MENU_CN_LIST"), tnx);
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">CN-3307<") && row.contains(">Lyon Textiles SA<"));
		assertTrue(row, row.contains(">EUR<") && row.contains(">1,850.00<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void creditNoteWithoutAnAmountIsRefusedAndNothingIsSaved() throws Exception {
		// An empty amount must be refused with CN_ERROR_029. A distinct number is set so any
		// stored row would be recognisable.
		String home = logIn();
		Map<String, String> record = fillNewCN(openForm(menuLink(home, "MENU_CN_CREATE"), "cn"));
		record.put("cn_reference", "CN-3308");
		record.put("cn_amt", "");
		String submitted = postForm("CreditNoteScreen", "cn", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("CN_ERROR_029")));
		assertNull(listRow(menuLink(home, "MENU_CN_LIST"), record.get("tnx_id")));
	}

	@Test
	public void creditNoteSavedAsATemplateMakesANewCreditNote() throws Exception {
		// Saves a credit note as a template and starts a new one from it. The buyer and programme
		// come from the template, while the number, issue date, currency and amount are typed
		// again.
		String home = logIn();
		Map<String, String> record = fillNewCN(openForm(menuLink(home, "MENU_CN_CREATE"), "cn"));
		record.put("template_id", "TPL-LYON");
		record.put("template_description", "Credit notes to Lyon Textiles");
		String saved = postForm("CreditNoteScreen", "cn", "SAVE_TEMPLATE", record,
				"&referenceid=" + record.get("ref_id") + "&tnxid=" + record.get("tnx_id"));
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.CN_SAVE_TEMPLATE"), "TPL-LYON")));

		String templates = get(menuLink(home, "MENU_CN_TEMPLATE"), 200);
		Matcher link = Pattern.compile("href='([^']*)'>TPL-LYON<").matcher(templates);
		assertTrue(templates, link.find() && templates.contains(">Credit notes to Lyon Textiles<"));
		Map<String, String> fromTemplate = openForm(link.group(1).replace("&amp;", "&"), "cn");
		assertEquals("LYONTEX", fromTemplate.get("buyer_abbv_name"));
		assertEquals("Lyon Textiles SA", fromTemplate.get("buyer_name"));
		assertEquals("DEMOSCF", fromTemplate.get("fscm_programme_code"));
		// The template opens a new credit note whose reference differs from the one saved as the
		// template.
		assertTrue(!record.get("ref_id").equals(fromTemplate.get("ref_id")));
		fromTemplate.put("cn_reference", "CN-3309");
		fromTemplate.put("iss_date", "02/12/2026");
		fromTemplate.put("cn_cur_code", "EUR");
		fromTemplate.put("cn_amt", "420.00");
		String submitted = postForm("CreditNoteScreen", "cn", "SUBMIT", fromTemplate);
		assertTrue(submitted, submitted.contains(message("message.ko.CN_SUBMIT", fromTemplate.get("ref_id"), fromTemplate.get("tnx_id"))));
		assertTrue(listRow(menuLink(home, "MENU_CN_LIST"), fromTemplate.get("tnx_id")).contains(">CN-3309<"));
	}

	@Test
	public void customerDefinesACreditNoteFileFormat() throws Exception {
		// Defines a credit note format, then tries the same name in lower case, which must be
		// refused as a duplicate; names are therefore compared without regard to case.
		String home = logIn();
		String formats = get(menuLink(home, "MENU_CN_UPLOAD_TEMPLATES"), 200);
		Matcher add = Pattern.compile("href=['\"]([^'\"]*SCRATCH[^'\"]*)['\"]").matcher(formats);
		assertTrue(formats, add.find());
		String addLink = add.group(1).replace("&amp;", "&");
		String saved = saveFileFormat(get(addLink, 200), "CN-SEMICOLON");
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
				messages.getProperty("FEATURES_UPLOAD_FORMAT"), messages.getProperty("FEATURES_ACTION_SAVE"))));
		formats = get(menuLink(home, "MENU_CN_UPLOAD_TEMPLATES"), 200);
		assertTrue(formats, formats.contains("CN-SEMICOLON") && formats.contains("Credit notes, one a line"));

		// A fresh add form gives a new id, so only the name collides.
		String refused = saveFileFormat(get(addLink, 200), "cn-semicolon");
		assertTrue(refused, refused.contains(messages.getProperty("DUPLICATE_TEMP_NAME")));
	}

	@Test
	public void customerUploadsAFileOfCreditNotes() throws Exception {
		// Uploads two credit notes with a nine-column format. The customer is the seller on the
		// first line only.
		String home = logIn();
		Matcher add = Pattern.compile("href=['\"]([^'\"]*SCRATCH[^'\"]*)['\"]").matcher(get(menuLink(home, "MENU_CN_UPLOAD_TEMPLATES"), 200));
		assertTrue(add.find());
		saveFileFormat(get(add.group(1).replace("&amp;", "&"), 200), "CN-UPLOAD", "cust_ref_id", "issuing_bank_abbv_name",
				"seller_abbv_name", "buyer_abbv_name", "creditnote_reference", "fscm_programme_code", "cn_cur_code", "cn_amt",
				"issuer_ref_id");

		String form = get(menuLink(home, "MENU_CN_UPLOAD"), 200);
		Map<String, String> record = formFields(form, "cn");
		Matcher format = Pattern.compile("<option value=\"([^\"]+)\">CN-UPLOAD<").matcher(form);
		assertTrue(form, format.find());
		record.put("upload_template_id", format.group(1));
		String uploaded = uploadFile(home, record, "credit-notes.txt",
				"CRN-UP-1;DEMOBANK;DEMOCUST;LYONTEX;CN-4401;DEMOSCF;EUR;640.00;DEMOCUST01\r\n"
						+ "CRN-UP-2;DEMOBANK;LYONTEX;DEMOCUST;CN-4402;DEMOSCF;EUR;90.00;DEMOCUST01\r\n");
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(uploaded);
		assertTrue(uploaded, id.find());

		String result = postForm("CreditNoteScreen", "cn", "UPLOAD", record, "&attids=" + id.group(1));
		// The upload answer lists each line by its first column, with the localized "unsigned"
		// text for the created one.
		assertTrue(result, result.contains(">CRN-UP-1<") && result.contains(messages.getProperty("message.cn.unsigned")));
		// The created credit note's reference, "CN" followed by ten or more digits, must share a
		// row with the first line's customer reference.
		Matcher ref = Pattern.compile(">(CN[0-9]{10,})<(?:(?!</tr>).)*>CRN-UP-1<").matcher(result);
		assertTrue(result, ref.find());
		String list = get(menuLink(home, "MENU_CN_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>" + ref.group(1) + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">CN-4401<") && row.group().contains(">640.00<"));
		// the second line's seller is not the customer: refused, nothing saved
		assertTrue(result, result.contains(">CRN-UP-2<") && result.contains(messages.getProperty("message.cn.rejected")));
		// The second line was refused and its number is absent from the list.
		assertTrue(list, !list.contains(">CN-4402<"));
	}

	/** Uploads the file as the upload form's script does (GTPUploadScreen), an attachment of the record. */
	private static String uploadFile(String home, Map<String, String> record, String name, String content) throws Exception {
		// Builds a multipart/form-data body by hand: the plain fields first, then the file as
		// text/plain. The token comes from the home page's commonToken path.
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(token.find());
		// The boundary only has to be absent from the parts; the nanoTime suffix makes a collision
		// with the content unlikely.
		String boundary = "----portal" + System.nanoTime();
		StringBuilder body = new StringBuilder();
		// att_ref_id and att_tnx_id attach the file to the record's transaction, so the record
		// must already hold the form's ref_id and tnx_id.
		String[][] fields = { { "token", token.group(1) }, { "operation", "UPLOAD" }, { "att_ref_id", record.get("ref_id") },
				{ "att_tnx_id", record.get("tnx_id") }, { "attachmentgroup", "" }, { "attachment_type", "attachment" },
				{ "validation_type", "" }, { "file_name", "" }, { "file_title", "Credit notes" } };
		for (String[] field : fields) {
			// Each part is a boundary line, a Content-Disposition header, a blank line, the value
			// and CRLF.
			body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n");
		}
		// The file part is followed by the closing boundary, which ends with "--".
		body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
				+ "\"\r\nContent-Type: text/plain\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n");
		HttpURLConnection con = open("/portal/screen/GTPUploadScreen");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		// The content type names the boundary so the server can split the parts.
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** Posts the file format form (its new id) with the name as the form's script builds the template. */
	private static String saveFileFormat(String form, String name, String... columns) throws Exception {
		// The format id is taken from the form given. A change form carries the existing format's
		// id, so saving updates that format, while an add or copy form carries a new one.
		Matcher id = Pattern.compile("value=\"([^\"]+)\" name=\"upload_template_id\"").matcher(form);
		assertTrue(form, id.find());
		String xml = "<upload_template><upload_template_id>" + id.group(1) + "</upload_template_id><product_code>CN</product_code>"
				+ "<name>" + name + "</name><description>Credit notes, one a line</description><executable>Y</executable>"
				+ "<definition><delimiter type=\"delimited\">;</delimiter>";
		// With no columns given, three are used: cust_ref_id, buyer_abbv_name and cn_amt at
		// positions 1 to 3.
		if (columns.length == 0) {
			columns = new String[] { "cust_ref_id", "buyer_abbv_name", "cn_amt" };
		}
		for (int i = 0; i < columns.length; i++) {
			xml += "<column><name>" + columns[i] + "</name><type>S</type><start>" + (i + 1) + "</start><length>0</length></column>";
		}
		xml += "</definition></upload_template>";
		// The token is that of the form page, read from its hidden field.
		Matcher token = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(form);
		assertTrue(form, token.find());
		// Unlike the invoice format saves, no productcode parameter is posted; the product is
		// named only inside the XML.
		HttpURLConnection con = post("/portal/screen/CreditNoteScreen", "operation=UPLOAD_TEMPLATE_SAVE&token=" + token.group(1)
				+ "&transactiondata=" + enc(xml));
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** The new credit note's form filled in as the customer types it. */
	private static Map<String, String> fillNewCN(Map<String, String> record) {
		// The customer is the seller here, with its reference at the bank; the buyer and programme
		// match those of the invoices.
		record.put("cust_ref_id", "CRN-2027-1");
		record.put("cn_reference", "CN-3307");
		record.put("fscm_programme_code", "DEMOSCF");
		record.put("seller_abbv_name", "DEMOCUST");
		record.put("seller_reference", "DEMOCUST01");
		record.put("seller_name", "Demo Customer");
		record.put("seller_country", "GB");
		record.put("buyer_abbv_name", "LYONTEX");
		record.put("buyer_name", "Lyon Textiles SA");
		record.put("buyer_street_name", "4 Rue de la Republique");
		record.put("buyer_town_name", "Lyon");
		record.put("buyer_country", "FR");
		record.put("iss_date", "01/12/2026");
		record.put("cn_cur_code", "EUR");
		record.put("cn_amt", "1850.00");
		record.put("free_format_text", "Discount on 200 metres of printed cotton");
		return record;
	}

	/** The new purchase order's form filled in as the customer types it. */
	@Test
	public void customerCreatesAnExportOpenAccount() throws Exception {
		// Same save-then-submit cycle for an export open account. Its reference starts with "EA",
		// and the list shows 48600.00 as 48,600.00.
		String home = logIn();
		Map<String, String> record = fillNewEA(openForm(menuLink(home, "MENU_EA_CREATE"), "ea"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		assertTrue(ref, ref.startsWith("EA"));

		String saved = postForm("ExportOpenAccountScreen", "ea", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.EA_SAVE", ref, tnx)));
		String submitted = postForm("ExportOpenAccountScreen", "ea", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.EA_SUBMIT", ref, tnx)));

		String row = listRow(menuLink(home, "MENU_EA_LIST"), tnx);
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">BL-2030-0007<") && row.contains(">Lyon Textiles SA<"));
		assertTrue(row, row.contains(">EUR<") && row.contains(">48,600.00<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void exportOpenAccountExpiringBeforeItsIssueIsRefusedAndNothingIsSaved() throws Exception {
		// An expiry date earlier than the issue date must be refused with OA_ERROR_013, and
		// nothing may be listed.
		String home = logIn();
		Map<String, String> record = fillNewEA(openForm(menuLink(home, "MENU_EA_CREATE"), "ea"));
		record.put("exp_date", "01/02/2030");
		String submitted = postForm("ExportOpenAccountScreen", "ea", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("OA_ERROR_013")));
		assertNull(listRow(menuLink(home, "MENU_EA_LIST"), record.get("tnx_id")));
	}

	@Test
	public void customerAmendsAnExportOpenAccount() throws Exception {
		// Amends an existing export open account. Its form shows the net amount formatted as
		// 36,000.00, while the new amounts are posted unformatted, as the user types them.
		String home = logIn();
		String list = get(menuLink(home, "MENU_EA_AMEND"), 200);
		Matcher link = Pattern.compile("href='([^']*)'>EA2511000001<").matcher(list);
		assertTrue(list, link.find() && list.contains(">BL-2030-0001<"));
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "ea");
		assertEquals("36,000.00", record.get("total_net_amt"));
		record.put("total_amt", "40000.00");
		record.put("total_net_amt", "40000.00");
		String tnx = record.get("tnx_id");

		String submitted = postForm("ExportOpenAccountScreen", "ea", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.EA_SUBMIT", "EA2511000001", tnx)));
		String row = listRow(menuLink(home, "MENU_EA_LIST"), tnx);
		// The row shows the new amount and the label under N002_03.
		assertTrue(row, row.contains(">40,000.00<") && row.contains(">" + messages.getProperty("N002_03") + "<"));
		// the reference at the bank, which the form carries encrypted, is stored in clear
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				java.sql.PreparedStatement st = con.prepareStatement("select SELLER_REFERENCE from GTP_PRODUCT_EA_TNX where TNX_ID = ?")) {
			// The tnx id is bound as a parameter; rs.next() is false when no transaction row
			// exists, which fails the assertion as well.
			st.setString(1, tnx);
			java.sql.ResultSet rs = st.executeQuery();
			assertTrue(rs.next() && "DEMOCUST01".equals(rs.getString(1)));
		}
	}

	@Test
	public void exportOpenAccountAmendmentWithoutAPaymentPercentageIsRefusedAndNothingIsSaved() throws Exception {
		// A payment percentage of 0 on the amendment must be refused with OA_ERROR_054, and
		// nothing may be listed under its tnx id.
		String home = logIn();
		String list = get(menuLink(home, "MENU_EA_AMEND"), 200);
		Matcher link = Pattern.compile("href='([^']*)'>EA2511000001<").matcher(list);
		assertTrue(list, link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "ea");
		record.put("payment/pct", "0");
		String submitted = postForm("ExportOpenAccountScreen", "ea", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("OA_ERROR_054")));
		assertNull(listRow(menuLink(home, "MENU_EA_LIST"), record.get("tnx_id")));
	}

	@Test
	public void customerInitiatesThePaymentOfAnExportOpenAccount() throws Exception {
		// Initiates the payment of an existing export open account. The invoice number and dates
		// are typed, and prodstatus=A6 goes on the request.
		String home = logIn();
		Map<String, String> record = openEAPayment(home);
		record.put("invoice_number", "INV-EXP-5501");
		record.put("invoice_iss_date", "20/01/2030");
		record.put("pymnt_due_date", "21/03/2030");
		record.put("last_match_date", "30/06/2030");
		String tnx = record.get("tnx_id");
		String submitted = postForm("ExportOpenAccountScreen", "ea", "SUBMIT", record, "&prodstatus=A6");
		assertTrue(submitted, submitted.contains(message("message.ko.EA_SUBMIT", "EA2511000002", tnx)));
		String row = listRow(menuLink(home, "MENU_EA_LIST"), tnx);
		// The row shows the baseline's number and the label under N002_61.
		assertTrue(row, row.contains(">BL-2030-0002<") && row.contains(">" + messages.getProperty("N002_61") + "<"));
	}

	@Test
	public void exportOpenAccountPaymentMatchedAfterItsExpiryIsRefusedAndNothingIsSaved() throws Exception {
		// A last match date later than the expiry must be refused with OA_ERROR_023; prodstatus is
		// sent as in the accepted case.
		String home = logIn();
		Map<String, String> record = openEAPayment(home);
		record.put("invoice_number", "INV-EXP-5502");
		record.put("last_match_date", "15/01/2031");
		String submitted = postForm("ExportOpenAccountScreen", "ea", "SUBMIT", record, "&prodstatus=A6");
		assertTrue(submitted, submitted.contains(messages.getProperty("OA_ERROR_023")));
		assertNull(listRow(menuLink(home, "MENU_EA_LIST"), record.get("tnx_id")));
	}

	private static Map<String, String> openEAPayment(String home) throws Exception {
		// Opens the payment form from the payment menu and checks that it is a type 61
		// transaction.
		String list = get(menuLink(home, "MENU_EA_PAYMENT"), 200);
		Matcher link = Pattern.compile("href='([^']*)'>EA2511000002<").matcher(list);
		assertTrue(list, link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "ea");
		assertEquals("61", record.get("tnx_type_code"));
		return record;
	}

	@Test
	public void customerAsksTheFinanceOfAnExportOpenAccount() throws Exception {
		// The finance list shows the linked transaction id. The form is fetched with get rather
		// than openForm so the page itself is at hand; its type code must be 63.
		String home = logIn();
		String list = get(menuLink(home, "MENU_EA_FINANCE"), 200);
		Matcher link = Pattern.compile("href='([^']*)'>EA2511000001<").matcher(list);
		assertTrue(list, link.find() && list.contains(">25111000000901<"));
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		Map<String, String> record = formFields(form, "ea");
		assertEquals("63", record.get("tnx_type_code"));
		record.put("finance_amt", "30000.00");
		String tnx = record.get("tnx_id");
		String submitted = postForm("ExportOpenAccountScreen", "ea", "SUBMIT", record,
				"&prodstatus=54&referenceid=EA2511000001&link_tnx_id=25111000000901");
		assertTrue(submitted, submitted.contains(message("message.ko.EA_SUBMIT", "EA2511000001", tnx)));
		String row = listRow(menuLink(home, "MENU_EA_LIST"), tnx);
		assertTrue(row, row.contains(">BL-2030-0001<") && row.contains(">" + messages.getProperty("N002_63") + "<"));
	}

	@Test
	public void customerAcceptsTheDiscrepanciesOfAnInvoice() throws Exception {
		// The discrepant list's link may be quoted either way. Its form is type 13, and
		// sub_tnx_type_code 08 with a free text is posted in mode DISCREPANT.
		String home = logIn();
		String list = get(menuLink(home, "MENU_IN_DISCREPANT"), 200);
		Matcher link = Pattern.compile("href=['\"]([^'\"]*IN2512000091[^'\"]*)['\"]").matcher(list);
		assertTrue(list, link.find() && list.contains("7,500.00"));
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "in");
		assertEquals("13", record.get("tnx_type_code"));
		record.put("sub_tnx_type_code", "08");
		record.put("free_format_text", "We accept the late shipment.");
		String tnx = record.get("tnx_id");
		String submitted = postForm("InvoiceScreen", "in", "SUBMIT", record, "&mode=DISCREPANT");
		assertTrue(submitted, submitted.contains(message("message.ko.IN_SUBMIT", "IN2512000091", tnx)));
		String row = listRow(menuLink(home, "MENU_IN_LIST"), tnx);
		assertTrue(row, row.contains(">7,500.00<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void customerKeepsTheGroupingRulesOfItsPurchaseOrders() throws Exception {
		String home = logIn();
		String form = get(menuLink(home, "MENU_PO_GROUPING_RULES"), 200);
		// The company id field may list value before or after id; the two alternatives cover both
		// orders.
		Matcher company = Pattern.compile("id=\"company_id\" value=\"([^\"]*)\"|value=\"([^\"]*)\" id=\"company_id\"").matcher(form);
		assertTrue(form, company.find());
		// Only the alternative that matched sets its group, so exactly one of the two groups is
		// non-null.
		String companyId = company.group(1) != null ? company.group(1) : company.group(2);
		// %s stands for the minimum amount, so one template serves both the valid and the invalid
		// rule.
		String rule = "<grouping_rule><rule_order>1</rule_order><entity></entity><description>Ningbo orders by LC</description>"
				+ "<product_code>LC</product_code><retention>30</retention><min_cur_code>EUR</min_cur_code><min_amt>%s</min_amt>"
				+ "<report></report></grouping_rule>";
		String saved = saveRules(companyId, String.format(rule, "50000.00"));
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
				messages.getProperty("FEATURES_GROUPING_RULE"), messages.getProperty("FEATURES_ACTION_SAVE"))));
		String rules = get(menuLink(home, "MENU_PO_GROUPING_RULES"), 200);
		assertTrue(rules, rules.contains("Ningbo orders by LC") && rules.contains("50,000.00"));

		// "fifty" is not an amount, and the description is renamed so that its absence afterwards
		// shows nothing of the refused rule was stored.
		String refused = saveRules(companyId, String.format(rule, "fifty").replace("Ningbo orders by LC", "Bad rule"));
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_KO"),
				messages.getProperty("FEATURES_GROUPING_RULE"), messages.getProperty("FEATURES_ACTION_SAVE"))));
		rules = get(menuLink(home, "MENU_PO_GROUPING_RULES"), 200);
		assertTrue(rules, rules.contains("Ningbo orders by LC") && !rules.contains("Bad rule"));
	}

	private static String saveRules(String companyId, String rules) throws Exception {
		// The rules XML is spliced in raw under the company id, so it must be well formed already.
		HttpURLConnection con = post("/portal/screen/PurchaseOrderScreen", "operation=SAVE_RULE&transactiondata="
				+ enc("<grouping_rules><company_id>" + companyId + "</company_id>" + rules + "</grouping_rules>"));
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	private static Map<String, String> fillNewEA(Map<String, String> record) {
		// The issue date precedes the expiry date, and total_amt equals total_net_amt. The
		// "payment/..." keys become one payment element, with percentage 100.
		record.put("issuer_ref_id", "BL-2030-0007");
		record.put("seller_reference", "DEMOCUST01");
		record.put("buyer_name", "Lyon Textiles SA");
		record.put("buyer_street_name", "4 Quai Saint-Vincent");
		record.put("buyer_town_name", "Lyon");
		record.put("buyer_country", "FR");
		record.put("iss_date", "01/03/2030");
		record.put("exp_date", "30/09/2030");
		record.put("total_cur_code", "EUR");
		record.put("total_amt", "48600.00");
		record.put("total_net_cur_code", "EUR");
		record.put("total_net_amt", "48600.00");
		record.put("payment/code", "PRMD");
		record.put("payment/nb_days", "60");
		record.put("payment/pct", "100");
		record.put("goods_desc", "1200 bales of cotton yarn");
		return record;
	}

	private static Map<String, String> fillNewPO(Map<String, String> record) {
		// A purchase order needs no line items here; the total amount and goods description are
		// typed directly.
		record.put("issuer_ref_id", "PO-2027-0042");
		record.put("buyer_reference", "DEMOCUST01");
		record.put("seller_name", "Ningbo Garments Co Ltd");
		record.put("seller_street_name", "12 Zhongshan Road");
		record.put("seller_town_name", "Ningbo");
		record.put("seller_country", "CN");
		record.put("total_cur_code", "EUR");
		record.put("total_amt", "64250.00");
		record.put("goods_desc", "5000 cotton shirts");
		return record;
	}

	/** The fields of the form at the link, as the page gives them. */
	private static Map<String, String> openForm(String link, String product) throws Exception {
		// Fetches the page, requiring status 200, and scrapes the product's record fieldset.
		return formFields(get(link, 200), product);
	}

	/** The row of the transaction list at the link that shows the transaction, or null. */
	private static String listRow(String listLink, String tnx) throws Exception {
		// Only white rows are searched, and the tnx id must be a cell's whole text. The first
		// match is returned, or null, which tests use to prove nothing was stored.
		String list = get(listLink, 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>" + tnx + "<.*?</tr>").matcher(list);
		return row.find() ? row.group() : null;
	}

	private static String menuLink(String home, String title) {
		// Takes the first single-quoted href whose anchor text is exactly the localized label,
		// turning "&amp;" back into "&". The label key is the assertion message when no such menu
		// entry exists.
		Matcher link = Pattern.compile("href='([^']*)'>" + messages.getProperty(title) + "<").matcher(home);
		assertTrue(title, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/** The text of a message of the portal, its arguments the reference and transaction. */
	private static String message(String key, String ref, String tnx) {
		// {2} is the first two characters of ref, e.g. "IN" for "IN2511000001". A key missing from
		// the bundle makes getProperty return null and the format call throw.
		return java.text.MessageFormat.format(messages.getProperty(key), ref, tnx, ref.substring(0, 2));
	}

	/**
	 * The fields of the form's record (fieldset <product>_tnx_record) in their order, with the values the page gives
	 * them (a drop-down: its selected or first option).
	 */
	private static Map<String, String> formFields(String form, String product) {
		// LinkedHashMap keeps the page order, which postForm relies on to write grouped fields
		// next to each other.
		Map<String, String> fields = new LinkedHashMap<>();
		// The record runs from the opening tag of the product's fieldset to the first closing
		// fieldset tag after it. The assertion fails when the page has no such fieldset.
		int start = form.indexOf("<fieldset id=\"" + product + "_tnx_record\">");
		assertTrue(form, start >= 0);
		String record = form.substring(start, form.indexOf("</fieldset>", start));
		// Each opening input, select or textarea tag is one field; all other tags are ignored.
		Matcher m = Pattern.compile("<(input|select|textarea)([^>]*)>").matcher(record);
		while (m.find()) {
			String name = attribute(m.group(2), "name");
			String value = attribute(m.group(2), "value");
			if ("select".equals(m.group(1))) {
				String options = record.substring(m.end(), record.indexOf("</select>", m.end()));
				Matcher selected = Pattern.compile("<option value=\"([^\"]*)\"( selected)?").matcher(options);
				// For a select without a value attribute, the first option is taken, then later
				// options replace it while they are marked selected, e.g. an empty first option
				// followed by a selected "EUR" gives "EUR".
				while (selected.find() && (value == null || selected.group(2) != null)) {
					value = selected.group(1);
				}
			} else if ("textarea".equals(m.group(1))) {
				// A textarea's value is its raw text up to the closing tag.
				value = record.substring(m.end(), record.indexOf("</textarea>", m.end()));
			}
			// Entities are turned back into characters so that postForm escapes them exactly once.
			// A field without a value becomes "". A later field with the same name replaces the
			// value but keeps the first one's position.
			fields.put(name, value == null ? "" : value.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		}
		return fields;
	}

	private static String attribute(String attributes, String name) {
		// The leading space keeps a longer attribute name ending in the same letters from
		// matching. Only double-quoted values are read.
		Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(attributes);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * Posts the record as the form's script does (transactiondata: the fields in their order, "a/b" fields next to
	 * each other inside one element a) with the button pressed (operation).
	 */
	private static String postForm(String screen, String product, String operation, Map<String, String> record)
			throws Exception {
		// Posts without extra request parameters.
		return postForm(screen, product, operation, record, "");
	}

	/** As postForm, with the request parameters more (e.g. "&referenceid=..."). */
	private static String postForm(String screen, String product, String operation, Map<String, String> record,
			String more) throws Exception {
		// The root element is named after the product, e.g. po_tnx_record, as in the scraped
		// fieldset's id.
		StringBuilder xml = new StringBuilder("<" + product + "_tnx_record>");
		String parent = null;
		for (Map.Entry<String, String> field : record.entrySet()) {
			String[] path = field.getKey().split("/");
			// Two-part keys are grouped as in postBulkFinance, e.g. "payment/code" and
			// "payment/pct" become <payment><code>…</code><pct>…</pct></payment>. Keys of the same
			// group that are not adjacent would open that element twice.
			String group = path.length == 2 ? path[0] : null;
			if (!java.util.Objects.equals(parent, group)) {
				xml.append(parent != null ? "</" + parent + ">" : "").append(group != null ? "<" + group + ">" : "");
				parent = group;
			}
			String name = path[path.length - 1];
			// "&" is replaced first so the entities added for "<" and ">" are not escaped a second
			// time.
			String value = field.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			xml.append("<" + name + ">" + value + "</" + name + ">");
		}
		xml.append(parent != null ? "</" + parent + ">" : "").append("</" + product + "_tnx_record>");
		// tnxtype comes from the record's tnx_type_code, and a record without it sends the text
		// "null". more is appended as it is, so it must begin with "&" and be already encoded.
		HttpURLConnection con = post("/portal/screen/" + screen, "tnxtype=" + record.get("tnx_type_code")
				+ "&transactiondata=" + enc(xml.toString()) + "&operation=" + operation + more);
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** Logs the customer user in and returns the home page, with the main menu. */
	private static String logIn() throws Exception {
		// The maker user of the customer company, used by most tests.
		return logIn("DEMOCUST", "USER");
	}

	private static String logIn(String company, String user) throws Exception {
		// A new CookieManager replaces the JVM's default handler and so drops the previous user's
		// session cookie. HttpURLConnection uses that default for every later request, so one user
		// is logged in at a time.
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		// The login post must answer 302, which open does not follow. The home page is then
		// fetched explicitly with the new session cookie and returned for menuLink and token
		// lookups.
		HttpURLConnection con = post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=" + company + "&username=" + user + "&password=demo1234&nextscreen=GTPHome");
		assertEquals(302, con.getResponseCode());
		return get("/portal/screen/GTPHome", 200);
	}

	private static HttpURLConnection post(String path, String form) throws Exception {
		// The body must already be URL-encoded name=value pairs; values built in XML go through
		// enc. The caller reads the status and body.
		HttpURLConnection con = open(path);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return con;
	}

	private static String enc(String value) throws Exception {
		// UTF-8 form encoding, e.g. "<a b>" becomes "%3Ca+b%3E".
		return URLEncoder.encode(value, "UTF-8");
	}

	private static String get(String path, int status) throws Exception {
		// A status other than the expected one fails with the path as the message.
		HttpURLConnection con = open(path);
		assertEquals(path, status, con.getResponseCode());
		return read(con);
	}

	private static HttpURLConnection open(String path) throws Exception {
		// Redirects are not followed, so a 302 reaches the caller. English is requested so that
		// pages match portal_en.properties.
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		con.setInstanceFollowRedirects(false);
		con.setRequestProperty("Accept-Language", "en");
		return con;
	}

	private static String read(HttpURLConnection con) throws Exception {
		// Codes of 400 and above make getInputStream throw, so their body is read from the error
		// stream.
		try (InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The whole body is collected before UTF-8 decoding, so a multi-byte character split
			// across two reads is decoded intact.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	private static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> paths = Files.walk(from)) {
			// Files.walk visits a directory before its contents, so each target directory exists
			// before its files are copied. The first path visited is from itself, which
			// relativizes to "" and maps onto to, an existing directory.
			for (Path p : (Iterable<Path>) paths::iterator) {
				// relativize and toString make the relative path a string, which is then resolved
				// against to.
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
	public void customerUploadsAFileOfInvoicesPayable() throws Exception {
		// The invoice payable version of the file upload: a released 19-column format of product
		// IP, two lines, one created, one refused and reported.
		String home = logIn();
		// a released file format of the product IP, saved from the invoice payable file formats' "Add"
		Matcher add = Pattern.compile("href=['\"]([^'\"]*SCRATCH[^'\"]*)['\"]").matcher(get(menuLink(home, "MENU_IP_UPLOAD_TEMPLATES"), 200));
		assertTrue(add.find());
		String formatForm = get(add.group(1).replace("&amp;", "&"), 200);
		Matcher id = Pattern.compile("value=\"([^\"]+)\" name=\"upload_template_id\"").matcher(formatForm);
		Matcher token = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(formatForm);
		// The format form must offer the product value "IP" as well as the new id and token.
		assertTrue(formatForm, id.find() && token.find() && formatForm.contains("value=\"IP\""));
		String[] columns = { "cust_ref_id", "issuer_ref_id", "fscm_programme_code", "seller_abbv_name", "seller_name",
				"seller_street_name", "seller_town_name", "seller_country", "iss_date", "due_date", "total_cur_code", "total_amt",
				"total_net_cur_code", "total_net_amt", "line_item_product_name", "line_item_qty_val", "line_item_price_amt",
				"line_item_total_cur_code", "line_item_total_amt" };
		String xml = "<upload_template><upload_template_id>" + id.group(1) + "</upload_template_id><product_code>IP</product_code>"
				+ "<name>IP-UPLOAD</name><description>Invoices payable</description><executable>Y</executable>"
				+ "<definition><delimiter type=\"delimited\">;</delimiter>";
		for (int i = 0; i < columns.length; i++) {
			xml += "<column><name>" + columns[i] + "</name><type>S</type><start>" + (i + 1) + "</start><length>0</length></column>";
		}
		read(post("/portal/screen/InvoicePayableScreen", "operation=UPLOAD_TEMPLATE_SAVE&productcode=IP&token=" + token.group(1)
				+ "&transactiondata=" + enc(xml + "</definition></upload_template>")));
		assertTrue(get(menuLink(home, "MENU_IP_UPLOAD_TEMPLATES"), 200).contains("IP-UPLOAD"));

		String form = get(menuLink(home, "MENU_IP_UPLOAD"), 200);
		Map<String, String> record = formFields(form, "ip");
		Matcher format = Pattern.compile("<option value=\"([^\"]+)\">IP-UPLOAD<").matcher(form);
		// The upload form must post to the invoice payable screen and offer the new format by
		// name.
		assertTrue(form, format.find() && form.contains("/screen/InvoicePayableScreen"));
		record.put("upload_template_id", format.group(1));
		String line = ";DEMOSCF;NINGBOGAR;Ningbo Garments Co Ltd;12 Zhongshan Road;Ningbo;CN;01/12/2026;";
		Matcher att = Pattern.compile("id:'([0-9]+)'").matcher(uploadFile(home, record, "invoices-payable.txt",
				"PAY-UP-1;NGB-UP-601" + line + "28/02/2031;USD;2400.00;USD;2400.00;Cotton shirts;300;8.00;USD;2400.00\r\n"
						+ "PAY-UP-2;NGB-UP-602" + line + "30/11/2026;USD;800.00;USD;800.00;Linen shirts;100;8.00;USD;800.00\r\n"));
		assertTrue(att.find());

		String result = postForm("InvoicePayableScreen", "ip", "UPLOAD", record, "&attids=" + att.group(1));
		// The created reference is "IP" followed by ten or more digits, with the text the test
		// expects beside it.
		Matcher ref = Pattern.compile("(IP[0-9]{10,})&nbsp;" + messages.getProperty("ERROR_MESSAGE_UPLOAD_INSUFFICIENT_PRIVELEGES_IP")).matcher(result);
		assertTrue(result, ref.find());
		String list = get(menuLink(home, "MENU_IP_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>" + ref.group(1) + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">NGB-UP-601<") && row.group().contains(">2,400.00<"));
		// the second invoice payable falls due before its date (IP_ERROR_002): refused, nothing saved
		assertTrue(result, result.contains(java.text.MessageFormat.format(
				messages.getProperty("message.ok.SubmitIPUploadInitiation.recordsfailed"), 1)));
		assertTrue(list, !list.contains(">NGB-UP-602<"));
		Matcher report = Pattern.compile("name:'attachmentid',value:'([0-9]+)'").matcher(result);
		assertTrue(result, report.find());
		String failed = read(post("/portal/screen/InvoicePayableScreen", "operation=DISPLAY_FEATURES&option=FAILED_UPLOADS&attachmentid="
				+ report.group(1)));
		// The failed-lines report starts with the refused line and contains IP_ERROR_002.
		assertTrue(failed, failed.startsWith("PAY-UP-2;NGB-UP-602") && failed.contains(messages.getProperty("IP_ERROR_002")));
	}

	/** The second user (CHECKER) opens the uploaded transaction from the pending list, its form without a line item,
	 * and returns it to its maker; the same form again is refused. */
	private static void uploadReturned(String screen, String product, String pendingMenu, String ref, String text)
			throws Exception {
		// The checker finds the uploaded transaction by its ref alone. Group 2 captures the tnx id
		// from the pending link, because the upload answer gave only the ref.
		String home = logIn("DEMOCUST", "CHECKER");
		Matcher pending = Pattern.compile("href='([^']*tnxid=([0-9]+)[^']*)'>" + ref + "<").matcher(get(menuLink(home, pendingMenu), 200));
		assertTrue(pending.find());
		String form = get(pending.group(1).replace("&amp;", "&"), 200);
		// The checker's form must show the text, have no line_item/ fields and offer RETURN.
		assertTrue(pending.group(1) + form, form.contains("value=\"" + text + "\"") && !form.contains("line_item/")
				&& form.contains("value=\"RETURN\""));
		Map<String, String> shown = formFields(form, product);
		shown.put("return_comments", "Wrong due date");
		String returned = postForm(screen, product, "RETURN", shown, "&mode=UNSIGNED");
		// message takes the captured tnx id, since the caller knows only the ref.
		assertTrue(returned, returned.contains(message("message.ok." + product.toUpperCase() + "_RETURN", ref, pending.group(2))));
		assertTrue(!get(menuLink(home, pendingMenu), 200).contains("tnxid=" + pending.group(2)));
		// Posting the same returned form again must be refused with UNAUTHORISED_ACTION.
		String again = postForm(screen, product, "RETURN", shown, "&mode=UNSIGNED");
		assertTrue(again, again.contains(messages.getProperty("UNAUTHORISED_ACTION")));
	}

	@Test
	public void bankActivatesAProgrammeCounterparty() throws Exception {
		// V310: DEMOCUST (DEMOCUST01) in FABRICINTL's programme FABREC, waiting for the bank's activation
		String bank = menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BSF_FSCM_PROGRAMME_COUNTERPARTIES");
		// Before the bank's answer the association's row shows "Inactive".
		assertTrue(counterpartyRow(bank).contains(">Inactive<"));
		// %s is the operation type; the other values are fixed for this association.
		String answer = "<program_counterparty><program_cpty_id>3100</program_cpty_id><program_id>123456</program_id>"
				+ "<beneficiary_id>3100</beneficiary_id><cpty_customer_reference>DEMOCUST01</cpty_customer_reference>"
				+ "<bo_status>02</bo_status><prog_cpty_assn_status>A</prog_cpty_assn_status><operation_type>%s</operation_type>"
				+ "</program_counterparty>";
		// an operation the association does not know (ProgramCounterpartyFile.process): refused, the file goes to the error folder
		String refused = "prgcpty-" + System.nanoTime() + ".xml";
		// Operation "05" must be refused and its file moved to the error folder.
		dropIncoming(refused, String.format(answer, "05"));
		// Error files are found by the dropped name without ".xml" as a prefix, and exactly one
		// must exist.
		String[] errors = new File("daemon/error").list((d, n) -> n.startsWith(refused.replace(".xml", "")));
		assertTrue(errors != null && errors.length == 1);
		String row = counterpartyRow(bank);
		// The refused file left the row as it was, inactive with operation 01.
		assertTrue(row, row.contains(">Inactive<") && row.contains(">01<"));
		// the bank's answer activating the association (operation 02, BO status 02, association A): the list shows it active
		dropIncoming("prgcpty-" + System.nanoTime() + ".xml", String.format(answer, "02"));
		// After the answer with operation "02" the row shows the programme, "Active" and 02.
		row = counterpartyRow(bank);
		assertTrue(row, row.contains(">FABREC<") && row.contains(">Active<") && row.contains(">02<"));
		// the counterparty holds its copy of the programme (FSCMProgramConnector), listed in its programmes
		String programmes = get(menuLink(logIn(), "MENU_IN_PROGRAMMES"), 200);
		Matcher copy = Pattern.compile("<tr bgcolor=(?:(?!</tr>).)*>FABREC<.*?</tr>").matcher(programmes);
		// The customer's own programme list shows the copy with its reference at the bank.
		assertTrue(programmes, copy.find() && copy.group().contains(">DEMOCUST01<"));
	}

	/** The bank's row of V310's association in "Counterparties of the customers' programmes". */
	private static String counterpartyRow(String bankList) throws Exception {
		// Returns the first row of any colour holding the customer's reference at the bank as a
		// whole cell.
		String list = get(bankList, 200);
		Matcher row = Pattern.compile("<tr bgcolor=(?:(?!</tr>).)*>DEMOCUST01<.*?</tr>").matcher(list);
		assertTrue(list, row.find());
		return row.group();
	}

	/** Drops the file into the folder the portal's file daemon imports with xmlin, and waits until it has taken it. */
	private static void dropIncoming(String name, String content) throws Exception {
		// Relative to the working directory, like the other daemon folders.
		Path incoming = new File("daemon/incoming").toPath();
		Files.createDirectories(incoming);
		// The file is written next to the incoming folder and then moved in, so the daemon only
		// ever sees the finished file under its final name.
		Path temp = Files.createTempFile(incoming.getParent(), "prgcpty", ".tmp");
		Files.write(temp, content.getBytes(StandardCharsets.UTF_8));
		Files.move(temp, incoming.resolve(name));
		// Polls up to 150 times, 200 ms apart, about 30 seconds in all, for the daemon to take the
		// file. The assertion after the loop fails when it is still there.
		for (int i = 0; i < 150 && Files.exists(incoming.resolve(name)); i++) {
			Thread.sleep(200);
		}
		assertTrue(!Files.exists(incoming.resolve(name)));
	}

	@Test
	public void bankListsTheTMAMessageThatTheTradeServicesUtilitySent() throws Exception {
		// The bank's administrator lists the messages received from the trade utility; the
		// customer user's menu lacks that entry.
		String home = logIn("DEMOBANK", "ADMIN");
		// a full push-through report dropped into the file daemon's folder (daemon.filetogtpinterfacedaemon: a <Document
		// goes to its interface.tma, tsu2openaccount), whole at once so that the daemon never reads it half-written
		dropIncoming("tsmt018_" + Long.toHexString(System.nanoTime()) + ".xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<Document xmlns=\"urn:iso:std:iso:20022:tech:xsd:tsmt.018.001.03\"><FullPushThrghRpt><RptId><Id>RPT-7701</Id><CreDtTm>2026-12-15T10:00:00</CreDtTm>"
				+ "</RptId><TxId><Id>TID-7701</Id></TxId><PushdThrghBaseln><PurchsOrdrRef><Id>PO-7701</Id><DtOfIsse>"
				+ "2026-12-01</DtOfIsse></PurchsOrdrRef><Buyr><Nm>Demo Customer</Nm><PrtryId><Id>DEMOCUST</Id></PrtryId></Buyr>"
				+ "<Sellr><Nm>Lyon Textiles SA</Nm>"
				+ "</Sellr><BuyrBk><BIC>DEMOGB2LXXX</BIC></BuyrBk><SellrBk><BIC>LYONFRPPXXX</BIC></SellrBk><Goods>"
				+ "<LineItmsTtlAmt Ccy=\"USD\">7700.00</LineItmsTtlAmt><TtlNetAmt Ccy=\"USD\">7700.00</TtlNetAmt></Goods>"
				+ "<PmtTerms><Pctg>100</Pctg></PmtTerms></PushdThrghBaseln><BuyrBkCtctPrsn><Nm>Trade desk</Nm></BuyrBkCtctPrsn>"
				+ "</FullPushThrghRpt></Document>");
		// The link is read before the drop, from the home page of the same login.
		String link = menuLink(home, "MENU_TRADEADMIN_TMA");
		String list = get(link, 200);
		// The daemon has taken the file once dropIncoming returns, but the list may show the
		// message later, so it is reread every 200 ms, up to 150 times.
		for (int i = 0; i < 150 && !list.contains(">TID-7701<"); i++) {
			Thread.sleep(200);
			list = get(link, 200);
		}
		// The row must show the utility's transaction id, the order reference, the message type
		// 018 and both party names.
		assertTrue(list, list.contains(">TID-7701<") && list.contains(">PO-7701<") && list.contains(">018<")
				&& list.contains(">Demo Customer<") && list.contains(">Lyon Textiles SA<"));
		// the customer user has no such entry
		assertTrue(!logIn().contains(">" + messages.getProperty("MENU_TRADEADMIN_TMA") + "<"));
	}

	@Test
	public void customerListsTheImportOpenAccountOfTheReportToItsBank() throws Exception {
		// a full push-through report naming this bank (bic.file.location) as the buyer's bank and the customer (its
		// proprietary id) as the buyer: TM2OAGenerator makes the customer's import open account of it
		String report = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Document xmlns=\"urn:iso:std:iso:20022:tech:xsd:"
				+ "tsmt.018.001.03\"><FullPushThrghRpt><RptId><Id>RPT-%1$s</Id><CreDtTm>2026-12-15T10:00:00</CreDtTm></RptId>"
				+ "<TxId><Id>TID-%1$s</Id></TxId><PushdThrghBaseln><PurchsOrdrRef><Id>PO-%1$s</Id><DtOfIsse>2026-12-01</DtOfIsse>"
				+ "</PurchsOrdrRef><Buyr><Nm>Demo Customer</Nm><PrtryId><Id>%2$s</Id></PrtryId></Buyr><Sellr><Nm>Lyon Textiles SA"
				+ "</Nm></Sellr><BuyrBk><BIC>DEMOGB2LXXX</BIC></BuyrBk><SellrBk><BIC>LYONFRPPXXX</BIC></SellrBk><Goods>"
				+ "<LineItmsTtlAmt Ccy=\"EUR\">8800.50</LineItmsTtlAmt><TtlNetAmt Ccy=\"EUR\">8800.50</TtlNetAmt></Goods>"
				+ "<PmtTerms><Pctg>100</Pctg></PmtTerms></PushdThrghBaseln><BuyrBkCtctPrsn><Nm>Trade desk</Nm></BuyrBkCtctPrsn>"
				+ "</FullPushThrghRpt></Document>";
		// The link is read from the customer user's home page before the report is dropped.
		String link = menuLink(logIn(), "MENU_IO");
		// %1$s fills the report, transaction and order ids with the same number; %2$s is the
		// buyer's proprietary id.
		dropIncoming("tsmt018_io_" + System.nanoTime() + ".xml", String.format(report, "8801", "DEMOCUST"));
		// Checked once, with no polling, after dropIncoming returns.
		String row = listRow(link, "TID-8801");
		assertTrue(get(link, 200), row != null && row.contains(">PO-8801<") && row.contains(">Lyon Textiles SA<")
				&& row.contains(">EUR<") && row.contains("8,800.50"));
		// a buyer that is no customer of the bank: no import open account, the message is refused (daemon/error)
		String refused = "tsmt018_io_" + System.nanoTime() + ".xml";
		// A buyer id that is no customer of the bank must end in the error folder, with no import
		// open account listed.
		dropIncoming(refused, String.format(report, "8802", "NOSUCHCUST"));
		String[] errors = new File("daemon/error").list((d, n) -> n.startsWith(refused.replace(".xml", "")));
		assertTrue(errors != null && errors.length == 1);
		assertTrue(listRow(link, "TID-8802") == null);
	}

	@Test
	public void bankOpensTheTSUMessageFromItsList() throws Exception {
		// The bank's administrator drops a report, then opens the new message from its list row.
		String link = menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_TMA");
		dropIncoming("tsmt018_view_" + System.nanoTime() + ".xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<Document xmlns=\"urn:iso:std:iso:20022:tech:xsd:tsmt.018.001.03\"><FullPushThrghRpt><RptId><Id>RPT-7801</Id>"
				+ "<CreDtTm>2026-12-15T11:00:00</CreDtTm></RptId><TxId><Id>TID-7801</Id></TxId><PushdThrghBaseln><PurchsOrdrRef>"
				+ "<Id>PO-7801</Id><DtOfIsse>2026-12-02</DtOfIsse></PurchsOrdrRef><Buyr><Nm>Demo Customer</Nm><PrtryId><Id>DEMOCUST"
				+ "</Id></PrtryId></Buyr><Sellr><Nm>Lyon Textiles SA</Nm></Sellr><BuyrBk><BIC>DEMOGB2LXXX</BIC></BuyrBk><SellrBk>"
				+ "<BIC>LYONFRPPXXX</BIC></SellrBk><Goods><LineItmsTtlAmt Ccy=\"USD\">7800.00</LineItmsTtlAmt><TtlNetAmt Ccy=\"USD\">"
				+ "7800.00</TtlNetAmt></Goods><PmtTerms><Pctg>100</Pctg></PmtTerms></PushdThrghBaseln><BuyrBkCtctPrsn><Nm>Trade desk"
				+ "</Nm></BuyrBkCtctPrsn></FullPushThrghRpt></Document>");
		String row = listRow(link, "TID-7801");
		// Polls up to 150 times, 200 ms apart, until the row appears.
		for (int i = 0; i < 150 && row == null; i++) {
			Thread.sleep(200);
			row = listRow(link, "TID-7801");
		}
		// String.valueOf turns a missing row into "null", which holds no link, so the assertion
		// reports it instead of the matcher throwing.
		Matcher ref = Pattern.compile("href='([^']*option=MESSAGE[^']*)'>(TM[0-9]+)<").matcher(String.valueOf(row));
		assertTrue(row, ref.find());
		String view = get(ref.group(1).replace("&amp;", "&"), 200);
		// The view shows the message reference, the report and order ids, the seller's bank label
		// and BIC, and the amount as the currency and the unformatted figure.
		assertTrue(view, view.contains(">" + ref.group(2) + "<") && view.contains(">RPT-7801<") && view.contains(">PO-7801<")
				&& view.contains(">" + messages.getProperty("TM_SELLER_BANK") + "<") && view.contains(">LYONFRPPXXX<")
				&& view.contains(">USD 7800.00<"));
		// a transaction the message does not have: the portlet's error, no view
		String none = get(ref.group(1).replace("&amp;", "&").replaceAll("tnxid=[0-9]+", "tnxid=1"), 200);
		// Replacing the tnx id with 1 names a transaction the message lacks; the answer must not
		// show the report.
		assertTrue(none, !none.contains(">RPT-7801<"));
	}

	@Test
	public void bankAssociatesACounterpartyPendingActivation() throws Exception {
		// The bank's pending counterparty page holds a grid whose data URL names
		// PendingCounterPartiesSearchAction, and the common token.
		String page = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_PENDING_CPTY_ACTIVATION"), 200);
		Matcher grid = Pattern.compile("url='([^']*PendingCounterPartiesSearchAction[^']*)'").matcher(page);
		Matcher common = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		// "?token=" is appended to the grid URL below, so the URL must carry no query of its own.
		assertTrue(page, grid.find() && common.find());
		// DEMOCUST's counterparty NINGBOGAR (V52, FSCM enabled, no customer of the bank): its link opens the association
		String pending = get(grid.group(1) + "?token=" + common.group(1), 200);
		// The params array of the entry whose featurename is the counterparty's abbreviation;
		// [^\]]* keeps the match inside that one array.
		Matcher link = Pattern.compile("params: \\[[^\\]]*name:'featurename',value:'NINGBOGAR'[^\\]]*\\]").matcher(pending);
		assertTrue(pending, link.find());
		Matcher id = Pattern.compile("name:'featureid',value:'([^']+)'").matcher(link.group());
		// The entry must open COUNTERPARTY_CUSTOMER_ASC, and featureid is read from the same
		// array.
		assertTrue(link.group(), link.group().contains("value:'COUNTERPARTY_CUSTOMER_ASC'") && id.find());
		// posted as the page's script posts it (oblatro.post: the link's parameters and the page's token)
		String form = read(post("/portal/screen/BankSystemFeaturesScreen", "option=COUNTERPARTY_CUST_MAINTENANCE_MC&operation="
				+ "COUNTERPARTY_CUSTOMER_ASC&featurename=NINGBOGAR&featureid=" + id.group(1) + "&token=" + common.group(1)));
		// The association form must offer the company option COMP1 and carry beneficiary id 901.
		assertTrue(form, form.contains("<option value=\"COMP1\">") && form.contains("value=\"901\" name=\"beneficiary_id\""));
		// the customer's user has no such entry and the list answers it no counterparty
		String home = logIn();
		common = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		// The customer's page must lack the bank's menu entry but still give its own common token.
		assertTrue(!home.contains(">" + messages.getProperty("MENU_BANK_PENDING_CPTY_ACTIVATION") + "<") && common.find());
		String answer = get(grid.group(1) + "?token=" + common.group(1), 200);
		// The grid called with the customer's token answers an empty item list.
		assertTrue(answer, answer.contains("\"items\":[]"));
	}

	@Test
	public void customerAssignsAnEntityToAnImportOpenAccount() throws Exception {
		// the import open account that TM2OAGenerator makes of a report to the customer's bank has no entity
		String home = logIn();
		// The link is read before the drop; the report names the customer as buyer.
		String link = menuLink(home, "MENU_IO");
		dropIncoming("tsmt018_io_" + System.nanoTime() + ".xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Document xmlns="
				+ "\"urn:iso:std:iso:20022:tech:xsd:tsmt.018.001.03\"><FullPushThrghRpt><RptId><Id>RPT-8901</Id><CreDtTm>2026-12-15T"
				+ "10:00:00</CreDtTm></RptId><TxId><Id>TID-8901</Id></TxId><PushdThrghBaseln><PurchsOrdrRef><Id>PO-8901</Id><DtOfIsse>"
				+ "2026-12-01</DtOfIsse></PurchsOrdrRef><Buyr><Nm>Demo Customer</Nm><PrtryId><Id>DEMOCUST</Id></PrtryId></Buyr><Sellr>"
				+ "<Nm>Lyon Textiles SA</Nm></Sellr><BuyrBk><BIC>DEMOGB2LXXX</BIC></BuyrBk><SellrBk><BIC>LYONFRPPXXX</BIC></SellrBk>"
				+ "<Goods><LineItmsTtlAmt Ccy=\"EUR\">8900.00</LineItmsTtlAmt><TtlNetAmt Ccy=\"EUR\">8900.00</TtlNetAmt></Goods>"
				+ "<PmtTerms><Pctg>100</Pctg></PmtTerms></PushdThrghBaseln><BuyrBkCtctPrsn><Nm>Trade desk</Nm></BuyrBkCtctPrsn>"
				+ "</FullPushThrghRpt></Document>");
		String row = rows(link, "TID-8901");
		// Polls up to 50 times, 200 ms apart, since the daemon's effect may follow its taking the
		// file.
		for (int i = 0; i < 50 && row.isEmpty(); i++) {
			Thread.sleep(200);
			row = rows(link, "TID-8901");
		}
		// The new row must not yet show the customer's entity.
		assertTrue(get(link, 200), !row.isEmpty() && !row.contains(">DEMOCUST<"));
		// "Assign an entity to import open accounts": the grid's rows (Ajax AssignEntitySearchAction), one ticked, posted
		// with the entity as the page's script posts them
		String page = get(menuLink(home, "MENU_IO_ASSIGN_ENTITY"), 200);
		Matcher grid = Pattern.compile("url='([^']*AssignEntitySearchAction[^']*)'").matcher(page);
		Matcher common = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(page, grid.find() && common.find() && page.contains("name='entityId'"));
		// The grid URL is HTML-escaped in the page; start and count ask for the first 50 items.
		String items = get(grid.group(1).replace("&amp;", "&") + "&start=0&count=50&token=" + common.group(1), 200);
		// [^{}]* keeps the match inside the one flat JSON object holding the order reference.
		Matcher box = Pattern.compile("\\{[^{}]*\"PO_REFERENCE\":\"PO-8901\"[^{}]*\\}").matcher(items);
		assertTrue(items, box.find());
		// box_ref is the key the grid posts for a ticked row.
		Matcher key = Pattern.compile("\"box_ref\":\"([^\"]+)\"").matcher(box.group());
		assertTrue(box.group(), key.find());
		String answer = read(post("/portal/screen/AjaxScreen/action/AssignEntityMultipleSubmission", "list_keys="
				+ enc(key.group(1)) + "&entity=DEMOCUST&token=" + common.group(1)));
		// The success text takes the entity as its only argument.
		assertTrue(answer, answer.contains(java.text.MessageFormat.format(messages.getProperty(
				"messgae.ok.submitMultipleEntityMigration"), "DEMOCUST")));
		row = rows(link, "TID-8901");
		assertTrue(row, row.contains(">DEMOCUST<"));
		// a transaction that does not exist: the code's error, nothing moved
		answer = read(post("/portal/screen/AjaxScreen/action/AssignEntityMultipleSubmission", "list_keys="
				+ enc(key.group(1).replaceAll("IO[0-9]+", "IO2099999999")) + "&entity=DEMOCUST&token=" + common.group(1)));
		// Replacing the IO reference inside the key with IO2099999999 names a transaction that
		// does not exist, so the success text must be absent.
		assertTrue(answer, !answer.contains(java.text.MessageFormat.format(messages.getProperty(
				"messgae.ok.submitMultipleEntityMigration"), "DEMOCUST")));
	}

	@Test
	public void customerViewsTheTransactionOfAnImportOpenAccount() throws Exception {
		// the import open account of a report: "Assign an entity to import open accounts", the row's "View the
		// transaction" (showReporting DETAILS) opens ReportingPopup on it (openaccount/xsl/IO/io_create.xsl)
		String home = logIn();
		// The import open account made from this report is found through the assign-entity grid,
		// whose row carries the details link.
		dropIncoming("tsmt018_io_" + System.nanoTime() + ".xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Document xmlns="
				+ "\"urn:iso:std:iso:20022:tech:xsd:tsmt.018.001.03\"><FullPushThrghRpt><RptId><Id>RPT-9201</Id><CreDtTm>2026-12-15T"
				+ "10:00:00</CreDtTm></RptId><TxId><Id>TID-9201</Id></TxId><PushdThrghBaseln><PurchsOrdrRef><Id>PO-9201</Id><DtOfIsse>"
				+ "2026-12-03</DtOfIsse></PurchsOrdrRef><Buyr><Nm>Demo Customer</Nm><PrtryId><Id>DEMOCUST</Id></PrtryId></Buyr><Sellr>"
				+ "<Nm>Lyon Textiles SA</Nm></Sellr><BuyrBk><BIC>DEMOGB2LXXX</BIC></BuyrBk><SellrBk><BIC>LYONFRPPXXX</BIC></SellrBk>"
				+ "<Goods><LineItmsTtlAmt Ccy=\"EUR\">4100.25</LineItmsTtlAmt><TtlNetAmt Ccy=\"EUR\">4100.25</TtlNetAmt></Goods>"
				+ "<PmtTerms><Pctg>100</Pctg></PmtTerms></PushdThrghBaseln><BuyrBkCtctPrsn><Nm>Trade desk</Nm></BuyrBkCtctPrsn>"
				+ "</FullPushThrghRpt></Document>");
		String page = get(menuLink(home, "MENU_IO_ASSIGN_ENTITY"), 200);
		Matcher grid = Pattern.compile("url='([^']*AssignEntitySearchAction[^']*)'").matcher(page);
		Matcher common = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(page, grid.find() && common.find());
		String items = get(grid.group(1).replace("&amp;", "&") + "&start=0&count=50&token=" + common.group(1), 200);
		// Re-reads the grid up to 50 times, 200 ms apart, until the order reference appears.
		for (int i = 0; i < 50 && !items.contains("PO-9201"); i++) {
			Thread.sleep(200);
			items = get(grid.group(1).replace("&amp;", "&") + "&start=0&count=50&token=" + common.group(1), 200);
		}
		Matcher box = Pattern.compile("\\{[^{}]*\"PO_REFERENCE\":\"PO-9201\"[^{}]*\\}").matcher(items);
		assertTrue(items, box.find());
		// showReporting's arguments give the IO reference (group 1) and the tnx id (group 2).
		Matcher details = Pattern.compile("showReporting\\('DETAILS','IO','(IO[0-9]+)','([0-9]+)'\\)").matcher(box.group());
		assertTrue(box.group(), details.find());
		String popup = "/portal/screen/ReportingPopup?option=DETAILS&productcode=IO&referenceid=" + details.group(1) + "&tnxid=";
		String view = get(popup + details.group(2), 200);
		// The details view shows the reference, ids, seller, seller's bank BIC and the amount
		// formatted as 4,100.25.
		assertTrue(view, view.contains(">" + details.group(1) + "<") && view.contains(">TID-9201<") && view.contains(">PO-9201<")
				&& view.contains(">Lyon Textiles SA<") && view.contains(">LYONFRPPXXX<") && view.contains(">EUR 4,100.25<"));
		// its "PDF" button (showSummary export: EXPORT_PDF_DETAILS, STYLESHEET_IO_FO_URL)
		assertTrue(view, view.contains("oblatro.popup.showSummary('export', 'DETAILS', '" + details.group(1) + "'"));
		HttpURLConnection pdf = open("/portal/screen/ReportingPopup?option=EXPORT_PDF_DETAILS&productcode=IO&referenceid="
				+ details.group(1) + "&tnxid=" + details.group(2));
		// The export answers with the PDF content type.
		assertEquals("application/pdf", pdf.getContentType());
		// A PDF starts with the bytes "%PDF", which are ASCII and survive UTF-8 decoding
		// unchanged.
		assertTrue(read(pdf).startsWith("%PDF"));
		// a transaction that is not the import open account's: no view of it
		String none = get(popup + "1", 200);
		// Popup URL with tnx id 1, a transaction that is not this import open account's: its data
		// must not be shown.
		assertTrue(none, !none.contains(">TID-9201<"));
	}

	@Test
	public void importOpenAccountBaselineIsEstablishedByTheUtilitysLaterReport() throws Exception {
		// the report that makes the import open account, then a later one of the same transaction id with the status ESTD:
		// TM2OAGenerator's event ESTABLISHMENT (P763, V321) gives the import open account its transaction "established"
		String report = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Document xmlns=\"urn:iso:std:iso:20022:tech:xsd:"
				+ "tsmt.018.001.03\"><FullPushThrghRpt><RptId><Id>RPT-%1$s</Id><CreDtTm>2026-12-15T10:00:00</CreDtTm></RptId>"
				+ "<TxId><Id>TID-9001</Id></TxId>%2$s<PushdThrghBaseln><PurchsOrdrRef><Id>PO-9001</Id><DtOfIsse>2026-12-01</DtOfIsse>"
				+ "</PurchsOrdrRef><Buyr><Nm>Demo Customer</Nm><PrtryId><Id>DEMOCUST</Id></PrtryId></Buyr><Sellr><Nm>Lyon Textiles SA"
				+ "</Nm></Sellr><BuyrBk><BIC>DEMOGB2LXXX</BIC></BuyrBk><SellrBk><BIC>LYONFRPPXXX</BIC></SellrBk><Goods>"
				+ "<LineItmsTtlAmt Ccy=\"EUR\">9000.00</LineItmsTtlAmt><TtlNetAmt Ccy=\"EUR\">9000.00</TtlNetAmt></Goods>"
				+ "<PmtTerms><Pctg>100</Pctg></PmtTerms></PushdThrghBaseln><BuyrBkCtctPrsn><Nm>Trade desk</Nm></BuyrBkCtctPrsn>"
				+ "</FullPushThrghRpt></Document>";
		// %1$s sets the report id; %2$s is empty for the first report and holds a status element
		// in the later ones, while the transaction id stays the same.
		String link = menuLink(logIn(), "MENU_IO");
		dropIncoming("tsmt018_io_" + System.nanoTime() + ".xml", String.format(report, "9001", ""));
		String first = rows(link, "TID-9001");
		// Polls up to 50 times, 200 ms apart, for the import open account's row.
		for (int i = 0; i < 50 && first.isEmpty(); i++) {
			Thread.sleep(200);
			first = rows(link, "TID-9001");
		}
		// The list row holds the new IO reference as a whole cell.
		Matcher ref = Pattern.compile(">(IO[0-9]+)<").matcher(first);
		assertTrue(get(link, 200), ref.find());
		// the bank's back office answers the import open account written for it (xmlin, io_tnx_record): its master
		bankAnswers(ref.group(1));
		// the later report: the import open account's new transaction (event 64, product status 43, awaiting the bank's
		// authorisation, which the customer's list does not show) is written for the bank (bundle generateXml)
		dropIncoming("tsmt018_io_" + System.nanoTime() + ".xml", String.format(report, "9002", "<TxSts><Sts>ESTD</Sts></TxSts>"));
		// Polls until a file with product status 43 has been written for the reference.
		for (int i = 0; i < 50 && established(ref.group(1)).isEmpty(); i++) {
			Thread.sleep(200);
		}
		java.util.List<String> established = established(ref.group(1));
		// Exactly one such file, of transaction type 64 and carrying the utility's transaction id.
		assertTrue(established.toString(), established.size() == 1 && established.get(0).contains("<tnx_type_code>64</tnx_type_code>")
				&& established.get(0).contains("<tid>TID-9001</tid>"));
		// the same report again: refused as a duplicate (TMValidator), no other transaction
		dropIncoming("tsmt018_io_" + System.nanoTime() + ".xml", String.format(report, "9002", "<TxSts><Sts>ESTD</Sts></TxSts>"));
		// The same report id is dropped again; after a two-second wait there must still be one
		// such file.
		Thread.sleep(2000);
		assertEquals(1, established(ref.group(1)).size());
	}

	@Test
	public void importOpenAccountPaymentMismatchIsAcceptedByTheUtilitysNotification() throws Exception {
		// an import open account of a report, its master as the bank's answer would write it; then the utility's mismatch
		// acceptance notification (tsmt.021) of the transaction id: TM2OAGenerator's event PAYMENT_MISMATCH_TMA_ACCEPT
		// (P763, V396) gives it the transaction "payment mismatch accepted" (type 55, product status D3) for the bank
		String link = menuLink(logIn(), "MENU_IO");
		// The report is dropped without a contact element; it still makes the import open account.
		dropIncoming("tsmt018_io_" + System.nanoTime() + ".xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Document xmlns="
				+ "\"urn:iso:std:iso:20022:tech:xsd:tsmt.018.001.03\"><FullPushThrghRpt><RptId><Id>RPT-9101</Id><CreDtTm>2026-12-15T"
				+ "10:00:00</CreDtTm></RptId><TxId><Id>TID-9101</Id></TxId><PushdThrghBaseln><PurchsOrdrRef><Id>PO-9101</Id><DtOfIsse>"
				+ "2026-12-01</DtOfIsse></PurchsOrdrRef><Buyr><Nm>Demo Customer</Nm><PrtryId><Id>DEMOCUST</Id></PrtryId></Buyr><Sellr>"
				+ "<Nm>Lyon Textiles SA</Nm></Sellr><BuyrBk><BIC>DEMOGB2LXXX</BIC></BuyrBk><SellrBk><BIC>LYONFRPPXXX</BIC></SellrBk>"
				+ "<Goods><LineItmsTtlAmt Ccy=\"EUR\">9100.00</LineItmsTtlAmt><TtlNetAmt Ccy=\"EUR\">9100.00</TtlNetAmt></Goods>"
				+ "<PmtTerms><Pctg>100</Pctg></PmtTerms></PushdThrghBaseln></FullPushThrghRpt></Document>");
		// Polls up to 50 times, 200 ms apart, for the new row.
		String first = rows(link, "TID-9101");
		for (int i = 0; i < 50 && first.isEmpty(); i++) {
			Thread.sleep(200);
			first = rows(link, "TID-9101");
		}
		Matcher ref = Pattern.compile(">(IO[0-9]+)<").matcher(first);
		assertTrue(get(link, 200), ref.find());
		// The bank's answer supplies the master before the notification arrives.
		bankAnswers(ref.group(1));
		String notification = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Document xmlns=\"urn:iso:std:iso:20022:tech:xsd:"
				+ "tsmt.021.001.03\"><MisMtchAccptncNtfctn><NtfctnId><Id>NTF-%1$s</Id><CreDtTm>2026-12-16T09:00:00</CreDtTm></NtfctnId>"
				+ "<TxId><Id>%2$s</Id></TxId><TxSts><Sts>ACTV</Sts></TxSts></MisMtchAccptncNtfctn></Document>";
		// %1$s is the notification id and %2$s the utility's transaction id, here the one of the
		// report above.
		dropIncoming("tsmt021_io_" + System.nanoTime() + ".xml", String.format(notification, "9101", "TID-9101"));
		// Polls until a file with product status D3 is written for the reference.
		for (int i = 0; i < 50 && written(ref.group(1), "D3").isEmpty(); i++) {
			Thread.sleep(200);
		}
		java.util.List<String> accepted = written(ref.group(1), "D3");
		// Exactly one such file, of type 55, carrying the transaction id.
		assertTrue(accepted.toString(), accepted.size() == 1 && accepted.get(0).contains("<tnx_type_code>55</tnx_type_code>")
				&& accepted.get(0).contains("<tid>TID-9101</tid>"));
		// a notification of a transaction id the portal does not know: refused (daemon/error)
		String refused = "tsmt021_io_" + System.nanoTime() + ".xml";
		// An unknown transaction id must end in the error folder, found by the dropped name's
		// prefix.
		dropIncoming(refused, String.format(notification, "9102", "TID-9199"));
		String[] errors = new File("daemon/error").list((d, n) -> n.startsWith(refused.replace(".xml", "")));
		assertTrue(errors != null && errors.length == 1);
	}

	@Test
	public void customerKeepsItsAlertsAsAProgrammeCounterparty() throws Exception {
		// the customer's administrator: the form of its alerts (P251) with the programmes' products (720, V397)
		String link = menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_COUNTERPARTY_ALERTS");
		// The administrator's alert form must carry a token, an entity field and the products "IN
		// IP".
		String form = get(link, 200);
		Matcher token = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(form);
		assertTrue(form, token.find() && form.contains("name=\"entity\"") && form.contains("IN IP"));
		// the rows posted as the form's script posts them (transactiondata)
		String alert = "<alert_records><alert><address>cpty@democust.example</address><alertlanguage>en</alertlanguage><alert_type>01"
				+ "</alert_type><prod_code>IN</prod_code><tnx_type_code>01</tnx_type_code><entity></entity></alert></alert_records>";
		// The alert rows go as transactiondata with the form's token; the entity is left empty.
		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=COUNTERPARTY_ALERT_MAINTENANCE&operation="
				+ "SAVE_FEATURES&token=" + token.group(1) + "&transactiondata=" + enc(alert)));
		String[] args = { messages.getProperty("FEATURES_ALERT"), messages.getProperty("FEATURES_ACTION_SAVE") };
		// args is cast to Object[] so format takes the two labels as its arguments {0} and {1}.
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"), (Object[]) args)));
		String shown = get(link, 200);
		// The saved alert reappears as values of the form.
		assertTrue(shown, shown.contains("value=\"cpty@democust.example\"") && shown.contains("value=\"IN\""));
		// rows that are no alert list: the code's error, the alerts kept
		token = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(shown);
		// A token from the reloaded form is used, since the refused save is posted with it.
		assertTrue(token.find());
		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=COUNTERPARTY_ALERT_MAINTENANCE&operation="
				+ "SAVE_FEATURES&token=" + token.group(1) + "&transactiondata=" + enc("<alert_records><alert>")));
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_KO"), (Object[]) args)));
		assertTrue(get(link, 200).contains("value=\"cpty@democust.example\""));
	}

	@Test
	public void customerAcceptsTheAmendmentItsBuyerProposed() throws Exception {
		// V397: the amendment of EA2511000003 its buyer proposed (EUR 22,000.00), listed by Ajax
		// BuyerInitiatedAmendmentSearchAction; its reference opens it with the buttons Accept and Refuse
		String home = logIn();
		// The proposed amendments page holds a grid whose data URL names
		// BuyerInitiatedAmendmentSearchAction, and the common token.
		String page = get(menuLink(home, "MENU_EA_AMENDMENTS_PROPOSED"), 200);
		Matcher grid = Pattern.compile("url='([^']*BuyerInitiatedAmendmentSearchAction[^']*)'").matcher(page);
		Matcher common = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(page, grid.find() && common.find());
		String items = get(grid.group(1).replace("&amp;", "&") + "&token=" + common.group(1), 200);
		Matcher link = Pattern.compile("href='([^']*)'>EA2511000003<").matcher(items);
		// The grid's JSON holds the reference's link and the amount formatted as 22,000.00.
		assertTrue(items, link.find() && items.contains("\"AMOUNT\":\"22,000.00\""));
		// The href in the Ajax answer is used as it is, without the "&amp;" unescaping that page
		// anchors need.
		String form = get(link.group(1), 200);
		Map<String, String> record = formFields(form, "ea");
		// The form is of type 32 and shows the goods description.
		assertTrue(form, "32".equals(record.get("tnx_type_code")) && form.contains(">550 bales of linen yarn<"));
		// The mode, reference and tnx id go on every post that answers this amendment.
		String more = "&mode=ACCEPT&referenceid=EA2511000003&tnxid=" + record.get("tnx_id");
		// a refusal whose amount is no amount: the code's error, nothing saved
		Map<String, String> wrong = new LinkedHashMap<>(record);
		// Two decimal points make the value no amount, so the REJECT must answer the generic error
		// message.
		wrong.put("total_net_amt", "22,000.00.00");
		String refused = postForm("ExportOpenAccountScreen", "ea", "REJECT", wrong, more);
		assertTrue(refused, refused.contains(messages.getProperty("message.error")));
		// The unchanged record is then accepted with SUBMIT, giving the "message.ko" text.
		String accepted = postForm("ExportOpenAccountScreen", "ea", "SUBMIT", record, more);
		assertTrue(accepted, accepted.contains(message("message.ko.EA_SUBMIT", "EA2511000003", record.get("tnx_id"))));
		String row = rows(menuLink(home, "MENU_EA_LIST"), record.get("tnx_id"));
		// rows accepts any row colour; the row must show the baseline's number.
		assertTrue(row, row.contains(">BL-2030-0003<"));
	}

	/** The bank's back office's answer: the import open account's first transaction written for it (daemon/outgoing/product),
	 * dropped back into daemon/incoming as it answers, and the master it makes. */
	private static void bankAnswers(String ref) throws Exception {
		// Files in the outgoing product folder whose names begin with the reference and an
		// underscore are the ones written for it.
		File[] written = new File("daemon/outgoing/product").listFiles((d, n) -> n.startsWith(ref + "_"));
		assertTrue(ref, written != null && written.length > 0);
		// Sorted by last-modified time, oldest first, so the last element is the most recent file.
		java.util.Arrays.sort(written, java.util.Comparator.comparingLong(File::lastModified));
		// The file's empty bo_ref_id element gets "BO-" plus the ref, e.g. IO2512000001 gives
		// BO-IO2512000001. The file is then dropped back in as the back office's answer.
		dropIncoming("io_answer_" + System.nanoTime() + ".xml", new String(Files.readAllBytes(written[written.length - 1]
				.toPath()), StandardCharsets.UTF_8).replace("<bo_ref_id/>", "<bo_ref_id>BO-" + ref + "</bo_ref_id>"));
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				java.sql.PreparedStatement st = con.prepareStatement("select bo_ref_id from GTP_PRODUCT_IO where REF_ID = ?")) {
			st.setString(1, ref);
			try (java.sql.ResultSet rs = st.executeQuery()) {
				// The stored bo_ref_id proves the answer was imported before the caller continues.
				assertTrue(ref, rs.next() && ("BO-" + ref).equals(rs.getString(1)));
			}
		}
	}

	/** The rows of the transaction list at the link that show the text (whatever their colour), joined. */
	private static String rows(String listLink, String text) throws Exception {
		StringBuilder rows = new StringBuilder();
		// Rows of any colour with the text as a whole cell are concatenated; the result is "" when
		// none match.
		Matcher row = Pattern.compile("<tr bgcolor='#[0-9A-F]+'>(?:(?!</tr>).)*>" + text + "<.*?</tr>").matcher(get(listLink, 200));
		while (row.find()) {
			rows.append(row.group());
		}
		return rows.toString();
	}

	/** The import open account's transactions written for the bank (daemon/outgoing/product) with product status 43. */
	private static java.util.List<String> established(String ref) throws Exception {
		// Status 43 is the one the baseline test expects for the transaction written after the
		// later report.
		return written(ref, "43");
	}

	/** The import open account's transactions written for the bank (daemon/outgoing/product) with the product status. */
	private static java.util.List<String> written(String ref, String status) throws Exception {
		java.util.List<String> files = new java.util.ArrayList<>();
		// A missing folder gives null, which is treated as no files, so the result is then empty.
		File[] written = new File("daemon/outgoing/product").listFiles((d, n) -> n.startsWith(ref + "_"));
		for (File file : written == null ? new File[0] : written) {
			String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			// Only files whose product status element holds exactly the given status are kept,
			// with their full text.
			if (content.contains("<prod_stat_code>" + status + "</prod_stat_code>")) {
				files.add(content);
			}
		}
		return files;
	}

	@Test
	public void customerAssignsAnEntityToAnExportOpenAccount() throws Exception {
		// a new export open account saved as a draft has no entity: "Assign an entity to export open accounts" lists it
		// (Ajax AssignEntitySearchAction, productCode EA), ticked and posted with the entity as the page's script posts it
		String home = logIn();
		// A new export open account is saved as a draft, which leaves it without an entity.
		Map<String, String> record = fillNewEA(openForm(menuLink(home, "MENU_EA_CREATE"), "ea"));
		String ref = record.get("ref_id");
		String saved = postForm("ExportOpenAccountScreen", "ea", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.EA_SAVE", ref, record.get("tnx_id"))));
		String page = get(menuLink(home, "MENU_EA_ASSIGN_ENTITY"), 200);
		Matcher grid = Pattern.compile("url='([^']*AssignEntitySearchAction[^']*)'").matcher(page);
		Matcher common = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(page, grid.find() && common.find() && page.contains("name='entityId'"));
		// The grid URL is HTML-escaped in the page; start and count ask for the first 50 items.
		String items = get(grid.group(1).replace("&amp;", "&") + "&start=0&count=50&token=" + common.group(1), 200);
		// [^{}]* keeps the match inside the one flat JSON object whose REFERENCEID is the new
		// reference.
		Matcher box = Pattern.compile("\\{[^{}]*\"REFERENCEID\":\"" + ref + "\"[^{}]*\\}").matcher(items);
		assertTrue(items, box.find());
		// the row's "View the transaction" (DETAILS, ea_details.xsl) and the popup's "PDF" (STYLESHEET_EA_FO_URL)
		String details = "&productcode=EA&referenceid=" + ref + "&tnxid=" + record.get("tnx_id");
		// The row's details link must call showReporting with this reference and tnx id.
		assertTrue(box.group(), box.group().contains("showReporting('DETAILS','EA','" + ref + "','" + record.get("tnx_id") + "')"));
		String view = get("/portal/screen/ReportingPopup?option=DETAILS" + details, 200);
		assertTrue(view, view.contains(">" + ref + "<") && view.contains("oblatro.popup.showSummary('export', 'DETAILS', '" + ref + "'"));
		HttpURLConnection pdf = open("/portal/screen/ReportingPopup?option=EXPORT_PDF_DETAILS" + details);
		// The export answers with the PDF content type and a body starting with "%PDF".
		assertEquals("application/pdf", pdf.getContentType());
		assertTrue(read(pdf).startsWith("%PDF"));
		Matcher key = Pattern.compile("\"box_ref\":\"([^\"]+)\"").matcher(box.group());
		assertTrue(box.group(), key.find());
		String answer = read(post("/portal/screen/AjaxScreen/action/AssignEntityMultipleSubmission", "list_keys="
				+ enc(key.group(1)) + "&entity=DEMOCUST&token=" + common.group(1)));
		// The answer must carry the success text and name the reference.
		assertTrue(answer, answer.contains(java.text.MessageFormat.format(messages.getProperty(
				"messgae.ok.submitMultipleEntityMigration"), "DEMOCUST")) && answer.contains(ref));
		String row = rows(menuLink(home, "MENU_EA_LIST"), record.get("tnx_id"));
		// The list row now shows the customer's entity.
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">DEMOCUST<"));
		// a transaction that does not exist: the code's error, nothing moved
		answer = read(post("/portal/screen/AjaxScreen/action/AssignEntityMultipleSubmission", "list_keys="
				+ enc(key.group(1).replace(ref, "EA2099999999")) + "&entity=DEMOCUST&token=" + common.group(1)));
		// Replacing the reference in the key with EA2099999999 names a transaction that does not
		// exist, so the success text must be absent.
		assertTrue(answer, !answer.contains(java.text.MessageFormat.format(messages.getProperty(
				"messgae.ok.submitMultipleEntityMigration"), "DEMOCUST")));
	}

	@Test
	public void customerFollowsTheHistoryOfACreditNote() throws Exception {
		// the reference in "Credit notes" opens the history: the credit note's released transactions
		String home = logIn();
		// Submits a new credit note, then checks its history before and after the checker's
		// authorisation.
		Map<String, String> record = fillNewCN(openForm(menuLink(home, "MENU_CN_CREATE"), "cn"));
		record.put("cn_reference", "CN-3399");
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		assertTrue(postForm("CreditNoteScreen", "cn", "SUBMIT", record).contains(message("message.ko.CN_SUBMIT", ref, tnx)));
		// The ref anchor in the submitted transaction's row opens the history.
		Matcher history = Pattern.compile("href='([^']*)'>" + ref + "<").matcher(listRow(menuLink(home, "MENU_CN_LIST"), tnx));
		assertTrue(history.find());
		String link = history.group(1).replace("&amp;", "&");
		// The arguments of a FULL view call for this ref and tnx id; the history shows them only
		// once the transaction is released.
		String shown = "'FULL','CN','" + ref + "','" + tnx + "'";
		// awaiting another authorisation: nothing released, the history is empty
		assertTrue(!get(link, 200).contains(shown));

		// The checker's session replaces the maker's; the history link is reused unchanged.
		home = logIn("DEMOCUST", "CHECKER");
		Matcher pending = Pattern.compile("href='([^']*tnxid=" + tnx + "[^']*)'>" + ref + "<").matcher(get(menuLink(home, "MENU_CN_PENDING"), 200));
		assertTrue(pending.find());
		// The checker posts the pending form as shown, with mode=UNSIGNED, and gets the
		// "message.ok" text.
		String authorised = postForm("CreditNoteScreen", "cn", "SUBMIT", formFields(get(pending.group(1).replace("&amp;", "&"), 200), "cn"),
				"&mode=UNSIGNED");
		assertTrue(authorised, authorised.contains(message("message.ok.CN_SUBMIT", ref, tnx)));
		String page = get(link, 200);
		// The history shows the call, the label under N002_01 and the releasing user's column
		// label.
		assertTrue(page, page.contains(shown) && page.contains(messages.getProperty("N002_01"))
				&& page.contains(">" + messages.getProperty("RLS_USER") + "<"));
	}

	@Test
	public void customerAcceptsACreditNoteItReceived() throws Exception {
		// V436: the credit note CN-LY-0907 that the buyer LYONTEX raised on DEMOCUST, handed on by the bank for its acceptance
		String home = logIn();
		// A credit note the database is expected to hold already, waiting for the customer's
		// acceptance with tnx id 25111000000961.
		Matcher open = Pattern.compile("href='([^']*)'>CN2511000001<").matcher(get(menuLink(home, "MENU_CN_ACCEPT"), 200));
		assertTrue(open.find());
		String form = get(open.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("CN-LY-0907") && form.contains("value=\"REJECT\""));
		Map<String, String> record = formFields(form, "cn");
		// formFields keeps "a/b" names, e.g. issuing_bank/abbv_name, which postForm writes back as
		// a nested element.
		assertEquals("DEMOBANK", record.get("issuing_bank/abbv_name"));
		// mode=ACCEPT goes on the request; the maker's acceptance gives the "message.ko" text.
		String accepted = postForm("CreditNoteScreen", "cn", "SUBMIT", record, "&mode=ACCEPT");
		assertTrue(accepted, accepted.contains(message("message.ko.CN_SUBMIT", "CN2511000001", "25111000000961")));
		String row = rows(menuLink(home, "MENU_CN_LIST"), "25111000000961");
		// The row shows the credit note's number and the labels under N002_05 and N004_02.
		assertTrue(row, row.contains(">CN-LY-0907<") && row.contains(">" + messages.getProperty("N002_05") + "<")
				&& row.contains(">" + messages.getProperty("N004_02") + "<"));
		// the second user's acceptance completes the authorisation: the credit note is accepted, no more to accept
		home = logIn("DEMOCUST", "CHECKER");
		open = Pattern.compile("href='([^']*)'>CN2511000001<").matcher(get(menuLink(home, "MENU_CN_ACCEPT"), 200));
		assertTrue(open.find());
		accepted = postForm("CreditNoteScreen", "cn", "SUBMIT", formFields(get(open.group(1).replace("&amp;", "&"), 200), "cn"),
				"&mode=ACCEPT");
		// The checker's acceptance gives the "message.ok" text, and the credit note leaves the
		// acceptance list.
		assertTrue(accepted, accepted.contains(message("message.ok.CN_SUBMIT", "CN2511000001", "25111000000961")));
		assertTrue(!get(menuLink(home, "MENU_CN_ACCEPT"), 200).contains(">CN2511000001<"));
		row = rows(menuLink(home, "MENU_CN_LIST"), "25111000000961");
		// The row then shows the label under N004_04.
		assertTrue(row, row.contains(">" + messages.getProperty("N004_04") + "<"));
	}

	@Test
	public void exportOpenAccountPaymentBecomesTheTSUMessageOfItsBaseline() throws Exception {
		// V437: EA2511000007, established with the utility's transaction id TID-EA-7007: its payment initiation becomes
		// the TSU message 017 of that transaction id (bundle EA_SUBMIT.EA.61., eoa2tm), which the bank's TSU messages list
		String home = logIn();
		// An export open account the database is expected to hold already, with a baseline
		// transaction id.
		Matcher link = Pattern.compile("href='([^']*)'>EA2511000007<").matcher(get(menuLink(home, "MENU_EA_PAYMENT"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "ea");
		record.put("invoice_number", "INV-EXP-7707");
		record.put("invoice_iss_date", "20/01/2030");
		record.put("pymnt_due_date", "21/03/2030");
		record.put("last_match_date", "30/06/2030");
		String tnx = record.get("tnx_id");
		// prodstatus=A6 goes on the request as in the other payment test.
		assertTrue(postForm("ExportOpenAccountScreen", "ea", "SUBMIT", record, "&prodstatus=A6")
				.contains(message("message.ko.EA_SUBMIT", "EA2511000007", tnx)));

		// the second user authorises the payment from the transactions awaiting authorisation, in the payment's view
		home = logIn("DEMOCUST", "CHECKER");
		Matcher pending = Pattern.compile("href='([^']*tnxid=" + tnx + "[^']*)'>EA2511000007<").matcher(get(menuLink(home, "MENU_EA_PENDING"), 200));
		assertTrue(pending.find());
		String form = get(pending.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("INV-EXP-7707"));
		// The checker posts the pending form with mode=UNSIGNED and prodstatus=A6, and gets the
		// "message.ok" text.
		String authorised = postForm("ExportOpenAccountScreen", "ea", "SUBMIT", formFields(form, "ea"), "&mode=UNSIGNED&prodstatus=A6");
		assertTrue(authorised, authorised.contains(message("message.ok.EA_SUBMIT", "EA2511000007", tnx)));
		// The bank administrator's list must show a row for the baseline's transaction id with
		// type 017, the customer and the buyer.
		String row = rows(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_TMA"), "TID-EA-7007");
		assertTrue(row, row.contains(">017<") && row.contains(">DEMOCUST<") && row.contains(">Lyon Textiles SA<"));
	}

	@Test
	public void newExportOpenAccountBecomesTheTSUBaselineMessage() throws Exception {
		// a new export open account submitted: its baseline goes to the utility as the TSU message 019 (eoa2tm), once,
		// when the checker authorises it (the maker's submission waits)
		Map<String, String> record = fillNewEA(openForm(menuLink(logIn(), "MENU_EA_CREATE"), "ea"));
		// A buyer name no other test uses makes the message's row identifiable.
		record.put("buyer_name", "Rhone Weavers SARL");
		assertTrue(postForm("ExportOpenAccountScreen", "ea", "SUBMIT", record)
				.contains(message("message.ko.EA_SUBMIT", record.get("ref_id"), record.get("tnx_id"))));
		// Before authorisation, no row shows that buyer.
		assertEquals("", rows(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_TMA"), "Rhone Weavers SARL"));
		assertTrue(checkerAuthorisesEA(record).contains(message("message.ok.EA_SUBMIT", record.get("ref_id"), record.get("tnx_id"))));
		String row = rows(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_TMA"), "Rhone Weavers SARL");
		// split on "<tr " with -1 gives two pieces for exactly one matching row, so the message
		// was sent once.
		assertTrue(row, row.contains(">019<") && row.contains(">DEMOCUST<") && row.split("<tr ", -1).length == 2);
	}

	/** The second user (CHECKER) authorises the export open account's transaction (the record) awaiting authorisation. */
	private static String checkerAuthorisesEA(Map<String, String> record) throws Exception {
		// Logs in as the checker, finds the pending link by tnx id and ref, and posts that form
		// with mode=UNSIGNED. The answer is returned unchecked for the caller.
		Matcher pending = Pattern.compile("href='([^']*tnxid=" + record.get("tnx_id") + "[^']*)'>" + record.get("ref_id") + "<")
				.matcher(get(menuLink(logIn("DEMOCUST", "CHECKER"), "MENU_EA_PENDING"), 200));
		assertTrue(pending.find());
		return postForm("ExportOpenAccountScreen", "ea", "SUBMIT", formFields(get(pending.group(1).replace("&amp;", "&"), 200), "ea"),
				"&mode=UNSIGNED");
	}

	@Test
	public void buyerAmendmentAnsweredBecomesTheTSUMessageOfItsBaseline() throws Exception {
		// V438: the amendment of EA2511000008 (transaction id TID-EA-8008) its buyer proposed; accepted (and authorised), it
		// goes to the utility as the TSU message 005 of that transaction id (eoa2tm), refused as the message 007
		String home = logIn();
		String page = get(menuLink(home, "MENU_EA_AMENDMENTS_PROPOSED"), 200);
		Matcher grid = Pattern.compile("url='([^']*BuyerInitiatedAmendmentSearchAction[^']*)'").matcher(page);
		Matcher common = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(page, grid.find() && common.find());
		// The amendment's link in the grid answer is fetched as it is.
		Matcher link = Pattern.compile("href='([^']*)'>EA2511000008<").matcher(get(grid.group(1).replace("&amp;", "&") + "&token=" + common.group(1), 200));
		assertTrue(link.find());
		Map<String, String> record = formFields(get(link.group(1), 200), "ea");
		// The maker accepts with the mode, reference and tnx id on the request; the checker then
		// authorises it.
		assertTrue(postForm("ExportOpenAccountScreen", "ea", "SUBMIT", record, "&mode=ACCEPT&referenceid=EA2511000008&tnxid="
				+ record.get("tnx_id")).contains(message("message.ko.EA_SUBMIT", "EA2511000008", record.get("tnx_id"))));
		checkerAuthorisesEA(record);
		String row = rows(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_TMA"), "TID-EA-8008");
		// The accepted amendment's message shows type 005.
		assertTrue(row, row.contains(">005<"));
		// refused (EA2511000009, TID-EA-9009): the message 007
		home = logIn();
		page = get(menuLink(home, "MENU_EA_AMENDMENTS_PROPOSED"), 200);
		grid = Pattern.compile("url='([^']*BuyerInitiatedAmendmentSearchAction[^']*)'").matcher(page);
		common = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(page, grid.find() && common.find());
		link = Pattern.compile("href='([^']*)'>EA2511000009<").matcher(get(grid.group(1).replace("&amp;", "&") + "&token=" + common.group(1), 200));
		assertTrue(link.find());
		record = formFields(get(link.group(1), 200), "ea");
		// The REJECT answer is not checked; the checker's authorisation and the 007 row below are.
		postForm("ExportOpenAccountScreen", "ea", "REJECT", record, "&mode=ACCEPT&referenceid=EA2511000009&tnxid=" + record.get("tnx_id"));
		checkerAuthorisesEA(record);
		row = rows(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_TMA"), "TID-EA-9009");
		assertTrue(row, row.contains(">007<"));
	}

	@Test
	public void bankOpensTheTSUMessageOfAnExportOpenAccountAndReportsOnIt() throws Exception {
		// the baseline of a new export open account (TSU message 019, eoa2tm) opened from the bank's TSU messages in the
		// view of its type (STYLESHEET_TSU_V2_TSMT_019_REP_URL; 017, 005, 007 and 021 have theirs alike)
		Map<String, String> record = fillNewEA(openForm(menuLink(logIn(), "MENU_EA_CREATE"), "ea"));
		// A buyer name no other test uses makes the message's row identifiable.
		record.put("buyer_name", "Saone Looms SA");
		assertTrue(postForm("ExportOpenAccountScreen", "ea", "SUBMIT", record)
				.contains(message("message.ko.EA_SUBMIT", record.get("ref_id"), record.get("tnx_id"))));
		checkerAuthorisesEA(record);
		String link = menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_TMA");
		// The first message link in the rows showing that buyer; group 2 is the message reference.
		Matcher ref = Pattern.compile("href='([^']*option=MESSAGE[^']*)'>(TM[0-9]+)<").matcher(rows(link, "Saone Looms SA"));
		assertTrue(get(link, 200), ref.find());
		String view = get(ref.group(1).replace("&amp;", "&"), 200);
		// The view shows type 019, the export open account's reference, the buyer and the goods
		// description.
		assertTrue(view, view.contains(">019<") && view.contains(">" + record.get("ref_id") + "<") && view.contains(">Saone Looms SA<")
				&& view.contains(">1200 bales of cotton yarn<"));
		// the middle office reports on it (TMAPortlet.createReportingFromPending, STYLESHEET_TM_BANK_URL): the status and
		// its reference, posted as the form's script posts it (TMAPortlet.submitTransaction, tsu_message_save.xsl)
		Matcher report = Pattern.compile("href=\"([^\"]*operation=CREATE_REPORTING[^\"]*)\"").matcher(view);
		// The view's report link is double-quoted and carries operation=CREATE_REPORTING.
		assertTrue(view, report.find());
		// The report form's fieldset is tu_tnx_record, read under the product "tu".
		Map<String, String> form = formFields(get(report.group(1).replace("&amp;", "&"), 200), "tu");
		form.put("prod_stat_code", "04");
		form.put("bo_ref_id", "MO-" + ref.group(2));
		// productcode=TM goes on the request; the success text takes the message reference and the
		// form's tnx id.
		String reported = postForm("TMAScreen", "tu", "SUBMIT", form, "&productcode=TM");
		assertTrue(reported, reported.contains(message("message.ok.TMA_SUBMIT", ref.group(2), form.get("tnx_id"))));
		// the list shows it processed by the bank, and the message still opens as it was
		assertTrue(rows(link, "Saone Looms SA").contains(">" + messages.getProperty("N004_04") + "<"));
		// The message still opens with its original buyer and goods after the report.
		view = get(ref.group(1).replace("&amp;", "&"), 200);
		assertTrue(view, view.contains(">Saone Looms SA<") && view.contains(">1200 bales of cotton yarn<"));
		// a transaction the message does not have: the portlet's error, no form
		String none = get(report.group(1).replace("&amp;", "&").replaceAll("tnxid=[0-9]+", "tnxid=1"), 200);
		// With tnx id 1 the answer holds no report form and shows the generic form error.
		assertTrue(none, !none.contains("tu_tnx_record") && none.contains(messages.getProperty("ERROR_MSG_GLOGAL_FORM")));
	}

	@Test
	public void customerChangesAnInvoiceFileFormat() throws Exception {
		String home = logIn();
		// A two-column format to change.
		saveINFileFormat(home, "IN-CHANGE", "cust_ref_id", "issuer_ref_id");
		// which 0 takes the first action link after the format's name, the change link, posted as
		// the page's script would post it.
		String form = postLink(formatLink(home, "MENU_IN_UPLOAD_TEMPLATES", "IN-CHANGE", "UPLOAD_TEMPLATE_MAINTAIN_IN", 0));
		assertTrue(form, form.contains("IN-CHANGE") && form.contains("issuer_ref_id"));
		// Saving from the change form keeps its id and changes the description.
		assertTrue(saveINFileFormatFrom(form, "IN-CHANGE", "Invoices changed").contains(featuresMessage("FEATURES_ACTION_OK",
				"FEATURES_ACTION_SAVE")));
		assertTrue(get(menuLink(home, "MENU_IN_UPLOAD_TEMPLATES"), 200).contains("Invoices changed"));
		// The change form's token serves for the refused save.
		Matcher token = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(form);
		assertTrue(form, token.find());
		// a record that is no file format is refused and the format stays as it was
		String refused = read(post("/portal/screen/InvoiceScreen", "operation=UPLOAD_TEMPLATE_SAVE&productcode=IN&token=" + token.group(1)
				+ "&transactiondata=" + enc("<upload_template><name>IN-CHANGE</name>")));
		// A template without id or definition must get FEATURES_ACTION_KO, and the description
		// stays changed.
		assertTrue(refused, refused.contains(featuresMessage("FEATURES_ACTION_KO", "FEATURES_ACTION_SAVE")));
		assertTrue(get(menuLink(home, "MENU_IN_UPLOAD_TEMPLATES"), 200).contains("Invoices changed"));
	}

	@Test
	public void customerCopiesAnInvoiceFileFormat() throws Exception {
		String home = logIn();
		saveINFileFormat(home, "IN-ORIGINAL", "cust_ref_id", "issuer_ref_id");
		// which 2 takes the third action link after the name, the copy link.
		String form = postLink(formatLink(home, "MENU_IN_UPLOAD_TEMPLATES", "IN-ORIGINAL", "UPLOAD_TEMPLATE_MAINTAIN_IN", 2));
		// the copy: the columns of the original under a new id, without its name
		assertTrue(form, form.contains("issuer_ref_id") && !form.contains("IN-ORIGINAL"));
		// Saving from the copy form under a new name adds a second format next to the original.
		assertTrue(saveINFileFormatFrom(form, "IN-COPY", "Invoices").contains(featuresMessage("FEATURES_ACTION_OK", "FEATURES_ACTION_SAVE")));
		String formats = get(menuLink(home, "MENU_IN_UPLOAD_TEMPLATES"), 200);
		assertTrue(formats, formats.contains("IN-ORIGINAL") && formats.contains("IN-COPY"));
	}

	@Test
	public void customerDeletesAnInvoiceFileFormat() throws Exception {
		String home = logIn();
		saveINFileFormat(home, "IN-DELETE", "cust_ref_id");
		// which 1 takes the second action link after the name, the delete link.
		String link = formatLink(home, "MENU_IN_UPLOAD_TEMPLATES", "IN-DELETE", "UPLOAD_TEMPLATE_DELETE", 1);
		// without the session's token the deletion is refused and the format stays
		String refused = postLink(link.replaceAll("token=[0-9a-f]+", "token="));
		// "token=" with nothing after it removes the session token, and the deletion must be
		// refused.
		assertTrue(refused, refused.contains(messages.getProperty("UNAUTHORISED_ACTION")));
		assertTrue(get(menuLink(home, "MENU_IN_UPLOAD_TEMPLATES"), 200).contains("IN-DELETE"));
		String deleted = postLink(link);
		// With the token the deletion succeeds and the format leaves the list.
		assertTrue(deleted, deleted.contains(featuresMessage("FEATURES_ACTION_OK", "FEATURES_ACTION_DELETE")));
		assertTrue(!get(menuLink(home, "MENU_IN_UPLOAD_TEMPLATES"), 200).contains("IN-DELETE"));
	}

	/** The POST link (0 change, 1 delete, 2 copy) of the format's row in a list of file formats, as path?form. */
	private static String formatLink(String home, String menu, String name, String operation, int which) throws Exception {
		String formats = get(menuLink(home, menu), 200);
		// Index of the format's name cell; the links are searched only from there on, so rows
		// above it are skipped. The which-th link after the name is taken.
		int row = formats.indexOf(">" + name + "<");
		assertTrue(formats, row > 0);
		Matcher link = Pattern.compile("action: '([^']*)', params: \\[([^\\]]*)\\]").matcher(formats.substring(row));
		for (int i = 0; i <= which; i++) {
			assertTrue(formats, link.find());
		}
		// e.g. "{name:'operation',value:'X'},{name:'id',value:'7'}" becomes "operation=X&id=7&";
		// values are not URL-encoded.
		String params = link.group(2).replaceAll("\\{name:'([^']*)',value:'([^']*)'\\},?", "$1=$2&");
		// The chosen link's parameters must name the expected operation.
		assertTrue(params, params.contains("operation=" + operation + "&"));
		// the page's oblatro.post adds the session's token
		Matcher common = Pattern.compile("commonToken/([0-9a-f]+)").matcher(formats);
		assertTrue(common.find());
		// The result has the form path?params, ending with the page's common token.
		return link.group(1) + "?" + params + "token=" + common.group(1);
	}

	private static String postLink(String link) throws Exception {
		// Splits at the first "?", e.g. "/p?a=1&b=2" gives the path "/p" and the body "a=1&b=2".
		String[] parts = link.split("\\?", 2);
		return read(post(parts[0], parts[1]));
	}

	private static String saveINFileFormatFrom(String form, String name, String description) throws Exception {
		// Takes the id and token from the form given, so a change form saves over its format and a
		// copy form adds a new one. The template always has one column.
		Matcher id = Pattern.compile("value=\"([^\"]+)\" name=\"upload_template_id\"").matcher(form);
		Matcher token = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(form);
		assertTrue(form, id.find() && token.find());
		String xml = "<upload_template><upload_template_id>" + id.group(1) + "</upload_template_id><product_code>IN</product_code>"
				+ "<name>" + name + "</name><description>" + description + "</description><executable>Y</executable>"
				+ "<definition><delimiter type=\"delimited\">;</delimiter>"
				+ "<column><name>cust_ref_id</name><type>S</type><start>1</start><length>0</length></column></definition></upload_template>";
		return read(post("/portal/screen/InvoiceScreen", "operation=UPLOAD_TEMPLATE_SAVE&productcode=IN&token=" + token.group(1)
				+ "&transactiondata=" + enc(xml)));
	}

	private static String featuresMessage(String key, String action) {
		// Formats the key with the upload format label as {0} and the action's label as {1}.
		return java.text.MessageFormat.format(messages.getProperty(key), messages.getProperty("FEATURES_UPLOAD_FORMAT"),
				messages.getProperty(action));
	}

	@Test
	public void customerChangesACreditNoteFileFormat() throws Exception {
		String home = logIn();
		// The add link is fetched again for each new format, so each gets a new id.
		String add = cnFormatAddLink(home);
		saveFileFormat(get(add, 200), "CN-CHANGE");
		saveFileFormat(get(add, 200), "CN-OTHER");
		String form = postLink(formatLink(home, "MENU_CN_UPLOAD_TEMPLATES", "CN-CHANGE", "UPLOAD_TEMPLATE_MAINTAIN_CN", 0));
		// The change form shows the format's name and its default columns.
		assertTrue(form, form.contains("CN-CHANGE") && form.contains("cn_amt"));
		// the name of another format is refused
		String refused = saveFileFormat(form, "cn-other");
		// Another format's name in lower case is refused as a duplicate.
		assertTrue(refused, refused.contains(messages.getProperty("DUPLICATE_TEMP_NAME")));
		String saved = saveFileFormat(form, "CN-RENAMED");
		assertTrue(saved, saved.contains(featuresMessage("FEATURES_ACTION_OK", "FEATURES_ACTION_SAVE")));
		String formats = get(menuLink(home, "MENU_CN_UPLOAD_TEMPLATES"), 200);
		// Renaming keeps one format: the old name is gone and the new one is listed.
		assertTrue(formats, formats.contains(">CN-RENAMED<") && !formats.contains(">CN-CHANGE<"));
	}

	@Test
	public void customerCopiesACreditNoteFileFormat() throws Exception {
		String home = logIn();
		saveFileFormat(get(cnFormatAddLink(home), 200), "CN-ORIGINAL");
		String form = postLink(formatLink(home, "MENU_CN_UPLOAD_TEMPLATES", "CN-ORIGINAL", "UPLOAD_TEMPLATE_MAINTAIN_CN", 2));
		// The copy form has the original's columns but not its name.
		assertTrue(form, form.contains("cn_amt") && !form.contains("CN-ORIGINAL"));
		// the copy under the original's name is refused
		assertTrue(saveFileFormat(form, "CN-ORIGINAL").contains(messages.getProperty("DUPLICATE_TEMP_NAME")));
		// Under a new name the copy saves, and both formats are listed.
		assertTrue(saveFileFormat(form, "CN-COPY").contains(featuresMessage("FEATURES_ACTION_OK", "FEATURES_ACTION_SAVE")));
		String formats = get(menuLink(home, "MENU_CN_UPLOAD_TEMPLATES"), 200);
		assertTrue(formats, formats.contains(">CN-ORIGINAL<") && formats.contains(">CN-COPY<"));
	}

	@Test
	public void customerDeletesACreditNoteFileFormat() throws Exception {
		String home = logIn();
		saveFileFormat(get(cnFormatAddLink(home), 200), "CN-DELETE");
		// which 1 takes the delete link; with the session token the deletion succeeds.
		String deleted = postLink(formatLink(home, "MENU_CN_UPLOAD_TEMPLATES", "CN-DELETE", "UPLOAD_TEMPLATE_DELETE", 1));
		assertTrue(deleted, deleted.contains(featuresMessage("FEATURES_ACTION_OK", "FEATURES_ACTION_DELETE")));
		assertTrue(!get(menuLink(home, "MENU_CN_UPLOAD_TEMPLATES"), 200).contains(">CN-DELETE<"));
	}

	private static String cnFormatAddLink(String home) throws Exception {
		// The "Add" link, whose href contains SCRATCH in either quote style, unescaped for use.
		Matcher add = Pattern.compile("href=['\"]([^'\"]*SCRATCH[^'\"]*)['\"]").matcher(get(menuLink(home, "MENU_CN_UPLOAD_TEMPLATES"), 200));
		assertTrue(add.find());
		return add.group(1).replace("&amp;", "&");
	}

	@Test
	public void customerRefusesACreditNoteItReceived() throws Exception {
		// V322: the credit note CN-LY-0908 that the buyer LYONTEX raised on DEMOCUST, handed on by the bank for its acceptance
		String home = logIn();
		// A credit note the database is expected to hold already, waiting for acceptance with tnx
		// id 25111000000962.
		Matcher open = Pattern.compile("href='([^']*)'>CN2511000002<").matcher(get(menuLink(home, "MENU_CN_ACCEPT"), 200));
		assertTrue(open.find());
		Map<String, String> record = formFields(get(open.group(1).replace("&amp;", "&"), 200), "cn");
		// without the page's token the refusal is refused and the credit note stays to accept
		String token = record.remove("token");
		// The removed token must have been on the form; the REJECT is then posted without it.
		assertTrue(record.toString(), token != null);
		String denied = postForm("CreditNoteScreen", "cn", "REJECT", record, "&mode=ACCEPT");
		// Without the token the rejection text must be absent, the row must not show the N004_02
		// label, and the credit note must still be waiting.
		assertTrue(denied, !denied.contains(message("message.ko.CN_REJECT", "CN2511000002", "25111000000962")));
		assertTrue(!rows(menuLink(home, "MENU_CN_LIST"), "25111000000962").contains(">" + messages.getProperty("N004_02") + "<"));
		assertTrue(get(menuLink(home, "MENU_CN_ACCEPT"), 200).contains(">CN2511000002<"));
		// Put back, the token comes last in the posted XML, and the rejection then succeeds.
		record.put("token", token);
		String refused = postForm("CreditNoteScreen", "cn", "REJECT", record, "&mode=ACCEPT");
		assertTrue(refused, refused.contains(message("message.ko.CN_REJECT", "CN2511000002", "25111000000962")));
		String row = rows(menuLink(home, "MENU_CN_LIST"), "25111000000962");
		assertTrue(row, row.contains(">CN-LY-0908<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void customerSavesABulkFinanceOfInvoices() throws Exception {
		// Saves a bulk financing draft of a ticked invoice; the draft's row shows the N002_63
		// label.
		bulkSaved("MENU_IN_BULK_FINANCE", "InvoiceScreen", "IN_BULK_FINANCE", "IN2512000007", "MENU_IN_LIST", "N002_63");
	}

	@Test
	public void customerSavesABulkRepaymentOfInvoices() throws Exception {
		// Saves a bulk repayment draft of an invoice other than the one submitted in the bulk
		// repayment test.
		bulkSaved("MENU_IN_BULK_REPAYMENT", "InvoiceScreen", "IN_BULK_REPAYMENT", "IN2512000009", "MENU_IN_LIST", "N002_13");
	}

	@Test
	public void customerSavesABulkRepaymentOfInvoicesPayable() throws Exception {
		// The invoice payable bulk repayment draft, on its own screen.
		bulkSaved("MENU_IP_BULK_REPAYMENT", "InvoicePayableScreen", "IP_BULK_REPAYMENT", "IP2512000009", "MENU_IP_LIST", "N002_13");
	}

	/** "Save" of the bulk form opened from the ticked row: refused for an unknown invoice, else a draft listed. */
	private static void bulkSaved(String menu, String screen, String option, String ref, String listMenu, String type) throws Exception {
		// Opens the bulk form from the ticked row, first saves it with an unknown invoice, then
		// with the real one.
		String home = logIn();
		Matcher box = Pattern.compile("name='(" + ref + "_[^']*)'").matcher(get(menuLink(home, menu), 200));
		assertTrue(box.find());
		Map<String, String> record = formFields(get("/portal/screen/" + screen + "?option=" + option + "&tnxtype=01&list_keys="
				+ enc(box.group(1)), 200), "bk");
		record.put("cust_ref_id", "BKS-" + ref);
		// Only repayment forms have a repayment date, which is set to today.
		if (record.containsKey("bk_repay_date")) {
			record.put("bk_repay_date", new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()));
		}
		// e.g. "IN2512000007" gives "IN2512000" + "990" = "IN2512000990", a reference of the same
		// shape that the refusal expects to be unknown.
		String refused = postBulkFinance(record, "SAVE", ref.substring(0, 9) + "990");
		assertTrue(refused, refused.contains("ERROR_FONT") && !refused.contains(record.get("ref_id")));
		String answer = postBulkFinance(record, "SAVE", ref);
		// e.g. "IN_BULK_FINANCE" gives "IN" and, after the eight characters "IN_BULK_", "FINANCE":
		// message.ok.IN_BK_FINANCE_SAVE; "IP_BULK_REPAYMENT" gives
		// message.ok.IP_BK_REPAYMENT_SAVE.
		assertTrue(answer, answer.contains(message("message.ok." + option.substring(0, 2) + "_BK_" + option.substring(8) + "_SAVE",
				record.get("ref_id"), record.get("tnx_id"))));
		String rows = rows(menuLink(home, listMenu), ref);
		// The draft's row shows the type label and the label under N004_01.
		assertTrue(rows, rows.contains(">" + messages.getProperty(type) + "<") && rows.contains(">" + messages.getProperty("N004_01") + "<"));
	}

	@Test
	public void checkerAuthorisesAPurchaseOrder() throws Exception {
		// A fresh order number keeps this transaction's row distinct from those of the return
		// tests.
		Map<String, String> record = fillNewPO(openForm(menuLink(logIn(), "MENU_PO_CREATE"), "po"));
		record.put("issuer_ref_id", "PO-2027-0089");
		checkerAuthorises("PurchaseOrderScreen", "po", "MENU_PO_PENDING", record);
	}

	@Test
	public void checkerAuthorisesAnInvoice() throws Exception {
		Map<String, String> record = fillNewIN(openForm(menuLink(logIn(), "MENU_IN_CREATE"), "in"));
		record.put("cust_ref_id", "REC-2027-89");
		record.put("issuer_ref_id", "INV-88189");
		checkerAuthorises("InvoiceScreen", "in", "MENU_IN_PENDING", record);
	}

	@Test
	public void checkerAuthorisesAnInvoicePayable() throws Exception {
		Map<String, String> record = fillNewIP(openForm(menuLink(logIn(), "MENU_IP_CREATE"), "ip"));
		record.put("cust_ref_id", "PAY-2027-89");
		record.put("issuer_ref_id", "NGB-5589");
		checkerAuthorises("InvoicePayableScreen", "ip", "MENU_IP_PENDING", record);
	}

	@Test
	public void checkerAuthorisesASellOrderTransaction() throws Exception {
		Matcher link = Pattern.compile("href='([^']*)'>SO2501000001<").matcher(get(menuLink(logIn(), "MENU_SO_EXISTING"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "so");
		// A new message on the existing sell order gives a transaction for the checker to
		// authorise.
		record.put("free_format_text", "The 2000 metres leave Shanghai on 22 December");
		checkerAuthorises("SellOrderScreen", "so", "MENU_SO_PENDING", record);
	}

	/** Submitted by its maker, the transaction is authorised by DEMOCUST/CHECKER from the list awaiting authorisation. */
	private static void checkerAuthorises(String screen, String product, String pendingMenu, Map<String, String> record)
			throws Exception {
		// The maker submits, then the checker authorises the pending form with mode=UNSIGNED and
		// gets the "message.ok" text.
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		String p = product.toUpperCase();
		assertTrue(postForm(screen, product, "SUBMIT", record).contains(message("message.ko." + p + "_SUBMIT", ref, tnx)));
		String home = logIn("DEMOCUST", "CHECKER");
		Matcher pending = Pattern.compile("href='([^']*tnxid=" + tnx + "[^']*)'>" + ref + "<").matcher(get(menuLink(home, pendingMenu), 200));
		assertTrue(pending.find());
		Map<String, String> shown = formFields(get(pending.group(1).replace("&amp;", "&"), 200), product);
		String authorised = postForm(screen, product, "SUBMIT", shown, "&mode=UNSIGNED");
		assertTrue(authorised, authorised.contains(message("message.ok." + p + "_SUBMIT", ref, tnx)));
		// The authorised transaction has left the pending list.
		assertTrue(!get(menuLink(home, pendingMenu), 200).contains("tnxid=" + tnx));
		// the same form again: the transaction waits no more, the code refuses it
		String again = postForm(screen, product, "SUBMIT", shown, "&mode=UNSIGNED");
		assertTrue(again, again.contains(messages.getProperty("UNAUTHORISED_ACTION")));
	}

	@Test
	public void exportOpenAccountNamesItsBuyerAsTheCounterparty() throws Exception {
		// V176's export open account of DEMOCUST, the seller, to Lyon Textiles SA; its bank's row as the Open API looks it up
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", ""); Statement st = con.createStatement()) {
			// Adds a bank row for an existing export open account transaction, with company id 2
			// and role 01, so the lookup has a bank to read.
			st.execute("insert into GTP_PRODUCT_BANK_TNX (BRCH_CODE, COMPANY_ID, REF_ID, TNX_ID, ROLE_CODE, ABBV_NAME, NAME)"
					+ " values ('00001', 2, 'EA2511000001', '25111000000901', '01', 'DEMOBANK', 'Demo Bank')");
		}
		// The login's session cookie is used by the REST call below.
		logIn();
		String details = get("/restportal/transactions/25111000000901", 200);
		// The JSON answer names the buyer as the counterparty.
		assertTrue(details, details.contains("\"counterpartyName\":\"Lyon Textiles SA\""));
	}
}

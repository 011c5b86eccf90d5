/*
 * Runs the import letter of credit pages of the portal end to end over HTTP. A class-level setup
 * creates a fresh PostgreSQL database, copies the web application to a temporary directory with
 * its configuration pointed at that database, and starts it in an embedded Jetty on a free port.
 * Each test logs in, follows menu links found by their English titles, reads the form's record
 * fields into an ordered map, edits them, and posts them back as the XML the page builds. Results
 * are checked against messages from the English bundle, rows of the transaction list and, in some
 * tests, the database. All helpers share the static base URL, the bundle and the process-wide
 * default cookie store, so two tests running at once would share one session.
 */
package com.oblatro.portal.product.lc;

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
 * The import letter of credit jobs of the customer user, through HTTP as the browser posts them, in the portal web
 * application started in an embedded Jetty on a database of its own (as PortalWebApplicationTest).
 */
public class ImportLetterOfCreditTest {

	/**
	 * Server URL without a database name: the setup and teardown append "postgres" to reach the
	 * maintenance database, and some tests append DATABASE to query the test data directly.
	 */
	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

	/**
	 * The nanoTime in hex makes the name unique per run, so a database left over from an aborted
	 * run does not make create database fail; the name holds only letters, digits and underscores.
	 */
	private static final String DATABASE = "portal_test_" + Long.toHexString(System.nanoTime());

	/**
	 * Stays null if the setup throws before creating it, which the teardown checks before
	 * stopping.
	 */
	private static Server server;

	/**
	 * Temporary copy of src/main/webapp whose configuration is rewritten; the teardown deletes the
	 * whole tree.
	 */
	private static Path webapp;

	private static String base;

	/**
	 * Expected texts are built from this bundle rather than typed into the tests, so the
	 * assertions follow the bundle's wording.
	 */
	private static Properties messages = new Properties();

	/** The LC of DEMOCUST that the bank has issued (V30__import_lc.sql). */
	private static final String ISSUED_LC = "LC2501000001";

	/**
	 * The database is created before the context starts, so the rewritten configuration names a
	 * database that already exists when the application comes up.
	 */
	@BeforeClass
	public static void start() throws Exception {
		// Connects as the postgres user with an empty password to the local server's maintenance
		// database, since a database cannot be created from inside itself.
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			// The name is concatenated because DDL statements take no bind parameters.
			st.execute("create database " + DATABASE);
		}
		// The application runs from a copy so that rewriting its configuration leaves the source
		// tree untouched.
		webapp = Files.createTempDirectory("portal-webapp");
		copy(new File("src/main/webapp").toPath(), webapp);
		// The JDBC URL is switched to the test database by replacing its "5432/portal?" part; if
		// that text is not in the file, replace changes nothing and the file is written back
		// unchanged.
		Path conf = webapp.resolve("WEB-INF/conf/TurbineResources.properties");
		// Read and written as ISO-8859-1, the encoding Properties files use, so non-ASCII bytes
		// survive the round trip unchanged.
		String text = new String(Files.readAllBytes(conf), StandardCharsets.ISO_8859_1);
		Files.write(conf, text.replace("5432/portal?", "5432/" + DATABASE + "?").getBytes(StandardCharsets.ISO_8859_1));

		// Port 0 lets the system choose a free port; the actual port is read from the connector
		// only after start.
		server = new Server(0);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		// With parent loader priority, classes on the test's classpath win over the web
		// application's own, so the application runs the code under test.
		context.setParentLoaderPriority(true);
		// A failure while the application starts is thrown from server.start(), failing the class
		// at once instead of leaving every request to an unavailable context.
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		// If the bundle is not on the classpath, in is null and Properties.load throws a
		// NullPointerException, failing the setup.
		try (InputStream in = ImportLetterOfCreditTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
			messages.load(in);
		}
	}

	/**
	 * Runs once after all tests, and also after a setup that failed partway, hence the null
	 * checks.
	 */
	@AfterClass
	public static void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			// "if exists" tolerates a database that was never created, and "with (force)" ends
			// sessions still open on it, such as connections the application kept.
			st.execute("drop database if exists " + DATABASE + " with (force)");
		}
		if (webapp != null) {
			try (Stream<Path> paths = Files.walk(webapp)) {
				// Reverse order puts each file before the directory holding it, so directories are
				// empty when deleted; File.delete returns false rather than throwing on failure.
				paths.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	@Test
	public void customerCreatesSavesAndSubmitsAnImportLC() throws Exception {
		// The same record map is posted twice, so SAVE and SUBMIT carry the same ref_id and tnx_id
		// the new form was given.
		String home = logIn();
		Map<String, String> record = fillNewLC(openForm(menuLink(home, "MENU_LC_CREATE")));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		// The reference is assigned by the server when the form opens, not typed by the user.
		assertTrue(ref.startsWith("LC"));

		String saved = postForm("SAVE", record);
		// message fills the bundle text with the reference, transaction id, "LC" and the customer
		// reference, in that order.
		assertTrue(saved, saved.contains(message("message.ok.LC_SAVE", ref, tnx, "PO-4711")));
		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.LC_SUBMIT", ref, tnx, "PO-4711")));

		// the list of the menu shows the transaction with the values typed, waiting for the checker
		String row = listRow(home, tnx);
		// Wrapping a value in ">" and "<" makes it match the whole text of a cell, not part of a
		// longer value.
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">Shanghai Machine Parts Ltd<"));
		// The typed "125000.00" comes back formatted with a grouping comma and two decimals.
		assertTrue(row, row.contains(">USD<") && row.contains(">125,000.00<"));
		// The list escapes the slashes of the date as &#x2F;, so the expected text does too.
		assertTrue(row, row.contains(">30&#x2F;06&#x2F;2027<"));
		assertTrue(row, row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void customerCreatesAnImportLCInFreeFormat() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(menuLink(home, "MENU_LC_FREEFORMAT"));
		// The free-format menu opens a form whose lc_type is already set.
		assertEquals("02", record.get("lc_type"));
		record.put("cust_ref_id", "PO-5120");
		// a beneficiary in Italy: the countries are those of ISO 3166 (code data C006)
		record.put("beneficiary_name", "Genova Acciai SpA");
		record.put("beneficiary_country", "IT");
		record.put("lc_cur_code", "USD");
		record.put("lc_amt", "88000.00");
		record.put("exp_date", "31/10/2027");
		// The first submit has no narrative_full_details and must be refused with LC_ERROR_012;
		// the null list row proves nothing was stored.
		String refused = postForm("SUBMIT", record);
		assertTrue(refused, refused.contains(messages.getProperty("LC_ERROR_012")));
		assertNull(listRow(home, record.get("tnx_id")));
		// If the form had no such field, put appends the key at the end of the ordered map, so it
		// is posted as the last element of the XML.
		record.put("narrative_full_details", "Irrevocable documentary credit available by payment at sight; 400 t of cold rolled coils.");
		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.LC_SUBMIT", record.get("ref_id"), record.get("tnx_id"), "PO-5120")));
		String row = listRow(home, record.get("tnx_id"));
		assertTrue(row, row.contains(">Genova Acciai SpA<") && row.contains(">88,000.00<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void customerCreatesAnImportLCFromAnUploadedDocument() throws Exception {
		String home = logIn();
		// The page is read once because both its fields and its session token are needed.
		String form = get(menuLink(home, "MENU_LC_UPLOAD"), 200);
		Map<String, String> record = formFields(form);
		assertEquals("04", record.get("lc_type"));
		// The token is the hex string that the page's links carry after commonToken/.
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(form);
		assertTrue(token.find());
		// The boundary is made unique by nanoTime so that it does not occur inside any part's
		// text.
		String boundary = "----lc" + System.nanoTime();
		StringBuilder body = new StringBuilder();
		for (String[] field : new String[][] { { "token", token.group(1) }, { "operation", "UPLOAD" }, { "att_ref_id", record.get("ref_id") },
				{ "att_tnx_id", record.get("tnx_id") }, { "attachmentgroup", "" }, { "attachment_type", "attachment" }, { "validation_type", "" },
				{ "file_name", "" }, { "file_title", "LC application" } }) {
			// Each part is a boundary line, a Content-Disposition header naming the field, a blank
			// line, the value and a CRLF.
			body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n");
		}
		// The file part comes last, followed by the closing boundary with its trailing "--".
		body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"application.txt\"\r\nContent-Type: text/plain\r\n\r\n"
				+ "Irrevocable LC, 300 pumps\r\n--" + boundary + "--\r\n");
		HttpURLConnection con = open("/portal/screen/GTPUploadScreen");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		String uploaded = read(con);
		// The upload response carries the new attachment's id in an id:'…' fragment, which the
		// submit then names.
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(uploaded);
		assertTrue(uploaded, id.find());
		record.put("cust_ref_id", "PO-6001");
		record.put("beneficiary_name", "Osaka Pumps KK");
		record.put("beneficiary_country", "JP");
		record.put("lc_cur_code", "USD");
		record.put("lc_amt", "41000.00");
		record.put("exp_date", "30/11/2027");
		record.put("narrative_description_goods", "300 pumps, as the application attached");
		// postForm concatenates the operation unencoded, so "&attids=…" arrives as a separate
		// request parameter linking the attachment.
		String submitted = postForm("SUBMIT&attids=" + id.group(1), record);
		assertTrue(submitted, submitted.contains(message("message.ko.LC_SUBMIT", record.get("ref_id"), record.get("tnx_id"), "PO-6001")));
		assertTrue(listRow(home, record.get("tnx_id")).contains(">Osaka Pumps KK<"));
	}

	/**
	 * The forms of an LC in free format and from an uploaded document show the entity field, as "Create from scratch",
	 * filled with the user's only entity of the LC: the maker's LC of its entity DEMOCUST, with an attachment, waits for the checker; the maker opens its full report (the
	 * record read-only, with its entity and attachment, and no form) and downloads its attachment.
	 */
	@Test
	public void makerOfAnEntityLCInFreeFormatOrUploadedReadsItsReportAndAttachment() throws Exception {
		String home = logIn("USER");
		// Each pair gives the menu entry to open and the customer reference typed into its form.
		for (String[] made : new String[][] { { "MENU_LC_FREEFORMAT", "PO-8201" }, { "MENU_LC_UPLOAD", "PO-8202" } }) {
			String menu = made[0], custRef = made[1];
			String form = get(menuLink(home, menu), 200);
			Map<String, String> record = formFields(form);
			// the field holds the user's only entity of the LC
			assertEquals(menu, "DEMOCUST", record.get("entity"));
			record.put("cust_ref_id", custRef);
			record.put("beneficiary_name", "Ningbo Textiles Co");
			record.put("beneficiary_country", "CN");
			record.put("lc_cur_code", "USD");
			record.put("lc_amt", "9000.00");
			record.put("exp_date", "30/06/2027");
			// replace only sets a field the form already has, so a form without it gets no new
			// field, whereas put would append one.
			record.replace("narrative_full_details", "Irrevocable documentary credit available by payment at sight");
			record.replace("narrative_description_goods", "cotton twill, as the application attached");
			// The upload names this record's ref_id and tnx_id, so the attachment belongs to the
			// transaction before it is submitted.
			String attachment = attach(form, record, menu + " application");
			String submitted = postForm("SUBMIT&attids=" + attachment, record);
			assertTrue(submitted, submitted.contains(message("message.ko.LC_SUBMIT", record.get("ref_id"), record.get("tnx_id"), custRef)));
			// The full report is asked for by product code, reference and transaction id.
			String full = get("/portal/screen/ReportingPopup?option=FULL&productcode=LC&referenceid=" + record.get("ref_id") + "&tnxid="
					+ record.get("tnx_id"), 200);
			assertTrue(full, full.contains(custRef) && !full.contains(messages.getProperty("UNAUTHORISED_ACTION")));
			// the report shows the record read-only (its entity, its attachment), with no form that posts it again
			assertTrue(full, full.contains("<th>entity</th><td>DEMOCUST</td>") && full.contains("packing.txt") && !full.contains("<form")
					&& !full.contains("SUBMIT"));
			// The download returns the file's body exactly, that is the text attach uploaded.
			assertEquals(menu + " application", get("/portal/screen/GTPDownloadScreen?attachmentid=" + attachment, 200));
		}
	}

	/**
	 * The maker's LCs of its entity DEMOCUST (typed in the form's entity field): the first linked
	 * to the entity's licence that the form's "Licences" lists, each with an attachment; both wait for the checker, the
	 * maker opens their full report and downloads their attachment, and CHECKER approves them in the message centre.
	 */
	@Test
	public void customerMakesImportLCsOfItsEntityAndTheCheckerApprovesThem() throws Exception {
		String home = logIn("USER");
		// Collects "REF_TNX_LC" keys separated by commas, the form the checker's submission takes
		// in list_keys.
		StringBuilder keys = new StringBuilder();
		for (String custRef : new String[] { "PO-4801", "PO-4802" }) {
			String form = get(menuLink(home, "MENU_LC_CREATE"), 200);
			Map<String, String> record = fillNewLC(formFields(form));
			record.put("entity", "DEMOCUST");
			record.put("cust_ref_id", custRef);
			record.put("beneficiary_name", "Ningbo Textiles Co");
			// Only the first LC, while keys is still empty, is linked to a licence.
			if (keys.length() == 0) {
				// The AJAX lookup asks for licences matching product, sub-product, currency,
				// beneficiary, entity and expiry; the answer is JSON whose entries carry
				// REFERENCEID and BO_REF_ID.
				String licences = read(post("/portal/screen/AjaxScreen/action/GetStaticData", "token=" + token(form) + "&option=license_item"
						+ "&product_code=LC&sub_product_code=LCSTD&cur_code=USD&beneficiary=" + enc("Ningbo Textiles Co") + "&ENTITY="
						+ record.get("entity") + "&exp_date=30/06/2027"));
				assertTrue(licences, licences.contains("\"REFERENCEID\":\"LS2501000001\"") && licences.contains("\"BO_REF_ID\":\"ILS-DEMO-0001\""));
				// The three "license/…" keys are added one after another at the end of the map, so
				// postForm writes them inside a single license element.
				record.put("license/ls_ref_id", "LS2501000001");
				record.put("license/bo_ref_id", "ILS-DEMO-0001");
				record.put("license/ls_allocated_amt", "1000.00");
			}
			String attachment = attach(form, record, custRef + " packing list");
			String submitted = postForm("SUBMIT&attids=" + attachment, record);
			assertTrue(submitted, submitted.contains(message("message.ko.LC_SUBMIT", record.get("ref_id"), record.get("tnx_id"), custRef)));
			String full = get("/portal/screen/ReportingPopup?option=FULL&productcode=LC&referenceid=" + record.get("ref_id") + "&tnxid="
					+ record.get("tnx_id"), 200);
			assertTrue(full, full.contains(custRef) && full.contains("Ningbo Textiles Co") && !full.contains(messages.getProperty("UNAUTHORISED_ACTION")));
			assertEquals(custRef + " packing list", get("/portal/screen/GTPDownloadScreen?attachmentid=" + attachment, 200));
			// The separator is added only before the second key, so two LCs give
			// "REF1_TNX1_LC,REF2_TNX2_LC".
			keys.append(keys.length() == 0 ? "" : ",").append(record.get("ref_id") + "_" + record.get("tnx_id") + "_LC");
		}
		// logIn installs a new cookie store, so every request from here on runs in the checker's
		// session.
		String checker = logIn("CHECKER");
		String approved = read(post("/portal/screen/AjaxScreen/action/RunSubmission", "token=" + token(checker) + "&list_keys=" + keys));
		assertTrue(approved, approved.contains(messages.getProperty("message.submitmultiple.client.ok")));
		for (String key : keys.toString().split(",")) {
			// The transaction id is the middle part of each key; it is concatenated into the
			// query.
			try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
					java.sql.ResultSet rs = con.createStatement().executeQuery("select entity, tnx_stat_code from GTP_PRODUCT_LC_TNX where tnx_id = '"
							+ key.split("_")[1] + "'")) {
				// Each approved transaction must keep the entity DEMOCUST and have tnx_stat_code
				// "03".
				assertTrue(rs.next() && "DEMOCUST".equals(rs.getString(1)) && "03".equals(rs.getString(2)));
			}
			// Deletes any file named "REF_TNX.xml" under daemon/outgoing/product relative to the
			// working directory; File.delete just returns false when there is none.
			new File("daemon/outgoing/product", key.substring(0, key.lastIndexOf('_')) + ".xml").delete();
		}
	}

	/** An entity that is not one of the user's is refused (ProductValidator.userEntity) and nothing is saved. */
	@Test
	public void anEntityTheUserDoesNotHoldIsRefused() throws Exception {
		String home = logIn("USER");
		Map<String, String> record = fillNewLC(openForm(menuLink(home, "MENU_LC_CREATE")));
		// An entity code the user does not hold.
		record.put("entity", "NOSUCHENT");
		String refused = postForm("SUBMIT", record);
		assertTrue(refused, refused.contains(messages.getProperty("message.error")));
		// A null list row proves the refused submit stored nothing.
		assertNull(listRow(home, record.get("tnx_id")));
	}

	@Test
	public void customerAmendsAnImportLC() throws Exception {
		String home = logIn();
		// existingLink finds the issued LC in the list that the amendment menu shows and returns
		// its link.
		Map<String, String> record = openForm(existingLink(menuLink(home, "MENU_LC_AMEND"), ISSUED_LC));
		assertEquals("03", record.get("tnx_type_code"));
		assertEquals("Hamburg Tools GmbH", record.get("beneficiary_name"));
		record.put("lc_amt", "150000.00");
		record.put("exp_date", "31/03/2028");
		record.put("amd_details", "Amount increased by USD 100,000.00, expiry extended");
		String submitted = postForm("SUBMIT", record);
		// PO-1000 is the customer reference already stored on the issued LC, which the amendment
		// keeps.
		assertTrue(submitted, submitted.contains(message("message.ko.LC_SUBMIT", ISSUED_LC, record.get("tnx_id"), "PO-1000")));

		String row = listRow(home, record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_03") + "<") && row.contains(">150,000.00<"));
		assertTrue(row, row.contains(">31&#x2F;03&#x2F;2028<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
		// the REST API (through the portal session) names the event type by its N002 text: the amendment AMEND, the
		// bank's report of documents under the LC (V405) REPORTING, in the event and in the list
		for (String[] event : new String[][] { { record.get("tnx_id"), "AMEND" }, { "25011000000009", "REPORTING" } }) {
			// The REST path is reached with the portal's session cookie, without a login of its
			// own.
			String details = get("/restportal/transactions/" + event[0], 200);
			assertTrue(details, details.contains("\"transactionType\":\"" + event[1] + "\""));
			String list = get("/restportal/transactions?transactionIdForSearch=" + event[0], 200);
			assertTrue(list, list.contains("\"id\":\"" + event[0] + "\"") && list.contains("\"transactionType\":\"" + event[1] + "\""));
		}
	}

	@Test
	public void customerRefusesTheDiscrepantDocumentsTheBankReported() throws Exception {
		String home = logIn();
		String reports = get(menuLink(home, "MENU_LC_DISCREPANT"), 200);
		// Picks the anchor of reference LC2502000002 whose href carries that transaction id, since
		// the reference can have several reports.
		Matcher link = Pattern.compile("<a href='([^']*tnxid=25021000000002[^']*)'>LC2502000002</a>").matcher(reports);
		assertTrue(reports, link.find());
		// The href is HTML-escaped in the page; &amp; must become & before the link can be
		// requested.
		String answer = link.group(1).replace("&amp;", "&");
		Map<String, String> record = openForm(answer);
		assertEquals("13", record.get("tnx_type_code"));
		// The answer form is linked to the bank's report through cross reference 2800.
		assertEquals("2800", record.get("cross_reference/cross_reference_id"));
		record.put("sub_tnx_type_code", "09");
		record.put("free_format_text", "The bill of lading is not clean: we refuse the documents.");
		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.LC_SUBMIT", "LC2502000002", record.get("tnx_id"), "PO-2000")));
		String row = listRow(home, record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_13") + "<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
		// the report is answered: its link is taken, a second answer is not linked to it
		assertTrue(!openForm(answer).containsKey("cross_reference/cross_reference_id"));
		// The database confirms that cross reference 2800 now points at this LC and at the
		// transaction just submitted.
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				java.sql.ResultSet rs = con.createStatement().executeQuery(
						"select CHILD_REF_ID, CHILD_TNX_ID from GTP_PRODUCT_CROSS_REF_TNX where CROSS_REFERENCE_ID = 2800")) {
			assertTrue(rs.next() && "LC2502000002".equals(rs.getString(1)) && record.get("tnx_id").equals(rs.getString(2)));
		}
	}

	@Test
	public void customerSendsAMessageToTheBankOnAnImportLC() throws Exception {
		String home = logIn();
		// The message menu lists existing LCs; the issued one's link opens a message form.
		Map<String, String> record = openForm(existingLink(menuLink(home, "MENU_LC_MESSAGE"), ISSUED_LC));
		assertEquals("13", record.get("tnx_type_code"));
		record.put("free_format_text", "Please advise the LC through your correspondent in Hamburg.");
		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.LC_SUBMIT", ISSUED_LC, record.get("tnx_id"), "PO-1000")));

		String row = listRow(home, record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_13") + "<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void negativeAmountIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewLC(openForm(menuLink(home, "MENU_LC_CREATE")));
		// A negative amount must fail validation with the generic error message.
		record.put("lc_amt", "-500.00");

		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("message.error")));
		assertNull(listRow(home, record.get("tnx_id")));
	}

	@Test
	public void submitWithoutACurrencyIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewLC(openForm(menuLink(home, "MENU_LC_CREATE")));
		// An empty currency; the null list row afterwards shows that nothing was stored.
		record.put("lc_cur_code", "");

		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, !submitted.contains(messages.getProperty("ERROR_MSG_GLOGAL_FORM")));
		assertNull(listRow(home, record.get("tnx_id")));
	}

	@Test
	public void customerCopiesAnImportLCToANewOne() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(existingLink(menuLink(home, "MENU_LC_COPY"), ISSUED_LC));
		assertEquals("01", record.get("tnx_type_code"));
		assertEquals("Hamburg Tools GmbH", record.get("beneficiary_name"));
		// null means the form has no bo_ref_id field at all, since formFields gives every field it
		// finds at least "".
		assertNull(record.get("bo_ref_id"));
		String ref = record.get("ref_id");
		// A copy gets a fresh reference, never the one it was copied from.
		assertTrue(ref, ref.startsWith("LC") && !ISSUED_LC.equals(ref));
		record.put("cust_ref_id", "PO-4712");
		record.put("exp_date", "30/09/2027");
		String saved = postForm("SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.LC_SAVE", ref, record.get("tnx_id"), "PO-4712")));
		String row = listRow(home, record.get("tnx_id"));
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">Hamburg Tools GmbH<"));
	}

	/** The fields of the form at the link, as the page gives them. */
	private static Map<String, String> openForm(String link) throws Exception {
		// The form must come back with status 200.
		return formFields(get(link, 200));
	}

	/** The new LC's form filled in as the customer types it. */
	private static Map<String, String> fillNewLC(Map<String, String> record) {
		// Overwrites the form's own values in place and returns the same map; a key the form lacks
		// is appended at the end, which sets its place in the posted XML.
		record.put("cust_ref_id", "PO-4711");
		record.put("beneficiary_name", "Shanghai Machine Parts Ltd");
		record.put("beneficiary_address_line_1", "88 Nanjing Road");
		record.put("beneficiary_country", "CN");
		record.put("lc_cur_code", "USD");
		record.put("lc_amt", "125000.00");
		record.put("exp_date", "30/06/2027");
		record.put("last_ship_date", "31/05/2027");
		record.put("cr_avl_by_code", "03");
		record.put("narrative_description_goods", "500 gearboxes, model GX-40");
		return record;
	}

	/** The session's token that the page's links carry. */
	private static String token(String page) {
		// Takes the first token on the page and fails the test if there is none.
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(token.find());
		return token.group(1);
	}

	/** Uploads a text file to the transaction of the form's record, as the form's "Upload" posts it; the attachment's id. */
	private static String attach(String form, Map<String, String> record, String text) throws Exception {
		// Builds the same multipart body as the upload form, always with file name packing.txt and
		// title "Packing list"; only the file's text varies.
		String boundary = "----lc" + System.nanoTime();
		StringBuilder body = new StringBuilder();
		for (String[] field : new String[][] { { "token", token(form) }, { "operation", "UPLOAD" }, { "att_ref_id", record.get("ref_id") },
				{ "att_tnx_id", record.get("tnx_id") }, { "attachmentgroup", "" }, { "attachment_type", "attachment" }, { "validation_type", "" },
				{ "file_name", "" }, { "file_title", "Packing list" } }) {
			body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n");
		}
		body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"packing.txt\"\r\nContent-Type: text/plain\r\n\r\n"
				+ text + "\r\n--" + boundary + "--\r\n");
		HttpURLConnection con = open("/portal/screen/GTPUploadScreen");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		String uploaded = read(con);
		// The id is the attachment's number, which SUBMIT links through attids and
		// GTPDownloadScreen fetches.
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(uploaded);
		assertTrue(uploaded, id.find());
		return id.group(1);
	}

	/** The link of the LC's reference in the list at the menu's link. */
	private static String existingLink(String listLink, String ref) throws Exception {
		// The reference is put into the pattern as it stands, and the first matching anchor in the
		// list is taken.
		Matcher link = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(get(listLink, 200));
		assertTrue(ref, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/** The row of the transaction list (the main menu's entry) that shows the transaction, or null. */
	private static String listRow(String home, String tnx) throws Exception {
		// The list is fetched again each time, so it reflects the latest save or submit.
		String list = get(menuLink(home, "MENU_LC_LIST"), 200);
		// The tempered group (?:(?!</tr>).)* keeps the match inside one white row until a cell
		// holding exactly the transaction id, then .*? runs to that row's end; without DOTALL the
		// row must sit on one line.
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>" + tnx + "<.*?</tr>").matcher(list);
		return row.find() ? row.group() : null;
	}

	/**
	 * Finds the first anchor whose text is the English title of the menu key, fails if there is
	 * none, and unescapes &amp; in its href so it can be requested.
	 */
	private static String menuLink(String home, String title) {
		Matcher link = Pattern.compile("href='([^']*)'>" + messages.getProperty(title) + "<").matcher(home);
		assertTrue(title, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/** The text of a message of the portal, its arguments the reference, transaction and customer reference. */
	private static String message(String key, String ref, String tnx, String custRef) {
		// For example, a text "{0} / {1} {2} {3} saved" becomes "LC2501000002 / 123 LC PO-4711
		// saved"; MessageFormat treats single quotes in the bundle text as quoting.
		return java.text.MessageFormat.format(messages.getProperty(key), ref, tnx, "LC", custRef);
	}

	/**
	 * The fields of the form's record (fieldset lc_tnx_record) in their order, with the values the page gives them (a
	 * drop-down: its selected or first option).
	 */
	private static Map<String, String> formFields(String form) {
		// A LinkedHashMap keeps the fields in page order, which postForm relies on to group "a/b"
		// fields.
		Map<String, String> fields = new LinkedHashMap<>();
		// The record runs from the opening fieldset tag to the first closing fieldset tag; if
		// either is missing, indexOf gives -1 and substring throws.
		String record = form.substring(form.indexOf("<fieldset id=\"lc_tnx_record\">"), form.indexOf("</fieldset>"));
		// Group 1 is the tag name and group 2 its attributes; only opening tags match.
		Matcher m = Pattern.compile("<(input|select|textarea)([^>]*)>").matcher(record);
		while (m.find()) {
			String name = attribute(m.group(2), "name");
			String value = attribute(m.group(2), "value");
			if ("select".equals(m.group(1))) {
				String options = record.substring(m.end(), record.indexOf("</select>", m.end()));
				Matcher selected = Pattern.compile("<option value=\"([^\"]*)\"( selected)?").matcher(options);
				// The first option sets the value when the tag had none, and a following selected
				// option replaces it: for options "" and then "USD" selected, value ends as "USD".
				while (selected.find() && (value == null || selected.group(2) != null)) {
					value = selected.group(1);
				}
			} else if ("textarea".equals(m.group(1))) {
				// A textarea's value is the raw text between its tags.
				value = record.substring(m.end(), record.indexOf("</textarea>", m.end()));
			}
			// A field without a value is stored as "", so every field of the form becomes a key;
			// only &amp; is unescaped.
			fields.put(name, value == null ? "" : value.replace("&amp;", "&"));
		}
		return fields;
	}

	private static String attribute(String attributes, String name) {
		// The leading space keeps " name=" from matching inside another attribute such as
		// data-name; only double-quoted values are found.
		Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(attributes);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * Posts the record as the form's script does (transactiondata: the fields in their order, "a/b" fields next to
	 * each other inside one element a) with the button pressed (operation).
	 */
	private static String postForm(String operation, Map<String, String> record) throws Exception {
		// Keys are written in map order: "a", "license/x", "license/y", "b" become <a/>, then x
		// and y inside one license element, then <b/>; a group closes when the next key has
		// another prefix.
		StringBuilder xml = new StringBuilder("<lc_tnx_record>");
		String parent = null;
		for (Map.Entry<String, String> field : record.entrySet()) {
			String[] path = field.getKey().split("/");
			String group = path.length == 2 ? path[0] : null;
			if (!java.util.Objects.equals(parent, group)) {
				xml.append(parent != null ? "</" + parent + ">" : "").append(group != null ? "<" + group + ">" : "");
				parent = group;
			}
			String name = path[path.length - 1];
			// & is escaped first so that the &lt; and &gt; added next are not escaped again.
			String value = field.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			xml.append("<" + name + ">" + value + "</" + name + ">");
		}
		xml.append(parent != null ? "</" + parent + ">" : "").append("</lc_tnx_record>");
		// tnxtype comes from the record, and the operation is appended unencoded so it can carry
		// extra parameters.
		HttpURLConnection con = post("/portal/screen/LetterOfCreditScreen", "tnxtype=" + record.get("tnx_type_code")
				+ "&transactiondata=" + enc(xml.toString()) + "&operation=" + operation);
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** Logs the customer user in and returns the home page, with the main menu. */
	private static String logIn() throws Exception {
		return logIn("USER");
	}

	/** Logs the customer's user in and returns the home page, with the main menu. */
	private static String logIn(String login) throws Exception {
		// A new cookie store drops the previous session; the login page is fetched first so the
		// session cookie exists before the credentials are posted.
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		HttpURLConnection con = post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=DEMOCUST&username=" + login + "&password=demo1234&nextscreen=GTPHome");
		// A successful login answers with a redirect, which open does not follow, so 302 is
		// expected here.
		assertEquals(302, con.getResponseCode());
		return get("/portal/screen/GTPHome", 200);
	}

	private static HttpURLConnection post(String path, String form) throws Exception {
		// The request goes out only when the response code or body is first read; the caller must
		// have URL-encoded the values.
		HttpURLConnection con = open(path);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return con;
	}

	private static String enc(String value) throws Exception {
		// Form encoding, so spaces become "+" and "&", "=" and "/" are percent-encoded.
		return URLEncoder.encode(value, "UTF-8");
	}

	private static String get(String path, int status) throws Exception {
		HttpURLConnection con = open(path);
		// The path is the assertion message, naming the page whose status differed.
		assertEquals(path, status, con.getResponseCode());
		return read(con);
	}

	private static HttpURLConnection open(String path) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		// Redirects are not followed, so callers see the 302 of the login and no page is fetched
		// behind their back.
		con.setInstanceFollowRedirects(false);
		// English is asked for so that the pages show the texts of the English bundle the tests
		// compare with.
		con.setRequestProperty("Accept-Language", "en");
		return con;
	}

	private static String read(HttpURLConnection con) throws Exception {
		// For a status of 400 or more the body comes from the error stream, so an error page can
		// still be read and shown in the assertion.
		try (InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			// The body is always decoded as UTF-8, whatever charset the response declares.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	private static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> paths = Files.walk(from)) {
			// Files.walk gives each directory before its contents, so directories exist before the
			// files in them are copied.
			for (Path p : (Iterable<Path>) paths::iterator) {
				// The relative path is resolved as a string against the target root.
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					// Files.copy fails if the target exists, which cannot happen in the fresh
					// temporary directory.
					Files.copy(p, target);
				}
			}
		}
	}

	@Test
	public void customerAnswersTheCleanDocumentsTheBankReported() throws Exception {
		// the inquiry of LC2502000002 (V425): its history offers the answer to the bank's report (action required 26)
		String home = logIn();
		String search = menuLink(home, "MENU_LC_SEARCH");
		// A "?" is added only when the search link has none, then the search is filtered by
		// tnx_stat_code "04".
		Matcher ref = Pattern.compile("href='([^']*)'>LC2502000002<").matcher(get(search + (search.contains("?") ? "" : "?") + "&tnx_stat_code=04", 200));
		assertTrue(ref.find());
		String inquiry = get(ref.group(1).replace("&amp;", "&"), 200);
		// The history's AJAX URL is taken from the inquiry page's script and needs the page's
		// token appended.
		Matcher store = Pattern.compile("(/portal/screen/AjaxScreen/action/HistoryListSearchAction\\?[^'\"]*)").matcher(inquiry);
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(inquiry);
		assertTrue(inquiry, store.find() && token.find());
		String history = get(store.group(1).replace("&amp;", "&") + "&token=" + token.group(1), 200);
		// Finds the action object whose parameters include value:'CLEAN'; group 1 is the screen
		// path and group 2 its parameter list.
		Matcher action = Pattern.compile("\\{action: '([^']*)', params: \\[([^\\]]*value:'CLEAN'[^\\]]*)\\]").matcher(history);
		assertTrue(history, action.find());
		StringBuilder link = new StringBuilder(action.group(1) + "?");
		// Each name/value pair of the action becomes a query parameter, its value URL-encoded.
		for (Matcher p = Pattern.compile("name:'([^']*)',value:'([^']*)'").matcher(action.group(2)); p.find();) {
			link.append('&').append(p.group(1)).append('=').append(enc(p.group(2)));
		}
		Map<String, String> record = openForm(link.toString());
		// The answer form is linked to the bank's report through cross reference 42500.
		assertEquals("42500", record.get("cross_reference/cross_reference_id"));
		record.put("debit_amt", "25000.00");
		record.put("free_format_text", "Please debit our account for the documents presented.");
		// With a debit amount of 25000.00 the submit must be refused with LC_ERROR_021 and store
		// nothing; 5000.00 is then accepted.
		String refused = postForm("SUBMIT", record);
		assertTrue(refused, refused.contains(messages.getProperty("LC_ERROR_021")));
		assertNull(listRow(home, record.get("tnx_id")));
		record.put("debit_amt", "5000.00");
		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.LC_SUBMIT", "LC2502000002", record.get("tnx_id"), "PO-2000")));
		String row = listRow(home, record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_13") + "<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}
}

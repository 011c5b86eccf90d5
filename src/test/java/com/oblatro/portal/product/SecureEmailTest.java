/*
 * Runs the secure e-mail features end to end over real HTTP against the portal web application.
 * start() creates a fresh PostgreSQL database, copies the web application to a temporary
 * directory, points its configuration at that database and serves it from Jetty on a free port;
 * stop() undoes all three. Each test logs in, finds menu links by their English titles in the home
 * page, scrapes a form's record fields, edits them and posts them back as the XML transactiondata
 * the page's script would send. Expected texts come from the English message bundle, formatted
 * with the reference and transaction ids. Every test shares one server and database, so data
 * written by one test persists for the others.
 */
package com.oblatro.portal.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
 * The secure e-mail (C19: a message to the bank, the bank's answer with a file), through HTTP as the browser posts them, in
 * the portal web application started in an embedded Jetty on a database of its own (as PortalWebApplicationTest).
 */
public class SecureEmailTest {

	/**
	 * The server's JDBC URL without a database name: start and stop append the postgres
	 * maintenance database, and the helpdesk test appends DATABASE to query the application's own
	 * tables.
	 */
	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

	/**
	 * The hex of nanoTime makes the name differ from run to run. It is spliced unquoted into the
	 * SQL, which works because it holds only lowercase letters, digits and underscores.
	 */
	private static final String DATABASE = "portal_test_" + Long.toHexString(System.nanoTime());

	/**
	 * Still null if start failed before creating it, which stop checks.
	 */
	private static Server server;

	private static Path webapp;

	private static String base;

	/**
	 * The English bundle: menuLink finds menu entries by its texts and the assertions build
	 * expected messages from it.
	 */
	private static Properties messages = new Properties();

	@BeforeClass
	public static void start() throws Exception {
		// Connects to the postgres maintenance database because the test database does not exist
		// yet.
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			st.execute("create database " + DATABASE);
		}
		// The copy is edited so the source tree's configuration is never changed.
		webapp = Files.createTempDirectory("portal-webapp");
		copy(new File("src/main/webapp").toPath(), webapp);
		Path conf = webapp.resolve("WEB-INF/conf/TurbineResources.properties");
		String text = new String(Files.readAllBytes(conf), StandardCharsets.ISO_8859_1);
		// Swaps the database segment of the JDBC URL, e.g. "5432/portal?" becomes
		// "5432/portal_test_1a2b?". If the exact text is absent, replace changes nothing and the
		// application keeps its configured database. ISO-8859-1 maps every byte to one char, so
		// the rest of the file is written back unchanged.
		Files.write(conf, text.replace("5432/portal?", "5432/" + DATABASE + "?").getBytes(StandardCharsets.ISO_8859_1));

		// Port 0 lets the operating system choose a free port; the real one is read from the
		// connector once the server has started.
		server = new Server(0);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		// Classes on the test classpath take precedence over the web application's own, so the
		// test and the application share them.
		context.setParentLoaderPriority(true);
		// A failing web application makes server.start() throw, so start fails instead of every
		// request returning an error page.
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		// Properties.load reads the stream as ISO-8859-1 with escapes, the encoding of .properties
		// files.
		try (InputStream in = SecureEmailTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
			messages.load(in);
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		// The server goes down first so its connections to the database are released before the
		// drop.
		if (server != null) {
			server.stop();
		}
		try (Connection con = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = con.createStatement()) {
			// "with (force)" ends any connection still open on the database, which would otherwise
			// block the drop.
			st.execute("drop database if exists " + DATABASE + " with (force)");
		}
		if (webapp != null) {
			try (Stream<Path> paths = Files.walk(webapp)) {
				// Reverse order visits files before their directories, so each directory is empty
				// when it is deleted; failed deletions are ignored.
				paths.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	@Test
	public void customerSendsAMessageToTheBank() throws Exception {
		// Saves a new message, then submits the same record, then finds it in the list by its
		// transaction id.
		String home = logIn();
		String form = get(menuLink(home, "MENU_SE_CREATE"), 200);
		Map<String, String> record = formFields(form, "se");
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		// A new secure e-mail's reference is expected to begin with "SE".
		assertTrue(ref, ref.startsWith("SE"));
		// The topic is set by the option's visible text, not by its code.
		record.put("topic", topic(form, "Account services"));
		record.put("free_format_text", "Please send the statements of March again.");

		String saved = postForm("SAVE", record);
		// The SAVE and SUBMIT confirmations are the bundle's texts with this reference and
		// transaction filled in.
		assertTrue(saved, saved.contains(message("message.ok.SE_SAVE", ref, tnx)));
		String sent = postForm("SUBMIT", record);
		assertTrue(sent, sent.contains(message("message.ok.SE_SUBMIT", ref, tnx)));

		String row = listRow(menuLink(home, "MENU_SE_LIST"), tnx);
		// Cells are matched by their exact text between ">" and "<" so a longer value does not
		// count.
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">ACCOUNT<"));
		assertTrue(row, row.contains(">" + messages.getProperty("N004_03") + "<"));
	}

	/**
	 * "View the transaction" of a sent message (ReportingPopup, the view of STYLESHEET_SE_SEEML_DETAILS_URL,
	 * trade/xsl/details.xsl): the message's reference, subject and text.
	 */
	@Test
	public void customerViewsAMessageItSent() throws Exception {
		String home = logIn();
		String form = get(menuLink(home, "MENU_SE_CREATE"), 200);
		Map<String, String> record = formFields(form, "se");
		String ref = record.get("ref_id");
		record.put("topic", topic(form, "Account services"));
		record.put("free_format_text", "Please raise the daily card limit of KRAKOW-77.");
		String sent = postForm("SUBMIT", record);
		// Finds the script call the sent page uses to open the view and captures its option code
		// (group 1), with this message's reference and transaction as arguments.
		Matcher view = Pattern.compile("oblatro\\.popup\\.show(?:Reporting|Preview)\\('([A-Z_]+)','SE','" + ref + "','" + record.get("tnx_id") + "'")
				.matcher(sent);
		assertTrue(sent, view.find());
		// Requests the popup screen directly, with the option the page would have passed.
		String popup = get("/portal/screen/ReportingPopup?option=" + view.group(1) + "&productcode=SE&referenceid=" + ref + "&tnxid="
				+ record.get("tnx_id"), 200);
		// The caption is the reference and the transaction id separated by one space.
		assertTrue(popup, popup.contains("<caption>" + ref + " " + record.get("tnx_id") + "</caption>")
				&& popup.contains("<td>Account services</td>") && popup.contains("KRAKOW-77"));
	}

	@Test
	public void customerReopensADraftMessageFromItsListChangesAndSendsIt() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(menuLink(home, "MENU_SE_CREATE"), "se");
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		// Sets the topic by its code directly rather than by its visible text.
		record.put("topic", "GENERAL");
		record.put("free_format_text", "Please send the statements of April.");
		postForm("SAVE", record);

		// the draft's reference in the list of secure e-mails opens it in its form, with the values saved
		Matcher link = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(get(menuLink(home, "MENU_SE_LIST"), 200));
		assertTrue(ref, link.find());
		// Links in the HTML carry "&amp;" for "&", so each scraped link is unescaped before it is
		// requested.
		Map<String, String> draft = openForm(link.group(1).replace("&amp;", "&"), "se");
		assertEquals(tnx, draft.get("tnx_id"));
		assertEquals("Please send the statements of April.", draft.get("free_format_text"));
		assertEquals("GENERAL", draft.get("topic"));
		draft.put("topic", "ACCOUNT");
		String sent = postForm("SUBMIT", draft);
		assertTrue(sent, sent.contains(message("message.ok.SE_SUBMIT", ref, tnx)));
		// sent, its reference no longer opens it
		String row = listRow(menuLink(home, "MENU_SE_LIST"), tnx);
		// Once sent, the reference is plain text: the row must show it but must not end a link
		// with it.
		assertTrue(row, row.contains(">" + ref + "<") && !row.contains(ref + "</a>") && row.contains(">ACCOUNT<"));
		assertTrue(row, row.contains(">" + messages.getProperty("N004_03") + "<"));
	}

	@Test
	public void customerWritesToTheHelpdesk() throws Exception {
		String home = logIn();
		String form = get(menuLink(home, "MENU_SE_HELPDESK"), 200);
		Map<String, String> record = formFields(form, "se");
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		// The helpdesk form comes with its own sub product code already set.
		assertEquals("CTCHP", record.get("sub_product_code"));
		record.put("topic", topic(form, "Trade helpdesk"));
		record.put("free_format_text", "How do we upload the documents of a presentation?");
		// Posted by postRecord because postForm always sends option SEEML, and the helpdesk needs
		// CTCHP.
		String sent = postRecord("/portal/screen/SecureEmailScreen", "option=CTCHP&tnxtype=01&operation=SUBMIT", record);
		assertTrue(sent, sent.contains(message("message.ok.SE_CTCHP_SUBMIT", ref, tnx)));

		String row = listRow(menuLink(home, "MENU_SE_LIST"), tnx);
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">TRADE<"));
		// mailed to the topic's helpdesk (bundle SE_CTCHP_SUBMIT.SE.01.), stored for the mail daemon (type 99)
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				java.sql.ResultSet rs = con.createStatement().executeQuery("select count(*) from GTP_OUTPUT_CONTENT where"
						+ " convert_from(CONTENT, 'UTF8') like '%<message_to>helpdesk@demobank.local<%TRADE helpdesk: " + ref + "%'")) {
			assertTrue(rs.next() && rs.getInt(1) == 1);
		}
	}

	@Test
	public void customerWritesAgainToTheHelpdesk() throws Exception {
		String home = logIn();
		Map<String, String> first = openForm(menuLink(home, "MENU_SE_HELPDESK"), "se");
		first.put("topic", "TRADE");
		first.put("free_format_text", "Where do we send the original documents?");
		postRecord("/portal/screen/SecureEmailScreen", "option=CTCHP&tnxtype=01&operation=SUBMIT", first);
		String ref = first.get("ref_id");
		// The helpdesk-message list shows the sent reference as a link that opens a follow-up.
		Matcher link = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(get(menuLink(home, "MENU_SE_HELPDESK_MESSAGE"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "se");
		// The follow-up form carries type code 13 instead of the 01 of a new message, and keeps
		// the topic of the first message.
		assertEquals("13", record.get("tnx_type_code"));
		assertEquals("TRADE", record.get("topic"));
		record.put("free_format_text", "To your trade desk in Paris, then?");
		String sent = postRecord("/portal/screen/SecureEmailScreen", "option=CTCHP&tnxtype=13&operation=SUBMIT", record);
		// The follow-up keeps the first message's reference but has its own transaction id.
		assertTrue(sent, sent.contains(message("message.ok.SE_CTCHP_SUBMIT", ref, record.get("tnx_id"))));
		String row = listRow(menuLink(home, "MENU_SE_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">TRADE<"));
	}

	@Test
	public void bankAnswersWithAFileTheCustomerDownloads() throws Exception {
		String home = logIn();
		Map<String, String> message = openForm(menuLink(home, "MENU_SE_CREATE"), "se");
		message.put("topic", "ACCOUNT");
		message.put("free_format_text", "Please send the statement of April.");
		postForm("SUBMIT", message);
		String ref = message.get("ref_id");
		String tnx = message.get("tnx_id");

		// Logging in installs a new cookie store, so from here on requests run in the bank's
		// session.
		String bank = logIn("DEMOBANK", "ADMIN");
		String pending = get(menuLink(bank, "MENU_TRADEADMIN_PENDING"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(pending);
		assertTrue(pending, link.find());
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		// the pending secure e-mail opens the bank's report (TRADEADMIN_SE_REPORTING, se_bank_report.xsl)
		assertTrue(form, form.contains(messages.getProperty("TRADEADMIN_SE_REPORTING")));
		// The bank's answer form works on the same transaction as the customer's message.
		Map<String, String> answer = formFields(form, "se");
		assertEquals(tnx, answer.get("tnx_id"));
		// The bank's home page supplies the upload's token.
		String uploaded = upload(bank, ref, tnx, "april.txt", "Statement of April 2027");
		// The upload's response carries the new attachment's numeric id, which the submit passes
		// as attids.
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(uploaded);
		assertTrue(uploaded, uploaded.contains("'status':'success'") && id.find());
		answer.put("bo_comment", "The statement of April is attached.");

		// an account that is not the customer's is refused, and the message stays pending
		answer.put("act_no", "9999999999");
		// The tnxtype parameter is taken from the answer form's own record.
		String refused = postRecord("/portal/screen/TradeAdminScreen", "productcode=SE&tnxtype=" + answer.get("tnx_type_code") + "&operation=SUBMIT&attids=" + id.group(1), answer);
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_MSG_PRODUCTFILE_SYNCHRONISATION")));
		assertTrue(get(menuLink(bank, "MENU_TRADEADMIN_PENDING"), 200).contains(">" + ref + "<"));

		// An empty account number is accepted.
		answer.put("act_no", "");
		String sent = postRecord("/portal/screen/TradeAdminScreen", "productcode=SE&tnxtype=" + answer.get("tnx_type_code") + "&operation=SUBMIT&attids=" + id.group(1), answer);
		// The expected text is formatted from the bundle with only the reference and transaction
		// as arguments.
		assertTrue(sent, sent.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_SUBMIT"), ref, tnx)));

		// Back in a customer session to see the answered message and its file.
		home = logIn();
		String row = listRow(menuLink(home, "MENU_SE_LIST"), tnx);
		assertTrue(row, row.contains(">" + messages.getProperty("N004_04") + "<"));
		// The files list shows the bank's attachment in the row of the same transaction.
		String file = listRow(menuLink(home, "MENU_SE_FILES"), tnx);
		Matcher download = Pattern.compile("href='([^']*)'>april.txt<").matcher(file);
		assertTrue(file, download.find());
		// The downloaded body, trimmed of surrounding whitespace, must be exactly the uploaded
		// text.
		assertEquals("Statement of April 2027", get(download.group(1).replace("&amp;", "&"), 200).trim());
	}

	@Test
	public void customerUploadsAFileToTheBankOfATypeItMayUpload() throws Exception {
		String home = logIn();
		String form = get(menuLink(home, "MENU_SE_ULOAD"), 200);
		Map<String, String> record = formFields(form, "se");
		// With nothing selected, the first option of the file-type drop-down ("PAYROLL") is the
		// form's value.
		assertEquals("PAYROLL", record.get("upload_file_type"));
		// The refused type is not offered as an option, yet the next post sends it anyway.
		assertTrue(form, !form.contains("value=\"BANKFMT\""));
		// The form page, not the home page, supplies the upload's token here.
		String uploaded = upload(form, record.get("ref_id"), record.get("tnx_id"), "payroll.csv", "0012345678;2500.00");
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(uploaded);
		assertTrue(uploaded, id.find());
		record.put("entity", "DEMOCUST");
		record.put("free_format_text", "Payroll of December");
		String parameters = "option=ULOAD&tnxtype=01&operation=SUBMIT&attids=" + id.group(1);
		// a type of file the user may not upload is refused, and nothing is sent
		record.put("upload_file_type", "BANKFMT");
		String refused = postRecord("/portal/screen/SecureEmailScreen", parameters, record);
		assertTrue(refused, refused.contains(messages.getProperty("message.ko.genericFileUpload")));
		// No row for the transaction means nothing was stored.
		assertNull(listRow(menuLink(home, "MENU_SE_LIST"), record.get("tnx_id")));
		record.put("upload_file_type", "PAYROLL");
		String sent = postRecord("/portal/screen/SecureEmailScreen", parameters, record);
		// Either confirmation text is accepted; the list check that follows requires the
		// transaction to be stored either way.
		assertTrue(sent, sent.contains(message("message.ok.SE_ULOAD_SUBMIT", record.get("ref_id"), record.get("tnx_id")))
				|| sent.contains(message("message.ko.SE_ULOAD_SUBMIT", record.get("ref_id"), record.get("tnx_id"))));
		assertNotNull(listRow(menuLink(home, "MENU_SE_LIST"), record.get("tnx_id")));
	}

	@Test
	public void bankWritesToACustomer() throws Exception {
		String bank = logIn("DEMOBANK", "ADMIN");
		String form = get(menuLink(bank, "MENU_TRADEADMIN_SE_CREATE"), 200);
		Map<String, String> message = formFields(form, "se");
		String ref = message.get("ref_id");
		String tnx = message.get("tnx_id");
		// the customer chosen (the drop-down sets its abbreviation)
		Matcher customer = Pattern.compile("<option value=\"([0-9]+)\">DEMOCUST<").matcher(form);
		assertTrue(form, customer.find());
		message.put("applicant_abbv_name", "DEMOCUST");
		message.put("entity", "DEMOCUST");
		message.put("topic", "ACCOUNT");
		message.put("bo_comment", "Your new statement format starts in May.");
		// The tnxtype parameter comes from the new message's own record.
		String parameters = "productcode=SE&tnxtype=" + message.get("tnx_type_code") + "&operation=SUBMIT";

		// a company that is not a customer of the bank is refused
		message.put("company_id", "1");
		String refused = postRecord("/portal/screen/TradeAdminScreen", parameters, message);
		// The refusal names the bank's company ("DEMOBANK").
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("CUSTOMER_NOT_EXIST"), "DEMOBANK")));

		// The option value of the customer in the drop-down is the company id the form posts.
		message.put("company_id", customer.group(1));
		String sent = postRecord("/portal/screen/TradeAdminScreen", parameters, message);
		assertTrue(sent, sent.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_SUBMIT"), ref, tnx)));

		// logIn() inside the call switches to a customer session before the list is read.
		String row = listRow(menuLink(logIn(), "MENU_SE_LIST"), tnx);
		// String.valueOf keeps the failure message readable when row is null.
		assertTrue(String.valueOf(row), row != null && row.contains(">" + ref + "<") && row.contains(">ACCOUNT<"));
	}

	@Test
	public void customerInquiresTheStatusOfItsCheques() throws Exception {
		// the cheque status inquiry's search form (SecureEmailPortlet.inquiryChqStatus) and its grid's items
		// (Ajax ChequeStatusInquiryAction, ajaxoption CHQINQ: the bank's cheque system), a row a cheque it holds
		String home = logIn();
		String page = get(menuLink(home, "MENU_SE_COCQI"), 200);
		assertTrue(page, page.contains("chqInquiryGrid") && page.contains("CHQINQ") && page.contains("oblatro.statusSummaryGrid()"));
		// The session token is the hex string after "commonToken/" in the home page's URLs.
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(home, token.find());
		// read returns the body even on a status of 400 or more, so a failed action still yields
		// text for the assertion.
		String items = read(post("/portal/screen/AjaxScreen/action/ChequeStatusInquiryAction", "token=" + token.group(1)
				+ "&ajaxoption=CHQINQ&entity=DEMOCUST&acctNumber=0012345678&chqType=02&chqNumFrom=100201&chqNumTo=100203"));
		// the bank holds no cheque of this account: no row, and no status made up
		assertEquals(items, "{\"items\":[]}", items);
	}

	/** Uploads a file to the transaction as the bank's answer form posts it (GTPUploadScreen, the page's token); the answer. */
	private static String upload(String page, String ref, String tnx, String name, String content) throws Exception {
		// The upload screen needs the session's token, taken from the given page.
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(page, token.find());
		// A boundary unique to the call, which must not occur in any part's content.
		String boundary = "----se" + System.nanoTime();
		StringBuilder body = new StringBuilder();
		// Each pair becomes one form-data part, in this order; the file part is always added last.
		for (String[] field : new String[][] { { "token", token.group(1) }, { "operation", "UPLOAD" }, { "att_ref_id", ref },
				{ "att_tnx_id", tnx }, { "attachmentgroup", "" }, { "attachment_type", "attachment" }, { "validation_type", "" },
				{ "file_name", "" }, { "file_title", "Statement" } }) {
			// Every part opens with "--" and the boundary, and its headers end with a blank line.
			body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n");
		}
		// The closing delimiter is the boundary followed by "--".
		body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
				+ "\"\r\nContent-Type: text/plain\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n");
		HttpURLConnection con = open("/portal/screen/GTPUploadScreen");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Only a 200 response is read; any other status fails the test.
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** The fields of the form at the link, as the page gives them. */
	private static Map<String, String> openForm(String link, String product) throws Exception {
		// Fails the test if the page has no record fieldset for the product.
		return formFields(get(link, 200), product);
	}

	/** The row of the transaction list at the link that shows the transaction, or null. */
	private static String listRow(String listLink, String tnx) throws Exception {
		String list = get(listLink, 200);
		// The tempered group (?:(?!</tr>).)* cannot pass a "</tr>", so the match starts at the row
		// that holds the transaction, not at an earlier row. Without DOTALL, "." stops at a
		// newline, so the row must sit on one line. Only rows opening with exactly this white
		// bgcolor are searched, and the transaction id must be a whole cell text, as in ">T1<".
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>" + tnx + "<.*?</tr>").matcher(list);
		return row.find() ? row.group() : null;
	}

	private static String menuLink(String home, String title) {
		// Takes the first link whose text is the bundle's text for the key; the text goes into the
		// pattern unquoted.
		Matcher link = Pattern.compile("href='([^']*)'>" + messages.getProperty(title) + "<").matcher(home);
		assertTrue(title, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/** The text of a message of the portal, its arguments the reference and transaction. */
	private static String message(String key, String ref, String tnx) {
		// MessageFormat arguments: {0} the reference, {1} the transaction, {2} the reference's
		// first two characters (e.g. "SE" for "SE2601000001"), {3} empty. A reference shorter than
		// two characters throws.
		return java.text.MessageFormat.format(messages.getProperty(key), ref, tnx, ref.substring(0, 2), "");
	}

	/**
	 * The fields of the form's record (fieldset <product>_tnx_record) in their order, with the values the page gives
	 * them (a drop-down: its selected or first option).
	 */
	private static Map<String, String> formFields(String form, String product) {
		Map<String, String> fields = new LinkedHashMap<>();
		// Fails the test when the fieldset is missing rather than parsing the whole page.
		int start = form.indexOf("<fieldset id=\"" + product + "_tnx_record\">");
		assertTrue(form, start >= 0);
		// The record ends at the first "</fieldset>" after its start.
		String record = form.substring(start, form.indexOf("</fieldset>", start));
		// Group 1 is the tag name and group 2 its attribute text, from which name and value are
		// read.
		Matcher m = Pattern.compile("<(input|select|textarea)([^>]*)>").matcher(record);
		while (m.find()) {
			String name = attribute(m.group(2), "name");
			String value = attribute(m.group(2), "value");
			if ("select".equals(m.group(1))) {
				// The options are read up to the select's closing tag.
				String options = record.substring(m.end(), record.indexOf("</select>", m.end()));
				Matcher selected = Pattern.compile("<option value=\"([^\"]*)\"( selected)?").matcher(options);
				// Without a value attribute, the first option is taken, then the loop moves on
				// only while the next option carries " selected". Example: A, B selected gives B;
				// A, B gives A.
				while (selected.find() && (value == null || selected.group(2) != null)) {
					value = selected.group(1);
				}
			} else if ("textarea".equals(m.group(1))) {
				// A textarea's value is its raw text between the tags.
				value = record.substring(m.end(), record.indexOf("</textarea>", m.end()));
			}
			// A missing value becomes "", and only "&amp;" is unescaped. A repeated name keeps its
			// first position in the LinkedHashMap but takes the later value.
			fields.put(name, value == null ? "" : value.replace("&amp;", "&"));
		}
		return fields;
	}

	/** The value of the option of the form's subject list that shows the text. */
	private static String topic(String form, String text) {
		// The first option whose visible text is exactly the given text; that text goes into the
		// pattern unquoted.
		Matcher option = Pattern.compile("<option[^>]* value=\"([^\"]*)\"[^>]*>" + text + "<").matcher(form);
		assertTrue(form, option.find());
		return option.group(1);
	}

	private static String attribute(String attributes, String name) {
		// Only double-quoted attributes preceded by a space are found; a missing attribute gives
		// null.
		Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(attributes);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * Posts the record as the form's script does (transactiondata: the fields in their order, "a/b" fields next to
	 * each other inside one element a) with the sub product (option SEEML) and the button pressed (operation).
	 */
	private static String postForm(String operation, Map<String, String> record) throws Exception {
		// The tnxtype parameter is read from the record, so the form must have given a
		// tnx_type_code.
		return postRecord("/portal/screen/SecureEmailScreen", "option=SEEML&tnxtype=" + record.get("tnx_type_code") + "&operation="
				+ operation, record);
	}

	/** The record posted to the screen with the form's other parameters (as postForm). */
	private static String postRecord(String screen, String parameters, Map<String, String> record) throws Exception {
		String product = "se";
		// The root element is always se_tnx_record, whichever screen is posted to.
		StringBuilder xml = new StringBuilder("<" + product + "_tnx_record>");
		String parent = null;
		for (Map.Entry<String, String> field : record.entrySet()) {
			// A key with one "/" is a grouped field. Other keys are top-level, and for them only
			// the last segment is used as the element name.
			String[] path = field.getKey().split("/");
			String group = path.length == 2 ? path[0] : null;
			// Adjacent fields of the same group share one element. E.g. issuing_bank/abbv_name and
			// issuing_bank/name give <issuing_bank><abbv_name/><name/></issuing_bank>. A group
			// whose fields are not adjacent is opened again.
			if (!java.util.Objects.equals(parent, group)) {
				xml.append(parent != null ? "</" + parent + ">" : "").append(group != null ? "<" + group + ">" : "");
				parent = group;
			}
			String name = path[path.length - 1];
			// "&" is replaced first so the entities added for "<" and ">" are not escaped twice.
			String value = field.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			xml.append("<" + name + ">" + value + "</" + name + ">");
		}
		// Closes a group left open by the last field before closing the root.
		xml.append(parent != null ? "</" + parent + ">" : "").append("</" + product + "_tnx_record>");
		// The XML is URL-encoded as one parameter appended to the other form parameters.
		HttpURLConnection con = post(screen, parameters + "&transactiondata=" + enc(xml.toString()));
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** Logs the customer user in and returns the home page, with the main menu. */
	private static String logIn() throws Exception {
		return logIn("DEMOCUST", "USER");
	}

	private static String logIn(String company, String user) throws Exception {
		// A new JVM-wide cookie store drops any earlier session, so only one user is logged in at
		// a time.
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		HttpURLConnection con = post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=" + company + "&username=" + user + "&password=demo1234&nextscreen=GTPHome");
		// Redirects are not followed, so a successful login shows up as the 302 itself.
		assertEquals(302, con.getResponseCode());
		return get("/portal/screen/GTPHome", 200);
	}

	private static HttpURLConnection post(String path, String form) throws Exception {
		HttpURLConnection con = open(path);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		// The connection is returned unread, so the caller decides how to check its status.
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
		// The path goes into the assertion message, so a failure names the page.
		assertEquals(path, status, con.getResponseCode());
		return read(con);
	}

	private static HttpURLConnection open(String path) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		// Redirect responses reach the caller as they are, which logIn relies on to see its 302.
		con.setInstanceFollowRedirects(false);
		// English pages, so their texts match the English bundle.
		con.setRequestProperty("Accept-Language", "en");
		return con;
	}

	private static String read(HttpURLConnection con) throws Exception {
		// For a status of 400 or more, the error stream is read so the error page's body is
		// returned.
		try (InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			// Decoded as UTF-8 once all bytes are read, so a character split between buffers stays
			// whole.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	private static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> paths = Files.walk(from)) {
			// Files.walk yields a directory before its contents, so each directory exists before
			// files are copied into it.
			for (Path p : (Iterable<Path>) paths::iterator) {
				// Resolving the relative path as a string lets it join paths of a different file
				// system.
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
	 * a file uploaded to the bank (as customerUploadsAFileToTheBankOfATypeItMayUpload), once the bank has taken it
	 * (its report from the pending list), is listed in "Files uploaded to the bank"; its reference opens its inquiry with
	 * its type and the status the bank reported. A reference the bank does not hold shows nothing.
	 */
	@Test
	public void customerInquiresAFileUploadedToTheBank() throws Exception {
		String form = get(menuLink(logIn(), "MENU_SE_ULOAD"), 200);
		Map<String, String> record = formFields(form, "se");
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(upload(form, record.get("ref_id"), record.get("tnx_id"), "salaries.csv", "0012345678;900.00"));
		assertTrue(id.find());
		record.put("entity", "DEMOCUST");
		record.put("free_format_text", "Salaries of January");
		postRecord("/portal/screen/SecureEmailScreen", "option=ULOAD&tnxtype=01&operation=SUBMIT&attids=" + id.group(1), record);
		// Logs in as the bank, which ends the customer session.
		String pending = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200);
		Matcher open = Pattern.compile("<a href='([^']*)'>" + record.get("ref_id") + "</a>").matcher(pending);
		assertTrue(pending, open.find());
		Map<String, String> answer = formFields(get(open.group(1).replace("&amp;", "&"), 200), "se");
		answer.put("bo_comment", "Received.");
		// Taken without any attachment ids.
		String taken = postRecord("/portal/screen/TradeAdminScreen", "productcode=SE&tnxtype=" + answer.get("tnx_type_code") + "&operation=SUBMIT", answer);
		assertTrue(taken, taken.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_SUBMIT"), record.get("ref_id"), record.get("tnx_id"))));
		String list = get(menuLink(logIn(), "MENU_SE_ULOAD_LIST"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>" + record.get("ref_id") + "</a>").matcher(list);
		assertTrue(list, link.find());
		String inquiry = get(link.group(1).replace("&amp;", "&"), 200);
		// The inquiry must show the file's type and the bank's reported status from the bundle.
		assertTrue(inquiry, inquiry.contains("<td>PAYROLL</td>") && inquiry.contains("<td>" + messages.getProperty("N005_07") + "</td>"));
		// The same link with a reference the bank does not hold must show neither the type nor
		// that reference.
		String other = get(link.group(1).replace("&amp;", "&").replace(record.get("ref_id"), "SE2601999999"), 200);
		assertTrue(other, !other.contains("<td>PAYROLL</td>") && !other.contains("<td>SE2601999999</td>"));
	}

	/**
	 * a message the bank has taken is listed in "Write again from an earlier message"; its reference opens a new
	 * message (se_create.xsl, a new reference) to the same bank, which is sent. Posted without the session's token it is
	 * refused and nothing is sent.
	 */
	@Test
	public void customerWritesANewMessageFromAnEarlierOne() throws Exception {
		Map<String, String> first = openForm(menuLink(logIn(), "MENU_SE_CREATE"), "se");
		first.put("topic", "ACCOUNT");
		first.put("free_format_text", "Please close the account 0012345678.");
		postForm("SUBMIT", first);
		String pending = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200);
		Matcher open = Pattern.compile("<a href='([^']*)'>" + first.get("ref_id") + "</a>").matcher(pending);
		assertTrue(pending, open.find());
		Map<String, String> answer = formFields(get(open.group(1).replace("&amp;", "&"), 200), "se");
		// The bank takes the first message with its form's values unchanged.
		postRecord("/portal/screen/TradeAdminScreen", "productcode=SE&tnxtype=" + answer.get("tnx_type_code") + "&operation=SUBMIT", answer);

		String home = logIn();
		// The copy list links the taken message by its reference.
		Matcher link = Pattern.compile("<a href='([^']*)'>" + first.get("ref_id") + "</a>").matcher(get(menuLink(home, "MENU_SE_COPY"), 200));
		assertTrue(link.find());
		Map<String, String> record = openForm(link.group(1).replace("&amp;", "&"), "se");
		// The copy gets a new reference but keeps the issuing bank, read from the grouped field
		// issuing_bank/abbv_name.
		assertTrue(record.toString(), !first.get("ref_id").equals(record.get("ref_id")) && "DEMOBANK".equals(record.get("issuing_bank/abbv_name")));
		record.put("topic", "ACCOUNT");
		record.put("free_format_text", "Please close the account 0012345679 too.");
		// A copy without the token field, so the original record still holds it for the later
		// post.
		Map<String, String> untokened = new java.util.LinkedHashMap<>(record);
		untokened.remove("token");
		String refused = postForm("SUBMIT", untokened);
		assertTrue(refused, refused.contains(messages.getProperty("UNAUTHORISED_ACTION")));
		// Nothing may be stored for the refused post.
		assertNull(listRow(menuLink(home, "MENU_SE_LIST"), record.get("tnx_id")));
		String sent = postForm("SUBMIT", record);
		assertTrue(sent, sent.contains(message("message.ok.SE_SUBMIT", record.get("ref_id"), record.get("tnx_id"))));
		String row = listRow(menuLink(home, "MENU_SE_LIST"), record.get("tnx_id"));
		assertTrue(String.valueOf(row), row != null && row.contains(">ACCOUNT<"));
	}

	@Test
	public void customerSavesAFileUploadAsADraft() throws Exception {
		String home = logIn();
		String form = get(menuLink(home, "MENU_SE_ULOAD"), 200);
		Map<String, String> record = formFields(form, "se");
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(upload(form, record.get("ref_id"), record.get("tnx_id"), "payroll.csv", "0012345678;2500.00"));
		assertTrue(id.find());
		record.put("entity", "DEMOCUST");
		record.put("free_format_text", "Payroll of January");
		String parameters = "option=ULOAD&tnxtype=01&operation=SAVE&attids=" + id.group(1);
		record.put("upload_file_type", "PAYROLL");
		// put returns the real token, which is restored after the refusal.
		String token = record.put("token", "0");
		String refused = postRecord("/portal/screen/SecureEmailScreen", parameters, record);
		assertTrue(refused, refused.contains(messages.getProperty("UNAUTHORISED_ACTION")));
		assertNull(listRow(menuLink(home, "MENU_SE_LIST"), record.get("tnx_id")));
		record.put("token", token);
		String saved = postRecord("/portal/screen/SecureEmailScreen", parameters, record);
		// Besides the confirmation, the response must not contain the literal text #&'.
		assertTrue(saved, saved.contains(message("message.ok.SE_ULOAD_SAVE", record.get("ref_id"), record.get("tnx_id"))) && !saved.contains("#&'"));
		String row = listRow(menuLink(home, "MENU_SE_LIST"), record.get("tnx_id"));
		// The draft is listed with the bundle's status text for key N004_01.
		assertTrue(row, row.contains(">" + messages.getProperty("N004_01") + "<"));
	}
}

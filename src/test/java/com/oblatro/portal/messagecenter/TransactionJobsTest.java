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
 * The jobs on existing transactions through HTTP as the browser posts them, in the portal web application
 * started in an embedded Jetty on a database of its own (as PortalWebApplicationTest): the maker USER submits import
 * LCs and guarantees, which wait in the message centre for the checker CHECKER.
 */
public class TransactionJobsTest {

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
		try (InputStream in = TransactionJobsTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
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
	public void checkerApprovesWhatTheMakerSubmitted() throws Exception {
		Map<String, String> record = submitLC("USER", "PO-5001", "250000.00");
		String keys = record.get("ref_id") + "_" + record.get("tnx_id") + "_LC";

		// the maker's own approval of its entity's LC is only saved (the entity's line asks a verifier): it stays in the list
		String own = approve(keys);
		assertTrue(own, own.contains(messages.getProperty("message.submitmultiple.client.ko")));
		assertTrue(pendingRow(logIn("USER"), record.get("ref_id")) != null);

		String home = logIn("CHECKER");
		String row = pendingRow(home, record.get("ref_id"));
		assertTrue(row, row.contains(">PO-5001<") && row.contains(">250,000.00<"));
		String approved = approve(keys);
		assertTrue(approved, approved.contains(messages.getProperty("message.submitmultiple.client.ok")));
		assertEquals(null, pendingRow(home, record.get("ref_id")));
		assertTrue(listRow(home, "MENU_LC_LIST", record.get("ref_id")).contains(">" + messages.getProperty("N004_03") + "<"));
		// sent to the bank: the bundle RunSubmission.LC.01. (productxmlout) writes the letter of credit
		File sent = new File("daemon/outgoing/product", record.get("ref_id") + "_" + record.get("tnx_id") + ".xml");
		assertTrue("no " + sent, sent.isFile());
		String xml = new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8);
		sent.delete();
		assertTrue(xml, xml.contains("<ref_id>" + record.get("ref_id") + "</ref_id>") && xml.contains("250,000.00"));
	}

	@Test
	public void checkerSendsAnApprovedLCToTheBankAgain() throws Exception {
		Map<String, String> record = submitLC("USER", "PO-5008", "61000.00");
		String keys = record.get("ref_id") + "_" + record.get("tnx_id") + "_LC";
		String home = logIn("CHECKER");
		assertTrue(approve(keys).contains(messages.getProperty("message.submitmultiple.client.ok")));
		File sent = new File("daemon/outgoing/product", record.get("ref_id") + "_" + record.get("tnx_id") + ".xml");
		assertTrue("no " + sent, sent.delete());

		// "In progress" offers the transaction to send again; sent again, productxmlout writes it once more
		String list = get(menuLink(home, "MENU_MC_IN_PROGRESS"), 200);
		assertTrue(list, list.contains(messages.getProperty("ACTION_USER_RESEND")) && list.contains(record.get("ref_id")));
		String resent = read(post("/portal/screen/AjaxScreen/action/RunReSend", "token=" + token + "&list_keys=" + keys));
		assertTrue(resent, resent.contains(messages.getProperty("message.resendmultiple.ok")) && resent.contains(record.get("ref_id")));
		assertTrue("no " + sent, sent.isFile());
		String xml = new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8);
		sent.delete();
		assertTrue(xml, xml.contains("<ref_id>" + record.get("ref_id") + "</ref_id>") && xml.contains("61,000.00"));

		// a transaction that is none is not sent
		String none = read(post("/portal/screen/AjaxScreen/action/RunReSend", "token=" + token + "&list_keys=LC2599999999_25999999999999_LC"));
		assertTrue(none, !none.contains(messages.getProperty("message.resendmultiple.ok")));
	}

	@Test
	public void checkerApprovesAGuaranteeTheMakerSubmitted() throws Exception {
		Map<String, String> record = formFields(get(menuLink(logIn("USER"), "MENU_BG_CREATE"), 200), "bg");
		record.put("cust_ref_id", "TENDER-91");
		record.put("bg_type_code", "01");
		record.put("beneficiary_name", "City of Lyon");
		record.put("beneficiary_address_line_1", "1 Place de la Comedie");
		record.put("beneficiary_country", "FR");
		record.put("bg_cur_code", "EUR");
		record.put("bg_amt", "40000.00");
		record.put("exp_date", "31/12/2027");
		String submitted = postForm("BankerGuaranteeScreen", "bg", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ko.BG_SUBMIT"),
				record.get("ref_id"), record.get("tnx_id"), "BG", "TENDER-91")));

		String home = logIn("CHECKER");
		String row = pendingRow(home, record.get("ref_id"));
		assertTrue(row, row.contains(">City of Lyon<") && row.contains(">40,000.00<"));
		String approved = approve(record.get("ref_id") + "_" + record.get("tnx_id") + "_BG");
		assertTrue(approved, approved.contains(messages.getProperty("message.submitmultiple.client.ok")));
		assertEquals(null, pendingRow(home, record.get("ref_id")));
		assertTrue(listRow(home, "MENU_BG_LIST", record.get("ref_id")).contains(">" + messages.getProperty("N004_03") + "<"));
	}

	@Test
	public void checkerApprovesALetterOfIndemnityTheMakerSubmitted() throws Exception {
		Map<String, String> record = formFields(get(menuLink(logIn("USER"), "MENU_LI_CREATE"), 200), "li");
		record.put("cust_ref_id", "BL-4410");
		record.put("beneficiary_name", "Hapag Feeder Lines");
		record.put("beneficiary_address_line_1", "Ballindamm 25");
		record.put("beneficiary_country", "DE");
		record.put("li_cur_code", "EUR");
		record.put("li_amt", "18250.00");
		record.put("bol_number", "HFL-2207");
		record.put("goods_desc", "12 containers of ceramic tiles");
		String submitted = postForm("LetterOfIndemnityScreen", "li", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ko.LI_SUBMIT"),
				record.get("ref_id"), record.get("tnx_id"), "LI", "BL-4410")));
		String keys = record.get("ref_id") + "_" + record.get("tnx_id") + "_LI";

		// the maker cannot approve its own transaction
		assertTrue(approve(keys).contains(messages.getProperty("NO_AUTHORISE_OWN_TRANSACTION")));
		String home = logIn("CHECKER");
		String row = pendingRow(home, record.get("ref_id"));
		assertTrue(row, row.contains(">BL-4410<") && row.contains(">Hapag Feeder Lines<") && row.contains(">18,250.00<"));
		String approved = approve(keys);
		assertTrue(approved, approved.contains(messages.getProperty("message.submitmultiple.client.ok")));
		assertEquals(null, pendingRow(home, record.get("ref_id")));
		assertEquals("03", query("select tnx_stat_code from gtp_product_li_tnx where tnx_id = '" + record.get("tnx_id") + "'"));
	}

	@Test
	public void checkerReturnsWhatTheMakerSubmittedWithTheReason() throws Exception {
		Map<String, String> record = submitLC("USER", "PO-5002", "90000.00");
		String home = logIn("CHECKER");
		assertTrue(pendingRow(home, record.get("ref_id")) != null);
		HttpURLConnection con = post("/portal/screen/AjaxScreen/action/ReturnPendingTransactionMobile",
				"token=" + token + "&list_keys=" + record.get("ref_id") + "_" + record.get("tnx_id") + "_LC"
						+ "&returncomments=" + enc("Beneficiary bank missing"));
		String returned = read(con);
		assertTrue(returned, returned.contains(messages.getProperty("message.ok.ReturnPendingTransaction"))
				&& returned.contains("\"status\":true"));
		assertEquals(null, pendingRow(home, record.get("ref_id")));
		assertEquals("Beneficiary bank missing", query("select text from gtp_product_narrative_tnx where tnx_id = '"
				+ record.get("tnx_id") + "' and type_code = '20'"));
	}

	@Test
	public void makerDeletesADraftButNotAnIssuedLC() throws Exception {
		Map<String, String> record = openCreateForm(logIn("USER"));
		record.put("cust_ref_id", "PO-5003");
		record.put("beneficiary_name", "Osaka Tools KK");
		record.put("lc_cur_code", "USD");
		record.put("lc_amt", "12000.00");
		record.put("exp_date", "30/06/2027");
		postForm("LetterOfCreditScreen", "lc", "SAVE", record);
		String home = logIn("USER");
		String row = row(get(menuLink(home, "MENU_MC_DRAFT"), 200), record.get("ref_id"));
		assertTrue(row, row.contains(">PO-5003<") && row.contains(">" + messages.getProperty("N004_01") + "<"));

		String deleted = read(post("/portal/screen/AjaxScreen/action/RunDelete", "token=" + token + "&list_keys="
				+ record.get("ref_id") + "_" + record.get("tnx_id") + "_LC"));
		assertTrue(deleted, deleted.contains(messages.getProperty("LIST_HELP_MAINTAIN_RESULT") + "&nbsp;<i>1</i>"));
		assertEquals(null, row(get(menuLink(home, "MENU_MC_DRAFT"), 200), record.get("ref_id")));
		assertEquals(null, query("select tnx_id from gtp_product_lc_tnx where ref_id = '" + record.get("ref_id") + "'"));

		// the LC the bank has issued (V30) is not a draft: it stays
		String refused = read(post("/portal/screen/AjaxScreen/action/RunDelete", "token=" + token
				+ "&list_keys=LC2501000001_25011000000001_LC"));
		assertTrue(refused, refused.contains(messages.getProperty("LIST_HELP_MAINTAIN_RESULT") + "&nbsp;<i>0</i>"));
		assertEquals("04", query("select tnx_stat_code from gtp_product_lc_tnx where tnx_id = '25011000000001'"));
	}

	@Test
	public void makerResubmitsWhatTheCheckerReturned() throws Exception {
		Map<String, String> record = submitLC("USER", "PO-5007", "21000.00");
		String keys = record.get("ref_id") + "_" + record.get("tnx_id") + "_LC";
		logIn("CHECKER");
		read(post("/portal/screen/AjaxScreen/action/ReturnPendingTransactionMobile", "token=" + token + "&list_keys=" + keys
				+ "&returncomments=" + enc("Wrong amount")));

		String home = logIn("USER");
		assertTrue(row(get(menuLink(home, "MENU_MC_DRAFT"), 200), record.get("ref_id")) != null);
		String resubmitted = read(post("/portal/screen/AjaxScreen/action/RunReSubmission", "token=" + token + "&list_keys=" + keys));
		assertTrue(resubmitted, resubmitted.contains(messages.getProperty("message.submitmultiple.client.ko")));
		assertEquals(null, row(get(menuLink(home, "MENU_MC_DRAFT"), 200), record.get("ref_id")));
		assertTrue(pendingRow(logIn("CHECKER"), record.get("ref_id")) != null);
		// it keeps its type (a new LC), which the lists show and the batches count
		assertEquals("01", query("select string_agg(coalesce(tnx_type_code, '-'), ',') from gtp_product_lc_tnx where ref_id = '"
				+ record.get("ref_id") + "'"));
	}

	@Test
	public void checkerSubmitsABatchTheMakerGrouped() throws Exception {
		Map<String, String> first = submitLC("USER", "PO-5008", "1500.00");
		Map<String, String> second = submitLC("USER", "PO-5009", "2500.00");
		String grouped = read(post("/portal/screen/AjaxScreen/action/RunBatch", "token=" + token + "&list_keys="
				+ first.get("ref_id") + "_" + first.get("tnx_id") + "_LC," + second.get("ref_id") + "_" + second.get("tnx_id") + "_LC"));
		Matcher batch = Pattern.compile("the batch ([0-9]+):").matcher(grouped);
		assertTrue(grouped, batch.find());
		String batchId = batch.group(1);

		String home = logIn("CHECKER");
		String batches = get(menuLink(home, "MENU_MC_BATCH"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'><td align='center'><a href='([^']*)'>" + batchId + "</a></td>.*?</tr>").matcher(batches);
		assertTrue(batches, row.find() && row.group().contains(">4,000.00<") && row.group().contains(">2<"));
		String inquiry = get(row.group(1).replace("&amp;", "&"), 200);
		assertTrue(inquiry, inquiry.contains(">PO-5008<") && inquiry.contains(">PO-5009<") && inquiry.contains("value=\"BATCH_SUBMIT\""));

		String submitted = read(post("/portal/screen/MessageCenterScreen", "option=BATCH_SUBMIT&batch_id=" + batchId));
		assertTrue(submitted, submitted.contains(messages.getProperty("BATCH_SUBMIT_DETAILS_HEADER") + " " + batchId)
				&& submitted.contains(messages.getProperty("message.submitmultiple.client.ok")));
		assertEquals(null, pendingRow(home, first.get("ref_id")));
		assertTrue(listRow(home, "MENU_LC_LIST", second.get("ref_id")).contains(">" + messages.getProperty("N004_03") + "<"));
		// each goes to the bank as a single approval sends it: the bundle BATCH_SUBMIT.LC.01. (productxmlout)
		for (Map<String, String> record : java.util.Arrays.asList(first, second)) {
			File sent = new File("daemon/outgoing/product", record.get("ref_id") + "_" + record.get("tnx_id") + ".xml");
			assertTrue("no " + sent, sent.isFile());
			String xml = new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8);
			sent.delete();
			assertTrue(xml, xml.contains("<ref_id>" + record.get("ref_id") + "</ref_id>"));
		}

		// a batch that is not the company's is refused
		String refused = read(post("/portal/screen/MessageCenterScreen", "option=BATCH_SUBMIT&batch_id=999"));
		assertTrue(refused, refused.contains(messages.getProperty("UNAUTHORISED_ACTION")));
	}

	/**
	 * the maker groups two LCs of its entity in a batch: the batch counts them and offers its buttons, the maker submits
	 * it; the entity's LCs then wait for the entity's verifier, who submits the batch to the bank.
	 */
	@Test
	public void makerBatchesTwoLCsOfItsEntityAndSubmitsTheBatch() throws Exception {
		Map<String, String> first = submitLC("USER", "PO-5020", "1100.00", "DEMOCUST");
		Map<String, String> second = submitLC("USER", "PO-5021", "2200.00", "DEMOCUST");
		String grouped = read(post("/portal/screen/AjaxScreen/action/RunBatch", "token=" + token + "&list_keys="
				+ first.get("ref_id") + "_" + first.get("tnx_id") + "_LC," + second.get("ref_id") + "_" + second.get("tnx_id") + "_LC"));
		Matcher batch = Pattern.compile("the batch ([0-9]+):").matcher(grouped);
		assertTrue(grouped, batch.find());
		String batchId = batch.group(1);
		String batches = get(menuLink(logIn("USER"), "MENU_MC_BATCH"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'><td align='center'><a href='([^']*)'>" + batchId + "</a></td>.*?</tr>").matcher(batches);
		assertTrue(batches, row.find() && row.group().contains(">3,300.00<") && row.group().contains(">2<"));
		String inquiry = get(row.group(1).replace("&amp;", "&"), 200);
		assertTrue(inquiry, inquiry.contains(">PO-5020<") && inquiry.contains("value=\"BATCH_SUBMIT\"") && inquiry.contains("value=\"BATCH_DELETE\""));
		String submitted = read(post("/portal/screen/MessageCenterScreen", "option=BATCH_SUBMIT&batch_id=" + batchId));
		assertTrue(submitted, submitted.contains(messages.getProperty("BATCH_SUBMIT_DETAILS_HEADER") + " " + batchId));
		assertEquals("02,02", query("select string_agg(tnx_stat_code, ',') from gtp_product_lc_tnx where batch_id = " + batchId));
		logIn("CHECKER");
		String sent = read(post("/portal/screen/MessageCenterScreen", "option=BATCH_SUBMIT&batch_id=" + batchId));
		assertTrue(sent, sent.contains(messages.getProperty("message.submitmultiple.client.ok")));
		assertEquals("03,03", query("select string_agg(tnx_stat_code, ',') from gtp_product_lc_tnx where batch_id = " + batchId));
		for (Map<String, String> record : java.util.Arrays.asList(first, second)) {
			assertTrue(record.get("ref_id"), new File("daemon/outgoing/product", record.get("ref_id") + "_" + record.get("tnx_id") + ".xml").delete());
		}
	}

	@Test
	public void checkerDeletesABatchItsTransactionsStayPending() throws Exception {
		Map<String, String> first = submitLC("USER", "PO-5010", "3100.00");
		Map<String, String> second = submitLC("USER", "PO-5011", "3200.00");
		String grouped = read(post("/portal/screen/AjaxScreen/action/RunBatch", "token=" + token + "&list_keys="
				+ first.get("ref_id") + "_" + first.get("tnx_id") + "_LC," + second.get("ref_id") + "_" + second.get("tnx_id") + "_LC"));
		Matcher batch = Pattern.compile("the batch ([0-9]+):").matcher(grouped);
		assertTrue(grouped, batch.find());
		String batchId = batch.group(1);

		String home = logIn("CHECKER");
		String batches = get(menuLink(home, "MENU_MC_BATCH"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>" + batchId + "</a>").matcher(batches);
		assertTrue(batches, link.find());
		String inquiry = get(link.group(1).replace("&amp;", "&"), 200);
		assertTrue(inquiry, inquiry.contains("value=\"BATCH_DELETE\""));
		String deleted = read(post("/portal/screen/MessageCenterScreen", "option=BATCH_DELETE&batch_id=" + batchId));
		assertTrue(deleted, deleted.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
				messages.getProperty("FEATURES_BATCH") + " (" + batchId + ")", messages.getProperty("FEATURES_ACTION_DELETE"))));
		batches = get(menuLink(home, "MENU_MC_BATCH"), 200);
		assertTrue(batches, !batches.contains(">" + batchId + "</a>"));
		assertEquals(null, query("select batch_id from gtp_product_lc_tnx where tnx_id = '" + first.get("tnx_id") + "'"));
		assertTrue(pendingRow(home, second.get("ref_id")) != null);

		// a batch that is not the company's is refused
		String refused = read(post("/portal/screen/MessageCenterScreen", "option=BATCH_DELETE&batch_id=999"));
		assertTrue(refused, refused.contains(messages.getProperty("UNAUTHORISED_ACTION")));
	}

	@Test
	public void checkerRequestsAnESignatureAndAuthorisesTheBatchByProxy() throws Exception {
		Map<String, String> first = submitLC("USER", "PO-5012", "1200.00", "");
		Map<String, String> second = submitLC("USER", "PO-5013", "800.00", "");
		String grouped = read(post("/portal/screen/AjaxScreen/action/RunBatch", "token=" + token + "&list_keys="
				+ first.get("ref_id") + "_" + first.get("tnx_id") + "_LC," + second.get("ref_id") + "_" + second.get("tnx_id") + "_LC"));
		Matcher batch = Pattern.compile("the batch ([0-9]+):").matcher(grouped);
		assertTrue(grouped, batch.find());
		String batchId = batch.group(1);

		String home = logIn("CHECKER");
		// no e-signature requested yet: the proxy authorisation is refused
		String refused = read(post("/portal/screen/MessageCenterScreen", "option=BATCH_PROXY&batch_id=" + batchId));
		assertTrue(refused, refused.contains(messages.getProperty("NO_ESIGN_TO_PROCEED")));

		String request = read(post("/portal/screen/MessageCenterScreen", "option=BATCH_ESIGN&batch_id=" + batchId));
		assertTrue(request, request.contains("id=\"esign_field_1\">200000<") && request.contains("value=\"BATCH_SEND_ESIGN\""));
		String sent = read(post("/portal/screen/MessageCenterScreen", "option=BATCH_SEND_ESIGN&batch_id=" + batchId + "&authoriser_id=3"));
		assertTrue(sent, sent.contains(messages.getProperty("SEND_ESIGN_REQUEST_SUCCESSFUL") + " " + batchId));

		String proxy = read(post("/portal/screen/MessageCenterScreen", "option=BATCH_PROXY&batch_id=" + batchId));
		assertTrue(proxy, proxy.contains("Checker") && proxy.contains("value=\"BATCH_PROXY_SUBMIT\""));
		String submitted = read(post("/portal/screen/MessageCenterScreen", "option=BATCH_PROXY_SUBMIT&batch_id=" + batchId));
		assertTrue(submitted, submitted.contains(messages.getProperty("BATCH_SUBMIT_DETAILS_HEADER") + " " + batchId)
				&& submitted.contains(messages.getProperty("message.submitmultiple.client.ok")));
		assertEquals(null, pendingRow(home, first.get("ref_id")));
		assertEquals("03", query("select tnx_stat_code from gtp_product_lc_tnx where tnx_id = '" + second.get("tnx_id") + "'"));
		// sent to the bank by the bundle BATCH_PROXY_SUBMIT.LC.01. (productxmlout)
		for (Map<String, String> record : java.util.Arrays.asList(first, second)) {
			assertTrue(record.get("ref_id"), new File("daemon/outgoing/product", record.get("ref_id") + "_" + record.get("tnx_id") + ".xml").delete());
		}
	}

	@Test
	public void outstandingAmountsOfTheIssuedTransactions() throws Exception {
		String home = logIn("USER");
		String page = get(menuLink(home, "MENU_MC_OUTSTANDING"), 200);
		assertTrue(page, page.contains("Demo Customer &gt;&gt; Demo Bank") && page.contains("OutStandingSearchAction"));
		String grid = ajax("OutStandingSearchAction", "entity=DEMOCUST&bank=DEMOBANK");
		// the issued import LCs of the entity (V26, V28, V30, V750): USD 50,000 and 20,000, EUR 80,000 at the bank's rate of V68 (1.085)
		assertTrue(grid, grid.contains("\"CURCODE\":\"USD\"") && grid.contains("156,800.00"));
		// an entity the user does not have: no amount
		String none = ajax("OutStandingSearchAction", "entity=NOENTITY&bank=DEMOBANK");
		assertTrue(none, none.contains("\"items\":[]"));
	}

	@Test
	public void pendingDiscrepanciesNotYetAnswered() throws Exception {
		String home = logIn("USER");
		String page = get(menuLink(home, "MENU_MC_DISCREPANT"), 200);
		assertTrue(page, page.contains("GetDiscrepantsData") && page.contains(messages.getProperty("LIST_MORE_LC")));
		String grid = ajax("GetDiscrepantsData", "option=discrepants&max_entries=5");
		assertTrue(grid, grid.contains(">LC2502000002<") && grid.contains("\"COUNTERPARTY\":\"Porto Ceramics Lda\"")
				&& grid.contains("\"AMOUNT\":\"19,500.00\""));
		// the discrepancy the customer has answered (V28) is not listed
		assertTrue(grid, !grid.contains("480.00"));
	}

	@Test
	public void batchCriteriaOfThePendingTransactions() throws Exception {
		Map<String, String> first = submitLC("USER", "PO-5014", "700.00");
		Map<String, String> second = submitLC("USER", "PO-5015", "900.00");
		String keys = first.get("ref_id") + "_" + first.get("tnx_id") + "_LC," + second.get("ref_id") + "_" + second.get("tnx_id") + "_LC";
		assertEquals("{\"isValid\":true}", ajax("ValidateBatchCriteria", "list_keys=" + keys));
		read(post("/portal/screen/AjaxScreen/action/RunBatch", "token=" + token + "&list_keys=" + keys));
		// once in a batch they cannot be grouped again
		assertEquals("{\"isValid\":false}", ajax("ValidateBatchCriteria", "list_keys=" + keys));
	}

	@Test
	public void customerGivesItsReferenceToAnIssuedLC() throws Exception {
		String home = logIn("USER");
		String list = get(menuLink(home, "MENU_MC_CUST_REF"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>LC2412000001</a>").matcher(list);
		assertTrue(list, link.find());
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		Matcher record = Pattern.compile("name=\"record\" type=\"hidden\" value=\"([^\"]*)\"").matcher(form);
		assertTrue(form, record.find());
		// the form's script: its record with the new reference
		String fixed = record.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
		String saved = read(post("/portal/screen/MessageCenterScreen", "option=SAVE_CUST_REF&productcode=LC&tnxtype=03&transactiondata="
				+ enc("<lc_tnx_record>" + fixed + "<cust_ref_id>PO-3000</cust_ref_id></lc_tnx_record>")));
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("MAINTAIN_TRANSACTION_CUSTOMER_REF_OK"),
				"LC2412000001", null, "PO-3000")));
		assertEquals("PO-3000", query("select cust_ref_id from gtp_product_lc where ref_id = 'LC2412000001'"));
		assertTrue(listRow(home, "MENU_LC_LIST", "LC2412000001").contains(">PO-3000<"));

		// a reference that is there already is not replaced
		String refused = read(post("/portal/screen/MessageCenterScreen", "option=SAVE_CUST_REF&productcode=LC&tnxtype=03&transactiondata="
				+ enc("<lc_tnx_record>" + fixed.replace("LC2412000001", "LC2501000001") + "<cust_ref_id>PO-9</cust_ref_id></lc_tnx_record>")));
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("MAINTAIN_TRANSACTION_CUSTOMER_REF_KO"),
				"LC2501000001")));
		assertEquals("PO-1000", query("select cust_ref_id from gtp_product_lc where ref_id = 'LC2501000001'"));
	}

	@Test
	public void makerCancelsAPendingTransaction() throws Exception {
		Map<String, String> record = submitLC("USER", "PO-5004", "33000.00");
		String cancelled = read(post("/portal/screen/AjaxScreen/action/RunCancel", "token=" + token + "&list_keys="
				+ record.get("ref_id") + "_" + record.get("tnx_id") + "_LC"));
		assertTrue(cancelled, cancelled.contains(messages.getProperty("message.cancelmultiple.client.ok")));
		String home = logIn("CHECKER");
		assertEquals(null, pendingRow(home, record.get("ref_id")));
		assertTrue(listRow(home, "MENU_LC_LIST", record.get("ref_id")).contains(">" + messages.getProperty("N004_09") + "<"));
	}

	@Test
	public void checkerPrintsThePendingTransactions() throws Exception {
		Map<String, String> record = submitLC("USER", "PO-5005", "47000.00");
		logIn("CHECKER");
		HttpURLConnection con = post("/portal/screen/AjaxScreen/action/RunPrint", "token=" + token + "&list_keys="
				+ record.get("ref_id") + "_" + record.get("tnx_id") + "_LC");
		assertEquals(200, con.getResponseCode());
		assertEquals("application/pdf", con.getContentType());
		String text = pdfText(con);
		assertTrue(text, text.startsWith("%PDF") && text.contains("(" + record.get("ref_id") + " / " + record.get("tnx_id") + ")")
				&& text.contains("(PO-5005)") && text.contains("(47,000.00)"));
	}

	@Test
	public void checkerApprovesFromTheMobilePendingList() throws Exception {
		Map<String, String> record = submitLC("USER", "PO-5006", "18000.00");
		String keys = record.get("ref_id") + "_" + record.get("tnx_id") + "_LC";
		String own = read(post("/portal/screen/AjaxScreen/action/RunSubmissionMobile", "token=" + token + "&list_keys=" + keys));
		assertTrue(own, own.contains("\"status\":false") && own.contains(messages.getProperty("message.pendingsubmissionmobile.ko")));

		logIn("CHECKER");
		String list = read(post("/portal/screen/AjaxScreen/action/GetPendingListMobile", "token=" + token + "&start=0&count=10"));
		assertTrue(list, list.contains("{\"name\":\"ref_id\",\"label\":\"" + messages.getProperty("LC_REF_ID") + "\",\"value\":\""
				+ record.get("ref_id") + "\"}") && list.contains("\"value\":\"PO-5006\""));
		String approved = read(post("/portal/screen/AjaxScreen/action/RunSubmissionMobile", "token=" + token + "&list_keys=" + keys));
		assertTrue(approved, approved.contains("\"status\":true")
				&& approved.contains(messages.getProperty("message.pendingsubmissionmobile.ok")));
		list = read(post("/portal/screen/AjaxScreen/action/GetPendingListMobile", "token=" + token + "&start=0&count=10"));
		assertTrue(list, !list.contains(record.get("ref_id")));
	}

	@Test
	public void bankPickerAndBICCheckOnTheCustomersBanks() throws Exception {
		logIn("USER");
		String banks = ajax("GetStaticData", "option=bank&fields=" + enc("['issuing_bank_name']"));
		assertTrue(banks, banks.contains("\"ABBVNAME\":\"HSBCHK\"") && banks.contains("\"NAME\":\"HSBC Hong Kong\"")
				&& banks.contains("\"BICCODE\":\"HSBCHKHHXXX\""));
		String bank = ajax("GetSwiftBankDetails", "bicCode=HSBCHKHHXXX&customerBanks=true");
		assertTrue(bank, bank.contains("\"valid\":true") && bank.contains("\"bankName\":\"HSBC Hong Kong\""));
		assertEquals("{\"valid\":false}", ajax("GetSwiftBankDetails", "bicCode=ABCDXXYYZZZ&customerBanks=true"));
	}

	@Test
	public void phrasePickerAndTheIBANAndCurrencyChecks() throws Exception {
		logIn("USER");
		String phrases = ajax("GetStaticData", "option=phrase&productcode=LC");
		assertTrue(phrases, phrases.contains("\"ABBVNAME\":\"INSURANCE\"")
				&& phrases.contains("Insurance to be covered by the applicant."));
		assertEquals("{\"responseFlag\":true}", ajax("IBANValidationAction", "COUNTRY=GB&CURRENCY=GBP&ACCOUNT_NO=GB82WEST12345698765432"));
		assertEquals("{\"responseFlag\":false}", ajax("IBANValidationAction", "COUNTRY=GB&CURRENCY=GBP&ACCOUNT_NO=GB82WEST12345698765433"));
		assertEquals("true", ajax("ValidateCurrencyISOCode", "q=USD"));
		assertEquals("false", ajax("ValidateCurrencyISOCode", "q=XYZ"));
	}

	/** the maker moves its issued LC to one of its entities; a record without a reference is not changed. */
	@Test
	public void makerChangesTheEntityOfAnLC() throws Exception {
		String ref = "LC2501000001";
		String list = get(menuLink(logIn("USER"), "MENU_MC_ENTITY"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(list);
		assertTrue(list, link.find());
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		// the user's entities of the LC: DEMOCUST
		assertTrue(form, form.contains("(one of your 1)"));
		Matcher record = Pattern.compile("name=\"record\" type=\"hidden\" value=\"([^\"]*)\"").matcher(form);
		assertTrue(form, record.find());
		String fixed = record.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
		String saved = read(post("/portal/screen/MessageCenterScreen", "option=SAVE_ENTITY&productcode=LC&tnxtype=03&transactiondata="
				+ enc("<lc_tnx_record>" + fixed + "<entity>DEMOCUST</entity></lc_tnx_record>")));
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("MAINTAIN_TRANSACTION_ENTITY_OK"), ref, "DEMOCUST")));
		assertEquals("DEMOCUST", query("select entity from gtp_product_lc where ref_id = '" + ref + "'"));
		assertEquals("DEMOCUST", query("select entity from gtp_product_lc_tnx where ref_id = '" + ref + "'"));
		String refused = read(post("/portal/screen/MessageCenterScreen", "option=SAVE_ENTITY&productcode=LC&tnxtype=03&transactiondata="
				+ enc("<lc_tnx_record>" + fixed.replace(ref, "") + "<entity>DEMOCUST</entity></lc_tnx_record>")));
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("MAINTAIN_TRANSACTION_ENTITY_KO"), "")));
		// an entity that is not one of the user's is refused
		String other = read(post("/portal/screen/MessageCenterScreen", "option=SAVE_ENTITY&productcode=LC&tnxtype=03&transactiondata="
				+ enc("<lc_tnx_record>" + fixed + "<entity>NOSUCHENT</entity></lc_tnx_record>")));
		assertTrue(other, other.contains(java.text.MessageFormat.format(messages.getProperty("MAINTAIN_TRANSACTION_ENTITY_KO"), ref)));
		assertEquals("DEMOCUST", query("select entity from gtp_product_lc where ref_id = '" + ref + "'"));
	}

	/** the form's dates against the bank's business calendar (V353: Boxing Day 2026 is closed). */
	@Test
	public void formDatesAreCheckedAgainstTheBanksHolidays() throws Exception {
		logIn("USER");
		String form = "product_code=LC&sub_product_code=LCSTD&entity_abbv_name=&date_names=iss_date,exp_date&cur_code=USD"
				+ "&amount=1000.00&bankAbbvName=DEMOBANK&date_values=";
		String open = ajax("GetBusinessDateAndCutOffTimeStatus", form + enc("28/12/2026,29/06/2027"));
		assertTrue(open, open.contains("\"valid\":true"));
		String closed = ajax("GetBusinessDateAndCutOffTimeStatus", form + enc("28/12/2026,26/12/2026"));
		assertTrue(closed, closed.contains("\"valid\":false") && closed.contains(java.text.MessageFormat.format(
				messages.getProperty("DATE_HOLIDAY"), "exp_date:26/12/2026")));
	}

	/** The answer of an Ajax action posted with the session's token. */
	@Test
	public void ifscAndCnapsBankCodeChecks() throws Exception {
		logIn("USER");
		String neft = ajax("ValidateBankIFSCCodeAction", "bank_code=sbin0001234&clearing_code=NEFT");
		assertTrue(neft, neft.contains("\"valid\":true") && neft.contains("\"bankName\":\"State Bank of India\"")
				&& neft.contains("\"bankAddressLine1\":\"Mumbai Main Branch, Horniman Circle\"")
				&& neft.contains("\"bankAddressLine2\":\", Fort, Mumbai 400001\"") && neft.contains("\"clearCode\":\"02\""));
		assertTrue(ajax("ValidateBankIFSCCodeAction", "bank_code=SBIN0001234&clearing_code=RTGS").contains("\"valid\":true"));
		assertTrue(ajax("ValidateBankIFSCCodeAction", "bank_code=HDFC0000240&clearing_code=RTGS").contains("\"valid\":false"));
		String cnaps = ajax("ValidateCNAPSBankCode", "cnaps_bank_code=10210&sub_product_code=HVPS");
		assertTrue(cnaps, cnaps.contains("\"valid\":true") && cnaps.contains("\"bankName\":\"Bank of China\""));
		assertEquals("{\"items\":{\"valid\":false}}", ajax("ValidateCNAPSBankCode", "cnaps_bank_code=98344&sub_product_code=HVPS"));
		assertEquals("{\"items\":{\"valid\":false}}", ajax("ValidateCNAPSBankCode", "cnaps_bank_code=10299&sub_product_code=HVXB"));
	}

	@Test
	public void customerDownloadsTheBanksStandardStandbyText() throws Exception {
		logIn("USER");
		HttpURLConnection con = open("/portal/screen/GTPStaticDocumentDownloadScreen?documentid=1");
		assertEquals(200, con.getResponseCode());
		assertTrue(con.getHeaderField("Content-disposition"), con.getHeaderField("Content-disposition").contains(
				java.util.Base64.getEncoder().encodeToString("ISP98 standby rules.txt".getBytes(StandardCharsets.UTF_8))));
		String text = read(con);
		assertTrue(text, text.startsWith("Demo Bank - standby letters of credit") && text.contains("(ISP98"));

		// a document no text parameter of the bank names is refused
		String refused = get("/portal/screen/GTPStaticDocumentDownloadScreen?documentid=2", 200);
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_MSG_HEADER") + "<br>" + messages.getProperty("N019_N"))
				&& !refused.contains("Demo Bank - standby"));
	}

	@Test
	public void customerDownloadsAGeneratedOutput() throws Exception {
		String outputId = query("with k as (insert into gtp_output_keys (output_id, company_id, type_code, file_name, creation_dttm)"
				+ " values (nextval('gtp_output_seq'), 2, '01', 'LC2501000001.xml', now()) returning output_id)"
				+ " insert into gtp_output_content (output_id, content) select output_id,"
				+ " convert_to('<lc_tnx_record><ref_id>LC2501000001</ref_id></lc_tnx_record>', 'UTF8') from k returning output_id");
		String path = "/portal/screen/GTPOutputDownloadScreen?operation=DOWNLOAD&output_id=" + outputId + "&file=LC2501000001.xml";

		// before logging in nothing is given
		CookieHandler.setDefault(new CookieManager());
		String none = get(path, 200);
		assertTrue(none, !none.contains("lc_tnx_record"));

		logIn("USER");
		HttpURLConnection con = open(path);
		assertEquals(200, con.getResponseCode());
		assertEquals("attachment; filename=LC2501000001.txt", con.getHeaderField("Content-disposition"));
		assertEquals("<lc_tnx_record><ref_id>LC2501000001</ref_id></lc_tnx_record>", read(con));
	}

	/** an output of another company (the bank's) is not given to the customer */
	@Test
	public void customerIsNotGivenAnotherCompanysOutput() throws Exception {
		String outputId = query("with k as (insert into gtp_output_keys (output_id, company_id, type_code, file_name, creation_dttm)"
				+ " values (nextval('gtp_output_seq'), 1, '01', 'LC2501000002.xml', now()) returning output_id)"
				+ " insert into gtp_output_content (output_id, content) select output_id,"
				+ " convert_to('<lc_tnx_record><ref_id>LC2501000002</ref_id></lc_tnx_record>', 'UTF8') from k returning output_id");
		logIn("USER");
		String refused = get("/portal/screen/GTPOutputDownloadScreen?operation=DOWNLOAD&output_id=" + outputId + "&file=LC2501000002.xml", 200);
		assertTrue(refused, !refused.contains("lc_tnx_record"));
	}

	/**
	 * generated outputs: the LC that the checker approves goes to the bank as its product file, which the company
	 * lists in "Generated outputs" and downloads; before logging in nothing is given.
	 */
	@Test
	public void approvedLCIsListedAmongTheGeneratedOutputs() throws Exception {
		Map<String, String> record = submitLC("USER", "PO-5020", "4200.00");
		String file = record.get("ref_id") + "_" + record.get("tnx_id") + ".xml";
		logIn("CHECKER");
		approve(record.get("ref_id") + "_" + record.get("tnx_id") + "_LC");
		String list = get(menuLink(logIn("USER"), "MENU_MC_OUTPUTS"), 200);
		Matcher link = Pattern.compile("<a href='([^']*GTPOutputDownloadScreen[^']*)'>" + file + "<").matcher(list);
		assertTrue(list, link.find());
		String path = link.group(1).replace("&amp;", "&");
		HttpURLConnection con = open(path);
		assertEquals(200, con.getResponseCode());
		String content = read(con);
		assertTrue(content, content.contains(record.get("ref_id")) && content.contains("Shanghai Machine Parts Ltd"));

		CookieHandler.setDefault(new CookieManager());
		String none = get(path, 200);
		assertTrue(none, !none.contains("Shanghai Machine Parts Ltd"));
	}

	@Test
	public void customerDownloadsTheStatementFileOfASecureEmail() throws Exception {
		Map<String, String> record = formFields(get(menuLink(logIn("USER"), "MENU_SE_CREATE"), 200), "se");
		record.put("topic", "ACCOUNT");
		record.put("free_format_text", "Statement of March");
		record.put("upload_file_type", "STMT");
		record.put("sub_type", "MT940");
		record.put("margin_account", "0060000001");
		String saved = postForm("SecureEmailScreen?option=SEEML", "se", "SAVE", record);
		assertTrue(saved, saved.contains(record.get("ref_id")));
		String uploaded = uploadAttachment(record, "Statement", "march.txt", ":20:STMT0325 :25:0060000001");
		assertTrue(uploaded, uploaded.contains("'status':'success'"));

		String page = get(menuLink(get("/portal/screen/GTPHome", 200), "MENU_MC_FILES"), 200);
		assertTrue(page, page.contains("reportsEntityGrid") && page.contains("ReportsSystemSearchAction?ajaxoption=REPORT_REQUEST"));
		String list = ajax("ReportsSystemSearchAction", "ajaxoption=REPORT_REQUEST");
		Matcher link = Pattern.compile("href='([^']*GenericFileDownloadScreen[^']*)'").matcher(list);
		assertTrue(list, list.contains("Account statement") && link.find());
		HttpURLConnection con = open(link.group(1).replace("&amp;", "&"));
		assertEquals(200, con.getResponseCode());
		assertTrue(con.getHeaderField("Content-disposition"), con.getHeaderField("Content-disposition").contains("Account+statement.txt"));
		assertEquals(":20:STMT0325 :25:0060000001", read(con).trim());

		// a transaction of the secure e-mail that holds no such file gives nothing
		String refused = get(link.group(1).replace("&amp;", "&").replace("tnxid=" + record.get("tnx_id"), "tnxid=0"), 200);
		assertTrue(refused, !refused.contains(":20:STMT0325"));
	}

	@Test
	public void submissionMatchingTheAlertConfigurationIsListedAmongTheAlerts() throws Exception {
		// V162: an alert when DEMOCUST submits an import LC of more than USD 100,000.00
		Map<String, String> record = submitLC("USER", "PO-5101", "180000.00");
		Map<String, String> small = submitLC("USER", "PO-5102", "90000.00");
		HttpURLConnection con = open("/restportal/corporate-alerts?companyShortName=DEMOCUST&eventType=SUBMISSION&limit=200");
		con.setRequestProperty("Content-Type", "application/json");
		con.setRequestProperty("Accept", "application/json");
		assertEquals(200, con.getResponseCode());
		String alerts = read(con);
		assertTrue(alerts, alerts.contains("\"masterId\":\"" + record.get("ref_id") + "\"")
				&& alerts.contains("\"eventId\":\"" + record.get("tnx_id") + "\"") && alerts.contains("\"eventType\":\"SUBMISSION\""));
		// an amount under the configuration's threshold gives no alert
		assertTrue(alerts, !alerts.contains(small.get("ref_id")));
	}

	@Test
	public void tradeEventsListThePendingTransactionsOfTheUsersEntities() throws Exception {
		// the maker's licence of the entity DEMOCUST waits for another authorisation
		Map<String, String> record = formFields(get(menuLink(logIn("USER"), "MENU_LS_CREATE"), 200), "ls");
		record.put("entity", "DEMOCUST");
		record.put("ls_number", "MOFCOM-2026-0977");
		record.put("beneficiary_name", "Shenzhen Optics Ltd");
		record.put("beneficiary_country", "CN");
		record.put("ls_cur_code", "USD");
		record.put("ls_amt", "30000.00");
		record.put("valid_from_date", "01/03/2028");
		record.put("valid_to_date", "31/12/2028");
		postForm("LicenseScreen", "ls", "SUBMIT", record);
		Map<String, String> lc = submitLC("USER", "PO-5103", "40000.00", "");
		String events = get(menuLink(logIn("USER"), "MENU_MC_TRADE_EVENTS"), 200);
		String pending = events.substring(events.indexOf(messages.getProperty("LIST_TITLE_EVENTPENDING")),
				events.indexOf(messages.getProperty("LIST_TITLE_EVENTNOTIFICATION")));
		assertTrue(events, pending.contains("<span>" + record.get("ref_id") + "</span>"));
		// an LC of no entity is not among the transactions of the user's entities
		assertTrue(events, !pending.contains(lc.get("ref_id")));
	}

	@Test
	public void makerGivesATaskOnATransactionAndCommentsItInTheTaskMonitoring() throws Exception {
		Map<String, String> record = submitLC("USER", "PO-5104", "35000.00", "DEMOCUST");
		String home = logIn("USER");
		String taskId = ajax("GetTaskId", "");
		assertTrue(taskId, taskId.matches("\\d+"));
		String task = "<task_record><ref_id>" + record.get("ref_id") + "</ref_id><tnx_id>" + record.get("tnx_id") + "</tnx_id>"
				+ "<postSave>Y</postSave><public_tasks><todo_list_id>" + taskId + "</todo_list_id>"
				+ "<public_tasks_details_task_id_1>" + taskId + "</public_tasks_details_task_id_1>"
				+ "<public_tasks_details_type_1>02</public_tasks_details_type_1>"
				+ "<public_tasks_details_issue_date_1></public_tasks_details_issue_date_1>"
				+ "<public_tasks_details_email_notification_1>N</public_tasks_details_email_notification_1>"
				+ "<public_tasks_details_description_1>Check the packing list</public_tasks_details_description_1>"
				+ "</public_tasks></task_record>";
		assertEquals("true", ajax("SaveTask", "xml_string=" + enc(task)));
		String comment = ajax("SaveComment", "xml_string=" + enc("<comment><task_id>" + taskId
				+ "</task_id><description>Packing list checked</description></comment>"));
		assertTrue(comment, comment.contains("Packing list checked"));

		// the task monitoring lists the task and its comment on the transaction
		String page = get(menuLink(home, "MENU_MC_TASKS_MONITORING"), 200);
		assertTrue(page, page.contains("GetMonitoringTaskSearchAction"));
		String tasks = ajax("GetMonitoringTaskSearchAction", "ajaxoption=MONITORINGTASKS&ref_id=" + record.get("ref_id"));
		assertTrue(tasks, tasks.contains("Check the packing list") && tasks.contains("Packing list checked"));

		// a comment on a task that is not the company's is refused and not saved
		assertEquals("false", ajax("SaveComment", "xml_string=" + enc("<comment><task_id>999999</task_id>"
				+ "<description>Not mine</description></comment>")));
		assertEquals(null, query("select comment_id from gtp_comment where description = 'Not mine'"));
	}

	@Test
	public void bankUploadsAndPublishesAStaticDocumentTheCustomerDownloads() throws Exception {
		String bank = logIn("DEMOBANK", "ADMIN");
		String form = get(menuLink(bank, "MENU_BSF_STATIC_DOCUMENT"), 200);
		assertTrue(form, form.contains("staticdocumentform"));
		String uploaded = upload("GTPStaticDocumentUploadScreen", new String[][] { { "token", token }, { "operation", "UPLOAD" },
				{ "identifier", "document" }, { "title", "URDG 758 rules" } }, "document", "urdg.txt",
				"Demo Bank - guarantees subject to URDG 758.");
		Matcher id = Pattern.compile("id:'(\\d+)'").matcher(uploaded);
		assertTrue(uploaded, uploaded.contains("'status':'success'") && id.find());
		String documentId = id.group(1);

		// not yet published: the customer may not have it
		logIn("USER");
		String refused = get("/portal/screen/GTPStaticDocumentDownloadScreen?documentid=" + documentId, 200);
		assertTrue(refused, refused.contains(messages.getProperty("N019_N")) && !refused.contains("URDG 758."));

		// the bank names it in a standby text (System parameters, P799)
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BSF_PARAMETERS"), 200);
		Matcher parameter = Pattern.compile("href=\"([^\"]*featureid=P799)\"").matcher(list);
		assertTrue(list, parameter.find());
		String rows = get(parameter.group(1).replace("&amp;", "&"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(rows);
		assertTrue(rows, add.find());
		String parameterForm = get(add.group(1).replace("&amp;", "&"), 200);
		Matcher formToken = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(parameterForm);
		assertTrue(parameterForm, formToken.find());
		Matcher company = Pattern.compile("name=\"company_id\" value=\"([^\"]*)\"|value=\"([^\"]*)\" name=\"company_id\"").matcher(parameterForm);
		assertTrue(parameterForm, company.find());
		String row = "<parameter_data><brch_code>00001</brch_code><company_id>" + (company.group(1) != null ? company.group(1) : company.group(2))
				+ "</company_id><parm_id>P799</parm_id><key_1>URDG</key_1><data_4>Y</data_4><data_9>" + documentId
				+ "</data_9></parameter_data>";
		String saved = read(post("/portal/screen/BankSystemFeaturesScreen", "option=GENERIC_PARAMETER_MAINTENANCE&operation=SAVE_FEATURES"
				+ "&featureid=P799&updatemode=false&token=" + formToken.group(1) + "&transactiondata=" + enc(row)));
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
				messages.getProperty("FEATURES_PARAMETER"), messages.getProperty("FEATURES_ACTION_SAVE"))));

		logIn("USER");
		HttpURLConnection con = open("/portal/screen/GTPStaticDocumentDownloadScreen?documentid=" + documentId);
		assertEquals(200, con.getResponseCode());
		String text = read(con);
		assertTrue(text, text.startsWith("Demo Bank - guarantees subject to URDG 758."));
	}

	private static String ajax(String action, String form) throws Exception {
		HttpURLConnection con = post("/portal/screen/AjaxScreen/action/" + action, "token=" + token + "&" + form);
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** The text of a PDF answer: its bytes with the deflated content streams inflated. */
	private static String pdfText(HttpURLConnection con) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = con.getInputStream()) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
		}
		byte[] pdf = bytes.toByteArray();
		String raw = new String(pdf, StandardCharsets.ISO_8859_1);
		StringBuilder text = new StringBuilder(raw);
		Matcher stream = Pattern.compile("stream\r?\n").matcher(raw);
		while (stream.find()) {
			java.util.zip.Inflater inflater = new java.util.zip.Inflater();
			inflater.setInput(pdf, stream.end(), pdf.length - stream.end());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			try {
				for (int n; (n = inflater.inflate(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} catch (java.util.zip.DataFormatException e) {
				// not a deflated stream
			}
			text.append(new String(out.toByteArray(), StandardCharsets.ISO_8859_1));
		}
		return text.toString();
	}

	/** The row of a list page that shows the reference, or null. */
	private static String row(String list, String ref) {
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'><td align=\"center\">" + ref + "</td>.*?</tr>").matcher(list);
		return row.find() ? row.group() : null;
	}

	/** The maker creates an import LC from the menu and submits it; it waits for another authorisation. */
	private static Map<String, String> submitLC(String login, String custRef, String amount) throws Exception {
		return submitLC(login, custRef, amount, null);
	}

	/** Submits a new LC of the entity typed (null: the form's, the user's only entity of the LC; "": none). */
	private static Map<String, String> submitLC(String login, String custRef, String amount, String entity) throws Exception {
		Map<String, String> record = openCreateForm(logIn(login));
		if (entity != null) {
			record.put("entity", entity);
		}
		record.put("cust_ref_id", custRef);
		record.put("beneficiary_name", "Shanghai Machine Parts Ltd");
		record.put("lc_cur_code", "USD");
		record.put("lc_amt", amount);
		record.put("exp_date", "30/06/2027");
		record.put("narrative_description_goods", "500 gearboxes, model GX-40");
		String submitted = postForm("LetterOfCreditScreen", "lc", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ko.LC_SUBMIT"),
				record.get("ref_id"), record.get("tnx_id"), "LC", custRef)));
		return record;
	}

	/** Signs the transactions of the keys as the list's "Approve" button posts them; the answer's HTML. */
	private static String approve(String keys) throws Exception {
		HttpURLConnection con = post("/portal/screen/AjaxScreen/action/RunSubmission", "token=" + token + "&list_keys=" + keys);
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** The row of the message centre's pending list that shows the reference, or null. */
	private static String pendingRow(String home, String ref) throws Exception {
		String list = get(menuLink(home, "MENU_MC_PENDING"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'><td align=\"center\">" + ref + "</td>.*?</tr>").matcher(list);
		return row.find() ? row.group() : null;
	}

	private static String query(String sql) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** Opens the create form from the main menu and returns the fields of its record. */
	private static Map<String, String> openCreateForm(String home) throws Exception {
		return formFields(get(menuLink(home, "MENU_LC_CREATE"), 200), "lc");
	}

	/** The row of the transaction list (the main menu's entry) that shows the reference, or null. */
	private static String listRow(String home, String menu, String ref) throws Exception {
		String list = get(menuLink(home, menu), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'><td align=\"center\">" + ref + "</td>.*?</tr>").matcher(list);
		return row.find() ? row.group() : null;
	}

	private static String menuLink(String home, String title) {
		Matcher link = Pattern.compile("href='([^']*)'>" + messages.getProperty(title) + "<").matcher(home);
		assertTrue(title, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/**
	 * The fields of the form's record (fieldset <product>_tnx_record) in their order, with the values the page gives them (a
	 * drop-down: its selected or first option).
	 */
	private static Map<String, String> formFields(String form, String product) {
		Map<String, String> fields = new LinkedHashMap<>();
		String record = form.substring(form.indexOf("<fieldset id=\"" + product + "_tnx_record\">"), form.indexOf("</fieldset>"));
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
	 * Posts the record as the form's script does (transactiondata: the fields in their order, "a/b" fields next to
	 * each other inside one element a) with the button pressed (operation).
	 */
	private static String postForm(String screen, String product, String operation, Map<String, String> record)
			throws Exception {
		StringBuilder xml = new StringBuilder("<" + product + "_tnx_record>");
		String parent = null;
		for (Map.Entry<String, String> field : record.entrySet()) {
			String[] path = field.getKey().split("/");
			String group = path.length == 2 ? path[0] : null;
			if (!java.util.Objects.equals(parent, group)) {
				xml.append(parent != null ? "</" + parent + ">" : "").append(group != null ? "<" + group + ">" : "");
				parent = group;
			}
			String name = path[path.length - 1];
			String value = field.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			xml.append("<" + name + ">" + value + "</" + name + ">");
		}
		xml.append(parent != null ? "</" + parent + ">" : "").append("</" + product + "_tnx_record>");
		HttpURLConnection con = post("/portal/screen/" + screen, "tnxtype=" + record.get("tnx_type_code")
				+ "&transactiondata=" + enc(xml.toString()) + "&operation=" + operation);
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** Logs a user of the demo customer in and returns the home page, with the main menu (and its token). */
	private static String logIn(String login) throws Exception {
		return logIn("DEMOCUST", login);
	}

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

	/**
	 * before submitting, the form's record posted to the Ajax TransactionConfirmationDetailsAction answers the
	 * confirmation details (each field that holds a value). Without a record the answer is ERROR.
	 */
	@Test
	public void customerSeesTheConfirmationDetailsBeforeSubmitting() throws Exception {
		Map<String, String> record = openCreateForm(logIn("USER"));
		String xml = "<lc_tnx_record><ref_id>" + record.get("ref_id") + "</ref_id><beneficiary_name>Ningbo Pumps Co</beneficiary_name>"
				+ "<lc_cur_code>USD</lc_cur_code><lc_amt>64000.00</lc_amt></lc_tnx_record>";
		String details = ajax("TransactionConfirmationDetailsAction", "transactiondata=" + enc(xml));
		assertTrue(details, details.contains(record.get("ref_id")) && details.contains("<td>Ningbo Pumps Co</td>")
				&& details.contains("<td>64000.00</td>"));
		assertEquals("ERROR", ajax("TransactionConfirmationDetailsAction", "productcode=LC").trim());
	}

	/**
	 * an LC that stops over at the bank once approved (the bank's stopover parameter P777 for LC, set by the test):
	 * "Submissions to release" lists it, its reference opens the reporting form in the mode RELEASE, and the bank's
	 * release lets it go on (submitted, sub status 05). Released, it is no more the bank's to release: its form is
	 * refused.
	 */
	@Test
	public void bankReleasesASubmissionThatStopsOver() throws Exception {
		String p777 = "GTP_PARAM_DATA where PARM_ID = 'P777' and KEY_1 = 'DEMOBANK'";
		Map<String, String> record;
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", ""); Statement st = con.createStatement()) {
			st.execute("insert into GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, DATA_1)"
					+ " values ('00001', '**', 'P777', 'DEMOBANK', 'LC', 'LCSTD', 'Y')");
			try {
				record = submitLC("USER", "PO-7701", "45000.00");
				logIn("CHECKER");
				approve(record.get("ref_id") + "_" + record.get("tnx_id") + "_LC");
			} finally {
				st.execute("delete from " + p777);
			}
		}
		String where = " from GTP_PRODUCT_LC_TNX where TNX_ID = '" + record.get("tnx_id") + "'";
		assertEquals("17", query("select SUB_TNX_STAT_CODE" + where));
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_RELEASE"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>" + record.get("ref_id") + "</a>").matcher(list);
		assertTrue(list, link.find());
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("value=\"RELEASE\""));
		Map<String, String> release = formFields(form, "lc");
		release.put("prod_stat_code", "03");
		String released = postForm("TradeAdminScreen/productcode/LC", "lc", "RELEASE", release);
		assertTrue(released, released.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_RELEASE"),
				record.get("ref_id"), record.get("tnx_id"))));
		assertEquals("03/05", query("select TNX_STAT_CODE || '/' || SUB_TNX_STAT_CODE" + where));
		String again = get(link.group(1).replace("&amp;", "&"), 200);
		assertTrue(again, again.contains(messages.getProperty("UNAUTHORISED_ACTION")) && !again.contains("value=\"RELEASE\""));
	}

	/**
	 * the advice of an LC that the maker submitted opens in its popup as a PDF with the transaction's values (P050
	 * PRINT/PDF/APP); an advice code that P050 does not describe gives the page's error and no PDF.
	 */
	@Test
	public void makerOpensTheAdviceOfASubmittedLC() throws Exception {
		Map<String, String> record = submitLC("USER", "PO-7801", "52000.00");
		String path = "/portal/screen/AdvicePopup?option=PRINT&adviceformat=PDF&productcode=LC&referenceid=" + record.get("ref_id")
				+ "&tnxid=" + record.get("tnx_id") + "&advicecode=";
		HttpURLConnection con = open(path + "APP");
		assertEquals(200, con.getResponseCode());
		assertEquals("application/pdf", con.getContentType());
		String text = pdfText(con);
		assertTrue(text, text.startsWith("%PDF") && text.contains(record.get("ref_id")) && text.contains("(Your reference: PO-7801)")
				&& text.contains("(Amount: USD 52,000.00)") && text.contains("(Beneficiary: Shanghai Machine Parts Ltd)"));
		String refused = get(path + "XYZ", 200);
		assertTrue(refused, !refused.startsWith("%PDF") && refused.contains(messages.getProperty("ERROR_MSG_GLOGAL_FORM")));
	}

	/**
	 * the loan summary dashboard's "Download file" (oblatro.exportListToFormat('csv'): the page's search form posted
	 * to the page with export_list=csv) gives the entity's loan accounts as CSV (view csv.xsl), one line per account with
	 * its values; an entity that is not the user's gets no file but the portal's error.
	 */
	@Test
	public void customerDownloadsTheLoanSummaryAsCsv() throws Exception {
		String link = menuLink(logIn("USER"), "MENU_LN_SUMMARY");
		String page = get(link, 200);
		assertTrue(page, page.contains("oblatro.exportListToFormat('csv')") && page.contains("name='export_list'"));
		assertTrue(get("/content/js/dojo/oblatro_base.js", 200).contains("oblatro.exportListToFormat = function (format)"));
		Matcher formToken = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(page);
		assertTrue(page, formToken.find());
		String form = "account_no=&acctCcy=USD&user_cur_code=USD&filename=&ajaxoption=LNRT&option=LOAN&operation=LOAN_SUMMARY"
				+ "&export_list=csv&token=" + formToken.group(1) + "&entity=";
		HttpURLConnection con = post(link, form + "DEMOCUST");
		assertEquals("attachment;filename=\"LoanSummary.csv\"", con.getHeaderField("Content-Disposition"));
		String csv = read(con);
		assertTrue(csv, csv.contains("\"Account number\",\"Account name\",\"Entity\",\"Tranches\",\"Currency\",\"Line of credit\"")
				&& csv.contains("\"0070000001\",\"Demo Customer Term Loan\",\"\",\"2\",\"USD\",\"2000000.00\",\"1500000.00\",\"\",\"\",\"USD\""));
		con = post(link, form + "OTHER");
		assertEquals(null, con.getHeaderField("Content-Disposition"));
		String refused = read(con);
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_MSG_HEADER")) && !refused.contains("0070000001"));
	}

	/**
	 * the reference of the "In progress" list opens its history with the bank (the transactions the bank
	 * processed: the issuance of LC2501000001, V30); another company's reference (LYONTEX's bank invoice) is refused.
	 */
	@Test
	public void customerSeesTheHistoryOfAReferenceInTheMessageCentre() throws Exception {
		logIn("USER");
		String path = "/portal/screen/MessageCenterScreen?option=HISTORY&referenceid=";
		String history = get(path + "LC2501000001&productcode=LC", 200);
		assertTrue(history, history.contains("ILC-DEMO-0001") && history.contains("PO-1000")
				&& history.contains("Hamburg Tools GmbH") && history.contains(messages.getProperty("N002_01")) && history.contains("50,000.00"));
		String refused = get(path + "FB2612000002&productcode=FB", 200);
		assertTrue(refused, refused.contains(messages.getProperty("UNAUTHORISED_ACTION")) && !refused.contains("INV-LYON-12"));
	}

	/**
	 * the attachment uploaded on an import LC's form downloaded through GTPDownloadScreen (attachmentid); a user
	 * without the product's permission (LNVIEWER) is refused.
	 */
	@Test
	public void customerDownloadsAnAttachmentOfATransaction() throws Exception {
		Map<String, String> record = openCreateForm(logIn("USER"));
		String uploaded = uploadAttachment(record, "Packing list", "packing.txt", "500 gearboxes in 20 crates");
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(uploaded);
		assertTrue(uploaded, uploaded.contains("'status':'success'") && id.find());
		String path = "/portal/screen/GTPDownloadScreen?attachmentid=" + id.group(1);
		assertEquals("500 gearboxes in 20 crates", get(path, 200).trim());
		logIn("LNVIEWER");
		String refused = get(path, 200);
		assertTrue(refused, refused.contains(messages.getProperty("UNAUTHORISED_ACTION")) && !refused.contains("gearboxes"));
	}

	/**
	 * the open account forms' check of a BIC against the SWIFT BIC directory (GTP_BANK_DATA type 01, a row as
	 * SwiftBicMaintenanceDaemon loads it, set by the test): a BIC of the directory is valid, another is not.
	 */
	@Test
	public void openAccountBICIsCheckedAgainstTheBICDirectory() throws Exception {
		logIn("USER");
		query("insert into GTP_BANK_DATA (ID, TYPE, NAME, BIC, COUNTRY) values ('SWF0000901', '01', 'HSBC', 'HSBCHKHHXXX', 'HK') returning ID");
		try {
			assertEquals("{\"items\":{\"bankDataExists\":true,\"isValidBic\":true}}",
					ajax("CheckSwiftBICAction", "productCode=IO&bicInContext=HSBCHKHHXXX"));
			assertEquals("{\"items\":{\"bankDataExists\":true,\"isValidBic\":false}}",
					ajax("CheckSwiftBICAction", "productCode=IO&bicInContext=ABCDXXYY123"));
		} finally {
			query("delete from GTP_BANK_DATA where ID = 'SWF0000901' returning ID");
		}
	}

	/**
	 * before approving, the form asks whether the user's signature completes the authorisation (Ajax
	 * ValidateLastAuthorizer, the authorisation matrix): CHECKER's does on what USER submitted; the maker's own does not.
	 */
	@Test
	public void checkerIsTheLastAuthoriserOfWhatTheMakerSubmitted() throws Exception {
		Map<String, String> record = submitLC("USER", "PO-7901", "33000.00");
		StringBuilder xml = new StringBuilder("<lc_tnx_record>");
		record.forEach((name, value) -> xml.append(name.contains("/") ? "" : "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">"));
		String form = "productCode=LC&mode=UNSIGNED&tnxtype=01&xml=" + enc(xml + "</lc_tnx_record>");
		assertEquals("{\"isValid\":false,\"errorMsg\":\"error in retrieving the authorization matrix\"}", ajax("ValidateLastAuthorizer", form));
		logIn("CHECKER");
		assertEquals("{\"isValid\":true}", ajax("ValidateLastAuthorizer", form));
	}

	/**
	 * a task on a transaction marked as performed (Ajax SetPerformed: GTP_TASK.PERFORMED); a task that is not the
	 * company's is refused and nothing changes.
	 */
	@Test
	public void makerMarksATaskAsPerformed() throws Exception {
		String taskId = saveTask("Confirm the shipment date");
		assertEquals("true", ajax("SetPerformed", "taskid=" + taskId + "&performed=Y"));
		assertEquals("Y", query("select performed from gtp_task where task_id = " + taskId));
		assertEquals("false", ajax("SetPerformed", "taskid=999999&performed=Y"));
		assertEquals(null, query("select performed from gtp_task where task_id = 999999"));
	}

	/** Saves a task of USER on LC2501000001 as the collaboration form posts it; its id. */
	private static String saveTask(String description) throws Exception {
		logIn("USER");
		String taskId = ajax("GetTaskId", "");
		String task = "<task_record><ref_id>LC2501000001</ref_id><tnx_id>25011000000001</tnx_id><postSave>Y</postSave><public_tasks>"
				+ "<todo_list_id>" + taskId + "</todo_list_id><public_tasks_details_task_id_1>" + taskId + "</public_tasks_details_task_id_1>"
				+ "<public_tasks_details_type_1>02</public_tasks_details_type_1><public_tasks_details_issue_date_1></public_tasks_details_issue_date_1>"
				+ "<public_tasks_details_email_notification_1>N</public_tasks_details_email_notification_1>"
				+ "<public_tasks_details_description_1>" + description + "</public_tasks_details_description_1></public_tasks></task_record>";
		assertEquals("true", ajax("SaveTask", "xml_string=" + enc(task)));
		return taskId;
	}

	/**
	 * the chart of a transaction's outstanding amount over time (Ajax GetOutstandingChartImage: the liability of each
	 * transaction the bank processed, LC2501000001 of V30) as a PNG; another company's reference gets no chart.
	 */
	@Test
	public void outstandingChartOfAnIssuedLC() throws Exception {
		logIn("USER");
		HttpURLConnection con = post("/portal/screen/AjaxScreen/action/GetOutstandingChartImage", "token=" + token + "&referenceid=LC2501000001");
		assertEquals(200, con.getResponseCode());
		assertEquals("image/png", con.getContentType());
		assertTrue(read(con).startsWith("\uFFFDPNG"));
		con = post("/portal/screen/AjaxScreen/action/GetOutstandingChartImage", "token=" + token + "&referenceid=FB2612000002");
		assertTrue(!"image/png".equals(con.getContentType()) && !read(con).contains("PNG"));
	}

	/**
	 * the transactions of a batch as the batch grid reads them (Ajax GetBatchJSONData, listdef
	 * openBatchInquiryMCList.xml): the LC that the maker grouped; a batch that is not there gives no row.
	 */
	@Test
	public void batchGridListsTheTransactionsOfTheBatch() throws Exception {
		Map<String, String> record = submitLC("USER", "PO-7951", "4200.00");
		String grouped = read(post("/portal/screen/AjaxScreen/action/RunBatch", "token=" + token + "&list_keys=" + record.get("ref_id") + "_"
				+ record.get("tnx_id") + "_LC"));
		Matcher batch = Pattern.compile("the batch ([0-9]+):").matcher(grouped);
		assertTrue(grouped, batch.find());
		String form = "listdef=core/listdef/customer/MC/openBatchInquiryMCList.xml&start=0&count=10&batch_id=";
		String grid = ajax("GetBatchJSONData", form + batch.group(1));
		assertTrue(grid, grid.contains(record.get("ref_id")) && grid.contains("PO-7951") && grid.contains("\"numRows\":1"));
		String none = ajax("GetBatchJSONData", form + "999");
		assertTrue(none, !none.contains(record.get("ref_id")) && none.contains("\"numRows\":0"));
	}

	/**
	 * the forms' check of a bank and branch code against the bank directory (Ajax ValidateBankBranchCodeAction, V325):
	 * a known pair gives the branch's and bank's names; an unknown branch is not valid.
	 */
	@Test
	public void bankBranchCodeIsCheckedAgainstTheBankDirectory() throws Exception {
		logIn("USER");
		String valid = ajax("ValidateBankBranchCodeAction", "bank_code=30004&brnch_code=00123");
		assertTrue(valid, valid.contains("\"valid\":true") && valid.contains("\"branchName\":\"BNP Paribas Lyon Bellecour\"")
				&& valid.contains("\"bankName\":\"BNP Paribas\""));
		assertEquals("{\"items\":{\"valid\":false}}", ajax("ValidateBankBranchCodeAction", "bank_code=30004&brnch_code=00999"));
	}

	/** a task opened from the task list (Ajax GetTask: the task as JSON); another company's task answers false. */
	@Test
	public void makerOpensATaskOfATransaction() throws Exception {
		String taskId = saveTask("Ask for the insurance certificate");
		String task = ajax("GetTask", "taskid=" + taskId);
		assertTrue(task, task.contains("Ask for the insurance certificate") && task.contains(taskId));
		assertEquals("false", ajax("GetTask", "taskid=999999"));
	}

	/**
	 * the transactions of a reference that the bank processed as the history grid reads them (Ajax
	 * ListOfTransactionsAction: the issuance of LC2501000001, V30); another company's reference is refused.
	 */
	@Test
	public void historyGridListsTheProcessedTransactionsOfAReference() throws Exception {
		logIn("USER");
		String grid = ajax("ListOfTransactionsAction", "productcode=LC&referenceid=LC2501000001&companyid=2");
		assertTrue(grid, grid.contains("\"TNXID\":\"25011000000001\"") && grid.contains("\"AMOUNT\":\"50,000.00\""));
		String refused = ajax("ListOfTransactionsAction", "productcode=FB&referenceid=FB2612000002&companyid=530");
		assertTrue(refused, !refused.contains("TNXID"));
	}

	/**
	 * whether the bank makes the remarks of a payment mandatory (Ajax ValidateMandatoryRemarks, P513 of V325): a
	 * USD to EUR MT103 through DEMOBANK asks for them; a payment type that P513 does not name does not.
	 */
	@Test
	public void remarksAreMandatoryWhereTheBankAsksForThem() throws Exception {
		logIn("USER");
		String form = "bank_name=DEMOBANK&debit_currency=USD&credit_currency=EUR&payment_type=";
		assertTrue(ajax("ValidateMandatoryRemarks", form + "MT103").contains("\"mandatoryIndicator\":\"Y\""));
		assertTrue(ajax("ValidateMandatoryRemarks", form + "MT202").contains("\"mandatoryIndicator\":\"\""));
	}

	/**
	 * the searches of the shipping guarantees, letters of indemnity, financing requests and licences (their menu
	 * entries, lists search<PC>Transactions.xml): the reference typed with a wildcard lists the seeded transaction the
	 * bank processed; a reference of no such transaction lists none.
	 */
	@Test
	public void searchesOfTheOtherTradeProductsFilterOnTheReference() throws Exception {
		String home = logIn("USER");
		for (String[] search : new String[][] { { "MENU_SG_SEARCH", "SG2601000001" }, { "MENU_LI_SEARCH", "LI2601000001" },
				{ "MENU_TF_SEARCH", "TF2501000001" }, { "MENU_LS_SEARCH", "LS2501000001" } }) {
			String menu = menuLink(home, search[0]);
			menu += menu.contains("?") ? "" : "?";
			String found = get(menu + "&tnx_stat_code=04&ref_id=" + enc(search[1].substring(0, 4) + "*"), 200);
			assertTrue(search[0] + found, found.contains(">" + search[1] + "<"));
			String none = get(menu + "&tnx_stat_code=04&ref_id=" + enc(search[1].substring(0, 2) + "99*"), 200);
			assertTrue(search[0] + none, !none.contains(">" + search[1] + "<"));
		}
	}
	/**
	 * group submission (Ajax RunGroupSubmission, posted by the grouped list of ViewerDojoGroups): "Invoice payable" /
	 * "Gather approved invoices payable into folders" lists the approved invoices payable by seller with the button
	 * that posts the ticked ones; the two of Suzhou Home Textiles (V453) become one folder, each registered in it (tnx
	 * type 20, programme 05) and submitted. With a reference that is not there, nothing is registered.
	 */
	@Test
	public void customerSubmitsTheInvoicesPayableOfASellerTogetherInAFolder() throws Exception {
		String home = logIn("USER");
		String page = get(menuLink(home, "MENU_IP_FOLDER"), 200);
		Matcher grid = Pattern.compile("url='([^']*GetJSONData[^']*)'").matcher(page);
		Matcher submit = Pattern.compile("/action/RunGroupSubmission\\?([^']*)'").matcher(page);
		assertTrue(page, grid.find() && submit.find() && submit.group(1).contains("&operation=SUBMIT"));
		String list = get(grid.group(1) + "&token=" + token, 200);
		Matcher keys = Pattern.compile("\"box_ref\":\"(IP260100045[34][^\"]*)\"").matcher(list);
		String listKeys = "";
		while (keys.find()) {
			listKeys += (listKeys.isEmpty() ? "" : ",") + keys.group(1);
		}
		assertTrue(list, listKeys.contains("IP2601000453") && listKeys.contains("IP2601000454"));
		String registered = "select count(*) from gtp_product_po_tnx t join gtp_product_cross_ref_tnx x on x.child_ref_id = t.ref_id"
				+ " and x.child_tnx_id = t.tnx_id and x.ref_id like 'FO%' where t.ref_id in ('IP2601000453', 'IP2601000454')"
				+ " and t.tnx_type_code = '20' and t.tnx_stat_code = '04' and t.fscm_programme_code = '05'";

		String refused = ajax("RunGroupSubmission", submit.group(1) + "&list_keys=" + enc("IP2601999999_,") + enc(listKeys));
		assertTrue(refused, refused.contains("ERROR_FONT") && !refused.contains("IP2601000453"));
		assertEquals("0", query(registered));

		String answer = ajax("RunGroupSubmission", submit.group(1) + "&list_keys=" + enc(listKeys));
		Matcher folder = Pattern.compile("<b>(?:(?!</b>).)*(FO[0-9]+)").matcher(answer);
		assertTrue(answer, folder.find() && answer.contains(java.text.MessageFormat.format(
				messages.getProperty("message.ok.SubmitIPFolders"), folder.group(1), 2)));
		assertTrue(answer, answer.contains(">IP2601000453</a>") && answer.contains(">IP2601000454</a>"));
		assertEquals("2", query(registered));
	}

	/**
	 * a guarantee of a customer whose channel to the bank is MT798 (P798 and its BIC, V449), approved by
	 * the checker, goes to the bank (bundle RunSubmission.BG.01., interface swiftmt798out) as the MT798 index 761 and
	 * details 760 enveloping its MT760, with the DataPDU of the FileAct zip of its attachments; once its P798 names another
	 * bank, MT798MessageFilter passes nothing and nothing is written.
	 */
	@Test
	public void approvedGuaranteeOfAnMT798CustomerGoesAsAnMT798Set() throws Exception {
		File dir = new File("daemon/outgoing/swift/DEMOBANK/BG");
		java.time.LocalDate expiry = java.time.LocalDate.now().plusYears(1);
		String[] sent = approveBG("TENDER-798", expiry);
		String name = sent[0] + "-" + sent[1];
		String index = readAndDelete(new File(dir, name + "-MT798-1.fin"));
		String details = readAndDelete(new File(dir, name + "-MT798-2.fin"));
		String pdu = readAndDelete(new File(dir, name + "-DataPDU.xml"));
		assertTrue(new File(dir, name + ".zip").delete());
		assertTrue(index, index.startsWith("{1:F01DEMCGB22XXXX0000000000}{2:I798DEMOGB2LXXXXN2}{3:{113:XXXX}{108:" + sent[1]
				+ "1}}{4:\r\n:20:" + sent[1] + "1\r\n:12:761\r\n:77E:\r\n:27A:1/2\r\n:21A:" + sent[0] + "\r\n:21T:TENDER-798\r\n"));
		assertTrue(details, details.contains(":20:" + sent[1] + "2\r\n:12:760\r\n:77E:\r\n:27A:2/2\r\n:21A:" + sent[0]
				+ "\r\n:27:1/1\r\n:20:" + sent[0] + "\r\n:23:ISSUE\r\n") && details.contains(":77C:BENEFICIARY City of Lyon\r\n"
				+ "APPLICANT Demo Customer\r\nAMOUNT EUR 65000,\r\nEXPIRY " + expiry.format(java.time.format.DateTimeFormatter.ofPattern("yyMMdd"))));
		assertTrue(pdu, pdu.contains("<SenderReference>" + sent[1] + "</SenderReference>") && pdu.contains("<BIC12>DEMCGB22XXX</BIC12>")
				&& pdu.contains("<BIC12>DEMOGB2LXXX</BIC12>") && pdu.contains("<FileLogicalName>" + name + ".zip</FileLogicalName>"));

		// once the customer's channel to the bank (P798) is no longer MT798, its guarantee is not sent so (MT798MessageFilter)
		query("update gtp_param_data set key_1 = 'NOBANK' where parm_id = 'P798' and company_id = '2' returning parm_id");
		try {
			String[] other = approveBG("TENDER-799", expiry);
			assertTrue(!new File(dir, other[0] + "-" + other[1] + "-MT798-1.fin").exists()
					&& !new File(dir, other[0] + "-" + other[1] + "-DataPDU.xml").exists());
		} finally {
			query("update gtp_param_data set key_1 = 'DEMOBANK' where parm_id = 'P798' and company_id = '2' returning parm_id");
		}
	}

	/** The maker submits a new guarantee of EUR 65,000 to City of Lyon that the checker approves; its reference and id. */
	private static String[] approveBG(String custRef, java.time.LocalDate expiry) throws Exception {
		Map<String, String> record = formFields(get(menuLink(logIn("USER"), "MENU_BG_CREATE"), 200), "bg");
		record.put("cust_ref_id", custRef);
		record.put("bg_type_code", "01");
		record.put("beneficiary_name", "City of Lyon");
		record.put("beneficiary_country", "FR");
		record.put("bg_cur_code", "EUR");
		record.put("bg_amt", "65000.00");
		record.put("exp_date", expiry.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
		postForm("BankerGuaranteeScreen", "bg", "SUBMIT", record);
		logIn("CHECKER");
		assertTrue(approve(record.get("ref_id") + "_" + record.get("tnx_id") + "_BG").contains(
				messages.getProperty("message.submitmultiple.client.ok")));
		return new String[] { record.get("ref_id"), record.get("tnx_id") };
	}

	private static String readAndDelete(File file) throws Exception {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(file.delete());
		return text;
	}

	/**
	 * the mail to the next authoriser of what the maker submitted (bundle LC_SUBMIT.LC.01., interface
	 * nextauthorisermail: NextAuthorizerAlertFormatter, alert type 09, P760 and users of V465), stored for
	 * DBEmailNotificationDaemon: AUTHORISER is told of the LC with its reference and amount; CHECKER, who holds an entity
	 * and so may not act on the LC without one, is not, nor is the maker.
	 */
	@Test
	public void nextAuthoriserIsMailedWhatTheMakerSubmitted() throws Exception {
		Map<String, String> record = submitLC("USER", "PO-7981", "72500.00", "");
		String mails = query("select string_agg(convert_from(c.CONTENT, 'UTF8'), '') from GTP_OUTPUT_KEYS k join GTP_OUTPUT_CONTENT c"
				+ " on c.OUTPUT_ID = k.OUTPUT_ID where k.TYPE_CODE = '99' and convert_from(c.CONTENT, 'UTF8') like '%" + record.get("ref_id") + "%'");
		assertTrue(mails, mails.contains("<message_to>authoriser@democust.example</message_to>") && mails.contains("PO-7981")
				&& mails.contains("USD 72,500.00") && mails.contains("waits for your authorisation"));
		assertTrue(mails, !mails.contains("checker@democust.example") && mails.split("<message_to>").length == 2);
	}

	/**
	 * the currency and country checks of the transfer forms: the currency and country codes, the P514/P515 rule of
	 * when the beneficiary's country is to be given (V463), the remittance reason the bank asks for (P517), the currency
	 * picker and its popup, the country picker of a code list.
	 */
	@Test
	public void currencyAndCountryChecksOfTheTransferForms() throws Exception {
		logIn("USER");
		assertTrue(ajax("GetCurrencyISOCodes", "").contains("\"USD\""));
		assertTrue(ajax("GetCountryCodes", "").contains("\"SG\""));
		assertEquals("{\"isValid\":true}", ajax("ValidateCurrencyValid", "subproductcode=MT103&transferCurCode=USD"));
		String country = "bank_name=DEMOBANK&currency_code=USD&country_code=";
		assertTrue(ajax("ValidateCountryCode", country + "SG").contains("\"mandatoryIndicator\":\"N\""));
		assertTrue(ajax("ValidateCountryCode", country + "FR").contains("\"StatusCode\":\"Mandatory\""));
		assertTrue(ajax("ValidateRemittanceReasonCode", "bank_name=DEMOBANK&bene_currency=INR").contains("\"mandatoryIndicator\":\"Y\""));
		assertTrue(ajax("ValidateRemittanceReasonCode", "bank_name=DEMOBANK&bene_currency=USD").contains("\"mandatoryIndicator\":\"\""));
		String fields = "&fields=" + enc("['cur_code']");
		String currencies = ajax("GetStaticData", "option=currency" + fields);
		assertTrue(currencies, currencies.contains("\"ISOCODE\":\"EUR\"") && currencies.contains("\"NAME\":\"Euro\""));
		String popup = ajax("GetStaticDataPopup", "option=currency&popupType=LIST_DATA" + fields);
		assertTrue(popup, popup.contains("CurrencyName") && popup.contains(messages.getProperty("XSL_JURISDICTION_CURRENCY_NAME")));
		String codes = ajax("GetStaticData", "option=codevalue&parameter=C006" + fields);
		assertTrue(codes, codes.contains("\"VALUE\":\"SG\""));
		assertTrue(ajax("GetStaticData", "option=codevalue&parameter=C999" + fields).contains("\"items\":[]"));
	}

	/**
	 * the BIC checks of the MEPS and RTGS payments against the bank's lists (P703, P704 of V463), the intermediary
	 * bank of each, and the bank and branch code picker; a BIC of neither list is not valid.
	 */
	@Test
	public void mepsAndRtgsBankCodesAreCheckedAgainstTheBanksLists() throws Exception {
		logIn("USER");
		String rtgs = ajax("ValidateBankRTGSSWIFTCodeAction", "bank_code=SBININBBXXX");
		assertTrue(rtgs, rtgs.contains("\"valid\":true") && rtgs.contains("\"bankName\":\"State Bank of India\"")
				&& rtgs.contains("\"bankCountry\":\"IN\""));
		assertEquals("{\"items\":{\"valid\":false}}", ajax("ValidateBankRTGSSWIFTCodeAction", "bank_code=DBSSSGSGXXX"));
		String meps = ajax("ValidateBankMepsSWIFTCodeAction", "bank_code=DBSSSGSGXXX");
		assertTrue(meps, meps.contains("\"valid\":true") && meps.contains("\"bankName\":\"DBS Bank Ltd\"") && meps.contains("\"bankCountry\":\"SG\""));
		assertEquals("{\"items\":{}}", ajax("ValidateBankMepsSWIFTCodeAction", "bank_code=SBININBBXXX"));
		assertTrue(ajax("ValidateIntermediarySWIFTCodeAction", "product_type=RTGS&bank_code=SBININBBXXX").contains("\"valid\":true"));
		assertEquals("{\"items\":{\"valid\":false}}", ajax("ValidateIntermediarySWIFTCodeAction", "product_type=MEPS&bank_code=SBININBBXXX"));
		String branches = ajax("GetStaticData", "option=bank_branch_code&fields=" + enc("['bank_code']"));
		assertTrue(branches, branches.contains("\"HEADER_BANK_CODE\":\"30004\"") && branches.contains("BNP Paribas"));
	}

	/** the counterparty picker of the forms lists the company's beneficiaries whose abbreviated name matches. */
	@Test
	public void counterpartyPickerListsTheMatchingBeneficiaries() throws Exception {
		logIn("USER");
		String found = ajax("GetStaticDataSearchAction", "option=beneficiary&" + enc("fields[]") + "=" + enc("['LYON*','']"));
		assertTrue(found, found.contains("\"ABBVNAME\":\"LYONTEX\"") && !found.contains("NINGBOGAR"));
	}

	/**
	 * the beneficiary and account checks: an id or account number a beneficiary account of the company has
	 * already, a proprietary id another counterparty has, an account the bank closed; the pickers of the counterparties
	 * and the company's accounts.
	 */
	@Test
	public void beneficiaryAndAccountChecks() throws Exception {
		logIn("USER");
		assertTrue(ajax("CheckBeneficiaryIdAction", "beneficiaryId=NWT-01").contains("\"valid\":true"));
		assertTrue(ajax("CheckBeneficiaryIdAction", "beneficiaryId=NEW-99").contains("\"valid\":false"));
		assertTrue(ajax("ValidateBeneficiaryMasterAccountNumber", "account_number=0077000123").contains("\"valid\":true"));
		assertTrue(ajax("ValidateBeneficiaryMasterAccountNumber", "account_number=0077999999").contains("\"valid\":false"));
		assertTrue(ajax("ValidateBeneMasterAccount", "company_id=2&account_number=0088000456").contains("\"valid\":true"));
		assertTrue(ajax("ValidateBeneMasterAccount", "company_id=530&account_number=0088000456").contains("\"valid\":false"));
		assertTrue(ajax("ValidateBeneficiaryMasterAccount", "account_number=0077000123&account_cur_code=USD&sub_product_code=MT103")
				.contains("\"StatusCode\":\"OK\""));
		query("update GTP_MASTER_BENEFICIARY set PRTRY_ID_TYPE = 'DUNS/463000001' where COMPANY_ID = 2 and ABBV_NAME = 'NINGBOGAR' returning ABBV_NAME");
		query("insert into GTP_ACCOUNT (ACCOUNT_ID, ACCOUNT_NO, ACTV_FLAG, CUR_CODE) values (463001, '0046300001', 'N', 'USD') returning ACCOUNT_ID");
		try {
			String own = ajax("CheckStaticBeneficiaryAction", "cpty_abbv_name=NINGBOGAR");
			assertTrue(own, own.contains("\"prtryIdType\":\"DUNS/463000001\"") && own.contains("\"markAsDisabled\":false"));
			assertTrue(ajax("CheckStaticBeneficiaryAction", "cpty_abbv_name=LYONTEX&prtry_id_type=DUNS/463000001").contains("\"isDuplicate\":true"));
			assertTrue(ajax("CheckAccountStatus", "accNo=0060000001").contains("\"isAccountActive\":true"));
			assertTrue(ajax("CheckAccountStatus", "accNo=0046300001").contains("\"isAccountActive\":false"));
		} finally {
			query("update GTP_MASTER_BENEFICIARY set PRTRY_ID_TYPE = null where COMPANY_ID = 2 and ABBV_NAME = 'NINGBOGAR' returning ABBV_NAME");
			query("delete from GTP_ACCOUNT where ACCOUNT_ID = 463001 returning ACCOUNT_ID");
		}
		String fields = "&fields=" + enc("['beneficiary_name']");
		String counterparties = ajax("GetStaticData", "option=beneficiary&productcode=LC" + fields);
		assertTrue(counterparties, counterparties.contains("\"ABBVNAME\":\"NINGBOGAR\""));
		String accounts = ajax("GetStaticData", "option=companyaccount&companyId=2" + fields);
		assertTrue(accounts, accounts.contains("\"ACCOUNTNOTEMP\":\"0060000001\""));
		assertTrue(!ajax("GetStaticData", "option=companyaccount&companyId=530" + fields).contains("0060000001"));
		assertTrue(ajax("GetStaticData", "option=account" + fields).contains("\"ACCOUNTNO\":\"0012345678\""));
		String debit = "option=useraccount&ENTITY=DEMOCUST&dr-cr=debit&product-types=";
		assertTrue(ajax("GetStaticData", debit + "FT:INT" + fields).contains("0060000001"));
		assertTrue(!ajax("GetStaticData", debit + "FT:MT101" + fields).contains("0060000001"));
		String program = "option=programCounterparty&program_id=123456" + fields;
		assertTrue(ajax("GetStaticData", program).contains("\"ABBVNAME\":\"FABRICINTL\""));
		assertTrue(!ajax("GetStaticData", program + "&benAbbvNameList=FABRICINTL").contains("FABRICINTL"));
		logIn("DEMOBANK", "ADMIN");
		String entities = "option=customerentities&entitycontext=CUSTOMER&featureid=DEMOCUST&product=&start=0&count=10" + fields;
		assertTrue(ajax("GetEntities", entities).contains("\"ABBVNAME\":\"DEMOCUST\""));
		assertTrue(ajax("GetEntities", entities + "&name=Lyon").contains("\"numRows\":0"));
		// the entities of a customer, no product given: all of them
		assertTrue(ajax("GetEntities", "option=customerentities&entitycontext=CUSTOMER_WITH_WILDCARD&featureid=DEMOCUST" + fields).contains(">DEMOCUST<"));
	}

	/**
	 * the dates of a transfer: the holiday and cut-off check of the transfers submitted together (V353's holiday of
	 * the bank, moved ahead), the application date against the bank's date, the day of a recurring transfer within its period.
	 */
	@Test
	public void transferDatesAreCheckedAgainstTheBanksCalendar() throws Exception {
		String home = logIn("USER");
		// V353's holiday of the bank moved to a working day ten days or more ahead, the open day the next working day
		java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
		java.time.LocalDate day = java.time.LocalDate.now().plusDays(10);
		while (day.getDayOfWeek().getValue() > 5) {
			day = day.plusDays(1);
		}
		java.time.LocalDate next = day.plusDays(day.getDayOfWeek().getValue() == 5 ? 3 : 1);
		query("update GTP_LARGE_PARAM_DATA set DATA_1 = '" + day.format(format) + "' where PARAM_ID = 'P109000001' returning PARAM_ID");
		try {
			String open = draftTransfer(home, next.format(format));
			String closed = draftTransfer(home, day.format(format));
			String valid = ajax("ValidateHolidayCutOffMultipleSubmission", "list_keys=" + open);
			assertTrue(valid, valid.contains("\"isValid\":true"));
			String holiday = ajax("ValidateHolidayCutOffMultipleSubmission", "list_keys=" + open + "," + closed);
			assertTrue(holiday, holiday.contains("\"isValid\":false")
					&& Pattern.compile("\"failedTransactionDetailsHolidays\":\\[\"" + closed.split("_")[0]).matcher(holiday).find());
		} finally {
			query("update GTP_LARGE_PARAM_DATA set DATA_1 = '26/12/2026' where PARAM_ID = 'P109000001' returning PARAM_ID");
		}

		String wrong = ajax("ValidateApplDate", "bankAbbvName=DEMOBANK&applDate=" + enc(java.time.LocalDate.now().minusYears(1).format(format)));
		Matcher bankDate = Pattern.compile("\"bDate\":\"([^\"]+)\"").matcher(wrong);
		assertTrue(wrong, wrong.contains("\"valid\":false") && bankDate.find());
		assertTrue(ajax("ValidateApplDate", "bankAbbvName=DEMOBANK&applDate=" + enc(bankDate.group(1))).contains("\"valid\":true"));

		java.time.LocalDate start = java.time.LocalDate.now().plusDays(7);
		String period = "startDate=" + enc(start.format(format)) + "&endDate=" + enc(start.plusDays(4).format(format));
		assertEquals("{\"valid\":true}", ajax("ValidateRecurringCalendarDateEvent", period + "&isWeekly=true&dayOfWeek="
				+ (start.getDayOfWeek().getValue() % 7 + 1)));
		assertEquals("{\"valid\":false}", ajax("ValidateRecurringCalendarDateEvent", period + "&isWeekly=false&dayOfMonth="
				+ start.plusDays(10).getDayOfMonth()));
	}

	/**
	 * the references checked in the forms: a customer reference of an invoice the seller already gave, a customer
	 * reference the bank gave to another customer, a template id the company already has.
	 */
	@Test
	public void referencesAlreadyGivenAreRefused() throws Exception {
		logIn("USER");
		String invoice = "productCode=IN&buyerAbbvName=LYONTEX&sellerAbbvName=DEMOCUST&refId=&custRef=";
		assertTrue(ajax("CheckCustReferenceAction", invoice + "REC-2025-91").contains("\"valid\":false"));
		assertTrue(ajax("CheckCustReferenceAction", invoice + "REC-2025-92").contains("\"valid\":true"));
		query("insert into GTP_TEMPLATE_LC (TEMPLATE_ID, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE) values ('TPL-463', 2, 'LC', 'LCSTD') returning TEMPLATE_ID");
		try {
			assertEquals("false", ajax("ValidateTemplateId", "productcode=LC&subproductcode=LCSTD&templateid=TPL-463"));
			assertEquals("true", ajax("ValidateTemplateId", "productcode=LC&subproductcode=LCSTD&templateid=TPL-464"));
		} finally {
			query("delete from GTP_TEMPLATE_LC where TEMPLATE_ID = 'TPL-463' returning TEMPLATE_ID");
		}
		logIn("DEMOBANK", "ADMIN");
		String reference = "COMPANY_ID=&bank=DEMOBANK&CUSTOMER_REFERENCE=";
		assertEquals("{\"responseFlag\":true}", ajax("ValidateDuplicateCustomerReference", reference + "DEMOCUST01"));
		assertEquals("{\"responseFlag\":false}", ajax("ValidateDuplicateCustomerReference", reference + "NEWCUST463"));
	}

	/**
	 * on a pending LC: whether the checker's signature authorises it (ValidateAuthorizer), the trade
	 * events, the list to submit as the list export reads it, the ongoing tasks of the customer and of the bank, the
	 * collaboration and task modes (P216 of V463).
	 */
	@Test
	public void pendingLCInTheAjaxListsOfTheMessageCentre() throws Exception {
		Map<String, String> entityLC = openCreateForm(logIn("USER"));
		entityLC.put("cust_ref_id", "PO-4631");
		entityLC.put("entity", "DEMOCUST");
		entityLC.put("beneficiary_name", "Penang Circuits Sdn Bhd");
		entityLC.put("lc_cur_code", "USD");
		entityLC.put("lc_amt", "4631.00");
		entityLC.put("exp_date", "30/06/2027");
		postForm("LetterOfCreditScreen", "lc", "SAVE", entityLC);
		Map<String, String> record = submitLC("USER", "PO-4630", "46300.00");
		String ref = record.get("ref_id");
		String none = submitLC("USER", "PO-4632", "4632.00", "").get("ref_id");
		String pending = ajax("GetTradeEventData", "option=pending&max_entries=5");
		assertTrue(pending, pending.contains(entityLC.get("ref_id")) && pending.contains(ref) && !pending.contains(none));
		String notifications = ajax("GetTradeEventData", "option=recentNotification&max_entries=5");
		assertTrue(notifications, notifications.contains("LA2611000002") && !notifications.contains(ref));
		StringBuilder xml = new StringBuilder("<lc_tnx_record>");
		record.forEach((name, value) -> xml.append(name.contains("/") ? "" : "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">"));
		String form = "productCode=LC&mode=UNSIGNED&tnxtype=01&xml=" + enc(xml + "</lc_tnx_record>");
		assertTrue(ajax("ValidateAuthorizer", form).contains("\"isValid\":false"));
		String todoList = taskOn(record, null, "public_tasks", "02", "Check the beneficiary's address", "");
		taskOn(record, todoList, "notification_tasks", "03", "Confirm the advising bank", "<notification_tasks_details_assignee_type_1>02"
				+ "</notification_tasks_details_assignee_type_1><notification_tasks_details_bank_assignee_abbv_name_1>DEMOBANK"
				+ "</notification_tasks_details_bank_assignee_abbv_name_1>");
		saveTask("Task on an issued LC");
		String tasks = ajax("GetOngoingTasks", "");
		assertTrue(tasks, tasks.contains("\"REFERENCEID\":\"" + ref + "\"") && tasks.contains("Check the beneficiary's address")
				&& !tasks.contains("Task on an issued LC"));
		assertEquals("{\"success\":true,\"collaboration_mode\":\"user\"}", json("GetCollaborationMode", "{\"productcode\":\"LC\",\"subproductcode\":\"\"}"));
		assertEquals("{\"success\":true,\"collaboration_mode\":\"none\"}", json("GetCollaborationMode", "{\"productcode\":\"FT\",\"subproductcode\":\"INT\"}"));
		assertEquals("userandbank", json("GetTaskMode", "{\"productcode\":\"LC\",\"subproductcode\":\"\"}"));

		logIn("CHECKER");
		assertEquals("{\"isValid\":true}", ajax("ValidateAuthorizer", form));
		String list = ajax("GetListExport", "listdef=core/listdef/customer/MC/openTODOSubmitMCList.xml&start=0&count=10");
		assertTrue(list, list.contains(ref) && list.contains("PO-4630"));

		logIn("DEMOBANK", "ADMIN");
		String bankTasks = ajax("GetOngoingBankTasks", "");
		assertTrue(bankTasks, bankTasks.contains("Confirm the advising bank") && !bankTasks.contains("Check the beneficiary's address"));
		assertEquals("none", json("GetTaskMode", "{\"productcode\":\"LC\",\"subproductcode\":\"\"}"));
	}

	/** Saves a new draft transfer between the customer's accounts on the date; its list keys. */
	private static String draftTransfer(String home, String date) throws Exception {
		Map<String, String> record = formFields(get(menuLink(home, "MENU_FT_CREATE_INT"), 200), "ft");
		record.put("applicant_act_no", "0060000001");
		record.put("applicant_act_name", "Demo Customer Operating");
		record.put("applicant_act_cur_code", "USD");
		record.put("counterparty/counterparty_act_no", "0060000002");
		record.put("counterparty/counterparty_cur_code", "USD");
		record.put("ft_cur_code", "USD");
		record.put("ft_amt", "463.00");
		record.put("iss_date", date);
		postForm("FundTransferScreen", "ft", "SAVE", record);
		return record.get("ref_id") + "_" + record.get("tnx_id") + "_FT";
	}

	/**
	 * Saves a task of the logged in user on the transaction as the collaboration form posts it (SaveTask), in the
	 * transaction's to-do list (a new one when null); the to-do list's id.
	 */
	private static String taskOn(Map<String, String> record, String todoList, String tab, String type, String description,
			String assignee) throws Exception {
		String taskId = ajax("GetTaskId", "");
		todoList = todoList == null ? taskId : todoList;
		String details = "<" + tab + "_details_";
		String task = "<task_record><ref_id>" + record.get("ref_id") + "</ref_id><tnx_id>" + record.get("tnx_id") + "</tnx_id>"
				+ "<postSave>Y</postSave><" + tab + "><todo_list_id>" + todoList + "</todo_list_id>" + details + "task_id_1>" + taskId
				+ "</" + tab + "_details_task_id_1>" + details + "type_1>" + type + "</" + tab + "_details_type_1>" + assignee
				+ details + "issue_date_1></" + tab + "_details_issue_date_1>" + details + "email_notification_1>N</" + tab + "_details_email_notification_1>" + details + "description_1>"
				+ description + "</" + tab + "_details_description_1></" + tab + "></task_record>";
		assertEquals("true", ajax("SaveTask", "xml_string=" + enc(task)));
		return todoList;
	}

	/** The answer of an Ajax action that reads its request's body as JSON (the token in the address). */
	private static String json(String action, String body) throws Exception {
		HttpURLConnection con = open("/portal/screen/AjaxScreen/action/" + action + "?token=" + token);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return read(con);
	}

	/** Uploads a text file as an attachment of the transaction of the record, as the form's attachment upload posts it. */
	private static String uploadAttachment(Map<String, String> record, String title, String fileName, String content) throws Exception {
		return upload("GTPUploadScreen", new String[][] { { "token", token }, { "operation", "UPLOAD" }, { "att_ref_id", record.get("ref_id") },
				{ "att_tnx_id", record.get("tnx_id") }, { "attachmentgroup", "" }, { "attachment_type", "attachment" },
				{ "validation_type", "" }, { "file_name", "" }, { "file_title", title } }, "file", fileName, content);
	}

	/** Posts the fields and a text file to the upload screen as multipart form data: the screen's answer. */
	private static String upload(String screen, String[][] fields, String fileField, String fileName, String content) throws Exception {
		String boundary = "----" + System.nanoTime();
		StringBuilder body = new StringBuilder();
		for (String[] field : fields) {
			body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n");
		}
		body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName + "\"\r\n"
				+ "Content-Type: text/plain\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n");
		HttpURLConnection con = open("/portal/screen/" + screen);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return read(con);
	}
}

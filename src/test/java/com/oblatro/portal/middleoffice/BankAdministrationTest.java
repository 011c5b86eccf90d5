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
		// forwarding on (shipped off): the pending list is pendingRecords.xml, with the forward of the ticked submissions
		Files.write(conf, (text.replace("5432/portal?", "5432/" + DATABASE + "?") + "\nforward.enable=true\n")
				.getBytes(StandardCharsets.ISO_8859_1));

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

	/** the bank opens a customer's submitted LC from its pending list and reports it back as new (issued). */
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
		// the same form posted again (still open in another window) is refused: the report stays as it was
		record.put("bo_ref_id", "ILC-2027-REPLAY");
		String replay = postRecord("/portal/screen/TradeAdminScreen", "productcode=LC&tnxtype=" + record.get("tnx_type_code")
				+ "&operation=SUBMIT", "lc_tnx_record", record);
		assertTrue(replay, replay.contains(messages.getProperty("ERROR_MSG_PRODUCTFILE_SYNCHRONISATION")));
		assertEquals(0, count("select count(*) from GTP_PRODUCT_LC_TNX where REF_ID = '" + ref + "' and BO_REF_ID = 'ILC-2027-REPLAY'"));

		// the customer's list shows the transaction processed by the bank; the bank's pending list no longer holds it
		String row = lcListRow(logIn("DEMOCUST", "USER"), ref);
		assertTrue(row, row.contains(">" + messages.getProperty("N004_04") + "<"));
		assertTrue(!get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200).contains(">" + ref + "<"));
		// a transaction already reported is not opened for reporting again (canAccessProductForReporting)
		String again = get(reporting, 200);
		assertTrue(again, again.contains(messages.getProperty("UNAUTHORISED_ACTION")) && !again.contains("lc_tnx_record"));
	}

	/**
	 * the bank's answer to a customer's submitted LC links "View the transaction" (oblatro.popup.showReporting, the
	 * popup ReportingPopup): as a bank user the popup reads the view STYLESHEET_LC_LCSTD_BANK_DETAILS_URL, which shows
	 * the LC with the bank's reference.
	 */
	@Test
	public void bankViewsTheLCItReported() throws Exception {
		String ref = customerSubmitsAnLC();
		String pending = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(pending);
		assertTrue(pending, link.find());
		Map<String, String> record = formFields(get(link.group(1).replace("&amp;", "&"), 200), "lc_tnx_record");
		record.put("prod_stat_code", "03");
		record.put("bo_ref_id", "ILC-2027-0717");
		String done = postRecord("/portal/screen/TradeAdminScreen", "productcode=LC&tnxtype=" + record.get("tnx_type_code")
				+ "&operation=SUBMIT", "lc_tnx_record", record);
		Matcher view = Pattern.compile("oblatro\\.popup\\.showReporting\\('([A-Z_]+)','LC','" + ref + "','" + record.get("tnx_id") + "'")
				.matcher(done);
		assertTrue(done, view.find());
		String popup = get("/portal/screen/ReportingPopup?option=" + view.group(1) + "&productcode=LC&referenceid=" + ref
				+ "&tnxid=" + record.get("tnx_id"), 200);
		assertTrue(popup, popup.contains("<td>" + ref + "</td>") && popup.contains("<td>ILC-2027-0717</td>"));
	}

	/**
	 * the bank rejects a customer's submitted LC from its reporting form: the transaction leaves the pending list,
	 * processed by the bank with the sub-status rejected (08). The same rejection a second time is refused: the
	 * transaction is no longer the bank's to answer (the request's context check).
	 */
	@Test
	public void bankRejectsASubmittedLC() throws Exception {
		String ref = customerSubmitsAnLC();
		String pending = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(pending);
		assertTrue(pending, link.find());
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("value=\"REJECT\""));
		Map<String, String> record = formFields(form, "lc_tnx_record");
		String parameters = "productcode=LC&tnxtype=" + record.get("tnx_type_code") + "&operation=REJECT";
		String rejected = postRecord("/portal/screen/TradeAdminScreen", parameters, "lc_tnx_record", record);
		assertTrue(rejected, rejected.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_REJECT"),
				ref, record.get("tnx_id"))));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_LC_TNX where REF_ID = '" + ref + "' and TNX_STAT_CODE = '04' and SUB_TNX_STAT_CODE = '08'"));
		assertTrue(!get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200).contains(">" + ref + "<"));
		String again = postRecord("/portal/screen/TradeAdminScreen", parameters, "lc_tnx_record", record);
		assertTrue(again, again.contains(messages.getProperty("UNAUTHORISED_ACTION")) && !again.contains("is rejected"));
	}

	/**
	 * the bank reports back on a customer's submitted guarantee (its reporting form, trade/xsl/BG/bg_bank.xsl): the
	 * customer's guarantees list it processed by the bank. A guarantee already reported is not opened again.
	 */
	@Test
	public void bankReportsASubmittedGuaranteeBackToTheCustomer() throws Exception {
		Map<String, String> bg = formFields(get(menuLink(logIn("DEMOCUST", "USER"), "MENU_BG_CREATE"), 200), "bg_tnx_record");
		bg.put("cust_ref_id", "TENDER-28");
		bg.put("bg_type_code", "01");
		bg.put("beneficiary_name", "City of Lyon");
		bg.put("beneficiary_address_line_1", "1 Place de la Comedie");
		bg.put("beneficiary_country", "FR");
		bg.put("bg_cur_code", "EUR");
		bg.put("bg_amt", "42000.00");
		bg.put("exp_date", "31/12/2027");
		postRecord("/portal/screen/BankerGuaranteeScreen", "tnxtype=01&operation=SUBMIT", "bg_tnx_record", bg);
		String checker = logIn("DEMOCUST", "CHECKER");
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(checker);
		assertTrue(checker, token.find());
		String approved = post("/portal/screen/AjaxScreen/action/RunSubmission", "token=" + token.group(1) + "&list_keys="
				+ bg.get("ref_id") + "_" + bg.get("tnx_id") + "_BG", 200);
		assertTrue(approved, approved.contains(messages.getProperty("message.submitmultiple.client.ok")));

		String pending = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>" + bg.get("ref_id") + "</a>").matcher(pending);
		assertTrue(pending, link.find());
		String reporting = link.group(1).replace("&amp;", "&");
		String form = get(reporting, 200);
		Map<String, String> record = formFields(form, "bg_tnx_record");
		assertEquals(form, bg.get("ref_id"), record.get("ref_id"));
		record.put("prod_stat_code", "03");
		record.put("bo_ref_id", "GTE-2027-0028");
		String done = postRecord("/portal/screen/TradeAdminScreen", "productcode=BG&tnxtype=" + record.get("tnx_type_code")
				+ "&operation=SUBMIT", "bg_tnx_record", record);
		assertTrue(done, done.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_SUBMIT"),
				bg.get("ref_id"), record.get("tnx_id"))));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_BG where REF_ID = '" + bg.get("ref_id") + "' and BO_REF_ID = 'GTE-2027-0028'"));
		// the same form posted again (still open in another window) is refused: the report stays as it was
		record.put("bo_ref_id", "GTE-2027-REPLAY");
		String replay = postRecord("/portal/screen/TradeAdminScreen", "productcode=BG&tnxtype=" + record.get("tnx_type_code")
				+ "&operation=SUBMIT", "bg_tnx_record", record);
		assertTrue(replay, replay.contains(messages.getProperty("ERROR_MSG_PRODUCTFILE_SYNCHRONISATION")));
		assertEquals(0, count("select count(*) from GTP_PRODUCT_BG_TNX where REF_ID = '" + bg.get("ref_id") + "' and BO_REF_ID = 'GTE-2027-REPLAY'"));
		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_BG_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'><td align=\"center\">" + bg.get("ref_id") + "</td>.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">" + messages.getProperty("N004_04") + "<"));
		String again = get(reporting, 200);
		assertTrue(again, again.contains(messages.getProperty("UNAUTHORISED_ACTION")) && !again.contains("bg_tnx_record"));
	}

	/**
	 * the bank reports back on a customer's message on an advised export LC (its reporting form,
	 * trade/xsl/EL/el_bank.xsl): the transaction is processed by the bank and leaves the pending list.
	 */
	@Test
	public void bankReportsAnExportLCMessageBackToTheCustomer() throws Exception {
		String advices = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_EL_LIST"), 200);
		Matcher advice = Pattern.compile("<a href='([^']*)'>EL2502000001</a>").matcher(advices);
		assertTrue(advices, advice.find());
		Map<String, String> el = formFields(get(advice.group(1).replace("&amp;", "&"), 200), "el_tnx_record");
		el.put("free_format_text", "Please advise the amendment to the beneficiary.");
		postRecord("/portal/screen/ExportLetterOfCreditScreen", "tnxtype=13&operation=SUBMIT", "el_tnx_record", el);
		String checker = logIn("DEMOCUST", "CHECKER");
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(checker);
		assertTrue(checker, token.find());
		String approved = post("/portal/screen/AjaxScreen/action/RunSubmission", "token=" + token.group(1)
				+ "&list_keys=EL2502000001_" + el.get("tnx_id") + "_EL", 200);
		assertTrue(approved, approved.contains(messages.getProperty("message.submitmultiple.client.ok")));

		String pending = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200);
		Matcher link = Pattern.compile("<a href='([^']*tnxid=" + el.get("tnx_id") + "[^']*)'>EL2502000001</a>").matcher(pending);
		assertTrue(pending, link.find());
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		Map<String, String> record = formFields(form, "el_tnx_record");
		assertEquals(form, el.get("tnx_id"), record.get("tnx_id"));
		record.put("prod_stat_code", "07");
		record.put("bo_ref_id", "XLC-2027-0013");
		String done = postRecord("/portal/screen/TradeAdminScreen", "productcode=EL&tnxtype=13&operation=SUBMIT", "el_tnx_record", record);
		assertTrue(done, done.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_SUBMIT"),
				"EL2502000001", el.get("tnx_id"))));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_EL_TNX where TNX_ID = '" + el.get("tnx_id") + "' and TNX_STAT_CODE = '04'"));
		assertTrue(!get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200).contains("tnxid=" + el.get("tnx_id")));
	}

	/**
	 * the bank reports back on a customer's message on a received standby LC (its reporting form,
	 * trade/xsl/SR/sr_bank.xsl): the transaction is processed by the bank and leaves the pending list.
	 */
	@Test
	public void bankReportsAReceivedStandbyMessageBackToTheCustomer() throws Exception {
		String home = logIn("DEMOCUST", "USER");
		Matcher entry = Pattern.compile("href='([^']*StandbyReceivedScreen[^']*)'>" + messages.getProperty("MENU_SR_MESSAGE") + "<").matcher(home);
		assertTrue(home, entry.find());
		String list = get(entry.group(1).replace("&amp;", "&"), 200);
		Matcher open = Pattern.compile("<a href='([^']*)'>SR2601000001</a>").matcher(list);
		assertTrue(list, open.find());
		Map<String, String> sr = formFields(get(open.group(1).replace("&amp;", "&"), 200), "el_tnx_record");
		sr.put("free_format_text", "Please confirm the standby's expiry place.");
		postRecord("/portal/screen/StandbyReceivedScreen", "tnxtype=13&operation=SUBMIT", "el_tnx_record", sr);
		String checker = logIn("DEMOCUST", "CHECKER");
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(checker);
		assertTrue(checker, token.find());
		String approved = post("/portal/screen/AjaxScreen/action/RunSubmission", "token=" + token.group(1)
				+ "&list_keys=SR2601000001_" + sr.get("tnx_id") + "_SR", 200);
		assertTrue(approved, approved.contains(messages.getProperty("message.submitmultiple.client.ok")));

		String pending = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200);
		Matcher link = Pattern.compile("<a href='([^']*tnxid=" + sr.get("tnx_id") + "[^']*)'>SR2601000001</a>").matcher(pending);
		assertTrue(pending, link.find());
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		Map<String, String> record = formFields(form, "el_tnx_record");
		assertEquals(form, sr.get("tnx_id"), record.get("tnx_id"));
		record.put("prod_stat_code", "07");
		record.put("bo_ref_id", "SBY-2027-0013");
		String done = postRecord("/portal/screen/TradeAdminScreen", "productcode=SR&tnxtype=13&operation=SUBMIT", "el_tnx_record", record);
		assertTrue(done, done.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_SUBMIT"),
				"SR2601000001", sr.get("tnx_id"))));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_EL_TNX where TNX_ID = '" + sr.get("tnx_id") + "' and TNX_STAT_CODE = '04'"));
		assertTrue(!get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200).contains("tnxid=" + sr.get("tnx_id")));
	}

	/**
	 * the bank reports back on a customer's answer on an import collection (its reporting form,
	 * trade/xsl/IC/ic_bank.xsl): the transaction is processed by the bank and leaves the pending list.
	 */
	@Test
	public void bankReportsAnImportCollectionAnswerBackToTheCustomer() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_IC_RESPONSE"), 200);
		Matcher open = Pattern.compile("<a href='([^']*)'>IC2601000001</a>").matcher(list);
		assertTrue(list, open.find());
		Map<String, String> ic = formFields(get(open.group(1).replace("&amp;", "&"), 200), "ic_tnx_record");
		ic.put("free_format_text", "We accept the documents.");
		postRecord("/portal/screen/ImportCollectionScreen", "tnxtype=13&operation=SUBMIT", "ic_tnx_record", ic);
		String checker = logIn("DEMOCUST", "CHECKER");
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(checker);
		assertTrue(checker, token.find());
		String approved = post("/portal/screen/AjaxScreen/action/RunSubmission", "token=" + token.group(1)
				+ "&list_keys=IC2601000001_" + ic.get("tnx_id") + "_IC", 200);
		assertTrue(approved, approved.contains(messages.getProperty("message.submitmultiple.client.ok")));

		String pending = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200);
		Matcher link = Pattern.compile("<a href='([^']*tnxid=" + ic.get("tnx_id") + "[^']*)'>IC2601000001</a>").matcher(pending);
		assertTrue(pending, link.find());
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		Map<String, String> record = formFields(form, "ic_tnx_record");
		assertEquals(form, ic.get("tnx_id"), record.get("tnx_id"));
		record.put("prod_stat_code", "07");
		record.put("bo_ref_id", "COL-2027-0013");
		String done = postRecord("/portal/screen/TradeAdminScreen", "productcode=IC&tnxtype=13&operation=SUBMIT", "ic_tnx_record", record);
		assertTrue(done, done.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_SUBMIT"),
				"IC2601000001", ic.get("tnx_id"))));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_IC_TNX where TNX_ID = '" + ic.get("tnx_id") + "' and TNX_STAT_CODE = '04'"));
		assertTrue(!get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200).contains("tnxid=" + ic.get("tnx_id")));
	}

	/**
	 * the bank reports back on a customer's claim under a received guarantee (its reporting form,
	 * trade/xsl/BR/br_bank.xsl): the transaction is processed by the bank and leaves the pending list.
	 */
	@Test
	public void bankReportsAClaimUnderAReceivedGuaranteeBackToTheCustomer() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_BR_CLAIM"), 200);
		Matcher open = Pattern.compile("<a href='([^']*)'>BR2601000001</a>").matcher(list);
		assertTrue(list, open.find());
		Map<String, String> br = formFields(get(open.group(1).replace("&amp;", "&"), 200), "br_tnx_record");
		br.put("tnx_amt", "45000.00");
		br.put("free_format_text", "The applicant has not delivered the fabrics of contract SUPPLY-31.");
		postRecord("/portal/screen/GuaranteeReceivedScreen", "tnxtype=13&operation=SUBMIT", "br_tnx_record", br);
		String checker = logIn("DEMOCUST", "CHECKER");
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(checker);
		assertTrue(checker, token.find());
		String approved = post("/portal/screen/AjaxScreen/action/RunSubmission", "token=" + token.group(1)
				+ "&list_keys=BR2601000001_" + br.get("tnx_id") + "_BR", 200);
		assertTrue(approved, approved.contains(messages.getProperty("message.submitmultiple.client.ok")));

		String pending = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200);
		Matcher link = Pattern.compile("<a href='([^']*tnxid=" + br.get("tnx_id") + "[^']*)'>BR2601000001</a>").matcher(pending);
		assertTrue(pending, link.find());
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		Map<String, String> record = formFields(form, "br_tnx_record");
		assertEquals(form, br.get("tnx_id"), record.get("tnx_id"));
		record.put("prod_stat_code", "07");
		record.put("bo_ref_id", "CLM-2027-0031");
		String done = postRecord("/portal/screen/TradeAdminScreen", "productcode=BR&tnxtype=13&operation=SUBMIT", "br_tnx_record", record);
		assertTrue(done, done.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_SUBMIT"),
				"BR2601000001", br.get("tnx_id"))));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_BR_TNX where TNX_ID = '" + br.get("tnx_id") + "' and TNX_STAT_CODE = '04'"));
		assertTrue(!get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200).contains("tnxid=" + br.get("tnx_id")));
	}

	/**
	 * the bank reports back on a customer's message on an issued standby LC (trade/xsl/SI/si_bank.xsl): the customer's
	 * standby LCs list it processed by the bank. The same report posted again is refused: the transaction is no longer the
	 * bank's to answer.
	 */
	@Test
	public void bankReportsAStandbyLCMessageBackToTheCustomer() throws Exception {
		String row = messageReportedBack("StandbyIssuedScreen", "MENU_SI_MESSAGE", "MENU_SI_LIST", "SI2501000001", "SBY-2027-0394");
		assertTrue(row, row.contains(">" + messages.getProperty("N004_04") + "<"));
		logIn("DEMOBANK", "ADMIN");
		String again = postRecord("/portal/screen/TradeAdminScreen", "productcode=SI&tnxtype=13&operation=SUBMIT", "si_tnx_record", reported);
		assertTrue(again, again.contains(messages.getProperty("UNAUTHORISED_ACTION")) && !again.contains(
				java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_SUBMIT"), "SI2501000001", reported.get("tnx_id"))));
	}

	/** the bank reports back on a customer's message on an export collection (trade/xsl/EC/ec_bank.xsl): its export collections list it processed by the bank. */
	@Test
	public void bankReportsAnExportCollectionMessageBackToTheCustomer() throws Exception {
		String row = messageReportedBack("ExportCollectionScreen", "MENU_EC_MESSAGE", "MENU_EC_LIST", "EC2501000001", "COL-2027-0394");
		assertTrue(row, row.contains(">" + messages.getProperty("N004_04") + "<"));
		assertEquals(0, count("select count(*) from GTP_PRODUCT_EC_TNX where BO_REF_ID = 'COL-2027-0394-REPLAY'"));
	}

	/** the bank reports back on a customer's message on a shipping guarantee (trade/xsl/SG/sg_bank.xsl): its shipping guarantees list it processed by the bank. */
	@Test
	public void bankReportsAShippingGuaranteeMessageBackToTheCustomer() throws Exception {
		String row = messageReportedBack("ShippingGuaranteeScreen", "MENU_SG_MESSAGE", "MENU_SG_LIST", "SG2601000001", "SHG-2027-0394");
		assertTrue(row, row.contains(">" + messages.getProperty("N004_04") + "<"));
	}

	/** the bank reports back on a customer's message on a trade financing (trade/xsl/TF/tf_bank.xsl): its financings list it processed by the bank. */
	@Test
	public void bankReportsATradeFinancingMessageBackToTheCustomer() throws Exception {
		String row = messageReportedBack("FinancingRequestScreen", "MENU_TF_MESSAGE", "MENU_TF_LIST", "TF2501000001", "FIN-2027-0394");
		assertTrue(row, row.contains(">" + messages.getProperty("N004_04") + "<"));
	}

	/**
	 * with forwarding on, the bank ticks a customer's submitted LC in its pending list and forwards it: the
	 * transaction records the bank user as its forwarder and goes on as productxmlout writes it (bundle
	 * RunForward.LC.01.); it stays pending for the bank's report. A transaction that is none is not forwarded.
	 */
	@Test
	public void bankForwardsASubmittedLC() throws Exception {
		String ref = customerSubmitsAnLC();
		String home = logIn("DEMOBANK", "ADMIN");
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(home, token.find());
		String pending = get(menuLink(home, "MENU_TRADEADMIN_PENDING"), 200);
		Matcher box = Pattern.compile("name='(" + ref + "_[0-9]+_LC)'").matcher(pending);
		assertTrue(pending, box.find() && pending.contains(messages.getProperty("ACTION_USER_FORWARD_SELECTED")));
		File sent = new File("daemon/outgoing/product", box.group(1).replaceFirst("_LC$", "") + ".xml");
		sent.delete();
		String forwarded = post("/portal/screen/AjaxScreen/action/RunForward", "token=" + token.group(1) + "&list_keys=" + box.group(1), 200);
		assertTrue(forwarded, forwarded.contains(messages.getProperty("message.forwardmultiple.ok")) && forwarded.contains(ref));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_OBJECTDATA_TNX where REF_ID = '" + ref
				+ "' and NAME = 'forwarder' and DECIMAL_VALUE = (select USER_ID from GTP_USER where LOGIN_ID = 'ADMIN' and COMPANY_ID = 1)"));
		assertTrue("no " + sent, sent.isFile());
		String xml = new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8);
		sent.delete();
		assertTrue(xml, xml.contains("<ref_id>" + ref + "</ref_id>") && xml.contains("forwarder"));
		String none = post("/portal/screen/AjaxScreen/action/RunForward", "token=" + token.group(1) + "&list_keys=LC2599999999_25999999999999_LC", 200);
		assertTrue(none, !none.contains(messages.getProperty("message.forwardmultiple.ok")));
		assertTrue(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200).contains(">" + ref + "<"));
	}

	/**
	 * the bank uploads an MT700 to a new export LC for DEMOCUST and submits it: the customer's advised export LCs
	 * list it with the MT700's applicant and amount; it holds the MT700's place of expiry (31D), and the customer's opened LC
	 * shows its issuing bank (the sender), its goods (45A) and that place. A file that is not a SWIFT message is refused
	 * under a title that does not call it uploaded, and nothing is saved.
	 */
	@Test
	public void bankUploadsAnExportLCFromAnMT700() throws Exception {
		String form = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_EL_UPLOAD"), 200);
		Map<String, String> record = formFields(form, "el_tnx_record");
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(form);
		assertTrue(form, token.find());
		record.put("beneficiary_abbv_name", "DEMOCUST");
		record.put("bo_ref_id", "XLC-2027-0101");
		String mt700 = "{1:F01DEMOGB22AXXX0000000000}{2:O7001200261210BOSHCNSHAXXX00000000002612101200N}{4:\r\n:27:1/1\r\n"
				+ ":40A:IRREVOCABLE\r\n:20:SHB-LC-90210\r\n:31C:261210\r\n:40E:UCP LATEST VERSION\r\n:31D:270630LONDON\r\n"
				+ ":50:Pudong Electronics Co\r\n120 Century Avenue\r\n:59:/0060000001\r\nDemo Customer\r\n:32B:USD64000,00\r\n"
				+ ":41D:ANY BANK\r\nBY NEGOTIATION\r\n:44C:270531\r\n:45A:500 LED panels, model LP-7\r\n-}";

		String refused = submitUploadedEL("UPLOAD_SCRATCH_700", record, token.group(1), "notes.txt", "not a SWIFT message");
		assertTrue(refused, refused.contains(messages.getProperty("message.ko.MERIDIANSWIFT.LOG").substring(0, 20))
				&& !refused.contains("uploaded"));
		assertEquals(0, count("select count(*) from GTP_PRODUCT_EL where REF_ID = '" + record.get("ref_id") + "'"));

		String done = submitUploadedEL("UPLOAD_SCRATCH_700", record, token.group(1), "mt700.txt", mt700);
		assertTrue(done, done.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_EL_UPLOAD_SUBMIT"), record.get("ref_id"))));
		assertEquals(done, 1, count("select count(*) from GTP_PRODUCT_EL where REF_ID = '" + record.get("ref_id")
				+ "' and COMPANY_ID = 2 and LC_REF_ID = 'SHB-LC-90210' and LC_AMT = 64000 and EXPIRY_PLACE = 'LONDON'"));
		String advice = advisedEL(record.get("ref_id"));
		assertTrue(advice, advice.contains("BOSHCNSHXXX") && advice.contains("500 LED panels, model LP-7") && advice.contains(messages.getProperty("LC_EXPIRY_PLACE") + ": LONDON"));
	}

	/**
	 * the same upload from an MT710 (an advice of a third bank's credit) and from an MT720 (a transferred credit):
	 * the LC takes the documentary credit number (21) and the issuing bank (52A), which the customer's opened LC shows with
	 * its goods and place of expiry. An MT710 without its mandatory field
	 * 21 is refused (validate710) and nothing is saved.
	 */
	@Test
	public void bankUploadsAnExportLCFromAnMT710OrAnMT720() throws Exception {
		String form = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_EL_UPLOAD_710"), 200);
		Map<String, String> record = formFields(form, "el_tnx_record");
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(form);
		assertTrue(form, token.find());
		record.put("beneficiary_abbv_name", "DEMOCUST");
		record.put("bo_ref_id", "XLC-2027-0710");
		String body = ":31C:261210\r\n:40E:UCP LATEST VERSION\r\n:31D:270630LONDON\r\n:52A:BOSHCNSHXXX\r\n"
				+ ":50:Pudong Electronics Co\r\n:59:/0060000001\r\nDemo Customer\r\n:32B:USD51000,00\r\n"
				+ ":41D:ANY BANK\r\nBY PAYMENT\r\n:45A:300 LED panels, model LP-9\r\n:49:WITHOUT\r\n-}";
		String mt710 = "{1:F01DEMOGB22AXXX0000000000}{2:O7101200261210HSBCHKHHAXXX00000000002612101200N}{4:\r\n:27:1/1\r\n"
				+ ":40B:IRREVOCABLE\r\nWITHOUT OUR CONFIRMATION\r\n:20:HKADV-0710\r\n";

		String refused = submitUploadedEL("UPLOAD_SCRATCH_710", record, token.group(1), "mt710.txt", mt710 + body);
		assertTrue(refused, !refused.contains(messages.getProperty("message.ok.TRADEADMIN_EL_UPLOAD_710_SUBMIT").substring(0, 13)));
		assertEquals(0, count("select count(*) from GTP_PRODUCT_EL where REF_ID = '" + record.get("ref_id") + "'"));

		String done = submitUploadedEL("UPLOAD_SCRATCH_710", record, token.group(1), "mt710.txt", mt710 + ":21:SHB-LC-90710\r\n" + body);
		assertTrue(done, done.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_EL_UPLOAD_710_SUBMIT"), record.get("ref_id"))));
		assertEquals(done, 1, count("select count(*) from GTP_PRODUCT_EL where REF_ID = '" + record.get("ref_id")
				+ "' and COMPANY_ID = 2 and LC_REF_ID = 'SHB-LC-90710' and LC_AMT = 51000"));
		String advice = advisedEL(record.get("ref_id"));
		assertTrue(advice, advice.contains("BOSHCNSHXXX") && advice.contains("300 LED panels, model LP-9") && advice.contains(messages.getProperty("LC_EXPIRY_PLACE") + ": LONDON"));

		form = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_EL_UPLOAD_720"), 200);
		record = formFields(form, "el_tnx_record");
		token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(form);
		assertTrue(form, token.find());
		record.put("beneficiary_abbv_name", "DEMOCUST");
		record.put("bo_ref_id", "XLC-2027-0720");
		String mt720 = "{1:F01DEMOGB22AXXX0000000000}{2:O7201200261210HSBCHKHHAXXX00000000002612101200N}{4:\r\n:27:1/1\r\n"
				+ ":40B:IRREVOCABLE\r\nWITHOUT OUR CONFIRMATION\r\n:20:HKTRF-0720\r\n:21:SHB-LC-90720\r\n" + body;
		done = submitUploadedEL("UPLOAD_SCRATCH_720", record, token.group(1), "mt720.txt", mt720);
		assertTrue(done, done.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_EL_UPLOAD_720_SUBMIT"), record.get("ref_id"))));
		assertEquals(done, 1, count("select count(*) from GTP_PRODUCT_EL where REF_ID = '" + record.get("ref_id")
				+ "' and COMPANY_ID = 2 and LC_REF_ID = 'SHB-LC-90720' and LC_AMT = 51000"));
	}

	/** The advised export LC ref as DEMOCUST/USER opens it from its list, the applicant in the list's row. */
	private static String advisedEL(String ref) throws Exception {
		String advices = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_EL_LIST"), 200);
		Matcher advice = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(advices);
		assertTrue(advices, advice.find() && advices.contains("Pudong Electronics Co"));
		return get(advice.group(1).replace("&amp;", "&"), 200);
	}

	/** Uploads the file to the form's transaction (the page's token; group other: a SWIFT attachment) and submits the form with it. */
	private static String submitUploadedEL(String option, Map<String, String> record, String token, String name, String content) throws Exception {
		String boundary = "----portal" + System.nanoTime();
		StringBuilder body = new StringBuilder();
		String[][] fields = { { "token", token }, { "operation", "UPLOAD" }, { "att_ref_id", record.get("ref_id") },
				{ "att_tnx_id", record.get("tnx_id") }, { "attachmentgroup", "other" }, { "attachment_type", "attachment" },
				{ "validation_type", "" }, { "file_nameother", "" }, { "file_titleother", "MT" + option.substring(15) } };
		for (String[] field : fields) {
			body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n");
		}
		body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
				+ "\"\r\nContent-Type: text/plain\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n");
		HttpURLConnection con = open("/portal/screen/GTPUploadScreen");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		String answer = read(con);
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(answer);
		assertTrue(answer, id.find());
		return postRecord("/portal/screen/TradeAdminScreen", "productcode=EL&option=" + option + "&tnxtype=01"
				+ "&operation=UPLOAD_SUBMIT&attids=" + id.group(1), "el_tnx_record", record);
	}

	/** The record of the bank's last report (messageReportedBack). */
	private static Map<String, String> reported;

	/**
	 * The customer sends a message to the bank on its transaction ref (the list of the screen's menu entry message, the
	 * reference's form), its checker approves it, and the bank opens it from its pending list and reports it back (status
	 * Updated, its reference boRef); the same report posted again is refused. Returns the message's row in the customer's
	 * list (menu entry list).
	 */
	private static String messageReportedBack(String screen, String message, String list, String ref, String boRef) throws Exception {
		String product = ref.substring(0, 2), record = product.toLowerCase() + "_tnx_record";
		String home = logIn("DEMOCUST", "USER");
		Matcher entry = Pattern.compile("href='([^']*" + screen + "[^']*)'>" + messages.getProperty(message) + "<").matcher(home);
		assertTrue(home, entry.find());
		String transactions = get(entry.group(1).replace("&amp;", "&"), 200);
		Matcher open = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(transactions);
		assertTrue(transactions, open.find());
		Map<String, String> sent = formFields(get(open.group(1).replace("&amp;", "&"), 200), record);
		sent.put("free_format_text", "Please confirm the terms you hold for " + ref + ".");
		postRecord("/portal/screen/" + screen, "tnxtype=13&operation=SUBMIT", record, sent);
		String checker = logIn("DEMOCUST", "CHECKER");
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(checker);
		assertTrue(checker, token.find());
		String approved = post("/portal/screen/AjaxScreen/action/RunSubmission", "token=" + token.group(1)
				+ "&list_keys=" + ref + "_" + sent.get("tnx_id") + "_" + product, 200);
		assertTrue(approved, approved.contains(messages.getProperty("message.submitmultiple.client.ok")));

		String pending = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PENDING"), 200);
		Matcher link = Pattern.compile("<a href='([^']*tnxid=" + sent.get("tnx_id") + "[^']*)'>" + ref + "</a>").matcher(pending);
		assertTrue(pending, link.find());
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		reported = formFields(form, record);
		assertEquals(form, sent.get("tnx_id"), reported.get("tnx_id"));
		reported.put("prod_stat_code", "07");
		reported.put("bo_ref_id", boRef);
		String done = postRecord("/portal/screen/TradeAdminScreen", "productcode=" + product + "&tnxtype=13&operation=SUBMIT", record, reported);
		assertTrue(done, done.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_SUBMIT"), ref, sent.get("tnx_id"))));
		// the same report posted again from the form still open (another window, trade/xsl/bank_report.xsl) is refused
		reported.put("bo_ref_id", boRef + "-REPLAY");
		String replay = postRecord("/portal/screen/TradeAdminScreen", "productcode=" + product + "&tnxtype=13&operation=SUBMIT", record, reported);
		assertTrue(replay, replay.contains(messages.getProperty("ERROR_MSG_PRODUCTFILE_SYNCHRONISATION")));
		reported.put("bo_ref_id", boRef);
		String rows = get(menuLink(logIn("DEMOCUST", "USER"), list), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>" + sent.get("tnx_id") + "<.*?</tr>").matcher(rows);
		assertTrue(rows, row.find());
		return row.group();
	}

	private static int count(String sql) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement(); java.sql.ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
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

	/**
	 * the bank amends a customer's issued import LC (V26's LC2412000001, EUR 80,000.00): the increase and the new
	 * expiry date go to the LC, amended. Posted for a company that is no customer of the bank, it is refused.
	 */
	@Test
	public void bankAmendsAnIssuedLC() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_LC_AMEND"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>LC2412000001</a>").matcher(list);
		assertTrue(list, link.find());
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		Map<String, String> record = formFields(form, "lc_tnx_record");
		record.put("sub_tnx_type_code", "01");
		record.put("tnx_amt", "5000.00");
		record.put("exp_date", "31/12/2027");
		Map<String, String> other = new LinkedHashMap<>(record);
		other.put("company_id", "132");
		String refused = postRecord("/portal/screen/TradeAdminScreen", "productcode=LC&tnxtype=03&operation=SUBMIT", "lc_tnx_record", other);
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("CUSTOMER_NOT_EXIST"), "UOBS")));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_LC_TNX where REF_ID = 'LC2412000001'"));
		String done = postRecord("/portal/screen/TradeAdminScreen", "productcode=LC&tnxtype=03&operation=SUBMIT", "lc_tnx_record", record);
		assertTrue(done, done.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_SUBMIT"),
				"LC2412000001", record.get("tnx_id"))));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_LC where REF_ID = 'LC2412000001' and LC_AMT = 85000"
				+ " and EXP_DATE = '2027-12-31' and PROD_STAT_CODE = '08'"));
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

	/**
	 * the bank reports to DEMOCUST a letter of indemnity given in its favour (a new RI, the customer typed as the
	 * beneficiary): the customer's "Received letters of indemnity" lists it. A beneficiary that is not a customer of the
	 * bank is refused and nothing is saved.
	 */
	@Test
	public void bankReportsALetterOfIndemnityToTheCustomer() throws Exception {
		String form = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_RI_CREATE"), 200);
		Map<String, String> record = formFields(form, "ri_tnx_record");
		record.put("applicant_name", "Genoa Freight Srl");
		record.put("bol_number", "MSC-40417");
		record.put("ri_cur_code", "EUR");
		record.put("ri_amt", "27500.00");
		record.put("bo_ref_id", "LOI-2027-0430");
		record.put("beneficiary_abbv_name", "UOBS");
		String refused = postRecord("/portal/screen/TradeAdminScreen", "productcode=RI&tnxtype=01&operation=SUBMIT", "ri_tnx_record", record);
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("CUSTOMER_NOT_EXIST"), "UOBS")));
		assertEquals(0, count("select count(*) from GTP_PRODUCT_RI_TNX where REF_ID = '" + record.get("ref_id") + "'"));
		record.put("beneficiary_abbv_name", "DEMOCUST");
		String done = postRecord("/portal/screen/TradeAdminScreen", "productcode=RI&tnxtype=01&operation=SUBMIT", "ri_tnx_record", record);
		assertTrue(done, done.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_SUBMIT"),
				record.get("ref_id"), record.get("tnx_id"))));
		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_RI_LIST"), 200);
		Matcher row = Pattern.compile(">" + record.get("ref_id") + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains("LOI-2027-0430") && row.group().contains("MSC-40417"));
	}

	/**
	 * the bank reports to DEMOCUST a factoring advance: the customer's "Factoring requests" lists it. A company that
	 * is not a customer of the bank is refused and nothing is saved.
	 */
	@Test
	public void bankReportsAFactoringAdvanceToTheCustomer() throws Exception {
		String form = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_FA_CREATE"), 200);
		Map<String, String> record = formFields(form, "fa_tnx_record");
		Matcher customer = Pattern.compile("<option value=\"([0-9]+)\">DEMOCUST<").matcher(form);
		assertTrue(form, customer.find());
		record.put("applicant_abbv_name", "DEMOCUST");
		record.put("fa_cur_code", "USD");
		record.put("fa_amt", "18000.00");
		record.put("principal_act_no", "0012345678");
		record.put("bo_ref_id", "FAC-2027-0430");
		record.put("company_id", "132");
		String refused = postRecord("/portal/screen/TradeAdminScreen", "productcode=FA&tnxtype=01&operation=SUBMIT", "fa_tnx_record", record);
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("CUSTOMER_NOT_EXIST"), "UOBS")));
		assertEquals(0, count("select count(*) from GTP_PRODUCT_FA_TNX where REF_ID = '" + record.get("ref_id") + "'"));
		record.put("company_id", customer.group(1));
		String done = postRecord("/portal/screen/TradeAdminScreen", "productcode=FA&tnxtype=01&operation=SUBMIT", "fa_tnx_record", record);
		assertTrue(done, done.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_SUBMIT"),
				record.get("ref_id"), record.get("tnx_id"))));
		// the advance is the customer's liability
		assertEquals(1, count("select count(*) from GTP_PRODUCT_FA_TNX where TNX_ID = '" + record.get("tnx_id") + "' and FA_LIAB_AMT = 18000"));
		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_FA_LIST"), 200);
		Matcher row = Pattern.compile(">" + record.get("tnx_id") + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains("18,000.00"));
	}

	/**
	 * the bank advises to DEMOCUST an export LC in free format (the LC in full as one text): the customer's advised
	 * export LCs list it and the LC keeps its text. A negative amount is refused and nothing is saved.
	 */
	@Test
	public void bankAdvisesAnExportLCInFreeFormat() throws Exception {
		String form = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_EL_FREEFORMAT"), 200);
		Map<String, String> record = formFields(form, "el_tnx_record");
		record.put("beneficiary_abbv_name", "DEMOCUST");
		record.put("applicant_name", "Lisbon Cork Traders Lda");
		record.put("lc_cur_code", "EUR");
		record.put("lc_amt", "-1000.00");
		record.put("exp_date", "30/09/2027");
		record.put("narrative_full_details", "27: 1/1 40A: IRREVOCABLE 20: LCB-2027-0431 ...");
		record.put("bo_ref_id", "XLC-2027-0431");
		String refused = postRecord("/portal/screen/TradeAdminScreen", "productcode=EL&tnxtype=01&operation=SUBMIT", "el_tnx_record", record);
		assertTrue(refused, refused.contains(messages.getProperty("message.error")));
		assertEquals(0, count("select count(*) from GTP_PRODUCT_EL_TNX where REF_ID = '" + record.get("ref_id") + "'"));
		record.put("lc_amt", "41000.00");
		String done = postRecord("/portal/screen/TradeAdminScreen", "productcode=EL&tnxtype=01&operation=SUBMIT", "el_tnx_record", record);
		assertTrue(done, done.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_SUBMIT"),
				record.get("ref_id"), record.get("tnx_id"))));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_EL where REF_ID = '" + record.get("ref_id") + "' and COMPANY_ID = 2"
				+ " and LC_TYPE = '02' and LC_AMT = 41000"));
		String advices = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_EL_LIST"), 200);
		assertTrue(advices, advices.contains(record.get("ref_id")) && advices.contains("Lisbon Cork Traders Lda"));
	}

	/**
	 * the bank reports to DEMOCUST a guarantee issued in its favour (a new BR, the customer typed as the
	 * beneficiary): the customer's "Received guarantees" lists it. A beneficiary that is not a customer of the bank is
	 * refused and nothing is saved.
	 */
	@Test
	public void bankReportsAGuaranteeReceivedToTheCustomer() throws Exception {
		String form = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_BR_CREATE"), 200);
		assertTrue(form, !form.contains("value=\"REJECT\""));
		Map<String, String> record = formFields(form, "br_tnx_record");
		record.put("beneficiary_abbv_name", "UOBS");
		record.put("applicant_name", "Bremen Maschinenbau AG");
		record.put("bg_cur_code", "EUR");
		record.put("bg_amt", "75000.00");
		record.put("exp_date", "31/03/2028");
		record.put("bo_ref_id", "GTR-2027-0432");
		String refused = postRecord("/portal/screen/TradeAdminScreen", "productcode=BR&tnxtype=01&operation=SUBMIT", "br_tnx_record", record);
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("CUSTOMER_NOT_EXIST"), "UOBS")));
		assertEquals(0, count("select count(*) from GTP_PRODUCT_BR_TNX where REF_ID = '" + record.get("ref_id") + "'"));
		record.put("beneficiary_abbv_name", "DEMOCUST");
		String done = postRecord("/portal/screen/TradeAdminScreen", "productcode=BR&tnxtype=01&operation=SUBMIT", "br_tnx_record", record);
		assertTrue(done, done.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRADEADMIN_SUBMIT"),
				record.get("ref_id"), record.get("tnx_id"))));
		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_BR_LIST"), 200);
		Matcher row = Pattern.compile(">" + record.get("ref_id") + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains("Bremen Maschinenbau AG") && row.group().contains("75,000.00"));
	}

	/**
	 * The bank's home page portlet "Ongoing tasks" (its linked title and its Maximize icon: PortletViewer, the path info
	 * portlet naming it) opens the portlet alone with its grid; a customer user, who lacks its permission
	 * (collaboration_access), gets the page without it.
	 */
	@Test
	public void bankOpensItsOngoingTasksAloneFromTheHomePage() throws Exception {
		String home = logIn("DEMOBANK", "ADMIN");
		Matcher max = Pattern.compile("<a href='(/portal/screen/PortletViewer/portlet/BankOngoingTasksListPortlet)' "
				+ "class='portlet-menu-item'><img alt='Maximize' title='Maximize' src='([^']*)'>").matcher(home);
		assertTrue(home, max.find());
		get(max.group(2), 200);
		String alone = get(max.group(1), 200);
		assertTrue(alone, alone.contains("id='ongoingBankTasksGrid'") && !alone.contains("name=\"password\""));
		logIn("DEMOCUST", "USER");
		String refused = get(max.group(1), 200);
		assertTrue(refused, !refused.contains("ongoingBankTasksGrid") && !refused.contains("name=\"password\""));
	}
}

package com.oblatro.portal.product.ln;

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
 * The loan jobs of the customer user, through HTTP as the browser posts them, in the portal web
 * application started in an embedded Jetty on a database of its own (as PortalWebApplicationTest).
 */
public class LoansTest {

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
		try (InputStream in = LoansTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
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
	public void customerFindsTheFacilitiesOfItsDealsInTheLoanMenu() throws Exception {
		String page = get(menuLink(logIn(), "MENU_LN_FACILITIES"), 200);
		Matcher store = Pattern.compile("/portal/screen/AjaxScreen/action/GetBorrowerDeals").matcher(page);
		assertTrue(page, store.find());

		// the grid's store, as the search button reads it (with the page's token): the facilities of the deal DEAL0001
		// (V70__loans.sql)
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(token.find());
		String search = store.group() + "?token=" + token.group(1) + "&custrefid=DEMOCUST01&dealid=";
		String items = get(search + "DEAL0001", 200).replace("\\/", "/");
		assertTrue(items, items.contains(">Demo Revolving Credit Facility</a>"));
		assertTrue(items, items.contains("\"DealName\":\"Demo Customer Syndicated Loan 2026\""));
		assertTrue(items, items.contains("\"Available\":\"4,000,000.00\"") && items.contains("\"Ccy\":\"USD\""));
		String none = get(search + "DEAL9999", 200);
		assertEquals("{\"items\":[]}", none);
	}

	@Test
	public void aFacilityNameWithACommaIsShownWhole() throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", ""); Statement st = con.createStatement()) {
			st.executeUpdate("update gtp_loan_facility set facility_name = 'Demo Revolving Credit Facility, Tranche A' where facility_ref = 'FAC0001'");
			try {
				String page = get(menuLink(logIn(), "MENU_LN_FACILITIES"), 200);
				Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
				assertTrue(token.find());
				String items = get("/portal/screen/AjaxScreen/action/GetBorrowerDeals?token=" + token.group(1) + "&custrefid=DEMOCUST01&dealid=DEAL0001", 200);
				assertTrue(items, items.contains(">Demo Revolving Credit Facility, Tranche A<") && items.contains("\"Available\":\"4,000,000.00\""));
			} finally {
				st.executeUpdate("update gtp_loan_facility set facility_name = 'Demo Revolving Credit Facility' where facility_ref = 'FAC0001'");
			}
		}
	}

	@Test
	public void facilityInquiryShowsTheBorrowersFacilitiesByDeal() throws Exception {
		String page = get(menuLink(logIn(), "MENU_LN_FACILITY_INQUIRY"), 200);
		Matcher store = Pattern.compile("/portal/screen/AjaxScreen/action/GetTreeJSONData\\?listdef=[^\"']*inquiryLNFacilityTransactions.xml")
				.matcher(page);
		assertTrue(page, store.find());
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(token.find());
		// the tree's rows, as the grid asks them for the borrower reference: the deal's node, then its facility (the loan
		// system's stand-in, loan/liq_loans.xml)
		String search = store.group() + "&token=" + token.group(1) + "&start=0&count=50&borrowerid=DEMOCUST01&deal=";
		String rows = get(search, 200);
		assertTrue(rows, Pattern.compile("\"_group_name\":\"Demo Customer Syndicated Loan 2026\".*\"_row_type\":0.*"
				+ "Demo Revolving Credit Facility", Pattern.DOTALL).matcher(rows).find());
		assertTrue(rows, rows.contains("4,000,000.00") && rows.contains("5,000,000.00"));
		// a deal the borrower has not got finds nothing
		String none = get(search + "Another%20deal", 200);
		assertTrue(none, !none.contains("Demo Revolving Credit Facility") && !none.contains("_group_name"));
	}

	@Test
	public void loanSummaryDashboardShowsTheEntitysLoanAccounts() throws Exception {
		String page = get(menuLink(logIn(), "MENU_LN_SUMMARY"), 200);
		assertTrue(page, page.contains("/portal/screen/AjaxScreen/action/LoanInquirySearchAction"));
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(token.find());
		// the grid's store for the entity: the summary of its loan account (V347) that the bank's loan system (the
		// interface syncinquiryloansummary, its stand-in's data file loan/liq_loans.xml) answers; the search form's fields
		String search = "/portal/screen/AjaxScreen/action/LoanInquirySearchAction?token=" + token.group(1)
				+ "&ajaxoption=LNRT&account_no=&acctCcy=USD&export_list=&entity=";
		String items = get(search + "DEMOCUST", 200);
		assertTrue(items, items.contains("\"ACCOUNT_NUMBER\":\"0070000001\"") && items.contains("\"OUTSTANDING_PRINC_AMT\":\"1500000.00\"")
				&& items.contains("\"LINE_OF_CREDIT\":\"2000000.00\""));
		// an entity that is not the user's has none
		assertEquals("{\"items\":[]}", get(search + "OTHER", 200));
	}

	@Test
	public void loanSummaryDashboardShowsTheAccountsTranchesAndTheirDetails() throws Exception {
		String page = get(menuLink(logIn(), "MENU_LN_SUMMARY"), 200);
		assertTrue(page, page.contains("/portal/screen/AjaxScreen/action/GetLoanSummary?ajaxoption=LNRT"));
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(token.find());
		// the tranche panel's store for the account of the summary (V347): its tranches that the bank's loan system (the
		// interface syncinquiryloandisbursement, its stand-in's data file loan/liq_loans.xml) answers
		String account = "?token=" + token.group(1) + "&ajaxoption=LNRT&option=LOAN&legalIdNo=5493001KJTIIGC8Y1R12&legalIdtype=LEI"
				+ "&legalOwnerCountry=GB&bankId=DEMOBANK&branchNo=&acctNo=";
		String tranches = get("/portal/screen/AjaxScreen/action/GetLoanSummary" + account + "0070000001", 200);
		assertTrue(tranches, tranches.startsWith("{\"items\":[") && tranches.contains("\"TRANCHE_NUMBER\":\"00001\"")
				&& tranches.contains("\"TRANCHE_NUMBER\":\"00002\"") && tranches.contains("\"DISBURSEMENT_AMT\":\"600000.00\""));
		// the detail panel of its second tranche (interface syncinquiryloandetails: the account and the tranche's number)
		String details = get("/portal/screen/AjaxScreen/action/GetLoanTrencheDetail" + account + "0070000001&trancheNo=2", 200);
		assertTrue(details, details.contains("\"trancheNum\":\"00002\"") && details.contains("\"disbursedAmt\":\"600000.00\"")
				&& details.contains("\"intRate\":\"4.90\"") && details.contains("\"term\":\"6M\""));
		// an account the loan system does not hold has no tranche, a tranche it does not hold no details
		assertEquals("{\"items\":[]}", get("/portal/screen/AjaxScreen/action/GetLoanSummary" + account + "0070009999", 200));
		assertEquals("{}", get("/portal/screen/AjaxScreen/action/GetLoanTrencheDetail" + account + "0070000001&trancheNo=9", 200));
	}

	@Test
	public void customerDrawsDownOnAFacilityAndFindsTheLoanInTheList() throws Exception {
		String home = logIn();
		Map<String, String> record = formFields(get(drawdownLink(home), 200));
		assertEquals("FAC0001", record.get("bo_facility_id"));
		assertEquals("DEAL0001", record.get("bo_deal_id"));
		String ref = record.get("ref_id");
		record.put("cust_ref_id", "DD-2026-07");
		record.put("ln_amt", "250000.00");
		record.put("effective_date", "01/07/2026");
		record.put("ln_maturity_date", "01/10/2026");
		record.put("free_format_text", "Working capital for the third quarter");

		String saved = postForm("SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.LN_SAVE", ref, record.get("tnx_id"), "DD-2026-07")));
		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.LN_SUBMIT", ref, record.get("tnx_id"), "DD-2026-07")));

		String list = get(menuLink(home, "MENU_LN_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>" + record.get("tnx_id") + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find());
		assertTrue(row.group(), row.group().contains(">Demo Revolving Credit Facility<") && row.group().contains(">250,000.00<"));
		assertTrue(row.group(), row.group().contains(">" + messages.getProperty("N004_02") + "<"));
		// the loan drawn before (V70__loans.sql) is listed beside it
		assertTrue(list, list.contains(">LN2602000001<") && list.contains(">1,000,000.00<"));
	}

	@Test
	public void drawdownAboveTheFacilityAvailableAmountIsRefused() throws Exception {
		String home = logIn();
		String form = get(drawdownLink(home), 200);
		// the form's Submit first asks the facility's check (Ajax ValidateDrawdownLoanLimitAmount) with the record as xml
		assertTrue(form, form.contains("return lnTransactionData(this) &amp;&amp; lnAmountAllowed(this, event)")
				&& form.contains("/portal/screen/AjaxScreen/action/ValidateDrawdownLoanLimitAmount"));
		Map<String, String> record = formFields(form);
		record.put("ln_amt", "4500000.00");
		// USD 4,000,000.00 is available
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(token.find());
		String answer = read(post("/portal/screen/AjaxScreen/action/ValidateDrawdownLoanLimitAmount",
				"token=" + token.group(1) + "&xml=" + enc(recordXml(record))));
		assertTrue(answer, answer.contains("\"isValid\":false"));
		assertTrue(answer, answer.contains(java.text.MessageFormat.format(messages.getProperty("LN_ERROR_FACILITY_LIMIT"), "USD 4000000.00")));
		record.put("ln_amt", "100000.00");
		answer = read(post("/portal/screen/AjaxScreen/action/ValidateDrawdownLoanLimitAmount",
				"token=" + token.group(1) + "&xml=" + enc(recordXml(record))));
		assertTrue(answer, answer.contains("\"isValid\":true"));
	}

	@Test
	public void loansOverviewShowsTheProductListsOfTheUsersPermissions() throws Exception {
		String page = get(menuLink(logIn(), "MENU_LN_OVERVIEW"), 200);
		// the loans (permission ln_access): V70's loan with the bank's reference, and the drawdown transactions
		// (ln_lndr_save)
		assertTrue(page, Pattern.compile(">LN2602000001<.*?>LOAN-DEMO-0001<.*?>Demo Revolving Credit Facility<.*?>1,000,000.00<",
				Pattern.DOTALL).matcher(page).find());
		assertTrue(page, page.contains(">26020000000001<"));
		// LNVIEWER (V402) holds ln_access only: the loans, not the transactions' list (its permission ln_lndr_save)
		page = get(menuLink(logIn("LNVIEWER"), "MENU_LN_OVERVIEW"), 200);
		assertTrue(page, page.contains(">LN2602000001<") && !page.contains(">26020000000001<"));
	}

	@Test
	public void loansOverviewShowsTheNextRepricingDates() throws Exception {
		// the summary of the loans overview: the loans' next repricing dates (V183: V70's loan, 5.25 % until 03/05/2026)
		String page = get(menuLink(logIn(), "MENU_LN_OVERVIEW"), 200);
		Matcher store = Pattern.compile("oblatro.grid.setStore\\((.*?), null, dijit.byId\\('loanRepricingDatesGrid'\\)\\);").matcher(page);
		assertTrue(page, store.find());
		assertTrue(store.group(1), store.group(1).contains("\"REFERENCE\":\"LN2602000001\"") && store.group(1).contains("\"RATE\":\"5.25")
				&& store.group(1).contains("\"REPRICING_DATE\":\"03/05/2026\""));
	}

	@Test
	public void loanInterestDetailsComeFromTheLoanSystem() throws Exception {
		// the loan system's interest details of V70's loan (its alias): the two cycles at 5.25 % and their total
		logIn();
		String page = get("/portal/screen/LoanScreen?option=INTEREST&borefid=LOAN-DEMO-0001", 200);
		assertTrue(page, page.contains("<td>03/02/2026</td><td>03/05/2026</td><td>1000000.00</td><td>5.25</td><td>12979.17</td>")
				&& page.contains("<span id=\"total_interest_amount\">USD 19687.50</span>"));
		// a loan the loan system does not hold has no interest
		String unknown = get("/portal/screen/LoanScreen?option=INTEREST&borefid=LOAN-NONE", 200);
		assertTrue(unknown, unknown.contains("The loan system holds no interest for this loan."));
	}

	@Test
	public void facilityFeesComeFromTheLoanSystem() throws Exception {
		// the ongoing fees of V70's facility for its borrower: on its 4,000,000.00 undrawn
		logIn();
		String page = get("/portal/screen/LoanScreen?option=FEES&facilityid=FAC0001&borrowerid=DEMOCUST01", 200);
		assertTrue(page, page.contains("<td>Commitment fee</td><td>Quarterly</td><td>USD</td><td>4000000.00</td><td>0.50</td><td>20000.00</td>")
				&& page.contains("<td>Utilisation fee</td><td>Quarterly</td><td>USD</td><td>4000000.00</td><td>0.10</td><td>4000.00</td>"));
		// another borrower has no fee of this facility
		String other = get("/portal/screen/LoanScreen?option=FEES&facilityid=FAC0001&borrowerid=OTHER01", 200);
		assertTrue(other, other.contains("The loan system holds no fee of this facility for this borrower."));
	}

	@Test
	public void facilityFeesArePaidInOneBulkAndListed() throws Exception {
		// the form engine (REST, portal session) hands the bulk of the facility's two fees (BK BLFP, LoanFeePaymentScreen)
		// to the loans' FundTransferPortlet: saved, then submitted with its reference and transaction
		String home = logIn();
		String fees = fee("Commitment fee", "20000.00") + "," + fee("Utilisation fee", "4000.00");
		String saved = rest(feePayment("SAVE", "", "", fees, "24000.00"));
		String ref = saved.replaceAll("(?s).*?\"ref_id\":\"(BK[0-9]+)\".*", "$1");
		String tnx = saved.replaceAll("(?s).*?\"tnx_id\":\"([0-9]+)\".*", "$1");
		assertTrue(saved, ref.startsWith("BK") && tnx.matches("[0-9]+"));
		// a total that is not the sum of the fees saved is refused (NCBulkServicesValidatorServiceImpl, FT_ERROR_038)
		String refused = rest(feePayment("SUBMIT", ref, tnx, fees, "25000.00"));
		assertTrue(refused, refused.contains("\"titleKey\":\"The bulk amount has been changed\""));
		String submitted = rest(feePayment("SUBMIT", ref, tnx, fees, "24000.00"));
		assertTrue(submitted, submitted.contains("\"message\":\"The transaction is saved: it waits for another authorisation.\"")
				&& submitted.contains("\"fee_type\":\"Utilisation fee\""));
		// "Bulk payments" lists the bulk of the two fee payments (LNFP), awaiting authorisation
		String list = get(menuLink(home, "MENU_BK_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='[^']*'><td align=\"center\">" + ref + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find());
		assertTrue(row.group(), row.group().contains(">LNFP<") && row.group().contains(">2<") && row.group().contains(">24,000.00<")
				&& row.group().contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void loanIsRepricedIntoANewLoanThroughTheFormEngine() throws Exception {
		// the form engine (REST, portal session) hands the repricing of V70's loan LN2602000001 into a new loan (BK LNRPN,
		// LoanScreen option BK_LOAN_REPRICING) to the loans' bulk save and submission
		String home = logIn();
		String saved = rest(repricing("SAVE", "", "", "1000000.00"));
		String ref = saved.replaceAll("(?s).*?\"ref_id\":\"(BK[0-9]+)\".*", "$1");
		String tnx = saved.replaceAll("(?s).*?\"tnx_id\":\"([0-9]+)\".*", "$1");
		assertTrue(saved, ref.startsWith("BK") && tnx.matches("[0-9]+"));
		String submitted = rest(repricing("SUBMIT", ref, tnx, "1000000.00"));
		assertTrue(submitted, submitted.contains("\"message\":\"The transaction is saved: it waits for another authorisation.\""));
		String list = get(menuLink(home, "MENU_BK_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='[^']*'><td align=\"center\">" + ref + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find());
		// one new loan (a loan drawdown, LNDR, made by the repricing) of USD 1,000,000.00, awaiting authorisation
		assertTrue(row.group(), row.group().contains(">" + messages.getProperty("N047_LNDR") + "<") && row.group().contains(">1<") && row.group().contains(">1,000,000.00<")
				&& row.group().contains(">" + messages.getProperty("N004_02") + "<"));
		// a new loan amount that is not an amount is refused
		String refused = rest(repricing("SAVE", "", "", "1OOOOOO.00"));
		assertTrue(refused, refused.contains("\"title\":\"The transaction could not be saved.\"") && !refused.contains("\"ref_id\":\"BK"));
	}

	@Test
	public void checkersApprovalBooksTheRepricingInTheLoanSystem() throws Exception {
		// the maker's repricing of V70's loan, submitted; the checker approves it in the pending list (RunSubmission): the
		// bundle RunSubmission.BK.01.97 books it with the loan service of the settings (LoanIQ's stand-in answers)
		logIn();
		String saved = rest(repricing("SAVE", "", "", "1000000.00"));
		String ref = saved.replaceAll("(?s).*?\"ref_id\":\"(BK[0-9]+)\".*", "$1");
		String tnx = saved.replaceAll("(?s).*?\"tnx_id\":\"([0-9]+)\".*", "$1");
		rest(repricing("SUBMIT", ref, tnx, "1000000.00"));
		String sql = "select tnx_stat_code, prod_stat_code, bo_ref_id from gtp_product_bk_tnx where ref_id = '" + ref + "'";
		assertEquals("02|null|null\n", query(sql));
		String approved = approve("CHECKER", ref + "_" + tnx + "_BK");
		assertTrue(approved, approved.contains(messages.getProperty("message.submitmultiple.client.ok")));
		// the loan system's transaction (pending there) on the bulk and on its new loan
		String booked = query(sql);
		assertTrue(booked, booked.matches("03\\|02\\|T[0-9]+\n"));
		assertEquals(booked.substring(6), query("select bo_tnx_id from gtp_product_ln_tnx where sub_tnx_type_code = '97' and tnx_stat_code = '03'"));
		// approved again, it is no longer waiting: refused, not booked a second time
		String again = approve("CHECKER", ref + "_" + tnx + "_BK");
		assertTrue(again, again.contains(messages.getProperty("message.submitmultiple.client.error")));
		assertEquals(booked, query(sql));
	}

	/** The user (login) approves the transactions of the keys as the pending list's "Approve" button posts them. */
	private static String approve(String login, String keys) throws Exception {
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(logIn(login));
		assertTrue(token.find());
		return read(post("/portal/screen/AjaxScreen/action/RunSubmission", "token=" + token.group(1) + "&list_keys=" + keys));
	}

	/** The rows (their columns joined by |) that the query finds, one a line. */
	private static String query(String sql) throws Exception {
		StringBuilder rows = new StringBuilder();
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement(); java.sql.ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					rows.append(i > 1 ? "|" : "").append(rs.getString(i));
				}
				rows.append("\n");
			}
		}
		return rows.toString();
	}

	private static String repricing(String operation, String ref, String tnx, String amount) {
		String loan = "{\"new_loan_ref_id\":\"\",\"new_loan_tnx_id\":\"\",\"new_loan_entity\":\"DEMOCUST\","
				+ "\"new_loan_borrower_reference\":\"DEMOCUST01\",\"new_loan_our_ref\":\"RP-2026-05\",\"new_loan_deal_id\":\"DEAL0001\","
				+ "\"new_loan_deal_name\":\"Demo Customer Syndicated Loan 2026\",\"new_loan_facility_id\":\"FAC0001\","
				+ "\"new_loan_facility_name\":\"Demo Revolving Credit Facility\",\"new_loan_fcn\":\"FCN0001\",\"new_loan_ccy\":\"USD\","
				+ "\"new_fac_cur_code\":\"USD\",\"new_loan_outstanding_amt\":\"" + amount + "\",\"new_loan_effective_date\":\"03/05/2026\","
				+ "\"new_loan_maturity_date\":\"03/08/2026\",\"new_loan_repricing_date\":\"03/08/2026\"}";
		return "{\"common\":{\"screen\":\"LoanScreen\",\"operation\":\"" + operation + "\",\"tnxtype\":\"01\","
				+ "\"mode\":\"DRAFT\",\"option\":\"BK_LOAN_REPRICING\",\"referenceid\":\"" + ref + "\",\"tnxid\":\"" + tnx + "\"},"
				+ "\"transaction\":{\"product_code\":\"BK\",\"sub_product_code\":\"LNRPN\",\"tnx_type_code\":\"01\",\"sub_tnx_type_code\":\"97\","
				+ "\"child_product_code\":\"LN\",\"child_sub_product_code\":\"LNDR\",\"entity\":\"DEMOCUST\","
				+ "\"applicant_abbv_name\":\"DEMOCUST\",\"borrower_reference\":\"DEMOCUST01\",\"bo_deal_id\":\"DEAL0001\","
				+ "\"bo_deal_name\":\"Demo Customer Syndicated Loan 2026\",\"bulk_facility_id\":\"FAC0001\",\"facility_maturity_date\":\"31/12/2029\","
				+ "\"bk_cur_code\":\"USD\",\"bk_total_amt\":\"" + amount + "\",\"tnx_amt\":\"" + amount + "\",\"total_ln_amt\":\"" + amount + "\","
				+ "\"total_principal_amt\":\"0\",\"total_repricing_ln_amt\":\"" + amount + "\",\"issuing_bank_abbv_name\":\"DEMOBANK\","
				+ "\"issuing_bank_name\":\"Demo Bank\",\"issuing_bank\":{\"abbv_name\":\"DEMOBANK\",\"name\":\"Demo Bank\"},"
				+ "\"linked_loans\":{\"loan_ref_id\":[\"LN2602000001\"]},\"repricing_new_loans\":{\"ln_tnx_record\":[" + loan + "]}}}";
	}

	private static String fee(String type, String amount) {
		return "{\"fee_ref_id\":\"\",\"fee_tnx_id\":\"\",\"sub_product_code\":\"LNFP\",\"fee_entity\":\"DEMOCUST\","
				+ "\"fee_borrower_reference\":\"DEMOCUST01\",\"fee_effective_date\":\"15/12/2026\",\"fee_type\":\"" + type + "\","
				+ "\"ft_amt\":\"" + amount + "\",\"ft_cur_code\":\"USD\",\"tnx_amt\":\"" + amount + "\",\"tnx_cur_code\":\"USD\"}";
	}

	private static String feePayment(String operation, String ref, String tnx, String fees, String total) {
		return "{\"common\":{\"screen\":\"LoanFeePaymentScreen\",\"operation\":\"" + operation + "\",\"tnxtype\":\"01\","
				+ "\"mode\":\"DRAFT\",\"option\":\"BK_LOAN_FEE_PAYMENT\",\"referenceid\":\"" + ref + "\",\"tnxid\":\"" + tnx + "\"},"
				+ "\"transaction\":{\"product_code\":\"BK\",\"sub_product_code\":\"BLFP\",\"tnx_type_code\":\"01\","
				+ "\"child_product_code\":\"FT\",\"child_sub_product_code\":\"LNFP\",\"entity\":\"DEMOCUST\","
				+ "\"applicant_abbv_name\":\"DEMOCUST\",\"borrower_reference\":\"DEMOCUST01\",\"bo_deal_id\":\"DEAL0001\",\"bulk_facility_id\":\"FAC0001\","
				+ "\"bk_cur_code\":\"USD\",\"bk_total_amt\":\"" + total + "\",\"issuing_bank\":{\"abbv_name\":\"DEMOBANK\",\"name\":\"Demo Bank\"},"
				+ "\"fee_tnx_list\":{\"ft_tnx_record\":[" + fees + "]}}}";
	}

	/** A call of the REST API through the portal session, as the form engine posts it. */
	private static String rest(String json) throws Exception {
		HttpURLConnection con = open("/restportal/generic-product");
		con.setRequestMethod("POST");
		con.setRequestProperty("Accept", "application/json");
		con.setRequestProperty("Content-Type", "application/json");
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		return read(con);
	}

	@Test
	public void facilitySublimitsComeFromTheLoanSystemForTheBorrowerReference() throws Exception {
		// the customer reference is given to the loan system as its back-office borrower reference (V230)
		logIn();
		String page = get("/portal/screen/LoanScreen?option=SUBLIMITS&facilityid=FAC0001&cust_reference=DEMOCUST01", 200);
		assertTrue(page, page.contains("<td>Swingline sub-limit</td><td>SWNG</td><td>USD</td><td>500000.00</td>"));
		// another facility has no sub-limit for this borrower
		String none = get("/portal/screen/LoanScreen?option=SUBLIMITS&facilityid=FAC9999&cust_reference=DEMOCUST01", 200);
		assertTrue(none, none.contains("The loan system holds no sub-limit of this facility for this borrower."));
	}

	@Test
	public void loanBillsAndTrackedDocumentsOfTheBorrower() throws Exception {
		// the grids of the loans menu, fed by the loan system (stand-in data loan/liq_loans.xml) for the borrower
		// reference of DEMOCUST01 (V230)
		String home = logIn();
		String page = get(menuLink(home, "MENU_LN_BILLS"), 200);
		// the grid and its search form both read the bills
		assertTrue(page, page.contains("/portal/screen/AjaxScreen/action/BorrowerBillsListAction") && !page.contains("LoanDocumentListAction"));
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(token.find());
		String bills = get("/portal/screen/AjaxScreen/action/BorrowerBillsListAction?token=" + token.group(1) + "&custrefid=DEMOCUST01", 200);
		assertTrue(bills, bills.contains("\"bill_id\":\"BILL0001\"") && bills.contains("\"total_amount\":\"512979.17\""));
		page = get(menuLink(home, "MENU_LN_DOCUMENTS"), 200);
		assertTrue(page, page.contains("/portal/screen/AjaxScreen/action/LoanDocumentListAction"));
		String search = "/portal/screen/AjaxScreen/action/LoanDocumentListAction?token=" + token.group(1) + "&custrefid=DEMOCUST01&document_type=";
		String documents = get(search + "compliance", 200);
		assertTrue(documents, documents.contains(">DOC0001<") && documents.contains("\"due_date\":\"31/12/2026\""));
		// a document type the borrower has not got, and another borrower, find nothing
		assertTrue(!get(search + "insurance", 200).contains("DOC0001"));
		assertTrue(!get("/portal/screen/AjaxScreen/action/BorrowerBillsListAction?token=" + token.group(1) + "&custrefid=OTHER01", 200).contains("BILL0001"));
	}

	@Test
	public void derivativesStaticDataIsLoadedFromTheDerivativesSystem() throws Exception {
		// the portal's daemon (summitstaticdataloaderdaemon) loads the credit entities of the derivatives system's
		// stand-in (summit/etk_static_data.xml) into P228, which the derivative forms' entity search reads
		String home = logIn();
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(token.find());
		String search = "/portal/screen/AjaxScreen/action/GetSummitStaticData?token=" + token.group(1)
				+ "&option=creditentity&start=0&count=10&KEY1=";
		String items = get(search + "AC*", 200);
		for (int i = 0; i < 100 && !items.contains("ACME"); i++) {
			Thread.sleep(200);
			items = get(search + "AC*", 200);
		}
		assertTrue(items, items.contains("\"ACME\"") && items.contains("\"0A1B2C\""));
		String none = get(search + "XYZ*", 200);
		assertTrue(none, !none.contains("ACME"));
	}

	@Test
	public void loanRepaymentScheduleComesFromTheLoanSystem() throws Exception {
		// the loans overview's reference opens the repayment schedule that the loan system's stand-in computes for the
		// loan LOAN-DEMO-0001 (loan/liq_loans.xml: 1,000,000.00 at 5.25 % from 03/02/2026, two quarterly cycles)
		String overview = get(menuLink(logIn(), "MENU_LN_OVERVIEW"), 200);
		Matcher link = Pattern.compile("href='([^']*option=REPAYMENT)'>LN2602000001<").matcher(overview);
		assertTrue(overview, link.find());
		String page = get(link.group(1).replace("&amp;", "&"), 200);
		assertTrue(page, page.contains("<td>1</td><td>03/05/2026</td><td>500000.00</td><td>12979.17</td><td>512979.17</td><td>500000.00</td>"));
		assertTrue(page, page.contains("<td>2</td><td>03/08/2026</td><td>500000.00</td><td>6708.33</td><td>506708.33</td><td>0.00</td>"));
		// a loan the loan system does not hold has no schedule
		String none = get(link.group(1).replace("&amp;", "&").replace("LN2602000001", "LN2699999999"), 200);
		assertTrue(none, !none.contains("<td>1</td>") && none.contains(">no_loan_alias<"));
	}

	@Test
	public void treasuryFxDealIsQuotedAndBooked() throws Exception {
		String home = logIn();
		Map<String, String> record = fxQuote(home, "USD");
		String booked = postRecord("/portal/screen/ForeignExchangeScreen", "fx_tnx_record", "SUBMIT", record);
		assertTrue(booked, booked.contains(message("message.ok.FX_SUBMIT", record.get("ref_id"), record.get("tnx_id"), "FX-2026-12")));
		String list = get(menuLink(home, "MENU_FX_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>" + record.get("tnx_id") + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find());
		assertTrue(row.group(), row.group().contains(">1,000.00<") && row.group().contains(">1,085.78<") && row.group().contains(">DEMO"));
		// a quote against a currency the bank does not deal (the yen) is not booked
		record = fxQuote(home, "JPY");
		String refused = postRecord("/portal/screen/ForeignExchangeScreen", "fx_tnx_record", "SUBMIT", record);
		assertTrue(refused, refused.contains(message("message.ko.FX_SUBMIT", record.get("ref_id"), record.get("tnx_id"), "FX-2026-12")));
	}

	@Test
	public void treasuryFxDealConfirmedByTheBankTakesAMessage() throws Exception {
		// the customer books the deal; "Message on an FX deal" lists it only once the bank has confirmed it (its master)
		String home = logIn();
		Map<String, String> record = fxQuote(home, "USD");
		record.put("cust_ref_id", "FX-2026-13");
		String booked = postRecord("/portal/screen/ForeignExchangeScreen", "fx_tnx_record", "SUBMIT", record);
		assertTrue(booked, booked.contains(message("message.ok.FX_SUBMIT", record.get("ref_id"), record.get("tnx_id"), "FX-2026-13")));
		String ref = record.get("ref_id");
		assertTrue(!get(menuLink(home, "MENU_FX_MESSAGE"), 200).contains(">" + ref + "<"));
		// the bank's back office confirms it (its transaction, processed, the deal confirmed under its reference) through
		// the portal's file daemon (xmlin): the deal's master is written
		StringBuilder confirmation = new StringBuilder("<fx_tnx_record>");
		for (String field : new String[] { "brch_code", "ref_id", "tnx_id", "company_id", "company_name", "entity", "product_code",
				"sub_product_code", "fx_type", "contract_type", "cust_ref_id", "applicant_abbv_name", "applicant_name",
				"fx_cur_code", "fx_amt", "counter_cur_code", "counter_amt", "rate", "trade_id" }) {
			confirmation.append("<" + field + ">" + record.get(field) + "</" + field + ">");
		}
		dropIncoming("fx_" + ref + ".xml", confirmation.append("<tnx_type_code>01</tnx_type_code><tnx_stat_code>04</tnx_stat_code>"
				+ "<prod_stat_code>03</prod_stat_code><bo_ref_id>FXBO-" + ref + "</bo_ref_id><issuing_bank><abbv_name>DEMOBANK</abbv_name>"
				+ "<name>Demo Bank</name></issuing_bank></fx_tnx_record>").toString());
		// "Message on an FX deal" lists it; its reference opens the message, which is sent
		String list = get(menuLink(home, "MENU_FX_MESSAGE"), 200);
		Matcher row = Pattern.compile("<a href='([^']*)'>" + ref + "</a>.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">FXBO-" + ref + "<") && row.group().contains(">1,000.00<"));
		String form = get(row.group(1).replace("&amp;", "&"), 200);
		Map<String, String> message = fieldset(form, "fx_tnx_record");
		assertEquals(ref, message.get("ref_id"));
		assertEquals("13", message.get("tnx_type_code"));
		message.put("remarks", "Please settle to our USD account 0060000001");
		// a record whose deal amount is not a number is refused and nothing is sent
		message.put("fx_amt", "1OOO.00");
		String refused = postRecord("/portal/screen/ForeignExchangeScreen", "fx_tnx_record", "SUBMIT", message);
		assertTrue(refused, refused.contains("The transaction could not be saved."));
		message.put("fx_amt", record.get("fx_amt"));
		String sent = postRecord("/portal/screen/ForeignExchangeScreen", "fx_tnx_record", "SUBMIT", message);
		assertTrue(sent, sent.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.FX_SUBMIT.FX.SPOT.13"), ref,
				message.get("tnx_id"), "FX", "FX-2026-13", "FXBO-" + ref)));
		Matcher listed = Pattern.compile(">" + message.get("tnx_id") + "<.*?</tr>").matcher(get(menuLink(home, "MENU_FX_LIST"), 200));
		assertTrue(listed.find());
	}

	/** Drops the file into the folder the portal's file daemon imports with xmlin, and waits until it has taken it. */
	private static void dropIncoming(String name, String content) throws Exception {
		Path incoming = new File("daemon/incoming").toPath();
		Files.createDirectories(incoming);
		Path temp = Files.createTempFile(incoming.getParent(), "fx", ".tmp");
		Files.write(temp, content.getBytes(StandardCharsets.UTF_8));
		Files.move(temp, incoming.resolve(name));
		for (int i = 0; i < 150 && Files.exists(incoming.resolve(name)); i++) {
			Thread.sleep(200);
		}
		assertTrue(!Files.exists(incoming.resolve(name)));
	}

	@Test
	public void loanActivitiesComeFromTheLoanSystem() throws Exception {
		// the actual activities of V70's loan (option ACTIVITIES): its grid's store (Ajax LoanActivitiesHistoryAction) asks
		// the loan system (stand-in, loan/liq_loans.xml) for the loan's alias: the drawdown and the two repayments due
		String home = logIn();
		String page = get("/portal/screen/LoanScreen?option=ACTIVITIES&productCode=LN&referenceid=LN2602000001", 200);
		Matcher store = Pattern.compile("/portal/screen/AjaxScreen/action/LoanActivitiesHistoryAction\\?ref_id=LN2602000001").matcher(page);
		assertTrue(page, store.find());
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(token.find());
		String items = get(store.group() + "&token=" + token.group(1), 200);
		assertTrue(items, items.contains("\"description\":\"Drawdown\"") && items.contains("\"globalPrincipal\":\"1000000.00\""));
		assertTrue(items, items.contains("\"effectiveDate\":\"03/05/2026\"") && items.contains("\"globalAmount\":\"512979.17\"")
				&& items.contains("\"globalCapital\":\"0.00\"") && items.contains("\"globalInterest\":\"6708.33\""));
		// a loan the portal does not hold has no activity
		String none = get("/portal/screen/AjaxScreen/action/LoanActivitiesHistoryAction?ref_id=LN2699999999&token=" + token.group(1), 200);
		assertTrue(none, none.contains("\"items\":\"\"") && !none.contains("Drawdown"));
	}

	@Test
	public void treasuryTermDepositIsQuotedAndBooked() throws Exception {
		String home = logIn();
		Map<String, String> record = tdQuote(home, "TD-2027-01");
		String booked = postRecord("/portal/screen/TreasuryTermDepositScreen", "td_tnx_record", "SUBMIT", record);
		assertTrue(booked, booked.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRTD_SUBMIT"),
				record.get("ref_id"), record.get("tnx_id"), "TD", "TD-2027-01")));
		// "Treasury term deposits" lists it with its amount, maturity and rate
		String list = get(menuLink(home, "MENU_TRTD_LIST"), 200);
		Matcher row = Pattern.compile(">" + record.get("ref_id") + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">TD-2027-01<") && row.group().contains(">10,000.00<")
				&& row.group().contains(">02&#x2F;07&#x2F;2027<") && row.group().contains(">6.0000<"));
		// a deposit in a currency that the bank does not deal in (no rate of the Swiss franc) is refused, nothing listed
		record = tdQuote(home, "TD-2027-09");
		record.put("td_cur_code", "CHF");
		String refused = postRecord("/portal/screen/TreasuryTermDepositScreen", "td_tnx_record", "SUBMIT", record);
		assertTrue(refused, refused.contains(messages.getProperty("FT_ERROR_038")));
		assertTrue(!get(menuLink(home, "MENU_TRTD_LIST"), 200).contains(">TD-2027-09<"));
	}

	/**
	 * a loan of 10,000.00 from 01/01/2027 to 02/07/2027 is quoted (Ajax RequestForQuoteSearchActionLA, the LA processing
	 * service): 6 % a year over 182 days, 10,000.00 x 0.06 x 182 / 365
	 */
	@Test
	public void treasuryLoanIsQuotedWithItsInterest() throws Exception {
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(logIn());
		assertTrue(token.find());
		String quote = get("/portal/screen/AjaxScreen/action/RequestForQuoteSearchActionLA?operation=REQUEST&token=" + token.group(1)
				+ "&la_cur_code=EUR&la_amt=10000.00&value_date=01/01/2027&maturity_date=02/07/2027", 200);
		assertTrue(quote, quote.contains("\"status\":5,") && quote.contains("\"interest\":\"299.178"));
	}

	/** The treasury term deposit form (menu "Place a treasury term deposit"), filled and quoted as the form's button does. */
	private static Map<String, String> tdQuote(String home, String custRef) throws Exception {
		String form = get(menuLink(home, "MENU_TRTD_CREATE"), 200);
		Map<String, String> record = fieldset(form, "td_tnx_record");
		record.put("issuing_bank/abbv_name", "DEMOBANK");
		record.put("cust_ref_id", custRef);
		record.put("td_cur_code", "EUR");
		record.put("td_amt", "10000.00");
		record.put("value_date", "01/01/2027");
		record.put("maturity_date", "02/07/2027");
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(form);
		assertTrue(token.find());
		String quote = get("/portal/screen/AjaxScreen/action/RequestForQuoteSearchActionTD?operation=REQUEST&token=" + token.group(1)
				+ "&td_type=SCRATCH&bank=DEMOBANK&applicant_reference=" + enc(record.get("applicant_reference"))
				+ "&remarks=&td_cur_code=EUR&td_amt=10000.00&value_date=01/01/2027&maturity_date=02/07/2027", 200);
		// the request for quote (Ajax RequestForQuoteSearchActionTD, the TD processing service): 6 % a year over 182 days,
		// 10,000.00 x 0.06 x 182 / 365; an operation the action does not know answers status 20
		assertTrue(quote, quote.contains("\"status\":5,") && quote.contains("\"rate\":\"6.0000\"") && quote.contains("\"interest\":\"299.178"));
		String unknown = get("/portal/screen/AjaxScreen/action/RequestForQuoteSearchActionTD?operation=RENEW&token=" + token.group(1), 200);
		assertTrue(unknown, unknown.contains("\"status\":20,"));
		for (String field : new String[] { "rate", "interest", "trade_id" }) {
			Matcher value = Pattern.compile("\"" + field + "\":\"([^\"]*)\"").matcher(quote);
			record.put(field, value.find() ? value.group(1) : "");
		}
		return record;
	}

	@Test
	public void treasuryTermDepositConfirmedByTheBankTakesAMessage() throws Exception {
		// the deposit booked is listed in "Message on a treasury term deposit" once the bank's back office has confirmed it
		// through the portal's file daemon (xmlin): its master is written
		String home = logIn();
		Map<String, String> record = tdQuote(home, "TD-2027-13");
		String booked = postRecord("/portal/screen/TreasuryTermDepositScreen", "td_tnx_record", "SUBMIT", record);
		assertTrue(booked, booked.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRTD_SUBMIT"),
				record.get("ref_id"), record.get("tnx_id"), "TD", "TD-2027-13")));
		String ref = record.get("ref_id");
		assertTrue(!get(menuLink(home, "MENU_TRTD_MESSAGE"), 200).contains(">" + ref + "<"));
		StringBuilder confirmation = new StringBuilder("<td_tnx_record>");
		for (String field : new String[] { "brch_code", "ref_id", "tnx_id", "company_id", "company_name", "entity", "product_code",
				"sub_product_code", "td_type", "cust_ref_id", "applicant_abbv_name", "applicant_name", "td_cur_code", "td_amt",
				"value_date", "maturity_date", "rate", "interest", "trade_id" }) {
			confirmation.append("<" + field + ">" + record.get(field) + "</" + field + ">");
		}
		dropIncoming("td_" + ref + ".xml", confirmation.append("<tnx_type_code>01</tnx_type_code><tnx_stat_code>04</tnx_stat_code>"
				+ "<prod_stat_code>03</prod_stat_code><bo_ref_id>TDBO-" + ref + "</bo_ref_id><issuing_bank><abbv_name>DEMOBANK</abbv_name>"
				+ "<name>Demo Bank</name></issuing_bank></td_tnx_record>").toString());
		String list = get(menuLink(home, "MENU_TRTD_MESSAGE"), 200);
		Matcher row = Pattern.compile("<a href='([^']*)'>" + ref + "</a>.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">TDBO-" + ref + "<") && row.group().contains(">10,000.00<"));
		Map<String, String> message = fieldset(get(row.group(1).replace("&amp;", "&"), 200), "td_tnx_record");
		assertEquals(ref, message.get("ref_id"));
		message.put("remarks", "Please credit the interest to our EUR account");
		// a record whose amount is not a number is refused
		message.put("td_amt", "1OOOO.00");
		String refused = postRecord("/portal/screen/TreasuryTermDepositScreen", "td_tnx_record", "SUBMIT", message);
		assertTrue(refused, refused.contains("The transaction could not be saved."));
		message.put("td_amt", record.get("td_amt"));
		String sent = postRecord("/portal/screen/TreasuryTermDepositScreen", "td_tnx_record", "SUBMIT", message);
		assertTrue(sent, sent.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TRTD_SUBMIT.TD.TRTD.13"), ref,
				message.get("tnx_id"), "TD", "TD-2027-13", "TDBO-" + ref)));
	}

	@Test
	public void treasuryFundTransferIsSavedSubmittedAndListed() throws Exception {
		// the cash menu's treasury transfer between accounts (sub product TRINT), the treasury FT processing service
		String home = logIn();
		Map<String, String> record = fieldset(get(menuLink(home, "MENU_TRFT_CREATE"), 200), "ft_tnx_record");
		assertEquals("TRINT", record.get("sub_product_code"));
		assertEquals("DEMOCUST", record.get("entity"));
		record.put("issuing_bank/abbv_name", "DEMOBANK");
		record.put("cust_ref_id", "TRFT-0001");
		record.put("applicant_act_no", "0060000001");
		record.put("applicant_act_name", "Demo Customer Operating");
		record.put("applicant_act_cur_code", "USD");
		record.put("counterparty/counterparty_act_no", "0060000002");
		record.put("counterparty/counterparty_cur_code", "USD");
		record.put("ft_cur_code", "USD");
		record.put("ft_amt", "1200.00");
		record.put("iss_date", java.time.LocalDate.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
		String saved = postRecord("/portal/screen/TreasuryFundTransferScreen", "ft_tnx_record", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.TRFT_SAVE", record.get("ref_id"), record.get("tnx_id"), "TRFT-0001")));
		String submitted = postRecord("/portal/screen/TreasuryFundTransferScreen", "ft_tnx_record", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ok.TRFT_SUBMIT", record.get("ref_id"), record.get("tnx_id"), "TRFT-0001")));
		String list = get(menuLink(home, "MENU_TRFT_LIST"), 200);
		Matcher row = Pattern.compile(">" + record.get("ref_id") + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">" + messages.getProperty("N047_TRINT") + "<") && row.group().contains(">1,200.00<"));
	}

	@Test
	public void derivativesFutureIsValidatedSubmittedAndListed() throws Exception {
		// the main menu's "Derivatives": a future on the contract EDF, through the derivatives system's stand-in
		String home = logIn();
		Map<String, String> record = fieldset(get(menuLink(home, "MENU_FU_CREATE"), 200), "fu_tnx_record");
		record.put("issuing_bank/abbv_name", "DEMOBANK");
		record.put("cust_ref_id", "FU-2027-01");
		record.put("trade_date", "15/12/2026");
		record.put("buy_sell", "B");
		record.put("contract", "EDF");
		record.put("delivery", "JUN27");
		record.put("quantity", "10");
		record.put("price_amt", "98.50");
		record.put("portfolio", "DEMOPF");
		// the derivatives system checks the trade: a delivery that is not a date is refused
		String refused = postRecord("/portal/screen/FutureScreen", "fu_tnx_record", "VALIDATE", record);
		assertTrue(refused, refused.contains("JUN27 is not a date (YYYYMMDD)"));
		record.put("delivery", "20270615");
		String validated = postRecord("/portal/screen/FutureScreen", "fu_tnx_record", "VALIDATE", record);
		assertTrue(validated, !validated.contains("class=\"error\"") && validated.contains("value=\"20270615\"")
				&& validated.contains("value=\"98.50\""));
		// the submission is saved; as every customer submission it waits for another authorisation before it is sent
		String submitted = postRecord("/portal/screen/FutureScreen", "fu_tnx_record", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("message.ko")));
		String list = get(menuLink(home, "MENU_FU_LIST"), 200);
		Matcher row = Pattern.compile(">" + record.get("ref_id") + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">EDF<")
				&& row.group().contains(">20270615<"));
	}

	@Test
	public void treasuryThirdPartyTransferIsSubmittedAndListed() throws Exception {
		// the cash menu's treasury transfer to a third party (sub product TRTPT), the treasury FT processing service
		String home = logIn();
		Map<String, String> record = fieldset(get(menuLink(home, "MENU_TRFT_CREATE_TPT"), 200), "ft_tnx_record");
		assertEquals("TRTPT", record.get("sub_product_code"));
		record.put("issuing_bank/abbv_name", "DEMOBANK");
		record.put("cust_ref_id", "TRTPT-0001");
		record.put("applicant_act_no", "0060000001");
		record.put("applicant_act_name", "Demo Customer Operating");
		record.put("applicant_act_cur_code", "USD");
		record.put("counterparty/counterparty_name", "Contoso Ltd");
		record.put("counterparty/counterparty_act_no", "0088000456");
		record.put("counterparty/counterparty_cur_code", "USD");
		record.put("ft_cur_code", "USD");
		record.put("ft_amt", "2500.00");
		record.put("iss_date", java.time.LocalDate.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
		// an amount that is not a number is refused and nothing is saved
		record.put("ft_amt", "25OO.00");
		String refused = postRecord("/portal/screen/TreasuryFundTransferScreen", "ft_tnx_record", "SUBMIT", record);
		assertTrue(refused, refused.contains("The transaction could not be saved."));
		record.put("ft_amt", "2500.00");
		String submitted = postRecord("/portal/screen/TreasuryFundTransferScreen", "ft_tnx_record", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ok.TRFT_SUBMIT", record.get("ref_id"), record.get("tnx_id"), "TRTPT-0001")));
		String list = get(menuLink(home, "MENU_TRFT_LIST"), 200);
		Matcher row = Pattern.compile(">TRTPT-0001<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">" + messages.getProperty("N047_TRTPT") + "<") && row.group().contains(">2,500.00<"));
	}

	@Test
	public void derivativesForwardRateAgreementIsValidated() throws Exception {
		// the generic path of the derivatives with another product: a forward rate agreement checked by the stand-in
		String home = logIn();
		Map<String, String> record = fieldset(get(menuLink(home, "MENU_FR_CREATE"), 200), "fr_tnx_record");
		assertEquals("FR", record.get("product_code"));
		record.put("issuing_bank/abbv_name", "DEMOBANK");
		record.put("cust_ref_id", "FRA-2027-01");
		record.put("trade_date", "15/12/2026");
		record.put("buy_sell", "B");
		record.put("notional_cur_code", "USD");
		record.put("notional_amt", "1000000.00");
		record.put("start_date", "15/03/2027");
		record.put("end_date", "15/06/2027");
		record.put("interest_rate", "4.25");
		record.put("interest_index", "LIBOR");
		record.put("portfolio", "DEMOPF");
		String validated = postRecord("/portal/screen/ForwardRateAgreementScreen", "fr_tnx_record", "VALIDATE", record);
		assertTrue(validated, !validated.contains("class=\"error\"") && validated.contains("value=\"15/06/2027\"")
				&& validated.contains("value=\"LIBOR\""));
		// a rate that is not a number is refused
		record.put("interest_rate", "4.2S");
		String refused = postRecord("/portal/screen/ForwardRateAgreementScreen", "fr_tnx_record", "VALIDATE", record);
		assertTrue(refused, refused.contains("The transaction could not be saved."));
	}

	@Test
	public void derivativesListedOptionIsValidated() throws Exception {
		// the derivatives' shared path with a listed option (entity FUTURE_TR of the stand-in, as the futures)
		String home = logIn();
		Map<String, String> record = fieldset(get(menuLink(home, "MENU_LO_CREATE"), 200), "lo_tnx_record");
		assertEquals("LO", record.get("product_code"));
		record.put("issuing_bank/abbv_name", "DEMOBANK");
		record.put("cust_ref_id", "LO-2027-01");
		record.put("trade_date", "15/12/2026");
		record.put("buy_sell", "B");
		record.put("call_put", "C");
		record.put("contract", "EDF");
		record.put("expiry", "20270614");
		record.put("delivery", "20270615");
		record.put("strike_amt", "97.50");
		record.put("quantity", "5");
		record.put("price_amt", "0.75");
		record.put("premium_payment_amt", "375.00");
		record.put("portfolio", "DEMOPF");
		String validated = postRecord("/portal/screen/ListedOptionScreen", "lo_tnx_record", "VALIDATE", record);
		assertTrue(validated, !validated.contains("class=\"error\"") && validated.contains("value=\"20270614\"")
				&& validated.contains("value=\"97.50\""));
		// the form offers the contract's delivery and expiry dates that the derivatives system gives
		assertTrue(validated, validated.contains("loDates('lo_delivery_dates', 'delivery', {data:{items: [{id: \"20270615\", name: \"20270615\"}, {id: \"20270915\"")
				&& validated.contains("loDates('lo_expiry_dates', 'expiry', {data:{items: [{id: \"20270614\""));
		// an expiry that is not a date is refused by the derivatives system
		record.put("expiry", "JUN27");
		String refused = postRecord("/portal/screen/ListedOptionScreen", "lo_tnx_record", "VALIDATE", record);
		assertTrue(refused, refused.contains("JUN27 is not a date (YYYYMMDD)"));
	}

	@Test
	public void derivativesForwardRateAgreementIsSubmittedAndListed() throws Exception {
		// "Derivatives" -> "Forward rate agreement": a rate that is not a number is refused and nothing is listed; the
		// agreement typed is saved (it waits for another authorisation) and "Forward rate agreements" lists it
		String home = logIn();
		Map<String, String> record = fieldset(get(menuLink(home, "MENU_FR_CREATE"), 200), "fr_tnx_record");
		fill(record, "issuing_bank/abbv_name", "DEMOBANK", "cust_ref_id", "FRA-2027-02", "trade_date", "15/12/2026",
				"buy_sell", "B", "notional_cur_code", "USD", "notional_amt", "2000000.00", "start_date", "15/03/2027",
				"end_date", "15/06/2027", "interest_rate", "4.2S", "interest_index", "LIBOR", "portfolio", "DEMOPF");
		String refused = postRecord("/portal/screen/ForwardRateAgreementScreen", "fr_tnx_record", "SUBMIT", record);
		assertTrue(refused, refused.contains("The transaction could not be saved."));
		assertTrue(!get(menuLink(home, "MENU_FR_LIST"), 200).contains(">FRA-2027-02<"));
		record.put("interest_rate", "4.25");
		String submitted = postRecord("/portal/screen/ForwardRateAgreementScreen", "fr_tnx_record", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("message.ko")));
		String list = get(menuLink(home, "MENU_FR_LIST"), 200);
		Matcher row = Pattern.compile(">" + record.get("ref_id") + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">FRA-2027-02<") && row.group().contains(">2,000,000.00<")
				&& row.group().contains(">LIBOR<"));
	}

	@Test
	public void derivativesListedOptionIsSubmittedAndListed() throws Exception {
		// "Derivatives" -> "Listed option": the option typed is saved and "Listed options" lists it
		String home = logIn();
		Map<String, String> record = fieldset(get(menuLink(home, "MENU_LO_CREATE"), 200), "lo_tnx_record");
		fill(record, "issuing_bank/abbv_name", "DEMOBANK", "cust_ref_id", "LO-2027-02", "trade_date", "15/12/2026",
				"buy_sell", "B", "call_put", "P", "contract", "EDF", "expiry", "20270913", "delivery", "20270915",
				"strike_amt", "96.25", "quantity", "5", "price_amt", "0.75", "premium_payment_amt", "375.00", "portfolio", "DEMOPF");
		String submitted = postRecord("/portal/screen/ListedOptionScreen", "lo_tnx_record", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("message.ko")));
		String list = get(menuLink(home, "MENU_LO_LIST"), 200);
		Matcher row = Pattern.compile(">" + record.get("ref_id") + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">LO-2027-02<") && row.group().contains(">EDF<")
				&& row.group().contains(">20270913<"));
	}

	@Test
	public void derivativesCreditDefaultSwapIsSubmittedAndListed() throws Exception {
		// "Derivatives" -> "Credit default swap", listed in "Credit default swaps"
		String row = submittedAndListed("CS", "CreditDefaultSwapScreen", "credit_entity", "ACME", "red_code", "0A1B2C", "notional_cur_code", "USD", "notional_amt", "5000000.00", "start_date", "20/12/2026", "end_date", "20/12/2031", "spread", "125");
		assertTrue(row, row.contains(">ACME<") && row.contains(">5,000,000.00<") && row.contains(">125<"));
	}

	@Test
	public void derivativesCapFloorIsSubmittedAndListed() throws Exception {
		// "Derivatives" -> "Cap or floor", listed in "Caps and floors"
		String row = submittedAndListed("CF", "CapFloorScreen", "cap_floor", "C", "effective_date", "20/12/2026", "termination_date", "20/12/2031", "strike", "3.25", "interest_index", "EURIBOR", "premium_payment_cur_code", "EUR", "premium_payment_amt", "25000.00", "premium_payment_date", "22/12/2026");
		assertTrue(row, row.contains(">3.25<") && row.contains(">EURIBOR<"));
	}

	@Test
	public void derivativesFxOptionIsSubmittedAndListed() throws Exception {
		// "Derivatives" -> "FX option", listed in "FX options"
		String row = submittedAndListed("FP", "FXOptionsScreen", "currency_pair", "EUR/USD", "call_put", "C", "option_style", "EUROPEAN", "expiry_date", "15/06/2027", "delivery_date", "17/06/2027", "main_cur_code", "EUR", "main_amt", "1000000.00", "money_cur_code", "USD", "strike", "1.12", "premium_cur_code", "USD", "premium_amt", "15000.00", "premium_date", "17/12/2026");
		assertTrue(row, row.contains(">1,000,000.00<") && row.contains(">1.12<"));
	}

	@Test
	public void derivativesIndexCreditDefaultSwapIsSubmittedAndListed() throws Exception {
		// "Derivatives" -> "Index credit default swap", listed with its index and maturity
		String row = submittedAndListed("CX", "IndexCreditDefaultSwapScreen", "credit_index", "ITRAXX", "notional_cur_code", "EUR", "notional_amt", "10000000.00", "effective_date", "20/12/2026", "maturity_date", "20311220", "basis_spread", "100");
		assertTrue(row, row.contains(">ITRAXX<") && row.contains(">10,000,000.00<") && row.contains(">20311220<"));
	}

	@Test
	public void derivativesIndexTrancheCreditDefaultSwapIsSubmittedAndListed() throws Exception {
		// "Derivatives" -> "Index tranche credit default swap", listed with its tranche
		String row = submittedAndListed("CT", "IndexTrancheCreditDefaultSwapScreen", "credit_index", "ITRAXX", "tranche", "3-6", "notional_cur_code", "EUR", "notional_amt", "10000000.00", "effective_date", "20/12/2026", "maturity_date", "20311220", "spread", "100");
		assertTrue(row, row.contains(">ITRAXX<") && row.contains(">3-6<") && row.contains(">10,000,000.00<"));
	}

	@Test
	public void derivativesEquityOptionIsSubmittedAndListed() throws Exception {
		// "Derivatives" -> "Equity option", listed with its stock and strike
		String row = submittedAndListed("EO", "EquityOptionScreen", "stock", "ACME", "call_put", "C", "option_style", "EUROPEAN", "expiry_date", "18/06/2027", "delivery_date", "22/06/2027", "nb_options", "1000", "notional_cur_code", "USD", "notional_amt", "150000.00", "strike_cur_code", "USD", "strike_amt", "150.00", "premium_payment_cur_code", "USD", "premium_payment_amt", "12500.00", "premium_payment_date", "17/12/2026");
		assertTrue(row, row.contains(">ACME<") && row.contains(">1000<") && row.contains(">150.00<"));
	}

	@Test
	public void derivativesEquitySwapIsSubmittedAndListed() throws Exception {
		// "Derivatives" -> "Equity swap", listed with its return notional and funding index
		String row = submittedAndListed("ES", "EquitySwapScreen", "pay_receive", "R", "start_date", "17/12/2026", "end_date", "17/12/2027", "return_leg_notional_cur_code", "USD", "return_leg_notional_amt", "5000000.00", "fund_leg_notional_cur_code", "USD", "fund_leg_notional_amt", "5000000.00", "fund_leg_interest_index", "SOFR", "fund_leg_interest_spread", "0.40");
		assertTrue(row, row.contains(">5,000,000.00<") && row.contains(">SOFR<"));
	}

	@Test
	public void derivativesTotalReturnSwapIsSubmittedAndListed() throws Exception {
		// "Derivatives" -> "Total return swap", listed as the equity swaps
		String row = submittedAndListed("TS", "TotalReturnSwapScreen", "pay_receive", "R", "start_date", "17/12/2026", "end_date", "17/12/2027", "return_leg_notional_cur_code", "USD", "return_leg_notional_amt", "5000000.00", "fund_leg_notional_cur_code", "USD", "fund_leg_notional_amt", "5000000.00", "fund_leg_interest_index", "SOFR", "fund_leg_interest_spread", "0.40");
		assertTrue(row, row.contains(">5,000,000.00<") && row.contains(">SOFR<"));
	}

	@Test
	public void derivativesSwaptionIsSubmittedAndListed() throws Exception {
		// "Derivatives" -> "Swaption", listed with its style and expiry
		String row = submittedAndListed("ST", "SwaptionScreen", "option_style", "EURO", "option_expiry_date", "15/12/2027", "option_settlement", "PHYSICAL", "start_date", "17/12/2027", "end_date", "17/12/2032", "pay_leg_notional_cur_code", "EUR", "pay_leg_notional_amt", "10000000.00", "pay_leg_interest_index", "FIXED", "pay_leg_interest_rate", "3.25", "rec_leg_notional_cur_code", "EUR", "rec_leg_notional_amt", "10000000.00", "rec_leg_interest_index", "EURIBOR");
		assertTrue(row, row.contains(">EURO<") && row.contains(">10,000,000.00<"));
	}

	@Test
	public void derivativesSwapLegsComeBackFromTheDerivativesSystem() throws Exception {
		// the derivatives' path with legs (entity SWAP, each leg an asset named by its PorS): the swap type is read back
		// from the legs the stand-in keeps, the fixed pay leg against the floating receive leg
		String home = logIn();
		Map<String, String> record = fieldset(get(menuLink(home, "MENU_SW_CREATE"), 200), "sw_tnx_record");
		assertEquals("SW", record.get("product_code"));
		record.put("issuing_bank/abbv_name", "DEMOBANK");
		record.put("trade_date", "15/12/2026");
		record.put("start_date", "17/12/2026");
		record.put("end_date", "17/12/2031");
		record.put("pay_leg_notional_cur_code", "EUR");
		record.put("pay_leg_notional_amt", "10000000.00");
		record.put("pay_leg_interest_index", "FIXED");
		record.put("pay_leg_interest_rate", "3.10");
		record.put("receive_leg_notional_cur_code", "EUR");
		record.put("receive_leg_notional_amt", "10000000.00");
		record.put("receive_leg_interest_index", "EURIBOR");
		record.put("receive_leg_interest_spread", "0.25");
		record.put("portfolio", "DEMOPF");
		String validated = postRecord("/portal/screen/SwapScreen", "sw_tnx_record", "VALIDATE", record);
		assertTrue(validated, !validated.contains("class=\"error\""));
		assertEquals("01", fieldset(validated, "sw_tnx_record").get("sw_type"));
		// a notional that is not an amount is refused
		record.put("receive_leg_notional_amt", "10M");
		String refused = postRecord("/portal/screen/SwapScreen", "sw_tnx_record", "VALIDATE", record);
		assertTrue(refused, refused.contains("The transaction could not be saved.") && !refused.contains("sw_type"));
	}

	@Test
	public void derivativesSwapIsSubmittedAndListed() throws Exception {
		// "Derivatives" -> "Swap": the swap typed is saved (it waits for another authorisation, as the futures) and
		// "Derivatives" -> "Swaps" lists it with its notional and the legs' indexes
		String home = logIn();
		Map<String, String> record = swap(home);
		String submitted = postRecord("/portal/screen/SwapScreen", "sw_tnx_record", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("message.ko")));
		String list = get(menuLink(home, "MENU_SW_LIST"), 200);
		Matcher row = Pattern.compile(">" + record.get("ref_id") + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">SW-2027-01<") && row.group().contains(">10,000,000.00<")
				&& row.group().contains(">FIXED<") && row.group().contains(">EURIBOR<"));
	}

	@Test
	public void derivativesSwapWithABadNotionalIsNotSubmitted() throws Exception {
		// a notional that is not an amount is refused at the submission and nothing is listed
		String home = logIn();
		Map<String, String> record = swap(home);
		record.put("pay_leg_notional_amt", "10M");
		String refused = postRecord("/portal/screen/SwapScreen", "sw_tnx_record", "SUBMIT", record);
		assertTrue(refused, refused.contains("The transaction could not be saved."));
		String list = get(menuLink(home, "MENU_SW_LIST"), 200);
		assertTrue(list, !list.contains(">" + record.get("ref_id") + "<"));
	}

	@Test
	public void derivativesSwapAuthorisedByTheCheckerIsBooked() throws Exception {
		// the user's swap waits for another authorisation: the checker opens it from "Derivatives" -> "Swaps to
		// authorise" and submits it, which books it with the derivatives system; "Swaps" shows the trade id it gave
		Map<String, String> record = swap(logIn());
		record.put("cust_ref_id", "SW-2027-02");
		String submitted = postRecord("/portal/screen/SwapScreen", "sw_tnx_record", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("message.ko")));
		String home = logIn("CHECKER");
		String pending = get(existingLink(get(menuLink(home, "MENU_SW_UNSIGNED"), 200), record.get("ref_id")), 200);
		Map<String, String> opened = fieldset(pending, "sw_tnx_record");
		assertEquals("SW-2027-02", opened.get("cust_ref_id"));
		String xml = recordXml(opened).replace("ln_tnx_record>", "sw_tnx_record>");
		String booked = read(post("/portal/screen/SwapScreen", "tnxtype=01&mode=UNSIGNED&operation=SUBMIT&transactiondata=" + enc(xml)));
		Matcher trade = Pattern.compile("<span id=\"trade_id\">([0-9]+)</span>").matcher(booked);
		assertTrue(booked, trade.find());
		String list = get(menuLink(home, "MENU_SW_LIST"), 200);
		Matcher row = Pattern.compile(">" + record.get("ref_id") + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">SW-2027-02<") && row.group().contains(">" + trade.group(1) + "<")
				&& row.group().contains(">" + messages.getProperty("N004_03") + "<"));
		assertTrue(get(menuLink(home, "MENU_SW_UNSIGNED"), 200).indexOf(">" + record.get("ref_id") + "<") < 0);
		// the booking's message links the trade (fncSummitShowReporting('FULL', 'SW', trade id, 'SummitReportingPopup')),
		// whose popup shows the trade as the derivatives system holds it
		assertTrue(booked, booked.contains("fncSummitShowReporting('FULL','SW','" + trade.group(1) + "','SummitReportingPopup')"));
		String details = get("/portal/screen/SummitReportingPopup?option=FULL&productcode=SW&tradeid=" + trade.group(1), 200);
		assertTrue(details, details.contains("<td>" + trade.group(1) + "</td>") && details.contains(">EURIBOR</td>"));
	}

	@Test
	public void derivativesSwapIsCreatedFromATemplate() throws Exception {
		// the swap typed is saved as a template; "Derivatives" -> "Swap from a template" lists it and its id opens a new
		// swap with the template's legs, which is submitted with its own notional and dates
		String home = logIn();
		Map<String, String> record = swap(home);
		record.put("template_id", "SWT-FIXED-EUR");
		record.put("template_description", "Fixed 3.10 against EURIBOR");
		String saved = postRecord("/portal/screen/SwapScreen", "sw_tnx_record", "SAVE_TEMPLATE", record);
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.SW_SAVE_TEMPLATE"), "SWT-FIXED-EUR")));
		String created = get(existingLink(get(menuLink(home, "MENU_SW_TEMPLATE"), 200), "SWT-FIXED-EUR"), 200);
		Map<String, String> swap = fieldset(created, "sw_tnx_record");
		assertTrue(created, "FIXED".equals(swap.get("pay_leg_interest_index")) && "EURIBOR".equals(swap.get("receive_leg_interest_index"))
				&& "".equals(swap.get("pay_leg_notional_amt")) && swap.get("ref_id").startsWith("SW") && !swap.get("ref_id").equals(record.get("ref_id")));
		for (String field : new String[] { "issuing_bank/abbv_name", "trade_date", "start_date", "end_date", "pay_leg_notional_cur_code",
				"pay_leg_notional_amt", "receive_leg_notional_cur_code", "receive_leg_notional_amt" }) {
			swap.put(field, record.get(field));
		}
		swap.put("cust_ref_id", "SW-2027-03");
		String submitted = postRecord("/portal/screen/SwapScreen", "sw_tnx_record", "SUBMIT", swap);
		assertTrue(submitted, submitted.contains(messages.getProperty("message.ko")));
		Matcher row = Pattern.compile(">" + swap.get("ref_id") + "<.*?</tr>").matcher(get(menuLink(home, "MENU_SW_LIST"), 200));
		assertTrue(row.find() && row.group().contains(">SW-2027-03<") && row.group().contains(">EURIBOR<"));
	}

	@Test
	public void derivativesSwapCashFlowsComeFromTheDerivativesSystem() throws Exception {
		// the swap form's cash flows and schedules (Ajax GetCashFlowData, GetAssetScheduleData, as the form posts its
		// record): the derivatives system gives
		// the fixed pay leg's yearly flows (10,000,000.00 at 3.10 %, actual days / 360); a leg without its notional
		// gives the derivatives system's error and no flow
		String home = logIn();
		Map<String, String> record = swap(home);
		String flows = legData(home, record, "GetCashFlowData", "PAY");
		assertTrue(flows, flows.startsWith("{identifier: 'id', label: 'pay_date', items: [{id: '1', start_date: '20261217', end_date: '20271217', pay_date: '20271217', cur_code: 'EUR', notional: '10000000.00', rate: '3.10', amount: '314305.56'}")
				&& flows.contains("{id: '2', start_date: '20271217', end_date: '20281217', pay_date: '20281217', cur_code: 'EUR', notional: '10000000.00', rate: '3.10', amount: '315166.67'}")
				&& flows.contains("pay_date: '20311217'") && !flows.contains("id: '6'") && flows.endsWith("errors: []}"));
		// the floating receive leg's schedule: the same periods, no rate fixed
		String schedule = legData(home, record, "GetAssetScheduleData", "RECEIVE");
		assertTrue(schedule, schedule.contains("{id: '5', start_date: '20301217', end_date: '20311217', pay_date: '20311217', cur_code: 'EUR', notional: '10000000.00', rate: ''}")
				&& schedule.endsWith("errors: []}"));
		record.put("receive_leg_notional_amt", "");
		flows = legData(home, record, "GetCashFlowData", "RECEIVE");
		assertEquals("{identifier: 'id', label: 'pay_date', items: [], errors: ['Leg 1 has no notional']}", flows);
	}

	@Test
	public void derivativesCashFlowsAndSchedulesOfTheOtherProducts() throws Exception {
		// the forms' buttons of the other derivatives (Ajax GetCashFlowData2 / GetAssetScheduleData2, the leg asked by
		// the product's file): a forward rate agreement's one period, 1,000,000.00 at 4.25 % over 92 days
		String home = logIn();
		Map<String, String> fra = fieldset(get(menuLink(home, "MENU_FR_CREATE"), 200), "fr_tnx_record");
		fill(fra, "issuing_bank/abbv_name", "DEMOBANK", "trade_date", "15/12/2026", "buy_sell", "B", "notional_cur_code", "USD",
				"notional_amt", "1000000.00", "start_date", "15/03/2027", "end_date", "15/06/2027", "interest_rate", "4.25",
				"interest_index", "LIBOR", "portfolio", "DEMOPF");
		assertEquals("{identifier: 'id', label: 'pay_date', items: [{id: '1', start_date: '20270315', end_date: '20270615', pay_date: '20270615',"
				+ " cur_code: 'USD', notional: '1000000.00', rate: '4.25', amount: '10861.11'}], errors: []}",
				legData(home, "fr_tnx_record", fra, "GetCashFlowData2", "PAY"));
		// a credit default swap's premium leg: 100 bp a year on 10,000,000.00
		Map<String, String> cds = fieldset(get(menuLink(home, "MENU_CS_CREATE"), 200), "cs_tnx_record");
		fill(cds, "issuing_bank/abbv_name", "DEMOBANK", "trade_date", "15/12/2026", "buy_sell", "B", "credit_entity", "ACME", "red_code",
				"0A1B2C", "notional_cur_code", "USD", "notional_amt", "10000000.00", "start_date", "20/12/2026", "end_date", "20/12/2027",
				"spread", "100", "portfolio", "DEMOPF");
		String premium = legData(home, "cs_tnx_record", cds, "GetCashFlowData2", "PAY");
		assertTrue(premium, premium.contains("cur_code: 'USD', notional: '10000000.00', rate: '1.00', amount: '101388.89'}]"));
		// each of these forms has the buttons asking them
		for (String product : new String[] { "CS", "CX", "CT", "FR", "FP", "CF", "TS", "ES" }) {
			String form = get(menuLink(home, "MENU_" + product + "_CREATE"), 200);
			assertTrue(form, form.contains("'GetAssetScheduleData2', '") && form.contains(product.toLowerCase() + "TransactionData)"));
		}
		// a total return swap: the funding leg's flows (GetFundingFlows: EURIBOR, no rate fixed) over the return leg's dates,
		// and the return leg's schedule
		Map<String, String> trs = fieldset(get(menuLink(home, "MENU_TS_CREATE"), 200), "ts_tnx_record");
		fill(trs, "issuing_bank/abbv_name", "DEMOBANK", "trade_date", "15/12/2026", "start_date", "17/12/2026", "end_date",
				"17/12/2028", "return_leg_notional_cur_code", "EUR", "return_leg_notional_amt", "5000000.00", "fund_leg_notional_cur_code",
				"EUR", "fund_leg_notional_amt", "5000000.00", "fund_leg_interest_index", "EURIBOR", "portfolio", "DEMOPF");
		String funding = legData(home, "ts_tnx_record", trs, "GetCashFlowData2", "FUNDING");
		assertTrue(funding, funding.contains("{id: '2', start_date: '20271217', end_date: '20281217', pay_date: '20281217', cur_code: 'EUR',"
				+ " notional: '5000000.00', rate: '', amount: ''}") && funding.endsWith("errors: []}"));
		String schedule = legData(home, "ts_tnx_record", trs, "GetAssetScheduleData2", "RETURN");
		assertTrue(schedule, schedule.contains("{id: '1', start_date: '20261217', end_date: '20271217'") && schedule.endsWith("errors: []}"));
		// a funding leg without its notional has no flows: the derivatives system's error
		trs.put("fund_leg_notional_amt", "");
		assertEquals("{identifier: 'id', label: 'pay_date', items: [], errors: ['Leg 1 has no notional']}",
				legData(home, "ts_tnx_record", trs, "GetCashFlowData2", "FUNDING"));
	}

	@Test
	public void derivativesSecuritiesAreSearched() throws Exception {
		// the derivatives' securities search (Ajax GetSecuritiesData): the securities of the customer's company (V342,
		// parameter P223), filtered by currency and type; none of the company's other parameters
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(logIn());
		assertTrue(token.find());
		String search = "/portal/screen/AjaxScreen/action/GetSecuritiesData?token=" + token.group(1) + "&order_col=key_1";
		String all = get(search, 200);
		assertTrue(all, all.contains("\"SEC_ID\":\"SEC-ACME-EQ\"") && all.contains("\"SEC_ID\":\"SEC-UST-2030\"")
				&& all.contains("\"SEC_ID\":\"SEC-BUND-2031\"") && !all.contains("\"SEC_ID\":\"**\""));
		String bonds = get(search + "&currency=EUR&type=BOND", 200);
		assertTrue(bonds, bonds.contains("\"ISSUER\":\"BUND\"") && bonds.contains("\"COUNTRY\":\"DE\"") && !bonds.contains("SEC-UST-2030"));
		// a company that does not exist finds nothing
		String none = get(search + "&company=NOSUCHCO", 200);
		assertTrue(none, !none.contains("SEC_ID\":"));
	}

	@Test
	public void derivativeDetailsOpenInTheirPopup() throws Exception {
		// the submission's message links the swap to its details popup (oblatro.popup.showReporting(
		// 'FULL', 'SW', ref, tnx, 'SummitReportingPopup')), which shows the fields the swap was saved with
		Map<String, String> record = swap(logIn());
		record.put("cust_ref_id", "SW-2027-04");
		String submitted = postRecord("/portal/screen/SwapScreen", "sw_tnx_record", "SUBMIT", record);
		Matcher link = Pattern.compile("oblatro.popup.showReporting\\('(FULL)','SW','" + record.get("ref_id") + "','([0-9]+)','SummitReportingPopup'\\)\">"
				+ messages.getProperty("message.url") + "<").matcher(submitted);
		assertTrue(submitted, link.find());
		String popup = "/portal/screen/SummitReportingPopup?option=" + link.group(1) + "&productcode=SW&referenceid=" + record.get("ref_id") + "&tnxid=";
		String details = get(popup + link.group(2), 200);
		assertTrue(details, details.contains("<caption>" + record.get("ref_id")) && details.contains("<td>SW-2027-04</td>")
				&& details.contains("<th>receive leg interest index</th><td>EURIBOR</td>")
				&& details.contains("<th>pay leg notional amt</th><td>10,000,000.00</td>"));
		// a product that is not a derivative: the popup's error (SummitProductFileFactory: unknown product code)
		String none = get(popup.replace("productcode=SW", "productcode=ZZ") + link.group(2), 200);
		assertTrue(none, none.contains(messages.getProperty("ERROR_MSG_GLOGAL_FORM")) && !none.contains("SW-2027-04"));
	}

	@Test
	public void facilitiesChartIsDrawnFromTheFacilities() throws Exception {
		// "Loans" -> "Deals and facilities" shows the chart of the facilities (GetFacilitiesAvailableAmountChartImage): a PNG,
		// its image map links each bar of V70's facility to a new drawdown; another borrower's chart has no bar
		String page = get(menuLink(logIn(), "MENU_LN_FACILITIES"), 200);
		Matcher img = Pattern.compile("src = '([^']*GetFacilitiesAvailableAmountChartImage\\?token=)'").matcher(page);
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(page, img.find() && token.find());
		HttpURLConnection png = open(img.group(1) + token.group(1));
		assertEquals("image/png", png.getContentType());
		assertEquals(0x89, png.getInputStream().read());
		String map = get(img.group(1) + token.group(1) + "&getmap=true", 200);
		assertTrue(map, map.contains("Demo Revolving Credit Facility") && map.contains("LoanScreen?operation=NEW_DRAWDOWN"));
		String none = get(img.group(1) + token.group(1) + "&getmap=true&borrowerID=OTHER01", 200);
		assertTrue(none, !none.contains("<area") && !none.contains("Demo Revolving Credit Facility"));
	}

	@Test
	public void derivativesCashFlowsOfTheOptionsAndFutures() throws Exception {
		// the future's, listed option's and equity option's forms ask their one cash flow (GetCashFlowData2): a future's
		// value, 10 x 98.50 % (as sent: 0.985) in the contract's currency on its delivery; an option's premium on its payment date
		String home = logIn();
		Map<String, String> fu = fieldset(get(menuLink(home, "MENU_FU_CREATE"), 200), "fu_tnx_record");
		fill(fu, "issuing_bank/abbv_name", "DEMOBANK", "trade_date", "15/12/2026", "buy_sell", "B", "contract", "EDF", "delivery",
				"20270615", "quantity", "10", "price_amt", "98.50", "portfolio", "DEMOPF");
		assertEquals("{identifier: 'id', label: 'pay_date', items: [{id: '1', start_date: '20261215', end_date: '20270615', pay_date: '20270615',"
				+ " cur_code: 'USD', notional: '10', rate: '', amount: '9.85'}], errors: []}", legData(home, "fu_tnx_record", fu, "GetCashFlowData2", "PAY"));
		Map<String, String> lo = fieldset(get(menuLink(home, "MENU_LO_CREATE"), 200), "lo_tnx_record");
		fill(lo, "issuing_bank/abbv_name", "DEMOBANK", "trade_date", "15/12/2026", "buy_sell", "B", "call_put", "C", "contract", "EDF",
				"expiry", "20270614", "delivery", "20270615", "strike_amt", "97.50", "quantity", "5", "price_amt", "0.75",
				"premium_payment_amt", "375.00", "portfolio", "DEMOPF");
		String premium = legData(home, "lo_tnx_record", lo, "GetCashFlowData2", "PAY");
		assertTrue(premium, premium.contains("pay_date: '20261215', cur_code: 'USD', notional: '5', rate: '', amount: '375.00'}], errors: []}"));
		Map<String, String> eo = fieldset(get(menuLink(home, "MENU_EO_CREATE"), 200), "eo_tnx_record");
		fill(eo, "issuing_bank/abbv_name", "DEMOBANK", "trade_date", "15/12/2026", "buy_sell", "B", "stock", "ACME.N", "call_put", "C",
				"option_style", "EURO", "expiry_date", "15/06/2027", "delivery_date", "17/06/2027", "nb_options", "1000",
				"notional_cur_code", "USD", "notional_amt", "150000.00", "strike_cur_code", "USD", "strike_amt", "150.00",
				"premium_payment_cur_code", "USD", "premium_payment_amt", "4200.00", "premium_payment_date", "17/12/2026", "portfolio", "DEMOPF");
		premium = legData(home, "eo_tnx_record", eo, "GetCashFlowData2", "PAY");
		assertTrue(premium, premium.contains("pay_date: '20261217', cur_code: 'USD', notional: '150000.00', rate: '', amount: '4200.00'}]"));
		for (String product : new String[] { "FU", "LO", "EO" }) {
			String form = get(menuLink(home, "MENU_" + product + "_CREATE"), 200);
			assertTrue(form, form.contains("'GetCashFlowData2', 'PAY', " + product.toLowerCase() + "TransactionData)"));
		}
		// a future without its quantity has no flow: the derivatives system's error
		fu.put("quantity", "");
		assertEquals("{identifier: 'id', label: 'pay_date', items: [], errors: ['Leg 0 has no quantity']}",
				legData(home, "fu_tnx_record", fu, "GetCashFlowData2", "PAY"));
	}

	@Test
	public void middleOfficeListsTheLoansOutstandingAndTheFacilitiesOfABorrower() throws Exception {
		// DEMOBANK/ADMIN, "Trade administration" -> "Loans outstanding": the bank's customers' loans (V70's LN2602000001)
		String home = logIn("DEMOBANK", "ADMIN");
		String loans = get(menuLink(home, "MENU_TRADEADMIN_LN_OUTSTANDING"), 200);
		Matcher row = Pattern.compile(">LN2602000001<.*?</tr>", Pattern.DOTALL).matcher(loans);
		assertTrue(loans, row.find() && row.group().contains(">DEMOCUST01<") && row.group().contains("1,000,000.00"));
		// "Loan facilities by borrower": the tree of the borrower reference typed, by deal
		String page = get(menuLink(home, "MENU_TRADEADMIN_LN_FACILITIES"), 200);
		Matcher store = Pattern.compile("/portal/screen/AjaxScreen/action/GetTreeJSONData\\?listdef=[^\"']*middelOfficeInquiryLNFacilityTransactions.xml")
				.matcher(page);
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(page, store.find() && token.find());
		String rows = get(store.group() + "&token=" + token.group(1) + "&start=0&count=50&borrowerid=DEMOCUST01", 200);
		assertTrue(rows, rows.contains("Demo Customer Syndicated Loan 2026") && rows.contains("Demo Revolving Credit Facility"));
		// a customer's user has not the bank's permission (tradeadmin_ln_access): its own loan is not listed to it there
		logIn();
		String refused = read(open(menuLink(home, "MENU_TRADEADMIN_LN_OUTSTANDING")));
		assertTrue(refused, !refused.contains("LN2602000001"));
	}

	/** Posts the fields (name, value...) and the file (name, content) as a multipart form. */
	private static String multipart(String path, String[] fields, String name, String content) throws Exception {
		String boundary = "----portal" + System.nanoTime();
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n");
		}
		body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n");
		HttpURLConnection con = open(path);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return read(con);
	}

	/** Puts the fields (name, value, name, value...) into the record. */
	private static String submittedAndListed(String product, String screen, String... fields) throws Exception {
		// the product's form from the main menu, submitted with the fields typed; its row in the product's list
		String home = logIn(), root = product.toLowerCase() + "_tnx_record";
		Map<String, String> record = fieldset(get(menuLink(home, "MENU_" + product + "_CREATE"), 200), root);
		fill(record, "issuing_bank/abbv_name", "DEMOBANK", "cust_ref_id", product + "-2027-09", "trade_date", "15/12/2026",
				"buy_sell", "B", "portfolio", "DEMOPF");
		fill(record, fields);
		String submitted = postRecord("/portal/screen/" + screen, root, "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("message.ko")));
		String list = get(menuLink(home, "MENU_" + product + "_LIST"), 200);
		Matcher row = Pattern.compile(">" + record.get("ref_id") + "<.*?</tr>").matcher(list);
		assertTrue(list, row.find() && row.group().contains(">" + product + "-2027-09<"));
		return row.group();
	}

	private static void fill(Map<String, String> record, String... fields) {
		for (int i = 0; i < fields.length; i += 2) {
			record.put(fields[i], fields[i + 1]);
		}
	}

	/** The cash flows or schedule (Ajax action) of the swap form's leg (PAY or RECEIVE) as the form's buttons ask them. */
	private static String legData(String home, Map<String, String> record, String action, String leg) throws Exception {
		return legData(home, "sw_tnx_record", record, action, leg);
	}

	/** The cash flows or schedule (Ajax action) of a derivative form's (record root) leg as the form's buttons ask them. */
	private static String legData(String home, String root, Map<String, String> record, String action, String leg) throws Exception {
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(get(menuLink(home, "MENU_SW_CREATE"), 200));
		assertTrue(token.find());
		HttpURLConnection con = open("/portal/screen/AjaxScreen/action/" + action + "?token=" + token.group(1)
				+ "&actionName=CREATE&displaymode=edit&leg=" + leg + "&refId=" + record.get("ref_id"));
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
		try (OutputStream out = con.getOutputStream()) {
			out.write(enc(recordXml(record).replace("ln_tnx_record>", root + ">")).getBytes(StandardCharsets.UTF_8));
		}
		return read(con);
	}

	/** The link of a list's reference (ref) to its transaction. */
	private static String existingLink(String list, String ref) throws Exception {
		Matcher link = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(list);
		assertTrue(list, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/** The swap form (menu "Swap") with a fixed pay leg against a EURIBOR receive leg. */
	private static Map<String, String> swap(String home) throws Exception {
		Map<String, String> record = fieldset(get(menuLink(home, "MENU_SW_CREATE"), 200), "sw_tnx_record");
		record.put("issuing_bank/abbv_name", "DEMOBANK");
		record.put("cust_ref_id", "SW-2027-01");
		record.put("trade_date", "15/12/2026");
		record.put("start_date", "17/12/2026");
		record.put("end_date", "17/12/2031");
		record.put("pay_leg_notional_cur_code", "EUR");
		record.put("pay_leg_notional_amt", "10000000.00");
		record.put("pay_leg_interest_index", "FIXED");
		record.put("pay_leg_interest_rate", "3.10");
		record.put("receive_leg_notional_cur_code", "EUR");
		record.put("receive_leg_notional_amt", "10000000.00");
		record.put("receive_leg_interest_index", "EURIBOR");
		record.put("receive_leg_interest_spread", "0.25");
		record.put("portfolio", "DEMOPF");
		return record;
	}

	/** The FX deal form (menu "Book an FX deal"), filled and quoted (1,000.00 EUR against the currency) as the form's button does. */
	private static Map<String, String> fxQuote(String home, String counterCurrency) throws Exception {
		String form = get(menuLink(home, "MENU_FX_CREATE"), 200);
		Map<String, String> record = fieldset(form, "fx_tnx_record");
		record.put("issuing_bank/abbv_name", "DEMOBANK");
		record.put("contract_type", "01");
		record.put("cust_ref_id", "FX-2026-12");
		record.put("fx_cur_code", "EUR");
		record.put("fx_amt", "1000.00");
		record.put("counter_cur_code", counterCurrency);
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(form);
		assertTrue(token.find());
		String quote = get("/portal/screen/AjaxScreen/action/RequestForQuoteSearchActionFX?operation=REQUEST&token=" + token.group(1)
				+ "&fx_type=" + record.get("fx_type") + "&contract_type=01&bank=DEMOBANK&applicant_reference="
				+ enc(record.get("applicant_reference")) + "&value_date=&value_period=SPOT&remarks=&fx_cur_code=EUR&fx_amt=1000.00"
				+ "&counter_cur_code=" + counterCurrency, 200);
		// priced at the default board's rates (V72: EUR mid 1.085 in USD, 1 / 1.085 at its scale: 0.921), valid 90 s; the
		// yen has no rate (status 4)
		assertTrue(quote, "JPY".equals(counterCurrency) ? quote.contains("\"status\":4,")
				: quote.contains("\"status\":5,") && quote.contains("\"rate\":\"0.9210\"") && quote.contains("\"validity\":90,"));
		for (String[] field : new String[][] { { "rate", "rate" }, { "counter_amt", "counter_amount" },
				{ "value_date", "value_date" }, { "trade_id", "trade_id" } }) {
			Matcher value = Pattern.compile("\"" + field[1] + "\":\"([^\"]*)\"").matcher(quote);
			record.put(field[0], value.find() ? value.group(1).replace("&#x2F;", "/") : "");
		}
		return record;
	}

	/** The inputs of a form's fieldset (id) in their order, with the values the page gives them. */
	private static Map<String, String> fieldset(String form, String id) {
		Map<String, String> fields = new LinkedHashMap<>();
		assertTrue(form, form.contains("<fieldset id=\"" + id + "\">"));
		String record = form.substring(form.indexOf("<fieldset id=\"" + id + "\">"), form.indexOf("</fieldset>"));
		Matcher m = Pattern.compile("<(input|select)([^>]*)>").matcher(record);
		while (m.find()) {
			String value = attribute(m.group(2), "value");
			fields.put(attribute(m.group(2), "name"), value == null ? "" : value.replace("&amp;", "&"));
		}
		return fields;
	}

	/** Posts the record (root element root, "a/b" fields inside one element a) with the button pressed to the screen. */
	private static String postRecord(String screen, String root, String operation, Map<String, String> record) throws Exception {
		String xml = recordXml(record).replace("ln_tnx_record>", root + ">");
		HttpURLConnection con = post(screen, "tnxtype=" + record.get("tnx_type_code") + "&transactiondata=" + enc(xml)
				+ "&operation=" + operation);
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** The link of the facility grid (as the search gives it) to the drawdown form of the seeded facility. */
	private static String drawdownLink(String home) throws Exception {
		String page = get(menuLink(home, "MENU_LN_FACILITIES"), 200);
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(token.find());
		String items = get("/portal/screen/AjaxScreen/action/GetBorrowerDeals?token=" + token.group(1) + "&custrefid=DEMOCUST01&dealid=DEAL0001", 200).replace("\\/", "/");
		Matcher link = Pattern.compile("<a href='([^']*)'>Demo Revolving Credit Facility</a>").matcher(items);
		assertTrue(items, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/** The text of a message of the portal, its arguments the reference, transaction and customer reference. */
	private static String message(String key, String ref, String tnx, String custRef) {
		return java.text.MessageFormat.format(messages.getProperty(key), ref, tnx, "LN", custRef);
	}

	/** The fields of the form's record (fieldset ln_tnx_record) in their order, with the values the page gives them. */
	private static Map<String, String> formFields(String form) {
		Map<String, String> fields = new LinkedHashMap<>();
		assertTrue(form, form.contains("<fieldset id=\"ln_tnx_record\">"));
		String record = form.substring(form.indexOf("<fieldset id=\"ln_tnx_record\">"), form.indexOf("</fieldset>"));
		Matcher m = Pattern.compile("<(input|textarea)([^>]*)>").matcher(record);
		while (m.find()) {
			String value = attribute(m.group(2), "value");
			if ("textarea".equals(m.group(1))) {
				value = record.substring(m.end(), record.indexOf("</textarea>", m.end()));
			}
			fields.put(attribute(m.group(2), "name"), value == null ? "" : value.replace("&amp;", "&"));
		}
		return fields;
	}

	private static String attribute(String attributes, String name) {
		Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(attributes);
		return m.find() ? m.group(1) : null;
	}

	/** The record as the form's script posts it (the fields in their order, "a/b" fields inside one element a). */
	private static String recordXml(Map<String, String> record) {
		StringBuilder xml = new StringBuilder("<ln_tnx_record>");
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
		return xml.append(parent != null ? "</" + parent + ">" : "").append("</ln_tnx_record>").toString();
	}

	/** Posts the record with the button pressed (operation) to LoanScreen. */
	private static String postForm(String operation, Map<String, String> record) throws Exception {
		HttpURLConnection con = post("/portal/screen/LoanScreen", "tnxtype=" + record.get("tnx_type_code")
				+ "&transactiondata=" + enc(recordXml(record)) + "&operation=" + operation);
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	private static String menuLink(String home, String title) {
		Matcher link = Pattern.compile("href='([^']*)'>" + messages.getProperty(title) + "<").matcher(home);
		assertTrue(title, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/** Logs the customer user in and returns the home page, with the main menu. */
	private static String logIn() throws Exception {
		return logIn("USER");
	}

	/** Logs the customer's user (login) in and returns the home page, with the main menu. */
	private static String logIn(String login) throws Exception {
		return logIn("DEMOCUST", login);
	}

	/** Logs the user (login) of the company in and returns the home page, with the main menu. */
	private static String logIn(String company, String login) throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		HttpURLConnection con = post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=" + company + "&username=" + login + "&password=demo1234&nextscreen=GTPHome");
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

	@Test
	public void derivativesOfTheOtherProductsAreCreatedFromATemplate() throws Exception {
		// the derivatives' shared template path with a credit default swap: a spread that is not a number saves no
		// template; the swap typed is saved as a template, "Derivatives" -> "Credit default swap from a template" lists
		// it and its id opens a new swap with the template's entity and spread, submitted and listed with its own notional
		String home = logIn();
		Map<String, String> record = fieldset(get(menuLink(home, "MENU_CS_CREATE"), 200), "cs_tnx_record");
		fill(record, "issuing_bank/abbv_name", "DEMOBANK", "trade_date", "15/12/2026", "buy_sell", "B", "credit_entity", "ACME",
				"red_code", "0A1B2C", "notional_cur_code", "USD", "notional_amt", "5000000.00", "start_date", "20/12/2026",
				"end_date", "20/12/2031", "spread", "1x5", "portfolio", "DEMOPF", "template_id", "CST-ACME", "template_description", "ACME 125 bp");
		String refused = postRecord("/portal/screen/CreditDefaultSwapScreen", "cs_tnx_record", "SAVE_TEMPLATE", record);
		assertTrue(refused, refused.contains("The transaction could not be saved."));
		assertTrue(!get(menuLink(home, "MENU_CS_TEMPLATE"), 200).contains(">CST-ACME<"));
		record.put("spread", "125");
		String saved = postRecord("/portal/screen/CreditDefaultSwapScreen", "cs_tnx_record", "SAVE_TEMPLATE", record);
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.CS_SAVE_TEMPLATE"), "CST-ACME")));
		Map<String, String> swap = fieldset(get(existingLink(get(menuLink(home, "MENU_CS_TEMPLATE"), 200), "CST-ACME"), 200), "cs_tnx_record");
		assertTrue(swap.toString(), "ACME".equals(swap.get("credit_entity")) && "125.00".equals(swap.get("spread"))
				&& "".equals(swap.get("notional_amt")) && swap.get("ref_id").startsWith("CS") && !swap.get("ref_id").equals(record.get("ref_id")));
		fill(swap, "issuing_bank/abbv_name", "DEMOBANK", "cust_ref_id", "CS-2027-10", "trade_date", "15/12/2026", "buy_sell", "B",
				"notional_cur_code", "USD", "notional_amt", "2000000.00", "start_date", "20/12/2026", "end_date", "20/12/2031");
		String submitted = postRecord("/portal/screen/CreditDefaultSwapScreen", "cs_tnx_record", "SUBMIT", swap);
		assertTrue(submitted, submitted.contains(messages.getProperty("message.ko")));
		Matcher row = Pattern.compile(">" + swap.get("ref_id") + "<.*?</tr>").matcher(get(menuLink(home, "MENU_CS_LIST"), 200));
		assertTrue(row.find() && row.group().contains(">CS-2027-10<") && row.group().contains(">2,000,000.00<") && row.group().contains(">ACME<"));
	}

	@Test
	public void trackedLoanDocumentIsAnsweredToTheBank() throws Exception {
		// loan document tracking: "Tracked documents" links DOC0001 to the form of SecureEmailScreen (sub product DT)
		String home = logIn();
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(get(menuLink(home, "MENU_LN_DOCUMENTS"), 200));
		assertTrue(token.find());
		String documents = get("/portal/screen/AjaxScreen/action/LoanDocumentListAction?token=" + token.group(1)
				+ "&custrefid=DEMOCUST01&document_type=", 200).replace("\\/", "/");
		Matcher link = Pattern.compile("<a href='([^']*)'>DOC0001</a>").matcher(documents);
		assertTrue(documents, link.find());
		String page = get(link.group(1).replace("&amp;", "&"), 200);
		Map<String, String> record = fieldset(page, "se_tnx_record");
		assertTrue(record.toString(), "DOC0001".equals(record.get("doc_track_id")) && "DEMOBANK".equals(record.get("issuing_bank/abbv_name")));
		record.put("free_format_text", "The compliance certificate of 2026 is signed.");
		// the certificate uploaded to the transaction; saved, it is written for the loan system and added to the document there
		String uploaded = multipart("/portal/screen/GTPUploadScreen", new String[] { "token", token.reset(page).find() ? token.group(1) : "",
				"operation", "UPLOAD", "att_ref_id", record.get("ref_id"), "att_tnx_id", record.get("tnx_id"), "attachment_type", "attachment",
				"attachmentgroup", "", "validation_type", "", "file_name", "", "file_title", "DOC0001" }, "certificate.pdf", "%PDF-1.4 signed");
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(uploaded);
		assertTrue(uploaded, id.find());
		// a bank that is not the borrower's is refused, nothing is saved
		record.put("issuing_bank/abbv_name", "NOBANK");
		String form = "option=DT&tnxtype=01&doc_track_id=DOC0001&operation=SAVE&transactiondata=";
		String refused = read(post("/portal/screen/SecureEmailScreen", form + enc(recordXml(record).replace("ln_tnx_record>", "se_tnx_record>"))));
		assertTrue(refused, refused.contains("The transaction could not be saved.") && !refused.contains(record.get("ref_id")));
		record.put("issuing_bank/abbv_name", "DEMOBANK");
		String saved = read(post("/portal/screen/SecureEmailScreen", "attids=" + id.group(1) + "&" + form + enc(recordXml(record).replace("ln_tnx_record>", "se_tnx_record>"))));
		File sent = new File("daemon/outgoing/loandocuments", "DOC0001_" + id.group(1) + "_certificate.pdf");
		assertTrue(sent.getPath(), sent.isFile() && "%PDF-1.4 signed".equals(new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8)));
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.SE_DT_SAVE"), record.get("ref_id"), record.get("tnx_id"))));
		// the message's "View the transaction" shows the answer saved on the document
		String details = get("/portal/screen/ReportingPopup?option=DETAILS&productcode=SE&referenceid=" + record.get("ref_id") + "&tnxid=" + record.get("tnx_id"), 200);
		assertTrue(details, details.contains("<p>Document: DOC0001") && details.contains(">The compliance certificate of 2026 is signed.</textarea>"));
	}

	@Test
	public void securitiesOfAnotherCompanyAreNotSearched() throws Exception {
		// the derivatives' securities search names a company: the customer's own is searched, a company that is neither
		// the user's nor a customer of the user's bank (Lyon Textiles' security here) finds nothing
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", ""); Statement st = con.createStatement()) {
			st.executeUpdate("insert into GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_4, KEY_5) values ('00001', '530', 'P223', 'SEC-LYON-EQ', 'EUR', 'EQUITY')");
			try {
				Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(logIn());
				assertTrue(token.find());
				String search = "/portal/screen/AjaxScreen/action/GetSecuritiesData?token=" + token.group(1) + "&company=";
				String own = get(search + "DEMOCUST", 200);
				assertTrue(own, own.contains("\"SEC_ID\":\"SEC-ACME-EQ\""));
				String other = get(search + "LYONTEX", 200);
				assertTrue(other, !other.contains("SEC_ID\":"));
			} finally {
				st.executeUpdate("delete from GTP_PARAM_DATA where PARM_ID = 'P223' and KEY_1 = 'SEC-LYON-EQ'");
			}
		}
	}
}

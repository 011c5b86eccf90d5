package com.oblatro.portal.cash;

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
 * The cash jobs of the customer user (accounts, balances, statements, fund transfers), through HTTP as the
 * browser posts them, in the portal web application started in an embedded Jetty on a database of its own (as
 * PortalWebApplicationTest).
 */
public class CashManagementTest {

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
		// maker/checker on: it takes effect for a customer whose company has dual control (liquidity structures' test)
		Files.write(conf, (text.replace("5432/portal?", "5432/" + DATABASE + "?") + "\nmakerchecker.enabled=true\n")
				.getBytes(StandardCharsets.ISO_8859_1));

		server = new Server(0);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		try (InputStream in = CashManagementTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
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
	public void accountSummaryShowsTheBalancesOfTheCustomersAccounts() throws Exception {
		String summary = get(menuLink(logIn(), "MENU_AB_SUMMARY"), 200);
		assertTrue(summary, Pattern.compile(">0060000001<.*?>Operating account<.*?>USD<.*?>152,340.75<.*?>150,840.75<",
				Pattern.DOTALL).matcher(summary).find());
		assertTrue(summary, Pattern.compile(">0060000002<.*?>Payroll account<.*?>USD<.*?>48,210.00<", Pattern.DOTALL)
				.matcher(summary).find());
	}

	@Test
	public void accountSummaryIsExportedAsCsv() throws Exception {
		String summary = menuLink(logIn(), "MENU_AB_SUMMARY");
		String csv = get(summary + (summary.contains("?") ? "&" : "?") + "export_list=csv", 200);
		assertTrue(csv, Pattern.compile("0060000001.*?Operating account.*?USD.*?152,340.75", Pattern.DOTALL).matcher(csv).find());
		assertTrue(csv, !csv.contains("<html"));
	}

	/**
	 * the summaries by account type (V365): the savings account with its balances, the fixed-term deposit and the
	 * loan with their principal and rate, each in its own grid; a user linked to none of these accounts gets none.
	 */
	@Test
	public void accountSummariesByTypeListTheSavingsDepositAndLoanAccounts() throws Exception {
		String link = menuLink(logIn(), "MENU_AB_ACCOUNTS_BY_TYPE");
		String page = get(link, 200);
		String savings = gridData(page, "accountSummarySavings");
		assertTrue(savings, savings.contains("0060000003") && savings.contains("75,400.00") && !savings.contains("0060000001"));
		String deposits = gridData(page, "accountSummaryFixedTerm");
		assertTrue(deposits, deposits.contains("0060000004") && deposits.contains("100,000.00") && deposits.contains("101,750.00"));
		String loans = gridData(page, "accountSummaryLoan");
		assertTrue(loans, loans.contains("0060000005") && loans.contains("80,000.00") && !loans.contains("0060000004"));
		// the current accounts' summary keeps the current accounts only
		String current = get(menuLink(logIn(), "MENU_AB_SUMMARY"), 200);
		assertTrue(current, current.contains(">0060000001<") && !current.contains("0060000003"));
		// CHECKER is linked to the operating account only
		logIn("CHECKER");
		String none = get(link, 200);
		assertTrue(none, !none.contains("accountSummarySavings") && !none.contains("accountSummaryFixedTerm")
				&& !none.contains("accountSummaryExternal"));
	}

	/** the accounts held with other banks (owner type 05, V78, V366), with their bank, beside the summaries by type. */
	@Test
	public void accountsWithOtherBanksAreSummarisedWithTheirBank() throws Exception {
		String page = get(menuLink(logIn(), "MENU_AB_ACCOUNTS_BY_TYPE"), 200);
		String external = gridData(page, "accountSummaryExternal");
		assertTrue(external, external.contains("0078000001") && external.contains("Contoso Bank")
				&& external.contains("0023500001") && !external.contains("0060000001"));
		// one row an account, whatever the user's properties of it
		assertEquals(external, 3, external.split("\"account_no\":").length);
	}

	/**
	 * The name of an account held with another bank in its summary links its statement (AccountBalanceScreen,
	 * operation LIST_STATEMENTS, featureid the account's id): the statement page of the account with its external
	 * movements; the id of an account that is not the user's shows none.
	 */
	@Test
	public void externalAccountNameOpensItsStatement() throws Exception {
		String external = gridData(get(menuLink(logIn(), "MENU_AB_ACCOUNTS_BY_TYPE"), 200), "accountSummaryExternal");
		Matcher link = Pattern.compile("<a href=(/portal/screen/AccountBalanceScreen\\?operation=LIST_STATEMENTS&featureid=780&[^>]*)>"
				+ "Demo Customer Contoso<").matcher(external.replace("\\/", "/"));
		assertTrue(external, link.find());
		String page = get(link.group(1), 200);
		assertTrue(page, page.contains("External movements") && statementGridRows(page, "accountStatementExternalMovements.xml")
				.contains("Logistics invoice Litware"));
		String other = get(link.group(1).replace("featureid=780", "featureid=3330"), 200);
		assertTrue(other, !other.contains("id=\"loginform\"") && !other.contains("External movements"));
	}

	/** Without the statement access, the name of an account held with another bank is shown as text, encoded for HTML. */
	@Test
	public void externalAccountNameWithoutStatementAccessIsEncoded() throws Exception {
		externalAccount("Contoso & Partners", false);
		try {
			String external = gridData(get(menuLink(logIn(), "MENU_AB_ACCOUNTS_BY_TYPE"), 200), "accountSummaryExternal");
			assertTrue(external, external.contains("\"acct_name\":\"Contoso &amp; Partners\""));
		} finally {
			externalAccount("Demo Customer Contoso", true);
		}
	}

	/** Names the account held with Contoso Bank; gives the customer user's role the statement access of such accounts, or takes it. */
	private static void externalAccount(String name, boolean access) throws Exception {
		com.oblatro.portal.security.GTPRole role = com.oblatro.portal.security.GTPSecurity.getRole(2);
		com.oblatro.portal.security.GTPPermission permission = com.oblatro.portal.security.GTPSecurity.getPermission(
				"ab_external_account_statement_access");
		if (access) {
			com.oblatro.portal.security.GTPSecurity.grant(role, permission);
		} else {
			com.oblatro.portal.security.GTPSecurity.revoke(role, permission);
		}
		com.oblatro.portal.core.cache.ApplicationCache.getInstance().removeFromCache("ALL_ROLE_PERMISSION");
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				java.sql.PreparedStatement st = con.prepareStatement("update GTP_ACCOUNT set ACCT_NAME = ? where ACCOUNT_ID = 780")) {
			st.setString(1, name);
			st.executeUpdate();
		}
	}

	@Test
	public void accountStatementShowsTheMovementsOfThePeriod() throws Exception {
		// the search form of the menu entry, posted for the operating account and December 2026 (the values its
		// account picker and date range put into the form)
		String search = menuLink(logIn(), "MENU_AB_STATEMENT");
		String searchForm = get(search, 200);
		assertTrue(searchForm, searchForm.contains("id='TransactionSearchForm'") && !searchForm.contains("#&'"));
		HttpURLConnection con = post(search, "entity=DEMOCUST&account_id=60&owner_type=01&bic_code=&account_no=0060000001"
				+ "&stmtrange=5&create_date=2026-12-01&create_date2=2026-12-31");
		assertEquals(200, con.getResponseCode());
		String page = read(con);
		// the movements grid loads its rows from its store with its query
		Matcher store = Pattern.compile("url='([^']*GetAccountStatementJSONData[^']*)'").matcher(page);
		Matcher query = Pattern.compile("query=\"\\{([^}]*)\\}\"").matcher(page);
		assertTrue(page, store.find() && query.find());
		// the page's session token, which the portal's scripts add to their Ajax requests
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(token.find());
		StringBuilder form = new StringBuilder("start=0&count=50&token=" + token.group(1));
		Matcher pair = Pattern.compile("(\\w+):'([^']*)'").matcher(query.group(1));
		while (pair.find()) {
			form.append('&').append(pair.group(1)).append('=').append(pair.group(2));
		}
		con = post(store.group(1), form.toString());
		assertEquals(200, con.getResponseCode());
		String rows = read(con);
		assertTrue(rows, Pattern.compile("Payment received from Northwind Traders.*?25,000.00.*?Office rent December.*?18,500.00"
				+ ".*?Supplier payment Contoso Ltd", Pattern.DOTALL).matcher(rows).find());
		assertTrue(rows, !rows.contains("Payroll funding"));
	}

	@Test
	public void accountStatementShowsTheDisclaimerOfAnAccountHeldWithTheBank() throws Exception {
		String search = menuLink(logIn(), "MENU_AB_STATEMENT");
		String statement = "entity=DEMOCUST&account_id=60&owner_type=01&bic_code=&account_no=0060000001&stmtrange=5"
				+ "&create_date=2026-12-01&create_date2=2026-12-31";
		HttpURLConnection con = post(search, statement);
		assertEquals(200, con.getResponseCode());
		String page = read(con);
		assertTrue(page, page.contains("This statement of your account held with us") && !page.contains("held with another bank"));
		// an account held with another bank (owner type 05): its own disclaimer
		con = post(search, statement.replace("owner_type=01", "owner_type=05"));
		assertEquals(200, con.getResponseCode());
		page = read(con);
		assertTrue(page, page.contains("held with another bank") && !page.contains("This statement of your account held with us"));
		// the code shows no disclaimer under the statement of an account of type 02 or 05
		con = post(search, statement + "&account_type=02");
		assertEquals(200, con.getResponseCode());
		page = read(con);
		assertTrue(page, !page.contains("class=\"disclaimer\""));
	}

	@Test
	public void accountStatementOfAnAccountHeldWithAnotherBankShowsItsExternalMovements() throws Exception {
		String search = menuLink(logIn(), "MENU_AB_STATEMENT");
		HttpURLConnection con = post(search, "entity=DEMOCUST&account_id=780&owner_type=05&bic_code=&account_no=0078000001"
				+ "&stmtrange=5&create_date=2026-12-01&create_date2=2026-12-31");
		assertEquals(200, con.getResponseCode());
		String page = read(con);
		assertTrue(page, page.contains("External movements"));
		// the grid of the statement the other bank sent, and the grid of the external movements
		String statement = statementGridRows(page, "accountStatementExternal.xml");
		assertTrue(statement, statement.contains("Transfer from Fabrikam GmbH") && !statement.contains("Litware"));
		String rows = statementGridRows(page, "accountStatementExternalMovements.xml");
		assertTrue(rows, rows.contains("Logistics invoice Litware") && rows.contains("3,200.00"));
		// the line the running statement holds once is listed once
		assertEquals(rows, 2, rows.split("\"description\":\"Logistics invoice Litware\"", -1).length);
		assertTrue(rows, !rows.contains("Fabrikam") && !rows.contains("Northwind"));
		// an account held with the bank (owner type 01) has no external movements
		con = post(search, "entity=DEMOCUST&account_id=60&owner_type=01&bic_code=&account_no=0060000001"
				+ "&stmtrange=5&create_date=2026-12-01&create_date2=2026-12-31");
		assertEquals(200, con.getResponseCode());
		page = read(con);
		assertTrue(page, !page.contains("accountStatementExternalMovements"));
	}

	@Test
	public void accountStatementIsExportedAsCsv() throws Exception {
		// the search form posted with the output format CSV: the movements of the period as a file
		HttpURLConnection con = post(menuLink(logIn(), "MENU_AB_STATEMENT"), "entity=DEMOCUST&account_id=60&owner_type=01"
				+ "&bic_code=&account_no=0060000001&stmtrange=5&create_date=2026-12-01&create_date2=2026-12-31&export_list=csv");
		assertEquals(200, con.getResponseCode());
		String csv = read(con);
		assertTrue(csv, Pattern.compile("Payment received from Northwind Traders.*?25,000.00.*?Office rent December", Pattern.DOTALL)
				.matcher(csv).find());
		assertTrue(csv, !csv.contains("<html"));
	}

	@Test
	public void customerTransfersBetweenTwoOfItsAccounts() throws Exception {
		String home = logIn();
		Map<String, String> record = transferForm(home, "12500.00");
		String ref = record.get("ref_id");
		assertTrue(ref.startsWith("FT"));

		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.FT_SUBMIT"), ref,
				record.get("tnx_id"), "FT", "TRF-0001")));
		// the list of the menu shows the transfer with the values typed, submitted
		String row = transferRow(home, ref);
		assertTrue(row, row.contains(">TRF-0001<") && row.contains(">0060000001<"));
		assertTrue(row, row.contains(">USD<") && row.contains(">12,500.00<"));
		assertTrue(row, row.contains(">" + messages.getProperty("N004_03") + "<"));
		// sent to the bank: the bundle FT_SUBMIT.FT.01. (productxmlout) writes the transfer
		File sent = new File("daemon/outgoing/product", ref + "_" + record.get("tnx_id") + ".xml");
		String xml = new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8);
		sent.delete();
		assertTrue(xml, xml.contains("<ref_id>" + ref + "</ref_id>") && xml.contains("12,500.00") && xml.contains("0060000002"));
	}

	@Test
	public void customerSetsUpARecurringTransfer() throws Exception {
		String home = logIn();
		Map<String, String> record = recurringTransferForm(home, 1);
		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.FT_SUBMIT"),
				record.get("ref_id"), record.get("tnx_id"), "FT", "TRF-0001")));
		String row = transferRow(home, record.get("ref_id"));
		assertTrue(row, row != null && row.contains(">900.00<"));
	}

	@Test
	public void recurringTransferStartingTodayIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		// the bank's first recurring transfer is from tomorrow (P658)
		Map<String, String> record = recurringTransferForm(home, 0);
		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains("The first transfer of a recurring transfer is to be between"));
		assertNull(transferRow(home, record.get("ref_id")));
	}

	@Test
	public void customerSavesATransferAsATemplateAndTransfersFromIt() throws Exception {
		String home = logIn();
		Map<String, String> record = transferForm(home, "750.00");
		record.put("cust_ref_id", "RENT-0001");
		record.put("template_id", "TPL-RENT");
		record.put("template_description", "Monthly rent");
		String saved = saveTemplate(record);
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.FT_SAVE_TEMPLATE"), "TPL-RENT")));

		String templates = get(menuLink(logIn(), "MENU_FT_TEMPLATE"), 200);
		Matcher link = Pattern.compile("href='([^']*)'>TPL-RENT<").matcher(templates);
		assertTrue(templates, link.find() && templates.contains(">Monthly rent<"));
		Map<String, String> fromTemplate = formFields(get(link.group(1).replace("&amp;", "&"), 200));
		assertEquals("0060000001", fromTemplate.get("applicant_act_no"));
		assertEquals("0060000002", fromTemplate.get("counterparty/counterparty_act_no"));
		assertEquals("RENT-0001", fromTemplate.get("cust_ref_id"));
		assertTrue(!record.get("ref_id").equals(fromTemplate.get("ref_id")));
		// a new transfer takes no amount from its template
		fromTemplate.put("ft_cur_code", "USD");
		fromTemplate.put("ft_amt", "750.00");
		fromTemplate.put("iss_date", today());
		String submitted = postForm("SUBMIT", fromTemplate);
		assertTrue(submitted, submitted.contains(fromTemplate.get("ref_id")));
		String row = transferRow(home, fromTemplate.get("ref_id"));
		assertTrue(row, row != null && row.contains(">RENT-0001<") && row.contains(">750.00<"));
	}

	@Test
	public void templateWithoutANameIsNotSaved() throws Exception {
		Map<String, String> record = transferForm(logIn(), "750.00");
		record.put("template_id", "");
		record.put("template_description", "No name");
		saveTemplate(record);
		// a template without its id is not valid (Template.isValid): no row is kept, none is listed
		assertTrue(get(menuLink(logIn(), "MENU_FT_TEMPLATE"), 200).indexOf(">No name<") < 0);
	}

	@Test
	public void customerPaysAPayeePickedInTheList() throws Exception {
		String home = logIn();
		Map<String, String> record = billPaymentForm(home, "1234567890");
		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.FT_SUBMIT"),
				record.get("ref_id"), record.get("tnx_id"), "FT", "VAT-2026-Q4")));
		String row = transferRow(home, record.get("ref_id"));
		assertTrue(row, row != null && row.contains(">VAT-2026-Q4<") && row.contains(">4,200.00<"));
	}

	@Test
	public void paymentWithAReferenceNotInThePayeesFormIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = billPaymentForm(home, "12AB");
		String submitted = postForm("SUBMIT", record);
		String invalid = messages.getProperty("INVALID_REFERENCE_VALUE");
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(invalid, "Tax reference")));
		assertNull(transferRow(home, record.get("ref_id")));
	}

	/**
	 * The customer registers the biller Severn Trent Water (V381) under "Administration" / "Payees" and pays it from
	 * "Pay a registered payee": the payment form carries the registered account number and the list shows the transfer.
	 * A number changed out of the payee's form is refused with the code's message and nothing is saved.
	 */
	@Test
	public void customerPaysARegisteredPayee() throws Exception {
		String home = logIn();
		Matcher common = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(common.find());
		String registration = read(post("/portal/screen/CustomerSystemFeaturesScreen",
				"option=BILLP&operation=ADD_FEATURES&featureid=3810&token=" + common.group(1)));
		Matcher formToken = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(registration);
		assertTrue(registration, formToken.find());
		String registered = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=BILLP&operation=SAVE_FEATURES"
				+ "&featureid=3810&token=" + formToken.group(1) + "&transactiondata=" + enc("<customer_payee><master_payee_id>3810"
				+ "</master_payee_id><description>Water bill 4001</description><customer_payee_ref_1>40012345</customer_payee_ref_1>"
				+ "</customer_payee>")));
		assertTrue(registered, registered.contains(messages.getProperty("FEATURES_ACTION_SUBMIT")));

		String payees = gridData(get(menuLink(home, "MENU_FT_PAY_REGISTERED_PAYEE"), 200), "GetCustomerPayeeSearchAction");
		// the row posts its parameters to the form's screen (oblatro.post of the row's SCREEN)
		Matcher link = Pattern.compile("action: '([^']*)', params: \\[([^\\]]*)\\]").matcher(payees);
		int payee = payees.indexOf("Severn Trent Water");
		assertTrue(payees, payee > 0 && link.find(Math.max(0, payees.lastIndexOf("},{\"", payee))));
		assertTrue(payees, payees.contains("\"PAYEE_CATEGORY\":\"Utilities\"") && payees.contains("\"PAYEE_CATEGORY\":\"Taxes\""));
		StringBuilder params = new StringBuilder();
		for (Matcher param = Pattern.compile("name:'(\\w+)',value:'([^']*)'").matcher(link.group(2)); param.find();) {
			params.append(params.length() == 0 ? "" : "&").append(param.group(1)).append('=').append(param.group(2));
		}
		String form = read(post(link.group(1), params.toString()));
		Map<String, String> record = formFields(form);
		assertEquals("BILLP", record.get("sub_product_code"));
		assertTrue(form, form.contains("40012345"));
		record.put("cust_ref_id", "WATER-2026-12");
		record.put("applicant_act_no", "0060000001");
		record.put("applicant_act_name", "Demo Customer Operating");
		record.put("applicant_act_cur_code", "USD");
		record.put("ft_cur_code", "USD");
		record.put("ft_amt", "86.40");
		record.put("iss_date", today());
		record.put("customer_payee_ref_1", "4001-234");
		String refused = postForm("SUBMIT", record);
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("INVALID_REFERENCE_VALUE"),
				"Customer account number")));
		assertNull(transferRow(home, record.get("ref_id")));
		record.put("customer_payee_ref_1", "40012345");
		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.FT_SUBMIT"),
				record.get("ref_id"), record.get("tnx_id"), "FT", "WATER-2026-12")));
		String row = transferRow(home, record.get("ref_id"));
		assertTrue(row, row != null && row.contains(">WATER-2026-12<") && row.contains(">86.40<"));
	}

	/**
	 * Picks the payee HM Revenue and Customs (V226) in the payee list of the main menu and fills its payment form: from
	 * the operating account, the tax reference given.
	 */
	private static Map<String, String> billPaymentForm(String home, String taxReference) throws Exception {
		String payees = get(menuLink(home, "MENU_FT_SELECT_PAYEE"), 200);
		Matcher link = Pattern.compile("href=\"([^\"]*)\">HM Revenue and Customs<").matcher(payees);
		assertTrue(payees, link.find());
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		Map<String, String> record = formFields(form);
		assertEquals("BILLS", record.get("sub_product_code"));
		assertTrue(form, form.contains("Tax reference"));
		record.put("cust_ref_id", "VAT-2026-Q4");
		record.put("applicant_act_no", "0060000001");
		record.put("applicant_act_name", "Demo Customer Operating");
		record.put("applicant_act_cur_code", "USD");
		record.put("customer_payee_ref_1", taxReference);
		record.put("ft_cur_code", "USD");
		record.put("ft_amt", "4200.00");
		record.put("iss_date", today());
		return record;
	}

	@Test
	public void customerModifiesItsLiquidityStructure() throws Exception {
		String home = logIn();
		String structures = gridData(get(menuLink(home, "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
		assertTrue(structures, structures.contains("\"CODE\":\"POOLUSD\"") && !structures.contains("POOLEUR"));
		String form = rowAction(structures, "POOLUSD", "MODIFY_FEATURES");
		assertTrue(form, form.contains("value=\"USD cash pool\"") && form.contains("0060000002"));
		// the form posts the structure as its script does, with the description and the group's minimum typed
		String structure = poolingStructure(form).replace("<structure_description>USD cash pool<", "<structure_description>Treasury pool<")
				.replaceFirst("<minimum>[^<]*<", "<minimum>5000<");
		String saved = saveStructure(form, structure);
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
				messages.getProperty("FEATURES_POOLING_STRUCTURE"), messages.getProperty("FEATURES_ACTION_SUBMIT"))));
		// the list and the structure shown have the new description and minimum, and the accounts of the sub group
		structures = gridData(get(menuLink(home, "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
		assertTrue(structures, structures.contains("\"DESCRIPTION\":\"Treasury pool\""));
		String shown = rowAction(structures, "POOLUSD", "DISPLAY_FEATURES");
		assertTrue(shown, shown.contains(">Treasury pool<") && shown.contains(">5000") && shown.contains(">0060000001<"));
	}

	@Test
	public void customerCopiesItsLiquidityStructure() throws Exception {
		String home = logIn();
		String structures = gridData(get(menuLink(home, "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
		String form = rowAction(structures, "POOLUSD", "COPY_FEATURES");
		// the copy takes its own code, description and effective date; the save copies the groups of the structure
		String structure = poolingStructure(form).replaceFirst("<structure_code>[^<]*<", "<structure_code>POOLUSD2<")
				.replaceFirst("<structure_description>[^<]*<", "<structure_description>USD pool copy<")
				.replaceFirst("<effective_date>[^<]*<", "<effective_date>01/02/2027<");
		String saved = saveStructure(form, structure);
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
				messages.getProperty("FEATURES_POOLING_STRUCTURE"), messages.getProperty("FEATURES_ACTION_SUBMIT"))));
		structures = gridData(get(menuLink(home, "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
		assertTrue(structures, structures.contains("\"CODE\":\"POOLUSD\"") && structures.contains("\"DESCRIPTION\":\"USD pool copy\""));
		String shown = rowAction(structures, "POOLUSD2", "DISPLAY_FEATURES");
		assertTrue(shown, shown.contains(">01/02/2027<") && shown.contains(">MAIN<") && shown.contains(">0060000002<"));
	}

	@Test
	public void structureOfAnotherCompanyIsNotOpened() throws Exception {
		logIn();
		String form = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=LIQUIDITY_MC&operation=MODIFY_FEATURES&featureid=2271"));
		assertTrue(form, form.contains(java.text.MessageFormat.format(messages.getProperty("ERROR_ACTION_TRANSACTION_NOT_FOUND"),
				messages.getProperty("FEATURES_POOLING_STRUCTURE"))) && !form.contains("POOLEUR"));
	}

	@Test
	public void customerDeletesAStructureNotYetInEffect() throws Exception {
		String home = logIn();
		String structures = gridData(get(menuLink(home, "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
		String deleted = rowAction(structures, "POOLGBP", "DELETE_FEATURES");
		assertTrue(deleted, deleted.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
				messages.getProperty("FEATURES_POOLING_STRUCTURE") + " (POOLGBP)", messages.getProperty("FEATURES_ACTION_DELETE"))));
		structures = gridData(get(menuLink(home, "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
		assertTrue(structures, !structures.contains("POOLGBP") && structures.contains("POOLUSD"));
	}

	@Test
	public void structureInEffectIsNotDeleted() throws Exception {
		String structures = gridData(get(menuLink(logIn(), "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
		String refused = rowAction(structures, "POOLUSD", "DELETE_FEATURES");
		String message = messages.getProperty("FEATURES_DELETE_POOLING_STRUCTURE");
		assertTrue(refused, refused.contains(message.substring(message.indexOf("{0}") + 3)));
		structures = gridData(get(menuLink(logIn(), "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
		assertTrue(structures, structures.contains("POOLUSD"));
	}

	@Test
	public void checkerApprovesTheChangeOfALiquidityStructure() throws Exception {
		byte[] companyData = dualControl(true, null);
		try {
			String structures = gridData(get(menuLink(logIn(), "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
			String form = rowAction(structures, "POOLPAY", "MODIFY_FEATURES");
			String saved = saveStructure(form, poolingStructure(form).replace(">Payroll pool<", ">Salaries pool<"));
			assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK_PENDING"),
					messages.getProperty("FEATURES_POOLING_STRUCTURE"), messages.getProperty("FEATURES_ACTION_SUBMIT"))));
			// the change waits for approval: the maker sees it with its status and is not offered to check it
			structures = gridData(get(menuLink(logIn(), "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
			assertTrue(structures, structures.contains("\"DESCRIPTION\":\"Salaries pool\"")
					&& structures.contains(messages.getProperty("N002_AM")) && !structures.contains("CHECK_FEATURES"));
			// the checker opens and approves it; the structure takes the change
			structures = gridData(get(menuLink(logIn("CHECKER"), "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
			String check = rowAction(structures, "POOLPAY", "CHECK_FEATURES");
			StringBuilder approve = new StringBuilder("operation=APPROVE_FEATURES");
			Matcher input = Pattern.compile("<input([^>]*)>").matcher(check.substring(check.indexOf("id=\"liqform\"")));
			while (input.find()) {
				String name = attribute(input.group(1), "name");
				if (name != null && name.matches("option|featureid|token|tnxid")) {
					approve.append('&').append(name).append('=').append(enc(attribute(input.group(1), "value")));
				}
			}
			String approved = read(post("/portal/screen/CustomerSystemFeaturesScreen", approve.toString()));
			assertTrue(approved, approved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
					messages.getProperty("FEATURES_POOLING_STRUCTURE"), messages.getProperty("FEATURES_ACTION_APPROVED"))));
			structures = gridData(get(menuLink(logIn(), "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
			assertTrue(structures, structures.contains("\"DESCRIPTION\":\"Salaries pool\"") && !structures.contains(messages.getProperty("N002_AM")));
			String shown = rowAction(structures, "POOLPAY", "DISPLAY_FEATURES");
			assertTrue(shown, shown.contains(">Salaries pool<") && shown.contains(">Payroll funding<"));
		} finally {
			dualControl(false, companyData);
		}
	}

	/** Gives Demo Customer (or the company given) dual control (a setting of the bank, in the company's data: a Hashtable;
	 * the bank's customer maintenance is not joined), or with {@code before} puts its data back; the data before. */
	private static byte[] dualControl(boolean on, byte[] before) throws Exception {
		return dualControl(2, "DEMOCUST", on, before);
	}

	private static byte[] dualControl(int company, String name, boolean on, byte[] before) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "")) {
			byte[] data;
			try (java.sql.ResultSet rs = con.createStatement().executeQuery("select OBJECTDATA from GTP_COMPANY where COMPANY_ID = " + company)) {
				rs.next();
				data = rs.getBytes(1);
			}
			byte[] updated = before;
			if (on) {
				java.util.Hashtable<Object, Object> perms = new java.util.Hashtable<>();
				if (data != null) {
					try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(data))) {
						perms.putAll((Map<?, ?>) in.readObject());
					}
				}
				perms.put("dual_control", "01");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try (java.io.ObjectOutputStream objects = new java.io.ObjectOutputStream(out)) {
					objects.writeObject(perms);
				}
				updated = out.toByteArray();
			}
			try (java.sql.PreparedStatement st = con.prepareStatement("update GTP_COMPANY set OBJECTDATA = ? where COMPANY_ID = " + company)) {
				st.setBytes(1, updated);
				st.executeUpdate();
			}
			// as the bank's update of a company does (DBCompanyManager.clearCompanyObjectCache): the portal reads it again
			com.oblatro.portal.core.cache.ApplicationCache.getInstance().removeFromCache(
					com.oblatro.portal.core.cache.ApplicationCache.COMPANY_DETAILS, String.valueOf(company));
			com.oblatro.portal.core.cache.ApplicationCache.getInstance().removeFromCache(
					com.oblatro.portal.core.cache.ApplicationCache.COMPANY_DETAILS, name);
			return data;
		}
	}

	@Test
	public void customerIsHandedOverToTheCashManagementApplication() throws Exception {
		String page = get(menuLink(logIn(), "MENU_CASH_MANAGEMENT_APP"), 200);
		// the page opens the application with a token of the session; the application signs the user in with it
		Matcher open = Pattern.compile("window.open\\('([^']*)'").matcher(page);
		assertTrue(page, open.find());
		String application = get(open.group(1), 200);
		assertTrue(application, application.contains("<span id=\"uid\">USER|DEMOCUST</span>"));
		// the token has served: the portal refuses it a second time
		assertTrue(get(open.group(1), 401).contains("The portal refused the token."));
	}

	/** Follows the action (operation) of the grid row of the structure code, as its link posts it (after the user's
	 * confirmation for a delete); the page. */
	private static String rowAction(String grid, String code, String operation) throws Exception {
		Matcher row = Pattern.compile("\\{\"(?:(?!\\{\").)*\"CODE\":\"" + code + "\"(?:(?!\\{\").)*").matcher(grid);
		assertTrue(grid, row.find());
		Matcher link = Pattern.compile("\\{action: '([^']*)', params: \\[([^\\]]*operation',value:'" + operation
				+ "'[^\\]]*)\\]").matcher(row.group());
		assertTrue(row.group(), link.find());
		StringBuilder params = new StringBuilder();
		Matcher param = Pattern.compile("\\{name:'(\\w+)',value:'([^']*)'\\}").matcher(link.group(2));
		while (param.find()) {
			params.append(params.length() > 0 ? "&" : "").append(param.group(1)).append('=').append(param.group(2));
		}
		HttpURLConnection con = post(link.group(1), params.toString());
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** Saves the structure as the form posts it (its hidden fields before the record, the structure as transactiondata). */
	private static String saveStructure(String form, String structure) throws Exception {
		return saveStructure("/portal/screen/CustomerSystemFeaturesScreen", form, structure);
	}

	private static String saveStructure(String screen, String form, String structure) throws Exception {
		StringBuilder save = new StringBuilder("transactiondata=" + enc(structure) + "&operation=SAVE_FEATURES");
		Matcher input = Pattern.compile("<input([^>]*)>").matcher(form.substring(0, form.indexOf("<fieldset")));
		while (input.find()) {
			String name = attribute(input.group(1), "name");
			if (!"transactiondata".equals(name)) {
				save.append('&').append(name).append('=').append(enc(attribute(input.group(1), "value")));
			}
		}
		return read(post(screen, save.toString()));
	}

	/** The pooling_structure the form's script posts: the inputs of each record (data-record) nested as its element. */
	private static String poolingStructure(String form) {
		StringBuilder xml = new StringBuilder();
		java.util.Deque<String> records = new java.util.ArrayDeque<>();
		Matcher tag = Pattern.compile("<(fieldset|tr)[^>]*data-record=\"(\\w+)\"[^>]*>|</(fieldset|tr)>|<input([^>]*)>").matcher(form);
		while (tag.find()) {
			if (tag.group(2) != null) {
				records.push(tag.group(2));
				xml.append('<').append(tag.group(2)).append('>');
			} else if (tag.group(3) != null) {
				xml.append("</").append(records.pop()).append('>');
			} else if (!records.isEmpty()) {
				String name = attribute(tag.group(4), "name");
				xml.append('<').append(name).append('>').append(attribute(tag.group(4), "value")).append("</").append(name).append('>');
			}
		}
		return xml.toString();
	}

	/** Saves the record as a template as the form's script posts it, with the transfer it is made from. */
	private static String saveTemplate(Map<String, String> record) throws Exception {
		return read(postRecord("/portal/screen/FundTransferScreen", "ft_tnx_record", "SAVE_TEMPLATE", record,
				"&referenceid=" + record.get("ref_id") + "&tnxid=" + record.get("tnx_id") + "&productcode=FT&subproductcode="
						+ record.get("sub_product_code")));
	}

	/** The internal transfer form, a monthly transfer of 900.00 three times from today + days. */
	private static Map<String, String> recurringTransferForm(String home, int days) throws Exception {
		Map<String, String> record = transferForm(home, "900.00");
		record.put("recurring_payment_enabled", "Y");
		record.put("recurring_start_date", java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(days)
				.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
		record.put("recurring_frequency", "MONTHLY");
		record.put("recurring_number_transfers", "3");
		return record;
	}

	@Test
	public void transferOfANegativeAmountIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = transferForm(home, "-500.00");
		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("AMOUNT_NOT_CORRECT")));
		assertNull(transferRow(home, record.get("ref_id")));
		assertTrue(!new File("daemon/outgoing/product", record.get("ref_id") + "_" + record.get("tnx_id") + ".xml").exists());
	}

	/**
	 * A treasury transfer to a third party ("Treasury transfer to a third party") of -25.00: the transfer's own checks
	 * (GTPSecurityCheck.validateFile, the TRTPT amount) refuse it with their message, and "Treasury transfers" does not
	 * list it.
	 */
	@Test
	public void treasuryTransferOfANegativeAmountIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = formFields(get(menuLink(home, "MENU_TRFT_CREATE_TPT"), 200));
		record.put("cust_ref_id", "TRTPT-NEG");
		record.put("applicant_act_no", "0060000001");
		record.put("applicant_act_name", "Demo Customer Operating");
		record.put("applicant_act_cur_code", "USD");
		record.put("counterparty/counterparty_name", "Contoso Ltd");
		record.put("counterparty/counterparty_act_no", "0088000456");
		record.put("counterparty/counterparty_cur_code", "USD");
		record.put("ft_cur_code", "USD");
		record.put("ft_amt", "-25.00");
		record.put("iss_date", today());
		String refused = postForm("/portal/screen/TreasuryFundTransferScreen", "ft_tnx_record", "SUBMIT", record);
		assertTrue(refused, refused.contains(messages.getProperty("message.error")));
		assertTrue(!get(menuLink(home, "MENU_TRFT_LIST"), 200).contains(">" + record.get("ref_id") + "<"));
	}

	@Test
	public void customerTransfersToABeneficiary() throws Exception {
		String home = logIn();
		Map<String, String> record = beneficiaryTransferForm(home, "2500.00");
		String ref = record.get("ref_id");
		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.FT_SUBMIT"), ref,
				record.get("tnx_id"), "FT", "TPT-0001")));
		String row = transferRow(home, ref);
		assertTrue(row, row.contains(">TPT-0001<") && row.contains(">0060000001<") && row.contains(">2,500.00<"));
		assertTrue(row, row.contains(">" + messages.getProperty("N004_03") + "<"));
	}

	@Test
	public void transferAboveTheBeneficiarysLimitIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = beneficiaryTransferForm(home, "15000.00");
		String submitted = postForm("SUBMIT", record);
		String limit = messages.getProperty("PAB_THRESHOLD_AMOUNT_EXCEEDED").replace("''", "'");
		assertTrue(submitted, submitted.contains(limit.substring(limit.indexOf("{1}") + 3, limit.indexOf("{2}"))));
		assertNull(transferRow(home, record.get("ref_id")));
	}

	/**
	 * Opens the third-party transfer form from the main menu and fills it: from the operating account to the beneficiary
	 * Northwind Traders of the beneficiary master (V64: reference 640, its limit 10,000.00 USD a transfer).
	 */
	private static Map<String, String> beneficiaryTransferForm(String home, String amount) throws Exception {
		Map<String, String> record = formFields(get(menuLink(home, "MENU_FT_CREATE_TPT"), 200));
		assertEquals("TPT", record.get("sub_product_code"));
		record.put("cust_ref_id", "TPT-0001");
		record.put("applicant_act_no", "0060000001");
		record.put("applicant_act_name", "Demo Customer Operating");
		record.put("applicant_act_cur_code", "USD");
		record.put("pre_approved", "640");
		record.put("counterparty/counterparty_act_no", "0077000123");
		record.put("counterparty/counterparty_name", "Northwind Traders");
		record.put("counterparty/counterparty_cur_code", "USD");
		record.put("ft_cur_code", "USD");
		record.put("ft_amt", amount);
		record.put("iss_date", today());
		return record;
	}

	@Test
	public void customerMakesADomesticTransfer() throws Exception {
		String home = logIn();
		Map<String, String> record = domesticTransferForm(home, "SUPP", "3200.00");
		String ref = record.get("ref_id");
		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.FT_SUBMIT"), ref,
				record.get("tnx_id"), "FT", "DOM-0001")));
		String row = transferRow(home, ref);
		assertTrue(row, row.contains(">DOM-0001<") && row.contains(">0060000001<") && row.contains(">3,200.00<"));
		assertTrue(row, row.contains(">" + messages.getProperty("N004_03") + "<"));
	}

	@Test
	public void domesticTransferForAPurposeTheBankDoesNotKnowIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = domesticTransferForm(home, "GIFT", "3200.00");
		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("FT_ERROR_108")));
		assertNull(transferRow(home, record.get("ref_id")));
	}

	/**
	 * Opens the domestic transfer form from the main menu and fills it: from the operating account to the beneficiary
	 * Contoso Ltd of the beneficiary master at First City Bank (V169: reference 1690), for the purpose given.
	 */
	private static Map<String, String> domesticTransferForm(String home, String purpose, String amount) throws Exception {
		Map<String, String> record = formFields(get(menuLink(home, "MENU_FT_CREATE_DOM"), 200));
		assertEquals("DOM", record.get("sub_product_code"));
		record.put("cust_ref_id", "DOM-0001");
		record.put("applicant_act_no", "0060000001");
		record.put("applicant_act_name", "Demo Customer Operating");
		record.put("applicant_act_cur_code", "USD");
		record.put("pre_approved", "1690");
		record.put("counterparty/counterparty_act_no", "0088000456");
		record.put("counterparty/counterparty_name", "Contoso Ltd");
		record.put("counterparty/counterparty_cur_code", "USD");
		record.put("counterparty/cpty_bank_name", "First City Bank");
		record.put("counterparty/cpty_bank_code", "FCB01");
		record.put("transfer_purpose", purpose);
		record.put("ft_cur_code", "USD");
		record.put("ft_amt", amount);
		record.put("iss_date", today());
		return record;
	}

	@Test
	public void customerOrdersADemandDraft() throws Exception {
		String home = logIn();
		Map<String, String> record = demandDraftForm(home, "DE");
		String ref = record.get("ref_id");
		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.FT_SUBMIT"), ref,
				record.get("tnx_id"), "FT", "DD-0001")));
		String row = transferRow(home, ref);
		assertTrue(row, row.contains(">DD-0001<") && row.contains(">0060000001<") && row.contains(">4,750.00<"));
	}

	@Test
	public void demandDraftOnAnUnknownCountryIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = demandDraftForm(home, "XX");
		String submitted = postForm("SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("FT_ERROR_104")));
		assertNull(transferRow(home, record.get("ref_id")));
	}

	/**
	 * Opens the demand draft form from the main menu and fills it: a draft of the operating account to the order of
	 * Fabrikam GmbH of the beneficiary master (V169: reference 1691), drawn on the country given.
	 */
	private static Map<String, String> demandDraftForm(String home, String country) throws Exception {
		Map<String, String> record = formFields(get(menuLink(home, "MENU_FT_CREATE_PIDD"), 200));
		assertEquals("PIDD", record.get("sub_product_code"));
		record.put("cust_ref_id", "DD-0001");
		record.put("applicant_act_no", "0060000001");
		record.put("applicant_act_name", "Demo Customer Operating");
		record.put("applicant_act_cur_code", "USD");
		record.put("pre_approved", "1691");
		record.put("counterparty/counterparty_name", "Fabrikam GmbH");
		record.put("counterparty/counterparty_cur_code", "USD");
		record.put("drawn_on_country", country);
		record.put("ft_cur_code", "USD");
		record.put("ft_amt", "4750.00");
		record.put("iss_date", today());
		return record;
	}

	@Test
	public void customerSubmitsABulkOfTwoTransfers() throws Exception {
		String home = logIn();
		Map<String, String> bulk = bulkForm(home, today());
		String ref = bulk.get("ref_id");
		// each transfer: the bulk's Add a transfer, the transfer form of the bulk, Add to the bulk (back to the bulk)
		for (String amount : new String[] {"1200.00", "800.00"}) {
			Map<String, String> transfer = bulkTransferForm(bulk, amount);
			HttpURLConnection added = postRecord("/portal/screen/BulkScreen", "ft_tnx_record", "ADD_FT", transfer);
			assertEquals(read(added), 302, added.getResponseCode());
			String page = get(new URL(added.getHeaderField("Location")).getFile(), 200);
			bulk = formFields(page, "bk_tnx_record");
		}
		assertEquals(ref, bulk.get("ref_id"));
		String submitted = postForm("/portal/screen/BulkScreen", "bk_tnx_record", "SUBMIT", bulk);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.BK_SUBMIT"), ref,
				bulk.get("tnx_id"), "BK", "BLK-0001")));
		String list = get(menuLink(home, "MENU_BK_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#[0-9A-F]+'><td align=\"center\">" + ref + "</td>.*?</tr>").matcher(list);
		assertTrue(list, row.find());
		assertTrue(row.group(), row.group().contains(">BLK-0001<") && row.group().contains(">2<") && row.group().contains(">2,000.00<"));
		// sent to the bank: the bundle BK_SUBMIT.BK.01. (productxmlout) writes the bulk
		File sent = new File("daemon/outgoing/product", ref + "_" + bulk.get("tnx_id") + ".xml");
		String xml = new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8);
		sent.delete();
		assertTrue(xml, xml.contains("<ref_id>" + ref + "</ref_id>") && xml.contains("BLK-0001") && xml.contains("<bk_total_amt>2,000.00<"));
		assertTrue(xml, xml.contains("<ft_amt>1,200.00</ft_amt>") && xml.contains("<ft_amt>800.00</ft_amt>"));
	}

	/**
	 * "View the transaction" of a submitted bulk (ReportingPopup, the bulk's view cash/xsl/details.xsl): the bulk
	 * with its total; its "Export as" CSV and XLS (options CSV_BK_DETAILS, XLS_BK_DETAILS, the list
	 * core/listdef/customer/BK/listTransactionsInBKCSVForTPTandINT.xml) give the transfers of that bulk alone.
	 */
	@Test
	public void customerViewsASubmittedBulkAndExportsItsTransfers() throws Exception {
		String home = logIn();
		Map<String, String> bulk = bulkForm(home, today());
		String ref = bulk.get("ref_id");
		for (String amount : new String[] {"731.15", "1204.60"}) {
			HttpURLConnection added = postRecord("/portal/screen/BulkScreen", "ft_tnx_record", "ADD_FT", bulkTransferForm(bulk, amount));
			bulk = formFields(get(new URL(added.getHeaderField("Location")).getFile(), 200), "bk_tnx_record");
		}
		String submitted = postForm("/portal/screen/BulkScreen", "bk_tnx_record", "SUBMIT", bulk);
		new File("daemon/outgoing/product", ref + "_" + bulk.get("tnx_id") + ".xml").delete();
		String popup = viewOfSubmission(submitted, "BK", ref, bulk.get("tnx_id"));
		String query = "&productcode=BK&referenceid=" + ref + "&tnxid=" + bulk.get("tnx_id");
		assertTrue(popup, popup.contains("<th>cust ref id</th><td>BLK-0001</td>") && popup.contains("<th>bk total amt</th><td>1,935.75</td>")
				&& popup.contains("<option value='CSV_BK_DETAILS'>") && popup.contains("<option value='XLS_BK_DETAILS'>"));
		for (String option : new String[] {"CSV_BK_DETAILS", "XLS_BK_DETAILS"}) {
			HttpURLConnection export = open("/portal/screen/ReportingPopup?option=" + option + query);
			// the XLS file holds its texts in 16 bits
			String file = read(export).replace("\u0000", "");
			assertEquals(file, 200, export.getResponseCode());
			assertTrue(export.getHeaderField("Content-disposition"), export.getHeaderField("Content-disposition").contains(ref));
			assertTrue(file, file.contains("731.15") && file.contains("1,204.60") && !file.contains("1,200.00"));
		}
		// the list's first choice, PDF (trade/xsl/details_fo.xsl, the view of STYLESHEET_BK_FO_URL)
		HttpURLConnection pdf = open("/portal/screen/ReportingPopup?option=EXPORT_PDF_DETAILS" + query);
		assertTrue(read(pdf).startsWith("%PDF") && "application/pdf".equals(pdf.getContentType()));
	}

	/** The submission answer's "View the transaction" (showReporting / showPreview of the transaction) opened. */
	private static String viewOfSubmission(String submitted, String product, String ref, String tnx) throws Exception {
		Matcher view = Pattern.compile("oblatro\\.popup\\.show(?:Reporting|Preview)\\('([A-Z_]+)','" + product + "','" + ref + "','" + tnx + "'")
				.matcher(submitted);
		assertTrue(submitted, view.find());
		return get("/portal/screen/ReportingPopup?option=" + view.group(1) + "&productcode=" + product + "&referenceid=" + ref + "&tnxid=" + tnx, 200);
	}

	@Test
	public void transferOfABulkDatedBeforeTodayIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		String yesterday = java.time.LocalDate.now(java.time.ZoneOffset.UTC).minusDays(1)
				.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		Map<String, String> transfer = bulkTransferForm(bulkForm(home, yesterday), "500.00");
		String refused = postForm("/portal/screen/BulkScreen", "ft_tnx_record", "ADD_FT", transfer);
		assertTrue(refused, refused.contains(messages.getProperty("BK_ERROR_004")));
		assertNull(transferRow(home, transfer.get("ref_id")));
		// a debit account name that is not the account's: the check's text (the account number's first half)
		Map<String, String> misnamed = bulkTransferForm(bulkForm(home, today()), "500.00");
		misnamed.put("applicant_act_name", "Operating account");
		refused = postForm("/portal/screen/BulkScreen", "ft_tnx_record", "ADD_FT", misnamed);
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("FT_ERROR_002"), "00600")));
		assertNull(transferRow(home, misnamed.get("ref_id")));
	}

	/** Opens the bulk form from the main menu and fills it: a payment bulk of internal transfers of the operating account. */
	private static Map<String, String> bulkForm(String home, String valueDate) throws Exception {
		String form = get(menuLink(home, "MENU_BK_CREATE"), 200);
		assertTrue(form, form.contains("<label for=\"sub_product_code\">"));
		Map<String, String> bulk = formFields(form, "bk_tnx_record");
		bulk.put("sub_product_code", "PAYMT");
		bulk.put("entity", "DEMOCUST");
		bulk.put("bk_type", "PAYMT");
		bulk.put("child_product_code", "FT");
		bulk.put("child_sub_product_code", "INT");
		bulk.put("cust_ref_id", "BLK-0001");
		bulk.put("applicant_act_no", "0060000001");
		bulk.put("applicant_act_name", "Demo Customer Operating");
		bulk.put("applicant_act_cur_code", "USD");
		bulk.put("bk_cur_code", "USD");
		bulk.put("value_date", valueDate);
		bulk.put("description", "Payroll funding");
		return bulk;
	}

	/** The bulk's Add a transfer: the transfer form of the bulk, filled for the payroll account. */
	private static Map<String, String> bulkTransferForm(Map<String, String> bulk, String amount) throws Exception {
		Map<String, String> transfer = formFields(postForm("/portal/screen/BulkScreen", "bk_tnx_record", "ADD_TRANSACTION", bulk));
		assertEquals(bulk.get("ref_id"), transfer.get("bulk_ref_id"));
		transfer.put("applicant_act_no", "0060000001");
		transfer.put("applicant_act_name", "Demo Customer Operating");
		transfer.put("applicant_act_cur_code", "USD");
		transfer.put("counterparty/counterparty_act_no", "0060000002");
		transfer.put("counterparty/counterparty_cur_code", "USD");
		transfer.put("ft_cur_code", "USD");
		transfer.put("ft_amt", amount);
		transfer.put("iss_date", bulk.get("value_date"));
		return transfer;
	}

	@Test
	public void customerUploadsABulkPaymentFile() throws Exception {
		String home = logIn();
		// the file: a header line (upload type, debit account, currency, value date, your reference), a line per transfer
		String file = "UPINT,0060000001,USD," + today() + ",UPL-0001,Salaries\n0060000002,1500.00,LINE-1,\n0060000002,250.00,LINE-2,\n";
		Map<String, String> upload = new LinkedHashMap<>();
		String submitted = bulkUpload(home, file, upload);
		assertTrue(submitted, Pattern.compile(messages.getProperty("ACTION_UPLOAD_FILE_SUCCESSFULL").replace("{0}", "SE[0-9]+")).matcher(submitted).find());
		String list = get(menuLink(home, "MENU_BK_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#[0-9A-F]+'><td align=\"center\">BK[0-9]+</td><td align=\"center\">UPL-0001</td>.*?</tr>").matcher(list);
		assertTrue(list, row.find());
		assertTrue(row.group(), row.group().contains(">0060000001<") && row.group().contains(">2<") && row.group().contains(">1,750.00<"));
		// the upload report's "Export as" CSV: the bulk made from the file
		String csv = get("/portal/screen/ReportingPopup?option=CSV_BK_UPLOAD_DETAILS&productcode=SE&referenceid=" + upload.get("ref_id")
				+ "&tnxid=" + upload.get("tnx_id"), 200);
		assertTrue(csv, csv.contains("UPL-0001") && csv.contains("1,750.00"));
	}

	@Test
	public void bulkFileWithABadLineIsReportedAndNoBulkIsSaved() throws Exception {
		String home = logIn();
		// line 3 credits an account that is not the customer's: the entity rejects a file with errors
		String file = "UPINT,0060000001,USD," + today() + ",UPL-0002,Salaries\n0060000002,1500.00,LINE-1,\n0099999999,250.00,LINE-2,\n";
		Map<String, String> upload = new LinkedHashMap<>();
		String submitted = bulkUpload(home, file, upload);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("ACTION_UPLOAD_FILE_SUCCESSFULL"), upload.get("ref_id"))));
		String report = get("/portal/screen/SecureEmailScreen?option=BKUPL_REPORT&referenceid=" + upload.get("ref_id") + "&tnxid=" + upload.get("tnx_id"), 200);
		assertTrue(report, report.contains("<td>3</td><td>0</td><td>L0003</td><td>" + messages.getProperty("L0003") + "</td>"));
		// the transfer check's error of that line shows its text too
		String creditAccount = java.text.MessageFormat.format(messages.getProperty("FT_ERROR_003"), "0099999999");
		assertTrue(report, report.contains("<td>FT_ERROR_003</td><td>" + creditAccount + "</td>"));
		// the report's "Export as": CSV lists the error of line 3, PDF the report
		assertTrue(report, report.contains("<option value='CSV_BK_UPLOAD_DETAILS'>"));
		String query = "&productcode=SE&referenceid=" + upload.get("ref_id") + "&tnxid=" + upload.get("tnx_id");
		String csv = get("/portal/screen/ReportingPopup?option=CSV_BK_UPLOAD_DETAILS" + query, 200);
		assertTrue(csv, csv.contains("L0003") && csv.contains(messages.getProperty("L0003")) && csv.contains(creditAccount));
		HttpURLConnection pdf = open("/portal/screen/ReportingPopup?option=PDF_BK_UPLOAD_DETAILS" + query);
		assertTrue(read(pdf).startsWith("%PDF") && "application/pdf".equals(pdf.getContentType()));
		String list = get(menuLink(home, "MENU_BK_LIST"), 200);
		assertTrue(list, !list.contains(">UPL-0002<"));
	}

	/** Opens the upload form from the main menu, uploads the file to its transaction and sends it (the record posted); the answer. */
	private static String bulkUpload(String home, String content, Map<String, String> record) throws Exception {
		String form = get(menuLink(home, "MENU_BK_UPLOAD"), 200);
		record.putAll(formFields(form, "se_tnx_record"));
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(form);
		assertTrue(token.find());
		record.put("entity", "DEMOCUST");
		record.put("product_group", "PAYMT");
		record.put("product_type", "UPINT");
		record.put("free_format_text", "Salaries of December");
		String boundary = "----portal" + System.nanoTime();
		StringBuilder body = new StringBuilder();
		String[][] fields = { { "token", token.group(1) }, { "operation", "UPLOAD" }, { "att_ref_id", record.get("ref_id") },
				{ "att_tnx_id", record.get("tnx_id") }, { "attachmentgroup", "" }, { "attachment_type", "attachment" },
				{ "validation_type", "" }, { "file_name", "" }, { "file_title", "Bulk file" } };
		for (String[] field : fields) {
			body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n");
		}
		body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"bulk.csv\"\r\nContent-Type: text/csv\r\n\r\n"
				+ content + "\r\n--" + boundary + "--\r\n");
		HttpURLConnection con = open("/portal/screen/GTPUploadScreen");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		String uploaded = read(con);
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(uploaded);
		assertTrue(uploaded, id.find());
		HttpURLConnection sent = postRecord("/portal/screen/SecureEmailScreen", "se_tnx_record", "SUBMIT", record, "&option=BKUPL&attids=" + id.group(1));
		assertEquals(200, sent.getResponseCode());
		return read(sent);
	}

	@Test
	public void customerSetsUpAStandingOrder() throws Exception {
		String home = logIn();
		Map<String, String> order = formFields(get(menuLink(home, "MENU_TO_CREATE"), 200), "to_tnx_record");
		String ref = order.get("ref_id");
		assertTrue(ref, ref.startsWith("TO"));
		order.put("tnx_type_code", "01");
		order.put("entity", "DEMOCUST");
		order.put("cust_ref_id", "RENT-0001");
		order.put("applicant_act_no", "0060000001");
		order.put("applicant_act_name", "Demo Customer Operating");
		order.put("applicant_act_cur_code", "USD");
		order.put("counterparty/counterparty_act_no", "0077000123");
		order.put("counterparty/counterparty_name", "Northwind Traders");
		order.put("to_cur_code", "USD");
		order.put("to_amt", "1850.00");
		order.put("periode", "MONTHLY");
		String first = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(10).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		order.put("first_payement_date", first);
		order.put("final_payement_date", "31/12/2027");
		String submitted = postForm("/portal/screen/TransferOrderScreen", "to_tnx_record", "SUBMIT", order);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TO_SUBMIT"), ref,
				order.get("tnx_id"), "TO", "RENT-0001")));
		String view = viewOfSubmission(submitted, "TO", ref, order.get("tnx_id"));
		assertTrue(view, view.contains("<th>cust ref id</th><td>RENT-0001</td>"));
		// the list: the order with the bank's reference (the standing order system's answer), accepted as new
		String list = get(menuLink(home, "MENU_TO_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'><td align='center'><a [^>]*>" + ref + "</a></td>.*?</tr>").matcher(list);
		assertTrue(list, row.find());
		assertTrue(row.group(), row.group().contains(">RENT-0001<") && row.group().matches("(?s).*>DEMO\\d+<.*")
				&& row.group().contains(">1,850.00<") && row.group().contains(">" + messages.getProperty("N005_03") + "<"));
		// the row's terminate icon opens the order; Submit terminates it (sub type 22): the list shows it cancelled
		Map<String, String> terminate = formFields(read(post("/portal/screen/TransferOrderScreen", rowAction(row.group(), "TERMINATE"))),
				"to_tnx_record");
		HttpURLConnection con = postRecord("/portal/screen/TransferOrderScreen", "to_tnx_record", "SUBMIT", terminate, "&sub_tnx_type_code=22");
		assertEquals(200, con.getResponseCode());
		list = get(menuLink(home, "MENU_TO_LIST"), 200);
		row = Pattern.compile("<tr bgcolor='#FFFFFF'><td align='center'><a [^>]*>" + ref + "</a></td>.*?</tr>").matcher(list);
		assertTrue(row.find());
		assertTrue(row.group(), row.group().contains(">" + messages.getProperty("N005_06") + "<") && !row.group().contains("'TERMINATE'"));
		// its reference opens its inquiry, whose history grid answers (the transactions the bank has processed: none yet)
		String history = history(get(referenceLink(list, ref), 200));
		assertTrue(history, history.contains("\"items\":[") && !history.contains(order.get("tnx_id")));
	}

	@Test
	public void customerNamesAnAccount() throws Exception {
		String home = logIn();
		// the entities of the menu entry's grid, then the accounts of the entity, then the nickname form of the account
		String entities = gridData(get(menuLink(home, "MENU_AB_NICKNAME"), 200));
		Matcher entity = Pattern.compile("\"SCREEN\":\"([^\"]*)\"").matcher(entities);
		assertTrue(entities, entity.find());
		String accountsPage = get(entity.group(1).replace("\\/", "/"), 200);
		String accounts = gridData(accountsPage);
		// the modify action of the operating account's row posts to the nickname form
		Matcher modify = Pattern.compile("\"ACTION\":\"<a href=\\\\\"javascript:oblatro.post\\(\\{action: '([^']*)', params: \\[([^\\]]*)\\]"
				+ "[^}]*}[^}]*\"ACCOUNTNUMBER\":\"0060000001\"").matcher(accounts);
		assertTrue(accounts, modify.find());
		StringBuilder params = new StringBuilder();
		Matcher param = Pattern.compile("\\{name:'(\\w+)',value:'([^']*)'\\}").matcher(modify.group(2));
		while (param.find()) {
			params.append(params.length() > 0 ? "&" : "").append(param.group(1)).append('=').append(param.group(2));
		}
		HttpURLConnection con = post(modify.group(1), params.toString());
		assertEquals(200, con.getResponseCode());
		String form = read(con);
		// the form posts the nickname typed as the page's script does
		StringBuilder save = new StringBuilder("transactiondata=" + enc("<account_nick_name>Main USD</account_nick_name>"));
		Matcher input = Pattern.compile("<input([^>]*)>").matcher(form);
		while (input.find()) {
			String name = attribute(input.group(1), "name");
			if ("hidden".equals(attribute(input.group(1), "type")) && !"transactiondata".equals(name)) {
				save.append('&').append(name).append('=').append(enc(attribute(input.group(1), "value")));
			}
		}
		Matcher action = Pattern.compile("<form([^>]*id=\"nicknameform\"[^>]*)>").matcher(form);
		assertTrue(form, action.find());
		con = post("/portal/screen/" + attribute(action.group(1), "action"), save.toString());
		assertEquals(200, con.getResponseCode());
		String saved = read(con);
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
				messages.getProperty("FEATURES_ACCOUNT_NAME"), messages.getProperty("FEATURES_ACTION_SAVE"))));
		// the account summary shows the nickname
		String summary = get(menuLink(home, "MENU_AB_SUMMARY"), 200);
		assertTrue(summary, Pattern.compile(">0060000001<.*?>Operating account<.*?>Main USD<", Pattern.DOTALL).matcher(summary).find());
	}

	/** The rows of the grid of a page: its store's answer to the page's session. */
	private static String gridData(String page) throws Exception {
		return gridData(page, "MCCustomerSystemSearchAction");
	}

	/** The rows of the page's grid, which its store loads from the Ajax action. */
	private static String gridData(String page, String ajaxAction) throws Exception {
		Matcher store = Pattern.compile("url='([^']*" + ajaxAction + "[^']*)'").matcher(page);
		assertTrue(page, store.find());
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(token.find());
		HttpURLConnection con = post(store.group(1).replace("&amp;", "&"), "token=" + token.group(1));
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	@Test
	public void customerPlacesATermDeposit() throws Exception {
		String home = logIn();
		Map<String, String> record = depositForm(home, "3");
		String ref = record.get("ref_id");
		String submitted = postForm("/portal/screen/TermDepositScreen", "td_tnx_record", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TD_SUBMIT"), ref,
				record.get("tnx_id"), "TD", "DEP-0001")));
		String view = viewOfSubmission(submitted, "TD", ref, record.get("tnx_id"));
		assertTrue(view, view.contains("<th>cust ref id</th><td>DEP-0001</td>"));
		String row = depositRow(home, ref);
		assertTrue(row, row.contains(">DEP-0001<") && row.contains(">0060000001<") && row.contains(">50,000.00<"));
		assertTrue(row, row.contains(">" + messages.getProperty("N004_03") + "<"));
		// sent to the bank: the bundle TD_SUBMIT.TD.01. (productxmlout) writes the deposit
		File sent = new File("daemon/outgoing/product", ref + "_" + record.get("tnx_id") + ".xml");
		String xml = new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8);
		sent.delete();
		assertTrue(xml, xml.contains("<ref_id>" + ref + "</ref_id>") && xml.contains("50,000.00"));
	}

	@Test
	public void customerReopensADraftDepositFromItsListChangesAndSubmitsIt() throws Exception {
		String home = logIn();
		Map<String, String> record = depositForm(home, "6");
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		record.put("cust_ref_id", "DEP-0002");
		postForm("/portal/screen/TermDepositScreen", "td_tnx_record", "SAVE", record);

		// the draft's transaction in the list of term deposits opens it in its form, with the values saved
		Matcher link = Pattern.compile("<a href='([^']*)'>" + tnx + "</a>").matcher(get(menuLink(home, "MENU_TD_LIST"), 200));
		assertTrue(tnx, link.find());
		Map<String, String> draft = formFields(get(link.group(1).replace("&amp;", "&"), 200), "td_tnx_record");
		assertEquals(ref, draft.get("ref_id"));
		assertEquals("DEP-0002", draft.get("cust_ref_id"));
		assertEquals("50,000.00", draft.get("tnx_amt"));
		draft.put("tnx_amt", "60000.00");
		String submitted = postForm("/portal/screen/TermDepositScreen", "td_tnx_record", "SUBMIT", draft);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TD_SUBMIT"), ref,
				tnx, "TD", "DEP-0002")));
		new File("daemon/outgoing/product", ref + "_" + tnx + ".xml").delete();
		// submitted, its transaction no longer opens it
		String row = depositRow(home, ref);
		assertTrue(row, row.contains(">60,000.00<") && row.contains(">" + tnx + "<") && !row.contains(tnx + "</a>"));
		// the status is the row's last cell: the hidden transaction type that the link reads is not drawn
		assertTrue(row, row.endsWith(">" + messages.getProperty("N004_03") + "</td></tr>"));
	}

	@Test
	public void depositOfATermTheBankDoesNotOfferIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = depositForm(home, "12");
		String submitted = postForm("/portal/screen/TermDepositScreen", "td_tnx_record", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("TD_ERROR_001")));
		assertNull(depositRow(home, record.get("ref_id")));
		assertTrue(!new File("daemon/outgoing/product", record.get("ref_id") + "_" + record.get("tnx_id") + ".xml").exists());
	}

	/**
	 * the withdrawal of a fixed-term deposit (V365, V367): the list of the deposits to withdraw opens the form filled
	 * from the deposit's account (tnxtype 13), submitted as a term deposit transaction; a deposit already matured is not
	 * withdrawn.
	 */
	@Test
	public void customerWithdrawsAFixedTermDeposit() throws Exception {
		String home = logIn();
		String deposits = get(menuLink(home, "MENU_TD_WITHDRAWAL"), 200);
		Matcher link = Pattern.compile("<a href=['\"]([^'\"]*)['\"][^>]*>0060000004</a>").matcher(deposits);
		assertTrue(deposits, link.find() && deposits.contains("0060000006"));
		Map<String, String> record = formFields(get(link.group(1).replace("&amp;", "&"), 200), "td_tnx_record");
		assertEquals("13", record.get("tnx_type_code"));
		assertEquals("100,000.00", record.get("tnx_amt"));
		record.put("cust_ref_id", "WDR-0001");
		record.put("value_date", today());
		String submitted = postForm("/portal/screen/TermDepositScreen", "td_tnx_record", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TD_SUBMIT"),
				record.get("ref_id"), record.get("tnx_id"), "TD", "WDR-0001")));
		String row = depositRow(home, record.get("ref_id"));
		assertTrue(row, row.contains(">WDR-0001<") && row.contains(">0060000004<") && row.contains(">100,000.00<"));
		File sent = new File("daemon/outgoing/product", record.get("ref_id") + "_" + record.get("tnx_id") + ".xml");
		assertTrue("no " + sent + " " + record.get("sub_tnx_type_code"), sent.isFile()
				&& new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8).contains("<cust_ref_id>WDR-0001</cust_ref_id>") && sent.delete());
		// the matured deposit: the code's check of the maturity date
		Matcher matured = Pattern.compile("<a href=['\"]([^'\"]*)['\"][^>]*>0060000006</a>").matcher(deposits);
		assertTrue(deposits, matured.find());
		String refused = get(matured.group(1).replace("&amp;", "&"), 200);
		assertTrue(refused, refused.contains("The withdrawal of the deposit is to be asked") && !refused.contains("td_tnx_record"));
	}

	/**
	 * Opens the term deposit form from the main menu and fills it: a fixed deposit of the operating account's USD for a
	 * term of months.
	 */
	private static Map<String, String> depositForm(String home, String months) throws Exception {
		Map<String, String> record = formFields(get(menuLink(home, "MENU_TD_CREATE"), 200), "td_tnx_record");
		assertEquals("FIXED_DEPOSIT", record.get("td_type"));
		record.put("entity", "DEMOCUST");
		record.put("cust_ref_id", "DEP-0001");
		record.put("applicant_act_no", "0060000001");
		record.put("applicant_act_name", "Demo Customer Operating");
		record.put("applicant_act_cur_code", "USD");
		record.put("value_date_term_number", months);
		record.put("value_date_term_code", "M");
		record.put("td_cur_code", "USD");
		record.put("tnx_amt", "50000.00");
		record.put("value_date", today());
		return record;
	}

	/** The row of the deposit list (the main menu's entry) that shows the reference, or null. */
	private static String depositRow(String home, String ref) throws Exception {
		String list = get(menuLink(home, "MENU_TD_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'><td align='center'><a [^>]*>" + ref + "</a></td>.*?</tr>").matcher(list);
		return row.find() ? row.group() : null;
	}

	@Test
	public void customerPaysABankInvoice() throws Exception {
		String home = logIn();
		String invoices = get(menuLink(home, "MENU_FB_LIST"), 200);
		// the bank's invoices of V67, the unpaid one with its amount due
		assertTrue(invoices, Pattern.compile(">FB2612000001<.*?>INV-2026-12<.*?>USD<.*?>1,250.00<.*?>Not Paid<", Pattern.DOTALL)
				.matcher(invoices).find());
		assertTrue(invoices, invoices.contains(">INV-2026-11<"));
		// the invoice's reference opens its payment: the transfer form filled from the invoice
		String payment = referenceLink(invoices, "FB2612000001");
		String form = get(payment, 200);
		Matcher invoice = Pattern.compile("<input([^>]*name=\"parentreferenceid\"[^>]*)>").matcher(form);
		assertTrue(form, form.contains("INV-2026-12") && invoice.find());
		assertEquals("FB2612000001", attribute(invoice.group(1), "value"));
		Map<String, String> record = formFields(form);
		assertEquals("BANKB", record.get("sub_product_code"));
		assertEquals("USD", record.get("ft_cur_code"));
		assertEquals("INV-2026-12", record.get("cust_ref_id"));
		record.put("applicant_act_no", "0060000001");
		record.put("applicant_act_name", "Demo Customer Operating");
		record.put("applicant_act_cur_code", "USD");
		record.put("ft_amt", "1250.00");
		record.put("iss_date", today());
		String ref = record.get("ref_id");
		HttpURLConnection con = postRecord("/portal/screen/FundTransferScreen", "ft_tnx_record", "SUBMIT", record,
				"&parentreferenceid=FB2612000001");
		assertEquals(200, con.getResponseCode());
		String submitted = read(con);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.FT_SUBMIT"), ref,
				record.get("tnx_id"), "FT", "INV-2026-12")));
		String row = transferRow(home, ref);
		assertTrue(row, row.contains(">" + messages.getProperty("N047_BANKB") + "<") && row.contains(">0060000001<") && row.contains(">1,250.00<"));
		// the invoice is paid once: its payment does not open again
		String again = get(payment, 200);
		assertTrue(again, again.contains(java.text.MessageFormat.format(messages.getProperty("BANK_INVOICE_PAYMENT_IN_ACTION"),
				"FB2612000001")));
	}

	@Test
	public void paidBankInvoiceIsNotPaidAgain() throws Exception {
		String invoices = get(menuLink(logIn(), "MENU_FB_LIST"), 200);
		String page = get(referenceLink(invoices, "FB2611000001"), 200);
		assertTrue(page, page.contains(messages.getProperty("BANK_INVOICE_PAYMENT_STATUS_PAID")));
		assertTrue(page, !page.contains("<fieldset id=\"ft_tnx_record\">"));
	}

	/** The link of a list (its reference column) that opens the reference. */
	private static String referenceLink(String list, String ref) {
		Matcher link = Pattern.compile("<a href=['\"]([^'\"]*)['\"][^>]*>" + ref + "</a>").matcher(list);
		assertTrue(list, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	@Test
	public void accountBalanceTotalsListTheCompanysAccounts() throws Exception {
		String page = get(menuLink(logIn(), "MENU_AB_OPICS_BALANCE_TOTAL"), 200);
		assertTrue(page, Pattern.compile("field=.ACCOUNTNO.").matcher(page).find());
		// the balances of the latest dated statements of Demo Customer's accounts (V275) and their total in US dollars
		String grid = gridData(page, "AccountBalancesAction");
		assertTrue(grid, grid.contains(">0060000001<") && grid.contains("\"AMOUNT\":\"150,840.75\""));
		assertTrue(grid, grid.contains(">0060000002<") && grid.contains("\"TYPE\":\"01\""));
		// the search form's currency (curcode): a currency none of the accounts is in lists no account
		assertTrue(page, page.contains("name='curcode'"));
		String eur = gridData(page.replace("AccountBalancesAction?ajaxoption=", "AccountBalancesAction?curcode=EUR&amp;ajaxoption="),
				"AccountBalancesAction");
		assertTrue(eur, !eur.contains("\"items\"") && !eur.contains("0060000001"));
	}

	@Test
	public void accountStatementListIsSearchedByAccount() throws Exception {
		String page = get(menuLink(logIn(), "MENU_AB_OPICS_STATEMENT_LIST"), 200);
		String grid = gridData(page, "AccountBalancesAction");
		assertTrue(grid, grid.contains(">0060000001<") && grid.contains("\"NAME\":\"Demo Customer\""));
		// the search form's account (account_no) lists the matching account only; a number no account of the company has, none
		assertTrue(page, page.contains("name='account_no'"));
		String one = gridData(page.replace("AccountBalancesAction?ajaxoption=", "AccountBalancesAction?account_no=0060000002&amp;ajaxoption="),
				"AccountBalancesAction");
		assertTrue(one, one.contains(">0060000002<") && !one.contains("0060000001"));
		String none = gridData(page.replace("AccountBalancesAction?ajaxoption=", "AccountBalancesAction?account_no=0078&amp;ajaxoption="),
				"AccountBalancesAction");
		assertTrue(none, !none.contains("\"items\""));
	}

	@Test
	public void accountLinesListTheMovementsOfTheAccount() throws Exception {
		String link = menuLink(logIn(), "MENU_AB_OPICS_BALANCE_TOTAL").replace("OPICS_BALANCE_TOTAL", "OPICS_ACCOUNT_LINES");
		String lines = gridData(get(link + "&accountid=60", 200), "AccountLinesAction");
		assertTrue(lines, lines.contains("\"DESCRIPTION\":\"Office rent December\"") && lines.contains("\"AMOUNT\":\"-18500.000000\""));
		assertTrue(lines, lines.contains("\"DESCRIPTION\":\"Payment received from Northwind Traders\""));
		// the search form's amount from (AMOUNTFROM) keeps the credits only
		String form = get(link + "&accountid=60", 200);
		assertTrue(form, form.contains("name='AMOUNTFROM'"));
		String credits = gridData(form.replace("AccountLinesAction?", "AccountLinesAction?AMOUNTFROM=0&amp;"), "AccountLinesAction");
		assertTrue(credits, credits.contains("Northwind Traders") && !credits.contains("Office rent December"));
		// an account id that is no number lists nothing
		assertEquals("{}", gridData(get(link + "&accountid=abc", 200), "AccountLinesAction"));
	}

	@Test
	public void rateBoardShowsTheBanksRatesAndConvertsAnAmount() throws Exception {
		String page = get(menuLink(logIn(), "MENU_XO_RATES"), 200);
		Matcher store = Pattern.compile("/portal/screen/AjaxScreen/action/RatesSearchAction").matcher(page);
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(page, store.find() && token.find());
		// the grid's rows (V68): one unit of each currency of the board in US dollars, Demo Bank's pivot, the user's and
		// the company's currency
		String rates = get(store.group() + "?token=" + token.group(1), 200);
		assertTrue(rates, rates.contains("\"CURCODE\":\"EUR\"") && rates.contains("\"PIVOTCURCODE\":\"1.085\""));
		assertTrue(rates, rates.contains("\"CURCODE\":\"GBP\"") && rates.contains("\"PIVOTCURCODE\":\"1.27\""));
		// the yen (V540): the rate of 100 yen
		Matcher yen = Pattern.compile("\\{[^}]*\"COUNTRY\":\"JP\"[^}]*\\}").matcher(rates);
		assertTrue(rates, yen.find() && yen.group().contains("\"PIVOTCURCODE\":\"0.665\""));
		// the conversion of an amount at the bank's rates
		HttpURLConnection con = post("/portal/screen/AjaxScreen/action/GetConvertedAmount", "token=" + token.group(1)
				+ "&original_amt=1000.00&src_curr=EUR&dest_curr=USD");
		assertEquals(200, con.getResponseCode());
		assertEquals("{\"convertedAmount\":\"1,085.00\"}", read(con));
		con = post("/portal/screen/AjaxScreen/action/GetConvertedAmount", "token=" + token.group(1)
				+ "&original_amt=250000&src_curr=JPY&dest_curr=USD");
		assertEquals(200, con.getResponseCode());
		assertEquals("{\"convertedAmount\":\"1,662.50\"}", read(con));
	}

	@Test
	public void customerAsksToRollACashLoanOver() throws Exception {
		String home = logIn();
		Map<String, String> record = rolloverForm(home);
		assertEquals("31/12/2026", record.get("value_date"));
		record.put("cust_ref_id", "ROLL-Q1");
		record.put("maturity_date", "31/03/2027");
		record.put("remarks", "Please roll the loan over for three months");
		String submitted = postForm("/portal/screen/CashLoanScreen", "la_tnx_record", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.LA_SUBMIT"),
				"LA2610000001", record.get("tnx_id"), "LA", "ROLL-Q1")));
		// the loan transactions: the rollover from 31/12/2026 to 31/03/2027 beside the loan's own
		String row = loanTransactionRow(home, record.get("tnx_id"));
		assertTrue(row, row.contains(">31&#x2F;12&#x2F;2026<") && row.contains(">31&#x2F;03&#x2F;2027<"));
		assertTrue(row, row.contains(">250,000.00<") && row.contains(">" + messages.getProperty("N002_13") + "<"));
		// sent to the bank: the bundle LA_SUBMIT.LA.13. (productxmlout) writes the request
		File sent = new File("daemon/outgoing/product", "LA2610000001_" + record.get("tnx_id") + ".xml");
		String xml = new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8);
		sent.delete();
		assertTrue(xml, xml.contains("<cust_ref_id>ROLL-Q1</cust_ref_id>") && xml.contains("31/03/2027"));
	}

	@Test
	public void rolloverOfALoanNotOpenedIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = rolloverForm(home);
		// a transaction the user did not open (another transaction id than the form's) is not the form's context
		record.put("tnx_id", "26121599999999");
		record.put("issuing_bank/tnx_id", "26121599999999");
		record.put("maturity_date", "31/03/2027");
		String submitted = postForm("/portal/screen/CashLoanScreen", "la_tnx_record", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("UNAUTHORISED_ACTION")));
		assertNull(loanTransactionRow(home, "26121599999999"));
	}

	/** Opens the rollover of V69's loan from the list of the cash loans (the loan, its amount and rate). */
	private static Map<String, String> rolloverForm(String home) throws Exception {
		String loans = get(menuLink(home, "MENU_LA_LIST"), 200);
		assertTrue(loans, Pattern.compile(">LA2610000001<.*?>CL-2026-0042<.*?>USD<.*?>250,000.00<", Pattern.DOTALL)
				.matcher(loans).find());
		// the loan's reference opens its rollover: a transaction 13 from the loan's maturity (value_date)
		Map<String, String> record = formFields(get(referenceLink(loans, "LA2610000001"), 200), "la_tnx_record");
		assertEquals("13", record.get("tnx_type_code"));
		return record;
	}

	/** The row of the cash loan transactions (the main menu's entry) of the transaction, or null. */
	private static String loanTransactionRow(String home, String tnxId) throws Exception {
		return loanTransactionRow(home, "LA2610000001", tnxId);
	}

	private static String loanTransactionRow(String home, String ref, String tnxId) throws Exception {
		String list = get(menuLink(home, "MENU_LA_TNX_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#[0-9A-F]+'><td align='center'><a [^>]*>" + ref + "</a></td><td align=\"center\">"
				+ tnxId + "</td>.*?</tr>").matcher(list);
		return row.find() ? row.group() : null;
	}

	/**
	 * the bank asks for the standing instructions of a loan of the treasury system (V399): the loan's inquiry (its
	 * reference in the loan transactions) shows the request's icon, which opens the instructions the treasury system holds
	 * (OpicsCashLoanPortlet, LAProcessingService); the answer is sent, linked to the request (whose icon goes) and listed;
	 * an answer on a transaction the user did not open is refused.
	 */
	@Test
	public void customerAnswersTheBanksRequestForStandingInstructions() throws Exception {
		String home = logIn();
		String inquiry = get(referenceLink(get(menuLink(home, "MENU_LA_TNX_LIST"), 200), "LA2611000002"), 200);
		Matcher store = Pattern.compile("(/portal/screen/AjaxScreen/action/HistoryListSearchAction\\?[^'\"]*)").matcher(inquiry);
		assertTrue(inquiry, store.find());
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(inquiry);
		assertTrue(token.find());
		String history = store.group(1).replace("&amp;", "&") + "&token=" + token.group(1);
		String page = read(post("/portal/screen/CashLoanScreen", rowAction(get(history, 200), "STANDING_INSTRUCTIONS")));
		assertTrue(page, page.contains("CL-2026-0057") && page.contains(">1234567890<") && page.contains(">ABCDEFG<"));
		Map<String, String> form = formFields(page, "la_tnx_record");
		assertEquals("26110300000091", form.get("cross_reference/tnx_id"));
		form.put("remarks", "Pay the interest from 0060000001");
		String sent = read(postRecord("/portal/screen/CashLoanScreen", "la_tnx_record", "SUBMIT", form, "&option=STANDING_INSTRUCTIONS"));
		assertTrue(sent, sent.contains(java.text.MessageFormat.format(messages.getProperty(
				"message.ok.LA_SUBMIT_STANDING_INSTRUCTIONS"), "LA2611000002", form.get("tnx_id"))));
		assertTrue(loanTransactionRow(home, "LA2611000002", form.get("tnx_id")) != null);
		assertTrue(!get(history, 200).contains("STANDING_INSTRUCTIONS"));
		// instructions on a transaction the user did not open are refused
		form.put("tnx_id", "26121599999998");
		form.put("issuing_bank/tnx_id", "26121599999998");
		String refused = read(postRecord("/portal/screen/CashLoanScreen", "la_tnx_record", "SUBMIT", form, "&option=STANDING_INSTRUCTIONS"));
		assertTrue(refused, refused.contains(messages.getProperty("UNAUTHORISED_ACTION")));
		assertNull(loanTransactionRow(home, "LA2611000002", "26121599999998"));
	}

	/**
	 * The bank asks for the standing instructions of a term deposit of the treasury system (V411): the deposit's inquiry
	 * (its reference in the deposit list) shows the request's icon, which opens the instructions the treasury system holds
	 * (OpicsTermDepositPortlet, TDProcessingService); the answer, with the instructions chosen, is sent, linked to the
	 * request (whose icon goes) and listed; an answer on a transaction the user did not open is refused.
	 */
	@Test
	public void customerAnswersTheBanksRequestForDepositStandingInstructions() throws Exception {
		String home = logIn();
		String inquiry = get(referenceLink(get(menuLink(home, "MENU_TD_LIST"), 200), "TD2611000002"), 200);
		Matcher store = Pattern.compile("(/portal/screen/AjaxScreen/action/HistoryListSearchAction\\?[^'\"]*)").matcher(inquiry);
		assertTrue(inquiry, store.find());
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(inquiry);
		assertTrue(token.find());
		String history = store.group(1).replace("&amp;", "&") + "&token=" + token.group(1);
		String page = read(post("/portal/screen/TermDepositScreen", rowAction(get(history, 200), "STANDING_INSTRUCTIONS")));
		assertTrue(page, page.contains("TD-2026-0031") && page.contains(">1234567890<") && page.contains(">ABCDEFG<"));
		Map<String, String> form = formFields(page, "td_tnx_record");
		assertEquals("26110300000092", form.get("cross_reference/tnx_id"));
		form.put("payment_instructions_id", "1");
		form.put("receipt_instructions_id", "2");
		form.put("remarks", "Credit the deposit back to 0060000001");
		String sent = read(postRecord("/portal/screen/TermDepositScreen", "td_tnx_record", "SUBMIT", form, "&option=STANDING_INSTRUCTIONS"));
		assertTrue(sent, sent.contains(java.text.MessageFormat.format(messages.getProperty(
				"message.ok.TD_SUBMIT_STANDING_INSTRUCTIONS"), "TD2611000002", form.get("tnx_id"))));
		assertTrue(get(menuLink(home, "MENU_TD_LIST"), 200).contains(">" + form.get("tnx_id") + "<"));
		assertTrue(!get(history, 200).contains("STANDING_INSTRUCTIONS"));
		// instructions on a transaction the user did not open are refused
		form.put("tnx_id", "26121599999997");
		form.put("issuing_bank/tnx_id", "26121599999997");
		String refused = read(postRecord("/portal/screen/TermDepositScreen", "td_tnx_record", "SUBMIT", form, "&option=STANDING_INSTRUCTIONS"));
		assertTrue(refused, refused.contains(messages.getProperty("UNAUTHORISED_ACTION")));
		assertTrue(!get(menuLink(home, "MENU_TD_LIST"), 200).contains(">26121599999997<"));
	}

	/** Today's date as the forms take it (dd/mm/yyyy). */
	private static String today() {
		return java.time.LocalDate.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
	}

	/**
	 * Opens the internal transfer form from the main menu and fills it: from the operating account to the payroll
	 * account, in US dollars.
	 */
	private static Map<String, String> transferForm(String home, String amount) throws Exception {
		Map<String, String> record = formFields(get(menuLink(home, "MENU_FT_CREATE_INT"), 200));
		assertEquals("DEMOCUST", record.get("entity"));
		record.put("cust_ref_id", "TRF-0001");
		record.put("applicant_act_no", "0060000001");
		record.put("applicant_act_name", "Demo Customer Operating");
		record.put("applicant_act_cur_code", "USD");
		record.put("counterparty/counterparty_act_no", "0060000002");
		record.put("counterparty/counterparty_cur_code", "USD");
		record.put("ft_cur_code", "USD");
		record.put("ft_amt", amount);
		record.put("iss_date", today());
		return record;
	}

	/** The rows of the page's statement grid of the listdef, which its store loads with the grid's query. */
	private static String statementGridRows(String page, String listdef) throws Exception {
		Matcher store = Pattern.compile("url='([^']*GetAccountStatementJSONData[^']*/" + Pattern.quote(listdef) + ")'").matcher(page);
		assertTrue(page, store.find());
		Matcher query = Pattern.compile("query=\"\\{([^}]*)\\}\"").matcher(page);
		assertTrue(page, query.find(store.start()));
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(token.find());
		StringBuilder form = new StringBuilder("start=0&count=50&token=" + token.group(1));
		Matcher pair = Pattern.compile("(\\w+):'([^']*)'").matcher(query.group(1));
		while (pair.find()) {
			form.append('&').append(pair.group(1)).append('=').append(pair.group(2));
		}
		HttpURLConnection con = post(store.group(1), form.toString());
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** The row of the transfer list (the main menu's entry) that shows the reference, or null. */
	private static String transferRow(String home, String ref) throws Exception {
		String list = get(menuLink(home, "MENU_FT_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#[0-9A-F]+'><td align=\"center\">" + ref + "</td>.*?</tr>").matcher(list);
		return row.find() ? row.group() : null;
	}

	private static String menuLink(String home, String title) {
		Matcher link = Pattern.compile("href='([^']*)'>" + messages.getProperty(title) + "<").matcher(home);
		assertTrue(title, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/**
	 * The fields of the form's record (fieldset ft_tnx_record) in their order, with the values the page gives them (a
	 * drop-down: its selected or first option).
	 */
	private static Map<String, String> formFields(String form) {
		return formFields(form, "ft_tnx_record");
	}

	private static Map<String, String> formFields(String form, String recordName) {
		Map<String, String> fields = new LinkedHashMap<>();
		String record = form.substring(form.indexOf("<fieldset id=\"" + recordName + "\">"), form.indexOf("</fieldset>"));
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
	private static String postForm(String operation, Map<String, String> record) throws Exception {
		return postForm("/portal/screen/FundTransferScreen", "ft_tnx_record", operation, record);
	}

	private static String postForm(String screen, String recordName, String operation, Map<String, String> record)
			throws Exception {
		HttpURLConnection con = postRecord(screen, recordName, operation, record);
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	private static HttpURLConnection postRecord(String screen, String recordName, String operation, Map<String, String> record)
			throws Exception {
		return postRecord(screen, recordName, operation, record, "");
	}

	/** Posts the record as the form's script does, with the form's other fields (an encoded "&name=value..."). */
	private static HttpURLConnection postRecord(String screen, String recordName, String operation, Map<String, String> record,
			String others) throws Exception {
		StringBuilder xml = new StringBuilder("<" + recordName + ">");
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
		xml.append(parent != null ? "</" + parent + ">" : "").append("</" + recordName + ">");
		return post(screen, "tnxtype=" + record.get("tnx_type_code") + "&transactiondata=" + enc(xml.toString())
				+ "&operation=" + operation + others);
	}

	/** Logs the customer user in and returns the home page, with the main menu. */
	private static String logIn() throws Exception {
		return logIn("USER");
	}

	private static String logIn(String username) throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		HttpURLConnection con = post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=DEMOCUST&username=" + username + "&password=demo1234&nextscreen=GTPHome");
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

	/** the name of a savings account in the summaries by type opens its details (Ajax AccountDetailsAction). */
	@Test
	public void accountSummaryOpensTheDetailsOfAnAccount() throws Exception {
		String page = get(menuLink(logIn(), "MENU_AB_ACCOUNTS_BY_TYPE"), 200);
		String savings = gridData(page, "accountSummarySavings");
		Matcher link = Pattern.compile("oblatro.openAccountDetails\\((\\d+)\\)").matcher(savings);
		assertTrue(savings, link.find());
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(token.find());
		HttpURLConnection con = post("/portal/screen/AjaxScreen/action/AccountDetailsAction", "token=" + token.group(1)
				+ "&account_id=" + link.group(1));
		assertEquals(200, con.getResponseCode());
		String details = read(con);
		assertTrue(details, details.contains(">0060000003<") && details.contains(">USD<"));
		// an account that is not the user's
		con = post("/portal/screen/AjaxScreen/action/AccountDetailsAction", "token=" + token.group(1) + "&account_id=780000");
		assertEquals(200, con.getResponseCode());
		details = read(con);
		assertTrue(details, details.contains(messages.getProperty("ERROR_ACTION_NOT_PERMITTED")));
	}

	/** the update (tnxtype 03) of a fixed-term deposit from the deposits to update; the term deposits list it. */
	@Test
	public void customerUpdatesAFixedTermDeposit() throws Exception {
		String home = logIn();
		String deposits = get(menuLink(home, "MENU_TD_UPDATE"), 200);
		Matcher link = Pattern.compile("<a href=['\"]([^'\"]*)['\"][^>]*>0060000004</a>").matcher(deposits);
		assertTrue(deposits, link.find());
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("td_tnx_record"));
		Map<String, String> record = formFields(form, "td_tnx_record");
		assertEquals("03", record.get("tnx_type_code"));
		assertTrue(form, !form.contains("<h1 class='portlet-title'>" + messages.getProperty("MENU_TD_WITHDRAWAL") + "<"));
		record.put("cust_ref_id", "UPD-0001");
		record.put("value_date", today());
		String submitted = postForm("/portal/screen/TermDepositScreen", "td_tnx_record", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TD_SUBMIT"),
				record.get("ref_id"), record.get("tnx_id"), "TD", "UPD-0001")));
		String row = depositRow(home, record.get("ref_id"));
		assertTrue(row, row.contains(">UPD-0001<") && row.contains(">0060000004<"));
		File sent = new File("daemon/outgoing/product", record.get("ref_id") + "_" + record.get("tnx_id") + ".xml");
		assertTrue("no " + sent + " " + record.get("sub_tnx_type_code"), sent.isFile()
				&& new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8).contains("<cust_ref_id>UPD-0001</cust_ref_id>") && sent.delete());
		// the matured deposit: the code's check of the maturity date, for an update
		Matcher matured = Pattern.compile("<a href=['\"]([^'\"]*)['\"][^>]*>0060000006</a>").matcher(deposits);
		assertTrue(deposits, matured.find());
		String refused = get(matured.group(1).replace("&amp;", "&"), 200);
		assertTrue(refused, refused.contains("The update of the deposit is to be asked") && !refused.contains("td_tnx_record"));
	}

	/** a transfer dated tomorrow (post-dated) is cancelled as the transfer is posted; the list shows it cancelled. */
	@Test
	public void customerCancelsAPostDatedTransfer() throws Exception {
		String home = logIn();
		Map<String, String> record = transferForm(home, "640.00");
		record.put("iss_date", java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(1)
				.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
		String submitted = postForm("SUBMIT", record);
		Map<String, String> form = formFields(read(post("/portal/screen/FundTransferScreen",
				rowAction(transferRow(home, record.get("ref_id")), "CANCEL_POST_DATED"))));
		String cancelled = postForm("CANCEL_POST_DATED", form);
		assertTrue(cancelled, cancelled.contains(java.text.MessageFormat.format(messages.getProperty(
				"message.ok.FT_CANCEL_POST_DATED"), record.get("ref_id"), record.get("tnx_id"), "FT", "TRF-0001")));
		String row = transferRow(home, record.get("ref_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N004_09") + "<") && !row.contains("CANCEL_POST_DATED"));
		// a transfer of today is not post-dated: its row offers no cancel
		Map<String, String> today = transferForm(home, "65.00");
		postForm("SUBMIT", today);
		row = transferRow(home, today.get("ref_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N004_03") + "<") && !row.contains("CANCEL_POST_DATED"));
	}

	/** The rows of the history grid of an inquiry page (its store, HistoryListSearchAction, with the page's token). */
	private static String history(String inquiry) throws Exception {
		Matcher store = Pattern.compile("(/portal/screen/AjaxScreen/action/HistoryListSearchAction\\?[^'\"]*)").matcher(inquiry);
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(inquiry);
		assertTrue(inquiry, store.find() && token.find());
		return get(store.group(1).replace("&amp;", "&") + "&token=" + token.group(1), 200);
	}

	/** The parameters (token first) of the list row's action icon whose option is the one given. */
	private static String rowAction(String row, String option) throws Exception {
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(get("/portal/screen/GTPHome", 200));
		assertTrue(token.find());
		Matcher icon = Pattern.compile("params: \\[([^\\]]*'option',value:'" + option + "'[^\\]]*)\\]").matcher(row);
		assertTrue(row, icon.find());
		StringBuilder form = new StringBuilder("token=" + token.group(1));
		Matcher param = Pattern.compile("\\{name:'([^']*)',value:'([^']*)'\\}").matcher(icon.group(1));
		while (param.find()) {
			form.append("&" + param.group(1) + "=" + enc(param.group(2)));
		}
		return form.toString();
	}

	/**
	 * a recurring transfer the bank has taken into its records (the bank side is not joined: its transaction copied
	 * to the master tables) is terminated from its terminate form (option TERMINATE: a transaction 14, sub type 61);
	 * once the bank has terminated it (product status 06) a new termination is refused.
	 */
	@Test
	public void customerTerminatesARecurringTransfer() throws Exception {
		String home = logIn();
		Map<String, String> record = recurringTransferForm(home, 1);
		String ref = record.get("ref_id");
		postForm("SUBMIT", record);
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "")) {
			for (String table : new String[] {"GTP_PRODUCT_FT", "GTP_PRODUCT_COUNTERPARTY", "GTP_PRODUCT_BANK"}) {
				StringBuilder columns = new StringBuilder();
				try (java.sql.ResultSet rs = con.getMetaData().getColumns(null, null, table.toLowerCase(), null)) {
					while (rs.next()) {
						columns.append(columns.length() > 0 ? "," : "").append(rs.getString("COLUMN_NAME"));
					}
				}
				try (java.sql.PreparedStatement st = con.prepareStatement("insert into " + table + " (" + columns + ") select "
						+ columns + " from " + table + "_TNX where REF_ID = ?")) {
					st.setString(1, ref);
					st.executeUpdate();
				}
			}
		}
		assertTrue(!transferRow(home, ref).contains("'TERMINATE'"));
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				java.sql.PreparedStatement st = con.prepareStatement("update GTP_PRODUCT_FT_TNX set TNX_STAT_CODE = '04' where REF_ID = ?")) {
			st.setString(1, ref);
			st.executeUpdate();
		}
		// processed by the bank: the row offers the termination
		Map<String, String> terminate = formFields(read(post("/portal/screen/FundTransferScreen",
				rowAction(transferRow(home, ref), "TERMINATE"))));
		String terminateForm = "/portal/screen/FundTransferScreen?option=TERMINATE&tnxtype=14&referenceid=" + ref;
		assertEquals("61", terminate.get("sub_tnx_type_code"));
		String terminated = postForm("SUBMIT", terminate);
		assertTrue(terminated, terminated.contains(ref) && terminated.contains(terminate.get("tnx_id")));
		File sent = new File("daemon/outgoing/product", ref + "_" + terminate.get("tnx_id") + ".xml");
		assertTrue("no " + sent, sent.isFile() && new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8)
				.contains("<tnx_type_code>14</tnx_type_code>") && sent.delete());
		String row = transferRow(home, ref);
		assertTrue(row, row.contains(">" + terminate.get("tnx_id") + "<"));
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				java.sql.PreparedStatement st = con.prepareStatement("update GTP_PRODUCT_FT set PROD_STAT_CODE = '06' where REF_ID = ?")) {
			st.setString(1, ref);
			st.executeUpdate();
		}
		String refused = postForm("SUBMIT", formFields(get(terminateForm, 200)));
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty(
				"BUSINESS_ERROR_TERMINATION_REQUEST_ON_TERMINATED_TRANSACTION"), ref)));
	}

	@Test
	public void customerRemovesATransferFromABulkBeforeSubmittingIt() throws Exception {
		String home = logIn();
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(home, token.find());
		Map<String, String> bulk = bulkForm(home, today());
		Map<String, String> removed = null;
		for (String amount : new String[] {"1200.00", "800.00"}) {
			Map<String, String> transfer = bulkTransferForm(bulk, amount);
			removed = removed == null ? transfer : removed;
			HttpURLConnection added = postRecord("/portal/screen/BulkScreen", "ft_tnx_record", "ADD_FT", transfer);
			assertEquals(read(added), 302, added.getResponseCode());
			bulk = formFields(get(new URL(added.getHeaderField("Location")).getFile(), 200), "bk_tnx_record");
		}
		// the bulk form's Remove of the first transfer (Ajax DeleteBulkTransaction), then the bulk opened again
		String remove = "token=" + token.group(1) + "&productcode=FT&referenceid=" + removed.get("ref_id") + "&tnxid="
				+ removed.get("tnx_id") + "&bulkRefId=" + bulk.get("ref_id") + "&bulkTnxId=" + bulk.get("tnx_id");
		HttpURLConnection con = post("/portal/screen/AjaxScreen/action/DeleteBulkTransaction", remove);
		assertEquals(200, con.getResponseCode());
		String answer = read(con);
		assertTrue(answer, answer.contains("\"success\":true"));
		bulk = formFields(get("/portal/screen/BulkScreen?tnxtype=01&mode=DRAFT&referenceid=" + bulk.get("ref_id") + "&tnxid="
				+ bulk.get("tnx_id"), 200), "bk_tnx_record");
		postForm("/portal/screen/BulkScreen", "bk_tnx_record", "SUBMIT", bulk);
		Matcher row = Pattern.compile("<tr bgcolor='#[0-9A-F]+'><td align=\"center\">" + bulk.get("ref_id") + "</td>.*?</tr>")
				.matcher(get(menuLink(home, "MENU_BK_LIST"), 200));
		assertTrue(row.find());
		assertTrue(row.group(), row.group().contains(">1<") && row.group().contains(">800.00<"));
		// the transfer is gone: removing it again is refused
		con = post("/portal/screen/AjaxScreen/action/DeleteBulkTransaction", remove);
		answer = read(con);
		assertTrue(answer, answer.contains("\"success\":false"));
	}
	/**
	 * the details of an account (AccountDetailsScreen): the entity, its accounts, the account's details with its
	 * hold, additional details and debit rates; the same through the Ajax AccountAdditionalDetailsAction, which refuses
	 * an account that is not the user's.
	 */
	@Test
	public void customerOpensTheDetailsOfAnAccountOfItsEntity() throws Exception {
		String home = logIn();
		String entities = gridData(get(menuLink(home, "MENU_AB_ACCOUNT_DETAILS"), 200));
		Matcher entity = Pattern.compile("\"SCREEN\":\"([^\"]*)\"").matcher(entities);
		assertTrue(entities, entity.find());
		String accountsPage = get(entity.group(1).replace("\\/", "/"), 200);
		String accounts = gridData(accountsPage);
		Matcher display = Pattern.compile("oblatro.post\\(\\{action: '([^']*)', params: \\[([^\\]]*)\\][^>]*>0060000001<").matcher(accounts);
		assertTrue(accounts, display.find());
		StringBuilder params = new StringBuilder();
		Matcher param = Pattern.compile("\\{name:'(\\w+)',value:'([^']*)'\\}").matcher(display.group(2));
		while (param.find()) {
			params.append(params.length() > 0 ? "&" : "").append(param.group(1)).append('=').append(param.group(2));
		}
		HttpURLConnection con = post(display.group(1), params.toString());
		assertEquals(200, con.getResponseCode());
		String details = read(con);
		for (String shown : new String[] {">0060000001<", ">Operating account<", ">Business current account<", ">H01<",
				">Guarantee collateral<", ">5.25", ">OPS01<"}) {
			assertTrue(shown + " in " + details, details.contains(shown));
		}
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(token.find());
		con = post("/portal/screen/AjaxScreen/action/AccountAdditionalDetailsAction", "token=" + token.group(1) + "&" + params);
		assertEquals(200, con.getResponseCode());
		details = read(con);
		assertTrue(details, details.contains(">Guarantee collateral<"));
		// an account that is not the user's
		con = post("/portal/screen/AjaxScreen/action/AccountAdditionalDetailsAction", "token=" + token.group(1)
				+ "&custentity=1&accountfeatureid=780000");
		assertEquals(200, con.getResponseCode());
		details = read(con);
		assertTrue(details, details.contains(messages.getProperty("ERROR_ACTION_NOT_PERMITTED")));
	}
	/**
	 * under an account statement, the currencies of the accounts the last account summary listed at the bank's
	 * rates in the company's currency (AccountSummaryCurrencyListPortlet); none before a summary is listed.
	 */
	@Test
	public void accountStatementShowsTheRatesOfTheSummarysCurrencies() throws Exception {
		String home = logIn();
		String search = menuLink(home, "MENU_AB_STATEMENT");
		String form = "entity=DEMOCUST&account_id=60&owner_type=01&bic_code=&account_no=0060000001&stmtrange=5"
				+ "&create_date=2026-12-01&create_date2=2026-12-31";
		HttpURLConnection con = post(search, form);
		assertEquals(200, con.getResponseCode());
		String page = read(con);
		assertTrue(page, !page.contains(">Euro<"));
		// the summaries by type list the savings account (USD) and the accounts with other banks (EUR)
		String byType = get(menuLink(home, "MENU_AB_ACCOUNTS_BY_TYPE"), 200);
		gridData(byType, "accountSummaryExternal");
		con = post(search, form);
		assertEquals(200, con.getResponseCode());
		page = read(con);
		assertTrue(page, page.contains(">In US Dollar<") && Pattern.compile(">Euro</td><td[^>]*>1.085<").matcher(page).find());
	}
	/** the treasury accounts (account type 07, owner type 10; V332) beside the summaries by type. */
	@Test
	public void treasuryAccountsAreSummarisedBesideTheOtherTypes() throws Exception {
		String link = menuLink(logIn(), "MENU_AB_ACCOUNTS_BY_TYPE");
		String treasury = gridData(get(link, 200), "accountSummaryTreasury");
		assertTrue(treasury, treasury.contains("0060000007") && treasury.contains("GBP") && treasury.contains("42,600.00")
				&& !treasury.contains("0060000001"));
		// CHECKER is linked to no treasury account
		logIn("CHECKER");
		assertTrue(!get(link, 200).contains("accountSummaryTreasury"));
	}
	/**
	 * the regional account view (V333): the user's accounts and those of the user of Lyon Textiles, which Demo
	 * Customer trusts, grouped by customer with their available balances in US dollars; a user with no relationship
	 * of trust (CHECKER) sees none of Lyon Textiles'.
	 */
	@Test
	public void regionalAccountViewGroupsTheAccountsOfTheTrustedCustomers() throws Exception {
		String link = menuLink(logIn(), "MENU_AB_REGIONAL_VIEW");
		String view = gridData(get(link, 200), "GetRegionalAccountViewJSONData");
		assertTrue(view, view.contains("LYONTEX (DEMOBANK)") && view.contains("0053000001 Lyon operating account")
				&& view.contains("20,000.00") && view.contains("21,700.00") && view.contains("DEMOCUST (DEMOBANK)")
				&& view.contains("0060000001 Operating account") && view.contains("\"_group_name\":\"TOTAL\""));
		// the Customer field (abbvName) keeps that customer's accounts
		String lyon = gridData(get(link, 200).replace("GetRegionalAccountViewJSONData?", "GetRegionalAccountViewJSONData?abbvName=LYONTEX&"),
				"GetRegionalAccountViewJSONData");
		assertTrue(lyon, lyon.contains("0053000001 Lyon operating account") && !lyon.contains("0060000001"));
		logIn("CHECKER");
		String none = gridData(get(link, 200), "GetRegionalAccountViewJSONData");
		assertTrue(none, !none.contains("LYONTEX"));
	}
	/** an account of Lyon Textiles that USER may view too, so that both queries of the view return it, is listed once */
	@Test
	public void regionalAccountViewListsAnAccountOfBothQueriesOnce() throws Exception {
		String link = menuLink(logIn(), "MENU_AB_REGIONAL_VIEW");
		String view;
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				java.sql.PreparedStatement st = con.prepareStatement("insert into GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, CONTEXT_KEY,"
						+ " CONTEXT_VALUE, USER_ACCOUNT_ID) values (2, 3330, ?, ?, 3331)");
				java.sql.PreparedStatement delete = con.prepareStatement("delete from GTP_USER_ACCOUNT where USER_ACCOUNT_ID = 3331")) {
			st.setString(1, "View STMT");
			st.setString(2, "Y");
			st.executeUpdate();
			try {
				view = gridData(get(link, 200), "GetRegionalAccountViewJSONData");
			} finally {
				delete.executeUpdate();
			}
		}
		String account = "0053000001 Lyon operating account";
		assertTrue(view, view.contains(account) && view.indexOf(account) == view.lastIndexOf(account));
	}
	/**
	 * the de-merge of a draft bulk: of a bulk of 1,200.00 and 800.00, the first transfer ticked moves to another
	 * draft bulk (its reference and transaction typed in the de-merge form); a bulk that is no draft takes none.
	 */
	@Test
	public void customerMovesATransferOfABulkToAnotherDraftBulk() throws Exception {
		String home = logIn();
		Map<String, String> source = bulkForm(home, today());
		Map<String, String> moved = null;
		Map<String, String> kept = null;
		for (String amount : new String[] {"1200.00", "800.00"}) {
			Map<String, String> transfer = bulkTransferForm(source, amount);
			kept = moved == null ? null : transfer;
			moved = moved == null ? transfer : moved;
			HttpURLConnection added = postRecord("/portal/screen/BulkScreen", "ft_tnx_record", "ADD_FT", transfer);
			assertEquals(read(added), 302, added.getResponseCode());
			source = formFields(get(new URL(added.getHeaderField("Location")).getFile(), 200), "bk_tnx_record");
		}
		// the destination: a second bulk, saved as a draft by its Add a transfer
		Map<String, String> destination = bulkForm(home, today());
		destination.put("cust_ref_id", "BLK-0002");
		bulkTransferForm(destination, "1.00");
		// the bulk form's de-merge of the ticked transfer: the form of the choice, then the move to the draft bulk
		String form = get("/portal/screen/BulkScreen?option=DE-MERGE&mode=DRAFT&tnxtype=01&referenceid=" + source.get("ref_id")
				+ "&tnxid=" + source.get("tnx_id") + "&list_keys=" + moved.get("ref_id"), 200);
		assertTrue(form, form.contains("<input value=\"" + moved.get("ref_id") + "\" name=\"merge_fts\""));
		Matcher token = Pattern.compile("<input value=\"([^\"]*)\" name=\"token\"").matcher(form);
		assertTrue(form, token.find());
		String demerge = "option=DE-MERGE&mode=DRAFT&tnxtype=01&referenceid=" + source.get("ref_id") + "&tnxid=" + source.get("tnx_id")
				+ "&token=" + enc(token.group(1)) + "&merge_fts=" + moved.get("ref_id");
		HttpURLConnection con = post("/portal/screen/BulkScreen", demerge + "&operation=SAVE&destination_bulk_ref_id="
				+ destination.get("ref_id") + "&destination_bulk_tnx_id=" + destination.get("tnx_id"));
		assertEquals(200, con.getResponseCode());
		String answer = read(con);
		assertTrue(answer, answer.contains(java.text.MessageFormat.format(messages.getProperty(
				"PERFORM_BULK_DEMERGE_FOR_EXISTING_BULK"), source.get("ref_id"), destination.get("ref_id"))));
		try (Connection db = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				java.sql.PreparedStatement st = db.prepareStatement("select BULK_REF_ID from GTP_PRODUCT_FT_TNX where REF_ID = ?")) {
			st.setString(1, moved.get("ref_id"));
			try (java.sql.ResultSet rs = st.executeQuery()) {
				assertTrue(rs.next());
				assertEquals(destination.get("ref_id"), rs.getString(1));
			}
		}
		// the other transfer to a new bulk
		con = post("/portal/screen/BulkScreen", demerge.replace(moved.get("ref_id"), kept.get("ref_id")) + "&operation=NEW");
		answer = read(con);
		Matcher newBulk = Pattern.compile(java.text.MessageFormat.format(messages.getProperty("PERFORM_BULK_DEMERGE_FOR_NEW_BULK"),
				source.get("ref_id"), "(BK[0-9]+)").replace(".", "\\.")).matcher(answer);
		assertTrue(answer, newBulk.find());
		// a submitted bulk is no draft: nothing moves to it
		Map<String, String> submitted = bulkForm(home, today());
		Map<String, String> transfer = bulkTransferForm(submitted, "50.00");
		HttpURLConnection added = postRecord("/portal/screen/BulkScreen", "ft_tnx_record", "ADD_FT", transfer);
		submitted = formFields(get(new URL(added.getHeaderField("Location")).getFile(), 200), "bk_tnx_record");
		postForm("/portal/screen/BulkScreen", "bk_tnx_record", "SUBMIT", submitted);
		con = post("/portal/screen/BulkScreen", demerge.replace(moved.get("ref_id"), source.get("ref_id")) + "&operation=SAVE"
				+ "&destination_bulk_ref_id=" + submitted.get("ref_id") + "&destination_bulk_tnx_id=" + submitted.get("tnx_id"));
		answer = read(con);
		assertTrue(answer, answer.contains(java.text.MessageFormat.format(messages.getProperty("PERFORM_BULK_DEMERGE_NOT_DRAFT"),
				submitted.get("ref_id"))));
	}
	/**
	 * a bulk of two transfers saved as a template with them (V334), listed in "Bulk from a template"; its id opens a
	 * new bulk, kept as a draft with the two transfers. A template without its id is not kept; the new bulk's transfers,
	 * which have no beneficiary name, are to be completed before it is submitted.
	 */
	@Test
	public void customerSavesABulkAsATemplateAndMakesABulkFromIt() throws Exception {
		String home = logIn();
		Map<String, String> bulk = bulkForm(home, today());
		for (String amount : new String[] {"300.00", "200.00"}) {
			HttpURLConnection added = postRecord("/portal/screen/BulkScreen", "ft_tnx_record", "ADD_FT", bulkTransferForm(bulk, amount));
			assertEquals(read(added), 302, added.getResponseCode());
			bulk = formFields(get(new URL(added.getHeaderField("Location")).getFile(), 200), "bk_tnx_record");
		}
		String others = "&referenceid=" + bulk.get("ref_id") + "&tnxid=" + bulk.get("tnx_id") + "&productcode=BK&subproductcode="
				+ bulk.get("sub_product_code");
		Map<String, String> template = new LinkedHashMap<>(bulk);
		template.put("template_id", "TPL-PAYROLL");
		template.put("template_description", "Monthly payroll");
		String saved = read(postRecord("/portal/screen/BulkScreen", "bk_tnx_record", "SAVE_TEMPLATE", template, others));
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.BK_SAVE_TEMPLATE"), "TPL-PAYROLL")));
		template.put("template_id", "");
		template.put("template_description", "No name");
		read(postRecord("/portal/screen/BulkScreen", "bk_tnx_record", "SAVE_TEMPLATE", template, others));

		String templates = get(menuLink(logIn(), "MENU_BK_TEMPLATE"), 200);
		Matcher link = Pattern.compile("href='([^']*)'>TPL-PAYROLL<").matcher(templates);
		assertTrue(templates, link.find() && templates.contains(">Monthly payroll<") && !templates.contains(">No name<"));
		String form = get(link.group(1).replace("&amp;", "&"), 200);
		Map<String, String> fromTemplate = formFields(form, "bk_tnx_record");
		assertTrue(!bulk.get("ref_id").equals(fromTemplate.get("ref_id")));
		assertEquals("0060000001", fromTemplate.get("applicant_act_no"));
		assertTrue(form, form.contains(">300.00<") && form.contains(">200.00<"));
		// the new bulk is kept as a draft with the template's transfers
		Matcher row = Pattern.compile("<tr bgcolor='#[0-9A-F]+'><td align=\"center\">" + fromTemplate.get("ref_id") + "</td>.*?</tr>")
				.matcher(get(menuLink(home, "MENU_BK_LIST"), 200));
		assertTrue(row.find());
		assertTrue(row.group(), row.group().contains(">2<") && row.group().contains(">500.00<"));
		// its transfers have no beneficiary name: the bulk is not submitted before they are completed
		fromTemplate.put("value_date", today());
		String submitted = postForm("/portal/screen/BulkScreen", "bk_tnx_record", "SUBMIT", fromTemplate);
		assertTrue(submitted, submitted.contains(messages.getProperty("ERROR_FOUND_BULK_CHILD_INVALID_DRAFT")));
	}
	/** a bulk dated tomorrow (post-dated), submitted, is cancelled with its transfer from the list's cancel icon. */
	@Test
	public void customerCancelsAPostDatedBulk() throws Exception {
		String home = logIn();
		String tomorrow = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(1)
				.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		Map<String, String> bulk = bulkForm(home, tomorrow);
		Map<String, String> transfer = bulkTransferForm(bulk, "450.00");
		HttpURLConnection added = postRecord("/portal/screen/BulkScreen", "ft_tnx_record", "ADD_FT", transfer);
		assertEquals(read(added), 302, added.getResponseCode());
		bulk = formFields(get(new URL(added.getHeaderField("Location")).getFile(), 200), "bk_tnx_record");
		String submitted = postForm("/portal/screen/BulkScreen", "bk_tnx_record", "SUBMIT", bulk);
		assertTrue(submitted, submitted.contains(bulk.get("ref_id")));
		// the list's cancel icon of the post-dated bulk opens it; its button cancels it
		Pattern rowOf = Pattern.compile("<tr bgcolor='#[0-9A-F]+'><td align=\"center\">" + bulk.get("ref_id") + "</td>.*?</tr>");
		Matcher row = rowOf.matcher(get(menuLink(home, "MENU_BK_LIST"), 200));
		assertTrue(row.find());
		Map<String, String> form = formFields(read(post("/portal/screen/BulkScreen", rowAction(row.group(), "CANCEL_POST_DATED"))),
				"bk_tnx_record");
		String cancelled = postForm("/portal/screen/BulkScreen", "bk_tnx_record", "CANCEL_POST_DATED", form);
		assertTrue(cancelled, cancelled.contains(java.text.MessageFormat.format(messages.getProperty(
				"message.ok.BK_CANCEL_POST_DATED"), bulk.get("ref_id"), bulk.get("tnx_id"), "BK", "BLK-0001")));
		row = rowOf.matcher(get(menuLink(home, "MENU_BK_LIST"), 200));
		assertTrue(row.find());
		assertTrue(row.group(), row.group().contains(">" + messages.getProperty("N004_09") + "<")
				&& !row.group().contains("CANCEL_POST_DATED"));
		try (Connection db = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				java.sql.PreparedStatement st = db.prepareStatement("select TNX_STAT_CODE from GTP_PRODUCT_FT_TNX where REF_ID = ?")) {
			st.setString(1, transfer.get("ref_id"));
			try (java.sql.ResultSet rs = st.executeQuery()) {
				assertTrue(rs.next());
				assertEquals("09", rs.getString(1));
			}
		}
	}
	/**
	 * the home page shows the balances of the user's accounts held with the bank (HomeAccountSummaryListPortlet,
	 * V337); CHECKER, linked to the operating account only, sees that one.
	 */
	@Test
	public void homePageShowsTheBalancesOfTheUsersAccounts() throws Exception {
		String home = logIn();
		Matcher missing = Pattern.compile("#&'[A-Z_]+'#&").matcher(home);
		assertTrue(missing.find() ? missing.group() : "", !home.contains("#&'"));
		String accounts = homeAccounts(home);
		assertTrue(accounts, accounts.contains("0060000001") && accounts.contains("0060000002") && accounts.contains("0060000003")
				&& !accounts.contains("0078000001"));
		accounts = homeAccounts(logIn("CHECKER"));
		assertTrue(accounts, accounts.contains("0060000001") && !accounts.contains("0060000002"));
	}

	/** The rows of the home page's account grid, a page of 20 as its store asks for them (start, count). */
	private static String homeAccounts(String home) throws Exception {
		Matcher store = Pattern.compile("url='([^']*homeAccountSummary[^']*)'").matcher(home);
		assertTrue(home, store.find());
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(token.find());
		HttpURLConnection con = post(store.group(1).replace("&amp;", "&"), "start=0&count=20&token=" + token.group(1));
		assertEquals(200, con.getResponseCode());
		return read(con);
	}
	/**
	 * a sweep of the payroll account's surplus into the operating account goes to the bank's sweep service and
	 * Sweeps lists it; a sweep method the bank does not know (N418) is refused and nothing is saved.
	 */
	@Test
	public void customerSetsUpASweep() throws Exception {
		String home = logIn();
		String ok = null;
		for (String method : new String[] {"ZERO", "SURPLUS"}) {
			Map<String, String> sweep = formFields(get(menuLink(home, "MENU_SP_CREATE"), 200), "sp_tnx_record");
			assertTrue(sweep.toString(), sweep.get("ref_id").startsWith("SP"));
			sweep.put("tnx_type_code", "01");
			sweep.put("entity", "DEMOCUST");
			sweep.put("cust_ref_id", "SWP-" + method);
			sweep.put("sweeping_description", "Payroll surplus");
			sweep.put("concentration_account_no", "0060000001");
			sweep.put("concentration_account_cur_code", "USD");
			sweep.put("funding_account/account_no", "0060000002");
			sweep.put("sweep_method", method);
			sweep.put("kept_amt_cur_code", "USD");
			sweep.put("kept_amt", "5000.00");
			sweep.put("frequency", "DAILY");
			sweep.put("start_date", java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(1)
					.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
			sweep.put("end_date", "31/12/2027");
			String submitted = postForm("/portal/screen/SweepScreen", "sp_tnx_record", "SUBMIT", sweep);
			String message = java.text.MessageFormat.format(messages.getProperty("message.ok.SP_SUBMIT"), sweep.get("ref_id"),
					sweep.get("tnx_id"), "SP", "SWP-" + method);
			assertTrue(submitted, submitted.contains("SURPLUS".equals(method) ? message : messages.getProperty("message.error")));
			ok = sweep.get("ref_id");
			if ("SURPLUS".equals(method)) {
				String view = viewOfSubmission(submitted, "SP", ok, sweep.get("tnx_id"));
				assertTrue(view, view.contains("<th>cust ref id</th><td>SWP-SURPLUS</td>"));
			}
		}
		String list = get(menuLink(home, "MENU_SP_LIST"), 200);
		Matcher row = Pattern.compile("<tr bgcolor='#[0-9A-F]+'><td align='center'><a [^>]*>" + ok + "</a></td>.*?</tr>").matcher(list);
		assertTrue(list, row.find() && !list.contains("SWP-ZERO"));
		// its reference opens its inquiry, whose history lists the submitted transaction
		assertTrue(history(get(referenceLink(list, ok), 200)).contains(ok));
		assertTrue(row.group(), row.group().contains(">SWP-SURPLUS<") && row.group().contains(">0060000001<")
				&& row.group().contains(">" + messages.getProperty("N418_SURPLUS") + "<")
				&& row.group().contains(">" + messages.getProperty("N005_03") + "<"));
	}
	/**
	 * the bank administrator finds a customer's pooling structures by its entity's legal identifier and modifies
	 * one (BankLiquidityListPortlet, BankLiquidityPortletMC); an identifier of no entity finds none.
	 */
	@Test
	public void bankModifiesTheLiquidityStructureOfACustomer() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		assertEquals(302, post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=DEMOBANK&username=ADMIN&password=demo1234&nextscreen=GTPHome").getResponseCode());
		String page = get(menuLink(get("/portal/screen/GTPHome", 200), "MENU_BSF_LIQUIDITY_STRUCTURES"), 200);
		Matcher store = Pattern.compile("url='([^']*GetClientLiquidityStructuresAction[^']*)'").matcher(page);
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(page, store.find() && token.find());
		String search = store.group(1).replace("&amp;", "&");
		assertTrue(!read(post(search, "token=" + token.group(1) + "&siren=UNKNOWN0000")).contains("POOLBNK"));
		String structures = read(post(search, "token=" + token.group(1) + "&siren=5493001KJTIIGC8Y1R12"));
		String form = rowAction(structures, "POOLBNK", "MODIFY_FEATURES");
		assertTrue(form, form.contains("value=\"Bank managed pool\""));
		String saved = saveStructure("/portal/screen/BankSystemFeaturesScreen", form,
				poolingStructure(form).replace("<structure_description>Bank managed pool<", "<structure_description>Bank pool<"));
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
				messages.getProperty("FEATURES_POOLING_STRUCTURE"), messages.getProperty("FEATURES_ACTION_SUBMIT"))));
		structures = read(post(search, "token=" + token.group(1) + "&siren=5493001KJTIIGC8Y1R12"));
		assertTrue(structures, structures.contains("\"DESCRIPTION\":\"Bank pool\""));
	}

	/**
	 * the details popup of a transfer (ReportingPopup, option DETAILS, cash/xsl/details.xsl, the view of
	 * STYLESHEET_FT_INT_DETAILS_URL): USER's internal transfer with its values; LNVIEWER, who holds no transfer
	 * permission, is refused.
	 */
	@Test
	public void customerOpensTheDetailsOfATransfer() throws Exception {
		Map<String, String> record = transferForm(logIn(), "640.00");
		postForm("SUBMIT", record);
		assertTrue(new File("daemon/outgoing/product", record.get("ref_id") + "_" + record.get("tnx_id") + ".xml").delete());
		String popup = "/portal/screen/ReportingPopup?productcode=FT&option=DETAILS&referenceid=" + record.get("ref_id") + "&tnxid="
				+ record.get("tnx_id");
		String details = get(popup, 200);
		assertTrue(details, details.contains("<th>cust ref id</th><td>TRF-0001</td>") && details.contains("<th>ft amt</th><td>640.00</td>"));
		logIn("LNVIEWER");
		details = get(popup, 200);
		assertTrue(details, details.contains(messages.getProperty("UNAUTHORISED_ACTION")) && !details.contains("TRF-0001"));
	}

	/**
	 * the OPICS balance totals (AccountBalancesAction): the current accounts are assets, the loan (type 04, V459)
	 * a liability, and the total is their difference in the user's currency; a search that keeps no account has no totals.
	 */
	@Test
	public void accountBalanceTotalsSubtractTheLiabilitiesFromTheAssets() throws Exception {
		String page = get(menuLink(logIn(), "MENU_AB_OPICS_BALANCE_TOTAL"), 200);
		String grid = gridData(page, "AccountBalancesAction");
		assertTrue(grid, grid.contains(">0060000005<") && grid.contains("\"TYPE\":\"04\"") && grid.contains("\"AMOUNT\":\"80,000.00\""));
		assertTrue(grid, grid.contains("\"REPORT_SUBTOTAL_ASSETS\":\"150,840.75\"")
				&& grid.contains("\"REPORT_SUBTOTAL_LIABILITIES\":\"80,000.00\"") && grid.contains("\"REPORT_TOTAL\":\"70,840.75\""));
		String eur = gridData(page.replace("AccountBalancesAction?ajaxoption=", "AccountBalancesAction?curcode=EUR&amp;ajaxoption="),
				"AccountBalancesAction");
		assertTrue(eur, !eur.contains("REPORT_TOTAL") && !eur.contains("0060000005"));
	}

	/**
	 * in the OPICS account statement list, the number of an account opens the lines of its statements
	 * (CashAccountLinesListPortlet, option OPICS_ACCOUNT_LINES) under their title; the lines of the payroll account
	 * are not those of the operating account.
	 */
	@Test
	public void accountOfTheStatementListOpensTheLinesOfItsStatements() throws Exception {
		String grid = gridData(get(menuLink(logIn(), "MENU_AB_OPICS_STATEMENT_LIST"), 200), "AccountBalancesAction");
		Matcher link = Pattern.compile("href='([^']*)'>0060000001<").matcher(grid);
		assertTrue(grid, link.find());
		String page = get(link.group(1).replace("&amp;", "&"), 200);
		assertTrue(page, page.contains("<h1 class='portlet-title'>" + messages.getProperty("AB_OPICS_ACCOUNT_LINES")) && !page.contains("#&"));
		String lines = gridData(page, "AccountLinesAction");
		assertTrue(lines, lines.contains("\"DESCRIPTION\":\"Office rent December\""));
		link = Pattern.compile("href='([^']*)'>0060000002<").matcher(grid);
		assertTrue(grid, link.find());
		lines = gridData(get(link.group(1).replace("&amp;", "&"), 200), "AccountLinesAction");
		assertTrue(lines, !lines.contains("Office rent December"));
	}

	/**
	 * the statement of an account shows its details and balances above its movements (AccountStatementDetailsPortlet
	 * on the statement's page); an account that is not the user's shows none.
	 */
	@Test
	public void accountStatementShowsTheDetailsAndBalancesOfTheAccount() throws Exception {
		String search = menuLink(logIn(), "MENU_AB_STATEMENT");
		String statement = "entity=DEMOCUST&account_id=60&owner_type=01&bic_code=&account_no=0060000001&stmtrange=5"
				+ "&create_date=2026-12-01&create_date2=2026-12-31";
		String page = read(post(search, statement));
		String title = "<h1 class='portlet-title'>" + messages.getProperty("PORTLET_ACCOUNT_DETAILS_SUMMARY");
		assertTrue(page, page.contains(title) && !page.contains("#&'"));
		assertTrue(page, Pattern.compile(">Current account<.*?>0060000001<.*?>Demo Customer Operating<.*?>150,840.75<.*?>152,340.75<",
				Pattern.DOTALL).matcher(page).find());
		assertTrue(page, page.indexOf(title) < page.indexOf("GetAccountStatementJSONData"));
		page = read(post(search, statement.replace("account_id=60", "account_id=3330").replace("0060000001", "0053000001")));
		assertTrue(page, !page.contains(title) && !page.contains("0053000001<"));
	}

	/**
	 * the statement exported as its search form posts it (in_memory_export: the list keeps the movements for
	 * AccountStatementExportPortlet): CSV with the account's details above the movements, PDF
	 * (core/xsl/account_statement_fo.xsl); an account whose statement shows its details only (savings, type 02) has no
	 * movements to export and the page comes back.
	 */
	@Test
	public void accountStatementIsExportedWithTheDetailsOfTheAccount() throws Exception {
		String search = menuLink(logIn(), "MENU_AB_STATEMENT");
		String statement = "entity=DEMOCUST&account_id=60&owner_type=01&bic_code=&account_no=0060000001&stmtrange=5"
				+ "&create_date=2026-12-01&create_date2=2026-12-31&in_memory_export=true";
		HttpURLConnection con = post(search, statement + "&export_list=csv");
		assertEquals(200, con.getResponseCode());
		assertTrue(con.getHeaderField("Content-Disposition"), con.getHeaderField("Content-Disposition").contains("0060000001_AccountStatement.csv"));
		String csv = read(con);
		assertTrue(csv, Pattern.compile("Ledger balance.*?Available balance.*?0060000001.*?150,840.75.*?152,340.75.*?Office rent December.*?18,500.00",
				Pattern.DOTALL).matcher(csv).find() && !csv.contains("#&"));
		con = post(search, statement + "&export_list=pdf");
		assertEquals("application/pdf", con.getContentType());
		assertTrue(read(con).startsWith("%PDF"));
		con = post(search, statement.replace("account_id=60", "account_id=3650").replace("0060000001", "0060000003") + "&export_list=csv");
		assertTrue(con.getContentType(), con.getContentType().startsWith("text/html"));
		assertTrue(!read(con).contains("Ledger balance"));
	}

	/**
	 * The statement exported as MT940 (export_list swift, offered by the search form; AccountStatementExportPortlet,
	 * SWIFTMT940Generator): the opening and closing balances of the running statement (V541) and a :61: line a
	 * movement of the period; a statement without an opening balance (the payroll account's) writes no message.
	 */
	@Test
	public void accountStatementIsExportedAsMT940() throws Exception {
		String search = menuLink(logIn(), "MENU_AB_STATEMENT");
		String statement = "entity=DEMOCUST&account_id=60&owner_type=01&bic_code=&account_no=0060000001&stmtrange=5"
				+ "&create_date=2026-12-01&create_date2=2026-12-31&in_memory_export=true&export_list=swift";
		HttpURLConnection con = post(search, statement);
		assertTrue(con.getHeaderField("Content-Disposition"), con.getHeaderField("Content-Disposition").contains("0060000001_AccountStatement.txt"));
		String mt940 = read(con);
		assertTrue(mt940, Pattern.compile("\\{2:940\\}.*:25:0060000001\r\n.*:60F:C261201USD150840,75\r\n:61:2612021202CD25000,00NTRFINV-2026-118//"
				+ ".*\r\n:61:2612051205DD18500,00NTRFRENT-DEC//BO-RENT-1205.*\r\n:61:2612091209DD5000,00NTRFSUP-7731//.*\r\n:62F:C261209USD152340,75",
				Pattern.DOTALL).matcher(mt940).find());
		con = post(search, statement.replace("account_id=60", "account_id=61").replace("0060000001", "0060000002"));
		assertEquals("", read(con));
	}

	/**
	 * each account once in the summaries (distinct: the user's link to an account has a row a property, View STMT
	 * and the products, V60 and the transfer jobs' seeds): the current accounts' CSV and the fixed-term deposits' grid.
	 */
	@Test
	public void accountSummariesListEachAccountOnce() throws Exception {
		logIn();
		String csv = get("/portal/screen/AccountSummaryScreen?export_list=csv", 200);
		assertEquals(csv, 2, csv.split("0060000001").length);
		assertEquals(csv, 2, csv.split("0060000002").length);
		// exported with the list paged from its second row on: the file still holds every account
		csv = get("/portal/screen/AccountSummaryScreen?export_list=csv&page=1", 200);
		assertEquals(csv, 2, csv.split("0060000001").length);
		// a page past the list's end shows its first page whole
		String beyond = get("/portal/screen/AccountSummaryScreen?page=100", 200);
		assertTrue(beyond, beyond.contains("0060000001") && beyond.contains("0060000002"));
		String deposits = gridData(get(menuLink(logIn(), "MENU_AB_ACCOUNTS_BY_TYPE"), 200), "accountSummaryFixedTerm");
		assertEquals(deposits, 2, deposits.split("\"account_no\":\"0060000004\"").length);
	}

	/**
	 * the statement's page keeps the search it shows (the period chosen, stmtrange, which the search form read as
	 * stmtRange), so its Export (oblatro.exportListToFormat: the page's search form as it stands, with export_list)
	 * downloads that statement; without the period the page comes back.
	 */
	@Test
	public void statementPageExportsTheStatementItShows() throws Exception {
		String search = menuLink(logIn(), "MENU_AB_STATEMENT");
		String page = read(post(search, "entity=DEMOCUST&account_id=60&owner_type=01&bic_code=&account_no=0060000001&stmtrange=5"
				+ "&create_date=01/12/2026&create_date2=31/12/2026&in_memory_export=true"));
		String form = page.substring(page.indexOf("id='TransactionSearchForm'"), page.indexOf("exportContainer"));
		StringBuilder fields = new StringBuilder("export_list=csv");
		Matcher input = Pattern.compile("<input([^>]*)>").matcher(form);
		while (input.find()) {
			Matcher name = Pattern.compile(" name='([^']*)'").matcher(input.group(1));
			Matcher value = Pattern.compile(" value='([^']*)'").matcher(input.group(1));
			boolean radio = input.group(1).contains("type='radio'");
			if (name.find() && !"export_list".equals(name.group(1)) && (!radio || input.group(1).contains("checked="))) {
				fields.append('&').append(name.group(1)).append('=').append(enc(value.find() ? value.group(1).replace("&#x2F;", "/") : ""));
			}
		}
		assertTrue(fields.toString(), fields.toString().contains("&stmtrange=5"));
		HttpURLConnection con = post(search, fields.toString());
		String csv = read(con);
		assertTrue(csv, con.getContentType().startsWith("application/octet-stream") && csv.contains("Office rent December"));
		con = post(search, fields.toString().replace("&stmtrange=5", ""));
		assertTrue(con.getContentType(), con.getContentType().startsWith("text/html"));
	}

	/**
	 * the office rent line, booked under a bank reference (V457), links its additional posting details
	 * (PostingDetailsService, additional_posting_details.xsl); a line of an account that is not the user's is refused.
	 */
	@Test
	public void statementLineOpensItsAdditionalPostingDetails() throws Exception {
		String page = read(post(menuLink(logIn(), "MENU_AB_STATEMENT"), "entity=DEMOCUST&account_id=60&owner_type=01&bic_code="
				+ "&account_no=0060000001&stmtrange=5&create_date=2026-12-01&create_date2=2026-12-31"));
		String rows = statementGridRows(page, "accountStatement.xml");
		Matcher link = Pattern.compile("oblatro.openAdditionalPostingDetails\\('([^']*)','(\\d+)','(\\d+)'\\)").matcher(rows);
		assertTrue(rows, link.find() && "BO-RENT-1205".equals(link.group(1)) && !link.find());
		String details = ajax("AdditionalPostingDetailsAction", commonToken(page) + "&statement_id=60&line_id=2");
		assertTrue(details, details.contains(">0060000001<") && details.contains(">Office rent December<")
				&& details.contains(">Lease December Contoso Properties<") && details.contains(">BT4570001<"));
		// the payroll account's line (V60): CHECKER holds the operating account only
		details = ajax("AdditionalPostingDetailsAction", commonToken(logIn("CHECKER")) + "&statement_id=61&line_id=1");
		assertTrue(details, details.contains(messages.getProperty("ERROR_ACTION_NOT_PERMITTED")) && !details.contains("Payroll"));
	}

	/**
	 * a trade transfer between two of the customer's accounts (TradeFundTransferScreen, SCRATCH_TINT, V458):
	 * the same account credited and debited is refused and nothing is saved; submitted, the transfers list it.
	 */
	@Test
	public void customerMakesATradeTransferBetweenItsAccounts() throws Exception {
		String home = logIn();
		Map<String, String> record = tradeTransferForm(home, "MENU_TFT_CREATE_TINT", "TINT", "0060000001");
		String refused = postForm("/portal/screen/TradeFundTransferScreen", "ft_tnx_record", "SUBMIT", record);
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_SAME_APPLICANT_BENEFICIARY_ACCOUNT")));
		assertNull(transferRow(home, record.get("ref_id")));
		record.put("counterparty/counterparty_act_no", "0060000002");
		String submitted = postForm("/portal/screen/TradeFundTransferScreen", "ft_tnx_record", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TFT_SUBMIT"),
				record.get("ref_id"), record.get("tnx_id"), "FT", "TINT-0001")));
		String row = transferRow(home, record.get("ref_id"));
		assertTrue(row, row != null && row.contains(">" + messages.getProperty("N047_TINT") + "<") && row.contains(">3,200.00<"));
		String details = get("/portal/screen/ReportingPopup?productcode=FT&option=DETAILS&referenceid=" + record.get("ref_id")
				+ "&tnxid=" + record.get("tnx_id"), 200);
		assertTrue(details, details.contains("<td>TINT-0001</td>") && details.contains("<td>0060000002</td>"));
	}

	/**
	 * a trade transfer to the pre-approved beneficiary Northwind Traders (SCRATCH_TTPT; V64's reference 640,
	 * its threshold 10,000.00 USD): above it the form comes back with the bank's message and nothing is saved.
	 */
	@Test
	public void customerMakesATradeTransferToAPreApprovedBeneficiary() throws Exception {
		String home = logIn();
		Map<String, String> record = tradeTransferForm(home, "MENU_TFT_CREATE_TTPT", "TTPT", "0077000123");
		record.put("pre_approved", "640");
		record.put("counterparty/counterparty_name", "Northwind Traders");
		record.put("ft_amt", "15000.00");
		String refused = postForm("/portal/screen/TradeFundTransferScreen", "ft_tnx_record", "SUBMIT", record);
		assertTrue(refused, refused.contains("EXCEEDS THE PAB THRESHOLD AMOUNT") && refused.contains("id=\"ft_tnx_record\""));
		assertNull(transferRow(home, record.get("ref_id")));
		record.put("ft_amt", "3200.00");
		String submitted = postForm("/portal/screen/TradeFundTransferScreen", "ft_tnx_record", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.TFT_SUBMIT"),
				record.get("ref_id"), record.get("tnx_id"), "FT", "TTPT-0001")));
		String row = transferRow(home, record.get("ref_id"));
		assertTrue(row, row != null && row.contains(">" + messages.getProperty("N047_TTPT") + "<") && row.contains(">3,200.00<"));
	}

	/** a trade transfer to a pre-approved beneficiary that does not name the beneficiary's reference is refused. */
	@Test
	public void tradeTransferWithoutItsPreApprovedBeneficiaryIsRefused() throws Exception {
		String home = logIn();
		Map<String, String> record = tradeTransferForm(home, "MENU_TFT_CREATE_TTPT", "TTPT", "0077000123");
		record.remove("pre_approved");
		record.put("counterparty/counterparty_name", "Northwind Traders");
		record.put("ft_amt", "15000.00");
		postForm("/portal/screen/TradeFundTransferScreen", "ft_tnx_record", "SUBMIT", record);
		assertNull(transferRow(home, record.get("ref_id")));
	}

	/** The trade transfer form of the menu entry, filled from the operating account to the credit account, in US dollars. */
	private static Map<String, String> tradeTransferForm(String home, String entry, String subProduct, String creditAccount)
			throws Exception {
		Map<String, String> record = formFields(get(menuLink(home, entry), 200));
		assertEquals(subProduct, record.get("sub_product_code"));
		record.put("cust_ref_id", subProduct + "-0001");
		record.put("applicant_act_no", "0060000001");
		record.put("applicant_act_name", "Demo Customer Operating");
		record.put("applicant_act_cur_code", "USD");
		record.put("counterparty/counterparty_act_no", creditAccount);
		record.put("counterparty/counterparty_cur_code", "USD");
		record.put("ft_cur_code", "USD");
		record.put("ft_amt", "3200.00");
		record.put("iss_date", today());
		return record;
	}

	/**
	 * (services.ChequeStatusInquiryService: TemplateChequeStatusInquiryService) "Status of cheques" (the search
	 * of the Ajax ChequeStatusInquiryAction, ajaxoption CHQINQ) asks the bank's cheque system (interface
	 * syncinquirychqstatus, its stand-in's cash/cheque_status.xml) for the cheques of the range: the grid's rows are the
	 * cheques of the account it holds, with their status and date; an account of which it holds none of these answers none.
	 */
	@Test
	public void customerInquiresTheStatusOfItsChequesAtTheBank() throws Exception {
		String home = logIn();
		assertTrue(get(menuLink(home, "MENU_SE_COCQI"), 200).contains("CHQINQ"));
		String search = commonToken(home) + "&ajaxoption=CHQINQ&entity=DEMOCUST&acctCcy=USD&chqType=02&chqNumFrom=204502&chqNumTo=204504";
		String items = ajax("ChequeStatusInquiryAction", search + "&acctNumber=0060000001");
		assertTrue(items, items.contains("\"CHEQUE_NUMBER\":\"204502\"") && items.contains("\"CHEQUE_STATUS\":\"Stopped\"")
				&& items.contains("\"CHEQUE_NUMBER\":\"204503\"") && items.contains("\"TRANS_DATE\":\"05/12/2026\"")
				&& !items.contains("204501") && !items.contains("204504"));
		assertEquals("{\"items\":[]}", ajax("ChequeStatusInquiryAction", search + "&acctNumber=0060000002"));
	}

	/**
	 * the recurring transfer form's checks (Ajax): the end date of monthly transfers from the
	 * start date (mode 2), and the bank's start date offsets of the sub product (P658, V77); a start date not in the
	 * form's format gives no end date, a sub product without offsets none.
	 */
	@Test
	public void recurringTransferFormCalculatesTheEndDateAndReadsTheOffsets() throws Exception {
		String token = commonToken(logIn());
		java.time.LocalDate start = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(5);
		String form = "&mode=2&frequencyMode=MONTHLY&transfers=3&exactOrLastDay=true&startDate=";
		String end = ajax("CalculateRecurringEndDateAndTransfers", token + form
				+ start.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
		assertEquals("{\"calculatedEndDate\":\"" + start.plusMonths(2).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"))
				+ "\"}", end);
		assertEquals("{}", ajax("CalculateRecurringEndDateAndTransfers", token + form + start));
		String offsets = "&bankAbbvName=DEMOBANK&productCode=FT&subProductCode=";
		assertEquals("{\"minOffSet\":1,\"maxOffSet\":30}", ajax("GetRecurringDetails", token + offsets + "INT"));
		assertEquals("{}", ajax("GetRecurringDetails", token + offsets + "TPT"));
	}

	/**
	 * the bulk form's Ajax actions on a draft bulk of two transfers: its sub product, its
	 * count/sum/max, the value date moved onto its transfers, a transfer removed (the details follow, a second removal
	 * is refused); a user not allowed the bulk gets no details and its fix is refused.
	 */
	@Test
	public void bulkFormChecksAndFixesItsTransfers() throws Exception {
		String home = logIn();
		String token = commonToken(home);
		Map<String, String> bulk = bulkForm(home, today());
		Map<String, String> first = null;
		for (String amount : new String[] {"1200.00", "800.00"}) {
			Map<String, String> transfer = bulkTransferForm(bulk, amount);
			first = first == null ? transfer : first;
			HttpURLConnection added = postRecord("/portal/screen/BulkScreen", "ft_tnx_record", "ADD_FT", transfer);
			assertEquals(read(added), 302, added.getResponseCode());
			bulk = formFields(get(new URL(added.getHeaderField("Location")).getFile(), 200), "bk_tnx_record");
		}
		String record = "<bk_tnx_record><ref_id>" + bulk.get("ref_id") + "</ref_id><tnx_id>" + bulk.get("tnx_id")
				+ "</tnx_id><product_code>BK</product_code><sub_product_code>PAYMT</sub_product_code><child_product_code>FT"
				+ "</child_product_code><value_date>" + java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(1)
				.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")) + "</value_date></bk_tnx_record>";
		assertEquals("{\"subProductCode\":\"PAYMT\",\"subProductCodeName\":\"Payments\"}",
				ajax("GetBulkSubProductCodeAction", token + "&transactiondata=" + enc(record)));
		assertTrue(!ajax("GetBulkSubProductCodeAction", token + "&transactiondata=" + enc("<bk_tnx_record/>")).contains("subProductCode\""));
		String details = token + "&productcode=FT&bulk_ref_id=" + bulk.get("ref_id") + "&bulk_tnx_id=" + bulk.get("tnx_id");
		assertEquals("{\"max\":1200,\"count\":2,\"sum\":2000}", ajax("GetBulkDetailsAction", details));
		assertEquals("{\"resultCount\":2,\"success\":true}", ajax("FixBulkTransactionsAction", token + "&formContent=" + enc(record)));
		String remove = token + "&productcode=FT&referenceid=" + first.get("ref_id") + "&tnxid=" + first.get("tnx_id");
		assertEquals("{\"success\":true}", ajax("DeleteBulkTransactionAction", remove));
		assertEquals("{\"max\":800,\"count\":1,\"sum\":800}", ajax("GetBulkDetailsAction", details));
		assertTrue(ajax("DeleteBulkTransactionAction", remove).contains("\"success\":false"));
		String viewer = commonToken(logIn("LNVIEWER"));
		assertTrue(!ajax("GetBulkDetailsAction", viewer + details.substring(token.length())).contains("\"count\""));
		assertEquals("{\"success\":false,\"errorMessage\":\"Action not authorized\"}",
				ajax("FixBulkTransactionsAction", viewer + "&formContent=" + enc(record)));
	}

	/**
	 * the liquidity forms' checks: the features of the customer's liquidity-enabled
	 * reference (V467), none for a company without one; a structure code and an effective date taken (V227) or not.
	 */
	@Test
	public void liquidityFormsReadTheFeaturesAndCheckCodesAndDates() throws Exception {
		String token = commonToken(logIn());
		String features = ajax("GetLiquidityFeaturesAction", token + "&company_name=DEMOCUST&structuretype=POOLING");
		assertTrue(features, features.startsWith("{\"DEMOBANK\":{\"DEMOCUST01\":") && features.contains("\\\"structuretype\\\":\\\"Pooling,Sweeping\\\"")
				&& features.contains("\\\"multicurrency\\\":\\\"Yes\\\"") && features.contains("\\\"multibank\\\":\\\"No\\\""));
		assertEquals("{}", ajax("GetLiquidityFeaturesAction", token + "&company_name=LYONTEX&structuretype=POOLING"));
		assertEquals("{\"items\":{\"exists\":true}}", ajax("CheckStructureCodeExistsAction", token + "&structureCode=POOLUSD"));
		assertEquals("{\"items\":{\"exists\":false}}", ajax("CheckStructureCodeExistsAction", token + "&structureCode=POOLNONE"));
		assertEquals("{\"items\":{\"exists\":true}}", ajax("CheckEffectiveDateExistsAction", token + "&effective_date=01/12/2026"));
		assertEquals("{\"items\":{\"exists\":false}}", ajax("CheckEffectiveDateExistsAction", token + "&effective_date="
				+ java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusYears(3).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"))));
	}

	/** "token=" and the session's token, from a page. */
	private static String commonToken(String page) {
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(page, token.find());
		return "token=" + token.group(1);
	}

	/** The answer of the Ajax action posted with the form. */
	private static String ajax(String action, String form) throws Exception {
		HttpURLConnection con = post("/portal/screen/AjaxScreen/action/" + action, form);
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/**
	 * maker/checker of a liquidity structure: the checker returns a change to its maker with
	 * comments (RETURN_FEATURES; the maker may not return its own); the maker opens the returned change from its row
	 * (MAKER_MODIFY_FEATURES), sees the comments and saves it again (MAKER_SAVE_FEATURES); the checker rejects it
	 * (REVERT_FEATURES) and the structure keeps its description; a change the maker withdraws (CANCEL_FEATURES) is gone.
	 */
	@Test
	public void checkerReturnsAndRejectsTheChangeOfALiquidityStructure() throws Exception {
		byte[] companyData = dualControl(true, null);
		try {
			String structures = gridData(get(menuLink(logIn(), "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
			String form = rowAction(structures, "POOLPAY", "MODIFY_FEATURES");
			Matcher before = Pattern.compile("<input([^>]*name=\"structure_description\"[^>]*)>").matcher(form);
			assertTrue(form, before.find());
			String description = attribute(before.group(1), "value");
			saveStructure(form, poolingStructure(form).replaceFirst("<structure_description>[^<]*<", "<structure_description>Returned pool<"));
			String own = checkStructure("USER", "RETURN_FEATURES", "");
			assertTrue(own, own.contains(messages.getProperty("MAKER_CHECKER_SAME_KO")));
			String returned = checkStructure("CHECKER", "RETURN_FEATURES", "Minimum missing");
			assertTrue(returned, returned.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
					messages.getProperty("FEATURES_POOLING_STRUCTURE"), messages.getProperty("FEATURES_ACTION_RETURNED"))));
			structures = gridData(get(menuLink(logIn(), "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
			form = rowAction(structures, "POOLPAY", "MAKER_MODIFY_FEATURES");
			assertTrue(form, form.contains(">Minimum missing<") && form.contains("value=\"MAKER_SAVE_FEATURES\""));
			StringBuilder again = new StringBuilder("operation=MAKER_SAVE_FEATURES&transactiondata="
					+ enc(poolingStructure(form).replace(">Returned pool<", ">Pool with minimum<")));
			Matcher input = Pattern.compile("<input([^>]*)>").matcher(form.substring(0, form.indexOf("<fieldset")));
			while (input.find()) {
				if (!"transactiondata".equals(attribute(input.group(1), "name"))) {
					again.append('&').append(attribute(input.group(1), "name")).append('=').append(enc(attribute(input.group(1), "value")));
				}
			}
			String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", again.toString()));
			assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK_PENDING"),
					messages.getProperty("FEATURES_POOLING_STRUCTURE"), messages.getProperty("FEATURES_ACTION_SUBMIT"))));
			String rejected = checkStructure("CHECKER", "REVERT_FEATURES", "");
			assertTrue(rejected, rejected.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
					messages.getProperty("FEATURES_POOLING_STRUCTURE"), messages.getProperty("FEATURES_ACTION_REVERTED"))));
			structures = gridData(get(menuLink(logIn(), "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
			assertTrue(structures, !structures.contains("Pool with minimum") && !structures.contains("Returned pool"));
			String shown = rowAction(structures, "POOLPAY", "DISPLAY_FEATURES");
			assertTrue(shown, shown.contains(">" + description + "<"));
			// a change withdrawn by its maker before the checker sees it
			form = rowAction(structures, "POOLPAY", "MODIFY_FEATURES");
			saveStructure(form, poolingStructure(form).replaceFirst("<structure_description>[^<]*<", "<structure_description>Withdrawn pool<"));
			structures = gridData(get(menuLink(logIn(), "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
			String cancelled = rowAction(structures, "POOLPAY", "CANCEL_FEATURES");
			assertTrue(cancelled, cancelled.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
					messages.getProperty("FEATURES_POOLING_STRUCTURE"), messages.getProperty("FEATURES_ACTION_CANCELED"))));
			structures = gridData(get(menuLink(logIn(), "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
			assertTrue(structures, !structures.contains("Withdrawn pool"));
		} finally {
			dualControl(false, companyData);
		}
	}

	/** CHECKER opens the change of POOLPAY waiting for approval; the user given posts its button with the comments typed. */
	private static String checkStructure(String login, String operation, String comments) throws Exception {
		String structures = gridData(get(menuLink(logIn("CHECKER"), "MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction");
		String posted = decision(rowAction(structures, "POOLPAY", "CHECK_FEATURES"), operation, comments);
		if (!"CHECKER".equals(login)) {
			// the form as the other user's session posts it (its own token)
			Matcher token = Pattern.compile("token',value:'(\\w+)'").matcher(gridData(get(menuLink(logIn(login),
					"MENU_LIQUIDITY_STRUCTURES"), 200), "GetLiquidityStructuresAction"));
			assertTrue(token.find());
			posted = posted.replaceFirst("token=\\w+", "token=" + token.group(1));
		}
		return read(post("/portal/screen/CustomerSystemFeaturesScreen", posted));
	}

	/** The checker's form of a structure as its button posts it: the hidden fields, the structure with the comments typed. */
	private static String decision(String check, String operation, String comments) throws Exception {
		assertTrue(check, check.contains("value=\"" + operation + "\""));
		StringBuilder form = new StringBuilder("operation=" + operation + "&transactiondata="
				+ enc(poolingStructure(check).replace("<return_comments></return_comments>", "<return_comments>" + comments + "</return_comments>")));
		Matcher input = Pattern.compile("<input([^>]*)>").matcher(check.substring(check.indexOf("id=\"liqform\""), check.indexOf("<fieldset")));
		while (input.find()) {
			if (!"transactiondata".equals(attribute(input.group(1), "name"))) {
				form.append('&').append(attribute(input.group(1), "name")).append('=').append(enc(attribute(input.group(1), "value")));
			}
		}
		return form.toString();
	}

	/**
	 * the bank's maker/checker of a customer's liquidity structure (the bank under dual control):
	 * ADMIN's change waits; APPROVER returns it with comments; ADMIN opens it from its row, puts the description back,
	 * changes the effective date and saves it again; APPROVER approves it and the structure takes the date. The maker
	 * may not approve its own.
	 */
	@Test
	public void bankChecksAndReturnsTheChangeOfALiquidityStructure() throws Exception {
		byte[] bankData = dualControl(1, "DEMOBANK", true, null);
		try {
			String form = rowAction(bankStructures("ADMIN"), "POOLBNK", "MODIFY_FEATURES");
			Matcher before = Pattern.compile("<input([^>]*name=\"structure_description\"[^>]*)>").matcher(form);
			assertTrue(form, before.find());
			String description = attribute(before.group(1), "value");
			String saved = saveStructure("/portal/screen/BankSystemFeaturesScreen", form,
					poolingStructure(form).replaceFirst("<structure_description>[^<]*<", "<structure_description>Bank returned pool<"));
			assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK_PENDING"),
					messages.getProperty("FEATURES_POOLING_STRUCTURE"), messages.getProperty("FEATURES_ACTION_SUBMIT"))));
			String check = rowAction(bankStructures("APPROVER"), "POOLBNK", "CHECK_FEATURES");
			String own = decision(check, "APPROVE_FEATURES", "");
			Matcher token = Pattern.compile("token',value:'(\\w+)'").matcher(bankStructures("ADMIN"));
			assertTrue(token.find());
			own = read(post("/portal/screen/BankSystemFeaturesScreen", own.replaceFirst("token=\\w+", "token=" + token.group(1))));
			assertTrue(own, own.contains(messages.getProperty("MAKER_CHECKER_SAME_KO")));
			check = rowAction(bankStructures("APPROVER"), "POOLBNK", "CHECK_FEATURES");
			String returned = read(post("/portal/screen/BankSystemFeaturesScreen", decision(check, "RETURN_FEATURES", "Later date")));
			assertTrue(returned, returned.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
					messages.getProperty("FEATURES_POOLING_STRUCTURE"), messages.getProperty("FEATURES_ACTION_RETURNED"))));
			form = rowAction(bankStructures("ADMIN"), "POOLBNK", "MAKER_MODIFY_FEATURES");
			assertTrue(form, form.contains(">Later date<"));
			String date = java.time.LocalDate.now().plusDays(30).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
			StringBuilder again = new StringBuilder("operation=MAKER_SAVE_FEATURES&transactiondata=" + enc(poolingStructure(form)
					.replace(">Bank returned pool<", ">" + description + "<").replaceFirst("<effective_date>[^<]*<", "<effective_date>" + date + "<")));
			Matcher input = Pattern.compile("<input([^>]*)>").matcher(form.substring(0, form.indexOf("<fieldset")));
			while (input.find()) {
				if (!"transactiondata".equals(attribute(input.group(1), "name"))) {
					again.append('&').append(attribute(input.group(1), "name")).append('=').append(enc(attribute(input.group(1), "value")));
				}
			}
			saved = read(post("/portal/screen/BankSystemFeaturesScreen", again.toString()));
			assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK_PENDING"),
					messages.getProperty("FEATURES_POOLING_STRUCTURE"), messages.getProperty("FEATURES_ACTION_SUBMIT"))));
			check = rowAction(bankStructures("APPROVER"), "POOLBNK", "CHECK_FEATURES");
			String approved = read(post("/portal/screen/BankSystemFeaturesScreen", decision(check, "APPROVE_FEATURES", "")));
			assertTrue(approved, approved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
					messages.getProperty("FEATURES_POOLING_STRUCTURE"), messages.getProperty("FEATURES_ACTION_APPROVED"))));
			String shown = rowAction(bankStructures("ADMIN"), "POOLBNK", "MODIFY_FEATURES");
			assertTrue(shown, shown.contains("value=\"" + date + "\"") && shown.contains("value=\"" + description + "\""));
		} finally {
			dualControl(1, "DEMOBANK", false, bankData);
		}
	}

	/** The structures of Lyon Textiles' entity (its legal identifier) in the bank's list, as the user given of Demo Bank. */
	private static String bankStructures(String login) throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		assertEquals(302, post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=DEMOBANK&username=" + login + "&password=demo1234&nextscreen=GTPHome").getResponseCode());
		String page = get(menuLink(get("/portal/screen/GTPHome", 200), "MENU_BSF_LIQUIDITY_STRUCTURES"), 200);
		Matcher store = Pattern.compile("url='([^']*GetClientLiquidityStructuresAction[^']*)'").matcher(page);
		Matcher token = Pattern.compile("commonToken/([0-9a-f]+)").matcher(page);
		assertTrue(page, store.find() && token.find());
		return read(post(store.group(1).replace("&amp;", "&"), "token=" + token.group(1) + "&siren=5493001KJTIIGC8Y1R12"));
	}

	/**
	 * the accounts of a customer asked of the bank (Ajax GetMultipleAccountsForCIF, interface
	 * syncinquireaccountlist, its stand-in's cash/cif_accounts.xml): all the CIF's accounts, over the bank's two pages,
	 * indexed in order; a CIF the bank does not know answers none.
	 */
	@Test
	public void accountsOfACifAreAskedOfTheBank() throws Exception {
		String token = commonToken(logIn());
		String items = ajax("GetMultipleAccountsForCIF", token + "&reference=DEMOCUST01");
		assertTrue(items, Pattern.compile("\"account_number\":\"0060000001\".*\"account_number\":\"0060000002\".*\"account_number\":\"0060000003\"")
				.matcher(items).find() && items.contains("\"store_id\":2") && items.contains("\"account_name\":\"Reserve savings\""));
		assertEquals("{\"items\":[]}", ajax("GetMultipleAccountsForCIF", token + "&reference=NOSUCHCIF"));
	}

	/**
	 * the fee of a transfer asked of the bank's payment service (Ajax GetFeeAPIAction, interface
	 * syncpaymentservice, its stand-in's rate table cash/payment_fees.xml) where P769 enables it (V479): 0.10% of USD
	 * 12,000.00 for an internal transfer; a sub product without P769 row is not asked (getFeeFlag false).
	 */
	@Test
	public void feeOfATransferIsAskedOfTheBank() throws Exception {
		String token = commonToken(logIn());
		String form = token + "&bank_abbv_name=DEMOBANK&company_id=2&productcode=FT&amount=12000.00&currency=USD&valueDate="
				+ today() + "&ft_tnx_data=" + enc("<ft_tnx_record><ref_id>FT2612SYNC0001</ref_id><product_code>FT</product_code>"
				+ "<sub_product_code>INT</sub_product_code><ft_amt>12000.00</ft_amt><ft_cur_code>USD</ft_cur_code><iss_date>"
				+ today() + "</iss_date></ft_tnx_record>");
		String fee = ajax("GetFeeAPIAction", form + "&sub_product_code=INT");
		assertTrue(fee, fee.contains("\"amount\":\"12.00\"") && fee.contains("\"currency\":\"USD\"") && fee.contains("\"getFeeFlag\":true"));
		assertEquals("{\"getFeeFlag\":false}", ajax("GetFeeAPIAction", form + "&sub_product_code=TPT"));
	}

	/**
	 * Lists of the HTML viewer (ViewerHTML, the default of a list definition; here the fund transfers of the main menu)
	 * are drawn once on their page: the list's table went into its form a second time, wrapped in another table.
	 */
	@Test
	public void htmlListViewerDrawsTheListOnce() throws Exception {
		String list = get(menuLink(logIn(), "MENU_FT_LIST"), 200);
		assertEquals(list, 2, list.split("class='LIST'").length);
	}

	/**
	 * the lines of an account exported as CSV (CashAccountLinesListPortlet, export_list=csv: the grid's items,
	 * encoded for HTML, through JSONUtils.toTable and ExportListTable) hold plain values, not HTML character references.
	 */
	@Test
	public void accountLinesExportedAsCsvHoldPlainValues() throws Exception {
		String grid = gridData(get(menuLink(logIn(), "MENU_AB_OPICS_STATEMENT_LIST"), 200), "AccountBalancesAction");
		Matcher link = Pattern.compile("href='([^']*)'>0060000001<").matcher(grid);
		assertTrue(grid, link.find());
		String csv = get(link.group(1).replace("&amp;", "&") + "&export_list=csv", 200);
		assertTrue(csv, csv.contains("\"02/12/2026\",\"02/12/2026\",\"25000.000000\",\"USD\",\"Payment received from Northwind Traders\"")
				&& !csv.contains("&#x"));
	}

	/**
	 * a statement searched with the id of an account that is not the user's: AccountStatementExternalMovementsPortlet
	 * resolves no account and shows nothing (as the statement's other portlets), where it threw a NullPointerException
	 * and the user got the log-in page.
	 */
	@Test
	public void statementOfAnAccountIdNotTheUsersShowsNoMovements() throws Exception {
		String search = menuLink(logIn(), "MENU_AB_STATEMENT");
		String page = read(post(search, "entity=DEMOCUST&account_id=3330&owner_type=01&bic_code=&account_no=0053000001&stmtrange=5"
				+ "&create_date=2026-12-01&create_date2=2026-12-31"));
		assertTrue(page, page.contains("id='TransactionSearchForm'") && !page.contains("id=\"loginform\"") && !page.contains("0053000001<"));
	}

	/**
	 * the pending rate of a treasury transfer cancelled (FTProcessingAction, operation CANCEL) with its credit account and
	 * its beneficiary's account: the transfer sent to the processing service, and answered, keeps the credit account.
	 */
	@Test
	public void cancelledTreasuryTransferRateKeepsItsCreditAccount() throws Exception {
		String answer = ajax("FTProcessingAction", commonToken(logIn()) + "&operation=CANCEL&ref_id=FT2601000001&ft_type=01"
				+ "&ordering_account=0060000001&credit_account=0088000456&credit_account_name=Contoso+Ltd"
				+ "&beneficiary_account=0099000777&counter_currency=USD&ft_amount=100.00");
		assertTrue(answer, answer.contains("\"transferAccountNumber\":\"0088000456\""));
	}
}

package com.oblatro.portal.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.htmlunit.BrowserVersion;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The portal's pages in a headless browser that runs their scripts (Dojo from /content/js/dojo, oblatro_base.js), as
 * a user clicks them: the embedded portal (src/main/webapp) on a database of its own, as PortalWebApplicationTest.
 */
public class BrowserPagesTest {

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
		// re-authentication on: only REAUTHER (V12, mode PASSWORD) is asked for its password
		Files.write(conf, text.replace("5432/portal?", "5432/" + DATABASE + "?").replace("\nreauth.enabled=false\n", "\nreauth.enabled=true\n")
				.getBytes(StandardCharsets.ISO_8859_1));

		server = new Server(0);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		try (InputStream in = BrowserPagesTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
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

	/**
	 * The message centre: the maker submits an import LC from its form; the checker ticks its row in "Pending approval"
	 * and clicks "Approve" (RunSubmission): the LC is authorised and sent. The maker's own approval of the LC, its entity
	 * DEMOCUST's, is only saved: it waits for the entity's verifier.
	 */
	@Test
	public void checkerTicksTheRowAndApprovesInPendingApproval() throws Exception {
		String ref;
		try (WebClient browser = browser()) {
			HtmlPage form = logIn(browser, "USER").getAnchorByText(messages.getProperty("MENU_LC_CREATE")).click();
			((HtmlInput) form.getElementById("cust_ref_id")).type("PO-8101");
			((HtmlInput) form.getElementById("beneficiary_name")).type("Shanghai Machine Parts Ltd");
			((HtmlInput) form.getElementById("lc_cur_code")).type("USD");
			((HtmlInput) form.getElementById("lc_amt")).type("48000.00");
			((HtmlInput) form.getElementById("exp_date")).type("30/06/2027");
			ref = ((HtmlInput) form.getElementsByName("ref_id").get(0)).getValue();
			String saved = ((HtmlElement) form.getFirstByXPath("//button[@value='SUBMIT']")).click().getWebResponse().getContentAsString();
			assertTrue(saved, saved.contains(ref) && saved.contains("PO-8101"));

			assertTrue(approve(browser, ref).contains(messages.getProperty("message.submitmultiple.client.ko")));
		}
		try (WebClient browser = browser()) {
			logIn(browser, "CHECKER");
			String answer = approve(browser, ref);
			assertTrue(answer, answer.contains(messages.getProperty("message.submitmultiple.client.ok")));
			assertEquals("03", query("select tnx_stat_code from gtp_product_lc_tnx where ref_id = ?", ref));
			assertNull(pendingBox(browser, ref));
		}
		new File("daemon/outgoing/product", ref + "_" + query("select tnx_id from gtp_product_lc_tnx where ref_id = ?", ref) + ".xml").delete();
	}

	/**
	 * The message centre's "Batch": an LC ticked in "Pending approval" is grouped in a batch; ticked again, the batch is
	 * refused (ValidateBatchCriteria: it is in a batch already) and it stays in its batch.
	 */
	@Test
	public void batchOfATransactionAlreadyBatchedIsRefused() throws Exception {
		try (WebClient browser = browser()) {
			String ref = submitLC(logIn(browser, "USER"), "PO-8103", "36000.00");
			String[] answers = new String[2];
			for (int i = 0; i < 2; i++) {
				HtmlCheckBoxInput box = pendingBox(browser, ref);
				box.click();
				((HtmlElement) box.getPage().getFirstByXPath("//button[text()='" + messages.getProperty("ACTION_USER_BATCH") + "']")).click();
				browser.waitForBackgroundJavaScript(10000);
				answers[i] = ((HtmlPage) box.getPage()).getElementById("batchContainer").asNormalizedText();
			}
			String batch = query("select batch_id from gtp_product_lc_tnx where ref_id = ?", ref);
			assertTrue(answers[0], answers[0].contains(java.text.MessageFormat.format(messages.getProperty("BATCHING_SUCCESSFUL"), batch)));
			assertTrue(answers[1], answers[1].contains("cannot be grouped in a batch"));
			assertEquals(batch, query("select batch_id from gtp_product_lc_tnx where ref_id = ?", ref));
		}
	}

	/**
	 * The message centre's "Outstanding": the grids of the entity and bank list the outstanding amount per product, the
	 * import LCs in the entity DEMOCUST's.
	 */
	@Test
	public void outstandingGridListsTheAmountsPerProduct() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage page = logIn(browser, "USER").getAnchorByText(messages.getProperty("MENU_MC_OUTSTANDING")).click();
			browser.waitForBackgroundJavaScript(10000);
			StringBuilder grids = new StringBuilder();
			for (Object grid : page.getByXPath("//table[@store]")) {
				grids.append(((HtmlElement) grid).asNormalizedText()).append('\n');
			}
			assertTrue(grids.toString(), grids.toString().contains("Import letter of credit\tUSD\t"));
		}
	}

	/**
	 * Task monitoring: a task given to the bank on a new LC (Ajax GetTaskId and SaveTask, as the LC's task panel posts
	 * them) is listed for the customer and for the bank with its reference as the link to the transaction (the customer's
	 * opens the LC's details) and its performed flag as an empty box.
	 */
	@Test
	public void taskMonitoringLinksTheReferenceToItsTransaction() throws Exception {
		String ref;
		try (WebClient browser = browser()) {
			HtmlPage home = logIn(browser, "USER");
			ref = submitLC(home, "PO-8104", "41000.00");
			java.util.regex.Matcher token = java.util.regex.Pattern.compile("commonToken/([0-9a-f]+)").matcher(home.getWebResponse().getContentAsString());
			assertTrue(token.find());
			String task = ajax(browser, "GetTaskId", "token=" + token.group(1)).trim();
			String xml = "<task_record><ref_id>" + ref + "</ref_id><tnx_id>" + query("select tnx_id from gtp_product_lc_tnx where ref_id = ?", ref)
					+ "</tnx_id><postSave>Y</postSave><public_tasks><todo_list_id>" + task + "</todo_list_id><public_tasks_details_task_id_1>" + task
					+ "</public_tasks_details_task_id_1><public_tasks_details_type_1>03</public_tasks_details_type_1><public_tasks_details_assignee_type_1>02"
					+ "</public_tasks_details_assignee_type_1><public_tasks_details_bank_assignee_abbv_name_1>DEMOBANK</public_tasks_details_bank_assignee_abbv_name_1>"
					+ "<public_tasks_details_issue_date_1></public_tasks_details_issue_date_1><public_tasks_details_description_1>Send the packing list</public_tasks_details_description_1></public_tasks></task_record>";
			assertEquals("true", ajax(browser, "SaveTask", "token=" + token.group(1) + "&xml_string=" + java.net.URLEncoder.encode(xml, "UTF-8")).trim());
			HtmlPage tasks = browser.getPage(base + "/portal/screen/GTPHome");
			tasks = tasks.getAnchorByText(messages.getProperty("MENU_MC_TASKS_MONITORING")).click();
			browser.waitForBackgroundJavaScript(10000);
			HtmlCheckBoxInput performed = tasks.getFirstByXPath("//tr[.//a[text()='" + ref + "']]/td[1]/input");
			assertTrue(tasks.asXml(), performed != null && !performed.isChecked());
			HtmlPage transaction = tasks.getAnchorByText(ref).click();
			assertNotNull(transaction.asXml(), transaction.getFirstByXPath("//table[@class='tnxDetails']//td[.='PO-8104']"));
		}
		try (WebClient browser = browser()) {
			HtmlPage tasks = logIn(browser, "DEMOBANK", "ADMIN").getAnchorByText(messages.getProperty("MENU_TRADEADMIN_TASKS_MONITORING")).click();
			browser.waitForBackgroundJavaScript(10000);
			assertTrue(tasks.getAnchorByText(ref).getHrefAttribute().contains("referenceid=" + ref));
			assertNotNull(tasks.asXml(), tasks.getFirstByXPath("//tr[.//a[text()='" + ref + "']]/td[1]/input[@type='checkbox']"));
		}
	}

	/**
	 * The LC form's pickers: the form of a user with entities shows the entity, whose "Entities" opens the entity picker
	 * (StaticDataListPopup option entity), DEMOCUST clicked fills it; "Licences" lists the entity's licences, whose LS2501000001 clicked links it. The
	 * LC submitted holds the entity.
	 */
	@Test
	public void makerPicksTheEntityAndTheLicenceInTheLCForm() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage form = logIn(browser, "USER").getAnchorByText(messages.getProperty("MENU_LC_CREATE")).click();
			HtmlInput entity = (HtmlInput) form.getElementById("entity");
			((HtmlElement) form.getFirstByXPath("//button[text()='" + messages.getProperty("ENTITIES") + "']")).click();
			browser.waitForBackgroundJavaScript(10000);
			HtmlPage popup = (HtmlPage) browser.getTopLevelWindows().get(browser.getTopLevelWindows().size() - 1).getEnclosedPage();
			String shown = popup.getWebResponse().getContentAsString();
			assertTrue(shown, !shown.contains("#&'") && shown.contains(messages.getProperty("STATIC_DATA_POPUP_ENTITIES")));
			popup.getAnchorByText("DEMOCUST").click();
			assertEquals("DEMOCUST", entity.getValue());

			((HtmlInput) form.getElementById("cust_ref_id")).type("PO-8103");
			((HtmlInput) form.getElementById("beneficiary_name")).type("Ningbo Textiles Co");
			((HtmlInput) form.getElementById("lc_cur_code")).type("USD");
			((HtmlInput) form.getElementById("lc_amt")).type("9000.00");
			((HtmlInput) form.getElementById("exp_date")).type("30/06/2027");
			((HtmlElement) form.getFirstByXPath("//button[text()='" + messages.getProperty("LC_LICENSES") + "']")).click();
			browser.waitForBackgroundJavaScript(10000);
			((HtmlElement) form.getFirstByXPath("//ul[@id='lc_license_list']//a[starts-with(text(), 'LS2501000001')]")).click();
			assertEquals("LS2501000001", ((HtmlInput) form.getElementById("ls_ref_id")).getValue());
			((HtmlInput) form.getElementById("ls_allocated_amt")).type("1000.00");
			String ref = ((HtmlInput) form.getElementsByName("ref_id").get(0)).getValue();
			((HtmlElement) form.getFirstByXPath("//button[@value='SUBMIT']")).click();
			assertEquals("DEMOCUST", query("select entity from gtp_product_lc_tnx where ref_id = ?", ref));
		}
	}

	/**
	 * Re-authentication of a submission: REAUTHER's "Submit" of the LC form asks its password (ReAuthenticationAjax);
	 * a wrong one is refused with the code's message and submits nothing, the right one submits the LC.
	 */
	@Test
	public void submissionAsksThePasswordOfAUserWhoReauthenticates() throws Exception {
		for (String password : new String[] {"wrong", "demo1234"}) {
			try (WebClient browser = browser()) {
				browser.setPromptHandler((page, message, value) -> password);
				HtmlPage form = logIn(browser, "REAUTHER").getAnchorByText(messages.getProperty("MENU_LC_CREATE")).click();
				((HtmlInput) form.getElementById("cust_ref_id")).type("PO-8102");
				((HtmlInput) form.getElementById("beneficiary_name")).type("Shanghai Machine Parts Ltd");
				((HtmlInput) form.getElementById("lc_cur_code")).type("USD");
				((HtmlInput) form.getElementById("lc_amt")).type("52000.00");
				((HtmlInput) form.getElementById("exp_date")).type("30/06/2027");
				String ref = ((HtmlInput) form.getElementsByName("ref_id").get(0)).getValue();
				String answer = ((HtmlElement) form.getFirstByXPath("//button[@value='SUBMIT']")).click().getWebResponse().getContentAsString();
				assertEquals(answer, "wrong".equals(password), answer.contains(messages.getProperty("REAUTHENTICATION_ERROR_PRODUCT_MSG_03")));
				assertEquals(!"wrong".equals(password), query("select tnx_stat_code from gtp_product_lc_tnx where ref_id = ?", ref) != null);
			}
		}
	}

	/**
	 * A treasury FX deal (against USD) whose quote the bank answers pending (DemoFXProcessingService: above 50,000):
	 * "Request a quote" asks again (operation DELAY) until the rate comes back, and "Book the deal" books it with that rate.
	 */
	@Test
	public void pendingFxQuoteIsAskedAgainAndTheDealBookedWithItsRate() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage form = logIn(browser, "USER").getAnchorByText(messages.getProperty("MENU_FX_CREATE")).click();
			((HtmlInput) form.getElementById("fx_cur_code")).type("EUR");
			((HtmlInput) form.getElementById("fx_amt")).type("64000.00");
			((HtmlElement) form.getFirstByXPath("//button[text()='" + messages.getProperty("FX_BUTTON_REQUEST") + "']")).click();
			browser.waitForBackgroundJavaScript(30000);
			String rate = ((HtmlInput) form.getElementById("rate")).getValue(), ref = ((HtmlInput) form.getElementsByName("ref_id").get(0)).getValue();
			assertTrue(form.asXml(), !rate.isEmpty());
			HtmlPage booked = ((HtmlElement) form.getFirstByXPath("//button[@value='SUBMIT']")).click();
			assertEquals(0, new java.math.BigDecimal(rate).compareTo(new java.math.BigDecimal(query("select rate from gtp_product_fx_tnx where ref_id = ?", ref))));
			// the answer's "View the transaction" opens the deal in its popup (cash/xsl/details.xsl)
			assertTrue(viewTheTransaction(browser, booked).contains(ref));
		}
	}

	/**
	 * A treasury term deposit (USD 55,000) whose quote the bank answers pending (DemoTDProcessingService: above 50,000):
	 * "Request a quote" asks again (operation DELAY) until the rate comes back, and "Book the deposit" books it with that rate.
	 */
	@Test
	public void pendingTdQuoteIsAskedAgainAndTheDepositBookedWithItsRate() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage form = logIn(browser, "USER").getAnchorByText(messages.getProperty("MENU_TRTD_CREATE")).click();
			((HtmlInput) form.getElementById("td_cur_code")).type("USD");
			((HtmlInput) form.getElementById("td_amt")).type("55000.00");
			((HtmlInput) form.getElementById("value_date")).setValue("11/01/2027");
			((HtmlInput) form.getElementById("maturity_date")).setValue("12/07/2027");
			((HtmlElement) form.getFirstByXPath("//button[text()='" + messages.getProperty("FX_BUTTON_REQUEST") + "']")).click();
			browser.waitForBackgroundJavaScript(30000);
			String rate = ((HtmlInput) form.getElementById("rate")).getValue(), ref = ((HtmlInput) form.getElementsByName("ref_id").get(0)).getValue();
			assertTrue(form.asXml(), !rate.isEmpty() && !((HtmlInput) form.getElementById("interest")).getValue().isEmpty());
			HtmlPage booked = ((HtmlElement) form.getFirstByXPath("//button[@value='SUBMIT']")).click();
			assertEquals(0, new java.math.BigDecimal(rate).compareTo(new java.math.BigDecimal(query("select rate from gtp_product_td_tnx where ref_id = ?", ref))));
			assertTrue(viewTheTransaction(browser, booked).contains(ref));
		}
	}

	/** The text of the popup that the answer's "View the transaction" link opens. */
	private static String viewTheTransaction(WebClient browser, HtmlPage answer) throws Exception {
		HtmlElement link = answer.getFirstByXPath("//a[contains(@onclick, 'oblatro.popup.show')]");
		assertNotNull(answer.asXml(), link);
		link.click();
		browser.waitForBackgroundJavaScript(10000);
		for (org.htmlunit.WebWindow window : browser.getWebWindows()) {
			if (window.getEnclosedPage().getUrl().toString().contains("/screen/ReportingPopup")) {
				String text = ((HtmlPage) window.getEnclosedPage()).asNormalizedText();
				assertTrue(text, !text.contains(messages.getProperty("UNAUTHORISED_ACTION")));
				return text;
			}
		}
		throw new AssertionError("no popup: " + answer.asXml());
	}

	/**
	 * A list's search form (the LC search, a dijit.form.Form div): the reference typed and "Search" list that LC alone;
	 * a date typed is written in the date format when the field is left.
	 */
	@Test
	public void searchFormListsWhatWasTyped() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage search = logIn(browser, "USER").getAnchorByText(messages.getProperty("MENU_LC_SEARCH")).click();
			// a date field left (com_date.js's fncCheckRangeDate) is written dd/MM/yyyy
			HtmlInput date = search.getFirstByXPath("//input[contains(@onblur, 'fncCheckRangeDate')]");
			date.type("5/3/27");
			date.blur();
			assertEquals("05/03/2027", date.getValue());
			date.setValue("");
			((HtmlInput) search.getElementById("ref_id")).type("LC2501000001");
			HtmlPage found = ((HtmlElement) search.getFirstByXPath("//input[@name='SUBMIT']")).click();
			assertNotNull(found.getAnchorByText("LC2501000001"));
			assertEquals(found.getByXPath("//a[starts-with(text(), 'LC2')]").size(), found.getByXPath("//a[text() = 'LC2501000001']").size());

			((HtmlInput) found.getElementById("ref_id")).setValue("LC99*");
			HtmlPage none = ((HtmlElement) found.getFirstByXPath("//input[@name='SUBMIT']")).click();
			assertEquals(0, none.getByXPath("//a[starts-with(text(), 'LC2')]").size());
		}
	}

	/**
	 * The status of cheques: the account chosen in the picker ("Choose an account") gives the search its number and
	 * currency; "Search" lists the cheques of the range that the bank's cheque system holds, with their status.
	 */
	@Test
	public void chequeStatusSearchListsTheChequesOfTheAccountPicked() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage page = logIn(browser, "USER").getAnchorByText(messages.getProperty("MENU_SE_COCQI")).click();
			((HtmlElement) page.getFirstByXPath("//a[contains(@href, 'showSearchUserAccountsDialog')]")).click();
			browser.waitForBackgroundJavaScript(10000);
			page.getAnchorByText("0060000001").click();
			((org.htmlunit.html.HtmlSelect) page.getElementById("chqType")).setSelectedAttribute("02", true);
			((HtmlInput) page.getElementsByName("chqNumberFrom").get(0)).type("204501");
			((HtmlInput) page.getElementsByName("chqNumberTo").get(0)).type("204503");
			page.getElementById("submitButton").click();
			browser.waitForBackgroundJavaScript(10000);
			String grid = page.getElementById("chqInquiryGrid").asNormalizedText();
			assertTrue(grid, grid.contains("204501") && grid.contains("Paid") && grid.contains("204502") && grid.contains("Stopped")
					&& grid.contains("204503") && grid.contains("Issued"));
		}
	}

	/**
	 * Bookmarks: the import LCs' list (a page whose binding is bookmarkable) offers "Save" in the page's bookmark menu;
	 * saved under the name typed, the menu lists the page under that name and its link opens it.
	 */
	@Test
	public void userBookmarksAPageAndFindsItInTheMenu() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage page = logIn(browser, "MARKER").getAnchorByText(messages.getProperty("MENU_LC_LIST")).click();
			HtmlInput name = (HtmlInput) page.getElementById("bookmarkName");
			name.setValue("");
			name.type("My letters of credit");
			page.getElementById("addBookmarkButton").click();
			browser.waitForBackgroundJavaScript(5000);
			HtmlPage listed = page.getAnchorByText("My letters of credit").click();
			assertTrue(listed.getUrl().toString(), listed.getUrl().toString().contains("/LetterOfCreditScreen"));
			assertTrue(listed.getUrl() + listed.asNormalizedText(), listed.asNormalizedText().contains("LC2501000001"));
		}
	}

	/**
	 * Bookmarks on the home page: three pages saved under the names typed in their header's menu; the home page's
	 * bookmarks widget deletes one, and the two kept keep their names in the header's menu.
	 */
	@Test
	public void userDeletesABookmarkOnTheHomePageAndKeepsTheOthersNames() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage home = logIn(browser, "USER");
			String[][] bookmarks = {{"MENU_LC_LIST", "Credits under way"}, {"MENU_FT_LIST", "Payments out"}, {"MENU_LN_BILLS", "Instalments"}};
			for (String[] bookmark : bookmarks) {
				HtmlPage page = home.getAnchorByText(messages.getProperty(bookmark[0])).click();
				HtmlInput name = (HtmlInput) page.getElementById("bookmarkName");
				name.setValue("");
				name.type(bookmark[1]);
				page.getElementById("addBookmarkButton").click();
				browser.waitForBackgroundJavaScript(5000);
			}
			home = browser.getPage(base + "/portal/screen/GTPHome");
			((HtmlElement) home.getFirstByXPath("//li[a='" + messages.getProperty("MENU_FT_LIST")
					+ "']/a[starts-with(@href, 'javascript:fncDoBookmarkAction')]")).click();
			browser.waitForBackgroundJavaScript(5000);
			String menu = ((HtmlPage) home.getAnchorByText(messages.getProperty("MENU_LC_LIST")).click()).getElementById("favorites").getTextContent();
			assertTrue(menu, menu.contains("Credits under way") && menu.contains("Instalments") && !menu.contains("Payments out"));
		}
	}

	/**
	 * A grid whose columns come from a script layout (the regional account view: grouped by customer, with the group
	 * and total rows): the page draws the layout's columns and the accounts the Ajax action answers.
	 */
	@Test
	public void scriptLayoutGridShowsTheAccountsByCustomer() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage page = logIn(browser, "USER").getAnchorByText(messages.getProperty("MENU_AB_REGIONAL_VIEW")).click();
			browser.waitForBackgroundJavaScript(10000);
			String grid = ((HtmlElement) page.getFirstByXPath("//table[@store]")).asNormalizedText();
			assertTrue(grid, grid.contains("Customer") && grid.contains("Equivalent balance"));
			assertTrue(grid, grid.contains("DEMOCUST (DEMOBANK)") && grid.contains("0060000001 Operating account\tUSD\t152,340.75"));
			assertTrue(grid, grid.contains("TOTAL"));
		}
	}

	/**
	 * The OPICS balance totals ("Account balance totals"): under the grid of the accounts, the assets, the
	 * liabilities and their total that AccountBalancesAction answers beside the accounts.
	 */
	@Test
	public void balanceTotalsShowTheAssetsLiabilitiesAndTotal() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage page = logIn(browser, "USER").getAnchorByText(messages.getProperty("MENU_AB_OPICS_BALANCE_TOTAL")).click();
			browser.waitForBackgroundJavaScript(10000);
			String totals = ((HtmlElement) page.getFirstByXPath("//div[@grid='accountBalanceGrid']")).asNormalizedText();
			assertTrue(totals, totals.contains(messages.getProperty("REPORT_SUBTOTAL_ASSETS") + " USD 150,840.75")
					&& totals.contains(messages.getProperty("REPORT_SUBTOTAL_LIABILITIES") + " USD 80,000.00")
					&& totals.contains(messages.getProperty("REPORT_TOTAL") + " USD 70,840.75"));
		}
	}

	/** The loans overview's next repricing dates: the grid of the loans with their date and rate. */
	@Test
	public void loansOverviewListsTheRepricingDates() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage page = logIn(browser, "USER").getAnchorByText(messages.getProperty("MENU_LN_OVERVIEW")).click();
			browser.waitForBackgroundJavaScript(10000);
			String grid = page.getElementById("loanRepricingDatesGrid").asNormalizedText();
			assertTrue(grid, grid.contains("LN2602000001\t03/05/2026\t5.25"));
		}
	}

	/**
	 * The account statement: the account chosen in the picker (0060000001) and the period typed (04/12 to 10/12/2026) list
	 * its movements of that period alone (not the payment of 02/12) under their column names, and the totals of the period.
	 */
	@Test
	public void statementListsTheMovementsOfThePeriodTyped() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage page = logIn(browser, "USER").getAnchorByText(messages.getProperty("MENU_AB_STATEMENT")).click();
			((HtmlElement) page.getFirstByXPath("//a[contains(@href, 'showSearchUserAccountsDialog')]")).click();
			browser.waitForBackgroundJavaScript(10000);
			page.getAnchorByText("0060000001").click();
			((HtmlElement) page.getElementById("dateRange")).click();
			((HtmlInput) page.getElementById("from_date")).type("04/12/2026");
			((HtmlInput) page.getElementById("to_date")).type("10/12/2026");
			((HtmlElement) page.getElementById("submit")).click();
			browser.waitForBackgroundJavaScript(10000);
			HtmlPage found = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
			String grid = ((HtmlElement) found.getFirstByXPath("//table[@store]")).asNormalizedText();
			assertTrue(grid, grid.contains("Description") && grid.contains("Office rent December") && grid.contains("Supplier payment Contoso Ltd")
					&& !grid.contains("Northwind Traders"));
			assertTrue(grid, grid.contains("23,500.00"));
		}
	}

	/**
	 * The bank's customer-selection grid (Customer authorisation matrices; CustomerSearchListTools reads start and
	 * count): it lists the customers, and a customer's row is the link to its matrix.
	 */
	@Test
	public void bankSelectsACustomerInTheCustomerGrid() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage page = logIn(browser, "DEMOBANK", "ADMIN").getAnchorByText(messages.getProperty("MENU_BANK_CUSTOMER_AUTHORISATION")).click();
			browser.waitForBackgroundJavaScript(10000);
			assertNotNull(page.getAnchorByText("LYONTEX"));
			HtmlPage customer = page.getAnchorByText("DEMOCUST").click();
			assertTrue(customer.getUrl().toString(), customer.getUrl().toString().contains("company=DEMOCUST"));
			assertTrue(customer.asNormalizedText().contains(messages.getProperty("BANK_CUSTOMER_AUTHORISATION_LIST")));
		}
	}

	/**
	 * A grid whose header hides a column (the bank's "Billers": the payee's id): the hidden column is not drawn, so each
	 * value of a row stands under its own heading.
	 */
	@Test
	public void billersGridShowsEachValueUnderItsHeading() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage page = logIn(browser, "DEMOBANK", "ADMIN").getAnchorByText(messages.getProperty("MENU_BANK_BILLERS")).click();
			browser.waitForBackgroundJavaScript(10000);
			HtmlElement grid = page.getFirstByXPath("//table[@store]");
			java.util.List<HtmlElement> heads = grid.getByXPath(".//thead//th[not(@hidden)]"), cells = grid.getByXPath(".//tbody/tr[td='HMRC']/td");
			java.util.Map<String, String> row = new java.util.HashMap<>();
			for (int i = 0; i < heads.size() && i < cells.size(); i++) {
				row.put(heads.get(i).asNormalizedText(), cells.get(i).asNormalizedText());
			}
			assertEquals(grid.asXml(), heads.size(), cells.size());
			assertEquals(grid.asXml(), "HMRC", row.get("Code"));
			assertEquals(grid.asXml(), "HM Revenue and Customs", row.get("Name"));
		}
	}

	/**
	 * "Add a counterparty" of the customer's programmes: DEMOSCF ticked and TEXLYON typed; the bank's list of the
	 * programmes' counterparties shows LYONTEX's association, waiting for its activation.
	 */
	@Test
	public void customerAddsACounterpartyToItsProgramme() throws Exception {
		try (WebClient browser = browser()) {
			browser.setPromptHandler((page, message, value) -> "TEXLYON");
			HtmlPage list = logIn(browser, "USER").getAnchorByText(messages.getProperty("MENU_IN_PROGRAMMES")).click();
			((HtmlElement) list.getFirstByXPath("//input[@name='box_ref' and starts-with(@value, '900_')]")).click();
			((HtmlElement) list.getFirstByXPath("//button[text()='" + messages.getProperty("FSCM_ADD_PROGRAMME_COUNTERPARTY") + "']")).click();
			browser.waitForBackgroundJavaScript(10000);
			assertTrue(list.getElementById("batchContainer").asNormalizedText().contains("\"valid\":true"));
		}
		try (WebClient browser = browser()) {
			HtmlPage page = logIn(browser, "DEMOBANK", "ADMIN").getAnchorByText(messages.getProperty("MENU_BSF_FSCM_PROGRAMME_COUNTERPARTIES")).click();
			String list = page.asNormalizedText();
			assertTrue(list, list.contains("DEMOSCF\tLYONTEX01\tInactive"));
		}
		String id = query("select program_cpty_id from gtp_program_cpty where cpty_customer_reference = ?", "LYONTEX01");
		for (File f : new File("daemon/outgoing/staticdata").listFiles((d, n) -> n.startsWith("LYONTEX_" + id + "_"))) {
			f.delete();
		}
	}

	/**
	 * The calendar: a weekly event typed in the events form; its delete in the events' list asks which occurrences
	 * (showMultipleChoiceDialog), and "This occurrence only" deletes that one (posted with the session's token).
	 */
	@Test
	public void recurringEventAsksWhichOccurrencesToDelete() throws Exception {
		java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
		String start = java.time.LocalDate.now().plusDays(1).format(day);
		try (WebClient browser = browser()) {
			logIn(browser, "USER");
			HtmlPage form = browser.getPage(base + "/portal/screen/FullEventsScreen?operation=ADD_FEATURES&date="
					+ java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
			((HtmlInput) form.getElementById("evt_date")).type(start);
			((HtmlInput) form.getElementById("title")).type("Weekly freight call");
			((org.htmlunit.html.HtmlSelect) form.getElementById("date_type")).setSelectedAttribute("R", true);
			((HtmlInput) form.getElementsByName("start_date").get(0)).type(start);
			((HtmlInput) form.getElementsByName("end_date").get(0)).type(java.time.LocalDate.now().plusDays(20).format(day));
			((HtmlInput) form.getElementsByName("date_recursive_type").get(0)).type("02");
			((HtmlInput) form.getElementsByName("day_of_week").get(0)).type("2");
			HtmlPage saved = ((HtmlElement) form.getFirstByXPath("//button[@type='submit']")).click();
			assertTrue(saved.asNormalizedText(), saved.asNormalizedText().contains(messages.getProperty("ACTION_SAVE_STATIC_DATA_SUCCESSFUL")));

			HtmlPage events = browser.getPage(base + "/portal/screen/GTPHome");
			events = events.getAnchorByText(messages.getProperty("MENU_CAL_LIST")).click();
			browser.waitForBackgroundJavaScript(10000);
			((HtmlElement) events.getFirstByXPath("//a[contains(@href, 'showMultipleChoiceDialog') and contains(@href, 'Weekly freight call')"
					+ " and contains(@href, 'operation=DELETE_FEATURES')]")).click();
			HtmlElement choice = events.getFirstByXPath("//div[@id='multipleChoiceDialog']/button[text()='"
					+ messages.getProperty("EVENT_DELETE_CHOICE_ONE") + "']");
			choice.click();
			browser.waitForBackgroundJavaScript(5000);
			HtmlPage deleted = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
			assertTrue(deleted.asNormalizedText(), deleted.asNormalizedText().contains(messages.getProperty("ACTION_DELETE_STATIC_DATA_SUCCESSFUL")));
		}
	}

	/**
	 * The online help: its tree lists the sections of the corporate help (GetHelpMenu), and a section clicked in the
	 * tree opens.
	 */
	@Test
	public void onlineHelpTreeOpensASection() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage page = logIn(browser, "USER").getAnchorByText(messages.getProperty("MENU_HELP_CONTENTS")).click();
			browser.waitForBackgroundJavaScript(10000);
			HtmlElement link = page.getFirstByXPath("//div[@id='helpTree']//a[text()='Import letters of credit']");
			assertNotNull(page.asXml(), link);
			HtmlPage section = link.click();
			assertTrue(section.asNormalizedText(), section.getElementById("onlineHelpNav").asNormalizedText().contains("Import letters of credit"));
		}
	}

	/**
	 * The bank's system parameters: a row of a parameter's rows (P654's PAY_OUT) clicked is selected, which enables
	 * "Copy"; "Copy" posts the row's keys and the form shows its data.
	 */
	@Test
	public void bankCopiesTheRowClickedInTheParameterGrid() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage list = logIn(browser, "DEMOBANK", "ADMIN").getAnchorByText(messages.getProperty("MENU_BSF_PARAMETERS")).click();
			HtmlPage keys = ((HtmlElement) list.getFirstByXPath("//a[contains(@href, 'featureid=P654')]")).click();
			browser.waitForBackgroundJavaScript(10000);
			((HtmlElement) keys.getFirstByXPath("//table[@id='parameter_rows']//tr[td[text()='PAY_OUT']]/td[1]")).click();
			keys.getElementById("copyButton").click();
			browser.waitForBackgroundJavaScript(5000);
			HtmlPage form = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
			assertEquals(form.asXml(), "Pay principal and interest to the account", ((HtmlInput) form.getElementsByName("data_3").get(0)).getValue());
		}
	}

	/**
	 * The bank's system parameters: a row added to P654 ("Add a row", "Save") is deleted by its row's delete link
	 * (the row's ACTION in the grid's answer), once confirmed: the row leaves the parameter.
	 */
	@Test
	public void bankDeletesARowOfTheParameterGrid() throws Exception {
		try (WebClient browser = browser()) {
			browser.setConfirmHandler((page, message) -> true);
			HtmlPage list = logIn(browser, "DEMOBANK", "ADMIN").getAnchorByText(messages.getProperty("MENU_BSF_PARAMETERS")).click();
			HtmlPage keys = ((HtmlElement) list.getFirstByXPath("//a[contains(@href, 'featureid=P654')]")).click();
			keys.getElementById("addButton").click();
			browser.waitForBackgroundJavaScript(5000);
			HtmlPage form = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
			String[][] fields = {{"key_2", "PAY_EARLY"}, {"data_1", "FIXED_DEPOSIT"}, {"data_3", "Pay before maturity"}, {"data_4", "3"}, {"data_5", "N"}};
			for (String[] field : fields) {
				((HtmlInput) form.getElementById(field[0])).type(field[1]);
			}
			((HtmlElement) form.getFirstByXPath("//form[@id='parameterform']//button[@type='submit']")).click();
			assertEquals("1", query("select count(*) from gtp_param_data where parm_id = 'P654' and key_2 = ?", "PAY_EARLY"));

			keys = browser.getPage(base + "/portal/screen/BankSystemFeaturesScreen?option=GENERIC_PARAMETER_MAINTENANCE&featureid=P654");
			browser.waitForBackgroundJavaScript(10000);
			((HtmlElement) keys.getFirstByXPath("//table[@id='parameter_rows']//tr[td[text()='PAY_EARLY']]//a[contains(@href, 'recordConfirmDelete')]")).click();
			browser.waitForBackgroundJavaScript(5000);
			String deleted = ((HtmlPage) browser.getCurrentWindow().getEnclosedPage()).asNormalizedText();
			assertTrue(deleted, deleted.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
					messages.getProperty("FEATURES_PARAMETER"), messages.getProperty("FEATURES_ACTION_DELETE"))));
			assertEquals("0", query("select count(*) from gtp_param_data where parm_id = 'P654' and key_2 = ?", "PAY_EARLY"));
		}
	}

	/**
	 * The bank's static documents: the title typed, the file chosen and "Upload": the form posts the session's token
	 * (its script reads the page, not the form's file field named document) and the answer names the new document.
	 */
	@Test
	public void bankUploadsAStaticDocument() throws Exception {
		Path file = Files.createTempFile("urdg", ".txt");
		Files.write(file, "Demo Bank - guarantees subject to URDG 758.".getBytes(StandardCharsets.UTF_8));
		try (WebClient browser = browser()) {
			HtmlPage form = logIn(browser, "DEMOBANK", "ADMIN").getAnchorByText(messages.getProperty("MENU_BSF_STATIC_DOCUMENT")).click();
			((HtmlInput) form.getElementById("title")).type("URDG 758 rules");
			((org.htmlunit.html.HtmlFileInput) form.getElementById("document")).setFiles(file.toFile());
			((HtmlElement) form.getFirstByXPath("//form[@id='staticdocumentform']//button[@type='submit']")).click();
			browser.waitForBackgroundJavaScript(5000);
			String answer = form.getFrameByName("documentanswer").getEnclosedPage().getWebResponse().getContentAsString();
			assertTrue(answer, answer.contains("'status':'success'") && answer.contains("id:'"));
		} finally {
			Files.delete(file);
		}
	}

	/**
	 * "New guarantee from a bank template": the bank's templates are listed on opening and by a blank "Search" (no
	 * type chosen: any type); a name typed lists its template alone, the type "Bid bond" chosen its bid bond.
	 */
	@Test
	public void customerSearchesTheBankGuaranteeTemplates() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage page = logIn(browser, "USER").getAnchorByText(messages.getProperty("MENU_SELECT_BG")).click();
			browser.waitForBackgroundJavaScript(10000);
			HtmlElement grid = page.getFirstByXPath("//table[@store]");
			assertTrue(grid.asXml(), grid.asNormalizedText().contains("PERFORMANCE-STD"));
			page.getElementById("submitButton").click();
			browser.waitForBackgroundJavaScript(10000);
			String blank = grid.asNormalizedText();
			assertTrue(blank, blank.contains("PERFORMANCE-STD") && blank.contains("ADVANCE-STD") && blank.contains("BIDBOND-STD"));
			((HtmlInput) page.getElementById("guaranteeId")).type("advance");
			page.getElementById("submitButton").click();
			browser.waitForBackgroundJavaScript(10000);
			String typed = grid.asNormalizedText();
			assertTrue(typed, typed.contains("ADVANCE-STD") && !typed.contains("PERFORMANCE-STD"));
			// the type "Bid bond" chosen, no name: V860's BIDBOND-STD alone
			((HtmlInput) page.getElementById("guaranteeId")).setValue("");
			((HtmlSelect) page.getElementById("type")).setSelectedAttribute("01", true);
			page.getElementById("submitButton").click();
			browser.waitForBackgroundJavaScript(10000);
			String bidBonds = grid.asNormalizedText();
			assertTrue(bidBonds, bidBonds.contains("BIDBOND-STD") && !bidBonds.contains("PERFORMANCE-STD"));
		}
	}

	/**
	 * "Bank authorisation matrix": the product chosen (LC) fills the sub product select with its sub products; a search
	 * by the product and its sub product LCSTD lists DEMOBANK's line of that pair alone (V80's 800).
	 */
	@Test
	public void bankSearchesItsMatrixByProductAndSubProduct() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage page = logIn(browser, "DEMOBANK", "ADMIN").getAnchorByText(messages.getProperty("MENU_BANK_AUTHORISATION")).click();
			browser.waitForBackgroundJavaScript(10000);
			((org.htmlunit.html.HtmlSelect) page.getElementById("product_code")).setSelectedAttribute("LC", true);
			// the sub product chosen among those the product's choice filled in (none else than '*' is there before)
			((org.htmlunit.html.HtmlSelect) page.getElementById("sub_product_code")).getOptionByValue("LCSTD").setSelected(true);
			page.getElementById("submitButton").click();
			browser.waitForBackgroundJavaScript(10000);
			java.util.List<HtmlElement> rows = page.getByXPath("//table[@store]/tbody/tr");
			assertEquals(page.asXml(), 1, rows.size());
			assertTrue(rows.get(0).asXml(), rows.get(0).getTextContent().contains("Import letter of credit") && rows.get(0).getTextContent().contains("Standard LC"));
			java.util.List<String> heads = new java.util.ArrayList<>();
			for (HtmlElement th : page.<HtmlElement>getByXPath("//table[@store]//thead//th[not(@hidden)]")) {
				heads.add(th.asNormalizedText());
			}
			assertEquals(heads.toString(), "Standard LC", ((HtmlElement) rows.get(0).getByXPath("td").get(heads.indexOf("Sub-product"))).asNormalizedText());
		}
	}

	/** Ticks the row of the reference in "Pending approval" and clicks "Approve"; the answer shown. */
	private String approve(WebClient browser, String ref) throws Exception {
		HtmlCheckBoxInput box = pendingBox(browser, ref);
		assertNotNull(ref, box);
		HtmlPage list = (HtmlPage) box.getPage();
		box.click();
		((HtmlElement) list.getFirstByXPath("//button[text()='" + messages.getProperty("ACTION_USER_SUBMIT") + "']")).click();
		browser.waitForBackgroundJavaScript(10000);
		return list.getElementById("batchContainer").asNormalizedText();
	}

	private HtmlCheckBoxInput pendingBox(WebClient browser, String ref) throws Exception {
		HtmlPage list = browser.getPage(base + "/portal/screen/GTPHome");
		list = list.getAnchorByText(messages.getProperty("MENU_MC_PENDING")).click();
		return list.getFirstByXPath("//input[@type='checkbox' and starts-with(@value, '" + ref + "_')]");
	}

	/** The maker's import LC typed in its form and submitted (it waits in "Pending approval"); its reference. */
	private static String submitLC(HtmlPage home, String custRef, String amount) throws Exception {
		HtmlPage form = home.getAnchorByText(messages.getProperty("MENU_LC_CREATE")).click();
		((HtmlInput) form.getElementById("cust_ref_id")).type(custRef);
		((HtmlInput) form.getElementById("beneficiary_name")).type("Shanghai Machine Parts Ltd");
		((HtmlInput) form.getElementById("lc_cur_code")).type("USD");
		((HtmlInput) form.getElementById("lc_amt")).type(amount);
		((HtmlInput) form.getElementById("exp_date")).type("30/06/2027");
		String ref = ((HtmlInput) form.getElementsByName("ref_id").get(0)).getValue();
		((HtmlElement) form.getFirstByXPath("//button[@value='SUBMIT']")).click();
		return ref;
	}

	/** An Ajax action posted in the browser's session, as a page's script posts it; its answer. */
	private static String ajax(WebClient browser, String action, String body) throws Exception {
		org.htmlunit.WebRequest request = new org.htmlunit.WebRequest(new java.net.URL(base + "/portal/screen/AjaxScreen/action/" + action),
				org.htmlunit.HttpMethod.POST);
		request.setAdditionalHeader("Content-Type", "application/x-www-form-urlencoded");
		request.setRequestBody(body);
		return browser.loadWebResponse(request).getContentAsString();
	}

	/** A browser that runs the pages' scripts and, as a browser does, goes on past a script that fails or is missing. */
	private static WebClient browser() {
		WebClient browser = new WebClient(BrowserVersion.FIREFOX);
		browser.getOptions().setCssEnabled(false);
		browser.getOptions().setThrowExceptionOnScriptError(false);
		browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
		return browser;
	}

	private static HtmlPage logIn(WebClient browser, String login) throws Exception {
		return logIn(browser, "DEMOCUST", login);
	}

	private static HtmlPage logIn(WebClient browser, String company, String login) throws Exception {
		HtmlPage page = browser.getPage(base + "/portal/screen/GTPLogin");
		((HtmlInput) page.getElementsByName("company").get(0)).type(company);
		((HtmlInput) page.getElementsByName("username").get(0)).type(login);
		((HtmlInput) page.getElementsByName("password").get(0)).type("demo1234");
		HtmlPage home = ((HtmlElement) page.getFirstByXPath("//input[@type='submit']")).click();
		assertTrue(home.asNormalizedText(), home.asNormalizedText().contains(company + " / " + login));
		return home;
	}

	private static String query(String sql, String value) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				PreparedStatement st = con.prepareStatement(sql)) {
			st.setString(1, value);
			try (ResultSet rs = st.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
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
}

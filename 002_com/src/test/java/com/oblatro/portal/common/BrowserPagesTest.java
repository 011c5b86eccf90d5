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
	 * and clicks "Approve" (RunSubmission): the LC is authorised and sent. The maker's own approval is refused.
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

			assertTrue(approve(browser, ref).contains(messages.getProperty("NO_AUTHORISE_OWN_TRANSACTION")));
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

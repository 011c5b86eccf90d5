package com.oblatro.portal.common;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The REST API groups called through the portal session of the demo customer user (issue 31), on the portal started
 * in an embedded Jetty on a database of its own, as PortalWebApplicationTest does.
 */
public class RestApiGroupsTest {

	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

	private static final String DATABASE = "portal_test_" + Long.toHexString(System.nanoTime());

	private static Server server;

	private static Path webapp;

	private static String base;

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
		Files.write(conf, text.replaceAll("5432/portal[a-z_]*\\?", "5432/" + DATABASE + "?")
				.getBytes(StandardCharsets.ISO_8859_1));

		server = new Server(0);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();

		CookieHandler.setDefault(new CookieManager());
		call("GET", "/portal/screen/GTPLogin", null, null);
		HttpURLConnection login = call("POST", "/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"application/x-www-form-urlencoded",
				"company=DEMOCUST&username=USER&password=demo1234&nextscreen=GTPHome");
		assertEquals(302, login.getResponseCode());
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
	public void accountsListsAndDetailsTheCustomersAccount() throws Exception {
		// the accounts with the user's "View STMT" entitlement (V120; the cash accounts of V60), behind the permission
		// of the action code
		HttpURLConnection list = call("GET", "/restportal/accounts?accountContext=ViewAccount", null, null);
		assertEquals(200, list.getResponseCode());
		String accounts = read(list);
		assertTrue(accounts, accounts.contains("\"number\":\"0012345678\""));
		assertTrue(accounts, accounts.contains("\"number\":\"0060000001\"") && accounts.contains("\"itemCount\":3"));

		HttpURLConnection details = call("GET", "/restportal/accounts/1", null, null);
		assertEquals(200, details.getResponseCode());
		String account = read(details);
		assertTrue(account, account.contains("\"bankShortName\":\"DEMOBANK\""));
		assertTrue(account, account.contains("\"currency\":\"USD\""));
	}

	@Test
	public void accountBalancesAndStatementOfTheOperatingAccount() throws Exception {
		// the running statement's balances and lines of V60 (cash/listdef/customer/AB/*OpenApi*.xml)
		String balances = read(call("GET", "/restportal/accounts/60/balances", null, null));
		assertTrue(balances, balances.contains("\"availableBalance\":\"152,340.75\"")
				&& balances.contains("\"ledgerBalance\":\"150,840.75\"") && balances.contains("\"type\":\"CURRENT\""));

		String statement = read(call("GET", "/restportal/accounts/60/statement?fromDate=2026-12-03&toDate=2026-12-31",
				null, null));
		assertTrue(statement, statement.contains("\"itemCount\":2") && statement.contains("\"postingDate\":\"2026-12-05\"")
				&& statement.contains("\"amount\":\"18,500.00\"") && statement.contains("\"transactionType\":\"DEBIT\""));

		String refused = read(call("GET", "/restportal/accounts/60/statement?fromDate=2026-12-31&toDate=2026-12-01",
				null, null));
		assertEquals("{\"response\":\"FAILED\"}", refused);
	}

	@Test
	public void internalTransferBetweenTheCustomersAccounts() throws Exception {
		// InternalTransferApiController hands the transfer to FundTransferPortlet.submitFT (cash/xsl/FT/ft_save.xsl)
		HttpURLConnection transfer = call("POST", "/restportal/internal-transfer", "application/json",
				"{\"fromAccountId\":\"60\",\"toAccountId\":\"61\",\"transferDate\":\"2026-12-15\","
						+ "\"transferAmount\":\"1250.00\",\"transferCurrency\":\"USD\",\"entityShortName\":\"DEMOCUST\"}");
		assertEquals(200, transfer.getResponseCode());
		String answer = read(transfer);
		String tnxId = answer.replaceAll(".*\"transactionID\":\"([0-9]+)\".*", "$1");
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select ft_amt, applicant_act_no, sub_product_code"
						+ " from GTP_PRODUCT_FT_TNX where tnx_id = ?")) {
			ps.setString(1, tnxId);
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue(answer, rs.next());
				assertEquals(0, rs.getBigDecimal(1).compareTo(new java.math.BigDecimal("1250")));
				assertEquals("0060000001", rs.getString(2));
				assertEquals("INT", rs.getString(3));
			}
		}

		// a currency of neither account is refused (PaymentsService's check) and nothing is saved
		String refused = read(call("POST", "/restportal/internal-transfer", "application/json",
				"{\"fromAccountId\":\"60\",\"toAccountId\":\"61\",\"transferDate\":\"2026-12-15\","
						+ "\"transferAmount\":\"990.00\",\"transferCurrency\":\"EUR\",\"entityShortName\":\"DEMOCUST\"}"));
		assertEquals("{\"response\":\"FAILED\"}", refused);
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("select count(*) from GTP_PRODUCT_FT_TNX where ft_amt = 990")) {
			rs.next();
			assertEquals(0, rs.getInt(1));
		}
	}

	@Test
	public void listScreenDataShowsTheSavedLetterOfCredit() throws Exception {
		// ListdataApiController and CountRecordsApiController run the portal's list definitions
		call("POST", "/restportal/generic-product", "application/json",
				"{\"common\":{\"screen\":\"LetterOfCreditScreen\",\"operation\":\"SAVE\",\"tnxtype\":\"01\",\"mode\":\"DRAFT\"},"
						+ "\"transaction\":{\"product_code\":\"LC\",\"tnx_type_code\":\"01\",\"lc_cur_code\":\"USD\","
						+ "\"lc_amt\":\"820.00\",\"beneficiary_name\":\"Listed Tiles Ltd\","
						+ "\"issuing_bank\":{\"abbv_name\":\"DEMOBANK\",\"name\":\"Demo Bank\"},"
						+ "\"narrative_description_goods\":\"Tiles\"}}").getResponseCode();
		String list = read(call("GET", "/restportal/listdata?Name=trade/listdef/customer/LC/inquiryLCTransactions",
				"application/json", null));
		assertTrue(list, list.contains("{\"name\":\"beneficiary_name\",\"value\":\"Listed Tiles Ltd\"}")
				&& list.contains("{\"name\":\"lc_amt\",\"value\":\"820.00\"}"));
		String count = read(call("GET", "/restportal/countRecords?Name=trade/listdef/customer/LC/inquiryLCTransactions",
				"application/json", null));
		assertTrue(count + list, list.contains(count.replaceAll("[{}]", "")));

		String unknown = read(call("GET", "/restportal/listdata?Name=trade/listdef/customer/LC/noSuchList",
				"application/json", null));
		assertTrue(unknown, unknown.contains("Unable to find resource in classpath"));
	}

	@Test
	public void beneficiarySavedAsTheCustomersCounterparty() throws Exception {
		// CustomerSystemFeaturesController hands it to CustomerSystemFeaturesPortlet.saveBeneficiaries
		String saved = read(call("POST", "/restportal/beneficiary/save", "application/json",
				"{\"userData\":{},\"abbv_name\":\"NORDTILE\",\"name\":\"Nord Tiles Ltd\",\"address_line_1\":\"Harbour Street 4\","
						+ "\"dom\":\"London\",\"country\":\"GB\",\"email\":\"sales@nordtiles.example\"}"));
		assertTrue(saved, saved.contains("The static data is saved."));
		// a country that is not in the country list is refused by the field's check
		String refused = read(call("POST", "/restportal/beneficiary/save", "application/json",
				"{\"userData\":{},\"abbv_name\":\"SVEATILE\",\"name\":\"Svea Tiles AB\",\"country\":\"SE\"}"));
		assertTrue(refused, refused.contains("The beneficiary could not be saved."));
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("select abbv_name, name, country from GTP_MASTER_BENEFICIARY"
						+ " where company_id = 2 and abbv_name in ('NORDTILE', 'SVEATILE') order by abbv_name")) {
			assertTrue(rs.next());
			assertEquals("NORDTILE Nord Tiles Ltd GB", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
			assertTrue(!rs.next());
		}
	}

	@Test
	public void accountIdThatIsNoNumberIsRefused() throws Exception {
		// ExceptionHandlerController answers once (RateLimitingFilter does not run the call again)
		HttpURLConnection con = call("GET", "/restportal/accounts/abc", null, null);
		assertEquals(200, con.getResponseCode());
		assertEquals("{\"response\":\"FAILED\",\"errorMessage\":\"Unauthorized access to account\"}", read(con));
	}

	@Test
	public void genericProductEngineSavesAnImportLetterOfCredit() throws Exception {
		// the form engine hands the transaction to LetterOfCreditPortlet.saveLC (url/module_lc.xml, operation SAVE)
		HttpURLConnection save = call("POST", "/restportal/generic-product", "application/json",
				"{\"common\":{\"screen\":\"LetterOfCreditScreen\",\"operation\":\"SAVE\",\"tnxtype\":\"01\",\"mode\":\"DRAFT\"},"
						+ "\"transaction\":{\"product_code\":\"LC\",\"tnx_type_code\":\"01\",\"lc_cur_code\":\"EUR\","
						+ "\"lc_amt\":\"7300.00\",\"beneficiary_name\":\"Rest & Sons\","
						+ "\"issuing_bank\":{\"abbv_name\":\"DEMOBANK\",\"name\":\"Demo Bank\"},"
						+ "\"narrative_description_goods\":\"40 pallets of tiles\"}}");
		assertEquals(200, save.getResponseCode());
		String saved = read(save);
		assertTrue(saved, saved.contains("\"messageKey\":\"message.ok.LC_SAVE\""));
		assertTrue(saved, saved.contains("\"lc_amt\":\"7,300.00\""));
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select lc_amt, tnx_stat_code from GTP_PRODUCT_LC_TNX"
						+ " where beneficiary_name = ? and lc_cur_code = 'EUR'")) {
			ps.setString(1, "Rest & Sons");
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue(rs.next());
				assertEquals(0, rs.getBigDecimal(1).compareTo(new java.math.BigDecimal("7300")));
				assertEquals("01", rs.getString(2));
			}
		}
	}

	private static HttpURLConnection call(String method, String path, String type, String body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		con.setInstanceFollowRedirects(false);
		con.setRequestMethod(method);
		con.setRequestProperty("Accept-Language", "en");
		con.setRequestProperty("Accept", "application/json");
		if (type != null) {
			con.setRequestProperty("Content-Type", type);
		}
		if (body != null) {
			con.setDoOutput(true);
			try (OutputStream out = con.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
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
}

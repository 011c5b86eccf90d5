package com.oblatro.portal.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.oblatro.portal.common.tools.EntityUtils;
import com.peltedex.openapi.api.services.corporateentity.CorporateEntitiesServiceImpl;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The REST API groups called through the portal session of the demo customer user, on the portal started
 * in an embedded Jetty on a database of its own, as PortalWebApplicationTest does.
 */
public class RestApiGroupsTest {

	static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

	static final String DATABASE = "portal_test_" + Long.toHexString(System.nanoTime());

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
		int port;
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// the stand-ins served by the web application (audit service, FFDC token, speech to text) at this test's port
		Path speech = webapp.resolve("WEB-INF/conf/speech-credentials.json");
		java.security.KeyPairGenerator keys = java.security.KeyPairGenerator.getInstance("RSA");
		keys.initialize(2048);
		Files.write(speech, ("{\"type\":\"service_account\",\"client_id\":\"1\",\"client_email\":\"voice@portal.local\","
				+ "\"private_key_id\":\"1\",\"token_uri\":\"http://localhost:" + port + "/speech/token\",\"private_key\":\"-----BEGIN PRIVATE KEY-----\\n"
				+ java.util.Base64.getEncoder().encodeToString(keys.generateKeyPair().getPrivate().getEncoded())
				+ "\\n-----END PRIVATE KEY-----\\n\"}").getBytes(StandardCharsets.UTF_8));
		Files.write(conf, configure(text).replaceAll("5432/portal[a-z_]*\\?", "5432/" + DATABASE + "?")
				.replace("=src/main/webapp/WEB-INF/conf/speech-credentials.json", "=" + speech)
				.replace("localhost:8080/", "localhost:" + port + "/")
				.replace("\nreauth.enabled=false\n", "\nreauth.enabled=true\n")
				.replace("\nis.reauth.enabled=false\n", "\nis.reauth.enabled=true\n")
				.replace("\nlanguages=en\n", "\nlanguages=en,fr\n").getBytes(StandardCharsets.ISO_8859_1));

		server = new Server(port);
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
	public void importLetterOfCreditTemplateReadAndMasterOfTheL3Copy() throws Exception {
		// a template of the Open API is kept for any sub-product ('*'), and its details are read from there
		String template = "{\"templateName\":\"COPPER01\",\"templateDescription\":\"Copper from Lima\",\"applicant\":{\"entity\":\"DEMOCUST\","
				+ "\"name\":\"Demo Customer\"},\"beneficiary\":{\"name\":\"Andes Copper SA\",\"country\":\"PE\"},\"amount\":{\"amount\":"
				+ "\"9000.00\",\"currency\":\"USD\"},\"issuingBank\":{\"bankShortName\":\"DEMOBANK\"},\"narrative\":{\"goodsDescription\":\"Copper\"}}";
		assertTrue(read(keyed("/restportal/import-letter-of-credit/templates", template)).contains("The template COPPER01 is saved"));
		String details = read(call("GET", "/restportal/import-letter-of-credit/templates/COPPER01", "application/json", null));
		assertTrue(details, details.contains("\"templateName\":\"COPPER01\"") && details.contains("\"name\":\"Andes Copper SA\"")
				&& details.contains("\"amount\":{\"amount\":\"9000.00\",\"currency\":\"USD\"}"));
		// a template the customer does not keep is refused
		HttpURLConnection unknown = call("GET", "/restportal/import-letter-of-credit/templates/NOSUCH", "application/json", null);
		assertEquals(401, unknown.getResponseCode());
		assertTrue(read(unknown).contains("\"fieldValue\":\"NOSUCH\""));
		// the l3 copy's details of the LC of V30, whose bank for "credit available with" has no role
		String master = read(call("GET", "/restportal/openapi/import-letter-of-credit/masters/LC2501000001", "application/json", null));
		assertTrue(master, master.contains("\"id\":\"LC2501000001\"") && master.contains("\"name\":\"Hamburg Tools GmbH\""));
		// the templates of the corporate pass their action code's check
		assertEquals(200, call("GET", "/restportal/v1/templates", "application/json", null).getResponseCode());
		// the l3 copy checks the template's name: one the customer does not keep is refused
		HttpURLConnection l3 = call("GET", "/restportal/openapi/import-letter-of-credit/templates/NOSUCH", "application/json", null);
		assertEquals(400, l3.getResponseCode());
		assertTrue(read(l3).contains("\"detail\":\"GTPBusinessValidationException: The template does not exist.\""));
	}

	@Test
	public void invoicesFilteredByReferenceDueAmountAndStatus() throws Exception {
		// the filters of openBankInvoiceList on V67's invoices; the list's status is the detail's ('A' is ACTIVE)
		String byReference = read(call("GET", "/restportal/invoices?invoiceReference=INV-2026-11", "application/json", null));
		assertTrue(byReference, byReference.contains("\"refId\":\"FB2611000001\"") && byReference.contains("\"invoiceStatus\":\"ACTIVE\"")
				&& byReference.contains("\"itemCount\":1"));
		String byDue = read(call("GET", "/restportal/invoices?totalDueFrom=1000&totalDueTo=2000&invoiceDateFrom=2026-12-01", "application/json", null));
		assertTrue(byDue, byDue.contains("\"refId\":\"FB2612000001\"") && byDue.contains("\"itemCount\":1"));
		assertTrue(read(call("GET", "/restportal/invoices?invoiceStatus=INACTIVE", "application/json", null)).contains("\"itemCount\":0"));
		// the unpaid one by its payment status (V670)
		String unpaid = read(call("GET", "/restportal/invoices?paymentStatus=NOT-PAID", "application/json", null));
		assertTrue(unpaid, unpaid.contains("\"refId\":\"FB2612000001\"") && unpaid.contains("\"paymentStatus\":\"NOT-PAID\"")
				&& unpaid.contains("\"itemCount\":1"));
		// a reversed range is refused
		assertEquals("{\"response\":\"FAILED\"}", read(call("GET", "/restportal/invoices?totalDueFrom=2000&totalDueTo=1000", "application/json", null)));
	}

	@Test
	public void syndicatedNewsOfThePortalsOwnFeed() throws Exception {
		// the provider of syndicated.news.providername: the feed of content.provider.banknews.url
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		String news = read(call("POST", "/restportal/syndicatedNews/?token=" + token, "application/json", "{\"userData\":{\"count\":\"1\"},\"providerName\":\"\"}"));
		assertTrue(news, news.contains("\"newsTitle\":\"New rules for documentary credits published\"") && !news.contains("Shipping rates"));
		// without a provider name the same provider answers
		String unnamed = read(call("POST", "/restportal/syndicatedNews/?token=" + token, "application/json", "{\"userData\":{\"count\":\"1\"}}"));
		assertTrue(unnamed, unnamed.contains("\"newsTitle\":\"New rules for documentary credits published\""));
		// a provider that is not configured is refused
		String refused = read(call("POST", "/restportal/syndicatedNews/?token=" + token, "application/json", "{\"userData\":{},\"providerName\":\"nosuch\"}"));
		assertTrue(refused, refused.contains("\"errorMessage\":\"INVALID_PROVIDER_NAME_PROPERTIES\""));
	}

	@Test
	public void auditEntryWithoutSecondaryIdentifierViewed() throws Exception {
		// an entry without secondaryIdentifier is found by its primary identifier (the list holds no such key)
		String saved = read(call("POST", "/restportal/audits", "application/json", "{\"actionCode\":\"REPORT_VIEW\",\"dateTime\":\""
				+ java.time.LocalDate.now(java.time.ZoneOffset.UTC) + "T09:00:00Z\",\"eventType\":\"OTHER\",\"result\":\"PENDING\","
				+ "\"ipAddress\":\"10.1.2.4\",\"bankName\":\"DEMOBANK\",\"primaryIdentifier\":\"LC26AUDIT07\",\"AuditContext\":[]}"));
		assertTrue(saved, saved.contains("The audit entry is saved."));
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		String list = read(call("GET", "/restportal/audits/view?primaryIdentifier=LC26AUDIT07&token=" + token, "application/json", null));
		assertTrue(list, list.contains("\"primaryIdentifier\":\"LC26AUDIT07\",\"secondaryIdentifier\":null") && list.contains("\"result\":\"PENDING\""));
	}

	/** An import LC issued through the Open API's l3 copy for the entity DEMOCUST; answers the event id. */
	private static String issueImportLetterOfCredit(String reference, String amount) throws Exception {
		String issued = read(keyed("/restportal/openapi/import-letter-of-credit/issuances", "{\"lcDetails\":{\"senderReference\":\""
				+ reference + "\",\"issueBy\":\"SWIFT\",\"expiryDate\":\"2027-06-30\",\"expiryPlace\":\"London\",\"applicableRule\":{\"id\":"
				+ "\"UCP-LATEST-VERSION\"}},\"applicant\":{\"entity\":\"DEMOCUST\",\"name\":\"Demo Customer\",\"address\":{\"line1\":\"1 Demo Street\"}},"
				+ "\"beneficiary\":{\"name\":\"Andes Copper SA\",\"country\":\"GB\",\"address\":{\"line1\":\"4 Wharf Road\"}},\"amount\":{\"amount\":\""
				+ amount + "\",\"currency\":\"USD\"},\"issuingBank\":{\"bankShortName\":\"DEMOBANK\",\"issuersReference\":\"DEMOCUST01\"},"
				+ "\"paymentDetails\":{\"creditAvailableWith\":\"ISSUING-BANK\",\"creditAvailableBy\":\"SIGHT-PAYMENT\",\"tenor\":{\"sight\":"
				+ "\"SIGHT-PAYMENT\"}},\"confirmation\":{\"instruction\":\"WITHOUT\"},\"narrative\":{\"goodsDescription\":\"Copper\",\"documentsRequired\":\"Invoice\"}}"));
		assertTrue(issued, issued.contains("(your reference " + reference + ") is saved"));
		return issued.replaceAll(".*\"eventId\":\"([0-9]+)\".*", "$1");
	}

	@Test
	public void transactionOfTheOpenApiIssuanceReadWithItsHistory() throws Exception {
		// the issuance keeps its issuing bank (with its name) in GTP_PRODUCT_BANK_TNX, where the transaction is looked up
		String event = issueImportLetterOfCredit("RC-IMP-103", "4480.25");
		String details = read(call("GET", "/restportal/transactions/" + event, "application/json", null));
		assertTrue(details, details.contains("\"id\":\"" + event + "\"") && details.contains("\"amount\":\"4480.25\"")
				&& details.contains("\"counterpartyName\":\"Andes Copper SA\""));
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		String history = read(call("GET", "/restportal/transactions/" + event + "/history?token=" + token, "application/json", null));
		assertTrue(history, history.contains("\"fullName\":\"User Customer\""));
		// the list's amount range
		String ranged = read(call("GET", "/restportal/transactions?minAmount=4480.20&maxAmount=4480.30", "application/json", null));
		assertTrue(ranged, ranged.contains("\"amount\":\"4,480.25\"") && ranged.contains("\"itemCount\":1"));
		// a transaction of no row is refused
		assertTrue(read(call("GET", "/restportal/transactions/99999999999999", "application/json", null)).contains("unauthorized"));
	}

	@Test
	public void transactionOfAnLCAndOfAStandbyNamedByTheWordsOfTheApi() throws Exception {
		// the product and sub product decoded through N001 and N047 are words of the API (not its FOREIGN-EXCHANGE and
		// WINDOW-FORWARD of an unknown code): V30's LC2501000001 and V360's standby SI2501000001
		String lc = read(call("GET", "/restportal/transactions/25011000000001", "application/json", null));
		assertTrue(lc, lc.contains("\"productCode\":\"IMPORT-LETTER-OF-CREDIT\"") && lc.contains("\"subProductCode\":\"STANDARD-LC\""));
		String standby = read(call("GET", "/restportal/transactions/25013000000001", "application/json", null));
		assertTrue(standby, standby.contains("\"productCode\":\"ISSUED-STANDBY-LC\""));
		// V34's guarantee BG2501000001 (its banks hold the company, V830)
		String guarantee = read(call("GET", "/restportal/transactions/25012000000001", "application/json", null));
		assertTrue(guarantee, guarantee.contains("\"productCode\":\"BANKERS-GUARANTEE\""));
		// a bank's report under V28's import LC LC2502000002, whose issuing bank V840 gives its events
		String report = read(call("GET", "/restportal/transactions/25021000000004", "application/json", null));
		assertTrue(report, report.contains("\"referenceId\":\"LC2502000002\"") && report.contains("\"counterpartyName\":\"Porto Ceramics Lda\""));
		// a seeded letter of indemnity event, whose bank V850 gives the company
		String indemnity = read(call("GET", "/restportal/transactions/26012100000001", "application/json", null));
		assertTrue(indemnity, indemnity.contains("\"referenceId\":\"LI2601000001\"") && indemnity.contains("\"counterpartyName\":\"COSCO Shipping Lines\""));
	}

	@Test
	public void checkerApprovesTheOpenApiLetterOfCreditAndTaskCommented() throws Exception {
		String event = issueImportLetterOfCredit("RC-IMP-104", "5120.40");
		String ref = read(call("GET", "/restportal/transactions/" + event, "application/json", null)).replaceAll(".*\"referenceId\":\"(LC[0-9]+)\".*", "$1");
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		// a task of the LC and a comment on it (SaveComment, GTP_COMMENT); a task that does not exist is not completed
		String task = read(call("POST", "/restportal/tasks?token=" + token, "application/json", "{\"task\":{\"id\":\"" + ref + "\",\"eventId\":\""
				+ event + "\",\"name\":\"Check copper\",\"description\":\"Check the assay\",\"type\":\"02\"},\"issuer\":{\"emailNotificationRequired\":\"N\"}}"));
		String taskId = task.replaceAll(".*\"taskId\":\"([0-9]+)\".*", "$1");
		String comment = read(call("POST", "/restportal/SaveTask-Comments/" + taskId + "?token=" + token, "application/json", "{\"description\":\"Assay received\"}"));
		assertTrue(comment, comment.contains("Comment Saved Successfully"));
		assertEquals(1, count("select count(*) from GTP_COMMENT where description = 'Assay received' and task_id = " + taskId));
		assertEquals(500, call("PUT", "/restportal/tasks/999/complete?token=" + token, "application/json", "{\"isComplete\":true}").getResponseCode());
		CookieHandler user = CookieHandler.getDefault();
		try {
			// CHECKER holds the entity's lc_lcstd_access (V570)
			CookieHandler.setDefault(new CookieManager());
			call("GET", "/portal/screen/GTPLogin", null, null).getResponseCode();
			call("POST", "/portal/screen/GTPHome/action/GTPLoginUserSimple", "application/x-www-form-urlencoded",
					"company=DEMOCUST&username=CHECKER&password=demo1234&nextscreen=GTPHome").getResponseCode();
			String checker = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
			String approved = read(call("POST", "/restportal/transactions/" + event + "/approve?list_keys=" + ref + "_" + event + "_LC&token="
					+ checker, "application/json", "{}"));
			assertTrue(approved, approved.contains("\"approvalStatus\":\"approved\"") && approved.contains("sent to the bank"));
			// the matrix of the entity's LCs (V571): one authorisation, then submitted
			assertEquals(1, count("select count(*) from GTP_PRODUCT_LC_TNX where tnx_id = '" + event + "' and tnx_stat_code = '03'"));
		} finally {
			CookieHandler.setDefault(user);
		}
		// the bank has not processed it: /searchTransactions answers its product status as a word
		String searched = read(call("GET", "/restportal/searchTransactions?searchCriteria=" + ref + "&searchFilter=tnx", "application/json", null));
		assertTrue(searched, searched.contains("{\"name\":\"prod_stat_code\",\"value\":\"Pending\"}"));
	}

	@Test
	public void formEngineAutosaveAndPhraseKept() throws Exception {
		// the form data kept while filling a form (GTP_AUTOSAVE), read back; blank form data is refused
		String form = "{\"productCode\":\"LC\",\"subProductCode\":\"LCSTD\",\"tnxTypeCode\":\"01\",\"option\":\"SCRATCH\",\"formData\":\"%s\"}";
		String saved = read(keyed("/restportal/autosave", String.format(form, "{\\\"lc_amt\\\":\\\"18750.50\\\"}")));
		assertTrue(saved, saved.contains("\"message\":\"The form data is kept.\""));
		String kept = read(call("GET", "/restportal/autosave?productCode=LC&subProductCode=LCSTD&tnxTypeCode=01&option=SCRATCH", "application/json", null));
		assertTrue(kept, kept.contains("\"formData\":\"{\\\"lc_amt\\\":\\\"18750.50\\\"}\""));
		assertTrue(read(keyed("/restportal/autosave", String.format(form, ""))).contains("INPUT_PARAMETER_FORMDATA_NOT_ENTERED_FOR_AUTOSAVE"));
		assertTrue(read(keyed("/restportal/autosave", form.replace(",\"formData\":\"%s\"", ""))).contains("INPUT_PARAMETER_FORMDATA_NOT_ENTERED_FOR_AUTOSAVE"));
		// a phrase of the customer (CustomerSystemFeaturesPortlet.savePhrases, GTP_MASTER_PHRASE); one without a type is refused
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		String phrase = "{\"entityShortName\":\"DEMOCUST\",\"name\":\"ASSAY\",%s\"product\":\"LC\",\"category\":\"01\",\"description\":\"Copper assay\","
				+ "\"content\":\"Assay by an independent surveyor\"}";
		String added = read(call("POST", "/restportal/phrases?token=" + token, "application/json", String.format(phrase, "\"type\":\"01\",")));
		assertTrue(added, added.contains("\"content\":\"Assay by an independent surveyor\""));
		assertEquals(1, count("select count(*) from GTP_MASTER_PHRASE where PHRASE_ID = " + added.replaceAll(".*\"clauseId\":\"([0-9]+)\".*", "$1")
				+ " and ABBV_NAME = 'ASSAY' and TEXT like 'Assay by an independent surveyor%'"));
		assertEquals("{\"response\":\"FAILED\"}", read(call("POST", "/restportal/phrases?token=" + token, "application/json", String.format(phrase, ""))));
	}

	@Test
	public void phraseWithoutContentIsKeptWithoutText() throws Exception {
		// a phrase of the customer sent without its content: it is saved, with no text of its own
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		String added = read(call("POST", "/restportal/phrases?token=" + token, "application/json", "{\"entityShortName\":\"DEMOCUST\",\"name\":\"TBC\","
				+ "\"type\":\"01\",\"product\":\"LC\",\"category\":\"01\",\"description\":\"Text to come\"}"));
		String id = added.replaceAll(".*\"clauseId\":\"([0-9]+)\".*", "$1");
		assertEquals(added, 1, count("select count(*) from GTP_MASTER_PHRASE where PHRASE_ID = " + id + " and ABBV_NAME = 'TBC'"));
		assertEquals(0, count("select count(*) from GTP_MASTER_PHRASE where PHRASE_ID = " + id + " and TEXT like '%null%'"));
	}

	@Test
	public void corporateAlertOfAnImportLetterOfCreditIssuedThroughTheOpenApi() throws Exception {
		// the issuance's bundle SubmitImportLetterOfCredit.LC.01. (onlinealert) stores the alert of V162's configuration
		// (an import LC of more than USD 100,000.00) in GTP_ALERT
		String event = issueImportLetterOfCredit("RC-BIG-1", "180000.00");
		String alerts = read(call("GET", "/restportal/corporate-alerts?companyShortName=DEMOCUST&eventType=SUBMISSION", "application/json", null));
		assertTrue(alerts, alerts.contains("\"eventId\":\"" + event + "\"") && alerts.contains("\"eventType\":\"SUBMISSION\""));
		// an event type that is none of the alerts' is refused
		assertEquals("{\"response\":\"FAILED\"}", read(call("GET", "/restportal/corporate-alerts?companyShortName=DEMOCUST&eventType=NOPE", "application/json", null)));
	}

	@Test
	public void masterDetailsOfAnImportLetterOfCreditOfTheFormEngine() throws Exception {
		// the master of V30's LC bound to the fields of Product (the master's other fields are not read)
		String master = read(call("POST", "/restportal/getMasterDetails", "application/json",
				"{\"userData\":{},\"requestData\":{\"refId\":\"LC2501000001\",\"productCode\":\"LC\"}}"));
		assertTrue(master, master.contains("\"refId\":\"LC2501000001\",\"boRefId\":\"ILC-DEMO-0001\",\"custRefId\":\"PO-1000\""));
		// a reference of no master is refused
		HttpURLConnection unknown = call("POST", "/restportal/getMasterDetails", "application/json",
				"{\"userData\":{},\"requestData\":{\"refId\":\"LC2599999999\",\"productCode\":\"LC\"}}");
		assertEquals(500, unknown.getResponseCode());
		assertTrue(read(unknown).contains("\"errorMessage\":\"FAILED\""));
	}

	@Test
	public void accountsListsAndDetailsTheCustomersAccount() throws Exception {
		// the accounts with the user's "View STMT" entitlement (V120; the cash accounts of V60), behind the permission
		// of the action code; V78 adds the account held with Contoso Bank, V235 the one held with Fabrikam Bank
		HttpURLConnection list = call("GET", "/restportal/accounts?accountContext=ViewAccount", null, null);
		assertEquals(200, list.getResponseCode());
		String accounts = read(list);
		assertTrue(accounts, accounts.contains("\"number\":\"0012345678\""));
		assertTrue(accounts, accounts.contains("\"number\":\"0060000001\"") && accounts.contains("\"itemCount\":5"));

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
		String today = java.time.LocalDate.now(java.time.ZoneOffset.UTC).toString();
		HttpURLConnection transfer = call("POST", "/restportal/internal-transfer", "application/json",
				"{\"fromAccountId\":\"60\",\"toAccountId\":\"61\",\"transferDate\":\"" + today + "\","
						+ "\"transferAmount\":\"1250.00\",\"transferCurrency\":\"USD\",\"entityShortName\":\"DEMOCUST\"}");
		assertEquals(200, transfer.getResponseCode());
		String answer = read(transfer);
		assertTrue(answer, answer.contains("\"message\":\"The fund transfer FT") && answer.contains("\"transactionStatus\":\"SUBMITTED\""));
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

		// the bundle SubmitFTInitiation mails it to the address of the customer's submission alert (V421), and
		// SubmitFTInitiation.FT.01. (productxmlout) writes it for the bank
		String ref = answer.replaceAll(".*\"referenceID\":\"(FT[0-9]+)\".*", "$1");
		String mails = "select count(*) from GTP_OUTPUT_KEYS k join GTP_OUTPUT_CONTENT c on c.OUTPUT_ID = k.OUTPUT_ID where k.TYPE_CODE"
				+ " = '99' and convert_from(c.CONTENT, 'UTF8') like '%<message_to>treasury@democust.example<%" + ref + "%USD 1,250.00%'";
		assertEquals(answer, 1, count(mails));
		File sent = new File("daemon/outgoing/product", ref + "_" + tnxId + ".xml");
		String xml = new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8);
		sent.delete();
		assertTrue(xml, xml.contains("<ft_amt>1,250.00</ft_amt>") && xml.contains("<applicant_act_no>0060000001<"));
		// a currency of neither account is refused (PaymentsService's check) and nothing is saved
		String refused = read(call("POST", "/restportal/internal-transfer", "application/json",
				"{\"fromAccountId\":\"60\",\"toAccountId\":\"61\",\"transferDate\":\"" + today + "\","
						+ "\"transferAmount\":\"990.00\",\"transferCurrency\":\"EUR\",\"entityShortName\":\"DEMOCUST\"}"));
		assertEquals("{\"response\":\"FAILED\"}", refused);
		assertEquals(0, count(mails.replace(ref + "%USD 1,250.00", "EUR 990.00")));
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("select count(*) from GTP_PRODUCT_FT_TNX where ft_amt = 990")) {
			rs.next();
			assertEquals(0, rs.getInt(1));
		}
		// a transfer that submitFT refuses (the credit account is the debit account): the failure, no reference
		assertEquals("{\"response\":\"FAILED\"}", read(call("POST", "/restportal/internal-transfer", "application/json",
				"{\"fromAccountId\":\"60\",\"toAccountId\":\"60\",\"transferDate\":\"" + today + "\","
						+ "\"transferAmount\":\"77.00\",\"transferCurrency\":\"USD\",\"entityShortName\":\"DEMOCUST\"}")));
		assertEquals(0, count("select count(*) from GTP_PRODUCT_FT_TNX where ft_amt = 77"));
	}

	@Test
	public void listScreenDataShowsTheSavedLetterOfCredit() throws Exception {
		// ListdataApiController and CountRecordsApiController run the portal's list definitions
		call("POST", "/restportal/generic-product", "application/json",
				"{\"common\":{\"screen\":\"LetterOfCreditScreen\",\"operation\":\"SAVE\",\"tnxtype\":\"01\",\"mode\":\"DRAFT\"},"
						+ "\"transaction\":{\"product_code\":\"LC\",\"sub_product_code\":\"LCSTD\",\"entity\":\"DEMOCUST\",\"tnx_type_code\":\"01\","
						+ "\"lc_cur_code\":\"USD\",\"lc_amt\":\"820.00\",\"beneficiary_name\":\"Listed Tiles Ltd\","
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
		// a country that is not in the country list (no ISO 3166 code) is refused by the field's check
		String refused = read(call("POST", "/restportal/beneficiary/save", "application/json",
				"{\"userData\":{},\"abbv_name\":\"SVEATILE\",\"name\":\"Svea Tiles AB\",\"country\":\"QQ\"}"));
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
	public void loanDealsAndFacilitiesOfTheBorrower() throws Exception {
		// the customer reference DEMOCUST01 is the loan system's borrower DEMOCUST01 (V230, back-office slot 3): its deal
		// and facility of V70
		String deals = read(call("GET", "/restportal/deals", null, null));
		assertTrue(deals, deals.contains("DEAL0001") && deals.contains("Demo Customer Syndicated Loan 2026"));
		String facilities = read(call("GET", "/restportal/facilities?dealIds=DEAL0001&custReferences=DEMOCUST01", null, null));
		assertTrue(facilities, facilities.contains("FAC0001") && facilities.contains("Demo Revolving Credit Facility"));
		// a reference that is not the customer's is refused
		assertEquals("{\"response\":\"FAILED\"}", read(call("GET", "/restportal/deals?custReferences=OTHER01", null, null)));
	}

	@Test
	public void loanFeesPaidInOneBulk() throws Exception {
		// the form engine hands the bulk of fees (BK BLFP, LoanFeePaymentScreen) to the loans' FundTransferPortlet
		String fee = "{\"fee_ref_id\":\"\",\"fee_tnx_id\":\"\",\"sub_product_code\":\"LNFP\",\"fee_entity\":\"DEMOCUST\","
				+ "\"fee_borrower_reference\":\"DEMOCUST01\",\"fee_effective_date\":\"15/12/2026\",\"fee_type\":\"Commitment fee\","
				+ "\"fee_rid\":\"FEE0001\",\"fee_amt\":\"20000.00\",\"fee_cur_code\":\"USD\",\"ft_amt\":\"AMT\",\"ft_cur_code\":\"USD\","
				+ "\"tnx_amt\":\"AMT\",\"tnx_cur_code\":\"USD\"}";
		String body = "{\"common\":{\"screen\":\"LoanFeePaymentScreen\",\"operation\":\"SAVE\",\"tnxtype\":\"01\",\"mode\":\"DRAFT\","
				+ "\"option\":\"BK_LOAN_FEE_PAYMENT\"},\"transaction\":{\"product_code\":\"BK\",\"sub_product_code\":\"BLFP\","
				+ "\"tnx_type_code\":\"01\",\"child_product_code\":\"FT\",\"child_sub_product_code\":\"LNFP\",\"entity\":\"DEMOCUST\","
				+ "\"borrower_reference\":\"DEMOCUST01\",\"bo_deal_id\":\"DEAL0001\",\"bulk_facility_id\":\"FAC0001\","
				+ "\"bk_cur_code\":\"USD\",\"bk_total_amt\":\"AMT\",\"issuing_bank\":{\"abbv_name\":\"DEMOBANK\",\"name\":\"Demo Bank\"},"
				+ "\"fee_tnx_list\":{\"ft_tnx_record\":[" + fee + "]}}}";
		String saved = read(call("POST", "/restportal/generic-product", "application/json", body.replace("AMT", "20000.00")));
		assertTrue(saved, saved.contains("\"sub_product_code\":\"BLFP\"") && saved.contains("\"bk_total_amt\":\"20,000.00\""));
		String ref = saved.replaceAll(".*?\"ref_id\":\"(BK[0-9]+)\".*", "$1");
		// the bulk holds the fee's fund transfer (sub product LNFP) for the borrower
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select sub_product_code, ft_amt, applicant_reference from GTP_PRODUCT_FT_TNX where bulk_ref_id = ?")) {
			ps.setString(1, ref);
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue(ref, rs.next());
				assertEquals("LNFP", rs.getString(1));
				assertEquals(0, rs.getBigDecimal(2).compareTo(new java.math.BigDecimal("20000")));
				assertEquals("DEMOCUST01", rs.getString(3));
			}
		}
		// a total that is not an amount is refused (the bulk's amount field) and nothing more is saved
		String refused = read(call("POST", "/restportal/generic-product", "application/json", body.replace("AMT", "20OOO.00")));
		assertTrue(refused, refused.contains("The transaction could not be saved."));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_BK_TNX where sub_product_code = 'BLFP'"));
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

	@Test
	public void customerReferenceOfAnIssuedLetterOfCreditGivenThroughTheFormEngine() throws Exception {
		// /update-reference: LetterOfCreditPortlet.saveCustomerRef under LC_UPDATE_CUSTOMER_REF (url/module_lc.xml, the
		// LC's screen P131 LC_SCREEN of V605), re-authenticated with the password (P998); V26's LC2412000001 has no reference
		String updated = read(call("POST", "/restportal/update-reference/LC2412000001", "application/json",
				"{\"customerReference\":\"PO-3100\",\"reauthPassword\":\"demo1234\"}"));
		assertTrue(updated, updated.contains("\"message\":\"Your reference of LC2412000001 is now PO-3100.\""));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_LC where ref_id = 'LC2412000001' and cust_ref_id = 'PO-3100'"));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_LC_TNX where ref_id = 'LC2412000001' and tnx_type_code = '03' and cust_ref_id = 'PO-3100'"));
		// a reference of no product is refused by the engine's check of the reference
		assertEquals(401, call("POST", "/restportal/update-reference/ZZ2412000001", "application/json", "{\"customerReference\":\"PO-3101\"}")
				.getResponseCode());
		// /details (OpenDraftLCInitiationList for an LC): an event without its product code is refused
		HttpURLConnection details = call("GET", "/restportal/details?eventId=24120200000001", "application/json", null);
		assertEquals(400, details.getResponseCode());
		assertTrue(read(details).contains("Give the reference, or the event or template with its product code."));
	}

	@Test
	public void termDepositSavedAndListed() throws Exception {
		// the deposit types of Demo Bank (P653, V63): the unit M is the frequency MONTH
		String configurations = read(call("GET", "/restportal/term-deposits/configurations", "application/json", null));
		assertTrue(configurations, configurations.contains("\"name\":\"FIXED_DEPOSIT\"")
				&& configurations.contains("{\"value\":6,\"currencyAllowed\":[\"USD\"],\"frequency\":\"MONTH\"}"));

		// TermDepositService hands the deposit to TermDepositPortlet.submitTD (cash/xsl/TD/td_save.xsl)
		String saved = read(call("POST", "/restportal/term-deposits-transactions", "application/json", deposit("FIXED_DEPOSIT", "6400.00")));
		assertTrue(saved, saved.contains("waits for another authorisation"));
		String ref = saved.replaceAll(".*\"referenceId\":\"(TD[0-9]+)\".*", "$1");
		// the REST path runs the bundle SubmitTDInitiation.TD.01.: productxmlout writes the deposit for the bank
		File[] sent = new File("daemon/outgoing/product").listFiles((dir, name) -> name.startsWith(ref + "_"));
		assertTrue("no XML of " + ref + " in daemon/outgoing/product", sent != null && sent.length == 1);
		String xml = new String(Files.readAllBytes(sent[0].toPath()), StandardCharsets.UTF_8);
		sent[0].delete();
		assertTrue(xml, xml.contains("<ref_id>" + ref + "</ref_id>") && xml.contains("<td_amt>6,400.00</td_amt>")
				&& xml.contains("<tnx_type_code>01</tnx_type_code>"));
		String list = read(call("GET", "/restportal/listdata?Name=cash/listdef/customer/TD/inquiryTDTransactions",
				"application/json", null));
		assertTrue(list, list.contains("{\"name\":\"ref_id\",\"value\":\"" + ref + "\"}")
				&& list.contains("{\"name\":\"td_amt\",\"value\":\"6,400.00\"}")
				&& list.contains("{\"name\":\"value_date_term_code\",\"value\":\"M\"}"));

		// a deposit type the bank does not offer is refused by the service's check and nothing is saved
		String refused = read(call("POST", "/restportal/term-deposits-transactions", "application/json", deposit("CALL_DEPOSIT", "990.00")));
		assertEquals("{\"response\":\"FAILED\"}", refused);
		assertEquals(0, count("select count(*) from GTP_PRODUCT_TD_TNX where td_amt = 990"));
	}

	@Test
	public void depositUpdatedThroughTheApiIsMailedAndSentToTheBank() throws Exception {
		// V365's deposit 0060000004 (account 3651), its proceeds to the operating account at maturity
		String updated = read(call("POST", "/restportal/term-deposits/3651/modify", "application/json",
				"{\"toAccountId\":\"60\",\"maturityInstructionCode\":1}"));
		String ref = updated.replaceAll(".*\"referenceId\":\"([A-Z]{2}[0-9]+)\".*", "$1");
		String tnx = updated.replaceAll(".*\"transactionId\":\"([0-9]+)\".*", "$1");
		// the bundle SubmitTDInitiation mails it to the address of the customer's submission alert (V421) and
		// SubmitTDInitiation.TD.03. (productxmlout) writes it for the bank
		String mails = "select count(*) from GTP_OUTPUT_KEYS k join GTP_OUTPUT_CONTENT c on c.OUTPUT_ID = k.OUTPUT_ID where k.TYPE_CODE"
				+ " = '99' and convert_from(c.CONTENT, 'UTF8') like '%<message_to>treasury@democust.example<%Term deposit REF%'";
		assertEquals(updated, 1, count(mails.replace("REF", ref)));
		File sent = new File("daemon/outgoing/product", ref + "_" + tnx + ".xml");
		String xml = new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8);
		sent.delete();
		assertTrue(xml, xml.contains("<tnx_type_code>03</tnx_type_code>") && xml.contains("<applicant_act_no>0060000004<"));
		// an account that is no deposit of the user is refused by the service's check: nothing is mailed
		assertTrue(read(call("POST", "/restportal/term-deposits/61/modify", "application/json",
				"{\"toAccountId\":\"60\",\"maturityInstructionCode\":1}")).contains("FAILED"));
		assertEquals(1, count(mails.replace("REF", "")));
	}

	@Test
	public void checkerApprovesTheDepositThroughTheApi() throws Exception {
		String saved = read(call("POST", "/restportal/term-deposits-transactions", "application/json", deposit("FIXED_DEPOSIT", "2100.00")));
		String ref = saved.replaceAll(".*\"referenceId\":\"(TD[0-9]+)\".*", "$1");
		String tnx = saved.replaceAll(".*\"transactionId\":\"([0-9]+)\".*", "$1");
		String path = "/restportal/transactions/" + tnx + "/approve?list_keys=" + ref + "_" + tnx + "_TD&token=";
		CookieHandler user = CookieHandler.getDefault();
		try {
			// CHECKER of DEMOCUST (V20, its accounts V124) in a session of its own
			CookieHandler.setDefault(new CookieManager());
			call("GET", "/portal/screen/GTPLogin", null, null).getResponseCode();
			call("POST", "/portal/screen/GTPHome/action/GTPLoginUserSimple", "application/x-www-form-urlencoded",
					"company=DEMOCUST&username=CHECKER&password=demo1234&nextscreen=GTPHome").getResponseCode();
			String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
			String approved = read(call("POST", path + token, "application/json", "{}"));
			assertTrue(approved, approved.contains("\"approvalStatus\":\"approved\""));
			assertEquals(1, count("select count(*) from GTP_PRODUCT_TD_TNX where tnx_id = '" + tnx
					+ "' and tnx_stat_code = '03' and sub_tnx_stat_code = '05'"));
			// a transaction that is already authorised is refused
			String again = read(call("POST", path + token, "application/json", "{}"));
			assertTrue(again, again.contains("Unauthorized access for the transaction " + tnx));
		} finally {
			CookieHandler.setDefault(user);
		}
	}

	@Test
	public void reauthenticationWithThePassword() throws Exception {
		CookieHandler user = CookieHandler.getDefault();
		try {
			// REAUTHER of DEMOCUST (V12) re-authenticates with its password to submit a letter of credit (P998)
			CookieHandler.setDefault(new CookieManager());
			call("GET", "/portal/screen/GTPLogin", null, null).getResponseCode();
			call("POST", "/portal/screen/GTPHome/action/GTPLoginUserSimple", "application/x-www-form-urlencoded",
					"company=DEMOCUST&username=REAUTHER&password=demo1234&nextscreen=GTPHome").getResponseCode();
			String body = "{\"action\":\"submit\",\"authorised\":true,\"reauthConfigParams\":{\"productCode\":\"LC\","
					+ "\"subProductCode\":\"*\",\"transactionTypeCode\":\"01\"},\"reauthCredentials\":{\"reauth_password\":\"";
			HttpURLConnection right = call("POST", "/restportal/reauthenticate", "application/json", body + "demo1234\"}}");
			assertEquals(200, right.getResponseCode());
			HttpURLConnection wrong = call("POST", "/restportal/reauthenticate", "application/json", body + "wrong\"}}");
			assertEquals(401, wrong.getResponseCode());
			assertEquals("AUTHENTICATION_FAILED_PASSWORD", read(wrong));
		} finally {
			CookieHandler.setDefault(user);
		}
	}

	@Test
	public void exportLettersOfCreditListed() throws Exception {
		// the export LC that the bank advised to Demo Customer (V32), through the list trade/listdef/customer/EL/inquiryELTransactions
		String masters = read(call("GET", "/restportal/export-letter-of-credit/masters", "application/json", null));
		assertTrue(masters, masters.contains("\"id\":\"EL2502000001\"") && masters.contains("\"bankReference\":\"XLC-DEMO-0001\"")
				&& masters.contains("{\"amount\":\"80,000.00\",\"currency\":\"USD\"}") && masters.contains("\"itemCount\":1"));
		// an offset past the rows is refused by the service's check
		assertEquals("{\"response\":\"FAILED\"}",
				read(call("GET", "/restportal/export-letter-of-credit/masters?offset=5", "application/json", null)));
	}

	@Test
	public void exportCollectionsListed() throws Exception {
		// the export collection of Demo Customer (V40), through the list trade/listdef/customer/EC/inquiryECTransactions
		String masters = read(call("GET", "/restportal/export-collections/masters", "application/json", null));
		assertTrue(masters, masters.contains("\"id\":\"EC2501000001\"") && masters.contains("\"drawee\":\"Nagoya Machinery KK\"")
				&& masters.contains("{\"amount\":\"24,000.00\",\"currency\":\"USD\"}") && masters.contains("\"senderReference\":\"INV-1000\""));
		// an offset past the rows is refused by the service's check
		assertTrue(read(call("GET", "/restportal/export-collections/masters?offset=5", "application/json", null))
				.contains("\"response\":\"FAILED\""));
	}

	@Test
	public void documentUploadedOnTheExportLCAndDownloaded() throws Exception {
		// a customer's file needs the event it belongs to: refused, nothing saved
		assertEquals("{\"response\":\"FAILED\"}", read(call("POST", "/restportal/files", "multipart/form-data; boundary=" + BOUNDARY,
				upload("CUSTOMER", ""))));
		assertEquals(0, count("select count(*) from GTP_ATTACHMENT_TNX where ref_id = 'EL2502000001'"));
		// a file of the customer on the advice of the export LC of V32 (EL2502000001, event 25020300000001)
		String uploaded = read(call("POST", "/restportal/files", "multipart/form-data; boundary=" + BOUNDARY,
				upload("CUSTOMER", "25020300000001")));
		assertTrue(uploaded, uploaded.contains("\"docId\":\"") && uploaded.contains("successfully uploaded"));
		String docId = uploaded.replaceAll(".*\"docId\":\"([0-9]+)\".*", "$1");
		assertEquals("Commercial invoice 4711", read(call("GET", "/restportal/files/" + docId, null, null)));
	}

	private static final String BOUNDARY = "portal-test-boundary";

	/** A multipart upload of a small text file with its type and event on the export LC. */
	private static String upload(String type, String eventId) {
		StringBuilder body = new StringBuilder("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"invoice-4711.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nCommercial invoice 4711\r\n");
		String[][] fields = {{"title", "Invoice 4711"}, {"type", type}, {"id", "EL2502000001"}, {"eventId", eventId}, {"validation_type", "NONE"}};
		for (String[] field : fields) {
			body.append("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n");
		}
		return body.append("--" + BOUNDARY + "--\r\n").toString();
	}

	@Test
	public void exchangeRatesAndConversion() throws Exception {
		// the default rates (bank *) of V72 and V84 against the US dollar
		String rates = read(call("POST", "/restportal/exchangeRates", "application/json",
				"{\"userData\":{},\"fromCurrency\":\"USD\",\"toCurrency\":\"EUR,GBP\"}"));
		assertTrue(rates, rates.contains("\"response\":\"SUCCESS\"") && rates.contains("\"currencyCode\":\"EUR\"")
				&& rates.contains("\"midTtRate\":\"1.27") && rates.contains("\"currencyPrincipalCountry\":\"GB\""));
		String converted = read(call("POST", "/restportal/convertCurrency", "application/json",
				"{\"userData\":{},\"fromCurrency\":\"EUR\",\"toCurrency\":\"USD\",\"fromCurrencyAmount\":\"1000.00\"}"));
		// the mid rate of V72 (1.085)
		assertTrue(converted, converted.contains("\"toCurrencyAmount\":\"1,085.00\""));
		String unknown = read(call("POST", "/restportal/convertCurrency", "application/json",
				"{\"userData\":{},\"fromCurrency\":\"USD\",\"toCurrency\":\"XYZ\",\"fromCurrencyAmount\":\"10.00\"}"));
		assertTrue(unknown, unknown.contains("\"errorMessage\":\"CURRENCY_NOT_FOUND\""));
	}

	@Test
	public void calendarEventsOfTheMonth() throws Exception {
		// the company's event of V123 (GTP_EVENT) in the month of the date, mode 3
		String events = read(call("POST", "/restportal/calendarEvents/", "application/json",
				"{\"userData\":{},\"date\":\"15/12/2026\",\"mode\":\"3\",\"dashboardType\":\"global\"}"));
		assertTrue(events, events.contains("\"eventTitle\":\"Year-end cash review\"")
				&& events.contains("\"eventDate\":\"21/12/2026\"") && events.contains("\"monthCount\":1"));
		String refused = read(call("POST", "/restportal/calendarEvents/", "application/json",
				"{\"userData\":{},\"date\":\"35/12/2026\",\"mode\":\"3\"}"));
		assertTrue(refused, refused.contains("\"errorMessage\":\"INPUT_DATE_ERROR_MESSAGE\""));
	}

	@Test
	public void callsOfTheSessionUserWithoutSessionAnswerTheLoginCheck() throws Exception {
		CookieHandler user = CookieHandler.getDefault();
		CookieHandler.setDefault(new CookieManager());
		try {
			// the controllers that take the caller from the run data: without a session there is none
			for (String path : new String[] {"/restportal/calendarEvents/", "/restportal/accountBalanceInfo/", "/restportal/convertCurrency"}) {
				String answer = read(call("POST", path, "application/json", "{\"userData\":{}}"));
				assertTrue(path + ": " + answer, answer.contains("\"errorMessage\":\"MANDATORY_PARAMETER_NOT_PASSED\""));
			}
		} finally {
			CookieHandler.setDefault(user);
		}
	}

	@Test
	public void expiryDatesOfTheCompanysLettersOfCreditInTheCalendar() throws Exception {
		// the expiry dates of core/conf/calendar/product_dates.xml: the company's import LC of V26 and standby LC of V360
		// (no entity; the user's entity DEMOCUST holds neither product) in the month of 15/09/2027, mode 3
		String month = read(call("POST", "/restportal/calendarEvents/", "application/json",
				"{\"userData\":{},\"date\":\"15/09/2027\",\"mode\":\"3\",\"dashboardType\":\"global\"}"));
		assertTrue(month, month.contains("\"referenceID\":\"LC2412000001\"") && month.contains("\"referenceID\":\"SI2501000001\"")
				&& month.contains("\"eventTitle\":\"Expiry date (dd/mm/yyyy)\"") && month.contains("\"eventDate\":\"30/09/2027\""));
		// the day of V28's LC2502000002, mode 1
		String day = read(call("POST", "/restportal/calendarEvents/", "application/json",
				"{\"userData\":{},\"date\":\"31/10/2027\",\"mode\":\"1\"}"));
		assertTrue(day, day.contains("\"referenceID\":\"LC2502000002\"") && day.contains("\"eventDate\":\"31/10/2027\""));
		// a mode other than day (1), week (2) or month (3) is refused
		String refused = read(call("POST", "/restportal/calendarEvents/", "application/json",
				"{\"userData\":{},\"date\":\"15/09/2027\",\"mode\":\"4\"}"));
		assertTrue(refused, refused.contains("\"errorMessage\":\"INPUT_MODE_ERROR_MESSAGE\"") && !refused.contains("LC2412000001"));
	}

	@Test
	public void corporateProfileAndStaticData() throws Exception {
		String corporate = read(call("GET", "/restportal/corporate-details", null, null));
		assertTrue(corporate, corporate.contains("\"shortName\":\"DEMOCUST\"") && corporate.contains("\"reference\":\"DEMOCUST01\""));
		String currencies = read(call("GET", "/restportal/currencies", null, null));
		assertTrue(currencies, currencies.contains("{\"isocode\":\"EUR\",\"name\":\"Euro\",\"minorUnits\":\"2\"}"));
		String countries = read(call("GET", "/restportal/countries?limit=20", null, null));
		assertTrue(countries, countries.contains("{\"alpha2code\":\"AD\",\"name\":\"Andorra\"}") && countries.contains("\"itemCount\":249"));
		assertEquals("{\"response\":\"FAILED\"}", read(call("GET", "/restportal/currencies?limit=-1", null, null)));
	}

	@Test
	public void messageToTheBankHelpdeskSentAndShown() throws Exception {
		// SecureEmailService hands the message to SecureEmailPortlet.submitSE (trade/xsl/SE/se_save.xsl); topics P320
		String sent = read(call("POST", "/restportal/message", "application/json",
				"{\"entityId\":\"DEMOCUST\",\"comments\":\"Please call us about the transfer limits.\",\"messageType\":\"PAYMENTS\"}"));
		assertTrue(sent, sent.contains("\"referenceId\":\"SE"));
		String tnx = sent.replaceAll(".*\"transactionId\":\"([0-9]+)\".*", "$1");
		String shown = read(call("GET", "/restportal/message/" + tnx, "application/json", null));
		assertTrue(shown, shown.contains("Please call us about the transfer limits."));
		// the bundle SubmitHelpdeskInitiation mails it to the topic's helpdesk (stored for the mail daemon, type 99)
		String ref = sent.replaceAll(".*\"referenceId\":\"(SE[0-9]+)\".*", "$1");
		assertEquals(1, count("select count(*) from GTP_OUTPUT_KEYS k join GTP_OUTPUT_CONTENT c on c.OUTPUT_ID = k.OUTPUT_ID"
				+ " where k.TYPE_CODE = '99' and convert_from(c.CONTENT, 'UTF8') like '%<message_to>helpdesk@demobank.local<%PAYMENTS helpdesk: " + ref + "%'"));
		// a topic that is not one of the helpdesk's is refused and nothing is saved
		assertEquals("{\"response\":\"FAILED\"}", read(call("POST", "/restportal/message", "application/json",
				"{\"entityId\":\"DEMOCUST\",\"comments\":\"Holiday hours?\",\"messageType\":\"HOLIDAYS\"}")));
		assertEquals(0, count("select count(*) from GTP_PRODUCT_NARRATIVE_TNX where text = 'Holiday hours?'"));
	}

	@Test
	public void auditEntrySavedAndListed() throws Exception {
		// AuditsService.saveAuditData writes GTP_AUDIT/GTP_AUDIT_ITEM; the list is the audit service's search
		// (stubs/auditservice) through AuditSearchAction
		String saved = read(call("POST", "/restportal/audits", "application/json",
				"{\"actionCode\":\"REPORT_VIEW\",\"dateTime\":\"" + java.time.LocalDate.now(java.time.ZoneOffset.UTC)
						+ "T10:15:00Z\",\"eventType\":\"OTHER\",\"result\":\"SUCCESSFUL\",\"ipAddress\":\"10.1.2.3\","
						+ "\"bankName\":\"DEMOBANK\",\"primaryIdentifier\":\"LC26AUDIT01\",\"secondaryIdentifier\":\"Q4\","
						+ "\"AuditContext\":[]}"));
		assertTrue(saved, saved.contains("The audit entry is saved."));
		// the search runs the Ajax action AuditSearchAction, which checks the session's token
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		String list = read(call("GET", "/restportal/audits/view?primaryIdentifier=LC26AUDIT01&token=" + token,
				"application/json", null));
		assertTrue(list, list.contains("\"primaryIdentifier\":\"LC26AUDIT01\"") && list.contains("\"secondaryIdentifier\":\"Q4\"")
				&& list.contains("\"actionCode\":\"REPORT_VIEW\"") && list.contains("\"ipAddress\":\"10.1.2.3\"")
				&& list.contains("\"eventType\":\"OTHER\"") && list.contains("\"result\":\"SUCCESSFUL\"")
				&& list.contains("\"itemCount\":\"1\""));
		// a technical failure is listed as such
		read(call("POST", "/restportal/audits", "application/json", "{\"actionCode\":\"REPORT_VIEW\",\"dateTime\":\"" + java.time.LocalDate.now(
				java.time.ZoneOffset.UTC) + "T10:20:00Z\",\"eventType\":\"OTHER\",\"result\":\"TECHNICALFAILURE\",\"ipAddress\":\"10.1.2.3\","
				+ "\"bankName\":\"DEMOBANK\",\"primaryIdentifier\":\"LC26AUDIT03\",\"AuditContext\":[]}"));
		assertTrue(read(call("GET", "/restportal/audits/view?primaryIdentifier=LC26AUDIT03&token=" + token, "application/json", null))
				.contains("\"result\":\"TECHNICALFAILURE\""));
		// a result that is not one of the audit results is refused before anything is saved
		String refused = read(call("POST", "/restportal/audits", "application/json",
				"{\"actionCode\":\"REPORT_VIEW\",\"dateTime\":\"2026-12-15T10:15:00Z\",\"eventType\":\"OTHER\","
						+ "\"result\":\"GREAT\",\"ipAddress\":\"10.1.2.3\",\"bankName\":\"DEMOBANK\","
						+ "\"primaryIdentifier\":\"LC26AUDIT02\",\"AuditContext\":[]}"));
		assertTrue(refused, refused.contains("\"response\":\"FAILED\"") && refused.contains("field 'result'"));
		assertEquals(0, count("select count(*) from GTP_AUDIT_ITEM where item_id1 = 'LC26AUDIT02'"));
	}

	@Test
	public void feedbackSubmittedThenNoLongerOffered() throws Exception {
		// the form is offered for the import LC until the user gives feedback on it (P754 of V172: within 7 days)
		String offered = read(call("GET", "/restportal/show-feedback-option?KEY_3=LC", null, null));
		assertTrue(offered, offered.contains("\"FEEDBACK_OPTION_ENABLED\":true"));
		String saved = read(call("POST", "/restportal/submitFeedback", "application/json",
				"{\"feedbackTime\":\"" + java.time.LocalDate.now(java.time.ZoneOffset.UTC) + "T10:15:00\",\"rating\":4,"
						+ "\"feedback\":\"Clear import LC form\",\"productCode\":\"LC\"}"));
		assertTrue(saved, saved.contains("\"message\":\"FEEDBACK_SUBMITTED\""));
		assertEquals(1, count("select count(*) from GTP_USER_FEEDBACK where feedback = 'Clear import LC form' and rating = 4"));
		String after = read(call("GET", "/restportal/show-feedback-option?KEY_3=LC", null, null));
		assertTrue(after, after.contains("\"FEEDBACK_OPTION_ENABLED\":false"));
		// a rating above the stars (5) is refused and nothing is kept
		String refused = read(call("POST", "/restportal/submitFeedback", "application/json",
				"{\"rating\":9,\"feedback\":\"Too many stars\",\"productCode\":\"LC\"}"));
		assertTrue(refused, refused.contains("\"error\":\"FEEDBACK_ERROR\""));
		assertEquals(0, count("select count(*) from GTP_USER_FEEDBACK where feedback = 'Too many stars'"));
		// so is a rating without a text
		String empty = read(call("POST", "/restportal/submitFeedback", "application/json", "{\"rating\":3,\"productCode\":\"LC\"}"));
		assertTrue(empty, empty.contains("\"error\":\"FEEDBACK_ERROR\""));
	}

	@Test
	public void dashboardCreatedAndReadAsTheDefault() throws Exception {
		// the user's dashboard (V171), made the default of its category, with its layout
		String dashboard = "{\"dashboardTemplateId\":0,\"dashboardType\":\"custom\",\"dashboardName\":\"Treasury view\","
				+ "\"layoutId\":\"1\",\"layoutName\":\"twoColumns\",\"dashboardVisibility\":\"private\","
				+ "\"saveNewDashboard\":\"true\",\"dashboardCategory\":\"treasury\",\"dashboardDataObject\":{}}";
		String created = read(call("POST", "/restportal/createDashboard", "application/json", dashboard));
		assertTrue(created, created.contains("\"message\":\"Dashboard Saved Successfully\""));
		String shown = read(call("GET", "/restportal/getDefaultDashbaord?dashboardCategory=treasury", null, null));
		assertTrue(shown, shown.contains("\"dashboardName\":\"Treasury view\"") && shown.contains("\"layoutJSON\":\"{\\\"columns\\\":2}\""));
		// a second dashboard of the same name is refused and nothing is saved
		String refused = read(call("POST", "/restportal/createDashboard", "application/json", dashboard));
		assertTrue(refused, refused.contains("\"response\":\"FAILED\""));
		assertEquals(1, count("select count(*) from GTP_DASHBOARD_DETAILS where dashboard_name = 'Treasury view'"));
	}

	@Test
	public void outstandingAmountOfTheCompanysExportCollections() throws Exception {
		// the company's export collections without an entity (V43's EC2501000001, USD 24,000.00 outstanding): the user's
		// entity DEMOCUST holds no EC, so the company's own masters are read, as the outstanding portlet reads them
		String amounts = read(call("POST", "/restportal/outstandingAmount", "application/json", "{\"currency\":\"USD\"}"));
		int outstanding = count("select sum(ec_outstanding_amt) from GTP_PRODUCT_EC where company_id = 2 and entity is null"
				+ " and prod_stat_code <> '10' and ec_cur_code = 'USD'");
		assertTrue(amounts, outstanding >= 24000 && amounts.contains("{\"product\":\"EC\",\"ccy\":\"USD\",\"amount\":\""
				+ String.format(java.util.Locale.ENGLISH, "%,.2f", (double) outstanding) + "\"}"));
		// a currency that is not an ISO code is refused
		String refused = read(call("POST", "/restportal/outstandingAmount", "application/json", "{\"currency\":\"XYZ\"}"));
		assertTrue(refused, refused.contains("\"errorMessage\":\"CURRENCY_NOT_FOUND\"") && refused.contains("\"outstandingAmount\":null"));
	}

	@Test
	public void userPreferenceSavedAndRead() throws Exception {
		// UserPreferenceService keeps the landing page choice in GTP_USER_PREFERENCES (V127)
		String saved = read(call("POST", "/restportal/updateUserPreference", "application/json",
				"{\"userData\":{},\"userPreference\":\"showLandingPage\",\"userPreferenceValue\":\"n\"}"));
		String read = read(call("GET", "/restportal/getUserPreference?userPreference=showlandingpage,language", null, null));
		assertTrue(saved, saved.contains("\"response\":\"SUCCESS\""));
		assertTrue(read, read.contains("\"showlandingpage\":\"N\"") && read.contains("\"language\":\"en\""));
		// a value other than Y or N is refused and the choice stays
		String refused = read(call("POST", "/restportal/updateUserPreference", "application/json",
				"{\"userData\":{},\"userPreference\":\"showLandingPage\",\"userPreferenceValue\":\"maybe\"}"));
		assertTrue(refused, refused.contains("\"errorMessage\":\"INVALID_INPUT_FORMAT\""));
		assertEquals(1, count("select count(*) from GTP_USER_PREFERENCES where login_id = 'USER' and show_landing_page = 'N'"));
	}

	@Test
	public void internalNewsOfTheCustomersChannel() throws Exception {
		// the channel selected for the customer (P253, V128) with its item and the topic's picture; the Ajax action
		// InternalNewsAction checks the session's token
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		String news = read(call("POST", "/restportal/internalnews/?token=" + token, "application/json", "{\"userData\":{}}"));
		assertTrue(news, news.contains("\"title\":\"New cut-off times\"") && news.contains("\"numNewsItems\":1")
				&& news.contains("\"channel_name\":\"Demo Bank news\"") && news.contains("\"img_file_id\":\"iVBORw0KGgo"));
		// a count that is no number is refused
		String refused = read(call("POST", "/restportal/internalnews/?token=" + token, "application/json",
				"{\"userData\":{\"count\":\"x\"}}"));
		assertTrue(refused, refused.contains("\"errorMessage\":\"INPUT_COUNT_ERROR_MESSAGE\""));
	}

	@Test
	public void sessionDataAndDateFormat() throws Exception {
		// the session's user and company (Ajax AngularResourceAction, with the session's token)
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		String session = read(call("POST", "/restportal/tradeui/sessiondata?token=" + token, "application/json", "{\"userData\":{}}"));
		assertTrue(session, session.contains("\"companyAbbvName\":\"DEMOCUST\"") && session.contains("\"username\":\"USER\""));
		// a date of the portal in the user's long format; one the portal cannot read answers an empty date
		String date = read(call("POST", "/restportal/format/date", "application/json", "{\"dateRequest\":\"15/12/2026 10:15:00\"}"));
		assertTrue(date, date.contains("\"date\":\"Tuesday, December 15, 2026 at 10:15:00"));
		assertEquals("{\"date\":\"\"}", read(call("POST", "/restportal/format/date", "application/json", "{\"dateRequest\":\"2026-12-15\"}")));
	}

	@Test
	public void passwordAndLanguageChangedThroughTheApi() throws Exception {
		// CHANGEME of V10 in a session of its own; the class's session (USER) is restored after
		CookieHandler previous = CookieHandler.getDefault();
		CookieHandler.setDefault(new CookieManager());
		try {
			call("GET", "/portal/screen/GTPLogin", null, null).getResponseCode();
			assertEquals(302, call("POST", "/portal/screen/GTPHome/action/GTPLoginUserSimple", "application/x-www-form-urlencoded",
					"company=DEMOCUST&username=CHANGEME&password=demo1234&nextscreen=GTPHome").getResponseCode());
			String change = "{\"userData\":{},\"requestData\":{\"password\":\"%s\",\"changepassword\":\"%s\",\"confirmpassword\":\"%s\"}}";
			String wrong = read(call("POST", "/restportal/password/change/", "application/json", String.format(change, "wrong", "secret5678", "secret5678")));
			assertTrue(wrong, wrong.contains("\"passwordChanged\":\"N\"") && wrong.contains("The current password is wrong."));
			String changed = read(call("POST", "/restportal/password/change/", "application/json", String.format(change, "demo1234", "secret5678", "secret5678")));
			assertTrue(changed, changed.contains("\"passwordChanged\":\"Y\"") && changed.contains("Your password is changed."));
			// the password just used again: refused by the history rule (checkhistory)
			String reused = read(call("POST", "/restportal/password/change/", "application/json", String.format(change, "secret5678", "secret5678", "secret5678")));
			assertTrue(reused, reused.contains("\"passwordChanged\":\"N\"") && reused.contains("was used before"));

			// French is offered (languages=en,fr): saved for the user; a language not offered sets the default one
			String french = read(call("POST", "/restportal/language/change/", "application/json", "{\"userData\":{},\"requestData\":{\"language\":\"fr\"}}"));
			assertTrue(french, french.contains("\"userLanguage\":\"fr\""));
			assertEquals(1, count("select count(*) from GTP_USER where LOGIN_ID = 'CHANGEME' and LANGUAGE = 'fr'"));
			String unknown = read(call("POST", "/restportal/language/change/", "application/json", "{\"userData\":{},\"requestData\":{\"language\":\"xx\"}}"));
			assertTrue(unknown, unknown.contains("\"userLanguage\":\"en\""));
		} finally {
			CookieHandler.setDefault(previous);
		}
	}

	@Test
	public void invoicesOfTheBankListed() throws Exception {
		// Demo Bank's invoices to the customer (V67; their events V246), through cash/listdef/customer/FB/openBankInvoiceList
		String invoices = read(call("GET", "/restportal/invoices", "application/json", null));
		assertTrue(invoices, invoices.contains("\"refId\":\"FB2612000001\"") && invoices.contains("\"invoiceReference\":\"INV-2026-12\"")
				&& invoices.contains("\"eventId\":\"26120100000001\"") && invoices.contains("\"taxAmount\":\"100.00\"")
				&& invoices.contains("\"customerId\":\"Demo Customer at Demo Bank\"") && invoices.contains("\"itemCount\":2"));
		// another customer's invoice (LYONTEX, V246) is refused
		assertEquals("{\"response\":\"FAILED\",\"errorMessage\":\"unauthorized\"}",
				read(call("GET", "/restportal/invoices/FB2612000002", "application/json", null)));
	}

	@Test
	public void chatAssistantOfTheCustomer() throws Exception {
		// the chatbot for a user holding customer_chatbot_access, and the chat widget of the company at its bank (V247)
		String access = read(call("GET", "/restportal/chatbotAccess", null, null));
		assertTrue(access, access.contains("\"hasChatbotAccess\":true"));
		assertEquals("{\"widgetKey\":\"democust-demobank-chat\",\"videoEnable\":false}",
				read(call("GET", "/restportal/getChatConfiguration", null, null)));
		// the chat bot's secured token address (at this portal's port) and its origin, of the configuration (fccui.chatbot.*)
		String session = read(call("GET", "/restportal/chatBotSession", null, null));
		assertTrue(session, session.contains("\"chatBotUrl\":\"" + base + "/chatbot/token\"") && session.contains("\"chatBotOriginUrl\":\"http://localhost:"));
	}

	/**
	 * The form engine saves an LC draft of the user's entity DEMOCUST and answers its details; /details reads an issued
	 * LC of the entity (V30, V750); an entity the user does not hold is refused.
	 */
	@Test
	public void formEngineSavesADraftOfTheEntityAndReadsTheDetailsOfItsLC() throws Exception {
		String body = "{\"common\":{\"screen\":\"LetterOfCreditScreen\",\"operation\":\"SAVE\",\"tnxtype\":\"01\",\"mode\":\"DRAFT\"},"
				+ "\"transaction\":{\"product_code\":\"LC\",\"sub_product_code\":\"LCSTD\",\"tnx_type_code\":\"01\",\"entity\":\"ENT\","
				+ "\"lc_cur_code\":\"USD\",\"lc_amt\":\"6340.00\",\"beneficiary_name\":\"Entity Looms Ltd\","
				+ "\"issuing_bank\":{\"abbv_name\":\"DEMOBANK\",\"name\":\"Demo Bank\"},\"narrative_description_goods\":\"Looms\"}}";
		HttpURLConnection save = call("POST", "/restportal/generic-product", "application/json", body.replace("ENT", "DEMOCUST"));
		assertEquals(200, save.getResponseCode());
		String saved = read(save);
		assertTrue(saved, saved.contains("\"messageKey\":\"message.ok.LC_SAVE\"") && saved.contains("\"beneficiary_name\":\"Entity Looms Ltd\""));
		HttpURLConnection details = call("GET", "/restportal/details?refId=LC2501000001&productCode=LC", "application/json", null);
		assertEquals(200, details.getResponseCode());
		String lc = read(details);
		assertTrue(lc, lc.contains("\"ref_id\":\"LC2501000001\"") && lc.contains("\"bo_ref_id\":\"ILC-DEMO-0001\"") && lc.contains("\"entity\":\"DEMOCUST\""));
		assertEquals(401, call("POST", "/restportal/generic-product", "application/json", body.replace("ENT", "NOSUCHENT")).getResponseCode());
	}

	@Test
	public void importLetterOfCreditSavedThenInTheOpenApiList() throws Exception {
		// a draft saved by the form engine, then the Open API's import LC list (its l3 copy, /openapi/...) shows it
		String saved = read(call("POST", "/restportal/generic-product", "application/json",
				"{\"common\":{\"screen\":\"LetterOfCreditScreen\",\"operation\":\"SAVE\",\"tnxtype\":\"01\",\"mode\":\"DRAFT\"},"
						+ "\"transaction\":{\"product_code\":\"LC\",\"sub_product_code\":\"LCSTD\",\"entity\":\"DEMOCUST\",\"tnx_type_code\":\"01\",\"cust_ref_id\":\"PO-L3-77\","
						+ "\"lc_cur_code\":\"USD\",\"lc_amt\":\"4200.00\",\"beneficiary_name\":\"Nordic Glass AB\","
						+ "\"issuing_bank\":{\"abbv_name\":\"DEMOBANK\",\"name\":\"Demo Bank\"},\"narrative_description_goods\":\"Glass panels\"}}"));
		String refId = saved.replaceAll("(?s)^\\{\"ref_id\":\"(LC[0-9]+)\".*", "$1");
		String masters = read(call("GET", "/restportal/openapi/import-letter-of-credit/masters", "application/json", null));
		assertTrue(masters, masters.contains("{\"id\":\"" + refId + "\",\"entityShortName\":\"DEMOCUST\",\"senderReference\":\"PO-L3-77\",\"beneficiary\":\"Nordic Glass AB\","
				+ "\"letterofCreditAmount\":{\"amount\":\"4,200.00\",\"currency\":\"USD\"}}"));
		// V28's LC2502000002, whose documents the bank reported discrepant (status 12), is listed with its status's text
		String discrepant = read(call("GET", "/restportal/openapi/import-letter-of-credit/masters?limit=50", "application/json", null));
		assertTrue(discrepant, discrepant.contains("\"expiryDate\":\"2027-10-31\",\"status\":\"Discrepant\"}"));
		// an offset past the rows is refused by the service's check
		assertEquals("{\"response\":\"FAILED\"}",
				read(call("GET", "/restportal/openapi/import-letter-of-credit/masters?offset=50", "application/json", null)));
	}

	@Test
	public void importLetterOfCreditDraftOfTheOpenApiSavedThenRead() throws Exception {
		// a draft of the Open API's l3 copy (ImportLetterofCreditServiceImpl.draftImportLetterofCredit, LetterOfCreditPortlet.saveLC)
		String draft = "{\"otherDetails\":{\"provisional\":false},\"lcDetails\":{\"senderReference\":\"PO-L3-88\",\"applicableRule\":{\"id\":\"UCP-LATEST-VERSION\"}},\"applicant\":{\"entity\":\"DEMOCUST\",\"name\":\"Demo Customer\"},"
				+ "\"beneficiary\":{\"name\":\"Baltic Timber AS\",\"country\":\"EE\"},\"amount\":{\"amount\":\"7300.00\",\"currency\":\"USD\"},"
				+ "\"issuingBank\":{\"bankShortName\":\"%s\"},\"narrative\":{\"goodsDescription\":\"Pine boards\"}}";
		// an issuing bank that is not the user's bank is refused by the service's check: nothing saved
		int drafts = count("select count(*) from GTP_PRODUCT_LC_TNX");
		String refused = read(keyed("/restportal/openapi/import-letter-of-credit/drafts", String.format(draft, "OTHERBANK")));
		assertEquals("{\"response\":\"FAILED\"}", refused);
		assertEquals(drafts, count("select count(*) from GTP_PRODUCT_LC_TNX"));
		String saved = read(keyed("/restportal/openapi/import-letter-of-credit/drafts", String.format(draft, "DEMOBANK")));
		String ref = saved.replaceAll(".*\"id\":\"(LC[0-9]+)\".*", "$1");
		assertTrue(saved, saved.contains("\"messageId\":\"The import letter of credit " + ref + " (your reference PO-L3-88) is saved as a draft"));
		// the Open API's import LC list shows it
		String masters = read(call("GET", "/restportal/openapi/import-letter-of-credit/masters", "application/json", null));
		assertTrue(masters, masters.contains("{\"id\":\"" + ref + "\",\"entityShortName\":\"DEMOCUST\",\"entityName\":\"Demo Customer\","
				+ "\"applicant\":\"Demo Customer\",\"senderReference\":\"PO-L3-88\",\"beneficiary\":\"Baltic Timber AS\","
				+ "\"letterofCreditAmount\":{\"amount\":\"7,300.00\",\"currency\":\"USD\"}}"));
	}

	@Test
	public void voiceSearchAnswersTheWordsSaid() throws Exception {
		// the recording (a data URL, as the browser's recorder hands it) goes to the speech to text service's stand-in
		String audio = java.util.Base64.getEncoder().encodeToString("show my import letters of credit".getBytes(StandardCharsets.UTF_8));
		assertEquals("{\"textCaptured\":\"show my import letters of credit\"}",
				read(call("POST", "/restportal/getSpeechText", "text/plain", "data:audio/wav;base64," + audio)));
		// a payload that is no data URL is refused by the controller's own handling (HTTP 500)
		assertEquals(500, call("POST", "/restportal/getSpeechText", "text/plain", audio).getResponseCode());
	}

	@Test
	public void fcmPaymentDetailsFromThePaymentsService() throws Exception {
		// the payment's details from the FCM payments service (its stand-in) through the interface payments
		String detail = read(call("GET", "/restportal/fcm/payments/PAY2612000042?instrumentPaymentReference=PAY2612000042I1", null, null));
		assertTrue(detail, detail.contains("{\"paymentReferenceNumber\":\"PAY2612000042\",\"siteId\":\"PORTAL\"")
				&& detail.contains("{\"paymentReferenceNumber\":\"PAY2612000042\",\"instrumentPaymentReference\":\"PAY2612000042I1\"}"));
		// a reference the service refuses comes back with the service's status and answer
		HttpURLConnection refused = call("GET", "/restportal/fcm/payments/PAY-26", null, null);
		assertEquals(400, refused.getResponseCode());
		assertTrue(read(refused).contains("Invalid payment reference number: PAY-26"));
	}

	/** A deposit from the operating account of V60 for six months, value date today. */
	private static String deposit(String type, String amount) {
		return "{\"entityShortName\":\"DEMOCUST\",\"fromAccountId\":\"60\",\"toAccountId\":\"60\",\"type\":\"" + type
				+ "\",\"maturityInstructionCode\":1,\"valueDate\":\"" + java.time.LocalDate.now(java.time.ZoneOffset.UTC)
				+ "\",\"depositAmount\":{\"amount\":\"" + amount + "\",\"currency\":\"USD\"},"
				+ "\"tenor\":{\"frequency\":\"MONTH\",\"value\":6}}";
	}

	static int count(String sql) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement();
				ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	static HttpURLConnection call(String method, String path, String type, String body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		con.setInstanceFollowRedirects(false);
		con.setRequestMethod(method);
		con.setRequestProperty("Accept-Language", "en");
		con.setRequestProperty("Accept", "application/json");
		// the audit calls require the header; with the portal session the caller is the session's user
		con.setRequestProperty("Authorization", "Bearer portal-session");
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

	static String read(HttpURLConnection con) throws Exception {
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
	public void exportLCMessageToTheBank() throws Exception {
		// a correspondence on the advice of the export LC of V32, submitted by ExportLetterOfCreditPortlet.submitEL
		String sent = read(keyed("/restportal/export-letter-of-credit/message-to-bank", "{\"messageType\":\"CORRESPONDENCE\","
				+ "\"eventIdentity\":\"25020300000001\",\"customerInstructions\":\"Please confirm the shipment window.\"}"));
		assertTrue(sent, sent.contains("\"message\":\"Message Submitted\"") && sent.contains("\"id\":\"EL2502000001\""));
		// its event among the company's transactions (ExportLetterOfCreditFile.save gives its banks the company)
		String event = sent.replaceAll(".*\"eventId\":\"([0-9]+)\".*", "$1");
		assertTrue(read(call("GET", "/restportal/transactions/" + event, "application/json", null)).contains("\"transactionType\":\"INQUIRE\""));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_EL_TNX where ref_id = 'EL2502000001' and tnx_type_code = '13'"
				+ " and sub_tnx_type_code = '24'"));
		// the instructions are mandatory: refused, nothing more saved
		String refused = read(keyed("/restportal/export-letter-of-credit/message-to-bank", "{\"messageType\":\"CORRESPONDENCE\","
				+ "\"eventIdentity\":\"25020300000001\",\"customerInstructions\":\" \"}"));
		assertTrue(refused, refused.contains("FAILED"));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_EL_TNX where ref_id = 'EL2502000001' and tnx_type_code = '13'"
				+ " and sub_tnx_type_code = '24'"));
	}

	@Test
	public void exportCollectionCreatedThenListed() throws Exception {
		// a collection at sight on a Japanese drawee through Demo Bank, submitted by ExportCollectionPortlet.submitEC
		String created = read(keyed("/restportal/export-collections/issuances", "{\"initiationType\":{\"mode\":\"REGULAR\"},"
				+ "\"tenor\":{\"type\":\"SIGHT\"},\"drawer\":{\"entityName\":\"Demo Customer\"},"
				+ "\"drawee\":{\"name\":\"Osaka Tools KK\",\"country\":\"JP\"},\"collectionAmount\":{\"amount\":\"15000.00\","
				+ "\"currency\":\"USD\"},\"banks\":{\"remittingBank\":{\"bankShortName\":\"DEMOBANK\"}},"
				+ "\"goodsDescription\":\"Machine tools\"}"));
		assertTrue(created, created.contains("\"id\":\"EC") && created.contains("waits for another authorisation"));
		String masters = read(call("GET", "/restportal/export-collections/masters", "application/json", null));
		assertTrue(masters, masters.contains("\"drawee\":\"Osaka Tools KK\"") && masters.contains("15,000.00"));
		// its event (trade/listdef/customer/EC/ECTransactionsListingOpenAPI.xml), narrowed to its reference
		String ref = created.replaceAll(".*\"id\":\"(EC[0-9]+)\".*", "$1");
		String eventsList = read(call("GET", "/restportal/export-collections/events?refId=" + ref, "application/json", null));
		assertTrue(eventsList, eventsList.contains("\"id\":\"" + ref + "\"") && eventsList.contains("\"drawee\":\"Osaka Tools KK\"")
				&& !eventsList.contains("EC2501000001"));
		// the event among the company's transactions (ExportCollectionFile.save gives its banks the company)
		String event = created.replaceAll(".*\"eventId\":\"([0-9]+)\".*", "$1");
		assertTrue(read(call("GET", "/restportal/transactions/" + event, "application/json", null)).contains("\"referenceId\":\"" + ref + "\""));
		// a draft's event that is not of the reference is refused by the service's check: nothing saved
		int events = count("select count(*) from GTP_PRODUCT_EC_TNX");
		String refused = read(keyed("/restportal/export-collections/issuances", "{\"draftDetails\":{\"id\":\"EC2501000001\","
				+ "\"eventId\":\"99999999999999\"},\"collectionAmount\":{\"amount\":\"15000.00\",\"currency\":\"USD\"}}"));
		assertTrue(refused, refused.contains("FAILED"));
		assertEquals(events, count("select count(*) from GTP_PRODUCT_EC_TNX"));
	}

	@Test
	public void documentsOfAnExportLCEventListed() throws Exception {
		// the files of an event (core/listdef/systemfeatures/documentsDetailsOpenAPI.xml), with their size
		// the export collection of V43 and its event
		String uploaded = read(call("POST", "/restportal/files", "multipart/form-data; boundary=" + BOUNDARY,
				upload("CUSTOMER", "25021000000001").replace("EL2502000001", "EC2501000001")));
		String docId = uploaded.replaceAll(".*\"docId\":\"([0-9]+)\".*", "$1");
		String files = read(call("GET", "/restportal/files?id=EC2501000001&eventId=25021000000001", null, null));
		assertTrue(files, files.contains("\"docId\":\"" + docId + "\"") && files.contains("\"size\":23")
				&& files.contains("\"fileName\":\"invoice-4711.txt\""));
		// the same file by its document id alone (DocumentsDetailsOpenAPIWithDocId.xml)
		String file = read(call("GET", "/restportal/files?docId=" + docId, null, null));
		assertTrue(file, file.contains("\"docId\":\"" + docId + "\"") && file.contains("\"id\":\"EC2501000001\""));
		// an id that is no transaction reference is refused by the service's check
		assertTrue(read(call("GET", "/restportal/files?id=XX", null, null)).contains("FAILED"));
		// autoGenDoc=Y lists only the event's generated documents (autoGeneratedDocumentsOpenAPI.xml): the upload once
		// it carries a generated document code (N107 cover letter)
		String generated = "/restportal/files?id=EC2501000001&eventId=25021000000001&autoGenDoc=Y";
		assertFalse(read(call("GET", generated, null, null)).contains("\"docId\":\"" + docId + "\""));
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				PreparedStatement ps = con.prepareStatement(
						"update GTP_ATTACHMENT_TNX set auto_gen_doc_code = '05' where attachment_id = ?")) {
			ps.setInt(1, Integer.parseInt(docId));
			ps.executeUpdate();
		}
		files = read(call("GET", generated, null, null));
		assertTrue(files, files.contains("\"docId\":\"" + docId + "\""));
	}

	/** A POST of JSON with the Idempotency-Key header that the Open API creations require. */
	private static HttpURLConnection keyed(String path, String body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		con.setRequestMethod("POST");
		con.setRequestProperty("Accept", "application/json");
		con.setRequestProperty("Content-Type", "application/json");
		con.setRequestProperty("Idempotency-Key", java.util.UUID.randomUUID().toString());
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return con;
	}

	/** Settings added to the portal's configuration (RestApiUndertakingsTest: swift.version 2019). */
	static String settings = "";

	/** The configuration with the settings, each in place of the portal's own line of its key. */
	private static String configure(String text) {
		for (String line : settings.split("\n")) {
			if (line.contains("=")) {
				text = text.replace("\n" + line.substring(0, line.indexOf('=') + 1), "\n#" + line.substring(0, line.indexOf('=') + 1));
			}
		}
		return text + settings;
	}

	@Test
	public void loanDealDetailsFromTheLoanSystem() throws Exception {
		// interface loandealdetails: the loan system's facilities of DEAL0001 for the borrower DEMOCUST01 (liq_loans.xml:
		// FAC0001, limit 5,000,000, drawn 1,000,000) and the deal's totals
		String details = read(call("GET", "/restportal/deal/details/DEAL0001", null, null)).replaceAll("\\s", "");
		assertTrue(details, details.contains("\"dealName\":\"DemoCustomerSyndicatedLoan2026\"")
				&& details.contains("\"totalFacilities\":1") && details.contains("\"id\":\"FAC0001\"")
				&& details.contains("\"availableLimit\":4000000") && details.contains("\"utilisedAmount\":1000000"));
		// a reference that is not the customer's is refused
		assertEquals("{\"response\":\"FAILED\"}", read(call("GET", "/restportal/deal/details/DEAL0001?custReferences=OTHER01", null, null)));
	}

	@Test
	public void additionalPostingDetailsOfAStatementLine() throws Exception {
		// interface additionalPostingDetails: the back office's stand-in answers the line 2 of the statement 60 (V60)
		String details = read(call("GET", "/restportal/accounts/additionalPostingDetails?statementId=60&lineId=2", null, null));
		assertTrue(details, details.contains("\"description\":\"Office rent December\"")
				&& details.contains("\"cust_ref_id\":\"RENT-DEC\"") && details.contains("\"withdrawal\":\"18500"));
		// a line that the statement does not hold
		assertEquals("{\"statusCode\":\"404\"}",
				read(call("GET", "/restportal/accounts/additionalPostingDetails?statementId=60&lineId=9", null, null)));
	}

	@Test
	public void importCollectionsOfTheBankListed() throws Exception {
		// the collection the bank presented to the customer (V45, IC2601000001): the Open API list, its detail, its events
		String masters = read(call("GET", "/restportal/import-collections/masters", "application/json", null));
		assertTrue(masters, masters.contains("\"id\":\"IC2601000001\"") && masters.contains("\"drawer\":\"Foshan Ceramics Co\"")
				&& masters.contains("\"outstandingAmount\":{\"currency\":\"USD\",\"amount\":\"31,600.00\"}"));
		String master = read(call("GET", "/restportal/import-collections/masters/IC2601000001", "application/json", null));
		assertTrue(master, master.contains("\"bankReference\":\"ICO-DEMO-0001\""));
		String events = read(call("GET", "/restportal/import-collections/events?refId=IC2601000001", "application/json", null));
		assertTrue(events, events.contains("\"eventId\":\"26012000000001\"") && events.contains("\"itemCount\":1"));
		// an id that is no import collection's is refused
		String refused = read(call("GET", "/restportal/import-collections/masters/EC2601000001", "application/json", null));
		assertTrue(refused, refused.contains("\"errorMessage\":\"unauthorized\""));
		// the l3 copy refuses an id shorter than the prefix the same way
		String shortId = read(call("GET", "/restportal/openapi/import-collections/masters/I", "application/json", null));
		assertTrue(shortId, shortId.contains("\"errorMessage\":\"unauthorized\""));
	}

	@Test
	public void helpdeskMessageOptionsListed() throws Exception {
		// the helpdesks a message to the bank may go to (MessageOptionsApiController)
		String options = read(call("GET", "/restportal/message-options", "application/json", null));
		assertTrue(options, options.contains("{\"messageType\":\"TRADE\",\"messageDescription\":\"Trade helpdesk\"}"));
		assertEquals("{\"response\":\"FAILED\"}", read(call("GET", "/restportal/message-options?limit=0", "application/json", null)));
	}

	@Test
	public void userAndBankOfTheSession() throws Exception {
		// the logged-in user and the bank that serves the customer (UserDetailsApiController, BankDetailsApiController,
		// BankDateAndTimeApiController)
		String user = read(call("GET", "/restportal/user-details", null, null));
		assertTrue(user, user.contains("\"id\":\"USER\"") && user.contains("\"preferredLanguage\":\"en\"")
				&& user.contains("\"userLevel\":\"CUSTOMER_USER\""));
		String bank = read(call("GET", "/restportal/bank-details", null, null));
		assertTrue(bank, bank.contains("\"shortName\":\"DEMOBANK\"") && bank.contains("\"name\":\"Demo Bank\""));
		String time = read(call("GET", "/restportal/bank-date-time", null, null));
		assertTrue(time, time.contains("\"isoCode\":\"DEMOGB2LXXX\"") && time.contains("\"timezone\":\"GMT\""));
		// without the portal session nobody is answered
		CookieHandler cookies = CookieHandler.getDefault();
		CookieHandler.setDefault(null);
		try {
			HttpURLConnection anonymous = call("GET", "/restportal/user-details", null, null);
			assertFalse(read(anonymous).contains("\"id\":\"USER\""));
		} finally {
			CookieHandler.setDefault(cookies);
		}
	}

	@Test
	public void accountsOfTheUserAndTheirTypes() throws Exception {
		// the accounts the user may view (SpecificUserAccountsApiController) and the account types (UserAccountTypesApiController)
		String accounts = read(call("GET", "/restportal/get-user-specific-accounts?accountContext=ViewAccount", "application/json", null));
		assertTrue(accounts, accounts.contains("\"number\":\"0060000001\",\"accountContext\":\"ViewAccount\",\"currency\":\"USD\",\"id\":\"60\""));
		// a favourite account id that is no number is refused (AccountFavouriteApiController)
		assertEquals(400, call("POST", "/restportal/add-favourite/accountId/12a", "application/json", "{}").getResponseCode());
		String types = read(call("GET", "/restportal/account-type/en", "application/json", null));
		assertTrue(types, types.contains("{\"ownerType\":\"01\",\"description\":\"Current account\",\"type\":\"01\"}"));
		// a client that accepts any type gets the same types
		HttpURLConnection any = call("GET", "/restportal/account-type/en", "application/json", null);
		any.setRequestProperty("Accept", "*/*");
		assertTrue(read(any).contains("\"description\":\"Current account\""));
		// account parameters that are no JSON object are refused
		String refused = read(call("GET", "/restportal/get-user-specific-accounts?accountParameters=x", "application/json", null));
		assertTrue(refused, refused.contains("\"response\":\"FAILED\""));
	}

	@Test
	public void currenciesOfTheBankAndParameters() throws Exception {
		// CurrencyListController, CurrencyDecimalApiController and ParamDataController read the seeded rows
		String currencies = read(call("GET", "/restportal/currencyList", "application/json", null));
		assertTrue(currencies, currencies.contains("{\"isoCode\":\"USD\",\"name\":\"US Dollar\",\"principalCountryCode\":\"US\"}"));
		String bank = read(call("POST", "/restportal/bankCurrencyList", "application/json", "{\"userData\":{},\"requestData\":{}}"));
		assertTrue(bank, bank.contains("\"isoCode\":\"EUR\"") && bank.contains("\"baseCurrency\":\"USD\""));
		String decimals = read(call("GET", "/restportal/currencyDecimals", null, null));
		assertTrue(decimals, decimals.contains("{\"isoCode\":\"JPY\",\"decimalNumber\":0}"));
		String param = read(call("GET", "/restportal/paramData?paramId=P131&KEY_1=IC_SCREEN", null, null));
		assertTrue(param, param.contains("\"data_1\":\"ImportCollectionScreen\""));
		assertEquals("{\"paramDataList\":[]}", read(call("GET", "/restportal/paramData?paramId=ZZZZ", null, null)));
		// without the portal session the currency list is refused
		CookieHandler cookies = CookieHandler.getDefault();
		CookieHandler.setDefault(null);
		try {
			String anonymous = read(call("GET", "/restportal/currencyList", "application/json", null));
			assertFalse(anonymous, anonymous.contains("US Dollar"));
		} finally {
			CookieHandler.setDefault(cookies);
		}
	}

	@Test
	public void undertakingsAdvisedToTheCustomerListed() throws Exception {
		// the guarantee the bank advised (V35, BR2601000001) through the Open API list and its events
		String masters = read(call("GET", "/restportal/undertaking-advised/masters", "application/json", null));
		assertTrue(masters, masters.contains("\"id\":\"BR2601000001\"") && masters.contains("\"applicant\":\"Lyon Textiles SA\"")
				&& masters.contains("\"undertakingAmount\":{\"currency\":\"EUR\",\"amount\":\"60,000.00\"}"));
		String events = read(call("GET", "/restportal/undertaking-advised/events?refId=BR2601000001", "application/json", null));
		assertTrue(events, events.contains("\"eventId\":\"26010800000001\"") && events.contains("\"expiryDate\":\"2027-12-31\""));
		// a limit below one is refused
		assertEquals("{\"response\":\"FAILED\"}", read(call("GET", "/restportal/undertaking-advised/masters?limit=0", "application/json", null)));
		// its detail names the issuing bank (the variations' tables of V375); an id that is no received undertaking's is refused
		String master = read(call("GET", "/restportal/undertaking-advised/masters/BR2601000001", "application/json", null));
		assertTrue(master, master.contains("\"issuingBank\":{\"bank\":{\"shortName\":\"LYONBANK\",\"name\":\"Banque de Lyon\""));
		String refused = read(call("GET", "/restportal/undertaking-advised/masters/LC2601000001", "application/json", null));
		assertTrue(refused, refused.contains("\"errorMessage\":\"unauthorized\""));
	}

	@Test
	public void transactionsOfTheCompanyListedByProduct() throws Exception {
		// TransactionsApiController through GetTransactionsList: the seeded export collection (V40) among the company's
		// transactions of that product
		String list = read(call("GET", "/restportal/transactions?productCode=EXPORT-COLLECTION", "application/json", null));
		assertTrue(list, list.contains("\"referenceId\":\"EC2501000001\"") && list.contains("\"counterpartyName\":\"Nagoya Machinery KK\"")
				&& list.contains("\"amount\":\"24,000.00\"") && !list.contains("\"referenceId\":\"LC"));
		// the items' product in the API's words (N001's texts, whatever their case): a collection, an LC, a guarantee
		assertTrue(list, list.contains("\"productCode\":\"EXPORT-COLLECTION\""));
		assertTrue(read(call("GET", "/restportal/transactions?productCode=IMPORT-LETTER-OF-CREDIT", "application/json", null))
				.contains("\"productCode\":\"IMPORT-LETTER-OF-CREDIT\""));
		String guarantees = read(call("GET", "/restportal/transactions?productCode=BANKERS-GUARANTEE", "application/json", null));
		assertTrue(guarantees, guarantees.contains("\"referenceId\":\"BG2501000001\"") && guarantees.contains("\"productCode\":\"BANKERS-GUARANTEE\""));
		// the export LC of V32 and its advice under its own product
		String exportLcs = read(call("GET", "/restportal/transactions?productCode=EXPORT-LETTER-OF-CREDIT", "application/json", null));
		assertTrue(exportLcs, exportLcs.contains("\"id\":\"25020300000001\"") && exportLcs.contains("\"referenceId\":\"EL2502000001\"")
				&& !exportLcs.contains("\"referenceId\":\"EC"));
		// an amount that is no number is refused
		assertEquals("{\"response\":\"FAILED\"}", read(call("GET", "/restportal/transactions?minAmount=abc", "application/json", null)));
	}

	@Test
	public void dashboardStatementOfTheOperatingAccount() throws Exception {
		// DashBoardAccountStatmentController: the lines of V60's running statement in the period, newest first
		String debits = read(call("GET", "/restportal/accountstatment?accountNumber=60&type=Debit&startDate=2026-12-03&endDate=2026-12-31", null, null));
		assertTrue(debits, debits.startsWith("[{\"transactionType\":\"DEBIT\",\"amount\":\"5,000.00\",\"Description\":\"Supplier payment Contoso Ltd\"")
				&& debits.contains("\"amount\":\"18,500.00\""));
		// the credits only: the period's lines are debits, so none carries an amount
		String credits = read(call("GET", "/restportal/accountstatment?accountNumber=60&type=Credit&startDate=2026-12-03&endDate=2026-12-31", null, null));
		assertFalse(credits, credits.contains("amount"));
	}

	@Test
	public void dashboardStatementOfTheCustomInterfaceSourceLeavesLaterCallsAlone() throws Exception {
		// a call naming the custom interface source, then the same call without it: both list the period's debits
		String url = "/restportal/accountstatment?accountNumber=60&type=Debit&startDate=2026-12-03&endDate=2026-12-31";
		String custom = read(call("GET", url + "&GenericInputSource=custominterfaceservice", null, null));
		String debits = read(call("GET", url, null, null));
		assertTrue(custom + debits, custom.contains("\"amount\":\"18,500.00\"") && debits.contains("\"amount\":\"18,500.00\""));
	}

	@Test
	public void importLettersOfCreditOfTheOpenApiListed() throws Exception {
		// importletterofcredit.ImportLetterOfCreditApiController (not the l3 copy): the seeded LC of Porto Ceramics with
		// its available amount read from trade/listdef/customer/LC/inquiryLCTransactions.xml (a page of 100: the LCs the
		// other tests issue come first)
		String masters = read(call("GET", "/restportal/import-letter-of-credit/masters?limit=100", "application/json", null));
		assertTrue(masters, masters.contains("\"id\":\"LC2502000002\"") && masters.contains("\"beneficiary\":\"Porto Ceramics Lda\"")
				&& masters.contains("\"availableAmount\":{"));
		// an offset past the rows is refused
		assertEquals("{\"response\":\"FAILED\"}", read(call("GET", "/restportal/import-letter-of-credit/masters?offset=50", "application/json", null)));
	}

	@Test
	public void corporateEntityCreatedChangedAndDeleted() throws Exception {
		// the REST calls need a token of the provisioning authorisation server (oidc.enabled off here: refused)
		assertEquals(401, call("POST", "/restportal/corporate-entities", "application/json",
				"{\"companyShortName\":\"DEMOCUST\",\"entityShortName\":\"X\",\"entityName\":\"X\",\"countryCode\":\"GB\",\"contactPerson\":\"X\"}").getResponseCode());
		// what they send: the interface entityservice as CorporateEntitiesServiceImpl runs it (create, change, delete)
		CorporateEntitiesServiceImpl service = new CorporateEntitiesServiceImpl();
		Map<String, Object> entity = new HashMap<>();
		entity.put("companyShortName", "DEMOCUST");
		entity.put("entityShortName", "RESTSUB");
		entity.put("entityName", "Rest Subsidiary");
		entity.put("countryCode", "GB");
		entity.put("contactPerson", "Ann Lee");
		String created = service.sendEntityRequest(entity, "01", null, false).toString();
		String id = created.replaceAll("(?s).*\"entity_id\":(\\d+).*", "$1");
		assertTrue(created, created.contains("\"abbv_name\":\"RESTSUB\"") && id.matches("\\d+"));
		assertTrue(EntityUtils.retrieveCorporateEntities("DEMOCUST", "RESTSUB", null, null, null).toString().contains("Rest Subsidiary"));
		entity.put("entityName", "Rest Subsidiary Ltd");
		service.sendEntityRequest(entity, "02", id, false);
		assertTrue(EntityUtils.retrieveCorporateEntityDetail(id).toString().contains("Rest Subsidiary Ltd"));
		entity.clear();
		entity.put("entityId", Integer.valueOf(id));
		String deleted = service.sendEntityRequest(entity, "12", id, false).toString();
		assertTrue(deleted, deleted.contains("successfully deleted"));
		assertTrue(EntityUtils.retrieveCorporateEntities("DEMOCUST", "RESTSUB", null, null, null).isEmpty());
	}

	@Test
	public void secureEmailInitiatedThenSubmitted() throws Exception {
		// SecureEmailController: the initiate call issues ref_id, tnx_id and the token that the submit hands back
		String initiated = read(call("POST", "/restportal/secureemail/initiate/", "application/json", "{\"userData\":{},\"requestData\":{}}"));
		String ref = initiated.replaceAll(".*\"ref_id\":\"(SE[0-9]+)\".*", "$1");
		String tnx = initiated.replaceAll(".*\"tnx_id\":\"?([0-9]+)\"?.*", "$1");
		String token = initiated.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
		String submit = "{\"userData\":{},\"requestData\":{\"referenceId\":\"" + ref + "\",\"tnxId\":\"" + tnx + "\",\"token\":\"%s\","
				+ "\"entity\":\"DEMOCUST\",\"topic\":\"PAYMENTS\",\"freeFormatText\":\"Please confirm the cut-off time.\"}}";
		// a token that is not the one issued is refused by the check
		String refused = read(call("POST", "/restportal/secureemail/submit/", "application/json", String.format(submit, "x" + token)));
		assertTrue(refused, refused.contains("\"response\":\"FAILED\""));
		assertEquals(0, count("select count(*) from GTP_PRODUCT_SE where ref_id = '" + ref + "'"));
		String sent = read(call("POST", "/restportal/secureemail/submit/", "application/json", String.format(submit, token)));
		assertTrue(sent, sent.contains("\"message\":\"Successfully submited the transaction " + ref + "\""));
		// the helpdesk message is then shown with the text sent
		String shown = read(call("GET", "/restportal/message/" + tnx, "application/json", null));
		assertTrue(shown, shown.contains("\"referenceId\":\"" + ref + "\"") && shown.contains("\"comments\":\"Please confirm the cut-off time.\""));
	}

	@Test
	public void importLetterOfCreditIssuedThroughTheOpenApi() throws Exception {
		// an issuance of the Open API's l3 copy (submitImportLetterofCredit, LetterOfCreditPortlet.submitLC) for the entity
		// DEMOCUST under its reference at Demo Bank (V1); the entity's role holds lc_lcstd_access (V352)
		String lc = "{\"lcDetails\":{\"senderReference\":\"PO-L3-99\",\"issueBy\":\"SWIFT\",\"expiryDate\":\"2027-06-30\",\"expiryPlace\":\"London\","
				+ "\"applicableRule\":{\"id\":\"UCP-LATEST-VERSION\"}},\"applicant\":{\"entity\":\"DEMOCUST\",\"name\":\"Demo Customer\","
				+ "\"address\":{\"line1\":\"1 Demo Street\"}},\"beneficiary\":{\"name\":\"Thames Stone Ltd\",\"country\":\"GB\",\"address\":{\"line1\":\"4 Wharf Road\"}},"
				+ "\"amount\":{\"amount\":\"9100.00\",\"currency\":\"USD\"},\"issuingBank\":{\"bankShortName\":\"DEMOBANK\",\"issuersReference\":\"%s\"},"
				+ "\"paymentDetails\":{\"creditAvailableWith\":\"ISSUING-BANK\",\"creditAvailableBy\":\"SIGHT-PAYMENT\",\"tenor\":{\"sight\":\"SIGHT-PAYMENT\"}},"
				+ "\"confirmation\":{\"instruction\":\"WITHOUT\"},"
				+ "\"narrative\":{\"goodsDescription\":\"Granite slabs\",\"documentsRequired\":\"Commercial invoice in 3 copies\"}}";
		// a reference that is not one of the entity's at the bank is refused by the service's check: nothing saved
		int lcs = count("select count(*) from GTP_PRODUCT_LC_TNX");
		assertEquals("{\"response\":\"FAILED\"}", read(keyed("/restportal/openapi/import-letter-of-credit/issuances", String.format(lc, "NOT-OURS"))));
		assertEquals(lcs, count("select count(*) from GTP_PRODUCT_LC_TNX"));
		String issued = read(keyed("/restportal/openapi/import-letter-of-credit/issuances", String.format(lc, "DEMOCUST01")));
		String ref = issued.replaceAll(".*\"id\":\"(LC[0-9]+)\".*", "$1");
		assertTrue(issued, issued.contains("\"messageId\":\"The import letter of credit " + ref + " (your reference PO-L3-99) is saved: transaction"));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_LC_TNX where ref_id = '" + ref + "' and entity = 'DEMOCUST' and lc_amt = 9100"));
		// the lists show it beside the company's LCs without an entity (V30's LC2501000001)
		String masters = read(call("GET", "/restportal/openapi/import-letter-of-credit/masters?limit=50", "application/json", null));
		assertTrue(masters, masters.contains("{\"id\":\"" + ref + "\"") && masters.contains("\"id\":\"LC2501000001\""));
	}

	@Test
	public void corporateReferencesOfTheEntity() throws Exception {
		// the references of the user's entities at its bank (CorporateReferenceService: GTP_ENTITY_REFERENCE joined to
		// GTP_ENTITY on the company's id, V351), V1's DEMOCUST01 of the entity DEMOCUST at Demo Bank
		String references = read(call("GET", "/restportal/corporate-references", "application/json", null));
		assertTrue(references, references.contains("\"reference\":\"DEMOCUST01\"") && references.contains("\"entityShortName\":\"DEMOCUST\""));
		// a bank that is not the user's is refused by the service's check
		assertEquals("{\"response\":\"FAILED\"}", read(call("GET", "/restportal/corporate-references?BankShortName=OTHERBANK", "application/json", null)));
	}

	@Test
	public void menuDetailsOfTheCustomer() throws Exception {
		// the main menu's entries that the user's permissions show (MenuDetailsService): the loans' menu with the loan
		// facility entry that the service adds to it, and the help menu whose helpdesk entry opens a screen outside the binder
		String menu = read(call("GET", "/restportal/menuDetails/", "application/json", null));
		assertTrue(menu, menu.contains("\"response\":\"SUCCESS\"") && menu.contains("\"menuLabel\":\"MENU_LN\"")
				&& menu.contains("\"subMenuLabel\":\"MENU_LN_FACILITIES\"") && menu.contains("\"subMenuLabel\":\"MODULE_LOAN_FACILITY\"")
				&& menu.contains("\"subMenuLabel\":\"MENU_HELPDESK_CRM\"") && menu.contains("\"subMenuUrl\":\"/portal/screen/LetterOfCreditScreen?tnxtype=01&option=SCRATCH_LCSTD\""));
		// without the portal session no menu is answered
		CookieHandler cookies = CookieHandler.getDefault();
		CookieHandler.setDefault(null);
		try {
			String anonymous = read(call("GET", "/restportal/menuDetails/", "application/json", null));
			assertFalse(anonymous, anonymous.contains("MENU_LN"));
		} finally {
			CookieHandler.setDefault(cookies);
		}
	}

	@Test
	public void fxRatesOfTheOpenApi() throws Exception {
		// the FX parameters of the user's banks for a product (ExchangeRateApiController, ExchangeRateServiceImpl)
		String banks = read(call("GET", "/restportal/exchange-rate?productCode=FT&subProductCode=INT", "application/json", null));
		assertTrue(banks, banks.contains("\"fxBankProperties\":[{\"subProductCode\":\"INT\",\"name\":\"DEMOBANK\",\"fxAssignProducts\":\"N\"}]"));
		// a currency that is no currency is refused by the rate's check
		HttpURLConnection refused = call("GET", "/restportal/fxrate?fromCurrency=EUR&toCurrency=XXX", "application/json", null);
		assertEquals(400, refused.getResponseCode());
		String error = read(refused);
		assertTrue(error, error.contains("\"field\":\"toCurrency\"") && error.contains("The currency to convert to is not valid."));
	}

	@Test
	public void helpOfAScreenByItsAccessKey() throws Exception {
		// the online help's section of an access key (FccHelpApiController, BaseOnlineHelpService), V112's import LC help
		String help = read(call("GET", "/restportal/fccHelp/LC_01", "application/json", null));
		assertTrue(help, help.contains("\"title\":\"Import letters of credit\"") && help.contains("Create from scratch"));
		// a key that no section has is refused by the service
		String none = read(call("GET", "/restportal/fccHelp/NOPE", "application/json", null));
		assertTrue(none, none.contains("\"response\":\"FAILED\"") && none.contains("ERROR_MSG_ONLINEHELP_UNAVAIBLE"));
	}

	@Test
	public void availableProductsOfTheMenu() throws Exception {
		// the products of the main menu that the user's permissions show (AvailableProductListService over MenuDetailsService)
		String products = read(call("GET", "/restportal/availableProductList/", "application/json", null));
		assertTrue(products, products.contains("\"response\":\"SUCCESS\"") && products.contains("{\"product\":\"MENU_LC\"")
				&& products.contains("{\"product\":\"MENU_LN\""));
		// without the portal session no product is answered
		CookieHandler cookies = CookieHandler.getDefault();
		CookieHandler.setDefault(null);
		try {
			String anonymous = read(call("GET", "/restportal/availableProductList/", "application/json", null));
			assertFalse(anonymous, anonymous.contains("MENU_LC"));
		} finally {
			CookieHandler.setDefault(cookies);
		}
	}

	@Test
	public void codeDataOfTheCompany() throws Exception {
		// the code data of a code id for the user's company (CodedataApiController, GetStaticDataService), e.g. C073's
		// supply chain finance programme types
		String codes = read(call("GET", "/restportal/codedata?CodeId=C073&ProductCode=*&SubProductCode=*", "application/json", null));
		assertTrue(codes, codes.contains("{\"value\":\"01\",\"shortDesc\":\"Receivables\",\"longDesc\":\"Receivables finance (seller-centric)\""));
		// a code id without data is refused by the controller's check
		HttpURLConnection none = call("GET", "/restportal/codedata?CodeId=ZZZZ&ProductCode=*&SubProductCode=*", "application/json", null);
		assertEquals(400, none.getResponseCode());
		assertTrue(read(none).contains("Response is empty as entered request parameters is not valid"));
	}

	@Test
	public void customerBanksTranslationsAndPdfSettings() throws Exception {
		// the customer's banks for a product with its references there (CustomerBanksApiController), V1's DEMOCUST01 at Demo Bank
		String banks = read(call("GET", "/restportal/customer-Banks?productCode=LC", "application/json", null));
		assertTrue(banks, banks.contains("\"references\":[{\"referenceDescription\":\"Demo Customer at Demo Bank\",\"referenceKey\":\"DEMOCUST01\"")
				&& banks.contains("\"bankShortName\":\"DEMOBANK\""));
		// an entity that is not the user's is refused by the service's check
		assertTrue(read(call("GET", "/restportal/customer-Banks?productCode=LC&entityShortName=NOPE", "application/json", null)).contains("\"response\":\"FAILED\""));
		// the code data's labels in a language (ConfigurationController's localisation details, GetPDFConfiguraionApiController) and the PDF layout settings
		String labels = read(call("GET", "/restportal/getlocalizationdetails?language=en", "application/json", null));
		assertTrue(labels, labels.contains("\"C006_FR_*_*\":\"France\""));
		String pdf = read(call("GET", "/restportal/pdfConfigurations", "application/json", null));
		assertTrue(pdf, pdf.contains("\"pdfProductCodeFont\":\"helvetica\""));
	}

	@Test
	public void bankHolidaysOfTheInternalTransfers() throws Exception {
		// Demo Bank's closing days in the days ahead that the internal transfers allow (HolidaysCutoffService, V353)
		String path = "/restportal/v1/bank-holiday-list?productCode=FT&subProductCode=INT&bankAbbvName=DEMOBANK";
		String holidays = read(call("GET", path, "application/json", null));
		assertEquals("{\"data\":{\"weeklyHolidayOffset\":[],\"allowedFTfutureDays\":\"180\",\"bankHoliday\":[\"26/12/2026\"]}}", holidays);
		// the domestic and MT103 transfers' days ahead (P811, V671)
		assertEquals(holidays, read(call("GET", path.replace("INT", "DOM"), "application/json", null)));
		assertEquals(holidays, read(call("GET", path.replace("INT", "MT103"), "application/json", null)));
		// the product is required (the API's parameter): without it the call is refused
		String refused = read(call("GET", "/restportal/v1/bank-holiday-list?subProductCode=INT", "application/json", null));
		assertTrue(refused, refused.contains("\"response\":\"FAILED\"") && refused.contains("productCode"));
	}

	@Test
	public void fxRatesOfTheOpenApiFromTheRateTables() throws Exception {
		// Demo Bank's euro of V68 against its pivot, the US dollar (DBSinglePivotCurrencyBoardRateService, FXRateService)
		String rate = read(call("GET", "/restportal/fxrate?fromCurrency=EUR&toCurrency=USD", "application/json", null));
		assertEquals("{\"boardExchangeRate\":\"1.0850000\",\"parityUnits\":1,\"fromCurrency\":\"EUR\",\"toCurrency\":\"USD\"}", rate);
		String converted = read(call("GET", "/restportal/convert?fromCurrency=EUR&toCurrency=USD&amount=100", "application/json", null));
		assertTrue(converted, converted.contains("\"convertedAmount\":\"108.50\""));
		// an amount that is no finite number is refused
		assertEquals(400, call("GET", "/restportal/convert?fromCurrency=EUR&toCurrency=USD&amount=Infinity", "application/json", null).getResponseCode());
	}

	@Test
	public void upcomingPaymentsSummaryOfTheFcmPayments() throws Exception {
		// a single FCM payment in five days, kept by the FCM service (stubs/fcm), then summed by date in the summary
		java.time.LocalDate day = java.time.LocalDate.now().plusDays(5);
		String paid = read(call("POST", "/restportal/fcm/payments/electronic", "application/json", "{\"requestedExecutionDate\":\""
				+ day.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")) + "\",\"instructedAmountCurrencyOfTransfer2\":"
				+ "{\"amount\":\"1500.00\",\"currency\":\"USD\"}}"));
		assertTrue(paid, paid.contains("\"paymentReferenceNumber\":\"PAY"));
		String summary = read(call("GET", "/restportal/upcoming-payments-summary", null, null));
		assertTrue(summary, summary.startsWith("{\"data\":[{\"clientdebitdate\":\"" + day + "\",\"amount\":1500"));
	}

	@Test
	public void nudgesOfTheWidgetAndNoneWithoutTheSession() throws Exception {
		// V392's payments widget: the active nudge first, then the others the NudgesRandomizer picks (all three here)
		String nudges = read(call("GET", "/restportal/nudgets?widgetName=dailyAuthLimit&productCode=FT", null, null));
		assertTrue(nudges, nudges.startsWith("{\"nudgetList\":[{\"text\":\"Transfer between your accounts\"")
				&& nudges.split("\"urlKey\"").length == 5);
		CookieHandler cookies = CookieHandler.getDefault();
		CookieHandler.setDefault(null);
		try {
			assertEquals("{\"response\":\"FAILED\",\"errorMessage\":\"Unauthorized access\"}",
					read(call("GET", "/restportal/nudgets?widgetName=dailyAuthLimit&productCode=FT", null, null)));
		} finally {
			CookieHandler.setDefault(cookies);
		}
	}

	@Test
	public void popupActionsOfAnImportLCRowByItsStatus() throws Exception {
		// the actions of trade/listdef/customer/LC/inquiryLCTransactionsPopup.json that the user's permissions allow
		String path = "/restportal/getPopupActions?listdefName=trade/listdef/customer/LC/inquiryLCTransactions&Option=INQUIRY&category=LC&status=";
		String processed = read(call("GET", path + "04", null, null));
		assertTrue(processed, processed.contains("\"label\":\"Amend\"") && processed.contains("\"label\":\"Message to the bank\""));
		assertEquals(1, read(call("GET", path + "01", null, null)).split("\"label\"").length - 1);
	}

	@Test
	public void accountGroupCreatedListedAndDeleted() throws Exception {
		// a group of the user's current accounts of V60 (GTP_USER_GROUP, V393)
		String body = "{\"name\":\"Payroll\",\"accounts\":[{\"accountId\":\"60\"},{\"accountId\":\"61\"}]}";
		String created = read(keyed("/restportal/account-groups", body));
		assertTrue(created, created.contains("The group of accounts is created."));
		String id = created.replaceAll(".*\"id\":\"([0-9]+)\".*", "$1");
		String groups = read(call("GET", "/restportal/account-groups?classification=USER", null, null));
		assertTrue(groups, groups.contains("{\"groupId\":\"" + id + "\",\"groupName\":\"Payroll\",\"groupAccountCount\":2}"));
		// a second group of the same name is refused
		assertTrue(read(keyed("/restportal/account-groups", body)).contains("You already have a group of accounts with this name."));
		assertTrue(read(call("DELETE", "/restportal/account-groups/" + id, null, null)).contains("The group of accounts is deleted."));
		assertFalse(read(call("GET", "/restportal/account-groups?classification=USER", null, null)).contains("Payroll"));
	}

	@Test
	public void counterpartyCreatedReadAndDeleted() throws Exception {
		// a counterparty of the customer (GTP_MASTER_BENEFICIARY), listed by its short name
		String created = read(call("POST", "/restportal/counterparties", "application/json", "{\"shortName\":\"BALTWOOD\","
				+ "\"name\":\"Baltic Wood AS\",\"country\":\"GB\",\"swiftAddress\":{\"line1\":\"1 Quay Street\",\"line3\":\"Hull\"}}"));
		String id = created.replaceAll(".*\"id\":\"([0-9]+)\".*", "$1");
		String list = read(call("GET", "/restportal/counterparties?shortName=BALTWOOD", null, null));
		assertTrue(list, list.contains("\"name\":\"Baltic Wood AS\"") && list.contains("\"id\":\"" + id + "\"")
				&& list.contains("\"itemCount\":1"));
		assertTrue(read(call("GET", "/restportal/counterparties/" + id, null, null)).contains("\"line3\":\"Hull\""));
		// FABRICINTL's counterparty 3100 (V310) is not shown; a short name with a space is refused
		assertEquals("{\"response\":\"FAILED\"}", read(call("GET", "/restportal/counterparties/3100", null, null)));
		assertEquals("{\"response\":\"FAILED\"}", read(call("POST", "/restportal/counterparties", "application/json",
				"{\"shortName\":\"BALT WOOD\",\"name\":\"Baltic Wood AS\",\"country\":\"GB\"}")));
		// the update saves the record it posts under "transactiondata"; another company's counterparty is refused
		String updated = read(call("PUT", "/restportal/counterparties/" + id, "application/json", "{\"name\":\"BalticOak\","
				+ "\"country\":\"GB\",\"swiftAddress\":{\"line1\":\"2 Quay Street\",\"line3\":\"Hull\"}}"));
		String shown = read(call("GET", "/restportal/counterparties/" + id, null, null));
		assertTrue(updated + shown, shown.contains("\"name\":\"BalticOak\""));
		assertEquals("{\"response\":\"FAILED\"}", read(call("PUT", "/restportal/counterparties/3100", "application/json",
				"{\"name\":\"BalticOak\",\"country\":\"GB\",\"swiftAddress\":{\"line1\":\"2 Quay Street\"}}")));
		assertTrue(read(call("DELETE", "/restportal/counterparties/" + id, null, null)).contains("The static data is deleted."));
		assertTrue(read(call("GET", "/restportal/counterparties?shortName=BALTWOOD", null, null)).contains("\"itemCount\":0"));
	}

	@Test
	public void counterpartyRenamedToANameWithSpaces() throws Exception {
		// the update takes the same names as the creation, spaces included
		String created = read(call("POST", "/restportal/counterparties", "application/json", "{\"shortName\":\"OAKWOOD\","
				+ "\"name\":\"Oak Wood AS\",\"country\":\"GB\",\"swiftAddress\":{\"line1\":\"1 Quay Street\",\"line3\":\"Hull\"}}"));
		String id = created.replaceAll(".*\"id\":\"([0-9]+)\".*", "$1");
		read(call("PUT", "/restportal/counterparties/" + id, "application/json", "{\"name\":\"Oak Wood Ltd\","
				+ "\"country\":\"GB\",\"swiftAddress\":{\"line1\":\"1 Quay Street\",\"line3\":\"Hull\"}}"));
		String shown = read(call("GET", "/restportal/counterparties/" + id, null, null));
		assertTrue(shown, shown.contains("\"name\":\"Oak Wood Ltd\""));
		assertTrue(read(call("DELETE", "/restportal/counterparties/" + id, null, null)).contains("The static data is deleted."));
	}

	@Test
	public void checkerApprovesTwoDepositsInOneBatch() throws Exception {
		// CHECKER asks the re-authentication of the batch, then approves both deposits at once
		StringBuilder payload = new StringBuilder();
		for (String amount : new String[] {"3100.00", "3200.00"}) {
			String saved = read(call("POST", "/restportal/term-deposits-transactions", "application/json", deposit("FIXED_DEPOSIT", amount)));
			payload.append(payload.length() == 0 ? "" : ",").append("{\"id\":\"")
					.append(saved.replaceAll(".*\"referenceId\":\"(TD[0-9]+)\".*", "$1")).append("\",\"eventId\":\"")
					.append(saved.replaceAll(".*\"transactionId\":\"([0-9]+)\".*", "$1")).append("\",\"productCode\":\"TD\"}");
		}
		String batch = "{\"multiTransactionSubmissionPayload\":[" + payload + "]}";
		CookieHandler user = CookieHandler.getDefault();
		try {
			CookieHandler.setDefault(new CookieManager());
			call("GET", "/portal/screen/GTPLogin", null, null).getResponseCode();
			call("POST", "/portal/screen/GTPHome/action/GTPLoginUserSimple", "application/x-www-form-urlencoded",
					"company=DEMOCUST&username=CHECKER&password=demo1234&nextscreen=GTPHome").getResponseCode();
			// both wait in the checker's pending list (core/listdef/customer/MC/openApiTODOSubmitMCList.xml)
			String pending = read(call("GET", "/restportal/transactions/my-pending?limit=50", "application/json", null));
			for (String tnx : batch.split("\"eventId\":\"")) {
				assertTrue(pending, tnx.startsWith("{") || pending.contains("\"id\":\"" + tnx.substring(0, 14) + "\""));
			}
			String mode = read(call("POST", "/restportal/reauthentication-type/multi-transaction", "application/json", batch));
			assertTrue(mode, mode.contains("\"reauthenticationType\""));
			String approved = read(call("PUT", "/restportal/transaction/batch-transaction/approve", "application/json", batch));
			assertEquals(approved, 2, approved.split("\"message\":\"The transaction is authorised and sent to the bank.\"").length - 1);
			// the deposits are authorised; the same batch again is refused
			String again = read(call("PUT", "/restportal/transaction/batch-transaction/approve", "application/json", batch));
			assertEquals(again, 2, again.split("\"message\":\"The transaction could not be authorised.\"").length - 1);
			assertFalse(read(call("GET", "/restportal/transactions/my-pending?limit=50", "application/json", null))
					.contains(batch.replaceAll(".*\"eventId\":\"([0-9]+)\".*", "$1")));
		} finally {
			CookieHandler.setDefault(user);
		}
	}

	@Test
	public void importLetterOfCreditDraftAmongTheEventsOfItsExpiry() throws Exception {
		// the events of the import LCs (core/listdef/systemfeatures/LCTransactionListsOpenAPI.xml)
		String saved = read(keyed("/restportal/openapi/import-letter-of-credit/drafts", "{\"otherDetails\":{\"provisional\":false},"
				+ "\"lcDetails\":{\"senderReference\":\"PO-EV-1\",\"applicableRule\":{\"id\":\"UCP-LATEST-VERSION\"},\"expiryDate\":\"2027-08-31\"},"
				+ "\"applicant\":{\"entity\":\"DEMOCUST\",\"name\":\"Demo Customer\"},\"beneficiary\":{\"name\":\"Riga Oak SIA\",\"country\":\"LV\"},"
				+ "\"amount\":{\"amount\":\"4100.00\",\"currency\":\"USD\"},\"issuingBank\":{\"bankShortName\":\"DEMOBANK\"},\"narrative\":{\"goodsDescription\":\"Oak planks\"}}"));
		String tnx = saved.replaceAll(".*\"eventId\":\"([0-9]+)\".*", "$1");
		String events = read(call("GET", "/restportal/import-letter-of-credit/events?expiryDateFrom=2027-08-31&expiryDateTo=2027-08-31",
				"application/json", null));
		assertTrue(events, events.contains("\"eventId\":\"" + tnx + "\"") && events.contains("\"beneficiary\":\"Riga Oak SIA\"")
				&& events.contains("\"letterofCreditAmount\":{\"amount\":\"4,100.00\",\"currency\":\"USD\"}"));
		// the seeded LCs of V30 expire later; the l3 copy refuses a range without any event
		assertTrue(read(call("GET", "/restportal/import-letter-of-credit/events", "application/json", null)).contains("\"id\":\"LC2501000001\""));
		assertTrue(read(call("GET", "/restportal/openapi/import-letter-of-credit/events?expiryDateFrom=2099-01-01", "application/json", null))
				.contains("unauthorized"));
	}

	@Test
	public void bookmarkSavedThenListed() throws Exception {
		// the user's bookmarks (BookmarkService: large parameter P220 of the user)
		String saved = read(call("POST", "/restportal/bookmarks", "application/json", "{\"bookmarkUrl\":"
				+ "\"/portal/screen/LetterOfCreditScreen?option=SCRATCH\",\"bookmarkName\":\"New import LC\",\"source\":\"TRADE\"}"));
		assertTrue(saved, saved.contains("The bookmark is saved."));
		String list = read(call("GET", "/restportal/bookmarks?limit=10&offset=0", "application/json", null));
		assertTrue(list, list.contains("\"bookmarkName\":\"New import LC\",\"bookmarkUrl\":\"/portal/screen/LetterOfCreditScreen?option=SCRATCH\""));
		// a page past the last is refused
		assertEquals("{\"response\":\"FAILED\"}", read(call("GET", "/restportal/bookmarks?limit=10&offset=5", "application/json", null)));
	}

	@Test
	public void domesticBeneficiarySavedThenInTheBeneficiaryList() throws Exception {
		// a beneficiary of the domestic transfers (CSFCustomerBeneficiaryMasterPortlet, GTP_MASTER_ACCOUNT)
		String body = "{\"entityShortName\":\"DEMOCUST\",\"name\":\"Severn Pumps Ltd\",\"currency\":\"GBP\",\"bankCode\":\"WST01\""
				+ ",\"bankName\":\"Westminster\",\"branchCode\":\"123456\",\"branchName\":\"London\"";
		String saved = read(call("POST", "/restportal/beneficiaries/dom", "application/json", body + ",\"accountNumber\":\"GB82WEST12345698765432\"}"));
		assertTrue(saved, saved.contains("\"message\":\"The beneficiary (Severn Pumps Ltd) is submitted.\"") && saved.matches(".*\"accountId\":\"[0-9]+\".*"));
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		String list = read(call("POST", "/restportal/beneficiary/list/?token=" + token, "application/json", "{\"userData\":{},\"requestData\":"
				+ "{\"option\":\"beneficiary_accounts\",\"productCode\":\"DOM\",\"entityName\":\"DEMOCUST\",\"bankAbbvName\":\"DEMOBANK\"}}"));
		assertTrue(list, list.contains("\"BENEFICIARY_NAME\":\"Severn Pumps Ltd\"") && list.contains("\"HEADER_BENEFICIARY_ACCOUNT\":\"GB82WEST12345698765432\""));
		// a domestic transfer to V169's Contoso Ltd (PaymentsService.submitDOMFundTransfer) answers its status with its reference
		String sent = read(call("POST", "/restportal/domestic-transfer", "application/json", "{\"fromAccountId\":\"60\",\"toAccountId\":\"1690\",\"transferDate\":\"" + java.time.LocalDate.now(java.time.ZoneOffset.UTC)
				+ "\",\"transferAmount\":\"150.00\",\"transferCurrency\":\"USD\",\"transferPurpose\":\"SUPP\",\"entityShortName\":\"DEMOCUST\"}"));
		assertTrue(sent, sent.contains("\"referenceID\":\"FT") && sent.contains("\"transactionStatus\":\"SUBMITTED\""));
		// and one to the beneficiary just saved (its bank code, five characters as the counterparty's cpty_bank_code holds)
		sent = read(call("POST", "/restportal/domestic-transfer", "application/json", "{\"fromAccountId\":\"60\",\"toAccountId\":\"" + saved.replaceAll(".*\"accountId\":\"([0-9]+)\".*", "$1")
				+ "\",\"transferDate\":\"" + java.time.LocalDate.now(java.time.ZoneOffset.UTC) + "\",\"transferAmount\":\"80.00\",\"transferCurrency\":\"USD\",\"transferPurpose\":\"SUPP\",\"entityShortName\":\"DEMOCUST\"}"));
		assertTrue(sent, sent.contains("\"referenceID\":\"FT") && sent.contains("\"transactionStatus\":\"SUBMITTED\""));
		// without its account number it is refused
		assertTrue(read(call("POST", "/restportal/beneficiaries/dom", "application/json", body + "}")).contains("\"response\":\"FAILED\""));
	}

	@Test
	public void exportLetterOfCreditAndCollectionEventDetails() throws Exception {
		// the export LC of V32 and its advice, the export collection event of V43
		assertTrue(read(call("GET", "/restportal/export-letter-of-credit/masters/EL2502000001", "application/json", null))
				.contains("\"bankReference\":\"XLC-DEMO-0001\""));
		assertTrue(read(call("GET", "/restportal/export-letter-of-credit/events/25020300000001", "application/json", null))
				.contains("\"amount\":{\"amount\":\"80,000.00\",\"currency\":\"USD\"}"));
		assertTrue(read(call("GET", "/restportal/export-collections/events/25021000000001", "application/json", null))
				.contains("\"bankReference\":\"OEC-DEMO-0001\""));
		// both events among the company's transactions (their banks hold the company, V672)
		assertTrue(read(call("GET", "/restportal/transactions/25020300000001", "application/json", null)).contains("\"referenceId\":\"EL2502000001\""));
		assertTrue(read(call("GET", "/restportal/transactions/25021000000001", "application/json", null)).contains("\"referenceId\":\"EC2501000001\""));
		// a reference that is not the customer's is refused
		assertEquals("{\"response\":\"FAILED\"}", read(call("GET", "/restportal/export-letter-of-credit/masters/EL2599999999", "application/json", null)));
	}


	@Test
	public void entitiesAndAccessPermissionsOfTheUser() throws Exception {
		// the user's entities and the permissions of its company
		String entities = read(call("GET", "/restportal/entities", "application/json", null));
		assertTrue(entities, entities.contains("\"shortName\":\"DEMOCUST\",\"chargeAccountAddress\""));
		// the name and the short name both filter
		String none = read(call("GET", "/restportal/entities?name=Nobody&shortName=DEMOCUST", "application/json", null));
		assertTrue(none, none.contains("\"itemCount\":0"));
		String permissions = read(call("GET", "/restportal/access-permissions?limit=10000", "application/json", null));
		assertTrue(permissions, permissions.contains("\"actionAllowed\":\"lc_lcstd_access\""));
	}

	@Test
	public void importLetterOfCreditTemplateSavedListedAndDeleted() throws Exception {
		// a template of the Open API (LetterOfCreditPortlet.saveTemplateLC, GTP_TEMPLATE_LC)
		String template = "{\"templateName\":\"TILES01\",\"templateDescription\":\"Tiles from Porto\",\"applicant\":{\"entity\":\"DEMOCUST\","
				+ "\"name\":\"Demo Customer\"},\"beneficiary\":{\"name\":\"Porto Ceramics Lda\",\"country\":\"PT\"},\"amount\":{\"amount\":"
				+ "\"12000.00\",\"currency\":\"USD\"},\"issuingBank\":{\"bankShortName\":\"DEMOBANK\"},\"narrative\":{\"goodsDescription\":\"Floor tiles\"}}";
		String saved = read(keyed("/restportal/import-letter-of-credit/templates", template));
		assertTrue(saved, saved.contains("The template TILES01 is saved"));
		String path = "/restportal/import-letter-of-credit/templates?templateName=TILES01";
		assertTrue(read(call("GET", path, "application/json", null)).contains("{\"templateName\":\"TILES01\",\"templateDescription\":\"Tiles from Porto\"}"));
		// the same name again is refused
		assertEquals("{\"response\":\"FAILED\"}", read(keyed("/restportal/import-letter-of-credit/templates", template)));
		assertEquals(200, call("DELETE", "/restportal/import-letter-of-credit/templates/TILES01?subProductCode=*", "application/json", null).getResponseCode());
		String after = read(call("GET", path, "application/json", null));
		assertTrue(after, after.contains("\"itemCount\":0"));
	}

	@Test
	public void emailAddressCheckedForUniquenessInTheCompany() throws Exception {
		// the e-mail address of a user of DEMOCUST, against the other users' (MARKER's of V10)
		String body = "{\"language\":\"en\",\"userId\":\"USER\",\"corporateId\":\"DEMOCUST\",\"email\":\"";
		String unique = read(call("POST", "/restportal/login/emailid", "application/json", body + "user.new@democust.example\"}"));
		assertTrue(unique, unique.contains("No other user of the company has this e-mail address."));
		HttpURLConnection taken = call("POST", "/restportal/login/emailid", "application/json", body + "marker@democust.example\"}");
		assertEquals(400, taken.getResponseCode());
		assertTrue(read(taken).contains("Another user of the company already has this e-mail address."));
		// the user's own current address (NEWUSER's of V10) is no other user's
		String own = read(call("POST", "/restportal/login/emailid", "application/json", body.replace("\"USER\"", "\"NEWUSER\"") + "newuser@democust.example\"}"));
		assertTrue(own, own.contains("No other user of the company has this e-mail address."));
		// a user of another company (the bank's ADMIN) is not looked into
		HttpURLConnection other = call("POST", "/restportal/login/emailid", "application/json",
				body.replace("\"USER\"", "\"ADMIN\"").replace("DEMOCUST", "DEMOBANK") + "admin.new@democust.example\"}");
		assertEquals(400, other.getResponseCode());
		assertTrue(read(other).contains("This company does not exist."));
	}

	@Test
	public void banksOfTheCustomerSavedListedAndDeleted() throws Exception {
		// a bank of the customer (BanksApiController, CustomerSystemFeaturesPortlet.saveBanks)
		String bank = "{\"entityShortName\":\"DEMOCUST\",\"shortName\":\"NORDBANK\",\"name\":\"NordicTradeBank\",\"country\":\"GB\","
				+ "\"swiftAddress\":{\"line1\":\"1 Bank Street\",\"line3\":\"London\"},\"postalAddress\":{\"line1\":\"1 Bank Street\"},"
				+ "\"contactInformation\":{\"bicCode\":\"NORDGB2L\"}}";
		String saved = read(call("POST", "/restportal/banks", "application/json", bank));
		assertTrue(saved, saved.contains("The static data is saved."));
		String list = read(call("GET", "/restportal/banks?shortName=NORDBANK", "application/json", null));
		assertTrue(list, list.contains("\"name\":\"NordicTradeBank\"") && list.contains("\"bicCode\":\"NORDGB2L\"") && list.contains("\"itemCount\":1"));
		// the same short name again is refused: still one bank
		assertTrue(read(call("POST", "/restportal/banks", "application/json", bank)).contains("FEATURES_EXIST_KO"));
		assertEquals(1, count("select count(*) from GTP_MASTER_BANK where abbv_name = 'NORDBANK'"));
		String id = list.replaceAll(".*\"id\":\"([0-9]+)\".*", "$1");
		assertTrue(read(call("DELETE", "/restportal/banks/" + id, "application/json", null)).contains("The static data is deleted."));
		assertEquals(0, count("select count(*) from GTP_MASTER_BANK where abbv_name = 'NORDBANK'"));
	}

	@Test
	public void bankWithSpacesInItsNameSaved() throws Exception {
		// a name of several words, as V24's "HSBC Hong Kong"
		String bank = "{\"entityShortName\":\"DEMOCUST\",\"shortName\":\"NORDTRADE\",\"name\":\"Nordic Trade Bank\",\"country\":\"GB\","
				+ "\"swiftAddress\":{\"line1\":\"1 Bank Street\",\"line3\":\"London\"},\"postalAddress\":{\"line1\":\"1 Bank Street\"},"
				+ "\"contactInformation\":{\"bicCode\":\"NORDGB2L\"}}";
		String saved = read(call("POST", "/restportal/banks", "application/json", bank));
		assertTrue(saved, saved.contains("The static data is saved."));
		assertEquals(1, count("select count(*) from GTP_MASTER_BANK where abbv_name = 'NORDTRADE' and name = 'Nordic Trade Bank'"));
		String list = read(call("GET", "/restportal/banks?shortName=NORDTRADE", "application/json", null));
		read(call("DELETE", "/restportal/banks/" + list.replaceAll(".*\"id\":\"([0-9]+)\".*", "$1"), "application/json", null));
	}

	@Test
	public void importLCMessageToTheBankListedAmongThePendingEvents() throws Exception {
		// a correspondence on V30's LC2502000002, submitted by LetterOfCreditPortlet.submitLC
		String body = "{\"messageType\":\"CORRESPONDENCE\",\"parentMasterReference\":\"LC2502000002\","
				+ "\"customerInstructions\":\"Please confirm the documents received.\"}";
		String sent = read(keyed("/restportal/import-letter-of-credit/message-to-bank", body));
		assertTrue(sent, sent.contains("\"transactionType\":\"N002_13\"") && sent.contains("\"id\":\"LC2502000002\""));
		String event = sent.replaceAll(".*\"eventId\":\"([0-9]+)\".*", "$1");
		// the lists map the statuses' labels (N004) back: the message awaits authorisation, V30's issuance is acknowledged
		String list = read(call("GET", "/restportal/transactions?limit=50", "application/json", null));
		assertTrue(list, list.contains("{\"id\":\"" + event + "\",\"referenceId\":\"LC2502000002\",\"entityShortName\":\"DEMOCUST\",\"status\":\"PENDING-APPROVAL\""));
		String events = read(call("GET", "/restportal/import-letter-of-credit/events?limit=50", "application/json", null));
		assertTrue(events, events.contains("\"eventId\":\"24120200000001\"") && events.contains("\"transactionStatus\":\"N004_04\""));
		// an LC that is not the customer's is refused, nothing saved
		int messages = count("select count(*) from GTP_PRODUCT_LC_TNX where tnx_type_code = '13'");
		assertTrue(read(keyed("/restportal/import-letter-of-credit/message-to-bank", body.replace("LC2502000002", "LC2599999999"))).contains("FAILED"));
		assertEquals(messages, count("select count(*) from GTP_PRODUCT_LC_TNX where tnx_type_code = '13'"));
	}

	@Test
	public void exportCollectionMessageToTheBank() throws Exception {
		// a correspondence on V40's EC2501000001 through ExportCollectionPortlet.submitEC
		String body = "{\"messageType\":\"CORRESPONDENCE\",\"eventIdentity\":\"25021000000001\","
				+ "\"customerInstructions\":\"Please chase the drawee for acceptance.\",\"attachments\":{\"docId\":[]}}";
		int messages = count("select count(*) from GTP_PRODUCT_EC_TNX where ref_id = 'EC2501000001' and tnx_type_code = '13'");
		String sent = read(keyed("/restportal/export-collection/message-to-bank", body));
		assertTrue(sent, sent.contains("\"message\":\"Message Submitted\"") && sent.contains("\"id\":\"EC2501000001\""));
		assertEquals(messages + 1, count("select count(*) from GTP_PRODUCT_EC_TNX where ref_id = 'EC2501000001' and tnx_type_code = '13'"));
		// without the event: refused, nothing more saved
		assertTrue(read(keyed("/restportal/export-collection/message-to-bank", body.replace("25021000000001", ""))).contains("FAILED"));
		assertEquals(messages + 1, count("select count(*) from GTP_PRODUCT_EC_TNX where ref_id = 'EC2501000001' and tnx_type_code = '13'"));
	}

	@Test
	public void exportLCRemittanceLetterSubmitted() throws Exception {
		// a remittance letter on V32's EL2502000001 (ExportLetterOfCreditPortlet.submitEL)
		String body = "{\"masterIdentity\":\"EL2502000001\",\"instructionAmount\":{\"amount\":\"40000.00\",\"currency\":\"USD\"},"
				+ "\"documents\":[],\"additionalInstructions\":\"Remit the proceeds to our USD account.\",\"paymentInstructions\":\"Credit 0060000001\"}";
		String sent = read(keyed("/restportal/export-letter-of-credit/remittance-letter", body));
		assertTrue(sent, sent.contains("\"transactionSubType\":\"N003_87\"") && sent.contains("\"id\":\"EL2502000001\""));
		String event = sent.replaceAll(".*\"eventId\":\"([0-9]+)\".*", "$1");
		// the LC's events (trade/listdef/customer/EL/inquiryELTnxRecords.xml) list it
		String events = read(call("GET", "/restportal/export-letter-of-credit/events?refId=EL2502000001", "application/json", null));
		assertTrue(events, events.contains("\"eventId\":\"" + event + "\""));
		// blank payment instructions: refused, nothing saved
		int letters = count("select count(*) from GTP_PRODUCT_EL_TNX where sub_tnx_type_code = '87'");
		assertTrue(read(keyed("/restportal/export-letter-of-credit/remittance-letter", body.replace("Credit 0060000001", " "))).contains("FAILED"));
		assertEquals(letters, count("select count(*) from GTP_PRODUCT_EL_TNX where sub_tnx_type_code = '87'"));
	}

	@Test
	public void exportLCRemittanceLetterWaitsInTheUsersPendingList() throws Exception {
		// a remittance letter on V32's EL2502000001 waits for another authorisation: the export LC candidate of
		// core/listdef/customer/MC/openApiTODOSubmitMCList.xml lists it
		String sent = read(keyed("/restportal/export-letter-of-credit/remittance-letter", "{\"masterIdentity\":\"EL2502000001\","
				+ "\"instructionAmount\":{\"amount\":\"3127.85\",\"currency\":\"USD\"},\"documents\":[],"
				+ "\"additionalInstructions\":\"Remit the balance.\",\"paymentInstructions\":\"Credit 0060000002\"}"));
		String event = sent.replaceAll(".*\"eventId\":\"([0-9]+)\".*", "$1");
		String pending = read(call("GET", "/restportal/transactions/my-pending?limit=50", "application/json", null));
		assertTrue(pending, pending.contains("\"id\":\"" + event + "\",\"referenceId\":\"EL2502000001\""));
	}

	@Test
	public void taskOfATransactionCreatedThenCompleted() throws Exception {
		// a public task on V30's LC2502000002 (TasksApiController, Ajax SaveTask, SetPerformed)
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		String body = "{\"task\":{\"id\":\"LC2502000002\",\"eventId\":\"25021000000002\",\"name\":\"Check documents\","
				+ "\"description\":\"Check the shipping documents\",\"type\":\"02\"},\"issuer\":{\"emailNotificationRequired\":\"N\"}}";
		String saved = read(call("POST", "/restportal/tasks?token=" + token, "application/json", body));
		assertTrue(saved, saved.contains("Task saved successfully"));
		String task = saved.replaceAll(".*\"taskId\":\"([0-9]+)\".*", "$1");
		assertEquals(1, count("select count(*) from GTP_TASK where task_id = " + task + " and description = 'Check the shipping documents'"
				+ " and performed = 'N'"));
		call("PUT", "/restportal/tasks/" + task + "/complete?token=" + token, "application/json", "{\"isComplete\":true}").getResponseCode();
		assertEquals(1, count("select count(*) from GTP_TASK where task_id = " + task + " and performed = 'Y'"));
		// without the session's token the Ajax action refuses it: no further task
		int tasks = count("select count(*) from GTP_TASK");
		assertTrue(read(call("POST", "/restportal/tasks", "application/json", body)).contains("FAILED"));
		assertEquals(tasks, count("select count(*) from GTP_TASK"));
	}

	@Test
	public void importLCEventDetailsAndConfiguration() throws Exception {
		// V30's issuance of LC2412000001 in both copies (codes decoded into the models' values,
		// the ETag as the If-Match check reads it) and the LC configuration of the l3 copy
		String event = read(call("GET", "/restportal/import-letter-of-credit/events/24120200000001", "application/json", null));
		assertTrue(event, event.contains("\"instruction\":\"WITHOUT\"") && event.contains("\"amount\":\"80,000.00\""));
		HttpURLConnection l3 = call("GET", "/restportal/openapi/import-letter-of-credit/events/24120200000001", "application/json", null);
		assertEquals("\"0\"", l3.getHeaderField("ETag"));
		String detail = read(l3);
		assertTrue(detail, detail.contains("\"status\":\"ACKNOWLEDGED\"") && detail.contains("\"creditAvailableBy\":\"NEGOTIATION\""));
		assertTrue(read(call("GET", "/restportal/openapi/import-letter-of-credit/configuration", "application/json", null)).contains("\"maxAttachments\":5"));
		// an event of none of the customer's LCs is refused
		assertTrue(read(call("GET", "/restportal/import-letter-of-credit/events/99999999999999", "application/json", null)).contains("unauthorized"));
	}

	@Test
	public void undertakingPurposesOffered() throws Exception {
		// the purposes of an undertaking (IUStaticDataController) with their labels
		String purposes = read(call("GET", "/restportal/undertaking/staticdata/purposes", null, null));
		assertTrue(purposes, purposes.contains("{\"label\":\"Issue of an undertaking\",\"value\":\"01\"}") && !purposes.contains("#&"));
		// the sub-products without their product are refused
		assertTrue(read(call("GET", "/restportal/undertaking/staticdata/subProducts", null, null)).contains("FAILED"));
	}

	@Test
	public void fileAttachmentsOfAnotherCompanysReferenceAreNotListed() throws Exception {
		// an import LC of Lyon Textiles with a file
		count("with m as (insert into GTP_PRODUCT_LC (REF_ID, COMPANY_ID, ENTITY, PRODUCT_CODE) values ('LC2612000530', 530, 'LYONTEX', 'LC') returning 1),"
				+ " t as (insert into GTP_PRODUCT_LC_TNX (REF_ID, TNX_ID, COMPANY_ID, ENTITY, PRODUCT_CODE, TNX_TYPE_CODE, TNX_STAT_CODE)"
				+ " values ('LC2612000530', '26120000000530', 530, 'LYONTEX', 'LC', '01', '04') returning 1), a as (insert into GTP_ATTACHMENT_TNX"
				+ " (BRCH_CODE, REF_ID, TNX_ID, TYPE, TITLE, FILE_NAME, COMPANY_ID, ATTACHMENT_ID, MIME_TYPE) values ('00001', 'LC2612000530',"
				+ " '26120000000530', '01', 'Contract', 'lyon-contract.pdf', 530, nextval('GTP_ATTACHMENT_SEQ'), 'application/pdf') returning 1)"
				+ " select count(*) from m, t, a");
		String list = read(call("POST", "/restportal/file/attachments", "application/json", "{\"userData\":{},\"refId\":\"LC2612000530\",\"productCode\":\"LC\"}"));
		assertFalse(list, list.contains("lyon-contract.pdf"));
	}

	@Test
	public void documentDeletedByItsId() throws Exception {
		// a file uploaded on the export LC's advice, deleted (Ajax DeleteAttachmentById)
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		String docId = read(call("POST", "/restportal/files", "multipart/form-data; boundary=" + BOUNDARY,
				upload("CUSTOMER", "25020300000001"))).replaceAll(".*\"docId\":\"([0-9]+)\".*", "$1");
		String deleted = read(call("DELETE", "/restportal/files/" + docId + "?token=" + token, "application/json", null));
		assertTrue(deleted, deleted.contains("The file has been deleted successfully"));
		assertTrue(read(call("GET", "/restportal/files?docId=" + docId, null, null)).contains("{\"items\":[]}"));
		// the same file again: no longer the user's
		assertTrue(read(call("DELETE", "/restportal/files/" + docId + "?token=" + token, "application/json", null)).contains("unauthorized"));
	}

	@Test
	public void thirdPartyTransferToASavedBeneficiary() throws Exception {
		// a beneficiary of the third party transfers (its currency kept), then a transfer
		// to it from the operating account (PaymentsService, list core/listdef/systemfeatures/beneficiaryDetailsOpenAPI.xml)
		String beneficiary = read(call("POST", "/restportal/beneficiaries/tpt", "application/json", "{\"entityShortName\":\"DEMOCUST\","
				+ "\"name\":\"Wye Valves Ltd\",\"accountNumber\":\"0070000077\",\"currency\":\"USD\"}"));
		String account = beneficiary.replaceAll(".*\"accountId\":\"([0-9]+)\".*", "$1");
		String transfer = "{\"fromAccountId\":\"60\",\"toAccountId\":\"" + account + "\",\"transferDate\":\""
				+ java.time.LocalDate.now(java.time.ZoneOffset.UTC) + "\",\"transferAmount\":\"310.00\",\"transferCurrency\":\"USD\","
				+ "\"entityShortName\":\"DEMOCUST\"}";
		String sent = read(call("POST", "/restportal/thirdparty-transfer", "application/json", transfer));
		assertTrue(sent, sent.contains("\"referenceID\":\"FT") && sent.contains("\"transactionStatus\":\"SUBMITTED\""));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_FT_TNX where sub_product_code = 'TPT' and ft_amt = 310"
				+ " and applicant_act_no = '0060000001'"));
		// an account that is no beneficiary of the customer: refused, nothing more saved
		assertTrue(read(call("POST", "/restportal/thirdparty-transfer", "application/json", transfer.replace(account, "999999"))).contains("FAILED"));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_FT_TNX where sub_product_code = 'TPT' and ft_amt = 310"));
	}

	@Test
	public void bicCodesOfTheSwiftDirectory() throws Exception {
		// V426's SWIFT banks (BicCodeService, core/listdef/systemfeatures/listOfSwiftBanksOpenAPI.xml)
		String codes = read(call("GET", "/restportal/bic-codes?codeType=BIC&limit=10", "application/json", null));
		assertTrue(codes, codes.contains("\"isoCode\":\"DEUTDEFFXXX\"") && codes.contains("\"city\":\"Paris\""));
		// a type of code that is neither BIC nor BANKCODE is refused
		assertTrue(read(call("GET", "/restportal/bic-codes?codeType=IBAN", "application/json", null)).contains("FAILED"));
	}

	@Test
	public void allowedActionsOfTheUser() throws Exception {
		// the action codes of the Ajax and fund transfer screens' modules that the user may run
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		String actions = read(call("POST", "/restportal/allowedaction/list/?token=" + token, "application/json", "{\"userData\":{},\"requestData\":{}}"));
		assertTrue(actions, actions.contains("FT_CREATE_SCRATCH_TPT") && actions.contains("\"response\":\"SUCCESS\""));
		// without the session: refused
		CookieHandler cookies = CookieHandler.getDefault();
		CookieHandler.setDefault(null);
		try {
			assertTrue(read(call("POST", "/restportal/allowedaction/list/", "application/json", "{\"userData\":{},\"requestData\":{}}")).contains("FAILED"));
		} finally {
			CookieHandler.setDefault(cookies);
		}
	}

	@Test
	public void importLetterOfCreditAmendedThroughTheOpenApi() throws Exception {
		// an amendment of V30's LC2502000002 (LetterOfCreditPortlet.submitLC, tnx type 03)
		String body = "{\"lcDetails\":{\"issueBy\":\"SWIFT\",\"expiryDate\":\"2027-09-30\",\"expiryPlace\":\"London\","
				+ "\"applicableRule\":{\"id\":\"UCP-LATEST-VERSION\"},\"amendmentDate\":\"" + java.time.LocalDate.now(java.time.ZoneOffset.UTC) + "\"},"
				+ "\"amount\":{\"amountIncrease\":\"1000.00\"},\"beneficiary\":{\"name\":\"Thames Stone Ltd\",\"country\":\"GB\",\"address\":{\"line1\":\"4 Wharf Road\"}},"
				+ "\"shipment\":{\"portOfLoading\":\"Shanghai\"},\"confirmation\":{\"instruction\":\"WITHOUT\"},"
				+ "\"paymentDetails\":{\"creditAvailableWith\":\"ISSUING-BANK\",\"creditAvailableBy\":\"SIGHT-PAYMENT\",\"tenor\":{\"sight\":\"SIGHT-PAYMENT\"}}}";
		int amendments = count("select count(*) from GTP_PRODUCT_LC_TNX where ref_id = 'LC2502000002' and tnx_type_code = '03'");
		String sent = read(keyed("/restportal/import-letter-of-credit/amendments/LC2502000002", body));
		assertTrue(sent, sent.contains("\"id\":\"LC2502000002\""));
		assertEquals(amendments + 1, count("select count(*) from GTP_PRODUCT_LC_TNX where ref_id = 'LC2502000002' and tnx_type_code = '03'"));
		// an LC that is not the customer's is refused, nothing saved
		assertTrue(read(keyed("/restportal/import-letter-of-credit/amendments/LC2599999999", body)).contains("FAILED"));
		assertEquals(amendments + 1, count("select count(*) from GTP_PRODUCT_LC_TNX where ref_id = 'LC2502000002' and tnx_type_code = '03'"));
		// an amendment that changes no shipment detail nor the confirmation is saved too
		sent = read(keyed("/restportal/import-letter-of-credit/amendments/LC2502000002", body.replace("\"shipment\":{\"portOfLoading\":\"Shanghai\"},", "")
				.replace("\"confirmation\":{\"instruction\":\"WITHOUT\"},", "")));
		assertTrue(sent, sent.contains("\"id\":\"LC2502000002\""));
		assertEquals(amendments + 2, count("select count(*) from GTP_PRODUCT_LC_TNX where ref_id = 'LC2502000002' and tnx_type_code = '03'"));
		// one with only its amount lacks the details, beneficiary and payment that the call needs: refused, nothing saved
		assertTrue(read(keyed("/restportal/import-letter-of-credit/amendments/LC2502000002", "{\"amount\":{\"amountIncrease\":\"430.00\"}}")).contains("FAILED"));
		assertEquals(amendments + 2, count("select count(*) from GTP_PRODUCT_LC_TNX where ref_id = 'LC2502000002' and tnx_type_code = '03'"));
		// a decrease of 1,000 lowers the LC of 20,000 to 19,000
		sent = read(keyed("/restportal/import-letter-of-credit/amendments/LC2502000002", body.replace("amountIncrease", "amountDecrease")));
		assertTrue(sent, sent.contains("\"id\":\"LC2502000002\""));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_LC_TNX where ref_id = 'LC2502000002' and tnx_type_code = '03' and lc_amt = 19000"));
	}

	@Test
	public void mt103TransferToASavedBeneficiary() throws Exception {
		// an MT103 beneficiary (its account an IBAN, its bank by BIC), then a transfer to it
		// from the operating account (V461), its beneficiary a counterparty of type 02 (ft_save.xsl); the FT list shows it
		String beneficiary = read(call("POST", "/restportal/beneficiaries/mt103", "application/json", "{\"entityShortName\":\"DEMOCUST\","
				+ "\"name\":\"Rhine Tools GmbH\",\"accountNumber\":\"DE89370400440532013000\",\"currency\":\"EUR\",\"bicCode\":\"DEUTDEFFXXX\","
				+ "\"bankName\":\"Deutsche Bank\",\"bankAddress\":\"Taunusanlage 12\",\"country\":\"DE\",\"beneficiaryAddress\":\"1 Rheinstrasse\"}"));
		String account = beneficiary.replaceAll(".*\"accountId\":\"([0-9]+)\".*", "$1");
		String transfer = "{\"fromAccountId\":\"60\",\"toAccountId\":\"" + account + "\",\"transferDate\":\""
				+ java.time.LocalDate.now(java.time.ZoneOffset.UTC) + "\",\"transferAmount\":\"420.00\",\"transferCurrency\":\"USD\","
				+ "\"chargeOption\":\"SHA\",\"entityShortName\":\"DEMOCUST\"}";
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		String sent = read(call("POST", "/restportal/mt103-transfer?token=" + token, "application/json", transfer));
		String ref = sent.replaceAll(".*\"referenceID\":\"(FT[0-9]+)\".*", "$1");
		assertTrue(sent, sent.contains("\"transactionStatus\":\"SUBMITTED\""));
		assertEquals(sent, 1, count("select count(*) from GTP_PRODUCT_COUNTERPARTY_TNX where ref_id = '" + ref + "' and counterparty_type = '02'"
				+ " and counterparty_act_no = 'DE89370400440532013000' and cpty_bank_swift_bic_code = 'DEUTDEFFXXX'"));
		String list = read(call("GET", "/restportal/listdata?Name=cash/listdef/customer/FT/inquiryFTTransactions", "application/json", null));
		assertTrue(list, list.contains("\"value\":\"" + ref + "\"") && list.contains("\"value\":\"MT 103 Telegraphic Transfer\"") && list.contains("\"value\":\"420.00\""));
		// a debit account not offered for MT103 (the payroll account): refused, nothing more saved
		assertTrue(read(call("POST", "/restportal/mt103-transfer?token=" + token, "application/json", transfer.replace("\"60\"", "\"61\""))).contains("FAILED"));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_FT_TNX where sub_product_code = 'MT103' and ft_amt = 420"));
	}

	@Test
	public void taskAssignedToAnUnknownBankIsRefused() throws Exception {
		// a task assigned to a bank that does not exist is not saved (SaveTask answers false)
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		int tasks = count("select count(*) from GTP_TASK");
		String answer = read(call("POST", "/restportal/tasks?token=" + token, "application/json", "{\"task\":{\"id\":\"LC2502000002\","
				+ "\"eventId\":\"25021000000002\",\"name\":\"Ask the bank\",\"description\":\"Confirm the fees\",\"type\":\"03\",\"assignee\":\"02\"},"
				+ "\"issuer\":{\"emailNotificationRequired\":\"N\"},\"bankUser\":{\"bankShortName\":\"NOSUCHBANK\",\"bankName\":\"Nowhere\"}}"));
		assertTrue(answer, answer.contains("FAILED"));
		assertEquals(tasks, count("select count(*) from GTP_TASK"));
	}


	@Test
	public void draftDeletedAndPostDatedDepositsCancelledThroughTheMaintenanceApi() throws Exception {
		// TransactionsMaintenanceApiController, the actions RunDelete/RunCancel
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		String saved = read(keyed("/restportal/openapi/import-letter-of-credit/drafts", "{\"otherDetails\":{\"provisional\":false},"
				+ "\"lcDetails\":{\"senderReference\":\"PO-MNT-1\",\"applicableRule\":{\"id\":\"UCP-LATEST-VERSION\"},\"expiryDate\":\"2027-09-29\"},"
				+ "\"applicant\":{\"entity\":\"DEMOCUST\",\"name\":\"Demo Customer\"},\"beneficiary\":{\"name\":\"Vilnius Oak UAB\",\"country\":\"LT\"},"
				+ "\"amount\":{\"amount\":\"4300.00\",\"currency\":\"USD\"},\"issuingBank\":{\"bankShortName\":\"DEMOBANK\"},\"narrative\":{\"goodsDescription\":\"Oak\"}}"));
		String draft = saved.replaceAll(".*\"id\":\"(LC[0-9]+)\",\"eventId\":\"([0-9]+)\".*", "$1_$2_LC");
		String events = "/restportal/import-letter-of-credit/events?expiryDateFrom=2027-09-29&expiryDateTo=2027-09-29";
		assertTrue(read(call("GET", events, "application/json", null)).contains(draft.substring(13, 27)));
		String deleted = read(call("DELETE", "/restportal/transactions-maintenance?token=" + token, "application/json", maintained(draft)));
		assertTrue(deleted, deleted.contains("\"message\":\"The transactions are deleted.\""));
		assertFalse(read(call("GET", events, "application/json", null)).contains(draft.substring(13, 27)));
		// the LC the bank has issued (V30) is no draft: nothing is deleted, the call is refused
		assertEquals(401, call("DELETE", "/restportal/transactions-maintenance?token=" + token, "application/json",
				maintained("LC2501000001_25011000000001_LC")).getResponseCode());

		// three deposits dated next week: CHECKER authorises the first (post-dated, sent to the bank) and rejects the second
		String[] tds = new String[3];
		String date = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusWeeks(1).with(java.time.temporal.TemporalAdjusters.nextOrSame(java.time.DayOfWeek.TUESDAY)).toString();
		for (int i = 0; i < 3; i++) {
			String td = read(call("POST", "/restportal/term-deposits-transactions", "application/json", deposit("FIXED_DEPOSIT", "270" + i + ".00")
					.replace(java.time.LocalDate.now(java.time.ZoneOffset.UTC).toString(), date)));
			tds[i] = td.replaceAll(".*\"referenceId\":\"(TD[0-9]+)\",\"transactionId\":\"([0-9]+)\".*", "$1_$2_TD");
		}
		CookieHandler user = CookieHandler.getDefault();
		try {
			CookieHandler.setDefault(new CookieManager());
			call("GET", "/portal/screen/GTPLogin", null, null).getResponseCode();
			call("POST", "/portal/screen/GTPHome/action/GTPLoginUserSimple", "application/x-www-form-urlencoded",
					"company=DEMOCUST&username=CHECKER&password=demo1234&nextscreen=GTPHome").getResponseCode();
			String checker = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
			assertTrue(read(call("POST", "/restportal/transactions/" + tds[0].substring(13, 27) + "/approve?list_keys=" + tds[0] + "&token=" + checker,
					"application/json", "{}")).contains("\"approvalStatus\":\"approved\""));
			assertTrue(read(call("POST", "/restportal/transactions/" + tds[1].substring(13, 27) + "/reject?list_keys=" + tds[1] + "&token=" + checker,
					"application/json", "{\"comments\":{\"rejectComments\":\"Wrong tenor\"}}")).contains("\"approvalStatus\":\"rejected\""));
		} finally {
			CookieHandler.setDefault(user);
		}
		String status = "select count(*) from GTP_PRODUCT_TD_TNX where tnx_id = '@' and tnx_stat_code = '09' and sub_tnx_stat_code = '16' and prod_stat_code = '06'";
		String cancelled = read(call("PUT", "/restportal/transactions-maintenance/cancel?refId=" + tds[0].substring(0, 12) + "&tnxId="
				+ tds[0].substring(13, 27), "application/json", "{}"));
		assertTrue(cancelled, cancelled.contains("\"message\":\"The post-dated term deposit " + tds[0].substring(0, 12) + " is cancelled.\""));
		assertEquals(1, count(status.replace("@", tds[0].substring(13, 27))));
		// a deposit that is none of the user's (no such reference) is refused
		assertEquals(500, call("PUT", "/restportal/transactions-maintenance/cancel?refId=TD2699999999&tnxId=26999999999999",
				"application/json", "{}").getResponseCode());
		// the third, from a list of several, and the rejected second removed
		assertTrue(read(call("PUT", "/restportal/transactions-maintenance/batch-cancel?token=" + token, "application/json", maintained(tds[2])))
				.contains("\"message\":\"The transactions are cancelled.\""));
		assertEquals(1, count(status.replace("@", tds[2].substring(13, 27))));
		assertTrue(read(call("DELETE", "/restportal/transactions-maintenance/rejected?token=" + token, "application/json", maintained(tds[1])))
				.contains("\"message\":\"The transactions are deleted.\""));
		assertEquals(0, count("select count(*) from GTP_PRODUCT_TD_TNX where ref_id = '" + tds[1].substring(0, 12) + "'"));
	}

	/** The body of the maintenance calls for one transaction given as reference_event_product. */
	private static String maintained(String key) {
		String[] k = key.split("_");
		return "{\"transactions\":[{\"id\":\"" + k[0] + "\",\"eventId\":\"" + k[1] + "\",\"productCode\":\"" + k[2] + "\"}]}";
	}

	@Test
	public void importLCTemplateDeletedByItsName() throws Exception {
		// DELETE /templates-maintenance/{name} (LetterOfCreditPortlet through LC_DELETE_TEMPLATE)
		String saved = read(keyed("/restportal/import-letter-of-credit/templates", "{\"templateName\":\"OAK02\",\"templateDescription\":\"Oak from Riga\","
				+ "\"applicant\":{\"entity\":\"DEMOCUST\",\"name\":\"Demo Customer\"},\"beneficiary\":{\"name\":\"Riga Oak SIA\",\"country\":\"LV\"},"
				+ "\"amount\":{\"amount\":\"9000.00\",\"currency\":\"USD\"},\"issuingBank\":{\"bankShortName\":\"DEMOBANK\"},\"narrative\":{\"goodsDescription\":\"Oak\"}}"));
		assertTrue(saved, saved.contains("The template OAK02 is saved"));
		String deleted = read(call("DELETE", "/restportal/templates-maintenance/OAK02?productCode=LC", "application/json", null));
		assertTrue(deleted, deleted.contains("\"message\":\"The template OAK02 is deleted.\""));
		String list = read(call("GET", "/restportal/import-letter-of-credit/templates?templateName=OAK02", "application/json", null));
		assertTrue(list, list.contains("\"itemCount\":0"));
		// a name that is no template of the company is refused
		String refused = read(call("DELETE", "/restportal/templates-maintenance/OAK02?productCode=LC", "application/json", null));
		assertTrue(refused, refused.contains("\"title\":\"The template does not exist.\""));
	}

	@Test
	public void receivedGuaranteeListedByItsProduct() throws Exception {
		// V35's BR2601000001 under the API's word of received guarantees (candidate guarantee_received of openTransactionsList.xml)
		String list = read(call("GET", "/restportal/transactions?productCode=BANKERS-GUARANTEE-RECEIVED", "application/json", null));
		assertTrue(list, list.contains("\"referenceId\":\"BR2601000001\"") && list.contains("\"productCode\":\"BANKERS-GUARANTEE-RECEIVED\"")
				&& !list.contains("\"referenceId\":\"BG"));
	}

	@Test
	public void transactionsSearchedByReferenceBankReferenceAndBeneficiary() throws Exception {
		// GET /search (TransactionSearchRepositoryImpl.getAllTransaction): the import LCs' list for LC, a * as the wildcard
		String byReference = read(call("GET", "/restportal/search?searchcriteria=LC25*&searchFilter=tnx", "application/json", null));
		assertTrue(byReference, byReference.contains("{\"referenceId\":\"LC2502000002\"}") && !byReference.contains("SI25"));
		String byBankReference = read(call("GET", "/restportal/search?searchcriteria=sblc*&searchFilter=boRefId", "application/json", null));
		assertTrue(byBankReference, byBankReference.contains("{\"referenceId\":\"SBLC-DEMO-0002\"}"));
		// a counterparty of the company (GTP_MASTER_BENEFICIARY) by its abbreviated name
		String byBeneficiary = read(call("GET", "/restportal/search?searchcriteria=TEXLYON&searchFilter=beneficiary", "application/json", null));
		assertTrue(byBeneficiary, byBeneficiary.contains("\"beneficiary_name\":\"Lyon Textiles SA\"") && byBeneficiary.contains("\"key\":\"GTP_MASTER_BENEFICIARY\""));
		// the purchase orders' list: the company holds none under a PO reference
		assertEquals("{\"transactionSearchList\":[]}", read(call("GET", "/restportal/search?searchcriteria=PO*&searchFilter=tnx", "application/json", null)));
	}

	/** A draft import LC of the Open API's l3 copy for the entity DEMOCUST, USD 2,100.00; answers reference_event. */
	private static String draftImportLetterOfCredit(String senderReference, String beneficiary) throws Exception {
		String saved = read(keyed("/restportal/openapi/import-letter-of-credit/drafts", "{\"otherDetails\":{\"provisional\":false},"
				+ "\"lcDetails\":{\"senderReference\":\"" + senderReference + "\",\"applicableRule\":{\"id\":\"UCP-LATEST-VERSION\"},\"expiryDate\":\"2027-10-29\"},"
				+ "\"applicant\":{\"entity\":\"DEMOCUST\",\"name\":\"Demo Customer\"},\"beneficiary\":{\"name\":\"" + beneficiary + "\",\"country\":\"EE\"},"
				+ "\"amount\":{\"amount\":\"2100.00\",\"currency\":\"USD\"},\"issuingBank\":{\"bankShortName\":\"DEMOBANK\"},\"narrative\":{\"goodsDescription\":\"Flax\"}}"));
		assertTrue(saved, saved.matches("(?s).*\"id\":\"LC[0-9]+\",\"eventId\":\"[0-9]+\".*"));
		return saved.replaceAll("(?s).*\"id\":\"(LC[0-9]+)\",\"eventId\":\"([0-9]+)\".*", "$1_$2");
	}

	@Test
	public void transactionsSearchedWithTheirDetailsAndActions() throws Exception {
		// GET /searchTransactions (getAllTransactionDetails): a new draft by its reference, with the actions of a draft
		String reference = draftImportLetterOfCredit("PO-SRCH-1", "Tartu Flax OU").split("_")[0];
		String draft = read(call("GET", "/restportal/searchTransactions?searchCriteria=" + reference + "&searchFilter=tnx", "application/json", null));
		assertTrue(draft, draft.contains("\"count\":1") && draft.contains("{\"name\":\"counterparty_name\",\"value\":\"Tartu Flax OU\"}")
				&& draft.contains("{\"name\":\"actions\",\"value\":\"viewDetails,editDetails") && draft.contains("{\"name\":\"screen\",\"value\":\"LetterOfCreditScreen\"}"));
		// the standby of V360 by its beneficiary, and its event the bank processed by its bank reference
		String byBeneficiary = read(call("GET", "/restportal/searchTransactions?searchCriteria=harbour%20fuels*&searchFilter=beneficiary", "application/json", null));
		assertTrue(byBeneficiary, byBeneficiary.contains("\"count\":2") && byBeneficiary.contains("{\"name\":\"ref_id\",\"value\":\"SI2501000002\"}"));
		String byBankReference = read(call("GET", "/restportal/searchTransactions?searchCriteria=SBLC-DEMO-0002&searchFilter=boRefId", "application/json", null));
		assertTrue(byBankReference, byBankReference.contains("\"count\":1") && byBankReference.contains("{\"name\":\"tnx_id\",\"value\":\"25013000000002\"}"));
	}

	@Test
	public void transactionDetailsByReferenceAndByBankReference() throws Exception {
		// GET /transactionDetails and /transactionDetailsBoRefId (getTransactionDetails): a new draft, with its status
		String[] draft = draftImportLetterOfCredit("PO-SRCH-2", "Narva Linen AS").split("_");
		String details = read(call("GET", "/restportal/transactionDetails?referenceId=" + draft[0], "application/json", null));
		assertTrue(details, details.contains("\"tnxId\":\"" + draft[1] + "\"") && details.contains("\"status\":\"Incomplete\"")
				&& details.contains("\"counterpartyName\":\"Narva Linen AS\"") && details.contains("\"amount\":\"USD 2,100.00\""));
		// the standby of V360: its event the bank processed
		String byBankReference = read(call("GET", "/restportal/transactionDetailsBoRefId?referenceId=SBLC-DEMO-0002", "application/json", null));
		assertTrue(byBankReference, byBankReference.contains("\"refId\":\"SI2501000002\"") && byBankReference.contains("\"amount\":\"USD 60,000.00\""));
		// a reference of no transaction of the company
		assertEquals("{\"transactionSearchDetailsList\":[]}", read(call("GET", "/restportal/transactionDetails?referenceId=LC2599999999", "application/json", null)));
	}

	@Test
	public void beneficiaryDetailsOfTheCompany() throws Exception {
		// GET /beneficiaryDetails (getBeneficiaryDetails): a beneficiary account of V169 and the counterparties of V51/V285
		String account = read(call("GET", "/restportal/beneficiaryDetails?beneficiaryName=contoso", "application/json", null));
		assertTrue(account, account.contains("\"beneficiary_name\":\"Contoso Ltd\"") && account.contains("\"account_no\":\"0088000456\"")
				&& account.contains("\"key\":\"GTP_MASTER_ACCOUNT\""));
		String counterparties = read(call("GET", "/restportal/beneficiaryDetails?beneficiaryName=Lyon%20Textiles%20SA", "application/json", null));
		assertTrue(counterparties, counterparties.contains("\"beneficiary_abbv_name\":\"LYONTEX\"") && counterparties.contains("\"beneficiary_abbv_name\":\"TEXLYON\""));
		assertEquals("[]", read(call("GET", "/restportal/beneficiaryDetails?beneficiaryName=Nobody", "application/json", null)));
	}

	@Test
	public void exportCollectionKeepsTheDraweeNameAsTyped() throws Exception {
		// a drawee name with '&' and '<' is submitted and stored as typed
		String created = read(keyed("/restportal/export-collections/issuances", "{\"initiationType\":{\"mode\":\"REGULAR\"},"
				+ "\"tenor\":{\"type\":\"SIGHT\"},\"drawer\":{\"entityName\":\"Demo Customer\"},"
				+ "\"drawee\":{\"name\":\"Kobe Pipes & Valves <KK>\",\"country\":\"JP\"},\"collectionAmount\":{\"amount\":\"1500.00\","
				+ "\"currency\":\"USD\"},\"banks\":{\"remittingBank\":{\"bankShortName\":\"DEMOBANK\"}},\"goodsDescription\":\"Valves\"}"));
		assertTrue(created, created.contains("\"id\":\"EC") && created.contains("waits for another authorisation"));
		String ref = created.replaceAll(".*\"id\":\"(EC[0-9]+)\".*", "$1");
		assertEquals(1, count("select count(*) from GTP_PRODUCT_EC_TNX where ref_id = '" + ref + "' and drawee_name = 'Kobe Pipes & Valves <KK>'"));
	}

	@Test
	public void commentOnATaskThatDoesNotExistIsRefused() throws Exception {
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		int comments = count("select count(*) from GTP_COMMENT");
		assertEquals(401, call("POST", "/restportal/SaveTask-Comments/999999?token=" + token, "application/json", "{\"description\":\"Invoice checked\"}").getResponseCode());
		assertEquals(comments, count("select count(*) from GTP_COMMENT"));
	}

	@Test
	public void commentLongerThanItsColumnIsNotAnsweredAsSaved() throws Exception {
		String token = read(call("GET", "/portal/screen/GTPHome", null, null)).replaceAll("(?s).*commonToken/([0-9a-f]+).*", "$1");
		String task = read(call("POST", "/restportal/tasks?token=" + token, "application/json", "{\"task\":{\"id\":\"LC2502000002\",\"eventId\":\""
				+ "25021000000002\",\"name\":\"Check the invoice\",\"description\":\"Check the invoice\",\"type\":\"02\"},\"issuer\":{\"emailNotificationRequired\":\"N\"}}"));
		String taskId = task.replaceAll(".*\"taskId\":\"([0-9]+)\".*", "$1");
		// a comment holds 2000 characters: a longer one is not saved, and not answered as saved
		StringBuilder text = new StringBuilder();
		while (text.length() <= 2000) {
			text.append("The invoice amount differs from the order. ");
		}
		HttpURLConnection refused = call("POST", "/restportal/SaveTask-Comments/" + taskId + "?token=" + token, "application/json", "{\"description\":\"" + text + "\"}");
		assertTrue(refused.getResponseCode() != 200);
		assertEquals(0, count("select count(*) from GTP_COMMENT where task_id = " + taskId));
		assertTrue(read(call("POST", "/restportal/SaveTask-Comments/" + taskId + "?token=" + token, "application/json", "{\"description\":\"Invoice checked\"}"))
				.contains("Comment Saved Successfully"));
	}

	@Test
	public void importLetterOfCreditDraftKeepsTheBeneficiaryNameAsTyped() throws Exception {
		// a beneficiary name with '&' and '<' is saved as typed, the goods narrative as before
		String saved = read(keyed("/restportal/openapi/import-letter-of-credit/drafts", "{\"otherDetails\":{\"provisional\":false},"
				+ "\"lcDetails\":{\"senderReference\":\"PO-L3-77\",\"applicableRule\":{\"id\":\"UCP-LATEST-VERSION\"}},\"applicant\":{\"entity\":\"DEMOCUST\","
				+ "\"name\":\"Demo Customer\"},\"beneficiary\":{\"name\":\"Kobe Pipes & Valves <KK>\",\"country\":\"JP\"},\"amount\":{\"amount\":\"5200.00\","
				+ "\"currency\":\"USD\"},\"issuingBank\":{\"bankShortName\":\"DEMOBANK\"},\"narrative\":{\"goodsDescription\":\"Steel valves\"}}"));
		String ref = saved.replaceAll(".*\"id\":\"(LC[0-9]+)\".*", "$1");
		assertEquals(saved, 1, count("select count(*) from GTP_PRODUCT_LC_TNX where ref_id = '" + ref + "' and beneficiary_name = 'Kobe Pipes & Valves <KK>'"));
	}

	@Test
	public void importLetterOfCreditAmendmentDraftKeepsTheBeneficiaryNameAsTyped() throws Exception {
		// a draft amendment of V30's LC2502000002 whose beneficiary name has '&' and '<' is saved as typed
		String saved = read(keyed("/restportal/import-letter-of-credit/amendments/drafts/LC2502000002", "{\"lcDetails\":{\"issueBy\":\"SWIFT\","
				+ "\"expiryDate\":\"2027-09-30\",\"expiryPlace\":\"London\",\"applicableRule\":{\"id\":\"UCP-LATEST-VERSION\"},\"amendmentDate\":\""
				+ java.time.LocalDate.now(java.time.ZoneOffset.UTC) + "\"},\"amount\":{\"amountIncrease\":\"1000.00\"},"
				+ "\"beneficiary\":{\"name\":\"Kobe Pipes & Valves <KK>\",\"country\":\"JP\",\"address\":{\"line1\":\"4 Wharf Road\"}},"
				+ "\"confirmation\":{\"instruction\":\"WITHOUT\"},\"paymentDetails\":{\"creditAvailableWith\":\"ISSUING-BANK\","
				+ "\"creditAvailableBy\":\"SIGHT-PAYMENT\",\"tenor\":{\"sight\":\"SIGHT-PAYMENT\"}}}"));
		assertEquals(saved, 1, count("select count(*) from GTP_PRODUCT_LC_TNX where ref_id = 'LC2502000002' and tnx_type_code = '03'"
				+ " and beneficiary_name = 'Kobe Pipes & Valves <KK>'"));
	}

	@Test
	public void facilitiesOfAnotherStatusAreNotListed() throws Exception {
		// V70's facility FAC0001 is active: listed for the status Active, not for the status Terminated
		String facilities = "/restportal/facilities?dealIds=DEAL0001&custReferences=DEMOCUST01&status=";
		assertTrue(read(call("GET", facilities + "Active", null, null)).contains("FAC0001"));
		String terminated = read(call("GET", facilities + "Terminated", null, null));
		assertTrue(terminated, !terminated.contains("FAC0001"));
	}
}

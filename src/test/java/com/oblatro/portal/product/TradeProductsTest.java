package com.oblatro.portal.product;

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
 * The trade product jobs after the import LC (banker's guarantee, ...) of the customer user, through HTTP
 * as the browser posts them, in the portal web application started in an embedded Jetty on a database of its own (as
 * PortalWebApplicationTest).
 */
public class TradeProductsTest {

	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

	static final String DATABASE = "portal_test_" + Long.toHexString(System.nanoTime());

	private static Server server;

	private static Path webapp;

	private static String base;

	static Properties messages = new Properties();

	/** The session's token (commonToken of the home page), which the Ajax actions read. */
	static String token;

	/** The guarantee of DEMOCUST that Demo Bank has issued (V34__guarantee_message.sql). */
	private static final String ISSUED_BG = "BG2501000001";
	private static final String ISSUED_SI = "SI2501000001";

	/** The export LC of DEMOCUST that Demo Bank has advised (V32__export_lc.sql). */
	private static final String ADVISED_EL = "EL2502000001";

	/** The authorised document folder of DEMOCUST under the advised export LC (V335). */
	private static final String FOLDER = "DM2511000001";

	/** Settings added to the portal's TurbineResources.properties (IssuedUndertakingTest: swift.version 2019). */
	static String settings = "";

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
		// a key of the settings replaces the portal's own line (the first of two lines of a key is the one read)
		for (String line : settings.split("\n")) {
			if (line.contains("=")) {
				text = text.replace("\n" + line.substring(0, line.indexOf('=') + 1), "\n#" + line.substring(0, line.indexOf('=') + 1));
			}
		}
		Files.write(conf, (text.replace("5432/portal?", "5432/" + DATABASE + "?") + settings).getBytes(StandardCharsets.ISO_8859_1));

		server = new Server(0);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		try (InputStream in = TradeProductsTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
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
	public void customerIssuesABankersGuarantee() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewBG(openForm(menuLink(home, "MENU_BG_CREATE"), "bg"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		assertTrue(ref, ref.startsWith("BG"));

		String saved = postForm("BankerGuaranteeScreen", "bg", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.BG_SAVE", ref, tnx, "TENDER-88")));
		String submitted = postForm("BankerGuaranteeScreen", "bg", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.BG_SUBMIT", ref, tnx, "TENDER-88")));

		// the list of the menu shows the transaction with the values typed, submitted
		String row = listRow(menuLink(home, "MENU_BG_LIST"), tnx);
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">City of Lyon<"));
		assertTrue(row, row.contains(">EUR<") && row.contains(">40,000.00<"));
		assertTrue(row, row.contains(">31&#x2F;12&#x2F;2027<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
		// the REST API finds its event among the company's (BankerGuaranteeFile.save gives its banks the company)
		assertTrue(get("/restportal/transactions/" + tnx, 200).contains("\"referenceId\":\"" + ref + "\""));
	}

	@Test
	public void customerReopensAGuaranteeDraftFromTheDraftsChangesAndSubmitsIt() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewBG(openForm(menuLink(home, "MENU_BG_CREATE"), "bg"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		postForm("BankerGuaranteeScreen", "bg", "SAVE", record);

		// the draft's reference in the drafts list opens it in its form, with the values saved
		Matcher link = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(get(menuLink(home, "MENU_MC_DRAFT"), 200));
		assertTrue(ref, link.find());
		String page = get(link.group(1).replace("&amp;", "&"), 200);
		assertTrue(page, !page.contains("#&'") && page.contains(messages.getProperty("BG_PENDING")));
		Map<String, String> draft = formFields(page, "bg");
		assertEquals(tnx, draft.get("tnx_id"));
		assertEquals("City of Lyon", draft.get("beneficiary_name"));
		draft.put("bg_amt", "45000.00");
		String submitted = postForm("BankerGuaranteeScreen", "bg", "SUBMIT", draft);
		assertTrue(submitted, submitted.contains(message("message.ko.BG_SUBMIT", ref, tnx, "TENDER-88")));
		String row = listRow(menuLink(home, "MENU_BG_LIST"), tnx);
		assertTrue(row, row.contains(">45,000.00<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void guaranteeToAnUnknownCountryIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewBG(openForm(menuLink(home, "MENU_BG_CREATE"), "bg"));
		record.put("beneficiary_country", "XX");

		String submitted = postForm("BankerGuaranteeScreen", "bg", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("message.error")));
		assertNull(listRow(menuLink(home, "MENU_BG_LIST"), record.get("tnx_id")));
	}

	@Test
	public void customerSavesAGuaranteeAsATemplateAndIssuesOneFromIt() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewBG(openForm(menuLink(home, "MENU_BG_CREATE"), "bg"));
		record.put("template_id", "BID-LYON");
		record.put("template_description", "Bid bonds for the City of Lyon");
		String saved = postForm("BankerGuaranteeScreen", "bg", "SAVE_TEMPLATE", record);
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("message.ok.BG_SAVE_TEMPLATE"), "BID-LYON")));

		String templates = get(menuLink(home, "MENU_TEMPLATE_BG"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>BID-LYON</a>").matcher(templates);
		assertTrue(templates, link.find() && templates.contains(">Bid bonds for the City of Lyon<"));
		Map<String, String> fromTemplate = openForm(link.group(1).replace("&amp;", "&"), "bg");
		assertEquals("01", fromTemplate.get("tnx_type_code"));
		assertTrue(fromTemplate.toString(), "City of Lyon".equals(fromTemplate.get("beneficiary_name"))
				&& "FR".equals(fromTemplate.get("beneficiary_country")) && !record.get("tnx_id").equals(fromTemplate.get("tnx_id")));
		assertEquals(record.get("narrative_additional_instructions"), fromTemplate.get("narrative_additional_instructions"));
	}

	@Test
	public void customerSendsAMessageToTheBankOnAnIssuedGuarantee() throws Exception {
		String home = logIn();
		// the import LC menu has its own "Message to the bank": the guarantee's entry opens BankerGuaranteeScreen
		Matcher menu = Pattern.compile("href='([^']*BankerGuaranteeScreen[^']*)'>" + messages.getProperty("MENU_BG_MESSAGE") + "<").matcher(home);
		assertTrue(home, menu.find());
		String guarantees = get(menu.group(1).replace("&amp;", "&"), 200);
		Map<String, String> record = openForm(existingLink(guarantees, ISSUED_BG), "bg");
		assertEquals("13", record.get("tnx_type_code"));
		record.put("free_format_text", "Please extend the guarantee by three months.");
		String submitted = postForm("BankerGuaranteeScreen", "bg", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.BG_SUBMIT", ISSUED_BG, record.get("tnx_id"), "TENDER-12")));

		String row = listRow(menuLink(home, "MENU_BG_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_13") + "<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void customerSeesAnAdvisedExportLCAndSendsAMessageOnIt() throws Exception {
		String home = logIn();
		String advices = get(menuLink(home, "MENU_EL_LIST"), 200);
		String advice = advices.substring(advices.indexOf(">" + ADVISED_EL + "<"));
		assertTrue(advice, advice.contains(">Shanghai Importers Co<") && advice.contains(">80,000.00<"));

		Map<String, String> record = openForm(existingLink(advices, ADVISED_EL), "el");
		assertEquals("13", record.get("tnx_type_code"));
		record.put("free_format_text", "Please confirm the LC at our cost.");
		String submitted = postForm("ExportLetterOfCreditScreen", "el", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.EL_SUBMIT", ADVISED_EL, record.get("tnx_id"), "")));

		String row = listRow(menuLink(home, "MENU_EL_TRANSACTIONS"), record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_13") + "<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void customerPresentsDocumentsUnderAnExportLC() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(existingLink(get(menuLink(home, "MENU_EL_PRESENTATION"), 200), ADVISED_EL), "el");
		record.put("tnx_amt", "30000.00");
		record.put("free_format_text", "Invoice 4711, bill of lading and packing list enclosed.");
		String submitted = postForm("ExportLetterOfCreditScreen", "el", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.EL_SUBMIT", ADVISED_EL, record.get("tnx_id"), "")));

		String row = listRow(menuLink(home, "MENU_EL_TRANSACTIONS"), record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N003_87") + "<") && row.contains(">30,000.00<"));
	}

	@Test
	public void presentationAboveTheLCAmountIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(existingLink(get(menuLink(home, "MENU_EL_PRESENTATION"), 200), ADVISED_EL), "el");
		record.put("tnx_amt", "95000.00");
		String submitted = postForm("ExportLetterOfCreditScreen", "el", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("LC_ERROR_022")));
		assertNull(listRow(menuLink(home, "MENU_EL_TRANSACTIONS"), record.get("tnx_id")));
	}

	@Test
	public void customerPreparesAndPresentsDocumentsUnderAnExportLC() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(existingLink(get(menuLink(home, "MENU_DM_FROM_EL"), 200), ADVISED_EL), "dm");
		assertEquals(ADVISED_EL, record.get("parent_ref_id"));
		record.put("cust_ref_id", "DOCS-EM3");
		record.put("counterparty_name", "Shanghai Importers Co");
		record.put("dm_amt", "30000.00");
		record.put("free_format_text", "Commercial invoice, bill of lading, packing list");
		String ref = record.get("ref_id");
		String saved = postForm("DocumentManagementScreen", "dm", "SAVE", record);
		assertTrue(saved, saved.contains(message("DM_DRAFT_SAVE_OK", ref, "", "")));
		String submitted = postForm("DocumentManagementScreen", "dm", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.DM_SUBMIT", ref, "", "")));
		String row = listRow(menuLink(home, "MENU_DM_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">DOCS-EM3<") && row.contains(">30,000.00<") && row.contains(">" + messages.getProperty("N004_02") + "<"));

		// the second user of the authorisation level submits the folder as it was submitted
		String unsigned = get(existingLink(get(menuLink(logIn("CHECKER"), "MENU_DM_UNSIGNED"), 200), ref), 200);
		Matcher data = Pattern.compile("value=\"([^\"]*)\"[^>]*name=\"transactiondata\"").matcher(unsigned);
		assertTrue(unsigned, data.find());
		String authorised = read(post("/portal/screen/DocumentManagementScreen",
				"tnxtype=01&mode=UNSIGNED&operation=SUBMIT&transactiondata=" + enc(data.group(1))));
		assertTrue(authorised, authorised.contains(message("DM_RELEASE_OK", ref, "", "")));

		// the maker presents the documents of the folder to the bank
		home = logIn();
		Map<String, String> presentation = openForm(existingLink(get(menuLink(home, "MENU_DM_PRESENT"), 200), ref), "dm");
		assertEquals("18", presentation.get("tnx_type_code"));
		presentation.put("tnx_amt", "30000.00");
		presentation.put("free_format_text", "Please negotiate the documents.");
		String presented = postForm("DocumentManagementScreen", "dm", "SUBMIT", presentation);
		assertTrue(presented, presented.contains(message("message.ko.DM_SUBMIT", ref, "", "")));
		row = listRow(menuLink(home, "MENU_DM_LIST"), presentation.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_18") + "<") && row.contains(">30,000.00<"));

		// the checker sends the presentation to the bank
		unsigned = get(existingLink(get(menuLink(logIn("CHECKER"), "MENU_DM_UNSIGNED_PRESENT"), 200), ref), 200);
		data = Pattern.compile("value=\"([^\"]*)\"[^>]*name=\"transactiondata\"").matcher(unsigned);
		assertTrue(unsigned, data.find() && unsigned.contains("30,000.00"));
		String sent = read(post("/portal/screen/DocumentManagementScreen",
				"tnxtype=18&mode=UNSIGNED&operation=SUBMIT&transactiondata=" + enc(data.group(1))));
		assertTrue(sent, sent.contains(message("DM_SUBMIT_PRESENTATION_OK", ref, "", "")));
	}

	@Test
	public void customerAddsADocumentToAFolderAndAmendsIt() throws Exception {
		String home = logIn();
		String folder = get(existingLink(get(menuLink(home, "MENU_DM_DOCUMENTS"), 200), FOLDER), 200);
		String before = folderRecord(folder, "");
		String document = "<document><code>02</code><format>XML</format><title>Invoice 4711</title><description>120 cartons</description></document>";
		String added = addDocument(folderRecord(folder, document));
		assertTrue(added, added.contains(message("DM_ADD_SAVE_OK", FOLDER, "", "")));

		// the folder lists the document; a second add from the folder as it was before is refused
		folder = get(existingLink(get(menuLink(home, "MENU_DM_DOCUMENTS"), 200), FOLDER), 200);
		Matcher open = Pattern.compile("<a href=\"([^\"]*)\">Invoice 4711</a>").matcher(folder);
		assertTrue(folder, open.find());
		String stale = addDocument(before.replace("</documents>", document.replace("4711", "4712") + "</documents>"));
		assertTrue(stale, stale.contains(message("DM_ADD_SAVE_TECHNICAL_KO", FOLDER, "", "")));
		assertTrue(!get(existingLink(get(menuLink(home, "MENU_DM_DOCUMENTS"), 200), FOLDER), 200).contains("Invoice 4712"));

		// its title opens the document, whose description and text are amended
		Map<String, String> fields = fieldset(get(open.group(1).replace("&amp;", "&"), 200), "dm_document");
		fields.put("description", "118 cartons, two damaged");
		fields.put("note", "Quantities checked on 12/12/2026.");
		StringBuilder xml = new StringBuilder("<document>");
		fields.forEach((k, v) -> xml.append("<" + k + ">" + v.replace("&", "&amp;").replace("<", "&lt;") + "</" + k + ">"));
		String saved = read(post("/portal/screen/DocumentManagementScreen", "operation=SAVE_DOCUMENT&referenceid=" + FOLDER
				+ "&code=02&format=XML&type=01&transactiondata=" + enc(xml + "</document>")));
		assertTrue(saved, saved.contains(message("DM_DOCUMENT_SAVE_OK", FOLDER, "", "")));
		folder = get(existingLink(get(menuLink(home, "MENU_DM_DOCUMENTS"), 200), FOLDER), 200);
		assertTrue(folder, folder.contains("118 cartons, two damaged") && !folder.contains(">120 cartons<"));
	}

	@Test
	public void customerAmendsADocumentFolder() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(existingLink(get(menuLink(home, "MENU_DM_AMEND"), 200), FOLDER), "dm");
		assertEquals("03", record.get("tnx_type_code"));
		assertEquals("Shanghai Importers Co", record.get("counterparty_name"));
		record.put("dm_amt", "25000.00");
		record.put("free_format_text", "Commercial invoice amended to 25,000.00");
		String saved = postForm("DocumentManagementScreen", "dm", "SAVE", record);
		assertTrue(saved, saved.contains(message("DM_DRAFT_SAVE_OK", FOLDER, "", "")));
		String row = listRow(menuLink(home, "MENU_DM_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_03") + "<") && row.contains(">25,000.00<"));
	}

	@Test
	public void customerKeepsTheFinalVersionOfADocument() throws Exception {
		String home = logIn();
		String folder = get(existingLink(get(menuLink(home, "MENU_DM_DOCUMENTS"), 200), FOLDER), 200);
		String added = addDocument(folderRecord(folder, "<document><code>04</code><format>XML</format><title>Packing list PL-9</title></document>"));
		assertTrue(added, added.contains(message("DM_ADD_SAVE_OK", FOLDER, "", "")));

		// "Final versions of the documents": the packing list ticked and submitted
		folder = get(existingLink(get(menuLink(home, "MENU_DM_DOCUMENTS"), 200), FOLDER), 200);
		Matcher link = Pattern.compile("href=\"([^\"]*)\">" + messages.getProperty("DM_VERSION_URL") + "<").matcher(folder);
		assertTrue(folder, link.find());
		String page = get(link.group(1).replace("&amp;", "&"), 200);
		StringBuilder xml = new StringBuilder("<dm_tnx_record>");
		fieldset(page, "dm_tnx_record").forEach((k, v) -> xml.append("<" + k + ">" + v.replace("&", "&amp;").replace("<", "&lt;") + "</" + k + ">"));
		xml.append("<documents>");
		Matcher document = Pattern.compile("<fieldset id=\"(dm_document_[0-9]+)\"").matcher(page);
		while (document.find()) {
			Map<String, String> fields = fieldset(page, document.group(1));
			xml.append("<document>");
			fields.forEach((k, v) -> xml.append("<" + k + ">" + v.replace("&", "&amp;").replace("<", "&lt;") + "</" + k + ">"));
			xml.append("Packing list PL-9".equals(fields.get("title")) ? "<versionned>Y</versionned></document>" : "</document>");
		}
		String kept = read(post("/portal/screen/DocumentManagementScreen", "option=VERSION&operation=VERSION&tnxtype=02&transactiondata=" + enc(xml + "</documents></dm_tnx_record>")));
		assertTrue(kept, kept.contains(message("DM_VERSION_SAVE_OK", FOLDER, "", "")));

		// the folder shows it among the final versions, no more among the documents prepared
		folder = get(existingLink(get(menuLink(home, "MENU_DM_DOCUMENTS"), 200), FOLDER), 200);
		String finals = folder.substring(folder.indexOf("id=\"dm_final_documents\""));
		assertTrue(folder, finals.substring(0, finals.indexOf("</table>")).contains(">Packing list PL-9<"));
		assertTrue(folder, !folder.contains(">Packing list PL-9</a>"));
	}

	@Test
	public void customerPurgesAFinalVersionOfADocument() throws Exception {
		String home = logIn();
		String page = get(existingLink(get(menuLink(home, "MENU_DM_PURGE"), 200), FOLDER), 200);
		StringBuilder xml = new StringBuilder("<dm_tnx_record>");
		fieldset(page, "dm_tnx_record").forEach((k, v) -> xml.append("<" + k + ">" + v.replace("&", "&amp;").replace("<", "&lt;") + "</" + k + ">"));
		xml.append("<versionned_documents>");
		Matcher document = Pattern.compile("<fieldset id=\"(dm_versionned_[0-9]+)\"").matcher(page);
		while (document.find()) {
			Map<String, String> fields = fieldset(page, document.group(1));
			xml.append("<document>");
			fields.forEach((k, v) -> xml.append("<" + k + ">" + v.replace("&", "&amp;").replace("<", "&lt;") + "</" + k + ">"));
			xml.append("Certificate of origin CO-7".equals(fields.get("title")) ? "<deleted>Y</deleted></document>" : "</document>");
		}
		String record = xml + "</versionned_documents></dm_tnx_record>";
		assertTrue(page, record.contains("<deleted>Y</deleted>"));
		// a folder posted with a bad amount is refused, nothing purged
		String refused = read(post("/portal/screen/DocumentManagementScreen", "operation=PURGE&tnxtype=17&referenceid=" + FOLDER
				+ "&transactiondata=" + enc(record.replaceFirst("<dm_amt>[^<]*</dm_amt>", "<dm_amt>20,OOO</dm_amt>"))));
		assertTrue(refused, refused.contains(message("DM_PURGE_SAVE_TECHNICAL_KO", FOLDER, "", "")));
		assertTrue(get(existingLink(get(menuLink(home, "MENU_DM_DOCUMENTS"), 200), FOLDER), 200).contains(">Certificate of origin CO-7<"));
		String purged = read(post("/portal/screen/DocumentManagementScreen", "operation=PURGE&tnxtype=17&transactiondata=" + enc(record)));
		assertTrue(purged, purged.contains(message("DM_PURGE_SAVE_OK", FOLDER, "", "")));
		String folder = get(existingLink(get(menuLink(home, "MENU_DM_DOCUMENTS"), 200), FOLDER), 200);
		assertTrue(folder, !folder.contains("Certificate of origin CO-7"));
	}

	/** The folder as the page's form posts it: its fields, the documents in it by their ids, and the new document. */
	private static String folderRecord(String page, String newDocument) {
		StringBuilder xml = new StringBuilder("<dm_tnx_record>");
		fieldset(page, "dm_tnx_record").forEach((k, v) -> xml.append("<" + k + ">" + v.replace("&", "&amp;").replace("<", "&lt;") + "</" + k + ">"));
		xml.append("<documents>");
		Matcher id = Pattern.compile("name=\"document_id\" value=\"([0-9]+)\"").matcher(page);
		while (id.find()) {
			xml.append("<document><document_id>" + id.group(1) + "</document_id></document>");
		}
		return xml.append(newDocument).append("</documents></dm_tnx_record>").toString();
	}

	private static String addDocument(String record) throws Exception {
		return read(post("/portal/screen/DocumentManagementScreen", "option=NEW&operation=ADD_DOCUMENT&tnxtype=02&referenceid=" + FOLDER
				+ "&transactiondata=" + enc(record)));
	}

	@Test
	public void documentFolderWithABadAmountIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(existingLink(get(menuLink(home, "MENU_DM_FROM_EL"), 200), ADVISED_EL), "dm");
		record.put("dm_amt", "30,OOO");
		String saved = postForm("DocumentManagementScreen", "dm", "SAVE", record);
		assertTrue(saved, saved.contains(messages.getProperty("DM_DRAFT_SAVE_KO")));
		assertNull(listRow(menuLink(home, "MENU_DM_LIST"), record.get("tnx_id")));
	}

	@Test
	public void customerIssuesAStandbyLC() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewSI(openForm(menuLink(home, "MENU_SI_CREATE"), "si"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		assertTrue(ref, ref.startsWith("SI"));

		String saved = postForm("StandbyIssuedScreen", "si", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.SI_SAVE", ref, tnx, "LEASE-12")));
		String submitted = postForm("StandbyIssuedScreen", "si", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.SI_SUBMIT", ref, tnx, "LEASE-12")));

		String row = listRow(menuLink(home, "MENU_SI_LIST"), tnx);
		assertTrue(row, row.contains(">" + ref + "<") && row.contains(">Hong Kong Leasing Ltd<"));
		assertTrue(row, row.contains(">USD<") && row.contains(">250,000.00<"));
		assertTrue(row, row.contains(">30&#x2F;04&#x2F;2028<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
		// the REST API finds its event among the company's (StandbyIssuedFile.save gives its banks the company)
		assertTrue(get("/restportal/transactions/" + tnx, 200).contains("\"referenceId\":\"" + ref + "\""));
	}

	@Test
	public void customerIssuesAStandbyLCInFreeFormat() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(menuLink(home, "MENU_SI_FREEFORMAT"), "si");
		assertEquals("02", record.get("lc_type"));
		record.put("cust_ref_id", "BID-77");
		record.put("beneficiary_name", "Kowloon Port Authority");
		record.put("beneficiary_country", "HK");
		record.put("lc_cur_code", "USD");
		record.put("lc_amt", "75000.00");
		record.put("exp_date", "31/01/2028");
		record.put("narrative_full_details", "We issue our irrevocable standby letter of credit for the tender KPA-2026-77.");
		String submitted = postForm("StandbyIssuedScreen", "si", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.SI_SUBMIT", record.get("ref_id"), record.get("tnx_id"), "BID-77")));
		String row = listRow(menuLink(home, "MENU_SI_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">Kowloon Port Authority<") && row.contains(">75,000.00<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void customerOpensTheSpecimenOfAStandbyLCType() throws Exception {
		logIn();
		String types = get("/portal/screen/AjaxScreen/action/StandbyIssuedSearchAction?ajaxoption=SBLC&type=%25&bank=1&token=" + token, 200);
		Matcher specimen = Pattern.compile("href=\\\\?[\"']([^\"'\\\\]*StandByLCSpecimenPopup[^\"'\\\\]*LEASE-STD[^\"'\\\\]*)").matcher(types);
		assertTrue(types, specimen.find());
		String pdf = get(specimen.group(1).replace("&amp;", "&"), 200);
		assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("specimen of a lease guarantee"));
		String none = get("/portal/screen/StandByLCSpecimenPopup?featureid=NO-SUCH-TYPE&owner_id=1", 200);
		assertTrue(none, !none.startsWith("%PDF") && none.contains(messages.getProperty("SPECIMEN_UNDEFINED")));
	}

	@Test
	public void customerIssuesAStandbyLCOfATypeItsBankKeeps() throws Exception {
		String home = logIn();
		String types = get("/portal/screen/AjaxScreen/action/StandbyIssuedSearchAction?ajaxoption=SBLC&type=%25&bank=1&token=" + token, 200);
		Matcher type = Pattern.compile("href=\\\\?[\"']([^\"'\\\\]*StandbyIssuedScreen[^\"'\\\\]*featureid=LEASE-STD[^\"'\\\\]*)").matcher(types);
		assertTrue(types, type.find());
		Map<String, String> record = fillNewSI(openForm(type.group(1).replace("&amp;", "&"), "si"));
		assertEquals("LEASE-STD", record.get("stand_by_lc_code"));
		String submitted = postForm("StandbyIssuedScreen", "si", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.SI_SUBMIT", record.get("ref_id"), record.get("tnx_id"), "LEASE-12")));
		assertTrue(listRow(menuLink(home, "MENU_SI_LIST"), record.get("tnx_id")).contains(">250,000.00<"));
		String none = get("/portal/screen/StandbyIssuedScreen?tnxtype=01&option=SCRATCH&companyid=1&featureid=NO-SUCH-TYPE", 200);
		assertTrue(none, !none.contains("si_tnx_record"));
	}

	@Test
	public void customerPreviewsTheDocumentOfTheStandbyLCBeingFilled() throws Exception {
		logIn();
		String types = get("/portal/screen/AjaxScreen/action/StandbyIssuedSearchAction?ajaxoption=SBLC&type=%25&bank=1&token=" + token, 200);
		Matcher type = Pattern.compile("href=\\\\?[\"']([^\"'\\\\]*StandbyIssuedScreen[^\"'\\\\]*featureid=LEASE-STD[^\"'\\\\]*)").matcher(types);
		assertTrue(types, type.find());
		Map<String, String> record = fillNewSI(openForm(type.group(1).replace("&amp;", "&"), "si"));
		String pdf = postForm("StandByLCTextPopup/featureid/original", "si", "PREVIEW", record);
		assertTrue(pdf, pdf.startsWith("%PDF"));
		String refused = get("/portal/screen/StandByLCTextPopup/featureid/original", 200);
		assertTrue(refused, refused.contains(messages.getProperty("UNAUTHORISED_ACTION")));
	}

	@Test
	public void standbyLCToAnUnknownCountryIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewSI(openForm(menuLink(home, "MENU_SI_CREATE"), "si"));
		record.put("beneficiary_country", "XX");
		String submitted = postForm("StandbyIssuedScreen", "si", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("message.error")));
		assertNull(listRow(menuLink(home, "MENU_SI_LIST"), record.get("tnx_id")));
	}

	@Test
	public void customerSendsAMessageToTheBankOnAnIssuedStandbyLC() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(existingLink(get(menuLink(home, "MENU_SI_MESSAGE"), 200), ISSUED_SI), "si");
		assertEquals("13", record.get("tnx_type_code"));
		record.put("free_format_text", "Please send us a copy of the standby as advised.");
		String submitted = postForm("StandbyIssuedScreen", "si", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.SI_SUBMIT", ISSUED_SI, record.get("tnx_id"), "RENT-2025")));

		String row = listRow(menuLink(home, "MENU_SI_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_13") + "<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void customerAmendsAnIssuedStandbyLC() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(existingLink(get(menuLink(home, "MENU_SI_AMEND"), 200), ISSUED_SI), "si");
		assertEquals("03", record.get("tnx_type_code"));
		record.put("lc_amt", "150000.00");
		record.put("exp_date", "31/03/2028");
		record.put("amd_details", "Amount raised for the second warehouse.");
		String submitted = postForm("StandbyIssuedScreen", "si", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.SI_SUBMIT", ISSUED_SI, record.get("tnx_id"), "RENT-2025")));

		String row = listRow(menuLink(home, "MENU_SI_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">150,000.00<") && row.contains(">31&#x2F;03&#x2F;2028<"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_03") + "<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void customerReleasesAnIssuedStandbyLCNotAboveItsAmount() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(existingLink(get(menuLink(home, "MENU_SI_RELEASE"), 200), ISSUED_SI), "si");
		assertEquals("03", record.get("tnx_type_code"));
		assertEquals("05", record.get("sub_tnx_type_code"));
		record.put("release_amt", "150000.00");
		record.put("tnx_amt", "150000.00");
		record.put("free_format_text", "The lease has ended: please release the standby.");
		String refused = postForm("StandbyIssuedScreen", "si", "SUBMIT", record);
		assertTrue(refused, refused.contains(messages.getProperty("SI_ERROR_006")));
		assertNull(listRow(menuLink(home, "MENU_SI_LIST"), record.get("tnx_id")));

		record.put("release_amt", "120000.00");
		record.put("tnx_amt", "120000.00");
		String submitted = postForm("StandbyIssuedScreen", "si", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.SI_SUBMIT", ISSUED_SI, record.get("tnx_id"), "RENT-2025")));
		String row = listRow(menuLink(home, "MENU_SI_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_03") + "<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void standbyLCWhoseAmendmentTheBankIsProcessingIsNotAmendedAgain() throws Exception {
		String home = logIn();
		String form = get(existingLink(get(menuLink(home, "MENU_SI_AMEND"), 200), "SI2501000002"), 200);
		assertTrue(form, form.contains(messages.getProperty("ERROR_MSG_AMEND_LC")) && !form.contains("si_tnx_record"));
	}

	@Test
	public void customerRefusesTheDiscrepantDocumentsUnderAStandbyLC() throws Exception {
		String home = logIn();
		String reports = get(menuLink(home, "MENU_SI_DISCREPANT"), 200);
		Matcher link = Pattern.compile("<a href='([^']*tnxid=25013000000004[^']*)'>" + ISSUED_SI + "</a>").matcher(reports);
		assertTrue(reports, link.find());
		String answer = link.group(1).replace("&amp;", "&");
		Map<String, String> record = openForm(answer, "si");
		assertEquals("13", record.get("tnx_type_code"));
		assertEquals("40400", record.get("cross_reference/cross_reference_id"));
		record.put("sub_tnx_type_code", "09");
		record.put("free_format_text", "The demand is not signed: we refuse the documents.");
		String submitted = postForm("StandbyIssuedScreen", "si", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.SI_SUBMIT", ISSUED_SI, record.get("tnx_id"), "RENT-2025")));
		String row = listRow(menuLink(home, "MENU_SI_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_13") + "<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
		assertTrue(!openForm(answer, "si").containsKey("cross_reference/cross_reference_id"));
	}

	@Test
	public void customerAmendsAnIssuedGuarantee() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(existingLink(get(menuLink(home, "MENU_BG_AMEND"), 200), ISSUED_BG), "bg");
		assertEquals("03", record.get("tnx_type_code"));
		record.put("bg_amt", "32000.00");
		record.put("exp_date", "30/06/2028");
		record.put("amd_details", "Amount raised to 32,000.00 and expiry extended for the second phase of the works.");
		String submitted = postForm("BankerGuaranteeScreen", "bg", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.BG_SUBMIT", ISSUED_BG, record.get("tnx_id"), "TENDER-12")));

		String row = listRow(menuLink(home, "MENU_BG_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">32,000.00<") && row.contains(">30&#x2F;06&#x2F;2028<"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_03") + "<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void customerReleasesAnIssuedGuaranteeNotAboveItsOutstandingAmount() throws Exception {
		String home = logIn();
		String guarantees = get(menuLink(home, "MENU_BG_RELEASE"), 200);
		Map<String, String> record = openForm(existingLink(guarantees, ISSUED_BG), "bg");
		assertEquals("03", record.get("tnx_type_code"));
		assertEquals("05", record.get("sub_tnx_type_code"));
		record.put("release_amt", "30000.00");
		record.put("tnx_amt", "30000.00");
		record.put("free_format_text", "The works are accepted: please release the guarantee.");
		String refused = postForm("BankerGuaranteeScreen", "bg", "SUBMIT", record);
		assertTrue(refused, refused.contains(messages.getProperty("BG_ERROR_019")));
		assertNull(listRow(menuLink(home, "MENU_BG_LIST"), record.get("tnx_id")));

		record = openForm(existingLink(guarantees, ISSUED_BG), "bg");
		record.put("release_amt", "25000.00");
		record.put("tnx_amt", "25000.00");
		String submitted = postForm("BankerGuaranteeScreen", "bg", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.BG_SUBMIT", ISSUED_BG, record.get("tnx_id"), "TENDER-12")));
		String row = listRow(menuLink(home, "MENU_BG_LIST"), record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_03") + "<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
	}

	@Test
	public void customerInquiresAReceivedGuarantee() throws Exception {
		String list = get(menuLink(logIn(), "MENU_BR_LIST"), 200);
		Matcher link = Pattern.compile("<a href='([^']*)'>BR2601000001</a>").matcher(list);
		assertTrue(list, link.find() && list.contains(">Lyon Textiles SA<") && list.contains(">60,000.00<"));
		String history = history(get(link.group(1).replace("&amp;", "&"), 200));
		assertTrue(history, history.contains("\"TYPE\":\"" + messages.getProperty("N002_01"))
				&& history.contains("\"STATUS\":\"" + messages.getProperty("N005_03") + "\"") && history.contains("60,000.00"));
		// a reference that the bank has not reported has no history
		String other = history(get(link.group(1).replace("&amp;", "&").replace("BR2601000001", "BR2601999999"), 200));
		assertTrue(other, other.contains("\"items\":[]"));
	}

	@Test
	public void customerClaimsUnderAReceivedGuarantee() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(existingLink(get(menuLink(home, "MENU_BR_CLAIM"), 200), "BR2601000001"), "br");
		assertEquals("13", record.get("tnx_type_code"));
		record.put("tnx_amt", "45000.00");
		record.put("free_format_text", "The applicant has not delivered the fabrics of contract SUPPLY-31.");
		String submitted = postForm("GuaranteeReceivedScreen", "br", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.BR_SUBMIT", "BR2601000001", record.get("tnx_id"), "")));

		String row = listRow(menuLink(home, "MENU_BR_TRANSACTIONS"), record.get("tnx_id"));
		assertTrue(row, row.contains(">BR2601000001<") && row.contains(">EUR<") && row.contains(">45,000.00<"));
		assertTrue(row, row.contains(">" + messages.getProperty("N002_13") + "<") && row.contains(">" + messages.getProperty("N004_02") + "<"));
		// the REST API finds the claim among the company's (GuaranteeReceivedFile.save gives its banks the company)
		String details = get("/restportal/transactions/" + record.get("tnx_id"), 200);
		assertTrue(details, details.contains("\"referenceId\":\"BR2601000001\"") && details.contains("\"currency\":\"EUR\"")
				&& details.contains("\"counterpartyName\":\"Lyon Textiles SA\"") && details.contains("\"productCode\":\"BANKERS-GUARANTEE-RECEIVED\""));
		// and lists it among the user's transactions waiting for another authorisation
		HttpURLConnection list = open("/restportal/transactions/my-pending?limit=50");
		list.setRequestProperty("Content-Type", "application/json");
		String pending = read(list);
		assertTrue(pending, pending.contains("\"id\":\"" + record.get("tnx_id") + "\",\"referenceId\":\"BR2601000001\""));
	}

	@Test
	public void claimOfANegativeAmountIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(existingLink(get(menuLink(home, "MENU_BR_CLAIM"), 200), "BR2601000001"), "br");
		record.put("tnx_amt", "-45000.00");
		record.put("free_format_text", "Claim");
		String submitted = postForm("GuaranteeReceivedScreen", "br", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("message.error")));
		assertNull(listRow(menuLink(home, "MENU_BR_TRANSACTIONS"), record.get("tnx_id")));
	}

	@Test
	public void customerIssuesAGuaranteeFromABankTemplate() throws Exception {
		String home = logIn();
		// the selection's grid reads the templates of the customer's banks (P226) through BankerGuaranteeSearchAction
		String select = get(menuLink(home, "MENU_SELECT_BG"), 200);
		assertTrue(select, select.contains("BankerGuaranteeSearchAction"));
		String templates = get("/portal/screen/AjaxScreen/action/BankerGuaranteeSearchAction?ajaxoption=BGRT&token=" + token, 200);
		Matcher template = Pattern.compile("href=\\\\?[\"']([^\"'\\\\]*BankerGuaranteeScreen[^\"'\\\\]*PERFORMANCE-STD[^\"'\\\\]*)").matcher(templates);
		assertTrue(templates, template.find());
		String link = template.group(1).replace("&amp;", "&");
		// a template the bank does not keep opens no form
		String refused = get(link.replace("PERFORMANCE-STD", "NO-SUCH-TEMPLATE"), 200);
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_MSG_GLOGAL_FORM")));

		// the form opens with the template's name, type (02) and text (01: given by the customer)
		Map<String, String> record = openForm(link, "bg");
		assertTrue(record.toString(), "PERFORMANCE-STD".equals(record.get("bg_code")) && "02".equals(record.get("bg_type_code"))
				&& "01".equals(record.get("bg_text_details_code")));
		fillNewBG(record).put("bg_type_code", "02");
		String saved = postForm("BankerGuaranteeScreen", "bg", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.BG_SAVE", record.get("ref_id"), record.get("tnx_id"), "TENDER-88")));
		String row = listRow(menuLink(home, "MENU_BG_LIST"), record.get("tnx_id"));
		assertTrue(row, row != null && row.contains(">" + record.get("ref_id") + "<") && row.contains(">City of Lyon<"));
	}

	@Test
	public void customerOpensTheSummaryAndDetailsOfATransaction() throws Exception {
		// the inquiry's history links each transaction to its popup (oblatro.popup.showReporting(option,
		// product, reference, transaction): ReportingPopup), which shows its summary and its details
		String list = get(menuLink(logIn(), "MENU_BR_LIST"), 200);
		String history = history(get(existingLink(list, "BR2601000001"), 200));
		Matcher link = Pattern.compile("oblatro.popup.showReporting\\('([A-Z]+)','BR','BR2601000001','([0-9]+)'\\)").matcher(history);
		assertTrue(history, link.find());
		String popup = "/portal/screen/ReportingPopup?productcode=BR&tnxid=" + link.group(2) + "&referenceid=";
		String details = get(popup + "BR2601000001&option=" + link.group(1), 200);
		assertTrue(details, "DETAILS".equals(link.group(1)) && details.contains("<th>applicant name</th><td>Lyon Textiles SA</td>")
				&& !details.contains("<th>" + messages.getProperty("LC_REF_ID") + "</th>"));
		// FULL (a new transaction's link) adds the summary: reference, type, status, amount
		String full = get(popup + "BR2601000001&option=FULL", 200);
		assertTrue(full, full.contains("<th>" + messages.getProperty("LC_REF_ID") + "</th><td>BR2601000001</td>")
				&& full.contains("<td>" + messages.getProperty("N002_01") + "</td>") && full.contains("<td>60,000.00</td>")
				&& full.contains("<th>applicant name</th>"));
		// a reference that is not the customer's: refused
		String refused = get(popup + "BR2601999999&option=FULL", 200);
		assertTrue(refused, refused.contains(messages.getProperty("UNAUTHORISED_ACTION")) && !refused.contains("Lyon Textiles SA"));
	}

	@Test
	public void customerExportsTheTransactionOfItsPopupAsAPDF() throws Exception {
		// the popup's PDF button (oblatro.popup.showSummary('export', option, ...)) gets the transaction as a
		// PDF: option EXPORT_PDF_<the popup's option> (the details trade/xsl/details_fo.xsl, the summary core/xsl/pdf_summary.xsl)
		logIn();
		String tnx = "26010800000001", query = "&productcode=BR&referenceid=BR2601000001&tnxid=" + tnx;
		String popup = get("/portal/screen/ReportingPopup?option=FULL" + query, 200);
		assertTrue(popup, popup.contains("oblatro.popup.showSummary('export', 'FULL', 'BR2601000001','" + tnx + "','BR')"));
		for (String option : new String[] { "FULL", "SUMMARY" }) {
			HttpURLConnection pdf = open("/portal/screen/ReportingPopup?option=EXPORT_PDF_" + option + query);
			String body = read(pdf);
			assertTrue(option + body, pdf.getContentType().startsWith("application/pdf") && body.startsWith("%PDF"));
		}
	}

	/** The history that the inquiry page's grid loads (Ajax HistoryListSearchAction). */
	private static String history(String inquiry) throws Exception {
		Matcher store = Pattern.compile("(/portal/screen/AjaxScreen/action/HistoryListSearchAction\\?[^'\"]*)").matcher(inquiry);
		assertTrue(inquiry, store.find());
		return get(store.group(1).replace("&amp;", "&") + "&token=" + token, 200);
	}

	/** The new standby LC's form filled in as the customer types it. */
	private static Map<String, String> fillNewSI(Map<String, String> record) {
		record.put("cust_ref_id", "LEASE-12");
		record.put("beneficiary_name", "Hong Kong Leasing Ltd");
		record.put("beneficiary_address_line_1", "8 Finance Street");
		record.put("beneficiary_country", "HK");
		record.put("lc_cur_code", "USD");
		record.put("lc_amt", "250000.00");
		record.put("exp_date", "30/04/2028");
		record.put("narrative_additional_instructions", "Standby for the lease of 12 cranes");
		return record;
	}

	/** The link of the reference in the list. */
	private static String existingLink(String list, String ref) throws Exception {
		Matcher link = Pattern.compile("<a href='([^']*)'>" + ref + "</a>").matcher(list);
		assertTrue(list, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/** The new guarantee's form filled in as the customer types it. */
	static Map<String, String> fillNewBG(Map<String, String> record) {
		record.put("cust_ref_id", "TENDER-88");
		record.put("bg_type_code", "01");
		record.put("beneficiary_name", "City of Lyon");
		record.put("beneficiary_address_line_1", "1 Place de la Comedie");
		record.put("beneficiary_country", "FR");
		record.put("bg_cur_code", "EUR");
		record.put("bg_amt", "40000.00");
		record.put("exp_date", "31/12/2027");
		record.put("narrative_additional_instructions", "Bid bond for tender 88/2026");
		return record;
	}

	/** The fields of the form at the link, as the page gives them. */
	static Map<String, String> openForm(String link, String product) throws Exception {
		return formFields(get(link, 200), product);
	}

	/** The row of the transaction list at the link that shows the transaction, or null. */
	static String listRow(String listLink, String tnx) throws Exception {
		String list = get(listLink, 200);
		Matcher row = Pattern.compile("<tr bgcolor='#FFFFFF'>(?:(?!</tr>).)*>" + tnx + "<.*?</tr>").matcher(list);
		return row.find() ? row.group() : null;
	}

	static String menuLink(String home, String title) {
		Matcher link = Pattern.compile("href='([^']*)'>" + messages.getProperty(title) + "<").matcher(home);
		assertTrue(title, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/** The text of a message of the portal, its arguments the reference, transaction and customer reference. */
	static String message(String key, String ref, String tnx, String custRef) {
		return java.text.MessageFormat.format(messages.getProperty(key), ref, tnx, ref.substring(0, 2), custRef);
	}

	/**
	 * The fields of the form's record (fieldset <product>_tnx_record) in their order, with the values the page gives
	 * them (a drop-down: its selected or first option).
	 */
	private static Map<String, String> formFields(String form, String product) {
		return fieldset(form, product + "_tnx_record");
	}

	/** The fields of the form's fieldset of that id, as formFields. */
	private static Map<String, String> fieldset(String form, String id) {
		Map<String, String> fields = new LinkedHashMap<>();
		int start = form.indexOf("<fieldset id=\"" + id + "\">");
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
	 * Posts the record as the form's script does (transactiondata: the fields in their order, "a/b" fields next to
	 * each other inside one element a) with the button pressed (operation).
	 */
	static String postForm(String screen, String product, String operation, Map<String, String> record)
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

	/** Logs the customer user in and returns the home page, with the main menu. */
	static String logIn() throws Exception {
		return logIn("USER");
	}

	/** Logs the user of DEMOCUST in and returns the home page, with the main menu. */
	static String logIn(String user) throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		HttpURLConnection con = post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=DEMOCUST&username=" + user + "&password=demo1234&nextscreen=GTPHome");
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

	static String enc(String value) throws Exception {
		return URLEncoder.encode(value, "UTF-8");
	}

	static String get(String path, int status) throws Exception {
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
	public void customerTransfersAnExportLCToASecondBeneficiary() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(existingLink(get(menuLink(home, "MENU_EL_TRANSFER"), 200), ADVISED_EL), "el");
		assertEquals("12", record.get("sub_tnx_type_code"));
		record.put("sec_beneficiary_name", "Lyon Textiles SA");
		record.put("sec_beneficiary_address_line_1", "12 rue de la Soie, Lyon");
		record.put("tnx_amt", "50000.00");
		String submitted = postForm("ExportLetterOfCreditScreen", "el", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.EL_SUBMIT", ADVISED_EL, record.get("tnx_id"), "")));

		String row = listRow(menuLink(home, "MENU_EL_TRANSACTIONS"), record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N003_12") + "<") && row.contains(">50,000.00<"));
	}

	@Test
	public void transferAboveTheLCAmountIsRefusedAndNothingIsSaved() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(existingLink(get(menuLink(home, "MENU_EL_TRANSFER"), 200), ADVISED_EL), "el");
		record.put("sec_beneficiary_name", "Lyon Textiles SA");
		record.put("tnx_amt", "80000.01");
		String submitted = postForm("ExportLetterOfCreditScreen", "el", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(messages.getProperty("LC_ERROR_022")));
		assertNull(listRow(menuLink(home, "MENU_EL_TRANSACTIONS"), record.get("tnx_id")));
	}

	@Test
	public void customerAssignsTheProceedsOfAnExportLC() throws Exception {
		String home = logIn();
		Map<String, String> record = openForm(existingLink(get(menuLink(home, "MENU_EL_ASSIGNMENT"), 200), ADVISED_EL), "el");
		assertEquals("19", record.get("sub_tnx_type_code"));
		record.put("assignee_name", "Hong Kong Finance Ltd");
		record.put("tnx_amt", "20000.00");
		String submitted = postForm("ExportLetterOfCreditScreen", "el", "SUBMIT", record);
		assertTrue(submitted, submitted.contains(message("message.ko.EL_SUBMIT", ADVISED_EL, record.get("tnx_id"), "")));

		String row = listRow(menuLink(home, "MENU_EL_TRANSACTIONS"), record.get("tnx_id"));
		assertTrue(row, row.contains(">" + messages.getProperty("N003_19") + "<") && row.contains(">20,000.00<"));
	}

	@Test
	public void customerReadsTheBanksWordingOfAGuaranteeType() throws Exception {
		String home = logIn();
		get(menuLink(home, "MENU_SELECT_BG"), 200);
		String templates = get("/portal/screen/AjaxScreen/action/BankerGuaranteeSearchAction?ajaxoption=BGRT&token=" + token, 200);
		Matcher preview = Pattern.compile("href=\\\\?[\"']([^\"'\\\\]*BGTemplateDownload[^\"'\\\\]*)").matcher(templates);
		assertTrue(templates, preview.find());
		String wording = get(preview.group(1).replace("&amp;", "&"), 200);
		assertTrue(wording, wording.startsWith("Demo Bank - bid bond"));
		// a document that is not the wording of one of the bank's types (the standby rules ISP98 of V29) is not sent
		String refused = get(preview.group(1).replace("&amp;", "&").replaceAll("(?<=documentid[=/])31", "1"), 200);
		assertTrue(refused, !refused.contains("ISP98") && refused.contains(messages.getProperty("N019_N")));
	}

	@Test
	public void customerReadsTheBanksWordingOfAStandbyLCType() throws Exception {
		get(menuLink(logIn(), "MENU_SI_CREATE"), 200);
		String types = get("/portal/screen/AjaxScreen/action/StandbyIssuedSearchAction?ajaxoption=SBLC&type=%25&bank=1&token=" + token, 200);
		Matcher preview = Pattern.compile("href=\\\\?[\"']([^\"'\\\\]*SITemplateDownload[^\"'\\\\]*)").matcher(types);
		assertTrue(types, preview.find());
		String wording = get(preview.group(1).replace("&amp;", "&"), 200);
		assertTrue(wording, wording.startsWith("Demo Bank - standby letter of credit for tender bonds"));
		// the wording of a guarantee type (V314's 31) is no standby type's: not sent
		String refused = get(preview.group(1).replace("&amp;", "&").replaceAll("(?<=documentid[=/])32", "31"), 200);
		assertTrue(refused, !refused.contains("bid bond") && refused.contains(messages.getProperty("N019_N")));
	}

	@Test
	public void customerSavesAMessageOnAnAdvisedExportLCAsADraft() throws Exception {
		String home = logIn();
		String advices = get(menuLink(home, "MENU_EL_LIST"), 200);
		Map<String, String> record = openForm(existingLink(advices, ADVISED_EL), "el");
		record.put("free_format_text", "Please confirm the LC at our cost.");
		String saved = postForm("ExportLetterOfCreditScreen", "el", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.EL_SAVE", ADVISED_EL, record.get("tnx_id"), "")));
		String row = listRow(menuLink(home, "MENU_EL_TRANSACTIONS"), record.get("tnx_id"));
		assertTrue(row, row != null && row.contains(">" + messages.getProperty("N004_01") + "<"));
		Map<String, String> other = openForm(existingLink(advices, ADVISED_EL), "el");
		other.put("token", "0");
		assertTrue(postForm("ExportLetterOfCreditScreen", "el", "SAVE", other).contains(messages.getProperty("UNAUTHORISED_ACTION")));
		assertNull(listRow(menuLink(home, "MENU_EL_TRANSACTIONS"), other.get("tnx_id")));
	}

	@Test
	public void customerSavesAClaimUnderAReceivedGuaranteeAsADraft() throws Exception {
		String home = logIn();
		String claims = get(menuLink(home, "MENU_BR_CLAIM"), 200);
		Map<String, String> record = openForm(existingLink(claims, "BR2601000001"), "br");
		record.put("tnx_amt", "45000.00");
		record.put("free_format_text", "The applicant has not delivered the fabrics of contract SUPPLY-31.");
		String saved = postForm("GuaranteeReceivedScreen", "br", "SAVE", record);
		assertTrue(saved, saved.contains(message("message.ok.BR_SAVE", "BR2601000001", record.get("tnx_id"), "")));
		String row = listRow(menuLink(home, "MENU_BR_TRANSACTIONS"), record.get("tnx_id"));
		assertTrue(row, row.contains(">45,000.00<") && row.contains(">" + messages.getProperty("N004_01") + "<"));
		Map<String, String> other = openForm(existingLink(claims, "BR2601000001"), "br");
		other.put("token", "0");
		assertTrue(postForm("GuaranteeReceivedScreen", "br", "SAVE", other).contains(messages.getProperty("UNAUTHORISED_ACTION")));
		assertNull(listRow(menuLink(home, "MENU_BR_TRANSACTIONS"), other.get("tnx_id")));
	}

	@Test
	public void reopenedGuaranteeDraftSavedAgainStoresNoToken() throws Exception {
		String home = logIn();
		Map<String, String> record = fillNewBG(openForm(menuLink(home, "MENU_BG_CREATE"), "bg"));
		String ref = record.get("ref_id");
		String tnx = record.get("tnx_id");
		postForm("BankerGuaranteeScreen", "bg", "SAVE", record);
		Map<String, String> draft = openForm(existingLink(get(menuLink(home, "MENU_MC_DRAFT"), 200), ref), "bg");
		draft.put("bg_amt", "42000.00");
		String saved = postForm("BankerGuaranteeScreen", "bg", "SAVE", draft);
		assertTrue(saved, saved.contains(message("message.ok.BG_SAVE", ref, tnx, "TENDER-88")));
		String details = get("/restportal/transactions/" + tnx, 200);
		assertTrue(details, details.contains("\"amount\":\"42000.00\"") && !details.contains("\"name\":\"token\""));
		// the form's token is still the one checked
		draft.put("token", "0");
		assertTrue(postForm("BankerGuaranteeScreen", "bg", "SAVE", draft).contains(messages.getProperty("UNAUTHORISED_ACTION")));
	}
}

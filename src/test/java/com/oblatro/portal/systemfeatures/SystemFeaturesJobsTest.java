package com.oblatro.portal.systemfeatures;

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
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The bank's system features and the customer's administration through HTTP as the browser posts them, in
 * the portal web application started in an embedded Jetty on a database of its own (as PortalWebApplicationTest).
 */
public class SystemFeaturesJobsTest {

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
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		webapp = Files.createTempDirectory("portal-webapp");
		copy(new File("src/main/webapp").toPath(), webapp);
		Path conf = webapp.resolve("WEB-INF/conf/TurbineResources.properties");
		String text = new String(Files.readAllBytes(conf), StandardCharsets.ISO_8859_1);
		Files.write(conf, text.replace("5432/portal?", "5432/" + DATABASE + "?")
				.replace("http://localhost:8080/", "http://localhost:" + port + "/").getBytes(StandardCharsets.ISO_8859_1));

		server = new Server(port);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + port;
		try (InputStream in = SystemFeaturesJobsTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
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
	 * the bank's administrator opens "System parameters", the instructions at maturity of the term deposits
	 * (P654), adds a row through the form and finds it in the parameter's rows (the grid's Ajax action), then modifies
	 * it; a row whose keys exist already is refused with the code's message and nothing is saved. "Delete" removes a
	 * row, a seeded one too.
	 */
	@Test
	public void bankMaintainsAParameter() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BSF_PARAMETERS"), 200);
		Matcher parameter = Pattern.compile("href=\"([^\"]*featureid=P654)\"").matcher(list);
		assertTrue(list, parameter.find());
		String rows = get(parameter.group(1).replace("&amp;", "&"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(rows);
		assertTrue(rows, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("name=\"key_2\"") && form.contains("name=\"data_3\""));
		Matcher formToken = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(form);
		assertTrue(form, formToken.find());

		String saved = read(post("/portal/screen/BankSystemFeaturesScreen", saveForm(formToken.group(1), "ROLL_OVER")));
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", messages.getProperty("FEATURES_PARAMETER"),
				messages.getProperty("FEATURES_ACTION_SAVE"))));
		JSONArray items = new JSONObject(get("/portal/screen/AjaxScreen/action/GenericParameterMaintAction?ajaxoption=KEY&selparm=P654&token="
				+ formToken.group(1), 200)).getJSONArray("items");
		String found = "", keys = null, seeded = null;
		for (int i = 0; i < items.length(); i++) {
			found += items.getJSONObject(i).getString("KEY_2") + " " + items.getJSONObject(i).getString("DATA") + ";";
			keys = "ROLL_OVER".equals(items.getJSONObject(i).getString("KEY_2")) ? items.getJSONObject(i).getString("MANKEYS") : keys;
			seeded = "PAY_OUT".equals(items.getJSONObject(i).getString("KEY_2")) ? items.getJSONObject(i).getString("MANKEYS") : seeded;
		}
		assertTrue(found, found.contains("ROLL_OVER") && found.contains("Roll over principal and interest"));

		// "Modify" posts the row's keys: the form shows the row, saved with its former keys it changes that row
		String modify = read(post("/portal/screen/BankSystemFeaturesScreen", "option=GENERIC_PARAMETER_MAINTENANCE"
				+ "&operation=MODIFY_FEATURES&featureid=P654&token=" + formToken.group(1) + "&transactiondata=" + enc(keys)));
		assertTrue(modify, modify.contains("value=\"Roll over principal and interest\" name=\"data_3\""));
		read(post("/portal/screen/BankSystemFeaturesScreen", saveForm(formToken.group(1), "ROLL_OVER")
				.replace("updatemode=false", "updatemode=true").replace("principal", "the deposit")
				.replace(enc("<key_2>"), enc("<old_key_1>DEMOBANK</old_key_1><old_key_2>ROLL_OVER</old_key_2><key_2>"))));
		assertEquals(1, count("select count(*) from GTP_PARAM_DATA where PARM_ID = 'P654' and KEY_2 = 'ROLL_OVER'"
				+ " and DATA_3 = 'Roll over the deposit and interest'"));

		String refused = read(post("/portal/screen/BankSystemFeaturesScreen", saveForm(formToken.group(1), "PAY_OUT")));
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_PARAMETER_ALREADY_EXIST")));
		assertEquals(1, count("select count(*) from GTP_PARAM_DATA where PARM_ID = 'P654' and KEY_2 = 'PAY_OUT'"));

		// "Delete" posts the row's keys: the row goes; without them nothing is identified
		String delete = "option=GENERIC_PARAMETER_MAINTENANCE&operation=DELETE_FEATURES&featureid=P654&token=" + formToken.group(1);
		refused = read(post("/portal/screen/BankSystemFeaturesScreen", delete + "&transactiondata="));
		assertTrue(refused, refused.contains(message("FEATURES_IDENTIFY_KO", messages.getProperty("FEATURES_PARAMETER"),
				messages.getProperty("FEATURES_ACTION_DELETE"))));
		read(post("/portal/screen/BankSystemFeaturesScreen", delete + "&transactiondata=" + enc(keys)));
		assertEquals(0, count("select count(*) from GTP_PARAM_DATA where PARM_ID = 'P654' and KEY_2 = 'ROLL_OVER'"));
		assertEquals(1, count("select count(*) from GTP_PARAM_DATA where PARM_ID = 'P654' and KEY_2 = 'PAY_OUT'"));

		// a seeded row goes too; it is then saved again through the form, as seeded
		read(post("/portal/screen/BankSystemFeaturesScreen", delete + "&transactiondata=" + enc(seeded)));
		assertEquals(0, count("select count(*) from GTP_PARAM_DATA where PARM_ID = 'P654' and KEY_2 = 'PAY_OUT'"));
		read(post("/portal/screen/BankSystemFeaturesScreen", saveForm(formToken.group(1), "PAY_OUT").replace(
				enc("Roll over principal and interest</data_3><data_4>2</data_4><data_5>N"),
				enc("Pay principal and interest to the account</data_3><data_4>1</data_4><data_5>Y"))));
		assertEquals(1, count("select count(*) from GTP_PARAM_DATA where PARM_ID = 'P654' and KEY_2 = 'PAY_OUT' and DATA_4 = '1'"));
	}

	/**
	 * the customer's user opens "Administration" / "Beneficiaries", adds a beneficiary through the form and finds it
	 * in the list (the grid's Ajax action); a second beneficiary of the same name is refused with the code's message and
	 * nothing is saved.
	 */
	@Test
	public void customerAddsABeneficiary() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_CSF_BENEFICIARIES"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("name=\"counterparty_name\""));
		Matcher formToken = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(form);
		assertTrue(form, formToken.find());

		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", beneficiaryForm(formToken.group(1), "DE89370400440532013000")));
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", messages.getProperty("FEATURES_BENEFICIARY_ACCOUNT")
				+ " (Rhein Textil GmbH)", messages.getProperty("FEATURES_ACTION_SUBMIT"))));
		String rows = get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=CSTMRBENMASTERC"
				+ "&option=BENEFICIARY_MASTER_MAINTENANCE_MC&token=" + formToken.group(1), 200);
		assertTrue(rows, rows.contains("Rhein Textil GmbH") && rows.contains("DE89370400440532013000"));

		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", beneficiaryForm(formToken.group(1), "DE02120300000000202051")));
		assertTrue(refused, refused.contains(message("ERROR_DUPLICATE_BENEFICIARY_NAME", "Rhein Textil GmbH")));
		assertEquals(0, count("select count(*) from GTP_MASTER_ACCOUNT where ACCOUNT_NO = 'DE02120300000000202051'"));
	}

	/**
	 * the customer's user opens "Beneficiary file upload", uploads a CSV of MT103 beneficiaries (a header line of
	 * field names, a line a beneficiary) and submits the upload naming its attachment: the bundle BeneficiaryUploadSave
	 * checks the file and saves the beneficiary, which "Beneficiaries" then lists; an attachment not of the company is refused.
	 */
	@Test
	public void customerUploadsAFileOfBeneficiaries() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_CSF_BENEFICIARY_UPLOAD"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		String formToken = formToken(form);
		assertTrue(form, form.contains("action=\"/portal/screen/GTPUploadScreen\"") && form.contains("<option value=\"MT103\">"));
		String id = uploadBeneficiaries(formToken, "SAAR01,Saar Leinen GmbH,Bahnhofstrasse 3,DE75512108001245126199");

		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", beneficiaryUpload(formToken, "999999")));
		assertTrue(refused, refused.contains(message("FEATURES_ACTION_KO", messages.getProperty("FEATURES_BENEFICIARY_UPLOAD"),
				messages.getProperty("FEATURES_ACTION_SUBMIT"))));
		assertEquals(0, count("select count(*) from GTP_BENE_FILE_UPLOAD"));
		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", beneficiaryUpload(formToken, id)));
		assertTrue(saved, saved.contains("Saar beneficiaries"));
		assertEquals(1, count("select NUM_NEW from GTP_BENE_FILE_UPLOAD where STATUS = '03'"));
		assertTrue(get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=CSTMRBENUPLOADMC"
				+ "&option=BENEFICIARY_FILE_UPLOAD_MC&token=" + formToken, 200).contains("Saar beneficiaries"));
		String rows = get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=CSTMRBENMASTERC"
				+ "&option=BENEFICIARY_MASTER_MAINTENANCE_MC&token=" + formToken, 200);
		assertTrue(rows, rows.contains("Saar Leinen GmbH") && rows.contains("DE75512108001245126199"));
	}

	/**
	 * DEMOCUST's administrator uploads the MT940 statement file of the company's external account 0023500001: the upload
	 * is listed and the statement's line stored for the account; an upload posted without its data is refused.
	 */
	@Test
	public void customerUploadsAnExternalAccountStatementFile() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_EXT_STMT_UPLOAD"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String formToken = formToken(get(add.group(1).replace("&amp;", "&"), 200));
		String mt940 = "{1:F01DEMOGB22AXXX0000000000}{2:O9401200261211FABKDEFFAXXX00000000002612111200N}{4:\r\n:20:FAB1211\r\n"
				+ ":25:0023500001\r\n:28C:2/1\r\n:60F:C261210EUR12500,00\r\n:61:2612111211D700,00NTRFRENT-12//FB8802\r\n"
				+ ":86:Rent December Saarhof\r\n:62F:C261211EUR11800,00\r\n-}";
		String uploaded = multipart("/portal/screen/GTPUploadScreen", new String[] {"token", formToken, "operation", "UPLOAD",
				"attachment_type", "attachment", "attachment-type", "EXTERNAL_ACCOUNT_MT940_FILE_UPLOAD", "attachmentgroup", "",
				"validation_type", "", "file_name", "", "file_title", "MT940 statement"}, "file", "fab1211.txt", mt940.getBytes(StandardCharsets.ISO_8859_1));
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(uploaded);
		assertTrue(uploaded, id.find());
		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", statementUpload(formToken, id.group(1))
				.replaceAll("&transactiondata=.*", "")));
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_KO")));
		assertEquals(0, count("select count(*) from GTP_EXT_STMT_FILE_UPLOAD"));
		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", statementUpload(formToken, id.group(1))));
		assertEquals(saved, 1, count("select count(*) from GTP_EXT_STMT_FILE_UPLOAD where DESCRIPTION = 'Saarhof rent'"));
		String rows = get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=EXTSTMTUPLOADMC"
				+ "&option=MT940_FILE_UPLOAD_MC&token=" + formToken, 200);
		assertTrue(rows, rows.contains("Saarhof rent"));
		assertEquals(1, count("select count(*) from GTP_ACCOUNT_STATEMENT where ACCOUNT_ID = 2350 and DESCRIPTION = 'FAB1211'"));
	}

	private static String statementUpload(String formToken, String attachmentId) throws Exception {
		String upload = "<statement_upload><brch_code>00001</brch_code><customer_abbv_name>DEMOCUST</customer_abbv_name><entity>DEMOCUST"
				+ "</entity><ext_acct_num>0023500001</ext_acct_num><description>Saarhof rent</description><attachment_id>" + attachmentId
				+ "</attachment_id></statement_upload>";
		return "option=MT940_FILE_UPLOAD_MC&operation=SAVE_FEATURES&token=" + formToken + "&transactiondata=" + enc(upload);
	}

	/** A CSV of one MT103 beneficiary (its id, name, address and account) uploaded as the form's first part does; its id. */
	private static String uploadBeneficiaries(String formToken, String beneficiary) throws Exception {
		String csv = "beneficiary_id,counterparty_name,address_line_1,account_no,account_cur_code,bank_iso_code\r\n"
				+ beneficiary + ",EUR,COBADEFFXXX\r\n";
		String uploaded = multipart("/portal/screen/GTPUploadScreen", new String[] {"token", formToken, "operation", "UPLOAD",
				"attachment_type", "attachment", "attachment-type", "BENEFICIARY_FILE_UPLOAD", "attachmentgroup", "", "validation_type", "", "file_name", "",
				"file_title", "Beneficiaries"}, "file", "beneficiaries.csv", csv.getBytes(StandardCharsets.UTF_8));
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(uploaded);
		assertTrue(uploaded, id.find());
		return id.group(1);
	}

	/**
	 * the bank's administrator opens "Customer beneficiary file upload" for DEMOCUST, uploads a CSV of a beneficiary
	 * and submits it for the customer: the customer's beneficiaries list it; a customer not of the bank is refused.
	 */
	@Test
	public void bankUploadsAFileOfBeneficiariesForACustomer() throws Exception {
		String home = logIn("DEMOBANK", "ADMIN");
		assertTrue(home, get(menuLink(home, "MENU_BANK_CUSTOMER_BENEFICIARY_UPLOAD"), 200).contains("BCSTMRBENCUSMC"));
		String list = get("/portal/screen/BankSystemFeaturesScreen?option=CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC&company=DEMOCUST", 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("value=\"DEMOCUST\" name=\"company\""));
		String formToken = formToken(form);
		String id = uploadBeneficiaries(formToken, "MOSEL02,Mosel Tuch AG,Uferstrasse 9,DE12500105170648489890");
		String refused = read(post("/portal/screen/BankSystemFeaturesScreen", beneficiaryUpload(formToken, id)
				.replace("option=", "company=NOSUCHCO&option=").replace("BENEFICIARY_FILE_UPLOAD_MC", "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC")));
		assertTrue(refused, refused.contains("Your request could not be completed."));
		String saved = read(post("/portal/screen/BankSystemFeaturesScreen", beneficiaryUpload(formToken, id)
				.replace("option=", "company=DEMOCUST&option=").replace("BENEFICIARY_FILE_UPLOAD_MC", "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC")
				.replace("Saar", "Mosel")));
		assertTrue(saved, saved.contains("Mosel beneficiaries"));
		assertEquals(1, count("select count(*) from GTP_MASTER_ACCOUNT where ACCOUNT_NO = 'DE12500105170648489890'"
				+ " and COMPANY_ID = (select COMPANY_ID from GTP_COMPANY where ABBV_NAME = 'DEMOCUST')"));
	}

	/**
	 * the customer's user opens "Counterparty file upload", uploads a CSV of a counterparty (abbreviated name, name,
	 * address, e-mail) and submits it: the bundle CounterpartyUploadSave checks the file and saves the counterparty; an
	 * attachment not of the company is refused.
	 */
	@Test
	public void customerUploadsAFileOfCounterparties() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_CSF_COUNTERPARTY_UPLOAD"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String formToken = formToken(get(add.group(1).replace("&amp;", "&"), 200));
		String csv = "abbv_name,name,address_line_1,email\r\nRUHRSTAHL,Ruhr Stahl GmbH,Hafenweg 2,orders@ruhrstahl.example\r\n";
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(multipart("/portal/screen/GTPUploadScreen", new String[] {"token", formToken,
				"operation", "UPLOAD", "attachment_type", "attachment", "attachmentgroup", "", "validation_type", "", "file_name", "",
				"file_title", "Counterparties"}, "file", "counterparties.csv", csv.getBytes(StandardCharsets.UTF_8)));
		assertTrue(id.find());
		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", counterpartyUpload(formToken, "999999")));
		assertTrue(refused, refused.contains(message("FEATURES_ACTION_KO", messages.getProperty("FEATURES_COUNTERPARTY_UPLOAD"),
				messages.getProperty("FEATURES_ACTION_SUBMIT"))));
		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", counterpartyUpload(formToken, id.group(1))));
		assertTrue(saved, !saved.contains("Your request could not be completed."));
		assertEquals(1, count("select NUM_NEW from GTP_COUNTERPARTY_FILE_UPLOAD where STATUS = '03'"));
		String uploads = get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=CSTMRCOUNTERPARTYUPLOAD"
				+ "&option=COUNTERPARTY_FILE_UPLOAD&token=" + formToken, 200);
		assertTrue(uploads, uploads.contains("Ruhr counterparties") && uploads.contains("\"HEADER_BENEFICIARY_UPLOAD_STATUS\":\"Successful\""));
		assertEquals(1, count("select count(*) from GTP_MASTER_BENEFICIARY where ABBV_NAME = 'RUHRSTAHL'"));
	}

	/** the list of counterparty uploads draws a column for each field of the rows that its store answers */
	@Test
	public void customerCounterpartyUploadListHasTheColumnsOfItsRows() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_CSF_COUNTERPARTY_UPLOAD"), 200);
		for (String field : new String[] {"HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE", "HEADER_BENEFICIARY_UPLOAD_DESCRIPTION",
				"HEADER_BENEFICIARY_UPLOAD_STATUS", "ACTION"}) {
			assertTrue(field + "\n" + list, list.contains("field='" + field + "'"));
		}
	}

	private static String counterpartyUpload(String formToken, String attachmentId) throws Exception {
		String upload = "<counterparty_upload><brch_code>00001</brch_code><customer_abbv_name>DEMOCUST</customer_abbv_name>"
				+ "<entity>DEMOCUST</entity><description>Ruhr counterparties</description><attachment_id>" + attachmentId
				+ "</attachment_id></counterparty_upload>";
		return "option=COUNTERPARTY_FILE_UPLOAD&operation=SAVE_FEATURES&token=" + formToken + "&transactiondata=" + enc(upload);
	}

	/** The beneficiary upload as the page's script posts it (transactiondata: the fieldset's fields). */
	private static String beneficiaryUpload(String formToken, String attachmentId) throws Exception {
		String upload = "<beneficiary_upload><brch_code>00001</brch_code><customer_abbv_name>DEMOCUST</customer_abbv_name>"
				+ "<entity>DEMOCUST</entity><product_type>MT103</product_type><description>Saar beneficiaries</description>"
				+ "<attachment_id>" + attachmentId + "</attachment_id></beneficiary_upload>";
		return "option=BENEFICIARY_FILE_UPLOAD_MC&operation=SAVE_FEATURES&token=" + formToken + "&transactiondata=" + enc(upload);
	}

	/**
	 * the customer's user opens a beneficiary from its row (the form filled in), changes the city and saves it,
	 * then deletes it from its row; a delete of an account the company does not have is refused.
	 */
	@Test
	public void customerChangesAndDeletesABeneficiary() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_CSF_BENEFICIARIES"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String formToken = formToken(get(add.group(1).replace("&amp;", "&"), 200));
		String record = beneficiaryForm(formToken, "DE02370400440532013111").replace("Rhein+Textil", "Mosel+Garn");
		read(post("/portal/screen/CustomerSystemFeaturesScreen", record));
		int id = count("select ACCOUNT_ID from GTP_MASTER_ACCOUNT where COUNTERPARTY_NAME = 'Mosel Garn GmbH'");
		String rows = get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=CSTMRBENMASTERC"
				+ "&option=BENEFICIARY_MASTER_MAINTENANCE_MC&token=" + formToken, 200);
		String form = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=BENEFICIARY_MASTER_MAINTENANCE_MC"
				+ userLink(rows, "" + id, "MODIFY_FEATURES")));
		assertTrue(form, form.contains("value=\"MAKER_SAVE_FEATURES\"") && form.contains("value=\"Mosel Garn GmbH\""));
		String changed = read(post("/portal/screen/CustomerSystemFeaturesScreen", record.replace("Duesseldorf", "Trier")
				.replace(enc("</active_flag>"), enc("</active_flag><account_id>" + id + "</account_id>"))
				.replace("operation=SAVE_FEATURES", "operation=MAKER_SAVE_FEATURES&featureid=" + id)
				.replace("token=" + formToken, "token=" + formToken(form))));
		assertTrue(changed, changed.contains("(Mosel Garn GmbH)"));
		assertEquals(1, count("select count(*) from GTP_MASTER_ACCOUNT where ACCOUNT_ID = " + id + " and DOM = 'Trier'"));

		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=BENEFICIARY_MASTER_MAINTENANCE_MC"
				+ userLink(rows, "" + id, "DELETE_FEATURES").replace("featureid=" + id, "featureid=999999")));
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_ACTION_TRANSACTION_NOT_FOUND").replaceAll(".*\\{1\\}", "")));
		String deleted = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=BENEFICIARY_MASTER_MAINTENANCE_MC"
				+ userLink(rows, "" + id, "DELETE_FEATURES")));
		assertTrue(deleted, deleted.contains("(Mosel Garn GmbH)"));
		assertEquals(0, count("select count(*) from GTP_MASTER_ACCOUNT where ACCOUNT_ID = " + id));
	}

	/**
	 * the customer's administrator opens "Administration" / "Users", creates a user with a role; the list shows
	 * the user, who logs in with the menu of the role's permissions and not the administrator's; a login in use is
	 * refused with the code's message and nothing is saved.
	 */
	@Test
	public void customerAdministratorCreatesAUser() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_USERS"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("value=\"CUSTOMER_USER\"") && form.contains("value=\"DEMOCUST\" name=\"company_abbv_name\""));
		Matcher formToken = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(form);
		assertTrue(form, formToken.find());

		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", customerUserForm(formToken.group(1))));
		assertTrue(saved, saved.contains("(CLERK)"));
		String rows = get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=USRACCMC"
				+ "&option=USER_ACCOUNT_MAINTENANCE_MC&token=" + formToken.group(1), 200);
		assertTrue(rows, rows.contains("CLERK"));

		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", customerUserForm(formToken.group(1))));
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_USER_ALREADY_EXIST")));
		assertEquals(1, count("select count(*) from GTP_USER where LOGIN_ID = 'CLERK'"));

		String home = logIn("DEMOCUST", "CLERK", "Desk2027xy");
		assertTrue(home, home.contains(">" + messages.getProperty("MENU_LC") + "<")
				&& !home.contains(">" + messages.getProperty("MENU_CSF_USERS") + "<"));
	}

	/**
	 * the customer's administrator opens a user from its row (its names filled in, its role ticked), changes the last
	 * name and the list shows it. A change of a login the company does not have is refused.
	 */
	@Test
	public void customerAdministratorChangesAUser() throws Exception {
		String rows = newCustomerUser("CLERKC");
		String form = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=USER_ACCOUNT_MAINTENANCE_MC" + userLink(rows, "CLERKC", "MODIFY_FEATURES")));
		assertTrue(form, form.contains("value=\"MAKER_SAVE_FEATURES\"") && form.contains("value=\"Clerk\" name=\"last_name\"")
				&& form.contains("checked value=\"CUSTOMER_USER\""));
		Matcher formToken = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(form);
		assertTrue(form, formToken.find());
		String user = customerUserForm(formToken.group(1)).replace("CLERK", "CLERKC").replace("Clerk", "Baker")
				.replace("operation=SAVE_FEATURES", "operation=MAKER_SAVE_FEATURES");
		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", user.replace("CLERKC", "NOSUCHUSER") + "&featureid=NOSUCHUSER"));
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_ACTION_TRANSACTION_NOT_FOUND").replaceAll(".*\\{1\\}", "")));
		String changed = read(post("/portal/screen/CustomerSystemFeaturesScreen", user + "&featureid=CLERKC"));
		assertTrue(changed, changed.contains("(CLERKC)"));
		assertEquals(1, count("select count(*) from GTP_USER where LOGIN_ID = 'CLERKC' and LAST_NAME = 'Baker'"));
	}

	/**
	 * the customer's administrator opens "Passwords of the users", gives a user a new password from its row, with
	 * which the user logs in; a confirmation that differs is refused (FEATURES_INVALID_CONFIRM_PASSWORD).
	 */
	@Test
	public void customerAdministratorSetsAUsersPassword() throws Exception {
		newCustomerUser("CLERKP");
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_USER_PASSWORDS"), 200);
		String link = userLink(gridData(list), "CLERKP", "MODIFY_FEATURES");
		String form = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=USER_AUTHENTICATION_MAINTENANCE_MC" + link));
		assertTrue(form, form.contains("value=\"MAKER_SAVE_FEATURES\"") && form.contains("name=\"password_confirm\""));
		String save = "option=USER_AUTHENTICATION_MAINTENANCE_MC&operation=MAKER_SAVE_FEATURES&featureid=CLERKP&token="
				+ formToken(form) + "&transactiondata=";
		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", save + enc("<static_user><login_id>CLERKP</login_id>"
				+ "<password_value>Fresh2027ab</password_value><password_confirm>Fresh2027ac</password_confirm></static_user>")));
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_INVALID_CONFIRM_PASSWORD")));
		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", save + enc("<static_user><login_id>CLERKP</login_id>"
				+ "<password_value>Fresh2027ab</password_value><password_confirm>Fresh2027ab</password_confirm></static_user>")));
		assertTrue(saved, saved.contains("(CLERKP)"));
		assertTrue(logIn("DEMOCUST", "CLERKP", "Fresh2027ab").contains(">" + messages.getProperty("MENU_LC") + "<"));
	}

	/** the customer's administrator deletes a user from its row, who leaves the list; an unknown login is refused. */
	@Test
	public void customerAdministratorDeletesAUser() throws Exception {
		String rows = newCustomerUser("CLERKX");
		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=USER_ACCOUNT_MAINTENANCE_MC"
				+ userLink(rows, "CLERKX", "DELETE_FEATURES").replace("featureid=CLERKX", "featureid=NOSUCHUSER")));
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_ACTION_TRANSACTION_NOT_FOUND").replaceAll(".*\\{1\\}", "")));
		String deleted = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=USER_ACCOUNT_MAINTENANCE_MC" + userLink(rows, "CLERKX", "DELETE_FEATURES")));
		assertTrue(deleted, deleted.contains("(CLERKX)"));
		assertEquals(0, count("select count(*) from GTP_USER where LOGIN_ID = 'CLERKX'"));
	}

	/** Creates a user of DEMOCUST as its administrator and returns the users list's rows (MCCustomerSystemSearchAction). */
	private static String newCustomerUser(String login) throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_USERS"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		Matcher formToken = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(get(add.group(1).replace("&amp;", "&"), 200));
		assertTrue(formToken.find());
		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", customerUserForm(formToken.group(1)).replace("CLERK", login)));
		assertTrue(saved, saved.contains("(" + login + ")"));
		return get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=USRACCMC"
				+ "&option=USER_ACCOUNT_MAINTENANCE_MC&token=" + formToken.group(1), 200);
	}

	/** The parameters (operation, featureid, token) of a row's link of the users list. */
	private static String userLink(String rows, String login, String operation) {
		Matcher link = Pattern.compile("params: \\[[^\\]]*\\]").matcher(rows);
		boolean found = false;
		while (!found && link.find()) {
			found = link.group().contains("name:'operation',value:'" + operation + "'") && link.group().contains("name:'featureid',value:'" + login + "'");
		}
		assertTrue(rows, found);
		Matcher token = Pattern.compile("name:'token',value:'([0-9a-f]+)'").matcher(link.group());
		assertTrue(link.group(), token.find());
		return "&operation=" + operation + "&featureid=" + login + "&token=" + token.group(1);
	}

	/**
	 * the customer's administrator opens "Authorisation matrix", adds a line for the banker's guarantees whose
	 * level is the customer's authoriser role (V30) and finds it in the grid's rows; a line without an entity is
	 * refused with the code's message, the same line a second time too, and nothing more is saved.
	 */
	@Test
	public void customerAdministratorAddsAMatrixLine() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_AUTHORISATION"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("<option value=\"300\">CUSTOMER_AUTHORISER") && form.contains("value=\"BG\""));
		Matcher formToken = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(form);
		assertTrue(form, formToken.find());

		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", matrixForm(formToken.group(1), "DEMOCUST")));
		assertTrue(saved, saved.contains(messages.getProperty("FEATURES_AUTHORISATION")) && saved.contains(
				messages.getProperty("FEATURES_ACTION_SUBMIT")));
		String rows = get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=AUTHORMC"
				+ "&option=AUTHORISATION_MAINTENANCE_MC&token=" + formToken.group(1), 200);
		assertTrue(rows, rows.contains("\"AMOUNT\":\"250,000.00\"") && rows.contains("\"CURCODE\":\"USD\""));
		assertEquals(1, count("select count(*) from GTP_MATRIX m join GTP_MATRIX_ROLE r on r.MATRIX_ID = m.MATRIX_ID"
				+ " where m.COMPANY_ID = 2 and m.PRODUCT_CODE = 'BG' and m.ENTITY = 'DEMOCUST' and m.ISO_CODE = 'USD'"
				+ " and m.LMT_AMT = 250000 and r.ROLE_ID = 300"));

		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", matrixForm(formToken.group(1), "")));
		assertTrue(refused, refused.contains(messages.getProperty("ENTITY_EMPTY_KO")));
		String again = read(post("/portal/screen/CustomerSystemFeaturesScreen", matrixForm(formToken.group(1), "DEMOCUST")));
		assertTrue(again, again.contains(messages.getProperty("FEATURES_EXIST_KO")));
		assertEquals(1, count("select count(*) from GTP_MATRIX where COMPANY_ID = 2 and PRODUCT_CODE = 'BG' and ISO_CODE = 'USD'"));
	}

	/**
	 * the customer's administrator opens "Entities", adds an entity with the customer's authoriser role and finds it
	 * in the grid's rows; a second entity of the same abbreviated name is refused with the code's message and nothing
	 * more is saved.
	 */
	@Test
	public void customerAdministratorAddsAnEntity() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_ENTITIES"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("value=\"300\""));
		Matcher formToken = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(form);
		assertTrue(form, formToken.find());

		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", entityForm(formToken.group(1))));
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", messages.getProperty("FEATURES_ENTITY"),
				messages.getProperty("FEATURES_ACTION_SUBMIT"))));
		String rows = get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=CENTMC"
				+ "&option=CUSTOMER_ENTITY_MAINTENANCE_MC&token=" + formToken.group(1), 200);
		assertTrue(rows, rows.contains("DEMOSUB"));
		assertEquals(1, count("select count(*) from GTP_ENTITY e join GTP_ENTITY_ROLE r on r.ENTITY_ID = e.ENTITY_ID"
				+ " where e.ABBV_NAME = 'DEMOSUB' and e.COMPANY_ID = '2' and r.ROLE_ID = 300"));

		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", entityForm(formToken.group(1))));
		assertTrue(refused, refused.contains(message("FEATURES_ENTITY_ABBV_NAME_EXISTS", "DEMOSUB")));
		assertEquals(1, count("select count(*) from GTP_ENTITY where ABBV_NAME = 'DEMOSUB'"));
	}

	/**
	 * the customer's administrator deletes an entity from its row, which leaves the company; the company's default
	 * entity (DEMOCUST, id 1, its users' default) is refused (FEATURES_DELETE_DEFAULT_ENTITY).
	 */
	@Test
	public void customerAdministratorDeletesAnEntity() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_ENTITIES"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		Matcher formToken = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(get(add.group(1).replace("&amp;", "&"), 200));
		assertTrue(formToken.find());
		read(post("/portal/screen/CustomerSystemFeaturesScreen", entityForm(formToken.group(1)).replace("DEMOSUB", "DEMOOLD")));
		String id = String.valueOf(count("select ENTITY_ID from GTP_ENTITY where ABBV_NAME = 'DEMOOLD'"));
		String rows = get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=CENTMC"
				+ "&option=CUSTOMER_ENTITY_MAINTENANCE_MC&token=" + formToken.group(1), 200);
		String link = userLink(rows, id, "DELETE_FEATURES");
		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=CUSTOMER_ENTITY_MAINTENANCE_MC"
				+ link.replace("featureid=" + id, "featureid=1")));
		assertTrue(refused, refused.contains(message("FEATURES_DELETE_DEFAULT_ENTITY", messages.getProperty("FEATURES_ENTITY"),
				messages.getProperty("FEATURES_ACTION_DELETE"))));
		String deleted = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=CUSTOMER_ENTITY_MAINTENANCE_MC" + link));
		assertTrue(deleted, deleted.contains(message("FEATURES_ACTION_OK", messages.getProperty("FEATURES_ENTITY"),
				messages.getProperty("FEATURES_ACTION_DELETE"))));
		assertEquals(0, count("select count(*) from GTP_ENTITY where ABBV_NAME = 'DEMOOLD'"));
		assertEquals(1, count("select count(*) from GTP_ENTITY where ENTITY_ID = 1"));
	}

	/**
	 * the customer's administrator opens an entity from its row (filled in, its role ticked), changes the city and
	 * saves it; a save without the entity (featureid) is refused (FEATURES_KO).
	 */
	@Test
	public void customerAdministratorChangesAnEntity() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_ENTITIES"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String token = formToken(get(add.group(1).replace("&amp;", "&"), 200));
		read(post("/portal/screen/CustomerSystemFeaturesScreen", entityForm(token).replace("DEMOSUB", "DEMOMOD")));
		String id = String.valueOf(count("select ENTITY_ID from GTP_ENTITY where ABBV_NAME = 'DEMOMOD'"));
		String rows = get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=CENTMC"
				+ "&option=CUSTOMER_ENTITY_MAINTENANCE_MC&token=" + token, 200);
		String form = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=CUSTOMER_ENTITY_MAINTENANCE_MC"
				+ userLink(rows, id, "MODIFY_FEATURES")));
		assertTrue(form, form.contains("value=\"MAKER_SAVE_FEATURES\"") && form.contains("value=\"DEMOMOD\"")
				&& form.contains("checked value=\"300\""));
		String save = entityForm(formToken(form)).replace("DEMOSUB", "DEMOMOD").replace("Southampton", "Portsmouth")
				.replace("operation=SAVE_FEATURES", "operation=MAKER_SAVE_FEATURES");
		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", save));
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_KO")));
		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", save + "&featureid=" + id));
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", messages.getProperty("FEATURES_ENTITY"),
				messages.getProperty("FEATURES_ACTION_SUBMIT"))));
		assertEquals(1, count("select count(*) from GTP_ENTITY where ENTITY_ID = " + id + " and ABBV_NAME = 'DEMOMOD' and DOM = 'Portsmouth'"));
	}

	/**
	 * the customer's administrator opens a matrix line from its row (filled in, its level's role chosen), raises the
	 * limit and saves it; a save of a line that does not exist is refused.
	 */
	@Test
	public void customerAdministratorChangesAMatrixLine() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_AUTHORISATION"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String token = formToken(get(add.group(1).replace("&amp;", "&"), 200));
		read(post("/portal/screen/CustomerSystemFeaturesScreen", matrixForm(token, "DEMOCUST").replace("USD", "GBP")));
		String id = String.valueOf(count("select MATRIX_ID from GTP_MATRIX where COMPANY_ID = 2 and ISO_CODE = 'GBP'"));
		String rows = get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=AUTHORMC"
				+ "&option=AUTHORISATION_MAINTENANCE_MC&token=" + token, 200);
		String form = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=AUTHORISATION_MAINTENANCE_MC"
				+ userLink(rows, id, "MODIFY_FEATURES")));
		assertTrue(form, form.contains("value=\"MAKER_SAVE_FEATURES\"") && form.contains("value=\"GBP\"")
				&& form.contains("value=\"300\" selected"));
		String save = matrixForm(formToken(form), "DEMOCUST").replace("USD", "GBP").replace("250000", "300000")
				.replace("operation=SAVE_FEATURES", "operation=MAKER_SAVE_FEATURES&featureid=" + id);
		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen",
				save.replace(enc("<company_id>"), enc("<matrix_id>999999</matrix_id><company_id>"))));
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_ACTION_TRANSACTION_NOT_FOUND").replaceAll(".*\\{1\\}", "")));
		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen",
				save.replace(enc("<company_id>"), enc("<matrix_id>" + id + "</matrix_id><branch_code>00001</branch_code><company_id>"))));
		assertTrue(saved, saved.contains(messages.getProperty("FEATURES_AUTHORISATION")));
		assertEquals(1, count("select count(*) from GTP_MATRIX where MATRIX_ID = " + id + " and LMT_AMT = 300000"));
		assertEquals(1, count("select count(*) from GTP_MATRIX_ROLE where MATRIX_ID = " + id + " and ROLE_ID = 300"));
	}

	/** the matrix lines asked with a sort direction and no sort column come in the default order. */
	@Test
	public void matrixLinesWithASortDirectionOnly() throws Exception {
		Matcher listToken = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(get(menuLink(logIn("DEMOCUST", "ADMIN"),
				"MENU_CSF_AUTHORISATION"), 200));
		assertTrue(listToken.find());
		String rows = get("/portal/screen/AjaxScreen/action/CustomerSystemSearchAction?ajaxoption=AUTHOR"
				+ "&option=AUTHORISATION_MAINTENANCE&order_type=desc&token=" + listToken.group(1), 200);
		assertTrue(rows, rows.contains("\"PRODUCTCODE\":\"FT\""));
	}

	/**
	 * the customer's administrator opens "Roles", changes the description of a role from its row and the list shows
	 * it; the company's default administrator role is refused (FEATURES_DEFAULT_ROLE_DELETE_KO).
	 */
	@Test
	public void customerAdministratorDescribesARole() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_ROLES"), 200);
		String link = userLink(gridData(list), "CUSTOMER_VIEWER", "MODIFY_FEATURES");
		String form = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=ROLE_MAINTENANCE_MC" + link));
		assertTrue(form, form.contains("value=\"MAKER_SAVE_FEATURES\"") && form.contains("value=\"CUSTOMER_VIEWER\""));
		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=ROLE_MAINTENANCE_MC"
				+ link.replace("CUSTOMER_VIEWER", "sy_admin_user")));
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_DEFAULT_ROLE_DELETE_KO").replace("'", "")));
		String role = "<role_record><name>CUSTOMER_VIEWER</name><roletype>01</roletype><roledest>03</roledest>"
				+ "<role_description>Read-only viewer</role_description></role_record>";
		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=ROLE_MAINTENANCE_MC&operation=MAKER_SAVE_FEATURES"
				+ "&featureid=CUSTOMER_VIEWER&token=" + formToken(form) + "&transactiondata=" + enc(role)));
		assertTrue(saved, saved.contains("(CUSTOMER_VIEWER)"));
		assertTrue(gridData(list).contains("Read-only viewer"));
	}

	/**
	 * the customer's administrator opens "External accounts", adds an account with another bank for its entity, the
	 * list shows it; the same number at the same bank again is refused; the row's Modify and Delete.
	 */
	@Test
	public void customerAdministratorKeepsAnExternalAccount() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_EXTERNAL_ACCOUNTS"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		Matcher reference = Pattern.compile("name=\"external_acc_reference\"><option value=\"([^\"]+)\"").matcher(form);
		assertTrue(form, reference.find());
		String account = "<external_account><external_acc_reference>" + reference.group(1) + "</external_acc_reference>"
				+ "<bank_abbv_name>DEMOBANK</bank_abbv_name><account_no>GB94BARC10201530093459</account_no><acct_name>Payroll"
				+ "</acct_name><description>Salaries</description><cur_code>GBP</cur_code><iso_code>BARCGB22</iso_code>"
				+ "<bank_name>Barclays</bank_name><country>GB</country></external_account>";
		String save = "option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC&operation=SAVE_FEATURES&entity=DEMOCUST&token=" + formToken(form)
				+ "&transactiondata=" + enc(account);
		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", save));
		assertTrue(saved, saved.contains("(GB94BARC10201530093459)"));
		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", save));
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_EXTERNAL_ACCOUNT_ALREADY_EXIST")));
		String id = String.valueOf(count("select ACCOUNT_ID from GTP_ACCOUNT where ACCOUNT_NO = 'GB94BARC10201530093459'"));
		String rows = gridData(list);
		form = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC"
				+ userLink(rows, id, "MODIFY_FEATURES")));
		assertTrue(form, form.contains("value=\"MAKER_SAVE_FEATURES\"") && form.contains("value=\"Salaries\""));
		read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC&operation=MAKER_SAVE_FEATURES"
				+ "&entity=DEMOCUST&featureid=" + id + "&token=" + formToken(form) + "&transactiondata=" + enc(account.replace("Salaries", "Bonuses"))));
		assertEquals(1, count("select count(*) from GTP_ACCOUNT where ACCOUNT_ID = " + id + " and DESCRIPTION = 'Bonuses'"));
		read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC" + userLink(rows, id, "DELETE_FEATURES")));
		assertFalse(gridData(list).contains("GB94BARC10201530093459"));
	}

	/** an external account for an entity that is not one of the company's is refused, and nothing is saved. */
	@Test
	public void externalAccountForAnEntityNotTheCompanysIsRefused() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_EXTERNAL_ACCOUNTS"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		Matcher reference = Pattern.compile("name=\"external_acc_reference\"><option value=\"([^\"]+)\"").matcher(form);
		assertTrue(form, reference.find());
		String account = "<external_account><external_acc_reference>" + reference.group(1) + "</external_acc_reference>"
				+ "<bank_abbv_name>DEMOBANK</bank_abbv_name><account_no>GB82WEST12345698765432</account_no><acct_name>Rent"
				+ "</acct_name><cur_code>GBP</cur_code><iso_code>WESTGB22</iso_code><bank_name>Westminster</bank_name>"
				+ "<country>GB</country></external_account>";
		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC"
				+ "&operation=SAVE_FEATURES&entity=LYONTEX-FR&token=" + formToken(form) + "&transactiondata=" + enc(account)));
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_KO")));
		assertEquals(0, count("select count(*) from GTP_ACCOUNT where ACCOUNT_NO = 'GB82WEST12345698765432'"));
	}

	/** the customer's administrator deletes a matrix line from its row; a line that does not exist is refused. */
	@Test
	public void customerAdministratorDeletesAMatrixLine() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_AUTHORISATION"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		Matcher formToken = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(get(add.group(1).replace("&amp;", "&"), 200));
		assertTrue(formToken.find());
		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", matrixForm(formToken.group(1), "DEMOCUST").replace("USD", "EUR")));
		assertTrue(saved, count("select count(*) from GTP_MATRIX where COMPANY_ID = 2 and ISO_CODE = 'EUR'") == 1);
		String id = String.valueOf(count("select MATRIX_ID from GTP_MATRIX where COMPANY_ID = 2 and ISO_CODE = 'EUR'"));
		String rows = get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=AUTHORMC"
				+ "&option=AUTHORISATION_MAINTENANCE_MC&token=" + formToken.group(1), 200);
		String link = userLink(rows, id, "DELETE_FEATURES");
		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=AUTHORISATION_MAINTENANCE_MC"
				+ link.replace("featureid=" + id, "featureid=999999")));
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_ACTION_TRANSACTION_NOT_FOUND").replaceAll(".*\\{1\\}", "")));
		String deleted = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=AUTHORISATION_MAINTENANCE_MC" + link));
		assertTrue(deleted, deleted.contains(messages.getProperty("FEATURES_AUTHORISATION")));
		assertEquals(0, count("select count(*) from GTP_MATRIX where COMPANY_ID = 2 and ISO_CODE = 'EUR'"));
	}

	/** The entity form as the page's script posts it (transactiondata: the fieldset's fields and the roles ticked). */
	private static String entityForm(String formToken) throws Exception {
		String entity = "<entity_record><company_id>2</company_id><company_abbv_name>DEMOCUST</company_abbv_name>"
				+ "<brch_code>00001</brch_code><abbv_name>DEMOSUB</abbv_name><name>Demo Customer Subsidiary</name>"
				+ "<address_line_1>1 Harbour Road</address_line_1><dom>Southampton</dom><country>GB</country>"
				+ "<contact_email>sub@democust.example</contact_email><role><role_id>300</role_id></role></entity_record>";
		return "option=CUSTOMER_ENTITY_MAINTENANCE_MC&operation=SAVE_FEATURES&token=" + formToken + "&transactiondata=" + enc(entity);
	}

	/**
	 * the customer's administrator opens "Company logo", uploads a PNG through the form (multipart logofile, the
	 * operation UPLOAD) and gets the image back from GetCustomerLogo with the id of the answer; a file that is not an
	 * image is refused with the code's message and nothing is saved.
	 */
	@Test
	public void customerAdministratorUploadsTheLogo() throws Exception {
		String form = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_LOGO"), 200);
		assertTrue(form, form.contains("name=\"logofile\"") && form.contains("value=\"UPLOAD\""));
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", png);

		String answer = uploadLogo("logo.png", png.toByteArray());
		Matcher id = Pattern.compile("'success',details: \\{name:'logo.png',size:'[0-9]+',format:'png',imagewidth:'4',imageheight:'3',id:'([0-9]+)'")
				.matcher(answer);
		assertTrue(answer, id.find());
		HttpURLConnection logo = open("/portal/screen/AjaxScreen/action/GetCustomerLogo?logoid=" + id.group(1));
		assertEquals(200, logo.getResponseCode());
		assertEquals(java.util.Arrays.toString(png.toByteArray()), java.util.Arrays.toString(read(logo).getBytes(StandardCharsets.ISO_8859_1)));

		String refused = uploadLogo("logo.txt", "not an image".getBytes(StandardCharsets.UTF_8));
		assertTrue(refused, refused.contains("'failure'") && refused.contains(message("ERROR_FORBIDDEN_EXT_MSG", "PNG, JPG, JPEG, GIF")));
		assertEquals(1, count("select count(*) from GTP_STATIC_LOGO where COMPANY_ID = 2"));
	}

	/**
	 * the customer's administrator posts the upload with the logo id of another company's logo: it is refused and
	 * that company's logo stays as it was.
	 */
	@Test
	public void customerAdministratorMayNotReplaceAnotherCompanysLogo() throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", ""); Statement st = con.createStatement()) {
			st.executeUpdate("insert into GTP_STATIC_LOGO (LOGO_ID, BRCH_CODE, COMPANY_ID, FILE_NAME, STATUS) values (990001, '00001', 530, 'lyontex.png', '01')");
		}
		logIn("DEMOCUST", "ADMIN");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
		String answer = multipart("/portal/screen/GTPUploadLogoScreen", new String[] {"token", token, "operation", "UPLOAD", "logoid", "990001"},
				"logofile", "logo.png", png.toByteArray());
		assertTrue(answer, answer.contains("'failure'"));
		assertEquals(1, count("select count(*) from GTP_STATIC_LOGO where LOGO_ID = 990001 and COMPANY_ID = 530 and FILE_NAME = 'lyontex.png'"));
	}

	/** The logo form as the browser posts it (multipart: the session's token, the operation, the file logofile). */
	private static String uploadLogo(String name, byte[] content) throws Exception {
		return multipart("/portal/screen/GTPUploadLogoScreen", new String[] {"token", token, "operation", "UPLOAD"}, "logofile", name, content);
	}

	/** A form with a file as the browser posts it (multipart: the fields, name and value in turn, then the file). */
	private static String multipart(String path, String[] fields, String fileField, String name, byte[] content) throws Exception {
		String boundary = "----portal" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < fields.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1]
					+ "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + name
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(content);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		HttpURLConnection con = open(path);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.toByteArray());
		}
		assertEquals(200, con.getResponseCode());
		return read(con);
	}

	/** The matrix line as the page's script posts it (transactiondata: the fieldset's fields and a level per role). */
	private static String matrixForm(String formToken, String entity) throws Exception {
		String line = "<matrix_record><company_id>2</company_id><brch_code>00001</brch_code><wild_card_ind>111</wild_card_ind>"
				+ "<amt_type>0</amt_type>" + (entity.isEmpty() ? "" : "<entity>" + entity + "</entity>")
				+ "<product_code>BG</product_code><sub_product_code>*</sub_product_code><tnx_type_code>*</tnx_type_code>"
				+ "<sub_tnx_type_code>*</sub_tnx_type_code><iso_code>USD</iso_code><lmt_amt>250000.00</lmt_amt>"
				+ "<sequential>N</sequential><level><role_id>300</role_id></level></matrix_record>";
		return "option=AUTHORISATION_MAINTENANCE_MC&operation=SAVE_FEATURES&token=" + formToken + "&transactiondata=" + enc(line);
	}

	/** The user form as the page's script posts it (transactiondata: the fieldset's fields and the roles ticked). */
	private static String customerUserForm(String formToken) throws Exception {
		String user = "<static_user><company_abbv_name>DEMOCUST</company_abbv_name><company_id>2</company_id>"
				+ "<language>en</language><time_zone>GMT</time_zone><country>GB</country><cur_code>USD</cur_code>"
				+ "<actv_flag>A</actv_flag><login_id>CLERK</login_id><first_name>Chris</first_name><last_name>Clerk</last_name>"
				+ "<email>chris@democust.example</email><password_value>Desk2027xy</password_value>"
				+ "<password_confirm>Desk2027xy</password_confirm><group_record><group_abbv_name>global</group_abbv_name>"
				+ "<role><name>CUSTOMER_USER</name></role></group_record></static_user>";
		return "option=USER_ACCOUNT_MAINTENANCE_MC&operation=SAVE_FEATURES&token=" + formToken + "&transactiondata=" + enc(user);
	}

	/**
	 * the customer's user opens "Administration" / "Accounts", adds an account through the form and finds it in the
	 * list (the grid's Ajax action); an account of no company of the user (the REST account 1 of V3) is not saved over.
	 */
	@Test
	public void customerAddsAnAccount() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_CSF_ACCOUNTS"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_ACCOUNT[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		Matcher formToken = Pattern.compile("<input[^>]*name=\"token\"[^>]*value=\"([^\"]+)\"|<input[^>]*value=\"([^\"]+)\"[^>]*name=\"token\"").matcher(form);
		Matcher accountId = Pattern.compile("<input[^>]*name=\"account_id\"[^>]*value=\"(\\d+)\"|<input[^>]*value=\"(\\d+)\"[^>]*name=\"account_id\"").matcher(form);
		assertTrue(form, formToken.find() && accountId.find() && form.contains("value=\"\" name=\"bank_name\""));
		String tok = formToken.group(1) != null ? formToken.group(1) : formToken.group(2);
		String id = accountId.group(1) != null ? accountId.group(1) : accountId.group(2);

		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", accountForm(tok, id)));
		assertTrue(saved, saved.contains(messages.getProperty("ACTION_SAVE_STATIC_DATA_SUCCESSFUL")));
		String rows = get("/portal/screen/AjaxScreen/action/AccountsManagementSearchAction?ajaxoption=BENEFICIARY_ACCOUNT"
				+ "&COMPANYID=2&token=" + tok, 200);
		assertTrue(rows, rows.contains("DE44500105175407324931") && rows.contains("Rhine supplier"));

		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", accountForm(tok, "1")));
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_MSG_SAVEACCOUNT_SAVE")));
		assertEquals(1, count("select count(*) from GTP_ACCOUNT where ACCOUNT_ID = 1 and DESCRIPTION = 'Current account'"));
	}

	/**
	 * the customer's user opens "Administration" / "Billers", finds its bank's biller (V197), opens the link form
	 * and saves it with its reference; "Bill payees" lists it. Without the reference the bill payee is not valid and
	 * is not saved (BillPayee.isValid, which the save reads).
	 */
	@Test
	public void customerLinksABillPayee() throws Exception {
		get(menuLink(logIn("DEMOCUST", "USER"), "MENU_CSF_BILLERS"), 200);
		String billers = get("/portal/screen/AjaxScreen/action/AccountsManagementSearchAction?ajaxoption=AVAILABLE_BILL_ACCOUNT"
				+ "&COMPANYID=2&token=" + token, 200);
		assertTrue(billers, billers.contains("Thames Water") && billers.contains("970"));
		String form = read(post("/portal/screen/CustomerSystemFeaturesScreen",
				"option=AVAILABLE_BILL_MAINTENANCE&operation=ADD_ACCOUNT&accountid=970&token=" + token));
		assertTrue(form, form.contains("name=\"client_reference\""));
		Matcher formToken = Pattern.compile("<input[^>]*name=\"token\"[^>]*value=\"([^\"]+)\"|<input[^>]*value=\"([^\"]+)\"[^>]*name=\"token\"").matcher(form);
		assertTrue(form, formToken.find());
		String tok = formToken.group(1) != null ? formToken.group(1) : formToken.group(2);

		read(post("/portal/screen/CustomerSystemFeaturesScreen", billForm(tok, "")));
		assertEquals(0, count("select count(*) from GTP_BILL where ACCOUNT_ID = 970"));

		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", billForm(tok, "TW-778812")));
		assertTrue(saved, saved.contains(messages.getProperty("ACTION_SAVE_STATIC_DATA_SUCCESSFUL")));
		String payees = get(menuLink(get("/portal/screen/GTPHome", 200), "MENU_CSF_BILL_PAYEES"), 200);
		assertTrue(payees, payees.matches("(?s).*field='REFERENCE'[^>]*>Reference</th>.*"));
		String rows = get("/portal/screen/AjaxScreen/action/AccountsManagementSearchAction?ajaxoption=BILL_ACCOUNT"
				+ "&COMPANYID=2&token=" + token, 200);
		assertTrue(rows, rows.contains("TW-778812") && rows.contains("Thames Water"));
		assertTrue(rows, rows.contains("MODIFY_ACCOUNT") && rows.contains("DELETE_ACCOUNT"));
		String modify = read(post("/portal/screen/CustomerSystemFeaturesScreen",
				"option=BILL_PAYEE_MAINTENANCE&operation=MODIFY_ACCOUNT&accountid=970&token=" + token));
		assertTrue(modify, modify.contains("TW-778812"));
		String deleted = read(post("/portal/screen/CustomerSystemFeaturesScreen",
				"option=BILL_PAYEE_MAINTENANCE&operation=DELETE_ACCOUNT&accountid=970&token=" + token));
		assertTrue(deleted, deleted.contains(messages.getProperty("ACTION_DELETE_STATIC_DATA_SUCCESSFUL")));
		assertEquals(0, count("select count(*) from GTP_BILL where ACCOUNT_ID = 970"));
	}

	/**
	 * the customer's user opens "Accounts with other banks", the upload form of its account with Fabrikam Bank
	 * (V235) and uploads that bank's MT940 statement: its line shows in the account's statement (external movements).
	 * A statement of another account is refused and nothing is saved.
	 */
	@Test
	public void customerUploadsAnMT940Statement() throws Exception {
		get(menuLink(logIn("DEMOCUST", "USER"), "MENU_CSF_OTHER_ACCOUNTS"), 200);
		String rows = get("/portal/screen/AjaxScreen/action/AccountsManagementSearchAction?ajaxoption=OTHER_ACCOUNT"
				+ "&COMPANYID=2&token=" + token, 200);
		assertTrue(rows, rows.contains("0023500001") && rows.contains("UPLOAD_ACCOUNT"));
		String form = read(post("/portal/screen/CustomerSystemFeaturesScreen",
				"option=OTHER_ACCOUNT_MAINTENANCE&operation=UPLOAD_ACCOUNT&accountid=2350&token=" + token));
		Matcher formToken = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(form);
		assertTrue(form, form.contains("name=\"mt940file\"") && formToken.find());
		String[] fields = {"token", formToken.group(1), "option", "OTHER_ACCOUNT_MAINTENANCE", "operation", "SAVE_MT940", "accountid", "2350"};
		String mt940 = "{1:F01DEMOGB22AXXX0000000000}{2:O9401200261210FABKDEFFAXXX00000000002612101200N}{4:\r\n:20:FAB1210\r\n"
				+ ":25:0023500001\r\n:28C:1/1\r\n:60F:C261209EUR10000,00\r\n:61:2612101210C2500,00NTRFINV-88//FB8801\r\n"
				+ ":86:Invoice 88 paid by Tailspin Toys\r\n:62F:C261210EUR12500,00\r\n-}";

		String refused = multipart("/portal/screen/CustomerSystemFeaturesScreen", fields, "mt940file", "other.txt",
				mt940.replace("0023500001", "0060000001").getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_MSG_MT940_UPLOAD")));
		assertEquals(0, count("select count(*) from GTP_ACCOUNT_STATEMENT where ACCOUNT_ID in (60, 2350) and DESCRIPTION = 'FAB1210'"));

		String saved = multipart("/portal/screen/CustomerSystemFeaturesScreen", fields, "mt940file", "fab1210.txt",
				mt940.getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(saved, saved.contains(messages.getProperty("ACTION_MT940_UPLOAD_SUCCESSFUL")));
		String page = read(post(menuLink(get("/portal/screen/GTPHome", 200), "MENU_AB_STATEMENT"), "entity=DEMOCUST&account_id=2350"
				+ "&owner_type=05&bic_code=&account_no=0023500001&stmtrange=5&create_date=2026-12-01&create_date2=2026-12-31"));
		Matcher store = Pattern.compile("url='([^']*GetAccountStatementJSONData[^']*/accountStatementExternalMovements.xml)'").matcher(page);
		Matcher query = Pattern.compile("query=\"\\{([^}]*)\\}\"").matcher(page);
		assertTrue(page, store.find() && query.find(store.start()));
		StringBuilder search = new StringBuilder("start=0&count=50&token=" + token);
		for (Matcher pair = Pattern.compile("(\\w+):'([^']*)'").matcher(query.group(1)); pair.find();) {
			search.append('&').append(pair.group(1)).append('=').append(pair.group(2));
		}
		String lines = read(post(store.group(1), search.toString()));
		assertTrue(lines, lines.contains("Invoice 88 paid by Tailspin Toys") && lines.contains("2,500.00"));
	}

	/** The bill payee form as the page's script posts it (transactiondata: the fieldset's fields). */
	private static String billForm(String formToken, String reference) throws Exception {
		String record = "<bill_payee><company_id>2</company_id><brch_code>00001</brch_code><account_id>970</account_id>"
				+ "<description>Thames Water</description><actv_flag>Y</actv_flag><client_reference>" + reference
				+ "</client_reference></bill_payee>";
		return "option=BILL_PAYEE_MAINTENANCE&operation=SAVE_BILL&token=" + formToken + "&transactiondata=" + enc(record);
	}

	/** The account form as the page's script posts it (transactiondata: the fieldset's fields). */
	private static String accountForm(String formToken, String accountId) throws Exception {
		String record = "<account><account_id>" + accountId + "</account_id><account_type>00</account_type>"
				+ "<owner_type>02</owner_type><format>99</format><brch_code>00001</brch_code><actv_flag>Y</actv_flag>"
				+ "<account_no>DE44500105175407324931</account_no><description>Rhine supplier</description>"
				+ "<name>Rhein Textil GmbH</name><cur_code>EUR</cur_code><bank_name>Commerzbank</bank_name>"
				+ "<iso_code>COBADEFFXXX</iso_code><country>DE</country></account>";
		return "option=BENEFICIARY_ACCOUNT_MAINTENANCE&operation=SAVE_ACCOUNT&token=" + formToken + "&transactiondata=" + enc(record);
	}

	/** The beneficiary form as the page's script posts it (transactiondata: the fieldset's fields). */
	private static String beneficiaryForm(String formToken, String account) throws Exception {
		String record = "<static_account><brch_code>00001</brch_code><active_flag>Y</active_flag><entity>DEMOCUST</entity>"
				+ "<product_type>MT103</product_type><counterparty_name>Rhein Textil GmbH</counterparty_name>"
				+ "<address_line_1>Koenigsallee 1</address_line_1><dom>Duesseldorf</dom><country>DE</country>"
				+ "<account_no>" + account + "</account_no><cur_code>EUR</cur_code><bank_iso_code>COBADEFFXXX</bank_iso_code>"
				+ "<bank_name>Commerzbank</bank_name><pre_approved>Y</pre_approved><threshold_cur_code>EUR</threshold_cur_code>"
				+ "<threshold_amt>50000.00</threshold_amt></static_account>";
		return "option=BENEFICIARY_MASTER_MAINTENANCE_MC&operation=SAVE_FEATURES&token=" + formToken + "&transactiondata=" + enc(record);
	}

	/** The form of a P654 row as the page's script posts it (transactiondata: the fieldset's fields). */
	private static String saveForm(String formToken, String instruction) throws Exception {
		String row = "<parameter_data><brch_code>00001</brch_code><company_id>*</company_id><parm_id>P654</parm_id>"
				+ "<key_1>DEMOBANK</key_1><key_2>" + instruction + "</key_2><data_1>FIXED_DEPOSIT</data_1>"
				+ "<data_3>Roll over principal and interest</data_3><data_4>2</data_4><data_5>N</data_5></parameter_data>";
		return "option=GENERIC_PARAMETER_MAINTENANCE&operation=SAVE_FEATURES&featureid=P654&updatemode=false&token="
				+ formToken + "&transactiondata=" + enc(row);
	}

	/**
	 * the customer's administrator opens "Administration" / "Payees", picks its bank's biller (V381) in the list of
	 * the bank's payees and registers it with its customer account number; the list shows it. A number not in the
	 * payee's form is refused with the code's message and nothing is saved.
	 */
	@Test
	public void customerAdministratorRegistersAPayee() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_PAYEES"), 200);
		Matcher add = Pattern.compile("location.href='([^']*PR_BILLP[^']*)'").matcher(list);
		assertTrue(list, add.find());
		get(add.group(1).replace("&amp;", "&"), 200);
		String payees = get("/portal/screen/AjaxScreen/action/CustomerSystemSearchAction?ajaxoption=PR_BILLP&option=PR_BILLP&token="
				+ token, 200);
		Matcher pick = Pattern.compile("\"SCREEN\":\"([^\"]*3810[^\"]*)\"").matcher(payees.replace("\\/", "/"));
		assertTrue(payees, payees.contains("Severn Trent Water") && pick.find());
		String form = get(pick.group(1).replace("\\u0026", "&").replace("&amp;", "&"), 200);
		Matcher formToken = Pattern.compile("value=\"([^\"]+)\" name=\"token\"|name=\"token\" value=\"([^\"]+)\"").matcher(form);
		assertTrue(form, form.contains("name=\"customer_payee_ref_1\"") && formToken.find());
		String tok = formToken.group(1) != null ? formToken.group(1) : formToken.group(2);

		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", payeeForm(tok, "40-12345")));
		assertTrue(refused, refused.contains(message("INVALID_REFERENCE_VALUE", "Customer account number")));
		assertEquals(0, count("select count(*) from GTP_CUSTOMER_PAYEE where MASTER_PAYEE_ID = 3810"));

		String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen", payeeForm(tok, "40012345")));
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", messages.getProperty("FEATURES_CUSTOMER_PAYEE"),
				messages.getProperty("FEATURES_ACTION_SUBMIT"))));
		String rows = get("/portal/screen/AjaxScreen/action/CustomerSystemSearchAction?ajaxoption=BILLP&option=BILLP&token=" + tok, 200);
		assertTrue(rows, rows.contains("Severn Trent Water") && rows.contains("Water bill 4001"));
		assertEquals(1, count("select count(*) from GTP_CUSTOMER_PAYEE_REF r join GTP_CUSTOMER_PAYEE p"
				+ " on p.CUSTOMER_PAYEE_ID = r.CUSTOMER_PAYEE_ID where p.MASTER_PAYEE_ID = 3810 and r.REF_VALUE = '40012345'"));
	}

	/**
	 * the customer's administrator deletes a registered payee from its row; the list no longer shows it. A payee the
	 * company does not have is not found and nothing is deleted.
	 */
	@Test
	public void customerAdministratorDeletesAPayee() throws Exception {
		get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_PAYEES"), 200);
		String form = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=BILLP&operation=ADD_FEATURES&featureid=3810&token=" + token));
		Matcher formToken = Pattern.compile("value=\"([^\"]+)\" name=\"token\"").matcher(form);
		assertTrue(form, formToken.find());
		read(post("/portal/screen/CustomerSystemFeaturesScreen", payeeForm(formToken.group(1), "40099999")));
		int id = count("select CUSTOMER_PAYEE_ID from GTP_CUSTOMER_PAYEE_REF where REF_VALUE = '40099999'");
		String rows = get("/portal/screen/AjaxScreen/action/CustomerSystemSearchAction?ajaxoption=BILLP&option=BILLP&token=" + token, 200);
		assertTrue(rows, hasLink(rows, id, "DELETE_FEATURES"));

		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=BILLP&operation=DELETE_FEATURES&featureid=999999&token=" + token));
		assertTrue(refused, refused.contains(message("ERROR_ACTION_TRANSACTION_NOT_FOUND", messages.getProperty("FEATURES_CUSTOMER_PAYEE"),
				messages.getProperty("FEATURES_ACTION_DELETE"))));
		String deleted = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=BILLP&operation=DELETE_FEATURES&featureid=" + id + "&token=" + token));
		assertTrue(deleted, deleted.contains(message("FEATURES_ACTION_OK", messages.getProperty("FEATURES_CUSTOMER_PAYEE"),
				messages.getProperty("FEATURES_ACTION_DELETE"))));
		assertEquals(0, count("select count(*) from GTP_CUSTOMER_PAYEE where CUSTOMER_PAYEE_ID = " + id));
		assertFalse(hasLink(get("/portal/screen/AjaxScreen/action/CustomerSystemSearchAction?ajaxoption=BILLP&option=BILLP&token=" + token, 200),
				id, "DELETE_FEATURES"));
	}

	/** The payee registration form as the page's script posts it (transactiondata: the fieldset's fields). */
	private static String payeeForm(String formToken, String reference) throws Exception {
		String record = "<customer_payee><master_payee_id>3810</master_payee_id><entity>DEMOCUST</entity>"
				+ "<description>Water bill 4001</description><customer_payee_ref_1>" + reference + "</customer_payee_ref_1></customer_payee>";
		return "option=BILLP&operation=SAVE_FEATURES&featureid=3810&token=" + formToken + "&transactiondata=" + enc(record);
	}

	/**
	 * the customer's user lists the company's LCs without an entity and moves one to the entity DEMOCUST,
	 * which leaves the list; an unknown reference is refused and nothing is moved. V30's LCs are the entity's (V750):
	 * one is first taken off it.
	 */
	@Test
	public void customerAdministratorMovesATransactionToAnEntity() throws Exception {
		assertEquals(1, count("with lc as (update GTP_PRODUCT_LC set ENTITY = null where REF_ID = 'LC2502000002' returning REF_ID),"
				+ " tnx as (update GTP_PRODUCT_LC_TNX set ENTITY = null where REF_ID = 'LC2502000002' returning REF_ID) select count(*) from lc"));
		String page = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_CSF_ENTITY_MIGRATION"), 200);
		assertTrue(page, page.contains("entityMigrationTnxGrid") && page.contains("name='entityId'"));
		// a token of the user's session, as the lists' searches send it
		Matcher listToken = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(get(menuLink(logIn("DEMOCUST", "USER"),
				"MENU_CSF_BENEFICIARIES"), 200));
		assertTrue(listToken.find());
		token = listToken.group(1);
		String rows = get("/portal/screen/AjaxScreen/action/EntityMigrationTnxAction?product_code=LC&token=" + token, 200);
		Matcher box = Pattern.compile("\"box_ref\":\"([^\"]+)\"").matcher(rows);
		assertTrue(rows, box.find());
		String refId = box.group(1).split("_")[0];

		String refused = read(post("/portal/screen/AjaxScreen/action/EntityMigrationMultipleSubmission",
				"list_keys=LC2099000099_20991231000099&entity=DEMOCUST&token=" + token));
		assertTrue(refused, !refused.contains(message("messgae.ok.submitMultipleEntityMigration", "DEMOCUST")));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_LC where COMPANY_ID = 2 and PRODUCT_CODE = 'LC' and ENTITY is null"));

		String moved = read(post("/portal/screen/AjaxScreen/action/EntityMigrationMultipleSubmission",
				"list_keys=" + enc(box.group(1)) + "&entity=DEMOCUST&token=" + token));
		assertTrue(moved, moved.contains(message("messgae.ok.submitMultipleEntityMigration", "DEMOCUST")) && moved.contains(refId));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_LC where REF_ID = '" + refId + "' and ENTITY = 'DEMOCUST'"));
		assertFalse(get("/portal/screen/AjaxScreen/action/EntityMigrationTnxAction?product_code=LC&token=" + token, 200)
				.contains("\"" + refId + "\""));
	}

	/**
	 * the bank's administrator lists Demo Customer's transactions and moves an import LC (master and transaction
	 * rows) to the customer LYONTEX, in whose list it then is; an unknown target company moves nothing.
	 */
	@Test
	public void bankMovesATransactionToAnotherCompany() throws Exception {
		String link = menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_MIGRATE_TRANSACTION");
		String list = get(link + "&company_name=DEMOCUST", 200);
		assertTrue(list, list.contains("LC2412000001_24120200000001_LC") && list.contains("oblatro.grid.migrateRecords()"));

		read(post("/portal/screen/AjaxScreen/action/RunMigrationTransaction",
				"list_keys=LC2412000001_24120200000001_LC&otherparams=NOSUCHCO,LC,N&token=" + token));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_LC l join GTP_PRODUCT_LC_TNX t on t.REF_ID = l.REF_ID"
				+ " where l.REF_ID = 'LC2412000001' and l.COMPANY_NAME = 'DEMOCUST' and t.COMPANY_ID = 2"));

		String moved = read(post("/portal/screen/AjaxScreen/action/RunMigrationTransaction",
				"list_keys=LC2412000001_24120200000001_LC&otherparams=LYONTEX,LC,N&token=" + token));
		assertTrue(moved, moved.contains(message("DATA_MIGRATION_SUCCESSFUL", "LC", "LYONTEX")));
		assertEquals(1, count("select count(*) from GTP_PRODUCT_LC l join GTP_PRODUCT_LC_TNX t on t.REF_ID = l.REF_ID"
				+ " where l.REF_ID = 'LC2412000001' and l.COMPANY_NAME = 'LYONTEX' and t.COMPANY_ID = 530"));
		assertTrue(get(link + "&company_name=LYONTEX", 200).contains("LC2412000001_24120200000001_LC"));
	}

	/**
	 * the customer's user opens "Finshare": the page opens Finshare (its stand-in) with a one-time token, which
	 * Finshare checks with the portal's SSO call and signs the user in; the same token a second time is refused.
	 */
	@Test
	public void customerUserHandsOffToFinshare() throws Exception {
		String page = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_FINSHARE"), 200);
		Matcher url = Pattern.compile("window.open\\('([^']*)'").matcher(page);
		assertTrue(page, url.find() && url.group(1).startsWith("/finshare/?SEC_TKN="));
		String finshare = read(open(url.group(1)));
		assertTrue(finshare, finshare.contains("Signed in as USER|DEMOCUST (language en_GB)"));
		assertEquals(401, open(url.group(1)).getResponseCode());
	}

	/**
	 * the bank's administrator adds a subscription package, opens it from its row's Modify (the form filled), changes
	 * its description and finds it in the list, then deletes it from its row. A change of a package that does not exist is
	 * refused with the code's message.
	 */
	@Test
	public void bankChangesAndDeletesASubscriptionPackage() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_SUBSCRIPTION_PACKAGES"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String screen = "/portal/screen/BankSystemFeaturesScreen", option = "option=SUBSCRIPTION_PACKAGE_MAINTENANCE_MC";
		String record = "<subscription_package><subscription_code>PKGMOD</subscription_code><subscription_description>Trade"
				+ "</subscription_description><charging_cur_code>USD</charging_cur_code><charging_amt>90.00</charging_amt></subscription_package>";
		read(post(screen, option + "&operation=SAVE_FEATURES&token=" + formToken(get(add.group(1).replace("&amp;", "&"), 200))
				+ "&transactiondata=" + enc(record)));
		int id = count("select PACKAGE_ID from GTP_SUB_PACKAGE where SUBSCRIPTION_CODE = 'PKGMOD'");
		String rows = gridData(list);
		assertTrue(rows, hasLink(rows, id, "MODIFY_FEATURES") && hasLink(rows, id, "DELETE_FEATURES"));

		String form = read(post(screen, option + "&operation=MODIFY_FEATURES&featureid=" + id + "&token=" + token));
		assertTrue(form, form.contains("value=\"PKGMOD\"") && form.contains("value=\"MAKER_SAVE_FEATURES\""));
		String save = option + "&operation=MAKER_SAVE_FEATURES&token=" + formToken(form) + "&transactiondata="
				+ enc(record.replace(">Trade<", ">Trade only<")) + "&featureid=";
		assertTrue(read(post(screen, save + "999999")).contains(messages.getProperty("FEATURES_KO")));
		String saved = read(post(screen, save + id));
		assertTrue(saved, saved.contains("(PKGMOD) is " + messages.getProperty("FEATURES_ACTION_SUBMIT")));
		assertTrue(gridData(list).contains("Trade only"));

		String deleted = read(post(screen, option + "&operation=DELETE_FEATURES&featureid=" + id + "&token=" + token));
		assertTrue(deleted, deleted.contains(messages.getProperty("FEATURES_ACTION_DELETE")));
		assertEquals(0, count("select count(*) from GTP_SUB_PACKAGE where PACKAGE_ID = " + id));
		assertFalse(gridData(list).contains("PKGMOD"));
	}

	/**
	 * the customer's administrator registers a payee, opens it from its row's Modify (the form filled with its
	 * description and reference) and saves a new description, which the list shows. A reference not in the payee's form
	 * is refused with the code's message and the payee keeps its description.
	 */
	@Test
	public void customerAdministratorChangesAPayee() throws Exception {
		get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_PAYEES"), 200);
		String screen = "/portal/screen/CustomerSystemFeaturesScreen";
		String form = read(post(screen, "option=BILLP&operation=ADD_FEATURES&featureid=3810&token=" + token));
		read(post(screen, payeeForm(formToken(form), "40077777")));
		int id = count("select CUSTOMER_PAYEE_ID from GTP_CUSTOMER_PAYEE_REF where REF_VALUE = '40077777'");
		String rows = get("/portal/screen/AjaxScreen/action/CustomerSystemSearchAction?ajaxoption=BILLP&option=BILLP&token=" + token, 200);
		assertTrue(rows, hasLink(rows, id, "MODIFY_FEATURES"));

		form = read(post(screen, "option=BILLP&operation=MODIFY_FEATURES&featureid=" + id + "&token=" + token));
		assertTrue(form, form.contains("value=\"Water bill 4001\"") && form.contains("value=\"40077777\""));
		String change = payeeForm(formToken(form), "40077777").replace("SAVE_FEATURES&featureid=3810", "MAKER_SAVE_FEATURES&featureid=" + id)
				.replace(enc("Water bill 4001"), enc("Water bill, flat 2"));
		String refused = read(post(screen, change.replace("40077777", "40-77777")));
		assertTrue(refused, refused.contains(message("INVALID_REFERENCE_VALUE", "Customer account number")));
		String saved = read(post(screen, change));
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", messages.getProperty("FEATURES_CUSTOMER_PAYEE"),
				messages.getProperty("FEATURES_ACTION_SAVE"))));
		assertTrue(get("/portal/screen/AjaxScreen/action/CustomerSystemSearchAction?ajaxoption=BILLP&option=BILLP&token=" + token, 200)
				.contains("Water bill, flat 2"));
	}

	/**
	 * the bank's administrator adds a biller, opens it from its row's Modify (the form filled), renames it, finds the
	 * new name in the list and deletes it from its row. A delete without the payee is refused with the code's message.
	 */
	@Test
	public void bankChangesAndDeletesABiller() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_BILLERS"), 200);
		String screen = "/portal/screen/BankSystemFeaturesScreen";
		String payee = "<master_payee_record><master_payee><master_payee_id></master_payee_id><payee_type>02</payee_type>"
				+ "<payee_code>4712</payee_code><payee_name>Anglian Water</payee_name><payee_category>UTILITIES</payee_category>"
				+ "<service_code></service_code><service_name></service_name><description>Water bills</description>"
				+ "<cur_code>GBP</cur_code><limit_amt></limit_amt><samp_bill_path></samp_bill_path></master_payee></master_payee_record>";
		read(post(screen, "option=BILLP&operation=SAVE_FEATURES&token=" + token + "&transactiondata=" + enc(payee)));
		int id = count("select MASTER_PAYEE_ID from GTP_MASTER_PAYEE where PAYEE_CODE = '4712'");
		String rows = gridData(list);
		assertTrue(rows, hasLink(rows, id, "MODIFY_FEATURES") && hasLink(rows, id, "DELETE_FEATURES"));

		String form = read(post(screen, "option=BILLP&operation=MODIFY_FEATURES&featureid=" + id + "&token=" + token));
		assertTrue(form, form.contains("Anglian Water") && form.contains("value=\"UPDATE_FEATURES\""));
		read(post(screen, "option=BILLP&operation=UPDATE_FEATURES&featureid=" + id + "&token=" + formToken(form) + "&transactiondata="
				+ enc(payee.replace("<master_payee_id>", "<master_payee_id>" + id).replace("Anglian", "Essex"))));
		assertTrue(gridData(list).contains("Essex Water"));

		assertTrue(read(post(screen, "option=BILLP&operation=DELETE_FEATURES&token=" + token)).contains(messages.getProperty("FEATURES_KO")));
		String deleted = read(post(screen, "option=BILLP&operation=DELETE_FEATURES&featureid=" + id + "&token=" + token));
		assertTrue(deleted, deleted.contains(message("FEATURES_ACTION_OK", messages.getProperty("FEATURES_MASTER_PAYEE"),
				messages.getProperty("FEATURES_ACTION_DELETE"))));
		assertFalse(gridData(list).contains("Essex Water"));
	}

	/**
	 * the bank's new customer form posts SAVE_ACCOUNT, whose token the portal checks: a post with another token
	 * creates nothing; with the form's token the customer is created.
	 */
	@Test
	public void bankCreatesACustomerWithTheFormsToken() throws Exception {
		String form = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_ADD"), 200);
		assertTrue(form, form.contains("value=\"SAVE_ACCOUNT\""));
		String save = "option=CUSTOMER_ACCOUNT_MAINTENANCE&operation=SAVE_ACCOUNT&transactiondata=" + enc("<static_company><type>03</type>"
				+ "<owner_id>1</owner_id><abbv_name>TOKENCO</abbv_name><name>Token Company</name><country>GB</country>"
				+ "<create_admin>N</create_admin></static_company>") + "&token=";
		read(post("/portal/screen/BankSystemFeaturesScreen", save + "0123abcd"));
		assertEquals(0, count("select count(*) from GTP_COMPANY where ABBV_NAME = 'TOKENCO'"));
		String saved = read(post("/portal/screen/BankSystemFeaturesScreen", save + formToken(form)));
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", messages.getProperty("FEATURES_CUSTOMER") + " (TOKENCO)",
				messages.getProperty("FEATURES_ACTION_SAVE"))));
		assertEquals(1, count("select count(*) from GTP_COMPANY where ABBV_NAME = 'TOKENCO'"));
	}

	/** Whether a grid's rows hold a link posting the operation on the record. */
	private static boolean hasLink(String rows, int id, String operation) {
		return Pattern.compile("params: \\[[^\\]]*featureid',value:'" + id + "'[^\\]]*value:'" + operation + "'|params: \\[[^\\]]*value:'"
				+ operation + "'[^\\]]*featureid',value:'" + id + "'").matcher(rows).find();
	}

	/** The token of a form page (its hidden input). */
	private static String formToken(String form) {
		Matcher input = Pattern.compile("<input[^>]*name=\"token\"[^>]*>").matcher(form);
		assertTrue(form, input.find());
		Matcher value = Pattern.compile("value=\"([^\"]+)\"").matcher(input.group());
		assertTrue(input.group(), value.find());
		return value.group(1);
	}

	/** The rows of a bank list page's grid, from its Ajax action (the grid's store URL, with the page's token). */
	private static String gridData(String list) throws Exception {
		Matcher grid = Pattern.compile("url='([^']*SearchAction[^']*)'").matcher(list);
		Matcher listToken = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(list);
		assertTrue(list, grid.find() && listToken.find());
		return get(grid.group(1).replace("&amp;", "&") + "&token=" + listToken.group(1), 200);
	}

	private static String message(String key, Object... args) {
		return java.text.MessageFormat.format(messages.getProperty(key), args);
	}

	private static int count(String sql) throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement(); java.sql.ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	private static String menuLink(String home, String title) {
		Matcher link = Pattern.compile("href='([^']*)'>" + messages.getProperty(title) + "<").matcher(home);
		assertTrue(title, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/** Logs a user in and returns the home page, with the main menu (and its token). */
	private static String logIn(String company, String login) throws Exception {
		return logIn(company, login, "demo1234");
	}

	private static String logIn(String company, String login, String password) throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		HttpURLConnection con = post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=" + company + "&username=" + login + "&password=" + password + "&nextscreen=GTPHome");
		assertEquals(302, con.getResponseCode());
		String home = get("/portal/screen/GTPHome", 200);
		Matcher m = Pattern.compile("commonToken/([0-9a-f]+)").matcher(home);
		assertTrue(home, m.find());
		token = m.group(1);
		assertFalse(home.contains("#&'"));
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
			return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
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
	 * the group's administrator opens "Group system parameters" and sees the group's P420 row and the
	 * rows of P121; a bank's administrator (company type 01) has no such entry in its menu.
	 */
	@Test
	public void groupAdministratorSeesItsSystemParameters() throws Exception {
		String page = get(menuLink(logIn("DEMOGROUP", "ADMIN"), "MENU_BANK_GROUP_SYSTEM_PARAMETERS"), 200);
		assertTrue(page, page.contains("<td>Demo Bank Group</td>") && page.contains("<td class=\"data_1\">DEMOGROUP</td>"));
		String bank = logIn("DEMOBANK", "ADMIN");
		assertTrue(bank, !bank.contains("'>" + messages.getProperty("MENU_BANK_GROUP_SYSTEM_PARAMETERS") + "<"));
	}

	/**
	 * the customer's administrator opens "Accounts of the users", a user's Modify, gives the user an
	 * account of its entity with its statements and saves: the user's Display shows the account ticked. An account not
	 * of the user's entity is refused with the code's message and the user's accounts stay.
	 */
	@Test
	public void customerAdministratorGivesAUserAnAccount() throws Exception {
		newCustomerUser("CLERKU");
		String rows = gridData(get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_USER_ACCOUNTS"), 200));
		String screen = "/portal/screen/CustomerSystemFeaturesScreen";
		String form = read(post(screen, "option=USER_ACCOUNTS_ASSIGNMENT_MC" + userLink(rows, "CLERKU", "MODIFY_FEATURES")));
		Matcher userId = Pattern.compile("value=\"(\\d+)\" name=\"user_id\"").matcher(form);
		assertTrue(form, userId.find() && form.contains("id=\"account_0_780\"") && form.contains("value=\"MAKER_SAVE_FEATURES\""));
		String save = "option=USER_ACCOUNTS_ASSIGNMENT_MC&operation=MAKER_SAVE_FEATURES&featureid=CLERKU&token=" + formToken(form)
				+ "&transactiondata=" + enc("<user_accounts><user_id>" + userId.group(1) + "</user_id><user_account><entity_id>0</entity_id>"
				+ "<account_id>780</account_id><context_key>View STMT</context_key><context_value>Y</context_value></user_account></user_accounts>");
		String saved = read(post(screen, save));
		assertTrue(saved, saved.contains("(CLERKU)"));
		String shown = read(post(screen, "option=USER_ACCOUNTS_ASSIGNMENT_MC" + userLink(rows, "CLERKU", "DISPLAY_FEATURES")));
		assertTrue(shown, Pattern.compile("<input[^>]*checked[^>]*id=\"account_0_780\"|id=\"account_0_780\"[^>]*checked").matcher(shown).find());

		String refused = read(post(screen, save.replace(enc("<account_id>780"), enc("<account_id>999999"))));
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_IDENTIFY_KO").replaceAll(".*\\} (.*) \\{.*", "$1")));
		assertEquals(1, count("select count(*) from GTP_USER_ACCOUNT where USER_ID = " + userId.group(1) + " and ACCOUNT_ID = 780"));
	}

	/**
	 * the customer's user opens the static data popup of a form's bank picker, its "New bank", types a
	 * bank and saves: the popup lists the banks again and the picker's data (GetStaticData) holds the new bank. A save
	 * without the bank is refused with the code's message and nothing is saved.
	 */
	@Test
	public void customerAddsABankFromTheStaticDataPopup() throws Exception {
		logIn("DEMOCUST", "USER");
		String popup = "/portal/screen/StaticDataListPopup", fields = "&fields=" + enc("['issuing_bank_name']");
		String list = get(popup + "?option=bank" + fields, 200);
		assertTrue(list, list.contains("bankdata_grid") && list.contains("oblatro.openAddStaticDataPopup('bank', 'ADD_FEATURES'"));
		String form = get(popup + "?option=bank&operation=ADD_FEATURES" + fields, 200);
		assertTrue(form, form.contains("name=\"abbv_name\"") && form.contains("value=\"SAVE_FEATURES\""));
		String bank = "<static_bank><brch_code>00001</brch_code><company_id>2</company_id><abbv_name>NORDKAP</abbv_name><name>Nordkap Bank"
				+ "</name><address_line_1>Strandgata 4</address_line_1><dom>Tromso</dom><country>NO</country><iso_code>NORDNOKKXXX</iso_code>"
				+ "</static_bank>";
		String save = "option=bank&operation=SAVE_FEATURES&token=" + formToken(form) + fields + "&transactiondata=";
		String saved = read(post(popup, save + enc(bank)));
		assertTrue(saved, saved.contains("bankdata_grid"));
		String banks = read(post("/portal/screen/AjaxScreen/action/GetStaticData", "token=" + token + "&option=bank" + fields));
		assertTrue(banks, banks.contains("\"ABBVNAME\":\"NORDKAP\"") && banks.contains("\"BICCODE\":\"NORDNOKKXXX\""));

		String refused = read(post(popup, save));
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_MSG_SAVEBANKS_SAVE")));
		assertEquals(1, count("select count(*) from GTP_MASTER_BANK where ABBV_NAME = 'NORDKAP'"));
	}

	/** the bank popup's "New bank" hands the fields named on to the bank's form, written as a list in double quotes too. */
	@Test
	public void bankPopupHandsTheFieldsNamedToItsForm() throws Exception {
		logIn("DEMOCUST", "USER");
		String list = get("/portal/screen/StaticDataListPopup?option=bank&fields=" + enc("[\"issuing_bank_name\"]"), 200);
		Matcher add = Pattern.compile("(?i)onclick=\"(oblatro.openAddStaticDataPopup[^\"]*)\"").matcher(list);
		// the browser reads the list as one text argument
		assertTrue(list, add.find() && org.apache.commons.lang.StringEscapeUtils.unescapeHtml(add.group(1))
				.contains("\"[\\\"issuing_bank_name\\\"]\""));
	}

	/**
	 * the customer's administrator opens a role from its row in "Roles" (Display): the role and its description show
	 * (SY/sy_display_rolepermission.xsl), without a save.
	 */
	@Test
	public void customerAdministratorDisplaysARole() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_ROLES"), 200);
		String shown = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=ROLE_MAINTENANCE_MC"
				+ userLink(gridData(list), "CUSTOMER_VIEWER", "DISPLAY_FEATURES")));
		assertTrue(shown, shown.contains("CUSTOMER_VIEWER") && shown.contains("id=\"role_description\"") && !shown.contains("SAVE_FEATURES"));
	}

	/** the customer's user opens a beneficiary from its row in "Beneficiaries" (Display): it shows as text, without the submit. */
	@Test
	public void customerDisplaysABeneficiary() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_CSF_BENEFICIARIES"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String formToken = formToken(get(add.group(1).replace("&amp;", "&"), 200));
		read(post("/portal/screen/CustomerSystemFeaturesScreen", beneficiaryForm(formToken, "DE12370400440532013222")
				.replace("Rhein+Textil", "Saar+Tuch")));
		int id = count("select ACCOUNT_ID from GTP_MASTER_ACCOUNT where COUNTERPARTY_NAME = 'Saar Tuch GmbH'");
		String rows = get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=CSTMRBENMASTERC"
				+ "&option=BENEFICIARY_MASTER_MAINTENANCE_MC&token=" + formToken, 200);
		String shown = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=BENEFICIARY_MASTER_MAINTENANCE_MC"
				+ userLink(rows, "" + id, "DISPLAY_FEATURES")));
		assertTrue(shown, shown.contains("Saar Tuch GmbH") && shown.contains("DE12370400440532013222")
				&& !shown.contains("name=\"counterparty_name\"") && !shown.contains("<button"));
	}

	/**
	 * the bank's administrator copies the row PAY_OUT of P654 ("Copy" posts the row's keys): the form shows its
	 * data for a new row, saved under another code it adds a row and PAY_OUT stays. Without the parameter (featureid)
	 * the copy is refused (FEATURES_IDENTIFY_KO).
	 */
	@Test
	public void bankCopiesAParameterRow() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BSF_PARAMETERS"), 200);
		Matcher parameter = Pattern.compile("href=\"([^\"]*featureid=P654)\"").matcher(list);
		assertTrue(list, parameter.find());
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(get(parameter.group(1).replace("&amp;", "&"), 200));
		assertTrue(add.find());
		String formToken = formToken(get(add.group(1).replace("&amp;", "&"), 200));
		JSONArray items = new JSONObject(get("/portal/screen/AjaxScreen/action/GenericParameterMaintAction?ajaxoption=KEY&selparm=P654&token="
				+ formToken, 200)).getJSONArray("items");
		String keys = null;
		for (int i = 0; i < items.length(); i++) {
			keys = "PAY_OUT".equals(items.getJSONObject(i).getString("KEY_2")) ? items.getJSONObject(i).getString("MANKEYS") : keys;
		}
		assertTrue(items.toString(), keys != null);
		String form = read(post("/portal/screen/BankSystemFeaturesScreen", "option=GENERIC_PARAMETER_MAINTENANCE&operation=COPY_FEATURES"
				+ "&featureid=P654&token=" + formToken + "&transactiondata=" + enc(keys)));
		assertTrue(form, form.contains("value=\"Pay principal and interest to the account\" name=\"data_3\""));
		String refused = read(post("/portal/screen/BankSystemFeaturesScreen", "option=GENERIC_PARAMETER_MAINTENANCE&operation=COPY_FEATURES"
				+ "&token=" + formToken + "&transactiondata=" + enc(keys)));
		assertTrue(refused, refused.contains(message("FEATURES_IDENTIFY_KO", messages.getProperty("FEATURES_PARAMETER"),
				messages.getProperty("FEATURES_ACTION_SAVE"))));
		String saved = read(post("/portal/screen/BankSystemFeaturesScreen", saveForm(formToken(form), "PAY_HALF")
				.replace("Roll+over+principal+and+interest", "Pay+principal+and+interest+to+the+account")));
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", messages.getProperty("FEATURES_PARAMETER"),
				messages.getProperty("FEATURES_ACTION_SAVE"))));
		assertEquals(2, count("select count(*) from GTP_PARAM_DATA where PARM_ID = 'P654' and DATA_3 = 'Pay principal and interest to the account'"
				+ " and KEY_2 in ('PAY_OUT', 'PAY_HALF')"));
	}

	/**
	 * the customer's user opens an uploaded counterparty file from its row in "Counterparty file upload" (Display),
	 * then deletes it from its row: it leaves the list. A delete of an upload the company does not have is refused.
	 */
	@Test
	public void customerDisplaysAndDeletesACounterpartyUpload() throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_CSF_COUNTERPARTY_UPLOAD"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String formToken = formToken(get(add.group(1).replace("&amp;", "&"), 200));
		String csv = "abbv_name,name,address_line_1,email\r\nSAARKOHLE,Saar Kohle GmbH,Bergweg 4,orders@saarkohle.example\r\n";
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(multipart("/portal/screen/GTPUploadScreen", new String[] {"token", formToken,
				"operation", "UPLOAD", "attachment_type", "attachment", "attachmentgroup", "", "validation_type", "", "file_name", "",
				"file_title", "Counterparties"}, "file", "saar.csv", csv.getBytes(StandardCharsets.UTF_8)));
		assertTrue(id.find());
		read(post("/portal/screen/CustomerSystemFeaturesScreen", counterpartyUpload(formToken, id.group(1)).replace("Ruhr", "Saar")));
		String rows = get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=CSTMRCOUNTERPARTYUPLOAD"
				+ "&option=COUNTERPARTY_FILE_UPLOAD&token=" + formToken, 200), upload = null;
		for (String row : rows.split("\\},\\{\"")) {
			upload = row.contains("Saar counterparties") ? row : upload;
		}
		assertTrue(rows, upload != null);
		Matcher featureid = Pattern.compile("name:'featureid',value:'([0-9]+)'").matcher(upload);
		assertTrue(upload, featureid.find());
		String shown = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=COUNTERPARTY_FILE_UPLOAD"
				+ userLink(upload, featureid.group(1), "DISPLAY_FEATURES")));
		assertTrue(shown, shown.contains("Saar counterparties"));
		String delete = "option=COUNTERPARTY_FILE_UPLOAD" + userLink(upload, featureid.group(1), "DELETE_FEATURES");
		String refused = read(post("/portal/screen/CustomerSystemFeaturesScreen", delete.replace("featureid=" + featureid.group(1), "featureid=999999")));
		assertTrue(refused, refused.contains("Your request could not be completed."));
		read(post("/portal/screen/CustomerSystemFeaturesScreen", delete));
		assertTrue(!get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=CSTMRCOUNTERPARTYUPLOAD"
				+ "&option=COUNTERPARTY_FILE_UPLOAD&token=" + formToken, 200).contains("Saar counterparties"));
	}

	/**
	 * the customer's administrator opens a user and an entity of the company from their rows (Display): they
	 * show, without a save.
	 */
	@Test
	public void customerAdministratorDisplaysAUserAndAnEntity() throws Exception {
		String user = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=USER_ACCOUNT_MAINTENANCE_MC"
				+ userLink(newCustomerUser("VIEWER2"), "VIEWER2", "DISPLAY_FEATURES")));
		assertTrue(user, user.contains("VIEWER2") && !user.contains("SAVE_FEATURES"));
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(get(menuLink(logIn("DEMOCUST", "ADMIN"),
				"MENU_CSF_ENTITIES"), 200));
		assertTrue(add.find());
		String formToken = formToken(get(add.group(1).replace("&amp;", "&"), 200));
		read(post("/portal/screen/CustomerSystemFeaturesScreen", entityForm(formToken).replace("DEMOSUB", "DEMOVIEW")));
		String id = String.valueOf(count("select ENTITY_ID from GTP_ENTITY where ABBV_NAME = 'DEMOVIEW'"));
		String rows = get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=CENTMC"
				+ "&option=CUSTOMER_ENTITY_MAINTENANCE_MC&token=" + formToken, 200);
		String entity = read(post("/portal/screen/CustomerSystemFeaturesScreen", "option=CUSTOMER_ENTITY_MAINTENANCE_MC"
				+ userLink(rows, id, "DISPLAY_FEATURES")));
		assertTrue(entity, entity.contains("DEMOVIEW: Demo Customer Subsidiary") && !entity.contains("SAVE_FEATURES"));
	}

	/** the bank administrator opens a subscription package from its row (Display): it shows as text. */
	@Test
	public void bankDisplaysASubscriptionPackage() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_SUBSCRIPTION_PACKAGES"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String screen = "/portal/screen/BankSystemFeaturesScreen", option = "option=SUBSCRIPTION_PACKAGE_MAINTENANCE_MC";
		read(post(screen, option + "&operation=SAVE_FEATURES&token=" + formToken(get(add.group(1).replace("&amp;", "&"), 200))
				+ "&transactiondata=" + enc("<subscription_package><subscription_code>PKGVIEW</subscription_code><subscription_description>"
				+ "Cash only</subscription_description><charging_cur_code>USD</charging_cur_code><charging_amt>40.00</charging_amt>"
				+ "</subscription_package>")));
		int id = count("select PACKAGE_ID from GTP_SUB_PACKAGE where SUBSCRIPTION_CODE = 'PKGVIEW'");
		assertTrue(hasLink(gridData(list), id, "DISPLAY_FEATURES"));
		String shown = read(post(screen, option + "&operation=DISPLAY_FEATURES&featureid=" + id + "&token=" + token));
		assertTrue(shown, shown.contains("PKGVIEW") && shown.contains("Cash only") && !shown.contains("SAVE_FEATURES"));
	}

	/** the bank's administrator opens "Finshare" (BSFFinsharePortlet): Finshare signs it in with the one-time token, once. */
	@Test
	public void bankAdministratorHandsOffToFinshare() throws Exception {
		Matcher url = Pattern.compile("window.open\\('([^']*)'").matcher(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_FINSHARE"), 200));
		assertTrue(url.find() && url.group(1).startsWith("/finshare/?SEC_TKN="));
		String finshare = read(open(url.group(1)));
		assertTrue(finshare, finshare.contains("Signed in as ADMIN|DEMOBANK"));
		assertEquals(401, open(url.group(1)).getResponseCode());
	}

	/** the bank popup's "New bank" hands the product code on to the bank's form, one with a quote too. */
	@Test
	public void bankPopupHandsTheProductCodeToItsForm() throws Exception {
		logIn("DEMOCUST", "USER");
		String list = get("/portal/screen/StaticDataListPopup?option=bank&fields=" + enc("['issuing_bank_name']") + "&productcode=" + enc("L'C"), 200);
		Matcher add = Pattern.compile("(?i)onclick=\"(oblatro.openAddStaticDataPopup[^\"]*)\"").matcher(list);
		// the browser reads the code as one text argument
		assertTrue(list, add.find() && org.apache.commons.lang.StringEscapeUtils.unescapeHtml(add.group(1)).endsWith(",'L\\'C');"));
	}

	/**
	 * the customer's user links the biller that another customer of the bank has linked too, with a bill payee naming
	 * that customer's company: the link is saved as its own company's and the other customer's stays as it was.
	 */
	@Test
	public void billPayeeIsLinkedForTheUsersCompanyOnly() throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", ""); Statement st = con.createStatement()) {
			st.executeUpdate("insert into GTP_BILL (COMPANY_ID, BRCH_CODE, ACCOUNT_ID, DESCRIPTION, CLIENT_REFERENCE, ACTV_FLAG) values (130, '00001', 970, 'Thames Water', 'FI-2001', 'Y')");
		}
		try {
			logIn("DEMOCUST", "USER");
			String tok = formToken(read(post("/portal/screen/CustomerSystemFeaturesScreen",
					"option=AVAILABLE_BILL_MAINTENANCE&operation=ADD_ACCOUNT&accountid=970&token=" + token)));
			String saved = read(post("/portal/screen/CustomerSystemFeaturesScreen",
					billForm(tok, "TW-5500").replace(enc("<company_id>2<"), enc("<company_id>130<"))));
			assertTrue(saved, saved.contains(messages.getProperty("ACTION_SAVE_STATIC_DATA_SUCCESSFUL")));
			assertEquals(1, count("select count(*) from GTP_BILL where COMPANY_ID = 130 and ACCOUNT_ID = 970 and CLIENT_REFERENCE = 'FI-2001'"));
			assertEquals(1, count("select count(*) from GTP_BILL where COMPANY_ID = 2 and ACCOUNT_ID = 970 and CLIENT_REFERENCE = 'TW-5500'"));
		} finally {
			try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", ""); Statement st = con.createStatement()) {
				st.executeUpdate("delete from GTP_BILL where ACCOUNT_ID = 970");
			}
		}
	}
}

package com.oblatro.portal.systemfeatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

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
 * The bank's system features (bank users, roles) run by the bank administrator (DEMOBANK/ADMIN), through HTTP
 * as the browser posts them, in the portal web application started in an embedded Jetty on a database of its own (as
 * PortalWebApplicationTest).
 */
public class BankUsersTest {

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
		// the provisioning of the customer entities the bank keeps (off by default) on: bankProvisionsACustomerEntity
		Files.write(conf, (text.replace("5432/portal?", "5432/" + DATABASE + "?") + "\nprovisioning.message.enable=true\n")
				.getBytes(StandardCharsets.ISO_8859_1));

		server = new Server(0);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		try (InputStream in = BankUsersTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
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

	/** the bank administrator creates a bank user with a role, who shows in the list and can then log in. */
	@Test
	public void bankAdministratorCreatesABankUser() throws Exception {
		assertTrue(!listedUsers().contains("CHECKER"));
		String form = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_USERS").replace("?", "?operation=ADD_FEATURES&"), 200);
		String saved = saveUser(token(form), "CHECKER", "Secret2027x");
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
				messages.getProperty("FEATURES_USER") + " (CHECKER)", messages.getProperty("FEATURES_ACTION_SUBMIT"))));
		// the new user logs in
		assertTrue(logIn("DEMOBANK", "CHECKER", "Secret2027x").contains("DEMOBANK / CHECKER"));
		// the bank's users list shows the new user
		assertTrue(listedUsers().contains("\"LOGIN_ID\":\"CHECKER\",\"NAME\":\"Checker Carla\"}"));
	}

	/** the error path: a password the bank's policy refuses (UserHandlerMC) saves nothing. */
	@Test
	public void aBankUserWithABadPasswordIsRefused() throws Exception {
		String form = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_USERS").replace("?", "?operation=ADD_FEATURES&"), 200);
		String refused = saveUser(token(form), "REFUSED", "Secret-2027x");
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_INVALID_PASSWORD")));
		assertTrue(!listedUsers().contains("REFUSED"));
	}

	/**
	 * the bank administrator opens a bank user from its row (the form shows its names and its role ticked), changes
	 * the last name, and the list shows the new name. A change of a login the bank does not have is refused.
	 */
	@Test
	public void bankAdministratorChangesABankUser() throws Exception {
		String row = newUserRow("CLERKB");
		String form = followRow("/portal/screen/BankSystemFeaturesScreen", row, "MODIFY_FEATURES", "&option=USER_ACCOUNT_MAINTENANCE_MC");
		assertTrue(form, form.contains("value=\"MAKER_SAVE_FEATURES\"") && form.contains("value=\"CLERKB\" name=\"featureid\"")
				&& form.contains("value=\"Checker\" name=\"last_name\"") && form.contains("checked value=\"BANK_ADMINISTRATOR\""));
		String user = userRecord("CLERKB", "", "BANK_ADMINISTRATOR").replace("<last_name>Checker", "<last_name>Keller");
		String refused = post("/portal/screen/BankSystemFeaturesScreen", "option=USER_ACCOUNT_MAINTENANCE_MC&operation=MAKER_SAVE_FEATURES"
				+ "&featureid=NOSUCHUSER&token=" + token(form) + "&transactiondata=" + enc(user.replace("CLERKB", "NOSUCHUSER")), 200);
		assertTrue(refused, refused.contains(notFound()));
		String changed = post("/portal/screen/BankSystemFeaturesScreen", "option=USER_ACCOUNT_MAINTENANCE_MC&operation=MAKER_SAVE_FEATURES"
				+ "&featureid=CLERKB&token=" + token(form) + "&transactiondata=" + enc(user), 200);
		assertTrue(changed, changed.contains("(CLERKB)"));
		assertTrue(listedUsers().contains("\"LOGIN_ID\":\"CLERKB\",\"NAME\":\"Keller Carla\"}"));
	}

	/** the bank administrator deletes a bank user from its row: the list no longer shows it and it cannot log in. */
	@Test
	public void bankAdministratorDeletesABankUser() throws Exception {
		String row = newUserRow("CLERKD");
		Matcher token = Pattern.compile("name:'token',value:'([0-9a-f]+)'").matcher(row);
		assertTrue(row, token.find());
		String refused = post("/portal/screen/BankSystemFeaturesScreen", "option=USER_ACCOUNT_MAINTENANCE_MC&operation=DELETE_FEATURES"
				+ "&featureid=NOSUCHUSER&token=" + token.group(1), 200);
		assertTrue(refused, refused.contains(notFound()));
		String deleted = followRow("/portal/screen/BankSystemFeaturesScreen", row, "DELETE_FEATURES", "&option=USER_ACCOUNT_MAINTENANCE_MC");
		assertTrue(deleted, deleted.contains("(CLERKD)"));
		assertTrue(!listedUsers().contains("\"CLERKD\""));
		String refusedLogIn = post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=DEMOBANK&username=CLERKD&password=Secret2027x&nextscreen=GTPHome", 200);
		assertTrue(!refusedLogIn.contains("DEMOBANK / CLERKD"));
	}

	/**
	 * the bank administrator opens "Passwords of the users", gives a bank user a new password from its row, with
	 * which the user logs in; a confirmation that differs is refused (FEATURES_INVALID_CONFIRM_PASSWORD).
	 */
	@Test
	public void bankAdministratorSetsAUsersPassword() throws Exception {
		newUserRow("CLERKPW");
		String screen = "/portal/screen/BankSystemFeaturesScreen", option = "&option=USER_AUTHENTICATION_MAINTENANCE_MC";
		String row = null;
		for (String r : gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_USER_PASSWORDS"), 200)).split("\\},\\{\"")) {
			row = r.contains("CLERKPW") ? r : row;
		}
		String form = followRow(screen, row, "MODIFY_FEATURES", option);
		assertTrue(form, form.contains("value=\"MAKER_SAVE_FEATURES\"") && form.contains("name=\"password_confirm\""));
		String save = "operation=MAKER_SAVE_FEATURES&featureid=CLERKPW&token=" + formToken(form) + option + "&transactiondata=";
		String refused = post(screen, save + enc("<static_user><login_id>CLERKPW</login_id><password_value>Fresh2027ab"
				+ "</password_value><password_confirm>Fresh2027ac</password_confirm></static_user>"), 200);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_INVALID_CONFIRM_PASSWORD")));
		String saved = post(screen, save + enc("<static_user><login_id>CLERKPW</login_id><password_value>Fresh2027ab"
				+ "</password_value><password_confirm>Fresh2027ab</password_confirm></static_user>"), 200);
		assertTrue(saved, saved.contains("(CLERKPW)"));
		assertTrue(logIn("DEMOBANK", "CLERKPW", "Fresh2027ab").contains("DEMOBANK / CLERKPW"));
	}

	/** Saves a new bank user (as the bank's administrator) and returns the users list's row of it. */
	private static String newUserRow(String login) throws Exception {
		String form = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_USERS").replace("?", "?operation=ADD_FEATURES&"), 200);
		assertTrue(saveUser(token(form), login, "Secret2027x").contains("(" + login + ")"));
		for (String row : listedUsers().split("\\},\\{\"")) {
			if (row.contains("\"LOGIN_ID\":\"" + login + "\"")) {
				return row;
			}
		}
		throw new AssertionError(login);
	}

	/** The end of ERROR_ACTION_TRANSACTION_NOT_FOUND ("... was not found."), after the feature and its key. */
	private static String notFound() {
		String message = messages.getProperty("ERROR_ACTION_TRANSACTION_NOT_FOUND");
		return message.substring(message.indexOf("{1}") + 3);
	}

	/** The rows of the bank's users list (Bank users in the menu): its grid's data, from MCBankSystemSearchAction. */
	private static String listedUsers() throws Exception {
		String users = gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_USERS"), 200));
		assertTrue(users, users.contains("\"LOGIN_ID\":\"ADMIN\""));
		return users;
	}

	/**
	 * the bank administrator creates a role with two permissions; it is in the roles list, and a user given the role
	 * sees the menu entry of its permission and not the administrator's; a role name in use is refused.
	 */
	@Test
	public void bankAdministratorCreatesARoleWithPermissions() throws Exception {
		String form = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_ROLE_ADD"), 200);
		assertTrue(form, form.contains("value=\"tradeadmin_access\""));
		String role = "<role_record><name>TRADE_VIEWER</name><role_description>Trade viewer</role_description>"
				+ "<roletype>01</roletype><roledest>01</roledest><permission><name>sy_portal_access</name></permission>"
				+ "<permission><name>tradeadmin_access</name></permission></role_record>";
		String saved = saveRole(formToken(form), role);
		assertTrue(saved, saved.contains("TRADE_VIEWER") && !saved.contains(messages.getProperty("FEATURES_ROLE_ALREADY_EXIST")));
		String again = saveRole(formToken(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_ROLE_ADD"), 200)), role);
		assertTrue(again, again.contains(messages.getProperty("FEATURES_ROLE_ALREADY_EXIST")));

		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_ROLES"), 200);
		assertTrue(gridData(list).contains("TRADE_VIEWER"));
		// a user with the new role has its permission's menu entry only
		String userForm = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_USERS").replace("?", "?operation=ADD_FEATURES&"), 200);
		assertTrue(userForm, userForm.contains("value=\"TRADE_VIEWER\""));
		String user = saveUser(token(userForm), "VIEWER", "Trade2027x", "TRADE_VIEWER");
		assertTrue(user, user.contains("(VIEWER)"));
		String home = logIn("DEMOBANK", "VIEWER", "Trade2027x");
		assertTrue(home, home.contains(">" + messages.getProperty("MENU_TRADEADMIN") + "<")
				&& !home.contains(">" + messages.getProperty("MENU_BANK_SYSTEM") + "<"));
	}

	/**
	 * the bank administrator opens a role from its row and changes its description, which the list shows; the
	 * bank's default administrator role is refused (FEATURES_DEFAULT_ROLE_DELETE_KO).
	 */
	@Test
	public void bankAdministratorChangesARole() throws Exception {
		String row = newRoleRow("DESK_CLERK");
		String form = followRow("/portal/screen/BankSystemFeaturesScreen", row, "MODIFY_FEATURES", "&option=ROLE_MAINTENANCE_MC");
		assertTrue(form, form.contains("value=\"MAKER_SAVE_FEATURES\"") && form.contains("value=\"Desk clerk\""));
		String role = "<role_record><name>DESK_CLERK</name><roletype>01</roletype><roledest>01</roledest>"
				+ "<role_description>Front desk clerk</role_description></role_record>";
		String refused = post("/portal/screen/BankSystemFeaturesScreen", "option=ROLE_MAINTENANCE_MC&operation=MODIFY_FEATURES"
				+ "&featureid=sy_bank_admin_user&token=" + formToken(form), 200);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_DEFAULT_ROLE_DELETE_KO")));
		String saved = post("/portal/screen/BankSystemFeaturesScreen", "option=ROLE_MAINTENANCE_MC&operation=MAKER_SAVE_FEATURES"
				+ "&featureid=DESK_CLERK&token=" + formToken(form) + "&transactiondata=" + enc(role), 200);
		assertTrue(saved, saved.contains("(DESK_CLERK)"));
		assertTrue(newRoleRow(null).contains("Front desk clerk"));
	}

	/** the bank administrator deletes a role from its row, which leaves the list; the default administrator role is refused. */
	@Test
	public void bankAdministratorDeletesARole() throws Exception {
		String row = newRoleRow("DESK_TEMP");
		Matcher token = Pattern.compile("name:'token',value:'([0-9a-f]+)'").matcher(row);
		assertTrue(row, token.find());
		String refused = post("/portal/screen/BankSystemFeaturesScreen", "option=ROLE_MAINTENANCE_MC&operation=DELETE_FEATURES"
				+ "&featureid=sy_bank_admin_user&token=" + token.group(1), 200);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_DEFAULT_ROLE_DELETE_KO")));
		String deleted = followRow("/portal/screen/BankSystemFeaturesScreen", row, "DELETE_FEATURES", "&option=ROLE_MAINTENANCE_MC");
		assertTrue(deleted, deleted.contains("(DESK_TEMP)"));
		assertTrue(!newRoleRow(null).contains("DESK_TEMP"));
	}

	/** Saves a new bank role (when a name is given) and returns its row of the roles list (all rows without a name). */
	private static String newRoleRow(String name) throws Exception {
		if (name != null) {
			String role = "<role_record><name>" + name + "</name><role_description>Desk clerk</role_description><roletype>01</roletype>"
					+ "<roledest>01</roledest><permission><name>sy_portal_access</name></permission></role_record>";
			assertTrue(saveRole(formToken(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_ROLE_ADD"), 200)), role).contains(name));
		}
		String rows = gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_ROLES"), 200));
		if (name == null) {
			return rows;
		}
		for (String row : rows.split("\\},\\{\"")) {
			if (row.contains("\"" + name + "\"")) {
				return row;
			}
		}
		throw new AssertionError(rows);
	}

	/** the bank creates a customer with its administrator, who can log in; a name in use is refused. */
	@Test
	public void bankAdministratorOnboardsACustomer() throws Exception {
		String form = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_ADD"), 200);
		String customer = "<static_company><type>03</type><owner_id>1</owner_id><language>en</language>"
				+ "<base_cur_code>USD</base_cur_code><abbv_name>NEWCUST</abbv_name><name>New Customer Ltd</name>"
				+ "<country>GB</country><create_admin>Y</create_admin><password_value>Start2027x</password_value>"
				+ "<password_confirm>Start2027x</password_confirm></static_company>";
		String saved = saveCustomer(formToken(form), customer);
		assertTrue(saved, saved.contains("(NEWCUST)"));
		String again = saveCustomer(formToken(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_ADD"), 200)),
				customer);
		assertTrue(again, again.contains(messages.getProperty("FEATURES_CUSTOMER_ALREADY_EXIST")));
		// the customer's administrator logs in
		String home = logIn("NEWCUST", "admin", "Start2027x");
		assertTrue(home, home.contains("NEWCUST / admin") && home.contains(">" + messages.getProperty("MENU_HOME") + "<"));
	}

	/**
	 * the bank administrator opens the exchange rates, changes the rate of EUR in the bank's base currency (USD); the
	 * list shows the new rates; a rate that is not a number is refused with the code's message and the rate stays.
	 */
	@Test
	public void bankAdministratorChangesAnExchangeRate() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_RATES"), 200);
		assertTrue(gridData(list), gridData(list).contains("\"CURCODE\":\"EUR\""));
		Matcher token = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(list);
		assertTrue(list, token.find());
		String form = post("/portal/screen/BankSystemFeaturesScreen", "option=RATE_MAINTENANCE_MC&operation=MODIFY_FEATURES"
				+ "&featureid=EUR&token=" + token.group(1), 200);
		assertTrue(form, form.contains("name=\"mid_tt_rate\"") && form.contains("value=\"USD\" name=\"base_iso_code\""));
		String saved = saveRate(formToken(form), "1.0850");
		assertTrue(saved, saved.contains(messages.getProperty("ACTION_SUBMIT_STATIC_DATA_SUCCESSFUL")));
		String refused = saveRate(formToken(form), "1,0x");
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_MSG_RATE_SAVE")));
		assertTrue(gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_RATES"), 200)).contains("1.085"));
		// the conversions use the new rate (CurrencyData, as the limit checks ask it)
		Matcher listToken = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_RATES"), 200));
		assertTrue(listToken.find());
		String mid = get("/portal/screen/AjaxScreen/action/GetMidRateForLimitAction?bank_abbv_name=DEMOBANK&currency=EUR_USD_eur&token="
				+ listToken.group(1), 200);
		assertTrue(mid, mid.contains("\"eur\":1.085"));

		assertTrue(gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_RATES"), 200)).contains("1.085"));
	}

	/**
	 * the bank administrator adds a phrase in "Trade Administration" / "Phrases", finds it in the list, opens it
	 * and changes it; a phrase of another company (the customer's) is not saved over and stays as it was.
	 */
	@Test
	public void bankAdministratorMaintainsAPhrase() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PHRASES"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("name=\"abbv_name\"") && form.contains("name=\"text\""));
		String saved = savePhrase(formToken(form), "", "Shipment terms");
		assertTrue(saved, saved.contains(messages.getProperty("ACTION_SAVE_STATIC_DATA_SUCCESSFUL")));
		String rows = get("/portal/screen/AjaxScreen/action/TradeAdminSearchAction?ajaxoption=PHRASESMAINT&token=" + formToken(form), 200);
		Matcher id = Pattern.compile("\"ID\":(\\d+)[^}]*\"ABBVNAME\":\"SHIPTERMS\"|\"ABBVNAME\":\"SHIPTERMS\"[^}]*\"ID\":(\\d+)").matcher(rows);
		assertTrue(rows, id.find() && !rows.contains("CUSTTERMS"));
		String phraseId = id.group(1) != null ? id.group(1) : id.group(2);
		String modify = post("/portal/screen/TradeAdminScreen", "option=PHRASES_MAINTENANCE&operation=MODIFY_FEATURES&featureid="
				+ phraseId + "&token=" + formToken(form), 200);
		assertTrue(modify, modify.contains("value=\"Shipment terms\""));
		savePhrase(formToken(modify), phraseId, "Terms of shipment");
		assertTrue(get("/portal/screen/AjaxScreen/action/TradeAdminSearchAction?ajaxoption=PHRASESMAINT&token=" + formToken(form), 200)
				.contains("Terms of shipment"));

		String refused = savePhrase(formToken(form), "1", "Taken over");
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_MSG_SAVEPHRASES_SAVE")));
		assertTrue(get("/portal/screen/AjaxScreen/action/TradeAdminSearchAction?ajaxoption=PHRASESMAINT&token=" + formToken(form), 200)
				.contains("Terms of shipment"));
	}

	/**
	 * the bank administrator adds a beneficiary in "Trade Administration" / "Beneficiaries" and finds it in the
	 * list; a beneficiary of another company (the customer's) is not saved over.
	 */
	@Test
	public void bankAdministratorMaintainsABeneficiary() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_BENEFICIARIES"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("name=\"abbv_name\"") && form.contains("name=\"country\""));
		String saved = saveBeneficiary(formToken(form), "");
		assertTrue(saved, saved.contains(messages.getProperty("ACTION_SAVE_STATIC_DATA_SUCCESSFUL")));
		String rows = get("/portal/screen/AjaxScreen/action/TradeAdminSearchAction?ajaxoption=CPMAINT&token=" + formToken(form), 200);
		assertTrue(rows, rows.contains("Hafen Logistik GmbH") && !rows.contains("LYONTEX"));

		String refused = saveBeneficiary(formToken(form), "900");
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_MSG_SAVEBENEFICIARIES_SAVE")));
		assertEquals(1, get("/portal/screen/AjaxScreen/action/TradeAdminSearchAction?ajaxoption=CPMAINT&token=" + formToken(form), 200)
				.split("Hafen Logistik GmbH", -1).length - 1);
	}

	/** The beneficiary form as the page's script posts it (transactiondata: the fieldset's fields). */
	private static String saveBeneficiary(String token, String id) throws Exception {
		String beneficiary = "<static_beneficiary><beneficiary_id>" + id + "</beneficiary_id><abbv_name>HAFENLOG</abbv_name>"
				+ "<name>Hafen Logistik GmbH</name><address_line_1>Am Sandtorkai 5</address_line_1><dom>Hamburg</dom>"
				+ "<country>DE</country><contact_name>Jana Roth</contact_name><email>jana@hafenlog.example</email></static_beneficiary>";
		return post("/portal/screen/TradeAdminScreen", "option=BENEFICIARIES_MAINTENANCE&operation=SAVE_FEATURES&token=" + token
				+ "&transactiondata=" + enc(beneficiary), 200);
	}

	/**
	 * the bank administrator adds a bank in "Trade Administration" / "Banks", the correspondent bank for EUR; the
	 * list shows it and the currency is its own; a second bank of the same name is refused and nothing is saved.
	 */
	@Test
	public void bankAdministratorAddsABank() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_BANKS"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("name=\"iso_code\"") && form.contains("value=\"EUR\""));
		String saved = saveBank(form);
		assertTrue(saved, saved.contains(messages.getProperty("ACTION_SAVE_STATIC_DATA_SUCCESSFUL")));
		String rows = get("/portal/screen/AjaxScreen/action/TradeAdminSearchAction?ajaxoption=BANKMAINT&token=" + formToken(form), 200);
		Matcher id = Pattern.compile("\"ID\":(\\d+)").matcher(rows);
		assertTrue(rows, rows.contains("Banco Iberico") && id.find());
		// the list sorted by name, descending
		String sorted = get("/portal/screen/AjaxScreen/action/TradeAdminSearchAction?ajaxoption=BANKMAINT&order_col=name&order_type=desc&token="
				+ formToken(form), 200);
		assertTrue(sorted, sorted.contains("Banco Iberico"));
		String modify = post("/portal/screen/TradeAdminScreen", "option=BANKS_MAINTENANCE&operation=MODIFY_FEATURES&featureid="
				+ id.group(1) + "&token=" + formToken(form), 200);
		assertTrue(modify, modify.contains("checked value=\"EUR\""));

		// typed again in a new form (as the form posts it, featureid included)
		String refused = saveBank(get(add.group(1).replace("&amp;", "&"), 200));
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_EXIST_KO")));
		assertEquals(1, get("/portal/screen/AjaxScreen/action/TradeAdminSearchAction?ajaxoption=BANKMAINT&token=" + formToken(form), 200)
				.split("Banco Iberico", -1).length - 1);
	}

	/**
	 * The Display link of a row of the bank's phrases (TradeAdminScreen, DISPLAY_FEATURES; the beneficiaries' and the
	 * banks' rows the same) shows the phrase; a phrase of its customer (CUSTTERMS, id 1) is refused.
	 */
	@Test
	public void bankAdministratorDisplaysAPhraseFromItsRow() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_TRADEADMIN_PHRASES"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String token = formToken(get(add.group(1).replace("&amp;", "&"), 200));
		String phrase = "<phrase><phrase_id></phrase_id><abbv_name>INSURANCE</abbv_name><description>Insurance terms</description>"
				+ "<product_code>LC</product_code><text>Insurance to be covered by the buyer.</text></phrase>";
		post("/portal/screen/TradeAdminScreen", "option=PHRASES_MAINTENANCE&operation=SAVE_FEATURES&featureid=&token=" + token
				+ "&transactiondata=" + enc(phrase), 200);
		String rows = get("/portal/screen/AjaxScreen/action/TradeAdminSearchAction?ajaxoption=PHRASESMAINT&token=" + token, 200);
		Matcher display = Pattern.compile("action: '/portal/screen/TradeAdminScreen', params: \\[\\{name:'option',value:'PHRASES_MAINTENANCE'\\},"
				+ "\\{name:'operation',value:'DISPLAY_FEATURES'\\},\\{name:'featureid',value:'(\\d+)'\\}\\][^}]*\\}[^\\]]*\"INSURANCE\"").matcher(rows);
		assertTrue(rows, display.find());
		String shown = post("/portal/screen/TradeAdminScreen", "option=PHRASES_MAINTENANCE&operation=DISPLAY_FEATURES&featureid="
				+ display.group(1) + "&token=" + token, 200);
		assertTrue(shown, shown.contains("Insurance to be covered by the buyer.") && !shown.contains("name=\"password\""));
		String refused = post("/portal/screen/TradeAdminScreen", "option=PHRASES_MAINTENANCE&operation=DISPLAY_FEATURES&featureid=1"
				+ "&token=" + token, 200);
		assertTrue(refused, refused.contains(messages.getProperty("UNAUTHORISED_ACTION")));
	}

	/** the bank deletes one of its phrases from the list; a phrase of its customer (CUSTTERMS, id 1) is refused. */
	@Test
	public void bankAdministratorDeletesAPhrase() throws Exception {
		String phrase = "<phrase><phrase_id></phrase_id><abbv_name>OLDTERMS</abbv_name><description>Old terms</description>"
				+ "<product_code>LC</product_code><text>Transhipment is not allowed.</text></phrase>";
		deleteStaticData("MENU_TRADEADMIN_PHRASES", "PHRASES_MAINTENANCE", "PHRASESMAINT", phrase, "OLDTERMS", "1");
	}

	/** the bank deletes one of its beneficiaries; a beneficiary of its customer (LYONTEX, id 900) is refused. */
	@Test
	public void bankAdministratorDeletesABeneficiary() throws Exception {
		String beneficiary = "<static_beneficiary><beneficiary_id></beneficiary_id><abbv_name>OSTSEEFR</abbv_name>"
				+ "<name>Ostsee Fracht AG</name><address_line_1>Hafenstrasse 2</address_line_1><dom>Kiel</dom><country>DE</country>"
				+ "</static_beneficiary>";
		deleteStaticData("MENU_TRADEADMIN_BENEFICIARIES", "BENEFICIARIES_MAINTENANCE", "CPMAINT", beneficiary, "Ostsee Fracht AG", "900");
	}

	/** the bank deletes one of its banks; a bank of its customer (HSBCHK, id 1) is refused. */
	@Test
	public void bankAdministratorDeletesABank() throws Exception {
		String bank = "<static_bank><bank_id></bank_id><abbv_name>NORDBANK</abbv_name><name>Nordbank Oslo</name>"
				+ "<address_line_1>Karl Johans gate 1</address_line_1><dom>Oslo</dom><country>NO</country><iso_code>NORDNOKKXXX</iso_code>"
				+ "<correspondent_cur_code>EUR</correspondent_cur_code></static_bank>";
		deleteStaticData("MENU_TRADEADMIN_BANKS", "BANKS_MAINTENANCE", "BANKMAINT", bank, "Nordbank Oslo", "1");
	}

	/**
	 * Saves a record from a static data list's form, refuses the delete of a customer's record (its id), deletes the record from
	 * the row's id and checks that the list no longer shows it.
	 */
	private static void deleteStaticData(String menu, String option, String ajaxoption, String record, String name, String othersId)
			throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), menu), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String token = formToken(get(add.group(1).replace("&amp;", "&"), 200));
		String saved = post("/portal/screen/TradeAdminScreen", "option=" + option + "&operation=SAVE_FEATURES&featureid=&token=" + token
				+ "&transactiondata=" + enc(record), 200);
		assertTrue(saved, saved.contains(messages.getProperty("ACTION_SAVE_STATIC_DATA_SUCCESSFUL")));
		String rows = get("/portal/screen/AjaxScreen/action/TradeAdminSearchAction?ajaxoption=" + ajaxoption + "&token=" + token, 200);
		String id = null;
		for (String row : rows.split("\\},\\{\"")) {
			Matcher rowId = Pattern.compile("\"ID\":\"?(\\d+)").matcher(row);
			if (row.contains(name) && rowId.find()) {
				id = rowId.group(1);
			}
		}
		assertTrue(rows, id != null);
		String refused = post("/portal/screen/TradeAdminScreen", "option=" + option + "&operation=DELETE_FEATURES&featureid=" + othersId
				+ "&token=" + token, 200);
		assertTrue(refused, refused.contains(messages.getProperty("UNAUTHORISED_ACTION")));
		String deleted = post("/portal/screen/TradeAdminScreen", "option=" + option + "&operation=DELETE_FEATURES&featureid=" + id
				+ "&token=" + token, 200);
		assertTrue(deleted, deleted.contains(messages.getProperty("ACTION_DELETE_STATIC_DATA_SUCCESSFUL")));
		rows = get("/portal/screen/AjaxScreen/action/TradeAdminSearchAction?ajaxoption=" + ajaxoption + "&token=" + token, 200);
		assertTrue(rows, !rows.contains(name));
	}

	/** The bank form as the page's script posts it (transactiondata: the fieldset's fields and the currencies ticked). */
	private static String saveBank(String form) throws Exception {
		Matcher featureid = Pattern.compile("<input value=\"([^\"]*)\" name=\"featureid\"").matcher(form);
		String bank = "<static_bank><bank_id></bank_id><abbv_name>BIBERICO</abbv_name><name>Banco Iberico</name>"
				+ "<address_line_1>Calle de Alcala 50</address_line_1><dom>Madrid</dom><country>ES</country>"
				+ "<iso_code>BIBEESMMXXX</iso_code><email>trade@biberico.example</email>"
				+ "<correspondent_cur_code>EUR</correspondent_cur_code></static_bank>";
		return post("/portal/screen/TradeAdminScreen", "option=BANKS_MAINTENANCE&operation=SAVE_FEATURES&featureid="
				+ (featureid.find() ? featureid.group(1) : "") + "&token=" + formToken(form) + "&transactiondata=" + enc(bank), 200);
	}

	/**
	 * the bank administrator opens "Bank permissions", which lists the bank's branch, and gives the branch one of the
	 * bank's roles; the branch's form then shows it held; the roles of a company the bank does not own are not saved.
	 */
	@Test
	public void bankAdministratorGivesABranchARole() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_PERMISSIONS"), 200);
		// the grid asks its rows a page at a time (start, count)
		Matcher grid = Pattern.compile("url='([^']*BankSystemSearchAction[^']*)'").matcher(list);
		Matcher listToken = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(list);
		assertTrue(list, grid.find() && listToken.find());
		String rows = get(grid.group(1).replace("&amp;", "&") + "&start=0&count=20&token=" + listToken.group(1), 200);
		assertTrue(rows, rows.contains("DEMOBRANCH") && !rows.contains("DEMOCUST"));
		String form = post("/portal/screen/BankSystemFeaturesScreen", "option=BANK_PERMISSIONS_MAINTENANCE_MC"
				+ "&operation=MODIFY_FEATURES&featureid=DEMOBRANCH&token=" + listToken.group(1), 200);
		assertTrue(form, form.contains("value=\"BANK_ADMINISTRATOR\"") && !form.contains("checked=\"checked\""));
		String saved = saveBranchRoles(formToken(form), "DEMOBRANCH");
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_PERMISSIONS", "FEATURES_ACTION_UPDATE")));
		String again = post("/portal/screen/BankSystemFeaturesScreen", "option=BANK_PERMISSIONS_MAINTENANCE_MC"
				+ "&operation=MODIFY_FEATURES&featureid=DEMOBRANCH&token=" + formToken(form), 200);
		assertTrue(again, again.contains("checked value=\"BANK_ADMINISTRATOR\""));

		String refused = saveBranchRoles(formToken(form), "DEMOCUST");
		assertTrue(refused, refused.contains(message("FEATURES_ACTION_KO", "FEATURES_PERMISSIONS", "FEATURES_ACTION_UPDATE")));
	}

	private static String saveBranchRoles(String token, String branch) throws Exception {
		return post("/portal/screen/BankSystemFeaturesScreen", "option=BANK_PERMISSIONS_MAINTENANCE_MC&operation=SAVE_FEATURES"
				+ "&featureid=" + branch + "&token=" + token + "&transactiondata="
				+ enc("<roles_record><role><name>BANK_ADMINISTRATOR</name></role></roles_record>"), 200);
	}

	/**
	 * the bank administrator opens "Customer authorisation matrices", finds Demo Customer among the bank's customers,
	 * opens its matrix and adds a line for its banker's guarantees in EUR whose level is the customer's authoriser role;
	 * the customer's lines show it; the same line a second time is refused.
	 */
	@Test
	public void bankAdministratorAddsACustomerMatrixLine() throws Exception {
		String select = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_AUTHORISATION"), 200);
		Matcher grid = Pattern.compile("url='([^']*BankSystemSearchAction[^']*)'").matcher(select);
		Matcher listToken = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(select);
		assertTrue(select, grid.find() && listToken.find());
		String customers = get(grid.group(1).replace("&amp;", "&") + "&start=0&count=20&token=" + listToken.group(1), 200);
		assertTrue(customers, customers.contains("DEMOCUST"));
		String list = post("/portal/screen/BankSystemFeaturesScreen", "option=CUSTOMER_AUTHORISATION_MAINTENANCE_MC"
				+ "&company=DEMOCUST&token=" + listToken.group(1), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("<option value=\"300\">CUSTOMER_AUTHORISER") && form.contains("value=\"DEMOCUST\""));

		String saved = saveMatrixLine(formToken(form));
		assertTrue(saved, saved.contains(messages.getProperty("FEATURES_AUTHORISATION"))
				&& saved.contains(messages.getProperty("FEATURES_ACTION_SUBMIT")));
		String rows = gridData(list);
		assertTrue(rows, rows.contains("\"AMOUNT\":\"75,000.00\"") && rows.contains("\"CURCODE\":\"EUR\""));

		String refused = saveMatrixLine(formToken(form));
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_EXIST_KO")));
	}

	/**
	 * the bank administrator opens a line of Demo Customer's matrix from its row (filled in), changes the limit and
	 * saves it, then deletes it; a delete naming another customer than the line's is refused (FEATURES_BELONG_KO).
	 */
	@Test
	public void bankAdministratorChangesAndDeletesACustomerMatrixLine() throws Exception {
		logIn("DEMOBANK", "ADMIN");
		String screen = "/portal/screen/BankSystemFeaturesScreen", option = "&option=CUSTOMER_AUTHORISATION_MAINTENANCE_MC&company=";
		String list = post(screen, option + "DEMOCUST", 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		post(screen, matrixLine(formToken(get(add.group(1).replace("&amp;", "&"), 200))).replace("EUR", "CHF"), 200);
		String row = null;
		for (String line : gridData(list).split("\\},\\{\"")) {
			row = line.contains("\"CURCODE\":\"CHF\"") ? line : row;
		}
		String form = followRow(screen, row, "MODIFY_FEATURES", option + "DEMOCUST");
		Matcher id = Pattern.compile("value=\"(\\d+)\" name=\"featureid\"").matcher(form);
		assertTrue(form, form.contains("value=\"MAKER_SAVE_FEATURES\"") && form.contains("value=\"CHF\"") && id.find());
		String saved = post(screen, matrixLine(formToken(form)).replace("EUR", "CHF").replace("75000", "90000")
				.replace("SAVE_FEATURES", "MAKER_SAVE_FEATURES&featureid=" + id.group(1))
				.replace(enc("<brch_code>"), enc("<matrix_id>" + id.group(1) + "</matrix_id><branch_code>00001</branch_code><company_id>2</company_id><brch_code>")), 200);
		assertTrue(saved, saved.contains(messages.getProperty("FEATURES_AUTHORISATION")));
		assertTrue(gridData(list).contains("\"AMOUNT\":\"90,000.00\""));

		String refused = followRow(screen, row, "DELETE_FEATURES", option + "LYONTEX");
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_BELONG_KO").replaceAll(".*\\}: ", "")));
		followRow(screen, row, "DELETE_FEATURES", option + "DEMOCUST");
		assertFalse(gridData(list).contains("\"CHF\""));
	}

	/**
	 * the bank administrator adds a line to the bank's own matrix, changes its limit from the row and deletes it; a
	 * delete of a customer's line (DEMOCUST's 300) through the bank's matrix is refused (FEATURES_BELONG_KO).
	 */
	@Test
	public void bankAdministratorMaintainsItsOwnMatrix() throws Exception {
		String screen = "/portal/screen/BankSystemFeaturesScreen", option = "&option=AUTHORISATION_MAINTENANCE_MC";
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_AUTHORISATION"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		Matcher role = Pattern.compile("<option value=\"(\\d+)\">BANK_ADMINISTRATOR").matcher(form);
		assertTrue(form, role.find());
		String line = "<matrix_record><brch_code>00001</brch_code><wild_card_ind>111</wild_card_ind><amt_type>0</amt_type>"
				+ "<product_code>LC</product_code><sub_product_code>*</sub_product_code><tnx_type_code>*</tnx_type_code>"
				+ "<sub_tnx_type_code>*</sub_tnx_type_code><iso_code>JPY</iso_code><lmt_amt>5000000</lmt_amt><sequential>N</sequential>"
				+ "<level><role_id>" + role.group(1) + "</role_id></level></matrix_record>";
		post(screen, "operation=SAVE_FEATURES&token=" + formToken(form) + option + "&transactiondata=" + enc(line), 200);
		String row = null;
		for (String r : gridData(list).split("\\},\\{\"")) {
			row = r.contains("\"CURCODE\":\"JPY\"") ? r : row;
		}
		form = followRow(screen, row, "MODIFY_FEATURES", option);
		Matcher id = Pattern.compile("value=\"(\\d+)\" name=\"matrix_id\"").matcher(form);
		Matcher company = Pattern.compile("value=\"(\\d+)\" name=\"company_id\"").matcher(form);
		assertTrue(form, form.contains("value=\"MAKER_SAVE_FEATURES\"") && id.find() && company.find());
		String saved = post(screen, "operation=MAKER_SAVE_FEATURES&featureid=" + id.group(1) + "&token=" + formToken(form) + option
				+ "&transactiondata=" + enc(line.replace("5000000", "6000000").replace("<brch_code>", "<matrix_id>" + id.group(1)
				+ "</matrix_id><company_id>" + company.group(1) + "</company_id><brch_code>")), 200);
		assertTrue(saved, gridData(list).contains("6,000,000"));

		String refused = followRow(screen, row.replace("featureid',value:'" + id.group(1), "featureid',value:'300"), "DELETE_FEATURES", option);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_BELONG_KO").replaceAll(".*\\}: ", "")));
		followRow(screen, row, "DELETE_FEATURES", option);
		assertFalse(gridData(list).contains("\"JPY\""));
	}

	/**
	 * the bank administrator opens "Customer beneficiaries", chooses DEMOCUST, adds a beneficiary for it, changes it
	 * from its row and deletes it; a delete of an account that does not exist is refused.
	 */
	@Test
	public void bankAdministratorKeepsACustomersBeneficiary() throws Exception {
		String screen = "/portal/screen/BankSystemFeaturesScreen", option = "&option=CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC&company=DEMOCUST";
		String select = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_BENEFICIARIES"), 200);
		Matcher grid = Pattern.compile("url='([^']*BankSystemSearchAction[^']*)'").matcher(select);
		assertTrue(select, grid.find());
		assertTrue(get(grid.group(1).replace("&amp;", "&") + "&start=0&count=20&token=" + listToken(select), 200).contains("DEMOCUST"));
		String list = post(screen, option, 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("name=\"counterparty_name\"") && form.contains("value=\"DEMOCUST\" name=\"company\""));
		String record = "<static_account><brch_code>00001</brch_code><active_flag>Y</active_flag><entity>DEMOCUST</entity>"
				+ "<product_type>MT103</product_type><counterparty_name>Loire Tissage SA</counterparty_name><address_line_1>2 Quai"
				+ "</address_line_1><dom>Nantes</dom><country>DE</country><account_no>DE12370400440532013222</account_no><cur_code>EUR"
				+ "</cur_code><bank_iso_code>COBADEFFXXX</bank_iso_code><bank_name>Commerzbank</bank_name><pre_approved>Y</pre_approved>"
				+ "<threshold_cur_code>EUR</threshold_cur_code><threshold_amt>20000.00</threshold_amt></static_account>";
		String saved = post(screen, "operation=SAVE_FEATURES&token=" + formToken(form) + option + "&transactiondata=" + enc(record), 200);
		assertTrue(saved, saved.contains("(Loire Tissage SA)"));
		String row = null;
		for (String r : gridData(list).split("\\},\\{\"")) {
			row = r.contains("Loire Tissage SA") ? r : row;
		}
		form = followRow(screen, row, "MODIFY_FEATURES", option);
		Matcher id = Pattern.compile("value=\"(\\d+)\" name=\"featureid\"").matcher(form);
		assertTrue(form, form.contains("value=\"MAKER_SAVE_FEATURES\"") && form.contains("value=\"Nantes\"") && id.find());
		String changed = post(screen, "operation=MAKER_SAVE_FEATURES&featureid=" + id.group(1) + "&token=" + formToken(form) + option
				+ "&transactiondata=" + enc(record.replace("Nantes", "Angers").replace("<active_flag>Y</active_flag>",
				"<active_flag>Y</active_flag><account_id>" + id.group(1) + "</account_id>")), 200);
		assertTrue(changed, changed.contains("(Loire Tissage SA)"));
		assertTrue(followRow(screen, row, "MODIFY_FEATURES", option).contains("value=\"Angers\""));

		String refused = followRow(screen, row.replace("featureid',value:'" + id.group(1), "featureid',value:'999999"), "DELETE_FEATURES", option);
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_ACTION_TRANSACTION_NOT_FOUND").replaceAll(".*\\{1\\}", "")));
		assertTrue(followRow(screen, row, "DELETE_FEATURES", option).contains("(Loire Tissage SA)"));
		assertFalse(gridData(list).contains("Loire Tissage SA"));
	}

	/** The matrix line of the customer as the form's script posts it (transactiondata), with the customer (company). */
	private static String saveMatrixLine(String token) throws Exception {
		return post("/portal/screen/BankSystemFeaturesScreen", matrixLine(token), 200);
	}

	private static String matrixLine(String token) throws Exception {
		String line = "<matrix_record><brch_code>00001</brch_code><wild_card_ind>111</wild_card_ind><amt_type>0</amt_type>"
				+ "<entity>DEMOCUST</entity><product_code>BG</product_code><sub_product_code>*</sub_product_code>"
				+ "<tnx_type_code>*</tnx_type_code><sub_tnx_type_code>*</sub_tnx_type_code><iso_code>EUR</iso_code>"
				+ "<lmt_amt>75000.00</lmt_amt><sequential>N</sequential><level><role_id>300</role_id></level></matrix_record>";
		return "option=CUSTOMER_AUTHORISATION_MAINTENANCE_MC&operation=SAVE_FEATURES&company=DEMOCUST&token=" + token
				+ "&transactiondata=" + enc(line);
	}

	/**
	 * the administrator of the bank group (DEMOGROUP/ADMIN: only a group keeps trust relationships) opens "Trust
	 * relationships", adds one from Demo Customer to Fabric International, which the list then shows; a second relationship between the same customers is refused (ERROR_TRUSTRELATION_VALIDATION).
	 */
	@Test
	public void bankAdministratorAddsATrustRelationship() throws Exception {
		String list = get(menuLink(logIn("DEMOGROUP", "ADMIN"), "MENU_BANK_TRUST_RELATIONSHIPS"), 200);
		String form = post("/portal/screen/BankSystemFeaturesScreen", "option=TRUST_RELATIONSHIP&operation=ADD_FEATURES&token="
				+ listToken(list), 200);
		String saved = saveTrustRelationship(formToken(form), "", "U");
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_TRUSTRELATIONSHIP", "FEATURES_ACTION_SAVE")));
		String rows = trustRows();
		assertTrue(rows, rows.contains("\"FROM_CUSTOMER\":\"DEMOCUST\"") && rows.contains("\"TO_CUSTOMER\":\"FABRICINTL\"")
				&& rows.contains("\"TRUST_RELATIONSHIP\":\"Unidirectional\""));

		String again = saveTrustRelationship(formToken(post("/portal/screen/BankSystemFeaturesScreen",
				"option=TRUST_RELATIONSHIP&operation=ADD_FEATURES&token=" + listToken(list), 200)), "", "U");
		assertTrue(again, again.contains(messages.getProperty("ERROR_TRUSTRELATION_VALIDATION")));
		assertEquals(rows, 1, trustRows().split("DEMOCUST", -1).length - 1);

		// the row's Modify opens it; saved bidirectional, the list shows the change
		// the row's Modify link posts (oblatro.post) the relationship's id and the group as company
		Matcher id = Pattern.compile("name:'featureid',value:'([0-9]+)'").matcher(rows);
		Matcher rowToken = Pattern.compile("name:'token',value:'([0-9a-f]+)'").matcher(rows);
		assertTrue(rows, rows.contains("MODIFY_FEATURES") && id.find() && rowToken.find());
		String modify = post("/portal/screen/BankSystemFeaturesScreen", "operation=MODIFY_FEATURES&featureid=" + id.group(1)
				+ "&token=" + rowToken.group(1) + "&option=TRUST_RELATIONSHIP&company=DEMOGROUP", 200);
		assertTrue(modify, modify.contains("value=\"FABRICINTL\""));
		String changed = saveTrustRelationship(formToken(modify), id.group(1), "B");
		assertTrue(changed, changed.contains(message("FEATURES_ACTION_OK", "FEATURES_TRUSTRELATIONSHIP", "FEATURES_ACTION_SAVE")));
		String after = trustRows();
		assertTrue(after, after.contains("\"TRUST_RELATIONSHIP\":\"Bidirectional\"") && after.split("DEMOCUST", -1).length == 2);

		// the row's Delete removes it; an id that is no relationship is refused
		Matcher afterToken = Pattern.compile("name:'token',value:'([0-9a-f]+)'").matcher(after);
		assertTrue(after, after.contains("DELETE_FEATURES") && afterToken.find());
		String wrong = post("/portal/screen/BankSystemFeaturesScreen", "operation=DELETE_FEATURES&featureid=999999&token="
				+ afterToken.group(1) + "&option=TRUST_RELATIONSHIP&company=DEMOGROUP", 200);
		assertTrue(wrong, wrong.contains("Your request could not be completed."));
		String deleted = post("/portal/screen/BankSystemFeaturesScreen", "operation=DELETE_FEATURES&featureid=" + id.group(1)
				+ "&token=" + afterToken.group(1) + "&option=TRUST_RELATIONSHIP&company=DEMOGROUP", 200);
		assertTrue(deleted, deleted.contains(message("FEATURES_ACTION_OK", "FEATURES_TRUSTRELATIONSHIP", "FEATURES_ACTION_DELETE")));
		assertFalse(trustRows().contains("FABRICINTL"));
	}

	/** a bidirectional relationship of the same customers that another company keeps does not refuse the group's own. */
	@Test
	public void trustRelationshipOfAnotherCompanyIsNoDuplicate() throws Exception {
		String others = "insert into GTP_TRUST_RELATIONSHIP (TRUST_RELATIONSHIP_ID, COMPANY_ID, FROM_COMPANY, FROM_COMPANY_ID, TO_COMPANY,"
				+ " TO_COMPANY_ID, DIRECTION, STATUS) select 990001, 1, f.abbv_name, f.company_id, t.abbv_name, t.company_id, 'B', 'A'"
				+ " from GTP_COMPANY f, GTP_COMPANY t where f.abbv_name = 'FABRICINTL' and t.abbv_name = 'DEMOCUST'";
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				Statement st = con.createStatement()) {
			assertEquals(1, st.executeUpdate(others));
			String list = get(menuLink(logIn("DEMOGROUP", "ADMIN"), "MENU_BANK_TRUST_RELATIONSHIPS"), 200);
			String saved = saveTrustRelationship(formToken(post("/portal/screen/BankSystemFeaturesScreen",
					"option=TRUST_RELATIONSHIP&operation=ADD_FEATURES&token=" + listToken(list), 200)), "", "U");
			st.executeUpdate("delete from GTP_TRUST_RELATIONSHIP where FROM_COMPANY = 'DEMOCUST' and TO_COMPANY = 'FABRICINTL'"
					+ " or TRUST_RELATIONSHIP_ID = 990001");
			assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_TRUSTRELATIONSHIP", "FEATURES_ACTION_SAVE")));
		}
	}

	/** The rows of the trust relationships list: its grid's data, from TrustRealtionshipSearchAction. */
	private static String trustRows() throws Exception {
		String list = get(menuLink(logIn("DEMOGROUP", "ADMIN"), "MENU_BANK_TRUST_RELATIONSHIPS"), 200);
		Matcher grid = Pattern.compile("url='([^']*TrustRealtionshipSearchAction[^']*)'").matcher(list);
		assertTrue(list, grid.find());
		return get(grid.group(1).replace("&amp;", "&") + "&token=" + listToken(list), 200);
	}

	private static String listToken(String list) {
		Matcher token = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(list);
		assertTrue(list, token.find());
		return token.group(1);
	}

	/** The trust relationship form as the page's script posts it (transactiondata: the fieldset's fields). */
	private static String saveTrustRelationship(String token, String id, String direction) throws Exception {
		String relationship = "<trust_realtionship_record><trust_relationship_id>" + id + "</trust_relationship_id><from_bank>DEMOBANK"
				+ "</from_bank><from_company>DEMOCUST</from_company><to_bank>DEMOBANK</to_bank><to_company>FABRICINTL</to_company>"
				+ "<direction>" + direction + "</direction><status>A</status></trust_realtionship_record>";
		return post("/portal/screen/BankSystemFeaturesScreen", "option=TRUST_RELATIONSHIP&operation=SAVE_FEATURES&token=" + token
				+ "&transactiondata=" + enc(relationship), 200);
	}

	/**
	 * the administrator of the bank group opens "Banks of the group" and creates a bank, which the list then shows; a
	 * second bank of the name is refused (FEATURES_BANK_ALREADY_EXIST), and a bank that is no group may not create one.
	 */
	@Test
	public void groupAdministratorCreatesABank() throws Exception {
		String link = menuLink(logIn("DEMOGROUP", "ADMIN"), "MENU_BANK_GROUP_BANKS");
		String saved = saveGroupBank(formToken(get(link.replace("?", "?operation=ADD_FEATURES&"), 200)), "GROUPNORTH");
		assertTrue(saved, saved.contains("(GROUPNORTH)"));
		String list = get(link, 200);
		Matcher grid = Pattern.compile("url='([^']*BankSystemSearchAction[^']*)'").matcher(list);
		assertTrue(list, grid.find());
		String rows = get(grid.group(1).replace("&amp;", "&") + "&start=0&count=20&token=" + listToken(list), 200);
		assertTrue(rows, rows.contains("GROUPNORTH") && !rows.contains("DEMOCUST"));

		String again = saveGroupBank(formToken(get(link.replace("?", "?operation=ADD_FEATURES&"), 200)), "GROUPNORTH");
		assertTrue(again, again.contains(messages.getProperty("FEATURES_BANK_ALREADY_EXIST")));
		// a bank that is no group (Demo Bank, type 01) is refused
		String bankLink = menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_GROUP_BANKS");
		String refused = saveGroupBank(formToken(get(bankLink.replace("?", "?operation=ADD_FEATURES&"), 200)), "BANKSOUTH");
		assertTrue(refused, refused.contains(messages.getProperty("UNAUTHORISED_ACTION")) && !refused.contains("(BANKSOUTH)"));
	}

	/** The new bank form as the page's script posts it (transactiondata: the static_company of the fieldset's fields). */
	private static String saveGroupBank(String token, String name) throws Exception {
		String bank = "<static_company><type>01</type><owner_id>95</owner_id><language>en</language><base_cur_code>USD</base_cur_code>"
				+ "<abbv_name>" + name + "</abbv_name><name>North Bank of the group</name><country>GB</country></static_company>";
		return post("/portal/screen/BankSystemFeaturesScreen", "option=BANK_ACCOUNT_MAINTENANCE_MC&operation=SAVE_FEATURES&token=" + token
				+ "&transactiondata=" + enc(bank), 200);
	}

	/** A message of the localization with its arguments, themselves keys of the localization. */
	private static String message(String key, String... args) {
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = messages.getProperty(args[i]);
		}
		return java.text.MessageFormat.format(messages.getProperty(key), values);
	}

	/**
	 * the bank administrator adds a beneficiary advice template for all customers with two columns; the list shows
	 * it; a second template of the same name is refused and the first stays.
	 */
	@Test
	public void bankAdministratorAddsABeneficiaryAdviceTemplate() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_BENE_ADVICES"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("name=\"templateId\"") && !form.contains("name=\"featureid\""));
		String saved = saveAdvice(formToken(form), "Invoices paid");
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "XSL_BENEFICIARY_ADVICE", "FEATURES_ACTION_SAVE")));
		Matcher listToken = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(list);
		assertTrue(listToken.find());
		String rows = get("/portal/screen/AjaxScreen/action/BankSystemSearchAction?ajaxoption=BART&option=BENEFICIARY_ADVICES_MAINTENANCE&token="
				+ listToken.group(1), 200);
		assertTrue(rows, rows.contains("SUPPLIERS") && rows.contains("Invoices paid") && rows.contains(messages.getProperty("CUSTOMER_ASSOCIATED_ALL")));
		String modify = post("/portal/screen/BankSystemFeaturesScreen", "option=BENEFICIARY_ADVICES_MAINTENANCE"
				+ "&operation=MODIFY_FEATURES&featureid=SUPPLIERS&token=" + listToken.group(1), 200);
		assertTrue(modify, modify.contains("Invoices paid") && modify.contains("Invoice number") && modify.contains("Amount paid"));

		String refused = saveAdvice(formToken(form), "Another");
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_EXIST_KO")));
		assertTrue(get("/portal/screen/AjaxScreen/action/BankSystemSearchAction?ajaxoption=BART&option=BENEFICIARY_ADVICES_MAINTENANCE&token="
				+ listToken.group(1), 200).contains("Invoices paid"));
	}

	/** a template kept for one customer without an entity opens with the customer's entity empty. */
	@Test
	public void beneficiaryAdviceOfACustomerWithoutAnEntity() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_BENE_ADVICES"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String advice = "<beneficiary_advice><templateId>ONECUST</templateId><description>One customer</description>"
				+ "<all_entities>N</all_entities><column><label>Reference</label><type>05</type><alignment>L</alignment>"
				+ "<width>20</width></column><customer><abbv_name>DEMOCUST</abbv_name><entity></entity></customer></beneficiary_advice>";
		String saved = post("/portal/screen/BankSystemFeaturesScreen", "option=BENEFICIARY_ADVICES_MAINTENANCE&operation=SAVE_FEATURES&token="
				+ formToken(get(add.group(1).replace("&amp;", "&"), 200)) + "&transactiondata=" + enc(advice), 200);
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "XSL_BENEFICIARY_ADVICE", "FEATURES_ACTION_SAVE")));
		String modify = post("/portal/screen/BankSystemFeaturesScreen", "option=BENEFICIARY_ADVICES_MAINTENANCE"
				+ "&operation=MODIFY_FEATURES&featureid=ONECUST&token=" + listToken(list), 200);
		assertTrue(modify, modify.contains("<input value=\"DEMOCUST\" name=\"abbv_name\" type=\"text\"><input value=\"\" name=\"entity\""));
	}

	/**
	 * the bank administrator adds a guarantee template with its own text for the customer DEMOCUST; the list shows it
	 * with its type and customer, its form the text; a second template of the name is refused.
	 */
	@Test
	public void bankAdministratorAddsAGuaranteeTemplate() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_GUARANTEE_TEMPLATES"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("name=\"name_\"") && form.contains("Performance bond"));
		String saved = saveTemplate(formToken(form), "guarantee", "PERFBOND", "DEMOCUST");
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "XSL_GUARANTEE", "FEATURES_ACTION_SAVE")));
		String rows = gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_GUARANTEE_TEMPLATES"), 200));
		assertTrue(rows, rows.contains("PERFBOND") && rows.contains("Performance bond") && rows.contains("DEMOCUST"));
		String modify = post("/portal/screen/BankSystemFeaturesScreen", "option=GUARANTEE_MAINTENANCE&operation=MODIFY_FEATURES"
				+ "&featureid=PERFBOND&token=" + listToken(list), 200);
		assertTrue(modify, modify.contains("Template of DEMOCUST") && modify.contains("We guarantee the payment"));

		String refused = saveTemplate(formToken(get(add.group(1).replace("&amp;", "&"), 200)), "guarantee", "PERFBOND", "DEMOCUST");
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_EXIST_KO")));

		// the row's "Delete": the template leaves the list; a delete without the template is refused
		list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_GUARANTEE_TEMPLATES"), 200);
		String delete = "option=GUARANTEE_MAINTENANCE&operation=DELETE_FEATURES&token=" + listToken(list);
		assertTrue(rows, rows.contains("DELETE_FEATURES"));
		refused = post("/portal/screen/BankSystemFeaturesScreen", delete, 200);
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_MSG_HEADER")));
		String deleted = post("/portal/screen/BankSystemFeaturesScreen", delete + "&featureid=PERFBOND", 200);
		assertTrue(deleted, deleted.contains(message("FEATURES_ACTION_OK", "XSL_GUARANTEE", "FEATURES_ACTION_DELETE")));
		assertFalse(gridData(list).contains("PERFBOND"));
	}

	/**
	 * the bank administrator adds a standby LC template for DEMOCUST, which the list shows; one for a company that is
	 * not its customer is refused (CUSTOMER_NOT_EXIST) and not listed.
	 */
	@Test
	public void bankAdministratorAddsAStandbyTemplate() throws Exception {
		String link = menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_SBLC_TEMPLATES");
		String form = get(link.replace("?", "?operation=ADD_FEATURES&"), 200);
		assertTrue(form, form.contains("Financial standby"));
		String saved = saveTemplate(formToken(form), "standbyLC", "FINSTBY", "DEMOCUST");
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "XSL_STANDBY_LC", "FEATURES_ACTION_SAVE")));
		String refused = saveTemplate(formToken(form), "standbyLC", "NOSTBY", "NOSUCHCO");
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("CUSTOMER_NOT_EXIST"), "NOSUCHCO")));
		String rows = gridData(get(link, 200));
		assertTrue(rows, rows.contains("FINSTBY") && rows.contains("DEMOCUST") && !rows.contains("NOSTBY"));

		// the row's "Delete": the template leaves the list
		String list = get(link, 200);
		String deleted = post("/portal/screen/BankSystemFeaturesScreen", "option=STANDBY_LC_MAINTENANCE&operation=DELETE_FEATURES"
				+ "&featureid=FINSTBY&token=" + listToken(list), 200);
		assertTrue(deleted, deleted.contains(message("FEATURES_ACTION_OK", "XSL_STANDBY_LC", "FEATURES_ACTION_DELETE")));
		assertFalse(gridData(list).contains("FINSTBY"));
	}

	/**
	 * the bank administrator adds an alert to ops@demobank.example on DEMOCUST's new LCs pending (P200); the form
	 * then shows it. The alerts of a bank that is not one of its branches (UOBS) are refused (FEATURES_BELONG_KO).
	 */
	@Test
	public void bankAdministratorKeepsSubmissionAlerts() throws Exception {
		String link = menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_SUBMISSION_ALERTS");
		String form = get(link, 200);
		assertTrue(form, form.contains("name=\"address\"") && form.contains("name=\"prod_stat_code\""));
		String saved = saveAlerts(formToken(form), "option=ALERT_SUBMISSION_MAINTENANCE");
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_ALERT", "FEATURES_ACTION_UPDATE")));
		String shown = get(link, 200);
		assertTrue(shown, shown.contains("value=\"ops@demobank.example\"") && shown.contains("value=\"DEMOCUST\""));

		String refused = saveAlerts(formToken(shown), "option=BANK_ALERT_MAINTENANCE&company=UOBS");
		assertTrue(refused, refused.contains(message("FEATURES_BELONG_KO", "FEATURES_ALERT", "FEATURES_ACTION_UPDATE")));

		// the calendar alerts (P201): five days before the expiry of an LC
		String calendar = menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CALENDAR_ALERTS");
		String calendarAlert = "<alert_records><alert><address>expiry@demobank.example</address><alertlanguage>en</alertlanguage>"
				+ "<alert_type>01</alert_type><prod_code>LC</prod_code><date_code>exp_date</date_code><offset>5</offset>"
				+ "<offsetsign>-</offsetsign></alert></alert_records>";
		String calendarSaved = post("/portal/screen/BankSystemFeaturesScreen", "option=ALERT_CALENDAR_MAINTENANCE&operation=SAVE_FEATURES"
				+ "&token=" + formToken(get(calendar, 200)) + "&transactiondata=" + enc(calendarAlert), 200);
		assertTrue(calendarSaved, calendarSaved.contains(message("FEATURES_ACTION_OK", "FEATURES_ALERT", "FEATURES_ACTION_UPDATE")));
		String calendarShown = get(calendar, 200);
		assertTrue(calendarShown, calendarShown.contains("value=\"expiry@demobank.example\"") && calendarShown.contains("value=\"exp_date\""));
	}

	/**
	 * the bank administrator adds a biller of the category Utilities, which the billers list shows; a code that is
	 * not digits is refused (BP_ERROR_002) and a second biller of the code too.
	 */
	@Test
	public void bankAdministratorAddsABiller() throws Exception {
		String link = menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_BILLERS");
		String list = get(link, 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("name=\"payee_code\"") && form.contains("Utilities"));
		String refused = saveBiller(formToken(form), "TW01");
		assertTrue(refused, refused.contains(messages.getProperty("BP_ERROR_002")));
		String saved = saveBiller(formToken(get(add.group(1).replace("&amp;", "&"), 200)), "4711");
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_MASTER_PAYEE", "FEATURES_ACTION_SAVE")));
		String rows = get("/portal/screen/AjaxScreen/action/BankSystemSearchAction?ajaxoption=BILLP&option=BILLP&token="
				+ listToken(list), 200);
		assertTrue(rows, rows.contains("4711") && rows.contains("Thames Water") && !rows.contains("TW01"));
		String again = saveBiller(formToken(get(add.group(1).replace("&amp;", "&"), 200)), "4711");
		assertTrue(again, again.contains(messages.getProperty("FEATURES_MASTER_PAYEE_CODE_ALREADY_EXIST")));
	}

	/**
	 * the bank's administrator opens "External accounts", the customer DEMOCUST and its form of a new account, saves
	 * an account the customer holds at another bank and finds it in the customer's external accounts; a second account
	 * of the number at that bank is refused and nothing more is saved.
	 */
	@Test
	public void bankAdministratorAddsAnExternalAccount() throws Exception {
		String customers = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_EXTERNAL_ACCOUNTS"), 200);
		assertTrue(customers, customers.contains("<caption>Companies</caption>") && customers.contains(">Abbreviated name</th>"));
		String companies = get("/portal/screen/AjaxScreen/action/MCBankSystemSearchAction?ajaxoption=BCSTENTACTMC"
				+ "&option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC&start=0&count=50&token=" + listToken(customers), 200);
		Matcher customer = Pattern.compile("\"SCREEN\":\"([^\"]*company=DEMOCUST[^\"]*)\"").matcher(companies);
		assertTrue(companies, customer.find());
		String list = get(customer.group(1).replace("\\/", "/"), 200);
		assertTrue(list, list.contains(">Account name</th>"));
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		Matcher reference = Pattern.compile("name=\"external_acc_reference\"><option value=\"([^\"]+)\"").matcher(form);
		assertTrue(form, form.contains("name=\"account_no\"") && reference.find());
		String saved = saveExternalAccount(formToken(form), reference.group(1));
		assertTrue(saved, saved.contains(messages.getProperty("FEATURES_EXTERNAL_ACCOUNTS") + " (GB29NWBK60161331926819)"));
		String again = saveExternalAccount(formToken(get(add.group(1).replace("&amp;", "&"), 200)), reference.group(1));
		assertTrue(again, again.contains(messages.getProperty("FEATURES_EXTERNAL_ACCOUNT_ALREADY_EXIST")));
		String rows = gridData(list);
		assertEquals(rows, 1, rows.split("\"ACCOUNTNUMBER\":\"GB29NWBK60161331926819\"", -1).length - 1);
	}

	/** The external account form as the page's script posts it (transactiondata: the fieldset's fields). */
	private static String saveExternalAccount(String token, String reference) throws Exception {
		String account = externalAccount(reference, "GB29NWBK60161331926819");
		return post("/portal/screen/BankSystemFeaturesScreen", "option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC&operation=SAVE_FEATURES"
				+ "&company=DEMOCUST&entity=DEMOCUST&token=" + token + "&transactiondata=" + enc(account), 200);
	}

	private static String externalAccount(String reference, String number) {
		return "<external_account><external_acc_reference>" + reference + "</external_acc_reference><bank_abbv_name>DEMOBANK"
				+ "</bank_abbv_name><account_no>" + number + "</account_no><acct_name>Demo Customer at NatWest</acct_name>"
				+ "<description>Collections</description><cur_code>GBP</cur_code><iso_code>NWBKGB2L</iso_code><bank_name>NatWest"
				+ "</bank_name><country>GB</country></external_account>";
	}

	/**
	 * the bank's administrator opens "Facilities and limits", the customer DEMOCUST and its form of a new facility,
	 * saves a facility with a limit on import LCs and finds it in the customer's facilities; a second facility of the
	 * reference is refused and nothing is saved; the customer's user finds it in its "Facilities and limits".
	 */
	@Test
	public void bankAdministratorGrantsAFacility() throws Exception {
		String customers = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_FACILITIES"), 200);
		String rows = get("/portal/screen/AjaxScreen/action/FaciltySearchAction?ajaxoption=BCUSTFACILITY&option=FACILITY_MAINTENANCE&token="
				+ listToken(customers), 200);
		Matcher customer = Pattern.compile("\"SCREEN\":\"([^\"]*company=DEMOCUST[^\"]*)\"").matcher(rows);
		assertTrue(rows, customer.find());
		String list = get(customer.group(1).replace("\\/", "/"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("name=\"facility_reference\"") && form.contains("<option value=\"DEMOCUST01\">")
				&& form.contains("value=\"DEMOCUST\" class=\"entity\""));
		String saved = saveFacility(formToken(form));
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_FACILITY", "FEATURES_ACTION_SAVE")));
		String facilities = get("/portal/screen/AjaxScreen/action/FaciltySearchAction?ajaxoption=BFACILITY&option=FACILITY_MAINTENANCE"
				+ "&abbvName=DEMOCUST&token=" + listToken(list), 200);
		assertTrue(facilities, facilities.contains("FAC-TRADE-01"));
		String again = saveFacility(formToken(get(add.group(1).replace("&amp;", "&"), 200)));
		assertTrue(again, again.contains(messages.getProperty("DUPLICATE_FACILITY_REFERENCE")));
		facilities = get("/portal/screen/AjaxScreen/action/FaciltySearchAction?ajaxoption=BFACILITY&option=FACILITY_MAINTENANCE"
				+ "&abbvName=DEMOCUST&token=" + listToken(list), 200);
		assertEquals(facilities, 1, facilities.split("FAC-TRADE-01", -1).length - 1);
		// the customer's user sees the facility and its amount
		String page = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_CSF_FACILITIES"), 200);
		String own = get("/portal/screen/AjaxScreen/action/CustomerSystemSearchAction?ajaxoption=USRFACILITY&option=FACILITY_MAINTENANCE"
				+ "&token=" + listToken(page), 200);
		assertTrue(own, own.contains("FAC-TRADE-01") && own.contains("1,000,000.00"));
	}

	/**
	 * the bank opens a facility of its list (its display shows the limit), changes its limit from 400,000.00 to
	 * 600,000.00 and the customer's display of the facility shows the new limit. A change of the facility's currency is
	 * refused (FFB_ERROR_04) and changes nothing.
	 */
	@Test
	public void bankAdministratorChangesAFacilityLimit() throws Exception {
		logIn("DEMOBANK", "ADMIN");
		String row = newFacilityRow("FAC-TRADE-02");
		String shown = followRow("/portal/screen/BankSystemFeaturesScreen", row, "DISPLAY_FEATURES", "&option=FACILITY_MAINTENANCE&company=DEMOCUST");
		assertTrue(shown, shown.contains("LIM-FAC-TRADE-02") && shown.contains("400,000.00"));
		String form = followRow("/portal/screen/BankSystemFeaturesScreen", row, "MODIFY_FEATURES", "&option=FACILITY_MAINTENANCE&company=DEMOCUST");
		Matcher id = Pattern.compile("value=\"([0-9]+)\" name=\"facility_id\"").matcher(form);
		Matcher limitId = Pattern.compile("value=\"([0-9]+)\" name=\"limit_id\"").matcher(form);
		assertTrue(form, id.find() && limitId.find() && form.contains("value=\"LIM-FAC-TRADE-02\"") && form.contains("value=\"UPDATE_FEATURES\"")
				&& form.contains("name=\"outstanding_amt\""));

		String refused = post("/portal/screen/BankSystemFeaturesScreen", "option=FACILITY_MAINTENANCE&operation=UPDATE_FEATURES&company=DEMOCUST"
				+ "&featureid=" + id.group(1) + "&token=" + formToken(form) + "&transactiondata="
				+ enc(facility(id.group(1), "FAC-TRADE-02", "EUR", limitId.group(1), "600000.00")), 200);
		assertTrue(refused, refused.contains(messages.getProperty("FFB_ERROR_04")));
		String changed = post("/portal/screen/BankSystemFeaturesScreen", "option=FACILITY_MAINTENANCE&operation=UPDATE_FEATURES&company=DEMOCUST"
				+ "&featureid=" + id.group(1) + "&token=" + formToken(form) + "&transactiondata="
				+ enc(facility(id.group(1), "FAC-TRADE-02", "USD", limitId.group(1), "600000.00")), 200);
		assertTrue(changed, changed.contains(message("FEATURES_ACTION_OK", "FEATURES_FACILITY", "FEATURES_ACTION_SAVE")));

		// the customer's user opens the facility from "Facilities and limits": one limit, of the new amount
		String page = get(menuLink(logIn("DEMOCUST", "USER"), "MENU_CSF_FACILITIES"), 200);
		String own = get("/portal/screen/AjaxScreen/action/CustomerSystemSearchAction?ajaxoption=USRFACILITY&option=FACILITY_MAINTENANCE"
				+ "&token=" + listToken(page), 200);
		String ownRow = null;
		for (String r : own.split("\"\\},\\{\"")) {
			ownRow = r.contains("\"FAC-TRADE-02\"") ? r : ownRow;
		}
		String display = followRow("/portal/screen/CustomerSystemFeaturesScreen", ownRow, "DISPLAY_FEATURES", "&option=FACILITY_MAINTENANCE&company=DEMOCUST");
		assertTrue(display, display.contains("600,000.00") && !display.contains("400,000.00") && display.split("LIM-FAC-TRADE-02", -1).length == 2);
	}

	/** the bank deletes a facility of its list: the list no longer shows it. A delete without the facility is refused. */
	@Test
	public void bankAdministratorDeletesAFacility() throws Exception {
		logIn("DEMOBANK", "ADMIN");
		String row = newFacilityRow("FAC-TRADE-03");
		Matcher token = Pattern.compile("name:'token',value:'([0-9a-f]+)'").matcher(row);
		assertTrue(row, token.find());
		String refused = post("/portal/screen/BankSystemFeaturesScreen", "option=FACILITY_MAINTENANCE&operation=DELETE_FEATURES&company=DEMOCUST"
				+ "&token=" + token.group(1), 200);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_KO").substring(0, 10)));
		String deleted = followRow("/portal/screen/BankSystemFeaturesScreen", row, "DELETE_FEATURES", "&option=FACILITY_MAINTENANCE&company=DEMOCUST");
		assertTrue(deleted, deleted.contains(message("FEATURES_ACTION_OK", "FEATURES_FACILITY", "FEATURES_ACTION_DELETE")));
		String list = post("/portal/screen/BankSystemFeaturesScreen", "option=FACILITY_MAINTENANCE&company=DEMOCUST", 200);
		assertEquals(null, facilityRow(list, "FAC-TRADE-03"));
	}

	/**
	 * the products on which the bank keeps limits (parameter P751, V327): the form of a new facility offers import
	 * LCs, and a facility with a limit on them is saved and shown with it. A limit on a product the portal does not know
	 * (XX) is refused (FFB_ERROR_17) and nothing is saved.
	 */
	@Test
	public void bankAdministratorPutsALimitOnImportLCs() throws Exception {
		logIn("DEMOBANK", "ADMIN");
		String list = post("/portal/screen/BankSystemFeaturesScreen", "option=FACILITY_MAINTENANCE&company=DEMOCUST", 200);
		String form = post("/portal/screen/BankSystemFeaturesScreen", "option=FACILITY_MAINTENANCE&operation=ADD_FEATURES&company=DEMOCUST", 200);
		assertTrue(form, form.contains("<option value=\"LC\">LC</option>"));
		String refused = post("/portal/screen/BankSystemFeaturesScreen", "option=FACILITY_MAINTENANCE&operation=SAVE_FEATURES&company=DEMOCUST&token="
				+ formToken(form) + "&transactiondata=" + enc(facility("", "FAC-LC-02", "USD", "", "400000.00").replace("<product_code>*", "<product_code>XX")), 200);
		assertTrue(refused, refused.contains(messages.getProperty("FFB_ERROR_17")));
		assertEquals(null, facilityRow(list, "FAC-LC-02"));
		String saved = post("/portal/screen/BankSystemFeaturesScreen", "option=FACILITY_MAINTENANCE&operation=SAVE_FEATURES&company=DEMOCUST&token="
				+ formToken(form) + "&transactiondata=" + enc(facility("", "FAC-LC-01", "USD", "", "400000.00").replace("<product_code>*", "<product_code>LC")), 200);
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_FACILITY", "FEATURES_ACTION_SAVE")));
		String shown = followRow("/portal/screen/BankSystemFeaturesScreen", facilityRow(list, "FAC-LC-01"), "DISPLAY_FEATURES",
				"&option=FACILITY_MAINTENANCE&company=DEMOCUST");
		assertTrue(shown, shown.contains("<td>LIM-FAC-LC-01</td><td>LC</td>"));
	}

	/**
	 * the bank opens an external account of DEMOCUST from its row (its display shows the account), changes its
	 * description and finds the new one in the list. A change without the account (featureid) is refused (FEATURES_KO).
	 */
	@Test
	public void bankAdministratorChangesAnExternalAccount() throws Exception {
		String row = newExternalAccountRow("GB82WEST12345698765432");
		String shown = followRow("/portal/screen/BankSystemFeaturesScreen", row, "DISPLAY_FEATURES", "&option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC&company=DEMOCUST");
		assertTrue(shown, shown.contains("<th>" + messages.getProperty("ACCOUNT_NUMBER") + "</th><td>GB82WEST12345698765432</td>")
				&& shown.contains("<th>" + messages.getProperty("ACCOUNT_DESCRIPTION") + "</th><td>Collections</td>"));
		String form = followRow("/portal/screen/BankSystemFeaturesScreen", row, "MODIFY_FEATURES", "&option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC&company=DEMOCUST");
		Matcher id = Pattern.compile("value=\"([0-9]+)\" name=\"featureid\"").matcher(form);
		Matcher reference = Pattern.compile("name=\"external_acc_reference\"><option value=\"([^\"]+)\"").matcher(form);
		assertTrue(form, id.find() && reference.find() && form.contains("value=\"MAKER_SAVE_FEATURES\"") && form.contains("value=\"GB82WEST12345698765432\"")
				&& form.contains("\">Demo Customer at Demo Bank</option>"));
		String account = externalAccount(reference.group(1), "GB82WEST12345698765432").replace("Collections", "Payroll");
		String refused = post("/portal/screen/BankSystemFeaturesScreen", "option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC&operation=MAKER_SAVE_FEATURES"
				+ "&company=DEMOCUST&entity=DEMOCUST&token=" + formToken(form) + "&transactiondata=" + enc(account), 200);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_KO")));
		String changed = post("/portal/screen/BankSystemFeaturesScreen", "option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC&operation=MAKER_SAVE_FEATURES"
				+ "&company=DEMOCUST&entity=DEMOCUST&featureid=" + id.group(1) + "&token=" + formToken(form) + "&transactiondata=" + enc(account), 200);
		assertTrue(changed, changed.contains(messages.getProperty("FEATURES_EXTERNAL_ACCOUNTS") + " (GB82WEST12345698765432)"));
		assertTrue(externalAccountRow("GB82WEST12345698765432").contains("Payroll"));
	}

	/** the bank deletes an external account from its row and the list no longer shows it; a delete without the account is refused. */
	@Test
	public void bankAdministratorDeletesAnExternalAccount() throws Exception {
		String row = newExternalAccountRow("GB33BUKB20201555555555");
		Matcher token = Pattern.compile("name:'token',value:'([0-9a-f]+)'").matcher(row);
		assertTrue(row, token.find());
		String refused = post("/portal/screen/BankSystemFeaturesScreen", "option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC&operation=DELETE_FEATURES"
				+ "&company=DEMOCUST&token=" + token.group(1), 200);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_KO")));
		String deleted = followRow("/portal/screen/BankSystemFeaturesScreen", row, "DELETE_FEATURES", "&option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC&company=DEMOCUST");
		assertTrue(deleted, deleted.contains(message("FEATURES_ACTION_OK", "FEATURES_EXTERNAL_ACCOUNTS", "FEATURES_ACTION_DELETE")
				.replace(messages.getProperty("FEATURES_EXTERNAL_ACCOUNTS"), messages.getProperty("FEATURES_EXTERNAL_ACCOUNTS") + " (GB33BUKB20201555555555)")));
		assertEquals(null, externalAccountRow("GB33BUKB20201555555555"));
	}

	/**
	 * the bank's administrator opens "Counterparties and customers": DEMOCUST's counterparty NINGBOGAR (V52, FSCM
	 * enabled) is not associated yet; its form offers the bank's customers, and associating it with the customer COMP1
	 * saves: the list shows it associated, its display names the customer. An unknown counterparty is refused.
	 */
	@Test
	public void bankAdministratorAssociatesACounterpartyWithACustomer() throws Exception {
		String page = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CPTY_CUSTOMER"), 200);
		String row = counterpartyRow(page, "NINGBOGAR");
		assertTrue(row, row.contains(messages.getProperty("PENDING_ASSOCIATION")));
		String form = followRow("/portal/screen/BankSystemFeaturesScreen", row, "MODIFY_DRAFT_FEATURES", "&option=COUNTERPARTY_CUST_MAINTENANCE_MC");
		assertTrue(form, form.contains("<option value=\"COMP1\">") && form.contains("value=\"901\" name=\"beneficiary_id\""));
		String association = enc("<static_beneficiary><cpty_cust_code>02</cpty_cust_code><cpty_company>COMP1</cpty_company></static_beneficiary>");
		String refused = post("/portal/screen/BankSystemFeaturesScreen", "option=COUNTERPARTY_CUST_MAINTENANCE_MC&operation=SAVE_FEATURES"
				+ "&beneficiary_id=99999&token=" + formToken(form) + "&transactiondata=" + association, 200);
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_MSG_SAVE_CPTY_COMP_ASC")));
		String saved = post("/portal/screen/BankSystemFeaturesScreen", "option=COUNTERPARTY_CUST_MAINTENANCE_MC&operation=SAVE_FEATURES"
				+ "&beneficiary_id=901&token=" + formToken(form) + "&transactiondata=" + association, 200);
		assertTrue(saved, saved.contains(messages.getProperty("ACTION_SAVE_CUSTOMER_COUNTERPARTY_ASC_OK")));
		row = counterpartyRow(page, "NINGBOGAR");
		assertTrue(row, row.contains("\"COUNTERPARTYCOMPANYNAME\":\"COMP1\"") && row.contains(messages.getProperty("ASSOCIATED")));
		String shown = followRow("/portal/screen/BankSystemFeaturesScreen", row, "DISPLAY_FEATURES", "&option=COUNTERPARTY_CUST_MAINTENANCE_MC&company=COMP1");
		assertTrue(shown, shown.contains("<td>COMP1</td>"));
	}

	/** The row of the counterparties list (its data from MCBankSystemSearchAction) of a counterparty, or null. */
	private static String counterpartyRow(String list, String counterparty) throws Exception {
		for (String row : gridData(list).split("\\},\\{\"")) {
			if (row.contains("\"ABBV_NAME\":\"" + counterparty + "\"")) {
				return row;
			}
		}
		return null;
	}

	/** Saves a new external account of DEMOCUST (as the bank's administrator) and returns the list's row of it. */
	private static String newExternalAccountRow(String number) throws Exception {
		logIn("DEMOBANK", "ADMIN");
		String form = post("/portal/screen/BankSystemFeaturesScreen", "option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC&operation=ADD_FEATURES&company=DEMOCUST", 200);
		Matcher reference = Pattern.compile("name=\"external_acc_reference\"><option value=\"([^\"]+)\"").matcher(form);
		assertTrue(form, reference.find());
		String saved = post("/portal/screen/BankSystemFeaturesScreen", "option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC&operation=SAVE_FEATURES"
				+ "&company=DEMOCUST&entity=DEMOCUST&token=" + formToken(form) + "&transactiondata=" + enc(externalAccount(reference.group(1), number)), 200);
		assertTrue(saved, saved.contains(messages.getProperty("FEATURES_EXTERNAL_ACCOUNTS") + " (" + number + ")"));
		return externalAccountRow(number);
	}

	/** The row of DEMOCUST's external accounts list (its data from MCBankSystemSearchAction) of an account number, or null. */
	private static String externalAccountRow(String number) throws Exception {
		String list = post("/portal/screen/BankSystemFeaturesScreen", "option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC&company=DEMOCUST", 200);
		for (String row : gridData(list).split("\\},\\{\"")) {
			if (row.contains("\"" + number + "\"")) {
				return row;
			}
		}
		return null;
	}

	/** The facility form as the page's script posts it (transactiondata: the facility's fields and its limit). */
	private static String saveFacility(String token) throws Exception {
		return post("/portal/screen/BankSystemFeaturesScreen", "option=FACILITY_MAINTENANCE&operation=SAVE_FEATURES&company=DEMOCUST&token="
				+ token + "&transactiondata=" + enc(facility("", "FAC-TRADE-01", "USD", "", "400000.00")), 200);
	}

	/** A facility of DEMOCUST (its id, empty when new) with one limit on all products (its id, empty when new). */
	private static String facility(String id, String reference, String currency, String limitId, String limitAmount) {
		return "<facility_record><facility_id>" + id + "</facility_id><brch_code></brch_code>"
				+ "<company_abbv_name>DEMOCUST</company_abbv_name><bank_abbv_name>DEMOBANK</bank_abbv_name>"
				+ "<facility_reference>" + reference + "</facility_reference><facility_description>Trade lines</facility_description>"
				+ "<bo_reference>DEMOCUST01</bo_reference><cur_code>" + currency + "</cur_code><facility_amt>1000000.00</facility_amt>"
				+ (id.isEmpty() ? "" : "<outstanding_amt>1000000.00</outstanding_amt>")
				+ "<review_date>31/12/2027</review_date><status>A</status><entity><entity_abbv_name>DEMOCUST</entity_abbv_name></entity>"
				+ "<limit><limit_id>" + limitId + "</limit_id><limit_reference>LIM-" + reference + "</limit_reference><product_code>*</product_code>"
				+ "<sub_product_code>*</sub_product_code><limit_amt>" + limitAmount + "</limit_amt><status>A</status><review_date>31/12/2027</review_date>"
				+ "<entity><entity_abbv_name>DEMOCUST</entity_abbv_name></entity></limit></facility_record>";
	}

	/** Saves a new facility of DEMOCUST and returns the list's row of it (its data from FaciltySearchAction). */
	private static String newFacilityRow(String reference) throws Exception {
		String list = post("/portal/screen/BankSystemFeaturesScreen", "option=FACILITY_MAINTENANCE&company=DEMOCUST", 200);
		String form = post("/portal/screen/BankSystemFeaturesScreen", "option=FACILITY_MAINTENANCE&operation=ADD_FEATURES&company=DEMOCUST", 200);
		String saved = post("/portal/screen/BankSystemFeaturesScreen", "option=FACILITY_MAINTENANCE&operation=SAVE_FEATURES&company=DEMOCUST&token="
				+ formToken(form) + "&transactiondata=" + enc(facility("", reference, "USD", "", "400000.00")), 200);
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_FACILITY", "FEATURES_ACTION_SAVE")));
		return facilityRow(list, reference);
	}

	private static String facilityRow(String list, String reference) throws Exception {
		String rows = get("/portal/screen/AjaxScreen/action/FaciltySearchAction?ajaxoption=BFACILITY&option=FACILITY_MAINTENANCE"
				+ "&abbvName=DEMOCUST&token=" + listToken(list), 200);
		for (String row : rows.split("\"\\},\\{\"")) {
			if (row.contains("\"" + reference + "\"")) {
				return row;
			}
		}
		return null;
	}

	/** Posts a link of a list's row (oblatro.post: its operation, featureid and token) with the given parameters. */
	private static String followRow(String screen, String row, String operation, String parameters) throws Exception {
		Matcher link = Pattern.compile("params: \\[[^\\]]*name:'operation',value:'" + operation + "'[^\\]]*\\]").matcher(row);
		assertTrue(row, link.find());
		Matcher id = Pattern.compile("name:'featureid',value:'([^']+)'").matcher(link.group());
		Matcher token = Pattern.compile("name:'token',value:'([0-9a-f]+)'").matcher(link.group());
		assertTrue(link.group(), id.find() && token.find());
		return post(screen, "operation=" + operation + "&featureid=" + id.group(1) + "&token=" + token.group(1) + parameters, 200);
	}

	/** The payee form as the page's script posts it (transactiondata: the fieldset's fields). */
	private static String saveBiller(String token, String code) throws Exception {
		String payee = "<master_payee_record><master_payee><master_payee_id></master_payee_id><payee_type>02</payee_type><payee_code>"
				+ code + "</payee_code><payee_name>Thames Water</payee_name><payee_category>UTILITIES</payee_category><service_code>"
				+ "</service_code><service_name></service_name><description>Water bills</description><cur_code>GBP</cur_code>"
				+ "<limit_amt></limit_amt><samp_bill_path></samp_bill_path></master_payee></master_payee_record>";
		return post("/portal/screen/BankSystemFeaturesScreen", "option=BILLP&operation=SAVE_FEATURES&token=" + token
				+ "&transactiondata=" + enc(payee), 200);
	}

	/** The alerts form as the page's script posts it (transactiondata: an alert per row). */
	private static String saveAlerts(String token, String option) throws Exception {
		String alerts = "<alert_records><alert><address>ops@demobank.example</address><alertlanguage>en</alertlanguage><alert_type>01"
				+ "</alert_type><prod_code>LC</prod_code><sub_prod_code></sub_prod_code><issuer_abbv_name></issuer_abbv_name>"
				+ "<customer_abbv_name>DEMOCUST</customer_abbv_name><tnx_type_code>01</tnx_type_code><prod_stat_code>02</prod_stat_code>"
				+ "<tnx_amount_sign></tnx_amount_sign><tnx_currency></tnx_currency><tnx_amount></tnx_amount></alert><alert><address>"
				+ "</address></alert></alert_records>";
		return post("/portal/screen/BankSystemFeaturesScreen", option + "&operation=SAVE_FEATURES&token=" + token
				+ "&transactiondata=" + enc(alerts), 200);
	}

	/** The guarantee or standby LC template form as the page's script posts it (transactiondata: its fields). */
	private static String saveTemplate(String token, String root, String name, String customer) throws Exception {
		String template = "<" + root + "><company_id>1</company_id><name_>" + name + "</name_><description>Template of " + customer
				+ "</description><type_code>02</type_code><text_type_code>02</text_type_code><" + (root.equals("guarantee") ? "bg" : "si")
				+ "_document>&lt;p&gt;We guarantee the payment of &lt;b&gt;any sum&lt;/b&gt;.&lt;/p&gt;</" + (root.equals("guarantee") ? "bg" : "si")
				+ "_document><activated>Y</activated><standard>N</standard><auto_specimen_name></auto_specimen_name><specimen_name>"
				+ "</specimen_name><document_id></document_id><customer><abbv_name>" + customer + "</abbv_name><entity></entity></customer>"
				+ "<customer><abbv_name></abbv_name><entity></entity></customer></" + root + ">";
		String option = root.equals("guarantee") ? "GUARANTEE_MAINTENANCE" : "STANDBY_LC_MAINTENANCE";
		return post("/portal/screen/BankSystemFeaturesScreen", "option=" + option + "&operation=SAVE_FEATURES&token=" + token
				+ "&transactiondata=" + enc(template), 200);
	}

	/**
	 * the bank deletes a beneficiary advice template from its row, with the customers it was given to; it leaves
	 * the list. A delete without the template (featureid) is refused (ERROR_MSG_HEADER).
	 */
	@Test
	public void bankAdministratorDeletesABeneficiaryAdviceTemplate() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_BENE_ADVICES"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String advice = "<beneficiary_advice><templateId>OLDADVICE</templateId><description>Old remittances</description>"
				+ "<all_entities>Y</all_entities><column><label>Reference</label><type>05</type><alignment>L</alignment>"
				+ "<width>20</width></column><customer><abbv_name></abbv_name><entity></entity></customer></beneficiary_advice>";
		String saved = post("/portal/screen/BankSystemFeaturesScreen", "option=BENEFICIARY_ADVICES_MAINTENANCE&operation=SAVE_FEATURES&token="
				+ formToken(get(add.group(1).replace("&amp;", "&"), 200)) + "&transactiondata=" + enc(advice), 200);
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "XSL_BENEFICIARY_ADVICE", "FEATURES_ACTION_SAVE")));
		String rows = get("/portal/screen/AjaxScreen/action/BankSystemSearchAction?ajaxoption=BART&option=BENEFICIARY_ADVICES_MAINTENANCE&token="
				+ listToken(list), 200);
		String row = null;
		for (String item : rows.split("\\},\\{\"")) {
			row = item.contains("OLDADVICE") ? item : row;
		}
		assertTrue(rows, row != null);
		Matcher delete = Pattern.compile("<a href='(/portal/screen/BankSystemFeaturesScreen\\?[^']*operation=DELETE_FEATURES[^']*)'").matcher(row);
		assertTrue(row, delete.find());
		String refused = get(delete.group(1).replace("featureid=OLDADVICE&", ""), 200);
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_MSG_HEADER")) && !refused.contains(messages.getProperty("FEATURES_ACTION_DELETE")));
		String deleted = get(delete.group(1), 200);
		assertTrue(deleted, deleted.contains(message("FEATURES_ACTION_OK", "XSL_BENEFICIARY_ADVICE", "FEATURES_ACTION_DELETE")));
		assertTrue(!get("/portal/screen/AjaxScreen/action/BankSystemSearchAction?ajaxoption=BART&option=BENEFICIARY_ADVICES_MAINTENANCE&token="
				+ listToken(list), 200).contains("OLDADVICE"));
	}

	/** The template form as the page's script posts it (transactiondata: the fields, a column per column row). */
	private static String saveAdvice(String token, String description) throws Exception {
		String advice = "<beneficiary_advice><templateId>SUPPLIERS</templateId><description>" + description + "</description>"
				+ "<all_entities>Y</all_entities><column><label>Invoice number</label><type>05</type><alignment>L</alignment>"
				+ "<width>20</width></column><column><label>Amount paid</label><type>01</type><alignment>R</alignment>"
				+ "<width>15</width></column><column><label></label><type></type><alignment></alignment><width></width></column>"
				+ "<customer><abbv_name></abbv_name><entity></entity></customer></beneficiary_advice>";
		return post("/portal/screen/BankSystemFeaturesScreen", "option=BENEFICIARY_ADVICES_MAINTENANCE&operation=SAVE_FEATURES&token="
				+ token + "&transactiondata=" + enc(advice), 200);
	}

	/** The phrase form as the page's script posts it (transactiondata: the fieldset's fields). */
	private static String savePhrase(String token, String id, String description) throws Exception {
		String phrase = "<phrase><phrase_id>" + id + "</phrase_id><abbv_name>SHIPTERMS</abbv_name><description>" + description
				+ "</description><product_code>LC</product_code><text>Partial shipments are allowed.</text></phrase>";
		return post("/portal/screen/TradeAdminScreen", "option=PHRASES_MAINTENANCE&operation=SAVE_FEATURES&token=" + token
				+ "&transactiondata=" + enc(phrase), 200);
	}

	/** The rate form as the page's script posts it (transactiondata: the fieldset's fields). */
	private static String saveRate(String token, String mid) throws Exception {
		String rate = "<static_rate><brch_code>00001</brch_code><bank_abbv_name>DEMOBANK</bank_abbv_name><iso_code>EUR</iso_code>"
				+ "<base_iso_code>USD</base_iso_code><paty_val>1</paty_val><buy_tt_rate>1.0800</buy_tt_rate><mid_tt_rate>" + mid
				+ "</mid_tt_rate><sell_tt_rate>1.0900</sell_tt_rate></static_rate>";
		return post("/portal/screen/BankSystemFeaturesScreen", "option=RATE_MAINTENANCE_MC&operation=SAVE_FEATURES&featureid=EUR"
				+ "&token=" + token + "&transactiondata=" + enc(rate), 200);
	}

	private static String saveCustomer(String token, String customer) throws Exception {
		return post("/portal/screen/BankSystemFeaturesScreen", "option=CUSTOMER_ACCOUNT_MAINTENANCE&operation=SAVE_ACCOUNT"
				+ "&token=" + token + "&transactiondata=" + enc(customer), 200);
	}

	private static String saveRole(String token, String role) throws Exception {
		return post("/portal/screen/BankSystemFeaturesScreen", "option=ROLE_MAINTENANCE_MC&operation=SAVE_FEATURES&token="
				+ token + "&transactiondata=" + enc(role), 200);
	}

	private static String formToken(String form) {
		Matcher input = Pattern.compile("<input[^>]*name=\"token\"[^>]*>").matcher(form);
		assertTrue(form, input.find());
		Matcher value = Pattern.compile("value=\"([^\"]+)\"").matcher(input.group());
		assertTrue(input.group(), value.find());
		return value.group(1);
	}

	/** The rows of a list page's grid, from its Ajax action (the grid's store URL, with the page's token). */
	private static String gridData(String list) throws Exception {
		Matcher grid = Pattern.compile("url='([^']*BankSystemSearchAction[^']*)'").matcher(list);
		Matcher token = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(list);
		assertTrue(list, grid.find() && token.find());
		return get(grid.group(1).replace("&amp;", "&") + "&token=" + token.group(1), 200);
	}

	private static String token(String form) {
		Matcher token = Pattern.compile("<input value=\"([^\"]*)\" name=\"token\"").matcher(form);
		assertTrue(form, token.find() && form.contains("value=\"BANK_ADMINISTRATOR\""));
		return token.group(1);
	}

	private static String saveUser(String token, String login, String password) throws Exception {
		return saveUser(token, login, password, "BANK_ADMINISTRATOR");
	}

	private static String saveUser(String token, String login, String password, String role) throws Exception {
		return post("/portal/screen/BankSystemFeaturesScreen", "option=USER_ACCOUNT_MAINTENANCE_MC&operation=SAVE_FEATURES"
				+ "&token=" + token + "&transactiondata=" + enc(userRecord(login, password, role)), 200);
	}

	/** The user form's record as the page's script posts it (transactiondata: static_user). */
	private static String userRecord(String login, String password, String role) {
		return "<static_user><login_id>" + login + "</login_id><company_abbv_name>DEMOBANK</company_abbv_name>"
				+ "<company_id>1</company_id><language>en</language><time_zone>GMT</time_zone><country>GB</country>"
				+ "<cur_code>USD</cur_code><actv_flag>A</actv_flag><first_name>Carla</first_name><last_name>Checker</last_name>"
				+ "<email>carla@demobank.example</email><password_value>" + password + "</password_value><password_confirm>"
				+ password + "</password_confirm><group_record><group_abbv_name>global</group_abbv_name><role><name>"
				+ role + "</name></role></group_record></static_user>";
	}

	private static String menuLink(String home, String title) {
		Matcher link = Pattern.compile("href='([^']*)'>" + messages.getProperty(title) + "<").matcher(home);
		assertTrue(title + "\n" + home, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	/** Logs a user in and returns the home page, with the main menu. */
	private static String logIn(String company, String user) throws Exception {
		return logIn(company, user, "demo1234");
	}

	private static String logIn(String company, String user, String password) throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin", 200);
		post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=" + company + "&username=" + user + "&password=" + password + "&nextscreen=GTPHome", 302);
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
	 * the bank opens a customer of its list ("Customers"), changes its address, contact and phone and saves; the
	 * customer's display shows them. A base currency that does not exist is refused with the code's message.
	 */
	@Test
	public void bankAdministratorChangesACustomerProfile() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMERS"), 200);
		String row = null;
		for (String item : gridData(list).split("\\},\\{\"")) {
			row = item.contains("'featureid',value:'DEMOCUST'") ? item : row;
		}
		assertTrue(list, row != null);
		// the row's links post the operation, the customer (featureid) and the option
		assertTrue(row, row.contains("value:'MODIFY_FEATURES'") && row.contains("value:'DISPLAY_FEATURES'"));
		String form = post("/portal/screen/BankSystemFeaturesScreen", "operation=MODIFY_FEATURES&featureid=DEMOCUST&option=CUSTOMER_ACCOUNT_MAINTENANCE", 200);
		assertTrue(form, form.contains("value=\"SAVE_FEATURES\"") && form.contains("name=\"contact_name\""));
		String refused = saveProfile(formToken(form), "XYZ");
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_INVALID_CURRENCY_CODE")));
		String saved = saveProfile(formToken(form), "USD");
		assertTrue(saved, saved.contains(messages.getProperty("FEATURES_CUSTOMER") + " (DEMOCUST)"));
		String shown = post("/portal/screen/BankSystemFeaturesScreen", "operation=DISPLAY_FEATURES&featureid=DEMOCUST&option=CUSTOMER_ACCOUNT_MAINTENANCE", 200);
		assertTrue(shown, shown.contains("12 Harbour Street") && shown.contains("Dana Reeves") && shown.contains("+44 20 7946 0101")
				&& shown.contains(">USD<"));
	}

	/** The customer's profile form as the page's script posts it (transactiondata: the fieldset's fields). */
	private static String saveProfile(String token, String currency) throws Exception {
		String company = "<static_company><abbv_name>DEMOCUST</abbv_name><type>03</type><owner_id>1</owner_id><language>en</language>"
				+ "<name>Demo Customer</name><address_line_1>12 Harbour Street</address_line_1><address_line_2></address_line_2>"
				+ "<dom>London</dom><country>GB</country><base_cur_code>" + currency + "</base_cur_code><contact_name>Dana Reeves"
				+ "</contact_name><phone>+44 20 7946 0101</phone><email>treasury@democust.example</email></static_company>";
		return post("/portal/screen/BankSystemFeaturesScreen", "option=CUSTOMER_ACCOUNT_MAINTENANCE&operation=SAVE_FEATURES&featureid=DEMOCUST"
				+ "&token=" + token + "&transactiondata=" + enc(company), 200);
	}

	/**
	 * the bank chooses its customer in "Customer users", opens a user of its list, changes the user's e-mail and
	 * phone and saves; the user's display shows them. A save without the user's data is refused with the code's message.
	 */
	@Test
	public void bankAdministratorChangesACustomerUser() throws Exception {
		String select = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_USERS"), 200);
		Matcher customer = Pattern.compile("\"SCREEN\":\"([^\"]*company=DEMOCUST[^\"]*)\"").matcher(gridData(select));
		assertTrue(select, customer.find());
		String users = gridData(get(customer.group(1).replace("\\/", "/").replace("&amp;", "&"), 200));
		assertTrue(users, users.contains("value:'MODIFY_FEATURES'") && users.contains("'featureid',value:'USER'"));
		String screen = "/portal/screen/BankSystemFeaturesScreen";
		String user = "option=CUSTOMER_USER_PROFILE_MAINTENANCE&company=DEMOCUST&featureid=USER";
		String form = post(screen, user + "&operation=MODIFY_FEATURES", 200);
		assertTrue(form, form.contains("value=\"SAVE_FEATURES\"") && form.contains("name=\"email\""));
		String refused = post(screen, user + "&operation=SAVE_FEATURES&token=" + formToken(form), 200);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_MISSING_ELEMENT_NEWUSER")));
		String record = "<static_user><language>en</language><time_zone>GMT</time_zone><actv_flag>A</actv_flag>"
				+ "<first_name>Ursula</first_name><last_name>User</last_name><email>ursula@democust.example</email>"
				+ "<phone>+44 20 7946 0202</phone></static_user>";
		String saved = post(screen, user + "&operation=SAVE_FEATURES&token=" + formToken(form) + "&transactiondata=" + enc(record), 200);
		assertTrue(saved, saved.contains(messages.getProperty("FEATURES_USER") + " (USER)"));
		String shown = post(screen, user + "&operation=DISPLAY_FEATURES", 200);
		assertTrue(shown, shown.contains("ursula@democust.example") && shown.contains("+44 20 7946 0202"));
	}

	/**
	 * the bank chooses its customer in "Customer entities", opens an entity of its list, changes its address, town
	 * and e-mail and saves; the entity's display shows them. The entity posted as a new one (without old_abbv_name) is
	 * refused as existing with the code's message.
	 */
	@Test
	public void bankAdministratorChangesACustomerEntity() throws Exception {
		String select = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_ENTITIES"), 200);
		Matcher customer = Pattern.compile("\"SCREEN\":\"([^\"]*company=DEMOCUST[^\"]*)\"").matcher(gridData(select));
		assertTrue(select, customer.find());
		String entities = gridData(get(customer.group(1).replace("\\/", "/").replace("&amp;", "&"), 200));
		assertTrue(entities, entities.contains("value:'MODIFY_FEATURES'") && entities.contains("'featureid',value:'DEMOCUST'"));
		String screen = "/portal/screen/BankSystemFeaturesScreen";
		String entity = "option=CUSTOMER_ENTITY_MAINTENANCE&company=DEMOCUST&featureid=DEMOCUST";
		String form = post(screen, entity + "&operation=MODIFY_FEATURES", 200);
		Matcher old = Pattern.compile("value=\"([^\"]*)\" name=\"old_abbv_name\"").matcher(form);
		assertTrue(form, old.find() && "DEMOCUST".equals(old.group(1)));
		String record = enc("<entity_record><company_id>2</company_id><company_abbv_name>DEMOCUST</company_abbv_name><brch_code>00001"
				+ "</brch_code><abbv_name>DEMOCUST</abbv_name><name>Demo Customer</name><address_line_1>7 Dock Lane</address_line_1>"
				+ "<address_line_2></address_line_2><dom>Bristol</dom><country>GB</country><contact_email>entity@democust.example"
				+ "</contact_email></entity_record>");
		String save = "option=CUSTOMER_ENTITY_MAINTENANCE&operation=SAVE_FEATURES&company=DEMOCUST&token=" + formToken(form)
				+ "&transactiondata=" + record;
		String refused = post(screen, save, 200);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_ENTITY_ALREADY_EXIST")));
		String saved = post(screen, save + "&old_abbv_name=DEMOCUST", 200);
		assertTrue(saved, saved.contains(messages.getProperty("ACTION_SAVE_STATIC_DATA_SUCCESSFUL")));
		String shown = post(screen, entity + "&operation=DISPLAY_FEATURES", 200);
		assertTrue(shown, shown.contains("7 Dock Lane") && shown.contains("Bristol") && shown.contains("entity@democust.example"));
	}

	/**
	 * the bank opens the banks of its customer COMP1 ("Customer banks"; a customer without back-office references,
	 * whose banks are all its relations), ticks its Paris branch and saves; the display lists it. A save without the banks ticked (no record) is refused with the code's message.
	 */
	@Test
	public void bankAdministratorAttachesABranchToACustomer() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_BANKS"), 200);
		String rows = gridData(list);
		assertTrue(rows, rows.contains("value:'MODIFY_FEATURES'") && rows.contains("'featureid',value:'COMP1'"));
		String screen = "/portal/screen/BankSystemFeaturesScreen";
		String customer = "option=CUSTOMER_BANKS_MAINTENANCE&featureid=COMP1";
		String form = post(screen, customer + "&operation=MODIFY_FEATURES", 200);
		assertTrue(form, form.contains("value=\"DEMOBRANCH\"") && form.contains("value=\"SAVE_FEATURES\""));
		String save = customer + "&operation=SAVE_FEATURES&token=" + formToken(form);
		String refused = post(screen, save, 200);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_KO")));
		String saved = post(screen, save + "&transactiondata=" + enc("<banks_record><bank_abbv_name>DEMOBANK</bank_abbv_name>"
				+ "<bank_abbv_name>DEMOBRANCH</bank_abbv_name></banks_record>"), 200);
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_BANKRELATION", "FEATURES_ACTION_UPDATE")));
		String shown = post(screen, customer + "&operation=DISPLAY_FEATURES", 200);
		assertTrue(shown, shown.contains("<li>DEMOBRANCH - Demo Bank Paris branch</li>"));
	}

	/**
	 * the bank administrator opens the permissions of its second customer LYONTEX (which holds CUSTOMER_USER, V384),
	 * ticks CUSTOMER_VIEWER as well and saves the roles ticked; the display shows both. A save without the roles (no
	 * record) is refused with the code's message.
	 */
	@Test
	public void bankAdministratorGrantsARoleToACustomer() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_PERMISSIONS"), 200);
		String rows = gridData(list);
		assertTrue(rows, rows.contains("value:'MODIFY_FEATURES'") && rows.contains("'featureid',value:'LYONTEX'"));
		String screen = "/portal/screen/BankSystemFeaturesScreen";
		String customer = "option=CUSTOMER_PERMISSIONS_MAINTENANCE&featureid=LYONTEX";
		String form = post(screen, customer + "&operation=MODIFY_FEATURES", 200);
		assertTrue(form, form.contains("value=\"CUSTOMER_USER\" name=\"role\" type=\"checkbox\" checked>")
				&& form.contains("value=\"CUSTOMER_VIEWER\" name=\"role\" type=\"checkbox\">"));
		String save = customer + "&operation=SAVE_FEATURES&token=" + formToken(form);
		String refused = post(screen, save, 200);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_KO")));
		String saved = post(screen, save + "&transactiondata=" + enc("<roles_record><role>CUSTOMER_USER</role>"
				+ "<role>CUSTOMER_VIEWER</role></roles_record>"), 200);
		assertTrue(saved, saved.contains("LYONTEX"));
		String shown = post(screen, customer + "&operation=DISPLAY_FEATURES", 200);
		assertTrue(shown, shown.contains("<li>CUSTOMER_USER - ") && shown.contains("<li>CUSTOMER_VIEWER - "));
	}

	/**
	 * the bank administrator opens "Subscription packages", adds a package (code, description, charge and a role of
	 * the bank ticked) and finds it in the list; a second package with the same code is refused with the code's message
	 * and is not saved.
	 */
	@Test
	public void bankAdministratorAddsASubscriptionPackage() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_SUBSCRIPTION_PACKAGES"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		Matcher role = Pattern.compile("<input[^>]*name=\"role\"[^>]*>").matcher(form);
		assertTrue(form, form.contains("name=\"subscription_code\"") && form.contains("name=\"charging_amt\"") && role.find());
		Matcher roleName = Pattern.compile("value=\"([^\"]+)\"").matcher(role.group());
		assertTrue(role.group(), roleName.find());
		String screen = "/portal/screen/BankSystemFeaturesScreen";
		String save = "option=SUBSCRIPTION_PACKAGE_MAINTENANCE_MC&operation=SAVE_FEATURES&token=" + formToken(form) + "&transactiondata=";
		String saved = post(screen, save + enc("<subscription_package><subscription_code>TRADECASH</subscription_code>"
				+ "<subscription_description>Trade and cash</subscription_description><charging_cur_code>USD</charging_cur_code>"
				+ "<charging_amt>250.00</charging_amt><local_tax>VAT</local_tax><role>" + roleName.group(1) + "</role></subscription_package>"), 200);
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ACTION_OK"),
				messages.getProperty("FEATURES_SUBSCRIPTION_PACKAGE"), messages.getProperty("FEATURES_ACTION_SUBMIT"))));

		String refused = post(screen, save + enc("<subscription_package><subscription_code>TRADECASH</subscription_code>"
				+ "<subscription_description>Taken over</subscription_description><charging_cur_code>USD</charging_cur_code>"
				+ "<charging_amt>10.00</charging_amt></subscription_package>"), 200);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_SUBSCRIPTION_PACKAGE_ALREADY_EXIST")));
		String rows = gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_SUBSCRIPTION_PACKAGES"), 200));
		assertTrue(rows, rows.contains("\"SUBSCRIPTION_PACKAGE_CODE\":\"TRADECASH\"") && rows.contains("Trade and cash")
				&& !rows.contains("Taken over"));
	}

	/**
	 * the bank administrator opens "Licence definitions", adds an export licence definition (name EXP, on LCs) for
	 * its customer LYONTEX and finds it in the list with the customer; a second definition named EXP is refused with
	 * the code's message and not saved.
	 */
	@Test
	public void bankAdministratorDefinesALicenceForACustomer() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_LICENSE_DEFINITIONS"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("name=\"ls_name\"") && form.contains("Export licence") && form.contains("value=\"LC\""));
		String save = "option=LICENSE_MAINTENANCE&operation=SUBMIT_FEATURES&token=" + formToken(form) + "&transactiondata=";
		String definition = "<license_definition><owner_company_id>1</owner_company_id><ls_name>EXP</ls_name><ls_desc>%s</ls_desc>"
				+ "<ls_type>02</ls_type><multi_cur>N</multi_cur><allow_multi_ls>Y</allow_multi_ls><products><product><product_code>LC"
				+ "</product_code><sub_product_code>*</sub_product_code></product></products><customers><customer><abbv_name>LYONTEX"
				+ "</abbv_name></customer></customers></license_definition>";
		String saved = post("/portal/screen/BankSystemFeaturesScreen", save + enc(String.format(definition, "Textile exports")), 200);
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("ACTION_SAVE_LICENSE_SUCCESSFUL"), "EXP")));
		String refused = post("/portal/screen/BankSystemFeaturesScreen", save + enc(String.format(definition, "Taken over")), 200);
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("DUPLICATE_LS_NAME"), "EXP")));
		String rows = gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_LICENSE_DEFINITIONS"), 200));
		assertTrue(rows, rows.contains("\"NAME\":\"EXP\"") && rows.contains("LYONTEX") && rows.contains("Export licence"));
	}

	/**
	 * the bank administrator opens "Customer back-office references", chooses DEMOCUST, allocates it the range
	 * DC0001 to DC0003 on LCs under its reference DEMOCUST01, and the customer's list shows the three references; a
	 * range that takes one of them again is refused with the code's message and not saved.
	 */
	@Test
	public void bankAdministratorAllocatesBackOfficeReferencesToACustomer() throws Exception {
		String rows = gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_BOREFERENCES"), 200));
		assertTrue(rows, rows.contains("company=DEMOCUST"));
		String references = "/portal/screen/BankSystemFeaturesScreen?option=CUSTOMER_BOREFERENCE_MAINTENANCE&company=DEMOCUST";
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(get(references, 200));
		assertTrue(add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("name=\"bo_ref_from\"") && form.contains("value=\"DEMOCUST01\""));
		String save = "option=CUSTOMER_BOREFERENCE_MAINTENANCE&operation=SAVE_FEATURES&company=DEMOCUST&token=" + formToken(form)
				+ "&transactiondata=";
		String range = "<boreference_record><bank_abbv_name>DEMOBANK</bank_abbv_name><entity>*</entity><product_code>LC</product_code>"
				+ "<cust_reference>DEMOCUST01</cust_reference><bo_ref_from>%s</bo_ref_from><bo_ref_to>%s</bo_ref_to></boreference_record>";
		String saved = post("/portal/screen/BankSystemFeaturesScreen", save + enc(String.format(range, "DC0001", "DC0003")), 200);
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "BOREFERENCE_ALERT", "FEATURES_ACTION_UPDATE")));
		String refused = post("/portal/screen/BankSystemFeaturesScreen", save + enc(String.format(range, "DC0003", "DC0004")), 200);
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_BOREF_DUPLICATE")));
		rows = gridData(get(references, 200));
		assertTrue(rows, rows.contains("\"REFERENCE\":\"DC0001\"") && rows.contains("\"REFERENCE\":\"DC0002\"")
				&& rows.contains("\"REFERENCE\":\"DC0003\"") && rows.contains("DEMOCUST01") && !rows.contains("DC0004"));
	}

	/**
	 * the bank administrator opens "Customer references", modifies LYONTEX, keeps LYONTEX01 (posted back as the
	 * form gives it) and adds LYONTEX02; the display and the customer's back-office reference form show both. A save
	 * without the references is refused with the code's message.
	 */
	@Test
	public void bankAdministratorAddsAReferenceToACustomer() throws Exception {
		String rows = gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_REFERENCES"), 200));
		assertTrue(rows, rows.contains("'featureid',value:'LYONTEX'"));
		String screen = "/portal/screen/BankSystemFeaturesScreen", customer = "option=CUSTOMER_REFERENCES_MAINTENANCE&featureid=LYONTEX";
		String form = post(screen, customer + "&operation=MODIFY_FEATURES", 200);
		Matcher kept = Pattern.compile("value=\"([^\"]+)\" name=\"reference\"").matcher(form);
		assertTrue(form, kept.find() && form.contains("data-bank=\"DEMOBANK\""));
		String save = customer + "&operation=SAVE_FEATURES&token=" + formToken(form);
		String refused = post(screen, save, 200);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_KO")));
		String reference = "<customer_reference><customer_abbv_name>LYONTEX</customer_abbv_name><bank_abbv_name>DEMOBANK</bank_abbv_name>"
				+ "<reference>%s</reference><description>%s</description><default_reference>%s</default_reference></customer_reference>";
		String saved = post(screen, save + "&transactiondata=" + enc("<references_record>"
				+ String.format(reference, kept.group(1), "Lyon Textiles at Demo Bank", "Y")
				+ String.format(reference, "LYONTEX02", "Lyon Textiles export account", "N") + "</references_record>"), 200);
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_REFERENCES", "FEATURES_ACTION_UPDATE")));
		String shown = post(screen, customer + "&operation=DISPLAY_FEATURES", 200);
		assertTrue(shown, shown.contains("Lyon Textiles export account") && shown.contains("Lyon Textiles at Demo Bank"));
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'")
				.matcher(get("/portal/screen/BankSystemFeaturesScreen?option=CUSTOMER_BOREFERENCE_MAINTENANCE&company=LYONTEX", 200));
		assertTrue(add.find());
		String boForm = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(boForm, boForm.contains("value=\"LYONTEX01\"") && boForm.contains("value=\"LYONTEX02\""));
	}

	/** A new customer (with its administrator admin, password Start2027x) and the row of the given grid that names it, as posted. */
	private static String newCustomerRow(String name, String menu, String rowOf) throws Exception {
		String form = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_ADD"), 200);
		String saved = saveCustomer(formToken(form), "<static_company><type>03</type><owner_id>1</owner_id><language>en</language>"
				+ "<base_cur_code>USD</base_cur_code><abbv_name>" + name + "</abbv_name><name>Leaving Ltd</name><country>GB</country>"
				+ "<create_admin>Y</create_admin><password_value>Start2027x</password_value><password_confirm>Start2027x</password_confirm>"
				+ "</static_company>");
		assertTrue(saved, saved.contains("(" + name + ")"));
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), menu), 200), rows = gridData(list);
		Matcher common = Pattern.compile("commonToken/([0-9a-f]+)").matcher(list);
		assertTrue(common.find());
		if (rowOf.equals("admin")) {
			Matcher users = Pattern.compile("\"SCREEN\":\"([^\"]*company=" + name + "[^\"]*)\"").matcher(rows);
			assertTrue(rows, users.find());
			rows = gridData(get(users.group(1).replace("\\/", "/").replace("&amp;", "&"), 200));
		}
		for (String row : rows.split("\\},\\{\"")) {
			if (row.contains("'featureid',value:'" + rowOf + "'")) {
				// the page's script (oblatro.post) posts the link's parameters with the session's token
				return row.replace("}]", "},{name:'token',value:'" + common.group(1) + "'}]");
			}
		}
		throw new AssertionError(rows);
	}

	/** the bank administrator deletes a customer's user from its row, who can no longer log in; deleting it again is refused. */
	@Test
	public void bankAdministratorDeletesACustomerUser() throws Exception {
		String row = newCustomerRow("DELUSR", "MENU_BANK_CUSTOMER_USERS", "admin");
		String deleted = followRow("/portal/screen/BankSystemFeaturesScreen", row, "DELETE_FEATURES",
				"&option=CUSTOMER_USER_PROFILE_MAINTENANCE&company=DELUSR");
		assertTrue(deleted, deleted.contains(message("FEATURES_ACTION_OK", "FEATURES_USER", "FEATURES_ACTION_DELETE").replace("User", "User (admin)")));
		String again = followRow("/portal/screen/BankSystemFeaturesScreen", row, "DELETE_FEATURES",
				"&option=CUSTOMER_USER_PROFILE_MAINTENANCE&company=DELUSR");
		assertTrue(again, again.contains(message("FEATURES_IDENTIFY_KO", "FEATURES_USER", "FEATURES_ACTION_DELETE")));
		String refusedLogIn = post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=DELUSR&username=admin&password=Start2027x&nextscreen=GTPHome", 200);
		assertTrue(!refusedLogIn.contains("DELUSR / admin"));
	}

	/** the bank administrator deletes a customer from the row of "Customers": it leaves the list, its users can no longer log in; deleting it again is refused. */
	@Test
	public void bankAdministratorDeletesACustomer() throws Exception {
		String row = newCustomerRow("GONECUST", "MENU_BANK_CUSTOMERS", "GONECUST");
		String deleted = followRow("/portal/screen/BankSystemFeaturesScreen", row, "DELETE_FEATURES", "&option=CUSTOMER_ACCOUNT_MAINTENANCE");
		assertTrue(deleted, deleted.contains(message("FEATURES_ACTION_OK", "FEATURES_CUSTOMER", "FEATURES_ACTION_DELETE")
				.replace("Customer", "Customer (GONECUST)")));
		String again = followRow("/portal/screen/BankSystemFeaturesScreen", row, "DELETE_FEATURES", "&option=CUSTOMER_ACCOUNT_MAINTENANCE");
		assertTrue(again, again.contains(message("FEATURES_ACTION_KO", "FEATURES_CUSTOMER", "FEATURES_ACTION_DELETE")));
		String rows = gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMERS"), 200));
		assertTrue(rows, rows.contains("'featureid',value:'DEMOCUST'") && !rows.contains("GONECUST"));
		String refusedLogIn = post("/portal/screen/GTPHome/action/GTPLoginUserSimple",
				"company=GONECUST&username=admin&password=Start2027x&nextscreen=GTPHome", 200);
		assertTrue(!refusedLogIn.contains("GONECUST / admin"));
	}

	/**
	 * the bank administrator sets a new password for a customer's user ("Customer user passwords", the customer, the
	 * user's row), who logs in with it; a confirmation that differs is refused with the code's message.
	 */
	@Test
	public void bankAdministratorSetsACustomerUsersPassword() throws Exception {
		String row = newCustomerRow("PWDCUST", "MENU_BANK_CUSTOMER_USER_PASSWORDS", "admin");
		String user = "&option=CUSTOMER_USER_AUTHENTICATION_MAINTENANCE&company=PWDCUST";
		String form = followRow("/portal/screen/BankSystemFeaturesScreen", row, "MODIFY_FEATURES", user);
		String save = "operation=SAVE_FEATURES&featureid=admin&token=" + formToken(form) + user + "&transactiondata=";
		String password = "<static_user><password_value>Reset2027x</password_value><password_confirm>%s</password_confirm></static_user>";
		String refused = post("/portal/screen/BankSystemFeaturesScreen", save + enc(String.format(password, "Reset2028x")), 200);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_INVALID_CONFIRM_PASSWORD")));
		String saved = post("/portal/screen/BankSystemFeaturesScreen", save + enc(String.format(password, "Reset2027x")), 200);
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_PASSWORD", "FEATURES_ACTION_UPDATE")));
		assertTrue(logIn("PWDCUST", "admin", "Reset2027x").contains("PWDCUST / admin"));
	}

	/**
	 * the bank administrator adds the entity LYONEXP to LYONTEX ("Customer entities", the customer, "New entity"), the
	 * list shows it; the row's trash deletes it and the list no longer shows it; the delete of an entity of an unknown customer is refused.
	 */
	@Test
	public void bankAdministratorAddsAndDeletesACustomerEntity() throws Exception {
		String select = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_ENTITIES"), 200);
		Matcher customer = Pattern.compile("\"SCREEN\":\"([^\"]*company=LYONTEX[^\"]*)\"").matcher(gridData(select));
		assertTrue(select, customer.find());
		String list = get(customer.group(1).replace("\\/", "/").replace("&amp;", "&"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("value=\"Lyon Textiles SA\" name=\"name\"") && !form.contains("value=\"LYONTEX\" name=\"old_abbv_name\""));
		String screen = "/portal/screen/BankSystemFeaturesScreen";
		String saved = post(screen, "option=CUSTOMER_ENTITY_MAINTENANCE&operation=SAVE_FEATURES&company=LYONTEX&token=" + formToken(form)
				+ "&transactiondata=" + enc("<entity_record><company_id>530</company_id><company_abbv_name>LYONTEX</company_abbv_name>"
				+ "<brch_code>00001</brch_code><abbv_name>LYONEXP</abbv_name><name>Lyon Textiles Export</name><country>FR</country>"
				+ "</entity_record>"), 200);
		assertTrue(saved, saved.contains(messages.getProperty("ACTION_SAVE_STATIC_DATA_SUCCESSFUL")));
		String row = null;
		for (String item : gridData(list).split("\\},\\{\"")) {
			row = item.contains("Lyon Textiles Export") ? item : row;
		}
		assertTrue(list, row != null);
		Matcher common = Pattern.compile("commonToken/([0-9a-f]+)").matcher(list);
		assertTrue(common.find());
		row = row.replace("}]", "},{name:'token',value:'" + common.group(1) + "'}]");
		String entity = "&option=CUSTOMER_ENTITY_MAINTENANCE&company=LYONTEX";
		String deleted = followRow(screen, row, "DELETE_FEATURES", entity);
		assertTrue(deleted, deleted.contains(messages.getProperty("ACTION_DELETE_STATIC_DATA_SUCCESSFUL")));
		assertTrue(!gridData(list).contains("Lyon Textiles Export"));
		String refused = followRow(screen, row, "DELETE_FEATURES", "&option=CUSTOMER_ENTITY_MAINTENANCE&company=NOSUCHCO");
		assertTrue(refused, refused.contains(message("FEATURES_IDENTIFY_KO", "FEATURES_ENTITY", "FEATURES_ACTION_DELETE")));
	}

	/**
	 * the bank administrator adds the user LCLERK to LYONTEX ("Customer users", the customer, "New user"), who is
	 * listed and logs in with the password typed; a second user with that login is refused with the code's message.
	 */
	@Test
	public void bankAdministratorAddsACustomerUser() throws Exception {
		String select = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_USERS"), 200);
		Matcher customer = Pattern.compile("\"SCREEN\":\"([^\"]*company=LYONTEX[^\"]*)\"").matcher(gridData(select));
		assertTrue(select, customer.find());
		String list = get(customer.group(1).replace("\\/", "/").replace("&amp;", "&"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(form, form.contains("value=\"SUBMIT_FEATURES\"") && form.contains("name=\"password_confirm\""));
		// a new user has no status to post: the save makes it active (a status "null" overflows its column)
		assertTrue(form, !form.contains("name=\"actv_flag\""));
		String save = "option=CUSTOMER_USER_PROFILE_MAINTENANCE&operation=SUBMIT_FEATURES&company=LYONTEX&featureid=&token="
				+ formToken(form) + "&transactiondata=" + enc("<static_user><language>en</language><time_zone>GMT</time_zone>"
				+ "<login_id>LCLERK</login_id><password_value>Start2027x</password_value><password_confirm>Start2027x</password_confirm>"
				+ "<first_name>Lea</first_name><last_name>Clerc</last_name><email>lea@lyontex.example</email></static_user>");
		String saved = post("/portal/screen/BankSystemFeaturesScreen", save, 200);
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_USER", "FEATURES_ACTION_SAVE").replace("User", "User (LCLERK)")));
		String again = post("/portal/screen/BankSystemFeaturesScreen", save, 200);
		assertTrue(again, again.contains(messages.getProperty("FEATURES_USER_ALREADY_EXIST")));
		assertTrue(gridData(list).contains("'featureid',value:'LCLERK'"));
		assertTrue(logIn("LYONTEX", "LCLERK", "Start2027x").contains("LYONTEX / LCLERK"));
	}

	/**
	 * the bank administrator gives LYONTEX's user TREASURY the role CUSTOMER_USER at DEMOBANK ("Customer user
	 * permissions", the customer, the user's row); the display lists it. A save without the roles is refused.
	 */
	@Test
	public void bankAdministratorGrantsARoleToACustomerUser() throws Exception {
		String select = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_USER_PERMISSIONS"), 200);
		Matcher customer = Pattern.compile("\"SCREEN\":\"([^\"]*company=LYONTEX[^\"]*)\"").matcher(gridData(select));
		assertTrue(select, customer.find());
		String users = gridData(get(customer.group(1).replace("\\/", "/").replace("&amp;", "&"), 200));
		assertTrue(users, users.contains("value:'MODIFY_FEATURES'") && users.contains("'featureid',value:'TREASURY'"));
		String screen = "/portal/screen/BankSystemFeaturesScreen";
		String user = "option=CUSTOMER_USER_PERMISSIONS_MAINTENANCE&company=LYONTEX&featureid=TREASURY";
		String form = post(screen, user + "&operation=MODIFY_FEATURES", 200);
		assertTrue(form, form.contains("data-group=\"DEMOBANK\"") && form.contains("value=\"CUSTOMER_USER\""));
		String save = user + "&operation=SAVE_FEATURES&token=" + formToken(form);
		String refused = post(screen, save, 200);
		assertTrue(refused, refused.contains(message("FEATURES_IDENTIFY_KO", "FEATURES_USER", "FEATURES_ACTION_SAVE")));
		String saved = post(screen, save + "&transactiondata=" + enc("<roles_record><group_record><group_abbv_name>DEMOBANK"
				+ "</group_abbv_name><role>CUSTOMER_USER</role></group_record></roles_record>"), 200);
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_PERMISSIONS", "FEATURES_ACTION_SAVE")));
		String shown = post(screen, user + "&operation=DISPLAY_FEATURES", 200);
		assertTrue(shown, shown.contains("<li>DEMOBANK: CUSTOMER_USER"));
	}

	/**
	 * the bank administrator gives LYONTEX both customer roles ("Customer permissions"), then ticks both for its user
	 * TREASURY at DEMOBANK ("Customer user permissions"); the display lists the two.
	 */
	@Test
	public void bankAdministratorGrantsTwoRolesToACustomerUser() throws Exception {
		String screen = "/portal/screen/BankSystemFeaturesScreen";
		get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_PERMISSIONS"), 200);
		String customer = "option=CUSTOMER_PERMISSIONS_MAINTENANCE&featureid=LYONTEX";
		String form = post(screen, customer + "&operation=MODIFY_FEATURES", 200);
		post(screen, customer + "&operation=SAVE_FEATURES&token=" + formToken(form) + "&transactiondata="
				+ enc("<roles_record><role>CUSTOMER_USER</role><role>CUSTOMER_VIEWER</role></roles_record>"), 200);
		String user = "option=CUSTOMER_USER_PERMISSIONS_MAINTENANCE&company=LYONTEX&featureid=TREASURY";
		form = post(screen, user + "&operation=MODIFY_FEATURES", 200);
		assertTrue(form, form.contains("value=\"CUSTOMER_USER\"") && form.contains("value=\"CUSTOMER_VIEWER\""));
		String saved = post(screen, user + "&operation=SAVE_FEATURES&token=" + formToken(form) + "&transactiondata=" + enc(
				"<roles_record><group_record><group_abbv_name>DEMOBANK</group_abbv_name><role>CUSTOMER_USER</role>"
				+ "<role>CUSTOMER_VIEWER</role></group_record></roles_record>"), 200);
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_PERMISSIONS", "FEATURES_ACTION_SAVE")));
		String shown = post(screen, user + "&operation=DISPLAY_FEATURES", 200);
		assertTrue(shown, shown.contains("<li>DEMOBANK: CUSTOMER_USER") && shown.contains("<li>DEMOBANK: CUSTOMER_VIEWER"));
		// TREASURY and LYONTEX keep only CUSTOMER_USER again, the roles that the other methods of this class start from
		form = post(screen, user + "&operation=MODIFY_FEATURES", 200);
		post(screen, user + "&operation=SAVE_FEATURES&token=" + formToken(form) + "&transactiondata=" + enc("<roles_record>"
				+ "<group_record><group_abbv_name>DEMOBANK</group_abbv_name><role>CUSTOMER_USER</role></group_record></roles_record>"), 200);
		form = post(screen, customer + "&operation=MODIFY_FEATURES", 200);
		post(screen, customer + "&operation=SAVE_FEATURES&token=" + formToken(form) + "&transactiondata="
				+ enc("<roles_record><role>CUSTOMER_USER</role></roles_record>"), 200);
		form = post(screen, customer + "&operation=MODIFY_FEATURES", 200);
		assertTrue(form, form.contains("value=\"CUSTOMER_VIEWER\" name=\"role\" type=\"checkbox\">"));
	}

	/**
	 * the bank administrator sets a new password for a customer's administrator ("Customer administrator passwords",
	 * the customer's row), who logs in with it; the save for another login than the administrator's is refused.
	 */
	@Test
	public void bankAdministratorSetsACustomerAdministratorsPassword() throws Exception {
		String row = newCustomerRow("ADMCUST", "MENU_BANK_CUSTOMER_ADMIN_PASSWORDS", "ADMCUST");
		String form = followRow("/portal/screen/BankSystemFeaturesScreen", row, "MODIFY_FEATURES", "&option=CUSTOMER_AUTHENTICATION_MAINTENANCE");
		assertTrue(form, form.contains("value=\"admin\" name=\"featureid\""));
		String save = "option=CUSTOMER_AUTHENTICATION_MAINTENANCE&operation=SAVE_FEATURES&company=ADMCUST&token=" + formToken(form)
				+ "&transactiondata=" + enc("<static_user><password_value>Admin2027x</password_value><password_confirm>Admin2027x"
				+ "</password_confirm></static_user>") + "&featureid=";
		String refused = post("/portal/screen/BankSystemFeaturesScreen", save + "USER", 200);
		assertTrue(refused, refused.contains(message("FEATURES_IDENTIFY_KO", "FEATURES_PASSWORD", "FEATURES_ACTION_UPDATE")));
		String saved = post("/portal/screen/BankSystemFeaturesScreen", save + "admin", 200);
		assertTrue(saved, saved.contains(message("FEATURES_AUTHENTICATION_OK", "FEATURES_PASSWORD", "FEATURES_ACTION_UPDATE")));
		assertTrue(logIn("ADMCUST", "admin", "Admin2027x").contains("ADMCUST / admin"));
	}

	/**
	 * without maker/checker the bank administrator opens "Customer authorisation matrices, without
	 * maker/checker", Demo Customer's lines, a new line (its id drawn with the form) and saves it: the customer's lines
	 * show it. A delete of the line naming another customer than its own is refused (FEATURES_BELONG_KO).
	 */
	@Test
	public void bankAdministratorKeepsACustomerMatrixWithoutMakerChecker() throws Exception {
		String select = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_AUTHORISATION_DIRECT"), 200);
		assertTrue(select, gridData(select).contains("DEMOCUST"));
		String screen = "/portal/screen/BankSystemFeaturesScreen", option = "&option=CUSTOMER_AUTHORISATION_MAINTENANCE&company=";
		String list = post(screen, option.substring(1) + "DEMOCUST", 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"), 200);
		Matcher id = Pattern.compile("value=\"(\\d+)\" name=\"featureid\"").matcher(form);
		assertTrue(form, id.find() && form.contains("value=\"MAKER_SAVE_FEATURES\"") && form.contains("<option value=\"300\">CUSTOMER_AUTHORISER"));
		String line = "<matrix_record><company_id>2</company_id><brch_code>00001</brch_code><wild_card_ind>111</wild_card_ind>"
				+ "<amt_type>0</amt_type><matrix_id>" + id.group(1) + "</matrix_id><entity>DEMOCUST</entity><product_code>BG</product_code>"
				+ "<sub_product_code>*</sub_product_code><tnx_type_code>*</tnx_type_code><sub_tnx_type_code>*</sub_tnx_type_code>"
				+ "<iso_code>SEK</iso_code><lmt_amt>45000.00</lmt_amt><sequential>N</sequential><level><role_id>300</role_id></level></matrix_record>";
		String saved = post(screen, "operation=MAKER_SAVE_FEATURES&featureid=" + id.group(1) + "&token=" + formToken(form) + option
				+ "DEMOCUST&transactiondata=" + enc(line), 200);
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_AUTHORISATION", "FEATURES_ACTION_UPDATE")));
		String row = null;
		for (String r : gridData(list).split("\\},\\{\"")) {
			row = r.contains("\"CURCODE\":\"SEK\"") ? r : row;
		}
		assertTrue(row, row != null && row.contains("45,000.00") && row.contains("featureid',value:'" + id.group(1)));

		String refused = post(screen, "operation=DELETE_FEATURES&featureid=" + id.group(1) + "&token=" + listToken(list) + option + "LYONTEX", 200);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_BELONG_KO").replaceAll(".*\\}: ", "")));
		assertTrue(gridData(list).contains("\"SEK\""));
	}

	/**
	 * the group's administrator keeps a relationship between LYONTEX and COMP1, then opens "Trust
	 * relationships between users", the customers' row, "New" and types a user of each (TREASURY, BUYER): the users'
	 * relationships list it. The same two users a second time are refused with the code's message and nothing is saved.
	 */
	@Test
	public void groupAdministratorAddsATrustRelationshipBetweenUsers() throws Exception {
		String screen = "/portal/screen/BankSystemFeaturesScreen";
		String list = get(menuLink(logIn("DEMOGROUP", "ADMIN"), "MENU_BANK_TRUST_RELATIONSHIPS"), 200);
		String form = post(screen, "option=TRUST_RELATIONSHIP&operation=ADD_FEATURES&token=" + listToken(list), 200);
		post(screen, "option=TRUST_RELATIONSHIP&operation=SAVE_FEATURES&token=" + formToken(form) + "&transactiondata=" + enc(
				"<trust_realtionship_record><trust_relationship_id></trust_relationship_id><from_bank>DEMOBANK</from_bank><from_company>"
				+ "LYONTEX</from_company><to_bank>DEMOBANK</to_bank><to_company>COMP1</to_company><direction>B</direction>"
				+ "<status>A</status></trust_realtionship_record>"), 200);
		String relationships = get(menuLink(logIn("DEMOGROUP", "ADMIN"), "MENU_BANK_TRUST_RELATIONSHIPS_USERS"), 200);
		Matcher link = Pattern.compile("\"SCREEN\":\"([^\"]*fromcomp[^\"]*)\"").matcher(trustGrid(relationships));
		assertTrue(relationships, link.find());
		String users = get(link.group(1).replace("\\/", "/").replace("&amp;", "&"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(users);
		assertTrue(users, add.find());
		String userForm = get(add.group(1).replace("&amp;", "&"), 200);
		assertTrue(userForm, userForm.contains("name=\"from_user\"") && userForm.contains("value=\"133\" name=\"to_company_id\""));
		String save = "option=TRUST_RELATIONSHIP_USER&operation=SAVE_FEATURES&token=" + formToken(userForm) + "&transactiondata=" + enc(
				"<trust_relationship_user_record><trust_relation_user_id></trust_relation_user_id><from_company>LYONTEX</from_company>"
				+ "<from_company_id>530</from_company_id><to_company>COMP1</to_company><to_company_id>133</to_company_id><from_user>"
				+ "TREASURY</from_user><to_user>BUYER</to_user><direction>B</direction><status>A</status></trust_relationship_user_record>");
		String saved = post(screen, save, 200);
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_TRUSTRELATIONSHIP", "FEATURES_ACTION_SAVE")));
		String rows = trustGrid(users);
		assertTrue(rows, rows.contains("TREASURY") && rows.contains("BUYER"));

		String again = post(screen, save, 200);
		assertTrue(again, again.contains(messages.getProperty("ERROR_TRUSTRELATION_VALIDATION_AT_USER")));
		assertEquals(rows, 1, trustGrid(users).split("TREASURY", -1).length - 1);

		// the users' relationship goes from its row's Delete, then the customers' (the company level's test reads its list)
		String deleted = deleteTrustRow(trustGrid(users));
		assertTrue(deleted, deleted.contains(message("FEATURES_ACTION_OK", "FEATURES_TRUSTRELATIONSHIP", "FEATURES_ACTION_DELETE")));
		assertFalse(trustGrid(users).contains("TREASURY"));
		deleteTrustRow(trustRows());
		assertFalse(trustRows().contains("LYONTEX"));
	}

	/** Posts the Delete of the first row of a trust relationships grid (its link's parameters). */
	private static String deleteTrustRow(String rows) throws Exception {
		Matcher delete = Pattern.compile("params: \\[[^\\]]*DELETE_FEATURES[^\\]]*\\]").matcher(rows);
		assertTrue(rows, delete.find());
		StringBuilder form = new StringBuilder();
		for (Matcher p = Pattern.compile("name:'([a-z]+)',value:'([^']*)'").matcher(delete.group()); p.find();) {
			form.append('&').append(p.group(1)).append('=').append(enc(p.group(2)));
		}
		return post("/portal/screen/BankSystemFeaturesScreen", form.substring(1), 200);
	}

	/** The rows of a trust relationships grid: its data, from TrustRealtionshipSearchAction. */
	private static String trustGrid(String list) throws Exception {
		Matcher grid = Pattern.compile("url='([^']*TrustRealtionshipSearchAction[^']*)'").matcher(list);
		assertTrue(list, grid.find());
		return get(grid.group(1).replace("&amp;", "&") + "&token=" + listToken(list), 200);
	}

	/**
	 * the bank administrator opens "Accounts of the customers' users", LYONTEX, its user TREASURY's Modify
	 * (the accounts of the customer, the user having no entity), gives the user the first with its statements and saves: the
	 * user's Display shows it ticked. A company that is no customer of the bank is refused with the code's message.
	 */
	@Test
	public void bankAdministratorGivesACustomerUserAnAccount() throws Exception {
		String select = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_USER_ACCOUNTS"), 200);
		assertTrue(select, searchGrid(select).contains("LYONTEX"));
		String screen = "/portal/screen/BankSystemFeaturesScreen", option = "&option=CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC&company=";
		String rows = searchGrid(post(screen, option.substring(1) + "LYONTEX&token=" + listToken(select), 200));
		String treasury = null;
		for (String row : rows.split("\\},\\{\"")) {
			treasury = row.contains("featureid',value:'TREASURY'") ? row : treasury;
		}
		String form = followRow(screen, treasury, "MODIFY_FEATURES", option + "LYONTEX");
		Matcher account = Pattern.compile("id=\"account_(\\d+)_(\\d+)\"").matcher(form);
		Matcher userId = Pattern.compile("value=\"(\\d+)\" name=\"user_id\"").matcher(form);
		assertTrue(form, account.find() && userId.find() && form.contains("value=\"LYONTEX\" name=\"company\""));
		String accounts = "<user_accounts><user_id>" + userId.group(1) + "</user_id><user_account><entity_id>" + account.group(1)
				+ "</entity_id><account_id>" + account.group(2) + "</account_id><context_key>View STMT</context_key><context_value>Y"
				+ "</context_value></user_account></user_accounts>";
		String save = "operation=MAKER_SAVE_FEATURES&featureid=TREASURY&token=" + formToken(form) + "&transactiondata=" + enc(accounts) + option;
		String saved = post(screen, save + "LYONTEX", 200);
		assertTrue(saved, saved.contains("(TREASURY)"));
		String shown = followRow(screen, treasury, "DISPLAY_FEATURES", option + "LYONTEX");
		assertTrue(shown, Pattern.compile("<input[^>]*checked[^>]*id=\"account_" + account.group(1) + "_" + account.group(2) + "\"|id=\"account_"
				+ account.group(1) + "_" + account.group(2) + "\"[^>]*checked").matcher(shown).find());

		String refused = post(screen, save + "UOBS", 200);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_IDENTIFY_KO").replaceAll(".*\\} (.*) \\{.*", "$1")));
	}

	/** The rows of a bank list page's grid, from its Ajax search action (the grid's store URL, its first page, with the page's token). */
	private static String searchGrid(String list) throws Exception {
		Matcher grid = Pattern.compile("url='([^']*SearchAction[^']*)'").matcher(list);
		assertTrue(list, grid.find());
		return get(grid.group(1).replace("&amp;", "&") + "&start=0&count=50&token=" + listToken(list), 200);
	}

	/**
	 * the bank administrator opens a licence definition from its row (the form shows it), gives it to another
	 * customer, which the list shows, then deletes it from its row and it leaves the list. A modify without the
	 * definition (featureid) is refused (ERROR_MSG_HEADER).
	 */
	@Test
	public void bankAdministratorChangesAndDeletesALicence() throws Exception {
		String screen = "/portal/screen/BankSystemFeaturesScreen", option = "&option=LICENSE_MAINTENANCE";
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_LICENSE_DEFINITIONS"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String definition = "<license_definition><owner_company_id>1</owner_company_id><ls_name>LCZ</ls_name><ls_desc>%s</ls_desc><ls_type>02</ls_type><multi_cur>N</multi_cur>"
				+ "<allow_multi_ls>Y</allow_multi_ls><products><product><product_code>LC</product_code><sub_product_code>*"
				+ "</sub_product_code></product></products><customers><customer><abbv_name>%s</abbv_name></customer></customers>"
				+ "</license_definition>";
		String saved = post(screen, "option=LICENSE_MAINTENANCE&operation=SUBMIT_FEATURES&token=" + formToken(get(add.group(1)
				.replace("&amp;", "&"), 200)) + "&transactiondata=" + enc(String.format(definition, "Import licence", "LYONTEX")), 200);
		assertTrue(saved, saved.contains(java.text.MessageFormat.format(messages.getProperty("ACTION_SAVE_LICENSE_SUCCESSFUL"), "LCZ")));
		String row = licenceRow(list, "LCZ");
		Matcher id = Pattern.compile("name:'featureid',value:'([^']+)'").matcher(row);
		assertTrue(row, id.find() && row.contains("value:'MODIFY_FEATURES'") && row.contains("value:'DELETE_FEATURES'"));
		String posted = "&featureid=" + id.group(1) + option + "&token=" + listToken(list);
		String form = post(screen, "operation=MODIFY_FEATURES" + posted, 200);
		assertTrue(form, form.contains("Import licence") && form.contains("SAVE_FEATURES"));
		String changed = post(screen, "option=LICENSE_MAINTENANCE&operation=SAVE_FEATURES&featureid=" + id.group(1) + "&token="
				+ formToken(form) + "&transactiondata=" + enc(String.format(definition, "Textile imports", "DEMOCUST")), 200);
		assertTrue(changed, changed.contains(java.text.MessageFormat.format(messages.getProperty("ACTION_SAVE_LICENSE_SUCCESSFUL"), "LCZ")));
		row = licenceRow(list, "LCZ");
		assertTrue(row, row.contains("DEMOCUST (*)") && !row.contains("LYONTEX"));
		String refused = post(screen, "operation=MODIFY_FEATURES" + option + "&token=" + formToken(form), 200);
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_MSG_HEADER")));
		String deleted = post(screen, "operation=DELETE_FEATURES" + posted, 200);
		assertTrue(deleted, deleted.contains(java.text.MessageFormat.format(messages.getProperty("ACTION_DELETE_LICENSE_SUCCESSFUL"), "LCZ")));
		assertTrue(!gridData(list).contains("\"NAME\":\"LCZ\""));
	}

	private static String licenceRow(String list, String name) throws Exception {
		for (String row : gridData(list).split("\\},\\{\"")) {
			if (row.contains("\"NAME\":\"" + name + "\"")) {
				return row;
			}
		}
		return null;
	}

	/**
	 * the bank administrator deletes a back-office reference of DEMOCUST from its row in the customer's list: it
	 * leaves the list, the others stay. A delete for a company that is not a customer is refused.
	 */
	@Test
	public void bankAdministratorDeletesABackOfficeReference() throws Exception {
		logIn("DEMOBANK", "ADMIN");
		String screen = "/portal/screen/BankSystemFeaturesScreen", option = "&option=CUSTOMER_BOREFERENCE_MAINTENANCE&company=DEMOCUST";
		String list = get(screen + "?" + option.substring(1), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(add.find());
		String range = "<boreference_record><bank_abbv_name>DEMOBANK</bank_abbv_name><entity>*</entity><product_code>SG</product_code>"
				+ "<cust_reference>DEMOCUST01</cust_reference><bo_ref_from>DS0001</bo_ref_from><bo_ref_to>DS0002</bo_ref_to></boreference_record>";
		String saved = post(screen, "operation=SAVE_FEATURES" + option + "&token=" + formToken(get(add.group(1).replace("&amp;", "&"), 200))
				+ "&transactiondata=" + enc(range), 200);
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "BOREFERENCE_ALERT", "FEATURES_ACTION_UPDATE")));
		String row = null;
		for (String item : gridData(list).split("\\},\\{\"")) {
			row = item.contains("\"REFERENCE\":\"DS0001\"") ? item : row;
		}
		assertTrue(row != null);
		assertTrue(row, row.contains("{name:'featureid',value:'DS0001'},{name:'company',value:'DEMOCUST'},{name:'operation',value:"
				+ "'DELETE_FEATURES'},{name:'option',value:'CUSTOMER_BOREFERENCE_MAINTENANCE'}"));
		String delete = "operation=DELETE_FEATURES&featureid=DS0001&main_bank_abbv_name=DEMOBANK&token=" + listToken(list);
		String refused = post(screen, delete + "&option=CUSTOMER_BOREFERENCE_MAINTENANCE&company=NOSUCHCO", 200);
		assertTrue(refused, !refused.contains(messages.getProperty("ACTION_DELETE_STATIC_DATA_SUCCESSFUL")));
		String deleted = post(screen, delete + option, 200);
		assertTrue(deleted, deleted.contains(messages.getProperty("ACTION_DELETE_STATIC_DATA_SUCCESSFUL")));
		String rows = gridData(list);
		assertTrue(rows, !rows.contains("\"REFERENCE\":\"DS0001\"") && rows.contains("\"REFERENCE\":\"DS0002\""));
	}

	/**
	 * without maker/checker the bank administrator opens Demo Customer's line of its domestic transfers
	 * (1690) from the customer's lines: the form shows it; saved with a limit of 5,000 USD, the lines show the limit. (The
	 * refusals of another customer are bankAdministratorKeepsACustomerMatrixWithoutMakerChecker's.)
	 */
	@Test
	public void bankAdministratorChangesACustomerMatrixLineWithoutMakerChecker() throws Exception {
		logIn("DEMOBANK", "ADMIN");
		String screen = "/portal/screen/BankSystemFeaturesScreen", option = "&option=CUSTOMER_AUTHORISATION_MAINTENANCE&company=";
		String list = post(screen, option.substring(1) + "DEMOCUST", 200);
		assertTrue(gridData(list).contains("featureid',value:'1690'"));
		String form = post(screen, "operation=MODIFY_FEATURES&featureid=1690&token=" + listToken(list) + option + "DEMOCUST", 200);
		assertTrue(form, form.contains("value=\"MAKER_SAVE_FEATURES\"") && form.contains("value=\"1690\" name=\"featureid\""));
		String line = "<matrix_record><company_id>2</company_id><brch_code>00001</brch_code><wild_card_ind>111</wild_card_ind>"
				+ "<amt_type>0</amt_type><matrix_id>1690</matrix_id><entity>DEMOCUST</entity><product_code>FT</product_code>"
				+ "<sub_product_code>DOM</sub_product_code><tnx_type_code>*</tnx_type_code><sub_tnx_type_code>*</sub_tnx_type_code>"
				+ "<iso_code>USD</iso_code><lmt_amt>5000.00</lmt_amt><sequential>N</sequential><level><role_id>300</role_id></level></matrix_record>";
		String saved = post(screen, "operation=MAKER_SAVE_FEATURES&featureid=1690&token=" + formToken(form) + option
				+ "DEMOCUST&transactiondata=" + enc(line), 200);
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_AUTHORISATION", "FEATURES_ACTION_UPDATE")));
		String row = null;
		for (String r : gridData(list).split("\\},\\{\"")) {
			row = r.contains("featureid',value:'1690'") ? r : row;
		}
		assertTrue(row, row != null && row.contains("5,000.00"));
	}

	/**
	 * the bank administrator opens the EUR rate from its row in the exchange rates (Display): the rates show as
	 * text, without the save (sy_rate.xsl in displaymode view).
	 */
	@Test
	public void bankAdministratorDisplaysAnExchangeRate() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_RATES"), 200);
		String row = null;
		for (String r : gridData(list).split("\\},\\{\"")) {
			row = r.contains("\"CURCODE\":\"EUR\"") ? r : row;
		}
		assertTrue(row, row != null && row.contains("DISPLAY_FEATURES"));
		String shown = post("/portal/screen/BankSystemFeaturesScreen", "option=RATE_MAINTENANCE_MC&operation=DISPLAY_FEATURES&featureid=EUR"
				+ "&token=" + listToken(list), 200);
		assertTrue(shown, shown.contains("1.085") && shown.contains("USD") && !shown.contains("name=\"mid_tt_rate\""));
	}

	/** the bank administrator opens a role from its row (Display): its description and permissions show, read only. */
	@Test
	public void bankAdministratorDisplaysARole() throws Exception {
		String shown = followRow("/portal/screen/BankSystemFeaturesScreen", newRoleRow("DESK_SHOW"), "DISPLAY_FEATURES", "&option=ROLE_MAINTENANCE_MC");
		assertTrue(shown, shown.contains("DESK_SHOW") && shown.contains("Desk clerk") && shown.contains("<li>sy_portal_access</li>")
				&& !shown.contains("SAVE_FEATURES"));
	}

	/**
	 * the group's administrator opens a bank of the group from its row (Display; Modify: the form filled in), renames
	 * it, the list shows the new name, then deletes it and it leaves the list. A bank that is not the group's
	 * (DEMOBRANCH, Demo Bank's) is refused (FEATURES_BELONG_KO).
	 */
	@Test
	public void groupAdministratorChangesAndDeletesABank() throws Exception {
		String link = menuLink(logIn("DEMOGROUP", "ADMIN"), "MENU_BANK_GROUP_BANKS");
		assertTrue(saveGroupBank(formToken(get(link.replace("?", "?operation=ADD_FEATURES&"), 200)), "GROUPWEST").contains("(GROUPWEST)"));
		String list = get(link, 200), row = null;
		for (String r : searchGrid(list).split("\\},\\{\"")) {
			row = r.contains("value:'GROUPWEST'") ? r : row;
		}
		assertTrue(list, row != null);
		String screen = "/portal/screen/BankSystemFeaturesScreen", option = "&option=BANK_ACCOUNT_MAINTENANCE_MC";
		String shown = followRow(screen, row, "DISPLAY_FEATURES", option);
		assertTrue(shown, shown.contains("North Bank of the group") && !shown.contains("SAVE_FEATURES"));
		String form = followRow(screen, row, "MODIFY_FEATURES", option);
		assertTrue(form, form.contains("value=\"MAKER_SAVE_FEATURES\"") && form.contains("value=\"North Bank of the group\""));
		String bank = "<static_company><type>01</type><owner_id>95</owner_id><language>en</language><base_cur_code>USD</base_cur_code>"
				+ "<abbv_name>GROUPWEST</abbv_name><name>West Bank of the group</name><country>GB</country></static_company>";
		String saved = post(screen, "operation=MAKER_SAVE_FEATURES&featureid=GROUPWEST&token=" + formToken(form) + option
				+ "&transactiondata=" + enc(bank), 200);
		assertTrue(saved, saved.contains("(GROUPWEST)"));
		assertTrue(searchGrid(list).contains("West Bank of the group"));
		String refused = post(screen, "operation=DELETE_FEATURES&featureid=DEMOBRANCH&token=" + formToken(form) + option, 200);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_BELONG_KO").replaceAll(".*\\}: ", "")));
		String deleted = followRow(screen, row, "DELETE_FEATURES", option);
		assertTrue(deleted, deleted.contains("(GROUPWEST)"));
		assertTrue(!searchGrid(list).contains("GROUPWEST"));
	}

	/** the bank administrator opens a bank user from its row (Display): the user shows, without a save. */
	@Test
	public void bankAdministratorDisplaysABankUser() throws Exception {
		String shown = followRow("/portal/screen/BankSystemFeaturesScreen", newUserRow("CLERKV"), "DISPLAY_FEATURES",
				"&option=USER_ACCOUNT_MAINTENANCE_MC");
		assertTrue(shown, shown.contains("CLERKV") && shown.contains("Checker") && !shown.contains("SAVE_FEATURES"));
	}

	/** the bank administrator opens a beneficiary of DEMOCUST from its row (Display): it shows as text, without the submit. */
	@Test
	public void bankAdministratorDisplaysACustomersBeneficiary() throws Exception {
		String screen = "/portal/screen/BankSystemFeaturesScreen", option = "&option=CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC&company=DEMOCUST";
		logIn("DEMOBANK", "ADMIN");
		String list = post(screen, option, 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String record = "<static_account><brch_code>00001</brch_code><active_flag>Y</active_flag><entity>DEMOCUST</entity>"
				+ "<product_type>MT103</product_type><counterparty_name>Rhone Soie SA</counterparty_name><address_line_1>5 Quai"
				+ "</address_line_1><dom>Lyon</dom><country>DE</country><account_no>DE12370400440532013222</account_no><cur_code>EUR"
				+ "</cur_code><bank_iso_code>COBADEFFXXX</bank_iso_code><bank_name>Commerzbank</bank_name><pre_approved>Y</pre_approved>"
				+ "<threshold_cur_code>EUR</threshold_cur_code><threshold_amt>20000.00</threshold_amt></static_account>";
		assertTrue(post(screen, "operation=SAVE_FEATURES&token=" + formToken(get(add.group(1).replace("&amp;", "&"), 200)) + option
				+ "&transactiondata=" + enc(record), 200).contains("(Rhone Soie SA)"));
		String row = null;
		for (String r : gridData(list).split("\\},\\{\"")) {
			row = r.contains("Rhone Soie SA") ? r : row;
		}
		String shown = followRow(screen, row, "DISPLAY_FEATURES", option);
		assertTrue(shown, shown.contains("Rhone Soie SA") && shown.contains("Lyon") && !shown.contains("<button"));
	}

	/**
	 * With provisioning.message.enable=true: an entity of its customer that the bank deletes (maker/checker off:
	 * "Customer entities, maker/checker", the customer's row, the entity's Delete) goes to the systems to provision as a
	 * JMS message (interface asynchxmljmsprovisioningmessage: the queue portal.provisioning of the embedded broker) with
	 * the entity's values; the company's default entity is refused and sends nothing.
	 */
	@Test
	public void bankProvisionsTheDeletionOfACustomerEntity() throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", ""); Statement st = con.createStatement()) {
			st.execute("insert into GTP_ENTITY (ENTITY_ID, COMPANY_ID, COMPANY_ABBV_NAME, ABBV_NAME, NAME, COUNTRY, BRCH_CODE)"
					+ " values (19451, '2', 'DEMOCUST', 'PROVDEL', 'Provisioned Subsidiary', 'GB', '00001')");
			st.execute("insert into GTP_ENTITY_OBJECTDATA (ENTITY_ID, COMPANY_ID, TYPE, NAME, STRING_VALUE) values (19451, '2', 'string',"
					+ " 'legal_id_type', 'LEI'), (19451, '2', 'string', 'legal_id_no', '5493009PROVDEL00001'), (19451, '2', 'string',"
					+ " 'country_legalid', 'GB')");
		}
		String screen = "/portal/screen/BankSystemFeaturesScreen", option = "&option=CUSTOMER_ENTITY_MAINTENANCE_MC&company=DEMOCUST";
		String customers = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_ENTITIES_MC"), 200);
		Matcher customer = Pattern.compile("\"SCREEN\":\"([^\"]*company=DEMOCUST[^\"]*)\"").matcher(gridData(customers.replace(
				"option=CUSTOMER_ENTITY_MAINTENANCE_MC'", "option=CUSTOMER_ENTITY_MAINTENANCE_MC&start=0&count=50'")));
		assertTrue(customer.find());
		String entities = gridData(get(customer.group(1).replace("\\/", "/"), 200));
		String row = null, first = null;
		for (String r : entities.split("\\},\\{\"")) {
			row = r.contains("PROVDEL") ? r : row;
			first = r.contains("Demo Customer") ? r : first;
		}
		javax.jms.Connection jms = new org.apache.activemq.ActiveMQConnectionFactory("vm://portal?create=false").createConnection();
		try {
			jms.start();
			javax.jms.Session session = jms.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
			javax.jms.MessageConsumer queue = session.createConsumer(session.createQueue("portal.provisioning"));
			String deleted = followRow(screen, row, "DELETE_FEATURES", option);
			assertTrue(deleted, deleted.contains(message("FEATURES_ACTION_OK", "FEATURES_ENTITY", "FEATURES_ACTION_DELETE")));
			javax.jms.TextMessage sent = (javax.jms.TextMessage) queue.receive(10000);
			assertTrue(String.valueOf(sent), sent != null && sent.getText().startsWith("<provisioning_message_ent_req>")
					&& sent.getText().contains("<action_code>12</action_code><entity_id>19451</entity_id><entity_abbv_name>PROVDEL<")
					&& sent.getText().contains("<entity_name>Provisioned Subsidiary<") && sent.getText().contains("<legal_number>5493009PROVDEL00001<")
					&& sent.getText().contains("<company_abbv_name>DEMOCUST<"));
			assertTrue(!followRow(screen, first, "DELETE_FEATURES", option).contains("Demo Customer"));
			assertEquals(null, queue.receive(2000));
		} finally {
			jms.close();
		}
	}

	/**
	 * maker/checker off: the bank administrator adds the entity BKDIRECT to Demo Customer ("Customer entities,
	 * maker/checker", the customer's row, "New entity", no subscription package): it is saved at once and provisioned
	 * (action 01), the customer's entities list it with its name; the same abbreviated name again is refused.
	 */
	@Test
	public void bankAdministratorAddsACustomerEntityWithoutMakerChecker() throws Exception {
		String screen = "/portal/screen/BankSystemFeaturesScreen", option = "&option=CUSTOMER_ENTITY_MAINTENANCE_MC&company=DEMOCUST";
		String customers = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_ENTITIES_MC"), 200);
		Matcher customer = Pattern.compile("\"SCREEN\":\"([^\"]*company=DEMOCUST[^\"]*)\"").matcher(gridData(customers.replace(
				"option=CUSTOMER_ENTITY_MAINTENANCE_MC'", "option=CUSTOMER_ENTITY_MAINTENANCE_MC&start=0&count=50'")));
		assertTrue(customer.find());
		String list = get(customer.group(1).replace("\\/", "/"), 200);
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String save = "operation=SAVE_FEATURES&token=" + formToken(get(add.group(1).replace("&amp;", "&"), 200)) + option
				+ "&transactiondata=" + enc("<entity_record><company_id>2</company_id><company_abbv_name>DEMOCUST</company_abbv_name>"
				+ "<brch_code>00001</brch_code><abbv_name>BKDIRECT</abbv_name><name>Direct Subsidiary</name><address_line_1>"
				+ "9 Mill Road</address_line_1><dom>Leeds</dom><country>GB</country>" + legalId("legal_id_type", "LEI") + legalId("legal_id_no",
				"5493009BKDIRECT0001") + legalId("country_legalid", "GB") + "<role><role_id>300</role_id></role></entity_record>");
		javax.jms.Connection jms = new org.apache.activemq.ActiveMQConnectionFactory("vm://portal?create=false").createConnection();
		try {
			jms.start();
			javax.jms.Session session = jms.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
			javax.jms.MessageConsumer queue = session.createConsumer(session.createQueue("portal.provisioning"));
			String saved = post(screen, save, 200);
			assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK", "FEATURES_ENTITY", "FEATURES_ACTION_SUBMIT")));
			javax.jms.TextMessage sent = (javax.jms.TextMessage) queue.receive(10000);
			assertTrue(String.valueOf(sent), sent != null && sent.getText().contains("<action_code>01</action_code>")
					&& sent.getText().contains("<entity_abbv_name>BKDIRECT<") && sent.getText().contains("<legal_number>5493009BKDIRECT0001<"));
		} finally {
			jms.close();
		}
		String entities = gridData(list);
		assertTrue(entities, entities.contains("BKDIRECT") && entities.contains("Direct Subsidiary"));
		String refused = post(screen, save, 200);
		assertTrue(refused, refused.contains(java.text.MessageFormat.format(messages.getProperty("FEATURES_ENTITY_ABBV_NAME_EXISTS"), "BKDIRECT")));
	}

	/** A field of the entity's object data (its legal id) as the entity record carries it. */
	private static String legalId(String name, String value) {
		return "<additional_field name=\"" + name + "\" type=\"string\" scope=\"none\">" + value + "</additional_field>";
	}
}

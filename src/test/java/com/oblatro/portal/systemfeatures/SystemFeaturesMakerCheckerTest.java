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
 * The checker's steps of the bank's system features and of the customer's administration with
 * maker/checker on (makerchecker.enabled, one switch for all features; a customer's administration under maker/checker
 * when the bank gives the customer dual control): the maker saves, the record waits in the list, a second user
 * approves, returns or rejects it. Through HTTP as the browser posts them, in the portal web application started in an
 * embedded Jetty on a database of its own (as PortalWebApplicationTest).
 */
public class SystemFeaturesMakerCheckerTest {

	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

	private static final String DATABASE = "portal_test_" + Long.toHexString(System.nanoTime());

	private static final String BANK = "/portal/screen/BankSystemFeaturesScreen";

	private static final String CUSTOMER = "/portal/screen/CustomerSystemFeaturesScreen";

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
		Files.write(conf, (text.replace("5432/portal?", "5432/" + DATABASE + "?") + "\nmakerchecker.enabled=true\n")
				.getBytes(StandardCharsets.ISO_8859_1));

		server = new Server(0);
		WebAppContext context = new WebAppContext(webapp.toString(), "/");
		context.setParentLoaderPriority(true);
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		try (InputStream in = SystemFeaturesMakerCheckerTest.class.getResourceAsStream("/core/localization/portal_en.properties")) {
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
	 * the bank administrator creates a bank user, who waits for approval (not a user yet, "New, awaiting approval" in
	 * the list, no check link for its maker, whose own approval is refused); the second bank user APPROVER (V302) opens
	 * it from its row and approves it: the user is created and logs in with its password.
	 */
	@Test
	public void checkerApprovesABankUser() throws Exception {
		String saved = newBankUser("MCBANKA");
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK_PENDING", messages.getProperty("FEATURES_USER") + " (MCBANKA)",
				messages.getProperty("FEATURES_ACTION_SUBMIT"))));
		assertEquals(0, count("select count(*) from GTP_USER where LOGIN_ID = 'MCBANKA'"));
		String makers = row(bankUsers("ADMIN"), "MCBANKA");
		assertTrue(makers, makers.contains(messages.getProperty("N002_AN")) && !makers.contains("CHECK_FEATURES"));

		String check = post(BANK, link(row(bankUsers("APPROVER"), "MCBANKA"), "CHECK_FEATURES"));
		assertTrue(check, check.contains("MCBANKA: Mia&nbsp;Maker") && check.contains("value=\"APPROVE_FEATURES\""));
		// the maker posting the checker's form is refused
		logIn("DEMOBANK", "ADMIN");
		String refused = post(BANK, decision(check, "APPROVE_FEATURES", "static_user", "")
				.replaceAll("token=[0-9a-f]+", "token=" + token(get(BANK + "?option=USER_ACCOUNT_MAINTENANCE_MC&operation=ADD_FEATURES"))));
		assertTrue(refused, refused.contains(messages.getProperty("MAKER_CHECKER_SAME_KO")));
		assertEquals(0, count("select count(*) from GTP_USER where LOGIN_ID = 'MCBANKA'"));

		check = post(BANK, link(row(bankUsers("APPROVER"), "MCBANKA"), "CHECK_FEATURES"));
		String approved = post(BANK, decision(check, "APPROVE_FEATURES", "static_user", ""));
		assertTrue(approved, approved.contains(message("FEATURES_ACTION_OK", messages.getProperty("FEATURES_USER") + " (MCBANKA)",
				messages.getProperty("FEATURES_ACTION_APPROVED"))));
		assertEquals(1, count("select count(*) from GTP_USER u join GTP_USER_GROUP_ROLE r on r.USER_ID = u.USER_ID"
				+ " where u.LOGIN_ID = 'MCBANKA' and r.ROLE_ID = 1"));
		assertTrue(logIn("DEMOBANK", "MCBANKA", "Secret2027x").contains("DEMOBANK / MCBANKA"));
	}

	/**
	 * the checker returns a bank user to its maker with a comment (the list shows it returned) and rejects another;
	 * neither becomes a user, and a returned record cannot be approved (ERROR_ACTION_NOT_IN_VALID_STATE).
	 */
	@Test
	public void checkerReturnsOrRejectsABankUser() throws Exception {
		newBankUser("MCBANKR");
		newBankUser("MCBANKX");
		String check = post(BANK, link(row(bankUsers("APPROVER"), "MCBANKR"), "CHECK_FEATURES"));
		String returned = post(BANK, decision(check, "RETURN_FEATURES", "static_user", "Give the department"));
		assertTrue(returned, returned.contains(message("FEATURES_ACTION_OK", messages.getProperty("FEATURES_USER") + " (MCBANKR)",
				messages.getProperty("FEATURES_ACTION_RETURNED"))));
		assertEquals(1, count("select count(*) from GTP_USER_TNX where LOGIN_ID = 'MCBANKR' and TNX_STAT_CODE = '54'"
				+ " and RETURN_COMMENTS = 'Give the department'"));
		String again = post(BANK, decision(check, "APPROVE_FEATURES", "static_user", ""));
		assertTrue(again, again.contains(messages.getProperty("ERROR_ACTION_NOT_IN_VALID_STATE")));
		assertTrue(row(bankUsers("ADMIN"), "MCBANKR").contains(messages.getProperty("N002_RN")));

		check = post(BANK, link(row(bankUsers("APPROVER"), "MCBANKX"), "CHECK_FEATURES"));
		String rejected = post(BANK, decision(check, "REVERT_FEATURES", "static_user", ""));
		assertTrue(rejected, rejected.contains(message("FEATURES_ACTION_OK", messages.getProperty("FEATURES_USER") + " (MCBANKX)",
				messages.getProperty("FEATURES_ACTION_REVERTED"))));
		assertEquals(0, count("select count(*) from GTP_USER where LOGIN_ID in ('MCBANKR', 'MCBANKX')"));
	}

	/**
	 * the bank gives its customer dual control in the customer's profile (the form's choice, shown
	 * by the customer's display); the customer's administration then goes through maker/checker.
	 */
	@Test
	public void bankGivesACustomerDualControl() throws Exception {
		logIn("DEMOBANK", "ADMIN");
		String form = post(BANK, "operation=MODIFY_FEATURES&featureid=DEMOCUST&option=CUSTOMER_ACCOUNT_MAINTENANCE");
		assertTrue(form, form.contains("name=\"dual_control\"") && form.contains(messages.getProperty("COMPANY_DUAL_CONTROL_01")));
		dualControl();
		String shown = post(BANK, "operation=DISPLAY_FEATURES&featureid=DEMOCUST&option=CUSTOMER_ACCOUNT_MAINTENANCE");
		assertTrue(shown, shown.contains("COMPANY_DUAL_CONTROL\">01<"));
	}

	/**
	 * under dual control the customer's administrator creates a user, who waits for approval; the same login a second
	 * time is refused while it waits (FEATURES_USER_ALREADY_EXIST). CHECKER approves it from the users list: the user is
	 * created with its role and logs in with the role's menu.
	 */
	@Test
	public void checkerApprovesACustomerUser() throws Exception {
		dualControl();
		String saved = newCustomerUser("CLERKMC");
		assertTrue(saved, saved.contains("(CLERKMC)"));
		assertEquals(0, count("select count(*) from GTP_USER where LOGIN_ID = 'CLERKMC'"));
		assertTrue(newCustomerUser("CLERKMC").contains(messages.getProperty("FEATURES_USER_ALREADY_EXIST")));
		assertEquals(1, count("select count(*) from GTP_USER_TNX where LOGIN_ID = 'CLERKMC'"));

		String rows = gridData(get(menuLink(logIn("DEMOCUST", "CHECKER"), "MENU_CSF_USERS")));
		assertTrue(rows, row(rows, "CLERKMC").contains(messages.getProperty("N002_AN")));
		String check = post(CUSTOMER, link(row(rows, "CLERKMC"), "CHECK_FEATURES"));
		String approved = post(CUSTOMER, decision(check, "APPROVE_FEATURES", "static_user", ""));
		assertTrue(approved, approved.contains(message("FEATURES_ACTION_OK", messages.getProperty("FEATURES_USER") + " (CLERKMC)",
				messages.getProperty("FEATURES_ACTION_APPROVED"))));
		assertEquals(1, count("select count(*) from GTP_USER u join GTP_USER_GROUP_ROLE r on r.USER_ID = u.USER_ID"
				+ " where u.LOGIN_ID = 'CLERKMC' and r.ROLE_ID = 2"));
		String home = logIn("DEMOCUST", "CLERKMC", "Desk2027xy");
		assertTrue(home, home.contains(">" + messages.getProperty("MENU_LC") + "<"));
	}

	/**
	 * the bank administrator adds a row to the term deposits' instructions at maturity (P654): it waits for approval
	 * (GTP_PARAM_DATA_TNX, "New, awaiting approval" in the parameter's rows, where its maker is offered no check); the
	 * checker APPROVER opens it from its row and approves it (the row with its keys), and the parameter has the row. A
	 * second row is returned to the maker with comments and does not reach the parameter.
	 */
	@Test
	public void checkerApprovesOrReturnsAParameterRow() throws Exception {
		saveParameterRow("ROLL_MC");
		saveParameterRow("ROLL_RT");
		assertEquals(0, count("select count(*) from GTP_PARAM_DATA where PARM_ID = 'P654' and KEY_2 in ('ROLL_MC', 'ROLL_RT')"));
		assertEquals(2, count("select count(*) from GTP_PARAM_DATA_TNX where PARM_ID = 'P654' and TNX_STAT_CODE = '02'"
				+ " and KEY_2 in ('ROLL_MC', 'ROLL_RT')"));
		String makers = parameterRows("ADMIN");
		assertTrue(makers, row(makers, "ROLL_MC").contains(messages.getProperty("N002_AN")) && !makers.contains("CHECK_FEATURES"));

		String check = post(BANK, link(row(parameterRows("APPROVER"), "ROLL_MC"), "CHECK_FEATURES"));
		assertTrue(check, check.contains(">Roll over principal and interest<") && check.contains("name=\"tnxid\""));
		String keys = "<brch_code>00001</brch_code><company_id>*</company_id><parm_id>P654</parm_id><key_1>DEMOBANK</key_1>"
				+ "<key_2>ROLL_MC</key_2>";
		post(BANK, decision(check, "APPROVE_FEATURES", "parameter_data", "", keys));
		assertEquals(1, count("select count(*) from GTP_PARAM_DATA where PARM_ID = 'P654' and KEY_2 = 'ROLL_MC'"
				+ " and DATA_3 = 'Roll over principal and interest'"));
		assertEquals(1, count("select count(*) from GTP_PARAM_DATA_TNX where KEY_2 = 'ROLL_MC' and TNX_STAT_CODE = '04' and CHECKER_ID = 302"));

		check = post(BANK, link(row(parameterRows("APPROVER"), "ROLL_RT"), "CHECK_FEATURES"));
		post(BANK, decision(check, "RETURN_FEATURES", "parameter_data", "Which account?", keys.replace("ROLL_MC", "ROLL_RT")));
		assertEquals(1, count("select count(*) from GTP_PARAM_DATA_TNX where KEY_2 = 'ROLL_RT' and TNX_STAT_CODE = '54'"
				+ " and RETURN_COMMENTS = 'Which account?'"));
		assertEquals(0, count("select count(*) from GTP_PARAM_DATA where PARM_ID = 'P654' and KEY_2 = 'ROLL_RT'"));
		assertTrue(row(parameterRows("ADMIN"), "ROLL_RT").contains(messages.getProperty("N002_RN")));
	}

	/**
	 * under dual control the customer's administrator ticks an account for a user ("Accounts of the users", the row's
	 * Modify, Save): the choice waits for approval (GTP_USER_ACCOUNT_TNX, status 02) and the user's accounts are
	 * unchanged; an account of another company is refused and nothing more waits. CHECKER opens the choice from the
	 * user's row and approves it: the user has the account; a second user's choice is returned with comments, and its
	 * maker opens it from the row (the comments shown), unticks the account and saves it: it waits again.
	 */
	@Test
	public void underDualControlAUsersAccountsWaitForTheChecker() throws Exception {
		dualControl();
		String save = saveUserAccounts("VIEWER");
		String viewer = "select count(*) from GTP_USER_ACCOUNT where USER_ID = 234 and ACCOUNT_ID = 2350 and CONTEXT_KEY = 'View STMT'";
		assertEquals(0, count(viewer));
		String refused = post(CUSTOMER, save.replace(enc("<account_id>2350"), enc("<account_id>999999")));
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_IDENTIFY_KO").replaceAll(".*\\} (.*) \\{.*", "$1")));
		assertEquals(0, count("select count(*) from GTP_USER_ACCOUNT_TNX where ACCOUNT_ID = 999999"));
		saveUserAccounts("NEWUSER");

		String rows = gridData(get(menuLink(logIn("DEMOCUST", "CHECKER"), "MENU_CSF_USER_ACCOUNTS")));
		String check = post(CUSTOMER, link(row(rows, "VIEWER"), "CHECK_FEATURES"));
		assertTrue(check, check.contains("0023500001") && check.contains("value=\"APPROVE_FEATURES\""));
		String approved = post(CUSTOMER, decision(check, "APPROVE_FEATURES", "user_accounts", ""));
		assertTrue(approved, approved.contains(messages.getProperty("FEATURES_ACTION_APPROVED")));
		assertEquals(1, count(viewer + " and CONTEXT_VALUE = 'Y'"));

		check = post(CUSTOMER, link(row(rows, "NEWUSER"), "CHECK_FEATURES"));
		post(CUSTOMER, decision(check, "RETURN_FEATURES", "user_accounts", "Which account?", "<user_account/>"));
		assertEquals(1, count("select count(*) from GTP_USER_ACCOUNT_TNX where USER_ID = 212 and TNX_STAT_CODE = '54'"
				+ " and RETURN_COMMENTS = 'Which account?'"));
		assertEquals(0, count("select count(*) from GTP_USER_ACCOUNT where USER_ID = 212 and ACCOUNT_ID = 2350"));
		String makers = gridData(get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_USER_ACCOUNTS")));
		assertTrue(makers, row(makers, "NEWUSER").contains(messages.getProperty("N002_RM")));
		saveReturned(CUSTOMER, row(makers, "NEWUSER"), "Which account?", "<user_accounts><user_id>212</user_id></user_accounts>");
		assertEquals(1, count("select count(*) from GTP_USER_ACCOUNT_TNX where USER_ID = 212 and TNX_STAT_CODE = '02'"));
	}

	/**
	 * The customer's administrator opens a user's accounts from its row ("Accounts of the users", Modify), ticks the
	 * external account 0023500001 (V235) with "View STMT" and saves as the page's script posts it: the choice waits.
	 */
	private static String saveUserAccounts(String login) throws Exception {
		String rows = gridData(get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_USER_ACCOUNTS")));
		String form = post(CUSTOMER, "option=USER_ACCOUNTS_ASSIGNMENT_MC&" + link(row(rows, login), "MODIFY_FEATURES"));
		Matcher userId = Pattern.compile("value=\"(\\d+)\" name=\"user_id\"").matcher(form);
		Matcher account = Pattern.compile("id=\"account_(\\d+)_2350\"").matcher(form);
		assertTrue(form, userId.find() && account.find() && form.contains("0023500001") && form.contains("value=\"MAKER_SAVE_FEATURES\""));
		String save = "option=USER_ACCOUNTS_ASSIGNMENT_MC&operation=MAKER_SAVE_FEATURES&featureid=" + login + "&token=" + token(form)
				+ "&transactiondata=" + enc("<user_accounts><user_id>" + userId.group(1) + "</user_id><user_account><entity_id>"
				+ account.group(1) + "</entity_id><account_id>2350</account_id><context_key>View STMT</context_key>"
				+ "<context_value>Y</context_value></user_account></user_accounts>");
		String saved = post(CUSTOMER, save);
		assertTrue(saved, saved.contains("(" + login + ")"));
		assertEquals(1, count("select count(*) from GTP_USER_ACCOUNT_TNX where USER_ID = " + userId.group(1)
				+ " and ACCOUNT_ID = 2350 and TNX_STAT_CODE = '02' and CONTEXT_KEY = 'View STMT'"));
		return save;
	}

	/**
	 * the bank administrator ticks the account 0023500001 for Demo Customer's users IDLER and MARKER ("Accounts of the
	 * customers' users", DEMOCUST, the user's Modify, Save): both wait (GTP_USER_ACCOUNT_TNX, status 02), with no check
	 * for their maker, and the customer's CHECKER (under dual control) sees the user locked by the bank. APPROVER opens
	 * IDLER's from its row and approves it: only then has the user the account. MARKER's is returned with comments;
	 * ADMIN reopens it from its row and saves it again: it waits in place of the returned one, until ADMIN withdraws it
	 * from its row.
	 */
	@Test
	public void bankChangesACustomerUsersAccountsTheApproverApproves() throws Exception {
		dualControl();
		for (String login : new String[] {"IDLER", "MARKER"}) {
			String form = post(BANK, link(row(bankUserAccounts("ADMIN"), login), "MODIFY_FEATURES"));
			Matcher ids = Pattern.compile("value=\"(\\d+)\" name=\"user_id\"[\\s\\S]*id=\"account_(\\d+)_2350\"").matcher(form);
			assertTrue(form, ids.find());
			String saved = post(BANK, "option=CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC&operation=MAKER_SAVE_FEATURES&company=DEMOCUST&featureid="
					+ login + "&token=" + token(form) + "&transactiondata=" + enc("<user_accounts><user_id>" + ids.group(1) + "</user_id>"
					+ "<user_account><entity_id>" + ids.group(2) + "</entity_id><account_id>2350</account_id><context_key>View STMT"
					+ "</context_key><context_value>Y</context_value></user_account></user_accounts>"));
			assertTrue(saved, saved.contains("(" + login + ")"));
		}
		String idler = "select count(*) from GTP_USER_ACCOUNT where USER_ID = 233 and ACCOUNT_ID = 2350 and CONTEXT_KEY = 'View STMT'";
		String marker = "select count(*) from GTP_USER_ACCOUNT_TNX where USER_ID = 219 and TNX_STAT_CODE = ";
		assertEquals(0, count(idler));
		assertEquals(1, count(marker + "'02'"));
		assertFalse(row(bankUserAccounts("ADMIN"), "IDLER").contains("CHECK_FEATURES"));
		String locked = row(gridData(get(menuLink(logIn("DEMOCUST", "CHECKER"), "MENU_CSF_USER_ACCOUNTS"))), "IDLER");
		assertTrue(locked, locked.contains(messages.getProperty("LOCKED_BY_BANK")) && !locked.contains("#&"));

		String check = post(BANK, link(row(bankUserAccounts("APPROVER"), "IDLER"), "CHECK_FEATURES"));
		assertTrue(check, check.contains("0023500001") && check.contains("value=\"APPROVE_FEATURES\""));
		String approved = post(BANK, decision(check, "APPROVE_FEATURES", "user_accounts", ""));
		assertTrue(approved, approved.contains(messages.getProperty("FEATURES_ACTION_APPROVED")));
		assertEquals(1, count(idler + " and CONTEXT_VALUE = 'Y'"));

		check = post(BANK, link(row(bankUserAccounts("APPROVER"), "MARKER"), "CHECK_FEATURES"));
		post(BANK, decision(check, "RETURN_FEATURES", "user_accounts", "Which account?", "<user_account/>"));
		assertEquals(1, count(marker + "'54' and RETURN_COMMENTS = 'Which account?'"));
		saveReturned(BANK, row(bankUserAccounts("ADMIN"), "MARKER"), "Which account?", "<user_accounts><user_id>219</user_id></user_accounts>");
		assertEquals(1, count(marker + "'02'"));
		assertEquals(0, count(marker + "'54'"));
		post(BANK, link(row(bankUserAccounts("ADMIN"), "MARKER"), "CANCEL_FEATURES"));
		assertEquals(1, count(marker + "'52'"));
	}

	/**
	 * APPROVER returns the bank's choice of accounts for Demo Customer's user TWICE with comments holding an ampersand:
	 * its maker opens it from its row and reads the comments.
	 */
	@Test
	public void returnedCommentsWithAnAmpersandReachTheMaker() throws Exception {
		dualControl();
		String form = post(BANK, link(row(bankUserAccounts("ADMIN"), "TWICE"), "MODIFY_FEATURES"));
		Matcher ids = Pattern.compile("value=\"(\\d+)\" name=\"user_id\"[\\s\\S]*id=\"account_(\\d+)_2350\"").matcher(form);
		assertTrue(form, ids.find());
		String user = "<user_accounts><user_id>" + ids.group(1) + "</user_id>";
		post(BANK, "option=CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC&operation=MAKER_SAVE_FEATURES&company=DEMOCUST&featureid=TWICE&token="
				+ token(form) + "&transactiondata=" + enc(user + "<user_account><entity_id>" + ids.group(2) + "</entity_id><account_id>2350"
				+ "</account_id><context_key>View STMT</context_key><context_value>Y</context_value></user_account></user_accounts>"));
		String check = post(BANK, link(row(bankUserAccounts("APPROVER"), "TWICE"), "CHECK_FEATURES"));
		post(BANK, decision(check, "RETURN_FEATURES", "user_accounts", "Savings &amp; loans?", "<user_account/>"));
		saveReturned(BANK, row(bankUserAccounts("ADMIN"), "TWICE"), "Savings &amp; loans?", user + "</user_accounts>");
	}

	/** Demo Customer's users as a bank user lists them in "Accounts of the customers' users" (the grid's data). */
	private static String bankUserAccounts(String login) throws Exception {
		logIn("DEMOBANK", login);
		return gridData(get(BANK + "?option=CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC&company=DEMOCUST"));
	}

	/**
	 * the bank administrator adds a biller ("Billers", "New"): it waits for approval (GTP_MASTER_PAYEE_TNX, status 02)
	 * and is no payee yet; the same code again is refused while it waits, and a code that is not digits (BP_ERROR_002).
	 * Its maker is offered no check; APPROVER opens it from its row ("Billers") and approves it: the bank has the payee.
	 * A second biller is returned to the maker with comments and is no payee; its maker opens it from its row, gives the
	 * service code and saves it: it waits again; approved, the payee has the bank and the limit and the customer's
	 * "Register a payee" offers it.
	 */
	@Test
	public void bankAdministratorsBillerWaitsForTheChecker() throws Exception {
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(get(menuLink(logIn("DEMOBANK", "ADMIN"),
				"MENU_BANK_BILLERS")));
		assertTrue(add.find());
		String saved = saveBiller(get(add.group(1).replace("&amp;", "&")), "4712");
		assertTrue(saved, saved.contains(messages.getProperty("FEATURES_MASTER_PAYEE")));
		assertEquals(1, count("select count(*) from GTP_MASTER_PAYEE_TNX where PAYEE_CODE = '4712' and PAYEE_TYPE = '02'"
				+ " and TNX_STAT_CODE = '02' and PAYEE_NAME = 'Severn Water' and MAKER_ID = 1"));
		assertEquals(0, count("select count(*) from GTP_MASTER_PAYEE where PAYEE_CODE = '4712'"));
		String again = saveBiller(get(add.group(1).replace("&amp;", "&")), "4712");
		assertTrue(again, again.contains(messages.getProperty("FEATURES_MASTER_PAYEE_CODE_ALREADY_EXIST")));
		String refused = saveBiller(get(add.group(1).replace("&amp;", "&")), "SW02");
		assertTrue(refused, refused.contains(messages.getProperty("BP_ERROR_002")));
		assertEquals(1, count("select count(*) from GTP_MASTER_PAYEE_TNX where PAYEE_CODE in ('4712', 'SW02')"));

		assertFalse(row(gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_BILLERS"))), "4712").contains("CHECK_FEATURES"));
		String check = post(BANK, link(row(gridData(get(menuLink(logIn("DEMOBANK", "APPROVER"), "MENU_BANK_BILLERS"))), "4712"), "CHECK_FEATURES"));
		assertTrue(check, check.contains("Severn Water") && check.contains("value=\"APPROVE_FEATURES\""));
		String approved = post(BANK, decision(check, "APPROVE_FEATURES", "master_payee_record", ""));
		assertTrue(approved, approved.contains(messages.getProperty("FEATURES_ACTION_APPROVED")));
		assertEquals(1, count("select count(*) from GTP_MASTER_PAYEE where PAYEE_CODE = '4712' and PAYEE_NAME = 'Severn Water'"));

		logIn("DEMOBANK", "ADMIN");
		saveBiller(get(add.group(1).replace("&amp;", "&")), "4713");
		check = post(BANK, link(row(gridData(get(menuLink(logIn("DEMOBANK", "APPROVER"), "MENU_BANK_BILLERS"))), "4713"), "CHECK_FEATURES"));
		String returned = post(BANK, decision(check, "RETURN_FEATURES", "master_payee_record", "Which service code?"));
		assertTrue(returned, returned.contains(messages.getProperty("FEATURES_ACTION_RETURNED")));
		assertEquals(1, count("select count(*) from GTP_MASTER_PAYEE_TNX where PAYEE_CODE = '4713' and TNX_STAT_CODE = '54'"
				+ " and RETURN_COMMENTS = 'Which service code?'"));
		assertEquals(0, count("select count(*) from GTP_MASTER_PAYEE where PAYEE_CODE = '4713'"));
		saveReturned(BANK, row(gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_BILLERS"))), "4713"), "Which service code?",
				biller("4713").replace("<service_code>", "<service_code>01").replace("<limit_amt>", "<limit_amt>2750.00").replace("Severn", "Wye"));
		assertEquals(1, count("select count(*) from GTP_MASTER_PAYEE_TNX where PAYEE_CODE = '4713' and TNX_STAT_CODE = '02'"
				+ " and SERVICE_CODE = '01'"));
		check = post(BANK, link(row(gridData(get(menuLink(logIn("DEMOBANK", "APPROVER"), "MENU_BANK_BILLERS"))), "4713"), "CHECK_FEATURES"));
		post(BANK, decision(check, "APPROVE_FEATURES", "master_payee_record", ""));
		assertEquals(1, count("select count(*) from GTP_MASTER_PAYEE where PAYEE_CODE = '4713' and BANK_ABBV_NAME = 'DEMOBANK' and LIMIT_AMT = 2750"));
		Matcher pick = Pattern.compile("location.href='([^']*PR_BILLP[^']*)'").matcher(get(menuLink(logIn("DEMOCUST", "USER"), "MENU_CSF_PAYEES")));
		assertTrue(pick.find());
		String payees = gridData(get(pick.group(1).replace("&amp;", "&")));
		assertTrue(payees, payees.contains("Wye Water"));
	}

	/**
	 * the bank administrator adds two direct debit payees ("Direct debit payees", "New payee", payee type 01): they wait
	 * for approval. APPROVER opens the first from its row and approves it: the bank has the payee. The second is returned
	 * with comments; its maker opens it from its row, changes it and saves it: it waits again, until the maker withdraws it.
	 */
	@Test
	public void bankAdministratorsDirectDebitPayeeWaitsForTheChecker() throws Exception {
		String add = Pattern.compile(".*location.href='([^']*ADD_FEATURES[^']*)'.*", Pattern.DOTALL)
				.matcher(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_DDA_PAYEES"))).replaceFirst("$1").replace("&amp;", "&");
		for (String code : new String[] { "4812", "4813" }) {
			String saved = post(BANK, "option=DDA&operation=SAVE_FEATURES&token=" + token(get(add)) + "&transactiondata="
					+ enc(biller(code).replace("<payee_type>02", "<payee_type>01")));
			assertTrue(saved, saved.contains(messages.getProperty("FEATURES_MASTER_PAYEE")));
		}
		assertEquals(2, count("select count(*) from GTP_MASTER_PAYEE_TNX where PAYEE_CODE in ('4812', '4813') and PAYEE_TYPE = '01'"
				+ " and TNX_STAT_CODE = '02'"));
		String check = post(BANK, link(row(gridData(get(menuLink(logIn("DEMOBANK", "APPROVER"), "MENU_BANK_DDA_PAYEES"))), "4812"), "CHECK_FEATURES"));
		String approved = post(BANK, decision(check, "APPROVE_FEATURES", "master_payee_record", ""));
		assertTrue(approved, approved.contains(messages.getProperty("FEATURES_ACTION_APPROVED")));
		assertEquals(1, count("select count(*) from GTP_MASTER_PAYEE where PAYEE_CODE = '4812' and PAYEE_TYPE = '01'"));

		check = post(BANK, link(row(gridData(get(menuLink(logIn("DEMOBANK", "APPROVER"), "MENU_BANK_DDA_PAYEES"))), "4813"), "CHECK_FEATURES"));
		assertTrue(post(BANK, decision(check, "RETURN_FEATURES", "master_payee_record", "Which mandate?"))
				.contains(messages.getProperty("FEATURES_ACTION_RETURNED")));
		assertEquals(0, count("select count(*) from GTP_MASTER_PAYEE where PAYEE_CODE = '4813'"));
		saveReturned(BANK, row(gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_DDA_PAYEES"))), "4813"), "Which mandate?",
				biller("4813").replace("<payee_type>02", "<payee_type>01").replace("Water bills", "Mandate 77"));
		assertEquals(1, count("select count(*) from GTP_MASTER_PAYEE_TNX where PAYEE_CODE = '4813' and TNX_STAT_CODE = '02'"
				+ " and DESCRIPTION = 'Mandate 77'"));
		post(BANK, link(row(gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_DDA_PAYEES"))), "4813"), "CANCEL_FEATURES"));
		assertEquals(1, count("select count(*) from GTP_MASTER_PAYEE_TNX where PAYEE_CODE = '4813' and TNX_STAT_CODE = '52'"));
	}

	/**
	 * the bank administrator changes the rate of GBP ("Exchange rates", the row's Modify, Save): the new rate waits for
	 * approval (GTP_XCH_RATES_TNX, status 02; the list shows it) and the bank's rate is unchanged; a rate that is not a
	 * number is refused. Its maker is offered no check; APPROVER opens it from its row and approves it: the bank's rate is the new one. A second change
	 * is returned to the maker with comments and the bank's rate stays; the maker opens it from its row (the comments
	 * shown), changes the rate and saves it: it waits again, until the maker withdraws it from its row.
	 */
	@Test
	public void bankAdministratorsExchangeRateWaitsForTheChecker() throws Exception {
		String list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_RATES"));
		Matcher listToken = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(list);
		assertTrue(list, listToken.find());
		String form = post(BANK, "option=RATE_MAINTENANCE_MC&operation=MODIFY_FEATURES&featureid=GBP&token=" + listToken.group(1));
		String before = "select count(*) from GTP_XCH_RATES where BANK_ABBV_NAME = 'DEMOBANK' and ISO_CODE = 'GBP' and MID_TT_RATE = 1.3125";
		String saved = saveRate(form, "1.3125");
		assertTrue(saved, saved.contains(messages.getProperty("FEATURES_RATE")));
		assertEquals(1, count("select count(*) from GTP_XCH_RATES_TNX where BANK_ABBV_NAME = 'DEMOBANK' and ISO_CODE = 'GBP'"
				+ " and MID_TT_RATE = 1.3125 and TNX_STAT_CODE = '02' and MAKER_ID = 1"));
		assertEquals(0, count(before));
		String refused = saveRate(form, "1,3x");
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_ACTION_KO").replaceAll(".*\\} (.*) \\{.*", "$1")));
		String makers = row(gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_RATES"))), "GBP");
		assertTrue(makers, makers.contains("1.3125") && !makers.contains("CHECK_FEATURES"));
		assertEquals(1, count("select count(*) from GTP_XCH_RATES_TNX where ISO_CODE = 'GBP'"));

		String check = post(BANK, link(row(gridData(get(menuLink(logIn("DEMOBANK", "APPROVER"), "MENU_BANK_RATES"))), "GBP"), "CHECK_FEATURES"));
		assertTrue(check, check.contains("1.3125") && check.contains("value=\"APPROVE_FEATURES\""));
		String approved = post(BANK, decision(check, "APPROVE_FEATURES", "static_rate", ""));
		assertTrue(approved, approved.contains(messages.getProperty("FEATURES_ACTION_APPROVED")));
		assertEquals(1, count(before));

		list = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_RATES"));
		listToken = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(list);
		assertTrue(list, listToken.find());
		saveRate(post(BANK, "option=RATE_MAINTENANCE_MC&operation=MODIFY_FEATURES&featureid=GBP&token=" + listToken.group(1)), "1.3200");
		check = post(BANK, link(row(gridData(get(menuLink(logIn("DEMOBANK", "APPROVER"), "MENU_BANK_RATES"))), "GBP"), "CHECK_FEATURES"));
		String returned = post(BANK, decision(check, "RETURN_FEATURES", "static_rate", "Too high"));
		assertTrue(returned, returned.contains(messages.getProperty("FEATURES_ACTION_RETURNED")));
		assertEquals(1, count("select count(*) from GTP_XCH_RATES_TNX where ISO_CODE = 'GBP' and MID_TT_RATE = 1.3200"
				+ " and TNX_STAT_CODE = '54' and RETURN_COMMENTS = 'Too high'"));
		assertEquals(1, count(before));

		String resaved = saveReturned(BANK, row(gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_RATES"))), "GBP"), "Too high",
				rate("1.3175"));
		assertTrue(resaved, resaved.contains(messages.getProperty("FEATURES_RATE")));
		assertEquals(1, count("select count(*) from GTP_XCH_RATES_TNX where ISO_CODE = 'GBP' and MID_TT_RATE = 1.3175 and TNX_STAT_CODE = '02'"));
		assertEquals(0, count("select count(*) from GTP_XCH_RATES_TNX where ISO_CODE = 'GBP' and TNX_STAT_CODE = '54'"));
		post(BANK, link(row(gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_RATES"))), "GBP"), "CANCEL_FEATURES"));
		assertEquals(1, count("select count(*) from GTP_XCH_RATES_TNX where ISO_CODE = 'GBP' and MID_TT_RATE = 1.3175 and TNX_STAT_CODE = '52'"));
	}

	/**
	 * the bank group's administrator adds a trust relationship from Demo Customer to Fabric International ("Trust
	 * relationships", "New trust relationship"): it waits for approval (GTP_TRUST_RELATIONSHIP_TNX, status 02, the
	 * customers' ids found from their names) and is no relationship yet; the same customers again are refused. The
	 * group's second user APPROVER (V905) opens it from its row and approves it: the relationship is made; a second
	 * one, to COMP1, is returned to the maker with comments and is no relationship; its maker opens it from its row,
	 * makes it both ways and saves it: it waits again.
	 */
	@Test
	public void groupAdministratorsTrustRelationshipWaitsForTheChecker() throws Exception {
		String saved = saveNewTrustRelationship(trustRelationship("FABRICINTL"));
		assertTrue(saved, saved.contains(messages.getProperty("FEATURES_TRUSTRELATIONSHIP")));
		assertEquals(1, count("select count(*) from GTP_TRUST_RELATIONSHIP_TNX where FROM_COMPANY = 'DEMOCUST' and FROM_COMPANY_ID = 2"
				+ " and TO_COMPANY = 'FABRICINTL' and TNX_STAT_CODE = '02'"));
		assertEquals(0, count("select count(*) from GTP_TRUST_RELATIONSHIP where FROM_COMPANY = 'DEMOCUST' and TO_COMPANY = 'FABRICINTL'"));
		String again = saveNewTrustRelationship(trustRelationship("FABRICINTL"));
		assertTrue(again, again.contains(messages.getProperty("ERROR_TRUSTRELATION_VALIDATION")));
		assertEquals(1, count("select count(*) from GTP_TRUST_RELATIONSHIP_TNX where TO_COMPANY = 'FABRICINTL'"));
		saveNewTrustRelationship(trustRelationship("COMP1"));

		String rows = trustRelationships("APPROVER");
		String check = post(BANK, link(row(rows, "FABRICINTL"), "CHECK_FEATURES"));
		assertTrue(check, check.contains("FABRICINTL") && check.contains("value=\"APPROVE_FEATURES\""));
		String approved = post(BANK, decision(check, "APPROVE_FEATURES", "trust_realtionship_record", ""));
		assertTrue(approved, approved.contains(messages.getProperty("FEATURES_ACTION_APPROVED")));
		assertEquals(1, count("select count(*) from GTP_TRUST_RELATIONSHIP where FROM_COMPANY = 'DEMOCUST' and TO_COMPANY = 'FABRICINTL'"));

		check = post(BANK, link(row(rows, "COMP1"), "CHECK_FEATURES"));
		post(BANK, decision(check, "RETURN_FEATURES", "trust_realtionship_record", "Why COMP1?"));
		assertEquals(1, count("select count(*) from GTP_TRUST_RELATIONSHIP_TNX where TO_COMPANY = 'COMP1' and TNX_STAT_CODE = '54'"
				+ " and RETURN_COMMENTS = 'Why COMP1?'"));
		assertEquals(0, count("select count(*) from GTP_TRUST_RELATIONSHIP where TO_COMPANY = 'COMP1' and FROM_COMPANY = 'DEMOCUST'"));
		String makers = trustRelationships("ADMIN");
		assertTrue(makers, row(makers, "COMP1").contains(messages.getProperty("N002_RN")));
		String id = "<trust_relationship_id>" + count("select TRUST_RELATIONSHIP_ID from GTP_TRUST_RELATIONSHIP_TNX where TO_COMPANY = 'COMP1'");
		saveReturned(BANK, row(makers, "COMP1"), "Why COMP1?", trustRelationship("COMP1").replace(">U<", ">B<")
				.replace("<trust_relationship_id>", id));
		assertEquals(1, count("select count(*) from GTP_TRUST_RELATIONSHIP_TNX where TO_COMPANY = 'COMP1' and TNX_STAT_CODE = '02'"
				+ " and DIRECTION = 'B'"));
	}

	/**
	 * the group's administrator changes a live relationship (the row's Modify: both ways and inactive, Save): the
	 * change waits as a modification (type 02, "Modification awaiting approval" in the list) and the relationship is
	 * unchanged; APPROVER opens it from its row (the new values shown) and approves it: the relationship is changed.
	 */
	@Test
	public void groupAdministratorsChangeOfALiveTrustRelationshipWaitsForTheChecker() throws Exception {
		saveNewTrustRelationship(trustRelationship("LYONTEX"));
		String check = post(BANK, link(row(trustRelationships("APPROVER"), "LYONTEX"), "CHECK_FEATURES"));
		post(BANK, decision(check, "APPROVE_FEATURES", "trust_realtionship_record", ""));
		String live = "select count(*) from GTP_TRUST_RELATIONSHIP where COMPANY_ID = 95 and TO_COMPANY = 'LYONTEX' and DIRECTION = ";
		assertEquals(1, count(live + "'U' and STATUS = 'A'"));

		String id = String.valueOf(count("select TRUST_RELATIONSHIP_ID from GTP_TRUST_RELATIONSHIP where COMPANY_ID = 95 and TO_COMPANY = 'LYONTEX'"));
		String form = post(BANK, link(row(trustRelationships("ADMIN"), "LYONTEX"), "MODIFY_FEATURES"));
		assertTrue(form, form.contains("value=\"UPDATE_FEATURES\"") && form.contains("value=\"" + id + "\" name=\"featureid\"") && form.contains("value=\"DEMOGROUP\" name=\"company\""));
		String saved = post(BANK, "option=TRUST_RELATIONSHIP&operation=UPDATE_FEATURES&featureid=" + id + "&company=DEMOGROUP&token=" + token(form) + "&transactiondata="
				+ enc(trustRelationship("LYONTEX").replace("<trust_relationship_id>", "<trust_relationship_id>" + id).replace(">U<", ">B<").replace(">A<", ">I<")));
		assertTrue(saved, saved.contains(messages.getProperty("FEATURES_TRUSTRELATIONSHIP")));
		assertEquals(1, count("select count(*) from GTP_TRUST_RELATIONSHIP_TNX where TO_COMPANY = 'LYONTEX' and TNX_TYPE_CODE = '02'"
				+ " and TNX_STAT_CODE = '02' and DIRECTION = 'B' and STATUS = 'I'"));
		assertEquals(1, count(live + "'U' and STATUS = 'A'"));
		String makers = row(trustRelationships("ADMIN"), "LYONTEX");
		assertTrue(makers, makers.contains(messages.getProperty("N002_AM")) && !makers.contains("MODIFY_FEATURES"));

		check = post(BANK, link(row(trustRelationships("APPROVER"), "LYONTEX"), "CHECK_FEATURES"));
		assertTrue(check, check.contains(messages.getProperty("BIDIRECTIONAL_TRUST_RELATIONSHIP")) && check.contains(messages.getProperty("N020_I")));
		String approved = post(BANK, decision(check, "APPROVE_FEATURES", "trust_realtionship_record", ""));
		assertTrue(approved, approved.contains(messages.getProperty("FEATURES_ACTION_APPROVED")));
		assertEquals(1, count(live + "'B' and STATUS = 'I'"));
		assertEquals(1, count("select count(*) from GTP_TRUST_RELATIONSHIP where COMPANY_ID = 95 and TO_COMPANY = 'LYONTEX'"));
	}

	/**
	 * A live relationship's change (inactive) that the checker returned: its maker reopens it from its row and makes it
	 * both ways. While a relationship the other way between the same customers waits, that is refused; once that one
	 * is cancelled, the change waits and, approved, the relationship is both ways. (A customer of its own, NORDWEAVE,
	 * keeps its rows apart from the other tests' customers.)
	 */
	@Test
	public void groupAdministratorsReturnedChangeOfALiveTrustRelationshipIsResubmittedBothWays() throws Exception {
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", ""); Statement st = con.createStatement()) {
			st.execute("INSERT INTO GTP_COMPANY (COMPANY_ID, COMPANY_GROUP, ABBV_NAME, NAME, COUNTRY, TYPE, OWNER_ID, LANGUAGE, BASE_CUR_CODE, ACTV_FLAG,"
					+ " TIME_ZONE) VALUES (960, 960, 'NORDWEAVE', 'Nord Weave AB', 'SE', '03', 1, 'en', 'SEK', 'A', 'GMT');"
					+ " INSERT INTO GTP_CUSTOMER_BANK (CUSTOMER_ID, BANK_ID) VALUES (960, 1)");
		}
		String record = trustRelationship("NORDWEAVE");
		saveNewTrustRelationship(record);
		String id = String.valueOf(count("select TRUST_RELATIONSHIP_ID from GTP_TRUST_RELATIONSHIP_TNX where TO_COMPANY = 'NORDWEAVE'"));
		post(BANK, decision(post(BANK, link(row(trustRelationships("APPROVER"), id), "CHECK_FEATURES")), "APPROVE_FEATURES", "trust_realtionship_record", ""));
		record = record.replace("<trust_relationship_id>", "<trust_relationship_id>" + id);
		String form = post(BANK, link(row(trustRelationships("ADMIN"), id), "MODIFY_FEATURES"));
		post(BANK, "option=TRUST_RELATIONSHIP&operation=UPDATE_FEATURES&featureid=" + id + "&company=DEMOGROUP&token=" + token(form)
				+ "&transactiondata=" + enc(record.replace(">A<", ">I<")));
		post(BANK, decision(post(BANK, link(row(trustRelationships("APPROVER"), id), "CHECK_FEATURES")), "RETURN_FEATURES", "trust_realtionship_record", "Both ways?"));
		assertEquals(1, count("select count(*) from GTP_TRUST_RELATIONSHIP_TNX where TRUST_RELATIONSHIP_ID = " + id + " and TNX_STAT_CODE = '54'"));

		saveNewTrustRelationship(trustRelationship("DEMOCUST").replace("<from_company>DEMOCUST", "<from_company>NORDWEAVE"));
		String bothWays = record.replace(">U<", ">B<");
		String refused = saveReturned(BANK, row(trustRelationships("ADMIN"), id), "Both ways?", bothWays);
		assertTrue(refused, refused.contains(messages.getProperty("ERROR_TRUSTRELATION_VALIDATION")));
		String other = String.valueOf(count("select TRUST_RELATIONSHIP_ID from GTP_TRUST_RELATIONSHIP_TNX where FROM_COMPANY = 'NORDWEAVE'"));
		post(BANK, link(row(trustRelationships("ADMIN"), other), "CANCEL_FEATURES"));

		String saved = saveReturned(BANK, row(trustRelationships("ADMIN"), id), "Both ways?", bothWays);
		assertTrue(saved, saved.contains(message("FEATURES_ACTION_OK_PENDING", messages.getProperty("FEATURES_TRUSTRELATIONSHIP"),
				messages.getProperty("FEATURES_ACTION_SAVE"))));
		assertEquals(1, count("select count(*) from GTP_TRUST_RELATIONSHIP_TNX where TRUST_RELATIONSHIP_ID = " + id + " and TNX_STAT_CODE = '02' and DIRECTION = 'B'"));
		String approved = post(BANK, decision(post(BANK, link(row(trustRelationships("APPROVER"), id), "CHECK_FEATURES")), "APPROVE_FEATURES", "trust_realtionship_record", ""));
		assertTrue(approved, approved.contains(messages.getProperty("FEATURES_ACTION_APPROVED")));
		assertEquals(1, count("select count(*) from GTP_TRUST_RELATIONSHIP where TRUST_RELATIONSHIP_ID = " + id + " and DIRECTION = 'B' and STATUS = 'A'"));
	}

	/** The rows of the list "Trust relationships" that DEMOGROUP's user sees. */
	private static String trustRelationships(String login) throws Exception {
		return gridData(get(menuLink(logIn("DEMOGROUP", login), "MENU_BANK_TRUST_RELATIONSHIPS")));
	}

	/**
	 * DEMOGROUP/ADMIN's new trust relationship (its record), as the list's "New trust relationship" and the form's Save
	 * post it; the page that answers.
	 */
	private static String saveNewTrustRelationship(String record) throws Exception {
		String list = get(menuLink(logIn("DEMOGROUP", "ADMIN"), "MENU_BANK_TRUST_RELATIONSHIPS"));
		Matcher listToken = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(list);
		assertTrue(list, listToken.find());
		String form = post(BANK, "option=TRUST_RELATIONSHIP&operation=ADD_FEATURES&token=" + listToken.group(1));
		return post(BANK, "option=TRUST_RELATIONSHIP&operation=SAVE_FEATURES&transactiondata=" + enc(record)
				+ "&token=" + token(form));
	}

	/** A unidirectional, active relationship from DEMOCUST to a customer of DEMOBANK (the form's transactiondata). */
	private static String trustRelationship(String toCompany) {
		return "<trust_realtionship_record><trust_relationship_id></trust_relationship_id><from_bank>DEMOBANK</from_bank>"
				+ "<from_company>DEMOCUST</from_company><to_bank>DEMOBANK</to_bank><to_company>" + toCompany + "</to_company><direction>U"
				+ "</direction><status>A</status></trust_realtionship_record>";
	}

	/** The rate form as the page's script posts it (transactiondata: the fieldset's fields). */
	private static String saveRate(String form, String mid) throws Exception {
		return post(BANK, "option=RATE_MAINTENANCE_MC&operation=SAVE_FEATURES&featureid=GBP&token=" + token(form)
				+ "&transactiondata=" + enc(rate(mid)));
	}

	/** The record of the rate form's fieldset, GBP in USD at the mid rate given. */
	private static String rate(String mid) {
		return "<static_rate><brch_code>00001</brch_code><bank_abbv_name>DEMOBANK</bank_abbv_name><iso_code>GBP</iso_code>"
				+ "<base_iso_code>USD</base_iso_code><paty_val>1</paty_val><buy_tt_rate>1.3000</buy_tt_rate><mid_tt_rate>" + mid
				+ "</mid_tt_rate><sell_tt_rate>1.3250</sell_tt_rate></static_rate>";
	}

	/** The biller form as the page's script posts it (transactiondata: the fieldset's fields). */
	private static String saveBiller(String form, String code) throws Exception {
		return post(BANK, "option=BILLP&operation=SAVE_FEATURES&token=" + token(form) + "&transactiondata=" + enc(biller(code)));
	}

	/** The record of the biller form's fieldset, a water biller of the code given. */
	private static String biller(String code) {
		return "<master_payee_record><master_payee><master_payee_id></master_payee_id><payee_type>02</payee_type><payee_code>"
				+ code + "</payee_code><payee_name>Severn Water</payee_name><payee_category>UTILITIES</payee_category><service_code>"
				+ "</service_code><service_name></service_name><description>Water bills</description><cur_code>GBP</cur_code>"
				+ "<limit_amt></limit_amt><samp_bill_path></samp_bill_path></master_payee></master_payee_record>";
	}

	/**
	 * The maker opens a returned record from its row (MAKER_MODIFY_FEATURES; the checker's comments shown) and saves it
	 * again as its form posts it (the form's hidden fields: MAKER_SAVE_FEATURES, tnxid, processdttm), the record given.
	 */
	private static String saveReturned(String screen, String row, String comments, String record) throws Exception {
		String form = post(screen, link(row, "MAKER_MODIFY_FEATURES"));
		int save = form.indexOf("value=\"MAKER_SAVE_FEATURES\"");
		assertTrue(form, save > 0 && form.contains(comments) && form.contains("name=\"tnxid\""));
		StringBuilder post = new StringBuilder("transactiondata=" + enc(record));
		Matcher input = Pattern.compile("<input[^>]*type=\"hidden\"[^>]*>")
				.matcher(form.substring(form.lastIndexOf("<form", save), form.indexOf("</form>", save)));
		while (input.find()) {
			Matcher name = Pattern.compile("name=\"([^\"]+)\"").matcher(input.group());
			Matcher value = Pattern.compile("value=\"([^\"]*)\"").matcher(input.group());
			if (name.find() && value.find() && !"transactiondata".equals(name.group(1))) {
				post.append('&').append(name.group(1)).append('=').append(enc(value.group(1)));
			}
		}
		return post(screen, post.toString());
	}

	/** The bank administrator saves a row of P654 through its form (the record the page's script posts). */
	private static void saveParameterRow(String instruction) throws Exception {
		logIn("DEMOBANK", "ADMIN");
		String form = get(BANK + "?option=GENERIC_PARAMETER_MAINTENANCE&operation=ADD_FEATURES&featureid=P654");
		String row = "<parameter_data><brch_code>00001</brch_code><company_id>*</company_id><parm_id>P654</parm_id>"
				+ "<key_1>DEMOBANK</key_1><key_2>" + instruction + "</key_2><data_1>FIXED_DEPOSIT</data_1>"
				+ "<data_3>Roll over principal and interest</data_3><data_4>2</data_4><data_5>N</data_5></parameter_data>";
		post(BANK, "option=GENERIC_PARAMETER_MAINTENANCE&operation=SAVE_FEATURES&featureid=P654&updatemode=false&token="
				+ token(form) + "&transactiondata=" + enc(row));
	}

	/** The rows of P654 as a bank user sees them (the grid's Ajax action). */
	private static String parameterRows(String login) throws Exception {
		logIn("DEMOBANK", login);
		String list = get(BANK + "?option=GENERIC_PARAMETER_MAINTENANCE&featureid=P654");
		return get("/portal/screen/AjaxScreen/action/GenericParameterMaintAction?ajaxoption=KEY&selparm=P654&token=" + token(list));
	}

	/**
	 * the bank administrator creates a role, which waits for approval (GTP_ROLE_TNX, "New, awaiting approval" in the
	 * roles list); APPROVER opens it from its row, sees its permissions and approves it: the bank has the role with its
	 * description. A second role rejected by the checker does not become a role.
	 */
	@Test
	public void checkerApprovesOrRejectsABankRole() throws Exception {
		newBankRole("TRADE_MC");
		newBankRole("TRADE_NO");
		assertEquals(0, count("select count(*) from GTP_ROLE where ROLENAME in ('TRADE_MC', 'TRADE_NO')"));
		String rows = gridData(get(menuLink(logIn("DEMOBANK", "APPROVER"), "MENU_BANK_ROLES")));
		assertTrue(rows, row(rows, "TRADE_MC").contains(messages.getProperty("N002_AN")));
		String check = post(BANK, link(row(rows, "TRADE_MC"), "CHECK_FEATURES"));
		assertTrue(check, check.contains("TRADE_MC: Trade viewer") && check.contains("tradeadmin_access"));
		String approved = post(BANK, decision(check, "APPROVE_FEATURES", "role_record", ""));
		assertTrue(approved, approved.contains(message("FEATURES_ACTION_OK", messages.getProperty("FEATURES_ROLE") + " (TRADE_MC)",
				messages.getProperty("FEATURES_ACTION_APPROVED"))));
		assertEquals(1, count("select count(*) from GTP_ROLE r join GTP_COMPANY_ROLE c on c.ROLE_ID = r.ROLE_ID"
				+ " where r.ROLENAME = 'TRADE_MC' and c.COMPANY_ID = 1 and c.ROLE_DESCRIPTION = 'Trade viewer'"));

		rows = gridData(get(menuLink(logIn("DEMOBANK", "APPROVER"), "MENU_BANK_ROLES")));
		check = post(BANK, link(row(rows, "TRADE_NO"), "CHECK_FEATURES"));
		post(BANK, decision(check, "REVERT_FEATURES", "role_record", ""));
		assertEquals(0, count("select count(*) from GTP_ROLE where ROLENAME = 'TRADE_NO'"));
		assertEquals(1, count("select count(*) from GTP_ROLE_TNX where ROLENAME = 'TRADE_NO' and TNX_STAT_CODE = '52'"));
	}

	/** The bank administrator saves a new bank role with two permissions (the form's record). */
	private static void newBankRole(String name) throws Exception {
		String form = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_ROLE_ADD"));
		String role = "<role_record><name>" + name + "</name><role_description>Trade viewer</role_description>"
				+ "<roletype>01</roletype><roledest>01</roledest><permission><name>sy_portal_access</name></permission>"
				+ "<permission><name>tradeadmin_access</name></permission></role_record>";
		post(BANK, "option=ROLE_MAINTENANCE_MC&operation=SAVE_FEATURES&token=" + token(form) + "&transactiondata=" + enc(role));
	}

	/**
	 * the bank administrator associates DEMOCUST's counterparty NINGBOGAR (V52) with the customer COMP1: the
	 * association waits for approval (its maker is offered no check); APPROVER opens it from its row and approves it,
	 * and the list shows the counterparty associated with COMP1.
	 */
	@Test
	public void checkerApprovesACounterpartyAssociation() throws Exception {
		String rows = gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CPTY_CUSTOMER")));
		String form = post(BANK, link(row(rows, "901"), "MODIFY_DRAFT_FEATURES"));
		String saved = post(BANK, "option=COUNTERPARTY_CUST_MAINTENANCE_MC&operation=SAVE_FEATURES&beneficiary_id=901&token="
				+ token(form) + "&transactiondata=" + enc("<static_beneficiary><cpty_cust_code>02</cpty_cust_code>"
				+ "<cpty_company>COMP1</cpty_company></static_beneficiary>"));
		assertTrue(saved, saved.contains(messages.getProperty("ACTION_SAVE_CUSTOMER_COUNTERPARTY_ASC_MC_OK")));
		String makers = row(gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CPTY_CUSTOMER"))), "NINGBOGAR");
		assertTrue(makers, makers.contains(messages.getProperty("N002_AN")) && !makers.contains("CHECK_FEATURES")
				&& makers.contains(messages.getProperty("PENDING_ASSOCIATION")));

		rows = gridData(get(menuLink(logIn("DEMOBANK", "APPROVER"), "MENU_BANK_CPTY_CUSTOMER")));
		String check = post(BANK, link(row(rows, "NINGBOGAR"), "CHECK_FEATURES"));
		assertTrue(check, check.contains("NINGBOGAR") && check.contains("name=\"beneficiary_id\""));
		String approved = post(BANK, decision(check, "APPROVE_FEATURES", "static_beneficiary", ""));
		assertTrue(approved, approved.contains(messages.getProperty("ACTION_SAVE_CUSTOMER_COUNTERPARTY_ASC_OK")));
		String associated = row(gridData(get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CPTY_CUSTOMER"))), "NINGBOGAR");
		assertTrue(associated, associated.contains("\"COUNTERPARTYCOMPANYNAME\":\"COMP1\"")
				&& associated.contains(messages.getProperty("ASSOCIATED")));
	}

	/**
	 * under dual control the customer's administrator adds a matrix line for the banker's guarantees in USD up to
	 * 250,000.00 at the level of the customer's authoriser: it waits for approval (GTP_MATRIX_TNX); CHECKER opens it from
	 * the matrix's rows and approves it, and the company's matrix has the line with its level. A second line, in EUR, is
	 * rejected and stays out of the matrix.
	 */
	@Test
	public void checkerApprovesOrRejectsACustomerMatrixLine() throws Exception {
		dualControl();
		newMatrixLine("USD");
		newMatrixLine("EUR");
		assertEquals(0, count("select count(*) from GTP_MATRIX where COMPANY_ID = 2 and PRODUCT_CODE = 'BG' and ISO_CODE in ('USD', 'EUR')"));
		String rows = gridData(get(menuLink(logIn("DEMOCUST", "CHECKER"), "MENU_CSF_AUTHORISATION")));
		String usd = matrixRow(rows, "USD");
		assertTrue(usd, usd.contains(messages.getProperty("N002_AN")) && usd.contains("\"AMOUNT\":\"250,000.00\""));
		String check = post(CUSTOMER, link(usd, "CHECK_FEATURES"));
		assertTrue(check, check.contains("DEMOCUST / BG / USD"));
		String approved = post(CUSTOMER, decision(check, "APPROVE_FEATURES", "matrix_record", ""));
		assertTrue(approved, approved.contains(messages.getProperty("FEATURES_ACTION_APPROVED")));
		assertEquals(1, count("select count(*) from GTP_MATRIX m join GTP_MATRIX_ROLE r on r.MATRIX_ID = m.MATRIX_ID"
				+ " where m.COMPANY_ID = 2 and m.PRODUCT_CODE = 'BG' and m.ENTITY = 'DEMOCUST' and m.ISO_CODE = 'USD'"
				+ " and m.LMT_AMT = 250000 and r.ROLE_ID = 300"));

		rows = gridData(get(menuLink(logIn("DEMOCUST", "CHECKER"), "MENU_CSF_AUTHORISATION")));
		check = post(CUSTOMER, link(matrixRow(rows, "EUR"), "CHECK_FEATURES"));
		post(CUSTOMER, decision(check, "REVERT_FEATURES", "matrix_record", ""));
		assertEquals(0, count("select count(*) from GTP_MATRIX where COMPANY_ID = 2 and PRODUCT_CODE = 'BG' and ISO_CODE = 'EUR'"));
	}

	/**
	 * the bank administrator adds a line to Demo Customer's matrix as the form posts it, without the company: the line
	 * waits for approval as Demo Customer's, and the customer's matrix list shows it.
	 */
	@Test
	public void bankAddsACustomerMatrixLineForApproval() throws Exception {
		logIn("DEMOBANK", "ADMIN");
		String list = post(BANK, "option=CUSTOMER_AUTHORISATION_MAINTENANCE_MC&company=DEMOCUST");
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String line = "<matrix_record><brch_code>00001</brch_code><wild_card_ind>111</wild_card_ind><amt_type>0</amt_type>"
				+ "<entity>DEMOCUST</entity><product_code>BG</product_code><sub_product_code>*</sub_product_code>"
				+ "<tnx_type_code>*</tnx_type_code><sub_tnx_type_code>*</sub_tnx_type_code><iso_code>CHF</iso_code>"
				+ "<lmt_amt>75000.00</lmt_amt><sequential>N</sequential><level><role_id>300</role_id></level></matrix_record>";
		String saved = post(BANK, "option=CUSTOMER_AUTHORISATION_MAINTENANCE_MC&operation=SAVE_FEATURES&company=DEMOCUST&token="
				+ token(get(add.group(1).replace("&amp;", "&"))) + "&transactiondata=" + enc(line));
		assertEquals(saved, 1, count("select count(*) from GTP_MATRIX_TNX where COMPANY_ID = 2 and ISO_CODE = 'CHF' and MC_TNX_STAT_CODE = '02'"));
		assertTrue(gridData(list).contains("\"CURCODE\":\"CHF\""));
	}

	/**
	 * under dual control the customer's administrator adds an entity with the authoriser's role: it waits for approval
	 * (GTP_ENTITY_TNX, "New, awaiting approval" in the entities' rows); CHECKER opens it from its row and approves it, and
	 * the company has the entity with its role. A second entity is returned to the maker with comments and stays out.
	 */
	@Test
	public void checkerApprovesOrReturnsACustomerEntity() throws Exception {
		dualControl();
		newEntity("MCSUB");
		newEntity("MCRET");
		assertEquals(0, count("select count(*) from GTP_ENTITY where ABBV_NAME in ('MCSUB', 'MCRET')"));
		assertEquals(2, count("select count(*) from GTP_ENTITY_TNX where ABBV_NAME in ('MCSUB', 'MCRET') and TNX_STAT_CODE = '02'"));
		String rows = gridData(get(menuLink(logIn("DEMOCUST", "CHECKER"), "MENU_CSF_ENTITIES")));
		String pending = row(rows, "MCSUB");
		assertTrue(pending, pending.contains(messages.getProperty("N002_AN")));
		String check = post(CUSTOMER, link(pending, "CHECK_FEATURES"));
		assertTrue(check, check.contains("MCSUB: Maker Checker Subsidiary"));
		String approved = post(CUSTOMER, decision(check, "APPROVE_FEATURES", "entity_record", ""));
		assertTrue(approved, approved.contains(messages.getProperty("FEATURES_ACTION_APPROVED")));
		assertEquals(1, count("select count(*) from GTP_ENTITY e join GTP_ENTITY_ROLE r on r.ENTITY_ID = e.ENTITY_ID"
				+ " where e.ABBV_NAME = 'MCSUB' and e.COMPANY_ID = 2 and r.ROLE_ID = 300"));

		rows = gridData(get(menuLink(logIn("DEMOCUST", "CHECKER"), "MENU_CSF_ENTITIES")));
		check = post(CUSTOMER, link(row(rows, "MCRET"), "CHECK_FEATURES"));
		post(CUSTOMER, decision(check, "RETURN_FEATURES", "entity_record", "Which address?"));
		assertEquals(1, count("select count(*) from GTP_ENTITY_TNX where ABBV_NAME = 'MCRET' and TNX_STAT_CODE = '54'"
				+ " and RETURN_COMMENTS = 'Which address?'"));
		assertEquals(0, count("select count(*) from GTP_ENTITY where ABBV_NAME = 'MCRET'"));
		String again = post(CUSTOMER, decision(check, "APPROVE_FEATURES", "entity_record", ""));
		assertTrue(again, again.contains(messages.getProperty("ERROR_ACTION_NOT_IN_VALID_STATE")));
	}

	/** The customer's administrator saves a new entity of Demo Customer with the authoriser's role (the form's record). */
	private static void newEntity(String abbvName) throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_ENTITIES"));
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"));
		String entity = "<entity_record><company_id>2</company_id><company_abbv_name>DEMOCUST</company_abbv_name>"
				+ "<brch_code>00001</brch_code><abbv_name>" + abbvName + "</abbv_name><name>Maker Checker Subsidiary</name>"
				+ "<address_line_1>2 Harbour Road</address_line_1><dom>Southampton</dom><country>GB</country>"
				+ "<role><role_id>300</role_id></role></entity_record>";
		String saved = post(CUSTOMER, "option=CUSTOMER_ENTITY_MAINTENANCE_MC&operation=SAVE_FEATURES&token=" + token(form)
				+ "&transactiondata=" + enc(entity));
		assertTrue(saved, saved.contains(messages.getProperty("FEATURES_ENTITY")));
	}

	/**
	 * the bank administrator adds an external account of Demo Customer: it waits for approval (GTP_ACCOUNT_TNX,
	 * no account yet), the customer's accounts list it "New, awaiting approval" with no check for its maker; APPROVER
	 * opens it from its row and approves it: the customer has the external account; its deletion waits for the checker
	 * as well, with the customer's transaction row, and APPROVER approves it. A second account is returned with
	 * comments and stays out; approving it then is refused (ERROR_ACTION_NOT_IN_VALID_STATE).
	 */
	@Test
	public void checkerApprovesOrReturnsAnExternalAccount() throws Exception {
		String saved = newExternalAccount("GB33BUKB20201555555555");
		assertTrue(saved, saved.contains("(GB33BUKB20201555555555)"));
		newExternalAccount("GB94BARC10201530093459");
		assertEquals(0, count("select count(*) from GTP_ACCOUNT where ACCOUNT_NO = 'GB33BUKB20201555555555'"));
		assertEquals(1, count("select count(*) from GTP_ACCOUNT_TNX where ACCOUNT_NO = 'GB33BUKB20201555555555' and TNX_STAT_CODE = '02'"));
		String makers = row(gridData(externalAccounts("ADMIN")), "GB33BUKB20201555555555");
		assertTrue(makers, makers.contains(messages.getProperty("N002_AN")) && !makers.contains("CHECK_FEATURES"));

		String check = post(BANK, link(row(gridData(externalAccounts("APPROVER")), "GB33BUKB20201555555555"), "CHECK_FEATURES"));
		assertTrue(check, check.contains("Demo Customer at Barclays") && check.contains("name=\"tnxid\""));
		String approved = post(BANK, decision(check, "APPROVE_FEATURES", "external_account", ""));
		assertTrue(approved, approved.contains(messages.getProperty("FEATURES_ACTION_APPROVED")));
		assertEquals(1, count("select count(*) from GTP_ACCOUNT a join GTP_CUSTOMER_ACCOUNT c on c.ACCOUNT_ID = a.ACCOUNT_ID"
				+ " where a.ACCOUNT_NO = 'GB33BUKB20201555555555' and a.OWNER_TYPE = '05' and c.CUSTOMER_ID = 2"));
		post(BANK, link(row(gridData(externalAccounts("ADMIN")), "GB33BUKB20201555555555"), "DELETE_FEATURES"));
		assertEquals(1, count("select count(*) from GTP_CUSTOMER_ACCOUNT_TNX c join GTP_ACCOUNT_TNX a on a.TNX_ID = c.TNX_ID"
				+ " where a.ACCOUNT_NO = 'GB33BUKB20201555555555' and c.TNX_TYPE_CODE = '12' and c.CUSTOMER_ID = 2"));
		check = post(BANK, link(row(gridData(externalAccounts("APPROVER")), "GB33BUKB20201555555555"), "CHECK_FEATURES"));
		post(BANK, decision(check, "APPROVE_FEATURES", "external_account", ""));
		assertEquals(0, count("select count(*) from GTP_ACCOUNT where ACCOUNT_NO = 'GB33BUKB20201555555555'"));

		check = post(BANK, link(row(gridData(externalAccounts("APPROVER")), "GB94BARC10201530093459"), "CHECK_FEATURES"));
		post(BANK, decision(check, "RETURN_FEATURES", "external_account", "Which branch?"));
		assertEquals(1, count("select count(*) from GTP_ACCOUNT_TNX where ACCOUNT_NO = 'GB94BARC10201530093459'"
				+ " and TNX_STAT_CODE = '54' and RETURN_COMMENTS = 'Which branch?'"));
		assertEquals(0, count("select count(*) from GTP_ACCOUNT where ACCOUNT_NO = 'GB94BARC10201530093459'"));
		String again = post(BANK, decision(check, "APPROVE_FEATURES", "external_account", ""));
		assertTrue(again, again.contains(messages.getProperty("ERROR_ACTION_NOT_IN_VALID_STATE")));
	}

	/** Demo Customer's external accounts as a bank user opens them ("External accounts", the customer's row). */
	private static String externalAccounts(String login) throws Exception {
		String customers = get(menuLink(logIn("DEMOBANK", login), "MENU_BANK_EXTERNAL_ACCOUNTS"));
		Matcher listToken = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(customers);
		assertTrue(customers, listToken.find());
		String companies = get("/portal/screen/AjaxScreen/action/MCBankSystemSearchAction?ajaxoption=BCSTENTACTMC"
				+ "&option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC&start=0&count=50&token=" + listToken.group(1));
		Matcher customer = Pattern.compile("\"SCREEN\":\"([^\"]*company=DEMOCUST[^\"]*)\"").matcher(companies);
		assertTrue(companies, customer.find());
		return get(customer.group(1).replace("\\/", "/"));
	}

	/** The bank administrator saves an external account of Demo Customer (the form's record) at Barclays. */
	private static String newExternalAccount(String number) throws Exception {
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(externalAccounts("ADMIN"));
		assertTrue(add.find());
		String form = get(add.group(1).replace("&amp;", "&"));
		Matcher reference = Pattern.compile("name=\"external_acc_reference\"><option value=\"([^\"]+)\"").matcher(form);
		assertTrue(form, reference.find());
		String account = "<external_account><external_acc_reference>" + reference.group(1) + "</external_acc_reference>"
				+ "<bank_abbv_name>DEMOBANK</bank_abbv_name><account_no>" + number + "</account_no>"
				+ "<acct_name>Demo Customer at Barclays</acct_name><description>Payroll</description><cur_code>GBP</cur_code>"
				+ "<iso_code>BUKBGB22</iso_code><bank_name>Barclays</bank_name><country>GB</country></external_account>";
		return post(BANK, "option=ENTITY_EXT_ACCOUNT_MAINTENANCE_MC&operation=SAVE_FEATURES&company=DEMOCUST&entity=DEMOCUST"
				+ "&token=" + token(form) + "&transactiondata=" + enc(account));
	}

	/**
	 * the bank administrator adds an entity to its customer Demo Customer ("Customer entities, maker/checker", the
	 * customer's row, "New entity"): it waits for approval (GTP_ENTITY_TNX, "New, awaiting approval" in the customer's
	 * entities); APPROVER opens it from its row and approves it, and the customer has the entity with its role. The same
	 * entity made again is refused (FEATURES_ENTITY_ALREADY_EXIST) and nothing more waits.
	 */
	@Test
	public void bankMakesACustomerEntityTheApproverApproves() throws Exception {
		String saved = newBankEntity();
		assertTrue(saved, saved.contains(messages.getProperty("FEATURES_ENTITY")));
		assertEquals(0, count("select count(*) from GTP_ENTITY where ABBV_NAME = 'BKSUB'"));
		assertEquals(1, count("select count(*) from GTP_ENTITY_TNX where ABBV_NAME = 'BKSUB' and TNX_STAT_CODE = '02'"));

		logIn("DEMOBANK", "APPROVER");
		String rows = gridData(get(BANK + "?option=CUSTOMER_ENTITY_MAINTENANCE_MC&company=DEMOCUST"));
		assertTrue(rows, row(rows, "BKSUB").contains(messages.getProperty("N002_AN")));
		String check = post(BANK, link(row(rows, "BKSUB"), "CHECK_FEATURES"));
		assertTrue(check, check.contains("BKSUB: Bank Made Subsidiary"));
		String approved = post(BANK, decision(check, "APPROVE_FEATURES", "entity_record", ""));
		assertTrue(approved, approved.contains(messages.getProperty("FEATURES_ACTION_APPROVED")));
		assertEquals(1, count("select count(*) from GTP_ENTITY e join GTP_ENTITY_ROLE r on r.ENTITY_ID = e.ENTITY_ID"
				+ " where e.ABBV_NAME = 'BKSUB' and e.COMPANY_ID = 2 and r.ROLE_ID = 300"));

		assertTrue(newBankEntity().contains(messages.getProperty("FEATURES_ENTITY_ALREADY_EXIST")));
		assertEquals(1, count("select count(*) from GTP_ENTITY_TNX where ABBV_NAME = 'BKSUB'"));
	}

	/** The bank administrator saves an entity BKSUB of Demo Customer from the customer's list ("New entity"). */
	private static String newBankEntity() throws Exception {
		String customers = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_ENTITIES_MC"));
		Matcher grid = Pattern.compile("url='([^']*MCBankSystemSearchAction[^']*)'").matcher(customers);
		Matcher listToken = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(customers);
		assertTrue(customers, grid.find() && listToken.find());
		String companies = get(grid.group(1).replace("&amp;", "&") + "&start=0&count=50&token=" + listToken.group(1));
		Matcher customer = Pattern.compile("\"SCREEN\":\"([^\"]*company=DEMOCUST[^\"]*)\"").matcher(companies);
		assertTrue(companies, customer.find());
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(get(customer.group(1).replace("\\/", "/")));
		assertTrue(add.find());
		String form = get(add.group(1).replace("&amp;", "&"));
		String entity = "<entity_record><company_id>2</company_id><company_abbv_name>DEMOCUST</company_abbv_name>"
				+ "<brch_code>00001</brch_code><abbv_name>BKSUB</abbv_name><name>Bank Made Subsidiary</name>"
				+ "<address_line_1>3 Quay Street</address_line_1><dom>Bristol</dom><country>GB</country>"
				+ "<role><role_id>300</role_id></role></entity_record>";
		return post(BANK, "option=CUSTOMER_ENTITY_MAINTENANCE_MC&operation=SAVE_FEATURES&company=DEMOCUST&token=" + token(form)
				+ "&transactiondata=" + enc(entity));
	}

	/** The customer's administrator saves a matrix line of the banker's guarantees in the currency. */
	private static void newMatrixLine(String currency) throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_AUTHORISATION"));
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"));
		String line = "<matrix_record><company_id>2</company_id><brch_code>00001</brch_code><wild_card_ind>111</wild_card_ind>"
				+ "<amt_type>0</amt_type><entity>DEMOCUST</entity><product_code>BG</product_code><sub_product_code>*</sub_product_code>"
				+ "<tnx_type_code>*</tnx_type_code><sub_tnx_type_code>*</sub_tnx_type_code><iso_code>" + currency + "</iso_code>"
				+ "<lmt_amt>250000.00</lmt_amt><sequential>N</sequential><level><role_id>300</role_id></level></matrix_record>";
		String saved = post(CUSTOMER, "option=AUTHORISATION_MAINTENANCE_MC&operation=SAVE_FEATURES&token=" + token(form)
				+ "&transactiondata=" + enc(line));
		assertTrue(saved, saved.contains(messages.getProperty("FEATURES_AUTHORISATION")));
	}

	/** The row of the matrix's rows waiting for approval in the currency. */
	private static String matrixRow(String rows, String currency) {
		for (String item : rows.split("\\},\\{\"")) {
			if (item.contains("\"CURCODE\":\"" + currency + "\"") && item.contains("CHECK_FEATURES")) {
				return item;
			}
		}
		throw new AssertionError(currency + " not in " + rows);
	}

	/** Gives Demo Customer dual control through the bank's form of the customer's profile. */
	private static void dualControl() throws Exception {
		logIn("DEMOBANK", "ADMIN");
		String form = post(BANK, "operation=MODIFY_FEATURES&featureid=DEMOCUST&option=CUSTOMER_ACCOUNT_MAINTENANCE");
		String company = "<static_company><abbv_name>DEMOCUST</abbv_name><type>03</type><owner_id>1</owner_id><language>en</language>"
				+ "<name>Demo Customer</name><address_line_1>1 Main Street</address_line_1><dom>London</dom><country>GB</country>"
				+ "<base_cur_code>USD</base_cur_code><contact_name>Dana Reeves</contact_name><phone>+44 20 7946 0101</phone>"
				+ "<email>treasury@democust.example</email><dual_control>01</dual_control>"
				+ "<authorize_own_transaction>N</authorize_own_transaction></static_company>";
		String saved = post(BANK, "option=CUSTOMER_ACCOUNT_MAINTENANCE&operation=SAVE_FEATURES&featureid=DEMOCUST&token="
				+ token(form) + "&transactiondata=" + enc(company));
		assertTrue(saved, saved.contains(messages.getProperty("FEATURES_CUSTOMER") + " (DEMOCUST)"));
	}

	/** The bank administrator saves a new bank user (the form's record, with the employee's number and department). */
	private static String newBankUser(String login) throws Exception {
		String form = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_USERS").replace("?", "?operation=ADD_FEATURES&"));
		String user = "<static_user><login_id>" + login + "</login_id><company_abbv_name>DEMOBANK</company_abbv_name>"
				+ "<company_id>1</company_id><language>en</language><time_zone>GMT</time_zone><country>GB</country>"
				+ "<cur_code>USD</cur_code><actv_flag>A</actv_flag><first_name>Mia</first_name><last_name>Maker</last_name>"
				+ "<email>mia@demobank.example</email><employee_no>E-" + login + "</employee_no>"
				+ "<employee_department>Trade operations</employee_department><password_value>Secret2027x</password_value>"
				+ "<password_confirm>Secret2027x</password_confirm><group_record><group_abbv_name>global</group_abbv_name>"
				+ "<role><name>BANK_ADMINISTRATOR</name></role></group_record></static_user>";
		return post(BANK, "option=USER_ACCOUNT_MAINTENANCE_MC&operation=SAVE_FEATURES&token=" + token(form)
				+ "&transactiondata=" + enc(user));
	}

	/** The customer's administrator saves a new user of Demo Customer with the role CUSTOMER_USER. */
	private static String newCustomerUser(String login) throws Exception {
		String list = get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_USERS"));
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String form = get(add.group(1).replace("&amp;", "&"));
		String user = "<static_user><company_abbv_name>DEMOCUST</company_abbv_name><company_id>2</company_id>"
				+ "<language>en</language><time_zone>GMT</time_zone><country>GB</country><cur_code>USD</cur_code>"
				+ "<actv_flag>A</actv_flag><login_id>" + login + "</login_id><first_name>Chris</first_name><last_name>Clerk</last_name>"
				+ "<email>chris@democust.example</email><employee_no>C-" + login + "</employee_no>"
				+ "<employee_department>Treasury</employee_department><password_value>Desk2027xy</password_value>"
				+ "<password_confirm>Desk2027xy</password_confirm><group_record><group_abbv_name>global</group_abbv_name>"
				+ "<role><name>CUSTOMER_USER</name></role></group_record></static_user>";
		return post(CUSTOMER, "option=USER_ACCOUNT_MAINTENANCE_MC&operation=SAVE_FEATURES&token=" + token(form)
				+ "&transactiondata=" + enc(user));
	}

	/** The rows of "Bank users" as a bank user sees them (the grid's data). */
	private static String bankUsers(String login) throws Exception {
		return gridData(get(menuLink(logIn("DEMOBANK", login), "MENU_BANK_USERS")));
	}

	/** The row of a grid's data whose record is the given key (the item that names it). */
	private static String row(String rows, String key) {
		for (String item : rows.split("\\},\\{\"")) {
			if (item.contains("'featureid',value:'" + key + "'") || item.contains("\":\"" + key + "\"")) {
				return item;
			}
		}
		throw new AssertionError(key + " not in " + rows);
	}

	/** The parameters that a row's link of the given operation posts. */
	private static String link(String row, String operation) {
		Matcher link = Pattern.compile("params: \\[[^\\]]*name:'operation',value:'" + operation + "'[^\\]]*\\]").matcher(row);
		assertTrue(operation + " in " + row, link.find());
		StringBuilder form = new StringBuilder();
		Matcher param = Pattern.compile("name:'([^']+)',value:'([^']*)'").matcher(link.group());
		while (param.find()) {
			form.append(form.length() == 0 ? "" : "&").append(param.group(1)).append('=').append(param.group(2));
		}
		return form.toString();
	}

	/** What the checker's form (sy_mc_check.xsl) posts for the button of the operation, with the comments. */
	private static String decision(String check, String operation, String record, String comments) throws Exception {
		return decision(check, operation, record, comments, "");
	}

	/** As decision, the record carrying the given elements too (the keys of a parameter row). */
	private static String decision(String check, String operation, String record, String comments, String extra) throws Exception {
		assertTrue(check, check.contains("id=\"checkform\""));
		String form = check.substring(check.indexOf("id=\"checkform\""));
		StringBuilder post = new StringBuilder("operation=" + operation);
		Matcher input = Pattern.compile("<input value=\"([^\"]*)\" name=\"([^\"]+)\" type=\"hidden\"/?>").matcher(form);
		while (input.find()) {
			if (!"transactiondata".equals(input.group(2))) {
				post.append('&').append(input.group(2)).append('=').append(enc(input.group(1)));
			}
		}
		return post + "&transactiondata=" + enc("<" + record + "><return_comments>" + comments + "</return_comments>" + extra + "</" + record + ">");
	}

	private static String gridData(String list) throws Exception {
		Matcher grid = Pattern.compile("url='([^']*SearchAction[^']*)'").matcher(list);
		Matcher token = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(list);
		assertTrue(list, grid.find() && token.find());
		return get(grid.group(1).replace("&amp;", "&") + "&token=" + token.group(1));
	}

	private static String token(String form) {
		Matcher input = Pattern.compile("<input[^>]*name=\"token\"[^>]*>").matcher(form);
		assertTrue(form, input.find());
		Matcher token = Pattern.compile("value=\"([0-9a-f]+)\"").matcher(input.group());
		assertTrue(input.group(), token.find());
		return token.group(1);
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
		assertTrue(title + "\n" + home, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	private static String logIn(String company, String login) throws Exception {
		return logIn(company, login, "demo1234");
	}

	/** Logs a user in and returns the home page, with the main menu. */
	private static String logIn(String company, String login, String password) throws Exception {
		CookieHandler.setDefault(new CookieManager());
		get("/portal/screen/GTPLogin");
		HttpURLConnection con = open("/portal/screen/GTPHome/action/GTPLoginUserSimple");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(("company=" + company + "&username=" + login + "&password=" + password + "&nextscreen=GTPHome")
					.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(302, con.getResponseCode());
		String home = get("/portal/screen/GTPHome");
		assertFalse(home, home.contains("id=\"loginform\""));
		return home;
	}

	private static String post(String path, String form) throws Exception {
		HttpURLConnection con = open(path);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(path, 200, con.getResponseCode());
		return read(con);
	}

	private static String get(String path) throws Exception {
		HttpURLConnection con = open(path);
		assertEquals(path, 200, con.getResponseCode());
		return read(con);
	}

	private static String enc(String value) throws Exception {
		return URLEncoder.encode(value, "UTF-8");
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
	 * prov: the bank user that APPROVER approves goes to the back office (bundle BANK_USER_APPROVE: staticdataxmlout) as
	 * the static-data XML file of the user, with the maker's values; a rejected one writes no file.
	 */
	@Test
	public void anApprovedBankUserIsWrittenAsStaticData() throws Exception {
		File dir = new File("daemon/outgoing/staticdata");
		java.io.FilenameFilter ours = (d, n) -> n.startsWith("MCBANKO_") || n.startsWith("MCBANKN_");
		for (File old : dir.exists() ? dir.listFiles(ours) : new File[0]) {
			old.delete();
		}
		newBankUser("MCBANKO");
		newBankUser("MCBANKN");
		String check = post(BANK, link(row(bankUsers("APPROVER"), "MCBANKN"), "CHECK_FEATURES"));
		post(BANK, decision(check, "REVERT_FEATURES", "static_user", ""));
		check = post(BANK, link(row(bankUsers("APPROVER"), "MCBANKO"), "CHECK_FEATURES"));
		assertTrue(post(BANK, decision(check, "APPROVE_FEATURES", "static_user", "")).contains(messages.getProperty("FEATURES_ACTION_APPROVED")));
		File[] written = dir.listFiles(ours);
		assertEquals(1, written.length);
		String xml = new String(Files.readAllBytes(written[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, written[0].getName().startsWith("MCBANKO_") && xml.contains("E-MCBANKO") && xml.contains("Trade operations"));
	}

	/** the bank's list of a customer's entities, sorted by abbreviated name descending, still lists DEMOCUST. */
	@Test
	public void customerEntitiesSortedByAColumn() throws Exception {
		logIn("DEMOBANK", "ADMIN");
		String list = get(BANK + "?option=CUSTOMER_ENTITY_MAINTENANCE_MC&company=DEMOCUST");
		String rows = gridData(list.replace("SearchAction?", "SearchAction?order_col=abbv_name&amp;order_type=desc&amp;"));
		assertTrue(rows, row(rows, "DEMOCUST").contains("value:'DELETE_FEATURES'"));
	}

	/**
	 * the bank administrator opens Demo Customer's entity DEMOCUST from its row of the customer's entities under
	 * maker/checker (Display; Modify: the form filled in) and saves it with another city. A save without the entity
	 * (featureid) is refused (FEATURES_KO).
	 */
	@Test
	public void bankChangesACustomerEntityFromItsRow() throws Exception {
		logIn("DEMOBANK", "ADMIN");
		String row = row(gridData(get(BANK + "?option=CUSTOMER_ENTITY_MAINTENANCE_MC&company=DEMOCUST")), "1");
		assertTrue(row, row.contains("value:'DELETE_FEATURES'"));
		String shown = post(BANK, link(row, "DISPLAY_FEATURES"));
		assertTrue(shown, shown.contains("Demo Customer") && !shown.contains("MAKER_SAVE_FEATURES"));
		String form = post(BANK, link(row, "MODIFY_FEATURES"));
		assertTrue(form, form.contains("value=\"MAKER_SAVE_FEATURES\"") && form.contains("value=\"DEMOCUST\""));
		String entity = "<entity_record><entity_id>1</entity_id><company_id>2</company_id><company_abbv_name>DEMOCUST</company_abbv_name>"
				+ "<brch_code>00001</brch_code><abbv_name>DEMOCUST</abbv_name><name>Demo Customer</name><address_line_1>1 Market Street"
				+ "</address_line_1><dom>Leeds</dom><country>GB</country><contact_email>info@democust.example</contact_email></entity_record>";
		String save = "option=CUSTOMER_ENTITY_MAINTENANCE_MC&operation=MAKER_SAVE_FEATURES&company=DEMOCUST&token=" + token(form)
				+ "&transactiondata=" + enc(entity);
		String refused = post(BANK, save);
		assertTrue(refused, refused.contains(messages.getProperty("FEATURES_KO")));
		String saved = post(BANK, save + "&featureid=1");
		assertTrue(saved, saved.contains(messages.getProperty("FEATURES_ENTITY")));
		assertEquals(1, count("select count(*) from GTP_ENTITY where ENTITY_ID = 1 and DOM = 'Leeds'")
				+ count("select count(*) from GTP_ENTITY_TNX where ENTITY_ID = 1 and DOM = 'Leeds'"));
	}

	/**
	 * the customer's administrator uploads a file of beneficiaries ("Beneficiary file upload") and an MT940
	 * statement ("External account statements") and deletes each from its row: it leaves the list. A delete of an upload the company does not have is refused.
	 */
	@Test
	public void customerDeletesItsUploads() throws Exception {
		String csv = "beneficiary_id,counterparty_name,address_line_1,account_no,account_cur_code,bank_iso_code\r\n"
				+ "ISAR01,Isar Holz GmbH,Uferweg 1,DE75512108001245126199,EUR,COBADEFFXXX\r\n";
		uploadAndDelete("MENU_CSF_BENEFICIARY_UPLOAD", "BENEFICIARY_FILE_UPLOAD_MC", "CSTMRBENUPLOADMC", "BENEFICIARY_FILE_UPLOAD", csv,
				"<beneficiary_upload><brch_code>00001</brch_code><customer_abbv_name>DEMOCUST</customer_abbv_name><entity>DEMOCUST</entity>"
				+ "<product_type>MT103</product_type><description>Isar beneficiaries</description><attachment_id>%s</attachment_id></beneficiary_upload>");
		String mt940 = "{1:F01DEMOGB22AXXX0000000000}{2:O9401200261211FABKDEFFAXXX00000000002612111200N}{4:\r\n:20:FAB1212\r\n"
				+ ":25:0023500001\r\n:28C:3/1\r\n:60F:C261211EUR11800,00\r\n:62F:C261212EUR11800,00\r\n-}";
		uploadAndDelete("MENU_CSF_EXT_STMT_UPLOAD", "MT940_FILE_UPLOAD_MC", "EXTSTMTUPLOADMC", "EXTERNAL_ACCOUNT_MT940_FILE_UPLOAD", mt940,
				"<statement_upload><brch_code>00001</brch_code><customer_abbv_name>DEMOCUST</customer_abbv_name><entity>DEMOCUST</entity>"
				+ "<ext_acct_num>0023500001</ext_acct_num><description>Isar statement</description><attachment_id>%s</attachment_id>"
				+ "</statement_upload>");
	}

	/** Uploads the file as the upload form does, submits it (its record naming the attachment) and deletes it. */
	private static void uploadAndDelete(String menu, String option, String ajaxoption, String type, String file, String record) throws Exception {
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(get(menuLink(logIn("DEMOCUST", "ADMIN"), menu)));
		assertTrue(add.find());
		String token = token(get(add.group(1).replace("&amp;", "&"))), boundary = "----portal" + System.nanoTime(), body = "";
		String[] fields = {"token", token, "operation", "UPLOAD", "attachment_type", "attachment", "attachment-type", type,
				"attachmentgroup", "", "validation_type", "", "file_name", "", "file_title", "Isar"};
		for (int i = 0; i < fields.length; i += 2) {
			body += "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n";
		}
		body += "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"isar.txt\"\r\n\r\n" + file
				+ "\r\n--" + boundary + "--\r\n";
		HttpURLConnection con = open("/portal/screen/GTPUploadScreen");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.ISO_8859_1));
		}
		Matcher id = Pattern.compile("id:'([0-9]+)'").matcher(read(con));
		assertTrue(id.find());
		post(CUSTOMER, "option=" + option + "&operation=SAVE_FEATURES&token=" + token + "&transactiondata=" + enc(String.format(record, id.group(1))));
		String rows = get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=" + ajaxoption + "&option=" + option
				+ "&token=" + token), upload = row(rows, "Isar " + (type.startsWith("BENE") ? "beneficiaries" : "statement"));
		String delete = link(upload, "DELETE_FEATURES");
		String refused = post(CUSTOMER, delete.replaceAll("featureid=[0-9]+", "featureid=999999"));
		assertTrue(refused, get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=" + ajaxoption + "&option="
				+ option + "&token=" + token).contains("Isar"));
		post(CUSTOMER, delete);
		rows = get("/portal/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=" + ajaxoption + "&option=" + option + "&token=" + token);
		assertFalse(rows, rows.contains("Isar"));
	}

	/**
	 * under dual control the customer's administrator registers the bank's biller (V381) and deletes its payee of V563:
	 * each waits for approval with the payee's reference as it stands, mandatory and with its help in the customer's
	 * language.
	 */
	@Test
	public void underDualControlAPayeesReferenceWaitsWithItsHelpAndMandatoryFlag() throws Exception {
		dualControl();
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", ""); Statement st = con.createStatement()) {
			st.execute("update GTP_MASTER_PAYEE_REF set LOCAL_HELP_MESSAGE = 'Les 8 chiffres' where MASTER_PAYEE_ID = 3810");
			st.execute("update GTP_CUSTOMER_PAYEE_REF set LOCAL_HELP_MESSAGE = 'Les 10 chiffres' where CUSTOMER_PAYEE_ID = 5630");
		}
		Matcher listToken = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(get(menuLink(logIn("DEMOCUST", "ADMIN"), "MENU_CSF_PAYEES")));
		assertTrue(listToken.find());
		String form = post(CUSTOMER, "option=BILLP&operation=ADD_FEATURES&featureid=3810&token=" + listToken.group(1));
		String record = "<customer_payee><master_payee_id>3810</master_payee_id><entity>DEMOCUST</entity>"
				+ "<description>Water bill 4001</description><customer_payee_ref_1>40012345</customer_payee_ref_1></customer_payee>";
		post(CUSTOMER, "option=BILLP&operation=SAVE_FEATURES&featureid=3810&token=" + token(form) + "&transactiondata=" + enc(record));
		assertEquals(1, count("select count(*) from GTP_CUSTOMER_PAYEE_REF_TNX where REF_VALUE = '40012345' and OPTIONAL = 'N'"
				+ " and LOCAL_HELP_MESSAGE = 'Les 8 chiffres'"));
		post(CUSTOMER, "option=BILLP&operation=DELETE_FEATURES&featureid=5630&token=" + listToken.group(1));
		assertEquals(1, count("select count(*) from GTP_CUSTOMER_PAYEE_REF_TNX where CUSTOMER_PAYEE_ID = 5630 and TNX_STAT_CODE = '02'"
				+ " and OPTIONAL = 'N' and LOCAL_HELP_MESSAGE = 'Les 10 chiffres'"));
	}

	/** the bank's list of Demo Customer's matrix, sorted by product, shows a sequential line's roles in their order. */
	@Test
	public void customerMatrixSortedByAColumnKeepsTheRolesInSequence() throws Exception {
		logIn("DEMOBANK", "ADMIN");
		String list = post(BANK, "option=CUSTOMER_AUTHORISATION_MAINTENANCE_MC&company=DEMOCUST");
		Matcher add = Pattern.compile("location.href='([^']*ADD_FEATURES[^']*)'").matcher(list);
		assertTrue(list, add.find());
		String line = "<matrix_record><brch_code>00001</brch_code><wild_card_ind>111</wild_card_ind><amt_type>0</amt_type>"
				+ "<entity>DEMOCUST</entity><product_code>BG</product_code><sub_product_code>*</sub_product_code>"
				+ "<tnx_type_code>*</tnx_type_code><sub_tnx_type_code>*</sub_tnx_type_code><iso_code>SEK</iso_code><lmt_amt>5000.00</lmt_amt>"
				+ "<sequential>Y</sequential><level><role_id>300</role_id></level><level><role_id>140</role_id></level></matrix_record>";
		post(BANK, "option=CUSTOMER_AUTHORISATION_MAINTENANCE_MC&operation=SAVE_FEATURES&company=DEMOCUST&token="
				+ token(get(add.group(1).replace("&amp;", "&"))) + "&transactiondata=" + enc(line));
		String rows = gridData(list.replace("SearchAction?", "SearchAction?order_col=product_code&amp;"));
		assertTrue(rows, row(rows, "SEK").contains("Customer authoriser  =>  Customer viewer"));
	}

	/** The bank's customers sorted by name, ascending: two customers of one name follow their abbreviated names. */
	@Test
	public void customersOfOneNameSortByTheirAbbreviatedNames() throws Exception {
		String customers = get(menuLink(logIn("DEMOBANK", "ADMIN"), "MENU_BANK_CUSTOMER_ENTITIES_MC"));
		Matcher grid = Pattern.compile("url='([^']*MCBankSystemSearchAction[^']*)'").matcher(customers);
		Matcher listToken = Pattern.compile("value='([0-9a-f]+)' name='token'").matcher(customers);
		assertTrue(customers, grid.find() && listToken.find());
		try (Connection con = DriverManager.getConnection(SERVER + DATABASE, "postgres", ""); Statement st = con.createStatement()) {
			st.execute("update GTP_COMPANY set NAME = 'Demo Customer' where ABBV_NAME = 'COMP1'");
			String rows = get(grid.group(1).replace("&amp;", "&") + "&start=0&count=50&sort=COMPANY_NAME&token=" + listToken.group(1));
			st.execute("update GTP_COMPANY set NAME = 'Company One' where ABBV_NAME = 'COMP1'");
			assertTrue(rows, rows.contains("company=COMP1") && rows.indexOf("company=COMP1") < rows.indexOf("company=DEMOCUST"));
		}
	}
}

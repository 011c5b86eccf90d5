/*
 * Runs the batch launcher end to end over files that each test writes into target/launcher-test/in
 * or copies from test resources. For each file, launch starts a fresh JVM on the test classpath,
 * passing the interface name and the completed and error folders as system properties, and returns
 * the child's merged output with its exit code appended. The tests then check the database named
 * in the incoming Turbine properties over JDBC, read any SWIFT or product files written under
 * outgoing, and use assertMoved to check that the input went to completed or error with a
 * timestamp in its name. All tests share that database and the work folder, so class setup and
 * teardown both call deleteOwnRows, which removes the rows keyed on the fixed references below.
 */
package com.oblatro.portal.interfaces.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.oblatro.portal.common.test.TurbineTestDatabase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs BatchLauncher as the README does (a new JVM from the folder that holds config/) with the xmlin interface over
 * an XML letter of credit and over a malformed file, on the portal database; the migrations are applied first,
 * since the launchers expect the schema. With swiftout, the same letter of credit format becomes an MT700 file. With
 * mhubportalcustomerin, the mobile banking hub's customer is registered, then updated. With swiftmt798in and the
 * attachments argument, an MT798 becomes the reporting of the letter of credit with the folder's files attached.
 */
public class LauncherTest {

	/** The database of the command-line runs (config/incoming/TurbineResources.properties). */
	private static final String URL = url();

	/**
	 * The reference that the first import test and the MT798 test expect from the bundled
	 * lc_tnx_record.xml resource; deleteOwnRows removes its rows from each table in TABLES.
	 */
	private static final String REF_ID = "LC99990000000101";

	/** The letter of credit that swiftout's MT707 amends (imported first). */
	private static final String AMD_REF_ID = "LC99990000000301";

	/**
	 * The tables cleared for REF_ID and AMD_REF_ID. GTP_ATTACHMENT_TNX is included because the
	 * MT798 test stores a file against REF_ID.
	 */
	private static final String[] TABLES = { "GTP_PRODUCT_LC", "GTP_PRODUCT_LC_TNX", "GTP_PRODUCT_BANK",
			"GTP_PRODUCT_BANK_TNX", "GTP_PRODUCT_NARRATIVE", "GTP_PRODUCT_NARRATIVE_TNX", "GTP_PRODUCT_OBJECTDATA",
			"GTP_PRODUCT_OBJECTDATA_TNX", "GTP_ATTACHMENT_TNX" };

	/** The term deposit and the guarantee that xmlin imports beside the letters of credit. */
	private static final String TD_REF_ID = "TD99990000000601";

	/**
	 * Cleared together with TD_REF_ID in one loop, since both share the bank, narrative and object
	 * data tables.
	 */
	private static final String BG_REF_ID = "BG99990000000602";

	/**
	 * The invoice payable reference expected from ip_tnx_record.xml. Its line rows in
	 * GTP_PRODUCT_LT carry it as po_ref_id rather than ref_id, so deleteOwnRows clears them with a
	 * separate query at the end.
	 */
	private static final String IP_REF_ID = "IP9999000000101";

	/**
	 * The same shared tables as TABLES, but with the purchase order pair in place of the letter of
	 * credit pair and without the attachment table.
	 */
	private static final String[] IP_TABLES = { "GTP_PRODUCT_PO", "GTP_PRODUCT_PO_TNX", "GTP_PRODUCT_BANK",
			"GTP_PRODUCT_BANK_TNX", "GTP_PRODUCT_NARRATIVE", "GTP_PRODUCT_NARRATIVE_TNX", "GTP_PRODUCT_OBJECTDATA",
			"GTP_PRODUCT_OBJECTDATA_TNX" };

	/**
	 * The customer that the mobile hub test registers and then updates. Its bank links, references
	 * and parameter data are found through its company_id, so they must be deleted before its
	 * GTP_COMPANY row.
	 */
	private static final String MOBI_CUSTOMER = "MOBICORP99";

	/**
	 * The customer sent without a company_type, which the test expects to be stored with type 03.
	 */
	private static final String UNTYPED_CUSTOMER = "MOBICORP98";

	/**
	 * The customer that xmlin imports with its administrator. A second import of it must be
	 * refused, so teardown deletes it and its users, roles and references fully.
	 */
	private static final String IMPORTED_COMPANY = "LNCHCORP";

	/**
	 * A path relative to the working directory. Each run's file argument and its completed and
	 * error folders live under it, and migrate deletes and recreates it before the tests.
	 */
	private static final File WORK = new File("target/launcher-test");

	/** Where swiftout writes the messages of Demo Bank's letters of credit (from the working directory). */
	private static final File SWIFT_OUT = new File("outgoing/swift/DEMOBANK/LC");

	/**
	 * Reads the same properties file that the child JVM loads, so the checks query the database
	 * the launcher writes to. The path is relative, so the tests must start in the folder that
	 * holds config/. An unreadable file throws at class initialization and fails every test. A
	 * missing key yields null, and then each getConnection call fails.
	 */
	private static String url() {
		java.util.Properties properties = new java.util.Properties();
		try (InputStream in = new java.io.FileInputStream("config/incoming/TurbineResources.properties")) {
			properties.load(in);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return properties.getProperty("torque.dsfactory.default.connection.url");
	}

	@BeforeClass
	public static void migrate() throws Exception {
		// The migrations run first because deleteOwnRows queries tables that they create.
		TurbineTestDatabase.migrate();
		// Clears rows left behind by an earlier run that stopped before the @AfterClass call.
		deleteOwnRows();
		if (WORK.exists()) {
			try (java.util.stream.Stream<java.nio.file.Path> paths = Files.walk(WORK.toPath())) {
				// Reverse order places each child path before its parent, so every folder is
				// already empty when File.delete reaches it. A failed delete returns false, and
				// that result is ignored here.
				paths.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
			}
		}
		// Only in is created here. The completed and error folders come from the launcher's runs,
		// and Files.list in assertMoved throws if the expected one is absent.
		new File(WORK, "in").mkdirs();
	}

	@AfterClass
	public static void deleteOwnRows() throws Exception {
		// Every connection in this class uses the postgres user with an empty password against
		// URL.
		try (Connection con = DriverManager.getConnection(URL, "postgres", "")) {
			for (String table : TABLES) {
				// The table names come from constant arrays and are concatenated into the query,
				// while the references are bound as parameters.
				try (PreparedStatement ps = con.prepareStatement("delete from " + table + " where ref_id in (?, ?)")) {
					ps.setString(1, REF_ID);
					ps.setString(2, AMD_REF_ID);
					ps.executeUpdate();
				}
			}
			// The term deposit and guarantee rows share the bank, narrative and object data tables
			// with the letters of credit, so those tables appear in both loops.
			for (String table : new String[] { "GTP_PRODUCT_TD", "GTP_PRODUCT_TD_TNX", "GTP_PRODUCT_BG", "GTP_PRODUCT_BG_TNX",
					"GTP_PRODUCT_BANK", "GTP_PRODUCT_BANK_TNX", "GTP_PRODUCT_NARRATIVE", "GTP_PRODUCT_NARRATIVE_TNX",
					"GTP_PRODUCT_OBJECTDATA", "GTP_PRODUCT_OBJECTDATA_TNX" }) {
				try (PreparedStatement ps = con.prepareStatement("delete from " + table + " where ref_id in (?, ?)")) {
					ps.setString(1, TD_REF_ID);
					ps.setString(2, BG_REF_ID);
					ps.executeUpdate();
				}
			}
			// Only the invoice payable's own reference is matched here. Its line items are cleared
			// by po_ref_id in the last step.
			for (String table : IP_TABLES) {
				try (PreparedStatement ps = con.prepareStatement("delete from " + table + " where ref_id = ?")) {
					ps.setString(1, IP_REF_ID);
					ps.executeUpdate();
				}
			}
			// GTP_PARAM_DATA keys its rows by company_id and the other two tables by customer_id.
			// Both sides are cast to varchar so the comparison holds whatever the column types
			// are. The subquery finds the ids through GTP_COMPANY, so this step must run before
			// those company rows are deleted below.
			for (String table : new String[] { "GTP_CUSTOMER_BANK", "GTP_CUSTOMER_REFERENCE", "GTP_PARAM_DATA" }) {
				try (PreparedStatement ps = con.prepareStatement("delete from " + table + " where cast(" + ("GTP_PARAM_DATA"
						.equals(table) ? "company_id" : "customer_id")
						+ " as varchar) in (select cast(company_id as varchar) from GTP_COMPANY where abbv_name in (?, ?))")) {
					ps.setString(1, MOBI_CUSTOMER);
					ps.setString(2, UNTYPED_CUSTOMER);
					ps.executeUpdate();
				}
			}
			// Removes the LNCHTRADE entitlement and its subsidiaries, which the entitlements test
			// writes for company 530.
			for (String table : new String[] { "GTP_COMPANY_ENTITLEMENT", "GTP_SUBSIDIARY_ENTITLEMENT" }) {
				try (PreparedStatement ps = con.prepareStatement("delete from " + table + " where entitlement_code = ?")) {
					ps.setString(1, "LNCHTRADE");
					ps.executeUpdate();
				}
			}
			// A subquery reused by several statements below. Each statement binds exactly one
			// parameter. The order matters: user roles go before users, and references, bank
			// links, company roles and parameter data go before the company row, because the
			// subquery can no longer find the id once that row is gone.
			String company = "(select company_id from GTP_COMPANY where abbv_name = ?)";
			for (String query : new String[] { "delete from GTP_USER_GROUP_ROLE where user_id in (select user_id from"
					+ " GTP_USER where company_abbv_name = ?)", "delete from GTP_USER where company_abbv_name = ?",
					"delete from GTP_USER_PROFILE where company_name = ?", "delete from GTP_CUSTOMER_REFERENCE where"
					+ " customer_id = " + company, "delete from GTP_CUSTOMER_BANK where customer_id = " + company,
					"delete from GTP_COMPANY_ROLE where company_id = " + company, "delete from GTP_PARAM_DATA where"
					+ " cast(company_id as varchar) = (select cast(company_id as varchar) from GTP_COMPANY where abbv_name = ?)",
					"delete from GTP_COMPANY where abbv_name = ?" }) {
				try (PreparedStatement ps = con.prepareStatement(query)) {
					ps.setString(1, IMPORTED_COMPANY);
					ps.executeUpdate();
				}
			}
			// Removes only the LNCHUPD login within DEMOCUST, together with its group roles first.
			// Other users of that customer are left in place.
			for (String query : new String[] { "delete from GTP_USER_GROUP_ROLE where user_id in (select user_id from GTP_USER"
					+ " where login_id = ? and company_abbv_name = 'DEMOCUST')", "delete from GTP_USER where login_id = ? and"
					+ " company_abbv_name = 'DEMOCUST'" }) {
				try (PreparedStatement ps = con.prepareStatement(query)) {
					ps.setString(1, "LNCHUPD");
					ps.executeUpdate();
				}
			}
			// N099 is the code that importsTheCodeDataOfTheFile writes.
			try (PreparedStatement ps = con.prepareStatement("delete from GTP_CODE_DATA where code_id = ?")) {
				ps.setString(1, "N099");
				ps.executeUpdate();
			}
			// The mobile hub customers' company rows are deleted last, after the dependent rows
			// that were found through them at the GTP_PARAM_DATA step.
			try (PreparedStatement ps = con.prepareStatement("delete from GTP_COMPANY where abbv_name in (?, ?)")) {
				ps.setString(1, MOBI_CUSTOMER);
				ps.setString(2, UNTYPED_CUSTOMER);
				ps.executeUpdate();
			}
			// Invoice line items point to their invoice through po_ref_id, so they are matched on
			// IP_REF_ID in that column.
			for (String table : new String[] { "GTP_PRODUCT_LT", "GTP_PRODUCT_LT_TNX" }) {
				try (PreparedStatement ps = con.prepareStatement("delete from " + table + " where po_ref_id = ?")) {
					ps.setString(1, IP_REF_ID);
					ps.executeUpdate();
				}
			}
		}
	}

	@Test
	public void importsTheTransactionAndMovesTheFileToCompleted() throws Exception {
		// REPLACE_EXISTING lets the copy succeed even if an earlier, interrupted run left the file
		// in the in folder.
		File file = new File(WORK, "in/lc_tnx_record.xml");
		Files.copy(getClass().getResourceAsStream("/incoming/lc_tnx_record.xml"), file.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);

		// With no interface given, launch uses xmlin.
		String log = launch(file);

		// launch appends "exit <code>" after the trimmed output, so endsWith checks the child's
		// exit status. The log is passed as the failure message so a failing run shows its output.
		assertTrue(log, log.endsWith("exit 0"));
		// the business codes build a cash transaction (FT): the command line's product builders hold the cash builder
		assertTrue(log, !log.contains("Unknown Product"));
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement(
						"select tnx_id, lc_cur_code, lc_amt, tnx_stat_code from GTP_PRODUCT_LC_TNX where ref_id = ?")) {
			ps.setString(1, REF_ID);
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue("no transaction row", rs.next());
				// The tnx_id, currency and amount asserted here are the values carried by the
				// resource file.
				assertEquals("99990000000101", rs.getString(1));
				assertEquals("USD", rs.getString(2));
				// compareTo ignores scale, so 1000 and 1000.00 compare equal whatever scale the
				// column returns.
				assertEquals(0, new BigDecimal("1000").compareTo(rs.getBigDecimal(3)));
				assertEquals("04", rs.getString(4));
			}
		}
		assertMoved(file, "completed");
	}

	@Test
	public void importsATermDepositAndAGuaranteeAsThePortalsDaemonsDo() throws Exception {
		// their files look up TDValidatorService and BGValidatorService, registered in the command line's configuration
		String td = "<td_tnx_record><brch_code>00001</brch_code><company_name>DEMOCUST</company_name><ref_id>" + TD_REF_ID
				+ "</ref_id><tnx_id>%s</tnx_id><product_code>TD</product_code><tnx_type_code>01</tnx_type_code>"
				+ "<tnx_stat_code>04</tnx_stat_code><prod_stat_code>03</prod_stat_code><td_cur_code>EUR</td_cur_code>"
				+ "<td_amt>%s</td_amt><bo_ref_id>TDBO-0601</bo_ref_id><issuing_bank><abbv_name>DEMOBANK</abbv_name>"
				+ "<name>Demo Bank</name></issuing_bank></td_tnx_record>";
		File deposit = new File(WORK, "in/td_tnx.xml");
		// The template's first slot fills tnx_id and its second fills td_amt. The negative case
		// below reuses the template with different values.
		Files.write(deposit.toPath(), String.format(td, "99990000000601", "25400.00").getBytes(StandardCharsets.UTF_8));
		File guarantee = new File(WORK, "in/bg_tnx.xml");
		Files.write(guarantee.toPath(), ("<bg_tnx_record><brch_code>00001</brch_code><company_name>DEMOCUST</company_name>"
				+ "<ref_id>" + BG_REF_ID + "</ref_id><tnx_id>99990000000602</tnx_id><product_code>BG</product_code>"
				+ "<tnx_type_code>01</tnx_type_code><tnx_stat_code>04</tnx_stat_code><prod_stat_code>03</prod_stat_code>"
				+ "<bg_cur_code>USD</bg_cur_code><bg_amt>15300.00</bg_amt><beneficiary_name>PORT OF ANTWERP NV"
				+ "</beneficiary_name><recipient_bank><abbv_name>DEMOBANK</abbv_name><name>Demo Bank</name></recipient_bank>"
				+ "<narrative_additional_instructions>Performance of contract 2026-88</narrative_additional_instructions>"
				+ "</bg_tnx_record>").getBytes(StandardCharsets.UTF_8));

		// Each run handles a single file, so the deposit and the guarantee are launched one after
		// the other.
		String log = launch(deposit);
		assertTrue(log, log.endsWith("exit 0"));
		log = launch(guarantee);
		assertTrue(log, log.endsWith("exit 0"));
		// The query cross-joins the two tables, so a row comes back only if both the deposit and
		// the guarantee were saved.
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select t.td_cur_code, t.td_amt, b.bg_cur_code, b.bg_amt,"
						+ " b.beneficiary_name from GTP_PRODUCT_TD_TNX t, GTP_PRODUCT_BG_TNX b where t.ref_id = ?"
						+ " and b.ref_id = ?")) {
			ps.setString(1, TD_REF_ID);
			ps.setString(2, BG_REF_ID);
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue("no term deposit or guarantee", rs.next());
				assertEquals("EUR", rs.getString(1));
				assertEquals(0, new BigDecimal("25400").compareTo(rs.getBigDecimal(2)));
				assertEquals("USD", rs.getString(3));
				assertEquals(0, new BigDecimal("15300").compareTo(rs.getBigDecimal(4)));
				assertEquals("PORT OF ANTWERP NV", rs.getString(5));
			}
		}
		assertMoved(deposit, "completed");
		assertMoved(guarantee, "completed");

		// a negative amount: refused by the term deposit's checks, nothing saved
		File negative = new File(WORK, "in/td_negative.xml");
		// A new tnx_id means the check below can only find a row saved by this refused file.
		Files.write(negative.toPath(), String.format(td, "99990000000603", "-50.00").getBytes(StandardCharsets.UTF_8));
		log = launch(negative);
		assertTrue(log, log.endsWith("exit 1") && log.contains("Invalid amount -50.00 for field td_amt"));
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select 1 from GTP_PRODUCT_TD_TNX where tnx_id = ?")) {
			ps.setString(1, "99990000000603");
			try (ResultSet rs = ps.executeQuery()) {
				assertFalse("the refused deposit was saved", rs.next());
			}
		}
		// A run refused by validation moves its file to error, the same way a malformed file is
		// handled.
		assertMoved(negative, "error");
	}

	@Test
	public void importsAnInvoicePayableOfTheSchemaBasedFormat() throws Exception {
		File file = new File(WORK, "in/ip_tnx_record.xml");
		Files.copy(getClass().getResourceAsStream("/incoming/ip_tnx_record.xml"), file.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);

		// This file goes through xmlinV3 rather than the default xmlin.
		String log = launch(file, "-Dinterface.name=xmlinV3");

		assertTrue(log, log.endsWith("exit 0"));
		// The inner join with GTP_PRODUCT_LT_TNX means the test finds a row only if the invoice's
		// line was saved alongside the transaction.
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select t.program_id, t.total_net_amt, l.product_name"
						+ " from GTP_PRODUCT_PO_TNX t join GTP_PRODUCT_LT_TNX l on l.po_ref_id = t.ref_id"
						+ " where t.ref_id = ? and t.tnx_id = ?")) {
			ps.setString(1, IP_REF_ID);
			ps.setString(2, "99990000000102");
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue("no transaction row with its line", rs.next());
				assertEquals(123455, rs.getInt(1));
				assertEquals(0, new BigDecimal("2400").compareTo(rs.getBigDecimal(2)));
				assertEquals("Wool coats", rs.getString(3));
			}
		}
		assertMoved(file, "completed");
	}

	@Test
	public void movesAMalformedFileToErrorWithTheReasonLogged() throws Exception {
		File file = new File(WORK, "in/malformed.xml");
		// The document is cut off after an opening tag, so XML parsing fails before any import
		// takes place.
		Files.write(file.toPath(), "<lc_tnx_record><ref_id>".getBytes(StandardCharsets.UTF_8));

		String log = launch(file);

		assertTrue(log, log.endsWith("exit 1"));
		// The log must contain both the launcher's code E30117 and the parser's own message.
		assertTrue(log, log.contains("E30117") && log.contains("XML document structures must start and end"));
		assertMoved(file, "error");
	}

	@Test
	public void writesTheMT700OfANewImportLetterOfCredit() throws Exception {
		File file = new File(WORK, "in/lc_swift.xml");
		Files.copy(getClass().getResourceAsStream("/outgoing/lc_swift.xml"), file.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// The name follows the pattern reference_tnxid_SWIFT_MT700_1_of_1 under SWIFT_OUT. The
		// file is deleted first so that one left by an earlier run cannot pass the exists check.
		File mt700 = new File(SWIFT_OUT, "LC99990000000201_99990000000201_SWIFT_MT700_1_of_1");
		mt700.delete();

		String log = launch(file, "-Dinterface.name=swiftout");

		assertTrue(log, log.endsWith("exit 0"));
		assertTrue(mt700 + " not written", mt700.exists());
		String text = new String(Files.readAllBytes(mt700.toPath()), StandardCharsets.UTF_8);
		// The file is deleted right after it is read, so a failed assertion below does not leave
		// it behind for the next run.
		mt700.delete();
		// The message must start with the basic header block, carry an input block for message
		// type 700, and end with the closing of the text block.
		assertTrue(text, text.startsWith("{1:") && text.contains("{2:I700") && text.endsWith("-}"));
		for (String field : new String[] { ":27:1/1", ":40A:IRREVOCABLE", ":20:LC99990000000201", ":31C:261215",
				":40E:UCP LATEST VERSION", ":31D:270315SINGAPORE", ":50:DEMO CUSTOMER LTD\r\n1 HARBOUR ROAD",
				":59:LYON TEXTILES SA\r\nLYON", ":32B:USD125000,50", ":41D:ANY BANK\r\nBY PAYMENT", ":44C:270228",
				":45A:100 crates of machine parts", ":49:WITHOUT" }) {
			// Each expected field must be followed by CRLF, so its whole value is checked up to
			// the line end. Values with an inner CRLF are multi-line fields, such as a name
			// followed by an address line. Amounts use a comma as the decimal separator, so
			// 125000.50 in the resource is expected as 125000,50.
			assertTrue(field + " not in " + text, text.contains(field + "\r\n"));
		}
		assertMoved(file, "completed");
	}

	@Test
	public void writesTheMT700OfANewStandbyLetterOfCredit() throws Exception {
		File file = new File(WORK, "in/si_swift.xml");
		String xml = new String(Files.readAllBytes(Paths.get(getClass().getResource("/outgoing/lc_swift.xml").toURI())),
				StandardCharsets.UTF_8);
		// Builds a standby letter of credit from the same resource. It renames the root element,
		// the product code and the reference, and turns tnx ids ending in 0201 into 0501, so the
		// output lands in the SI folder under the new names.
		Files.write(file.toPath(), xml.replace("lc_tnx_record>", "si_tnx_record>").replace(">LC<", ">SI<")
				.replace("LC99990000000201", "SI99990000000501").replace("0201<", "0501<").getBytes(StandardCharsets.UTF_8));
		File mt700 = new File("outgoing/swift/DEMOBANK/SI", "SI99990000000501_99990000000501_SWIFT_MT700_1_of_1");
		mt700.delete();

		String log = launch(file, "-Dinterface.name=swiftout");

		assertTrue(log, log.endsWith("exit 0"));
		assertTrue(mt700 + " not written", mt700.exists());
		String text = new String(Files.readAllBytes(mt700.toPath()), StandardCharsets.UTF_8);
		mt700.delete();
		for (String field : new String[] { ":20:SI99990000000501", ":32B:USD125000,50", ":59:LYON TEXTILES SA" }) {
			assertTrue(field + " not in " + text, text.contains(field + "\r\n"));
		}
		assertMoved(file, "completed");
	}

	@Test
	public void refusesAnMT700WithoutItsMandatoryBeneficiary() throws Exception {
		File file = new File(WORK, "in/lc_swift_nobene.xml");
		String xml = new String(Files.readAllBytes(Paths.get(getClass().getResource("/outgoing/lc_swift.xml").toURI())),
				StandardCharsets.UTF_8);
		// Removes everything from the opening beneficiary_name tag through the closing
		// beneficiary_dom tag. The regex dot does not match line breaks, so both elements must sit
		// on one line of the resource. The tnx id is changed to end in 0202 so this file cannot
		// clash with the MT700 of the first SWIFT test.
		Files.write(file.toPath(), xml.replaceAll("<beneficiary_name>.*</beneficiary_dom>", "")
				.replace("0201<", "0202<").getBytes(StandardCharsets.UTF_8));

		String log = launch(file, "-Dinterface.name=swiftout");

		assertTrue(log, log.endsWith("exit 1"));
		assertTrue(log, log.contains("The tag : 59 is mandatory, value is null."));
		// No MT700 may be written for the refused letter of credit.
		assertTrue(!new File(SWIFT_OUT, "LC99990000000202_99990000000202_SWIFT_MT700_1_of_1").exists());
		assertMoved(file, "error");
	}

	@Test
	public void writesTheMT707OfAnIncreaseOfTheLetterOfCreditHeld() throws Exception {
		// The template's slots are the tnx_id, the tnx_type_code, extra elements placed after the
		// type code, the amount and the expiry date. The same template serves both the issue and
		// the amendment.
		String lc = "<lc_tnx_record><brch_code>00001</brch_code><ref_id>" + AMD_REF_ID + "</ref_id><tnx_id>%s</tnx_id>"
				+ "<product_code>LC</product_code><tnx_type_code>%s</tnx_type_code>%s<tnx_stat_code>04</tnx_stat_code>"
				+ "<prod_stat_code>03</prod_stat_code><lc_cur_code>USD</lc_cur_code><lc_amt>%s</lc_amt>"
				+ "<iss_date>15/12/2026</iss_date><exp_date>%s</exp_date><expiry_place>SINGAPORE</expiry_place>"
				+ "<beneficiary_name>LYON TEXTILES SA</beneficiary_name><beneficiary_dom>LYON</beneficiary_dom>"
				+ "<issuing_bank><abbv_name>DEMOBANK</abbv_name><name>Demo Bank</name></issuing_bank>"
				+ "<narrative_description_goods>100 crates of machine parts</narrative_description_goods></lc_tnx_record>";
		File issued = new File(WORK, "in/lc_to_amend.xml");
		// The letter of credit is first imported through xmlin with type 01, 1000.00 and its first
		// expiry, so the amendment has an existing letter of credit to refer to.
		Files.write(issued.toPath(), String.format(lc, "99990000000301", "01", "", "1000.00", "15/03/2027")
				.getBytes(StandardCharsets.UTF_8));
		assertTrue(launch(issued).endsWith("exit 0"));
		// Type 03 with sub type 01 and a tnx_amt of 500.00 raises the amount from 1000.00 to
		// 1500.00. The amendment also gives the new expiry and amendment number 1.
		String amendment = String.format(lc, "99990000000302", "03", "<sub_tnx_type_code>01</sub_tnx_type_code>"
				+ "<tnx_cur_code>USD</tnx_cur_code><tnx_amt>500.00</tnx_amt><amd_no>1</amd_no>", "1500.00", "30/04/2027");
		File file = new File(WORK, "in/lc_amendment.xml");
		// The amendment date is added only to the file launched here. The undated case below
		// reuses the amendment string without it.
		Files.write(file.toPath(), amendment.replace("<iss_date>", "<amd_date>20/12/2026</amd_date><iss_date>")
				.getBytes(StandardCharsets.UTF_8));
		File mt707 = new File(SWIFT_OUT, AMD_REF_ID + "_99990000000302_SWIFT_MT707_1_of_1");
		mt707.delete();

		String log = launch(file, "-Dinterface.name=swiftout");

		assertTrue(log, log.endsWith("exit 0"));
		assertTrue(mt707 + " not written", mt707.exists());
		String text = new String(Files.readAllBytes(mt707.toPath()), StandardCharsets.UTF_8);
		mt707.delete();
		assertTrue(text, text.contains("{2:I707"));
		// :26E:1 comes from amd_no, :32B is the 500 increase, :34B is the new total of 1500, and
		// :31E is the new expiry. Whole amounts end in a bare comma, as in USD500.
		for (String field : new String[] { ":20:" + AMD_REF_ID, ":21:NONREF", ":31C:261215", ":30:261220", ":26E:1",
				":59:LYON TEXTILES SA\r\nLYON", ":31E:270430", ":32B:USD500,", ":34B:USD1500," }) {
			assertTrue(field + " not in " + text, text.contains(field + "\r\n"));
		}
		// This is an increase, so the decrease amount field 33B must be absent.
		assertFalse(text, text.contains(":33B:"));
		assertMoved(file, "completed");

		// no date of amendment: the mandatory tag 30 fails the run
		File undated = new File(WORK, "in/lc_amendment_undated.xml");
		// A different tnx id ending in 0303 keeps this run's file names apart from the successful
		// amendment's.
		Files.write(undated.toPath(), amendment.replace("0302<", "0303<").getBytes(StandardCharsets.UTF_8));
		log = launch(undated, "-Dinterface.name=swiftout");
		assertTrue(log, log.endsWith("exit 1") && log.contains("The tag : 30 is mandatory, value is null."));
		assertMoved(undated, "error");
	}

	@Test
	public void writesTheMT760OfANewGuarantee() throws Exception {
		// The template's first slot is the tnx_id and its second holds an optional beneficiary
		// element. Leaving it empty produces the file without a beneficiary that is refused
		// further down.
		String bg = "<bg_tnx_record><brch_code>00001</brch_code><ref_id>BG99990000000401</ref_id><tnx_id>%s</tnx_id>"
				+ "<product_code>BG</product_code><tnx_type_code>01</tnx_type_code><tnx_stat_code>04</tnx_stat_code>"
				+ "<prod_stat_code>03</prod_stat_code><bg_cur_code>EUR</bg_cur_code><bg_amt>50000.00</bg_amt>"
				+ "<iss_date>15/12/2026</iss_date><exp_date>31/12/2027</exp_date><issuing_bank_type_code>01</issuing_bank_type_code>"
				+ "<applicant_name>DEMO CUSTOMER LTD</applicant_name>%s"
				+ "<recipient_bank><abbv_name>DEMOBANK</abbv_name><name>Demo Bank</name></recipient_bank>"
				+ "<narrative_additional_instructions>Performance of contract 2026-77</narrative_additional_instructions></bg_tnx_record>";
		File file = new File(WORK, "in/bg_swift.xml");
		Files.write(file.toPath(), String.format(bg, "99990000000401", "<beneficiary_name>LYON TEXTILES SA"
				+ "</beneficiary_name>").getBytes(StandardCharsets.UTF_8));
		// Guarantee messages are written under the BG folder, not SWIFT_OUT.
		File mt760 = new File("outgoing/swift/DEMOBANK/BG", "BG99990000000401_99990000000401_SWIFT_MT760_1_of_1");
		mt760.delete();

		String log = launch(file, "-Dinterface.name=swiftout");

		assertTrue(log, log.endsWith("exit 0"));
		assertTrue(mt760 + " not written", mt760.exists());
		String text = new String(Files.readAllBytes(mt760.toPath()), StandardCharsets.UTF_8);
		mt760.delete();
		assertTrue(text, text.contains("{2:I760"));
		for (String field : new String[] { ":27:1/1", ":20:BG99990000000401", ":23:ISSUE", ":30:261215", ":40C:NONE",
				":77C:BENEFICIARY LYON TEXTILES SA\r\nAPPLICANT DEMO CUSTOMER LTD\r\nAMOUNT EUR 50000,\r\nEXPIRY 271231" }) {
			assertTrue(field + " not in " + text, text.contains(field + "\r\n"));
		}
		assertMoved(file, "completed");

		// its amendment: the new amount and expiry, as an MT767
		File amendment = new File(WORK, "in/bg_amendment.xml");
		// The amendment is derived from the same template. It uses type 03, raises the amount to
		// 65000.00, moves the expiry, and inserts amendment number 2 with its date. It keeps the
		// reference, so its MT767 is named with that reference and the new tnx id.
		Files.write(amendment.toPath(), String.format(bg, "99990000000403", "").replace("<tnx_type_code>01<",
				"<tnx_type_code>03<").replace("50000.00", "65000.00").replace("31/12/2027", "30/06/2028")
				.replace("<iss_date>", "<amd_no>2</amd_no><amd_date>10/01/2027</amd_date><iss_date>")
				.getBytes(StandardCharsets.UTF_8));
		File mt767 = new File("outgoing/swift/DEMOBANK/BG", "BG99990000000401_99990000000403_SWIFT_MT767_1_of_1");
		mt767.delete();
		log = launch(amendment, "-Dinterface.name=swiftout");
		assertTrue(log, log.endsWith("exit 0") && mt767.exists());
		text = new String(Files.readAllBytes(mt767.toPath()), StandardCharsets.UTF_8);
		mt767.delete();
		// Here the fields are checked as one consecutive run, so their order is asserted as well
		// as their values.
		assertTrue(text, text.contains("{2:I767") && text.contains(":20:BG99990000000401\r\n:23:ISSUE\r\n:26E:2\r\n"
				+ ":30:270110\r\n:77C:NEW AMOUNT EUR 65000,\r\nNEW EXPIRY 280630\r\n"));

		// no beneficiary: the mandatory details of the guarantee (77C) fail the run
		File nobene = new File(WORK, "in/bg_swift_nobene.xml");
		// An empty second slot leaves out the beneficiary element.
		Files.write(nobene.toPath(), String.format(bg, "99990000000402", "").getBytes(StandardCharsets.UTF_8));
		log = launch(nobene, "-Dinterface.name=swiftout");
		assertTrue(log, log.endsWith("exit 1") && log.contains("The tag : 77C is mandatory, value is null."));
		assertMoved(nobene, "error");
	}

	@Test
	public void registersAndUpdatesTheCustomerThatTheMobileHubSends() throws Exception {
		// The template's slots are the company name and an extra element placed at the end of the
		// customer.
		String customer = "<customers><customer><abbv_name>" + MOBI_CUSTOMER + "</abbv_name><name>%s</name>"
				+ "<company_type>03</company_type><owner_id>1</owner_id><reference>MOBICORP9901</reference>"
				+ "<actv_flag>A</actv_flag><language>en</language><country>SG</country>%s</customer></customers>";
		File file = new File(WORK, "in/mobi_customer.xml");
		Files.write(file.toPath(), String.format(customer, "Mobi Corporate Ltd", "").getBytes(StandardCharsets.UTF_8));
		assertTrue(launch(file, "-Dinterface.name=mhubportalcustomerin").endsWith("exit 0"));
		assertMoved(file, "completed");
		// The same path is written again after the first run moved the file away. The abbreviation
		// is unchanged, so the second run updates the customer that the first run registered.
		Files.write(file.toPath(), String.format(customer, "Mobi Corporate Pte Ltd",
				"<default_contract>true</default_contract>").getBytes(StandardCharsets.UTF_8));
		assertTrue(launch(file, "-Dinterface.name=mhubportalcustomerin").endsWith("exit 0"));
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select c.name, c.type, r.bank_abbv_name, r.reference,"
						+ " r.default_reference from GTP_COMPANY c join GTP_CUSTOMER_REFERENCE r on r.customer_id ="
						+ " c.company_id where c.abbv_name = ?")) {
			ps.setString(1, MOBI_CUSTOMER);
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue("no customer with its reference", rs.next());
				assertEquals("Mobi Corporate Pte Ltd", rs.getString(1));
				assertEquals("03", rs.getString(2));
				// The file names no bank, so the expected DEMOBANK comes from the importing side.
				assertEquals("DEMOBANK", rs.getString(3));
				assertEquals("MOBICORP9901", rs.getString(4));
				// The update's default_contract true is stored as "Y" in default_reference.
				assertEquals("Y", rs.getString(5));
			}
		}

		File nameless = new File(WORK, "in/mobi_nameless.xml");
		// Replacing the abbreviation with an empty string leaves an empty abv_name element, which
		// the run must refuse.
		Files.write(nameless.toPath(), String.format(customer, "Nameless Ltd", "").replace(MOBI_CUSTOMER, "")
				.getBytes(StandardCharsets.UTF_8));
		String log = launch(nameless, "-Dinterface.name=mhubportalcustomerin");
		assertTrue(log, log.endsWith("exit 1") && log.contains("Missing data company abbreviated name"));
		assertMoved(nameless, "error");
	}

	@Test
	public void registersACustomerThatTheMobileHubSendsWithoutTypeAsACorporate() throws Exception {
		File file = new File(WORK, "in/mobi_untyped.xml");
		// Unlike the template above, this customer has no company_type element.
		Files.write(file.toPath(), ("<customers><customer><abbv_name>" + UNTYPED_CUSTOMER + "</abbv_name><name>Untyped Ltd</name>"
				+ "<owner_id>1</owner_id><reference>MOBICORP9801</reference><actv_flag>A</actv_flag><language>en</language>"
				+ "<country>SG</country></customer></customers>").getBytes(StandardCharsets.UTF_8));
		assertTrue(launch(file, "-Dinterface.name=mhubportalcustomerin").endsWith("exit 0"));
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select type from GTP_COMPANY where abbv_name = ?")) {
			ps.setString(1, UNTYPED_CUSTOMER);
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue("no customer", rs.next());
				// The customer is stored with type 03, the same type that the typed customer sends
				// explicitly.
				assertEquals("03", rs.getString(1));
			}
		}
	}

	@Test
	public void reportsAnMT798SetOnTheLetterOfCreditWithTheFilesOfTheAttachmentsFolder() throws Exception {
		// The letter of credit is imported first so that the MT798 below can point to REF_ID.
		File lc = new File(WORK, "in/lc_for_mt798.xml");
		Files.copy(getClass().getResourceAsStream("/incoming/lc_tnx_record.xml"), lc.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		assertTrue(launch(lc).endsWith("exit 0"));
		File attachments = new File(WORK, "attachments");
		attachments.mkdirs();
		// This is the only file in the attachments folder, and the query below expects it to be
		// stored with its name and bytes.
		Files.write(new File(attachments, "bill_of_lading.txt").toPath(), "BL 4471".getBytes(StandardCharsets.UTF_8));
		// The set carries a basic header, an output block for message type 798, then the 798
		// fields. The %s after :12: is the sub-message type, :21A: points to REF_ID, and :21P:
		// gives the reference that must become bo_ref_id. The embedded fields follow after that.
		String set = "{1:F01BANKSGSGAXXX0000000000}{2:O7981200261215DEMOGB22AXXX00000000002612151200N}{4:\r\n"
				+ ":20:99990000000301\r\n:12:%s\r\n:77E:\r\n:27A:1/1\r\n:21A:" + REF_ID + "\r\n:21P:BOLC7360099\r\n"
				+ ":20:BOLC7360099\r\n:21:" + REF_ID + "\r\n:79:MT736 of " + REF_ID + "\r\n-}";
		File file = new File(WORK, "in/mt798_736.txt");
		Files.write(file.toPath(), String.format(set, "736").getBytes(StandardCharsets.UTF_8));

		// The attachments folder is passed as a program argument after file=, not as a system
		// property.
		String log = launch(file, "-Dinterface.name=swiftmt798in", "attachments=" + attachments);

		assertTrue(log, log.endsWith("exit 0"));
		assertMoved(file, "completed");
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select t.bo_ref_id, a.file_name, a.file_attachment"
						+ " from GTP_PRODUCT_LC_TNX t join GTP_ATTACHMENT_TNX a on a.ref_id = t.ref_id and a.tnx_id ="
						+ " t.tnx_id where t.ref_id = ? and t.tnx_type_code = '15'")) {
			ps.setString(1, REF_ID);
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue("no reporting with its attachment", rs.next());
				assertEquals("BOLC7360099", rs.getString(1));
				assertEquals("bill_of_lading.txt", rs.getString(2));
				assertEquals("BL 4471", new String(rs.getBytes(3), StandardCharsets.UTF_8));
			}
		}

		// The same set with sub-type 735 fails because no stylesheet exists for it. The error
		// shows that the lookup path is built from the sub-type.
		File unknown = new File(WORK, "in/mt798_735.txt");
		Files.write(unknown.toPath(), String.format(set, "735").getBytes(StandardCharsets.UTF_8));
		log = launch(unknown, "-Dinterface.name=swiftmt798in", "attachments=" + attachments);
		assertTrue(log, log.endsWith("exit 1") && log.contains("Unable to find resource in classpath: /xsl/incoming/swift/MT735"));
		assertMoved(unknown, "error");
	}

	@Test
	public void savesTheTMAMessageOfTheTradeServicesUtilityAndKeepsOneThatFailsItsSchema() throws Exception {
		// The template's only slot is the transaction id. The same value also appears inside the
		// stored narrative.
		String tma = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Document xmlns=\"urn:iso:std:iso:20022:tech:xsd:"
				+ "tsmt.018.001.03\"><FullPushThrghRpt><RptId><Id>RPT-9901</Id><CreDtTm>2026-12-15T10:00:00</CreDtTm></RptId>"
				+ "<TxId><Id>%s</Id></TxId><PushdThrghBaseln><PurchsOrdrRef><Id>PO-9901</Id><DtOfIsse>2026-12-01</DtOfIsse>"
				+ "</PurchsOrdrRef><Buyr><Nm>Demo Customer</Nm><PrtryId><Id>DEMOCUST</Id></PrtryId></Buyr><Sellr><Nm>Lyon "
				+ "Textiles SA</Nm></Sellr><BuyrBk><BIC>DEMOGB2LXXX</BIC></BuyrBk><SellrBk><BIC>LYONFRPPXXX</BIC></SellrBk><Goods>"
				+ "<LineItmsTtlAmt Ccy=\"USD\">12500.00</LineItmsTtlAmt><TtlNetAmt Ccy=\"USD\">12500.00</TtlNetAmt></Goods>"
				+ "<PmtTerms><Pctg>100</Pctg></PmtTerms></PushdThrghBaseln><BuyrBkCtctPrsn><Nm>Trade desk</Nm></BuyrBkCtctPrsn>"
				+ "</FullPushThrghRpt></Document>";
		// These messages have no fixed reference, so deleteOwnRows does not cover them. Rows from
		// earlier runs are removed here by the TID-99 prefix, and kept messages by output type 09,
		// before the run starts.
		try (Connection con = DriverManager.getConnection(URL, "postgres", "")) {
			for (String table : new String[] { "GTP_PRODUCT_NARRATIVE_TNX", "GTP_PRODUCT_BANK_TNX", "GTP_PRODUCT_BANK",
					"GTP_PRODUCT_TM" }) {
				con.createStatement().executeUpdate("delete from " + table + " where ref_id in (select ref_id from "
						+ "GTP_PRODUCT_TM_TNX where tid like 'TID-99%')");
			}
			con.createStatement().executeUpdate("delete from GTP_PRODUCT_TM_TNX where tid like 'TID-99%'");
			con.createStatement().executeUpdate("delete from GTP_OUTPUT_KEYS where type_code = '09'");
		}
		File file = new File(WORK, "in/tsmt018.xml");
		Files.write(file.toPath(), String.format(tma, "TID-9901").getBytes(StandardCharsets.UTF_8));

		String log = launch(file, "-Dinterface.name=tsu2openaccount");

		assertTrue(log, log.endsWith("exit 0"));
		assertMoved(file, "completed");
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select t.message_type, t.po_ref_id, t.buyer_name, t.seller_bank_bic,"
						+ " t.cur_code, t.ordered_amt, t.company_name, n.text, m.tid from GTP_PRODUCT_TM_TNX t join"
						+ " GTP_PRODUCT_NARRATIVE_TNX n on n.ref_id = t.ref_id and n.tnx_id = t.tnx_id and n.type_code = '16'"
						+ " join GTP_PRODUCT_TM m on m.ref_id = t.ref_id where t.tid = ?")) {
			ps.setString(1, "TID-9901");
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue("no TSU message with its narrative and master", rs.next());
				assertEquals("018", rs.getString(1));
				assertEquals("PO-9901", rs.getString(2));
				assertEquals("Demo Customer", rs.getString(3));
				assertEquals("LYONFRPPXXX", rs.getString(4));
				assertEquals("USD", rs.getString(5));
				assertEquals(0, new BigDecimal("12500").compareTo(rs.getBigDecimal(6)));
				// The message names no company, and the saved transaction is expected to carry
				// DEMOBANK.
				assertEquals("DEMOBANK", rs.getString(7));
				assertTrue(rs.getString(8), rs.getString(8).contains("<TxId><Id>TID-9901</Id></TxId>"));
				assertEquals("TID-9901", rs.getString(9));
			}
		}

		// a transaction id longer than the schema's 35 characters: the message is kept as failing its schema
		File invalid = new File(WORK, "in/tsmt018_invalid.xml");
		// TID-99 followed by 40 zeros is 46 characters, above the schema's limit of 35.
		Files.write(invalid.toPath(), String.format(tma, "TID-99" + String.join("", java.util.Collections.nCopies(40, "0")))
				.getBytes(StandardCharsets.UTF_8));
		// The exit code is not checked here. The test only needs the file to go to error and the
		// message to be kept.
		launch(invalid, "-Dinterface.name=tsu2openaccount");
		assertMoved(invalid, "error");
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select k.message_type, k.sub_type_code, c.content from"
						+ " GTP_OUTPUT_KEYS k join GTP_OUTPUT_CONTENT c on c.output_id = k.output_id where k.type_code = '09'")) {
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue("the message that fails its schema is not kept", rs.next());
				assertEquals("tsmt.018.001.03", rs.getString(1));
				assertEquals("01", rs.getString(2));
				// Only the start of the long id is checked, which is enough to tell this message
				// apart.
				assertTrue(new String(rs.getBytes(3), StandardCharsets.UTF_8).contains("TID-990000"));
			}
		}
	}

	@Test
	public void importsTheExchangeRatesThatTheTreasurySystemPublishes() throws Exception {
		// The template's only slot is the buy rate. The sell rate is fixed at 2.86.
		String rates = "<exchange_rate_records><exchange_rate_record><brch_code>00001</brch_code><bank_abbv_name>DEMOBANK"
				+ "</bank_abbv_name><iso_code>SGD</iso_code><base_iso_code>GBP</base_iso_code><paty_val>1</paty_val><buy_tt_rate>"
				+ "%s</buy_tt_rate><sell_tt_rate>2.86</sell_tt_rate></exchange_rate_record></exchange_rate_records>";
		// This query is reused for the failing file, with GBP replaced by EUR.
		String query = "select buy_tt_rate, mid_tt_rate, sell_tt_rate from GTP_XCH_RATES where bank_abbv_name = 'DEMOBANK' "
				+ "and iso_code = 'SGD' and base_iso_code = 'GBP'";
		// Rate rows are not covered by deleteOwnRows, so the pair's row is deleted before the run.
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement("delete from GTP_XCH_RATES where bank_abbv_name = 'DEMOBANK' "
						+ "and iso_code = 'SGD' and base_iso_code = 'GBP'")) {
			ps.executeUpdate();
		}
		File file = new File(WORK, "in/opics_rates.xml");
		// A buy rate of 2.82 with the template's sell rate of 2.86 gives an expected middle rate
		// of (2.82 + 2.86) / 2 = 2.84.
		Files.write(file.toPath(), String.format(rates, "2.82").getBytes(StandardCharsets.UTF_8));

		String log = launch(file, "-Dinterface.name=opics2portal");

		assertTrue(log, log.endsWith("exit 0"));
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement(query)) {
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue("no rate row", rs.next());
				assertEquals(0, new BigDecimal("2.82").compareTo(rs.getBigDecimal(1)));
				// no middle rate in the message: the middle of the buy and sell rates
				assertEquals(0, new BigDecimal("2.84").compareTo(rs.getBigDecimal(2)));
				assertEquals(0, new BigDecimal("2.86").compareTo(rs.getBigDecimal(3)));
			}
		}
		assertMoved(file, "completed");

		// a buy rate that is no number: nothing imported, the file goes to error
		File invalid = new File(WORK, "in/opics_rates_invalid.xml");
		// The base currency is switched to EUR, so any row found under EUR can only have come from
		// this invalid file.
		Files.write(invalid.toPath(), String.format(rates, "abc").replace("GBP", "EUR").getBytes(StandardCharsets.UTF_8));
		launch(invalid, "-Dinterface.name=opics2portal");
		assertMoved(invalid, "error");
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement(query.replace("GBP", "EUR"));
				ResultSet rs = ps.executeQuery()) {
			assertFalse("a rate that is no number is imported", rs.next());
		}
	}

	@Test
	public void importsTheCodeDataOfTheFile() throws Exception {
		// The template's slot is code_val. The company and product are both the wildcard "*".
		String code = "<codes><code><brch_code>00001</brch_code><company_id>*</company_id><product_code>*</product_code>"
				+ "<language>en</language><code_id>N099</code_id><code_val>%s</code_val><short_desc>Launcher code</short_desc>"
				+ "<long_desc>Launcher code data</long_desc><in_use>Y</in_use></code></codes>";
		File file = new File(WORK, "in/codes.xml");
		// Code data goes through the default xmlin interface.
		Files.write(file.toPath(), String.format(code, "LC1").getBytes(StandardCharsets.UTF_8));

		String log = launch(file);

		assertTrue(log, log.endsWith("exit 0"));
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select code_val, short_desc, sub_product_code, in_use_flag,"
						+ " wild_card_ind from GTP_CODE_DATA where code_id = 'N099'");
				ResultSet rs = ps.executeQuery()) {
			assertTrue("no code row", rs.next());
			assertEquals("LC1", rs.getString(1));
			assertEquals("Launcher code", rs.getString(2));
			assertEquals("*", rs.getString(3));
			assertEquals("Y", rs.getString(4));
			// For this file, where both company_id and product_code are "*", the stored
			// wild_card_ind is expected to be "3".
			assertEquals("3", rs.getString(5));
		}
		assertMoved(file, "completed");

		// a code value longer than its column: nothing imported, the file goes to error
		File invalid = new File(WORK, "in/codes_invalid.xml");
		// This value is 40 characters long, above the 35 that the comment allows.
		Files.write(invalid.toPath(), String.format(code, "V-LONGER-THAN-THE-THIRTY-FIVE-CHARACTERS")
				.getBytes(StandardCharsets.UTF_8));
		assertTrue(launch(invalid).endsWith("exit 1"));
		assertMoved(invalid, "error");
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select count(*) from GTP_CODE_DATA where code_id = 'N099'");
				ResultSet rs = ps.executeQuery()) {
			rs.next();
			// A count of one means only the row from the first import remains, and the invalid
			// file added nothing.
			assertEquals(1, rs.getInt(1));
		}

		// a file that cannot be moved to the completed folder (its parent is a file) fails the run and goes to error,
		// so that no later run imports it again
		File blocked = new File(WORK, "blocked");
		// An empty regular file stands where a folder is needed, so no completed folder can be
		// created beneath it.
		Files.write(blocked.toPath(), new byte[0]);
		File again = new File(WORK, "in/codes_again.xml");
		Files.write(again.toPath(), String.format(code, "LC1").getBytes(StandardCharsets.UTF_8));
		// This run passes the blocked completed folder in the place of the interface argument,
		// after the default -Dcompleted.directory on the command line.
		assertTrue(launch(again, "-Dcompleted.directory=" + new File(blocked, "completed")).endsWith("exit 1"));
		assertMoved(again, "error");
	}

	@Test
	public void importsTheEntitlementsOfACustomerWithTheirSubsidiaries() throws Exception {
		// Company 530 and the LNCHTRADE code are fixed, and teardown deletes the rows by that
		// code. The second slot holds the subsidiary elements.
		String entitlement = "<entitlements><entitlement><company_id>530</company_id><entitlement_code>%s</entitlement_code>"
				+ "<entitlement_description>Trade desks</entitlement_description><active_flag>Y</active_flag><subsidiaries>%s"
				+ "</subsidiaries></entitlement></entitlements>";
		// %1$s repeats the subsidiary code in its description, so LYON gets the description "Desk
		// LYON".
		String subsidiary = "<subsidiary><subsidiary_code>%s</subsidiary_code><subsidiary_description>Desk %1$s"
				+ "</subsidiary_description></subsidiary>";
		String query = "select e.entitlement_description, s.subsidiary_code from GTP_COMPANY_ENTITLEMENT e join"
				+ " GTP_SUBSIDIARY_ENTITLEMENT s on s.company_id = e.company_id and s.entitlement_code = e.entitlement_code"
				+ " where e.company_id = 530 and e.entitlement_code = 'LNCHTRADE' order by s.subsidiary_code";
		File file = new File(WORK, "in/entitlements.xml");
		Files.write(file.toPath(), String.format(entitlement, "LNCHTRADE", String.format(subsidiary, "LYON")
				+ String.format(subsidiary, "PARIS")).getBytes(StandardCharsets.UTF_8));
		// The first import stores two subsidiaries, LYON and PARIS.
		assertTrue(launch(file).endsWith("exit 0"));
		// imported again with one subsidiary: the entitlement's subsidiaries are replaced
		Files.write(file.toPath(), String.format(entitlement, "LNCHTRADE", String.format(subsidiary, "NICE"))
				.getBytes(StandardCharsets.UTF_8));
		String log = launch(file);

		assertTrue(log, log.endsWith("exit 0"));
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement(query);
				ResultSet rs = ps.executeQuery()) {
			assertTrue("no entitlement with its subsidiary", rs.next());
			assertEquals("Trade desks", rs.getString(1));
			assertEquals("NICE", rs.getString(2));
			// Only NICE may remain, so LYON and PARIS must be gone after the second import.
			assertFalse("the subsidiaries imported before are kept", rs.next());
		}
		assertMoved(file, "completed");

		// an entitlement code longer than its field: nothing imported, the file goes to error
		File invalid = new File(WORK, "in/entitlements_invalid.xml");
		// The empty second slot sends no subsidiaries, so the refusal can only come from the
		// entitlement code.
		Files.write(invalid.toPath(), String.format(entitlement, "LNCHTRADE-TOO-LONG", "").getBytes(StandardCharsets.UTF_8));
		assertTrue(launch(invalid).endsWith("exit 1"));
		assertMoved(invalid, "error");
	}

	@Test
	public void importsACustomerWithItsAdministratorThenAUserOfItAndRefusesTheCustomerAgain() throws Exception {
		// The only slot is the company name. The second import changes only the name, so any
		// change would show in the check at the end.
		String company = "<company_details><company><abbv_name>" + IMPORTED_COMPANY + "</abbv_name><name>%s</name><type>03"
				+ "</type><owner_abbv_name>UOBGRP</owner_abbv_name><actv_flag>A</actv_flag><language>en</language><dual_control>"
				+ "01</dual_control><address_line_1>2 Launcher Road</address_line_1></company><user><login_id>ADMIN</login_id>"
				+ "<first_name>Launcher</first_name><last_name>Administrator</last_name><email>admin@lnchcorp.example</email>"
				+ "</user><customer_references><reference_record><brch_code>00001</brch_code><bank_abbv_name>UOBS"
				+ "</bank_abbv_name><reference>LNCHCORP01</reference><description>Launcher Corp at UOB Singapore</description>"
				+ "<default_reference>Y</default_reference></reference_record></customer_references><roles><company_role>"
				+ "<role_id>2</role_id><rolename>CUSTOMER_USER</rolename><roledest>03</roledest><roletype>01</roletype>"
				+ "</company_role></roles><attached_banks><bank_id>132</bank_id></attached_banks><operation_type>01"
				+ "</operation_type></company_details>";
		// The user refers to IMPORTED_COMPANY by abbreviation, so the company file must be
		// imported first.
		String user = "<user_details><user><login_id>LNCHUSER</login_id><first_name>Launcher</first_name><last_name>User"
				+ "</last_name><company_abbv_name>" + IMPORTED_COMPANY + "</company_abbv_name><email>user@lnchcorp.example"
				+ "</email><actv_flag>A</actv_flag></user><user_roles><group_set><group_abbv_name>global</group_abbv_name>"
				+ "<user_role><role_id>2</role_id><rolename>CUSTOMER_USER</rolename><roledest>03</roledest><roletype>01"
				+ "</roletype></user_role></group_set></user_roles><operation_type>01</operation_type></user_details>";
		File companyFile = new File(WORK, "in/company.xml");
		Files.write(companyFile.toPath(), String.format(company, "Launcher Corp").getBytes(StandardCharsets.UTF_8));
		String log = launch(companyFile);
		assertTrue(log, log.endsWith("exit 0"));
		assertMoved(companyFile, "completed");
		File userFile = new File(WORK, "in/user.xml");
		Files.write(userFile.toPath(), user.getBytes(StandardCharsets.UTF_8));
		log = launch(userFile);
		assertTrue(log, log.endsWith("exit 0"));
		assertMoved(userFile, "completed");

		try (Connection con = DriverManager.getConnection(URL, "postgres", "")) {
			// The two scalar subqueries count the company's link to bank 132 and its user
			// profiles, while the join requires its customer reference.
			try (PreparedStatement ps = con.prepareStatement("select c.name, c.country, c.base_cur_code, r.reference,"
					+ " (select count(*) from GTP_CUSTOMER_BANK b where b.customer_id = c.company_id and b.bank_id = 132),"
					+ " (select count(*) from GTP_USER_PROFILE p where p.company_name = c.abbv_name) from GTP_COMPANY c"
					+ " join GTP_CUSTOMER_REFERENCE r on r.customer_id = c.company_id where c.abbv_name = ?")) {
				ps.setString(1, IMPORTED_COMPANY);
				try (ResultSet rs = ps.executeQuery()) {
					assertTrue("no customer with its reference", rs.next());
					assertEquals("Launcher Corp", rs.getString(1));
					// no country or currency in the file: the owner's (UOBGRP, Singapore)
					assertEquals("SG", rs.getString(2));
					assertEquals("SGD", rs.getString(3));
					assertEquals("LNCHCORP01", rs.getString(4));
					// One link to the bank whose id was listed in attached_banks.
					assertEquals(1, rs.getInt(5));
					assertEquals("no home page", 1, rs.getInt(6));
				}
			}
			// The left join counts a user with no roles as 0 instead of dropping the user.
			// Ordering by login_id puts ADMIN before LNCHUSER.
			try (PreparedStatement ps = con.prepareStatement("select u.login_id, u.first_name, u.password_value, count("
					+ "r.role_id) from GTP_USER u join GTP_COMPANY c on c.company_id = u.company_id left join"
					+ " GTP_USER_GROUP_ROLE r on r.user_id = u.user_id where c.abbv_name = ? group by u.login_id,"
					+ " u.first_name, u.password_value order by u.login_id")) {
				ps.setString(1, IMPORTED_COMPANY);
				try (ResultSet rs = ps.executeQuery()) {
					assertTrue("no administrator", rs.next());
					assertEquals("ADMIN", rs.getString(1));
					assertEquals("Launcher", rs.getString(2));
					assertTrue("no password", rs.getString(3) != null && !rs.getString(3).isEmpty());
					assertEquals("the administrator's role", 1, rs.getInt(4));
					assertTrue("no user", rs.next());
					assertEquals("LNCHUSER", rs.getString(1));
					assertTrue("no password", rs.getString(3) != null && !rs.getString(3).isEmpty());
					assertEquals("the user's role", 1, rs.getInt(4));
				}
			}
		}

		// the same customer again: the file's check refuses it (CFB_ERROR_18), the file goes to error, nothing changes
		File again = new File(WORK, "in/company_again.xml");
		// The same abbreviation with a different name, so a row that was changed would show Other
		// Corp.
		Files.write(again.toPath(), String.format(company, "Other Corp").getBytes(StandardCharsets.UTF_8));
		log = launch(again);
		assertTrue(log, log.endsWith("exit 1") && log.contains("The company already exists."));
		assertMoved(again, "error");
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select count(*), max(name) from GTP_COMPANY where abbv_name = ?")) {
			ps.setString(1, IMPORTED_COMPANY);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				assertEquals(1, rs.getInt(1));
				// One row, still carrying the first import's name.
				assertEquals("Launcher Corp", rs.getString(2));
			}
		}
	}

	/** a user file of operation 02 changes the user that a file of operation 01 made; the user's password stays */
	@Test
	public void importsAUserThenItsUpdate() throws Exception {
		// The template's slots are the first name and the operation type, which is 01 to create
		// and 02 to change.
		String user = "<user_details><user><login_id>LNCHUPD</login_id><first_name>%s</first_name><last_name>User</last_name>"
				+ "<company_abbv_name>DEMOCUST</company_abbv_name><email>upd@democust.example</email><language>en</language>"
				+ "<cur_code>EUR</cur_code><time_zone>Europe/London</time_zone><actv_flag>A</actv_flag></user><user_roles>"
				+ "<group_set><group_abbv_name>global</group_abbv_name><user_role><role_id>2</role_id><rolename>CUSTOMER_USER"
				+ "</rolename><roledest>03</roledest><roletype>01</roletype></user_role></group_set></user_roles><operation_type>"
				+ "%s</operation_type></user_details>";
		String query = "select first_name, password_value from GTP_USER where login_id = 'LNCHUPD'"
				+ " and company_abbv_name = 'DEMOCUST'";
		File file = new File(WORK, "in/user_update.xml");
		Files.write(file.toPath(), String.format(user, "Launcher", "01").getBytes(StandardCharsets.UTF_8));
		assertTrue(launch(file).endsWith("exit 0"));
		// The same file is written again after the first run moved it away. Only the first name
		// and the operation type differ.
		Files.write(file.toPath(), String.format(user, "Changed", "02").getBytes(StandardCharsets.UTF_8));
		String log = launch(file);
		assertTrue(log, log.endsWith("exit 0"));
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement(query);
				ResultSet rs = ps.executeQuery()) {
			assertTrue("no user", rs.next());
			assertEquals("Changed", rs.getString(1));
			// The update does not carry a password, and the stored one must still be present.
			assertTrue("no password", rs.getString(2) != null && !rs.getString(2).isEmpty());
		}
	}

	/**
	 * Splits the name at its first dot. For example, "lc_tnx_record.xml" gives "lc_tnx_record" and
	 * "xml", and the folder must then hold a file named lc_tnx_record.<14 digits>.xml. A name
	 * without a dot makes substring throw. The name is used as a regex unescaped, which works for
	 * the names in this class.
	 */
	private static void assertMoved(File file, String folder) throws Exception {
		String name = file.getName().substring(0, file.getName().indexOf('.'));
		String extension = file.getName().substring(file.getName().indexOf('.') + 1);
		assertTrue(file + " still there", !file.exists());
		assertTrue(file + " not in " + folder, Files.list(Paths.get(WORK.getPath(), folder))
				.anyMatch(p -> p.getFileName().toString().matches(name + "\\.\\d{14}\\." + extension)));
	}

	/** Runs BatchLauncher's main with file=<file>; returns its output followed by "exit <code>". */
	private static String launch(File file) throws Exception {
		// xmlin is the default interface for launches that name no other.
		return launch(file, "-Dinterface.name=xmlin");
	}

	/** The same, with the interface named by the system property given (-Dinterface.name=...) and other arguments. */
	private static String launch(File file, String interfaceName, String... arguments) throws Exception {
		// The child runs on the same Java installation and classpath as the test, so it sees the
		// test resources and the launcher's classes.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Options placed before the class name become system properties of the child, while file=
		// and any extra arguments follow as program arguments. The interface option sits after the
		// two folder options.
		List<String> command = new ArrayList<>(Arrays.asList(java, "-cp",
				System.getProperty("java.class.path"), "-Dcompleted.directory=" + new File(WORK, "completed"),
				"-Derror.directory=" + new File(WORK, "error"), interfaceName, BatchLauncher.class.getName(),
				"file=" + file));
		command.addAll(Arrays.asList(arguments));
		// Standard error is merged into standard output so the returned log holds both, such as
		// the validation messages that the tests look for.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = process.getInputStream()) {
			byte[] buffer = new byte[8192];
			// The loop stops when read returns -1 at the end of the stream. The whole output is
			// read before waitFor, so the child never blocks on a full pipe.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		}
		// The output is trimmed so the exit line always comes last. For example, output "done\n"
		// with code 0 gives "done\nexit 0", which the tests check with endsWith.
		return new String(out.toByteArray(), StandardCharsets.UTF_8).trim() + "\nexit " + process.waitFor();
	}

	@Test
	public void writesTheImportOpenAccountOfTheTMAReportToThisBankForTheBank() throws Exception {
		// a report naming this bank (config/incoming/bic.txt) as the buyer's bank: TM2OAGenerator makes the buyer's
		// import open account and generateXml (productxmlout) writes it in outgoing/product
		String tma = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Document xmlns=\"urn:iso:std:iso:20022:tech:xsd:tsmt.018.001.03\">"
				+ "<FullPushThrghRpt><RptId><Id>RPT-%1$s</Id><CreDtTm>2026-12-15T10:00:00</CreDtTm></RptId><TxId><Id>TID-%1$s</Id>"
				+ "</TxId><PushdThrghBaseln><PurchsOrdrRef><Id>PO-%1$s</Id><DtOfIsse>2026-12-01</DtOfIsse></PurchsOrdrRef><Buyr><Nm>"
				+ "Demo Customer</Nm><PrtryId><Id>%2$s</Id></PrtryId></Buyr><Sellr><Nm>Lyon Textiles SA</Nm></Sellr><BuyrBk><BIC>"
				+ "DEMOGB2LXXX</BIC></BuyrBk><SellrBk><BIC>LYONFRPPXXX</BIC></SellrBk><Goods><LineItmsTtlAmt Ccy=\"EUR\">4321.50"
				+ "</LineItmsTtlAmt><TtlNetAmt Ccy=\"EUR\">4321.50</TtlNetAmt></Goods><PmtTerms><Pctg>100</Pctg></PmtTerms>"
				+ "</PushdThrghBaseln><BuyrBkCtctPrsn><Nm>Trade desk</Nm></BuyrBkCtctPrsn></FullPushThrghRpt></Document>";
		// Dropping the first four hex digits of nanoTime leaves a varying id. No rows of this test
		// are cleaned up, so the id keeps its TID and purchase order reference apart from those of
		// earlier runs.
		String id = Long.toHexString(System.nanoTime()).substring(4);
		File file = new File(WORK, "in/tsmt018_io.xml");
		Files.write(file.toPath(), String.format(tma, id, "DEMOCUST").getBytes(StandardCharsets.UTF_8));
		String log = launch(file, "-Dinterface.name=tsu2openaccount");
		assertTrue(log, log.endsWith("exit 0"));
		String ref;
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select ref_id, tnx_id, company_name, po_ref_id, total_cur_code,"
						+ " total_amt from GTP_PRODUCT_IO_TNX where tid = ?")) {
			ps.setString(1, "TID-" + id);
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue("no import open account", rs.next());
				// The written product file is named after the reference and tnx id of the saved
				// open account.
				ref = rs.getString(1) + "_" + rs.getString(2);
				assertEquals("DEMOCUST", rs.getString(3));
				assertEquals("PO-" + id, rs.getString(4));
				assertEquals("EUR", rs.getString(5));
				assertEquals(0, new BigDecimal("4321.50").compareTo(rs.getBigDecimal(6)));
			}
		}
		// The file is read from the relative outgoing/product folder under the working directory.
		String written = new String(Files.readAllBytes(Paths.get("outgoing/product", ref + ".xml")), StandardCharsets.UTF_8);
		assertTrue(written, written.contains("<product_code>IO</product_code>") && written.contains("<tid>TID-" + id + "</tid>")
				&& written.contains("<po_ref_id>PO-" + id + "</po_ref_id>") && written.contains("<total_cur_code>EUR<"));

		// a buyer that is no customer of the bank: no open account, the message goes to error
		Files.write(file.toPath(), String.format(tma, id + "X", "NOSUCHCUST").getBytes(StandardCharsets.UTF_8));
		log = launch(file, "-Dinterface.name=tsu2openaccount");
		assertTrue(log, log.endsWith("exit 1") && log.contains("Unknown company NOSUCHCUST"));
		try (Connection con = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = con.prepareStatement("select count(*) from GTP_PRODUCT_IO_TNX where tid = ?")) {
			ps.setString(1, "TID-" + id + "X");
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				// No open account may be saved for the unknown buyer.
				assertEquals(0, rs.getInt(1));
			}
		}
	}
}

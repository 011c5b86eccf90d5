/*
 * Imports an XML letter of credit through Launcher in a separate JVM, then checks in the database
 * the alerts stored for it. The database is migrated with TurbineTestDatabase first, and the rows
 * of the fixed reference are deleted both before and after the class, so reruns start clean. The
 * child process gets the test's own classpath and the interface name, completed and error folders
 * as system properties, and its merged output is kept to explain a failure.
 */
package com.oblatro.portal.interfaces.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import com.oblatro.portal.common.test.TurbineTestDatabase;
import com.oblatro.portal.interfaces.services.Launcher;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs Launcher (a new JVM from the folder that holds config/) with the ffdcalert interface over an XML letter of
 * credit: the transaction is imported and FFDCAlertHandler stores its submission (01) and calendar (02) alerts in
 * GTP_FFDC_ALERT before posting them (a failed post is only logged).
 */
public class FFDCAlertHandlerTest {

	/**
	 * The reference that the imported file, every cleanup and the query all use.
	 */
	private static final String REF_ID = "LC99990000000155";

	/**
	 * Tables cleared of REF_ID's rows before and after the class; each must have a ref_id column.
	 */
	private static final String[] TABLES = { "GTP_FFDC_ALERT", "GTP_PRODUCT_LC", "GTP_PRODUCT_LC_TNX",
			"GTP_PRODUCT_BANK", "GTP_PRODUCT_BANK_TNX", "GTP_PRODUCT_NARRATIVE", "GTP_PRODUCT_NARRATIVE_TNX",
			"GTP_PRODUCT_OBJECTDATA", "GTP_PRODUCT_OBJECTDATA_TNX" };

	/**
	 * Relative to the working directory, as is the configuration file read by connect.
	 */
	private static final File WORK = new File("target/ffdc-alert-test");

	/**
	 * Migration comes before the deletes because the tables may not exist yet.
	 */
	@BeforeClass
	public static void migrate() throws Exception {
		TurbineTestDatabase.migrate();
		deleteOwnRows();
		// The input file is written under in/; mkdirs does nothing when the folder exists.
		new File(WORK, "in").mkdirs();
	}

	/**
	 * Also called from migrate, so it runs both before and after the class.
	 */
	@AfterClass
	public static void deleteOwnRows() throws Exception {
		try (Connection con = connect()) {
			for (String table : TABLES) {
				try (PreparedStatement ps = con.prepareStatement("delete from " + table + " where ref_id = ?")) {
					ps.setString(1, REF_ID);
					ps.executeUpdate();
				}
			}
		}
	}

	@Test
	public void storesTheSubmissionAndCalendarAlertsOfTheImportedTransaction() throws Exception {
		File file = new File(WORK, "in/lc_ffdc.xml");
		// A minimal record; its tnx_id and product code must equal the values asserted below.
		Files.write(file.toPath(), ("<lc_tnx_record><brch_code>00001</brch_code><ref_id>" + REF_ID + "</ref_id>"
				+ "<tnx_id>99990000000155</tnx_id><product_code>LC</product_code><tnx_type_code>01</tnx_type_code>"
				+ "<tnx_stat_code>04</tnx_stat_code><prod_stat_code>03</prod_stat_code><lc_cur_code>USD</lc_cur_code>"
				+ "<lc_amt>1550.00</lc_amt><issuing_bank><abbv_name>DEMOBANK</abbv_name><name>Demo Bank</name>"
				+ "</issuing_bank><narrative_description_goods>12 pallets of tiles</narrative_description_goods>"
				+ "</lc_tnx_record>").getBytes(StandardCharsets.UTF_8));

		// The same Java installation as the test JVM runs the child.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// redirectErrorStream merges stderr into stdout, so reading stdout to its end drains the
		// child and cannot stall on a full stderr pipe.
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				"-Dinterface.name=ffdcalert", "-Dcompleted.directory=" + new File(WORK, "completed"),
				"-Derror.directory=" + new File(WORK, "error"), Launcher.class.getName(), "file=" + file)
						.redirectErrorStream(true).start();
		// Reading to end of stream returns once the child closes its output; waitFor then gives
		// its exit code, and a non-zero code fails with the log.
		String log = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);
		assertEquals(log, 0, process.waitFor());

		try (Connection con = connect();
				PreparedStatement ps = con.prepareStatement("select alert_type, product_code, tnx_id, alert_dttm"
						+ " from GTP_FFDC_ALERT where ref_id = ? order by alert_id")) {
			ps.setString(1, REF_ID);
			try (ResultSet rs = ps.executeQuery()) {
				// Ordered by alert_id, so alert 01 must have been stored before 02, and exactly
				// these two rows may exist.
				for (String alertType : new String[] { "01", "02" }) {
					assertTrue("no alert " + alertType + "\n" + log, rs.next());
					assertEquals(alertType, rs.getString(1));
					assertEquals("LC", rs.getString(2));
					assertEquals("99990000000155", rs.getString(3));
					assertTrue(rs.getTimestamp(4) != null);
				}
				assertFalse(rs.next());
			}
		}
	}

	/**
	 * Opens a connection with the same properties file that TurbineTestDatabase.migrate reads, so
	 * the checks see the migrated database.
	 */
	private static Connection connect() throws Exception {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream("config/incoming/TurbineResources.properties")) {
			properties.load(in);
		}
		String connection = "torque.dsfactory.default.connection.";
		return DriverManager.getConnection(properties.getProperty(connection + "url"),
				properties.getProperty(connection + "user"), properties.getProperty(connection + "password"));
	}
}

/*
 * Runs the BIC directory daemon once, synchronously, against a scratch folder tree under target,
 * then checks the bank rows it leaves in GTP_BANK_DATA and the folder it moves the input file to.
 * Before each test the folders are recreated empty and two rows are seeded: one with an SWF id
 * that a loaded file should replace, and MAN0001, which should survive. After each test both are
 * deleted. Input lines are built from a tab-separated template, and banks() renders the rows so a
 * whole directory compares as one list string.
 */
package com.oblatro.portal.interfaces.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.impl.SwiftBicMaintenanceDaemon;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The SWIFT BIC directory daemon as the portal configures it (interface swiftbicupload, tab separated files whose name
 * contains BIC): a file replaces the directory loaded before; a file with a bad line leaves it as it was.
 */
public class SwiftBicMaintenanceDaemonTest extends BaseTurbineTest {

	/**
	 * Relative to the working directory; it is deleted and recreated before every test, so files
	 * left by one test never reach the next.
	 */
	private static final File WORK = new File("target/swiftbic-test");

	/**
	 * Seven placeholders, filled in argument order by each test. The empty fields between them are
	 * consecutive tabs, and each line ends in a newline.
	 */
	private static final String LINE = "FI\tA\t%s\t%s\t%s\t%s\t%s\t\t\t\t%s\t\t\t\t%s\tSINGAPORE\n";

	@Before
	public void prepare() throws Exception {
		FileUtils.deleteDirectory(WORK);
		for (String folder : new String[] { "incoming", "completed", "error" }) {
			new File(WORK, folder).mkdirs();
		}
		// Clears both id patterns before seeding, so rows left by an aborted run do not collide
		// with the inserts.
		sql("delete from GTP_BANK_DATA where ID like 'SWF%' or ID = 'MAN0001'",
				"insert into GTP_BANK_DATA (ID, TYPE, BANK_NAME, BIC) values ('SWF999999', '01', 'Old Bank', 'OLDBSGSGXXX')",
				"insert into GTP_BANK_DATA (ID, TYPE, BANK_NAME, BIC) values ('MAN0001', '01', 'Kept Bank', 'KEPTSGSGXXX')");
	}

	@After
	public void cleanUp() throws Exception {
		sql("delete from GTP_BANK_DATA where ID like 'SWF%' or ID = 'MAN0001'");
	}

	@Test
	public void fileReplacesTheLoadedDirectory() throws Exception {
		write("BIC_DIRECTORY.txt",
				String.format(LINE, "UOVBSGSGXXX", "XXX", "UNITED OVERSEAS BANK LIMITED", "HEAD OFFICE", "SINGAPORE",
						"80 RAFFLES PLACE", "048624")
						+ String.format(LINE, "DBSSSGSGXXX", "XXX", "DBS BANK LTD.", "", "SINGAPORE",
								"12 MARINA BOULEVARD", "018982"));

		runDaemon();

		// Sorted by BIC. The loaded rows carry a bank code and country matching the BIC's letters
		// (DBSS and SG in DBSSSGSGXXX), even for the line with an empty fourth field. The seeded
		// OLDB row is gone, and MAN0001 stays, shown by its BIC alone.
		assertEquals("[DBSSSGSGXXX DBSS SG DBS BANK LTD. SINGAPORE 12 MARINA BOULEVARD, KEPTSGSGXXX, "
				+ "UOVBSGSGXXX UOVB SG UNITED OVERSEAS BANK LIMITED SINGAPORE 80 RAFFLES PLACE]", banks().toString());
		assertMoved("BIC_DIRECTORY", "completed");
	}

	@Test
	public void lastLineWithoutALineBreakIsLoaded() throws Exception {
		String line = String.format(LINE, "DBSSSGSGXXX", "XXX", "DBS BANK LTD.", "", "SINGAPORE", "12 MARINA BOULEVARD",
				"018982");
		// Drops the trailing newline, so the only line ends at the end of the file.
		write("BIC_DIRECTORY.txt", line.substring(0, line.length() - 1));

		runDaemon();

		assertEquals("[DBSSSGSGXXX DBSS SG DBS BANK LTD. SINGAPORE 12 MARINA BOULEVARD, KEPTSGSGXXX]", banks().toString());
	}

	@Test
	public void fileWithABadLineLeavesTheDirectory() throws Exception {
		write("BIC_DIRECTORY.txt", String.format(LINE, "UOVBSGSGXXX", "XXX", "UNITED OVERSEAS BANK LIMITED",
				"HEAD OFFICE", "SINGAPORE", "80 RAFFLES PLACE", "048624") + "FI\tA\tSHORT\n");

		runDaemon();

		assertEquals("[KEPTSGSGXXX, OLDBSGSGXXX]", banks().toString());
		assertMoved("BIC_DIRECTORY", "error");
	}

	private static void runDaemon() {
		Map<String, String> params = new HashMap<String, String>();
		// The folder keys point the daemon at the scratch tree, and the filename value BIC is text
		// that the tests' BIC_DIRECTORY.txt name contains.
		params.put("polled.directory", new File(WORK, "incoming").getPath());
		params.put("completed.directory", new File(WORK, "completed").getPath());
		params.put("error.directory", new File(WORK, "error").getPath());
		params.put("interface.name", "swiftbicupload");
		params.put("interface.swiftbic.filename", "BIC");
		params.put("interface.swiftbic.separator.exist", "true");
		SwiftBicMaintenanceDaemon daemon = new SwiftBicMaintenanceDaemon();
		// init receives null as its second argument, and run is called on this thread, so the
		// daemon has finished before the assertions read the table.
		daemon.init(new DaemonConfig(params), null);
		daemon.run();
	}

	private static void write(String name, String content) throws Exception {
		Files.write(new File(WORK, "incoming/" + name).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	private static void assertMoved(String name, String folder) {
		// The incoming file must be gone, and the target folder must hold exactly one file: the
		// base name, then a dot, fourteen digits and .txt.
		assertFalse(new File(WORK, "incoming/" + name + ".txt").exists());
		String[] moved = new File(WORK, folder).list();
		assertTrue(folder + " holds no " + name, moved.length == 1 && moved[0].matches(name + "\\.\\d{14}\\.txt"));
	}

	/** The directory's rows: BIC, then bank code, country, bank name, city and address of the loaded ones. */
	private static List<String> banks() throws Exception {
		List<String> banks = new ArrayList<String>();
		Connection con = PoolBrokerService.getConnection();
		try (PreparedStatement ps = con.prepareStatement("select ID, BIC, BANK_CODE, COUNTRY, BANK_NAME, CITY, ADDRESS "
				+ "from GTP_BANK_DATA where ID like 'SWF%' or ID = 'MAN0001' order by BIC");
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				// A row is shown in full only when its id starts with SWF and BANK_CODE is set.
				// The seeded inserts give no BANK_CODE, and MAN0001 is not an SWF id, so those
				// rows show only their BIC.
				banks.add(rs.getString(1).startsWith("SWF") && rs.getString(3) != null ? String.join(" ", rs.getString(2),
						rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7)) : rs.getString(2));
			}
		} finally {
			PoolBrokerService.releaseConnection(con);
		}
		return banks;
	}

	/**
	 * Executes each statement in order on one pooled connection, which is released even if a
	 * statement throws.
	 */
	private static void sql(String... statements) throws Exception {
		Connection con = PoolBrokerService.getConnection();
		try {
			for (String statement : statements) {
				try (PreparedStatement ps = con.prepareStatement(statement)) {
					ps.executeUpdate();
				}
			}
		} finally {
			PoolBrokerService.releaseConnection(con);
		}
	}
}

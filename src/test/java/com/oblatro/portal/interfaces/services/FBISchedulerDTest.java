/*
 * Checks that FBISchdulerManager.process exports the log-ins of a time window. The test inserts
 * one successful log-in audit row a minute old and runs the export over the last hour; exactly two
 * files must then appear in outgoing/fbi, and together they must name the customer company, the
 * Customer text and the bank. cleanUp removes the audit rows by their fixed id, and the folder,
 * after each test.
 */
package com.oblatro.portal.interfaces.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatro.portal.common.scheduledjobs.managers.FBISchdulerManager;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;

/**
 * The daily FBI export (FBIScheduler): the users and the companies that logged in during the period go through the
 * bundle SubmitFBIData, one XML file per list in outgoing/fbi.
 */
public class FBISchedulerDTest extends BaseTurbineTest {

	private static final File DIRECTORY = new File("outgoing/fbi");

	@After
	public void cleanUp() throws Exception {
		// The audit item is deleted before the audit row it belongs to.
		sql("delete from GTP_AUDIT_ITEM where AUDIT_ID = 99130", "delete from GTP_AUDIT where AUDIT_ID = 99130");
		FileUtils.deleteDirectory(DIRECTORY);
	}

	@Test
	public void loginOfTheDayIsExported() throws Exception {
		// Emptied first so that the file count sees only this run's output.
		FileUtils.deleteDirectory(DIRECTORY);
		DIRECTORY.mkdirs();
		long now = System.currentTimeMillis();
		// Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.fffffffff form, which the database
		// takes as a literal; user and company 2 must exist.
		sql("insert into GTP_AUDIT (AUDIT_ID, DATE_TIME, TYPE, ACTION_CODE, USER_ID, COMPANY_ID, RESULT) values (99130, "
				+ "'" + new Timestamp(now - 60000) + "', '01', 'LOGIN', 2, 2, 'Y')",
				"insert into GTP_AUDIT_ITEM (AUDIT_ID, ITEM_ID1) values (99130, 'USER-Login Success')");

		// The window runs from now minus 3,600,000 ms to now, so the log-in at now minus 60,000 ms
		// falls inside it.
		FBISchdulerManager.process(new Timestamp(now - 3600000), new Timestamp(now));

		File[] files = DIRECTORY.listFiles();
		// The message lists the files found when the count is not two.
		assertEquals(Arrays.toString(files), 2, files.length);
		StringBuilder exported = new StringBuilder();
		for (File file : files) {
			exported.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		}
		assertTrue(exported.toString(), exported.indexOf("DEMOCUST") >= 0 && exported.indexOf("Customer") >= 0
				&& exported.indexOf("DEMOBANK") >= 0);
	}

	/**
	 * Runs each statement in turn on one pooled connection and returns it to the pool in finally,
	 * even when a statement fails.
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

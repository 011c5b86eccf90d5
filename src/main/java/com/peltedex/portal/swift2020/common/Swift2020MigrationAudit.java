/*
 * Writes audit rows into GTP_MIGRATION_AUDIT for migrated items, covering category, company,
 * product, back-office and old/new ids, a flag, an error code and, when an exception is attached,
 * its stack trace. Both overloads bind the same twelve placeholders of
 * QUERY_INSERT_MIGRATION_AUDIT in the same order. One executes and commits at once on the given
 * connection and rolls back on failure. The other only adds the row to the caller's batch and
 * leaves execution, commit and closing to the caller. SQL failures are rethrown wrapped in
 * GTPException.
 */
package com.peltedex.portal.swift2020.common;

import com.oblatro.portal.common.tracer.GTPException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to audit the migrated data.<br>
 * 
 */
public class Swift2020MigrationAudit
{
	/**
	 * Both overloads depend on this column and placeholder order, so adding a column means adding
	 * a placeholder and shifting the index of every later set call in each method.
	 */
	public static final String		QUERY_INSERT_MIGRATION_AUDIT		= "INSERT INTO GTP_MIGRATION_AUDIT (MIG_CATEGORY, SUB_CATEGORY, COMPANY_ID, "
			+ "COMPANY_NAME, MIGRATED_DTTM, PRODUCT_CODE, BO_REF_ID, OLD_ID, NEW_ID, MIGRATED_FLAG, ERROR_CODE, ERROR_NARRATIVE) VALUES "
			+ "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	private static final Logger		LOG									= LoggerFactory.getLogger(Swift2020MigrationAudit.class);

	/**
	 * This method persists migration related audit data in the
	 * GTP_MIGRATION_AUDIT table and commits it
	 * 
	 * @param connection
	 *            as GTP Connection
	 * @param migrationAudit
	 *            as MigrationAudit object
	 * @throws GTPException
	 *             if any exception occurs
	 */
	public static void insertMigrationAudit(Connection connection, MigrationAudit migrationAudit) throws GTPException
	{
		LOG.info("START :: insertMigrationAudit() : Audit for migrated data");
		PreparedStatement pstmt = null;

		try
		{
			pstmt = connection.prepareStatement(QUERY_INSERT_MIGRATION_AUDIT);
			pstmt.setString(1, migrationAudit.getMigCategory());
			pstmt.setString(2, migrationAudit.getSubCategory());
			pstmt.setInt(3, migrationAudit.getCompanyId());
			pstmt.setString(4, migrationAudit.getCompanyName());
			// The migration time comes from the JVM clock when the row is bound, not from the
			// audit object, so each row gets the reading of its own call.
			pstmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
			pstmt.setString(6, migrationAudit.getProductCode());
			pstmt.setString(7, migrationAudit.getBoRefId());
			pstmt.setString(8, migrationAudit.getOldID());
			pstmt.setString(9, migrationAudit.getNewID());
			pstmt.setString(10, migrationAudit.getMigratedFlag());
			pstmt.setString(11, migrationAudit.getErrorCode());
			// The narrative column gets the full stack trace of the attached exception, or SQL
			// NULL when none is attached.
			if (migrationAudit.getAuditException() != null)
			{
				pstmt.setString(12, GTPException.getStackTrace(migrationAudit.getAuditException()));
			}
			else
			{
				pstmt.setString(12, null);
			}
			pstmt.executeUpdate();
			// The commit covers every uncommitted statement on this connection, so any earlier
			// pending work on it is committed together with this row.
			connection.commit();
		}
		catch (SQLException e)
		{
			LOG.error("Error ", e);
			try
			{
				// A rollback failure is only logged, so the original SQLException is the one that
				// gets wrapped and thrown.
				connection.rollback();
			}
			catch (SQLException e1)
			{
				LOG.error("Error while rollback ", e1);
			}

			throw new GTPException(e);
		}
		finally
		{
			Swift2020MigrationUtils.closeResources(pstmt);
		}
		LOG.info("END :: insertMigrationAudit() : Audit for migrated data");
	}

	/**
	 * This method adds migration related audit data for the
	 * GTP_MIGRATION_AUDIT table to the batch of the given statement
	 * 
	 * @param migrationAudit
	 *            as MigrationAudit object
	 * @param pstmt
	 *            as PreparedStatement
	 * @throws GTPException
	 *             if any exception occurs
	 */
	public static void insertMigrationAudit(MigrationAudit migrationAudit, PreparedStatement pstmt) throws GTPException
	{
		LOG.info("START :: insertMigrationAudit() : Audit for migrated data");

		try
		{
			pstmt.setString(1, migrationAudit.getMigCategory());
			pstmt.setString(2, migrationAudit.getSubCategory());
			pstmt.setInt(3, migrationAudit.getCompanyId());
			pstmt.setString(4, migrationAudit.getCompanyName());
			pstmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
			pstmt.setString(6, migrationAudit.getProductCode());
			pstmt.setString(7, migrationAudit.getBoRefId());
			pstmt.setString(8, migrationAudit.getOldID());
			pstmt.setString(9, migrationAudit.getNewID());
			pstmt.setString(10, migrationAudit.getMigratedFlag());
			pstmt.setString(11, migrationAudit.getErrorCode());
			if (migrationAudit.getAuditException() != null)
			{
				pstmt.setString(12, GTPException.getStackTrace(migrationAudit.getAuditException()));
			}
			else
			{
				pstmt.setString(12, null);
			}
			// Nothing reaches the database here; pstmt must be prepared from
			// QUERY_INSERT_MIGRATION_AUDIT because parameters are bound by its indexes, and the
			// caller runs the batch.
			pstmt.addBatch();
		}
		catch (SQLException e)
		{
			final String lineSeparator = System.getProperty("line.separator");

			LOG.error("******** Error in during audit insertion: ******* {} Migration Category = {}, Old-Id = {}, Company-Id = {}, New-Id = {}",
				lineSeparator, migrationAudit.getMigCategory(), migrationAudit.getOldID(), migrationAudit.getCompanyId(),
				migrationAudit.getNewID(), e);
			throw new GTPException(e);
		}
		LOG.info("END :: insertMigrationAudit() : Audit for migrated data");
	}

}

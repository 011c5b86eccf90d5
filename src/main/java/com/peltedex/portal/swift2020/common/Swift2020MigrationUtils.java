package com.peltedex.portal.swift2020.common;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a utility class providing basic functions used by the migration
 * process
 * 
 */
public class Swift2020MigrationUtils
{
	private static final Logger	LOG	= LoggerFactory.getLogger(Swift2020MigrationUtils.class);

	/**
	 * This is method to close the GTP connection
	 * 
	 * @param connection
	 *            as GTP Connection
	 */
	public static void closeResources(Connection connection)
	{
		LOG.info("START :: closeResources");

		// Close failures are only logged, so cleanup in a finally block never replaces the
		// exception already in flight.
		try
		{
			if (connection != null)
			{
				connection.close();
			}
		}
		catch (final Exception exc)
		{
			LOG.warn("Error in releasing the connection", exc);
		}

		LOG.info("END :: closeResources");
	}

	/**
	 * This is method to close the statement used for SQL querries
	 * 
	 * @param statement
	 *            as Statement
	 * @param resultSet
	 *            as ResultSet
	 */
	public static void closeResources(Statement statement, ResultSet resultSet)
	{
		LOG.info("START :: closeResources");

		try
		{
			// The result set is closed before its statement. Each close has its own try, so a
			// failed result set close still lets the statement close.
			if (resultSet != null)
			{
				LOG.debug("START ::closing resultSet");
				resultSet.close();
				LOG.debug("END ::closing resultSet");
			}
		}
		catch (final Exception exc)
		{
			LOG.warn("Error in closing result set", exc);
		}

		try
		{
			if (statement != null)
			{
				statement.close();
			}
		}
		catch (final Exception exc)
		{
			LOG.warn("Error in closing statement", exc);
		}

		LOG.debug("END :: closeResources");
	}

	/**
	 * This is method to close the statement used for SQL querries
	 * 
	 * @param statement
	 *            as Statement
	 */
	public static void closeResources(Statement statement)
	{
		LOG.debug("START :: closeResources");

		try
		{
			if (statement != null)
			{
				statement.close();
			}
		}
		catch (final Exception exc)
		{
			LOG.warn("Error in closing statement", exc);
		}

		LOG.debug("END :: closeResources");
	}

	/**
	 * This is a method to get next id to be used in GTP
	 * 
	 * @param connection
	 *            as GTP Connection
	 * @param table
	 *            as table name for which next id is required
	 * @param key
	 *            as column name for which next id is required
	 * @return newId as next id
	 * @throws GTPException
	 *             if any exception occurs
	 */
	public static int getNextId(Connection connection, String table, String key) throws GTPException
	{
		ResultSet rset = null;
		PreparedStatement pstmt = null;
		// Table and column names cannot be bind parameters, so they are concatenated and must be
		// plain identifiers.
		String query = new StringBuilder("select max(").append(key).append(")+1 from ").toString() + table;
		try
		{
			// Stays -1 only if the query returns no row.
			int result = -1;
			pstmt = connection.prepareStatement(query);
			rset = pstmt.executeQuery();

			if (rset.next())
			{
				result = rset.getInt(1);
			}

			// On an empty table max()+1 is SQL NULL, and getInt returns 0 for NULL, so the first
			// id is 1. A current maximum of 41 gives 42.
			if (result == 0)
			{
				result = 1;
			}

			return result;

		}
		catch (Exception e)
		{
			GTPException.log("Error in getNextId(),  while retrieving ID  ", e);
			throw new GTPException(null, new StringBuilder("Error while retrieving ID : ").append(e.getMessage()).toString(), e);
		}
		finally
		{
			closeResources(pstmt, rset);
		}

	}

	/**
	 * This is a method to build a comma separated list of quoted values for
	 * use in an SQL query
	 * 
	 * @param listForQuery
	 *            as List of String
	 * 
	 * @return querylist as illustrated below!<br>
	 *         '0','1','2'
	 */
	public static String getQueryList(List<String> listForQuery)
	{

		// Each value is escaped and single-quoted. For example, A and B give 'A','B'. An empty
		// list gives an empty string.
		LOG.info("START - getQueryList");

		StringBuilder query = new StringBuilder();
		boolean isFirst = true;
		Iterator<String> ite = listForQuery.iterator();

		while (ite.hasNext())
		{
			if (!isFirst)
			{
				query.append(",");
			}

			query.append("'").append(ConvertTools.prepareStringForQuery(ite.next())).append("'");
			isFirst = false;
		}

		LOG.info("END - getQueryList");
		return query.toString();
	}

}

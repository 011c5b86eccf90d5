package com.oblatro.portal.core.project;

import java.util.Vector;

/**
 * The database access used by the project pages and the database model classes
 * (Database, DatabaseTable, DatabaseColumn...). SqlTurbineInterface implements it over
 * the portal connection pool.
 */
public abstract class SqlInterface {

	/** Name of the JDBC driver in use; the model classes pick the SQL dialect from it. */
	public String driverName;

	/**
	 * Runs an update statement.
	 *
	 * @param update_statement the SQL statement
	 * @return null on success, otherwise a message telling why the statement failed
	 */
	public abstract String update(String update_statement);

	/**
	 * Runs a query.
	 *
	 * @param select_statement the SQL query
	 * @return element 0 is the Vector of table names and element 1 the Vector of column names,
	 *         then come the rows, each a Vector of Strings
	 */
	public abstract Vector selectVector(String select_statement);
}

/*
 * Runs SQL against connections borrowed from PoolBrokerService and logs database metadata such as
 * schemas, catalogs, procedures, keys and tables as HTML table rows. Each method that touches the
 * database gets a connection at its start and passes it to releaseConnection before returning, so
 * no call order between methods is needed. Query results are either copied into an in-memory
 * CachedRowSet by detach or copied into nested Vectors by selectVector. Exceptions are caught
 * inside each method and never thrown to the caller; they are logged, returned as text, or left
 * out of the result.
 */
package com.oblatro.portal.core.project;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Vector;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SqlTurbineInterface extends SqlInterface {
    
   private static final Logger LOG = LoggerFactory.getLogger(SqlTurbineInterface.class);
	
	public String host;
	public String user;
	public String password;
	/**
	 * The text toString returns; this class never reassigns it, so it stays an empty string.
	 */
	private String status = "";

	/**
	 * Copies every remaining row of rs into an in-memory CachedRowSet, so the returned set stays
	 * readable after the statement is closed and the connection goes back to the pool. A null rs
	 * gives null, and populate reads rs through to its end.
	 */
	private static ResultSet detach(ResultSet rs) throws SQLException {
		if (rs == null) return null;
		CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
		crs.populate(rs);
		return crs;
	}

	/**
	 * Ignores all four arguments and reports success; the other methods take their connections
	 * from PoolBrokerService instead.
	 */
	public boolean connect(String new_driver_name, String new_host, String new_user, String new_password) {
		return true;
	}


   /**
    * Print the warnings associated with a statement
    */
   public void dumpWarnings(Statement stmt) {
      if (stmt == null) {
         LOG.info("dumpWarnings: no statement!!");
         return;
      }
      try {
         SQLWarning warning = stmt.getWarnings();
         // The header line is logged only when at least one warning is chained on the statement.
         if (warning != null) {
            LOG.info("\n---Warning---\n");
            while (warning != null) {
               LOG.info("Message: " + warning.getMessage());
               LOG.info("SQLState: " + warning.getSQLState());
               LOG.info("Vendor error code: " + warning.getErrorCode());
               warning = warning.getNextWarning ();
            }
         }
      } catch (Exception e) {LOG.info("dumpWarnings: EXCEPTION: " + e); }
   }

	/**
	 * Logs the connection's catalog name, then schemas, catalogs, procedure names and procedure
	 * parameters. Each section has its own try, so a failing query is logged and the next section
	 * still runs; proc is reused by every section and closed before it is reassigned.
	 */
	public void findProcedures() {

		Connection sqlConnection = null;

		// some debugging...
		try {
			sqlConnection = PoolBrokerService.getConnection();
			String name = sqlConnection.getCatalog();
			LOG.info("Catalog name: " + name);
		} catch (Exception catalogNameEx) {LOG.info("EXCEPTION: Could not get catalog name: " + catalogNameEx);}


		try
		{
			// If getConnection failed, sqlConnection is still null here, so the outer catch logs
			// the exception and every section is skipped.
			DatabaseMetaData dmd = sqlConnection.getMetaData();
			ResultSet proc = null;
			// schemas
			try {
				proc = dmd.getSchemas();
				if (proc != null) {
					// print out the results
					while(proc.next()) {
						LOG.info("Schema: " + proc.getMetaData());
						for (int i=1; i<=proc.getMetaData().getColumnCount(); i++)
							LOG.info("   Schema " + i + ": " + proc.getString(i));
					}
				} else LOG.info("Schemas: NO RESULT SET");
					
			} catch (Exception proceduresEx) {LOG.info("EXCEPTION: Could not get schemas: " + proceduresEx);}
			// catalogs
			try {
				Utils.closeResources(proc);
				proc = dmd.getCatalogs();
				LOG.info("Catalogs: " + proc.getMetaData());
			} catch (Exception catalogsEx) {LOG.info("EXCEPTION: Could not get catalogs: " + catalogsEx);}
			try {
				Utils.closeResources(proc);
				proc = dmd.getProcedures(null, null, null);
				if (proc != null) {
					// print out the results
					LOG.info("<table><tr><th>PROCEDURES</th></tr>");
					while(proc.next()) {
						// In JDBC's getProcedures layout, column 3 is PROCEDURE_NAME.
						LOG.info("   <tr><td> " + proc.getString(3) + " </td></tr>");
					}
					LOG.info("</table>");
				} else LOG.info("getProcedures NO RESULT");
			} catch (Exception proceduresEx) {LOG.info("EXCEPTION: getProcedures: " + proceduresEx);}
			LOG.info("   -- DONE");
			LOG.info("");

			// Holds the name shown on the previous row, so a repeated name can be blanked in the
			// loop below.
			String last_procedure = "";
			try {
				Utils.closeResources(proc);
				proc = dmd.getProcedureColumns(null, null, null, null);
				if (proc != null) {
					// print out the results
					LOG.info("<table border=1><tr><th>Procedure</th>"+
					"<th>item</th>"+
					"<th>sql type</th>"+
					"<th>nullable?</th></tr>");
					while(proc.next()) {
						String this_procedure = proc.getString(3);
						// A repeat of the previous row's procedure name is blanked to &nbsp;, so
						// each procedure's name shows once over its parameter rows. This only
						// groups correctly while rows for one procedure arrive together.
						if (this_procedure.equals(last_procedure)) this_procedure = "&nbsp;";
						else last_procedure = this_procedure;
						// In JDBC's getProcedureColumns layout, column 4 is the parameter name, 7
						// the type name, 9 the length and 19 IS_NULLABLE.
						LOG.info("  <tr><td> " + this_procedure + " "+
							"</td><td> " + proc.getString(4) + " "+
							"</td><td> " + proc.getString(7) + " "+
							"</td><td> " + proc.getString(9) + " "+
							"</td><td> " + proc.getString(19) + " </td></tr>");
					}
					LOG.info("</table>");
				} else LOG.info("getProcedures NO RESULT");
			} catch (Exception proceduresEx) {LOG.info("EXCEPTION: getProcedures: " + proceduresEx);}
			// Closes the last result set, whether or not the parameter query succeeded.
			Utils.closeResources(proc);
			LOG.info("   -- DONE");
			LOG.info("");

		} catch (Exception metaDataEx) {
			LOG.info("EXCEPTION: could not get MetaData: " + metaDataEx);
		}

		// Runs even after a metadata failure, so the connection is handed back; an error during
		// release is ignored.
		try {PoolBrokerService.releaseConnection(sqlConnection);}
		catch (Exception myEx) {}
	}

	/**
	 * Logs the primary-key columns of tableName, then each foreign key it imports. Catalog and
	 * schema are passed as null, which in JDBC means they don't narrow the search.
	 */
	public void getKeyInfo(String tableName) {

		Connection sqlConnection = null;
		ResultSet rs = null;
		try {

			sqlConnection = PoolBrokerService.getConnection();
			DatabaseMetaData	dmd = sqlConnection.getMetaData();

			rs = dmd.getPrimaryKeys(null, null, tableName);

			LOG.info("<table border=1><tr><th> Primary Keys for " + tableName + " </th></tr>");
			while (rs.next()) {
				LOG.info("   <tr><td> "+rs.getString(4)+" </tr></td> "); // column 4 is column name
			}
			LOG.info("</tr></table>");

				// getImportedKeys(String catname, String schema, String tablename)
			rs.close();
			rs = dmd.getImportedKeys(null, null, tableName);

			LOG.info("<table border=1><tr><th colspan=4> Foreign Keys for " + tableName + " </th></tr>");
			LOG.info("   <tr><th>this table</th><th>column</th><th>key's table</th><th>column</th></tr>");
			while (rs.next()) {
				// In getImportedKeys rows, columns 7 and 8 are FKTABLE_NAME and FKCOLUMN_NAME
				// (this table) and columns 3 and 4 are PKTABLE_NAME and PKCOLUMN_NAME (the
				// referenced table), matching the header order.
				LOG.info("   <tr><td> "+rs.getString(7)+" </td>" +
					"<td> "+rs.getString(8)+" </td>" +
					"<td> "+rs.getString(3)+" </td>" +
					"<td> "+rs.getString(4)+" </td></tr>");
			}
			LOG.info("</tr></table>");

		} catch (Exception x) {LOG.info("EXCEPTION getting primary & imported keys: " + x);}
		// Closes whichever key result set was open last, including after an exception.
		Utils.closeResources(rs);

		try {PoolBrokerService.releaseConnection(sqlConnection);}
		catch (Exception myEx) {}
	}

	/**
	 * Returns the name of each object getTables reports, of any table type, in the driver's order.
	 * On failure, the names read before the exception are returned, possibly none.
	 */
	public Vector getTables() {
		Vector return_tables = new Vector();
		Connection sqlConnection = null;
		ResultSet rs = null;
		try {
			sqlConnection = PoolBrokerService.getConnection();

			DatabaseMetaData	dmd = sqlConnection.getMetaData();

			rs = dmd.getTables(null, null, null, null);
			while (rs.next()) {
				// table name is in column TABLE_NAME, 3
				return_tables.addElement(rs.getString(3));
			}
		} catch (Exception x) {LOG.info("EXCEPTION getting tables: " + x);}
		Utils.closeResources(rs);

		try {PoolBrokerService.releaseConnection(sqlConnection);}
		catch (Exception myEx) {}

		return return_tables;
	}


	/**
	 * Prepares the SQL on a pooled connection and returns the statement, or null if getting the
	 * connection or preparing fails. The connection is released before the statement is returned.
	 */
	public PreparedStatement prepareStatement(String preparedStatement) {
		PreparedStatement result = null;
		Connection sqlConnection = null;
		try {
			sqlConnection = PoolBrokerService.getConnection();
			result = sqlConnection.prepareStatement(preparedStatement);
		} catch (Exception e) {}

		try {PoolBrokerService.releaseConnection(sqlConnection);}
		catch (Exception myEx) {}
		return result;
	}


   /**
    * Runs a query and returns its rows as a detached CachedRowSet, or null if the query throws. On
    * success, the statement is closed before the connection is released.
    */
   public ResultSet select(String select_statement) {

   	ResultSet resultSet = null;
		Connection sqlConnection = null;
      try {
      		sqlConnection = PoolBrokerService.getConnection();

      		Statement stmt = sqlConnection.createStatement();
      		// Detaching must come before stmt.close, because closing a statement also closes its
      		// live ResultSet.
      		resultSet = detach(stmt.executeQuery(select_statement));
		    if (resultSet == null) {
		    	LOG.info("RESULT SET NULL!!!");
		    }
		   	stmt.close();
      } catch (Exception select_fail) {LOG.info("EXCEPTION during select: " + select_fail);}

		// release connection...
		try {PoolBrokerService.releaseConnection(sqlConnection);}
		catch (Exception dbx) {LOG.info("An error occured when releasing a database connection: " + dbx);}

		return resultSet;
	}

	/**
	 * Follows the same path as select, but also appends a line to resultString for each step,
	 * ending in <br> and a newline, so the trace can be shown on a page.
	 */
	public ResultSet selectTest(String select_statement, StringBuffer resultString) {

   		ResultSet resultSet = null;
		Connection sqlConnection = null;
      try {
      	resultString.append("selectTest: starting<br>\n");
      		sqlConnection = PoolBrokerService.getConnection();
      		resultString.append("selectTest: got db: " + sqlConnection + "<br>\n");
      		resultString.append("selectTest: got connection: " + sqlConnection + "<br>\n");

		Statement stmt = sqlConnection.createStatement();
      	resultString.append("selectTest: made stmt: " + stmt + "<br>\n");
      	resultSet = detach(stmt.executeQuery(select_statement));
      	resultString.append("selectTest: got ResultSet: " + resultSet + "<br>\n");
		    if (resultSet == null) {
		    	resultString.append("selectTest: no result set<br>\n");
		    	LOG.info("RESULT SET NULL!!!");
		    }
		   	stmt.close();
      } catch (Exception select_fail) {resultString.append("selectTest: exception in select: " + select_fail + "<br>\n"); }

		// release connection...
		try {
			resultString.append("selectTest: releasing connection<br>\n");
			PoolBrokerService.releaseConnection(sqlConnection);
		}
		catch (Exception dbx) {resultString.append("selectTest: exception releasing connection: " + sqlConnection + "<br>\n");}
		resultString.append("selectTest: returning ResultSet<br>\n");
		return resultSet;
	}
	
	/**
	 * Builds a Vector whose element 0 holds each column's table name, element 1 the column names,
	 * and each later element one row of strings. A query with two columns and three rows gives
	 * five elements. If the query fails before the headers are added, the Vector is empty.
	 */
	public Vector selectVector(String select_statement) {
		Vector result = new Vector();
		Connection sqlConnection = null;
		Statement stmt = null;

		try {
			sqlConnection = PoolBrokerService.getConnection();

			Vector tables = new Vector();
			Vector columns = new Vector();
			stmt = sqlConnection.createStatement();
			ResultSet resultSet = stmt.executeQuery(select_statement);
		    if (resultSet == null) {
		    	LOG.info("RESULT SET NULL!!!");
		    	try {
					stmt.close();
					PoolBrokerService.releaseConnection(sqlConnection);
			    	return result;
			    } catch (Exception e) {} 
		    }

		   	ResultSetMetaData metaData = resultSet.getMetaData();
		    if (metaData == null) {
		    	LOG.info("RESULT SET META NULL!!!");
		    	try {
					stmt.close();
					PoolBrokerService.releaseConnection(sqlConnection);
			    	return result;
			    } catch (Exception e) {} 
		    }
			
			int numCols = metaData.getColumnCount();
			// the result is going to (initially) be a vector of <tables> and <columns>
			for (int i=1; i<=numCols; i++) {
				// A driver that can't give a column's table name leaves UNKNOWN in its place.
				String tname = "UNKNOWN";
				try {
					tname = metaData.getTableName(i);
				} catch (Exception e) {}
				tables.addElement(tname);
				columns.addElement(metaData.getColumnName(i));
			}
			result.addElement(tables);
			result.addElement(columns);

			// only get so many items
			for (int i=0; i<200; i++) {
		    	// if there are rows left:
		    	if (resultSet.next()) {
					// The enclosing loop copies at most 200 rows; when next() finds no row, i is
					// set to 999 so the loop ends early.
					Vector line = new Vector();
					for (int col=1; col<=numCols; col++) {
						String item = resultSet.getString(col);
						// An SQL NULL becomes a single space, so each row holds numCols non-null
						// strings.
						if (item == null) item = " ";
						line.addElement(item);
					}
					// add the line to the result vector
					result.addElement(line);
				} else i=999;  // force the end of the loop
			}

			stmt.close();

		} catch (Exception select_fail) {}
		// Covers an exception that skipped the close above; in JDBC, closing an already closed
		// Statement has no effect.
		Utils.closeResources(stmt);

		// release connection...
		try {PoolBrokerService.releaseConnection(sqlConnection);}
		catch (Exception dbx) {}

		return result;
	}

	public String toString() {
		return status;
	}

	/**
	 * Runs a statement through executeUpdate and returns null on success. On failure it returns a
	 * message naming the statement and the exception.
	 */
	public String update(String update_statement) {
		StringBuffer result = null;
		Connection sqlConnection = null;
		Statement stmt = null;
		try {

			sqlConnection = PoolBrokerService.getConnection();
			
			// 96 is only the starting capacity; the buffer grows for longer statements.
			StringBuffer printLine = new StringBuffer(96);
			printLine.append("  DB update: ");
			printLine.append(update_statement);
			LOG.info(printLine.toString());
			
			stmt = sqlConnection.createStatement();
			stmt.executeUpdate(update_statement);
			stmt.close();
		    } catch (Exception no_update) {
			result = new StringBuffer();
			result.append("Can't execute "); 
			result.append(update_statement); 
			result.append("; REASON: ");
			result.append(no_update);
			LOG.info(result.toString());
			LOG.info(result.toString());
		}
		// Closes the statement even when executeUpdate threw before reaching the close above.
		Utils.closeResources(stmt);
		// release connection...
		try {PoolBrokerService.releaseConnection(sqlConnection);}
		catch (Exception dbx) {}
		
		if (result == null)
			return null;
		else
			return result.toString();
	}
}

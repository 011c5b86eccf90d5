package com.oblatro.portal.util.db.adapter;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * An Oracle flavored encapsulation
 * </p>
 * 
 */

public class DBOracle extends DBAbstractAdapter {

	/*
	 * concatValues Parameters: values - The list of strings to be concatenated
	 * Operation: Prepares the string to be used as a query which is the string
	 * representation of the list applying the database concatenation
	 */
	@Override
	public String concatValues(List<String> values) {
		StringBuilder buf = new StringBuilder();
		for (String value : values) {
			// A separator goes in only once the buffer is non-empty. ["a","b"] gives a||b, but
			// ["","b"] gives just b, and an empty list gives "".
			if (buf.length() > 0) {
				buf.append("||");
			}
			buf.append(value);
		}
		return buf.toString();
	}

	/*
	 * escapeLike Parameters: Pattern - the pattern to be escaped Operation:
	 * Prepares the pattern string to be used as a query, for Oracle there are
	 * no escaped characters
	 */
	@Override
	public String escapeLike(String pattern) {
		return pattern;
	}

	/** the id method type name */
	@Override
	public String getIDMethodType() {
		return "sequence";
	}

	/*
	 * getCountQuery Parameters: rootQuery - the root query Operation: Prepares
	 * the query to count the results by wrapping the root query in a sql
	 * select.
	 */
	@Override
	public String getCountQuery(String rootQuery) {
		// Any query becomes "select count(*) from (Q) alias", so its own ORDER BY or grouping
		// stays inside the subquery.
		StringBuilder buf = new StringBuilder("select count(*) from (");
		buf.append(rootQuery);
		buf.append(") alias");
		return buf.toString();
	}

	/*
	 * Parameters: sequenceName - the Oracle Sequence Name Operation: Prepares
	 * the sequence name Oracle sequence select statement
	 */
	@Override
	public String getSequenceSql(Object sequenceName) {
		// "SEQ" gives "select SEQ.nextval from dual". A non-String argument throws
		// ClassCastException.
		return "select " + (String) sequenceName + ".nextval from dual";
	}

	/** getLockString */
	@Override
	public String getLockString() {
		return " FOR UPDATE ";
	}

	/**
	 * @returns String depending on which method is used for auto increments
	 */
	public String getIdSqlForAutoIncrement() {
		// Returns no auto-increment SQL, because ids come from sequences as getIDMethodType says.
		return null;
	}

	/**
	 * @param table
	 * @param timeout
	 * @returns String depending on which method is used for locks
	 */
	@Override
	public String getLockCreateSql(String table, long timeout) {
		StringBuilder stmt = new StringBuilder();
		// With table T and timeout 5 this gives "SELECT * FROM T FOR UPDATE  WAIT 5". Oracle reads
		// WAIT in seconds.
		stmt.append("SELECT * FROM ").append(table).append(" FOR UPDATE ");

		if (this.lockWaitTimesupported()) {
			stmt.append(" WAIT ");
			stmt.append(Long.toString(timeout));
		}
		return stmt.toString();
	}

	/**
	 * @param table
	 * @returns String depending on which method is used for lock updating
	 */
	@Override
	public String getLockUpdateSql(String table) {
		StringBuilder stmt = new StringBuilder();
		// There is no WHERE clause, so every row of table is updated. Bind TIME first, then
		// HOSTINFO.
		stmt.append("UPDATE ").append(table).append(" SET TIME = ? , HOSTINFO= ? ");
		return stmt.toString();
	}

	/**
	 * build the representation of a null value
	 * 
	 * @return the representation of a null value
	 */
	public String getNullValue() {
		return "NULL";
	}

	/**
	 * build the representation of a stringdelimiter
	 * 
	 * @return the representation of a string delimiter
	 */
	public char getStringDelimiter() {
		return '\'';
	}

	/**
	 * Method to support Oracle nvl() requirement
	 * 
	 * @param column
	 * @param nullReplacementValue
	 * 
	 * @return Oracle-safe String for converting null to another value.
	 */
	@Override
	public String nullValue(String column, String nullReplacementValue) {
		StringBuilder buf = new StringBuilder("NVL(");
		buf.append(column);
		buf.append(", ");
		// The replacement is inserted as is, so a text replacement must arrive already quoted.
		buf.append(nullReplacementValue);
		buf.append(")");
		return buf.toString();
	}

	/**
	 * Method to support translation of a string operation to uppercase
	 * 
	 * @param inputString
	 * 
	 * @return the DB SPecific translation of the clause
	 */
	@Override
	public String toUpperCase(String inputString) {
		StringBuilder buf = new StringBuilder("UPPER(");
		buf.append(inputString);
		buf.append(")");
		return buf.toString();
	}

	/**
	 * Method to support translation of a string operation to uppercase
	 * 
	 * @param inputString
	 * 
	 * @return the DB SPecific translation of the clause
	 */
	public String ignoreCase(String inputString) {
		StringBuilder buf = new StringBuilder("UPPER(");
		buf.append(inputString);
		buf.append(")");
		return buf.toString();
	}

	/**
	 * Method to support translation of a number operand to characters
	 * 
	 * @param numberOperand
	 * 
	 * @return the DB Specific translation of the clause
	 */
	@Override
	public String integerToCharacters(String numberOperand) {
		StringBuilder buf = new StringBuilder("TO_CHAR(");
		buf.append(numberOperand);
		buf.append(")");
		return buf.toString();
	}

	/**
	 * Method to support extraction of a substring
	 * 
	 * @param string
	 * @param iBegin
	 * @param iSize
	 * 
	 * @return the DB SPecific translation of the clause
	 */
	@Override
	public String substring(String string, int iBegin, int iSize) {
		StringBuilder buf = new StringBuilder("SUBSTR(");
		buf.append(string);
		buf.append(", ");
		// Oracle SUBSTR counts from 1, and iBegin is passed through unchanged.
		buf.append(iBegin);
		buf.append(", ");
		buf.append(iSize);
		buf.append(")");
		return buf.toString();
	}

	/**
	 * Method to support an equality test returning one of two values, using
	 * 'decode' in Oracle.
	 * 
	 * @param conditionOperand
	 * @param conditionValue
	 * @param thenNumberValue
	 * @param elseNumberValue
	 * 
	 * @return the DB SPecific translation of the clause
	 */
	@Override
	public String testEqualCondition(String conditionOperand, String conditionValue, String thenNumberValue,
			String elseNumberValue) {
		StringBuilder buf = new StringBuilder("decode( ");
		// Only conditionValue is quoted and escaped. The then and else values go in raw, so col,
		// A, 1, 0 gives decode( col, 'A' , 1, 0).
		buf.append(conditionOperand).append(", '").append(doubleQuotes(conditionValue));
		buf.append("' , ").append(thenNumberValue).append(", ").append(elseNumberValue);
		buf.append(")");
		return buf.toString();
	}

	/**
	 * helper method to convert a date to a database specific truncated value
	 * 
	 * @param columnName
	 *            the column name to be truncated
	 * @return the database specific clause
	 */
	@Override
	public String toDate(String columnName) {
		StringBuilder buf = new StringBuilder("TRUNC(");
		buf.append(columnName).append(", 'DD')");
		return buf.toString();
	}

	/**
	 * helper method to convert a date to a database specific truncated value
	 * 
	 * @param dateObject
	 * @return the database specific clause
	 */
	@Override
	public String toDate(Timestamp date) {
		String dateString;
		if (date != null) {
			// Formatting uses the JVM default time zone, so the day can differ from the database
			// session's day.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			Date newDate = new Date(date.getTime());
			dateString = formatter.format(newDate);
		} else
			dateString = ""; // Oracle empty string is equivalent to Null
		StringBuilder buf = new StringBuilder("TRUNC(TO_DATE('").append(dateString).append("', 'YYYYMMDD'), 'DD')");
		return buf.toString();

	}

	/**
	 * helper method to convert a date to a the value to bind as SystemDate of
	 * Conversion table instead
	 * 
	 * @param dateObject
	 * @return the database specific clause
	 */
	@Override
	public String toDateBindValue(Timestamp date) {
		String dateString;
		if (date != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			Date newDate = new Date(date.getTime());
			dateString = formatter.format(newDate);
		} else
			dateString = ""; // Oracle empty string is equivalent to Null
		// This value pairs with the single placeholder in toDateClause.
		return dateString;

	}

	/**
	 * helper method to convert a date to a database specific truncated value
	 * 
	 * @return the database specific clause
	 */
	@Override
	public String toDateClause() {
		return "TRUNC(TO_DATE(?, 'YYYYMMDD'), 'DD')";
	}

	/**
	 * helper method to convert a date to a database specific truncated month
	 * value
	 * 
	 * @param columnName
	 *            the column name to be truncated
	 * @return the database specific clause
	 */
	@Override
	public String toMonth(String columnName) {
		StringBuilder buf = new StringBuilder("TRUNC(");
		buf.append(columnName).append(", 'MM')");
		return buf.toString();
	}

	/**
	 * helper method to convert a date to a database specific truncated month
	 * value
	 * 
	 * @param dateValue
	 * 
	 * @return the database specific clause
	 */
	@Override
	public String toMonth(Timestamp date) {
		String dateString;
		if (date != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			Date newDate = new Date(date.getTime());
			dateString = formatter.format(newDate);
		} else
			dateString = ""; // Oracle empty string is equivalent to Null
		StringBuilder buf = new StringBuilder("TRUNC(TO_DATE('").append(dateString).append("', 'YYYYMMDD'), 'MM')");
		return buf.toString();

	}

	/**
	 * the database specific query representation of the numeric value provided
	 * The query may compare columns and return the column value as well as the
	 * numeric representation
	 * 
	 * @param sourceNumber
	 * @return the query representation
	 */
	@Override
	public String toNumber(BigDecimal sourceNumber) {
		if (sourceNumber != null) {
			DecimalFormatSymbols decimalFormatSymbol = new DecimalFormatSymbols();

			// Setting '.' explicitly keeps the separator the same in every default locale, as SQL
			// literals need.
			decimalFormatSymbol.setDecimalSeparator('.');
			decimalFormatSymbol.setDigit('#');
			decimalFormatSymbol.setZeroDigit('0');

			// This gives no grouping and at most 8 fractional digits with trailing zeros dropped,
			// so 2.50 gives 2.5 and 1.123456789 gives 1.12345679.
			DecimalFormat decFormat = new DecimalFormat("##############################0.########");
			decFormat.setDecimalFormatSymbols(decimalFormatSymbol);

			return decFormat.format(sourceNumber);
		} else
			return "NULL";
	}

	/**
	 * the database specific query representation of the numeric value to an
	 * integer value
	 * 
	 * @param sourceNumber
	 * @return the query representation
	 */

	@Override
	public String toInteger(BigDecimal sourceNumber) {
		if (sourceNumber != null) {
			DecimalFormatSymbols decimalFormatSymbol = new DecimalFormatSymbols();

			decimalFormatSymbol.setDecimalSeparator('.');
			decimalFormatSymbol.setDigit('#');
			decimalFormatSymbol.setZeroDigit('0');

			// DecimalFormat rounds half-even, so 2.5 gives 2 and 3.5 gives 4.
			DecimalFormat decFormat = new DecimalFormat("##############################0");
			decFormat.setDecimalFormatSymbols(decimalFormatSymbol);

			return decFormat.format(sourceNumber);
		} else
			return "NULL";
	}

	@Override
	public String toLiteral(String literalValue) {
		StringBuilder buf = new StringBuilder(String.valueOf('\''));
		// O'Brien becomes 'O''Brien'.
		buf.append(doubleQuotes(literalValue)).append('\'');
		return buf.toString();

	}

	/**
	 * doubles embedded single quotes so the value stays inside a string literal
	 * 
	 * @param value
	 * @return the value with each single quote doubled
	 */
	private static String doubleQuotes(String value) {
		// Null is passed through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * the database specific query representation of the timestamp column
	 * provided
	 * 
	 * @param column
	 * @return the query representation
	 */
	@Override
	public String toTimestamp(String column) {
		StringBuilder buf = new StringBuilder("TO_DATE(");
		buf.append(column);
		buf.append(", '");
		// The column must hold 14-character text in this layout, for example yyyyMMddHHmmss
		// digits.
		buf.append("YYYYMMDDHH24MISS");
		buf.append("')");
		return buf.toString();
	}

	@Override
	public String toTimestamp(Timestamp ts) {
		String timestampString;
		if (ts != null) {
			// HH is the 0-23 hour to match HH24, and milliseconds are dropped.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date newDate = new Date(ts.getTime());
			timestampString = formatter.format(newDate);
		} else
			timestampString = ""; // Oracle empty string is equivalent to Null

		StringBuilder buf = new StringBuilder("TO_DATE('");
		buf.append(timestampString);
		buf.append("', '");
		buf.append("YYYYMMDDHH24MISS");
		buf.append("')");
		return buf.toString();
	}

	/*
	 * This method receives a columnName parameter and a requestString
	 * parameter. The requestString parameter is used to prepared the
	 * information in the Column in order to convert it to Oracle CLOB In a
	 * standard way, we will retrieve the CLOB columnValue in a statement, in
	 * order to use in the buffer.
	 */
	/**
	 * @param con
	 * @param selectionStmt
	 * @param columnName
	 * @param value
	 * @throws SQLException
	 * @throws IOException
	 */
	@Override
	public void saveCLOB(Connection con, String selectionStmt, String columnName, String value) throws SQLException,
			IOException {
		Statement stmt = null;
		Writer os = null;
		try {
			stmt = con.createStatement();

			ResultSet rs = stmt.executeQuery(selectionStmt);

			if (rs.next()) {
				int valueLength = value.length();

				Clob clob = rs.getClob(1);

				// Only the first selected row is written, and its CLOB must be the first column of
				// selectionStmt.
				os = clob.setCharacterStream(1);

				int byteCounter = 0;
				int chunkSize = (valueLength > 10000) ? 10000 : valueLength;
				// A zero chunk size means an empty value, so nothing is written. For 25000 chars
				// the chunks are 10000, 10000 and 5000. A null value throws before the stream is
				// opened.
				while (byteCounter < valueLength && chunkSize != 0) {
					os.write(value, byteCounter, chunkSize);
					byteCounter = byteCounter + chunkSize;
					if (valueLength - byteCounter < chunkSize)
						chunkSize = valueLength - byteCounter;
				}
				os.close();
			}
			// If a write throws, this line is skipped, but closing the statement below also closes
			// its result set.
			rs.close();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					GTPException.log("Error in closing resource", e);
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					GTPException.log("Error in closing resource", e);
				}
			}
		}
	}

	/*
	 * This method receives a columnName parameter and a requestString
	 * parameter. The requestString parameter selects the row whose BLOB column
	 * is written with the given bytes, in chunks of at most 10000 bytes.
	 */
	@Override
	public void saveBLOB(Connection con, String selectionStmt, String columnName, byte[] value) throws SQLException,
			IOException {
		Statement stmt = null;
		OutputStream os = null;

		try {
			stmt = con.createStatement();

			ResultSet rs = stmt.executeQuery(selectionStmt);

			if (rs.next()) {
				// Unlike saveCLOB, the BLOB is looked up by columnName, so selectionStmt must
				// return a column of that name.
				Blob blob = rs.getBlob(columnName);

				os = blob.setBinaryStream(1);

				int byteLength = value.length;
				int byteCounter = 0;
				int chunkSize = (byteLength > 10000) ? 10000 : byteLength;

				// An empty array sets chunkSize to 0 and skips the loop. For 25000 bytes the
				// chunks are 10000, 10000 and 5000.
				while (byteCounter < byteLength) {
					os.write(value, byteCounter, chunkSize);
					byteCounter = byteCounter + chunkSize;
					if (byteLength - byteCounter < chunkSize)
						chunkSize = byteLength - byteCounter;
				}

				os.close();
			}
			rs.close();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					GTPException.log("Error in closing resource", e);
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					GTPException.log("Error in closing resource", e);
				}
			}
		}

	}

	@Override
	public String retrieveCLOB(ResultSet resultSet, String columnName) throws SQLException, IOException {
		Clob resultClob = resultSet.getClob(columnName);
		return readClob(resultClob);
	}

	@Override
	public String retrieveCLOB(ResultSet resultSet, int columnNumber) throws SQLException, IOException {
		Clob resultClob = resultSet.getClob(columnNumber);
		return readClob(resultClob);
	}

	@Override
	public int retrieveBLOB(OutputStream output, ResultSet resultSet, String columnName) throws SQLException,
			IOException {
		Blob resultBlob = resultSet.getBlob(columnName);
		return readBlob(output, resultBlob);
	}

	/**
	 * Copies the whole BLOB in 10000-byte reads and returns the byte count. The output stream is
	 * left open for the caller.
	 */
	private final int readBlob(OutputStream output, Blob resultBlob) throws SQLException, IOException {
		if (resultBlob == null) {
			return 0;
		}
		InputStream stream = resultBlob.getBinaryStream();
		int readLength = -1;
		byte buf[] = new byte[10000];
		int totalLength = 0;
		try {
			while ((readLength = stream.read(buf)) != -1) {
				totalLength += readLength;
				output.write(buf, 0, readLength);
			}
		} finally {
			stream.close();
		}
		return totalLength;
	}

	private final String readClob(Clob resultClob) throws SQLException, IOException {
		StringBuilder result = new StringBuilder();
		if (resultClob != null) {
			Reader stream = resultClob.getCharacterStream();
			char buf[] = new char[10000];
			int readLength = 0;
			try {
				while ((readLength = stream.read(buf)) != -1) {
					result.append(new String(buf, 0, readLength));
				}
			} finally {
				stream.close();
			}
			// a single blank is treated as a null value
			if (result.length() == 1
					&& (result.length() != 1 || result.charAt(0) == ' ')) {
				return null;
			} else {
				return result.toString();
			}
		}
		// A SQL NULL column gives a null CLOB, which is returned as null rather than an empty
		// string.
		return null;
	}

	/**
	 * This method is responsible for preparing database specific queries that
	 * support outer joins
	 * 
	 * @param noJoinStatement
	 *            The statement to be transformed
	 */
	@Override
	public String getQueryWithOuterJoins(String noJoinStatement) {
		return noJoinStatement;
	}

	/**
	 * 
	 * Locks the given table with a SELECT ... FOR UPDATE
	 * 
	 * @param con
	 *            , the pending connection
	 * @param lockName
	 *            , the name of the thing to be locked
	 */
	public void lockTable(Connection con, String lockName) throws SQLException {
		// lock
		Statement statement = null;
		try {
			statement = con.createStatement();
			StringBuilder stmt = new StringBuilder();
			// The rows of lockName stay locked until the transaction ends, so lockName must name a
			// table with a next_id column. The result set is never read because the lock itself is
			// the purpose.
			stmt.append("SELECT next_id FROM ").append(lockName).append(" FOR UPDATE");
			statement.executeQuery(stmt.toString());
		} finally {
			// close statement
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception e) {
					GTPException.log("Error in closing resource", e);
				}
			}
		}
	}

	/**
	 * 
	 * Releases a lock taken by lockTable
	 * 
	 * @param con
	 *            , the pending connection
	 * @param lockName
	 *            , the name of the thing to be locked
	 */
	public void unlockTable(Connection con, String lockName) throws SQLException {
		// Lock is released upon committing the transaction
		con.commit();
	}

	/**
	 * Does Database support wait time option to the lock
	 */
	@Override
	public boolean lockWaitTimesupported() {
		// Because this is always true, getLockCreateSql always appends WAIT unless a subclass
		// overrides this.
		return true;
	}

	@Override
	public String getSystemDateType() {
		// The padding spaces let the keyword be concatenated into SQL without extra separators.
		return " SYSTIMESTAMP ";
	}
	

	/*
	* Oracle uses timestamps, so this returns true.
	*/
	@Override
	public boolean isTimestamp() {
		return true;
	}

	
	/*
	* For Oracle the field is returned unchanged.
	*/
	@Override
	public String getTodaysForReleaseDate(String field) {
		return field;
	}
	
}

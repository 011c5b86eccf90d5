package com.oblatro.portal.util.db.adapter;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The <code>DBHyperSQL</code> class extends {@link DBAbstractAdapter}
 * and handles the particularities of the Hypersonic database execution.
 *
 */
public class DBHyperSQL extends DBAbstractAdapter
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String concatValues(final List<String> elementSet)
	{
		// An empty list gives an empty string. For example, ["a", "b"] becomes a||b. Elements are
		// inserted as raw SQL.
		final StringBuilder buf = new StringBuilder();

		for (final String value : elementSet)
		{
			if (buf.length() > 0)
			{
				buf.append("||");
			}
			buf.append(value);
		}
		return buf.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String escapeLike(final String string)
	{
		// Returns the input unchanged, so LIKE wildcards in it keep their meaning.
		return string;
	}

	/**
	 * @return the escape text marker.
	 */
	public boolean escapeText()
	{
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCountQuery(final String query)
	{
		// The derived table is named alias because the subquery in FROM needs a name.
		return new StringBuilder("select count(*) from (").append(query).append(") alias").toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getIDMethodType() {
		return "sequence";
	}

	/**
	 * @return the sql to be used as id for auto increment column, always null for Hypersonic.
	 */
	public String getIdSqlForAutoIncrement()
	{
		return null;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getLockCreateSql(final String tableName, final long delayInMillis)
	{
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getLockString()
	{
		// Appended to a SELECT to lock the selected rows. The locks are released by the commit in
		// unlockTable.
		return " FOR UPDATE ";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getLockUpdateSql(final String string)
	{
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getQueryWithOuterJoins(final String fromClause)
	{
		// Not impacted in Hypersonic
		return fromClause;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSequenceSql(final Object sequenceName)
	{
		// Hypersonic syntax: call next value for <sequence name>
		return new StringBuilder("call next value for ").append(sequenceName).toString();
	}

	/**
	 * @return the own delimiter for Hypersonic
	 */
	public char getStringDelimiter()
	{
		return '\'';
	}

	/**
	 * Encloses the given expression with the UPPER function call.
	 * 
	 * @param in
	 *            the expression to be uppercased.
	 * 
	 * @return the expression enclosed with UPPER().
	 */
	public String ignoreCase(final String in)
	{
		return new StringBuilder("UPPER(").append(in).append(")").toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String integerToCharacters(final String columnName)
	{
		// Converts the integer column to character data so it can be compared with or joined to
		// strings.
		return new StringBuilder("CONVERT(").append(columnName).append(", SQL_CHAR)").toString();
	}

	/**
	 * Does nothing for Hypersonic.
	 * 
	 * @param con
	 *            the connection to the database
	 * @param table
	 *            the table to lock
	 * 
	 * @throws SQLException
	 *             never thrown here.
	 */
	public void lockTable(final Connection con, final String table) throws SQLException
	{
		// Nothing to do in Hypersonic
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean lockWaitTimesupported()
	{
		// No lock-wait delay is applied; getLockCreateSql returns null.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String nullValue(final String column, final String replacement)
	{
		return new StringBuilder("IFNULL(").append(column)
		.append(',').append(replacement).append(')').toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int retrieveBLOB(final OutputStream output, 
            final ResultSet rset, 
            final String clobName)
	throws SQLException, IOException
	{
		// Retrieving BLOB in Hypersonic is not implemented.
		return -1;
	} 

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String retrieveCLOB(final ResultSet rset, final int colIdx)
	throws SQLException, IOException
	{
		// Retrieving CLOB in Hypersonic is not implemented.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String retrieveCLOB(final ResultSet rset, final String columnName)
	throws SQLException, IOException
	{
		// Retrieving CLOB in Hypersonic is not implemented.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveBLOB(final Connection connection, //NOSONAR Protected region (empty method body)
            final String requestString, 
            final String clobName, 
            final byte[] value)
	throws SQLException, IOException
	{
		// Save any blob in Hypersonic is not implemented
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveCLOB(final Connection connection, //NOSONAR Protected region (empty method body)
            final String requestString, 
            final String clobName, 
            final String value)
	throws SQLException, IOException
	{
		// Save any clob in Hypersonic is not implemented
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String substring(final String str, final int begin, final int length)
	{
		return new StringBuilder("SUBSTR(").append(str).append(", ").append(begin).append(", ").append(length).append(")").toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String testEqualCondition(final String actualValue, final String expectedValue,
                                  final String thenValue, 
                                  final String elsevalue){
		// Gives the same result as DB2's CASE form. Only expectedValue is quoted; the other values
		// are inserted as raw SQL.
		return new StringBuilder("decode( ")
		.append(actualValue)
		.append(", '")
		.append(expectedValue)
		.append("' , ")
		.append(thenValue)
		.append(", ")
		.append(elsevalue)
		.append(")").toString();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toDate(String in)
	{
		return new StringBuilder("CONVERT(").append(in).append(", SQL_DATE)").toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toDate(Timestamp date)
	{
		String dateString = "";
		if (date != null)
		{
			// Uses SIMPLE_DATE_TIME_FORMAT, so the text matches the 'YYYYMMDD' mask below. The
			// pattern and the mask must change together.
			final SimpleDateFormat formatter = new SimpleDateFormat(SIMPLE_DATE_TIME_FORMAT);
			final Date newDate = new Date(date.getTime());

			dateString = formatter.format(newDate);
		}

		// A null date gives TO_DATE('', 'YYYYMMDD').
		return new StringBuilder("TO_DATE('").append(dateString).append("', 'YYYYMMDD')").toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toDateBindValue(Timestamp date)
	{
		String dateString = "";
		if (date != null)
		{
			final SimpleDateFormat formatter = new SimpleDateFormat(SIMPLE_DATE_TIME_FORMAT);
			final Date newDate = new Date(date.getTime());

			dateString = formatter.format(newDate);
		}

		// Plain yyyyMMdd with no separators, unlike DB2's yyyy-MM-dd. It is meant for
		// toDateClause. A null date gives an empty string.
		return dateString;
	}

	@Override
	public String toDateClause() {
		// The mask matches the text produced by toDateBindValue.
		return "TO_DATE(?, 'YYYYMMDD')";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toInteger(BigDecimal number)
	{
		if (number != null)
		{
			final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setDecimalSeparator('.');
			symbols.setDigit('#');
			symbols.setZeroDigit('0');

			final DecimalFormat formatter = new DecimalFormat(INTEGER_FORMAT);
			formatter.setDecimalFormatSymbols(symbols);
			// Half-even rounding with '.' fixed as the separator. For example, 2.5 gives "2" and
			// 3.5 gives "4".
			return formatter.format(number);
		}
		else
		{
			// Gives the SQL NULL keyword, so the result can be placed straight into SQL text.
			return "NULL";
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toLiteral(final String in)
	{
		// The explicit VARCHAR conversion gives the literal a character type. Single quotes in the
		// input are doubled.
		return new StringBuilder("convert('").append(String.valueOf(in).replace("'", "''")).append("', SQL_VARCHAR)").toString();
	}

	@Override
	public String toMonth(String column){
		// Gives only the month number, while DB2 gives a yyyy-MM string. Values from different
		// years with the same month are therefore equal here.
		return new StringBuilder("MONTH(").append(column).append(')').toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toMonth(Timestamp date)
	{
		String dateString = "";
		if (date != null)
		{
			final SimpleDateFormat formatter = new SimpleDateFormat(SIMPLE_DATE_TIME_FORMAT);
			final Date newDate = new Date(date.getTime());

			dateString = formatter.format(newDate);
		}

		// A null date gives MONTH(TO_DATE('', 'YYYYMMDD')).
		return new StringBuilder("MONTH(TO_DATE('").append(dateString).append("', 'YYYYMMDD'))").toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toNumber(BigDecimal number)
	{
		if (number != null)
		{
			final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setDecimalSeparator('.');
			symbols.setDigit('#');
			symbols.setZeroDigit('0');

			final DecimalFormat formatter = new DecimalFormat(NUMBER_FORMAT);
			formatter.setDecimalFormatSymbols(symbols);
			return formatter.format(number);
		}
		else
		{
			// Gives the SQL NULL keyword rather than an empty string.
			return "NULL";
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toTimestamp(String in)
	{
		return new StringBuilder("TIMESTAMP(").append(in).append(')').toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toTimestamp(Timestamp date)
	{
		String timestampString = "";
		if (date != null)
		{
			final SimpleDateFormat formatter = new SimpleDateFormat(FULL_DATE_TIME_FORMAT);
			final Date newDate = new Date(date.getTime());

			// This is the 14-character yyyyMMddHHmmss text in the JVM default time zone, with
			// milliseconds dropped.
			timestampString = formatter.format(newDate);
		}

		return new StringBuilder("TO_TIMESTAMP('").append(timestampString).append("', 'YYYYMMDDHHMISS')").toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toUpperCase(String str) {
		return new StringBuilder("UPPER(").append(str).append(")").toString();
	}

	/**
	 * Commits the given connection.
	 * 
	 * @param con
	 *            the connection to the database
	 * @param table
	 *            the table to unlock
	 * 
	 * @throws SQLException
	 *             if the commit fails.
	 */
	public void unlockTable(final Connection con, final String table)	throws SQLException
	{
		// Committing ends the whole transaction on this connection. That releases the FOR UPDATE
		// row locks, and it also commits any other pending work on the connection.
		con.commit();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSystemDateType()
	{
		return  "  ";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isTimestamp()
	{
		return false;
	}
	
	@Override
	public String getTodaysForReleaseDate(String param) 
	{
		// Returns the expression unchanged, while DB2 wraps it in DAYS().
		return param;
	}
}

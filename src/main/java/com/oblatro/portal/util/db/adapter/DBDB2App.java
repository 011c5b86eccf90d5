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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The <code>DBDB2App</code> class extends {@link DBAbstractAdapter}
 * and handles the particularities of the DB2 database execution.
 *
 */
public class DBDB2App extends DBAbstractAdapter
{
	/** 
	 * Default logger for this class. 
	 */
	private static final Logger LOG = LoggerFactory.getLogger(DBDB2App.class);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String concatValues(final List<String> elementSet)
	{
		// An empty list gives an empty string, and a single element gets no operator. For example,
		// ["a", "'-'", "b"] becomes a||'-'||b. Elements are appended as given, so any literals
		// must already be quoted.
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
		// Returns the input unchanged, so % and _ in it keep their LIKE meaning.
		return string;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCountQuery(final String query)
	{
		// The subquery in FROM is named alias because the derived table needs a correlation name.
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
	 * @return the sql to be used as id for auto increment column, always null for DB2.
	 */
	public String getIdSqlForAutoIncrement()
	{
		// Callers must handle null here as meaning no SQL.
		return null;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getLockCreateSql(final String tableName, final long delayInMillis)
	{
		// Null means there is no lock-create statement. lockWaitTimesupported() is false, so the
		// delay is not used.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getLockString()
	{
		// Appended to a SELECT to lock the selected rows until the transaction ends.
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
	public String getQueryWithOuterJoins(final String query)
	{
		// Not impacted in DB2
		return query;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSequenceSql(final Object sequenceName)
	{
		// DB2 syntax: select (nextval for <sequence name>) from sysibm.sysdummy1
		return new StringBuilder()
			.append("select ")
			.append("(nextval for ").append((String)sequenceName).append(") ")
			.append("from sysibm.sysdummy1").toString();
	}

	/**
	 * @return the own delimiter for DB2
	 */
	public char getStringDelimiter()
	{
		// This logs at info on every call.
		LOG.info("DBDB2App.getStringDelimiter()");
		return '\'';
	}

	/**
	 * Encloses the given expression with the UPPER function call.
	 * 
	 * @param x
	 *            the expression to be uppercased.
	 * 
	 * @return the expression enclosed with UPPER().
	 */
	public String ignoreCase(final String x)
	{
		final String s = new StringBuilder("UPPER(").append(x).append(")").toString();
		LOG.info(new StringBuilder("DBDB2App.toUpperCase(").append(x).append("), returning ").append(s).toString());
		return s;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String integerToCharacters(final String columnName)
	{
		// CHAR of an integer is a fixed-length value padded with blanks; RTRIM removes the
		// trailing padding.
		return new StringBuilder("RTRIM(CHAR(").append(columnName).append("))").toString();
	}

	/**
	 * Does nothing for DB2.
	 * 
	 * @param con
	 *            the connection to the database
	 * @param table
	 *            the table to lock
	 */
	public void lockTable(final Connection con, final String table)
	{
		// Nothing to do in DB2
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean lockWaitTimesupported()
	{
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String nullValue(final String column, final String replacement)
	{
		// Unlike the other arguments, replacement is inserted as SQL as it stands, so a string
		// replacement must already be a quoted literal.
		return new StringBuilder("COALESCE(").append(column).append(", ").append(replacement).append(")").toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int retrieveBLOB(final OutputStream output, 
            final ResultSet rset, 
            final String colName)
	throws SQLException, IOException
	{
		// Retrieving BLOB in DB2 is not implemented.
		return -1;
	} 

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String retrieveCLOB(final ResultSet rset, final int colIdx)
	throws SQLException, IOException
	{
		// Retrieving CLOB in DB2 is not implemented.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String retrieveCLOB(final ResultSet rset, final String columnName)
	throws SQLException, IOException
	{
		// Retrieving CLOB in DB2 is not implemented.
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
		// Save any blob in DB2 is not implemented
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveCLOB(final Connection connection, final String requestString, final String clobName, final String value)
	throws SQLException, IOException
	{
		// Save any clob in DB2 is not implemented
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String substring(final String str, final int begin, final int length)
	{
		// SQL SUBSTR counts from 1, so begin must be 1-based. For example, ("NAME", 1, 3) gives
		// SUBSTR(NAME, 1, 3).
		return new StringBuilder("SUBSTR(").append(str).append(", ").append(begin).append(", ").append(length).append(")").toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String testEqualCondition(final String actualValue, final String expectedValue,
                                  final String thenValue, 
                                  final String elsevalue){
		// Only expectedValue is wrapped in single quotes, so it is compared as a string literal.
		// The other three values are inserted as raw SQL. For example, (STATUS, A, 1, 0) gives
		// (case when STATUS= 'A' then 1 else 0 end).
		return new StringBuilder("(case when ")
			.append(actualValue)
			.append("= '")
			.append(expectedValue)
			.append("' then ")
			.append(thenValue)
			.append(" else ")
			.append(elsevalue)
			.append(" end)").toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toDate(String in)
	{
		return new StringBuilder("DATE(").append(in).append(")").toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toDate(Timestamp date)
	{
		String dateString = "";
		// A null date gives DATE('').
		if (date != null)
		{
			// A new formatter is created on each call because SimpleDateFormat keeps mutable state
			// and must not be shared between threads. It uses the JVM default time zone.
			final SimpleDateFormat formatter = new SimpleDateFormat(FULL_DATE_TIME_FORMAT);
			final Date newDate = new Date(date.getTime());

			dateString = formatter.format(newDate);
			// Cuts the 14-character yyyyMMddHHmmss text down to yyyy-MM-dd and drops the time.
			dateString = new StringBuilder(dateString.substring(0,4)).append("-").append(dateString.substring(4, 6)).append("-").append(dateString.substring(6, 8)).toString();
		}

		return new StringBuilder("DATE('").append(dateString).append("')").toString();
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
			final SimpleDateFormat formatter = new SimpleDateFormat(FULL_DATE_TIME_FORMAT);
			final Date newDate = new Date(date.getTime());

			dateString = formatter.format(newDate);
			dateString = new StringBuilder(dateString.substring(0,4)).append("-").append(dateString.substring(4, 6)).append("-").append(dateString.substring(6, 8)).toString();
			}

		// A null date gives an empty bind value.
		return dateString;
	}

	@Override
	public String toDateClause() {
		// The bound value is cast to varchar so that DATE() parses the yyyy-MM-dd string produced
		// by toDateBindValue. The two methods must stay in step.
		return "DATE(CAST(? as varchar(20)))";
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
			// Fixed symbols keep '.' as the separator whatever the default locale is.
			symbols.setDecimalSeparator('.');
			symbols.setDigit('#');
			symbols.setZeroDigit('0');

			final DecimalFormat formatter = new DecimalFormat(INTEGER_FORMAT);
			formatter.setDecimalFormatSymbols(symbols);
			// INTEGER_FORMAT has no fraction digits, so DecimalFormat rounds half-even. For
			// example, 2.5 gives "2" and 3.5 gives "4". The pattern has no grouping separator.
			return formatter.format(number);
		}
		else
		{
			// Null gives an empty string here, while DBHyperSQL gives "NULL".
			return "";
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toLiteral(final String in)
	{
		// Encloses the input in single quotes, doubling any single quote inside it. A null input gives 'null'.
		return new StringBuilder(String.valueOf('\'')).append(String.valueOf(in).replace("'", "''")).append('\'').toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toMonth(String column){
		// DIGITS of an INTEGER month is ten zero-padded digits, so SUBSTR(..., 9, 2) keeps the
		// last two. For example, month 3 becomes 0000000003 and then 03. The result is yyyy-MM,
		// the same form as toMonth(Timestamp).
		return new StringBuilder("RTRIM(CHAR(YEAR(").append(column).append("))) || '-' || SUBSTR(DIGITS(MONTH(")
		.append(column).append(")), 9, 2)").toString();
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
			final SimpleDateFormat formatter = new SimpleDateFormat(FULL_DATE_TIME_FORMAT);
			final Date newDate = new Date(date.getTime());

			dateString = formatter.format(newDate);
			// Keeps only yyyy-MM from the formatted text. A null date gives ''.
			dateString = new StringBuilder(dateString.substring(0,4)).append("-").append(dateString.substring(4, 6)).toString();
			}

		return new StringBuilder("'").append(dateString).append("'").toString();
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
			// NUMBER_FORMAT keeps up to 8 fraction digits, drops trailing zeros and rounds
			// half-even. For example, 1234.50 gives "1234.5" and 0.123456789 gives "0.12345679".
			return formatter.format(number);
		}
		else
		{
			return "";
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toTimestamp(String in)
	{
		return new StringBuilder("TIMESTAMP(").append(in).append(")").toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toTimestamp(Timestamp date)
	{
		String dateString = "";
		if (date != null)
		{
			final SimpleDateFormat formatter = new SimpleDateFormat(FULL_DATE_TIME_FORMAT);
			final Date newDate = new Date(date.getTime());

			dateString = formatter.format(newDate);
			// Produces yyyy-MM-dd HH:mm:ss on a 24-hour clock; milliseconds are dropped. A null
			// date gives TIMESTAMP('').
			dateString = new StringBuilder(dateString.substring(0,4)).append("-").append(dateString.substring(4, 6)).append("-").append(dateString.substring(6, 8)).append(" ").append(dateString.substring(8, 10)).append(":").append(dateString.substring(10, 12)).append(":").append(dateString.substring(12, 14)).toString();
		}

		return new StringBuilder("TIMESTAMP('").append(dateString).append("')").toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toUpperCase(String str) {
		final String s = new StringBuilder("UPPER(").append(str).append(")").toString();
		LOG.info(new StringBuilder("DBDB2App.toUpperCase(").append(str).append("), returning ").append(s).toString());
		return s;
	}

	/**
	 * Does nothing for DB2.
	 * 
	 * @param con
	 *            the connection to the database
	 * @param table
	 *            the table to unlock
	 */
	public void unlockTable(final Connection con, final String table)
	{
		// Nothing to do in DB2
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSystemDateType()
	{
		// DAYS gives an integer day number, not a date. getTodaysForReleaseDate wraps its input in
		// DAYS so the two can be compared.
		return " DAYS(CURRENT_DATE) ";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isTimestamp()
	{
		// DB2 dates are built with DATE() rather than as timestamps.
		return false;
	}
	
	@Override
	public String getTodaysForReleaseDate(String param) 
	{
		// Turns the date expression into the same integer day number as getSystemDateType().
		return new StringBuilder("DAYS(").append(param).append(")").toString();
	}
}

/*
 * Builds SQL Server dialect fragments as plain strings for callers that splice them into larger
 * statements: column expressions, literals, date truncation, count wrappers and conditional
 * expressions. Values are written into the SQL text, except in the toDateClause and
 * toDateBindValue pair, where the clause carries a ? placeholder and the bind value supplies the
 * matching yyyyMMdd text. Table locking is a two-step protocol on one connection: lockTable reads
 * the table under an update lock, and unlockTable commits, which ends the transaction holding that
 * lock. BLOB data is streamed out in fixed-size chunks.
 */
package com.oblatro.portal.util.db.adapter;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This class implements the Microsoft SQL Server specific behavior.
 * 
 */
public class DBMSSQL extends DBAbstractAdapter {

    public DBMSSQL() {
    }

    /** @see DBAdapter#concatValues */
    @Override
    public String concatValues(List<String> values) {

        // Values are joined with SQL Server's + operator in list order, so ["a", "b", "c"] becomes
        // "a + b + c"; an empty list yields an empty string.
        StringBuilder buf = new StringBuilder();
        Iterator<String> itr = values.iterator();
        while (itr.hasNext()) {
            // The separator is written only once something is already in the buffer, which keeps a
            // leading " + " off the first value.
            if (buf.length() > 0) {
                buf.append(" + ");
            }
            buf.append(itr.next());
        }

        return buf.toString();
    }

    /** @see DBAdapter#escapeLike */
    @Override
    public String escapeLike(String concatValues) {

        // Set once any bracket is escaped, so the trailing escape clause is appended only when the
        // pattern actually changed.
        boolean bEscapingRequired = false;

        // in MS_SQL server square brackets [ and ] are the delimiters for special characters
        ArrayList<String> escapeList = new ArrayList<String>(Arrays.asList(new String[] { "[", "]" }));

        // string buffer to hold the SQL where clause
        StringBuilder buffer = new StringBuilder(concatValues);

        // iterate through a list of characters that require escaping
        Iterator<String> iterator = escapeList.iterator();
        // Each bracket character gets its own pass over the whole buffer, "[" before "]".
        while (iterator.hasNext()) {

            String escapeChar = iterator.next();

            // locate the special characters
            int indexOf = buffer.indexOf(escapeChar);

            while (indexOf >= 0) {
                // replace the special character with the escaped equivalent
                buffer.replace(indexOf, indexOf + 1, new StringBuilder("\\").append(escapeChar).toString());

                bEscapingRequired = true;

                // The search resumes two positions on because the inserted backslash pushed the
                // bracket one place right; resuming at indexOf + 1 would find the same bracket
                // again and never finish. Example: "a[b" becomes "a\[b" with the bracket now at 2,
                // so the next search starts at 3.
                indexOf = buffer.indexOf(escapeChar, indexOf + 2);
            }
        }

        // indicate that escaping is required on this query and indicate the character that was used to escape special characters
        if (bEscapingRequired) {
            // Tells SQL Server which character is the escape in the LIKE pattern; "a[b" ends up as
            // "a\[b{escape '\'}".
            buffer.append("{escape '\\'}");
        }

        return buffer.toString();

    }

    /** @see DBAdapter#getCountQuery */
    @Override
    public String getCountQuery(String query) {

        // Wraps the whole query as a derived table, which SQL Server requires to be named, hence
        // the alias; the inner query must be valid as a subquery.
        return new StringBuilder("select count(*) from (").append(query).append(") alias").toString();
    }

    /** @see DBAdapter#getIDMethodType */
    @Override
    public String getIDMethodType() {

        // Reports the "idbroker" method, matching getSequenceSql returning null here; DBMSSQL2016
        // overrides both, returning "sequence" and a NEXT VALUE FOR query.
        return "idbroker";
    }

    /** @see DBAdapter#getIdSqlForAutoIncrement() */
    public String getIdSqlForAutoIncrement() {

        return null;
    }

    /**
     * @see DBAdapter#getLockCreateSql(String, long). Not supported.
     */
    @Override
    public String getLockCreateSql(String tableName, long waitTime) {

        return null;

    }

    /** @see DBAdapter#getLockString() */
    @Override
    public String getLockString() {

        // A single blank, so appending the lock string to a query changes nothing; locking on this
        // adapter goes through the updlock hint in lockTable.
        return " ";
    }

    /**
     * @see DBAdapter#getLockUpdateSql(String). Not supported.
     */
    @Override
    public String getLockUpdateSql(String table) {

        return null;
    }

    /** @see DBAdapter#getNullValue */
    public String getNullValue() {

        return "NULL";
    }

    /** @see DBAdapter#getQueryWithOuterJoins */
    @Override
    public String getQueryWithOuterJoins(String query) {

        return query;
    }

    /** @see DBAdapter#getSequenceSql(Object) */
    @Override
    public String getSequenceSql(Object sequenceName) {

        // use IDBROKER
        return null;
    }

    /** @see DBAdapter#getStringDelimiter */
    public char getStringDelimiter() {

        return '\'';
    }

    /** @see DBAdapter#ignoreCase */
    public String ignoreCase(String in) {

        return new StringBuilder("UPPER(").append(in).append(")").toString();
    }

    /** @see DBAdapter#integerToCharacters */
    @Override
    public String integerToCharacters(String columnName) {

        return new StringBuilder("CONVERT(CHAR, ").append(columnName).append(")").toString();
    }

    /** @see DBAdapter#lockTable(Connection, String) */
    public void lockTable(Connection con, String table) throws SQLException {

        // Declared outside the try so the finally block can close it when createStatement
        // succeeded but the query failed.
        Statement statement = null;

        try {

            statement = con.createStatement();
            StringBuilder stmt = new StringBuilder();

            // The updlock table hint takes update locks on the rows read and holds them until the
            // transaction ends; with no WHERE clause every row is read, e.g. "SELECT * FROM T
            // (updlock) " for table T.
            stmt.append("SELECT * FROM ").append(table).append(" (updlock) ");

            // The result set is never read; the query runs only for the locks it acquires, and
            // closing the statement does not release them.
            statement.executeQuery(stmt.toString());
        } finally {

            try {

                if (statement != null) {
                    statement.close();
                }
            } catch (Exception e) {

                // A failure to close is logged and swallowed so it neither masks an exception from
                // the query nor turns a successful lock into a failure.
                GTPException.log("error in closing resoruce", e);
            }
        }
    }

    /** @see DBAdapter#lockWaitTimesupported() */
    @Override
    public boolean lockWaitTimesupported() {

        return false;
    }

    /** @see DBAdapter#nullValue */
    @Override
    public String nullValue(String columnName, String value) {

        // Falls back to value when the column is NULL, e.g. nullValue("c", "0") gives "ISNULL(c,
        // 0)"; value is inserted as raw SQL, so text needs its own quotes.
        return new StringBuilder("ISNULL(").append(columnName).append(", ").append(value).append(")").toString();
    }

    /** @see DBAdapter#retrieveBLOB(OutputStream, ResultSet, String) */
    @Override
    public int retrieveBLOB(OutputStream output, ResultSet rset, String columnName) throws java.sql.SQLException, java.io.IOException {

        // A NULL column yields a null Blob, reported as 0 bytes with nothing written to output.
        Blob blob = rset.getBlob(columnName);
        if (blob == null) {
            return 0;
        }

        InputStream instream = blob.getBinaryStream();

        int length = -1;
        int totalLength = 0;
        // Copying through this 10000-byte buffer avoids holding the whole BLOB in memory; a
        // 25000-byte value takes at least three reads.
        byte[] buffer = new byte[10000];

        try {
            // read may return fewer bytes than the buffer holds, so only the count it reports is
            // written and added to the total.
            while ((length = instream.read(buffer)) != -1) {
                totalLength += length;
                output.write(buffer, 0, length);
            }
        } finally {
            // The input stream is closed even when a write fails; output is left open for the
            // caller, who owns it.
            instream.close();
        }

        return totalLength;
    }

    /** @see DBAdapter#retrieveCLOB */
    @Override
    public String retrieveCLOB(ResultSet rset, int index) throws SQLException, IOException {

        return null;
    }

    /** @see DBAdapter#retrieveCLOB */
    @Override
    public String retrieveCLOB(ResultSet rset, String columnName) throws SQLException, IOException {

        return null;
    }

    /** @see DBAdapter#saveBLOB */
    @Override
    public void saveBLOB(Connection connection, String requestString, String columnName, byte[] buffer) throws SQLException, IOException {

    }

    /** @see DBAdapter#saveCLOB */
    @Override
    public void saveCLOB(Connection connection, String requestString, String columnName, String value) throws SQLException, IOException {

    }

    /** @see DBAdapter#substring */
    @Override
    public String substring(String column, int startIndex, int length) {
        // SQL Server's SUBSTRING counts from 1, so callers pass a 1-based start: substring("name",
        // 1, 3) gives "SUBSTRING(name, 1, 3)".
        StringBuilder ret = new StringBuilder("SUBSTRING(");
        ret.append(column);
        ret.append(", ").append(startIndex);
        ret.append(", ").append(length).append(")");
        return ret.toString();
    }

    /** @see DBAdapter#testEqualCondition */
    @Override
    public String testEqualCondition(String leftOperandCondition, String rightOperandCondition, String thenValue, String elseValue) {

        // Builds a searched CASE in which the right operand is wrapped in single quotes as a
        // string literal and the left is raw SQL, e.g. (case when status= 'A' then 1 else 0 end).
        StringBuilder bld = new StringBuilder("(case when ");
        bld.append(leftOperandCondition);
        bld.append("= '").append(rightOperandCondition).append("' then ");
        bld.append(thenValue);
        bld.append(" else ").append(elseValue).append(" end)");
        return bld.toString();
    }

    /** @see DBAdapter#toDate(Timestamp) */
    @Override
    public String toDate(Timestamp date) {

        String dateString = "";

        if (date != null) {

            // The date is formatted in the JVM's default time zone, so the calendar day written
            // follows that zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            Date newDate = new Date(date.getTime());

            dateString = formatter.format(newDate);
        }
        // Style 112 parses the yyyyMMdd text; casting the datetime to DECIMAL and flooring it
        // drops the fraction that holds the time of day, and casting back gives midnight of that
        // day. A null date leaves the quoted literal empty.
        return new StringBuilder("CAST(FLOOR(CAST(CONVERT(DATETIME, '").append(dateString).append("', 112) AS DECIMAL(12, 5))) AS DATETIME)")
                .toString();
    }

    /**
     * @see DBAdapter#toDateBindValue(Timestamp)
     */
    @Override
    public String toDateBindValue(Timestamp date) {
        String dateString = "";
        if (date != null) {

            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            Date newDate = new Date(date.getTime());

            dateString = formatter.format(newDate);
        }
        // A null date returns an empty string for the placeholder in toDateClause.
        return dateString;
    }

    /**
     * @see DBAdapter#toDateClause()
     */
    @Override
    public String toDateClause() {
        // Same day-truncating expression as toDate(Timestamp), with ? in place of the literal so
        // it can be bound to the text from toDateBindValue.
        return "CAST(FLOOR(CAST(CONVERT(DATETIME, ?, 112) AS DECIMAL(12, 5))) AS DATETIME)";
    }

    /** @see DBAdapter#toDate(String) */
    @Override
    public String toDate(String column) {
        // Applies the same floor-to-midnight truncation to an existing datetime column or
        // expression.
        return new StringBuilder("CAST(FLOOR(CAST(").append(column).append(" AS DECIMAL(12, 5))) AS DATETIME)").toString();
    }

    /** @see DBAdapter#toInteger */
    @Override
    public String toInteger(BigDecimal number) {
        // A null number becomes the SQL keyword NULL rather than a digit string.
        if (number != null) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            // Separator and zero digit are pinned so the default locale cannot change the
            // characters written.
            symbols.setDecimalSeparator('.');

            symbols.setDigit('#');
            symbols.setZeroDigit('0');

            // With no fraction digits the value is rounded half-even, so 2.5 gives "2" and 3.5
            // gives "4".
            DecimalFormat formatter = new DecimalFormat("##############################0");

            formatter.setDecimalFormatSymbols(symbols);

            // The pattern has no grouping separator, so 1234567 is written as "1234567" with no
            // thousands marks.
            return formatter.format(number);
        }
        return "NULL";
    }

    /** @see DBAdapter#toLiteral */
    @Override
    public String toLiteral(String literal) {

        // embedded string delimiters are doubled so that the literal stays a single value
        String escaped = literal == null ? null : literal.replace("'", "''");
        return new StringBuilder(String.valueOf('\'')).append(escaped).append('\'').toString();
    }

    /** @see DBAdapter#toMonth(Timestamp) */
    @Override
    public String toMonth(Timestamp date) {

        String dateString = "";

        if (date != null) {

            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            Date newDate = new Date(date.getTime());

            dateString = formatter.format(newDate);
        }

        // Truncates to midnight as toDate does, then subtracts DAY() - 1 days to land on the first
        // of the month: a value on the 15th moves back 14 days.
        return new StringBuilder("CAST(FLOOR(CAST(CONVERT(DATETIME, '")
                .append(dateString).append("', 112) AS DECIMAL(12, 5))) - (DAY(CONVERT(DATETIME, '").append(dateString).append("', 112)) - 1) AS DATETIME)")
                .toString();
    }

    /** @see DBAdapter#toMonth(String) */
    @Override
    public String toMonth(String column) {

        // Same first-of-month calculation applied to a column.
        return new StringBuilder("CAST(FLOOR(CAST(").append(column).append(" AS DECIMAL(12, 5))) - (DAY(").append(column).append(") - 1) AS DATETIME)")
                .toString();
    }

    /** @see DBAdapter#toNumber */
    @Override
    public String toNumber(BigDecimal number) {

        if (number != null) {

            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');

            symbols.setDigit('#');
            symbols.setZeroDigit('0');

            // Up to eight fraction digits are kept and trailing zeros dropped: 1.50 gives "1.5", 7
            // gives "7", and 0.123456789 rounds to "0.12345679".
            DecimalFormat formatter = new DecimalFormat("##############################0.########");

            formatter.setDecimalFormatSymbols(symbols);

            return formatter.format(number);
        }
        return "NULL";
    }

    /** @see DBAdapter#toTimestamp(Timestamp) */
    @Override
    public String toTimestamp(Timestamp date) {

        String timestampString = "";

        if (date != null) {

            // HH is the 24-hour clock; milliseconds are dropped, and the default time zone applies
            // as in toDate.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date newDate = new Date(date.getTime());

            timestampString = formatter.format(newDate);
        }

        // The digits are quoted and handed to toTimestamp(String), which slices the 14 characters
        // into an ISO date-time string.
        return this.toTimestamp(new StringBuilder("'").append(timestampString).append("'").toString());
    }

    /** @see DBAdapter#toTimestamp(String) */
    @Override
    public String toTimestamp(String column) {

        // Positions 1-4, 5-6, 7-8, 9-10, 11-12 and 13-14 are read as year, month, day, hour,
        // minute and second and joined as yyyy-MM-ddTHH:mm:ss before the cast, so the input must
        // be a 14-character yyyyMMddHHmmss string.
        return new StringBuilder("CAST(SUBSTRING(").append(column).append(",1,4)+'-'+SUBSTRING(").append(column).append(",5,2)+'-'+SUBSTRING(")
                .append(column).append(",7,2) + 'T' + SUBSTRING(").append(column).append(",9,2)+ ':'+SUBSTRING(").append(column)
                .append(",11,2)+ ':'+SUBSTRING(").append(column).append(",13,2) AS DATETIME)").toString();
    }

    /** @see DBAdapter#toUpperCase */
    @Override
    public String toUpperCase(String in) {

        return new StringBuilder("UPPER(").append(in).append(")").toString();
    }

    /** @see DBAdapter#unlockTable(Connection, String) */
    public void unlockTable(Connection con, String table) throws SQLException {

        // Committing ends the transaction started by lockTable and so releases its update locks;
        // it also commits any other work pending on the connection.
        con.commit();
    }

    /**
     * @see DBAdapter#getSystemDateType()
     */
    @Override
    public String getSystemDateType() {

        // Padded with spaces so it can be spliced between other SQL tokens.
        return " GETDATE()  ";
    }

    /**
     * @see DBAdapter#isTimestamp
     */
    @Override
    public boolean isTimestamp() {

        return false;
    }

    @Override
    public String getTodaysForReleaseDate(String field) {
        // Returns the field unchanged; the MySQL adapter wraps it in to_days to match its
        // getSystemDateType.
        return field;
    }
}

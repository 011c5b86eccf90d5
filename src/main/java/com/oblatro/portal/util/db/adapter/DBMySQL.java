/*
 * Builds MySQL dialect fragments as plain strings for callers that splice them into larger
 * statements, mostly by wrapping values or columns in MySQL functions such as CONCAT, IFNULL,
 * DATE_FORMAT, TIMESTAMP and to_days. Date helpers format Java timestamps as compact digit strings
 * that MySQL then parses, and toDateClause with toDateBindValue splits this into a ? placeholder
 * and its bound text. Row locking pairs lockTable, which reads next_id with FOR UPDATE, with
 * unlockTable, which commits on the same connection. getLimitedRowsQuery pages results by
 * numbering rows with a session variable between two bound limits.
 */
package com.oblatro.portal.util.db.adapter;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This class implements the My SQL specific behavior.
 * 
 */
public class DBMySQL extends DBAbstractAdapter {

    public DBMySQL() {
    }

    /** @see DBAdapter#concatValues */
    @Override
    public String concatValues(List<String> values) {

        // Values become arguments of one CONCAT call: ["a", "b"] gives "CONCAT(a,b)". An empty
        // list leaves the buffer empty, so no closing parenthesis is added and the result is "".
        StringBuilder buf = new StringBuilder();
        Iterator<String> itr = values.iterator();
        while (itr.hasNext()) {
            // "CONCAT(" is written before the first value, so each later value finds a non-empty
            // buffer and gets a comma.
            if (buf.length() == 0) {
                buf.append("CONCAT(");
            } else if (buf.length() > 0) {
                buf.append(",");
            }
            buf.append(itr.next());
        }

        if (buf.length() > 0) {
            buf.append(")");
        }

        return buf.toString();
    }

    /** @see DBAdapter#escapeLike */
    @Override
    public String escapeLike(String concatValues) {
        // Patterns pass through unchanged; no LIKE escaping is done for this database.
        return concatValues;
    }

    /** @see DBAdapter#escapeText() */
    public boolean escapeText() {
        return false;
    }

    /** @see DBAdapter#getCountQuery */
    @Override
    public String getCountQuery(String query) {

        // Same derived-table wrapper as the SQL Server adapter; MySQL also requires the alias.
        return new StringBuilder("select count(*) from (").append(query).append(") alias").toString();
    }

    /** @see DBAdapter#getIDMethodType */
    @Override
    public String getIDMethodType() {

        return "idbroker";
    }

    /** @see DBAdapter#getIdSqlForAutoIncrement() */
    public String getIdSqlForAutoIncrement() {

        return null;
    }

    /**
     * @see DBAdapter#getLockCreateSql(String, long)
     */
    @Override
    public String getLockCreateSql(String tableName, long waitTime) {

        return null;
    }

    /** @see DBAdapter#getLockString() */
    @Override
    public String getLockString() {

        // Appended to a SELECT, FOR UPDATE locks the rows it reads until the transaction ends.
        return " FOR UPDATE ";
    }

    /**
     * @see DBAdapter#getLockUpdateSql(String)
     */
    @Override
    public String getLockUpdateSql(String table) {

        return null;
    }

    /** @see DBAdapter#getQueryWithOuterJoins */
    @Override
    public String getQueryWithOuterJoins(String query) {

        return query;
    }

    /** @see DBAdapter#getSequenceSql(Object) */
    @Override
    public String getSequenceSql(Object sequenceName) {

        // Returns the sequence name itself, lowercased, rather than a query: "ORDER_SEQ" gives
        // "order_seq". A null name throws NullPointerException at toString.
        String seqName = sequenceName.toString();

        return seqName.toLowerCase();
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

        // MySQL's CONVERT takes the expression first and the type second, the reverse of the SQL
        // Server adapter's CONVERT(CHAR, col).
        return new StringBuilder("CONVERT(").append(columnName).append(", CHAR)").toString();
    }

    /** @see DBAdapter#lockTable(Connection, String) */
    public void lockTable(Connection con, String table) throws SQLException {

        Statement statement = null;

        try {

            statement = con.createStatement();
            StringBuilder stmt = new StringBuilder();

            // With no WHERE clause every row of the table is locked until commit, and the table
            // must have a next_id column; table T gives "SELECT next_id FROM T FOR UPDATE".
            stmt.append("SELECT next_id FROM ").append(table).append(" FOR UPDATE");

            // Only the locks matter; the rows are not read, and the locks outlast the statement's
            // closing.
            statement.executeQuery(stmt.toString());
        } finally {

            if (statement != null) {

                try {

                    statement.close();
                } catch (Exception exc) {

                    // A close failure is logged and dropped so it cannot hide an error from the
                    // query or undo a lock already taken.
                    GTPException.log("Error in closing resource", exc);
                }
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

        // Returns value when the column is NULL: nullValue("c", "0") gives "IFNULL(c,0)"; value is
        // raw SQL, so text needs its own quotes.
        return new StringBuilder("IFNULL(").append(columnName).append(',').append(value).append(')').toString();
    }

    /** @see DBAdapter#retrieveBLOB(OutputStream, ResultSet, String) */
    @Override
    public int retrieveBLOB(OutputStream output, ResultSet rset, String columnName) throws java.sql.SQLException, java.io.IOException {

        return -1;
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
        // Uses MySQL's SUBSTR, which counts from 1: substring("name", 1, 3) gives "SUBSTR(name, 1,
        // 3)".
        StringBuilder ret = new StringBuilder("SUBSTR(");
        ret.append(column);
        ret.append(", ").append(startIndex);
        ret.append(", ").append(length).append(")");
        return ret.toString();
    }

    /** @see DBAdapter#testEqualCondition */
    @Override
    public String testEqualCondition(String leftOperandCondition, String rightOperandCondition, String thenValue, String elseValue) {
        // Uses MySQL's IF function rather than CASE; the right operand is quoted as a string
        // literal, e.g. if( status= 'A' , 1, 0).
        StringBuilder bld = new StringBuilder("if( ");
        bld.append(leftOperandCondition);
        bld.append("= '").append(rightOperandCondition).append("' , ");
        bld.append(thenValue);
        bld.append(", ").append(elseValue).append(")");
        return bld.toString();
    }

    /** @see DBAdapter#toDate(Timestamp) */
    @Override
    public String toDate(Timestamp date) {

        String dateString = "";

        if (date != null) {

            // The day is taken in the JVM's default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            Date newDate = new Date(date.getTime());

            dateString = formatter.format(newDate);
        }

        // The yyyyMMdd literal is read by DATE_FORMAT as a date and returned as yyyy-mm-dd text; a
        // null timestamp leaves the literal empty.
        return new StringBuilder("DATE_FORMAT(").append("'").append(dateString).append("'").append(", '%Y-%m-%d')").toString();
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
        // A null date yields an empty string, bound to the ? of toDateClause.
        return dateString;
    }

    /**
     * @see DBAdapter#toDateClause()
     */
    @Override
    public String toDateClause() {
        // Same conversion as toDate(Timestamp), with a placeholder for the bound yyyyMMdd text.
        return "DATE_FORMAT(?, '%Y-%m-%d')";
    }

    /** @see DBAdapter#toDate(String) */
    @Override
    public String toDate(String column) {

        // DATE() keeps only the date part of a column, dropping the time.
        return new StringBuilder("DATE(").append(column).append(')').toString();
    }

    /** @see DBAdapter#toInteger */
    @Override
    public String toInteger(BigDecimal number) {

        if (number != null) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');

            symbols.setDigit('#');
            symbols.setZeroDigit('0');

            // No grouping separator in the pattern, so large values come out as one unbroken run
            // of digits.
            DecimalFormat formatter = new DecimalFormat("##############################0");

            formatter.setDecimalFormatSymbols(symbols);

            // Rounded half-even: 2.5 gives "2".
            return formatter.format(number);
        }
        // A null number becomes the SQL keyword NULL.
        return "NULL";
    }

    /** @see DBAdapter#toLiteral */
    @Override
    public String toLiteral(String literal) {

        // backslashes and embedded string delimiters are escaped so that the literal stays a single value
        String escaped = literal == null ? null : literal.replace("\\", "\\\\").replace("'", "''");
        return new StringBuilder(String.valueOf('\'')).append(escaped).append('\'')
                .toString();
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

        // Unlike the SQL Server adapter, this yields only the two-digit month, such as "03", not
        // the first day of the month.
        return new StringBuilder("DATE_FORMAT(").append("'").append(dateString).append("'").append(", '%m')").toString();
    }

    /** @see DBAdapter#toMonth(String) */
    @Override
    public String toMonth(String column) {

        // MONTH() returns the month number, 1 to 12, of the column's date.
        return new StringBuilder("MONTH(").append(column).append(')').toString();
    }

    /** @see DBAdapter#toNumber */
    @Override
    public String toNumber(BigDecimal number) {

        if (number != null) {

            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');

            symbols.setDigit('#');
            symbols.setZeroDigit('0');

            // Up to eight fraction digits with trailing zeros dropped and half-even rounding:
            // 2.500 gives "2.5" and 0.123456789 gives "0.12345679".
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

            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date newDate = new Date(date.getTime());

            timestampString = formatter.format(newDate);
        }
        // The 14-digit yyyyMMddHHmmss string is passed to TIMESTAMP(), which reads it as a
        // date-time; seconds are the finest unit kept.
        return new StringBuilder("TIMESTAMP(").append("'").append(timestampString).append("'").append(")").toString();
    }

    /** @see DBAdapter#toTimestamp(String) */
    @Override
    public String toTimestamp(String column) {

        return new StringBuilder("TIMESTAMP(").append(column).append(')').toString();
    }

    /** @see DBAdapter#toUpperCase */
    @Override
    public String toUpperCase(String in) {

        return new StringBuilder("UPPER(").append(in).append(")").toString();
    }

    /** @see DBAdapter#unlockTable(Connection, String) */
    public void unlockTable(Connection con, String table) throws SQLException {

        // Committing ends the transaction and releases the FOR UPDATE locks from lockTable, and
        // also commits any other pending work on the connection.
        con.commit();
    }

    /**
     * @param query
     *            The query to limit with conditions
     * @param orderClause
     *            The orderClause to be added to the given query
     * @return The query which needs to be executed
     */
    @Override
    public String getLimitedRowsQuery(final String query, final String orderClause) {
        StringBuilder sb = new StringBuilder();
        // The innermost select numbers rows of the ordered query with @row, which the cross join
        // with (SELECT @row:=0) sets to 0 so the first row gets RN 1. The first ? is an exclusive
        // upper bound and the second an inclusive lower bound, in that bind order: binding 21 then
        // 11 returns rows 11 through 20. FOUND_ROWS() is exposed as the count column.
        sb.append("SELECT a.* FROM ( ")
        .append("SELECT middle.* FROM (")
        .append("SELECT  b.*, @row:=@row+1  as RN, FOUND_ROWS() as count FROM (")
        .append(query)
        .append(" ")
        .append(orderClause)
        .append(" ) b, (SELECT @row:=0) r ")
        .append(" ) middle ")
        .append(" WHERE RN < ? ")
        .append(" ) a WHERE a.RN >= ? ");
        return sb.toString();
    }

    /**
     * @see DBAdapter#getSystemDateType()
     */
    @Override
    public String getSystemDateType() {

        // to_days turns the current date-time into a day number, so comparisons ignore the time of
        // day; getTodaysForReleaseDate converts a field the same way.
        return "to_days(sysdate()) ";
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

        // Wraps the field in to_days so it compares as a whole-day number against the value from
        // getSystemDateType.
        return new StringBuilder("to_days(").append(field).append(" )").toString();
    }
}

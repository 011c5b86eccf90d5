package com.oblatro.portal.util.db.adapter;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

/**
 * The purpose of this class is to provide {@link DBAdapter} methods abstraction to the workflow manager.
 * <p>
 * FULL DATE TIME FORMAT (yyyyMMddHHmmss) and SIMPLE DATE TIME FORMAT (yyyyMMdd) are the date time patterns
 * used by the adapters.<br/>
 * </p>
 * 
 * 
 */
public interface DBAdapter
{
    /**
     * The format date time format in the form "yyyyMMddHHmmss".
     */
    String FULL_DATE_TIME_FORMAT = "yyyyMMddHHmmss";

    /**
     * The simple date time format in the form "yyyyMMdd".
     */
    String SIMPLE_DATE_TIME_FORMAT = "yyyyMMdd";

    /**
     * The number format.
     */
    String NUMBER_FORMAT = "##############################0.########";

    /**
     * The integer format.
     */
    String INTEGER_FORMAT = "##############################0";

    /**
     * @return whether the DBMS in use is handled with timestamps.
     */
    boolean isTimestamp();

    /**
     * @return the SQL expression representing the system date for the DBMS in use.
     */
    String getSystemDateType();
    
    /**
     * Wraps a date expression so it can be compared with getSystemDateType(). Adapters either turn
     * it into a day number with the same function or return it unchanged, so both sides of a
     * comparison must come from the same adapter.
     */
    String getTodaysForReleaseDate(String param); 

    /**
     * Obtains the tag that this db depends depends on, in order to fetch database specific resources. This tag is the
     * base of the tag set that the resource library uses to obtain localized SQL. For example, if this method returns
     * "oracle" then the resource library will first attempt to find a tag named "oracle.SQLGallery". Since
     * "SQLGallery" determines the resource bundle base name, tag names that the resource libraryuses must have a suffix
     * of "SQLGallery"
     * 
     * @return the name that this method returns.
     */
    String getName();

    /**
     * The get count query method returns a query string to be used to retrieve a count if the query returns a large
     * number of result.
     * 
     * @param query
     *            the query to be embedded into the count query.
     * 
     * @return the appropriate string for counting rows for the provided query regarding the rules imposed by the DBMS
     *         in use.
     */
    String getCountQuery(String query);

    /**
     * Returns the value for getIdMethod to be used for the IDMethod in the Adapter.
	 *
     * @return the value for getIDMehod.
     */
    String getIDMethodType();

    /**
     * Gets the sql string for locking the table for write operation(s) specified.
	 *
     * @param tableName
     *            the table name
     * @param delayInMillis
     *            the delay in millis
     * 
     * @return sql string to lock the table.
     */
    String getLockCreateSql(String tableName, long delayInMillis);

    /**
     * Gets the lock string that is appended to the query to obtain lock on the selected table.
     * 
     * @return the lock string that is appended to the SELECT query in order to obtain a lock on the selected rows.
     */
    String getLockString();

    /**
     * Gets the sql string for updating the lock on the table specified.
	 *
     * @param tableName
     *            the table name
     * 
     * @return sql string to update the lock.
     */
    String getLockUpdateSql(String tableName);

    /**
     * Postprocesses the provided query to ensure it will be accepted by the DBMS in use with outer joins.
     * 
     * @param fromClause
     *            the from clause to postprocess.
     * 
     * @return the post-processed string to be accepted by the DBMS in use.
     */
    String getQueryWithOuterJoins(String fromClause);

    /**
     * Gets the sql for retrieving the sequence value. Uses the provided sequence name in that gathering.
     * 
     * @param sequenceName
     *            name of the sequence.
     * 
     * @return the sql statement required to retrieve the next sequence value.
     */
    String getSequenceSql(Object sequenceName);

    /**
     * Returns string to that represents the field as char.
     * 
     * @param columnName
     *            the column name to be converted, with all the functions to be applied.
     * 
     * @return converted field.
     */
    String integerToCharacters(String columnName);

    /**
     * Determines if the current DB supports a lock wait time.
     * 
     * @return true if a lock wait time is supported, false otherwise.
     */
    boolean lockWaitTimesupported();

    /**
     * returns a string to represent the column operation that checks if the column's value is null, and applies the
     * value replacement if so.
     * 
     * @param column
     *            the name of the column that this feature will be applied to.
     * @param replacement
     *            the value to be used in case the column's value is null.
     * 
     * @return string to represent the column operation that checks if the column's value is null, and applies the
     *         value replacement if so.
     */
    String nullValue(String column, String replacement);

    /**
     * Writes the blob content of the given column to the output stream.
     * 
     * @param output
     *            the output to send the content to.
     * @param rset
     *            the resutlset to fetch the value from
     * @param colName
     *            the name of the column
     * 
     * @return the number of bytes saved
     * @throws IOException
     *             if an IO exception happens.
     * @throws SQLException
     *             If the resulset cannot be read.
     */
    int retrieveBLOB(OutputStream output, ResultSet rset, String colName) throws SQLException, IOException;

    /**
     * Gets a String from database for CLOB.
     * 
     * @param rset
     *            the ResultSet to be retrieved from database.
     * @param colIdx
     *            column Index.
     * 
     * @return the String stored in the CLOB of given column.
     * 
     * @throws IOException
     *             if an IO exception occurs during the action.
     * @throws SQLException
     *             if the replace clob request fails.
     */
    String retrieveCLOB(ResultSet rset, int colIdx) throws SQLException, IOException;

    /**
     * Retrieves a String from database for CLOB.
     * 
     * @param rset
     *            the ResultSet to be retrieved from database.
     * @param columnName
     *            the column name to set the value.
     * 
     * @return the String stored in the CLOB of given column.
     * 
     * @throws IOException
     *             if an IO exception occurs during the action.
     * @throws SQLException
     *             if the query cannot be executed.
     */
    String retrieveCLOB(ResultSet rset, String columnName) throws SQLException, IOException;

    /**
     * Saves a byte array in a BLOB.
     * 
     * @param connection
     *            the database connection used to execute the request.
     * @param requestString
     *            the string to be used to retrieve the appropriate BLOB locator for the column.
     * @param blobName
     *            the name of the column to actually be filled with data.
     * @param value
     *            the byte array value of the Blob.
     * 
     * @throws IOException
     *             if an IO exception occurs during the action.
     * @throws SQLException
     *             if the replace blob request fails.
     */
    void saveBLOB(Connection connection, String requestString, String blobName, final byte[] value)
            throws SQLException, IOException;

    /**
     * Saves a String in a CLOB.
     * 
     * @param connection
     *            the database connection used to execute the request.
     * @param requestString
     *            the string to be used to retrieve the appropriate CLOB locator for the column.
     * @param clobName
     *            the name of the column to actually be filled with data.
     * @param value
     *            the String value of the Clob.
     * 
     * @throws IOException
     *             if an IO exception occurs during the action.
     * @throws SQLException
     *             if the replace clob request fails.
     */
    void saveCLOB(Connection connection, String requestString, String clobName, String value) throws SQLException,
            IOException;

    /**
     * @param name
     *            the name of the adapter, e.g. "oracle".
     */
    void setName(String name);

    /**
     * Considering the DBMS in use, the substring() method returns a string representing the corresponding substring
     * function supported by the current.
     * 
     * @param source
     *            the source string to get the substring of.
     * @param start
     *            the starting index of the substring to extract with regard to the beginning of the string.
     * @param length
     *            the length of the substring to extract from the source string.
     * 
     * @return the appropriate substring function string for the DBMS in use.
     */
    String substring(String source, int start, int length);

    /**
     * Considering the DBMS in use and the condition objects to be tested, returns a string representation of the code
     * that is executed in the DBMS to evaluate the condition below: if actualValue.equals(expectedValue) then return
     * thenValue else return elseValue.
     * 
     * @param actualValue
     *            the actual value found.
     * @param expectedValue
     *            the value expected to be found.
     * @param thenValue
     *            the value to be returned if the object equals the expected value.
     * @param elsevalue
     *            the value to be returned if the object doesn't equal the expected value.
     * 
     * @return the conditional expression string for the DBMS in use and the condition objects.
     */
    String testEqualCondition(String actualValue, String expectedValue, String thenValue, String elsevalue);

    /**
     * Posts the provided query to be accepted by the DBMS in regard to the DBMS date conversion method in use, if
     * necessary.
     * 
     * @param in
     *            the string to be converted.
     * 
     * @return the string to be accepted by the DBMS.
     */
    String toDate(String in);

    /**
     * Gets the String representation of this date that the DBMS accepts in a timestamp column.
     * 
     * @param date
     *            the date to be converted to String values
     * 
     * @return the String representation of this date that the DBMS accepts in a timestamp column.
     */
    String toDate(Timestamp date);

    /**
     * Gets the String representation of this date to be used as bind value.
     * 
     * @param date
     *            the date to be converted to String values
     * 
     * @return the String representation of this date to be used as bind value.
     */
    String toDateBindValue(Timestamp date);
    
    /**
     * To Date Clause that can be used by query builders.
     * Return value may be different from DBMS to DBMS for bind vars
     * 
     * @return the String toDate without any real value, for query builders
     */
    String toDateClause();

    /**
     * Converts the given BigDecimal to a string representing an integer.
     * 
     * @param number
     *            the BigDecimal to convert
     * @return the String representation of this integer that the DBMS accepts
     */
    String toInteger(BigDecimal number);

    /**
     * Converts the given Long to a string representing an integer.
     * 
     * @param number
     *            the Long to convert
     * @return the String representation of this integer that the DBMS accepts
     */
    default String toLong(Long number)
    {
        return number == null ? null : toInteger(BigDecimal.valueOf(number.longValue()));
    }

    /**
     * Converts a java string to a string literal.
     * 
     * @param in
     *            the string to be converted.
     * 
     * @return a string that can be used in an SQL statement to represent a string literal.
     */
    String toLiteral(String in);

    /**
     * Gets the String representation of the month of the given column that the DBMS accepts.
     * 
     * @param monthColumn
     *            the name of the column containing the date to be used to produce the month representation.
     * 
     * @return the String representation of the month of the given column.
     */
    String toMonth(String monthColumn);

    /**
     * Gets the String representation of the month of this date that the DBMS accepts.
     * 
     * @param date
     *            the date to be converted to String values
     * 
     * @return the String representation of the month of this date.
     */
    String toMonth(Timestamp date);

    /**
     * Converts the given BigDecimal to a string representing the decimal number considering that this adapter's DBMS
     * accepts the string to be evaluated as number in the DBMS context.
     * 
     * @param number
     *            the BigDecimal to convert
     * 
     * @return the SQL representation for the number after conversion
     */
    String toNumber(BigDecimal number);

    /**
     * Posts the provided query to be accepted by the DBMS in regard to the DBMS timestamp conversion method in use, if
     * necessary.
     * 
     * @param in
     *            the string to be converted.
     * 
     * @return the string to be accepted by the DBMS.
     */
    String toTimestamp(String in);

    /**
     * Gets the String representation of this timestamp that the DBMS accepts in a timestamp column.
     * 
     * @param timestamp
     *            the timestamp to be converted to String values
     * 
     * @return the String representation of this Timestamp that the DBMS accepts
     */
    String toTimestamp(Timestamp timestamp);

    /**
     * Considering the DBMS in use, the escapeLike() method escapes the provided string to be understood by the DBMS in
     * regard to the LIKE clause.
     * 
     * @param string
     *            the character string to be escaped.
     * 
     * @return the string argument that was provided escaped as a character string constant.
     */
    String escapeLike(String string);

    /**
     * Uppercases the provided string.
     * 
     * @param string
     *            the character string to be uppercased.
     * 
     * @return the string argument that was provided, enclosed with the UPPER function call.
     */
    String toUpperCase(String string);
    
    /**
     * Considering the DBMS in use and the list of element to concatenate together, this method returns a string
     * representing the code executed in SQL to perform the concatenation of the element.
     * 
     * @param elementSet
     *            the elements to concatenate together.
     * 
     * @return a {@link String} that concat all provided {@link String}
     */
    String concatValues(List<String> elementSet);

    /**
     * Candidate name column of the given literal.
     * 
     * @param literal
     *            the literal to be converted.
     * 
     * @return the candidate name column.
     */
    String toCandidateNameColumn(String literal);

    /**
     * Wraps the query so that only a window of rows is returned. orderClause is a full ORDER BY
     * clause that fixes the row numbering. The returned SQL has two bind parameters: the exclusive
     * upper row number first, then the inclusive lower one, with numbering from 1. Each returned
     * row also carries the total row count of the unwrapped query.
     */
    public String getLimitedRowsQuery(String query, String orderClause);
}

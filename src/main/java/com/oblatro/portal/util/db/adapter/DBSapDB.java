/*
 * Supplies the SQL text this adapter's dialect needs: NVL, DECODE, TRUNC, TO_DATE, TO_CHAR and
 * SUBSTR wrap column expressions, numbers and literals become SQL text, and ids come from
 * sequences read through dual. Table locking uses SELECT ... FOR UPDATE in lockTable and is
 * released by the commit in unlockTable. getQueryWithOuterJoins rewrites LEFT OUTER JOIN ... ON
 * syntax into comma-separated FROM lists with (+) marked conditions in three passes: it uppercases
 * known keywords, splits on UNION, and rebuilds each part that contains OUTER. The methods keep no
 * state; the private Table holder lives only inside that rewrite, and the BLOB and CLOB methods
 * return -1 or null or do nothing.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class DBSapDB extends DBAbstractAdapter {

	@Override
	public String concatValues(final List<String> values) {
		// Values are joined with the SQL "||" operator exactly as given, so callers pass column
		// expressions or already quoted literals; ["a.x", "'-'", "a.y"] gives a.x||'-'||a.y, and
		// an empty list gives an empty string.
		final StringBuilder buf = new StringBuilder();
		for (final String value : values) {
			if (buf.length() > 0) {
				buf.append("||");
			}
			buf.append(value);
		}
		return buf.toString();
	}

	@Override
	public String escapeLike(final String concatValues) {
		// No escape characters are added to LIKE patterns; the input comes back unchanged.
		return concatValues;
	}

	public boolean escapeText() {
		return false;
	}

	@Override
	public String getCountQuery(final String query) {
		// The query becomes a derived table named alias, so the count is the number of rows the
		// whole query returns, grouped or distinct queries included.
		return new StringBuilder("select count(*) from (").append(query).append(") alias").toString();
	}

	public String getDateString(final Date date) {
		// Emits JDBC timestamp escape syntax; Timestamp.toString renders the instant in the JVM
		// default time zone with fractional seconds.
		return new StringBuilder("{ts '").append(new Timestamp(date.getTime()).toString()).append("'}").toString();
	}

	@Override
	public String getIDMethodType() {
		// Ids come from sequences, read with the statement built by getSequenceSql.
		return "sequence";
	}

	public String getIdSqlForAutoIncrement() {
		return null;
	}

	@Override
	public String getLockCreateSql(final String tableName, final long waitTime) {
		return null;
	}

	@Override
	public String getLockString() {
	    // The surrounding spaces let callers append the clause directly to a query string.
	    return " FOR UPDATE ";
	}

	@Override
	public String getLockUpdateSql(final String tableName) {
		return null;
	}

	/**
     * Rewrites outer joins into the (+) join operator syntax
	 * 
	 */
	@Override
    public String getQueryWithOuterJoins(final String noJoinQuery) {
		// The leading space lets a keyword at the very start, such as "select", match the
		// space-padded tokens below.
		String query = " " + noJoinQuery;

		/**
		 * First, we uppercase the known keywords
		 * 
		 */
		final String[] tokens = { " select ", " from ", " where ", " left ", " outer ", " join ", " on ", " and ", " or ", " union " };
		final StringBuilder queryBuf = new StringBuilder();
		int index;
		int index2;
		int queryLength = query.length();
		// At each position every padded keyword is tried case-insensitively; on a match it is
		// emitted uppercased and index moves to tokenLength - 2 past the start, so after the
		// loop's ++ the scan resumes on the keyword's trailing space. That space can begin the
		// next keyword, as in " left outer join ", or else it is copied once more, which leaves
		// two spaces that the tokenizer later treats as separators.
		for (index = 0; index < queryLength; index++) {
			boolean tokenFound = false;
			for (int tokenCounter = 0; tokenCounter < tokens.length; tokenCounter++) {
				final String token = tokens[tokenCounter];
				final int tokenLength = token.length();
				for (index2 = 0; (index2 < tokenLength) && ((index + index2) < queryLength); index2++) {
					if (Character.toUpperCase(query.charAt(index + index2)) != Character.toUpperCase(token.charAt(index2))) {
						break;
					}
				}
				if (index2 == tokenLength) {
					queryBuf.append(token.toUpperCase());
					index = (index + tokenLength) - 2;
					tokenFound = true;
					break;
				}
			}
			if (!tokenFound) {
				queryBuf.append(query.charAt(index));
			}
		}
		query = queryBuf.toString();
		/**
		 * Now, we split the query (query - union1 - union2 ...)
		 * 
		 */
		final ArrayList queries = new ArrayList();
		// After uppercasing, parts are split on the exact text " UNION ", and the separators are
		// left out of the parts.
		final String unionToken = " UNION ";
		final int unionTokenLength = unionToken.length();
		int lastPosition = 0;
		queryLength = query.length();
		for (index = 0; index < queryLength; index++) {
			if (((index + unionTokenLength) < queryLength) && unionToken.equals(query.substring(index, index + unionTokenLength))) {
				index2 = index + unionTokenLength;
				queries.add(query.substring(lastPosition, index));
				lastPosition = index2;
			}
		}
		// When the loop ends, index equals queryLength, so this adds the text after the last
		// UNION, or the whole query if there was none.
		queries.add(query.substring(lastPosition, index));

		/**
		 * From the previous list, we produce a new query using the (+) join operator
		 */
		final StringBuilder resultQuery = new StringBuilder();
		// Counts parts so that " UNION " is written back before every part after the first.
		int unionsCounter = 0;
        for (final Object element : queries) {
            query = (String) element;
            /**
             * We treat the query only if necessary
             */
            if (query.indexOf(" OUTER ") != -1) {
                // Only parts containing OUTER are rebuilt; other parts keep their uppercased text
                // unchanged.
                final String selectToken = "SELECT ";
                final String fromToken = " FROM ";
                final String whereToken = " WHERE ";
                // The select list is the text between the first "SELECT " and the first " FROM ",
                // so FROM must not occur inside the select list.
                String selectClause = query.substring(query.indexOf(selectToken) + selectToken.length(), query.indexOf(fromToken));
                // A rewritten part must have SELECT and FROM in that order; without WHERE, the FROM
                // clause runs to the end and the WHERE clause is empty.
                final int whereIndex = query.indexOf(whereToken);
                String fromClause = query.substring(query.indexOf(fromToken) + fromToken.length(), (whereIndex != -1) ? whereIndex : query.length());
                final String whereClause = (whereIndex != -1) ? query.substring(whereIndex + whereToken.length()) : "";
                // Delimiters come back as tokens, so spaces, parentheses, commas and dots arrive
                // one by one; "a.id" in a condition becomes "a", ".", "id" and is joined again
                // below.
                final StringTokenizer tokenizer = new StringTokenizer(fromClause, " \t\n().,", true);
                // The table being collected: its first word is the name, a second word is the
                // alias and completes it.
                Table table = null;
                boolean processingJoin = false;
                final ArrayList tables = new ArrayList();
                final ArrayList joinClauses = new ArrayList();
                String joinClause = null;
                while (tokenizer.hasMoreTokens()) {
                    final String token = tokenizer.nextToken();
                    // After ON, tokens build join conditions until ")", "," or the LEFT of a
                    // following LEFT OUTER JOIN closes them.
                    if ("ON".equals(token)) {
                        // A table written without an alias is still pending at ON and is stored
                        // here.
                        if (table != null) {
                            tables.add(table);
                        }
                        table = null;
                        processingJoin = true;
                    } else if (processingJoin) {
                        // An opening parenthesis clears the condition text gathered so far.
                        if ("(".equals(token)) {
                            joinClause = null;
                        } else if ("AND".equals(token)) {
                            // AND closes a condition, so each stored join clause holds a single
                            // comparison.
                            joinClauses.add(joinClause);
                            joinClause = null;
                        } else if (")".equals(token) || ",".equals(token) || "LEFT".equals(token)) {
                            // The LEFT that starts the next LEFT OUTER JOIN also ends the current
                            // join's conditions.
                            joinClauses.add(joinClause);
                            joinClause = null;
                            processingJoin = false;
                        } else {
                            // Every other token, spaces included, is appended, so a condition
                            // keeps its original spacing, as in " a.id = b.id ".
                            joinClause = (joinClause != null) ? new StringBuilder().append(joinClause).append(token).toString() : token;
                        }
                    } else if (" ".equals(token) || ".".equals(token) || ",".equals(token) || "(".equals(token) || ")".equals(token) || "\t".equals(token)
                                    || "\n".equals(token) || "LEFT".equals(token) || "OUTER".equals(token) || "JOIN".equals(token)) {
                        // A comma or JOIN closes a table that had no alias.
                        if (",".equals(token) || "JOIN".equals(token)) {
                            if (table != null) {
                                tables.add(table);
                            }
                            table = null;
                        }
                    } else if (table == null) {
                        table = new Table();
                        table.tableName = token;
                    } else {
                        table.aliasName = token;
                        tables.add(table);
                        table = null;
                    }
                }
                // A table or condition that runs to the end of the FROM clause is flushed here.
                if (table != null) {
                    tables.add(table);
                }
                if (joinClause != null) {
                    joinClauses.add(joinClause);
                }
                // Example, spacing aside: "SELECT a.x FROM t1 a LEFT OUTER JOIN t2 b ON a.id =
                // b.id WHERE a.y = 1" becomes "SELECT a.x FROM t1 a, t2 b WHERE a.id = b.id (+)
                // AND a.y = 1".
                final StringBuilder updatedQuery = new StringBuilder();
                updatedQuery.append(selectToken).append(selectClause).append(fromToken);
                boolean isFirst = true;
                for (final Object element3 : tables) {
                    table = (Table) element3;
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        updatedQuery.append(", ");
                    }
                    updatedQuery.append(table.tableName);
                    if (table.aliasName != null) {
                        updatedQuery.append(" ").append(table.aliasName);
                    }
                }
                updatedQuery.append(whereToken);
                isFirst = true;
                boolean doesExistJoinClause = false;
                for (final Object element2 : joinClauses) {
                    joinClause = (String) element2;
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        updatedQuery.append(" AND ");
                    }
                    /**
                     * A join on a literal gets the (+) operator beside its column
                     */
                    if (joinClause.indexOf("'") != -1) {
                        // A quote means the condition compares a column with a literal; the (+)
                        // must follow the column, not the literal.
                        final int quoteIndex = joinClause.indexOf("'");
                        final int equalIndex = joinClause.indexOf("=");
                        if (quoteIndex > equalIndex) {
                            // With the literal right of "=", the character before "=" (normally a
                            // space) is dropped and (+) is put there: " b.type = 'X'" gives "
                            // b.type (+) = 'X'".
                            updatedQuery.append(joinClause.substring(0, equalIndex - 1)).append(" (+) ").append(joinClause.substring(equalIndex, joinClause.length()));
                        } else {
                            // With the literal left of "=", the column is last, so (+) goes at the
                            // end.
                            updatedQuery.append(joinClause).append(" (+) ");
                        }
                    } else {
                        updatedQuery.append(joinClause).append(" (+) ");
                    }
                    doesExistJoinClause = true;
                }
                // AND is written only when both join conditions and an original WHERE clause
                // exist.
                if (doesExistJoinClause && whereClause.length() > 0) {
                    updatedQuery.append(" AND ");
                }
                updatedQuery.append(whereClause);
                query = updatedQuery.toString();
            }
            if (unionsCounter > 0) {
                resultQuery.append(new StringBuilder(" UNION ").append(query).toString());
            } else {
                resultQuery.append(query);
            }
            unionsCounter++;
        }
		return resultQuery.toString();
	}

	@Override
	public String getSequenceSql(final Object sequenceName) {
		// The sequence name is appended through its toString.
		return new StringBuilder("select ").append(sequenceName).append(".nextval from dual").toString();
	}

    public char getStringDelimiter() {
        return '\'';
    }

	public String ignoreCase(final String in) {
        // Produces the same expression as toUpperCase.
        return new StringBuilder("UPPER(").append(in).append(")").toString();
    }

    @Override
    public String integerToCharacters(final String columnName) {
        return new StringBuilder("TO_CHAR(").append(columnName).append(")").toString();
    }

	/**
	 * Selecting next_id with FOR UPDATE locks the selected rows until the transaction ends;
	 * unlockTable ends it with a commit, so the lock lasts only while autocommit is off.
	 */
	public void lockTable(final Connection con, final String table) throws SQLException {
		Statement statement = null;

		try {
			statement = con.createStatement();
            final StringBuilder stmt = new StringBuilder();
            stmt.append("SELECT next_id FROM ").append(table).append(" FOR UPDATE");

			statement.executeQuery(stmt.toString());
		} finally {
			// A close failure is logged and not thrown, so it cannot replace an exception from
			// executeQuery.
			if (statement != null) {
				try {
					statement.close();
				} catch (final Exception exc) {
					GTPException.log("Error in closing resource", exc);
				}
			}
		}
	}

	@Override
	public boolean lockWaitTimesupported() {
		// Agrees with getLockCreateSql and getLockUpdateSql returning null.
		return false;
	}

	@Override
    public String nullValue(final String columnName, final String value) {
        // Yields value wherever the column is NULL.
        return new StringBuilder("NVL(").append(columnName).append(", ").append(value).append(")").toString();
    }

	@Override
    public int retrieveBLOB(final OutputStream output, final ResultSet rset, final String columnName) throws SQLException, IOException {
		// -1 tells callers that no BLOB bytes were written.
		return -1;
	}

	/**
     * By default, CLOBs are not handled
	 * 
	 */
	@Override
    public String retrieveCLOB(final ResultSet rset, final int index) throws SQLException, IOException {
		return null;
	}

	/**
     * By default, CLOBs are not handled
	 * 
	 */
	@Override
    public String retrieveCLOB(final ResultSet rset, final String columnName) throws SQLException, IOException {
		return null;
	}

	@Override
	public void saveBLOB(final Connection connection, final String requestString, final String columnName, final byte[] buffer) throws SQLException, IOException {
	}

	/**
     * By default, CLOBs are not handled
	 * 
	 */
	@Override
	public void saveCLOB(final Connection connection, final String requestString, final String columnName, final String value) throws SQLException, IOException {
	}

	@Override
    public String substring(final String column, final int startIndex, final int length) {
        // The start index and length are appended as given, without adjustment.
        return new StringBuilder("SUBSTR(").append(column).append(", ").append(startIndex).append(", ").append(length).append(")").toString();
    }

    @Override
    public String testEqualCondition(final String leftOperandCondition, final String rightOperandCondition, final String thenValue, final String elseValue) {
        // The right operand is placed between single quotes as given and compared as a string
        // literal; thenValue and elseValue are raw SQL, giving for example decode( s, 'A' , 1, 0).
        return new StringBuilder().append("decode( ").append(leftOperandCondition).append(", '").append(rightOperandCondition).append("' , ").append(thenValue).append(", ")
                        .append(elseValue).append(")").toString();
    }

	@Override
	public String toDate(final String column) {
		// Truncating to 'DD' drops the time of day.
		return new StringBuilder("TRUNC(").append(column).append(", 'DD')").toString();
	}

	@Override
	public String toDate(final Timestamp date) {
		String dateString;

		// A null date leaves the quoted date text empty.
		if (date != null) {
			// The yyyyMMdd pattern matches the 'YYYYMMDD' mask; the date is rendered in the JVM
			// default time zone and its time of day is dropped.
			final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			final Date d = new Date(date.getTime());
			dateString = formatter.format(d).toString();
		} else
			dateString = "";
		return new StringBuilder("TRUNC(TO_DATE('").append(dateString).append("', 'YYYYMMDD'), 'DD')").toString();
	}

	@Override
	public String toDateBindValue(final Timestamp date) {
		String dateString;

		// Only the digits are returned, to be bound to the placeholder of toDateClause.
		if (date != null) {
			final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			final Date d = new Date(date.getTime());
			dateString = formatter.format(d).toString();
		} else
			dateString = "";
		return dateString;
	}

	/**
     * Bind clause for a value produced by toDateBindValue
	 * 
	 */
	@Override
	public String toDateClause() {
		return "TRUNC(TO_DATE(?, 'YYYYMMDD'), 'DD')";
	}

	@Override
	public String toInteger(final BigDecimal number) {
	    if (number != null) {
    		final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    		symbols.setDecimalSeparator('.');
    		symbols.setDigit('#');
    		symbols.setZeroDigit('0');

			// The pattern has no fraction part, so values round to whole numbers: 12.7 gives "13",
			// 0.2 gives "0".
			final DecimalFormat formatter = new DecimalFormat("##############################0");
    		formatter.setDecimalFormatSymbols(symbols);
    		// Rounding is half-even:
    		// 2.5 gives "2" and 3.5 gives "4". The fixed symbols and the pattern without grouping
    		// keep locale separators out of the SQL, and null gives the keyword NULL.
    		return formatter.format(number);
	    }
	    else {
            return "NULL"; 
        }
	}
	@Override
    public String toLiteral(final String literal) {
        // Quotes are doubled, so it's becomes 'it''s'; String.valueOf turns null into the text
        // null, which is then quoted.
        return new StringBuilder().append('\'').append(String.valueOf(literal).replace("'", "''")).append('\'').toString();
    }

	@Override
	public String toMonth(final String column) {
		// Truncating to 'MM' gives the first day of the month.
		return new StringBuilder("TRUNC(").append(column).append(", 'MM')").toString();
	}

	@Override
	public String toMonth(final Timestamp date) {
		String dateString;

		if (date != null) {
			final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			final Date d = new Date(date.getTime());
			dateString = formatter.format(d).toString();
		} else
			dateString = "";
		// The date is formatted as a full day, and TRUNC to 'MM' then moves it to the first day of
		// its month.
		return new StringBuilder("TRUNC(TO_DATE('").append(dateString).append("', 'YYYYMMDD'), 'MM')").toString();
	}

	@Override
	public String toNumber(final BigDecimal number) {
	    if (number != null) {
    		final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    		symbols.setDecimalSeparator('.');
    		symbols.setDigit('#');
    		symbols.setZeroDigit('0');

    		// At most eight fraction digits are kept and trailing zeros dropped: 1.50 gives "1.5",
    		// 2.0 gives "2", and 0.123456789 rounds to "0.12345679".
    		final DecimalFormat formatter = new DecimalFormat("##############################0.########");
    		formatter.setDecimalFormatSymbols(symbols);
    		return formatter.format(number);
	    }
	    else {
            return "NULL"; 
        }
	}

	@Override
	public String toTimestamp(final String column) {
		// The column must hold 14-digit text in year, month, day, hour, minute, second order.
		return new StringBuilder("TO_DATE(").append(column).append(", 'YYYYMMDDHH24MISS')").toString();
	}

	@Override
	public String toTimestamp(final Timestamp date) {
		String tsString;

        if (date != null) {
            // HH is the 24-hour field, matching the HH24 mask used below.
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            final Date d = new Date(date.getTime());
            tsString = formatter.format(d).toString();
		} else
            tsString = "";
		return new StringBuilder("TO_DATE('").append(tsString).append("', 'YYYYMMDDHH24MISS')").toString();
	}

	@Override
	public String toUpperCase(final String in) {
        return new StringBuilder("UPPER(").append(in).append(")").toString();
    }

	public void unlockTable(final Connection con, final String table) throws SQLException {
		// The commit releases the locks taken by lockTable and also commits any other pending work
		// on the connection.
		con.commit();
	}
	
	/**
	 * @return the getSystemDateType
	 */
	@Override
	public String getSystemDateType() {
		// Returns a single space rather than a type name.
		return " ";
	}

	@Override
	public boolean isTimestamp() {
		return false;
	}
	/**
	 * A mutable holder used only inside getQueryWithOuterJoins; aliasName stays null when no alias
	 * was written.
	 */
	private static class Table {

		public String tableName = null;
		public String aliasName = null;

	}

	@Override
	public String getTodaysForReleaseDate(String field) {
		// The field expression is returned unchanged.
		return field;
	}
}

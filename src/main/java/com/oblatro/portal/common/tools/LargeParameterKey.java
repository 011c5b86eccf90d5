/*
 * Represents a composite lookup key of branch code, company id, parm_id and up to twenty named key
 * values, and resolves it to a row of GTP_LARGE_PARAM_KEY. Key values live in the inherited
 * Hashtable under the names KEY_1 to KEY_20, while branch, company, parm_id and param_id are plain
 * fields. getBrch_code, getCompany_id and getKey read an unset part as KEY_NOT_SET, whereas
 * getParm_id and getParam_id return null. compareTo defines the identity of a key, and equals and
 * hashCode are built on the same twenty-three parts so that instances can serve as hash keys.
 * getId runs a query that also admits wildcard rows, then returns the param_id of the first row
 * whose parts compare equal to this key; matches is a separate wildcard-aware test.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 *This class represents a key for a large parameter. This is a composite key made of
 *the branch code, the company id, the parameter id and up to twenty key values.<br>
 *Use the addKey method to dynamically set the key values.
 *NULL keys and values are not stored by the class. A key value that is not set
 *is read as <code>KEY_NOT_SET</code>.
 */
public class LargeParameterKey
	extends Hashtable implements Auditable {


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.tracer.Auditable#getAuditType()
	 */
	public String getAuditType() {
		return "09";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.tracer.Auditable#getAuditItem_Id1()
	 */
	public String getAuditItem_Id1() {
		// Reports param_id, not parm_id, so the audit item id stays null until setParam_id is
		// called; getId never fills it in.
		return getParam_id();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.tracer.Auditable#getAuditItem_Id2()
	 */
	public String getAuditItem_Id2() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.tracer.Auditable#getAuditText()
	 */
	public String getAuditText(RunData data) {
		StringBuilder tmpStr = new StringBuilder();

		// getParm_id may return null here, which StringBuilder appends as the text null.
		tmpStr.append("parm_id: ").append(getParm_id()).append("\n");
		// Writes the names of the stored entries, one per line, in Hashtable enumeration order,
		// which is unspecified; the entry values are not written.
		Enumeration ite = this.keys();
		while(ite.hasMoreElements()) {
			tmpStr.append("keys: ").append((String)ite.nextElement()).append("\n");
		}
		return tmpStr.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.tracer.Auditable#getAuditProduct_code()
	 */
	public String getAuditProduct_code() {
		return null;
	}

	
	/**
	 * The key to use for the branch reference.
	 */
	public final static String BRANCH_CODE = "BRCH_CODE";
	/**
	 * The key to use for the company id reference.
	 */
	public final static String COMPANY_ID = "COMPANY_ID";

	/**
	 * The key used to specify the parameter id record of the large_param table.
	 */
	public final static String PARM_ID = "PARM_ID";

	/**
	 * These names serve both as the Hashtable entry names and as the column labels read in getId;
	 * compareTo, hashCode and the query use exactly these twenty.
	 */
	public final static String PARAMETER_KEY_1 = "KEY_1";
	public final static String PARAMETER_KEY_2 = "KEY_2";
	public final static String PARAMETER_KEY_3 = "KEY_3";
	public final static String PARAMETER_KEY_4 = "KEY_4";
	public final static String PARAMETER_KEY_5 = "KEY_5";
	public final static String PARAMETER_KEY_6 = "KEY_6";
	public final static String PARAMETER_KEY_7 = "KEY_7";
	public final static String PARAMETER_KEY_8 = "KEY_8";
	public final static String PARAMETER_KEY_9 = "KEY_9";
	public final static String PARAMETER_KEY_10 = "KEY_10";
	public final static String PARAMETER_KEY_11 = "KEY_11";
	public final static String PARAMETER_KEY_12 = "KEY_12";
	public final static String PARAMETER_KEY_13 = "KEY_13";
	public final static String PARAMETER_KEY_14 = "KEY_14";
	public final static String PARAMETER_KEY_15 = "KEY_15";
	public final static String PARAMETER_KEY_16 = "KEY_16";
	public final static String PARAMETER_KEY_17 = "KEY_17";
	public final static String PARAMETER_KEY_18 = "KEY_18";
	public final static String PARAMETER_KEY_19 = "KEY_19";
	public final static String PARAMETER_KEY_20 = "KEY_20";

	/**
	 * The character used when a key is considered wild cardable will be
	 * <code>KEY_WILDCARD</code>.
	 */
	public final static String KEY_WILDCARD = "*";

	/**
	 * The character used when a keys position is not set.
	 */
	public final static String KEY_NOT_SET = "**";

	/**
	 * parm_id selects the parameter row in getId and takes part in compareTo, equals and hashCode,
	 * where a null is read as KEY_NOT_SET.
	 */
	private String parm_id = null;
	/**
	 * param_id is only reported to auditing; it plays no part in comparison, hashing or the query.
	 */
	private String param_id = null;
	private String brch_code = null;
	private String company_id = null;


	/**
	 * Constructor declaration
	 * 
	 */
	public LargeParameterKey() {
		// A new key has no parts set, so every part compares as KEY_NOT_SET and every getKey call
		// returns it.
		super();
	}


	/**
	*Method used to store a key value under the given key. Nothing is stored
	*if the key or the value is null.
	*@param key the key to set.
	*@param value the value of the key.
	*@return the previous value of the key, or null.
	*/
	public Object addKey(final String key, final String value) {
		Object ret = null;

		// Skipping nulls keeps Hashtable from throwing NullPointerException, and a null value
		// leaves any existing entry in place rather than removing it.
		if ((key != null) && (value != null)) {
			// Goes straight to Hashtable.put because the overriding put delegates back here;
			// calling this.put instead would recurse without end.
			ret = super.put(key, value);
		}

		return ret;
	}


	/**
	 * Compares the branch code, the company id, the parameter id and then the
	 * keys 1 to 20 in that order. The result of the first differing value is
	 * returned.
	 * 
	 * @param o the key to compare.
	 * 
	 * @return integer value of the comparison
	 * @throws ClassCastException if the object is null or not of this class
	 */
	public int compareTo(final Object o) {

		int ret = 0;

		// Class names are compared, so a subclass instance is rejected with ClassCastException
		// even though the cast below would succeed.
		if ((o == null)
			|| ! (o.getClass().getName().equals(getClass().getName()))) {
			throw new ClassCastException();
		} else {
			final LargeParameterKey secondDataKeys = (LargeParameterKey) o;

			// An unset parm_id compares as KEY_NOT_SET, like branch, company and keys. param_id and
			// any entries other than KEY_1 to KEY_20 take no part in the order.
			if ( ! (getBrch_code().equals(secondDataKeys.getBrch_code()))) {
				// Ordering is plain String.compareTo, so an unset part sorts before letters: "**"
				// against "A" gives 42 - 65 = -23, and "*" sorts before "**" because it is its
				// prefix (1 - 2 = -1).
				ret = getBrch_code().compareTo(secondDataKeys.getBrch_code());
			} else if ( ! (getCompany_id().equals(
				secondDataKeys.getCompany_id()))) {
				ret = getCompany_id().compareTo(secondDataKeys.getCompany_id());
			} else if ( ! (parmIdOrNotSet().equals(secondDataKeys.parmIdOrNotSet()))) {
				ret = parmIdOrNotSet().compareTo(secondDataKeys.parmIdOrNotSet());
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_1).equals(
				secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_1)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_1).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_1));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_2).equals(
				secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_2)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_2).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_2));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_3).equals(
				secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_3)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_3).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_3));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_4).equals(
				secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_4)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_4).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_4));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_5).equals(
				secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_5)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_5).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_5));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_6).equals(
				secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_6)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_6).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_6));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_7).equals(
				secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_7)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_7).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_7));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_8).equals(
				secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_8)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_8).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_8));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_9).equals(
				secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_9)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_9).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_9));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_10)
				.equals(
					secondDataKeys
						.getKey(LargeParameterKey.PARAMETER_KEY_10)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_10).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_10));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_11)
				.equals(
					secondDataKeys
						.getKey(LargeParameterKey.PARAMETER_KEY_11)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_11).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_11));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_12)
				.equals(
					secondDataKeys
						.getKey(LargeParameterKey.PARAMETER_KEY_12)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_12).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_12));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_13)
				.equals(
					secondDataKeys
						.getKey(LargeParameterKey.PARAMETER_KEY_13)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_13).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_13));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_14)
				.equals(
					secondDataKeys
						.getKey(LargeParameterKey.PARAMETER_KEY_14)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_14).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_14));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_15)
				.equals(
					secondDataKeys
						.getKey(LargeParameterKey.PARAMETER_KEY_15)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_15).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_15));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_16)
				.equals(
					secondDataKeys
						.getKey(LargeParameterKey.PARAMETER_KEY_16)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_16).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_16));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_17)
				.equals(
					secondDataKeys
						.getKey(LargeParameterKey.PARAMETER_KEY_17)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_17).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_17));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_18)
				.equals(
					secondDataKeys
						.getKey(LargeParameterKey.PARAMETER_KEY_18)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_18).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_18));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_19)
				.equals(
					secondDataKeys
						.getKey(LargeParameterKey.PARAMETER_KEY_19)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_19).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_19));
			} else if ( ! (getKey(LargeParameterKey.PARAMETER_KEY_20)
				.equals(
					secondDataKeys
						.getKey(LargeParameterKey.PARAMETER_KEY_20)))) {
				ret = getKey(LargeParameterKey.PARAMETER_KEY_20).compareTo(
					secondDataKeys.getKey(LargeParameterKey.PARAMETER_KEY_20));
			} else {
				// All twenty-three parts are equal; entries other than KEY_1 to KEY_20 and
				// param_id may still differ.
				ret = 0;
			}
		}
		return ret;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Hashtable#equals(java.lang.Object)
	 */
	public boolean equals(final Object object) {
		boolean ret = false;

		// The class check means compareTo's ClassCastException cannot arise here; two keys are
		// equal exactly when compareTo returns 0.
		if (object == null || this.getClass() != object.getClass()) {
			ret = false;
		} else if (compareTo(object) == 0) {
			ret = true;
		} else {
			ret = false;
		}

		return ret;
	}


	/**
	 * Never returns null: an unset branch reads as KEY_NOT_SET, and that text is what getId binds
	 * and compareTo compares.
	 */
	public String getBrch_code() {
		if (brch_code != null) {
			return brch_code;
		} else {
			return KEY_NOT_SET;
		}
	}


	/**
	 * Like getBrch_code, an unset company id reads as KEY_NOT_SET rather than null.
	 */
	public String getCompany_id() {
		if (company_id != null) {
			return company_id;
		} else {
			return KEY_NOT_SET;
		}
	}


	/**
	 * 
	 * @return The row id of GTP_LARGE_PARAM_KEY that matches the current
	 *         instance
	 * @throws GTPException
	 */
	public String getId()
		throws GTPException {

		PreparedStatement pstmt = null;
		ResultSet rset = null;
		// Branch and company accept the bound value or '*', each key column also accepts '**', and
		// rows are ordered by wild_card_ind descending, which decides which candidate is examined
		// first.
		final StringBuilder query = new StringBuilder();
		final List<Object> bindValues = new ArrayList<Object>();

		// create the query
		query.append(
			"select param_id, parm_id, ")
			.append(" key_1, key_2, key_3, key_4, key_5, ")
			.append(" key_6, key_7, key_8, key_9, key_10, ")
			.append(" key_11, key_12, key_13, key_14, key_15, ")
			.append(" key_16, key_17, key_18, key_19, key_20, ")
			.append(" wild_card_ind, ").append(" brch_code, company_id ")
			.append(" from ").append("GTP_LARGE_PARAM_KEY").append(
				" where parm_id = ? ").append(" and brch_code in ( ? ,'*')")
			.append(" and company_id in ( ? ,'*')").append(
				" and key_1 in ( ? ,'*','**')").append(
				" and key_2 in ( ? ,'*','**')").append(
				" and key_3 in ( ? ,'*','**')").append(
				" and key_4 in ( ? ,'*','**')").append(
				" and key_5 in ( ? ,'*','**')").append(
				" and key_6 in ( ? ,'*','**')").append(
				" and key_7 in ( ? ,'*','**')").append(
				" and key_8 in ( ? ,'*','**')").append(
				" and key_9 in ( ? ,'*','**')").append(
				" and key_10 in ( ? ,'*','**')").append(
				" and key_11 in ( ? ,'*','**')").append(
				" and key_12 in ( ? ,'*','**')").append(
				" and key_13 in ( ? ,'*','**')").append(
				" and key_14 in ( ? ,'*','**')").append(
				" and key_15 in ( ? ,'*','**')").append(
				" and key_16 in ( ? ,'*','**')").append(
				" and key_17 in ( ? ,'*','**')").append(
				" and key_18 in ( ? ,'*','**')").append(
				" and key_19 in ( ? ,'*','**')").append(
				" and key_20 in ( ? ,'*','**')").append(
				" order by wild_card_ind desc");

		// Values are bound in the same order as the twenty-three placeholders: parm_id, branch,
		// company, then KEY_1 to KEY_20; moving a condition in the query means moving its bind
		// here too. parm_id alone is bound raw and may be null.
		bindValues.add(getParm_id());
		bindValues.add(getBrch_code());
		bindValues.add(getCompany_id());
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_1));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_2));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_3));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_4));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_5));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_6));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_7));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_8));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_9));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_10));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_11));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_12));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_13));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_14));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_15));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_16));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_17));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_18));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_19));
		bindValues.add(getKey(LargeParameterKey.PARAMETER_KEY_20));

		Connection connection = null;
		try {
			// A pooled connection must be handed back through releaseConnection, which the catch
			// and finally blocks do.
			connection = PoolBrokerService.getConnection();

			pstmt = connection.prepareStatement(query.toString());

			com.oblatro.portal.common.tools.Utils.bindValueToPreparedStatement(
				pstmt, bindValues);

			rset = pstmt.executeQuery();

			LargeParameterKey tmpKey = null;
			// Each candidate row is rebuilt as a key so the exact compareTo test can be applied;
			// the SQL only narrows the rows and does not pick the answer.
			while (rset.next()) {
				tmpKey = new LargeParameterKey();

				// Column labels equal the constant values (KEY_1, BRCH_CODE, COMPANY_ID), and a
				// null column is dropped by addKey and later read as KEY_NOT_SET.
				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_1, rset
					.getString(LargeParameterKey.PARAMETER_KEY_1));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_2, rset
					.getString(LargeParameterKey.PARAMETER_KEY_2));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_3, rset
					.getString(LargeParameterKey.PARAMETER_KEY_3));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_4, rset
					.getString(LargeParameterKey.PARAMETER_KEY_4));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_5, rset
					.getString(LargeParameterKey.PARAMETER_KEY_5));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_6, rset
					.getString(LargeParameterKey.PARAMETER_KEY_6));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_7, rset
					.getString(LargeParameterKey.PARAMETER_KEY_7));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_8, rset
					.getString(LargeParameterKey.PARAMETER_KEY_8));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_9, rset
					.getString(LargeParameterKey.PARAMETER_KEY_9));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_10, rset
					.getString(LargeParameterKey.PARAMETER_KEY_10));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_11, rset
					.getString(LargeParameterKey.PARAMETER_KEY_11));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_12, rset
					.getString(LargeParameterKey.PARAMETER_KEY_12));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_13, rset
					.getString(LargeParameterKey.PARAMETER_KEY_13));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_14, rset
					.getString(LargeParameterKey.PARAMETER_KEY_14));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_15, rset
					.getString(LargeParameterKey.PARAMETER_KEY_15));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_16, rset
					.getString(LargeParameterKey.PARAMETER_KEY_16));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_17, rset
					.getString(LargeParameterKey.PARAMETER_KEY_17));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_18, rset
					.getString(LargeParameterKey.PARAMETER_KEY_18));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_19, rset
					.getString(LargeParameterKey.PARAMETER_KEY_19));

				tmpKey.addKey(LargeParameterKey.PARAMETER_KEY_20, rset
					.getString(LargeParameterKey.PARAMETER_KEY_20));

				tmpKey.setBrch_code(rset
					.getString(LargeParameterKey.BRANCH_CODE));

				tmpKey.setCompany_id(rset
					.getString(LargeParameterKey.COMPANY_ID));

				// Column 2 is parm_id in the select list; column 1 is param_id, the value returned
				// on a match.
				tmpKey.setParm_id(rset.getString(2));
				// compareTo needs exact equality, so a wildcard row is returned only if this key
				// holds the same '*' in that position; a row with key_1 '*' does not match a key
				// whose KEY_1 is 'A'.
				if (tmpKey.compareTo(this) == 0) {
					return rset.getString(1);
				}
			}
			rset.close();
			pstmt.close();

			// No fetched row compared equal to this key.
			return null;
		} catch (Exception e) {
			try {
				if (rset != null) {
					rset.close();
				}

				if (pstmt != null) {
					pstmt.close();
				}

				PoolBrokerService.releaseConnection(connection);
				// Clearing the reference stops the finally block from releasing the same
				// connection a second time.
				connection = null;
			} catch (Exception exc) {
				// If cleanup itself fails, this exception is thrown instead of the one below and
				// carries only the cleanup message.
				throw new GTPException(null, exc.getMessage());
			}

			// The query text is added to the message; the bound values are not.
			throw new GTPException(null, e.getMessage() + ", query="
				+ query.toString());
		} finally {
			try {
				// Runs on every path, including the early return inside the loop; closing a result
				// set or statement that is already closed is a no-op under JDBC.
				if (rset != null) {
					rset.close();
				}

				if (pstmt != null) {
					pstmt.close();
				}

				if (connection != null) {
					PoolBrokerService.releaseConnection(connection);
				}
			} catch (Exception ee) {
				// Cleanup errors here are only logged so they do not replace the method's result
				// or exception.
				GTPException
					.log(
						"Exception in getId method of LargeParameterKey class",
						ee);

			}
		}
	}


	/**
	 * @param keyPart the key to read
	 * @return the value of the key, or <code>KEY_NOT_SET</code> if it is not set
	 */
	public String getKey(final String keyPart) {
		// Works for any entry name, not only KEY_1 to KEY_20; the cast relies on stored values
		// being Strings, which are all that put and addKey admit.
		String ret = (String) get(keyPart);

		if (ret == null) {
			ret = LargeParameterKey.KEY_NOT_SET;
		}

		return ret;
	}


	public String getParam_id() {
		return param_id;
	}


	public String getParm_id() {
		return parm_id;
	}

	/**
	 * Used by compareTo and hashCode so an unset parm_id behaves like the other unset parts, while
	 * getParm_id keeps returning null for the query bind and for matches.
	 */
	private String parmIdOrNotSet() {
		return parm_id != null ? parm_id : KEY_NOT_SET;
	}


	/**
	 * The hashcode of the object is the product of the hashcodes of the branch
	 * code, the company id, the parameter id and the keys 1 to 20.
	 * 
	 * @return integer value as the hashcode for the Map.
	 */
	public int hashCode() {
		// Multiplies the same twenty-three values that compareTo checks, read with the same
		// KEY_NOT_SET defaults, so equal keys get equal hashes; int overflow simply wraps. With
		// every part unset each factor is "**".hashCode() = 31 * 42 + 42 = 1344.
		return (getBrch_code().hashCode() * getCompany_id().hashCode()
			* parmIdOrNotSet().hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_1).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_2).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_3).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_4).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_5).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_6).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_7).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_8).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_9).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_10).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_11).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_12).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_13).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_14).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_15).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_16).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_17).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_18).hashCode()
			* getKey(LargeParameterKey.PARAMETER_KEY_19).hashCode() * getKey(
			LargeParameterKey.PARAMETER_KEY_20).hashCode());

	}


	/**
	 * 
	 * @return true if the branch code, the company id or any of the key values
	 *         equals <code>KEY_WILDCARD</code>
	 */
	public boolean hasWildcard() {
		// An unset branch or company reads as '**' and so never counts as a wildcard; parm_id is
		// not checked at all.
		if (LargeParameterKey.KEY_WILDCARD.equals(getBrch_code())) {
			return true;
		}

		if (LargeParameterKey.KEY_WILDCARD.equals(getCompany_id())) {
			return true;
		}

		// containsValue scans every stored entry, including any stored under names other than
		// KEY_1 to KEY_20.
		if (containsValue(LargeParameterKey.KEY_WILDCARD)) {
			return true;
		}

		return false;
	}


	/**
	 * This method checks if a search LargeParameterKey matches the current
	 * LargeParameterKey. Either key can contain the wild card
	 * <code>KEY_WILDCARD</code>.<br>
	 * <br>
	 * To be considered a match the parameter id, the branch code and every key
	 * of this key must be equal in both keys or be <code>KEY_WILDCARD</code>
	 * in one of them.
	 * 
	 * @param secondKey the key to match against
	 * @return boolean true if the keys match.
	 */
	public boolean matches(final LargeParameterKey secondKey) {

		// A null secondKey or one without parm_id never matches; company id is not compared at any
		// step.
		if ((secondKey == null) || (secondKey.getParm_id() == null)
			|| (secondKey.getBrch_code() == null)
			|| (secondKey.getParm_id() == null)) {
			return false;
		} else if ( ! (secondKey.getParm_id().equals(getParm_id()))
			&& ! (LargeParameterKey.KEY_WILDCARD.equals(secondKey.getParm_id()))
			&& ! (LargeParameterKey.KEY_WILDCARD.equals(getParm_id()))) {
			// If this key has no parm_id, only a '*' parm_id in secondKey passes, since both
			// equals calls return false for null.
			return false;
		} else if ( ! (secondKey.getBrch_code().equals(getBrch_code()))
			&& ! (LargeParameterKey.KEY_WILDCARD.equals(secondKey
				.getBrch_code()))
			&& ! (LargeParameterKey.KEY_WILDCARD.equals(getBrch_code()))) {
			return false;
		} else {
			// Only entries stored in this key are checked, so the test is one-sided: this KEY_1
			// 'A' against a secondKey lacking KEY_1 fails on '**', but the reverse pairing
			// succeeds because that entry is never visited.
			final Enumeration keys = keys();
			String tmpKey = null;
			while (keys.hasMoreElements()) {
				tmpKey = (String) keys.nextElement();
				if ( ! (secondKey.getKey(tmpKey).equals(getKey(tmpKey)))
					&& ! (LargeParameterKey.KEY_WILDCARD.equals(secondKey
						.getKey(tmpKey)))
					&& ! (LargeParameterKey.KEY_WILDCARD
						.equals(getKey(tmpKey)))) {
					return false;
				}
			}

			return true;
		}
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Hashtable#put(java.lang.Object, java.lang.Object)
	 */
	public Object put(final Object key, final Object value) {
		// Rejected entries return null, the same result as a valid put with no previous value, so
		// callers cannot tell the two apart.
		if ((key == null) || (value == null)) {
			return null;
		} else if ( ! (key instanceof String)) {
			return null;
		} else if ( ! (value instanceof String)) {
			return null;
		} else {
			return addKey((String) key, (String) value);
		}
	}


	public void setBrch_code(final String s) {
		// Passing null makes the branch unset again, read as KEY_NOT_SET.
		brch_code = s;
	}


	public void setCompany_id(final int i) {
		// Stores the decimal text, so 42 becomes "42".
		company_id = new StringBuilder().append(i).toString();
	}


	public void setCompany_id(final Integer integer) {
		// A null Integer leaves the current company id unchanged, unlike the String setter, where
		// null makes it unset.
		if (integer != null) {
			company_id = integer.toString();
		}
	}


	public void setCompany_id(final String s) {
		company_id = s;
	}


	public void setParam_id(final String s) {
		param_id = s;
	}


	public void setParm_id(final String s) {
		// A null parm_id compares as KEY_NOT_SET in compareTo but is bound as null by getId and
		// makes matches return false.
		parm_id = s;
	}
}

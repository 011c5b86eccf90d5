package com.oblatro.portal.common.tools;

import com.oblatro.portal.beneficiaries.services.BeneficiariesService;
import com.oblatro.portal.beneficiaries.services.Beneficiary;
import com.oblatro.portal.beneficiaries.services.CDPService;
import com.oblatro.portal.calendar.common.Event;
import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.BusinessCodes;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.Parameters;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPRuntimeException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.core.event.InterfaceErrorEvent;
import com.oblatro.portal.payments.services.Payments;
import com.oblatro.portal.payments.services.PaymentsService;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.authorisation.Authorisation;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;
import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.systemfeatures.common.StaticAccountTnx;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.util.db.SearchCriteria;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.torque.Torque;
import org.apache.torque.oid.IDBroker;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * General purpose static helpers shared by the portal: JDBC resource handling and binding of
 * prepared statement values, search criteria clauses, id generation from the database sequences,
 * XML value extraction, date formatting in a given time zone, and small string checks.
 */
public final class Utils {

	/** Log. */
	private static final Logger LOG = LoggerFactory.getLogger(Utils.class);

	/** Form used for dates with their time, for example 29/07/2019 15:01:02. */
	private static final String NICE_DATE_TIME_FORMAT = "dd/MM/yyyy HH:mm:ss";

	/** Form used for dates without their time, for example 29/07/2019. */
	private static final String NICE_DATE_FORMAT = "dd/MM/yyyy";

	/** ISO 8601 date time form with the UTC designator. */
	private static final String ISO_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	/** Date time form used in the messages exchanged with the TMA. */
	private static final String TMA_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	/** Date form of the ISO dates read from TMA messages. */
	private static final String TMA_DATE_FORMAT = "yyyy-MM-dd";

	/** Key method of the database adapters that take ids from sequences. */
	private static final String ID_METHOD_SEQUENCE = "sequence";

	/** Pattern of an XML declaration at the start of a document. */
	private static final Pattern XML_HEADER_PATTERN = Pattern.compile("^\\s*<\\?xml[^>]*\\?>\\s*");

	/** Pattern of a single email address. */
	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*@[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$");

	/** Separators accepted between several email addresses. */
	private static final String EMAIL_SEPARATORS = "[,;]";

	/** Pattern of an IPv4 address. */
	private static final Pattern IPV4_PATTERN = Pattern
			.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

	/** Pattern of an IPv6 address, full or compressed. */
	private static final Pattern IPV6_PATTERN = Pattern
			.compile("^(([0-9A-Fa-f]{1,4}:){7}[0-9A-Fa-f]{1,4}|(([0-9A-Fa-f]{1,4}(:[0-9A-Fa-f]{1,4})*)?)::(([0-9A-Fa-f]{1,4}(:[0-9A-Fa-f]{1,4})*)?))$");

	/** Pattern of a product code, the first two letters of a reference. */
	private static final Pattern PRODUCT_CODE_PATTERN = Pattern.compile("^[A-Z]{2}$");

	/** An amendment of a narrative kept as narrative XML, with its sequence (amd_no) as group 1. */
	private static final Pattern AMENDMENT_PATTERN = Pattern
			.compile("<amendment>\\s*<sequence>\\s*(\\d+)\\s*</sequence>.*?</amendment>", Pattern.DOTALL);

	/** Pattern of a BIC: bank, country, location and optional branch codes. */
	private static final Pattern BIC_PATTERN = Pattern.compile("^[A-Z]{4}[A-Z]{2}[A-Z0-9]{2}([A-Z0-9]{3})?$");

	/** Pattern of an IBAN: country, check digits and basic bank account number. */
	private static final Pattern IBAN_PATTERN = Pattern.compile("^[A-Z]{2}[0-9]{2}[A-Z0-9]{1,30}$");

	/** Branch code under which the bank parameters are stored. */
	private static final String DEFAULT_BRANCH_CODE = "00001";

	/** Parameter that enables the MT798 mode of a customer for a bank and a product. */
	private static final String PARM_CUSTOMER_MT798_MODE = "P798";

	/** Pattern of a column name given by the code, such as BACK_OFFICE_3. */
	private static final Pattern COLUMN_NAME_PATTERN = Pattern.compile("^[A-Za-z][A-Za-z0-9_]*$");

	/** Company type of the customers. */
	private static final String COMPANY_TYPE_CUSTOMER = "03";

	/** Reference lookup scope for the master records. */
	private static final String SCOPE_MASTER = "master";

	/** Random source for the random number sets. */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Some callers create an instance to reach the static helpers.
	 */
	public Utils() {
	}

	// ---------------------------------------------------------------------------------------
	// JDBC resources
	// ---------------------------------------------------------------------------------------

	/**
	 * Closes the result set and the statement, then hands the connection back to the pool. Any
	 * argument may be null. Failures are logged and not thrown, so this can run in a finally
	 * block.
	 * 
	 * @param con the connection to release
	 * @param stmt the statement to close
	 * @param rset the result set to close
	 */
	public static void closeResources(Connection con, Statement stmt, ResultSet rset) {
		closeResources(rset);
		closeResources(stmt);
		closeResources(con);
	}

	/**
	 * Closes the statement, then hands the connection back to the pool. Either argument may be
	 * null.
	 * 
	 * @param con the connection to release
	 * @param stmt the statement to close
	 */
	public static void closeResources(Connection con, Statement stmt) {
		closeResources(stmt);
		closeResources(con);
	}

	/**
	 * Hands the connection back to the pool. A null connection is ignored.
	 * 
	 * @param con the connection to release
	 */
	public static void closeResources(Connection con) {
		if (con != null) {
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				LOG.error("Error while releasing the connection", e);
			}
		}
	}

	/**
	 * Closes the statement. A null statement is ignored.
	 * 
	 * @param stmt the statement to close
	 */
	public static void closeResources(Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
				LOG.error("Error while closing the statement", e);
			}
		}
	}

	/**
	 * Closes the result set. A null result set is ignored.
	 * 
	 * @param rset the result set to close
	 */
	public static void closeResources(ResultSet rset) {
		if (rset != null) {
			try {
				rset.close();
			} catch (SQLException e) {
				LOG.error("Error while closing the result set", e);
			}
		}
	}

	/**
	 * Binds the values to the statement placeholders 1 to values.size(), in list order.
	 * 
	 * @param pstmt the statement
	 * @param values the values, one per placeholder
	 * @return the index of the next free placeholder
	 * @throws SQLException on a binding error
	 */
	public static int bindValueToPreparedStatement(PreparedStatement pstmt, List<?> values) throws SQLException {
		return bindValueToPreparedStatement(pstmt, values, 1);
	}

	/**
	 * Binds the values to the statement placeholders from the given index on, in list order.
	 * 
	 * @param pstmt the statement
	 * @param values the values, one per placeholder; a null list binds nothing
	 * @param startIndex index of the first placeholder to bind
	 * @return the index of the next free placeholder
	 * @throws SQLException on a binding error
	 */
	public static int bindValueToPreparedStatement(PreparedStatement pstmt, List<?> values, int startIndex)
			throws SQLException {
		int index = startIndex;
		if (values != null) {
			for (Object value : values) {
				bindValue(pstmt, index++, value);
			}
		}
		return index;
	}

	/**
	 * Binds one value with the setter matching its type.
	 * 
	 * @param pstmt the statement
	 * @param index the placeholder index
	 * @param value the value, null binds SQL NULL
	 * @throws SQLException on a binding error
	 */
	private static void bindValue(PreparedStatement pstmt, int index, Object value) throws SQLException {
		if (value == null) {
			pstmt.setNull(index, Types.VARCHAR);
		} else if (value instanceof String) {
			pstmt.setString(index, (String) value);
		} else if (value instanceof Integer) {
			pstmt.setInt(index, ((Integer) value).intValue());
		} else if (value instanceof Long) {
			pstmt.setLong(index, ((Long) value).longValue());
		} else if (value instanceof BigDecimal) {
			pstmt.setBigDecimal(index, (BigDecimal) value);
		} else if (value instanceof Timestamp) {
			pstmt.setTimestamp(index, (Timestamp) value);
		} else if (value instanceof Date) {
			pstmt.setTimestamp(index, new Timestamp(((Date) value).getTime()));
		} else {
			pstmt.setObject(index, value);
		}
	}

	/**
	 * Builds a comma separated list of count placeholders for an IN clause, for example "?, ?, ?"
	 * for 3.
	 * 
	 * @param count the number of placeholders
	 * @return the placeholders, empty for a count below 1
	 */
	public static String preparePlaceHolders(int count) {
		StringBuilder placeHolders = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				placeHolders.append(", ");
			}
			placeHolders.append('?');
		}
		return placeHolders.toString();
	}

	/**
	 * Builds the bracketed placeholder list of an IN clause for several input values, for
	 * example "(?,?,?)" for 3.
	 * 
	 * @param count the number of values
	 * @return the bracketed placeholders
	 */
	public static String addPlaceHoldersForMultiInputs(int count) {
		StringBuilder placeHolders = new StringBuilder("(");
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				placeHolders.append(',');
			}
			placeHolders.append('?');
		}
		return placeHolders.append(')').toString();
	}

	/**
	 * Joins the values as SQL literals for an inner query, for example 'A','B' or 3,5 for numbers
	 * (the callers split the entity ids back and parse them). Quotes in the values are doubled.
	 * 
	 * @param values the values
	 * @return the comma separated literals, empty for a null or empty list
	 */
	public static String convertToInnerQueryValues(List<?> values) {
		StringBuilder result = new StringBuilder();
		if (values != null) {
			for (Object value : values) {
				if (result.length() > 0) {
					result.append(',');
				}
				if (value instanceof Number) {
					result.append(value);
					continue;
				}
				result.append('\'').append(StringUtils.replace(String.valueOf(value), "'", "''")).append('\'');
			}
		}
		return result.toString();
	}

	/**
	 * Returns the statement cached in the map under its SQL text, preparing it on the connection
	 * the first time.
	 * 
	 * @param con the connection
	 * @param psMap the statements of the current batch, keyed by SQL text
	 * @param query the SQL text
	 * @return the prepared statement
	 * @throws GTPException when the statement cannot be prepared
	 */
	public static PreparedStatement getPreparedStatementFromMap(Connection con, Map<String, PreparedStatement> psMap,
			String query) throws GTPException {
		PreparedStatement psmt = psMap.get(query);
		if (psmt == null) {
			try {
				psmt = con.prepareStatement(query);
			} catch (SQLException e) {
				LOG.error("Error while getting Prepared Statement", e);
				throw new GTPException("Error while getting Prepared Statement", e);
			}
			psMap.put(query, psmt);
		}
		return psmt;
	}

	/**
	 * Executes the batch queued on every statement of the map, in key order of the map.
	 * 
	 * @param psMap the statements with their queued batches
	 * @throws SQLException when a batch fails
	 */
	public static void persistPreparedStatements(Map<String, PreparedStatement> psMap) throws SQLException {
		if (psMap != null) {
			for (PreparedStatement pstmt : psMap.values()) {
				if (pstmt != null) {
					pstmt.executeBatch();
				}
			}
		}
	}

	/**
	 * Closes every statement of the map and empties it. Statements that were never executed are
	 * discarded.
	 * 
	 * @param psMap the statements to close, may be null
	 */
	public static void closePreparedStatementsMap(Map<String, PreparedStatement> psMap) {
		if (psMap != null) {
			for (PreparedStatement pstmt : psMap.values()) {
				closeResources(pstmt);
			}
			psMap.clear();
		}
	}

	// ---------------------------------------------------------------------------------------
	// Search criteria
	// ---------------------------------------------------------------------------------------

	/**
	 * Appends one " and " condition per criterion, with a placeholder for each value. The query
	 * must already end in a WHERE clause (for example "where 1=1"). The values are bound later, in
	 * the same order, by {@link #filterCriteriaBindVariable(List, PreparedStatement, int)}.
	 * 
	 * @param searchCriteriaList the criteria
	 * @param query the query to extend
	 */
	public static void filterCriteriaBind(List<SearchCriteria> searchCriteriaList, StringBuilder query) {
		if (searchCriteriaList == null) {
			return;
		}
		for (SearchCriteria criteria : searchCriteriaList) {
			query.append(" and ").append(criteria.getColumnName());
			Integer operator = criteria.getOperator();
			if (SearchCriteria.OPERATOR_ISNULL.equals(operator)) {
				query.append(" is null");
			} else if (SearchCriteria.OPERATOR_IN.equals(operator)) {
				query.append(" in (").append(preparePlaceHolders(getInValues(criteria).size())).append(')');
			} else {
				query.append(getComparison(operator)).append('?');
			}
		}
	}

	/**
	 * Binds the values of the criteria appended by {@link #filterCriteriaBind(List, StringBuilder)},
	 * in the same order, from the given placeholder index on.
	 * 
	 * @param searchCriteriaList the criteria
	 * @param pstmt the statement
	 * @param startIndex index of the first criteria placeholder
	 * @return the index of the next free placeholder
	 * @throws SQLException on a binding error
	 */
	public static int filterCriteriaBindVariable(List<SearchCriteria> searchCriteriaList, PreparedStatement pstmt,
			int startIndex) throws SQLException {
		int index = startIndex;
		if (searchCriteriaList == null) {
			return index;
		}
		for (SearchCriteria criteria : searchCriteriaList) {
			Integer operator = criteria.getOperator();
			if (SearchCriteria.OPERATOR_ISNULL.equals(operator)) {
				continue;
			}
			if (SearchCriteria.OPERATOR_IN.equals(operator)) {
				for (String value : getInValues(criteria)) {
					bindValue(pstmt, index++, toCriteriaValue(criteria, value));
				}
			} else if (SearchCriteria.DATA_TYPE_DATE.equals(criteria.getColumnDataType())) {
				bindValue(pstmt, index++, criteria.getDateValue());
			} else {
				String value = criteria.getValue();
				if (SearchCriteria.OPERATOR_LIKE.equals(operator) && value != null) {
					value = value.replace('*', '%');
				}
				bindValue(pstmt, index++, toCriteriaValue(criteria, value));
			}
		}
		return index;
	}

	/**
	 * Appends the criteria as one bracketed group joined to the query by " and ", each criterion
	 * joined inside the group by " or " (logical operator 2) or " and ", with the value written into
	 * the SQL text, escaped with {@link ConvertTools#prepareStringForQuery(String)}. NUMBER values
	 * are checked as numbers before they are written. OPERATOR_LIKE gives "like" (with "*" as the
	 * wildcard), OPERATOR_ISNULL "is null", OPERATOR_IN "in" and the value, the caller's bracketed
	 * list; every other operator gives "=".
	 * 
	 * @param searchCriteriaList the criteria
	 * @param query the query to extend
	 */
	public static void filterCriteria(List<SearchCriteria> searchCriteriaList, StringBuilder query) {
		if (searchCriteriaList == null) {
			return;
		}
		boolean first = true;
		for (SearchCriteria criteria : searchCriteriaList) {
			boolean like = SearchCriteria.OPERATOR_LIKE.equals(criteria.getOperator());
			if (first) {
				query.append(" and ( ");
				first = false;
			} else {
				query.append(2 == criteria.getLogicalOperator() ? " or " : " and ");
			}
			query.append(criteria.getColumnName());
			if (SearchCriteria.OPERATOR_ISNULL.equals(criteria.getOperator())) {
				query.append(" is null");
			} else if (SearchCriteria.OPERATOR_IN.equals(criteria.getOperator())) {
				query.append(" in ").append(criteria.getValue());
			} else if (SearchCriteria.DATA_TYPE_NUMBER.equals(criteria.getColumnDataType())) {
				query.append(like ? " like " : "=");
				query.append(new BigDecimal(criteria.getValue().trim()).toPlainString());
			} else {
				query.append(like ? " like " : "=");
				String value = like ? criteria.getValue().replace('*', '%') : criteria.getValue();
				query.append('\'').append(ConvertTools.prepareStringForQuery(value)).append('\'');
			}
		}
		if (!first) {
			query.append(" ) ");
		}
	}

	/**
	 * @param operator the criteria operator
	 * @return the SQL comparison written before the placeholder
	 */
	private static String getComparison(Integer operator) {
		if (SearchCriteria.OPERATOR_LIKE.equals(operator)) {
			return " like ";
		}
		if (SearchCriteria.OPERATOR_NOT_EQUAL.equals(operator)) {
			return " <> ";
		}
		if (SearchCriteria.OPERATOR_LESSTHAN_EQ.equals(operator)) {
			return " <= ";
		}
		if (SearchCriteria.OPERATOR_GREATERTHAN_EQ.equals(operator)) {
			return " >= ";
		}
		return " = ";
	}

	/**
	 * @param criteria an IN criterion
	 * @return its list values, or its single value when the list is empty
	 */
	private static List<String> getInValues(SearchCriteria criteria) {
		List<String> values = criteria.getListValue();
		if ((values == null || values.isEmpty()) && criteria.getValue() != null) {
			values = Arrays.asList(criteria.getValue());
		}
		return values == null ? new ArrayList<String>() : values;
	}

	/**
	 * @param criteria the criterion
	 * @param value the text value
	 * @return the value converted to the criterion data type
	 */
	private static Object toCriteriaValue(SearchCriteria criteria, String value) {
		if (value != null && SearchCriteria.DATA_TYPE_NUMBER.equals(criteria.getColumnDataType())) {
			return new BigDecimal(value.trim());
		}
		return value;
	}

	// ---------------------------------------------------------------------------------------
	// Id generation
	// ---------------------------------------------------------------------------------------

	/**
	 * Returns the next value of the named sequence. Databases whose adapter works with sequences
	 * read it with the adapter's sequence SQL; the others take it from the id broker table
	 * (GTP_ID_TABLE).
	 * 
	 * @param sequenceName the sequence name, for example GTP_ACCOUNT_SEQ
	 * @return the next id
	 * @throws GTPException when no id can be obtained
	 */
	public static int getNextId(String sequenceName) throws GTPException {
		return getNextBatchId(sequenceName, 1).remove().intValue();
	}

	/**
	 * Returns the next value of the named sequence as text.
	 * 
	 * @param sequenceName the sequence name
	 * @return the next id as decimal text
	 * @throws GTPException when no id can be obtained
	 */
	public static String getNextStringId(String sequenceName) throws GTPException {
		return String.valueOf(getNextId(sequenceName));
	}

	/**
	 * Returns the next count values of the named sequence, in the order they were drawn.
	 * 
	 * @param sequenceName the sequence name
	 * @param count the number of ids wanted
	 * @return the ids
	 * @throws GTPException when the ids cannot be obtained
	 */
	public static Queue<Integer> getNextBatchId(String sequenceName, int count) throws GTPException {
		Queue<Integer> ids = new LinkedList<Integer>();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			DBAdapter adapter = PoolBrokerService.getDBAdapter();
			if (ID_METHOD_SEQUENCE.equals(adapter.getIDMethodType())) {
				pstmt = con.prepareStatement(adapter.getSequenceSql(sequenceName));
				for (int i = 0; i < count; i++) {
					rset = pstmt.executeQuery();
					if (!rset.next()) {
						throw new GTPException("No value returned by sequence " + sequenceName);
					}
					ids.add(Integer.valueOf(rset.getInt(1)));
					closeResources(rset);
					rset = null;
				}
			} else {
				String keyInfo = adapter.getSequenceSql(sequenceName);
				IDBroker idBroker = Torque.getDatabaseMap().getIDBroker();
				for (int i = 0; i < count; i++) {
					ids.add(Integer.valueOf(idBroker.getIdAsInt(con, keyInfo != null ? keyInfo : sequenceName)));
				}
			}
		} catch (GTPException e) {
			throw e;
		} catch (Exception e) {
			LOG.error("Error while generating ids from " + sequenceName, e);
			throw new GTPException("Error while generating ids from " + sequenceName, e);
		} finally {
			closeResources(con, pstmt, rset);
		}
		return ids;
	}

	/**
	 * Returns the next count values of the named sequence as text, in the order they were drawn.
	 * 
	 * @param sequenceName the sequence name
	 * @param count the number of ids wanted
	 * @return the ids as decimal text
	 * @throws GTPException when the ids cannot be obtained
	 */
	public static Queue<String> getNextBatchStringId(String sequenceName, int count) throws GTPException {
		Queue<String> ids = new LinkedList<String>();
		for (Integer id : getNextBatchId(sequenceName, count)) {
			ids.add(String.valueOf(id));
		}
		return ids;
	}

	/**
	 * Generates a sequence number from the current time, to the millisecond, followed by three
	 * random digits, for example 190729150102123045.
	 * 
	 * @return the sequence number
	 */
	public static String generateSequenceNo() {
		return new SimpleDateFormat("yyMMddHHmmssSSS").format(new Date())
				+ StringUtils.leftPad(String.valueOf(RANDOM.nextInt(1000)), 3, '0');
	}

	// ---------------------------------------------------------------------------------------
	// XML
	// ---------------------------------------------------------------------------------------

	/**
	 * Removes the XML declaration (&lt;?xml ... ?&gt;) from the start of the text, so that it can
	 * be nested in another document.
	 * 
	 * @param xml the XML text
	 * @return the text without its declaration; null for null
	 */
	public static String cutXMLHeader(String xml) {
		if (xml == null) {
			return null;
		}
		return XML_HEADER_PATTERN.matcher(xml).replaceFirst("");
	}

	/**
	 * Returns the content between the first opening tag of the given name and its closing tag,
	 * as raw text (nested markup included).
	 * 
	 * @param xml the XML text
	 * @param tagName the tag name
	 * @return the content, or "" when the tag is absent or empty
	 */
	public static String extractXmlTagValue(String xml, String tagName) {
		if (xml == null || tagName == null) {
			return "";
		}
		String open = "<" + tagName;
		int from = 0;
		while (true) {
			int start = xml.indexOf(open, from);
			if (start < 0) {
				return "";
			}
			int after = start + open.length();
			if (after >= xml.length()) {
				return "";
			}
			char next = xml.charAt(after);
			if (next == '>' || next == '/' || Character.isWhitespace(next)) {
				int endOfOpen = xml.indexOf('>', after);
				if (endOfOpen < 0) {
					return "";
				}
				if (xml.charAt(endOfOpen - 1) == '/') {
					return "";
				}
				int close = xml.indexOf("</" + tagName + ">", endOfOpen + 1);
				return close < 0 ? "" : xml.substring(endOfOpen + 1, close);
			}
			from = after;
		}
	}

	/**
	 * Parses the XML text and returns the text of the first element of the given name.
	 * 
	 * @param xml the XML text
	 * @param tagName the element name
	 * @return the element text, or "" when the element is absent or the text is not XML
	 */
	public static String getValueFromXml(String xml, String tagName) {
		if (StringUtils.isBlank(xml)) {
			return "";
		}
		try {
			Document document = parseXml(xml);
			NodeList nodes = document.getElementsByTagName(tagName);
			return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
		} catch (Exception e) {
			LOG.error("Unable to read " + tagName + " from the XML", e);
			return "";
		}
	}

	/**
	 * Evaluates the XPath expression on the node and returns its string value.
	 * 
	 * @param node the document or node the expression is evaluated on
	 * @param xpathExpression the expression
	 * @return the string value; "" when nothing matches
	 * @throws GTPException when the expression is not valid
	 */
	public static String extractXmlTagValueFromXPath(Node node, String xpathExpression) throws GTPException {
		try {
			return newXPath().evaluate(xpathExpression, node);
		} catch (XPathExpressionException e) {
			throw xpathError(xpathExpression, e);
		}
	}

	/**
	 * Evaluates the XPath expression on the node and returns the text of every matching node, in
	 * document order.
	 * 
	 * @param node the document or node the expression is evaluated on
	 * @param xpathExpression the expression
	 * @return the texts; empty when nothing matches
	 * @throws GTPException when the expression is not valid
	 */
	public static List<String> extractListofXmlTagValueFromXPath(Node node, String xpathExpression)
			throws GTPException {
		NodeList nodes = evaluateNodes(node, xpathExpression);
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++) {
			values.add(nodes.item(i).getTextContent());
		}
		return values;
	}

	/**
	 * Evaluates a numeric XPath expression, typically count(...), on the node.
	 * 
	 * @param node the document or node the expression is evaluated on
	 * @param xpathExpression the expression
	 * @return the number, truncated to an int
	 * @throws GTPException when the expression is not valid
	 */
	public static int extractXmlTagCountFromXPath(Node node, String xpathExpression) throws GTPException {
		try {
			Double count = (Double) newXPath().evaluate(xpathExpression, node, XPathConstants.NUMBER);
			return count == null || count.isNaN() ? 0 : count.intValue();
		} catch (XPathExpressionException e) {
			throw xpathError(xpathExpression, e);
		}
	}

	/**
	 * Sets the text of every node matched by the XPath expression.
	 * 
	 * @param document the document
	 * @param xpathExpression the expression of the nodes to change
	 * @param value the new text
	 * @throws GTPException when the expression is not valid
	 */
	public static void setXmlTagValueFromXPath(Document document, String xpathExpression, String value)
			throws GTPException {
		NodeList nodes = evaluateNodes(document, xpathExpression);
		for (int i = 0; i < nodes.getLength(); i++) {
			nodes.item(i).setTextContent(value);
		}
	}

	/**
	 * Sets the text of the node at the XPath expression. When it does not exist, the missing
	 * elements of its path are created first under the deepest existing ancestor. The path must be
	 * made of element steps (predicates allowed on existing steps), for example
	 * /Request/Params/IntCalcMthd.
	 * 
	 * @param document the document
	 * @param xpathExpression the expression of the node
	 * @param value the new text
	 * @throws GTPException when the expression is not valid
	 */
	public static void createAndSetXmlTagValueFromXPath(Document document, String xpathExpression, String value)
			throws GTPException {
		createXmlNodeFromXPath(document, xpathExpression).setTextContent(value);
	}

	/**
	 * Appends a copy of the given node to the node at the XPath expression, creating the missing
	 * elements of the path first.
	 * 
	 * @param document the document
	 * @param xpathExpression the expression of the parent node
	 * @param child the node to append; a node of another document is imported first
	 * @throws GTPException when the expression is not valid
	 */
	public static void createAndSetXmlTagValueFromXPath(Document document, String xpathExpression, Node child)
			throws GTPException {
		Node parent = createXmlNodeFromXPath(document, xpathExpression);
		Node toAppend = child.getOwnerDocument() == document ? child : document.importNode(child, true);
		parent.appendChild(toAppend);
	}

	/**
	 * Returns the first node at the XPath expression, creating the missing trailing elements of
	 * the path.
	 * 
	 * @param document the document
	 * @param xpathExpression the expression
	 * @return the node
	 * @throws GTPException when the expression is not valid
	 */
	private static Node createXmlNodeFromXPath(Document document, String xpathExpression) throws GTPException {
		Node node;
		try {
			node = (Node) newXPath().evaluate(xpathExpression, document, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			throw xpathError(xpathExpression, e);
		}
		if (node != null) {
			return node;
		}
		int slash = xpathExpression.lastIndexOf('/');
		if (slash <= 0) {
			String name = xpathExpression.replace("/", "");
			Element root = document.createElement(name);
			document.appendChild(root);
			return root;
		}
		String parentExpression = xpathExpression.substring(0, slash);
		if (parentExpression.endsWith("/")) {
			parentExpression = parentExpression.substring(0, parentExpression.length() - 1);
		}
		Node parent = createXmlNodeFromXPath(document, parentExpression);
		Element element = document.createElement(xpathExpression.substring(slash + 1));
		parent.appendChild(element);
		return element;
	}

	/**
	 * @param node the node the expression is evaluated on
	 * @param xpathExpression the expression
	 * @return the matching nodes
	 * @throws GTPException when the expression is not valid
	 */
	private static NodeList evaluateNodes(Node node, String xpathExpression) throws GTPException {
		try {
			return (NodeList) newXPath().evaluate(xpathExpression, node, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			throw xpathError(xpathExpression, e);
		}
	}

	/**
	 * @param xpathExpression the expression that failed
	 * @param e the cause
	 * @return the exception to throw
	 */
	private static GTPException xpathError(String xpathExpression, XPathExpressionException e) {
		LOG.error("Invalid XPath expression " + xpathExpression, e);
		return new GTPException("Invalid XPath expression " + xpathExpression, e);
	}

	/**
	 * @return a new XPath evaluator
	 */
	private static XPath newXPath() {
		return XPathFactory.newInstance().newXPath();
	}

	/**
	 * Parses XML text into a document, without resolving external entities.
	 * 
	 * @param xml the XML text
	 * @return the document
	 * @throws Exception on a parse error
	 */
	private static Document parseXml(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		return builder.parse(new InputSource(new StringReader(xml)));
	}

	// ---------------------------------------------------------------------------------------
	// Dates
	// ---------------------------------------------------------------------------------------

	/**
	 * Returns today's date in the given time zone, at midnight.
	 * 
	 * @param timeZone the time zone id; blank means the server's zone
	 * @return the date
	 */
	public static Timestamp getUserDate(String timeZone) {
		Calendar zoned = Calendar.getInstance(toTimeZone(timeZone));
		Calendar local = Calendar.getInstance();
		local.clear();
		local.set(zoned.get(Calendar.YEAR), zoned.get(Calendar.MONTH), zoned.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return new Timestamp(local.getTimeInMillis());
	}

	/**
	 * Tells whether the date of a calendar event is today or later in the time zone of the user.
	 * 
	 * @param data the request of the user saving the event
	 * @param xml the XML of the event
	 * @return false when the event has a date before today; true otherwise
	 * @throws GTPException when the XML cannot be read as an event
	 */
	public static boolean validateEventDate(RunData data, String xml) throws GTPException {
		final GTPUser user = (GTPUser) data.getUser();
		final Timestamp eventDate = new Event(xml, user.getLanguage()).getEvt_date().getValue();
		return eventDate == null || !eventDate.before(getUserDate(user.getTimeZone()));
	}

	/**
	 * Returns the current date and time as the wall clock of the given time zone shows it.
	 * 
	 * @param timeZone the time zone id; blank means the server's zone
	 * @return the date and time
	 */
	public static Date getUserDateTime(String timeZone) {
		Calendar zoned = Calendar.getInstance(toTimeZone(timeZone));
		Calendar local = Calendar.getInstance();
		local.clear();
		local.set(zoned.get(Calendar.YEAR), zoned.get(Calendar.MONTH), zoned.get(Calendar.DAY_OF_MONTH),
				zoned.get(Calendar.HOUR_OF_DAY), zoned.get(Calendar.MINUTE), zoned.get(Calendar.SECOND));
		local.set(Calendar.MILLISECOND, zoned.get(Calendar.MILLISECOND));
		return local.getTime();
	}

	/**
	 * @param timeZone the time zone id
	 * @return today in that zone as yyyyMMdd
	 */
	public static String getNiceDateYYYYMMDD(String timeZone) {
		return formatNow("yyyyMMdd", timeZone);
	}

	/**
	 * @param timeZone the time zone id
	 * @return today in that zone as ddMMyyyy
	 */
	public static String getNiceDateDDMMYYYY(String timeZone) {
		return formatNow("ddMMyyyy", timeZone);
	}

	/**
	 * Sets the hour, minute, second and millisecond of the calendar to zero.
	 * 
	 * @param calendar the calendar to change
	 */
	public static void resetTimeToZero(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * @param date the date
	 * @return the date as dd/MM/yyyy HH:mm:ss, or "" for null
	 */
	public static String transformNiceDate(Timestamp date) {
		return date == null ? "" : new SimpleDateFormat(NICE_DATE_TIME_FORMAT).format(date);
	}

	/**
	 * Formats the date with the given date and time styles (SHORT, MEDIUM, LONG or FULL) in the
	 * user's language and time zone.
	 * 
	 * @param date the date
	 * @param user the user
	 * @param dateStyle the date style
	 * @param timeStyle the time style
	 * @return the formatted date, or "" for null
	 */
	public static String transformNiceDate(Timestamp date, GTPUser user, String dateStyle, String timeStyle) {
		if (date == null) {
			return "";
		}
		return transformNiceDate(date, toTimeZone(user.getTimeZone()), user.getLanguage(), dateStyle, timeStyle);
	}

	/**
	 * Formats a date given in the internal date time form ({@link ConvertTools#INTERNAL_DATE_TIME_FORMAT})
	 * with the given date and time styles in the user's language and time zone.
	 * 
	 * @param dateTime the date time text
	 * @param user the user
	 * @param dateStyle the date style
	 * @param timeStyle the time style
	 * @return the formatted date, or "" for a blank text
	 * @throws ParseException when the text is not in the internal form
	 */
	public static String transformNiceDate(String dateTime, GTPUser user, String dateStyle, String timeStyle)
			throws ParseException {
		if (StringUtils.isBlank(dateTime)) {
			return "";
		}
		Date date = new SimpleDateFormat(ConvertTools.INTERNAL_DATE_TIME_FORMAT).parse(dateTime);
		return transformNiceDate(new Timestamp(date.getTime()), user, dateStyle, timeStyle);
	}

	/**
	 * Formats the date with the given date and time styles (SHORT, MEDIUM, LONG or FULL) in the
	 * given language and time zone.
	 * 
	 * @param date the date
	 * @param timeZone the time zone; null means the server's zone
	 * @param language the language code
	 * @param dateStyle the date style
	 * @param timeStyle the time style
	 * @return the formatted date, or "" for null
	 */
	public static String transformNiceDate(Timestamp date, TimeZone timeZone, String language, String dateStyle,
			String timeStyle) {
		if (date == null) {
			return "";
		}
		DateFormat format = DateFormat.getDateTimeInstance(toDateStyle(dateStyle), toDateStyle(timeStyle),
				toLocale(language));
		format.setTimeZone(timeZone == null ? TimeZone.getDefault() : timeZone);
		return format.format(date);
	}

	/**
	 * @param date the date
	 * @param timeZone the time zone; null means the server's zone
	 * @return the date and time in the zone as dd/MM/yyyy HH:mm:ss followed by the zone id, or ""
	 *         for null
	 */
	public static String transformNiceDateWithTimeZone(Timestamp date, TimeZone timeZone) {
		if (date == null) {
			return "";
		}
		TimeZone zone = timeZone == null ? TimeZone.getDefault() : timeZone;
		return formatInZone(date, NICE_DATE_TIME_FORMAT, zone) + " " + zone.getID();
	}

	/**
	 * @param date the date
	 * @param timeZone the time zone; null means the server's zone
	 * @return the date and time in the zone as dd/MM/yyyy HH:mm:ss, or "" for null
	 */
	public static String transformNiceDateWithoutTimeZone(Timestamp date, TimeZone timeZone) {
		return date == null ? "" : formatInZone(date, NICE_DATE_TIME_FORMAT, timeZone);
	}

	/**
	 * @param date the date
	 * @param timeZone the time zone; null means the server's zone
	 * @return the date in the zone as dd/MM/yyyy, or "" for null
	 */
	public static String transformOnlyNiceDate(Timestamp date, TimeZone timeZone) {
		return date == null ? "" : formatInZone(date, NICE_DATE_FORMAT, timeZone);
	}

	/**
	 * @param date the date
	 * @param timeZone the time zone; null means the server's zone
	 * @return the date in the zone as dd/MM/yyyy without the zone id, or "" for null
	 */
	public static String transformOnlyNiceDateWithoutTimeZone(Timestamp date, TimeZone timeZone) {
		return transformOnlyNiceDate(date, timeZone);
	}

	/**
	 * Converts a dd/MM/yyyy HH:mm:ss date time into ISO 8601 form with the Z suffix, keeping the
	 * seconds: 29/07/2019 15:01:02 gives 2019-07-29T15:01:02Z.
	 * 
	 * @param dateTime the date time
	 * @return the ISO date time, or "" when the text is blank or not in the expected form
	 */
	public static String stringISODateTime(String dateTime) {
		if (StringUtils.isBlank(dateTime)) {
			return "";
		}
		try {
			SimpleDateFormat input = new SimpleDateFormat(NICE_DATE_TIME_FORMAT);
			input.setLenient(false);
			return new SimpleDateFormat(ISO_DATE_TIME_FORMAT).format(input.parse(dateTime.trim()));
		} catch (ParseException e) {
			LOG.error("Invalid date time " + dateTime, e);
			return "";
		}
	}

	/**
	 * @param date the date
	 * @return the date in the TMA form yyyy-MM-ddTHH:mm:ss, or "" for null
	 */
	public static String transformToTMADate(Timestamp date) {
		return date == null ? "" : new SimpleDateFormat(TMA_DATE_TIME_FORMAT).format(date);
	}

	/**
	 * @param date the date
	 * @return the date in ISO form yyyy-MM-dd, or "" for null
	 */
	public static String transformToTMADateInISO(Timestamp date) {
		return date == null ? "" : new SimpleDateFormat(TMA_DATE_FORMAT).format(date);
	}

	/**
	 * Reads an ISO date (yyyy-MM-dd) or date time (yyyy-MM-ddTHH:mm:ss, with an optional fraction
	 * or zone suffix that is ignored) from a TMA message.
	 * 
	 * @param isoDate the ISO text
	 * @return the timestamp, or null for a blank text
	 * @throws IllegalArgumentException when the text is not an ISO date
	 */
	public static Timestamp transformToTMADateInISO(String isoDate) {
		if (StringUtils.isBlank(isoDate)) {
			return null;
		}
		String text = isoDate.trim();
		try {
			if (text.length() >= 19 && text.charAt(10) == 'T') {
				SimpleDateFormat format = new SimpleDateFormat(TMA_DATE_TIME_FORMAT);
				format.setLenient(false);
				return new Timestamp(format.parse(text.substring(0, 19)).getTime());
			}
			SimpleDateFormat format = new SimpleDateFormat(TMA_DATE_FORMAT);
			format.setLenient(false);
			return new Timestamp(format.parse(text.length() > 10 ? text.substring(0, 10) : text).getTime());
		} catch (ParseException | StringIndexOutOfBoundsException e) {
			throw new IllegalArgumentException("Invalid ISO date " + isoDate, e);
		}
	}

	/**
	 * @param pattern the date pattern
	 * @param timeZone the time zone id
	 * @return the current time in the zone, formatted
	 */
	private static String formatNow(String pattern, String timeZone) {
		return formatInZone(new Date(), pattern, timeZone);
	}

	/**
	 * @param date the date
	 * @param pattern the date pattern
	 * @param timeZone the time zone id
	 * @return the date in the zone, formatted
	 */
	private static String formatInZone(Date date, String pattern, String timeZone) {
		return formatInZone(date, pattern, toTimeZone(timeZone));
	}

	/**
	 * @param date the date
	 * @param pattern the date pattern
	 * @param timeZone the time zone; null means the server's zone
	 * @return the date in the zone, formatted
	 */
	private static String formatInZone(Date date, String pattern, TimeZone timeZone) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(timeZone == null ? TimeZone.getDefault() : timeZone);
		return format.format(date);
	}

	/**
	 * @param timeZone a time zone id
	 * @return the zone; the server's zone for a blank id
	 */
	private static TimeZone toTimeZone(String timeZone) {
		return StringUtils.isBlank(timeZone) ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
	}

	/**
	 * @param style SHORT, MEDIUM, LONG or FULL
	 * @return the DateFormat style; MEDIUM for any other text
	 */
	private static int toDateStyle(String style) {
		if ("SHORT".equalsIgnoreCase(style)) {
			return DateFormat.SHORT;
		}
		if ("LONG".equalsIgnoreCase(style)) {
			return DateFormat.LONG;
		}
		if ("FULL".equalsIgnoreCase(style)) {
			return DateFormat.FULL;
		}
		return DateFormat.MEDIUM;
	}

	/**
	 * @param language a language code such as "en" or "fr"
	 * @return the locale; the default locale for a blank code
	 */
	private static Locale toLocale(String language) {
		return StringUtils.isBlank(language) ? Locale.getDefault() : new Locale(language);
	}

	// ---------------------------------------------------------------------------------------
	// Strings
	// ---------------------------------------------------------------------------------------

	/**
	 * Checks that the whole value matches the regular expression.
	 * 
	 * @param value the value
	 * @param regex the expression; a blank expression accepts every value
	 * @return true when it matches; false for a null value
	 */
	public static boolean performRegexValidation(String value, String regex) {
		if (StringUtils.isBlank(regex)) {
			return true;
		}
		if (value == null) {
			return false;
		}
		return Pattern.compile(regex).matcher(value).matches();
	}

	/**
	 * Encodes the text for HTML output, so that markup in it is shown as text.
	 * 
	 * @param value the text
	 * @return the encoded text; null for null
	 */
	public static String encodeHTMLForSXSS(String value) {
		if (value == null) {
			return null;
		}
		return StringEscapeUtils.escapeHtml(value).replace("'", "&#39;");
	}

	/**
	 * Replaces every occurrence of the searched text.
	 * 
	 * @param text the text
	 * @param search the text to find
	 * @param replacement the replacement
	 * @return the changed text; null for null
	 */
	public static String replace(String text, String search, String replacement) {
		return StringUtils.replace(text, search, replacement);
	}

	/**
	 * Matches the whole name against a pattern where "*" stands for any text and "?" for any one
	 * character. The comparison is case sensitive.
	 * 
	 * @param pattern the pattern
	 * @param name the name
	 * @return true when the name matches
	 */
	public static boolean match(String pattern, String name) {
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '*') {
				regex.append(".*");
			} else if (c == '?') {
				regex.append('.');
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(name).matches();
	}

	/**
	 * Pads the text on the left up to the given length.
	 * 
	 * @param text the text, null is treated as empty
	 * @param length the wanted length
	 * @param padChar the padding character
	 * @return the padded text; text already at or over the length is unchanged
	 */
	public static String leftPad(String text, int length, char padChar) {
		return StringUtils.leftPad(text == null ? "" : text, length, padChar);
	}

	/**
	 * Sorts rows of the form {order key, payload} on their order key text.
	 * 
	 * @param elements the rows
	 * @return the same array, sorted
	 */
	public static Object[][] sortDisplayElements(Object[][] elements) {
		Arrays.sort(elements, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] first, Object[] second) {
				return String.valueOf(first[0]).compareTo(String.valueOf(second[0]));
			}
		});
		return elements;
	}

	/**
	 * @param firstName the first name
	 * @param lastName the last name
	 * @param firstNameFirst true for "first last", false for "last first"
	 * @return the two names separated by a space, blank parts left out
	 */
	public static String getFirstNameLastName(String firstName, String lastName, boolean firstNameFirst) {
		String first = StringUtils.trimToEmpty(firstName);
		String last = StringUtils.trimToEmpty(lastName);
		String name = firstNameFirst ? first + " " + last : last + " " + first;
		return name.trim();
	}

	/**
	 * Checks each address of a list separated by commas or semicolons.
	 * 
	 * @param emailIds the addresses
	 * @return true when every address is valid; false for a blank list
	 */
	public static boolean ValidateEmailMultipleId(String emailIds) {
		if (StringUtils.isBlank(emailIds)) {
			return false;
		}
		for (String emailId : emailIds.split(EMAIL_SEPARATORS)) {
			if (!ValidateEmailId(emailId.trim())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param emailId an email address
	 * @return true when it is a valid address
	 */
	public static boolean ValidateEmailId(String emailId) {
		return emailId != null && EMAIL_PATTERN.matcher(emailId).matches();
	}

	/**
	 * @param ipAddress an IP address
	 * @return true for an IPv4 or IPv6 address
	 */
	public static boolean isValidIPAddress(String ipAddress) {
		if (ipAddress == null) {
			return false;
		}
		String address = ipAddress.trim();
		return IPV4_PATTERN.matcher(address).matches() || IPV6_PATTERN.matcher(address).matches();
	}

	/**
	 * @param value the text
	 * @return true when the text has no space; a null text fails
	 */
	public static boolean isCharactersExcludeSpace(String value) {
		return value != null && ValidationUtils.validateStringHasNoSpaces(value);
	}

	/**
	 * Removes the grouping separators and spaces from a formatted amount, for example
	 * "1,234,567.89" gives "1234567.89".
	 * 
	 * @param amount the formatted amount
	 * @return the plain amount; "" for null
	 */
	public static String removeAmountFormatting(String amount) {
		if (amount == null) {
			return "";
		}
		return amount.replace(",", "").replace(" ", "").replace("\u00a0", "");
	}

	/**
	 * Formats an amendment number on three digits, for example 1 gives 001.
	 * 
	 * @param amdNo the amendment number
	 * @return the padded number; "" for a blank value
	 */
	public static String formatAmdNo(String amdNo) {
		if (StringUtils.isBlank(amdNo)) {
			return "";
		}
		return StringUtils.leftPad(amdNo.trim(), 3, '0');
	}

	/**
	 * Builds an export file name from the account number and a suffix; characters that cannot
	 * appear in a file name are replaced with "_".
	 * 
	 * @param accountNo the account number
	 * @param suffix the suffix, for example "_AccountStatement.csv"
	 * @return the file name
	 */
	public static String getFileName(String accountNo, String suffix) {
		String account = StringUtils.defaultString(accountNo).replaceAll("[\\\\/:*?\"<>|\\s]", "_");
		return account + StringUtils.defaultString(suffix);
	}

	/**
	 * Reads a whole UTF-8 text file.
	 * 
	 * @param path the file path
	 * @return the content
	 * @throws GTPException when the file cannot be read
	 */
	public static String readFile(String path) throws GTPException {
		try {
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			LOG.error("Unable to read the file " + path, e);
			throw new GTPException("Unable to read the file " + path, e);
		}
	}

	/**
	 * Draws distinct random numbers between min and max, both included.
	 * 
	 * @param min the lowest number
	 * @param max the highest number
	 * @param count how many numbers to draw; capped at the size of the range
	 * @return the numbers
	 */
	public static Set<Integer> getRandomNumber(int min, int max, int count) {
		Set<Integer> numbers = new TreeSet<Integer>();
		int size = max - min + 1;
		int wanted = Math.min(count, Math.max(size, 0));
		while (numbers.size() < wanted) {
			numbers.add(Integer.valueOf(min + RANDOM.nextInt(size)));
		}
		return numbers;
	}

	// ---------------------------------------------------------------------------------------
	// Users, companies and request data
	// ---------------------------------------------------------------------------------------

	/**
	 * The smart portal (the dashboards a user chooses from) is on when the configuration lists
	 * dashboards in smartPortal.available.dashboards.
	 * @param user the user whose pages are built
	 * @return true when dashboards are configured
	 */
	public static boolean isSmartPortalEnabled(GTPUser user) {
		String[] dashboards = JetspeedResources.getStringAsArray("smartPortal.available.dashboards");
		return dashboards != null && dashboards.length > 0;
	}

	/**
	 * @param companyId the company id
	 * @return the company, or null when no company has this id
	 * @throws GTPException when the lookup fails
	 */
	public static GTPCompany retrieveCompanyData(int companyId) throws GTPException {
		try {
			return GTPSecurity.getCompany(companyId);
		} catch (com.oblatro.portal.common.tracer.CompanyNotFoundException e) {
			LOG.debug("No company with id " + companyId, e);
			return null;
		}
	}

	/**
	 * @param companyAbbvName the company abbreviated name
	 * @return the company, or null when no company has this name
	 * @throws GTPException when the lookup fails
	 */
	public static GTPCompany retrieveCompanyData(String companyAbbvName) throws GTPException {
		try {
			return GTPSecurity.getCompany(companyAbbvName);
		} catch (com.oblatro.portal.common.tracer.CompanyNotFoundException e) {
			LOG.debug("No company named " + companyAbbvName, e);
			return null;
		}
	}

	/**
	 * @param userId the user id
	 * @return the user, or null when no user has this id
	 * @throws GTPException when the lookup fails
	 */
	public static GTPUser retrieveUserData(int userId) throws GTPException {
		try {
			return GTPSecurity.getUser(String.valueOf(userId));
		} catch (org.apache.turbine.util.security.UnknownEntityException e) {
			LOG.debug("No user with id " + userId, e);
			return null;
		} catch (org.apache.turbine.util.security.DataBackendException e) {
			throw new GTPException("Unable to retrieve the user " + userId, e);
		}
	}

	/**
	 * @param userId the user id
	 * @return the user, or null when no user has this id
	 * @throws GTPException when the lookup fails
	 */
	public static GTPUser retrieveUserData(BigDecimal userId) throws GTPException {
		return retrieveUserData(userId.intValueExact());
	}

	/**
	 * Returns the bank the request works with: the main bank of the transaction named by the
	 * referenceid and tnxid parameters, else the owner bank of a customer user (company type 03),
	 * else the user's own company for bank users.
	 * 
	 * @param data the request data
	 * @return the bank abbreviated name
	 * @throws GTPException when the transaction bank cannot be read
	 */
	public static String getBankAbbvName(RunData data) throws GTPException {
		String bankAbbvName = MultiBankUtils.getBankAbbvNameForTransaction(data);
		if (StringUtils.isEmpty(bankAbbvName)) {
			bankAbbvName = retrieveBankAbbvName((GTPUser) data.getUser());
		}
		return bankAbbvName;
	}

	/**
	 * @param data the request data
	 * @return the entities of the logged in user
	 */
	@SuppressWarnings("rawtypes")
	public static List getUserEntities(RunData data) {
		return ((GTPUser) data.getUser()).getEntities();
	}

	/**
	 * @param data the request data, a {@link GTPRunData}
	 * @return the access control list of the logged in user
	 */
	public static GTPAccessControlList getUserACL(RunData data) {
		return ((GTPRunData) data).getUserAcl();
	}

	/**
	 * Marks the list page as expired, so that the browser and proxies do not reuse a cached copy
	 * and the refreshed list is always requested again.
	 * 
	 * @param data the request data
	 */
	public static void expireList(RunData data) {
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Pragma", "no-cache");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
	}

	/**
	 * @param code an HTTP status code as text, for example "200"
	 * @return the status; INTERNAL_SERVER_ERROR for a code that is not a known status
	 */
	public static HttpStatus getHttpStatus(String code) {
		HttpStatus status = null;
		if (code != null && code.trim().matches("\\d{3}")) {
			status = HttpStatus.resolve(Integer.parseInt(code.trim()));
		}
		return status == null ? HttpStatus.INTERNAL_SERVER_ERROR : status;
	}

	/**
	 * @return the URL of the images folder, used as base URL of the images of generated
	 *         documents; "" when it cannot be resolved
	 */
	public static String getImageFolderBaseUrl() {
		URL url = URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.IMAGES_FOLDER_URL);
		return url == null ? "" : url.toString();
	}

	// ---------------------------------------------------------------------------------------
	// Product references
	// ---------------------------------------------------------------------------------------

	/**
	 * Returns the master table of a product: LC and SI share GTP_PRODUCT_LC, EL and SR share
	 * GTP_PRODUCT_EL, every other product has GTP_PRODUCT_&lt;code&gt;.
	 * 
	 * @param productCode the two letter product code
	 * @return the table name
	 * @throws GTPException when the code is not a two letter product code
	 */
	private static String getMasterTableName(String productCode) throws GTPException {
		String code = productCode == null ? "" : productCode.trim().toUpperCase(Locale.ENGLISH);
		if (!PRODUCT_CODE_PATTERN.matcher(code).matches()) {
			throw new GTPException("Invalid product code " + productCode);
		}
		if ("SI".equals(code)) {
			code = "LC";
		} else if ("SR".equals(code)) {
			code = "EL";
		}
		return "GTP_PRODUCT_" + code;
	}

	/**
	 * @param productCode the two letter product code
	 * @return the transaction table of the product
	 * @throws GTPException when the code is not a two letter product code
	 */
	private static String getTnxTableName(String productCode) throws GTPException {
		return getMasterTableName(productCode) + "_TNX";
	}

	/**
	 * Runs a query with string parameters and returns the first column of its first row.
	 * 
	 * @param query the SQL
	 * @param values the parameter values
	 * @return the value, or null when there is no row
	 * @throws GTPException on a database error
	 */
	public static String queryFirstString(String query, Object... values) throws GTPException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(query);
			bindValueToPreparedStatement(pstmt, Arrays.asList(values));
			rset = pstmt.executeQuery();
			return rset.next() ? rset.getString(1) : null;
		} catch (Exception e) {
			LOG.error("Error while running " + query, e);
			throw new GTPException("Error while running " + query, e);
		} finally {
			closeResources(con, pstmt, rset);
		}
	}

	/**
	 * Runs a query with parameters and returns every row as a list of its column texts.
	 * 
	 * @param query the SQL
	 * @param values the parameter values
	 * @return the rows
	 * @throws GTPException on a database error
	 */
	private static List<List<String>> queryRows(String query, Object... values) throws GTPException {
		List<List<String>> rows = new ArrayList<List<String>>();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(query);
			bindValueToPreparedStatement(pstmt, Arrays.asList(values));
			rset = pstmt.executeQuery();
			int columns = rset.getMetaData().getColumnCount();
			while (rset.next()) {
				List<String> row = new ArrayList<String>();
				for (int i = 1; i <= columns; i++) {
					row.add(rset.getString(i));
				}
				rows.add(row);
			}
			return rows;
		} catch (Exception e) {
			LOG.error("Error while running " + query, e);
			throw new GTPException("Error while running " + query, e);
		} finally {
			closeResources(con, pstmt, rset);
		}
	}

	/**
	 * Returns the application date and the releaser of the transaction that opened a loan (or a
	 * loan bulk): its first new (01) transaction.
	 * 
	 * @param masterFile the master of the loan
	 * @return the application date under applDate (a Timestamp) and the id of the user who
	 *         released the transaction under releaseUserId (an Integer); empty when the loan has
	 *         no new transaction
	 * @throws GTPException on a database error
	 */
	public static Map<String, Object> retrieveDrawDownApplDateAndAuthoriser(MasterProductFile masterFile)
			throws GTPException {
		final Map<String, Object> result = new HashMap<String, Object>();
		final String query = "select appl_date, release_user_id from "
				+ getTnxTableName(masterFile.getProduct_code().getValue())
				+ " where ref_id = ? and tnx_type_code = ? order by tnx_id";
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(query);
			pstmt.setString(1, masterFile.getRef_id().getValue());
			pstmt.setString(2, "01");
			rset = pstmt.executeQuery();
			if (rset.next()) {
				result.put("applDate", rset.getTimestamp(1));
				final int releaseUserId = rset.getInt(2);
				result.put("releaseUserId", rset.wasNull() ? null : Integer.valueOf(releaseUserId));
			}
			return result;
		} catch (Exception e) {
			throw new GTPException("Error while running " + query, e);
		} finally {
			closeResources(con, pstmt, rset);
		}
	}

	/**
	 * @param tnxId the transaction id
	 * @param productCode the product code of the transaction
	 * @return the reference id of the transaction, or null when it is unknown
	 * @throws GTPException on a database error or an invalid product code
	 */
	public static String getRefIdfromTnxId(String tnxId, String productCode) throws GTPException {
		if (StringUtils.isBlank(tnxId)) {
			return null;
		}
		return queryFirstString("select ref_id from " + getTnxTableName(productCode) + " where tnx_id = ?", tnxId);
	}

	/**
	 * Returns the version of a transaction (the version column of the product's transaction
	 * table), which the open API hands out as the ETag of the event.
	 * 
	 * @param tnxId the transaction id
	 * @param productCode the product code of the transaction
	 * @return the version, 0 when the transaction has none
	 * @throws GTPRuntimeException on a database error or an invalid product code
	 */
	public static int getVersionFromDB(String tnxId, String productCode) {
		try {
			final String version = queryFirstString("select version from " + getTnxTableName(productCode)
					+ " where tnx_id = ?", tnxId);
			return version == null ? 0 : Integer.parseInt(version.trim());
		} catch (GTPException e) {
			LOG.error("Unable to read the version of the transaction " + tnxId, e);
			throw new GTPRuntimeException("Unable to read the version of the transaction " + tnxId);
		}
	}

	/**
	 * Returns the part of an export letter of credit already utilised: the sum of the amounts of
	 * its transfers and assignments, other than the given transaction and than those rejected or
	 * cancelled.
	 * 
	 * @param refId the reference of the export letter of credit
	 * @param tnxId the transaction not to count (the one being entered), "00000000000000" for none
	 * @return the utilised amount, zero when there is none
	 * @throws GTPException on a database error
	 */
	public static BigDecimal getELCUtilizedAmt(String refId, String tnxId) throws GTPException {
		final String amount = queryFirstString("select sum(tnx_amt) from " + getTnxTableName("EL")
				+ " where ref_id = ? and tnx_id <> ? and sub_tnx_type_code in (?, ?)"
				+ " and tnx_stat_code <> ? and (prod_stat_code is null or prod_stat_code not in (?, ?))", refId,
				tnxId == null ? "" : tnxId, BusinessCodes.N003_TRANSFER, BusinessCodes.N003_ASSIGNEE,
				BusinessCodes.N004_CANCEL, BusinessCodes.N005_REJECTED, BusinessCodes.N005_CANCELLED);
		return amount == null ? BigDecimal.ZERO : new BigDecimal(amount.trim());
	}

	/**
	 * Returns the part of a letter of credit or standby already utilised: its amount less the
	 * liability that is left on it (the master's lc_amt less lc_liab_amt).
	 * 
	 * @param refId the reference of the letter of credit or standby
	 * @return the utilised amount, zero when the master has no amounts
	 * @throws GTPException on a database error
	 */
	public static BigDecimal getLCUtilizedAmt(String refId) throws GTPException {
		final String amount = queryFirstString("select lc_amt - lc_liab_amt from " + getMasterTableName("LC")
				+ " where ref_id = ?", refId);
		return amount == null ? BigDecimal.ZERO : new BigDecimal(amount.trim());
	}

	/**
	 * Returns a master narrative as it stood for a transaction. A narrative kept as narrative XML
	 * (an issuance and its amendments, each amendment under the amd_no of its transaction as
	 * sequence) loses the amendments of the transaction and of the later ones, so that an
	 * amendment is shown beside the text it amends. Plain text, and the narrative of a transaction
	 * without an amendment number, are returned as they are.
	 * 
	 * @param tnxFile the transaction, an LC, SI, EL or SR file
	 * @param masterText the narrative text of the master
	 * @param masterFile the master of the transaction
	 * @param productCode the product of the transaction: LC, SI, EL or SR
	 * @return the narrative text for the transaction
	 */
	public static TextField getMasterDataForTnx(TransactionProductFile tnxFile, TextField masterText,
			MasterProductFile masterFile, String productCode) {
		final String text = masterText.getValue();
		IntegerField amdNo = null;
		if ("LC".equals(productCode)) {
			amdNo = ((LetterOfCreditFile) tnxFile).getLetterOfCredit().getAmd_no();
		} else if ("SI".equals(productCode)) {
			amdNo = ((StandbyIssuedFile) tnxFile).getLetterOfCredit().getAmd_no();
		} else if ("EL".equals(productCode)) {
			amdNo = ((ExportLetterOfCreditFile) tnxFile).getExportLetterOfCredit().getAmd_no();
		} else if ("SR".equals(productCode)) {
			amdNo = ((StandbyReceivedFile) tnxFile).getExportLetterOfCredit().getAmd_no();
		}
		if (text == null || amdNo == null || amdNo.getValue() == null
				|| !(text.trim().startsWith("<issuance>") || text.trim().startsWith("<amendments>"))) {
			return masterText;
		}
		final Matcher amendment = AMENDMENT_PATTERN.matcher(text);
		final StringBuffer kept = new StringBuffer();
		while (amendment.find()) {
			amendment.appendReplacement(kept, Integer.parseInt(amendment.group(1)) < amdNo.getValue().intValue()
					? Matcher.quoteReplacement(amendment.group()) : "");
		}
		amendment.appendTail(kept);
		return new TextField(kept.toString());
	}

	/**
	 * Checks that a reference does not belong to another company than the given one. A reference
	 * that exists for no company passes, so that the caller can report it as unknown afterwards.
	 * 
	 * @param companyId the id of the company that must own the reference
	 * @param productCode the product code of the reference
	 * @param refId the reference id; a blank reference passes
	 * @param tnxId a transaction id to narrow the transaction lookup, or null for all
	 * @return false when the reference is held by another company
	 * @throws GTPException on a database error or an invalid product code
	 */
	public static boolean validateRefId(String companyId, String productCode, String refId, String tnxId)
			throws GTPException {
		if (StringUtils.isBlank(refId)) {
			return true;
		}
		BigDecimal company = new BigDecimal(companyId.trim());
		String master = queryFirstString("select count(*) from " + getMasterTableName(productCode)
				+ " where ref_id = ? and company_id <> ?", refId, company);
		if (master != null && Integer.parseInt(master.trim()) > 0) {
			return false;
		}
		String tnx;
		if (StringUtils.isBlank(tnxId)) {
			tnx = queryFirstString("select count(*) from " + getTnxTableName(productCode)
					+ " where ref_id = ? and company_id <> ?", refId, company);
		} else {
			tnx = queryFirstString("select count(*) from " + getTnxTableName(productCode)
					+ " where ref_id = ? and tnx_id = ? and company_id <> ?", refId, tnxId, company);
		}
		return tnx == null || Integer.parseInt(tnx.trim()) == 0;
	}

	/**
	 * Checks that a reference exists, in the master table of its product ("master") or in its
	 * transaction table (any other scope). The product is given by the first two letters of the
	 * reference.
	 * 
	 * @param refId the reference id
	 * @param scope "master" or "transaction"
	 * @return true when the reference exists; false for a reference shorter than two letters
	 * @throws GTPException on a database error
	 */
	public static boolean checkReferenceIdExists(String refId, String scope) throws GTPException {
		if (StringUtils.isBlank(refId) || refId.trim().length() < 2
				|| !PRODUCT_CODE_PATTERN.matcher(refId.trim().substring(0, 2)).matches()) {
			return false;
		}
		String productCode = refId.trim().substring(0, 2);
		String table = SCOPE_MASTER.equalsIgnoreCase(scope) ? getMasterTableName(productCode)
				: getTnxTableName(productCode);
		String count = queryFirstString("select count(*) from " + table + " where ref_id = ?", refId.trim());
		return count != null && Integer.parseInt(count.trim()) > 0;
	}

	/**
	 * @param refId a reference id, its first two letters being the product code
	 * @return the id of the latest transaction of the reference, or null when it has none
	 * @throws GTPException on a database error or an invalid reference
	 */
	public static String retrieveTnxIdFromRefId(String refId) throws GTPException {
		if (StringUtils.isBlank(refId) || refId.trim().length() < 2) {
			return null;
		}
		return queryFirstString("select max(tnx_id) from " + getTnxTableName(refId.trim().substring(0, 2))
				+ " where ref_id = ?", refId.trim());
	}

	/**
	 * Returns the licenses linked to a master product, one row per link: [product ref id, license
	 * ref id].
	 * 
	 * @param refId the product reference id
	 * @return the rows; empty when no license is linked
	 * @throws GTPException on a database error
	 */
	public static List<List<String>> getLinkedLicenses(String refId) throws GTPException {
		return queryRows("select ref_id, ls_ref_id from GTP_PRODUCT_LS_LINK where ref_id = ? and ls_ref_id is not null",
				refId);
	}

	/**
	 * Returns the licenses linked to a product transaction, one row per link: [product ref id,
	 * tnx id, license ref id].
	 * 
	 * @param refId the product reference id
	 * @param tnxId the transaction id
	 * @return the rows; empty when no license is linked
	 * @throws GTPException on a database error
	 */
	public static List<List<String>> getLinkedLicenses(String refId, String tnxId) throws GTPException {
		return queryRows("select ref_id, tnx_id, ls_ref_id from GTP_PRODUCT_LS_LINK_TNX"
				+ " where ref_id = ? and tnx_id = ? and ls_ref_id is not null", refId, tnxId);
	}

	/**
	 * Deletes the rows of the given transactions from a table, in statements of at most
	 * batchSize ids. A failure is logged and stops the deletion for this table.
	 * 
	 * @param tableName the table, which has a tnx_id column
	 * @param tnxIds the transaction ids
	 * @param batchSize the most ids deleted by one statement; below 1 means all at once
	 */
	public static void deleteEntryFromTable(String tableName, List<String> tnxIds, int batchSize) {
		if (tnxIds == null || tnxIds.isEmpty()) {
			return;
		}
		int size = batchSize < 1 ? tnxIds.size() : batchSize;
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = PoolBrokerService.getConnection();
			for (int start = 0; start < tnxIds.size(); start += size) {
				List<String> part = tnxIds.subList(start, Math.min(start + size, tnxIds.size()));
				pstmt = con.prepareStatement("delete from " + tableName + " where tnx_id in ("
						+ preparePlaceHolders(part.size()) + ")");
				bindValueToPreparedStatement(pstmt, part);
				pstmt.executeUpdate();
				closeResources(pstmt);
				pstmt = null;
			}
		} catch (Exception e) {
			LOG.error("Error while deleting the transactions from " + tableName, e);
		} finally {
			closeResources(con, pstmt);
		}
	}

	/**
	 * Tells whether the MT798 mode is configured (parameter P798) for the customer, the bank and
	 * the product. A configuration keyed on a sub product, in KEY_3, applies to that sub product
	 * only; one without KEY_3, or with "*", applies to every sub product.
	 * 
	 * @param companyId the customer company id
	 * @param bankAbbvName the bank abbreviated name
	 * @param productCode the product code
	 * @param subProductCode the sub product code, may be null
	 * @return true when MT798 is enabled
	 * @throws GTPException on a database error
	 */
	public static boolean isMT798Enable(String companyId, String bankAbbvName, String productCode,
			String subProductCode) throws GTPException {
		if (StringUtils.isBlank(companyId) || StringUtils.isBlank(bankAbbvName) || StringUtils.isBlank(productCode)) {
			return false;
		}
		List<List<String>> rows = queryRows("select key_3 from GTP_PARAM_DATA where brch_code = ? and parm_id = ?"
				+ " and company_id = ? and key_1 = ? and key_2 = ?", DEFAULT_BRANCH_CODE, PARM_CUSTOMER_MT798_MODE,
				companyId.trim(), bankAbbvName, productCode);
		for (List<String> row : rows) {
			String key3 = row.get(0);
			if (StringUtils.isBlank(key3) || "*".equals(key3.trim()) || key3.trim().equals(subProductCode)) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------------------------------
	// Codes and checks
	// ---------------------------------------------------------------------------------------

	/**
	 * @param loginId a login id
	 * @return true when it matches the configured login id pattern
	 */
	public static boolean validateLoginId(String loginId) {
		return performRegexValidation(loginId,
				DefaultResourceProvider.LOGINID_VALIDATION_REGEX);
	}

	/**
	 * @param countryCode a country code
	 * @return true for an ISO 3166 two letter country code
	 */
	public static boolean isValidCountryCode(String countryCode) {
		return countryCode != null && countryCode.length() == 2
				&& Arrays.asList(Locale.getISOCountries()).contains(countryCode);
	}

	/**
	 * @param bic a BIC
	 * @return the country code of the BIC (its 5th and 6th letters), or "" when it is not a BIC
	 */
	public static String getCountryCodeByBIC(String bic) {
		if (bic == null) {
			return "";
		}
		String code = bic.trim().toUpperCase(Locale.ENGLISH);
		return BIC_PATTERN.matcher(code).matches() ? code.substring(4, 6) : "";
	}

	/**
	 * Checks the form of a BIC and, when a country is given, that the BIC belongs to it.
	 * 
	 * @param bic the BIC
	 * @param country the expected country code, may be blank
	 * @return true for a valid BIC of that country
	 */
	public static boolean ValidateSwiftCode(String bic, String country) {
		String bicCountry = getCountryCodeByBIC(bic);
		if (bicCountry.isEmpty()) {
			return false;
		}
		return StringUtils.isBlank(country) || bicCountry.equalsIgnoreCase(country.trim());
	}

	/**
	 * Checks an IBAN: its form, its country when one is given, and its ISO 13616 check digits.
	 * 
	 * @param account the account number, spaces allowed
	 * @param branchCode the branch code (not part of the IBAN check)
	 * @param country the expected country code, may be blank
	 * @param currency the account currency (not part of the IBAN check)
	 * @return true for a valid IBAN
	 */
	public static boolean isIBAN(String account, String branchCode, String country, String currency) {
		if (account == null) {
			return false;
		}
		String iban = account.replace(" ", "").toUpperCase(Locale.ENGLISH);
		if (!IBAN_PATTERN.matcher(iban).matches()) {
			return false;
		}
		if (StringUtils.isNotBlank(country) && country.trim().length() == 2
				&& !iban.startsWith(country.trim().toUpperCase(Locale.ENGLISH))) {
			return false;
		}
		String rearranged = iban.substring(4) + iban.substring(0, 4);
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < rearranged.length(); i++) {
			digits.append(Character.getNumericValue(rearranged.charAt(i)));
		}
		return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
	}

	// ---------------------------------------------------------------------------------------
	// Banks, customer references and attachments
	// ---------------------------------------------------------------------------------------

	/**
	 * @param user the user
	 * @return the owner bank of a customer user (company type 03), else the user's own company,
	 *         which is the bank for bank users
	 */
	public static String retrieveBankAbbvName(GTPUser user) {
		if (COMPANY_TYPE_CUSTOMER.equals(user.getCompanyType())) {
			return user.getOwnerBankAbbvname();
		}
		return user.getCompany_abbv_name();
	}

	/**
	 * Returns the business date of the bank the request works with: today in the bank's time
	 * zone.
	 * 
	 * @param data the request data
	 * @return the date, at midnight
	 */
	public static Timestamp getBankBusinessDate(RunData data) {
		return getUserDate(MultiBankUtils.retreiveRespectiveBankTimeZone(data).getID());
	}

	/**
	 * @param companyId the customer company id
	 * @return the customer references of the company, in reference order
	 * @throws GTPException on a database error
	 */
	public static List<String> getCustomerReferences(int companyId) throws GTPException {
		List<String> references = new ArrayList<String>();
		for (List<String> row : queryRows(
				"select reference from GTP_CUSTOMER_REFERENCE where customer_id = ? order by reference",
				Integer.valueOf(companyId))) {
			references.add(row.get(0));
		}
		return references;
	}

	/**
	 * @param reference a customer reference
	 * @return the bank the reference is held at, or null when the reference is unknown
	 * @throws GTPException on a database error
	 */
	public static String getBankFromCustomerReference(String reference) throws GTPException {
		return queryFirstString("select bank_abbv_name from GTP_CUSTOMER_REFERENCE where reference = ?", reference);
	}

	/**
	 * Returns the bank of a customer reference when the same reference may exist at several
	 * banks: the lookup is narrowed to the customer and the bank.
	 * 
	 * @param reference the customer reference
	 * @param customerId the customer company id
	 * @param bankAbbvName the bank abbreviated name
	 * @return the bank, or null when the customer has no such reference at that bank
	 * @throws GTPException on a database error
	 */
	public static String getBankFromCustomerReference(String reference, String customerId, String bankAbbvName)
			throws GTPException {
		return queryFirstString("select bank_abbv_name from GTP_CUSTOMER_REFERENCE"
				+ " where reference = ? and customer_id = ? and bank_abbv_name = ?", reference,
				new BigDecimal(customerId.trim()), bankAbbvName);
	}

	/**
	 * Returns the customer reference whose back office column holds the given value.
	 * 
	 * @param backOfficeColumn the back office column, for example BACK_OFFICE_3
	 * @param backOfficeReference the back office value
	 * @return the reference, or null when none matches
	 * @throws GTPException on a database error or an invalid column name
	 */
	public static String getCustomerReferenceByBackOffice(String backOfficeColumn, String backOfficeReference)
			throws GTPException {
		if (backOfficeColumn == null || !COLUMN_NAME_PATTERN.matcher(backOfficeColumn).matches()) {
			throw new GTPException("Invalid back office column " + backOfficeColumn);
		}
		return queryFirstString("select reference from GTP_CUSTOMER_REFERENCE where " + backOfficeColumn + " = ?",
				backOfficeReference);
	}

	/**
	 * @param entityId the entity id
	 * @param companyAbbvName the abbreviated name of the company owning the entity
	 * @return the entity abbreviated name, or null when the company has no such entity or the
	 *         lookup fails (the failure is logged)
	 */
	public static String getEntityNameFromEntityId(String entityId, String companyAbbvName) {
		if (StringUtils.isBlank(entityId)) {
			return null;
		}
		try {
			return queryFirstString("select abbv_name from GTP_ENTITY where entity_id = ?"
					+ " and company_id = (select company_id from GTP_COMPANY where abbv_name = ?)",
					new BigDecimal(entityId.trim()), companyAbbvName);
		} catch (GTPException | NumberFormatException e) {
			LOG.error("Unable to read the name of the entity " + entityId, e);
			return null;
		}
	}

	/**
	 * Adds LIKE criteria on the abbreviated name and the name columns for the values that are not
	 * blank. "*" in a value is a wildcard.
	 * 
	 * @param abbvNameColumn the abbreviated name column
	 * @param nameColumn the name column
	 * @param abbvName the searched abbreviated name
	 * @param name the searched name
	 * @param searchCriteriaList the list to add the criteria to
	 */
	public static void addNameAndABBVNameSearchCriterionToList(String abbvNameColumn, String nameColumn,
			String abbvName, String name, List<SearchCriteria> searchCriteriaList) {
		if (StringUtils.isNotBlank(abbvName)) {
			searchCriteriaList.add(newLikeCriteria(abbvNameColumn, abbvName));
		}
		if (StringUtils.isNotBlank(name)) {
			searchCriteriaList.add(newLikeCriteria(nameColumn, name));
		}
	}

	/**
	 * @param column the column
	 * @param value the searched value; a "*" is appended when it has none, so that the value is
	 *            searched as a prefix
	 * @return the LIKE criterion
	 */
	private static SearchCriteria newLikeCriteria(String column, String value) {
		String pattern = value.trim();
		if (pattern.indexOf('*') < 0) {
			pattern = pattern + "*";
		}
		SearchCriteria criteria = new SearchCriteria(column, SearchCriteria.DATA_TYPE_STRING, pattern);
		criteria.setOperator(SearchCriteria.OPERATOR_LIKE);
		return criteria;
	}

	/**
	 * Sets the status of an attachment.
	 * 
	 * @param attachmentId the attachment id
	 * @param status the new status; a blank status clears it
	 * @throws GTPException on a database error
	 */
	public static void synchronizeAttachment(String attachmentId, String status) throws GTPException {
		executeUpdate("update GTP_ATTACHMENT_TNX set status = ? where attachment_id = ?",
				StringUtils.isBlank(status) ? null : status, new BigDecimal(attachmentId.trim()));
	}

	/**
	 * Stamps an attachment with the company it belongs to.
	 * 
	 * @param companyId the company id
	 * @param attachmentId the attachment id
	 * @throws GTPException on a database error
	 */
	public static void updateAttachmentTableCustomerID(String companyId, String attachmentId) throws GTPException {
		executeUpdate("update GTP_ATTACHMENT_TNX set company_id = ? where attachment_id = ?",
				new BigDecimal(companyId.trim()), new BigDecimal(attachmentId.trim()));
	}

	/**
	 * Runs an update with parameters.
	 * 
	 * @param query the SQL
	 * @param values the parameter values
	 * @return the number of rows changed
	 * @throws GTPException on a database error
	 */
	private static int executeUpdate(String query, Object... values) throws GTPException {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(query);
			bindValueToPreparedStatement(pstmt, Arrays.asList(values));
			return pstmt.executeUpdate();
		} catch (Exception e) {
			LOG.error("Error while running " + query, e);
			throw new GTPException("Error while running " + query, e);
		} finally {
			closeResources(con, pstmt);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Beneficiaries and users
	// ---------------------------------------------------------------------------------------

	/**
	 * Tells whether the reauthentication popup applies to a beneficiary: always for a pre
	 * approved beneficiary, and for the others only when REAUTH_POPUP_NONPAB_FLAG is set.
	 * 
	 * @param staticAccount the beneficiary
	 * @return true when the popup must be shown
	 */
	public static boolean isReauthPopUpExist(StaticAccount staticAccount) {
		return isReauthPopUpExist(staticAccount.getPre_approved().getStringValue());
	}

	/**
	 * Tells whether the reauthentication popup applies to a beneficiary transaction: always for a
	 * pre approved beneficiary, and for the others only when REAUTH_POPUP_NONPAB_FLAG is set.
	 * 
	 * @param staticAccountTnx the beneficiary transaction
	 * @return true when the popup must be shown
	 */
	public static boolean isReauthPopUpExist(StaticAccountTnx staticAccountTnx) {
		return isReauthPopUpExist(staticAccountTnx.getPre_approved().getStringValue());
	}

	/**
	 * @param preApproved the pre approved flag, Y or N
	 * @return true when the popup must be shown
	 */
	private static boolean isReauthPopUpExist(String preApproved) {
		return "Y".equals(preApproved) || DefaultResourceProvider.REAUTH_POPUP_NONPAB_FLAG;
	}

	/**
	 * Marks the given fields of the user as not persisted, so that an update leaves them as they
	 * are in the database. A null or empty list keeps the current exclusions.
	 * 
	 * @param user the user, persisted as a bulk object
	 * @param excludedFields the field names
	 */
	public static void setNonPersistedFieldsForBulkObject(GTPUser user, List<String> excludedFields) {
		if (user instanceof BulkObject) {
			((BulkObject) user).setNonPersistedFields(excludedFields);
		} else if (user != null) {
			LOG.warn("The user " + user.getClass().getName() + " is not a bulk object, all its fields are persisted");
		}
	}

	/**
	 * @param data the request data
	 * @return the base currency of the logged in user's company, or null when the company is
	 *         unknown
	 * @throws GTPException when the company lookup fails
	 */
	public static String getBaseCurrency(RunData data) throws GTPException {
		GTPCompany company = retrieveCompanyData(((GTPUser) data.getUser()).getCompany_abbv_name());
		return company == null ? null : company.getBase_cur_code();
	}

	/**
	 * Returns, for each reference, the ids of the customers that hold it at the bank. Every given
	 * reference is a key of the result, with an empty list when no customer holds it.
	 * 
	 * @param references the customer references
	 * @param bankAbbvName the bank abbreviated name
	 * @return the customer ids by reference
	 * @throws GTPException on a database error
	 */
	public static Map<String, List<String>> getReferenceCompanyMap(List<String> references, String bankAbbvName)
			throws GTPException {
		Map<String, List<String>> customersByReference = new HashMap<String, List<String>>();
		if (references == null || references.isEmpty()) {
			return customersByReference;
		}
		for (String reference : references) {
			customersByReference.put(reference, new ArrayList<String>());
		}
		List<Object> values = new ArrayList<Object>();
		values.add(bankAbbvName);
		values.addAll(references);
		for (List<String> row : queryRows("select reference, customer_id from GTP_CUSTOMER_REFERENCE"
				+ " where bank_abbv_name = ? and reference in (" + preparePlaceHolders(references.size()) + ")",
				values.toArray())) {
			List<String> customers = customersByReference.get(row.get(0));
			if (customers != null && !customers.contains(row.get(1))) {
				customers.add(row.get(1));
			}
		}
		return customersByReference;
	}

	/**
	 * @param accountId an account id
	 * @return true when the account exists
	 * @throws GTPException on a database error
	 */
	public static boolean checkAccountIdExist(String accountId) throws GTPException {
		if (StringUtils.isBlank(accountId)) {
			return false;
		}
		String count = queryFirstString("select count(*) from GTP_ACCOUNT where account_id = ?",
				new BigDecimal(accountId.trim()));
		return count != null && Integer.parseInt(count.trim()) > 0;
	}

	/**
	 * @param refId a reference id
	 * @return true when at least one attachment is linked to the reference
	 * @throws GTPException on a database error
	 */
	public static boolean checkAttachementExists(String refId) throws GTPException {
		String count = queryFirstString("select count(*) from GTP_ATTACHMENT_TNX where ref_id = ?", refId);
		return count != null && Integer.parseInt(count.trim()) > 0;
	}

	/**
	 * @param companyId the company id
	 * @return the ids of the users of the company
	 * @throws GTPException on a database error
	 */
	public static List<String> getUserIdsFromCompanyID(String companyId) throws GTPException {
		List<String> userIds = new ArrayList<String>();
		for (List<String> row : queryRows("select user_id from GTP_USER where company_id = ? order by user_id",
				new BigDecimal(companyId.trim()))) {
			userIds.add(row.get(0));
		}
		return userIds;
	}

	/**
	 * @param companyAbbvName the company abbreviated name
	 * @param email the email address, compared ignoring case
	 * @return the ids of the users of the company with that email address
	 * @throws GTPException on a database error
	 */
	public static List<String> getUserIdForUser(String companyAbbvName, String email) throws GTPException {
		List<String> userIds = new ArrayList<String>();
		if (StringUtils.isBlank(email)) {
			return userIds;
		}
		for (List<String> row : queryRows("select u.user_id from GTP_USER u, GTP_COMPANY c"
				+ " where u.company_id = c.company_id and c.abbv_name = ? and upper(u.email) = ?", companyAbbvName,
				email.trim().toUpperCase(Locale.ENGLISH))) {
			userIds.add(row.get(0));
		}
		return userIds;
	}

	/**
	 * Checks that a new email address is used by no user of the company; the user's current
	 * address is checked against the other users only.
	 * 
	 * @param email the new email address
	 * @param originalEmail the user's current address
	 * @param companyAbbvName the company abbreviated name
	 * @param userId the user id
	 * @return true when no user of the company has the address; false when one has it or the
	 *         lookup fails
	 */
	public static boolean checkUniqueEmail(String email, String originalEmail, String companyAbbvName, int userId) {
		if (email != null && email.equalsIgnoreCase(originalEmail)) {
			return emailValidForExistingUser(email, originalEmail, companyAbbvName, userId);
		}
		try {
			return getUserIdForUser(companyAbbvName, email).isEmpty();
		} catch (GTPException e) {
			LOG.error("Unable to check the uniqueness of the email of the user " + userId, e);
			return false;
		}
	}

	/**
	 * Checks that the unchanged email address of a user is used by no other user of the company.
	 * 
	 * @param email the email address
	 * @param originalEmail the user's current address
	 * @param companyAbbvName the company abbreviated name
	 * @param userId the user id
	 * @return true when no other user of the company has the address; false when one has it or
	 *         the lookup fails
	 */
	public static boolean emailValidForExistingUser(String email, String originalEmail, String companyAbbvName,
			int userId) {
		try {
			List<String> userIds = getUserIdForUser(companyAbbvName, email);
			userIds.remove(String.valueOf(userId));
			return userIds.isEmpty();
		} catch (GTPException e) {
			LOG.error("Unable to check the email of the user " + userId, e);
			return false;
		}
	}

	/**
	 * @param bankAbbvName the bank abbreviated name
	 * @return the company id of the bank, or null when the bank is unknown
	 * @throws GTPException when the lookup fails
	 */
	public static Integer getBankIdFromBankAbbvName(String bankAbbvName) throws GTPException {
		GTPCompany bank = retrieveCompanyData(bankAbbvName);
		return bank == null ? null : bank.getIdAsInteger();
	}

	/**
	 * Returns the bank of a transaction: its main bank, else the company itself for a bank, else
	 * the bank owning the customer company.
	 * 
	 * @param file the transaction
	 * @param company the company of the transaction
	 * @return the bank abbreviated name, or null when none can be found
	 * @throws GTPException when the owner bank lookup fails
	 */
	public static String getBankAbbvnameFromTransaction(TransactionProductFile file, GTPCompany company)
			throws GTPException {
		String bankAbbvName = file.getMain_bank_abbv_name().getValue();
		if (StringUtils.isNotBlank(bankAbbvName)) {
			return bankAbbvName;
		}
		if (company == null) {
			return null;
		}
		if (!COMPANY_TYPE_CUSTOMER.equals(company.getType()) || company.getOwner_id() == null) {
			return company.getAbbv_name();
		}
		GTPCompany bank = retrieveCompanyData(company.getOwner_id().intValue());
		return bank == null ? null : bank.getAbbv_name();
	}

	/**
	 * @param companyId the id of the company owning the counterparty
	 * @param counterpartyAbbvName the counterparty abbreviated name
	 * @return the counterparty, or null when the company has none of that name
	 * @throws GTPException on a database error
	 */
	public static StaticBeneficiary getCounterParty(int companyId, String counterpartyAbbvName) throws GTPException {
		StaticBeneficiary counterparty = new StaticBeneficiary();
		BulkReferencesSet references = new BulkReferencesSet();
		references.add(new BulkReference("company_id", BigDecimal.valueOf(companyId)));
		references.add(new BulkReference("abbv_name", counterpartyAbbvName));
		// company and abbreviated name are no key of the counterparty (retrieveFromDB takes its beneficiary_id only)
		final List<BulkObject> found = counterparty.permissiveRetrieveFromBulk(references);
		return found == null || found.isEmpty() ? null : (StaticBeneficiary) found.get(0);
	}

	/**
	 * Returns the portal company of a counterparty of a company: the company named as the
	 * beneficiary company of the counterparty.
	 * 
	 * @param companyId the id of the company the counterparty belongs to
	 * @param counterpartyAbbvName the counterparty abbreviated name
	 * @return the company of the counterparty
	 * @throws GTPException when the company has no such counterparty, the counterparty names no
	 *             portal company or that company does not exist
	 */
	public static GTPCompany retrieveCounterparty(Integer companyId, String counterpartyAbbvName) throws GTPException {
		final StaticBeneficiary counterparty = getCounterParty(companyId.intValue(), counterpartyAbbvName);
		final String companyAbbvName = counterparty == null ? null
				: counterparty.getBeneficiary_company_abbv_name().getValue();
		if (StringUtils.isBlank(companyAbbvName)) {
			throw new GTPException("Counterparty " + counterpartyAbbvName + " of company " + companyId
					+ " is not a portal company");
		}
		return GTPSecurity.getCompany(companyAbbvName);
	}

	/**
	 * Tells whether another account than the given one already has this account number at the
	 * bank identified by the BIC.
	 * 
	 * @param accountNo the account number
	 * @param isoCode the BIC of the account's bank
	 * @param accountId the id of the account checked, 0 for a new account
	 * @return true when such an account exists
	 * @throws GTPException on a database error
	 */
	public static boolean checkDuplicateAccount(String accountNo, String isoCode, int accountId) throws GTPException {
		String count = queryFirstString("select count(*) from GTP_ACCOUNT where account_no = ? and iso_code = ?"
				+ " and account_id <> ?", accountNo, isoCode, Integer.valueOf(accountId));
		return count != null && Integer.parseInt(count.trim()) > 0;
	}

	/**
	 * Tells whether another beneficiary account of the company already has this beneficiary id.
	 * 
	 * @param user the user; his company is taken when no company id is given
	 * @param companyId the customer company id, may be blank
	 * @param beneficiaryId the beneficiary id
	 * @param accountId the id of the beneficiary account checked, blank for a new one
	 * @return true when such an account exists; false for a blank beneficiary id
	 * @throws GTPException on a database error
	 */
	public static boolean checkDuplicateBeneficiaryId(GTPUser user, String companyId, String beneficiaryId,
			String accountId) throws GTPException {
		if (StringUtils.isBlank(beneficiaryId)) {
			return false;
		}
		final String company = StringUtils.isBlank(companyId) ? String.valueOf(user.getCompanyId()) : companyId;
		return existsOtherBeneficiaryAccount("beneficiary_id", beneficiaryId, company, accountId);
	}

	/**
	 * Tells whether another beneficiary account of the company already has this beneficiary
	 * name.
	 * 
	 * @param language the language of the user
	 * @param name the beneficiary (counterparty) name
	 * @param companyId the customer company id
	 * @param accountId the id of the beneficiary account checked, blank for a new one
	 * @return true when such an account exists; false for a blank name
	 * @throws GTPException on a database error
	 */
	public static boolean checkBeneficiaryDupNm(String language, String name, String companyId, String accountId)
			throws GTPException {
		LOG.debug("Duplicate beneficiary name check, language " + language);
		return StringUtils.isNotBlank(name)
				&& existsOtherBeneficiaryAccount("counterparty_name", name, companyId, accountId);
	}

	/**
	 * Tells whether another beneficiary account of the company already has this account number.
	 * 
	 * @param language the language of the user
	 * @param accountNo the account number
	 * @param companyId the customer company id
	 * @param accountId the id of the beneficiary account checked, blank for a new one
	 * @return true when such an account exists; false for a blank account number
	 * @throws GTPException on a database error
	 */
	public static boolean checkDuplicateAccNo(String language, String accountNo, String companyId, String accountId)
			throws GTPException {
		LOG.debug("Duplicate beneficiary account number check, language " + language);
		return StringUtils.isNotBlank(accountNo)
				&& existsOtherBeneficiaryAccount("account_no", accountNo, companyId, accountId);
	}

	/**
	 * Tells whether a beneficiary account (GTP_MASTER_ACCOUNT) of the company other than the given
	 * one has the value in the column.
	 */
	private static boolean existsOtherBeneficiaryAccount(String column, String value, String companyId,
			String accountId) throws GTPException {
		if (StringUtils.isBlank(companyId)) {
			return false;
		}
		final StringBuilder query = new StringBuilder("select count(*) from GTP_MASTER_ACCOUNT where ").append(column)
				.append(" = ? and company_id = ?");
		final List<Object> values = new ArrayList<Object>();
		values.add(value);
		values.add(Integer.valueOf(companyId.trim()));
		if (StringUtils.isNotBlank(accountId)) {
			query.append(" and account_id <> ?");
			values.add(Integer.valueOf(accountId.trim()));
		}
		final String count = queryFirstString(query.toString(), values.toArray());
		return count != null && Integer.parseInt(count.trim()) > 0;
	}

	/**
	 * Returns, for a script of a page, the banks of the customer by entity as a JSON object: each
	 * entity abbreviated name gives the list of the banks it has references with. A customer
	 * without entities gets its banks under the wildcard entity "*", the name the entity-bank XML
	 * of {@link MultiBankUtils#getEntityAssociatedBanksInXML(RunData)} gives to any entity.
	 * 
	 * @param data the request; its company parameter names the customer of a group user
	 * @param entityCount the number of entities of the user
	 * @return the JSON text
	 */
	public static StringBuilder getEntityBanksJSONforScript(RunData data, int entityCount) {
		final JSONObject entityBanks = new JSONObject();
		if (entityCount > 0) {
			for (final Map.Entry<String, List<String>> entity : GTPSecurityCheck
					.getEntityAndCustomerBanksByCompanyInMap(data).entrySet()) {
				entityBanks.put(entity.getKey(), new JSONArray(entity.getValue()));
			}
		} else {
			entityBanks.put(WILDCARD, new JSONArray(GTPSecurityCheck.getCustomerBanksInList(data)));
		}
		return new StringBuilder(entityBanks.toString());
	}

	/**
	 * Tells whether the company has a counterparty of this abbreviated name.
	 * 
	 * @param counterpartyAbbvName the counterparty abbreviated name
	 * @param companyId the company id
	 * @return true when the counterparty exists; false for a blank name or company, or when the
	 *         lookup fails (the failure is logged)
	 */
	public static boolean isBeneficiaryNameBelongsToCompany(String counterpartyAbbvName, String companyId) {
		if (StringUtils.isBlank(counterpartyAbbvName) || StringUtils.isBlank(companyId)) {
			return false;
		}
		try {
			return getCounterParty(Integer.parseInt(companyId.trim()), counterpartyAbbvName) != null;
		} catch (GTPException e) {
			LOG.error("Error while looking counterparty " + counterpartyAbbvName + " up for company " + companyId, e);
			return false;
		}
	}

	/**
	 * Looks a counterparty of the logged in user's company up by its abbreviated name.
	 * 
	 * @param data the request data
	 * @param counterpartyAbbvName the counterparty abbreviated name
	 * @param productCode the product the counterparty is used for; the counterparty is identified
	 *            by its company and name alone
	 * @return the counterparty, or null when the company has none of that name
	 * @throws GTPException on a database error
	 */
	public static StaticBeneficiary getCounterParty(RunData data, String counterpartyAbbvName, String productCode)
			throws GTPException {
		return getCounterParty((GTPUser) data.getUser(), counterpartyAbbvName, productCode);
	}

	/**
	 * Looks a counterparty of the user's company up by its abbreviated name.
	 * 
	 * @param user the user
	 * @param counterpartyAbbvName the counterparty abbreviated name
	 * @param productCode the product the counterparty is used for; the counterparty is identified
	 *            by its company and name alone
	 * @return the counterparty, or null when the company has none of that name
	 * @throws GTPException on a database error
	 */
	public static StaticBeneficiary getCounterParty(GTPUser user, String counterpartyAbbvName, String productCode)
			throws GTPException {
		LOG.debug("Counterparty " + counterpartyAbbvName + " looked up for product " + productCode);
		return getCounterParty(user.getCompanyId(), counterpartyAbbvName);
	}

	/**
	 * Returns the nickname of an account: the one given for the entity when an entity is named,
	 * else the one given for the customer company.
	 * 
	 * @param entityAbbvName the entity abbreviated name, may be blank
	 * @param companyId the customer company id
	 * @param accountNo the account number
	 * @return the nickname, or null when there is none or the lookup fails (the failure is
	 *         logged)
	 */
	public static String getNickNameForXML(String entityAbbvName, String companyId, String accountNo) {
		if (StringUtils.isBlank(companyId) || StringUtils.isBlank(accountNo)) {
			return null;
		}
		try {
			BigDecimal company = new BigDecimal(companyId.trim());
			if (StringUtils.isNotBlank(entityAbbvName)) {
				return queryFirstString("select ea.nick_name from GTP_ENTITY_ACCOUNT ea"
						+ " join GTP_ENTITY e on ea.entity_id = e.entity_id"
						+ " join GTP_ACCOUNT a on ea.account_id = a.account_id"
						+ " where e.abbv_name = ? and e.company_id = ? and a.account_no = ?", entityAbbvName, company,
						accountNo);
			}
			return queryFirstString("select ca.nickname from GTP_CUSTOMER_ACCOUNT ca"
					+ " join GTP_ACCOUNT a on ca.account_id = a.account_id"
					+ " where ca.customer_id = ? and a.account_no = ?", company, accountNo);
		} catch (GTPException | NumberFormatException e) {
			LOG.error("Unable to read the nickname of the account " + accountNo, e);
			return null;
		}
	}

	/**
	 * @param customerPayeeId the customer payee id
	 * @return the payee name, or null when the payee is unknown
	 * @throws GTPException on a database error
	 */
	public static String getCustomerPayeeFromId(String customerPayeeId) throws GTPException {
		return queryFirstString("select payee_name from GTP_CUSTOMER_PAYEE where customer_payee_id = ?",
				new BigDecimal(customerPayeeId.trim()));
	}

	/**
	 * @param accountNo the account number
	 * @param companyId the customer company id
	 * @return the id of the customer's account with that number, or null when the customer has
	 *         none
	 * @throws GTPException on a database error
	 */
	public static Integer getAccountIdForCustomer(String accountNo, int companyId) throws GTPException {
		String accountId = queryFirstString("select a.account_id from GTP_ACCOUNT a"
				+ " join GTP_CUSTOMER_ACCOUNT ca on ca.account_id = a.account_id"
				+ " where a.account_no = ? and ca.customer_id = ?", accountNo, Integer.valueOf(companyId));
		return accountId == null ? null : Integer.valueOf(accountId.trim());
	}

	/**
	 * @param accountId the account id
	 * @param entityId the entity id
	 * @return true when the account is linked to the entity
	 * @throws GTPException on a database error
	 */
	public static boolean validateAcctIdWithEntityId(Integer accountId, Integer entityId) throws GTPException {
		if (accountId == null || entityId == null) {
			return false;
		}
		String count = queryFirstString("select count(*) from GTP_ENTITY_ACCOUNT where account_id = ? and entity_id = ?",
				accountId, entityId);
		return count != null && Integer.parseInt(count.trim()) > 0;
	}

	/**
	 * @param accountNo the account number
	 * @param entityId the entity id
	 * @return true when an account with that number is linked to the entity
	 * @throws GTPException on a database error
	 */
	public static boolean checkAccountNoForEntity(String accountNo, String entityId) throws GTPException {
		if (StringUtils.isBlank(accountNo) || StringUtils.isBlank(entityId)) {
			return false;
		}
		String count = queryFirstString("select count(*) from GTP_ENTITY_ACCOUNT ea"
				+ " join GTP_ACCOUNT a on ea.account_id = a.account_id where a.account_no = ? and ea.entity_id = ?",
				accountNo, new BigDecimal(entityId.trim()));
		return count != null && Integer.parseInt(count.trim()) > 0;
	}

	/**
	 * @param companyId the company id
	 * @param entityAbbvName the entity abbreviated name
	 * @return the entity id, or null when the company has no such entity
	 * @throws GTPException on a database error
	 */
	public static String getEntityIdFromEntityName(Integer companyId, String entityAbbvName) throws GTPException {
		if (companyId == null || StringUtils.isBlank(entityAbbvName)) {
			return null;
		}
		return queryFirstString("select entity_id from GTP_ENTITY where company_id = ? and abbv_name = ?", String.valueOf(companyId),
				entityAbbvName);
	}

	// ---------------------------------------------------------------------------------------
	// Customer references
	// ---------------------------------------------------------------------------------------

	/**
	 * Returns the customer references the user may choose for a product, grouped by the bank that
	 * holds them. The references are those of the user's entities for the product (all the
	 * company references when the company has no entity). For a pop up, which reads the back
	 * office data of the reference, only the references known to the back office of the product
	 * are kept (see {@link #getBOTypeCustRefSet(GTPUser, String, String)}).
	 * 
	 * @param user the user
	 * @param productCode the product code, for example LN
	 * @param subProductCode the sub product code (functionality), may be null
	 * @param popUp true when the list is loaded for a pop up
	 * @return the references by bank abbreviated name, both in alphabetical order
	 * @throws GTPException when the references cannot be read
	 */
	public static Map<String, Set<String>> getCustRefSet(GTPUser user, String productCode, String subProductCode,
			boolean popUp) throws GTPException {
		if (popUp) {
			return getBOTypeCustRefSet(user, productCode, subProductCode);
		}
		return groupReferencesByBank(GTPSecurity.getReferences(user, productCode), null);
	}

	/**
	 * Returns the customer references of the user for a product that carry a reference of the back
	 * office type of the product (the back office column configured for the product and sub
	 * product), grouped by the bank that holds them. No back office type configured for the
	 * product gives an empty map.
	 * 
	 * @param user the user
	 * @param productCode the product code, for example LN
	 * @param subProductCode the sub product code, may be null
	 * @return the references by bank abbreviated name, both in alphabetical order
	 * @throws GTPException when the references cannot be read
	 */
	public static Map<String, Set<String>> getBOTypeCustRefSet(GTPUser user, String productCode,
			String subProductCode) throws GTPException {
		final String boTypeColumn = BOReferenceBrokerService.getBOTypeCustRefColumnName(productCode, subProductCode);
		if (StringUtils.isBlank(boTypeColumn)) {
			return new TreeMap<String, Set<String>>();
		}
		return groupReferencesByBank(GTPSecurity.getReferences(user, productCode), boTypeColumn);
	}

	/**
	 * Returns the customer reference whose back office reference, in the back office column of the
	 * product, is the given one.
	 * 
	 * @param boReference the back office reference, for example a borrower id
	 * @param productCode the product code, for example LN
	 * @return the customer reference, or null when none matches or no back office column is
	 *         configured for the product
	 * @throws GTPException on a database error
	 */
	public static String getCustRefByBOType(String boReference, String productCode) throws GTPException {
		final String boTypeColumn = BOReferenceBrokerService.getBOTypeCustRefColumnName(productCode, null);
		if (StringUtils.isBlank(boTypeColumn) || StringUtils.isBlank(boReference)) {
			return null;
		}
		return getCustomerReferenceByBackOffice(boTypeColumn, boReference);
	}

	/**
	 * Groups the references of a set by bank.
	 * 
	 * @param references the references
	 * @param boTypeColumn when not null, only the references with a value in this back office
	 *        column are kept
	 * @return the references by bank abbreviated name
	 */
	private static Map<String, Set<String>> groupReferencesByBank(CustomerReferenceSet references,
			String boTypeColumn) {
		final Map<String, Set<String>> referencesByBank = new TreeMap<String, Set<String>>();
		if (references == null) {
			return referencesByBank;
		}
		for (final CustomerReference reference : references.getListOfCustomerReferences()) {
			if (StringUtils.isBlank(reference.getReference())
					|| (boTypeColumn != null && StringUtils.isBlank(reference.getBOTypeRef(boTypeColumn)))) {
				continue;
			}
			final String bank = StringUtils.defaultString(reference.getBank());
			Set<String> bankReferences = referencesByBank.get(bank);
			if (bankReferences == null) {
				bankReferences = new TreeSet<String>();
				referencesByBank.put(bank, bankReferences);
			}
			bankReferences.add(reference.getReference());
		}
		return referencesByBank;
	}

	/**
	 * Returns the customer references of a company that are enabled for a product: when a back
	 * office type is configured for the product and sub product, the references holding a value
	 * in that back office column; otherwise all the references of the company.
	 * 
	 * @param company the customer company
	 * @param productCode the product code
	 * @param subProductCode the sub product code, may be null
	 * @return the enabled references
	 * @throws GTPException when the references cannot be read
	 */
	public static CustomerReferenceSet getConfigEnabledCustomerReferences(GTPCompany company, String productCode,
			String subProductCode) throws GTPException {
		final CustomerReferenceSet references = GTPSecurity.getReferences(company);
		final String boTypeColumn = BOReferenceBrokerService.getBOTypeCustRefColumnName(productCode, subProductCode);
		if (StringUtils.isBlank(boTypeColumn)) {
			return references;
		}
		final CustomerReferenceSet enabledReferences = new CustomerReferenceSet();
		for (final CustomerReference reference : references.getListOfCustomerReferences()) {
			if (StringUtils.isNotBlank(reference.getBOTypeRef(boTypeColumn))) {
				enabledReferences.getListOfCustomerReferences().add(reference);
			}
		}
		return enabledReferences;
	}

	/**
	 * Returns a customer (applicant) reference in clear. References leave the server encrypted by
	 * the crypto service (Base64 of the initialisation vector followed by the cipher text, see
	 * {@link Crypto#encrypt(String)}); such a value is decrypted. A value that is not in that form,
	 * or that the crypto service cannot decrypt, is a reference already in clear and is returned
	 * unchanged.
	 * 
	 * @param reference the reference, encrypted or in clear
	 * @return the reference in clear; null for null
	 */
	public static String decryptApplicantReference(String reference) {
		if (StringUtils.isEmpty(reference) || !ENCRYPTED_VALUE_PATTERN.matcher(reference).matches()) {
			return reference;
		}
		final int length = Base64.decodeBase64(reference.getBytes(StandardCharsets.US_ASCII)).length;
		if (length < MIN_ENCRYPTED_LENGTH || length % CIPHER_BLOCK_UNIT != 0) {
			return reference;
		}
		try {
			return Crypto.decrypt(reference);
		} catch (GTPException e) {
			LOG.debug("Reference kept as it is, it is not an encrypted value");
			return reference;
		}
	}

	/**
	 * Returns the address type configured for a product (parameter P347, KEY_1 the product, KEY_2
	 * the sub product, DATA_1 the address type). The parameter of the sub product is taken first,
	 * then the one for every sub product (wildcard or empty KEY_2), then the first one given.
	 * 
	 * @param addressTypes the P347 parameters read for the product
	 * @param productCode the product code
	 * @param subProductCode the sub product code, may be empty
	 * @return the address type, for example SA or PA; null when the list is empty
	 */
	public static String getAddressType(List<ParameterData> addressTypes, String productCode, String subProductCode) {
		String productMatch = null;
		String anyMatch = null;
		for (final ParameterData parameter : addressTypes) {
			final String addressType = parameter.getData(DATA_1);
			final ParameterKey keys = parameter.getKeys();
			final String key1 = keys == null ? null : keys.getKey(ParameterKey.PARAMETER_KEY_1);
			final String key2 = keys == null ? null : keys.getKey(ParameterKey.PARAMETER_KEY_2);
			if (anyMatch == null) {
				anyMatch = addressType;
			}
			if (key1 != null && !key1.equals(productCode) && !WILDCARD.equals(key1)) {
				continue;
			}
			if (StringUtils.isNotEmpty(subProductCode) && subProductCode.equals(key2)) {
				return addressType;
			}
			if (productMatch == null && (StringUtils.isEmpty(key2) || WILDCARD.equals(key2))) {
				productMatch = addressType;
			}
		}
		return productMatch != null ? productMatch : anyMatch;
	}

	// ---------------------------------------------------------------------------------------
	// Code data lists
	// ---------------------------------------------------------------------------------------

	/**
	 * Builds the XML list of the codes in use of a code id, in the language of the user: one
	 * element <code>detailsTag</code> per code, holding the code value in <code>codeTag</code> and
	 * its description in <code>descTag</code>.
	 * 
	 * @param data the run data of the user
	 * @param productCode the product the codes are for, "*" for any
	 * @param codeId the code id, for example C026
	 * @param detailsTag the element of each code
	 * @param codeTag the element of the code value
	 * @param descTag the element of the description
	 * @return the XML, empty when there is no code
	 * @throws GTPException when the codes cannot be read
	 */
	public static String buildCodeDataFields(RunData data, String productCode, String codeId, String detailsTag,
			String codeTag, String descTag) throws GTPException {
		return buildCodeDataFields(data, productCode, codeId, detailsTag, codeTag, descTag, FLAG_YES, (List<?>) null);
	}

	/**
	 * Same as {@link #buildCodeDataFields(RunData, String, String, String, String, String)}, with
	 * the choice of the codes listed.
	 * 
	 * @param inUseOnly "Y" to list only the codes flagged in use, any other value to list them all
	 * @return the XML, empty when there is no code
	 * @throws GTPException when the codes cannot be read
	 */
	public static String buildCodeDataFields(RunData data, String productCode, String codeId, String detailsTag,
			String codeTag, String descTag, String inUseOnly) throws GTPException {
		return buildCodeDataFields(data, productCode, codeId, detailsTag, codeTag, descTag, inUseOnly, (List<?>) null);
	}

	/**
	 * Same as {@link #buildCodeDataFields(RunData, String, String, String, String, String, String)},
	 * limited to some code values.
	 * 
	 * @param codeValues when not null, only these code values are listed
	 * @return the XML, empty when there is no code
	 * @throws GTPException when the codes cannot be read
	 */
	public static String buildCodeDataFields(RunData data, String productCode, String codeId, String detailsTag,
			String codeTag, String descTag, String inUseOnly, List<?> codeValues) throws GTPException {
		List<String> values = null;
		if (codeValues != null) {
			values = new ArrayList<String>();
			for (final Object value : codeValues) {
				if (value != null) {
					values.add(value.toString());
				}
			}
		}
		String language = WILDCARD;
		String companyId = WILDCARD;
		if (data != null && data.getUser() instanceof GTPUser) {
			language = ((GTPUser) data.getUser()).getLanguage();
			companyId = String.valueOf(((GTPUser) data.getUser()).getCompanyId());
		}
		final ListElementSet codes = CodeData.retrieveCodeData(DEFAULT_BRANCH_CODE, companyId,
				StringUtils.defaultIfEmpty(productCode, WILDCARD), WILDCARD, codeId,
				StringUtils.defaultIfEmpty(language, WILDCARD), null, FLAG_YES.equals(inUseOnly), true, values);
		final StringBuilder xml = new StringBuilder();
		final Iterator<?> iterator = codes.elements();
		while (iterator.hasNext()) {
			final ListElement code = (ListElement) iterator.next();
			String description = (String) code.getData("long_desc");
			if (StringUtils.isEmpty(description)) {
				description = (String) code.getData("short_desc");
			}
			xml.append('<').append(detailsTag).append('>');
			xml.append('<').append(codeTag).append('>')
					.append(StringEscapeUtils.escapeXml(StringUtils.defaultString((String) code.getData("code_val"))))
					.append("</").append(codeTag).append('>');
			xml.append('<').append(descTag).append('>')
					.append(StringEscapeUtils.escapeXml(StringUtils.defaultString(description)))
					.append("</").append(descTag).append('>');
			xml.append("</").append(detailsTag).append('>');
		}
		return xml.toString();
	}

	/**
	 * Builds the XML list of the codes in use of a code id (see
	 * {@link #buildCodeDataFields(RunData, String, String, String, String, String)}) and adds it to
	 * the presentation fields of a file, under the given field name.
	 * 
	 * @param data the run data of the user
	 * @param file the file receiving the list
	 * @param productCode the product the codes are for, "*" for any
	 * @param codeId the code id
	 * @param detailsTag the element of each code
	 * @param codeTag the element of the code value
	 * @param descTag the element of the description
	 * @param fieldName the name of the presentation field
	 * @throws GTPException when the codes cannot be read
	 */
	public static void buildCodeDataFields(RunData data, ProductFile file, String productCode, String codeId,
			String detailsTag, String codeTag, String descTag, String fieldName) throws GTPException {
		final XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		field.setValue(buildCodeDataFields(data, productCode, codeId, detailsTag, codeTag, descTag));
		field.setName(fieldName);
		file.getPresentationFields().addField(fieldName, field);
	}

	/**
	 * Builds the XML list of the product types of a code id (C010 for the stand by letters of
	 * credit, C011 for the guarantees, C014 for the licenses): one <code>product_type_details</code>
	 * element per code, holding <code>product_type_code</code> and
	 * <code>product_type_description</code>.
	 * 
	 * @param data the run data of the user
	 * @param productCode the product the codes are for, "*" for any
	 * @param codeId the code id
	 * @param inUseOnly true to list only the codes flagged in use
	 * @return the XML, empty when there is no code
	 * @throws GTPException when the codes cannot be read
	 */
	public static String buildProductTypeCodeDetailsXml(RunData data, String productCode, String codeId,
			boolean inUseOnly) throws GTPException {
		return buildCodeDataFields(data, productCode, codeId, PRODUCT_TYPE_DETAILS_TAG, PRODUCT_TYPE_CODE_TAG,
				PRODUCT_TYPE_DESC_TAG, inUseOnly ? FLAG_YES : FLAG_NO, (List<?>) null);
	}

	/**
	 * Adds the XML list of the product types in use of a code id (see
	 * {@link #buildProductTypeCodeDetailsXml(RunData, String, String, boolean)}) to the presentation
	 * fields of a file, as the field <code>prod_type_code</code>.
	 * 
	 * @param data the run data of the user
	 * @param file the file receiving the list
	 * @param productCode the product the codes are for, "*" for any
	 * @param codeId the code id
	 * @throws GTPException when the codes cannot be read
	 */
	public static void buildProductTypeCodeDetailsXml(RunData data, ProductFile file, String productCode,
			String codeId) throws GTPException {
		buildCodeDataFields(data, file, productCode, codeId, PRODUCT_TYPE_DETAILS_TAG, PRODUCT_TYPE_CODE_TAG,
				PRODUCT_TYPE_DESC_TAG, PRODUCT_TYPE_FIELD);
	}

	/**
	 * Adds the XML list of the product rules in use of a code id (C012 for the stand by letters of
	 * credit, C013 for the guarantees) to the presentation fields of a file, as the field
	 * <code>product_rules</code>: one <code>product_rules_details</code> element per rule, holding
	 * <code>product_rules_code</code> and <code>product_rules_description</code>.
	 * 
	 * @param data the run data of the user
	 * @param file the file receiving the list
	 * @param productCode the product the codes are for, "*" for any
	 * @param codeId the code id
	 * @throws GTPException when the codes cannot be read
	 */
	public static void buildProductRulesDetailsXml(RunData data, ProductFile file, String productCode, String codeId)
			throws GTPException {
		buildCodeDataFields(data, file, productCode, codeId, PRODUCT_RULES_DETAILS_TAG, PRODUCT_RULES_CODE_TAG,
				PRODUCT_RULES_DESC_TAG, PRODUCT_RULES_FIELD);
	}

	/**
	 * Builds the XML list of the tenor types in use of a code id (C015): one
	 * <code>tenor_type_details</code> element per code, holding <code>tenor_type_code</code> and
	 * <code>tenor_type_description</code>.
	 * 
	 * @param data the run data of the user
	 * @param productCode the product the codes are for, "*" for any
	 * @param codeId the code id
	 * @return the XML, empty when there is no code
	 * @throws GTPException when the codes cannot be read
	 */
	public static String buildTenorTypeDetailsXml(RunData data, String productCode, String codeId)
			throws GTPException {
		return buildCodeDataFields(data, productCode, codeId, TENOR_TYPE_DETAILS_TAG, TENOR_TYPE_CODE_TAG,
				TENOR_TYPE_DESC_TAG, FLAG_YES, (List<?>) null);
	}

	// ---------------------------------------------------------------------------------------
	// Provisional transactions
	// ---------------------------------------------------------------------------------------

	/**
	 * Tells whether provisional transactions are enabled for a transaction: the large parameter
	 * P306 of the customer, keyed by the main bank, the product, the sub product and the
	 * transaction type, holds "Y" in DATA_2 of its first row.
	 * 
	 * @param file the transaction
	 * @return true when provisional transactions are enabled
	 * @throws GTPException when the parameter cannot be read
	 */
	public static boolean isProvisionalApplicable(TransactionProductFile file) throws GTPException {
		final LargeParameterKey key = new LargeParameterKey();
		key.setParm_id(PARM_PROVISIONAL);
		key.setBrch_code(DEFAULT_BRANCH_CODE);
		key.setCompany_id(file.getCompany_id().getValue());
		key.addKey(ParameterKey.PARAMETER_KEY_1,
				file.getMain_bank() == null ? null : file.getMain_bank().getAbbv_name().getValue());
		key.addKey(ParameterKey.PARAMETER_KEY_2, file.getProduct_code().getValue());
		key.addKey(ParameterKey.PARAMETER_KEY_3, file.getSub_product_code().getValue());
		key.addKey(ParameterKey.PARAMETER_KEY_4, file.getTnx_type_code().getValue());
		final LargeParameterData parameter = LargeParameterData.retrieveBestMatchLargeParameterData(key);
		if (parameter == null || parameter.getData() == null || parameter.getData().isEmpty()) {
			return false;
		}
		return FLAG_YES.equals(parameter.getData().get(0).get(DATA_2));
	}

	/**
	 * Adds to the presentation fields of a transaction the field
	 * <code>provisional_applicable</code>, "Y" when provisional transactions are enabled for it
	 * (see {@link #isProvisionalApplicable(TransactionProductFile)}), "N" otherwise.
	 * 
	 * @param file the transaction
	 * @throws GTPException when the parameter cannot be read
	 */
	public static void buildProvisionalXml(TransactionProductFile file) throws GTPException {
		final StringField field = (StringField) BulkFieldFactory.newAdditionalField("string");
		field.setValue(isProvisionalApplicable(file) ? FLAG_YES : FLAG_NO);
		field.setName(PROVISIONAL_APPLICABLE_FIELD);
		file.getPresentationFields().addField(PROVISIONAL_APPLICABLE_FIELD, field);
	}

	// ---------------------------------------------------------------------------------------
	// Authorisation matrices
	// ---------------------------------------------------------------------------------------

	/**
	 * Checks that an authorisation matrix can be saved: no other matrix exists with the same keys
	 * (company, branch, entity, product, sub product, transaction types, product type, tenor type,
	 * account, sequential flag and send / verify options) for the same currency and limit amount.
	 * 
	 * @param authorisationFile the matrix to save
	 * @return true when no such matrix exists
	 */
	public static boolean validateAuthorisation(AuthorisationFile authorisationFile) {
		final Authorisation authorisation = authorisationFile.getAuthorisation();
		final Integer matrixId = authorisation.getMatrix_id().getValue();
		for (final AuthorisationFile existing : AuthorisationFile.retrieveAuthorisationList(authorisation)) {
			final Authorisation other = existing.getAuthorisation();
			if (matrixId != null && matrixId.equals(other.getMatrix_id().getValue())) {
				continue;
			}
			if (StringUtils.equals(authorisation.getIso_code().getValue(), other.getIso_code().getValue())
					&& sameAmount(authorisation.getLmt_amt().getValue(), other.getLmt_amt().getValue())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same check as {@link #validateAuthorisation(AuthorisationFile)} for a matrix held in a maker
	 * checker transaction.
	 * 
	 * @param authorisationTnxFile the transaction of the matrix to save
	 * @return true when no such matrix exists
	 */
	public static boolean validateAuthorisation(AuthorisationTnxFile authorisationTnxFile) {
		return validateAuthorisation(authorisationTnxFile.retrieveAuthorisationFromAuthorisationTnx());
	}

	/**
	 * @return true when both amounts are null or numerically equal
	 */
	private static boolean sameAmount(BigDecimal first, BigDecimal second) {
		if (first == null || second == null) {
			return first == second;
		}
		return first.compareTo(second) == 0;
	}

	// ---------------------------------------------------------------------------------------
	// Templates, reporting options, entities and accounts
	// ---------------------------------------------------------------------------------------

	/**
	 * @param templateId the template id
	 * @param productCode the product of the template
	 * @param companyId the company owning the template
	 * @return true when the company has a template with that id for the product
	 * @throws GTPException on a database error or an unknown product
	 */
	public static boolean checkTemplateIdExists(String templateId, String productCode, int companyId)
			throws GTPException {
		return checkTemplateIdExists(templateId, productCode, companyId, null);
	}

	/**
	 * @param templateId the template id
	 * @param productCode the product of the template
	 * @param companyId the company owning the template
	 * @param subProductCode when not empty, the template must be for this sub product
	 * @return true when the company has a template with that id for the product (and sub product)
	 * @throws GTPException on a database error or an unknown product
	 */
	public static boolean checkTemplateIdExists(String templateId, String productCode, int companyId,
			String subProductCode) throws GTPException {
		if (StringUtils.isBlank(templateId) || StringUtils.isBlank(productCode)) {
			return false;
		}
		final String tableName = ProductFactory.newTemplate(productCode).getDatabaseTableName();
		if (tableName == null || !COLUMN_NAME_PATTERN.matcher(tableName).matches()) {
			throw new GTPException("Invalid template table for product " + productCode);
		}
		final StringBuilder query = new StringBuilder("select count(*) from ").append(tableName)
				.append(" where template_id = ? and company_id = ? and product_code = ?");
		final List<Object> values = new ArrayList<Object>();
		values.add(templateId);
		values.add(Integer.valueOf(companyId));
		values.add(productCode);
		if (StringUtils.isNotEmpty(subProductCode)) {
			// a template kept for any sub product ('*', as LetterOfCreditPortlet.saveTemplateLC keeps them) matches too
			query.append(" and sub_product_code in (?, '*')");
			values.add(subProductCode);
		}
		final String count = queryFirstString(query.toString(), values.toArray());
		return count != null && Integer.parseInt(count.trim()) > 0;
	}

	/**
	 * Returns the option of the reporting pop up showing a transaction, configured by the
	 * parameter P308 (KEY_1 the product, KEY_2 the sub product, KEY_3 the transaction type, KEY_4
	 * the product status, DATA_1 the option; best match). Without a parameter the option is
	 * DETAILS.
	 * 
	 * @param productCode the product code
	 * @param subProductCode the sub product code, "*" for any
	 * @param tnxTypeCode the transaction type code
	 * @param prodStatCode the product status code
	 * @return the reporting option, for example DETAILS, SUMMARY or FULL
	 * @throws GTPException when the parameter cannot be read
	 */
	public static String getReviewDetailsOption(String productCode, String subProductCode, String tnxTypeCode,
			String prodStatCode) throws GTPException {
		final ParameterKey key = new ParameterKey();
		key.setBrch_code(DEFAULT_BRANCH_CODE);
		key.setParm_id(PARM_REPORTING_OPTION);
		key.addKey(ParameterKey.PARAMETER_KEY_1, StringUtils.defaultIfEmpty(productCode, WILDCARD));
		key.addKey(ParameterKey.PARAMETER_KEY_2, StringUtils.defaultIfEmpty(subProductCode, WILDCARD));
		key.addKey(ParameterKey.PARAMETER_KEY_3, StringUtils.defaultIfEmpty(tnxTypeCode, WILDCARD));
		key.addKey(ParameterKey.PARAMETER_KEY_4, StringUtils.defaultIfEmpty(prodStatCode, WILDCARD));
		final ParameterDataSet parameters = ParameterData.retrieveBestMatchParameterSet(key);
		if (parameters != null && !parameters.isEmpty()) {
			final String option = parameters.get(0).getData(DATA_1);
			if (StringUtils.isNotBlank(option)) {
				return option;
			}
		}
		return DEFAULT_REPORTING_OPTION;
	}

	/**
	 * Moves a transaction to another entity: the entity of the file, of the master record and of
	 * every transaction record of the same reference is set to the given one.
	 * 
	 * @param file the transaction
	 * @param entity the abbreviated name of the new entity
	 * @throws GTPException on a database error or an unknown product
	 */
	public static void updateEntity(TransactionProductFile file, String entity) throws GTPException {
		final String productCode = file.getProduct_code().getValue();
		final String refId = file.getRef_id().getValue();
		if (StringUtils.isBlank(refId)) {
			throw new GTPException("No reference to move to entity " + entity);
		}
		final String[] tables = productTables(productCode);
		final String masterTable = tables[0];
		final String tnxTable = tables[1];
		executeUpdate("update " + masterTable + " set entity = ? where ref_id = ?", entity, refId);
		executeUpdate("update " + tnxTable + " set entity = ? where ref_id = ?", entity, refId);
		file.getEntity().setValue(entity);
	}

	/**
	 * The master and transaction tables of a product, checked to be plain table names before they
	 * go into a query.
	 */
	private static String[] productTables(String productCode) throws GTPException {
		final String[] tables = { ProductFactory.getMasterTableName(productCode),
				ProductFactory.getTransactionTableName(productCode) };
		for (final String table : tables) {
			if (table == null || !COLUMN_NAME_PATTERN.matcher(table).matches()) {
				throw new GTPException("Invalid table for product " + productCode);
			}
		}
		return tables;
	}

	/**
	 * Moves a transaction (its master and all its transaction rows) to another company, as
	 * {@link #updateEntity(TransactionProductFile, String)} moves it to another entity.
	 * 
	 * @param productCode the product code of the transaction
	 * @param refId the reference of the transaction
	 * @param companyId the id of the new company
	 * @param companyName the abbreviated name of the new company
	 * @throws GTPException on a database error or an unknown product
	 */
	public static void updateCompany(String productCode, String refId, BigDecimal companyId, String companyName)
			throws GTPException {
		if (StringUtils.isBlank(refId)) {
			throw new GTPException("No reference to move to company " + companyName);
		}
		final String[] tables = productTables(productCode);
		final String masterTable = tables[0];
		final String tnxTable = tables[1];
		executeUpdate("update " + masterTable + " set company_id = ?, company_name = ? where ref_id = ?", companyId,
				companyName, refId);
		executeUpdate("update " + tnxTable + " set company_id = ?, company_name = ? where ref_id = ?", companyId,
				companyName, refId);
	}

	/**
	 * Same as {@link #updateEntity(TransactionProductFile, String)}, made for a user: the move is
	 * logged with the user's name.
	 * 
	 * @param file the transaction
	 * @param entity the abbreviated name of the new entity
	 * @param data the run data of the user
	 * @throws GTPException on a database error or an unknown product
	 */
	public static void updateEntity(TransactionProductFile file, String entity, RunData data) throws GTPException {
		updateEntity(file, entity);
		if (data != null && data.getUser() != null) {
			LOG.info("Transaction " + file.getRef_id().getValue() + " moved to entity " + entity + " by "
					+ data.getUser().getName());
		}
	}

	/**
	 * Tells whether the user is linked to an account of an owner type and of some account types.
	 * 
	 * @param user the user
	 * @param entity the abbreviated name of the entity the account must be linked through; empty
	 *        or "*" for any
	 * @param accountTypes the account types accepted; null or empty for any
	 * @param ownerType the owner type of the account
	 * @return true when such an account exists
	 * @throws GTPException on a database error
	 */
	public static boolean hasAccountType(GTPUser user, String entity, List<String> accountTypes, String ownerType)
			throws GTPException {
		final StringBuilder query = new StringBuilder(
				"select count(*) from GTP_ACCOUNT a join GTP_USER_ACCOUNT ua on a.account_id = ua.account_id");
		final List<Object> values = new ArrayList<Object>();
		final boolean byEntity = StringUtils.isNotEmpty(entity) && !WILDCARD.equals(entity);
		if (byEntity) {
			query.append(" join GTP_ENTITY e on ua.entity_id = e.entity_id");
		}
		query.append(" where ua.user_id = ? and a.owner_type = ?");
		values.add(new BigDecimal(user.getIdAsString().trim()));
		values.add(ownerType);
		if (accountTypes != null && !accountTypes.isEmpty()) {
			query.append(" and a.account_type in (").append(preparePlaceHolders(accountTypes.size())).append(')');
			for (final String accountType : accountTypes) {
				values.add(accountType == null ? null : accountType.trim());
			}
		}
		if (byEntity) {
			query.append(" and e.abbv_name = ?");
			values.add(entity);
		}
		final String count = queryFirstString(query.toString(), values.toArray());
		return count != null && Integer.parseInt(count.trim()) > 0;
	}

	/**
	 * Builds the XML list of the product types in use of a code id (see
	 * {@link #buildProductTypeCodeDetailsXml(RunData, String, String, boolean)}) inside a
	 * <code>prod_type_code</code> element.
	 * 
	 * @param data the run data of the user
	 * @param productCode the product the codes are for, "*" for any
	 * @param codeId the code id
	 * @return the XML, empty when there is no code
	 * @throws GTPException when the codes cannot be read
	 */
	public static String retrieveProductTypeCodeXml(RunData data, String productCode, String codeId)
			throws GTPException {
		final String details = buildProductTypeCodeDetailsXml(data, productCode, codeId, true);
		if (details.isEmpty()) {
			return details;
		}
		return new StringBuilder("<").append(PRODUCT_TYPE_FIELD).append('>').append(details).append("</")
				.append(PRODUCT_TYPE_FIELD).append('>').toString();
	}

	/**
	 * @param accountId the account id
	 * @return the account type of the account, or null when the account is unknown
	 * @throws GTPException on a database error
	 */
	public static String getAccountTypeFromAccountId(String accountId) throws GTPException {
		if (StringUtils.isBlank(accountId) || !StringUtils.isNumeric(accountId.trim())) {
			return null;
		}
		return queryFirstString("select account_type from GTP_ACCOUNT where account_id = ?",
				new BigDecimal(accountId.trim()));
	}

	/**
	 * Tells whether the dates of a transaction may be moved forward to the next allowed date when
	 * a holiday or a cut off time is missed: the setting of the entity of the transaction, or the
	 * setting of the company when the transaction has no entity.
	 * 
	 * @param data the run data of the user
	 * @param file the transaction
	 * @return "Y" when the dates may be moved forward, "N" otherwise
	 * @throws GTPException when the company or the entity cannot be read
	 */
	public static String isAutoForwardFromEntityOrCompany(RunData data, TransactionProductFile file)
			throws GTPException {
		GTPCompany company = null;
		final Integer companyId = file.getCompany_id().getValue();
		if (companyId != null) {
			company = retrieveCompanyData(companyId.intValue());
		} else if (data != null && data.getUser() instanceof GTPUser) {
			company = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany_abbv_name());
		}
		if (company == null) {
			return FLAG_NO;
		}
		final String entityAbbvName = file.getEntity().getValue();
		if (StringUtils.isEmpty(entityAbbvName)) {
			return company.getAutoFwdDate() != null ? company.getAutoFwdDate() : FLAG_NO;
		}
		final Entity entity = new Entity();
		if (!entity.retrieve(company.getIdAsString(), entityAbbvName)) {
			return FLAG_NO;
		}
		final BulkField autoForward = entity.getObjectData().getField(AUTO_FORWARD_FIELD);
		return autoForward != null && autoForward.getStringValue() != null ? autoForward.getStringValue() : FLAG_NO;
	}

	/**
	 * Formats a date given in the internal date time form with the given date and time styles in
	 * the user's language and time zone (see
	 * {@link #transformNiceDate(String, GTPUser, String, String)}). A text that is not in the
	 * internal form is returned as it is.
	 * 
	 * @param dateTime the date time text
	 * @param user the user
	 * @param dateStyle the date style
	 * @param timeStyle the time style
	 * @return the formatted date, "" for a blank text
	 */
	public static String convertToNiceDate(String dateTime, GTPUser user, String dateStyle, String timeStyle) {
		try {
			return transformNiceDate(dateTime, user, dateStyle, timeStyle);
		} catch (ParseException e) {
			LOG.debug("Date kept as it is, it is not in the internal form: " + dateTime);
			return dateTime;
		}
	}

	/**
	 * Returns a regular expression read from the configuration with its escaped backslashes
	 * (written twice) turned into single backslashes.
	 * 
	 * @param regularExpression the configured expression
	 * @return the expression; null for null
	 */
	public static String replaceBsackslashReg(String regularExpression) {
		if (regularExpression == null) {
			return null;
		}
		return regularExpression.replace("\\\\", "\\");
	}

	/**
	 * @param refId the reference of a transaction
	 * @param productCode the product code
	 * @return the name of the company owning the transaction (from its master record, or from its
	 *         latest transaction record when it has no master yet), or null when the reference is
	 *         unknown
	 * @throws GTPException on a database error or an unknown product
	 */
	public static String getCompanyName(String refId, String productCode) throws GTPException {
		if (StringUtils.isBlank(refId)) {
			return null;
		}
		final String[] tables = productTables(productCode);
		final String masterTable = tables[0];
		final String tnxTable = tables[1];
		final String name = queryFirstString("select company_name from " + masterTable + " where ref_id = ?", refId);
		if (name != null) {
			return name;
		}
		return queryFirstString("select company_name from " + tnxTable
				+ " where ref_id = ? order by inp_dttm desc, tnx_id desc", refId);
	}

	/**
	 * Returns the latest transaction of an import letter of credit, used when the letter of
	 * credit has no master record yet.
	 * 
	 * @param refId the reference of the letter of credit
	 * @return the transaction id, or null when the reference has no transaction
	 * @throws GTPException on a database error
	 */
	public static String getTnxIdforLC(String refId) throws GTPException {
		if (StringUtils.isBlank(refId)) {
			return null;
		}
		return queryFirstString("select tnx_id from " + getTnxTableName("LC")
				+ " where ref_id = ? order by inp_dttm desc, tnx_id desc", refId);
	}

	/**
	 * Returns the business dates of the banks of the user, as the members of a JavaScript object:
	 * <code>'BANK1':'2019-07-29 00:00:00.0','BANK2':...</code>. The banks are the user's own bank
	 * for a bank user, the banks the customer works with otherwise; each date is today in the time
	 * zone of the bank (the default time zone when the bank has none). A bank that cannot be read
	 * is logged and left out.
	 * 
	 * @param data the run data of the user
	 * @return the members, empty when there is no bank
	 */
	public static String getAllBankBusinessDate(RunData data) {
		final StringBuilder dates = new StringBuilder();
		// the anonymous user of the log-in pages belongs to no company: no bank, no date
		if (data == null || !(data.getUser() instanceof GTPUser)
				|| StringUtils.isEmpty(((GTPUser) data.getUser()).getCompany_abbv_name())) {
			return dates.toString();
		}
		try {
			final GTPCompany company = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany_abbv_name());
			final List<GTPCompany> banks = new ArrayList<GTPCompany>();
			if (GTPSecurity.isBank(company)) {
				banks.add(company);
			} else {
				final Iterator<?> relations = GTPSecurity.getRelations(company).elements();
				while (relations.hasNext()) {
					final GTPCompany relation = (GTPCompany) relations.next();
					if (GTPSecurity.isBank(relation)) {
						banks.add(relation);
					}
				}
			}
			for (final GTPCompany bank : banks) {
				final String timeZone = StringUtils.isNotEmpty(bank.getTimeZone()) ? bank.getTimeZone()
						: DefaultResourceProvider.TIMEZONE;
				if (dates.length() > 0) {
					dates.append(',');
				}
				dates.append('\'').append(StringEscapeUtils.escapeJavaScript(bank.getAbbv_name())).append("':'")
						.append(getUserDate(timeZone)).append('\'');
			}
		} catch (GTPException e) {
			LOG.error("Unable to read the banks of the user for their business dates", e);
		}
		return dates.toString();
	}

	/**
	 * Formats a date in the time zone of a bank, in a language, followed by the time zone id, for
	 * example <code>29 juil. 2019 15:01:02 (Europe/Paris)</code>.
	 * 
	 * @param date the date
	 * @param timeZone the time zone of the bank; null means the server's zone
	 * @param language the language code
	 * @return the formatted date and time zone, or "" for null
	 */
	public static String getBankBusinessDateAndTimezone(Timestamp date, TimeZone timeZone, String language) {
		if (date == null) {
			return "";
		}
		final TimeZone zone = timeZone == null ? TimeZone.getDefault() : timeZone;
		return transformNiceDate(date, zone, language, "MEDIUM", "MEDIUM") + " (" + zone.getID() + ")";
	}

	// ---------------------------------------------------------------------------------------
	// Services
	// ---------------------------------------------------------------------------------------

	/**
	 * @return the payments service registered in Turbine
	 */
	public static PaymentsService getPaymentsServiceInstance() {
		return Payments.getInstance();
	}

	/**
	 * @return the beneficiaries service registered in Turbine
	 */
	public static BeneficiariesService getBeneficiariesServiceInstance() {
		return Beneficiary.getInstance();
	}

	/**
	 * @return the external system query (CDP) service registered in Turbine
	 */
	public static CDPService getCDPServiceInstance() {
		return Beneficiary.getCDPServiceInstance();
	}

	/**
	 * @param user the user
	 * @param accountNo the account number
	 * @param curCode the currency of the account
	 * @return the abbreviated names of the entities through which the user is linked to the
	 *         account, in alphabetical order; empty when the user is linked to it without entity or
	 *         when the links cannot be read (the failure is logged)
	 */
	public static List<String> getEntitiesLinkedToAccount(GTPUser user, String accountNo, String curCode) {
		final List<String> entities = new ArrayList<String>();
		try {
			for (final List<String> row : queryRows("select distinct e.abbv_name from GTP_ACCOUNT a"
					+ " join GTP_USER_ACCOUNT ua on a.account_id = ua.account_id"
					+ " join GTP_ENTITY e on ua.entity_id = e.entity_id"
					+ " where ua.user_id = ? and a.account_no = ? and a.cur_code = ? order by e.abbv_name",
					new BigDecimal(user.getIdAsString().trim()), accountNo, curCode)) {
				if (row.get(0) != null) {
					entities.add(row.get(0));
				}
			}
		} catch (GTPException e) {
			LOG.error("Unable to read the entities linking the user to the account " + accountNo, e);
		}
		return entities;
	}

	// ---------------------------------------------------------------------------------------
	// Pre-approved beneficiary (PAB) accounts
	// ---------------------------------------------------------------------------------------

	/**
	 * Tells whether a debit account is a PAB account of a user: the link between the user and the
	 * account carries the PAB context, through the given entity when there is one.
	 * 
	 * @param userId the user id
	 * @param accountId the account id
	 * @param entity the entity of the user; null for a user without entity
	 * @return true for a PAB account; false otherwise or when the link cannot be read (the failure
	 *         is logged)
	 */
	public static boolean isPAB(String userId, String accountId, Entity entity) {
		if (StringUtils.isBlank(userId) || StringUtils.isBlank(accountId)) {
			return false;
		}
		final StringBuilder query = new StringBuilder(
				"select count(*) from GTP_USER_ACCOUNT where context_key = ? and user_id = ? and account_id = ?");
		final List<Object> values = new ArrayList<Object>();
		values.add(CONTEXT_KEY_PAB);
		values.add(new BigDecimal(userId.trim()));
		values.add(new BigDecimal(accountId.trim()));
		if (entity != null && entity.getEntity_id().getValue() != null) {
			query.append(" and entity_id = ?");
			values.add(entity.getEntity_id().getValue());
		}
		return countPABLinks(query.toString(), values);
	}

	/**
	 * Returns the PAB flag of the link between a user and an account, found by its number, through
	 * an entity.
	 * 
	 * @param userId the user id
	 * @param accountNo the account number
	 * @param entityAbbvName the abbreviated name of the entity; empty for any
	 * @return "Y" for a PAB account, "N" otherwise or when the link cannot be read (the failure is
	 *         logged)
	 */
	public static String getUserAccountPABFlag(String userId, String accountNo, String entityAbbvName) {
		if (StringUtils.isBlank(userId) || StringUtils.isBlank(accountNo)) {
			return FLAG_NO;
		}
		final StringBuilder query = new StringBuilder("select count(*) from GTP_USER_ACCOUNT ua"
				+ " join GTP_ACCOUNT a on ua.account_id = a.account_id");
		final List<Object> values = new ArrayList<Object>();
		if (StringUtils.isNotEmpty(entityAbbvName)) {
			query.append(" join GTP_ENTITY e on ua.entity_id = e.entity_id");
		}
		query.append(" where ua.context_key = ? and ua.user_id = ? and a.account_no = ?");
		values.add(CONTEXT_KEY_PAB);
		values.add(new BigDecimal(userId.trim()));
		values.add(accountNo);
		if (StringUtils.isNotEmpty(entityAbbvName)) {
			query.append(" and e.abbv_name = ?");
			values.add(entityAbbvName);
		}
		return countPABLinks(query.toString(), values) ? FLAG_YES : FLAG_NO;
	}

	/**
	 * Returns the PAB flag of the link between a user and an account, found by its number, through
	 * an entity given by its id.
	 * 
	 * @param accountNo the account number
	 * @param entityId the entity id; null for a user without entity
	 * @param userId the user id
	 * @return "Y" for a PAB account, "N" otherwise or when the link cannot be read (the failure is
	 *         logged)
	 */
	public static String accountPABValue(String accountNo, Integer entityId, Integer userId) {
		if (StringUtils.isBlank(accountNo) || userId == null) {
			return FLAG_NO;
		}
		final StringBuilder query = new StringBuilder("select count(*) from GTP_USER_ACCOUNT ua"
				+ " join GTP_ACCOUNT a on ua.account_id = a.account_id"
				+ " where ua.context_key = ? and ua.user_id = ? and a.account_no = ?");
		final List<Object> values = new ArrayList<Object>();
		values.add(CONTEXT_KEY_PAB);
		values.add(userId);
		values.add(accountNo);
		if (entityId != null) {
			query.append(" and ua.entity_id = ?");
			values.add(entityId);
		}
		return countPABLinks(query.toString(), values) ? FLAG_YES : FLAG_NO;
	}

	/**
	 * @param query a count of the PAB links
	 * @param values the parameter values
	 * @return true when the count is positive; false when it is not or cannot be read (the failure
	 *         is logged)
	 */
	private static boolean countPABLinks(String query, List<Object> values) {
		try {
			final String count = queryFirstString(query, values.toArray());
			return count != null && Integer.parseInt(count.trim()) > 0;
		} catch (GTPException e) {
			LOG.error("Unable to read the PAB flag of the account", e);
			return false;
		}
	}

	/**
	 * Builds the data of the RM group list of a bank, as the JSON of a grid store: one item per RM
	 * group of the parameter P261 (KEY_1 the bank, KEY_2 the group id, DATA_2 the group name),
	 * holding <code>rmGroupId</code> and <code>rmGroupName</code> (HTML encoded), in group id
	 * order.
	 * 
	 * @param bankId the bank company id
	 * @param bankAbbvName the bank abbreviated name
	 * @return the JSON text
	 * @throws GTPException when the parameters cannot be read
	 */
	public static String buildRMGroupJson(Integer bankId, String bankAbbvName) throws GTPException {
		final ParameterKey key = new ParameterKey();
		key.setParm_id(PARM_RM_GROUP);
		key.setBrch_code(DEFAULT_BRANCH_CODE);
		key.setCompany_id(bankId);
		key.addKey(ParameterKey.PARAMETER_KEY_1, bankAbbvName);
		final Map<String, String> groups = new TreeMap<String, String>();
		for (final ParameterData group : ParameterData.retrieveAllParameterSet(key)) {
			final String groupId = group.getKeys() == null ? null : group.getKeys().getKey(ParameterKey.PARAMETER_KEY_2);
			if (StringUtils.isNotEmpty(groupId)) {
				groups.put(groupId, StringUtils.defaultIfEmpty(group.getData(DATA_2), groupId));
			}
		}
		final JSONArray items = new JSONArray();
		for (final Map.Entry<String, String> group : groups.entrySet()) {
			final JSONObject item = new JSONObject();
			item.put(RM_GROUP_ID, group.getKey());
			item.put(RM_GROUP_NAME, SecurityUtils.encodeHTML(group.getValue()));
			items.put(item);
		}
		final JSONObject store = new JSONObject();
		store.put("identifier", RM_GROUP_ID);
		store.put("label", RM_GROUP_NAME);
		store.put("items", items);
		return store.toString();
	}

	/**
	 * Returns who holds a customer reference.
	 * 
	 * @param reference the customer reference
	 * @return the customer company id, the bank id and the bank abbreviated name of the reference,
	 *         in that order; an empty array when the reference is unknown
	 * @throws GTPException on a database error
	 */
	public static String[] getCustomerRefInfo(String reference) throws GTPException {
		if (StringUtils.isBlank(reference)) {
			return new String[0];
		}
		final List<List<String>> rows = queryRows(
				"select customer_id, bank_id, bank_abbv_name from GTP_CUSTOMER_REFERENCE where reference = ?"
						+ " order by customer_id, bank_id", reference);
		if (rows.isEmpty()) {
			return new String[0];
		}
		return rows.get(0).toArray(new String[rows.get(0).size()]);
	}

	// ---------------------------------------------------------------------------------------
	// Constants of the members below
	// ---------------------------------------------------------------------------------------

	/** Wildcard of the parameter and code data keys. */
	private static final String WILDCARD = "*";

	/** Flag value meaning yes. */
	private static final String FLAG_YES = "Y";

	/** First data column of a parameter. */
	private static final String DATA_1 = "DATA_1";

	/** Form of a value encrypted by the crypto service: Base64 text. */
	private static final Pattern ENCRYPTED_VALUE_PATTERN = Pattern
			.compile("^(?:[A-Za-z0-9+/]{4})+(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$");

	/** Cipher blocks are a multiple of this many bytes. */
	private static final int CIPHER_BLOCK_UNIT = 8;

	/** Shortest encrypted value: the initialisation vector and one cipher block. */
	private static final int MIN_ENCRYPTED_LENGTH = 2 * CIPHER_BLOCK_UNIT;

	/** Flag value meaning no. */
	private static final String FLAG_NO = "N";

	/** Second data column of a parameter. */
	private static final String DATA_2 = "DATA_2";

	/** Large parameter enabling the provisional transactions. */
	private static final String PARM_PROVISIONAL = "P306";

	/** Presentation field telling whether provisional transactions are enabled. */
	private static final String PROVISIONAL_APPLICABLE_FIELD = "provisional_applicable";

	/** Element of each product type. */
	private static final String PRODUCT_TYPE_DETAILS_TAG = "product_type_details";

	/** Element of a product type code. */
	private static final String PRODUCT_TYPE_CODE_TAG = "product_type_code";

	/** Element of a product type description. */
	private static final String PRODUCT_TYPE_DESC_TAG = "product_type_description";

	/** Presentation field of the product types. */
	private static final String PRODUCT_TYPE_FIELD = "prod_type_code";

	/** Element of each product rule. */
	private static final String PRODUCT_RULES_DETAILS_TAG = "product_rules_details";

	/** Element of a product rule code. */
	private static final String PRODUCT_RULES_CODE_TAG = "product_rules_code";

	/** Element of a product rule description. */
	private static final String PRODUCT_RULES_DESC_TAG = "product_rules_description";

	/** Presentation field of the product rules. */
	private static final String PRODUCT_RULES_FIELD = "product_rules";

	/** Element of each tenor type. */
	private static final String TENOR_TYPE_DETAILS_TAG = "tenor_type_details";

	/** Element of a tenor type code. */
	private static final String TENOR_TYPE_CODE_TAG = "tenor_type_code";

	/** Element of a tenor type description. */
	private static final String TENOR_TYPE_DESC_TAG = "tenor_type_description";

	/** Parameter of the reporting option of a transaction. */
	private static final String PARM_REPORTING_OPTION = "P308";

	/** Reporting option used when none is configured. */
	private static final String DEFAULT_REPORTING_OPTION = "DETAILS";

	/** Field of an entity allowing its transaction dates to be moved forward. */
	private static final String AUTO_FORWARD_FIELD = "auto_fwd_date";

	/** Context of the user accounts that are pre-approved beneficiary (PAB) accounts. */
	private static final String CONTEXT_KEY_PAB = "PAB";

	/** Parameter of the RM groups of a bank. */
	private static final String PARM_RM_GROUP = "P261";

	/** Member of an RM group item holding the group id. */
	private static final String RM_GROUP_ID = "rmGroupId";

	/** Member of an RM group item holding the group name. */
	private static final String RM_GROUP_NAME = "rmGroupName";

	// ---------------------------------------------------------------------------------------
	// Accounts and screens
	// ---------------------------------------------------------------------------------------

	/**
	 * Returns the account id and the customer id of an account of a back office customer number.
	 * 
	 * @param boCustNumber the back office customer number of the account
	 * @param accountNo the account number
	 * @return the account id and the customer company id, in that order; both null when the
	 *         account is unknown or linked to no customer
	 * @throws GTPException on a database error
	 */
	public static String[] getAccountInfo(String boCustNumber, String accountNo) throws GTPException {
		final String[] accountInfo = new String[2];
		final List<List<String>> rows = queryRows("select a.account_id, ca.customer_id from GTP_ACCOUNT a"
				+ " join GTP_CUSTOMER_ACCOUNT ca on ca.account_id = a.account_id"
				+ " where a.bo_cust_number = ? and a.account_no = ? order by ca.customer_id", boCustNumber, accountNo);
		if (!rows.isEmpty()) {
			accountInfo[0] = rows.get(0).get(0);
			accountInfo[1] = rows.get(0).get(1);
		}
		return accountInfo;
	}

	/**
	 * Returns the name of the screen showing the transactions of a product: the technical
	 * resource PRODUCT_SUBPRODUCT_SCREEN when the sub product has its own screen, otherwise the
	 * technical resource PRODUCT_SCREEN.
	 * 
	 * @param productCode the product code
	 * @param subProductCode the sub product code, may be null or empty
	 * @return the screen name, for example LetterOfCreditScreen; null for an unknown product
	 */
	public static String getScreenName(String productCode, String subProductCode) {
		String screen = null;
		if (StringUtils.isNotEmpty(subProductCode)) {
			screen = TechnicalResourceProvider.getTechnicalResource(productCode + "_" + subProductCode + "_SCREEN");
		}
		if (screen == null) {
			screen = TechnicalResourceProvider.getTechnicalResource(productCode + "_SCREEN");
		}
		return screen;
	}

	/**
	 * Returns the name of the screen showing a transaction of a product. The screen depends on
	 * the product and the sub product; it is the same whatever the status of the transaction.
	 * 
	 * @param productCode the product code
	 * @param subProductCode the sub product code, may be null or empty
	 * @param tnxStatCode the transaction status code
	 * @return the screen name; null for an unknown product
	 * @see #getScreenName(String, String)
	 */
	public static String getScreenName(String productCode, String subProductCode, String tnxStatCode) {
		return getScreenName(productCode, subProductCode);
	}

	/**
	 * Returns the option opening a transaction of a sub product: the technical resource
	 * PRODUCT_SUBPRODUCT_OPTION, for example FT_MT103_OPTION.
	 * 
	 * @param productCode the product code
	 * @param subProductCode the sub product code
	 * @param mode the mode the transaction is opened in, DRAFT or UNSIGNED
	 * @return the option; the text "null" when the sub product has no option
	 */
	public static String getOptionValueForSubProductCode(String productCode, String subProductCode, String mode) {
		return String.valueOf(TechnicalResourceProvider.getTechnicalResource(productCode + "_" + subProductCode
				+ "_OPTION"));
	}

	/**
	 * Returns the option opening a transaction of a sub transaction type: the technical resource
	 * PRODUCT_SUBTNXTYPE_OPTION, for example EL_12_OPTION.
	 * 
	 * @param productCode the product code
	 * @param subTnxTypeCode the sub transaction type code
	 * @param mode the mode the transaction is opened in, DRAFT or UNSIGNED
	 * @return the option; the text "null" when the sub transaction type has no option
	 */
	public static String getOptionValueForSubTnxTypeCode(String productCode, String subTnxTypeCode, String mode) {
		return String.valueOf(TechnicalResourceProvider.getTechnicalResource(productCode + "_" + subTnxTypeCode
				+ "_OPTION"));
	}

	// ---------------------------------------------------------------------------------------
	// Undertaking variations and currencies
	// ---------------------------------------------------------------------------------------

	/**
	 * Returns the variations of an issued undertaking, one row per variation: [ref id, section
	 * type, sequence], in section and sequence order. Without a transaction id the variations of
	 * the master record are read, otherwise those of the transaction.
	 * 
	 * @param refId the undertaking reference id
	 * @param tnxId the transaction id; empty or null for the master record
	 * @return the rows; empty when there is no variation
	 * @throws GTPException on a database error
	 */
	public static List<List<String>> getVariationList(String refId, String tnxId) throws GTPException {
		if (StringUtils.isEmpty(tnxId)) {
			return queryRows("select ref_id, section_type, sequence from GTP_PRODUCT_BG_VARIATION where ref_id = ?"
					+ " order by section_type, sequence", refId);
		}
		return queryRows("select ref_id, section_type, sequence from GTP_PRODUCT_BG_VARIATION_TNX"
				+ " where ref_id = ? and tnx_id = ? order by section_type, sequence", refId, tnxId);
	}

	/**
	 * Returns the variations of a received undertaking, one row per variation: [ref id,
	 * sequence], in sequence order. Without a transaction id the variations of the master record
	 * are read, otherwise those of the transaction.
	 * 
	 * @param refId the undertaking reference id
	 * @param tnxId the transaction id; empty or null for the master record
	 * @return the rows; empty when there is no variation
	 * @throws GTPException on a database error
	 */
	@SuppressWarnings("rawtypes")
	public static List<ArrayList> getRuVariations(String refId, String tnxId) throws GTPException {
		final List<List<String>> rows;
		if (StringUtils.isEmpty(tnxId)) {
			rows = queryRows("select ref_id, sequence from GTP_PRODUCT_BR_VARIATION where ref_id = ? order by sequence",
					refId);
		} else {
			rows = queryRows("select ref_id, sequence from GTP_PRODUCT_BR_VARIATION_TNX where ref_id = ? and tnx_id = ?"
					+ " order by sequence", refId, tnxId);
		}
		final List<ArrayList> variations = new ArrayList<ArrayList>();
		for (final List<String> row : rows) {
			variations.add(new ArrayList<String>(row));
		}
		return variations;
	}

	/**
	 * Tells whether a currency is configured for a bank, that is known to the board rates of the
	 * bank.
	 * 
	 * @param currency the ISO currency code
	 * @param bankAbbvName the abbreviated name of the bank
	 * @return true when the bank has the currency
	 */
	public static boolean ValidateCurrencyCode(String currency, String bankAbbvName) {
		if (StringUtils.isBlank(currency)) {
			return false;
		}
		try {
			return CurrencyData.getCurrency(currency, bankAbbvName) != null;
		} catch (UnknownCurrencyException e) {
			LOG.debug("Currency " + currency + " is not configured for bank " + bankAbbvName, e);
			return false;
		}
	}

	// ---------------------------------------------------------------------------------------
	// Entities, bookmarks and additional fields
	// ---------------------------------------------------------------------------------------

	/**
	 * Tells whether a company has an entity of a given abbreviated name.
	 * 
	 * @param companyId the company id
	 * @param entityAbbvName the abbreviated name of the entity
	 * @return true when the company has such an entity
	 * @throws GTPException on a database error or a company id that is not a number
	 */
	public static boolean isEntityExist(String companyId, String entityAbbvName) throws GTPException {
		if (StringUtils.isBlank(companyId) || StringUtils.isBlank(entityAbbvName)) {
			return false;
		}
		final Integer company;
		try {
			company = Integer.valueOf(companyId.trim());
		} catch (NumberFormatException e) {
			throw new GTPException("Invalid company id " + companyId, e);
		}
		return getEntityIdFromEntityName(company, entityAbbvName) != null;
	}

	/**
	 * Reads the bookmarks of a user: the large parameter P220 of the company of the user, KEY_1
	 * the user id (best match).
	 * 
	 * @param user the user
	 * @return the bookmarks; without bookmark, a parameter without data
	 * @throws GTPException when the parameter cannot be read
	 */
	public static LargeParameterData retrieveBookmarksParamData(GTPUser user) throws GTPException {
		final LargeParameterKey keys = new LargeParameterKey();
		keys.setBrch_code(DEFAULT_BRANCH_CODE);
		keys.setParm_id(PARM_BOOKMARKS);
		keys.setCompany_id(user.getCompanyId());
		keys.addKey("KEY_1", String.valueOf(user.getId()));
		for (int i = 2; i <= 10; i++) {
			keys.addKey("KEY_" + i, WILDCARD);
		}
		final LargeParameterData bookmark = new LargeParameterData();
		bookmark.retrieveBestMatchFrom(keys);
		return bookmark;
	}

	/**
	 * Returns the text of an additional field of the product of a file.
	 * 
	 * @param file the file
	 * @param fieldName the name of the additional field
	 * @return the text of the field; null when the product has no such field
	 */
	public static String fetchAdditionalField(ProductFile file, String fieldName) {
		if (file == null || file.getProduct() == null || file.getProduct().getObjectData() == null) {
			return null;
		}
		final BulkField field = file.getProduct().getObjectData().getField(fieldName);
		return field != null ? field.getStringValue() : null;
	}

	/** Large parameter of the bookmarks of a user. */
	private static final String PARM_BOOKMARKS = "P220";

	// ---------------------------------------------------------------------------------------
	// Pending amendments and attachments
	// ---------------------------------------------------------------------------------------

	/**
	 * Tells whether a trade product has an amendment in progress at the bank: an amendment
	 * transaction of the company sent to the bank and not yet acknowledged.
	 * 
	 * @param companyId the company id
	 * @param productCode the product code
	 * @param refId the product reference id
	 * @return true when such an amendment exists
	 * @throws GTPException on a database error, an invalid product code or a company id that is
	 *         not a number
	 */
	public static boolean hasAmendPendingTransaction(String companyId, String productCode, String refId)
			throws GTPException {
		if (StringUtils.isBlank(companyId) || StringUtils.isBlank(refId)) {
			return false;
		}
		final Integer company;
		try {
			company = Integer.valueOf(companyId.trim());
		} catch (NumberFormatException e) {
			throw new GTPException("Invalid company id " + companyId, e);
		}
		final String count = queryFirstString("select count(*) from " + getTnxTableName(productCode)
				+ " where ref_id = ? and company_id = ? and tnx_type_code = ? and tnx_stat_code = ?", refId, company,
				BusinessCodes.N002_AMEND, BusinessCodes.N004_CONTROLLED);
		return count != null && Integer.parseInt(count.trim()) > 0;
	}

	/**
	 * Tells whether the product of a master file has an amendment in progress at the bank, for
	 * the company of the user.
	 * 
	 * @param data the run data of the user
	 * @param masterFile the master file of the product
	 * @return true when an amendment is in progress
	 * @throws GTPException on a database error
	 * @see #hasAmendPendingTransaction(String, String, String)
	 */
	public static boolean hasTransactionRecord(RunData data, MasterProductFile masterFile) throws GTPException {
		final Integer companyId = GTPSecurityCheck.getCompany_id(data);
		return companyId != null && hasAmendPendingTransaction(companyId.toString(),
				masterFile.getProduct_code().getStringValue(), masterFile.getRef_id().getStringValue());
	}

	/**
	 * Reloads the attachments of a transaction from the database into its list of attachments.
	 * A transaction without reference or transaction id is left as it is.
	 * 
	 * @param file the transaction
	 * @throws GTPException on a database error
	 */
	public static void updateAttachmentsInfo(TransactionProductFile file) throws GTPException {
		final String refId = file.getRef_id().getStringValue();
		final String tnxId = file.getTnx_id().getStringValue();
		if (StringUtils.isNotBlank(refId) && StringUtils.isNotBlank(tnxId)) {
			file.initializeListOfAttachments(refId, tnxId);
		}
	}

	/**
	 * Returns the address of an entity to show on a product, in the form configured for the
	 * product by the parameter P347: the postal address (PA: street, town and country sub
	 * division), the alternative SWIFT address (SA: alternative address lines 1 to 3) or the
	 * address (CA: address lines 1 and 2 and domicile).
	 * 
	 * @param productCode the product code
	 * @param subProductCode the sub product code, "*" or empty for any
	 * @param entity the entity
	 * @return the address under the keys addressLine1, addressLine2 and dom; empty when no
	 *         address form is configured for the product
	 * @throws GTPException when the parameter cannot be read
	 */
	public static Map<String, String> getEntityAddressDetails(String productCode, String subProductCode, Entity entity)
			throws GTPException {
		final Map<String, String> address = new HashMap<String, String>();
		final ParameterKey key = new ParameterKey();
		key.setBrch_code(DEFAULT_BRANCH_CODE);
		key.setParm_id(PARM_ADDRESS_TYPE);
		key.addKey(ParameterKey.PARAMETER_KEY_1, productCode);
		final List<ParameterData> addressTypes = ParameterData.retrieveAllParameterSet(key);
		if (addressTypes == null || addressTypes.isEmpty()) {
			return address;
		}
		final String addressType = getAddressType(addressTypes, productCode,
				WILDCARD.equals(subProductCode) ? "" : subProductCode);
		if (TechnicalResourceProvider.POSTAL_ADDRESS.equalsIgnoreCase(addressType)) {
			address.put(ADDRESS_LINE_1, entity.getStreet_name().getStringValue());
			address.put(ADDRESS_LINE_2, entity.getTown_name().getValue());
			address.put(ADDRESS_DOM, entity.getCountry_sub_div().getValue());
		} else if (TechnicalResourceProvider.SWIFT_ADDRESS.equalsIgnoreCase(addressType)) {
			putObjectDataField(address, ADDRESS_LINE_1, entity, "alternative_address_line_1");
			putObjectDataField(address, ADDRESS_LINE_2, entity, "alternative_address_line_2");
			putObjectDataField(address, ADDRESS_DOM, entity, "alternative_address_line_3");
		} else if (TechnicalResourceProvider.CHARGE_ACCOUNT_ADDRESS.equalsIgnoreCase(addressType)) {
			address.put(ADDRESS_LINE_1, entity.getAddress_line_1().getValue());
			address.put(ADDRESS_LINE_2, entity.getAddress_line_2().getValue());
			address.put(ADDRESS_DOM, entity.getDom().getValue());
		}
		return address;
	}

	/**
	 * Puts the text of an additional field of an entity into a map, when the entity has it.
	 * 
	 * @param map the map
	 * @param key the key in the map
	 * @param entity the entity
	 * @param fieldName the name of the additional field
	 */
	private static void putObjectDataField(Map<String, String> map, String key, Entity entity, String fieldName) {
		if (entity.getObjectData().contains(fieldName)) {
			map.put(key, entity.getObjectData().getField(fieldName).toString());
		}
	}

	/** Parameter of the address form of a product. */
	private static final String PARM_ADDRESS_TYPE = "P347";

	/** Key of the first address line. */
	private static final String ADDRESS_LINE_1 = "addressLine1";

	/** Key of the second address line. */
	private static final String ADDRESS_LINE_2 = "addressLine2";

	/** Key of the domicile. */
	private static final String ADDRESS_DOM = "dom";

	/**
	 * Returns the account type codes of the portal by bank account type and account product type,
	 * read from the parameter P311 of every company (KEY_1 the bank account type, KEY_2 the
	 * account product type, DATA_1 the account type code).
	 * 
	 * @return the account type codes, keyed by bank account type then account product type;
	 *         empty when the parameter cannot be read
	 */
	public static Map<String, Map<String, String>> retrieveAccountTypesAndCode() {
		final Map<String, Map<String, String>> accountTypes = new HashMap<String, Map<String, String>>();
		final ParameterKey key = new ParameterKey();
		key.setParm_id(PARM_ACCOUNT_TYPE_MAPPING);
		key.setCompany_id(WILDCARD);
		key.setBrch_code(DEFAULT_BRANCH_CODE);
		try {
			for (final ParameterData parameter : ParameterData.retrieveAllParameterSet(key)) {
				final ParameterKey keys = parameter.getKeys();
				final String accountType = keys.getKey(ParameterKey.PARAMETER_KEY_1);
				Map<String, String> codes = accountTypes.get(accountType);
				if (codes == null) {
					codes = new HashMap<String, String>();
					accountTypes.put(accountType, codes);
				}
				codes.put(keys.getKey(ParameterKey.PARAMETER_KEY_2), parameter.getData(DATA_1));
			}
		} catch (GTPException e) {
			LOG.error("Error while reading the account types of parameter " + PARM_ACCOUNT_TYPE_MAPPING, e);
		}
		return accountTypes;
	}

	/** Parameter mapping the bank account types and account product types to account type codes. */
	private static final String PARM_ACCOUNT_TYPE_MAPPING = "P311";

	/**
	 * Deletes the balances of the accounts of a customer reference.
	 * 
	 * @param reference the customer reference
	 * @throws GTPException on a database error
	 */
	public static void deleteCustomerBalances(String reference) throws GTPException {
		executeUpdate("delete from GTP_ACCOUNT_BALANCE where statement_id in (select statement_id from"
				+ " GTP_ACCOUNT_STATEMENT where account_id in (select account_id from GTP_CUSTOMER_ACCOUNT"
				+ " where reference = ?))", reference);
	}

	/**
	 * Disables the accounts of a customer reference: their active flag is set to N.
	 * 
	 * @param reference the customer reference
	 * @throws GTPException on a database error
	 */
	public static void disableCustomerAccounts(String reference) throws GTPException {
		executeUpdate("update GTP_ACCOUNT set actv_flag = ? where account_id in (select account_id from"
				+ " GTP_CUSTOMER_ACCOUNT where reference = ?)", BusinessCodes.N034_NO, reference);
	}

	/**
	 * Puts the maximum number of lines of each narrative field of the product of a file into the
	 * parameters of its stylesheet, as configured by the parameter P940 (KEY_1 the product, DATA_2
	 * the narrative field, DATA_1 its maximum number of lines; best match).
	 * 
	 * @param dic the stylesheet parameters, to which one entry per narrative field is added
	 * @param file the file
	 * @param data the request of the user
	 * @throws GTPException when the parameter cannot be read
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void getProductNarrativeFieldMaxLinesConfiguration(Map dic, ProductFile file, RunData data)
			throws GTPException {
		final ParameterKey keys = new ParameterKey();
		keys.setBrch_code(DEFAULT_BRANCH_CODE);
		keys.setParm_id(PARM_NARRATIVE_MAX_LINES);
		keys.setCompany_id("**");
		keys.addKey(ParameterKey.PARAMETER_KEY_1, file.getProduct_code().getStringValue());
		final ParameterDataSet parameters = ParameterData.retrieveBestMatchParameterSet(keys);
		if (parameters != null) {
			for (final ParameterData parameter : parameters) {
				dic.put(parameter.getData(DATA_2), parameter.getData(DATA_1));
			}
		}
	}

	/** Parameter of the maximum number of lines of the narrative fields of a product. */
	private static final String PARM_NARRATIVE_MAX_LINES = "P940";

	// ---------------------------------------------------------------------------------------
	// Back office customer reference, remittance options and FX bank parameters
	// ---------------------------------------------------------------------------------------

	/** Error key of a customer reference that has no reference in the back office of the product. */
	private static final String TPF_ERROR_BO_CUST_REF = "TPF_ERROR_04";

	/** Error key of a technical failure while validating a file. */
	private static final String TPF_ERROR_TECHNICAL = "TPF_ERROR_02";

	/** Charge options offered for remittances: shared, paid by the ordering customer, paid by the beneficiary. */
	private static final Set<String> REMITTANCE_CHARGE_OPTIONS = new TreeSet<String>(Arrays.asList("SHA", "OUR", "BEN"));

	/** Parameter of the FX settings of the banks for a product (KEY_1 the setting, KEY_2 the product, KEY_3 the sub product). */
	private static final String PARM_FX_BANK_PARAMETERS = "P316";

	/** Third data column of a parameter. */
	private static final String DATA_3 = "DATA_3";

	/**
	 * Validates the back office specific customer reference of a file: when a back office column
	 * is configured for the product and sub product of the file (see
	 * {@link BOReferenceBrokerService#getBOTypeCustRefColumnName(String, String)}), the customer
	 * reference of the file (the sender reference of its product, in clear) must hold a
	 * reference in that back office column. A product without back office column passes.
	 * 
	 * @param file the file
	 * @throws GTPBusinessValidationException TPF_ERROR_04 when the customer reference has no back
	 *         office reference of the back office type of the product, TPF_ERROR_02 when the
	 *         reference cannot be read
	 */
	public static void validateBOSpecificCustomerReference(TransactionProductFile file)
			throws GTPBusinessValidationException {
		final String productCode = file.getProduct_code().getValue();
		final String subProductCode = file.getSub_product_code() != null ? file.getSub_product_code().getValue() : null;
		final String boTypeColumn = BOReferenceBrokerService.getBOTypeCustRefColumnName(productCode, subProductCode);
		if (StringUtils.isBlank(boTypeColumn)) {
			return;
		}
		final StringField senderReference = file.getProduct().getSenderReference();
		final String customerReference = decryptApplicantReference(
				senderReference != null ? senderReference.getValue() : null);
		String boReference = null;
		if (StringUtils.isNotBlank(customerReference)) {
			try {
				boReference = BOReferenceBrokerService.getBOTypeCustRef(customerReference, productCode, subProductCode);
			} catch (GTPException e) {
				throw new GTPBusinessValidationException("Technical error while validating the file",
						TPF_ERROR_TECHNICAL, e);
			}
		}
		if (StringUtils.isBlank(boReference)) {
			throw new GTPBusinessValidationException("The customer reference " + customerReference
					+ " has no back office reference (" + boTypeColumn + ") for the product " + productCode,
					TPF_ERROR_BO_CUST_REF, new Object[] { customerReference });
		}
	}

	/**
	 * Tells whether a value is one of the charge options offered for remittances (SHA, OUR, BEN).
	 * The options are codes, the same in every language; the language is that of the user who
	 * chose the option.
	 * 
	 * @param value the charge option
	 * @param language the language of the user
	 * @return true when the value is an offered charge option
	 */
	public static boolean isValidRemittanceChargeOption(String value, String language) {
		final boolean valid = value != null && REMITTANCE_CHARGE_OPTIONS.contains(value);
		if (!valid) {
			LOG.debug("Charge option " + value + " is not offered (language " + language + ")");
		}
		return valid;
	}

	/**
	 * Tells whether a value is one of the purposes of transfer offered in a language: a code value
	 * in use of the code data {@link Parameters#TRANSFER_PURPOSE} for that language (or for every
	 * language).
	 * 
	 * @param value the purpose of transfer code
	 * @param language the language of the user
	 * @return true when the value is an offered purpose of transfer; false when it is not or when
	 *         the code data cannot be read
	 */
	public static boolean isValidPurposeOfTransfer(String value, String language) {
		if (StringUtils.isBlank(value)) {
			return false;
		}
		try {
			final ListElementSet purposes = CodeData.retrieveCodeData(DEFAULT_BRANCH_CODE, null, null, null,
					Parameters.TRANSFER_PURPOSE, language, null, true, true, Arrays.asList(value));
			return purposes.size() > 0;
		} catch (GTPException e) {
			LOG.error("Unable to read the purposes of transfer", e);
			return false;
		}
	}

	/**
	 * Same as {@link #getProductsFXBankParametersForMultiBank(GTPUser, String, String)} for the user
	 * of the request.
	 * 
	 * @param data the request
	 * @param productCode the product code
	 * @param subProductCode the sub product code
	 * @return the XML of the FX parameters of the banks
	 * @throws GTPException when the parameters cannot be read
	 */
	public static StringBuilder getProductsFXBankParametersForMultiBank(RunData data, String productCode,
			String subProductCode) throws GTPException {
		return getProductsFXBankParametersForMultiBank((GTPUser) data.getUser(), productCode, subProductCode);
	}

	/**
	 * Returns, as XML, the FX parameters (P316) of each bank the company of the user is attached
	 * to, for a product and sub product: one fx_bank_properties element per bank, inside a
	 * fx_bank_product_details element, with no XML declaration so that it can be put in a larger
	 * document. A bank with FX_ASSIGN_PRODUCTS enabled ("Y") has its name, sub_product_name,
	 * fx_assign_products, fx_nbr_contract (max_nbr_contracts, amt_utilise_ind), fx_tolerance_rate
	 * (tolerance_disp_ind, tolerance_percentage), and one fx_board_rate and contract_opt_currency
	 * per configured currency (currency_code, the flag, min_amt, max_amt); a bank where it is
	 * configured but not enabled has an empty element; a bank where it is not configured has its
	 * name, sub_product_code ("**" when none) and fx_assign_products N.
	 * 
	 * @param user the user
	 * @param productCode the product code
	 * @param subProductCode the sub product code
	 * @return the XML; empty when the product code is null or empty
	 * @throws GTPException when the parameters cannot be read
	 */
	public static StringBuilder getProductsFXBankParametersForMultiBank(GTPUser user, String productCode,
			String subProductCode) throws GTPException {
		final StringBuilder xml = new StringBuilder();
		if (StringUtils.isEmpty(productCode)) {
			LOG.debug("Build FX xml - Product Code is null or empty.");
			return xml;
		}
		final GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
		xml.append("<fx_bank_product_details>");
		appendXmlElement(xml, "sub_product_code", subProductCode);
		for (final Iterator<?> banks = GTPSecurity.getRelations(company).elements(); banks.hasNext();) {
			final GTPCompany bank = (GTPCompany) banks.next();
			final ParameterKey keys = new ParameterKey();
			keys.setCompany_id(bank.getIdAsString());
			keys.setParm_id(PARM_FX_BANK_PARAMETERS);
			keys.setBrch_code(DEFAULT_BRANCH_CODE);
			keys.addKey(ParameterKey.PARAMETER_KEY_1, "FX_ASSIGN_PRODUCTS");
			keys.addKey(ParameterKey.PARAMETER_KEY_2, productCode);
			keys.addKey(ParameterKey.PARAMETER_KEY_3, subProductCode);
			xml.append("<fx_bank_properties>");
			final ParameterDataSet assignProducts = ParameterData.retrieveBestMatchParameterSet(keys);
			if (assignProducts.isEmpty()) {
				LOG.debug("Build FX xml -FX not Configured");
				appendXmlElement(xml, "name", bank.getAbbv_name());
				appendXmlElement(xml, "sub_product_code", StringUtils.isEmpty(subProductCode) ? "**" : subProductCode);
				appendXmlElement(xml, "fx_assign_products", "N");
			} else if ("Y".equals(assignProducts.get(0).getData(DATA_1))) {
				appendBankFXParameters(xml, keys, bank, productCode, subProductCode,
						assignProducts.get(0).getData(DATA_1));
			} else {
				LOG.debug("Build FX xml -FX Configured but not enabled for product code: " + productCode
						+ " and sub product code: " + subProductCode);
			}
			xml.append("</fx_bank_properties>");
		}
		xml.append("</fx_bank_product_details>");
		return xml;
	}

	/**
	 * Appends the FX parameters of a bank where FX is enabled for the product.
	 * 
	 * @param xml the XML being built
	 * @param keys the parameter keys of the bank, product and sub product (KEY_1 and KEY_2 are changed)
	 * @param bank the bank
	 * @param productCode the product code
	 * @param subProductCode the sub product code
	 * @param assignProducts the FX_ASSIGN_PRODUCTS value
	 * @throws GTPException when the parameters cannot be read
	 */
	private static void appendBankFXParameters(StringBuilder xml, ParameterKey keys, GTPCompany bank,
			String productCode, String subProductCode, String assignProducts) throws GTPException {
		appendXmlElement(xml, "name", bank.getAbbv_name());
		appendXmlElement(xml, "sub_product_name",
				StringUtils.isEmpty(subProductCode) || "**".equals(subProductCode) ? productCode : subProductCode);
		appendXmlElement(xml, "fx_assign_products", assignProducts);

		keys.addKey(ParameterKey.PARAMETER_KEY_1, "FX_NBR_CONTRACT");
		ParameterDataSet parameters = ParameterData.retrieveBestMatchParameterSet(keys);
		if (!parameters.isEmpty()) {
			xml.append("<fx_nbr_contract>");
			appendXmlElement(xml, "max_nbr_contracts", parameters.get(0).getData(DATA_1));
			appendXmlElement(xml, "amt_utilise_ind", parameters.get(0).getData(DATA_2));
			xml.append("</fx_nbr_contract>");
		}

		keys.addKey(ParameterKey.PARAMETER_KEY_1, "FX_TOLERANCE_RATE");
		parameters = ParameterData.retrieveBestMatchParameterSet(keys);
		if (!parameters.isEmpty()) {
			xml.append("<fx_tolerance_rate>");
			appendXmlElement(xml, "tolerance_disp_ind", parameters.get(0).getData(DATA_1));
			appendXmlElement(xml, "tolerance_percentage", parameters.get(0).getData(DATA_2));
			xml.append("</fx_tolerance_rate>");
		}

		// The currency settings are read for every product: KEY_2 of each row is its currency.
		keys.addKey(ParameterKey.PARAMETER_KEY_2, "**");
		keys.addKey(ParameterKey.PARAMETER_KEY_1, "FX_BOARD_RATE");
		appendCurrencyFXParameters(xml, ParameterData.retrieveBestMatchParameterSet(keys), "fx_board_rate",
				"board_rate_flag");
		keys.addKey(ParameterKey.PARAMETER_KEY_1, "FX_CONTRACT_OPT");
		appendCurrencyFXParameters(xml, ParameterData.retrieveBestMatchParameterSet(keys), "contract_opt_currency",
				"contract_opt_flag");
	}

	/**
	 * Appends one element per currency row of a FX setting; a row not enabled (DATA_3 not Y) gives
	 * an empty element.
	 * 
	 * @param xml the XML being built
	 * @param parameters the rows, KEY_2 the currency, DATA_1 and DATA_2 the amount range, DATA_3 the flag
	 * @param elementName the element of a row
	 * @param flagName the element of the flag
	 */
	private static void appendCurrencyFXParameters(StringBuilder xml, ParameterDataSet parameters,
			String elementName, String flagName) {
		for (final ParameterData parameter : parameters) {
			xml.append('<').append(elementName).append('>');
			if ("Y".equalsIgnoreCase(parameter.getData(DATA_3))) {
				appendXmlElement(xml, "currency_code", parameter.getKeys().getKey(ParameterKey.PARAMETER_KEY_2));
				appendXmlElement(xml, flagName, parameter.getData(DATA_3));
				appendXmlElement(xml, "min_amt", parameter.getData(DATA_1));
				appendXmlElement(xml, "max_amt", parameter.getData(DATA_2));
			}
			xml.append("</").append(elementName).append('>');
		}
	}

	/**
	 * Appends an element with its escaped text; nothing for a null value.
	 * 
	 * @param xml the XML being built
	 * @param name the element name
	 * @param value the text
	 */
	private static void appendXmlElement(StringBuilder xml, String name, String value) {
		if (value != null) {
			xml.append('<').append(name).append('>').append(StringEscapeUtils.escapeXml(value)).append("</")
					.append(name).append('>');
		}
	}

	// ---------------------------------------------------------------------------------------
	// Clearing codes, IBAN codes, postal code lengths, counterparties and main bank parameters
	// ---------------------------------------------------------------------------------------

	/** Element of each clearing code row. */
	private static final String CLEARING_CODE_TAG = "clearing_code";

	/** Element of each IBAN code row. */
	private static final String IBAN_CODE_TAG = "iban_code";

	/** Element of each postal code length row. */
	private static final String POSTAL_CODE_TAG = "postal_code";

	/** Element holding all the postal code length rows. */
	private static final String POSTAL_CODES_TAG = "postal_codes";

	/** Element of each finance repayment option. */
	private static final String FINANCE_REPAYMENT_OPTION_TAG = "finance_repayment_option";

	/** Presentation field of the finance repayment options. */
	private static final String FINANCE_REPAYMENT_OPTIONS_FIELD = "finance_repayment_options";

	/** Credit available with bank type for which the full name and address of the bank are given. */
	private static final String CREDIT_AVAILABLE_TYPE_OTHER = "Other";

	/**
	 * Returns, as XML, the clearing codes of the portal: one <code>clearing_code</code> element per
	 * row of the parameter {@link Parameters#CLEARING_CODE} (P300), holding the keys and data of
	 * the row under their own column names.
	 * 
	 * @return the XML, empty when no clearing code is configured
	 * @throws GTPException when the parameter cannot be read
	 */
	public static String getClearingCodes() throws GTPException {
		return parameterRowsToXml(Parameters.CLEARING_CODE, CLEARING_CODE_TAG);
	}

	/**
	 * Returns, as XML, the IBAN settings of the portal by country and currency: one
	 * <code>iban_code</code> element per row of the parameter {@link Parameters#IBAN} (P301, KEY_1
	 * the country, KEY_2 the currency or ALL, DATA_1 whether the IBAN is mandatory), holding the
	 * keys and data of the row under their own column names.
	 * 
	 * @return the XML, empty when no IBAN setting is configured
	 * @throws GTPException when the parameter cannot be read
	 */
	public static String getIbanCodes() throws GTPException {
		return parameterRowsToXml(Parameters.IBAN, IBAN_CODE_TAG);
	}

	/**
	 * Returns, as XML, the lengths of the local postal codes: one <code>postal_code</code> element
	 * per row of the parameter {@link Parameters#POSTAL_CODE_LENGTH} (P656), holding the keys and
	 * data of the row under their own column names.
	 * 
	 * @param withRootElement true to wrap the rows in a <code>postal_codes</code> element, false
	 *            when the caller names the element itself (presentation field)
	 * @return the XML
	 * @throws GTPException when the parameter cannot be read
	 */
	public String getPostalCodesLength(boolean withRootElement) throws GTPException {
		final String rows = parameterRowsToXml(Parameters.POSTAL_CODE_LENGTH, POSTAL_CODE_TAG);
		if (!withRootElement) {
			return rows;
		}
		return new StringBuilder("<").append(POSTAL_CODES_TAG).append('>').append(rows).append("</")
				.append(POSTAL_CODES_TAG).append('>').toString();
	}

	/**
	 * Reads all the rows of a parameter of the default branch and writes each one as an element
	 * holding its keys and data (see {@link ParameterData#toXML(String, boolean, boolean, String)}).
	 * 
	 * @param parmId the parameter id
	 * @param elementName the element of a row
	 * @return the XML, empty when the parameter has no row
	 * @throws GTPException when the parameter cannot be read
	 */
	private static String parameterRowsToXml(String parmId, String elementName) throws GTPException {
		final ParameterKey keys = new ParameterKey();
		keys.setParm_id(parmId);
		keys.setBrch_code(DEFAULT_BRANCH_CODE);
		final StringBuilder xml = new StringBuilder();
		for (final ParameterData parameter : ParameterData.retrieveAllParameterSet(keys)) {
			xml.append(parameter.toXML(WILDCARD, false, false, elementName));
		}
		return xml.toString();
	}

	/**
	 * Returns the exported XML of a credit available with bank, for the body of a
	 * <code>credit_available_with_bank</code> element: the type of the bank as
	 * <code>credit_available_with_bank_type</code> when given, then the bank. The address of the
	 * bank is given only for the type "Other" (or no type), the other types (advising bank, issuing
	 * bank, any bank) identify the bank by its name and BIC alone.
	 * 
	 * @param bank the credit available with bank
	 * @param creditAvailableType the type of the bank, may be blank
	 * @return the XML, empty for a null bank
	 */
	public static String getCreditAvailableBankDetails(Bank bank, String creditAvailableType) {
		final StringBuilder xml = new StringBuilder();
		if (bank == null) {
			return "";
		}
		if (StringUtils.isNotBlank(creditAvailableType)) {
			appendXmlElement(xml, "credit_available_with_bank_type", creditAvailableType);
		}
		if (StringUtils.isBlank(creditAvailableType) || CREDIT_AVAILABLE_TYPE_OTHER.equalsIgnoreCase(creditAvailableType)) {
			xml.append(bank.toExportedXML());
		} else {
			xml.append(bank.getName().toExportedXML());
			xml.append(bank.getIso_code().toExportedXML());
		}
		return xml.toString();
	}

	/**
	 * Adds the finance repayment options of a code id (C078, {@link Parameters#FSCM_FIN_REP_OPTIONS})
	 * to the presentation fields of an invoice or invoice payable, as the field
	 * <code>finance_repayment_options</code>: one <code>finance_repayment_option</code> element per
	 * code in use, holding the code data <code>code_val</code> and <code>long_desc</code> (the
	 * short description when there is no long one).
	 * 
	 * @param data the run data of the user
	 * @param file the invoice or invoice payable
	 * @param productCode the product the codes are for, "*" for any
	 * @param codeId the code id of the options
	 * @throws GTPException when the codes cannot be read
	 */
	public static void buildFinanceRepaymentOptions(RunData data, ProductFile file, String productCode, String codeId)
			throws GTPException {
		buildCodeDataFields(data, file, productCode, codeId, FINANCE_REPAYMENT_OPTION_TAG, "code_val", "long_desc",
				FINANCE_REPAYMENT_OPTIONS_FIELD);
	}

	/**
	 * Returns, as XML without declaration, the counterparty of the user's company with the given
	 * abbreviated name (see {@link #getCounterParty(RunData, String, String)}): its details and the
	 * products it is set up for, in a <code>static_beneficiary</code> element.
	 * 
	 * @param data the run data of the user
	 * @param counterpartyAbbvName the counterparty abbreviated name
	 * @param productCode the product the counterparty is used for
	 * @return the XML, empty when the company has no such counterparty
	 * @throws GTPException when the counterparty cannot be read
	 */
	public static String getCounterPartyTermsConditions(RunData data, String counterpartyAbbvName, String productCode)
			throws GTPException {
		if (StringUtils.isBlank(counterpartyAbbvName)) {
			return "";
		}
		final StaticBeneficiary counterparty = getCounterParty(data, counterpartyAbbvName, productCode);
		if (counterparty == null) {
			LOG.debug("No counterparty " + counterpartyAbbvName + " for product " + productCode);
			return "";
		}
		final String xml = counterparty.toXML(((GTPUser) data.getUser()).getLanguage());
		return xml == null ? "" : cutXMLHeader(xml);
	}

	/**
	 * Returns, as XML, the parameters of the main bank of a transaction: its abbreviated name and
	 * name, and the structured address the bank profile holds (parameter
	 * {@link Parameters#BANK_PROFILE_DETAILS}, P952): street_name, post_code, town_name and
	 * country_sub_div.
	 * 
	 * @param file the transaction
	 * @return the XML, empty when the transaction has no main bank
	 * @throws GTPException when the bank cannot be read
	 */
	public static StringBuilder buildXMLforMainBankParameters(TransactionProductFile file) throws GTPException {
		final StringBuilder xml = new StringBuilder();
		final Bank mainBank = file.getMain_bank();
		final String bankAbbvName = mainBank == null ? null : mainBank.getAbbv_name().getValue();
		if (StringUtils.isBlank(bankAbbvName)) {
			return xml;
		}
		final GTPCompany bank = GTPSecurity.getCompany(bankAbbvName);
		if (bank == null) {
			return xml;
		}
		appendXmlElement(xml, "abbv_name", bank.getAbbv_name());
		appendXmlElement(xml, "name", bank.getName());
		appendXmlElement(xml, "street_name", bank.getStreet_name());
		appendXmlElement(xml, "post_code", bank.getPost_code());
		appendXmlElement(xml, "town_name", bank.getTown_name());
		appendXmlElement(xml, "country_sub_div", bank.getCountry_sub_div());
		return xml;
	}

	/**
	 * Adds to the presentation fields of a file the FX parameters of the banks of the user for a
	 * product and sub product (see {@link #getProductsFXBankParametersForMultiBank(RunData, String, String)}),
	 * inside a <code>fx_bank_params</code> element, as the field <code>banks_fx_rates</code>.
	 * 
	 * @param data the run data of the user
	 * @param file the file receiving the parameters
	 * @param productCode the product code
	 * @param subProductCode the sub product code
	 * @throws GTPException when the parameters cannot be read
	 */
	public static void buildFXParamData(RunData data, ProductFile file, String productCode, String subProductCode)
			throws GTPException {
		final StringBuilder fxBankParamXML = new StringBuilder();
		fxBankParamXML.append("<fx_bank_params>");
		fxBankParamXML.append(getProductsFXBankParametersForMultiBank(data, productCode, subProductCode));
		fxBankParamXML.append("</fx_bank_params>");
		final XMLTextField bankFxField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		bankFxField.setValue(cutXMLHeader(fxBankParamXML.toString()));
		bankFxField.setName("banks_fx_rates");
		file.getPresentationFields().addField("banks_fx_rates", bankFxField);
	}

	// ---------------------------------------------------------------------------------------
	// Next authorisers and loan customer references
	// ---------------------------------------------------------------------------------------

	/**
	 * Returns the send and verify permissions of products that the user holds: the permissions
	 * named <code>product_send</code>, <code>product_subproduct_send</code>,
	 * <code>product_verify</code> or <code>product_subproduct_verify</code>, which are the role
	 * aliases under which a transaction waits for its sender or verifier.
	 * 
	 * @param userACL the access control list of the user
	 * @return the permission names, in alphabetical order; empty without an access control list
	 */
	public static List<String> getProductsSendVerifyPermissions(GTPAccessControlList userACL) {
		final Set<String> permissions = new TreeSet<String>();
		final GTPPermissionSet permissionSet = userACL == null ? null : userACL.getPermissions();
		if (permissionSet != null) {
			for (final GTPPermission permission : permissionSet.getPermissionsArray()) {
				final String name = permission.getName();
				if (name != null && (name.endsWith(SEND_PERMISSION_SUFFIX) || name.endsWith(VERIFY_PERMISSION_SUFFIX))) {
					permissions.add(name);
				}
			}
		}
		return new ArrayList<String>(permissions);
	}

	/**
	 * Returns the authorisation level of the user at each bank: for each group in which the user
	 * holds an authorisation role (role type 02), the id of the first such role, as the role alias
	 * under which a transaction of that main bank waits for an authoriser. Groups are named after
	 * the main bank, except the global group, which stands for the bank of the user (see
	 * {@link #retrieveBankAbbvName(GTPUser)}).
	 * 
	 * @param user the user
	 * @param userACL the access control list of the user
	 * @return the role id by bank abbreviated name; empty without an access control list
	 */
	public static Map<String, String> getUserBankAuthorisationLevels(GTPUser user, GTPAccessControlList userACL) {
		final Map<String, String> levels = new TreeMap<String, String>();
		if (userACL == null) {
			return levels;
		}
		String globalLevel = null;
		for (final GTPGroup group : userACL.getAllGroups()) {
			final GTPRoleSet roles = userACL.getRoles(group);
			if (roles == null) {
				continue;
			}
			String level = null;
			for (final Iterator<?> ite = roles.elements(); ite.hasNext() && level == null;) {
				final GTPRole role = (GTPRole) ite.next();
				if (AUTHORISATION_ROLE_TYPE.equals(role.getType())) {
					level = String.valueOf(role.getId());
				}
			}
			if (level == null) {
				continue;
			}
			if (GLOBAL_GROUP.equals(group.getName())) {
				globalLevel = level;
			} else {
				levels.put(group.getName(), level);
			}
		}
		if (globalLevel != null && user != null) {
			final String bankAbbvName = retrieveBankAbbvName(user);
			if (StringUtils.isNotEmpty(bankAbbvName) && !levels.containsKey(bankAbbvName)) {
				levels.put(bankAbbvName, globalLevel);
			}
		}
		return levels;
	}

	/**
	 * Returns the loan (LN) customer references of the customers of a bank: the references that
	 * carry a value in the back office column configured for loans (see
	 * {@link BOReferenceBrokerService#getBOTypeCustRefColumnName(String, String)}). When
	 * relationship manager groups are enabled and the user is not an RM super user, only the
	 * customers of the user's RM group are kept (and those without a group when non RM group
	 * transactions are displayed); a user without an RM group only sees customers without one.
	 * 
	 * @param isRMSuperUser whether the user may see every RM group
	 * @param bankId the company id of the bank
	 * @param rmGroup the RM group of the user, may be empty
	 * @return the references, in alphabetical order; empty when no back office column is
	 *         configured for loans or when they cannot be read
	 */
	public static List<String> getAllLNCustomerReferencesForBnk(Boolean isRMSuperUser, int bankId, String rmGroup) {
		final List<String> references = new ArrayList<String>();
		final String boTypeColumn = BOReferenceBrokerService.getBOTypeCustRefColumnName(LOAN_PRODUCT_CODE, null);
		if (StringUtils.isBlank(boTypeColumn)) {
			return references;
		}
		final boolean rmGroupFilter = DefaultResourceProvider.RM_GROUP_ENABLED && !Boolean.TRUE.equals(isRMSuperUser);
		// The RM group of a company is kept in its object data, not in a column, so it is checked
		// on the company once per customer.
		final Map<String, Boolean> customerAllowed = new HashMap<String, Boolean>();
		try {
			for (final List<String> row : queryRows("select cr.reference, cr.customer_id from GTP_CUSTOMER_REFERENCE cr"
					+ " inner join GTP_COMPANY c on c.company_id = cr.customer_id where c.owner_id = ? and cr."
					+ boTypeColumn + " is not null order by cr.reference", Integer.valueOf(bankId))) {
				final String reference = row.get(0);
				if (StringUtils.isBlank(reference) || references.contains(reference)) {
					continue;
				}
				if (rmGroupFilter) {
					Boolean allowed = customerAllowed.get(row.get(1));
					if (allowed == null) {
						final String customerRmGroup = GTPSecurity.getCompany(Integer.parseInt(row.get(1))).getRmGroup();
						if (StringUtils.isNotEmpty(rmGroup)) {
							allowed = Boolean.valueOf(rmGroup.equals(customerRmGroup)
									|| (DefaultResourceProvider.DISPLY_NON_RM_GROUP_TNXS && StringUtils.isEmpty(customerRmGroup)));
						} else {
							allowed = Boolean.valueOf(StringUtils.isEmpty(customerRmGroup));
						}
						customerAllowed.put(row.get(1), allowed);
					}
					if (!allowed.booleanValue()) {
						continue;
					}
				}
				references.add(reference);
			}
		} catch (Exception e) {
			LOG.error("Unable to read the loan customer references of the bank " + bankId, e);
		}
		return references;
	}

	/** Suffix of the product send permissions. */
	private static final String SEND_PERMISSION_SUFFIX = "_send";

	/** Suffix of the product verify permissions. */
	private static final String VERIFY_PERMISSION_SUFFIX = "_verify";

	/** Role type of the authorisation levels. */
	private static final String AUTHORISATION_ROLE_TYPE = "02";

	/** Group of the users whose authorisations are not tied to a main bank. */
	private static final String GLOBAL_GROUP = "global";

	/** Product code of loans. */
	private static final String LOAN_PRODUCT_CODE = "LN";

	// ---------------------------------------------------------------------------------------
	// Supply chain finance entity moves and error pop up display mode

	/** Master table of the line items of the supply chain finance transactions. */
	private static final String LINE_ITEM_MASTER_TABLE = "GTP_PRODUCT_LT";

	/** Transaction table of the line items of the supply chain finance transactions. */
	private static final String LINE_ITEM_TNX_TABLE = "GTP_PRODUCT_LT_TNX";

	/** Configuration key of the error pop up display mode, suffixed by product and sub product. */
	private static final String ERROR_POPUP_DISPLAY_MODE_KEY = "error.popup.display.mode";

	/** Error pop up display mode used when none is configured. */
	private static final String DEFAULT_ERROR_POPUP_DISPLAY_MODE = "popup";

	/**
	 * Moves a supply chain finance transaction (invoice, invoice payable, purchase order, open
	 * account) to another entity, as {@link #updateEntity(TransactionProductFile, String)} does,
	 * and moves with it its line items, which are stored as records of their own linked to the
	 * transaction by <code>po_ref_id</code>.
	 * 
	 * @param file the transaction
	 * @param entity the abbreviated name of the new entity
	 * @throws GTPException on a database error or an unknown product
	 */
	public static void updateEntityForFSCM(TransactionProductFile file, String entity) throws GTPException {
		updateEntity(file, entity);
		final String refId = file.getRef_id().getValue();
		executeUpdate("update " + LINE_ITEM_MASTER_TABLE + " set entity = ? where po_ref_id = ?", entity, refId);
		executeUpdate("update " + LINE_ITEM_TNX_TABLE + " set entity = ? where po_ref_id = ?", entity, refId);
	}

	/**
	 * Returns how the errors of a product screen are displayed, read from the configuration: the
	 * key <code>error.popup.display.mode.PRODUCT.SUBPRODUCT</code>, then
	 * <code>error.popup.display.mode.PRODUCT</code>, then <code>error.popup.display.mode</code>.
	 * Without any of them the mode is "popup".
	 * 
	 * @param data the run data of the request
	 * @param productCode the product code
	 * @param subProductCode the sub product code, empty for none
	 * @return the display mode, passed to the stylesheet of the screen
	 */
	public static String getErrorPopupDisplayMode(RunData data, String productCode, String subProductCode) {
		String mode = null;
		if (StringUtils.isNotEmpty(productCode)) {
			final String productKey = ERROR_POPUP_DISPLAY_MODE_KEY + "." + productCode;
			if (StringUtils.isNotEmpty(subProductCode)) {
				mode = JetspeedResources.getString(productKey + "." + subProductCode, null);
			}
			if (StringUtils.isBlank(mode)) {
				mode = JetspeedResources.getString(productKey, null);
			}
		}
		if (StringUtils.isBlank(mode)) {
			mode = JetspeedResources.getString(ERROR_POPUP_DISPLAY_MODE_KEY, DEFAULT_ERROR_POPUP_DISPLAY_MODE);
		}
		return StringUtils.isBlank(mode) ? DEFAULT_ERROR_POPUP_DISPLAY_MODE : mode.trim();
	}

	/**
	 * Counts the user's customer references that have a back office reference for the product (the
	 * references {@link #getBOTypeCustRefSet(GTPUser, String, String)} returns, over all banks).
	 */
	public static int getCountOfBOTypeCustRef(GTPUser user, String productCode, String subProductCode)
			throws GTPException {
		int count = 0;
		for (final Set<String> references : getBOTypeCustRefSet(user, productCode, subProductCode).values()) {
			count += references.size();
		}
		return count;
	}

	// ---------------------------------------------------------------------------------------
	// Audit results and account types
	// ---------------------------------------------------------------------------------------

	/** Audit result codes (N019) by the result names of the audit API. */
	private static final Map<String, String> AUDIT_RESULT_CODES = new HashMap<String, String>();

	static {
		final String[] results = { "SUCCESSFUL", "Y", "TECHNICALFAILURE", "E", "SIGNAUTHORIZATION", "A",
				"AWAITINGBANKCONFIRMATION", "B", "CONTEXTFAILURE", "C", "SIGNFAILURE", "F",
				"MIXEDSIGNAUTHORIZATION", "M", "JURISDICTIONFAILURE", "N", "PENDING", "P", "SIGNUNAUTHENTICATED",
				"U", "REAUTHENTICATIONFAILURE", "G", "REAUTHENTICATIONSUCCESS", "H", "BUSINESSVALIDATIONERROR", "V",
				"INVALIDOLDPASSWORD", "I", "BUSINESSERROR", "BE", "FAILURE", "O" };
		for (int i = 0; i < results.length; i += 2) {
			AUDIT_RESULT_CODES.put(results[i], results[i + 1]);
		}
	}

	/**
	 * Returns the audit result code stored for a result name of the audit API, the same codes
	 * the audits service writes.
	 * 
	 * @param result the result name, for example PENDING
	 * @return the result code, for example P; empty for an unknown name
	 */
	public static String getAuditResult(String result) {
		final String code = AUDIT_RESULT_CODES.get(result);
		return code == null ? "" : code;
	}

	/**
	 * Returns the account types (N068) with their labels in the language of the user.
	 * 
	 * @param data the request
	 * @param accountTypes the account type codes wanted, or null for every account type
	 * @return the labels by account type code, in code order
	 */
	public static Map<String, String> retrieveAccountTypes(RunData data, List<String> accountTypes) {
		final String language = ((GTPUser) data.getUser()).getLanguage();
		final Map<String, String> labels = new TreeMap<String, String>();
		final List<?> codes = accountTypes == null ? BusinessCodesResourceProvider.getValues("N068") : accountTypes;
		for (final Object code : codes) {
			labels.put(String.valueOf(code), Localization.getDecode(language, "N068", String.valueOf(code)));
		}
		return labels;
	}

	/**
	 * Returns the text of the rejection (NACK) told by an interface error event: the message of
	 * its error.
	 * 
	 * @param object the interface error event
	 * @return the message; empty when the object is no error event or its error has no message
	 */
	public static String retrieveNackMessage(Object object) {
		if (object instanceof InterfaceErrorEvent) {
			final Throwable error = ((InterfaceErrorEvent) object).getError();
			if (error != null && error.getMessage() != null) {
				return error.getMessage();
			}
		}
		return "";
	}

	/**
	 * Returns the text to show of a narrative: a narrative kept as narrative XML (an issuance
	 * and its amendments) gives the text that stands, the last REPALL amendment or else the last
	 * issuance datum (see {@link MasterNarrative#getIssuanceOrLastRepall()}); plain text is
	 * returned as it is.
	 * 
	 * @param narrative the stored narrative, may be null
	 * @return the text; null for null
	 */
	public static String getFormattedNarrativeDataFromXML(String narrative) {
		if (narrative == null) {
			return null;
		}
		final String trimmed = narrative.trim();
		if (!trimmed.startsWith("<issuance>") && !trimmed.startsWith("<amendments>")) {
			return narrative;
		}
		final MasterNarrative masterNarrative = new MasterNarrative();
		masterNarrative.getText().setValue(trimmed);
		return masterNarrative.getIssuanceOrLastRepall();
	}

	/**
	 * Reads the binary (BLOB) column of the current row of a result set: through the database
	 * adapter on PostgreSQL, which keeps it as bytes, through the JDBC BLOB elsewhere, as the
	 * dashboard repository reads its other binary columns.
	 * 
	 * @param rset the result set, on the row to read
	 * @param output the buffer the adapter writes into; reset first
	 * @param dbAdapter the database adapter
	 * @param adapterName the name of the adapter, for example DBPostgreSQL
	 * @param data the value to keep when the row has no binary column or its value is null
	 * @return the bytes of the column
	 * @throws SQLException on a database error
	 * @throws IOException when the adapter cannot write the bytes
	 */
	public static byte[] getBLOBData(ResultSet rset, ByteArrayOutputStream output, DBAdapter dbAdapter,
			String adapterName, byte[] data) throws SQLException, IOException {
		final ResultSetMetaData metaData = rset.getMetaData();
		for (int column = 1; column <= metaData.getColumnCount(); column++) {
			final int type = metaData.getColumnType(column);
			if (type == Types.BLOB || type == Types.BINARY || type == Types.VARBINARY || type == Types.LONGVARBINARY) {
				final String name = metaData.getColumnName(column);
				if ("DBPostgreSQL".equals(adapterName)) {
					output.reset();
					dbAdapter.retrieveBLOB(output, rset, name);
					return output.toByteArray();
				}
				final Blob blob = rset.getBlob(name);
				return blob == null ? data : blob.getBytes(1, (int) blob.length());
			}
		}
		return data;
	}

	/**
	 * Decrypts values that the browser encrypted (client-side encryption): each value of the list
	 * is replaced by its clear text, in the list and in every request parameter holding it.
	 * 
	 * @param data the request, whose session holds the decryption keys
	 * @param encryptedValues the encrypted values; blank ones are left as they are
	 * @param language the language of the error messages
	 * @throws GTPException when a value cannot be decrypted
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void handleDecryptionForEncryptedData(RunData data, List encryptedValues, String language)
			throws GTPException {
		for (int i = 0; i < encryptedValues.size(); i++) {
			final Object encrypted = encryptedValues.get(i);
			if (encrypted == null || StringUtils.isBlank(encrypted.toString())) {
				continue;
			}
			final String clear = Crypto.decryptKeys(data, encrypted.toString(), language);
			encryptedValues.set(i, clear);
			for (final Object key : data.getParameters().getKeys()) {
				if (encrypted.toString().equals(data.getParameters().getString(String.valueOf(key)))) {
					data.getParameters().setString(String.valueOf(key), clear);
				}
			}
		}
	}

	/**
	 * Returns the CSS theme of a subdomain, the first data (DATA_1) of the parameter P240 as the
	 * configuration service reads it: a logged-in user is matched on the abbreviation of his bank
	 * (KEY_2 for bank and customer companies, the owner bank of a customer, KEY_3 for a company
	 * of type 02), anyone else on the subdomain (KEY_1).
	 * 
	 * @param subdomainName the subdomain of the request
	 * @param user the user of the request
	 * @param isUserLoggedIn whether the user has logged in
	 * @return the theme name, null when no parameter matches
	 * @throws GTPException when the parameter cannot be read
	 */
	public static String getSubdomianTheme(String subdomainName, GTPUser user, boolean isUserLoggedIn)
			throws GTPException {
		final ParameterKey keys = new ParameterKey();
		keys.setParm_id(Parameters.CSS_THEME);
		keys.setBrch_code(DEFAULT_BRANCH_CODE);
		keys.setCompany_id(WILDCARD);
		if (isUserLoggedIn) {
			final String companyType = user.getCompanyType();
			if ("03".equals(companyType)) {
				keys.addKey("KEY_2", user.getOwnerBankAbbvname());
			} else if ("01".equals(companyType)) {
				keys.addKey("KEY_2", user.getCompany_abbv_name());
			} else if ("02".equals(companyType)) {
				keys.addKey("KEY_3", user.getCompany_abbv_name());
			}
		} else {
			keys.addKey("KEY_1", subdomainName);
		}
		final List<ParameterData> set = ParameterData.retrieveBestMatchParameterSetFromCache(keys);
		return set == null || set.isEmpty() ? null : set.get(0).getData("DATA_1");
	}

	/**
	 * Returns the upload settings of a product, read from the configuration: the keys
	 * <code>file.upload.size.PRODUCT.SUBPRODUCT</code> (in megabytes) and
	 * <code>file.upload.extensions.PRODUCT.SUBPRODUCT</code> (comma-separated), or without the
	 * sub product when no size is set for it.
	 * 
	 * @param productCode the product code
	 * @param subProductCode the sub product code, empty for none
	 * @return the size under FILE_UPLOAD_SIZE and the extensions under FILE_UPLOAD_EXTENSIONS;
	 *         null when the product has no size or no extensions set (the portal's limits apply)
	 */
	public static Map<String, String> fetchFileUploadConfig(String productCode, String subProductCode) {
		if (StringUtils.isEmpty(productCode)) {
			return null;
		}
		String product = productCode;
		if (StringUtils.isNotEmpty(subProductCode)
				&& StringUtils.isNotBlank(JetspeedResources.getString(FILE_UPLOAD_SIZE_KEY + productCode + "." + subProductCode, null))) {
			product = productCode + "." + subProductCode;
		}
		final String size = JetspeedResources.getString(FILE_UPLOAD_SIZE_KEY + product, null);
		final String extensions = JetspeedResources.getStringCommaDelimiter(FILE_UPLOAD_EXTENSIONS_KEY + product, null);
		if (StringUtils.isBlank(size) || StringUtils.isBlank(extensions)) {
			return null;
		}
		final Map<String, String> config = new HashMap<String, String>();
		config.put("FILE_UPLOAD_SIZE", size.trim());
		config.put("FILE_UPLOAD_EXTENSIONS", extensions);
		return config;
	}

	/** Configuration key prefix of the upload size of a product, in megabytes. */
	private static final String FILE_UPLOAD_SIZE_KEY = "file.upload.size.";

	/** Configuration key prefix of the upload extensions of a product. */
	private static final String FILE_UPLOAD_EXTENSIONS_KEY = "file.upload.extensions.";

	/** The permissions a user holds in an entity: through the user's roles in the entity's group that the entity has. */
	private static final String SQL_SELECT_USER_ENTITY_PERMISSIONS = "select distinct perm.permission from GTP_USER_GROUP_ROLE user_group_role "
			+ "join GTP_GROUP gtp_group on user_group_role.group_id = gtp_group.group_id "
			+ "join GTP_ENTITY_ROLE entity_role on entity_role.role_id = user_group_role.role_id "
			+ "join GTP_ROLE_PERMISSION role_perm on role_perm.role_id = user_group_role.role_id "
			+ "join GTP_PERMISSION perm on perm.permission_id = role_perm.permission_id "
			+ "where entity_role.entity_id = ? and user_group_role.user_id = ? and gtp_group.groupname = ?";

	/**
	 * Returns the permissions a user holds in an entity: those of the user's roles in the
	 * entity's group (company abbreviation/entity abbreviation) that are roles of the entity, as
	 * the entity ACL is built from the entity's roles.
	 * 
	 * @param entityId the entity id
	 * @param userId the user id
	 * @param entityGroupName the group of the entity, company and entity abbreviations joined by a slash
	 * @return the permission names, empty when the user holds none there
	 * @throws GTPException on a database error
	 */
	public static List<String> getPermissions(String entityId, String userId, String entityGroupName)
			throws GTPException {
		final List<String> permissions = new ArrayList<String>();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(SQL_SELECT_USER_ENTITY_PERMISSIONS);
			stmt.setInt(1, Integer.parseInt(entityId));
			stmt.setInt(2, Integer.parseInt(userId));
			stmt.setString(3, entityGroupName);
			rset = stmt.executeQuery();
			while (rset.next()) {
				permissions.add(rset.getString(1));
			}
		} catch (Exception e) {
			throw new GTPException(null, "Error while retrieving the permissions of user " + userId + " in entity "
					+ entityId, e);
		} finally {
			closeResources(con, stmt, rset);
		}
		return permissions;
	}

	// ---------------------------------------------------------------------------------------
	// Report designer, landing page cards and menu (list screens, reports, menu)
	// ---------------------------------------------------------------------------------------

	/** The columns of the users that an audit report shows (the audit service's user fields). */
	private static final List<String> AUDIT_USER_COLUMNS = Arrays.asList("login_id", "first_name", "last_name");

	/**
	 * The user columns ("User@" and a field of the report candidate User) that an audit report
	 * may not hold: every field of the user but its login id, first and last name.
	 * 
	 * @return the excluded column names
	 */
	public static List<String> excludeUserColumnForAudit() {
		List<String> columns = new ArrayList<String>();
		for (java.lang.reflect.Field field : com.oblatro.portal.report.candidate.UserBulk.class.getFields()) {
			if (BulkField.class.isAssignableFrom(field.getType()) && !AUDIT_USER_COLUMNS.contains(field.getName())) {
				columns.add("User@" + field.getName());
			}
		}
		return columns;
	}

	/**
	 * The cards of the landing page that the bank of the user's company configures: the rows
	 * (DATA_1 the URL, DATA_2 the title, DATA_3 the image, DATA_4 the description, DATA_5 the
	 * identifier, DATA_6 the permission) of the large parameter P994 that best match the company
	 * and the bank, as the landing page customisation reads them.
	 * 
	 * @param data the run data of the logged-in user
	 * @return the cards, none when the bank configures none
	 * @throws GTPException when the company or the parameter cannot be read
	 */
	public static List<Map<String, String>> landingPageCards(RunData data) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		GTPCompany company = GTPSecurity.getCompany(user.getCompanyId());
		GTPCompany bank = GTPSecurity.getCompany(company.getOwner_id());
		LargeParameterKey key = new LargeParameterKey();
		key.setParm_id(PARM_LANDING_PAGE_CARDS);
		key.setCompany_id(user.getCompanyId());
		key.setBrch_code(DEFAULT_BRANCH_CODE);
		key.addKey(ParameterKey.PARAMETER_KEY_1, bank.getAbbv_name());
		LargeParameterData cards = LargeParameterData
				.retrieveBestMatchLargeParameterData(key);
		return cards == null || cards.getData() == null ? new ArrayList<Map<String, String>>() : cards.getData();
	}

	private static final String PARM_LANDING_PAGE_CARDS = "P994";

	/**
	 * Whether the main menu is configured in the database (GTP_MENU_NAVIGATION holds a menu)
	 * rather than in the menu files.
	 * 
	 * @param companyId the user's company
	 * @param bankAbbvName the abbreviated name of the user's bank
	 * @return true when a menu is stored in the database
	 * @throws GTPException on a database error
	 */
	public static boolean getMenuConfiguration(int companyId, String bankAbbvName) throws GTPException {
		return !queryRows("select menu_id from GTP_MENU_NAVIGATION").isEmpty();
	}

	// ---------------------------------------------------------------------------------------
	// Trade: correspondent bank currencies, master narratives, MT710 upload checks, open
	// account copies, product navigation, narrative display values and inco terms
	// ---------------------------------------------------------------------------------------

	/** Parameter of the correspondent banks of a customer: KEY_1 the static bank, KEY_2 the currency. */
	private static final String PARM_CORRESPONDENT_BANK = "P502";

	/** Code data of the inco terms a bank accepts: CODE_VAL the term, SUB_PRODUCT_CODE the inco term year. */
	private static final String CODE_INCO_TERMS = "C034";

	/** The fields an MT710 must hold (patterns of their tags, with the options allowed). */
	private static final String[] MT710_MANDATORY_TAGS = { "27", "40B", "20", "21", "31C", "40E", "31D", "50", "59A?",
			"32B", "41[AD]", "49" };

	/** The narrative fields of an MT710 and their size: tag, maximum lines, maximum characters a line. */
	private static final Object[][] MT710_NARRATIVE_TAGS = { { "45A", 100, 65 }, { "46A", 100, 65 },
			{ "47A", 100, 65 }, { "49G", 100, 65 }, { "49H", 100, 65 }, { "71D", 6, 35 }, { "72Z", 6, 35 },
			{ "78", 12, 65 } };

	/**
	 * Adds to a static bank, as the presentation field <code>avail_cur_details</code>, the
	 * currencies that are not yet given a correspondent bank by the company of the user (no P502
	 * row of the company holds them): one <code>currency_details</code> element per currency,
	 * holding <code>cur_code</code> and <code>cur_name</code>.
	 * 
	 * @param data the request of the user
	 * @param staticBank the bank shown
	 * @throws GTPException when the parameter cannot be read
	 */
	@SuppressWarnings("unchecked")
	public static void buildAvailCurrencyXml(RunData data, com.oblatro.portal.systemfeatures.common.StaticBank staticBank)
			throws GTPException {
		final Set<String> assigned = new TreeSet<String>();
		for (final ParameterData row : retrieveCorrespondentBankRows(data, staticBank, false)) {
			assigned.add(row.getKeys().getKey(ParameterKey.PARAMETER_KEY_2));
		}
		final StringBuilder xml = new StringBuilder();
		for (final Object item : CurrencyData.getAllCurrencies(null)) {
			final com.oblatro.portal.common.currency.Currency currency = (com.oblatro.portal.common.currency.Currency) item;
			final String isoCode = currency.getIso_code().getStringValue();
			if (!assigned.contains(isoCode)) {
				appendCurrencyDetails(xml, isoCode, currency.getName().getStringValue());
			}
		}
		staticBank.getPresentationFields().put(TechnicalResourceProvider.AVAIL_CURRENCY_DETAILS, xml.toString());
	}

	/**
	 * Adds to a static bank, as the presentation field <code>existing_cur_details</code>, the
	 * currencies for which the bank is the correspondent bank of the company of the user (the P502
	 * rows whose KEY_1 is the bank): one <code>currency_details</code> element per currency,
	 * holding <code>cur_code</code> and <code>cur_name</code>.
	 * 
	 * @param data the request of the user
	 * @param staticBank the bank shown
	 * @throws GTPException when the parameter cannot be read
	 */
	@SuppressWarnings("unchecked")
	public static void buildExistingCurrencyXml(RunData data,
			com.oblatro.portal.systemfeatures.common.StaticBank staticBank) throws GTPException {
		final StringBuilder xml = new StringBuilder();
		final Set<String> seen = new TreeSet<String>();
		for (final ParameterData row : retrieveCorrespondentBankRows(data, staticBank, true)) {
			final String isoCode = row.getKeys().getKey(ParameterKey.PARAMETER_KEY_2);
			if (StringUtils.isNotEmpty(isoCode) && seen.add(isoCode)) {
				String name = null;
				try {
					name = CurrencyData.getCurrency(isoCode, null).getName().getStringValue();
				} catch (UnknownCurrencyException e) {
					LOG.debug("Correspondent bank currency {} is not a known currency", isoCode);
				}
				appendCurrencyDetails(xml, isoCode, name);
			}
		}
		staticBank.getPresentationFields().put(TechnicalResourceProvider.EXIST_CURRENCY_DETAILS, xml.toString());
	}

	/** The P502 rows of the company of the user (of its bank only when ofBankOnly is true), the company's own only. */
	private static List<ParameterData> retrieveCorrespondentBankRows(RunData data,
			com.oblatro.portal.systemfeatures.common.StaticBank staticBank, boolean ofBankOnly) throws GTPException {
		final String companyId = String.valueOf(((GTPUser) data.getUser()).getCompanyId());
		final ParameterKey keys = new ParameterKey();
		keys.setBrch_code(DEFAULT_BRANCH_CODE);
		keys.setParm_id(PARM_CORRESPONDENT_BANK);
		keys.setCompany_id(companyId);
		if (ofBankOnly) {
			keys.addKey(ParameterKey.PARAMETER_KEY_1, staticBank.getBank_id().getStringValue());
		}
		final List<ParameterData> rows = new ArrayList<ParameterData>();
		for (final ParameterData row : ParameterData.retrieveAllParameterSet(keys)) {
			if (companyId.equals(row.getKeys().getCompany_id())
					&& (!ofBankOnly || staticBank.getBank_id().getStringValue().equals(row.getKeys().getKey(ParameterKey.PARAMETER_KEY_1)))) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static void appendCurrencyDetails(StringBuilder xml, String isoCode, String name) {
		xml.append("<currency_details><cur_code>").append(StringEscapeUtils.escapeXml(isoCode))
				.append("</cur_code><cur_name>").append(StringEscapeUtils.escapeXml(StringUtils.defaultString(name)))
				.append("</cur_name></currency_details>");
	}

	/**
	 * The master narratives of a documentary credit as XML, under the tags of the master record:
	 * <code>narrative_description_goods</code>, <code>narrative_documents_required</code>,
	 * <code>narrative_additional_instructions</code>, <code>narrative_special_beneficiary</code>
	 * and <code>narrative_special_recvbank</code>. The texts are written as they are (the callers
	 * encode them).
	 * 
	 * @param language the language of the user
	 * @return the XML
	 */
	public static String toXMLMasterNarrative(String language, MasterNarrative goods, MasterNarrative documents,
			MasterNarrative additional, MasterNarrative beneficiary, MasterNarrative recvBank) {
		final String[] tags = { "narrative_description_goods", "narrative_documents_required",
				"narrative_additional_instructions", "narrative_special_beneficiary", "narrative_special_recvbank" };
		final MasterNarrative[] narratives = { goods, documents, additional, beneficiary, recvBank };
		final StringBuilder xml = new StringBuilder();
		for (int i = 0; i < tags.length; i++) {
			xml.append('<').append(tags[i]).append('>');
			if (narratives[i] != null) {
				xml.append(StringUtils.defaultString(narratives[i].getText().getValue()));
			}
			xml.append("</").append(tags[i]).append('>');
		}
		return xml.toString();
	}

	/** The values of the fields of SWIFT messages in Meridian XML whose tag matches a pattern. */
	private static List<String> getSwiftFieldValues(String meridianXml, String tagPattern) throws GTPException {
		final List<String> values = new ArrayList<String>();
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			final Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(meridianXml)));
			final NodeList nodes = document.getElementsByTagName("*");
			for (int i = 0; i < nodes.getLength(); i++) {
				if (((Element) nodes.item(i)).getAttribute("tag").matches(tagPattern)) {
					values.add(nodes.item(i).getTextContent());
				}
			}
		} catch (Exception e) {
			throw new GTPException(null, "Cannot read the uploaded SWIFT messages", e);
		}
		return values;
	}

	/**
	 * Checks that the uploaded MT710 (Meridian XML) holds every mandatory field of the message
	 * type: 27, 40B, 20, 21, 31C, 40E, 31D, 50, 59a, 32B, 41a and 49.
	 * 
	 * @param meridianXml the Meridian XML of the uploaded messages
	 * @throws com.oblatro.meridian.userapi.MessageFormatException naming the first missing field
	 * @throws GTPException when the XML cannot be read
	 */
	public static void validateMandatoryFields(String meridianXml)
			throws com.oblatro.meridian.userapi.MessageFormatException, GTPException {
		for (final String tag : MT710_MANDATORY_TAGS) {
			if (getSwiftFieldValues(meridianXml, tag).isEmpty()) {
				throw new com.oblatro.meridian.userapi.MessageFormatException("Mandatory tag "
						+ tag.replace("A?", "a").replace("[AD]", "a") + " is missing.");
			}
		}
	}

	/**
	 * Checks the sender's reference (field 20) of the uploaded messages: it must not start or end
	 * with a slash nor hold two consecutive slashes (network rule T26).
	 * 
	 * @param meridianXml the Meridian XML of the uploaded messages
	 * @throws com.oblatro.meridian.userapi.MessageFormatException when the reference breaks the rule
	 * @throws GTPException when the XML cannot be read
	 */
	public static void validateSenderReference(String meridianXml)
			throws com.oblatro.meridian.userapi.MessageFormatException, GTPException {
		for (final String reference : getSwiftFieldValues(meridianXml, "20")) {
			final String value = reference.trim();
			if (value.startsWith("/") || value.endsWith("/") || value.contains("//")) {
				throw new com.oblatro.meridian.userapi.MessageFormatException(
						"Tag 20 must not start or end with a slash '/' and must not contain two consecutive slashes '//'. Error Code : T26 ");
			}
		}
	}

	/**
	 * Checks the size of the narrative fields of the uploaded MT710: 45A, 46A, 47A, 49G and 49H at
	 * most 100 lines of 65 characters, 71D and 72Z at most 6 lines of 35, 78 at most 12 lines of 65.
	 * 
	 * @param meridianXml the Meridian XML of the uploaded messages
	 * @throws com.oblatro.meridian.userapi.MessageFormatException naming the field that is too long
	 * @throws GTPException when the XML cannot be read
	 */
	public static void validateNarrativeFields(String meridianXml)
			throws com.oblatro.meridian.userapi.MessageFormatException, GTPException {
		for (final Object[] narrative : MT710_NARRATIVE_TAGS) {
			final String tag = (String) narrative[0];
			final int maxLines = (Integer) narrative[1];
			final int maxLength = (Integer) narrative[2];
			for (final String value : getSwiftFieldValues(meridianXml, tag)) {
				final String[] lines = value.replace("\r\n", "\n").split("\n", -1);
				boolean tooLong = lines.length > maxLines;
				for (final String line : lines) {
					tooLong = tooLong || line.length() > maxLength;
				}
				if (tooLong) {
					throw new com.oblatro.meridian.userapi.MessageFormatException("Tag " + tag + " must hold at most "
							+ maxLines + " lines of " + maxLength + " characters.");
				}
			}
		}
	}

	/**
	 * Copies an open account baseline file (a purchase order) into a new baseline transaction (an
	 * invoice payable), as {@link com.oblatro.portal.openaccount.product.baseline.common.BaseLineOAFile#copyBaseLineFile}
	 * copies between open account files: the product data that the destination does not hold, the
	 * banks, and copies of the line items, contacts, payment terms, inco terms, adjustments, taxes,
	 * user information and freight charges, with the identifiers that tie them to the source
	 * cleared.
	 * 
	 * @param src the source file
	 * @param dest the new file
	 * @throws GTPException when a part cannot be copied
	 */
	@SuppressWarnings("unchecked")
	public static void copyBaseLineOAFile2BaseLineFile(
			com.oblatro.portal.openaccount.product.baseline.common.BaseLineOAFile src,
			com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile dest) throws GTPException {
		dest.getProduct().completeWith(src.getProduct());
		dest.getRef_id().setValue(null);
		dest.getTnx_id().setValue(null);
		dest.getBo_ref_id().setValue(null);
		dest.getBo_tnx_id().setValue(null);
		dest.getCust_ref_id().setValue(null);

		dest.setIssuing_bank(new Bank(src.getIssuing_bank()));
		dest.setSeller_bank(new Bank(src.getSeller_bank()));
		dest.setBuyer_bank(new Bank(src.getBuyer_bank()));
		dest.setAdvising_bank(new Bank(src.getAdvising_bank()));

		for (final com.oblatro.portal.openaccount.product.baseline.common.LineItemFile item : src.getListOfItems()) {
			final com.oblatro.portal.openaccount.product.baseline.common.LineItemFile copy =
					new com.oblatro.portal.openaccount.product.baseline.common.LineItemFile(item);
			copy.getRef_id().setValue(null);
			copy.getTnx_id().setValue(null);
			dest.getListOfItems().add(copy);
		}
		for (final Object contact : src.getListOfContacts()) {
			final com.oblatro.portal.openaccount.product.baseline.util.ContactPerson copy =
					new com.oblatro.portal.openaccount.product.baseline.util.ContactPerson(
							(com.oblatro.portal.openaccount.product.baseline.util.ContactPerson) contact);
			copy.getRef_id().setValue(null);
			copy.getTnx_id().setValue(null);
			dest.getListOfContacts().add(copy);
		}
		for (final Object payment : src.getListOfPayments()) {
			final com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm copy =
					new com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm(
							(com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm) payment);
			copy.getRef_id().setValue(null);
			copy.getTnx_id().setValue(null);
			dest.getListOfPayments().add(copy);
		}
		for (final Object incoTerm : src.getListOfIncoTerms()) {
			final com.oblatro.portal.openaccount.product.baseline.util.IncoTerm copy =
					new com.oblatro.portal.openaccount.product.baseline.util.IncoTerm(
							(com.oblatro.portal.openaccount.product.baseline.util.IncoTerm) incoTerm);
			copy.getRef_id().setValue(null);
			copy.getTnx_id().setValue(null);
			dest.getListOfIncoTerms().add(copy);
		}
		copyAllowances(src.getListOfAdjustments(), dest.getListOfAdjustments());
		copyAllowances(src.getListOfTaxes(), dest.getListOfTaxes());
		copyAllowances(src.getListOfFreightCharges(), dest.getListOfFreightCharges());
		for (final Object userInfo : src.getListOfUserInfo()) {
			final com.oblatro.portal.openaccount.product.baseline.util.UserInfo copy =
					new com.oblatro.portal.openaccount.product.baseline.util.UserInfo(
							(com.oblatro.portal.openaccount.product.baseline.util.UserInfo) userInfo);
			copy.getRef_id().setValue(null);
			copy.getTnx_id().setValue(null);
			dest.getListOfUserInfo().add(copy);
		}
	}

	@SuppressWarnings("unchecked")
	private static void copyAllowances(java.util.Collection<?> src, java.util.Collection dest) throws GTPException {
		for (final Object allowance : src) {
			final com.oblatro.portal.openaccount.product.baseline.util.Allowance copy =
					new com.oblatro.portal.openaccount.product.baseline.util.Allowance(
							(com.oblatro.portal.openaccount.product.baseline.util.Allowance) allowance);
			copy.getRef_id().setValue(null);
			copy.getTnx_id().setValue(null);
			dest.add(copy);
		}
	}

	/**
	 * Opens the form of a product transaction from the request parameters: <code>productcode</code>;
	 * <code>referenceid</code> and <code>tnxid</code> to open a stored transaction (a draft, a
	 * pending or a rejected one); <code>referenceid</code> alone to start a new transaction
	 * (<code>tnxtype</code>, by default 01) on an existing deal; neither for a new deal. The
	 * product initializer service sets the file up and names its stylesheet. A stored deal of
	 * another company is refused.
	 * 
	 * @param data the request of the user
	 * @return the form, or the error
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static org.apache.ecs.ElementContainer navigate(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String productCode = data.getParameters().getString("productcode");
		final String refId = data.getParameters().getString("referenceid");
		final String tnxId = data.getParameters().getString("tnxid");
		if (StringUtils.isEmpty(data.getParameters().getString("tnxtype"))) {
			data.getParameters().setString("tnxtype", "01");
		}
		final String tnxType = data.getParameters().getString("tnxtype");
		try {
			TransactionProductFile file;
			if (StringUtils.isNotEmpty(refId) && StringUtils.isNotEmpty(tnxId)) {
				file = ProductFactory.newTransactionProductFile(productCode);
				file.retrieveFileFromTnx(refId, tnxId);
			} else if (StringUtils.isNotEmpty(refId)) {
				final MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
				masterFile.retrieveFileFromExisting(refId);
				file = ProductFactory.newTransactionProductFile(masterFile);
				file.getTnx_id().setValue(com.oblatro.portal.product.util.generator.TransactionIdGenerator.generate());
				file.getTnx_type_code().setValue(tnxType);
				file.getSub_tnx_type_code().setValue(data.getParameters().getString("subtnxtype"));
			} else {
				file = ProductFactory.newTransactionProductFile(productCode);
				file.defaultValues(data, productCode, data.getParameters().getString("subproductcode"));
			}
			if (StringUtils.isNotEmpty(refId) && !GTPSecurityCheck.checkProductContext(file, data)) {
				return new GTPException(data, "Navigate: product " + productCode + " " + refId
						+ " of another company").toECS(user.getLanguage(), "UNAUTHORISED_ACTION");
			}
			final com.oblatro.portal.product.services.ProductInitializerService service =
					(com.oblatro.portal.product.services.ProductInitializerService) org.apache.turbine.services.TurbineServices
							.getInstance().getService(com.oblatro.portal.product.services.ProductInitializerService.SERVICE_NAME);
			service.initialize(data, user, file);
			final String stylesheet = service.getStyleSheet(data, user, file);
			final Map dic = new HashMap();
			dic.put("option", StringUtils.defaultString(data.getParameters().getString("option")));
			dic.put("mode", StringUtils.defaultString(data.getParameters().getString("mode")));
			dic.put("tnxtype", tnxType);
			return com.oblatro.portal.product.util.ProductTool.parseToECS(file, data, stylesheet, dic);
		} catch (GTPException e) {
			return e.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Replaces, in the XML of a product record, the content of each element of the given names by
	 * the text it shows: a narrative kept as narrative XML (an issuance and its amendments) gives
	 * the text that stands (see {@link #getFormattedNarrativeDataFromXML(String)}), a plain
	 * narrative its text. The elements then hold plain text, so that a JSON view of the record
	 * reads each narrative as one value.
	 * 
	 * @param xml the XML of the record
	 * @param tagNames the names of the narrative elements
	 * @return the XML, without XML declaration
	 * @throws GTPException when the XML cannot be read or written
	 */
	public static String transformNarratives(String xml, List<String> tagNames) throws GTPException {
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			final Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			for (final String tagName : tagNames) {
				final NodeList nodes = document.getElementsByTagName(tagName);
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					node.setTextContent(StringUtils.defaultString(getFormattedNarrativeDataFromXML(node.getTextContent())));
				}
			}
			final javax.xml.transform.Transformer transformer = javax.xml.transform.TransformerFactory.newInstance()
					.newTransformer();
			transformer.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
			final java.io.StringWriter writer = new java.io.StringWriter();
			transformer.transform(new javax.xml.transform.dom.DOMSource(document),
					new javax.xml.transform.stream.StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			throw new GTPException(null, "Cannot transform the narratives of the record", e);
		}
	}

	/**
	 * Checks that a bank accepts an inco term for an inco term year: a code C034 in use for the
	 * bank (or for every bank), whose code value is the term and whose sub product code is the
	 * year.
	 * 
	 * @param incoTermYear the year of the inco terms, for example 2020
	 * @param incoTerm the term, for example FOB
	 * @param bankAbbvName the issuing bank
	 * @throws GTPBusinessValidationException INVALID_INCO_TERM when the bank does not accept the term
	 *         for that year, or when the codes cannot be read
	 */
	public static void validateIncoTerm(String incoTermYear, String incoTerm, String bankAbbvName)
			throws GTPBusinessValidationException {
		try {
			final GTPCompany bank = retrieveCompanyData(bankAbbvName);
			final String bankId = bank != null && bank.getIdAsInt() != -1 ? bank.getIdAsString() : WILDCARD;
			final List<String> values = new ArrayList<String>();
			values.add(incoTerm);
			final ListElementSet codes = CodeData.retrieveCodeData(DEFAULT_BRANCH_CODE, bankId, WILDCARD, incoTermYear,
					CODE_INCO_TERMS, WILDCARD, null, true, true, values);
			if (!codes.elements().hasNext()) {
				throw new GTPBusinessValidationException("Inco term " + incoTerm + " of " + incoTermYear
						+ " is not accepted by " + bankAbbvName, "INVALID_INCO_TERM", new Object[] { incoTerm, incoTermYear });
			}
		} catch (GTPBusinessValidationException e) {
			throw e;
		} catch (GTPException e) {
			throw new GTPBusinessValidationException("Cannot read the inco terms of " + bankAbbvName, "INVALID_INCO_TERM",
					new Object[] { incoTerm, incoTermYear }, e);
		}
	}

	// ---------------------------------------------------------------- system features, admin

	/**
	 * Appends the PSML templates a company of the given type may be given: the default template
	 * of the type ("banktemplate" for a bank or branch, "template" for a customer) and the
	 * templates that parameter P241 lists (DATA_1) for the type and the owner bank, one
	 * avail_psml_template element each; the same set the company validator accepts.
	 *
	 * @param xml the document being built
	 * @param bankAbbvName the abbreviated name of the bank owning the company
	 * @param companyType the company type (01, 02, 03, 06)
	 * @throws GTPException when the parameter cannot be read
	 */
	public static void buildPSMLTemplateXML(StringBuilder xml, String bankAbbvName, String companyType)
			throws GTPException {
		final Set<String> templates = new java.util.LinkedHashSet<String>();
		if ("01".equals(companyType) || "02".equals(companyType)) {
			templates.add("banktemplate");
		} else if ("03".equals(companyType) || "06".equals(companyType)) {
			templates.add("template");
		}
		final LargeParameterKey keys = new LargeParameterKey();
		keys.setParm_id(Parameters.CUSTOMER_PSML_TEMPLATE);
		keys.setBrch_code("00001");
		keys.setCompany_id("*");
		keys.addKey("KEY_1", companyType);
		keys.addKey("KEY_2", bankAbbvName);
		final LargeParameterData psmls = LargeParameterData.retrieveBestMatchLargeParameterData(keys);
		if (psmls != null && psmls.getData() != null) {
			for (final Map<String, String> row : psmls.getData()) {
				if (StringUtils.isNotBlank(row.get("DATA_1"))) {
					templates.add(row.get("DATA_1"));
				}
			}
		}
		for (final String template : templates) {
			xml.append("<avail_psml_template>").append(StringEscapeUtils.escapeXml(template))
					.append("</avail_psml_template>");
		}
	}

	/**
	 * Turns the dates of a holiday calendar (DATA_1 of each row, stored as dd/MM/yyyy) into the
	 * number of milliseconds of that day's midnight in the user's time zone, the form the
	 * maintenance screen's calendar widget reads. Values that are not such dates are left as they
	 * are.
	 *
	 * @param user the user whose time zone is used
	 * @param parameter the calendar, changed in place
	 */
	public static void convertLargeParamDateToMilliseconds(GTPUser user, LargeParameterData parameter) {
		if (parameter == null || parameter.getData() == null) {
			return;
		}
		final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		format.setLenient(false);
		if (StringUtils.isNotBlank(user.getTimeZone())) {
			format.setTimeZone(TimeZone.getTimeZone(user.getTimeZone()));
		}
		for (final Map<String, String> row : parameter.getData()) {
			final String date = row.get("DATA_1");
			if (StringUtils.isBlank(date)) {
				continue;
			}
			try {
				row.put("DATA_1", String.valueOf(format.parse(date.trim()).getTime()));
			} catch (ParseException e) {
				LOG.debug("Not a dd/MM/yyyy date: " + date, e);
			}
		}
	}

	/**
	 * Checks the closing date of a maintained parameter: when the posted document holds a
	 * closing_date (internal format dd/MM/yyyy), it must be after the current date of the user's
	 * time zone. A document without closing date passes.
	 *
	 * @param data the request
	 * @param xmlString the posted document
	 * @return false when the closing date is not a date or is not after today
	 */
	public static boolean validateClosingDate(RunData data, String xmlString) {
		final String closingDate = StringUtils.isBlank(xmlString) ? null : extractXmlTagValue(xmlString, "closing_date");
		if (StringUtils.isBlank(closingDate)) {
			return true;
		}
		final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		format.setLenient(false);
		try {
			final Date closing = format.parse(closingDate.trim());
			final GTPUser user = (GTPUser) data.getUser();
			final String today = getNiceDateDDMMYYYY(user == null ? null : user.getTimeZone());
			return closing.after(format.parse(today));
		} catch (ParseException e) {
			LOG.error("Invalid closing date " + closingDate, e);
			return false;
		}
	}

	/**
	 * Appends the legal id types an entity may be registered under (setting legal_id_types, the
	 * list the validators accept) as legal_id_type elements.
	 *
	 * @param xml the document being built
	 */
	public static void getLegalTypes(StringBuilder xml) {
		xml.append("<legal_id_types>");
		for (final String type : DefaultResourceProvider.LEGAL_ID_TYPES.split(";")) {
			if (StringUtils.isNotBlank(type)) {
				xml.append("<legal_id_type>").append(StringEscapeUtils.escapeXml(type.trim()))
						.append("</legal_id_type>");
			}
		}
		xml.append("</legal_id_types>");
	}

	/**
	 * Appends the customer account types: the distinct customer account types (KEY_3) of the
	 * account product mapping P312, other than the wildcards, as customer_account_type elements.
	 *
	 * @param xml the document being built
	 * @throws GTPException when the parameter cannot be read
	 */
	public static void getCustomerAccountTypes(StringBuilder xml) throws GTPException {
		final LargeParameterKey keys = new LargeParameterKey();
		keys.setParm_id("P312");
		keys.setBrch_code("00001");
		keys.setCompany_id("*");
		final Set<String> types = new java.util.TreeSet<String>();
		for (final Object row : new LargeParameterDataSet(keys)) {
			final String type = ((LargeParameterData) row).getKeys().getKey("KEY_3");
			if (StringUtils.isNotBlank(type) && !"*".equals(type) && !"**".equals(type)) {
				types.add(type);
			}
		}
		xml.append("<customer_account_types>");
		for (final String type : types) {
			xml.append("<customer_account_type>").append(StringEscapeUtils.escapeXml(type))
					.append("</customer_account_type>");
		}
		xml.append("</customer_account_types>");
	}

	/**
	 * Appends the banks an account of the company may be held with: the banks the company (the
	 * request's company parameter, else the user's company) is attached to, one bank_desc_record
	 * each; a bank company gets itself.
	 *
	 * @param xml the document being built
	 * @param data the request
	 * @throws GTPException when the company or its banks cannot be read
	 */
	public static void addBanks(StringBuilder xml, RunData data) throws GTPException {
		final GTPUser user = (GTPUser) data.getUser();
		final String companyName = data.getParameters().getString("company", null);
		try {
			final GTPCompany company = StringUtils.isNotBlank(companyName) ? GTPSecurity.getCompany(companyName)
					: GTPSecurity.getCompany(user.getCompanyId());
			xml.append("<banks>");
			if (GTPSecurity.isBank(company)) {
				xml.append("<bank_desc_record>").append(company.toXML(user.getLanguage())).append("</bank_desc_record>");
			} else {
				for (final Iterator it = GTPSecurity.getRelations(company).elements(); it.hasNext();) {
					xml.append("<bank_desc_record>").append(((GTPCompany) it.next()).toXML(user.getLanguage()))
							.append("</bank_desc_record>");
				}
			}
			xml.append("</banks>");
		} catch (GTPException e) {
			throw e;
		} catch (Exception e) {
			throw new GTPException(data, "Unable to read the banks of company " + companyName, e);
		}
	}

	/**
	 * Tells whether another beneficiary account of the company already has this beneficiary
	 * (counterparty) name, the rule of {@link #checkBeneficiaryDupNm}.
	 *
	 * @return true when such an account exists; false for a blank name or when the lookup fails
	 *         (the failure is logged)
	 */
	public static boolean CheckBeneficiaryDuplicateName(RunData data, String counterpartyName, String companyId,
			String accountNo, String beneficiaryId, String entity, String productType, String accountId) {
		try {
			return checkBeneficiaryDupNm(((GTPUser) data.getUser()).getLanguage(), counterpartyName, companyId,
					accountId);
		} catch (GTPException e) {
			LOG.error("Unable to check the beneficiary name " + counterpartyName + " of company " + companyId, e);
			return false;
		}
	}

	/**
	 * The message refusing a beneficiary whose name another beneficiary of the company has.
	 *
	 * @param language the user's language
	 * @param staticAccount the refused beneficiary account
	 * @return the message
	 */
	public static org.apache.ecs.ElementContainer messageForBeneficiaryDuplicateName(String language,
			StaticAccount staticAccount) {
		return new org.apache.ecs.ElementContainer().addElement(java.text.MessageFormat.format(
				Localization.getGTPString(language, "ERROR_DUPLICATE_BENEFICIARY_NAME"),
				new Object[] { staticAccount.getCounterparty_name().getValue() }));
	}

	/**
	 * The message refusing a beneficiary whose beneficiary id another beneficiary of the company
	 * has.
	 *
	 * @param language the user's language
	 * @param staticAccount the refused beneficiary account
	 * @return the message
	 */
	public static org.apache.ecs.ElementContainer messageForBeneficiaryDuplicateId(String language,
			StaticAccount staticAccount) {
		return new org.apache.ecs.ElementContainer().addElement(java.text.MessageFormat.format(
				Localization.getGTPString(language, "ERROR_DUPLICATE_BENEFICIARY_ID"),
				new Object[] { staticAccount.getBeneficiary_id().getStringValue() }));
	}

	/**
	 * Tells whether the attachment named by a beneficiary upload may be used by the user: an
	 * uploaded file (GTP_ATTACHMENT_TNX) of the user's company or of a customer it owns.
	 *
	 * @param data the request
	 * @param attachmentId the attachment id of the posted upload
	 * @return false for an unknown or foreign attachment, or when the lookup fails
	 */
	public static boolean isAttachmentValidForBeneFileUploaded(RunData data, String attachmentId) {
		return isUploadedAttachmentOfUser(data, attachmentId);
	}

	/**
	 * The check of {@link #isAttachmentValidForBeneFileUploaded} for a counterparty upload.
	 */
	public static boolean isAttachmentValidForCounterpartyFileUploaded(RunData data, String attachmentId) {
		return isUploadedAttachmentOfUser(data, attachmentId);
	}

	private static boolean isUploadedAttachmentOfUser(RunData data, String attachmentId) {
		if (StringUtils.isBlank(attachmentId) || !StringUtils.isNumeric(attachmentId.trim())) {
			return false;
		}
		final Integer companyId = Integer.valueOf(((GTPUser) data.getUser()).getCompanyId());
		try {
			final String count = queryFirstString("select count(*) from GTP_ATTACHMENT_TNX where attachment_id = ?"
					+ " and (company_id = ? or company_id in (select company_id from GTP_COMPANY where owner_id = ?))",
					Integer.valueOf(attachmentId.trim()), companyId, companyId);
			return count != null && Integer.parseInt(count.trim()) > 0;
		} catch (GTPException e) {
			LOG.error("Unable to check the attachment " + attachmentId, e);
			return false;
		}
	}

	/**
	 * Locks the row of the existing user (GTP_USER, same login and company) for the rest of the
	 * current database transaction, so that two pending changes of one user cannot be created at
	 * the same time; the pending check that follows then sees the first one.
	 *
	 * @param userTnx the pending change being created
	 */
	public static void lockExistingUser(com.oblatro.portal.security.GTPUserTnx userTnx) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement("select user_id from GTP_USER where login_id = ? and company_id = ? for update");
			stmt.setString(1, userTnx.getName());
			stmt.setInt(2, userTnx.getCompanyId());
			rset = stmt.executeQuery();
		} catch (Exception e) {
			LOG.error("Unable to lock the user " + userTnx.getName(), e);
		} finally {
			closeResources(con, stmt, rset);
		}
	}

	/**
	 * Returns the name under which a company knows another one: the abbreviated name of the
	 * counterparty of the company whose portal company is the given one.
	 *
	 * @param companyId the id of the company whose counterparty is looked up
	 * @param counterpartyCompanyAbbvName the abbreviated name of the portal company of the
	 *            counterparty
	 * @return the counterparty abbreviated name
	 * @throws GTPException when the company has no such counterparty
	 */
	public static String retrieveBeneficiaryAbbvNameFromCompany(Integer companyId, String counterpartyCompanyAbbvName)
			throws GTPException {
		final String abbvName = queryFirstString("select abbv_name from GTP_MASTER_BENEFICIARY"
				+ " where company_id = ? and beneficiary_company_abbv_name = ?", companyId, counterpartyCompanyAbbvName);
		if (StringUtils.isBlank(abbvName)) {
			throw new GTPException("Company " + companyId + " has no counterparty for the company "
					+ counterpartyCompanyAbbvName);
		}
		return abbvName;
	}

	/**
	 * Returns the entity of a counterparty of a company (the entity of its GTP_MASTER_BENEFICIARY
	 * row), "*" when it has none.
	 *
	 * @param companyId the id of the company the counterparty belongs to
	 * @param counterpartyAbbvName the counterparty abbreviated name
	 * @return the entity abbreviated name, or "*"
	 * @throws GTPException on a database error
	 */
	public static String retrieveCounterpartyEntity(Integer companyId, String counterpartyAbbvName) throws GTPException {
		final String entity = queryFirstString("select entity from GTP_MASTER_BENEFICIARY"
				+ " where company_id = ? and abbv_name = ?", companyId, counterpartyAbbvName);
		return StringUtils.isBlank(entity) ? WILDCARD : entity;
	}

	// ---------------------------------------------------------------------------------------
	// Cash: clearing codes, CNAPS codes, accounts, bulk upload and payment checks
	// ---------------------------------------------------------------------------------------

	/** Parameter of the standing order (future payment) release time of a bank. */
	private static final String PARM_FT_RELEASE_TIME = Parameters.FT_RELEASE_TIME_FOR_FUTURE_PAYMENTS;

	/** Context key of the products an account may be used for (GTP_USER_ACCOUNT). */
	private static final String CONTEXT_KEY_PRODUCT = "product";

	/** Country of the banks whose CNAPS codes are domestic. */
	private static final String CNAPS_DOMESTIC_COUNTRY = "CN";

	/**
	 * Applies the clearing code rule of the parameter {@link Parameters#CLEARING_CODE} (P300).
	 * Each row of P300 allows one clearing system for a country and a currency of the
	 * beneficiary: KEY_1 the country, KEY_2 the currency ("*" for any), KEY_3 the clearing system
	 * (the clearing code description), DATA_1 the length of its clearing code (blank for any).
	 * No clearing code and no description is always valid. Otherwise the clearing code must be
	 * given and a row must allow its clearing system (any system when no description is given)
	 * with that length of code.
	 * 
	 * @param clearingCode the clearing code of the beneficiary bank
	 * @param clearingCodeDesc the clearing system of the code
	 * @param account the beneficiary account (not part of the rule)
	 * @param branchCode the branch whose parameter rows apply
	 * @param ccy the currency of the transfer
	 * @param country the country of the beneficiary bank, may be blank
	 * @return true when the clearing code is allowed; false otherwise or when the parameter
	 *         cannot be read (the failure is logged)
	 */
	public static boolean clearingCodeValidation(String clearingCode, String clearingCodeDesc, String account,
			String branchCode, String ccy, String country) {
		if (StringUtils.isBlank(clearingCode) && StringUtils.isBlank(clearingCodeDesc)) {
			return true;
		}
		if (StringUtils.isBlank(clearingCode)) {
			return false;
		}
		final ParameterKey keys = new ParameterKey();
		keys.setParm_id(Parameters.CLEARING_CODE);
		keys.setBrch_code(StringUtils.isBlank(branchCode) ? DEFAULT_BRANCH_CODE : branchCode);
		if (StringUtils.isNotBlank(country)) {
			keys.addKey(ParameterKey.PARAMETER_KEY_1, country.trim());
		}
		if (StringUtils.isNotBlank(ccy)) {
			keys.addKey(ParameterKey.PARAMETER_KEY_2, ccy.trim());
		}
		try {
			for (final ParameterData row : ParameterData.retrieveAllParameterSet(keys)) {
				final String system = row.getKeys().getKey(ParameterKey.PARAMETER_KEY_3);
				final String length = row.getData(DATA_1);
				final boolean systemAllowed = StringUtils.isBlank(clearingCodeDesc) || WILDCARD.equals(system)
						|| clearingCodeDesc.trim().equalsIgnoreCase(StringUtils.trimToEmpty(system));
				final boolean lengthAllowed = StringUtils.isBlank(length)
						|| length.trim().equals(String.valueOf(clearingCode.trim().length()));
				if (systemAllowed && lengthAllowed) {
					return true;
				}
			}
		} catch (GTPException e) {
			LOG.error("Unable to read the clearing code parameter " + Parameters.CLEARING_CODE, e);
		}
		return false;
	}

	/**
	 * Returns the only account that the user may use in a context: the accounts that the user's
	 * links (GTP_USER_ACCOUNT) give the product context (for example "FT:INT"), skipping inactive
	 * ones. The account returned carries in its object data the fields of a prefilled applicant
	 * account: <code>nra</code> and <code>bank_account_type</code> (empty when the account has
	 * none) and <code>applicant_act_pab</code>, the PAB flag of the account for the user.
	 * 
	 * @param user the user
	 * @param context the product and sub product, joined by a colon
	 * @return the account, or null when the user has no such account or more than one
	 */
	public static com.oblatro.portal.cash.product.ab.common.Account retrieveOnlyAccount(GTPUser user,
			String context) {
		final com.oblatro.portal.cash.product.ab.common.UserAccountSet userAccounts = user.getAccounts();
		if (userAccounts == null) {
			return null;
		}
		com.oblatro.portal.cash.product.ab.common.Account onlyAccount = null;
		String pabFlag = FLAG_NO;
		for (final Map<Integer, List<com.oblatro.portal.cash.product.ab.common.UserAccount>> links : userAccounts
				.getUserAccounts().values()) {
			for (final Map.Entry<Integer, List<com.oblatro.portal.cash.product.ab.common.UserAccount>> entry : links
					.entrySet()) {
				boolean inContext = false;
				boolean pab = false;
				for (final com.oblatro.portal.cash.product.ab.common.UserAccount link : entry.getValue()) {
					final String key = link.getContext_key().getStringValue();
					final String value = link.getContext_value().getStringValue();
					inContext |= CONTEXT_KEY_PRODUCT.equals(key) && context.equals(value);
					pab |= CONTEXT_KEY_PAB.equals(key) && FLAG_YES.equals(value);
				}
				final com.oblatro.portal.cash.product.ab.common.Account account = userAccounts.getAccounts()
						.get(entry.getKey());
				if (!inContext || account == null || FLAG_NO.equals(account.getActv_flag().getValue())) {
					continue;
				}
				if (onlyAccount != null && !onlyAccount.getAccount_id().getValue().equals(account.getAccount_id().getValue())) {
					return null;
				}
				onlyAccount = account;
				pabFlag = pab ? FLAG_YES : pabFlag;
			}
		}
		if (onlyAccount == null) {
			return null;
		}
		for (final String field : new String[] { "nra", "bank_account_type" }) {
			if (!onlyAccount.getObjectData().contains(field)) {
				onlyAccount.getObjectData().addField(field, new StringField(""));
			}
		}
		onlyAccount.getObjectData().addField("applicant_act_pab", new StringField(pabFlag));
		return onlyAccount;
	}

	/**
	 * @param bankCode a CNAPS bank code
	 * @return true when the code is one of a bank in China (GTP_BANK_DATA, country CN); false
	 *         when it is a bank of another country, unknown, or cannot be read (the failure is
	 *         logged)
	 */
	public static boolean isDomesticCode(String bankCode) {
		try {
			return CNAPS_DOMESTIC_COUNTRY.equalsIgnoreCase(StringUtils.trimToEmpty(
					queryFirstString("select country from GTP_BANK_DATA where bank_code = ?", bankCode)));
		} catch (GTPException e) {
			LOG.error("Unable to read the CNAPS bank code " + bankCode, e);
			return false;
		}
	}

	/**
	 * @param bankCode a CNAPS bank code
	 * @return the name of the bank of the code (GTP_BANK_DATA), or null when the code is unknown
	 *         or cannot be read (the failure is logged)
	 */
	public static String getCNAPSBankName(String bankCode) {
		try {
			return queryFirstString("select bank_name from GTP_BANK_DATA where bank_code = ?", bankCode);
		} catch (GTPException e) {
			LOG.error("Unable to read the CNAPS bank code " + bankCode, e);
			return null;
		}
	}

	/**
	 * Tells whether a bulk may pay a beneficiary that is not pre-approved from a debit account:
	 * only when the debit account is not a PAB account of the user who entered the bulk, through
	 * the bulk's entity.
	 * 
	 * @param bulkFile the bulk being uploaded
	 * @param debitAccountNo the debit account number
	 * @return true when the debit account is not a PAB account
	 */
	public static boolean isTransferToNONPABAllowed(com.oblatro.portal.product.se.common.SecureEmailFile bulkFile,
			String debitAccountNo) {
		final com.oblatro.portal.product.se.common.SecureEmail bulk = bulkFile.getSecureEmail();
		final String entity = bulk.getEntity() == null ? null : bulk.getEntity().getStringValue();
		return !FLAG_YES.equals(getUserAccountPABFlag(bulk.getInp_user_id().getStringValue(), debitAccountNo, entity));
	}

	/**
	 * Tells whether a user may upload bulks of a type: the user holds the bulk upload permission
	 * (bk_upload) and the access permission of the bulk type (bk_&lt;type&gt;_access), in the
	 * entity's group when an entity is given, or globally.
	 * 
	 * @param bkType the bulk type, for example PAYMT or PAYRL
	 * @param user the user
	 * @param entity the entity, null for a user without entity
	 * @param payrollType the payroll type of the bulk type (not part of the check)
	 * @return true when the user holds both permissions
	 */
	public static boolean isPermissionForBulkUpload(String bkType, GTPUser user, Entity entity, String payrollType) {
		final GTPAccessControlList acl = user.getACL();
		if (acl == null || StringUtils.isBlank(bkType)) {
			return false;
		}
		final String group = entity == null ? null : entity.getCompany_abbv_name().getValue() + "/"
				+ entity.getAbbv_name().getValue();
		return GTPSecurityCheck.hasPermission(acl, "bk_upload", group)
				&& GTPSecurityCheck.hasPermission(acl, "bk_" + bkType.trim().toLowerCase(Locale.ENGLISH) + "_access", group);
	}

	/**
	 * Checks the application date of a fund transfer that is submitted without the portal's
	 * screens, by the rules of {@link TransactionProductFile#validateApplicationDate(String, GTPUser)}.
	 * 
	 * @param ftFile the fund transfer
	 * @param user the submitting user
	 * @throws GTPException when the application date is not valid
	 */
	public static void validateApplicationDate(com.oblatro.portal.cash.product.ft.common.FundTransferFile ftFile,
			GTPUser user) throws GTPException {
		if (ftFile.getAppl_date().getValue() != null) {
			ftFile.validateApplicationDate(ftFile.getTnx_type_code().getValue(), user);
		}
	}

	/**
	 * Returns the time of day at which the standing orders of a bank run: the release time of
	 * future fund transfers of the bank (parameter P803: KEY_1 the bank, KEY_2 the product FT,
	 * DATA_1 the hours, DATA_2 the minutes), as HH:mm.
	 * 
	 * @param bankAbbvName the bank
	 * @return the time, empty when the bank has none
	 * @throws GTPException when the parameter cannot be read
	 */
	public static String TimeRecurrenceFromDB(String bankAbbvName) throws GTPException {
		final List<List<String>> rows = queryRows("select DATA_1, DATA_2 from GTP_PARAM_DATA where PARM_ID = ?"
				+ " and KEY_1 = ? and KEY_2 = ? order by KEY_3", PARM_FT_RELEASE_TIME, bankAbbvName, "FT");
		if (rows.isEmpty() || StringUtils.isBlank(rows.get(0).get(0))) {
			return "";
		}
		final int hours = Integer.parseInt(rows.get(0).get(0).trim());
		final int minutes = StringUtils.isBlank(rows.get(0).get(1)) ? 0 : Integer.parseInt(rows.get(0).get(1).trim());
		return String.format("%02d:%02d", hours, minutes);
	}

	/**
	 * Tells whether the reserved balance of accounts of a type is shown: a row of the account type
	 * parameter (P311: DATA_1 the account type) for the type has DATA_3 set to Y.
	 * 
	 * @param parmId the account type parameter
	 * @param accountType the account type, or several separated by commas
	 * @return true when one of the types allows it; false otherwise or when the parameter cannot be
	 *         read (the failure is logged)
	 */
	public static boolean checkReservedBalanceAllow(String parmId, String accountType) {
		if (StringUtils.isBlank(accountType)) {
			return false;
		}
		final List<String> types = Arrays.asList(StringUtils.stripAll(StringUtils.split(accountType, ',')));
		final ParameterKey keys = new ParameterKey();
		keys.setParm_id(parmId);
		keys.setCompany_id(WILDCARD);
		keys.setBrch_code(DEFAULT_BRANCH_CODE);
		try {
			for (final ParameterData row : ParameterData.retrieveAllParameterSet(keys)) {
				if (types.contains(row.getData(DATA_1)) && FLAG_YES.equalsIgnoreCase(row.getData(DATA_3))) {
					return true;
				}
			}
		} catch (GTPException e) {
			LOG.error("Unable to read the account types of " + parmId, e);
		}
		return false;
	}

	/**
	 * Stores, for the exports of the account screens, the details of the bank of an account in
	 * the user's temporary storage under <code>bank_details</code>: a JSON array of one object
	 * with the bank's name, address lines, domicile and BIC. An external account (owner type 05)
	 * gives the bank written on the account; any other account its bank in the portal, and no
	 * account the user's bank.
	 * 
	 * @param data the run data of the user
	 * @param user the user
	 * @param accountId the account id, 0 or null for none
	 * @param isExternal true for an external account
	 * @throws GTPException when the account or the bank cannot be read
	 */
	public static void getBankDetailsofAccount(RunData data, GTPUser user, Integer accountId, boolean isExternal)
			throws GTPException {
		final JSONObject bank = new JSONObject();
		try {
			com.oblatro.portal.cash.product.ab.common.Account account = null;
			if (accountId != null && accountId.intValue() != 0) {
				account = new com.oblatro.portal.cash.product.ab.common.Account();
				account.retrieve(accountId.toString());
			}
			if (account != null && isExternal) {
				bank.put("bank_name", StringUtils.trimToEmpty(account.getBank_name().getValue()));
				bank.put("bank_address_line_1", StringUtils.trimToEmpty(account.getBank_address_line_1().getValue()));
				bank.put("bank_address_line_2", StringUtils.trimToEmpty(account.getBank_address_line_2().getValue()));
				bank.put("bank_dom", StringUtils.trimToEmpty(account.getBank_dom().getValue()));
				bank.put("bank_iso_code", StringUtils.trimToEmpty(account.getIso_code().getValue()));
			} else {
				final String bankAbbvName = account != null && StringUtils.isNotBlank(account.getBank_abbv_name().getValue())
						? account.getBank_abbv_name().getValue() : retrieveBankAbbvName(user);
				final GTPCompany company = GTPSecurity.getCompany(bankAbbvName);
				bank.put("bank_name", StringUtils.trimToEmpty(company.getName()));
				bank.put("bank_address_line_1", StringUtils.trimToEmpty(company.getAddress_line_1()));
				bank.put("bank_address_line_2", StringUtils.trimToEmpty(company.getAddress_line_2()));
				bank.put("bank_dom", StringUtils.trimToEmpty(company.getDom()));
				bank.put("bank_iso_code", StringUtils.trimToEmpty(company.getIso_code()));
			}
		} catch (org.json.JSONException e) {
			throw new GTPException("Unable to write the bank details of account " + accountId, e);
		}
		data.getUser().getTempStorage().put("bank_details", new JSONArray().put(bank));
	}

	/**
	 * See {@link #getBankDetailsofAccount(RunData, GTPUser, Integer, boolean)}.
	 * 
	 * @param data the run data of the user
	 * @param user the user
	 * @param accountId the account id, 0 for none
	 * @param isExternal true for an external account
	 * @throws GTPException when the account or the bank cannot be read
	 */
	public static void getBankDetailsofAccount(RunData data, GTPUser user, int accountId, boolean isExternal)
			throws GTPException {
		getBankDetailsofAccount(data, user, Integer.valueOf(accountId), isExternal);
	}

	// ---------------------------------------------------------------------------------------
	// List actions (ColumnActionServiceImpl)
	// ---------------------------------------------------------------------------------------

	/** Sub transaction type of a finance repayment request (N003 FINANCE_REPAY_REQ). */
	private static final String FINANCE_REPAY_REQ_SUB_TNX_TYPE = "A4";

	/**
	 * The action a finance (invoice IN or payable IP) offers for repayment: the repayment request
	 * of the product (option PRODUCT_FINANCE_REPAYMENT_REQUEST, as IN_FINANCE_REPAYMENT_REQUEST
	 * opens it) while a liability is left and no repayment request of the reference waits to be
	 * acknowledged (incomplete, uncontrolled or controlled); none otherwise.
	 * 
	 * @param liabAmt the finance liability amount
	 * @param refId the reference of the finance
	 * @param productCode the product code (IN or IP)
	 * @return the action name, empty for none
	 * @throws GTPException on a database error
	 */
	public static String checkRepaymentRequestStatus(BigDecimal liabAmt, String refId, String productCode)
			throws GTPException {
		if (liabAmt == null || liabAmt.signum() <= 0 || StringUtils.isBlank(productCode)) {
			return "";
		}
		List<List<String>> pending = queryRows("select tnx_id from GTP_PRODUCT_PO_TNX where ref_id = ? and product_code = ?"
				+ " and sub_tnx_type_code = ? and tnx_stat_code in (?, ?, ?)", refId, productCode,
				FINANCE_REPAY_REQ_SUB_TNX_TYPE, "01", "02", "03");
		return pending.isEmpty() ? productCode + "_FINANCE_REPAYMENT_REQUEST" : "";
	}

	/**
	 * The business code of a beneficiary status that the FCM APIs give ("NEW-REJECTED" is
	 * NEW_REJECTED): the status in capitals, its hyphens and spaces as underscores.
	 * 
	 * @param statCode the FCM status
	 * @return the business code, empty for none
	 */
	public static String getFCMBeneBusinessCodeBasedOnStatCode(String statCode) {
		return StringUtils.isBlank(statCode) ? "" : statCode.trim().toUpperCase(Locale.ENGLISH).replaceAll("[-\\s]+", "_");
	}

	/**
	 * The business code of a payment status that the FCM APIs give, in the same form as the
	 * beneficiary statuses ({@link #getFCMBeneBusinessCodeBasedOnStatCode(String)}).
	 * 
	 * @param statCode the FCM status
	 * @return the business code, empty for none
	 */
	public static String getFCMPaymentsBusinessCodeBasedOnStatCode(String statCode) {
		return getFCMBeneBusinessCodeBasedOnStatCode(statCode);
	}

	/**
	 * Whether an account has no maintenance transaction in progress (GTP_ACCOUNT_TNX rows in
	 * status 01, 02 or 54, which the account lists leave out of the acknowledged accounts).
	 * 
	 * @param accountId the account id
	 * @param accountNo the account number
	 * @param boCustNo the back-office customer number of the account
	 * @return true when none is in progress; false when one is or the check fails
	 */
	public static boolean checkQueryForExistingTransactions(String accountId, String accountNo, String boCustNo) {
		try {
			return queryRows("select tnx_id from GTP_ACCOUNT_TNX where (account_id = ? or (account_no = ? and bo_cust_number = ?))"
					+ " and tnx_stat_code in (?, ?, ?)", Integer.valueOf(accountId.trim()), accountNo, boCustNo, "01", "02", "54")
					.isEmpty();
		} catch (Exception e) {
			LOG.error("Error while checking the transactions of account " + accountId, e);
			return false;
		}
	}

	/**
	 * The number of statement lines a download may hold: the configured statement limit
	 * (account.statement.pdf.limit), the one the statement export applies.
	 * 
	 * @param companyId the company of the user
	 * @param bankAbbvName the bank of the company
	 * @return the limit
	 */
	public static String getDownloadStatementLimit(Integer companyId, String bankAbbvName) {
		return String.valueOf(DefaultResourceProvider.ACCOUNT_STATEMENT_PDF_RECORD_LIMIT);
	}

	/**
	 * The deep links of a product processor for a URL key: the rows (DATA_1 the URL key,
	 * DATA_2 the URL type, DATA_3 the URL, DATA_4 the security type, DATA_5 the HTTP method,
	 * DATA_9 the permission, DATA_10 the screen type, DATA_11 the query parameter) of the large
	 * parameter P710 of the user's company keyed by the processor, as the deep linking API reads
	 * them, whose DATA_1 is the URL key.
	 * 
	 * @param data the run data of the user
	 * @param urlKey the URL key
	 * @param productProcessor the product processor
	 * @return the rows, none when nothing is configured
	 * @throws GTPException when the parameter cannot be read
	 */
	public static List<Map<String, String>> getDeepLinkingData(RunData data, String urlKey, String productProcessor)
			throws GTPException {
		LargeParameterKey key = new LargeParameterKey();
		key.setParm_id("P710");
		key.setCompany_id(((GTPUser) data.getUser()).getCompanyId());
		key.setBrch_code(DEFAULT_BRANCH_CODE);
		if (StringUtils.isNotBlank(productProcessor)) {
			key.addKey(ParameterKey.PARAMETER_KEY_1, productProcessor);
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Iterator ite = new LargeParameterDataSet(key).iterator(); ite.hasNext();) {
			List<Map<String, String>> set = ((LargeParameterData) ite.next()).getData();
			if (set != null) {
				for (Map<String, String> row : set) {
					if (urlKey.equalsIgnoreCase(row.get("DATA_1"))) {
						rows.add(row);
					}
				}
			}
		}
		return rows;
	}

	// ---------------------------------------------------------------- amounts in words

	/**
	 * Spells an amount out in words in a language, with the names of its currency (currency
	 * master: the major unit name, else the currency name; the minor unit name): the whole part
	 * and the major unit, then, when the amount rounded to the currency's decimals has a
	 * fraction, "and", the fraction in minor units and the minor unit. For example 232.789 BHD
	 * (three decimals) in en gives "two hundred thirty-two dinar and seven hundred eighty-nine
	 * fils"; 78945 SGD "seventy-eight thousand nine hundred forty-five Singapore dollar".
	 *
	 * @param language the language of the words (ICU spell-out rules); en when empty
	 * @param amount the amount
	 * @param currencyCode the ISO code of the currency
	 * @return the amount in words
	 * @throws UnknownCurrencyException when the currency is not known
	 */
	public static String spellout(String language, BigDecimal amount, String currencyCode)
			throws UnknownCurrencyException {
		final com.oblatro.portal.common.currency.Currency currency = CurrencyData.getCurrency(currencyCode, null);
		final com.ibm.icu.text.RuleBasedNumberFormat words = new com.ibm.icu.text.RuleBasedNumberFormat(
				new com.ibm.icu.util.ULocale(StringUtils.isBlank(language) ? "en" : language),
				com.ibm.icu.text.RuleBasedNumberFormat.SPELLOUT);
		final BigDecimal rounded = amount.setScale(CurrencyData.getNbDecimal(currencyCode), java.math.RoundingMode.HALF_UP);
		final java.math.BigInteger whole = rounded.toBigInteger();
		final java.math.BigInteger fraction = rounded.subtract(new BigDecimal(whole)).movePointRight(rounded.scale())
				.toBigInteger();
		String major = currency.getMajor_name().getValue();
		if (StringUtils.isBlank(major)) {
			major = StringUtils.defaultIfEmpty(currency.getName().getValue(), currencyCode);
		}
		final StringBuilder text = new StringBuilder(words.format(whole)).append(' ').append(major);
		if (fraction.signum() != 0) {
			text.append(" and ").append(words.format(fraction));
			if (StringUtils.isNotBlank(currency.getMinor_name().getValue())) {
				text.append(' ').append(currency.getMinor_name().getValue());
			}
		}
		return text.toString();
	}
}

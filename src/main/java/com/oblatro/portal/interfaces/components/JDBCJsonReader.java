/*
 * Runs an SQL query described by an incoming JSON request against a pooled connection and passes
 * the result on as text. handle reads the pool name, the query and an option from the request, and
 * addParams binds positional parameters for that option. The ResultSet goes to JDBCJsonValues,
 * which returns a JSONArray, and getObject turns it into JSON or XML text before fire emits it.
 * init stores a configured query in the shared query field, parse can substitute configured or
 * environment values into it, and handle overwrites that same field with each request's query.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.LoggerFactory;

/**
 * Receives requests through handle as an ObjectConsumer and emits each query result through fire,
 * inherited from AbstractObjectProducer.
 */
public class JDBCJsonReader extends AbstractObjectProducer implements
		ObjectConsumer {

	 /**
	  * Option values like this one are matched exactly, case included, against the request's
	  * option text by the switch in addParams; each selects one binding case.
	  */
	 private static final String EXISTING_APPROVED_BENE_BY_CLIENT_CODE = "existingApprovedBeneByClientCode";

	private static final org.slf4j.Logger LOG = LoggerFactory
			.getLogger(JDBCJsonReader.class);

	/**
	 * Configuration keys read by init and parse; jdbc.query may hold several values, which init
	 * joins with commas into one query string.
	 */
	private static final String JDBC_QUERY = "jdbc.query";

	/**
	 * parse substitutes anything only when this property is exactly the string "true"; any other
	 * value, or none, returns the query untouched.
	 */
	private static final String HAS_PARAMETER = "hasParameters";

	/**
	 * When "true", the configured parameter values are names of environment entries, not the text
	 * to insert.
	 */
	private static final String IS_DYNAMIC_PARAMETER = "parameter.isDynamic";

	/**
	 * Only these two parameter slots are read by parse, so at most two distinct names are
	 * substituted.
	 */
	private static final String PARAMETER_1 = "parameter.parameter_1";

	private static final String PARAMETER_2 = "parameter.parameter_2";

	// Parameters from JSON
	private static final String PARAM_1= "parameter_1";
	/**
	 * In every case of addParams, the key parameter_N is bound to placeholder N, so the ? marks in
	 * a query must follow the numbering of the request keys.
	 */
	private static final String PARAM_2= "parameter_2";
	private static final String PARAM_3= "parameter_3";
	private static final String PARAM_4= "parameter_4";
	private static final String PARAM_5= "parameter_5";
	private static final String PARAM_6= "parameter_6";
	private static final String PARAM_7= "parameter_7";

	private static final String PACKAGES = "packages";

	private static final String IFSCCODELIST = "ifscCodeList";

	private static final String ACCOUNT_TYPE = "accountType";

	private static final String CLIENT_DETAILS = "clientDetails";

	private static final String PAYMENT_TYPE = "paymentType";

	private static final String INTERFACE_CODE = "interfaceCode";
	
	private static final String APPROVAL_LEVEL = "approval_level";

	//FCM tag
	private static final String ENRICHMENT_FIELDS = "enrichmentFields";

	// beneficary
	private static final String BENEFICIARY_CODE = "beneficiaryCode";
	/**
	 * Request key whose text selects the binding case in addParams; blank text means no parameters
	 * are bound at all.
	 */
	private static final String OPTION = "option";
	/**
	 * Request key holding the SQL text, which may contain ? placeholders filled by addParams.
	 */
	private static final String QUERY = "query";

	// visualisation
	private static final String CUSTOMCOMPONENTNAME = "customComponentName";
	/**
	 * When the request's customComponentName holds non-blank text, getObject wraps the rows under
	 * these two element names and emits XML instead of JSON.
	 */
	private static final String STATICDATA = "staticData";
	private static final String ITEMS = "items";
	/**
	 * Shared by init, handle, parse and the error handlers, so its value lasts from one call to
	 * the next: init stores the configured query, each request replaces it, and a failure with no
	 * query writes a placeholder text into it.
	 */
	private String query = null;

	/**
	 * Request key naming the pool from which PoolBrokerService hands out the connection.
	 */
	private static final String DBADPTER = "dbAdapter";
	private static final String BENEFICIARY_ID = "beneficiaryId";
	private static final String ACCOUNT_NO = "accountNo";
	private static final String ALLIFSCCODELIST = "beneficiaryBankIfscCode";
	private static final String PAYMENT_PAY_FROM = "payFrom";
	private static final String PAYMENT_PACKAGES = "paymentPackages";
	private static final String PAYMENT_PACKAGES_PAYMENT_TYPE_WISE = "paymentPackagesPaymentType";
	private static final String PAYMENT_PRODUCT_CODES = "paymentProductType";
	private static final String PAYMENT_PRODUCT_CODES_PAYMENT_TYPE_WISE = "paymentProductTypePaymentType";
	private static final String PAYMENT_BENEFICIARY_CODES = "beneficiaryNameCode";
	private static final String PAYMENT_CODE = "paymentCode";
	private static final String PAYMENT_RECEIVER_TYPES = "receiverType";
	private static final String PAYMENT_LEI_CODES = "leiCode";
	private static final String PAYMENT_ZERO_PROOF = "zeroProofFlag";
	private static final String PAYMENT_PAY_TO = "payTo";
	private static final String CONFIDENTIAL_CHECKBOX = "confidentialCheckbox";
	private static final String BENE_ACCOUNTS_LIST = "beneAccountsList";
	private static final String MAX_EFFECTIVE_DATE ="effectiveDate";
	private static final String HOLIDAY_DATES  ="holidayDate";
	private static final String PAYMENTPRODUCTID = "paymentProductId";
	private static final String REPAIR_REJECT_QUERY_CALL = "repairRejectQuery";
	private static final String PAYMENT_FILE_FORMAT_CODE = "paymentfileFormatCode";
	private static final String BENEFICIARY_FILE_FORMAT_CODE = "beneficiaryfileFormatCode";
	private static final String FCM_BENE_DAILY_CONSUMPTION="beneDailyConsumption";
	private static final String ENRICHMENT_FIELDS_BY_PACKAGE_ID = "enrichmentFieldsByPackageId";
	private static final String ENRICHMENT_RADIO_FIELDS_DETAILS = "enrichmentRadioFields";
	private static final String ACCOUNT_NUMBER_IFSC_CODE_PAIR = "accountNumberIfscCodePair";
	private static final String FCM_PRODUCT_CODE_DETAILS = "productCodeDetails";
	private static final String FCM_TOP_FETCH_AMOUNT ="topFetchAmount";
	private static final String FCM_TOP_FETCH_COUNT ="topFetchCount";
	private static final String FCM_FAVOURITE ="favourite";
	private static final String FCM_ADHOC_BENE_VALIDATION = "adhocBeneValidation";
	private static final String CUTTOFF_TIME_PRODUCT_TYPE ="cuttOffTimeProductTime";

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	@Override
	public void handle(Object object) throws InterfaceException {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		// Read outside the try, so a request without dbAdapter fails with an unchecked
		// JSONException instead of an InterfaceException, and nothing is borrowed.
		String connectionName = ((JSONObject) object).get(DBADPTER)
				.toString();
		try {
			// From here on, finally passes the connection to Utils.closeResources however the call
			// ends.
			connection = PoolBrokerService.getConnection(connectionName);
			if (object instanceof JSONObject) {
				query = ((JSONObject) object).get(QUERY).toString();
				pstmt = connection.prepareStatement(query);
				// getString throws JSONException when the option key is absent, which the generic
				// handler below rewraps as InterfaceException.
				String option = ((JSONObject) object).getString(OPTION);
				if (StringUtils.isNotBlank(option)) {
					addParams(option,object,pstmt);
				}
			} else {
				// Runs whatever text the query field currently holds through parse, which replaces
				// $-prefixed configured names.
				query = parse(query);
				pstmt = connection.prepareStatement(query);
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder().append("JDBC Reader execute :")
						.append(query).toString());
			}
			rset = pstmt.executeQuery();
			LOG.info("Query result count : {} ", rset.getFetchSize());
			JDBCJsonValues jdbcJsonValues = new JDBCJsonValues();
			// The array must be built while the ResultSet is still open, which is why conversion
			// happens before the closes below.
			JSONArray jsonArray = jdbcJsonValues.JDBCJsonValues(rset);
			// check if there is a component name in the json
			// configuaration
			Object objectToFire = getObject(jsonArray, object);
			// The ResultSet and statement are closed before fire runs; pstmt is nulled so finally
			// receives null for it, while the connection stays borrowed until finally.
			rset.close();
			pstmt.close();
			pstmt = null;
			// Runs inside the try, so any exception raised while the result is passed on lands in
			// the generic handler and is rewrapped with this query text.
			fire(objectToFire);
		}

		catch (SQLException sqle) {
			// query is null only if neither init nor a request has stored text, for example when
			// getConnection fails on a first request; the placeholder is written into the field
			// itself.
			if (query == null) {
				query = "No Statement";
			}
			LOG.error(new StringBuilder()
					.append("JDBCJson Reader, SQLException, query ")
					.append(sqle.toString()).append(" - ").append(query)
					.toString());
			// The thrown message omits the query, which only the log line carries; a date
			// ParseException from addParams also arrives here, wrapped as SQLException.
			throw new InterfaceException("JDBCJson Reader, SQL Exception", sqle);
		} catch (Exception e) {
			if (query == null) {
				query = "No Statement";
			}
			LOG.error(new StringBuilder().append("JDBCJson Reader, Exception : ")
					.append(e.toString()).append(" - ").append(query)
					.toString());
			// Catches everything else, including JSONException for a missing parameter_N key and
			// ClassCastException from the int casts in addParams.
			throw new InterfaceException(new StringBuilder()
					.append("JDBCJson Reader, SQLException, query ")
					.append(query).toString(), e);
		} finally {
			Utils.closeResources(connection, pstmt, rset);
		}
	}

	private Object getObject(JSONArray jsonArray, Object object) {

		// has is checked first, so getString is never reached for a missing key; blank text counts
		// as absent.
		if (((JSONObject) object).has(CUSTOMCOMPONENTNAME)
				&& StringUtils.isNotBlank(((JSONObject) object)
						.getString(CUSTOMCOMPONENTNAME))) {

			JSONObject resultSetJson = new JSONObject();
			resultSetJson.put(STATICDATA, new JSONObject());
			resultSetJson.getJSONObject(STATICDATA).put(ITEMS, jsonArray);
			// For rows [{"id":1},{"id":2}] XML.toString repeats the array's tag per element,
			// giving <staticData><items><id>1</id></items><items><id>2</id></items></staticData>.
			return XML.toString(resultSetJson);
		}
		// Without a component name the rows go out as compact JSON text, e.g. [{"id":1}].
		return jsonArray.toString();

	}

	/**
	 * An option with no matching case binds nothing, so its query must need no parameters.
	 * setString binds each value's toString, so numbers arrive as their text; setInt casts the raw
	 * value, which needs it to be an Integer or fails with ClassCastException.
	 */
	private void addParams(String option, Object object, PreparedStatement pstmt) throws JSONException, SQLException {
		switch(option) {
		case CLIENT_DETAILS:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			break;
		case ACCOUNT_TYPE:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			break;
		case ALLIFSCCODELIST:
			// The number of placeholders bound depends on which keys are present, checked from the
			// longest form down: with parameter_4 and parameter_5, three strings and two ints;
			// else with parameter_3 and parameter_4, two strings and two ints; else with
			// parameter_2 and parameter_3, two strings and one int; otherwise two strings. A
			// request with keys 1 to 3 takes the third form and binds parameter_3 as an int.
			if(((JSONObject) object).has(PARAM_4) && ((JSONObject) object).has(PARAM_5)) {
				pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
				pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
				pstmt.setString(3, ((JSONObject) object).get(PARAM_3).toString());
				pstmt.setInt(4, (int)((JSONObject) object).get(PARAM_4));
				pstmt.setInt(5, (int)((JSONObject) object).get(PARAM_5));
			}else if(((JSONObject) object).has(PARAM_3) && ((JSONObject) object).has(PARAM_4)) {
				pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
				pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
				pstmt.setInt(3, (int)((JSONObject) object).get(PARAM_3));
				pstmt.setInt(4, (int)((JSONObject) object).get(PARAM_4));
			}else if(((JSONObject) object).has(PARAM_2) && ((JSONObject) object).has(PARAM_3)) {
				pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
				pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
				pstmt.setInt(3, (int)((JSONObject) object).get(PARAM_3));
			}
			else {
				pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
				pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			}
			break;
		case IFSCCODELIST:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			// Unlike the branch above, this case always binds four values, so all four keys must
			// exist and the last two must be Integers.
			pstmt.setInt(3, (int)((JSONObject) object).get(PARAM_3));
			pstmt.setInt(4, (int)((JSONObject) object).get(PARAM_4));
			break;
		case PACKAGES:
			// Binds only when both keys are present; otherwise nothing is bound, so the query text
			// must then work without parameters. The other cases that test has follow the same
			// rule.
			if(((JSONObject) object).has(PARAM_1) && ((JSONObject) object).has(PARAM_2)) {
				pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
				pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			}
			break;
		case PAYMENT_TYPE:
			if(((JSONObject) object).has(PARAM_1) && ((JSONObject) object).has(PARAM_2)) {
				pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
				pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			}
			break;
		case INTERFACE_CODE:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			break;
		case ENRICHMENT_FIELDS:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			break;
		case APPROVAL_LEVEL:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			break;
		case BENEFICIARY_CODE:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			break;
		case BENEFICIARY_ID:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			break;
		case ACCOUNT_NO:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			break;
		case PAYMENT_PAY_FROM:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			pstmt.setString(3, ((JSONObject) object).get(PARAM_3).toString());
			// Five keys are read without a has check, so a request missing any of them fails with
			// JSONException before the query runs.
			pstmt.setString(4, ((JSONObject) object).get(PARAM_4).toString());
			pstmt.setString(5, ((JSONObject) object).get(PARAM_5).toString());
			break;
		case PAYMENT_PACKAGES:
			if(((JSONObject) object).has(PARAM_1) && ((JSONObject) object).has(PARAM_2)) {
				pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
				pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			}
			break;
		case PAYMENT_PACKAGES_PAYMENT_TYPE_WISE:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			pstmt.setString(3, ((JSONObject) object).get(PARAM_3).toString());
			break;
		case PAYMENT_PRODUCT_CODES:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			break;
		case PAYMENT_PRODUCT_CODES_PAYMENT_TYPE_WISE:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			pstmt.setString(3, ((JSONObject) object).get(PARAM_3).toString());
			break;
		case PAYMENT_BENEFICIARY_CODES:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			pstmt.setString(3, ((JSONObject) object).get(PARAM_3).toString());
			pstmt.setString(4, ((JSONObject) object).get(PARAM_4).toString());
			pstmt.setString(5, ((JSONObject) object).get(PARAM_5).toString());
			// Placeholders 6 and 7 are bound only when parameter_2 matches a fixed literal,
			// ignoring case; for any other value the query must have exactly five placeholders.
			if(((JSONObject) object).get(PARAM_2).toString().equalsIgnoreCase("KOTAK")) {
				pstmt.setString(6, ((JSONObject) object).get(PARAM_6).toString());
				pstmt.setString(7, ((JSONObject) object).get(PARAM_7).toString());
			}
			break;
		case PAYMENT_CODE:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			break;
		case PAYMENT_RECEIVER_TYPES:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			pstmt.setString(3, ((JSONObject) object).get(PARAM_3).toString());
			pstmt.setString(4, ((JSONObject) object).get(PARAM_4).toString());
			pstmt.setString(5, ((JSONObject) object).get(PARAM_5).toString());
			pstmt.setString(6, ((JSONObject) object).get(PARAM_6).toString());
			break;
		case PAYMENT_LEI_CODES:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			pstmt.setString(3, ((JSONObject) object).get(PARAM_3).toString());
			pstmt.setString(4, ((JSONObject) object).get(PARAM_4).toString());
			pstmt.setString(5, ((JSONObject) object).get(PARAM_5).toString());
			pstmt.setString(6, ((JSONObject) object).get(PARAM_6).toString());
			break;
		case PAYMENT_ZERO_PROOF:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			break;
		case PAYMENT_PAY_TO:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			pstmt.setString(3, ((JSONObject) object).get(PARAM_3).toString());
			pstmt.setString(4, ((JSONObject) object).get(PARAM_4).toString());
			pstmt.setString(5, ((JSONObject) object).get(PARAM_5).toString());
			pstmt.setString(6, ((JSONObject) object).get(PARAM_6).toString());
			break;
		case CONFIDENTIAL_CHECKBOX:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			pstmt.setString(3, ((JSONObject) object).get(PARAM_3).toString());
			break;
		case BENE_ACCOUNTS_LIST:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			pstmt.setString(3, ((JSONObject) object).get(PARAM_3).toString());
			pstmt.setString(4, ((JSONObject) object).get(PARAM_4).toString());
			break;
		case MAX_EFFECTIVE_DATE:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			pstmt.setString(3, ((JSONObject) object).get(PARAM_3).toString());
			break;
		case HOLIDAY_DATES:
			if(((JSONObject) object).has(PARAM_1) && ((JSONObject) object).has(PARAM_2)) {
				pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
				pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			}
			break;
		case PAYMENTPRODUCTID:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			break;
		// Binds two strings, then parses parameter_3 and parameter_4 as dates and binds them as
		// SQL dates for placeholders 3 and 4.
		case "upcomingPayments":
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			// The pattern expects a day, a month abbreviation and a four-digit year separated by
			// hyphens; the month name is read in the default locale.
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
	         Date ud;
			try {
				ud = formatter.parse(((JSONObject) object).get(PARAM_3).toString());
				// Built from epoch milliseconds; as the pattern has no time, the time of day is
				// local midnight.
				java.sql.Date fromDate = new java.sql.Date(ud.getTime());
				pstmt.setDate(3, fromDate);
				ud = formatter.parse(((JSONObject) object).get(PARAM_4).toString());
				java.sql.Date toDate = new java.sql.Date(ud.getTime());
				pstmt.setDate(4, toDate);
			} catch (JSONException e) {
				LOG.error(e.getMessage());
				throw e;
			} catch (ParseException e) {
				LOG.error(e.getMessage());
				throw new SQLException("Invalid date parameter", e);
			}
			
			break;
		case REPAIR_REJECT_QUERY_CALL:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			pstmt.setString(3, ((JSONObject) object).get(PARAM_3).toString());
			pstmt.setString(4, ((JSONObject) object).get(PARAM_4).toString());
			pstmt.setString(5, ((JSONObject) object).get(PARAM_5).toString());
			break;

		case PAYMENT_FILE_FORMAT_CODE:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			pstmt.setString(3, ((JSONObject) object).get(PARAM_3).toString());
			break;
		case BENEFICIARY_FILE_FORMAT_CODE :
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			break;
		case "selectedDatePayments" :
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			pstmt.setString(3, ((JSONObject) object).get(PARAM_3).toString());
			break;
		case "clientPackagePayments" :
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			pstmt.setString(3, ((JSONObject) object).get(PARAM_3).toString());
			break;
        case FCM_BENE_DAILY_CONSUMPTION :
		    pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
            pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
		    break;
        case ENRICHMENT_FIELDS_BY_PACKAGE_ID:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
			break;
        case ACCOUNT_NUMBER_IFSC_CODE_PAIR:
			pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
			break;
        case FCM_PRODUCT_CODE_DETAILS:
        	pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
        break;    
        case ENRICHMENT_RADIO_FIELDS_DETAILS:
            pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
            pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
            pstmt.setString(3, ((JSONObject) object).get(PARAM_3).toString());
		break;
		case EXISTING_APPROVED_BENE_BY_CLIENT_CODE:
            pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
		break;
        case FCM_TOP_FETCH_AMOUNT:
            // These literal keys equal PARAM_1 and PARAM_2, so they follow the same numbering
            // rule; both values must be Integers.
            pstmt.setInt(1, (int) ((JSONObject) object).get("parameter_1"));
            pstmt.setInt(2, (int) ((JSONObject) object).get("parameter_2"));
		break;
        case FCM_TOP_FETCH_COUNT:
            pstmt.setInt(1, (int) ((JSONObject) object).get("parameter_1"));
            pstmt.setInt(2, (int) ((JSONObject) object).get("parameter_2"));
		break;
        case FCM_FAVOURITE:
            pstmt.setInt(1, (int) ((JSONObject) object).get("parameter_1"));
            pstmt.setInt(2, (int) ((JSONObject) object).get("parameter_2"));
            break;
        case FCM_ADHOC_BENE_VALIDATION:
        	pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
            pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
        break;
        case CUTTOFF_TIME_PRODUCT_TYPE:
        	pstmt.setString(1, ((JSONObject) object).get(PARAM_1).toString());
            pstmt.setString(2, ((JSONObject) object).get(PARAM_2).toString());
            pstmt.setString(3, ((JSONObject) object).get(PARAM_3).toString());
		break;
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#init()
	 */
	@Override
	public void init() {
		// Joins every value of jdbc.query with commas; with no property set, the field stays null
		// until a request supplies a query.
		query = StringUtils.join(getConfiguration().getStringArrayProperty(
				JDBC_QUERY), ",");
	}

	/**
	 * Parse the string to replace configured parameters.
	 * 
	 * @param t
	 *            Query to parse.
	 * @return The parsed query.
	 * @throws InterfaceException
	 *             if parameters are specified but cannot be parsed.
	 */
	public String parse(String t) throws InterfaceException {
		// Returns the text unchanged unless hasParameters is exactly "true".
		if (!"true".equals(getConfiguration().getProperty(HAS_PARAMETER))) {
			return t;
		}
		// The two configured names are collected in order, parameter_1 first; an unset slot adds
		// null, which the loop skips.
		Vector parameters = new Vector();
		parameters.add(getConfiguration().getProperty(PARAMETER_1));

		parameters.add(getConfiguration().getProperty(PARAMETER_2));

		// Substitution is sequential, so order matters when one name prefixes another: with names
		// A and AB, replacing $A first also rewrites the start of $AB.
		Iterator iterator = parameters.iterator();
		while (iterator.hasNext()) {
			String value = null;
			String key = (String) iterator.next();
			if (key != null) {
				if ("true".equals(getConfiguration().getProperty(
						IS_DYNAMIC_PARAMETER))) {
					// In dynamic mode the name is looked up in the environment, and a missing
					// entry stops parsing with InterfaceException.
					Object temp = getEnvironment().getEntry(key);
					if (temp == null) {
						throw new InterfaceException(new StringBuilder()
								.append("Environment entry: ").append(key)
								.append("undefined.").toString());
					}
					value = temp.toString();
				} else {
					// In static mode the name is inserted as is, so "$CLIENT" becomes "CLIENT".
					value = key;
				}
				key = new StringBuilder().append("$").append(key).toString();
				// Each pass searches again from the start and replaces one occurrence, so all
				// occurrences go: with CLIENT mapped to 42, "a=$CLIENT or b=$CLIENT" becomes "a=42
				// or b=42".
				for (int idx = t.indexOf(key); idx != -1; idx = t.indexOf(key)) {
					t = new StringBuilder().append(t.substring(0, idx))
							.append(value)
							.append(t.substring(idx + key.length(), t.length()))
							.toString();
				}
			}
		}
		return t;
	}

}

/*
 * Turns every row of a JDBC result set into a JSON object keyed by the lower-cased column name and
 * collects the objects into a JSON array in row order. Values are read according to the column's
 * SQL type. Strings and CLOBs are read as text and numerics as BigDecimal, except amount columns,
 * which are formatted with a currency. Dates are read as java.sql.Date, and binary columns become
 * byte arrays read through the pool's DB adapter. The caller's result set is advanced to its end
 * but not closed here.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.ByteArrayOutputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility class to convert a JDBC ResultSet to a JSON object
 * 
 * 
 */
public class JDBCJsonValues {

	private static final Logger LOG = LoggerFactory.getLogger(JDBCJsonValues.class);

	protected final static int BLOB_BUFFER_SIZE = 10000;

	/**
	 * The main method to convert a JDBC ResultSet to a JSON Array
	 * 
	 * @param rset
	 * @return one JSON object per row, keyed by lower case column name
	 * @throws Exception
	 */
	public JSONArray JDBCJsonValues(ResultSet rset) throws Exception {
		Object value = null;
		String name = null;
		JSONArray jsonArray = new JSONArray();

		try {

			ResultSetMetaData metaData = rset.getMetaData();
			int columnsNumber = metaData.getColumnCount();
			while (rset.next()) {
				JSONObject obj = new JSONObject();
				for (int i = 1; i <= columnsNumber; i++) {
					// name keeps the column name as reported for the BLOB read and the error log,
					// while column_name is the lower-cased key that is also used to read the
					// value.
					name = metaData.getColumnName(i);
					int type = metaData.getColumnType(i);
					String column_name = metaData.getColumnName(i).toLowerCase();
					switch (type) {

					case Types.NVARCHAR:
					case Types.CLOB:
						obj.put(column_name, rset.getString(column_name));
						break;
					case Types.NUMERIC:
					case Types.DECIMAL:
						// Columns amount and payment_amount become formatted strings. The currency
						// is INR unless payment_amount has a non-null Beneficiaries_currency in
						// the same row. If formatting throws, the error is logged and an empty
						// string is stored.
						if ("amount".equals(column_name) || "payment_amount".equals(column_name)) {
							String finalAmount = "";
							String strCurrencyValue = "INR";
							if ("payment_amount".equals(column_name) && rset.getString("Beneficiaries_currency") != null) {
								strCurrencyValue = rset.getString("Beneficiaries_currency");
							}
                            try {
                                finalAmount = ConvertTools.bigDecimalToAmountString(rset.getBigDecimal(column_name), strCurrencyValue, "en");
							} catch (Exception e) {
								LOG.error(e.getMessage());
							}
							obj.put(column_name, finalAmount);
						} else {
							obj.put(column_name, rset.getBigDecimal(column_name));
						}
						break;
					case Types.VARCHAR:
						obj.put(column_name, rset.getString(column_name));
						break;
					case Types.DATE:
					case Types.TIME:
					case Types.TIMESTAMP:

						// Values of all three types are read through getDate, so each is stored as
						// a java.sql.Date.
						obj.put(column_name, rset.getDate(column_name));
						break;
					case Types.BINARY:
					case Types.VARBINARY:
					case Types.LONGVARBINARY:
					case Types.BLOB:

						DBAdapter dbAdpater = PoolBrokerService.getDBAdapter();
						ByteArrayOutputStream output = new ByteArrayOutputStream();
						dbAdpater.retrieveBLOB(output, rset, name);
						value = output.toByteArray();
						obj.put(column_name, value);
						break;

					default:
						// Columns of other types are left out of the row object.
						LOG.warn(" JDBCJsonValues, unknown type : " + type + " for column : " + name);
						break;
					}

				}
				jsonArray.put(obj);
			}

			if (LOG.isDebugEnabled()) {
				LOG.debug("JDBCJsonValues ");
			}

			return jsonArray;

		} catch (Exception e) {
			// name holds the last column reached and value the last BLOB read, so the log points
			// at where reading stopped; the exception is rethrown unchanged.
			LOG.error("\n JDBCJsonValues : exception:  " + e.toString() + "; name/value" + name + "/" + value, e);
			throw e;
		}

	}

}

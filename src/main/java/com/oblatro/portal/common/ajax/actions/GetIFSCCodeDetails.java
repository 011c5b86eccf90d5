/*
 * Answers an AJAX request with bank details for an IFSC code as UTF-8 JSON. doPerform calls
 * populateIFSCCodeDetails, which looks up the upper-cased ifscCode parameter among GTP_PARAM_DATA
 * rows of parameter set P701. handleIFSCCodeDetails maps the matched row to a bank name, an
 * address of up to two lines and a city. A valid flag reports whether a row was found, and
 * doPerform sets no-cache headers before storing the JSON bytes as the template response.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.turbine.util.RunData;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class would retrieve the IFSC Code details
 */
public class GetIFSCCodeDetails extends AjaxAction {

	private static final Logger LOG = LoggerFactory
	.getLogger(GetIFSCCodeDetails.class);

	/**
	 * DB query to fetch parameter data for given keys
	 */

	private static final String SQL_GET_IFSC_CODE = "SELECT key_1, key_2, data_1, data_2, data_3 FROM GTP_PARAM_DATA where parm_id = ?  and key_1 = ?";


	@Override
	public void doPerform(RunData data) throws Exception {
		// On a match the object holds valid plus bankIFSCCode, bankName, bankAddressLine1,
		// bankAddressLine2 and city; otherwise it holds only valid.
		JSONObject json = populateIFSCCodeDetails(data);

		data.getResponse().setHeader("Cache-Control",
		"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires",
		"Mon, 26 Jul 1997 05:00:00 GMT");

		data.getTemplateInfo().setTemp(
		"xmlHttpRequestResponseContentType",
		"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
		json.toString().getBytes("UTF-8"));

	}

	/**
	 * Reads columns by position from SQL_GET_IFSC_CODE: 1 is key_1, 3 is data_1, 4 is data_2 and 5
	 * is data_3, and a SQL NULL in any of them becomes an empty string.
	 */
	private void handleIFSCCodeDetails(final JSONObject json, final ResultSet rset)
	throws JSONException, SQLException {
		final String bankIFSCCode = rset.getString(1)!=null? rset.getString(1).toString() : "";
		final String bankName= rset.getString(3)!=null? rset.getString(3).toString() : "";
		String addressLine1= rset.getString(4)!=null? rset.getString(4).toString() : "";
		String address1 = addressLine1;
		//Splitting the address into lines of at most 35 characters
		String addressLine2=null;
		if(address1.length()>35) {
			addressLine1=address1.substring(0,35);
			if(address1.length()>70) {
				addressLine2=address1.substring(35,70);
			}
			else {
				addressLine2=address1.substring(35);
			}
		}
		final String city= rset.getString(5)!=null? rset.getString(5).toString() : "";

		json.put("bankIFSCCode", bankIFSCCode);
		json.put("bankName", bankName);
		json.put("bankAddressLine1", addressLine1);
		// org.json removes a key when its value is null, so bankAddressLine2 is left out of the
		// JSON for addresses of 35 characters or fewer.
		json.put("bankAddressLine2", addressLine2);
		json.put("city", city);
	}

	private JSONObject populateIFSCCodeDetails(final RunData data)
	throws JSONException {

		final JSONObject json = new JSONObject();
		final String code = data.getParameters().getString("ifscCode");
		// Upper-casing makes the lookup ignore the case the user typed, so "abcd0001234" is
		// queried as "ABCD0001234".
		final String ifscCode = code.toUpperCase();

		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		boolean bValid = true;
		try {
			con = PoolBrokerService.getConnection();

			final String query = SQL_GET_IFSC_CODE;
			preparedStmt = con.prepareStatement(query);
			preparedStmt.setString(1, "P701");
			preparedStmt.setString(2, ifscCode);
			rset = preparedStmt.executeQuery();

			// Only the first matching row is read.
			if (rset.next()) {
				handleIFSCCodeDetails(json, rset);
			}
			else
			{
				bValid = false;
				LOG.error("Invalid IFSC Code Entered");
			}
			// If the database step throws before this point, "valid" is set to false in the catch block.
			json.put("valid", bValid);
			// The variable is set to null after closing, so the finally block does not receive a
			// statement that has already been closed.
			preparedStmt.close();
			preparedStmt = null;
		} catch (final Exception e) {
			LOG.error("Error retrieving IFSC code details", e);
			json.put("valid", false);
			new GTPException(null, "GETIFSCCodeDetails", e);
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
		return json;

	}

}

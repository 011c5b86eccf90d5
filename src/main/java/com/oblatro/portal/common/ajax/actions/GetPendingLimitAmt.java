/*
 * Answers an AJAX request with the total amount booked against one facility or limit reference in
 * transactions with the status codes written into the SQL. The request's option picks the
 * reference parameter. calculatePendingAmount builds one SUM query per product configured for the
 * user's company under parameter P751, joins them with UNION ALL, binds the same reference into
 * every placeholder and adds up the rows. The total goes as plain text into the template temp
 * values that carry the response, with headers that stop caching.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetPendingLimitAmt extends AjaxAction {

	private static final Logger LOG = LoggerFactory
			.getLogger(GetPendingLimitAmt.class);

	@Override
	public void doPerform(RunData rundata) throws Exception {

		final GTPUser user = (GTPUser) rundata.getUser();

		GTPSecurity.isCustomer(user);

		String option = rundata.getParameters().getString("option");
		// Stays zero when option is neither FACILITY nor LIMIT, so the response is then "0".
		BigDecimal pendingAmount = new BigDecimal(0);

		if ("FACILITY".equals(option)) {
			String facilityReference = rundata.getParameters().getString(
					"facility");
			pendingAmount = calculatePendingAmount(facilityReference, rundata);
		}
		if ("LIMIT".equals(option)) {
			String limitReference = rundata.getParameters().getString("limit");
			pendingAmount = calculatePendingAmount(limitReference, rundata);
		}

		rundata.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");

		rundata.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");

		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"text/html");
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				pendingAmount.toString());

	}

	@SuppressWarnings("unchecked")
	private BigDecimal calculatePendingAmount(String reference, RunData rundata)
			throws GTPException {
		final GTPUser user = (GTPUser) rundata.getUser();

		// The option is read again and passed to the query builder, which matches "facility"
		// ignoring case and treats every other value as a limit lookup.
		String option = rundata.getParameters().getString("option");
		int count = 0;
		StringBuilder query = new StringBuilder();
		ParameterKey pKey = new ParameterKey();
		pKey.setBrch_code("00001");
		pKey.setParm_id("P751");
		pKey.addKey("KEY_1", user.getCompany_abbv_name());
		List<ParameterData> paramDataList = null;
		paramDataList = ParameterData.retrieveAllParameterSet(pKey);
		// Each configured product adds one SELECT with exactly one placeholder; with two products
		// the text becomes SELECT ... UNION ALL SELECT ... and count ends at 2.
		for (ParameterData paramData : paramDataList) {
			String product = paramData.getKeys().getKey("KEY_2");
			if (query.length() > 0) {
				query.append(" UNION ALL ");
			}

			query.append(preparePendingLimitAmountQuery(product, option));
			count += 1;
		}
		BigDecimal pendingAmount = new BigDecimal(0);
		// With no configured products there is no query to run, so zero is returned without
		// opening a connection.
		if (count == 0) {
			return pendingAmount;
		}
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();

			pstmt = con.prepareStatement(query.toString());

			// SET THE NEEDED PARAMETERS

			for (int i = 1; i <= count; i++) {
				pstmt.setString(i, reference);
			}
			rset = pstmt.executeQuery();

			// Each SELECT groups by limit reference and may give several rows or none, and every
			// row's sum is added; a product with no matching bookings adds nothing.
			while (rset.next()) {
				pendingAmount = pendingAmount.add(rset.getBigDecimal(1));
			}

		}

		catch (Exception e) {
			GetPendingLimitAmt.LOG.error(
					"Error while Retriving Pending Bank Limit Amount", e);
			throw new IllegalStateException(
					"Error while Retriving Pending Bank Limit Amount", e);
		} finally {
			Utils.closeResources(con, pstmt, rset);
		}

		return pendingAmount;
	}

	private Object preparePendingLimitAmountQuery(String product, String option)
			throws GTPException {

		StringBuilder query = new StringBuilder();

		query
				.append("SELECT SUM(BOOKING_AMT) FROM ")
				.append("GTP_PRODUCT_LIMIT_TNX")
				.append(" lim JOIN ")
				.append(ProductFactory.getTransactionTableName(product))
				.append(
						" tnx ON lim.REF_ID = tnx.REF_ID AND lim.tnx_id = tnx.TNX_ID WHERE ");

		if ("facility".equalsIgnoreCase(option)) {
			query.append("lim.FACILITY_REFERENCE = ? ");

		}

		else {
			query.append("lim.LIMIT_REFERENCE = ? ");
		}

		query.append(" AND tnx.TNX_STAT_CODE =").append(
				"03").append(
				" AND  tnx.PROD_STAT_CODE in ( ").append(
				"02,03,08").append(")  ")
				.append(" GROUP BY lim.LIMIT_REFERENCE");

		return query;
	}

}

/*
 * Answers an AJAX lookup of transaction references. The first two characters of the "input"
 * parameter pick a product's transaction table, the first space-separated token is the reference
 * and an optional second token is an action code. With REQACT "D" it returns matching distinct
 * reference ids, sorted by REF_ID descending and capped by a configured limit; with "A" it returns
 * the lowest-TNX_ID transaction of one exact reference, plus a screen URL. Both queries are
 * limited to the user's company and to the user's entities, or to rows without an entity when the
 * user has none. The JSON reply is written in a finally block, so a failed query still answers,
 * just without result fields.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetrieveReferenceData extends AjaxAction {
	private static final Logger LOG = LoggerFactory
			.getLogger(RetrieveReferenceData.class);

	@Override
	public void doPerform(final RunData data) throws Exception {
		final GTPUser user = (GTPUser) data.getUser();
		final int companyId = user.getCompanyId();
		final JSONObject jsonSearchObj = new JSONObject();
		final JSONObject jsonSearchResults = new JSONObject();
		String tableName = null;
		PreparedStatement preparedStmt = null;
		Connection con = null;
		ResultSet rset = null;
		final StringBuilder query1 = new StringBuilder();
		final StringBuilder query2 = new StringBuilder();

		String actionCode = null;
		String screenUrl = null;
		String refId = null;
		boolean isValid = false;
		String productCode = null;
		ArrayList<String> products = new ArrayList<>();
		final ArrayList<String> myArray = new ArrayList<>();
		final ArrayList<String> refArrayList = new ArrayList<>();

		final String InputString = data.getParameters().getString("input");
		final String actionRequired = data.getParameters()
				.getString("REQACT");
		// The product code is the first two characters upper-cased, e.g. "lc0012 X" gives "LC";
		// input shorter than two characters is used unchanged, including its case.
		final String ProductInitial = (InputString.length() < 2) ? InputString
				: InputString.substring(0, 2).toUpperCase();
		// Collects the available product codes so the prefix is checked against them before it
		// becomes part of a table name.
		Iterator it = ProductFactory.getAvailableProductsIterator();
		
		while(it.hasNext()){
		    productCode = (String)it.next();
		    products.add(productCode);
		}
		// LC/SI and EL/SR share their transaction tables
		if (products.contains(ProductInitial)) {
			if (ProductInitial.equalsIgnoreCase("LC")
					|| ProductInitial.equalsIgnoreCase("SI")) {
				tableName = "GTP_PRODUCT_LC_TNX";
			} else if (ProductInitial.equalsIgnoreCase("EL")
					|| ProductInitial.equalsIgnoreCase("SR")) {
				tableName = "GTP_PRODUCT_EL_TNX";
			} else {
				// Any other listed product has its own table, e.g. prefix "BG" gives
				// GTP_PRODUCT_BG_TNX.
				tableName = new StringBuilder("GTP_PRODUCT_").append(ProductInitial).append("_TNX").toString();
			}
		} else {
			// tableName stays null here, and this status flag stays in the reply object that
			// either action branch later sends.
			jsonSearchObj.put("status", "INVALID");
		}
		if (StringUtils.isNotEmpty(ProductInitial)) {
			final String screen = new StringBuilder(ProductInitial).append("_SCREEN").toString();
			// The path comes from the technical resource keyed "<prefix>_SCREEN"; only the "A"
			// branch puts it in the reply.
			screenUrl = new StringBuilder("/screen/").append(TechnicalResourceProvider.getTechnicalResource(screen)).toString();
		}

		// Splits on spaces, e.g. "LC0012 AMEND" gives refId "LC0012" and actionCode "AMEND"; any
		// further tokens are ignored.
		final StringTokenizer st = new StringTokenizer(InputString, " ");
		while (st.hasMoreTokens()) {
			myArray.add(st.nextToken());
		}

		// Blank input gives an empty refId and a null actionCode.
		refId = myArray.isEmpty() ? "" : myArray.get(0);

		if (myArray.size() > 1) {
			actionCode = myArray.get(1);
		}

		// A table name cannot be a bind parameter, so it is appended as text; the entity filter
		// goes between this first half and the closing half.
		final String SQL_RETRIEVE_REFID_LIST1 = new StringBuilder("SELECT * FROM (SELECT DISTINCT REF_ID FROM ").append(tableName).append(" WHERE REF_ID LIKE ? AND COMPANY_ID = ?")
				.toString();
		// Rows are sorted inside the subquery before ROWNUM filters them, so the newest ids are
		// kept. Because the test is "<", a limit of 50 returns at most 49 ids.
		final String SQL_RETRIEVE_REFID_LIST2 = new StringBuilder(" ORDER BY REF_ID DESC) WHERE ROWNUM < ").append(DefaultResourceProvider.FCC_SEARCH_REFID_LOAD_LIMIT).toString();
		
		final String SQL_SELECTED_REFID_DATA1 = new StringBuilder("SELECT * FROM (SELECT REF_ID, TNX_ID, TNX_STAT_CODE, TNX_TYPE_CODE, SUB_PRODUCT_CODE FROM  ").append(tableName)
				.append(" WHERE REF_ID = ? AND COMPANY_ID = ?").toString(); 
		// Sorting before ROWNUM = 1 makes the single returned row the one with the lowest TNX_ID.
		final String SQL_SELECTED_REFID_DATA2 = " ORDER BY TNX_ID) WHERE ROWNUM = 1";

		if (!StringUtils.isEmpty(actionRequired)
				&& "D".equalsIgnoreCase(actionRequired)) {
			try {
				con = PoolBrokerService.getConnection();
				query1.append(SQL_RETRIEVE_REFID_LIST1);
				final List<Object> bindVariable = new ArrayList<>();
				// Every "*" becomes the SQL wildcard, e.g. "LC*12" becomes "LC%12". Without a star
				// a trailing "%" gives a prefix match, e.g. "LC12" becomes "LC12%". The
				// star-replaced value is what is echoed back as refID.
				if (refId.contains("*")) {
					refId = refId.replace("*", "%");
					bindVariable.add(refId);
				} else {
					bindVariable.add(new StringBuilder(refId).append("%").toString());
				}
				// Bind order must match the placeholders: the pattern, the company id, then one
				// value per entity.
				bindVariable.add(companyId);
				if (user.hasEntities()) {
					query1.append(" AND ENTITY IN (");
					// One placeholder per entity; each one is bound below to that entity's string
					// form, in list order.
					final String inPlaceHolders = Utils.preparePlaceHolders(user.getEntities().size());
					query1.append(inPlaceHolders);
					query1.append(")");
					for (int i = 0; i < user.getEntities().size(); i++) {
						bindVariable.add(user.getEntities().get(i).toString());
					}
				} else {
					// Users without entities only see rows whose entity is null.
					query1.append(" AND (entity IS NULL)");
				}
				query1.append(SQL_RETRIEVE_REFID_LIST2);
			    preparedStmt = con.prepareStatement(query1.toString());
			    Utils.bindValueToPreparedStatement(preparedStmt, bindVariable);
				rset = preparedStmt.executeQuery();
				while (rset.next()) {
					refArrayList.add(rset.getString(1));
				}
				// valid is true only when at least one reference matched.
				if (!refArrayList.isEmpty()) {
					isValid = true;
				}
				jsonSearchObj.put("REF_LIST", refArrayList);
				jsonSearchObj.put("productCode", ProductInitial);
				jsonSearchObj.put("valid", isValid);
				jsonSearchObj.put("actionCode", actionCode);
				jsonSearchObj.put("refID", refId);
			} catch (final Exception e) {
				// Only the message is logged; the finally block still sends whatever fields were
				// set before the failure.
				LOG.error(e.getMessage());
			} finally {
				Utils.closeResources(con, preparedStmt, rset);
				// No-cache headers and a past Expires date keep browsers from reusing lookup
				// results. The bytes are UTF-8, matching the declared content type.
				jsonSearchResults.put("responseData", jsonSearchObj);
				data.getResponse().setHeader(
						"Cache-Control",
						"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
				data.getResponse().setHeader("Expires",
						"Mon, 26 Jul 1997 05:00:00 GMT");
				data.getTemplateInfo().setTemp(
						"xmlHttpRequestResponseContentType",
						"application/json; charset=utf-8");
				data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
						jsonSearchResults.toString().getBytes("UTF-8"));
			}
		}

		else if (!StringUtils.isEmpty(actionRequired)
				&& "A".equalsIgnoreCase(actionRequired)) {
			try {
				con = PoolBrokerService.getConnection();
				query2.append(SQL_SELECTED_REFID_DATA1);
				final List<Object> bindVariable = new ArrayList<>();
				// Exact match: unlike the "D" branch there is no wildcard conversion, so a "*" is
				// compared literally.
				bindVariable.add(refId);
				bindVariable.add(companyId);
				if (user.hasEntities()) {
					query2.append(" AND ENTITY IN (");
					final String inPlaceHolders = Utils.preparePlaceHolders(user.getEntities().size());
					query2.append(inPlaceHolders);
					query2.append(")");
					for (int i = 0; i < user.getEntities().size(); i++) {
						bindVariable.add(user.getEntities().get(i).toString());
					}
				} else {
					query2.append(" AND (entity IS NULL)");
				}
				query2.append(SQL_SELECTED_REFID_DATA2);
			    preparedStmt = con.prepareStatement(query2.toString());
			    Utils.bindValueToPreparedStatement(preparedStmt, bindVariable);
				rset = preparedStmt.executeQuery();
				// Only the first row is read. When there is none, valid stays false and only the
				// echoed fields and screenUrl are sent.
				if (rset.next()) {
					isValid = true;
					jsonSearchObj.put("referenceID", rset.getString(1));
					jsonSearchObj.put("tnxID", rset.getString(2));
					jsonSearchObj.put("tnxStatCode", rset.getString(3));
					jsonSearchObj.put("tnxTypeCode", rset.getString(4));
					jsonSearchObj.put("subProdCode", rset.getString(5));
				}
				jsonSearchObj.put("valid", isValid);
				jsonSearchObj.put("productCode", ProductInitial);
				jsonSearchObj.put("actionCode", actionCode);
				jsonSearchObj.put("refID", refId);
				jsonSearchObj.put("screenUrl", screenUrl);
			} catch (final Exception e) {
				LOG.error(e.getMessage());
			} finally {
				Utils.closeResources(con, preparedStmt, rset);
				jsonSearchResults.put("responseData", jsonSearchObj);
				data.getResponse().setHeader(
						"Cache-Control",
						"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
				data.getResponse().setHeader("Expires",
						"Mon, 26 Jul 1997 05:00:00 GMT");
				data.getTemplateInfo().setTemp(
						"xmlHttpRequestResponseContentType",
						"application/json; charset=utf-8");
				data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
						jsonSearchResults.toString().getBytes("UTF-8"));
			}
		}
	}
}

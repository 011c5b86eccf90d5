/*
 * Builds the transaction history for one reference id as a JSON item store. A single outer-join
 * query reads the product's transaction table together with its type 01 cross-reference row, the
 * input and release users and the master record, keeping status codes 04 and 07 in release-time
 * order. Each row becomes an item with a reporting popup link, a localized type and status, a
 * formatted amount, HTML-encoded user names and, when the conditions allow, an action-required
 * link. Each row also adds an audit item, and the audit is recorded and saved after the loop. On
 * any error the JSON is returned without items, and the statement and connection are released in
 * finally.
 */
package com.oblatro.portal.treasury.product.fx.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.AbstractHistoryPortletFXPortals;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;

import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class ForeignExchangeListPortlet.
 */
public class ForeignExchangeListPortlet extends AbstractHistoryPortletFXPortals {

	/** LOGGER. */
	private static final Logger LOG = LoggerFactory
			.getLogger(ForeignExchangeListPortlet.class);

	/** root folder */
	public static final String LISTDEF_FOLDER = "treasury/listdef/customer/FX/";

	/**
	 * Gets the history jSON.
	 *
	 * @param data the data
	 * @param productCode the product code
	 * @return the history json
	 */
	@Override
	public JSONObject getHistoryJSON(final RunData data,final String productCode) {

		// The language is read before the try because the catch block also needs it.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		String refId = data.getParameters().getString("referenceid");
		// These are declared outside the try so the finally block can close and release them.
		Connection con = null;
		PreparedStatement stmt = null;
		
		final StringBuilder query = new StringBuilder();
		JSONObject tnxsJson = new JSONObject();
		try {
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			tnxsJson.put("identifier", "TNXID");
			tnxsJson.put("label", "TNXID");
			JSONArray tnxsArr = new JSONArray(); 		

			// These column names come from the product definition; when a product has none, the
			// literal null is selected so that the column positions stay fixed.
			String liabAmtLabel = ProductFactory.getTnxLiabAmtName(productCode) == null ? "null" : "inquiry."+ProductFactory.getTnxLiabAmtName(productCode);
			String curCodeLabel = ProductFactory.getTnxCurCodeName(productCode) == null ? "null" : "inquiry."+ProductFactory.getTnxCurCodeName(productCode);
			String companyLabel = ProductFactory.getCustomerName(productCode) == null ? "null" : "inquiry."+ProductFactory.getCustomerName(productCode);
			String counterpartyLabel = ProductFactory.getCounterpartyName(productCode) == null ? "null" : "inquiry."+ProductFactory.getCounterpartyName(productCode);
			
			// Columns are read by position below, so adding or reordering one here means
			// renumbering the getters. For example, 22 is the cross-ref type code, 23 the action
			// required code and 25 the value date.
			query.append("Select inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, ")
					.append("inquiry.sub_tnx_type_code, inquiry.tnx_stat_code, inquiry.prod_stat_code, ")
					.append("inquiry.tnx_id, inquiry.tnx_amt, inquiry.tnx_cur_code, ")
					.append(dbAdapter.nullValue("b.last_name", "' '")).append(", ")
					.append(dbAdapter.nullValue("b.first_name","' '")).append(", ")
					.append(dbAdapter.nullValue("d.last_name", "' '")).append(", ")
					.append(dbAdapter.nullValue("d.first_name","' '")).append(", ")
					.append(curCodeLabel).append(", ")
					.append(liabAmtLabel).append(", ")
					.append("inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, ")
					.append(companyLabel).append(",")
					.append(" ").append(counterpartyLabel)
					.append(", actionreq.child_tnx_id, actionreq.type_code, inquiry.action_req_code, master.prod_stat_code, inquiry.tnx_val_date");

			// The four opening parentheses nest the four outer joins, and each join that follows
			// closes one of them.
			query.append(" from ((((")
					.append(ProductFactory.getTransactionTableName(productCode))
					.append(" inquiry ");
			
			/* Get the cross-ref info of type 01 for the transaction */
			query.append(" left outer join ")
					.append("GTP_PRODUCT_CROSS_REF_TNX")
					.append(" actionreq on inquiry.product_code = actionreq.product_code ")
					.append(" and inquiry.ref_id = actionreq.ref_id ")
					.append(" and inquiry.tnx_id = actionreq.tnx_id ")
					.append(" and actionreq.type_code = '")
					.append("01")
					.append("')");
			
			
			// The user table is joined twice under different aliases, once for the inputter and
			// once for the releaser; nullValue in the select substitutes a blank for a missing
			// name.
			query.append(" left outer join ")
					.append("GTP_USER").append(" b on inquiry.inp_user_id = b.user_id) ");
			query.append(" left outer join ")
					.append("GTP_USER")
					.append(" d on inquiry.release_user_id = d.user_id) ");
			query.append(" left outer join ")
					.append(ProductFactory.getMasterTableName(productCode))
					.append(" master on inquiry.ref_id = master.ref_id) ");
			// The reference id and product code are placeholders, while the status codes are fixed
			// literals. The adapter rewrites the outer joins for the database before the statement
			// is prepared.
			query.append(" where inquiry.ref_id = ? ")
					.append(" and ( inquiry.tnx_stat_code  = '")
					.append("04").append("'")
					.append(" or inquiry.tnx_stat_code  = '")
					.append("07").append("')")
					.append(" and inquiry.product_code = ? ")
					.append(" order by release_dttm asc");		

			// prepare sql
			stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));
			// The binding order matches the placeholders: ref id first, then product code.
			stmt.setString(1, refId);
			stmt.setString(2, productCode);

			// execute query
			final ResultSet rset = stmt.executeQuery();
			// The counter gives each row a synthetic key for the TNXID identifier, for example
			// TNXID_0, then TNXID_1.
			int counter = 0;
			String subTnxTypeCodeValue = null;
			
			while (rset.next()) {
				Timestamp release_dttm = rset.getTimestamp(1);
				Timestamp bo_release_dttm = rset.getTimestamp(2);
				final String tnxTypeCode = rset.getString(3);
				final String subTnxTypeCode = rset.getString(4);
				final String prodStatCode = rset.getString(6);
				final String tnxId = rset.getString(7);
				final BigDecimal tnxAmt = rset.getBigDecimal(8);
				String tnxCurCode = rset.getString(9);
				final String linkType = rset.getString(22);
				final String actionReq = rset.getString(23);
				final Timestamp tnxValDate = rset.getTimestamp(25);

				// Transaction type 15 always shows the back-office release time; any other type
				// shows release_dttm unless it is null.
				final Timestamp time = !"15".equals(tnxTypeCode) && release_dttm != null ? release_dttm : bo_release_dttm;
				// Each name part is HTML-encoded before the two parts are joined with a
				// non-breaking space.
				final String inputUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString(10))))
						.append("&nbsp;").append(SecurityUtils.encodeHTML(rset.getString(11))).toString();
				final String releaseUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString(12))))
						.append("&nbsp;").append(SecurityUtils.encodeHTML(rset.getString(13))).toString();
				// A missing sub-type shows as a non-breaking space; otherwise its N003 decode is
				// shown.
				subTnxTypeCodeValue = subTnxTypeCode == null ? "&nbsp;" : Localization.getDecode(language, "N003", subTnxTypeCode);
				
				final String optionReporting = getOptionReporting(tnxTypeCode, prodStatCode);
				// An empty formatted amount becomes a non-breaking space, and the currency is then
				// blanked so that no currency shows without an amount.
				final String amt = ConvertTools.normalizeXML(tnxAmt, tnxCurCode,language).length() != 0 ? ConvertTools.normalizeXML(tnxAmt, tnxCurCode,language) : "&nbsp;";
				
				if("&nbsp;".equals(amt)){
					tnxCurCode = "";
				}

				final JSONObject tnxObj = new JSONObject();
				tnxObj.put("TNXID", new StringBuilder("TNXID_").append(counter++).toString());
				// The release time cell is an anchor that opens the reporting popup with the
				// option, product, filtered ref id and transaction id.
				tnxObj.put("RELEASE_DTTM",new A("javascript:oblatro.popup.showReporting('"+ optionReporting + "','" + productCode
						+ "','" + ConvertTools.filterString(refId) + "','" + ConvertTools.filterString(tnxId)
						+ "')").addElement(ConvertTools.normalizeXML(time, data)));
				String type = "";
				// This compares the decoded text, so only a language whose decode is exactly
				// "Takedown" shows the sub-type alone. Otherwise the N002 type decode is followed
				// by the sub-type.
				if (subTnxTypeCodeValue.equals("Takedown")) {
					type = subTnxTypeCodeValue;
				} else {
					type = new StringBuilder(String.valueOf(Localization.getDecode(language, "N002", tnxTypeCode))).append(' ').append(subTnxTypeCodeValue).toString();
				}
				tnxObj.put("TYPE", type);
				tnxObj.put("STATUS", Localization.getDecode(language, "N005", prodStatCode));
				tnxObj.put("CURCODE", SecurityUtils.encodeHTML(tnxCurCode));
				tnxObj.put("AMOUNT", amt);
				tnxObj.put("INP_USER",inputUser);
				tnxObj.put("RLS_USER", releaseUser);

				// check to make sure there is a value date, it is for today or forward, and there is an amount before showing the SI details
				final Calendar calendarValueDate = Calendar.getInstance();
				// Without a value date the calendar keeps the current time; the later null check
				// stops that from counting as today.
				if (tnxValDate != null) {
					calendarValueDate.setTime(tnxValDate);
				}
				// Both calendars are cut to midnight so the comparison is by day. For example, a
				// value date of today at 15:00 equals today and still qualifies.
				calendarValueDate.set(Calendar.HOUR_OF_DAY, 0);
				calendarValueDate.set(Calendar.MINUTE, 0);
				calendarValueDate.set(Calendar.SECOND, 0);
				calendarValueDate.set(Calendar.MILLISECOND, 0);

				final Calendar calendarToday = Calendar.getInstance();
				calendarToday.set(Calendar.HOUR_OF_DAY, 0);
				calendarToday.set(Calendar.MINUTE, 0);
				calendarToday.set(Calendar.SECOND, 0);
				calendarToday.set(Calendar.MILLISECOND, 0);

				// show action required icon based on action required code
				if (GTPSecurityCheck.hasPermission(data, "fx_ssi_access") && 
					actionReq != null && actionReq.length() != 0 && 
					"01".equals(linkType) &&
					tnxValDate != null && calendarValueDate.compareTo(calendarToday) >= 0 &&
					tnxAmt != null && tnxAmt.compareTo(new BigDecimal(0)) != 0){
					// Reached only when the user has fx_ssi_access, an action code is present, the
					// cross-ref type is 01, the value date is today or later and the amount is
					// non-zero. The link targets transaction type 13 for this ref and transaction
					// id.
					RequestParametersSet paramsActionCodeSet = new RequestParametersSet()
							.add(new RequestParameter("referenceid", refId))
							.add(new RequestParameter("tnxid", tnxId))
							.add(new RequestParameter("tnxtype", "13"));
					// Action code 12 on product LC or SI gets discrepant mode with the existing
					// option; every other case opens standing instructions.
					if("12".equals(actionReq)
							&& ("LC".equals(productCode) || "SI".equals(productCode))){
						paramsActionCodeSet.add(new RequestParameter("mode", "DISCREPANT"));
						paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
					}
					else{
						paramsActionCodeSet.add(new RequestParameter("option", "STANDING_INSTRUCTIONS"));
					}
					
					// The icon title is the N042 decode of the action code, and the link points
					// back to the screen named by the screenName parameter.
					tnxObj.put("ACTION_RQD",
							AnchorBuilder.newGETAnchor(
									new IMG(ImageResourceProvider.getImage("ACTIONREQUIRED")).setTitle(Localization.getDecode(language, "N042", actionReq)),
									data.getParameters().getString("screenName"), paramsActionCodeSet)
					);
				}
				// else no action required icon
				else{
					// A single space keeps the ACTION_RQD key present in every item.
					tnxObj.put("ACTION_RQD", " ");
				}
				
				tnxsArr.put(tnxObj);
				// Adds one audit item per returned row, keyed by ref id and transaction id under
				// product FX; an empty result adds none but is still audited as "Y".
				final AuditItem item = new AuditItem();
				item.getItem_id1().setValue(refId);
				item.getItem_id2().setValue(tnxId);
				item.getProduct_code().setValue("FX");
				item.getType().setValue("01");
				item.getResult().setValue("Y");
				item.getMaster().setValue("N");
				Audit.updateContext(data, item);
			}
			// Success is audited and saved only after every row is processed, so an exception
			// skips both.
			Audit.audit(data, "Y");
			Audit.saveContext(data);
			tnxsJson.put("items", tnxsArr);
		} catch (Exception e) {
			// The failing query text is included in the error, and the returned JSON then has no
			// items key.
			final GTPException gtpException = new GTPException(data,new StringBuilder("Inquiry FX History -").append(query.toString()).toString(), e);
			gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} finally {
			// Make sure to close
			// anything allocated
			if (stmt != null) {
				// A close failure is wrapped but not rethrown, so the connection is still
				// released.
				try {
					stmt.close();
				} catch (final Exception ee) {
					new GTPException(data, ee.toString(), ee);
				}
			}

			// Return the
			// connection to the
			// pool
			try {
				// The connection is released even when closing the statement failed.
				PoolBrokerService.releaseConnection(con);
			} catch (final Exception ee) {
				LOG.error(ee.toString(), ee);
			}
		}
		
		return tnxsJson;
	}

	/**
	 * Gets the listdef Root folder.
	 *
	 * @return String the listdef root folder
	 */
	@Override
	public String getListdefRootFolder() {
		// The parent portlet reads its FX list definitions from this folder.
		return LISTDEF_FOLDER;
	}
}

/*
 * Builds the transaction history of one reference as a JSON grid model with identifier and label
 * TNXID and an items array. The SQL takes product-specific table and column names from
 * ProductFactory. It joins the action-required cross reference, three user aliases and the master
 * table, then filters on reference, product and transaction status. Each row becomes an item
 * holding a reporting-popup link, localized type and status, a formatted amount, user names and an
 * optional action-required anchor. getOptionReporting is a hook that always yields FULL here.
 * Failures are swallowed, and whatever JSON has been built so far is returned.
 */
package com.oblatro.portal.common.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class AbstractHistoryPortletFXPortals extends AbstractHistoryPortlet {

	@Override public JSONObject getHistoryJSON(final RunData data, String productCode)
	{
		final String language = ((GTPUser)data.getUser()).getLanguage();
		final String refId = data.getParameters().getString("referenceid");
		Connection con = null;
		Statement stmt =null;
		StringBuilder query = new StringBuilder();
		JSONObject tnxsJson = new JSONObject();	
		
		try {
			con = PoolBrokerService.getConnection();
			final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

			tnxsJson.put("identifier", "TNXID");
			tnxsJson.put("label", "TNXID");
			JSONArray tnxsArr = new JSONArray();

			//Transaction amount
			final String liabAmtLabel = ProductFactory.getTnxLiabAmtName(productCode) == null
					? "null" : ("inquiry." + ProductFactory.getTnxLiabAmtName(productCode));

			//Transaction currency
			final String curCodeLabel = ProductFactory.getTnxCurCodeName(productCode)  == null
					? "null": ("inquiry." + ProductFactory.getTnxCurCodeName(productCode));

			// Company 
			final String companyLabel = ProductFactory.getCustomerName(productCode) == null
					? "null": ("inquiry." + ProductFactory.getCustomerName(productCode));

			// Counterparty
			final String counterpartyLabel = ProductFactory.getCounterpartyName(productCode)  == null
					? "null": ("inquiry." + ProductFactory.getCounterpartyName(productCode));

			// Each product-specific label is either an "inquiry." column or the literal null, so
			// the select list keeps fixed positions. Columns 16 and 17 are currency and liability
			// amount, 21 and 22 are company and counterparty, and 23 to 25 are read below as child
			// id, link type and action code.
			query.append("Select inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, ")
			.append("inquiry.sub_tnx_type_code, inquiry.tnx_stat_code, inquiry.prod_stat_code, ")
			.append("inquiry.tnx_id, inquiry.tnx_amt, inquiry.tnx_cur_code, ")
			.append(dbAdapter.nullValue("b.last_name", "' '")).append(", ")
			.append(dbAdapter.nullValue("b.first_name", "' '")).append(", ")
			.append(dbAdapter.nullValue("c.last_name", "' '")).append(", ")
			.append(dbAdapter.nullValue("c.first_name", "' '")).append(", ")
			.append(dbAdapter.nullValue("d.last_name", "' '")).append(", ")			
			.append(dbAdapter.nullValue("d.first_name", "' '")).append(", ")
			.append(curCodeLabel)
			.append(", ")
			.append(liabAmtLabel)
			.append(", inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, ") // extra parameters for screen items
			.append(companyLabel).append(", ").append(counterpartyLabel).append(", ")
			.append("actionreq.child_tnx_id, actionreq.type_code, inquiry.action_req_code, ")
			.append("master.prod_stat_code");

			// Five opening parentheses pair with the five left outer joins, and each join closes
			// one. The finished text is passed through dbAdapter.getQueryWithOuterJoins for
			// database-specific rewriting.
			query.append(" from ")
			.append("(")
			.append("(")
			.append("(")
			.append("(")
			.append("(")
			.append(ProductFactory.getTransactionTableName(productCode))
			.append(" inquiry ");

			// Only cross references of type 01 match, so child id and link type are null for
			// transactions without one.
			query.append(" left outer join ")
			.append("GTP_PRODUCT_CROSS_REF_TNX")
			.append(" actionreq on inquiry.product_code = actionreq.product_code ")
			.append(" and inquiry.ref_id = actionreq.ref_id ")
			.append(" and inquiry.tnx_id = actionreq.tnx_id ")
			.append(" and actionreq.type_code = '").append("01").append("')");

			// The user name columns are wrapped in nullValue, so a transaction with no matching
			// user yields ' ' rather than null.
			query.append(" left outer join ")
			.append("GTP_USER").append(" b on inquiry.inp_user_id = b.user_id) ");

			query.append(" left outer join ")
			.append("GTP_USER").append(" c on inquiry.ctl_user_id = c.user_id) ");

			query.append(" left outer join ")
			.append("GTP_USER").append(" d on inquiry.release_user_id = d.user_id) ");

			query.append(" left outer join ")
			.append(ProductFactory.getMasterTableName(productCode)).append(" master on inquiry.ref_id = master.ref_id) ");

			// The reference and product code go through prepareStringForQuery before being quoted
			// inline into the statement.
			query.append(" where inquiry.ref_id = '")
			.append(ConvertTools.prepareStringForQuery(refId)).append("'");

			// Only transactions with status code 04 or 07 are listed.
			query.append(" and ( inquiry.tnx_stat_code  = '")
			.append("04").append("'");

			query.append(" or inquiry.tnx_stat_code  = '")
			.append("07").append("')");
			query.append(" and inquiry.product_code ='")
			.append(ConvertTools.prepareStringForQuery(productCode)).append("'");
			// Rows are ordered by the second select column, bo_release_dttm.
			query.append(" order by 2 ");

			stmt = con.createStatement();
			ResultSet rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));
			// The counter produces synthetic ids TNXID_0, TNXID_1 and so on, matching the
			// identifier declared on tnxsJson.
			int counter = 0;
			// Create Items
			while(rset.next())
			{
				final Timestamp release_dttm = rset.getTimestamp(1);
				final Timestamp bo_release_dttm = rset.getTimestamp(2);
				final String tnxTypeCode = rset.getString(3);
				final String subTnxTypeCode = rset.getString(4);

				final String prodStatCode = rset.getString(6);
				final String tnxId = rset.getString(7);
				final BigDecimal tnxAmt = rset.getBigDecimal(8);
				String tnxCurCode = rset.getString(9);
				final String childId = rset.getString(23);
				final String linkType = rset.getString(24);
				final String actionReq = rset.getString(25);
				// Type 15 always shows the back-office release time. Other types show release_dttm
				// unless it is null; for example, type 01 with a null release_dttm falls back to
				// bo_release_dttm.
				final Timestamp time =  (!"15".equals(tnxTypeCode) && (release_dttm != null)) ? release_dttm : bo_release_dttm;
				// Each name part is HTML-encoded, then the two are joined with a non-breaking
				// space, giving last name, &nbsp;, first name.
				final String inputUser = SecurityUtils.encodeHTML(rset.getString(10))
				+ "&nbsp;" + SecurityUtils.encodeHTML(rset.getString(11));
				final String controlUser = SecurityUtils.encodeHTML(rset.getString(12))
				+ "&nbsp;" + SecurityUtils.encodeHTML(rset.getString(13));
				final String releaseUser = SecurityUtils.encodeHTML(rset.getString(14))
				+ "&nbsp;" + SecurityUtils.encodeHTML(rset.getString(15));
				final String subTnxTypeCodeValue = (subTnxTypeCode == null) ? "&nbsp;"
						: Localization.getDecode(language, "N003",
								subTnxTypeCode);
				final String optionReporting = getOptionReporting(tnxTypeCode, prodStatCode);
				// An empty formatted amount becomes &nbsp;, and the currency is then cleared so
				// the row shows neither value.
				final String amt = (ConvertTools.normalizeXML(tnxAmt,tnxCurCode, language).length() != 0
						? ConvertTools.normalizeXML(tnxAmt,tnxCurCode, language) : "&nbsp;");

				if("&nbsp;".equals(amt)){
					tnxCurCode = "";
				}


				JSONObject tnxObj = new JSONObject();
				tnxObj.put("TNXID", "TNXID_" + counter++);
				// The link opens the reporting popup with the option, product, filtered reference
				// and transaction id; its text is the chosen time, formatted.
				tnxObj.put("RELEASE_DTTM", (new A("javascript:oblatro.popup.showReporting('"
						+ optionReporting
						+ "','"
						+ productCode
						+ "','"
						+ ConvertTools.filterString(refId)
						+ "','"
						+ ConvertTools.filterString(tnxId) + "')")
						.addElement(ConvertTools.normalizeXML(time, data))));
				String type = "" ;
				// The match is on the decoded N003 text. When it reads "Takedown" it stands alone;
				// otherwise the N002 type decode is prefixed with a space.
				if(subTnxTypeCodeValue.equals("Takedown"))
					type = subTnxTypeCodeValue ;
				else
					type = Localization.getDecode(language, "N002",
							tnxTypeCode) + ' ' + subTnxTypeCodeValue;

				tnxObj.put("TYPE", type);
				tnxObj.put("STATUS", Localization.getDecode(language, "N005", prodStatCode));
				tnxObj.put("CURCODE", SecurityUtils.encodeHTML(tnxCurCode));
				tnxObj.put("AMOUNT", amt);
				tnxObj.put("INP_USER", inputUser);
				tnxObj.put("CTL_USER", controlUser);
				tnxObj.put("RLS_USER", releaseUser);

				// Actions Required column
		        if(GTPSecurityCheck.hasPermission(data, "fx_ssi_access") 
		        		&& actionReq != null && actionReq.length() != 0
		        		&& (childId == null || childId.length() == 0)
		        		&& "01".equals(linkType)) {
		        	
		        	// This branch needs fx_ssi_access, an action code, no child transaction and
		        	// link type 01. The anchor then targets transaction type 13 for this reference
		        	// and transaction.
		        	RequestParametersSet paramsActionCodeSet = new RequestParametersSet()
			        .add(new RequestParameter("referenceid", refId))
			        .add(new RequestParameter("tnxid", tnxId))
			        .add(new RequestParameter("tnxtype", "13"));
		        	
					// Action code 12 on LC or SI opens the discrepant flow on the existing
					// transaction; every other case opens standing instructions.
					if ("12".equals(actionReq) && ("LC".equals(productCode) || "SI".equals(productCode))) {
						paramsActionCodeSet.add(new RequestParameter("mode", "DISCREPANT"));
						paramsActionCodeSet.add(new RequestParameter("option", "EXISTING"));
					} else {
						paramsActionCodeSet.add(new RequestParameter("option", "STANDING_INSTRUCTIONS"));
					}
					
					// The icon's title is the N042 decode of the action code, and it links by GET
					// to the screen named in the screenName parameter.
					tnxObj.put("ACTION_RQD", AnchorBuilder.newGETAnchor(new IMG(ImageResourceProvider.getImage("ACTIONREQUIRED")).setTitle(
		 					Localization.getDecode(language, "N042", actionReq)),
		 					data.getParameters().getString("screenName"), paramsActionCodeSet));
		        } else {
		        	// A blank value keeps ACTION_RQD present on every item.
		        	tnxObj.put("ACTION_RQD", " ");
		        }

		        tnxsArr.put(tnxObj);
			}	
			
			// Items are attached only after the loop, so an exception leaves an object holding
			// only identifier and label.
			tnxsJson.put("items", tnxsArr);
		}catch (Exception e) {
			// The message carries the query text, and the ECS result is discarded, so the caller
			// only sees missing items.
			final GTPException gtpException = new GTPException(data, "Inquiry LC History -"+query.toString(), e);
			gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}finally{
			if (stmt != null){
				try{
					// Under JDBC, closing the statement also closes its open ResultSet.
					stmt.close();
				}
				catch (Exception ee){
					new GTPException(data,ee.toString(),ee);
				}
			}
			try{
				// This runs whether or not the query succeeded, so the pooled connection is handed
				// back each time.
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception ee){
				new GTPException(data,ee.toString(),ee);
			}
		}
		return tnxsJson;
		
	}


	/**
	 * Both arguments are ignored here. The returned option becomes the first argument of
	 * showReporting in every row's link.
	 */
	protected String getOptionReporting(final String tnxTypeCode, final String prodStatCode) {
		return "FULL";
	}

}

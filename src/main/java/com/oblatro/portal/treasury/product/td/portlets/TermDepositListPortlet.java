/*
 * Serves the term-deposit history list as JSON. The list data comes from the overridden
 * getHistoryJSON, which builds one SQL query over the product's transaction table, outer-joined to
 * the cross-reference, user and master tables. It runs the query and turns each row into an item
 * carrying HTML cells: a reporting popup link, a users-dialog button and an optional
 * action-required POST link. The remaining overrides pass straight to AbstractHistoryPortlet, and
 * inquiryTDHistory and inquiryTDThreadHistory call it with the product code fixed to "TD".
 */
package com.oblatro.portal.treasury.product.td.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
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

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class TermDepositListPortlet extends AbstractHistoryPortlet
{ 
	@Override
	public JSONObject getBankHistoryJSON(RunData data, String productCode) {
		
		return super.getBankHistoryJSON(data, productCode);
	}

	@Override
	public JSONObject getBankThreadHistoryJSON(RunData data, String productCode) {
		
		return super.getBankThreadHistoryJSON(data,productCode);
	}

	@Override
	public JSONObject getHistoryJSON(RunData data, String productCode) {
		// The session user's language drives every Localization decode and the amount and date
		// formatting in the rows below.
		final String language = ((GTPUser) data.getUser()).getLanguage();
			
		String refId = data.getParameters().getString("referenceid");
		Connection con = null;
		Statement stmt = null;
		// Declared outside the try so the catch block can put the SQL text into its error message.
		StringBuilder query = new StringBuilder();
		
		// Each item gets a unique TNXID key, which the identifier and label entries name.
		JSONObject tnxsJson = new JSONObject();
	    

		
		try
		{
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter(); 
			
			tnxsJson.put("identifier", "TNXID");
			tnxsJson.put("label", "TNXID");

			JSONArray tnxsArr = new JSONArray();
			
			// Each label becomes "inquiry.<column>" or the literal null, so the select list always
			// has the same column count and positions; for example, columns 14 and 15 stay in
			// place even for a product with no liability amount column.
			String liabAmtLabel = ProductFactory.getTnxLiabAmtName(productCode) == null ? "null" : "inquiry." + ProductFactory.getTnxLiabAmtName(productCode);
			String curCodeLabel = ProductFactory.getTnxCurCodeName(productCode) == null ? "null" : "inquiry." + ProductFactory.getTnxCurCodeName(productCode);
			String companyLabel = ProductFactory.getCustomerName(productCode) == null ? "null" : "inquiry." + ProductFactory.getCustomerName(productCode);
			String counterpartyLabel = ProductFactory.getCounterpartyName(productCode) == null ? "null" : "inquiry." + ProductFactory.getCounterpartyName(productCode);
			
			String amtField = null;
			 // Column 8 holds total_net_amt for IN and IP and tnx_amt for every other product, so
			 // the loop can always read the amount at index 8.
			 if("IN".equals(productCode) ||"IP".equals(productCode))
			{
				
				amtField = "inquiry.total_net_amt";
				}
			else
			{
				 amtField = "inquiry.tnx_amt";
			}
			query.append("Select inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, ");
			query.append("inquiry.sub_tnx_type_code, inquiry.tnx_stat_code, inquiry.prod_stat_code, ");
			query.append("inquiry.tnx_id, ").append(amtField).append(", inquiry.tnx_cur_code, ");
			// Columns 10 to 13 hold the inputter and releaser names, each passed through the
			// adapter's nullValue with a blank literal as the second argument.
			query.append(dbAdapter.nullValue("inputter.last_name", "' '")).append(", ");
			query.append(dbAdapter.nullValue("inputter.first_name", "' '")).append(", ");
			query.append(dbAdapter.nullValue("releaser.last_name", "' '")).append(", ");
			query.append(dbAdapter.nullValue("releaser.first_name", "' '")).append(", ");
			query.append(curCodeLabel).append(", ").append(liabAmtLabel).append(", inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, ");			
			query.append(companyLabel).append(", ").append(counterpartyLabel).append(", ");
			query.append("actionreq.child_tnx_id, actionreq.type_code, inquiry.action_req_code, master.prod_stat_code,inquiry.inp_dttm");
			
			// Add claim reference for SI and BG
			query.append(productCode.equals("SI") 
					|| productCode.equals("BG")?", inquiry.claim_reference":"");
			query.append(productCode.equals("TM")?", inquiry.baseline_stat_code"
																				+ ", inquiry.message_type"
																				+ ", inquiry.report_type ":"");
			
			// The four opening parentheses match the closing parenthesis after each join, so the
			// joins nest left to right.
			query.append(" from ((((").append(ProductFactory.getTransactionTableName(productCode)).append(" inquiry ");
			// The type_code '01' test sits in the ON clause, so transactions without such a link
			// still appear, with nulls in columns 21 and 22.
			query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" actionreq ")
				.append("on inquiry.product_code = actionreq.product_code ")
				.append("and inquiry.ref_id = actionreq.ref_id ")
				.append("and inquiry.tnx_id = actionreq.tnx_id ")
				.append("and actionreq.type_code = '").append("01").append("')");
			query.append(" left outer join ").append("GTP_USER").append(" inputter on inquiry.inp_user_id = inputter.user_id) ");
			query.append(" left outer join ").append("GTP_USER").append(" releaser on inquiry.release_user_id = releaser.user_id) ");
			query.append(" left outer join ").append(ProductFactory.getMasterTableName(productCode)).append(" master on inquiry.ref_id = master.ref_id) ");
			// refId is escaped here for SQL; the same value goes through filterString where it is
			// written into JavaScript.
			query.append(" where inquiry.ref_id = '").append(ConvertTools.prepareStringForQuery(refId)).append("'");


			// EA accepts status 04 or 11 and other products accept only 04, and all of them also
			// accept 07. The parenthesis opened here is closed at the 07 test, so the OR stays
			// inside the ref_id and product_code conditions.
			if("EA".equalsIgnoreCase(productCode))
			{
				query.append(" and ( inquiry.tnx_stat_code  in ( '").append("04").append("','").append("11").append("')");
			}
			else
			{
				query.append(" and ( inquiry.tnx_stat_code  = '").append("04").append("'");
			}
			query.append(" or inquiry.tnx_stat_code  = '").append("07").append("')");
			query.append(" and inquiry.product_code ='").append(ConvertTools.prepareStringForQuery(productCode)).append("' ");
			// Sorts by bo_release_dttm (column 2) and then by releaser last name (column 12).
			query.append(" order by 2, 12");
			
			stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));
			// Produces keys TNXID_0, TNXID_1 and so on, in result order.
			int counter = 0;
			
			while (rset.next()) 
			{
				Timestamp bo_release_dttm = rset.getTimestamp(2);
				String tnxTypeCode = rset.getString(3);
				String subTnxTypeCode = rset.getString(4);
				String prodStatCode = rset.getString(6);
				String tnxId = rset.getString(7);
				BigDecimal tnxAmt = rset.getBigDecimal(8);
				String tnxCurCode = rset.getString(9);
				String linkType = rset.getString(22);
				String actionReq = rset.getString(23);
				String inputUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString(10)))).append("&nbsp;")
					.append(SecurityUtils.encodeHTML(rset.getString(11))).toString();
				String releaseUser = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(rset.getString(12)))).append("&nbsp;")
					.append(SecurityUtils.encodeHTML(rset.getString(13))).toString();				
				// A sub type code decodes to a parenthesised label such as "(X)", and a null code
				// gives a non-breaking space.
				String subTnxTypeCodeValue = (subTnxTypeCode == null ? "&nbsp;" : 
								new StringBuilder("(").append(Localization.getDecode(language, "N003", subTnxTypeCode)).append(")").toString());
				String optionReporting = getOptionReporting(tnxTypeCode, prodStatCode);
				// An empty formatted amount is replaced by &nbsp; so the cell is never blank.
				String amt = ConvertTools.normalizeXML(tnxAmt, tnxCurCode, language).length() != 0 ? ConvertTools
						.normalizeXML(tnxAmt, tnxCurCode, language) : "&nbsp;";
				JSONObject tnxObj = new JSONObject();
				
				tnxObj.put("TNXID", new StringBuilder("TNXID_").append(counter++).toString());
				// The release-date cell is a link that passes the reporting option, product code,
				// filtered refId and tnxId to the reporting popup.
				tnxObj.put("RELEASE_DTTM", new A("javascript:oblatro.popup.showReporting('"+optionReporting+"','"+productCode+"','"+ConvertTools.filterString(refId)+"','"+ConvertTools.filterString(tnxId)+"')")
						.addElement(ConvertTools.normalizeXML(bo_release_dttm, data)));
  				tnxObj.put("TYPE", new StringBuilder(String.valueOf(Localization.getDecode(language,"N002",tnxTypeCode))).append(' ').append(subTnxTypeCodeValue).toString());
				tnxObj.put("STATUS", Localization.getDecode(language,"N005",prodStatCode));
				tnxObj.put("CURCODE",SecurityUtils.encodeHTML(tnxCurCode));
				tnxObj.put("AMOUNT",amt);
				tnxObj.put("INP_USER", inputUser);
				tnxObj.put("RLS_USER", releaseUser);
				// Column 26 exists only for SI, BG and TM, because the select list added it only
				// for them.
				if(productCode.equals("SI")
						|| productCode.equals("BG"))
				{
					// Add claim reference
					String claimRef = rset.getString(26);
					tnxObj.put("EVENT_REF", claimRef);
				} 
				else if(productCode.equals("TM")) 
				{
					String baselineStatCode = rset.getString(26);
					tnxObj.put("TMA_STATUS", (baselineStatCode==null?"":Localization.getDecode(language, "N301", baselineStatCode)));
					
					String messageType = rset.getString(27);
					tnxObj.put("MESSAGE_TYPE", Localization.getDecode(language, "N300", messageType));
					
					String reportType = rset.getString(28);
					tnxObj.put("REPORT_TYPE", (reportType==null?"":Localization.getDecode(language, "N304", reportType)));
				}
				
				// Collects the actions cell HTML: the users button, two non-breaking spaces, then
				// the action-required link when its condition holds.
				final StringBuilder actions = new StringBuilder();

				final A userAnchor =
					new A()
						.addElement(new IMG(ImageResourceProvider.getImage("USERS_BUTTON")).setTitle(Localization.getGTPString(language, "USERS")));
				userAnchor.setClass("usersButton");
				final String typeOfTnx =
					new StringBuilder(String.valueOf(Localization.getDecode(language, "N002", tnxTypeCode))).append(' ').append(subTnxTypeCodeValue)
						.toString();
				// Builds a JavaScript object literal as text; it is the first argument of
				// showTransactionUsersDialog.
				final String parameterSet = "{" + "refId" + ":'" + ConvertTools.filterString(refId) + "'," + "tnxId" + ":'" + ConvertTools.filterString(tnxId)
					+ "'," + "tnxType" + ":'" + typeOfTnx + "'}";
				userAnchor
					.addAttribute(
						"onclick",
						new StringBuilder("oblatro.showTransactionUsersDialog(")
							.append(parameterSet)
							.append(",'")
							.append(productCode)
							.append("','")
							.append(Localization.getGTPString(language, "USERS"))
							.append("');").toString());
				actions.append(userAnchor);
				actions.append("&nbsp;");
				actions.append("&nbsp;");
				
				// Action required link for child transactions with a non-zero amount
				if(actionReq != null && 
						actionReq.length() != 0 && 
						"01".equals(linkType) && 
						tnxAmt != null && 
						(tnxAmt.compareTo(new BigDecimal(0)) != 0)) {
					// EA sends only referenceid and tnxid; other products also send tnxtype 13.
					RequestParametersSet paramsActionCodeSet = new RequestParametersSet();
					if(productCode.equalsIgnoreCase("EA")){
		    			 paramsActionCodeSet = 
		    					 new RequestParametersSet()
		    					 .add(new RequestParameter("referenceid", refId))
		    					 .add(new RequestParameter("tnxid", tnxId));
		    		}	 else {	    		
		    			paramsActionCodeSet = 
		    					 new RequestParametersSet()
		    					 .add(new RequestParameter("referenceid", refId))
		    					 .add(new RequestParameter("tnxid", tnxId))
		    					 .add(new RequestParameter("tnxtype", "13"));
		    		
		    		}
					// Action codes 80, 81 and 82 add option STANDING_INSTRUCTIONS to the POST
					// parameters.
					if("80".equals(actionReq)
							|| "81".equals(actionReq)
							|| "82".equals(actionReq)) {
						paramsActionCodeSet.add(new RequestParameter("option", new StringBuilder("STANDING_INSTRUCTIONS").toString()));
					}
					// The POST target is the screenName parameter of the current request.
					actions.append(AnchorBuilder.newPOSTAnchor(
							new IMG(ImageResourceProvider.getImage("ACTIONREQUIRED")).setTitle(Localization.getDecode(language, "N042",actionReq)),
							data.getParameters().getString("screenName"),
							paramsActionCodeSet));
				}	    	
				
				// org.json's append wraps the value in a JSONArray when the key is absent, so
				// ACTION_RQD holds a one-element array rather than a string.
				tnxObj.append("ACTION_RQD",actions.toString());
				tnxsArr.put(tnxObj);
				
			}
				// items is set only after every row has been converted; a failure in the loop
				// leaves it unset.
				tnxsJson.put("items", tnxsArr);	
		}		
		catch (Exception e) 
		{
			// The exception is wrapped and rendered but not rethrown, so the caller still receives
			// tnxsJson with whatever keys were put before the failure.
			GTPException gtpException = new GTPException(data, "Inquiry Certificate of Deposit History -" + query.toString(), e);
			gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		finally 
		{
			// Closing the statement also closes its result set under JDBC. The connection is then
			// returned to the pool, and errors from either step are wrapped but never thrown.
			if (stmt != null) {
				try {
					stmt.close();
				}
				catch (Exception ee) {
					new GTPException(data, ee.toString(), ee);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception ee) {
				new GTPException(data, ee.toString(), ee);
			}
		}
		return tnxsJson;
	}
	
	/**
	 * This folder is the value getListdefRootFolder returns.
	 */
	public static final String LISTDEF_FOLDER = "treasury/listdef/customer/TD/";
	
	@Override
	public String getListdefRootFolder() {	
		
		return LISTDEF_FOLDER;
	}

	@Override
	public JSONObject getThreadHistoryJSON(RunData data, String productCode) {
		
		return super.getThreadHistoryJSON(data, productCode);
	}

	@Override
	public ElementContainer inquiryHistory(RunData data, String productCode) {
		
		return super.inquiryHistory(data, productCode);
	}

	/**
	 * Fixes the product code to TD for the base history rendering; the next method does the same
	 * for the thread history.
	 */
	public ElementContainer inquiryTDHistory(RunData data){
		return super.inquiryHistory(data, "TD");
	}
	
	public ElementContainer inquiryTDThreadHistory(RunData data){
		return super.inquiryThreadHistory(data, "TD");
	}

	
	/**
	 * Returns FULL for any arguments. The value is inserted into every release-date link, and a
	 * subclass may override this protected method.
	 */
	protected String getOptionReporting(String tnxTypeCode, String prodStatCode) {
		String optionReporting = "FULL";
		return optionReporting;
	}	
}

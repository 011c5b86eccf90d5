/*
 * Reports whether an amendment warning should be shown. It queries the product status codes of
 * matching transactions for a company, product code and reference, and answers with
 * {"showWarningBene":true} when any row has status "31", or with an empty object otherwise. The
 * query runs on a pooled connection that is released in the finally block, and any failure during
 * the query is rethrown as GTPException.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class GetAmendmentWarning extends AjaxAction {

	@Override
	public void doPerform(RunData data) throws Exception {
		
		JSONObject json = showWarningForAmendment(data);
		
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",json.toString().getBytes("UTF-8"));
		
	}
	
	private JSONObject showWarningForAmendment(RunData data) throws GTPException{
		boolean setWarnig = false;
		int companyId = data.getParameters().getInt("companyId");
		String productCode = data.getParameters().getString("productCode");
		String refId = data.getParameters().getString("refId");
		JSONObject jsonObj = new JSONObject();
		int parameterIndex=1;
		StringBuffer query = new StringBuffer();
		query.append("Select a.prod_stat_code");
		query.append(" from GTP_PRODUCT_LC_TNX a ");
		query.append(" where a.company_id = ?")
			 .append(" and a.product_code = ?")
			 .append(" and a.ref_id = ?")		
			 .append(" and a.tnx_type_code = ?")
			 .append(" and a.tnx_stat_code = ?")
			 .append(" and a.prod_stat_code IN (?,?,?)");

		 Connection con = null;
		 PreparedStatement stmt = null;
		 ResultSet rset = null;
		try{
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setInt(parameterIndex++, companyId);
			stmt.setString(parameterIndex++, productCode);
			stmt.setString(parameterIndex++, refId);
			// transaction type code, transaction status code, then the product status codes
			stmt.setString(parameterIndex++, "03");
			stmt.setString(parameterIndex++, "04");
			stmt.setString(parameterIndex++, "31");
			stmt.setString(parameterIndex++, "01");	
			stmt.setString(parameterIndex, "08");
 
			rset = stmt.executeQuery();
		
			while(rset.next()){
				// The flag turns true at the first row whose status is "31" and stays true for the
				// remaining rows, so the answer depends only on whether any such row was returned.
				if(setWarnig || "31".equals(rset.getString(1))){
					setWarnig=true;
				}else {
					setWarnig=false;
				}
			}
			if(setWarnig){
				jsonObj.put("showWarningBene", true);
			}
		}catch (Exception e){
			throw new GTPException(data, "Error while checking multiple amendments." ,e);	
		}finally{
			try{
				if(stmt!=null){
					try{
						stmt.close();
					}catch (Exception ee){
						// The exception is created but not thrown, so a failure on close does not
						// replace the result or an exception already in flight.
						new GTPException(data, "Error while checking multiple amendments.",ee);	
					}
				}
				// The connection is handed back to the pool even when closing the statement fails,
				// because that failure is caught first.
				PoolBrokerService.releaseConnection(con);
			}catch (Exception eee){
				new GTPException(data, "Error while checking multiple amendments.",eee);
			}
		}	
		return jsonObj;
	}

}

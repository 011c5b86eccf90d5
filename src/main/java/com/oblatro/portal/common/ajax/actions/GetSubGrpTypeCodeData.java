/*
 * Looks up the long description stored for a sub-group type value and returns it to an AJAX caller
 * as JSON. doPerform reads the request parameter and passes it to getCode, which queries the
 * code-data table under a fixed code id and the default language. The answer is wrapped as
 * {"items":{"long_desc":...}}. Database errors are only logged, and the caller then receives an
 * empty description.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetSubGrpTypeCodeData extends AjaxAction 
{
	private static final Logger LOG = LoggerFactory.getLogger(GetSubGrpTypeCodeData.class);

	/**
	 * Returns the Long Desc of the Data.
	 */

	public static String getCode(String subgroup_type_Value) 
	{
		Connection con = null;
		PreparedStatement preparedStmt = null; 
		ResultSet rset = null;
		// This initial value is the result whenever the loop below never assigns.
		String long_desc="";
		try 
		{
			con = PoolBrokerService.getConnection();
			StringBuilder query=new StringBuilder();
			query.append("SELECT LONG_DESC FROM ").append("GTP_CODE_DATA").append(" where CODE_ID = ? and CODE_VAL = ? and LANGUAGE=?");
			preparedStmt=con.prepareStatement(query.toString());
			preparedStmt.setString(1,"C055");
			preparedStmt.setString(2,subgroup_type_Value);
			preparedStmt.setString(3,DefaultResourceProvider.LANGUAGE);
			rset=preparedStmt.executeQuery();
			// If several rows match, each one overwrites the last, so the final row's value is
			// returned.
			while(rset.next())
			{
				long_desc=rset.getString("LONG_DESC");
			}
		}catch(SQLException exc) {
			LOG.error(new StringBuilder("SQL Exception occured while Fetching the Code Data.").append(exc.getMessage()).toString());
		}catch (Exception e) 
		{
			LOG.error(new StringBuilder("Unable to fetch the Code Data.").append(e.getMessage()).toString());
		}
		finally
		{
			// The result set and statement are closed before the connection goes back to the pool.
			// Each close has its own try, so one failing close does not skip the later steps.
			if(rset != null){
				try {rset.close();} catch (SQLException exc) {
					LOG.error(new StringBuilder("Error in closing the resultset").append(exc.getMessage()).toString());
				}
			}
			if(preparedStmt != null){
				try {preparedStmt.close();} catch (SQLException exc) {
					LOG.error(new StringBuilder("Error in closing the Prepared Statement").append(exc.getMessage()).toString());
				}
			}
			try {
				// Runs even when getConnection failed and con is still null.
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				LOG.error(new StringBuilder("Error in releasing the connection").append(exc.getMessage()).toString());
			}
		}
		return long_desc;
	}
	@Override
	public void doPerform(RunData data) 
			throws Exception 
			{
		JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONArray = new JSONObject();
		String subgrp_type_Value = data.getParameters().getString("subGrp_type_Value");
		if (LOG.isDebugEnabled())LOG.debug("Fetching the Code Data for Liquidity Frequency");
		String subgroup_type_Desc = getCode(subgrp_type_Value);
		itemsJSONArray.put("long_desc",subgroup_type_Desc);
		resultJSON.put("items",itemsJSONArray);
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		// The content type and the UTF-8 bytes are passed to the template layer through temp keys
		// rather than written to the response directly.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
		"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				resultJSON.toString().getBytes("UTF-8"));

			}
}

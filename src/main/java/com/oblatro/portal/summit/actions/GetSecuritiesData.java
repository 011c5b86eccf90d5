/*
 * Returns, as JSON, the security rows of one company from GTP_PARAM_DATA, narrowed by optional
 * request filters. The company comes from the "company" parameter, after an access check against
 * the session user, or else from the user's own company. The query is assembled step by step, and
 * each filter value goes into a list whose order matches the "?" placeholders. Each result row
 * becomes an item with SEC_ID, CURRENCY, TYPE, SUBTYPE, ISSUER and COUNTRY. Errors are recorded
 * through GTPException and not rethrown, so a JSON string is returned in every case.
 */
package com.oblatro.portal.summit.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.resources.Parameters;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Retrieves the securities data from the GTP_PARAM_DATA table based on the request filters.
 */

public class GetSecuritiesData extends AjaxAction {
	/**
	 * Writes the securities data as JSON into the request response.
	 * @param data rundata for this request
	 * @throws Exception
	 **/
	@SuppressWarnings("unchecked")
	@Override
	public void doPerform(RunData data) throws Exception
	{
		ParameterParser	params			= data.getParameters();
		
		// getSecurities handles its own exceptions, so this always gets a JSON string to store.
		String			jsonString		= getSecurities(data, params);
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonString);
	}
	
	private String getSecurities(RunData data, ParameterParser params){
		// Get session user details
		GTPUser user = (GTPUser) data.getUser();

		params.getString("fields");
		data.getParameters().getString("option");
		String ORDER_COL = data.getParameters().getString("order_col");
		String ORDER_TYPE = data.getParameters().getString("order_type");
		data.getParameters().getString("resetformname");
		data.getParameters().getString("resetfields");
		
		// Get the filter values
		String security_id = params.getString("security_id");
		// For each filter, null, empty or "*" means that column is not filtered.
		String currency = params.getString("currency");
		String type = params.getString("type");
		String sub_type = params.getString("sub_type");
		String issuer = params.getString("issuer");
		String country = params.getString("country");
		params.getString("mp_name");
		
		Connection		con			= null;
		Statement		stmt		= null;
		StringBuffer	query 		=  new StringBuffer();
		List<String>	values		= new ArrayList<String>();
		
		JSONObject jsonParentObject = new JSONObject();

		try {
			jsonParentObject.put("identifier", "SEC_ID");
			jsonParentObject.put("label", "SEC_ID");

			JSONArray jsonParentArray = new JSONArray();

			// company from the request, otherwise the user's company
			String companyAbbvName;
			// When the company parameter is present, the company is looked up by that name and
			// checked below. Without it, the user's own company id is used with no check.
			if (data.getParameters().getString("company") != null)
				companyAbbvName = data.getParameters().getString("company");
			else
				companyAbbvName = user.getCompany();
			// get company id using company name
			int companyId = user.getCompanyId();
			if (data.getParameters().getString("company") != null) {
				GTPSecurity.getCompany(companyAbbvName);
				// This id replaces the user's own company id for the query.
				companyId = GTPSecurity.getCompany(companyAbbvName).getIdAsInt();
				// only the user's own company, or a customer of the user's bank
				if (!GTPSecurityCheck.checkSystemFeaturesContext(String.valueOf(companyId), user))
					throw new GTPException("The user id " + user.getId() + " has no access to the securities of the company " + companyAbbvName);
			}
			
			// The connection is released in the finally block whether or not the query succeeds.
			con = PoolBrokerService.getConnection();
			
			
			query.append("Select key_1, key_2, key_3, key_4, key_5, key_6, key_7, "
					+ "key_8, key_9, key_10, data_2, data_3 "); 
			query.append(" from "); 
			query.append("GTP_PARAM_DATA");
			query.append(" where ");
			// The company id is an int, so it is written straight into the SQL text. Every string
			// value from the request is bound through a placeholder instead.
			query.append( "company_id = '").append(companyId).append("'");
			query.append(" and parm_id = ?");
			// The values list must match the placeholders in order. For example, security_id
			// "ABC", currency "*" and type "EQ" give "parm_id = ? and key_1 = ? and key_5 = ?"
			// with values [SECURITY_PARAMETER, "ABC", "EQ"].
			values.add(Parameters.SECURITY_PARAMETER);
			// append filter criteria
			
			if(security_id != null && security_id.length()!=0 && !"*".equals(security_id)){
				query.append(" and key_1 = ?");
				values.add(security_id);
			}

			if(currency != null && currency.length()!=0 && !"*".equals(currency)){
				query.append(" and key_4 = ?");
				values.add(currency);
			}
			if(type != null && type.length()!=0 && !"*".equals(type)){
				query.append(" and key_5 = ?");
				values.add(type);
			}
			if(sub_type != null && sub_type.length()!=0 && !"*".equals(sub_type)){
				query.append(" and key_6 = ?");
				values.add(sub_type);
			}
			if(issuer != null && issuer.length()!=0 && !"*".equals(issuer)){
				query.append(" and key_7 = ?");
				values.add(issuer);
			}
			if(country != null && country.length()!=0 && !"*".equals(country)){
				query.append(" and key_8 = ?");
				values.add(country);
			}
			
			//add order by and order type
			if (ORDER_COL != null && !"".equals(ORDER_COL) && ORDER_COL.matches("\\w+")) {
				// A column name cannot be a bind parameter, so it is concatenated only when it
				// consists solely of letters, digits or underscores.
				query.append(" order by ").append(ORDER_COL);
			}

			// The direction is accepted only as asc or desc, in any letter case.
			if (ORDER_TYPE != null && !"".equals(ORDER_TYPE) && ORDER_TYPE.matches("(?i)asc|desc")) {
				query.append(" ").append(ORDER_TYPE);
			}
			
	        PreparedStatement pstmt	= con.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	        // Kept in stmt so the finally block can close it.
	        stmt		= pstmt;
	        for (int i = 0; i < values.size(); i++) {
	        	// JDBC parameter indexes start at 1, hence i + 1.
	        	pstmt.setString(i + 1, values.get(i));
	        }
	        ResultSet	rset		= pstmt.executeQuery();
	        
			// retrieve the securityId, Currency, Type, sub type, Issuer, country
	        while(rset.next()){
	        	// Positions follow the select list: 1 is key_1 and 4 to 8 are key_4 to key_8.
	        	String rSecurityId = rset.getString(1); 
	        	String rCurrency = rset.getString(4); 
	        	String rType = rset.getString(5); 
	        	String rSubType = rset.getString(6); 
	        	String rIssuer = rset.getString(7); 
	        	String rCountry = rset.getString(8); 
	        	JSONObject jsonObj = new JSONObject();
	        	
	        	jsonObj.put("SEC_ID", ConvertTools.filterNull(rSecurityId));
	        	jsonObj.put("CURRENCY", ConvertTools.filterNull(rCurrency));
	        	jsonObj.put("TYPE", ConvertTools.filterNull(rType));
	        	jsonObj.put("SUBTYPE", ConvertTools.filterNull(rSubType));
	        	jsonObj.put("ISSUER", ConvertTools.filterNull(rIssuer));
	        	jsonObj.put("COUNTRY", ConvertTools.filterNull(rCountry));	
	        	jsonParentArray.put(jsonObj);
	        		        	
	        }
	        
	        // Items are attached only after the whole result set has been read. After an earlier
	        // exception the returned JSON has identifier and label but no items.
	        jsonParentObject.put("items", jsonParentArray);
	        
		}catch(Exception e)
		{
			// Built, not thrown; the method goes on to return whatever JSON was assembled.
			new GTPException(data, e.toString(), e);
		}
		finally 
		{
			try
			{	
				if (stmt!=null)
					try
					{
						stmt.close ();
					}
					catch (Exception e)
					{
						new GTPException(data, e.toString(), e);
					}
				// The inner try around close() means a failed close still reaches the connection
				// release.
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception e)
			{
				new GTPException(data, e.toString(), e);
			}
			
		}
		
		return jsonParentObject.toString();
	}
}

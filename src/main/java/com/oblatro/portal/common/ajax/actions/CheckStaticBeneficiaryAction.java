/*
 * Answers an AJAX check on a counterparty beneficiary's proprietary ID type for users whose
 * company type is "03", and returns the result as JSON. doPerform resolves the user's company ID
 * and passes it to fillJSONWithBusinessContext. That method runs up to two queries on one pooled
 * connection. The first is either a duplicate check or a lookup of the stored type, chosen by
 * which request parameters are present. The second is a count that sets markAsDisabled when the
 * beneficiary's stored type already appears as an ID/type pair in GTP_PRODUCT_IO_TNX or
 * GTP_PRODUCT_EA_TNX. The "items" object is then serialised into template temp storage.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLSyntaxErrorException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckStaticBeneficiaryAction  extends  AjaxAction 
{
	private final static Logger LOG = LoggerFactory.getLogger(CheckStaticBeneficiaryAction.class);
	/**
	 * The separator is wrapped in single quotes so that, placed between the two column names in
	 * concatValues, it becomes an SQL string literal rather than an identifier.
	 */
	private final static String CONFIGURED_PROPRIETARY_ID_SEPARATOR = new StringBuilder("'").append(
		DefaultResourceProvider.TMA_PROPRIETARY_ID_SEPARATOR).append("'").toString();
	private final static String PRTRY_ID_TYPE_COLUMN_NAME = "PRTRY_ID_TYPE";
	private final static String MARK_AS_DISABLED_JSON_KEY = "markAsDisabled";
	private final static String IS_DUPLICATE_JSON_KEY = "isDuplicate";
	private final static String SELECT_PRTRY_ID_TYPE_FROM = "SELECT " + PRTRY_ID_TYPE_COLUMN_NAME + " FROM ";
	private final static String FROM = " FROM ";
	private final static String AND_OPERATOR = " AND ";
	private final static String OR_OPERATOR = " OR ";
	/**
	 * The trailing ")" closes the subquery opened by PRTRY_ID_TYPE_IN_SELECT, so each "IN (SELECT"
	 * fragment must be followed by one of these two WHERE strings.
	 */
	private final static String WHERE_BUYER_PROPRIETARY_ID_AND_TYPE_IS_NOT_NULL = " WHERE BUYER_PROPRIETARY_ID IS NOT NULL AND BUYER_PROPRIETARY_ID_TYPE IS NOT NULL )";
	private final static String WHERE_SELLER_PROPRIETARY_ID_AND_TYPE_IS_NOT_NULL = " WHERE SELLER_PROPRIETARY_ID IS NOT NULL AND SELLER_PROPRIETARY_ID_TYPE IS NOT NULL )";
	/**
	 * Reads the stored type for a beneficiary abbreviation (parameter 1) across every type '03'
	 * company that shares the owner of the given company (parameter 2).
	 */
	private final static String SQL_SELECT_PRTRY_ID_TYPE_FROM_GTP_MASTER_BENEFICIARY = SELECT_PRTRY_ID_TYPE_FROM + "GTP_MASTER_BENEFICIARY WHERE ABBV_NAME = ? AND PRTRY_ID_TYPE IS NOT NULL AND "
		+ " COMPANY_ID IN (SELECT COMPANY_ID FROM GTP_COMPANY WHERE OWNER_ID = (SELECT OWNER_ID FROM GTP_COMPANY WHERE COMPANY_ID = ?) AND TYPE = '03') ";
	/**
	 * Finds any other beneficiary (different abbreviation) in the same owner's type '03' companies
	 * that already uses the requested type; any row means a duplicate.
	 */
	private final static String SQL_SELECT_PRTRY_ID_TYPE_FOR_DUPLICACY_CHECK = SELECT_PRTRY_ID_TYPE_FROM + "GTP_MASTER_BENEFICIARY WHERE ABBV_NAME <> ? AND PRTRY_ID_TYPE = ? AND "
		+ " COMPANY_ID IN (SELECT COMPANY_ID FROM GTP_COMPANY WHERE OWNER_ID = (SELECT OWNER_ID FROM GTP_COMPANY WHERE COMPANY_ID = ?) AND TYPE = '03') ";
	/**
	 * Unlike the two owner-wide queries, this count is limited to the single given company; the
	 * transaction-table condition is appended after it at run time.
	 */
	private final static String SQL_SELECT_COUNT_FROM_GTP_MASTER_BENEFICIARY = "SELECT COUNT(*) FROM GTP_MASTER_BENEFICIARY WHERE ABBV_NAME = ? AND PRTRY_ID_TYPE IS NOT NULL AND " + " COMPANY_ID = ? ";
	private final static String PRTRY_ID_TYPE_IN_SELECT = " " + PRTRY_ID_TYPE_COLUMN_NAME + " IN (SELECT ";

	/**
	 * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
	 */
	@Override
	public void doPerform(RunData data) throws Exception 
	{
		GTPUser user = (GTPUser) data.getUser();
		JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONArray = new JSONObject();
		// Stays null unless the user's company type is "03" and the lookup succeeds; a null ID
		// makes fillJSONWithBusinessContext skip every query, so "items" is sent empty.
		String companyID = null;
		
		try
		{
			if(user.getCompanyType().equals("03"))
			{
				GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name(), "03");
				companyID = company.getIdAsString();
			}
		}
		catch(CompanyNotFoundException e)
		{
			// The lookup failure is only logged, so the request still receives an empty "items"
			// answer instead of an error.
			GTPException.log("Failed to get the Company ID. ", e);
		}
		
		fillJSONWithBusinessContext(itemsJSONArray, companyID, data);
		
		resultJSON.put("items", itemsJSONArray);
		// No-cache headers plus an Expires date in the past stop the browser from reusing an
		// earlier check result.
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
    	data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType","application/json; charset=utf-8");
		// The JSON is handed to the template as UTF-8 bytes under temp keys rather than written to
		// the response stream here.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));
	}
	
	/**
	 * Fill JSONObject with result of Query.
	 */
	private void fillJSONWithBusinessContext(JSONObject itemsJSONArray, String companyID, RunData data) throws Exception 
	{
		Connection con = null;
		StringBuilder query = new StringBuilder();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String cptyName = data.getParameters().getString("cpty_abbv_name");
		String prtryIdType = data.getParameters().getString("prtry_id_type");
		DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
		// Each list is passed to concatValues to build database-specific SQL for ID + quoted
		// separator + ID type, so the joined value can be matched against stored PRTRY_ID_TYPE
		// values.
		List<String> mergeSellerPrtryIdType = new ArrayList<String>();		
		mergeSellerPrtryIdType.add("SELLER_PROPRIETARY_ID");
		mergeSellerPrtryIdType.add(CONFIGURED_PROPRIETARY_ID_SEPARATOR);
		mergeSellerPrtryIdType.add("SELLER_PROPRIETARY_ID_TYPE");
		List<String> mergeBuyerPrtryIdType = new ArrayList<String>();
		mergeBuyerPrtryIdType.add("BUYER_PROPRIETARY_ID");
		mergeBuyerPrtryIdType.add(CONFIGURED_PROPRIETARY_ID_SEPARATOR);
		mergeBuyerPrtryIdType.add("BUYER_PROPRIETARY_ID_TYPE");
		
		try
		{
			con = PoolBrokerService.getConnection();
			query.setLength(0);
			
			// A blank company ID skips all queries, but the connection has already been taken and
			// is still released in finally.
			if(StringUtils.isNotBlank(companyID))
			{
				// Both parameters give the duplicate check, a name alone gives the type lookup,
				// and a type alone or neither goes straight to the count query.
				if(StringUtils.isNotBlank(cptyName) && StringUtils.isNotBlank(prtryIdType))
				{
					query.append(SQL_SELECT_PRTRY_ID_TYPE_FOR_DUPLICACY_CHECK);
					
					stmt = con.prepareStatement(query.toString());
					
					stmt.setString(1, cptyName);
					stmt.setString(2, prtryIdType);
					stmt.setString(3, companyID);
					
					rset = stmt.executeQuery();
					
					// Because the SQL already requires PRTRY_ID_TYPE = ? with a non-blank value,
					// any returned row sets isDuplicate true.
					if(rset != null && rset.next() && StringUtils.isNotBlank(rset.getString(PRTRY_ID_TYPE_COLUMN_NAME)))
					{
								itemsJSONArray.put(IS_DUPLICATE_JSON_KEY, true);
					}
					else
					{
								itemsJSONArray.put(IS_DUPLICATE_JSON_KEY, false);
					}
				}
				else if(StringUtils.isNotBlank(cptyName))
				{
					query.append(SQL_SELECT_PRTRY_ID_TYPE_FROM_GTP_MASTER_BENEFICIARY);
					
					stmt = con.prepareStatement(query.toString());
					
					stmt.setString(1, cptyName);
					stmt.setString(2, companyID);
					
					rset = stmt.executeQuery();
					
					if(rset != null && rset.next())
					{
						// Only the first row is used and the query has no ORDER BY, so if several
						// companies hold the beneficiary, the type returned depends on database
						// order; with no row the key is left out.
						itemsJSONArray.put("prtryIdType", rset.getString(PRTRY_ID_TYPE_COLUMN_NAME));
					}
				}
				
				// The first statement is closed here because the variables are reused for the
				// count query, and finally closes only what they last hold.
				if (rset != null)
				{
					rset.close();
					rset = null;
				}
				if (stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				query.setLength(0);
				// The count query takes the form "... COMPANY_ID = ? AND ( PRTRY_ID_TYPE IN
				// (seller concat FROM IO) OR (buyer concat FROM IO) OR (seller concat FROM EA) OR
				// (buyer concat FROM EA) )". The bracket opened next and closed after the last
				// subquery keeps the ORs inside the AND.
				query.append(SQL_SELECT_COUNT_FROM_GTP_MASTER_BENEFICIARY);
				query.append(AND_OPERATOR);
				query.append("(");
				query.append(PRTRY_ID_TYPE_IN_SELECT);
				query.append(dbAdapter.concatValues(mergeSellerPrtryIdType));
				query.append(FROM);
				query.append("GTP_PRODUCT_IO_TNX");
				query.append(WHERE_SELLER_PROPRIETARY_ID_AND_TYPE_IS_NOT_NULL);
				query.append(OR_OPERATOR);
				query.append(PRTRY_ID_TYPE_IN_SELECT);
				query.append(dbAdapter.concatValues(mergeBuyerPrtryIdType));
				query.append(FROM);
				query.append("GTP_PRODUCT_IO_TNX");
				query.append(WHERE_BUYER_PROPRIETARY_ID_AND_TYPE_IS_NOT_NULL);
				query.append(OR_OPERATOR);
				query.append(PRTRY_ID_TYPE_IN_SELECT);
				query.append(dbAdapter.concatValues(mergeSellerPrtryIdType));
				query.append(FROM);
				query.append("GTP_PRODUCT_EA_TNX");
				query.append(WHERE_SELLER_PROPRIETARY_ID_AND_TYPE_IS_NOT_NULL);
				query.append(OR_OPERATOR);
				query.append(PRTRY_ID_TYPE_IN_SELECT);
				query.append(dbAdapter.concatValues(mergeBuyerPrtryIdType));
				query.append(FROM);
				query.append("GTP_PRODUCT_EA_TNX");
				query.append(WHERE_BUYER_PROPRIETARY_ID_AND_TYPE_IS_NOT_NULL);
				query.append(")");

				stmt = con.prepareStatement(query.toString());

				// If cpty_abbv_name was absent, this binds null; ABBV_NAME = NULL matches no row,
				// so the count is 0 and markAsDisabled is false.
				stmt.setString(1, cptyName);
				stmt.setString(2, companyID);

				rset = stmt.executeQuery();
				
				if(LOG.isDebugEnabled())
				{
					LOG.debug(new StringBuilder("Executed query: ").append(query.toString()).toString());
				}

				if(rset != null && rset.next()) 
				{ 
					// Any match (for example, a count of 2 from an IO and an EA transaction)
					// disables the record, because its stored type is already used in a
					// transaction.
					if(rset.getInt(1) > 0) 
					{     
							itemsJSONArray.put(MARK_AS_DISABLED_JSON_KEY, true);
					}
					else 
					{     
							itemsJSONArray.put(MARK_AS_DISABLED_JSON_KEY, false);
					}
				} 
			}
		}
		catch(SQLSyntaxErrorException syntaxErrorException)
		{
			itemsJSONArray.put(MARK_AS_DISABLED_JSON_KEY, true);
			/*
			 * If the Query is Invalid then the record will be markAsDisabled = true
			 */
			LOG.error(new StringBuilder("Query in context: ").append(query.toString()).toString(), syntaxErrorException);
		}
		catch (Exception e)
		{
			// Any other failure, including a failed connection, is only logged; keys already put
			// stay in the answer and markAsDisabled may be absent.
			GTPException.log("Unable to get the connection.", e);
		}
		finally
		{
			try
			{
				if (rset != null)
				{
					rset.close();
				}
				if (stmt != null)
				{
					stmt.close();
				}

				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc)
			{
				GTPException.log("Unable to release the connection.", exc);
			}
		}
	}
}

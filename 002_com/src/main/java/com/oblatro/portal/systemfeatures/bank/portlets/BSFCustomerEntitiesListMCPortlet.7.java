package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet that builds, among others, the JSON data for the bank authorisation,
 * customer account and bank list screens.
 */
@Deprecated
public class BSFCustomerEntitiesListMCPortlet extends ActionPortlet 
{
	private static final Logger LOG = LoggerFactory.getLogger(BSFCustomerEntitiesListMCPortlet.class);
	
	private static String SCREEN_NAME = "";


	/**
	 * Get the bank authorisation list
	 * 
	 * @param data
	 * @return JSONObject that contains the list
	 */
	public JSONObject getBankAuthorizationJSON(RunData data)
	{
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		
		StringBuilder query = new StringBuilder();
		
		String language = ((GTPUser)data.getUser()).getLanguage();
		String orderCol	= data.getParameters().getString("order_col");
		String orderType	= data.getParameters().getString("order_type");
		String searchProductCode = data.getParameters().getString("product_code");
		String companyAbbvName = data.getParameters().getString("company", null);
		
		// Only plain column references and sort directions may reach the ORDER BY clause
		if (orderCol != null && !orderCol.matches("[A-Za-z0-9_.,]*"))
		{
			orderCol = null;
		}
		if (orderType != null && !"".equals(orderType)
				&& !"asc".equalsIgnoreCase(orderType.trim()) && !"desc".equalsIgnoreCase(orderType.trim()))
		{
			orderType = null;
		}
		
		JSONObject jsonData = new JSONObject();
		
		try
		{
			GTPCompany bankCompany = null;
        
	        bankCompany = GTPSecurity.getCompany(companyAbbvName, "01");
	        con = PoolBrokerService.getConnection();
	        query = new StringBuilder();
	        query.append("Select matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.lmt_amt, ").append(" matrix.tnx_type_code, matrix.entity, matrix.wild_card_ind,").append(" matrix.amt_type, matrix.sequential, level1.role_id, level1.order_number, role.rolename ");
			query.append(" from ").append("GTP_MATRIX").append(" matrix, ").append("GTP_MATRIX_ROLE").append(" level1, ").append("GTP_ROLE").append(" role ");
			query.append(" where matrix.company_id = ").append(bankCompany.getIdAsInt()).append(" and matrix.matrix_id = level1.matrix_id ").append(" and level1.role_id = role.role_id");
			
			if (StringUtils.isNotEmpty(searchProductCode) )
			{
				query.append(" and UPPER(matrix.product_code) like '");
				query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*', '%').toUpperCase()));
				query.append("%' ");
			}
			if( orderCol != null && !"".equals(orderCol))
			{
				query.append(" order by ");
				query.append(orderCol);
			}
			if( orderType != null && !"".equals(orderType))
			{
				query.append(" ");
				query.append(orderType);
			}
			if ((( orderCol == null ) || "".equals(orderCol)) && (( orderType == null ) || "".equals(orderType)))
			{
				query.append(" order by 4, 1, 11 " + " asc ");
			}
			// Scrollable result set: rows of the next matrix are stepped back with previous()
			stmt =
					con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
			rset = stmt.executeQuery(query.toString());
			
			RequestParametersSet paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "BANK_AUTHORISATION_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"))
			.add(new RequestParameter("company", "%"));
			
			
			RequestParametersSet paramsDeleteSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DELETE_FEATURES"))
			.add(new RequestParameter("option", "BANK_AUTHORISATION_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"))
			.add(new RequestParameter("company", "%"));
			
			
		
			
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
			GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
			((GTPUser)data.getUser()).getEntities());
			
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
			GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
			((GTPUser)data.getUser()).getEntities());
			
			jsonData.put("identifier", "ID");
			jsonData.put("label", "ID");
			
			JSONArray arr = new JSONArray();
			Integer matrixId;
			String product_code, isoCode, tnxType, role, sequential, roles;
			BigDecimal lmtAmt;
			while (rset.next())
			{
				matrixId = new Integer(rset.getInt(1));
				product_code = rset.getString(2);
	            isoCode = rset.getString(3);
	            lmtAmt = rset.getBigDecimal(4);
	            tnxType = rset.getString(5);
	            rset.getString(6);
	            sequential = rset.getString(9);
				role = rset.getString(12);
				roles = role;
				String separator = ",  ";
		        if (!StringUtils.isEmpty(sequential) && "Y".equalsIgnoreCase(sequential))
		        {
		            separator = "  =>  ";
		        }
				
				while (rset.next() && rset.getInt(1) == Integer.parseInt(matrixId.toString()) )
			    {
					roles += separator + rset.getString(12);
			    }
				if (!rset.isAfterLast() 
						&& !rset.isFirst() 
						&& rset.getInt(1) != Integer.parseInt(matrixId.toString()))
			    {
					rset.previous();
			    }
				String tnxTypeDecode = tnxType;
				if( tnxType != null )
		        {
					tnxTypeDecode = com.oblatro.portal.common.localization.Localization.getDecode(language, "N002", tnxType);
		        }
				
				
				
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "BANK_AUTHORISATION_MAINTENANCE"))
				.add(new RequestParameter("featureid", matrixId.toString()))
				.add(new RequestParameter("company", companyAbbvName));
				
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "BANK_AUTHORISATION_MAINTENANCE"))
				.add(new RequestParameter("featureid", matrixId.toString()))
				.add(new RequestParameter("company", companyAbbvName));
				
				StringBuilder messageDelete = new StringBuilder();
				if (null != tnxTypeDecode)
					messageDelete.append(tnxTypeDecode).append(" / ");
				messageDelete.append(product_code).append(" / ").append(roles);
				
				A anchorDelete = new A()
				.setHref("javascript:oblatro.confirmDelete('" + messageDelete.toString() + "',"
					+ AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet) + ')').addElement(aDelete);
				
				StringBuilder actions = new StringBuilder();
				if (canModify)
				{
					actions.append(anchorModify);
				}
				if (canDelete)
				{
					actions.append(anchorDelete);
				}
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ID", matrixId);
				extraJSONProperties.put("TYPE", com.oblatro.portal.common.localization.Localization.getDecode(language, "C071", tnxType));
				extraJSONProperties.put("PRODUCTCODE", product_code);
				extraJSONProperties.put("ROLE", roles);
				extraJSONProperties.put("CURCODE", isoCode);
				extraJSONProperties.put("AMOUNT", ConvertTools.normalizeXML( lmtAmt, isoCode, language));
				extraJSONProperties.put("ACTION", actions.toString());
				
				arr.put(JSONUtils.toJSON(extraJSONProperties));		
		        }
				jsonData.put("items", arr);
		
		}
		catch (Exception e)
		{
			if(query.length() == 0)
				query = query.append("??");
			String error = "Change Authorisation (" + query.toString() + ").";
			LOG.error("Change Authorisation (", e);
			new GTPException(data, error, e).toECS(language,  "ERROR_MSG_GLOGAL_LIST");
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
			
		}
		return jsonData;
	}
	
	
	/**
	 * Get a list of customer account
	 * 
	 * @param data
	 * @return JSONObject that contains the list
	 */
	public JSONObject getBankCustomerAccountJSON(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		JSONObject companiesJson = new JSONObject();
		try
		{
			CompanySet relationship;
			
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(true);
			// Retrieve current user's company
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			
			CompanySet customers = GTPSecurity.getCustomerList(currentCompany,comparator);
			relationship = GTPSecurity.getRelationList(currentCompany,comparator);
			relationship.add(customers);
			
			// Filter the list of companies
			if (searchAbbvName != null && !"".equals(searchAbbvName))
			{
				relationship.filter("ABBV_NAME", searchAbbvName);
			}
			if (searchName != null && !"".equals(searchName))
			{
				relationship.filter("NAME", searchName);
			}
			
			RequestParametersSet paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			
			
			RequestParametersSet paramsDisplaySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
			.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			
			RequestParametersSet paramsDeleteSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DELETE_FEATURES"))
			.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
			GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
			((GTPUser)data.getUser()).getEntities());
			
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
			GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDisplaySet),
			((GTPUser)data.getUser()).getEntities());
			
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
			GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
			((GTPUser)data.getUser()).getEntities());
			
			Iterator itr = relationship.elements();
			GTPCompany tmpCompany = null;
			
		
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");
			JSONArray companiesArr = new JSONArray();
			while ( itr.hasNext())
			{
				tmpCompany = (GTPCompany)itr.next();
				String abbvName = tmpCompany.getAbbv_name();
		        String name = tmpCompany.getName();
		        String companyId = tmpCompany.getIdAsString();
					
				// Modify screen
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"))
				.add(new RequestParameter("featureid", abbvName));
					
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				// Delete screen
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"))
				.add(new RequestParameter("featureid", abbvName));
					
				
				A anchorDelete = new A()
				.setHref("javascript:oblatro.confirmDelete('" + ConvertTools.filterString(name) + "',"
					+ AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet) + ')').addElement(aDelete);
				
				// Display screen
				IMG aDisplay = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);

				aDisplay.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDisplaySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
				.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"))
				.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
						
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDisplay, SCREEN_NAME, paramsDisplaySet);
		
				Font actionsCell = new Font();
				StringBuilder actions = new StringBuilder();
				
				// Each action link is encapsulated with it's test of availability
				if (customers.contains(tmpCompany))
				{
					// Customer
					if (canModify)
					{
						actionsCell.addElement(anchorModify);
						actions.append(anchorModify);
					}
					if (canDelete)
					{
						actionsCell.addElement(anchorDelete);
						actions.append(anchorDelete);
					}
					if (canDisplay)
					{
						actionsCell.addElement(anchorDisplay);
						actions.append(anchorDisplay);
					}
				}
				else
				{
					// Relationship
					if (canDisplay)
					{
						actionsCell.addElement(anchorDisplay);
						actions.append(anchorDisplay);
					}
				}
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", companyId);
				JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
				companiesArr.put(tmpCompanyJSONObj);
			}
			companiesJson.put("items", companiesArr);
		}
		catch (Exception e)
		{
			LOG.error("Change Customer Account", e);
			new GTPException(data, "Change Customer Account", e).toECS(language,  "ERROR_MSG_GLOGAL_LIST");
		}
		
		return companiesJson;
	}
	/**
	 * Get a list of the banks
	 * 
	 * @param data
	 * @return JSONObject 
	 */
	public JSONObject getBankJSON(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		
		String option  = data.getParameters().getString("option");
		
		JSONObject companiesJson = new JSONObject();
		
		try
		{
			CompanySet customers;
			
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(true);
			// Retrieve current user's company
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			
			customers = GTPSecurity.getBranchList(currentCompany,comparator);
		
			// Filter the list of companies
			if (searchAbbvName != null && !"".equals(searchAbbvName))
			{
				customers.filter("ABBV_NAME", searchAbbvName);
			}
			if (searchName != null && !"".equals(searchName))
			{
				customers.filter("NAME", searchName);
			}
			
			
			RequestParametersSet paramsModifySet = new RequestParametersSet()
		.add(new RequestParameter("option", SecurityUtils.encodeHTML(option)))	
		.add(new RequestParameter("company", "%"));	
			
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
			GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
			((GTPUser)data.getUser()).getEntities());
			
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");
			JSONArray companiesArr = new JSONArray();
			Iterator itr = customers.elements();
			GTPCompany tmpCompany = null;
			while ( itr.hasNext())
			{
				tmpCompany = (GTPCompany)itr.next();
				// We do not have to display the bank of the user
				if( tmpCompany.getIdAsInt() != currentCompany.getIdAsInt())
				{
					String abbvName = tmpCompany.getAbbv_name();
					abbvName = abbvName != null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;";
					
					String companyId = tmpCompany.getIdAsString();
						
			  	// Modify screen
					
					paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("option",SecurityUtils.encodeHTML(option)))	
				.add(new RequestParameter("company", abbvName));	
					A anchorModify = AnchorBuilder.newPOSTAnchor(
							new Font()
							.addElement(abbvName)
							.setStyle("font-size: 8pt"),
							SCREEN_NAME, paramsModifySet);
					StringBuilder actions = new StringBuilder();
					if (canModify)
					{
						actions.append(anchorModify);
					}
					
					Map extraJSONProperties = new HashMap();
					extraJSONProperties.put("SCREEN", AnchorBuilder.getRelativeURL(SCREEN_NAME, paramsModifySet));
					extraJSONProperties.put("ID", companyId);
					JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
					companiesArr.put(tmpCompanyJSONObj);
				}
			}
			companiesJson.put("items", companiesArr);
		}
		catch (Exception e)
		{
			LOG.error("List Banks", e);
			new GTPException(data, "List Banks", e).toECS(language,  "ERROR_MSG_GLOGAL_LIST");
		}
		
		return companiesJson;
	}
}

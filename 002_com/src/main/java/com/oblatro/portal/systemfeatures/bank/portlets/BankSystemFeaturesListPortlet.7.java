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

public class BankSystemFeaturesListPortlet extends ActionPortlet
{
	private final static Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesListPortlet.class);
	private static String SCREEN_NAME = "";

	/**
	 *	Returning JSON Object of data to be used in later steps for displaying list.
	 */
	public JSONObject getBankAuthenticationJSON(RunData data)
	{
		String abbvName = null;
		GTPCompany tmpBank = null;
	    GTPCompany currentBank = null;

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		//get search string
	    String searchAbbvName = data.getParameters().getString("abbv_name");
	    String searchName = data.getParameters().getString("name");

	    JSONObject companiesJson = new JSONObject();
	    try
	    {
			CompanyComparator comparator = new CompanyComparator();
	    	comparator.setAscending(true);
			CompanySet customers = null;
			comparator.setComparatorField("ABBV_NAME");

			//get the current bank
			currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			customers = GTPSecurity.getBranchList(currentBank, comparator);
			customers.remove(currentBank);

			// apply search conditions
	        if (searchAbbvName != null && !"".equals(searchAbbvName)) {
	        	customers.filter("ABBV_NAME",searchAbbvName);
	        }
	        // apply filter
	        if (searchName != null && !"".equals(searchName)) {
	        	customers.filter("NAME",searchName);
	        }

			RequestParametersSet paramsModifySet = new RequestParametersSet();
			paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
			paramsModifySet.add(new RequestParameter("option", "BANK_AUTHENTICATION_MAINTENANCE"));			// param required for feature under test
			paramsModifySet.add(new RequestParameter("featureid", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());

			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");

			JSONArray companiesArr = new JSONArray();

			Iterator itr = customers.elements();
			while (itr.hasNext())
	        {
				tmpBank = (GTPCompany)itr.next();
				abbvName = tmpBank.getAbbv_name();

		        // company Id
		        String bankId = tmpBank.getIdAsString();

			    // Build the actions elements if the user has the right
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet();
				paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
				paramsModifySet.add(new RequestParameter("option", "BANK_AUTHENTICATION_MAINTENANCE"));
				paramsModifySet.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				StringBuilder actions = new StringBuilder();

				if (canModify) {
					actions.append(anchorModify);
				}

				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", bankId);

	            JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpBank, extraJSONProperties);

	        	companiesArr.put(tmpCompanyJSONObj);
	        }

			companiesJson.put("items", companiesArr);

			return companiesJson;

	    }
	    catch (Exception e)
		{
			LOG.error("Change Bank Authentication", e);
			new GTPException(data, "Change Bank Authentication", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
	    return companiesJson;
	}

	/**
	 *	Returning JSON Object of data to be used in later steps for displaying list.
	 */
	public JSONObject getBankAuthorizationJSON(RunData data)
	{
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;

		StringBuilder query = new StringBuilder();
		String language = ((GTPUser) data.getUser()).getLanguage();

		//get search string

	    String searchProductCode = data.getParameters().getString("product_code");

	    String companyAbbvName = data.getParameters().getString("company",null);

	    JSONObject jsonData = new JSONObject();
	    try
	    {
			GTPCompany bankCompany = null;
			bankCompany = GTPSecurity.getCompany(companyAbbvName, "01");

			con = PoolBrokerService.getConnection();

			query = new StringBuilder();
			query.append("Select matrix.matrix_id, matrix.product_code,  matrix.sub_product_code, matrix.product_type_code,  matrix.tenor_type_code,matrix.iso_code, matrix.lmt_amt, ").
					append(" matrix.tnx_type_code, matrix.entity, matrix.wild_card_ind,").
					append(" matrix.amt_type, matrix.sequential, level1.role_id, role.role_description ");

			query.append(" from ").append("GTP_MATRIX").append(" matrix LEFT JOIN ").
												append("GTP_MATRIX_ROLE").append(" level1 ON matrix.matrix_id" +
														" = level1.matrix_id LEFT JOIN ").
												append("GTP_COMPANY_ROLE").
												append(" role ON level1.role_id = role.role_id");
			query.append(" where matrix.company_id = ").append(bankCompany.getIdAsInt()).append(" and matrix.company_id" +
			" = role.company_id ");
			//code to apply filter for bank authorization
	        if (searchProductCode != null && !"".equals(searchProductCode)) {
	        	query.append(" and UPPER(matrix.product_code) like '");
	        	query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*', '%').toUpperCase()));
	        	query.append("%' ");
	        }

			stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			rset = stmt.executeQuery(query.toString());

			RequestParametersSet paramsModifySet = new RequestParametersSet();
			paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
			paramsModifySet.add(new RequestParameter("option",
					"BANK_AUTHORISATION_MAINTENANCE"));			// param required for feature under test
			paramsModifySet.add(new RequestParameter("featureid", "%"));
			paramsModifySet.add(new RequestParameter("company", "%"));
			RequestParametersSet paramsDeleteSet = new RequestParametersSet();
			paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
			paramsDeleteSet.add(new RequestParameter("option", "BANK_AUTHORISATION_MAINTENANCE"));			// param required for feature under test
			paramsDeleteSet.add(new RequestParameter("featureid", "%"));
			paramsDeleteSet.add(new RequestParameter("company", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
					((GTPUser) data.getUser()).getEntities());

			jsonData.put("identifier", "ID");
			jsonData.put("label", "ID");

			JSONArray arr = new JSONArray();

			while(rset.next())
			{
				Integer matrixId = new Integer(rset.getInt(1));
				String productCode = rset.getString(2);
				String subProductCode = rset.getString(3);
				String productTypeCode = rset.getString(4);
				String tenorTypeCode = rset.getString(5);
				String isoCode = rset.getString(6);
				BigDecimal lmtAmt = rset.getBigDecimal(7);
				String tnxTypeCode = rset.getString(8);
				rset.getString(9);
				String sequential = rset.getString(12);
				String roles = rset.getString(14);
				String separator = ",  ";

				if (!StringUtils.isEmpty(sequential) && "Y".equalsIgnoreCase(sequential))
				{
					separator = "  =>  ";
				}

				while (rset.next())
				{
					//if it's still the same level
		    		if(rset.getInt(1) == Integer.parseInt(matrixId.toString()))
		    		{
		    			roles += separator + rset.getString(14);
		    		}
		    		else
		    		{
		    			break;
		    		}
				}
				if( !( rset.isAfterLast() || rset.isFirst() ) ) {
					if(rset.getInt(1) != Integer.parseInt(matrixId.toString())) {
						rset.previous();
					}
				}
				// Get the decode for the decoded fields and format them
				String tnxTypeDecode = tnxTypeCode;
				String subProductCodeDecode = subProductCode;
				if(tnxTypeCode != null)
				{
					tnxTypeDecode = Localization.getDecode(language, "N002",
							tnxTypeCode);
				}
				if(subProductCode != null)
				{
					subProductCodeDecode = Localization.getDecode(language, "N047",
							subProductCode);
				}

				// Build the actions elements if the user has the right
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet();
				paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
				paramsModifySet.add(new RequestParameter("option", "BANK_AUTHORISATION_MAINTENANCE"));
				paramsModifySet.add(new RequestParameter("featureid", matrixId.toString()));
				paramsModifySet.add(new RequestParameter("company", companyAbbvName));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet();
				paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
				paramsDeleteSet.add(new RequestParameter("option", "BANK_AUTHORISATION_MAINTENANCE"));
				paramsDeleteSet.add(new RequestParameter("featureid", matrixId.toString()));
				paramsDeleteSet.add(new RequestParameter("company", companyAbbvName));

				StringBuilder messageDelete = new StringBuilder();
				if(tnxTypeDecode != null)
				{
					messageDelete.append(tnxTypeDecode).append(" / ");
				}
				if(subProductCodeDecode != null)
				{
					messageDelete.append(subProductCodeDecode).append(" / ");
				}

				messageDelete.append(productCode).append(" / ")
							 .append(roles);

				A anchorDelete = new A().setHref("javascript:oblatro.confirmDelete('"+
												 messageDelete.toString()+"',"+
												 AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)+")")
												 .addElement(aDelete);

				StringBuilder actions = new StringBuilder();
				if(canModify) {
					actions.append(anchorModify);
				}

				if(canDelete) {
					actions.append(anchorDelete);
				}

				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ID", matrixId);
				extraJSONProperties.put("TYPE", Localization.getDecode(language, "C071",
						tnxTypeCode));
				extraJSONProperties.put("PRODUCTCODE", Localization.getDecode(language, "N001",
						productCode));
				extraJSONProperties.put("SUBPRODUCTTYPE", Localization.getDecode(language, "N047",
						subProductCode ));
				extraJSONProperties.put("PRODUCT_TYPE", Localization.getDecode(language, "C011",
						productTypeCode));
				extraJSONProperties.put("TENOR_TYPE", Localization.getDecode(language, "C015",
						tenorTypeCode));
				extraJSONProperties.put("ROLE", roles);
				extraJSONProperties.put("CURCODE", isoCode);
				extraJSONProperties.put("AMOUNT", ConvertTools.normalizeXML(lmtAmt,isoCode,language));
				extraJSONProperties.put("ACTION",  actions.toString());

				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			jsonData.put("items", arr);

			return jsonData;
	    } catch (Exception e)
	    {
	    	// Make sure the query is not empty
		    query = (query.length() == 0)?query.append("??"):query;
		    String error = new StringBuilder("Change Authorisation (").append(query.toString()).
		    		append(").").toString();
			LOG.error("Change Authorisation", e);
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
	    }
	    finally
		{
	    	Utils.closeResources(con, stmt, rset);
	    }
	    return jsonData;
	}

	/**
	 *	Returning JSON Object of data to be used in later steps for displaying list.
	 */
	public JSONObject getBankCustomerAccountJSON(RunData data)
	{
		String abbvName = null;
		String name = null;
		GTPCompany tmpCompany = null;
	    GTPCompany currentCompany = null;

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		//get search string
	    String searchAbbvName = data.getParameters().getString("abbv_name");
	    String searchName = data.getParameters().getString("name");

	    JSONObject companiesJson = new JSONObject();
	    try
	    {
			CompanyComparator comparator = new CompanyComparator();
	    	comparator.setAscending(true);

			//get the current bank
			currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());

	        CompanySet customers = GTPSecurity.getCustomerList(currentCompany, comparator);
	        CompanySet relationship = GTPSecurity.getRelationList(currentCompany,comparator);
	        relationship.add(customers);

	        // apply search conditions
	        if (searchAbbvName != null && !"".equals(searchAbbvName)) {
	        	relationship.filter("ABBV_NAME",searchAbbvName);
	        }
	        if (searchName != null && !"".equals(searchName)) {
	        	relationship.filter("NAME",searchName);
	        }

			RequestParametersSet paramsModifySet = new RequestParametersSet();
			paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
			paramsModifySet.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"));			// param required for feature under test
			paramsModifySet.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsDisplaySet = new RequestParametersSet();
			paramsDisplaySet.add(new RequestParameter("operation", "DISPLAY_FEATURES"));
			paramsDisplaySet.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"));			// param required for feature under test
			paramsDisplaySet.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsDeleteSet = new RequestParametersSet();
			paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
			paramsDeleteSet.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"));			// param required for feature under test
			paramsDeleteSet.add(new RequestParameter("featureid", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDisplaySet),
					((GTPUser) data.getUser()).getEntities());
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
					((GTPUser) data.getUser()).getEntities());

			Iterator itr = relationship.elements();

		//Placing data here
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");

		JSONArray companiesArr = new JSONArray();

		while (itr.hasNext()){
			tmpCompany = (GTPCompany)itr.next();
			abbvName = tmpCompany.getAbbv_name();
			name = tmpCompany.getName();

	        // company Id
	        String companyId = tmpCompany.getIdAsString();

			// Build the actions elements if the user has the right
			IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
			aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
			aModify.setClass("gridItemEdit");
			paramsModifySet = new RequestParametersSet();
			paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
			paramsModifySet.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"));			// param required for feature under test
			paramsModifySet.add(new RequestParameter("featureid", abbvName));			// param required for feature under test
			A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

			IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
			aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
			aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
			paramsDeleteSet = new RequestParametersSet();
			paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
			paramsDeleteSet.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"));			// param required for feature under test
			paramsDeleteSet.add(new RequestParameter("featureid", abbvName));			// param required for feature under test
			A anchorDelete = new A().setHref("javascript:oblatro.confirmDelete('"+
																					ConvertTools.filterString(name)+"',"+
																					AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)+")")
																					.addElement(aDelete);

			IMG aDisplay = new IMG (ImageResourceProvider.getImage("DETAILS")).setBorder(0);
			aDisplay.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
			paramsDisplaySet = new RequestParametersSet();
			paramsDisplaySet.add(new RequestParameter("operation", "DISPLAY_FEATURES"));
			paramsDisplaySet.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"));			// param required for feature under test
			paramsDisplaySet.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));			// param required for feature under test
			A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDisplay, SCREEN_NAME, paramsDisplaySet);

			Font actionsCell = new Font();

			StringBuilder actions =  new StringBuilder();

			if (customers.contains(tmpCompany))
			{
				if (canModify) {
					actionsCell.addElement(anchorModify);
					actions.append(anchorModify);
				}

				if (canDelete) {
					actionsCell.addElement(anchorDelete);
					actions.append(anchorDelete);
				}

				if (canDisplay) {
					actionsCell.addElement(anchorDisplay);
					actions.append(anchorDisplay);
				}

			} else {
				if (canDisplay) {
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

		return companiesJson;

	    }
	    catch (Exception e)
		{
			LOG.error("Change Customer Account", e);
			new GTPException(data, "Change Customer Account", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
	    return companiesJson;
	}

}

package com.oblatro.portal.common.actions;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AJAX action building JSON grid and list responses for static data such as
 * codes, counterparties, collaboration users and company accounts.
 */
public class GetStaticData extends AjaxAction
{
    
    /** The Constant LOG. */
    private static final Logger LOG = LoggerFactory.getLogger(GetStaticData.class);
    /** Name of the request parameter holding the target fields. */
	protected static String FIELDS_PARAMETER = "fields";
	protected static String RUNDATA_PARAMETER = "parameter";
	protected static String PRODUCTS_PARAMETER = "product-types";


	private String getCodeValues(RunData data, ParameterParser params)
	{
		final String ORDER_COL = params.getString("order_col");
		final String ORDER_TYPE = params.getString("order_type");
		final String FIELDS = params.getString(FIELDS_PARAMETER);
		JSONObject jsonParentObject = new JSONObject();
		try 
		{
			jsonParentObject.put("identifier", "VALUE");
			jsonParentObject.put("label", "VALUE");
			JSONArray jsonParentArray = new JSONArray();
	    	ListComparator tmpComparator = null;
	    	
	    	if ("2".equals(ORDER_COL))
	    		tmpComparator = new ListComparator("long_desc", "code_val", true);
    		else
    			tmpComparator = new ListComparator("code_val", "long_desc", true);
	    	
	    	if ("desc".equals(ORDER_TYPE))
	    		tmpComparator.setAscending(false);
	    	else
	    		tmpComparator.setAscending(true);

	    	final String productCode = params.getString("productcode");
			final String subProductCode = params.getString("subproductcode");

			final ListElementSet tmpSet = CodeData.retrieveCodeData(data,
																	"00001",
																	String.valueOf(((GTPUser) data.getUser()).getCompanyId()),
																	StringUtils.isEmpty(productCode) ? "*" : productCode,
																	StringUtils.isEmpty(subProductCode) ? "*" : subProductCode,
																	data.getParameters().getString(RUNDATA_PARAMETER),
																	((GTPUser) data.getUser()).getLanguage(),
																	tmpComparator);
	
			StringBuilder fieldsValues =null;
			StringBuilder jsPassBackCall =null;
			
			final Iterator iter = tmpSet.elements();
			String codeValue = null;
			String codeDescription = null;
			while ( iter.hasNext() )
			{
				final ListElement element = (ListElement) iter.next();
				codeValue = (String) element.getData("code_val", "");
				codeDescription = (String) element.getData("long_desc", "");
	                   
				
				fieldsValues = new StringBuilder();
				fieldsValues.append("['").append(ConvertTools.filterString(codeValue)).append("',");
				fieldsValues.append("'").append(ConvertTools.filterString(codeDescription)).append("']");
					
				jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(FIELDS).append(", ").append(fieldsValues.toString()).append(")");
								
				final JSONObject jsonObj = new JSONObject();
				final A link = new A((jsPassBackCall.toString())).addElement(ConvertTools.filterNull(codeValue));
				jsonObj.put("VALUELINK", link);
				jsonObj.put("VALUE", ConvertTools.filterNull(codeValue));
				final IMG flag = new IMG().setSrc(new StringBuilder(String.valueOf(EngineContext.getContextPath())).append("/content/images/flags/").append(codeValue.toLowerCase()).append(".png").toString());
				jsonObj.put("FLAG", flag);
				jsonObj.put("DESCRIPTION", ConvertTools.filterNull(codeDescription));
				jsonParentArray.put(jsonObj);
			}
			jsonParentObject.put("items", jsonParentArray);
						
    	} 
		catch (Exception e) {
    		GTPException.log("Error on List of Static Codes for code", e);
		}	
    	
		return jsonParentObject.toString();
	}
		
	private String getCollaborationCounterparties(RunData data, ParameterParser params)
	{
		Connection con = null;
		final List<Object> bindVarList = new ArrayList<Object>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		final StringBuilder query = new StringBuilder();
		final String ORDER_COL = params.getString("order_col");
		final String ORDER_TYPE = params.getString("order_type");
		final String FIELDS = params.getString("fields");
		final JSONObject jsonParentObject = new JSONObject();	
		try
		{
			jsonParentObject.put("identifier", "ID");
			jsonParentObject.put("label", "ABBVNAME");
			final JSONArray jsonParentArray = new JSONArray();
			con = PoolBrokerService.getConnection();
			query.append("select abbv_name, name, beneficiary_company_abbv_name, email from GTP_MASTER_BENEFICIARY where ");
			query.append(" company_id = ?");
			bindVarList.add(Integer.valueOf(((GTPUser) data.getUser()).getCompanyId()));
			query.append(" and access_opened = ?");
			bindVarList.add("Y");
			// Sort column and direction cannot be bound, so only plain identifiers and asc/desc are accepted
			if ((ORDER_COL != null) && ORDER_COL.matches("\\w+"))
				query.append(" order by ").append(ORDER_COL);
			else
				query.append(" order by 1");
			if ((ORDER_TYPE != null) && ("asc".equalsIgnoreCase(ORDER_TYPE) || "desc".equalsIgnoreCase(ORDER_TYPE)))
				query.append(" ").append(ORDER_TYPE);
			else
				query.append(" asc");
			LOG.debug("get counterparty colloboration query : " + query.toString());
			stmt = con.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			Utils.bindValueToPreparedStatement(stmt, bindVarList);
			rset = stmt.executeQuery();
			int count = 0;
			while (rset.next()) 
			{
				final String abbvName = rset.getString(1);
				final String name = rset.getString(2);
				final String ben_comp_abb_name = rset.getString(3);
				final String email = rset.getString(4);
				final StringBuilder fieldsValues = new StringBuilder();
				fieldsValues.append("['").append( ConvertTools.filterString(name)).append("','");
				fieldsValues.append(ConvertTools.filterString(ben_comp_abb_name)).append("','");
				fieldsValues.append(ConvertTools.filterString(email)).append("']");

				final StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(FIELDS).append(", ").append(fieldsValues.toString()).append(",false)");

				final JSONObject jsonObj = new JSONObject();
				final A link = new A((jsPassBackCall.toString())).addElement(SecurityUtils.encodeHTML(abbvName));
				jsonObj.put("ABBVNAMELINK", link);
				jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbvName));
				jsonObj.put("NAME", ConvertTools.filterNull(name));
				jsonObj.put("ID",new StringBuilder("CP_").append(count).toString());
				jsonParentArray.put(jsonObj);
				count++;
			}
			jsonParentObject.put("items", jsonParentArray);
			rset.close();
			stmt.close();
			stmt = null;
		}
		catch (Exception e)
		{
			GTPException.log("Error on List of Static Counterparties : ", e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}
		return jsonParentObject.toString();
	}
	
	private String getCollaborationUsers(RunData data, ParameterParser params)
	{
		final GTPUser user = (GTPUser) data.getUser();
		final String productCode = params.getString("productcode");
		final String companyAbbvName = user.getCompany_abbv_name();
		final String FIELDS = params.getString("fields");
		JSONObject jsonParentObject = new JSONObject();
		final String entity = params.getString("entity_name");
		if ((companyAbbvName != null) && (!"".equals(companyAbbvName)))
		{
			try 
			{
				jsonParentObject.put("identifier", "ID");
				jsonParentObject.put("label", "ABBVNAME");
				JSONArray jsonParentArray = new JSONArray();

				GTPCompany company = null;
				company = GTPSecurity.getCompany(companyAbbvName, user.getCompanyType());

				@SuppressWarnings({"rawtypes", "unchecked"})
				final List permissions = new ArrayList();
				final String productPermission = GTPSecurityCheck.getProductPermission(productCode, GTPSecurity.isCustomer(user));
				permissions.add(productPermission);
				permissions.add("collaboration_access");
				GTPUserSet users = new GTPUserSet();
				final UserComparator comparator = new UserComparator();
				users = GTPSecurity
						.getUserListWithPermission(company, comparator, permissions);
				final Iterator itr = users.elements();
				int count = 0;
				while (itr.hasNext()) 
				{
					GTPUser tmpUser = (GTPUser) itr.next();
					if(tmpUser.getId() != data.getUser().getId() &&
						(GTPSecurity.isCustomer(data) && this.isEntityAttachedToUser(tmpUser, entity) || GTPSecurity.isBank(data)))
					{
						if((GTPSecurity.isCustomer(data) && this.isEntityAttachedToUser(tmpUser, entity) || GTPSecurity.isBank(data)))
						{
							String lastName = tmpUser.getLastName();
							String firstName = tmpUser.getFirstName();
							String loginId = tmpUser.getName();
							int userId = tmpUser.getId();
							String email = tmpUser.getEmail();
							lastName = lastName != null ? SecurityUtils.encodeHTML(lastName):"&nbsp;";
							firstName = firstName != null ? SecurityUtils.encodeHTML(firstName):"&nbsp;";
							loginId = loginId != null ? SecurityUtils.encodeHTML(loginId):"&nbsp;";
							StringBuilder fieldsValues = new StringBuilder();
							fieldsValues.append("['").append(ConvertTools.filterString(loginId)).append("','");
							fieldsValues.append(ConvertTools.filterString(email)).append("','").append(userId).append("']");
	
							StringBuilder jsPassBackCall = new StringBuilder();
							jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(FIELDS).append(", ").append(fieldsValues.toString()).append(")");
	
							JSONObject jsonObj = new JSONObject();
							final A link = new A((jsPassBackCall.toString())).addElement(ConvertTools.filterNull( new StringBuilder().append(lastName).append(" ").append(firstName).toString()));
							jsonObj.put("NAMELINK", link);
							jsonObj.put("NAME", ConvertTools.filterNull(new StringBuilder().append(lastName).append(" ").append(firstName).toString()));
							jsonObj.put("LOGINID", ConvertTools.filterNull(loginId));
							jsonObj.put("ID",new StringBuilder("CP_").append(count).toString());
							jsonParentArray.put(jsonObj);
						}
					}
					count++;
				}
				jsonParentObject.put("items", jsonParentArray);
			} 
			catch (Exception e)
			{
				LOG.error("Error on colaaboration users : ",e);
			}
		}
		return jsonParentObject.toString();
	}
	
	private String getCompanyAccounts(RunData data, ParameterParser params)
	{
		final String entity = params.getString("ENTITY");
    	final String companyId = params.get("companyId");
    	final JSONObject jsonGridParentObject = new JSONObject();
    	final String FIELDS = params.getString(FIELDS_PARAMETER);
    	try 
    	{
    		jsonGridParentObject.put("identifier", "ACCOUNTID");
    		jsonGridParentObject.put("label", "ACCOUNTID");
    		final JSONArray jsonGridItemsParentArray = new JSONArray();
    		List<Account> accountList = null;
    		if(StringUtils.isNotEmpty(entity))
    		{
    	    	final AccountSet accountSet = new AccountSet();
    	    	accountSet.retrieveAccountsFromEntity(entity, companyId);
    	    	accountList = accountSet.getListAccount();
    		}
    		else
    		{
    			final CustomerAccountSet customerAccountSet = new CustomerAccountSet();
    			final List<String> ownerTypeList = new ArrayList<String>();
    			ownerTypeList.add("01");
    			customerAccountSet.retrieveAccountsByCustomerId(companyId, ownerTypeList);
    			accountList = customerAccountSet.getAccountsList();
    		}
			for (Account account : accountList)
			{
				final String curCode = account.getCur_code().getStringValue();
				final String description = account.getDescription().getStringValue();
				final String accountName = account.getAcct_name().getStringValue();
				final String accountNo = account.getAccount_no().getStringValue();
				final String accountId = account.getAccount_id().getStringValue();
				final StringBuilder fieldsValues = new StringBuilder();
				final JSONArray jsonLinkArr = new JSONArray();
				
				final String tempJson = jsonLinkArr.toString();
				final String replaced = tempJson.replace("\"", "'");
				
				fieldsValues.append("['").append( ConvertTools.filterString(accountName)).append("','");
				fieldsValues.append(ConvertTools.filterString(accountNo)).append("','");
				fieldsValues.append(ConvertTools.filterString(curCode)).append("','");
				fieldsValues.append(ConvertTools.filterString(description)).append("','");
				fieldsValues.append(ConvertTools.filterString("")).append("',");
				fieldsValues.append(replaced).append("]");
				
				final StringBuilder jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(FIELDS).append(", ").append(fieldsValues.toString()).append(")");

				final A link = new A((jsPassBackCall.toString())).addElement(SecurityUtils.encodeHTML(accountNo));
				final JSONObject jsonLinkObj = new JSONObject();
				jsonLinkObj.put("ACCOUNTNO", link);
				jsonLinkObj.put("ACCOUNTID", accountId);
				jsonLinkObj.put("CURCODE", curCode);
				jsonLinkObj.put("DESCRIPTION", description);
				jsonLinkObj.put("ACCOUNTNOTEMP", ConvertTools.filterNull(accountNo));
				jsonGridItemsParentArray.put(jsonLinkObj);
			}
			jsonGridParentObject.put("items", jsonGridItemsParentArray);
		} catch (Exception e) 
		{
			LOG.error("unable to retreive Accounts for the company", e);
		}
		return jsonGridParentObject.toString();
	}
	
	private String getCompanyAccountsWithWildcard(RunData data, ParameterParser params)
	{
		final String entity = params.getString("ENTITY");
		final String companyId = params.get("companyId");
		final String productTypes = params.get(PRODUCTS_PARAMETER);
		final JSONObject jsonGridParentObject = new JSONObject();
		final String FIELDS = params.getString(FIELDS_PARAMETER);
		final List<String> ownerTypeList = new ArrayList<String>();
		if(!"FT:TRINT".equalsIgnoreCase(productTypes) && !"FT:TRTPT".equalsIgnoreCase(productTypes)) 
			ownerTypeList.add("01");
		if("FT:*".equalsIgnoreCase(productTypes) || "FT:TRINT".equalsIgnoreCase(productTypes) ||
			"FT:TRTPT".equalsIgnoreCase(productTypes))
			ownerTypeList.add("10");
		
		try 
		{
			jsonGridParentObject.put("identifier", "ACCOUNTID");
			jsonGridParentObject.put("label", "ACCOUNTID");
			final JSONArray jsonGridItemsParentArray = new JSONArray();
			List<Account> accountList = null;
			final List entities = Entity.retrieveFromCompany(companyId);
			if((entity == null || "".equals(entity)) || entities.isEmpty())
			{
				final CustomerAccountSet customerAccountSet = new CustomerAccountSet();
				customerAccountSet.retrieveAccountsByCustomerId(companyId, ownerTypeList, false);
				accountList = customerAccountSet.getAccountsList();
			}
			else 
			{
				final AccountSet accountSet = new AccountSet();
				accountSet.retrieveAccountsFromEntity(ownerTypeList,
															entity, companyId);
				accountList = accountSet.getListAccount();
			}

			// Leading wildcard row matching any account
			StringBuilder fieldsValues = new StringBuilder();
			JSONArray jsonLinkArr = new JSONArray();

			String tempJson = jsonLinkArr.toString();
			String replaced = tempJson.replace("\"", "'");

			fieldsValues.append("['").append(ConvertTools.filterString("*")).append("','");
			fieldsValues.append(ConvertTools.filterString("*")).append("','");
			fieldsValues.append(ConvertTools.filterString("*")).append("','");
			fieldsValues.append(ConvertTools.filterString("*")).append("','");
			fieldsValues.append(ConvertTools.filterString("")).append("',");
			fieldsValues.append(replaced).append("]");
			StringBuilder jsPassBackCall = new StringBuilder();
			jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(FIELDS).append(", ").append(fieldsValues.toString()).append(")");

			A link = new A((jsPassBackCall.toString()))
					.addElement(ConvertTools.filterNull("*"));
			JSONObject jsonLinkObj = new JSONObject();
			jsonLinkObj.put("ACCOUNTNO", link);
			jsonLinkObj.put("ACCOUNTID", "*");
			jsonLinkObj.put("CURCODE", "*");
			jsonLinkObj.put("DESCRIPTION", "*");
			jsonLinkObj.put("ACCOUNTNOTEMP", ConvertTools.filterNull("*"));
			jsonGridItemsParentArray.put(jsonLinkObj);
			for (Account account : accountList)
			{
				final String curCode = account.getCur_code().getStringValue();
				final String description = account.getDescription().getStringValue();
				final String accountName = account.getAcct_name().getStringValue();
				final String accountNo = account.getAccount_no().getStringValue();
				final String accountId = account.getAccount_id().getStringValue();
				fieldsValues = new StringBuilder();
				jsonLinkArr = new JSONArray();

				tempJson = jsonLinkArr.toString();
				replaced = tempJson.replace("\"", "'");
				fieldsValues.append("['");
				if(StringUtils.isNotBlank(entity))
					fieldsValues.append(ConvertTools.filterString(entity)).append("','");
				else
					fieldsValues.append("','");
					
				fieldsValues.append(ConvertTools.filterString(accountName)).append("','");
				fieldsValues.append(ConvertTools.filterString(accountNo)).append("','");
				fieldsValues.append(ConvertTools.filterString(curCode)).append("','");
				fieldsValues.append(ConvertTools.filterString(description)).append("','");
				fieldsValues.append(ConvertTools.filterString("")).append("',");
				fieldsValues.append(replaced).append("]");

				jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(FIELDS).append(", ").append(fieldsValues.toString()).append(")");

				link = new A((jsPassBackCall.toString())).addElement(SecurityUtils
																	.encodeHTML(accountNo));
				jsonLinkObj = new JSONObject();
				jsonLinkObj.put("ACCOUNTNO", link);
				jsonLinkObj.put("ACCOUNTID", accountId);
				jsonLinkObj.put("CURCODE", curCode);
				jsonLinkObj.put("DESCRIPTION", description);
				jsonLinkObj.put("ACCOUNTNOTEMP", ConvertTools
						.filterNull(accountNo));
				jsonGridItemsParentArray.put(jsonLinkObj);
			}
			jsonGridParentObject.put("items", jsonGridItemsParentArray);
		} catch (Exception e) 
		{
			LOG.error("unable to retreive Accounts for the company", e);
		}
		return jsonGridParentObject.toString();
	}
}

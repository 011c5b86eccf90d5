package com.oblatro.portal.common.actions;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyComparator;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.db.PoolBrokerService;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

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
 *
 * This class is used to retrieve static GTP data
 */
public class GetStaticData extends AjaxAction 
{	
    /** The Constant LOG. */
    private static final Logger LOG = LoggerFactory.getLogger(GetStaticData.class);
    
    /** The name of the fields parameter. */
    protected static String FIELDS_PARAMETER = "fields";
    
    
    /**
	 * Performs an action by retrieving Company Users
	 *
	 * @param data the instance of RunData
	 * @param params the list of request parameters
	 *
	 * @return the String
	 */
    @SuppressWarnings("unchecked")
	private String getCompanyUsers(RunData data, ParameterParser params)
    {
    	// retrieve the parameters
    	String FIELDS = params.getString(FIELDS_PARAMETER);
    	String entity = params.getString("ENTITY");
		String company_id = params.getString("companyId");
    	GTPUser user = (GTPUser)data.getUser();
    	
    	JSONObject jsonParentObject = new JSONObject();
        
    	try
    	{
    		jsonParentObject.put("identifier", "ID");
    		jsonParentObject.put("label", "ID");
    	
        	JSONArray jsonParentArray = new JSONArray();
	    	
			GTPUser[] users = GTPSecurity.getUsers(GTPSecurity.getCompany(user.getCompany_abbv_name(), user.getCompanyType()));
			
			StringBuilder fieldsValues = null;
			StringBuilder jsPassBackCall = null;
			
			String lastName = null;
			String firstName = null;
			String email = null;
			String mobileNo = null;
			String userId = null;
			String name = null;			
	
			for (int i = 0; i < users.length; i++)
			{
				//we remove the current user
				if (user.getId() != users[i].getId())
				{ 		
					//we look if the user has the right entity
					boolean hasEntity = false;
					
					Iterator ite = Entity.retrieveFromUser(company_id, users[i].getName()).iterator();
					
					while(ite.hasNext())
					{
						if(entity.equals(((Entity)ite.next()).getAbbv_name().getValue()))
						{
							hasEntity = true;					
							break;
						}
					}
					
					if(hasEntity)
					{
						lastName=users[i].getLastName();
						firstName=users[i].getFirstName();
						email=users[i].getEmail();
						mobileNo=users[i].getPhone();
						userId=users[i].getIdAsString();
						name = lastName + " " + firstName;
						//creation of the JSPassBackCall
						fieldsValues = new StringBuilder();
						fieldsValues.append("['").append(ConvertTools.filterString(mobileNo)).append("','").append(ConvertTools.filterString(email)).append("','").append(ConvertTools.filterString(userId)).append("','").append(ConvertTools.filterString(name)).append("']");
						jsPassBackCall = new StringBuilder();
						jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(FIELDS).append(", ").append(fieldsValues.toString()).append(")");
	
						JSONObject jsonObj = new JSONObject();
						A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(name));
						jsonObj.put("NAMELINK", link);
						jsonObj.put("NAME", ConvertTools.filterNull(name));	
						jsonObj.put("EMAIL", ConvertTools.filterNull(email));
						jsonObj.put("MOBILE_PHONE", ConvertTools.filterNull(mobileNo));	
						jsonObj.put("ID", ConvertTools.filterNull(userId));	
		 				jsonParentArray.put(jsonObj);						
					}
				}
			}
			jsonParentObject.put("items", jsonParentArray);	    		
    	}
    	catch(Exception e)
    	{
    		LOG.error("unable to retreive users", e);
    	}
    	
		return jsonParentObject.toString();
    }
    
    /**
	 * Retrieves the counterparties (master beneficiaries) of the user's company
	 *
	 * @param data the instance of RunData
	 * @param params the list of request parameters
	 * @return the counterparties as a JSON string
	 */
	private String getCounterparties(RunData data, ParameterParser params)
	{
		GTPUser user = (GTPUser)data.getUser();
		String product = params.getString("productcode");

		Connection con = null;
		List<Object> bindVarList = new ArrayList<Object>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		String ORDER_COL = params.getString("order_col");
		String ORDER_TYPE = params.getString("order_type");
		String FIELDS = params.getString("fields");
		
		JSONObject jsonParentObject = new JSONObject();
	    	    
		try
        {
	    	jsonParentObject.put("identifier", "ID");
	    	jsonParentObject.put("label", "ABBVNAME");
	    	
	    	JSONArray jsonParentArray = new JSONArray();

			con = PoolBrokerService.getConnection();
					
			query.append("Select entity, abbv_name, name, ");
			query.append("address_line_1, address_line_2, dom, country,");
			query.append("contact_name,phone,fax,email ");
			query.append("from ").append("GTP_MASTER_BENEFICIARY")
					.append(" where ").append(" company_id = ?");
			bindVarList.add(user.getCompanyId());
					
			query.append(" and (entity is null ")
			.append(" or  (entity in ('*'");
		
			if (user.hasEntities())
			{			
				List entities = user.getEntities();
				Iterator ite = entities.iterator();
				while (ite.hasNext())
				{
					Entity entity = (Entity) ite.next();
					if (product != null && entity.getProducts().contains(product))
					{
						query.append(", ?");	
						bindVarList.add(entity.getAbbv_name().getValue());
					}
				}
			}
		
			query.append(")))");
			
			 // only plain column names and sort directions are put into the query
			 if( ORDER_COL!=null && ORDER_COL.matches("[A-Za-z0-9_]+") )
			 {
				 query.append(" order by ").append(ORDER_COL);
			 }
			 else
			 {
				 query.append(" order by 1, 2");
			 }
			 
			 if( "asc".equalsIgnoreCase(ORDER_TYPE) || "desc".equalsIgnoreCase(ORDER_TYPE) )
			 {
				 query.append(" ").append(ORDER_TYPE);
			 }
			 else
			 {
				 query.append(" asc" );
			 } 
		
			LOG.debug("Get counterparties query:  " + query.toString());
		
			stmt = con.prepareStatement(query.toString(),ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			Utils.bindValueToPreparedStatement(stmt, bindVarList);
					
			rset = stmt.executeQuery();
					
			String entity = null;
			String abbv_name = null;
			String name = null;
			String addresse_line1 = null;
			String addresse_line2 = null;
			String dom = null;
			String country = null;
			String contactName = null;
			String contactNumber = null;
			String faxNumber = null;
			String email = null;
				
			StringBuilder fieldsValues = null;
	 		StringBuilder jsPassBackCall = null;
	 		int count = 0;
				 
			while (rset.next())	
			{		 
			 	entity = rset.getString(1);  //entity	
			 	abbv_name = rset.getString(2);  //abbv_name
			 	name = rset.getString(3);
			 	addresse_line1 = rset.getString(4); 
			 	addresse_line2 = rset.getString(5);
			 	dom = rset.getString(6);
			 	country = rset.getString(7);		
				contactName = rset.getString(8);
				contactNumber = rset.getString(9);
				faxNumber = rset.getString(10);
				email = rset.getString(11);
			/*
			 * creation of the JSPassBackCall. The fields to retrieve are
			 * specified in the parameters of the current URL
			 */
				fieldsValues = new StringBuilder();	
			fieldsValues.append("['");
		
			if(FIELDS.indexOf("sec_beneficiary_abbv_name")!=-1)
			{
				fieldsValues.append(ConvertTools.filterString(abbv_name)).append("','");
			}
			fieldsValues.append(ConvertTools.filterString(name)).append("','").append(ConvertTools.filterString(addresse_line1)).append("','");
			fieldsValues.append(ConvertTools.filterString(addresse_line2)).append("','").append(ConvertTools.filterString(dom)).append("','");
			fieldsValues.append(ConvertTools.filterString(country)).append("','").append(ConvertTools.filterString(contactName)).append("','");
			fieldsValues.append(ConvertTools.filterString(contactNumber)).append("','").append(ConvertTools.filterString(faxNumber)).append("','");
			fieldsValues.append(ConvertTools.filterString(email)).append("']");
					
			jsPassBackCall = new StringBuilder();
			jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(FIELDS).append(", ").append(fieldsValues.toString()).append(")");
		
			JSONObject jsonObj = new JSONObject();
			A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(abbv_name));
			jsonObj.put("ABBVNAMELINK",link);
			jsonObj.put("ABBVNAME",ConvertTools.filterNull(abbv_name));
			jsonObj.put("ENTITY",ConvertTools.filterNull(entity));			
			jsonObj.put("NAME",ConvertTools.filterNull(name));	
			jsonObj.put("ADDRESSLINE1",ConvertTools.filterNull(addresse_line1));
			jsonObj.put("ADDRESSLINE2",ConvertTools.filterNull(addresse_line2));
			jsonObj.put("DOMICILE",ConvertTools.filterNull(dom));
			jsonObj.put("COUNTRY",ConvertTools.filterNull(country));	
			jsonObj.put("CONTACT_NAME",ConvertTools.filterNull(contactName));
			jsonObj.put("CONTACT_NUMBER",ConvertTools.filterNull(contactNumber));
			jsonObj.put("FAX_NUMBER",ConvertTools.filterNull(faxNumber));	
			jsonObj.put("EMAIL",ConvertTools.filterNull(email));
			jsonObj.put("ID","CP_" + count);
			jsonParentArray.put(jsonObj);
			count++;
			}
			jsonParentObject.put("items", jsonParentArray);
			rset.close();
			stmt.close();
			stmt = null;
		}
		catch(Exception e)
		{
			GTPException.log("Error on counterparties ", e);
		}
		finally
		{
			// closing cursor and releasing
			Utils.closeResources(con, stmt, rset);
		}
		return jsonParentObject.toString();
	}
	
	/**
	 * Retrieves the currencies, sorted as requested
	 *
	 * @param data the instance of RunData
	 * @param params the list of request parameters
	 * @param currencyType the currency type
	 * @return the currencies as a JSON string
	 */
	private  String getCurrencies(RunData data, ParameterParser params, String currencyType)
    {
	    String bankName = params.get("bank_abbv_name");
	    String ORDER_COL = params.getString("order_col");
	    String ORDER_TYPE = params.getString("order_type");
	    String FIELDS = params.getString(FIELDS_PARAMETER);
	    
	    JSONObject jsonParentObject = new JSONObject();

	    try
        {
            jsonParentObject.put("identifier", "ISOCODE");
            jsonParentObject.put("label", "ISOCODE");
            
            JSONArray jsonParentArray = new JSONArray();
            
            CurrencyComparator comparator  = new CurrencyComparator();
            
	        // Compute the sorting
		     if (ORDER_TYPE != null && ORDER_TYPE.length() != 0)
		     {
			        comparator.setOrder(ORDER_TYPE);
		     }
		     else
		     {
			        comparator.setOrder("asc");
		     }
		
		     if (ORDER_COL != null && ORDER_COL.length() != 0)
		     {
			        comparator.setField(ORDER_COL);
		     }
		     else
		     {
			        comparator.setField("iso_code");
		     }
		
		    Set currencyList = new TreeSet(comparator);
		
		    Collection MTPCurrencies = null;
		
	    	if (GTPSecurity.isGroup(data) && !"".equals(bankName))
	    	{
	    		MTPCurrencies = CurrencyData.getAllCurrencies(bankName);
	    	}
	    	else 
	    	{
	    		MTPCurrencies = CurrencyData.getAllCurrencies(null);
	    	}
		
		    currencyList.addAll(MTPCurrencies);
		    
		    Iterator ite = currencyList.iterator();
		  
		    Currency currency = null;
		    String iso_code = null;
		    String name = null;
		    String country = null;
		
		    StringBuilder fieldsValues = null;
		    StringBuilder jsPassBackCall = null;
		
		    while (ite.hasNext())
		    {
			    currency = (Currency) ite.next();
			    iso_code = currency.getIso_code().getValue();
			    name = currency.getName().getValue();
			
			    /*
			     * creation of the JSPassBackCall. The fields to retrieve are
			     * specified in the parameters of the current URL
			     */
			    fieldsValues = new StringBuilder();
			
			    fieldsValues.append("['").append(iso_code=ConvertTools.filterString(iso_code)).append("']");
			
			    jsPassBackCall = new StringBuilder();
			    jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(FIELDS).append(", ").append(fieldsValues.toString()).append(")");
			    JSONObject jsonObj = new JSONObject();
			    A link = new A(jsPassBackCall.toString()).addElement(ConvertTools.filterNull(iso_code));
			    jsonObj.put("ISOCODELINK", link);
			    jsonObj.put("ISOCODE", ConvertTools.filterNull(iso_code));
			    
			    // Change the case of the country code to lower case
		    	if(currency.getPrinc_country_code().getValue() == null){
		    		country = "null";
		    	}
		    	else{
		    		country = currency.getPrinc_country_code().getValue().toLowerCase(); 					
				}
		    	// Create an IMG tag and compute the source from the context path and 
		    	// the country code
		    	IMG flag = (new IMG()).setSrc(new StringBuilder(String.valueOf(EngineContext.getContextPath())).append("/content/images/flags/").append(country).append(".png").toString());
		    	jsonObj.put("FLAG", flag);
		    	jsonObj.put("NAME", ConvertTools.filterNull(name));
			    jsonParentArray.put(jsonObj);
		    }
		    jsonParentObject.put("items", jsonParentArray);	    		
	    }
		catch(Exception e)
		{
    		LOG.error("unable to retreive Currencies", e);
		}
		return jsonParentObject.toString();
    }
	
	private String getCustomerReference(String customerId, String accountNo) throws GTPException{
		 CustomerAccountSet customerAccountSet = new CustomerAccountSet();
		 String custRef = null;
		 customerAccountSet.retrieveAccountsByCustomerId(customerId);
		  
		 Map<String, String> accountReferenceMap = customerAccountSet.getAccountReferenceMap();
		 
		 custRef =  accountReferenceMap.get(accountNo);
		 
		 return Crypto.encrypt(custRef);
	}

    private String getCustomersForTrustRelationship(RunData data, ParameterParser params)
    {
    	String toBank = params.getString("to_bank");
    	String fromCustomer = params.getString("from_company");
    	String fromBank = params.getString("from_bank");
    	String toCustomer = params.getString("to_company");
    	String FIELDS = params.getString(FIELDS_PARAMETER);
    	JSONObject jsonParentObject = new JSONObject();
    	GTPCompany currentBank = null;
    	Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			jsonParentObject.put("identifier", "ID");
			jsonParentObject.put("label", "ABBVNAME");
			
			JSONArray jsonParentArray = new JSONArray();
			//The bank is taken from the fromBank, or else from the toBank
			if (StringUtils.isNotEmpty(fromBank))
			{
				currentBank = GTPSecurity.getCompany(fromBank);
			}
			else if (StringUtils.isNotEmpty(toBank))
			{
				currentBank = GTPSecurity.getCompany(toBank);
			}
			if (currentBank != null)
			{
				con = PoolBrokerService.getConnection();
				pstmt = con.prepareStatement("select gtc.abbv_name,gtc.name,gtc.address_line_1,gtc.address_line_2,gtc.dom,gtc.iso_code,gtc.contact_name,gtc.phone,gtc.company_id "
						  + "FROM GTP_COMPANY gtc, GTP_COMPANY_ROLE crole, GTP_ROLE role "
						  + "where gtc.OWNER_ID = ? and type = ? "
						  + "AND crole.COMPANY_ID = gtc.COMPANY_ID "
						  + "AND crole.ROLE_ID = role.ROLE_ID "
						  + "and role.ROLENAME = ?");
				
				pstmt.setInt(1, currentBank.getIdAsInt());
				pstmt.setString(2, "03");
				pstmt.setString(3, "customer_trust_relationship");
				
				rs = pstmt.executeQuery();
				int count = 0;
				while (rs.next())
				{
					String abbv_name = rs.getString(1);
					//Check that we do not add the From Customer or To Customer that was already selected
					if ((!StringUtils.isNotEmpty(fromCustomer) || !StringUtils.isNotEmpty(abbv_name) || !fromCustomer.equals(abbv_name))
							&& (!StringUtils.isNotEmpty(toCustomer) || !StringUtils.isNotEmpty(abbv_name) || !toCustomer
									.equals(abbv_name)))
					{
						String name = rs.getString(2);
						String addresse_line1 = rs.getString(3);
						String addresse_line2 = rs.getString(4);
						String dom = rs.getString(5);
						String iso_code = rs.getString(6);
						String contact_name = rs.getString(7);
						String phone = rs.getString(8);
						Integer compId = rs.getInt(9);

						StringBuilder fieldsValues = new StringBuilder();
						fieldsValues.append("['").append(ConvertTools.filterString(abbv_name)).append("','");
						fieldsValues.append(ConvertTools.filterString(compId.toString())).append("','");
						fieldsValues.append(ConvertTools.filterString(addresse_line1)).append("','");
						fieldsValues.append(ConvertTools.filterString(addresse_line2)).append("','");
						fieldsValues.append(ConvertTools.filterString(dom)).append("','");
						fieldsValues.append(ConvertTools.filterString(iso_code)).append("','");
						fieldsValues.append(ConvertTools.filterString(contact_name)).append("','");
						fieldsValues.append(ConvertTools.filterString(phone)).append("']");

						StringBuilder jsPassBackCall = new StringBuilder();
						jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(FIELDS).append(", ")
								.append(fieldsValues.toString()).append(", ").append(false).append(",").append("'swift_bic'")
								.append(")");

						JSONObject jsonObj = new JSONObject();
						A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(abbv_name));
						jsonObj.put("ABBVNAMELINK",link);
						jsonObj.put("ABBVNAME",ConvertTools.filterNull(abbv_name));
						jsonObj.put("NAME",ConvertTools.filterNull(name));
						jsonObj.put("ADDRESSLINE1",ConvertTools.filterNull(addresse_line1));
						jsonObj.put("ADDRESSLINE2",ConvertTools.filterNull(addresse_line2));
						jsonObj.put("DOMICILE",ConvertTools.filterNull(dom));
						jsonObj.put("BICCODE",ConvertTools.filterNull(iso_code));
						jsonObj.put("ID","bank_" + count);
						jsonParentArray.put(jsonObj);
						count++;
					}
				 count++;
				}
			}
			
			jsonParentObject.put("items", jsonParentArray);
		}
	    catch(Exception e)
		{
	    	GTPException.log("Error on List of List of Customers for trust relationship : ", e);
		}
		finally
		{
			// closing cursor and releasing
			Utils.closeResources(con, pstmt, rs);
		}
		
		return jsonParentObject.toString();
    }	
}

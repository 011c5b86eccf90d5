/*
 * Serves account endpoints for the current portal user: account details, lists of accounts the
 * user may use, balances by account id or by type, and statement lines, built as org.json objects.
 * Data comes from three sources. One is a single-account lookup through AccountSet. Another is XML
 * list definitions from the classpath, executed against the request RunData. The third, for
 * transfer contexts, is the portal's GetStaticData action, whose JSON reply is parsed. Filters
 * travel as RunData request parameters, so parameters the caller set (such as accountType or
 * screenType) and parameters added here both shape what the list definitions and the action
 * return. The list responses share one shape: an items array plus a _meta object with item count,
 * limit and page count. Helper switches translate type codes 01 to 06 to names and back.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.common.ValidationUtils;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccount;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.ajax.actions.GetAccountSummaryJSONData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.util.db.SearchCriteria;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.modules.ActionLoader;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component. The two injected collaborators are used only by the non-view branch of
 * getAccountList; every other method works from RunData and static portal helpers.
 */
@Component
public class AccountsAndBalancesService {

    private static final Logger LOG = LoggerFactory.getLogger(AccountsAndBalancesService.class);

    /**
     * Created on the first call to getInstanceAccountSummary and then returned to every later
     * caller through this static field.
     */
    private static GetAccountSummaryJSONData instanceAccountSummary = null;

    /**
     * Each list definition is run with ListDef against the request. The by-id summary serves
     * getAccountBalancesByAccountID, the two by-type summaries serve getAccountBalancesByType (the
     * Other variant only for type OTHER), and the statement definition serves getAccountStatement.
     */
    private static final String CASH_LISTDEF_CUSTOMER_AB_ACCOUNT_SUMMARY_XML = "cash/listdef/customer/AB/accountSummaryByIdOpenApi.xml";
    private static final String CASH_LISTDEF_CUSTOMER_AB_ACCOUNT_SUMMARY_XML_BY_TYPE = "cash/listdef/customer/AB/accountSummaryByTypeOpenAPI.xml";
    private static final String CASH_LISTDEF_CUSTOMER_AB_ACCOUNT_SUMMARY_XML_BY_TYPE_OTHERS = "cash/listdef/customer/AB/accountSummaryByTypeOtherOpenApi.xml";
    private static final String CASH_LISTDEF_CUSTOMER_AB_ACCOUNT_STATEMENT_XML = "cash/listdef/customer/AB/openapiAccountStatement.xml";
    
    /**
     * Used both as an account type name accepted by getAccountBalancesByType and as the
     * localization key and result of the language-based getAccountType.
     */
    private static final String OTHER = "OTHER";
    
    private static final String ITEM_COUNT = "itemCount";
    private static final String META = "_meta";
    private static final String LIMIT = "limit";
    private static final String PAGE_COUNT = "pageCount";
    private static final String AVAILABLE_BAL= "RunningStatement@AvailableBalance@value_date";
    /**
     * Account context value that switches getAccountList to the entitlement-based branch instead
     * of calling the GetStaticData action.
     */
    private static final String VIEW_ACCOUNT = "ViewAccount";

  @Autowired
  AjaxActionProvider ajaxActionProvider;

  @Autowired
  AppendJSONResponse appendJSONResponse;

    /**
     * Looks up one account for the current user with AccountSet.retrieveOpenApiUserAccount and
     * flattens its fields into JSON. It then adds the bank's time zone and current time, a
     * nickname when that feature is on, and, for users with entities, the account's entity list.
     * getAccountBalancesByAccountID calls this for the account name, status, entity and bank name
     * of its export record.
     */
    public JSONObject getAccountDetails(RunData data, String accountId) throws GTPException {

        GTPUser user = (GTPUser) data.getUser();
        JSONObject jsonObj = new JSONObject();


        // Create Search Criteria
        List<SearchCriteria> searchCriteriaList = new ArrayList<>();
        SearchCriteria searchCriteria = new SearchCriteria();
        searchCriteria.setColumnName("a.account_id");
        searchCriteria.setValue(String.valueOf(accountId));
        searchCriteria.setColumnDataType("NUMBER");
        searchCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
        searchCriteriaList.add(searchCriteria);

        AccountSet accountSet = new AccountSet();
		Account account = null;
		// Whether the user has entities decides both how the account is retrieved and whether the
		// entity list is emitted below.
		boolean hasEntity = user.hasEntities();

		account = accountSet.retrieveOpenApiUserAccount(accountId, hasEntity, data.getUser().getId(), data);


        jsonObj.put("id", account.getAccount_id().getStringValue());
        jsonObj.put("number", account.getAccount_no().getStringValue());
        // Both type and accountType carry the raw account type code, not the names produced by the
        // type helpers elsewhere in this class.
        jsonObj.put("type", account.getAccount_type().getStringValue());
        jsonObj.put("format", account.getFormat().getStringValue());
        jsonObj.put("currency", account.getCur_code().getStringValue());
        jsonObj.put("country", account.getCountry().getStringValue());
        jsonObj.put("status", account.getActv_flag().getStringValue());
        jsonObj.put("customerReference", account.getBo_cust_number().getStringValue());
        jsonObj.put("interestRate", account.getInterest_rate().getStringValue());
        jsonObj.put("debitInterestRate", account.getInterest_rate_debit().getStringValue());
        jsonObj.put("creditInterestRate", account.getInterest_rate_credit().getStringValue());
        jsonObj.put("principalAmount", account.getPrincipal_amount().getStringValue());
        jsonObj.put("maturityAmount", account.getMaturity_amount().getStringValue());
        jsonObj.put("accountStartDate", ConvertTools.timestampToIsoDateString( account.getStart_date().getValue()));
        jsonObj.put("accountEndDate", ConvertTools.timestampToIsoDateString(account.getEnd_date().getValue()));
        jsonObj.put("bankShortName", account.getBank_abbv_name().getStringValue());
        jsonObj.put("overDraftLimit", account.getOverdraft_limit().getStringValue());
        jsonObj.put("acctName", account.getAcct_name().getStringValue());
        jsonObj.put("bankAddress1",account.getBank_address_line_1().getStringValue());
        jsonObj.put("bankAddress2",account.getBank_address_line_2().getStringValue());
        jsonObj.put("description",account.getDescription().getStringValue());
        jsonObj.put("name",account.getName().getStringValue());
        jsonObj.put("accountType",account.getAccount_type().getStringValue());
        jsonObj.put("ownerType",account.getOwner_type().getStringValue());
        jsonObj.put("bankName",account.getBank_name().getStringValue());
        
     

		GTPCompany userSelectedBank = null;
		// A failed company lookup is only logged. The details are still returned, without the
		// bank's own zone (the portal's zone instead).
		try {
			// A blank bank short name skips the company lookup, so the zone below stays the JVM
			// default.
			if (StringUtils.isNotBlank(account.getBank_abbv_name().getStringValue())) {
				userSelectedBank = GTPSecurity.getCompany(account.getBank_abbv_name().getStringValue());
			}
		} catch (CompanyNotFoundException e) {
			LOG.error(e.getMessage(), e);
		} catch (GTPException e) {
			LOG.error(e.getMessage(), e);
		}

		// Falls back to the JVM default zone id when no bank company was found.
		// TimeZone.getTimeZone returns GMT for an id it does not recognise, so an unknown bank
		// zone id yields GMT rather than an error.
		String userBankTimeZone = TimeZone.getDefault().getID();
		if (userSelectedBank != null) {
			userBankTimeZone = userSelectedBank.getTimeZone();
		}
		// Given the timezone name, get a TimeZone object
		TimeZone timeZone = TimeZone.getTimeZone(userBankTimeZone);
		// get a Calendar object initialized with the timezone
		Calendar calendar = Calendar.getInstance(timeZone);
		// store the bank's current date/time and timezone on the account
		account.setBankDateTime(calendar);
		account.setBankTimeZone(timeZone);

		jsonObj.put("bankTimeZone", timeZone.getID().toString());
		// Epoch milliseconds do not depend on the zone, so bankDateTime is simply the current
		// instant; bankTimeZone is what tells the bank's local time.
		jsonObj.put("bankDateTime", calendar.getTimeInMillis());

		// nickName is present only when the portal-wide nickname flag is enabled.
		if (DefaultResourceProvider.NICKNAME_ENABLED) {
			jsonObj.put("nickName", account.getNickname().getStringValue());
		}

		// The entity key is written only for users with entities and accounts with at least one
		// entity. getAccountBalancesByAccountID checks for the key's presence before reading its
		// first element. Both branches return the same object.
		if (hasEntity && account.getEntityList().size() > 0) {
			List<JSONObject> entityList = new ArrayList<>();
			JSONObject entityJsonObj;

			ArrayList<Entity> entity = account.getEntityList();
			for (int i = 0; i < entity.size(); i++) {
				entityJsonObj = new JSONObject();
				entityJsonObj.put("entityId", entity.get(i).getEntity_id().getStringValue());
				entityJsonObj.put("entityName", entity.get(i).getName().getStringValue());
				entityJsonObj.put("entityShortName", entity.get(i).getAbbv_name().getStringValue());
				entityList.add(entityJsonObj);
			}
			jsonObj.put("entity", entityList);
		} else {
			return jsonObj;
		}
		return jsonObj;
    }


    /**
     * Lists the accounts the user may use in the given context, then pages them with
     * offsetLimitRequest. accountContext must not be null, because equals is called on it.
     * itemCount in _meta is the total before paging: with 12 matching accounts, limit 5 and offset
     * 5, items holds the 6th to 10th accounts while itemCount is 12.
     */
    public JSONObject getAccountList(RunData data, String accountContext, Integer limit, Integer offset,
    		String ownerType,String product,String subProduct)
            throws Exception {

        GTPUser user = (GTPUser) data.getUser();
        JSONObject jsonResult = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jMetaObj = new JSONObject();
		int itemCount=0;

        UserAccountSet userAccounts = user.getAccounts();
        
        Map<String, String> stmtMap=new HashMap<>();

        if(!accountContext.equals(VIEW_ACCOUNT)) {
            // The product type sent to GetStaticData is FT, a colon and the core context. For
            // example, INTERNAL-TRANSFER gives FT:INT, and a context with no mapping gives FT:
            // with nothing after the colon.
            String prodType = "FT".concat(":").concat(getAccountContextFromCore(accountContext));
            // These parameters are added to the shared request before the action runs, so they
            // remain on RunData for the rest of this request.
            data.getParameters().add("option", "useraccount");
            data.getParameters().add("channel", "openAPI");
            data.getParameters().add("entity", "*");
            data.getParameters().add("product-types", prodType);
            // Runs the GetStaticData action in-process on this request, then reads its result back
            // as a success response string and parses it. Each item must carry ACCOUNT_ID,
            // ACCOUNTNOTEMP, ACCOUNT_TYPE, CURCODE and OWNER_TYPE, or getString throws
            // JSONException.
            data.setAction(ajaxActionProvider.getActionName("GetStaticData"));
            ActionLoader.getInstance().exec((RunData) data, data.getAction());
            JSONObject jsonObject = null;
            JSONArray array = null;
            String resultData = appendJSONResponse.addSuccessResponse((GTPRunData) data, user);
            jsonObject = new JSONObject(resultData);
            array = jsonObject.getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.get(i);
                JSONObject jsonObj = new JSONObject();
                jsonObj = getJsonResponseForAccountList(jsonObj, obj.getString("ACCOUNT_ID"), obj.getString("ACCOUNTNOTEMP"), obj.getString("ACCOUNT_TYPE"), accountContext, obj.getString("CURCODE"),obj.getString("OWNER_TYPE"));
                jsonArray.put(jsonObj);
            }
        }
        else {//In case of accountContext=ViewAccount, we want to bring output based on "View Stmt" entitlement.
        	
        	// First pass: builds stmtMap from account id to the value of the View STMT entitlement
        	// by scanning each account's list of entitlement rows.
        	for (final Map<Integer, List<UserAccount>> userMap : userAccounts.getUserAccounts().values()) {
        		for(final List<UserAccount> account: userMap.values()) {
        		ListIterator<UserAccount> iterator = account.listIterator();
            	// The flags are reset for each row list but kept across its rows, so the product
            	// row and the View STMT row may come in either order. The map entry is written on
            	// the row where the last needed flag becomes true, using that row's account id,
            	// and scanning of the list then stops.
            	boolean productflag=false;
            	boolean stmtflag =false;
            	String stmtValue="";
                while(iterator.hasNext()) {
                	UserAccount userAccount = iterator.next();
                	// Product matching applies only when both product and subProduct are
                	// non-empty. The row value must equal them joined by a colon; for example,
                	// product CASH with subProduct PAY matches only the value CASH:PAY.
                	if(product!=null && !product.isEmpty() && subProduct!=null && !subProduct.isEmpty()
                			&& userAccount.getContext_key().getStringValue().equals("product") 
                			&& userAccount.getContext_value().getStringValue().equals("".concat(product).concat(":").concat(subProduct)))
                	{
                		productflag=true;
                	}
                	if(userAccount.getContext_key().getStringValue().equals("View STMT"))
                	{
                		stmtflag=true; 
                		stmtValue=userAccount.getContext_value().getStringValue();
                		
                	}
                	//If product has the value and its found "View STMT" entitlement for that product, adding in map
                	if((product!=null && !product.isEmpty() && subProduct!=null && !subProduct.isEmpty())
                			&& productflag && stmtflag)
                		{
                		
                		stmtMap.put(userAccount.getAccount_id().getStringValue(), stmtValue);
                		break;
                		}
                	//If product or subProduct are empty or not added, add only if "View STMT" entitlement exists
                	else if((product==null || product.isEmpty() || subProduct==null || subProduct.isEmpty())
                			&& stmtflag)
                	{
                		stmtMap.put(userAccount.getAccount_id().getStringValue(), stmtValue);
                		break;
                	}
                }
                
        		}
            }
             // Second pass keeps an account only if its View STMT value is Y in any case and the
             // owner type filter passes. Accounts with no stmtMap entry get null and are skipped.
             // A null, empty or literal "null" ownerType turns the filter off; otherwise the
             // filter compares owner types ignoring case.
             for (final Account account : userAccounts.getAccounts().values()) {
                		
                 if("Y".equalsIgnoreCase(stmtMap.get(account.getAccount_id().getStringValue())) && 
                         (ownerType==null 
                         || (ownerType.equalsIgnoreCase(account.getOwner_type().getStringValue()))
                         ||    (ownerType.equals("null")
                         || (ownerType.isEmpty())))) {
                     JSONObject jsonObj = new JSONObject();
                	 // A non-empty accountType request parameter takes precedence over screenType
                	 // and must equal the raw type code exactly.
                	 if(data.getParameters().get("accountType")!=null 
                			 && !data.getParameters().get("accountType").isEmpty()) {
                		 if(data.getParameters().get("accountType").equals(account.getAccount_type().getStringValue())) {
                			 jsonObj = getJsonResponseForAccountList(jsonObj, account.getAccount_id().getStringValue(),account.getAccount_no().getStringValue(), account.getAccount_type().getStringValue(), accountContext, account.getCur_code().getStringValue(),account.getOwner_type().getStringValue());
                			 jsonArray.put(jsonObj);
                		 }
                	 }
                	 else if(data.getParameters().get("screenType")!=null 
                			 	&& "ACCOUNT_STATEMENT".equals(data.getParameters().get("screenType"))) {
                 		//account types are configured
                 		String allowedAccountTypes= DefaultResourceProvider.ACCOUNT_STATEMENT_SHOW_DETAILS;
                 		// On the account statement screen an account is listed only when its type
                 		// code is not one of the configured comma-separated types.
                 		if(!Arrays.asList(StringUtils.stripAll(StringUtils.split(allowedAccountTypes, ","))).contains(account.getAccount_type().getStringValue())) {
                 			jsonObj = getJsonResponseForAccountList(jsonObj, account.getAccount_id().getStringValue(),account.getAccount_no().getStringValue(), account.getAccount_type().getStringValue(), accountContext, account.getCur_code().getStringValue(),account.getOwner_type().getStringValue());
                 			jsonArray.put(jsonObj);
                 		}
                 	}
                 	else {
                		 // With neither accountType nor the statement screen, every entitled
                		 // account is listed, and only this branch includes the description.
                		 jsonObj = getJsonForAccountWithDescription(jsonObj, account.getAccount_id().getStringValue(),account.getAccount_no().getStringValue(), account.getAccount_type().getStringValue(), accountContext, account.getCur_code().getStringValue(),account.getOwner_type().getStringValue(),account.getDescription().getStringValue());
                 		jsonArray.put(jsonObj); 
                	 }

                 }
             }
        }
        JSONArray jsonParrentArray = offsetLimitRequest(jsonArray, limit, offset);
        
		itemCount = jsonArray.length();
		jMetaObj.put(ITEM_COUNT, itemCount);
		jMetaObj.put(LIMIT, limit);
		jMetaObj.put(PAGE_COUNT,OpenAPIUtil.getPageCount(itemCount, limit));
        jsonResult.put("items", jsonParrentArray);
        jsonResult.put(META, jMetaObj);

        return jsonResult;
    }


    /**
     * Fills the caller's object in place and returns that same object. The type is converted with
     * getAccountTypeFromCode, so owner type 05 turns a current account into EXTERNAL and an
     * unknown code gives an empty string. ownerType must not be null when the code is 01.
     */
    public JSONObject getJsonResponseForAccountList(JSONObject json, String accountId, String accountNo, String accountType, String accountContext, String currency, String ownerType){

        json.put("id", accountId);
        json.put("number", accountNo);
        json.put("type",getAccountTypeFromCode(accountType,ownerType));
        json.put("accountContext", accountContext);
        json.put("currency",currency);

        return json;
    }


    /**
     * Same output as getJsonResponseForAccountList, plus the description field.
     */
    public JSONObject getJsonForAccountWithDescription(JSONObject json, String accountId, String accountNo, String accountType, String accountContext, String currency, String ownerType,String description){

        json.put("id", accountId);
        json.put("number", accountNo);
        json.put("type",getAccountTypeFromCode(accountType,ownerType));
        json.put("accountContext", accountContext);
        json.put("currency",currency);
        json.put("description",description);			
        
        return json;
    }

    /**
     * Maps an API transfer context to the core code used in the GetStaticData product type. An
     * unknown context gives an empty string, and a null context throws NullPointerException from
     * the string switch.
     */
    private String getAccountContextFromCore(String accountContext){

        String coreAccountContext = "";

        switch (accountContext){
            case "INTERNAL-TRANSFER": coreAccountContext = "INT";
                break;
            case "DOMESTIC-TRANSFER": coreAccountContext = "DOM";
                break;
            case "THIRD-PARTY-TRANSFER": coreAccountContext = "TPT";
                break;	
            case VIEW_ACCOUNT: coreAccountContext = "ViewAccount";
                break;
            case "MT103":
                coreAccountContext = "MT103";
                break;
        }
        return coreAccountContext;
    }


	/**
	 * Replaces the code under the object's type key with its name, in place. Unlike
	 * getAccountTypeFromCode, any code outside 01 to 06 becomes OTHER and owner type is ignored. A
	 * missing type key makes get throw JSONException.
	 */
	public JSONObject getAccountType(JSONObject json) {
		
		switch(json.get("type").toString()) {
		
		case "01":
			json.put("type", "CURRENT");
			break;
			
		case "02":
			json.put("type", "DEPOSIT");
			break;
			
		case "03":
			json.put("type", "SAVINGS");
			break;
			
		case "04":
			json.put("type", "LOAN");
			break;
			
		case "05":
			json.put("type", "TERM-DEPOSIT");
			break;
			
		case "06":
			json.put("type", "CREDIT-CARD");
			break;
		
		default: 
			json.put("type", "OTHER");
		}
	
	return json;
	}

	/**
	 * Returns the balances of one account from the by-id summary list definition, or zero balances
	 * from the account record when that list returns no rows. It then calls getAccountDetails and
	 * stores a one-row export record in the user's temp storage under in_memory_details_export. An
	 * empty account number in either path is reported as GTPBusinessValidationException.
	 */
	public JSONObject getAccountBalancesByAccountID(RunData data, String accountId) throws GTPException {

		GTPUser user = (GTPUser)data.getUser();
		String language =user.getLanguage();
		 Hashtable storage = user.getTempStorage();
	     // Clearing the export entry first means that if anything below throws, no entry from an
	     // earlier call is left in storage.
	     removeFromTempStorage(storage, "in_memory_details_export"); 
		JSONObject resultObj = new JSONObject(); 
		JSONObject accountObj = new JSONObject();
		JSONObject obj;
		ListDef list = new ListDef(new ClassPathInputSource(CASH_LISTDEF_CUSTOMER_AB_ACCOUNT_SUMMARY_XML));
		list.setViewerType("com.oblatro.portal.report.viewer.ViewerJSONAccountSummary");

		// list.execute receives only the request, so accountId is not passed to the list
		// definition here; it is only copied into the output.
		JSONObject resultJSON = (JSONObject) list.execute(data);
		JSONArray itemArray = resultJSON.getJSONArray("items");
		if(itemArray.length() !=0){
		 // If several rows come back, each one overwrites the same keys, so the last row's values
		 // are returned.
		 for(int i=0 ; i<itemArray.length(); i++) {
			 obj = itemArray.getJSONObject(i);
			   // A row whose account_no is present but empty is treated as no access to the
			   // account.
			   if(obj.get("account_no") != null && StringUtils.isEmpty(obj.get("account_no").toString())) {    
		        	throw new GTPBusinessValidationException("Unauthorized access to account");
		        }
			 resultObj.put("id", accountId);
			 resultObj.put("number", obj.get("account_no").toString());
			 resultObj.put("ledgerBalance", obj.get("RunningStatement@LedgerBalance@amt").toString());
			 resultObj.put("availableBalance", obj.get("RunningStatement@AvailableBalance@amt").toString());
			 // value_date goes through fixDateTimeFormat, which turns its last colon into a dot.
			 resultObj.put("balanceAsOn", fixDateTimeFormat(obj.get("RunningStatement@AvailableBalance@value_date").toString()));
			 resultObj.put("currency", obj.get("cur_code").toString());
			 // Here the type is matched on the row's localized type text, not on a type code.
			 resultObj.put("type", getAccountType(obj.get("account_type").toString(),language));
		 }
		}
		else {
			// With no summary row, the account record supplies number, currency and type, balances
			// are reported as 0.0 and balanceAsOn as an empty string.
			resultObj.put("id", accountId);
			boolean hasEntity = user.hasEntities();
			AccountSet accountSet = new AccountSet();
			Account account = null;
			
			account = accountSet.retrieveOpenApiUserAccount(accountId, hasEntity, data.getUser().getId(), data);
		    
		    if(StringUtils.isEmpty(account.getAccount_no().getValue())) {    
	        	throw new GTPBusinessValidationException("Unauthorized access to account");
	        }

			resultObj.put("id", accountId);
			resultObj.put("number", account.getAccount_no());
			resultObj.put("ledgerBalance", "0.0");
			resultObj.put("availableBalance", "0.0");
			resultObj.put("balanceAsOn", "");
			resultObj.put("currency", account.getCur_code());
			resultObj.put("type", getAccountTypeFromCode(account.getAccount_type().toString(),account.getOwner_type().toString()));
		}
		// getAccountDetails retrieves the account again and may throw; the export record below is
		// stored only after it returns.
		accountObj = getAccountDetails(data, accountId);
		JSONObject object=new JSONObject();  
		object.put("ACCOUNT_NAME", accountObj.get("acctName"));
		// Status Y maps to Active; any other value, including an empty one, maps to Inactive.
		object.put("STATUS", accountObj.get("status").equals("Y")? "Active": "Inactive");
		// Uses the first element of the "entity" key. getAccountDetails adds that key only when
		// the user has entities and the account's entity list is non-empty. Otherwise ENTITY is
		// an empty string.
		object.put("ENTITY", accountObj.has("entity") ? ((JSONArray)accountObj.get("entity")).getJSONObject(0).get("entityShortName") : "");
		object.put("ACCOUNT_TYPE", resultObj.get("type"));
		object.put("LEDGER_BALANCE", resultObj.get("ledgerBalance"));
		object.put("AVAILABLE_BALANCE", resultObj.get("availableBalance"));
		object.put("ACCOUNT_CURRENCY", resultObj.get("currency"));
		object.put("ACCOUNT_NO", resultObj.get("number"));
		object.put("COMPANY", user.getCompany_abbv_name());
		object.put("BANK_ABBV_NAME", accountObj.get("bankName"));
		// Stored as a one-element JSONArray under the same key that was cleared at the start of
		// this method.
		data.getUser().getTempStorage().put("in_memory_details_export", new JSONArray().put(object));	
		return resultObj;
	}

	/**
	 * Upper-cases the value and replaces its last colon with a dot by reversing, replacing the
	 * first colon, and reversing back. For example, 10:30:15 am becomes 10:30.15 AM. A value
	 * without a colon is only upper-cased, and null throws NullPointerException.
	 */
	private String fixDateTimeFormat(String balanceAsOn) {
		
		String returnBalalnceAsOn = balanceAsOn.toUpperCase();
		returnBalalnceAsOn = StringUtils.reverse(returnBalalnceAsOn);
		// The replacement string is an escaped dot, so replaceFirst inserts a literal dot.
		returnBalalnceAsOn = returnBalalnceAsOn.replaceFirst(":", "\\.");
		return StringUtils.reverse(returnBalalnceAsOn);
	}


	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static GetAccountSummaryJSONData getInstanceAccountSummary()  {

        if (instanceAccountSummary == null) {
            instanceAccountSummary = new GetAccountSummaryJSONData();
        }

        return instanceAccountSummary;
    }


    /**
     * Validates limit and offset, then copies at most limit items, starting at index offset. With
     * 7 items, offset 2 and limit 3, items 0 and 1 are skipped, items 2, 3 and 4 are copied, and
     * the loop breaks. Failures from both ValidationUtils checks are collected and thrown together
     * as ValidationFieldException before any copying. The second check also receives the array
     * length and the configured OpenAPI account limit.
     */
    public JSONArray offsetLimitRequest(JSONArray jsonArray,Integer limit,Integer offset){

        int limitCount = 0;
        int offSetCount = 0;
        List<ValidationFailure> validateFields = ValidationUtils.validateInputParameters(limit, offset, "en");
        validateFields.addAll(ValidationUtils.validateLimitAndOffset(limit, offset, jsonArray.length(),
        Integer.valueOf(DefaultResourceProvider.OPENAPI_ACCOUNTS_LIMIT)));
        if(!validateFields.isEmpty()) {
        	throw new ValidationFieldException(validateFields);
        }
        JSONArray jsonParrentArray = new JSONArray();

        Iterator<Object> it = jsonArray.iterator();
        while(it.hasNext()){
            // Stops as soon as limit items have been copied, so the remaining items are never
            // read.
            if(limitCount < limit){
                if(offSetCount < offset){
                    offSetCount++;
                    it.next();
                    continue;
                }else {
                    jsonParrentArray.put(it.next());
                    limitCount++;
                }
            }else {
                break;
            }
        }

        return jsonParrentArray;
    }

    /**
     * Name-to-code inverse of the code tables below. OTHER and any unknown name give an empty
     * code, and a null name throws NullPointerException from the switch.
     */
    private String getAccountTypeCode(String accountType){
        String typeCode = "";
        switch (accountType){
            case "CURRENT": typeCode = "01";
                break;
            case "DEPOSIT": typeCode = "02";
                break;
            case "SAVINGS": typeCode = "03";
                break;
            case "LOAN": typeCode = "04";
                break;
            case "TERM-DEPOSIT": typeCode = "05";
                break;
            case "CREDIT-CARD": typeCode = "06";
                break;
        }
        return typeCode;
    }

    /**
     * Code-to-name mapping for list responses. Code 01 becomes EXTERNAL when owner type is 05 and
     * CURRENT otherwise, and unmatched codes give an empty string. ownerType is read only for code
     * 01.
     */
    private String getAccountTypeFromCode(String accountType, String ownerType){

        String typeCode = "";
        switch (accountType){
            case "01": {
            	if(ownerType.equals("05")) {
                    typeCode = "EXTERNAL";
            	}else {
                typeCode = "CURRENT";
                }
                break;
            }
            case "02": typeCode = "DEPOSIT";
                break;
            case "03": typeCode = "SAVINGS";
                break;
            case "04": typeCode = "LOAN";
                break;
            case "05": typeCode = "TERM-DEPOSIT";
                break;
            case "06": typeCode = "CREDIT-CARD";
                break;
        }
        return typeCode;
    }


    /**
     * Returns balances for every account of the given type name, or for all types when accountType
     * is null, and pages them with offsetLimitRequest. Type and equivalent currency reach the list
     * definition as the account_type and account_ccy request parameters. Type OTHER uses its own
     * list definition and sends an empty type code. For each row, a separate account lookup
     * fetches the raw type code, which getAccountType names, turning unknown codes into OTHER.
     */
    public JSONObject getAccountBalancesByType(RunData data, String accountType,String equiCurrency, int limit, int offset) throws GTPException {
        GTPUser user = (GTPUser)data.getUser();
        JSONObject jMetaObj = new JSONObject();
		int itemCount = 0;

        if (accountType != null) {
            String accountTypeCode = getAccountTypeCode(accountType);
            // An unknown type name adds an empty account_type parameter, because
            // getAccountTypeCode returns an empty string for it.
            data.getParameters().add("account_type", accountTypeCode);
        }

        if (equiCurrency != null) {
            data.getParameters().add("account_ccy", equiCurrency);
        }
        JSONObject json = new JSONObject();

        ListDef list;
        if(accountType != null) {
            if(!accountType.equals(OTHER))
                list = new ListDef(new ClassPathInputSource(CASH_LISTDEF_CUSTOMER_AB_ACCOUNT_SUMMARY_XML_BY_TYPE));
            else
                list = new ListDef(new ClassPathInputSource(CASH_LISTDEF_CUSTOMER_AB_ACCOUNT_SUMMARY_XML_BY_TYPE_OTHERS));
        }else list = new ListDef(new ClassPathInputSource(CASH_LISTDEF_CUSTOMER_AB_ACCOUNT_SUMMARY_XML_BY_TYPE));
        list.setViewerType("com.oblatro.portal.report.viewer.ViewerJSONAccountSummary");

        JSONObject resultJSON = (JSONObject) list.execute(data);
        JSONArray jsonArray = new JSONArray();
        JSONObject resultObj;
        JSONObject obj;
        JSONArray itemArray = resultJSON.getJSONArray("items");
        
        if ("CURRENT".equalsIgnoreCase(accountType)) {
            json.put("type", "01");
        }
        else if("SAVINGS".equalsIgnoreCase(accountType)) {
        	json.put("type", "03");	
        }
        else if("DEPOSIT".equalsIgnoreCase(accountType)) {
            json.put("type", "02");
        }
        else if("LOAN".equalsIgnoreCase(accountType)) {
            json.put("type", "04");
        }
        else if("TERM-DEPOSIT".equalsIgnoreCase(accountType)) {
            json.put("type", "05");
        }
        else if("CREDIT-CARD".equalsIgnoreCase(accountType)) {
            json.put("type", "06");
        }
        
        for (int i = 0; i < itemArray.length(); i++) {
            resultObj = new JSONObject();

            obj = itemArray.getJSONObject(i);
            
            String id = obj.get("account_id").toString();
            AccountSet accountSet = new AccountSet();
            Account account = null;
            boolean hasEntity = user.hasEntities();

            account = accountSet.retrieveOpenApiUserAccount(id, hasEntity, data.getUser().getId(), data);
             
            JSONObject result=new JSONObject();
            // getAccountType works on a JSONObject, so the raw code is wrapped in one and the
            // mapped name is read back from its type key.
            result=result.put("type", account.getAccount_type().getStringValue());
            result=getAccountType(result);
            resultObj.put("type", result.get("type"));
            
            resultObj.put("id",id);
            resultObj.put("ledgerBalance", obj.get("RunningStatement@LedgerBalance@amt"));
            resultObj.put("availableBalance", obj.get("RunningStatement@AvailableBalance@amt"));
            // availableBalanceEquivalent comes from the row's converted amount; equivalentCurrency
            // echoes equiCurrency, or is empty when none was given.
            resultObj.put("availableBalanceEquivalent", obj.get("RunningStatement@AvailableBalance@convertedAmt"));
			resultObj.put("balanceAsOn", fixDateTimeFormat(obj.get("RunningStatement@AvailableBalance@value_date").toString()));
            resultObj.put("equivalentCurrency", equiCurrency==null ? "" : equiCurrency );
            resultObj.put("currency", obj.get("cur_code").toString());
            jsonArray.put(resultObj);
        }
        list.pageSize = 10;
        JSONObject jsonResult = new JSONObject();
        JSONArray jsonParrentArray= offsetLimitRequest(jsonArray,limit,offset);

		// itemCount is the number of rows before paging, so pageCount covers all matching
		// accounts.
		itemCount = itemArray.length();
		jMetaObj.put(ITEM_COUNT, itemCount);
		jMetaObj.put(LIMIT, limit);
		jMetaObj.put(PAGE_COUNT,OpenAPIUtil.getPageCount(itemCount,limit));
        jsonResult.put("items", jsonParrentArray);
        jsonResult.put(META, jMetaObj);
        
        return jsonResult;
    }

	/**
	 * Maps localized type text to an API type name by checking, in order, whether the lower-cased
	 * text contains the localized string for CURRENT, SAVINGS, LOAN, TERM, CREDIT and then OTHER.
	 * The first match wins, and no match gives an empty string.
	 */
	private String getAccountType(String accountType,String language) {
		String response = "";
		if (accountType.toLowerCase().contains(Localization.getGTPString(language, "CURRENT"))) {
			response = "CURRENT";
		} else if (accountType.toLowerCase().contains(Localization.getGTPString(language, "SAVINGS"))) {
			response = "SAVINGS";
		} else if (accountType.toLowerCase().contains(Localization.getGTPString(language, "LOAN"))) {
			response = "LOAN";
		} else if (accountType.toLowerCase().contains(Localization.getGTPString(language, "TERM"))) {
			response = "TERM-DEPOSIT";
		} else if (accountType.toLowerCase().contains(Localization.getGTPString(language, "CREDIT"))) {
			response = "CREDIT-CARD";
		}
		else if (accountType.toLowerCase().contains(Localization.getGTPString(language, OTHER))) {
			response = OTHER;

		}
		return response;
		
	}

	/**
	 * Returns statement lines from the statement list definition, which does its own paging
	 * instead of offsetLimitRequest. When a limit is given, pageSize is the limit plus one, and
	 * the offset is sent as the page parameter. Limit and offset are validated only after the
	 * query, against the total row count numRows, which is also reported as itemCount.
	 */
	public JSONObject  getAccountStatement(RunData data, Integer limit, Integer offset) throws GTPException {

		JSONObject jsonResult = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jMetaObj = new JSONObject();
		int itemCount = 0;
        ListDef list;
        JSONObject jsonObj;

        list = new ListDef(new ClassPathInputSource(CASH_LISTDEF_CUSTOMER_AB_ACCOUNT_STATEMENT_XML));


        list.setViewerType("com.oblatro.portal.report.viewer.ViewerJSONAccountStatement");
        
        if(limit!=null) {
        	list.pageSize=limit +1;
        }
        // offset reaches the list definition as the page request parameter, not through
        // offsetLimitRequest.
        data.getParameters().add("page", offset);
        JSONObject resultJSON = (JSONObject) list.execute(data);
        JSONArray itemArray = resultJSON.getJSONArray("items");
        
        for (int i = 0; i < itemArray.length(); i++) {
        	 
        	jsonObj = new JSONObject();
        	try {
        		
        		jsonObj.put("postingDate", ConvertTools.stringDateToIsoDateString(itemArray.getJSONObject(i).get("line@post_date").toString()));
        		jsonObj.put("valueDate", ConvertTools.stringDateToIsoDateString(itemArray.getJSONObject(i).get("line@value_date").toString()));
        		jsonObj.put("currency", itemArray.getJSONObject(i).get("line@cur_code").toString());
            
        		// A row with a non-empty deposit is a CREDIT for that amount. Any other row is a
        		// DEBIT for its withdrawal amount, even when that value is empty too.
        		if(!itemArray.getJSONObject(i).get("line@deposit").toString().equals("")) {
        	   		
        			jsonObj.put("amount", itemArray.getJSONObject(i).get("line@deposit").toString());
            		jsonObj.put("transactionType", "CREDIT");
        	     } else { 

            		jsonObj.put("amount", itemArray.getJSONObject(i).get("line@withdrawal").toString());
            		jsonObj.put("transactionType", "DEBIT"); 
        	    }
        		
        		jsonObj.put("balance", itemArray.getJSONObject(i).get("line@runbal_booked").toString());
        	    jsonObj.put("backOfficeReference", itemArray.getJSONObject(i).get("line@cust_ref_id").toString());
        	    jsonObj.put("ref1", itemArray.getJSONObject(i).get("line@reference_1").toString());
        		jsonObj.put("ref2", itemArray.getJSONObject(i).get("line@reference_2").toString());
        		
        	}
        	catch(JSONException e) {
        		// A JSONException from reading any column is rethrown as a new JSONException with
        		// the original as its cause.
        		throw new JSONException("Failed to store formatting details of column: ", e);
        	}
        	jsonArray.put(jsonObj);
        }

        // numRows is the total count reported by the list definition, not the length of the page
        // fetched above.
        itemCount = resultJSON.getInt("numRows");
		// This check uses OpenAPIUtil and its own failure type, unlike offsetLimitRequest, and
		// fails with ValidationsFieldsException.
		List<com.peltedex.openapi.model.exceptions.ValidationFailure> validateFields = OpenAPIUtil.validateLimitAndOffset(limit,
				offset, itemCount, DefaultResourceProvider.OPENAPI_ACCOUNTS_LIMIT);

		if (!validateFields.isEmpty()) {
			throw new ValidationsFieldsException(validateFields);
		}
		
		if(limit==null) {
			// A null limit is reported as 1 in _meta and used as the page size in the page count.
			limit=1;
		}

		jMetaObj.put(ITEM_COUNT, itemCount);
		jMetaObj.put(LIMIT, limit);
		jMetaObj.put(PAGE_COUNT,OpenAPIUtil.getPageCount(itemCount, limit));
        jsonResult.put("items", jsonArray);
        jsonResult.put(META, jMetaObj);

        if (jsonResult.isEmpty()) {
            throw new GTPException("Data does not exist");
        }
        return jsonResult; 
    }
    
	 /**
	  * Removes a key from the user's temp storage and logs, instead of throwing, any exception,
	  * such as the NullPointerException Hashtable raises for a null storage or key.
	  */
	 private void removeFromTempStorage(Hashtable storage, String parameterName){
	        try{
	            storage.remove(parameterName);
	        }catch (Exception e){
	            LOG.error("Could not remove parameter from memory: " + parameterName, e);
	        }
	    }
}

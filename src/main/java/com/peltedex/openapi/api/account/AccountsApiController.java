/*
 * Serves REST calls for bank account details, balances, account lists, statements and posting
 * details, each handing the work to a service and returning its result with HTTP 200. Every
 * handler first takes a GTPRunData from the injected OpenApiRunData, checks its input through
 * ValidateAccountInformation, then adds request values to that run data's parameters before
 * calling the service. Most handlers turn the service's JSONObject into text and let the
 * ObjectMapper read it into the response model. The two Object-typed handlers return the raw text
 * instead. Bad input is reported in one of two ways: a GTPBusinessValidationException with a fixed
 * message, or ValidationFailure entries gathered into one ValidationFieldException after the
 * checks.
 */
package com.peltedex.openapi.api.account;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.account.validation.ValidateAccountInformation;
import com.peltedex.openapi.api.services.AccountsAndBalancesService;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.account.AccountBalance;
import com.peltedex.openapi.model.account.AccountBalanceByTypeList;
import com.peltedex.openapi.model.account.AccountDetails;
import com.peltedex.openapi.model.account.AccountFormat;
import com.peltedex.openapi.model.account.AccountList;
import com.peltedex.openapi.model.account.AccountStatement;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.cash.common.services.AdditionalPostingDetails;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Spring controller bean implementing AccountsApi; the handler methods override that interface and
 * carry no mapping annotations of their own here.
 */
@Controller
public class AccountsApiController implements AccountsApi {
    @Autowired
	AccountsAndBalancesService accountsAndBalancesService;
	@Autowired
	OpenApiRunData openAPIRunData;
	@Autowired
	HttpServletRequest request;
	
	/**
	 * Reads the services' JSON text into the typed response models. Text that does not match the
	 * target class makes readValue throw a Jackson exception, which the handlers declare rather
	 * than catch.
	 */
	@Autowired
	private ObjectMapper objectMapper;
	
	/**
	 * Used only by requestAccountStatement, to build a statement from a raw JSON payload.
	 */
	@Autowired
	AccountStatementsServiceImpl accountStatementServiceImpl;
	
	/**
	 * Fallback currency checked in getAccountBalancesByAccountType when no equivalentCurrency is
	 * given. Being static and non-final, the value is shared by all instances, and any
	 * reassignment changes that check for every request.
	 */
	public static String defaultCurrency = "USD";

    /**
     * 
     * @param request
     *            request object
     */
    @Autowired
    public AccountsApiController(HttpServletRequest request) {
        // Stores the injected request; the same field also carries its own @Autowired.
        this.request = request;
    }
    

	/**
	 * This operation gives the details of a bank Account. This is done by
	 * providing the account number as applicable in the respective country.
	 * 
	 * @param accountId
	 * @throws TurbineException 
	 * @throws IOException 
	 * @throws JsonMappingException 
	 * @throws JsonParseException 
	 */
    @Override
    public ResponseEntity<AccountDetails> getAccountDetailsByAccountID(
            @ApiParam(value = "Unique Identifier of a bank account.", required = true) @PathVariable("accountId") String accountId)
            throws TurbineException, JsonParseException, JsonMappingException, IOException {
		
		GTPRunData data = openAPIRunData.getGtpRundata();
		
		//validateAccountId
		if(!ValidateAccountInformation.validateAccountIdisNumber(accountId)){
			// A non-numeric id and an id that fails the existence check raise the same message, so
			// the response does not tell the two cases apart.
			throw new GTPBusinessValidationException("Unauthorized access to account");
		}
		if(!ValidateAccountInformation.validateAccountIdExist(accountId)){
			throw new GTPBusinessValidationException("Unauthorized access to account");
		}
		
		// The service returns raw codes; the next step rewrites status, type and format in place
		// so that the ObjectMapper can read the result into AccountDetails.
		JSONObject jsonObject = this.accountsAndBalancesService.getAccountDetails(data,accountId);
		//Map Properties to Model
		updateAccountDetailsResponse(jsonObject, data);
		return new ResponseEntity<AccountDetails> (objectMapper.readValue(jsonObject.toString(),AccountDetails.class),
				HttpStatus.OK);
	}
    
    /**
     * Rewrites raw codes in the service JSON to model values, in place. A null or empty id counts
     * as no access to the account. org.json's get throws JSONException when a key is absent, so a
     * missing status, type or format key also fails the request.
     */
    private void updateAccountDetailsResponse(JSONObject jsonObject,RunData data) throws GTPBusinessValidationException{
    	if(StringUtils.isEmpty(jsonObject.get("id"))){
    		throw new GTPBusinessValidationException("Unauthorized access to account");
    	}else{
	    	// Only the exact string "Y" maps to ACTIVE; anything else, such as "y" or "N", becomes
	    	// INACTIVE.
	    	jsonObject.put("status",((jsonObject.get("status").equals("Y"))?AccountDetails.StatusEnum.ACTIVE : AccountDetails.StatusEnum.INACTIVE));
    			// Type codes map to names, for example "03" becomes "SAVINGS". "02" and any code
    			// not listed fall to "OTHER". The value is compared through toString, so a numeric
    			// 3 gives "3" and also becomes OTHER.
    			switch (jsonObject.get("type").toString()){
    				case "01" : 
	    					jsonObject.put("type","CURRENT");
	    					break;
    				case "03" : 
	    					jsonObject.put("type","SAVINGS");
	    					break;
    				case "04" : 
	    					jsonObject.put("type","LOAN");
	    					break;
    				case "05" : 
	    					jsonObject.put("type","DEPOSIT");
	    					break;
    				default :jsonObject.put("type","OTHER");
    					break;
    			}
    			
    			// Only the code "99" yields BBAN; every other format code becomes OTHER.
    			switch (jsonObject.get("format").toString()){
	    			case "99" : 
						jsonObject.put("format",AccountFormat.BBAN);
						break;
	    			default : jsonObject.put("format",AccountFormat.OTHER);
						break;
    			}
    		}
	}
    

	/**
	 * This operations lists the balances for the accounts for which the caller
	 * is authorised.
	 * 
	 * @param accountId
	 * @throws Exception 
	 */
    @Override
    public ResponseEntity<AccountBalance> getAccountBalancesByAccountID(
            @ApiParam(value = "Unique Identifier of a bank account.", required = true) @PathVariable("accountId") String accountId)
            throws Exception {
    	
		// Same two account id checks as the details handler, with the same message for both.
		GTPRunData data = this.openAPIRunData.getGtpRundata();
		
		if(!ValidateAccountInformation.validateAccountIdisNumber(accountId)){
			throw new GTPBusinessValidationException("Unauthorized access to account");
		}
		
		if(!ValidateAccountInformation.validateAccountIdExist(accountId)){
			throw new GTPBusinessValidationException("Unauthorized access to account");
		}
		
		// Copies the run data's "accounts" parameter into "account_id" before the service call;
		// the path accountId is passed to the service separately.
		data.getParameters().add("account_id", data.getParameters().get("accounts"));
			
		// The service JSON is turned into text and read back as AccountBalance.
		return new ResponseEntity<AccountBalance> (objectMapper.readValue(accountsAndBalancesService.getAccountBalancesByAccountID(data,accountId).toString(),AccountBalance.class),
				HttpStatus.OK);
	}


	/**
	 * Lists the accounts of the customer user for the given account context.
	 * 
	 * @param accountContext
	 * @param limit
	 * @param offset
	 * @throws Exception 
	 */
    @Override
    public ResponseEntity<AccountList> getAccountsForCustomerUser(
            @NotNull @ApiParam(
                    value = "The Account Context mapped to the user account permission. This can be account statements or account access mapping to product. Ex INT, TPT, ViewAccount",
                    required = true, allowableValues = "ViewAccount, INTERNAL-TRANSFER, THIRD-PARTY-TRANSFER, DOMESTIC-TRANSFER, MT103",
                    defaultValue = "ViewAccount") @Valid @RequestParam(value = "accountContext",
                            required = true, defaultValue = "ViewAccount") String accountContext,
            @ApiParam(
                    value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.",
                    defaultValue = "10") @Valid @RequestParam(value
                            = "limit", required = false, defaultValue = "10") Integer limit,
            @ApiParam(
                    value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.",
                    defaultValue = "0") @Valid @RequestParam(value = "offset",
                            required = false, defaultValue = "0") Integer offset,
            @ApiParam(value = "Filter accounts based on account type") @RequestParam(value = "accountType",
                    required = false) String accountType,
            @ApiParam(value = "Filter accounts based on account owner type") @RequestParam(value = "ownerType",
                    required = false) String ownerType,
            @ApiParam(value = "Filter accounts based on product") @RequestParam(value = "productCode",
                    required = false) String productCode,
            @ApiParam(value = "Filter accounts based on subProduct") @RequestParam(value = "subProductCode",
                    required = false) String subProductCode)
            throws Exception {
    	
    	// Gathers field errors so that they are raised together in one ValidationFieldException.
    	List<ValidationFailure> vf = new ArrayList<>();
		
		GTPRunData data = openAPIRunData.getGtpRundata();
		
		// The accountType filter goes into the run data parameters. The other filters are passed
		// to getAccountList as method arguments instead.
		if(accountType != null && !accountType.isEmpty()){
			data.getParameters().add("accountType", accountType);
		}

		// An empty accountContext skips the context check. Because the parameter defaults to
		// "ViewAccount", an empty value arises only when the caller sends it blank.
		if(!accountContext.isEmpty() && !ValidateAccountInformation.validateAccountContext(accountContext)){
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("Account Context");
			vfid.setDescription("Invalid Account Context");
			vf.add(vfid);
		}
		
		if(vf.size()>0){
			throw new ValidationFieldException(vf);
		}
		// The limit and offset defaults of 10 and 0 are passed to the service unchanged, together
		// with the owner, product and sub-product filters, any of which may be null.
		return new ResponseEntity<AccountList> (objectMapper.readValue(
				accountsAndBalancesService.getAccountList(data,accountContext,limit,offset,ownerType, productCode, subProductCode).toString(),AccountList.class),
				HttpStatus.OK);
	}


	/**
	 * Lists account balances by account type, in the equivalent currency.
	 * 
	 * @param accountTypeForBalance
	 * @param equivalentCurrency
	 * @param limit
	 * @param offset
	 * @throws JsonMappingException 
	 * @throws JsonParseException 
	 * @throws IOException 
	 */
    @Override
    public ResponseEntity<AccountBalanceByTypeList> getAccountBalancesByAccountType(
            @ApiParam(
                    value = "Defines the account type, like Current Account, Savings Account ",
                    allowableValues = "CURRENT, DEPOSIT, SAVINGS, LOAN, TERMDEPOSIT, CREDITCARD, OTHER") @Valid @RequestParam(
                            value = "accountTypeForBalance",
                            required = false) String accountTypeForBalance,
            @ApiParam(
                    value = "Equivalent Currency for Balances. The account balance amounts will be converted to the equivalent amounts in that particular currency") @Valid @RequestParam(
                            value = "equivalentCurrency",
                            required = false) String equivalentCurrency,
            @ApiParam(
                    value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.",
                    defaultValue = "10") @Valid @RequestParam(value
                            = "limit", required = false, defaultValue = "10") Integer limit,
            @ApiParam(
                    value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.",
                    defaultValue = "0") @Valid @RequestParam(value = "offset",
                            required = false, defaultValue = "0") Integer offset)
            throws JsonParseException, JsonMappingException, IOException, Exception {
		
		GTPRunData data = openAPIRunData.getGtpRundata();
		// The bank abbreviation is passed to the currency check below.
		String bankAbbvName = Utils.getBankAbbvName(data);
		
		List<ValidationFailure> vf = new ArrayList<>();
		// Runs even when accountTypeForBalance is null, since that parameter is optional; how null
		// is judged is up to the validator.
		if(!ValidateAccountInformation.validateAccountType(accountTypeForBalance)){
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("Account Type");
			vfid.setDescription(Localization.getGTPString("en", "NOT_A_VALID_ACCOUNT_TYPE"));
			vf.add(vfid);
		}
		
		boolean isValid = true;
		// With no equivalentCurrency, the check runs against defaultCurrency instead. For example,
		// an omitted parameter validates "USD" for this bank.
		if(equivalentCurrency != null ){
			isValid = ValidateAccountInformation.validateAccountEquiCurrency(equivalentCurrency, bankAbbvName);
		}else{
			isValid = ValidateAccountInformation.validateAccountEquiCurrency(defaultCurrency, bankAbbvName);
		}
		if(!isValid){
			
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("Equivalent currency");
			vfid.setDescription(Localization.getGTPString("en", "NOT_A_VALID_CURRENCY"));
			vf.add(vfid);
		}
		
		// An account-type failure and a currency failure can both be reported in the same
		// exception.
		if(vf.size()>0){
			throw new ValidationFieldException(vf);
		}
		
		return new ResponseEntity<AccountBalanceByTypeList> (objectMapper.readValue(
				accountsAndBalancesService.getAccountBalancesByType(data,accountTypeForBalance,equivalentCurrency,limit,offset).toString(),
				AccountBalanceByTypeList.class),HttpStatus.OK);
	}


	/**
	 * @throws Exception 
	 * 
	 */
    @Override
    public ResponseEntity<AccountStatement> getAccountStatementByAccountID(
            @ApiParam(value = "Unique Identifier of a bank account.", required = true) @PathVariable("accountId") String accountId,
            @NotNull @ApiParam(value = "Retrieve all transactions from  this date.",
                    required = true) @Valid @RequestParam(value = "fromDate", required = true) String fromDate,
            @NotNull @ApiParam(value = "Retrieve all transactions until  this date.",
                    required = true) @Valid @RequestParam(value = "toDate", required = true) String toDate,
            @ApiParam(
                    value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.",
                    defaultValue = "10") @Valid @RequestParam(value
                            = "limit", required = false, defaultValue = "10") Integer limit,
            @ApiParam(
                    value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.",
                    defaultValue = "0") @Valid @RequestParam(value = "offset",
                            required = false, defaultValue = "0") Integer offset)
            throws Exception {
		
		
		List<ValidationFailure> vf = new ArrayList<>();
		
		GTPRunData data = openAPIRunData.getGtpRundata();
		
		// The account id checks throw at once, before the date checks start gathering failures.
		if(!ValidateAccountInformation.validateAccountIdisNumber(accountId)){
			throw new GTPBusinessValidationException("Unauthorized access to account");
		}
		
		if(!ValidateAccountInformation.validateAccountIdExist(accountId)){
			throw new GTPBusinessValidationException("Unauthorized access to account");
		}
		
		// A bad format in either date yields a single "Value Date" failure.
		if(!(ValidateAccountInformation.validateDateFormat(fromDate)) || !ValidateAccountInformation.validateDateFormat(toDate)){
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("Value Date");
			vfid.setDescription("Invalid date format");
			vf.add(vfid);
		}
		
		// The range comparison runs only when both dates passed the format check, so it is never
		// given malformed strings.
		if(vf.size() == 0 && !ValidateAccountInformation.validateFromDateTodate(fromDate,toDate)){
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("Value Date");
			vfid.setDescription(Localization.getString("en", "DATE_VALIDATION_ERROR"));
			vf.add(vfid);
		}
		
		if(vf.size()>0){
			throw new ValidationFieldException(vf);
		}
		// account_id again comes from "accounts". Both dates are converted from ISO form to the
		// internal format and stored as create_date and create_date2, which getAccountStatement
		// reads together with limit and offset.
		data.getParameters().add("account_id", data.getParameters().get("accounts"));
		data.getParameters().add("create_date", ConvertTools.stringIsoDateToInternalDate(fromDate));
		data.getParameters().add("create_date2",ConvertTools.stringIsoDateToInternalDate(toDate));	
		
		return new ResponseEntity<AccountStatement> (objectMapper.readValue(
		accountsAndBalancesService.getAccountStatement(data,limit,offset).toString(), AccountStatement.class),
		HttpStatus.OK);
	}
	

	/**
	 * Generates an account statement for the given JSON payload.
	 */
    @Override
    public ResponseEntity<Object> requestAccountStatement(
            @Valid String accountStatementPayload) throws Exception {
		
		// Malformed text makes the JSONObject constructor throw JSONException before the service
		// is called.
		JSONObject requestPayload = new JSONObject (accountStatementPayload);
		JSONObject messageResponse = accountStatementServiceImpl.generateAccountStatement(requestPayload,openAPIRunData.getGtpRundata());
		// The response body is the JSON text itself, not a model object.
		return new ResponseEntity<Object> (messageResponse.toString(),HttpStatus.OK);
	}

	/**
	 * Returns the additional posting details of a statement line.
	 * 
	 * @param lineId
	 * @param statementId
	 * @throws Exception 
	 */
    @Override
    public ResponseEntity<Object> getAdditionalPostingDetails(
            @ApiParam(value = "Filter accounts based on account type") @RequestParam(value = "lineId",
                    required = false) String lineId,
            @ApiParam(value = "Filter accounts based on account owner type") @RequestParam(value = "statementId",
                    required = false) String statementId)
            throws Exception {

        GTPRunData data = openAPIRunData.getGtpRundata();

        // As in the balance and statement handlers, account_id is taken from the run data's
        // "accounts" parameter.
        data.getParameters().add("account_id", data.getParameters().get("accounts"));
        // Both ids are optional, so the map can hold null values. HashMap accepts them, and how
        // they are handled is left to getStatementAdditionalPostingDetails.
        Map<String, String> keys = new HashMap<>();
        keys.put("line_id", lineId);
        keys.put("statement_id", statementId);

        Object messageResponse = AdditionalPostingDetails.getStatementAdditionalPostingDetails(keys, data);

        // The returned object's toString becomes the body, so a null result throws
        // NullPointerException here.
        return new ResponseEntity<Object> (messageResponse.toString(), HttpStatus.OK);
    }

}

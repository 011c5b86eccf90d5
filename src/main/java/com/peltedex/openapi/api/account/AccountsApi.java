/*
 * Declares the REST contract for the account endpoints: reading balances, account details,
 * statements, account lists and posting details, and submitting a statement generation request.
 * Each abstract method pairs a Spring request mapping with Swagger annotations that document the
 * same endpoint. An implementing controller supplies the behaviour, after Spring has bound path
 * segments, query parameters or the request body onto the method arguments. Every endpoint
 * produces JSON, is documented under OAuth2 and lists the same 400, 401, 404 and 500 error cases
 * with an ErrorResponse body. Exceptions declared in the throws clauses propagate out of the
 * handler to Spring's exception handling.
 */
package com.peltedex.openapi.api.account;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.peltedex.openapi.model.account.AccountBalance;
import com.peltedex.openapi.model.account.AccountBalanceByTypeList;
import com.peltedex.openapi.model.account.AccountDetails;
import com.peltedex.openapi.model.account.AccountList;
import com.peltedex.openapi.model.account.AccountStatement;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.io.IOException;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The interface holds no state and no logic. Swagger groups every operation below under
 * "accounts", and the shared "Accounts" tag gathers them in one section of the generated
 * documentation.
 */
@Api(value = "accounts", description = "the accounts API")
public interface AccountsApi {

    /**
     * GET on /accounts/{accountId}/balances. The accountId argument is the raw text of that path
     * segment, and Spring passes it without further checks. Because the method declares Exception,
     * an implementation may throw any checked exception. Returning ResponseEntity lets the
     * implementation choose the status code as well as the AccountBalance body.
     */
    @ApiOperation(value = "Display Account Balances", nickname = "getAccountBalancesByAccountID", notes = "This API returns the Account Balances of a particular account.", response = AccountBalance.class, authorizations = {
    @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Accounts" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = AccountBalance.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/accounts/{accountId}/balances",
        produces = "application/json", 
        method = RequestMethod.GET)
    ResponseEntity<AccountBalance> getAccountBalancesByAccountID(@ApiParam(value = "Unique Identifier of a bank account.",required=true )  @PathVariable("accountId") String accountId)
        throws Exception;


    /**
     * This literal path is more specific than /accounts/{accountId}, so Spring routes it here and
     * does not treat "balances-by-account-type" as an account id. Both filters are optional and
     * arrive as null when absent. The allowableValues list only documents the choices, because
     * Swagger annotations do not make Spring reject other values. limit and offset carry defaults,
     * so a bare request arrives with limit=10 and offset=0 rather than nulls. Under the documented
     * paging, that asks for the first ten rows.
     */
    @ApiOperation(value = "Display Account Balances By Account Type", nickname = "getAccountBalancesByAccountType", notes = "This API returns the Account Balances by account types. If equivalent currency is requested, the balances will be converted and displayed in the equivalent currency.", response = AccountBalanceByTypeList.class, authorizations = {
    @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Accounts" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = AccountBalanceByTypeList.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/accounts/balances-by-account-type",
        produces = "application/json", 
        method = RequestMethod.GET)
    ResponseEntity<AccountBalanceByTypeList> getAccountBalancesByAccountType(@ApiParam(value = "Defines the account type, like Current Account, Savings Account ", allowableValues="CURRENT, DEPOSIT, SAVINGS, LOAN, TERMDEPOSIT, CREDITCARD, OTHER") @Valid @RequestParam(value = "accountTypeForBalance", required = false) String accountTypeForBalance,
    		@ApiParam(value = "Equivalent Currency for Balances. The account balance amounts will be converted to the equivalent amounts in that particular currency") @Valid @RequestParam(value = "equivalentCurrency", required = false) String equivalentCurrency,
    		@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,
    		@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset)
        throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, JsonParseException, JsonMappingException, IOException, Exception;


    /**
     * GET on /accounts/{accountId}. Unlike its neighbours, this method does not declare plain
     * Exception. An implementation may therefore throw only the listed checked exceptions, plus
     * unchecked ones, because Java forbids an override from widening the throws clause.
     */
    @ApiOperation(value = "Display Account Details", nickname = "getAccountDetailsByAccountID", notes = "This API returns the Account Details for a single account.", response = AccountDetails.class, authorizations = {
    @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Accounts" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "successful operation", response = AccountDetails.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/accounts/{accountId}",
        produces = "application/json", 
        method = RequestMethod.GET)
    ResponseEntity<AccountDetails> getAccountDetailsByAccountID(@ApiParam(value = "Unique Identifier of a bank account.",required=true )  @PathVariable("accountId") String accountId)
        throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, JsonParseException, JsonMappingException, IOException;


    /**
     * fromDate and toDate are required, so Spring rejects a request missing either one before this
     * method runs. Both arrive as unparsed strings, which leaves any date format check and the
     * from-before-to ordering to the implementation. Paging follows the same defaults as the
     * balances listing. For example, limit=10 with offset=20 skips twenty rows, and by the
     * documented meaning of offset it asks for records 21 to 30.
     */
    @ApiOperation(value = "Display Account Statement Details", nickname = "getAccountStatementByAccountID", notes = "This API returns the Account Statement Details for a single account.", response = AccountStatement.class, authorizations = {
    @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Accounts" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "successful operation", response = AccountStatement.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/accounts/{accountId}/statement",
        produces = "application/json", 
        method = RequestMethod.GET)
    ResponseEntity<AccountStatement> getAccountStatementByAccountID(@ApiParam(value = "Unique Identifier of a bank account.",required=true )  @PathVariable("accountId") String accountId,@NotNull @ApiParam(value = "Retrieve all transactions from  this date." ,required=true) @Valid @RequestParam(value = "fromDate", required = true) String fromDate,@NotNull @ApiParam(value = "Retrieve all transactions until  this date." ,required=true) @Valid @RequestParam(value = "toDate", required = true) String toDate,@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size." ,defaultValue="10") @Valid @RequestParam(value = "limit", required = false,defaultValue="10") Integer limit,@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more." ,defaultValue="0") @Valid @RequestParam(value = "offset", required = false,defaultValue="0") Integer offset)
        throws Exception;


    @ApiOperation(value = "Display Accounts list for the authenticated user", nickname = "getAccountsForCustomerUser", notes = "This API returns a list of accounts for the authenticated corporate user.", response = AccountList.class, authorizations = {
    @Authorization(value = "Oauth2", scopes = {})
     }, tags={ "Accounts" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = AccountList.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/accounts",
        produces = "application/json", 
        method = RequestMethod.GET)
    ResponseEntity<AccountList> getAccountsForCustomerUser(@NotNull @ApiParam(value = "The Account Context mapped to the user account permission. This can be account statements or account access mapping to product. Ex INT, TPT, ViewAccount"  ,required=true, allowableValues="ViewAccount, INT, TPT, DOM, MT103", defaultValue = "ViewAccount") @Valid @RequestParam(value = "accountContext", required = true, defaultValue="ViewAccount") String accountContext,
    		@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size."  ,defaultValue="10") @Valid @RequestParam(value = "limit", required = false,defaultValue="10") Integer limit,
    		@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more."  ,defaultValue="0") @Valid @RequestParam(value = "offset", required = false,defaultValue="0") Integer offset,
    		@ApiParam(value = "Filter accounts based on account type")  @RequestParam(value = "accountType", required = false) String accountType,
    		@ApiParam(value = "Filter accounts based on account owner type")  @RequestParam(value = "ownerType", required = false) String ownerType,
    		@ApiParam(value = "Filter accounts based on product")  @RequestParam(value = "productCode", required = false) String productCode,
    		@ApiParam(value = "Filter accounts based on subProduct")  @RequestParam(value = "subProductCode", required = false) String subProductCode)
        throws DataBackendException,UnknownEntityException,CompanyNotFoundException,GTPException,Exception;


    /**
     * POST on /requestAccountStatementGeneration. The body is bound as a plain String, so Spring
     * hands over the raw request text and does not map it to a model type. Any parsing of the text
     * into statement request fields happens in the implementation. Declaring
     * ResponseEntity<Object> lets the implementation return whatever body type it builds, which
     * the converter then serialises as JSON.
     */
    @ApiOperation(value = "Request to Generate Account Statement Details", nickname = "requestAccountStatement", notes = "This API logs the request for generation of Account Statement for a single account.", response = AccountStatement.class, authorizations = {
    @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Accounts" })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "successful operation", response = AccountStatement.class),
        @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/requestAccountStatementGeneration",
        produces = "application/json", 
        method = RequestMethod.POST)
    ResponseEntity<Object> requestAccountStatement(@ApiParam(value = "Allows the corporate user to request for an account statement" ,required=true) @Valid @RequestBody String body)
        throws Exception;
    
    /**
     * Like the balances-by-type path, this literal segment wins over the /accounts/{accountId}
     * pattern. lineId and statementId are both optional with no default, so either or both may be
     * null. The implementation has to handle every combination, including a call that carries
     * neither parameter.
     */
    @ApiOperation(value = "Display Additional posting details of statement", nickname = "getAdditionalPostingDetails", notes = "This API returns additional posting details of statement", response = Object.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {})
         }, tags={ "Accounts" })
        @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "Successful response", response = AccountList.class),
            @ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
            @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
            @ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
            @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
        @RequestMapping(value = "/accounts/additionalPostingDetails",
            produces = "application/json", 
            method = RequestMethod.GET)
        ResponseEntity<Object> getAdditionalPostingDetails(@ApiParam(value = "Filter accounts based on account type")  @RequestParam(value = "lineId", required = false) String lineId,
        		@ApiParam(value = "Filter accounts based on account owner type")  @RequestParam(value = "statementId", required = false) String statementId)
            throws DataBackendException,UnknownEntityException,CompanyNotFoundException,GTPException,Exception;

}

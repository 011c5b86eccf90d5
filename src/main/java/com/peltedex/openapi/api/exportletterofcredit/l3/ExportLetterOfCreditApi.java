package com.peltedex.openapi.api.exportletterofcredit.l3;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.peltedex.openapi.model.exportletterofcredit.l3.ExportLetterOfCreditEvent;
import com.peltedex.openapi.model.exportletterofcredit.l3.ExportLetterOfCreditEventList;
import com.peltedex.openapi.model.exportletterofcredit.l3.ExportLetterOfCreditMasterList;
import com.peltedex.openapi.model.exportletterofcredit.l3.ExportLetterofCreditMaster;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * REST interface for Export Letter of Credit API.
 */
@Api(value = "export-letter-of-credit", description = "the export-letter-of-credit API")
public interface ExportLetterOfCreditApi {

  /**
   * This API allows a corporate user to view the master records of letter of credit transactions.
   * @param entityShortName
   * @param entityName
   * @param beneficiaryName
   * @param bankReference
   * @param applicant
   * @param currency
   * @param expiryDateFrom
   * @param expiryDateTo
   * @param limit
   * @param offset
   * @return ResponseEntity<ExportLetterOfCreditMasterList>
   * @throws DataBackendException
   * @throws UnknownEntityException
   * @throws CompanyNotFoundException
   * @throws GTPException
   * @throws TurbineException
   */
  @ApiOperation(value = "View master records of export letter of credit transactions", nickname = "viewExportLetterofCreditMasterTransactions", notes = "This API allows a corporate user to view the master records of letter of credit transactions", response = ExportLetterOfCreditMasterList.class, 
		  authorizations = {@Authorization(value = "Oauth2")}, tags={ "Master Transactions" })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ExportLetterOfCreditMasterList.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class ) })
  @RequestMapping(value = "/openapi/export-letter-of-credit/masters",produces = { "application/json" },consumes = {
      "application/json" },method = RequestMethod.GET)
  ResponseEntity<ExportLetterOfCreditMasterList> viewExportLetterofCreditMasterTransactions(
		  @ApiParam(value = "The unique entity id for the beneficiary") @Valid @RequestParam(value="entityShortName", required=false)  String entityShortName
		  ,@ApiParam(value = "The entity name for the beneficiary") @Valid @RequestParam(value="entityName", required=false)  String entityName
		  ,@ApiParam(value = "The full name of the beneficiary") @Valid @RequestParam(value="beneficiaryName", required=false)  String beneficiaryName
		  ,@ApiParam(value = "The unique reference id assigned to the letter of credit by the advising bank. This can also be referred to as LC Number") @Valid @RequestParam(value="bankReference", required=false)  String bankReference
		  ,@ApiParam(value = "The full Name of the applicant") @Valid @RequestParam(value="applicant", required=false)  String applicant
		  ,@ApiParam(value = "The currency used for the letter of credit") @Valid @RequestParam(value="currency", required=false)  String currency
		  ,@ApiParam(value = "The start date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value="expiryDateFrom", required=false)  String expiryDateFrom
		  ,@ApiParam(value = "The end date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value="expiryDateTo", required=false)  String expiryDateTo
		  ,@ApiParam(value ="The maximum number of rows that may be returned. This parameter can be thought of as the page size.", 
				  defaultValue="10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit 
          ,@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", 
                  defaultValue="0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset
	  ) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException;
  
  
  /**
   * This API allows a corporate user to view the list of events for a particular letter of credit transaction.
   * @param refId
   * @param entityShortName
   * @param entityName
   * @param beneficiaryName
   * @param bankReference
   * @param applicant
   * @param currency
   * @param expiryDateFrom
   * @param expiryDateTo
   * @param limit
   * @param offset
   * @return ResponseEntity<ExportLetterOfCreditEventList>
   * @throws DataBackendException
   * @throws UnknownEntityException
   * @throws CompanyNotFoundException
   * @throws GTPException
   * @throws TurbineException
   * @throws PortletException
   */
  @ApiOperation(value = "View the list of events for letter of credit transactions", nickname = "viewExportLetterofCreditEventTransactions", notes = "This API allows a corporate user to view the list of events for a particular letter of credit transaction", response = ExportLetterOfCreditEventList.class, 
		  authorizations = {@Authorization(value = "Oauth2")}, tags={ "Event Transactions" })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ExportLetterOfCreditEventList.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class ) })
  @RequestMapping(value = "/openapi/export-letter-of-credit/events",produces = { "application/json" },consumes = {
      "application/json" },method = RequestMethod.GET)
  ResponseEntity<ExportLetterOfCreditEventList> viewExportLetterofCreditEventTransactions(
		  @NotNull @ApiParam(value = "System generated reference id for the letter of credit transaction", required = true) @Valid @RequestParam(value="refId", required=true)  String refId
		  ,@ApiParam(value = "The unique entity id for the beneficiary") @Valid @RequestParam(value="entityShortName", required=false)  String entityShortName
		  ,@ApiParam(value = "The entity name for the beneficiary") @Valid @RequestParam(value="entityName", required=false)  String entityName
		  ,@ApiParam(value = "The full name of the beneficiary") @Valid @RequestParam(value="beneficiaryName", required=false)  String beneficiaryName
		  ,@ApiParam(value = "The unique reference id assigned to the letter of credit by the advising bank. This can also be referred to as LC Number") @Valid @RequestParam(value="bankReference", required=false)  String bankReference
		  ,@ApiParam(value = "The full Name of the applicant") @Valid @RequestParam(value="applicant", required=false)  String applicant
		  ,@ApiParam(value = "The currency used for the letter of credit") @Valid @RequestParam(value="currency", required=false)  String currency
		  ,@ApiParam(value = "The start date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value="expiryDateFrom", required=false)  String expiryDateFrom
		  ,@ApiParam(value = "The end date for the expiry date search filter, in the ISO 8601 format yyyy-mm-dd") @Valid @RequestParam(value="expiryDateTo", required=false)  String expiryDateTo
		  ,@ApiParam(value ="The maximum number of rows that may be returned. This parameter can be thought of as the page size.", 
				  defaultValue="10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit 
          ,@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", 
                  defaultValue="0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset
	  ) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, PortletException;

  
  /**
   * This API allows a corporate user to view the master details for an export letter of credit.
   * @param id
   * @return ResponseEntity<ExportLetterofCreditMaster>
   * @throws TurbineException
   * @throws JsonMappingException
   * @throws JsonProcessingException
   */
  @ApiOperation(value = "View the master details for an export letter of credit", nickname = "viewExportLetterofCreditMasterDetails", notes = "This API allows a corporate user to view the master details for an export letter of credit", response = ExportLetterofCreditMaster.class, 
		  authorizations = {@Authorization(value = "Oauth2")}, tags={ "Master Transactions" })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ExportLetterofCreditMaster.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class ),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/openapi/export-letter-of-credit/masters/{id}",produces = { "application/json" },consumes = {
      "application/json" },method = RequestMethod.GET)
  ResponseEntity<ExportLetterofCreditMaster> viewExportLetterofCreditMasterDetails(@Size(max = 16) @ApiParam(value = "System generated reference id for the letter of credit transaction", required = true) @PathVariable("id") String id) throws TurbineException, JsonMappingException, JsonProcessingException;
  
  
  
  /**
   * This API allows a corporate user to view an export letter of credit details of an event within a export letter of credit transaction record.
   * @param eventId
   * @return ResponseEntity<ExportLetterOfCreditEvent>
   * @throws TurbineException
   * @throws PortletException
   */
  @ApiOperation(value = "View an export letter of credit details for an event within a export letter of credit transaction", nickname = "viewExportLetterofCreditEventsDetails", notes = "This API allows a corporate user to view an export letter of credit details of an event within a export letter of credit transaction record", response = ExportLetterOfCreditEvent.class, authorizations = {@Authorization(value = "Oauth2")}, tags={ "Event Transactions" })
  @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = ExportLetterOfCreditEvent.class),
      @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
      @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
      @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class ),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/openapi/export-letter-of-credit/events/{eventId}",produces = { "application/json" },consumes =
  { "application/json" },method = RequestMethod.GET)
  ResponseEntity<ExportLetterOfCreditEvent> viewExportLetterofCreditEventsDetails(@Size(max = 16) @ApiParam(value = "System generated event id for the event within a letter of credit transaction", required = true) @PathVariable("eventId") String eventId) throws TurbineException, PortletException;
  
}

/*
 * Declares the contact bank helpdesk message endpoints as a Spring MVC interface with Swagger
 * annotations. A GET returns the details of one message by transaction id, and a POST submits a
 * new message. Both map to /message paths, produce and consume JSON, and list the Oauth2
 * authorization. An implementing controller supplies the behaviour and inherits these mappings.
 */
package com.peltedex.openapi.api.secureemail;

import com.peltedex.openapi.model.secureemail.MessageResponse;
import com.peltedex.openapi.model.secureemail.SubmitMessage;
import com.peltedex.openapi.model.secureemail.ViewMessageDetails;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.interfaces.core.InterfaceException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "message", description = "the message API")
public interface MessageApi {

	/**
	 * GET /message/{transactionId} binds the path segment to transactionId and replies with a
	 * ViewMessageDetails body. The broad throws clause lets implementations pass portal, security
	 * and Turbine exceptions up unchanged.
	 */
	@ApiOperation(value = "Display the details of a single message sent to the bank helpdesk", nickname = "getMessageDetails", notes = "This API returns the details for a single message sent to the bank helpdesk.", response = ViewMessageDetails.class, authorizations = {
			@Authorization(value = "Oauth2") }, tags = { "Contact Bank Helpdesk", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "successful operation", response = ViewMessageDetails.class) })
	@RequestMapping(value = "/message/{transactionId}", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<ViewMessageDetails> getMessageDetails(
			@ApiParam(value = "Unique Identifier of a transaction.", required = true) @PathVariable("transactionId") String transactionId)
			throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException,
			TurbineException, Exception;

	@ApiOperation(value = "Submit a message to the bank helpdesk", nickname = "getMessageResponse", notes = "This API allows corporate to send message to bank helpdesk.", response = MessageResponse.class, authorizations = {
			@Authorization(value = "Oauth2") }, tags = { "Contact Bank Helpdesk", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = MessageResponse.class) })
	@RequestMapping(value = "/message", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.POST)
	ResponseEntity<MessageResponse> submitMessage(
			@ApiParam(value = "Allow corporate user to send message to the bank helpdesk.", required = true) @Valid @RequestBody SubmitMessage submitMessage)
			throws PortletException, TurbineException, InterfaceException;

}

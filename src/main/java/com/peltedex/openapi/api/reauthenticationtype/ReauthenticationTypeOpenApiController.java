/*
 * Serves a request for a transaction's reauthentication type. It takes the transaction id from the
 * URL path and checks it, then stores it in the request's run data under the parameter name tnxid.
 * It asks the transaction service for the response and returns it with status 200. The run data is
 * the only value passed to the service, so the id must be stored there before getReauthType is
 * called.
 */
package com.peltedex.openapi.api.reauthenticationtype;

import com.peltedex.openapi.api.services.transactionservice.TransactionService;
import com.peltedex.openapi.api.transactionsapproval.validation.ValidateTransactionId;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeOpenApiResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.validation.constraints.Size;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;

@Controller
public class ReauthenticationTypeOpenApiController implements ReauthenticationTypeOpenApi{

	private static final Logger LOG = LoggerFactory.getLogger(ReauthenticationTypeOpenApiController.class);
	
	@Autowired
	OpenApiRunData openAPIRunData;
	
	@Autowired
	TransactionService tnxService;
	
	@Autowired
	ValidateTransactionId validateTransactionId;
	
	@Override
	public ResponseEntity<ReauthenticationTypeOpenApiResponse> getReauthenticationType(@Size(max=20) @ApiParam(value = "The unique identifier of a transaction" ,required=true) @PathVariable("transactionId") String transactionId) throws GTPException, Exception {
		
		GTPRunData data = openAPIRunData.getGtpRundata();
		// Validation runs before the id is written into the run data, so a rejected id never
		// reaches the parameters or the service.
		validateTransactionId.validateTransactionId(transactionId);
		data.getParameters().setString("tnxid", transactionId);
		ReauthenticationTypeOpenApiResponse reauthenticationTypeResponse = tnxService.getReauthType(data);

		LOG.debug("");
		return new ResponseEntity<ReauthenticationTypeOpenApiResponse>(reauthenticationTypeResponse, HttpStatus.OK);
	}
}

/*
 * Handles the domestic transfer route. It passes the validated request body, with run data taken
 * from OpenApiRunData, to PaymentsService and returns the service result with status 200. Unlike
 * the session-based controllers beside it, it makes no Accept-header check and does no session
 * lookup of its own.
 */
package com.peltedex.openapi.api.payments;

import com.peltedex.openapi.api.services.PaymentsService;
import com.peltedex.openapi.model.payments.DomesticTransferRequest;
import com.peltedex.openapi.model.payments.TransferResponse;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class DomesticTransferApiController implements DomesticTransferApi {

    @Autowired
    OpenApiRunData openAPIRunData;

    @Autowired
    RequestParametersValidator requestParametersService;

    @Autowired
    PaymentsService paymentsService;

	@Override
	public ResponseEntity<TransferResponse> submitDomesticFundTransfer(
			@ApiParam("Own/Third party account fund transfer request outside the financial institution") @Valid @RequestBody DomesticTransferRequest domesticTransferRequest)
			throws TurbineException {
        
		TransferResponse transferResponse = null;		
		// Run data comes from the injected OpenApiRunData instead of being built here from the
		// request and a session user.
		GTPRunData data = openAPIRunData.getGtpRundata();
        
        transferResponse = paymentsService.submitDOMFundTransfer(data, domesticTransferRequest);
        
        // Status is 200 whenever the service returns without throwing; a null result yields a 200
        // response with an empty body.
        return new ResponseEntity<>(transferResponse, HttpStatus.OK);        
	}   
}

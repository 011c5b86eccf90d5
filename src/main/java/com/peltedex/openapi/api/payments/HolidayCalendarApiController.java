/*
 * Answers the bank holiday list request for a session user. After confirming the caller accepts
 * JSON, it resolves the GTPUser from the session and builds GTPRunData for that user. It then
 * writes the query values into the run data's parameters, which is how they reach
 * HolidaysCutoffService, since the service receives only the run data. The response body is the
 * string form of the service's response object.
 */
package com.peltedex.openapi.api.payments;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.HolidaysCutoffService;
import com.peltedex.openapi.model.payments.HolidayCalendarResponse;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;

import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.apache.turbine.util.TurbineException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class HolidayCalendarApiController implements HolidayCalendarApi {
	
	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	private HolidaysCutoffService holidayCalendarService;
	
	ObjectMapper objectMapper;

	/**
	 * Injected once through the constructor; each call reads the Accept header and the session
	 * from it.
	 */
	private final HttpServletRequest request;

    @Autowired
    public HolidayCalendarApiController(ObjectMapper objectMapper, HttpServletRequest request) {
        this.objectMapper = objectMapper;
        this.request = request;
    }

    @Override
    public ResponseEntity<HolidayCalendarResponse> getHolidaysList(
    	@NotNull @ApiParam(value = "product code", required = true)
    	@Valid @RequestParam(value="productCode", required = true) String productCode,
    	@NotNull @ApiParam(value = "sub Product Code", required = true)
    	@Valid @RequestParam(value="subProductCode", required = true) String subProductCode,
    	@ApiParam(value = "Bank abbreviated name or the Bank Short Name", required = true)
    	@Valid @RequestParam(value = "bankAbbvName", required = false) String bankAbbvName,
    	@Size(max = 3) @ApiParam("The currency in which the calendar profile is set")
    	@Valid @RequestParam(value = "currency", required = false) String currency,
    	@ApiParam("The country name")
    	@Valid @RequestParam(value = "country", required = false) String country) throws TurbineException {
        
        String accept = request.getHeader("Accept");
        if (accept != null && accept.contains(MediaType.APPLICATION_JSON_VALUE)) {
        	// retrieve user
            GTPUser user = null;
            GTPRunData data = null;
	        	user = restAPISessionHandler.getGTPUserFromSession(request, null);
	        	data = getUserDetails.getRunData(request, null, user );
        	// set the parameters
	        data.getParameters().add("productCode", productCode);
	        data.getParameters().add("subProductCode", subProductCode);
	        // country and currency are stored under the names countryCode and currencyCode. Both
	        // are passed to add without the null or empty check that bankAbbvName gets.
	        data.getParameters().add("countryCode", country);
	        data.getParameters().add("currencyCode", currency);
	        // An empty or missing bank name falls back to the company that created the session
	        // user. For example, bankAbbvName "" adds user.getCreatorCompany(), while "AUTOBANK"
	        // is added as given.
	        if(bankAbbvName != null && !bankAbbvName.equals("")) {
	        	data.getParameters().add("bankAbbvName", bankAbbvName);
	        }else {
	        	data.getParameters().add("bankAbbvName", user.getCreatorCompany());
	        }
        	
            // The body is the toString of the service result's getReponse(), placed in a raw
            // ResponseEntity with 200. The body sent is therefore that string, not the
            // HolidayCalendarResponse object itself.
            return new ResponseEntity(holidayCalendarService.getHolidaysList(data).getReponse().toString(), HttpStatus.OK);
        }
        return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
    }

}

/*
 * Implements the holidays and cutoff check. It resolves the session user and run data, then
 * validates first the login and then the request body through ValidateHolidaysCutoff. It asks
 * HolidaysCutoffService for the next business date using only the request body. Finally, it
 * converts the text form of the service result into a HolidayAndCutoffResponse with ObjectMapper.
 * There is no Accept-header check, so any caller that reaches the route is processed.
 */
package com.peltedex.openapi.api.payments;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.payments.validation.ValidateHolidaysCutoff;
import com.peltedex.openapi.api.services.HolidaysCutoffService;
import com.peltedex.openapi.model.payments.HolidayAndCutoffRequest;
import com.peltedex.openapi.model.payments.HolidayAndCutoffResponse;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.text.ParseException;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class HolidaysCutoffApiController implements HolidaysCutoffApi {
	
	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	GetUserDetails getUserDetails;
	
	@Autowired
	ValidateHolidaysCutoff validateHolidaysCutoff;
    
    @Autowired
    AjaxActionProvider ajaxActionProvider;
    
    @Autowired
    HolidaysCutoffService holidaysCutoffService;
	
	@Autowired
	ObjectMapper objectMapper;
	
	/**
	 * Field-injected here, unlike the constructor-injected request in the other session
	 * controllers; it is used only for the session lookup.
	 */
	@Autowired
	private HttpServletRequest request;
	
	@Autowired
	OpenApiRunData openAPIRunData;

	@Override
	public ResponseEntity<HolidayAndCutoffResponse> getHolidaysAndCutoff(
			@ApiParam("HolidayAndCutoffRequest") @Valid @RequestBody HolidayAndCutoffRequest holidayAndCutoffRequest)
			throws TurbineException, JsonParseException, JsonMappingException, NumberFormatException, IOException,
			ParseException {
		
        // retrieve user
        GTPUser user = null;
        GTPRunData data = null;
        	user = restAPISessionHandler.getGTPUserFromSession(request, null);
        	data = getUserDetails.getRunData(request, null, user );
        
        // Order matters: the login is checked first against the run data, and only then is the
        // body checked against the session user.
        validateHolidaysCutoff.validateLogin(data);
        validateHolidaysCutoff.validateRequestBodyParams(user, holidayAndCutoffRequest);
        // The service result's toString must be JSON that maps onto HolidayAndCutoffResponse. If
        // it does not, readValue throws JsonParseException or JsonMappingException, which
        // propagate as declared. Status is 200 whenever parsing succeeds.
        return new ResponseEntity<>(objectMapper.readValue(holidaysCutoffService.getNextBusinessDate(holidayAndCutoffRequest).toString(), HolidayAndCutoffResponse.class), HttpStatus.OK);
	}
}

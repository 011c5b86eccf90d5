/*
 * Serves the business date and cutoff time lookup for a caller with an existing session. The
 * request-scoped HttpServletRequest supplies both the Accept header and the session. The session
 * handler turns it into a GTPUser, and GetUserDetails builds GTPRunData from the request and that
 * user. That run data is the only input handed to BussinessDateTimeCutoffService, and its result
 * becomes the body. Callers that do not accept JSON get 501 without the session or service being
 * touched.
 */
package com.peltedex.openapi.api.payments;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.BussinessDateTimeCutoffService;
import com.peltedex.openapi.model.payments.BussinessDateTimeCutoffResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;

import java.text.ParseException;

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

@Controller
public class BussinessDateTimeCutoffApiController implements BussinessDateTimeCutoffApi {

    @Autowired
    RestAPISessionHandler restAPISessionHandler;

    @Autowired
    GetUserDetails getUserDetails;

    @Autowired
    private BussinessDateTimeCutoffService bussinessDateTimeCutoffService;

    ObjectMapper objectMapper;

    /**
     * Set once by the constructor; each call reads both the Accept header and the session user
     * from it.
     */
    private final HttpServletRequest request;

    @Autowired
    public BussinessDateTimeCutoffApiController(ObjectMapper objectMapper, HttpServletRequest request) {
        this.objectMapper = objectMapper;
        this.request = request;
    }

    @Override
    public ResponseEntity<BussinessDateTimeCutoffResponse> getBusinessDateAndCutOffTime(
            @NotNull @Valid String date_names,
            @NotNull @Valid String date_values,
            @Valid String bankAbbvName,
            @NotNull @Valid String entity_abbv_name,
            @NotNull @Valid String productCode,
            @NotNull @Valid String subProductCode,
            @Size(max = 3) @Valid String cur_code,
            @Valid String amount) throws TurbineException {
        String accept = request.getHeader("Accept");
        if(accept != null && accept.contains(MediaType.APPLICATION_JSON_VALUE)) {
            // retrieve user
            GTPUser user = null;
            GTPRunData data = null;
            user = restAPISessionHandler.getGTPUserFromSession(request, null);
            // The service receives only this run data, so anything it needs must be reachable
            // through the request and user held in it.
            data = getUserDetails.getRunData(request, null, user );

            try {
            	// The ResponseEntity is raw, so the body is whatever object the service returns,
            	// sent with status 200.
            	return new ResponseEntity(bussinessDateTimeCutoffService.getBusinessDateAndCutOffTime(data), HttpStatus.OK);
            } catch (GTPException | ParseException e) {
            	// Both checked failures leave as one GTPException wrapping the original as its
            	// cause, so callers handle a single exception type.
            	throw new GTPException(e);
            } 
        }		
        return new ResponseEntity<>(HttpStatus.NOT_IMPLEMENTED);
    }
}

/*
 * Serves a JSON GET endpoint that looks up shipment tracking for a courier partner and tracking
 * number. When the run data carries a user, the lookup goes to the CourierTracker singleton;
 * otherwise an error key is put into an empty JSON object. Either object is then passed through
 * addSuccessResponse to form the returned text.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.peltedex.portal.couriertrack.CourierTracker;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import javax.servlet.http.HttpServlet;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class CourierFeatureController extends HttpServlet
{

    @Autowired
    RestExceptionBuilder restExceptionBuilder;

    @Autowired
    RequestParametersValidator requestParametersService;

    @Autowired
    AppendJSONResponse appendJSONResponse;

    @Autowired
    OpenApiRunData openAPIRunData;

    private static final Logger LOG = LoggerFactory.getLogger(CourierFeatureController.class);

    @ResponseBody
    @GetMapping(value = "/courierTracking", produces = MediaType.APPLICATION_JSON_VALUE)
    public String getCourierTrackingDetails(

            @RequestParam(value = "courierTrackingNumber", required = true) String courierTrackingNumber,

            @RequestParam(value = "courierPartnerAbbvName", required = true) String courierPartnerAbbvName)

                    throws Exception
    {
        LOG.info("Invoked CourierFeatureController.getCourierTrackingDetails()");
        RunData rundata = openAPIRunData.getGtpRundata();
        // The user decides which path runs; the run data read above is passed to the tracker only
        // in the branch where a user was found.
        GTPUser user = openAPIRunData.getGtpRundata() != null ? openAPIRunData.getGtpRundata().getGtpUser() : null;
        JSONObject resJSON = new JSONObject();
        if (user != null)
        {
            resJSON = CourierTracker.getInstance().getShipmentTracker(rundata, courierPartnerAbbvName, courierTrackingNumber);
        }
        else
        {
            resJSON.put("error", "GET_COURIER_TRACKING_DETAILS_ERROR");
        }
        LOG.info("Exiting CourierFeatureController.getCourierTrackingDetails().");

        // The error case also goes through addSuccessResponse, so a caller tells the two apart by
        // the error key in the body rather than by the wrapper.
        return appendJSONResponse.addSuccessResponse(resJSON);
    }
}

/*
 * Returns help content by writing the path key into the current run data's parameters as
 * "accesskey". It then fetches BaseOnlineHelpService by name from Turbine's service registry and
 * passes it the run data. The result is returned with 200, and GTPExceptions propagate to the
 * caller.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.portal.webservices.apis.pojo.response.FCCHelpResponse;
import com.peltedex.portal.webservices.apis.services.BaseOnlineHelpService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.validation.constraints.Size;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;

@Controller
public class FccHelpApiController implements FccHelpApi {

    private static final Logger LOG = LoggerFactory.getLogger(FccHelpApiController.class);



    @Autowired
    OpenApiRunData openAPIRunData;

    @Override
    public ResponseEntity<FCCHelpResponse> getHelpSection(
            @ApiParam(value = "identifier to fetch help contents of a screen.", required = true)
            @PathVariable("key") @Size(max = 25) String key) throws GTPException {

        GTPRunData data =  openAPIRunData.getGtpRundata();

        // This must happen before getHelpSection, because the service receives only the run data
        // and so can learn the key only from this parameter.
        data.getParameters().setString("accesskey", key);

        // The service is looked up by name on each request. The cast throws ClassCastException if
        // the registered service is not a BaseOnlineHelpService.
        BaseOnlineHelpService baseOnlineService = (BaseOnlineHelpService) TurbineServices
                .getInstance().getService("BaseOnlineHelpService");

        FCCHelpResponse response = baseOnlineService.getHelpSection(data);

        LOG.debug("");
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

}

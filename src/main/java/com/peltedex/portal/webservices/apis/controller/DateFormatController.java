/*
 * Formats a date string for the current user context. The date arrives in a JSON request body, is
 * formatted by ConvertTools.formatReportDate using the run data from OpenApiRunData, and is
 * returned inside a FormatDateResponse. Missing run data or an empty date does not cause an error;
 * the response just carries a null date.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.portal.webservices.apis.pojo.request.DateRequest;
import com.peltedex.portal.webservices.apis.pojo.response.FormatDateResponse;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Api(value = "", description = "This service will provide formatted date.")
@Controller
public class DateFormatController {

    @Autowired
    RestAPISessionHandler restAPISessionHandler;
    @Autowired
    RequestParametersValidator requestParametersService;
    @Autowired
    GetUserDetails getUserDetails;
    @Autowired
    AppendJSONResponse appendJSONResponse;
    @Autowired
    RestExceptionBuilder restExceptionBuilder;
    @Autowired
    AjaxActionProvider ajaxActionProvider;
    @Autowired
    OpenApiRunData openAPIRunData;

    /**
     * The mapping sets no HTTP method, so it matches any method on /format/date as long as the
     * Content-Type is JSON.
     */
    @RequestMapping(value = "/format/date", consumes = "application/json",
            produces = "application/json")
    @ResponseBody
    public FormatDateResponse getFormattedDate(@RequestBody DateRequest dateRequest) throws Exception {
        FormatDateResponse resultData = new FormatDateResponse();
        String responseResult = null;
        GTPRunData data = null;

        // Run data comes from OpenApiRunData, not from the session helpers that are also injected
        // here.
        data = openAPIRunData.getGtpRundata();

        String date = dateRequest.getDateRequest();
        // If run data is null, or the date is null or empty, responseResult stays null. For
        // example, {"dateRequest":""} gives a response whose date is null with the default success
        // status.
        if (data != null && date != null && !date.isEmpty()) {
            responseResult = ConvertTools.formatReportDate(date, data);
        }
        resultData.setDate(responseResult);
        return resultData;
    }

}

/*
 * Serves a JSON POST endpoint that returns a page of calendar events for the signed-in user. The
 * handler runs a fixed chain of checks in order: logged-in user, date, mode, then count and start,
 * filling blank request fields with defaults before the check that reads them. Only after those
 * pass does it fetch the event list, check start against the number of events found, and hand the
 * list back to the service for paging and shaping. Each check returns a ResultData whose null
 * response and null error message mean success; on the first failure that object is returned as
 * the response.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.CalendarEventRequest;
import com.oblatro.portal.webservices.apis.pojo.response.CalendarEventsResponseData;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.CalendarEventsListService;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

@Api("")
@Controller
public class CalendarEventsListController extends HttpServlet {

    @Autowired
    RestAPISessionHandler restAPISessionHandler;

    @Autowired
    RequestParametersValidator requestParametersService;

    @Autowired
    GetUserDetails getUserDetails;

    @Autowired
    RestExceptionBuilder restExceptionBuilder;

    @Autowired
    AppendJSONResponse appendJSONResponse;

    @Autowired
    AjaxActionProvider ajaxActionProvider;

    @Autowired
    CalendarEventsListService eventService;

    /**
     * Source of the run data, and through it the user, read at the start of the handler.
     */
    @Autowired
    OpenApiRunData openAPIRunData;
    private static final Logger LOG = LoggerFactory.getLogger(CalendarEventsListController.class);

    /**
     * Takes the user from the run data; when either is missing, null is passed for the user,
     * company and name, and the outcome is left to validateLoggedinUser.
     */
    @PostMapping(value = "/calendarEvents/", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public @ResponseBody
    CalendarEventsResponseData getCalenderEvents(HttpServletRequest request, HttpServletResponse response,
            @Valid @RequestBody CalendarEventRequest calenderEvents, Errors errors) throws Exception
    {
        LOG.info(" Entered into GetCalendarEventsListController : getCalenderEvents");
        JSONObject resJSON = new JSONObject();
        GTPUser user = null;
        GTPRunData data = null;
        CalendarEventsResponseData resultData = new CalendarEventsResponseData();
        // Pattern for the default date: two-digit day, two-digit month and four-digit year joined
        // by slashes, the same text that is then passed to validateDate.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        data = openAPIRunData.getGtpRundata();
        user = data != null ? data.getGtpUser() : null;
        LOG.info("validating user");
        ResultData validationResult = RestAPIUtils.validateLoggedinUser(request, resJSON, user, data, resultData,
                user != null ? user.getCompany() : null, user != null ? user.getName() : null);
        LOG.info("validating user done");
        if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null)
        {
            LOG.info("validating Date");
            // Only an empty date is replaced with today's date; a null date skips this branch and
            // goes to validateDate unchanged.
            if ("".equalsIgnoreCase(calenderEvents.getDate()))
            {
                LocalDate local = LocalDate.now();
                calenderEvents.setDate(local.format(formatter));
            }

            // As with the date, only an empty mode gets the default; null is left for
            // validateMode.
            if ("".equalsIgnoreCase(calenderEvents.getMode()))
            {
                calenderEvents.setMode(String.valueOf(DefaultResourceProvider.DEFAULT_SELECTED_MODE));
            }

            // Dashboard type is not validated below, so both null and empty become global before
            // it reaches getFinalJson.
            if ("".equals(calenderEvents.getDashboardType()) || calenderEvents.getDashboardType() == null)
            {
                calenderEvents.setDashboardType("global");
            }
            validationResult = RestAPIUtils.validateDate(resJSON, resultData, calenderEvents.getDate());
            if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null)
            {
                LOG.info("validating Date done");
                LOG.info("validating mode");
                validationResult = RestAPIUtils.validateMode(resJSON, resultData, calenderEvents.getMode());
                if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null)
                {
                    LOG.info("validating mode done");
                    LOG.info("validating start and count");

                    // Count and start are string fields of the nested user data, which must be
                    // present since it is read without a null check; blank values take the
                    // pagination defaults before validateCountAndStart.
                    if (calenderEvents.getUserData().getCount() == null
                            || calenderEvents.getUserData().getCount().equals(""))
                    {
                        calenderEvents.getUserData()
                        .setCount(String.valueOf(DefaultResourceProvider.PAGINATION_COUNT));
                    }
                    if (calenderEvents.getUserData().getStart() == null || calenderEvents.getUserData().getStart().equals(""))
                    {
                        calenderEvents.getUserData().setStart(String.valueOf(DefaultResourceProvider.PAGINATION_START));
                    }

                    validationResult = RestAPIUtils.validateCountAndStart(resJSON, resultData,
                            calenderEvents.getUserData().getCount(), calenderEvents.getUserData().getStart());
                    if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null)
                    {
                        LOG.info("validating start and count is done");
                        // getEventList receives resultData as well as the request and run data;
                        // its result is wrapped as a JSONObject and must hold an eventsList array,
                        // since getJSONArray throws when that key is absent or not an array.
                        JSONObject responseData = new JSONObject(
                                eventService.getEventList(calenderEvents, data, resultData));

                        // Start is checked against the size of the full event list, passed as a
                        // string: with ten events the last argument is "10", so validateStartValue
                        // can compare the requested start with the number of events available.
                        validationResult = RestAPIUtils.validateStartValue(resJSON, resultData,
                                calenderEvents.getUserData().getStart(),
                                Integer.toString(responseData.getJSONArray("eventsList").length()));
                        if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null)
                        {
                            LOG.info("calling calender event service");
                            // Paging is applied only now, on the list already fetched:
                            // getFinalJson takes the validated start and count and the dashboard
                            // type, and buildAPIResponse maps the result with the user and run
                            // data into a CalendarEventsResponseData.
                            responseData = eventService.getFinalJson(responseData, calenderEvents.getUserData().getStart(),
                                    calenderEvents.getUserData().getCount(), calenderEvents.getDashboardType());
                            resultData = (CalendarEventsResponseData) RestAPIUtils.buildAPIResponse(responseData, user, data,
                                    CalendarEventsResponseData.class);
                            return resultData;
                        }
                        else
                        {
                            // Each failure branch returns the ResultData from the failed check,
                            // cast to the response type, so that object must be a
                            // CalendarEventsResponseData at run time.
                            return (CalendarEventsResponseData) validationResult;
                        }
                    }
                    else
                    {
                        return (CalendarEventsResponseData) validationResult;
                    }
                }
                else
                {
                    LOG.info("User is not logged in mode  is not proper;");
                    return (CalendarEventsResponseData) validationResult;
                }
            }
            else
            {
                LOG.info("User is not logged in date  is not proper;");
                return (CalendarEventsResponseData) validationResult;
            }
        }
        else
        {
            LOG.info("User is not logged in Company and/or Username is not proper;");
            return (CalendarEventsResponseData) validationResult;
        }
    }
}

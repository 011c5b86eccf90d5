/*
 * Declares the create and update calls for holiday calendars. Both use /holiday-calendars and
 * differ only in the HTTP method, POST versus PUT. Each takes a validated JSON body and returns
 * HolidayCalendarsResponse.
 */
package com.peltedex.openapi.api.holidaycalendar;

import com.oblatro.portal.common.tracer.GTPException;
import com.peltedex.openapi.model.holidaycalendar.HolidayCalendars;
import com.peltedex.openapi.model.holidaycalendar.HolidayCalendarsResponse;
import com.peltedex.openapi.model.holidaycalendar.HolidayCalendarsUpdate;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import javax.validation.Valid;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Spring MVC mappings and Swagger metadata of the holiday-calendars API, implemented by HolidaycalendarsApiController.
 */
@Api(value = "holiday-calendars", description = "the holiday-calendars API")
public interface HolidaycalendarsApi {

  @ApiOperation(value = "Create holiday calendar", nickname = "createHolidayCalendar", notes = "Create holiday calendar", response = HolidayCalendarsResponse.class, tags = { "holiday-calendars", })
  @RequestMapping(value = "/holiday-calendars", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<HolidayCalendarsResponse> createHolidayCalendar(@ApiParam(value = "Create Holidays per bank per product type.", required = true) @Valid @RequestBody HolidayCalendars holidayCalendars) throws GTPException;

  /**
   * The path carries no identifier and the method takes no parameters besides the body. Everything
   * the update needs, including which calendar it targets, must therefore come from
   * HolidayCalendarsUpdate.
   */
  @ApiOperation(value = "Update holiday calendar", nickname = "updateHolidayCalendar", notes = "Update holiday calendar", response = HolidayCalendarsResponse.class, tags = { "holiday-calendars", })
  @RequestMapping(value = "/holiday-calendars", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.PUT)
  ResponseEntity<HolidayCalendarsResponse> updateHolidayCalendar(@ApiParam(value = "Allow to update a holiday calendar", required = true) @Valid @RequestBody HolidayCalendarsUpdate calendarUpdate) throws GTPException;
}

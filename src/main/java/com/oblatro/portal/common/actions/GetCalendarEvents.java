/*
 * Returns, as JSON, the calendar events the current user may see in a date range. The range is
 * either the whole month around an inputdate parameter, worked out in the user's time zone, or
 * explicit startdate and enddate parameters; all of these are epoch milliseconds. Product,
 * transaction and static events are collected only when the user holds event_access, and at most
 * MAX_EVENTS of them are written to the response.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.calendar.common.EventManager;
import com.oblatro.portal.calendar.common.GTPCalendar;
import com.oblatro.portal.calendar.common.GTPEvent;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetCalendarEvents extends AjaxAction {
  private static final Logger LOG =
      LoggerFactory.getLogger( GetCalendarEvents.class );

  public static final int MAX_EVENTS =
      DefaultResourceProvider.CALENDER_MAX_EVENT_SIZE;

  public void doPerform( RunData data ) throws Exception {
    GTPUser user = (GTPUser) data.getUser();
    String language = user.getLanguage();
    String inputDateStr = data.getParameters().get( "inputdate" );
    Timestamp startDate;
    Timestamp endDate;

    // An empty inputdate is handled the same way as a missing one.
    if( inputDateStr != null && !inputDateStr.equals("") ) {
      // Using the user's time zone puts the month boundaries at the user's local midnight rather
      // than the server's.
      Calendar calendar = Calendar.getInstance( TimeZone.getTimeZone( user
          .getTimeZone() ), new Locale( user.getLanguage(), "" ) );
      Date inputDate = new Date( Long.parseLong( inputDateStr ) );
      calendar.setTime( inputDate );
      // From the given date set the date to the beginning of the day at the
      // beginning of the month
      calendar.set( calendar.get( Calendar.YEAR ), calendar.get( Calendar.MONTH ),
          calendar.getActualMinimum( Calendar.DATE ), calendar
              .getActualMinimum( Calendar.HOUR ), calendar
              .getActualMinimum( Calendar.MINUTE ), calendar
              .getActualMinimum( Calendar.SECOND ) );
      calendar.set( Calendar.MILLISECOND, calendar.getActualMinimum( Calendar.MILLISECOND ) );
      // For example, any day in March gives a start on the first of March at the start of the day
      // and an end on the last of March at 23:59:59.999.
      startDate = new Timestamp( calendar.getTime().getTime() );

      // From the given date set the date to the end of the day at the end of
      // the month
      calendar.set( calendar.get( Calendar.YEAR ), calendar.get( Calendar.MONTH ),
          calendar.getActualMaximum( Calendar.DATE ), calendar
              .getActualMaximum( Calendar.HOUR_OF_DAY ), calendar
              .getActualMaximum( Calendar.MINUTE ), calendar
              .getActualMaximum( Calendar.SECOND ) );
      calendar.set( Calendar.MILLISECOND, calendar.getActualMaximum( Calendar.MILLISECOND ) );
      endDate = new Timestamp( calendar.getTime().getTime() );
    } else {
      // Without inputdate, both startdate and enddate must be present and numeric, or parseLong
      // throws and the request fails.
      startDate = new Timestamp( Long.parseLong( data.getParameters()
          .get( "startdate" ) ) );
      endDate = new Timestamp( Long.parseLong( data.getParameters().get(
          "enddate" ) ) );
    }
    // Stays empty without event_access, so numberEvents is 0 and the events array is empty.
    List events = new ArrayList();
    if( GTPSecurityCheck.hasPermission( ( (GTPRunData) data ).getUserAcl(),
        "event_access", ( (GTPUser) data.getUser() ).getEntities() ) ) {
      // collect the product, transaction and static events
      GTPCalendar calendar = new GTPCalendar();
      events = calendar.productEventList( data, startDate, endDate );
      events.addAll( calendar.productTnxEventList( data, startDate, endDate ) );
      events.addAll( GTPCalendar.staticEventList( data, startDate, endDate ) );
    }
    JSONObject json = new JSONObject();
    // A JSONException is only logged; the response is still sent with whatever fields were added
    // before it.
    try {
      JSONArray eventsList = new JSONArray();
      // numberEvents reports the full count while the array is capped. For example, with a cap of
      // 100 and 150 events found, numberEvents is 150 but only the first 100 events are listed.
      json.put( "numberEvents", events.size() );
      json.put( "startDate", startDate.getTime() );
      for( int i = 0; i < events.size()
          && i < GetCalendarEvents.MAX_EVENTS; i++ ) {
        GTPEvent event = (GTPEvent) events.get(
            i );
        JSONObject eventDetails = new JSONObject();
        eventDetails.put( "DATE", event.getEvt_date().getTime() );
        // The title is looked up in the user's language and HTML-encoded before it goes into the
        // JSON.
        String eventTitle =
            SecurityUtils.encodeHTML( EventManager.getFieldValue( event, "TITLE",
                language ) );
        eventDetails.put( "TITLE", eventTitle );
        eventDetails.put( "REF_ID", event.getRef_id() );
        eventDetails.put( "CSS",
            GTPCalendar.getDateFromEvent( event ).getCss() );
        eventsList.put( eventDetails );
      }
      json.put( "events", eventsList );
    } catch( JSONException e ) {
      LOG.error( "An error occurred building events for the date " + startDate.toString(), e );
    }

    data.getResponse().setHeader( "Cache-Control",
        "max-age=0,no-cache,no-store,post-check=0,pre-check=0" );
    data.getResponse().setHeader( "Expires",
        "Mon, 26 Jul 1997 05:00:00 GMT" );

    // write JSON response
    data.getTemplateInfo().setTemp( "xmlHttpRequestResponseContentType",
        "application/json; charset=utf-8" );
    // The JSON is stored as UTF-8 bytes, matching the charset declared in the content type.
    data.getTemplateInfo().setTemp( "xmlHttpRequestResponse",
        json.toString().getBytes( "UTF-8" ) );
  }
}

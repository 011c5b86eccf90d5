package com.oblatro.portal.calendar.common;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DojoCalendar;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Script;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generate the Calendar Portal
 */
public class GTPDojoCalendar {
    private static final Logger LOG = LoggerFactory.getLogger(GTPDojoCalendar.class);


    /**
     * The date is appended between this and MIXIN_FUNCTION_END, so it lands inside single quotes
     * as a JavaScript string. An existing oblatro._config is kept and extended.
     */
    public static final String MIXIN_FUNCTION_START = "dojo.ready(function(){oblatro._config = oblatro._config || {};dojo.mixin(oblatro._config, { bankBusinessDate : '";

    public static final String MIXIN_FUNCTION_END = "'});});";

    /**
     * Adds the bank business date as a oblatro config property
     * 
     * @param data the RunData system object
     * @return script {@link Element}
     */
    public static Element addBankBusinessDateConfig(final RunData data) {
        // A null timestamp would be written by StringBuilder as the text null inside the quotes.
        final Timestamp bankBusinessDate = Utils.getBankBusinessDate(data);

        final String mixinFunction = new StringBuilder(MIXIN_FUNCTION_START)
                                                          .append(bankBusinessDate)
                                                          .append(MIXIN_FUNCTION_END)
                                                          .toString();

        final Script script = new Script();
        script.addElement(mixinFunction);

        return script;
    }
    
    /**
     * Adds the current date of the user as a oblatro config property
     * 
     * @param timeZone the user timeZone
     * 
     * @return script {@link Element}
     */
    public static Element addBankBusinessDateConfig(final String timeZone) {
        // This writes the user's current date under the same bankBusinessDate key, so the client
        // reads one property either way.
        final Timestamp bankBusinessDate = Utils.getUserDate(timeZone);

        final String mixinFunction = new StringBuilder(MIXIN_FUNCTION_START)
                                                          .append(bankBusinessDate)
                                                          .append(MIXIN_FUNCTION_END)
                                                          .toString();

        final Script script = new Script();
        script.addElement(mixinFunction);

        return script;
    }
    
    /**
     * Generate a Dojo calendar.
     * 
     * @param data the turbine data for this request
     * @param cal_nav the control calendar : events are looked up for the instant it holds
     * @return the calendar
     * @throws GTPException
     */

    static public ElementContainer generateColCal(RunData data, Calendar cal_nav) throws GTPException {
        ElementContainer content = new ElementContainer();
        GTPCalendar calendar = new GTPCalendar();

        // A null control calendar short-circuits before any event lookup.
        if (cal_nav == null) {
            return content;
        }

        // Start and end are the same instant, so each lookup covers that single moment.
        Timestamp start_period = new Timestamp(cal_nav.getTime().getTime());
        Timestamp end_period = new Timestamp(cal_nav.getTime().getTime());

        List events = calendar.productEventList(data, start_period, end_period);
        List tnxEvents = calendar.productTnxEventList(data, start_period, end_period);
        // The list returned by productEventList must accept addAll, since all event kinds are
        // merged into it.
        events.addAll(tnxEvents);

        List staticEvents = GTPCalendar.staticEventList(data, start_period, end_period);
        events.addAll(staticEvents);

        return generateColCal(data, cal_nav, events);
    }

    /**
     * Generate a Dojo calendar.
     * 
     * @param data the turbine data for this request
     * @param cal_nav the control calendar
     * @param events events
     * @return the calendar
     */

    static public ElementContainer generateColCal(RunData data, Calendar cal_nav, List events) {

        ElementContainer content = new ElementContainer();

        if (cal_nav == null) {
            return content;
        }

        JSONObject eventsJson = new JSONObject();

        try {
            // All Dojo calendar events
            JSONArray eventsList = new JSONArray();
            eventsJson.put("numberEvents", events.size());

            final Iterator ite = events.iterator();
            GTPEvent event = null;
            while (ite.hasNext()) {
                event = (GTPEvent) ite.next();
                final JSONObject eventDetails = new JSONObject();
                eventDetails.put("ID", event.getEvt_id().toString());
                // toLocaleString formats with the JVM default locale and time zone.
                eventDetails.put("DATE", event.getEvt_date().toLocaleString());
                eventDetails.put("TITLE", event.getTitle());
                eventsList.put(eventDetails);
            }
            eventsJson.put("events", eventsList);

        } catch (JSONException e) {
            LOG.warn("Warning ", e);
        }

        Div container = new Div();
        container.setClass("widgetContainer");
        DojoCalendar calendar = new DojoCalendar();
        container.addElement(calendar);
        content.addElement(container);
        return content;
    }

    /**
     * Generate a Dojo calendar.
     * 
     * @param data the turbine data for this request
     * @param cal_nav the control calendar : the period runs from the first to the last day of its
     *        month.
     * @return the calendar
     * @throws GTPException
     */

    static public ElementContainer generateRowCal(RunData data, Calendar cal_nav) throws GTPException {

        // cal_nav is changed in place. After this method it holds the end of the period, not the
        // caller's original value.
        cal_nav.set(cal_nav.get(Calendar.YEAR), cal_nav.get(Calendar.MONTH), cal_nav
            .getActualMinimum(Calendar.DATE), cal_nav.getActualMinimum(Calendar.HOUR), cal_nav
            .getActualMinimum(Calendar.MINUTE), cal_nav.getActualMinimum(Calendar.SECOND));
        Timestamp start_period = new Timestamp(cal_nav.getTime().getTime());

        // The six-argument set writes hour-of-day. For a 30-day month the end falls on day 30.
        cal_nav.set(cal_nav.get(Calendar.YEAR), cal_nav.get(Calendar.MONTH), cal_nav
            .getActualMaximum(Calendar.DATE), cal_nav.getActualMaximum(Calendar.HOUR), cal_nav
            .getActualMaximum(Calendar.MINUTE), cal_nav.getActualMaximum(Calendar.SECOND));
        Timestamp end_period = new Timestamp(cal_nav.getTime().getTime());

        // The date string is passed as null, so the private overload takes the month from
        // start_period.
        return generateRowCal(data, null, null, start_period, end_period);
    }

    /**
     * Generate a Dojo calendar.
     * 
     * @param data the turbine data for this request
     * @param calendar the calendar
     * @param cal_events the events in the calendar
     * @return the calendar
     */

    static public ElementContainer generateRowCal(RunData data, Calendar calendar, List cal_events) {
        ElementContainer content = new ElementContainer();
        JSONObject eventsJson = new JSONObject();

        try {
            // All Dojo calendar events
            JSONArray eventsList = new JSONArray();
            eventsJson.put("numberEvents", cal_events.size());

            final Iterator ite = cal_events.iterator();
            GTPEvent event = null;
            while (ite.hasNext()) {
                event = (GTPEvent) ite.next();
                JSONObject eventDetails = new JSONObject();
                // Unlike generateColCal, these entries carry no ID.
                eventDetails.put("DATE", event.getEvt_date().toLocaleString());
                eventDetails.put("TITLE", event.getTitle());
                eventsList.put(eventDetails);
            }
            eventsJson.put("events", eventsList);

        } catch (JSONException e) {
            LOG.warn("Warning ", e);
        }

        Div container = new Div();
        container.setClass("widgetContainer");
        DojoCalendar dojoCalendar = new DojoCalendar();
        container.addElement(dojoCalendar);
        content.addElement(container);
        return content;
    }

    /**
     * Generate a Dojo calendar.
     * 
     * @param data the turbine data for this request
     * @param calcalendars the input date (yyyyMMdd), today's date of the user when null
     * @param timeZone the user timeZone
     * @return the calendar
     * @throws GTPException
     */

    static public ElementContainer generateRowCal(RunData data, String calcalendars,
            String timeZone) throws GTPException {
        String calInputDate = calcalendars;
        if (calcalendars == null) {
            // Without an input date, today in the user's time zone is formatted as yyyyMMdd.
            calInputDate = Utils.getNiceDateYYYYMMDD(timeZone);
        }

        // The periods are passed as null, so the month comes only from the date string.
        return generateRowCal(data, calInputDate, timeZone, null,
            null);
    }

    /**
     * Generate a Dojo calendar.
     * 
     * @param data the turbine data for this request
     * @param calcalendars the input date (yyyyMMdd)
     * @param timeZone the user timeZone
     * @param startPeriod the start date of the period
     * @param endPeriod the end date of the period
     * @return the calendar
     */

    private static ElementContainer generateRowCal(RunData data, String calcalendars,
            String timeZone, Timestamp startPeriod, Timestamp endPeriod) {
        ElementContainer content = new ElementContainer();
        
        // With neither a date string nor a period, no widget and no config script are emitted.
        if (calcalendars == null && startPeriod == null
                && endPeriod == null) {
            return content;
        }

        Div container = new Div();
        container.setClass("widgetContainer calendarLoader");
        // The yyyyMMdd input gives a 0-based month to match Date.getMonth(): characters "03" at
        // index 4-5 give 2. A string shorter than six characters or with non-digits there throws
        // instead of returning.
        int calendarMonth = (calcalendars != null)? (Integer.parseInt(calcalendars.substring(4, 6)) - 1) : startPeriod.getMonth();
        
        // The id carries the 0-based month, e.g. "calendar_2" for the third month.
        String calendarID = new StringBuilder("calendar_").append(calendarMonth).toString();

        // The offset is taken against the current month and year in the JVM default time zone.
        // Calendar month 2 seen during month 4 gives an offset of -2.
        int calendarYear = (calcalendars != null)? Integer.parseInt(calcalendars.substring(0, 4)) : startPeriod.getYear() + 1900;
        Date now = new Date();
        int monthOffset = (calendarYear - (now.getYear() + 1900)) * 12 + calendarMonth - now.getMonth();
        
        DojoCalendar dojoCalendar = new DojoCalendar();
        dojoCalendar.setID(calendarID);
        dojoCalendar.setMonthOffset(monthOffset);
        container.addElement(dojoCalendar);
        
        // The bank business date script is added ahead of the widget container.
        content.addElement(addBankBusinessDateConfig(data));
        content.addElement(container);
        
        return content;
    }
}

/*
 * Turns a report date parameter's XML default into a concrete date string, then fixes the
 * parameter's value for each request. fromNode must run first: it records either a keyword default
 * (today, tomorrow, yesterday) in the inherited defaultValue or a rule node in defaultValueNode.
 * updateExecutionContext later reads both, computes a default date in the user's time zone and
 * locale, and prefers the value sent with the request when there is one.
 */
package com.oblatro.portal.report;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DateParameter extends Parameter {
    /** Log. */
    private static final Logger LOG = LoggerFactory.getLogger(DateParameter.class);

    /** Default value node. */
    private Node                defaultValueNode;

    /** DateParameter. */
    public DateParameter() {
        super();
        type = "Date";
    }

    /** {@inheritDoc} */
    public void fromNode(final Node node) {
        // The base parser runs first; only the nested default element's children are handled here.
        super.fromNode(node);
        // default value of the parameter
        final NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            final Node child = children.item(i);
            if (child.getNodeName().equalsIgnoreCase("default")) {
                final NodeList defaultNodechildren = child.getChildNodes();
                for (int j = 0; j < defaultNodechildren.getLength(); j++) {
                    final Node defaultNodechild = defaultNodechildren.item(j);
                    // Children are read in document order and a later match overwrites an earlier
                    // one of the same kind. A keyword and a rule node can both be set, and
                    // updateExecutionContext checks the keywords first, so the keyword wins.
                    if (defaultNodechild.getNodeName().equalsIgnoreCase("today")) {
                        defaultValue = "today";
                    } else if (defaultNodechild.getNodeName().equalsIgnoreCase("tomorrow")) {
                        defaultValue = "tomorrow";
                    } else if (defaultNodechild.getNodeName().equalsIgnoreCase("yesterday")) {
                        defaultValue = "yesterday";
                    } else if (defaultNodechild.getNodeName().equalsIgnoreCase("execution_date")) {
                        defaultValueNode = defaultNodechild;
                    } else if (defaultNodechild.getNodeName().equalsIgnoreCase("first_day")) {
                        defaultValueNode = defaultNodechild;
                    } else if (defaultNodechild.getNodeName().equalsIgnoreCase("last_day")) {
                        defaultValueNode = defaultNodechild;
                    }
                }
            }
        }
    }

    public Node getDefaultValueNode() {
        return defaultValueNode;
    }

    /**
     * @param runData user data.
     * @param listDef list definition.
     */
    public void updateExecutionContext(RunData runData, final ListDef listDef) {
        String parameterValue = runData.getParameters().getString(getName());
        // The language picks the locale for the calendars below and the input format used when
        // converting a value typed by the user.
        final String language = ((GTPUser) runData.getUser()).getLanguage();
        final GTPUser user = (GTPUser) runData.getUser();
        final String runtimeDefaultValue;
        // The keyword checks run before the node check. An empty default with no rule node falls
        // into the today branch.
        if (getDefaultValue().equalsIgnoreCase("blank")) {
            runtimeDefaultValue = "";
        } else if (getDefaultValue().equalsIgnoreCase("today") || 
        		(getDefaultValue().equalsIgnoreCase("") && getDefaultValueNode() == null)) {
            // by default today is calculated depending on the timezone
            runtimeDefaultValue = ConvertTools.timestampToDateString(Utils.getUserDate(user.getTimeZone()));
        } else if (getDefaultValue().equalsIgnoreCase("tomorrow")) {
            // A user without a time zone falls back to the portal default, so the day boundary
            // follows that zone.
            final String timezone = user.getTimeZone() != null ? user.getTimeZone() : DefaultResourceProvider.TIMEZONE;
            final Calendar theCalendar = Calendar.getInstance(TimeZone.getTimeZone(timezone), new Locale(language, ""));
            // Calendar.add rolls over month and year ends, so the last day of a month plus one
            // gives the first of the next.
            theCalendar.add(Calendar.DATE, 1);
            runtimeDefaultValue = ConvertTools.timestampToDateString(new Timestamp(
                    theCalendar.getTime().getTime()));
        } else if (getDefaultValue().equalsIgnoreCase("yesterday")) {
            final String timezone = user.getTimeZone() != null ? user.getTimeZone() : DefaultResourceProvider.TIMEZONE;
            final Calendar theCalendar = Calendar.getInstance(TimeZone.getTimeZone(timezone), new Locale(language, ""));
            theCalendar.add(Calendar.DATE, -1);
            runtimeDefaultValue = ConvertTools.timestampToDateString(new Timestamp(
                    theCalendar.getTime().getTime()));
        } else if ( getDefaultValueNode() != null ) {
            if (getDefaultValueNode().getNodeName().equalsIgnoreCase("execution_date")) {
                
                final String timezone = user.getTimeZone() != null ? user.getTimeZone() : DefaultResourceProvider.TIMEZONE;
                final Calendar theCalendar = Calendar.getInstance(TimeZone.getTimeZone(timezone), new Locale(language, ""));
                Node attDayOffset = getDefaultValueNode().getAttributes().getNamedItem("day_offset");
                if (attDayOffset != null) {
                    // Integer.parseInt throws on a non-numeric offset. A negative offset moves
                    // backwards, so day_offset="-1" gives yesterday's date.
                    int dayOffset = Integer.parseInt(attDayOffset.getNodeValue());
                    theCalendar.add(Calendar.DATE, dayOffset);
                }
                runtimeDefaultValue = ConvertTools.timestampToDateString(new Timestamp(
                        theCalendar.getTime().getTime()));
                
            } else if (getDefaultValueNode().getNodeName().equalsIgnoreCase("first_day")) {

                final String timezone = user.getTimeZone() != null ? user.getTimeZone() : DefaultResourceProvider.TIMEZONE;
                final Calendar theCalendar = Calendar.getInstance(TimeZone.getTimeZone(timezone), new Locale(language, ""));

                Node attPeriod = getDefaultValueNode().getAttributes().getNamedItem("period");
                if (attPeriod != null) {
                    String period = attPeriod.getNodeValue();
                    if ("week".equalsIgnoreCase(period)) {
                        // The first day of the week comes from the locale built from the user's
                        // language. In a Monday-first locale a Thursday moves back to that week's
                        // Monday.
                        theCalendar.set(Calendar.DAY_OF_WEEK, theCalendar.getFirstDayOfWeek());
                    } else if ("month".equalsIgnoreCase(period)) {
                        theCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    } else if ("year".equalsIgnoreCase(period)) {
                        theCalendar.set(Calendar.DAY_OF_YEAR, 1);
                    }
                }

                // The offset is applied after aligning to the period. So period="month" with
                // day_offset="-1" gives the last day of the previous month.
                Node attDayOffset = getDefaultValueNode().getAttributes().getNamedItem("day_offset");
                if (attDayOffset != null) {
                    int dayOffset = Integer.parseInt(attDayOffset.getNodeValue());
                    theCalendar.add(Calendar.DATE, dayOffset);
                }
                
                runtimeDefaultValue = ConvertTools.timestampToDateString(new Timestamp(
                        theCalendar.getTime().getTime()));

            } else if (getDefaultValueNode().getNodeName().equalsIgnoreCase("last_day")) { 
                final String timezone = user.getTimeZone() != null ? user.getTimeZone() : DefaultResourceProvider.TIMEZONE;
                final Calendar theCalendar = Calendar.getInstance(TimeZone.getTimeZone(timezone), new Locale(language, ""));

                Node attPeriod = getDefaultValueNode().getAttributes().getNamedItem("period");
                if (attPeriod != null) {
                    String period = attPeriod.getNodeValue();
                    if ("week".equalsIgnoreCase(period)) {
                        theCalendar.set(Calendar.DAY_OF_WEEK, theCalendar.getFirstDayOfWeek());
                        // Adding 6 days to the week's first day gives its last day, for example
                        // Monday to Sunday.
                        theCalendar.add(Calendar.DAY_OF_WEEK, 6);
                    } else if ("month".equalsIgnoreCase(period)) {
                        // getActualMaximum follows the current month's real length, so a February
                        // in a leap year gives 29.
                        theCalendar.set(Calendar.DAY_OF_MONTH, theCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    } else if ("year".equalsIgnoreCase(period)) {
                        // The actual maximum of DAY_OF_YEAR is 366 in a leap year and 365
                        // otherwise, so the date lands on the year's last day either way.
                        theCalendar.set(Calendar.DAY_OF_YEAR, theCalendar.getActualMaximum(Calendar.DAY_OF_YEAR));
                    }
                }

                Node attDayOffset = getDefaultValueNode().getAttributes().getNamedItem("day_offset");
                if (attDayOffset != null) {
                    int dayOffset = Integer.parseInt(attDayOffset.getNodeValue());
                    theCalendar.add(Calendar.DATE, dayOffset);
                }
                
                runtimeDefaultValue = ConvertTools.timestampToDateString(new Timestamp(
                        theCalendar.getTime().getTime()));

            } else {
                // A rule node of any other name is logged, and the default becomes empty instead
                // of failing the request.
                LOG.error("The default value for paramer " + getName() + " is invalid. (unknown type " + getDefaultValueNode().getNodeName() + ")");
                runtimeDefaultValue = "";
            }
        } else {
            // Any other default text, such as a fixed date, is used exactly as configured.
            runtimeDefaultValue = getDefaultValue();
        }

        // A missing request parameter takes the computed default without conversion. A non-empty
        // value is converted from the user's language format to the internal form. An empty string
        // stays empty, which leaves the date unset.
        if (parameterValue == null) 
            parameterValue = runtimeDefaultValue;
        else if (!parameterValue.equals(""))
            parameterValue = ConvertTools.stringDateToInternalDate(parameterValue, language);

        // The inherited value field receives the result of this request.
        value = parameterValue;
    }

}

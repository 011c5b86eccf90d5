package com.oblatro.portal.report;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Date range parameter that also gives the list of the available timeframes for the
 * selected product.
 */
public class TimeFrameRangeParameter extends RangeParameter
{
    /** logging utility. */
    private static final Logger LOG = LoggerFactory
            .getLogger(TimeFrameRangeParameter.class.getName());

    /** static final code_val */
    private static final String CODE_VAL = "code_val";

    /** static final long_desc */
    private static final String LONG_DESC = "long_desc";

    /** static final short_desc */
    private static final String SHORT_DESC = "short_desc";

    /** static final blank */
    private static final String BLANK = "blank";

    /** static final language */
    private static final String LANGUAGE = "language";

    /** The allowed values. */
    protected String allowedValuesString;

    /** The allowed values. */
    protected String[] allowedValues;

    /** The allowed dependent values. */
    protected String allowedDependentValuesString;

    /** The allowed dependent values. */
    protected String[] allowedDependentValues;

    /** The allowed values labels. */
    protected String allowedValuesLabelsString;

    /** The allowed value labels. */
    protected String[] allowedValuesLabels;

    /**
     * Gets the allowed values labels string.
     * 
     * @return the allowed values labels string
     */
    public String getAllowedValuesLabelsString()
    {
        return allowedValuesLabelsString;
    }

    /**
     * Sets the allowed values labels string.
     * 
     * @param allowedValuesLabelsString
     *            the new allowed values labels string
     */
    public void setAllowedValuesLabelsString(String allowedValuesLabelsString)
    {
        this.allowedValuesLabelsString = allowedValuesLabelsString;
    }

    /**
     * Gets the allowed values.
     * 
     * @return Returns the allowed values.
     */
    public String getAllowedValuesString()
    {
        return allowedValuesString;
    }

    /**
     * Sets the allowed values.
     * 
     * @param allowedValuesString
     *            The allowed values to set.
     */
    public void setAllowedValuesString(String allowedValuesString)
    {
        this.allowedValuesString = allowedValuesString;
    }

    public String[] getAllowedValues()
    {
        return allowedValues;
    }

    public void setAllowedValues(String[] allowedValues)
    {
        this.allowedValues = allowedValues;
    }

    public String getAllowedDependentValuesString()
    {
        return allowedDependentValuesString;
    }

    public void setAllowedDependentValuesString(String allowedDependentValuesString)
    {
        this.allowedDependentValuesString = allowedDependentValuesString;
    }

    public String[] getAllowedDependentValues()
    {
        return allowedDependentValues;
    }

    public void setAllowedDependentValues(String[] allowedDependentValues)
    {
        this.allowedDependentValues = allowedDependentValues;
    }

    public String[] getAllowedValuesLabels()
    {
        return allowedValuesLabels;
    }

    public void setAllowedValuesLabels(String[] allowedValuesLabels)
    {
        this.allowedValuesLabels = allowedValuesLabels;
    }

    /**
     * The type is fixed at construction, and it is serialised by toJSON.
     */
    public TimeFrameRangeParameter()
    {
        this.type = "AvailableTimeFrames";
    }

    /**
     * Gets the value2 value.
     * 
     * @return the value2 value
     */
    @Override
    public String getValue2()
    {
        return value2;
    }

    /**
     * Checks the values read from the request against the defaults.
     * 
     * @param runData
     *                the run data
     * 
     * @return true if a value is given in the request and differs from its default
     */
    @Override
    public boolean isEmpty(RunData runData)
    {
        // && binds tighter than ||, so either the from side or the to side is enough. The stored
        // value and value2 are compared, not the raw request strings, so their state after
        // updateExecutionContext decides the result.
        if (runData.getParameters().getString(getName()) != null
                && !getDefaultDateRangeValue(runData, true).equals(getValue())
                || runData.getParameters().getString(getName() + '2') != null
                && !getDefaultDateRangeValue(runData, false).equals(getValue2())) return true;

        return false;
    }

    /**
     * Update the current parameters with associated context settings.
     * 
     * @param runData
     *                the run data
     * @param listDef
     *                the list def
     */
    @Override
    public void updateExecutionContext(RunData runData, ListDef listDef)
    {
        // Update values from URL
        String lang = ((GTPUser) runData.getUser()).getLanguage();
        GTPUser gtpUser = (GTPUser) runData.getUser();
        String paramValue = runData.getParameters().getString(getName());
        String paramValue2 = runData.getParameters().getString(getName() + '2');
        // The time frame list is rebuilt on every call, and this happens before the request values
        // are decoded.
        createTimeFrameList(runData, gtpUser, lang);
        if (null != paramValue)
        {
            // Request values are decoded once more here, so "+" becomes a space and "%xx"
            // sequences are unescaped.
            paramValue = URLDecoder.decode(paramValue);
        }
        if (null != paramValue2)
        {
            paramValue2 = URLDecoder.decode(paramValue2);
        }

        String toDate;
        String fromDate;
        // proceed with defaults
        if (getDefaultValue().equalsIgnoreCase(BLANK))
        {
            // A "blank" default leaves both ends empty instead of taking a date.
            toDate = "";
            fromDate = "";
        }
        else if (getDefaultValue().equalsIgnoreCase("today")
                || getDefaultValue().equalsIgnoreCase(""))
        {
            toDate = ConvertTools.timestampToDateString(Utils.getUserDate(gtpUser.getTimeZone()));
            fromDate = toDate;
        }
        else if (getDefaultValue().equalsIgnoreCase("week"))
        {
            toDate = ConvertTools.timestampToDateString(Utils.getUserDate(gtpUser.getTimeZone()));
            // "week" spans the 7 days ending today, and "month" is a fixed 30 days, not a calendar
            // month.
            fromDate = ConvertTools.timestampToDateString(new Timestamp(DateUtils.addDays(
                    Utils.getUserDate(gtpUser.getTimeZone()), -7).getTime()));
        }
        else if (getDefaultValue().equalsIgnoreCase("month"))
        {
            toDate = ConvertTools.timestampToDateString(Utils.getUserDate(gtpUser.getTimeZone()));
            fromDate = ConvertTools.timestampToDateString(new Timestamp(DateUtils.addDays(
                    Utils.getUserDate(gtpUser.getTimeZone()), -30).getTime()));
        }
        else if (getDefaultValue().equalsIgnoreCase("recent"))
        {
            toDate = ConvertTools.timestampToDateString(Utils.getUserDate(gtpUser.getTimeZone()));
            fromDate = ConvertTools.timestampToDateString(new Timestamp(DateUtils.addDays(
                    Utils.getUserDate(gtpUser.getTimeZone()),
                    -DefaultResourceProvider.RECENT_NOTIFICATION_DAY_COUNT).getTime()));
        }
        else if (getDefaultValue().toLowerCase().startsWith("last"))
        {
            // "last15" takes the text after "last", which is "15", giving today minus 15 days to
            // today. Text that is not a number, or a bare "last", leaves numberOfDays at 0, so the
            // range collapses to today.
            String numberOfDaysString = getDefaultValue();
            toDate = ConvertTools.timestampToDateString(Utils.getUserDate(gtpUser.getTimeZone()));
            int numberOfDays = 0;
            try
            {
                numberOfDays = Integer.valueOf(StringUtils.substring(numberOfDaysString, "last"
                        .length()));
            }
            catch (NumberFormatException e)
            {
                LOG
                        .warn("Something is wrong with the default value of the date range search parameter. Right format is 'lastxx' for last xx days records. Ex.'last15'");
            }
            fromDate = ConvertTools.timestampToDateString(new Timestamp(DateUtils.addDays(Utils
                    .getUserDate(gtpUser.getTimeZone()), -numberOfDays).getTime()));
        }
        else
        {
            // Defaults to today if is unknown
            LOG.warn("Unknown default value for a range parameter: {}", getDefaultValue());
            // An unrecognised default gives a one-day range on today, as "today" and "" do.
            toDate = ConvertTools.timestampToDateString(Utils.getUserDate(gtpUser.getTimeZone()));
            fromDate = toDate;
        }
        // Each end is chosen on its own: a request value wins over the default only for its own
        // side.
        parameterValue(paramValue, fromDate, paramValue2, toDate, lang);

    }

    /**
     * Gets the default range parameter value
     * 
     * @param data
     *                the data
     * 
     * @param startDate
     *                represents from date if TRUE and to date if FALSE
     * @return Returns the default date if default value string is date or retrieves date for the
     *         corresponding default value string
     */
    @Override
    public String getDefaultDateRangeValue(RunData data, boolean startDate)
    {
        // Despite its name, this holds the from date when startDate is true.
        String toDate;

        GTPUser u = (GTPUser) data.getUser();
        if (startDate)
        {
            if (BLANK.equalsIgnoreCase(defaultValue))
            {
                toDate = "";
            }
            else if ("today".equalsIgnoreCase(defaultValue) || "".equalsIgnoreCase(defaultValue))
            {
                toDate = ConvertTools.timestampToDateString(Utils.getUserDate(u.getTimeZone()));
            }
            else if ("week".equalsIgnoreCase(defaultValue))
            {
                toDate = ConvertTools.timestampToDateString(new Timestamp(DateUtils.addDays(Utils
                        .getUserDate(u.getTimeZone()), -7).getTime()));
            }
            else if ("month".equalsIgnoreCase(defaultValue))
            {
                toDate = ConvertTools.timestampToDateString(new Timestamp(DateUtils.addDays(Utils
                        .getUserDate(u.getTimeZone()), -30).getTime()));
            }
            else if ("recent".equalsIgnoreCase(defaultValue))
            {
                toDate = ConvertTools.timestampToDateString(new Timestamp(DateUtils.addDays(Utils
                        .getUserDate(u.getTimeZone()),
                        -DefaultResourceProvider.RECENT_NOTIFICATION_DAY_COUNT).getTime()));
            }
            else if (defaultValue.toLowerCase().startsWith("last"))
            {
                int numberOfDays = 0;
                try
                {
                    numberOfDays = Integer.valueOf(StringUtils.substring(defaultValue, "last"
                            .length()));
                }
                catch (NumberFormatException e)
                {
                    LOG
                            .warn("Something is wrong with the default value of the date range search parameter. Right format is 'lastxx' for last xx days records. Ex.'last15'");
                }
                toDate = ConvertTools.timestampToDateString(new Timestamp(DateUtils.addDays(Utils
                        .getUserDate(u.getTimeZone()), -numberOfDays).getTime()));
            }
            else
            {
                // Defaults to today if is unknown
                toDate = ConvertTools.timestampToDateString(Utils.getUserDate(u.getTimeZone()));
            }
        }
        else
        {
            // The end date is always today, or empty for "blank", whatever the default keyword is.
            toDate = getUserDate(u);
        }
        return toDate;

    }

    /**
     * Gets the default to date
     * 
     * @param u
     *                gtp user
     * 
     * @return Returns an empty string for a blank default value, otherwise the user's current date
     */
    private String getUserDate(GTPUser u)
    {
        String toDate;
        if (getDefaultValue().equalsIgnoreCase(BLANK))
        {
            toDate = "";
        }
        else
        {
            toDate = ConvertTools.timestampToDateString(Utils.getUserDate(u.getTimeZone()));
        }
        return toDate;
    }

    /**
     * Should update the parameter field and value
     * 
     * @param paramValue
     *                paramvalue from request
     * @param fromDate
     *                default from date
     * @param paramValueTo
     *                paramvalue to date from request
     * @param toDate
     *                default to date
     * @param lang
     *                Local lang
     */
    private void parameterValue(String paramValue, String fromDate, String paramValueTo,
            String toDate, String lang)
    {
        // Only a null counts as absent; an empty string from the request replaces the default.
        if (paramValue == null)
        {
            this.value = fromDate;
        }
        else
        {
            this.value = paramValue;
        }

        if (paramValueTo == null)
        {
            this.value2 = toDate;
        }
        else
        {
            this.value2 = paramValueTo;
        }
    }

    /**
     * Creates time frame list
     * 
     * Fills the allowed values from the time frame codes of the user's company and product code.
     * 
     * @param data
     *                the data
     * @param gtpUser
     *                GTP user
     * @param lang
     *                Local lang
     */
    private void createTimeFrameList(RunData data, GTPUser gtpUser, String lang)
    {
        String prodCode = data.getParameters().get("productcode");
        LOG.info("trying to get rundata:{}", prodCode);
        ListComparator tmpComparator = null;
        tmpComparator = new ListComparator(SHORT_DESC, CODE_VAL, true);
        int cmplId = gtpUser.getCompanyId();
        boolean noDup = false;
        ListElementSet tmpSet = null;
        // this is to create an array for allowedValues and their counter values
        List<String> allowedValuesTemp = new ArrayList<>();
        List<String> allowedValuesLabelsTemp = new ArrayList<>();
        List<String> allowedValuesDescTemp = new ArrayList<>();
        String code = null;
        String desc = null;
        String descLabel = null;
        String tmpLang = null;
        if (StringUtils.isEmpty(prodCode))
        {
            // A missing product code widens the lookup to "*".
            prodCode = "*";
        }
        try
        {
            tmpSet = CodeData.retrieveCodeData("00001", Integer.toString(cmplId), prodCode,
                    "*", "C092", lang, tmpComparator, true, noDup, null);
            Iterator itr = tmpSet.elements();
            while (itr.hasNext())
            {
                ListElement e = (ListElement) itr.next();
                tmpLang = (String) e.getData(LANGUAGE, "");
                // Entries in the user's language and "*" entries are both kept, so a code present
                // in both forms is listed twice.
                if (lang.equals(tmpLang) || "*".equals(tmpLang))
                {
                    code = (String) e.getData(CODE_VAL, "");
                    descLabel = (String) e.getData(SHORT_DESC, "");
                    desc = (String) e.getData(LONG_DESC, "");
                    allowedValuesTemp.add(code);
                    // Dependent values take the form "code:short:long", for example "T1:Week:Last
                    // week". A colon inside a description makes this form ambiguous to split.
                    allowedValuesDescTemp.add(code.concat(":").concat(descLabel).concat(":").concat(desc));
                    // Labels use long_desc; short_desc is used only inside the dependent value.
                    allowedValuesLabelsTemp.add(desc);
                }
            }
            // The three arrays and strings are filled in parallel, so the same index refers to the
            // same code entry. The strings use List.toString form, for example "[T1, T2]".
            this.allowedValuesString = allowedValuesTemp.toString();
            this.allowedValues = allowedValuesTemp.toArray((new String[allowedValuesTemp
                    .size()]));
            this.allowedDependentValuesString = allowedValuesDescTemp.toString();
            allowedDependentValues = allowedValuesDescTemp.toArray(new String[allowedValuesDescTemp.size()]);
            this.allowedValuesLabelsString = allowedValuesLabelsTemp.toString();
            allowedValuesLabels = allowedValuesLabelsTemp
                    .toArray(new String[allowedValuesLabelsTemp.size()]);
        }
        catch (GTPException e1)
        {
            // Fields are assigned only after the loop completes, so a failed lookup leaves the
            // previous allowed values in place.
            LOG.error(
                    "Time Frame tmpset is failed {}", e1);
        }
    }

    public String toJSON()
    {
        Gson gson = new GsonBuilder().create();
        // Gson writes every non-static, non-transient field, including the arrays, the strings and
        // the type.
        return gson.toJson(this);
    }
}

/*
 * Decides whether a portal request may go ahead by checking per-company downtime settings. It
 * signals "down" by setting a screen error message and throwing GTPException, not by returning a
 * value. Both public methods resolve a company, from the login request's company parameter or from
 * the session user, and replace types 03 and 06 with their owner company. They then look up the
 * best-matching P108 parameter rows keyed by that company's abbreviated name. For each row a
 * weekday holiday check runs before an hour-and-minute window check, so a holiday message takes
 * precedence over a hours message.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPDowntimeServiceImpl extends TurbineBaseService implements GTPDowntimeService
{
  private static final Logger LOG = LoggerFactory.getLogger(GTPDowntimeServiceImpl.class);

  /**
   * Login-time check that reads the company from the "company" request parameter, so it can run
   * before any user session exists.
   */
  public void isPortalDown(RunData data) throws GTPException
  {
    LoginUtils.getUserNameFromDataParameters(data);
    String companyName = null;
    // Unless case-sensitive user search is enabled, the name is upper-cased before lookup, so
    // "abc" and "ABC" resolve to the same company.
    if (!DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE)
      companyName = data.getParameters().getString("company", "").toUpperCase();
    else
      companyName = data.getParameters().getString("company", "");

    GTPCompany company = null;
    String companyType = null;

    try
    {
      // An empty or missing company parameter leaves company and companyType null, and the type
      // test below then skips every check.
      if (companyName != null && companyName.length() != 0)
      {
        company = GTPSecurity.getCompany(companyName);
        companyType = company.getType();
        // For types 03 and 06 the owner company replaces the looked-up one, so downtime rows are
        // keyed by the owner's abbreviation while companyType keeps the original type.
        if ("03".equals(companyType)
            || "06".equals(companyType))
        {
          company = GTPSecurity.getCompany(company.getOwner_id().intValue());
        }
      }
    }
    catch (CompanyNotFoundException e)
    {
      // An unknown company gets the login-rejection message, and the thrown exception stops the
      // request in the same way a downtime does.
      LoginUtils.setErrorMessageOnScreen(data, "ACTION_USER_LOGIN_NACK");
      LOG.debug("Company with the name is not existing");
      throw new GTPException("error in finding the company", false);
    }

    int startHourDowntime;
    int downHourDowntime;
    int startMinuteDowntime;
    int downMinuteDowntime;

    // Company types other than 01, 02, 03 and 06 pass without any downtime or holiday check.
    if ("01".equals(companyType)
        || "03".equals(companyType)
        || "02".equals(companyType)
        || "06".equals(companyType))
    {
      // The key fixes branch 00001, parameter id P108 and company wildcard "**", with KEY_1 set to
      // the company abbreviation, and retrieveBestMatchParameterSet returns the rows that fit
      // these keys best.
      final ParameterKey keys = new ParameterKey();
      keys.setBrch_code("00001");
      keys.setParm_id("P108");
      keys.setCompany_id("**");
      keys.addKey("KEY_1", company.getAbbv_name());
      final List results = ParameterData.retrieveBestMatchParameterSet(keys);
      Iterator itr = results.iterator();
      // Each returned row is checked in turn; the first row that fails throws, so later rows are
      // never examined.
      while (itr.hasNext())
      {
        ParameterData paramData = (ParameterData) itr.next();
        // DATA_1 and DATA_2 give the window's hour bounds and DATA_5 and DATA_6 its minute bounds;
        // a missing or non-numeric value makes parseInt throw NumberFormatException out of this
        // method.
        startHourDowntime = Integer.parseInt(paramData.getData("DATA_1"));
        downHourDowntime = Integer.parseInt(paramData.getData("DATA_2"));

        startMinuteDowntime = Integer.parseInt(paramData.getData("DATA_5"));
        downMinuteDowntime = Integer.parseInt(paramData.getData("DATA_6"));
        BusinessCalendar businessCalendar = new BusinessCalendar();
        // DATA_3 and DATA_4 hold up to two weekly holidays that BusinessCalendar.getDayOfWeek
        // turns into weekdays; a value containing "*" leaves that slot unused.
        String firstHoliday = paramData.getData("DATA_3");
        String secondHoliday = paramData.getData("DATA_4");
        new Timestamp(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the holiday values
        // are compared against this number, so getDayOfWeek(...).day() must use the same
        // numbering.
        final int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        // If both slots contain "*" there is no holiday. If one does, only the other slot is
        // checked. If neither does, the request is blocked when either weekday matches today.
        if (firstHoliday.contains("*") && secondHoliday.contains("*"))
        {
          // do nothing
        }
        else if (firstHoliday.contains("*") && !secondHoliday.contains("*"))
        {
          int secondHolValue = businessCalendar.getDayOfWeek(secondHoliday).day();
          if (secondHolValue == currentDay)
          {
            LoginUtils.setErrorMessageOnScreen(data, "ACTION_USER_PORTAL_HOLIDAY_DOWNTIME");
            LOG.info("Portal Holiday Today");
            throw new GTPException("error because of portal holiday", false);
          }

        }
        else if (secondHoliday.contains("*")
            && !firstHoliday.contains("*"))
        {

          int firstHolValue = businessCalendar.getDayOfWeek(firstHoliday).day();
          if (firstHolValue == currentDay)
          {
            LoginUtils.setErrorMessageOnScreen(data, "ACTION_USER_PORTAL_HOLIDAY_DOWNTIME");
            LOG.info("Portal Holiday Today");
            throw new GTPException("error because of portal holiday", false);
          }
        }
        else
        {
          int firstHolValue = businessCalendar.getDayOfWeek(firstHoliday).day();
          int secondHolValue = businessCalendar.getDayOfWeek(secondHoliday).day();

          if ( firstHolValue  == currentDay || secondHolValue  == currentDay )
          {
            LoginUtils.setErrorMessageOnScreen(data, "ACTION_USER_PORTAL_HOLIDAY_DOWNTIME");
            LOG.info("Portal Holiday Today");
            throw new GTPException("error because of portal holiday", false);
          }
        }

        // the portal is up only between the configured hours
        boolean isBetween = LoanUtils.isTimeBetweenTwoHours(startHourDowntime,
            startMinuteDowntime, downHourDowntime, downMinuteDowntime, calendar);
        // The window test uses the same Calendar instance as the holiday test, so both judge the
        // same moment.
        if (!isBetween)
        {
          // The four bounds are passed as message arguments, so the user sees the configured
          // hours.
          Object[] args = getFormattedTimeArgs(startHourDowntime, downHourDowntime, startMinuteDowntime, downMinuteDowntime);
          LoginUtils.setErrorMessageOnScreenWithArgs(data, "ACTION_USER_PORTAL_DOWNTIME",args);
          LOG.info("Portal is Down");
          throw new GTPException("error because of portal business hours over", false);
        }
      }
    }
  }

  @Override
  public void isPortalDownForSession(RunData data) throws GTPException
  {
    // Session-time variant: the company comes from the logged-in user, and a request without a
    // user runs no check.
    final GTPUser user = (GTPUser) data.getUser();

    GTPCompany company = null;
    String companyType = null;

    try
    {
      if (user != null)
      {
        company = GTPSecurity.getCompany(user.getCompanyId());
        companyType = company.getType();
        if ("03".equals(companyType)
            || "06".equals(companyType))
        {
          // Fetches the user's company again to read its owner id, then loads the owner, following
          // the same 03/06 rule as the login check.
          company =
              GTPSecurity.getCompany(GTPSecurity.getCompany(user.getCompanyId()).getOwner_id()
                  .intValue());
        }
      }
    }
    catch (CompanyNotFoundException e)
    {
      LoginUtils.setErrorMessageOnScreen(data, "ACTION_USER_LOGIN_NACK");
      LOG.debug("Company with the name is not existing");
      throw new GTPException("error in finding the company", false);
    }

    int startHourDowntime;
    int downHourDowntime;
    int startMinuteDowntime;
    int downMinuteDowntime;

    if ("01".equals(companyType)
        || "03".equals(companyType)
        || "02".equals(companyType)
        || "06".equals(companyType))
    {
      // From here on the lookup and checks repeat isPortalDown line for line, so any change to the
      // rules must be made in both methods.
      final ParameterKey keys = new ParameterKey();
      keys.setBrch_code("00001");
      keys.setParm_id("P108");
      keys.setCompany_id("**");
      keys.addKey("KEY_1", company.getAbbv_name());
      final List results = ParameterData.retrieveBestMatchParameterSet(keys);
      Iterator itr = results.iterator();
      while (itr.hasNext())
      {
        ParameterData paramData = (ParameterData) itr.next();
        startHourDowntime = Integer.parseInt(paramData.getData("DATA_1"));
        downHourDowntime = Integer.parseInt(paramData.getData("DATA_2"));

        startMinuteDowntime = Integer.parseInt(paramData.getData("DATA_5"));
        downMinuteDowntime = Integer.parseInt(paramData.getData("DATA_6"));
        BusinessCalendar businessCalendar = new BusinessCalendar();
        String firstHoliday = paramData.getData("DATA_3");
        String secondHoliday = paramData.getData("DATA_4");
        new Timestamp(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        final int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        if (firstHoliday.contains("*") && secondHoliday.contains("*"))
        {
          // do nothing
        }
        else if (firstHoliday.contains("*") && !secondHoliday.contains("*"))
        {
          int secondHolValue = businessCalendar.getDayOfWeek(secondHoliday).day();
          if (secondHolValue == currentDay)
          {
            LoginUtils.setErrorMessageOnScreen(data, "ACTION_USER_PORTAL_HOLIDAY_DOWNTIME");
            LOG.info("Portal Holiday Today");
            throw new GTPException("error because of portal holiday", false);
          }

        }
        else if (secondHoliday.contains("*")
            && !firstHoliday.contains("*"))
        {

          int firstHolValue = businessCalendar.getDayOfWeek(firstHoliday).day();
          if (firstHolValue == currentDay)
          {
            LoginUtils.setErrorMessageOnScreen(data, "ACTION_USER_PORTAL_HOLIDAY_DOWNTIME");
            LOG.info("Portal Holiday Today");
            throw new GTPException("error because of portal holiday", false);
          }
        }
        else
        {
          int firstHolValue = businessCalendar.getDayOfWeek(firstHoliday).day();
          int secondHolValue = businessCalendar.getDayOfWeek(secondHoliday).day();

          if ( firstHolValue  == currentDay || secondHolValue  == currentDay )
          {
            LoginUtils.setErrorMessageOnScreen(data, "ACTION_USER_PORTAL_HOLIDAY_DOWNTIME");
            LOG.info("Portal Holiday Today");
            throw new GTPException("error because of portal holiday", false);
          }
        }

        // the portal is up only between the configured hours
        boolean isBetween = LoanUtils.isTimeBetweenTwoHours(startHourDowntime,
            startMinuteDowntime, downHourDowntime, downMinuteDowntime, calendar);
        if (!isBetween)
        {
          Object[] args = getFormattedTimeArgs(startHourDowntime, downHourDowntime, startMinuteDowntime, downMinuteDowntime);
          LoginUtils.setErrorMessageOnScreenWithArgs(data, "ACTION_USER_PORTAL_DOWNTIME",args);
          LOG.info("Portal is Down");
          throw new GTPException("error because of portal business hours over", false);
        }
      }
    }
  }

  /**
   * Returns the four values as two-digit strings in the order start hour, end hour, start minute,
   * end minute, which is the argument order ACTION_USER_PORTAL_DOWNTIME receives; 9, 18, 0, 30
   * becomes "09", "18", "00", "30".
   */
  private Object[] getFormattedTimeArgs(int startHourDowntime, int downHourDowntime, int startMinuteDowntime, int downMinuteDowntime) 
  {
    Object arg[] =
      {
        String.format("%02d", startHourDowntime),
        String.format("%02d",downHourDowntime),
        String.format("%02d",startMinuteDowntime),
        String.format("%02d",downMinuteDowntime)
      };
    return arg;
  }
}

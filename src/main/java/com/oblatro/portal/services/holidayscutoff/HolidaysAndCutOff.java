package com.oblatro.portal.services.holidayscutoff;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;

import org.apache.commons.lang.time.DateUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Please check {@link HolidaysAndCutOffService} documentation
 *
 */
public abstract class HolidaysAndCutOff
{
   /** Logger */
   private static final Logger LOG = LoggerFactory.getLogger(HolidaysAndCutOff.class);

   /**
    * Date format used internally.
    */
   public static final String INTERNAL_DATE_FORMAT = "dd/MM/yyyy";


   /**
    * Date format used for display.
    */
   public static final String UI_DATE_FORMAT = "d/M/yyyy";

   /**
    * It contains the name of the business calendar.
    * This key is used to store business calendar in a map.
    */
   public static final String KEY_HCF_BUSINESS_CALENDAR = "BUSINESS_CALENDAR";

   /**
    * It contains the name of the cut-off time.
    * This key is used to store cut-off time in a
    * map.
    */
   public static final String KEY_HCF_CUTOFF_TIME  = "CUTOFF_TIME";

   /**
    * It contains the name of the calendar of the entered date
    * This key is used to store calendar of the entered date in a
    * map.
    */
   public static final String KEY_HCF_INPUT_CALENDAR  = "INPUT_CALENDAR";

   /**
    * Tells if the entered date is still valid regarding the cut-off time (if any).
    * Used to determine the effective value date of the transfer.
    *
    * @param businessCalendar The calendar of business days
    * @param cutOffTime The scheduled cut-off time
    * @param inputCalendar The entered date by the user for Value Date field
    *
    * @return true if the entered date can still be processed, false otherwise.
    *
    * @throws ParseException
    * @throws GTPException
    * @throws NumberFormatException
    */
   public static boolean checkCutOffTimeStatus(final BusinessCalendar businessCalendar,
      final CutOffTime cutOffTime, final Calendar inputCalendar) throws ParseException, GTPException,
      NumberFormatException
   {
      boolean isValid = true;
      if (cutOffTime != null)
      {
         final int hour = cutOffTime.getHour();
         final int minutes = cutOffTime.getMinute();
         final GregorianCalendar gc = new GregorianCalendar();
         final Calendar currentCalendarDate = DateUtils.truncate(gc, Calendar.DATE);

         // maxCalendarDate is the earliest acceptable value date: today moved forward by the
         // cut-off offset in business days. For example, offset 0 on a Saturday with weekend
         // holidays gives Monday.
         Calendar maxCalendarDate = getNextBusinessDate(cutOffTime.getOffset(), currentCalendarDate,
            businessCalendar);
         maxCalendarDate = DateUtils.truncate(maxCalendarDate, Calendar.DATE);

         final Calendar calendar = Calendar.getInstance();

         // Calendar.compareTo compares full instants, so equality with maxCalendarDate holds only
         // when inputCalendar is also at midnight of the same day in the same zone, as
         // stringDateToCalendar produces.
         final int comparedValue = inputCalendar.compareTo(maxCalendarDate);
         boolean dailyCutOffTimeReached = false;
         // The daily cut-off only counts on a business day. With a 14:30 cut-off it is reached
         // from 14:30 onward and not at 14:29. Hours and minutes are read from the JVM default
         // clock here.
         if (!isHoliday(businessCalendar, Calendar.getInstance())
            && (calendar.get(Calendar.HOUR_OF_DAY) > hour || (calendar.get(Calendar.HOUR_OF_DAY) == hour && calendar
               .get(Calendar.MINUTE) >= minutes)))
         {
            dailyCutOffTimeReached = true;
         }
         // A date earlier than maxCalendarDate is always rejected. The same day is rejected once
         // the cut-off is reached, and any later date passes.
         if (comparedValue == 0)
         {
            if (dailyCutOffTimeReached)
            {
               isValid = false;
            }
         }
         else if (comparedValue < 0)
         {
            isValid = false;
         }
      }
      else
      {
         // Make sure that the entered date is not earlier than the current
         // date
         final Calendar calendar = Calendar.getInstance();

         // Set hours, minutes, seconds & milliseconds to ZERO for
         // both the dates.
         final Calendar currentDateCal = DateUtils.truncate(calendar, Calendar.DATE);
         final Calendar enteredDateCal = inputCalendar;
         // Without a cut-off, a date before today is rejected only when backdated submission is
         // not allowed.
         if (enteredDateCal.before(currentDateCal)
            && !DefaultResourceProvider.BACKDATED_TRANSFER_DATE_SUBMISSION_ALLOW)
         {
            isValid = false;
         }
      }
      return isValid;
   }

   /**
    * Tells if the entered date is still valid regarding the cut-off time (if any).
    * Used to determine the effective value date of the transfer.
    *
    * @param businessCalendar The calendar of business days
    * @param cutOffTime The scheduled cut-off time
    * @param inputCalendar The entered date by the user for Value Date field
    * @param userBankTimeZone The time zone of the user's bank
    *
    * @return true if the entered date can still be processed, false otherwise.
    *
    * @throws ParseException Thrown if the current date cannot be parsed in the bank's time zone.
    * @throws GTPException
    * @throws NumberFormatException
    */
   public static boolean checkCutOffTimeStatus(final BusinessCalendar businessCalendar,
      final CutOffTime cutOffTime, final Calendar inputCalendar, final String userBankTimeZone) throws ParseException, GTPException,
      NumberFormatException
   {
      boolean isValid = true;
      if (cutOffTime != null)
      {
         final int hour = cutOffTime.getHour();
         final int minutes = cutOffTime.getMinute();

         // first get the date in the timezone of user's bank
         final SimpleDateFormat df = new SimpleDateFormat();
         // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so a misspelt
         // zone gives GMT results rather than an error.
         final TimeZone userBkTimeZone = TimeZone.getTimeZone(userBankTimeZone);
         df.setTimeZone(userBkTimeZone);
         Date date = new Date();
         final SimpleDateFormat sdf = new SimpleDateFormat();
         // Formats the current instant as wall-clock text in the bank's zone, then parses that
         // text in the JVM default zone, so the resulting Date's local fields show the bank's date
         // and time. The default pattern drops seconds, which the truncation below discards
         // anyway.
         date = sdf.parse(df.format(date));

         final GregorianCalendar gc = new GregorianCalendar();
         gc.setTime(date);

         Calendar currentCalendarDate = gc;
         // currentCalendarDate is the bank's current date at midnight, expressed in the JVM
         // default zone.
         currentCalendarDate = DateUtils.truncate(currentCalendarDate, Calendar.DATE);

         Calendar maxCalendarDate = getNextBusinessDate(cutOffTime.getOffset(), currentCalendarDate,
            businessCalendar, userBankTimeZone);
         maxCalendarDate = DateUtils.truncate(maxCalendarDate, Calendar.DATE);

         final Calendar localTime = Calendar.getInstance();

         // get the time in the user's bank timezone and then extract hours & mins
         final Calendar calendar = new GregorianCalendar(userBkTimeZone);
         // Same instant viewed in the bank's zone, so HOUR_OF_DAY and MINUTE below read the bank's
         // clock rather than the server's.
         calendar.setTimeInMillis(localTime.getTimeInMillis());

         // set the milliseconds,seconds of both dates zero
         Date enteredDate = new Date(inputCalendar.getTimeInMillis());
         // Both sides are truncated in the JVM default zone before comparing, so any time left on
         // inputCalendar does not affect the result.
         enteredDate = DateUtils.truncate(enteredDate, Calendar.DATE);
         Date maxDate = new Date(maxCalendarDate.getTimeInMillis());
         maxDate = DateUtils.truncate(maxDate, Calendar.DATE);

         // now use the dates just to match the day of month and get the value if
         // entered value date is same or future date, earlier one will never be accepted
         final int comparedValue = enteredDate.compareTo(maxDate);
         boolean dailyCutOffTimeReached = false;
         if (!isHoliday(businessCalendar, Calendar.getInstance(userBkTimeZone), userBankTimeZone)
            && (calendar.get(Calendar.HOUR_OF_DAY) > hour || (calendar.get(Calendar.HOUR_OF_DAY) == hour && calendar
               .get(Calendar.MINUTE) >= minutes)))
         {
            dailyCutOffTimeReached = true;
         }
         if (comparedValue == 0)
         {
            if (dailyCutOffTimeReached)
            {
               isValid = false;
            }
         }
         else if (comparedValue < 0)
         {
            isValid = false;
         }
      }
      else
      {
         // Make sure that the entered date is not earlier than the current
         // date by set hours, minutes, seconds & milliseconds to ZERO for both the dates.

         final Date enteredDate = new Date(inputCalendar.getTimeInMillis());
         final Date enteredDateTruncated = DateUtils.truncate(enteredDate, Calendar.DATE);

         // Today at midnight in the bank's zone. The second truncation realigns it to the JVM
         // default zone so it compares like enteredDateTruncated.
         Calendar currentDate = Calendar.getInstance(TimeZone.getTimeZone(userBankTimeZone));
         currentDate = DateUtils.truncate(currentDate, Calendar.DATE);
         Date currentDateTruncated = new Date(currentDate.getTimeInMillis());
         currentDateTruncated = DateUtils.truncate(currentDateTruncated, Calendar.DATE);

         // In this overload a date before the bank's current day is rejected regardless of
         // BACKDATED_TRANSFER_DATE_SUBMISSION_ALLOW.
         if (enteredDateTruncated.compareTo(currentDateTruncated) < 0)
         {
            isValid = false;
         }
      }
      return isValid;
   }

   /**
    * Computes the effective transfer date considering the holidays
    * and cut-off times, i.e. the same date if none of them applies
    * or the next business day.
    *
    * @param businessCalendar The calendar of business days
    * @param cutOffTime The scheduled cut-off time
    * @param inputCalendar The scheduled value date
    *
    * @return The effective transfer date
    *
    * @throws ParseException
    * @throws GTPException
    * @throws NumberFormatException
    */
   public static Calendar getAutoForwardDateForHolidayAndCutOff(final BusinessCalendar businessCalendar,
      final CutOffTime cutOffTime, final Calendar inputCalendar) throws  GTPException, NumberFormatException,
      ParseException
   {
      Calendar updatedCalendar = null;

      // Rejected dates go to the cut-off forwarding rule, and accepted dates only move off
      // holidays. Otherwise the caller's own calendar instance is returned, not a copy.
      if (!checkCutOffTimeStatus(businessCalendar, cutOffTime, inputCalendar))
      {
         updatedCalendar = getBusinessDateToAutoForwardFromCutOffTime(businessCalendar, cutOffTime,
            inputCalendar);
      }
      else if (isHoliday(businessCalendar, inputCalendar))
      {
         // Offset 0 returns the date itself or the first non-holiday after it.
         updatedCalendar = getNextBusinessDate(0, inputCalendar, businessCalendar);
      }
      else
      {
         updatedCalendar = inputCalendar;
      }

      return updatedCalendar;
   }

   /**
    * Computes the effective transfer date considering the holidays
    * and cut-off times, i.e. the same date if none of them applies
    * or the next business day.
    *
    * @param businessCalendar The calendar of business days
    * @param cutOffTime The scheduled cut-off time
    * @param inputCalendar The scheduled value date
    * @param userBankTimeZone The time zone of the user's bank
    *
    * @return The effective transfer date
    *
    * @throws ParseException
    * @throws GTPException
    * @throws NumberFormatException
    */
   public static Calendar getAutoForwardDateForHolidayAndCutOff(final BusinessCalendar businessCalendar,
      final CutOffTime cutOffTime, final Calendar inputCalendar, final String userBankTimeZone) throws  GTPException, NumberFormatException,
      ParseException
   {
      Calendar updatedCalendar = null;

      if (!checkCutOffTimeStatus(businessCalendar, cutOffTime, inputCalendar, userBankTimeZone))
      {
         updatedCalendar = getBusinessDateToAutoForwardFromCutOffTime(businessCalendar, cutOffTime,
            inputCalendar, userBankTimeZone);
      }
      else if (isHoliday(businessCalendar, inputCalendar, userBankTimeZone))
      {
         updatedCalendar = getNextBusinessDate(0, inputCalendar, businessCalendar, userBankTimeZone);
      }
      else
      {
         updatedCalendar = inputCalendar;
      }

      return updatedCalendar;
   }

   /**
    * Retrieves the business calendar of the specified bank, country,
    * currency, product and subproduct.
    * If this fails, an exception is thrown.
    *
    * @param bankAbbvName The name of the bank
    * @param country The country associated to the bank
    * @param currency The currency
    * @param productCode The code of the product
    * @param subProductCode The code of the subproduct
    *
    * @return businessCalendar The business calendar
    * @throws GTPException
    *          When :
    *          <UL>
    *          <LI> The business calendar cannot be retrieved</LI>
    *          <LI> Some data is missing from the business calendar</LI>
    *          </UL>
    */
   public static BusinessCalendar getBusinessCalendar(final String bankAbbvName, final String country,
      final String currency, final String productCode, final String subProductCode) throws GTPException
   {
      // Looks the service up by SERVICE_NAME on every call. The cast fails if another type is
      // registered under that name.
      return ((HolidaysAndCutOffService)TurbineServices.getInstance().getService(
         HolidaysAndCutOffService.SERVICE_NAME)).getBusinessCalendar(bankAbbvName, country, currency,
         productCode, subProductCode);
   }

   /**
    * Picks the date a transfer is moved to after checkCutOffTimeStatus rejects it. Without a
    * cut-off this is the first business day from today. With one, it is maxCalendarDate, or the
    * business day after it once today's cut-off is reached.
    */
   public static Calendar getBusinessDateToAutoForwardFromCutOffTime(final BusinessCalendar businessCalendar,
      final CutOffTime cutOffTime, final Calendar enteredCalendar) throws ParseException, GTPException, NumberFormatException
   {
      // Starts as the current instant, time included. It is the result only if no branch below
      // replaces it.
      Calendar resultCalendar = Calendar.getInstance();
      if (cutOffTime != null)
      {
         final int hour = cutOffTime.getHour();
         final int minutes = cutOffTime.getMinute();
         final GregorianCalendar gc = new GregorianCalendar();
         final Calendar currentCalendarDate = DateUtils.truncate(gc, Calendar.DATE);

         Calendar maxCalendarDate = getNextBusinessDate(cutOffTime.getOffset(), currentCalendarDate,
            businessCalendar);
         maxCalendarDate = DateUtils.truncate(maxCalendarDate, Calendar.DATE);

         final Calendar calendar = Calendar.getInstance();

         final int comparedValue = enteredCalendar.compareTo(maxCalendarDate);
         boolean dailyCutOffTimeReached = false;
         if (!isHoliday(businessCalendar, Calendar.getInstance())
            && (hour < calendar.get(Calendar.HOUR_OF_DAY) || (calendar.get(Calendar.HOUR_OF_DAY) == hour && minutes <= calendar
               .get(Calendar.MINUTE))))
         {
            dailyCutOffTimeReached = true;
         }
         else
         {
            // Runs whenever the cut-off is not reached or today is a holiday, so the empty "DO
            // NOTHING" branch below returns maxCalendarDate.
            resultCalendar = maxCalendarDate;
         }
         if (comparedValue == 0)
         {
            if (dailyCutOffTimeReached)
            {
               // Offset 1 steps past maxCalendarDate itself. With Friday as maxCalendarDate and
               // weekend holidays, the result is Monday.
               resultCalendar = getNextBusinessDate(1, maxCalendarDate, businessCalendar);
            }
            else
            {
               // DO NOTHING
            }

         }
         else if (comparedValue < 0)
         {
            if (dailyCutOffTimeReached)
            {
               resultCalendar = getNextBusinessDate(1, maxCalendarDate, businessCalendar);
            }
            else
            {
               resultCalendar = maxCalendarDate;
            }
         }
      }
      else
      {
         new GTPException(
            "Error while processing DBHolidaysAndCutOffService.getBusinessDateToAutoForwardFromCutOffTime()");
         // Without a cut-off the result is today at midnight, moved forward past any holidays.
         final GregorianCalendar gc = new GregorianCalendar();
         resultCalendar = DateUtils.truncate(gc, Calendar.DATE);
         resultCalendar = getNextBusinessDate(0, resultCalendar, businessCalendar);
      }
      return resultCalendar;
   }

   public static Calendar getBusinessDateToAutoForwardFromCutOffTime(final BusinessCalendar businessCalendar,
      final CutOffTime cutOffTime, final Calendar enteredCalendar, final String userBankTimeZone) throws ParseException, GTPException, NumberFormatException
   {
      // Starts as the current instant in the JVM default zone. It is the result only if no branch
      // below replaces it.
      Calendar resultCalendar = Calendar.getInstance();

      if (cutOffTime != null)
      {
         final int hour = cutOffTime.getHour();
         final int minutes = cutOffTime.getMinute();

         // first get the date in the timezone of user's bank
         final SimpleDateFormat df = new SimpleDateFormat();
         final TimeZone userBkTimeZone = TimeZone.getTimeZone(userBankTimeZone);
         df.setTimeZone(userBkTimeZone);
         Date date = new Date();
         final SimpleDateFormat sdf = new SimpleDateFormat();
         date = sdf.parse(df.format(date));

         final GregorianCalendar gc = new GregorianCalendar();
         gc.setTime(date);

         Calendar currentCalendarDate = gc;
         currentCalendarDate = DateUtils.truncate(currentCalendarDate, Calendar.DATE);

         Calendar maxCalendarDate = getNextBusinessDate(cutOffTime.getOffset(), currentCalendarDate,
            businessCalendar, userBankTimeZone);
         maxCalendarDate = DateUtils.truncate(maxCalendarDate, Calendar.DATE);

         // Read in the bank's zone so the cut-off hour and minute are compared with the bank's
         // clock.
         final Calendar calendar = Calendar.getInstance(userBkTimeZone);

         final int comparedValue = enteredCalendar.compareTo(maxCalendarDate);

         boolean dailyCutOffTimeReached = false;
         if (!isHoliday(businessCalendar, Calendar.getInstance(userBkTimeZone), userBankTimeZone)
            && (hour < calendar.get(Calendar.HOUR_OF_DAY) || (calendar.get(Calendar.HOUR_OF_DAY) == hour && minutes <= calendar
               .get(Calendar.MINUTE))))
         {
            dailyCutOffTimeReached = true;
         }
         else
         {
            resultCalendar = maxCalendarDate;
         }
         if (comparedValue == 0)
         {
            if (dailyCutOffTimeReached)
            {
               resultCalendar = getNextBusinessDate(1, maxCalendarDate, businessCalendar, userBankTimeZone);
            }
            else
            {
               // DO NOTHING
            }

         }
         else if (comparedValue < 0)
         {
            if (dailyCutOffTimeReached)
            {
               resultCalendar = getNextBusinessDate(1, maxCalendarDate, businessCalendar, userBankTimeZone);
            }
            else
            {
               resultCalendar = maxCalendarDate;
            }
         }
         // Entered date later than the offset date: move it off a holiday
         else if (comparedValue == 1)
         {
            // A later entered date that falls on a holiday is replaced by the first business day
            // on or after it; otherwise the value set above stands.
            if (isHoliday(businessCalendar, enteredCalendar, userBankTimeZone))
            {
               resultCalendar = getNextBusinessDate(0, enteredCalendar, businessCalendar, userBankTimeZone);
            }
         }
      }
      else
      {
         new GTPException(
            "Error while processing DBHolidaysAndCutOffService.getBusinessDateToAutoForwardFromCutOffTime()");
         // Today at midnight in the bank's zone, then moved forward past any holidays.
         final GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(userBankTimeZone));
         resultCalendar = DateUtils.truncate(gc, Calendar.DATE);
         resultCalendar = getNextBusinessDate(0, resultCalendar, businessCalendar, userBankTimeZone);
      }
      return resultCalendar;
   }

   /**
    * Retrieves the cut-off time for the specified bank, country
    * and product.
    *
    * @param bankAbbvName The name of the bank
    * @param country The country associated to the bank
    * @param productCode The code of the product
    * @param subProductCode The code of the subproduct
    *
    * @return cutOffTime The arbitrary threshold time
    *
    * @throws GTPException
    *          When :
    *          <UL>
    *          <LI> The cut-off time cannot be retrieved</LI>
    *          <LI> Some data is missing from the cut-off time.</LI>
    *          </UL>
    *          Please check for detailed info {@link #getCutOffTime(String, String, String, String, String, String, java.math.BigDecimal)}
    */
   @Deprecated
   public static CutOffTime getCutOffTime(final String bankAbbvName, final String country,
      final String productCode, final String subProductCode, final String subscriptionPackage,
      final BigDecimal amount) throws GTPException
   {
      return ((HolidaysAndCutOffService)TurbineServices.getInstance().getService(
         HolidaysAndCutOffService.SERVICE_NAME)).getCutOffTime(bankAbbvName, country, productCode,
         subProductCode, subscriptionPackage, amount);
   }

   /**
    * Same lookup as the deprecated overload, with the currency code passed through.
    */
   public static CutOffTime getCutOffTime(final String bankAbbvName, final String country, final String curCode,
      final String productCode, final String subProductCode, final String subscriptionPackage,
      final BigDecimal amount) throws GTPException
   {
      return ((HolidaysAndCutOffService)TurbineServices.getInstance().getService(
            HolidaysAndCutOffService.SERVICE_NAME)).getCutOffTime(
         bankAbbvName, country, curCode, productCode, subProductCode, subscriptionPackage, amount);
   }

   /**
    * Checks whether the requested datetime correspond to a business
    * datetime, i.e. is not during a holiday or after the cut-off
    * time.
    * It uses HolidaysAndCutOff.checkCutOffTimeStatus() and
    * HolidaysAndCutOff.isHoliday() to check the bank opening day.
    *
    * @param businessCalendar The calendar of business days
    * @param cutOffTime The scheduled cut-off time for the value date
    * @param inputCalendar The requested date and time
    *
    * @return hasNoHolidayAndHasValidCutOffTime
    *
    * @throws GTPException
    * @throws NumberFormatException
    * @throws ParseException
    */
   public static boolean getHolidayAndCutOffTimeStatus(final BusinessCalendar businessCalendar,
      final CutOffTime cutOffTime, final Calendar inputCalendar) throws GTPException, NumberFormatException,
      ParseException
   {
      boolean isValid = true;

      // Both rules must pass, and the holiday check runs only when the cut-off check accepts the
      // date.
      if (!checkCutOffTimeStatus(businessCalendar, cutOffTime, inputCalendar))
      {
         isValid = false;
      }
      else
      {
         if (isHoliday(businessCalendar, inputCalendar))
         {
            isValid = false;
         }
      }
      return isValid;
   }

   /**
    * Checks whether the requested datetime correspond to a business
    * datetime, i.e. is not during a holiday or after the cut-off
    * time.
    * It uses HolidaysAndCutOff.checkCutOffTimeStatus() and
    * HolidaysAndCutOff.isHoliday() to check the bank opening day.
    *
    * @param businessCalendar The calendar of business days
    * @param cutOffTime The scheduled cut-off time for the value date
    * @param inputCalendar The requested date and time
    * @param userBankTimeZone The time zone of the user's bank
    *
    * @return hasNoHolidayAndHasValidCutOffTime
    *
    * @throws GTPException
    * @throws NumberFormatException
    * @throws ParseException
    */
   public static boolean getHolidayAndCutOffTimeStatus(final BusinessCalendar businessCalendar,
      final CutOffTime cutOffTime, final Calendar inputCalendar, final String userBankTimeZone) throws GTPException, NumberFormatException,
      ParseException
   {
      boolean isValid = true;

      // Both rules must pass, and the holiday check runs only when the cut-off check accepts the
      // date.
      if (!checkCutOffTimeStatus(businessCalendar, cutOffTime, inputCalendar, userBankTimeZone))
      {
         isValid = false;
      }
      else
      {
         if (isHoliday(businessCalendar, inputCalendar, userBankTimeZone))
         {
            isValid = false;
         }
      }
      return isValid;
   }

   /**
    * Computes the next business day according to the holidays.
    *
    * @param offset The number of business days requested
    * @param date The initial date
    * @param businessCalendarTemp The calendar of business days.
    *
    * @return The next business day
    *
    * @throws GTPException
    *          When the next business day cannot be computed
    */
   public static Calendar getNextBusinessDate(final int offset, final Calendar date,
      final BusinessCalendar businessCalendarTemp) throws GTPException, ParseException
   {
      int off = offset;
      try
      {
         // Works on a copy so the caller's calendar is not moved. The cast requires a
         // GregorianCalendar, and a ClassCastException here is wrapped at the catch below.
         final Calendar dateCal = (GregorianCalendar)date.clone();
         // off counts business days still to be skipped, and holidays are stepped over without
         // consuming it. With offset 1 on a Friday and Saturday and Sunday as weekly holidays,
         // Friday consumes the offset, Saturday and Sunday are skipped, and Monday is returned. A
         // negative offset never enters the loop and returns the copy unchanged, even on a
         // holiday. At least one day of the week must be absent from getHolidays(), or the loop
         // never ends.
         while (off >= 0)
         {
            final boolean isHoliday = isHoliday(businessCalendarTemp, dateCal);
            if (isHoliday)
            {
               // if it is a holiday, then add 1 day
               dateCal.roll(Calendar.DAY_OF_YEAR, true);
               // roll keeps the year, so 31 December rolls to 1 January of the same year; the year
               // roll then moves it to 1 January of the next year.
               if (dateCal.getMinimum(Calendar.DAY_OF_YEAR) == dateCal.get(Calendar.DAY_OF_YEAR))
               {
                  dateCal.roll(Calendar.YEAR, true);
               }
            }
            else
            {
               if (off > 0)
               {
                  off--;
                  // business day still to be skipped: move one day forward
                  dateCal.roll(Calendar.DAY_OF_YEAR, true);
                  // wrapped to the first day of the year: move to the next year
                  if (dateCal.getMinimum(Calendar.DAY_OF_YEAR) == dateCal.get(Calendar.DAY_OF_YEAR))
                  {
                     dateCal.roll(Calendar.YEAR, true);
                  }
               }
               else
               {
                  break;
               }
            }
         }
         return dateCal;
      }
      catch (final Exception e)
      {
         // Any failure in the loop, including a null date or a non-Gregorian calendar, is reported
         // as this GTPException.
         throw new GTPException("Error while computing the next business day.", e);
      }
   }

   /**
    * Computes the next business day according to the holidays.
    *
    * @param offset The number of business days requested
    * @param date The initial date
    * @param businessCalendarTemp The calendar of business days.
    * @param userBankTimeZone The time zone of the user's bank
    *
    * @return The next business day
    *
    * @throws GTPException
    *          When the next business day cannot be computed
    */
   public static Calendar getNextBusinessDate(final int offset, final Calendar date,
      final BusinessCalendar businessCalendarTemp, final String userBankTimeZone) throws GTPException, ParseException
   {
      // Same stepping rules as the three-argument overload, with holidays tested through the
      // time-zone overload of isHoliday.
      int off = offset;
      try
      {
         final Calendar dateCal = (GregorianCalendar)date.clone();
         while (off >= 0)
         {
            final boolean isHoliday = isHoliday(businessCalendarTemp, dateCal, userBankTimeZone);
            if (isHoliday)
            {
               // if it is a holiday, then add 1 day
               dateCal.roll(Calendar.DAY_OF_YEAR, true);
               if (dateCal.getMinimum(Calendar.DAY_OF_YEAR) == dateCal.get(Calendar.DAY_OF_YEAR))
               {
                  dateCal.roll(Calendar.YEAR, true);
               }
            }
            else
            {
               if (off > 0)
               {
                  off--;
                  // business day still to be skipped: move one day forward
                  dateCal.roll(Calendar.DAY_OF_YEAR, true);
                  // wrapped to the first day of the year: move to the next year
                  if (dateCal.getMinimum(Calendar.DAY_OF_YEAR) == dateCal.get(Calendar.DAY_OF_YEAR))
                  {
                     dateCal.roll(Calendar.YEAR, true);
                  }
               }
               else
               {
                  break;
               }
            }
         }
         return dateCal;
      }
      catch (final Exception e)
      {
         throw new GTPException("Error while computing the next business day.", e);
      }
   }

   /**
    * Check whether the specified date is a business day.
    *
    * @param businessCalendar The calendar of business days
    * @param dateCal The entered date
    *
    * @return isBusinessDay True if the entered date is a business day.
    */
   public static boolean isBusinessDay(final BusinessCalendar businessCalendar, final Calendar dateCal)
   {
      return !isHoliday(businessCalendar, dateCal);
   }

   /**
    * Check whether the specified date is a business day.
    *
    * @param businessCalendar The calendar of business days
    * @param dateCal The entered date
    * @param userBankTimeZone The time zone of the user's bank
    *
    * @return isBusinessDay True if the entered date is a business day.
    */
   public static boolean isBusinessDay(final BusinessCalendar businessCalendar, final Calendar dateCal, final String userBankTimeZone)
   {
      return !isHoliday(businessCalendar, dateCal, userBankTimeZone);
   }

   /**
    * Check whether the specified date is a holiday.
    *
    * @param holidaysCalendar The calendar of business days
    * @param dateCal Transfer date
    *
    * @return true if the entered date is not a business day
    */
   public static boolean isHoliday(final BusinessCalendar holidaysCalendar, final Calendar dateCal)
   {
      final String dateString = new SimpleDateFormat(HolidaysAndCutOff.INTERNAL_DATE_FORMAT).format(dateCal
         .getTime());
      // Closing days are matched as exact INTERNAL_DATE_FORMAT strings, so entries must be
      // zero-padded: 5 March is "05/03/yyyy", never the UI_DATE_FORMAT form "5/3/yyyy". A null
      // closing-day list counts as no closing days.
      final boolean isClosingDay = (holidaysCalendar.getClosingDays() != null) ? holidaysCalendar
         .getClosingDays().contains(dateString) : false;
      // getHolidays() holds Calendar.DAY_OF_WEEK values (Sunday 1 to Saturday 7) as Integer. Any
      // other element type fails the cast with ClassCastException, and a null list means no weekly
      // holidays.
      final int dayNo = dateCal.get(Calendar.DAY_OF_WEEK);
      boolean isWeeklyHoliday = false;
      if (holidaysCalendar.getHolidays() != null)
      {
         final Iterator iter = holidaysCalendar.getHolidays().iterator();
         while (iter.hasNext())
         {
            final Integer holiday = (Integer) iter.next();
            if (holiday.intValue() == dayNo)
            {
               isWeeklyHoliday = true;
               break;
            }
         }
      }

      if (isClosingDay || isWeeklyHoliday)
      {
         return true;
      }
      return false;
   }

   /**
    * Check whether the specified date is a holiday.
    *
    * @param holidaysCalendar The calendar of business days
    * @param dateCal Transfer date
    * @param userBankTimeZone The time zone of the user's bank
    *
    * @return true if the entered date is not a business day
    */
   public static boolean isHoliday(final BusinessCalendar holidaysCalendar, final Calendar dateCal, final String userBankTimeZone)
   {
      // The formatter uses dateCal's own zone, as DAY_OF_WEEK below does, so the closing-day
      // string and the weekday describe the same date.
      final SimpleDateFormat df = new SimpleDateFormat(HolidaysAndCutOff.INTERNAL_DATE_FORMAT);
      df.setTimeZone(dateCal.getTimeZone());
      final String dateString = df.format(dateCal.getTime());

      final boolean isClosingDay = (holidaysCalendar.getClosingDays() != null) ? holidaysCalendar
         .getClosingDays().contains(dateString) : false;
      final int dayNo = dateCal.get(Calendar.DAY_OF_WEEK);
      boolean isWeeklyHoliday = false;
      if (holidaysCalendar.getHolidays() != null)
      {
         final Iterator iter = holidaysCalendar.getHolidays().iterator();
         while (iter.hasNext())
         {
            final Integer holiday = (Integer) iter.next();
            if (holiday.intValue() == dayNo)
            {
               isWeeklyHoliday = true;
               break;
            }
         }
      }

      if (isClosingDay || isWeeklyHoliday)
      {
         return true;
      }
      return false;
   }

   /**
    * Returns true if the passed in date (which is a string) is a holiday.
    *
    * @param dateStr The date in the form of a string
    * @param bankAbbvName The name of the bank
    * @param country The bank's country
    * @param currency The currency
    * @param productCode The product
    * @param subProductCode The sub-product
    * @return true if it is a holiday, false otherwise
    */
   public static boolean isHoliday(final String dateStr, final String bankAbbvName, final String country,
      final String currency, final String productCode, final String subProductCode)
   {
      LOG.info("Start of isHoliday method");

      // A ParseException or GTPException is caught below and the method returns false, so an
      // unparsable date or an unavailable business calendar reads as a business day.
      try
      {
         final Calendar dateCal = stringDateToCalendar(dateStr);
         // the string representation of the date.
         final String dateString = new SimpleDateFormat(HolidaysAndCutOff.INTERNAL_DATE_FORMAT).format(dateCal
            .getTime());

         // The business calendar is fetched from the service on every call.
         final BusinessCalendar holidaysCalendar = getBusinessCalendar(bankAbbvName, country, currency,
            productCode, subProductCode);

         final boolean isClosingDay = (holidaysCalendar.getClosingDays() != null) ? holidaysCalendar
            .getClosingDays().contains(dateString) : false;

         final int dayNo = dateCal.get(Calendar.DAY_OF_WEEK);
         boolean isWeeklyHoliday = false;
         if (holidaysCalendar.getHolidays() != null)
         {
            final Iterator iter = holidaysCalendar.getHolidays().iterator();
            while (iter.hasNext())
            {
               final Integer holiday = (Integer) iter.next();
               if (holiday.intValue() == dayNo)
               {
                  isWeeklyHoliday = true;
                  break;
               }
            }
         }
         LOG.info("End of isHoliday method.");

         if (isClosingDay || isWeeklyHoliday)
         {
            return true;
         }
         return false;

      }catch (final ParseException e) {
         new GTPException("Error while parsing Date-String in HolidayAndCutOff.isHoliday()");
      }
      catch (final GTPException e)
      {
         LOG.error("Error in HolidayAndCutOff.isHoliday()", e);
         new GTPException("Error in HolidayAndCutOff.isHoliday()");
      }
      return false;
   }

   /**
    * Returns true if the passed in date (which is a string) is a holiday.
    *
    * @param dateStr The date in the form of a string
    * @param bankAbbvName The name of the bank
    * @param country The bank's country
    * @param currency The currency
    * @param productCode The product
    * @param subProductCode The sub-product
    * @param userBankTimeZone The time zone of the user's bank
    * @return true if it is a holiday, false otherwise
    */
   public static boolean isHoliday(final String dateStr, final String bankAbbvName, final String country,
      final String currency, final String productCode, final String subProductCode, final String userBankTimeZone)
   {
      LOG.info("Start of isHoliday method");

      // A ParseException or GTPException is caught below and the method returns false, so an
      // unparsable date or an unavailable business calendar reads as a business day.
      try
      {
         // stringDateToCalendar reads the date at midnight in the bank's zone.
         final Calendar dateCal = stringDateToCalendar(dateStr, userBankTimeZone);
         // the string representation of the date, in the bank's zone as the weekday below.
         final SimpleDateFormat df = new SimpleDateFormat(HolidaysAndCutOff.INTERNAL_DATE_FORMAT);
         df.setTimeZone(dateCal.getTimeZone());
         final String dateString = df.format(dateCal.getTime());

         final BusinessCalendar holidaysCalendar = getBusinessCalendar(bankAbbvName, country, currency,
            productCode, subProductCode);

         final boolean isClosingDay = (holidaysCalendar.getClosingDays() != null) ? holidaysCalendar
            .getClosingDays().contains(dateString) : false;

         final int dayNo = dateCal.get(Calendar.DAY_OF_WEEK);
         boolean isWeeklyHoliday = false;
         if (holidaysCalendar.getHolidays() != null)
         {
            final Iterator iter = holidaysCalendar.getHolidays().iterator();
            while (iter.hasNext())
            {
               final Integer holiday = (Integer) iter.next();
               if (holiday.intValue() == dayNo)
               {
                  isWeeklyHoliday = true;
                  break;
               }
            }
         }
         LOG.info("End of isHoliday method.");

         if (isClosingDay || isWeeklyHoliday)
         {
            return true;
         }
         return false;

      }catch (final ParseException e) {
         LOG.error("Error while parsing Date-String in HolidayAndCutOff.isHoliday()", e);
         new GTPException("Error while parsing Date-String in HolidayAndCutOff.isHoliday()");
      }
      catch (final GTPException e)
      {
         LOG.error("Error in HolidayAndCutOff.isHoliday()", e);
         new GTPException("Error in HolidayAndCutOff.isHoliday()");
      }
      return false;
   }

   /**
    * Given a string in the dd/MM/yyyy format, this function sets the
    * time to get the zero time. This function is used in
    * validation and calculations. For example, if the user
    * sets the date as 22/01/2004, it implies 22/01/2004 00:00
    * The function also converts the string to a calendar.
    *
    * @param dateStr The date in the dd/MM/yyyy format
    * @return The date in a calendar, with the time truncated
    * @throws ParseException
    */
   public static Calendar stringDateToCalendar(final String dateStr) throws ParseException
   {
      final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(HolidaysAndCutOff.INTERNAL_DATE_FORMAT);
      // SimpleDateFormat is lenient by default, so an out-of-range day such as "31/02/yyyy" rolls
      // into March instead of failing, and text after the date is ignored.
      final Date date = simpleDateFormat.parse(dateStr);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      // truncate the time portion : just to ensure that all the
      // dates are compared with the same time.
      calendar = DateUtils.truncate(calendar, Calendar.DATE);

      return calendar;
   }

   /**
    * Given a string in the dd/MM/yyyy format, this function sets the
    * time to get the zero time. This function is used in
    * validation and calculations. For example, if the user
    * sets the date as 22/01/2004, it implies 22/01/2004 00:00
    * The function also converts the string to a calendar
    * in the given time zone.
    *
    * @param dateStr The date in the dd/MM/yyyy format
    * @param userBankTimeZone The time zone of the user's bank
    * @return The date in a calendar, with the time truncated
    * @throws ParseException
    */
   public static Calendar stringDateToCalendar(final String dateStr, final String userBankTimeZone) throws ParseException
   {
      final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(HolidaysAndCutOff.INTERNAL_DATE_FORMAT);
      // The text is parsed at midnight in the bank's zone and truncated in that same zone, so the
      // day does not move.
      simpleDateFormat.setTimeZone(TimeZone.getTimeZone(userBankTimeZone));
      final Date date = simpleDateFormat.parse(dateStr);
      Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(userBankTimeZone));
      calendar.setTime(date);
      // truncate the time portion : just to ensure that all the
      // dates are compared with the same time.
      calendar = DateUtils.truncate(calendar, Calendar.DATE);

      return calendar;
   }

   /**
    * Given a string in the format, this function sets the
    * time to get the zero time. This function is used in
    * validation and calculations.
    *
    * @param dateStr The date to format
    * @param language the current user's language. Used to define the format
    * @return The formatted date in a calendar
    * @throws ParseException Exception thrown if the date cannot be formed. This
    * can happen if the date is invalid, according to the defined format.
    */
   public static Calendar stringDateToCalendar(final String dateStr, final String language, final String noTimeZone) throws ParseException
   {
      SimpleDateFormat simpleDateFormat;
      // The pattern comes from the DATE_FORMAT entry localized for language. Parsing and
      // truncation use the JVM default zone.
      simpleDateFormat = new SimpleDateFormat(Localization.getGTPString(language, "DATE_FORMAT").trim());
      final Date date = simpleDateFormat.parse(dateStr);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      // truncate the time portion : just to ensure that all the
      // dates are compared with the same time.
      calendar = DateUtils.truncate(calendar, Calendar.DATE);

      return calendar;
   }
}

/*
 * Holds a from/to date pair for a list search and fills it from the request.
 * updateExecutionContext reads the request parameter named after this parameter and the one with
 * '2' appended, URL-decodes them, and converts each non-empty one to an internal date using the
 * user's language. A missing parameter falls back to a default built from the configured default
 * keyword, counted back from the user's current date in their time zone. getDefaultDateRangeValue
 * rebuilds that default for one end alone, and isEmpty compares the stored values against it, so
 * it gives meaningful results only after updateExecutionContext has run.
 */
package com.oblatro.portal.report;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;

import java.net.URLDecoder;
import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a range parameter in a list.
 */
public class RangeParameter extends Parameter {
   private static final Logger LOG = LoggerFactory.getLogger(RangeParameter.class);
   
   /**
    * The range's second value.
    */
   String value2;

   /**
    * Default constructor that simply sets the parameter's type.
    */
   public RangeParameter() {
      type = "Range";
   }

   /**
    * Getter for the second value.
    * 
    * @return the second value
    */
   public String getValue2() {
      return value2;
   }

   @Override
   public boolean isEmpty(RunData data) {
      // Returns true as soon as a submitted end differs from its default. For example, with
      // default "week" and a from date of today submitted, the stored value is today's date, not
      // the date seven days back, so this returns true.
      if (data.getParameters().getString(getName()) != null
         && !getDefaultDateRangeValue(data, true).equals(getValue()))
      {
        return true;  
      }
      // getName() + '2' appends the character, so a parameter named "date" reads its second value
      // from "date2".
      if (data.getParameters().getString(getName() + '2') != null 
         && !getDefaultDateRangeValue(data, false).equals(getValue2()))
      {
        return true;  
      }
      
      return false;
   }

   @Override
   public void updateExecutionContext(RunData data, ListDef def) {
      String v1 = data.getParameters().getString(getName());
      String v2 = data.getParameters().getString(getName() + '2');

      if (v1 != null) {
         v1 = URLDecoder.decode(v1);
      }

      if (v2 != null) {
         v2 = URLDecoder.decode(v2);
      }

      // The user's language drives how submitted dates are parsed. Their time zone, read from the
      // same user below, fixes what "today" means.
      final String locale = ((GTPUser) data.getUser()).getLanguage();
      GTPUser user = (GTPUser) data.getUser();
      String defaultValue1; 
      String defaultValue2;
      
      // getDefaultValue() is dereferenced here, so it must not be null. An empty default is
      // treated like "today".
      if (getDefaultValue().equalsIgnoreCase("blank")) {
        defaultValue1 = "";
        defaultValue2 = "";
      } else if (getDefaultValue().equalsIgnoreCase("today")
         || getDefaultValue().equalsIgnoreCase(""))
      {
        defaultValue1 = ConvertTools.timestampToDateString(Utils
          .getUserDate(user.getTimeZone()));
        defaultValue2 = defaultValue1;
      } else if (getDefaultValue().equalsIgnoreCase("week")) {
        defaultValue2 = ConvertTools.timestampToDateString(Utils
              .getUserDate(user.getTimeZone()));
        defaultValue1 = ConvertTools.timestampToDateString(new Timestamp(
                DateUtils.addDays(
                        Utils
                        .getUserDate(user.getTimeZone()), -7).getTime()));
      } else if (getDefaultValue().equalsIgnoreCase("month")) {
        defaultValue2 = ConvertTools.timestampToDateString(Utils
              .getUserDate(user.getTimeZone()));
        defaultValue1 = ConvertTools.timestampToDateString(new Timestamp(
                DateUtils.addDays(
          Utils.getUserDate(user.getTimeZone()), -30).getTime()));
      } else if (getDefaultValue().toLowerCase().startsWith("last")) {
         // The number of days is parsed from after the "last" prefix: "last15" gives "15", so num
         // is 15 and the from date is 15 days before the user's date. A malformed suffix such as
         // "lastx" is only logged, leaving num at 0 and the from date at today.
         String lastNum = getDefaultValue();
         defaultValue2 = ConvertTools.timestampToDateString(Utils
                  .getUserDate(user.getTimeZone()));
         int num = 0;
         try {
            num = Integer.valueOf(StringUtils.substring(lastNum, "last".length()));
         } catch (NumberFormatException nfe) {
            LOG.warn("Something is wrong with the default value of the date range search parameter. "
               + "Right format is 'lastxx' for last xx days records. Ex.'last15'");
         }
         defaultValue1 = ConvertTools.timestampToDateString(new Timestamp(DateUtils.addDays(Utils
                  .getUserDate(user.getTimeZone()), -num).getTime()));
     
      } else {
        // unknown default: fall back to today
         LOG.warn("Unknown default value for a range parameter: " + getDefaultValue());
         defaultValue1 = ConvertTools.timestampToDateString(Utils
                  .getUserDate(user.getTimeZone()));
         defaultValue2 = defaultValue1;
      } 

      // Only a missing parameter takes the default. A submitted empty string is stored as empty
      // and skips conversion, which lets the user clear that end.
      if (v1 == null) {
         value = defaultValue1;
      }
      else {
         if (!v1.equals("")) {
            v1 = ConvertTools.stringDateToInternalDate(v1, locale);
         }

         value = v1;
      }

      if (v2 == null) {
         value2 = defaultValue2;
      }
      else {
         if (!v2.equals("")) {
            v2 = ConvertTools.stringDateToInternalDate(v2, locale);
         }

         value2 = v2;
      }
   }
   
   /**
    * Generate the default value.
    * 
    * @param data
    *           RunData
    * @param isFromDate
    *           boolean; set the default value of the range control, to get either FromDate if set
    *           true, or ToDate if set false
    * @return String
    */
   public String getDefaultDateRangeValue(RunData data, boolean isFromDate) {
    // The from branch reads the defaultValue field directly, while the to branch calls
    // getDefaultValue(). Keyword order matters: "week" and "month" are matched exactly before the
    // "last" prefix check.
    GTPUser user = (GTPUser) data.getUser();
    if (isFromDate) {
    
    //FROM DATE ...
    if ("blank".equalsIgnoreCase(defaultValue)) {
      return "";
    }
    else if ("today".equalsIgnoreCase(defaultValue) || "".equalsIgnoreCase(defaultValue)) {
       
      return ConvertTools
      .timestampToDateString(Utils.getUserDate(user.getTimeZone()));
       
    }
    else if ("week".equalsIgnoreCase(defaultValue)) {
       final Timestamp value = new Timestamp(DateUtils.addDays(
          Utils.getUserDate(user.getTimeZone()), -7).getTime());

      return ConvertTools.timestampToDateString(value);
   }
   else if ("month".equalsIgnoreCase(defaultValue)) {
       // "month" always means 30 days back, not a calendar month.
       final Timestamp value = new Timestamp(DateUtils.addDays(
         Utils.getUserDate(user.getTimeZone()), -30).getTime());

      return ConvertTools.timestampToDateString(value);
   }
   else if (defaultValue.toLowerCase().startsWith("last")) {
      String lastNum = defaultValue;
      int num = 0;
      try {
         num = Integer.valueOf(StringUtils.substring(lastNum, "last".length()));
      } catch (NumberFormatException nfe) {
         LOG
            .warn("Something is wrong with the default value of the date range search parameter. "
               + "Right format is 'lastxx' for last xx days records. Ex.'last15'");
      }
      String defaultDateRangeValue = ConvertTools
         .timestampToDateString(new Timestamp(DateUtils.addDays(Utils
            .getUserDate(user.getTimeZone()), -num).getTime()));
      return defaultDateRangeValue;
   }
   else {
      // unknown default: today
      return ConvertTools.timestampToDateString(Utils.getUserDate(user.getTimeZone()));
    }
    } else {
      //TO DATE
      if (this.getDefaultValue().equalsIgnoreCase("blank")) {
        // Every keyword other than "blank" gives today as the to date. This matches defaultValue2
        // in updateExecutionContext, which isEmpty relies on.
        return "";
      }
      else {
        return ConvertTools
           .timestampToDateString(Utils.getUserDate(user.getTimeZone()));
      }
    }
  }

}

package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.localization.Localization;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Repricing frequency.
 * 
 */
public class RepricingFrequency implements Comparable<RepricingFrequency>
{
   private static final Logger LOG         = LoggerFactory.getLogger(RepricingFrequency.class);

   /**
    * Ranks each period so that a longer period has a higher rank: D=0, W=1, M=2, Y=3.
    */
   private static Map<String, Integer> periodByOrder = new HashMap<String, Integer>();
   static
   {
      // Default order D < W < M < Y.
      periodByOrder.put("D", 0);
      periodByOrder.put("W", 1);
      periodByOrder.put("M", 2);
      periodByOrder.put("Y", 3);
   }

   // Conversion factors from a longer period to each shorter period, keyed by the longer period.
   private static Map<String, Map<String, Integer>> conversionMap = new HashMap<String, Map<String, Integer>>();
   /**
    * Only longer-to-shorter factors are stored, because compareTo always looks up the factor with
    * the longer period as the outer key.
    */
   static
   {
      Map<String, Integer> weekToDayConversion = new HashMap<String, Integer>();
      weekToDayConversion.put("D", 7);
      conversionMap.put("W", weekToDayConversion);

      Map<String, Integer> monthToDayConversion = new HashMap<String, Integer>();
      monthToDayConversion.put("D", 30);
      monthToDayConversion.put("W", 4);
      conversionMap.put("M", monthToDayConversion);

      Map<String, Integer> yearToDayConversion = new HashMap<String, Integer>();
      yearToDayConversion.put("D", 365);
      yearToDayConversion.put("W", 52);
      yearToDayConversion.put("M", 12);
      conversionMap.put("Y", yearToDayConversion);
   }
   private String          period;
   private int             quantity;

   /**
    * Public constructs
    *
    * @param period frequency period
    * @param quantity frequency quantity
    */
   public RepricingFrequency(final String period, final int quantity)
   {
      this.period = period;
      this.quantity = quantity;
   }

   /* (non-Javadoc)
    * @see java.lang.Comparable#compareTo(java.lang.Object)
    */
   @Override
   public int compareTo(final RepricingFrequency o)
   {
      // Period must be non-null here. For different known periods the longer one is converted into
      // units of the shorter one and the two are subtracted. For example, 1M against 4W gives 1*4
      // - 4 = 0, and 1Y against 365D gives 0.
      if (!this.getPeriod().equals(o.getPeriod()))
      {
         if (this.periodByOrder.containsKey(this.getPeriod()) && this.periodByOrder.containsKey(o.getPeriod()))
         {
            if (this.periodByOrder.get(this.getPeriod()) > this.periodByOrder.get(o.getPeriod()))
            {
               // This period ranks higher, so the factor is keyed by this period.
               final Integer conversionFactor = this.conversionMap.get(this.getPeriod()).get(o.getPeriod());
               return (this.getQuantity() * conversionFactor) - o.getQuantity();
            }
            final Integer conversionFactor = this.conversionMap.get(o.getPeriod()).get(this.getPeriod());
            return this.getQuantity() - (o.getQuantity() * conversionFactor);
         }
         else if (!this.periodByOrder.containsKey(o.getPeriod()))
         {
            // At least one period is unknown. If only the other is unknown, this sorts after it;
            // when both are unknown, the period codes decide the order.
            LOG.error("Unknown repricing period found: " + o.getPeriod());
            if (!this.periodByOrder.containsKey(this.getPeriod()))
            {
               return this.getPeriod().compareTo(o.getPeriod());
            }
            return 1;
         }
         else
         {
            // This period is unknown and the other is known, so this sorts first.
            return -1;
         }
      }
      // Same period, so only the quantities decide the order. The result is a difference in units,
      // not just -1, 0 or 1.
      return this.getQuantity() - o.getQuantity();
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#equals(java.lang.Object)
    */
   @Override
   public boolean equals(final Object object)
   {
      if (object == null || getClass() != object.getClass())
      {
         return false;
      }
      // Equality follows compareTo, so frequencies with different periods can be equal, such as 1M
      // and 4W.
      if (this.compareTo((RepricingFrequency) object) == 0)
      {
         return true;
      }
      return false;
   }

   /**
    * Gets the frequency period.
    *
    * @return the period
    */
   public String getPeriod()
   {
      return this.period;
   }

   /**
    * Gets the frequency quantity.
    *
    * @return the quantity
    */
   public int getQuantity()
   {
      return this.quantity;
   }

   /* (non-Javadoc)
    * @see java.lang.Object#hashCode()
    */
   @Override
   public int hashCode()
   {
      // Known periods can be equal across periods (1M and 4W), so they all share one hash code.
      return periodByOrder.containsKey(this.getPeriod()) ? 0 : this.getPeriod().hashCode() * this.getQuantity();
   }

   /**
    * Sets the frequency period.
    *
    * @param period the period to set
    */
   public void setPeriod(final String period)
   {
      this.period = period;
   }

   /**
    * Sets the frequency quantity.
    *
    * @param quantity the quantity to set
    */
   public void setQuantity(final int quantity)
   {
      this.quantity = quantity;
   }

   /**
    * Converts this object to a JSON.
    *
    * @param language the language
    * @return the JSON representation
    */
   public JSONObject toJSON(final String language) throws JSONException
   {
      final JSONObject repricingFrequency = new JSONObject();
      // The id is the quantity followed by the period code, so 3 and "M" give "3M".
      repricingFrequency.put("id", new StringBuilder(String.valueOf(this.quantity)).append(this.period).toString());

      final String localizedValue = Localization
         .getCodeData(language, "*", "LN", "C031", this.period);

      // The name is the quantity, a space, and the localized label of the period.
      repricingFrequency.put("name", new StringBuilder(String.valueOf(String.valueOf(this.quantity))).append(' ')
         .append(localizedValue).toString());
      return repricingFrequency;
   }
}

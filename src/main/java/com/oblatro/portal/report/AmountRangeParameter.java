/*
 * Amount range parameter whose two bounds come from request parameters named after the parameter
 * and that name plus "2". Each bound is parsed as an amount with the request's formatting. It is
 * then rewritten as a number literal by the pooled DBAdapter, so the bounds are ready to use in
 * SQL. Missing bounds become empty strings, and so do bounds that fail to convert.
 */
package com.oblatro.portal.report;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;

import org.apache.turbine.util.RunData;

/**
 * Parametre pour les champs d'aide a al saisie de type amount
 * 
 */
public class AmountRangeParameter extends Parameter
{
   /**
    * Upper bound, held the same way as value holds the lower one; package-visible.
    */
   String value2;

   /**
    * Constructeur
    */
   public AmountRangeParameter()
   {
      super();

      type = "AmountRange";
   }

   /**
    * Gets the value2
    * 
    * @return Returns a String
    */
   public String getValue2()
   {
      return value2;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.report.Parameter#isEmpty(org.apache.turbine.util.RunData)
    */
   public boolean isEmpty(RunData data)
   {
      // Starts from the parent's answer; a non-empty answer is turned into true when the second
      // request parameter exists and value2 differs from the default value.
      boolean result = super.isEmpty(data);
      if (!result)
      {
         String param2 = data.getParameters().getString(this.getName() + '2');
         if (param2 != null && !this.getDefaultValue().equals(this.getValue2()))
         {
            return true;
         }
      }
      return result;

   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.report.Parameter#updateExecutionContext(org.apache.turbine.util.RunData,
    *      com.oblatro.portal.report.ListDef)
    */
   public void updateExecutionContext(RunData data, ListDef list)
   {
      String strValue1 = data.getParameters().getString(getName());
      String strValue2 = data.getParameters().getString(getName() + '2');

      String init = "";

      // getDefaultValue() must not be null here or in isEmpty, as both call a method on it.
      if (this.getDefaultValue().equalsIgnoreCase("blank"))
      {
         init = "";
      }
      // A missing request parameter leaves the bound as an empty string.
      if (strValue1 == null)
      {
         this.value = init;
      }
      else
      {
         try
         {
            // The text is parsed to a BigDecimal and then formatted by the database adapter; any
            // exception, parse errors included, turns the bound into an empty string, so bad input
            // is dropped without an error.
            DBAdapter jdbcUtil = PoolBrokerService.getDBAdapter();
            BigDecimal amount1 = ConvertTools.stringAmountToBigDecimal(strValue1, data);
            strValue1 = jdbcUtil.toNumber(amount1);
         }
         catch (Exception exc)
         {
            strValue1 = "";
         }
         this.value = strValue1;

      }

      // Same handling as the first bound, read from the name with "2" appended.
      if (strValue2 == null)
      {
         this.value2 = init;
      }
      else
      {
         try
         {
            DBAdapter jdbcUtil = PoolBrokerService.getDBAdapter();
            BigDecimal amount2 = ConvertTools.stringAmountToBigDecimal(strValue2, data);
            strValue2 = jdbcUtil.toNumber(amount2);
         }
         catch (Exception exc)
         {
            strValue2 = "";
         }

         this.value2 = strValue2;
      }

   }

}

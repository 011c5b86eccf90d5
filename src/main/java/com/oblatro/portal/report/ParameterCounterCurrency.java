package com.oblatro.portal.report;

/**
 * Parameter holding the currency into which the amount columns that refer to it (attribute
 * paramCur) are converted. The currency is the parameter value, so it is read from the request
 * like any other parameter value.
 */
public class ParameterCounterCurrency extends Parameter
{

   /**
    * Constructeur
    */
   public ParameterCounterCurrency()
   {
      type = ParameterType.COUNTER_CURRENCY;
   }

   /**
    * @return the currency code, the trimmed value of the parameter
    */
   public String getCurrency()
   {
      return getValue();
   }

   /**
    * @param currency the currency code
    */
   public void setCurrency(String currency)
   {
      setValue(currency);
   }
}

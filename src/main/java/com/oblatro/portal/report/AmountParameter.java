/*
 * Amount input parameter that keeps the raw text typed by the user in value and a normalised form
 * in internalValue, which toString returns. The parameter is built from an XML node that may carry
 * a currency. For each request, updateExecutionContext reads the amount under the parameter name
 * and a currency under the name plus "_cur". It takes the company base currency as the fallback.
 */
package com.oblatro.portal.report;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.w3c.dom.Node;

/**
 * Parameter de l'aide a la saisie et de la bottombar
 * 
 */
public class AmountParameter extends Parameter
{
   private String  currency;
   /**
    * "EUR" only holds until updateExecutionContext replaces it with the list company's base
    * currency.
    */
   private String  defaultCurrency = "EUR";

   private String internalValue;

   /**
    * Constructeur
    */
   public AmountParameter()
   {
      type = "Amount";

   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.report.Parameter#fromNode(org.w3c.dom.Node)
    */
   public void fromNode(Node node)
   {
      super.fromNode(node);
      // The currency attribute is optional; without it, currency stays null until a request
      // supplies one.
      if (node.getAttributes().getNamedItem("currency") != null)
         currency = node.getAttributes().getNamedItem("currency")
            .getNodeValue();
   }

   public String getCurrency()
   {
      return currency;
   }

   /**
    * Method getDefaultCurrency.
    * 
    * @return String
    */
   public String getDefaultCurrency()
   {
      return defaultCurrency;
   }

   /**
    * Method setDefaultCurrency.
    * 
    * @param defaultCurrency
    */
   public void setDefaultCurrency(String defaultCurrency)
   {
      this.defaultCurrency = defaultCurrency;
   }

   public String toString()
   {
      // Null or empty internalValue, as before any request has been processed, falls back to
      // getDefaultValue().
      if(this.internalValue !=null && !this.internalValue.equals("")){
         return this.internalValue;
      }
      return getDefaultValue();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.report.Parameter#updateExecutionContext(org.apache.
    * turbine.util.RunData, com.oblatro.portal.report.ListDef)
    */
   public void updateExecutionContext(RunData data, ListDef list)
   {
      // Read first, so every fallback below uses the company base currency instead of "EUR".
      defaultCurrency = list.getCompany().getBase_cur_code();

      String strValue = data.getParameters().getString(getName());
      // Three cases: the amount parameter is absent, present but empty, or present with text.
      if (strValue != null)
      {
         if (!strValue.equals(""))
         {
            try
            {
               // The session user must be a GTPUser; a ClassCastException here is caught below
               // like a conversion failure.
               GTPUser user = (GTPUser) data.getUser();
               this.internalValue = ConvertTools.getDefaultBigDecimalRepresentation(strValue, user.getLanguage());
               // value is only overwritten after a successful conversion, so it keeps the text
               // exactly as typed.
               value = strValue;

               strValue = data.getParameters()
                  .getString(getName() + "_cur");
               if (strValue != null)
               {
                  currency = strValue;
               }
            }
            catch (Exception exc)
            {
               GTPException.log("Error occured while updateExecutionContext",
                  exc);
               // On any failure the parameter is reset to its default, the currency falls back to
               // the base currency, and internalValue mirrors the value left by setDefault().
               setDefault();
               currency = defaultCurrency;
               this.internalValue = value;
            }
         }
         else
         {
            // An empty amount leaves value and internalValue untouched; only the currency is
            // refreshed, falling back to the base currency when no "_cur" parameter was sent.
            strValue = data.getParameters()
               .getString(getName() + "_cur");
            if (strValue != null)
            {
               currency = strValue;
            }
            else
            {
               currency = defaultCurrency;
            }
         }
      }
      else
      {
         // Absent amount: defaults are restored, but without a "_cur" parameter the currency keeps
         // its previous value, for example the one read from the XML node.
         setDefault();
         strValue = data.getParameters()
            .getString(getName() + "_cur");
         if (strValue != null)
         {
            currency = strValue;
         }
         this.internalValue = value;
      }
   }
}

package com.oblatro.portal.loan.loaniq;

import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.loan.services.LoanBrokerService;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.SAXException;

/**
 * <p>Adapt LoanIQ data into data suitable for the portal.<br>
 * LoanIQ data is stored based upon different formats than the portal and therefore needs to be converted
 * into the portal's format before being matched to an update.</p>
 */
public class LoanIQAdapter
{
   /** Define the {@link DateFormat} of the {@link LoanIQAdapter}.*/
   private static DateFormat loanIQDateFormat;
   /** Define the {@link DateFormat} of the {@link LoanIQAdapter}.*/
   private static DateFormat portalDateFormat = new SimpleDateFormat("dd/MM/yyyy");
   /**
    * Both formats are non-lenient, so an impossible day such as 30 February raises ParseException
    * instead of rolling over into March.
    */
   static
   {
      portalDateFormat.setLenient(false);
      loanIQDateFormat = new SimpleDateFormat("yyyy-MM-dd");
      loanIQDateFormat.setLenient(false);
   }
   /** Define the {@value #DECIMAL_SEPARATOR_KEY}.*/
   protected static final String DECIMAL_SEPARATOR_KEY = "DECIMAL_SEPARATOR";
   /** Define the {@value #GROUPING_SEPARATOR_KEY}.*/
   protected static final String GROUPING_SEPARATOR_KEY = "GROUPING_SEPARATOR";
   /** Define the {@value #INTERNAL_AMOUNT_FORMAT}. */
   protected static final String INTERNAL_AMOUNT_FORMAT = "###,###,###,###,###,##0.000000";
   /** Define the {@value #FX_CONVERSION_FORMAT}. */
   protected static final String FX_CONVERSION_FORMAT = "###,###,###,###,###,##0.###############";

   /** Define the {@value #SELL_RATE_TYPE}.*/
   protected static final int SELL_RATE_TYPE = 2;

   /**
    * <p>Convert amount from one currency to another one.
    * If the conversion cannot be performed because one of the currencies is unknown,<br>
    * a ZERO amount is returned.</p>  
    * @param amount amount to be converted.
    * @param srcCurrency the source currency.
    * @param destCurrency the destination currency. 
    * @return value in the destination currency.
    */
   public static BigDecimal convert(String amount, String srcCurrency, String destCurrency)
   {
      try
      {
         // Any failure, from a null or non-numeric amount to an unknown currency, yields zero, so
         // a zero result does not prove the amount was zero.
         BigDecimal amt = new BigDecimal(amount);
         return CurrencyData.convertAmount(amt, srcCurrency,  destCurrency);
      }
      catch(Exception e)
      {
         return new BigDecimal(0);
      }
   }

   /**
    * <p>Format a date in the portal format to a string of the LoanIQ format,<br>
    * i.e. yyyy-MM-dd.</p>
    * @param date a {@link Date} object.
    * @return string representing the date in the LoanIQ format.
    */
   public static String formatDate(Date date)
   {
      synchronized (loanIQDateFormat)
      {
         return loanIQDateFormat.format(date);
      }
   }

   /**
    * <p>Format a date in the portal format to a string of the LoanIQ format,<br>
    * i.e. yyyy-MM-dd.</p>
    * @param dateField a {@link DateField} object.
    * @return string representing the date in the LoanIQ format.
    */
   public static String formatDate(DateField dateField)
   {
      synchronized (loanIQDateFormat)
      {
         return loanIQDateFormat.format(dateField.getValue());
      }
   }

   /**
    * <p>Format a date in the portal format to a string of the LoanIQ format,<br>
    * i.e. yyyy-MM-dd.</p>
    * @param timestamp a {@link Timestamp} object.
    * @return string representing the date in the LoanIQ format.
    */
   public static String formatDate(Timestamp timestamp)
   {
      synchronized (loanIQDateFormat)
      {
         return loanIQDateFormat.format(timestamp);
      }
   }

   /**
    * <p>Formats a "Margin" or "All in rate" received from Loan IQ, i.e.. a number which already has upto 6 decimals,<br>
    * so that it can be put directly on a bulkfile.</p>
    * @param loanIQAmount a {@link String}.
    * @param currency the currency to position the decimal separator.
    * @param language the language to use for getting the decimal separator from the text bundle and for formatting the number.
    * @return string.
    */
   public static String formatRateValues(String loanIQAmount, String currency, String language)
   {
      if (loanIQAmount == null || "".equals(loanIQAmount))
      {
         return "";
      }
      // Unlike the other formatters, a non-numeric amount throws NumberFormatException here, and
      // the value passes through a double, so very long inputs lose digits.
      Double input = new Double(loanIQAmount);

      Locale locale = new Locale(language,"");
      DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
      // The bundle entries hold each separator as a numeric character code, not the character
      // itself: an entry of 44 gives ','. A non-numeric entry throws NumberFormatException.
      symbols.setDecimalSeparator ( (char) (new Integer(Localization.getGTPString(language, DECIMAL_SEPARATOR_KEY).trim())).intValue() );
      symbols.setGroupingSeparator((char) (new Integer(Localization.getGTPString(language, GROUPING_SEPARATOR_KEY).trim())).intValue() );
      // The pattern always prints six decimals, so 1234.5 becomes 1,234.500000 when the separators
      // are '.' and ','.
      DecimalFormat currencyFmt = new DecimalFormat(INTERNAL_AMOUNT_FORMAT,symbols);
      String resultCurrencyNumber = currencyFmt.format(input);
      // If the configured grouping separator is the no-break space (160), it is replaced by an
      // ordinary space (32).
      resultCurrencyNumber = resultCurrencyNumber.replace((char)160,(char)32);
      return resultCurrencyNumber;
   }

   /**
    * <p>Converts a string representing an amount coming from LoanIQ into a {@link BigDecimal} object.</p>
    * @param loanIQAmount the LoanIQ amount.
    * @return the {@link BigDecimal} object.
    */
   public static BigDecimal getAmount(String loanIQAmount)
   {
      // Only the empty string maps to zero; null fails at trim. The input is always read with '.'
      // as the decimal and ',' as the grouping separator, whatever the language.
      if("".equals(loanIQAmount))
      {
         return new BigDecimal(0);
      }
      return ConvertTools.stringAmountToBigDecimal(loanIQAmount.trim(), '.', ',');
   }

   /**getFXRate gets the currency exchange rate based on the fromCurrency to ToCurrency
    * @param fromCurrency
    * @param toCurrency
    * @param bankAbbvName
    * @return String
    * @throws GTPException 
    * @throws RateNotFoundException 
    * @throws UnknownCurrencyException 
    * 
    * This method checks the rate type of the FXRate returned from getRate method.
    * If the rate type is equal to SELL_RATE_TYPE, the rate obtained has to be converted to BigDecimal with DefaultResourceProvider.RATE_SCALE_DECIMALS
    * and DefaultResourceProvider.ROUNDING_MODE and state returned as string
    * else return the Rate value as a string
    */
   public static String getFXRate(String fromCurrency, String toCurrency,String bankAbbvName, String language) throws GTPException, UnknownCurrencyException, RateNotFoundException
   {
      Rate rate = CurrencyData.getRate(fromCurrency, toCurrency,bankAbbvName);
      String exchangeRate = "";
      if(rate.getRateType()!= -1 && rate.getRateType() == SELL_RATE_TYPE)
      {
         // For the sell rate type the mid rate is inverted: a mid rate of 1.25 gives 0.8, padded
         // to the configured scale. A zero mid rate throws ArithmeticException.
         exchangeRate = (new BigDecimal(1).divide(rate.getMid_tt_rate().getValue(),DefaultResourceProvider.RATE_SCALE_DECIMALS, DefaultResourceProvider.ROUNDING_MODE)).toString();
      }
      else
      {
         exchangeRate = rate.getValue().toString();
      }
      return formatFXConversionRateValues(exchangeRate, language);
   }

   /**
    * <p>Formats a fxrate which is a number with max of 15 decimals plus 1 for the decimal sign,</p>to a format with
    * 3 grouping digits for better readability.
    * @param fxRateAmount a {@link String}.
    * @param language the language to use for getting the grouping separator from the text bundle and for formatting the number.
    * @return string the formatted string.
    */
   public static String formatFXConversionRateValues(String fxRateAmount, String language)
            {
               if (fxRateAmount == null || "".equals(fxRateAmount))
               {
                  return "";
               }
               BigDecimal input = null;
               String resultCurrencyNumber = "";

               Locale locale = new Locale(language,"");
               DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
               symbols.setDecimalSeparator ( (char) (new Integer(Localization.getGTPString(language, DECIMAL_SEPARATOR_KEY).trim())).intValue());
               symbols.setGroupingSeparator((char) (new Integer(Localization.getGTPString(language, GROUPING_SEPARATOR_KEY).trim())).intValue());
               // Only Y or N, in either case, selects a formatting path; any other setting returns
               // an empty string.
               if(DefaultResourceProvider.FXRATE_PRECENDENCE.equalsIgnoreCase("Y")){
                  resultCurrencyNumber = displayFXRateBasedOnSignificantDigit(fxRateAmount, language);
               }
               else if(DefaultResourceProvider.FXRATE_PRECENDENCE.equalsIgnoreCase("N"))
               {
                  input = new BigDecimal(fxRateAmount);

                  // The pattern comes from configuration and the separators from the language
                  // bundle; 160 is swapped for a space as in formatRateValues.
                  DecimalFormat currencyFmt = new DecimalFormat(DefaultResourceProvider.LOAN_FX_RATE_PRECISION,symbols);
                  resultCurrencyNumber = currencyFmt.format(input).replace((char)160,(char)32);
               }

               return resultCurrencyNumber;
            }

   /**
    * <p>
    * Method to limit the FX Rate to the configured number of significant digits
    * (DefaultResourceProvider.FXRATE_TOTAL_SIGNIFICANT_DIGIT) and display it accordingly,
    * truncating the extra digits and padding with zeroes where needed.
    * </p>
    *
    * @param fxRateAmount
    * @param language
    * @return resultCurrencyNumber
    */
   public static String displayFXRateBasedOnSignificantDigit(String fxRateAmount, String language) {
      BigDecimal input = null;

      // Below, N is the configured significant digit count, lengths include the '.', and the
      // examples assume N = 8. Amounts without a point are kept whole.
      if (fxRateAmount.contains(".")) {
         int fxRateAmountLength = fxRateAmount.length();
         // to append zeroes if the whole amount is within the significant digits
         if (fxRateAmountLength <= DefaultResourceProvider.FXRATE_TOTAL_SIGNIFICANT_DIGIT) {
            // Short amounts are padded to N + 1 characters: "1.25" gets 9 - 4 = 5 zeros and
            // becomes "1.2500000".
            String appendedZeroResult = appendingZeroesForFX(
                     (fxRateAmountLength + (DefaultResourceProvider.FXRATE_TOTAL_SIGNIFICANT_DIGIT - (fxRateAmountLength - 1))),
                     fxRateAmount);
            input = new BigDecimal(appendedZeroResult);
         }
         // for no of digits to left of '.' above the significant digits
         else if (fxRateAmount.substring(0, fxRateAmount.indexOf('.')).length() > DefaultResourceProvider.FXRATE_TOTAL_SIGNIFICANT_DIGIT) {
            // An integer part longer than N is kept whole and the fraction is dropped, so
            // "1234567890.5" becomes 1234567890.
            String fxRateAmountValue = fxRateAmount.substring(0, fxRateAmount.indexOf('.'));
            input = new BigDecimal(fxRateAmountValue);
         }
         // for the remaining digits to the right side of '.'
         else if (fxRateAmountLength > DefaultResourceProvider.FXRATE_TOTAL_SIGNIFICANT_DIGIT || (fxRateAmount.substring(0, fxRateAmount.indexOf('.'))
                  .length() <= DefaultResourceProvider.FXRATE_TOTAL_SIGNIFICANT_DIGIT)) {
            // Otherwise the first N + 1 characters are kept, truncating without rounding:
            // "1.23456789012" becomes 1.2345678.
            String fxRateAmountValue = fxRateAmount.substring(0, (DefaultResourceProvider.FXRATE_TOTAL_SIGNIFICANT_DIGIT + 1));
            input = new BigDecimal(fxRateAmountValue);
         }
      } else {
         input = new BigDecimal(fxRateAmount);
      }
      char decimalSeparator = (char) (new Integer(Localization.getGTPString(language, DECIMAL_SEPARATOR_KEY).trim())).intValue();
      char groupingSeparator = (char) (new Integer(Localization.getGTPString(language, GROUPING_SEPARATOR_KEY).trim())).intValue();
      String formattedResult = ConvertTools.bigDecimalToAmountStringForFXRate(input,
               decimalSeparator,
               groupingSeparator,
               language, FX_CONVERSION_FORMAT);
      // The language's grouping and decimal separators are not counted, so actualLength is the
      // digit count.
      int numberOfCommas = StringUtils.countMatches(formattedResult, String.valueOf(groupingSeparator));
      int decimal = StringUtils.countMatches(formattedResult, String.valueOf(decimalSeparator));
      int actualLength = ((formattedResult.length() - numberOfCommas) - decimal);
      String result;
      // to append 0s for string amount like 143,1234
      if (formattedResult.indexOf(decimalSeparator) < 0 && (actualLength < DefaultResourceProvider.FXRATE_TOTAL_SIGNIFICANT_DIGIT)) {
         // Example: "143" has 3 digits, so the length is 3 + 5 + 1 = 9 and "143." is padded to
         // "143.00000".
         result = appendingZeroesForFX(
                  formattedResult.length() + (DefaultResourceProvider.FXRATE_TOTAL_SIGNIFICANT_DIGIT - actualLength) + 1, formattedResult.concat(String.valueOf(decimalSeparator)));
      }
      // to append 0s for string amount like 0.213
      else if (formattedResult.indexOf(decimalSeparator) >= 0 && actualLength <= DefaultResourceProvider.FXRATE_TOTAL_SIGNIFICANT_DIGIT) {
         // "0.213" counts its leading zero, giving 4 digits and a length of 5 + 4 = 9:
         // "0.2130000". Longer results are returned as formatted.
         result = appendingZeroesForFX(
                  formattedResult.length() + (DefaultResourceProvider.FXRATE_TOTAL_SIGNIFICANT_DIGIT - actualLength),
                  formattedResult);
      } else {
         result = formattedResult;
      }
      return result;
   }

   /**
    * Method to append the zeroes at the end of generated string;
    *
    * @param totalLength
    * @param result
    * @return StringAmount
    */
   public static String appendingZeroesForFX(int totalLength, String result) {
      // The string is left-justified to totalLength and only the padding becomes '0'; spaces
      // already in it are kept. A longer string is returned untouched, and a negative length puts a
      // second '-' in the pattern, which String.format rejects.
      if (totalLength != 0) {
         String formatter = "%-" + totalLength + "s";
         String padded = String.format(formatter, result);
         return result + padded.substring(result.length()).replace(' ', '0');
      }
      return "";
   }

   /**
    * <p>Looks at a calculation method field on a grid in order to translate it into LoanIQ's format.</p>
    * @param portalCalculationMethod the portal calculation method.
    * @return the Calculation Method following LoanIQ's specifications.
    */
   public static String getCalculationMethod(String portalCalculationMethod)
   {
      // Unrecognised codes, including null, give an empty string.
      StringBuilder LoanIQcalculationMethod = new StringBuilder();
      if ("7_93".equals(portalCalculationMethod))
      {
         LoanIQcalculationMethod.append("R7/93");
      }
      else if ("9_96".equals(portalCalculationMethod))
      {
         LoanIQcalculationMethod.append("R9/96");
      }
      else if ("PP".equals(portalCalculationMethod))
      {
         LoanIQcalculationMethod.append("PERPR");
      }
      else if("EUC".equals(portalCalculationMethod))
      {
         LoanIQcalculationMethod.append("EUC");
      }
      return LoanIQcalculationMethod.toString();
   }

   /**
    * <p>Formats a monetary amount coming from LoanIQ into the internal format of the portal.</p>
    * @param loanIQAmount a {@link String}.
    * @param currency the currency to position the decimal separator.
    * @param language the language to use for getting the decimal separator from the text bundle and for formatting the number.
    * @return the formated amount.
    * @throws Exception in case of an exception when handling resources bundles, or an input that is not a number (i.e. it doesn't conform to any of the formats).
    */
   public static String getFormatedAmount(String loanIQAmount, String currency, String language) throws Exception
            {
               if(loanIQAmount == null || "".equals(loanIQAmount))
               {
                  return "";
               }
               // getAmount reads the amount with '.' and ',', and the result is then rendered for
               // the given currency and language.
               return ConvertTools.bigDecimalToAmountString(getAmount(loanIQAmount),
                        currency,
                        language);
            }

   /**
    * <p> Calls the {@link LoanBrokerService#getLoanIntrestCycleDetails(String)} method to get interest cycle calculation details</p>
    * @param loanAlias
    * @return the Element {@link Node}
    * @throws GTPException
    * @throws ParserConfigurationException
    * @throws SAXException
    * @throws IOException
    * @throws TransformerException
    */
   public static Node getInterestCycleDetails(String loanAlias) throws GTPException, ParserConfigurationException, SAXException, IOException, TransformerException{
      StringBuilder xmlContent = new StringBuilder();
      // The wrapper gives the service output a single root, so the emptiness check below always
      // passes; the whole Document is returned, not the wrapper element.
      xmlContent.append("<loan_interest_details>")
      .append(LoanBrokerService.getInstance().getLoanIntrestCycleDetails(loanAlias)).append("</loan_interest_details>");
      Document doc = null;
      if (StringUtils.isNotEmpty(xmlContent.toString()))
      {
         doc = XMLUtils.parse(xmlContent.toString()) ;
      }
      return doc;

   }

   /**
    * <p> Calls the {@link LoanBrokerService#getLoanIntrestDetails(String)} method to get interest details</p>
    * @param loanAlias
    * @return the Element {@link Node}
    * @throws SAXException
    * @throws GTPException
    * @throws ParserConfigurationException
    * @throws IOException
    * @throws TransformerException
    */
   public static Node getInterestDetails(String loanAlias) throws SAXException, GTPException, ParserConfigurationException, IOException, TransformerException
   {
      String xmlString = LoanBrokerService.getInstance().getLoanIntrestDetails(loanAlias);
      // Only the content of the loan tag is kept, and today's date is added in dd/MM/yyyy. The
      // returned node is the loan_interest element, not the document.
      String interestDetails = Utils.extractXmlTagValue(xmlString,"loan");
      String todayDate;
      synchronized (portalDateFormat)
      {
         todayDate = portalDateFormat.format(new Date());
      }

      StringBuilder xmlContent = new StringBuilder();
      xmlContent.append("<loan_interest>")
      .append(interestDetails)
      .append("<today_date>").append(todayDate).append("</today_date>")
      .append("</loan_interest>");
      Node root = null;
      if (StringUtils.isNotEmpty(xmlContent.toString()))
      {
         Document doc = XMLUtils.parse(xmlContent.toString()) ;
         NodeIterator iter = XPathAPI.selectNodeIterator( doc , "/loan_interest") ;
         Node activityNode = iter.nextNode() ;
         root = activityNode ;
      }
      return root;

   }

   /**
    * <p> to get legal text</p>
    * @param language
    * @param localizationKey
    * @param configKey
    * @return the Element {@link Node}
    */
   public static Node getLegalText(String language,String localizationKey, String configKey)
   {
      Document doc = null;
      try
      {
         String isLegalTextEnabled = Turbine.getConfiguration().getString(configKey);

         StringBuilder xmlContent = new StringBuilder();
         // Any configured value other than Y, in any case, including an absent one, gives a
         // document whose legal_text holds a single space.
         if(!"Y".equalsIgnoreCase(isLegalTextEnabled))
         {
             xmlContent.append("<legal_text>");
             xmlContent.append(" ");
             xmlContent.append("</legal_text>");
             doc = XMLUtils.parse(xmlContent.toString());
             return doc;
         }
         xmlContent.append("<legal_text>");
         String value = Localization.getString(language, localizationKey);
         xmlContent.append(value);
         xmlContent.append("</legal_text>");
         // An empty localised text returns null instead of an empty element. Any exception, such
         // as text that is not well-formed XML, is swallowed and also yields null.
         if (StringUtils.isNotEmpty(value))
         {
             doc = XMLUtils.parse(xmlContent.toString()) ;
         }
      }
      catch(Exception e)
      {
         //do nothing
      }

      return doc;

   }

   /**
    * <p>Legal text of a loan transaction type (DRAWDOWN, INCREASE, PAYMENT, REPRICING...) for a bank,
    * as the REST API hands it: the text under LN_&lt;TYPE&gt;_LEGAL_TEXT_&lt;FACILITY TYPE&gt; when the
    * bank's bundle holds one, else under LN_&lt;TYPE&gt;_LEGAL_TEXT; shown only when
    * loan.&lt;type&gt;.legalText.enabled is Y, as in the form above.</p>
    * @return the text, or an empty string when it is disabled or missing
    */
   public static String getLegalText(String language, String bankAbbvName, String facilityType, String transactionType)
   {
      final String type = StringUtils.trimToEmpty(transactionType);
      if (!"Y".equalsIgnoreCase(Turbine.getConfiguration().getString("loan." + type.toLowerCase(Locale.ENGLISH) + ".legalText.enabled")))
      {
         return "";
      }
      final String key = "LN_" + type.toUpperCase(Locale.ENGLISH) + "_LEGAL_TEXT";
      String text = Localization.getGTPString(language, key + "_" + StringUtils.trimToEmpty(facilityType).toUpperCase(Locale.ENGLISH), bankAbbvName);
      if (StringUtils.isBlank(text) || text.startsWith("#&'"))
      {
         text = Localization.getGTPString(language, key, bankAbbvName);
      }
      return StringUtils.isBlank(text) || text.startsWith("#&'") ? "" : text;
   }

   /**
    * <p>Looks at a LoanIQ status in order to translate it into the portal's status code.</p>
    * @param loanIQStatus the LoanIQ status.
    * @return the code depending on LoanIQ's specifications.
    */
   public static CodeField getStatus(String loanIQStatus)
   {
      // Matching is case-sensitive except for PEND and success; any other status, including null,
      // falls to 02.
      CodeField rval = new CodeField("N005");
      if ("Pending".equals(loanIQStatus) || "PEND".equalsIgnoreCase(loanIQStatus))
      {
         rval.setValue("02");
      }
      else if ("Awaiting Release".equals(loanIQStatus))
      {
         rval.setValue("02");
      }
      else if ("Awaiting Auto-Release".equals(loanIQStatus))
      {
         rval.setValue("02");
      }

      else if ("Awaiting Send to Rate Approval".equals(loanIQStatus))
      {
         rval.setValue("02");

      }
      else if ("AWSTA".equals(loanIQStatus) || "Awaiting Send To Approval".equals(loanIQStatus))
      {
         rval.setValue("02");

      }
      else if ("Awaiting Auto Rate Setting".equals(loanIQStatus))
      {
         rval.setValue("02");
      }
      else if ("Awaiting Approval".equals(loanIQStatus))
      {
         rval.setValue("02");
      }
      else if ("DLVRD".equals(loanIQStatus))
      {
         rval.setValue("02");
      }
      else if ("SUCES".equals(loanIQStatus) || "success".equalsIgnoreCase(loanIQStatus))
      {
         rval.setValue("04");
      }
      else if ("FAIL".equals(loanIQStatus))
      {
         rval.setValue("01");
      }
      else if ("Released".equals(loanIQStatus))
      {
         rval.setValue("11");
      }
      else if ("Approved".equals(loanIQStatus))
      {
         rval.setValue("04");
      }
      else
      {
         rval.setValue("02");
      }

      return rval;
   }

   /**
    * <p>Parses a date coming from computer-to-computer interface with LoanIQ.</p>
    * @param loanIQDate the LoanIQ date.
    * @return {@link Date}
    * @throws ParseException when the date is of an unrecognized format.
    */
   public static Date parseDate(String loanIQDate) throws java.text.ParseException
   {
      // An empty string is rejected with error offset 0 rather than passed to the parser.
      if ("".equals(loanIQDate))
      {
         throw new ParseException(loanIQDate, 0);
      }
      synchronized (loanIQDateFormat)
      {
         return loanIQDateFormat.parse(loanIQDate);
      }
   }

   /**
    * <p>Parses a date coming from computer-to-computer interface with LoanIQ.</p>
    * @param loanIQDate the LoanIQ date.
    * @param language the session's language.
    * @return {@link String}
    * @throws ParseException when the date is of an unrecognized format.
    */
   public static String parseDate(String loanIQDate, String language) throws java.text.ParseException
   {
      // Unlike the one-argument form, an empty date yields an empty string; the parsed date is
      // rendered through normalizeXML for the language.
      if ("".equals(loanIQDate))
      {
         return "";
      }
      Date parsed;
      synchronized (loanIQDateFormat)
      {
         parsed = loanIQDateFormat.parse(loanIQDate);
      }
      return ConvertTools.normalizeXML(new Timestamp(parsed.getTime()), language);
   }

   /**
    * <p>Converts a date in the "E MMM dd yyyy HH:mm:ss 'GMT'z" format into the dd/MM/yyyy format.</p>
    * @param defaultDate the date to convert.
    * @return {@link String}
    * @throws ParseException when the date is of an unrecognized format.
    */
   public static String formatDefaultDate(String defaultDate) throws java.text.ParseException
   {
      if ("".equals(defaultDate))
      {
         return "";
      }
      // The English locale lets day and month names parse whatever the default locale is; both
      // formatters are built per call.
      SimpleDateFormat inputFormat = new SimpleDateFormat("E MMM dd yyyy HH:mm:ss 'GMT'z", java.util.Locale.ENGLISH);
      Date date = inputFormat.parse(defaultDate);
      SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
      return outputFormat.format(date);
   }

   /**
    * <p>Parses a date coming from one of the exception fields in LoanIQ.</p>
    * @param loanIQDate the LoanIQ date.
    * @return {@link Date}
    * @throws ParseException when the date is of an unrecognized format.
    */
   public static Date parseExceptionDate(String loanIQDate) throws java.text.ParseException
   {
      if ("".equals(loanIQDate))
      {
         throw new ParseException(loanIQDate, 0);
      }
      // Exception fields use the portal's dd/MM/yyyy format, not the LoanIQ one.
      synchronized (portalDateFormat)
      {
         return portalDateFormat.parse(loanIQDate);
      }
   }
   
   
   /**
    * <p>Converts a source date into the internal date format, using the configured date format.</p>
    * @param dateString the source date.
    * @return date in internal or configured format.
    */
   public static String sourceDateToInternalDateFormat(String dateString)
   {
      // Null, empty and whitespace-only input all give an empty string before the configured
      // format is read.
      if (StringUtils.isBlank(dateString))
      {
         return "";
      }
      String dateFormat = Turbine.getConfiguration().getString("loan.common.dateformat");
      return ConvertTools.sourceDateToInternalDateFormat(dateFormat, dateString);
   }
   
   /**
    * <p>Gets the default Access type, which is used for referencing a Rate, from configuration.</p>
    * @return The default access type.
    */
   public static String getDefaultLNAccessType()
   {
      return Turbine.getConfiguration().getString("loan.default.access.type");
   }
}

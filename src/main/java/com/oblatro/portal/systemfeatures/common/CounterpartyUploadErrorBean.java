/*
 * Holds one validation error from a counterparty upload: its row and column, the rejected value,
 * an error message, optional message arguments and an abbreviated name. toXML turns these fields
 * into a static_error XML fragment. It reads them through the getters and calls formatMessageArgs
 * to join the arguments into one comma-separated string. The message goes into a CDATA section,
 * while the rejected value and each argument are passed through SecurityUtils.encodeHTML first.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.tools.SecurityUtils;

public class CounterpartyUploadErrorBean
{
   private int    rowNumber;
   private int    columnNumber;
   private String invalidValue;
   private String errorMessage;
   private Object[] errorArgs;
   private String  abbvName;
   
   /**
    * This constructor leaves errorArgs null, so toXML writes an empty message_args element for
    * errors built this way.
    */
   public CounterpartyUploadErrorBean(int rowNumber, int columnNumber, String invalidValue, String errorMessage,String abbvName)
   {
      this.rowNumber = rowNumber;
      this.columnNumber = columnNumber;
      this.invalidValue = invalidValue;
      this.errorMessage = errorMessage;
      this.abbvName = abbvName;
   }
   
   public CounterpartyUploadErrorBean(int rowNumber, int columnNumber, String invalidValue, String errorMessage, Object[] errorArgs,String abbvName)
   {
      this.rowNumber = rowNumber;
      this.columnNumber = columnNumber;
      this.invalidValue = invalidValue;
      this.errorMessage = errorMessage;
      this.errorArgs = errorArgs;
      this.abbvName = abbvName;
   }
   
   public int getColumnNumber()
   {
      return columnNumber;
   }

   public Object[] getErrorArgs()
   {
      return errorArgs;
   }

   public String getErrorMessage()
   {
      return errorMessage;
   }

   public String getInvalidValue()
   {
      return invalidValue;
   }

   public int getRowNumber()
   {
      return rowNumber;
   }

   public void setColumnNumber(int columnNumber)
   {
      this.columnNumber = columnNumber;
   }

   public void setErrorArgs(Object[] errorArgs)
   {
      this.errorArgs = errorArgs;
   }

   public void setErrorMessage(String errorMessage)
   {
      this.errorMessage = errorMessage;
   }

   public void setInvalidValue(String invalidValue)
   {
      this.invalidValue = invalidValue;
   }

   public void setRowNumber(int rowNumber)
   {
      this.rowNumber = rowNumber;
   }
   
   public String getabbvName()
   {
      return abbvName;
   }

   public void setabbvName(String abbvName)
   {
      this.abbvName = abbvName;
   }

   public String toXML()
   {
      StringBuilder xml = new StringBuilder();

      xml.append("<static_error>");
         xml.append("<lineno>").append(getRowNumber()).append("</lineno>");
         xml.append("<colno>").append(getColumnNumber()).append("</colno>");
         // abbvName is appended without encoding, and a null name is written as the text "null" by
         // StringBuilder.
         xml.append("<abbvName>").append(getabbvName()).append("</abbvName>");
         xml.append("<localized>N</localized>");
         xml.append("<message_args>")
            .append(formatMessageArgs(errorArgs))
         .append("</message_args>");
         // The message is kept raw inside CDATA rather than HTML-encoded, while the rejected value
         // is encoded before it is placed in the value element.
         xml.append("<error_msg><![CDATA[").append(getErrorMessage()).append("]]></error_msg>")
            .append("<value>").append(SecurityUtils.encodeHTML(getInvalidValue())).append("</value>")
         .append("</static_error>");

      return xml.toString();
   }
   
   /**
    * Returns an empty string for a null array and also for an empty one, since the loop never
    * runs; for {"A","B"} it returns "A,B".
    */
   private String formatMessageArgs(Object[] args)
   {
      if (args != null)
      {
         StringBuilder errorMsg = new StringBuilder();

         for (int i = 0; i < args.length; i++)
         {
            // Each argument is cast to String, so a non-String element such as an Integer throws
            // ClassCastException here.
            errorMsg.append(SecurityUtils.encodeHTML((String) args[i]));
            // The comma goes only between elements, so the result never ends with a separator.
            if (i < (args.length - 1))
               errorMsg.append(",");
         }
         return errorMsg.toString();
      }
      return "";
   }
   
}

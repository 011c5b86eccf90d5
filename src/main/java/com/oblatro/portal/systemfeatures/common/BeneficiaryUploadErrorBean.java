package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.tools.SecurityUtils;

/**
 * This bean represents a bulk upload error.
 */
public class BeneficiaryUploadErrorBean
{
   /**
    * The row number where the error occurs in the bulk file
    */
   private int rowNumber;

   /**
    * The field column number where the error occurs in the bulk file
    */
   private int columnNumber;

   /**
    * The unique ID number for bene upload error details
    */
   private String beneficiaryId;

   /**
    * The invalid field as it is in the bulk file
    */
   private String invalidValue;

   /**
    * The error message
    */
   private String errorMessage;

   /**
    * The list of message arguments to apply when formatting error message
    * for properties localization.
    */
   private Object[] errorArgs;

   /**
    * Builds a new instance from params.
    *
    * @param rowNumber int row number
    * @param columnNumber int column number
    * @param beneficiaryId string unique ID number for bene upload error details
    * @param invalidValue string invalid value
    * @param errorMessage string error message
    */
   public BeneficiaryUploadErrorBean(int rowNumber, int columnNumber,String beneficiaryId, String invalidValue, String errorMessage)
   {
      // errorArgs stays null with this constructor, so toXML writes an empty message_args element.
      this.rowNumber = rowNumber;
      this.columnNumber = columnNumber;
      this.invalidValue = invalidValue;
      this.errorMessage = errorMessage;
      this.beneficiaryId = beneficiaryId;
   }

   /**
    * Builds a new instance from params.
    *
    * @param rowNumber int row number
    * @param columnNumber int column number
    * @param beneficiaryId string unique beneficiary id
    * @param invalidValue string invalid value
    * @param errorMessage string error message
    * @param errorArgs array of string error arguments
    */
   public BeneficiaryUploadErrorBean(int rowNumber, int columnNumber,String beneficiaryId, String invalidValue, String errorMessage, Object[] errorArgs)
   {
      this.rowNumber = rowNumber;
      this.columnNumber = columnNumber;
      this.invalidValue = invalidValue;
      this.errorMessage = errorMessage;
      this.errorArgs = errorArgs;
      this.beneficiaryId = beneficiaryId;
   }

   /**
    * Returns The field column number where the error occurs in the bulk file.
    *
    * @return The field column number where the error occurs in the bulk file
    */
   public int getColumnNumber()
   {
      return columnNumber;
   }

   /**
    * Returns The list of message arguments to apply when formatting error
    * message for properties localization.
    *
    * @return The list of message arguments
    */
   public Object[] getErrorArgs()
   {
      return errorArgs;
   }

   /**
    * Returns The error message.
    *
    * @return The error message
    */
   public String getErrorMessage()
   {
      return errorMessage;
   }

   /**
    * Returns The invalid field as it is in the bulk file.
    *
    * @return The invalid field as it is in the bulk file
    */
   public String getInvalidValue()
   {
      return invalidValue;
   }

   /**
    * Returns The row number where the error occurs in the bulk file.
    *
    * @return The row number where the error occurs in the bulk file
    */
   public int getRowNumber()
   {
      return rowNumber;
   }

   /**
    * Sets The field column number where the error occurs in the bulk file.
    *
    * @param columnNumber The field column number where the error occurs in the bulk file
    */
   public void setColumnNumber(int columnNumber)
   {
      this.columnNumber = columnNumber;
   }

   /**
    * Sets The list of message arguments to apply when formatting error
    * message for properties localization.
    *
    * @param errorArgs The list of message arguments
    */
   public void setErrorArgs(Object[] errorArgs)
   {
      this.errorArgs = errorArgs;
   }

   /**
    * Sets The error message.
    *
    * @param errorMessage The error message
    */
   public void setErrorMessage(String errorMessage)
   {
      this.errorMessage = errorMessage;
   }

   /**
    * Sets The invalid field as it is in the bulk file.
    *
    * @param invalidValue The invalid field as it is in the bulk file
    */
   public void setInvalidValue(String invalidValue)
   {
      this.invalidValue = invalidValue;
   }

   /**
    * Sets The row number where the error occurs in the bulk file.
    *
    * @param rowNumber The row number where the error occurs in the bulk file
    */
   public void setRowNumber(int rowNumber)
   {
      this.rowNumber = rowNumber;
   }
   
   /**
    * Returns the unique ID Number for bene upload error details .
    *
    * @return the unique bene ID Number for error details
    */
   public String getBeneficiaryId()
   {
      return beneficiaryId;
   }
   
   /**
    * Sets the unique Beneficiary ID Number for bene upload error details .
    *
    * @param beneficiaryId
    */
   public void setBeneficiaryId(String beneficiaryId)
   {
      this.beneficiaryId = beneficiaryId;
   }

   /** 
    * Returns the XML representation of this upload error.
    * 
    * @return the XML representation of this upload error 
    */
   public String toXML()
   {
      StringBuilder xml = new StringBuilder();
      // This element layout (static_error with lineno, colno, benid, error_msg, value) is what
      // BeneficiaryUpload.getAuditText reads back. Renaming a tag there breaks that parsing.
      xml.append("<static_error>"); 
      xml.append("<lineno>").append(getRowNumber()).append("</lineno>");
      xml.append("<colno>").append(getColumnNumber()).append("</colno>");
      // The beneficiary id and the invalid value come from the uploaded file and are HTML-encoded
      // before being placed in the XML.
      xml.append("<benid>").append(SecurityUtils.encodeHTML(getBeneficiaryId())).append("</benid>");
      // Always N: the stored message is a key plus arguments, not yet localized text.
      xml.append("<localized>N</localized>");
      xml.append("<message_args>").append(formatMessageArgs(errorArgs)).append("</message_args>");
      // The message goes into CDATA without encoding, so it must not contain the CDATA terminator
      // "]]>".
      xml.append("<error_msg><![CDATA[").append(getErrorMessage()).append("]]></error_msg>");
      xml.append("<value>").append(SecurityUtils.encodeHTML(getInvalidValue())).append("</value>");
      xml.append("</static_error>");      
      return xml.toString();
   }
   
   private String formatMessageArgs(Object[] args)
   {
      // A null argument array yields an empty string.
      if(args != null)
      {
         StringBuilder errorMsg = new StringBuilder();
         for(int i = 0; i < args.length; i++)
         {
            // Every argument must be a String, or the cast throws ClassCastException.
            errorMsg.append(SecurityUtils.encodeHTML((String)args[i]));
            // Arguments are joined with commas and no trailing comma. For example, {"a","b"}
            // becomes "a,b".
            if(i < args.length - 1){
               errorMsg.append(",");
            }
         }
         return errorMsg.toString();
      }
      else
      {
         return "";
      }
   }
}// end of class

/*
 * Carries the data of one cash product transaction and exposes it for auditing and JSON output.
 * The file-based constructor copies currency, amount and both references from the product of a
 * TransactionProductFile; everything else arrives through setters. Two maps hold extra key/value
 * pairs, one for additional fields and one for master additional fields. getAuditText lists every
 * non-null declared field by reflection, while toJSON builds the object for callers, HTML-encoding
 * the applicant reference and status message and formatting the amount for currency and language.
 */
package com.oblatro.portal.cash.beans;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * 
 * Bean for data related to the Cash Product.
 * 
 */
public class CashProductBean implements Auditable
{
   private boolean standingInstructions;

   private String companyName;

   private String applicantReference;

   protected String currency;

   private BigDecimal amount;

   private String tradeId;

   private int status;

   private int validity;

   private int delayCounter;

   private int delayFrequency;

   private String statusMessage;

   protected String language;

   private String recId;

   private String boRefId;

   private String boTnxId;

   private String boStatus;

   private String refId;

   private String traderRemarks;

   /**
    * Final, so the map itself is never replaced, only filled; getAdditionalFields returns this
    * same map, so changes made through it show here.
    */
   private final HashMap additionalFields;

   private final HashMap masterAdditionalFields;

   /**
    * Null until setErrors is called; toJSON writes it under error_names.
    */
   private List<String> errors;

   /**
    * Starts as an empty string rather than null, so opics_error appears in toJSON unless it is
    * later set to null.
    */
   private String opicsError;

   public CashProductBean()
   {
      opicsError = "";
      additionalFields = new HashMap();
      masterAdditionalFields = new HashMap();
   }

   /**
    * The product and each value read from it must be non-null, since every getter result is
    * dereferenced.
    */
   public CashProductBean( TransactionProductFile theFile )
   {
      this();

      final Product product = theFile.getProduct();

      setCurrency( product.getCur_code().getStringValue() );
      setAmount( product.getAmt().getValue() );
      setBoRefId( product.getBo_ref_id().getStringValue() );
      setRefId( product.getRef_id().getStringValue() );
   }

   /**
    * A repeated key replaces the earlier value.
    */
   public void addAdditionalField( String key, String value )
   {
      this.additionalFields.put( key, value );
   }

   /**
    * Gives keys only; values come from getAdditionalField.
    */
   public Iterator additionalFields()
   {
      return this.additionalFields.keySet().iterator();
   }

   public void addMasterAdditionalField( String key, String value )
   {
      this.masterAdditionalFields.put( key, value );
   }

   public Object getAdditionalField( String key )
   {
      return this.additionalFields.get( key );
   }

   public HashMap getAdditionalFields()
   {
      return additionalFields;
   }

   public BigDecimal getAmount()
   {
      return this.amount;
   }

   public String getApplicantReference()
   {
      return this.applicantReference;
   }

   /**
    * @see com.oblatro.portal.common.tracer.Auditable#getAuditItem_Id1()
    */
   public String getAuditItem_Id1()
   {
      // The applicant reference is the only audit identifier; the second id and the product code
      // are null.
      return this.applicantReference;
   }

   /**
    * @see com.oblatro.portal.common.tracer.Auditable#getAuditItem_Id2()
    */
   public String getAuditItem_Id2()
   {
      return null;
   }

   /**
    * @see com.oblatro.portal.common.tracer.Auditable#getAuditProduct_code()
    */
   public String getAuditProduct_code()
   {
      return null;
   }

   /**
    * Reads fields declared by the runtime class, so for a subclass instance only the subclass's
    * own fields are listed. Primitive fields such as status and validity box to non-null values
    * and always appear, even at 0.
    */
   public String getAuditText( RunData data )
   {
      final StringBuilder buffer = new StringBuilder();
      final Field[] fields = this.getClass().getDeclaredFields();
      for ( final Field f : fields )
      {
         try
         {
            // Opens private fields for reading; a field that still cannot be read is logged and
            // skipped while the loop goes on.
            f.setAccessible( true );

            if ( f.get( this ) != null )
            {
               // Each field becomes one tab-indented line, e.g. a currency of EUR gives
               // "\tcurrency: EUR" followed by a newline.
               buffer.append( "\t" ).append( f.getName() + ": " + f.get( this ) )
                  .append( "\n" );
            }
         }
         catch ( final IllegalArgumentException ex )
         {
            GTPException.log( this.getClass().getName(), ex );
         }
         catch ( final IllegalAccessException ex )
         {
            GTPException.log( this.getClass().getName(), ex );
         }
      }
      return buffer.toString();
   }

   /**
    * @see com.oblatro.portal.common.tracer.Auditable#getAuditType()
    */
   public String getAuditType()
   {
      return "40";
   }

   public String getBoRefId()
   {
      return this.boRefId;
   }

   public String getBoStatus()
   {
      return this.boStatus;
   }

   public String getBoTnxId()
   {
      return this.boTnxId;
   }

   public String getCompanyName()
   {
      return this.companyName;
   }

   public String getCurrency()
   {
      return this.currency;
   }

   public int getDelayCounter()
   {
      return this.delayCounter;
   }

   public int getDelayFrequency()
   {
      return this.delayFrequency;
   }

   public List<String> getErrors()
   {
      return this.errors;
   }

   public String getLanguage()
   {
      return this.language;
   }

   public Object getMasterAdditionalField( String key )
   {
      return this.masterAdditionalFields.get( key );
   }

   public HashMap getMasterAdditionalFields()
   {
      return masterAdditionalFields;
   }

   public String getOpicsError()
   {
      return this.opicsError;
   }

   public String getRecId()
   {
      return this.recId;
   }

   public String getRefId()
   {
      return this.refId;
   }

   public int getStatus()
   {
      return this.status;
   }

   public String getStatusMessage()
   {
      return this.statusMessage;
   }

   public String getTradeId()
   {
      return this.tradeId;
   }

   public String getTraderRemarks()
   {
      return this.traderRemarks;
   }

   public int getValidity()
   {
      return this.validity;
   }

   public boolean hasStandingInstructions()
   {
      return this.standingInstructions;
   }

   public Iterator masterAdditionalFields()
   {
      return this.masterAdditionalFields.keySet().iterator();
   }

   public void setAmount( BigDecimal amount )
   {
      this.amount = amount;
   }

   public void setApplicantReference( String applicantReference )
   {
      this.applicantReference = applicantReference;
   }

   public void setBoRefId( String boRefId )
   {
      this.boRefId = boRefId;
   }

   public void setBoStatus( String boStatus )
   {
      this.boStatus = boStatus;
   }

   public void setBoTnxId( String boTnxId )
   {
      this.boTnxId = boTnxId;
   }

   public void setCompanyName( String companyName )
   {
      this.companyName = companyName;
   }

   public void setCurrency( String currency )
   {
      this.currency = currency;
   }

   public void setDelayCounter( int delayCounter )
   {
      this.delayCounter = delayCounter;
   }

   public void setDelayFrequency( int delayFrequency )
   {
      this.delayFrequency = delayFrequency;
   }

   public void setErrors( List<String> error_fields )
   {
      this.errors = error_fields;
   }

   public void setLanguage( String language )
   {
      this.language = language;
   }

   public void setOpicsError( String opicsError )
   {
      this.opicsError = opicsError;
   }

   public void setRecId( String recId )
   {
      this.recId = recId;
   }

   public void setRefId( String refId )
   {
      this.refId = refId;
   }

   public void setStandingInstructions( boolean standingInstructions )
   {
      this.standingInstructions = standingInstructions;
   }

   public void setStatus( int status )
   {
      this.status = status;
   }

   /**
    * Set the status message to be displayed
    * 
    * @param errorMessage
    *           the error message
    */
   public void setStatusMessage( String errorMessage )
   {
      this.statusMessage = errorMessage;
   }

   public void setTradeId( String tradeId )
   {
      this.tradeId = tradeId;
   }

   public void setTraderRemarks( String traderRemarks )
   {
      this.traderRemarks = traderRemarks;
   }

   public void setValidity( int validity )
   {
      this.validity = validity;
   }

   public JSONObject toJSON() throws GTPException
   {
      JSONObject result = new JSONObject();
      try
      {
         // Only the applicant reference and status message go through SecurityUtils.encodeHTML;
         // the other strings are put as stored.
         result.put( "applicant_reference", SecurityUtils.encodeHTML(applicantReference));
         result.put( "company_name", this.companyName );
         result.put( "currency", this.currency );
         try{
            // Formats the amount for its currency and language; a NumberFormatException leaves an
            // empty string instead of failing the whole object.
            result.put( "amount", ConvertTools.bigDecimalToAmountString(amount, currency, language) );
         }catch(NumberFormatException e) {
            result.put( "amount", "" );
         }
         
         result.put( "trade_id", this.tradeId );
         result.put( "status", this.status );
         result.put( "validity", this.validity );
         result.put( "delay_timeout", this.delayCounter );
         result.put( "delay_frequency", this.delayFrequency );
         result.put( "status_message", SecurityUtils.encodeHTML(this.statusMessage) );
         result.put( "language", this.language );
         result.put( "rec_id", this.recId );
         result.put( "bo_ref_id", this.boRefId );
         result.put( "standing_instructions", this.standingInstructions );

         result.put( "trade_id", this.tradeId );
         // org.json drops a key whose value is null, so unset fields such as errors are absent
         // from the result.
         result.put( "error_names", this.errors );
         result.put( "opics_error", this.opicsError );
         result.put( "bo_tnx_id", this.boTnxId );
         result.put( "trader_remarks", this.traderRemarks );
      }
      catch ( final Exception e )
      {
         // Any other failure is wrapped with the trade id in the message.
         throw new GTPException(
            "Unable to get the JSON representation of the Quote: " + this.tradeId,
            e );
      }
      return result;
   }
}

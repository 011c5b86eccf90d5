package com.oblatro.portal.common.currency;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * The XchRate object containing rate information.
 */

public class RateTnx extends BulkObject implements Transaction
{

   /**
    * Builds a rate transaction whose field objects all exist but hold no values yet. Values arrive
    * later through the setters, the XML constructor or initialize.
    */
   public RateTnx()
   {
      initAllFields();
   }

   /**
    * Builds a rate transaction from posted XML using the rate save stylesheet. Every rate value
    * comes from the first object found under the Rate class name. An IOException from parsing is
    * wrapped in a GTPException, and no partially filled object is returned.
    */
   public RateTnx(String xmlString, String language) throws GTPException   {
        // Must run first so that the field objects written to below already exist.
        this();
        Map bulkObjects = null;
      try
      {
         bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_RATE_SAVE_URL),
               language);
      } catch (IOException ioe) {
          throw new GTPException(ioe);
      }

      // Fallback source. When the parsed map has no entry for the Rate key, the values copied
      // below are those of a fresh, unfilled instance.
      RateTnx rate = new RateTnx();

      List staticRates = null;

      // The lookup uses the fully qualified Rate class name, and the list is expected to hold
      // RateTnx instances. Only the first element is used, so any further rates in the document
      // are ignored.
      if ((staticRates = (List)bulkObjects.get("com.oblatro.portal.common.currency.Rate")) != null)
      {
         rate = (RateTnx)staticRates.iterator().next();
      }
      // as brch_code is always equal to 00001 we force it
      getBrch_code().setValue("00001");
      // Values are copied into this object's own field objects instead of sharing the parsed
      // object's fields.
      getIso_code().setValue(rate.getIso_code().getValue());
      getBase_iso_code().setValue(rate.getBase_iso_code().getValue());
      getPaty_val().setValue(rate.getPaty_val().getValue());
      getBuy_tt_rate().setValue(rate.getBuy_tt_rate().getValue());
      getMid_tt_rate().setValue(rate.getMid_tt_rate().getValue());
      getSell_tt_rate().setValue(rate.getSell_tt_rate().getValue());
      getEuro_in_currency().setValue(rate.getEuro_in_currency().getValue());
      getEuro_rate().setValue(rate.getEuro_rate().getValue());
      getUpdate_date().setValue(rate.getUpdate_date().getValue());
      getStart_value_date().setValue(rate.getStart_value_date().getValue());
      getEnd_value_date().setValue(rate.getEnd_value_date().getValue());
      getBank_abbv_name().setValue(rate.getBank_abbv_name().getValue());
   }

   /**
    * @return Audit Type
    */
   public String getAuditType()
   {
      // Fixed audit type code, reported for every rate transaction.
      return "07";
   }

   /**
    * @return Returns the bank_abbv_name.
    */
   public StringField getBank_abbv_name()
   {
      return bank_abbv_name;
   }

   /**
    * @return Returns the base_iso_code.
    */
   public StringField getBase_iso_code()
   {
      return base_iso_code;
   }

   /**
    * @return Returns the brch_code.
    */
   public StringField getBrch_code()
   {
      return brch_code;
   }

   /**
    * @return Returns the buy_tt_rate.
    */
   public DecimalField getBuy_tt_rate()
   {
      return buy_tt_rate;
   }

   /**
    * @return Returns the checker_dttm.
    */
   public DateField getChecker_dttm()
   {
      return checker_dttm;
   }

   /**
    * @return Returns the checker_id.
    */
   public IntegerField getChecker_id()
   {
      return checker_id;
   }

   /**
    * @return Table Name in the Database
    */
   public String getDatabaseTableName()
   {
      return "GTP_XCH_RATES_TNX";
   }

   /**
    * @return Returns the end_value_date.
    */
   public TimeField getEnd_value_date()
   {
      return end_value_date;
   }

   /**
    * @return Returns the euro_in_currency.
    */
   public StringField getEuro_in_currency()
   {
      return euro_in_currency;
   }

   /**
    * @return Returns the euro_rate.
    */
   public DecimalField getEuro_rate()
   {
      return euro_rate;
   }

   /**
    * @return Returns the iso_code.
    */
   public StringField getIso_code()
   {
      return iso_code;
   }

   /**
    * returns a List containing the list of the attributes used as keys
    * 
    * @return
    */
   public List getKeys()
   {
      // A new list is built on each call, so callers may change it freely. Entries are Java field
      // names: bank, currency and transaction id together form the key.
      List arrayOfKeys = new ArrayList();

      arrayOfKeys.add("bank_abbv_name");
      arrayOfKeys.add("iso_code");
      arrayOfKeys.add("tnx_id");
      return arrayOfKeys;
   }

   /**
    * @return Returns the maker_dttm.
    */
   public DateField getMaker_dttm()
   {
      return maker_dttm;
   }

   /**
    * @return Returns the maker_id.
    */
   public IntegerField getMaker_id()
   {
      return maker_id;
   }

   public String getMakerUserName()
   {
      return makerUserName;
   }

   /**
    * @return Returns the mid_tt_rate.
    */
   public DecimalField getMid_tt_rate()
   {
      return mid_tt_rate;
   }

   /**
    * @return Returns the paty_val.
    */
   public IntegerField getPaty_val()
   {
      return paty_val;
   }

   /**
    * @return Returns the rateType.
    */
   public int getRateType()
   {
      return rateType;
   }

   /**
    * @return Returns the return_comments.
    */
   public StringField getReturn_comments()
   {
      return return_comments;
   }

   /**
    * @return Returns the sell_tt_rate.
    */
   public DecimalField getSell_tt_rate()
   {
      return sell_tt_rate;
   }

   /**
    * @return Returns the start_value_date.
    */
   public TimeField getStart_value_date()
   {
      return start_value_date;
   }

   /**
    * @return Returns the tnx_id.
    */
   public StringField getTnx_id()
   {
      return tnx_id;
   }

   /**
    * @return Returns the tnx_stat_code.
    */
   public StringField getTnx_stat_code()
   {
      return tnx_stat_code;
   }

   /**
    * @return Returns the tnx_type_code.
    */
   public StringField getTnx_type_code()
   {
      return tnx_type_code;
   }

   /**
    * @return Returns the update_date.
    */
   public TimeField getUpdate_date()
   {
      return update_date;
   }

   /**
    * Returns the mid rate as the exchange rate value
    * 
    * @return
    */
   public BigDecimal getValue()
   {
      // Only the mid rate serves as the exchange value; the buy and sell rates are not consulted.
      return mid_tt_rate.getValue();
   }

   /**
    * Indicate if this bulk object is considered empty.
    * 
    * @return True if the object is considered empty, false otherwise.
    */
   public boolean isEmpty()
   {
      // Empty only when both currency codes are unset. A rate with exactly one code set is
      // therefore neither empty nor valid.
      if (iso_code.isNull() && base_iso_code.isNull())
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Indicate if this bulk object contains valid data.
    * 
    * @return True if the bulk object is valid, false otherwise.
    */
   public boolean isValid()
   {
      // Needs both currency codes; every other field may still be unset.
      return !iso_code.isNull() && !base_iso_code.isNull();
   }

   /**
    * Parse the bulk object to an ElementContainer
    * 
    * @param data parsing context data
    * @param stylesheetURL style sheet used for parsing
    * 
    * @return generated ElementContainer
    * 
    * @exception GTPException
    */
   public final ElementContainer parseToECS(RunData data, String stylesheetURL) throws GTPException
   {
      // Delegates without extra stylesheet parameters, so the three-argument form creates its own
      // map.
      return parseToECS(data, stylesheetURL, null);
   }

   /**
    * Parse the bulk obejct to an ElementContainer
    * <p>
    * This method accepts additional parameters to be passed to the stylesheet
    *
    * @param data parsing context data
    * @param stylesheetURL style sheet used for parsing
    * @param dic additional data passed to the style sheet for parsing
    *
    * @return generated ElementContainer
    *
    * @exception GTPException
    */
   public final ElementContainer parseToECS(RunData data, String stylesheetURL, Map dic)
           throws GTPException
   {
      // Any failure here, including one from the XSLT transform, is rethrown as a GTPException
      // whose message carries the object's XML.
      try
      {
         // A caller-supplied map is written to, so it comes back also holding nextscreen and
         // rundata. Without one, a Hashtable is used, which refuses null values: a null screen
         // ends up as the GTPException below.
         Map adic = dic != null ? dic : new Hashtable();
         adic.put("nextscreen", data.getScreen());
         adic.put("rundata", data);
         // The object is serialized in the user's language and that XML is fed to the stylesheet.
         // The user held by RunData must be a GTPUser, or the cast fails.
         String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
               new StreamSource(new StringReader(toXML(((GTPUser)data.getUser()).getLanguage()))), PortalResources
                     .getResource(stylesheetURL), adic);

         return new ElementContainer(new ClearElement(content));
      }
      catch (Exception e)
      {
         throw new GTPException(data, "Build Form Error, " + toXMLForErrorMessage(data), e);
      }
   }

   /**
    * Saves the rate into the database within a transaction
    */
   public final void save() throws GTPException
   {
      // Commit happens only when saveIntoDB completes. On any failure the transaction is rolled
      // back, and the original error propagates whatever happens during the rollback.
      try
      {
         PoolBrokerService.beginTransaction();
         saveIntoDB();
         PoolBrokerService.commitTransaction();
      }
      catch (GTPException gtpException)
      {
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (Exception ee)
         {
            new GTPException(null, "Save Rate, Unable to Rollback Transaction", ee);
         }
         throw gtpException;
      }
      catch (Exception e)
      {
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (Exception ee)
         {
            new GTPException(null, "Save Rate, Unable to Rollback Transaction", ee);
         }
         // Exceptions that are not GTPExceptions are wrapped, so callers only ever see
         // GTPException.
         throw new GTPException(null, "Save Rate", e);
      }
   }

   /**
    * @param bank_abbv_name The bank_abbv_name to set.
    */
   public void setBank_abbv_name(StringField bank_abbv_name)
   {
      // Setters swap the field object itself. Code still holding the old field from a getter keeps
      // seeing the old object.
      this.bank_abbv_name = bank_abbv_name;
   }

   /**
    * @param base_iso_code The base_iso_code to set.
    */
   public void setBase_iso_code(StringField field)
   {
      base_iso_code = field;
   }

   /**
    * @param brch_code The brch_code to set.
    */
   public void setBrch_code(StringField field)
   {
      brch_code = field;
   }

   /**
    * @param buy_tt_rate The buy_tt_rate to set.
    */
   public void setBuy_tt_rate(DecimalField field)
   {
      buy_tt_rate = field;
   }

   /**
    * @param checker_dttm The checker_dttm to set.
    */
   public void setChecker_dttm(DateField checker_dttm)
   {
      this.checker_dttm = checker_dttm;
   }

   /**
    * @param checker_id The checker_id to set.
    */
   public void setChecker_id(IntegerField checker_id)
   {
      this.checker_id = checker_id;
   }

   /**
    * @param end_value_date The end_value_date to set.
    */
   public void setEnd_value_date(TimeField field)
   {
      end_value_date = field;
   }

   /**
    * @param euro_in_currency The euro_in_currency to set.
    */
   public void setEuro_in_currency(StringField field)
   {
      euro_in_currency = field;
   }

   /**
    * @param euro_rate The euro_rate to set.
    */
   public void setEuro_rate(DecimalField field)
   {
      euro_rate = field;
   }

   /**
    * @param iso_code The iso_code to set.
    */
   public void setIso_code(StringField field)
   {
      iso_code = field;
   }

   /**
    * @param maker_dttm The maker_dttm to set.
    */
   public void setMaker_dttm(DateField maker_dttm)
   {
      this.maker_dttm = maker_dttm;
   }

   /**
    * @param maker_id The maker_id to set.
    */
   public void setMaker_id(IntegerField maker_id)
   {
      this.maker_id = maker_id;
   }

   public void setMakerUserName(String makerUserName)
   {
      this.makerUserName = makerUserName;
   }

   /**
    * @param mid_tt_rate The mid_tt_rate to set.
    */
   public void setMid_tt_rate(DecimalField field)
   {
      mid_tt_rate = field;
   }

   /**
    * @param paty_val The paty_val to set.
    */
   public void setPaty_val(IntegerField field)
   {
      paty_val = field;
   }

   /**
    * @param rateType The rateType to set.
    */
   public void setRateType(int rateType)
   {
      this.rateType = rateType;
   }

   /**
    * @param return_comments The return_comments to set.
    */
   public void setReturn_comments(StringField return_comments)
   {
      this.return_comments = return_comments;
   }

   /**
    * @param sell_tt_rate The sell_tt_rate to set.
    */
   public void setSell_tt_rate(DecimalField field)
   {
      sell_tt_rate = field;
   }

   /**
    * @param start_value_date The start_value_date to set.
    */
   public void setStart_value_date(TimeField field)
   {
      start_value_date = field;
   }

   /**
    * @param tnx_id The tnx_id to set.
    */
   public void setTnx_id(StringField tnx_id)
   {
      this.tnx_id = tnx_id;
   }

   /**
    * @param tnx_stat_code The tnx_stat_code to set.
    */
   public void setTnx_stat_code(StringField tnx_stat_code)
   {
      this.tnx_stat_code = tnx_stat_code;
   }

   /**
    * @param tnx_type_code The tnx_type_code to set.
    */
   public void setTnx_type_code(StringField tnx_type_code)
   {
      this.tnx_type_code = tnx_type_code;
   }

   /**
    * @param update_date The update_date to set.
    */
   public void setUpdate_date(TimeField field)
   {
      update_date = field;
   }

   /**
    * For constructing an xml instance
    * 
    * @param language
    * 
    * @return XML data
    */
   public String toXML(String language)
   {
      StringBuilder xmlString = new StringBuilder();

      // Serializes every BulkField member found by reflection, in the order
      // BulkFields.getAllfields returns them. Plain Java members such as makerUserName and
      // rateType are not BulkFields and are left out.
      Field[] myFields = BulkFields.getAllfields(this);

      try
      {

         BulkField field = null;

         for (int i = 0; i < myFields.length; i++)
         {
            if (myFields[i].get(this) instanceof BulkField)
            {
               field = (BulkField)myFields[i].get(this);

               // A BulkField member set to null through a setter is skipped instead of being
               // written empty.
               if (field != null)
               {
                  // Each field is named after its Java member before it is serialized.
                  field.setName(myFields[i].getName());
                  
                  if("mid_tt_rate".equals(myFields[i].getName()) || "sell_tt_rate".equals(myFields[i].getName())
                		  || "buy_tt_rate".equals(myFields[i].getName())){
                	  // rate numbers are always written in the default language format
                	  xmlString.append(field.toXML(DefaultResourceProvider.LANGUAGE));
                  }else{
                	  xmlString.append(field.toXML(language));
                  }
               }
            }
         }

         // Add Object Data at the end
         if (hasObjectData())
         {
            // Object data always comes after all the fields.
            xmlString.append(getObjectData().toXML(language));
         }
      }
      catch (Exception e)
      {
         // The error is not rethrown: whatever XML was built before the failure is returned.
         new GTPException(null, "Unable to build XML representation of: " + this.getClass().getName(), e);
      }

      return xmlString.toString();
   }

   /**
    *
    * use for initialize each field of an object with values contained in the keys map.
    *
    * @param keys map containing attributes values from database
    *
    * @exception GTPException
    *
    */
   protected void initialize(Map keys) throws GTPException
   {
      // The keys map is turned into a reference set, and the fields are loaded from the database
      // with it.
      BulkReferencesSet set = getReferences(keys);

      this.retrieveFromDB(set);
   }

   public StringField brch_code = new StringField();

   public StringField bank_abbv_name = new StringField();

   public StringField iso_code = new StringField();

   public StringField base_iso_code = new StringField();

   public IntegerField paty_val = new IntegerField();

   public DecimalField buy_tt_rate = new DecimalField();

   public DecimalField mid_tt_rate = new DecimalField();

   public DecimalField sell_tt_rate = new DecimalField();

   public StringField euro_in_currency = new StringField();

   public DecimalField euro_rate = new DecimalField();

   public TimeField update_date = new TimeField();

   public TimeField start_value_date = new TimeField();

   public TimeField end_value_date = new TimeField();
   // Trnx Fields
   public StringField tnx_id = new StringField(20);

   public DateField maker_dttm = new DateField();

   public DateField checker_dttm = new DateField();

   public StringField tnx_type_code = new StringField(2);

   public StringField tnx_stat_code = new StringField(2);

   public IntegerField maker_id = new IntegerField();

   public IntegerField checker_id = new IntegerField();

   /**
    * A plain String, so toXML leaves it out; it is only reachable through its getter and setter.
    */
   private String makerUserName = null;

   public StringField return_comments = new StringField(250);

   /**
    * Starts at -1. As a plain int it is never serialized by toXML.
    */
   int rateType = -1;

   /**
    * Builds the audit text as one upper-cased "NAME: value" line per field. A null bank field
    * leaves its line blank but keeps the line break, so the later lines stay in the same position.
    */
   public String getAuditText(RunData data)
   {
      StringBuilder auditText = new StringBuilder();
      auditText.append(brch_code.getName().toUpperCase() + ": " + brch_code.getValue());
      auditText.append("\n");
      if (bank_abbv_name != null)
      {
         auditText.append(bank_abbv_name.getName().toUpperCase() + ": " + bank_abbv_name.getValue());
      }
      auditText.append("\n");
      auditText.append(iso_code.getName().toUpperCase() + ": " + iso_code.getValue());
      auditText.append("\n");
      auditText.append(base_iso_code.getName().toUpperCase() + ": " + base_iso_code.getValue());
      auditText.append("\n");
      auditText.append(buy_tt_rate.getName().toUpperCase() + ": " + buy_tt_rate.getValue());
      auditText.append("\n");
      auditText.append(mid_tt_rate.getName().toUpperCase() + ": " + mid_tt_rate.getValue());
      auditText.append("\n");
      auditText.append(sell_tt_rate.getName().toUpperCase() + ": " + sell_tt_rate.getValue());
      auditText.append("\n");
      auditText.append(paty_val.getName().toUpperCase() + ": " + paty_val.getValue());
      auditText.append("\n");
      auditText.append(tnx_id.getName().toUpperCase() + ": " + tnx_id.getValue());
      auditText.append("\n");
      auditText.append("MAKER_DTTM".toUpperCase() + ": " + maker_dttm.getValue());
      auditText.append("\n");
      auditText.append(tnx_type_code.getName().toUpperCase() + ": " + tnx_type_code.getValue());
      auditText.append("\n");
      auditText.append(tnx_stat_code.getName().toUpperCase() + ": " + tnx_stat_code.getValue());

      return auditText.toString();
   }

}

package com.oblatro.portal.common.currency;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The TierRatesCodes object containing Tier Rate information.
 */
public class TierRateCodes extends BulkObject implements BulkObjectHolder
{
   /**
    * Allocates all field objects. Nothing is loaded, since initialize does nothing.
    */
   public TierRateCodes()
   {
      initAllFields();
   }

   /**
    * The map is not read, so no field is filled from the bulk objects passed in.
    */
   public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException
   {
   }

   /**
    * No audit type is defined for tier rates; callers receive null.
    */
   public String getAuditType()
   {
      return null;
   }

   /**
    * @return Returns the baserate_level_0.
    */
   public StringField getBaserate_level_0()
   {
      return baserate_level_0;
   }

   /**
    * @return Returns the baserate_level_1.
    */
   public StringField getBaserate_level_1()
   {
      return baserate_level_1;
   }

   /**
    * @return Returns the baserate_level_2.
    */
   public StringField getBaserate_level_2()
   {
      return baserate_level_2;
   }

   /**
    * @return Returns the baserate_level_3.
    */
   public StringField getBaserate_level_3()
   {
      return baserate_level_3;
   }

   /**
    * @return Returns the baserate_level_4.
    */
   public StringField getBaserate_level_4()
   {
      return baserate_level_4;
   }

   /**
    * @return Returns the baserate_level_5.
    */
   public StringField getBaserate_level_5()
   {
      return baserate_level_5;
   }

   /**
    * @return Returns the baserate_level_6.
    */
   public StringField getBaserate_level_6()
   {
      return baserate_level_6;
   }

   /**
    * @return Returns the baserate_level_7.
    */
   public StringField getBaserate_level_7()
   {
      return baserate_level_7;
   }

   /**
    * @return Returns the baserate_level_8.
    */
   public StringField getBaserate_level_8()
   {
      return baserate_level_8;
   }

   /**
    * @return Returns the baserate_level_9.
    */
   public StringField getBaserate_level_9()
   {
      return baserate_level_9;
   }

   /**
    * @return Table Name in the Database
    */
   public String getDatabaseTableName()
   {
      return "GTP_TIERRATE";
   }

   /**
    * @return Returns the date_last_applicable.
    */
   public DateField getDate_last_applicable()
   {
      return date_last_applicable;
   }

   /**
    * @return Returns the diffrate_level_0.
    */
   public StringField getDiffrate_level_0()
   {
      return diffrate_level_0;
   }

   /**
    * @return Returns the diffrate_level_1.
    */
   public StringField getDiffrate_level_1()
   {
      return diffrate_level_1;
   }

   /**
    * @return Returns the diffrate_level_2.
    */
   public StringField getDiffrate_level_2()
   {
      return diffrate_level_2;
   }

   /**
    * @return Returns the diffrate_level_3.
    */
   public StringField getDiffrate_level_3()
   {
      return diffrate_level_3;
   }

   /**
    * @return Returns the diffrate_level_4.
    */
   public StringField getDiffrate_level_4()
   {
      return diffrate_level_4;
   }

   /**
    * @return Returns the diffrate_level_5.
    */
   public StringField getDiffrate_level_5()
   {
      return diffrate_level_5;
   }

   /**
    * @return Returns the diffrate_level_6.
    */
   public StringField getDiffrate_level_6()
   {
      return diffrate_level_6;
   }

   /**
    * @return Returns the diffrate_level_7.
    */
   public StringField getDiffrate_level_7()
   {
      return diffrate_level_7;
   }

   /**
    * @return Returns the diffrate_level_8.
    */
   public StringField getDiffrate_level_8()
   {
      return diffrate_level_8;
   }

   /**
    * @return Returns the diffrate_level_9.
    */
   public StringField getDiffrate_level_9()
   {
      return diffrate_level_9;
   }

   /**
    * returns a List containing the list of the attributes used as keys
    * 
    * @return
    */
   public List getKeys()
   {
      // Always empty, because no field is declared as a key.
      List arrayOfKeys = new ArrayList();

      return arrayOfKeys;
   }

   /**
    * @return Returns the rate_code.
    */
   public StringField getRate_code()
   {
      return rate_code;
   }

   /**
    * Indicate if this bulk object is considered empty.
    * 
    * @return True if the object is considered empty, false otherwise.
    */
   public boolean isEmpty()
   {
      // Never reports empty, whatever the fields hold.
      return false;
   }

   /**
    * Indicate if this bulk object contains valid data.
    * 
    * @return True if the bulk object is valid, false otherwise.
    */
   public boolean isValid()
   {
      // Always valid, since no field is checked. An object with unset tiers or rate codes still
      // passes.
      return true;
   }

   /**
    * Saves the tier rate into the database within a transaction, rolling back on failure
    */
   public void save()
   {
      // Commit happens only when saveIntoDB completes. Any failure is rolled back and then
      // rethrown unchecked, so the caller can tell from the call that the data was not written.
      // A rollback failure is not reported separately.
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
            new GTPException(null, "Save Static Data, Unable to Rollback Transaction", ee);
         }
         throw new RuntimeException(gtpException);
      }
      catch (Exception e)
      {
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (Exception ee)
         {
            new GTPException(null, "Save Static Data, Unable to Rollback Transaction", ee);
         }
         throw new RuntimeException(e);
      }

   }

   /**
    * @param baserate_level_0The baserate_level_0 to set.
    */
   public void setBaserate_level_0(StringField baserate_level_0)
   {
      // Replaces the whole field object rather than its value. Code holding the previous object
      // from a getter keeps seeing the previous one.
      this.baserate_level_0 = baserate_level_0;
   }

   /**
    * @param baserate_level_1The baserate_level_1 to set.
    */
   public void setBaserate_level_1(StringField baserate_level_1)
   {
      this.baserate_level_1 = baserate_level_1;
   }

   /**
    * @param baserate_level_2The baserate_level_2 to set.
    */
   public void setBaserate_level_2(StringField baserate_level_2)
   {
      this.baserate_level_2 = baserate_level_2;
   }

   /**
    * @param baserate_level_3The baserate_level_3 to set.
    */
   public void setBaserate_level_3(StringField baserate_level_3)
   {
      this.baserate_level_3 = baserate_level_3;
   }

   /**
    * @param baserate_level_4The baserate_level_4 to set.
    */
   public void setBaserate_level_4(StringField baserate_level_4)
   {
      this.baserate_level_4 = baserate_level_4;
   }

   /**
    * @param baserate_level_5The baserate_level_5 to set.
    */
   public void setBaserate_level_5(StringField baserate_level_5)
   {
      this.baserate_level_5 = baserate_level_5;
   }

   /**
    * @param baserate_level_6The baserate_level_6 to set.
    */
   public void setBaserate_level_6(StringField baserate_level_6)
   {
      this.baserate_level_6 = baserate_level_6;
   }

   /**
    * @param baserate_level_7The baserate_level_7 to set.
    */
   public void setBaserate_level_7(StringField baserate_level_7)
   {
      this.baserate_level_7 = baserate_level_7;
   }

   /**
    * @param baserate_level_8The baserate_level_8 to set.
    */
   public void setBaserate_level_8(StringField baserate_level_8)
   {
      this.baserate_level_8 = baserate_level_8;
   }

   /**
    * @param baserate_level_9The baserate_level_9 to set.
    */
   public void setBaserate_level_9(StringField baserate_level_9)
   {
      this.baserate_level_9 = baserate_level_9;
   }

   /**
    * @param date_last_applicableThe date_last_applicable to set.
    */
   public void setDate_last_applicable(DateField date_last_applicable)
   {
      this.date_last_applicable = date_last_applicable;
   }

   /**
    * @param diffrate_level_0The diffrate_level_0 to set.
    */
   public void setDiffrate_level_0(StringField diffrate_level_0)
   {
      this.diffrate_level_0 = diffrate_level_0;
   }

   /**
    * @param diffrate_level_1The diffrate_level_1 to set.
    */
   public void setDiffrate_level_1(StringField diffrate_level_1)
   {
      this.diffrate_level_1 = diffrate_level_1;
   }

   /**
    * @param diffrate_level_2The diffrate_level_2 to set.
    */
   public void setDiffrate_level_2(StringField diffrate_level_2)
   {
      this.diffrate_level_2 = diffrate_level_2;
   }

   /**
    * @param diffrate_level_3The diffrate_level_3 to set.
    */
   public void setDiffrate_level_3(StringField diffrate_level_3)
   {
      this.diffrate_level_3 = diffrate_level_3;
   }

   /**
    * @param diffrate_level_4The diffrate_level_4 to set.
    */
   public void setDiffrate_level_4(StringField diffrate_level_4)
   {
      this.diffrate_level_4 = diffrate_level_4;
   }

   /**
    * @param diffrate_level_5The diffrate_level_5 to set.
    */
   public void setDiffrate_level_5(StringField diffrate_level_5)
   {
      this.diffrate_level_5 = diffrate_level_5;
   }

   /**
    * @param diffrate_level_6The diffrate_level_6 to set.
    */
   public void setDiffrate_level_6(StringField diffrate_level_6)
   {
      this.diffrate_level_6 = diffrate_level_6;
   }

   /**
    * @param diffrate_level_7The diffrate_level_7 to set.
    */
   public void setDiffrate_level_7(StringField diffrate_level_7)
   {
      this.diffrate_level_7 = diffrate_level_7;
   }

   /**
    * @param diffrate_level_8The diffrate_level_8 to set.
    */
   public void setDiffrate_level_8(StringField diffrate_level_8)
   {
      this.diffrate_level_8 = diffrate_level_8;
   }

   /**
    * @param diffrate_level_9The diffrate_level_9 to set.
    */
   public void setDiffrate_level_9(StringField diffrate_level_9)
   {
      this.diffrate_level_9 = diffrate_level_9;
   }

   /**
    * @param rate_code The rate_code to set.
    */
   public void setRate_code(StringField rate_code)
   {
      this.rate_code = rate_code;
   }

   /**
    * use for initialize each field of an object with values contained in the keys map.
    *
    * @param keys map containing attributes values from database
    *
    * @exception GTPException
    *
    */
   protected void initialize(Map keys) throws GTPException
   {   
   }

   // Ids
   public StringField rate_code = new StringField();

   /**
    * Held next to rate_code. Neither appears in getKeys, which returns no keys at all.
    */
   public StringField tierrate_id = new StringField();

   // date_last_applicable
   public DateField date_last_applicable = new DateField();

   // Tier levels
   public DecimalField tier_level_0 = new DecimalField();

   /**
    * The tier_level, baserate_level and diffrate_level groups each run over the same indices, 0 to
    * 9, with one member per index. The tier values are decimals.
    */
   public DecimalField tier_level_1 = new DecimalField();

   public DecimalField tier_level_2 = new DecimalField();

   public DecimalField tier_level_3 = new DecimalField();

   public DecimalField tier_level_4 = new DecimalField();

   public DecimalField tier_level_5 = new DecimalField();

   public DecimalField tier_level_6 = new DecimalField();

   public DecimalField tier_level_7 = new DecimalField();

   public DecimalField tier_level_8 = new DecimalField();

   public DecimalField tier_level_9 = new DecimalField();

   // baserate_level
   public StringField baserate_level_0 = new StringField(2);

   /**
    * Unlike the decimal tier values, the base rate entries are StringFields built with size 2.
    */
   public StringField baserate_level_1 = new StringField(2);

   public StringField baserate_level_2 = new StringField(2);

   public StringField baserate_level_3 = new StringField(2);

   public StringField baserate_level_4 = new StringField(2);

   public StringField baserate_level_5 = new StringField(2);

   public StringField baserate_level_6 = new StringField(2);

   public StringField baserate_level_7 = new StringField(2);

   public StringField baserate_level_8 = new StringField(2);

   public StringField baserate_level_9 = new StringField(2);

   // diffrate_level
   public StringField diffrate_level_0 = new StringField(2);

   /**
    * The diff rate entries are also StringFields built with size 2, matching the base rate group.
    */
   public StringField diffrate_level_1 = new StringField(2);

   public StringField diffrate_level_2 = new StringField(2);

   public StringField diffrate_level_3 = new StringField(2);

   public StringField diffrate_level_4 = new StringField(2);

   public StringField diffrate_level_5 = new StringField(2);

   public StringField diffrate_level_6 = new StringField(2);

   public StringField diffrate_level_7 = new StringField(2);

   public StringField diffrate_level_8 = new StringField(2);

   public StringField diffrate_level_9 = new StringField(2);

   /**
    * @return Returns the tierrate_id.
    */
   public StringField getTierrate_id()
   {
      return tierrate_id;
   }

   /**
    * @return Returns the tier_level_0.
    */
   public DecimalField getTier_level_0()
   {
      return tier_level_0;
   }

   /**
    * @return Returns the tier_level_1.
    */
   public DecimalField getTier_level_1()
   {
      return tier_level_1;
   }

   /**
    * @return Returns the tier_level_2.
    */
   public DecimalField getTier_level_2()
   {
      return tier_level_2;
   }

   /**
    * @return Returns the tier_level_3.
    */
   public DecimalField getTier_level_3()
   {
      return tier_level_3;
   }

   /**
    * @return Returns the tier_level_4.
    */
   public DecimalField getTier_level_4()
   {
      return tier_level_4;
   }

   /**
    * @return Returns the tier_level_5.
    */
   public DecimalField getTier_level_5()
   {
      return tier_level_5;
   }

   /**
    * @return Returns the tier_level_6.
    */
   public DecimalField getTier_level_6()
   {
      return tier_level_6;
   }

   /**
    * @return Returns the tier_level_7.
    */
   public DecimalField getTier_level_7()
   {
      return tier_level_7;
   }

   /**
    * @return Returns the tier_level_8.
    */
   public DecimalField getTier_level_8()
   {
      return tier_level_8;
   }

   /**
    * @return Returns the tier_level_9.
    */
   public DecimalField getTier_level_9()
   {
      return tier_level_9;
   }

   /**
    * @param tier_level_0The tier_level_0 to set.
    */
   public void setTier_level_0(DecimalField tier_level_0)
   {
      // Replaces the tier field object itself, so a field fetched earlier through its getter is no
      // longer the one this object holds.
      this.tier_level_0 = tier_level_0;
   }

   /**
    * @param tier_level_1The tier_level_1 to set.
    */
   public void setTier_level_1(DecimalField tier_level_1)
   {
      this.tier_level_1 = tier_level_1;
   }

   /**
    * @param tier_level_2The tier_level_2 to set.
    */
   public void setTier_level_2(DecimalField tier_level_2)
   {
      this.tier_level_2 = tier_level_2;
   }

   /**
    * @param tier_level_3The tier_level_3 to set.
    */
   public void setTier_level_3(DecimalField tier_level_3)
   {
      this.tier_level_3 = tier_level_3;
   }

   /**
    * @param tier_level_4The tier_level_4 to set.
    */
   public void setTier_level_4(DecimalField tier_level_4)
   {
      this.tier_level_4 = tier_level_4;
   }

   /**
    * @param tier_level_5The tier_level_5 to set.
    */
   public void setTier_level_5(DecimalField tier_level_5)
   {
      this.tier_level_5 = tier_level_5;
   }

   /**
    * @param tier_level_6The tier_level_6 to set.
    */
   public void setTier_level_6(DecimalField tier_level_6)
   {
      this.tier_level_6 = tier_level_6;
   }

   /**
    * @param tier_level_7The tier_level_7 to set.
    */
   public void setTier_level_7(DecimalField tier_level_7)
   {
      this.tier_level_7 = tier_level_7;
   }

   /**
    * @param tier_level_8The tier_level_8 to set.
    */
   public void setTier_level_8(DecimalField tier_level_8)
   {
      this.tier_level_8 = tier_level_8;
   }

   /**
    * @param tier_level_9The tier_level_9 to set.
    */
   public void setTier_level_9(DecimalField tier_level_9)
   {
      this.tier_level_9 = tier_level_9;
   }

   /**
    * @param tierrate_id The tierrate_id to set.
    */
   public void setTierrate_id(StringField tierrate_id)
   {
      this.tierrate_id = tierrate_id;
   }

}

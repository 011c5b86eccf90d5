package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.crypto.Crypto;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Representation of a customer reference.
 */
public class CustomerReference extends BulkObject
{
   // -----------------------------------------------------------------
   // Constructors
   // -----------------------------------------------------------------
   /**
    * Constructor initialize customer reference table fields.
    */

   public CustomerReference()
   {
      initAllFields();
      // A new instance already holds branch code 00001, which fits the five-character brch_code
      // field, so it is never empty and passes the branch-code part of isValid until that code is
      // cleared.
      this.setBrch_code("00001");
   }

   // -----------------------------------------------------------------
   // Public methods overriding parent class
   // -----------------------------------------------------------------
   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
    */
   @Override
   public String getAuditType()
   {
      return "34";
   }

   // -----------------------------------------------------------------
   // Getter methods
   // -----------------------------------------------------------------
   /**
    * get the back_office_1 code.
    * @return back_office_1
    */
   public String getBack_office_1()
   {
      return back_office_1.getValue();
   }

   /**
    * get the back_office_2 code.
    * @return back_office_2
    */
   public String getBack_office_2()
   {
      return back_office_2.getValue();
   }

   /**
    * get the back_office_3 code.
    * @return back_office_3
    */
   public String getBack_office_3()
   {
      return back_office_3.getValue();
   }

   /**
    * get the back_office_4 code.
    * @return back_office_4
    */
   public String getBack_office_4()
   {
      return back_office_4.getValue();
   }

   /**
    * get the back_office_5 code.
    * @return back_office_5
    */
   public String getBack_office_5()
   {
      return back_office_5.getValue();
   }

   /**
    * get the back_office_6 code.
    * @return back_office_6
    */
   public String getBack_office_6()
   {
      return back_office_6.getValue();
   }

   /**
    * get the back_office_7 code.
    * @return back_office_7
    */
   public String getBack_office_7()
   {
      return back_office_7.getValue();
   }

   /**
    * get the back_office_8 code.
    * @return back_office_8
    */
   public String getBack_office_8()
   {
      return back_office_8.getValue();
   }

   /**
    * get the back_office_9 code.
    * @return back_office_9
    */
   public String getBack_office_9()
   {
      return back_office_9.getValue();
   }

   /**
    * get the bank.
    * @return bank abbreviated name
    */
   public String getBank()
   {
      return bank_abbv_name.getValue();
   }

   /**
    * Get the bank id.
    * 
    * @return bank identifier
    */
   public final Integer getBank_id()
   {
      return bank_id.getValue();
   }

   /**
    * Get a back office type reference.
    * 
    * @param boTypeColumnName name of the back office type field for which retrieve a value
    * @return back office type value, null if name does not match existing name
    */
   public String getBOTypeRef(final String boTypeColumnName)
   {
      // Names match case-insensitively, so back_office_3 and BACK_OFFICE_3 read the same field; an
      // unknown or null name returns null.
      String backOffice = null;

      if ("BACK_OFFICE_1".equalsIgnoreCase(boTypeColumnName))
      {
         backOffice = this.getBack_office_1();
      }
      else if ("BACK_OFFICE_2".equalsIgnoreCase(boTypeColumnName))
      {
         backOffice = this.getBack_office_2();
      }
      else if ("BACK_OFFICE_3".equalsIgnoreCase(boTypeColumnName))
      {
         backOffice = this.getBack_office_3();
      }
      else if ("BACK_OFFICE_4".equalsIgnoreCase(boTypeColumnName))
      {
         backOffice = this.getBack_office_4();
      }
      else if ("BACK_OFFICE_5".equalsIgnoreCase(boTypeColumnName))
      {
         backOffice = this.getBack_office_5();
      }
      else if ("BACK_OFFICE_6".equalsIgnoreCase(boTypeColumnName))
      {
         backOffice = this.getBack_office_6();
      }
      else if ("BACK_OFFICE_7".equalsIgnoreCase(boTypeColumnName))
      {
         backOffice = this.getBack_office_7();
      }
      else if ("BACK_OFFICE_8".equalsIgnoreCase(boTypeColumnName))
      {
         backOffice = this.getBack_office_8();
      }
      else if ("BACK_OFFICE_9".equalsIgnoreCase(boTypeColumnName))
      {
         backOffice = this.getBack_office_9();
      }

      return backOffice;
   }

   /**
    * get the brch_code.
    * @return brch_code
    */
   public String getBrch_code()
   {
      return brch_code.getValue();
   }

   /**
    * get the customer_abbv_name.
    * @return customer_abbv_name
    */
   public String getCustomer_abbv_name()
   {
      return customer_abbv_name.getValue();
   }

   /**
    * Get customer id value.
    * 
    * @return a customer identifier
    */
   public final Integer getCustomer_id()
   {
      return customer_id.getValue();
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
    */
   @Override
   public String getDatabaseTableName()
   {
      return "GTP_CUSTOMER_REFERENCE";
   }

   /**
    * Returns default reference.
    * @return default_reference
    */
   public CodeField getDefaultReference()
   {
      return default_reference;
   }

   /**
    * get the description.
    * @return description
    */
   public String getDescription()
   {
      return description.getValue();
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
    */
   @Override
   public final List getKeys()
   {
      // Key columns are bank_id, customer_id and reference; the same static list is returned to
      // every caller and instance, so changing it changes the key for all.
      return keys;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getObjectDataTableName()
    */
   @Override
   public String getObjectDataTableName()
   {
      return "GTP_CUST_REF_OBJECTDATA";
   }

   /**
    * get the reference.
    * @return reference
    */
   public String getReference()
   {
      return reference.getValue();
   }

   // -----------------------------------------------------------------
   // Public methods
   // -----------------------------------------------------------------
   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
    */
   @Override
   public boolean isEmpty()
   {
      // Empty only when all four of branch code, customer name, bank name and reference are null;
      // ids, description and back office fields are not considered.
      if (this.brch_code.isNull() && this.customer_abbv_name.isNull() && this.bank_abbv_name.isNull()
            && this.reference.isNull())
      {
         return true;
      }

      return false;
   }

   /**
    * Returns True as the customer reference is correctly validated:
    * - Bank abbreviated name is not null
    * - Branch code is not null
    * - Customer abbreviated name is not null
    * - Reference is not null
    * @return True if the customer reference is correctly validated
    */
   @Override
   public boolean isValid()
   {
      // Not the opposite of isEmpty: all four must be set. Example: a record with only brch_code
      // set is neither empty nor valid.
      return !this.brch_code.isNull() && !this.customer_abbv_name.isNull() && !this.bank_abbv_name.isNull()
            && !this.reference.isNull();
   }

   // -----------------------------------------------------------------
   // Setters methods
   // -----------------------------------------------------------------
   /**
    * set back_office_1.
    * @param back_office_1 the back_office_1 to set
    */
   public void setBack_office_1(final String back_office_1)
   {
      this.back_office_1.setValue(back_office_1);
   }

   /**
    * set back_office_2.
    * @param back_office_2 the back_office_2 to set
    */
   public void setBack_office_2(final String back_office_2)
   {
      this.back_office_2.setValue(back_office_2);
   }

   /**
    * set back_office_3.
    * @param back_office_3 the back_office_3 to set
    */
   public void setBack_office_3(final String back_office_3)
   {
      this.back_office_3.setValue(back_office_3);
   }

   /**
    * set back_office_4.
    * @param back_office_4 the back_office_4 to set
    */
   public void setBack_office_4(final String back_office_4)
   {
      this.back_office_4.setValue(back_office_4);
   }

   /**
    * set back_office_5.
    * @param back_office_5 the back_office_5 to set
    */
   public void setBack_office_5(final String back_office_5)
   {
      this.back_office_5.setValue(back_office_5);
   }

   /**
    * set back_office_6.
    * @param back_office_6 the back_office_6 to set
    */
   public void setBack_office_6(final String back_office_6)
   {
      this.back_office_6.setValue(back_office_6);
   }

   /**
    * set back_office_7.
    * @param back_office_7 the back_office_7 to set
    */
   public void setBack_office_7(final String back_office_7)
   {
      this.back_office_7.setValue(back_office_7);
   }

   /**
    * set back_office_8.
    * @param back_office_8 the back_office_8 to set
    */
   public void setBack_office_8(final String back_office_8)
   {
      this.back_office_8.setValue(back_office_8);
   }

   /**
    * set back_office_9.
    * @param back_office_9 the back_office_9 to set
    */
   public void setBack_office_9(final String back_office_9)
   {
      this.back_office_9.setValue(back_office_9);
   }

   /**
    * set bank_abbv_name.
    * @param newValue the value to set
    */
   public final void setBank(final String newValue)
   {
      this.bank_abbv_name.setValue(newValue);
   }

   /**
    * Set the bank identifier.
    * 
    * @param newValue bank identifier
    */
   public final void setBank_id(final Integer newValue)
   {
      this.bank_id.setValue(newValue);
   }

   /**
    * Set a back office type reference.
    * 
    * @param boTypeColumnName name of the back office type field for which set a value
    * @param reference reference to add to the matching field
    */
   public void setBOTypeRef(final String boTypeColumnName, final String reference)
   {
      // Unlike the getter, a null name throws NullPointerException here, since equalsIgnoreCase is
      // called on it; an unknown name changes nothing.
      if (boTypeColumnName.equalsIgnoreCase("BACK_OFFICE_1"))
      {
         this.setBack_office_1(reference);
      }
      else if (boTypeColumnName.equalsIgnoreCase("BACK_OFFICE_2"))
      {
         this.setBack_office_2(reference);
      }
      else if (boTypeColumnName.equalsIgnoreCase("BACK_OFFICE_3"))
      {
         this.setBack_office_3(reference);
      }
      else if (boTypeColumnName.equalsIgnoreCase("BACK_OFFICE_4"))
      {
         this.setBack_office_4(reference);
      }
      else if (boTypeColumnName.equalsIgnoreCase("BACK_OFFICE_5"))
      {
         this.setBack_office_5(reference);
      }
      else if (boTypeColumnName.equalsIgnoreCase("BACK_OFFICE_6"))
      {
         this.setBack_office_6(reference);
      }
      else if (boTypeColumnName.equalsIgnoreCase("BACK_OFFICE_7"))
      {
         this.setBack_office_7(reference);
      }
      else if (boTypeColumnName.equalsIgnoreCase("BACK_OFFICE_8"))
      {
         this.setBack_office_8(reference);
      }
      else if (boTypeColumnName.equalsIgnoreCase("BACK_OFFICE_9"))
      {
         this.setBack_office_9(reference);
      }
   }

   /**
    * set brch_code.
    * @param newValue the value to set
    */
   public final void setBrch_code(final String newValue)
   {
      this.brch_code.setValue(newValue);
   }

   /**
    * set customer_abbv_name.
    * @param newValue the value to set
    */
   public final void setCustomer_abbv_name(final String newValue)
   {
      this.customer_abbv_name.setValue(newValue);
   }

   /**
    * Set customer id value.
    * 
    * @param newValue customer identifier
    */
   public final void setCustomer_id(final Integer newValue)
   {
      this.customer_id.setValue(newValue);
   }

   /**
    * Sets default_reference.
    * @param defaultReference The default_reference to set.
    */
   public void setDefaultReference(final CodeField defaultReference)
   {
      default_reference = defaultReference;
   }

   /**
    * Set description.
    * @param newValue The description to set.
    */
   public final void setDescription(final String newValue)
   {
      this.description.setValue(newValue);
   }

   /**
    * set reference.
    * @param newValue the value to set
    */
   public final void setReference(final String newValue)
   {
      this.reference.setValue(newValue);
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#toExportedXML()
    */
   @Override
   public String toExportedXML()
   {
      final StringBuilder xmlString = new StringBuilder();
      xmlString.append("<reference_record>");
      // The parent's exported fields are wrapped in one reference_record element.
      xmlString.append(super.toExportedXML());
      xmlString.append("</reference_record>");
      return xmlString.toString();
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#toXML(java.lang.String)
    */
   @Override
   public String toXML(final String language)
   {

      final StringBuilder xmlString = new StringBuilder();
      // Every field found on this object is visited; values that are not BulkField instances, or
      // are null, are skipped.
      final Field[] myFields = BulkFields.getAllfields(this);

      try
      {
         BulkField field = null;
         for (int i = 0; i < myFields.length; i++)
         {
            if (myFields[i].get(this) instanceof BulkField)
            {
               field = (BulkField) myFields[i].get(this);
               if (field != null)
               {
                  // if field is reference, encrypt it.
                  if (!"reference".equals(field.getName().toLowerCase()))
                  {
                     // Other fields are renamed to their Java field name before writing, so the
                     // element name follows the declaration. The reference test above uses the
                     // field's name as set before this rename.
                     field.setName(myFields[i].getName());
                     xmlString.append(field.toXML(language));
                  }
                  else
                  {
                     // the reference value is written encrypted

                     xmlString.append("<").append(field.getName()).append(">");
                     // The element name comes from the field itself, while the value is read
                     // through getReference.
                     xmlString.append(Crypto.encrypt(getReference()));
                     xmlString.append("</").append(field.getName()).append(">");

                  }
               }
            }
         }
         // now add embedded object data
         if (this.getObjectData().getFieldsCollector() != null)
         {
            // Embedded object data is appended after the table fields, and only when it has a
            // fields collector.
            xmlString.append(this.getObjectData().toXML(language));
         }
      }
      catch (final Exception e)
      {
         throw new IllegalStateException("Unable to build XML representation of customer reference",
               new GTPException(null, "Unable to build XML representation of customer reference", e));
      }
      return xmlString.toString();
   }

   // -----------------------------------------------------------------
   // Private methods overriding parent class
   // -----------------------------------------------------------------
   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#hasObjectData()
    */
   @Override
   protected boolean hasObjectData()
   {
      // Always true, so object data, with its table GTP_CUST_REF_OBJECTDATA, is part of this
      // record.
      return true;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
    */
   @Override
   protected void initialize(final Map fromkeys) throws GTPException
   {
      // Loading goes through the database using references built from the key map given.
      retrieveFromDB(this.getReferences(fromkeys));
   }

   // -----------------------------------------------------------------------------
   // Class Attributes
   // -----------------------------------------------------------------------------
   // field representing the reference.
   private static final String REFERENCE_FIELD = "reference";

   /** Key field names. */
   private static final ArrayList keys = new ArrayList(Arrays.asList(new String [] {
         "bank_id", "customer_id", "reference"}));

   /**
    * Table fields.
    */
   public StringField brch_code = new StringField(5);
   /**
    * customer_id and bank_id are two of the three key columns listed in keys.
    */
   public IdField customer_id = new IdField(); // foreign key to a customer
   public IdField bank_id = new IdField(); // foreign key to a bank
   public StringField customer_abbv_name = new StringField(35);
   public StringField bank_abbv_name = new StringField(35);
   /**
    * Reference keeps up to 64 characters and is part of the key, together with bank_id and
    * customer_id.
    */
   public StringField reference = new StringField(64);
   public StringField description = new StringField(255);
   public StringField back_office_1 = new StringField(255);
   public StringField back_office_2 = new StringField(255);
   public StringField back_office_3 = new StringField(255);
   public StringField back_office_4 = new StringField(255);
   public StringField back_office_5 = new StringField(255);
   public StringField back_office_6 = new StringField(255);
   public StringField back_office_7 = new StringField(255);
   public StringField back_office_8 = new StringField(255);
   public StringField back_office_9 = new StringField(255);
   public CodeField default_reference = new CodeField("N034");
}

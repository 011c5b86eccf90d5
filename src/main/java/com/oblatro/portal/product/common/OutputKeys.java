/*
 * Describes one stored output in GTP_OUTPUT_KEYS, keyed by output_id alone. It holds branch and
 * company, a creation date, a file name, an instance name, type and sub-type codes, and five
 * general-purpose key strings. The generic BulkObject hooks are stubbed, leaving the class mostly
 * as a field container used through its getters and setters. Setters differ in how they store
 * values: brch_code, company_id and file_name copy the incoming value into the existing field
 * object, while the rest replace the field object with the one passed in.
 */
package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OutputKeys extends BulkObject
{


   /**
    * Sole key column reported by getKeys.
    */
   public IdField output_id = new IdField();

   /**
    * multi org/brch
    */
   public StringField brch_code = new StringField(5);

   public IdField company_id = new IdField();

   public DateField creation_dttm = new DateField();

   public StringField file_name = new StringField(255);

   public StringField gtp_instance = new StringField(30);

   /**
    * key_1 to key_5 are five free key slots with identical StringField(30) setup; nothing here
    * gives them a fixed meaning.
    */
   public StringField key_1 = new StringField(30);

   public StringField key_2 = new StringField(30);

   public StringField key_3 = new StringField(30);

   public StringField key_4 = new StringField(30);

   public StringField key_5 = new StringField(30);

   public StringField sub_type_code = new StringField(30);

   public StringField type_code = new StringField(30);

   public OutputKeys()
   {
      initAllFields();
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
    */
   @Override
   public String getAuditType()
   {
      return "01";
   }

   /**
    * @return the brch_code
    */
   public StringField getBrch_code()
   {
      return this.brch_code;
   }

   /**
    * @return the company_id
    */
   public IdField getCompany_id()
   {
      return this.company_id;
   }

   /**
    * @return the creation_dttm
    */
   public DateField getCreation_dttm()
   {
      return this.creation_dttm;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
    */
   @Override
   public String getDatabaseTableName()
   {
      return "GTP_OUTPUT_KEYS";
   }

   /**
    * @return the file_name
    */
   public StringField getFile_name()
   {
      return this.file_name;
   }

   /**
    * @return the gtp_instance
    */
   public StringField getGtp_instance()
   {
      return this.gtp_instance;
   }

   /**
    * @return the key_1
    */
   public StringField getKey_1()
   {
      return this.key_1;
   }

   /**
    * @return the key_2
    */
   public StringField getKey_2()
   {
      return this.key_2;
   }

   /**
    * @return the key_3
    */
   public StringField getKey_3()
   {
      return this.key_3;
   }

   /**
    * @return the key_4
    */
   public StringField getKey_4()
   {
      return this.key_4;
   }

   /**
    * @return the key_5
    */
   public StringField getKey_5()
   {
      return this.key_5;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
    */
   @Override
   public List getKeys()
   {
      final List arrayOfKeys = new ArrayList();
      arrayOfKeys.add("output_id");
      // A single-column key: each output id identifies at most one row.
      return arrayOfKeys;
   }

   /**
    * @return the output_id
    */
   public IdField getOutput_id()
   {
      return this.output_id;
   }

   /**
    * @return the sub_type_code
    */
   public StringField getSub_type_code()
   {
      return this.sub_type_code;
   }

   /**
    * @return the type_code
    */
   public StringField getType_code()
   {
      return this.type_code;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
    */
   @Override
   protected void initialize(final Map keys) throws GTPException
   {
      // not implemented
   }

   @Override
   public boolean isEmpty()
   {
      // Always false, whatever the fields hold; isValid below is likewise always false.
      return false;
   }


   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
    */
   @Override
   public boolean isValid()
   {
      return false;
   }

   /**
    * @param brch_code
    */
   public void setBrch_code(final StringField brch_code)
   {
      // Copies only the value, so the caller's field object stays separate from this instance's;
      // the same holds for setCompany_id and setFile_name.
      this.brch_code.setValue(brch_code.getValue());
   }

   /**
    * @param company_id
    */
   public void setCompany_id(final IdField company_id)
   {
      this.company_id.setValue(company_id.getValue());
   }

   /**
    * @param creation_dttm
    */
   public void setCreation_dttm(final DateField creation_dttm)
   {
      // Stores the given object itself, so later changes through the caller's reference show up
      // here; the remaining setters behave the same way.
      this.creation_dttm = creation_dttm;
   }

   /**
    * @param file_name the file_name to set
    */
   public void setFile_name(final StringField file_name)
   {
      this.file_name.setValue(file_name.getValue());
   }

   /**
    * @param gtp_instance
    */
   public void setGtp_instance(final StringField gtp_instance)
   {
      this.gtp_instance = gtp_instance;
   }

   /**
    * @param key_1
    */
   public void setKey_1(final StringField key_1)
   {
      this.key_1 = key_1;
   }

   /**
    * @param key_2
    */
   public void setKey_2(final StringField key_2)
   {
      this.key_2 = key_2;
   }

   /**
    * @param key_3
    */
   public void setKey_3(final StringField key_3)
   {
      this.key_3 = key_3;
   }

   /**
    * @param key_4
    */
   public void setKey_4(final StringField key_4)
   {
      this.key_4 = key_4;
   }

   /**
    * @param key_5
    */
   public void setKey_5(final StringField key_5)
   {
      this.key_5 = key_5;
   }

   /**
    * @param output_id
    */
   public void setOutput_id(final IdField output_id)
   {
      // Replacing output_id swaps the key field object, so the caller and this instance then share
      // the key value holder.
      this.output_id = output_id;
   }

   /**
    * @param sub_type_code
    */
   public void setSub_type_code(final StringField sub_type_code)
   {
      this.sub_type_code = sub_type_code;
   }

   /**
    * @param type_code
    */
   public void setType_code(final StringField type_code)
   {
      this.type_code = type_code;
   }

}

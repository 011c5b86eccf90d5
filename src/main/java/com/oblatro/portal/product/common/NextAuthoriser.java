/*
 * Holds one pending authoriser entry of a product transaction, stored in
 * GTP_PRODUCT_AUTHORISER_TNX and keyed by transaction id, reference id and role alias. Besides the
 * inherited key fields, it records the product code, the role alias, the users who already
 * authorised and a main bank value. A copy constructor duplicates those values, and
 * retrieveNextAuthorisersFromTnx loads a row by the same three keys that getKeys reports.
 */
package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

public class NextAuthoriser extends TransactionElementProduct
{
   /**
    * Product code.
    */
   public StringField product_code = new CodeField("N001");

   /**
    * Role alias.  Normally a code but can be any description entered at transaction input
    */
   public StringField role_alias = new StringField(20);

   /**
    * Previously authorised by entities role/user/company etc
    */
   public StringField previous_users = new StringField(254);

   /**
    * outstanding authorisers at the main bank/host/corporate level
    */
   public StringField main_bank=new StringField(35);
   
   
   /**
    * ctl_dttm takes no part in isEmpty, isValid or the copy constructor.
    */
   public TimeField ctl_dttm=new TimeField();

   
   public NextAuthoriser()
   {
      initAllFields();
   }

   /**
    * Copies the key and authoriser values of another instance.
    */
   public NextAuthoriser(final NextAuthoriser obj)
   {
      // Values are copied into this instance's own field objects through setValue, so no field
      // object is shared with obj. ctl_dttm is not copied.
      this.getRef_id().setValue(obj.getRef_id().getValue());
      this.getTnx_id().setValue(obj.getTnx_id().getValue());
      this.getProduct_code().setValue(obj.getProduct_code().getValue());
      this.getCompany_id().setValue(obj.getCompany_id().getValue());
      this.getBrch_code().setValue(obj.getBrch_code().getValue());
      this.getProduct_code().setValue(obj.getProduct_code().getValue());
      this.getRole_alias().setValue(obj.getRole_alias().getValue());
      this.getPrevious_users().setValue(obj.getPrevious_users().getValue());
      this.getMain_bank().setValue(obj.getMain_bank().getValue());
   }

   /**
 * @return the ctl_dttm
 */
   public TimeField getCtl_dttm() {
	return ctl_dttm;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
    */
   @Override
   public String getDatabaseTableName()
   {
      return "GTP_PRODUCT_AUTHORISER_TNX";
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
    */
   @Override
   public List getKeys()
   {
      // Composite key: one row per transaction, reference and role alias, the same columns
      // retrieveNextAuthorisersFromTnx filters on.
      final ArrayList arrayOfKeys = new ArrayList();
      arrayOfKeys.add("tnx_id");
      arrayOfKeys.add("ref_id");
      arrayOfKeys.add("role_alias");
      return arrayOfKeys;
   }

   /**
    * @return the main_bank
    */
   public StringField getMain_bank() {
	return main_bank;
    }

   /**
    * @return the previous_users
    */
   public StringField getPrevious_users()
   {
      return this.previous_users;
   }

   /**
    * @return the product_code
    */
   public StringField getProduct_code()
   {
      return this.product_code;
   }

   /**
    * @return the role_alias
    */
   public StringField getRole_alias()
   {
      return this.role_alias;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.product.common.util.TransactionElementProduct#isEmpty()
    */
   @Override
   public boolean isEmpty()
   {
      // previous_users and ctl_dttm are ignored, so an entry holding only those still counts as
      // empty.
      if ((brch_code.isNull())
         && (company_id.isNull())
         && (ref_id.isNull())
         && (product_code.isNull())
         && (tnx_id.isNull())
         && (role_alias.isNull())
         && (main_bank.isNull()))
      {
         return true;
      }
      return false;
   }

   /**
    * @return boolean
    */
   @Override
   public boolean isValid()
   {

      // company_id, previous_users and ctl_dttm are not required for a valid entry.
      return !(brch_code.isNull())
         && !(ref_id.isNull())
         && !(product_code.isNull())
         && !(tnx_id.isNull())
         && !(role_alias.isNull())
         && !(main_bank.isNull());
   }

   /**
    * @param ref_id
    * @param tnx_id
    * @param role_alias
    * @throws GTPException
    */

   public void retrieveNextAuthorisersFromTnx(
      final String ref_id,
      final String tnx_id,
      final String role_alias) throws GTPException
   {
      final BulkReferencesSet keys = new BulkReferencesSet();
      keys.add(new BulkReference("ref_id", ref_id));
      keys.add(new BulkReference("tnx_id", tnx_id));
      keys.add(new BulkReference("role_alias", role_alias));

      // Fills this instance's fields from the matching row through the inherited retrieveFromDB.
      retrieveFromDB(keys);
   }
   
   /**
 * @param ctl_dttm the ctl_dttm to set
 */
	public void setCtl_dttm(TimeField ctl_dttm) {
		this.ctl_dttm = ctl_dttm;
	}

   /**
    * @param main_bank the main_bank to set
    */
   public void setMain_bank(final StringField main_bank) {
	this.main_bank = main_bank;
	}
   /**
    * @param previous_users
    */
   public void setPrevious_users(final StringField previous_users)
   {
      // Unlike the copy constructor, the setters store the given field object itself, so caller
      // and this instance then share it.
      this.previous_users = previous_users;
   }

   /**
    * @param product_code
    */
   public void setProduct_code(final StringField product_code)
   {
      this.product_code = product_code;
   }

   /**
    * @param role_alias
    */
   public void setRole_alias(final StringField role_alias)
   {
      this.role_alias = role_alias;
   }
}

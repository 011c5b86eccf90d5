package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.turbine.util.RunData;

/**
 * <b> Front Base class which define Common Product Structure</b><br>
 * <p>
 * A Product is a structure where data not either free nor typed. It consists in a
 * constant list of Modelised Fields.<br>
 * 
 */
public abstract class TransactionProduct extends Product
{

   /**
    * Transaction id.
    */
   public TransactionIdField            tnx_id                         = new TransactionIdField();

   /**
    * Transaction type code.
    */
   public CodeField                     tnx_type_code                  = new CodeField(
         "N002");

   /**
    * Subtransaction type code.
    */
   public CodeField                     sub_tnx_type_code              = new CodeField(
         "N003");

   /**
    * Transcation status code.
    */
   public CodeField                     tnx_stat_code                  = new CodeField(
         "N004");

   /**
    * SubTranscation status code.
    */
   public CodeField                     sub_tnx_stat_code              = new CodeField(
         "N015");

   /**
    * Back-Office Transaction id.
    */
   public StringField                   bo_tnx_id                      = new StringField(64);

   /**
    * BulkTransaction in put user id.
    */
   public IdField                       inp_user_id                    = new IdField();

   /**
    * release date time.
    */
   public TimeField                     release_dttm                   = new TimeField();

   /**
    * Released user id.
    */
   public IdField                       release_user_id                = new IdField();

   /**
    * BackOffice Released user id.
    */
   public IdField                       bo_release_user_id             = new IdField();

   /**
    * Backoffice Release date time.
    */
   public TimeField                     bo_release_dttm                = new TimeField();

   /**
    * Transaction input date time.
    */
   public TimeField                     inp_dttm                       = new TimeField();

   /**
    * Backoffice input user id.
    */
   public IdField                       bo_inp_user_id                 = new IdField();

   /**
    * Back Office input date time.
    */
   public TimeField                     bo_inp_dttm                    = new TimeField();

   /**
    * Transaction value date.
    */
   public DateField                     tnx_val_date                   = new DateField();

   /**
    * Transaction currency code.
    */
   public CurrencyField                 tnx_cur_code                   = new CurrencyField();

   /**
    * Transaction amount.
    */
   public AmountField                   tnx_amt                        = new AmountField(
         "tnx_cur_code");

   /**
    * Action request code.
    */
   public CodeField                     action_req_code                = new CodeField(
         "N042");

   /**
    * Master Version.
    */
   public IntegerField            dest_master_version                 = new IntegerField();

   /**
    * bulk transaction id.
    */
   public StringField                   bulk_tnx_id                    = new StringField(20);

   /**
    * batch id.
    */
   public IdField                       batch_id                       = new IdField();

   /**
    * @return the next amendment number for this reference.
    * @throws GTPException if error occurs during the process.
    */
   public final Integer generateAmd_no() throws GTPException
   {
      // A ref_id is required because the query below selects on it.
      if (getRef_id() == null)
      {
         throw new GTPException(null, "Generate Amendment Number, Error, no ref_id:");
      }
      Connection con = null;
      ResultSet rset = null;
      PreparedStatement pstmt = null;
      List<Object> bindValues = new ArrayList<Object>();
      StringBuilder query = new StringBuilder();
      int currentAmdNo;
      query.append("select max(amd_no) from ");
      query.append(getDatabaseTableName());
      query.append(" where ");
      query.append("ref_id= ? ");
      bindValues.add(getRef_id().toString());
      // Rows with prod_stat_code "01" or "18" are left out of the maximum. The explicit "is null"
      // test keeps rows with no status, because NOT IN alone would drop them under SQL null rules.
      query.append(" and (prod_stat_code not in ( ? , ? ) or prod_stat_code is null)");
      bindValues.add("01");
      bindValues.add("18");

      try
      {
         con = PoolBrokerService.getConnection();
         pstmt = con.prepareStatement(query.toString());
         Utils.bindValueToPreparedStatement(pstmt, bindValues);
         rset = pstmt.executeQuery();
         // An aggregate query always returns exactly one row, so next() is not tested. The value
         // is null when no row matches.
         rset.next();

         // SQL NULL (no earlier amendment) counts as 0. For example, amendments 0 to 3 give 4, and
         // no matching rows give 1.
         if (rset.getString(1) != null)
         {

            currentAmdNo = rset.getInt(1);
         }
         else
         {
            currentAmdNo = 0;
         }
         rset.close();
         pstmt.close();
         rset = null;
         pstmt = null;
         PoolBrokerService.releaseConnection(con);
         // The result is only computed, not reserved. Two callers reading the same maximum get the
         // same number.
         return new Integer(currentAmdNo + 1);
      }
      catch (SQLException sqle)
      {

         try
         {
            if (rset != null)
            {
               rset.close();
            }
            if (pstmt != null)
            {
               pstmt.close();
            }
            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception e)
         {
            new GTPException(null, e.toString(), e);
         }
         throw new GTPException(null, new StringBuilder("Generate Amendment Number, ref_id = ")
               .append(ref_id.getValue()).toString(), sqle);

      }
      catch (Exception e)
      {

         try
         {
            if (rset != null)
            {
               rset.close();
            }
            if (pstmt != null)
            {
               pstmt.close();
            }
            PoolBrokerService.releaseConnection(con);

         }
         catch (Exception ee)
         {
            new GTPException(null, ee.toString(), ee);
         }
         throw new GTPException(null, new StringBuilder("Generate Amendment Number, ref_id = ")
               .append(ref_id.getValue()).toString(), e);
      }
      finally
      {
         try
         {
            if (pstmt != null)
            {
               try
               {
                  pstmt.close();
               }
               catch (Exception e)
               {
                  new GTPException("", e);
               }
            }
            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception e)
         {
            new GTPException("", e);
         }

      }
   }

   /**
    * @return action_req_code.
    */
   public StringField getAction_req_code()
   {
      return action_req_code;
   }

   /**
    * @return batch_id.
    */
   public IdField getBatch_id()
   {
      return batch_id;
   }

   /**
    * @return bo_inp_dttm.
    */
   public TimeField getBo_inp_dttm()
   {
      return bo_inp_dttm;
   }

   /**
    * @return bo_inp_user_id.
    */
   public IdField getBo_inp_user_id()
   {
      return bo_inp_user_id;
   }

   /**
    * @return the bo_release_dttm.
    */
   public TimeField getBo_release_dttm()
   {
      return bo_release_dttm;
   }

   /**
    * @return the bo_release_user_id.
    */
   public IdField getBo_release_user_id()
   {
      return bo_release_user_id;
   }

   /**
    * @return bo_tnx_id.
    */
   public StringField getBo_tnx_id()
   {
      return bo_tnx_id;
   }

   /**
    * @return bulk_tnx_id.
    */
   public StringField getBulk_tnx_id()
   {
      return bulk_tnx_id;
   }

   /**
    * @return the dest_master_version.
    */
   public IntegerField getDest_master_version()
   {
      return dest_master_version;
   }

   /**
    * @return dest_version.
    */
   public IntegerField getDest_version()
   {
      // This returns the same field object as getDest_master_version.
      return dest_master_version;
   }

   /**
    * @return inp_dttm.
    */
   public TimeField getInp_dttm()
   {
      return inp_dttm;
   }

   /**
    * @return inp_user_id.
    */
   public IdField getInp_user_id()
   {
      return inp_user_id;
   }

   /**
    * @return the keys list.
    */
   @Override
   public List getKeys()
   {
      List arrayOfKeys = new ArrayList();
      // The keys are returned in this order: tnx_id first, then ref_id.
      arrayOfKeys.add("tnx_id");
      arrayOfKeys.add("ref_id");
      return arrayOfKeys;
   }

   /**
    * @return null.
    */
   public CodeField getProductTypeCode()
   {
      // This always returns null here, so callers must handle a null result.
      return null;
   }

   /**
    * @return the release_dttm.
    */
   public TimeField getRelease_dttm()
   {
      return release_dttm;
   }

   /**
    * @return the release_user_id.
    */
   public IdField getRelease_user_id()
   {
      return release_user_id;
   }

   /**
    * @return a sorted collection of String. This contains all fields to be kept secured.
    */
   @Override
   public SortedSet getSecuredFields(boolean isBank)
   {
      TreeSet t = new TreeSet();
      // Should be secured everywhere.
      t.add("ref_id");
      t.add("tnx_id");
      // company_id is secured only on the non-bank side. ref_id and tnx_id are secured in both
      // cases.
      if (!isBank)
         t.add("company_id");
      return t;
   }

   /**
    * @return sub_tnx_stat_code.
    */
   public StringField getSub_tnx_stat_code()
   {
      return sub_tnx_stat_code;
   }

   /**
    * @return the sub_tnx_type_code.
    */
   public CodeField getSub_tnx_type_code()
   {
      return sub_tnx_type_code;
   }

   /**
    * @return the tnx_amt.
    */
   public AmountField getTnx_amt()
   {
      return tnx_amt;
   }

   /**
    * @return the tnx_cur_code.
    */
   public CurrencyField getTnx_cur_code()
   {
      return tnx_cur_code;
   }

   /**
    * @return the tnx_id.
    */
   public TransactionIdField getTnx_id()
   {
      return tnx_id;
   }

   /**
    * @return tnx_stat_code.
    */
   public StringField getTnx_stat_code()
   {
      return tnx_stat_code;
   }

   /**
    * @return the tnx_type_code.
    */
   public StringField getTnx_type_code()
   {
      return tnx_type_code;
   }

   /**
    * @return the tnx_val_date.
    */
   public DateField getTnx_val_date()
   {
      return tnx_val_date;
   }

   /**
    * Unique Keys, for each product.
    * 
    * @return true if all keys are null.
    */
   @Override
   public final boolean isEmpty()
   {
      // Empty means all four of branch, company, reference and transaction id are null. A single
      // value makes the object non-empty.
      if (brch_code.isNull() && company_id.isNull() && ref_id.isNull() && tnx_id.isNull())
         return true;
      else
         return false;
   }

   /**
    * Unique Keys, for each product.
    * 
    * @return false if one of keys is null.
    */
   @Override
   public final boolean isValid()
   {
      // This set of keys is not the same as isEmpty's: product_code is required and company_id is
      // not. An object can therefore be neither empty nor valid.
      return !(brch_code.isNull() || ref_id.isNull() || tnx_id.isNull() || product_code.isNull());
   }

   /**
    * @return the last Accepted Transaction id if this product object.
    * @throws GTPException if an error is met.
    */
   public final String lastAcceptedTnx() throws GTPException
   {
      Connection con = null;
      PreparedStatement pstmt = null;
      List<Object> bindValues = new ArrayList<Object>();
      ResultSet rset = null;
      StringBuilder mdlStatement = null;
      String previousTnxId = null;
      try
      {
         // Select the latest accepted transaction ID, ordered by back-office release date
         mdlStatement = new StringBuilder();
         mdlStatement.append("select tnx_id");
         mdlStatement.append(" from ");
         mdlStatement.append(getDatabaseTableName());
         mdlStatement.append(" where ");
         mdlStatement.append(" ref_id= ? ");
         bindValues.add(getRef_id().toString());
         mdlStatement.append(" and tnx_stat_code = ? ");
         bindValues.add("04");
         // Unlike generateAmd_no there is no "is null" test here, so rows whose prod_stat_code is
         // null never match.
         mdlStatement.append(" and prod_stat_code not in ( ? , ? )");
         bindValues.add("01");
         bindValues.add("18");
         // Newest back-office release first, so the first row is the latest accepted transaction.
         mdlStatement.append(" order by bo_release_dttm desc");
         con = PoolBrokerService.getConnection();
         pstmt = con.prepareStatement(mdlStatement.toString());
         Utils.bindValueToPreparedStatement(pstmt, bindValues);
         rset = pstmt.executeQuery();
         // With no matching row the method returns null.
         if (rset.next())
         {
            previousTnxId = rset.getString(1);
         }
      }
      catch (Exception e)
      {
         // A null ref_id makes getRef_id().toString() throw inside the try block, and that
         // surfaces as this GTPException.
         throw new GTPException(null, new StringBuilder(
               "Product Object Last Accepted : ").append(getRef_id()).append("/").append(getTnx_id())
               .toString());
      }
      finally
      {
         if (pstmt != null)
         {
            try
            {
               pstmt.close();
            }
            catch (Exception exc)
            {
               GTPException.log("Error in closing resource", exc);
            }
         }
         try
         {
            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception exc)
         {
            GTPException.log("Error in closing resource", exc);
         }
      }
      return previousTnxId;

   }

   /**
    * @return the previous Accepted Transaction id if this product object. Returns the Latest
    *         assumed accepted if release DTTM not set (for bulk transaction).
    * @throws GTPException if an error is met.
    */
   public final String previousAcceptedTnx() throws GTPException
   {

      // If Release DTTM not set, then return last accepted.
      if (getBo_release_dttm() == null || getBo_release_dttm().isNull())
         return lastAcceptedTnx();

      Connection con = null;
      PreparedStatement pstmt = null;
      List<Object> bindValues = new ArrayList<Object>();
      ResultSet rset = null;
      StringBuilder mdlStatement = null;
      String previousTnxId = null;
      try
      {
         con = PoolBrokerService.getConnection();
         mdlStatement = new StringBuilder();
         // The strict "<" leaves out this transaction itself and any row released at exactly the
         // same time. Only strictly earlier accepted transactions can match.
         mdlStatement.append("select tnx_id").append(" from ").append(getDatabaseTableName()).append(" where ")
               .append(" ref_id = ? and tnx_stat_code = ? and prod_stat_code not in ( ? , ? )")
               .append(" and bo_release_dttm < ? ")
               .append(" order by bo_release_dttm desc");
         bindValues.add(getRef_id().toString());
         bindValues.add("04");
         bindValues.add("01");
         bindValues.add("18");
         // The bo_release_dttm field can be replaced, or set to null, by its setter. That is why
         // the check above tests both the field reference and its value before this is read.
         bindValues.add(getBo_release_dttm().getValue());
         pstmt = con.prepareStatement(mdlStatement.toString());
         Utils.bindValueToPreparedStatement(pstmt, bindValues);
         rset = pstmt.executeQuery();
         if (rset.next())
         {
            previousTnxId = rset.getString(1);
         }
      }
      catch (Exception e)
      {
         throw new GTPException(null, new StringBuilder(
               "Product Object Previous Accepted : ").append(getRef_id()).append("/").append(getTnx_id())
               .toString(), e);
      }
      finally
      {
         if (pstmt != null)
         {
            try
            {
               pstmt.close();
            }
            catch (Exception exc)
            {
               GTPException.log("Error in closing resource", exc);
            }
         }
         try
         {
            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception exc)
         {
            GTPException.log("Error in closing resource", exc);
         }
      }
      return previousTnxId;
   }

   /**
    * This will fetch Product and its associated from the underlying DataBase. it abstracts classic
    * connection managements and query building.
    * 
    * @param refId is the Reference id, the key for associated product.
    * @param tnxId is the transaction Id who has to be fetched. 
    * @throws GTPException if error is met.
    */
   public final void retrieveFromTnx(String refId, String tnxId) throws GTPException
   {

      BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
      bulkreferenceSet.add(new BulkReference("ref_id", refId));
      bulkreferenceSet.add(new BulkReference("tnx_id", tnxId));
      // The result of retrieveFromDB is ignored. Unlike initialize, there is no fallback to the
      // master when nothing is found.
      retrieveFromDB(bulkreferenceSet);

   }

   /**
    * Modify action_req_code value.
    * 
    * @param action_req_code wanted
    */
   public void setAction_req_code(CodeField action_req_code)
   {
      // This setter replaces the field object, so this product and the caller then share one
      // CodeField. The StringField overload below copies only the value.
      this.action_req_code = action_req_code;
   }

   /**
    * Modify action_req_code value.
    * 
    * @param newAction_req_code
    */
   public final void setAction_req_code(StringField newAction_req_code)
   {
      // Only the value is copied. The existing CodeField instance is kept along with its code
      // table.
      action_req_code.setValue(newAction_req_code.getValue());
   }

   /**
    * Modify batch_id value.
    * 
    * @param batch_id
    */
   public void setBatch_id(IdField batch_id)
   {
      this.batch_id = batch_id;
   }

   /**
    * Modify bo_inp_dttm value.
    * 
    * @param newBo_inp_dttm
    */
   public final void setBo_inp_dttm(TimeField newBo_inp_dttm)
   {
      bo_inp_dttm.setValue(newBo_inp_dttm.getValue());
   }

   /**
    * Modify bo_inp_user_id value.
    * 
    * @param newBo_inp_user_id
    */
   public final void setBo_inp_user_id(IdField newBo_inp_user_id)
   {
      bo_inp_user_id.setValue(newBo_inp_user_id.getValue());
   }

   /**
    * Modify bo_release_dttm value.
    * 
    * @param bo_release_dttm (to use in the DB).
    */
   public void setBo_release_dttm(TimeField bo_release_dttm)
   {
      // The field object is replaced, so a null argument leaves bo_release_dttm null.
      // previousAcceptedTnx allows for this case.
      this.bo_release_dttm = bo_release_dttm;
   }

   /**
    * Modify bo_release_user_id value.
    * 
    * @param bo_release_user_id (to use in the DB).
    */
   public void setBo_release_user_id(IdField bo_release_user_id)
   {
      this.bo_release_user_id = bo_release_user_id;
   }

   /**
    * Modify bo_tnx_id value.
    * 
    * @param bo_tnx_id (to use in the DB).
    */
   public void setBo_tnx_id(StringField bo_tnx_id)
   {
      this.bo_tnx_id = bo_tnx_id;
   }

   /**
    * Modify bulk_tnx_id value.
    * 
    * @param bulk_tnx_id (to use in the DB).
    */
   public void setBulk_tnx_id(StringField bulk_tnx_id)
   {
      this.bulk_tnx_id = bulk_tnx_id;
   }

   /**
    * Modify dest_master_version value.
    * 
    * @param dest_master_version (to use in the DB).
    */
   public void setDest_master_version(IntegerField dest_master_version)
   {
      this.dest_master_version = dest_master_version;
   }

   /**
    * Modify dest_version value.
    * 
    * @param newDest_version value.
    */
   public final void setDest_version(IntegerField newDest_version)
   {
      // This writes into dest_master_version, the same field that getDest_version returns.
      dest_master_version.setValue(newDest_version.getValue());
   }

   /**
    * Modify inp_dttm value.
    * 
    * @param newInp_dttm value.
    */
   public final void setInp_dttm(TimeField newInp_dttm)
   {
      inp_dttm.setValue(newInp_dttm.getValue());
   }

   /**
    * Modify inp_user_id value.
    * 
    * @param newInp_user_id value.
    */
   public final void setInp_user_id(IdField newInp_user_id)
   {
      inp_user_id.setValue(newInp_user_id.getValue());
   }

   /**
    * Modify release_dttm value.
    * 
    * @param release_dttm (to use in the DB).
    */
   public void setRelease_dttm(TimeField release_dttm)
   {
      this.release_dttm = release_dttm;
   }

   /**
    * Modify release_user_id value.
    * 
    * @param release_user_id (to use in the DB).
    */
   public void setRelease_user_id(IdField release_user_id)
   {
      this.release_user_id = release_user_id;
   }

   /**
    * Modify sub_tnx_stat_code value.
    * 
    * @param sub_tnx_stat_code (to use in the DB).
    */
   public void setSub_tnx_stat_code(CodeField sub_tnx_stat_code)
   {
      this.sub_tnx_stat_code = sub_tnx_stat_code;
   }

   /**
    * Modify sub_tnx_type_code value.
    * 
    * @param sub_tnx_type_code (to use in the DB).
    */
   public void setSub_tnx_type_code(CodeField sub_tnx_type_code)
   {
      this.sub_tnx_type_code = sub_tnx_type_code;
   }

   /**
    * Modify tnx_amt value.
    * 
    * @param newTnx_amt value.
    */
   public final void setTnx_amt(AmountField newTnx_amt)
   {
      // Only the value is copied, so the existing tnx_amt stays linked to the currency field it
      // was built with.
      tnx_amt.setValue(newTnx_amt.getValue());
   }

   /**
    * Modify tnx_cur_code value.
    * 
    * @param newTnx_cur_code value.
    */
   public final void setTnx_cur_code(CurrencyField newTnx_cur_code)
   {
      tnx_cur_code.setValue(newTnx_cur_code.getValue());
   }

   /**
    * Modify tnx_id value.
    * 
    * @param newTnx_id value.
    */
   public final void setTnx_id(TransactionIdField newTnx_id)
   {
      tnx_id.setValue(newTnx_id.getValue());
   }

   /**
    * Modify tnx_stat_code value.
    * 
    * @param tnx_stat_code (to use in the DB).
    */
   public void setTnx_stat_code(CodeField tnx_stat_code)
   {
      this.tnx_stat_code = tnx_stat_code;
   }

   /**
    * Modify tnx_type_code value.
    * 
    * @param tnx_type_code (to use in the DB).
    */
   public void setTnx_type_code(CodeField tnx_type_code)
   {
      this.tnx_type_code = tnx_type_code;
   }

   /**
    * Modify tnx_val_date value.
    * 
    * @param newTnx_val_date value.
    */
   public final void setTnx_val_date(DateField newTnx_val_date)
   {
      tnx_val_date.setValue(newTnx_val_date.getValue());
   }

   /**
    * This will fetch Product and its associated from the underlying DataBase. it abstracts classic
    * connection managements and query building.
    * 
    * @param keys is the key collection used to request the database. 
    * @throws GTPException if error is met.
    */
   @Override
   protected final void initialize(Map keys) throws GTPException
   {
      boolean masterFound;
      Class currentClass;
      MasterProduct masterProduct; // reference.

      BulkReferencesSet set = getReferences(keys);
      // If no transaction row matches the keys, the master product with the same keys is loaded to
      // fill this object.
      if (!retrieveFromDB(set))
      {
         // Building theMaster.
         currentClass = this.getClass();
         // The master type is chosen from the runtime class, so each subclass gets its own
         // matching master.
         masterProduct = ProductFactory.newMasterProduct(currentClass);
         masterFound = masterProduct.retrieveFromDB(masterProduct.getReferences(keys));
         // When neither the transaction nor the master is found, the object keeps whatever values
         // it already had.
         if (masterFound)
            completeWith(masterProduct);
      }

   }

   /**
    * This method should be used to perform the creation of the Product. It handles the fact of
    * producing a default Transaction and linked Sub-Object.
    * 
    * @param request
    * @param mode is the transaction mode.
    * @throws GTPException if a error occurs.
    */
   public abstract void defaultValues(RunData request, String mode) throws GTPException;
}

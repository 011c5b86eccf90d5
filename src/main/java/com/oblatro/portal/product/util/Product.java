/*
 * Holds the bulk fields shared by every product record (branch, references, company, status and
 * product codes, application date, version) and declares the accessors each concrete product must
 * supply for amounts, currency, account and correspondents. Products are ordered, compared and
 * hashed by their ref_id value. getAllTnxId reads the transaction table that ProductFactory picks
 * from product_code, filtered by ref_id, so both must be set before calling it. fillWith uses
 * reflection to copy the listed non-null fields of another BulkObject into fields here that are
 * still null, then merges that object's ObjectData entries and takes ownership of them.
 */
package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.SortedSet;

public abstract class Product extends BulkObject implements Comparable<Product>
{
   public StringField brch_code = new StringField(5);
   public ReferenceIdField ref_id = new ReferenceIdField();
   public StringField bo_ref_id = new StringField(DefaultResourceProvider.BO_REFERENCE_LENGTH_PRODUCT);
   public StringField cust_ref_id = new StringField(70);
   public IdField company_id = new IdField();
   public StringField entity = new StringField(35);
   /**
    * The maximum length is read from a resource each time a product is built; Integer.parseInt
    * throws NumberFormatException if that resource is not an integer.
    */
   public StringField company_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME")));
   public CodeField prod_stat_code = new CodeField("N005");
   public CodeField product_code = new CodeField("N001");
   public DateField appl_date = new DateField();
   public IntegerField master_version = new IntegerField();
   public CodeField sub_product_code = new CodeField("N047");
   public ReferenceIdField bulk_ref_id = new ReferenceIdField();
   
   // For internal use only - to indicate if there are 
   // attachments for this object.
   private Boolean AttachmentsAvailable = Boolean.TRUE; 

   /**
    * Orders products by ref_id value. When either product's ref_id value is null, the two are
    * treated as equal.
    */
   @Override
	public int compareTo(Product otherProduct)
	{
    if(ref_id.getValue() != null && otherProduct.getRef_id().getValue() != null){
		return ref_id.getValue().compareTo(otherProduct.getRef_id().getValue());
    }else{
    	return 0;
    }
	}

   @Override
	public boolean equals(Object object)
	{
		// Both objects must have the same runtime class, so two different subclasses with the same
		// ref_id are never equal. Past that check, equality follows compareTo, so two same-class
		// products where either ref_id is null count as equal.
		if (this.getClass() != object.getClass())
         return false;

		if (this.compareTo((Product) object) == 0)
         return true;
      else
         return false;
	}
   
   public abstract StringField getAccount();

   public abstract String getAccountName();

   /*
    * Returns the ids of all transactions stored for this product's
    * reference, ordered by transaction id.
    */
   public final List getAllTnxId() throws GTPException
   {
   	Connection con = null;
   	PreparedStatement pstmt = null;
   	ResultSet rset = null;
   	ArrayList allTnxId = new ArrayList();

   	try
   	{
   		StringBuilder query = new StringBuilder();
   		List bindVariable = new ArrayList();

   		// The query reads "select tnx_id from <table> where ref_id= ? order by 1", which sorts by
   		// tnx_id, the only selected column. ref_id is bound as a parameter.
   		query.append("select tnx_id");
   		query.append(" from ");
   		// The table name is resolved from product_code and written into the text, because JDBC
   		// cannot bind a table name.
   		query.append(ProductFactory.getTransactionTableName(getProduct_code().getValue()));
   		query.append(" where ");
   		query.append(" ref_id= ? ");
   		bindVariable.add(getRef_id().getValue());
   		query.append(" order by 1");
   		con = PoolBrokerService.getConnection();
   		pstmt = con.prepareStatement(query.toString());
   		Utils.bindValueToPreparedStatement(pstmt, bindVariable);

   		rset = pstmt.executeQuery();

   		while (rset.next())
   		{
   			// Each id is read as a String, whatever the column type.
   			allTnxId.add(rset.getString(1));
   		}
   		return allTnxId;
   	} catch (Exception e)
   	{
   		// Any failure here, including getting the connection, is wrapped in a GTPException that
   		// names the ref_id.
   		throw new GTPException(null, "Product File, retrieve all tnx_id for : " + getRef_id(), e);
   	} finally
   	{
   		// The statement is closed before the connection goes back to the pool. Errors while
   		// closing are only logged, so they cannot replace the returned list or the exception
   		// already being thrown.
   		if (pstmt != null)
   		{
   			try
   			{
   				pstmt.close();
   			} catch (Exception exc)
   			{
   				GTPException.log("Error in closing resource", exc);
   			}
   		}
   		try
   		{
   			PoolBrokerService.releaseConnection(con);
   		} catch (Exception exc)
   		{
   			GTPException.log("Error in closing resource", exc);
   		}
   	}
   }

   public abstract AmountField getAmt();

   public abstract String getAmtName();

   /**
    * By default there is no original XML. This returns null unless a subclass overrides it.
    */
   public XMLTextField getOriginal_xml()
   {
      return null;
   }

   public DateField getAppl_date()
   {
      return appl_date;
   }

   @Override
   public String getAuditType()
   {
      // Fixed audit type code used for every product unless a subclass overrides it.
      return "01";
   }

   public StringField getBo_ref_id()
   {
      return bo_ref_id;
   }
   
   public StringField getBrch_code()
   {
      return brch_code;
   }

   public StringField getBulk_ref_id()
   {
      return bulk_ref_id;
   }

   public IdField getCompany_id()
   {
      return company_id;
   }

   public StringField getCompany_name()
   {
      return company_name;
   }
   public abstract String getCounterparty_f_abbv_name();

   public abstract String getCounterparty_f_name();

   public abstract CurrencyField getCur_code();

   public abstract String getCurCodeName();

   public StringField getCust_ref_id()
   {
      return cust_ref_id;
   }

   public abstract String getCustomer_f_name();

   public StringField getEntity(){
      return entity;
   }
   
   public abstract AmountField getLiab_amt();

   public abstract String getLiabAmtName();
   
   public IntegerField getMaster_version()
   {
      return master_version;
   }
   
   public abstract AmountField getOutstanding_amt();

   public CodeField getProd_stat_code()
   {
   	return prod_stat_code;
   }
   
   public CodeField getProduct_code()
   {
   	return product_code;
   }
   
  /**
   * Null by default. Only subclasses that carry a tolerance percentage return a field.
   */
  public IntegerField getPstv_tol_pct()
  {
  	
  	return null;
  }
  
  /**
   * Null by default, like getPstv_tol_pct.
   */
  public CodeField getMax_cr_desc_code()
  {
  	
  	return null;
  }
  
	public abstract Correspondent getReceiver();

   public ReferenceIdField getRef_id()
   {
      return ref_id;   
   }
   
   public abstract SortedSet getSecuredFields(boolean secured);

   public abstract Correspondent getSender();

   public abstract StringField getSenderReference();

   public CodeField getSub_product_code()
   {
      return sub_product_code;
   }

   @Override
	public int hashCode()
   {
	   // Matches equals for products whose ref_id is set: the same ref_id value gives the same
	   // hash, and a null ref_id hashes to 0.
	   return ref_id.getValue() == null ? 0 : ref_id.getValue().hashCode();
   }

   public Boolean getAttachmentsAvailable()
   {
      return AttachmentsAvailable;
   }

   @Override
	protected boolean hasObjectData()
	{
		// Returning true marks products as carrying ObjectData, which fillWith merges.
		return true;
	}

   public abstract void setAccount(AccountField account);
   
   public abstract void setAmt(AmountField amt);

   /**
    * @param field the appl_date to set
    */
   public void setAppl_date(DateField field)
   {
      // Some setters swap in the caller's field object (appl_date, bo_ref_id, brch_code,
      // bulk_ref_id, company_id, company_name, sub_product_code). Others copy only the value into
      // the existing field. After a swap, this product and the caller share one field instance.
      appl_date = field;
   }

   public void setBo_ref_id(StringField bo_ref_id)
   {
      this.bo_ref_id = bo_ref_id;
   }
 
  	public void setBrch_code(StringField brch_code)
  	{
  		this.brch_code = brch_code;
  	}

   public void setBulk_ref_id(ReferenceIdField bulk_ref_id) {
  		this.bulk_ref_id = bulk_ref_id;
  	
	}

   public void setCompany_id(IdField company_id)
   {
      this.company_id = company_id;
   }
   

   public void setCompany_name(StringField company_name)
   {
      this.company_name = company_name;
   }

   public abstract void setCur_code(CurrencyField curCode);

   /**
    * @param field the cust_ref_id to set
    */
   public void setCust_ref_id(StringField field)
   {
      // Only the value is copied, so the existing 70-character field object stays in place. The
      // argument must not be null.
      this.cust_ref_id.setValue(field.getValue());
   }

   public void setEntity(StringField field){
   	this.entity.setValue(field.getValue());
   }

	public abstract void setLiab_amt(AmountField liabAmt);
	
   public void setMaster_version(IntegerField field)
   {
      master_version.setValue(field.getValue());
   }
   
	public abstract void setOutstanding_amt(AmountField outstandingAmt);

  /**
    * @param field the prod_stat_code to set
    */
  public void setProd_stat_code(CodeField field)
   {
   	prod_stat_code.setValue(field.getValue());
   }

   /**
    * @param field the product_code to set
    */
   public void setProduct_code(CodeField field)
   {
   	product_code.setValue(field.getValue());
   }
   
   public abstract void setReceiver(Correspondent receiver);

   /**
    * @param referenceIdField the ref_id to set
    */
   public void setRef_id(ReferenceIdField referenceIdField)
   {
      // equals, hashCode and compareTo all depend on this value, so set it before the product goes
      // into a hashed or sorted collection.
      this.ref_id.setValue(referenceIdField.getValue());
   }
   
   public abstract void setSender(Correspondent sender);

   /**
    * @param sub_product_code the sub_product_code to set
    */
   public void setSub_product_code(CodeField sub_product_code)
   {
      this.sub_product_code = sub_product_code;
   }
   
   public void setAttachmentsAvailable(Boolean attachmentsAvailable)
   {      
      this.AttachmentsAvailable = attachmentsAvailable;
   }
   
 
   /**
    * Shared by transaction and master products. This mechanism consists in filling this object with all listed fields from a much more
    * -underlying object. The underlying BulkObject provide a list of its fields that should be
    * proviously set to local ones.
    * 
    * @param newBulkFields is the underlying bulkObject.
    * @throws GTPException if an Error occurs.
    */
   public void fillWith(BulkObject newBulkFields, String[] listOfFields) throws GTPException
   {
      BulkField fromField, toField;
      int ind = 0;
      try
      {

         // Each name must match a public field, because Class.getField only finds public members.
         // A name missing on either class raises NoSuchFieldException, and that entry is skipped.
         while (ind < listOfFields.length)
         {
            String fieldName = listOfFields[ind];
            try
            {
               fromField = (BulkField) newBulkFields.getClass().getField(fieldName).get(
                     newBulkFields);
               // A null field on the source never overwrites anything here.
               if (!fromField.isNull())
               {
                  toField = (BulkField) getClass().getField(fieldName).get(this);
                  // Values already set here take precedence. For example, if the source has
                  // brch_code "X" and this product's brch_code is null, this product gets a clone
                  // holding "X". If this product already has a value, it keeps it.
                  if (toField.isNull())
                  {
                     // The field is cloned, so the two objects never share the copied field
                     // instance. A field that is not a BulkField would raise an unchecked
                     // ClassCastException.
                     getClass().getField(fieldName).set(this, fromField.cloneBulk());
                  }
               }
            }
            // If the field name doesn't correspond, it is ignored.
            catch (NoSuchFieldException ignoredcatch)
            {
            }
            ind++;
         }
         // Called once, after every listed field has been copied.
         initAllFields();

         // Fill ObjectData
         ObjectData temp = newBulkFields.getObjectData();
         Enumeration enumeration = temp.keys();
         while (enumeration.hasMoreElements())
         {
            String name = (String) enumeration.nextElement();
            // As with the fields above, existing ObjectData entries win. A missing entry is added
            // using the source's BulkField object itself, without cloneBulk.
            if (getObjectData().getField(name) == null)
            {
               BulkField bulkField = (BulkField) temp.getFieldsCollector().get(name);
               getObjectData().addField(name, bulkField);
            }
         }
         // After the merge, this product is made the owner of its ObjectData.
         getObjectData().setOwner(this);
      }
      catch (IllegalAccessException iae)
      {
         // Only IllegalAccessException is wrapped, with the class name included. A missing field
         // was already skipped inside the loop.
         String error = new StringBuilder("complete With Bulk, Class:").append(getClass().getName())
               .toString();
         throw new GTPException(null, error, iae);
      }
   }

}

package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.ObjectUtils;

/**
 * The master object mapped to the table GTP_PRODUCT_CROSS_REF
 */
public class MasterCrossReference extends BulkObject implements Comparable
{
   
   /**
    * Generate new cross reference ID.
    */
   private static Integer generateId() throws GTPException
   {
      // Any failure of the sequence lookup is rethrown as a GTPException, so callers deal with one
      // checked type. The original exception is passed along with it.
      try
      {
         // This is only called from saveIntoDB, and only when no cross_reference_id is set yet, so
         // an existing id is never replaced.
         return new Integer(Utils.getNextId("GTP_CROSS_REFERENCE_SEQ"));
      }
      catch (Exception e)
      {
         throw new GTPException(null, "Cross Reference Id Generator", e);
      }
   }
   public StringField brch_code = new StringField("00001");
   public ReferenceIdField ref_id = new ReferenceIdField();
   public CodeField product_code = new CodeField("N001");
   
   /**
    * This is the only key column (see getKeys). It stays null until saveIntoDB assigns one.
    */
   public IdField cross_reference_id = new IdField();
   public CodeField child_product_code = new CodeField("N001");
   public ReferenceIdField child_ref_id = new ReferenceIdField();
   /**
    * type_code counts for equality and hashCode but not for isEmpty or isValid. An object can
    * therefore be saved without a type.
    */
   public CodeField type_code = new CodeField("N043");
   /**
    * Constructor
    */
   public MasterCrossReference()
   {
      super();
      // Field initializers have already run at this point, so every declared field exists when
      // initAllFields is called.
      initAllFields();
   }
   
   /**
    * Constructor from a Cross product details
    *
    * @param src Cross product details.
    */
   public MasterCrossReference(CrossReference src) throws GTPException
   {
      this();
      // src must not be null, because isEmpty is called on it directly. An empty source leaves
      // every field as initialized.
      if (!src.isEmpty())
      {
         completeWith(src);
      }
   }
   
   /**
    * Allows to compare two cross reference. <br> <br> We define that two cross references are equal if they have
    * the same ref_id, child_ref_id and type_code.
    *
    * @param o Object to compare to.
    *
    * @return 0 if the current cross reference is equal to the cross reference passed in argument,
    *         a negative or positive value in the other case, giving a consistent ordering.
    */
   public int compareTo(Object o)
   {
      // Any other type throws ClassCastException. equals checks the class first, so it never
      // passes a foreign object here.
      MasterCrossReference compObj = (MasterCrossReference)o;
      // ObjectUtils.compare treats two nulls as equal and puts a null before a value. Two objects
      // with all three values unset therefore compare as 0.
      int result = ObjectUtils.compare(this.getRef_id().getValue(), compObj.getRef_id().getValue());
      if (result == 0)
      {
         result = ObjectUtils.compare(this.getChild_ref_id().getValue(), compObj.getChild_ref_id().getValue());
      }
      if (result == 0)
      {
         result = ObjectUtils.compare(this.getType_code().getValue(), compObj.getType_code().getValue());
      }
      return result;
   }
   
   /**
    * Allows to compare two cross reference objects.
    *
    * @param object Another object to compare to with the cross reference object. <br> <br> Two cross
    *               reference are equal if their ref_id, child_ref_id and type_code are equal.
    *
    * @return <code>true</code> if the given object is a cross reference equal with the current cross reference.
    */
   public boolean equals(Object object)
   {
      // getClass is used rather than instanceof, so an instance of a subclass never equals a plain
      // MasterCrossReference.
      if (object == null || this.getClass() != object.getClass())
      {
         return false;
      }
      if (this.compareTo(object) == 0)
      {
         return true;
      }
      return false;
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
    */
   @Override
   public String getAuditType()
   {
      return "01";
   }
   
   /**
    * Gets the brch_code.
    *
    * @return the brch_code.
    */
   public StringField getBrch_code()
   {
      return this.brch_code;
   }
   
   /**
    * Gets the child_product_code.
    *
    * @return the child_product_code.
    */
   public CodeField getChild_product_code()
   {
      return this.child_product_code;
   }
   
   /**
    * Gets the child reference id.
    *
    * @return the child reference id.
    */
   public ReferenceIdField getChild_ref_id()
   {
      return this.child_ref_id;
   }

   /**
    * Gets the cross_reference_id.
    *
    * @return the cross_reference_id.
    */
   public IdField getCross_reference_id()
   {
      return this.cross_reference_id;
   }
   
   /*
    * (non-Javadoc)
    *
    * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
    */
   public String getDatabaseTableName()
   {
      return "GTP_PRODUCT_CROSS_REF";
   }
   
   /**
    * Gets the keys necessary to retrieve the product cross reference.
    *
    * @return the name of the key field of the product cross reference.
    */
   public List getKeys()
   {
      // Rows are identified by cross_reference_id alone. ref_id, child_ref_id and type_code define
      // equality here but are not database keys.
      List arrayOfKeys = new ArrayList();
      arrayOfKeys.add("cross_reference_id");
      return arrayOfKeys;
   }
   
   /**
    * Gets the product_code.
    *
    * @return the product_code.
    */
   public CodeField getProduct_code()
   {
      return this.product_code;
   }
   
   /**
    * Gets the reference id of the tnx cross reference object.
    *
    * @return the reference id of the tnx cross reference object.
    */
   public ReferenceIdField getRef_id()
   {
      return this.ref_id;
   }
   
   /**
    * Gets the type_code.
    *
    * @return the type_code.
    */
   public CodeField getType_code()
   {
      return this.type_code;
   }
   
   /**
    * Allows to get object hashCode. <br> <br> The hashCode of an object is the multiplication of the
    * hashCode of ref_id, child_ref_id and type_code.
    *
    * @return the current cross reference hashCode value.
    */
   public int hashCode()
   {
      // This uses the same three values as equals, so equal objects get equal hash codes. Example:
      // hashes 3, 5 and 7 give 105. Large products wrap around in int arithmetic.
      return Objects.hashCode(this.getRef_id().getValue()) * Objects.hashCode(this.getChild_ref_id().getValue()) * Objects.hashCode(this.getType_code().getValue());
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
    */
   public final void initialize(Map keys) throws GTPException
   {
   // no initialization
   }
   
   /**
    * Checks if the tnx cross reference object is considered empty.
    *
    * @return <code>true</code> if the cross reference object is considered empty (all attributes are
    *         emptys)<br> <code>false</code> in the other case.
    */
   public boolean isEmpty()
   {
      // type_code and cross_reference_id are not checked. An object with only those set still
      // counts as empty.
      if (this.brch_code.isNull()
          && this.ref_id.isNull()
          && this.product_code.isNull()
          && this.child_product_code.isNull()
          && this.child_ref_id.isNull())
      {
         return true;
      }
      return false;
   }
   
   /**
    * Verify validity of the tnx cross reference object.<br><br> It verify if :
    * <ul>
    * <li>the attribute brch_code is different of null value;</li>
    * <li>the attribute ref_id is different of null value;</li>
    * <li>the attribute product_code is different of null value;</li>
    * <li>the attribute child_product_code is different of null value;</li>
    * <li>the attribute child_ref_id is different of null value;</li>
    * </ul>
    *
    * @return <code>true</code> if the current object is valid. <br> <code>false</code> in the other
    *         case.
    */
   public boolean isValid()
   {
      // This uses the same five fields as isEmpty, but here all of them must be set. type_code may
      // still be null.
      return !(this.brch_code.isNull() || this.ref_id.isNull() ||
            this.product_code.isNull() || this.child_product_code.isNull() || this.child_ref_id.isNull());
   }
   
   /**
    * Retrieves a cross reference from the database according to the cross reference ID
    *
    * @param cross_reference_ID The cross reference ID.
    *
    * @exception GTPException
    */
   public void retrieveFromDB(String cross_reference_ID)
      throws GTPException
   {
      BulkReferencesSet referenceSet = new BulkReferencesSet();
      referenceSet.add(new BulkReference("cross_reference_id", cross_reference_ID));
      this.retrieveFromDB(referenceSet);
   }

   /**
    * Retrieves a cross reference from the database according to the reference ID and product code
    *
    * @param referenceId The reference ID of the product.
    * @param productCode The product code.
    *
    * @exception GTPException
    */
   public void retrieveFromDB(String referenceId, String productCode)
      throws GTPException
   {
      BulkReferencesSet referenceSet = new BulkReferencesSet();
      // This filters on ref_id and product_code, neither of which is the declared key.
      referenceSet.add(new BulkReference("ref_id", referenceId));
      referenceSet.add(new BulkReference("product_code", productCode));
      this.retrieveFromDB(referenceSet);
   }
   
   /**
    * Saves the Cross Reference into the database.
    *
    * @exception GTPException
    */
   public void saveIntoDB()
      throws GTPException
   {
      // Nothing is written and no error is raised when the object is invalid, when ref_id has no
      // string value, or when ref_id equals child_ref_id. The method returns normally in every
      // case.
      if (this.isValid() && ref_id.getStringValue() != null && !ref_id.getStringValue().equals(child_ref_id.getStringValue()))
      {
         // An id is generated only when none is set. An id that is already present is kept as is.
         if (getCross_reference_id().isNull())
         {
            getCross_reference_id().setValue(generateId());
         }
         super.saveIntoDB();
      }
   }
   
   /**
    * Sets the brch_code.
    *
    * @param brch_code The brch_code.
    */
   public void setBrch_code(StringField brch_code)
   {
      this.brch_code = brch_code;
   }
   
   /**
    * Sets the child_product_code.
    *
    * @param child_product_code The child_product_code.
    */
   public void setChild_product_code(CodeField child_product_code)
   {
      this.child_product_code = child_product_code;
   }

   /**
    * Sets the child reference id.
    *
    * @param child_ref_id The child reference id.
    */
   public void setChild_ref_id(ReferenceIdField child_ref_id)
   {
      this.child_ref_id = child_ref_id;
   }
   
   /**
    * Sets the cross_reference_id.
    *
    * @param cross_reference_id The cross_reference_id.
    */
   public void setCross_reference_id(IdField cross_reference_id)
   {
      this.cross_reference_id = cross_reference_id;
   }
   
   /**
    * Sets the product_code.
    *
    * @param product_code The product_code.
    */
   public void setProduct_code(CodeField product_code)
   {
      this.product_code = product_code;
   }

   /**
    * Sets the reference ID.
    *
    * @param ref_id The reference ID.
    */
   public void setRef_id(ReferenceIdField ref_id)
   {
      this.ref_id = ref_id;
   }

   /**
    * Sets the type_code.
    *
    * @param type_code The type_code.
    */
   public void setType_code(CodeField type_code)
   {
      this.type_code = type_code;
   }
   
   /* (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#toExportedXML()
    */
   public String toExportedXML()
   {
      StringBuilder xmlString = new StringBuilder();
      // The fields are appended without an enclosing tag. cross_reference_id comes third, which
      // differs from the declaration order.
      xmlString.append(this.brch_code.toExportedXML());
      xmlString.append(this.ref_id.toExportedXML());
      xmlString.append(this.cross_reference_id.toExportedXML());
      xmlString.append(this.product_code.toExportedXML());
      xmlString.append(this.child_product_code.toExportedXML());
      xmlString.append(this.child_ref_id.toExportedXML());
      xmlString.append(this.type_code.toExportedXML());

      return xmlString.toString();
   }
}

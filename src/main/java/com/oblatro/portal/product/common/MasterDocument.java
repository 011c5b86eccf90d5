package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The master object mapped to the table GTP_PRODUCT_DOCUMENT
 *
 */
public class MasterDocument extends MasterElementProduct
{
   /**
    * Together with ref_id this forms the composite key (see getKeys).
    */
   public IdField document_id = new IdField();
   public CodeField code = new CodeField("C064");
   public StringField name = new StringField(35);
   public StringField first_mail = new StringField(20);
   public StringField second_mail = new StringField(20);
   public StringField total = new StringField(20);
   public StringField mapped_attachment_name = new StringField(255);
   public IdField mapped_attachment_id = new IdField();
   public StringField doc_no = new StringField(20);
   public DateField doc_date = new DateField();


   /**
    * Constructor
    */
   public MasterDocument()
   {
      super();
      // Field initializers have already run, so the declared fields exist when initAllFields is
      // called.
      initAllFields();
   }

   /**
    * Constructor from a Document object
    *
    * @param tnxDocument
    * @throws GTPException
    */
   public MasterDocument(Document tnxDocument)
      throws GTPException
   {
      this();
      // A null source is accepted and leaves the fields as initialized. An empty source, unlike in
      // the narrative constructor, is still copied.
      if (tnxDocument != null)
      {
         this.completeWith(tnxDocument);
      }
   }

   /**
    * Gets the code.
    *
    * @return the code.
    */
   public CodeField getCode()
   {
      return this.code;
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
    */
   public String getDatabaseTableName()
   {
      return "GTP_PRODUCT_DOCUMENT";
   }

   /**
    * Gets the date.
    * @return the date.
    */
	public DateField getDoc_date() {
		return this.doc_date;
	}

	/**
    * Gets the no.
    * @return the no.
    */
	public StringField getDoc_no() {
		return this.doc_no;
	}

    /**
     * Gets the document_id.
     *
     * @return the document_id.
     */
    public IdField getDocument_id()
    {
       return this.document_id;
    }

   /**
    * Gets the first_mail.
    *
    * @return the first_mail.
    */
   public StringField getFirst_mail()
   {
      return this.first_mail;
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
    */
   public List getKeys()
   {
      List arrayOfKeys = new ArrayList();
      // Rows are keyed by ref_id and document_id together, so several documents can share one
      // ref_id.
      arrayOfKeys.add("ref_id");
      arrayOfKeys.add("document_id");
      return arrayOfKeys;
   }

   /**
    * Gets the mapped attachment id.
    *
    * @return the mapped attachment id.
    */
   public IdField getMapped_attachment_id()
   {
      return this.mapped_attachment_id;
   }

   /**
    * Gets the mapped attachment name.
    *
    * @return the mapped attachment name.
    */
   public StringField getMapped_attachment_name()
   {
      return this.mapped_attachment_name;
   }

   /**
    * Gets the name.
    *
    * @return the name.
    */
   public StringField getName()
   {
      return this.name;
   }

   /**
    * Gets the second_mail.
    *
    * @return the second_mail.
    */
   public StringField getSecond_mail()
   {
      return this.second_mail;
   }

   /**
    * Gets the total.
    *
    * @return the total.
    */
   public StringField getTotal()
   {
      return this.total;
   }

   /**
    * Check if the master document is considered empty.
    *
    * @return <code>true</code> if the master document is considered empty (all attributes are empty)
    *         <br> <code>false</code> in the other case.
    */
   public boolean isEmpty()
   {
      // doc_no, doc_date, the mail fields, total and the attachment fields are ignored. A document
      // holding only those still counts as empty.
      if (this.brch_code.isNull()
          && this.company_id.isNull()
          && this.ref_id.isNull()
          && this.code.isNull()
          && this.name.isNull()
          )
      {
         return true;
      }
      return false;
   }


   /**
    * Verify the validity of the master document.<br><br> It verify if :
    * <ul>
    * <li>the attribute brch_code is different of null value;</li>
    * <li>the attribute company_id is different of null value;</li>
    * <li>the attribute code is different of null value;</li>
    * <li>the attribute ref_id is different of null value;</li>
    * </ul>
    *
    * @return <code>true</code> if the current object is valid. <br> <code>false</code> in the other
    *         case.
    */
   public boolean isValid()
   {
      // name is checked by isEmpty but is not required here, so a document without a name can
      // still be valid.
      return !(this.brch_code.isNull() || this.company_id.isNull() || this.ref_id.isNull() ||
            this.code.isNull()
         );
   }
   
   /**
    * Both key columns are given, so this addresses a single document. documentId is turned into
    * its decimal string for the string-based BulkReference.
    */
   public void retrieveDocumentFromProduct(String referenceId, int documentId ) throws GTPException{
	      
		   BulkReferencesSet referenceSet = new BulkReferencesSet();
	       referenceSet.add(new BulkReference("ref_id", referenceId));
	       referenceSet.add(new BulkReference("document_id", Integer.toString(documentId)));
	       this.retrieveFromDB(referenceSet);
	    }

   /**
    * Sets the code.
    *
    * @param code The code.
    */
   public void setCode(CodeField code)
   {
      this.code = code;
   }
   

	/**
     * Sets the date.
     *
     * @param date The date.
     */
	public void setDoc_date(DateField date) {
		this.doc_date = date;
	}
	
    /**
     * Sets the document_id.
     *
     * @param document_id The document_id.
     */
    public void setDocument_id(IdField document_id)
    {
       this.document_id = document_id;
    }

   /**
    * Sets the first_mail.
    *
    * @param first_mail The first_mail.
    */
   public void setFirst_mail(StringField first_mail)
   {
      this.first_mail = first_mail;
   }

   /**
    * Sets the mapped attachment id.
    *
    * @param mapped_attachment_id The mapped attachment id.
    */
   public void setMapped_attachment_id(IdField mapped_attachment_id)
   {
      this.mapped_attachment_id = mapped_attachment_id;
   }

   /**
    * Sets the mapped attachment name.
    *
    * @param mapped_attachment_name The mapped attachment name.
    */
   public void setMapped_attachment_name(StringField mapped_attachment_name)
   {
      this.mapped_attachment_name = mapped_attachment_name;
   }

   /**
    * Sets the name.
    *
    * @param name The name.
    */
   public void setName(StringField name)
   {
      this.name = name;
   }

   /**
    * Sets the no.
    *
    * @param doc_no The no.
    */
   public void setNo(StringField doc_no) {
		this.doc_no = doc_no;
	}

   /**
    * Sets the second_mail.
    *
    * @param second_mail The second_mail.
    */
   public void setSecond_mail(StringField second_mail)
   {
      this.second_mail = second_mail;
   }

   /**
    * Sets the total.
    *
    * @param total The total.
    */
   public void setTotal(StringField total)
   {
      this.total = total;
   }
}

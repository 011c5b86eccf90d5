package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

public class Document extends TransactionElementProduct {

	/**
	 * Generates a new document id from the GTP_DOCUMENT_SEQ sequence.
	 * 
	 * @return Integer
	 * @exception com.oblatro.portal.common.tracer.GTPException
	 */
	private static Integer generateId() throws GTPException {

		try {
			return new Integer(Utils.getNextId("GTP_DOCUMENT_SEQ"));
		} catch (Exception e) {
			throw new GTPException(null,"Document Id Generator",e);
		}
	}

    /**
     * document_id field
     */
    public IdField      document_id     = new IdField();
    /**
     * code field
     */
    public CodeField    code            = new CodeField("C064");
    /**
     * name field
     */
    public StringField  name            = new StringField(35);
    /**
     * First accompagnement.
     */
    public StringField first_mail 		= new StringField(20);
    /**
     * Second accompagnement.
     */
    public StringField second_mail 		= new StringField(20);
    /**
     * the total page.
     */
    public StringField total 			= new StringField(20);
    /**
     * the mapped_attachment_name
     */
    public StringField mapped_attachment_name = new StringField(255);
    /**
     * the mapped_attachment_id
     */
    public IdField mapped_attachment_id = new IdField();
    /**
     * the document_no
     */
    public StringField doc_no = new StringField(20);
    /**
     * the document date
     */
    public DateField doc_date = new DateField();

    
    /**
     * constructor
     */
    public Document() {
        initAllFields();
    }

    public Document(MasterDocument master) throws GTPException {
    	this();
    	if (master != null) {
    		completeWith(master);
			tnx_id.setValue(null);
		}
    }

	/**
	 * Generates a document from a template document
	 * @param masterDocument
	 * @throws GTPException
	 */
	public Document(TemplateDocument masterDocument) throws GTPException {
		this();
		if (null != masterDocument) {
			this.completeWith(masterDocument);
		}
		this.getRef_id().setValue(null);
		this.getTnx_id().setValue(null);
		this.getDocument_id().setValue(null);
	}
	
    /**
     * @param o
     * @return boolean
     */
    public boolean equals(Object o) {
        /*let's consider that'll objects 'll be equal
          if there attributes id equals then check
          the instance (must be an instance of Document)*/
        if(o instanceof Document) {
        	boolean areIdentical = 
        			(getCompany_id().isNull() ? 
        			((Document)o).getCompany_id().isNull() : 
        			getCompany_id().equals(((Document)o).getCompany_id())) &&
        			(getCode().isNull() ? 
            		((Document)o).getCode().isNull() : 
            		getCode().equals(((Document)o).getCode())) &&
            		(getRef_id().isNull() ? 
            		((Document)o).getRef_id().isNull() : 
            		getRef_id().equals(((Document)o).getRef_id())) &&
            		(getTnx_id().isNull() ? 
            		((Document)o).getTnx_id().isNull() : 
            		getTnx_id().equals(((Document)o).getTnx_id())) && 
            		(getDocument_id().isNull() ? 
            		((Document)o).getDocument_id().isNull() : 
            		getDocument_id().equals(((Document)o).getDocument_id()));
        	return areIdentical;
        }
        return false;
    }

    /**
     * getter for code
     * @return CodeField
     */
    public CodeField getCode() {
        return code;
    }
    
    /**
     * @return String
     */
    public String getDatabaseTableName() {
        return "GTP_PRODUCT_DOCUMENT_TNX";
    }
    
    /**
     * getter for doc_date
     * @return DateField
     */
    public DateField getDoc_date() {
        return doc_date;
    }
    
    /**
     * getter for doc_no
     * @return StringField
     */
    public StringField getDoc_no() {
        return doc_no;
    }

    /**
     * getter for document_id
     * @return IdField
     */
    public IdField getDocument_id() {
        return document_id;
    }
    /**
     * getter for first_mail
     * @return StringField
     */
	public StringField getFirst_mail() {
        return first_mail;
    }
    /**
     * @return List
     */
    public List getKeys() {
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("ref_id");
        arrayOfKeys.add("tnx_id");
        arrayOfKeys.add("document_id");
        return arrayOfKeys;
    }
    /**
     * getter for mapped_to_attachment
     * @return StringField
     */
    public StringField getMap_to_attachment() {
        return mapped_attachment_name;
    }
    
    /**
     * getter for mapped_attachment_id
     * @return IdField
     */
    public IdField getMapped_attachment_id() {
    	   return mapped_attachment_id;
    }
    
    /**
     * getter for mapped_attachment_name
     * @return StringField
     */
	public StringField getMapped_attachment_name() {
        return mapped_attachment_name;
    }

    /**
     * getter for name
     * @return StringField
     */
    public StringField getName() {
        return name;
    }

    /**
     * getter for second_mail
     * @return StringField
     */
    public StringField getSecond_mail() {
        return second_mail;
    }

    /**
     * getter for total
     * @return StringField
     */
    public StringField getTotal() {
        return total;
    }


    /**
     * @return int
     */
    public int hashCode() {
    	if(getDocument_id() != null && !getDocument_id().isNull())
    		return getDocument_id().getValue();
    	else
    		return super.hashCode();
    }
    

    /**
     * @return boolean
     */
    public boolean isEmpty() {
        if(brch_code.isNull() &&
           company_id.isNull() &&
           ref_id.isNull() &&
           tnx_id.isNull() &&
           code.isNull() &&
           name.isNull()) {
            
            return true;
        } 
        else 
        {
            return false;
        }
    }

    /**
     * @return boolean
     */
    public boolean isValid() {
        if(!brch_code.isNull() &&
        	!ref_id.isNull() &&
        	!tnx_id.isNull() &&
        	!code.isNull()) {

            return true;
        } else {
            return false;
        }
    }

    /**
    * @param ref_id
    * @param tnx_id
    * @param document_id
    * @exception com.oblatro.portal.common.tracer.GTPException 
    * */
    public void retrieveDocumentFromProductTnx(String ref_id, String tnx_id,int document_id) throws GTPException {
    
        /* this method retrieves a document */
    
        BulkReferencesSet refs =
            new BulkReferencesSet();
    
        refs.add(new BulkReference("ref_id",     ref_id));
        refs.add(new BulkReference("tnx_id",     tnx_id));
        refs.add(new BulkReference("document_id",Integer.toString(document_id)));
    
        retrieveFromDB(refs);
    }

    /**
     * @exception com.oblatro.portal.common.tracer.GTPException 
     */
    public void saveIntoDB() throws GTPException {
        if (getDocument_id().isNull()) {
            getDocument_id().setValue(generateId());
        }
        super.saveIntoDB();
    }

    /**
     * setter for code field
     * @param new_code
     */
    public void setCode(CodeField new_code) {
    	code = new_code;
    }

    /**
     * setter for doc_date field
     * @param new_doc_date
     */
    public void setDoc_date(DateField new_doc_date) {
    	doc_date = new_doc_date;
    }

    /**
     * setter for doc_no field
     * @param new_doc_no
     */
    public void setDoc_no(StringField new_doc_no) {
    	doc_no = new_doc_no;
    }

    /**
     * setter for document_id
     * @param new_document_id
     */
    public void setDocument_id(IdField new_document_id) {
    	document_id = new_document_id;
    }

    /**
     * setter for first_mail
     * @param new_first_mail
     */
    public void setFirst_mail(StringField new_first_mail) {
    	first_mail = new_first_mail;
    }

    /**
     * setter for map_to_attachment
     * @param map_to_attachment
     */
    public void setMap_to_attachment(final StringField map_to_attachment) {
    	mapped_attachment_name = map_to_attachment;
    }

    /**
     * setter for mapped_attachment_id
     * @param mapped_attachment_id
     */
    public void setMapped_attachment_id(IdField mapped_attachment_id) {
    	this.mapped_attachment_id = mapped_attachment_id;
    }

    /**
     * setter for mapped_attachment_name
     * @param mapped_attachment_name
     */
    public void setMapped_attachment_name(StringField mapped_attachment_name) {
    	this.mapped_attachment_name = mapped_attachment_name;
    }
    
    /**
     * setter for name
     * @param new_name
     */
    public void setName(StringField new_name) {
    	name = new_name;
    }

    /**
     * setter for second_mail
     * @param new_second_mail
     */
    public void setSecond_mail(StringField new_second_mail) {
    	second_mail = new_second_mail;
    }

    /**
     * setter for total
     * @param new_total
     */
    public void setTotal(StringField new_total) {
    	total = new_total;
    }


    /**
     * @return String
     */
    public String toExportedXML() {
        StringBuilder xmlString = new StringBuilder();
        xmlString.append("<document>");
            xmlString.append(this.document_id.toExportedXML());
            xmlString.append(this.code.toExportedXML());
            xmlString.append(this.name.toExportedXML());
			xmlString.append(this.first_mail.toExportedXML());
			xmlString.append(this.second_mail.toExportedXML());
			xmlString.append(this.total.toExportedXML());
			xmlString.append(this.mapped_attachment_name.toExportedXML());
			xmlString.append(this.mapped_attachment_id.toExportedXML());
			xmlString.append(this.doc_no.toExportedXML());
			xmlString.append(this.doc_date.toExportedXML());
        xmlString.append("</document>");

        return xmlString.toString();
    }  
}

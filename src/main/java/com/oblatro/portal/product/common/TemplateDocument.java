package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TemplateElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This file manages documents of a template.
 *
 */
public class TemplateDocument extends TemplateElementProduct
{

	/**
	 * generateId.
	 * @throws GTPException
	 */
	private static Integer generateId() throws GTPException
	{
		// Draws the next number from the "GTP_DOCUMENT_SEQ" sequence and wraps every failure in a
		// GTPException.
		try
		{
			return new Integer(Utils.getNextId("GTP_DOCUMENT_SEQ"));
		}
		catch(Exception e)
		{
			throw new GTPException(null, "Document Id Generator", e);
		}
	}

	public CodeField          code         		  		= new CodeField("C064");     			//document code
	public StringField        name        			 	= new StringField(35);					//document name
	public StringField        first_mail  				= new StringField(20);					//document first_mail
	public StringField        second_mail 				= new StringField(20);               		//document second_mail
	public StringField        total       				= new StringField(20);               		//total No. of Original
	public IdField            document_id      			= new IdField();
	public StringField        doc_no        			= new StringField(20);					//document No.
	public DateField          doc_date       			= new DateField();  						//document date


	/**
	 * Constructor.
	 */
	public TemplateDocument()
	{
		// Every field is initialised at construction.
		initAllFields();
	}

	// Getters

	/**
	 * @return the code
	 */
	public CodeField getCode()
	{
		return code;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDatabaseTableName()
	{
		return "GTP_TEMPLATE_DOCUMENT";
	}

	/**
	 * @return the doc_date
	 */
	public DateField getdoc_date()
	{
		return doc_date;
	}

	/**
	 * @return the doc_no
	 */
	public StringField getDoc_no()
	{
		return doc_no;
	}

	/**
	 * @return the document_id
	 */
	public IdField getDocument_id()
	{
		return document_id;
	}

	/**
	 * @return the first_mail
	 */
	public StringField getFirst_mail()
	{
		return first_mail;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List getKeys()
	{
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("template_id");
		arrayOfKeys.add("company_id");
		// The key has no product codes. A document is identified only by template, company and the
		// generated document_id.
		arrayOfKeys.add("document_id");

		return arrayOfKeys;
	}

	/**
	 * @return the name
	 */
	public StringField getName()
	{
		return name;
	}

	/**
	 * @return the second_mail
	 */
	public StringField getSecond_mail()
	{
		return second_mail;
	}

	public StringField getTotal()
	{
		return total;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEmpty()
	{
		// The mail, name, number and date fields are ignored. A document with only those filled
		// counts as empty.
		if ( brch_code.isNull()    &&
				company_id.isNull()    &&
				template_id.isNull() &&
				code.isNull() )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isValid()
	{
		// At least one of first_mail or second_mail must be set. Both null makes the document
		// invalid even when every key field is present.
		return !brch_code.isNull()    &&
		!company_id.isNull()&&
		!template_id.isNull() &&
		!code.isNull()    &&
		(!first_mail.isNull() || !second_mail.isNull());
	}

	/**
	 * Retrieves a document object from the database
	 * @throws GTPException
	 */
	public void retrieveDocumentFromTemplate(String templateId, int companyId, int document_id) throws GTPException
	{
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("template_id", templateId));
		// Concatenating with "" gives the decimal text, for example 42 becomes "42". templateId is
		// passed unchanged, including null.
		referenceSet.add(new BulkReference("company_id", companyId+""));
		referenceSet.add(new BulkReference("document_id", document_id+""));
		retrieveFromDB(referenceSet);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveIntoDB() throws GTPException
	{
	    // The id is generated only while unset, and before super.saveIntoDB, because document_id
	    // is part of the key.
	    if(this.getDocument_id().isNull())
	    {
	        this.getDocument_id().setValue(generateId());
	    }
	    super.saveIntoDB();
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(CodeField code)
	{
		this.code = code;
	}

	/**
	 * @param doc_dt the doc_date to set
	 */
	public void setDate(DateField doc_dt)
	{
		// This sets doc_date.
		this.doc_date= doc_dt;
	}

	/**
	 * @param doc_no_param the doc_no to set
	 */
	public void setDoc_noo(StringField doc_no_param)
	{
		// This sets doc_no.
		this.doc_no = doc_no_param;
	}

	/**
	 * @param document_id the document_id to set
	 */
	public void setDocument_id(IdField document_id)
	{
		this.document_id = document_id;
	}

	/**
	 * @param first_mail the first_mail to set
	 */
	public void setFirst_mail(StringField first_mail)
	{
		this.first_mail = first_mail;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(StringField name)
	{
		this.name = name;
	}


	/**
	 * @param second_mail the second_mail to set
	 */
	public void setSecond_mail(StringField second_mail)
	{
		this.second_mail = second_mail;
	}

	public void setTotal(StringField total_original)
	{
		this.total = total_original;
	}
}

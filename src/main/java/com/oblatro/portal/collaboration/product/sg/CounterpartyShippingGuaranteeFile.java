/*
 * Holds one counterparty shipping guarantee transaction as five parts: the guarantee record, its
 * issuing bank, and narratives for goods description, back-office comment and free text. It moves
 * these parts together between the database, another shipping guarantee file and XML. Retrieval,
 * saving, deletion and XML output all visit the parts in one fixed order. Retrieval and deletion
 * end by calling the parent. The inherited generic Bank and Narrative setters are bridged by
 * wrapping the argument in a new counterparty object.
 */
package com.oblatro.portal.collaboration.product.sg;

import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.collaboration.product.common.CounterpartyNarrative;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.sg.common.ShippingGuaranteeFile;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

public class CounterpartyShippingGuaranteeFile extends TransactionProductFile
{
	public CounterpartyShippingGuaranteeFile()
	{
		getProduct_code().setValue("SG");
	}

	/**
	 * Field initializers run after super() returns, so the five parts exist before completeWith
	 * runs. A null tnxFile throws NullPointerException at its first access.
	 */
	public CounterpartyShippingGuaranteeFile(ShippingGuaranteeFile tnxFile) throws GTPException
	{
		super();
		completeWith(tnxFile);
	}

	@Override
	public void accept(FileVisitor visitor)
	{
		visitor.visit(this);
	}
	
	/**
	 * Merges each part from the same-named part of the source file into the objects already held,
	 * leaving every reference in place.
	 */
	public void completeWith(ShippingGuaranteeFile tnxFile) throws GTPException
	{
		getProduct().completeWith(tnxFile.getProduct());
		issuing_bank.completeWith(tnxFile.getIssuing_bank());
		goods_desc.completeWith(tnxFile.getGoods_desc());
		bo_comment.completeWith(tnxFile.getBo_comment());
		free_format_text.completeWith(tnxFile.getFree_format_text());
	}

	@Override
	public void delete() throws GTPException
	{
		// Earlier records of all parts are removed before the parent's delete, which runs last.
		shippingGuarantee.deletePrevious();
		issuing_bank.deletePrevious();
		goods_desc.deletePrevious();
		bo_comment.deletePrevious(); 
		free_format_text.deletePrevious(); 
		super.delete();
	}
	
	@Override
	public void fillFileWith(Map bulkObjects) throws GTPException
	{
		// Only the parent's fill runs, so the counterparty parts are not touched by bulkObjects
		// here.
		super.fillFileWith(bulkObjects);
	}
	
	@Override
	public Narrative getBo_comment()
	{
		return bo_comment;
	}

	@Override
	public Narrative getFree_format_text()
	{
		return free_format_text;
	}

	public CounterpartyNarrative getGoods_desc()
	{
		return goods_desc;
	}

	public CounterpartyBank getIssuing_bank()
	{
		return issuing_bank;
	}

	@Override
	public Bank getMain_bank()
	{
		// The issuing bank serves as the main bank under role code 01.
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code()
	{
		// Matches the role code passed when retrieveFileFromTnx loads the issuing bank.
		return "01";
	}

	public CounterpartyShippingGuarantee getShippingGuarantee()
	{
		return shippingGuarantee;
	}
	
	@Override
	public TransactionProduct getTransactionProduct()
	{
		return getShippingGuarantee();
	}
	
	@Override
	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException
	{
		// Loads the guarantee, then the bank for role 01, then the narratives by type code (14
		// goods, 11 comment, 12 free text), and finally the parent's fields, all keyed by the same
		// refId and tnxId.
		shippingGuarantee.retrieveFromTnx(refId, tnxId);
		
		Bank tempBank = new Bank();
		tempBank.retrieveBankFromProductTnx(refId, tnxId, "01");
		issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
		
		goods_desc.retrieveNarrativeFromTnx(refId, tnxId, "14");
		bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11"); 
		free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12"); 

		super.retrieveFileFromTnx(refId, tnxId);
	}
	
	@Override
	public void save() throws GTPException
	{
		TransactionIdField tnxId = getTnx_id();
		
		// The one TransactionIdField object is shared by all parts before saving starts, so every
		// row carries the same transaction id.
		shippingGuarantee.setTnx_id(tnxId);
		issuing_bank.setTnx_id(tnxId);
		goods_desc.setTnx_id(tnxId);
		
		bo_comment.setTnx_id(tnxId);
		free_format_text.setTnx_id(tnxId);
		
		// If one saveIntoDB call throws, the parts after it are not written.
		shippingGuarantee.saveIntoDB();
		issuing_bank.saveIntoDB();
		goods_desc.saveIntoDB();
				
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
	}
	
	@Override
	public void setBo_comment(Narrative narrative)
	{
		// The new object is a CounterpartyNarrative, so this call binds to the typed overload
		// below instead of back to this method.
		try
		{
			// If the conversion fails, the existing comment is kept and an exception is thrown.
			setBo_comment(new CounterpartyNarrative(narrative));
		}
		catch (Exception e)
		{
			throw new IllegalStateException("unable to set counterparty narrative text." , e);
		}
	}
	
	public void setBo_comment(CounterpartyNarrative bo_comment)
	{
		// Stores the reference as given. A null makes later save, delete and toXML calls throw.
		this.bo_comment = bo_comment;
	}

	@Override
	public void setFree_format_text(Narrative narrative)
	{
		// Binds to the CounterpartyNarrative overload for the same reason as in setBo_comment.
		try
		{
			// If the conversion fails, the existing text is kept and an exception is thrown.
			setFree_format_text(new CounterpartyNarrative(narrative));
		}
		catch (Exception e)
		{
			throw new IllegalStateException("unable to set counterparty narrative text." , e);
		}
	}

	public void setFree_format_text(CounterpartyNarrative free_format_text)
	{
		this.free_format_text = free_format_text;
	}
	
	public void setGoods_desc(CounterpartyNarrative goods_desc)
	{
		// Replaces the goods narrative used by completeWith, delete, save and toXML.
		this.goods_desc = goods_desc;
	}
	
	public void setIssuing_bank(CounterpartyBank issuing_bank)
	{
		this.issuing_bank = issuing_bank;
	}
	
	@Override
	public void setMain_bank(Bank bank)
	{
		// Only GTPException is wrapped; runtime exceptions from the copy propagate unchanged.
		try
		{
			// If the copy fails, the existing issuing_bank is kept and an exception is thrown.
			issuing_bank = new CounterpartyBank(bank);
		}
		catch (GTPException e)
		{
			throw new IllegalStateException("unable to set counterparty bank." , e);
		}
	}

	public void setShippingGuarantee(CounterpartyShippingGuarantee shippingGuarantee)
	{
		this.shippingGuarantee = shippingGuarantee;
	}

	@Override
	public void setTransactionProduct(TransactionProduct transactionProduct)
	{
		// Any product other than a CounterpartyShippingGuarantee fails the cast with
		// ClassCastException; null is stored as is.
		setShippingGuarantee((CounterpartyShippingGuarantee) transactionProduct);
	}
			
	@Override
	public String toXML(String language)
	{
		// Produces one document: the XML declaration and an sg_tnx_record root element, which
		// holds the guarantee's XML followed by each other part in its own named wrapper element.
		StringBuilder xmlString = new StringBuilder();
		
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<sg_tnx_record>");
		xmlString.append(shippingGuarantee.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<goods_desc>").append(goods_desc.toXML(language)).append("</goods_desc>");
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
		// The parent's XML is nested inside the root element, after the counterparty parts.
		xmlString.append(super.toXML(language));
		xmlString.append("</sg_tnx_record>");
		
		return xmlString.toString();
	}
	
	/**
	 * Each part starts as an empty object, so the getters return non-null values unless a setter
	 * stores null.
	 */
	private CounterpartyShippingGuarantee shippingGuarantee = new CounterpartyShippingGuarantee();
	private CounterpartyBank   issuing_bank			= new CounterpartyBank();
	private CounterpartyNarrative	goods_desc			= new CounterpartyNarrative(); 
	private CounterpartyNarrative	bo_comment			= new CounterpartyNarrative();
	private CounterpartyNarrative	free_format_text	= new CounterpartyNarrative();
}

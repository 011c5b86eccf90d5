/*
 * Holds one counterparty received letter of indemnity transaction as five parts: the product
 * record, its issuing bank, and three narratives for goods, back-office comment and free text. It
 * moves these parts together between the database, another file and XML. Retrieval, saving,
 * deletion and XML output all walk the parts in the same order: product, bank, goods, comment,
 * free text. Retrieval and deletion finish by calling the parent. The generic Bank and Narrative
 * setters inherited from TransactionProductFile are bridged by wrapping the argument in a new
 * counterparty object.
 */
package com.oblatro.portal.collaboration.product.ri;

import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.collaboration.product.common.CounterpartyNarrative;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.ri.common.ReceivedLetterOfIndemnityFile;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

public class CounterpartyReceivedLetterOfIndemnityFile extends TransactionProductFile
{
	public CounterpartyReceivedLetterOfIndemnityFile()
	{
		getProduct_code().setValue("RI");
	}

	/**
	 * Field initializers run after super() returns, so all five parts already exist as empty
	 * objects when completeWith fills them. A null tnxFile fails with a NullPointerException on
	 * its first access.
	 */
	public CounterpartyReceivedLetterOfIndemnityFile(ReceivedLetterOfIndemnityFile tnxFile) throws GTPException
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
	 * Merges each part from the matching part of the source file, taking goods from
	 * getNarrative_goods. The data goes into the objects this file already holds, so no reference
	 * is replaced.
	 */
	public void completeWith(ReceivedLetterOfIndemnityFile tnxFile) throws GTPException
	{
		getProduct().completeWith(tnxFile.getProduct());
		issuing_bank.completeWith(tnxFile.getIssuing_bank());
		narrative_goods.completeWith(tnxFile.getNarrative_goods());
		bo_comment.completeWith(tnxFile.getBo_comment());
		free_format_text.completeWith(tnxFile.getFree_format_text());
	}

	@Override
	public void delete() throws GTPException
	{
		// Each part's earlier record is removed first, and the parent's delete runs last.
		receivedLetterOfIndemnity.deletePrevious();
		issuing_bank.deletePrevious();
		narrative_goods.deletePrevious();
		bo_comment.deletePrevious(); 
		free_format_text.deletePrevious(); 
		super.delete();
	}
	
	@Override
	public void fillFileWith(Map bulkObjects) throws GTPException
	{
		// Only the parent's fill runs, so none of the five counterparty parts is filled from
		// bulkObjects here.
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
		return narrative_goods;
	}

	public CounterpartyBank getIssuing_bank()
	{
		return issuing_bank;
	}

	@Override
	public Bank getMain_bank()
	{
		// The issuing bank doubles as the main bank, paired with the role code returned just
		// below.
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code()
	{
		// Same role code that retrieveFileFromTnx uses to load the issuing bank.
		return "01";
	}

	public CounterpartyReceivedLetterOfIndemnity getReceivedLetterOfIndemnity()
	{
		return receivedLetterOfIndemnity;
	}
	
	@Override
	public TransactionProduct getTransactionProduct()
	{
		return getReceivedLetterOfIndemnity();
	}
	
	@Override
	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException
	{
		// Loads the product first, then the bank by role 01 and each narrative by its own type
		// code (14 goods, 11 comment, 12 free text), and the parent's fields last. All of these
		// use the same refId and tnxId pair.
		receivedLetterOfIndemnity.retrieveFromTnx(refId, tnxId);
		
		Bank tempBank = new Bank();
		tempBank.retrieveBankFromProductTnx(refId, tnxId, "01");
		issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
		
		narrative_goods.retrieveNarrativeFromTnx(refId, tnxId, "14");
		bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11"); 
		free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12"); 

		super.retrieveFileFromTnx(refId, tnxId);
	}
	
	@Override
	public void save() throws GTPException
	{
		TransactionIdField tnxId = getTnx_id();
		
		// Every part gets the same TransactionIdField instance before any is saved, so all five
		// rows are written under one transaction id.
		receivedLetterOfIndemnity.setTnx_id(tnxId);
		issuing_bank.setTnx_id(tnxId);
		narrative_goods.setTnx_id(tnxId);
		
		bo_comment.setTnx_id(tnxId);
		free_format_text.setTnx_id(tnxId);
		
		// Rows are written in the order retrieval reads them. An exception from one saveIntoDB
		// call propagates and skips the saves after it.
		receivedLetterOfIndemnity.saveIntoDB();
		issuing_bank.saveIntoDB();
		narrative_goods.saveIntoDB();
				
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
	}
	
	@Override
	public void setBo_comment(Narrative narrative)
	{
		// The argument built here is a CounterpartyNarrative, so the call binds to the more
		// specific overload below rather than recursing into this method.
		try
		{
			// Converts the narrative to the counterparty type this file holds. If the conversion
			// fails, the current comment stays and an exception is thrown.
			setBo_comment(new CounterpartyNarrative(narrative));
		}
		catch (Exception e)
		{
			throw new IllegalStateException("unable to set counterparty narrative text." , e);
		}
	}
	
	public void setBo_comment(CounterpartyNarrative bo_comment)
	{
		// Stores the reference as given. A null here later makes save, delete and toXML throw when
		// they call into this part.
		this.bo_comment = bo_comment;
	}

	@Override
	public void setFree_format_text(Narrative narrative)
	{
		// Overload resolution picks the CounterpartyNarrative setter here too, so there is no
		// recursion.
		try
		{
			// As with setBo_comment, a failed conversion keeps the current text and throws.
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
		// Replaces the goods narrative that completeWith, delete, save and toXML work on.
		this.narrative_goods = goods_desc;
	}
	
	public void setIssuing_bank(CounterpartyBank issuing_bank)
	{
		this.issuing_bank = issuing_bank;
	}
	
	@Override
	public void setMain_bank(Bank bank)
	{
		// Only GTPException is wrapped here; any runtime exception from the copy passes through
		// unchanged.
		try
		{
			// Copies the generic bank into a counterparty bank. If the copy fails, issuing_bank is
			// kept and an exception is thrown.
			issuing_bank = new CounterpartyBank(bank);
		}
		catch (GTPException e)
		{
			throw new IllegalStateException("unable to set counterparty bank.", e);
		}
	}

	public void setReceivedLetterOfIndemnity(CounterpartyReceivedLetterOfIndemnity receivedLetterOfIndemnity)
	{
		this.receivedLetterOfIndemnity = receivedLetterOfIndemnity;
	}

	@Override
	public void setTransactionProduct(TransactionProduct transactionProduct)
	{
		// The cast throws ClassCastException for any product that is not a
		// CounterpartyReceivedLetterOfIndemnity; null passes the cast and is stored.
		setReceivedLetterOfIndemnity((CounterpartyReceivedLetterOfIndemnity) transactionProduct);
	}
			
	@Override
	public String toXML(String language)
	{
		// Builds a single document: the XML declaration, then an li_tnx_record root element
		// holding the product's own XML, then the bank and three narratives each inside its named
		// wrapper element.
		StringBuilder xmlString = new StringBuilder();
		
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<li_tnx_record>");
		xmlString.append(receivedLetterOfIndemnity.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<goods_desc>").append(narrative_goods.toXML(language)).append("</goods_desc>");
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
		// The parent's XML is placed inside the root element, after the counterparty parts.
		xmlString.append(super.toXML(language));
		xmlString.append("</li_tnx_record>");
		
		return xmlString.toString();
	}
	
	/**
	 * Each part starts as an empty object, so the getters return non-null values until a setter
	 * stores null.
	 */
	private CounterpartyReceivedLetterOfIndemnity receivedLetterOfIndemnity = new CounterpartyReceivedLetterOfIndemnity();
	private CounterpartyBank   issuing_bank			= new CounterpartyBank();
	private CounterpartyNarrative	narrative_goods		= new CounterpartyNarrative(); 
	private CounterpartyNarrative	bo_comment			= new CounterpartyNarrative();
	private CounterpartyNarrative	free_format_text	= new CounterpartyNarrative();
}

package com.oblatro.portal.collaboration.product.td;

import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.collaboration.product.common.CounterpartyNarrative;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

/**
 * The CounterpartyTermDepositFile class is dedicated to the TermDeposit
 * Transaction Bulk File Collaboration Object.
 */
public class CounterpartyTermDepositFile extends TransactionProductFile
{

	/**
	 * Each part starts as an empty object, so save, delete and toXML work on a new file until a
	 * setter replaces a part.
	 */
	private CounterpartyTermDeposit termDeposit = new CounterpartyTermDeposit();
	private CounterpartyBank issuing_bank = new CounterpartyBank();
	private CounterpartyNarrative goods_desc = new CounterpartyNarrative();
	private CounterpartyNarrative bo_comment = new CounterpartyNarrative();
	private CounterpartyNarrative free_format_text = new CounterpartyNarrative();

	public CounterpartyTermDepositFile()
	{
		super();

		// we must setup the product code
		getProduct_code().setValue("TD");
	}

	public CounterpartyTermDepositFile(TermDepositFile tnxFile)
			throws GTPException
	{
		// Field initializers have already run, so completeWith fills the default empty parts.
		completeWith(tnxFile);
	}

	@Override
	public void accept(FileVisitor visitor)
	{
		visitor.visit(this);
	}

	/**
	 * Copies the product, issuing bank, back-office comment and free format text into the existing
	 * parts; goods_desc is left as it is.
	 */
	public void completeWith(TermDepositFile tnxFile) throws GTPException
	{
		getProduct().completeWith(tnxFile.getProduct());
		issuing_bank.completeWith(tnxFile.getIssuing_bank());
		bo_comment.completeWith(tnxFile.getBo_comment());
		free_format_text.completeWith(tnxFile.getFree_format_text());
	}

	@Override
	public void delete() throws GTPException
	{

		// Delete all the previous instances at the beginning of the save
		// process
		termDeposit.deletePrevious();
		issuing_bank.deletePrevious();
		goods_desc.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();

		// Part rows are removed before the generic file data.
		super.delete();
	}

	/**
	 * Fills the generic fields of the file.
	 * 
	 * @param bulkObjects
	 *            - it's a map which contains resolved bulk objects
	 */
	@Override
	public void fillFileWith(Map bulkObjects) throws GTPException
	{

		// Only the generic fields are filled; the counterparty parts are left unchanged.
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
		// The main bank is the issuing bank, stored and looked up under role code "01".
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code()
	{
		// Must match the role code used to load issuing_bank in retrieveFileFromTnx.
		return "01";
	}

	public CounterpartyTermDeposit getTermDeposit()
	{
		return termDeposit;
	}

	@Override
	public TransactionProduct getTransactionProduct()
	{
		return getTermDeposit();
	}

	@Override
	public void retrieveFileFromTnx(String referenceId, String transactionId)
			throws GTPException
	{
		// Every part is loaded by the same reference and transaction ids; the narratives are told
		// apart only by their type codes "14", "11" and "12".
		termDeposit.retrieveFromTnx(referenceId, transactionId);

		Bank tempBank = new Bank();
		// retrieve this object from the database
		tempBank.retrieveBankFromProductTnx(referenceId, transactionId, "01");
		issuing_bank.retrieveBankFromProductTnx(referenceId, transactionId, "01");

		// retrieve this object from the database
		goods_desc.retrieveNarrativeFromTnx(referenceId, transactionId, "14");
		bo_comment.retrieveNarrativeFromTnx(referenceId, transactionId, "11");
		free_format_text
				.retrieveNarrativeFromTnx(referenceId, transactionId, "12");

		// Generic file fields are loaded after the product parts.
		super.retrieveFileFromTnx(referenceId, transactionId);
	}

	@Override
	public void save() throws GTPException
	{

		// Saves all database-able objects
		TransactionIdField tnxId = getTnx_id();
		// All parts get the file's transaction id before any is saved, so every row written below
		// carries the same id.
		termDeposit.setTnx_id(tnxId);
		issuing_bank.setTnx_id(tnxId);
		goods_desc.setTnx_id(tnxId);
		bo_comment.setTnx_id(tnxId);
		free_format_text.setTnx_id(tnxId);

		// Rows are written in the same order in which delete removes them.
		termDeposit.saveIntoDB();
		issuing_bank.saveIntoDB();
		goods_desc.saveIntoDB();
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
	}

	public void setBo_comment(CounterpartyNarrative bo_comment)
	{
		this.bo_comment = bo_comment;
	}

	@Override
	public void setBo_comment(Narrative narrative)
	{
		try
		{
			// If the copy throws, the current narrative is kept and an unchecked exception is thrown.
			setBo_comment(new CounterpartyNarrative(narrative));
		}
		catch (Exception e)
		{
			throw new IllegalStateException("unable to set counterparty narrative text.", e);
		}
	}

	public void setFree_format_text(CounterpartyNarrative free_format_text)
	{
		this.free_format_text = free_format_text;
	}

	@Override
	public void setFree_format_text(Narrative narrative)
	{
		try
		{
			// If the copy throws, the current narrative is kept and an unchecked exception is thrown.
			setFree_format_text(new CounterpartyNarrative(narrative));
		}
		catch (Exception e)
		{
			throw new IllegalStateException("unable to set counterparty narrative text.", e);
		}
	}

	public void setGoods_desc(CounterpartyNarrative goods_desc)
	{
		this.goods_desc = goods_desc;
	}

	public void setIssuing_bank(CounterpartyBank issuing_bank)
	{
		this.issuing_bank = issuing_bank;
	}

	@Override
	public void setMain_bank(Bank bank)
	{
		try
		{
			// If the copy fails, issuing_bank is kept and an unchecked exception is thrown.
			issuing_bank = new CounterpartyBank(bank);
		}
		catch (GTPException e)
		{
			throw new IllegalStateException("unable to set counterparty bank.", e);
		}
	}

	public void setTermDeposit(CounterpartyTermDeposit termDeposit)
	{
		this.termDeposit = termDeposit;
	}

	@Override
	public void setTransactionProduct(TransactionProduct transactionProduct)
	{
		// Any non-null product that is not a CounterpartyTermDeposit throws ClassCastException;
		// null is stored as is.
		setTermDeposit((CounterpartyTermDeposit) transactionProduct);
	}

	/**
	 * Returns an XML representation of the object
	 * 
	 * @param language
	 *            - the locale language (fr, en, ..)
	 * 
	 * @return a String containing an XML representation of the object
	 */
	@Override
	public String toXML(String language)
	{

		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<td_tnx_record>");
		// The product comes first, then each part inside its own element, then the generic file
		// fields, all within td_tnx_record.
		xmlString.append(termDeposit.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language))
				.append("</issuing_bank>");
		xmlString.append("<goods_desc>").append(goods_desc.toXML(language))
				.append("</goods_desc>");
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language))
				.append("</bo_comment>");
		xmlString.append("<free_format_text>")
				.append(free_format_text.toXML(language))
				.append("</free_format_text>");
		xmlString.append(super.toXML(language));
		xmlString.append("</td_tnx_record>");

		return xmlString.toString();
	}
}

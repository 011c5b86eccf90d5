/*
 * Groups one cash loan master record with its issuing bank, its remarks narrative, its charges and
 * its cross references, and treats them as one file. The full constructor converts each part of a
 * transaction file into its master form. save writes the loan, bank and remarks, then deletes the
 * stored charges and cross references and writes the current lists in their place. The two
 * retrieve methods load the loan first and use its reference id to find the other parts. toXML
 * wraps all the parts in an la_tnx_record element.
 */
package com.oblatro.portal.cash.product.la.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;

import java.util.Iterator;

/**
 * La transaction Master Class.
 */
public class MasterCashLoanFile extends MasterProductFile
{
	
	/**
	 * Cash loan: main product of the file
	 */
	private MasterCashLoan cashLoan;
	/**
	 * Issuing bank
	 */
	private MasterBank issuing_bank = new MasterBank();
	
	/**
	 * Remarks
	 */
	private MasterNarrative remarks = new MasterNarrative();
	
	/**
	 * Constructor
	 */

	public MasterCashLoanFile()
	{
		super();
        // Goes through setProduct, which casts to MasterCashLoan, so the file always starts with
        // an empty loan.
        this.setProduct(new MasterCashLoan());
	}
	
	/**
	 * Full Constructor. The constructor translate the tnx content into the master file.
	 * @param tnxFile
	 * @throws GTPException
	 */

	public MasterCashLoanFile(CashLoanFile tnxFile) throws GTPException
	{
		this();
		// Replaces the empty loan made by this(). The factory method is public, so a subclass that
		// overrides it changes which loan instance is built here.
		this.cashLoan = getNewMasterCashLoanInstance(tnxFile.getCashLoan());
		this.issuing_bank = new MasterBank(tnxFile.getMain_bank());
		this.remarks = new MasterNarrative(tnxFile.getRemarks());
		// Each transaction charge is wrapped as a MasterCharge and appended to the inherited
		// charge list.
		for (Iterator chargeIterator = tnxFile.getListOfCharges().iterator(); chargeIterator.hasNext();)
		{
			Charge charge = (Charge) chargeIterator.next();
			getListOfCharges().add(new MasterCharge(charge));
		}
		// Each cross reference is converted in the same way; a non-CrossReference element would
		// throw ClassCastException.
		for (Iterator crossReferenceIterator = tnxFile.getCrossReferences().iterator(); crossReferenceIterator.hasNext();)
		{
			MasterCrossReference master = new MasterCrossReference((CrossReference) crossReferenceIterator.next());
			getCrossReferences().add(master);
		}
	}
	
	/**
	 * Method used to invoke the visitor pattern
	 */
	@Override
	public void accept(FileVisitor visitor)
	{
		// Hands this concrete type to the visitor, so the visitor can pick its overload for a cash
		// loan file.
		visitor.visit(this);
	}

	@Override
	public void delete() throws GTPException
	{
		// Removes the stored version of each part in turn: the loan, the bank and the remarks,
		// then the charges and cross references.
		cashLoan.deletePrevious();
		issuing_bank.deletePrevious();
		remarks.deletePrevious();
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}
		
	public MasterCashLoan getCashLoan()
	{
		return cashLoan;
	}
	
	public DateField getIss_date()
	{
		return getCashLoan().getIss_date();
	}

	public MasterBank getIssuing_bank()
	{
		return issuing_bank;
	}
	
	public MasterBank getListOfIssuingBanks()
	{
		return issuing_bank;
	}
	
	@Override
	public MasterBank getMain_bank()
	{
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code()
	{
		// The same role code "01" is used when the issuing bank is retrieved, so the two must
		// match.
		return "01";
	}

	public MasterCashLoan getNewMasterCashLoanInstance(CashLoan cashLoanInstance) throws GTPException
	{
		return new MasterCashLoan(cashLoanInstance);
	}
	
	@Override
	public Product getProduct()
	{
		return getCashLoan();
	}
	
	/**
	 * @return the Remarks
	 */
	public MasterNarrative getRemarks()
	{
		return remarks;
	}

	/**
	 * Load a file from the product reference id
	 * @param referenceId: the product reference id
	 * @throws GTPException
	 */
	@Override
	public void retrieveFileFromExisting(String referenceId) throws GTPException
	{
		// The loan must be loaded first, because the charge lookup below reads its ref_id.
		this.cashLoan.retrieveFromMaster(referenceId);
		this.issuing_bank.retrieveBankFromProduct(referenceId, "01");
		// Retrieve the remarks
		this.remarks.retrieveNarrativeFromExisting(referenceId, "15");
		// Charges are found by the loan's ref id, while cross references are found by the file's
		// own ref id and product code.
		retrieveListOfCharges(this.cashLoan.getRef_id().getValue());
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
	}
	
	/**
	 * Load a file from the back office reference id
	 * @param borefId: the bo ref id of the product
	 * @throws GTPException
	 */
	public void retrieveFromBoRefID(String borefId) throws GTPException
	{
		// Looks the loan up by its back office reference; the remarks are not loaded by this path.
		this.cashLoan.retrieveFromDB(new BulkReferencesSet().add(new BulkReference("bo_ref_id", borefId)));
		// getRef_id() is read only after the loan has been loaded, so the bank, charges and cross
		// references are looked up by the id just found.
		this.issuing_bank.retrieveBankFromProduct(getRef_id().getValue(), "01");
		retrieveListOfCharges(getRef_id().getValue());
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
	}
	
	@Override
	public void save() throws GTPException
	{
		this.cashLoan.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		this.remarks.saveIntoDB();
		// Stored charges are deleted before the current list is saved, so the saved set matches
		// the list with no duplicates left from earlier saves; the cross references below follow
		// the same pattern.
		deletePreviousCharges();
		for (Iterator chargeIterator = getListOfCharges().iterator(); chargeIterator.hasNext();)
		{
			MasterCharge charge = (MasterCharge) chargeIterator.next();
			charge.saveIntoDB();
		}
		deletePreviousCrossReferences();
		for (Iterator crossReferenceIterator = getCrossReferences().iterator(); crossReferenceIterator.hasNext();)
		{
			MasterCrossReference charge = (MasterCrossReference) crossReferenceIterator.next();
			charge.saveIntoDB();
		}
	}
	
	public void setCashLoan(MasterCashLoan newCashLoan)
	{
		this.cashLoan = newCashLoan;
	}
	
	public void setIssuing_bank(MasterBank newIssuing_bank)
	{
		this.issuing_bank = newIssuing_bank;
	}
	
	@Override
	public void setMain_bank(MasterBank mainBank)
	{
		setIssuing_bank(mainBank);
	}

	@Override
	public void setProduct(Product product)
	{
		// Any Product other than a MasterCashLoan throws ClassCastException here.
		setCashLoan((MasterCashLoan) product);
	}

	/**
	 * @param remarks the Remarks to set
	 */
	public void setRemarks(MasterNarrative remarks)
	{
		this.remarks = remarks;
	}
	
	@Override
	public String toXML(String language)
	{
		StringBuilder xmlString = new StringBuilder();

		// Output is the XML declaration, then <la_tnx_record> holding the loan's own XML
		// unwrapped, the wrapped <issuing_bank> and <remarks> elements, the charges and the
		// presentation fields, in that order.
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<la_tnx_record>");
		xmlString.append(this.cashLoan.toXML(language));
		xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<remarks>").append(this.remarks.toXML(language)).append("</remarks>");
		xmlString.append(toXMLCharges(language));
		xmlString.append(getPresentationFields().toXML(language));
		xmlString.append("</la_tnx_record>");

		return xmlString.toString();
	}
}

package com.oblatro.portal.summit.product.ts.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;

import java.util.Iterator;

public class MasterTotalReturnSwapFile extends MasterProductFile
{
	private MasterTotalReturnSwap swap;
	private MasterBank issuing_bank;

	public MasterTotalReturnSwapFile()
	{
		super();
		this.swap = new MasterTotalReturnSwap();
		this.issuing_bank = new MasterBank();
		
		// setProduct routes through setSwap, so this second empty instance replaces the one
		// assigned two lines above.
		setProduct(new MasterTotalReturnSwap());
		getProduct_code().setValue("TS");
	}

	public MasterTotalReturnSwapFile(TotalReturnSwapFile tnxFile) throws GTPException
	{		
		this();
		// Overwrites the empty swap and bank left by this() with ones built from the transaction
		// file. Charges and cross references are then appended, each element converted to its
		// master type.
		this.swap = new MasterTotalReturnSwap(tnxFile.getTotalReturnSwap());
		this.issuing_bank = new MasterBank(tnxFile.getMain_bank());
		Iterator ite = tnxFile.getListOfCharges().iterator();
		Charge charge = null;
		while (ite.hasNext())
		{
			charge = (Charge) ite.next();
			getListOfCharges().add(new MasterCharge(charge));
		}
		MasterCrossReference master = null;
		ite = tnxFile.getCrossReferences().iterator();
		while (ite.hasNext())
		{
			master = new MasterCrossReference((CrossReference) ite.next());
			getCrossReferences().add(master);
		}	
	}

	public void accept(FileVisitor visitor)
	{
		visitor.visit(this);
	}

	public void delete() throws GTPException
	{
		// Each part clears its previously stored rows, in the same order save writes them: swap,
		// then bank, then charges and cross references.
		swap.deletePrevious();
		issuing_bank.deletePrevious();
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}

	public MasterBank getIssuing_bank()
	{
		return issuing_bank;
	}

	public MasterBank getListOfIssuingBanks()
	{
		return issuing_bank;
	}

	public MasterBank getMain_bank()
	{
		return getIssuing_bank();
	}

	public String getMain_bank_role_code()
	{
		return "01";
	}

	public Product getProduct()
	{
		return getSwap();
	}

	public MasterTotalReturnSwap getSwap()
	{
		return this.swap;
	}

	public void retrieveFileFromExisting(String referenceId) throws GTPException
	{
		swap.retrieveFromMaster(referenceId);
		this.issuing_bank.retrieveBankFromProduct(referenceId, "01");
		// Charges are looked up by the reference id of the swap loaded just before. Cross
		// references use the file's own reference id and product code.
		retrieveListOfCharges(swap.getRef_id().getValue());
		this.getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
	}

	public void save() throws GTPException
	{
		swap.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		// Deleting previous charges before the loop means charges no longer in the list do not
		// stay stored.
		deletePreviousCharges();
		Iterator ite = this.getListOfCharges().iterator();
		while (ite.hasNext())
		{
			((MasterCharge) ite.next()).saveIntoDB();
		}
		ite = this.getCrossReferences().iterator();
		while (ite.hasNext())
		{
			((MasterCrossReference) ite.next()).saveIntoDB();
		}
	}
	
	public void save(String mode, String type) throws GTPException
	{
		swap.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		deletePreviousCharges();
		Iterator ite = this.getListOfCharges().iterator();
		while (ite.hasNext())
		{
			((MasterCharge) ite.next()).saveIntoDB();
		}
		// Unlike save(), this variant also deletes previous cross references before writing the
		// current ones. The mode and type arguments are not read.
		deletePreviousCrossReferences();
		ite = this.getCrossReferences().iterator();
		while (ite.hasNext())
		{
			((MasterCrossReference) ite.next()).saveIntoDB();
		}
	}

	public void setIssuing_bank(MasterBank newIssuing_bank)
	{
		this.issuing_bank = newIssuing_bank;
	}

	public void setMain_bank(MasterBank mainBank)
	{
		setIssuing_bank(mainBank);
	}

	public void setProduct(Product product)
	{
		setSwap((MasterTotalReturnSwap) product);
	}

	public void setSwap(MasterTotalReturnSwap newSwap)
	{
		this.swap = newSwap;
	}

	public String toXML(String language)
	{
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<ts_tnx_record>");
		xmlString.append(swap.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append(toXMLCharges(language));
		xmlString.append(getPresentationFields().toXML(language));
		xmlString.append("</ts_tnx_record>");
		return xmlString.toString();
	}
}

/*
 * Groups one swap, its issuing bank, its charges and its cross references into a single product
 * file that can be built from a SwapFile, loaded by reference, saved, deleted or rendered as XML.
 * The swap and bank are held in fields reached through getProduct and getMain_bank, while charges
 * and cross references live in inherited lists. Loading must fetch the swap before its charges,
 * since the charges are looked up by the swap's reference id.
 */
package com.oblatro.portal.summit.product.sw.common;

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

public class MasterSwapFile extends MasterProductFile{
	
	// swap
	private MasterSwap swap = new MasterSwap();
	// issuing bank
	private MasterBank issuing_bank = new MasterBank();
	
	/**
	 * setProduct replaces the field-initialized swap with another new MasterSwap, and the product
	 * code is fixed to SW for every file of this type.
	 */
	public MasterSwapFile() {
		super();
		setProduct(new MasterSwap());
		getProduct_code().setValue("SW");
	}
	
	public MasterSwapFile(SwapFile swapFile) throws GTPException {
		this();
		
		// Replaces the empty swap and bank made by this(); charges and cross references are
		// appended to the inherited lists, and each element must be a Charge or CrossReference or
		// the cast throws ClassCastException.
		swap = new MasterSwap(swapFile.getSwap());
		issuing_bank = new MasterBank(swapFile.getMain_bank());
		
		// Charges
		Iterator it = swapFile.getListOfCharges().iterator();
		while (it.hasNext()) 
		{
			Charge charge = (Charge) it.next();
			getListOfCharges().add(new MasterCharge(charge));
		}
		
		//Cross References
		Iterator cit = swapFile.getCrossReferences().iterator();
		while (cit.hasNext()) 
		{
			CrossReference crossReference = (CrossReference) cit.next();
			MasterCrossReference mcrossreference = new MasterCrossReference(crossReference);
			this.getCrossReferences().add(mcrossreference);
		}
	}
	
	@Override
	public void accept(FileVisitor visitor) 
	{
		// Passes this instance, so the visitor overload for the static type MasterSwapFile is
		// chosen.
		visitor.visit(this);
	}
	
	@Override
	public void delete() throws GTPException 
	{
		swap.deletePrevious();
		issuing_bank.deletePrevious();
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}
	
	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}
	
	/**
	 * Returns the one issuing bank, not a list.
	 */
	public MasterBank getListOfIssuingBanks() {
		return issuing_bank;
	}
	
	@Override
	public MasterBank getMain_bank() {
		return getIssuing_bank();
	}
	
	@Override
	public String getMain_bank_role_code() {
		return ("01");
	}
	
	@Override
	public Product getProduct() {
		return getSwap();
	}
	
	public MasterSwap getSwap() {
		return swap;
	}
	
	@Override
	public void retrieveFileFromExisting(String refId) throws GTPException {
		swap.retrieveFromMaster(refId);
		// The role code passed here matches getMain_bank_role_code, so the bank loaded is the one
		// this file treats as main.
		issuing_bank.retrieveBankFromProduct(refId, "01");
		retrieveListOfCharges(swap.getRef_id().getValue());
		
		// addAll appends, so cross references already in the list stay alongside the retrieved
		// ones.
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
	}
	
	@Override
	public void save() throws GTPException {
		swap.saveIntoDB();
		issuing_bank.saveIntoDB();
		// Old charges are cleared before each current charge is written, so the stored set mirrors
		// the in-memory list.
		deletePreviousCharges();
		Iterator bit = getListOfCharges().iterator();
		while (bit.hasNext()) 
		{
			MasterCharge def_charge = (MasterCharge) bit.next();
			def_charge.saveIntoDB();
		}
		Iterator cit = getCrossReferences().iterator();
		while (cit.hasNext()) 
		{
			MasterCrossReference crossReference = (MasterCrossReference) cit.next();
			crossReference.saveIntoDB();
		}
	}
	
	public void save(String sub_product_code, String event_type_code) throws GTPException {
		swap.saveIntoDB();
		issuing_bank.saveIntoDB();
		deletePreviousCharges();
		Iterator bit = getListOfCharges().iterator();
		while (bit.hasNext()) 
		{
			MasterCharge def_charge = (MasterCharge) bit.next();
			def_charge.saveIntoDB();
		}
		// Unlike save(), this overload also clears previous cross references before writing the
		// current ones.
		deletePreviousCrossReferences();
		Iterator cit = getCrossReferences().iterator();
		while (cit.hasNext()) 
		{
			MasterCrossReference crossReference = (MasterCrossReference) cit.next();
			crossReference.saveIntoDB();
		}
	}
	
	public void setIssuing_bank(MasterBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}
	
	@Override
	public void setMain_bank(MasterBank mainBank) {
		setIssuing_bank(mainBank);
	}
	
	@Override
	public void setProduct(Product product) {
		// Any Product that is not a MasterSwap makes this cast throw ClassCastException.
		setSwap((MasterSwap)product);
	}
	
	public void setSwap(MasterSwap newSwap) {
		swap = newSwap;
	}
	
	@Override
	public String toXML(String sl) {
		StringBuilder xmlString = new StringBuilder();
		
		// Produces a declaration followed by one sw_tnx_record root holding, in order, the swap,
		// the bank wrapped in issuing_bank, the charges and the presentation fields, each given
		// the same sl.
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<sw_tnx_record>");
		xmlString.append(swap.toXML(sl));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(sl)).append("</issuing_bank>");
		
		xmlString.append(toXMLCharges(sl));
		
		xmlString.append(getPresentationFields().toXML(sl));
		
		xmlString.append("</sw_tnx_record>");
		
		return (xmlString.toString());
	}
}

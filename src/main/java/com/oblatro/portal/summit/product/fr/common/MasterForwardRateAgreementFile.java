/*
 * Keeps a forward rate agreement master record with its issuing bank, charges and cross
 * references, and moves them as one unit between a transaction file, the database and XML. The
 * copying constructor first runs the default one. It then replaces the agreement and bank with
 * master copies, and wraps each charge and cross reference in its master type. Saving writes the
 * agreement, then the bank, then the charges and cross references. Loading by reference id follows
 * the same order, and toXML nests the parts under one fr_tnx_record element.
 */
package com.oblatro.portal.summit.product.fr.common;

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

public class MasterForwardRateAgreementFile extends MasterProductFile {
	private MasterForwardRateAgreement fra; 
	private MasterBank issuing_bank;
	
	public MasterForwardRateAgreementFile(){
		super();
		// The defaults mean a file built with no arguments already has an agreement and a bank
		// object to fill or load into.
		fra = new MasterForwardRateAgreement();
		issuing_bank = new MasterBank();
		getProduct_code().setValue("FR");
	}
	
	public MasterForwardRateAgreementFile(ForwardRateAgreementFile tnxFile) throws GTPException {
		this();
		
		fra = new MasterForwardRateAgreement(tnxFile.getForwardRateAgreement());
		issuing_bank = new MasterBank(tnxFile.getMain_bank());
		
		Iterator ite = tnxFile.getListOfCharges().iterator();
		while(ite.hasNext()) {
			Charge charge = (Charge)ite.next();
			// Each transaction charge is wrapped in a MasterCharge and appended in the transaction
			// list's iteration order.
			getListOfCharges().add(new MasterCharge(charge));
		}
		
		Iterator ite1 = tnxFile.getCrossReferences().iterator();
		while(ite1.hasNext()) {
			CrossReference xref = (CrossReference)ite1.next();
			MasterCrossReference master = new MasterCrossReference(xref);
			getCrossReferences().add(master);
		}
	}
	
	public void accept(FileVisitor visitor)
	{
		visitor.visit(this);
	}
	
    public void delete() throws GTPException{
    	fra.deletePrevious();
    	issuing_bank.deletePrevious();
    	deletePreviousCharges();
    	deletePreviousCrossReferences();
    }
    
    public MasterBank getIssuing_bank() {
		return issuing_bank;
	}
	
	@Override
	public MasterBank getMain_bank() {
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		// The issuing bank doubles as the main bank and is stored under role code "01", the same
		// code retrieveFileFromExisting passes when loading it.
		return "01";
	}

	@Override
	public Product getProduct() {
		return getSwap();
	}

	public MasterForwardRateAgreement getSwap() {
		return fra;
	}

	public void retrieveFileFromExisting(String refId) throws GTPException{
		fra.retrieveFromMaster(refId);
		issuing_bank.retrieveBankFromProduct(refId, "01");
		// Charges are looked up by the agreement's own reference id, so this call must come after
		// retrieveFromMaster has filled it; cross references below use the file's reference id and
		// product code instead.
		retrieveListOfCharges(fra.getRef_id().getValue());
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
	}
	
	public void save() throws GTPException{
		fra.saveIntoDB();
		issuing_bank.saveIntoDB();
		
		// Previously stored charges are removed first, so the rows written next reflect only the
		// current charge list.
		deletePreviousCharges();
		Iterator ite = getListOfCharges().iterator();
        while(ite.hasNext()){
        	MasterCharge charge = (MasterCharge)ite.next();
        	charge.saveIntoDB();
        }
        
        Iterator ite1 = getCrossReferences().iterator();
        while (ite1.hasNext()) {
			((MasterCrossReference)ite1.next()).saveIntoDB();
		} 
	}
	
	 public void save(String mode,
		        String type) throws GTPException
		    {
		        fra.saveIntoDB();
		        issuing_bank.saveIntoDB();

		        deletePreviousCharges();
		        Iterator ite = getListOfCharges().iterator();
		        while(ite.hasNext())
		        {
		            MasterCharge charge = (MasterCharge)ite.next();
		            charge.saveIntoDB();
		        }

		        // Unlike save(), this overload also clears stored cross references before writing
		        // them again.
		        deletePreviousCrossReferences();
		        Iterator ite1 = getCrossReferences().iterator();
		        while (ite1.hasNext()) 
		        {
		            ((MasterCrossReference)ite1.next()).saveIntoDB();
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
		// A Product that is not a MasterForwardRateAgreement makes this cast throw
		// ClassCastException.
		setSwap((MasterForwardRateAgreement) product);		
	}
	
	public void setSwap(MasterForwardRateAgreement newSwap) {
		fra = newSwap;
	}

	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<fr_tnx_record>");
		xmlString.append(fra.toXML(language));
		xmlString.append("<issuing_bank>"). append(issuing_bank.toXML(language)).append("</issuing_bank>");
		// Charges come from the superclass and presentation fields follow them; cross references
		// are not written into this XML.
		xmlString.append(super.toXMLCharges(language));
		xmlString.append(getPresentationFields().toXML(language));							
		xmlString.append("</fr_tnx_record>");
		return xmlString.toString();
	}
}

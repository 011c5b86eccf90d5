/*
 * Groups one master equity option record with its issuing bank, charges and cross references, so
 * the set can be built from a transaction file, loaded by reference, saved, deleted or rendered as
 * XML as a unit. The copy constructor converts each part of an EquityOptionFile into its master
 * counterpart, and retrieveFileFromExisting fills the same parts from storage. The option and the
 * bank sit in two fields that getProduct, getMain_bank and their setters read and replace, while
 * charges and cross references live in lists held by MasterProductFile. Saving writes the option
 * first, then the bank, then clears and rewrites the charges, then the cross references.
 */
package com.oblatro.portal.summit.product.eo.common;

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

public class MasterEquityOptionFile extends MasterProductFile {
	
	/**
	 * This default instance is always replaced, since every constructor reaches setProduct through
	 * this().
	 */
	private MasterEquityOption equityOption = new MasterEquityOption();
    private MasterBank issuing_bank = new MasterBank();
    
    public MasterEquityOptionFile() {
    	// setProduct is overridden below to assign equityOption; every file gets product code EO
    	// here.
    	setProduct(new MasterEquityOption());
    	getProduct_code().setValue("EO");
    } 
    
    public MasterEquityOptionFile(EquityOptionFile tnxFile) throws GTPException {
    	this();
    	this.equityOption = new MasterEquityOption(tnxFile.getEquityOption());
    	this.issuing_bank = new MasterBank(tnxFile.getMain_bank());
    	// Each charge of the transaction file becomes a new MasterCharge in the inherited charge
    	// list; an empty list adds nothing.
    	Iterator ite = tnxFile.getListOfCharges().iterator();
    	while (ite.hasNext()) {
    		Charge charge = (Charge)ite.next();
    		getListOfCharges().add(new MasterCharge(charge));
    	}
        Iterator ite1 = tnxFile.getCrossReferences().iterator();
        while (ite1.hasNext()) {
            MasterCrossReference master = new MasterCrossReference((CrossReference)ite1.next());
            getCrossReferences().add(master);
        }
    }
    
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public void delete() throws GTPException {
		equityOption.deletePrevious();
		issuing_bank.deletePrevious();
		deletePreviousCharges();
        deletePreviousCrossReferences();
	}

	/**
	 * @return the equityOption
	 */
	public MasterEquityOption getEquityOption() {
		return equityOption;
	}

	/**
	 * @return the issuing_bank
	 */
	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}
	
	/**
	 * 
	 * @return the issuing bank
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
		// Role code 01 marks the issuing bank; retrieveFileFromExisting loads the bank with the
		// same code.
		return "01";
	}

	@Override
	public Product getProduct() {
		return getEquityOption();
	}
	
	public void retrieveFileFromExisting(String referenceId) throws GTPException {
    	equityOption.retrieveFromMaster(referenceId);
    	issuing_bank.retrieveBankFromProduct(referenceId, "01");
		// Charges are looked up by the ref id of the option loaded just above, so the option must
		// be retrieved first; cross references use the file's own ref id and product code instead.
		retrieveListOfCharges(equityOption.getRef_id().getValue());
        getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
    }
	
	public void save() throws GTPException {
    	equityOption.saveIntoDB();
    	issuing_bank.saveIntoDB();
    	// Stored charges are removed before the current list is written, so a save replaces them
    	// rather than adding to them.
    	deletePreviousCharges();
    	Iterator ite = getListOfCharges().iterator();
		while (ite.hasNext()) {
			MasterCharge currentCharge = (MasterCharge) ite.next();
			currentCharge.saveIntoDB();
		}
		// Cross references are written without first clearing stored ones; save(String, String)
		// clears them before writing.
		Iterator ite1 = getCrossReferences().iterator();
        while (ite1.hasNext()) {
            ((MasterCrossReference)ite1.next()).saveIntoDB();
        }
    }
	
	/**
	 * The mode and type arguments are not read; this differs from save() only by deleting previous
	 * cross references before writing them.
	 */
	public void save(String mode, String type) throws GTPException {        
    	equityOption.saveIntoDB();
    	issuing_bank.saveIntoDB();
    	deletePreviousCharges();
    	Iterator ite = getListOfCharges().iterator();
		while (ite.hasNext()) {
			MasterCharge currentCharge = (MasterCharge) ite.next();
			currentCharge.saveIntoDB();
		}
        deletePreviousCrossReferences();
		Iterator ite1 = getCrossReferences().iterator();
		while (ite1.hasNext()) {
		    ((MasterCrossReference)ite1.next()).saveIntoDB();
		}
    }

	/**
	 * @param newEquityOption the equityOption to set
	 */
	public void setEquityOption(MasterEquityOption newEquityOption) {
		equityOption = newEquityOption;
	}

	/**
	 * @param newIssuing_bank the issuing_bank to set
	 */
	public void setIssuing_bank(MasterBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}
	
	@Override
	public void setMain_bank(MasterBank mainBank) {
		setIssuing_bank(mainBank);
	}

	@Override
	public void setProduct(Product product) {
		setEquityOption((MasterEquityOption) product);
	}
	
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<eo_tnx_record>");
		xmlString.append(equityOption.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
        xmlString.append(toXMLCharges(language));
		xmlString.append(getPresentationFields().toXML(language));
		xmlString.append("</eo_tnx_record>");
		return xmlString.toString();
	}
}

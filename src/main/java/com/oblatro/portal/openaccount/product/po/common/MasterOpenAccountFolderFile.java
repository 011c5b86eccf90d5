/*
 * Groups a master open-account folder with its cross references and charges. It copies them from a
 * transaction file, loads, saves and deletes them, and writes them as XML. The folder is the
 * file's product, so getProduct and setProduct read and write the same field. Saving writes the
 * folder, then clears and rewrites the cross references and charges. Loading fetches the folder by
 * reference and adds the "FO" cross references and the charges. toXML wraps everything in an
 * fo_tnx_record.
 */
package com.oblatro.portal.openaccount.product.po.common;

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

public class MasterOpenAccountFolderFile extends MasterProductFile {
	/**
	 * Starts with an empty folder, so getFolder returns a folder from construction onward unless
	 * setFolder or setProduct replace it.
	 */
	private MasterOpenAccountFolder folder = new MasterOpenAccountFolder();

	// *******************************************************************************
	// Constructors
	// *******************************************************************************
	/**
	 * Default Constructor
	 */
	public MasterOpenAccountFolderFile() {
		super();
		getProduct_code().setValue("PO");
	}

	/**
	 * Constructor from the corresponding Transaction File
	 * 
	 * @param tnxFile
	 * @throws GTPException
	 */
	public MasterOpenAccountFolderFile(OpenAccountFolderFile tnxFile)
			throws GTPException {
		this();
		// this() has already set the "PO" code and an empty folder; that folder is now replaced by
		// a master copy of the transaction's folder.
		setFolder(new MasterOpenAccountFolder(tnxFile.getFolder()));
		Iterator<CrossReference> ite = tnxFile.getCrossReferences().iterator();
		MasterCrossReference master;
		while(ite.hasNext()) {
			// Each transaction cross reference is converted to a master one and appended, in the
			// transaction file's iteration order.
			master = new MasterCrossReference(ite.next());
			getCrossReferences().add(master);
		}
		Iterator<Charge> ite1 = tnxFile.getListOfCharges().iterator();
		MasterCharge masterCharge;
		while(ite1.hasNext()) {
			// Each charge is converted to a MasterCharge and then wrapped in a Charge before it is
			// added to the list.
			masterCharge = new MasterCharge(ite1.next());
			getListOfCharges().add(new Charge(masterCharge));
		}
	}

	// *******************************************************************************
	// Public Methods
	// *******************************************************************************

	/**
	 * Accepts a visitor.
	 * 
	 * @parameter visitor
	 */
	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public void delete() throws GTPException {
		// Removes the folder, then the charges, then the cross references. If a step throws
		// GTPException, the later steps do not run.
		getFolder().deletePrevious();
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}

	public final MasterOpenAccountFolder getFolder() {
		return folder;
	}

	@Override
	public MasterBank getMain_bank() {
		// There is no main bank: both this getter and the role code return null, and setMain_bank
		// does nothing.
		return null;
	}

	@Override
	public String getMain_bank_role_code() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProductFile#getProduct()
	 */
	@Override
	public Product getProduct() {
		// The folder is the product, so setProduct must receive a MasterOpenAccountFolder or its
		// cast throws ClassCastException.
		return getFolder();
	}

	/**
	 * Gives the screen name
	 * 
	 * @return the screen name
	 */
	public String getScreenName() {
		return "PurchaseOrderScreen";
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProductFile#
	 * retrieveFileFromExisting(java.lang.String)
	 */
	@Override
	public void retrieveFileFromExisting(String ref_id) throws GTPException {
		// Adds to the existing cross-reference list instead of replacing it, so calling this twice
		// on one file leaves duplicate entries.
		getFolder().retrieveFromMaster(ref_id);
		getCrossReferences().addAll(retrieveListOfCrossReferences(ref_id, "FO"));
		retrieveListOfCharges(ref_id);
	}

	@Override
	public void save() throws GTPException {
		// The folder is saved first. Previous cross references and charges are deleted just before
		// their replacements are written, so the stored rows are replaced by the in-memory lists.
		getFolder().saveIntoDB();
		deletePreviousCrossReferences();
		Iterator<MasterCrossReference> ite = getCrossReferences().iterator();
		while (ite.hasNext()) {
			ite.next().saveIntoDB();
		}
		deletePreviousCharges();
		// Each charge is cast to MasterCharge before saving, so any list element of another type
		// throws ClassCastException.
		Iterator ite1 = getListOfCharges().iterator();
		while (ite1.hasNext()) {
			((MasterCharge) ite1.next()).saveIntoDB();
		}
	}

	public final void setFolder(MasterOpenAccountFolder folder) {
		this.folder = folder;
	}

	@Override
	public void setMain_bank(MasterBank newMain_bank) {
		// no op
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProductFile#setProduct(com.oblatro.portal.product.util.Product)
	 */
	@Override
	public void setProduct(Product product) {
		setFolder((MasterOpenAccountFolder) product);	
	}

	/**
	 * Gives the XML String corresponding to the object
	 * 
	 * @param contextName
	 *            the language
	 * @return the XML String
	 */
	@Override
	public String toXML(String contextName) {
		final StringBuilder xmlString = new StringBuilder();
		// Cross references are listed inside an orders element, each writing its own XML. The
		// element appears even when the list is empty.
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<fo_tnx_record>");
		xmlString.append(getFolder().toXML(contextName));
		xmlString.append("<orders>");
        Iterator<MasterCrossReference> ite = getCrossReferences().iterator();
        while (ite.hasNext()) {
            xmlString.append(ite.next().toXML(contextName));
        }
        xmlString.append("</orders>");
		// The charges, presentation fields and cross-reference output from the parent class follow
		// the orders block.
		xmlString.append(toXMLCharges(contextName));
		xmlString.append(getPresentationFields().toXML(contextName));
		xmlString.append(toXMLCrossReferences(contextName));
		xmlString.append("</fo_tnx_record>");
		return xmlString.toString();
	}
}

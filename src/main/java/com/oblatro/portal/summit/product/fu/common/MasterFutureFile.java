/*
 * Groups a future's master record with its issuing bank, its charges and its cross references, so
 * that they can be built from a transaction file, loaded by reference, saved, deleted and rendered
 * together. The future and the bank are held in this class's fields, which the base class reaches
 * through the getProduct, getMain_bank and setter overrides, while the charges and cross
 * references live in lists kept by the base class. Saving writes the future and the bank first,
 * then rewrites the listed child rows. The bank role code "01" is both returned by
 * getMain_bank_role_code and used when loading the bank.
 */
package com.oblatro.portal.summit.product.fu.common;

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

public class MasterFutureFile extends MasterProductFile {
	/**
	 * Field initializers run before the constructor body, so the no-argument constructor's
	 * setProduct call replaces this object with another new MasterFuture.
	 */
	private MasterFuture future = new MasterFuture();
	private MasterBank issuing_bank = new MasterBank();

	public MasterFutureFile() {
		this.setProduct(new MasterFuture());
		// Tags the file with product code FU; the transaction-file constructor gets this through
		// this().
		this.getProduct_code().setValue("FU");
	}

	public MasterFutureFile(FutureFile tnxFile) throws GTPException {
		this();
		// Each part is copied from the transaction file into its master form, replacing the empty
		// future and bank that this() left in place.
		this.future = new MasterFuture(tnxFile.getFuture());
		this.issuing_bank = new MasterBank(tnxFile.getMain_bank());

		// Add the charges
		for (Iterator ite = tnxFile.getListOfCharges().iterator(); ite.hasNext();) {
			Charge charge = (Charge) ite.next();
			this.getListOfCharges().add(new MasterCharge(charge));
		}

		// Cross References
		for (Iterator ite = tnxFile.getCrossReferences().iterator(); ite.hasNext();) {
			MasterCrossReference master = new MasterCrossReference((CrossReference) ite
					.next());
			this.getCrossReferences().add(master);
		}
	}

	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public void delete() throws GTPException {
		this.future.deletePrevious();
		this.issuing_bank.deletePrevious();
		this.deletePreviousCharges();
		this.deletePreviousCrossReferences();
	}

	public MasterBank getIssuing_bank() {
		return this.issuing_bank;
	}

	@Override
	public MasterBank getMain_bank() {
		return this.getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	@Override
	public Product getProduct() {
		return this.getSwap();
	}

	public MasterFuture getSwap() {
		return this.future;
	}

	@Override
	public void retrieveFileFromExisting(String refId) throws GTPException {
		// Retrieve future and main bank from reference
		this.future.retrieveFromMaster(refId);
		this.issuing_bank.retrieveBankFromProduct(refId,
				"01");

		// Charges are looked up by the ref id that the future holds once retrieveFromMaster has
		// filled it, so this call must come after that one.
		this.retrieveListOfCharges(this.future.getRef_id().getValue());
		// Cross Reference
		getCrossReferences().addAll(retrieveListOfCrossReferences(this.getRef_id().getValue(), this.getProduct_code().getValue()));
	}

	@Override
	public void save() throws GTPException {
		this.future.saveIntoDB();
		this.issuing_bank.saveIntoDB();

		// Stored charges are cleared before each listed charge is written, while cross references
		// below are written without a delete step first.
		this.deletePreviousCharges();
		for (Iterator ite = this.getListOfCharges().iterator(); ite.hasNext();)
			((MasterCharge) ite.next()).saveIntoDB();

		for (Iterator ite = this.getCrossReferences().iterator(); ite.hasNext();)
			((MasterCrossReference) ite.next()).saveIntoDB();	}

	public void save(String mode, String type) throws GTPException {
		this.future.saveIntoDB();
		this.issuing_bank.saveIntoDB();

		this.deletePreviousCharges();
		for (Iterator ite = this.getListOfCharges().iterator(); ite.hasNext();)
			((MasterCharge) ite.next()).saveIntoDB();

		// Unlike save(), this overload also clears stored cross references before writing the
		// current list.
		this.deletePreviousCrossReferences();
		for (Iterator ite = this.getCrossReferences().iterator(); ite.hasNext();)
			((MasterCrossReference) ite.next()).saveIntoDB();
	}

	public void setIssuing_bank(MasterBank newIssuing_bank) {
		this.issuing_bank = newIssuing_bank;
	}

	@Override
	public void setMain_bank(MasterBank mainBank) {
		this.setIssuing_bank(mainBank);
	}

	@Override
	public void setProduct(Product product) {
		this.setSwap((MasterFuture) product);
	}

	public void setSwap(MasterFuture newSwap) {
		this.future = newSwap;
	}

	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<fu_tnx_record>");
		xmlString.append(this.future.toXML(language));
		// The bank's XML is wrapped in an issuing_bank element inside the fu_tnx_record root,
		// after the future and before the charges and presentation fields.
		xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append(this.toXMLCharges(language));
		xmlString.append(this.getPresentationFields().toXML(language));
		xmlString.append("</fu_tnx_record>");
		return xmlString.toString();
	}
}

/*
 * Gathers a bulk master record from its parts: the MasterBulk header, the issuing bank, an
 * additional-instructions narrative, the child product files linked by bulk_ref_id, charges and
 * cross references. It can be filled from a transaction BulkFile by the copy constructor or loaded
 * by reference through retrieveFileFromExisting. save, delete and toXML then walk the same parts
 * in a fixed order. The isChildTnxLoaded flag is shared by the constructor and retrieveChildrens,
 * and decides which class the child files are loaded as.
 */
package com.oblatro.portal.product.bk.common;

import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.FileSet;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.ln.common.MasterLoanFile;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;

public class MasterBulkFile extends MasterProductFile {

	private MasterBulk bulk = new MasterBulk();
	private MasterBank issuing_bank = new MasterBank();
	private MasterNarrative narrative_additional_instructions = new MasterNarrative();
	
	private final FileSet<MasterProductFile> product_file_set = new FileSet<MasterProductFile>();
	/**
	 * Starts false. It becomes true after the copy constructor fills the child set or after the
	 * first retrieveChildrens, and from then on children are reloaded as TransactionProductFile
	 * instead of MasterProductFile.
	 */
	private boolean isChildTnxLoaded;
	

	public MasterBulkFile() {
		super();
		// Every instance gets product code BK here; the copy constructor also passes through this,
		// because it calls this().
		getProduct_code().setValue("BK");
	}

	/**
	 * Children are taken from the transaction file with loading forced and converted one by one
	 * through ProductFactory. The flag is set only after the loop, so a later forced load takes
	 * the second branch of retrieveChildrens.
	 */
	public MasterBulkFile(BulkFile tnxFile) throws GTPException {
		this();
		bulk = new MasterBulk(tnxFile.getBulk());
		issuing_bank = new MasterBank(tnxFile.getIssuing_Bank());
		narrative_additional_instructions = new MasterNarrative(tnxFile.getNarrative_additional_instructions());

		for (TransactionProductFile currentProductFile : tnxFile.getProduct_file_set(true)) {
			MasterProductFile currentMaster = ProductFactory.newMasterProductFile(currentProductFile);
			getProduct_file_set().add(currentMaster);
		}
		isChildTnxLoaded = true;

		// Charges and cross references are wrapped in their master forms in source order through
		// raw iterators; an element of another type throws ClassCastException.
		Iterator ite = tnxFile.getListOfCharges().iterator();
		while (ite.hasNext()) {
			Charge charge = (Charge) ite.next();
			getListOfCharges().add(new MasterCharge(charge));
		}
		Iterator ite1 = tnxFile.getCrossReferences().iterator();
		while (ite1.hasNext()) {
			MasterCrossReference master = new MasterCrossReference((CrossReference) ite1.next());
			getCrossReferences().add(master);
		}
	}

	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public void delete() throws GTPException {
		bulk.deletePrevious();
		issuing_bank.deletePrevious();
		narrative_additional_instructions.deletePrevious();
		product_file_set.delete();
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}

	/**
	 * @return the bulk
	 */
	public MasterBulk getBulk() {
		return bulk;
	}

	/**
	 * @return the issuing_bank
	 */
	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}

	@Override
	public MasterBank getMain_bank() {
		return this.getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	/**
	 * @return the narrative_additional_instructions
	 */
	public MasterNarrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	@Override
	public Product getProduct() {
		return this.getBulk();
	}

	/**
	 * Returns only what is already in memory; before any load or copy this set is empty.
	 */
	public FileSet<MasterProductFile> getProduct_file_set() throws GTPException {
		return getProduct_file_set(false);
	}

	public FileSet<MasterProductFile> getProduct_file_set(boolean loadIfNotLoaded) throws GTPException {
		if (loadIfNotLoaded) {
			retrieveChildrens();
		}
		return product_file_set;
	}
	
	

	@Override
	public void preparePresentationFields(RunData data) throws GTPException {
		
		// Linked loans are prepared only for sub-product LNRPN when cross references exist. For
		// any other case, presentation fields are left unchanged.
		if( (this.getBulk()!=null)&& "LNRPN".equals(getSub_product_code().getValue()) && (!getCrossReferences().isEmpty())) {
			List<String> linkedLoans = new ArrayList<String>();
			Iterator iterator = this.getCrossReferences().iterator();
		//Prepare linked loans.
			while (iterator.hasNext()) {
				// Only references whose ref_id equals this file's ref_id count. For example, with
				// references A→X and B→Y and a file ref of A, linkedLoans becomes [X].
				MasterCrossReference crossReference = (MasterCrossReference) iterator.next();
				// check if matching ref_id in the crossReferences
				if (crossReference.getRef_id().getValue().equals(getRef_id().getValue())) {
					// Add it to the list of loan ref ids
					linkedLoans.add(crossReference.getChild_ref_id().getValue());
				
				}
			}
			//Call the utility method to prepare
			if(!linkedLoans.isEmpty()) {
				// The request user must be a GTPUser, since its language is passed to the loan
				// utility; any other user type throws ClassCastException.
				LoanUtils.populateRepricingLoanDetails(((GTPUser) data.getUser()).getLanguage(), this, linkedLoans,data);
			}
			
		}
	}
	
	@Override
	public void retrieveFileFromExisting(String refId) throws GTPException {
		// The header must load first, because its ref id keys the child files and the charges
		// below. The bank is fetched with role 01, the same code getMain_bank_role_code returns.
		bulk.retrieveFromMaster(refId);
		issuing_bank.retrieveBankFromProduct(refId, "01");
		narrative_additional_instructions.retrieveNarrativeFromExisting(refId, "03");
		retrieveChildrens();
		retrieveListOfCharges(bulk.getRef_id().getValue());
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
	}

	@Override
	public void save() throws GTPException {
		bulk.saveIntoDB();
		issuing_bank.saveIntoDB();
		narrative_additional_instructions.saveIntoDB();
		// Unless the bulk status is 25, child files get the bulk status before they are saved.
		// Each branch must call itr.next() exactly once, or the loop never ends or skips children.
		// The cast chosen depends on the child product code, so every child must be of that
		// product's file class.
		if (!"25".equals(getProd_stat_code().getValue())) {
			Iterator itr = this.getProduct_file_set().iterator();
			while (itr.hasNext()) {
				if ("LN".equals(this.getBulk().getChild_product_code().getValue())) {
					MasterLoanFile ml = (MasterLoanFile) itr.next();
					ml.getProd_stat_code().setValue(this.getProd_stat_code().toString());
				} else if ("FT".equals(this.getBulk().getChild_product_code().getValue())) {
					MasterFundTransferFile mf = (MasterFundTransferFile) itr.next();
					mf.getProd_stat_code().setValue(this.getProd_stat_code().getValue());
				} else if ("IN".equals(this.getBulk().getChild_product_code().getValue()) || "IP".equals(this.getBulk().getChild_product_code().getValue())) {
					MasterBaseLineFile mbf = (MasterBaseLineFile) itr.next();
					// For IN and IP children, the baseline is detached from the bulk by resetting
					// its bulk_ref_id when its own status is 46, 08, D8 or D9, or when finance is
					// requested and its status is 56 or 04.
					if ("46".equals(mbf.getBaseLine().getProd_stat_code().getStringValue())
							|| "08".equals(mbf.getBaseLine().getProd_stat_code().getStringValue())
							|| ("Y".equals(mbf.getBaseLine().getFinance_requested_flag().getValue())
									&& ("56".equals(mbf.getBaseLine().getProd_stat_code().getStringValue())
											|| "04".equals(mbf.getBaseLine().getProd_stat_code().getStringValue())))
							|| "D8".equals(mbf.getBaseLine().getProd_stat_code().getStringValue())
							|| "D9".equals(mbf.getBaseLine().getProd_stat_code().getStringValue())) {
						mbf.getBaseLine().getBulk_ref_id().reset();
					}
				} else {
					itr.next();
				}
			}
		}
		// Child files are saved for every bulk status except E3.
		if (!this.getProd_stat_code().getValue().equals("E3")) {
			product_file_set.save();
		}
		// Charges are saved after the earlier stored charges are deleted, so the stored set
		// matches the in-memory list.
		deletePreviousCharges();
		Iterator ite = this.getListOfCharges().iterator();
		while (ite.hasNext()) {
			MasterCharge charge = ((MasterCharge) ite.next());
			charge.saveIntoDB();
		}
		Iterator ite1 = this.getCrossReferences().iterator();
		while (ite1.hasNext()) {
			MasterCrossReference crossReference = ((MasterCrossReference) ite1.next());
			crossReference.saveIntoDB();
		}
	}

	/**
	 * @param newBulk
	 *            the bulk to set
	 */
	public void setBulk(MasterBulk newBulk) {
		bulk = newBulk;
	}

	public void setChildTnxLoaded(boolean isChildTnxLoaded) {
		this.isChildTnxLoaded = isChildTnxLoaded;
	}

	/**
	 * @param newIssuing_bank
	 *            the issuing_bank to set
	 */
	public void setIssuing_bank(MasterBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}

	@Override
	public void setMain_bank(MasterBank mainBank) {
		this.setIssuing_bank(mainBank);
	}

	/**
	 * @param newNarrative
	 *            the narrative_additional_instructions to set
	 */
	public void setNarrative_additional_instructions(MasterNarrative newNarrative) {
		narrative_additional_instructions = newNarrative;
	}

	@Override
	public void setProduct(Product product) {
		// Any Product that is not a MasterBulk throws ClassCastException.
		this.setBulk((MasterBulk) product);

	}

	@Override
	public String toXML(String language) {

		// Elements go under bk_tnx_record in this order: header, issuing bank, narrative, child
		// file set, charges, presentation fields, cross references.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<bk_tnx_record>");
		xmlString.append(bulk.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toXML(language))
				.append("</narrative_additional_instructions>");
		xmlString.append("<product_file_set>").append(product_file_set.toXML(language)).append("</product_file_set>");
		xmlString.append(this.toXMLCharges(language));
		xmlString.append(this.getPresentationFields().toXML(language));
		xmlString.append(toXMLCrossReferences(language));
		xmlString.append("</bk_tnx_record>");

		return xmlString.toString();
	}

	/**
	 * Loads children whose bulk_ref_id equals the header's ref id, filtered by the header's child
	 * product code. The first call loads them as MasterProductFile and sets the flag; later calls
	 * load them as TransactionProductFile.
	 */
	private void retrieveChildrens() throws GTPException {
		if (!isChildTnxLoaded) {
			BulkReferencesSet references = new BulkReferencesSet();
			references.add(new BulkReference("bulk_ref_id", bulk.getRef_id().getValue()));
			product_file_set.retrieveFileFromDB(references, MasterProductFile.class, bulk.getChild_product_code()
					.getValue());
			isChildTnxLoaded = true;
		} else {
			BulkReferencesSet references = new BulkReferencesSet();
			references.add(new BulkReference("bulk_ref_id", bulk.getRef_id().getValue()));
			product_file_set.retrieveFileFromDB(references, TransactionProductFile.class, bulk.getChild_product_code()
					.getValue());
		}

	}

}

/*
 * Wraps an export open account baseline (product code EA) as a transaction file. The no-arg
 * constructor installs a fresh MasterExportOpenAccount as the product,
 * getNewMasterBaseLineInstance builds one from a BaseLineFSCM, and getPurchaseOrder casts the
 * stored baseline back to that type. The main bank is the issuing bank in both the getter and the
 * setter. save writes to the database only when the product status code is not AA. toXML joins the
 * baseline, line items, banks, dataset texts, lists, routing summaries, charges and cross
 * references into one ea_tnx_record string.
 */
package com.oblatro.portal.openaccount.product.ea.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineOAFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterRoutingSummaryFile;
import com.oblatro.portal.openaccount.product.baseline.util.Tools;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;

import java.util.Iterator;
import java.util.List;

/**
 * Master File for open account file for BLO
 */
public class MasterExportOpenAccountFile extends MasterBaseLineOAFile {

	/**
	 * Default constructor
	 */
	public MasterExportOpenAccountFile() {
		// set product
		setProduct(new MasterExportOpenAccount());
		// set product code
		getProduct_code().setValue("EA");
	}

	/**
	 * Constructor with an ExportOpenAccountFile
	 * @param tnxFile
	 * @throws GTPException
	 */
	public MasterExportOpenAccountFile(ExportOpenAccountFile tnxFile) throws GTPException {
		// All copying from the transaction file is left to the parent constructor; unlike the
		// no-arg constructor, nothing EA-specific is set here.
		super(tnxFile);
	}

	/**
	 * Method to handle accept method
	 * @param visitor
	 */
	@Override
	public void accept(FileVisitor visitor) {
		// Passing this lets the visitor pick the visit overload for this file type.
		visitor.visit(this);
	}

	@Override
	public MasterBank getMain_bank() {
		return getIssuing_bank();
	}
	
	@Override
	public String getMain_bank_role_code() {
		// Role code reported for the main bank, which getMain_bank resolves to the issuing bank.
		return "01";
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineOAFile#getNewMasterBaseLineInstance(com.oblatro.portal.openaccount.product.baseline.common.BaseLineFSCM)
	 */
	@Override
	public MasterBaseLineFSCM getNewMasterBaseLineInstance(BaseLineFSCM baseline) throws GTPException {
		// A null baseline still yields a default EA product, because the MasterExportOpenAccount
		// constructor skips completeWith when given null.
		return new MasterExportOpenAccount(baseline);
	}
	
	/**
	 * Method getPurchaseOrder
	 * @return the baseline as an export open account
	 */
	public MasterExportOpenAccount getPurchaseOrder() {
		// The cast throws ClassCastException unless the stored baseline is a
		// MasterExportOpenAccount or a subclass, which the no-arg constructor and
		// getNewMasterBaseLineInstance supply.
		return (MasterExportOpenAccount) getBaseLine();
	}
	
	public String getScreenName() {
		return "ExportOpenAccountScreen";
	}

	/**
	 * Save
	 * @throws GTPException
	 */
	@Override
	public void save() throws GTPException {
		// With status AA in any letter case, nothing is saved and the method returns without
		// error; a null status string does not equal AA, so that file is saved.
		if(!"AA".equalsIgnoreCase(getProd_stat_code().getStringValue()))
		{
			super.save();
			// The payment transport dataset is written in its own step, after the file itself has
			// been saved by the parent.
			getPayment_transport_dataset().saveIntoDB();
		}
	}

	@Override
	public void setMain_bank(MasterBank mainBank) {
		setIssuing_bank(mainBank);
	}
	
	@Override
	public String toXML(String language){
		StringBuilder xmlString = new StringBuilder();
		
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<ea_tnx_record>");
		xmlString.append(getBaseLine().toXML(language));
		xmlString.append("<line_items>");	
		// Each item is cast to File before toXML is called, so an item of another type throws
		// ClassCastException.
		for(final Iterator ite = getListOfItems().iterator();ite.hasNext();)
		{			
			xmlString.append(((File)ite.next()).toXML(language));
		}
		xmlString.append("</line_items>");		
		// Each bank's XML is wrapped in a tag named for its role.
		xmlString.append("<buyer_bank>").append(getBuyer_bank().toXML(language)).append("</buyer_bank>");
		xmlString.append("<issuing_bank>").append(getIssuing_bank().toXML(language)).append("</issuing_bank>");
		xmlString.append("<seller_bank>").append(getSeller_bank().toXML(language)).append("</seller_bank>");
		xmlString.append("<advising_bank>").append(getAdvising_bank().toXML(language)).append("</advising_bank>");
		// Dataset texts are appended as they are, with no escaping; a null value appends the text
		// null.
		xmlString.append("<commercial_dataset>").append(getCommercial_dataset().getText().getValue()).append("</commercial_dataset>");
		xmlString.append("<transport_dataset>").append(getTransport_dataset().getText().getValue()).append("</transport_dataset>");
		xmlString.append("<payment_transport_dataset>").append(getPayment_transport_dataset().getText().getValue()).append("</payment_transport_dataset>");
		xmlString.append("<insurance_dataset>").append(getInsurance_dataset().getText().getValue()).append("</insurance_dataset>");
		xmlString.append("<certificate_dataset>").append(getCertificate_dataset().getText().getValue()).append("</certificate_dataset>");
		xmlString.append("<other_certificate_dataset>").append(getOther_certificate_dataset().getText().getValue()).append("</other_certificate_dataset>");
		xmlString.append("<bank_payment_obligation>").append(getBank_payment_obligation().getText().getValue()).append("</bank_payment_obligation>");
		xmlString.append("<forward_dataset_submission>").append(getForward_dataset_submission().getText().getValue()).append("</forward_dataset_submission>");	
		xmlString.append("<baseline_report>").append(getBaseline_report().getText().getValue()).append("</baseline_report>");
		xmlString.append("<dataset_match_report>").append(getDataset_match_report().getText().getValue()).append("</dataset_match_report>");
		xmlString.append("<full_push_through_report>").append(getFull_push_through_report().getText().getValue()).append("</full_push_through_report>");
		xmlString.append("<delta_report>").append(getDelta_report().getText().getValue()).append("</delta_report>");		
		// Each list writes its own wrapper and element tags from the two names passed, for example
		// payments around each payment.
		xmlString.append(getListOfContacts().toXML(language,"contacts", "contact"));
		xmlString.append(getListOfPayments().toXML(language,"payments", "payment"));
		xmlString.append(getListOfIncoTerms().toXML(language,"incoterms", "incoterm"));
		xmlString.append(getListOfAdjustments().toXML(language,"adjustments", "adjustment"));
		xmlString.append(getListOfTaxes().toXML(language,"taxes", "tax"));
		xmlString.append(getListOfUserInfo().toXML(language,"user_defined_informations", "user_defined_information"));
		xmlString.append(getListOfFreightCharges().toXML(language,"freightCharges", "freightCharge"));
		
		final List<MasterRoutingSummaryFile> listofRs = getListOfRoutingSummaries();
	    // Routing summaries tag is only written when there are routing summaries
	    if(!listofRs.isEmpty())
	    {
	    	xmlString.append("<routing_summaries>");
	    	xmlString.append(Tools.buildMasterRsToXMLTags(language,listofRs));
	    	xmlString.append("</routing_summaries>");
	    }
		// Charges, presentation fields and cross references come last, before the record is
		// closed.
		xmlString.append(toXMLCharges(language));
		xmlString.append(getPresentationFields().toXML(language));
		xmlString.append(toXMLCrossReferences(language));
		xmlString.append("</ea_tnx_record>");
		return xmlString.toString();
	}
}

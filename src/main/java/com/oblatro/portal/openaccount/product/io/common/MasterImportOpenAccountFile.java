/*
 * Wraps a MasterImportOpenAccount baseline in a transaction file for product code IO, adding the
 * banks, datasets, reports and item lists kept by the parent file class. The main bank is mapped
 * to the issuing bank in both directions. Saving stores the parent data first and then the payment
 * transport dataset. toXML writes one io_tnx_record document: the baseline, the line items, the
 * four banks, the dataset and report texts, the item lists, the routing summaries when there are
 * any, and then charges, presentation fields and cross references.
 */
package com.oblatro.portal.openaccount.product.io.common;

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

public class MasterImportOpenAccountFile extends MasterBaseLineOAFile {
	
	public MasterImportOpenAccountFile() {
		super();
		
		// Installs a blank IO baseline before setting the file's own product code; the constructor
		// that takes an ImportOpenAccountFile leaves both to the parent class.
		setProduct(new MasterImportOpenAccount());
		
		this.getProduct_code().setValue("IO");
	}

	public MasterImportOpenAccountFile(final ImportOpenAccountFile tnxFile) throws GTPException {
		super(tnxFile);
	}

	@Override
	public void accept(final FileVisitor visitor) {
		// Passes this exact type to the visitor, so the visitor's overload for this class is the
		// one chosen.
		visitor.visit(this);
	}

	@Override
	public MasterBank getMain_bank() {
		// getMain_bank and setMain_bank both use the issuing bank, so a value set through one is
		// read back through the other.
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	@Override
	public MasterBaseLineFSCM getNewMasterBaseLineInstance(final BaseLineFSCM baseline) throws GTPException {
		return new MasterImportOpenAccount(baseline);
	}

	public MasterImportOpenAccount getPurchaseOrder() {
		// The cast fails with a ClassCastException if the baseline held is not a
		// MasterImportOpenAccount.
		return (MasterImportOpenAccount) getBaseLine();
	}
	
	public String getScreenName() {
		return "ImportOpenAccountScreen";
	}

	@Override
	public void save() throws GTPException
	{

		// The parent data is saved first and the payment transport dataset after it; an exception
		// from super.save stops before the second step.
		super.save();
		getPayment_transport_dataset().saveIntoDB();
		

	}
	
	@Override
	public void setMain_bank(MasterBank mainBank){	
		setIssuing_bank(mainBank);
	}
	
	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<io_tnx_record>");
		
		xmlString.append(getBaseLine().toXML(language));
		xmlString.append("<line_items>");
		// The items come back without a generic type and are cast one by one to File, each adding
		// its own XML in list order.
		Iterator ite=getListOfItems().iterator();
		while(ite.hasNext()){
			final File file=(File) ite.next();
			xmlString.append(file.toXML(language));
		}
		xmlString.append("</line_items>");
		xmlString.append("<buyer_bank>").append(getBuyer_bank().toXML(language)).append("</buyer_bank>");
		xmlString.append("<issuing_bank>").append(getIssuing_bank().toXML(language)).append("</issuing_bank>");
		xmlString.append("<seller_bank>").append(getSeller_bank().toXML(language)).append("</seller_bank>");
		xmlString.append("<advising_bank>").append(getAdvising_bank().toXML(language)).append("</advising_bank>");
		// The dataset and report texts are appended as they stand, inside their tags, without any
		// escaping here.
		xmlString.append("<commercial_dataset>").append(getCommercial_dataset().getText().getValue()).append("</commercial_dataset>");
		xmlString.append("<transport_dataset>").append(getTransport_dataset().getText().getValue()).append("</transport_dataset>");
		xmlString.append("<insurance_dataset>").append(getInsurance_dataset().getText().getValue()).append("</insurance_dataset>");
		xmlString.append("<certificate_dataset>").append(getCertificate_dataset().getText().getValue()).append("</certificate_dataset>");
		xmlString.append("<other_certificate_dataset>").append(getOther_certificate_dataset().getText().getValue()).append("</other_certificate_dataset>");
		xmlString.append("<bank_payment_obligation>").append(getBank_payment_obligation().getText().getValue()).append("</bank_payment_obligation>");
		xmlString.append("<forward_dataset_submission>").append(getForward_dataset_submission().getText().getValue()).append("</forward_dataset_submission>");
		xmlString.append("<baseline_report>").append(getBaseline_report().getText().getValue()).append("</baseline_report>");
		xmlString.append("<dataset_match_report>").append(getDataset_match_report().getText().getValue()).append("</dataset_match_report>");
		
		xmlString.append("<full_push_through_report>").append(getFull_push_through_report().getText().getValue()).append("</full_push_through_report>");
		xmlString.append("<delta_report>").append(getDelta_report().getText().getValue()).append("</delta_report>");

		xmlString.append(getListOfContacts().toXML(language, "contacts", "contact"));
		xmlString.append(getListOfPayments().toXML(language, "payments", "payment"));
		xmlString.append(getListOfIncoTerms().toXML(language, "incoterms", "incoterm"));
		xmlString.append(getListOfAdjustments().toXML(language, "adjustments", "adjustment"));
		xmlString.append(getListOfTaxes().toXML(language, "taxes", "tax"));
		xmlString.append(getListOfUserInfo().toXML(language, "user_defined_informations", "user_defined_information"));
		xmlString.append(getListOfFreightCharges().toXML(language, "freightCharges", "freightCharge"));
		//Build Routing Summary XMLs
		List<MasterRoutingSummaryFile> listofRs = getListOfRoutingSummaries();
		// The routing_summaries wrapper is written only when at least one summary exists, so an
		// empty list adds nothing.
		if (!listofRs.isEmpty()){
			xmlString.append("<routing_summaries>");
			xmlString.append(Tools.buildMasterRsToXMLTags(language,listofRs));
			xmlString.append("</routing_summaries>");
		}
		xmlString.append(toXMLCharges(language));
		xmlString.append(getPresentationFields().toXML(language));
		xmlString.append(toXMLCrossReferences(language));
		xmlString.append("</io_tnx_record>");
		return xmlString.toString();
	}	
	
}

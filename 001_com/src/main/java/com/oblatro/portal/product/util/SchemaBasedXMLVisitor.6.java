package com.oblatro.portal.product.util;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.ir.common.InwardRemittanceFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.li.common.LetterOfIndemnityFile;
import com.oblatro.portal.product.ls.common.LicenseProductFile;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.summit.product.ct.common.IndexTrancheCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.cx.common.IndexCreditDefaultSwapFile;
import com.oblatro.portal.systemfeatures.common.FSCMProgramFile;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes one XML document per product file into the inherited buffer. Each visit clears the
 * buffer, writes the prolog and root element, then the product's own elements, then
 * super.visit(file), then the closing tag. The buffer holds only the last document, so a caller
 * must read it before the next visit.
 */
public class SchemaBasedXMLVisitor  extends SchemaBasedXMLTransactionProductFileVisitor implements FileVisitor {

	private static final Logger LOG = LoggerFactory
			.getLogger(SchemaBasedXMLVisitor.class);
	
	/**
	 * Read once when the class is initialised, so a change to the setting is not seen by this
	 * class until it is loaded again.
	 */
	private static final boolean isSWIFT2018Enabled = DefaultResourceProvider.isSwift2018Enabled();

	@Override
	public void visit(IndexCreditDefaultSwapFile file) {
		// Clearing first means output from an earlier visit never leaks into this document.
		buffer.setLength(0);

		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		// The schema path is schemaLocation plus "/cx.xsd": "schemas" gives "schemas/cx.xsd". A
		// trailing slash in schemaLocation would give "schemas//cx.xsd".
		buffer.append(
				"<cx_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
				.append(schemaLocation).append("/cx.xsd\">");
		// The swap writes its own elements with no wrapper, unlike the bank and narrative fields
		// below, which are each wrapped in a named element.
		buffer.append(file.getSwap().toExportedXML());

		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
		buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML())
				.append("</free_format_text>");
		buffer.append("<amd_details>").append(file.getAmd_details().toExportedXML()).append("</amd_details>");

		// Shared transaction parts are added here. The call must stay before the closing tag so
		// they land inside the root element.
		super.visit(file);
		buffer.append("</cx_tnx_record>");
	}

	@Override
	public void visit(IndexTrancheCreditDefaultSwapFile file) {
		buffer.setLength(0);

		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append(
				"<ct_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
				.append(schemaLocation).append("/ct.xsd\">");
		buffer.append(file.getSwap().toExportedXML());

		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
		buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML())
				.append("</free_format_text>");
		buffer.append("<amd_details>").append(file.getAmd_details().toExportedXML()).append("</amd_details>");

		super.visit(file);

		buffer.append("</ct_tnx_record>");
	}

	@Override
	public void visit(InvoiceFile file) {

		LOG.info("START :: Building XML for Invoice File.");

		buffer.setLength(0);

		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<in_tnx_record>");

		buffer.append(file.getBaseLine().toExportedXML());

		buffer.append("<line_items>");
		// Each item is written by visit(LineItemFile), which has to append to the buffer, not
		// clear it, or the invoice written so far would be lost. Any element that is not a
		// LineItemFile throws ClassCastException. An empty list still writes an empty line_items
		// element.
		for (Iterator ite = file.getListOfItems().iterator(); ite.hasNext();)
			visit((LineItemFile) ite.next());
		buffer.append("</line_items>");

		buffer.append(file.getListOfContacts().toExportedXML("contacts", "contact"));
		buffer.append(file.getListOfPayments().toExportedXML("payments", "payment"));
		buffer.append(file.getListOfIncoTerms().toExportedXML("incoterms", "incoterm"));
		buffer.append(file.getListOfAdjustments().toExportedXML("adjustments", "allowance"));
		buffer.append(file.getListOfTaxes().toExportedXML("taxes", "allowance"));
		buffer.append(file.getListOfFreightCharges().toExportedXML("freight_charges", "allowance"));
		buffer.append(file.getListOfUserInfo().toExportedXML("user_defined_informations", "user_defined_information"));
		buffer.append(file.getListOfRoutingSummaries().toExportedXML("routing_summaries", "routing_summary"));
		
		// A proxy program exports the details of its source program
		if(StringUtils.equals(file.getFscmProgram().getIs_proxy().getValue(), "Y")) {
			LOG.info("Fetching source program details.");
			Integer srcProgId = file.getFscmProgram().getSource_program_id().getValue();
			FSCMProgramFile fscmProgFile = new FSCMProgramFile();
			// A failed lookup is only logged. The export goes on, and the file's program is still
			// replaced by whatever the new FSCMProgramFile holds after the failure.
			try {
				fscmProgFile.retrieveFscmProgram(srcProgId);
			} catch (GTPException e) {
				LOG.error(e.getMessage(), e);
			}
			// This changes the caller's file, which keeps the source program after the visit. It
			// has to run before the fscm_program element below so that element shows the source
			// program.
			file.setFscmProgram(fscmProgFile.getFscmProgram());

			LOG.info("Done Fetching source program details.");
		}
		buffer.append("<fscm_program>").append(file.getFscmProgram().toExportedXML()).append("</fscm_program>");
		buffer.append(FSCMUtils.setBeneficiaryDetails(file));

		buffer.append("<buyer_bank>").append(file.getBuyer_bank().toExportedXML()).append("</buyer_bank>");
		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		buffer.append("<seller_bank>").append(file.getSeller_bank().toExportedXML()).append("</seller_bank>");
		buffer.append("<advising_bank>").append(file.getAdvising_bank().toExportedXML()).append("</advising_bank>");

		buffer.append("<narrative_description_goods>").append(file.getNarrative_goods().toExportedXML())
				.append("</narrative_description_goods>");
		buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
		buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML())
				.append("</free_format_text>");

		// Attachments are written only for this exact pair of status codes. Here the product
		// status is read from the file itself.
		if ("70".equals(file.getProd_stat_code().toString())
				&& "04".equals(file.getTnx_stat_code().getStringValue())) {
			buffer.append(toExportedXMLAttachments(file));
		}

		super.visit(file);
		buffer.append("</in_tnx_record>");
		LOG.info("END :: Building XML for Invoice File.");
	}

	@Override
	public void visit(InvoicePayableFile file) {
		LOG.info("START :: Building XML for InvoicePayableFile.");
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<ip_tnx_record>");

		buffer.append(file.getBaseLine().toExportedXML());
		buffer.append("<line_items>");
		// Same rules as the invoice loop: items are appended in list order, and an empty list
		// gives an empty element.
		for (Iterator ite = file.getListOfItems().iterator(); ite.hasNext();) {
			visit((LineItemFile) ite.next());
		}
		buffer.append("</line_items>");
		buffer.append(file.getListOfContacts().toExportedXML("contacts", "contact"));
		buffer.append(file.getListOfPayments().toExportedXML("payments", "payment"));
		buffer.append(file.getListOfIncoTerms().toExportedXML("incoterms", "incoterm"));
		buffer.append(file.getListOfAdjustments().toExportedXML("adjustments", "allowance"));
		buffer.append(file.getListOfTaxes().toExportedXML("taxes", "allowance"));
		buffer.append(file.getListOfFreightCharges().toExportedXML("freight_charges", "allowance"));
		buffer.append(file.getListOfUserInfo().toExportedXML("user_defined_informations", "user_defined_information"));
		buffer.append(file.getListOfRoutingSummaries().toExportedXML("routing_summaries", "routing_summary"));
		
		// A proxy program exports the details of its source program
		if(StringUtils.equals(file.getFscmProgram().getIs_proxy().getValue(), "Y")) {
			LOG.info("Fetching source program details.");
			Integer srcProgId = file.getFscmProgram().getSource_program_id().getValue();
			FSCMProgramFile fscmProgFile = new FSCMProgramFile();
			try {
				fscmProgFile.retrieveFscmProgram(srcProgId);
			} catch (GTPException e) {
				LOG.error(e.getMessage(), e);
			}
			file.setFscmProgram(fscmProgFile.getFscmProgram());

			LOG.info("Done Fetching source program details.");
		}
		buffer.append("<fscm_program>").append(file.getFscmProgram().toExportedXML()).append("</fscm_program>");
		buffer.append(FSCMUtils.setBeneficiaryDetails(file));

		buffer.append("<buyer_bank>").append(file.getIssuing_bank().toExportedXML()).append("</buyer_bank>");
		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		buffer.append("<seller_bank>").append(file.getSeller_bank().toExportedXML()).append("</seller_bank>");
		buffer.append("<advising_bank>").append(file.getAdvising_bank().toExportedXML()).append("</advising_bank>");

		buffer.append("<narrative_description_goods>").append(file.getNarrative_goods().toExportedXML())
				.append("</narrative_description_goods>");
		buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
		buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML())
				.append("</free_format_text>");
		// Unlike the invoice case, the product status code here is read from the baseline.
		if ("70".equals(file.getBaseLine().getProd_stat_code().toString())
				&& "04".equals(file.getTnx_stat_code().getStringValue())) {
			buffer.append(toExportedXMLAttachments(file));
		}

		super.visit(file);
		buffer.append("</ip_tnx_record>");
		LOG.info("END :: Building XML for InvoicePayableFile.");
	}
	
	@Override
	public void visit(InwardRemittanceFile file) {
		buffer.setLength(0);

		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append(
				"<ir_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
				.append(schemaLocation).append("/ir.xsd\">");
		buffer.append(file.getInwardRemittance().toExportedXML());

		buffer.append("<remitting_bank>").append(file.getRemitting_bank().toExportedXML()).append("</remitting_bank>");
		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
		buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML())
				.append("</free_format_text>");
		buffer.append("<narrative_payment_details>").append(file.getNarrative_payment_details().toExportedXML())
				.append("</narrative_payment_details>");

		super.visit(file);
		buffer.append("</ir_tnx_record>");
	}

	@Override
	public void visit(LetterOfCreditFile file) {
		buffer.setLength(0);

		// Amendments have their own layout under SWIFT 2018
		if (isSWIFT2018Enabled){
			// The early return skips the prolog, the elements below and super.visit. toAmendXML
			// must therefore write the whole document into the buffer cleared above.
			if ("03".equals(file.getLetterOfCredit().tnx_type_code.toString())){
				toAmendXML(file);
				return;
			}
		}

		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append(
				"<lc_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
				.append(schemaLocation).append("/lc.xsd\">");
		buffer.append(file.getLetterOfCredit().toExportedXML());

		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		buffer.append("<advising_bank>").append(file.getAdvising_bank().toExportedXML()).append("</advising_bank>");
		buffer.append("<advise_thru_bank>").append(file.getAdvise_thru_bank().toExportedXML())
				.append("</advise_thru_bank>");
		buffer.append("<credit_available_with_bank>").append(file.getCredit_available_with_bank().toExportedXML())
				.append("</credit_available_with_bank>");
		buffer.append("<drawee_details_bank>").append(file.getDrawee_details_bank().toExportedXML())
				.append("</drawee_details_bank>");
		String requestedConfirmationPartyFlag = null;
		if(isSWIFT2018Enabled){
			 // The flag is matched against these exact labels. The first two reuse the advising or
			 // advise-thru bank's details. Any other value, including an empty one, exports the
			 // separate requested confirmation party. This element is written only in SWIFT 2018
			 // mode.
			 requestedConfirmationPartyFlag = file.getLetterOfCredit().getReq_conf_party_flag().toString();
			if(requestedConfirmationPartyFlag.equals("Advising Bank")){
				buffer.append("<requested_confirmation_party>").append(file.getAdvising_bank().toExportedXML())
				.append("</requested_confirmation_party>");
			}
			else if(requestedConfirmationPartyFlag.equals("Advise Thru Bank")){
				buffer.append("<requested_confirmation_party>").append(file.getAdvise_thru_bank().toExportedXML())
				.append("</requested_confirmation_party>");
			}
			else{
				buffer.append("<requested_confirmation_party>").append(file.getRequested_confirmation_party().toExportedXML())
				.append("</requested_confirmation_party>");	
			}
		}
		 
		buffer.append("<linked_licenses>");
		// Each linked license writes the same four fields in this fixed order. An empty list gives
		// an empty linked_licenses element.
		for (Iterator ite = file.getListOfLicenses().iterator(); ite.hasNext();) {
			buffer.append("<license>");
			ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
			buffer.append(lsLink.getLs_ref_id().toExportedXML());
			buffer.append(lsLink.getBo_ref_id().toExportedXML());
			buffer.append(lsLink.getLs_number().toExportedXML());
			buffer.append(lsLink.getLs_allocated_amt().toExportedXML());
			buffer.append("</license>");
		}
		buffer.append("</linked_licenses>");

		if (isSWIFT2018Enabled) {
			// Same element names as the other branch. Only the narrative content is produced by
			// the 2018 exporter.
			buffer.append("<narrative_description_goods>").append(file.getNarrative_goods().toExportedXML2018())
			.append("</narrative_description_goods>");
			buffer.append("<narrative_documents_required>")
			.append(file.getNarrative_documents_required().toExportedXML2018())
			.append("</narrative_documents_required>");
			buffer.append("<narrative_additional_instructions>")
			.append(file.getNarrative_additional_instructions().toExportedXML2018())
			.append("</narrative_additional_instructions>");
		}
		
		else{
			buffer.append("<narrative_description_goods>").append(file.getNarrative_goods().toExportedXML())
			.append("</narrative_description_goods>");
			buffer.append("<narrative_documents_required>")
			.append(file.getNarrative_documents_required().toExportedXML())
			.append("</narrative_documents_required>");
			buffer.append("<narrative_additional_instructions>")
			.append(file.getNarrative_additional_instructions().toExportedXML())
			.append("</narrative_additional_instructions>");

		}
		if (isSWIFT2018Enabled) {
			// These three elements appear only in SWIFT 2018 mode. The amend charges narrative
			// uses the plain exporter even here.
			buffer.append("<narrative_special_beneficiary>")
			.append(file.getNarrative_special_beneficiary().toExportedXML2018())
			.append("</narrative_special_beneficiary>");
			buffer.append("<narrative_special_recvbank>")
			.append(file.getNarrative_special_recvbank().toExportedXML2018())
			.append("</narrative_special_recvbank>");
			buffer.append("<narrative_amend_charges_other>")
			.append(file.getNarrative_amend_charges_other().toExportedXML())
			.append("</narrative_amend_charges_other>");
		} 

		// From here on, the narratives are written the same way in both modes.
		buffer.append("<narrative_charges>").append(file.getNarrative_charges().toExportedXML())
				.append("</narrative_charges>");
		buffer.append("<narrative_additional_amount>").append(file.getNarrative_additional_amount().toExportedXML())
				.append("</narrative_additional_amount>");
		buffer.append("<narrative_payment_instructions>")
				.append(file.getNarrative_payment_instructions().toExportedXML())
				.append("</narrative_payment_instructions>");
		buffer.append("<narrative_period_presentation>")
				.append(file.getNarrative_period_presentation().toExportedXML())
				.append("</narrative_period_presentation>");
		buffer.append("<narrative_shipment_period>").append(file.getNarrative_shipment_period().toExportedXML())
				.append("</narrative_shipment_period>");
		buffer.append("<narrative_sender_to_receiver>")
				.append(file.getNarrative_sender_to_receiver().toExportedXML())
				.append("</narrative_sender_to_receiver>");
		buffer.append("<narrative_full_details>").append(file.getNarrative_full_details().toExportedXML())
				.append("</narrative_full_details>");
		buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
		buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML())
				.append("</free_format_text>");
		buffer.append("<amd_details>").append(file.getAmd_details().toExportedXML()).append("</amd_details>");

		super.visit(file);
		buffer.append("</lc_tnx_record>");
	}
	
	@Override
	public void visit(LetterOfIndemnityFile file) {
		buffer.setLength(0);

		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		// Same layout as the other records: schema path from schemaLocation plus "/li.xsd", then
		// the shared parts from super.visit before the closing tag.
		buffer.append(
				"<li_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
				.append(schemaLocation).append("/li.xsd\">");
		buffer.append(file.getLetterOfIndemnity().toExportedXML());

		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		buffer.append("<narrative_description_goods>").append(file.getNarrative_goods().toExportedXML())
				.append("</narrative_description_goods>");
		buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
		buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML())
				.append("</free_format_text>");

		super.visit(file);
		buffer.append("</li_tnx_record>");
	}

	@Override
	public void visit(LicenseProductFile file) {
		buffer.setLength(0);

		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		// Same layout again, with the schema path taken from schemaLocation plus "/ls.xsd".
		buffer.append(
				"<ls_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
				.append(schemaLocation).append("/ls.xsd\">");
		buffer.append(file.getLicense().toExportedXML());

		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		buffer.append("<narrative_description_goods>").append(file.getNarrative_goods().toExportedXML())
				.append("</narrative_description_goods>");
		buffer.append("<narrative_additional_instructions>")
				.append(file.getNarrative_additional_instructions().toExportedXML())
				.append("</narrative_additional_instructions>");
		buffer.append("<narrative_additional_amount>").append(file.getNarrative_additional_amount().toExportedXML())
				.append("</narrative_additional_amount>");
		buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
		buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML())
				.append("</free_format_text>");
		buffer.append("<amd_details>").append(file.getAmd_details().toExportedXML()).append("</amd_details>");

		super.visit(file);
		buffer.append("</ls_tnx_record>");
	}
	
}

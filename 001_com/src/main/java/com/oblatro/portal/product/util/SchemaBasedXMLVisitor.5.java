package com.oblatro.portal.product.util;

import com.oblatro.portal.cash.product.common.AbstractForeignExchangeFile;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.cash.product.xo.common.ForeignExchangeOrderFile;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.RoutingSummaryFile;
import com.oblatro.portal.openaccount.product.baseline.util.Tools;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.product.br.common.GuaranteeReceivedFile;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Document;
import com.oblatro.portal.product.ic.common.ImportCollectionFile;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.tf.common.FinancingRequestFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.summit.product.fp.common.FXOptionsFile;
import com.oblatro.portal.summit.product.fr.common.ForwardRateAgreementFile;
import com.oblatro.portal.summit.product.fu.common.FutureFile;
import java.util.Iterator;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes each product file as one XML document into the inherited buffer. Most visits clear the
 * buffer first, so a later visit replaces the earlier output. Each document follows the same
 * order: prolog, a root element that names the product schema, product-specific children, the
 * common content from super.visit, and finally the closing root tag.
 */
public class SchemaBasedXMLVisitor extends SchemaBasedXMLTransactionProductFileVisitor implements FileVisitor
{
	private static final Logger				LOG						= LoggerFactory.getLogger(SchemaBasedXMLVisitor.class);

	@Override
	public void visit(FinancingRequestFile file)
	{
		// Clearing the buffer makes this record the whole document and discards any earlier
		// output.
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<tf_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
				.append(schemaLocation).append("/tf.xsd\">");

		buffer.append(file.getFinancingRequest().toExportedXML());
		// Only the first cross reference is used, and toArray()[0] picks it in whatever order the
		// collection iterates. If there are none, no related_master_ref element is written.
		if (!file.getCrossReferences().isEmpty())
		{
			String related_master_ref = null;
			try
			{
				CrossReference cr = (CrossReference) file.getCrossReferences().toArray()[0];
				String productCode = cr.product_code.toString();
				String refId = cr.ref_id.toString();
				MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
				masterFile.retrieveFileFromExisting(refId);
				related_master_ref = masterFile.getBo_ref_id().toString();
				// The element is appended only after the master file lookup succeeds, so a failure
				// never leaves a half-written tag.
				buffer.append("<related_master_ref>").append(related_master_ref).append("</related_master_ref>");
			}
			catch (GTPException e)
			{
				// A failed lookup is logged and the export goes on without related_master_ref; the
				// exception is not rethrown.
				LOG.error(e.getMessage(), e);
			}
		}
		buffer.append("<issuing_bank>" + file.getIssuing_bank().toExportedXML() + "</issuing_bank>");
		buffer.append("<goods_desc>" + file.getGoods_desc().toExportedXML() + "</goods_desc>");
		buffer.append("<bo_comment>" + file.getBo_comment().toExportedXML() + "</bo_comment>");
		buffer.append("<free_format_text>" + file.getFree_format_text().toExportedXML() + "</free_format_text>");

		// super.visit must run before the closing tag so that the shared elements land inside
		// tf_tnx_record.
		super.visit(file);

		buffer.append("</tf_tnx_record>");
	}

	@Override
	public void visit(ForeignExchangeFile file)
	{
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<fx_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
				.append(schemaLocation).append("/fx.xsd\">");

		// The cast selects the shared AbstractForeignExchangeFile overload. Without it the call
		// would resolve back to this same method and recurse until the stack overflows.
		visit((AbstractForeignExchangeFile) file);

		buffer.append("</fx_tnx_record>");
	}

	@Override
	public void visit(ForeignExchangeOrderFile file)
	{
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<xo_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
				.append(schemaLocation).append("/xo.xsd\">");

		// The cast selects the shared AbstractForeignExchangeFile overload. Without it the call
		// would resolve back to this method and recurse endlessly.
		visit((AbstractForeignExchangeFile) file);

		buffer.append("</xo_tnx_record>");
	}

	@Override
	public void visit(ForwardRateAgreementFile file)
	{
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<fr_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
				.append(schemaLocation).append("/fr.xsd\">");

		buffer.append(file.getForwardRateAgreement().toExportedXML());
		buffer.append("<issuing_bank>" + file.getIssuing_bank().toExportedXML() + "</issuing_bank>");
		buffer.append("<bo_comment>" + file.getBo_comment().toExportedXML() + "</bo_comment>");
		buffer.append("<free_format_text>" + file.getFree_format_text().toExportedXML() + "</free_format_text>");
		buffer.append("<amd_details>" + file.getAmd_details().toExportedXML() + "</amd_details>");

		// Called before the closing tag so that the shared elements stay inside fr_tnx_record.
		super.visit(file);

		buffer.append("</fr_tnx_record>");
	}

	/**
	 * Unlike the other visits, this one does not clear the buffer, so any content already in it is
	 * kept and this record is appended after it. The prolog is added only when the buffer is
	 * empty, so it never appears twice in one document.
	 */
	@Override
	public void visit(FundTransferFile file)
	{
		// the XML prolog is only written when starting a new document
		if (buffer.length() == 0)
		{
			buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		}
		buffer.append("<ft_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
				.append(schemaLocation).append("/ft.xsd\">");

		buffer.append(file.getFundTransfer().toExportedXML());
		buffer.append("<issuing_bank>" + file.getIssuing_Bank().toExportedXML() + "</issuing_bank>");
		buffer.append("<account_with_bank>" + file.getAccount_with_bank().toExportedXML() + "</account_with_bank>");
		buffer.append("<pay_through_bank>" + file.getPay_through_bank().toExportedXML() + "</pay_through_bank>");
		buffer.append("<narrative_additional_instructions>" + file.getNarrative_additional_instructions().toExportedXML()
				+ "</narrative_additional_instructions>");
		buffer.append("<bo_comment>" + file.getBo_comment().toExportedXML() + "</bo_comment>");
		buffer.append("<free_format_text>" + file.getFree_format_text().toExportedXML() + "</free_format_text>");

		Iterator iCounterparty = file.getListOfCounterparties().iterator();
		// The wrapper is always written, so an empty list gives an empty counterparties element.
		buffer.append("<counterparties>");
		while (iCounterparty.hasNext())
		{
			Counterparty tempCounterparty = (Counterparty) iCounterparty.next();
			buffer.append(tempCounterparty.toExportedXML());
		}
		buffer.append("</counterparties>");

		// Called before the closing tag so that the shared elements stay inside ft_tnx_record.
		super.visit(file);

		buffer.append("</ft_tnx_record>");
	}

	@Override
	public void visit(FutureFile file)
	{
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<fu_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
				.append(schemaLocation).append("/fu.xsd\">");

		buffer.append(file.getFuture().toExportedXML());
		buffer.append("<issuing_bank>" + file.getIssuing_bank().toExportedXML() + "</issuing_bank>");
		buffer.append("<bo_comment>" + file.getBo_comment().toExportedXML() + "</bo_comment>");
		buffer.append("<free_format_text>" + file.getFree_format_text().toExportedXML() + "</free_format_text>");
		buffer.append("<amd_details>" + file.getAmd_details().toExportedXML() + "</amd_details>");

		// Called before the closing tag so that the shared elements stay inside fu_tnx_record.
		super.visit(file);

		buffer.append("</fu_tnx_record>");
	}

	@Override
	public void visit(FXOptionsFile file)
	{
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<fp_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
				.append(schemaLocation).append("/fp.xsd\">");

		buffer.append(file.getFx_option().toExportedXML());
		buffer.append("<issuing_bank>" + file.getIssuing_bank().toExportedXML() + "</issuing_bank>");
		buffer.append("<bo_comment>" + file.getBo_comment().toExportedXML() + "</bo_comment>");
		buffer.append("<free_format_text>" + file.getFree_format_text().toExportedXML() + "</free_format_text>");
		buffer.append("<amd_details>" + file.getAmd_details().toExportedXML() + "</amd_details>");

		// Called before the closing tag so that the shared elements stay inside fp_tnx_record.
		super.visit(file);

		buffer.append("</fp_tnx_record>");
	}

	@Override
	public void visit(GuaranteeReceivedFile file)
	{
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		// The schema file is bg.xsd, even though the root element uses the br prefix.
		buffer.append("<br_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
				.append(schemaLocation).append("/bg.xsd\">");

		buffer.append(file.getGuaranteeReceived().toExportedXML());
		buffer.append("<recipient_bank>" + file.getRecipient_bank().toExportedXML() + "</recipient_bank>");
		buffer.append("<issuing_bank>" + file.getIssuing_bank().toExportedXML() + "</issuing_bank>");
		buffer.append("<confirming_bank>" + file.getConfirming_bank().toExportedXML() + "</confirming_bank>");
		buffer.append("<advising_bank>" + file.getAdvising_bank().toExportedXML() + "</advising_bank>");
		buffer.append("<narrative_additional_instructions>" + file.getNarrative_additional_instructions().toExportedXML()
				+ "</narrative_additional_instructions>");
		buffer.append("<bo_comment>" + file.getBo_comment().toExportedXML() + "</bo_comment>");
		buffer.append("<free_format_text>" + file.getFree_format_text().toExportedXML() + "</free_format_text>");
		buffer.append("<amd_details>" + file.getAmd_details().toExportedXML() + "</amd_details>");

		// The wrapper is always written, so an element with no license entries is emitted when the
		// list is empty. Each license lists its four fields in a fixed order.
		buffer.append("<linked_licenses>");
		for (Iterator ite = file.getListOfLicenses().iterator(); ite.hasNext();)
		{
			buffer.append("<license>");
			ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
			buffer.append(lsLink.getLs_ref_id().toExportedXML());
			buffer.append(lsLink.getBo_ref_id().toExportedXML());
			buffer.append(lsLink.getLs_number().toExportedXML());
			buffer.append(lsLink.getLs_allocated_amt().toExportedXML());

			buffer.append("</license>");
		}
		buffer.append("</linked_licenses>");

		// Called before the closing tag so that the shared elements stay inside br_tnx_record.
		super.visit(file);

		buffer.append("</br_tnx_record>");
	}

	@Override
	public void visit(ImportCollectionFile file)
	{
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<ic_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
				.append(schemaLocation).append("/ic.xsd\">");

		buffer.append(file.getImportCollection().toExportedXML());
		buffer.append("<remitting_bank>" + file.getRemitting_bank().toExportedXML() + "</remitting_bank>");
		buffer.append("<collecting_bank>" + file.getCollecting_bank().toExportedXML() + "</collecting_bank>");
		buffer.append("<presenting_bank>" + file.getPresenting_bank().toExportedXML() + "</presenting_bank>");
		// Here the licenses come before the narrative and comments, which differs from the
		// guarantee layout.
		buffer.append("<linked_licenses>");
		for (Iterator ite = file.getListOfLicenses().iterator(); ite.hasNext();)
		{
			buffer.append("<license>");
			ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
			buffer.append(lsLink.getLs_ref_id().toExportedXML());
			buffer.append(lsLink.getBo_ref_id().toExportedXML());
			buffer.append(lsLink.getLs_number().toExportedXML());
			buffer.append(lsLink.getLs_allocated_amt().toExportedXML());
			buffer.append("</license>");
		}
		buffer.append("</linked_licenses>");
		buffer.append("<narrative_additional_instructions>" + file.getNarrative_additional_instructions().toExportedXML()
				+ "</narrative_additional_instructions>");
		buffer.append("<bo_comment>" + file.getBo_comment().toExportedXML() + "</bo_comment>");
		buffer.append("<free_format_text>" + file.getFree_format_text().toExportedXML() + "</free_format_text>");

		Iterator iter = file.getListOfDocuments().iterator();
		// The wrapper is always written, so an empty list gives an empty documents element.
		buffer.append("<documents>");
		while (iter.hasNext())
		{
			Document tempDocument = (Document) iter.next();
			buffer.append(tempDocument.toExportedXML());
		}
		buffer.append("</documents>");
		// Called before the closing tag so that the shared elements stay inside ic_tnx_record.
		super.visit(file);

		buffer.append("</ic_tnx_record>");
	}

	/**
	 * Visiting import open account in order to export it to a XML
	 */
	@Override
	public void visit(ImportOpenAccountFile file)
	{
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		// Unlike the other record types, this root element declares no schema location.
		buffer.append("<io_tnx_record>");

		buffer.append(file.getBaseLine().toExportedXML());

		buffer.append("<line_items>");
		// line items
		Iterator ite = file.getListOfItems().iterator();
		while (ite.hasNext())
		{
			// The iterator is raw, so the cast is what selects the visit(LineItemFile) overload.
			// Its output lands inside line_items because it appends to the same buffer.
			visit((LineItemFile) ite.next());
		}
		buffer.append("</line_items>");

		// Additional stuff
		buffer.append(file.getListOfContacts().toExportedXML("contacts", "contact"));
		// Adjustments, taxes and freight charges all use "allowance" as their item element name.
		// Only the wrapper name tells them apart.
		buffer.append(file.getListOfPayments().toExportedXML("payments", "payment"));
		buffer.append(file.getListOfIncoTerms().toExportedXML("incoterms", "incoterm"));
		buffer.append(file.getListOfAdjustments().toExportedXML("adjustments", "allowance"));
		buffer.append(file.getListOfTaxes().toExportedXML("taxes", "allowance"));
		buffer.append(file.getListOfFreightCharges().toExportedXML("freight_charges", "allowance"));
		buffer.append(file.getListOfUserInfo().toExportedXML("user_defined_informations", "user_defined_information"));

		buffer.append("<routing_summaries>");

		// routing summaries

		// multimodal first
		List<RoutingSummaryFile> listofRs = file.getListOfRoutingSummaries();
		// Summaries of type "02" are selected regardless of mode and written directly under
		// routing_summaries, ahead of the per-mode groups.
		List<RoutingSummaryFile> listOfMultimodalRoutingSummaries = Tools.getRsByTypeAndMode("02", null,
				listofRs);

		// Each visit appends its summary at the current buffer position, so output order follows
		// list order.
		for (Iterator ite1 = listOfMultimodalRoutingSummaries.iterator(); ite1.hasNext();)
			visit((RoutingSummaryFile) ite1.next());

		// then one node per transport mode
		buffer.append("<").append(Tools.ROOT_NODES[Integer.parseInt("01")]).append(">");
		List<RoutingSummaryFile> listOfRoutingSummariesByMode = Tools.getRsByTypeAndMode("01",
				"01", listofRs);
		for (Iterator ite2 = listOfRoutingSummariesByMode.iterator(); ite2.hasNext();)
			visit((RoutingSummaryFile) ite2.next());
		buffer.append("</").append(Tools.ROOT_NODES[Integer.parseInt("01")]).append(">");

		buffer.append("<").append(Tools.ROOT_NODES[Integer.parseInt("02")]).append(">");
		listOfRoutingSummariesByMode = Tools.getRsByTypeAndMode("01", "02", listofRs);
		for (Iterator ite3 = listOfRoutingSummariesByMode.iterator(); ite3.hasNext();)
			visit((RoutingSummaryFile) ite3.next());
		buffer.append("</").append(Tools.ROOT_NODES[Integer.parseInt("02")]).append(">");

		buffer.append("<").append(Tools.ROOT_NODES[Integer.parseInt("03")]).append(">");
		listOfRoutingSummariesByMode = Tools.getRsByTypeAndMode("01", "03", listofRs);
		for (Iterator ite4 = listOfRoutingSummariesByMode.iterator(); ite4.hasNext();)
			visit((RoutingSummaryFile) ite4.next());
		buffer.append("</").append(Tools.ROOT_NODES[Integer.parseInt("03")]).append(">");

		buffer.append("<").append(Tools.ROOT_NODES[Integer.parseInt("04")]).append(">");
		listOfRoutingSummariesByMode = Tools.getRsByTypeAndMode("01", "04", listofRs);
		for (Iterator ite5 = listOfRoutingSummariesByMode.iterator(); ite5.hasNext();)
			visit((RoutingSummaryFile) ite5.next());
		buffer.append("</").append(Tools.ROOT_NODES[Integer.parseInt("04")]).append(">");

		listOfRoutingSummariesByMode.clear();

		buffer.append("</routing_summaries>");

		// buyer_bank and issuing_bank are both filled from getIssuing_bank(), so they carry
		// identical content.
		buffer.append("<buyer_bank>").append(file.getIssuing_bank().toExportedXML()).append("</buyer_bank>");
		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		buffer.append("<seller_bank>").append(file.getSeller_bank().toExportedXML()).append("</seller_bank>");
		buffer.append("<advising_bank>").append(file.getAdvising_bank().toExportedXML()).append("</advising_bank>");

		buffer.append("<close_comments>").append(file.getClose_comments().toExportedXML()).append("</close_comments>");
		buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
		buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");
		buffer.append("<commercial_dataset>").append(file.getCommercial_dataset().toExportedXML()).append("</commercial_dataset>");
		buffer.append("<transport_dataset>").append(file.getTransport_dataset().toExportedXML()).append("</transport_dataset>");
		buffer.append("<insurance_dataset>").append(file.getInsurance_dataset().toExportedXML()).append("</insurance_dataset>");
		buffer.append("<certificate_dataset>").append(file.getCertificate_dataset().toExportedXML())
				.append("</certificate_dataset>");
		buffer.append("<other_certificate_dataset>").append(file.getOther_certificate_dataset().toExportedXML())
				.append("</other_certificate_dataset>");
		buffer.append("<bank_payment_obligation>").append(file.getBank_payment_obligation().toExportedXML())
				.append("</bank_payment_obligation>");
		buffer.append("<payment_transport_dataset>").append(file.getPayment_transport_dataset().toExportedXML())
				.append("</payment_transport_dataset>");
		buffer.append("<payment_insurance_dataset>").append(file.getPayment_insurance_dataset().toExportedXML())
				.append("</payment_insurance_dataset>");
		buffer.append("<payment_certificate_dataset>").append(file.getPayment_certificate_dataset().toExportedXML())
				.append("</payment_certificate_dataset>");
		buffer.append("<payment_other_certificate_dataset>").append(file.getPayment_other_certificate_dataset().toExportedXML())
				.append("</payment_other_certificate_dataset>");
		buffer.append("<forward_dataset_submission>").append(file.getForward_dataset_submission().toExportedXML())
				.append("</forward_dataset_submission>");
		buffer.append("<baseline_report>").append(file.getBaseline_report().toExportedXML()).append("</baseline_report>");
		buffer.append("<dataset_match_report>").append(file.getDataset_match_report().toExportedXML())
				.append("</dataset_match_report>");

		// Called before the closing tag so that the shared elements stay inside io_tnx_record.
		super.visit(file);

		buffer.append("</io_tnx_record>");
	}

}

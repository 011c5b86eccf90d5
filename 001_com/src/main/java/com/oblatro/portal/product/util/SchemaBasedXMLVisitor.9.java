package com.oblatro.portal.product.util;

import com.oblatro.portal.cash.product.sp.common.SweepAccount;
import com.oblatro.portal.cash.product.sp.common.SweepFile;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.cash.product.to.common.TransferOrderFile;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.util.Tools;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.summit.product.ts.common.TotalReturnSwapFile;
import com.oblatro.portal.summit.product.ts.common.TotalReturnSwapPrice;
import com.oblatro.portal.summit.product.ts.common.TotalReturnSwapSecurity;
import com.oblatro.portal.systemfeatures.common.FSCMProgramFile;
import com.oblatro.portal.tsu.common.TSUMessageFile;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class SchemaBasedXMLVisitor, implements the FileVisitor interface to generate the export file for each individual product.
 */
public class SchemaBasedXMLVisitor extends SchemaBasedXMLTransactionProductFileVisitor implements FileVisitor {


	/** LOG instance to log the exports from SchemaBasedXMLVisitor **/
	private static final Logger LOG = LoggerFactory.getLogger(SchemaBasedXMLVisitor.class);

	/**
	 * Writes one sweep as a full document: the XML declaration, an sp_tnx_record root pointing at
	 * sp.xsd under schemaLocation, then the sweep, the bank and both account lists.
	 */
	@SuppressWarnings("rawtypes")
	public void visit(SweepFile file) {
		// Clearing the shared buffer makes each single export a complete document of its own, so
		// anything left in the buffer from an earlier visit is thrown away here.
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<sp_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xsi:noNamespaceSchemaLocation=\"").append(schemaLocation).append("/sp.xsd\">");

		buffer.append(file.getSweep().toExportedXML());
		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		// An empty account list still writes an empty funding_accounts element, and likewise for
		// receiving_accounts.
		Iterator ite = file.getFundingAccounts().iterator();
		buffer.append("<funding_accounts>");
		while(ite.hasNext()){
			SweepAccount tempSweepAcct = (SweepAccount)ite.next();
			buffer.append("<funding_account>").append(tempSweepAcct.toExportedXML()).append("</funding_account>");
		}
		buffer.append("</funding_accounts>");
		ite = file.getReceivingAccounts().iterator();
		buffer.append("<receiving_accounts>");
		while(ite.hasNext()){
			SweepAccount tempSweepAcct = (SweepAccount)ite.next();
			buffer.append("<receiving_account>").append(tempSweepAcct.toExportedXML()).append("</receiving_account>");
		}
		buffer.append("</receiving_accounts>");

		// The parent call adds the common transaction content inside the root element. It must run
		// before the closing tag, or that content would land after the end of the document.
		super.visit(file);

		buffer.append("</sp_tnx_record>");
	}

	/**
	 * Writes one term deposit as a full document against td.xsd, in the same layout as the sweep
	 * export but without any lists.
	 */
	@SuppressWarnings("rawtypes")
	public void visit(TermDepositFile file) {
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<td_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xsi:noNamespaceSchemaLocation=\"").append(schemaLocation).append("/td.xsd\">");

		buffer.append(file.getTermDeposit().toExportedXML());
		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
		buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");

		super.visit(file);

		buffer.append("</td_tnx_record>");
	}

	/**
	 * Writes one total return swap as a full document against ts.xsd. The amendment details come
	 * last, just before the common parent content.
	 */
	@SuppressWarnings("rawtypes")
	public void visit(TotalReturnSwapFile file) {
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<ts_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xsi:noNamespaceSchemaLocation=\"").append(schemaLocation).append("/ts.xsd\">");
		buffer.append(file.getTotalReturnSwap().toExportedXML());
		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");

		// Unlike the sweep account lists, the securities and prices wrappers are left out entirely
		// when their list is null or empty. Each list is built in a separate builder and only then
		// copied into the buffer.
		StringBuilder localBuffer = null;
		List secList = file.getSecurities();
		if(secList != null && !secList.isEmpty()){
			localBuffer = new StringBuilder();
			localBuffer.append("<securities>");
			Iterator iter = secList.iterator();
			while(iter.hasNext()){
				TotalReturnSwapSecurity tempSecurity = (TotalReturnSwapSecurity)iter.next();
				localBuffer.append("<security>");
				localBuffer.append(tempSecurity.toExportedXML());
				localBuffer.append("</security>");
			}
			localBuffer.append("</securities>");
			buffer.append(localBuffer.toString());
		}

		List pricesList = file.getPrices();
		if(pricesList != null && !pricesList.isEmpty()){
			localBuffer = new StringBuilder();
			localBuffer.append("<prices>");
			Iterator iter = pricesList.iterator();
			while(iter.hasNext()){
				TotalReturnSwapPrice tempPrice = (TotalReturnSwapPrice)iter.next();
				localBuffer.append("<price>");
				localBuffer.append(tempPrice.toExportedXML());
				localBuffer.append("</price>");
			}
			localBuffer.append("</prices>");
			buffer.append(localBuffer.toString());
		}
		buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
		buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");
		buffer.append("<amd_details>").append(file.getAmd_details().toExportedXML()).append("</amd_details>");
		super.visit(file);
		buffer.append("</ts_tnx_record>");
	}

	/**
	 * Writes one transfer order as a full document against to.xsd. The getter for the bank is
	 * spelled getIssuing_Bank on this file type.
	 */
	@SuppressWarnings("rawtypes")
	public void visit(TransferOrderFile file){
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<to_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xsi:noNamespaceSchemaLocation=\"").append(schemaLocation).append("/to.xsd\">");

		buffer.append(file.getTransferOrder().toExportedXML());
		buffer.append("<issuing_bank>").append(file.getIssuing_Bank().toExportedXML()).append("</issuing_bank>");
		buffer.append("<account_with_bank>").append(file.getAccount_with_bank().toExportedXML()).append("</account_with_bank>");
		buffer.append("<pay_through_bank>").append(file.getPay_through_bank().toExportedXML()).append("</pay_through_bank>");
		buffer.append("<narrative_additional_instructions>").append(file.getNarrative_additional_instructions().toExportedXML()).append("</narrative_additional_instructions>");
		buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
		buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");

		// Each counterparty writes its own markup, so no per-item wrapper is added here. This
		// differs from the sweep accounts.
		Iterator iCounterparty = file.getListOfCounterparties().iterator();
		buffer.append("<counterparties>");
		while (iCounterparty.hasNext()) {
			Counterparty tempCounterparty = (Counterparty)iCounterparty.next();
			buffer.append(tempCounterparty.toExportedXML());
		}
		buffer.append("</counterparties>");
		super.visit(file);

		buffer.append("</to_tnx_record>");
	}

	/**
	 * Writes the stored narrative XML with a Doc prefix bound to a namespace chosen for the
	 * message type. No XML declaration is added.
	 */
	@SuppressWarnings("rawtypes")
	public void visit(TSUMessageFile file) {
		buffer.setLength(0);
		final String TSU_VERSION = JetspeedResources.getString("tsu.version");
		String namespace;
		// A null or empty tsu.version selects the urn:swift form with the
		// TSU_MESSAGE_<type>_VERSION key. Otherwise the ISO 20022 form is used. For example, a
		// version of 3 looks up the key TSU_V3_MESSAGE_<type>_VERSION.
		if (TSU_VERSION != null && !("").equals(TSU_VERSION))
			namespace = "urn:iso:std:iso:20022:tech:xsd:tsmt."+ TechnicalResourceProvider.getTechnicalResource("TSU_V"
					+ TSU_VERSION+"_MESSAGE_"+file.getTSUMessage().getMessage_type()+"_VERSION");
		else 
			namespace = "urn:swift:xsd:$tsmt."+ TechnicalResourceProvider.getTechnicalResource("TSU_MESSAGE_"+file.getTSUMessage().getMessage_type()+"_VERSION");
		// Any failure while prefixing is only logged. Because the buffer was cleared above, the
		// export is then left empty and no exception reaches the caller.
		try {
			buffer.append(com.oblatro.portal.tsu.util.common.Tools.addTSUPrefix(file.getNarrative_xml().getText().getValue(), "Doc",namespace));
		} catch (Exception e){
			LOG.error(e.getMessage()+"can't export to XML",e);
		}

	}

	
	/**
	 * Start of bulk export to XML
	 */
	public void visitBulk(InvoiceFile file) {
		// Bulk exports do not clear the buffer or write a declaration. Each record is appended
		// after whatever the caller has already written, so the caller supplies the surrounding
		// document.
		LOG.info("START :: Building XML for Bulk InvoiceFile.");
		buffer.append("<in_tnx_record>");
		buffer.append(file.getBaseLine().toExportedXML());
		buffer.append("<line_items>");
		Iterator ite = file.getListOfItems().iterator();
		while (ite.hasNext()) {
			LineItemFile lineItem = (LineItemFile)ite.next();
			// Each line item is appended straight into the same buffer, between the line_items
			// tags.
			visit(lineItem);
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
		
		// Fetch fscm_program details in xml, from source program_id 
		if(StringUtils.equals(file.getFscmProgram().getIs_proxy().getValue(), "Y")) {
			LOG.info("Fetching source program details.");
			// A null is_proxy does not count as a proxy, because StringUtils.equals returns false
			// rather than throwing.
			Integer srcProgId = file.getFscmProgram().getSource_program_id().getValue();
			FSCMProgramFile fscmProgFile = new FSCMProgramFile();
			try {
				fscmProgFile.retrieveFscmProgram(srcProgId);
			} catch (GTPException e) {
				LOG.error(e.getMessage(), e);
			}
			// This replaces the program on the file itself, so later reads of the file see the
			// source program. It must happen before fscm_program is written. If retrieval fails,
			// the error is only logged and whatever fscmProgFile holds is still set.
			file.setFscmProgram(fscmProgFile.getFscmProgram());
			LOG.info("Done Fetching source program details.");
		}
		buffer.append("<fscm_program>")
			  .append(file.getFscmProgram().toExportedXML())
			  .append("</fscm_program>");
		buffer.append(FSCMUtils.setBeneficiaryDetails(file));

		buffer.append("<buyer_bank>").append(file.getBuyer_bank().toExportedXML()).append("</buyer_bank>");
		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		buffer.append("<seller_bank>").append(file.getSeller_bank().toExportedXML()).append("</seller_bank>");
		buffer.append("<advising_bank>").append(file.getAdvising_bank().toExportedXML()).append("</advising_bank>");
		buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
		buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");
		super.visit(file);
		buffer.append("</in_tnx_record>");
		LOG.info("END :: Building XML for Bulk InvoiceFile.");
	}
	
	/**
	 * Appends one payable invoice record to the existing buffer, in the same order as the
	 * receivable bulk export.
	 */
	public void visitBulk(InvoicePayableFile file) {
		LOG.info("START :: Building XML for Bulk InvoicePayableFile.");
		buffer.append("<ip_tnx_record>");
		buffer.append(file.getBaseLine().toExportedXML());
		buffer.append("<line_items>");
		Iterator ite = file.getListOfItems().iterator();
		while (ite.hasNext()) {
			LineItemFile lineItem = (LineItemFile)ite.next();
			visit(lineItem);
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
		
		// Fetch fscm_program details in xml, from source program_id 
		if(StringUtils.equals(file.getFscmProgram().getIs_proxy().getValue(), "Y")) {
			LOG.info("Fetching source program details.");
			Integer srcProgId = file.getFscmProgram().getSource_program_id().getValue();
			FSCMProgramFile fscmProgFile = new FSCMProgramFile();
			try {
				fscmProgFile.retrieveFscmProgram(srcProgId);
			} catch (GTPException e) {
				LOG.error(e.getMessage(), e);
			}
			// As in the receivable export, the file keeps the source program afterwards, even when
			// retrieval failed and was only logged.
			file.setFscmProgram(fscmProgFile.getFscmProgram());
			LOG.info("Done Fetching source program details.");
		}
		buffer.append("<fscm_program>")
			  .append(file.getFscmProgram().toExportedXML())
			  .append("</fscm_program>");
		buffer.append(FSCMUtils.setBeneficiaryDetails(file));
		
		buffer.append("<buyer_bank>").append(file.getIssuing_bank().toExportedXML()).append("</buyer_bank>");
		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		buffer.append("<seller_bank>").append(file.getSeller_bank().toExportedXML()).append("</seller_bank>");
		buffer.append("<advising_bank>").append(file.getAdvising_bank().toExportedXML()).append("</advising_bank>");
		buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
		buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");
		buffer.append("</ip_tnx_record>");
		LOG.info("END :: Building XML for Bulk InvoicePayableFile.");
	}

}

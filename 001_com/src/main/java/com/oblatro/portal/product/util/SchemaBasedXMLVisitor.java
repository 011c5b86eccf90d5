package com.oblatro.portal.product.util;

import com.oblatro.portal.cash.product.common.AbstractForeignExchangeFile;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.la.common.CashLoanFile;
import com.oblatro.portal.collaboration.product.baseline.common.CounterpartyBaseLineFile;
import com.oblatro.portal.collaboration.product.bg.CounterpartyBankerGuaranteeFile;
import com.oblatro.portal.collaboration.product.ec.CounterpartyExportCollectionFile;
import com.oblatro.portal.collaboration.product.el.CounterpartyExportLetterOfCreditFile;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.Document;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.summit.product.cf.common.CapFloorFile;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This visitor writes product files as schema-bound XML into the inherited buffer. The root
 * element's noNamespaceSchemaLocation is the configured schema location plus the product's xsd
 * name.
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class SchemaBasedXMLVisitor extends SchemaBasedXMLTransactionProductFileVisitor implements FileVisitor
{
	private static final Logger LOG = LoggerFactory.getLogger(SchemaBasedXMLVisitor.class);

	private static final boolean isSWIFT2018Enabled = DefaultResourceProvider.isSwift2018Enabled();

	// Unlike the visit methods, this does not clear the buffer. The prolog is appended after
	// whatever is already there, so the caller must start from an empty buffer to get a single
	// document.
	public void toAmendSIXML(StandbyIssuedFile file) 
	{
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
	    buffer.append("<si_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
	    	.append(schemaLocation).append("/si.xsd\">");
	    
	    // If the amendment XML cannot be produced, the error is only logged. The record is still
	    // written with the common content and closed.
	    try {
			buffer.append(file.amendmentExportedXML());
		} catch (GTPException e) {
			LOG.error("Error occured", e);
		}
	    super.visit(file);
	    buffer.append("</si_tnx_record>");
	}

	// Same contract as toAmendSIXML. The buffer is not cleared, and a failed amendment export
	// leaves the element out without stopping the record.
	public void toAmendXML(LetterOfCreditFile file) 
	{
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
	    buffer.append("<lc_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
	    	.append(schemaLocation).append("/lc.xsd\">");
	    
	    try 
	    {
			buffer.append(file.amendmentExportedXML());
		} catch (GTPException e) 
		{
			LOG.error("Error occured", e);
		}
	    super.visit(file);
	    buffer.append("</lc_tnx_record>");
	}

	// Returns an attachments element for the master file with the same product code and ref id. An
	// empty string means there were no attachments or the lookup failed with a GTPException.
	public String toExportedXMLAttachments(BaseLineFile file) 
	{
		MasterBaseLineFile master;
		try {
			master = (MasterBaseLineFile)ProductFactory.newMasterProductFile(
							(String) file.getProduct_code().getStringValue());
			master.retrieveListOfAttachments(file.getRef_id().getValue());
			
			final List attachments = master.getListOfAttachments();
			
			if ( (attachments != null) && (!attachments.isEmpty()) ) 
			{
				final StringBuffer xmlString = new StringBuffer();
				
				xmlString.append("<attachments>");
				
				final Iterator<Attachment> ite = master.getListOfAttachments()
					.iterator();

				while(ite.hasNext())
				{
					Attachment attachment = (Attachment)ite.next();
					
					// The flag is read before the data retrieval and written back afterwards,
					// because retrieveAttachmentData can replace it. If the retrieval throws, the
					// write-back is skipped and the attachment is still exported.
					String fileact = (String) attachment.getFor_fileact().getStringValue();
					try {
						// Attachment data is fetched only when attachments are embedded. The same
						// flag is passed to toExportedXML below.
						if( embedAttachments )
							attachment.retrieveAttachmentData();
						//reassign the old value after retrieve attachment data. 
						attachment.getFor_fileact().setValue(fileact);
					} catch (GTPException e) {
						LOG.error(e.getMessage(), e);
					}
					
					xmlString.append(attachment.toExportedXML(exportPath, embedAttachments));
				}
				
				xmlString.append("</attachments>");
				
				return xmlString.toString();
			}
		}
		catch (GTPException e) {
			LOG.error(e.getMessage(), e);
		}
		return "";
	}
	
		
	public String toString() 
	{
	    return buffer.toString();
	}

	// This adds a fragment to the current buffer without clearing it and without a prolog or root
	// element. It is meant to run inside a document that another visit has already opened.
	public void visit(AbstractForeignExchangeFile file) {
		
		buffer.append(file.getForeignExchange().toExportedXML());
		buffer.append("<issuing_bank>")
			.append(file.getIssuing_bank().toExportedXML())
			.append("</issuing_bank>");			
		
		buffer.append("<bo_comment>")
			.append(file.getBo_comment().toExportedXML())
			.append("</bo_comment>");
		
		buffer.append("<free_format_text>")
			.append(file.getFree_format_text().toExportedXML())
			.append("</free_format_text>");
		
		final Iterator iCounterparty = file.getListOfCounterparties().iterator();
		
		// The counterparties element is always written, even when the list is empty.
		buffer.append("<counterparties>");
		for(;iCounterparty.hasNext();)
		{
			Counterparty tempCounterparty = (Counterparty) iCounterparty.next();
			buffer.append(tempCounterparty.toExportedXML());
		}
		buffer.append("</counterparties>");
		
		super.visit(file);
		
	}

	public void visit(BankerGuaranteeFile file) 
	{
		// Each visit that writes a full record clears the buffer first. The visitor therefore
		// holds one document at a time, and toString returns the last one built.
		buffer.setLength(0);
		
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		
	    buffer.append("<bg_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
	    	.append(schemaLocation).append("/bg.xsd\">");
		// Child elements follow a fixed order that the bg.xsd schema named in the root element is
		// expected to accept. Keep new elements in schema order.
		buffer.append(file.getBankerGuarantee().toExportedXML());
		
		buffer.append("<recipient_bank>")
			.append(file.getRecipient_bank().toExportedXML())
			.append("</recipient_bank>");

		buffer.append("<issuing_bank>")
			.append(file.getIssuing_bank().toExportedXML())
			.append("</issuing_bank>");
		
		buffer.append("<confirming_bank>")
			.append(file.getConfirming_bank().toExportedXML())
			.append("</confirming_bank>");

		buffer.append("<advising_bank>")
			.append(file.getAdvising_bank().toExportedXML())
			.append("</advising_bank>");

		// The processing bank is written only when the guarantee's lead bank flag is exactly Y. A
		// null or any other value leaves the element out.
		if("Y".equals(file.getBankerGuarantee().getLead_bank_flag().getValue()))
		{
			buffer.append("<processing_bank>")
				.append(file.getProcessing_bank().toExportedXML())
				.append("</processing_bank>");
		}			
		
		// The linked_licenses element is always present. Each license writes its ref id, back
		// office ref id, number and allocated amount in that order.
		buffer.append("<linked_licenses>");
		for(final Iterator ite = file.getListOfLicenses().iterator(); ite
				.hasNext();) 
		{
			buffer.append("<license>");
			
			final ProductLicenseLink lsLink =
				(ProductLicenseLink) ite.next();
			buffer.append(lsLink.getLs_ref_id().toExportedXML());
			buffer.append(lsLink.getBo_ref_id().toExportedXML());						
			buffer.append(lsLink.getLs_number().toExportedXML());						
			buffer.append(lsLink.getLs_allocated_amt().toExportedXML());
			
			buffer.append("</license>");
		}
		buffer.append("</linked_licenses>");
		
		
		buffer.append("<narrative_additional_instructions>")
			.append(file.getNarrative_additional_instructions().toExportedXML())
			.append("</narrative_additional_instructions>");
			
		buffer.append("<bo_comment>")
			.append(file.getBo_comment().toExportedXML())
			.append("</bo_comment>");

		buffer.append("<free_format_text>")
			.append(file.getFree_format_text().toExportedXML())
			.append("</free_format_text>");

		buffer.append("<amd_details>")
			.append(file.getAmd_details().toExportedXML())
			.append("</amd_details>");

		// The common transaction content goes in through the superclass before the root element is
		// closed. Anything appended after this line lands outside that content.
		super.visit(file);
		
		buffer.append("</bg_tnx_record>");
	}

	public void visit(BaseLineCreditNoteFile file) {
	}

	public void visit(BaseLineFile file) {
	}

	public void visit(BulkFile file) 
	{
		buffer.setLength(0);

		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");

		if("IP".equals(file.getBulk().getChild_product_code().getValue()) || "IN".equals(file.getBulk().getChild_product_code().getValue()))
		{
			// IP and IN bulk records open without the xsi schema attributes, so they carry no
			// schema location.
			buffer.append("<bk_tnx_record>");
		}
		else
		{
 		    // The bulk_upload_holder wrapper opens only when there are cross references and the
 		    // child product is neither IP nor IN. The closing tag at the end of this method tests
 		    // the same conditions, so change both together or the document will not be well
 		    // formed.
 		    if(file.getCrossReferences().size() != 0){
 		    	buffer.append("<bulk_upload_holder xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"").append(schemaLocation).append("/bulkUploadHolder.xsd\">");
 		    	// The upload file is written inside the holder and before the bk_tnx_record
 		    	// element opens, so the two sit side by side in the holder.
 		    	this.visit(file.getBulkFileUploadFile());
 		    	}
 		    buffer.append("<bk_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"").append(schemaLocation).append("/bk.xsd\">");
		}
		
		buffer.append(file.getBulk().toExportedXML());
		
		buffer.append("<issuing_bank>")
			.append(file.getIssuing_Bank().toExportedXML())
			.append("</issuing_bank>");
		
		// Only the IPBR and INBR sub products get a repayment action code. It is 01 when the bulk
		// repay date falls on the current calendar day and 02 otherwise. For example, a repay date
		// of today at 23:00 checked at 08:00 gives 01, while tomorrow's date gives 02.
		if(!file.getSub_product_code().isNull() && ("IPBR".equals(file.getSub_product_code().getValue()) || "INBR".equals(file.getSub_product_code().getValue()))){
			LOG.info("Set Bulk Level repayment action code.");
			Date	bkRepayDate 	= file.getBulk().getBk_repay_date().getValue();
			Date	todaysDate		= new Date();
			// DateUtils.isSameDay compares calendar day fields in the JVM default time zone and
			// throws IllegalArgumentException if the repay date is null.
			if(DateUtils.isSameDay(bkRepayDate,todaysDate))
			{
				LOG.info("Setting action code to SETTLE NOW for bulk repayment.");
				buffer.append("<bk_repayment_action_code>").append("01").append("</bk_repayment_action_code>");
			}
			else
			{
				LOG.info("Setting action code to SETTLE LATER for bulk repayment.");
				buffer.append("<bk_repayment_action_code>").append("02").append("</bk_repayment_action_code>");
			}
		
		}
		
		buffer.append("<narrative_additional_instructions>")
			.append(file.getNarrative_additional_instructions().toExportedXML())
			.append("</narrative_additional_instructions>");
		buffer.append("<bo_comment>")
			.append(file.getBo_comment().toExportedXML())
			.append("</bo_comment>");
		buffer.append("<free_format_text>")
			.append(file.getFree_format_text().toExportedXML())
			.append("</free_format_text>");
		
		buffer.append("<product_file_set>");
		final Iterator itr = file.getProduct_file_set().iterator();
		
		// Only invoice payable, invoice and fund transfer files are written. Any other type in the
		// set is skipped without output. The order of the instanceof tests decides which method
		// runs for an object that matches more than one type.
		for(; itr.hasNext(); )
		{
			final TransactionProductFile productFile = (TransactionProductFile)itr.next();
			if (productFile instanceof InvoicePayableFile) {
				visitBulk((InvoicePayableFile) productFile);
			} else if (productFile instanceof InvoiceFile) {
				visitBulk((InvoiceFile) productFile);
			} else if (productFile instanceof FundTransferFile) {
				this.visit((FundTransferFile)productFile);
			}
		}
		
		buffer.append("</product_file_set>");
		
		super.visit(file);
		
		buffer.append("</bk_tnx_record>");
		
		// This mirrors the opening condition for bulk_upload_holder. It must match it exactly so
		// the wrapper is closed only when it was opened.
		if(file.getCrossReferences().size()!=0 && !"IP".equals(file.getBulk().getChild_product_code().getValue()) && !"IN".equals(file.getBulk().getChild_product_code().getValue()))
		buffer.append("</bulk_upload_holder>");
	}

	public void visit(CapFloorFile file) {
		buffer.setLength(0);
		
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<cf_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
			.append(schemaLocation).append("/cf.xsd\">");
		buffer.append(file.getCapFloor().toExportedXML());
		
		buffer.append("<issuing_bank>")
			.append(file.getIssuing_bank().toExportedXML())
			.append("</issuing_bank>");
		
		buffer.append("<bo_comment>")
			.append(file.getBo_comment().toExportedXML())
			.append("</bo_comment>");
		
		buffer.append("<free_format_text>")
			.append(file.getFree_format_text().toExportedXML())
			.append("</free_format_text>");
		
		buffer.append("<amd_details>")
			.append(file.getAmd_details().toExportedXML())
			.append("</amd_details>");
		
		super.visit(file);
		
		buffer.append("</cf_tnx_record>");
		
	}

	public void visit(CashLoanFile file) {
		buffer.setLength(0);
		
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<la_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
			.append(schemaLocation).append("/la.xsd\">");
		buffer.append(file.getCashLoan().toExportedXML());
		
		buffer.append("<issuing_bank>")
			.append(file.getIssuing_bank().toExportedXML())
			.append("</issuing_bank>");
			
		buffer.append("<remarks>")
	        .append(file.getRemarks().toExportedXML())
			.append("</remarks>");
		
		buffer.append("<bo_comment>")
			.append(file.getBo_comment().toExportedXML())
			.append("</bo_comment>");
		
		buffer.append("<free_format_text>")
			.append(file.getFree_format_text().toExportedXML())
			.append("</free_format_text>");
		
		super.visit(file);
		
		buffer.append("</la_tnx_record>");

	}

	public void visit(CounterpartyBankerGuaranteeFile file) {
		buffer.setLength(0);
		
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
	    buffer.append("<bg_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
	    	.append(schemaLocation).append("/bg.xsd\">");
		buffer.append(file.getBankerGuarantee().toExportedXML());

		buffer.append("<recipient_bank>")
			.append(file.getRecipient_bank().toExportedXML())
			.append("</recipient_bank>");

		buffer.append("<issuing_bank>")
			.append(file.getIssuing_bank().toExportedXML())
			.append("</issuing_bank>");
		
		buffer.append("<confirming_bank>")
			.append(file.getConfirming_bank().toExportedXML())
			.append("</confirming_bank>");

		buffer.append("<advising_bank>")
			.append(file.getAdvising_bank().toExportedXML())
			.append("</advising_bank>");
		
		buffer.append("<narrative_additional_instructions>")
			.append(file.getNarrative_additional_instructions().toExportedXML())
			.append("</narrative_additional_instructions>");
			
		buffer.append("<bo_comment>")
			.append(file.getBo_comment().toExportedXML())
			.append("</bo_comment>");

		buffer.append("<free_format_text>")
			.append(file.getFree_format_text().toExportedXML())
			.append("</free_format_text>");

		buffer.append("<amd_details>")
			.append(file.getAmd_details().toExportedXML())
			.append("</amd_details>");

		super.visit(file);
		
		buffer.append("</bg_tnx_record>");
		
	}

	public void visit(CounterpartyBaseLineFile file) {
	}

	
	public void visit(CounterpartyExportCollectionFile file) 
	{
		buffer.setLength(0);
		
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<ec_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
			.append(schemaLocation).append("/ec.xsd\">");
		buffer.append(file.getExportCollection().toExportedXML());
		
		buffer.append("<remitting_bank>")
			.append(file.getRemitting_bank().toExportedXML())
			.append("</remitting_bank>");
		
		buffer.append("<collecting_bank>")
			.append(file.getCollecting_bank().toExportedXML())
			.append("</collecting_bank>");
		
		buffer.append("<presenting_bank>")
			.append(file.getPresenting_bank().toExportedXML())
			.append("</presenting_bank>");
		
		buffer.append("<correspondent_bank>")
			.append(file.getCorrespondent_bank().toExportedXML())
			.append("</correspondent_bank>");
		
		buffer.append("<narrative_additional_instructions>")
			.append(file.getNarrative_additional_instructions().toExportedXML())
			.append("</narrative_additional_instructions>");
		
		buffer.append("<bo_comment>")
			.append(file.getBo_comment().toExportedXML())
			.append("</bo_comment>");
		
		buffer.append("<free_format_text>")
			.append(file.getFree_format_text().toExportedXML())
			.append("</free_format_text>");
			
			final Iterator iDocument = file.getListOfDocuments().iterator();
			
			// The documents element is always written, even when the file has no documents.
			buffer.append("<documents>");
			for(;iDocument.hasNext();)
			{
				Document tempDocument = (Document) iDocument.next();
				buffer.append(tempDocument.toExportedXML());
			}
			buffer.append("</documents>");
			
		super.visit(file);
		
		buffer.append("</ec_tnx_record>");
	}

	
	public void visit(CounterpartyExportLetterOfCreditFile file) {
		buffer.setLength(0);

		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
	    buffer.append("<el_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
	    	.append(schemaLocation).append("/el.xsd\">");
		buffer.append(file.getExportLetterOfCredit().toExportedXML());

		buffer.append("<issuing_bank>")
			.append(file.getIssuing_bank().toExportedXML())
			.append("</issuing_bank>");
		
		buffer.append("<advising_bank>")
			.append(file.getAdvising_bank().toExportedXML())
			.append("</advising_bank>");
		
		buffer.append("<credit_available_with_bank>")
			.append(file.getCredit_available_with_bank().toExportedXML())
			.append("</credit_available_with_bank>");
		
		buffer.append("<drawee_details_bank>")
			.append(file.getDrawee_details_bank().toExportedXML())
			.append("</drawee_details_bank>");
					
		// The narrative elements keep a fixed order, which the el.xsd schema named in the root
		// element is expected to accept.
		buffer
		.append("<narrative_description_goods>")
		.append(file.getNarrative_goods().toExportedXML())
		.append("</narrative_description_goods>");

	buffer
		.append("<narrative_documents_required>")
		.append(file.getNarrative_documents_required().toExportedXML())
		.append("</narrative_documents_required>");

	buffer
		.append("<narrative_additional_instructions>")
		.append(file.getNarrative_additional_instructions().toExportedXML())
		.append("</narrative_additional_instructions>");

	buffer
		.append("<narrative_charges>")
		.append(file.getNarrative_charges().toExportedXML())
		.append("</narrative_charges>");
	
	buffer
	.append("<narrative_additional_amount>")
	.append(file.getNarrative_additional_amount().toExportedXML())
	.append("</narrative_additional_amount>");
	
	buffer
	.append("<narrative_payment_instructions>")
	.append(file.getNarrative_payment_instructions().toExportedXML())
	.append("</narrative_payment_instructions>");
	
	buffer
	.append("<narrative_period_presentation>")
	.append(file.getNarrative_period_presentation().toExportedXML())
	.append("</narrative_period_presentation>");
	
	buffer
	.append("<narrative_shipment_period>")
	.append(file.getNarrative_shipment_period().toExportedXML())
	.append("</narrative_shipment_period>");
	
	buffer
	.append("<narrative_sender_to_receiver>")
	.append(file.getNarrative_sender_to_receiver().toExportedXML())
	.append("</narrative_sender_to_receiver>");
	
	buffer
	.append("<narrative_full_details>")
	.append(file.getNarrative_full_details().toExportedXML())
	.append("</narrative_full_details>");
	
		buffer.append("<bo_comment>")
			.append(file.getBo_comment().toExportedXML())
			.append("</bo_comment>");
	
		buffer.append("<free_format_text>")
			.append(file.getFree_format_text().toExportedXML())
			.append("</free_format_text>");
	
		super.visit(file);
	
		buffer.append("</el_tnx_record>");
	}



}

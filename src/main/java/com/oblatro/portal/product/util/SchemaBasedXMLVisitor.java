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
import com.oblatro.portal.collaboration.product.baseline.common.CounterpartyLineItemFile;
import com.oblatro.portal.collaboration.product.ft.CounterpartyFundTransferFile;
import com.oblatro.portal.collaboration.product.ic.CounterpartyImportCollectionFile;
import com.oblatro.portal.collaboration.product.in.CounterpartyInvoiceFile;
import com.oblatro.portal.collaboration.product.ir.CounterpartyInwardRemittanceFile;
import com.oblatro.portal.collaboration.product.lc.CounterpartyLetterOfCreditFile;
import com.oblatro.portal.collaboration.product.li.CounterpartyLetterofIndemnityFile;
import com.oblatro.portal.collaboration.product.po.CounterpartyPurchaseOrderFile;
import com.oblatro.portal.collaboration.product.ri.CounterpartyReceivedLetterOfIndemnityFile;
import com.oblatro.portal.collaboration.product.sg.CounterpartyShippingGuaranteeFile;
import com.oblatro.portal.collaboration.product.so.CounterpartySellOrderFile;
import com.oblatro.portal.collaboration.product.tf.CounterpartyFinancingRequestFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.collaboration.product.si.CounterpartyStandbyIssuedFile;
import com.oblatro.portal.collaboration.product.sr.CounterpartyStandbyReceivedFile;
import com.oblatro.portal.openaccount.product.baselinecn.util.CreditNoteInvoice;
import com.oblatro.portal.openaccount.product.cn.common.CreditNoteFile;
import com.oblatro.portal.openaccount.product.cr.common.CreditNoteCRFile;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.dm.common.DocumentInstance;
import com.oblatro.portal.product.dm.common.DocumentManagementFile;
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
import com.oblatro.portal.summit.product.cs.common.CreditDefaultSwapFile;
import com.oblatro.portal.summit.product.eo.common.EquityOptionFile;
import com.oblatro.portal.summit.product.es.common.EquitySwapFile;
import com.oblatro.portal.summit.product.es.common.EquitySwapPrice;
import com.oblatro.portal.summit.product.es.common.EquitySwapStock;
import com.oblatro.portal.systemfeatures.common.FSCMProgramFile;
import org.apache.commons.lang.StringUtils;
import com.oblatro.portal.cash.product.fb.common.FeesAndBillingFile;
import com.oblatro.portal.openaccount.product.baseline.common.RoutingSummaryFile;
import com.oblatro.portal.openaccount.product.baseline.util.Tools;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.fa.common.FactoringFile;
import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.cash.product.xo.common.ForeignExchangeOrderFile;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.product.br.common.GuaranteeReceivedFile;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.ic.common.ImportCollectionFile;
import com.oblatro.portal.product.tf.common.FinancingRequestFile;
import com.oblatro.portal.summit.product.fp.common.FXOptionsFile;
import com.oblatro.portal.summit.product.fr.common.ForwardRateAgreementFile;
import com.oblatro.portal.summit.product.fu.common.FutureFile;
import com.oblatro.portal.product.ir.common.InwardRemittanceFile;
import com.oblatro.portal.product.li.common.LetterOfIndemnityFile;
import com.oblatro.portal.product.ls.common.LicenseProductFile;
import com.oblatro.portal.summit.product.ct.common.IndexTrancheCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.cx.common.IndexCreditDefaultSwapFile;
import com.oblatro.portal.cash.product.fb.common.MasterFeesAndBillingFile;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.cash.product.fx.common.MasterForeignExchangeFile;
import com.oblatro.portal.cash.product.la.common.MasterCashLoanFile;
import com.oblatro.portal.cash.product.sp.common.MasterSweepFile;
import com.oblatro.portal.cash.product.td.common.MasterTermDepositFile;
import com.oblatro.portal.cash.product.to.common.MasterTransferOrderFile;
import com.oblatro.portal.cash.product.xo.common.MasterForeignExchangeOrderFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterLineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterRoutingSummaryFile;
import com.oblatro.portal.openaccount.product.baselinecn.common.MasterBaseLineCreditNoteFile;
import com.oblatro.portal.openaccount.product.cn.common.MasterCreditNoteFile;
import com.oblatro.portal.openaccount.product.cr.common.MasterCreditNoteCRFile;
import com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.in.common.MasterInvoiceFile;
import com.oblatro.portal.openaccount.product.io.common.MasterImportOpenAccountFile;
import com.oblatro.portal.openaccount.product.ip.common.MasterInvoicePayableFile;
import com.oblatro.portal.openaccount.product.po.common.MasterOpenAccountFolderFile;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.OpenAccountFolderFile;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.openaccount.product.so.common.MasterSellOrderFile;
import com.oblatro.portal.product.bg.common.MasterBankerGuaranteeFile;
import com.oblatro.portal.product.bk.common.MasterBulkFile;
import com.oblatro.portal.product.br.common.MasterGuaranteeReceivedFile;
import com.oblatro.portal.product.dm.common.MasterDocumentManagementFile;
import com.oblatro.portal.product.ec.common.MasterExportCollectionFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.fa.common.MasterFactoringFile;
import com.oblatro.portal.product.ic.common.MasterImportCollectionFile;
import com.oblatro.portal.product.ir.common.MasterInwardRemittanceFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.li.common.MasterLetterOfIndemnityFile;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.ln.common.MasterLoanFile;
import com.oblatro.portal.product.ls.common.MasterLicenseProductFile;
import com.oblatro.portal.product.ri.common.MasterReceivedLetterOfIndemnityFile;
import com.oblatro.portal.product.se.common.MasterSecureEmailFile;
import com.oblatro.portal.product.sg.common.MasterShippingGuaranteeFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.ru.common.MasterReceivedUndertakingFile;
import com.oblatro.portal.product.si.common.MasterStandbyIssuedFile;
import com.oblatro.portal.product.sr.common.MasterStandbyReceivedFile;
import com.oblatro.portal.product.tf.common.MasterFinancingRequestFile;
import com.oblatro.portal.summit.product.cf.common.MasterCapFloorFile;
import com.oblatro.portal.summit.product.cs.common.MasterCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.ct.common.MasterIndexTrancheCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.cx.common.MasterIndexCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.eo.common.MasterEquityOptionFile;
import com.oblatro.portal.summit.product.es.common.MasterEquitySwapFile;
import com.oblatro.portal.summit.product.fp.common.MasterFXOptionsFile;
import com.oblatro.portal.summit.product.fr.common.MasterForwardRateAgreementFile;
import com.oblatro.portal.summit.product.fu.common.MasterFutureFile;
import com.oblatro.portal.summit.product.lo.common.ListedOptionFile;
import com.oblatro.portal.summit.product.lo.common.MasterListedOptionFile;
import com.oblatro.portal.summit.product.st.common.MasterSwaptionFile;
import com.oblatro.portal.summit.product.sw.common.MasterSwapFile;
import com.oblatro.portal.summit.product.ts.common.MasterTotalReturnSwapFile;
import com.oblatro.portal.tsu.common.MasterBaselineFile;
import com.oblatro.portal.tsu.common.MasterTSUMessageFile;
import com.oblatro.portal.openaccount.product.so.common.SellOrderFile;
import com.oblatro.portal.product.ri.common.ReceivedLetterOfIndemnityFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.sg.common.ShippingGuaranteeFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.summit.product.common.SummitTransactionProductFile;
import com.oblatro.portal.summit.product.st.common.SwaptionFile;
import com.oblatro.portal.summit.product.sw.common.SwapFile;
import com.oblatro.portal.cash.product.sp.common.SweepAccount;
import com.oblatro.portal.cash.product.sp.common.SweepFile;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.cash.product.to.common.TransferOrderFile;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.summit.product.ts.common.TotalReturnSwapFile;
import com.oblatro.portal.summit.product.ts.common.TotalReturnSwapPrice;
import com.oblatro.portal.summit.product.ts.common.TotalReturnSwapSecurity;
import com.oblatro.portal.tsu.common.TSUMessageFile;

/**
 * This visitor writes product files as schema-bound XML into the inherited buffer. The root
 * element's noNamespaceSchemaLocation is the configured schema location plus the product's xsd
 * name.
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class SchemaBasedXMLVisitor extends SchemaBasedXMLTransactionProductFileVisitor implements FileVisitor
{
   /** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(SchemaBasedXMLVisitor.class);

	/**
	 * Read once when the class is initialised, so a change to the setting is not seen by this
	 * class until it is loaded again.
	 */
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
							file.getProduct_code().getStringValue());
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
					Attachment attachment = ite.next();
					
					// The flag is read before the data retrieval and written back afterwards,
					// because retrieveAttachmentData can replace it. If the retrieval throws, the
					// write-back is skipped and the attachment is still exported.
					String fileact = attachment.getFor_fileact().getStringValue();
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


	/**
	 * Financing request export: the root tf_tnx_record points at tf.xsd under schemaLocation.
	 */
	@Override
    public void visit(CounterpartyFinancingRequestFile file) {
        // Clears whatever the previous visit left, so the buffer always starts with the XML
        // declaration of this document only.
        buffer.setLength(0);

        //Set the XML header and the namespace and schemaLocation attributes.
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
        // schemaLocation is joined with a slash, so it should not end in one. For example, "xsd"
        // gives "xsd/tf.xsd", while "xsd/" gives "xsd//tf.xsd".
        buffer.append("<tf_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
        .append(schemaLocation).append("/tf.xsd\">");

        //Entities
        buffer.append(file.getFinancingRequest().toExportedXML());
        // Fragments from toExportedXML are appended as returned, and nothing is escaped here. A
        // null entity from any getter stops the export with a NullPointerException and leaves a
        // half-built buffer.
        buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
        buffer.append("<goods_desc>").append(file.getGoods_desc().toExportedXML()).append("</goods_desc>");
        buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");

        // Must run after the entities and before the closing tag, so the shared elements land
        // inside the root element.
        super.visit(file);
        buffer.append("</tf_tnx_record>");
    }

	/**
	 * Fund transfer export, with the bank parties wrapped in their role elements.
	 */
	@Override
    public void visit(CounterpartyFundTransferFile file) {
        buffer.setLength(0);

        //Set the XML header and the namespace and schemaLocation attributes.
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
        buffer.append("<ft_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
        .append(schemaLocation).append("/ft.xsd\">");

        //Entities
        buffer.append(file.getFundTransfer().toExportedXML());
        buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
        buffer.append("<account_with_bank>").append(file.getAccount_with_bank().toExportedXML()).append("</account_with_bank>");
        buffer.append("<pay_through_bank>").append(file.getPay_through_bank().toExportedXML()).append("</pay_through_bank>");
        buffer.append("<narrative_additional_instructions>").append(file.getNarrative_additional_instructions().toExportedXML()).append("</narrative_additional_instructions>");
        buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");

        super.visit(file);
        buffer.append("</ft_tnx_record>");
    }

	/**
	 * Import collection export: the only record that also lists its documents.
	 */
	@Override
    public void visit(CounterpartyImportCollectionFile file) {
        buffer.setLength(0);

        //Set the XML header and the namespace and schemaLocation attributes.
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
        buffer.append("<ic_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
        .append(schemaLocation).append("/ic.xsd\">");

        //Entities
        buffer.append(file.getImportCollection().toExportedXML());
        buffer.append("<remitting_bank>").append(file.getRemitting_bank().toExportedXML()).append("</remitting_bank>");
        buffer.append("<collecting_bank>").append(file.getCollecting_bank().toExportedXML()).append("</collecting_bank>");
        buffer.append("<presenting_bank>").append(file.getPresenting_bank().toExportedXML()).append("</presenting_bank>");
        buffer.append("<narrative_additional_instructions>").append(file.getNarrative_additional_instructions().toExportedXML()).append("</narrative_additional_instructions>");
        buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");
        // The documents element is always written. An empty list yields an empty
        // <documents></documents>.
        buffer.append("<documents>");

        //Add documents
        Document tempDocument = null;
        for (Iterator ite = file.getListOfDocuments().iterator(); ite.hasNext();) {
            // Every element of the list must be a Document, or the cast throws a
            // ClassCastException mid-export.
            tempDocument = (Document) ite.next();
            buffer.append(tempDocument.toExportedXML());
        }
        buffer.append("</documents>");

        super.visit(file);
        buffer.append("</ic_tnx_record>");
    }

	/**
	 * Invoice export: the root carries no namespace or schemaLocation attributes, unlike the
	 * single-product records.
	 */
	@Override
    public void visit(CounterpartyInvoiceFile file) {
        buffer.setLength(0);

        //Set the XML header.
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
        buffer.append("<in_tnx_record>");

        //Entities
        buffer.append(file.getBaseLine().toExportedXML());
        buffer.append("<line_items>");
        for (Iterator ite = file.getListOfItems().iterator(); ite.hasNext();) {
            // The cast fixes the overload at compile time, because Java picks overloads by static
            // type. This always calls visit(LineItemFile), whatever the runtime class of the
            // element is.
            visit((LineItemFile) ite.next());
        }
        buffer.append("</line_items>");

        // Bank parties follow the line items. Keep this order if a schema validates element
        // sequence.
        buffer.append("<buyer_bank>").append(file.getBuyer_bank().toExportedXML()).append("</buyer_bank>");
        buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
        buffer.append("<seller_bank>").append(file.getSeller_bank().toExportedXML()).append("</seller_bank>");
        buffer.append("<advising_bank>").append(file.getAdvising_bank().toExportedXML()).append("</advising_bank>");

        //List of contacts.
        buffer.append(file.getListOfContacts().toExportedXML("contacts", "contact"));

        //List of payments.
        buffer.append(file.getListOfPayments().toExportedXML("payments", "payment"));

        //List of incoterms.
        buffer.append(file.getListOfIncoTerms().toExportedXML("incoterms", "incoterm"));

        //List of adjustments.
        buffer.append(file.getListOfAdjustments().toExportedXML("adjustments", "allowance"));

        //List of taxes.
        buffer.append(file.getListOfTaxes().toExportedXML("taxes", "allowance"));

        //List of UserInfo.
        buffer.append(file.getListOfUserInfo().toExportedXML("user_defined_informations", "user_defined_information"));

        //List of freightCharges.
        buffer.append(file.getListOfFreightCharges().toExportedXML("freight_charges", "allowance"));

        //List of routingSummaries.
        buffer.append(file.getListOfRoutingSummaries().toExportedXML("routing_summaries", "routing_summary"));

        //Comments
        buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");

        super.visit(file);
        buffer.append("</in_tnx_record>");
    }

	/**
	 * Inward remittance export.
	 */
	@Override
    public void visit(CounterpartyInwardRemittanceFile file) {
        buffer.setLength(0);

        //Set the XML header and the namespace and schemaLocation attributes.
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
        buffer.append("<ir_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
        .append(schemaLocation).append("/ir.xsd\">");

        //Entities
        buffer.append(file.getInwardRemittance().toExportedXML());
        buffer.append("<remitting_bank>").append(file.getRemitting_bank().toExportedXML()).append("</remitting_bank>");
        buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
        // The element name and the getter differ: payment details narrative goes into
        // narrative_additional_instructions.
        buffer.append("<narrative_additional_instructions>").append(file.getNarrative_payment_details().toExportedXML()).append("</narrative_additional_instructions>");
        buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");

        super.visit(file);
        buffer.append("</ir_tnx_record>");
    }

	/**
	 * Letter of credit export: parties, then narratives, then comments, then amendment details.
	 */
	@Override
    public void visit(CounterpartyLetterOfCreditFile file) {
        buffer.setLength(0);

        //Set the XML header and the namespace and schemaLocation attributes.
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
        buffer.append("<lc_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
        .append(schemaLocation).append("/lc.xsd\">");

        //Entities
        buffer.append(file.getCounterpartyLetterOfCredit().toExportedXML());
        buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
        buffer.append("<advising_bank>").append(file.getAdvising_bank().toExportedXML()).append("</advising_bank>");
        buffer.append("<advise_thru_bank>").append(file.getAdvise_thru_bank().toExportedXML()).append("</advise_thru_bank>");
        buffer.append("<credit_available_with_bank>").append(file.getCredit_available_with_bank().toExportedXML()).append("</credit_available_with_bank>");
        buffer.append("<drawee_details_bank>").append(file.getDrawee_details_bank().toExportedXML()).append("</drawee_details_bank>");

        //Narrative fields.
        buffer.append("<narrative_description_goods>").append(file.getNarrative_goods().toExportedXML()).append("</narrative_description_goods>");
        buffer.append("<narrative_documents_required>").append(file.getNarrative_documents_required().toExportedXML()).append("</narrative_documents_required>");
        buffer.append("<narrative_additional_instructions>").append(file.getNarrative_additional_instructions().toExportedXML()).append("</narrative_additional_instructions>");
        buffer.append("<narrative_charges>").append(file.getNarrative_charges().toExportedXML()).append("</narrative_charges>");
        buffer.append("<narrative_additional_amount>").append(file.getNarrative_additional_amount().toExportedXML()).append("</narrative_additional_amount>");
        buffer.append("<narrative_payment_instructions>").append(file.getNarrative_payment_instructions().toExportedXML()).append("</narrative_payment_instructions>");
        buffer.append("<narrative_period_presentation>").append(file.getNarrative_period_presentation().toExportedXML()).append("</narrative_period_presentation>");
        buffer.append("<narrative_shipment_period>").append(file.getNarrative_shipment_period().toExportedXML()).append("</narrative_shipment_period>");
        buffer.append("<narrative_sender_to_receiver>").append(file.getNarrative_sender_to_receiver().toExportedXML()).append("</narrative_sender_to_receiver>");
        buffer.append("<narrative_full_details>").append(file.getNarrative_full_details().toExportedXML()).append("</narrative_full_details>");

        //Comments.
        buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");

        //amendment details.
        buffer.append("<amd_details>").append(file.getAmd_details().toExportedXML()).append("</amd_details>");

        super.visit(file);
        buffer.append("</lc_tnx_record>");
    }

	/**
	 * Letter of indemnity export.
	 */
	@Override
    public void visit(CounterpartyLetterofIndemnityFile file) {
        buffer.setLength(0);

        //Set the XML header and the namespace and schemaLocation attributes.
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
        buffer.append("<li_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
        .append(schemaLocation).append("/li.xsd\">");

        //Entities
        buffer.append(file.getLetterOfIndemnity().toExportedXML());
        buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
        buffer.append("<goods_desc>").append(file.getGoods_desc().toExportedXML()).append("</goods_desc>");
        buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");

        super.visit(file);
        buffer.append("</li_tnx_record>");
    }

	/**
	 * Line item record: it has no XML declaration and no schema attributes. It still clears the
	 * buffer first, so anything built before this call is discarded.
	 */
	@Override
    public void visit(CounterpartyLineItemFile file) {
        buffer.setLength(0);
        buffer.append("<lt_tnx_record>");
        buffer.append(file.getLineItem().toExportedXML());

        //Lists of related elements.
        buffer.append(file.getListOfIncoTerms().toExportedXML("incoterms", "incoterm"));
        // Adjustments, taxes and freight charges all use "allowance" as the item element. Only the
        // wrapper element tells them apart.
        buffer.append(file.getListOfAdjustments().toExportedXML("adjustments", "allowance"));
        buffer.append(file.getListOfTaxes().toExportedXML("taxes", "allowance"));
        buffer.append(file.getListOfFreightCharges().toExportedXML("freight_charges", "allowance"));
        buffer.append(file.getListOfProductIdentifiers().toExportedXML("product_identifiers", "product_identifier"));
        buffer.append(file.getListOfProductCategories().toExportedXML("product_categories", "product_category"));
        buffer.append(file.getListOfProductCharacteristics().toExportedXML("product_characteristics", "product_characteristic"));
        buffer.append(file.getListOfRoutingSummaries().toExportedXML("routing_summaries", "routing_summary"));

        super.visit(file);
        buffer.append("</lt_tnx_record>");
    }

	/**
	 * Purchase order export. Unlike the other records it does not call super.visit. Charges,
	 * attachments and presentation fields are appended here directly instead.
	 */
	@Override
    public void visit(CounterpartyPurchaseOrderFile file) {
        buffer.setLength(0);

        //Set the XML header.
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
        buffer.append("<po_tnx_record>");

        //Entities
        buffer.append(file.getBaseLine().toExportedXML());

        buffer.append("<line_items>");
        for (Iterator ite = file.getListOfItems().iterator(); ite.hasNext();) {
            visit((LineItemFile) ite.next());
        }
        buffer.append("</line_items>");

        // buyer_bank and issuing_bank are both filled from getIssuing_bank, so the two elements
        // carry the same content.
        buffer.append("<buyer_bank>").append(file.getIssuing_bank().toExportedXML()).append("</buyer_bank>");
        buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
        buffer.append("<seller_bank>").append(file.getSeller_bank().toExportedXML()).append("</seller_bank>");
        buffer.append("<advising_bank>").append(file.getAdvising_bank().toExportedXML()).append("</advising_bank>");

        //List of contacts.
        buffer.append(file.getListOfContacts().toExportedXML("contacts", "contact"));

        //List of payments.
        buffer.append(file.getListOfPayments().toExportedXML("payments", "payment"));

        //List of incoterms.
        buffer.append(file.getListOfIncoTerms().toExportedXML("incoterms", "incoterm"));

        //List of adjustments.
        buffer.append(file.getListOfAdjustments().toExportedXML("adjustments", "allowance"));

        //List of taxes.
        buffer.append(file.getListOfTaxes().toExportedXML("taxes", "allowance"));

        //List of UserInfo.
        buffer.append(file.getListOfUserInfo().toExportedXML("user_defined_informations", "user_defined_information"));

        //List of freightCharges.
        buffer.append(file.getListOfFreightCharges().toExportedXML("freight_charges", "allowance"));

        //List of routingSummaries.
        buffer.append(file.getListOfRoutingSummaries().toExportedXML("routing_summaries", "routing_summary"));

        //Comments
        buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");
        // Charges and attachments are appended after the comments, so they appear in that position
        // inside po_tnx_record.
        buffer.append(toExportedXMLCharges(file));
        buffer.append(toExportedXMLAttachments(file));

        // Presentation fields
        buffer.append(file.getPresentationFields().toExportedXML());

        // The root is closed right after the presentation fields, because nothing else is added to
        // this record.
        buffer.append("</po_tnx_record>");
    }

	/**
	 * Received letter of indemnity export: it uses the same li_tnx_record root and li.xsd schema
	 * as the letter of indemnity. Consumers cannot tell the two apart by envelope alone.
	 */
	@Override
    public void visit(CounterpartyReceivedLetterOfIndemnityFile file) {
        buffer.setLength(0);

        //Set the XML header and the namespace and schemaLocation attributes.
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
        buffer.append("<li_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
        .append(schemaLocation).append("/li.xsd\">");

        //Entities
        buffer.append(file.getReceivedLetterOfIndemnity().toExportedXML());
        buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
        buffer.append("<goods_desc>").append(file.getGoods_desc().toExportedXML()).append("</goods_desc>");
        buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");

        super.visit(file);
        buffer.append("</li_tnx_record>");
    }

	/**
	 * Sell order export. The bank parties are written in a different order from purchase orders
	 * and invoices, with buyer_bank last.
	 */
	@Override
    public void visit(CounterpartySellOrderFile file) {
        buffer.setLength(0);

        //Set the XML header.
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
        buffer.append("<so_tnx_record>");

        //Entities
        buffer.append(file.getBaseLine().toExportedXML());
        buffer.append("<line_items>");
        // Same static overload choice as the other line item loops. A non-LineItemFile element
        // throws a ClassCastException.
        for (Iterator ite = file.getListOfItems().iterator(); ite.hasNext();) {
            visit((LineItemFile) ite.next());
        }
        buffer.append("</line_items>");

        buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
        buffer.append("<seller_bank>").append(file.getSeller_bank().toExportedXML()).append("</seller_bank>");
        buffer.append("<advising_bank>").append(file.getAdvising_bank().toExportedXML()).append("</advising_bank>");
        buffer.append("<buyer_bank>").append(file.getBuyer_bank().toExportedXML()).append("</buyer_bank>");

        //List of contacts.
        buffer.append(file.getListOfContacts().toExportedXML("contacts", "contact"));

        //List of payments.
        buffer.append(file.getListOfPayments().toExportedXML("payments", "payment"));

        //List of incoterms.
        buffer.append(file.getListOfIncoTerms().toExportedXML("incoterms", "incoterm"));

        //List of adjustments.
        buffer.append(file.getListOfAdjustments().toExportedXML("adjustments", "allowance"));

        //List of taxes.
        buffer.append(file.getListOfTaxes().toExportedXML("taxes", "allowance"));

        //List of UserInfo.
        buffer.append(file.getListOfUserInfo().toExportedXML("user_defined_informations", "user_defined_information"));

        //List of freightCharges.
        buffer.append(file.getListOfFreightCharges().toExportedXML("freight_charges", "allowance"));

        //List of routingSummaries.
        buffer.append(file.getListOfRoutingSummaries().toExportedXML("routing_summaries", "routing_summary"));

        //Comments
        buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");

        super.visit(file);
        buffer.append("</so_tnx_record>");
    }

	/**
	 * Shipping guarantee export, with the same layout as the letter of indemnity: main entity,
	 * issuing bank, goods description, comments.
	 */
	@Override
    public void visit(CounterpartyShippingGuaranteeFile file) {
        buffer.setLength(0);

        //Set the XML header and the namespace and schemaLocation attributes.
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
        buffer.append("<sg_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
        .append(schemaLocation).append("/sg.xsd\">");

        //Entities
        buffer.append(file.getShippingGuarantee().toExportedXML());
        buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
        buffer.append("<goods_desc>").append(file.getGoods_desc().toExportedXML()).append("</goods_desc>");
        buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");

        super.visit(file);
        buffer.append("</sg_tnx_record>");
    }


   @Override
   public void visit(final CounterpartyStandbyIssuedFile file) {
      buffer.setLength(0);

      buffer.append("<?xml version=\"1.0\"").append(" encoding=\"")
            .append(SchemaBasedXMLVisitor.ENCODING).append("\"?>");
      buffer.append("<counterparty_si_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
            .append(schemaLocation).append("/si.xsd\">");
      buffer.append(file.getLetterOfCredit().toExportedXML());
      buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML())
            .append("</issuing_bank>");
      buffer.append("<advising_bank>").append(file.getAdvising_bank().toExportedXML())
            .append("</advising_bank>");
      buffer.append("<advise_thru_bank>").append(file.getAdvise_thru_bank().toExportedXML())
            .append("</advise_thru_bank>");
      buffer.append("<credit_available_with_bank>").append(file.getCredit_available_with_bank().toExportedXML())
            .append("</credit_available_with_bank>");
      buffer.append("<drawee_details_bank>").append(file.getDrawee_details_bank().toExportedXML())
            .append("</drawee_details_bank>");
      buffer.append("<narrative_description_goods>").append(file.getNarrative_goods().toExportedXML())
            .append("</narrative_description_goods>");
      buffer.append("<narrative_documents_required>")
            .append(file.getNarrative_documents_required().toExportedXML())
            .append("</narrative_documents_required>");
      buffer.append("<narrative_additional_instructions>")
            .append(file.getNarrative_additional_instructions().toExportedXML())
            .append("</narrative_additional_instructions>");
      buffer.append("<narrative_charges>").append(file.getNarrative_charges().toExportedXML())
            .append("</narrative_charges>");
      buffer.append("<narrative_additional_amount>")
            .append(file.getNarrative_additional_amount().toExportedXML())
            .append("</narrative_additional_amount>");
      buffer.append("<narrative_payment_instructions>")
            .append(file.getNarrative_payment_instructions().toExportedXML())
            .append("</narrative_payment_instructions>");
      buffer.append("<narrative_period_presentation>")
            .append(file.getNarrative_period_presentation().toExportedXML())
            .append("</narrative_period_presentation>");
      buffer.append("<narrative_shipment_period>")
            .append(file.getNarrative_shipment_period().toExportedXML())
            .append("</narrative_shipment_period>");
      buffer.append("<narrative_sender_to_receiver>")
            .append(file.getNarrative_sender_to_receiver().toExportedXML())
            .append("</narrative_sender_to_receiver>");
      buffer.append("<narrative_full_details>")
            .append(file.getNarrative_full_details().toExportedXML())
            .append("</narrative_full_details>");
      buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML())
            .append("</bo_comment>");
      buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML())
            .append("</free_format_text>");
      buffer.append("<amd_details>").append(file.getAmd_details().toExportedXML())
            .append("</amd_details>");
      super.visit(file);
      buffer.append("</counterparty_si_tnx_record>");
   }

   @Override
   public void visit(final CounterpartyStandbyReceivedFile file) {
      buffer.setLength(0);
      buffer.append("<?xml version=\"1.0\"").append(" encoding=\"")
            .append(SchemaBasedXMLVisitor.ENCODING).append("\"?>");
      buffer.append("<sr_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
            .append(schemaLocation).append("/sr.xsd\">");
      buffer.append(file.getExportLetterOfCredit().toExportedXML());
      buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML())
            .append("</issuing_bank>");
      buffer.append("<advising_bank>").append(file.getAdvising_bank().toExportedXML())
            .append("</advising_bank>");
      buffer.append("<credit_available_with_bank>").append(file.getCredit_available_with_bank().toExportedXML())
            .append("</credit_available_with_bank>");
      buffer.append("<drawee_details_bank>").append(file.getDrawee_details_bank().toExportedXML())
            .append("</drawee_details_bank>");
      buffer.append("<narrative_description_goods>").append(file.getNarrative_goods().toExportedXML())
            .append("</narrative_description_goods>");
      buffer.append("<narrative_documents_required>")
            .append(file.getNarrative_documents_required().toExportedXML())
            .append("</narrative_documents_required>");
      buffer.append("<narrative_additional_instructions>")
            .append(file.getNarrative_additional_instructions().toExportedXML())
            .append("</narrative_additional_instructions>");
      buffer.append("<narrative_charges>").append(file.getNarrative_charges().toExportedXML())
            .append("</narrative_charges>");
      buffer.append("<narrative_additional_amount>")
            .append(file.getNarrative_additional_amount().toExportedXML())
            .append("</narrative_additional_amount>");
      buffer.append("<narrative_payment_instructions>")
            .append(file.getNarrative_payment_instructions().toExportedXML())
            .append("</narrative_payment_instructions>");
      buffer.append("<narrative_period_presentation>")
            .append(file.getNarrative_period_presentation().toExportedXML())
            .append("</narrative_period_presentation>");
      buffer.append("<narrative_shipment_period>")
            .append(file.getNarrative_shipment_period().toExportedXML())
            .append("</narrative_shipment_period>");
      buffer.append("<narrative_sender_to_receiver>")
            .append(file.getNarrative_sender_to_receiver().toExportedXML())
            .append("</narrative_sender_to_receiver>");
      buffer.append("<narrative_full_details>")
            .append(file.getNarrative_full_details().toExportedXML())
            .append("</narrative_full_details>");
      buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML())
            .append("</bo_comment>");
      buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML())
            .append("</free_format_text>");

      super.visit(file);
      buffer.append("</sr_tnx_record>");
   }

   @Override
   public void visit(final CreditDefaultSwapFile file) {
      buffer.setLength(0);
      buffer.append("<?xml version=\"1.0\"").append(" encoding=\"")
            .append(SchemaBasedXMLVisitor.ENCODING).append("\"?>");
      buffer.append("<cs_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
            .append(schemaLocation).append("/cs.xsd\">");
      buffer.append(file.getSwap().toExportedXML());

      buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML())
            .append("</issuing_bank>");

      buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML())
            .append("</bo_comment>");
      buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML())
            .append("</free_format_text>");
      buffer.append("<amd_details>").append(file.getAmd_details().toExportedXML())
            .append("</amd_details>");
      super.visit(file);
      buffer.append("</cs_tnx_record>");
   }

   @Override
   public void visit(final CreditNoteCRFile file) {
      buffer.setLength(0);
      buffer.append("<?xml version=\"1.0\"").append(" encoding=\"")
            .append(SchemaBasedXMLVisitor.ENCODING).append("\"?>");
      buffer.append("<cr_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
            .append(schemaLocation).append("/cr.xsd\">");
      buffer.append(file.getCreditNote().toExportedXML());

      buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML())
            .append("</issuing_bank>");

      buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML())
            .append("</bo_comment>");

      buffer.append("<auto_link_invoice>");
      if (file.getListOfInvoices().isEmpty()) {
         buffer.append("Y");
      } else {
         buffer.append("N");
      }
      buffer.append("</auto_link_invoice>");

      buffer.append("<invoice-items>");
      for (final Iterator ite = file.getListOfInvoices().iterator(); ite.hasNext();) {
         buffer.append("<invoice>");

         final CreditNoteInvoice cnv = (CreditNoteInvoice) ite.next();

         buffer.append(cnv.getInvoice_ref_id().toExportedXML());

         buffer.append(cnv.getInvoice_reference().toExportedXML());
         buffer.append(cnv.getInvoice_currency().toExportedXML());
         buffer.append(cnv.getInvoice_amount().toExportedXML());
         buffer.append(cnv.getInvoice_settlement_amt().toExportedXML());

         buffer.append("</invoice>");
      }
      buffer.append("</invoice-items>");

      // A proxy program is exported with the details of its source program
      if (StringUtils.equals(file.getFscmProgram().getIs_proxy().getValue(), "Y")) {
         SchemaBasedXMLVisitor.LOG.info("Fetching source program details.");

         final Integer srcProgId = file.getFscmProgram().getSource_program_id().getValue();
         final FSCMProgramFile fscmProgFile = new FSCMProgramFile();

         try {
            fscmProgFile.retrieveFscmProgram(srcProgId);
         } catch (final GTPException e) {
            SchemaBasedXMLVisitor.LOG.error(e.getMessage(), e);
         }
         file.setFscmProgram(fscmProgFile.getFscmProgram());

         SchemaBasedXMLVisitor.LOG.info("Done Fetching source program details.");
      }
      buffer.append("<fscm_program>").append(file.getFscmProgram().toExportedXML())
            .append("</fscm_program>");

      buffer.append(FSCMUtils.setBeneficiaryDetails(file));

      super.visit(file);
      buffer.append("</cr_tnx_record>");

   }

   @Override
   public void visit(final CreditNoteFile file) {
      buffer.setLength(0);
      buffer.append("<?xml version=\"1.0\"").append(" encoding=\"")
            .append(SchemaBasedXMLVisitor.ENCODING).append("\"?>");
      buffer.append("<cn_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
            .append(schemaLocation).append("/cn.xsd\">");
      buffer.append(file.getCreditNote().toExportedXML());

      buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML())
            .append("</issuing_bank>");

      buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML())
            .append("</bo_comment>");

      buffer.append("<auto_link_invoice>");
      if (file.getListOfInvoices().isEmpty()) {
         buffer.append("Y");
      } else {
         buffer.append("N");
      }
      buffer.append("</auto_link_invoice>");

      buffer.append("<invoice-items>");
      for (final Iterator ite = file.getListOfInvoices().iterator(); ite.hasNext();) {
         buffer.append("<invoice>");

         final CreditNoteInvoice cnv = (CreditNoteInvoice) ite.next();

         buffer.append(cnv.getInvoice_ref_id().toExportedXML());
         buffer.append(cnv.getInvoice_reference().toExportedXML());
         buffer.append(cnv.getInvoice_currency().toExportedXML());
         buffer.append(cnv.getInvoice_amount().toExportedXML());
         buffer.append(cnv.getInvoice_settlement_amt().toExportedXML());

         buffer.append("</invoice>");
      }
      buffer.append("</invoice-items>");

      // A proxy program is exported with the details of its source program
      if (StringUtils.equals(file.getFscmProgram().getIs_proxy().getValue(), "Y")) {
         SchemaBasedXMLVisitor.LOG.info("Fetching source program details.");

         final Integer srcProgId = file.getFscmProgram().getSource_program_id().getValue();
         final FSCMProgramFile fscmProgFile = new FSCMProgramFile();

         try {
            fscmProgFile.retrieveFscmProgram(srcProgId);
         } catch (final GTPException e) {
            SchemaBasedXMLVisitor.LOG.error(e.getMessage(), e);
         }
         file.setFscmProgram(fscmProgFile.getFscmProgram());

         SchemaBasedXMLVisitor.LOG.info("Done Fetching source program details.");
      }
      buffer.append("<fscm_program>").append(file.getFscmProgram().toExportedXML())
            .append("</fscm_program>");

      buffer.append(FSCMUtils.setBeneficiaryDetails(file));

      super.visit(file);
      buffer.append("</cn_tnx_record>");
   }

   @Override
   public void visit(final DocumentManagementFile file) {
      buffer.setLength(0);
      buffer.append("<?xml version=\"1.0\"").append(" encoding=\"")
            .append(SchemaBasedXMLVisitor.ENCODING).append("\"?>");
      buffer.append("<dp_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
            .append(schemaLocation).append("/dm.xsd\">");
      // folder
      buffer.append(file.getDocumentFolder().toExportedXML());
      // list of doc
      buffer.append("<documents>");
      for (final Iterator ite = file.getListOfDocuments().iterator(); ite.hasNext();) {
         final DocumentInstance tmpDocument = (DocumentInstance) ite.next();
         buffer.append("<document>");
         buffer.append(tmpDocument.toExportedXML());
         buffer.append("</document>");
      }
      buffer.append("</documents>");
      super.visit(file);
      buffer.append("</dp_tnx_record>");
   }

   @Override
   public void visit(final EquityOptionFile file) {
      buffer.setLength(0);
      buffer.append("<?xml version=\"1.0\"").append(" encoding=\"")
            .append(SchemaBasedXMLVisitor.ENCODING).append("\"?>");
      buffer.append("<ea_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
            .append(schemaLocation).append("/eo.xsd\">");
      buffer.append(file.getEquityOption().toExportedXML());

      buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML())
            .append("</issuing_bank>");

      buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML())
            .append("</bo_comment>");
      buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML())
            .append("</free_format_text>");
      buffer.append("<amd_details>").append(file.getAmd_details().toExportedXML())
            .append("</amd_details>");
      super.visit(file);
      buffer.append("</ea_tnx_record>");
   }

   @Override
   public void visit(final EquitySwapFile file) {
      buffer.setLength(0);
      buffer.append("<?xml version=\"1.0\"").append(" encoding=\"")
            .append(SchemaBasedXMLVisitor.ENCODING).append("\"?>");
      buffer.append("<es_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
            .append(schemaLocation).append("/ts.xsd\">");

      buffer.append(file.getEquitySwap().toExportedXML());

      buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML())
            .append("</issuing_bank>");

      StringBuilder localBuffer = null;
      EquitySwapStock tempStock;
      EquitySwapPrice tempPrice;

      final List stockList = file.getStocks();

      if (stockList != null && !stockList.isEmpty()) {
         localBuffer = new StringBuilder();
         localBuffer.append("<stocks>");
         for (final Iterator iter = stockList.iterator(); iter.hasNext();) {
            tempStock = (EquitySwapStock) iter.next();
            localBuffer.append("<stock>");
            localBuffer.append(tempStock.toExportedXML());
            localBuffer.append("</stock>");
         }
         localBuffer.append("</stocks>");

         buffer.append(localBuffer.toString());
      }

      final List pricesList = file.getPrices();
      if (pricesList != null && !pricesList.isEmpty()) {
         localBuffer = new StringBuilder();
         localBuffer.append("<prices>");
         for (final Iterator iter = pricesList.iterator(); iter.hasNext();) {
            tempPrice = (EquitySwapPrice) iter.next();
            localBuffer.append("<price>");
            localBuffer.append(tempPrice.toExportedXML());
            localBuffer.append("</price>");

         }
         localBuffer.append("</prices>");
         buffer.append(localBuffer.toString());
      }

      buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML())
            .append("</bo_comment>");
      buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML())
            .append("</free_format_text>");
      buffer.append("<amd_details>").append(file.getAmd_details().toExportedXML())
            .append("</amd_details>");
      super.visit(file);
      buffer.append("</es_tnx_record>");
   }

   @Override
   public void visit(final ExportCollectionFile file) {
      buffer.setLength(0);
      buffer.append("<?xml version=\"1.0\"").append(" encoding=\"")
            .append(SchemaBasedXMLVisitor.ENCODING).append("\"?>");
      buffer.append("<ec_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
            .append(schemaLocation).append("/ec.xsd\">");
      buffer.append(file.getExportCollection().toExportedXML());

      buffer.append("<remitting_bank>").append(file.getRemitting_bank().toExportedXML())
            .append("</remitting_bank>");

      buffer.append("<collecting_bank>").append(file.getCollecting_bank().toExportedXML())
            .append("</collecting_bank>");

      buffer.append("<presenting_bank>").append(file.getPresenting_bank().toExportedXML())
            .append("</presenting_bank>");

      buffer.append("<correspondent_bank>").append(file.getCorrespondent_bank().toExportedXML())
            .append("</correspondent_bank>");
      buffer.append("<linked_licenses>");
      for (final Iterator ite = file.getListOfLicenses().iterator(); ite.hasNext();) {
         buffer.append("<license>");

         final ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();

         buffer.append(lsLink.getLs_ref_id().toExportedXML());
         buffer.append(lsLink.getBo_ref_id().toExportedXML());
         buffer.append(lsLink.getLs_number().toExportedXML());
         buffer.append(lsLink.getLs_allocated_amt().toExportedXML());

         buffer.append("</license>");
      }
      buffer.append("</linked_licenses>");

      buffer.append("<narrative_description_goods>")
            .append(file.getNarrative_description_goods().toExportedXML())
            .append("</narrative_description_goods>");

      buffer.append("<narrative_additional_instructions>")
            .append(file.getNarrative_additional_instructions().toExportedXML())
            .append("</narrative_additional_instructions>");

      buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML())
            .append("</bo_comment>");

      buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML())
            .append("</free_format_text>");
      buffer.append("<amd_details>").append(file.getAmd_details().toExportedXML())
            .append("</amd_details>");

      final Iterator iDocument = file.getListOfDocuments().iterator();
      buffer.append("<documents>");
      while (iDocument.hasNext()) {
         final Document tempDocument = (Document) iDocument.next();
         buffer.append(tempDocument.toExportedXML());
      }

      buffer.append("</documents>");

      super.visit(file);
      buffer.append("</ec_tnx_record>");
   }
   
	@Override
	public void visit(ExportLetterOfCreditFile file)
	{
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<el_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"").append(schemaLocation).append("/el.xsd").append("\">");
		buffer.append(file.getExportLetterOfCredit().toExportedXML());
		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		buffer.append("<advising_bank>").append(file.getAdvising_bank().toExportedXML()).append("</advising_bank>");
		buffer.append("<credit_available_with_bank>").append(file.getCredit_available_with_bank().toExportedXML()).append("</credit_available_with_bank>");
		buffer.append("<drawee_details_bank>").append(file.getDrawee_details_bank().toExportedXML()).append("</drawee_details_bank>");
		buffer.append("<advise_thru_bank>").append(file.getAdvise_thru_bank().toExportedXML()).append("</advise_thru_bank>");
		if (SchemaBasedXMLVisitor.isSWIFT2018Enabled)
		{
			buffer.append("<first_advising_bank>").append( file.getFirst_advising_bank().toExportedXML()).append("</first_advising_bank>");
		}
		buffer.append("<linked_licenses>");		
		Iterator ite = file.getListOfLicenses().iterator();
		while(ite.hasNext()){
			buffer.append("<license>");
			com.oblatro.portal.product.ls.common.ProductLicenseLink lsLink = (com.oblatro.portal.product.ls.common.ProductLicenseLink)ite.next();
			buffer.append(lsLink.getLs_ref_id().toExportedXML());
			buffer.append(lsLink.getBo_ref_id().toExportedXML());
			buffer.append(lsLink.getLs_number().toExportedXML());
			buffer.append(lsLink.getLs_allocated_amt().toExportedXML());
			buffer.append("</license>");
		}
		buffer.append("</linked_licenses>");	
		if("C5".equals(file.getProd_stat_code().getValue())){
			buffer.append("<narrative_description_goods>");
			if(file.getNarrative_goods().getText().getValue() != null)
			{
				buffer.append(file.getNarrative_goods().toExportedXML());
			}
			buffer.append("</narrative_description_goods>");
			buffer.append("<narrative_documents_required>");
			if(file.getNarrative_documents_required().getText().getValue() != null)
			{
				buffer.append(file.getNarrative_documents_required().toExportedXML());
			}
			buffer.append("</narrative_documents_required>");
			buffer.append("<narrative_additional_instructions>");			
			if(file.getNarrative_additional_instructions().getText().getValue() != null)
			{
				buffer.append(file.getNarrative_additional_instructions().toExportedXML());
			}
			buffer.append("</narrative_additional_instructions>");
		}else{
			buffer.append("<narrative_description_goods>");
			if(file.getNarrative_goods().getText().getValue() != null)
			{
				if(file.getNarrative_goods().getText().getValue().startsWith("<issuance>") || file.getNarrative_goods().getText().getValue().startsWith("<amendments>"))
				{
					buffer.append(file.getNarrative_goods().getText().getValue());
				}
				else
				{
					buffer.append(file.getNarrative_goods().toExportedXML());
				}
			}
			buffer.append("</narrative_description_goods>");
			buffer.append("<narrative_documents_required>");
			if(file.getNarrative_documents_required().getText().getValue() != null)
			{
				if(file.getNarrative_documents_required().getText().getValue().startsWith("<issuance>") || file.getNarrative_documents_required().getText().getValue().startsWith("<amendments>"))
				{
					buffer.append(file.getNarrative_documents_required().getText().getValue());
				}
				else
				{
					buffer.append(file.getNarrative_documents_required().toExportedXML());
				}
			}
			buffer.append("</narrative_documents_required>");
			buffer.append("<narrative_additional_instructions>");			
			if(file.getNarrative_additional_instructions().getText().getValue() != null)
			{
				if(file.getNarrative_additional_instructions().getText().getValue().startsWith("<issuance>") || file.getNarrative_additional_instructions().getText().getValue().startsWith("<amendments>"))
				{
					buffer.append(file.getNarrative_additional_instructions().getText().getValue());
				}
				else
				{
					buffer.append(file.getNarrative_additional_instructions().toExportedXML());
				}
			}
			buffer.append("</narrative_additional_instructions>");
		}
		buffer.append("<narrative_master_description_goods>");		
		if(file.getNarrative_goods_master().getText().getValue() != null)
		{
			if(file.getNarrative_goods_master().getText().getValue().startsWith("<issuance>") || file.getNarrative_goods_master().getText().getValue().startsWith("<amendments>"))
			{
				buffer.append(file.getNarrative_goods_master().getText().getValue());
			}
			else
			{
				buffer.append(file.getNarrative_goods_master().toExportedXML());
			}
		}
		buffer.append("</narrative_master_description_goods>");
		buffer.append("<narrative_master_documents_required>");		
		if(file.getNarrative_documents_master().getText().getValue() != null)
		{				
			if(file.getNarrative_documents_master().getText().getValue().startsWith("<issuance>") || file.getNarrative_documents_master().getText().getValue().startsWith("<amendments>"))
			{
				buffer.append(file.getNarrative_documents_master().getText().getValue());
			}
			else
			{
				buffer.append(file.getNarrative_documents_master().toExportedXML());
			}				
		}
		buffer.append("</narrative_master_documents_required>");
		buffer.append("<narrative_master_additional_instructions>");
		if(file.getNarrative_additional_instructions_master().getText().getValue() != null)
		{
			if(file.getNarrative_additional_instructions_master().getText().getValue().startsWith("<issuance>") || file.getNarrative_additional_instructions_master().getText().getValue().startsWith("<amendments>"))
			{
				buffer.append(file.getNarrative_additional_instructions_master().getText().getValue());
			}
			else
			{
				buffer.append(file.getNarrative_additional_instructions_master().toExportedXML());
			}
		}
		buffer.append("</narrative_master_additional_instructions>");
		if (SchemaBasedXMLVisitor.isSWIFT2018Enabled)
		{
			String requestedConfirmationPartyFlag = file.getExportLetterOfCredit().getReq_conf_party_flag().toString();
			if(requestedConfirmationPartyFlag.equals("Advising Bank"))
			{
				buffer.append("<requested_confirmation_party>").append(file.getAdvising_bank().toExportedXML()).append("</requested_confirmation_party>");
			}
			else
			{
				buffer.append("<requested_confirmation_party>").append( file.getRequested_confirmation_party().toExportedXML()).append("</requested_confirmation_party>");
			}
			if("C5".equals(file.getProd_stat_code().getValue()))
			{
				buffer.append("<narrative_special_beneficiary>");
				if(file.getNarrative_special_beneficiary().getText().getValue() != null)
				{
					buffer.append(file.getNarrative_special_beneficiary().toExportedXML());
				}
				buffer.append("</narrative_special_beneficiary>");
				buffer.append("<narrative_special_recvbank>");
				if(file.getNarrative_special_recvbank().getText().getValue() != null)
				{
					buffer.append(file.getNarrative_special_recvbank().toExportedXML());
				}
				buffer.append("</narrative_special_recvbank>");
			}
			else
			{
				buffer.append("<narrative_special_beneficiary>");
				if(file.getNarrative_special_beneficiary().getText().getValue() != null)
				{
					if(file.getNarrative_special_beneficiary().getText().getValue().startsWith("<issuance>") || file.getNarrative_special_beneficiary().getText().getValue().startsWith("<amendments>"))
					{
						buffer.append(file.getNarrative_special_beneficiary().getText().getValue());
					}
					else
					{
						buffer.append(file.getNarrative_special_beneficiary().toExportedXML());
					}
				}
				buffer.append("</narrative_special_beneficiary>");
				buffer.append("<narrative_special_recvbank>");
				if(file.getNarrative_special_recvbank().getText().getValue() != null)
				{
					if(file.getNarrative_special_recvbank().getText().getValue().startsWith("<issuance>") || file.getNarrative_special_recvbank().getText().getValue().startsWith("<amendments>"))
					{
						buffer.append(file.getNarrative_special_recvbank().getText().getValue());
					}
					else
					{
						buffer.append(file.getNarrative_special_recvbank().toExportedXML());
					}
				}
				buffer.append("</narrative_special_recvbank>");
			}
			buffer.append("<narrative_master_special_beneficiary>");
			if(file.getNarrative_special_beneficiary_master().getText().getValue() != null)
			{
				if(file.getNarrative_special_beneficiary_master().getText().getValue().startsWith("<issuance>") || file.getNarrative_special_beneficiary_master().getText().getValue().startsWith("<amendments>"))
				{
					buffer.append(file.getNarrative_special_beneficiary_master().getText().getValue());
				}
				else
				{
					buffer.append(file.getNarrative_special_beneficiary_master().toExportedXML());
				}
			}
			buffer.append("</narrative_master_special_beneficiary>");
			buffer.append("<narrative_master_special_recvbank>");
			if(file.getNarrative_special_recvbank_master().getText().getValue() != null)
			{
				if(file.getNarrative_special_recvbank_master().getText().getValue().startsWith("<issuance>") || file.getNarrative_special_recvbank_master().getText().getValue().startsWith("<amendments>"))
				{
					buffer.append(file.getNarrative_special_recvbank_master().getText().getValue());
				}
				else
				{
					buffer.append(file.getNarrative_special_recvbank_master().toExportedXML());
				}
			}
			buffer.append("</narrative_master_special_recvbank>");
			buffer.append("<narrative_amend_charges_other>").append(file.getNarrative_amend_charges_other().toExportedXML()).append("</narrative_amend_charges_other>");
			buffer.append("<narrative_legacy_partial_shipment>").append(file.getNarrative_legacy_partial_shipment().toExportedXML()).append("</narrative_legacy_partial_shipment>");
			buffer.append("<narrative_legacy_tran_shipment>").append(file.getNarrative_legacy_tran_shipment().toExportedXML()).append("</narrative_legacy_tran_shipment>");
			buffer.append("<narrative_legacy_period_of_presentation>").append(file.getNarrative_legacy_period_of_presentation().toExportedXML()).append("</narrative_legacy_period_of_presentation>");
			buffer.append("<narrative_legacy_max_credit_amount>").append(file.getNarrative_legacy_max_credit_amount().toExportedXML()).append("</narrative_legacy_max_credit_amount>");
		}
		buffer.append("<narrative_charges>").append(file.getNarrative_charges().toExportedXML()).append("</narrative_charges>");
		buffer.append("<narrative_additional_amount>").append(file.getNarrative_additional_amount().toExportedXML()).append("</narrative_additional_amount>");
		buffer.append("<narrative_payment_instructions>").append(file.getNarrative_payment_instructions().toExportedXML()).append("</narrative_payment_instructions>");
		buffer.append("<narrative_period_presentation>").append(file.getNarrative_period_presentation().toExportedXML()).append("</narrative_period_presentation>");
		buffer.append("<narrative_shipment_period>").append(file.getNarrative_shipment_period().toExportedXML()).append("</narrative_shipment_period>");
		buffer.append("<narrative_sender_to_receiver>").append(file.getNarrative_sender_to_receiver().toExportedXML()).append("</narrative_sender_to_receiver>");
		buffer.append("<narrative_full_details>").append(file.getNarrative_full_details().toExportedXML()).append("</narrative_full_details>");
		buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
		buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");
		super.visit(file);
		buffer.append("</el_tnx_record>");	
	}

	@Override
	public void visit(ExportOpenAccountFile file)
	{
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<ea_tnx_record>");
		buffer.append(file.getBaseLine().toExportedXML());
		buffer.append("<line_items>");
		Iterator ite = file.getListOfItems().iterator();
		while(ite.hasNext()){
			visit( (LineItemFile) ite.next());
		}
		buffer.append("</line_items>");
		buffer.append( file.getListOfContacts().toExportedXML("contacts","contact"));
		buffer.append( file.getListOfPayments().toExportedXML("payments","payment"));
		buffer.append( file.getListOfIncoTerms().toExportedXML("incoterms","incoterm"));
		buffer.append( file.getListOfAdjustments().toExportedXML("adjustments","allowance"));
		buffer.append( file.getListOfTaxes().toExportedXML("taxes","allowance"));
		buffer.append( file.getListOfFreightCharges().toExportedXML("freight_charges","allowance"));
		buffer.append( file.getListOfUserInfo().toExportedXML("user_defined_informations","user_defined_information"));
		buffer.append("<routing_summaries>");
		List<RoutingSummaryFile> listofRs = file.getListOfRoutingSummaries();
		//Print Multimodal to top
		List<RoutingSummaryFile> listOfMultimodalRoutingSummaries = Tools.getRsByTypeAndMode("02",null,listofRs);
		for(Iterator ite1 = listOfMultimodalRoutingSummaries.iterator(); ite1.hasNext();){
			visit( (RoutingSummaryFile) ite1.next());
		}

		buffer.append("<").append(Tools.ROOT_NODES[Integer.parseInt("01")]).append(">");
		List<RoutingSummaryFile> listOfRoutingSummariesByMode = Tools.getRsByTypeAndMode("01","01",listofRs);
		for(Iterator ite2 = listOfRoutingSummariesByMode.iterator(); ite2.hasNext();){
			visit( (RoutingSummaryFile) ite2.next());
		}
		buffer.append("</").append(Tools.ROOT_NODES[Integer.parseInt("01")]).append(">");

		buffer.append("<").append(Tools.ROOT_NODES[Integer.parseInt("02")]).append(">");
		listOfRoutingSummariesByMode = Tools.getRsByTypeAndMode("01","02",listofRs);
		for(Iterator ite3 = listOfRoutingSummariesByMode.iterator(); ite3.hasNext();){
			visit( (RoutingSummaryFile) ite3.next());
		}
		buffer.append("</").append(Tools.ROOT_NODES[Integer.parseInt("02")]).append(">");

		buffer.append("<").append(Tools.ROOT_NODES[Integer.parseInt("03")]).append(">");
		listOfRoutingSummariesByMode = Tools.getRsByTypeAndMode("01","03",listofRs);
		for(Iterator ite4 = listOfRoutingSummariesByMode.iterator(); ite4.hasNext();){
			visit( (RoutingSummaryFile) ite4.next());
		}
		buffer.append("</").append(Tools.ROOT_NODES[Integer.parseInt("03")]).append(">");

		buffer.append("<").append(Tools.ROOT_NODES[Integer.parseInt("04")]).append(">");
		listOfRoutingSummariesByMode = Tools.getRsByTypeAndMode("01","04",listofRs);
		for(Iterator ite5 = listOfRoutingSummariesByMode.iterator(); ite5.hasNext();){
			visit( (RoutingSummaryFile) ite5.next());
		}
		buffer.append("</").append(Tools.ROOT_NODES[Integer.parseInt("04")]).append(">");

		buffer.append("</routing_summaries>");
		buffer.append("<buyer_bank>").append(file.getBuyer_bank().toExportedXML()).append("</buyer_bank>");
		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		buffer.append("<seller_bank>").append(file.getIssuing_bank().toExportedXML()).append("</seller_bank>");
		buffer.append("<advising_bank>").append(file.getAdvising_bank().toExportedXML()).append("</advising_bank>");
		buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
		buffer.append("<close_comments>").append(file.getClose_comments().toExportedXML()).append("</close_comments>");
		buffer.append("<amd_details>").append(file.getAmd_details().toExportedXML()).append("</amd_details>");
		buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");
		buffer.append("<mismatches>").append(file.getMismatches().toExportedXML()).append("</mismatches>");
		
		buffer.append("<commercial_dataset>").append(file.getCommercial_dataset().toExportedXML()).append("</commercial_dataset>");
		buffer.append("<transport_dataset>").append(file.getTransport_dataset().toExportedXML()).append("</transport_dataset>");
		buffer.append("<payment_transport_dataset>").append(file.getPayment_transport_dataset().toExportedXML()).append("</payment_transport_dataset>");
		buffer.append("<insurance_dataset>").append(file.getInsurance_dataset().toExportedXML()).append("</insurance_dataset>");
		buffer.append("<certificate_dataset>").append(file.getCertificate_dataset().toExportedXML()).append("</certificate_dataset>");
		buffer.append("<other_certificate_dataset>").append(file.getOther_certificate_dataset().toExportedXML()).append("</other_certificate_dataset>");
		buffer.append("<bank_payment_obligation>").append(file.getBank_payment_obligation().toExportedXML()).append("</bank_payment_obligation>");
		buffer.append("<payment_insurance_dataset>").append(file.getPayment_insurance_dataset().toExportedXML()).append("</payment_insurance_dataset>");
		buffer.append("<payment_certificate_dataset>").append(file.getPayment_certificate_dataset().toExportedXML()).append("</payment_certificate_dataset>");
		buffer.append("<payment_other_certificate_dataset>").append(file.getPayment_other_certificate_dataset().toExportedXML()).append("</payment_other_certificate_dataset>");
		buffer.append("<reject_comments>").append(file.getReject_comments().toExportedXML()).append("</reject_comments>");
		super.visit(file);
		buffer.append("</ea_tnx_record>");

	}
	@Override
	public void visit(FactoringFile file)
	{
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<fa_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"").append(schemaLocation).append("/fa.xsd").append("\">");
		buffer.append(file.getFactoring().toExportedXML());
		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		buffer.append("<goods_desc>").append(file.getGoods_desc().toExportedXML()).append("</goods_desc>");
		buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
		buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");
		super.visit(file);
		buffer.append("</fa_tnx_record>");	
	}
	@Override
	public void visit(com.oblatro.portal.cash.product.fb.common.FeesAndBillingFile file)
	{
		buffer.setLength(0);
		buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");
		buffer.append("<fb_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"").append(schemaLocation).append("/fb.xsd").append("\">");
		buffer.append(file.getFeesAndBilling().toExportedXML());
		buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		super.visit(file);
		buffer.append("</fb_tnx_record>");	
	}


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


	    /**
	     * The buffer is not cleared and no XML declaration is written, because PurchaseOrderFile
	     * calls this for each line item while its own document is still open. Clearing here would
	     * wipe the enclosing purchase order.
	     */
	    @Override
	    public void visit(LineItemFile file) {
	        buffer.append("<lt_tnx_record>");
	        buffer.append(file.getLineItem().toExportedXML());
	        buffer.append(file.getListOfIncoTerms().toExportedXML("incoterms", "incoterm")); 
	        buffer.append(file.getListOfAdjustments().toExportedXML("adjustments","allowance")); 
	        buffer.append(file.getListOfTaxes().toExportedXML("taxes","allowance")); 
	        buffer.append(file.getListOfFreightCharges().toExportedXML("freight_charges","allowance"));
	        buffer.append(file.getListOfProductIdentifiers().toExportedXML("product_identifiers","product_identifier"));
	        buffer.append(file.getListOfProductCategories().toExportedXML("product_categories","product_category"));
	        buffer.append(file.getListOfProductCharacteristics().toExportedXML("product_characteristics","product_characteristic"));
	        buffer.append(file.getListOfShipmentSchedules().toExportedXML("shipment_schedules" ,"shipment_schedule"));

	        buffer.append("<routing_summaries>");
	        
	        // Both the type "02" loop and the four buildRsTagStructure calls read this one list,
	        // so every routing summary is filtered from the same source.
	        List<RoutingSummaryFile> listofRs = file.getListOfRoutingSummaries();
	        //Multimodal tags
            List<RoutingSummaryFile> listOfMultimodalRoutingSummaries = Tools
                    .getRsByTypeAndMode("02", null, listofRs);

            // The raw iterator cast throws ClassCastException for any element that is not a
            // RoutingSummaryFile.
            for(Iterator ite = listOfMultimodalRoutingSummaries.iterator(); ite.hasNext();) {            

                    buffer.append(((RoutingSummaryFile)ite.next()).toExportedXML("routing_summaries", true));

            }
	        
	        // Each buildRsTagStructure call below replaces this builder with the one it returns,
	        // so only the returned content reaches the buffer.
	        StringBuilder rsXmlString = new StringBuilder();
	        
	        rsXmlString.delete(0, rsXmlString.length());

                // The first argument runs "01" to "04" with a null second argument, and each
                // result is appended in that order inside routing_summaries. PurchaseOrderFile
                // instead keeps "01" fixed and varies the second argument.
                rsXmlString = Tools.buildRsTagStructure("01", null,listofRs);            
                buffer.append(rsXmlString.toString());
            
            rsXmlString.delete(0, rsXmlString.length());

            rsXmlString = Tools.buildRsTagStructure("02", null,listofRs);            
            buffer.append(rsXmlString.toString());

            
            rsXmlString.delete(0, rsXmlString.length());

            rsXmlString = Tools.buildRsTagStructure("03", null,listofRs);            
            buffer.append(rsXmlString.toString());

            rsXmlString.delete(0, rsXmlString.length());

            rsXmlString = Tools.buildRsTagStructure("04", null,listofRs);            
            buffer.append(rsXmlString.toString());
          
            buffer.append("</routing_summaries>");
	        
	        
	        // The superclass output must come before the closing tag so it lands inside
	        // lt_tnx_record. The same order holds in every visit below.
	        super.visit(file);
	        buffer.append("</lt_tnx_record>");
	    }
	    
	    /**
	     * Clears the buffer and writes a complete document for a listed option. Every part
	     * (option, issuing bank, comment, free text, amendment details) is dereferenced without a
	     * null check, so each must be present.
	     */
	    @Override
	    public void visit(ListedOptionFile file) {
	        buffer.setLength(0);
	        buffer.append("<?xml version=\"1.0\"")
	        .append(" encoding=\"").append(ENCODING).append("\"?>");
	        // The schema location is built as schemaLocation followed by the schema file name. An
	        // empty schemaLocation gives a root-relative path such as "/fu.xsd".
	        buffer.append("<lo_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
	                "xsi:noNamespaceSchemaLocation=\"").append(schemaLocation).append("/fu.xsd\">");
	        buffer.append(file.getListedOption().toExportedXML());
	        buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
	        buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
	        buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");
	        buffer.append("<amd_details>").append(file.getAmd_details().toExportedXML()).append("</amd_details>");
	        super.visit(file);
	        buffer.append("</lo_tnx_record>");
	    }

	    /**
	     * Same layout as ListedOptionFile, but the root is ln_tnx_record and the schema file is
	     * ln.xsd. Every getter is dereferenced without a null check.
	     */
	    @Override
	    public void visit(LoanFile file) {
	        buffer.setLength(0);
	        buffer.append("<?xml version=\"1.0\"")
	        .append(" encoding=\"").append(ENCODING).append("\"?>");
	        buffer.append("<ln_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
	                "xsi:noNamespaceSchemaLocation=\"").append(schemaLocation).append("/ln.xsd\">");
	        buffer.append(file.getLoan().toExportedXML());
	        buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
	        buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
	        buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");
	        buffer.append("<amd_details>").append(file.getAmd_details().toExportedXML()).append("</amd_details>");
	        super.visit(file);
	        buffer.append("</ln_tnx_record>");
	    }

	    /**
	     * Master files produce no output from this visitor. The buffer is left exactly as it was,
	     * so whatever an earlier visit wrote stays in place.
	     */
	    @Override
	    public void visit(MasterBankerGuaranteeFile masterBankerGuaranteeFile) {}

	    @Override
	    public void visit(MasterBaseLineCreditNoteFile file) {}

	    @Override
	    public void visit(MasterBaselineFile masterBaselineFile) {}

	    @Override
	    public void visit(MasterBulkFile masterBulkFile) {}

	    @Override
	    public void visit(MasterCapFloorFile masterCapFloorFile) {}

	    @Override
	    public void visit(MasterCashLoanFile masterCashLoanFile) {}

	    @Override
	    public void visit(MasterCreditDefaultSwapFile masterCreditDefaultSwapFile) {}

	    @Override
	    public void visit(MasterCreditNoteCRFile masterCreditNoteFile) {}

	    @Override
	    public void visit(MasterCreditNoteFile masterCreditNoteFile) {}

	    @Override
	    public void visit(MasterDocumentManagementFile masterDocumentManagementFile) {}

	    @Override
	    public void visit(MasterEquityOptionFile masterEquityOptionFile) {}

	    @Override
	    public void visit(MasterEquitySwapFile masterEquitySwapFile) {}

	    @Override
	    public void visit(MasterExportCollectionFile masterExportCollectionFile) {}

	    @Override
	    public void visit(MasterExportLetterOfCreditFile masterExportLetterOfCreditFile) {}

	    @Override
	    public void visit(MasterExportOpenAccountFile masterImportOpenAccountFile) {}

	    @Override
	    public void visit(MasterFactoringFile masterFactoringFile) {}

	    @Override
	    public void visit(MasterFeesAndBillingFile file) {}

	    @Override
	    public void visit(MasterFinancingRequestFile masterFinancingRequestFile) {}

	    @Override
	    public void visit(MasterForeignExchangeFile masterForeignExchangeFile) {}

	    @Override
	    public void visit(MasterForeignExchangeOrderFile masterForeignExchangeOrderFile) {}

	    @Override
	    public void visit(MasterForwardRateAgreementFile masterForwardRateAgreementFile) {}

	    @Override
	    public void visit(MasterFundTransferFile masterFundTransferFile) {}

	    @Override
	    public void visit(MasterFutureFile masterFutureFile) {}

	    @Override
	    public void visit(MasterFXOptionsFile masterFXOptionsFile) {}

	    @Override
	    public void visit(MasterGuaranteeReceivedFile masterGuaranteeReceivedFile) {}

	    @Override
	    public void visit(MasterImportCollectionFile masterImportCollectionFile) {}

	    @Override
	    public void visit(MasterImportOpenAccountFile masterImportOpenAccountFile) {}

	    @Override
	    public void visit(MasterIndexCreditDefaultSwapFile masterIndexCreditDefaultSwapFile) {}

	    @Override
	    public void visit(MasterIndexTrancheCreditDefaultSwapFile masterIndexTrancheCreditDefaultSwapFile) {}

	    @Override
	    public void visit(MasterInvoiceFile masterInvoiceFile) {}

	    @Override
	    public void visit(MasterInvoicePayableFile masterInvoicePayableFile) {}

	    @Override
	    public void visit(MasterInwardRemittanceFile masterInwardRemittanceFile) {}

	    @Override
	    public void visit(MasterLetterOfCreditFile masterLetterOfCreditFile) {}

	    @Override
	    public void visit(MasterLetterOfIndemnityFile masterLetterOfIndemnityFile) {}
	    
	    @Override
	    public void visit(MasterLicenseProductFile file) {}

	    @Override
	    public void visit(MasterLineItemFile masterLineItemFile) {}

	    @Override
	    public void visit(MasterListedOptionFile masterListedOptionFile) {}

	    @Override
	    public void visit(MasterLoanFile masterLoanFile) {}

	    @Override
	    public void visit(MasterOpenAccountFolderFile masterOpenAccountFolderFile) {}

	    @Override
	    public void visit(MasterPurchaseOrderFile masterPurchaseOrderFile) {}

	    @Override
	    public void visit(MasterReceivedLetterOfIndemnityFile masterReceivedLetterOfIndemnityFile) {}

	    @Override
	    public void visit(MasterRoutingSummaryFile masterRoutingSummaryFile) {}

	    @Override
	    public void visit(MasterSecureEmailFile masterSecureEmailFile) {}

	    @Override
	    public void visit(MasterSellOrderFile masterSellOrderFile) {}

	    @Override
	    public void visit(MasterShippingGuaranteeFile masterShippingGuaranteeFile) {}

	    @Override
	    public void visit(MasterIssuedUndertakingFile masterIssuedUndertakingFile) {}

	    @Override
	    public void visit(MasterReceivedUndertakingFile masterReceivedUndertakingFile) {}

	    @Override
	    public void visit(MasterStandbyIssuedFile masterStandbyIssuedFile) {}

	    @Override
	    public void visit(MasterStandbyReceivedFile masterStandbyReceivedFile) {}

	    @Override
	    public void visit(MasterSwapFile masterSwapFile) {}

	    @Override
	    public void visit(MasterSwaptionFile masterSwaptionFile) {}

	    @Override
	    public void visit(MasterSweepFile masterSweepFile) {}

	    @Override
	    public void visit(MasterTermDepositFile masterTermDepositFile) {}

	    @Override
	    public void visit(MasterTotalReturnSwapFile masterTotalReturnSwapFile) {}

	    @Override
	    public void visit(MasterTransferOrderFile masterTransferOrderFile) {}

	    @Override
	    public void visit(MasterTSUMessageFile masterTSUMessageFile) {}

	    /**
	     * Clears the buffer and writes a complete folder document, with po.xsd as its schema.
	     */
	    @Override
	    public void visit(OpenAccountFolderFile file) {
	        buffer.setLength(0);
	        buffer.append("<?xml version=\"1.0\"")
	        .append(" encoding=\"").append(ENCODING).append("\"?>");
	        buffer.append("<fo_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
	                "xsi:noNamespaceSchemaLocation=\"").append(schemaLocation).append("/po.xsd\">");
	        buffer.append(file.getFolder().toExportedXML());
	        // The orders element is always written empty here. Nothing is placed between the two
	        // tags.
	        buffer.append("<orders>");
	        buffer.append("</orders>");
	        super.visit(file);
	        buffer.append("</fo_tnx_record>");
	    }
	    
	    /**
	     * Clears the buffer and writes a complete purchase order document. Line items and routing
	     * summaries are nested into the same buffer by the other visit overloads. Unlike the other
	     * top-level records, po_tnx_record has no schema attributes.
	     */
	    @Override
	    public void visit(PurchaseOrderFile file) {
	        // Clearing the buffer discards any earlier document, so the caller has to read the
	        // result before visiting another top-level file.
	        buffer.setLength(0);
	        buffer.append("<?xml version=\"1.0\"")
	              .append(" encoding=\"").append(ENCODING).append("\"?>");
	        buffer.append("<po_tnx_record>");
	        
	        buffer.append(file.getBaseLine().toExportedXML());
	        buffer.append("<line_items>");
	        // Each line item is appended in place between the line_items tags by the LineItemFile
	        // overload. The raw iterator cast throws ClassCastException if the list holds anything
	        // other than LineItemFile.
	        for(Iterator ite = file.getListOfItems().iterator(); ite.hasNext();) {
	            visit(((LineItemFile)ite.next()));
	        }
	        buffer.append("</line_items>");
	        buffer.append(file.getListOfContacts().toExportedXML("contacts", "contact"));
	        buffer.append(file.getListOfPayments().toExportedXML("payments", "payment"));
	        buffer.append(file.getListOfIncoTerms().toExportedXML("incoterms", "incoterm"));
	        buffer.append(file.getListOfAdjustments().toExportedXML("adjustments","allowance")); 
	        buffer.append(file.getListOfTaxes().toExportedXML("taxes","allowance")); 
	        buffer.append(file.getListOfFreightCharges().toExportedXML("freight_charges","allowance"));
	        buffer.append(file.getListOfUserInfo().toExportedXML("user_defined_informations","user_defined_information"));

	        buffer.append("<routing_summaries>");
	        //Multimodal tags
	        List<RoutingSummaryFile> listofRs = file.getListOfRoutingSummaries();
            List<RoutingSummaryFile> listOfMultimodalRoutingSummaries = Tools
                    .getRsByTypeAndMode("02", null, listofRs);

            // Summaries of type "02" are filtered with a null mode and written straight under
            // routing_summaries, before any mode wrapper.
            for(Iterator ite = listOfMultimodalRoutingSummaries.iterator(); ite.hasNext();) {            

                    visit(((RoutingSummaryFile)ite.next()));

            }
	        
            // parseInt("01") is 1, so this reads ROOT_NODES[1]. The modes "01" to "04" use indexes
            // 1 to 4, so ROOT_NODES needs at least five entries, and index 0 is never read here.
            buffer.append("<").append(Tools.ROOT_NODES[Integer.parseInt("01")]).append(">");
            List<RoutingSummaryFile> listOfRoutingSummariesByMode = Tools
                    .getRsByTypeAndMode("01", "01", listofRs);

            // Only summaries of type "01" with mode "01" go inside this element. Each mode gets
            // its own wrapper, written even when its list is empty, so all four wrappers always
            // appear.
            for(Iterator ite = listOfRoutingSummariesByMode.iterator(); ite.hasNext();) {

                    visit(((RoutingSummaryFile)ite.next()));

            }

            buffer.append("</").append(Tools.ROOT_NODES[Integer.parseInt("01")]).append(">");

            buffer.append("<").append(Tools.ROOT_NODES[Integer.parseInt("02")]).append(">");
            listOfRoutingSummariesByMode = Tools.getRsByTypeAndMode("01", "02", listofRs);

            for(Iterator ite = listOfRoutingSummariesByMode.iterator(); ite.hasNext();) {

                    visit(((RoutingSummaryFile)ite.next()));
            }

            buffer.append("</").append(Tools.ROOT_NODES[Integer.parseInt("02")]).append(">");
            // The list is cleared only after its summaries have been visited. The next mode then
            // gets a fresh list from Tools.
            listOfRoutingSummariesByMode.clear();

            buffer.append("<").append(Tools.ROOT_NODES[Integer.parseInt("03")]).append(">");
            listOfRoutingSummariesByMode = Tools.getRsByTypeAndMode("01", "03", listofRs);

            for(Iterator ite = listOfRoutingSummariesByMode.iterator(); ite.hasNext();) {

                    visit(((RoutingSummaryFile)ite.next()));
            }

            buffer.append("</").append(Tools.ROOT_NODES[Integer.parseInt("03")]).append(">");
            listOfRoutingSummariesByMode.clear();

            buffer.append("<").append(Tools.ROOT_NODES[Integer.parseInt("04")]).append(">");
            listOfRoutingSummariesByMode = Tools.getRsByTypeAndMode("01", "04", listofRs);

            for(Iterator ite = listOfRoutingSummariesByMode.iterator(); ite.hasNext();) {

                    visit(((RoutingSummaryFile)ite.next()));
            }

            buffer.append("</").append(Tools.ROOT_NODES[Integer.parseInt("04")]).append(">");
            listOfRoutingSummariesByMode.clear();
            
	        buffer.append("</routing_summaries>");
	        
	        // buyer_bank and issuing_bank are both filled from getIssuing_bank, so the two
	        // elements always carry the same content.
	        buffer.append("<buyer_bank>").append(file.getIssuing_bank().toExportedXML()).append("</buyer_bank>");
	        buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
	        buffer.append("<seller_bank>").append(file.getSeller_bank().toExportedXML()).append("</seller_bank>");
	        buffer.append("<advising_bank>").append(file.getAdvising_bank().toExportedXML()).append("</advising_bank>");

	        buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
	        buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");
	        // The superclass output goes last, after the banks and the comment text, and still
	        // inside po_tnx_record.
	        super.visit(file);
	        buffer.append("</po_tnx_record>");
	    }
	
	/*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.product.util.FileVisitor#visit(com.oblatro.portal.product
     * .ri.common.ReceivedLetterOfIndemnityFile)
     */
    @Override
    public void visit(ReceivedLetterOfIndemnityFile file)
    {
        // xml header
        buffer.setLength(0);
        // The buffer has just been cleared, so each export of this type replaces any earlier
        // content and the declaration is always first.
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(
                ENCODING).append("\"?>");
        // The schema file name is appended to schemaLocation with a slash. For example, "/schemas"
        // gives "/schemas/li.xsd".
        buffer.append(
                "<li_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
                .append(schemaLocation).append("/li.xsd\">");

        // xml content
        buffer.append(file.getLetterOfIndemnity().toExportedXML());

        // Each related object is wrapped in an element named after its role. The order of these
        // appends is the element order in the exported document.
        buffer.append("<issuing_bank>").append(
                file.getIssuing_bank().toExportedXML()).append(
                "</issuing_bank>");
        buffer.append("<narrative_description_goods>").append(
                file.getNarrative_goods().toExportedXML()).append(
                "</narrative_description_goods>");
        buffer.append("<bo_comment>").append(
                file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(
                file.getFree_format_text().toExportedXML()).append(
                "</free_format_text>");

        // super.visit runs before the closing tag, so whatever the superclass appends ends up
        // inside the record's root element.
        super.visit(file);

        buffer.append("</li_tnx_record>");
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.product.util.FileVisitor#visit(com.oblatro.portal.openaccount
     * .product.baseline.common.RoutingSummaryFile)
     */
    public void visit(RoutingSummaryFile file)
    {
        // The mode selects which pair of sub tag structures is built. StringUtils.equals is
        // null-safe, so a null mode or any value outside "01".."04" adds no sub tags, and the
        // record still closes normally.
        String rsMode = file.getRoutingSummary().getRouting_summary_mode().getValue();
        // This record writes no XML declaration and does not reset the buffer. It is appended to
        // whatever the buffer already holds, so it can be nested inside another export.
        buffer.append("<rs_tnx_record>");
        buffer.append(file.getRoutingSummary().toExportedXML(rsMode));

        StringBuilder subTagsXmlString = new StringBuilder();
        StringBuilder subTagsMainXmlString = new StringBuilder();

        // each routing summary mode exports its own pair of sub tag structures
        if(StringUtils.equals(rsMode, "01"))
        {
            subTagsXmlString.delete(0, subTagsXmlString.length());
            // Mode "0n" builds structures 2n-1 and 2n, always in that order. For example, mode
            // "03" builds "05" then "06".
            subTagsXmlString = file.buildSubTagsStructure("01",null);
            subTagsMainXmlString.append(subTagsXmlString.toString());
            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString = file.buildSubTagsStructure("02",null);
            subTagsMainXmlString.append(subTagsXmlString.toString());

        }
        else if(StringUtils.equals(rsMode, "02"))
        {
            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString = file.buildSubTagsStructure("03",null);
            subTagsMainXmlString.append(subTagsXmlString.toString());
            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString = file.buildSubTagsStructure("04",null);
            subTagsMainXmlString.append(subTagsXmlString.toString());
        }
        else if(StringUtils.equals(rsMode, "03"))
        {
            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString = file.buildSubTagsStructure("05",null);
            subTagsMainXmlString.append(subTagsXmlString.toString());
            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString = file.buildSubTagsStructure("06",null);
            subTagsMainXmlString.append(subTagsXmlString.toString());
        }
        else if(StringUtils.equals(rsMode, "04"))
        {
            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString = file.buildSubTagsStructure("07",null);
            subTagsMainXmlString.append(subTagsXmlString.toString());
            subTagsXmlString.delete(0, subTagsXmlString.length());
            subTagsXmlString = file.buildSubTagsStructure("08",null);
            subTagsMainXmlString.append(subTagsXmlString.toString());
        }

        // The sub tags are collected first but appended after super.visit. They therefore follow
        // the superclass content and come immediately before the closing tag.
        super.visit(file);

        buffer.append(subTagsMainXmlString);
        buffer.append("</rs_tnx_record>");
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.product.util.FileVisitor#visit(com.oblatro.portal.product
     * .se.common.SecureEmailFile)
     */
    @Override
    public void visit(SecureEmailFile file)
    {
        // xml header, only when nothing has been written yet
        if (buffer.length() == 0)
        {
            buffer.append("<?xml version=\"1.0\"")
                    .append(" encoding=\"").append(ENCODING).append("\"?>");
        }

        buffer
                .append(
                        "<se_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
                .append(schemaLocation).append("/se.xsd\">");

        // xml content
        buffer.append(file.getSecureEmail().toExportedXML());

        buffer.append("<issuing_bank>").append(
                file.getIssuing_bank().toExportedXML()).append(
                "</issuing_bank>");
        buffer.append("<free_format_text>").append(
                file.getFree_format_text().toExportedXML()).append(
                "</free_format_text>");
        buffer.append("<bo_comment>").append(
                file.getBo_comment().toExportedXML()).append("</bo_comment>");

        // The superclass content must be appended before the closing tag, or it would fall outside
        // se_tnx_record.
        super.visit(file);

        buffer.append("</se_tnx_record>");
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.product.util.FileVisitor#visit(com.oblatro.portal.openaccount
     * .product.so.common.SellOrderFile)
     */
    @Override
    public void visit(SellOrderFile file)
    {
        // The buffer is cleared before the SWIFT 2018 check, so toAmendSIXML always starts from an
        // empty buffer and owns the whole output for amendments. The early return skips the
        // si_tnx_record root, the closing tag and super.visit.
        buffer.setLength(0);
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"")
                .append(ENCODING).append("\"?>");
        // Unlike the other records, this root carries no xsi namespace or schema location.
        buffer.append("<so_tnx_record>");

        buffer.append(file.getBaseLine().toExportedXML());

        buffer.append("<line_items>");
        Iterator ite = file.getListOfItems().iterator();
        while (ite.hasNext())
        {
            // Each element is cast to LineItemFile, so any other type in the list throws
            // ClassCastException. The line item visit writes into the same buffer between the
            // line_items tags. An overload that reset the buffer would discard the header and base
            // line already written. An empty list still yields an empty line_items element.
            visit((LineItemFile) ite.next());
        }
        buffer.append("</line_items>");

        buffer.append(file.getListOfContacts().toExportedXML("contacts",
                "contact"));
        buffer.append(file.getListOfPayments().toExportedXML("payments",
                "payment"));
        buffer.append(file.getListOfIncoTerms().toExportedXML("incoterms",
                "incoterm"));
        buffer.append(file.getListOfAdjustments().toExportedXML("adjustments",
                "allowance"));
        buffer
                .append(file.getListOfTaxes().toExportedXML("taxes",
                        "allowance"));
        buffer.append(file.getListOfFreightCharges().toExportedXML(
                "freight_charges", "allowance"));
        buffer.append(file.getListOfUserInfo().toExportedXML(
                "user_defined_informations", "user_defined_information"));
        buffer.append(file.getListOfRoutingSummaries().toExportedXML(
                "routing_summaries", "routing_summary"));

        buffer.append("<buyer_bank>").append(
                file.getBuyer_bank().toExportedXML()).append("</buyer_bank>");
        buffer.append("<issuing_bank>").append(
                file.getIssuing_bank().toExportedXML()).append(
                "</issuing_bank>");
        buffer.append("<seller_bank>").append(
                file.getSeller_bank().toExportedXML()).append("</seller_bank>");
        buffer.append("<advising_bank>").append(
                file.getAdvising_bank().toExportedXML()).append(
                "</advising_bank>");
        buffer.append("<bo_comment>").append(
                file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(
                file.getFree_format_text().toExportedXML()).append(
                "</free_format_text>");

        // The superclass content lands after the free format text and inside so_tnx_record.
        super.visit(file);

        buffer.append("</so_tnx_record>");
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.product.util.FileVisitor#visit(com.oblatro.portal.product
     * .sg.common.ShippingGuaranteeFile)
     */
    @Override
    public void visit(ShippingGuaranteeFile file)
    {
        // xml header
        buffer.setLength(0);
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"")
                .append(ENCODING).append("\"?>");
        buffer
                .append(
                        "<sg_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
                .append(schemaLocation).append("/sg.xsd\">");

        // xml content
        buffer.append(file.getShippingGuarantee().toExportedXML());

        buffer.append("<issuing_bank>").append(
                file.getIssuing_bank().toExportedXML()).append(
                "</issuing_bank>");
        buffer.append("<goods_desc>").append(
                file.getGoods_desc().toExportedXML()).append("</goods_desc>");
        buffer.append("<bo_comment>").append(
                file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(
                file.getFree_format_text().toExportedXML()).append(
                "</free_format_text>");

        // The superclass content must be appended before the closing tag, or it would fall outside
        // sg_tnx_record.
        super.visit(file);

        buffer.append("</sg_tnx_record>");
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.product.util.FileVisitor#visit(com.oblatro.portal.product
     * .si.common.StandbyIssuedFile)
     */
    @Override
    public void visit(StandbyIssuedFile file)
    {
        buffer.setLength(0);
        
        // amendments are exported in their own format when SWIFT 2018 is enabled
        if(isSWIFT2018Enabled && "03".equals(file.getLetterOfCredit().tnx_type_code.toString()))
        {
        	toAmendSIXML(file);
        	return;
        }
        
        // xml header
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"")
                .append(ENCODING).append("\"?>");
        buffer
                .append(
                        "<si_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
                .append(schemaLocation).append("/si.xsd\">");

        // xml content
        buffer.append(file.getLetterOfCredit().toExportedXML());

        buffer.append("<issuing_bank>").append(
                file.getIssuing_bank().toExportedXML()).append(
                "</issuing_bank>");
        buffer.append("<advising_bank>").append(
                file.getAdvising_bank().toExportedXML()).append(
                "</advising_bank>");
        buffer.append("<advise_thru_bank>").append(
                file.getAdvise_thru_bank().toExportedXML()).append(
                "</advise_thru_bank>");
        buffer.append("<credit_available_with_bank>").append(
                file.getCredit_available_with_bank().toExportedXML()).append(
                "</credit_available_with_bank>");
        buffer.append("<drawee_details_bank>").append(
                file.getDrawee_details_bank().toExportedXML()).append(
                "</drawee_details_bank>");
        
        // isSWIFT2018Enabled is a static final read once when the class is initialised. A change
        // to the setting has no effect on this visitor until the class is loaded again. When it is
        // off, no requested_confirmation_party element is written at all.
        if(isSWIFT2018Enabled)
        {
        	String requestedConfirmationPartyFlag = file.getLetterOfCredit().getReq_conf_party_flag().toString();
        	
        	// The flag is matched against its display label. "Advising Bank" and "Advise Thru
        	// Bank" reuse those bank objects as the requested confirmation party. Any other value
        	// exports the separate requested confirmation party object.
        	if(requestedConfirmationPartyFlag.equals("Advising Bank")){
        		buffer.append("<requested_confirmation_party>").append(
                        file.getAdvising_bank().toExportedXML()).append(
                        "</requested_confirmation_party>");
        	}else if(requestedConfirmationPartyFlag.equals("Advise Thru Bank")){
        		buffer.append("<requested_confirmation_party>").append(
                        file.getAdvise_thru_bank().toExportedXML()).append(
                        "</requested_confirmation_party>");
        	}else{
        		buffer.append("<requested_confirmation_party>").append(
                        file.getRequested_confirmation_party().toExportedXML()).append(
                        "</requested_confirmation_party>");
        	}
        }
        
		// Under SWIFT 2018 these three narratives use the 2018 export format. Otherwise they use
		// the plain format, but the element names stay the same either way.
		if (isSWIFT2018Enabled) 
		{
			buffer.append("<narrative_description_goods>").append(
					file.getNarrative_goods().toExportedXML2018()).append(
					"</narrative_description_goods>");
			buffer.append("<narrative_documents_required>").append(
					file.getNarrative_documents_required().toExportedXML2018()).append(
					"</narrative_documents_required>");
			buffer.append("<narrative_additional_instructions>").append(
					file.getNarrative_additional_instructions().toExportedXML2018()).append(
					"</narrative_additional_instructions>");
		}else
		{
			buffer.append("<narrative_description_goods>").append(
					file.getNarrative_goods().toExportedXML()).append(
					"</narrative_description_goods>");
			buffer.append("<narrative_documents_required>").append(
					file.getNarrative_documents_required().toExportedXML()).append(
					"</narrative_documents_required>");
			buffer.append("<narrative_additional_instructions>").append(
					file.getNarrative_additional_instructions().toExportedXML()).append(
					"</narrative_additional_instructions>");
		}
        // These two narratives exist only under SWIFT 2018 and are written in the 2018 format.
        if(isSWIFT2018Enabled)
        {
        	buffer.append("<narrative_special_beneficiary>").append(
        			file.getNarrative_special_beneficiary().toExportedXML2018()).append(
    				"</narrative_special_beneficiary>");
        	buffer.append("<narrative_special_recvbank>").append(
        			file.getNarrative_special_recvbank().toExportedXML2018()).append(
    				"</narrative_special_recvbank>");
        }
		buffer.append("<narrative_charges>").append(
				file.getNarrative_charges().toExportedXML()).append(
				"</narrative_charges>");
		buffer.append("<narrative_additional_amount>").append(
				file.getNarrative_additional_amount().toExportedXML()).append(
				"</narrative_additional_amount>");
		buffer.append("<narrative_payment_instructions>").append(
				file.getNarrative_payment_instructions().toExportedXML()).append(
				"</narrative_payment_instructions>");
		buffer.append("<narrative_period_presentation>").append(
				file.getNarrative_period_presentation().toExportedXML()).append(
				"</narrative_period_presentation>");
		buffer.append("<narrative_shipment_period>").append(
				file.getNarrative_shipment_period().toExportedXML()).append(
				"</narrative_shipment_period>");
		buffer.append("<narrative_sender_to_receiver>").append(
				file.getNarrative_sender_to_receiver().toExportedXML()).append(
				"</narrative_sender_to_receiver>");
		buffer.append("<narrative_full_details>").append(
				file.getNarrative_full_details().toExportedXML()).append(
				"</narrative_full_details>");
        buffer.append("<bo_comment>").append(
                file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(
                file.getFree_format_text().toExportedXML()).append(
                "</free_format_text>");
        // Amendment details are the last element before the superclass content.
        buffer.append("<amd_details>").append(
                file.getAmd_details().toExportedXML()).append(
                "</amd_details>");

        // The superclass content must be appended before the closing tag, or it would fall outside
        // si_tnx_record.
        super.visit(file);

        buffer.append("</si_tnx_record>");
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.product.util.FileVisitor#visit(com.oblatro.portal.product
     * .sr.common.StandbyReceivedFile)
     */
    @Override
    public void visit(StandbyReceivedFile file)
    {
        // xml header
        buffer.setLength(0);
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"")
                .append(ENCODING).append("\"?>");
        buffer
                .append(
                        "<sr_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"")
                .append(schemaLocation).append("/sr.xsd\">");

        // xml content
        buffer.append(file.getExportLetterOfCredit().toExportedXML());

        buffer.append("<issuing_bank>").append(
                file.getIssuing_bank().toExportedXML()).append(
                "</issuing_bank>");
        buffer.append("<advising_bank>").append(
                file.getAdvising_bank().toExportedXML()).append(
                "</advising_bank>");
        buffer.append("<credit_available_with_bank>").append(
                file.getCredit_available_with_bank().toExportedXML()).append(
                "</credit_available_with_bank>");
        buffer.append("<drawee_details_bank>").append(
                file.getDrawee_details_bank().toExportedXML()).append(
                "</drawee_details_bank>");
        buffer.append("<advise_thru_bank>").append(
                file.getAdvise_thru_bank().toExportedXML()).append(
                "</advise_thru_bank>");
        
        if(isSWIFT2018Enabled)
        {
        	String requestedConfirmationPartyFlag = file.getExportLetterOfCredit().getReq_conf_party_flag().toString();
        	
        	// Only "Advising Bank" is mapped here. Any other label, including "Advise Thru Bank",
        	// exports the separate requested confirmation party object.
        	if(requestedConfirmationPartyFlag.equals("Advising Bank")){
        		buffer.append("<requested_confirmation_party>").append(
                        file.getAdvising_bank().toExportedXML()).append(
                        "</requested_confirmation_party>");
        	}else{
        		buffer.append("<requested_confirmation_party>").append(
                        file.getRequested_confirmation_party().toExportedXML()).append(
                        "</requested_confirmation_party>");
        	}
        }
        
        buffer.append("<narrative_description_goods>").append(
        		file.getNarrative_goods().toExportedXML()).append(
				"</narrative_description_goods>");
		buffer.append("<narrative_documents_required>").append(
				file.getNarrative_documents_required().toExportedXML()).append(
				"</narrative_documents_required>");
		buffer.append("<narrative_additional_instructions>").append(
				file.getNarrative_additional_instructions().toExportedXML()).append(
				"</narrative_additional_instructions>");
        buffer.append("<narrative_charges>").append(
        		file.getNarrative_charges().toExportedXML()).append(
				"</narrative_charges>");
		buffer.append("<narrative_additional_amount>").append(
				file.getNarrative_additional_amount().toExportedXML()).append(
				"</narrative_additional_amount>");
		buffer.append("<narrative_payment_instructions>").append(
				file.getNarrative_payment_instructions().toExportedXML()).append(
				"</narrative_payment_instructions>");
		buffer.append("<narrative_period_presentation>").append(
				file.getNarrative_period_presentation().toExportedXML()).append(
				"</narrative_period_presentation>");
		// In this record the SWIFT 2018 narratives use the plain export format, and
		// narrative_amend_charges_other is written only here. They sit between the presentation
		// period and shipment period narratives.
		if(isSWIFT2018Enabled){
		buffer.append("<narrative_special_beneficiary>").append(
				file.getNarrative_special_beneficiary().toExportedXML()).append(
				"</narrative_special_beneficiary>");
		buffer.append("<narrative_special_recvbank>").append(
				file.getNarrative_special_recvbank().toExportedXML()).append(
				"</narrative_special_recvbank>");
		buffer.append("<narrative_amend_charges_other>").append(
				file.getNarrative_amend_charges_other().toExportedXML()).append(
				"</narrative_amend_charges_other>");
		}
        
		buffer.append("<narrative_shipment_period>").append(
				file.getNarrative_shipment_period().toExportedXML()).append(
				"</narrative_shipment_period>");
		buffer.append("<narrative_sender_to_receiver>").append(
				file.getNarrative_sender_to_receiver().toExportedXML()).append(
				"</narrative_sender_to_receiver>");
		buffer.append("<narrative_full_details>").append(
				file.getNarrative_full_details().toExportedXML()).append(
			   "</narrative_full_details>");
        buffer.append("<bo_comment>").append(
                file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(
                file.getFree_format_text().toExportedXML()).append(
                "</free_format_text>");

        // The superclass content must be appended before the closing tag, or it would fall outside
        // sr_tnx_record.
        super.visit(file);

        buffer.append("</sr_tnx_record>");
    }

    /**
     * Summit transaction files produce no output. The buffer keeps whatever the previous visit
     * left in it.
     */
    @Override
    public void visit(SummitTransactionProductFile file)
    {
    	//do nothing on purpose
    }

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.FileVisitor#visit(com.oblatro.portal.summit.product.sw.common.SwapFile)
	 */
	@Override
	public void visit(SwapFile file) {
        //xml header
        buffer.setLength(0);
        // The declaration and the sw_tnx_record root are written on this one line.
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");	        buffer.append("<sw_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"").append(schemaLocation).append("/sw.xsd\">");

        //xml content
        buffer.append(file.getSwap().toExportedXML());

        buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
        buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");
        buffer.append("<amd_details>").append(file.getAmd_details().toExportedXML()).append("</amd_details>");

        // The superclass content must be appended before the closing tag, or it would fall outside
        // sw_tnx_record.
        super.visit(file);

        buffer.append("</sw_tnx_record>");
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.FileVisitor#visit(com.oblatro.portal.summit.product.st.common.SwaptionFile)
	 */
	@Override
	public void visit(SwaptionFile file) {
        //xml header
        buffer.setLength(0);
        // The declaration and the st_tnx_record root are written on this one line.
        buffer.append("<?xml version=\"1.0\"").append(" encoding=\"").append(ENCODING).append("\"?>");	        buffer.append("<st_tnx_record xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"").append(schemaLocation).append("/st.xsd\">");

        //xml content
        buffer.append(file.getSwaption().toExportedXML());

        // each event holds the expiry at index 0 and the notice at index 1
        buffer.append("<events>");
        // Each event must be a String array with at least two entries, or indexing throws
        // ArrayIndexOutOfBoundsException. Both values are appended exactly as held. An empty list
        // gives an empty events element.
        for (Iterator iter = file.getEvents().iterator(); iter.hasNext();) {
			String[] event = (String[]) iter.next();
			buffer.append("<event>");
			buffer.append("<expiry>").append(event[0]).append("</expiry>");
			buffer.append("<notice>").append(event[1]).append("</notice>");
			buffer.append("</event>");
		}
        buffer.append("</events>");
        buffer.append("<issuing_bank>").append(file.getIssuing_bank().toExportedXML()).append("</issuing_bank>");
        buffer.append("<bo_comment>").append(file.getBo_comment().toExportedXML()).append("</bo_comment>");
        buffer.append("<free_format_text>").append(file.getFree_format_text().toExportedXML()).append("</free_format_text>");
        buffer.append("<amd_details>").append(file.getAmd_details().toExportedXML()).append("</amd_details>");

        // The superclass content must be appended before the closing tag, or it would fall outside
        // st_tnx_record.
        super.visit(file);

        buffer.append("</st_tnx_record>");
	}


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

package com.oblatro.portal.product.util;
import com.oblatro.portal.cash.product.fb.common.MasterFeesAndBillingFile;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.cash.product.fx.common.MasterForeignExchangeFile;
import com.oblatro.portal.cash.product.la.common.MasterCashLoanFile;
import com.oblatro.portal.cash.product.sp.common.MasterSweepFile;
import com.oblatro.portal.cash.product.td.common.MasterTermDepositFile;
import com.oblatro.portal.cash.product.to.common.MasterTransferOrderFile;
import com.oblatro.portal.cash.product.xo.common.MasterForeignExchangeOrderFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterLineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterRoutingSummaryFile;
import com.oblatro.portal.openaccount.product.baseline.common.RoutingSummaryFile;
import com.oblatro.portal.openaccount.product.baseline.util.Tools;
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
import java.util.Iterator;
import java.util.List;

/**
 * Writes transaction files as XML into the inherited buffer. Top-level visits clear the buffer and
 * start a new document, LineItemFile appends into whatever is already there, and every Master file
 * visit writes nothing.
 */
public class SchemaBasedXMLVisitor extends SchemaBasedXMLTransactionProductFileVisitor implements FileVisitor {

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
	

}

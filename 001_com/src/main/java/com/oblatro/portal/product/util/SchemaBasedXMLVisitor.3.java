package com.oblatro.portal.product.util;
import com.oblatro.portal.collaboration.product.si.CounterpartyStandbyIssuedFile;
import com.oblatro.portal.collaboration.product.sr.CounterpartyStandbyReceivedFile;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baselinecn.util.CreditNoteInvoice;
import com.oblatro.portal.openaccount.product.cn.common.CreditNoteFile;
import com.oblatro.portal.openaccount.product.cr.common.CreditNoteCRFile;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.Document;
import com.oblatro.portal.product.dm.common.DocumentInstance;
import com.oblatro.portal.product.dm.common.DocumentManagementFile;
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.summit.product.cs.common.CreditDefaultSwapFile;
import com.oblatro.portal.summit.product.eo.common.EquityOptionFile;
import com.oblatro.portal.summit.product.es.common.EquitySwapFile;
import com.oblatro.portal.summit.product.es.common.EquitySwapPrice;
import com.oblatro.portal.summit.product.es.common.EquitySwapStock;
import com.oblatro.portal.systemfeatures.common.FSCMProgramFile;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The SchemaBasedXMLVisitor class provides dedicated methods to create the XML output of a given product file. Each
 * generated document references the product's XML schema.
 */
public class SchemaBasedXMLVisitor extends SchemaBasedXMLTransactionProductFileVisitor implements FileVisitor {

   /** The Constant LOG. */
   private static final Logger LOG = LoggerFactory.getLogger(SchemaBasedXMLVisitor.class);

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
}

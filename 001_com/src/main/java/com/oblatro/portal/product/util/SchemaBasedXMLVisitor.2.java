package com.oblatro.portal.product.util;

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
import com.oblatro.portal.product.common.Document;
import java.util.Iterator;

/**
 * Serialises each counterparty transaction file into one XML document in the inherited buffer.
 * Each overload writes the root element, then the entities of that product, then lets the
 * superclass add the shared parts before closing the root. A visitor instance holds only the
 * document from its latest visit.
 */
public class SchemaBasedXMLVisitor extends SchemaBasedXMLTransactionProductFileVisitor implements FileVisitor {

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

}

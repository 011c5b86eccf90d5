package com.oblatro.portal.product.util;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.RoutingSummaryFile;
import com.oblatro.portal.openaccount.product.so.common.SellOrderFile;
import com.oblatro.portal.product.ri.common.ReceivedLetterOfIndemnityFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.sg.common.ShippingGuaranteeFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.summit.product.common.SummitTransactionProductFile;
import com.oblatro.portal.summit.product.st.common.SwaptionFile;
import com.oblatro.portal.summit.product.sw.common.SwapFile;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

/**
 * Builds the schema-based XML export of transaction files. Each visit appends
 * the record tags of its file type to the shared buffer and then delegates to
 * the superclass.
 */
public class SchemaBasedXMLVisitor extends SchemaBasedXMLTransactionProductFileVisitor implements FileVisitor
{

	/**
	 * The SWIFT2018 flag
	 */
	private static final boolean isSWIFT2018Enabled =  DefaultResourceProvider.isSwift2018Enabled();
	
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
}

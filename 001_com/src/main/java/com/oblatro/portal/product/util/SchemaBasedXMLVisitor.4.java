package com.oblatro.portal.product.util;
import com.oblatro.portal.cash.product.fb.common.FeesAndBillingFile;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.RoutingSummaryFile;
import com.oblatro.portal.openaccount.product.baseline.util.Tools;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.fa.common.FactoringFile;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import java.util.Iterator;
import java.util.List;

public class SchemaBasedXMLVisitor extends SchemaBasedXMLTransactionProductFileVisitor implements FileVisitor
{	
    private static final boolean isSWIFT2018Enabled = DefaultResourceProvider.isSwift2018Enabled();
   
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
}

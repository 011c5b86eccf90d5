package com.oblatro.portal.middleoffice.portlets;

import com.oblatro.meridian.userapi.Message;
import com.oblatro.meridian.userapi.MessageFormatException;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.interfaces.components.TransformNarrativeUtil;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.swift.MeridianSWIFTTransformerException;
import com.oblatro.portal.services.swift.MeridianSWIFTTransformerService;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradeAdminPortlet extends ActionPortlet
{

	
	private static final Logger LOG = LoggerFactory.getLogger(TradeAdminPortlet.class);

	
	/**
	 * Saves an export letter of credit, completed with the data of any uploaded SWIFT attachments.
	 * 
	 * */
	public ConcreteElement uploadSaveEL(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		ParameterParser parameters = data.getParameters();
		String productCode = parameters.getString("productcode");
		String xmlString = parameters.getString("transactiondata");
		String mode = parameters.getString("mode");
		String tnxTypeCode = parameters.getString("tnxtype");
		String option = data.getParameters().getString("option");

		TransactionProductFile theFile = null;

		try
		{	
			theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, user.getLanguage());
			// To populate attachments in the product file.
			theFile.populateAttachments(data.getParameters().get("attids"));
			
			if (!GTPSecurityCheck.checkProductContext(theFile, data))
			{
				throw new GTPSecurityException("Security Exception, Save Transaction (Middle Office), ref_id="+theFile.getRef_id());
			}

			TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");

			if (oldCtlDate != null && !oldCtlDate.isNull())
			{
				// Concurrency guard: if the stored transaction changed after the form was loaded,
				// stop with a synchronisation error instead of overwriting it. It is skipped when
				// old_ctl_dttm is absent or null.
				if (!GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) return(new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION") );
			}
			// Attach swift
			
			// First fill the xml result string with meridian swift format
			
			MeridianSWIFTTransformerService meridianService = (MeridianSWIFTTransformerService) TurbineServices.getInstance().getService(MeridianSWIFTTransformerService.SERVICE_NAME);
			List SWIFTAttachments = theFile.retrieveListOfTmpAttachmentsData();
			boolean foundSWIFTAtt =  !SWIFTAttachments.isEmpty();
			if (foundSWIFTAtt) {
				// Envelope holding every uploaded message, so one stylesheet run maps them all.
				StringBuilder xmlResultMsg = new StringBuilder("<?xml version=\"1.0\" encoding=\"US-ASCII\"?><MeridianMessages>");
				Iterator ite = SWIFTAttachments.iterator();
				while (ite.hasNext()) {
					Attachment attachment = (Attachment)ite.next();
					// Attachments with null or zero-length content add nothing to the envelope.
					if (! attachment.getFile_attachment().isNull() && attachment.getFile_attachment().getValue().length != 0) {
						// new String(byte[]) decodes with the platform default charset.
						Message msg = meridianService.deserialise(new String(attachment.getFile_attachment().getValue()));
						String tempXmlMsg = meridianService.serialise(msg);
						// Keep only the text from the first "<MeridianMessage", dropping the XML
						// declaration, so each message becomes a child of the <MeridianMessages>
						// envelope. If the marker is absent, indexOf gives -1 and substring
						// throws, which ends in the generic error message.
						xmlResultMsg.append(tempXmlMsg.substring(tempXmlMsg.indexOf("<MeridianMessage")));
					}
				}
				
				xmlResultMsg.append("</MeridianMessages>");
				
				Map dic = new HashMap();
				dic.put("product", productCode.toLowerCase());
				dic.put("language", user.getLanguage());

				// option matches at most one of the three values. For any other option the
				// stylesheet stays empty.
				String stylesheet = "";
				
				if("UPLOAD_SCRATCH_700".equals(option))
				{
					stylesheet = URLAliasesResourceProvider.STYLESHEET_MT700;
				}
				if("UPLOAD_SCRATCH_720".equals(option))
				{
					stylesheet = URLAliasesResourceProvider.STYLESHEET_MT720;
				}
				if("UPLOAD_SCRATCH_710".equals(option))
				{
					stylesheet = URLAliasesResourceProvider.STYLESHEET_MT710;
					// MT710 rules are checked on the combined Meridian XML before transformation.
					// A broken rule throws, and nothing is merged or saved.
					validate710(xmlResultMsg.toString());
				}
								
				String uploadedXmlString = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlResultMsg.toString())), PortalResources.getResource(stylesheet), dic);
				List<String> productFilter = new ArrayList<String>();
				List<String> narrativeNameList = new ArrayList<String>();
				productFilter.add("LC");
				productFilter.add("EL");
				narrativeNameList.add("narrative_description_goods");
				narrativeNameList.add("narrative_documents_required");
				narrativeNameList.add("narrative_additional_instructions");
				narrativeNameList.add("narrative_special_beneficiary");
				narrativeNameList.add("narrative_special_recvbank");
				// Narrative post-processing applies only to LC and EL products and to the
				// narrative fields listed.
				uploadedXmlString = TransformNarrativeUtil.transformNarratives(uploadedXmlString, productFilter, narrativeNameList);
			// The uploaded data is parsed with the same product code and cast to an export letter
			// of credit file. completeWith then fills the posted file from it section by section.
			ExportLetterOfCreditFile theUploadedFile = (ExportLetterOfCreditFile) ProductFactory.newTransactionProductFile(productCode, uploadedXmlString, user.getLanguage());			
			
			((ExportLetterOfCreditFile)theFile).getExportLetterOfCredit().completeWith(theUploadedFile.getExportLetterOfCredit());
			((ExportLetterOfCreditFile)theFile).getNarrative_additional_amount().completeWith(theUploadedFile.getNarrative_additional_amount());
			((ExportLetterOfCreditFile)theFile).getNarrative_additional_instructions().completeWith(theUploadedFile.getNarrative_additional_instructions());
			((ExportLetterOfCreditFile)theFile).getNarrative_charges().completeWith(theUploadedFile.getNarrative_charges());
			((ExportLetterOfCreditFile)theFile).getNarrative_documents_required().completeWith(theUploadedFile.getNarrative_documents_required());
			((ExportLetterOfCreditFile)theFile).getNarrative_goods().completeWith(theUploadedFile.getNarrative_goods());
			((ExportLetterOfCreditFile)theFile).getNarrative_payment_instructions().completeWith(theUploadedFile.getNarrative_payment_instructions());
			((ExportLetterOfCreditFile)theFile).getNarrative_period_presentation().completeWith(theUploadedFile.getNarrative_period_presentation());
			((ExportLetterOfCreditFile)theFile).getNarrative_sender_to_receiver().completeWith(theUploadedFile.getNarrative_sender_to_receiver());
			((ExportLetterOfCreditFile)theFile).getNarrative_shipment_period().completeWith(theUploadedFile.getNarrative_shipment_period());
			((ExportLetterOfCreditFile)theFile).getNarrative_special_beneficiary().completeWith(theUploadedFile.getNarrative_special_beneficiary());
			((ExportLetterOfCreditFile)theFile).getNarrative_special_recvbank().completeWith(theUploadedFile.getNarrative_special_recvbank());
			((ExportLetterOfCreditFile)theFile).getIssuing_bank().completeWith(theUploadedFile.getIssuing_bank());
			((ExportLetterOfCreditFile)theFile).getDrawee_details_bank().completeWith(theUploadedFile.getDrawee_details_bank());
			((ExportLetterOfCreditFile)theFile).getCredit_available_with_bank().completeWith(theUploadedFile.getCredit_available_with_bank());
			((ExportLetterOfCreditFile)theFile).getRequested_confirmation_party().completeWith(theUploadedFile.getRequested_confirmation_party());
			}

			// GTPAuthorisation(true) lets the file be saved as SAVE with no signing step.
			theFile.saveFile(new GTPAuthorisation(true), productCode, "SAVE", mode, tnxTypeCode, user); // Save file without signing it
			
			// The file used to populate the interface is stored inside the template as this is the data source
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			return (new GTPMessage(data, theFile, "Y"));
		}
		catch (MeridianSWIFTTransformerException e) {
			LOG.error(e.getMessage(),e);
			Object[] args = {e.getMeridianErrorMessage()};
			return new GTPMessage(((GTPUser) data.getUser()).getLanguage(), "message.ko.MERIDIANSWIFT.LOG", args);
		}
		catch (Exception e)
		{
			new GTPException(e);
			return (new GTPMessage(data, theFile, "E"));
		}
	}

	/**
	 * Submits an export letter of credit, completed with the data of any uploaded SWIFT attachments.
	 * 
	 * */
	public ConcreteElement uploadSubmitEL(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		ParameterParser parameters = data.getParameters();
		String productCode = parameters.getString("productcode");
		String xmlString = parameters.getString("transactiondata");
		// Submit ignores any posted mode and transaction type and always uses DRAFT and 01.
		String mode = "DRAFT";
		String tnxTypeCode = "01";
		String option = data.getParameters().getString("option");

		TransactionProductFile theFile = null;

		try
		{	
			theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, user.getLanguage());
			// To populate attachments in the product file.
			theFile.populateAttachments(data.getParameters().get("attids"));
			// Attach swift
			
			// First fill the xml result string with meridian swift format
			
			MeridianSWIFTTransformerService meridianService = (MeridianSWIFTTransformerService) TurbineServices.getInstance().getService(MeridianSWIFTTransformerService.SERVICE_NAME);
			List SWIFTAttachments = theFile.retrieveListOfTmpAttachmentsData();
			boolean hasSwiftAtt = !SWIFTAttachments.isEmpty();
			if (hasSwiftAtt) {
				StringBuilder xmlResultMsg = new StringBuilder("<?xml version=\"1.0\" encoding=\"US-ASCII\"?><MeridianMessages>");
				Iterator ite = SWIFTAttachments.iterator();
				while (ite.hasNext()) {
					Attachment attachment = (Attachment)ite.next();
					if (! attachment.getFile_attachment().isNull() && attachment.getFile_attachment().getValue().length != 0) {
						Message msg = meridianService.deserialise(new String(attachment.getFile_attachment().getValue()));
						String tempXmlMsg = meridianService.serialise(msg);
						xmlResultMsg.append(tempXmlMsg.substring(tempXmlMsg.indexOf("<MeridianMessage")));
					}
				}
				
				xmlResultMsg.append("</MeridianMessages>");
				
				Map dic = new HashMap();
				dic.put("product", productCode.toLowerCase());
				dic.put("language", user.getLanguage());
				ObjectData saveObjectData=  theFile.getProduct().getObjectData();
				String stylesheet = "";
				
				if("UPLOAD_SCRATCH_700".equals(option))
				{
					stylesheet = URLAliasesResourceProvider.STYLESHEET_MT700;
				}
				if("UPLOAD_SCRATCH_720".equals(option))
				{
					stylesheet = URLAliasesResourceProvider.STYLESHEET_MT720;
				}
				if("UPLOAD_SCRATCH_710".equals(option))
				{
					stylesheet = URLAliasesResourceProvider.STYLESHEET_MT710;
					validate710(xmlResultMsg.toString());

				}
								
				
				String uploadedXmlString = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlResultMsg.toString())), PortalResources.getResource(stylesheet), dic);

				List<String> productFilter = new ArrayList<String>();
				List<String> narrativeNameList = new ArrayList<String>();
				productFilter.add("LC");
				productFilter.add("EL");
				narrativeNameList.add("narrative_description_goods");
				narrativeNameList.add("narrative_documents_required");
				narrativeNameList.add("narrative_additional_instructions");
				narrativeNameList.add("narrative_special_beneficiary");
				narrativeNameList.add("narrative_special_recvbank");
				uploadedXmlString = TransformNarrativeUtil.transformNarratives(uploadedXmlString, productFilter, narrativeNameList);
				
				ExportLetterOfCreditFile theUploadedFile = (ExportLetterOfCreditFile) ProductFactory.newTransactionProductFile(productCode, uploadedXmlString, user.getLanguage());					
				
				// Snapshot the product's object data before merging the letter of credit, and put
				// it back straight after, so the posted object data is kept whatever the merge
				// does to it.
				ObjectData objData = ((BulkObject)theFile.getProduct()).getObjectData();
				
				((ExportLetterOfCreditFile)theFile).getExportLetterOfCredit().completeWith(theUploadedFile.getExportLetterOfCredit());
				((BulkObject)theFile.getProduct()).setObjectData(objData);
				((ExportLetterOfCreditFile)theFile).getNarrative_additional_amount().completeWith(theUploadedFile.getNarrative_additional_amount());
				((ExportLetterOfCreditFile)theFile).getNarrative_additional_instructions().completeWith(theUploadedFile.getNarrative_additional_instructions());
				((ExportLetterOfCreditFile)theFile).getNarrative_charges().completeWith(theUploadedFile.getNarrative_charges());
				((ExportLetterOfCreditFile)theFile).getNarrative_documents_required().completeWith(theUploadedFile.getNarrative_documents_required());
				((ExportLetterOfCreditFile)theFile).getNarrative_goods().completeWith(theUploadedFile.getNarrative_goods());
				((ExportLetterOfCreditFile)theFile).getNarrative_payment_instructions().completeWith(theUploadedFile.getNarrative_payment_instructions());
				((ExportLetterOfCreditFile)theFile).getNarrative_period_presentation().completeWith(theUploadedFile.getNarrative_period_presentation());
				((ExportLetterOfCreditFile)theFile).getNarrative_sender_to_receiver().completeWith(theUploadedFile.getNarrative_sender_to_receiver());
				((ExportLetterOfCreditFile)theFile).getNarrative_shipment_period().completeWith(theUploadedFile.getNarrative_shipment_period());
				((ExportLetterOfCreditFile)theFile).getNarrative_special_beneficiary().completeWith(theUploadedFile.getNarrative_special_beneficiary());
				((ExportLetterOfCreditFile)theFile).getNarrative_special_recvbank().completeWith(theUploadedFile.getNarrative_special_recvbank());
				((ExportLetterOfCreditFile)theFile).getIssuing_bank().completeWith(theUploadedFile.getIssuing_bank());
				((ExportLetterOfCreditFile)theFile).getDrawee_details_bank().completeWith(theUploadedFile.getDrawee_details_bank());
				((ExportLetterOfCreditFile)theFile).getCredit_available_with_bank().completeWith(theUploadedFile.getCredit_available_with_bank());
				((ExportLetterOfCreditFile)theFile).getRequested_confirmation_party().completeWith(theUploadedFile.getRequested_confirmation_party());
		
				// Restore the object data taken before the uploaded data was merged, so only the
				// merged fields come from the upload.
				theFile.getProduct().setObjectData(saveObjectData);
				// Only when SWIFT attachments were found is the main bank's abbreviated name set
				// to the user's company.
				theFile.getMain_bank().getAbbv_name().setValue(user.getCompany_abbv_name());
			}
			
			// In submit the product context is checked after the upload is merged, so the check
			// sees the completed file. In save it runs before any upload data is used.
			if (!GTPSecurityCheck.checkProductContext(theFile, data))
			{
				throw new GTPException("Security Exception, Submit Transaction (Middle Office), ref_id="+theFile.getRef_id());
			}


			// Signing comes before saving, so the outcome of the authorisation is stored with the
			// file.
			GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);

			// Every submit is audited, with "A" when authorised and "F" otherwise.
			if (authorised.isAuthorised())
			{
				// Audit SUCCESS
				Audit.audit(data, "A");
			}
			else
			{
				// Audit FAILURE
				Audit.audit(data, "F");
			}
			// The file is saved whether or not signing succeeded.
			theFile.saveFile(authorised, productCode, "SUBMIT", mode, tnxTypeCode, user); // Save file even that it has been successfully signed or not
			
			// The file used to populate the interface is stored inside the template as this is the data source
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);

			if (authorised.isAuthorised())
			{
				return (new GTPMessage(data, theFile, "A"));
			}
			else if (authorised.hasStatus("L")) {
				return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
			}
			else
			{
				return (new GTPMessage(data, theFile, "F"));
			}
		}
		catch (MeridianSWIFTTransformerException e) {
			LOG.error(e.getMessage(),e);
			Object[] args = {e.getMeridianErrorMessage()};
			return new GTPMessage(((GTPUser) data.getUser()).getLanguage(), "message.ko.MERIDIANSWIFT.LOG", args);
		}
		catch (GTPBusinessValidationException e) {
			LOG.error(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(), "TECHNICAL_ERROR"),e);
			// The exception's message arguments are passed on as a single element.
			Object[] args = {e.getMessageArgs()};
			return new GTPMessage(((GTPUser) data.getUser()).getLanguage(), e.getMessageKey(), args);
		}
		catch (Exception e)
		{
			LOG.error(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(), "TECHNICAL_ERROR"),e);
			return (new GTPMessage(data, theFile, "E"));
		}
	}
	
	/**
	 * Validate MT710
	 * @param xmlResultMsg the Meridian XML of the uploaded messages
	 * @throws MessageFormatException if a MT710 rule is broken
	 * @throws GTPException 
	 */
	private void validate710(String xmlResultMsg)
			throws MessageFormatException, GTPException {
		// Validate SwiftAttachment data against MT710 Validation Rules.
		Utils.validateMandatoryFields(xmlResultMsg);
		// Every MT710 check tests for element names anywhere in the combined XML, so a tag in any
		// uploaded message counts.
		if(xmlResultMsg.contains("PercentageCreditAmountTolerance") && xmlResultMsg.contains("MaximumCreditAmount"))
		{
			throw new MessageFormatException("Tag 39A and 39 B are mutually exclusive." + "Error Code : D05 ");
		}
		if(xmlResultMsg.contains("LatestDateOfShipment") && xmlResultMsg.contains("ShipmentPeriod") ){
			throw new MessageFormatException("Tag 44C and 44D are mutually exclusive." + "Error Code : D06 ");
		}
		String ACCEPTANCE="acceptance";
		String NEGOTIATION="negotiation";
		// The message passes only if AvailableWithByA or AvailableWithByD contains "acceptance" or
		// "negotiation" (compared in lower case), or if DraftsAt is present with DraweeA or
		// DraweeD. Otherwise C90 is thrown.
		if( !(Utils.extractXmlTagValue(xmlResultMsg, "AvailableWithByA").toLowerCase().contains(ACCEPTANCE)
				|| Utils.extractXmlTagValue(xmlResultMsg, "AvailableWithByA").toLowerCase().contains(NEGOTIATION) 
				|| Utils.extractXmlTagValue(xmlResultMsg, "AvailableWithByD").toLowerCase().contains(ACCEPTANCE) 
				|| Utils.extractXmlTagValue(xmlResultMsg, "AvailableWithByD").toLowerCase().contains(NEGOTIATION) )
				|| (xmlResultMsg.contains("DraftsAt") 
				&& (xmlResultMsg.contains("DraweeA")
				|| xmlResultMsg.contains("DraweeD"))))
		{
			// Counts the payment forms present. Drafts with a drawee, MixedPaymentDetails and
			// DeferredPaymentDetails exclude one another. For example, DraftsAt with DraweeA plus
			// MixedPaymentDetails gives c = 2 and is rejected.
			int c=0;
			if ((xmlResultMsg.contains("DraftsAt") 
					&& (xmlResultMsg.contains("DraweeA")
					|| xmlResultMsg.contains("DraweeD")))) c++;
			if (xmlResultMsg.contains("MixedPaymentDetails")) c++;
			if (xmlResultMsg.contains("DeferredPaymentDetails")) c++;
			if (c > 1) throw new MessageFormatException("Either fields 42C and 42a together, or field 42M alone, or field 42P alone may be present. No other combination of these fields is allowed "+ "Error code: C90)."); 
		
			// Issuing bank in option A or D cannot appear together with NonBankIssuer.
			if ((xmlResultMsg.contains("IssuingBankA") || xmlResultMsg.contains("IssuingBankD")) && xmlResultMsg.contains("NonBankIssuer"))
			{
				throw new MessageFormatException("Tag 52A and 50B are mutually exclusive." + "Error Code : C06 ");
			}
		}
		else
			throw new MessageFormatException("Tag 42C and 42A must be present. " + "Error Code :  C90");
		// Sender reference and, when the VALIDATE_SWIFT_NARRATIVE_FIELDS_ON_UPLOAD switch is on,
		// narrative fields are checked only after the structural rules pass.
		Utils.validateSenderReference(xmlResultMsg);
		if(DefaultResourceProvider.VALIDATE_SWIFT_NARRATIVE_FIELDS_ON_UPLOAD){
			Utils.validateNarrativeFields(xmlResultMsg);
		}
	}

	/**
	 * SCRATCH requires tnxStatCode "03" or "07". Then mode RELEASE requires subTnxStatCode "17",
	 * and any other mode requires it not to be "17". Outside SCRATCH, only DRAFT mode is
	 * restricted, to tnxStatCode "05" or "06". Every other mode is allowed.
	 */
	private boolean canAccessProductForReporting(String option, String mode,
			String tnxStatCode, String subTnxStatCode) {
		boolean flag = true;
		if ("SCRATCH".equals(option)) {
			if (!("03".equals(tnxStatCode) || "07".equals(tnxStatCode))) {
				flag = false;
			} else {
				if ("RELEASE".equals(mode) && !"17".equals(subTnxStatCode)) {
					flag = false;
				} else if (!"RELEASE".equals(mode)
						&& "17".equals(subTnxStatCode)) {
					flag = false;
				}
			}
		} else {
			if ("DRAFT".equals(mode)
					&& !("06".equals(tnxStatCode) || "05".equals(tnxStatCode))) {
				flag = false;
			}
		}

		return flag;

	}
	
	/**
	 * Filter the customer reference list and remove the duplicates
	 * 
	 * @param referenceSet
	 */
	private void filterReference(CustomerReferenceSet referenceSet) {
		// Deduplicates by reference string, keeping the first occurrence and the original order. A
		// null reference counts as a value and is kept once.
		CustomerReferenceSet bufferSet = new CustomerReferenceSet();
		List buffer = new ArrayList();

		Iterator ite = referenceSet.getListOfCustomerReferences().iterator();
		while (ite.hasNext()) {
			CustomerReference reference = (CustomerReference) ite.next();

			String entity = reference.getReference();

			if (!buffer.contains(entity)) {
				buffer.add(entity);
				bufferSet.getListOfCustomerReferences().add(reference);
			}
		}

		// Reset
		referenceSet.getListOfCustomerReferences().clear();
		// The original list is emptied, then replaced by the filtered list.
		referenceSet.setListOfCustomerReferences(bufferSet
				.getListOfCustomerReferences());
	}
	/**
	 * Edit is allowed only when the static data has a non-null company id equal to companyId.
	 */
	private boolean hasSaveEditAuthorisation(AbstractStaticData staticField,
			int companyId) {
		IdField staticId = staticField.getCompany_id();
		if (staticId != null
				&& staticId.getValue() != null
				&& staticId.getValue().intValue() == companyId) {
			return true;
		}
		return false;
	}
}

package com.oblatro.portal.openaccount.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.systemfeatures.common.FSCMProgram;
import com.oblatro.portal.systemfeatures.common.FSCMProgramFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiarySet;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FSCMConnectorServiceImpl extends TurbineBaseService implements FSCMConnectorService {

	private static final Logger LOG = LoggerFactory.getLogger(FSCMConnectorServiceImpl.class);

	@Override
	public InvoiceFile createInvoiceFromInvoicePayable(InvoicePayableFile ipTnxFile) throws GTPException {

		LOG.info("START FSCMConnectorServiceImpl : createInvoiceFromInvoicePayable()");
		
		InvoiceFile outTnxFile = null;

		// The copy constructor seeds the output from the input, and processDetails then replaces
		// its ref_id and tnx_id. The ids are never left as copied.
		outTnxFile = new InvoiceFile(ipTnxFile);

		/*Updating cross references*/
		processDetails(ipTnxFile, outTnxFile);

		/* Creating counterparty company details */
		setCounterpartyRemainingDetails(ipTnxFile, outTnxFile);

		LOG.info("END FSCMConnectorServiceImpl : createInvoiceFromInvoicePayable()");

		return outTnxFile;
	}

	@Override
	public InvoicePayableFile createInvoicePayableFromInvoice(InvoiceFile inTnxFile) throws GTPException {

		LOG.info("START FSCMConnectorServiceImpl : createInvoicePayableFromInvoice()");
		
		InvoicePayableFile outTnxFile = null;

		// The ids are replaced in processDetails, as in the reverse conversion.
		outTnxFile = new InvoicePayableFile(inTnxFile);

		/*Updating cross references*/
		processDetails(inTnxFile, outTnxFile);

		/* Creating counterparty company details */
		setCounterpartyRemainingDetails(inTnxFile, outTnxFile);

		/* Set Buyer Acceptance Date */
		if(StringUtils.equals(inTnxFile.getFscmProgram().getBuyer_acceptance_required().getValue(), "Y") && DefaultResourceProvider.FSCM_ENABLE_IP_AUTOACCEPTANCE) {
			setBuyerAutoAcceptanceDate(inTnxFile, outTnxFile);
		}
		LOG.info("END FSCMConnectorServiceImpl : createInvoicePayableFromInvoice()");

		return outTnxFile;
	}

	/**
	 * Resolves the output's identity. An existing type "02" cross reference from this input
	 * transaction is reused as is. Only when none exists are new ids assigned, action codes set
	 * and cross references added.
	 */
	private void processDetails(BaseLineFile inpTnxFile, BaseLineFile outTnxFile) throws GTPException {

		LOG.info("START FSCMConnectorServiceImpl : processDetails()");
		
		/* Pick the action required child values for new child ref_id and tnx_id. */
		final List<CrossReference> crTnxList = TransactionProductFile.retrieveListOfCrossReferencesByType(
				inpTnxFile.getRef_id().getValue(), inpTnxFile.getTnx_id().getValue(),
				inpTnxFile.getProduct_code().getValue(),
				"02");

		// Only the first matching cross reference is used. Its child ids are reused, so converting
		// the same transaction again maps to the same child.
		if (!crTnxList.isEmpty()) {
			final CrossReference crTnxRef = crTnxList.get(0);
			outTnxFile.getRef_id().setValue(crTnxRef.getChild_ref_id().getStringValue());
			outTnxFile.getTnx_id().setValue(crTnxRef.getChild_tnx_id().getStringValue());
		} else {

			//Retrieve child details based on main ref_id.
			final List<MasterCrossReference> crListMaster = MasterProductFile.retrieveListOfCrossReferences(
					inpTnxFile.getRef_id().getValue(), inpTnxFile.getProduct_code().getStringValue());

			if (!crListMaster.isEmpty()) {
				final MasterCrossReference crMaster = getCRMasterValue(crListMaster);
				if (crMaster != null) {
					// If the current product code and child product code is same then use the child ref id.
					if (outTnxFile.getProduct_code().getStringValue().equalsIgnoreCase(crMaster.getChild_product_code().getStringValue())) {
						outTnxFile.getRef_id().setValue(crMaster.getChild_ref_id().getStringValue());
					} else {
						outTnxFile.getRef_id().setValue(crMaster.getRef_id().getStringValue());
					}
					// Only the ref_id can come from the master reference. A fresh tnx_id is always
					// generated.
					outTnxFile.setNewTnxId();
				} else {
					outTnxFile.setNewRefId(outTnxFile.getProduct_code().getValue());
					outTnxFile.setNewTnxId();
				}
			} else {
				outTnxFile.setNewRefId(outTnxFile.getProduct_code().getValue());
				outTnxFile.setNewTnxId();
			}
			//Set Action Required Codes
			setActionRequiredCodes(inpTnxFile, outTnxFile);

			//Update cross references
			setCrossReferences(inpTnxFile, outTnxFile);

			if("15".equalsIgnoreCase(outTnxFile.getActionRequired().getStringValue())) {
				setCrossReferencesForActionRequired(outTnxFile, inpTnxFile);
			}
		}

		/* Since we have picked the cross-reference details, so the bulk details is no longer valid */
		outTnxFile.getBaseLine().getBulk_ref_id().setValue((String)null);
		outTnxFile.getBaseLine().getBulk_tnx_id().setValue((String)null);

		LOG.info("END FSCMConnectorServiceImpl : processDetails()");
	}

	private void populateAttachments(BaseLineFile baseFile, BaseLineFile outTnxFile) throws GTPException {

		LOG.info("START FSCMConnectorServiceImpl : populateAttachments()");
		
		// If its a new payment, then remove any previous attachment of the counterparty, if any.
		boolean isCustomerEvent = "48".equals(
				baseFile.getProd_stat_code().getValue())
				|| "49".equals(
						baseFile.getProd_stat_code().getValue())
						|| "54".equals(
								baseFile.getProd_stat_code().getValue())
								|| "D7".equals(baseFile.getProd_stat_code().getValue())
								|| "E2".equals(baseFile.getProd_stat_code().getValue());

		// If a customer initiated event re/deliver the attachment data as well.
		// Clear any previous attachments
		if (isCustomerEvent) {
			// Each existing attachment on the output gets deletePrevious before the list is
			// cleared. Clearing alone would only drop them from memory.
			final Iterator<Attachment> ite = outTnxFile.getListOfAttachments().iterator();
			while (ite.hasNext()) {
				final Attachment att = ite.next();
				att.deletePrevious();
			}
			LOG.info("Clearing existing attachments before adding from the source file.");
			outTnxFile.getListOfAttachments().clear();
		}

		// If source file has attachments, copy them over
		if (baseFile.getListOfAttachments() != null && !baseFile.getListOfAttachments().isEmpty()) {
			for (Iterator ite = baseFile.getListOfAttachments().iterator(); ite.hasNext();) {
				final Attachment attachment = new Attachment(((Attachment) ite.next()));
				// * An incoming collection advice won't have the attachment data, but given ref_id, tnx_id & attachment_id filename & type can be retrieved*/

				attachment.retrieveAttachmentsFromTnx(baseFile.getRef_id().getValue(), baseFile.getTnx_id().getValue(), attachment.getAttachment_id().getStringValue());
				/*
				 * For a customer event or status 03, re/deliver the
				 * attachment data as well
				 */
				if (isCustomerEvent
						|| "03".equals(baseFile.getProd_stat_code().getValue())) {
					attachment.retrieveAttachmentData();
				}

				// As this is a new transaction, reset the cloned ID
				attachment.getAttachment_id().setValue((Integer) null);
				// The copy is bound to the output's ref_id and company. Its attachment_id and
				// tnx_id are left null to be assigned later.
				attachment.getRef_id().setValue(outTnxFile.getRef_id().getValue());
				attachment.getTnx_id().setValue((String) null);
				attachment.getCompany_id().setValue(outTnxFile.getBaseLine().getCompany_id().getValue());
				outTnxFile.getListOfAttachments().add(attachment);
			}
		}

		LOG.info("END FSCMConnectorServiceImpl : populateAttachments()");
	}

	private void setActionRequiredCodes(BaseLineFile inpTnxFile, BaseLineFile outTnxFile) {

		/*Setting Action required*/
		FSCMProgram fscmPrg = inpTnxFile.getFscmProgram();
		// All four conditions must hold. Otherwise action required and prod_stat_code are left
		// untouched.
		if("IN".equalsIgnoreCase(inpTnxFile.getProduct_code().getStringValue()) &&
				"01".equals(inpTnxFile.getTnx_type_code().getValue()) &&
				"02".equalsIgnoreCase(fscmPrg.getInvoice_submitted_by().getStringValue()) && 
				"Y".equalsIgnoreCase(fscmPrg.getBuyer_acceptance_required().getStringValue())){

			/*Setting Action required for outgoing invoice IP */
			outTnxFile.getActionRequired().setValue("15");
			outTnxFile.getProd_stat_code().setValue("B9");
		}
	}

	@Override
	public boolean isCreateBackOfficeXml(BaseLineFile baseTnxFile) throws GTPException{

		LOG.info("START FSCMConnectorServiceImpl : isCreateBackOfficeXml()");
		
		// The program is loaded lazily. An empty program here would make every check below compare
		// against its empty fields.
		if(baseTnxFile.getFscmProgram().isEmpty()){
			setProgramDetails(baseTnxFile);
		}
		FSCMProgram fscmPrg = baseTnxFile.getFscmProgram();
		String productCode = baseTnxFile.getProduct_code().getValue();		
		boolean outComeFlag = false;		
		// True in only two cases. One is IP when submitted_by is "01". The other is IN when
		// submitted_by is "02" and buyer acceptance is "N". Both also require anchor role "01" or
		// "02".
		if("01".equalsIgnoreCase(fscmPrg.getInvoice_submitted_by().getStringValue())
				&&("01".equalsIgnoreCase(fscmPrg.getAnchorparty_role().getStringValue())||
						"02".equalsIgnoreCase(fscmPrg.getAnchorparty_role().getStringValue()))&&
						("IP".equalsIgnoreCase(productCode))){

			outComeFlag = true;
		}		
		else if("02".equalsIgnoreCase(fscmPrg.getInvoice_submitted_by().getStringValue())
				&&"IN".equalsIgnoreCase(productCode)&&
				("01".equalsIgnoreCase(fscmPrg.getAnchorparty_role().getStringValue())||
						"02".equalsIgnoreCase(fscmPrg.getAnchorparty_role().getStringValue()))&&
						"N".equalsIgnoreCase(fscmPrg.getBuyer_acceptance_required().getStringValue())){

			outComeFlag = true;
		}
		
		if(LOG.isDebugEnabled()){
			LOG.debug(new StringBuilder().append("FSCMConnectorServiceImpl, value for create BO xml flag is :").
				append(outComeFlag).toString());
		}
		
		LOG.info("END FSCMConnectorServiceImpl : isCreateBackOfficeXml()");
		return outComeFlag;
	}

	/**
	 * @param baseTnxFile
	 * @return outComeFlag
	 */
	@Override
	public boolean isNotifyCounterparty(BaseLineFile baseTnxFile) throws GTPException{

		LOG.info("START FSCMConnectorServiceImpl : isNotifyCounterparty()");
		
		// This always returns true, whatever the file holds.
		boolean outComeFlag = true;	

		LOG.info("END FSCMConnectorServiceImpl : isNotifyCounterparty()");
		return outComeFlag;
	}

	private void setCounterpartyCompanyDetails(BaseLineFile invTnxFile, BaseLineFile outTnxFile) throws GTPException{

		LOG.info("START FSCMConnectorServiceImpl : setCounterpartyCompanyDetails()");
		
		// A GTPException is logged and rethrown, so the conversion stops rather than
		// keeping the company and party names the output already had.
		try {
			final GTPCompany counterparty = Utils.retrieveCounterparty(invTnxFile.getCompany_id().getValue(), 
					invTnxFile.getReceiver().getAbbv_name().getValue());
			outTnxFile.getCompany_name().setValue(counterparty.getAbbv_name());
			outTnxFile.getCompany_id().setValue(counterparty.getIdAsInteger());
			if(LOG.isDebugEnabled()){
				LOG.debug(new StringBuilder().append("FSCMConnectorServiceImpl")
					.append(":setCounterpartyCompanyDetails(), Counterparty Company name is : ").append(counterparty.getAbbv_name()).toString());
			}
			
			// For IN, the buyer becomes the counterparty itself. The seller name is replaced by
			// the beneficiary name that the counterparty's company uses for it. IP mirrors this.
			// Other product codes change only the company name and id.
			if("IN".equalsIgnoreCase(invTnxFile.getProduct_code().getStringValue())){

				final String sellerAbbvNameForCp = Utils.retrieveBeneficiaryAbbvNameFromCompany(counterparty.getIdAsInteger(), 
						invTnxFile.getBaseLine().getSeller_abbv_name().getStringValue());
				outTnxFile.getBaseLine().getSeller_abbv_name().setValue(sellerAbbvNameForCp);
				outTnxFile.getBaseLine().getBuyer_abbv_name().setValue(counterparty.getAbbv_name());
			}
			else if("IP".equalsIgnoreCase(invTnxFile.getProduct_code().getStringValue())){

				final String buyerAbbvNameForCp = Utils.retrieveBeneficiaryAbbvNameFromCompany(counterparty.getIdAsInteger(), 
						invTnxFile.getBaseLine().getBuyer_abbv_name().getStringValue());
				outTnxFile.getBaseLine().getSeller_abbv_name().setValue(counterparty.getAbbv_name());
				outTnxFile.getBaseLine().getBuyer_abbv_name().setValue(buyerAbbvNameForCp);				
			}
		} catch (GTPException e) {	
			LOG.error("FSCMConnectorServiceImpl, Error in processing Baseline file", e);
			throw e;
		}

		LOG.info("END FSCMConnectorServiceImpl : setCounterpartyCompanyDetails()");
	}	

	/**
	 * Retrieves the FSCM program of the file's program id and sets it on the file
	 * @param baseFile
	 * @throws GTPException 
	 */
	@Override
	public void setProgramDetails(BaseLineFile baseFile) throws GTPException{

		// This overwrites any program already set on the file.
		FSCMProgramFile fscmProgFile = new FSCMProgramFile();
		fscmProgFile.retrieveFscmProgram(baseFile.getBaseLine().getProgram_id().getValue());

		/*setting program details to common file*/
		baseFile.setFscmProgram(fscmProgFile.getFscmProgram());
	}

	private void setCounterpartyRemainingDetails(
			BaseLineFile inputTnxFile, BaseLineFile outTnxFile) throws GTPException {

		LOG.info("START FSCMConnectorServiceImpl : setCounterpartyRemainingDetails()");
		
		/*Setting counterparty details*/
		setCounterpartyCompanyDetails(inputTnxFile, outTnxFile);

		/*Creating Attachments*/
		populateAttachments(inputTnxFile, outTnxFile);

		/*Set Entity*/
		setEntity(inputTnxFile, outTnxFile);

		// Re-retrieve the counterparty program id based on the new buyer/seller id
		String custRef;
		// Any product code other than IN takes the seller reference.
		if ("IN".equals(inputTnxFile.getProduct_code().getValue())) {
			custRef = inputTnxFile.getBaseLine().getBuyer_reference().getValue();
		} else {
			custRef = inputTnxFile.getBaseLine().getSeller_reference().getValue();
		}

		final Integer proxyProgramId = FSCMUtils.getProgramId(
				outTnxFile.getFscm_programme_code().getStringValue(), custRef);
		// The program id is replaced last. setBuyerAutoAcceptanceDate later reads this value, not
		// the input's program.
		outTnxFile.getBaseLine().getProgram_id().setValue(proxyProgramId);

		LOG.info("END FSCMConnectorServiceImpl : setCounterpartyRemainingDetails()");
	}

	private void setCrossReferences(BaseLineFile inpTnxFile, BaseLineFile outTnxFile) {

		LOG.info("START FSCMConnectorServiceImpl : setCrossReferences()");
		
		// Type "02" link from the input (parent) to the output (child). processDetails looks up
		// this link on later conversions.
		final CrossReference crossRef = new CrossReference();
		crossRef.getRef_id().setValue(inpTnxFile.getRef_id().getValue());
		crossRef.getTnx_id().setValue(inpTnxFile.getTnx_id().getValue());
		crossRef.getProduct_code().setValue(inpTnxFile.getProduct_code().getValue());
		crossRef.getChild_ref_id().setValue(outTnxFile.getRef_id().getValue());
		crossRef.getChild_tnx_id().setValue(outTnxFile.getTnx_id().getValue());
		crossRef.getChild_product_code().setValue(outTnxFile.getProduct_code().getValue());
		crossRef.getType_code().setValue("02");
		outTnxFile.getCrossReferences().add(crossRef);

		LOG.info("END FSCMConnectorServiceImpl : setCrossReferences()");
	}

	/**
	 * This method sets cross reference for out going invoice.
	 * @param outTnxFile
	 * @param inpTnxFile
	 */
	private void setCrossReferencesForActionRequired(BaseLineFile outTnxFile, BaseLineFile inpTnxFile) {

		LOG.info("START FSCMConnectorServiceImpl : setCrossReferencesForActionRequired()");
		
		// Type "01" link in the opposite direction, from the output to the input. The child tnx_id
		// is left null.
		final CrossReference crossRef = new CrossReference();
		crossRef.getRef_id().setValue(outTnxFile.getRef_id().getValue());
		crossRef.getTnx_id().setValue(outTnxFile.getTnx_id().getValue());
		crossRef.getProduct_code().setValue(outTnxFile.getProduct_code().getValue());
		crossRef.getChild_ref_id().setValue(inpTnxFile.getRef_id().getValue());
		crossRef.getChild_tnx_id().setValue((String)null);
		crossRef.getChild_product_code().setValue(inpTnxFile.getProduct_code().getValue());
		crossRef.getType_code().setValue("01");
		outTnxFile.getCrossReferences().add(crossRef);

		LOG.info("END FSCMConnectorServiceImpl : setCrossReferencesForActionRequired()");
	}

	private void setEntity(BaseLineFile inputTnxFile, BaseLineFile outTnxFile) throws GTPException {

		LOG.info("START FSCMConnectorServiceImpl : setEntity()");
		
		// The counterparty's entity is used only for status "03" on a loaded program with is_proxy
		// "Y". Otherwise the entity comes from the output's ref_id.
		if ("03".equalsIgnoreCase(inputTnxFile.getProd_stat_code().getValue())
				&& !inputTnxFile.getFscmProgram().isEmpty()
				&& "Y".equalsIgnoreCase(inputTnxFile.getFscmProgram().getIs_proxy().getValue())) {

			// Retrieve the counterparty entity
			final String cpEntity = Utils.retrieveCounterpartyEntity(inputTnxFile.getCompany_id().getValue(),
					inputTnxFile.getReceiver().getAbbv_name().getValue());
			// "*" from the counterparty lookup is stored as a null entity.
			if ("*".equalsIgnoreCase(cpEntity)) {
				outTnxFile.getBaseLine().getEntity().setValue((String)null);
			} else {
				outTnxFile.getBaseLine().getEntity().setValue(cpEntity);
			}
		} else {
			outTnxFile.getBaseLine().getEntity().setValue(
					FSCMUtils.getEntityForInvoice(outTnxFile.getRef_id().getValue()));
		}

		LOG.info("END FSCMConnectorServiceImpl : setEntity()");
	}

	/**
	 * Pick the child details from list of cross reference and return for IN / IP product code.
	 * @param crMasterList
	 * @return
	 */
	private MasterCrossReference getCRMasterValue(List<MasterCrossReference> crMasterList) {
		MasterCrossReference crMaster = null;
		// Returns the first non-null entry whose product is IN or IP, or null if none qualifies.
		// On null the caller generates a new ref_id.
		for(int i = 0; i < crMasterList.size(); i++) {
			crMaster = crMasterList.get(i);
			if(crMaster != null && (StringUtils.equals(crMaster.getProduct_code().getValue(), "IN") ||
					StringUtils.equals(crMaster.getProduct_code().getValue(), "IP"))) {
				return crMasterList.get(i);
			}
		}
		return null;
	}

	/**
	 * set Auto Acceptance date for buyer on out going IP baseline file
	 * @param inTnxFile
	 */
	private void setBuyerAutoAcceptanceDate(BaseLineFile inTnxFile, BaseLineFile outTnxFile) throws GTPException {

		LOG.info("START FSCMConnectorServiceImpl : setBuyerAutoAcceptanceDate()");
		
		try {
			StaticBeneficiarySet setBeneficiarySet = new StaticBeneficiarySet();
			StaticBeneficiary staticBeneficiary = null;
			FSCMProgramFile fscmProgFile = new FSCMProgramFile();
			//Retrieve FSCM Program
			fscmProgFile.retrieveFscmProgram(outTnxFile.getBaseLine().getProgram_id().getValue());
			//If Outgoing IP Payable is on Proxy Program than use incoming IN Invoice company to retrieve beneficiary
			if(StringUtils.equals(fscmProgFile.getFscmProgram().getIs_proxy().getValue(), "Y")) {
				staticBeneficiary = setBeneficiarySet.getStaticBeneficiaryByCompanyName(inTnxFile.getCompany_id().getValue(), 
						outTnxFile.getBaseLine().getBuyer_abbv_name().getValue());
			} else {
				//Else, use outgoing IP Payable out going company and Seller name to retrieve Beneficiary
				staticBeneficiary = setBeneficiarySet.getStaticBeneficiary(outTnxFile.getCompany_id().getValue().intValue(), 
						outTnxFile.getBaseLine().getSeller_abbv_name().getValue());
			}
			//If the beneficiary auto acceptance day count is not 0 than add those number of days to the release date and set it as Auto acceptance date
			if(staticBeneficiary.getAutoacceptance_day().getValue() != null && staticBeneficiary.getAutoacceptance_day().getValue().intValue() != 0) {
				outTnxFile.getBaseLine().getAutoacceptance_date().setValue(FSCMUtils.extendDays(staticBeneficiary.
						getAutoacceptance_day().getValue().intValue(), outTnxFile.getRelease_dttm().getStringValue()));
			}
		} catch (GTPException e) {
			// Lookup failures are logged and swallowed, so the output is returned without an
			// acceptance date.
			LOG.error("Exception caught in setBuyerAutoAcceptanceDate", e);
		}

		LOG.info("END FSCMConnectorServiceImpl : setBuyerAutoAcceptanceDate()");
	}
	
}
